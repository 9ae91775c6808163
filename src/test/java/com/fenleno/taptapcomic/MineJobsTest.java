/*
 * Covers the "me" area against the shared server. Each test makes users whose names carry the
 * per-test tag and posts their comics, follows, collections, gifts, awards or books. It then walks
 * the screens and waits for rows or texts that only that data can produce. Rows are found by the
 * text they show, so the tag keeps one run's rows from matching another's. Follows are checked
 * both on screen and through follows(), which asks the server for the connection. book() builds
 * the map that myOriginalComicBooks() saves locally and posts.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenleno.taptapcomic.comicwall.ComicWallShareActivity;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.upload.SelectUploadPatternFragmentActivity;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ObjectAccess;

import org.codehaus.jackson.map.ObjectMapper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.springframework.http.HttpMethod;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** The "me" area, from the home screen. */
public class MineJobsTest extends JobsBase {

	/** My profile shows my comics and counts; a followed author's profile shows theirs. */
	@Test
	public void myProfileAndAnotherUsersComics() throws Exception {
		// Each user owns one comic and me follows other, so my profile should show one published
		// comic and one followed author.
		String me = newUser("me" + tag), other = newUser("other" + tag);
		comic("mine" + tag, uuid(me));
		comic("theirs" + tag, uuid(other));
		follow(uuid(me), uuid(other));
		View list = myProfile(me);
		// The header counts arrive after the list first shows, so the test waits for my comic and
		// both counts together.
		waitFor(() -> rowAt(list, "mine" + tag) >= 0 && "1".equals(text(row(list, "me" + tag), R.id.publish_comic_tv))
				&& "1".equals(text(row(list, "me" + tag), R.id.concern_author_tv)));

		row(list, "me" + tag).findViewById(R.id.concern_Ll).performClick();
		View authors = startNext().findViewById(R.id.xListView);
		waitFor(() -> rowAt(authors, "other" + tag) >= 0);
		// Tapping an avatar in the following list opens that author's profile.
		row(authors, "other" + tag).findViewById(R.id.userphoto_civ).performClick();
		Activity theirs = startNext();
		View theirList = theirs.findViewById(R.id.myinfor_xListView);
		// Their profile lists their comic and shows the already-following label, since me follows
		// them.
		waitFor(() -> rowAt(theirList, "theirs" + tag) >= 0
				&& text(theirs, R.id.concern1_tv).equals(theirs.getString(R.string.txv_has_concern_author)));
		// My comic must not appear on another user's profile.
		assertEquals(-1, rowAt(theirList, "mine" + tag));
	}

	/** Following and unfollowing an author from their profile changes the server's connection. */
	@Test
	public void followAndUnfollowAnAuthor() throws Exception {
		String me = newUser("me" + tag), fan = newUser("fan" + tag);
		// Only fan follows me at the start, so on fan's profile the button shows the
		// not-yet-following label.
		follow(uuid(fan), uuid(me));
		View list = myProfile(me);
		row(list, "me" + tag).findViewById(R.id.follower_Ll).performClick();
		View fans = startNext().findViewById(R.id.xListView);
		waitFor(() -> rowAt(fans, "fan" + tag) >= 0);
		row(fans, "fan" + tag).findViewById(R.id.userphoto_civ).performClick();
		Activity profile = startNext();
		View follow = profile.findViewById(R.id.concern1_tv);
		waitFor(() -> ((TextView) follow).getText().toString().equals(profile.getString(R.string.txt_sample_concern_author)));

		follow.performClick();
		// Each tap toggles the follow; the test waits on the server itself, since the change lands
		// there some time after the tap.
		waitFor(() -> follows(uuid(me), uuid(fan)));
		assertEquals(profile.getString(R.string.txv_has_concern_author), ((TextView) follow).getText().toString());
		follow.performClick();
		waitFor(() -> !follows(uuid(me), uuid(fan)));
	}

	/** The followers and following lists show who they hold; their button follows back. */
	@Test
	public void followersAndFollowingLists() throws Exception {
		String me = newUser("me" + tag), fan = newUser("fan" + tag), idol = newUser("idol" + tag);
		follow(uuid(fan), uuid(me));
		// fan follows me and me follows idol, so the following list and the followers list should
		// each hold exactly one of the two.
		follow(uuid(me), uuid(idol));
		View list = myProfile(me);
		waitFor(() -> "1".equals(text(row(list, "me" + tag), R.id.follower_tv)));

		row(list, "me" + tag).findViewById(R.id.concern_Ll).performClick();
		Activity following = startNext();
		waitFor(() -> rowAt(following.findViewById(R.id.xListView), "idol" + tag) >= 0);
		// fan is absent from my following list, because me does not follow fan yet.
		assertEquals(-1, rowAt(following.findViewById(R.id.xListView), "fan" + tag));

		row(list, "me" + tag).findViewById(R.id.follower_Ll).performClick();
		Activity followers = startNext();
		View fans = followers.findViewById(R.id.xListView);
		// In the followers list each row's button offers to follow back; tapping it must make me
		// follow fan on the server.
		waitFor(() -> rowAt(fans, "fan" + tag) >= 0
				&& text(row(fans, "fan" + tag), R.id.concern_btn).equals(followers.getString(R.string.txt_sample_concern_author)));
		row(fans, "fan" + tag).findViewById(R.id.concern_btn).performClick();
		waitFor(() -> follows(uuid(me), uuid(fan)));
	}

	/** My collected series are listed; one opens the series detail. */
	@Test
	public void collectedSeriesOpenTheirDetail() throws Exception {
		String me = newUser("me" + tag);
		// Posting the map returns the new series id; the seriessubscribe call subscribes me to it,
		// so the collect count becomes 1.
		String series = post(map("twname", "series" + tag, "authorname", "author" + tag), "seriescomics");
		server(HttpMethod.GET, null, "api", "seriessubscribe?userid=" + uuid(me) + "&seriesid=" + series);
		View list = myProfile(me);
		waitFor(() -> "1".equals(text(row(list, "me" + tag), R.id.collect_tv)));

		row(list, "me" + tag).findViewById(R.id.collect_ll).performClick();
		View collected = startNext().findViewById(R.id.xListView);
		waitFor(() -> rowAt(collected, "series" + tag) >= 0);
		row(collected, "series" + tag).findViewById(R.id.listitem_Rl).performClick();
		Activity detail = startNext();
		// The collected row opens the series detail, whose name field shows the posted series
		// name.
		assertEquals(C_ComicWallSerialDetail.class, detail.getClass());
		assertEquals("series" + tag, text(detail, R.id.name));
	}

	/** An unclaimed award shows in my profile; opening it shows its codes, where to use them, and marks it read. */
	@Test
	public void awardResultsAndCodes() throws Exception {
		String me = newUser("me" + tag);
		// One unread gift with one code number and one password; the activity home entry supplies
		// the award address and the tip the detail screen shows.
		String gift = post(map("activeTime", "20240501", "text", "prize" + tag, "isRead", false, "number", new String[] { "N" + tag },
				"password", new String[] { "P" + tag }), "users", uuid(me), "gifts");
		post(map("hometype", "activity", "concern_reward_url", "site" + tag, "concern_comment", "tip" + tag), "homedata");
		C_HomePageFragment home = login(me);
		// The award icon appears only after login finds the unread gift, and the address is read
		// from the home data into AppConfig, so both are awaited.
		waitFor(() -> home.findViewById(R.id.getaward_iv).getVisibility() == View.VISIBLE && ("site" + tag).equals(AppConfig.awardAddress));
		home.findViewById(R.id.getaward_iv).performClick();
		View list = tab(startNext()).findViewById(R.id.myinfor_xListView);
		waitFor(() -> rowAt(list, "me" + tag) >= 0 && row(list, "me" + tag).findViewById(R.id.flow3_tv).getVisibility() == View.VISIBLE);

		row(list, "me" + tag).findViewById(R.id.flow3_tv).performClick();
		Activity awards = startNext();
		waitFor(() -> rowAt(awards.findViewById(R.id.listview), "prize" + tag) >= 0);
		View status = row(awards.findViewById(R.id.listview), "prize" + tag).findViewById(R.id.status_tv);
		// An unclaimed gift's status reads get_gift; tapping it opens the screen with its codes.
		assertEquals(awards.getString(R.string.get_gift), ((TextView) status).getText().toString());
		status.performClick();
		Activity detail = startNext();
		assertNotNull(row(detail.findViewById(R.id.listview), "N" + tag));
		assertNotNull(row(detail.findViewById(R.id.listview), "P" + tag));
		assertEquals(detail.getString(R.string.award_url, "site" + tag), text(detail, R.id.webaddress_tv));
		assertEquals("tip" + tag, text(detail, R.id.tip_tv));
		// Opening the gift's detail must mark it read on the server, which is polled until isRead
		// is true.
		waitFor(() -> Boolean.TRUE.equals(server(HttpMethod.GET, null, "gifts", gift)
				.getFirstEntity().getProperties().get("isRead").getBooleanValue()));
	}

	/** The event banner opens the rules, yesterday's winners and today's rank list. */
	@Test
	public void eventRulesWinnersAndRankList() throws Exception {
		String winner = uuid(newUser("winner" + tag));
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		// 86400000 ms is 24 hours, so reward_date is the previous day's yyyyMMdd while the ranking
		// below uses today's.
		post(map("reward_date", day.format(new Date(System.currentTimeMillis() - 86400000L)), "user_id", winner, "reward_from", "like",
				"praise_score", 42), "history_awards");
		post(map("doingtype", "total", "day", day.format(new Date()), "top", 1, "useruuid", winner, "praise_score", 42), "userrankings");
		// All three banner image ids are the winner's id; the first reaches the flow screen as
		// FLOWIMAGE1.
		post(map("hometype", "databanners", "data", new Object[] { map("contenttype", "activity_flow", "imageuuid", winner,
				"image1uuid", winner, "image2uuid", winner) }), "homedata");
		// No login here: the home screen is built directly and its current tab taken.
		Activity popular = tab(Robolectric.buildActivity(C_HomePageFragment.class).setup().get());
		ViewGroup banners = (ViewGroup) popular.findViewById(R.id.viewPager_title);
		waitFor(() -> banners.getChildCount() > 0);

		banners.getChildAt(0).performClick();
		Activity flow = startNext();
		assertEquals(winner, flow.getIntent().getStringExtra("FLOWIMAGE1"));
		// The third button shows yesterday's winners with the posted score, and the second opens
		// today's rank list.
		flow.findViewById(R.id.flow_btn_img3).performClick();
		waitFor(() -> flow.findViewById(R.id.ll_Winner).getVisibility() == View.VISIBLE);
		assertEquals("winner" + tag, text(flow, R.id.tv_Winner_like_name));
		assertEquals("42", text(flow, R.id.tv_Winner_like_int));

		flow.findViewById(R.id.flow_btn_img2).performClick();
		View ranks = startNext().findViewById(R.id.ranklist_lv);
		waitFor(() -> ((ListView) ranks).getAdapter() != null && rowAt(ranks, "winner" + tag) >= 0);
		assertEquals("42", text(row(ranks, "winner" + tag), R.id.ranklist_num_tv));
	}

	/** A book as the editor saves it: a default book's first cell, under name. */
	static Map<String, Object> book(String name) throws Exception {
		// Takes the first cell of a default book and turns its string form into a map with
		// Jackson, so the stored book holds plain values only.
		DataComicBook book = ComicBookUtils.createDefaultComicBook(RuntimeEnvironment.getApplication());
		// modified is the current time, and localfilename names the file the local book is saved
		// under; the server copy drops it.
		return map("strbookid", book.getBookId(), "strcomicname", name, "modified", System.currentTimeMillis(), "localfilename", name,
				"lstcells", new ArrayList<Object>(Arrays.asList(new ObjectMapper().readValue(book.getCells().get(0).toString(), HashMap.class))));
	}

	/** My original books, local and on the server: open, share, upload, delete. */
	@Test
	public void myOriginalComicBooks() throws Exception {
		String me = newUser("me" + tag);
		Map<String, Object> local = book("local" + tag), server = book("server" + tag);
		server.remove("localfilename");
		// The server copy is owned by me through puauthor and then joined to me by the
		// my_datacomicbook connection.
		server.put("puauthor", uuid(me));
		String serverId = post(server, "datacomicbooks");
		server(HttpMethod.POST, null, "users", uuid(me), "my_datacomicbook", serverId);
		ObjectAccess.saveDataComicBookObject(RuntimeEnvironment.getApplication(), local, "local" + tag);
		// A book file that another app left, holding a class that no saved book holds, is not read.
		Map<String, Object> placed = book("placed" + tag);
		placed.put("placed", new Date());
		ObjectAccess.saveDataComicBookObject(RuntimeEnvironment.getApplication(), placed, "placed" + tag);
		login(me).findViewById(R.id.userphoto_civ).performClick();
		Activity mine = startNext();
		((TabHost) mine.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// The second tab of the me screen lists the books, both local and from the server.
		Activity books = tab(mine);
		View list = books.findViewById(R.id.list);
		waitFor(() -> rowAt(list, "local" + tag) >= 0 && rowAt(list, "server" + tag) >= 0);
		// The placed book is skipped while the other two show.
		assertEquals(-1, rowAt(list, "placed" + tag));

		// Opening the server book shows its name as the title of the screen it starts.
		clickRow(list, "server" + tag);
		assertEquals("server" + tag, text(startNext(), R.id.comicbook_title));
		row(list, "local" + tag).findViewById(R.id.imvShare).performClick();
		Activity share = startNext();
		assertEquals(ComicWallShareActivity.class, share.getClass());
		assertEquals("local" + tag, share.getIntent().getStringExtra("COMIC_NAME"));
		row(list, "server" + tag).findViewById(R.id.imvUpload).performClick();
		Activity upload = startNext();
		assertEquals(SelectUploadPatternFragmentActivity.class, upload.getClass());
		assertEquals(server.get("strbookid"), upload.getIntent().getStringExtra("strbookid"));
		// The upload screen opens for the server book's id and stays open.
		assertFalse(upload.isFinishing());

		row(list, "local" + tag).findViewById(R.id.imvDelete).performClick();
		// A local book is deleted at once, with no dialog, from the app's external files dir.
		assertFalse(new File(books.getExternalFilesDir(null), "TapTapToon/comicbook/local" + tag).exists());
		// A server book asks first; after the neutral button, reading the connection from me
		// fails, so getError() turns non-null.
		row(list, "server" + tag).findViewById(R.id.imvDelete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> server(HttpMethod.GET, null, "users", uuid(me), "my_datacomicbook", serverId).getError() != null);
		// Both rows then leave the list.
		waitFor(() -> rowAt(list, "server" + tag) == -1 && rowAt(list, "local" + tag) == -1);
	}
}
