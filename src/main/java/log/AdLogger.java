package log;

public class AdLogger extends tools.AdLogger {
}
