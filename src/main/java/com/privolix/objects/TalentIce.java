/*
 * Draws the mesh from the jesus_ice XML resource with the shader passed to bindData. The
 * constructor takes the vertex buffer, index buffer and index count from DrawModel once. bindData
 * sets the program's position, normal and texture attribute pointers into the interleaved vertex
 * data, and draw binds the index buffer and issues a single indexed triangle draw. bindData must
 * run with the active program before draw.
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

public class TalentIce {
	private static final int POSITION_DATA_SIZE = 3;
	private static final int NORMAL_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;

	/**
	 * 3 + 3 + 2 = 8 floats per vertex. That is a 32-byte stride when BYTES_PER_FLOAT is 4.
	 */
	private static final int STRIDE = (POSITION_DATA_SIZE + NORMAL_DATA_SIZE
			+ TEXTURE_COORDINATE_DATA_SIZE) * BYTES_PER_FLOAT;

	private int mIndexCount;
	private final VertexBuffer mVertexPackBuffer;
	private final IndexBuffer mIndex;

	// Byte offsets within the interleaved vertex
	private final int mPositionOffset = 0;
	/**
	 * The normal begins 3 floats in (byte 12) and the texture coordinates 6 floats in (byte 24),
	 * each right after the field before it.
	 */
	private final int mNormalOffset = mPositionOffset + POSITION_DATA_SIZE * BYTES_PER_FLOAT;
	private final int mTextureOffset = mNormalOffset + NORMAL_DATA_SIZE * BYTES_PER_FLOAT;
	final int[] vbo = new int[2];

	private DrawModel model;

	public TalentIce(Context context) {
		// The mesh is parsed once here, and its buffers and index count are kept for every later
		// draw.
		model = new DrawModel(context.getResources().getXml(
				R.xml.jesus_ice));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mIndexCount = model.getIndexCount();
	}

	/**
	 * Locations come from the given program, so these pointers must be set again whenever a
	 * different program is used.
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
	 * mIndexCount is used as the index count, with 16-bit indices read from the start of the
	 * buffer. Unbinding afterwards leaves no element buffer bound.
	 */
	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

	}
	
}
