/*
 * Draws the mesh from the green04 XML resource as indexed triangles with the shader passed to
 * bindData. DrawModel supplies the vertex buffer, index buffer and index count when the object is
 * constructed. bindData describes the interleaved vertex layout to that shader, then draw binds
 * the element buffer and draws from it. bindData has to come before draw, because draw sets no
 * attribute state.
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

public class StageGreen {
	
	private static final int POSITION_DATA_SIZE = 3;
	private static final int NORMAL_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;

	/**
	 * 3 + 3 + 2 floats give an 8-float stride, which is 32 bytes with 4-byte floats. Changing any
	 * size here shifts every attribute.
	 */
	private static final int STRIDE = (POSITION_DATA_SIZE + NORMAL_DATA_SIZE
			+ TEXTURE_COORDINATE_DATA_SIZE) * BYTES_PER_FLOAT;

	private int mIndexCount;
	private final VertexBuffer mVertexPackBuffer;
	private final IndexBuffer mIndex;

	// Byte offsets within the interleaved vertex
	private final int mPositionOffset = 0;
	/**
	 * Offsets build on each other: the normal follows position at 3 floats, and the texture
	 * follows the normal at 6 floats.
	 */
	private final int mNormalOffset = mPositionOffset + POSITION_DATA_SIZE * BYTES_PER_FLOAT;
	private final int mTextureOffset = mNormalOffset + NORMAL_DATA_SIZE * BYTES_PER_FLOAT;
	final int[] vbo = new int[2];

	private DrawModel model;

	public StageGreen(Context context) {
		// The index count is kept from this model alone and later tells draw how many indices to
		// read.
		model = new DrawModel(
				context.getResources().getXml(R.xml.green04));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mIndexCount = model.getIndexCount();
	}

	/**
	 * Attribute locations come from the given program, so the pointers only match the program that
	 * is active when draw runs.
	 */
	public void bindData(NarasimhaShaderProgram mNarasimhaShaderProgram) {

		// Bind vertexBuffer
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
	 * Reads mIndexCount 16-bit indices from the start of the element buffer. For example, 36
	 * indices form 12 triangles. The buffer is unbound at the end.
	 */
	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

	}
}
