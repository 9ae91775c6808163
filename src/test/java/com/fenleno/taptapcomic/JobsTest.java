package com.fenleno.taptapcomic;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.login.LogInActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.Client;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.response.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** Reaches the home screen the way a person does (as guest or through e-mail login), with data posted first. */
public abstract class JobsTest extends AppTest {

	/** Where the server keeps pictures, as its home settings (homedata "activity") tell the app. */
	protected static String images() {
		return Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP + "/assets/*/data";
	}

	@Before
	public void imageAddress() {
		if (query("homedata", "image_url = '" + images() + "'").isEmpty()) {
			post("homedata", "hometype", "activity", "image_url", images());
		}
	}

	protected static String unique(String name) {
		return name + UUID.randomUUID().toString().substring(0, 8);
	}

	protected static Client client() {
		return new Client(Controller.USERGRID_APP).withApiUrl(Controller.USERGRID_API_URL);
	}

	/** Sends one request to the app's path on the Usergrid stand-in; returns its reply. */
	protected static ApiResponse server(HttpMethod method, Object data, String... path) {
		String[] segments = new String[path.length + 1];
		segments[0] = Controller.USERGRID_APP;
		System.arraycopy(path, 0, segments, 1, path.length);
		return client().apiRequest(method, null, data, segments);
	}

	/** The entities of a collection that a query selects. */
	protected static List<Entity> query(String collection, String ql) {
		return client().apiRequest(HttpMethod.GET, map("ql", ql, "limit", 1000), null, Controller.USERGRID_APP, collection).getEntities();
	}

	/** The screen the app asked Android to start last (taken off the list). */
	protected static Intent next() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	protected static String post(String collection, Object... keyValues) {
		return server(HttpMethod.POST, map(keyValues), collection).getFirstEntity().getUuid().toString();
	}

	protected static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	/** A new account; returns its e-mail (the password is "pw"). */
	protected static String newUser(String name) {
		String email = unique("u") + "@example.com";
		post("users", "username", email, "password", "pw", "name", name);
		return email;
	}

	protected static String uuid(String email) {
		return query("users", "username = '" + email + "'").get(0).getUuid().toString();
	}

	protected static C_HomePageFragment guestHome() throws Exception {
		Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		login.findViewById(R.id.login_try_to_first).performClick();
		return (C_HomePageFragment) startNext();
	}

	protected static C_HomePageFragment loginHome(String email) throws Exception {
		Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		login.findViewById(R.id.login_rl).performClick();
		Activity emailLogin = startNext();
		((EditText) emailLogin.findViewById(R.id.email)).setText(email);
		((EditText) emailLogin.findViewById(R.id.edtPassword)).setText("pw");
		emailLogin.findViewById(R.id.txvLogin).performClick();
		waitFor(emailLogin::isFinishing);
		C_HomePageFragment home = (C_HomePageFragment) startNext();
		waitFor(() -> controller().getMyUUID() != null);
		return home;
	}

	/** The position in a list of the row whose text view {id} reads text, or -1. */
	protected static int rowAt(AdapterView<?> list, int id, String text) {
		Adapter rows = list.getAdapter();
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			TextView t = (TextView) rows.getView(i, null, list).findViewById(id);
			if (t != null && text.equals(t.getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** The row whose text view {id} reads text, as the list shows it once it has it. */
	protected static View row(AdapterView<?> list, int id, String text) {
		waitFor(() -> rowAt(list, id, text) >= 0);
		return list.getAdapter().getView(rowAt(list, id, text), null, list);
	}

	/** Taps the row whose text view {id} reads text. */
	protected static void tapRow(AdapterView<?> list, int id, String text) {
		View row = row(list, id, text);
		int i = rowAt(list, id, text);
		list.performItemClick(row, i, list.getAdapter().getItemId(i));
	}

	/** Pulls a list down past its refresh mark and lets go, as a finger would. */
	protected static void pullDown(View list) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}

	protected static Controller controller() {
		return ((TapTapComicApplication) RuntimeEnvironment.getApplication()).controller;
	}
}
