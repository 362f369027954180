uniform mat4 u_Matrix;

attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TextureCoordinates;

varying vec2 v_TextureCoordinates;
varying float v_Light;

void main()
{
    v_TextureCoordinates = a_TextureCoordinates;
    v_Light = 0.9 + 0.1 * normalize(a_Normal).y;
    vec4 position = u_Matrix * a_Position;
    // Depth just inside the far plane, so the scene drawn after the sky stays in front of it
    gl_Position = vec4(position.xy, position.w * 0.9999, position.w);
}
