package utils;

public class ActorDrawer extends tools.DrawUtil {}
