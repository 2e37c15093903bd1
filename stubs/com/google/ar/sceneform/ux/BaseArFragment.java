// Stand-in for Sceneform's AR fragment base: when it resumes it creates a session and its config,
// hands them to its session configuration listener, and keeps the session in its ArSceneView.
package com.google.ar.sceneform.ux;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.sceneform.ArSceneView;

public abstract class BaseArFragment extends Fragment {

    public interface OnSessionConfigurationListener {
        void onSessionConfiguration(Session session, Config config);
    }

    private ArSceneView arSceneView;
    private OnSessionConfigurationListener onSessionConfigurationListener;

    public void setOnSessionConfigurationListener(OnSessionConfigurationListener listener) {
        onSessionConfigurationListener = listener;
    }

    public ArSceneView getArSceneView() {
        return arSceneView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arSceneView = new ArSceneView(getActivity());
        return arSceneView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The session is created at once, without the camera permission request and ARCore
        // availability check that Sceneform's fragment makes first.
        if (arSceneView.getSession() == null) {
            Session session = new Session(getActivity());
            Config config = new Config(session);
            if (onSessionConfigurationListener != null) {
                onSessionConfigurationListener.onSessionConfiguration(session, config);
            }
            session.configure(config);
            arSceneView.setSession(session);
        }
    }
}
