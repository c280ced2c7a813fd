package helpers;

public class RandomUtils extends tools.RandomUtils {}
