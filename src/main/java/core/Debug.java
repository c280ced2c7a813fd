package core;

public class Debug extends game.Debug {
}
