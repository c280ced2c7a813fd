package util;

public class AdLogger extends tools.AdLogger {
}
