/*
 * Shows the user's notifications from a local DBFlow table, pulls newer ones from the server on
 * pull-to-refresh or load-more, and opens a screen for a tapped item. A pull gesture starts
 * query_from_server_runner on a new thread, which saves each server record as a Notifications row
 * and then posts MSG_COMPLETE_REFRESH. The handler for that message dismisses the dialog, ends the
 * gesture and re-reads the table with query_db_runner, which posts MSG_COMPLETE_LOAD_MORE to
 * rebind the adapter. A tap marks the row read and dispatches on its message type; comment, comic
 * and series types look up extra data on a worker thread and post back an Intent, which mHandler
 * starts on the main thread.
 */
package com.fenleno.taptapcomic.notification;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.db.Notifications;
import com.fenleno.taptapcomic.db.Notifications_Table;
import com.fenleno.taptapcomic.homepage.C_CommentActivity;
import com.fenleno.taptapcomic.mine.C_FollowersActivity;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表数据界面
 */
public class NotificationActivity extends TapTapComicBaseActivity implements
		XListView.IXListViewListener {
	private static final String TAG = "NotificationActivity";
	/**
	 * Message codes that worker threads post to mHandler, so list updates, dialogs and
	 * startActivity all run on the main thread.
	 */
	private static final int MSG_REFRESH_LIST_VIEW = 101;
	private static final int MSG_COMMENT_INTENT = 102;
	private static final int MSG_COMIC_INTENT = 103;
	private static final int MSG_SERIES_INTENT = 104;
	private static final int MSG_COMPLETE_LOAD_MORE = 105;
	private static final int MSG_COMPLETE_REFRESH = 106;
	/**
	 * Each flag is set before its lookup thread starts and cleared by that thread, so another tap
	 * of the same kind is ignored while a lookup is running.
	 */
	private boolean isGetCommentComicRunning;
	private boolean isGetComicRunning;
	private boolean isGetSeriesRunning;
	/**
	 * Set by onRefresh or onLoadMore and cleared once the server fetch finishes; while a flag is
	 * set, the matching gesture does nothing.
	 */
	private boolean isOnRefresh;
	private boolean isOnLoadMore;
	private ProgressDialog mProgressDialog;
	private XListView notificationsLv;
	private List<Notifications> mDataList = new ArrayList<Notifications>();
	/**
	 * The created value of the newest stored row, set by query_db_runner; the server query asks
	 * only for records with a larger created, so the default 0 fetches them all.
	 */
	private long mLastCreated;
	private NotificationAdapter mAdapter = null;
	private ImageView imvBack;
	/**
	 * Ids passed from the click path to the lookup runnables; each runnable reads its id and sets
	 * it to null after posting its Intent.
	 */
	private String mComicAuthorId;
	private String mCommentComicId;
	private String mSeriesId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notifications);
		_findViewById();
		_listener();
		_init();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// removeCallbacks only clears pending posts of these runnables from mHandler's queue;
		// threads already started with them keep running.
		mHandler.removeCallbacks(getCommentComicRunner);
		mHandler.removeCallbacks(getComicRunner);
		mHandler.removeCallbacks(getSeriesRunner);
		mHandler.removeCallbacks(getAuthorRunner);
	}

	private void _findViewById() {
		notificationsLv = (XListView) findViewById(R.id.notifications_lv);
		imvBack = (ImageView) findViewById(R.id.imvBack);
	}

	private void _listener() {
		imvBack.setOnClickListener(imvBack_click);
		notificationsLv.setXListViewListener(this);
		notificationsLv.setOnItemClickListener(notificationItem_click);
	}

	private void _init() {
		// Both gestures end in getRemoteServerData, while the first list comes from the local
		// table through readFromDb.
		notificationsLv.setPullLoadEnable(true);
		notificationsLv.setPullRefreshEnable(true);

		readFromDb();
	}

	@Override
	public void onRefresh() {
		// A second refresh while one is pending is dropped; the flag is cleared when
		// MSG_COMPLETE_REFRESH arrives.
		if (!isOnRefresh) {
			isOnRefresh = true;
			getRemoteServerData();
		}
	}

	@Override
	public void onLoadMore() {
		if (!isOnLoadMore) {
			// Cleared either by MSG_COMPLETE_REFRESH or by MSG_COMPLETE_LOAD_MORE, whichever the
			// handler sees first.
			isOnLoadMore = true;
			getRemoteServerData();
		}
	}

	private void getRemoteServerData() {
		// A new cancelable dialog is made on each call; the handler dismisses whichever one
		// mProgressDialog holds when the fetch completes.
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage(getString(R.string.dmg_downloading));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		// The network query runs off the main thread; the results reach the UI only through the
		// table and the handler.
		new Thread(query_from_server_runner).start();
	}

	private void readFromDb() {
		// Drops any queued post of the runnable, then reads the table on a fresh thread.
		mHandler.removeCallbacks(query_db_runner);
		new Thread(query_db_runner).start();
	}

	private Runnable query_from_server_runner = new Runnable() {
		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			try {
				Controller controller = ((TapTapComicApplication) getApplication()).controller;

				// Asks for this user's notifications newer than mLastCreated, newest first.
				// Example: if the newest stored row has created 1500, only server records with
				// created above 1500 come back.
				String query = "select * where userid='"
						+ controller.getMyUUID() + "'  and created > "
						+ mLastCreated + " " + "order by created desc";
				List<JSONObject> dataList = controller
						.getUserNotifications(query);
				// A null or empty result stores nothing, but the code still reaches the completion
				// message below.
				if (dataList != null && dataList.size() > 0) {
					int size = dataList.size();
					for (int i = 0; i < size; i++) {
						JSONObject dataJson = dataList.get(i);
						String ntfType = dataJson.optString("type");
						// messagetype, not type, later picks the click action and the list icon.
						String msgType = dataJson.optString("messagetype");

						Notifications notf = new Notifications();
						notf.setCreated(dataJson.optLong("created"));
						notf.setUuid(dataJson.optString("uuid"));
						notf.setNoti_type(ntfType);
						notf.setMsg_type(msgType);
						notf.setUser_id(dataJson.optString("userid"));
						notf.setSender_id(dataJson.optString("senderuserid"));
						notf.setNoti_title(dataJson.optString("messagetitle"));
						// The description is the nested messagedata object's own messagedata
						// field; if the nested object is absent, noti_desc is left unset.
						JSONObject msgDataJson = dataJson
								.optJSONObject("messagedata");
						if (msgDataJson != null) {
							notf.setNoti_desc(msgDataJson
									.optString("messagedata"));
						}
						// The whole record is kept as text so the click handlers can read comicid
						// from it later.
						notf.setData(dataJson.toString());

						// created comes from the server, while created_dt and modified_dt record
						// the local save time.
						long time = System.currentTimeMillis();
						notf.setCreated_dt(time);
						notf.setModified_dt(time);
						notf.save();
					}
				}

			} catch (Exception e) {
				// A failure part-way through keeps the rows already saved and still falls through
				// to the completion message, so the dialog and gesture state reset.
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(MSG_COMPLETE_REFRESH);
		}
	};

	private Runnable query_db_runner = new Runnable() {
		@Override
		public void run() {
			// Replaces mDataList with a new list of every stored row, newest created first.
			mDataList = new Select().from(Notifications.class)
					.orderBy(Notifications_Table.created, false).queryList();
			if (mDataList != null && mDataList.size() > 0) {
				// Index 0 is the newest row, so its created becomes the lower bound for the next
				// server query.
				mLastCreated = mDataList.get(0).getCreated();
			}
			// Also posted after the first read in _init, which is how the list is first bound.
			mHandler.sendEmptyMessage(MSG_COMPLETE_LOAD_MORE);
		}
	};

	/**
	 * Created with the activity on the main thread, so every case below runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REFRESH_LIST_VIEW:
				refreshListView();
				break;
			// When the server fetch is done, the dialog closes and the gesture that started it
			// ends; the table is read again, and that result comes back as MSG_COMPLETE_LOAD_MORE.
			case MSG_COMPLETE_REFRESH:
				if (mProgressDialog != null) {
					mProgressDialog.dismiss();
				}
				if (isOnRefresh) {
					isOnRefresh = false;
					notificationsLv.stopRefresh();
				}
				if (isOnLoadMore) {
					isOnLoadMore = false;
					notificationsLv.stopLoadMore();
				}
				readFromDb();
				break;
			case MSG_COMPLETE_LOAD_MORE:
				// Ends the load-more footer and pushes the freshly read list to the adapter.
				isOnLoadMore = false;
				notificationsLv.stopLoadMore();
				refreshListView();
				break;
			case MSG_COMMENT_INTENT:
			case MSG_COMIC_INTENT:
			case MSG_SERIES_INTENT:
				// obj carries the Intent built by a lookup runnable; the three codes differ only
				// in which runnable sent them.
				Intent intent = (Intent) msg.obj;
				if (intent != null) {
					startActivity(intent);
				}
				break;
			}

		}
	};

	private View.OnClickListener imvBack_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * The first call creates the adapter; later calls hand it the new list object, since
	 * query_db_runner replaces mDataList instead of filling it.
	 */
	private void refreshListView() {
		if (notificationsLv != null) {
			if (mAdapter == null) {
				mAdapter = new NotificationAdapter(this, mDataList);
				notificationsLv.setAdapter(mAdapter);
			} else {
				mAdapter.setDataList(mDataList);
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	private AdapterView.OnItemClickListener notificationItem_click = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Notifications notif = (Notifications) parent
					.getItemAtPosition(position);

			if (notif != null) {
				// The first tap saves read=1 and greys the row at once; getView uses the same
				// colour for read rows when it redraws them.
				if (notif.getRead() == 0) {
					notif.setRead(1);
					notif.save();

					// 设置背景色
					view.setBackgroundColor(Color.LTGRAY);
				}

				handleNotification(notif);
			} else {
				// A null item is only logged.
				Log.d(TAG, "[position:" + position + "] get no data..");
			}
		}
	};

	/**
	 * 根据notification类型处理内容
	 * 
	 * @param notif
	 */
	private void handleNotification(Notifications notif) {
		if (notif != null) {
			String msgType = notif.getMsg_type();
			// An update notice shows its title in a dialog that can't be cancelled; the only
			// button closes it.
			if ("update".equals(msgType)) {// 更新公告
				Dialog dialog = new AlertDialog.Builder(this,
						AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setMessage(notif.getNoti_title())
						.setPositiveButton(R.string.btn_NO,
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).create();
				dialog.setCancelable(false);
				dialog.show();
			} else if ("focus".equals(msgType)) {
				// Opens the followers screen for the notification's user_id only when the network
				// check passes; otherwise it shows a toast.
				if (Utils.checkNetwork(this)) {
					startActivity(new Intent(this, C_FollowersActivity.class)
							.putExtra("userId", notif.getUser_id())
							.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
									| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				} else {
					Toast.makeText(this, getString(R.string.txv_NoNetwork),
							Toast.LENGTH_SHORT).show();
				}
			} else if ("comments".equals(msgType)) {// 评论后通知主题作者
				handleComment(notif);
			} else if ("commicwall".equals(msgType)) {// publicuser发布新漫画后通知粉丝
				handleComic(notif);
			} else if ("seriesupdate".equals(msgType)) {// 系列漫画有更新
				handleSeries(notif);
			} else {
				Log.d(TAG, "undefined notification msg type..");
			}
		}
	}

	private void handleComment(Notifications notif) {
		if (!isGetCommentComicRunning) {
			isGetCommentComicRunning = true;
			try {
				// comicid is read from the top level of the stored record; if it is empty,
				// messagedata.comicid is used.
				JSONObject json = new JSONObject(notif.getData());
				mCommentComicId = json.optString("comicid");
				if (TextUtils.isEmpty(mCommentComicId)) {
					JSONObject msgDataJson = json.optJSONObject("messagedata");
					if (msgDataJson != null) {
						mCommentComicId = msgDataJson.optString("comicid");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The lookup thread starts even if parsing failed.
			new Thread(getCommentComicRunner).start();
		}
	}

	private void handleComic(Notifications notif) {
		if (!isGetComicRunning) {
			isGetComicRunning = true;
			// The sender is the comic's author, whose profile the runner opens.
			mComicAuthorId = notif.getSender_id();
			new Thread(getComicRunner).start();
		}
	}

	private void handleSeries(Notifications notif) {
		if (!isGetSeriesRunning) {
			try {
				isGetSeriesRunning = true;
				JSONObject json = new JSONObject(notif.getData());
				// The series id is the top-level comicid of the stored record.
				mSeriesId = json.optString("comicid");

				new Thread(getSeriesRunner).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Runnable getAuthorRunner = new Runnable() {

		@Override
		public void run() {
		}
	};

	private Runnable getCommentComicRunner = new Runnable() {

		@Override
		public void run() {
			// With an empty id, the flag is simply cleared so that the next tap can run.
			if (TextUtils.isEmpty(mCommentComicId)) {
				isGetCommentComicRunning = false;
			} else {
				// A network lookup for the comic's name; if it returns null, the comment screen
				// gets an empty name.
				C_DataComicWall dc = ((TapTapComicApplication) getApplication()).controller
						.getComicWall(mCommentComicId);
				String name = "";
				if (dc != null)
					name = dc.getComicName();

				Intent intent = new Intent(NotificationActivity.this,
						C_CommentActivity.class);
				intent.putExtra("objectId", mCommentComicId);
				intent.putExtra("name", name);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				// The Intent goes through mHandler so that startActivity runs on the main thread.
				Message message = Message.obtain();
				message.what = MSG_COMMENT_INTENT;
				message.obj = intent;
				mHandler.sendMessage(message);

				// Cleared after posting, so the next tap sets a fresh id.
				mCommentComicId = null;
				isGetCommentComicRunning = false;
			}
		}
	};

	private Runnable getComicRunner = new Runnable() {
		@Override
		public void run() {
			if (TextUtils.isEmpty(mComicAuthorId)) {
				isGetComicRunning = false;
			} else {
				// The author's name and photo id come from the controller's map for this user id.
				Map<String, Object> map = ((TapTapComicApplication) getApplication()).controller
						.getPuauthorData(mComicAuthorId);
				String name = (String) map.get("name");
				String photo = (String) map.get("userphotoUUID");

				Intent intent = new Intent(NotificationActivity.this,
						C_MyInforActivity.class);
				intent.putExtra("strPhoto", photo);
				intent.putExtra("nickName", name);
				intent.putExtra("userUUID", mComicAuthorId);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Message message = Message.obtain();
				message.what = MSG_COMIC_INTENT;
				message.obj = intent;
				mHandler.sendMessage(message);

				mComicAuthorId = null;
				isGetComicRunning = false;
			}
		}
	};

	private Runnable getSeriesRunner = new Runnable() {

		@Override
		public void run() {
			if (TextUtils.isEmpty(mSeriesId)) {
				isGetSeriesRunning = false;
			} else {
				SeriesComic series = ((TapTapComicApplication) getApplication()).controller
						.getSeriesImage(mSeriesId);

				// The lookup result may not carry an object id, so the requested id is filled in
				// for the detail screen.
				if (TextUtils.isEmpty(series.getObjectID())) {
					series.setObjectID(mSeriesId);
				}

				Intent intent = new Intent(NotificationActivity.this,
						C_ComicWallSerialDetail.class);
				// Passed whole as an extra, so SeriesComic has to be Serializable or Parcelable.
				intent.putExtra("SERIALCOMICOBJ", series);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);

				Message message = Message.obtain();
				message.what = MSG_SERIES_INTENT;
				message.obj = intent;
				mHandler.sendMessage(message);

				mSeriesId = null;
				isGetSeriesRunning = false;
			}
		}
	};

}
