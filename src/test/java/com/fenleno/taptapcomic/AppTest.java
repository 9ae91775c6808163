package com.fenleno.taptapcomic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TabHost;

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

import java.util.function.BooleanSupplier;

/** Runs the app as Android would, against the stand-in servers started by stubs/start.sh. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ActivityTabs.class, ActivityTabs.Host.class, ActivityTabs.Spec.class })
public abstract class AppTest {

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
}
