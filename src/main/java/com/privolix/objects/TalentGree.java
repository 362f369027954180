/*
 * Draws the mesh from the jesus_green XML resource with the shader passed to bindData. DrawModel
 * supplies the vertex buffer, index buffer and index count in the constructor. bindData maps the
 * interleaved vertex fields onto the program's attributes, then draw binds the element buffer and
 * draws. draw depends on bindData having run with the active program.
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

public class TalentGree {
	private static final int POSITION_DATA_SIZE = 3;
	private static final int NORMAL_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;

	/**
	 * One vertex is 8 floats, 3 position, 3 normal and 2 texture, which is 32 bytes with 4-byte
	 * floats.
	 */
	private static final int STRIDE = (POSITION_DATA_SIZE + NORMAL_DATA_SIZE
			+ TEXTURE_COORDINATE_DATA_SIZE) * BYTES_PER_FLOAT;

	private int mIndexCount;
	private final VertexBuffer mVertexPackBuffer;
	private final IndexBuffer mIndex;

	// Byte offsets within the interleaved vertex
	private final int mPositionOffset = 0;
	/**
	 * Position is at byte 0, the normal at byte 12 and texture coordinates at byte 24 when
	 * BYTES_PER_FLOAT is 4.
	 */
	private final int mNormalOffset = mPositionOffset + POSITION_DATA_SIZE * BYTES_PER_FLOAT;
	private final int mTextureOffset = mNormalOffset + NORMAL_DATA_SIZE * BYTES_PER_FLOAT;
	final int[] vbo = new int[2];

	private DrawModel model;

	public TalentGree(Context context) {
		// Index count and buffers come from this model alone and stay fixed afterwards.
		model = new DrawModel(context.getResources().getXml(
				R.xml.jesus_green));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mIndexCount = model.getIndexCount();
	}

	/**
	 * The same stride is used for all three pointers, because the fields are interleaved in one
	 * buffer.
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
	 * Draws mIndexCount 16-bit indices from offset 0 as triangles, for example 90 indices giving
	 * 30 triangles. It then unbinds the element buffer.
	 */
	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

	}
}
