/*
 * Identifies one region of a mesh by owner, row, column and layer, and caches that region's
 * bounding-box centre and half-size. Two tiles are equal when they share the same owner instance
 * and the same three indices.
 */
package app.scene;

import com.badlogic.gdx.math.collision.BoundingBox;

import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.graphics.Mesh;

public class Tile {
    
    /**
     * Shared scratch box that every refreshTile call overwrites.
     */
    public static final BoundingBox SCRATCH = new BoundingBox();

    public Mesh owner;

    public final Vector3 offset = new Vector3();

    public final Vector3 bounds = new Vector3();

    public int row,col;

    /**
     * Stays -1 until refreshTile stores the half-size length here.
     */
    public float progress = -1;

    public int layer;

    public String name;

    public boolean isSameAs(Tile other){
        return other==this || (other!=null && other.owner==owner && other.row==row && other.col==col && other.layer==layer);
    }

    /**
     * 由 owner 计算包围盒，取其中心和一半的尺寸，progress 为该半尺寸的长度
     */
    public void refreshTile() {
        // owner must be set; col and row are passed to the mesh in that order.
        owner.calculateBoundingBox(SCRATCH, col, row);
        SCRATCH.getCenter(offset);
        SCRATCH.getDimensions(bounds).scl(0.5F);

        progress = bounds.len();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==null) return false;
        if(obj==this) return true;
        if(!(obj instanceof Tile)) return false;
        return isSameAs((Tile)obj);
    }

}
