package helper;

public class AdManager extends common.AdManager {
}
