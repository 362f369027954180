/*
 * Draws the mesh from the jesus XML resource with the shader given to bindData. The constructor
 * pulls the vertex buffer, index buffer and index count from DrawModel. bindData tells the given
 * program how the interleaved vertices are laid out, and draw issues an indexed triangle draw over
 * the whole index buffer. bindData must precede draw with the program that will be active, because
 * draw sets no attribute pointers.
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

public class Talent {
	private static final int POSITION_DATA_SIZE = 3;
	private static final int NORMAL_DATA_SIZE = 3;
	private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;

	/**
	 * Sums 3 + 3 + 2 floats into an 8-float, 32-byte step between vertices, assuming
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
	 * The normal offset skips the 3 position floats (12 bytes), and the texture offset skips
	 * position plus normal (24 bytes).
	 */
	private final int mNormalOffset = mPositionOffset + POSITION_DATA_SIZE * BYTES_PER_FLOAT;
	private final int mTextureOffset = mNormalOffset + NORMAL_DATA_SIZE * BYTES_PER_FLOAT;
	final int[] vbo = new int[2];

	private DrawModel model;

	public Talent(Context context) {
		// The model's buffers and index count are stored once, so later calls all draw this same
		// mesh.
		model = new DrawModel(context.getResources().getXml(
				R.xml.jesus));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex = model.getIndexBuffer();
		mIndexCount = model.getIndexCount();
	}

	/**
	 * Each call binds one attribute of the given program to its slice of every vertex. A wrong
	 * offset or size here garbles the mesh.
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
	 * glDrawElements reads mIndexCount 16-bit indices from offset 0. The element buffer is unbound
	 * after the draw, so it doesn't leak into later draws.
	 */
	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);

	}
}
