package ch.post.it.imagescanner;

import com.google.ar.sceneform.ux.ArFragment;

/**
 * The AR fragment of a scan screen; it tells its listener each time it has resumed.
 */
public class ImageScannerArFragment extends ArFragment
{

    public interface OnArFragmentResumeListener
    {
        void onArFragmentResume(ImageScannerArFragment imageScannerArFragment);
    }

    private OnArFragmentResumeListener onArFragmentResumeListener;

    public void setOnArFragmentResumeListener(OnArFragmentResumeListener listener)
    {
        onArFragmentResumeListener = listener;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (onArFragmentResumeListener != null)
        {
            onArFragmentResumeListener.onArFragmentResume(this);
        }
    }
}
