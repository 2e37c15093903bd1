// Stand-in for a Vuforia engine camera image: RGB888 bytes, row after row.
package com.vuforia;

import java.awt.image.BufferedImage;
import java.nio.ByteBuffer;

public class Image {
    static final int RGB888 = 2;

    private final int width;
    private final int height;
    private final ByteBuffer pixels;

    Image(BufferedImage picture) {
        width = picture.getWidth();
        height = picture.getHeight();
        pixels = ByteBuffer.allocate(width * height * 3);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int rgb = picture.getRGB(x, y);
                pixels.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb);
            }
        }
        pixels.rewind();
    }

    /**
     * Always RGB888 here, while Vuforia's camera images can also come in other formats, such as
     * RGB565 or grayscale.
     */
    public int getFormat() {
        return RGB888;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStride() {
        return width * 3;
    }

    public ByteBuffer getPixels() {
        return pixels.duplicate();
    }
}
