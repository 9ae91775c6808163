/*
 * Draws a bitmap drawable, scaled into a centred rectangle, and fills all the view around that
 * rectangle with one solid colour taken from the bitmap. Each onDraw works out the rectangle size
 * from the view width, paints the four bands around it, then draws the bitmap. The getters return
 * the size from the last draw, and onDraw replaces any value set through the setters.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenleno.taptapcomic.R;

public class ClipView extends View {
	Context m_context;
	private int overLayW;
	private int overLayH;

	public ClipView(Context context) {
		super(context);
		m_context = context;
	}

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		// Both sides depend only on the width. For w = 720 the overlay is 594 by 482, and for w =
		// 1080 it is 891 by 723.
		overLayW = w * 594 / 720;
		overLayH = w * 482 / 720;
		float w1 = w - (w - overLayW) / 2.0F;
		float h1 = h - (h - overLayH) / 2.0F;
		Paint paint = new Paint();
		Bitmap bt = BitmapFactory.decodeResource(getResources(),
				R.drawable.source_mask);
		Bitmap bt1 = Bitmap.createScaledBitmap(bt, overLayW, overLayH, true);
		// Pixel (1, 1) of the scaled bitmap gives the band colour, so the overlay must be at least
		// 2 by 2 pixels.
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
