uniform mat4 u_Matrix;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TextureCoordinates;

varying vec2 v_TextureCoordinates;
varying float v_Light;

void main()
{
    v_TextureCoordinates = a_TextureCoordinates;
    // Lit from above
    v_Light = 0.75 + 0.25 * normalize(a_Normal).y;
    gl_Position = u_Matrix * a_Position;
}
