/*
 * Delegates to android.opengl.Matrix.perspectiveM, writing the 16 projection values into m
 * starting at index 0.
 */
package com.privolix.util;

import android.opengl.Matrix;

public class MatrixHelper {
    /** Fills m with a perspective projection; the field of view is vertical, in degrees. */
    public static void perspectiveM(float[] m, float yFovInDegrees, float aspect, float n, float f) {
        Matrix.perspectiveM(m, 0, yFovInDegrees, aspect, n, f);
    }
}
