package util;

public class ArcLayout extends app.util.LayoutUtil {}
