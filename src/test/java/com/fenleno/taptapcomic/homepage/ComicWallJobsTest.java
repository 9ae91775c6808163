/*
 * Robolectric tests that drive the home screen's third tab, the comic wall, from start to finish
 * against a server that the JobsTest helpers fill and query. Each test creates users and comics
 * with unique names and opens the wall as a guest or a logged-in user. It then finds list rows by
 * their text, clicks views inside them, and checks what follows: the next started activity, stored
 * preferences, controller counters or server collections. It polls with waitFor wherever the
 * screen answers later than the click. The static helpers wall and list turn a home screen into
 * the wall and its current list, and activity posts a follow-feed entry.
 */
package com.fenleno.taptapcomic.homepage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenleno.taptapcomic.JobsTest;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.comicwall.C_ComicWallViewActivity;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.entities.Entity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

/** The home's showtime tab (comic walls) and what its rows open. */
public class ComicWallJobsTest extends JobsTest {

	/** The home's showtime tab: the wall's tab host. */
	static Activity wall(C_HomePageFragment home) {
		((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		// The tab at index 2 (the third one) must be clicked before tab(home) is read, otherwise
		// the returned activity is whichever tab was current before; the wall activity has its own
		// sub-tabs, which list reaches.
		return tab(home);
	}

	/**
	 * Reads the list of whichever wall sub-tab is current, so callers click new_comic,
	 * follow_comic or all_comic first when they want a list other than the default; the list's
	 * context tells which activity backs that sub-tab.
	 */
	static ListView list(Activity wall) {
		return (ListView) tab(wall).findViewById(R.id.xListView);
	}

	@Test
	public void feedShowsComicsOfFollowedAuthors() throws Exception {
		String email = newUser("Fan"), me = uuid(email), author = uuid(newUser("Author")), other = uuid(newUser("Other"));
		// The follow is made through the focususer API with the fan as fansId and the author as
		// userId, before login, so the feed has it from the first load.
		client().apiRequest(HttpMethod.GET, map("fansId", me, "userId", author), null, Controller.USERGRID_APP, "api", "focususer");
		String followed = unique("Followed "), unfollowed = unique("Unfollowed ");
		// Each author posts one activity, but only the first author is followed.
		activity(author, comic(followed, author), followed);
		activity(other, comic(unfollowed, other), unfollowed);
		Activity wall = wall(login(email));

		// follow_comic switches the wall to the feed, which C_MineConcernActivity backs.
		wall.findViewById(R.id.follow_comic).performClick();
		ListView feed = list(wall);
		assertEquals(C_MineConcernActivity.class, feed.getContext().getClass());
		row(feed, followed);
		// rowAt returns -1 when no row shows the text, so the unfollowed author's post must be
		// missing from the feed.
		assertEquals(-1, rowAt(feed, unfollowed));
	}

	/** The author's post of a comic, as the app records it. */
	static void activity(String author, String comic, String name) {
		// The actor map carries the comic's uuid, name, author and an image id; the entry goes to
		// the author's activities connection with verb post and the name as content.
		server(HttpMethod.POST, map("actor", map("uuid", comic, "strcomicname", name, "puauthor", author, "comicimage", "img"),
				"verb", "post", "content", name), "users", author, "activities");
	}

	/** Latest shown from the cache an earlier run left: scrolling down adds the second page, not the first again. */
	@Test
	public void latestFromTheCacheLoadsTheNextPage() throws Exception {
		String author = uuid(newUser("Author")), paged = unique("Paged ");
		// Sixteen comics, suffixed -0- to -15-. With newest first, -15- heads the list and -0- is
		// expected only after more rows are loaded.
		for (int i = 0; i <= 15; i++) {
			comic(paged + "-" + i + "-", author);
		}
		// Writes what the controller holds under ALLCOMICWALL, as an earlier run would leave it,
		// then clears the controller's cursor, as a fresh start would, so the list opens from that
		// cache.
		ObjectAccess.saveToInternalStorage(RuntimeEnvironment.getApplication(), controller().getAllComicWall(), "ALLCOMICWALL");
		controller().clearAllComicWallCursor();
		Activity wall = wall(guestHome());

		wall.findViewById(R.id.new_comic).performClick();
		ListView latest = list(wall);
		row(latest, paged + "-15-");
		((AbsListView.OnScrollListener) latest.getContext()).onScroll(latest, 14, 1, latest.getAdapter().getCount());
		row(latest, paged + "-0-");
		// Counts the rows that show -15-. Exactly one means the second page was appended, not the
		// first page shown again; two would mean the duplicate the test guards against.
		int shown = 0;
		for (int i = 0; i < latest.getAdapter().getCount(); i++) {
			shown += hasText(latest.getAdapter().getView(i, null, latest), paged + "-15-") ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void latestShowsNewestFirst() throws Exception {
		String author = uuid(newUser("Author")), older = unique("Older "), newer = unique("Newer ");
		// older is created before newer, so a newest-first list must place newer above it.
		comic(older, author);
		comic(newer, author);
		Activity wall = wall(guestHome());

		wall.findViewById(R.id.new_comic).performClick();
		ListView latest = list(wall);
		assertEquals(C_AllComicWallActivity.class, latest.getContext().getClass());
		// The latest sub-tab's activity must be resumed, not only created, for its list to be
		// live.
		assertTrue(tab(wall).isResumed());
		row(latest, older);
		// A smaller index is nearer the top, so newer's index must be below older's.
		assertTrue(rowAt(latest, newer) < rowAt(latest, older));
	}

	@Test
	public void latestShowsAComicWhoseAuthorIsGone() throws Exception {
		String orphan = unique("Orphan ");
		// A random uuid gives the comic an author that has no user record.
		comic(orphan, UUID.randomUUID().toString());
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		// The default handler is swapped so that an exception on the author-lookup thread is
		// collected instead of lost; the finally block restores the earlier handler for later
		// tests.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try {
			Activity wall = wall(guestHome());
			wall.findViewById(R.id.new_comic).performClick();
			View row = row(list(wall), orphan);
			// the author lookup runs on its own thread; give it time to answer
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				// Each round idles 100 ms of main-looper time, so posted UI updates run, and
				// sleeps 50 ms of real time, so the other thread can progress; twenty rounds give
				// the lookup that long to answer.
				Thread.sleep(50);
			}
			// With no author found, the nickname field stays empty instead of holding a name.
			assertEquals("", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Checked after the handler is restored: an empty list means no thread threw while the row
		// was shown.
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	@Test
	public void adminBoostsLikes() throws Exception {
		String email = newUser("Admin"), name = unique("Boost ");
		// The admin role is granted on the server before login, so the app can detect it.
		server(HttpMethod.POST, map("roleName", "admin"), "users", email, "roles");
		String id = comic(name, uuid(email));
		C_HomePageFragment home = login(email);
		// Idles three seconds of looper time so the role check started at login can run, then
		// waits until the controller reports admin.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> controller().isAdmin());
		Activity wall = wall(home);

		// all_comic switches to the sub-tab that C_PressLikeActivity backs.
		wall.findViewById(R.id.all_comic).performClick();
		ListView list = list(wall);
		assertEquals(C_PressLikeActivity.class, list.getContext().getClass());
		row(list, name).findViewById(R.id.like_ll).performClick();
		// The test first waits for any nonzero count read with 3. A single admin click must then
		// leave a value from 10 to 19, not 1.
		waitFor(() -> controller().getCount(id, 3) > 0);
		assertTrue(controller().getCount(id, 3) >= 10 && controller().getCount(id, 3) <= 19);
	}

	@Test
	public void popularWallAndItsFilter() throws Exception {
		String author = uuid(newUser("Author")), hot = unique("Hot "), cooler = unique("Cooler "), later = unique("Later ");
		long now = System.currentTimeMillis();
		// hot_value sets the popular order: hot gets now + 1 and cooler gets now, so hot must be
		// above cooler.
		comic(hot, author, "hot_value", now + 1);
		comic(cooler, author, "hot_value", now);
		Activity wall = wall(guestHome());
		ListView list = list(wall);
		assertEquals(C_ComicWallActivity.class, list.getContext().getClass());
		row(list, cooler);
		assertTrue(rowAt(list, hot) < rowAt(list, cooler));
		// A comic added after the popular list is shown, with no hot_value, does not show in that
		// list.
		comic(later, author);
		assertEquals(-1, rowAt(list, later));

		// In the filter dialog, item index 1 followed by OK reloads the list by time, which brings
		// in the later comic. The choice is stored as BY TIME under KEY_FILTER_TYPE_POPULAR.
		wall.findViewById(R.id.filter).performClick();
		AlertDialog filter = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(filter).clickOnItem(1);
		filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		row(list, later);
		assertEquals("BY TIME", Prefs.getPreference(wall, "KEY_FILTER_TYPE_POPULAR"));
	}

	@Test
	public void likeAndDislikeAsGuestStayOnTheDevice() throws Exception {
		String author = uuid(newUser("Author")), a = unique("A "), b = unique("B ");
		String idA = comic(a, author), idB = comic(b, author);
		ListView list = list(wall(guestHome()));
		// Each comic is tapped twice in the order a, b, a, b, so the second tap undoes the first
		// like on each.
		for (String name : new String[] { a, b, a, b }) {
			row(list, name).findViewById(R.id.like_ll).performClick();
		}
		// a is then disliked, so it ends with one dislike and no like, while b ends with neither.
		row(list, a).findViewById(R.id.unlike_ll).performClick();
		// Reads with 3 and 4 cover both comics: b's count is back to 0, and a's count read with 4
		// is 1.
		waitFor(() -> controller().getCount(idB, 3) == 0 && controller().getCount(idA, 4) == 1);
		// A guest's choices are kept in taptapcomic_pref. b's id must not appear among its values,
		// and a's id is the first entry, USERUNLIKELIST_0.
		SharedPreferences prefs = list.getContext().getSharedPreferences("taptapcomic_pref", 0);
		assertFalse(prefs.getAll().containsValue(idB));
		assertEquals(idA, prefs.getString("USERUNLIKELIST_0", null));
		// The controller's like list ends empty after the guest's likes.
		assertTrue(controller().getLikelist().isEmpty());
	}

	@Test
	public void likeAndDislikeLoggedInGoToTheServer() throws Exception {
		String email = newUser("Liker"), name = unique("Liked ");
		String id = comic(name, uuid(newUser("Author")));
		ListView list = list(wall(login(email)));

		View row = row(list, name);
		row.findViewById(R.id.like_ll).performClick();
		// The like count on the row changes to 1 at once, before the server confirms.
		assertEquals("1", ((TextView) row.findViewById(R.id.like_tv)).getText().toString());
		// Polls the user's userlike connection and the controller count together, because both are
		// updated after the click returns; the second tap must bring both back to 0.
		waitFor(() -> server(HttpMethod.GET, null, "users", email, "userlike").getEntityCount() == 1 && controller().getCount(id, 3) == 1);
		row(list, name).findViewById(R.id.like_ll).performClick();
		waitFor(() -> server(HttpMethod.GET, null, "users", email, "userlike").getEntityCount() == 0 && controller().getCount(id, 3) == 0);
		row(list, name).findViewById(R.id.unlike_ll).performClick();
		// Dislikes are stored in a separate userulike connection, which a second tap empties
		// again.
		waitFor(() -> server(HttpMethod.GET, null, "users", email, "userulike").getEntityCount() == 1 && controller().getCount(id, 4) == 1);
		row(list, name).findViewById(R.id.unlike_ll).performClick();
		waitFor(() -> server(HttpMethod.GET, null, "users", email, "userulike").getEntityCount() == 0);
	}

	@Test
	public void commentWithTextAndPictureThenLikeAndViewIt() throws Exception {
		String email = newUser("Critic"), name = unique("Talked about "), text = unique("Nice one ");
		String id = comic(name, uuid(newUser("Author")));
		// word_ll on the comic's row opens the comment screen.
		row(list(wall(login(email))), name).findViewById(R.id.word_ll).performClick();
		Activity comments = startNext();
		assertEquals(C_CommentActivity.class, comments.getClass());

		((EditText) comments.findViewById(R.id.content_et)).setText(text);
		comments.findViewById(R.id.add).performClick();
		// Item 0 of the add dialog starts a pick activity, whose result is supplied next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// A real 40 by 30 PNG is written to the cache dir and returned as the pick result's data,
		// so the screen has a file to load; image_rl then shows.
		File picture = new File(comments.getCacheDir(), "picked.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
		shadowOf(comments).receiveResult(shadowOf(comments).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		assertEquals(View.VISIBLE, comments.findViewById(R.id.image_rl).getVisibility());
		// Sending adds the comment to the list on the same screen.
		comments.findViewById(R.id.send_tv).performClick();
		ListView list = (ListView) comments.findViewById(R.id.xListView);
		View mine = row(list, text);
		// The comment stored for this comic has the typed text, and its image field names an asset
		// that must exist on the server.
		Entity saved = query("comments", "comicid = '" + id + "'").get(0);
		assertEquals(text, saved.getJson().path("content").getTextValue());
		String image = saved.getJson().path("image").getTextValue();
		assertEquals(1, server(HttpMethod.GET, null, "assets", image).getEntityCount());

		mine.findViewById(R.id.like_Ll).performClick();
		// A like on a comment is counted under the comment's own uuid, read with the same getCount
		// call used for comics.
		String comment = saved.getUuid().toString();
		waitFor(() -> controller().getCount(comment, 3) == 1);
		// Tapping the comment's picture opens a viewer with the asset id as its image extra;
		// tapping the viewer's image finishes it.
		mine.findViewById(R.id.image_iv).performClick();
		Activity viewer = startNext();
		assertEquals(image, viewer.getIntent().getStringExtra("image"));
		viewer.findViewById(R.id.imageview).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void shareAComicToAnotherApp() throws Exception {
		// The comic is given a real image, so the share screen has a picture to load and send.
		String name = unique("Shared "), id = comic(name, uuid(newUser("Author")), "comicimage", image());
		row(list(wall(guestHome())), name).findViewById(R.id.share_ll).performClick();
		Activity share = startNext();
		ImageView comic = (ImageView) share.findViewById(R.id.img_ComicContext);
		// Waits until the comic picture is drawn before the app grid is used.
		waitFor(() -> comic.getDrawable() != null);

		GridView apps = (GridView) share.findViewById(R.id.gridview);
		// The last cell of the app grid is the one for other apps. Clicking it starts an intent
		// that carries the send intent in EXTRA_INTENT.
		int more = apps.getAdapter().getCount() - 1;
		apps.performItemClick(apps.getAdapter().getView(more, null, apps), more, more);
		Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream must point at a file on disk that is not empty.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		// A share writes one userdoings record of type share and one comicfeedbacklogs record with
		// logtype 10 for this comic.
		waitFor(() -> query("userdoings", "comicuuid = '" + id + "' and doingtype = 'share'").size() == 1);
		assertEquals(1, query("comicfeedbacklogs", "feedbackid = '" + id + "' and logtype = 10").size());
	}

	@Test
	public void reportAComic() throws Exception {
		String email = newUser("Reporter"), name = unique("Rude "), id = comic(name, uuid(newUser("Author")));
		row(list(wall(login(email))), name).findViewById(R.id.share_ll).performClick();
		Activity share = startNext();

		share.findViewById(R.id.report_comic_Ll).performClick();
		AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(report).getView()).setText("Not for kids");
		report.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor(() -> query("datareportcomics", "comicobjectid = '" + id + "'").size() == 1);
		Entity saved = query("datareportcomics", "comicobjectid = '" + id + "'").get(0);
		assertEquals("Not for kids", saved.getJson().path("reportcontent").getTextValue());
		// The report stores the logged-in reporter's uuid as reportuserid.
		assertEquals(uuid(email), saved.getJson().path("reportuserid").getTextValue());
	}

	@Test
	public void openAnAuthorsProfile() throws Exception {
		String author = uuid(newUser("Painter")), name = unique("By painter "), older = unique("Earlier ");
		// An earlier comic by the same author must also show on the profile, along with the
		// author's name.
		comic(older, author);
		comic(name, author);
		row(list(wall(guestHome())), name).findViewById(R.id.userphoto_iv).performClick();
		// The profile is not started within the click itself, so the test waits until an activity
		// is queued.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Activity profile = startNext();
		assertEquals(C_MyInforActivity.class, profile.getClass());
		assertEquals(author, profile.getIntent().getStringExtra("userUUID"));

		ListView comics = (ListView) profile.findViewById(R.id.myinfor_xListView);
		row(comics, older);
		row(comics, "Painter");
	}

	@Test
	public void deleteMyComicFromMyProfile() throws Exception {
		String email = newUser("Owner"), me = uuid(email), name = unique("Mine "), theirs = unique("Theirs ");
		String id = comic(name, me);
		comic(theirs, uuid(newUser("Neighbour")));
		C_HomePageFragment home = login(email);
		// userphoto_civ on home opens the user's own page, whose current tab holds the comic list.
		home.findViewById(R.id.userphoto_civ).performClick();
		ListView mine = (ListView) tab(startNext()).findViewById(R.id.myinfor_xListView);
		// The delete button is taken from the own profile's row before the second profile opens.
		View delete = row(mine, name).findViewById(R.id.delete_iv);
		// A second profile, loaded after mine, is open at the same time.
		row(list(wall(home)), theirs).findViewById(R.id.userphoto_iv).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The neighbour's profile must have loaded its own comic before the first profile's delete
		// is used.
		row(startNext().findViewById(R.id.myinfor_xListView), theirs);

		// The delete icon is visible on the owner's own comic.
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// Deleting writes a deletelogs record and removes the row from the shown list. The wall
		// entry is marked isdeleted instead of being removed, and it leaves the user's
		// my_datacomicwall connection.
		waitFor(() -> query("deletelogs", "objectid = '" + id + "'").size() == 1);
		assertEquals(-1, rowAt(mine, name));
		waitFor(() -> !find("datacomicwalls", "strcomicname = '" + name + "' and isdeleted = true").isEmpty());
		assertEquals(0, server(HttpMethod.GET, null, "users", me, "my_datacomicwall").getEntities().stream()
				.filter(e -> e.getUuid().toString().equals(id)).count());
	}

	@Test
	public void adminDeletesFromTheLatestList() throws Exception {
		String email = newUser("Admin"), name = unique("Spam ");
		server(HttpMethod.POST, map("roleName", "admin"), "users", email, "roles");
		String id = comic(name, uuid(newUser("Spammer")));
		C_HomePageFragment home = login(email);
		// The admin check must finish after login, as in adminBoostsLikes, before the delete icon
		// shows on other users' comics.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> controller().isAdmin());
		Activity wall = wall(home);
		wall.findViewById(R.id.new_comic).performClick();

		View delete = row(list(wall), name).findViewById(R.id.delete_iv);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The admin's delete is confirmed when a query by uuid finds no datacomicwalls entity.
		waitFor(() -> query("datacomicwalls", "uuid = '" + id + "'").isEmpty());
	}

	@Test
	public void viewASingleComicFoundBySearch() throws Exception {
		String email = newUser("Reader"), author = uuid(newUser("Drawer")), name = unique("Findme");
		String id = comic(name, author);
		// The comic is also written under comicwall in the search app, USERGRID_APP_FOR_SERACH,
		// with the same id, so the search screen finds it.
		client().apiRequest(HttpMethod.POST, null,
				map("strcomicname", name, "puauthor", author, "comicimage", "img"), Controller.USERGRID_APP_FOR_SERACH, "comicwall", id);
		login(email).findViewById(R.id.search_iv).performClick();
		Activity search = startNext();
		((EditText) search.findViewById(R.id.search_et)).setText(name);
		search.findViewById(R.id.search_iv).performClick();
		Activity results = startNext();

		// Search results open in a grid, and each cell's layout view opens the comic.
		row((GridView) results.findViewById(R.id.gridview_gv), name).findViewById(R.id.layout).performClick();
		Activity comic = startNext();
		assertEquals(C_ComicWallViewActivity.class, comic.getClass());
		assertEquals(name, ((TextView) comic.findViewById(R.id.comicname_tv)).getText().toString());
		TextView authorName = (TextView) comic.findViewById(R.id.nickname);
		// The author's nickname arrives after the screen opens, so the test polls for it.
		waitFor(() -> "Drawer".equals(authorName.getText().toString()));
		comic.findViewById(R.id.like_ll).performClick();
		waitFor(() -> controller().getCount(id, 3) == 1);
		comic.findViewById(R.id.userphoto_iv).performClick();
		// The author photo starts an intent whose userUUID extra is the author's uuid.
		assertEquals(author, next().getStringExtra("userUUID"));
	}
}
