/*
 * Draws a fixed 320×320 mask bitmap centred in the view and paints the four bands around it in a
 * single colour. The colour is the pixel at (1,1) of the scaled mask. onDraw decodes and scales
 * the drawable again on every draw, and it sets both overlay sizes to 320 before using them, so
 * the getters return 320 after any draw.
 */
package com.fenleno.taptapcomic.series;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenleno.taptapcomic.R;

public class PhotoClipView extends View {
	private int overLayW;
	private int overLayH;
	
     public PhotoClipView(Context context) {
          super(context);
     }
    
     public PhotoClipView(Context context, AttributeSet attrs) {
          super(context, attrs);
     }
    
     public PhotoClipView(Context context, AttributeSet attrs, int defStyle) {
          super(context, attrs, defStyle);
     }

     @Override
     protected void onDraw(Canvas canvas) {
          super.onDraw(canvas);
          int width = getWidth();
          int height = getHeight();
          overLayW = 320;
          overLayH = 320;
          float new_width = width;
          float new_height = height;
          // x is the right edge of the centred mask: for width 720, x = 720 - (720 - 320) / 2 =
          // 520, which equals 200 + 320. y is the bottom edge, worked out the same way.
          float x = new_width - ((new_width - overLayW) / 2);
          float y = new_height - ((new_height - overLayH) / 2);
          Paint paint = new Paint();
          Bitmap bt = BitmapFactory.decodeResource(getResources(), R.drawable.face_mask01_1_new);
          Bitmap bt1 = Bitmap.createScaledBitmap(bt, overLayW, overLayH, true);
          // Fill the area around the centered mask with the mask's corner color
          paint.setColor(bt1.getPixel(1, 1));
          // Top band, left band, right band and bottom band, in that order. Together they cover
          // everything outside the rectangle where the mask bitmap is drawn last.
          canvas.drawRect(0, 0, width, (height - overLayH) / 2, paint);
          canvas.drawRect(0, (height - overLayH) / 2, (width - overLayW) / 2, Math.round((height-overLayH)/2+overLayH), paint);      
          canvas.drawRect(x, (height - overLayH) / 2, width, Math.round((height-overLayH)/2+overLayH), paint);
          canvas.drawRect(0, Math.round(y), width, height, paint);       
          canvas.drawBitmap(bt1, (width - overLayW) / 2, (height - overLayH) / 2, null);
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
