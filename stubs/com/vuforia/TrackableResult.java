// Stand-in for a Vuforia tracking result: the target, two units in front of the camera (GL axes), facing it.
package com.vuforia;

public class TrackableResult {
    private final ImageTarget trackable;

    TrackableResult(ImageTarget trackable) {
        this.trackable = trackable;
    }

    public ImageTarget getTrackable() {
        return trackable;
    }

    public Matrix34F getPose() {
        return new Matrix34F(new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, -2});
    }
}
