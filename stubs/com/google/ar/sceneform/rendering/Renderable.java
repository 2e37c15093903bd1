// Stand-in for a Sceneform renderable; nothing is drawn here.
package com.google.ar.sceneform.rendering;

public class Renderable {
    private boolean shadowCaster = true;
    private boolean shadowReceiver = true;

    public void setShadowCaster(boolean caster) {
        shadowCaster = caster;
    }

    public void setShadowReceiver(boolean receiver) {
        shadowReceiver = receiver;
    }
}
