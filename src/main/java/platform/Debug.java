package platform;

public class Debug extends game.Debug {
}
