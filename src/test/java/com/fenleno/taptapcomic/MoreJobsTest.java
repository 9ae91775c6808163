/*
 * Checks the "more" screen and what it reaches: feedback, the guest login prompt, app sharing,
 * recommended apps, the push switch, cache clearing, my materials and how to use. more() opens the
 * screen from a home screen, either one the caller logged into or a fresh guest one. message()
 * reads an alert's text and answers null when there is no dialog, so it can be compared inside a
 * wait. push() sends one message through each push receiver, so pushOnAndOff() can see whether
 * both obey the IS_PUSH preference.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.more.HowToUseActivity;
import com.fenleno.taptapcomic.mymaterial.MyMaterialListActivity;
import com.fenleno.taptapcomic.utils.Prefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The "more" screen, from the home screen. */
public class MoreJobsTest extends JobsBase {

	/**
	 * Taps more on the given home screen and returns the screen it starts.
	 */
	static Activity more(C_HomePageFragment home) throws Exception {
		home.findViewById(R.id.more_rl).performClick();
		return startNext();
	}

	static Activity more() throws Exception {
		return more(Robolectric.buildActivity(C_HomePageFragment.class).setup().get());
	}

	static String message(AlertDialog dialog) {
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	/** Feedback from a logged-in user reaches the server. */
	@Test
	public void feedbackReachesTheServer() throws Exception {
		String me = newUser("me" + tag);
		more(login(me)).findViewById(R.id.more_comment).performClick();
		Activity feedback = startNext();
		((EditText) feedback.findViewById(R.id.comment_edit_text)).setText("idea" + tag);
		feedback.findViewById(R.id.comment_title_bar_send).performClick();
		// Waits for the success message in the newest alert; until the upload answers there may be
		// no dialog, which message() turns into null.
		waitFor(() -> feedback.getString(R.string.txv_feedback_status_success).equals(message(ShadowAlertDialog.getLatestAlertDialog())));
		// The server record found by the feedback text must carry my uuid as puauthor.
		assertEquals(uuid(me), find("datauserfeedbacks", "strusercomments='idea" + tag + "'").get(0).getProperties().get("puauthor").getTextValue());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(feedback::isFinishing);
	}

	/** A guest is sent to log in, both from feedback and from the "me" profile. */
	@Test
	public void guestIsAskedToLogIn() throws Exception {
		C_HomePageFragment home = Robolectric.buildActivity(C_HomePageFragment.class).setup().get();
		more(home).findViewById(R.id.more_comment).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A guest gets the not-logged-in alert instead of the feedback screen, and its positive
		// button leads to the login screen.
		assertEquals(home.getString(R.string.txv_not_logged_in), message(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		assertEquals(LogInActivity.class, startNext().getClass());

		home.findViewById(R.id.userphoto_civ).performClick();
		Activity profile = tab(startNext());
		// The guest profile shows a login message and a login row, whose button also leads to
		// login.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.login_message_tv).getVisibility());
		row(profile.findViewById(R.id.myinfor_xListView), profile.getString(R.string.txv_login)).findViewById(R.id.login_tv).performClick();
		assertEquals(LogInActivity.class, startNext().getClass());
	}

	/** Sharing the app offers its store link to the apps that can send text. */
	@Test
	public void shareTheApp() throws Exception {
		more().findViewById(R.id.more_share).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps the send intent, whose text is the app's store link.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.fenleno.taptapcomic", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A recommended app is listed, shown, and its download opens its link. */
	@Test
	public void discoverRecommendedApps() throws Exception {
		// shelfing true and a tagged name make the posted app show in the recommended list.
		post(map("shelfing", true, "appname", "app" + tag, "applink", "market://details?id=app" + tag, "appsize", "1 MB",
				"appbrief", "brief" + tag), "datachangeapplists");
		more().findViewById(R.id.more_discovery).performClick();
		View apps = startNext().findViewById(R.id.xListView);
		waitFor(() -> rowAt(apps, "app" + tag) >= 0);
		clickRow(apps, "app" + tag);
		Activity app = startNext();
		assertEquals("brief" + tag, text(app, R.id.txvappdscp));
		app.findViewById(R.id.rr_downloadBtn).performClick();
		// The download asks first; the neutral button opens the app link as a VIEW intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(() -> true);
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("market://details?id=app" + tag, view.getDataString());
	}

	/** A Baidu push notification and a Parse push message, as the push services deliver them. */
	static void push(String title) {
		Context app = RuntimeEnvironment.getApplication();
		// The custom content nests a JSON string inside JSON, so the title sits under data as
		// escaped text; setPackage keeps the broadcast within this app.
		app.sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").setPackage(app.getPackageName())
				.putExtra("title", title).putExtra("custom_content", "{\"data\":\"{\\\"messagetitle\\\":\\\"" + title + "\\\"}\"}"));
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("com.parse.Data", "{\"message\":\"" + title + "\"}"));
		// Lets both receivers handle their broadcasts before the caller checks.
		waitFor(() -> true);
	}

	/** The push switch stops and starts push; both receivers follow the setting. */
	@Test
	public void pushOnAndOff() throws Exception {
		Activity more = more();
		Switch push = (Switch) more.findViewById(R.id.more_puch_switch);
		NotificationManager notifications = (NotificationManager) more.getSystemService(Context.NOTIFICATION_SERVICE);
		// Push starts on, and one tap stores no under IS_PUSH.
		assertTrue(push.isChecked());
		push.performClick();
		assertEquals("no", Prefs.getPreference(more, "IS_PUSH"));
		push("off" + tag);
		// With push off, neither message sets the new-notification flag or posts a notification.
		assertTrue(Prefs.getPreference(more, "KEY_IS_NEW_NOTIFICATION", "").isEmpty());
		assertEquals(0, shadowOf(notifications).size());

		push.performClick();
		assertEquals("yes", Prefs.getPreference(more, "IS_PUSH"));
		push("on" + tag);
		assertEquals("true", Prefs.getPreference(more, "KEY_IS_NEW_NOTIFICATION"));
		// With push on, the flag is true and exactly one notification is posted, though two
		// messages were sent.
		assertEquals(1, shadowOf(notifications).size());
	}

	/** Clearing the cache removes the cached images. */
	@Test
	public void clearTheImageCache() throws Exception {
		Activity more = more();
		// A file in the cache dir must go, while a file in the files dir must stay.
		File image = new File(more.getCacheDir(), "img" + tag);
		assertTrue(image.createNewFile());
		File kept = new File(more.getFilesDir(), "kept" + tag);
		assertTrue(kept.createNewFile());
		more.findViewById(R.id.clear_cache).performClick();
		assertFalse(image.exists());
		// only the cache goes: the app's own files stay
		assertTrue(kept.exists());
	}

	/** "my materials" opens the material list on the online roles page. */
	@Test
	public void myMaterials() throws Exception {
		more().findViewById(R.id.more_material).performClick();
		Activity materials = startNext();
		assertEquals(MyMaterialListActivity.class, materials.getClass());
		// The material list opens on page 1, the online roles page.
		assertEquals(1, ((android.support.v4.view.ViewPager) materials.findViewById(R.id.mymaterial_viewPager)).getCurrentItem());
	}

	/** "how to use" is on the More tab of the main frame, where the launcher takes a guest. */
	@Test
	public void howToUse() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// With first run marked done and sneak peek set, MainActivity starts the ActivityGroup
		// frame.
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		Prefs.savePreference(app, "IS_SNEAK_PEEK", "YES");
		Robolectric.buildActivity(MainActivity.class).setup();
		ActivityGroup frame = (ActivityGroup) startNext();
		frame.findViewById(R.id.radio_button_more).performClick();
		// The More tab runs as a child activity of the group, so its button is found through the
		// local activity manager.
		frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.more_howtouse).performClick();
		Activity help = startNext();
		assertEquals(HowToUseActivity.class, help.getClass());
		// The help list holds five entries.
		assertEquals(5, ((ListView) help.findViewById(R.id.howtouse_list)).getAdapter().getCount());
	}
}
