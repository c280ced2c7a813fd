package util;

public class RandomUtils extends tools.RandomUtils {}
