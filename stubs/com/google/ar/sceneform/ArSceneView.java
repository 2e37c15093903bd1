// Stand-in for Sceneform's AR view, which draws nothing here: it keeps the session and the scene.
package com.google.ar.sceneform;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.ar.core.Session;

public class ArSceneView extends FrameLayout {
    private final Scene scene = new Scene();
    private Session session;

    public ArSceneView(Context context) {
        super(context);
    }

    public Session getSession() {
        return session;
    }

    public void setSession(Session session) {
        this.session = session;
    }

    public Scene getScene() {
        return scene;
    }
}
