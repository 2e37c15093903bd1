// Stand-in for the Vuforia engine state of one update: its frame and the tracked targets.
package com.vuforia;

import java.util.List;

public class State {
    private final Frame frame;
    private final List<TrackableResult> results;

    State(Frame frame, List<TrackableResult> results) {
        this.frame = frame;
        this.results = results;
    }

    public Frame getFrame() {
        return frame;
    }

    public int getNumTrackableResults() {
        return results.size();
    }

    public TrackableResult getTrackableResult(int index) {
        return results.get(index);
    }
}
