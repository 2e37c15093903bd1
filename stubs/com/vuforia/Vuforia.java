// Stand-in for the Vuforia engine, which is not served here: its licence check always refuses, so
// init never succeeds. Each update snapshots the camera device and the tracked cloud targets.
package com.vuforia;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Vuforia {
    public static final int GL_20 = 1;

    public static final int INIT_ERROR = -1;
    public static final int INIT_DEVICE_NOT_SUPPORTED = -2;
    public static final int INIT_NO_CAMERA_ACCESS = -3;
    public static final int INIT_LICENSE_ERROR_MISSING_KEY = -4;
    public static final int INIT_LICENSE_ERROR_INVALID_KEY = -5;
    public static final int INIT_LICENSE_ERROR_NO_NETWORK_PERMANENT = -6;
    public static final int INIT_LICENSE_ERROR_NO_NETWORK_TRANSIENT = -7;
    public static final int INIT_LICENSE_ERROR_CANCELED_KEY = -8;
    public static final int INIT_LICENSE_ERROR_PRODUCT_TYPE_MISMATCH = -9;

    private static String licenseKey;
    private static int frameFormat;
    private static final List<UpdateCallbackInterface> callbacks = new CopyOnWriteArrayList<>();

    public static void setInitParameters(Activity activity, int flags, String key) {
        licenseKey = key;
    }

    /** The licence check refuses every key: a missing one as missing, any other as invalid. */
    public static int init() {
        return licenseKey == null || licenseKey.isEmpty() ? INIT_LICENSE_ERROR_MISSING_KEY : INIT_LICENSE_ERROR_INVALID_KEY;
    }

    public static void deinit() {
        callbacks.clear();
        frameFormat = 0;
    }

    public static boolean requiresAlpha() {
        return false;
    }

    public static boolean setFrameFormat(int format, boolean enabled) {
        frameFormat = enabled ? frameFormat | format : frameFormat & ~format;
        return true;
    }

    public static void registerCallback(UpdateCallbackInterface callback) {
        callbacks.add(callback);
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static void onSurfaceCreated() {
    }

    public static void onSurfaceChanged(int width, int height) {
    }

    /** One engine update: a new state, handed to every registered callback. */
    static State update() {
        ObjectTracker tracker = (ObjectTracker) TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
        State state = new State(CameraDevice.getInstance().capture(frameFormat),
                tracker != null && tracker.isActive() ? tracker.getTargetFinder().trackedTargets() : List.of());
        for (UpdateCallbackInterface callback : callbacks) {
            callback.Vuforia_onUpdate(state);
        }
        return state;
    }
}
