package common;

public class Debug extends game.Debug {
}
