/*
 * Drives joining an activity end to end against the shared server under Robolectric. attend() logs
 * in a new user, uploads a blank picture with two bubble boxes, and posts two home entries. It
 * then clicks the first home banner, fills both bubbles, presses done, and waits for the success
 * dialog and the comic wall made from the feedback. Each test runs attend() first and then presses
 * one dialog button. The positive button must finish the screen and leave a tagged comic wall and
 * a feedback log; the neutral button must start the series detail.
 */
package com.fenleno.taptapcomic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;

import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.homepage.C_HomePage_Popular;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.entities.Entity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Join an activity from the home banner by filling the speech bubbles of its picture. */
public class AttendActivityJobsTest extends AppTest {

	/**
	 * Random series id carried by the banner; the neutral-button test expects it back as the
	 * SERIESID extra of the series screen it starts.
	 */
	String series = UUID.randomUUID().toString();
	/**
	 * Server id of the feedback record posted by attend(); it is set on each call and used
	 * afterwards to find the comic wall and the feedback logs tied to it.
	 */
	String feedback;
	/**
	 * Random activity id placed in the banner as its uuid; the upload is expected to copy it into
	 * the comic wall's activityId.
	 */
	String activity = UUID.randomUUID().toString();

	/** An activity picture with two bubbles behind a home banner; returns the screen at the success dialog. */
	C_AttActivity attend() throws Exception {
		login(newUser("Reader"));
		// Reserves an asset id and uploads a 320x240 blank bitmap under it, so the feedback record
		// and the banner point to the same image.
		String image = controller().getAssetsUUID();
		controller().postImage(Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888), image, false);
		// The two bubble boxes do not overlap (x 10..130 and 150..270). Their order 0 and 1
		// matches the EditTexts later filled at child positions 1 and 2, and imagew and imageh
		// match the uploaded bitmap.
		feedback = post("comicfeedbackdata", "shelfing", true, "feedbackimage", image, "imagew", 320, "imageh", 240,
				"feedbackloction", Arrays.asList(map("order", 0, "x", 10, "y", 10, "w", 120, "h", 40),
						map("order", 1, "x", 150, "y", 150, "w", 120, "h", 40)));
		// Both home entry ids are kept so they can be deleted once the banner has opened; the
		// databanners entry holds the single banner clicked below.
		String[] home = { post("homedata", "hometype", "activity", "image_url", images()),
				post("homedata", "hometype", "databanners", "data", Arrays.asList(map("uuid", activity, "contenttype", "activity",
						"seriesid", series, "bannertitle", "Fill in", "authorname", "Ann", "imageuuid", image))) };

		Activity homeScreen = Robolectric.buildActivity(C_HomePageFragment.class).setup().get();
		((TabHost) homeScreen.findViewById(android.R.id.tabhost)).setCurrentTabByTag("HomePage_Popular");
		C_HomePage_Popular popular = (C_HomePage_Popular) tab(homeScreen);
		ViewPager banners = (ViewPager) popular.findViewById(R.id.viewPager_title);
		// The pager's adapter is set only once the home data has loaded, so item 0 can be
		// instantiated and clicked only after this wait.
		waitFor(() -> banners.getAdapter() != null);
		((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();
		C_AttActivity att = (C_AttActivity) startNext();
		// The home feed is read in the order it was posted: ours go, so they do not pile up before later ones.
		for (String id : home) {
			server(HttpMethod.DELETE, null, "homedata", id);
		}
		ViewGroup comic = (ViewGroup) att.findViewById(R.id.comic_c);
		// Three children are expected: the picture first, then one EditText per bubble, so
		// positions 1 and 2 are the bubbles of order 0 and 1.
		waitFor(() -> comic.getChildCount() == 3);
		((EditText) comic.getChildAt(1)).setText("Hi");
		((EditText) comic.getChildAt(2)).setText("Bye");
		att.findViewById(R.id.imvDone).performClick();
		// Success is recognised by the dialog message equal to the finish_att string resource.
		String done = att.getString(R.string.finish_att);
		// The app posts the dialog 100 ms after the upload; the clock moves on while waiting.
		waitRunning(() -> done.equals(((ShadowAlertDialog) shadowOf(ShadowDialog.getLatestDialog())).getMessage().toString()));
		// Looks up the comic wall that the upload made for this feedback before handing the screen
		// back to the test.
		find("datacomicwalls", "feedBackId = '" + feedback + "'");
		return att;
	}

	/**
	 * Builds the where clause by quoting value directly, so value must hold no single quote; the
	 * UUIDs passed here never do.
	 */
	static List<Entity> mine(String collection, String field, String value) {
		return query(collection, "where " + field + "='" + value + "'");
	}

	@Test
	public void uploadsTheFilledPictureAndExits() throws Exception {
		C_AttActivity att = attend();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Moves the main looper on by a second of clock time, so work that the click posted with a
		// delay has run before the screen is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(att.isFinishing());
		Entity wall = mine("datacomicwalls", "feedBackId", feedback).get(0);
		assertTrue(wall.getProperties().get("iscomicfeedback").getBooleanValue());
		assertEquals(activity, wall.getProperties().get("activityId").getTextValue());
		// The feedback log may reach the server after the wall does, so the test waits for exactly
		// one log before reading its type.
		waitFor(() -> mine("comicfeedbacklogs", "feedbackid", feedback).size() == 1);
		assertEquals(4, mine("comicfeedbacklogs", "feedbackid", feedback).get(0).getProperties().get("logtype").getIntValue());
	}

	@Test
	public void viewsTheActivitySeriesAfterUpload() throws Exception {
		attend();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		// Runs the posted click handling, so the series screen's start intent has been recorded
		// when it is read next.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(C_ComicWallSerialDetail.class.getName(), next.getComponent().getClassName());
		assertEquals(series, next.getStringExtra("SERIESID"));
	}
}
