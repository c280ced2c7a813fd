package common;

public class AdLogger extends tools.AdLogger {
}
