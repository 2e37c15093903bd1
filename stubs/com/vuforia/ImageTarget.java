// Stand-in for a Vuforia image target; here every target is a unit square.
package com.vuforia;

public class ImageTarget {
    private final String name;

    ImageTarget(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Vec3F getSize() {
        Vec3F size = new Vec3F();
        size.setData(new float[] {1, 1, 0});
        return size;
    }
}
