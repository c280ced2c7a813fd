package common;

public class TestFlags extends util.TesterMode {
}
