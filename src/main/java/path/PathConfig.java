/*
 * Mutable statics for drawing the road, read wherever needed. The derived fields are computed
 * once, when the class first loads.
 */
package path;

import com.badlogic.gdx.graphics.Color;

/** Road drawing settings (PathDrawer) and ball sizes shared with the level code. */
public class PathConfig {
    /** Stamps per road sample; PathDrawer reads pointIndex back as a sample index, so 1. */
    public static int segmentSteps = 1;
    /** Solid road half width, then the fading edge. */
    public static int innerRadius = 20;
    public static int edgeWidth = 4;
    /** Inner shadow: the cell at this offset outside the road shades a cell, fading over shadowFade. */
    public static int shadowFade = 6;
    public static int shadowOffsetX = 0;
    public static int shadowOffsetY = -6;
    public static float shadowStrength = 0.35f;
    /** Full road width. */
    public static int lineWidth = 2 * (innerRadius + edgeWidth);
    public static float ballRadius = 30;
    /** Road theme as RGBA8888, set by BattleScene for each level. */
    public static int colorLight = 0x915f32ff;
    public static int colorDark = 0xa58e6cff;
    /**
     * Built from colorLight once; assigning colorLight later leaves roadColor unchanged.
     */
    public static Color roadColor = new Color(colorLight);
}
