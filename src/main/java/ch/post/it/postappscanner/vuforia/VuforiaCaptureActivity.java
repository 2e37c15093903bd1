/*
 * Runs a camera scan screen on the Vuforia AR SDK and returns what it finds to its caller through
 * the launching intent. onCreate reads intent extras, builds the overlay and starts the capture
 * session with this activity as its VuforiaCaptureControl. Once onInitARDone reports success, it
 * builds the GL view and renderer and starts the camera. Barcode results arrive through addResult
 * and leave through setResults. With cloud recognition enabled, onVuforiaUpdate parses target
 * metadata with Gson and either returns it at once or downloads an animation, whose end can lead
 * to a delayed prompt. A ScannerService delegate listener lets outside code change the task text,
 * show errors or codes, or end the scan.
 */
package ch.post.it.postappscanner.vuforia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import ch.post.it.postappscanner.R;
import ch.post.it.postappscanner.utils.CameraInfo;
import ch.post.it.postappscanner.utils.IScannerServiceDelegateListener;
import ch.post.it.postappscanner.utils.Log;
import ch.post.it.postappscanner.utils.ScannerService;
import ch.post.it.postappscanner.utils.StringUtils;
import ch.post.it.postappscanner.utils.Texture;
import ch.post.it.postappscanner.vuforia.metadata.VuforiaAction;
import ch.post.it.postappscanner.vuforia.metadata.VuforiaMetadata;
import ch.post.it.postappscanner.vuforia.metadata.VuforiaMetadataUtils;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vuforia.CameraDevice;
import com.vuforia.CloudRecoSearchResult;
import com.vuforia.ObjectTracker;
import com.vuforia.State;
import com.vuforia.TargetFinder;
import com.vuforia.TargetFinderQueryResult;
import com.vuforia.TargetSearchResult;
import com.vuforia.TargetSearchResultList;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;
import com.vuforia.Vuforia;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Implements VuforiaCaptureControl so the session it creates can call back into the tracker load,
 * start, stop and deinit steps and report init and per-frame updates.
 */
public class VuforiaCaptureActivity extends Activity implements VuforiaCaptureControl {

  public static final int CMD_BACK = -1;
  public static final int CMD_EXTENDED_TRACKING = 1;

  /**
   * Sizes every per-target video array. Only index 0 is ever filled by changeVideo, so with the
   * value 1 each per-target loop runs exactly once.
   */
  public static final int NUM_TARGETS = 1;
  /**
   * Message code sent to loadingDialogHandler once initialization succeeds.
   */
  private static final int HIDE_LOADING_DIALOG = 0;
  private static final int SHOW_LOADING_DIALOG = 1;

  private final static String LOG_TAG = "RDR:VUFORIA_ACTV";

  /**
   * Intent extra names read in onCreate, onResume and onInitARDone. A caller must use these exact
   * strings or the defaults apply.
   */
  public static final String LICENSE_KEY = "licenseKey";
  public static final String ACCESS_KEY = "accessKey";
  public static final String SECRET_KEY = "secretKey";
  /**
   * These three names, and PROMPT, also serve as action type values. They are compared with the
   * lowercased type of each metadata action, so they must stay lowercase to ever match.
   */
  public static final String ANIMATIONMOVIE = "animationmovie";
  public static final String ANIMATIONMOVIEONCE = "animationmovieonce";
  public static final String ANIMATIONFRAME = "animationframe";
  
  public static final String PROMPT = "prompt";
  public static final String LANGUAGE = "language";
  public static final String MANUAL_FOCUS_MESSAGE = "manualFocusMessage";
  public static final String CACHE_DURATION_MINUTES = "cacheDurationMinutes";
  public static final String PROMPT_DELAY_SECONDS = "promptDelaySeconds";
  /**
   * When this extra is true, addResult keeps collecting instead of finishing on the first code.
   */
  public static final String SCAN_CONTINUOUS = "continuousScan";
  /**
   * Read only in onResume, defaulting to true, and only acted on for devices whose model starts
   * with "droid".
   */
  public static final String PORTRAIT_MODE = "portraitMode";

  /**
   * The proceed button text decides whether the button and the task panel are visible at all.
   */
  public static final String TASK_MESSAGE = "taskMessage";
  public static final String PROCEED_BUTTON = "proceedButton";
  public static final String SCANNER_TITLE = "scannerTitle";

  public static final String SQUARE_TARGET_AREA = "squareTargetArea";
  /**
   * Checked only after startAR succeeds, because the torch needs a running camera.
   */
  public static final String TORCH_ON = "torchOn";
  /**
   * Gates all cloud result handling in onVuforiaUpdate.
   */
  public static final String VUFORIA_CLOUD_RECOGNITION_TAG = "VUFORIA_CLOUD_RECOGNITION_TAG";
  /**
   * Used as the value of the SCAN_RESULT_FORMAT extra when metadata, not a barcode, is returned.
   */
  public static final String VUFORIA_METADATA_FORMAT = "VUFORIA_METADATA_FORMAT";


  
  // The Vuforia session:
  VuforiaCaptureSession mVuforiaCaptureSession;

  // Init states of the target finder:
  private static final int INIT_SUCCESS = 2;
  /**
   * Compared against targetFinder.getInitState(). Any non-success state other than this one is
   * reported as service not available.
   */
  private static final int INIT_ERROR_NO_NETWORK_CONNECTION = -1;
  private static final int INIT_ERROR_SERVICE_NOT_AVAILABLE = -2;

  /**
   * Looked up from the overlay only after onInitARDone succeeds. It stays null before that.
   */
  private ViewfinderView mViewfinderView;

  /**
   * Kept so that a new prompt dismisses any prompt still showing.
   */
  private AlertDialog mPromptDialog;

  // Menu item Ids
  private static final int MENU_ITEM_INFO = 1;
  private static final int MENU_ITEM_LIGHT = 2;

  /**
   * Main-looper handler for the repeating manual-focus toast. Null means no toast is scheduled,
   * and disableFocusToast restores that state.
   */
  private Handler mFocusHandler;
  private Runnable mFocusRunnable;

  // Cloud recognition update error codes
  private static final int UPDATE_ERROR_AUTHORIZATION_FAILED = -1;
  private static final int UPDATE_ERROR_PROJECT_SUSPENDED = -2;
  private static final int UPDATE_ERROR_NO_NETWORK_CONNECTION = -3;
  private static final int UPDATE_ERROR_SERVICE_NOT_AVAILABLE = -4;
  private static final int UPDATE_ERROR_UPDATE_SDK = -6;
  private static final int UPDATE_ERROR_TIMESTAMP_OUT_OF_RANGE = -7;
  private static final int UPDATE_ERROR_REQUEST_TIMEOUT = -8;
  private static final int UPDATE_ERROR_BAD_FRAME_QUALITY = -5;


  /**
   * Holds the one error dialog on screen. Each new error dialog dismisses the previous one first.
   */
  private AlertDialog mErrorDialog;

  /**
   * Set in onCreate from the Build.MODEL prefix and used by the orientation step in onResume.
   */
  boolean mIsDroidDevice = false;

  // Codes displayed on the screen.
  private ArrayList<String> mCodes = new ArrayList<>();

  private TextView mTaskMessageView;

  private View mTaskView;

  private Button mProceedButton;

  /**
   * Access and secret key are passed to targetFinder.startInit in doLoadTrackersData.
   */
  private String mAccessKey;

  private String mSecretKey;

  private String mLicenseKey;
  
  /**
   * Toast text. The toast is only scheduled when this is set and no proceed button text was given.
   */
  private String mManualFocusMessage;

  private TextView mCodesLabel;

  private RecyclerView mTagsList;
  
  /**
   * Zero means the target finder reported no init failure. Otherwise it holds an UPDATE_ERROR code
   * set in doLoadTrackersData and shown by onInitARDone.
   */
  private int mInitErrorCode = 0;

  /**
   * Raw JSON of the last metadata that parsed. PromptAsyncTask returns it as SCAN_RESULT when the
   * user accepts.
   */
  private String mLastMetadata;

  private String mTaskMessage;
  private String mProceedButtonText;
  private String mScannerTitle;
  protected boolean mTorchOn = false;
  protected String mLanguage = "de";
  /**
   * 1440 minutes is 24 hours. onCreate replaces it from the intent with the same default, and it
   * is handed to each media download task.
   */
  protected int mCacheDurationMinutes = 1440;
  /**
   * Seconds PromptAsyncTask sleeps before showing the prompt. For example, 3 becomes a 3000 ms
   * sleep.
   */
  protected float mPromptDelayInSeconds = 3;
  protected boolean mScanContinuous = false;
  protected boolean mVuforiaCloudRecognitionTag = false;

  // contains the content to be displayed in prompts and as metadata results
  private VuforiaAction mPromptAction;

  private boolean mExtendedTracking = false;
  /**
   * Tracks whether cloud recognition is running, so startFinderIfStopped and stopFinderIfStarted
   * act only once per change. doStartTrackers and doStopTrackers also update it.
   */
  boolean mFinderStarted = false;
  boolean mStopFinderIfStarted = false;

  /**
   * The last shown code and frame timestamp, used by showErrorMessage to throttle repeated
   * dialogs.
   */
  private int mLastErrorCode = 0;
  private double mLastErrorTime;
  /**
   * Overlay inflated before the camera starts. Its background is black until init succeeds, then
   * transparent and brought in front of the GL view.
   */
  private FrameLayout mUILayout;

  /**
   * Stored in a field because the dialog's click handler reads it later on the UI thread.
   */
  private boolean mFinishActivityOnError;

  /**
   * Created in initApplicationAR, so it is null until init succeeds; hence the null checks in
   * onResume and onPause.
   */
  private VuforiaCaptureGLView mGlView;

  private VuforiaCaptureRenderer mRenderer;

  private GestureDetector mGestureDetector;

  /**
   * Static flag set true in onCreate and false in onDestroy, shared by every instance of the
   * activity.
   */
  public static boolean isRunning() {
    return isRunning;
  }

  // The textures we will use for rendering:
  private Vector<Texture> mTextures;

  /**
   * Its loading container is assigned in startLoadingAnimation, which must run before
   * HIDE_LOADING_DIALOG is sent.
   */
  private LoadingDialogHandler loadingDialogHandler = new LoadingDialogHandler(this);

  /**
   * Per-target playback state. onPause saves seek position and playing status, changeVideo sets
   * the movie name, and onResume reloads every slot whose name is non-null.
   */
  private int[] mSeekPosition = null;
  private boolean[] mWasPlaying = null;
  private VideoPlayerHelper[] mVideoPlayerHelper = null;
  private String[] mMovieName = null;

  /**
   * Initialized from camera parameters only after the camera has started, then shared with the
   * viewfinder.
   */
  private CameraManager mCameraManager;

  /**
   * The same value goes to the renderer and to Vuforia.setFrameFormat, so both use one format.
   */
  private final int mFrameFormat = 2;

  private static boolean isRunning = false;
  /**
   * A set, so a result equal to one already held is stored once. Iteration order is not insertion
   * order, which decides which format setResults reports.
   */
  private Set<VuforiaZXingAsyncTask.ZxingCodeResult> mResults = new HashSet<VuforiaZXingAsyncTask.ZxingCodeResult>();

  protected CameraInfo mCameraInfo;

  // Called when the activity first starts or the user navigates back
  // to an activity.
  @Override
  protected void onCreate(Bundle savedInstanceState) {

    Log.i(LOG_TAG, "onCreate 14.23");
    
    super.onCreate(savedInstanceState);

    // No setContentView is called, so the overlay added here is the only content. Every
    // findViewById below depends on this running first.
    startLoadingAnimation();

    
    // Read before locking so initAR gets the orientation the activity was started with.
    int screenOrientation = this.getRequestedOrientation();
    
    this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
    
    mAccessKey = getIntent().getStringExtra(ACCESS_KEY);
    mSecretKey = getIntent().getStringExtra(SECRET_KEY);
    mManualFocusMessage = getIntent().getStringExtra(MANUAL_FOCUS_MESSAGE);
    
    // A missing language extra falls back to "de", matching the field default.
    mLanguage = getIntent().getStringExtra(LANGUAGE);
    if (mLanguage == null) {
      mLanguage = "de";
    }
    mCacheDurationMinutes = getIntent().getIntExtra(CACHE_DURATION_MINUTES, 1440);
    mPromptDelayInSeconds = getIntent().getFloatExtra(PROMPT_DELAY_SECONDS, 3);
    mScanContinuous = getIntent().getBooleanExtra(SCAN_CONTINUOUS, false);
    mTaskMessage = getIntent().getStringExtra(TASK_MESSAGE);
    mProceedButtonText = getIntent().getStringExtra(PROCEED_BUTTON);
    mScannerTitle = getIntent().getStringExtra(SCANNER_TITLE);
    mVuforiaCloudRecognitionTag = getIntent().getBooleanExtra(VUFORIA_CLOUD_RECOGNITION_TAG, false);

    // The session gets this activity as its control plus the license key, and starts AR init with
    // the saved orientation.
    mVuforiaCaptureSession = new VuforiaCaptureSession();
    mVuforiaCaptureSession.setVuforiaCaptureSession(this, getIntent().getStringExtra(LICENSE_KEY));
    mVuforiaCaptureSession.initAR(this, screenOrientation);
    isRunning = true;

    mTextures = new Vector<>();

    mGestureDetector = new GestureDetector(this, new GestureListener());

    // For example, a model "DROID RAZR" lowercases to "droid razr" and matches.
    mIsDroidDevice = Build.MODEL.toLowerCase().startsWith("droid");

    mVideoPlayerHelper = new VideoPlayerHelper[NUM_TARGETS];
    mSeekPosition = new int[NUM_TARGETS];
    mWasPlaying = new boolean[NUM_TARGETS];
    mMovieName = new String[NUM_TARGETS];
    
    Log.w(LOG_TAG, "ProceedButton-Text:" + mProceedButtonText);
    
    mProceedButton = findViewById(R.id.proceed_button);
    mTaskView = findViewById(R.id.task_message_view);
    mTaskMessageView = findViewById(R.id.task_message);

    // Both views are hidden when no proceed text was passed. The task message is still set below,
    // and setTaskMessage can show the panel later.
    mProceedButton.setVisibility(mProceedButtonText != null ? View.VISIBLE : View.GONE);
    mTaskView.setVisibility(mProceedButtonText != null ? View.VISIBLE : View.GONE);

    mTagsList = findViewById(R.id.tags_list);
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
    layoutManager.setFlexDirection(FlexDirection.ROW);
    layoutManager.setJustifyContent(JustifyContent.FLEX_START);
    mTagsList.setLayoutManager(layoutManager);
    // The adapter holds the same mCodes list, so showCodes can mutate it and only needs to notify.
    mTagsList.setAdapter(new TagsListAdapter(mCodes));

    mTaskMessageView.setText(mTaskMessage);
    mProceedButton.setText(mProceedButtonText);

    // Each helper is initialized now, but is only handed to the renderer in initApplicationAR.
    for (int i = 0; i < NUM_TARGETS; i++) {
      mVideoPlayerHelper[i] = new VideoPlayerHelper();
      mVideoPlayerHelper[i].init();
      mVideoPlayerHelper[i].setActivity(this);
    }

    mCameraInfo = new CameraInfo();
    mTorchOn = false;

    mCameraManager = new CameraManager(this);

    // Replaces the action bar title with a bold centered text view on a colored bar. Without a
    // scanner title, it falls back to R.string.scanner.
    if (getActionBar() != null) {
      Log.w(LOG_TAG, "ScannerTitle:" + mScannerTitle);

      TextView textView = new TextView(this);

      if (mScannerTitle != null) {
        textView.setText(mScannerTitle);
      }
      else {
        textView.setText(R.string.scanner);
      }
      textView.setTextSize(20);
      textView.setTypeface(null, Typeface.BOLD);
      textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      textView.setGravity(Gravity.CENTER);
      textView.setTextColor(getColor(R.color.colorBlack));

      getActionBar().setHomeButtonEnabled(true);
      getActionBar().setDisplayShowHomeEnabled(true);
      getActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorYellow)));
      getActionBar().setDisplayShowTitleEnabled(false);
      getActionBar().setDisplayShowCustomEnabled(true);
      getActionBar().setCustomView(textView);
      getActionBar().setIcon(R.drawable.picto_home_close);
    }

    // Registers on the ScannerService singleton so outside code can drive this screen. finish()
    // clears the listener again.
    ScannerService.getInstance().setDelegateListener(new IScannerServiceDelegateListener() {

      @Override
      public void OnDelegateData(String args) {
        Log.w(LOG_TAG, "OnDelegateData(" + args + ")");
      }

      @Override
      public void OnSetTaskMessage(String taskMessage) {
        Log.w(LOG_TAG, "OnSetTaskMessage(" + taskMessage + ")");
        setTaskMessage(taskMessage);
      }

      @Override
      public void OnShowErrorMessage(String title, String message) {
        Log.w(LOG_TAG, "OnSetErrorMessage(" + message + ")");
        showError(title, message);
      }

      @Override
      public void OnShowScannedCodes(String[] codes) {
        Log.w(LOG_TAG, "OnShowScannedCodes(" + codes + ")");
        showCodes(codes);
      }

      @Override
      public void OnFinishScanning() {
        Log.w(LOG_TAG, "OnFinishScanning()");
        // Results are stored in the intent before finishing, so the caller receives everything
        // collected so far.
        setResults();
        finish();
      }
    });


    // Notifies the scanner listener, if one is set, then returns the current results and closes.
    mProceedButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final ScannerService instance = ScannerService.getInstance();

        if (instance.getScannerListener() != null) {
          instance.getScannerListener().OnScannerTappedProceedButton();
        }
        setResults();
        finish();
      }
    });
  }

  @Override
  public void finish() {
    // Unregisters from the singleton and cancels the focus toast before the activity goes away, on
    // every path that calls finish().
    ScannerService.getInstance().setDelegateListener(null);
    disableFocusToast();
    super.finish();
  }

  /**
   * Null or empty text hides the task panel. Any other text shows the panel with that text.
   */
  protected void setTaskMessage(String taskMessage) {
    Log.w(LOG_TAG, "setTaskMessage(" + taskMessage + ")");
    LinearLayout overlay = findViewById(R.id.task_message_view);
    if (taskMessage != null && taskMessage.length() > 0) {
      Log.w(LOG_TAG, "setting Text to " + taskMessage);
      TextView tm = findViewById(R.id.task_message);
      overlay.setVisibility(View.VISIBLE);
      tm.setText(taskMessage);
    }
    else {
      Log.w(LOG_TAG, "removing task panel");
      overlay.setVisibility(View.GONE);
    }
  }

  /**
   * Builds its own non-cancelable dialog and leaves mErrorDialog untouched. Its only button just
   * closes the dialog.
   */
  protected void showError(String title, String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(message);
    builder.setTitle(title);
    builder.setCancelable(false)
        .setNegativeButton("Okay", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
          }
        });

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Replaces the list rather than appending. Passing ["A","B"] and then ["C"] shows only C.
   */
  protected void showCodes(String[] codes) {

    Log.d(LOG_TAG, "showCodes(" + codes + ")");
    mCodes.clear();
    for (String code : codes) {
      mCodes.add(code);
    }
    ((TagsListAdapter)mTagsList.getAdapter()).notifyDataSetChanged();

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Both items are pinned to the action bar as icons.
    MenuItem infoItem = menu.add(0, MENU_ITEM_INFO, 0, R.string.info_button);
    infoItem.setIcon(R.drawable.ic_info_outline_black_24dp);
    infoItem.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

    MenuItem itemLight = menu.add(0, MENU_ITEM_LIGHT, 0, R.string.light_on);
    itemLight.setIcon(R.drawable.torch);
    itemLight.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    MenuItem itemLight = menu.findItem(MENU_ITEM_LIGHT);

    if (mTorchOn) {
      itemLight.setIcon(R.drawable.torch);
    }
    else {
      itemLight.setIcon(R.drawable.torch);
    }
    return super.onPrepareOptionsMenu(menu);

  }

  @Override
  protected void onResume() {
    Log.d(LOG_TAG, "onResume");
    super.onResume();

    // This is needed for some Droid devices to force portrait
    if (mIsDroidDevice && getIntent().getBooleanExtra(PORTRAIT_MODE, true)) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    try {
      // A camera that cannot start again ends in the closing init error dialog.
      mVuforiaCaptureSession.resumeAR();
    } catch (VuforiaException e) {
      Log.e(LOG_TAG, e.getString());
      showInitializationErrorMessage(e.getString());
    }

    // Resume the GL view:
    if (mGlView != null) {
      mGlView.setVisibility(View.VISIBLE);
      mGlView.onResume();
    }

    // Reload the movies that onPause unloaded, from where they were
    for (int i = 0; i < NUM_TARGETS; i++) {
      if (mMovieName[i] != null) {
        // A slot's name is only set by changeVideo, which already uses mRenderer, so the renderer
        // exists whenever this runs.
        mRenderer.requestLoad(i, mMovieName[i], mSeekPosition[i], mWasPlaying[i]);
        mRenderer.loadVideo(i);
      }
    }

    // Invalidating the menu makes onPrepareOptionsMenu run again with the new torch flag.
    mTorchOn = false;
    invalidateOptionsMenu();

  }

  @Override
  public void onConfigurationChanged(Configuration config) {

    super.onConfigurationChanged(config);
    // The session receives every configuration change.
    mVuforiaCaptureSession.onConfigurationChanged();
  }

  protected boolean home() {
    finish();
    return true;
  }

  /**
   * In single mode, the first accepted result ends the scan. In continuous mode, results
   * accumulate until the proceed button or OnFinishScanning. A duplicate leaves the set size
   * unchanged.
   */
  public void addResult(VuforiaZXingAsyncTask.ZxingCodeResult result) {
    mResults.add(result);

    if (!mScanContinuous && mResults.size() >= 1) {
      setResults();
      finish();
    }
  }

  /**
   * Uses the same equality as the result set, so callers can check whether a code was already
   * accepted.
   */
  public boolean hasResult(VuforiaZXingAsyncTask.ZxingCodeResult result) {
    return mResults.contains(result);
  }

  /**
   * Writes into the launching intent itself. SCAN_RESULTS holds every value, but
   * SCAN_RESULT_FORMAT only the first format the set yields. An empty set gives an empty list and
   * no format extra.
   */
  public void setResults() {
    ArrayList<String> results = new ArrayList<String>();
    ArrayList<String> resultFormat = new ArrayList<String>();
    for (VuforiaZXingAsyncTask.ZxingCodeResult result : mResults) {
      results.add(result.value);
      resultFormat.add(result.codeFormat.name());

    }
    Intent intent = getIntent();
    intent.putStringArrayListExtra("SCAN_RESULTS", results);
    if (resultFormat.size() > 0) {
      intent.putExtra("SCAN_RESULT_FORMAT", resultFormat.get(0));
    }

    // False marks a normal scan result, as opposed to the info menu path, which sets it to true.
    intent.putExtra("SCAN_SHOW_INFO", false);

    setResult(RESULT_OK, intent);

  }

  @Override
  protected void onPause() {
    Log.d(LOG_TAG, "onPause");
    super.onPause();
    // Stops the repeating focus toast so it does not fire while the screen is hidden.
    disableFocusToast();

    for (int i = 0; i < NUM_TARGETS; i++) {
      // If the movie is ready to be played, save its state
      if (mVideoPlayerHelper[i].isPlayableOnTexture()) {
        // Position and status are only read while the movie is playable, so onResume can restart
        // it where it stopped.
        mSeekPosition[i] = mVideoPlayerHelper[i].getCurrentPosition();
        mWasPlaying[i] = mVideoPlayerHelper[i].getStatus() == VideoPlayerHelper.MEDIA_STATE.PLAYING;
      }

      // Unload the video player
      if (mVideoPlayerHelper[i] != null) {
        mVideoPlayerHelper[i].unload();
      }
    }

    try {
      // Pause failures are only logged; the activity carries on.
      mVuforiaCaptureSession.pauseAR();
    } catch (VuforiaException e) {
      Log.e(LOG_TAG, e.getString());
    }

    // We turn off the torch
    mTorchOn = false;

    // Pause the GL view
    if (mGlView != null) {
      mGlView.setVisibility(View.INVISIBLE);
      mGlView.onPause();
    }

  }

  @Override
  protected void onDestroy() {
    Log.d(LOG_TAG, "onDestroy");
    disableFocusToast();

    super.onDestroy();

    // Each helper is deinitialized and its slot cleared before the AR session stops.
    for (int i = 0; i < NUM_TARGETS; i++) {
      if (mVideoPlayerHelper[i] != null) {
        mVideoPlayerHelper[i].deinit();
      }

      mVideoPlayerHelper[i] = null;
    }

    try {
      mVuforiaCaptureSession.stopAR();
    } catch (VuforiaException e) {
      Log.e(LOG_TAG, e.getString());
    }

    isRunning = false;

    // Clean up the memory as much as possible
    System.gc();

  }

  // Pause all movies except one
  // if the value of 'except'
  // is -1 then
  // do a blanket pause
  private void pauseAll(int except) {
    // And pause all the playing videos:
    for (int i = 0; i < NUM_TARGETS; i++) {
      // And pause it:
      if (i != except) {
        if (mVideoPlayerHelper[i].isPlayableOnTexture()) {
          mVideoPlayerHelper[i].pause();
        }
      }
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {

      // Returns RESULT_OK with SCAN_SHOW_INFO true and whatever extras the intent already carries,
      // without calling setResults.
      case MENU_ITEM_INFO:

        Intent intent = getIntent();
        intent.putExtra("SCAN_SHOW_INFO", true);
        setResult(RESULT_OK, intent);
        finish();

        return true;
      case MENU_ITEM_LIGHT:
        setTorch(!mTorchOn);
        invalidateOptionsMenu();
        return true;

      // The home icon closes without setting a result here, so the caller sees whatever result was
      // set earlier, or the Activity default of RESULT_CANCELED.
      case android.R.id.home:
        finish();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    // Volume keys are consumed so they switch the torch instead of changing the volume.
    switch (keyCode) {
      case KeyEvent.KEYCODE_VOLUME_UP:
        setTorch(true);
        return true;
      case KeyEvent.KEYCODE_VOLUME_DOWN:
        setTorch(false);
        return true;
    }
    return super.onKeyDown(keyCode, event);

  }

  /**
   * Updates the flag first so the menu reflects the request. After switching the torch, it asks
   * the camera for focus mode 1, the same mode a screen tap requests.
   */
  private void setTorch(boolean on) {
    mTorchOn = on;

    CameraDevice.getInstance().setFlashTorchMode(mTorchOn);
    CameraDevice.getInstance().setFocusMode(1);
  }

  /**
   * If the object tracker was never initialized, logs and returns without touching the target
   * finder.
   */
  public void deinitCloudReco() {
    // Get the object tracker:
    ObjectTracker objectTracker = (ObjectTracker) TrackerManager.getInstance()
        .getTracker(ObjectTracker.getClassType());

    if (objectTracker == null) {
      Log.e(LOG_TAG,
          "Failed to destroy the tracking data set because the ObjectTracker has not been initialized.");

      return;
    }

    // Deinitialize the target finder:
    objectTracker.getTargetFinder().deinit();

  }

  private void startLoadingAnimation() {

    // Inflated without a parent and added as a full-screen content view. The loading indicator
    // inside it stays visible until onInitARDone hides it.
    mUILayout = (FrameLayout) LayoutInflater.from(VuforiaCaptureActivity.this).inflate(R.layout.camera_overlay,
        null, false);
    mUILayout.setVisibility(View.VISIBLE);
    mUILayout.setBackgroundColor(Color.BLACK);

    // Gets a reference to the loading dialog
    loadingDialogHandler.mLoadingDialogContainer = mUILayout.findViewById(R.id.loading_indicator);

    // Shows the loading indicator at start
    loadingDialogHandler.mLoadingDialogContainer.setVisibility(View.VISIBLE);

    // Adds the inflated layout to the view
    addContentView(mUILayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

  }

  private void initApplicationAR() {
    // Do application initialization
    int depthSize = 16;
    int stencilSize = 0;
    boolean translucent = Vuforia.requiresAlpha();

    // Initialize the GLView with proper flags
    mGlView = new VuforiaCaptureGLView(this);
    mGlView.init(translucent, depthSize, stencilSize);

    // Setups the Renderer of the GLView
    mRenderer = new VuforiaCaptureRenderer(mVuforiaCaptureSession, this, mFrameFormat);

    for (int i = 0; i < NUM_TARGETS; i++) {
      mRenderer.setVideoPlayerHelper(i, mVideoPlayerHelper[i]);
    }

    // With the context preserved on pause, GL resources can survive the pause and resume cycle in
    // onPause and onResume.
    mGlView.setRenderer(mRenderer);
    mGlView
        .setPreserveEGLContextOnPause(true);

    // Every target starts with zero dimensions and a texture id of -1 before the renderer draws
    // its first frame.
    for (int t = 0; t < NUM_TARGETS; t++) {
      mRenderer.targetPositiveDimensions[t].setData(new float[]{0.0f, 0.0f, 0.0f});
      mRenderer.videoPlaybackTextureID[t] = -1;
    }

  }

  /**
   * Tests the codes in turn. Any code not listed, including 0, gives the unknown-error text. For
   * example, -3 yields the no-connectivity message. Keep it in step with getStatusTitleString.
   */
  private String getStatusDescString(int code) {
    if (code == UPDATE_ERROR_AUTHORIZATION_FAILED) {
      return getString(R.string.vuforia_update_error_authorization_failed_desc);
    }
    if (code == UPDATE_ERROR_PROJECT_SUSPENDED) {
      return getString(R.string.vuforia_update_error_project_suspended_desc);
    }
    if (code == UPDATE_ERROR_NO_NETWORK_CONNECTION) {
      return getString(R.string.home_action_no_connectivity_msg);
    }
    if (code == UPDATE_ERROR_SERVICE_NOT_AVAILABLE) {
      return getString(R.string.vuforia_update_error_service_not_available_desc);
    }
    if (code == UPDATE_ERROR_UPDATE_SDK) {
      return getString(R.string.vuforia_update_error_update_sdk_desc);
    }
    if (code == UPDATE_ERROR_TIMESTAMP_OUT_OF_RANGE) {
      return getString(R.string.vuforia_update_error_timestamp_out_of_range_desc);
    }
    if (code == UPDATE_ERROR_REQUEST_TIMEOUT) {
      return getString(R.string.vuforia_update_error_request_timeout_desc);
    }
    if (code == UPDATE_ERROR_BAD_FRAME_QUALITY) {
      return getString(R.string.vuforia_update_error_bad_frame_quality_desc);
    } else {
      return getString(R.string.vuforia_update_error_unkwown_desc);
    }
  }

  /**
   * Same code order as getStatusDescString, so a dialog's title and message always describe the
   * same code.
   */
  private String getStatusTitleString(int code) {
    if (code == UPDATE_ERROR_AUTHORIZATION_FAILED) {
      return getString(R.string.vuforia_update_error_authorization_failed_title);
    }
    if (code == UPDATE_ERROR_PROJECT_SUSPENDED) {
      return getString(R.string.vuforia_update_error_project_suspended_title);
    }
    if (code == UPDATE_ERROR_NO_NETWORK_CONNECTION) {
      return getString(R.string.home_action_no_connectivity_title);
    }
    if (code == UPDATE_ERROR_SERVICE_NOT_AVAILABLE) {
      return getString(R.string.vuforia_update_error_service_not_available_title);
    }
    if (code == UPDATE_ERROR_UPDATE_SDK) {
      return getString(R.string.vuforia_update_error_update_sdk_title);
    }
    if (code == UPDATE_ERROR_TIMESTAMP_OUT_OF_RANGE) {
      return getString(R.string.vuforia_update_error_timestamp_out_of_range_title);
    }
    if (code == UPDATE_ERROR_REQUEST_TIMEOUT) {
      return getString(R.string.vuforia_update_error_request_timeout_title);
    }
    if (code == UPDATE_ERROR_BAD_FRAME_QUALITY) {
      return getString(R.string.vuforia_update_error_bad_frame_quality_title);
    } else {
      return getString(R.string.vuforia_update_error_unkwown_title);
    }
  }

  public void showErrorMessage(int errorCode, double errorTime,
                               boolean finishActivityOnError) {
    // Skips the error if it comes less than 5 time units after the last shown one, or repeats the
    // last code. With last code -3 at 10, a -4 at 12 is skipped, a -4 at 16 is shown, and a -3 at
    // any later time is skipped. onInitARDone passes 10.0, which clears the check against the
    // initial 0.
    if (errorTime < (mLastErrorTime + 5.0) || errorCode == mLastErrorCode)
      return;

    mLastErrorCode = errorCode;
    mLastErrorTime = errorTime;
    mFinishActivityOnError = finishActivityOnError;

    // The dialog is built on the UI thread, so this method can be called from any thread.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mErrorDialog != null) {
          mErrorDialog.dismiss();
        }

        // Generates an Alert Dialog to show the error message
        AlertDialog.Builder builder = new AlertDialog.Builder(
            VuforiaCaptureActivity.this);
        builder
            .setMessage(getStatusDescString(mLastErrorCode))
            .setTitle(getStatusTitleString(mLastErrorCode))
            .setCancelable(false)
            .setIcon(0)
            .setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int id) {
                    // Errors marked as finishing end the activity; the others only close the
                    // dialog and scanning continues.
                    if (mFinishActivityOnError) {
                      finish();
                    } else {
                      dialog.dismiss();
                    }
                  }
                });

        mErrorDialog = builder.create();
        mErrorDialog.show();
      }
    });
  }

  /**
   * Not throttled, and its OK button always finishes the activity.
   */
  public void showInitializationErrorMessage(String message) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (mErrorDialog != null) {
          mErrorDialog.dismiss();
        }

        // Generates an Alert Dialog to show the error message
        AlertDialog.Builder builder = new AlertDialog.Builder(
            VuforiaCaptureActivity.this);
        builder
            .setMessage(message)
            .setTitle("init_error")
            .setCancelable(false)
            .setIcon(0)
            .setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int id) {
                    finish();
                  }
                });

        mErrorDialog = builder.create();
        mErrorDialog.show();
      }
    });
  }

  public void startFinderIfStopped() {
    if (!mFinderStarted) {
      mFinderStarted = true;

      // Get the object tracker:
      ObjectTracker objectTracker = (ObjectTracker) TrackerManager
          .getInstance().getTracker(ObjectTracker.getClassType());

      // Get the target finder:
      TargetFinder targetFinder = objectTracker.getTargetFinder();

      // Drops old trackables and renderer textures before recognition restarts, so content from an
      // earlier target is not kept.
      targetFinder.clearTrackables();
      mRenderer.deleteAllTextures();

      targetFinder.startRecognition();

    }
  }

  public void stopFinderIfStarted() {
    if (mFinderStarted) {
      mFinderStarted = false;

      // Get the object tracker:
      ObjectTracker objectTracker = (ObjectTracker) TrackerManager
          .getInstance().getTracker(ObjectTracker.getClassType());
      // Get the target finder:
      TargetFinder targetFinder = objectTracker.getTargetFinder();

      // Only the finder is stopped here; the object tracker keeps running.
      targetFinder.stop();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Every touch the activity receives goes to the gesture detector, and its return value is
    // passed on.
    return mGestureDetector.onTouchEvent(event);
  }

  /**
   * Blocks until the target finder finishes initializing. The init state is checked even when
   * startInit returns false. A state of -1 maps to the no-network code -3; any other non-success
   * state maps to -4.
   */
  @Override
  public boolean doLoadTrackersData() {
    Log.d(LOG_TAG, "initCloudReco");
    // Get the object tracker:
    ObjectTracker objectTracker = (ObjectTracker) TrackerManager.getInstance()
        .getTracker(ObjectTracker.getClassType());

    // Initialize target finder:
    TargetFinder targetFinder = objectTracker.getTargetFinder();

    // Start initialization:
    if (targetFinder.startInit(mAccessKey, mSecretKey)) {
      targetFinder.waitUntilInitFinished();
    }

    int resultCode = targetFinder.getInitState();
    if (resultCode != INIT_SUCCESS) {
      if (resultCode == INIT_ERROR_NO_NETWORK_CONNECTION) {
        mInitErrorCode = UPDATE_ERROR_NO_NETWORK_CONNECTION;
      } else {
        mInitErrorCode = UPDATE_ERROR_SERVICE_NOT_AVAILABLE;
      }

      Log.e(LOG_TAG, "Failed to initialize target finder.");
      return false;
    }

    return true;
  }

  @Override
  public void onInitARDone(VuforiaException e) {

    if (e == null) {
      // Initialize the GLView and the renderer
      initApplicationAR();

      // Runs only after initApplicationAR, because mRenderer is null until then.
      mRenderer.setActive(true);

      // Add the GL surface view before the camera is started
      addContentView(mGlView, new LayoutParams(LayoutParams.MATCH_PARENT,
          LayoutParams.MATCH_PARENT));

      try {
        mVuforiaCaptureSession.startAR();
        Intent intent = getIntent();
        // The torch extra is applied only when startAR did not throw.
        if (intent.getBooleanExtra(TORCH_ON,  false)) {
          setTorch(true);
        }
      } catch (VuforiaException exception) {
        Log.e(LOG_TAG, exception.getString());
        showInitializationErrorMessage(exception.getString());
      }

      // The frame format is only set if the focus mode call succeeds, and a failure of either is
      // only logged.
      boolean result = CameraDevice.getInstance().setFocusMode(2);

      if (result) {
        boolean ok = Vuforia.setFrameFormat(mFrameFormat, true);
        if (!ok) {
          result = false;
        }
      }

      if (!result)
        Log.e(LOG_TAG, "Unable to enable continuous autofocus");

      // Sets the UILayout to be drawn in front of the camera
      mUILayout.bringToFront();

      // Hides the Loading Dialog
      loadingDialogHandler.sendEmptyMessage(HIDE_LOADING_DIALOG);

      mUILayout.setBackgroundColor(Color.TRANSPARENT);

      // Camera parameters are only available after startAR, so the viewfinder and renderer are
      // wired up here.
      mCameraManager.initFromCameraParameters();
      mViewfinderView = findViewById(R.id.viewfinder_view);
      mViewfinderView.setCameraManager(mCameraManager);
      mViewfinderView.setVisibility(View.VISIBLE);
      mRenderer.setViewfinderView(mViewfinderView);

      // The first toast appears after 8 s. Each run re-posts itself 9 s later, giving 8 s, 17 s,
      // 26 s and so on, until disableFocusToast nulls the handler and the chain ends.
      if (mManualFocusMessage != null && mProceedButtonText == null) {
        mFocusHandler = new Handler(Looper.getMainLooper());
        mFocusRunnable = new Runnable() {
          @Override
          public void run() {
            Toast.makeText(getApplicationContext(), mManualFocusMessage, Toast.LENGTH_LONG).show();
            if (mFocusHandler != null) {
              mFocusHandler.postDelayed(mFocusRunnable, 9000);
            }
          }
        };
        mFocusHandler.postDelayed(mFocusRunnable, 8000);
      }
    } else {
      Log.e(LOG_TAG, e.getString());
      // A recorded target finder failure gets the throttled, activity-finishing status dialog. Any
      // other failure shows the generic init error.
      if (mInitErrorCode != 0) {
        showErrorMessage(mInitErrorCode, 10.0, true);

      } else {
        showInitializationErrorMessage(e.getString());
      }

    }
  }

  @Override
  public void onVuforiaUpdate(State state) {

    Intent intent = getIntent();

    // Does nothing unless the caller enabled cloud recognition. The extra is re-read on each
    // update.
    if (intent.getBooleanExtra(VUFORIA_CLOUD_RECOGNITION_TAG, false)) {

      // Get the object tracker:
      ObjectTracker objectTracker = (ObjectTracker) TrackerManager
          .getInstance().getTracker(ObjectTracker.getClassType());

      // Get the target finder:
      TargetFinder targetFinder = objectTracker.getTargetFinder();

      // Check if there are new results available:
      TargetFinderQueryResult queryResult = targetFinder.updateQueryResults();
      final int statusCode = queryResult.getStatus();

      // Show a message if we encountered an error:
      if (statusCode < 0) {

        // Only the network and service errors close the screen. Other errors show a dialog and
        // scanning continues.
        boolean closeAppAfterError = (statusCode == UPDATE_ERROR_NO_NETWORK_CONNECTION || statusCode == UPDATE_ERROR_SERVICE_NOT_AVAILABLE);

        // The frame timestamp feeds the throttle in showErrorMessage, so the same error raised
        // every frame does not stack dialogs.
        showErrorMessage(statusCode, state.getFrame().getTimeStamp(),
            closeAppAfterError);

      } else if (statusCode == 2) {

        // Process new search results
        TargetSearchResultList results = queryResult.getResults();

        // We take just the first result here.
        if (!results.empty()) {
          // Only the first result of a batch is processed; the rest are ignored.
          TargetSearchResult targetSearchResult = results.at(0);
          if (targetSearchResult
              .isOfType(CloudRecoSearchResult.getClassType())) {
            CloudRecoSearchResult cloudRecoSearchResult = (CloudRecoSearchResult) targetSearchResult;
            Log.d(LOG_TAG, "Target result: \n" + "- target name: " + targetSearchResult.getTargetName() + "\n" + "- target meta data: " + cloudRecoSearchResult.getMetaData());

            // Metadata is skipped unless StringUtils.isFull accepts it. Text that does not parse
            // as VuforiaMetadata is also ignored.
            if (StringUtils.isFull(cloudRecoSearchResult.getMetaData())) {
              String metaData = cloudRecoSearchResult.getMetaData();
              String targetName = cloudRecoSearchResult.getTargetName();
              VuforiaMetadata parsedMetaData = getVuforiaMetaData(metaData);
              if (parsedMetaData != null) {
                mLastMetadata = metaData;
                boolean hasAnimation = false;

                Log.d(LOG_TAG, "Metadata object: " + parsedMetaData);

                // Cleared for each new result, so the last prompt action in the list is the one
                // shown.
                mPromptAction = null;

                for (VuforiaAction action : parsedMetaData.getActions()) {
                  Log.d(LOG_TAG, "Action: " + action.getType());
                  Log.d(LOG_TAG, "Title: " + VuforiaMetadataUtils.extractTitle(action, mLanguage));
                  Log.d(LOG_TAG, "URL: " + VuforiaMetadataUtils.extractUrl(action, mLanguage));

                  // Lowercasing makes the type match the lowercase constants in any letter case.
                  String actionType = action.getType().toLowerCase();
                  
                  if (actionType.equals(PROMPT)) {
                    Log.d(LOG_TAG, "Prompt action found");
                    mPromptAction = action;
                  }

                  if (actionType.equals(ANIMATIONFRAME) ||
                   actionType.equals(ANIMATIONMOVIE) ||
                   actionType.equals(ANIMATIONMOVIEONCE)) {
                    hasAnimation = true;

                    // One download per animation action. onPostExecute runs on the UI thread, and
                    // a null result is ignored. ANIMATIONMOVIE loops, ANIMATIONMOVIEONCE plays
                    // once, and ANIMATIONFRAME becomes a renderer texture.
                    new VuforiaMediaDownloadAsyncTask(this, mLanguage, mCacheDurationMinutes) {
                      @Override
                      protected void onPostExecute(String result) {
                        if (result != null) {
                          mViewfinderView.setVisibility(View.INVISIBLE);
                          disableFocusToast();
                          Log.d(LOG_TAG, "Downloaded file " + result + " for Action " + actionType);
                          if (actionType.equals(ANIMATIONMOVIE) || actionType.equals(ANIMATIONMOVIEONCE)) {
                            Log.d(LOG_TAG, "calling changeVideo(" + result + ")");
                            changeVideo(result, actionType.equals(ANIMATIONMOVIE));
                          }
                          if (actionType.equals(ANIMATIONFRAME)) {
                            Log.d(LOG_TAG, "calling setTextureWithPath(" + result + ")");
                            mRenderer.setTextureWithPath(result);
                          }
                        }
                      }
                    }.execute(action);
                  }
                }
                // With an animation the activity stays open and tracking starts only for a
                // positive tracking rating. Without one, the raw metadata is returned as a
                // one-element SCAN_RESULTS list and the activity closes, so a prompt action alone
                // is never shown.
                if (hasAnimation) {
                  if (cloudRecoSearchResult != null && cloudRecoSearchResult.getTrackingRating() > 0) {
                    // Enable target tracking
                    targetFinder.enableTracking(cloudRecoSearchResult);
                  }
                } else {
                  Log.d(LOG_TAG, "Found metadata");
                  ArrayList<String> metadataResults = new ArrayList<String>();
                  metadataResults.add(cloudRecoSearchResult.getMetaData());
                  intent.putStringArrayListExtra("SCAN_RESULTS", metadataResults);
                  intent.putExtra("SCAN_RESULT_FORMAT", VUFORIA_METADATA_FORMAT);
                  intent.putExtra("SCAN_SHOW_INFO", false);
                  setResult(RESULT_OK, intent);
                  finish();
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Turns screen taps into a delayed camera focus request.
   */
  private class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final Handler autofocusHandler;

    {
      // Created when the listener is built in onCreate, so posted focus requests run on that
      // thread.
      autofocusHandler = new Handler();
    }

    // Called when the user is performing a tap on the screen
    @Override
    public boolean onDown(MotionEvent e) {
      // Returning true claims the gesture from its first event.
      return true;
    }

    // Called for a tap event (use to detect screen taps)
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

      // Trigger a focus after a short delay
      autofocusHandler.postDelayed(new Runnable() {

        @Override
        public void run() {
          // A tap also cancels the repeating focus toast, so it stops after the first tap.
          disableFocusToast();

          // Requests focus mode 1, as setTorch does, one second after the tap. Failure is only
          // logged.
          boolean result = CameraDevice.getInstance().setFocusMode(1);
          if (!result)
            Log.e("SingleTapUp", "Unable to trigger focus");

        }
      }, 1000);

      return true;
    }
  }

  private void disableFocusToast() {
    if (mFocusHandler != null) {
      // Removes every pending toast run, and nulling the handler stops the runnable from
      // re-posting itself. A second call does nothing.
      mFocusHandler.removeCallbacksAndMessages(null);
      mFocusHandler = null;
    }
  }


  /**
   * Always uses slot 0. Storing the name lets onResume reload it, and the movie loads from
   * position 0, not playing. The loop flag is set after the load request.
   */
  public void changeVideo(String fileName, boolean loop) {
    Log.d(LOG_TAG, "changeVideo (" + fileName + ")");
    mMovieName[0] = fileName;
    mRenderer.requestLoad(0, fileName, 0, false);
    mRenderer.loadVideo(0);
    mRenderer.displayLoop = loop;
  }

  /**
   * Text that is not valid JSON for VuforiaMetadata yields null instead of an exception.
   */
  public VuforiaMetadata getVuforiaMetaData(String input) {
    try {
      Gson gson = new Gson();
      return gson.fromJson(input, VuforiaMetadata.class);
    } catch (JsonSyntaxException e) {
      // Invalid metadata is treated as missing
    }
    return null;

  }

  /**
   * Shows the prompt at most once per prompt action, since the action is cleared right after the
   * task starts.
   */
  public void animationEnded() {
    if (mPromptAction != null) {
      Log.d(LOG_TAG, "animationEnded()");

      new PromptAsyncTask(mLastMetadata, mPromptDelayInSeconds).execute(mPromptAction);
      mPromptAction = null;
    }
  }

  /**
   * Waits off the UI thread for the prompt delay, then asks on the UI thread whether to return the
   * metadata.
   */
  private class PromptAsyncTask extends AsyncTask<VuforiaAction, Void, VuforiaAction> {
    private String mJsonData;
    private float mPromptDelay;

    public PromptAsyncTask(String jsonData, float promptDelay) {
      mJsonData = jsonData;
      mPromptDelay = promptDelay;
    }

    @Override
    protected VuforiaAction doInBackground(VuforiaAction... data) {
      try {
        Log.d(LOG_TAG, "Waiting for " + mPromptDelay + " seconds");
        // The delay is converted to whole milliseconds. For example, 1.5 s becomes 1500. An
        // interrupt only cuts the wait short.
        Thread.sleep((int) (mPromptDelay * 1000));
      } catch (InterruptedException e) {
        e.printStackTrace();
      }

      // Only the first action passed to execute is used.
      return data[0];
    }

    @Override
    protected void onPostExecute(VuforiaAction action) {
      // Only one prompt is ever on screen.
      if (mPromptDialog != null) {
        mPromptDialog.dismiss();
      }

      String message = VuforiaMetadataUtils.extractTitle(action, mLanguage);

      // Generates an Alert Dialog to show the prompt
      AlertDialog.Builder builder = new AlertDialog.Builder(
          VuforiaCaptureActivity.this);
      builder
          .setMessage(message)
          .setCancelable(true)
          .setIcon(0)
          .setPositiveButton(getString(R.string.prompt_display_movies_yes),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                  Log.d(LOG_TAG, "Prompt clicked OK");
                  dialog.dismiss();
                  Intent intent = getIntent();
                  // Accepting returns the JSON under SCAN_RESULT, not the SCAN_RESULTS list the
                  // other paths use.
                  intent.putExtra("SCAN_RESULT", mJsonData);
                  intent.putExtra("SCAN_RESULT_FORMAT", VUFORIA_METADATA_FORMAT);
                  intent.putExtra("SCAN_SHOW_INFO", false);
                  setResult(RESULT_OK, intent);
                  finish();
                }
              })
          .setNegativeButton(getString(R.string.prompt_display_movies_no),
              new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                  // Declining only closes the prompt, and the scan continues.
                  Log.d(LOG_TAG, "Prompt clicked Cancel");
                  dialog.dismiss();
                }
              });

      mPromptDialog = builder.create();
      mPromptDialog.show();
    }
  }

  @Override
  public boolean doInitTrackers() {
    // Indicate if the trackers were initialized correctly
    boolean result = true;

    TrackerManager trackerManager = TrackerManager.getInstance();
    // A null tracker fails the step; the log names the two causes it reports for this.
    Tracker tracker = trackerManager.initTracker(ObjectTracker
        .getClassType());
    if (tracker == null) {
      Log.e(LOG_TAG,
          "Tracker not initialized. Tracker already initialized or the camera is already started");
      result = false;
    } else {
      Log.i(LOG_TAG, "Tracker successfully initialized");
    }
    return result;
  }

  @Override
  public boolean doStartTrackers() {
    // Indicate if the trackers were started correctly
    boolean result = true;

    // Always returns true. It starts the tracker and cloud recognition together and marks the
    // finder as started.
    ObjectTracker objectTracker = (ObjectTracker) TrackerManager
        .getInstance().getTracker(ObjectTracker.getClassType());
    objectTracker.start();

    TargetFinder targetFinder = objectTracker.getTargetFinder();
    targetFinder.startRecognition();
    mFinderStarted = true;

    return result;
  }

  @Override
  public boolean doStopTrackers() {
    // Indicate if the trackers were stopped correctly
    boolean result = false;

    // Returns false only when no object tracker exists. Otherwise it stops tracker and finder and
    // clears trackables, so a later start begins empty.
    ObjectTracker objectTracker = (ObjectTracker) TrackerManager
        .getInstance().getTracker(ObjectTracker.getClassType());
    if (objectTracker != null) {
      objectTracker.stop();

      TargetFinder targetFinder = objectTracker.getTargetFinder();
      targetFinder.stop();
      mFinderStarted = false;

      // Clears the trackables
      targetFinder.clearTrackables();

      result = true;
    }

    return result;
  }

  /**
   * Has nothing to unload and always reports success.
   */
  @Override
  public boolean doUnloadTrackersData() {
    // Indicate if the trackers were unloaded correctly
    boolean result = true;


    return result;
  }

  @Override
  public boolean doDeinitTrackers() {
    // Indicate if the trackers were deinitialized correctly
    boolean result = true;

    // Always reports success, whatever deinitTracker does.
    TrackerManager tManager = TrackerManager.getInstance();
    tManager.deinitTracker(ObjectTracker.getClassType());

    return result;
  }

  /**
   * Shows the scanned codes as tags. It reads the same list object as mCodes, so changes made by
   * showCodes appear after notifyDataSetChanged.
   */
  private class TagsListAdapter extends RecyclerView.Adapter<TagsListAdapter.ViewHolder> {
    private ArrayList<String> localDataSet;

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
      private final TextView textView;

      public ViewHolder(View view) {
        super(view);
        this.textView = view.findViewById(R.id.tag_text);
      }

      public TextView getTextView() {
        return textView;
      }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param dataSet list containing the data to populate views to be used
     *                by RecyclerView.
     */
    public TagsListAdapter(ArrayList<String> dataSet) {
      localDataSet = dataSet;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      // Create a new view, which defines the UI of the list item
      View view = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.tag, viewGroup, false);
      // Each tag view comes from R.layout.tag and must contain R.id.tag_text.
      return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

      // Get element from your dataset at this position and replace the
      // contents of the view
      // with that element
      viewHolder.getTextView().setText(localDataSet.get(position));
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
      // Counts the shared list directly, so the count follows mCodes.
      return localDataSet.size();
    }
  }
}
