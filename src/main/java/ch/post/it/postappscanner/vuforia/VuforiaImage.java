/*
 * Copies one camera frame out of the engine's byte buffer into packed ARGB ints when the object is
 * built, so later reads no longer need the engine image. getRotatedPixelsAsARGBints builds a new
 * turned array from that copy on each call and leaves the stored pixels unchanged.
 */
package ch.post.it.postappscanner.vuforia;

import com.vuforia.Image;

import java.nio.ByteBuffer;

/**
 * A copy of one RGB888 camera image, handed out as ARGB ints for ZXing.
 */
public class VuforiaImage {
    private final int mWidth;
    private final int mHeight;
    private final int[] mPixels;

    public VuforiaImage(Image image) {
        mWidth = image.getWidth();
        mHeight = image.getHeight();
        mPixels = new int[mWidth * mHeight];
        ByteBuffer bytes = image.getPixels();
        int stride = image.getStride();
        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                // Rows may be padded, so row offsets use the stride in bytes, with 3 bytes per
                // pixel. For example, with width 2 and stride 8, pixel (1,1) starts at byte 8 + 3
                // = 11.
                int i = y * stride + x * 3;
                // Alpha is forced to opaque. The & 0xFF masks stop byte values above 127 from
                // sign-extending into the other channels.
                mPixels[y * mWidth + x] = 0xFF000000 | (bytes.get(i) & 0xFF) << 16 | (bytes.get(i + 1) & 0xFF) << 8 | (bytes.get(i + 2) & 0xFF);
            }
        }
    }

    public int getImageWidth() {
        return mWidth;
    }

    public int getImageHeight() {
        return mHeight;
    }

    public int[] getPixelsAsARGBints() {
        return mPixels;
    }

    /**
     * The image turned 90 degrees clockwise: its width is getImageHeight() and its height
     * getImageWidth().
     */
    public int[] getRotatedPixelsAsARGBints() {
        int[] rotated = new int[mPixels.length];
        for (int y = 0; y < mHeight; y++) {
            for (int x = 0; x < mWidth; x++) {
                // Source pixel (x, y) goes to row x, column height-1-y of a row that is height
                // wide. In a 3x2 image, (0,0) lands at index 0*2+1 = 1, the top-right of the
                // turned image.
                rotated[x * mHeight + (mHeight - 1 - y)] = mPixels[y * mWidth + x];
            }
        }
        return rotated;
    }
}
