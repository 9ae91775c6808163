package com.fenleno.taptapcomic;

import android.app.Activity;
import android.os.Environment;

import org.junit.Before;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.awt.image.BufferedImage;
import java.io.File;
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

	/** The home's first tab, as the home shows it. */
	static Activity popular() {
		return tab(home());
	}
}
