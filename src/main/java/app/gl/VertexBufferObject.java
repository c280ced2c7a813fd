package app.gl;

import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.IntArray;

/** A {@link VertexData} implementation backed by an OpenGL vertex buffer object and a vertex array object.
 * On {@link #bind(ShaderProgram, int[])} the attributes of the VertexBufferObject
 * are bound to the given {@link ShaderProgram}, either at the given locations or
 * at the locations the shader reports for the attribute aliases. */
public class VertexBufferObject implements VertexData
{
	public final VertexAttributes attributes;
	public final FloatBuffer floatBuffer;
	public final ByteBuffer byteBuffer;
	public int bufferId;
	public boolean dirty = false;
	public final boolean isStatic;
	public final int usage;
	public static final IntBuffer tempIntBuffer = BufferUtils.newIntBuffer(1);
	
	public boolean bound = false;
	
	/**
	 * Locations of the attributes as they were last bound, used to detect whether the
	 * binding has to be redone and to disable them again.
	 */
	public IntArray attributeLocations = new IntArray();
	
	public int vaoHandle = -1;

	/** Constructs a new interleaved VertexBufferObject.
	 * 
	 * @param isStatic whether the vertex data is static.
	 * @param maxVertices the maximum number of vertices
	 * @param attributes the {@link VertexAttributes}. */
	public VertexBufferObject (boolean isStatic, int maxVertices, VertexAttributes attributes)
	{
		this.isStatic = isStatic;
		this.attributes = attributes;
		// Sized in bytes. For example, 24-byte vertices × 100 = 2400 bytes, room for 600 floats.
		this.byteBuffer = BufferUtils.newUnsafeByteBuffer(this.attributes.vertexSize * maxVertices);
		// The float view shares the byte storage. Flipping both leaves limit 0, so a new object
		// reports zero vertices.
		this.floatBuffer = this.byteBuffer.asFloatBuffer();
		((Buffer) this.floatBuffer).flip();
		((Buffer) this.byteBuffer).flip();
		this.bufferId = Gdx.gl20.glGenBuffer();
		this.usage = isStatic ? 35044 : 35048; // GL_STATIC_DRAW : GL_DYNAMIC_DRAW
		createVao();
	}

	private void uploadData()
	{
		// Relies on an earlier bind. When unbound, dirty stays set and the next bind uploads
		// instead.
		if (bound)
		{
			Gdx.gl20.glBufferData(34962, byteBuffer.limit(), byteBuffer, this.usage); // 34962 = GL_ARRAY_BUFFER
			this.dirty = false;
		}
	}

	/** {@inheritDoc} */
	@Override
	public VertexAttributes getAttributes()
	{
		return this.attributes;
	}

	/** {@inheritDoc} */
	@Override
	public int getNumVertices()
	{
		// The limit counts floats. For example, 60 floats × 4 = 240 bytes / 24-byte vertices = 10
		// vertices.
		return floatBuffer.limit() * 4 / this.attributes.vertexSize;
	}

	/** {@inheritDoc} */
	@Override
	public void setVertices(float[] vertices, int offset, int count)
	{
		this.dirty = true;
		BufferUtils.copy(vertices, byteBuffer, count, offset);
		((Buffer) this.floatBuffer).position(0);
		((Buffer) this.floatBuffer).limit(count);
		this.uploadData();
	}

	/** {@inheritDoc} */
	@Override
	public FloatBuffer getBuffer()
	{
		// The caller may write through the returned buffer, so the next bind must re-upload.
		this.dirty = true;
		return this.floatBuffer;
	}

	/** {@inheritDoc} */
	@Override
	public void bind(ShaderProgram shader, int[] locations)
	{
		GL30 gl = Gdx.gl30;
		// The VAO is bound first so the attribute setup below is recorded in it.
		gl.glBindVertexArray(this.vaoHandle);

		bindAttributes(shader, locations);
		// uploadIfDirty binds the buffer itself, since bindAttributes binds it only when the
		// locations changed.
		uploadIfDirty(gl);
		bound = true;
	}
	
	/** {@inheritDoc} */
	@Override
	public void unbind(ShaderProgram shader, int[] locations)
	{
		GL30 gl = Gdx.gl30;
		// Attribute state stays stored in the VAO; only the binding is released.
		gl.glBindVertexArray(0);
		bound = false;
	}

	/**
	 * Disables the attributes at the locations recorded when they were last bound.
	 * 
	 * @param shader the shader whose attributes are disabled
	 */
	public final void disableAttributes(ShaderProgram shader)
	{
		if (attributeLocations.size == 0) return;
		int numAttributes = attributes.size();
		for (int i = 0; i < numAttributes; i++)
		{
			int location = attributeLocations.get(i);
			// A location of -1 marks an attribute the shader does not use, so it was never
			// enabled.
			if (location >= 0) shader.disableVertexAttribute(location);
		}
	}
	
	/**
	 * Generate a new VAO handle.
	 */
	public final void createVao()
	{
		((Buffer) tempIntBuffer).clear();
		// clear() resets the position so get() reads the single name just generated.
		Gdx.gl30.glGenVertexArrays(1, tempIntBuffer);
		vaoHandle = tempIntBuffer.get();
	}
	
	/**
	 * Delete the current VAO.
	 */
	public final void deleteVao()
	{
		// -1 means no VAO exists, so a repeated call does nothing.
		if (vaoHandle != -1)
		{
			((Buffer) tempIntBuffer).clear();
			tempIntBuffer.put(vaoHandle);
			((Buffer) tempIntBuffer).flip();
			Gdx.gl30.glDeleteVertexArrays(1, tempIntBuffer);
			vaoHandle = -1;
		}
	}

	public final void bindAttributes(ShaderProgram shader, int[] locations)
	{
		// Attribute setup is reused when the locations match those recorded; an empty record
		// forces setup.
		boolean stillValid = attributeLocations.size != 0;
		int numAttributes = this.attributes.size();

		if (stillValid)
		{
			if (locations == null)
			{
				for (int i = 0; stillValid && i < numAttributes; i++)
				{
					//use of the shader to get the attribute at the index.
					VertexAttribute attribute = this.attributes.get(i);
					int location = shader.getAttributeLocation(attribute.alias);
					stillValid = location == attributeLocations.get(i);
				}
			} else
			{
				stillValid = locations.length == attributeLocations.size;
				for (int i = 0; stillValid && i < numAttributes; i++)
				{
					stillValid = locations[i] == attributeLocations.get(i);
				}
			}
		}

		if (!stillValid)
		{
			// Attribute pointers capture the buffer bound to GL_ARRAY_BUFFER, so it is bound
			// first.
			Gdx.gl.glBindBuffer(34962, this.bufferId);
			disableAttributes(shader);
			attributeLocations.clear();

			for (int i = 0; i < numAttributes; i++)
			{
				VertexAttribute attribute = this.attributes.get(i);
				int location = locations == null ? shader.getAttributeLocation(attribute.alias) : locations[i];
				// Negative locations are recorded too, so entry i stays aligned with attribute i.
				attributeLocations.add(location);
				if (location >= 0)
				{
					shader.enableVertexAttribute(location);
					shader.setVertexAttribute(location, attribute.numComponents, attribute.type, attribute.normalized, this.attributes.vertexSize, attribute.offset);
				}
			}
		}
	}

	public final void uploadIfDirty(GL20 gl)
	{
		if (this.dirty)
		{
			gl.glBindBuffer(34962, this.bufferId);
			//only the floats written so far are uploaded.
			((Buffer) this.byteBuffer).limit(this.floatBuffer.limit() * 4);
			// For example, 60 floats gives a 240-byte upload.
			gl.glBufferData(34962, this.byteBuffer.limit(), this.byteBuffer, this.usage);
			this.dirty = false;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void dispose()
	{
		GL20 gl = Gdx.gl30;
		// bufferId 0 afterwards marks the buffer as deleted.
		gl.glBindBuffer(34962, 0);
		gl.glDeleteBuffer(this.bufferId);
		this.bufferId = 0;
		BufferUtils.disposeUnsafeByteBuffer(this.byteBuffer);
		deleteVao();
	}

	/** Creates a new buffer and vertex array; the data is uploaded again
	 * on the next {@link #bind(ShaderProgram, int[])}. */
	@Override
	public void reinitialize()
	{
		this.bufferId = Gdx.gl30.glGenBuffer();
		createVao();
		// The new vertex array has no attributes yet: the next bind sets them up.
		attributeLocations.clear();
		// Forces the next bind to upload the data into the new buffer.
		this.dirty = true;
	}
}
