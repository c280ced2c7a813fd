package e3;

public class AdLogger extends tools.AdLogger {
}
