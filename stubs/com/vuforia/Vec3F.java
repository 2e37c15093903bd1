// Stand-in for the Vuforia engine's three-float vector.
package com.vuforia;

public class Vec3F {
    private final float[] data = new float[3];

    public void setData(float[] values) {
        System.arraycopy(values, 0, data, 0, 3);
    }

    public float[] getData() {
        return data.clone();
    }
}
