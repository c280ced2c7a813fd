package support;

public class AdLogger extends tools.AdLogger {
}
