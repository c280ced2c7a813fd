package helper;

public class WidgetFactory extends common.WidgetFactory {}
