/*
 * Checks what the app does with push messages. It broadcasts the intents the Baidu and Parse push
 * services would deliver, limited to the app's own package, and then checks the results: the
 * device registered on the server, a stored Notifications row and the home page's red dot, the
 * screen a click opens, and the notifications posted under ids 100 and 101. baiduPush and
 * parsePush build those broadcasts. Every test reads its results through the one app instance held
 * in app.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenleno.taptapcomic.db.Notifications;
import com.fenleno.taptapcomic.db.Notifications_Table;
import com.fenleno.taptapcomic.homepage.C_CommentActivity;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.entities.Entity;

import java.util.UUID;

/** Baidu and Parse pushes reaching the app's receivers. */
public class PushJobsTest extends AppTest {

	/**
	 * baiduPush appends the action to this prefix, so "MESSAGE" becomes
	 * com.baidu.android.pushservice.action.MESSAGE and "notification.CLICK" becomes the click
	 * action.
	 */
	private static final String BAIDU = "com.baidu.android.pushservice.action.";

	/**
	 * Cast to the app's own class so the tests can reach its controller field.
	 */
	private final TapTapComicApplication app = (TapTapComicApplication) RuntimeEnvironment.getApplication();

	/** What the Baidu push service hands the app for a notification carrying the app's data. */
	private void baiduPush(String action, JSONObject data) throws Exception {
		// The payload is encoded twice: data is turned into a string under "data", and that whole
		// object goes in as the custom_content string. setPackage keeps the broadcast to this
		// app's receivers.
		app.sendBroadcast(new Intent(BAIDU + action).setPackage(app.getPackageName()).putExtra("title", "t")
				.putExtra("custom_content", new JSONObject().put("data", data.toString()).toString()));
	}

	/** The home page starts push; the bind registers this device on the server and joins it to the signed-in user. */
	@Test
	public void bindRegistersTheDevice() throws Exception {
		// Logging in before home opens gives the bind a user to join the device to.
		login(newUser("Reader"));
		String me = controller().getMyUUID();
		// the home page starts push work, which binds
		home();
		// Binding runs in the background, so the test polls until the controller holds a device
		// UUID.
		waitFor(() -> app.controller.getDeviceUUID() != null);
		String id = app.controller.getDeviceUUID();
		// The server write comes after the bind, so the test polls the user's devices collection
		// until it returns the device.
		waitFor(() -> server(HttpMethod.GET, null, "users", me, "devices", id).getFirstEntity() != null);
		Entity device = server(HttpMethod.GET, null, "users", me, "devices", id).getFirstEntity();
		assertEquals(id, device.getUuid().toString());
		// The device entity on the server must carry the same channel_id the push service stored
		// in its "pushservice" preferences.
		String channel = app.getSharedPreferences("pushservice", Context.MODE_PRIVATE).getString("channel_id", null);
		assertEquals(channel, device.getProperties().get("channel_id").getTextValue());
	}

	/** An arriving push is stored and lights the home page's red dot. */
	@Test
	public void arrivingPushIsStoredAndLightsTheDot() throws Exception {
		// The home activity is kept so its red dot can be read after the push arrives.
		Activity home = home();
		String uuid = UUID.randomUUID().toString();
		// A random uuid lets the stored row be matched to this push. The description is nested one
		// level down, under messagedata.messagedata.
		baiduPush("MESSAGE", new JSONObject().put("uuid", uuid).put("messagetype", "focus").put("messagetitle", "hi")
				.put("messagedata", new JSONObject().put("messagedata", "A follows you")));
		View dot = home.findViewById(R.id.new_noti_iv);
		waitFor(() -> dot.getVisibility() == View.VISIBLE);
		// Sorting by created_dt with ascending set to false puts the newest row first, so get(0)
		// is the row this push wrote.
		Notifications row = new Select().from(Notifications.class).orderBy(Notifications_Table.created_dt, false).queryList().get(0);
		assertEquals(uuid, row.getUuid());
		assertEquals("A follows you", row.getNoti_desc());
	}

	/** Tapping a comment notification opens the comments of that comic. */
	@Test
	public void tappingACommentPushOpensItsComments() throws Exception {
		home();
		String name = "comic-" + UUID.randomUUID();
		String comic = post("datacomicwalls", "strcomicname", name);
		// Cleared so the next started activity is the one the click opened.
		shadowOf(app).clearNextStartedActivities();
		baiduPush("notification.CLICK", new JSONObject().put("messagetype", "comments").put("comicid", comic));
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Activity comments = startNext();
		assertTrue(comments instanceof C_CommentActivity);
		assertEquals(name, ((TextView) comments.findViewById(R.id.title_tv)).getText().toString());
	}

	/** A Parse push with a new version and a message shows both notifications. */
	@Test
	public void parsePushShowsItsNotifications() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		parsePush();
		// The newversion push is read back under id 100 and the message push under id 101, each
		// with its text in EXTRA_TEXT.
		assertEquals("2.0 is out", shadowOf(manager).getNotification(100).extras.getString(Notification.EXTRA_TEXT));
		assertEquals("hello", shadowOf(manager).getNotification(101).extras.getString(Notification.EXTRA_TEXT));
	}

	/** The upgrade action opens the store page and clears the notice; the message opens home. */
	@Test
	public void actingOnTheNotificationsOpensTheirScreens() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		parsePush();
		// Fires the upgrade notification's first action. The notice must then disappear, and the
		// started activity must be an ACTION_VIEW intent.
		shadowOf(manager).getNotification(100).actions[0].actionIntent.send();
		waitFor(() -> shadowOf(manager).getNotification(100) == null);
		assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
		// Tapping the message notification must dismiss it and start the home page class.
		shadowOf(manager).getNotification(101).contentIntent.send();
		waitFor(() -> shadowOf(manager).getNotification(101) == null);
		assertEquals(C_HomePageFragment.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Sends one newversion push and one message push, both with an empty channel. The final
	 * waitFor lets the broadcasts be handled before the caller reads the notification manager.
	 */
	private void parsePush() throws Exception {
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("com.parse.Channel", "")
				.putExtra("com.parse.Data", new JSONObject().put("newversion", "2.0 is out").toString()));
		app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("com.parse.Channel", "")
				.putExtra("com.parse.Data", new JSONObject().put("message", "hello").toString()));
		waitFor(() -> true);
	}
}
