// Stand-in for Sceneform's shape factory.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.math.Vector3;

public class ShapeFactory {
    /**
     * Ignores all arguments and returns an empty renderable, unlike Sceneform, which builds a
     * cube.
     */
    public static ModelRenderable makeCube(Vector3 size, Vector3 center, Material material) {
        return new ModelRenderable();
    }
}
