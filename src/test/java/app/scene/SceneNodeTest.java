/*
 * Tests SceneNode's hierarchy, transforms and bone bindings, and Tile's bounds taken from a mesh.
 * update(true) walks the tree, composing each world matrix from the parent's, but skips nodes with
 * inheritTransform off or transformValid set. updateBindings then fills each keyframe binding's
 * bone matrices from node world matrices. Inserting a child moves it out of its old parent, and a
 * node cannot take its own ancestor as a child. The Tile test installs TestGL so a Mesh can be
 * created.
 */
package app.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import org.junit.Test;

import app.gl.TestGL;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ArrayMap;

public class SceneNodeTest {
	static SceneNode node(String name) {
		SceneNode node = new SceneNode();
		node.name = name;
		return node;
	}

	static Vector3 origin(SceneNode node) {
		// The origin transformed by the world matrix, i.e. the node's world position.
		return new Vector3().mul(node.worldMatrix);
	}

	@Test
	public void worldTransformsFollowTheHierarchy() {
		SceneNode root = node("root"), arm = node("arm"), hand = node("hand");
		root.addChild(arm);
		assertEquals(0, arm.addChild(hand));
		root.localPosition.set(10, 0, 0);
		arm.localPosition.set(0, 5, 0);
		arm.localRotation.setEulerAngles(0, 0, 90);
		hand.localPosition.set(2, 0, 0);
		root.update(true);
		// Trace: hand's (2,0,0), rotated 90 degrees about z by arm, becomes (0,2,0); adding arm's
		// (0,5,0) and root's (10,0,0) gives (10,7,0).
		assertTrue(origin(hand).epsilonEquals(10, 7, 0, 1e-4f));
		// A node that does not inherit keeps its local transform; a node marked valid keeps its cached matrix.
		hand.inheritTransform = false;
		arm.transformValid = true;
		arm.localPosition.set(100, 100, 0);
		root.update(true);
		// hand ignores its parents now, so its world position is just its local (2,0,0).
		assertTrue(origin(hand).epsilonEquals(2, 0, 0, 1e-4f));
		// arm keeps its earlier world position (10,5,0) despite its new local position.
		assertTrue(origin(arm).epsilonEquals(10, 5, 0, 1e-4f));
		// Bone matrices: the node's world transform times its inverse bind transform.
		NodeBinding binding = new NodeBinding();
		binding.nodeMatrices = new ArrayMap<>();
		// Typed key and value arrays, as libGDX's ArrayMap(Node.class, Matrix4.class) makes them.
		binding.nodeMatrices.keys = new SceneNode[1];
		binding.nodeMatrices.values = new Matrix4[1];
		binding.nodeMatrices.put(arm, new Matrix4().setToTranslation(1, 0, 0));
		binding.boneMatrices = new Matrix4[] {new Matrix4()};
		hand.keyframes.add(binding);
		root.updateBindings(true);
		// Trace: the stored translation moves the origin to (1,0,0), arm's 90 degree rotation
		// turns that into (0,1,0), and arm's world position (10,5,0) gives (10,6,0).
		assertTrue(new Vector3().mul(binding.boneMatrices[0]).epsilonEquals(10, 6, 0, 1e-4f));
	}

	@Test
	public void childrenMoveBetweenParentsWithoutCycles() {
		SceneNode root = node("root"), arm = node("arm"), hand = node("hand"), other = node("Hand");
		root.addChild(arm);
		arm.addChild(hand);
		// An index past the end is clamped, so 99 places other at index 1, after arm.
		assertEquals(1, root.insertChild(99, other));
		assertSame(hand, SceneNode.findChild(root.children, "hand", true, false));
		// The results show the last two flags are recursion and ignoring case. Direct children are
		// checked before descendants, so a case-blind search finds the direct child Hand first,
		// while an exact search with no recursion finds nothing.
		assertSame(other, SceneNode.findChild(root.children, "hand", true, true));
		assertEquals(null, SceneNode.findChild(root.children, "hand", false, false));
		// Inserting hand into root moves it out of arm, which is left with no children.
		assertEquals(0, root.insertChild(0, hand));
		assertSame(root, hand.getParent());
		assertEquals(0, arm.children.size);
		// removeChild returns false for a node that is no longer its child.
		assertFalse(arm.removeChild(hand));
		try {
			// root is already hand's ancestor, so adding it would make a cycle, and
			// GdxRuntimeException is thrown.
			hand.addChild(root);
			fail();
		} catch (GdxRuntimeException expected) {
		}
	}

	@Test
	public void tileBoundsComeFromItsPartOfTheMesh() {
		TestGL.install();
		Mesh mesh = new Mesh(true, 4, 0, VertexAttribute.Position());
		// Four vertices of three floats each: (50,50,50), (0,0,0), (6,8,0) and (2,2,0).
		mesh.setVertices(new float[] {50, 50, 50, 0, 0, 0, 6, 8, 0, 2, 2, 0});
		Tile tile = new Tile();
		tile.owner = mesh;
		tile.col = 1;
		tile.row = 3;
		// The results leave out the first vertex: the box runs from (0,0,0) to (6,8,0). Its centre
		// is (3,4,0), and progress 5 = sqrt(3*3 + 4*4), half its diagonal.
		tile.refreshTile();
		assertTrue(tile.offset.epsilonEquals(3, 4, 0, 0));
		assertTrue(tile.bounds.epsilonEquals(3, 4, 0, 0));
		assertEquals(5, tile.progress, 1e-5f);
		Tile same = new Tile();
		same.owner = mesh;
		same.col = 1;
		same.row = 3;
		same.name = "other";
		// Tiles are equal despite different names, and unequal once their layers differ.
		assertEquals(tile, same);
		same.layer = 4;
		assertFalse(tile.equals(same));
	}
}
