/*
 * Runs VuforiaCaptureActivity under Robolectric with its engine calls driven by hand. The camera
 * reads its frame from the image file named in a system property, and the target finder reads its
 * recognised target from another. launch builds the activity and waits for the dialog that the
 * refused licence produces. start then repeats the steps a licensed init would take and sets up
 * the renderer's surface. scan writes a QR image and draws frames until the activity reacts. The
 * properties and the ScannerService listener are process-wide, so they are cleared before each
 * test, and the activity is destroyed after it.
 */
package ch.post.it.postappscanner.vuforia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.post.it.postappscanner.R;
import ch.post.it.postappscanner.utils.EScannerValidationResult;
import ch.post.it.postappscanner.utils.IScannerServiceListener;
import ch.post.it.postappscanner.utils.ScannerService;
import ch.post.it.postappscanner.utils.ScannerValidationResult;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vuforia.CameraDevice;
import com.vuforia.TargetFinder;
import com.vuforia.Vuforia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The qualifiers give a 400x800 dp screen; the framing test derives its expected rectangles from
 * the content view this produces.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class VuforiaCaptureActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Kept so that close() can drive the activity through pause, stop and destroy.
   */
  private ActivityController<VuforiaCaptureActivity> controller;
  private VuforiaCaptureActivity activity;
  private VuforiaCaptureRenderer renderer;
  /**
   * Codes the scanner listener received, plus "proceed" for the proceed tap, in order.
   */
  private final List<String> heard = new ArrayList<>();

  @Before
  public void clearSettings() {
    // These settings belong to the process, and without clearing they would carry an earlier
    // test's image, target or listener into this one.
    System.clearProperty(CameraDevice.IMAGE_PROPERTY);
    System.clearProperty(TargetFinder.TARGET_PROPERTY);
    ScannerService.getInstance().setScannerListener(null);
  }

  @After
  public void close() {
    if (controller != null) {
      // Also called within tests that build a second activity, so the first is gone before the
      // next starts.
      controller.pause().stop().destroy();
    }
  }

  private static Intent intent() {
    // Access and secret keys are what cloud recognition needs; the test without them expects
    // tracker data loading to fail.
    return new Intent().putExtra(VuforiaCaptureActivity.LICENSE_KEY, "any key")
        .putExtra(VuforiaCaptureActivity.ACCESS_KEY, "access").putExtra(VuforiaCaptureActivity.SECRET_KEY, "secret");
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Up to 1000 tries 10 ms apart, about ten seconds, draining the main looper each time.
    for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  /** Launches the screen as a host does; the engine's licence check refuses, which ends in a dialog. */
  private AlertDialog launch(Intent intent) throws InterruptedException {
    // setup() creates, starts and resumes the activity, which starts initialisation in the
    // background.
    controller = Robolectric.buildActivity(VuforiaCaptureActivity.class, intent).setup();
    activity = controller.get();
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  /** Behind the licence check: what the session and the GL thread do after a licensed init. */
  private void start(Intent intent) throws InterruptedException {
    launch(intent);
    // Done in the background task's order: trackers initialised, then loaded, then the callback
    // registered, then success reported.
    assertTrue(activity.doInitTrackers());
    assertTrue(activity.doLoadTrackersData());
    Vuforia.registerCallback(activity.mVuforiaCaptureSession);
    activity.onInitARDone(null);
    renderer = ReflectionHelpers.getField(activity, "mRenderer");
    // The GL callbacks are called directly with null GL objects and a 400x800 surface.
    renderer.onSurfaceCreated(null, null);
    renderer.onSurfaceChanged(null, 400, 800);
  }

  /** Points the camera at a QR code, draws frames until the screen has taken it, then holds it for three more decodes. */
  private void scan(String code, BooleanSupplier taken) throws Exception {
    // A 200x200 QR matrix. Set modules become black pixels and the rest white.
    BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
    BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 200; y++) {
      for (int x = 0; x < 200; x++) {
        image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
      }
    }
    File file = tmp.newFile();
    ImageIO.write(image, "png", file);
    // The camera takes this file as its frame on the following draws.
    System.setProperty(CameraDevice.IMAGE_PROPERTY, file.getPath());
    waitFor(() -> {
      // Each check draws one frame, so frames keep coming until taken holds.
      renderer.onDrawFrame(null);
      return taken.getAsBoolean();
    });
    // mDecoding is private; reading it by reflection tells whether a decode is still running.
    BooleanSupplier idle = () -> !ReflectionHelpers.<Boolean>getField(renderer, "mDecoding");
    waitFor(idle);
    // Three more frames, each decoded before the next, show that a code kept in view is not
    // handled again.
    for (int i = 0; i < 3; i++) {
      renderer.onDrawFrame(null);
      waitFor(idle);
    }
  }

  private void listen(EScannerValidationResult outcome) {
    // Replaces the listener on the shared ScannerService. Every code gets the same outcome, and
    // the error title and message are what the error case expects to see.
    ScannerService.getInstance().setScannerListener(new IScannerServiceListener() {
      public ScannerValidationResult OnScannerData(String data) {
        heard.add(data);
        ScannerValidationResult result = new ScannerValidationResult();
        result.result = outcome;
        result.ErrorTitle = "Wrong code";
        result.ErrorMessage = "Not a parcel: " + data;
        return result;
      }

      public void OnScannerTappedProceedButton() {
        heard.add("proceed");
      }
    });
  }

  private Intent result() {
    return shadowOf(activity).getResultIntent();
  }

  @Test
  public void licenceRefusedEndsInInitErrorDialog() throws Exception {
    AlertDialog dialog = launch(intent());
    // The message comes from getInitErrorString, and the positive button finishes the activity.
    assertEquals("Invalid Vuforia licence key.", shadowOf(dialog).getMessage());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void singleShotReturnsTheFirstCode() throws Exception {
    start(intent());
    // Without continuous mode the first decoded code finishes the activity, returning that code in
    // a list along with its format name.
    scan("PARCEL-1", activity::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    assertEquals(List.of("PARCEL-1"), result().getStringArrayListExtra("SCAN_RESULTS"));
    assertEquals("QR_CODE", result().getStringExtra("SCAN_RESULT_FORMAT"));
  }

  @Test
  public void continuousScanReturnsEveryCodeOnProceed() throws Exception {
    // Continuous mode with a proceed button labelled Done. A pass result keeps scanning.
    start(intent().putExtra(VuforiaCaptureActivity.SCAN_CONTINUOUS, true).putExtra(VuforiaCaptureActivity.PROCEED_BUTTON, "Done"));
    listen(EScannerValidationResult.pass);
    scan("A", () -> heard.contains("A"));
    scan("B", () -> heard.contains("B"));
    assertEquals(List.of("A", "B"), heard); // a code seen again is not asked for twice
    assertFalse(activity.isFinishing());

    // Proceed first tells the listener, then finishes with every passed code. The order of the
    // codes is not checked.
    activity.findViewById(R.id.proceed_button).performClick();
    assertEquals("proceed", heard.get(2));
    assertTrue(activity.isFinishing());
    List<String> codes = result().getStringArrayListExtra("SCAN_RESULTS");
    assertEquals(2, codes.size());
    assertTrue(codes.containsAll(List.of("A", "B")));
  }

  @Test
  public void listenerCanIgnoreRejectOrTerminate() throws Exception {
    start(intent());
    // After start, the licence dialog is the latest one; later checks compare against it to spot a
    // new dialog.
    AlertDialog initDialog = ShadowAlertDialog.getLatestAlertDialog();
    listen(EScannerValidationResult.ignore);
    // With ignore, the code is heard, but nothing finishes and no dialog appears.
    scan("IGNORED", () -> heard.contains("IGNORED"));
    assertFalse(activity.isFinishing());
    assertSame(initDialog, ShadowAlertDialog.getLatestAlertDialog());

    listen(EScannerValidationResult.error);
    int dialogs = ShadowDialog.getShownDialogs().size();
    // With error, exactly one dialog appears, using the listener's title and message, and scanning
    // goes on.
    scan("BAD", () -> ShadowAlertDialog.getLatestAlertDialog() != initDialog);
    assertEquals(List.of("IGNORED", "BAD"), heard); // a code held in view is asked about once
    assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    ShadowAlertDialog error = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    assertEquals("Wrong code", error.getTitle());
    assertEquals("Not a parcel: BAD", error.getMessage());
    assertFalse(activity.isFinishing());

    listen(EScannerValidationResult.terminate);
    // With terminate, the activity finishes, and the code is not in the returned list.
    scan("STOP", activity::isFinishing);
    assertEquals(new ArrayList<String>(), result().getStringArrayListExtra("SCAN_RESULTS"));
  }

  @Test
  public void hostDelegateDrivesTheScreen() throws Exception {
    start(intent());
    View panel = activity.findViewById(R.id.task_message_view);
    // A non-empty task message shows the panel with that text; an empty one hides it as GONE.
    ScannerService.getInstance().getDelegateListener().OnSetTaskMessage("Scan the parcel");
    assertEquals(View.VISIBLE, panel.getVisibility());
    assertEquals("Scan the parcel", ((TextView) activity.findViewById(R.id.task_message)).getText().toString());
    ScannerService.getInstance().getDelegateListener().OnSetTaskMessage("");
    assertEquals(View.GONE, panel.getVisibility());

    ScannerService.getInstance().getDelegateListener().OnShowErrorMessage("Oops", "Try again");
    assertEquals("Try again", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

    ScannerService.getInstance().getDelegateListener().OnShowScannedCodes(new String[] {"X1", "X2"});
    RecyclerView tags = activity.findViewById(R.id.tags_list);
    // RecyclerView creates its row views only on layout, so it is measured and laid out at 400
    // wide before its rows are read.
    tags.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
    tags.layout(0, 0, 400, 800);
    assertEquals(2, tags.getAdapter().getItemCount());
    assertEquals("X2", ((TextView) tags.getChildAt(1).findViewById(R.id.tag_text)).getText().toString());

    // Finishing from the delegate returns a result and clears the delegate listener.
    ScannerService.getInstance().getDelegateListener().OnFinishScanning();
    assertTrue(activity.isFinishing());
    assertNotNull(result().getStringArrayListExtra("SCAN_RESULTS"));
    assertNull(ScannerService.getInstance().getDelegateListener());
  }

  @Test
  public void menuInfoAndTorch() throws Exception {
    start(intent());
    // Menu item 2 turns the torch on. Volume down turns it off, and volume up turns it on and is
    // reported as handled.
    activity.onOptionsItemSelected(new RoboMenuItem(2));
    assertTrue(activity.mTorchOn);
    activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
    assertFalse(activity.mTorchOn);
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    assertTrue(activity.mTorchOn);

    // Menu item 1 finishes with SCAN_SHOW_INFO set.
    activity.onOptionsItemSelected(new RoboMenuItem(1));
    assertTrue(activity.isFinishing());
    assertTrue(result().getBooleanExtra("SCAN_SHOW_INFO", false));
  }

  private String cloudTarget(String json) throws Exception {
    // Writes the JSON to a file and names it in the target property, so the target finder reports
    // it as recognised.
    File target = tmp.newFile("parcel.json");
    Files.writeString(target.toPath(), json);
    System.setProperty(TargetFinder.TARGET_PROPERTY, target.getPath());
    return json;
  }

  @Test
  public void cloudMetadataWithoutAnimationIsTheResult() throws Exception {
    // The only action is a link, so a single frame finishes the activity. The raw JSON comes back
    // in the list, with the metadata format name.
    String json = cloudTarget("{\"actions\":[{\"type\":\"link\",\"url\":{\"de\":\"https://example.org\"}}]}");
    start(intent().putExtra(VuforiaCaptureActivity.VUFORIA_CLOUD_RECOGNITION_TAG, true));
    renderer.onDrawFrame(null);
    assertTrue(activity.isFinishing());
    assertEquals(List.of(json), result().getStringArrayListExtra("SCAN_RESULTS"));
    assertEquals(VuforiaCaptureActivity.VUFORIA_METADATA_FORMAT, result().getStringExtra("SCAN_RESULT_FORMAT"));
  }

  @Test
  public void cloudFrameIsDrawnThenPrompts() throws Exception {
    // The frame URL is a file: URI to a test asset. With a prompt delay of 0, the prompt follows
    // as soon as the frame is done.
    cloudTarget("{\"actions\":[{\"type\":\"AnimationFrame\",\"url\":{\"de\":\"" + new File("src/test/assets/frame.png").toURI() + "\"}},"
        + "{\"type\":\"prompt\",\"title\":{\"de\":\"Mehr?\"},\"url\":{}}]}");
    start(intent().putExtra(VuforiaCaptureActivity.VUFORIA_CLOUD_RECOGNITION_TAG, true).putExtra(VuforiaCaptureActivity.PROMPT_DELAY_SECONDS, 0f));
    AlertDialog initDialog = ShadowAlertDialog.getLatestAlertDialog();
    // Draws frames until a new dialog appears, because the frame download runs asynchronously.
    waitFor(() -> {
      renderer.onDrawFrame(null);
      return ShadowAlertDialog.getLatestAlertDialog() != initDialog;
    });
    assertEquals("Mehr?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }

  @Test
  public void cloudMovieComesBackAfterPauseThenPromptReturnsTheMetadata() throws Exception {
    File movie = tmp.newFile("movie.mp4");
    Files.write(movie.toPath(), new byte[] {1, 2, 3});
    // Every media source reports 500 ms, which the later looper advances are timed against.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    // The movie has only an English URL, and LANGUAGE en makes the prompt use its English title.
    String json = cloudTarget("{\"actions\":[{\"type\":\"AnimationMovieOnce\",\"url\":{\"en\":\"" + movie.toURI() + "\"}},"
        + "{\"type\":\"prompt\",\"title\":{\"de\":\"Mehr?\",\"en\":\"More?\"},\"url\":{}}]}");
    start(intent().putExtra(VuforiaCaptureActivity.VUFORIA_CLOUD_RECOGNITION_TAG, true)
        .putExtra(VuforiaCaptureActivity.LANGUAGE, "en").putExtra(VuforiaCaptureActivity.PROMPT_DELAY_SECONDS, 0f));
    AlertDialog initDialog = ShadowAlertDialog.getLatestAlertDialog();
    // The first player slot, read by reflection.
    VideoPlayerHelper player = ReflectionHelpers.<VideoPlayerHelper[]>getField(activity, "mVideoPlayerHelper")[0];

    renderer.onDrawFrame(null); // recognised: the download starts, the target is tracked
    waitFor(() -> player.getStatus() == VideoPlayerHelper.MEDIA_STATE.READY);
    // The downloaded movie sits directly in the app's cache directory.
    assertTrue(new File(ReflectionHelpers.<String[]>getField(activity, "mMovieName")[0]).getParentFile()
        .equals(activity.getCacheDir()));
    // The next draw starts playback, and the target finder stays stopped while the movie plays.
    renderer.onDrawFrame(null);
    assertEquals(VideoPlayerHelper.MEDIA_STATE.PLAYING, player.getStatus());
    assertFalse(activity.mFinderStarted);

    // 200 ms of playback before the pause.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
    controller.pause().resume(); // the movie is loaded again where it was, playing
    waitFor(() -> player.getStatus() == VideoPlayerHelper.MEDIA_STATE.PLAYING);
    // Playback resumes at the 200 ms it had reached.
    assertEquals(200, player.getCurrentPosition());
    // One second covers the remaining 300 ms, so the movie reaches its end.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    assertEquals(VideoPlayerHelper.MEDIA_STATE.REACHED_END, player.getStatus());
    // A draw after the end runs the next action, which is the prompt.
    renderer.onDrawFrame(null);
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != initDialog);
    AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("More?", shadowOf(prompt).getMessage());
    prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    // Confirming the prompt returns the JSON as a single SCAN_RESULT string.
    assertEquals(json, result().getStringExtra("SCAN_RESULT"));
    assertEquals(VuforiaCaptureActivity.VUFORIA_METADATA_FORMAT, result().getStringExtra("SCAN_RESULT_FORMAT"));
  }

  @Test
  public void targetFinderWithoutKeysEndsInClosingDialog() throws Exception {
    // Without keys, the trackers initialise but their data does not load. Reporting that failure
    // shows the service-not-available dialog, and its button closes the activity.
    launch(new Intent().putExtra(VuforiaCaptureActivity.VUFORIA_CLOUD_RECOGNITION_TAG, true));
    assertTrue(activity.doInitTrackers());
    assertFalse(activity.doLoadTrackersData());
    activity.onInitARDone(new VuforiaException("no keys"));
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.vuforia_update_error_service_not_available_title), shadowOf(dialog).getTitle());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void cameraThatCannotStartOrResumeEndsInClosingDialog() throws Exception {
    // The file is never created, so the camera cannot read a frame and fails to start.
    String unreadable = new File(tmp.getRoot(), "unreadable.png").getPath();
    System.setProperty(CameraDevice.IMAGE_PROPERTY, unreadable);
    start(intent());
    // Idling lets the activity try the camera, fail, and show its dialog.
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Unable to start the camera device.", shadowOf(dialog).getMessage());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(activity.isFinishing());
    // Destroys the first activity so that the second start builds a fresh one.
    close();

    System.clearProperty(CameraDevice.IMAGE_PROPERTY);
    start(intent());
    shadowOf(Looper.getMainLooper()).idle();
    // The camera started normally; the image is made unreadable only now, so it is the camera
    // restart on resume that fails.
    System.setProperty(CameraDevice.IMAGE_PROPERTY, unreadable);
    controller.pause().resume();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Unable to start the camera device.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
  }

  @Test
  public void updateErrorsAreSpacedAndNotRepeated() throws Exception {
    launch(intent());
    // The first update error, at time 10, shows the timeout title.
    activity.showErrorMessage(-8, 10.0, false);
    shadowOf(Looper.getMainLooper()).idle();
    AlertDialog timeout = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(activity.getString(R.string.vuforia_update_error_request_timeout_title), shadowOf(timeout).getTitle());
    activity.showErrorMessage(-5, 14.0, false); // less than 5 after the last one
    activity.showErrorMessage(-8, 30.0, false); // the same code again
    shadowOf(Looper.getMainLooper()).idle();
    assertSame(timeout, ShadowAlertDialog.getLatestAlertDialog());
    // At 15, exactly 5 after the last dialog shown and with a different code, a new dialog
    // appears, so a gap of 5 is enough.
    activity.showErrorMessage(-5, 15.0, false);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(activity.getString(R.string.vuforia_update_error_bad_frame_quality_title),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    // Dismissing this dialog leaves the activity running.
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
  }

  private CameraManager cameraManager(Intent intent) throws InterruptedException {
    start(intent);
    // mCameraManager is private and is read by reflection.
    return ReflectionHelpers.getField(activity, "mCameraManager");
  }

  @Test
  public void framingRectsFollowTheScreen() throws Exception {
    CameraManager portrait = cameraManager(intent());
    View content = activity.findViewById(android.R.id.content);
    int w = content.getWidth();
    int h = content.getHeight();
    // By default the frame is centred and covers 3/4 of the content's width and height; with a
    // width of 400 it is 300 wide from x = 50.
    assertEquals(new Rect((w - w * 3 / 4) / 2, (h - h * 3 / 4) / 2, (w + w * 3 / 4) / 2, (h + h * 3 / 4) / 2), portrait.getFramingRect());
    // By default there is no secondary frame.
    assertNull(portrait.getFramingSecondaryRect());
    close();

    // SQUARE_TARGET_AREA 1 makes the frame a square with a side of 3/4 of the width.
    Rect square = cameraManager(intent().putExtra(VuforiaCaptureActivity.SQUARE_TARGET_AREA, 1)).getFramingRect();
    assertEquals(w * 3 / 4, square.width());
    assertEquals(square.width(), square.height());
    close();

    // SQUARE_TARGET_AREA 2 adds a centred secondary square with a side of 3/5 of the width; with a
    // width of 400 that is 240, from x = 80.
    Rect secondary = cameraManager(intent().putExtra(VuforiaCaptureActivity.SQUARE_TARGET_AREA, 2)).getFramingSecondaryRect();
    assertEquals(w * 3 / 5, secondary.width());
    assertEquals(new Rect((w - w * 3 / 5) / 2, (h - w * 3 / 5) / 2, (w + w * 3 / 5) / 2, (h + w * 3 / 5) / 2), secondary);
  }}
