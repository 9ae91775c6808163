/*
 * Exercises screens that no other screen in the app launches, each built by Robolectric with just
 * the intent extras it reads, against rows seeded on the server through inherited helpers such as
 * post, server and client. Each test seeds data, opens a screen with start and drives its views by
 * clicks. It then checks what the screen shows, which screen it starts next, and which rows it
 * writes back. waitFor and waitRunning poll until the screens' asynchronous loads and writes land,
 * so assertions after them see settled state.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.comicwall.C_ComicWallViewActivity;
import com.fenleno.taptapcomic.comicwall.C_CreateComicRankActivity;
import com.fenleno.taptapcomic.comicwall.C_CreateTagsActivity;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.homepage.C_ComicWallFragmentTabHost;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.homepage.C_RecommendAuthorActivity;
import com.fenleno.taptapcomic.homepage.C_WishCardActivity;
import com.fenleno.taptapcomic.mine.C_AwardActivity;
import com.fenleno.taptapcomic.mine.C_HisActivity;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.AppConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.springframework.http.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

/** Screens nothing in the app starts, started the way Android would with the extras they read. */
public class OtherScreensJobsTest extends ServerDataTest {

	/**
	 * setClass points the caller's intent at the screen without dropping its extras, and setup
	 * takes the activity through creation and resume so its views exist on return.
	 */
	private static <T extends Activity> T start(Class<T> screen, Intent extras) {
		return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/** The text of the first EditText under view whose text starts with prefix, else null. */
	private static EditText bubble(View view, String prefix) {
		// Depth-first search that tests the view itself before any child, and returns the first
		// match in child order, or null when nothing under view matches.
		if (view instanceof EditText && ((EditText) view).getText().toString().startsWith(prefix)) {
			return (EditText) view;
		}
		// The instanceof check in the loop condition lets a leaf view skip the loop and fall
		// through to null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			EditText found = bubble(((ViewGroup) view).getChildAt(i), prefix);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void makeAndShareANewYearWishCard() throws Exception {
		// The image address is the images() pattern with its star replaced by image(); the name
		// carries ID so the bubble search matches only this card's text.
		String img = images().replace("*", image()), name = "Mia" + ID;
		// One shelved template with a single text slot at order 1; the card should fill it with
		// the entered name followed by the slot's text, as checked below.
		post("data_new_year_templates", "feedbackimage", img, "imagew", 100, "imageh", 100, "shelfing", true,
				"feedbackloction", Arrays.asList(map("order", 1, "x", 5, "y", 5, "w", 60, "h", 20, "text", " wishes you luck")));
		Activity form = start(C_WishCardActivity.class, new Intent());
		((EditText) form.findViewById(R.id.editText1)).setText(name);
		form.findViewById(R.id.creat_wishcard_btn).performClick();
		Activity card = startNext();
		// The card fills its bubbles asynchronously, so the test waits for the name to appear
		// before pressing after_btn.
		waitRunning(() -> bubble(card.findViewById(R.id.comic_c), name) != null);
		card.findViewById(R.id.after_btn).performClick();
		// After after_btn the bubble is awaited again before its full text is compared.
		waitRunning(() -> bubble(card.findViewById(R.id.comic_c), name) != null);
		assertEquals(name + " wishes you luck", bubble(card.findViewById(R.id.comic_c), name).getText().toString());

		// The time is taken before sharing so that the log query below matches only logs created
		// by this share.
		long shared = System.currentTimeMillis();
		card.findViewById(R.id.share_btn).performClick();
		GridView apps = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
		// The last tile of the share dialog is picked, and the next started intent must be the
		// system chooser.
		apps.performItemClick(null, apps.getAdapter().getCount() - 1, 0);
		assertEquals(Intent.ACTION_CHOOSER, next().getAction());
		waitFor(() -> !query("comicfeedbacklogs", "select * where logtype=" + AppConfig.shareWishCard
				+ " and created>" + shared).isEmpty());
		// Completing the share also finishes the card screen.
		assertTrue(card.isFinishing());
	}

	@Test
	public void browseRecommendedAuthors() throws Exception {
		// Only ann gets a comic, so bob is expected to be filtered out of the list.
		String ann = post("users", "username", "ann" + ID, "name", "Ann " + ID), bob = post("users", "username", "bob" + ID);
		String comic = post("datacomicwalls", "puauthor", ann, "strcomicname", "Cat " + ID, "comicimage", images().replace("*", image()));
		ArrayList<C_Author> authors = new ArrayList<C_Author>();
		for (String id : new String[] { ann, bob }) {
			C_Author author = new C_Author();
			author.setUserUUID(id);
			author.setNickName(id.equals(ann) ? "Ann " + ID : "Bob");
			authors.add(author);
		}
		Bundle extra = new Bundle();
		extra.putSerializable("AUTHORLIST", authors);
		Activity screen = start(C_RecommendAuthorActivity.class, new Intent().putExtra("extra", extra));
		ListView list = (ListView) screen.findViewById(R.id.list_lv);
		waitFor(() -> list.getAdapter() != null);
		// Two authors were passed in but only one row shows, because the list keeps authors that
		// have comics.
		assertEquals(1, list.getAdapter().getCount()); // Bob has no comics

		row(list, "Ann " + ID).findViewById(R.id.user_ll).performClick();
		Intent profile = next();
		assertEquals(C_MyInforActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(ann, profile.getStringExtra("userUUID"));
		row(list, "Ann " + ID).findViewById(R.id.comicimage1_ll).performClick();
		Intent view = next();
		assertEquals(C_ComicWallViewActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(comic, view.getStringExtra("objectId"));
	}

	@Test
	public void claimAnAwardByMailAndSeeTheHistory() throws Exception {
		login(newUser("Winner"));
		// today matches the yyyyMMdd form of reward_date, so the first award is dated today while
		// the second carries an earlier fixed date.
		String me = controller().getMyUUID(), today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		String open = post("history_awards", "user_id", me, "reward_date", today, "reward_from", "like", "praise_score", 5);
		post("history_awards", "user_id", me, "reward_date", "20200101", "reward_from", "share", "praise_score", 3);
		// The mail is read back from the server's user row so the prefilled field is compared with
		// what the server holds.
		String mail = query("users", "select * where uuid=" + me).get(0).getProperties().get("email").getTextValue();

		Activity award = start(C_AwardActivity.class, new Intent());
		ListView list = (ListView) award.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(mail, ((TextView) award.findViewById(R.id.emailaward_et)).getText().toString());
		award.findViewById(R.id.get_tv).performClick();
		// Claiming sets RESULT_OK, and the receipt row is looked up by the award id and the mail
		// together.
		assertEquals(Activity.RESULT_OK, shadowOf(award).getResultCode());
		waitFor(() -> !query("award_receiveds", "select * where reward_id=" + open + " and user_mail='" + mail + "'").isEmpty());

		Activity history = start(C_HisActivity.class, new Intent());
		ListView rows = (ListView) history.findViewById(R.id.listview);
		waitFor(() -> rows.getAdapter() != null);
		// row fails unless a row shows the text, so the history must show one row with each of
		// these two strings.
		row(rows, history.getString(R.string.award_geted));
		row(rows, history.getString(R.string.award_over));
	}

	@Test
	public void seeTheCreationRankingAndTheComicsOfATag() throws Exception {
		String img = images().replace("*", image()), tag = "tag" + ID;
		String[] comics = new String[2];
		for (int i = 0; i < 2; i++) {
			comics[i] = post("datacomicwalls", "strcomicname", "Top " + i + " " + ID, "comicimage", img);
		}
		// The home data record is written directly, with the two comics in order; popular() then
		// loads it into the static topReplys.
		server(HttpMethod.PUT, map("hometype", "topactivitycomic", "data", Arrays.asList(
				map("uuid", comics[0], "strcomicname", "Top 0 " + ID, "comicimage", img),
				map("uuid", comics[1], "strcomicname", "Top 1 " + ID, "comicimage", img))),
				"homedata", "test_topactivitycomic");
		popular(); // loads the home data
		// Waiting on both the size and the second entry's id confirms the list arrived complete
		// and in the posted order.
		waitFor(() -> C_HomePageFragment.topReplys.size() == 2 && comics[1].equals(C_HomePageFragment.topReplys.get(1).getComicwalluuid()));

		Activity rank = start(C_CreateComicRankActivity.class, new Intent().putExtra("position", 1));
		ListView list = (ListView) rank.findViewById(R.id.createcomicrank_ls);
		row(list, "Top 1 " + ID);
		for (C_DataComicWall wall : C_HomePageFragment.topReplys) {
			assertTrue(wall.getIsActivity());
		}
		// The button in the rank list's last row opens the tab host.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.button).performClick();
		assertEquals(C_ComicWallFragmentTabHost.class.getName(), next().getComponent().getClassName());

		// Only comics[0] is posted to the search index with the tag, so the tag screen should list
		// Top 0 and not Top 1.
		client().apiRequest(HttpMethod.POST, null, map("uuid", comics[0], "strcomicname", "Top 0 " + ID, "comicimage", img,
				"tags", tag, "isselect", true, "issuperselect", true), Controller.USERGRID_APP_FOR_SERACH, "comicwall", comics[0]);
		Activity tagged = start(C_CreateTagsActivity.class, new Intent().putExtra("tag", tag).putExtra("d_tag", "#" + tag));
		assertEquals("#" + tag, ((TextView) tagged.findViewById(R.id.title_tv)).getText().toString());
		ListView found = (ListView) tagged.findViewById(R.id.createcomicrank_ls);
		// The wait needs more than two rows, since the list shows extra rows besides the comics.
		waitFor(() -> found.getAdapter().getCount() > 2);
		row(found, "Top 0 " + ID);
		assertFalse(hasText(found.getAdapter().getView(found.getAdapter().getCount() - 2, null, found), "Top 1 " + ID));

		// a pull to refresh replaces the rows with the new first page
		String later = UUID.randomUUID().toString();
		client().apiRequest(HttpMethod.POST, null, map("uuid", later, "strcomicname", "Top 2 " + ID, "comicimage", img,
				"tags", tag, "isselect", true, "issuperselect", true), Controller.USERGRID_APP_FOR_SERACH, "comicwall", later);
		((C_CreateTagsActivity) tagged).onRefresh();
		row(found, "Top 2 " + ID);
		// Four rows after the refresh: Top 0 and Top 2 are the two tagged comics, plus the two
		// extra rows seen before.
		assertEquals(4, found.getAdapter().getCount());
	}
}
