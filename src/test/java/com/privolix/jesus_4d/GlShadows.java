/*
 * Replaces GLES20 and GLSurfaceView methods in Robolectric tests with recorders. The Gles shadow
 * tracks buffer and texture bindings the way GL does and keeps copies of uploaded vertex floats
 * and compressed texture bytes. On each glDrawElements it stores a Draw built from the attribute
 * buffer, the textures on units 0 and 1 and the last matrix. All of this state is static and
 * outlives renderers and tests, so a test clears draws before the frame it checks.
 */
package com.privolix.jesus_4d;

import static android.opengl.GLES20.GL_ARRAY_BUFFER;
import static android.opengl.GLES20.GL_TEXTURE0;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowGLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Shadows that record what reaches GL, which draws nothing under Robolectric. */
public class GlShadows {
    /** One glDrawElements: the vertices and textures bound for it, its index count and matrix. */
    public static class Draw {
        public final float[] vertices;
        public final byte[] colour;
        public final byte[] alpha;
        public final int count;
        public final float[] matrix;

        Draw(float[] vertices, byte[] colour, byte[] alpha, int count, float[] matrix) {
            this.vertices = vertices;
            this.colour = colour;
            this.alpha = alpha;
            this.count = count;
            this.matrix = matrix;
        }
    }

    @Implements(GLES20.class)
    public static class Gles extends ShadowGLES20 {
        /**
         * Every glDrawElements appends to this list, and only callers clear it.
         */
        public static final List<Draw> draws = new ArrayList<>();
        /**
         * Holds vertex floats by array buffer id. Element buffers are not recorded, because a
         * draw's index count comes from glDrawElements itself.
         */
        private static final Map<Integer, float[]> buffers = new HashMap<>();
        /**
         * Holds texture bytes by texture id, so its size counts the textures that were uploaded
         * and not yet deleted.
         */
        public static final Map<Integer, byte[]> textures = new HashMap<>();
        /**
         * Only units 0 and 1 have a slot.
         */
        private static final int[] boundTextures = new int[2];
        private static int bufferCount, arrayBuffer, attributeBuffer, unit;
        private static float[] matrix;

        @Implementation
        protected static void glGenBuffers(int n, int[] ids, int offset) {
            for (int i = 0; i < n; i++) {
                // Ids start at 1 and never repeat, so 0 stays free to mean unbound.
                ids[offset + i] = ++bufferCount;
            }
        }

        @Implementation
        protected static void glBindBuffer(int target, int id) {
            if (target == GL_ARRAY_BUFFER) {
                arrayBuffer = id;
            }
        }

        @Implementation
        protected static void glBufferData(int target, int size, Buffer data, int usage) {
            if (target == GL_ARRAY_BUFFER) {
                // A duplicate has its own position, so rewinding it copies every float without
                // moving the caller's buffer.
                FloatBuffer floats = ((FloatBuffer) data).duplicate();
                float[] copy = new float[floats.rewind().remaining()];
                floats.get(copy);
                buffers.put(arrayBuffer, copy);
            }
        }

        @Implementation
        protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
            // As in GL, the attribute keeps the buffer that was bound at this call, even after the
            // caller unbinds it.
            attributeBuffer = arrayBuffer;
        }

        @Implementation
        protected static void glActiveTexture(int texture) {
            unit = texture - GL_TEXTURE0;
        }

        @Implementation
        protected static void glBindTexture(int target, int texture) {
            boundTextures[unit] = texture;
        }

        @Implementation
        protected static void glDeleteTextures(int n, int[] ids, int offset) {
            for (int i = 0; i < n; i++) {
                textures.remove(ids[offset + i]);
            }
        }

        @Implementation
        protected static void glCompressedTexImage2D(int target, int level, int format, int width, int height, int border, int size, Buffer data) {
            byte[] copy = new byte[size];
            ((ByteBuffer) data).duplicate().get(copy);
            // The bytes are stored under the texture bound on the active unit, which is where the
            // real upload lands.
            textures.put(boundTextures[unit], copy);
        }

        @Implementation
        protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            // Cloned because the caller may refill the same array for the next draw.
            matrix = value.clone();
        }

        @Implementation
        protected static void glDrawElements(int mode, int count, int type, int offset) {
            draws.add(new Draw(buffers.get(attributeBuffer), textures.get(boundTextures[0]),
                    textures.get(boundTextures[1]), count, matrix));
        }
    }

    /** GLSurfaceView whose pause and resume are recorded (Robolectric's own do nothing). */
    @Implements(GLSurfaceView.class)
    public static class Surface extends ShadowGLSurfaceView {
        /**
         * Stays null until the first pause or resume, so a test can tell that no call came.
         */
        public Boolean paused;

        @Implementation
        protected void onPause() {
            paused = true;
        }

        @Implementation
        protected void onResume() {
            paused = false;
        }
    }
}
