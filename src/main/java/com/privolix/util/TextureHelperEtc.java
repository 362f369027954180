/*
 * Loads a PKM file from res/raw, reads its sizes from the header and uploads the compressed ETC1
 * blocks as level 0 of a new GL 2D texture. The texture stays bound from generation through
 * upload, because parameter and image calls act on the bound texture. Read errors become unchecked
 * exceptions that name the resource id; on success the id is returned with no texture left bound.
 */
package com.privolix.util;

import static android.opengl.GLES20.GL_LINEAR;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_TEXTURE_MAG_FILTER;
import static android.opengl.GLES20.GL_TEXTURE_MIN_FILTER;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glCompressedTexImage2D;
import static android.opengl.GLES20.glGenTextures;
import static android.opengl.GLES20.glTexParameteri;

import android.content.Context;
import android.opengl.ETC1;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TextureHelperEtc {
    /**
     * Makes a GL texture from an ETC1 (PKM) file in res/raw and returns its id. The 16-byte PKM
     * header holds "PKM 10", then big-endian 16-bit format, padded width, padded height, width and
     * height; the compressed blocks follow.
     */
    public static int loadTexture(Context context, int resourceId) {
        final int[] textureObjectIds = new int[1];
        glGenTextures(1, textureObjectIds, 0);
        glBindTexture(GL_TEXTURE_2D, textureObjectIds[0]);
        // Only level 0 is uploaded, so the minifying filter must not need mipmaps; GL_LINEAR keeps
        // the texture complete.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

        DataInputStream in = new DataInputStream(context.getResources().openRawResource(resourceId));
        try {
            byte[] header = new byte[ETC1.ETC_PKM_HEADER_SIZE];
            in.readFully(header);
            ByteBuffer fields = ByteBuffer.wrap(header).order(ByteOrder.BIG_ENDIAN);
            // Masking turns the signed short into an unsigned value, so a stored 0x8000 reads as
            // 32768 rather than -32768.
            int paddedWidth = fields.getShort(8) & 0xFFFF;
            int paddedHeight = fields.getShort(10) & 0xFFFF;
            int width = fields.getShort(12) & 0xFFFF;
            int height = fields.getShort(14) & 0xFFFF;
            // ETC1 packs each 4 x 4 block of pixels into 8 bytes: half a byte a pixel.
            byte[] blocks = new byte[paddedWidth * paddedHeight / 2];
            in.readFully(blocks);
            in.close();
            ByteBuffer data = ByteBuffer.allocateDirect(blocks.length).order(ByteOrder.nativeOrder());
            data.put(blocks).position(0);
            // GL gets the real width and height, while the data length covers all the padded
            // blocks.
            glCompressedTexImage2D(GL_TEXTURE_2D, 0, ETC1.ETC1_RGB8_OES, width, height, 0, blocks.length, data);
        } catch (IOException e) {
            throw new RuntimeException("Could not read texture " + resourceId, e);
        }
        glBindTexture(GL_TEXTURE_2D, 0);
        return textureObjectIds[0];
    }
}
