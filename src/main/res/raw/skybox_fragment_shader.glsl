precision mediump float;

uniform sampler2D u_TextureUnit;

varying vec2 v_TextureCoordinates;
varying float v_Light;

void main()
{
    gl_FragColor = vec4(texture2D(u_TextureUnit, v_TextureCoordinates).rgb * v_Light, 1.0);
}
