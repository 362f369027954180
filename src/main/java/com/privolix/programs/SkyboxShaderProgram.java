/*
 * Runs the sky shaders, whose only per-draw inputs are the matrix and one texture on unit 0;
 * setUniforms needs useProgram to have been called first.
 */
package com.privolix.programs;

import android.content.Context;

import com.privolix.jesus_4d.R;

/**
 * Draws the sky with one texture.
 */
public class SkyboxShaderProgram extends ShaderProgram {
    public SkyboxShaderProgram(Context context) {
        super(context, R.raw.skybox_vertex_shader, R.raw.skybox_fragment_shader);
    }

    public void setUniforms(float[] matrix, int textureId) {
        setMatrix(matrix);
        bindTexture(uTextureUnitLocation, 0, textureId);
    }
}
