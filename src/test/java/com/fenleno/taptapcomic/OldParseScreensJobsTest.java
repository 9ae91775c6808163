package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.change.ApplistActivity;
import com.fenleno.taptapcomic.comicwall.ComicWallLatest;
import com.fenleno.taptapcomic.comicwall.ComicWallListActivity;
import com.fenleno.taptapcomic.comicwall.ComicWallSerialDetail;
import com.fenleno.taptapcomic.comicwall.NewComicWallListActivity;
import com.fenleno.taptapcomic.comicwall.SearchComicActivity;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.dialog.FreeTelActivities_Dialog;
import com.fenleno.taptapcomic.mainframe.MainFrameActivity;
import com.fenleno.taptapcomic.more.MoreActivity;
import com.fenleno.taptapcomic.more.MyInforActivity;
import com.fenleno.taptapcomic.more.MyInforEditActivity;
import com.fenleno.taptapcomic.mycomic.MyComicBookEditActivity;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.wallcomic.WallComicBookListActivity;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/** The old Parse-era screens, on parse-server data. */
public class OldParseScreensJobsTest extends AppTest {

	private final TapTapComicApplication app = (TapTapComicApplication) RuntimeEnvironment.getApplication();

	private final String name = "comic-" + UUID.randomUUID();

	/** A registered user of the old app, signed in on this device (the SDK keeps the session). */
	private static ParseUser signUp(String name) throws Exception {
		ParseUser.logOut();
		ParseUser user = new ParseUser();
		user.setUsername(name + "-" + UUID.randomUUID());
		user.setPassword("pw");
		user.put(ParseUtils.KEY_USER_NAME, name);
		user.put(ParseUtils.KEY_USER_ISREGISTERED, true);
		user.signUp();
		// readable by all, as users were on the old app's backend (parse-server makes them private)
		ParseACL acl = new ParseACL(user);
		acl.setPublicReadAccess(true);
		user.setACL(acl);
		user.save();
		return user;
	}

	/** A comic on the old wall, picked for the featured page. */
	private static DataComicWall comic(ParseUser author, String name) throws Exception {
		DataComicWall comic = new DataComicWall();
		comic.setAuthor(author);
		comic.setUserId(author.getObjectId());
		comic.setComicName(name);
		comic.put("select", true);
		comic.put("addselectdate", new Date());
		// parse-server on PostgreSQL matches "isDeleted != true" only once the class has that column
		comic.put("isDeleted", false);
		comic.save();
		// the rows only need a file name; a test that opens the image uploads one (oldSeriesAndChapter)
		String address = RuntimeEnvironment.getApplication().getString(R.string.parse_server_url) + "classes/DataComicWall/" + comic.getObjectId();
		assertTrue(http("PUT", address, "{\"ComicImage\":{\"__type\":\"File\",\"name\":\"comic.png\"}}").has("updatedAt"));
		return comic;
	}

	/** The launcher routes a registered user of the old app, or a sneak-peek guest, to the old main frame. */
	private MainFrameActivity mainFrame() throws Exception {
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		if (ParseUser.getCurrentUser() == null) {
			Prefs.savePreference(app, "IS_SNEAK_PEEK", "YES");
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		return (MainFrameActivity) startNext();
	}

	/** A tap, and the moment after it in which a device shows what the tap posted. */
	private static void tap(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	private static Activity tab(MainFrameActivity frame) {
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	/** A page of the old wall, once the main frame shows the wall tab. */
	private Fragment wallPage(Class<? extends Fragment> type) throws Exception {
		for (Fragment page : ((NewComicWallListActivity) tab(mainFrame())).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(page)) {
				return page;
			}
		}
		throw new AssertionError(type);
	}

	/** The list of comics on a page of the old wall, once the page shows one. */
	private static View comics(Fragment page) {
		waitRunning(() -> page.getView() != null);
		return page.getView().findViewById(R.id.xListView);
	}

	/** Tabs switch, the create button asks a guest to log in, back twice leaves. */
	@Test
	public void mainFrameTabsCreateAndBackTwice() throws Exception {
		MainFrameActivity frame = mainFrame();
		assertTrue(tab(frame) instanceof NewComicWallListActivity);
		tap(frame.findViewById(R.id.radio_button_more));
		assertTrue(tab(frame) instanceof MoreActivity);
		tap(frame.findViewById(R.id.radio_button_createcomic));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(frame.isFinishing());
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(frame.isFinishing());
	}

	/** A new comic is on the latest and featured pages, and on the followed page once its author is followed. */
	@Test
	public void oldWallListsLatestFeaturedAndFollowed() throws Exception {
		ParseUser author = signUp("author");
		comic(author, name);
		ParseObject follow = ParseObject.create("DataUserConcernV2");
		follow.put("strUserID", signUp("me").getObjectId());
		follow.put("strConcernUserID", author.getObjectId());
		follow.save();
		NewComicWallListActivity wall = (NewComicWallListActivity) tab(mainFrame());
		for (Fragment page : wall.getSupportFragmentManager().getFragments()) {
			View comics = comics(page);
			waitRunning(() -> rowAt(comics, name) >= 0);
		}
	}

	/** Later visits read the wall and the profile from the query cache the first visit filled (the SDK rejects the local-datastore reads), so they show a comic the server no longer has. */
	@Test
	public void laterVisitsReadTheQueryCache() throws Exception {
		ParseUser author = signUp("author");
		DataComicWall comic = comic(author, name);
		signUp("me");
		Intent profile = new Intent(app, MyInforActivity.class).putExtra("USERID", author.getObjectId());
		for (int visit = 0; visit < 2; visit++) {
			View latest = comics(wallPage(ComicWallLatest.class));
			waitRunning(() -> rowAt(latest, name) >= 0);
			ListView comics = Robolectric.buildActivity(MyInforActivity.class, profile).setup().get().findViewById(R.id.myinfor_xListView);
			waitRunning(() -> comics.getAdapter() != null && comics.getAdapter().getCount() == 3);
			if (visit == 0) {
				// from now on only the cache has the comic
				comic.delete();
			}
		}
	}

	/** On a wall row, like and unlike reach the server, report files a report, share, author and image open their screens. */
	@Test
	public void oldWallRowActions() throws Exception {
		ParseUser author = signUp("author");
		DataComicWall comic = comic(author, name);
		ParseUser me = signUp("me");
		View latest = comics(wallPage(ComicWallLatest.class));
		waitRunning(() -> rowAt(latest, name) >= 0);
		View row = row(latest, name);
		tap(row.findViewById(R.id.lnllike));
		waitRunning(() -> "1".equals(((TextView) row.findViewById(R.id.txvlikecount)).getText().toString()));
		tap(row.findViewById(R.id.lnlunlike));
		waitRunning(() -> "1".equals(((TextView) row.findViewById(R.id.txvunlikecount)).getText().toString()));
		comic.fetch();
		assertEquals(List.of(me.getObjectId()), comic.getList("likelist"));
		assertEquals(List.of(me.getObjectId()), comic.getList("unlikelist"));

		tap(row.findViewById(R.id.lnlreport));
		AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(report).getView()).setText("not a comic");
		report.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		ParseQuery<ParseObject> reports = ParseQuery.getQuery("DataReportComic").whereEqualTo("ComicObjectId", comic.getObjectId());
		waitRunning(() -> count(reports) == 1);

		tap(row.findViewById(R.id.img_comicauthor));
		assertEquals(author.getObjectId(), shadowOf(app).getNextStartedActivity().getStringExtra("USERID"));
		tap(row.findViewById(R.id.comicimage));
		assertEquals(comic.getObjectId(), startNext().getIntent().getStringExtra("OBJECTID"));
		tap(row.findViewById(R.id.lnlshare));
		assertEquals(name, ((TextView) startNext().findViewById(R.id.comicname_tv)).getText().toString());
	}

	/** My comic, opened from my old profile, is deleted on the server and leaves the profile's list. */
	@Test
	public void deleteMyComicFromMyOldProfile() throws Exception {
		DataComicWall comic = comic(signUp("me"), name);
		View latest = comics(wallPage(ComicWallLatest.class));
		waitRunning(() -> rowAt(latest, name) >= 0);
		tap(row(latest, name).findViewById(R.id.img_comicauthor));
		Activity profile = startNext();
		ListView comics = profile.findViewById(R.id.myinfor_xListView);
		waitRunning(() -> comics.getAdapter() != null && comics.getAdapter().getCount() == 3);
		tap(comics.getAdapter().getView(1, null, comics).findViewById(R.id.comicimage));
		Activity view = startNext();
		tap(view.findViewById(R.id.imvAction));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitRunning(view::isFinishing);
		new Instrumentation().callActivityOnResume(profile);
		assertEquals(2, comics.getAdapter().getCount());
		waitRunning(() -> count(ParseQuery.getQuery("DataComicWall").whereEqualTo("objectId", comic.getObjectId())) == 0);
	}

	/** The author's old profile lists their comics; follow and unfollow reach the server. */
	@Test
	public void oldProfileFollowAndUnfollow() throws Exception {
		ParseUser author = signUp("author");
		comic(author, name);
		ParseUser me = signUp("me");
		View latest = comics(wallPage(ComicWallLatest.class));
		waitRunning(() -> rowAt(latest, name) >= 0);
		tap(row(latest, name).findViewById(R.id.img_comicauthor));
		Activity profile = startNext();
		TextView follow = profile.findViewById(R.id.concern_tv);
		ListView comics = profile.findViewById(R.id.myinfor_xListView);
		waitRunning(() -> comics.getAdapter() != null && comics.getAdapter().getCount() == 3);
		// an author with no photo still shows a name
		waitRunning(() -> "author".equals(((TextView) profile.findViewById(R.id.myinfor_name)).getText().toString()));
		ParseQuery<ParseObject> follows = ParseQuery.getQuery("DataUserConcernV2")
				.whereEqualTo("strUserID", me.getObjectId()).whereEqualTo("strConcernUserID", author.getObjectId());
		tap(follow);
		waitRunning(() -> follow.getText().equals(app.getString(R.string.txt_cancel_concern_author)));
		assertEquals(1, count(follows));
		tap(follow);
		waitRunning(() -> follow.getText().equals(app.getString(R.string.txt_concern_author)));
		assertEquals(0, count(follows));
	}

	/** The old search (its button is hidden: started as that button would) finds a comic by its name. */
	@Test
	public void oldSearchFindsAComicByName() throws Exception {
		comic(signUp("author"), name);
		ParseUser.logOut();
		Activity search = Robolectric.buildActivity(SearchComicActivity.class,
				new Intent(app, SearchComicActivity.class).putExtra("CURRENTITEM", 1)).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText(name);
		tap(search.findViewById(R.id.imvSearch));
		ListView list = search.findViewById(R.id.xListView);
		waitRunning(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals(name, ((DataComicWall) list.getAdapter().getItem(1)).getComicName());
	}

	/** The old search with no result: pulling up for more fetches nothing and ends its loading. */
	@Test
	public void oldSearchWithoutResultsLoadsNoMore() throws Exception {
		Activity search = Robolectric.buildActivity(SearchComicActivity.class,
				new Intent(app, SearchComicActivity.class).putExtra("CURRENTITEM", 1)).setup().get();
		((EditText) search.findViewById(R.id.search_edit)).setText(name);
		tap(search.findViewById(R.id.imvSearch));
		ListView list = search.findViewById(R.id.xListView);
		waitRunning(() -> list.getAdapter() != null);
		AtomicBoolean loaded = new AtomicBoolean();
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				loaded.set(true);
			}
		});
		((XListView.IXListViewListener) search).onLoadMore();
		waitRunning(loaded::get);
	}

	/** The old wall of books, resumed again before its first-run guide is done, shows the guide once. */
	@Test
	public void oldWallShowsItsGuideOnce() throws Exception {
		signUp("me");
		ActivityController<WallComicBookListActivity> wall = Robolectric.buildActivity(WallComicBookListActivity.class).setup();
		wall.pause().resume();
		ViewGroup main = wall.get().findViewById(R.id.main);
		int guides = 0;
		for (int i = 0; i < main.getChildCount(); i++) {
			guides += main.getChildAt(i).getId() == R.id.camicwall_guide_text ? 1 : 0;
		}
		assertEquals(1, guides);
	}

	/** The old More tab shows the user's name and counts, keeps the push choice and opens its entries. */
	@Test
	public void oldMoreTab() throws Exception {
		ParseUser author = signUp("author");
		ParseUser me = signUp("me");
		comic(me, name);
		ParseObject follow = ParseObject.create("DataUserConcernV2");
		follow.put("strUserID", me.getObjectId());
		follow.put("strConcernUserID", author.getObjectId());
		follow.save();
		MainFrameActivity frame = mainFrame();
		tap(frame.findViewById(R.id.radio_button_more));
		Activity more = tab(frame);
		waitRunning(() -> "me".equals(((TextView) more.findViewById(R.id.myinfor_name)).getText().toString()));
		assertEquals("1", ((TextView) more.findViewById(R.id.concern_num)).getText().toString());
		assertEquals("1", ((TextView) more.findViewById(R.id.comic_num)).getText().toString());
		tap(more.findViewById(R.id.more_puch_switch));
		assertEquals("no", Prefs.getPreference(app, "IS_PUSH"));
		tap(more.findViewById(R.id.more_discovery));
		assertEquals(ApplistActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		tap(more.findViewById(R.id.more_myinfor));
		assertEquals(MyInforEditActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** The promotion icon on the More tab opens the free-tel dialog; "sure" starts a new comic. */
	@Test
	public void freeTelPromotionStartsANewComic() throws Exception {
		signUp("me");
		MainFrameActivity frame = mainFrame();
		tap(frame.findViewById(R.id.radio_button_more));
		tap(tab(frame).findViewById(R.id.icon_iv));
		Dialog promotion = ShadowDialog.getLatestDialog();
		assertTrue(promotion instanceof FreeTelActivities_Dialog);
		tap(promotion.findViewById(R.id.sure_iv));
		assertFalse(promotion.isShowing());
		assertTrue(startNext() instanceof MyComicBookEditActivity);
	}

	/** A series (its list is never hosted: started as that list would) lists its chapter; follow the series and its author, read, like and share the chapter. */
	@Test
	public void oldSeriesAndChapter() throws Exception {
		ParseUser author = signUp("author");
		String series = "series-" + name;
		DataComicWall chapter = comic(author, name);
		chapter.put("SeriesId", series);
		chapter.put("SeriesChapter", 1);
		chapter.put("SeriesChapterOrder", 1);
		chapter.put("likecount", "0");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ParseFile page = new ParseFile("page.png", png.toByteArray());
		page.save();
		chapter.put("ComicImage", page);
		chapter.save();
		ParseUser me = signUp("me");
		Activity detail = Robolectric.buildActivity(ComicWallSerialDetail.class, new Intent(app, ComicWallSerialDetail.class)
				.putExtra("TYPE", "long").putExtra("NAME", "A series").putExtra("DESC", "about").putExtra("AUTHOR", author.getObjectId())
				.putExtra("AUTHORNAME", "author").putExtra("SERIESID", series).putExtra("IMAGE", "")).setup().get();
		assertEquals("author", ((TextView) detail.findViewById(R.id.author_tv)).getText().toString());
		ListView chapters = detail.findViewById(R.id.comiclist);
		waitRunning(() -> chapters.getAdapter() != null && chapters.getAdapter().getCount() == 3);
		tap(detail.findViewById(R.id.concern_tv));
		assertEquals(1, count(ParseQuery.getQuery("DataSeriesConcern").whereEqualTo("strUserID", me.getObjectId()).whereEqualTo("seriesId", series)));

		tap(detail.findViewById(R.id.layout_detail));
		Activity intro = startNext();
		waitRunning(() -> "author".equals(((TextView) intro.findViewById(R.id.author)).getText().toString()));
		tap(intro.findViewById(R.id.concern_rl));
		ParseQuery<ParseObject> follows = ParseQuery.getQuery("DataUserConcernV2").whereEqualTo("strConcernUserID", author.getObjectId());
		waitRunning(() -> count(follows) == 1);

		chapters.performItemClick(chapters.getAdapter().getView(1, null, chapters), 1, 1);
		Activity reader = startNext();
		TextView likes = reader.findViewById(R.id.txvlikecount);
		ListView pages = reader.findViewById(R.id.image_lv);
		waitRunning(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);
		tap(reader.findViewById(R.id.lnllike));
		waitRunning(() -> "1".equals(likes.getText().toString()));
		chapter.fetch();
		assertEquals(List.of(me.getObjectId()), chapter.getList("likelist"));

		tap(reader.findViewById(R.id.lnlshare));
		Activity share = startNext();
		assertEquals(List.of(page.getUrl()), share.getIntent().getStringArrayListExtra("imageUUIDList"));
		ImageView shown = share.findViewById(R.id.img_ComicContext);
		waitRunning(() -> shown.getDrawable() != null && shown.getDrawable().getIntrinsicHeight() == 60);
		// no sharing app on the device: the one tile is "more", the system chooser
		GridView tiles = share.findViewById(R.id.gridview);
		tiles.performItemClick(tiles.getAdapter().getView(0, null, tiles), 0, 0);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Uri sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(sent.getPath()).length() > 0);
	}

	/** The public wall of comic books (its lists are never started: started as Android would) that the launcher fetched; like a book, view it, share it as a pattern. */
	@Test
	public void oldWallOfComicBooks() throws Exception {
		signUp("author");
		DataComicBook book = ComicBookUtils.createDefaultComicBook(app);
		book.setComicName(name);
		book.setPrivacy(1);
		ParseUtils.toParseObject(book).save();
		ParseObject authorsLike = ParseObject.create("DataUserLike");
		authorsLike.put("strBookId", book.getBookId());
		authorsLike.put("puAuthor", ParseUser.getCurrentUser());
		authorsLike.save();
		signUp("me");
		// a new process: no books in memory yet (the store outlives a test under Robolectric)
		MyComicDataAdapter.getInstance(app).deleteAllData();
		mainFrame();
		Activity wall = Robolectric.buildActivity(WallComicBookListActivity.class).setup().get();
		ListView books = wall.findViewById(R.id.list);
		waitRunning(() -> rowAt(books, name) >= 0);
		int at = rowAt(books, name);
		// scrolled to the end and at rest, the last row gets its cover drawn
		int rows = books.getAdapter().getCount();
		books.setSelection(rows - 1);
		waitRunning(() -> books.getLastVisiblePosition() == rows - 1);
		FrameLayout last = books.findViewWithTag(rows - 1);
		last.removeAllViews();
		((AbsListView.OnScrollListener) wall).onScroll(books, books.getFirstVisiblePosition(), books.getChildCount(), rows);
		((AbsListView.OnScrollListener) wall).onScrollStateChanged(books, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertTrue(last.getChildCount() > 0);
		ParseQuery<ParseObject> likes = ParseQuery.getQuery("DataUserLike").whereEqualTo("strBookId", book.getBookId());
		tap(books.getAdapter().getView(at, null, books).findViewById(R.id.lnlLike));
		assertEquals("2", ((TextView) books.getAdapter().getView(at, null, books).findViewById(R.id.txvLikeCount)).getText().toString());
		waitRunning(() -> count(likes) == 2);
		tap(books.getAdapter().getView(at, null, books).findViewById(R.id.lnlLike));
		// taking my like back leaves the author's
		ParseQuery<ParseObject> mine = ParseQuery.getQuery("DataUserLike").whereEqualTo("strBookId", book.getBookId())
				.whereEqualTo("puAuthor", ParseUser.getCurrentUser());
		waitRunning(() -> count(mine) == 0);
		assertEquals(authorsLike.getObjectId(), likes.getFirst().getObjectId());

		// the wall's other list opens and shares the same book
		ListView list = Robolectric.buildActivity(ComicWallListActivity.class).setup().get().findViewById(R.id.xListView);
		waitRunning(() -> rowAt(list, name) >= 0);
		int row = rowAt(list, name);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertEquals(name, ((TextView) startNext().findViewById(R.id.comicbook_title)).getText().toString());
		tap(list.getAdapter().getView(row, null, list).findViewById(R.id.lnlShare));
		assertEquals(book.getBookId(), startNext().getIntent().getStringExtra("strbookid"));

		books.performItemClick(books.getAdapter().getView(at, null, books), at, at);
		assertEquals(name, ((TextView) startNext().findViewById(R.id.comicbook_title)).getText().toString());
		tap(books.getAdapter().getView(at, null, books).findViewById(R.id.lnlShare));
		Activity pattern = startNext();
		waitRunning(() -> ((ViewPager) pattern.findViewById(R.id.selectpattern_viewpager)).getAdapter() != null);
		// an app on the device that takes shared images
		ResolveInfo chat = new ResolveInfo();
		chat.nonLocalizedLabel = "Chat";
		chat.activityInfo = new ActivityInfo();
		chat.activityInfo.packageName = "org.example.chat";
		chat.activityInfo.name = "org.example.chat.Share";
		chat.activityInfo.applicationInfo = new ApplicationInfo();
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
				.addCategory(Intent.CATEGORY_DEFAULT).setType("image/*"), chat);
		tap(pattern.findViewById(R.id.selectpattern_title_bar_done));
		View panel = pattern.findViewById(R.id.selectpattern_rl_scrollview);
		waitRunning(() -> panel.getVisibility() == View.VISIBLE);
		tap(pattern.findViewById(R.id.selectpattern_scroll_content).findViewById(0));
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("org.example.chat.Share", sent.getComponent().getClassName());
		assertTrue(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	/** The main frame's "Mine" tab lists the books the launcher fetched for the user; one opens in the book screen. */
	@Test
	public void oldMyComicsTab() throws Exception {
		signUp("me");
		DataComicBook book = ComicBookUtils.createDefaultComicBook(app);
		book.setComicName(name);
		ParseUtils.toParseObject(book).save();
		// a new process: no books in memory yet
		MyComicDataAdapter.getInstance(app).deleteAllData();
		MainFrameActivity frame = mainFrame();
		waitRunning(() -> MyComicDataAdapter.getInstance(app).loadMyDataComicBook(book.getBookId()) != null);
		tap(frame.findViewById(R.id.radio_button_mycomic));
		ListView books = tab(frame).findViewById(R.id.list);
		int at = rowAt(books, name);
		books.performItemClick(books.getAdapter().getView(at, null, books), at, at);
		assertEquals(name, ((TextView) startNext().findViewById(R.id.comicbook_title)).getText().toString());
	}

	private static int count(ParseQuery<ParseObject> query) {
		try {
			return query.count();
		} catch (ParseException e) {
			throw new AssertionError(e);
		}
	}
}
