package util;

public class AdTracker extends tools.AdTracker {
}
