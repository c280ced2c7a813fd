package tools;

public class FeatureGate extends common.DebugFlags {
}
