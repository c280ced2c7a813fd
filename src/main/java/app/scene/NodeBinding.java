/*
 * Ties a material and a tile to bone data; SceneNode.updateBindings fills boneMatrices from
 * nodeMatrices, and visible starts true.
 */
package app.scene;

import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.graphics.g3d.Material;

import com.badlogic.gdx.utils.ArrayMap;

/**
 * 骨骼绑定
 */
public class NodeBinding {

    public Material texture;

    public Tile tile;

    /**
	 * 骨骼实时变形节点矩阵
	 */
    public ArrayMap<SceneNode, Matrix4> nodeMatrices;

    /**
	 * 骨骼实时变形矩阵
	 */
    public Matrix4[] boneMatrices;

    public boolean visible=true;
	
}
