package common;

public class ButtonFactory extends common.WidgetFactory {}
