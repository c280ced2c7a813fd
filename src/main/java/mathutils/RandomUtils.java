package mathutils;

public class RandomUtils extends tools.RandomUtils {}
