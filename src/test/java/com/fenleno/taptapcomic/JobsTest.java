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

	/** The screen the app asked Android to start last (taken off the list). */
	protected static Intent next() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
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
}
