/*
 * Holds static helpers used across the app, and keeps no state except the time of the last click.
 * The helpers check login, network and storage, show the not-logged-in dialog, format and parse
 * dates, read and edit JSON arrays, and render icon markers in text. Others scale and download
 * bitmaps, size list views, read the saved comic filter and show or hide the soft keyboard.
 */
package com.fenleno.taptapcomic.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.more.SelectIcon;
import com.loopj.android.http.AsyncHttpClient;

import org.json.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Utils {
	private static final String TAG = "Utils";

	/**
	 * Shared by all callers of isFastDoubleClick; it starts at 0, so the first click is never
	 * fast.
	 */
	private static long lastClickTime;

	// logged in: the Controller holds a user uuid once a login succeeded
	public static boolean isRegist(Context context) {
		TapTapComicApplication app = (TapTapComicApplication) context.getApplicationContext();
		// controller may still be null before the application has set it, which counts as not
		// logged in.
		return app.controller != null && !TextUtils.isEmpty(app.controller.getMyUUID());
	}

	public static boolean checkNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network exists.
		return info != null && info.isConnected();
	}

	// message: a string id; OK opens the login screen
	public static void showNotLoginDialog(final Context context, int message) {
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(R.string.btn_OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// NEW_TASK lets this start from a non-activity context. CLEAR_TOP brings
						// back an existing login screen instead of stacking a new one.
						context.startActivity(new Intent(context, LogInActivity.class)
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				})
				.setNegativeButton(R.string.btn_Cancel, null).show();
	}

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	// 3: short date for lists, 4: full date and time
	public static String TimeToString(Context context, int type, long millis) {
		// Any type other than 3 gets the full format. Both use the default locale and time zone.
		String format = type == 3 ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm";
		return new SimpleDateFormat(format).format(new Date(millis));
	}

	public static long GetMilliSecondFromDate(String date, String format) {
		try {
			return new SimpleDateFormat(format).parse(date).getTime();
		} catch (Exception e) {
			Log.e(TAG, "GetMilliSecondFromDate: " + date, e);
			// Every parse failure gives 0, so callers cannot tell it from the epoch itself.
			return 0;
		}
	}

	// files written by DataComicBook/DataTemplate: one serialized String holding the array text
	public static JSONArray loadJsonFile(Context context, String fileName) {
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(context.openFileInput(fileName));
			return new JSONArray((String) ois.readObject());
		} catch (Exception e) {
			// A missing file, a non-String object or bad JSON text all return null.
			return null;
		} finally {
			try {
				if (ois != null)
					ois.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Builds a copy without the one element. From [a, b, c] with index 1 the result is [a, c]; an
	 * index out of range returns a full copy.
	 */
	public static JSONArray removeJSONObject(JSONArray array, int index) {
		JSONArray result = new JSONArray();
		for (int i = 0; i < array.length(); i++) {
			if (i != index)
				result.put(array.opt(i));
		}
		return result;
	}

	// markers such as "**/howtouse01/**" become the icons of SelectIcon; size < 0 keeps the icon size
	public static CharSequence refreshMessageContentTextMergeIcon(Context context, String text, float size) {
		SpannableString spannable = new SpannableString(text);
		// Matches two stars, a slash, one or more word characters, a slash and two stars. Markers
		// that SelectIcon does not know (-1) stay as plain text.
		Matcher m = Pattern.compile("\\*\\*/\\w+/\\*\\*").matcher(text);
		while (m.find()) {
			int id = SelectIcon.getDrawableId(m.group());
			if (id == -1)
				continue;
			Drawable d = context.getResources().getDrawable(id);
			if (size < 0)
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			else
				d.setBounds(0, 0, (int) size, (int) size);
			spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannable;
	}

	// output file for the camera; an empty name gets a time stamp
	public static Uri getFilePath(String name) {
		// Uses the external storage root, not the app's own directory; mkdirs simply fails if it
		// already exists.
		File dir = new File(getSDCardPath(), "TapTapComic");
		dir.mkdirs();
		if (TextUtils.isEmpty(name))
			name = System.currentTimeMillis() + ".jpg";
		return Uri.fromFile(new File(dir, name));
	}

	public static Bitmap getResizedBitmapToNewWH(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	// centre square of the bitmap, scaled to size x size
	public static Bitmap getResizedBitmapToSquare(Bitmap bitmap, int size) {
		// Crops the largest centred square first. A 400x300 bitmap gives side 300 at x 50, y 0,
		// which is then scaled to size.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, size, size, true);
	}

	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}

	public static byte[] downloadImageToByte(String url) {
		InputStream is = null;
		try {
			is = new URL(url).openStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = is.read(buffer)) != -1)
				bos.write(buffer, 0, n);
			return bos.toByteArray();
		} catch (Exception e) {
			Log.e(TAG, "downloadImageToByte: " + url, e);
			return null;
		} finally {
			try {
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	}

	// a ListView inside a ScrollView: make it as high as all its rows
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null)
			return;
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both sides, so each row reports its natural
			// height.
			item.measure(0, 0);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers go only between rows. For three 50 px rows with a 2 px divider, this gives 150
		// + 4 = 154.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public static boolean isEmail(String email) {
		return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	// true for a second click within half a second
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// Every call updates lastClickTime, so three quick clicks give false, true, true.
		boolean fast = now - lastClickTime < 500;
		lastClickTime = now;
		return fast;
	}

	public static boolean isPad(Context context) {
		// LARGE or XLARGE screens count as pads.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// 0 = BY HOT, 1 = BY TIME (saved per tab by C_ComicWallFragmentTabHost)
	public static int getComicFilterType(Context context, int tab) {
		// The tab index selects its key in this order. Out-of-range tabs and any stored value
		// other than exactly "BY TIME" give 0.
		String[] keys = { Prefs.KEY_FILTER_TYPE_POPULAR, Prefs.KEY_FILTER_TYPE_CONCERN,
				Prefs.KEY_FILTER_TYPE_NEW, Prefs.KEY_FILTER_TYPE_PRESSLIKE };
		if (tab < 0 || tab >= keys.length)
			return 0;
		return "BY TIME".equals(Prefs.getPreference(context, keys[tab])) ? 1 : 0;
	}

	public static AsyncHttpClient createAsyncHttpClient() {
		return new AsyncHttpClient();
	}

	public static void hideInputMethod(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	public static void showInputMethod(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		// Without a focused view, the decor view is given instead; SHOW_FORCED keeps the keyboard
		// up until it is hidden explicitly.
		imm.showSoftInput(view != null ? view : activity.getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
	}
}
