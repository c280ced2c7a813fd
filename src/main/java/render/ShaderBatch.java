/*
 * Turns a Mesh into the batch's five-float vertex layout at an offset and draws it with the mesh's
 * indices.
 */
package render;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/** Batch that draws Meshes (and sprites) with the batch colour. */
public class ShaderBatch extends PolygonSpriteBatch {
    /**
     * Reused scratch buffer that grows and never shrinks, so it is not safe to share between
     * threads.
     */
    public float[] buffer = new float[0];

    public void render(Mesh mesh, float x, float y) {
        int count = mesh.vertices.length / 2;
        if (buffer.length < count * 5) {
            buffer = new float[count * 5];
        }
        float color = getPackedColor();
        // Each vertex becomes x+offset, y+offset, packed colour, u, v; for example 4 vertices fill
        // 20 floats.
        for (int i = 0, j = 0; i < mesh.vertices.length; i += 2, j += 5) {
            buffer[j] = mesh.vertices[i] + x;
            buffer[j + 1] = mesh.vertices[i + 1] + y;
            buffer[j + 2] = color;
            buffer[j + 3] = mesh.uvs[i];
            buffer[j + 4] = mesh.uvs[i + 1];
        }
        draw(mesh.region.getTexture(), buffer, 0, count * 5, mesh.indices, 0, mesh.indices.length);
    }
}
