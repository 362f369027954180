/*
 * Draws the mesh held in the sphere3 XML resource as indexed triangles with the skybox shader. The
 * constructor copies the model's vertex buffer, index buffer and index count once. bindData aims
 * the shader's attributes into the interleaved vertices and draw issues the element draw. draw
 * sets no attribute pointers itself, so bindData must run with the active program first.
 */
package com.privolix.objects;

import static com.privolix.jesus_4d.Constants.BYTES_PER_FLOAT;

import android.content.Context;
import android.opengl.GLES20;

import com.privolix.data.DrawModel;
import com.privolix.data.IndexBuffer;
import com.privolix.data.VertexBuffer;
import com.privolix.jesus_4d.R;
import com.privolix.programs.SkyboxShaderProgram;

public class Skybox  {
    
	private static final int POSITION_DATA_SIZE = 3;
    private static final int NORMAL_DATA_SIZE = 3;
    private static final int TEXTURE_COORDINATE_DATA_SIZE = 2;

    /**
     * Each vertex is 3 position, 3 normal and 2 texture floats, 8 floats in all. That is 32 bytes
     * when BYTES_PER_FLOAT is 4, and every attribute uses this same stride.
     */
    private static final int STRIDE = (POSITION_DATA_SIZE + NORMAL_DATA_SIZE +  TEXTURE_COORDINATE_DATA_SIZE) * BYTES_PER_FLOAT;

   
    private int mIndexCount;
    private final VertexBuffer mVertexPackBuffer;
    private final IndexBuffer mIndex;
   
    // Byte offsets within the interleaved vertex
    private final int mPositionOffset = 0;
    /**
     * The normal starts after the 3 position floats (byte 12 with 4-byte floats), and texture
     * coordinates start after 6 floats (byte 24).
     */
    private final int mNormalOffset = mPositionOffset + POSITION_DATA_SIZE * BYTES_PER_FLOAT;
    private final int mTextureOffset = mNormalOffset + NORMAL_DATA_SIZE * BYTES_PER_FLOAT;
    final int[] vbo = new int[2];
    
   
    private DrawModel model;
    
	
	public Skybox(Context context) {
		// Buffers and count are read here once and never replaced, so the mesh is fixed for the
		// life of the object.
		model = new DrawModel(context.getResources().getXml(R.xml.sphere3));
		mVertexPackBuffer = model.getVertexBuffer();
		mIndex=model.getIndexBuffer();
		mIndexCount=model.getIndexCount();
	}
	
	
	/**
	 * Calls one attribute-pointer setup per vertex field, all on the same buffer and stride, each
	 * at its own offset and with its own component count.
	 */
	public void bindData(SkyboxShaderProgram skyboxProgram) {

	    // Bind vertexBuffer 
		mVertexPackBuffer.setVertexAttribPointer(
		        mPositionOffset, 
		        skyboxProgram.getPositionAttributeLocation(), 
		        POSITION_DATA_SIZE, STRIDE);

		mVertexPackBuffer.setVertexAttribPointer(
		        mNormalOffset, 
		        skyboxProgram.getNormalAttributeLocation(), 
		        NORMAL_DATA_SIZE, STRIDE);
		
		mVertexPackBuffer.setVertexAttribPointer(
		        mTextureOffset, 
		        skyboxProgram.getTextureCoordinateAttributeLocation(), 
		        TEXTURE_COORDINATE_DATA_SIZE, STRIDE);

	}


	/**
	 * mIndexCount is the element count, so it must hold indices (3 per triangle). Indices are read
	 * as 16-bit values, and the index buffer is unbound afterwards.
	 */
	public void draw() {
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, mIndex.getBufferId());
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, mIndexCount, GLES20.GL_UNSIGNED_SHORT, 0);
        GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
   	 }
}
