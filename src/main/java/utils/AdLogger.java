package utils;

public class AdLogger extends tools.AdLogger {
}
