package app.util;

public class LevelAccess extends common.DebugFlags {
}
