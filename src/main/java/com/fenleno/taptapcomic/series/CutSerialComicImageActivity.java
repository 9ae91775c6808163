/*
 * Lets the user drag a reader screenshot under a fixed 320-pixel frame, copies the part under that
 * frame into a new bitmap and uploads it as the user's photo. The drag offset lives in one matrix
 * that the preview shows and the cut reuses, shifted by the frame's offset. Only when the asset
 * id, upload and profile update all succeed is the activity stored in inforEditActivity and
 * closed.
 */
package com.fenleno.taptapcomic.series;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

/**
 * Cuts the part of a reader screenshot ("image", a private file name) that lies under the
 * PhotoClipView hole and saves it as the user's photo. "rota" 180 means the page was mirrored.
 * The home page picks the photo up through inforEditActivity.
 */
public class CutSerialComicImageActivity extends TapTapComicBaseActivity {
	/**
	 * Set to this instance after a successful upload, so the photo stays reachable through
	 * getMyphotobitmap after the screen closes.
	 */
	public static CutSerialComicImageActivity inforEditActivity;
	// side of the PhotoClipView hole
	private static final int CLIP_SIZE = 320;

	/**
	 * The 320x320 cut, filled by done_click and uploaded by UploadPhotoTask.
	 */
	private Bitmap myphotobitmap;
	private Bitmap bitmap;
	private ImageView imageIv;
	/**
	 * Sum of all drags so far, in view pixels.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * Last seen touch position, the base for the next move delta.
	 */
	private float lastX, lastY;
	private ProgressDialog mProgressDialog;

	public Bitmap getMyphotobitmap() {
		return myphotobitmap;
	}

	public void setMyphotobitmap(Bitmap myphotobitmap) {
		this.myphotobitmap = myphotobitmap;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_cutserialcomicimage);
		// The name is resolved inside the app's private files directory.
		bitmap = BitmapFactory.decodeFile(getFileStreamPath(getIntent().getStringExtra("image")).getPath());
		// Flips the page left to right rather than rotating it.
		if (getIntent().getIntExtra("rota", 0) == 180) {
			Matrix mirror = new Matrix();
			mirror.setScale(-1, 1);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mirror, false);
		}
		imageIv = (ImageView) findViewById(R.id.cut_image_iv);
		imageIv.setImageBitmap(bitmap);
		imageIv.setOnTouchListener(move_touch);
		findViewById(R.id.cut_cancel_tv).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.cut_done_tv).setOnClickListener(done_click);
	}

	private View.OnTouchListener move_touch = new View.OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				imageIv.setImageMatrix(matrix);
			}
			// When the first finger lifts while another stays, the remaining finger's position is
			// kept so the next move does not jump.
			int i = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(i);
			lastY = event.getY(i);
			return true;
		}
	};

	private View.OnClickListener done_click = new View.OnClickListener() {
		public void onClick(View v) {
			// the hole is centred in the frame that the image fills
			Matrix cut = new Matrix(matrix);
			// Example: a 720x1000 view shifts by -200, -340, so the view point 200,340 lands at
			// the cut's origin.
			cut.postTranslate((CLIP_SIZE - imageIv.getWidth()) / 2, (CLIP_SIZE - imageIv.getHeight()) / 2);
			// Areas of the frame the image does not cover stay transparent.
			myphotobitmap = Bitmap.createBitmap(CLIP_SIZE, CLIP_SIZE, Bitmap.Config.ARGB_8888);
			new Canvas(myphotobitmap).drawBitmap(bitmap, cut, null);
			new UploadPhotoTask().execute();
		}
	};

	private class UploadPhotoTask extends AsyncTask<Void, Void, Boolean> {
		protected void onPreExecute() {
			mProgressDialog = ProgressDialog.show(CutSerialComicImageActivity.this, null, getString(R.string.dlg_Wait));
		}

		protected Boolean doInBackground(Void... params) {
			Controller controller = ((TapTapComicApplication) getApplication()).controller;
			String photoUUID = controller.getAssetsUUID();
			// Short-circuits: no asset id, a failed upload or no reply to the profile update each
			// give false.
			return photoUUID != null && controller.postImage(myphotobitmap, photoUUID, true)
					&& controller.updateUserData(controller.getMyDisplayName(), photoUUID) != null;
		}

		protected void onPostExecute(Boolean ok) {
			mProgressDialog.dismiss();
			if (ok) {
				inforEditActivity = CutSerialComicImageActivity.this;
				Toast.makeText(CutSerialComicImageActivity.this, R.string.txv_success_upload, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(CutSerialComicImageActivity.this, R.string.txv_feedback_status_failure, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
