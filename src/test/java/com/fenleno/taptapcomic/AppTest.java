package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.parse.ParseReset;

import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.Client;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.response.ApiResponse;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Runs the app as Android would, against the stand-in servers started by stubs/start.sh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTest.InstalledApp.class, shadows = { ActivityTabs.class, ActivityTabs.Host.class, ActivityTabs.Spec.class })
public abstract class AppTest {

	/** The app as a phone installs it: the network state permission that its manifest asks for is granted before it starts. */
	public static class InstalledApp extends TapTapComicApplication {
		@Override
		public void onCreate() {
			shadowOf(this).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
			super.onCreate();
		}
	}

	/** The device's part: shared storage is there and the device has an id, as on a phone. */
	@Before
	public void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5a3f0c2b9d81e647");
	}

	@After
	public void resetParse() {
		ParseReset.reset();
	}

	/** Lets the main looper and the app's background threads run until done holds (or 20 s pass). */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The activity shown in the current tab of a TabHost screen. */
	public static Activity tab(Activity host) {
		TabHost tabs = (TabHost) host.findViewById(android.R.id.tabhost);
		return (Activity) ((ViewGroup) tabs.getCurrentView().findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	/** Starts the screen that the app asked Android to start last, the way Android would. */
	@SuppressWarnings("unchecked")
	public static Activity startNext() throws ClassNotFoundException {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** waitFor with the main looper's clock running, so that work the app posts with a delay comes due. */
	public static void waitRunning(BooleanSupplier done) {
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return done.getAsBoolean();
		});
	}

	public static Controller controller() {
		return ((TapTapComicApplication) RuntimeEnvironment.getApplication()).controller;
	}

	public static String unique(String name) {
		return name + UUID.randomUUID().toString().substring(0, 8);
	}

	public static Map<String, Object> map(Object... keyValues) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put((String) keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	public static Client client() {
		return new Client(Controller.USERGRID_APP).withApiUrl(Controller.USERGRID_API_URL);
	}

	/** Sends one request to the app's path on the Usergrid stand-in; returns its reply. */
	public static ApiResponse server(HttpMethod method, Object data, String... path) {
		String[] segments = new String[path.length + 1];
		segments[0] = Controller.USERGRID_APP;
		System.arraycopy(path, 0, segments, 1, path.length);
		return client().apiRequest(method, null, data, segments);
	}

	/** What the test posted, or found that the app posted: [collection, uuid], deleted after it. */
	private static final List<String[]> posted = new ArrayList<String[]>();

	/** Posts one entity to the app's path (a collection, or a user's connection); returns its uuid. It is deleted after the test. */
	public static String post(Map<String, Object> data, String... path) {
		String id = server(HttpMethod.POST, data, path).getFirstEntity().getUuid().toString();
		posted.add(new String[] { path[path.length == 3 ? 2 : 0], id });
		return id;
	}

	public static String post(String collection, Object... keyValues) {
		return post(map(keyValues), collection);
	}

	@After
	public void deletePosted() {
		for (String[] entity : posted) {
			server(HttpMethod.DELETE, null, entity[0], entity[1]);
		}
		posted.clear();
	}

	/** The entities of a collection that a query selects. */
	public static List<Entity> query(String collection, String ql) {
		return client().apiRequest(HttpMethod.GET, map("ql", ql, "limit", 1000), null, Controller.USERGRID_APP, collection).getEntities();
	}

	/** The entities of a collection where the condition holds; they are deleted after the test. */
	public static List<Entity> find(String collection, String where) {
		List<Entity> found = query(collection, "select * where " + where);
		for (Entity entity : found) {
			posted.add(new String[] { collection, entity.getUuid().toString() });
		}
		return found;
	}

	/** A user's entity on the Usergrid stand-in, by uuid or name. */
	public static ObjectNode user(String id) {
		return server(HttpMethod.GET, null, "users", id).getFirstEntity().getJson();
	}

	/** A comic on the wall by author, as the upload posts it, with more properties (the newest is the hottest and the latest); answers its uuid. */
	public static String comic(String name, String author, Object... more) {
		Map<String, Object> comic = map("strcomicname", name, "puauthor", author, "comicimage", "img", "likecount", 0,
				"hot_value", System.currentTimeMillis());
		comic.putAll(map(more));
		String id = post(comic, "datacomicwalls");
		server(HttpMethod.POST, null, "users", author, "my_datacomicwall", id);
		server(HttpMethod.POST, map("counters", map("comicWall." + author, 1)), "events");
		return id;
	}

	/** The home screen, as the login screens open it. */
	public static Activity home() {
		return Robolectric.buildActivity(C_HomePageFragment.class).setup().get();
	}

	/** The password of every account that newUser makes. */
	public static final String PASSWORD = "pw123456";

	/** A new account named name, with the password PASSWORD; returns its e-mail (also its user name). */
	public static String newUser(String name) {
		String email = unique("u") + "@example.com";
		post("users", "username", email, "email", email, "password", PASSWORD, "name", name);
		return email;
	}

	/** The uuid of the user with that e-mail. */
	public static String uuid(String email) {
		return query("users", "username = '" + email + "'").get(0).getUuid().toString();
	}

	/** Logs in from the login screen with e-mail and PASSWORD, as a person does; returns the home screen it opens, logged in. */
	public static C_HomePageFragment login(String email) throws Exception {
		Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		login.findViewById(R.id.login_rl).performClick();
		Activity emailLogin = startNext();
		((EditText) emailLogin.findViewById(R.id.email)).setText(email);
		((EditText) emailLogin.findViewById(R.id.edtPassword)).setText(PASSWORD);
		emailLogin.findViewById(R.id.txvLogin).performClick();
		waitFor(emailLogin::isFinishing);
		C_HomePageFragment home = (C_HomePageFragment) startNext();
		waitFor(() -> controller().getMyUUID() != null);
		return home;
	}

	/** The screen the app asked Android to start last (taken off the list). */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Whether view, or a view inside it, is a TextView whose text holds text. */
	public static boolean hasText(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (hasText(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** The row at position as the list shows it: its laid-out child when it has one, else the one the adapter makes. */
	private static View shown(AdapterView<?> list, int position) {
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		return child != null ? child : list.getAdapter().getView(position, null, list);
	}

	/** The position of the first row of a list (or grid) that shows text, or -1. */
	public static int rowAt(View list, String text) {
		AdapterView<?> rows = (AdapterView<?>) list;
		for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
			if (hasText(shown(rows, i), text)) {
				return i;
			}
		}
		return -1;
	}

	/** The row of a list (or grid) that shows text, as the list shows it once it has it. */
	public static View row(View list, String text) {
		waitFor(() -> rowAt(list, text) >= 0);
		return shown((AdapterView<?>) list, rowAt(list, text));
	}

	/** Taps the row of a list (or grid) that shows text. */
	public static void clickRow(View list, String text) {
		View row = row(list, text);
		AdapterView<?> rows = (AdapterView<?>) list;
		int position = rowAt(list, text);
		rows.performItemClick(row, position, rows.getAdapter().getItemId(position));
	}

	/** Where the server keeps pictures, as its home settings (homedata "activity") tell the app. */
	public static String images() {
		return Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP + "/assets/*/data";
	}

	/** A picture on the server (an asset holding a small PNG); returns the asset's uuid. */
	public static String image() throws Exception {
		String id = post("assets", "name", unique("img"));
		HttpURLConnection put = (HttpURLConnection) new URL(images().replace("*", id)).openConnection();
		put.setRequestMethod("PUT");
		put.setDoOutput(true);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", put.getOutputStream());
		assertEquals(200, put.getResponseCode());
		return id;
	}

	/**
	 * Picks "album" in the photo chooser the screen shows, checks that the app asks for action, and answers as the
	 * gallery does: a stored photo's content uri, which gives the photo's path and its bytes.
	 */
	public static void pickPhoto(Activity screen, String action) throws Exception {
		ContentResolver resolver = screen.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo.jpg");
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		File photo;
		try (Cursor cursor = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			cursor.moveToFirst();
			photo = new File(cursor.getString(0));
		}
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(resolver).registerInputStreamSupplier(uri, () -> {
			try {
				return new FileInputStream(photo);
			} catch (FileNotFoundException e) {
				throw new UncheckedIOException(e);
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(screen).getNextStartedActivity();
		assertEquals(action, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** A request to a stand-in server (Parse keys included), the JSON answer. */
	public static JSONObject http(String method, String url, String body) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("X-Parse-Application-Id", "taptapcomic");
			connection.setRequestProperty("X-Parse-Client-Key", "taptapcomic-client-key");
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json");
				connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
