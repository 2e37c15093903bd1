/*
 * Decodes barcodes from camera frames off the UI thread. The constructor turns a comma-separated
 * list of ZXing format names into the allowed formats. doInBackground then feeds each VuforiaImage
 * in turn to one MultiFormatReader and returns the first code found as a ZxingCodeResult, or null
 * if none decodes. rotateImages is read in doInBackground for every frame. saveBitmap writes a
 * frame as a PNG under external storage.
 */
package ch.post.it.postappscanner.vuforia;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

public class VuforiaZXingAsyncTask extends AsyncTask<VuforiaImage, Void, VuforiaZXingAsyncTask.ZxingCodeResult> {
    private static final String LOG_TAG = VuforiaZXingAsyncTask.class.getSimpleName();

    private final ViewfinderView mViewfinderView;
    private final List<BarcodeFormat> mCodeFormats;
    public boolean rotateImages = false;

    public VuforiaZXingAsyncTask(ViewfinderView viewfinderView, String codeFormat) {
        mViewfinderView = viewfinderView;
        mCodeFormats = new ArrayList<>();
        // Tokens are not trimmed, so "QR_CODE, EAN_13" yields " EAN_13", which valueOf rejects and
        // the loop skips; a null codeFormat throws here.
        String[] tokens = codeFormat.split(",");
        for (String token : tokens) {
            try {
                BarcodeFormat format = BarcodeFormat.valueOf(token);
                if (format != null) {
                    mCodeFormats.add(format);
                }
            } catch (IllegalArgumentException e) {
                Log.d(LOG_TAG, "Error parsing BarcodeFormat value", e);
            }
        }
    }

    @Override
    protected VuforiaZXingAsyncTask.ZxingCodeResult doInBackground(VuforiaImage... vuforiaImages) {
        MultiFormatReader decodeReader = new MultiFormatReader();

        // TRY_HARDER trades speed for accuracy, and POSSIBLE_FORMATS limits decoding to the
        // formats parsed in the constructor.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, mCodeFormats);

        // Hints are set once, so decodeWithState can reuse the same readers for every frame
        // instead of building them per image.
        decodeReader.setHints(hints);

        // Frames are tried in order and the first successful decode returns at once, so later
        // frames are not read.
        for (int i = 0; i < vuforiaImages.length; i++) {
            VuforiaImage vi = vuforiaImages[i];

            RGBLuminanceSource source = null;
            if (rotateImages) {
                // Rotated pixels are laid out with the dimensions swapped; for example, a 640x480
                // frame is passed as 480 wide and 640 high.
                source = new RGBLuminanceSource(vi.getImageHeight(), vi.getImageWidth(), vi.getRotatedPixelsAsARGBints());
            } else {
                source = new RGBLuminanceSource(vi.getImageWidth(), vi.getImageHeight(), vi.getPixelsAsARGBints());
            }
            // The luminance source is wrapped in a HybridBinarizer and a BinaryBitmap, the
            // black-and-white form the reader decodes.
            HybridBinarizer bin = new HybridBinarizer(source);
            BinaryBitmap bMap = new BinaryBitmap(bin);
            try {
                Result res = decodeReader.decodeWithState(bMap);
                if (res != null) {
                    ZxingCodeResult zcr = new ZxingCodeResult();
                    zcr.value = res.getText();
                    zcr.codeFormat = res.getBarcodeFormat();
                    return zcr;
                }
            } catch (NotFoundException nfe) {
                // no code in this image, try the next one
            } finally {
                // reset runs after every frame, success or not, so reader state from one image
                // does not carry into the next.
                decodeReader.reset();
            }
        }
        // Reached when no frame held a readable code, including when no images were passed.
        return null;
    }

    /**
     * Names each file by the current time in milliseconds plus _OK or _KO, chosen by success; any
     * exception is logged and not rethrown.
     */
    private void saveBitmap(Bitmap bitmap, boolean success) {
        try {
            String baseFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/postapp_screenshots";
            File screenshotsDir = new File(baseFolder);
            if (!screenshotsDir.exists()) {
                screenshotsDir.mkdirs();
            }
            File saveFile;
            if (success) {
                saveFile = new File(screenshotsDir, new Date().getTime() + "_OK.png");
            } else {
                saveFile = new File(screenshotsDir, new Date().getTime() + "_KO.png");
            }
            FileOutputStream fos = new FileOutputStream(saveFile);
            // PNG is lossless, so the quality argument of 85 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 85, fos);
            fos.flush();
            fos.close();
            Log.d(LOG_TAG, "Saved screenshot " + saveFile.getAbsolutePath());
        } catch (Exception ex) {
            Log.e(LOG_TAG, "Failure saving screeenshot", ex);
        }
    }

    /**
     * Holds the decoded text and its format; equals and hashCode both use exactly these two
     * fields, so results from different frames with the same code compare equal.
     */
    public class ZxingCodeResult {
        public String value;
        public BarcodeFormat codeFormat;

        @Override
        public int hashCode() {
            return Objects.hash(value, codeFormat);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ZxingCodeResult other = (ZxingCodeResult) obj;
            if (!Objects.equals(value, other.value) || !Objects.equals(codeFormat, other.codeFormat))
                return false;
            return true;
        }
    }
}
