// Stand-in for Sceneform's texture fed by a video: a surface for a MediaPlayer to draw on.
package com.google.ar.sceneform.rendering;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class ExternalTexture {
    private final Surface surface = new Surface(new SurfaceTexture(0));

    public Surface getSurface() {
        return surface;
    }
}
