package app.math;

public class RandomUtils extends tools.RandomUtils {}
