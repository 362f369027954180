package com.privolix.programs;

import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE1;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;

import android.content.Context;

import com.privolix.jesus_4d.R;

/**
 * Draws the figures and stages: colour from one texture, alpha from a second one.
 */
public class NarasimhaShaderProgram extends ShaderProgram {
    private final int uMatrixLocation;
    private final int uTextureUnitLocation;
    private final int uAlphaUnitLocation;

    public NarasimhaShaderProgram(Context context) {
        super(context, R.raw.narasimha_vertex_shader, R.raw.narasimha_fragment_shader);
        uMatrixLocation = uniform(U_MATRIX);
        uTextureUnitLocation = uniform(U_TEXTURE_UNIT);
        uAlphaUnitLocation = uniform("u_AlphaUnit");
    }

    public void setUniforms(float[] matrix) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    /** The colour texture, on unit 0. */
    public void setUniforms1(int textureId) {
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(uTextureUnitLocation, 0);
    }

    /** The alpha texture, on unit 1. */
    public void setOcclusion(int textureId) {
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(uAlphaUnitLocation, 1);
    }
}
