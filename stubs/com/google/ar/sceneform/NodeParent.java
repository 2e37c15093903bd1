// Stand-in for Sceneform's node parent: it keeps its children.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public abstract class NodeParent {
    private final List<Node> children = new ArrayList<>();

    public void addChild(Node child) {
        children.add(child);
    }

    public void removeChild(Node child) {
        children.remove(child);
    }

    /** A copy, so that a caller may remove children while it walks them. */
    public List<Node> getChildren() {
        return new ArrayList<>(children);
    }
}
