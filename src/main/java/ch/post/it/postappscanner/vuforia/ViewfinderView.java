/*
 * Dims the screen outside CameraManager's framing rect, and outside the secondary rect when there
 * is one, and marks each rect's corners with reader_corner. Nothing is drawn until a camera
 * manager is set and returns a framing rect. setCameraManager invalidates the view so that onDraw
 * runs again with the new manager.
 */
package ch.post.it.postappscanner.vuforia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import ch.post.it.postappscanner.R;

/**
 * Dims the screen outside CameraManager's framing rect (and outside the secondary rect, where there
 * is one) and marks the rects' corners with reader_corner.
 */
public final class ViewfinderView extends View {

    /**
     * ARGB color: alpha 0x60 is 96 of 255, about 38 percent black.
     */
    private static final int MASK_COLOR = 0x60000000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Bitmap mCorner;
    private CameraManager mCameraManager;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCorner = BitmapFactory.decodeResource(getResources(), R.drawable.reader_corner);
    }

    public void setCameraManager(CameraManager cameraManager) {
        mCameraManager = cameraManager;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Without a manager or a framing rect, the view draws nothing.
        Rect frame = mCameraManager != null ? mCameraManager.getFramingRect() : null;
        if (frame == null) {
            return;
        }
        drawFrame(canvas, frame);
        Rect secondary = mCameraManager.getFramingSecondaryRect();
        if (secondary != null) {
            drawFrame(canvas, secondary);
        }
    }

    private void drawFrame(Canvas canvas, Rect frame) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        mPaint.setColor(MASK_COLOR);
        // Four rects cover the screen around the frame: a full-width band above it, strips left
        // and right of it, and a full-width band below it. Only the frame's inside stays undimmed.
        canvas.drawRect(0, 0, width, frame.top, mPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
        canvas.drawRect(0, frame.bottom, width, height, mPaint);

        // reader_corner marks the top left corner; it is turned for the other three.
        int w = mCorner.getWidth();
        int h = mCorner.getHeight();
        // Each corner bitmap is centered on its corner point. A 40 by 40 bitmap at left 100 and
        // top 200 is drawn from (80, 180).
        drawCorner(canvas, frame.left - w / 2, frame.top - h / 2, 0);
        drawCorner(canvas, frame.right - w / 2, frame.top - h / 2, 90);
        drawCorner(canvas, frame.right - w / 2, frame.bottom - h / 2, 180);
        drawCorner(canvas, frame.left - w / 2, frame.bottom - h / 2, 270);
    }

    private void drawCorner(Canvas canvas, int left, int top, float degrees) {
        canvas.save();
        // Rotating about the bitmap's center keeps the turned bitmap centered on the same corner.
        canvas.rotate(degrees, left + mCorner.getWidth() / 2f, top + mCorner.getHeight() / 2f);
        canvas.drawBitmap(mCorner, left, top, null);
        canvas.restore();
    }
}
