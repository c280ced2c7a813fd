/*
 * Row and grid placement helpers. Every place overload forwards to UiUtils.arrangeRow, while
 * animateIn positions a group's children in a grid itself, setting positions at once and adding no
 * actions.
 */
package app.util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;
import util.UiUtils;

// Rows: actors centred in equal cells of a row of the given width.
public class LayoutUtil {
    public static void placeRow(float width, float centerX, float centerY, Actor... actors) {
        UiUtils.arrangeRow(width, centerX, centerY, actors);
    }

    public static void placeTwo(float width, float centerX, float centerY, Actor first, Actor second) { placeRow(width, centerX, centerY, first, second); }
    public static void placeIcon(float width, float centerX, float centerY, Actor icon, Actor label) { placeRow(width, centerX, centerY, icon, label); }
    public static void place(float width, float centerX, float centerY, Actor[] actors) { placeRow(width, centerX, centerY, actors); }

    // the children in a grid of at most four columns filling the group
    public static void animateIn(Group group) {
        // With no children, columns and rows are 0. The float divisions throw nothing and the loop
        // does not run, so nothing moves.
        int count = group.getChildren().size;
        // Fewer than four children get wider cells; for example, two children each take half the
        // width.
        int columns = Math.min(4, count);
        int rows = (count + 3) / 4;
        float cellWidth = group.getWidth() / columns;
        float cellHeight = group.getHeight() / rows;
        for (int i = 0; i < count; i++) {
            // Filled left to right from the top row. For example, 6 children in a 400 by 200 group
            // give 100 by 100 cells, and child i=5 is centred at (150, 50).
            group.getChildren().get(i).setPosition(cellWidth * (i % 4 + 0.5f), group.getHeight() - cellHeight * (i / 4 + 0.5f), Align.center);
        }
    }
}
