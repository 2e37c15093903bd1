// Stand-in for Sceneform's vector.
package com.google.ar.sceneform.math;

public class Vector3 {

    /**
     * Ignores its arguments; Sceneform's Vector3 keeps them in fields x, y and z.
     */
    public Vector3(float x, float y, float z) {
    }

    public static Vector3 zero() {
        return new Vector3(0, 0, 0);
    }
}
