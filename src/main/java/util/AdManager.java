package util;

public class AdManager extends common.AdManager {
}
