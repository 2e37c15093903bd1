/*
 * Brings the Vuforia engine, the camera and the activity's trackers up and down, and passes engine
 * updates to the activity. initAR applies the orientation and starts a background task that sets
 * the init parameters, calls Vuforia.init until it finishes or fails, then asks the activity to
 * initialise and load its trackers; back on the UI thread the task registers this object for
 * updates only on success and always reports to onInitARDone. setVuforiaCaptureSession must run
 * before initAR, because the task and every later call read mActivity and mLicenseKey. After
 * startAR, resumeAR and pauseAR restart and stop the camera around the engine's own resume and
 * pause, and stopAR tears everything down in the reverse order of setup.
 */
package ch.post.it.postappscanner.vuforia;

import android.os.AsyncTask;
import android.util.DisplayMetrics;

import ch.post.it.postappscanner.utils.Log;

import com.vuforia.CameraDevice;
import com.vuforia.State;
import com.vuforia.UpdateCallbackInterface;
import com.vuforia.Vuforia;

/**
 * Brings the Vuforia engine, the camera and the trackers of a VuforiaCaptureActivity up and down,
 * and hands each engine update to the activity.
 */
public class VuforiaCaptureSession implements UpdateCallbackInterface {

    private static final String LOG_TAG = "VuforiaCaptureSession";

    /**
     * The activity whose tracker hooks and callbacks this session calls. initAR applies the
     * orientation to its own argument, but the task and all later calls use this field.
     */
    private VuforiaCaptureActivity mActivity;
    private String mLicenseKey;
    /**
     * True from a successful startAR until stopAR. resumeAR and pauseAR check it so the camera is
     * only touched once startAR has got it running; a pause before startAR leaves the camera
     * alone.
     */
    private boolean mStarted = false;

    public void setVuforiaCaptureSession(VuforiaCaptureActivity activity, String licenseKey) {
        mActivity = activity;
        mLicenseKey = licenseKey;
    }

    /**
     * Applies the orientation the activity asked for, then initialises the engine and the trackers
     * off the UI thread. onInitARDone reports the outcome on the UI thread.
     */
    public void initAR(VuforiaCaptureActivity activity, int screenOrientation) {
        activity.setRequestedOrientation(screenOrientation);
        new InitTask().execute();
    }

    /**
     * The result is the failure, or null on success, so onPostExecute can tell the two cases apart
     * with one value.
     */
    private class InitTask extends AsyncTask<Void, Void, VuforiaException> {
        @Override
        protected VuforiaException doInBackground(Void... params) {
            // Selects OpenGL ES 2.0 rendering and passes the licence key; this must happen before
            // the first Vuforia.init call below.
            Vuforia.setInitParameters(mActivity, Vuforia.GL_20, mLicenseKey);
            int progress;
            // Vuforia.init returns a progress value. The loop repeats until it reaches 100, turns
            // negative, or the task is cancelled; for example, returns of 30, 70 and 100 take
            // three passes.
            do {
                progress = Vuforia.init();
            } while (!isCancelled() && progress >= 0 && progress < 100);

            // A negative progress value is an error code, which getInitErrorString turns into the
            // user's text.
            if (progress < 0) {
                return new VuforiaException(getInitErrorString(progress));
            }
            // Trackers are initialised before their data is loaded. A false from either step ends
            // init with that step's message, and loading is not tried when initialisation failed.
            if (!mActivity.doInitTrackers()) {
                return new VuforiaException("Failed to initialize the trackers.");
            }
            if (!mActivity.doLoadTrackersData()) {
                return new VuforiaException("Failed to load the tracker data.");
            }
            return null;
        }

        @Override
        protected void onPostExecute(VuforiaException e) {
            // Updates are wired up only after the trackers have loaded. On failure the activity
            // gets the exception with no callback registered.
            if (e == null) {
                Vuforia.registerCallback(VuforiaCaptureSession.this);
            }
            mActivity.onInitARDone(e);
        }
    }

    /**
     * Maps the engine's init codes to user text. Any code not listed falls to the generic message.
     */
    private static String getInitErrorString(int code) {
        switch (code) {
            case Vuforia.INIT_DEVICE_NOT_SUPPORTED:
                return "Failed to initialize Vuforia because this device is not supported.";
            case Vuforia.INIT_NO_CAMERA_ACCESS:
                return "Failed to initialize Vuforia because the camera cannot be accessed.";
            case Vuforia.INIT_LICENSE_ERROR_MISSING_KEY:
                return "Vuforia licence key is missing.";
            case Vuforia.INIT_LICENSE_ERROR_INVALID_KEY:
                return "Invalid Vuforia licence key.";
            case Vuforia.INIT_LICENSE_ERROR_NO_NETWORK_PERMANENT:
                return "Unable to verify the Vuforia licence key: no network.";
            case Vuforia.INIT_LICENSE_ERROR_NO_NETWORK_TRANSIENT:
                return "Unable to verify the Vuforia licence key: the network is not available right now.";
            case Vuforia.INIT_LICENSE_ERROR_CANCELED_KEY:
                return "The Vuforia licence key has been cancelled.";
            case Vuforia.INIT_LICENSE_ERROR_PRODUCT_TYPE_MISMATCH:
                return "The Vuforia licence key is not for this product type.";
            default:
                return "Failed to initialize Vuforia.";
        }
    }

    @Override
    public void Vuforia_onUpdate(State state) {
        mActivity.onVuforiaUpdate(state);
    }

    public void startAR() throws VuforiaException {
        // The camera starts before the trackers. If the camera throws, the trackers are not
        // started and mStarted stays false, so a later pause or resume will not touch the camera.
        startCamera();
        mActivity.doStartTrackers();
        mStarted = true;
    }

    private void startCamera() throws VuforiaException {
        // Because of the short-circuit, start is not tried when init fails. Either failure raises
        // the same exception.
        if (!CameraDevice.getInstance().init() || !CameraDevice.getInstance().start()) {
            throw new VuforiaException("Unable to start the camera device.");
        }
    }

    private void stopCamera() {
        // Stops the camera before deinit, which reverses the order used in startCamera.
        CameraDevice.getInstance().stop();
        CameraDevice.getInstance().deinit();
    }

    public void resumeAR() throws VuforiaException {
        // The engine resumes before the camera restarts, and the camera restarts only if startAR
        // succeeded.
        Vuforia.onResume();
        if (mStarted) {
            startCamera();
        }
    }

    /**
     * The camera stops before the engine pauses, which reverses resumeAR.
     */
    public void pauseAR() throws VuforiaException {
        if (mStarted) {
            stopCamera();
        }
        Vuforia.onPause();
    }

    public void stopAR() throws VuforiaException {
        // Clearing the flag means later pause and resume calls leave the camera alone.
        if (mStarted) {
            stopCamera();
            mStarted = false;
        }
        mActivity.doStopTrackers();
        mActivity.deinitCloudReco();
        // Both results are kept so that tracker deinit and Vuforia.deinit still run when unloading
        // fails. The exception comes only after the full teardown.
        boolean unloaded = mActivity.doUnloadTrackersData();
        boolean deinitialized = mActivity.doDeinitTrackers();
        Vuforia.deinit();
        if (!unloaded || !deinitialized) {
            throw new VuforiaException("Failed to unload the trackers.");
        }
    }

    public void onConfigurationChanged() {
        // Takes the current display size from the activity's resources and passes it on as the
        // surface size.
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        Log.d(LOG_TAG, "Screen size " + metrics.widthPixels + "x" + metrics.heightPixels);
        onSurfaceChanged(metrics.widthPixels, metrics.heightPixels);
    }

    public void onSurfaceChanged(int width, int height) {
        Vuforia.onSurfaceChanged(width, height);
    }
}
