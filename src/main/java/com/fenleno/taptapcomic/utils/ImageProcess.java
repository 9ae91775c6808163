/*
 * Renders Android views and bitmaps into single images and writes images as JPEG files in a folder
 * on external storage. viewToBitmapPattern builds an off-screen vertical LinearLayout from a title
 * TextView, the caller's panel views with number badges and logo images, then measures it, lays it
 * out and draws it into a new ARGB_8888 bitmap. Its pattern argument picks the arrangement: 1
 * stacks panels vertically, 2 puts them in one horizontal row, and any other value fills rows of
 * two. combineBitmaps tiles bitmaps into a grid by calling mixtureBitmap once per tile. The
 * default locale's country picks which logo drawables are shown.
 */
package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Locale;

public class ImageProcess {
	public static Bitmap createShadowBitmap(Bitmap oBitmap) { 
	    // extractAlpha with an OUTER blur returns a mask larger than the source and writes the
	    // mask's position relative to the source into offsetXY; drawing the source at the negated
	    // offset puts it back over the centre of its halo, so an offset of (-40, -40) draws it at
	    // (40, 40).
	    BlurMaskFilter blurFilter = new BlurMaskFilter(40, BlurMaskFilter.Blur.OUTER); 
	    Paint shadowPaint = new Paint(); 
	    shadowPaint.setAntiAlias(true);
	    shadowPaint.setMaskFilter(blurFilter); 
	    int[] offsetXY = new int[2]; 
	    Bitmap shadowImage = oBitmap.extractAlpha(shadowPaint, offsetXY); 
	    // extractAlpha yields an alpha-only bitmap, so it is copied to a mutable ARGB_8888 bitmap
	    // that a Canvas can draw the coloured source onto.
	    Bitmap shadowImage32 = shadowImage.copy(Bitmap.Config.ARGB_8888, true); 
	    Canvas c = new Canvas(shadowImage32); 
	    c.drawBitmap(oBitmap, -offsetXY[0], -offsetXY[1], null); 
	    return shadowImage32;
	} 
	
	/**
	 * The view is measured with no size limits, laid out at that size and drawn into a bitmap of
	 * the measured size; each step needs the previous one, and a measured width or height of 0
	 * makes createBitmap throw.
	 */
	public static void saveViewToJPEG(View convertView){
		// Replaces any layout params the caller set, and the view keeps these WRAP_CONTENT params
		// after the method returns.
		convertView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)); 
		convertView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); 
		convertView.layout(0, 0, convertView.getMeasuredWidth(), convertView.getMeasuredHeight()); 
		Bitmap b = Bitmap.createBitmap(convertView.getMeasuredWidth(), convertView.getMeasuredHeight(), Bitmap.Config.ARGB_8888); 
		Canvas c = new Canvas(b);
		convertView.draw(c);
		
		String sDirName = "TapTapComic";
		String fileName = "img_TapTapComic_XXX.jpg";
		
		// Every call writes to the same path, TapTapComic/img_TapTapComic_XXX.jpg under the
		// external storage root, and replaces whatever an earlier call or saveBitmapToJPEG left
		// there.
		File tSDPath = Environment.getExternalStorageDirectory();
		File theDir = new File(tSDPath, sDirName);
		if (!theDir.exists()) {
			theDir.mkdirs();
		}
		File file = new File(theDir, fileName);
		
		FileOutputStream fOut = null;
		// An exception while opening or writing the file ends the write with no signal to the
		// caller; the finally block still closes the stream if it was opened.
		try {
			fOut = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
		} catch (Exception e) {
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (Exception e) {
				}
			}
		}
		// The bitmap was created here and is not returned, so its pixels are freed once it has
		// been written.
		if(b != null)
			b.recycle();
	}
	
	/**
	 * Writes to the same file as saveViewToJPEG but at JPEG quality 60, and leaves the caller's
	 * bitmap unrecycled so the caller still owns it.
	 */
	public static void saveBitmapToJPEG(Bitmap bitmap){
		String sDirName = "TapTapComic";
		String fileName = "img_TapTapComic_XXX.jpg";
		
		File tSDPath = Environment.getExternalStorageDirectory();
		File theDir = new File(tSDPath, sDirName);
		if (!theDir.exists()) {
			theDir.mkdirs();
		}
		File file = new File(theDir, fileName);
		
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
			fOut.flush();
		} catch (Exception e) {
		} finally {
			if (fOut != null) {
				try {
					fOut.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * viewList_ must hold at least one view, since get(0) is called in every branch, and ComicName
	 * must not be null. Each view is added to a new parent, and Android throws if a view already
	 * has one.
	 */
	public static Bitmap viewToBitmapPattern(Context context, List<View> viewList_, int pattern, String ComicName){
		LinearLayout view_container = new LinearLayout(context);
		TextView tv = null;
		LinearLayout row = null;
		LinearLayout.LayoutParams txParams;
		LinearLayout.LayoutParams imParams;
		ImageView iv;
		ImageView ivLogo_taptapcomic;
		ImageView ivLogo_1111;
		view_container.setOrientation(LinearLayout.VERTICAL);
		view_container.setBackgroundResource(R.drawable.repeat_share_comic_bg);
		// ll_logo is created once and added to the container at most once per branch, at a place
		// that depends on the pattern.
		LinearLayout ll_logo = new LinearLayout(context);
		if (pattern == 1){ 
			viewList_.get(0).setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			viewList_.get(0).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			
			// The title spans the full screen width, so CENTER gravity centres the name over the
			// single column of panels.
			txParams = new LinearLayout.LayoutParams(ImageProcess.getDisplayWidth(context), LayoutParams.WRAP_CONTENT);
			tv = new TextView(context);
			tv.setGravity(android.view.Gravity.CENTER);
			tv.setText(ComicName);
			tv.setTextColor(0xFF5B544F);
			// An empty name gets text size 0 and no padding, so the title row takes up almost no
			// height.
			if(!ComicName.equals("")){
				tv.setTextSize(22);
				tv.setPadding(20, 10, 10, 10);
			}else{
				tv.setTextSize(0);
				tv.setPadding(0, 0, 0, 0);
			}
			tv.setLayoutParams(txParams);
			view_container.addView(tv);
			
			for(int i=0; i<viewList_.size(); i++){
				FrameLayout layout = new FrameLayout(context);
				// Each panel is as wide as the screen and keeps a 594:482 shape; on a 1080 px
				// screen the height is 1080*482/594 = 876 after integer division.
				viewList_.get(i).setLayoutParams(new LayoutParams(ImageProcess.getDisplayWidth(context), 
						(ImageProcess.getDisplayWidth(context)*482/594)));
				viewList_.get(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				viewList_.get(i).layout(0, 0, viewList_.get(i).getMeasuredWidth(), viewList_.get(i).getMeasuredHeight());
				// Padding set after layout still applies in the container's final measure and
				// layout pass, and it leaves a gap between neighbouring panels.
				viewList_.get(i).setPadding(6, 3, 6, 3);
				layout.addView(viewList_.get(i));
				
				iv = new ImageView(context);
				FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// CENTER's bits are already contained in BOTTOM and RIGHT, so the badge sits in
				// the bottom-right corner, with margins matching the panel padding.
				mParams.gravity = Gravity.CENTER | Gravity.BOTTOM | Gravity.RIGHT;
				mParams.setMargins(0, 0, 6, 3);
				iv.setLayoutParams(mParams);
				// Panel i gets badge editcomicgrid_(i+1); see getNumberImageFromResource for
				// panels past the eighth.
				iv.setImageResource(getNumberImageFromResource(i));
				layout.addView(iv);
				view_container.addView(layout);
			}
			imParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
			imParams.setMargins(10, 10, 10, 10);
			ivLogo_taptapcomic = new ImageView(context);
			ivLogo_taptapcomic.setBackgroundResource(getTapTapComicIcon());
			ivLogo_taptapcomic.setLayoutParams(imParams);
			ll_logo.setGravity(Gravity.CENTER);
			ll_logo.addView(ivLogo_taptapcomic);
			
			// The second logo is added only when the for1111 string resource is exactly "Yes".
			if(context.getResources().getString(R.string.for1111).equals("Yes")){
				ivLogo_1111 = new ImageView(context);
				ivLogo_1111.setBackgroundResource(get1111Icon());
				ivLogo_1111.setLayoutParams(imParams);
				ll_logo.addView(ivLogo_1111);
			}
			
			view_container.addView(ll_logo);
			
		}else if(pattern == 2){
			viewList_.get(0).setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			viewList_.get(0).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

			// The title is as wide as the whole horizontal row, one screen width per panel; four
			// panels on a 1080 px screen make it 4320 px.
			txParams = new LinearLayout.LayoutParams(ImageProcess.getDisplayWidth(context)*(viewList_.size()), LayoutParams.WRAP_CONTENT);
			tv = new TextView(context);
			tv.setText(ComicName);
			if(!ComicName.equals("")){
				tv.setTextSize(16);
				tv.setPadding(20, 10, 10, 10);
			}else{
				tv.setTextSize(0);
				tv.setPadding(0, 0, 0, 0);
			}			
			tv.setLayoutParams(txParams);
			view_container.addView(tv);
			
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			
			for(int i=0; i<viewList_.size(); i++){
				FrameLayout layout = new FrameLayout(context);
				viewList_.get(i).setLayoutParams(new LayoutParams(ImageProcess.getDisplayWidth(context), 
						(ImageProcess.getDisplayWidth(context)*482/594)));
				viewList_.get(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				viewList_.get(i).layout(0, 0, viewList_.get(i).getMeasuredWidth(), viewList_.get(i).getMeasuredHeight());
				viewList_.get(i).setPadding(3, 6, 0, 6);
				layout.addView(viewList_.get(i));
				
				iv = new ImageView(context);
				FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mParams.gravity = Gravity.CENTER | Gravity.BOTTOM | Gravity.RIGHT;
				mParams.setMargins(0, 0, 0, 6);
				iv.setLayoutParams(mParams);
				iv.setImageResource(getNumberImageFromResource(i));
				layout.addView(iv);
				row.addView(layout);
			}
			view_container.addView(row);
			
			imParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
			imParams.setMargins(20, 10, 10, 10);
			ivLogo_taptapcomic = new ImageView(context);
			ivLogo_taptapcomic.setBackgroundResource(getTapTapComicIcon());
			ivLogo_taptapcomic.setLayoutParams(imParams);
			ll_logo.addView(ivLogo_taptapcomic);
			
			if(context.getResources().getString(R.string.for1111).equals("Yes")){
				ivLogo_1111 = new ImageView(context);
				ivLogo_1111.setBackgroundResource(get1111Icon());
				ivLogo_1111.setLayoutParams(imParams);
				ll_logo.addView(ivLogo_1111);
			}
			view_container.addView(ll_logo);
			
		}else{
			// rowCount is the panel count divided by two and rounded up: 5 panels give 3 rows, 4
			// give 2.
			int rowCount = 0;
			
			if(viewList_.size() % 2 == 0)
				rowCount = (viewList_.size()/2);
			else
				rowCount = ((viewList_.size()/2) + 1);
			
			viewList_.get(0).setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			viewList_.get(0).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			
			// One panel fills a single column, and any other count fills two, so the title width
			// matches the grid.
			if(viewList_.size() == 1)
				txParams = new LinearLayout.LayoutParams(ImageProcess.getDisplayWidth(context), LayoutParams.WRAP_CONTENT);
			else
				txParams = new LinearLayout.LayoutParams(ImageProcess.getDisplayWidth(context)*(2), LayoutParams.WRAP_CONTENT);
			tv = new TextView(context);
			tv.setText(ComicName);
			if(!ComicName.equals("")){
				tv.setTextSize(16);
				tv.setPadding(20, 10, 10, 10);
			}else{
				tv.setTextSize(0);
				tv.setPadding(0, 0, 0, 0);
			}
			tv.setLayoutParams(txParams);
			view_container.addView(tv);
			
			for(int i=0; i<rowCount; i++){
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				for(int j=0; j<2; j++){
					// A slot past the end of the list can only be the second slot of the last row
					// when the count is odd; the logo block fills that slot, and break ends the
					// row.
					if( (i*2+j) < viewList_.size()){
						FrameLayout layout = new FrameLayout(context);
						viewList_.get(i*2+j).setLayoutParams(new LayoutParams(ImageProcess.getDisplayWidth(context), 
								(ImageProcess.getDisplayWidth(context)*482/594)));
						viewList_.get(i*2+j).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						viewList_.get(i*2+j).layout(0, 0, viewList_.get(i*2+j).getMeasuredWidth(), viewList_.get(i*2+j).getMeasuredHeight());
						viewList_.get(i*2+j).setPadding(3, 6, 3, 6);
						layout.addView(viewList_.get(i*2+j));
						
						// A single panel is shown without a number badge.
						if(viewList_.size() != 1){
							iv = new ImageView(context);
							FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							mParams.gravity = Gravity.CENTER | Gravity.BOTTOM | Gravity.RIGHT;
							mParams.setMargins(0, 0, 3, 6);
							iv.setLayoutParams(mParams);
							iv.setImageResource(getNumberImageFromResource(i*2+j));
							layout.addView(iv);
						}
						
						row.addView(layout);
					}else{
						imParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
						// The left and top margins are given in dp and turned into pixels; at
						// density 3.0 they become 60 px and 300 px, which pushes the logos down
						// into the empty slot. The right and bottom margins are raw pixels.
						imParams.setMargins((int)(ImageProcess.pxFromDp(context, 20)), (int)(ImageProcess.pxFromDp(context, 100)), 10, 10);
						ivLogo_taptapcomic = new ImageView(context);
						ivLogo_taptapcomic.setBackgroundResource(getTapTapComicIcon());
						ivLogo_taptapcomic.setLayoutParams(imParams);
						ll_logo.addView(ivLogo_taptapcomic);
						
						if(context.getResources().getString(R.string.for1111).equals("Yes")){
							ivLogo_1111 = new ImageView(context);
							ivLogo_1111.setBackgroundResource(get1111Icon());
							ivLogo_1111.setLayoutParams(imParams);
							ll_logo.addView(ivLogo_1111);
						}
						
						row.addView(ll_logo);
						break;
					}
				}
				view_container.addView(row);
			}

			// An even count leaves no empty slot in the grid, so the logos get their own row below
			// it.
			if(viewList_.size() % 2 == 0  || viewList_.size() == 1){ //如果是偶數，或者是1個時
				row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				
				imParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
				imParams.setMargins(20, 10, 10, 10);
				ivLogo_taptapcomic = new ImageView(context);
				ivLogo_taptapcomic.setBackgroundResource(getTapTapComicIcon());
				ivLogo_taptapcomic.setLayoutParams(imParams);
				row.addView(ivLogo_taptapcomic);
				
				if(context.getResources().getString(R.string.for1111).equals("Yes")){
					ivLogo_1111 = new ImageView(context);
					ivLogo_1111.setBackgroundResource(get1111Icon());
					ivLogo_1111.setLayoutParams(imParams);
					row.addView(ivLogo_1111);
				}
				
				view_container.addView(row);
			}
		}
		
		// Draws the view to the bitmap  
		view_container.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); 
		// The finished container is measured with no limits and laid out at its natural size
		// before drawing; the returned bitmap is new and belongs to the caller.
		view_container.layout(0, 0, view_container.getMeasuredWidth(), view_container.getMeasuredHeight());
		
		Bitmap b = Bitmap.createBitmap(view_container.getMeasuredWidth(), view_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888); 
		Canvas c = new Canvas(b);
		view_container.draw(c);
		return b;
	}
	
	/**
	 * Multiplies dp by the screen density, so 20 dp at density 2.75 gives 55.0; callers cast the
	 * result to int, which drops any fraction.
	 */
	private static float pxFromDp(final Context context, final float dp) {
	    return dp * context.getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Reads the current widthPixels, so the panel and title widths follow the screen width at call
	 * time, including orientation.
	 */
	private static int getDisplayWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        
        return dm.widthPixels;
	}
	
	private static int getDisplayHeigth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        
        return dm.heightPixels;
	}
	
	/**
	 * Maps indexes 0 to 7 to badges editcomicgrid_1 to editcomicgrid_8; any other index, including
	 * negative ones, falls back to editcomicgrid_1.
	 */
	private static int getNumberImageFromResource(int number) {
        int imageId = 0;
        switch ( number ) {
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
	
	/**
	 * Matches the default locale's two-letter country code; only "CN" and "TW" get their own icon,
	 * and every other country gets layout_app_icon.
	 */
	private static int getTapTapComicIcon(){
		int logoId;
		String sysCountry =  Locale.getDefault().getCountry();
		
		if (sysCountry.equals("CN")){
			logoId = R.drawable.layout_app_icon_cn;
		}else if (sysCountry.equals("TW")){
			logoId = R.drawable.layout_app_icon_tw;
		}else{
			logoId = R.drawable.layout_app_icon;
		}
		
		return logoId;
	}
	
	/**
	 * The TW branch does nothing, so every country except "CN" keeps the pilogo_w_tw drawable set
	 * at the start.
	 */
	private static int get1111Icon(){
		int logoId = R.drawable.pilogo_w_tw;
		String sysCountry =  Locale.getDefault().getCountry();
		
		if (sysCountry.equals("CN")){
			logoId = R.drawable.pilogo_w_cn;
		}else if (sysCountry.equals("TW")){
		}
		
		return logoId;
	}
	
	/* Bitmap 多個合併 為一個Bitmap */
	public static Bitmap combineBitmaps(int columns, List<Bitmap> bitmaps) {
		// Null entries are allowed in the list and still take up a grid cell, but the list itself
		// must be non-empty.
		if (columns <= 0 || bitmaps == null || bitmaps.size() == 0) { 
			throw new IllegalArgumentException("Wrong parameters:columns must > 0 and bitmaps.length must >0.");
		}
		
		int maxWidthPerImage = 0, maxHeightPerImage = 0, rows = 0;
		
		// Every cell is sized to the widest and tallest non-null bitmap; smaller tiles sit in the
		// top-left of their cell. If every entry is null, both sizes stay 0 and createBitmap
		// throws.
		for (Bitmap b : bitmaps) {
			if (b == null)
				continue;
			
			if (maxWidthPerImage <= b.getWidth())
				maxWidthPerImage = b.getWidth();
			
			if (maxHeightPerImage <= b.getHeight())
				maxHeightPerImage = b.getHeight();
		}

		// Columns are capped at the bitmap count, and rows is the count divided by columns rounded
		// up: 7 bitmaps in 3 columns give 3 rows.
		if (columns >= bitmaps.size()) {
			rows = 1;
			columns = bitmaps.size();
		} else {
			if (bitmaps.size() % columns == 0)
				rows = bitmaps.size() / columns;
			else
				rows = bitmaps.size() / columns + 1;
		}

		Bitmap newBitmap = Bitmap.createBitmap(columns * maxWidthPerImage, rows * maxHeightPerImage, Bitmap.Config.RGB_565);

		int index;
		for (int x = 0; x < rows; x++) {
			for (int y = 0; y < columns; y++) {
				// Tiles go in row-major order: with 3 columns, index 6 is row 2, column 0, drawn
				// at (0, 2*maxHeightPerImage). break stops at the end of a short last row, and a
				// null entry leaves its cell blank.
				index = x * columns + y;
				if (index >= bitmaps.size())
					break;
				if (bitmaps.get(index) == null)
					continue;

				// Each call returns a new full-size bitmap holding the canvas so far plus one
				// tile, so n non-null tiles mean n full-size allocations.
				newBitmap = mixtureBitmap(newBitmap, bitmaps.get(index), new PointF(y * maxWidthPerImage, x * maxHeightPerImage));
			}
		}

		return newBitmap;
	}
	
	/**
	 * Returns null if any argument is null. Otherwise the result has first's size, and any part of
	 * second beyond first's edges is clipped.
	 */
	public static Bitmap mixtureBitmap(Bitmap first, Bitmap second, PointF fromPoint) {
		if (first == null || second == null || fromPoint == null) {
			return null;
		}
		
		// The result is ARGB_4444, so combineBitmaps returns ARGB_4444 once it has drawn any tile,
		// and its initial RGB_565 canvas otherwise.
		Bitmap newBitmap = Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas cv = new Canvas(newBitmap);
		
		cv.drawBitmap(first, 0, 0, null);
		cv.drawBitmap(second, fromPoint.x, fromPoint.y, null);
		
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();
		
		return newBitmap;
	}
}
