// Stand-in for Facebook SDK v3's Request: sessions are never open here, so a Graph call ends in an authentication error.
package com.facebook;

import com.facebook.model.GraphUser;

public class Request {

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final GraphUserCallback callback;

	private Request(GraphUserCallback callback) {
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(callback);
	}

	public void executeAsync() {
		callback.onCompleted(null, new Response(new FacebookRequestError(
				FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION, "Session is not open")));
	}
}
