package ch.post.it.postappscanner.vuforia;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

/**
 * The GL surface the camera image and the tracked targets' media are drawn on.
 */
public class VuforiaCaptureGLView extends GLSurfaceView {

    public VuforiaCaptureGLView(Context context) {
        super(context);
    }

    /**
     * Asks for GLES 2 and an EGL config with the given depth and stencil sizes; only a translucent
     * view gets an alpha channel.
     */
    public void init(boolean translucent, int depthSize, int stencilSize) {
        if (translucent) {
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
            setEGLConfigChooser(8, 8, 8, 8, depthSize, stencilSize);
        } else {
            setEGLConfigChooser(5, 6, 5, 0, depthSize, stencilSize);
        }
        setEGLContextClientVersion(2);
    }
}
