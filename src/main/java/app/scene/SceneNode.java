/*
 * Forms a tree of transform nodes: each node builds a local matrix from position, rotation and
 * scale, then a world matrix from its parent's world matrix. update walks the tree top-down, so a
 * parent's world matrix is ready before its children read it. updateBindings turns the world
 * matrices of bound nodes into bone matrices, so it belongs after update. insertChild and
 * removeChild keep the parent and children links in step and reject cycles.
 */
package app.scene;

import com.badlogic.gdx.math.Matrix4;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;

/**
 * 场景节点
 */
public class SceneNode {

    public String name;

    /**
     * 父节点
     */
    public SceneNode parent;

    /**
     * 子节点
     */
    public final Array<SceneNode> children = new Array<>(2);

    /**
     * 是否继承父节点的变换
     */
    public boolean inheritTransform = true;
    
    public final Vector3 localPosition = new Vector3();

    public final Quaternion localRotation = new Quaternion(0, 0, 0, 1);

    /**
     * 缩放
     */
    public final Vector3 localScale = new Vector3(1, 1, 1);

    /**
     * 局部（相对于父节点）变换矩阵
     */
    public final Matrix4 localMatrix = new Matrix4();

    /**
     * 世界变换矩阵
     */
    public final Matrix4 worldMatrix = new Matrix4();

    public Array<NodeBinding> keyframes = new Array<>(2);

    /**
     * 局部变换是否有效
     */
    public boolean transformValid;

    /**
     * Checks every direct child before any grandchild, then searches each child's subtree
     * depth-first in list order, returning null when nothing matches. An exact match is accepted
     * even when ignoreCase is set.
     */
    public static SceneNode findChild(Array<SceneNode> children, String name, boolean recursive, boolean ignoreCase) {
        SceneNode current;
        for (int i = 0, n = children.size; i < n; ++i) {
            current = children.get(i);
            if (ignoreCase && current.name.equalsIgnoreCase(name)) {
                return current;
            } else if (current.name.equals(name)) {
                return current;
            }
        }
        if (recursive) {
            for (int i = 0, n = children.size; i < n; ++i) {
                SceneNode found = findChild(children.get(i).children, name, recursive, ignoreCase);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Index -1 sends insertChild to its append branch; the returned value is the slot the child
     * ended up in.
     */
    public <T extends SceneNode> int addChild(T child) {
        int index = -1;
        return insertChild(index, child);
    }

    /**
     * 动画更新
     */
    public void updateBindings(boolean recursive) {
        SceneNode childNode;
        Matrix4 childMatrix;
        ArrayMap<SceneNode, Matrix4> bonePoseMap;
        Matrix4[] boneMatrices;
        int childCount;
        for (NodeBinding keyframe : keyframes) {
            bonePoseMap = keyframe.nodeMatrices;
            if (bonePoseMap != null) {
                boneMatrices = keyframe.boneMatrices;
                if (boneMatrices != null) {
                    childCount = bonePoseMap.size;
                    // Skips a binding whose map size and bone array length differ, so index i
                    // stays in range for both.
                    if (childCount != boneMatrices.length) continue;
                    for (int i = 0; i < childCount; ++i) {
                        childNode = bonePoseMap.keys[i];
                        childMatrix = bonePoseMap.values[i];
                        // Bone matrix equals the node's world matrix times the stored per-node
                        // matrix, so the world matrix must already be current.
                        boneMatrices[i].set(childNode.worldMatrix).mul(childMatrix);
                    }
                }
            }
        }
        if (recursive) {
            for (SceneNode child : children) {
                child.updateBindings(true);
            }
        }
    }

    /**
     * Rebuilds the local matrix only while transformValid is false; otherwise the cached
     * localMatrix is returned as is.
     */
    public Matrix4 computeLocal() {
        if (!transformValid) {
            localMatrix.set(localPosition, localRotation, localScale);
        }

        return localMatrix;
    }

    public void update(boolean recursive) {
        computeLocal();
        computeWorld();
        if (!recursive) return;
        for (SceneNode child : children) {
            child.update(true);
        }
    }

    /**
     * Reads the parent's worldMatrix as last computed, without recomputing it. A root, or a node
     * with inheritTransform off, uses its local matrix as its world matrix.
     */
    public Matrix4 computeWorld() {
        if (inheritTransform && parent != null) {
            worldMatrix.set(parent.worldMatrix).mul(localMatrix);
        } else {
            worldMatrix.set(localMatrix);
        }
        return worldMatrix;
    }

    public SceneNode getParent() {
        return parent;
    }

    /**
     * Walks from this node up to the root and throws if child is on that path, which also rejects
     * adding a node to itself. A child that has a parent is detached first. An index outside
     * 0..size-1 appends, e.g. index 5 with 3 children stores at 3 and returns 3.
     */
    public <T extends SceneNode> int insertChild(int index, T child) {
        SceneNode current = this;
        do {
            if (current == child) {
                throw new GdxRuntimeException("Cannot add a parent as a child");
            }
            current = current.getParent();
        } while (current != null);

        final SceneNode parentNode = child.getParent();
        if (parentNode != null && !parentNode.removeChild(child)) {
            throw new GdxRuntimeException("Could not remove child from its current parent");
        }

        if (index >= 0 && index < children.size) {
            children.insert(index, child);
        } else {
            index = children.size;
            children.add(child);
        }

        child.parent = this;

        return index;
    }

    /**
     * Matches by identity, and returns false without touching parent when the child is not in this
     * node's list.
     */
    public <T extends SceneNode> boolean removeChild(T child) {
        if (!children.removeValue(child, true)) {
            return false;
        }

        child.parent = null;
        return true;
    }
    
}
