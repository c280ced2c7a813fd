package e3;

public class y_2 extends tools.AdLogger {
}
