// Stand-in for Sceneform's support check: it needs OpenGL ES 3.0, as the real renderer does.
package com.google.ar.sceneform;

import android.app.ActivityManager;
import android.content.Context;

public class Sceneform {
    public static boolean isSupported(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x30000;
    }
}
