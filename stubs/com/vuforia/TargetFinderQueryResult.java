// Stand-in for the answer of one Vuforia cloud recognition query: a status and its results.
package com.vuforia;

import java.util.List;

public class TargetFinderQueryResult {
    private final int status;
    private final TargetSearchResultList results;

    TargetFinderQueryResult(int status, List<TargetSearchResult> results) {
        this.status = status;
        this.results = new TargetSearchResultList(results);
    }

    public int getStatus() {
        return status;
    }

    public TargetSearchResultList getResults() {
        return results;
    }
}
