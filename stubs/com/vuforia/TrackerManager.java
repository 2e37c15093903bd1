// Stand-in for the Vuforia engine's tracker manager: one tracker of each type at most.
package com.vuforia;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrackerManager {
    private static final TrackerManager instance = new TrackerManager();
    private final Map<Integer, Tracker> trackers = new ConcurrentHashMap<>();

    public static TrackerManager getInstance() {
        return instance;
    }

    /** Null when a tracker of that type exists already. */
    public Tracker initTracker(int type) {
        if (trackers.containsKey(type)) {
            return null;
        }
        Tracker tracker = new ObjectTracker();
        trackers.put(type, tracker);
        return tracker;
    }

    public Tracker getTracker(int type) {
        return trackers.get(type);
    }

    public boolean deinitTracker(int type) {
        return trackers.remove(type) != null;
    }
}
