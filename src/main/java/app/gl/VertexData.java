package app.gl;

import java.nio.FloatBuffer;

import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.Disposable;

/**
 * VertexData is the interface for vertex data classes: vertices held in a
 * {@link FloatBuffer} that are bound to a {@link ShaderProgram} for rendering.
 */
public interface VertexData extends Disposable
{
	/** @return the number of vertices this VertexData stores. */
	public int getNumVertices();

	/**
	 * Sets the vertices of this VertexData, discarding the old vertex data. Use 
	 * {@link #getBuffer()} and manipulate the values of the FloatBuffer directly
	 * if you need to update a section of the vertices.
	 * 
	 * @param vertices the vertices.
	 * @param sourceOffset the offset to start copying the data from.
	 * @param count the number of floats to copy.
	 */
	public void setVertices (float[] vertices, int sourceOffset, int count);
	
	/** @return the FloatBuffer holding the vertices. */
	public FloatBuffer getBuffer ();

	/**
	 * Called with the {@link ShaderProgram} before rendering. This can be used to set
	 * vertex attributes. The locations array maps the attribute index to the location
	 * of the attribute in a shader program. Be aware that one or more of these locations
	 * can be -1 when the attribute is not used in the shader code.  
	 * @param shader the shader that is going to be used to render this VertexData
	 * @param locations array containing the attribute locations.
	 */
	public void bind (final ShaderProgram shader, int[] locations);

	/**
	 * Lets OpenGL know that the attributes set by {@link #bind(ShaderProgram, int[])}
	 * should no longer be used directly.
	 * @param shader the shader
	 */
	public void unbind (final ShaderProgram shader, int[] locations);

	/**
	 * Recreates the resources of this VertexData. If this is not applicable,
	 * make this a No-Op.
	 */
	public void reinitialize();

	/** @return the {@link VertexAttributes} of this VertexData */
	public VertexAttributes getAttributes();
	
	/** Disposes this VertexData and all its associated OpenGL resources. */
	@Override
	public void dispose ();
}
