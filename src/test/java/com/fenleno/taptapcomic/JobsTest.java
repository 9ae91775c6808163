package com.fenleno.taptapcomic;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.login.LogInActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/** Reaches the home screen the way a person does (as guest or through e-mail login), with data posted first. */
public abstract class JobsTest extends AppTest {

	@Before
	public void imageAddress() {
		if (query("homedata", "image_url = '" + images() + "'").isEmpty()) {
			post("homedata", "hometype", "activity", "image_url", images());
		}
	}

	protected static C_HomePageFragment guestHome() throws Exception {
		Activity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
		login.findViewById(R.id.login_try_to_first).performClick();
		return (C_HomePageFragment) startNext();
	}

	/** Pulls a list down past its refresh mark and lets go, as a finger would. */
	protected static void pullDown(View list) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 200 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_UP, 400 } }) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
	}
}
