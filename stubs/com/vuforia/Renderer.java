// Stand-in for the Vuforia engine's renderer: begin() runs one engine update; there is no camera
// background to draw here.
package com.vuforia;

public class Renderer {
    private static final Renderer instance = new Renderer();

    public static Renderer getInstance() {
        return instance;
    }

    public State begin() {
        return Vuforia.update();
    }

    public void drawVideoBackground() {
    }

    public void end() {
    }
}
