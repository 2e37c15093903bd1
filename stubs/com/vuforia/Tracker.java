// Stand-in for a Vuforia engine tracker.
package com.vuforia;

public abstract class Tracker {
    private boolean active;

    public boolean start() {
        active = true;
        return true;
    }

    public void stop() {
        active = false;
    }

    boolean isActive() {
        return active;
    }
}
