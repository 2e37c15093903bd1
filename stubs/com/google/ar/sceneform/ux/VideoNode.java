// Stand-in for Sceneform's video node, with the listener interfaces a host implements.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

public class VideoNode extends Node {

    public interface Listener {
        void onCreated(VideoNode node);

        void onError(Throwable throwable);
    }

    public interface OnCreateListener {
        void onError(Throwable throwable);
    }
}
