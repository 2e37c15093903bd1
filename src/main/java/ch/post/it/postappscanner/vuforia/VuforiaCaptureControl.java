package ch.post.it.postappscanner.vuforia;

import com.vuforia.State;

/**
 * What VuforiaCaptureSession asks of the screen while it brings the engine up and down.
 */
public interface VuforiaCaptureControl {

    boolean doInitTrackers();

    boolean doLoadTrackersData();

    boolean doStartTrackers();

    boolean doStopTrackers();

    boolean doUnloadTrackersData();

    boolean doDeinitTrackers();

    void onInitARDone(VuforiaException e);

    void onVuforiaUpdate(State state);
}
