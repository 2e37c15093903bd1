// Stand-in for a Sceneform scene node: it keeps its children; nothing is drawn here, so its scale
// and rotation go nowhere.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableInstance;

public class Node extends NodeParent {

    public void setWorldScale(Vector3 scale) {
    }

    public void setLocalRotation(Quaternion rotation) {
    }

    /** Null for a null renderable. */
    public RenderableInstance setRenderable(Renderable renderable) {
        return renderable == null ? null : new RenderableInstance();
    }
}
