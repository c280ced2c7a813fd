package layout;

public class TextFormat extends util.StringUtils {}
