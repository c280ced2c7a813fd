package tools;

public class Images extends tools.SpriteFactory {}
