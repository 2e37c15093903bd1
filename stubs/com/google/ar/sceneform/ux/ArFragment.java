// Stand-in for Sceneform's AR fragment. The engine detects no images here, so nothing calls the
// augmented image update listener but whoever plays the engine's part.
package com.google.ar.sceneform.ux;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.exceptions.UnavailableException;
import com.google.ar.sceneform.ArSceneView;

public class ArFragment extends BaseArFragment {

    public interface OnAugmentedImageUpdateListener {
        void onAugmentedImageTrackingUpdate(AugmentedImage augmentedImage);
    }

    public interface OnArUnavailableListener {
        void onArUnavailableException(UnavailableException e);
    }

    public interface OnViewCreatedListener {
        void onViewCreated(ArSceneView arSceneView);
    }

    private final TransformationSystem transformationSystem = new TransformationSystem();
    private OnAugmentedImageUpdateListener onAugmentedImageUpdateListener;

    public TransformationSystem getTransformationSystem() {
        return transformationSystem;
    }

    public void setOnAugmentedImageUpdateListener(OnAugmentedImageUpdateListener listener) {
        onAugmentedImageUpdateListener = listener;
    }

    public OnAugmentedImageUpdateListener getOnAugmentedImageUpdateListener() {
        return onAugmentedImageUpdateListener;
    }
}
