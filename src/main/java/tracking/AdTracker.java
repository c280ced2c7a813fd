package tracking;

public class AdTracker extends tools.AdTracker {
}
