package logging;

public class AdLogger extends tools.AdLogger {
}
