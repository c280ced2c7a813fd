/*
 * Pairs a key time with a value; the value is final while keytime stays writable.
 */
package app.scene;

/**
 * One key of a NodeTrack: the value reached at keytime.
 */
public class Keyframe<T> {

    public float keytime;

    public final T value;

    public Keyframe(float keytime, T value) {
        this.keytime = keytime;
        this.value = value;
    }

}
