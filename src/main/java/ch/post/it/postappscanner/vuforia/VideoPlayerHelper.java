/*
 * Plays one video file at a time through a MediaPlayer whose output goes to a SurfaceTexture on a
 * GL texture. The renderer calls setupSurfaceTexture on the GL thread, requests a file with load,
 * and calls updateVideoData before each frame to latch the newest picture. mState moves from
 * NOT_READY to READY when preparation finishes. play and pause then switch it between PLAYING and
 * PAUSED, and completion or an error sets REACHED_END or ERROR. Most methods hold the instance
 * lock, so the GL thread and MediaPlayer callbacks do not interleave on the player.
 */
package ch.post.it.postappscanner.vuforia;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import ch.post.it.postappscanner.utils.Log;

import java.io.File;

/**
 * Plays one video file with a MediaPlayer onto a SurfaceTexture on the renderer's GL texture.
 */
public class VideoPlayerHelper implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String LOG_TAG = "VideoPlayerHelper";

    public enum MEDIA_STATE {
        NOT_READY, READY, PLAYING, PAUSED, REACHED_END, ERROR
    }

    private Activity mActivity;
    private MediaPlayer mMediaPlayer;
    private SurfaceTexture mSurfaceTexture;
    private Surface mSurface;
    /**
     * volatile so that readers outside the lock, and writers such as onCompletion and onError, see
     * each other's latest state.
     */
    private volatile MEDIA_STATE mState = MEDIA_STATE.NOT_READY;
    /**
     * Set by load and read in onPrepared, which runs later once preparation finishes.
     */
    private boolean mPlayWhenReady;
    private int mSeekWhenReady;

    public void init() {
        mState = MEDIA_STATE.NOT_READY;
    }

    /**
     * The surface and its texture are created together in setupSurfaceTexture, so a check of
     * mSurface alone covers both.
     */
    public void deinit() {
        unload();
        if (mSurface != null) {
            mSurface.release();
            mSurfaceTexture.release();
            mSurface = null;
            mSurfaceTexture = null;
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Called on the GL thread with the texture the video is drawn into.
     */
    public synchronized void setupSurfaceTexture(int textureId) {
        mSurfaceTexture = new SurfaceTexture(textureId);
        mSurface = new Surface(mSurfaceTexture);
        // If a player already exists, it is moved onto the new surface. Otherwise load attaches
        // the surface when it creates the player.
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    /**
     * Prepares the file; it plays from seekPosition once ready when playNow is set.
     */
    public synchronized void load(String filename, boolean playNow, int seekPosition) {
        // The previous player is released first, so only one MediaPlayer is held at a time.
        unload();
        mPlayWhenReady = playNow;
        mSeekWhenReady = seekPosition;
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setDataSource(mActivity, Uri.fromFile(new File(filename)));
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            if (mSurface != null) {
                mMediaPlayer.setSurface(mSurface);
            }
            // Preparation runs asynchronously. mState stays NOT_READY until onPrepared sets READY.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Cannot load " + filename + ": " + e);
            // A failure at any step leaves the helper in ERROR, which play and getCurrentPosition
            // treat as not playable.
            mState = MEDIA_STATE.ERROR;
        }
    }

    public synchronized void unload() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = MEDIA_STATE.NOT_READY;
    }

    @Override
    public synchronized void onPrepared(MediaPlayer mp) {
        // With playNow set, playback starts here at the stored seek position. Otherwise the caller
        // starts it later with play.
        mState = MEDIA_STATE.READY;
        if (mPlayWhenReady) {
            play(mSeekWhenReady);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = MEDIA_STATE.REACHED_END;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(LOG_TAG, "Playback error " + what + "/" + extra);
        mState = MEDIA_STATE.ERROR;
        return true;
    }

    public boolean isPlayableOnTexture() {
        // READY, PLAYING, PAUSED and REACHED_END all count as playable.
        return mState != MEDIA_STATE.NOT_READY && mState != MEDIA_STATE.ERROR;
    }

    public MEDIA_STATE getStatus() {
        return mState;
    }

    /**
     * Plays from seekPosition, or from where it stands when that is negative.
     */
    public synchronized boolean play(int seekPosition) {
        // A negative position resumes where playback stands. play(0) on a finished video seeks
        // back to the start, which is how the renderer loops.
        if (!isPlayableOnTexture()) {
            return false;
        }
        if (seekPosition >= 0) {
            mMediaPlayer.seekTo(seekPosition);
        }
        mMediaPlayer.start();
        mState = MEDIA_STATE.PLAYING;
        return true;
    }

    public synchronized boolean pause() {
        // Only a playing video can be paused. Any other state returns false and leaves mState
        // unchanged.
        if (mState != MEDIA_STATE.PLAYING) {
            return false;
        }
        mMediaPlayer.pause();
        mState = MEDIA_STATE.PAUSED;
        return true;
    }

    public synchronized int getCurrentPosition() {
        // Returns -1 while nothing is loaded or after an error.
        return isPlayableOnTexture() ? mMediaPlayer.getCurrentPosition() : -1;
    }

    /**
     * Called on the GL thread before drawing: latches the latest video frame into the texture and
     * returns its transform.
     */
    public synchronized boolean updateVideoData(float[] transform) {
        // A paused or finished video keeps its last latched frame, because no new frame is taken
        // here.
        if (mState != MEDIA_STATE.PLAYING || mSurfaceTexture == null) {
            return false;
        }
        // updateTexImage has to run on the thread whose GL context owns the texture, which is why
        // this is called from the renderer.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(transform);
        return true;
    }
}
