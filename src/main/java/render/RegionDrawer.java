package render;

public class RegionDrawer extends tools.DrawUtil {}
