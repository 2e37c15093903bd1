// Stand-in for Sceneform's node parent: it keeps its children.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class NodeParent {
    private final List<Node> children = new ArrayList<>();

    public void addChild(Node child) {
        children.add(child);
    }

    public void removeChild(Node child) {
        children.remove(child);
    }

    /** A read-only view of the live list, so it changes as children are added or removed. */
    public List<Node> getChildren() {
        return Collections.unmodifiableList(children);
    }
}
