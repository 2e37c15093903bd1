// Stand-in for a Sceneform gesture, with the listener interface a host implements.
package com.google.ar.sceneform.ux;

public abstract class BaseGesture {

    public interface OnGestureEventListener {
        void onUpdated(BaseGesture gesture);

        void onFinished(BaseGesture gesture);
    }
}
