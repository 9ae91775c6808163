/*
 * Loads the photo named by the TEMP_SCENE_PATH extra at reduced size, cuts the widest centred
 * region with the 594:482 shape, scales it to exactly 594x482 and previews it. The done button
 * writes that scene and a smaller copy under one timestamped name. It then either reopens the
 * material list on page 2 or just returns RESULT_OK to the caller.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Turns the photo at TEMP_SCENE_PATH into a scene: its centre region in the cell ratio 594:482 is
 * saved under TapTapComic/scene/image, with a thumbnail of the same name under
 * TapTapComic/scene/thumbnail, where MyBGFragment and the cell editor list them.
 */
public class CartoonSceneActivity extends TapTapComicBaseActivity {
	/**
	 * The 594x482 scene, shared by onCreate and the done handler.
	 */
	private Bitmap m_scene;
	/**
	 * Set by saveScene on any failed write; cleared before each pair of saves.
	 */
	private boolean m_saveFailed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cartoonscene);

		String path = getIntent().getStringExtra("TEMP_SCENE_PATH");
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		// Decodes at one pixel in longer-side/1024, at least 1; e.g. a 3000 px side gives 2, and
		// anything under 2048 px decodes whole.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1024);
		Bitmap photo = BitmapFactory.decodeFile(path, opts);
		// An unreadable file ends the screen with no result set.
		if (photo == null) {
			finish();
			return;
		}
		// Example: 2000x1000 gives w = min(2000, 1232) = 1232 and h = 999, cut from x 384, y 0; a
		// 1000x1000 photo gives 1000x811 from y 94.
		int w = Math.min(photo.getWidth(), photo.getHeight() * 594 / 482);
		int h = w * 482 / 594;
		m_scene = Utils.getResizedBitmapToNewWH(Bitmap.createBitmap(photo, (photo.getWidth() - w) / 2,
				(photo.getHeight() - h) / 2, w, h), 594, 482);
		((ImageView) findViewById(R.id.scene_iv)).setImageBitmap(m_scene);

		findViewById(R.id.scene_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same thumbnail width as a role thumbnail: 71 px per density unit.
				int thumbW = (int) (142.0f / (2.0f / getResources().getDisplayMetrics().density));
				String fileName = "scene_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + ".png";
				m_saveFailed = false;
				saveScene(m_scene, "TapTapComic/scene/image", fileName);
				// The thumbnail keeps the scene ratio: at density 2 it is 142x115.
				saveScene(Utils.getResizedBitmapToNewWH(m_scene, thumbW, thumbW * 482 / 594),
						"TapTapComic/scene/thumbnail", fileName);
				// Both writes are tried before checking, so one failure keeps the user on this
				// screen to retry.
				if (m_saveFailed) {
					Toast.makeText(CartoonSceneActivity.this, R.string.tos_open_sdcard_permissions, Toast.LENGTH_LONG).show();
					return;
				}
				setResult(RESULT_OK);
				// A missing extra counts as launched from home; page 2 of MyMaterialListActivity
				// is my scenes.
				if (getIntent().getBooleanExtra("ISHOMELAUNCH", true)) {
					Intent intent = new Intent(CartoonSceneActivity.this, MyMaterialListActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("ISHOMELAUNCH", true);
					intent.putExtra("LOCATION", 2);
					startActivity(intent);
				}
				finish();
			}
		});
	}

	private void saveScene(Bitmap bitmap, String dirName, String fileName) {
		File dir = new File(Utils.getSDCardPath(), dirName);
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, fileName));
			if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				m_saveFailed = true;
			}
			out.close();
		} catch (IOException e) {
			m_saveFailed = true;
			e.printStackTrace();
		}
	}
}
