/*
 * Mutable integer point; the no-argument constructor leaves both fields at zero.
 */
package com.badlogic.gdx;

// Integer point of the level files (filled by Gson) and of the path code.
public class Point {
    public int x;
    public int y;

    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
