// Stand-in for a Sceneform model: its builder completes its future with the model at once; there
// is no renderer here to load the source into.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setSource(Context context, Uri source) {
            return this;
        }

        public Builder setIsFilamentGltf(boolean filamentGltf) {
            return this;
        }

        public CompletableFuture<ModelRenderable> build() {
            return CompletableFuture.completedFuture(new ModelRenderable());
        }
    }
}
