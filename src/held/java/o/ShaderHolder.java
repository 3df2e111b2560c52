/*
 * Holds the Shader given at construction and returns that same reference from getShader.
 */
package o;

import android.graphics.Shader;

public final class ShaderHolder extends ShaderProvider {
    final Shader shader;

    public ShaderHolder(Shader shader) {
        this.shader = shader;
    }

    @Override
    public final Shader getShader() {
        return shader;
    }
}
