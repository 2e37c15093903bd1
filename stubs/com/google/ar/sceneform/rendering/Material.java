// Stand-in for a Sceneform material: it keeps its textures by parameter name; its builder completes
// its future at once.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Material {
    private final Map<String, Object> textures = new HashMap<>();

    public static Builder builder() {
        return new Builder();
    }

    public void setTexture(String name, Texture texture) {
        textures.put(name, texture);
    }

    public void setExternalTexture(String name, ExternalTexture texture) {
        textures.put(name, texture);
    }

    public static class Builder {
        public Builder setSource(ByteBuffer source) {
            return this;
        }

        public Builder setSource(Context context, Uri source) {
            return this;
        }

        public CompletableFuture<Material> build() {
            return CompletableFuture.completedFuture(new Material());
        }
    }
}
