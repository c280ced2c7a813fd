package util;

public class DevTools extends common.DebugFlags {
}
