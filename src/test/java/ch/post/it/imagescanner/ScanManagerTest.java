/*
 * Tests ScanManager in a Robolectric activity, with the AR engine's side played by hand. host()
 * wires a recording delegate, the fragment and the manager. The track helpers push AugmentedImage
 * updates straight into the fragment's update listener. Action lists are CompletableFutures keyed
 * by image id, which lets a test supply them before or after the manager asks. The manager
 * finishes its work on other threads and posts back, so waitFor keeps draining the main looper
 * until the expected state or callback shows up.
 */
package ch.post.it.imagescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Looper;

import ch.post.it.imagescanner.data.Action;
import ch.post.it.imagescanner.data.ActionList;
import ch.post.it.imagescanner.data.Target;
import ch.post.it.imagescanner.data.TargetList;

import com.google.ar.core.AugmentedImage;
import com.google.ar.core.Config;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.AnchorNode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanManagerTest {

  /**
   * A fresh folder for each test, for files reached through file: URLs.
   */
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Every delegate callback in order, as text such as "target Parcel"; tests compare whole lists
   * or look for one entry.
   */
  private final List<String> calls = new ArrayList<>();
  /**
   * Shared by the delegate's LoadActions and by actions(). computeIfAbsent lets whichever runs
   * first create the future and the other one reuse it, so completion order does not matter.
   */
  private final Map<String, CompletableFuture<ActionList>> actionLists = new HashMap<>();
  private Activity activity;
  private ImageScannerArFragment fragment;
  private ScanManager manager;
  private Target parcel;

  /** The host's part: a delegate that records its calls, the fragment and the listeners wired up. */
  @Before
  public void host() {
    // setup() brings the activity to resumed, which the fragment transaction in resume() needs.
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    ConfigurationInfo gles3 = new ConfigurationInfo();
    // reqGlEsVersion holds the major version in its upper 16 bits, so the shadowed ActivityManager
    // reports OpenGL ES 3.0.
    gles3.reqGlEsVersion = 0x30000;
    shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles3);
    // Every media source reports a 500 ms duration. That makes a movie played once end within the
    // one-second looper advances in the movie test.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));

    manager = new ScanManager(activity);
    // Each callback only appends to calls. LoadActions hands out the shared future without
    // completing it.
    manager.setImageScannerDelegate(new IImageScannerDelegate() {
      public void SessionIsConfigured() { calls.add("configured"); }
      public void TrackTarget(Target target) { calls.add("target " + target.name); }
      public void TrackAction(Action action) { calls.add("action " + action.actionType); }
      public void Prompt(Action action) { calls.add("prompt " + action.title); }
      public void ActionScanned(Action action) { calls.add("scanned " + action.title); }
      public CompletableFuture<ActionList> LoadActions(String targetId) {
        return actionLists.computeIfAbsent(targetId, id -> new CompletableFuture<>());
      }
    });
    fragment = new ImageScannerArFragment();
    // The manager is both listeners, so the session setup and the resume of the fragment reach it.
    fragment.setOnSessionConfigurationListener(manager);
    fragment.setOnArFragmentResumeListener(manager);
    manager.setArFragment(fragment);
  }

  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    // Up to 500 tries 10 ms apart, about five seconds. Each pass runs the tasks posted to the main
    // looper so results from other threads can land. The final assert fails the test if the
    // condition never held.
    for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    assertTrue("timed out", condition.getAsBoolean());
  }

  private void resume() {
    // commitNow adds the fragment synchronously, so its resume and session configuration happen
    // inside the calling test.
    activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
  }

  private Config config() {
    // Reads the live session config on each call, so waits see later changes.
    return fragment.getArSceneView().getSession().getConfig();
  }

  private static Target target(String name, String id) throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // A blank 8x6 PNG. Only its id and name matter to these tests, not its content.
    ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
    Target target = new Target();
    target.name = name;
    target.targetId = id;
    target.dataAsBase64 = Base64.getEncoder().encodeToString(png.toByteArray());
    return target;
  }

  /** Resumes the fragment and sets the host's targets, so the update listener is set. */
  private void ready() throws Exception {
    resume();
    setTargets();
    // Drops the callbacks from setup, so tests see only what tracking causes.
    calls.clear();
  }

  private void setTargets() throws Exception {
    TargetList targets = new TargetList();
    parcel = target("Parcel", "id-1");
    targets.targets = List.of(parcel, target("Letter", "id-2"));
    manager.setTargets(targets);
    // The update listener is set only after the targets are processed, which happens
    // asynchronously, so this waits for it.
    waitFor(() -> fragment.getOnAugmentedImageUpdateListener() != null);
  }

  private static Action action(String type, String url, String title) {
    Action action = new Action();
    action.actionType = type;
    action.url = url;
    action.title = title;
    return action;
  }

  private void actions(String image, Action... actions) {
    ActionList list = new ActionList();
    list.actions = List.of(actions);
    // Completes the future the delegate hands out for this id. If the manager is already waiting
    // on it, the manager continues from there.
    actionLists.computeIfAbsent(image, id -> new CompletableFuture<>()).complete(list);
  }

  /** Plays the engine's part: one tracking update of an image. */
  private void track(String image, TrackingState state, AugmentedImage.TrackingMethod method) {
    fragment.getOnAugmentedImageUpdateListener().onAugmentedImageTrackingUpdate(new AugmentedImage(image, state, method));
  }

  private void trackFully(String image) {
    // A STOPPED update comes first, so the image reaches full tracking from a not-tracked state.
    track(image, TrackingState.STOPPED, AugmentedImage.TrackingMethod.NOT_TRACKING);
    track(image, TrackingState.TRACKING, AugmentedImage.TrackingMethod.FULL_TRACKING);
  }

  @Test
  public void arCoreAvailabilityIsReportedByName() throws Exception {
    shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_AR, true);
    // With the AR camera feature on, the test expects the availability enum's name as text,
    // "SUPPORTED_NOT_INSTALLED".
    CompletableFuture<String> availability = ScanManager.CheckArCoreAvailability(activity);
    waitFor(availability::isDone);
    assertEquals("SUPPORTED_NOT_INSTALLED", availability.get());
  }

  @Test
  public void resumingFragmentConfiguresTheSession() {
    // Resuming alone sets up the session: plane finding, light estimation and depth off, autofocus
    // on, and exactly one "configured" callback.
    resume();
    assertEquals(Config.PlaneFindingMode.DISABLED, config().getPlaneFindingMode());
    assertEquals(Config.LightEstimationMode.DISABLED, config().getLightEstimationMode());
    assertEquals(Config.DepthMode.DISABLED, config().getDepthMode());
    assertEquals(Config.FocusMode.AUTO, config().getFocusMode());
    assertEquals(List.of("configured"), calls);
  }

  @Test
  public void imageDatabaseComesFromAssetTargetsOrBytes() throws Exception {
    // With image-db loading on, the database initially holds the asset images asset-1 and asset-2.
    manager.setLoadImageDb(true);
    resume();
    waitFor(() -> config().getAugmentedImageDatabase() != null);
    assertEquals(List.of("asset-1", "asset-2"), config().getAugmentedImageDatabase().getImageNames());

    // Setting targets replaces the database, and its images are named by target id, not by target
    // name.
    setTargets();
    waitFor(() -> config().getAugmentedImageDatabase().getImageNames().equals(List.of("id-1", "id-2")));

    // Raw database bytes replace it again; here each line of the bytes gives one image name.
    manager.setTargetDb("bytes-1\nbytes-2\n".getBytes(StandardCharsets.UTF_8));
    waitFor(() -> config().getAugmentedImageDatabase().getImageNames().equals(List.of("bytes-1", "bytes-2")));
  }

  @Test
  public void trackedImagesRunTheirActions() throws Exception {
    ready();
    // Full tracking of a known target reports the target by name, then the action type, then the
    // prompt with its title.
    actions("id-1", action("PROMPT", "https://example.org", "Open?"));
    track("id-1", TrackingState.TRACKING, AugmentedImage.TrackingMethod.FULL_TRACKING);
    waitFor(() -> calls.contains("prompt Open?"));
    assertEquals(List.of("target Parcel", "action PROMPT", "prompt Open?"), calls);

    calls.clear();
    actions("someone-else", action("WEB_LINK", "https://example.org", "Shop"));
    // An id not among the targets is reported under the id itself. A PAUSED update with last-known
    // pose still leads to ActionScanned for the link.
    track("someone-else", TrackingState.PAUSED, AugmentedImage.TrackingMethod.LAST_KNOWN_POSE);
    waitFor(() -> calls.contains("scanned Shop"));
    assertEquals("target someone-else", calls.get(0));

    calls.clear();
    actions("id-2", action("ANIMATION_FRAME", "frame.png", "frame.png"), action("WEB_LINK", "", "Shop"));
    // LAST_KNOWN_POSE on a known target: the target is reported, but neither the frame nor the
    // link action runs. The test waits for the list to be delivered and idles the looper before
    // checking.
    track("id-2", TrackingState.TRACKING, AugmentedImage.TrackingMethod.LAST_KNOWN_POSE);
    waitFor(() -> actionLists.get("id-2").isDone());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of("target Letter"), calls);
  }

  @Test
  public void frameActionsDownloadThenRunTheNextAction() throws Exception {
    ready();
    File picture = tmp.newFile("picture.png");
    Files.write(picture.toPath(), new byte[] {9, 9, 9});
    // A file: URL to a three-byte file, followed by a link action whose ActionScanned shows that
    // the frame step has finished.
    actions("id-2", action("ANIMATION_FRAME", "file://" + picture.getPath(), "picture.png"), action("WEB_LINK", "", "from file"));
    trackFully("id-2");
    waitFor(() -> calls.contains("scanned from file"));
    // The download is stored in the cache folder under the action title, and all 3 bytes are
    // there.
    assertEquals(3, new File(manager.getCacheFolder(activity), "picture.png").length());
  }

  @Test
  public void downloadCacheReusesYoungFilesOnlyInsideItsFolder() throws Exception {
    ready();
    // Seeds the cache with a file under the name the frame action uses.
    File cached = new File(manager.getCacheFolder(activity), "frame.png");
    Files.writeString(cached.toPath(), "young");
    actions("id-1", action("ANIMATION_FRAME", "frame.png", "frame.png"), action("WEB_LINK", "", "young"));
    trackFully("id-1");
    waitFor(() -> calls.contains("scanned young"));
    // A freshly written file is reused, so its content is unchanged.
    assertEquals("young", Files.readString(cached.toPath()));

    // Three minutes old is past the manager's cache lifetime, so the next frame action downloads
    // again.
    cached.setLastModified(System.currentTimeMillis() - 3 * 60 * 1000);
    actions("id-2", action("ANIMATION_FRAME", "frame.png", "frame.png"), action("WEB_LINK", "", "old"));
    trackFully("id-2");
    waitFor(() -> calls.contains("scanned old"));
    // The relative URL "frame.png" resolves to the app asset of that name, which now overwrites
    // the cached file.
    assertEquals(activity.getAssets().open("frame.png").readAllBytes().length, cached.length());

    // A title containing "../" must not write outside the cache folder. The link action still runs
    // afterwards.
    actions("id-3", action("ANIMATION_FRAME", "frame.png", "../escaped.png"), action("WEB_LINK", "", "escaped"));
    trackFully("id-3");
    waitFor(() -> calls.contains("scanned escaped"));
    assertFalse(new File(activity.getCacheDir(), "escaped.png").exists());

    // Port 0 picks a free port on loopback, with a backlog of 1.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      new Thread(() -> {
        try (Socket client = server.accept()) {
          client.getInputStream().read(new byte[1024]);
          // Sends a chunked response with one 5-byte chunk, "half-", then closes without the
          // closing chunk, so the download reaches end of stream partway through the body.
          client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhalf-".getBytes(StandardCharsets.US_ASCII));
        } catch (IOException ignored) {
        }
      }).start();
      actions("id-4", action("ANIMATION_FRAME", "http://localhost:" + server.getLocalPort() + "/cut.png", "cut.png"), action("WEB_LINK", "", "cut"));
      trackFully("id-4");
      waitFor(() -> calls.contains("scanned cut"));
    }
    // The partial download is not left in the cache, and the link action still ran.
    assertFalse(new File(manager.getCacheFolder(activity), "cut.png").exists());
  }

  @Test
  public void playOnceMoviesTakeTheAnchorInTurnThenRunTheNextAction() throws Exception {
    ready();
    actions("id-1", action("ANIMATION_MOVIE_ONCE", "movie.mp4", "movie.mp4"),
        action("ANIMATION_MOVIE_ONCE", "movie.mp4", "movie.mp4"), action("WEB_LINK", "", "after"));
    trackFully("id-1");
    // mediaPlayer is private, so it is read by reflection; the wait covers its creation on the
    // main looper.
    waitFor(() -> ReflectionHelpers.getField(manager, "mediaPlayer") != null);
    MediaPlayer first = ReflectionHelpers.getField(manager, "mediaPlayer");
    waitFor(first::isPlaying);
    // One second passes the 500 ms duration, so the first movie completes and the second takes its
    // place.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    waitFor(() -> ReflectionHelpers.getField(manager, "mediaPlayer") != first);
    MediaPlayer second = ReflectionHelpers.getField(manager, "mediaPlayer");
    waitFor(second::isPlaying);
    // The first player is released, reaching END, by the time the second one plays.
    assertSame(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    AnchorNode anchor = ReflectionHelpers.getField(manager, "anchorNode");
    // The anchor holds one child, so the second movie replaced the first one's node rather than
    // adding another.
    assertEquals(1, anchor.getChildren().size());
    // The link waits until the last movie has finished.
    assertFalse(calls.contains("scanned after"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertTrue(calls.contains("scanned after"));
  }

  @Test
  public void shutdownCancelsPendingWorkAndReleasesThePlayer() throws Exception {
    ready();
    // An ANIMATION_MOVIE action keeps playing, so a player is live when shutdown runs.
    actions("id-1", action("ANIMATION_MOVIE", "movie.mp4", "movie.mp4"));
    trackFully("id-1");
    waitFor(() -> ReflectionHelpers.getField(manager, "mediaPlayer") != null);
    MediaPlayer player = ReflectionHelpers.getField(manager, "mediaPlayer");
    waitFor(player::isPlaying);

    // id-2 is tracked before its actions exist, so its LoadActions future is still pending at
    // shutdown.
    trackFully("id-2");
    calls.clear();
    manager.shutdown();
    // Completing the list after shutdown must lead to no callback, even once the looper runs.
    actions("id-2", action("WEB_LINK", "", "too late"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(), calls);
    assertSame(ShadowMediaPlayer.State.END, shadowOf(player).getState());
  }
}
