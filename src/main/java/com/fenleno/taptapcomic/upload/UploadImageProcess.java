/*
 * Combines a list of panel views into one Bitmap inside a vertical LinearLayout with a tiled
 * background. pattern 1 stacks the panels in a column, pattern 2 puts them all in one horizontal
 * row, and any other value builds a two-column grid. In the grid, an empty last cell holds the app
 * logo, plus a second logo when the for1111 string resource is "Yes". Each panel is sized to
 * screen width by width×482/594 and gets a number badge in its bottom-right corner. The container
 * is then measured unconstrained, laid out and drawn into an ARGB_8888 bitmap.
 */
package com.fenleno.taptapcomic.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fenleno.taptapcomic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UploadImageProcess {
	
	public static Bitmap viewToBitmapPattern(Context context,List<View> viewList_,
			int pattern, String ComicName) {

		LinearLayout view_container = new LinearLayout(context);
		List<View> viewList = new ArrayList<View>();
		// viewList refers to the caller's own list, so the caller's views get new layout params
		// and padding. Each view is added to a new FrameLayout here, so none can already have a
		// parent.
		viewList = viewList_;
		view_container.setOrientation(LinearLayout.VERTICAL);
		view_container.setBackgroundResource(R.drawable.repeat_share_comic_bg);

		LinearLayout ll_logo = new LinearLayout(context);
		if (pattern == 1) {
			// get(0) makes an empty list throw IndexOutOfBoundsException.
			viewList.get(0).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			viewList.get(0).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
			for (int i = 0; i < viewList.size(); i++) {
				FrameLayout layout = new FrameLayout(context);
				// Multiplying before dividing keeps integer precision: for a 1080-pixel-wide
				// screen the panel is 1080 × (1080×482/594) = 1080 × 876.
				viewList.get(i).setLayoutParams(new ViewGroup.LayoutParams(
						getDisplayWidth(context), getDisplayWidth(context)*482/594));
				viewList.get(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
								MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
				// Each panel is measured unconstrained and laid out at its own measured size
				// before it is placed in the container.
				viewList.get(i).layout(0, 0, viewList.get(i).getMeasuredWidth(),viewList.get(i).getMeasuredHeight());
				viewList.get(i).setPadding(6, 3, 6, 3);
				layout.addView(viewList.get(i));
				ImageView iv = new ImageView(context);
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
          		mParams.setMargins(0, 0, 6, 3);
                iv.setLayoutParams(mParams);
                // The badge index is the panel's position. Positions above 7 fall back to the same
                // drawable as position 0.
                iv.setImageResource(getNumberImageFromResource(i));
                layout.addView(iv);
				view_container.addView(layout);
			}
		} else if (pattern == 2) {
			viewList.get(0).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			viewList.get(0).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < viewList.size(); i++) {
				FrameLayout layout = new FrameLayout(context);
				viewList.get(i).setLayoutParams(new ViewGroup.LayoutParams(getDisplayWidth(context), getDisplayWidth(context)*482/594));
				viewList.get(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
				viewList.get(i).layout(0, 0, viewList.get(i).getMeasuredWidth(),viewList.get(i).getMeasuredHeight());
				viewList.get(i).setPadding(3, 6, 0, 6);
				layout.addView(viewList.get(i));
				ImageView iv = new ImageView(context);
                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
          		mParams.setMargins(0, 0, 0, 6);
                iv.setLayoutParams(mParams);
                iv.setImageResource(getNumberImageFromResource(i));
                layout.addView(iv);
				row.addView(layout);
			}
			view_container.addView(row);
		} else {
			// Rounds up: for 5 panels rowCount = 5/2 + 1 = 3, and the third row holds panel 4 and
			// one empty cell.
			int rowCount;
			if (viewList.size() % 2 == 0) {
				rowCount = viewList.size() / 2;
			} else {
				rowCount = (viewList.size() / 2) + 1;
			}

			viewList.get(0).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			viewList.get(0).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
							MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
			for (int i = 0; i < rowCount; i++) {
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				for (int j = 0; j < 2; j++) {
					// Column 0 of every row always holds a panel, so only column 1 of the last row
					// can be empty, and only when the panel count is odd.
					if (i * 2 + j < viewList.size()) {
						FrameLayout layout = new FrameLayout(context);
						viewList.get(i * 2 + j).setLayoutParams(new ViewGroup.LayoutParams(getDisplayWidth(context), getDisplayWidth(context)*482/594));
						viewList.get(i * 2 + j).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
								MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
						viewList.get(i * 2 + j).layout(0, 0, viewList.get(i * 2 + j).getMeasuredWidth(),viewList.get(i * 2 + j).getMeasuredHeight());
						viewList.get(i * 2 + j).setPadding(3, 6, 3, 6);
						layout.addView(viewList.get(i * 2 + j));
						// A grid holding a single panel gets no number badge; that panel sits
						// beside the logo cell.
						if(viewList.size()!=1){
							ImageView iv = new ImageView(context);
			                FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			                mParams.gravity = Gravity.RIGHT|Gravity.BOTTOM;
			                mParams.setMargins(0, 0, 3, 6);
			                iv.setLayoutParams(mParams);
			                iv.setImageResource(getNumberImageFromResource(i * 2 + j));
			                layout.addView(iv);
						}						
						row.addView(layout);
					} else {
						// Empty slot in the last row: show the logo(s) instead
						LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						// Left and top margins are converted from dp (20dp and 100dp), but the
						// right and bottom margins are a raw 10 pixels. Both logos share this one
						// params object.
						imParams.setMargins((int)pxFromDp(context,20), (int)pxFromDp(context,100), 10, 10);
						
						ImageView ivLogo_taptapcomic = new ImageView(context);
						ivLogo_taptapcomic.setBackgroundResource(getTapTapComicIcon());
						ivLogo_taptapcomic.setLayoutParams(imParams);
						ll_logo.addView(ivLogo_taptapcomic);
						

						if (context.getResources().getString(R.string.for1111).equals("Yes")) {
							ImageView ivLogo_1111 = new ImageView(context);							
							ivLogo_1111.setBackgroundResource(get1111Icon());
					        ivLogo_1111.setLayoutParams(imParams);
							ll_logo.addView(ivLogo_1111);
						}
											
						row.addView(ll_logo);

						// ll_logo is created once outside the loops, so it must be added only
						// once. That holds here because only the last row can reach this branch.
						break;
					}
				}
				view_container.addView(row);
			}
			if (viewList.size() % 2 != 0 && viewList.size() == 1) {
			}
		}
		view_container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view_container.layout(0, 0, view_container.getMeasuredWidth(),view_container.getMeasuredHeight());
		// Stays null if allocation throws OutOfMemoryError, so callers must handle a null result.
		Bitmap b = null;
		try {
			b = Bitmap.createBitmap(view_container.getMeasuredWidth(),view_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			view_container.draw(c);
		} catch (OutOfMemoryError e) {
			System.gc();
		}
		return b;
	}

	private static int getDisplayWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	
	private static int getNumberImageFromResource(int number){
		int imageId = 0;
		switch (number) {
			case 0:
				imageId = R.drawable.editcomicgrid_1;
				break;
			case 1:
				imageId = R.drawable.editcomicgrid_2;
				break;
			case 2:
				imageId = R.drawable.editcomicgrid_3;
				break;
			case 3:
				imageId = R.drawable.editcomicgrid_4;
				break;
			case 4:
				imageId = R.drawable.editcomicgrid_5;
				break;
			case 5:
				imageId = R.drawable.editcomicgrid_6;
				break;
			case 6:
				imageId = R.drawable.editcomicgrid_7;
				break;
			case 7:
				imageId = R.drawable.editcomicgrid_8;
				break;
			default:
				imageId = R.drawable.editcomicgrid_1;
			break;
		}
		return imageId;
	}
	
	private static int getTapTapComicIcon() {
		int imageId = R.drawable.layout_app_icon;
		String sysCountry = Locale.getDefault().getCountry();
		// Chooses by the default locale's country: CN and TW get their own icons, and every other
		// country gets the default icon.
		if (sysCountry.equals("CN")) {
			imageId = R.drawable.layout_app_icon_cn;
		} else if (sysCountry.equals("TW")) {
			imageId = R.drawable.layout_app_icon_tw;
		} else {
			imageId = R.drawable.layout_app_icon;
		}
					
		return imageId;
	}

	private static int get1111Icon(){
		int imageId = R.drawable.pilogo_w_tw;
		String sysCountry = Locale.getDefault().getCountry();
		// Only CN gets a separate logo; every other country, TW included, gets the TW drawable.
		if (sysCountry.equals("CN")) {
			imageId = R.drawable.pilogo_w_cn;
		} else if (sysCountry.equals("TW")) {
			imageId = R.drawable.pilogo_w_tw;
		}
		return imageId;
	}
	
	private static float pxFromDp(Context context, float dp) {
		  // Scales by the display density: at density 2.0, 20dp becomes 40 pixels.
		  return dp *context.getResources().getDisplayMetrics().density;
	}
}
