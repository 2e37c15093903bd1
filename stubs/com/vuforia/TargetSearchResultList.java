// Stand-in for the Vuforia engine's list of search results.
package com.vuforia;

import java.util.List;

public class TargetSearchResultList {
    private final List<TargetSearchResult> results;

    TargetSearchResultList(List<TargetSearchResult> results) {
        this.results = results;
    }

    public boolean empty() {
        return results.isEmpty();
    }

    public TargetSearchResult at(int index) {
        return results.get(index);
    }
}
