/*
 * Shows a bitmap fitted to the view, pinch-zoomed between 1x and 4x and dragged while zoomed. All
 * three actions edit the shared mMatrix. fit() resets it when the bitmap or view size changes. The
 * scale listener scales it around the pinch focus, and onTouchEvent shifts it on one-finger moves.
 * mZoom holds the scale relative to the fitted state.
 */
package com.fenleno.taptapcomic.series;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * With ScaleType.MATRIX the image is fitted into the view, can be pinched up to 4x and, while
 * zoomed, dragged. Zooming back to 1x fits it again.
 */
public class TouchImageView extends ImageView {
	private final Matrix mMatrix = new Matrix();
	/**
	 * mLastX and mLastY keep the previous event position, so each move shifts the image by only
	 * its own delta.
	 */
	private float mZoom = 1f, mLastX, mLastY;
	private ScaleGestureDetector mScaleDetector;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float zoom = Math.max(1f, Math.min(4f, mZoom * detector.getScaleFactor()));
				// Reaching 1x refits from scratch instead of scaling, which also drops any drag
				// offset.
				if (zoom == 1f) {
					fit();
				} else {
					mMatrix.postScale(zoom / mZoom, zoom / mZoom, detector.getFocusX(), detector.getFocusY());
					mZoom = zoom;
					setImageMatrix(mMatrix);
				}
				return true;
			}
		});
	}

	public boolean isZoomed() {
		return mZoom > 1f;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	private void fit() {
		Drawable d = getDrawable();
		// mZoom is reset before the early return, so an image not yet laid out still counts as
		// unzoomed.
		mZoom = 1f;
		if (d == null || getWidth() == 0 || getScaleType() != ScaleType.MATRIX) {
			return;
		}
		mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mScaleDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getPointerCount() == 1 && isZoomed()) {
			mMatrix.postTranslate(ev.getX() - mLastX, ev.getY() - mLastY);
			setImageMatrix(mMatrix);
		}
		// When the first pointer lifts, index 1 is the finger left down, so the next drag starts
		// from it and the image does not jump.
		int i = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP && ev.getActionIndex() == 0 ? 1 : 0;
		mLastX = ev.getX(i);
		mLastY = ev.getY(i);
		return true;
	}
}
