// Stand-in for an image ARCore tracks. The engine detects no images here, so whoever plays its
// part creates one with a name, a tracking state and a method; its physical size is unknown (1 m).
package com.google.ar.core;

public class AugmentedImage {
    public enum TrackingMethod { NOT_TRACKING, FULL_TRACKING, LAST_KNOWN_POSE }

    private final String name;
    private final TrackingState trackingState;
    private final TrackingMethod trackingMethod;

    public AugmentedImage(String name, TrackingState trackingState, TrackingMethod trackingMethod) {
        this.name = name;
        this.trackingState = trackingState;
        this.trackingMethod = trackingMethod;
    }

    public String getName() {
        return name;
    }

    public TrackingState getTrackingState() {
        return trackingState;
    }

    public TrackingMethod getTrackingMethod() {
        return trackingMethod;
    }

    public Pose getCenterPose() {
        return new Pose();
    }

    public Anchor createAnchor(Pose pose) {
        return new Anchor(pose);
    }

    public float getExtentX() {
        return 1f;
    }

    public float getExtentZ() {
        return 1f;
    }
}
