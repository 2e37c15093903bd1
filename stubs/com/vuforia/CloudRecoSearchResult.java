// Stand-in for a Vuforia cloud recognition result: the target's name and its metadata text.
package com.vuforia;

public class CloudRecoSearchResult extends TargetSearchResult {
    private final String metaData;

    CloudRecoSearchResult(String targetName, String metaData) {
        super(targetName);
        this.metaData = metaData;
    }

    public static int getClassType() {
        return 2;
    }

    public String getMetaData() {
        return metaData;
    }

    /** Every recognised target here can be tracked. */
    public int getTrackingRating() {
        return 1;
    }
}
