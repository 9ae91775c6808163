package com.fenleno.taptapcomic.mymaterial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

/**
 * Finds the face in the photo at TEMP_ROLE_PATH and hands a square crop of it to
 * CartoonRoleActivity as TEMP_ROLE_DATA. Without a face the centre square of the photo is used.
 */
public class FacialDetectorActivity extends TapTapComicBaseActivity {
	private static final int FACE_SIZE = 350;
	private Bitmap m_face;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_facialdetector);

		// FaceDetector needs an RGB_565 bitmap of even width; big photos are sampled down first.
		String path = getIntent().getStringExtra("TEMP_ROLE_PATH");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1024);
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap photo = BitmapFactory.decodeFile(path, opts);
		if (photo == null) {
			finish();
			return;
		}
		photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth() & ~1, photo.getHeight());

		FaceDetector.Face[] faces = new FaceDetector.Face[1];
		int found = new FaceDetector(photo.getWidth(), photo.getHeight(), 1).findFaces(photo, faces);
		TextView tv = (TextView) findViewById(R.id.facial_tv);
		if (found > 0) {
			// A square three eye-distances wide, centred between the eyes and kept inside the photo.
			PointF mid = new PointF();
			faces[0].getMidPoint(mid);
			int side = (int) Math.min(faces[0].eyesDistance() * 3, Math.min(photo.getWidth(), photo.getHeight()));
			int x = (int) Math.max(0, Math.min(mid.x - side / 2, photo.getWidth() - side));
			int y = (int) Math.max(0, Math.min(mid.y - side / 2, photo.getHeight() - side));
			m_face = Utils.getResizedBitmapToNewWH(Bitmap.createBitmap(photo, x, y, side, side), FACE_SIZE, FACE_SIZE);
			tv.setText(R.string.txv_face_found);
		} else {
			m_face = Utils.getResizedBitmapToSquare(photo, FACE_SIZE);
			tv.setText(R.string.txv_face_not_found);
		}
		((ImageView) findViewById(R.id.facial_iv)).setImageBitmap(m_face);

		findViewById(R.id.facial_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FacialDetectorActivity.this, CartoonRoleActivity.class);
				intent.putExtra("TEMP_ROLE_DATA", Utils.Bitmap2Bytes(m_face));
				intent.putExtra("ISHOMELAUNCH", getIntent().getBooleanExtra("ISHOMELAUNCH", true));
				startActivity(intent);
				finish();
			}
		});
	}
}
