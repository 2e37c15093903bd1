// Stand-in for a Sceneform scene node: its children, scale, rotation and renderable; nothing is
// drawn here.
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableInstance;

public class Node extends NodeParent {
    private Vector3 worldScale;
    private Quaternion localRotation;
    private RenderableInstance renderableInstance;

    public void setWorldScale(Vector3 scale) {
        worldScale = scale;
    }

    public void setLocalRotation(Quaternion rotation) {
        localRotation = rotation;
    }

    /** Null for a null renderable. */
    public RenderableInstance setRenderable(Renderable renderable) {
        renderableInstance = renderable == null ? null : new RenderableInstance(renderable);
        return renderableInstance;
    }
}
