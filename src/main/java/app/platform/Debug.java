package app.platform;

public class Debug extends game.Debug {
}
