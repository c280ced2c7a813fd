package app.util;

public class UiFactory extends common.WidgetFactory {}
