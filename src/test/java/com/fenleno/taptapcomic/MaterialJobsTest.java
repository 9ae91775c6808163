/*
 * Exercises the material library through the screens a person would use, with files checked on
 * Robolectric's external storage and records posted to the shared server. materials() walks home,
 * more and my materials and keeps the list screen in a field. page() reads that field to switch
 * pager pages, so page() works only after materials() has run. download() builds on both to open a
 * posted online role or scene and download it. The other tests place local PNG files for roles and
 * scenes and check deleting them, adding a role from an album photo, and the role preview's share
 * and delete.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.mymaterial.FacialDetectorActivity;
import com.fenleno.taptapcomic.mymaterial.RolePreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The material library, reached from home through "more", and the role preview. */
public class MaterialJobsTest extends ServerDataTest {

	/**
	 * Material list screen opened by materials(); page() reads it, so it stays null until
	 * materials() has run in the same test.
	 */
	private Activity list;

	/** Home, more, my materials, then the page asked for: answers the page's view. */
	private View materials(int page) throws Exception {
		home().findViewById(R.id.more_rl).performClick();
		startNext().findViewById(R.id.more_material).performClick();
		list = startNext();
		return page(page);
	}

	private View page(int page) {
		ViewPager pager = (ViewPager) list.findViewById(R.id.mymaterial_viewPager);
		// The always-true wait after setting the item only lets queued work run, so the pager has
		// built the page's fragment before its view is read.
		pager.setCurrentItem(page);
		waitFor(() -> true);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
	}

	/** Opens the online item labelled name on the page and downloads it; answers its detail screen. */
	private Activity download(int page, String name) throws Exception {
		login(newUser("Reader"));
		ListView items = (ListView) materials(page).findViewById(R.id.xListView);
		// Waits until the list holds more than two rows before it looks for the posted item by its
		// label.
		waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() > 2);
		row(items, name).findViewById(R.id.materiallist_row).performClick();
		Activity detail = startNext();
		GridView thumbs = (GridView) detail.findViewById(R.id.onlinerole_gv);
		waitFor(() -> thumbs.getAdapter() != null);
		// Exactly one thumbnail is expected, matching the single thumbnail list record each
		// download test posts for its item.
		assertEquals(1, thumbs.getAdapter().getCount());
		detail.findViewById(R.id.rr_downloadBtn).performClick();
		TextView state = (TextView) detail.findViewById(R.id.txvDownloadBtn);
		// The download counts as done once the button label reads txv_downloaded; waitRunning lets
		// the clock move while it polls.
		waitRunning(() -> detail.getString(R.string.txv_downloaded).equals(state.getText().toString()));
		return detail;
	}

	/**
	 * Resolves a path under the external storage root, where downloads and local materials are
	 * written and checked.
	 */
	private static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/**
	 * Clicks one button of the newest alert dialog, then lets the resulting work run before the
	 * caller checks files or screens.
	 */
	private static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		waitFor(() -> true);
	}

	@Test
	public void browseDownloadAndDeleteAnOnlineRole() throws Exception {
		// The name and ids carry ID so this run's items can be picked out of the shared lists; the
		// image address is images() with its asterisk replaced by image().
		String name = "Role " + ID, id = "r" + ID, img = images().replace("*", image());
		post("dataonlineroles", "strroleid", id, "strtwrolename", name, "strroleprice", "Free",
				"strrolefilename", id, "roleimage", img, "strimagecount", "3", "shelfing", true);
		// One list record per image type, all with serial name role_p_<id>_01; the original is
		// expected under Role/<id>/original as that name plus .png.
		for (String type : new String[] { "thumbnail", "original", "title" }) {
			post("dataonlinerolelists", "strroleid", id, "strroletype", type,
					"strroleserialname", "role_p_" + id + "_01", "roleserialimage", img);
		}
		// Online roles are on pager page 1; the detail screen is returned so the catalog and the
		// delete button can be checked.
		Activity detail = download(1, name);
		assertTrue(file("TapTapComic/Download/Role/" + id + "/original/role_p_" + id + "_01.png").exists());
		// The local catalog for this role then holds one picture, the single serial that was
		// posted.
		assertEquals(1, MyComicDataAdapter.getInstance(detail).getDataMaterialCatelog(id).getPictureResourceIds().size());

		detail.findViewById(R.id.rr_delBtn).performClick();
		// The neutral button confirms the delete; the whole role folder must go and the detail
		// screen must finish.
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(file("TapTapComic/Download/Role/" + id).exists());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void browseAndDownloadAnOnlineScene() throws Exception {
		String name = "Scene " + ID, id = "s" + ID, img = images().replace("*", image());
		post("dataonlinescenes", "strsceneid", id, "strtwscenename", name, "strsceneprice", "Free",
				"strscenefilename", id, "sceneimage", img, "strimagecount", "2", "shelfing", true);
		for (String type : new String[] { "thumbnail", "original" }) {
			post("dataonlinescenelists", "strsceneid", id, "strscenetype", type,
					"strsceneserialname", "scene_" + id + "_01", "sceneserialimage", img);
		}
		// Online scenes are on pager page 3; for scenes only the downloaded thumbnail path is
		// checked.
		download(3, name);
		assertTrue(file("TapTapComic/Download/Scene/" + id + "/thumbnail/scene_" + id + "_01.png").exists());
	}

	@Test
	public void deleteAndAddMyRolesAndBackgrounds() throws Exception {
		// Places one role and one scene, each as both a thumbnail file and an image file.
		File role = png("TapTapComic/role/thumbnail/role_1.png"), roleImage = png("TapTapComic/role/image/role_1.png");
		File bg = png("TapTapComic/scene/thumbnail/scene_1.png");
		png("TapTapComic/scene/image/scene_1.png");
		GridView roles = (GridView) materials(0).findViewById(R.id.myrole_gv);
		// Two grid cells for one placed role: position 1 is the role, which the next click
		// deletes, and position 0 opens the add choices used below.
		assertEquals(2, roles.getAdapter().getCount());
		roles.performItemClick(null, 1, 1);
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		// Deleting a role removes both its thumbnail and its image file, and the grid shrinks to
		// the single add cell.
		assertFalse(role.exists() || roleImage.exists());
		assertEquals(1, roles.getAdapter().getCount());

		roles.performItemClick(null, 0, 0);
		// The first item of the add dialog asks the album for a picture, which is started for a
		// result.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent album = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		// Inserts a media row so the result carries a real content Uri named photo.png; the screen
		// is expected to copy it to a temp file whose name starts with photo.
		Uri picked = list.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// Hands the album result back to the list screen as if the user had picked the photo; the
		// face detector must start with the temp path.
		shadowOf(list).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(FacialDetectorActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(new File(next.getStringExtra("TEMP_ROLE_PATH")).getName().startsWith("photo"));

		// Backgrounds are on page 2; position 1 is the placed scene, and deleting it removes its
		// thumbnail.
		GridView bgs = (GridView) page(2).findViewById(R.id.mybg_gv);
		bgs.performItemClick(null, 1, 1);
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(bg.exists());
	}

	@Test
	public void previewShareAndDeleteARole() throws Exception {
		// Only the image path is passed to the preview, yet its thumbnail must be deleted along
		// with it.
		File image = png("TapTapComic/role/image/role_2.png"), thumb = png("TapTapComic/role/thumbnail/role_2.png");
		// Registers a made-up app that answers image sends, so the share row shows one tile,
		// numbered 0, to click.
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "org.example.mail";
		mail.activityInfo.name = "org.example.mail.Send";
		mail.activityInfo.applicationInfo = RuntimeEnvironment.getApplication().getApplicationInfo();
		mail.nonLocalizedLabel = "Mail";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("image/*"), mail);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), RolePreviewActivity.class)
				.putExtra("SELECT_ROLE_PATH", image.getPath());

		// One preview is built for sharing and a fresh one for deleting, so the share step leaves
		// no state behind for the delete.
		Activity shown = Robolectric.buildActivity(RolePreviewActivity.class, start).setup().get();
		shown.findViewById(R.id.imvShare).performClick();
		LinearLayout apps = (LinearLayout) shown.findViewById(R.id.preview_role_scroll_content);
		waitRunning(() -> apps.getChildCount() > 0);
		apps.findViewById(0).performClick(); // the screen numbers the app tiles from 0
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("org.example.mail.Send", share.getComponent().getClassName());
		// The shared stream must point to a file with content, so the role's picture is really
		// written for the sharing app.
		assertTrue(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

		Activity preview = Robolectric.buildActivity(RolePreviewActivity.class, start).setup().get();
		preview.findViewById(R.id.imvDelete).performClick();
		clickDialog(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(image.exists() || thumb.exists());
		assertTrue(preview.isFinishing());
		// a role whose file is gone opens an empty preview
		Activity gone = Robolectric.buildActivity(RolePreviewActivity.class, start).setup().get();
		assertNull(((ImageView) gone.findViewById(R.id.preview_role_content)).getDrawable());
	}
}
