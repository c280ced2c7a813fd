package analytics;

public class AdTracker extends tools.AdTracker {
}
