/*
 * Uploads interleaved vertex floats into a new GL array buffer and later points shader attributes
 * into it. Each attribute gets one setVertexAttribPointer call with its own byte offset and the
 * shared stride. The attribute locations passed in come from a linked program.
 */
package com.privolix.data;

import static android.opengl.GLES20.GL_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_FLOAT;
import static android.opengl.GLES20.GL_STATIC_DRAW;
import static android.opengl.GLES20.glBindBuffer;
import static android.opengl.GLES20.glBufferData;
import static android.opengl.GLES20.glEnableVertexAttribArray;
import static android.opengl.GLES20.glGenBuffers;
import static android.opengl.GLES20.glVertexAttribPointer;
import static com.privolix.jesus_4d.Constants.BYTES_PER_FLOAT;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL array buffer holding interleaved vertex floats.
 */
public class VertexBuffer {
    private final int bufferId;

    public VertexBuffer(float[] vertexData) {
        final int[] buffers = new int[1];
        glGenBuffers(1, buffers, 0);
        bufferId = buffers[0];

        // glBufferData copies from a direct buffer in native order, with its position reset to 0
        // after put.
        FloatBuffer vertexArray = ByteBuffer.allocateDirect(vertexData.length * BYTES_PER_FLOAT)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexArray.put(vertexData).position(0);

        glBindBuffer(GL_ARRAY_BUFFER, bufferId);
        glBufferData(GL_ARRAY_BUFFER, vertexData.length * BYTES_PER_FLOAT, vertexArray, GL_STATIC_DRAW);
        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }

    /**
     * Points an attribute at componentCount floats starting dataOffset bytes into each vertex.
     */
    public void setVertexAttribPointer(int dataOffset, int attributeLocation, int componentCount, int stride) {
        glBindBuffer(GL_ARRAY_BUFFER, bufferId);
        // With the buffer bound, the last argument is a byte offset into it. For the position,
        // normal and texture layout with 4-byte floats, the stride is 32 and the offsets are 0, 12
        // and 24.
        glVertexAttribPointer(attributeLocation, componentCount, GL_FLOAT, false, stride, dataOffset);
        glEnableVertexAttribArray(attributeLocation);
        // GL records the buffer that was bound when the pointer was set, so unbinding here leaves
        // the attribute still reading from this buffer.
        glBindBuffer(GL_ARRAY_BUFFER, 0);
    }
}
