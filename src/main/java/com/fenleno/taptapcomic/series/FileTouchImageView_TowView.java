/*
 * Shows one comic page, or two pages side by side, behind a loading image in a zoomable
 * TouchImageView. setUrl reads each bitmap from local storage on its own thread and posts it to
 * mHandler with its slot (0 left, 1 right, 2 center). A single center bitmap goes straight to the
 * TouchImageView. For two panels the handler fills a LinearLayout row and, once both slots have
 * reported, draws the row into one bitmap shown in the TouchImageView.
 */
package com.fenleno.taptapcomic.series;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;

import java.util.HashMap;
import java.util.Map;

public class FileTouchImageView_TowView extends RelativeLayout {
	protected Context mContext;
	protected TouchImageView mImageView;
	protected ImageView mImageView_L;
	protected ImageView mImageView_R;
	protected LinearLayout row;
	protected int viewNumber;
	/**
	 * Counts the slot results still awaited in two-panel mode; each loaded side or fill
	 * placeholder takes one off, and the row is drawn when the count reaches 0.
	 */
	protected int loadcount = 2;
	private Application app = (Application) TapTapComicApplication.getContext();
	private final int POSITION_LEFT = 0;
	private final int POSITION_RIGHT = 1;
	private final int POSITION_CENTER = 2;
	protected ResizeImageView mLodingImageView;

	public FileTouchImageView_TowView(Context ctx, int viewNumber) {
		super(ctx);
		mContext = ctx;
		this.viewNumber = viewNumber;
		init();
	}

	/**
	 * This constructor leaves viewNumber at 0, so init builds no row and only a center image can
	 * be shown.
	 */
	public FileTouchImageView_TowView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		mContext = ctx;
		init();
	}

	public TouchImageView getImageView() {
		return mImageView;
	}

	protected void init() {
		mLodingImageView = new ResizeImageView(mContext);
		RelativeLayout.LayoutParams mParams_Loding = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mParams_Loding.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		mLodingImageView.setLayoutParams(mParams_Loding);
		mLodingImageView.setImageResource(R.drawable.wall_loading);
		mLodingImageView.setScaleType(ImageView.ScaleType.CENTER);

		addView(mLodingImageView);
		// The row is never added to this layout; it only serves as an offscreen source for the
		// combined bitmap.
		if (viewNumber == 2) {
			row = new LinearLayout(mContext);
			RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			row.setWeightSum(2);
			row.setLayoutParams(mParams);
			row.setOrientation(LinearLayout.HORIZONTAL);

			mImageView_L = new ImageView(mContext);
			row.addView(mImageView_L);

			mImageView_R = new ImageView(mContext);
			row.addView(mImageView_R);
		}
		mImageView = new TouchImageView(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		mImageView.setLayoutParams(params);
		addView(mImageView);
		mImageView.setVisibility(View.GONE);
	}

	public void setUrl(final String imagePath, final int position) {
		new Thread() {
			@Override
			public void run() {
				Bitmap bmp = null;
				Map<String, Object> data = new HashMap<String, Object>();
				// The path fill sends no bitmap but a FILL marker, which still counts toward
				// loadcount, so a page with one empty side completes.
				if (imagePath.equals("fill")) {
					data.put("FILL", "fill");
				} else {
					bmp = ((TapTapComicApplication) app).imageLoader.getBitmapFormLocal(imagePath, app);
				}
				Message message = new Message();
				data.put("BMP", bmp);
				data.put("IMAGE_POSITION", position);
				message.obj = data;
				mHandler.sendMessage(message);
			}
		}.start();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			Bitmap bitmap = (Bitmap) ((Map<String, Object>) msg.obj).get("BMP");
			int position = (Integer) ((Map<String, Object>) msg.obj).get("IMAGE_POSITION");
			String isFill = (String) ((Map<String, Object>) msg.obj).get("FILL");
			// The center path needs a viewNumber other than 2 and a non-null bitmap; every other
			// case falls into the two-panel counting below.
			if (viewNumber != 2 && position == POSITION_CENTER && bitmap != null) {
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				mImageView.setImageBitmap(bitmap);
				mImageView.setVisibility(View.VISIBLE);
				mLodingImageView.setVisibility(View.GONE);
			} else {
				if (bitmap == null && isFill != null && isFill.equals("fill")) {
					loadcount--;
				} else if (bitmap != null) {
					// Each loaded side sizes the opposite view to its own bitmap with weight 1 and
					// a white background. For example, with a 600x900 left bitmap and fill on the
					// right, the right view becomes a white 600x900 panel beside the page.
					if (position == POSITION_LEFT) {
						LinearLayout.LayoutParams mParams_R = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), 1f);
						mParams_R.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
						mImageView_R.setLayoutParams(mParams_R);
						mImageView_R.setBackgroundColor(Color.rgb(255, 255, 255));
						mImageView_L.setImageBitmap(bitmap);
						loadcount--;
					} else if (position == POSITION_RIGHT) {
						LinearLayout.LayoutParams mParams_L = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight(), 1f);
						mParams_L.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
						mImageView_L.setLayoutParams(mParams_L);
						mImageView_L.setBackgroundColor(Color.rgb(255, 255, 255));
						mImageView_R.setImageBitmap(bitmap);
						loadcount--;
					}
				}

				if (loadcount == 0) {
					// Since the row has no parent, it is measured with UNSPECIFIED specs and laid
					// out by hand, so its children get real sizes before drawing.
					row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED));
					row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
					Bitmap b = null;
					try {
						b = Bitmap.createBitmap(row.getMeasuredWidth(), row.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
						if (b != null) {
							Canvas c = new Canvas(b);
							row.draw(c);
						}
					} catch (OutOfMemoryError e) {
						System.gc();
					}				
					mImageView.setScaleType(ImageView.ScaleType.MATRIX);
					mImageView.setImageBitmap(b);
					mImageView.setVisibility(View.VISIBLE);
					mLodingImageView.setVisibility(View.GONE);
				}
			}
		};
	};

	public void setScaleType(ImageView.ScaleType scaleType) {
		mImageView.setScaleType(scaleType);
	}
}
