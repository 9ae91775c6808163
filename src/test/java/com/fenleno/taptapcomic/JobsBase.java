package com.fenleno.taptapcomic;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.springframework.http.HttpMethod;

import java.util.UUID;

/** Server data and screen helpers for the jobs' tests. */
public abstract class JobsBase extends AppTest {
	/** A fresh word per test, so its data is found among everyone's on the shared server. */
	final String tag = UUID.randomUUID().toString().substring(0, 8);

	static void follow(String fan, String author) {
		server(HttpMethod.POST, null, "users", fan, "following", author);
	}

	static boolean follows(String fan, String author) {
		return server(HttpMethod.GET, null, "users", fan, "following", "user", author).getError() == null;
	}

	/** Logs in, opens "me" from the home screen, and answers my profile's list once its header shows. */
	View myProfile(String email) throws Exception {
		login(email).findViewById(R.id.userphoto_civ).performClick();
		View list = tab(startNext()).findViewById(R.id.myinfor_xListView);
		row(list, "me" + tag);
		return list;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}
}
