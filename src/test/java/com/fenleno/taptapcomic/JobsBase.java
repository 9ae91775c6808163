package com.fenleno.taptapcomic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.login.EmailLoginActivity;
import com.fenleno.taptapcomic.utils.Utils;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAdapterView;
import org.robolectric.shadows.ShadowView;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.entities.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Server data, login and screen helpers for the jobs of issue 12; what a test posts is deleted after it. */
public abstract class JobsBase extends AppTest {
	private static final List<String[]> posted = new ArrayList<String[]>();
	/** A fresh word per test, so its data is found among everyone's on the shared server. */
	final String tag = UUID.randomUUID().toString().substring(0, 8);

	/** Posts to the app's path (a collection, or a user's connection); answers the new entity's uuid. */
	static String post(Map<String, Object> data, String... path) {
		String id = server(HttpMethod.POST, data, path).getFirstEntity().getUuid().toString();
		posted.add(new String[] { path[path.length == 3 ? 2 : 0], id });
		return id;
	}

	@After
	public void deletePosted() {
		for (String[] e : posted)
			server(HttpMethod.DELETE, null, e[0], e[1]);
		posted.clear();
	}

	/** A user named name + tag, password pw123456; answers uuid and e-mail. */
	String[] user(String name) {
		String email = name + tag + "@test.example";
		return new String[] { post(map("username", email, "name", name + tag, "password", "pw123456"), "users"), email };
	}

	/** The entities of a collection where the condition holds; they are deleted after the test. */
	static List<Entity> find(String collection, String where) {
		List<Entity> found = query(collection, "select * where " + where);
		for (Entity e : found)
			posted.add(new String[] { collection, e.getUuid().toString() });
		return found;
	}

	static void follow(String fan, String author) {
		server(HttpMethod.POST, null, "users", fan, "following", author);
	}

	static boolean follows(String fan, String author) {
		return server(HttpMethod.GET, null, "users", fan, "following", "user", author).getError() == null;
	}

	/** A comic on the wall by author, as the upload posts it; answers its uuid. */
	static String comic(String author, String name) {
		String id = post(map("puauthor", author, "strcomicname", name, "likecount", 0), "datacomicwalls");
		server(HttpMethod.POST, null, "users", author, "my_datacomicwall", id);
		server(HttpMethod.POST, map("counters", map("comicWall." + author, 1)), "events");
		return id;
	}

	/** Logs in through EmailLoginActivity and answers the home screen it opens, logged in. */
	static C_HomePageFragment login(String email) throws Exception {
		Activity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.email)).setText(email);
		((EditText) login.findViewById(R.id.edtPassword)).setText("pw123456");
		login.findViewById(R.id.txvLogin).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		C_HomePageFragment home = (C_HomePageFragment) startNext();
		waitFor(() -> Utils.isRegist(home));
		return home;
	}

	/** Logs in, opens "me" from the home screen, and answers my profile's list once its header shows. */
	View myProfile(String email) throws Exception {
		login(email).findViewById(R.id.userphoto_civ).performClick();
		View list = tab(startNext()).findViewById(R.id.myinfor_xListView);
		waitFor(() -> row(list, "me" + tag) != null);
		return list;
	}

	/** The row of a list showing text, or null; the list is laid out again only when no row shows it. */
	static View row(View list, String text) {
		View row = shown(list, text);
		if (row == null)
			((ShadowAdapterView<?>) Shadow.extract(list)).populateItems();
		return row != null ? row : shown(list, text);
	}

	/** The row on screen whose texts hold text, or null. */
	private static View shown(View list, String text) {
		for (int i = 0; i < ((AdapterView<?>) list).getChildCount(); i++) {
			View row = ((AdapterView<?>) list).getChildAt(i);
			if (((ShadowView) Shadow.extract(row)).innerText().contains(text))
				return row;
		}
		return null;
	}

	/** Clicks a list's row as a tap on it does. */
	static void clickRow(View list, String text) {
		View row = row(list, text);
		((AdapterView<?>) list).performItemClick(row, ((AdapterView<?>) list).getPositionForView(row), 0);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
