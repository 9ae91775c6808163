/*
 * Tests reading a series, from home through the series detail to the reader. postSeries writes a
 * series with four pages in two chapters to the server. openSeries follows home's
 * recommended-series strip into the series list and then the detail, and read opens chapter 1 from
 * there. Those two helpers find the series by name, so postSeries must run first. Its ids stay in
 * the fields series, img and pages, which the tests use to check server entities and preferences.
 * The tests cover paging and reader settings, likes, comments and sharing, the introduction, and
 * cutting a panel into the user photo.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenleno.taptapcomic.comicwall.ComicWallShareActivity;
import com.fenleno.taptapcomic.mymaterial.OnlineRoleDetailActivity;
import com.fenleno.taptapcomic.series.C_ComicWallSerial;
import com.fenleno.taptapcomic.series.ComicStrip;
import com.fenleno.taptapcomic.series.CutSerialComicImageActivity;
import com.fenleno.taptapcomic.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.response.ApiResponse;

import java.util.Arrays;

/** Reading a series, from home through the series detail. */
public class SeriesJobsTest extends ServerDataTest {

	/**
	 * ID makes the name unique on the shared server, so clickRow finds this test's series.
	 */
	private final String name = "Series " + ID;
	private String series, img;
	/**
	 * Page i goes to chapter i/2+1 at position i%2+1, so indexes 0 and 1 form chapter 1 and
	 * indexes 2 and 3 form chapter 2.
	 */
	private final String[] pages = new String[4];
	/**
	 * Set by openSeries. read and the introduction test use it.
	 */
	private Activity detail;

	/** A series with two chapters of two pages; browser mode 0 opens the vertical reader, 1 the full one. */
	private void postSeries(int mode, String author) throws Exception {
		// The same image string serves as the series cover and as every page's image, which is why
		// the share test expects it twice.
		img = images().replace("*", image());
		// browser_mode picks the reader, and update_cycle is a seven-entry list of 0 and 1 flags.
		series = post("seriescomics", "twname", name, "seriestype", "Drama", "authorname", "Ann " + ID,
				"seriesauthor", author, "desc", "About " + ID, "shelfing", true, "tradition", true, "canshare", true,
				"is_show_separator", true, "browser_mode", mode, "update_status", "ongoing",
				"update_cycle", Arrays.asList(0, 1, 0, 0, 1, 0, 0), "seriesimage", img);
		for (int i = 0; i < 4; i++) {
			pages[i] = post("seriesdatacomicwalls", "seriesid", series, "comiclagg", "tw", "shelfing", true,
					"serieschapter", i / 2 + 1, "serieschapterorder", i % 2 + 1, "strcomicname", "Chapter " + (i / 2 + 1),
					"comicimage", img, "likecount", 0);
			// Only each chapter's first page (i = 0 and 2) is attached to the series under
			// seriesDetail_tw.
			if (i % 2 == 0) {
				server(HttpMethod.POST, null, "seriescomics", series,
						"seriesDetail_tw", pages[i]);
			}
		}
	}

	/** Home's long-series strip on its first tab, then the series' detail. */
	private void openSeries() throws Exception {
		// The strip's intent is not run as ComicStrip. It is retargeted to C_ComicWallSerial with
		// the same extras and built directly.
		popular().findViewById(R.id.recommendseries_rl).performClick();
		Intent strip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ComicStrip.class.getName(), strip.getComponent().getClassName());
		Activity serial = Robolectric.buildActivity(C_ComicWallSerial.class, new Intent(strip)
				.setClass(RuntimeEnvironment.getApplication(), C_ComicWallSerial.class)).setup().get();
		ListView list = (ListView) serial.findViewById(R.id.xListView);
		// Waits for the list to fill before looking for this series' row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		clickRow(list, name);
		detail = startNext();
		ListView chapters = (ListView) detail.findViewById(R.id.comiclist);
		// Waits for more than three entries in the detail's chapter list.
		waitFor(() -> chapters.getAdapter().getCount() > 3);
	}

	/** The series' first chapter in the reader its browser mode picks. */
	private Activity read() throws Exception {
		openSeries();
		clickRow((ListView) detail.findViewById(R.id.comiclist), "Chapter 1");
		Activity reader = startNext();
		TextView title = (TextView) reader.findViewById(R.id.series_nums);
		waitRunning(() -> title.getText().toString().endsWith("Chapter 1"));
		return reader;
	}

	private static String pref(String key) {
		return Prefs.getPreference(RuntimeEnvironment.getApplication(), key);
	}

	/**
	 * Fetches one entity and returns one property as text. A missing entity or property throws.
	 */
	private static String entity(String collection, String id, String property) {
		ApiResponse r = server(HttpMethod.GET, null, collection, id);
		return r.getFirstEntity().getProperties().get(property).asText();
	}

	@Test
	public void readAChapterInTheFullReader() throws Exception {
		// Mode 1 opens the full reader. Its list holds chapter 1's two pages.
		postSeries(1, "");
		Activity reader = read();
		View list = reader.findViewById(R.id.image_lv), pager = reader.findViewById(R.id.viewer);
		assertEquals(2, ((ListView) list).getAdapter().getCount());
		// The view-mode switch hides the list and shows the pager.
		reader.findViewById(R.id.lnlviewmode).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, pager.getVisibility());

		TextView title = (TextView) reader.findViewById(R.id.series_nums);
		reader.findViewById(R.id.next_bt).performClick();
		waitRunning(() -> title.getText().toString().endsWith("Chapter 2"));
		// The bookmark is keyed by series id and holds the chapter number reached, here "2".
		assertEquals("2", pref("bookmark" + series));
		reader.findViewById(R.id.up_bt).performClick();
		waitRunning(() -> title.getText().toString().endsWith("Chapter 1"));

		reader.findViewById(R.id.imv_setting).performClick();
		assertEquals(View.VISIBLE, reader.findViewById(R.id.setting_area).getVisibility());
		SeekBar brightness = (SeekBar) reader.findViewById(R.id.setting_brightness);
		// A progress of 60 must give a window brightness of 0.6 and store "60". The listener's
		// stop callback is called by hand, as if a drag had ended.
		brightness.setProgress(60);
		shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
		waitFor(() -> true);
		assertEquals(0.6f, reader.getWindow().getAttributes().screenBrightness, 0.001);
		assertEquals("60", pref("KEY_BRIGHTNESS"));
		reader.findViewById(R.id.setting_color_w).performClick();
		assertEquals("W", pref("KEY_BACKGROUND_COLOR"));
		reader.findViewById(R.id.sun_night_mode).performClick();
		waitFor(() -> true);
		assertEquals("NIGHT", pref("KEY_SUN_NIGHT_MODE"));
		// Night mode is stored as "NIGHT", and the window brightness must then read 0.2.
		assertEquals(0.2f, reader.getWindow().getAttributes().screenBrightness, 0.001);
		reader.findViewById(R.id.ll_rota_lock).performClick();
		assertEquals("LOCK", pref("KEY_SCREEN_ROTATION_MODE"));
		// The lock stores "LOCK" and fixes the reader to portrait. Auto hands rotation back to the
		// sensor.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
		reader.findViewById(R.id.ll_rota_auto).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, reader.getRequestedOrientation());
	}

	@Test
	public void likeInTheVerticalReaderAndMultiLikeAsAdmin() throws Exception {
		// Mode 0 opens the vertical reader.
		postSeries(0, "");
		login(newUser("Reader"));
		String me = controller().getMyUUID();
		// The user is given the admin role before home opens, and the test then waits until the
		// controller reports admin.
		server(HttpMethod.POST, map("roleName", "admin"), "users", me, "roles");
		home();
		waitRunning(() -> controller().isAdmin());
		Activity reader = read();
		ListView images = (ListView) reader.findViewById(R.id.image_lv);
		assertEquals(2, images.getAdapter().getCount());

		reader.findViewById(R.id.lnllike).performClick();
		TextView likes = (TextView) reader.findViewById(R.id.txvlikecount);
		assertEquals("1", likes.getText().toString());
		// A single tap must show "1" at once, and the server count for the first page must then
		// reach 1.
		waitFor(() -> controller().getCount(pages[0], 3) == 1);
		reader.findViewById(R.id.lnllike).performLongClick();
		// The long press adds an amount the test does not fix, so the server count is compared
		// with whatever number the screen now shows.
		waitFor(() -> controller().getCount(pages[0], 3) == Integer.parseInt(likes.getText().toString()));
	}

	@Test
	public void likeCommentReplyAndShareAChapter() throws Exception {
		postSeries(1, "");
		login(newUser("Reader"));
		Activity reader = read();
		reader.findViewById(R.id.lnllike).performClick();
		// The like is stored on the first page's entity as likecount "1".
		waitFor(() -> "1".equals(entity("seriesdatacomicwalls", pages[0], "likecount")));

		reader.findViewById(R.id.lnlmes).performClick();
		Activity comments = startNext();
		ListView list = (ListView) comments.findViewById(R.id.xListView);
		waitFor(() -> list.getAdapter() != null);
		EditText text = (EditText) comments.findViewById(R.id.content_et);
		text.setText("First " + ID);
		comments.findViewById(R.id.send_tv).performClick();
		// The field clears after a send, which marks the comment as posted.
		waitFor(() -> text.getText().length() == 0);
		row(list, "First " + ID).findViewById(R.id.reply_tv).performClick();
		text.setText("Reply " + ID);
		Thread.sleep(500); // the send button ignores a second tap within half a second
		comments.findViewById(R.id.send_tv).performClick();
		waitFor(() -> text.getText().length() == 0);
		// The reply must point at the first page through comicid and at the first comment through
		// parentcommentuuid.
		Entity reply = query("comments", "select * where content='Reply " + ID + "'").get(0);
		assertEquals(pages[0], reply.getProperties().get("comicid").getTextValue());
		assertEquals(query("comments", "select * where content='First " + ID + "'").get(0).getUuid().toString(),
				reply.getProperties().get("parentcommentuuid").getTextValue());

		reader.findViewById(R.id.lnlshare).performClick();
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(ComicWallShareActivity.class.getName(), share.getComponent().getClassName());
		// Sharing passes chapter 1's two page images, both img.
		assertEquals(Arrays.asList(img, img), share.getStringArrayListExtra("imageUUIDList"));
		GridView apps = (GridView) startNext().findViewById(R.id.gridview);
		waitRunning(() -> apps.getAdapter() != null && apps.getAdapter().getCount() > 0);
		// The last entry in the app grid must open the system chooser.
		apps.performItemClick(null, apps.getAdapter().getCount() - 1, 0);
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
	}

	@Test
	public void readTheIntroductionItsAuthorAndARelatedRole() throws Exception {
		// An online role is posted and listed on the author, and the series is linked to that
		// author, so the introduction shows the author's texts and one related role.
		String role = "r" + ID;
		post("dataonlineroles", "strroleid", role, "strtwrolename", "Hero " + ID, "strroleprice", "Free",
				"strrolefilename", role, "strimagecount", "3", "shelfing", true);
		String author = post("seriesauthors", "author", "Ann " + ID, "desc", "Draws " + ID,
				"roleIdOnlineList", Arrays.asList(role));
		postSeries(1, author);
		openSeries();
		detail.findViewById(R.id.layout_detail).performClick();
		Activity intro = startNext();
		TextView authorName = (TextView) intro.findViewById(R.id.nickname_tv);
		waitFor(() -> authorName.getText().length() > 0);
		assertEquals("Ann " + ID, authorName.getText().toString());
		assertEquals("Draws " + ID, ((TextView) intro.findViewById(R.id.author_desc_tv)).getText().toString());
		assertEquals("About " + ID, ((TextView) intro.findViewById(R.id.desc_tv)).getText().toString());
		// The update-frequency list is shown for this series, which has an update_cycle.
		assertEquals(View.VISIBLE, intro.findViewById(R.id.freq_list).getVisibility());

		GridView roles = (GridView) intro.findViewById(R.id.material_gv);
		assertEquals(1, roles.getAdapter().getCount());
		roles.performItemClick(null, 0, 0);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(OnlineRoleDetailActivity.class.getName(), next.getComponent().getClassName());
		// Tapping the role opens its detail screen with the role id in ROLEID.
		assertEquals(role, next.getStringExtra("ROLEID"));
	}

	@Test
	public void cutAPanelAsTheUserPhoto() throws Exception {
		postSeries(1, "");
		login(newUser("Reader"));
		String me = controller().getMyUUID();
		Activity reader = read();
		reader.findViewById(R.id.lnlcut).performClick();
		Activity cut = startNext();
		assertEquals(CutSerialComicImageActivity.class, cut.getClass());
		cut.findViewById(R.id.cut_done_tv).performClick();
		// Tapping done must finish the cut screen. The user's photo on the server then equals the
		// controller's.
		waitFor(cut::isFinishing);
		String photo = entity("users", me, "key_user_photo");
		assertEquals(controller().getUserPhoto(), photo);
		// The cut screen's static inforEditActivity is still set after the cut and is null once
		// home opens again.
		assertNotNull(CutSerialComicImageActivity.inforEditActivity);
		home();
		assertNull(CutSerialComicImageActivity.inforEditActivity);
	}
}
