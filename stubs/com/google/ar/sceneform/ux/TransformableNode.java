// Stand-in for Sceneform's node that gestures can move.
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

public class TransformableNode extends Node {
    public TransformableNode(TransformationSystem transformationSystem) {
    }
}
