/*
 * Shows one image whose key arrives as the "image" intent extra, loads it through the
 * application's shared image loader, and closes the screen when the image is tapped.
 */
package com.fenleno.taptapcomic.homepage;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

public class C_CommentImageViewActivity extends TapTapComicBaseActivity {

	private Context mContext = this;
	private Application app = (Application) TapTapComicApplication.getContext();

	private ImageLoader imageLoader;

	private ImageView imageView;

	private Handler m_handler = new Handler();

	private ProgressDialog mProgressDialog;

	private String objectId;
	
	private String imageUUID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_commentview);

		// The view must be found before _init, which passes imageView to the loader.
		_findViewById();
		_init();
		_listener();

	}

	private void _findViewById() {
		imageView = (ImageView) findViewById(R.id.imageview);
	}

	private void _init() {
		imageLoader = new ImageLoader(mContext);
		imageUUID = getIntent().getStringExtra("image");
		// With no "image" extra nothing is loaded and the ImageView keeps its layout default.
		if(imageUUID != null)
		((TapTapComicApplication) app).imageLoader.DisplayImage(
				imageUUID, imageView, mContext);
		
	}

	private void _listener() {
		imageView.setOnClickListener(imageview_click);
	}

	/**
	 * Any tap on the image finishes the activity and returns to the previous screen.
	 */
	private View.OnClickListener imageview_click = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

}
