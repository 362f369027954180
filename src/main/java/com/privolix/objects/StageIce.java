/*
 * Draws the mesh from the ice03 XML resource with the shader given to bindData. The constructor
 * takes the vertex buffer, index buffer and index count from DrawModel once. bindData then maps
 * position, normal and texture attributes onto the interleaved vertex data, and draw binds the
 * element buffer and issues one indexed triangle draw. Run bindData with the current program
 * before each draw, since draw only handles the index buffer.
 */
package com.privolix.objects;

import static com.privolix.jesus_4d.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.DrawModel;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.jesus_4d.R;
import com.privolix.programs.NarasimhaShaderProgram;

public class StageIce {
	
	private static final int POSITION_DATA_SIZE = 3;
	private static final int NORMAL_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;

	/**
	 * 8 floats per vertex (3 position, 3 normal, 2 texture), so each vertex is 32 bytes when
	 * BYTES_PER_FLOAT is 4.
	 */
	private static final int STRIDE = (POSITION_DATA_SIZE + NORMAL_DATA_SIZE
			+ TEXTURE_COORDINATE_DATA_SIZE) * BYTES_PER_FLOAT;

	private int mIndexCount;
	private final VertexBuffer mVertexPackBuffer;
	private final IndexBuffer mIndex;

	// Byte offsets within the interleaved vertex
	private final int mPositionOffset = 0;
	/**
	 * With 4-byte floats the normal sits at byte 12 and the texture coordinates at byte 24, past
	 * position and normal.
	 */
	private final int mNormalOffset = mPositionOffset + POSITION_DATA_SIZE * BYTES_PER_FLOAT;
	private final int mTextureOffset = mNormalOffset + NORMAL_DATA_SIZE * BYTES_PER_FLOAT;
	final int[] vbo = new int[2];

	private DrawModel model;

	public StageIce(Context context) {
		// The mesh is loaded once here, and mIndexCount is not changed by any method in this
		// class.
		model = new DrawModel(
				context.getResources().getXml(R.xml.ice03));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mIndexCount = model.getIndexCount();
	}

	/**
	 * All three pointers share the vertex buffer and STRIDE and differ only in offset, size and
	 * target attribute.
	 */
	public void bindData(NarasimhaShaderProgram mNarasimhaShaderProgram) {

		mVertexPackBuffer.setVertexAttribPointer(mPositionOffset,
				mNarasimhaShaderProgram.getPositionAttributeLocation(),
				POSITION_DATA_SIZE, STRIDE);

		mVertexPackBuffer.setVertexAttribPointer(mNormalOffset,
				mNarasimhaShaderProgram.getNormalAttributeLocation(),
				NORMAL_DATA_SIZE, STRIDE);

		mVertexPackBuffer.setVertexAttribPointer(mTextureOffset,
				mNarasimhaShaderProgram.getTextureCoordinateAttributeLocation(),
				TEXTURE_COORDINATE_DATA_SIZE, STRIDE);

	}

	/**
	 * mIndexCount must count indices, since GL_TRIANGLES consumes three per face. Indices are
	 * unsigned shorts, so no vertex index exceeds 65535.
	 */
	public void draw() {
		// For example, with 300 indices GL_TRIANGLES yields 100 triangles. Any 1 or 2 indices left
		// over past a multiple of 3 form no triangle.
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

	}
}
