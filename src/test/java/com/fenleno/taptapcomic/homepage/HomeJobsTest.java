/*
 * Robolectric tests of the home screen's first tabs, the version check, the award prompt and push
 * notifications. Home sections are set through homeData: it deletes every homedata entity of the
 * same hometype, posts the new one and keeps its uuid in sections, so removeHomeData can delete it
 * after the test. shelf and banner build section payloads. days, saved, banner(pager, i) and text
 * read back what the screens show or store. Each test sets up data, opens home as a guest or after
 * login, waits for lists or pagers to fill, taps items and checks the started intents, dialogs and
 * saved rows.
 */
package com.fenleno.taptapcomic.homepage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenleno.taptapcomic.C_AttActivity;
import com.fenleno.taptapcomic.JobsTest;
import com.fenleno.taptapcomic.PromptActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.db.Notifications;
import com.fenleno.taptapcomic.db.Notifications_Table;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.mine.C_FollowersActivity;
import com.fenleno.taptapcomic.mymaterial.MyMaterialListActivity;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.entities.Entity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The home screen's pages, prompts and notifications, reached as guest or after e-mail login. */
public class HomeJobsTest extends JobsTest {

	/**
	 * Uuids of the homedata this test posted. JUnit 4 creates a new instance for each test method,
	 * so the list starts empty every time.
	 */
	private final List<String> sections = new ArrayList<String>();

	/** One home section, in place of any other of its type (the app reads the first 30, the last of a type wins). */
	void homeData(String type, Object data, Object... more) {
		// Removing every section of this type first leaves the new post as the only one, whatever
		// earlier runs left on the server.
		for (Entity old : query("homedata", "hometype = '" + type + "'")) {
			server(HttpMethod.DELETE, null, "homedata", old.getUuid().toString());
		}
		// The extra pairs are put in first; hometype and data are written afterwards, so they
		// override a same-named key in more.
		Map<String, Object> m = map(more);
		m.put("hometype", type);
		m.put("data", data);
		sections.add(server(HttpMethod.POST, m, "homedata").getFirstEntity().getUuid().toString());
	}

	@After
	public void removeHomeData() {
		// Deletes only what this test posted; sections that homeData deleted are not put back.
		for (String id : sections) {
			server(HttpMethod.DELETE, null, "homedata", id);
		}
	}

	/**
	 * Builds one shelf: a one-element list whose map holds the series under data. The first series
	 * gets viewtype 1 and the rest 2, each with a unique uuid and author Ann; shelf("Long big",
	 * "Long left", "Long right") gives viewtypes 1, 2, 2.
	 */
	static Object shelf(String... names) {
		Object[] series = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			series[i] = map("viewtype", i == 0 ? 1 : 2, "uuid", unique("s"), "twname", names[i], "authorname", "Ann");
		}
		return Arrays.asList(map("data", Arrays.asList(series)));
	}

	@Test
	public void popularPageShowsBannersShelvesAndWinners() throws Exception {
		// Two banners: the first has a link, the second only its type and the image id that
		// banner() adds.
		homeData("databanners", Arrays.asList(banner("link", "link", "http://example.com/a"), banner("link")));
		homeData("newseriescomic", shelf("Long big", "Long left", "Long right"));
		homeData("shortseriescomic", shelf("Short big"));
		homeData("eastseriescomic", shelf("East big"));
		// The activity section with 51activity_marquee set carries the winners marquee; images()
		// fills its image_url.
		homeData("activity", null, "51activity_marquee", true, "image_url", images());
		String winner = unique("winner");
		post("gift_infos", "users", Arrays.asList(winner, "Bob"), "day", "5/1");

		Activity popular = tab(guestHome());
		TextView marquee = (TextView) popular.findViewById(R.id.txv_marquee);
		waitFor(() -> marquee.getText().length() > 0);
		// The marquee reads the day, the winner-list label, a colon and a space, then the names
		// joined by spaces.
		assertEquals("5/1" + popular.getString(R.string.txv_winner_list) + ": " + winner + " Bob", marquee.getText().toString());
		// Two banners give two pager pages and two children in viewGroup_title.
		assertEquals(2, ((ViewPager) popular.findViewById(R.id.viewPager_title)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) popular.findViewById(R.id.viewGroup_title)).getChildCount());
		// Three long series fill the shelf: the big one goes apart, and longseries_rl holds two
		// children, the second titled Long right.
		assertEquals("Long right", ((TextView) popular.findViewById(R.id.seriesname2_tv)).getText().toString());
		assertEquals(2, ((ViewGroup) popular.findViewById(R.id.longseries_rl)).getChildCount());
		assertEquals("Short big", text(popular, R.id.shortseries_ll, R.id.seriesname_tv));
		assertEquals("East big", text(popular, R.id.eastseries_ll, R.id.seriesname_tv));
	}

	/** A banner without an image still has its page and opens; an empty shelf leaves its section empty. */
	@Test
	public void popularPageTakesABannerWithoutImageAndAnEmptyShelf() throws Exception {
		// Built as a plain map instead of with banner(), so this banner has no imageuuid.
		homeData("databanners", Arrays.asList(map("contenttype", "link", "link", "http://example.com/b")));
		homeData("eastseriescomic", Collections.emptyList());
		Activity popular = tab(guestHome());
		ViewPager pager = (ViewPager) popular.findViewById(R.id.viewPager_title);
		// The pager adapter is set later than the screen, so the test waits for both the adapter
		// and its single page.
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 1);
		banner(pager, 0);
		assertEquals("http://example.com/b", next().getDataString());
		// An empty shelf list leaves eastseries_ll with no children.
		assertEquals(0, ((ViewGroup) popular.findViewById(R.id.eastseries_ll)).getChildCount());
	}

	@Test
	public void bannersOpenByContentType() throws Exception {
		String series = post("seriescomics", "twname", unique("Series "));
		// Seven banners, one for each content type used here; pager positions 0 to 6 follow this
		// order.
		homeData("databanners", Arrays.asList(banner("series", "seriesid", series),
				banner("activity", "uuid", "act1", "seriesid", series), banner("newRole"),
				banner("activity_flow", "image1uuid", "f1", "image2uuid", "f2"), banner("activity_newyear", "image1uuid", "ny"),
				banner("activity_51", "image1uuid", "a51"), banner("link", "link", "http://example.com/x")));
		// Logged in, so banner clicks are recorded under the user's uuid, read right after login.
		C_HomePageFragment home = login(newUser("Banner fan"));
		String me = controller().getMyUUID();
		Activity popular = tab(home);
		ViewPager pager = (ViewPager) popular.findViewById(R.id.viewPager_title);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 7);

		banner(pager, 0);
		Activity detail = startNext();
		assertEquals(C_ComicWallSerialDetail.class, detail.getClass());
		// The detail screen fills the series name in after it opens.
		waitFor(() -> ((TextView) detail.findViewById(R.id.name)).getText().toString().startsWith("Series "));
		banner(pager, 1);
		Intent att = next();
		// An activity banner opens C_AttActivity with the banner's uuid as ACTIVITYID.
		assertEquals(C_AttActivity.class.getName(), att.getComponent().getClassName());
		assertEquals("act1", att.getStringExtra("ACTIVITYID"));
		banner(pager, 2);
		assertEquals(MyMaterialListActivity.class.getName(), next().getComponent().getClassName());
		banner(pager, 3);
		// A flow banner passes image2uuid as FLOWIMAGE2.
		Intent flow = next();
		assertEquals("f2", flow.getStringExtra("FLOWIMAGE2"));
		banner(pager, 4);
		// The new-year banner opens a dialog instead of an activity.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.newyear_img1));
		banner(pager, 5);
		// The activity_51 banner opens a dialog whose enter button starts LogInActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_into_activity).performClick();
		assertEquals(LogInActivity.class.getName(), next().getComponent().getClassName());
		banner(pager, 6);
		assertEquals("http://example.com/x", next().getDataString());
		// Clicks on the activity_51 and newRole banners are each recorded once in userdoings, as
		// banner_click_ followed by the type.
		waitFor(() -> query("userdoings", "useruuid = '" + me + "' and doingtype = 'banner_click_activity_51'").size() == 1);
		assertEquals(1, query("userdoings", "useruuid = '" + me + "' and doingtype = 'banner_click_newRole'").size());
	}

	static Object banner(String type, Object... more) {
		// The type and imageuuid img are put after more, so they override any same-named key
		// passed in.
		Map<String, Object> m = map(more);
		m.put("contenttype", type);
		m.put("imageuuid", "img");
		return m;
	}

	@Test
	public void longAndShortSeriesListsOpenASeries() throws Exception {
		String longName = unique("Long "), shortName = unique("Short ");
		// tradition true puts a series in the long list and false in the short one; each list must
		// leave out the other's series.
		post("seriescomics", "twname", longName, "shelfing", true, "tradition", true);
		post("seriescomics", "twname", shortName, "shelfing", true, "tradition", false);
		Activity popular = tab(guestHome());

		popular.findViewById(R.id.recommendseries_rl).performClick();
		ListView longList = (ListView) tab(startNext()).findViewById(R.id.xListView);
		clickRow(longList, longName);
		// Clicking a row starts the series screen with a SeriesComic extra under SERIALCOMICOBJ.
		assertEquals(longName, ((SeriesComic) next().getSerializableExtra("SERIALCOMICOBJ")).getComicName());
		assertEquals(-1, rowAt(longList, shortName));

		popular.findViewById(R.id.shortseries_rl).performClick();
		ListView shortList = (ListView) tab(startNext()).findViewById(R.id.xListView);
		clickRow(shortList, shortName);
		assertEquals(shortName, ((SeriesComic) next().getSerializableExtra("SERIALCOMICOBJ")).getComicName());
		assertEquals(-1, rowAt(shortList, longName));
	}

	@Test
	public void updateScheduleListsSeriesUnderTheirDays() throws Exception {
		List<Integer> todayOnly = new ArrayList<Integer>(Collections.nCopies(7, 0));
		// update_cycle holds seven flags indexed from 0, and DAY_OF_WEEK runs from 1 (Sunday) to
		// 7, so subtracting 1 picks today's slot. On a Wednesday, day 4 sets index 3.
		todayOnly.set(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1, 1);
		String daily = unique("Daily "), today = unique("Today ");
		// The daily series has every one of the seven flags set.
		post("seriescomics", "twname", daily, "shelfing", true, "update_status", "ongoing", "update_cycle", Collections.nCopies(7, 1));
		post("seriescomics", "twname", today, "shelfing", true, "update_status", "ongoing", "update_cycle", todayOnly);
		C_HomePageFragment home = guestHome();

		((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// Tab index 1, the second tab, is the schedule. Its pinned list mixes day-header strings
		// with SeriesComic rows.
		ListView list = (ListView) tab(home).findViewById(R.id.pinnedListView);
		waitFor(() -> list.getAdapter() != null);
		List<String> days = days(list, daily);
		// The daily series shows under all seven headers, starting with today's label; the
		// today-only series shows under that first header alone.
		assertEquals(7, days.size());
		assertEquals(home.getString(R.string.txv_today), days.get(0));
		assertEquals(days.subList(0, 1), days(list, today));
	}

	@Test
	public void newerVersionIsOffered() throws Exception {
		// Sets the server's versioncode to 2 with a download url, so home offers an update when it
		// starts.
		server(HttpMethod.PUT, map("versioncode", 2, "url", "http://example.com/app.apk"), "dataversioncodes", "versioncheck");
		try {
			guestHome();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			// The offer dialog appears after the check completes, which is why the test idles and
			// polls before pressing its neutral button.
			waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			waitFor(() -> true);
			Intent store = next();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals("http://example.com/app.apk", store.getDataString());
		} finally {
			// The finally block resets versioncode to 1, so later tests do not get the dialog.
			server(HttpMethod.PUT, map("versioncode", 1), "dataversioncodes", "versioncheck");
		}
	}

	@Test
	public void pendingAwardIsPrompted() throws Exception {
		String email = newUser("Winner"), text = unique("A prize ");
		// An unread gift stored for the user before login. Home then shows the award icon and
		// starts the prompt.
		server(HttpMethod.POST, map("activeTime", "20240501", "text", text, "isRead", false, "number", Arrays.asList("n1"),
				"password", Arrays.asList("p1")), "users", email, "gifts");
		C_HomePageFragment home = login(email);
		waitFor(() -> shadowOf(home.getApplication()).peekNextStartedActivity() != null);
		assertEquals(View.VISIBLE, home.findViewById(R.id.getaward_iv).getVisibility());

		Activity prompt = startNext();
		assertEquals(PromptActivity.class, prompt.getClass());
		// next_img in the prompt opens the awards list, which shows the gift's text.
		prompt.findViewById(R.id.next_img).performClick();
		ListView awards = (ListView) startNext().findViewById(R.id.listview);
		row(awards, text);
	}

	@Test
	public void notificationsArriveListAndOpen() throws Exception {
		String email = newUser("Reader"), me = uuid(email);
		String followed = unique("You have a fan "), news = unique("Version 2 is out ");
		// A focus notification is stored on the server before login.
		post("user_notifications", "userid", me, "messagetype", "focus", "messagedata", map("messagedata", followed));
		C_HomePageFragment home = login(email);
		Entity pushed = query("user_notifications", "userid = '" + me + "'").get(0);
		// The push broadcast carries the title and, under custom_content, JSON whose data field is
		// the stored entity in string form.
		home.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(home.getPackageName())
				.putExtra("title", followed).putExtra("custom_content", new JSONObject().put("data", pushed.toString()).toString()));
		View redDot = home.findViewById(R.id.new_noti_iv);
		waitFor(() -> redDot.getVisibility() == View.VISIBLE);
		// A second notification, of type update, is stored only on the server, so it shows in the
		// list only after the pull-down refresh.
		post("user_notifications", "userid", me, "messagetype", "update", "messagetitle", news, "messagedata", map("messagedata", news));

		home.findViewById(R.id.noti_rl).performClick();
		// Opening the list hides the red dot at once.
		assertEquals(View.GONE, redDot.getVisibility());
		Activity list = startNext();
		ListView rows = (ListView) list.findViewById(R.id.notifications_lv);
		row(rows, followed);
		pullDown(rows);
		clickRow(rows, news);
		// the refresh is over: its header row takes no room
		View header = rows.getAdapter().getView(0, null, rows);
		waitFor(() -> {
			// Measured at an exact width of 480 px with unspecified height, so the header reports
			// its natural height.
			header.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			return header.getMeasuredHeight() == 0;
		});
		// Clicking an update row shows its text in a dialog and sets only that saved
		// notification's read flag to 1; the focus notification stays at 0.
		assertEquals(news, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(1, saved(news).getRead());
		assertEquals(0, saved(followed).getRead());
		clickRow(rows, followed);
		// A focus notification opens the followers screen for the user's own id.
		Intent fans = next();
		assertEquals(C_FollowersActivity.class.getName(), fans.getComponent().getClassName());
		assertEquals(me, fans.getStringExtra("userId"));
	}

	static Notifications saved(String text) {
		// Scans the local Notifications newest first by created and returns the first whose
		// description equals the text, or null if none does.
		for (Notifications n : new Select().from(Notifications.class).orderBy(Notifications_Table.created, false).queryList()) {
			if (text.equals(n.getNoti_desc())) {
				return n;
			}
		}
		return null;
	}

	/** The day headers under which a series shows in the schedule. */
	static List<String> days(ListView list, String series) {
		// Walks the rows in order and remembers the last header string; each row of the series
		// adds that header. Rows [Today, X, Mon, X] give [Today, Mon] for X, and a series row
		// before any header would add null.
		List<String> days = new ArrayList<String>();
		String day = null;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object row = list.getAdapter().getItem(i);
			if (row instanceof String) {
				day = (String) row;
			} else if (series.equals(((SeriesComic) row).getComicName())) {
				days.add(day);
			}
		}
		return days;
	}

	/** Taps banner i as the pager shows it. */
	static void banner(ViewPager pager, int i) {
		((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
		waitFor(() -> true);
	}

	static String text(Activity screen, int in, int id) {
		// Looks the id up inside the container in, so an id reused across sections reads the right
		// one.
		return ((TextView) screen.findViewById(in).findViewById(id)).getText().toString();
	}
}
