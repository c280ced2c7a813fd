/*
 * Holds a region, flat x,y vertex pairs, matching texture coordinates and triangle indices. The
 * coordinates are worked out once, in the constructor.
 */
package render;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Textured triangles in local coordinates, two floats per vertex. The texture coordinates are
 * fixed from the first positions, read as pixels of the region (0,0 = its bottom left); later
 * changes of the vertices only move the mesh.
 */
public class Mesh {
    public TextureRegion region;
    public float[] vertices;
    public float[] uvs;
    public short[] indices;

    public Mesh(TextureRegion region, float[] vertices, short[] indices) {
        this.region = region;
        this.vertices = vertices;
        this.indices = indices;
        // uvs lines up with vertices, one u,v pair for each x,y pair.
        uvs = new float[vertices.length];
        float width = region.getRegionWidth(), height = region.getRegionHeight();
        for (int i = 0; i < vertices.length; i += 2) {
            // For a region 64 px wide spanning u 0.5 to 0.75, x=32 gives u = 0.5 + 0.25*32/64 =
            // 0.625.
            uvs[i] = region.getU() + (region.getU2() - region.getU()) * vertices[i] / width;
            // v runs from V2 at y=0 to V at y=height, so y measured upward lands on texture rows
            // counted downward.
            uvs[i + 1] = region.getV2() + (region.getV() - region.getV2()) * vertices[i + 1] / height;
        }
    }

    public float[] getVertices() {
        return vertices;
    }
}
