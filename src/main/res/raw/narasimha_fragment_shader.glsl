precision mediump float;

uniform sampler2D u_TextureUnit;
uniform sampler2D u_AlphaUnit;

varying vec2 v_TextureCoordinates;
varying float v_Light;

void main()
{
    // Colour from the first texture, alpha from the second (ETC1 holds no alpha of its own)
    float alpha = texture2D(u_AlphaUnit, v_TextureCoordinates).r;
    if (alpha < 0.5)
        discard;
    gl_FragColor = vec4(texture2D(u_TextureUnit, v_TextureCoordinates).rgb * v_Light, alpha);
}
