#ifdef GL_ES
precision mediump float;
#endif
varying vec4 v_color;
varying vec2 v_texCoords;
uniform sampler2D u_texture;
uniform sampler2D u_texture_face;
uniform sampler2D u_texture_mask;
uniform float u_xs;
uniform float u_ys;
uniform float u_baseP;
uniform float u_appendP;
uniform float u_off_x;
uniform float u_sin_r;
uniform float u_cos_r;

// Base ball, with the face pattern (rotated, scaled, scrolled by u_off_x) laid over it where the mask is.
void main() {
    vec2 p = v_texCoords - 0.5;
    p = vec2(p.x * u_cos_r - p.y * u_sin_r, p.x * u_sin_r + p.y * u_cos_r);
    vec2 faceUV = p * vec2(u_xs, u_ys) + vec2(u_off_x + 0.5, 0.5);
    vec4 base = texture2D(u_texture, v_texCoords);
    vec4 face = texture2D(u_texture_face, faceUV);
    float m = texture2D(u_texture_mask, v_texCoords).a * face.a * u_appendP;
    gl_FragColor = v_color * vec4(mix(base.rgb * u_baseP, face.rgb, m), base.a);
}
