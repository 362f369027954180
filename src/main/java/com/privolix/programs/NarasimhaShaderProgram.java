/*
 * Adds a second sampler to the shared shader setup so that each draw can combine a colour texture
 * on unit 0 with an alpha texture on unit 1.
 */
package com.privolix.programs;

import android.content.Context;

import com.privolix.jesus_4d.R;

/**
 * Draws the figures and stages: colour from one texture, alpha from a second one.
 */
public class NarasimhaShaderProgram extends ShaderProgram {
    private final int uAlphaUnitLocation;

    public NarasimhaShaderProgram(Context context) {
        super(context, R.raw.narasimha_vertex_shader, R.raw.narasimha_fragment_shader);
        uAlphaUnitLocation = uniform("u_AlphaUnit");
    }

    public void setUniforms(float[] matrix) {
        setMatrix(matrix);
    }

    /** The colour texture, on unit 0. */
    public void setColorTexture(int textureId) {
        // glUniform1i acts on the program in use, so useProgram must come before either texture
        // call.
        bindTexture(uTextureUnitLocation, 0, textureId);
    }

    /** The alpha texture, on unit 1. */
    public void setAlphaTexture(int textureId) {
        bindTexture(uAlphaUnitLocation, 1, textureId);
    }
}
