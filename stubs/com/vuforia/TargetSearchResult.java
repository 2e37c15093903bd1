// Stand-in for a Vuforia search result: a recognised target's name.
package com.vuforia;

public abstract class TargetSearchResult {
    private final String targetName;

    TargetSearchResult(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetName() {
        return targetName;
    }

    public boolean isOfType(int type) {
        return type == CloudRecoSearchResult.getClassType() && this instanceof CloudRecoSearchResult;
    }
}
