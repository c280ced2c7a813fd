package app.ball;

public class BallResources extends BallRenderer {}
