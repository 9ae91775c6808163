/*
 * Turns incoming Parse push broadcasts into local notifications. onReceive checks the IS_PUSH
 * preference, reads the com.parse.Data JSON, and collects an upgrade text from "newversion" and a
 * message text from "message" or from a loc_key with loc_args. It then posts up to two
 * notifications, each followed by a short vibration. Their buttons and taps come back as
 * broadcasts to NotificationReceiver, carrying Notify_ID and Notify_Type extras. checkTemplate
 * compares a given time with the newest stored template date and, if the time is later, fetches
 * newer DataTemplate rows in the background for TemplateFindCallback to pass on to
 * DataGeneratorUtils.
 */
package com.fenleno.taptapcomic;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.fenleno.taptapcomic.mycomic.data.DataTemplate;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.DataGeneratorUtils;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.parse.FindCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_ParseNotifyReceiver extends BroadcastReceiver {
	private static final String TAG = "C_ParseNotifyReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isNewVersion = false;
		boolean isNewMessage = false;
		String Msg = "";
		String versionMsg = "";
		
		// Runs before the preference check, so the open is tracked even when notifications are
		// turned off.
		ParseAnalytics.trackAppOpened(intent);
		
		// push notifications are on unless the user explicitly turned them off
		String m_isPush = Prefs.getPreference(context, "IS_PUSH");
		// A missing or empty preference counts as enabled; any other value except "yes" returns
		// before the payload is read.
		if (!TextUtils.isEmpty(m_isPush) &&!(m_isPush.equals("yes")))
			return;

		try {
			String action = intent.getAction();
			String channel = intent.getExtras().getString("com.parse.Channel");
			String datastring = intent.getExtras().getString("com.parse.Data");
			// Without a data payload nothing is posted.
			if (!TextUtils.isEmpty(datastring)) {

				JSONObject json = new JSONObject(datastring);
				Iterator itr = json.keys();
				// Every key is logged; only "newversion" and "message" set flags and texts here.
				while (itr.hasNext()) {
					String key = (String) itr.next();
					String value = json.getString(key);
					Log.d(TAG, "..." + key + " => " + value);
					// The upgrade text and the message text are kept apart, so each notification
					// shows its own value.
					if (key.equals("newversion")) {
						isNewVersion = true;
						versionMsg = value;
					}

					if (key.equals("message")) {
						isNewMessage = true;
						Msg = value;
					}
				}
				// A loc_key overrides any text taken from "message". For example, loc_args
				// ["X","Y"] with SERVER_NOTIFY_NewComic gives "X <publish text>-Y". An
				// unrecognised loc_key still sets isNewMessage but leaves Msg as it was.
				if (json.has("loc_key")) {
					isNewMessage = true;
					String loc_key = json.getString("loc_key");
					if (loc_key.equals("SERVER_NOTIFY_BeConcern")) {
						JSONArray listJson = json.getJSONArray("loc_args");
						Msg = listJson.get(0) + " "+ context.getString(R.string.txt_concern_your_comics);
					} else if (loc_key.equals("SERVER_NOTIFY_NewComic")) {
						JSONArray listJson = json.getJSONArray("loc_args");
						Msg = listJson.get(0)+ " "+ context.getString(R.string.txt_publish_comics)+ "-"+ listJson.get(1);
					}
				}

				if (isNewVersion) {
					// Fixed IDs 100 and 101 mean a new upgrade push replaces the previous upgrade
					// notification, and a new message replaces the previous message, while one of
					// each can be shown at the same time.
					int notifyID = 100;
					Intent intent_cancel = new Intent(context, NotificationReceiver.class);
					intent_cancel.putExtra("Notify_ID", 1);
					intent_cancel.putExtra("Notify_Type", 1);

					int flags = PendingIntent.FLAG_CANCEL_CURRENT;

					// The two intents differ only in extras, which PendingIntent matching ignores,
					// so the distinct request codes 200 and 300 keep the buttons apart.
					// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent so the fresh extras
					// are used.
					PendingIntent PendingCancelIntent = PendingIntent.getBroadcast(context, 200,intent_cancel, flags);

					Intent intent_download = new Intent(context, NotificationReceiver.class);
					intent_download.putExtra("Notify_ID", 2);
					intent_download.putExtra("Notify_Type", 1);

					PendingIntent PendingDownloadIntent = PendingIntent.getBroadcast(context, 300, intent_download,flags);

					NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

					NotificationCompat.Builder build = new NotificationCompat.Builder(context);         
					Notification notification = build.setSmallIcon(R.drawable.ic_launcher)
					        .setContentTitle(context.getString(R.string.txv_version_upgrade_title))
					        .setContentText(versionMsg)
					        .setStyle(new NotificationCompat.BigTextStyle().bigText(versionMsg))
					        .addAction(R.drawable.common_done, context.getString(R.string.txv_upgrade), PendingDownloadIntent)
					        .addAction(R.drawable.common_cancel, context.getString(R.string.txv_exit), PendingCancelIntent)
					        .build();

					notificationManager.notify(notifyID, notification);

					starVibrator(context);
				}

				if (isNewMessage) {
					int notifyID = 101;

					Intent intent_msg = new Intent(context, NotificationReceiver.class);
					intent_msg.putExtra("Notify_Type", 2);

					int flags = PendingIntent.FLAG_CANCEL_CURRENT;

					// Tapping the message notification broadcasts Notify_Type 2 with no Notify_ID.
					PendingIntent PendingMessageIntent = PendingIntent.getBroadcast(context, 0, intent_msg, flags);

					NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

					NotificationCompat.Builder build = new NotificationCompat.Builder(context);                      
					Notification notification = build.setSmallIcon(R.drawable.ic_launcher)
					        .setContentTitle(context.getString(R.string.app_name))
					        .setStyle(new NotificationCompat.BigTextStyle().bigText(Msg))
					        .setContentText(Msg)
					        .setContentIntent(PendingMessageIntent)
					        .build();

					notificationManager.notify(notifyID, notification);

					starVibrator(context);
				}

				return;

			}
		} catch (JSONException e) {
			// Malformed JSON, or a loc_key payload whose loc_args array is missing, ends here
			// before any notification is posted.
			Log.d(TAG, "JSONException: " + e.getMessage());
		}

	}

	private void starVibrator(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		// Wait 0 ms, vibrate 100 ms, pause 300 ms, vibrate 100 ms; -1 plays the pattern once
		// without repeating.
		long[] pattern = { 0, 100, 300, 100 };
		vibrator.vibrate(pattern, -1);
	}
	
	class TemplateFindCallback implements FindCallback<ParseObject> {
		
		Context mContext; 
		/**
		 * Set to true when a query succeeds and false when it fails.
		 */
		boolean isGot;
		
		public TemplateFindCallback(Context context){
			mContext = context;
		}

		@Override
		public void done(List<ParseObject> list, ParseException e) {
			if(e == null){
				isGot = true;
				// A successful but empty result leaves the local templates unchanged.
				if (list.size() > 0){
					DataGeneratorUtils.retriveTemplateFromCloud(mContext,ParseUtils.fromParseObjects(list, DataTemplate.class));
						
				}
			} else {
				isGot = false;
			}
			
			
		}

	}
	
	/**
	 * latestTime is the largest stored update date, or 0 if none are stored. For example, with
	 * stored dates 500 and 800, a timeInMillis of 800 returns at once, while 900 queries for rows
	 * where lUpdateDate is greater than 800.
	 */
	private void checkTemplate(Context context, long timeInMillis){
		MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(context);
		List<DataTemplate> dataTemplates = myComicDataAdapter.loadAllDataTemplates();
		long latestTime = 0;
		for (DataTemplate dataTemplate : dataTemplates){
			if (dataTemplate.getUpdateDate() > latestTime)
				latestTime = dataTemplate.getUpdateDate();
		}
		
		if (timeInMillis <= latestTime) 
			return;
		
		// need to query templates from Cloud;
		ParseQuery<ParseObject> queryTemplate = ParseQuery.getQuery("DataTemplate");
		if ( queryTemplate != null){
					
			// The comparison is strict, so a row dated exactly latestTime is not fetched again.
			queryTemplate.whereGreaterThan("lUpdateDate", latestTime);
			
			TemplateFindCallback findTemplateCallback = new TemplateFindCallback(context);
			queryTemplate.findInBackground(findTemplateCallback);
		}

	}
}
