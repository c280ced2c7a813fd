package app.util;

public class AdLogger extends tools.AdLogger {
}
