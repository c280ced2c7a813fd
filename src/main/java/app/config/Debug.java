package app.config;

public class Debug extends game.Debug {
}
