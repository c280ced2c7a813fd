/*
 * Keeps one shader program that draws batch sprites in grey. It is built lazily from the two
 * sources in this class.
 */
package shader;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/** The shared batch shader that draws in grey (disabled look). */
public class ShaderFactory {
    public static ShaderProgram shader;

    /**
     * The attribute and uniform names are the ones libgdx SpriteBatch binds by default, so the
     * program can be set on a standard batch.
     */
    public static final String VERTEX = "attribute vec4 a_position;\n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    v_color = a_color;\n"
            + "    v_color.a = v_color.a * (255.0 / 254.0);\n"
            + "    v_texCoords = a_texCoord0;\n"
            + "    gl_Position = u_projTrans * a_position;\n"
            + "}\n";

    /**
     * The tinted texel is reduced to one weighted brightness, written to all three channels, and
     * its alpha is kept.
     */
    public static final String FRAGMENT = "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "void main() {\n"
            + "    vec4 color = v_color * texture2D(u_texture, v_texCoords);\n"
            + "    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "    gl_FragColor = vec4(grey, grey, grey, color.a);\n"
            + "}\n";

    /**
     * Built on first use, which must happen on the thread that owns the GL context; every caller
     * after that shares the same program.
     */
    public static ShaderProgram get() {
        if (shader == null) {
            shader = new ShaderProgram(VERTEX, FRAGMENT);
        }
        return shader;
    }
}
