// Stand-in for a Sceneform material; nothing is drawn here, so its textures go nowhere. Its builder
// completes its future at once.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

public class Material {
    public static Builder builder() {
        return new Builder();
    }

    public void setTexture(String name, Texture texture) {
    }

    public void setExternalTexture(String name, ExternalTexture texture) {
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
