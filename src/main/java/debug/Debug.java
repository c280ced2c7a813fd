package debug;

public class Debug extends game.Debug {
}
