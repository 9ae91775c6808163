/*
 * Works like the other clip view: solid bands around a centred, scaled mask bitmap, coloured from
 * one of its pixels. Here the overlay is a square whose side is the view width minus 50 dp, so it
 * leaves a 25 dp margin at the left and right. Its size is recomputed on every draw.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fenleno.taptapcomic.R;

public class FaceClipView extends View {
	private int overLayW;
	private int overLayH;

	public FaceClipView(Context context) {
		super(context);
	}

	public FaceClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FaceClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// The dp-to-pixel result is a float and is truncated. At density 2.0 this gives 100 px, so
		// a 720 px wide view gets a 620 by 620 overlay with 50 px bands on each side.
		int pxx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				50, getResources().getDisplayMetrics());
		overLayW = (w - pxx);
		// The side equals the width, whatever the height, so the top and bottom bands take up
		// whatever height is left over.
		overLayH = overLayW;
		float w1 = w - (w - overLayW) / 2.0F;
		float h1 = h - (h - overLayH) / 2.0F;
		Paint paint = new Paint();
		Bitmap bt = BitmapFactory.decodeResource(getResources(),
				R.drawable.face_mask01_1);
		Bitmap bt1 = Bitmap.createScaledBitmap(bt, overLayW, overLayH, true);
		paint.setColor(bt1.getPixel(1, 1));

		canvas.drawRect(0, 0, w, (h - overLayH) / 2, paint);// 上半部分
		canvas.drawRect(0, (h - overLayH) / 2, (w - overLayW) / 2,
				(h - overLayH) / 2 + overLayH, paint); // 左半部分
		canvas.drawRect(w1, (h - overLayH) / 2, w, (h - overLayH) / 2
				+ overLayH, paint); // 右半部分
		canvas.drawRect(0, h1, w, h, paint); // 下半部分
		canvas.drawBitmap(bt1, (w - overLayW) / 2, (h - overLayH) / 2, null);

	}

	public int getOverLayW() {
		return overLayW;
	}

	public void setOverLayW(int overLayW) {
		this.overLayW = overLayW;
	}

	public int getOverLayH() {
		return overLayH;
	}

	public void setOverLayH(int overLayH) {
		this.overLayH = overLayH;
	}
}
