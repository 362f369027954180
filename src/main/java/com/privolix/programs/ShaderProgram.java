/*
 * Builds one linked GL program from two raw shader resources and caches the locations that
 * subclasses and callers need. The constructor compiles and attaches both shaders, links them, and
 * only then looks up attribute and uniform locations, because those exist only in a linked
 * program. Callers select the program with useProgram before setting the matrix or binding
 * textures, since glUniform calls apply to the program in use.
 */
package com.privolix.programs;

import static android.opengl.GLES20.GL_FRAGMENT_SHADER;
import static android.opengl.GLES20.GL_TEXTURE0;
import static android.opengl.GLES20.GL_TEXTURE_2D;
import static android.opengl.GLES20.GL_VERTEX_SHADER;
import static android.opengl.GLES20.glActiveTexture;
import static android.opengl.GLES20.glAttachShader;
import static android.opengl.GLES20.glBindTexture;
import static android.opengl.GLES20.glCompileShader;
import static android.opengl.GLES20.glCreateProgram;
import static android.opengl.GLES20.glCreateShader;
import static android.opengl.GLES20.glGetAttribLocation;
import static android.opengl.GLES20.glGetUniformLocation;
import static android.opengl.GLES20.glLinkProgram;
import static android.opengl.GLES20.glShaderSource;
import static android.opengl.GLES20.glUniform1i;
import static android.opengl.GLES20.glUniformMatrix4fv;
import static android.opengl.GLES20.glUseProgram;

import android.content.Context;

import java.io.InputStream;
import java.util.Scanner;

/**
 * What the shader programs share: the shaders are read from res/raw, compiled and linked, and
 * the attributes every mesh binds and the matrix and colour texture uniforms are looked up.
 */
abstract class ShaderProgram {
    private final int program;
    private final int uMatrixLocation;
    /**
     * Protected so that subclasses can point their colour sampler at unit 0 through bindTexture.
     */
    protected final int uTextureUnitLocation;
    private final int aPositionLocation;
    private final int aNormalLocation;
    private final int aTextureCoordinatesLocation;

    protected ShaderProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        program = glCreateProgram();
        glAttachShader(program, compileShader(GL_VERTEX_SHADER, readText(context, vertexShaderResourceId)));
        glAttachShader(program, compileShader(GL_FRAGMENT_SHADER, readText(context, fragmentShaderResourceId)));
        glLinkProgram(program);

        // Each lookup returns -1 when the shader has no active attribute of that name.
        aPositionLocation = glGetAttribLocation(program, "a_Position");
        aNormalLocation = glGetAttribLocation(program, "a_Normal");
        aTextureCoordinatesLocation = glGetAttribLocation(program, "a_TextureCoordinates");
        uMatrixLocation = uniform("u_Matrix");
        // A missing uniform gives -1, and GL ignores later sets to location -1.
        uTextureUnitLocation = uniform("u_TextureUnit");
    }

    protected int uniform(String name) {
        return glGetUniformLocation(program, name);
    }

    protected void setMatrix(float[] matrix) {
        glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
    }

    /** Binds a texture to a texture unit and points a sampler uniform at that unit. */
    protected static void bindTexture(int samplerLocation, int unit, int textureId) {
        // The unit has to be active first, because glBindTexture binds to the active unit. The
        // sampler takes the bare unit number, so unit 1 means GL_TEXTURE1 here and 1 in the
        // uniform.
        glActiveTexture(GL_TEXTURE0 + unit);
        glBindTexture(GL_TEXTURE_2D, textureId);
        glUniform1i(samplerLocation, unit);
    }

    public void useProgram() {
        glUseProgram(program);
    }

    public int getPositionAttributeLocation() {
        return aPositionLocation;
    }

    public int getNormalAttributeLocation() {
        return aNormalLocation;
    }

    public int getTextureCoordinateAttributeLocation() {
        return aTextureCoordinatesLocation;
    }

    private static int compileShader(int type, String source) {
        final int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        return shader;
    }

    private static String readText(Context context, int resourceId) {
        InputStream stream = context.getResources().openRawResource(resourceId);
        // The \A delimiter matches only at the start of the input, so next returns the whole
        // resource as one token; an empty resource makes next throw NoSuchElementException.
        Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
        String text = scanner.next();
        scanner.close();
        return text;
    }
}
