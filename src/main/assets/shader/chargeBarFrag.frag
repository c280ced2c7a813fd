#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform float u_time;
uniform float u_wavePercent;
uniform float u_showPercent;
uniform float u_diffLen;

// Hides the top u_showPercent of the bar behind a wavy edge u_diffLen soft.
void main() {
    vec4 c = v_color * texture2D(u_texture, v_texCoords);
    float edge = u_showPercent + u_wavePercent * sin(u_time + v_texCoords.x * 6.2832);
    float a = clamp((v_texCoords.y - edge) / (u_diffLen + 0.001) + 0.5, 0.0, 1.0);
    gl_FragColor = vec4(c.rgb, c.a * a);
}
