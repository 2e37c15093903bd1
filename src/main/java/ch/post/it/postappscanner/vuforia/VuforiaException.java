package ch.post.it.postappscanner.vuforia;

/**
 * A failure of the Vuforia session, with a text for the user.
 */
public class VuforiaException extends Exception {

    private final String mString;

    public VuforiaException(String description) {
        super(description);
        mString = description;
    }

    public String getString() {
        return mString;
    }
}
