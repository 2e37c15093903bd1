// Stand-in for an ARCore anchor: a pose held in place.
package com.google.ar.core;

public class Anchor {
    public Anchor(Pose pose) {
    }
}
