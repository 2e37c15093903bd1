/*
 * Shows or hides a loading view on the thread that handles its messages, chosen by the message's
 * what code. It holds the activity weakly and ignores messages once the activity is gone.
 * mLoadingDialogContainer must be set before any show or hide message arrives.
 */
package ch.post.it.postappscanner.vuforia;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

// Helper class for showing and hiding the loading dialog
public final class LoadingDialogHandler extends Handler {
    private final WeakReference<Activity> mActivity;

    // Constants for Hiding/Showing Loading dialog
    public static final int HIDE_LOADING_DIALOG = 0;
    public static final int SHOW_LOADING_DIALOG = 1;

    // Container for the loading dialog view
    public View mLoadingDialogContainer;



    public LoadingDialogHandler(Activity activity) {

        mActivity= new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg)
    {
        // Stop if the activity has been collected, so no view of a finished screen is touched.
        Activity activity= mActivity.get();
        if (activity == null)
        {
            return;
        }

        if (msg.what == SHOW_LOADING_DIALOG)
        {
            mLoadingDialogContainer.setVisibility(View.VISIBLE);
        }
        else if (msg.what == HIDE_LOADING_DIALOG)
        {
            mLoadingDialogContainer.setVisibility(View.GONE);
        }
    }
}
