/*
 * Abstracts a batched renderer that is configured through projection, rectangle, scale and alpha
 * setters, reports its fill against its capacity and can be disposed.
 */
package app.gl;

import com.badlogic.gdx.math.Matrix4;

public interface BatchRenderer {

    void begin();

    void setProjection(Matrix4 projectionMatrix, int mode);

    void setRect(float width, float height, float offsetX, float offsetY);

    void setScale(float scaleX, float scaleY, float scaleZ);

    void setAlpha(float alpha);

    void dispose();

    int getCount();

    int getCapacity();
}
