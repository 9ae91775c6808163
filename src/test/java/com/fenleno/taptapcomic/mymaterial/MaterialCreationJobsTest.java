/*
 * Runs two end-to-end jobs under Robolectric. Each picks a photo from the home page's create menu,
 * then steps through the next screens until the done button finishes the editor. It then checks
 * the saved files and the material list. size reads the one file a job wrote into an external
 * storage folder without loading its pixels, and materialPage opens the following activity and
 * returns one grid from its pager.
 */
package com.fenleno.taptapcomic.mymaterial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.fenleno.taptapcomic.AppTest;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.createbutton.SatelliteMenu;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** A scene or a role made from a photo, from the home create button. */
public class MaterialCreationJobsTest extends AppTest {

	/** Home create button item 0 (scene) or 1 (role), from the album. */
	static void createFromHome(int item) throws Exception {
		C_HomePageFragment home = Robolectric.buildActivity(C_HomePageFragment.class).setup().get();
		SatelliteMenu menu = (SatelliteMenu) home.findViewById(R.id.create_btn);
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		menu.getChildAt(item).performClick();
		pickPhoto(home, Intent.ACTION_PICK);
	}

	/** The material list the app opens next, on the page it asks for; returns that page's grid. */
	static GridView materialPage(int page, int grid) throws Exception {
		Activity list = startNext();
		// Running the main looper's queued tasks lets the pager settle on its page before its
		// current item is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, ((ViewPager) list.findViewById(R.id.mymaterial_viewPager)).getCurrentItem());
		return (GridView) list.findViewById(grid);
	}

	static BitmapFactory.Options size(String dir) {
		// listFiles gives null when the folder is missing, which fails here with an exception; the
		// assert then demands exactly one saved file.
		File[] files = new File(Environment.getExternalStorageDirectory(), dir).listFiles();
		assertEquals(1, files.length);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Only the bounds are decoded: decodeFile returns null but fills outWidth and outHeight,
		// which the tests compare.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(files[0].getPath(), opts);
		return opts;
	}

	@Test
	public void createsASceneFromAPhoto() throws Exception {
		createFromHome(0);
		Activity scene = startNext();
		scene.findViewById(R.id.scene_done).performClick();
		assertTrue(scene.isFinishing());
		assertEquals(482, size("TapTapComic/scene/image").outHeight);
		// Called only for its check that the thumbnail folder holds exactly one file.
		size("TapTapComic/scene/thumbnail");
		assertEquals(2, materialPage(2, R.id.mybg_gv).getAdapter().getCount());
	}

	@Test
	public void createsARoleFromAFacePhoto() throws Exception {
		createFromHome(1);
		// The role job passes one more screen: its facial_done button leads on to the cartoon role
		// editor.
		startNext().findViewById(R.id.facial_done).performClick();
		Activity role = startNext();
		assertEquals(CartoonRoleActivity.class, role.getClass());
		role.findViewById(R.id.imvDone).performClick();
		assertTrue(role.isFinishing());
		assertEquals(350, size("TapTapComic/role/image").outWidth);
		size("TapTapComic/role/thumbnail");
		assertEquals(2, materialPage(0, R.id.myrole_gv).getAdapter().getCount());
	}
}
