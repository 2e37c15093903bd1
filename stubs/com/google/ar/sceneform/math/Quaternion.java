// Stand-in for Sceneform's rotation quaternion.
package com.google.ar.sceneform.math;

public class Quaternion {

    public static Quaternion axisAngle(Vector3 axis, float degrees) {
        return new Quaternion();
    }
}
