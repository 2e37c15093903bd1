// Stand-in for a Vuforia engine frame: the camera images of one update and its time in seconds.
package com.vuforia;

import java.util.List;

public class Frame {
    private final double timeStamp;
    private final List<Image> images;

    Frame(double timeStamp, List<Image> images) {
        this.timeStamp = timeStamp;
        this.images = images;
    }

    public double getTimeStamp() {
        return timeStamp;
    }

    public int getNumImages() {
        return images.size();
    }

    public Image getImage(int index) {
        return images.get(index);
    }
}
