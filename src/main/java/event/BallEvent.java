/*
 * Plain constants for each kind of target a shot can hit.
 */
package event;

// Targets counted by GameState.recordHit.
public enum BallEvent {
    Bee, Bird, BlueStone, Butterfly, Dragonfly, KeyBird, Lava, Spider, Stone, Tricolor, Cage, Cover, Ice
}
