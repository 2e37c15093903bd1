// Stand-in for an ARCore session, which needs a device: it keeps the config it was given; there
// is no camera to resume, and no image stabilization.
package com.google.ar.core;

import android.content.Context;

import com.google.ar.core.exceptions.CameraNotAvailableException;

public class Session {
    private Config config = new Config(this);

    public Session(Context context) {
    }

    public void configure(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    public boolean isImageStabilizationModeSupported(Config.ImageStabilizationMode mode) {
        return mode == Config.ImageStabilizationMode.OFF;
    }

    public void resume() throws CameraNotAvailableException {
    }

    public void pause() {
    }
}
