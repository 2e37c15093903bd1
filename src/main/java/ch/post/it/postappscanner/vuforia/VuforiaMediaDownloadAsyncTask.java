package ch.post.it.postappscanner.vuforia;

import android.content.Context;
import android.os.AsyncTask;

import ch.post.it.postappscanner.utils.Log;
import ch.post.it.postappscanner.vuforia.metadata.VuforiaAction;
import ch.post.it.postappscanner.vuforia.metadata.VuforiaMetadataUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Downloads the media of an action, in the screen's language, into the app's cache folder. A file
 * younger than the cache duration is reused. The result is the local path, or null when the
 * download fails.
 */
public class VuforiaMediaDownloadAsyncTask extends AsyncTask<VuforiaAction, Void, String> {
    private static final String LOG_TAG = "VuforiaMediaDownload";

    private final File mCacheDir;
    private final String mLanguage;
    private final int mCacheDurationMinutes;

    public VuforiaMediaDownloadAsyncTask(Context context, String language, int cacheDurationMinutes) {
        mCacheDir = context.getCacheDir();
        mLanguage = language;
        mCacheDurationMinutes = cacheDurationMinutes;
    }

    @Override
    protected String doInBackground(VuforiaAction... actions) {
        String url = VuforiaMetadataUtils.extractUrl(actions[0], mLanguage);
        try {
            URL source = new URL(url);
            File file = new File(mCacheDir, Integer.toHexString(url.hashCode()) + "-" + new File(source.getPath()).getName());
            if (file.exists() && System.currentTimeMillis() - file.lastModified() < mCacheDurationMinutes * 60 * 1000L) {
                Log.d(LOG_TAG, "Reusing " + file);
                return file.getAbsolutePath();
            }
            try (InputStream input = source.openStream()) {
                Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                file.delete(); // a partial file must not be reused as cached
                throw e;
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(LOG_TAG, "Download of " + url + " failed: " + e);
            return null;
        }
    }
}
