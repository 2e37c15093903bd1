package ch.post.it.postappscanner.vuforia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import ch.post.it.postappscanner.utils.EScannerValidationResult;
import ch.post.it.postappscanner.utils.IScannerServiceListener;
import ch.post.it.postappscanner.utils.ScannerService;
import ch.post.it.postappscanner.utils.ScannerValidationResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vuforia.CameraDevice;
import com.vuforia.Vuforia;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Does a host app's part under Robolectric and prints what comes back. Run it with
 * mvn -q test -Dtest=HostAppExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

  @Test
  public void scanner() throws Exception {
    // The host's listener: it accepts every code.
    ScannerService.getInstance().setScannerListener(new IScannerServiceListener() {
      public ScannerValidationResult OnScannerData(String data) {
        System.out.println("listener asked about: " + data);
        ScannerValidationResult result = new ScannerValidationResult();
        result.result = EScannerValidationResult.pass;
        return result;
      }

      public void OnScannerTappedProceedButton() {
        System.out.println("listener heard the proceed button");
      }
    });

    // The camera stand-in looks at a QR code.
    BitMatrix matrix = new QRCodeWriter().encode("98.12345.67890", BarcodeFormat.QR_CODE, 200, 200);
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 200; y++) {
      for (int x = 0; x < 200; x++) {
        image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
      }
    }
    File code = File.createTempFile("code", ".png");
    ImageIO.write(image, "png", code);
    System.setProperty(CameraDevice.IMAGE_PROPERTY, code.getPath());

    Intent intent = new Intent()
        .putExtra(VuforiaCaptureActivity.LICENSE_KEY, "the host's key")
        .putExtra(VuforiaCaptureActivity.ACCESS_KEY, "access")
        .putExtra(VuforiaCaptureActivity.SECRET_KEY, "secret")
        .putExtra(VuforiaCaptureActivity.LANGUAGE, "en")
        .putExtra(VuforiaCaptureActivity.SCANNER_TITLE, "Scan a parcel");
    VuforiaCaptureActivity activity = Robolectric.buildActivity(VuforiaCaptureActivity.class, intent).setup().get();
    while (ShadowAlertDialog.getLatestAlertDialog() == null) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    System.out.println("engine licence: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

    // Behind the licence check: what the session and the GL thread do after a licensed init.
    activity.doInitTrackers();
    activity.doLoadTrackersData();
    Vuforia.registerCallback(activity.mVuforiaCaptureSession);
    activity.onInitARDone(null);
    VuforiaCaptureRenderer renderer = ReflectionHelpers.getField(activity, "mRenderer");
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 480, 800);
    for (int frame = 0; frame < 500 && !activity.isFinishing(); frame++) {
      renderer.onDrawFrame(null);
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }

    Intent result = shadowOf(activity).getResultIntent();
    System.out.println("SCAN_RESULTS: " + result.getStringArrayListExtra("SCAN_RESULTS"));
    System.out.println("SCAN_RESULT_FORMAT: " + result.getStringExtra("SCAN_RESULT_FORMAT"));
  }
}
