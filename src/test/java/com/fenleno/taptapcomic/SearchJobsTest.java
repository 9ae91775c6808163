/*
 * Tests the search screen opened from home. The test first posts the server data the screen reads:
 * tags to taglists and earlier searches to search_logs. It then types, clicks and reads the
 * screens that start. The search history lives in the KEY_SEARCH preference as a comma-separated
 * list, oldest entry first. Every search is also expected to add a search_logs row on the server.
 * The results screen holds a three-page pager of comics, series and authors, each opening its own
 * detail screen.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.fenleno.taptapcomic.comicwall.C_ComicWallViewActivity;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpMethod;

/** Search, from the home screen. */
public class SearchJobsTest extends JobsBase {

	/**
	 * Builds a fresh home screen, taps its search icon and returns the activity that tap started.
	 */
	static Activity search() throws Exception {
		Robolectric.buildActivity(C_HomePageFragment.class).setup().get().findViewById(R.id.search_iv).performClick();
		return startNext();
	}

	/** Typing suggests hot keywords; a search is kept in the history and logged; hot tags search too. */
	@Test
	public void searchHistoryHotTagsAndSuggestions() throws Exception {
		// A tag and an earlier search are posted so the hot-tag grid and the suggestion list each
		// have a row to show.
		post(map("tagname", "tag" + tag), "taglists");
		post(map("searchtext", "hot" + tag), "search_logs");
		Activity search = search();
		((EditText) search.findViewById(R.id.search_et)).setText("hot" + tag.substring(0, 4));
		// Typing a prefix, "hot" plus the first four characters of tag, must bring up the full
		// keyword as a suggestion.
		View hints = search.findViewById(R.id.keywords_lv);
		waitFor(() -> rowAt(hints, "hot" + tag) >= 0);
		clickRow(hints, "hot" + tag);
		Activity results = startNext();
		assertEquals("hot" + tag, results.getIntent().getStringExtra("search"));
		// Two rows: the log posted above plus the one this search writes.
		waitFor(() -> find("search_logs", "searchtext='hot" + tag + "'").size() == 2);

		// The results screen's search field goes back to a new search screen, whose first history
		// slot shows the newest search.
		results.findViewById(R.id.search_tv).performClick();
		Activity again = startNext();
		assertEquals("hot" + tag, text(again, R.id.keyword1_tv));
		again.findViewById(R.id.clear_history_ll).performClick();
		// Clearing history removes the preference, so reading it with a null default returns null,
		// and the first row is hidden.
		assertNull(Prefs.getPreference(again, "KEY_SEARCH", null));
		assertEquals(View.GONE, again.findViewById(R.id.keyword1_ll).getVisibility());
		View tags = again.findViewById(R.id.tag_gv);
		waitFor(() -> rowAt(tags, "tag" + tag) >= 0);
		clickRow(tags, "tag" + tag);
		assertEquals("tag" + tag, startNext().getIntent().getStringExtra("search"));
		// The history was just cleared, so the tag search is its only entry.
		assertEquals("tag" + tag, Prefs.getPreference(again, "KEY_SEARCH", null));
	}

	/** The history keeps the five newest searches, newest first; searching one again moves it to the front. */
	@Test
	public void historyKeepsTheFiveNewest() throws Exception {
		// Stored oldest first, so slot 1 shows the last entry "e" and slot 5 the first entry "a".
		Prefs.savePreference(RuntimeEnvironment.getApplication(), "KEY_SEARCH", "a,b,c,d,e");
		Activity search = search();
		assertEquals("e", text(search, R.id.keyword1_tv));
		assertEquals("a", text(search, R.id.keyword5_tv));
		// Tapping slot 3 ("c") moves it to the end: "a,b,c,d,e" becomes "a,b,d,e,c".
		search.findViewById(R.id.keyword3_ll).performClick();
		assertEquals("a,b,d,e,c", Prefs.getPreference(search, "KEY_SEARCH"));
		startNext().findViewById(R.id.search_tv).performClick();
		Activity again = startNext();
		((EditText) again.findViewById(R.id.search_et)).setText("f" + tag);
		again.findViewById(R.id.search_iv).performClick();
		// A sixth entry drops the oldest, "a", and is added last: "b,d,e,c" plus "f" and tag.
		assertEquals("b,d,e,c,f" + tag, Prefs.getPreference(again, "KEY_SEARCH"));
		waitFor(() -> find("search_logs", "searchtext='f" + tag + "'").size() == 1);
		find("search_logs", "searchtext='c'");
	}

	/** The results show matching comics, series and authors, each opening its screen. */
	@Test
	public void searchResultsComicsSeriesAuthors() throws Exception {
		// The author and the comic are also written, under "user" and "comicwall", to
		// Controller.USERGRID_APP_FOR_SERACH, the app the author and comic results are expected to
		// come from.
		String author = uuid(newUser("author" + tag));
		client().apiRequest(HttpMethod.POST, null, map("name", "author" + tag), Controller.USERGRID_APP_FOR_SERACH, "user", author);
		String comic = comic("comic" + tag, author);
		client().apiRequest(HttpMethod.POST, null, map("strcomicname", "comic" + tag, "puauthor", author), Controller.USERGRID_APP_FOR_SERACH, "comicwall", comic);
		// The series is posted to seriescomics, linked to the author by name and by uuid.
		post(map("name", "series" + tag, "authorname", "author" + tag, "puauthor", author), "seriescomics");
		Activity search = search();
		((EditText) search.findViewById(R.id.search_et)).setText(tag);
		search.findViewById(R.id.search_iv).performClick();
		// Pager pages in order: 0 comics (grid), 1 series (grid), 2 authors (list).
		ViewPager pager = (ViewPager) startNext().findViewById(R.id.pager);
		View[] pages = new View[3];
		for (int i = 0; i < 3; i++)
			pages[i] = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
		// All three pages load separately, so the test waits until each shows its row.
		waitFor(() -> rowAt(pages[0].findViewById(R.id.gridview_gv), "comic" + tag) >= 0
				&& rowAt(pages[1].findViewById(R.id.gridview_gv), "series" + tag) >= 0
				&& rowAt(pages[2].findViewById(R.id.listview), "author" + tag) >= 0);

		// Each row opens its screen from the child view named here, not from the row itself, so a
		// comic opens through its layout and an author through the photo.
		row(pages[0].findViewById(R.id.gridview_gv), "comic" + tag).findViewById(R.id.layout).performClick();
		Activity comicView = startNext();
		assertEquals(C_ComicWallViewActivity.class, comicView.getClass());
		assertEquals(comic, comicView.getIntent().getStringExtra("objectId"));
		row(pages[1].findViewById(R.id.gridview_gv), "series" + tag).findViewById(R.id.layout).performClick();
		Activity series = startNext();
		assertEquals(C_ComicWallSerialDetail.class, series.getClass());
		assertEquals("series" + tag, text(series, R.id.name));
		row(pages[2].findViewById(R.id.listview), "author" + tag).findViewById(R.id.userphoto_civ).performClick();
		Activity profile = startNext();
		assertEquals(C_MyInforActivity.class, profile.getClass());
		assertEquals(author, profile.getIntent().getStringExtra("userUUID"));
	}
}
