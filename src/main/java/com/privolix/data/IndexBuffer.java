/*
 * Copies triangle indices once into a new GL element array buffer for static drawing and keeps
 * only its id; the constructor leaves the target unbound, so the drawing code binds that id again
 * before glDrawElements.
 */
package com.privolix.data;

import static android.opengl.GLES20.GL_ELEMENT_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_STATIC_DRAW;
import static android.opengl.GLES20.glBindBuffer;
import static android.opengl.GLES20.glBufferData;
import static android.opengl.GLES20.glGenBuffers;
import static com.privolix.jesus_4d.Constants.BYTES_PER_SHORT;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

/**
 * GL element array buffer holding 16-bit triangle indices.
 */
public class IndexBuffer {
    private final int bufferId;

    public IndexBuffer(short[] indexData) {
        final int[] buffers = new int[1];
        glGenBuffers(1, buffers, 0);
        bufferId = buffers[0];

        // glBufferData reads from a direct buffer in native byte order, and put moves the
        // position, so it is reset to 0 to make GL read from the first index.
        ShortBuffer indexArray = ByteBuffer.allocateDirect(indexData.length * BYTES_PER_SHORT)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        indexArray.put(indexData).position(0);

        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, bufferId);
        glBufferData(GL_ELEMENT_ARRAY_BUFFER, indexData.length * BYTES_PER_SHORT, indexArray, GL_STATIC_DRAW);
        glBindBuffer(GL_ELEMENT_ARRAY_BUFFER, 0);
    }

    public int getBufferId() {
        return bufferId;
    }
}
