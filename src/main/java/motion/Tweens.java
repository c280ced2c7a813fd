package motion;

/** libGDX's Actions under another of the game's names. */
public class Tweens extends actions.Actions {
}
