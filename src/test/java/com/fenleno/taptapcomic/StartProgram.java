package com.fenleno.taptapcomic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start (not part of the test run): the launcher under Robolectric, following the
 * screens it opens; prints the screen reached and its texts. mvn -q test -Dtest=StartProgram
 */
public class StartProgram extends AppTest {

	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (int hops = 0; hops < 5; hops++) {
			waitFor(() -> true);
			if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null) {
				break;
			}
			screen = startNext();
		}
		System.out.println("Screen: " + screen.getClass().getName());
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
