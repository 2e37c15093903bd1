/*
 * Plays a host app's part against both scanners under Robolectric and prints what comes back.
 * scanner() installs a listener that passes every code and points the camera at a generated QR
 * code image. It then starts VuforiaCaptureActivity with licence, language and title extras and
 * drives the session and the renderer by hand, frame by frame, and prints the activity's result
 * intent. imageScanner() wires a ScanManager, its delegate and an ImageScannerArFragment together
 * and registers one target. It waits for the fragment's image listener, reports a tracking update
 * itself and shuts the manager down.
 */
package ch.post.it.postappscanner.vuforia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import ch.post.it.imagescanner.IImageScannerDelegate;
import ch.post.it.imagescanner.ImageScannerArFragment;
import ch.post.it.imagescanner.ScanManager;
import ch.post.it.imagescanner.data.Action;
import ch.post.it.imagescanner.data.ActionList;
import ch.post.it.imagescanner.data.Target;
import ch.post.it.imagescanner.data.TargetList;

import ch.post.it.postappscanner.utils.EScannerValidationResult;
import ch.post.it.postappscanner.utils.IScannerServiceListener;
import ch.post.it.postappscanner.utils.ScannerService;
import ch.post.it.postappscanner.utils.ScannerValidationResult;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.TrackingState;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vuforia.CameraDevice;
import com.vuforia.Vuforia;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CompletableFuture;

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
      // The renderer calls this on the UI thread with each new decoded value. Returning pass makes
      // it add the code to the activity's results.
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
    // The 200 by 200 matrix becomes an RGB picture of the same size, one pixel per matrix cell.
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 200; y++) {
      for (int x = 0; x < 200; x++) {
        // BitMatrix.get takes the column first, then the row. A set cell becomes black (0x000000)
        // and a clear one white (0xFFFFFF).
        image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
      }
    }
    // The PNG goes to a temporary file because CameraDevice is handed a file path, not pixels.
    File code = File.createTempFile("code", ".png");
    ImageIO.write(image, "png", code);
    // The path is set as a system property before the activity is built.
    System.setProperty(CameraDevice.IMAGE_PROPERTY, code.getPath());

    // Each extra is keyed by a VuforiaCaptureActivity constant, so the names cannot drift from
    // what the activity reads.
    Intent intent = new Intent()
        .putExtra(VuforiaCaptureActivity.LICENSE_KEY, "the host's key")
        .putExtra(VuforiaCaptureActivity.ACCESS_KEY, "access")
        .putExtra(VuforiaCaptureActivity.SECRET_KEY, "secret")
        .putExtra(VuforiaCaptureActivity.LANGUAGE, "en")
        .putExtra(VuforiaCaptureActivity.SCANNER_TITLE, "Scan a parcel");
    // setup() takes the activity through create, start and resume before it is returned.
    VuforiaCaptureActivity activity = Robolectric.buildActivity(VuforiaCaptureActivity.class, intent).setup().get();
    // The main looper is idled until the licence alert shows. There is no timeout, so this loop
    // waits for as long as no dialog appears.
    while (ShadowAlertDialog.getLatestAlertDialog() == null) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    System.out.println("engine licence: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

    // Behind the licence check: what the session and the GL thread do after a licensed init.
    activity.doInitTrackers();
    // Tracker data is loaded only after doInitTrackers has run on the line above.
    activity.doLoadTrackersData();
    // The session is registered so that Vuforia's per-frame updates reach it.
    Vuforia.registerCallback(activity.mVuforiaCaptureSession);
    // A null argument reports init as done with no exception.
    activity.onInitARDone(null);
    // The renderer is a private field of the activity, so it is read by reflection.
    VuforiaCaptureRenderer renderer = ReflectionHelpers.getField(activity, "mRenderer");
    // The GL callbacks run in the order a GLSurfaceView would use: created, then changed. A 480 by
    // 800 surface gives the projection an aspect of 480/800 = 0.6.
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 480, 800);
    // The loop allows at most 500 frames and stops early once the activity is finishing, for
    // example after a terminate outcome.
    for (int frame = 0; frame < 500 && !activity.isFinishing(); frame++) {
      renderer.onDrawFrame(null);
      // Idling runs what onDrawFrame posted to the UI thread, such as starting a decode and
      // handling its result.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }

    // The listed extras hold what the activity put into its result intent.
    Intent result = shadowOf(activity).getResultIntent();
    System.out.println("SCAN_RESULTS: " + result.getStringArrayListExtra("SCAN_RESULTS"));
    System.out.println("SCAN_RESULT_FORMAT: " + result.getStringExtra("SCAN_RESULT_FORMAT"));
  }

  @Test
  public void imageScanner() throws Exception {
    // A bare Activity is enough to host the fragment and to answer the ARCore check.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // The availability is printed from a callback. The idle on the next line lets that callback
    // run.
    ScanManager.CheckArCoreAvailability(activity).thenAccept(availability -> System.out.println("ARCore: " + availability));
    shadowOf(Looper.getMainLooper()).idle();

    // The host's delegate: it prints every call and knows one action for each image.
    ScanManager scanManager = new ScanManager(activity);
    // Each callback only prints, so the output shows the order in which ScanManager calls its
    // delegate.
    scanManager.setImageScannerDelegate(new IImageScannerDelegate() {
      public void SessionIsConfigured() { System.out.println("delegate: session is configured"); }
      public void TrackTarget(Target target) { System.out.println("delegate: tracking " + target.name); }
      public void TrackAction(Action action) { System.out.println("delegate: action " + action.actionType); }
      public void Prompt(Action action) { System.out.println("delegate: prompt " + action.title); }
      public void ActionScanned(Action action) { System.out.println("delegate: scanned " + action.url); }
      public CompletableFuture<ActionList> LoadActions(String targetId) {
        Action action = new Action();
        action.actionType = "WEB_LINK";
        action.url = "https://example.org/" + targetId;
        ActionList list = new ActionList();
        list.actions = List.of(action);
        return CompletableFuture.completedFuture(list);
      }
    });

    ImageScannerArFragment fragment = new ImageScannerArFragment();
    // ScanManager is set as both listeners before the fragment is added, so the first onResume
    // already reaches it.
    fragment.setOnSessionConfigurationListener(scanManager);
    fragment.setOnArFragmentResumeListener(scanManager);
    scanManager.setArFragment(fragment);
    // commitNow attaches the fragment synchronously, before the target is set.
    activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // An all-black 64 by 48 PNG is the target's picture, sent as Base64 in dataAsBase64.
    ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
    Target poster = new Target();
    poster.name = "Poster";
    poster.targetId = "poster-1";
    poster.dataAsBase64 = Base64.getEncoder().encodeToString(png.toByteArray());
    TargetList targets = new TargetList();
    targets.targets = List.of(poster);
    scanManager.setTargets(targets);
    // The main looper is idled until the fragment has an augmented-image listener. This waits
    // without a limit.
    while (fragment.getOnAugmentedImageUpdateListener() == null) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    // The database's image names show which targets were registered.
    System.out.println("image database: " + fragment.getArSceneView().getSession().getConfig().getAugmentedImageDatabase().getImageNames());

    // The engine detects no images here, so the example plays its part.
    fragment.getOnAugmentedImageUpdateListener().onAugmentedImageTrackingUpdate(
        new AugmentedImage("poster-1", TrackingState.TRACKING, AugmentedImage.TrackingMethod.FULL_TRACKING));
    // Idling runs whatever the tracking update posted to the main thread before shutdown.
    shadowOf(Looper.getMainLooper()).idle();
    scanManager.shutdown();
  }
}
