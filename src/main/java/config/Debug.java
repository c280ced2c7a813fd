package config;

public class Debug extends game.Debug {
}
