// Stand-in for the Vuforia engine's object tracker, which owns the cloud target finder.
package com.vuforia;

public class ObjectTracker extends Tracker {
    private final TargetFinder targetFinder = new TargetFinder();

    public static int getClassType() {
        return 1;
    }

    public TargetFinder getTargetFinder() {
        return targetFinder;
    }
}
