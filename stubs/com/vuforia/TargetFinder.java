// Stand-in for the Vuforia cloud recognition service. Its init succeeds with non-empty access and
// secret keys and fails without them. Each recognition run recognises the target whose metadata
// JSON file the system property vuforia.cloud.target names (the target is named after the file);
// without the property it recognises nothing. An enabled target stays tracked until cleared.
package com.vuforia;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class TargetFinder {
    public static final String TARGET_PROPERTY = "vuforia.cloud.target";
    private static final int INIT_SUCCESS = 2;
    private static final int INIT_ERROR_SERVICE_NOT_AVAILABLE = -2;
    private static final int UPDATE_NO_MATCH = 0;
    private static final int UPDATE_NO_REQUEST = 1;
    private static final int UPDATE_RESULTS_AVAILABLE = 2;
    private static final int UPDATE_ERROR_SERVICE_NOT_AVAILABLE = -4;

    private int initState;
    private boolean queryPending;
    private final List<TrackableResult> tracked = new ArrayList<>();

    public boolean startInit(String accessKey, String secretKey) {
        boolean keys = accessKey != null && !accessKey.isEmpty() && secretKey != null && !secretKey.isEmpty();
        initState = keys ? INIT_SUCCESS : INIT_ERROR_SERVICE_NOT_AVAILABLE;
        return keys;
    }

    /**
     * Init completes inside startInit in this stub, so this returns at once; in Vuforia, init runs
     * in the background and this call blocks until it ends.
     */
    public void waitUntilInitFinished() {
    }

    public int getInitState() {
        return initState;
    }

    public boolean deinit() {
        initState = 0;
        queryPending = false;
        return true;
    }

    public boolean startRecognition() {
        queryPending = initState == INIT_SUCCESS;
        return queryPending;
    }

    public boolean stop() {
        queryPending = false;
        return true;
    }

    public synchronized void clearTrackables() {
        tracked.clear();
    }

    /**
     * Reads a local file instead of querying the cloud service, and reports an unreadable file as
     * the service being unavailable.
     */
    public TargetFinderQueryResult updateQueryResults() {
        List<TargetSearchResult> results = new ArrayList<>();
        if (!queryPending) {
            return new TargetFinderQueryResult(UPDATE_NO_REQUEST, results);
        }
        queryPending = false;
        String file = System.getProperty(TARGET_PROPERTY);
        if (file == null) {
            return new TargetFinderQueryResult(UPDATE_NO_MATCH, results);
        }
        try {
            Path path = Path.of(file);
            results.add(new CloudRecoSearchResult(path.getFileName().toString().replaceFirst("\\.json$", ""),
                    Files.readString(path, StandardCharsets.UTF_8)));
            return new TargetFinderQueryResult(UPDATE_RESULTS_AVAILABLE, results);
        } catch (IOException e) {
            return new TargetFinderQueryResult(UPDATE_ERROR_SERVICE_NOT_AVAILABLE, results);
        }
    }

    public synchronized ImageTarget enableTracking(TargetSearchResult result) {
        ImageTarget target = new ImageTarget(result.getTargetName());
        tracked.add(new TrackableResult(target));
        return target;
    }

    synchronized List<TrackableResult> trackedTargets() {
        return new ArrayList<>(tracked);
    }
}
