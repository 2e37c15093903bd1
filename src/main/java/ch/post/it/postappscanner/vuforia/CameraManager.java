/*
 * Works out and caches on-screen rectangles for a scanner viewfinder, centred in the activity's
 * content view. initFromCameraParameters must run first to record the content view size; until
 * then both getters return null. getFramingRect scales that size by orientation, clamps it to
 * fixed bounds, leaves room for half a corner bitmap on each side, and can force a square through
 * the "squareTargetArea" intent extra. getFramingSecondaryRect builds a square only when that
 * extra is neither 0 nor 1. Each result is kept after its first computation, so later size changes
 * are not picked up.
 */
package ch.post.it.postappscanner.vuforia;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import ch.post.it.postappscanner.R;

/**
 * The CameraManager computes the framing rectangles of the scanner viewfinder
 * from the size of the {@link Activity}'s content view.
 */

public final class CameraManager {

    private static final String TAG = "CameraManager";

    /**
     * Clamping bounds for the primary rectangle; the secondary square reuses the height bounds for
     * its side.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 1200;
    private static final int MAX_FRAME_HEIGHT = 800;

	private static final int MIN_PREVIEW_PIXELS = 470 * 320;
	private static final int MAX_PREVIEW_PIXELS = 1280 * 720;

	private Rect framingRect;
	private Rect framingSecondaryRect;
	/**
	 * Content view size in pixels, null until initFromCameraParameters runs.
	 */
	private Point mScreenResolution;

	public CameraManager(final Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Call after layout, since a view reports zero width and height before it has been laid out.
	 */
	public void initFromCameraParameters() {

		final View decorView = activity.getWindow().getDecorView();
		final View contentView = decorView.findViewById(android.R.id.content);
		int width = contentView.getWidth();
		int height = contentView.getHeight();

		mScreenResolution = new Point(width, height);

		Log.d(TAG, "Screen resolution: " + mScreenResolution);
	}

	/**
	 * Calculates the frame to use for decoding.
	 *
	 * @return The rectangle to use for decoding
	 */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
            if (mScreenResolution == null) {
			    return null; // Called early, before init even called
		    }
			
			int width = mScreenResolution.x;
			int height;

			int heightFull = mScreenResolution.y;

			// For example, a width of 1080 gives 810, which stays inside 240 to 1200.
			int widthRect = width * 3/4;
            widthRect = Math.min(Math.max(widthRect, MIN_FRAME_WIDTH), MAX_FRAME_WIDTH);
            
			int heightRect;
			boolean isPortrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

			if (isPortrait) { // portrait
				// For example, a portrait height of 1920 gives 1440, which the clamp below cuts to
				// 800.
				heightRect = heightFull * 3/4;
			}
			else { // landscape
				heightRect = heightFull * 3/5;
			}
			heightRect = Math.min(Math.max(heightRect, MIN_FRAME_HEIGHT), MAX_FRAME_HEIGHT);

			Bitmap cornerBg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.reader_corner);
			// Half the larger side of the corner bitmap, taken off twice so both corners stay on
			// screen; a 60 by 60 bitmap gives 30, so 1080 wide allows at most 1020.
			int cornerSize = (int) Math.max(0.5*cornerBg.getWidth(), 0.5*cornerBg.getHeight());

			width = Math.min(widthRect, mScreenResolution.x-2*cornerSize);
			height = Math.min(heightRect, mScreenResolution.y-2*cornerSize);
			
			Bundle bundle = activity.getIntent().getExtras();
			// A missing key reads as 0, which keeps the rectangle non-square; 1 turns it into a
			// square of the shorter side.
			int squareTargetArea = bundle.getInt("squareTargetArea");
			if(squareTargetArea == 1) {
				width = Math.min(width, height);
				height = width;
			}

			// Integer centring: (1080 - 810) / 2 gives a left offset of 135.
			int leftOffset = (mScreenResolution.x - width) / 2;
			int topOffset = (mScreenResolution.y - height) / 2;

			framingRect = new Rect(leftOffset, topOffset, leftOffset +	width, topOffset + height);

			Log.d(TAG, "Calculated framing rect: " + framingRect);
		}
		return framingRect;
	}


	public synchronized Rect getFramingSecondaryRect() {

		int squareTargetArea = activity.getIntent().getExtras().getInt("squareTargetArea");

		// Values 0 and 1 mean no secondary square; any other value builds it.
		if (squareTargetArea == 0 || squareTargetArea == 1) {
			return null;
		}

		if (framingSecondaryRect == null) { 
			if (mScreenResolution == null) {
				return null; // Called early, before init even called
			}
			
			// For example, 1080 by 1920 gives 1080 * 3/5 = 648, inside 240 to 800.
			int widthHeightMin = Math.min(mScreenResolution.x, mScreenResolution.y);
			
			int widthHeightRect = widthHeightMin*3/5;
			widthHeightRect = Math.min(Math.max(widthHeightRect, MIN_FRAME_HEIGHT), MAX_FRAME_HEIGHT);
			
			Bitmap cornerBg = BitmapFactory.decodeResource(activity.getResources(), R.drawable.reader_corner);
			int cornerSize = (int) Math.max(0.5*cornerBg.getWidth(), 0.5*cornerBg.getHeight());

			widthHeightRect = Math.min(widthHeightRect, widthHeightMin-2*cornerSize);
						
			int leftOffset = (mScreenResolution.x - widthHeightRect) / 2;
			int topOffset = (mScreenResolution.y - widthHeightRect) / 2;

			framingSecondaryRect = new Rect(leftOffset, topOffset, leftOffset + widthHeightRect, topOffset + widthHeightRect);

			Log.d(TAG, "Calculated framing rect2: " + framingSecondaryRect);
		}
		return framingSecondaryRect;
	}

    private final Activity activity;
}
