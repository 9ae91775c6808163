package com.fenleno.taptapcomic;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.entities.Entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Server data and screen helpers for the jobs of issue 12; what a test posts is deleted after it. */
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

	/** Logs in, opens "me" from the home screen, and answers my profile's list once its header shows. */
	View myProfile(String email) throws Exception {
		login(email).findViewById(R.id.userphoto_civ).performClick();
		View list = tab(startNext()).findViewById(R.id.myinfor_xListView);
		row(list, "me" + tag);
		return list;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
