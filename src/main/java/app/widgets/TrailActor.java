/*
 * Draws a ribbon that follows the actor's path, with the texture stretched along its recent
 * positions. act samples the position into a fixed-length history of points and heading angles,
 * then rebuilds the mesh vertices around those points relative to the current position. draw
 * suspends the ordinary batch and renders the mesh through a shader batch. Mesh column stepCount
 * is the current position, and the columns below it hold older samples, with column 0 the oldest.
 */
package app.widgets;

import util.ActorLayout;
import util.UiUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.graphics.g2d.Batch;
import render.Mesh;
import render.ShaderBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * 残影效果
 * 随着移动，留下残影
 */
public class TrailActor extends Actor {
    public Mesh mesh;
    /**
     * points and angles each have stepCount entries, index 0 oldest; anchor is the last sampled
     * position and stays null until the first act.
     */
    public Vector2[] points;
    public float[] angles;
    public Vector2 anchor;
    /**
     * While positive, sampling is held back unless the actor has moved at least 5 units since the
     * last sample.
     */
    public float delayRemaining;

    @Override
    public void act(float delta) {
        super.act(delta);
        // Sampling after super.act catches this frame's movement from actions, and the mesh is
        // rebuilt afterwards to match the new samples.
        updatePoints(delta);
        updateMesh();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The ordinary batch is ended so its pending sprites draw before the trail, and begun
        // again at the end because the parent keeps drawing with it after this returns.
        batch.flush();
        batch.end();
        ShaderBatch shaderBatch = UiUtils.getShaderBatch();
        shaderBatch.setProjectionMatrix(batch.getProjectionMatrix());
        shaderBatch.setTransformMatrix(batch.getTransformMatrix());
        if (!shaderBatch.isDrawing()) {
            shaderBatch.begin();
        }
        // Mesh vertices are relative to the actor, so its position is passed as the offset.
        shaderBatch.render(mesh, getX(), getY());
        shaderBatch.flush();
        shaderBatch.end();
        batch.begin();
    }

    public final void updateMesh() {
        if (anchor == null) {
            return;
        }
        float[] vertices = mesh.getVertices();
        // Each column takes four floats, the point on the +90 degree side and then the -90 degree
        // side, so column lastIndex is the last four of 4 * (stepCount + 1) floats.
        int lastIndex = points.length;
        // Half the actor height is the ribbon's half-thickness; the constructor sets the height to
        // the texture's region height.
        float width = getHeight() / 2;
        // The head turns from the newest stored point, as anchor is the current position once a
        // sample is taken.
        float previousAngle = MathUtils.atan2(getY() - points[lastIndex - 1].y, getX() - points[lastIndex - 1].x);
        // 头部（MathUtils.HALF_PI 即 π/2）
        vertices[lastIndex * 4] = MathUtils.cos(previousAngle + MathUtils.HALF_PI) * width;
        vertices[lastIndex * 4 + 1] = MathUtils.sin(previousAngle + MathUtils.HALF_PI) * width;
        vertices[lastIndex * 4 + 2] = MathUtils.cos(previousAngle - MathUtils.HALF_PI) * width;
        vertices[lastIndex * 4 + 3] = MathUtils.sin(previousAngle - MathUtils.HALF_PI) * width;
        // 中间和尾部
        for (int currentIndex = lastIndex - 1; currentIndex >= 0; currentIndex--) {
            Vector2 point = points[currentIndex];
            // Stored points are in the parent's coordinates, so subtracting the current position
            // makes them relative to the actor, like the head.
            float bottomX = point.x - getX();
            float bottomY = point.y - getY();
            float angle = angles[currentIndex];
            float topX = bottomX + MathUtils.cos(angle + MathUtils.HALF_PI) * width;
            float topY = bottomY + MathUtils.sin(angle + MathUtils.HALF_PI) * width;
            float rightX = bottomX + MathUtils.cos(angle - MathUtils.HALF_PI) * width;
            float rightY = bottomY + MathUtils.sin(angle - MathUtils.HALF_PI) * width;
            vertices[currentIndex * 4] = topX;
            vertices[currentIndex * 4 + 1] = topY;
            vertices[currentIndex * 4 + 2] = rightX;
            vertices[currentIndex * 4 + 3] = rightY;
        }
    }

    public final void updatePoints(float delta) {
        if (anchor == null) {
            anchor = new Vector2(getX(), getY());
            for (int i = 0; i < points.length; i++) {
                points[i].set(anchor);
            }
        }
        // forceUpdate lets a large move be sampled even during the delay, so the trail keeps up
        // with fast motion.
        boolean forceUpdate = Vector2.len(getX() - anchor.x, getY() - anchor.y) >= 5f;
        if (delayRemaining > 0f) {
            delayRemaining -= delta;
            if (!forceUpdate) {
                return;
            }
        }
        // Shifts the history one slot toward index 0 and drops the oldest: with stepCount 3, [a,
        // b, c] becomes [b, c, anchor].
        for (int i = 0; i < points.length - 1; i++) {
            points[i].set(points[i + 1]);
            angles[i] = angles[i + 1];
        }
        points[points.length - 1].set(anchor);
        // The stored angle is the heading from the previous sample to the current position.
        angles[angles.length - 1] = MathUtils.atan2(getY() - anchor.y, getX() - anchor.x);
        anchor.set(getX(), getY());
    }

    public TrailActor(TextureRegion texture, int stepCount) {
        // A square of the region height; later only the height is used, as the ribbon thickness.
        setSize(texture.getRegionHeight(), texture.getRegionHeight());
        ActorLayout.centerOrigin(this);
        float textureWidth = texture.getRegionWidth();
        float textureHeight = texture.getRegionHeight();
        // 残影由若干个矩形组成，每个矩形有四个点组成，相邻的矩阵共用2个点
        int vertexCount = ((stepCount - 1) * 2 + 4) * 2;
        float[] vertices = new float[vertexCount];
        short[] indices = new short[(stepCount * 2) * 3];
        // 头部第一个点(左下角第一个点)
        vertices[0] = 0;
        vertices[1] = 0;
        // 头部的第2个点(左上角第一个点)
        vertices[2] = 0;
        vertices[3] = textureHeight;
        // 尾部第一个点(右下角第一个点)
        vertices[vertices.length - 4] = textureWidth;
        vertices[vertices.length - 3] = 0;
        // 尾部第二个点(右上角第一个点)
        vertices[vertices.length - 2] = textureWidth;
        vertices[vertices.length - 1] = textureHeight;
        // 中间点
        for (int i = 0; i < stepCount - 1; i++) {
            int offset = (2 + 2 * i) * 2;
            // Inner columns are spaced evenly across the texture width: stepCount 4 and width 100
            // give x 25, 50 and 75.
            float x = 1f / stepCount * (i + 1) * textureWidth;
            vertices[offset] = x;
            vertices[offset + 1] = 0;
            vertices[offset + 2] = x;
            vertices[offset + 3] = textureHeight;
        }
        for (int i = 0; i < stepCount * 2; i++) {
            int offset = i * 3;
            // Two triangles per segment, and odd ones swap their first two indices so all keep the
            // same winding. i = 0 and 1 give 0, 1, 2 and 2, 1, 3, and the last triangle ends at
            // vertex 2 * stepCount + 1.
            if (i % 2 == 0) {
                indices[offset] = (short) i;
                indices[offset + 1] = (short) (i + 1);
                indices[offset + 2] = (short) (i + 2);
            } else {
                indices[offset] = (short) (i + 1);
                indices[offset + 1] = (short) (i);
                indices[offset + 2] = (short) (i + 2);
            }
        }
        mesh = new Mesh(texture, vertices, indices);
        this.points = new Vector2[stepCount];
        this.angles = new float[stepCount];
        for (int i = 0; i < points.length; i++) {
            points[i] = new Vector2();
        }
    }
}
