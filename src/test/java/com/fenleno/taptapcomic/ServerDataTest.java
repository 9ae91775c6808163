package com.fenleno.taptapcomic;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.homepage.C_HomePage_Popular;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.UUID;

import javax.imageio.ImageIO;

/** Jobs that need data on the Usergrid stand-in: posts it there and opens the app's home screen. */
public abstract class ServerDataTest extends AppTest {

	/** As on a phone, a file that holds no image decodes to nothing. */
	@Before
	public void realImageFiles() {
		ShadowBitmapFactory.setAllowInvalidImageData(false);
	}

	/** Makes this test's names unique on the shared server. */
	final String ID = UUID.randomUUID().toString().substring(0, 8);

	/** Writes a small PNG to file (under shared storage when relative) and answers the file. */
	static File png(String file) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), file);
		f.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	/** The address of a new asset holding a small PNG (the image loader takes http addresses as keys). */
	static String image() throws Exception {
		String uuid = post("assets", "name", "img" + UUID.randomUUID());
		HttpURLConnection put = (HttpURLConnection) new URL(Controller.USERGRID_API_URL + "/"
				+ Controller.USERGRID_APP + "/assets/" + uuid + "/data").openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		try (OutputStream out = put.getOutputStream()) {
			out.write(Files.readAllBytes(png("asset.png").toPath()));
		}
		put.getResponseCode();
		return Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP + "/assets/" + uuid + "/data";
	}

	/** The home screen, as the login screens open it. */
	static Activity home() {
		return Robolectric.buildActivity(C_HomePageFragment.class).setup().get();
	}

	/** The home's first tab; Robolectric cannot start a tab's activity inside its host, so it runs alone. */
	static Activity popular() {
		return Robolectric.buildActivity(C_HomePage_Popular.class).setup().get();
	}

	/** The position of the list row that shows label. */
	static int position(ListView list, String label) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row != null && hasText(row, label)) {
				return i;
			}
		}
		throw new AssertionError("no row " + label);
	}

	static void clickItem(ListView list, String label) {
		int i = position(list, label);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	/** Clicks view id in the list row that shows label. */
	static void clickRow(ListView list, String label, int id) {
		list.getAdapter().getView(position(list, label), null, list).findViewById(id).performClick();
	}

	static boolean hasText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasText(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
