/*
 * Runs start-up and account flows end to end in Robolectric. Each test starts from the launcher or
 * one screen, drives views by id, and follows started activities through the inherited startNext
 * helper. Each then checks the saved preferences, the controller's login state and the records on
 * the servers. Asynchronous work is awaited with waitFor. Accounts made by newUser and e-mails
 * built from System.nanoTime keep tests from seeing each other's data.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.fenleno.taptapcomic.guide.GuideFragmentActivity;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.homepage.JumpActivity;
import com.fenleno.taptapcomic.login.EmailLoginActivity;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.login.RegistActivity;
import com.fenleno.taptapcomic.login.ResetPassWordActivity;
import com.fenleno.taptapcomic.mainframe.MainFrameActivity;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.C_ServerConstants;
import com.fenleno.taptapcomic.utils.Prefs;

import org.codehaus.jackson.node.ObjectNode;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.springframework.http.HttpMethod;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

/** The start-up and account jobs, each from the app's start. */
public class AccountJobsTest extends AppTest {

	/**
	 * The Robolectric application, whose controller and preferences the screens under test update.
	 */
	private final TapTapComicApplication app = (TapTapComicApplication) RuntimeEnvironment.getApplication();

	/** A launch seeds missing templates, is recorded in Parse and the custom API, and is routed by first run and sneak peek. */
	@Test
	public void launchIsRecordedAndRouted() throws Exception {
		// A new device id per run, so the queries below find only this launch's record.
		String device = "device" + System.nanoTime();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
		MyComicDataAdapter data = MyComicDataAdapter.getInstance(app);
		waitFor(() -> data.getDataMaterialTypesSize() > 0);
		// Emptying the templates makes the launch seed them again; the 16 checked below are the
		// seeded set.
		data.loadAllDataTemplates().clear();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(16, data.getDataTemplatesSize());
		assertEquals(GuideFragmentActivity.class, startNext().getClass());
		// The Parse where filter is JSON, URL-encoded for the query string; exactly one matching
		// DataUserRecord must appear.
		String where = URLEncoder.encode("{\"strUserId\":\"" + device + "\"}", "UTF-8");
		waitFor(() -> http("GET", app.getString(R.string.parse_server_url) + "classes/DataUserRecord?where=" + where, null)
				.optJSONArray("results").length() == 1);
		JSONObject record = find(http("GET", C_ServerConstants.API_URL + "insertUserRecord.json", null).getJSONArray("records"), "strDeviceId", device);
		assertEquals("1", record.getString("strNewUser"));
		assertEquals("user_" + device, record.getString("strParseChannel"));
		// After the first launch the new-user flag in preferences is "0".
		assertEquals("0", Prefs.getPreference(app, "ISNEWUSER"));

		// With first run over, the launcher goes to login. Once sneak peek is also on, it goes
		// straight to the main frame.
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(LogInActivity.class, startNext().getClass());
		Prefs.savePreference(app, "IS_SNEAK_PEEK", "YES");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Checked through the started intent's class name, not by building the activity.
		assertEquals(MainFrameActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/** The first-run guide shows three pages with dots and leads on to login. */
	@Test
	public void guideLeadsToLogin() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		Activity guide = startNext();
		ViewPager pager = guide.findViewById(R.id.viewpager);
		LinearLayout dots = guide.findViewById(R.id.dot_ll);
		assertEquals(3, pager.getAdapter().getCount());
		// The current page's dot is the disabled one.
		assertFalse(dots.getChildAt(0).isEnabled());
		// Tapping the third dot moves the pager to page 2; that dot turns disabled and the first
		// one enabled.
		dots.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertFalse(dots.getChildAt(2).isEnabled());
		assertTrue(dots.getChildAt(0).isEnabled());
		// The login button sits on a page inside the pager, so it is found through the pager.
		pager.findViewById(R.id.login_but).performClick();
		assertEquals("NO", Prefs.getPreference(app, "IS_APP_FIRSTRUN"));
		assertTrue(guide.isFinishing());
		assertEquals(LogInActivity.class, startNext().getClass());
	}

	/** A deep link without data opens home; with a link the MagicWindow router hands it to the launcher. */
	@Test
	public void deepLinkEntryOpensHomeOrRoutesTheLink() throws Exception {
		// An intent with no data makes JumpActivity open home.
		Robolectric.buildActivity(JumpActivity.class).setup();
		assertEquals(C_HomePageFragment.class, startNext().getClass());
		Uri link = Uri.parse("taptapcomic://comic/1");
		// With a link, JumpActivity finishes at once and hands the same Uri to MainActivity.
		assertTrue(Robolectric.buildActivity(JumpActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get().isFinishing());
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(link, next.getData());
	}

	/** "try it first" on the login screen opens home as a guest. */
	@Test
	public void guestBrowsesHome() throws Exception {
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		Robolectric.buildActivity(MainActivity.class).setup();
		startNext().findViewById(R.id.login_try_to_first).performClick();
		// The guest choice is saved, so later launches skip login.
		assertEquals("YES", Prefs.getPreference(app, "IS_SNEAK_PEEK"));
		Activity home = startNext();
		assertEquals(C_HomePageFragment.class, home.getClass());
		assertEquals(app.getString(R.string.txv_not_login), ((TextView) home.findViewById(R.id.nickname_tv)).getText().toString());
	}

	/** Each social platform signs in through ShareSDK and the server's /auth/{platform}, then opens home. */
	@Test
	public void socialLoginsOpenHome() throws Exception {
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		// The three arrays are parallel: button i, the ShareSDK platform name saved in
		// preferences, and the prefix of the server user name.
		int[] buttons = { R.id.weixin_rl, R.id.qq_rl, R.id.weibo_rl, R.id.facebook_rl };
		String[] platforms = { "Wechat", "QQ", "SinaWeibo", "Facebook" }, auth = { "weixin", "qq", "weibo", "facebook" };
		for (int i = 0; i < buttons.length; i++) {
			// Each platform starts from a fresh launcher, which opens login again because first
			// run is off.
			Robolectric.buildActivity(MainActivity.class).setup();
			startNext().findViewById(buttons[i]).performClick();
			// Login finishes asynchronously; peek waits without consuming the intent checked on
			// the next line.
			waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			assertEquals(C_HomePageFragment.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
			assertEquals(platforms[i], Prefs.getPreference(app, "KEY_PLATFORM"));
			// The server user is named prefix, an underscore and the saved user name; its uuid
			// must be the one the controller holds.
			assertEquals(user(auth[i] + "_" + Prefs.getPreference(app, "KEY_USERNAME")).get("uuid").getTextValue(), app.controller.getMyUUID());
			assertNotNull(app.controller.getAccessToken());
		}
	}

	/** Registering with e-mail, password, nickname and a gallery photo makes the account and opens home. */
	@Test
	public void registerWithPhoto() throws Exception {
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		Robolectric.buildActivity(MainActivity.class).setup();
		startNext().findViewById(R.id.email_rl).performClick();
		Activity regist = startNext();
		regist.findViewById(R.id.imv_edit_photo).performClick();
		pickPhoto(regist, Intent.ACTION_GET_CONTENT);
		// A unique address per run, so registration never meets an existing account.
		String email = "reg" + System.nanoTime() + "@example.com";
		type(regist, R.id.userName, "Rita");
		type(regist, R.id.email, email);
		type(regist, R.id.edtPassword, "secret1");
		type(regist, R.id.edtRePassword, "secret1");
		regist.findViewById(R.id.txvRegist).performClick();
		// Registration is asynchronous; the screen finishes with RESULT_OK once the account
		// exists.
		waitFor(regist::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
		assertEquals(C_HomePageFragment.class, startNext().getClass());
		ObjectNode user = user(email);
		assertEquals("Rita", user.get("name").getTextValue());
		// The stored photo must have a non-zero size, proving the picked image was uploaded.
		assertTrue(asset(user.get("key_user_photo").getTextValue()) > 0);
		assertEquals(email, Prefs.getPreference(app, "KEY_USERNAME"));
	}

	/** An account still on the default password signs in with the new one, which replaces it. */
	@Test
	public void emailLoginUpgradesTheDefaultPassword() throws Exception {
		String email = newUser("Dora");
		// the account is still on the default password
		server(HttpMethod.PUT, map("password", "dfpassword"), "users", email);
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		Robolectric.buildActivity(MainActivity.class).setup();
		startNext().findViewById(R.id.login_rl).performClick();
		Activity login = startNext();
		type(login, R.id.email, email);
		type(login, R.id.edtPassword, "mypass1");
		login.findViewById(R.id.txvLogin).performClick();
		waitFor(login::isFinishing);
		assertEquals(C_HomePageFragment.class, startNext().getClass());
		// The typed password, not the default one, is what gets saved.
		assertEquals("mypass1", Prefs.getPreference(app, "KEY_USERPASSWORD"));
		assertTrue(user(email).get("isRestPassword").getBooleanValue());
		// After the upgrade only the new password works.
		assertTrue(signsIn(email, "mypass1"));
		assertFalse(signsIn(email, "dfpassword"));
	}

	/** The reset screen, given the e-mail, sets a new password on a default-password account. */
	@Test
	public void resetPasswordSetsTheNewOne() throws Exception {
		String email = newUser("Rex");
		// the account is still on the default password
		server(HttpMethod.PUT, map("password", "dfpassword"), "users", email);
		Activity reset = Robolectric.buildActivity(ResetPassWordActivity.class,
				new Intent(app, ResetPassWordActivity.class).putExtra("email", email)).setup().get();
		// The e-mail extra fills the form.
		assertEquals(email, ((TextView) reset.findViewById(R.id.email)).getText().toString());
		type(reset, R.id.edtPassword, "fresh12");
		reset.findViewById(R.id.txvLogin).performClick();
		waitFor(reset::isFinishing);
		assertEquals(C_HomePageFragment.class, startNext().getClass());
		assertEquals(email, Prefs.getPreference(app, "KEY_USERNAME"));
		assertTrue(signsIn(email, "fresh12"));
	}

	/** Home signs the saved e-mail user in again, shows the name and reports the login and the device. */
	@Test
	public void homeSignsInAgainSilently() throws Exception {
		String email = newUser("Sam");
		TextView name = homeWithSavedUser(email).findViewById(R.id.nickname_tv);
		// The silent sign-in runs in the background, so the test waits until the name appears.
		waitFor(() -> "Sam".contentEquals(name.getText()));
		String uuid = uuid(email);
		assertEquals(uuid, app.controller.getMyUUID());
		// Exactly one login record for this uuid is expected in userdoings.
		waitFor(() -> query("userdoings", "select * where loginuuid='" + uuid + "'").size() == 1);
		// The device registration is done once some device of the user carries a channel_id.
		waitFor(() -> server(HttpMethod.GET, null, "users", uuid, "devices").getEntities().stream().anyMatch(device -> device.getJson().has("channel_id")));
	}

	/** From home the own profile's settings open the editor; it refuses an empty name, then a new name and photo reach the server. */
	@Test
	public void editMyProfile() throws Exception {
		String email = newUser("Ann");
		Activity home = homeWithSavedUser(email);
		waitFor(() -> app.controller.getMyUUID() != null);
		home.findViewById(R.id.userphoto_civ).performClick();
		Activity mine = startNext();
		View tab = ((TabHost) mine.findViewById(android.R.id.tabhost)).getCurrentView();
		// The tab content loads asynchronously, so the settings icon may not exist yet.
		waitFor(() -> tab.findViewById(R.id.setting_iv) != null);
		assertTrue(tab.findViewById(R.id.setting_iv).isShown());
		tab.findViewById(R.id.setting_iv).performClick();
		Activity edit = startNext();
		// An empty name must raise the no-name toast; the editor stays open for the next step.
		type(edit, R.id.myinfor_edit_name, "");
		edit.findViewById(R.id.imvDone).performClick();
		assertEquals(app.getString(R.string.tos_no_username_toast), ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.myinfor_edit_photo).performClick();
		pickPhoto(edit, Intent.ACTION_GET_CONTENT);
		type(edit, R.id.myinfor_edit_name, "Annie");
		edit.findViewById(R.id.imvDone).performClick();
		waitFor(edit::isFinishing);
		ObjectNode user = user(email);
		assertEquals("Annie", user.get("name").getTextValue());
		assertTrue(asset(user.get("key_user_photo").getTextValue()) > 0);
		assertEquals("Annie", Prefs.getPreference(app, "KEY_USERDISPLAYNAME"));
		// back on home, which shows the new photo, while the editor goes
		Instrumentation device = new Instrumentation();
		device.callActivityOnPause(home);
		device.callActivityOnResume(home);
		device.callActivityOnDestroy(edit);
		Bitmap photo = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.userphoto_civ)).getDrawable()).getBitmap();
		assertEquals(80, photo.getWidth());
		assertFalse(photo.isRecycled());
	}

	/** After a social login, an e-mail login stays the e-mail account when home signs in again. */
	@Test
	public void emailLoginReplacesAnEarlierSocialOne() throws Exception {
		String email = newUser("Eve");
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Only the start of the social login is awaited; the e-mail login that follows must win.
		startNext().findViewById(R.id.weixin_rl).performClick();
		waitFor(() -> shadowOf(app).getNextStartedActivity() != null);
		Robolectric.buildActivity(MainActivity.class).setup();
		startNext().findViewById(R.id.login_rl).performClick();
		Activity login = startNext();
		type(login, R.id.email, email);
		type(login, R.id.edtPassword, PASSWORD);
		login.findViewById(R.id.txvLogin).performClick();
		waitFor(login::isFinishing);
		TextView name = startNext().findViewById(R.id.nickname_tv);
		waitFor(() -> "Eve".contentEquals(name.getText()));
		// Home's silent sign-in must use the e-mail account, not the earlier social one.
		assertEquals(uuid(email), app.controller.getMyUUID());
	}

	/** The e-mail login forms refuse an empty e-mail and a wrong password, and stay open. */
	@Test
	public void loginFormsRefuseMistakes() throws Exception {
		String email = newUser("Liz");
		Activity login = Robolectric.buildActivity(EmailLoginActivity.class).setup().get();
		// A password without an e-mail is refused at once, with no server call.
		type(login, R.id.edtPassword, PASSWORD);
		login.findViewById(R.id.txvLogin).performClick();
		assertEquals(app.getString(R.string.tos_no_email_toast), ShadowToast.getTextOfLatestToast());
		type(login, R.id.email, email);
		type(login, R.id.edtPassword, "wrong12");
		login.findViewById(R.id.txvLogin).performClick();
		String invalid = app.getString(R.string.tos_parse_login_invalid_credentials_toast);
		waitFor(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
		Activity reset = Robolectric.buildActivity(ResetPassWordActivity.class,
				new Intent(app, ResetPassWordActivity.class).putExtra("email", email)).setup().get();
		type(reset, R.id.edtPassword, "other12");
		// The same invalid-credentials toast was already shown, so clearing it makes the wait
		// below see only the reset screen's toast.
		ShadowToast.reset();
		reset.findViewById(R.id.txvLogin).performClick();
		waitFor(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
		// Neither form finished and nothing was started, and the original password still works.
		assertFalse(login.isFinishing() || reset.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(signsIn(email, PASSWORD));
	}

	/** Registering with an e-mail that is taken is refused and leaves the existing account alone. */
	@Test
	public void registerRefusesATakenEmail() throws Exception {
		String email = newUser("Tom");
		Activity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.userName, "Imposter");
		type(regist, R.id.email, email);
		type(regist, R.id.edtPassword, "second2");
		type(regist, R.id.edtRePassword, "second2");
		regist.findViewById(R.id.txvRegist).performClick();
		String taken = app.getString(R.string.tos_email_taken_toast);
		// The wait also ends if the screen finishes, so a wrongful success fails on the next
		// assert instead of timing out.
		waitFor(() -> taken.equals(ShadowToast.getTextOfLatestToast()) || regist.isFinishing());
		assertFalse(regist.isFinishing());
		assertEquals("Tom", user(email).get("name").getTextValue());
		// No login was saved for the refused attempt.
		assertNull(Prefs.getPreference(app, "KEY_USERNAME"));
	}

	/** A cold start with a saved e-mail login: the launcher, then "try it first" on login, opens home. */
	private Activity homeWithSavedUser(String email) throws Exception {
		// With first run over and credentials saved, the launcher opens login, and the guest
		// button goes to home. Home then signs the saved user in.
		Prefs.savePreference(app, "IS_APP_FIRSTRUN", "NO");
		Prefs.savePreference(app, "KEY_USERNAME", email);
		Prefs.savePreference(app, "KEY_USERPASSWORD", PASSWORD);
		Robolectric.buildActivity(MainActivity.class).setup();
		startNext().findViewById(R.id.login_try_to_first).performClick();
		return startNext();
	}

	static boolean signsIn(String email, String password) {
		// True when the server returns an access token for these credentials.
		return client().authorizeAppUser(email, password).getAccessToken() != null;
	}

	/** Size of an asset's data on the Usergrid stand-in. */
	static int asset(String uuid) throws Exception {
		// The uuid replaces the star in the images URL pattern; the count is of all bytes read.
		try (InputStream in = new URL(images().replace("*", uuid)).openStream()) {
			return in.readAllBytes().length;
		}
	}

	/**
	 * setText replaces whatever the field held, so an empty string clears it.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Returns the first object whose key has exactly this string value. No match fails the test
	 * with the whole list in the message.
	 */
	private static JSONObject find(JSONArray list, String key, String value) throws Exception {
		for (int i = 0; i < list.length(); i++) {
			if (value.equals(list.getJSONObject(i).optString(key))) {
				return list.getJSONObject(i);
			}
		}
		throw new AssertionError(key + "=" + value + " not in " + list);
	}
}
