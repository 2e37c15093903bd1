/*
 * Renders the capture screen on the GL thread, frame by frame, while setActive(true) is in force.
 * Each frame latches the players' video frames, clears the screen and draws the camera background
 * between Renderer begin and end. The same frame is handed to ZXing, at most one decode in flight,
 * and the video and images of the first tracked result are drawn over it. Decode results, finished
 * videos and drawn images are handed back to the activity on the UI thread. The players must be
 * set for every target before the surface is created.
 */
package ch.post.it.postappscanner.vuforia;

import android.content.res.Configuration;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import ch.post.it.postappscanner.utils.EScannerValidationResult;
import ch.post.it.postappscanner.utils.IScannerServiceListener;
import ch.post.it.postappscanner.utils.Log;
import ch.post.it.postappscanner.utils.ScannerService;
import ch.post.it.postappscanner.utils.ScannerValidationResult;
import ch.post.it.postappscanner.utils.Texture;

import com.vuforia.Frame;
import com.vuforia.Image;
import com.vuforia.Renderer;
import com.vuforia.State;
import com.vuforia.TrackableResult;
import com.vuforia.Vec3F;
import com.vuforia.Vuforia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws each frame of the capture screen on the GL thread: the camera background, the media of a
 * tracked cloud target, and hands camera images to ZXing, one decode at a time.
 */
public class VuforiaCaptureRenderer implements GLSurfaceView.Renderer {

    private static final String LOG_TAG = "VuforiaCaptureRenderer";
    /**
     * Sizes every per-target array below.
     */
    private static final int NUM_TARGETS = VuforiaCaptureActivity.NUM_TARGETS;

    /**
     * Both programs share this vertex shader. texMatrix is the identity for images and the
     * SurfaceTexture's transform for video.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 vertexPosition;\nattribute vec2 vertexTexCoord;\nvarying vec2 texCoord;\n"
            + "uniform mat4 mvpMatrix;\nuniform mat4 texMatrix;\n"
            + "void main() {\n  gl_Position = mvpMatrix * vertexPosition;\n"
            + "  texCoord = (texMatrix * vec4(vertexTexCoord, 0.0, 1.0)).xy;\n}\n";
    private static final String IMAGE_FRAGMENT_SHADER =
            "precision mediump float;\nvarying vec2 texCoord;\nuniform sampler2D tex;\n"
            + "void main() {\n  gl_FragColor = texture2D(tex, texCoord);\n}\n";
    /**
     * SurfaceTexture frames live in an external OES texture, which needs this extension and
     * sampler type.
     */
    private static final String VIDEO_FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 texCoord;\n"
            + "uniform samplerExternalOES tex;\nvoid main() {\n  gl_FragColor = texture2D(tex, texCoord);\n}\n";
    /**
     * A unit square centered on the origin, in triangle-strip order: bottom-left, bottom-right,
     * top-left, top-right. renderTargets scales it to the target's size.
     */
    private static final float[] QUAD = {-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f};
    /**
     * v is 1 at the bottom vertices and 0 at the top ones, so image rows stored top first come out
     * upright.
     */
    private static final float[] QUAD_TEX = {0, 1, 1, 1, 0, 0, 1, 0};

    private final VuforiaCaptureSession mSession;
    private final VuforiaCaptureActivity mActivity;
    private final int mFrameFormat;

    /**
     * renderTargets writes only entry 0, from the first tracked result.
     */
    public final Vec3F[] targetPositiveDimensions = new Vec3F[NUM_TARGETS];
    public final int[] videoPlaybackTextureID = new int[NUM_TARGETS];
    /**
     * Read on the GL thread each frame. When set, a video that reaches its end restarts from the
     * beginning instead of being reported once.
     */
    public volatile boolean displayLoop = false;

    private final VideoPlayerHelper[] mVideoPlayerHelper = new VideoPlayerHelper[NUM_TARGETS];
    private final String[] mMovieName = new String[NUM_TARGETS];
    private final int[] mSeekPosition = new int[NUM_TARGETS];
    private final boolean[] mPlayNow = new boolean[NUM_TARGETS];
    /**
     * Makes each load report its end at most once. loadVideo clears the flag.
     */
    private final boolean[] mEndReported = new boolean[NUM_TARGETS];
    /**
     * Identity until updateVideoData first fills it from the SurfaceTexture.
     */
    private final float[][] mVideoTransform = new float[NUM_TARGETS][16];
    /**
     * Shared between setTextureWithPath and the GL thread; each access locks on the list itself.
     */
    private final List<Texture> mTextures = new ArrayList<>();

    private volatile boolean mIsActive = false;
    /**
     * Set on the GL thread when a frame is handed over, cleared on the UI thread when the decode
     * finishes.
     */
    private volatile boolean mDecoding = false;
    /**
     * Tracking state of the previous frame. It lets renderTargets act only when tracking is lost,
     * not on every frame without a target.
     */
    private boolean mWasTracked = false;
    private boolean mFrameEnded = false;
    /**
     * The previous decode result, null included. A code counts as new only after a different
     * result or an empty decode.
     */
    private VuforiaZXingAsyncTask.ZxingCodeResult mLastCode;
    private ViewfinderView mViewfinderView;

    private final float[] mProjection = new float[16];
    private final float[] mIdentity = new float[16];
    private int mImageProgram;
    private int mVideoProgram;
    private FloatBuffer mQuad;
    private FloatBuffer mQuadTex;

    /**
     * frameFormat chooses which of a frame's images is handed to ZXing.
     */
    public VuforiaCaptureRenderer(VuforiaCaptureSession session, VuforiaCaptureActivity activity, int frameFormat) {
        mSession = session;
        mActivity = activity;
        mFrameFormat = frameFormat;
        for (int t = 0; t < NUM_TARGETS; t++) {
            targetPositiveDimensions[t] = new Vec3F();
            Matrix.setIdentityM(mVideoTransform[t], 0);
        }
        Matrix.setIdentityM(mProjection, 0);
        Matrix.setIdentityM(mIdentity, 0);
    }

    /**
     * onSurfaceCreated and onDrawFrame use every slot, so each target needs a helper before the
     * surface is created.
     */
    public void setVideoPlayerHelper(int target, VideoPlayerHelper helper) {
        mVideoPlayerHelper[target] = helper;
    }

    public void setActive(boolean active) {
        mIsActive = active;
    }

    public void setViewfinderView(ViewfinderView viewfinderView) {
        mViewfinderView = viewfinderView;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Vuforia.onSurfaceCreated();
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        mImageProgram = createProgram(IMAGE_FRAGMENT_SHADER);
        mVideoProgram = createProgram(VIDEO_FRAGMENT_SHADER);
        mQuad = floatBuffer(QUAD);
        mQuadTex = floatBuffer(QUAD_TEX);

        // One external texture per target is generated here, on the GL thread, and handed to that
        // target's player.
        GLES20.glGenTextures(NUM_TARGETS, videoPlaybackTextureID, 0);
        for (int t = 0; t < NUM_TARGETS; t++) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoPlaybackTextureID[t]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            mVideoPlayerHelper[t].setupSurfaceTexture(videoPlaybackTextureID[t]);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mSession.onSurfaceChanged(width, height);
        // 45 degree vertical field of view, near plane 0.1, far plane 100. A 480 by 800 surface
        // gives an aspect of 0.6.
        Matrix.perspectiveM(mProjection, 0, 45f, width / (float) height, 0.1f, 100f);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // While inactive, the frame is not cleared, decoded or drawn.
        if (!mIsActive) {
            return;
        }
        for (int t = 0; t < NUM_TARGETS; t++) {
            // Video frames are latched before Renderer begin, so this frame's quads use the newest
            // pictures.
            mVideoPlayerHelper[t].updateVideoData(mVideoTransform[t]);
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The State from begin serves both the decode and the target drawing. Rendering ends only
        // after both have run.
        State state = Renderer.getInstance().begin();
        Renderer.getInstance().drawVideoBackground();
        decodeBarcode(state.getFrame());
        renderTargets(state);
        Renderer.getInstance().end();

        for (int t = 0; t < NUM_TARGETS; t++) {
            // A loop restart with play(0) sets PLAYING, so each end triggers it once.
            if (mVideoPlayerHelper[t].getStatus() == VideoPlayerHelper.MEDIA_STATE.REACHED_END) {
                if (displayLoop) {
                    mVideoPlayerHelper[t].play(0);
                } else if (!mEndReported[t]) {
                    mEndReported[t] = true;
                    // animationEnded runs on the UI thread; this thread only posts it.
                    mActivity.runOnUiThread(mActivity::animationEnded);
                }
            }
        }
    }

    private void decodeBarcode(Frame frame) {
        // While a decode is in flight, frames are drawn but not decoded.
        if (mDecoding) {
            return;
        }
        // Only the first image in the wanted format is used. If none matches, mDecoding stays
        // false and the next frame tries again.
        for (int i = 0; i < frame.getNumImages(); i++) {
            Image image = frame.getImage(i);
            if (image.getFormat() == mFrameFormat) {
                mDecoding = true;
                VuforiaImage vuforiaImage = new VuforiaImage(image);
                // The decode is started on the UI thread, because the task is created and executed
                // there.
                mActivity.runOnUiThread(() -> startDecoding(vuforiaImage));
                return;
            }
        }
    }

    private void startDecoding(VuforiaImage image) {
        // Without a SCAN_FORMATS extra the task gets an empty string.
        String formats = mActivity.getIntent().getStringExtra("SCAN_FORMATS");
        VuforiaZXingAsyncTask task = new VuforiaZXingAsyncTask(mViewfinderView, formats != null ? formats : "") {
            @Override
            protected void onPostExecute(ZxingCodeResult result) {
                // Clearing the flag before handling the result lets the next frame start a new
                // decode.
                mDecoding = false;
                onCodeDecoded(result);
            }
        };
        // Images are rotated only while the screen is in portrait.
        task.rotateImages = mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        task.execute(image);
    }

    /**
     * Runs on the UI thread. The host's listener decides what becomes of a new code, once while it
     * stays in view; without a listener every code passes.
     */
    private void onCodeDecoded(VuforiaZXingAsyncTask.ZxingCodeResult result) {
        // A code is skipped if it repeats the previous result or is already in the results.
        // Sequence A, A asks once; A, none, A asks again unless A was added.
        boolean asked = result == null || result.equals(mLastCode) || mActivity.hasResult(result);
        mLastCode = result;
        if (asked) {
            return;
        }
        IScannerServiceListener listener = ScannerService.getInstance().getScannerListener();
        // With no listener, or a null answer, the outcome is pass.
        ScannerValidationResult validation = listener != null ? listener.OnScannerData(result.value) : null;
        EScannerValidationResult outcome = validation != null ? validation.result : EScannerValidationResult.pass;
        Log.d(LOG_TAG, "Code " + result.value + ": " + outcome);
        switch (outcome) {
            case pass:
                mActivity.addResult(result);
                break;
            case error:
                // An error outcome can only come from a validation result, so validation holds the
                // title and message here.
                mActivity.showError(validation.ErrorTitle, validation.ErrorMessage);
                break;
            case terminate:
                // setResults runs before finish, so the result is in place when the screen closes.
                mActivity.setResults();
                mActivity.finish();
                break;
            // Any other outcome leaves the code unhandled. It is not asked about again while it
            // stays in view.
            default:
                break;
        }
    }

    private void renderTargets(State state) {
        boolean tracked = state.getNumTrackableResults() > 0;
        // With cloud recognition, the finder stops while a target is tracked and restarts once
        // tracking is lost.
        if (mActivity.mVuforiaCloudRecognitionTag) {
            if (tracked) {
                mActivity.stopFinderIfStarted();
            } else if (mWasTracked) {
                mActivity.startFinderIfStopped();
            }
        }
        mWasTracked = tracked;
        if (!tracked) {
            return;
        }

        // Only the first tracked result is drawn, and it always uses slot 0's size, video and
        // transform.
        TrackableResult result = state.getTrackableResult(0);
        targetPositiveDimensions[0].setData(result.getTrackable().getSize().getData());
        float[] size = targetPositiveDimensions[0].getData();
        float[] mvp = new float[16];
        // mvp is the projection times the pose, then scaled by the target's absolute width and
        // height. A 0.2 by 0.3 target puts the quad's corners at x ±0.1 and y ±0.15.
        Matrix.multiplyMM(mvp, 0, mProjection, 0, poseToGL(result.getPose().getData()), 0);
        Matrix.scaleM(mvp, 0, Math.abs(size[0]), Math.abs(size[1]), 1f);

        VideoPlayerHelper helper = mVideoPlayerHelper[0];
        // A ready video starts at the requested position. The status is read again below, so a
        // video started here is drawn in this same frame.
        if (helper.getStatus() == VideoPlayerHelper.MEDIA_STATE.READY) {
            helper.play(mSeekPosition[0]);
        }
        if (helper.getStatus() == VideoPlayerHelper.MEDIA_STATE.PLAYING) {
            drawQuad(mVideoProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, videoPlaybackTextureID[0], mvp, mVideoTransform[0]);
        }

        synchronized (mTextures) {
            for (Texture texture : mTextures) {
                // An ID of 0 means the texture has not been uploaded yet. Uploading happens here,
                // on the GL thread, because setTextureWithPath may run elsewhere.
                if (texture.mTextureID[0] == 0) {
                    upload(texture);
                }
                // All images share the video's mvp and are drawn after it, each later image over
                // the earlier ones.
                drawQuad(mImageProgram, GLES20.GL_TEXTURE_2D, texture.mTextureID[0], mvp, mIdentity);
            }
            // A frame has no end: it counts as ended once it is drawn on the target.
            if (!mTextures.isEmpty() && !mFrameEnded) {
                // setTextureWithPath clears the flag, so each added image brings one more report.
                mFrameEnded = true;
                mActivity.runOnUiThread(mActivity::animationEnded);
            }
        }
    }

    /** Loads an image file, drawn over the tracked target from the next frame on. */
    public void setTextureWithPath(String path) {
        // The file is decoded outside the lock. If decoding fails, nothing is added.
        Texture texture = Texture.loadTextureFromFile(path);
        if (texture != null) {
            synchronized (mTextures) {
                mTextures.add(texture);
                mFrameEnded = false;
            }
        }
    }

    /**
     * glDeleteTextures needs the GL context current, so uploaded textures are freed only when this
     * runs on the GL thread.
     */
    public void deleteAllTextures() {
        synchronized (mTextures) {
            for (Texture texture : mTextures) {
                if (texture.mTextureID[0] != 0) {
                    GLES20.glDeleteTextures(1, texture.mTextureID, 0);
                }
            }
            mTextures.clear();
        }
    }

    /**
     * Stores the request only. loadVideo passes it to the player later.
     */
    public void requestLoad(int target, String movieName, int seekPosition, boolean playImmediately) {
        mMovieName[target] = movieName;
        mSeekPosition[target] = seekPosition;
        mPlayNow[target] = playImmediately;
    }

    public void loadVideo(int target) {
        // Clearing the flag lets the new video report its end once.
        mEndReported[target] = false;
        mVideoPlayerHelper[target].load(mMovieName[target], mPlayNow[target], mSeekPosition[target]);
    }

    private static void upload(Texture texture) {
        GLES20.glGenTextures(1, texture.mTextureID, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.mTextureID[0]);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Texture holds bytes in R, G, B, A order, which matches GL_RGBA with GL_UNSIGNED_BYTE.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, texture.mWidth, texture.mHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, texture.mData);
    }

    /**
     * Attribute and uniform locations are looked up on every draw. Texture unit 0 carries the
     * image or video.
     */
    private void drawQuad(int program, int textureTarget, int textureId, float[] mvp, float[] texMatrix) {
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "vertexPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "vertexTexCoord");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mQuad);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mQuadTex);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "tex"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "mvpMatrix"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "texMatrix"), 1, false, texMatrix, 0);
        // Four strip vertices give the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    /** A 3x4 pose, row after row, as a column-major GL matrix. */
    private static float[] poseToGL(float[] pose) {
        // pose[row * 4 + column] goes to matrix[column * 4 + row]. The x translation pose[3] lands
        // in matrix[12]. The bottom row stays 0, 0, 0 from the new array, with matrix[15] set to
        // 1.
        float[] matrix = new float[16];
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 4; column++) {
                matrix[column * 4 + row] = pose[row * 4 + column];
            }
        }
        matrix[15] = 1f;
        return matrix;
    }

    private static int createProgram(String fragmentShader) {
        // Both shaders are compiled and attached before linking, and the program handle is
        // returned as it is.
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(program);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // 4 bytes per float in native order. The position is reset to 0 so GL reads from the first
        // value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
