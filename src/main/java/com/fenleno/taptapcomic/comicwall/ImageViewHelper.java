/*
 * Lets the user drag a bitmap in an ImageView with one finger and zoom it with a pinch by editing
 * one Matrix that the view draws through. The constructor fits the bitmap to the screen width and
 * centres it vertically. Each touch event then feeds the scale detector, applies any one-finger
 * move and sets the matrix on the view again.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the user drag and pinch-zoom the bitmap in an ImageView. It starts fitted to the screen
 * width and centred in the height below topOffset (status bar plus title bar).
 */
public class ImageViewHelper implements View.OnTouchListener {
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;

	public ImageViewHelper(Activity activity, ImageView imageView, Bitmap bitmap, int topOffset, boolean flag) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		// Example: a 540px-wide bitmap on a 1080px-wide screen gets scale 2, so a 400px-high
		// bitmap becomes 800px high before it is centred.
		float scale = (float) dm.widthPixels / bitmap.getWidth();
		matrix.setScale(scale, scale);
		matrix.postTranslate(0, (dm.heightPixels - topOffset - bitmap.getHeight() * scale) / 2);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setImageMatrix(matrix);
		imageView.setOnTouchListener(this);
		scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1)
			matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
		// When the first finger lifts while another stays down, the position is read from pointer
		// 1, so the next move measures from the finger still touching and the image does not jump.
		int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
		lastX = event.getX(i);
		lastY = event.getY(i);
		((ImageView) v).setImageMatrix(matrix);
		return true;
	}
}
