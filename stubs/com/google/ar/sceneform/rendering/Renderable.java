// Stand-in for a Sceneform renderable; nothing is drawn here, so it casts and receives no shadows.
package com.google.ar.sceneform.rendering;

public class Renderable {

    public void setShadowCaster(boolean caster) {
    }

    public void setShadowReceiver(boolean receiver) {
    }
}
