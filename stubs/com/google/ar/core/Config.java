// Stand-in for an ARCore session config: the modes ScanManager sets and the image database.
package com.google.ar.core;

public class Config {
    /**
     * Only two plane-finding modes, unlike ARCore, which also has VERTICAL and
     * HORIZONTAL_AND_VERTICAL; the light and depth enums likewise lack ENVIRONMENTAL_HDR and
     * RAW_DEPTH_ONLY.
     */
    public enum PlaneFindingMode { DISABLED, HORIZONTAL }
    public enum FocusMode { FIXED, AUTO }
    public enum LightEstimationMode { DISABLED, AMBIENT_INTENSITY }
    public enum DepthMode { DISABLED, AUTOMATIC }
    public enum ImageStabilizationMode { OFF, EIS }

    private PlaneFindingMode planeFindingMode = PlaneFindingMode.HORIZONTAL;
    private FocusMode focusMode = FocusMode.FIXED;
    private LightEstimationMode lightEstimationMode = LightEstimationMode.AMBIENT_INTENSITY;
    private DepthMode depthMode = DepthMode.DISABLED;
    private ImageStabilizationMode imageStabilizationMode = ImageStabilizationMode.OFF;
    private AugmentedImageDatabase augmentedImageDatabase;

    public Config(Session session) {
    }

    public PlaneFindingMode getPlaneFindingMode() {
        return planeFindingMode;
    }

    public void setPlaneFindingMode(PlaneFindingMode mode) {
        planeFindingMode = mode;
    }

    public FocusMode getFocusMode() {
        return focusMode;
    }

    public void setFocusMode(FocusMode mode) {
        focusMode = mode;
    }

    public LightEstimationMode getLightEstimationMode() {
        return lightEstimationMode;
    }

    public void setLightEstimationMode(LightEstimationMode mode) {
        lightEstimationMode = mode;
    }

    public DepthMode getDepthMode() {
        return depthMode;
    }

    public void setDepthMode(DepthMode mode) {
        depthMode = mode;
    }

    public void setImageStabilizationMode(ImageStabilizationMode mode) {
        imageStabilizationMode = mode;
    }

    public AugmentedImageDatabase getAugmentedImageDatabase() {
        return augmentedImageDatabase;
    }

    public void setAugmentedImageDatabase(AugmentedImageDatabase database) {
        augmentedImageDatabase = database;
    }
}
