// Stand-in for Sceneform's hold on the Filament engine.
package com.google.ar.sceneform.rendering;

import com.google.android.filament.Engine;

public class EngineInstance {
    private static final EngineInstance instance = new EngineInstance();
    /**
     * An empty engine; Sceneform's renders with Filament.
     */
    private final Engine engine = new Engine();

    public static EngineInstance getEngine() {
        return instance;
    }

    public Engine getFilamentEngine() {
        return engine;
    }
}
