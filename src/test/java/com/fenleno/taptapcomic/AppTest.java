package com.fenleno.taptapcomic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.fenleno.taptapcomic.controller.Controller;
import com.parse.ParseReset;

import android.os.Environment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.Client;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.response.ApiResponse;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BooleanSupplier;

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

	/** Posts one entity to a collection; returns its uuid. */
	public static String post(String collection, Object... keyValues) {
		return server(HttpMethod.POST, map(keyValues), collection).getFirstEntity().getUuid().toString();
	}

	/** The entities of a collection that a query selects. */
	public static List<Entity> query(String collection, String ql) {
		return client().apiRequest(HttpMethod.GET, map("ql", ql, "limit", 1000), null, Controller.USERGRID_APP, collection).getEntities();
	}

	/** A new account; returns its e-mail (the password is "pw"). */
	public static String newUser(String name) {
		String email = unique("u") + "@example.com";
		post("users", "username", email, "email", email, "password", "pw", "name", name);
		return email;
	}

	/** A new user logged in the way EmailLoginActivity does it; returns the user's uuid. */
	public static String login() {
		controller().login(newUser("Reader"), "pw");
		return controller().getMyUUID();
	}
}
