package ch.post.it.postappscanner.vuforia;

/**
 * A failure of the Vuforia session, with its code and a text for the user.
 */
public class VuforiaException extends Exception {

    public static final int INITIALIZATION_FAILURE = 0;
    public static final int TRACKERS_INITIALIZATION_FAILURE = 1;
    public static final int LOADING_TRACKERS_FAILURE = 2;
    public static final int UNLOADING_TRACKERS_FAILURE = 3;
    public static final int CAMERA_INITIALIZATION_FAILURE = 4;

    private final int mCode;
    private final String mString;

    public VuforiaException(int code, String description) {
        super(description);
        mCode = code;
        mString = description;
    }

    public int getCode() {
        return mCode;
    }

    public String getString() {
        return mString;
    }
}
