/*
 * Runs augmented-image scanning in an ARCore/Sceneform fragment. It configures the session, builds
 * or loads an augmented image database, and on tracking changes asks the delegate for the detected
 * image's actions, which it then runs one at a time. A database comes from serialized bytes, a
 * bundled asset or base64 target bitmaps; it is built off the main thread and then installed,
 * together with the update listener, on the main executor. Movie, 3D animation and frame actions
 * first fetch their file into a cache folder on a one-off background thread, then attach content
 * to an anchor at the image's center pose; prompt and other actions go to the delegate and do not
 * advance the sequence. Pending futures are kept so that shutdown can cancel them and release the
 * media player.
 */
package ch.post.it.imagescanner;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import ch.post.it.imagescanner.data.Action;
import ch.post.it.imagescanner.data.ActionList;
import ch.post.it.imagescanner.data.Target;
import ch.post.it.imagescanner.data.TargetList;

import com.google.android.filament.Engine;
import com.google.android.filament.filamat.MaterialBuilder;
import com.google.android.filament.filamat.MaterialPackage;
import com.google.ar.core.ArCoreApk;
import com.google.ar.core.AugmentedImage;
import com.google.ar.core.AugmentedImageDatabase;
import com.google.ar.core.Config;
import com.google.ar.core.Session;
import com.google.ar.core.TrackingState;
import com.google.ar.core.exceptions.CameraNotAvailableException;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.Sceneform;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.EngineInstance;
import com.google.ar.sceneform.rendering.ExternalTexture;
import com.google.ar.sceneform.rendering.Material;
import com.google.ar.sceneform.rendering.ModelRenderable;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableInstance;
import com.google.ar.sceneform.rendering.ShapeFactory;
import com.google.ar.sceneform.rendering.Texture;
import com.google.ar.sceneform.ux.ArFragment;
import com.google.ar.sceneform.ux.BaseArFragment;
import com.google.ar.sceneform.ux.TransformableNode;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Main Class to control the AR Fragment.<br>
 * Instantiate once per Scan Activity.
 * In IImageScannerDelegate class you have to:
 *  - Provide actions for detected image
 *  - Track active actions
 *  - Prompt user for confirmation, e.g. ask to redirect to web url
 *  - Propagate detected and allowed actions
 */
public class ScanManager
        implements BaseArFragment.OnSessionConfigurationListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, ImageScannerArFragment.OnArFragmentResumeListener
{
    private static final String LOGTAG = "ScanManager";

    /**
     * Asynchronous chains for model and material loading, database setup, action lists and
     * animation models are added here so that shutdown can cancel any that are unfinished; entries
     * are never removed.
     */
    private final List<CompletableFuture<Void>> futures = new ArrayList<>();
    /**
     * Both video fields start null and are filled only if the constructor finds Sceneform
     * supported and the async loads succeed; movie actions use them as the geometry and
     * external-texture material of every video node.
     */
    private Renderable plainVideoModel;
    private Material plainVideoMaterial;

    /**
     * Shared by all images: actions load only when an update's state differs from this stored
     * value and is PAUSED or TRACKING.
     */
    private TrackingState lastTrackingState;

    /**
     * Written by the background stage of each database setup and read by its main-executor stage;
     * if deserialization fails it keeps whatever value it held before.
     */
    private AugmentedImageDatabase database;
    /**
     * Downloaded files modified within this many minutes, and on the same calendar day, are
     * reused; the default of 2 gives a 120000 ms window.
     */
    private int mCacheDurationMinutes = 2;

    private IImageScannerDelegate mImageScannerDelegate;
    /**
     * These actionType strings are matched in handleNextAction and hasVisualContent; the Once
     * variants advance to the next action when playback ends, while the others loop and never
     * advance the sequence.
     */
    public final static class Actions
    {
        public static final String Animation = "ANIMATION_3D";
        public static final String AnimationOnce = "ANIMATION_3D_ONCE";
        public static final String Prompt = "PROMPT";
        public static final String AnimationMovie = "ANIMATION_MOVIE";
        public static final String AnimationMovieOnce = "ANIMATION_MOVIE_ONCE";
        public static final String AnimationFrame = "ANIMATION_FRAME";
    }
    /**
     * Shared across actions: a movie action reuses an existing anchor, while animation and frame
     * actions replace the reference with a new anchor each time.
     */
    private AnchorNode anchorNode;
    private Context mContext;
    private MediaPlayer mediaPlayer;
    private ArFragment arFragment;
    private ArSceneView arSceneView;
    private TargetList mTargetList;


    /**
     * Cursor into the running action list; each handleNextAction call consumes one entry, and
     * every new list that gets handled replaces it.
     */
    private ListIterator<Action> actionListIterator;
    /**
     * Stored so that completion and animation-end callbacks, which receive no image, can continue
     * the sequence through proceedToNextActions.
     */
    private AugmentedImage currentAugmentedImage;
    private String trackedTargetName;
    private ActionList currentActionList = null;
    private Texture frameTexture;
    /**
     * Holds the most recently built frame cube; each loadFrameTexture call overwrites it.
     */
    private Renderable frameRenderable;
    private Action mOtherAction;
    private Action mPromptAction;
    private ImageScannerService imageScannerService;
    private AlertDialog mPromptDialog;
    /**
     * Checked inside onSessionConfiguration, so it must be set before the session is configured to
     * have any effect.
     */
    private boolean mLoadImageDb = false;

    /**
     * The video model and material are only loaded when Sceneform reports support; on unsupported
     * devices both stay null.
     */
    public ScanManager(Context activityContext)
    {
        mContext = activityContext;
        imageScannerService = ImageScannerService.getInstance();
        if (Sceneform.isSupported(mContext))
        {
            loadVideoModel();
            loadVideoMaterial();
        }
    }

    public void setImageScannerDelegate(IImageScannerDelegate delegate)
    {
        this.mImageScannerDelegate = delegate;
    }

    /**
     * Completes with the name of the availability enum, e.g. "SUPPORTED_INSTALLED"; the ARCore
     * callback can arrive later, so callers must wait on the returned future instead of reading a
     * value right away.
     */
    public static CompletableFuture<String> CheckArCoreAvailability(Context context)
    {
        CompletableFuture<String> future = new CompletableFuture<>();
        ArCoreApk.getInstance().checkAvailabilityAsync(context, new Consumer<ArCoreApk.Availability>() {
            @Override
            public void accept(ArCoreApk.Availability availability) {
                future.complete(availability.toString());
            }
        });
        return future;
    }

    /**
     * Needed before setTargetDb, setTargets or any tracking update, since those paths dereference
     * the fragment without a check.
     */
    public void setArFragment(ArFragment fragment) {
        this.arFragment = fragment;
    }

    public void setArSceneView(ArSceneView view) {
        this.arSceneView = view;
    }

    public void setCacheDurationMinutes(int minutes)
    {
        mCacheDurationMinutes = minutes;
    }

    /**
     * true selects the bundled "imagedb.imgdb" asset during session configuration.
     */
    public void setLoadImageDb(boolean loadFromInternal)
    {
        mLoadImageDb = loadFromInternal;
    }

    /* OnSessionConfigurationListener ------------------------------------------------------------------------------------------------ */

    @Override
    public void onSessionConfiguration(Session session, Config config)
    {
        // Turns off plane finding, light estimation and depth, enables auto focus, and adds
        // electronic image stabilization only where the session supports it.
        Log.d(LOGTAG, "onSessionConfiguration");

        // disable plane finding
        config.setPlaneFindingMode(Config.PlaneFindingMode.DISABLED);
        config.setFocusMode(Config.FocusMode.AUTO);
        config.setLightEstimationMode(Config.LightEstimationMode.DISABLED);
        config.setDepthMode(Config.DepthMode.DISABLED);

        // Image Stabilization Mode ...
        boolean isImageStabilizationSupported = session.isImageStabilizationModeSupported(Config.ImageStabilizationMode.EIS);
        if (isImageStabilizationSupported)
        {
            config.setImageStabilizationMode(Config.ImageStabilizationMode.EIS);
        }
        // The configuration is applied before the resume, pause, resume sequence; a
        // CameraNotAvailableException from any of those calls is rethrown unchecked and aborts
        // configuration.
        session.configure(config);
        try
        {
            session.resume();
            session.pause();
            session.resume();
        }
        catch (CameraNotAvailableException e)
        {
            throw new RuntimeException(e);
        }
        // The same config object is handed on, so the asset database is later installed on top of
        // the settings made above.
        if (mLoadImageDb)
            configureImageDatabaseInternalFile(session, config);
    }

    @Override
    public void onArFragmentResume(ImageScannerArFragment imageScannerArFragment)
    {
        // The delegate is optional here, but the tracking path calls it without a null check, so
        // it must be set before any image is detected.
        if (mImageScannerDelegate != null)
            mImageScannerDelegate.SessionIsConfigured();
    }

    // Loads the image database from its serialized bytes
    public void setTargetDb(byte[] imgdbInput)
    {
        Log.d(LOGTAG, "setTargetDb");

        // Unlike setTargets there is no null check on the session, so this must only be called
        // after the fragment has created one.
        Session session = arFragment.getArSceneView().getSession();
        Config config = session.getConfig();

        configureImageDatabase(session, config, imgdbInput);
    }

    private void configureImageDatabase(Session session, Config config, byte[] imgdbInput)
    {
        // Stage one deserializes on the common pool; stage two runs on the main executor, installs
        // the database, reconfigures the session and registers the update listener. An IOException
        // is only logged, so stage two still runs with the previous database value.
        futures.add(CompletableFuture.runAsync(() -> {
            Log.d(LOGTAG, "configureImageDatabase got "+ imgdbInput.length+" bytes");
            try (InputStream inputStream = new ByteArrayInputStream(imgdbInput))
            {
                database = AugmentedImageDatabase.deserialize(session, inputStream);
            }
            catch (IOException e)
            {
                Log.e(LOGTAG, "configureImageDatabaseFile deserialize", e);
            }
        }).thenRunAsync(() -> {
            Log.d(LOGTAG, "configureImageDatabaseFile db loaded ");
            config.setAugmentedImageDatabase(database);
            session.configure(config);
            arFragment.setOnAugmentedImageUpdateListener(this::onAugmentedImageTrackingUpdate);
        }, mContext.getMainExecutor()));
    }


    /**
     * Same two-stage flow as configureImageDatabase, but the serialized database is read from the
     * bundled "imagedb.imgdb" asset.
     */
    private void configureImageDatabaseInternalFile(Session session, Config config)
    {
        Log.d(LOGTAG, "configureImageDatabaseInternalFile");

        futures.add(CompletableFuture.runAsync(new Runnable() {
            @Override
            public void run()
            {
                try(InputStream inputStream = mContext.getAssets().open("imagedb.imgdb"))
                {
                    database = AugmentedImageDatabase.deserialize(session, inputStream);
                }
                catch (IOException e)
                {
                    Log.e(LOGTAG, "configureImageDatabaseFile deserialize", e);
                }
            }
        }).thenRunAsync(() -> {
            Log.d(LOGTAG, "configureImageDatabaseFile db loaded ");
            config.setAugmentedImageDatabase(database);
            session.configure(config);
            arFragment.setOnAugmentedImageUpdateListener(this::onAugmentedImageTrackingUpdate);
        }, mContext.getMainExecutor()));
    }

    public void setTargets(TargetList targetList)
    {
        Log.d(LOGTAG, "setTargets");
        // The list is stored even when no session exists yet, so GetTargetWithName can still
        // resolve names; the database is only built when a session is present.
        mTargetList = targetList;

        Session session = arFragment.getArSceneView().getSession();
        if (session != null)
        {
            Config config = session.getConfig();
            configureImageDatabaseTargets(session, config, targetList);
        }
    }

    private void configureImageDatabaseTargets(Session session, Config config, TargetList targetList)
    {
        // Each call builds a fresh database that replaces the earlier one. Every target's base64
        // data is decoded to a bitmap and added under its targetId, which becomes the
        // AugmentedImage name later matched in GetTargetWithName. A null or empty list yields an
        // empty database that is still installed.
        futures.add(CompletableFuture.runAsync(() -> {
            try
            {
                database = new AugmentedImageDatabase(session);

                if (targetList != null && targetList.targets.size() > 0)
                {
                    for (Target t : targetList.targets)
                    {
                        Log.d(LOGTAG, "configureImageDatabaseTargets got Target "+ t.name + "(" + t.targetId+")");
                        byte[] decodedBytes = Base64.decode(t.dataAsBase64, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                        // If decodeByteArray cannot decode the bytes it returns null and this call
                        // throws; the catch below logs it and stops the loop, and images added
                        // before that point stay in the database.
                        Log.d(LOGTAG, "configureImageDatabaseTargets Target has Bitmap "+ bitmap.getWidth() + " x " + bitmap.getHeight());

                        database.addImage(t.targetId, bitmap);
                    }
                }
            }
            catch (Exception e)
            {
                Log.e(LOGTAG, "configureImageDatabaseTargets getTargets", e);
            }
        }).thenRunAsync(() -> {
            Log.d(LOGTAG, "configureImageDatabaseTargets setOnAugmentedImageUpdateListener");
            try
            {
                Log.d(LOGTAG, "configureImageDatabaseTargets images loaded ");
                config.setAugmentedImageDatabase(database);
                session.configure(config);
                arFragment.setOnAugmentedImageUpdateListener(this::onAugmentedImageTrackingUpdate);
            }
            catch (Exception e)
            {
                Log.e(LOGTAG, "configureImageDatabaseTargets setOnAugmentedImageUpdateListener", e);
            }
        }, mContext.getMainExecutor()));
    }

    /* AR Stuff ----------------------------------------------------------------------------------------------------------------------------- */
    private void loadVideoModel()
    {
        Log.d(LOGTAG, "loadVideoModel");

        // The "video.glb" model has shadows disabled; if loading fails a toast is shown and
        // plainVideoModel stays null.
        ModelRenderable.Builder renderableBuilder = ModelRenderable.builder()
                .setSource(mContext, Uri.parse("video.glb"))
                .setIsFilamentGltf(true);
        futures.add(renderableBuilder
                .build()
                .thenAccept(
                        model -> {
                            model.setShadowCaster(false);
                            model.setShadowReceiver(false);
                            plainVideoModel = model;
                        })
                .exceptionally(
                        throwable -> {
                            Toast.makeText(mContext, "Unable to load renderable", Toast.LENGTH_LONG).show();
                            return null;
                        }));
    }

    private void loadVideoMaterial()
    {
        Log.d(LOGTAG, "loadVideoMaterial");

        //Use Filament to load and build material at runtime
        Engine filamentEngine = EngineInstance.getEngine().getFilamentEngine();
        // init must come before building any material, and shutdown at the end pairs with it.
        MaterialBuilder.init();

        // Unlit, double-sided and opaque, with one external sampler named "videoTexture", which
        // handleAnimationMovieAction binds to the MediaPlayer's surface.
        MaterialBuilder materialBuilder =
                new MaterialBuilder()
                        .platform(MaterialBuilder.Platform.MOBILE)
                        .name("External Video Material")
                        .require(MaterialBuilder.VertexAttribute.UV0)
                        .shading(MaterialBuilder.Shading.UNLIT)
                        .doubleSided(true)
                        .samplerParameter(
                                MaterialBuilder.SamplerType.SAMPLER_EXTERNAL,
                                MaterialBuilder.SamplerFormat.FLOAT,
                                MaterialBuilder.ParameterPrecision.DEFAULT,
                                "videoTexture")
                        .optimization(MaterialBuilder.Optimization.NONE)
                        .blending(MaterialBuilder.BlendingMode.OPAQUE);

        // Samples the video at UV0 and applies inverseTonemapSRGB to the sampled color, offsetting
        // the renderer's tone mapping.
        String materialsCode =
                "void material(inout MaterialInputs material) {\n"
                        + "    prepareMaterial(material);\n"
                        + "    material.baseColor = texture(materialParams_videoTexture, getUV0());\n"
                        + "    material.baseColor.rgb = inverseTonemapSRGB(material.baseColor.rgb);\n"
                        + "}\n";

        materialBuilder.material(materialsCode);

        MaterialPackage materialPackage = materialBuilder.build(filamentEngine);
        // When the package is invalid no material is built and plainVideoMaterial stays null.
        if (materialPackage.isValid())
        {
            ByteBuffer buffer = materialPackage.getBuffer();
            futures.add(
                    Material.builder()
                            .setSource(buffer)
                            .build()
                            .thenAccept(material -> plainVideoMaterial = material)
                            .exceptionally(
                                    throwable -> {
                                        Toast.makeText(mContext, "Unable to load material", Toast.LENGTH_LONG).show();
                                        return null;
                                    }));
        }

        // Filament may consume a fair amount of memory if the engine is never destroyed,
        // so MaterialBuilder.shutdown() is called once no more materials will be built.
        MaterialBuilder.shutdown();
    }

    /**
     * Loads the image as a mipmapped, repeating color texture, binds it into an opaque material,
     * and on the main executor builds a 1 x 0.001 x 1 slab under the anchor. The anchor's world
     * scale (extentX, 1, extentZ) stretches it to the image, so a 0.2 m by 0.1 m image gives a 0.2
     * x 0.001 x 0.1 slab. This chain is not added to futures.
     */
    public void loadFrameTexture(AnchorNode anchorNode, String imageURL)
    {
        Texture.builder()
                .setSampler(
                        Texture.Sampler.builder() // Enable and configure mipmapping to reduce aliasing with
                                // steep view angles.
                                .setMinFilter(Texture.Sampler.MinFilter.LINEAR_MIPMAP_LINEAR)
                                .setMagFilter(Texture.Sampler.MagFilter.LINEAR)
                                .setWrapMode(Texture.Sampler.WrapMode.REPEAT)
                                .build())
                .setSource(mContext, Uri.parse(imageURL))
                .setUsage(Texture.Usage.COLOR_MAP)
                .build()
                .thenCompose(texture -> makeOpaqueWithTexture(mContext, texture))
                .thenAcceptAsync(material -> {
                    frameRenderable = ShapeFactory.makeCube(new Vector3(1.0f, .001f, 1.0f), Vector3.zero(), material);
                    frameRenderable.setShadowCaster(false);
                    frameRenderable.setShadowReceiver(false);

                    TransformableNode frameObj = new TransformableNode(arFragment.getTransformationSystem());
                    anchorNode.addChild(frameObj);
                    frameObj.setRenderable(frameRenderable);
                }, mContext.getMainExecutor())
                .exceptionally(
                        throwable -> {
                            Toast.makeText(mContext, "Unable to load texture", Toast.LENGTH_LONG).show();
                            return null;
                        });
    }

    // Chain calls to acquire the material and then the renderable.
    private CompletableFuture<Material> makeOpaqueWithTexture(Context context, Texture texture)
    {
        // Loads the bundled opaque textured material asset and sets its "texture" parameter to the
        // given texture once the material is ready.
        return Material.builder()
                .setSource(context, Uri.parse("sceneform_opaque_textured_fullcolor_material.filamat"))
                .build()
                .thenApply(material -> {
                    material.setTexture("texture", texture);
                    return material;
                });
    }
    /* AR Stuff ----------------------------------------------------------------------------------------------------------------------------- */

    // check if one of the Actions has visual Content
    private boolean hasVisualContent(ActionList actionList)
    {
        // Returns true as soon as one action has a movie, 3D animation or frame type; an empty
        // list returns false.
        for (Action action : actionList.actions)
        {
            if (action.actionType.equals(Actions.AnimationMovie) ||
                    action.actionType.equals(Actions.AnimationMovieOnce) ||
                    action.actionType.equals(Actions.Animation) ||
                    action.actionType.equals(Actions.AnimationOnce) ||
                    action.actionType.equals(Actions.AnimationFrame))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Actions load only when the state changes into PAUSED or TRACKING: STOPPED to PAUSED
     * triggers, PAUSED to TRACKING triggers again, and TRACKING to TRACKING does not.
     */
    public void onAugmentedImageTrackingUpdate(AugmentedImage augmentedImage)
    {
        TrackingState state = augmentedImage.getTrackingState();
        String name = augmentedImage.getName();

        AugmentedImage.TrackingMethod method = augmentedImage.getTrackingMethod();

        if (trackedTargetName == null || !trackedTargetName.equals(name))
        {
            removeTargets();
        }

        if (lastTrackingState != state && (state == TrackingState.PAUSED || state == TrackingState.TRACKING))
        {
            // A PAUSED state is never full tracking, so a list with visual content gets another
            // chance once the image later reaches TRACKING with FULL_TRACKING.
            boolean isFullTracking = state == TrackingState.TRACKING && method == AugmentedImage.TrackingMethod.FULL_TRACKING;
            Log.d(LOGTAG, "onAugmentedImageTrackingUpdate found Image " + name + ", full tracking: "+ isFullTracking);
            // The delegate is told about the target first; an image name not found in the target
            // list is reported as a new Target carrying only that name.
            mImageScannerDelegate.TrackTarget(GetTargetWithName(name));
            // The action list comes from the delegate's future and is handled on the main thread,
            // where every trigger starts a new sequence.
            futures.add(getActionForImage(name).thenAcceptAsync(
                    actionList -> {
                        currentActionList = actionList;
                        handleActionList(actionList, augmentedImage, isFullTracking);
                    },mContext.getMainExecutor()));
        }
        // Name and state are stored on every update, including those that trigger nothing, so the
        // next change check compares against the latest update.
        trackedTargetName = name;
        lastTrackingState = state;
    }

    /**
     * Linear search that matches targetId, not name, against the image name; without a list or a
     * match it returns a placeholder Target.
     */
    private Target GetTargetWithName(String name)
    {
        if (mTargetList != null)
        {
            for (Target t : mTargetList.targets)
            {
                if (t.targetId.equals(name))
                    return t;
            }
        }
        Target target = new Target();
        target.name = name;
        return  target;
    }

    /**
     * When not fully tracking and the list contains visual content, nothing happens at all, and
     * the iterator and current image keep their previous values.
     */
    private void handleActionList(ActionList actionList, AugmentedImage augmentedImage, boolean isFullTracking)
    {
        Log.d(LOGTAG, "handleActionList (" + augmentedImage.getName() + ") ");
        // Without full tracking only action lists without visual content are handled
        if (isFullTracking || !hasVisualContent(actionList))
        {
            actionListIterator = actionList.actions.listIterator();
            currentAugmentedImage = augmentedImage;

            handleNextAction(augmentedImage);
        }
    }

    /**
     * Handles one action per call; once the iterator is exhausted the call does nothing. The
     * delegate's TrackAction runs before each dispatch.
     */
    private void handleNextAction(AugmentedImage augmentedImage)
    {
        if (actionListIterator.hasNext())
        {
            Action action = actionListIterator.next();
            mImageScannerDelegate.TrackAction(action);
            Log.d(LOGTAG, "handleNextAction (" + action.actionType + ")");
            switch (action.actionType)
            {
                case Actions.AnimationMovie, Actions.AnimationMovieOnce ->
                        handleAnimationMovieAction(action, augmentedImage);
                case Actions.Animation, Actions.AnimationOnce -> handleAnimationAction(action, augmentedImage);
                case Actions.Prompt -> handlePromptAction(action);
                case Actions.AnimationFrame -> handleAnimationFrameAction(action, augmentedImage);
                default -> handleOtherAction(action);
            }
        }
    }

    /**
     * The download runs on a background thread, and the callback continues on the main looper. An
     * existing anchor is reused; otherwise a new one is made at the center pose and scaled by the
     * image's X and Z extents.
     */
    private void handleAnimationMovieAction(Action action, AugmentedImage augmentedImage)
    {
        Log.d(LOGTAG, "handleMovieAnimationAction (" + action.url + ")");
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new DownloadTask(action), (result) -> {
            try
            {
                Log.d(LOGTAG, "handleMovieAnimationAction downloaded to file " + result);
                if (anchorNode == null)
                {
                    anchorNode = new AnchorNode(augmentedImage.createAnchor(augmentedImage.getCenterPose()));
                    anchorNode.setWorldScale(new Vector3(augmentedImage.getExtentX(), 1, augmentedImage.getExtentZ()));
                    arFragment.getArSceneView().getScene().addChild(anchorNode);
                }

                TransformableNode node = new TransformableNode(arFragment.getTransformationSystem());
                // Rotates the video node 180 degrees about the X axis relative to the anchor.
                node.setLocalRotation(Quaternion.axisAngle(new Vector3(1f, 0, 0), 180f));

                ExternalTexture texture = new ExternalTexture();
                RenderableInstance instance = node.setRenderable(plainVideoModel);
                instance.setMaterial(plainVideoMaterial);
                instance.getMaterial().setExternalTexture("videoTexture", texture);

                // Releasing the previous player first means only one video plays at a time.
                if (mediaPlayer != null)
                    mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(result);
                // Only AnimationMovie loops; AnimationMovieOnce gets the completion listener, so
                // only one-shot movies advance the sequence.
                mediaPlayer.setLooping(action.actionType.equals(Actions.AnimationMovie));
                mediaPlayer.setSurface(texture.getSurface());
                mediaPlayer.setOnErrorListener(this);
                mediaPlayer.prepareAsync();
                if (action.actionType.equals(Actions.AnimationMovieOnce))
                    mediaPlayer.setOnCompletionListener(this);

                // Once prepared, playback starts, the anchor's existing children are cleared, and
                // the new video node is attached, so at most this node remains on the anchor.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                    Log.d(LOGTAG, "handleMovieAnimationAction MediaPlayer onPrepared()");
                    mp.start();

                    cleanAnchor(anchorNode);
                    anchorNode.addChild(node);
                    }
                });
            }
            catch (Exception ex)
            {
                // Any exception in setup is only logged, and the action sequence does not advance.
                Log.e(LOGTAG, "handleMovieAnimationAction", ex);
            }
        });
    }

    /**
     * A new anchor at the center pose with a uniform 0.02 scale is made for every animation
     * action; the downloaded file is loaded as a glTF model from its file path.
     */
    private void handleAnimationAction(Action action, AugmentedImage augmentedImage)
    {
        Log.d(LOGTAG, "handleAnimationAction (" + action.url + ")");
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new DownloadTask(action), (result) -> {
            try
            {
                Log.d(LOGTAG, "handleAnimationAction downloaded to file " + result);

                anchorNode = new AnchorNode(augmentedImage.createAnchor(augmentedImage.getCenterPose()));
                // todo: check if this node scaling is possible to retreive from (glb) file
                anchorNode.setWorldScale(new Vector3(0.02f, 0.02f, 0.02f));
                arFragment.getArSceneView().getScene().addChild(anchorNode);


                ModelRenderable.Builder renderableBuilder = ModelRenderable.builder()
                        .setSource(mContext, Uri.parse("file://" + result))
                        .setIsFilamentGltf(true);

                futures.add(renderableBuilder
                        .build()
                        .thenAccept(model -> {
                            TransformableNode node = new TransformableNode(arFragment.getTransformationSystem());
                            Animator animator = node
                                    .setRenderable(model)
                                    .animate(action.actionType.equals(Actions.Animation));

                            if (action.actionType.equals(Actions.AnimationOnce))
                            {
                                animator.addListener(new Animator.AnimatorListener()
                                {
                                    @Override
                                    public void onAnimationStart(Animator animator)
                                    {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animator animator)
                                    {
                                        // Both end and cancel advance to the next action, so a
                                        // cancelled one-shot animation does not stall the
                                        // sequence.
                                        proceedToNextActions();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animator)
                                    {
                                        proceedToNextActions();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animator animator)
                                    {

                                    }
                                });
                            }

                            animator.start();

                            anchorNode.addChild(node);
                        })
                        .exceptionally(
                                throwable -> {
                                    Toast.makeText(mContext, "Unable to load model", Toast.LENGTH_LONG).show();
                                    return null;
                                }));
            }
            catch (Exception ex)
            {
                Log.e(LOGTAG, "handleAnimationAction", ex);
            }
        });
    }

    /**
     * Creates a new anchor scaled to the image extents and starts the frame load, then advances
     * straight to the next action without waiting for the texture.
     */
    private void handleAnimationFrameAction(Action action, AugmentedImage foundAugmentedImage)
    {
        Log.d(LOGTAG, "handleAnimationFrameAction (" + action.url + ")");
        TaskRunner taskRunner = new TaskRunner();
        taskRunner.executeAsync(new DownloadTask(action), (result) -> {
            try
            {
                anchorNode = new AnchorNode(foundAugmentedImage.createAnchor(foundAugmentedImage.getCenterPose()));
                anchorNode.setWorldScale(new Vector3(foundAugmentedImage.getExtentX(), 1, foundAugmentedImage.getExtentZ()));
                arFragment.getArSceneView().getScene().addChild(anchorNode);

                loadFrameTexture(anchorNode, "file://" + result);
                handleNextAction(foundAugmentedImage);
            }
            catch (Exception ex)
            {
                Log.e(LOGTAG, "handleAnimationFrameAction", ex);
            }
        });
    }

    private void cleanAnchor(AnchorNode anchorNode)
    {
        Log.d(LOGTAG, "cleanAnchor()");
        // Iterates a copy, because removing children while iterating the live child list would
        // change it during the loop.
        for (Node n : new ArrayList<>(anchorNode.getChildren()))
        {
            anchorNode.removeChild(n);
        }
    }

    // let the delegate prompt the user
    private void handlePromptAction(Action action)
    {
        Log.d(LOGTAG, "handlePromptAction (" + action.actionType + ": "  + action.url + ")");
        mImageScannerDelegate.Prompt(action);
    }

    private void handleOtherAction(Action action)
    {
        Log.d(LOGTAG, "handleOtherAction (" + action.actionType + ": "  + action.url + ")");
        // Unknown action types go to the delegate as scanned actions and, like prompts, do not
        // advance the sequence.
        mImageScannerDelegate.ActionScanned(action);
    }

    private void removeTargets()
    {
        Log.d(LOGTAG, "removeTargets ()");
    }

    private CompletableFuture<ActionList> getActionForImage(String name)
    {
        Log.d(LOGTAG, "getActionForImage (" + name + ")");
        return mImageScannerDelegate.LoadActions(name);
    }

    public void shutdown()
    {
        // cancel only marks a CompletableFuture as cancelled and does not interrupt work that is
        // already running.
        futures.forEach(future -> {
            if (!future.isDone()) future.cancel(true);
        });

        removeTargets();

        // Setting the player to null prevents a second shutdown from releasing it again.
        if (mediaPlayer != null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    /**
     * Each instance owns a single-thread executor that runs one callable and posts its result to
     * the main looper. If the callable throws, the exception is rethrown on the worker thread and
     * the callback never runs.
     */
    public class TaskRunner
    {
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private final Handler handler = new Handler(Looper.getMainLooper());

        public <R> void executeAsync(Callable<R> callable, Callback<R> callback)
        {
            Log.d(LOGTAG, "TaskRunner executeAsync()");
            executor.execute(() ->
            {
                final R result;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                handler.post(() ->
                {
                    Log.d(LOGTAG, "TaskRunner handler.post()");
                    callback.onComplete(result);
                });
            });
            // Each action gets its own runner, so its thread ends once this task is done.
            executor.shutdown();
        }
    }

    public interface Callback<R>
    {
        void onComplete(R result);
    }

    public class DownloadTask implements Callable<String>
    {
        private final Action input;

        public DownloadTask(Action action)
        {
            Log.d(LOGTAG, "DownloadTask()");

            input = action;
        }

        @Override
        public String call()
        {
            Log.d(LOGTAG, "DownloadTask call()");
            return downloadFile(input);
        }
    }

    /**
     * Downloads file or copies from assets and returns file path or null
     * @param action the action can contain a complete url or just a relative path
     * @return local file path, or null if no file could be opened
     */
    private String downloadFile(Action action)
    {
        // The action's title becomes the cache file name, so two actions with the same title share
        // one cache entry.
        String path = action.url;
        String fileName = action.title;

        Log.d(LOGTAG, "downloadFile: " + action.actionType + "(" + path + " to " + fileName + ")");

        try
        {
            InputStream input;

            // A path with a protocol prefix is opened as a URL with a 10240-byte buffer; anything
            // else is treated as a path inside the app's assets.
            if (path.contains("://")) // check if given path is a full path (with protocol identifier)
            {
                URL url = new URL(path);
                Log.d(LOGTAG, "downloadFile: downloading from URL " + url);
                url.openConnection();

                input = new BufferedInputStream(url.openStream(), 10240);
            }
            else // otherwise open it from the assets
            {
                Log.d(LOGTAG, "downloadFile: opening from assets: " + path);
                input = mContext.getAssets().open(path, AssetManager.ACCESS_BUFFER);
            }

            // The source stream is already open at this point, so each early return below closes
            // it first.
            File cacheFolder = getCacheFolder(mContext);
            File cacheFile = new File(cacheFolder, fileName);
            // Canonical paths resolve ".." segments, so a title such as "../x" points outside the
            // cache folder and the method returns null.
            if (!cacheFile.getCanonicalPath().startsWith(cacheFolder.getCanonicalPath() + File.separator))
            {
                Log.e(LOGTAG, "downloadFile: file name is outside of the cache folder: " + fileName);
                input.close();
                return null;
            }
            Log.d(LOGTAG, "downloadFile: CacheFile:" + cacheFile.getAbsolutePath());
            if (cacheFile.exists())
            {
                Log.d(LOGTAG, "downloadFile: CacheFile exists, cacheDuration: "+ mCacheDurationMinutes);

                // Compare lastModified with current date and time
                long currentMillis = System.currentTimeMillis();
                long lastModified = cacheFile.lastModified();

                // Set the Date to correct calendar day to compare it
                Calendar currentDate = Calendar.getInstance();
                currentDate.setTimeInMillis(currentMillis);

                Calendar fileDate = Calendar.getInstance();
                fileDate.setTimeInMillis(lastModified);

                Log.d(LOGTAG, "Current Day: " + currentDate.get(Calendar.DAY_OF_YEAR) + ", lastModified Day: " + fileDate.get(Calendar.DAY_OF_YEAR));
                // Both conditions must hold: with the default of 2 minutes, a file written 90 s
                // ago on the same day is reused (90000 <= 120000), while one written at 23:59:30
                // and checked at 00:00:30 is fetched again because the day of year differs.
                if ((currentMillis - lastModified) <= (mCacheDurationMinutes*60*1000) && currentDate.get(Calendar.DAY_OF_YEAR) == fileDate.get(Calendar.DAY_OF_YEAR))
                {
                    Log.d(LOGTAG, "downloadFile: Returning old CacheFile");
                    input.close();
                    return cacheFile.getAbsolutePath();
                }
                else
                {
                    // A stale file is deleted so the copy below writes it fresh.
                    cacheFile.delete();
                    Log.d(LOGTAG, "downloadFile: Old CacheFile deleted");
                }
            }

            // Output stream; both streams are closed even when the copy fails
            try (input; OutputStream output = new FileOutputStream(cacheFile))
            {
                byte[] data = new byte[1024];
                int count;
                while ((count = input.read(data)) != -1)
                {
                    output.write(data, 0, count);
                }
            }
            catch (IOException e)
            {
                cacheFile.delete(); // a partial file must not be reused as cached
                throw e;
            }

            Log.d(LOGTAG, "downloadFile: downloaded File with " + cacheFile.length() + " Bytes");
            return cacheFile.getAbsolutePath();

        }
        catch(MalformedURLException e)
        {
            // Malformed URLs and I/O failures only print a stack trace and fall through to return
            // null.
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    // Returns the cache directory for downloaded files
    public File getCacheFolder(Context applicationContext)
    {
        File cacheDir = applicationContext.getCacheDir();
        String absolutePath = cacheDir.getAbsolutePath();
        File newCacheDir = new File(absolutePath, "scanner");

        // if the directory does not exist, create it
        if (!newCacheDir.isDirectory())
            newCacheDir.mkdirs();

        Log.d(LOGTAG, "getCacheFolder: final cacheDir:" + newCacheDir);
        return newCacheDir;
    }

    /**
     * Registered only for AnimationMovieOnce players, so this advances the sequence after a
     * one-shot video.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        Log.d(LOGTAG, "MediaPlayer.onCompletion()");
        proceedToNextActions();
    }

    /**
     * On Android, returning false from onError makes the player call its completion listener, so a
     * failing one-shot movie still advances the sequence.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra)
    {
        // errors are not handled here
        return false;
    }

    /**
     * Continues the sequence for the image stored by handleActionList, using the shared iterator.
     */
    private void proceedToNextActions()
    {
        handleNextAction(currentAugmentedImage);
    }
}
