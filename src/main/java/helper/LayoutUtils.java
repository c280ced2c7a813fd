package helper;

public class LayoutUtils extends app.util.LayoutUtil {}
