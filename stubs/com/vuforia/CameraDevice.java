// Stand-in for the Vuforia engine's camera device: it "captures" the image file that the system
// property vuforia.camera.image names, read with javax.imageio, as RGB888. Without the property
// the frames carry no image; a file that cannot be read makes start() fail.
package com.vuforia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

public class CameraDevice {
    public static final String IMAGE_PROPERTY = "vuforia.camera.image";
    private static final CameraDevice instance = new CameraDevice();

    private boolean started;
    private boolean torch;
    private int focusMode;
    private long frames;

    public static CameraDevice getInstance() {
        return instance;
    }

    public boolean init() {
        return true;
    }

    public boolean start() {
        String path = System.getProperty(IMAGE_PROPERTY);
        started = path == null || read(path) != null;
        return started;
    }

    public boolean stop() {
        started = false;
        torch = false;
        return true;
    }

    public boolean deinit() {
        return true;
    }

    public boolean setFlashTorchMode(boolean on) {
        torch = on && started;
        return torch == on;
    }

    public boolean setFocusMode(int mode) {
        focusMode = mode;
        return started;
    }

    Frame capture(int formats) {
        String path = System.getProperty(IMAGE_PROPERTY);
        BufferedImage picture = started && path != null && (formats & Image.RGB888) != 0 ? read(path) : null;
        frames++;
        return new Frame(frames / 30.0, picture == null ? List.of() : List.of(new Image(picture)));
    }

    private static BufferedImage read(String path) {
        try {
            return ImageIO.read(new File(path));
        } catch (IOException e) {
            return null;
        }
    }
}
