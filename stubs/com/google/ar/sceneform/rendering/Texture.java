// Stand-in for a Sceneform texture: its builder completes its future at once.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.CompletableFuture;

public class Texture {
    public enum Usage { COLOR_MAP }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The setters ignore their arguments, and the texture that build() gives carries no image or
     * settings from them.
     */
    public static class Builder {
        public Builder setSampler(Sampler sampler) {
            return this;
        }

        public Builder setSource(Context context, Uri source) {
            return this;
        }

        public Builder setUsage(Usage usage) {
            return this;
        }

        public CompletableFuture<Texture> build() {
            return CompletableFuture.completedFuture(new Texture());
        }
    }

    public static class Sampler {
        public enum MinFilter { LINEAR, LINEAR_MIPMAP_LINEAR }
        public enum MagFilter { LINEAR }
        public enum WrapMode { REPEAT }

        public static Builder builder() {
            return new Builder();
        }

        /**
         * Filters and wrap mode are dropped here, so every built sampler is the same.
         */
        public static class Builder {
            public Builder setMinFilter(MinFilter filter) {
                return this;
            }

            public Builder setMagFilter(MagFilter filter) {
                return this;
            }

            public Builder setWrapMode(WrapMode mode) {
                return this;
            }

            public Sampler build() {
                return new Sampler();
            }
        }
    }
}
