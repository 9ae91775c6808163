package com.fenleno.taptapcomic;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's part Robolectric lacks for screens that host activities in tabs: its TabHost shadow never shows a
 * tab's screen and its LocalActivityManager can't start one. Here Android's own TabHost runs, and the manager starts each tab's screen
 * as Android does (created and started; resumed while the host is).
 */
@Implements(LocalActivityManager.class)
public class ActivityTabs {
	private final Map<String, ActivityController<? extends Activity>> screens = new HashMap<String, ActivityController<? extends Activity>>();
	private ActivityController<? extends Activity> current;
	private boolean resumed;

	@Implementation
	@SuppressWarnings("unchecked")
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> next = screens.get(id);
		if (next == null) {
			next = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent)
					.create().start().postCreate(null);
			screens.put(id, next);
		}
		if (resumed && next != current) {
			if (current != null) {
				current.pause();
			}
			next.resume();
		}
		current = next;
		return next.get().getWindow();
	}

	@Implementation
	protected Activity getCurrentActivity() {
		return current == null ? null : current.get();
	}

	@Implementation
	protected void dispatchResume() {
		if (!resumed && current != null) {
			current.resume();
		}
		resumed = true;
	}

	@Implementation
	protected void dispatchPause(boolean finishing) {
		if (resumed && current != null) {
			current.pause();
		}
		resumed = false;
	}

	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
