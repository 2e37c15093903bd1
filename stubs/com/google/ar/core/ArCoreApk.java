// Stand-in for ARCore's installer, which is not served here: it answers from what this device
// reports, the ARCore package installed, the AR camera feature, or neither.
package com.google.ar.core;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.function.Consumer;

public class ArCoreApk {
    public enum Availability { UNSUPPORTED_DEVICE_NOT_CAPABLE, SUPPORTED_NOT_INSTALLED, SUPPORTED_INSTALLED }

    private static final ArCoreApk instance = new ArCoreApk();

    public static ArCoreApk getInstance() {
        return instance;
    }

    public void checkAvailabilityAsync(Context context, Consumer<Availability> callback) {
        context.getMainExecutor().execute(() -> callback.accept(checkAvailability(context)));
    }

    private Availability checkAvailability(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.google.ar.core", 0);
            return Availability.SUPPORTED_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AR)
                    ? Availability.SUPPORTED_NOT_INSTALLED : Availability.UNSUPPORTED_DEVICE_NOT_CAPABLE;
        }
    }
}
