// Stand-in for android.net.http.AndroidHttpClient, which API 23+ no longer ships; the app discards the client.
package android.net.http;

public final class AndroidHttpClient {

	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient();
	}
}
