package util;

public class BuildFlags extends common.DebugFlags {
}
