// Stand-in for Sceneform's node held at an ARCore anchor.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;

public class AnchorNode extends Node {
    public AnchorNode(Anchor anchor) {
    }
}
