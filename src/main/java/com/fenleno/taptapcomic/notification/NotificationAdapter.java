/*
 * Binds stored Notifications rows to list rows: the description, the created time as yyyy-MM-dd
 * HH:mm, a grey background for read rows and an icon chosen by message type. For comic, follow and
 * comment types, the icon is the sender's photo; series updates show the series image; other types
 * show a default picture. Icons not yet in mItemDataMap, keyed by notification uuid, are fetched
 * on a five-thread pool. Each runner stores its result and posts itself to a main-thread handler,
 * which draws the image only if the row still shows the same position. shutdown stops the pool.
 */
package com.fenleno.taptapcomic.notification;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.db.Notifications;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class NotificationAdapter extends BaseAdapter {
	private static final String TAG = "NotificationAdapter";
	private Context mContext;
	private TapTapComicApplication mApp;
	private LayoutInflater mInflater;
	private List<Notifications> mDataList;
	private SimpleDateFormat mDateFormat;
	/**
	 * Maps a notification uuid to either the author data map or a SeriesComic, depending on type;
	 * it is synchronized because pool threads write it while getView reads it.
	 */
	private Map<String, Object> mItemDataMap;
	/**
	 * Up to five lookups run at once; the rest wait in the pool's queue.
	 */
	private ExecutorService mExecutorService;

	public NotificationAdapter(Context context, List<Notifications> list) {
		// "HH" counts hours 0 to 23, so a time just after midnight shows as 00:05.
		mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// The list is kept by reference; setDataList swaps it, and the caller then calls
		// notifyDataSetChanged.
		mDataList = list;
		mApp = TapTapComicApplication.getInstance();
		mExecutorService = Executors.newFixedThreadPool(5);
		mItemDataMap = Collections.synchronizedMap(new HashMap<String, Object>());
	}

	public void setDataList(List<Notifications> list) {
		mDataList = list;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (mDataList != null) {
			size = mDataList.size();
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end gives null instead of throwing.
		return (mDataList != null && position < mDataList.size()) ? mDataList
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflated without a parent; the three child views are cached in a ViewHolder tag so
			// that recycled rows skip findViewById.
			view = mInflater.inflate(R.layout.list_itemform_notifications, null);

			ViewHolder holder = new ViewHolder();
			holder.userphotoCiv = (CircleImageView) view
					.findViewById(R.id.userphoto_civ);
			holder.titleTv = (TextView) view.findViewById(R.id.title_tv);
			holder.descTv = (TextView) view.findViewById(R.id.desc_tv);

			view.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		// Records which position this row now shows; fetch runners compare against it before
		// drawing into a row that may have been recycled.
		holder.position = position;

		Notifications noti = mDataList.get(position);
		// The title view shows the description, and the second view shows the created time.
		holder.titleTv.setText(noti.getNoti_desc());
		holder.descTv.setText(getDateTime(noti.getCreated()));

		// 图片加载
		String msgType = noti.getMsg_type();

		// 设置背景色
		if (noti.getRead() == 1) {
			// Both branches set a colour so that a recycled row never keeps the previous item's
			// background.
			view.setBackgroundColor(Color.LTGRAY);
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		
		if ("update".equals(msgType)) {// 更新公告
			holder.userphotoCiv
					.setImageResource(R.drawable.common_defaultphoto);
		} else if ("seriesupdate".equals(msgType)) {// 系列漫画有更新
			// get series
			showSeriesImage(noti, holder);
		} else if ("commicwall".equals(msgType)) {// publicuser发布新漫画后通知粉丝
			showUserPhoto(noti, holder);
		} else if ("focus".equals(msgType)) {
			showUserPhoto(noti, holder);
		} else if ("comments".equals(msgType)) {
			showUserPhoto(noti, holder);
		} else {
			holder.userphotoCiv
					.setImageResource(R.drawable.common_defaultphoto);
		}

		return view;
	}

	/**
	 * Formats with the shared pattern in the device's default time zone.
	 */
	private String getDateTime(long datetime) {
		return mDateFormat.format(new Date(datetime));
	}

	@SuppressWarnings("unused")
	private boolean isYesterday(long datetime) {
		// True when datetime falls on the calendar day before today in the default zone, comparing
		// year, month and day of month.
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(datetime);

		Calendar yCal = Calendar.getInstance();
		yCal.setTimeInMillis(System.currentTimeMillis());
		yCal.add(Calendar.DATE, -1);

		return cal.get(Calendar.YEAR) == yCal.get(Calendar.YEAR)
				&& cal.get(Calendar.MONTH) == yCal.get(Calendar.MONTH)
				&& cal.get(Calendar.DATE) == yCal.get(Calendar.DATE);
	}

	public void shutdown() {
		// shutdownNow interrupts running lookups and drops queued ones.
		mExecutorService.shutdownNow();
	}

	private void showUserPhoto(Notifications notif, ViewHolder holder) {
		String uuid = notif.getUuid();
		boolean isFound = false;
		// load map data
		if (mItemDataMap.containsKey(uuid)) {
			@SuppressWarnings("unchecked")
			Map<String, Object> data = (Map<String, Object>) mItemDataMap
					.get(uuid);
			if (data != null) {
				String photoUuid = (String) data.get("userphotoUUID");
				if (!TextUtils.isEmpty(photoUuid)) {
					isFound = true;
					mApp.imageLoader.DisplayImage_UserPhoto(photoUuid,
							holder.userphotoCiv, mContext);
				}
			}
		}

		// no data, get from server
		if (!isFound) {
			// The default picture goes in first so a recycled row doesn't keep an old icon while
			// the lookup runs.
			holder.userphotoCiv
					.setImageResource(R.drawable.common_defaultphoto);
			String userId = notif.getSender_id();
			// With no sender id nothing is fetched, and the default picture stays.
			if (!TextUtils.isEmpty(userId)) {
				GetAuthorDataRunner runner = new GetAuthorDataRunner(uuid,
						userId, holder);
				mExecutorService.submit(runner);
			}
		}
	}

	private void showSeriesImage(Notifications notif, ViewHolder holder) {
		String uuid = notif.getUuid();
		boolean isFound = false;
		// load map data
		if (mItemDataMap.containsKey(uuid)) {
			SeriesComic seriesComic = (SeriesComic) mItemDataMap.get(uuid);
			if (seriesComic != null) {
				String seriesImageId = seriesComic.getSeriesImage();
				if (!TextUtils.isEmpty(seriesImageId)) {
					isFound = true;
					mApp.imageLoader.DisplayImage_UserPhoto(seriesImageId,
							holder.userphotoCiv, mContext);
				}
			}
		}

		// no data, get from server
		if (!isFound) {
			holder.userphotoCiv
					.setImageResource(R.drawable.common_defaultphoto);
			String seriesComicId = null;
			try {
				JSONObject json = new JSONObject(notif.getData());
				// The series id is the top-level comicid of the stored record; a parse failure
				// leaves it null, and no fetch is made.
				seriesComicId = json.optString("comicid");
			} catch (Exception e) {
			}
			if (!TextUtils.isEmpty(seriesComicId)) {
				GetSeriesDataRunner runner = new GetSeriesDataRunner(uuid,
						seriesComicId, holder);
				mExecutorService.submit(runner);
			}
		}
	}

	class ViewHolder {
		/**
		 * The position currently bound to this row, rewritten on every getView.
		 */
		int position;
		CircleImageView userphotoCiv;
		TextView titleTv;
		TextView descTv;
	}

	class GetAuthorDataRunner implements Runnable {
		int position;
		String uuid;
		String userUuid;
		ViewHolder holder;

		public GetAuthorDataRunner(String uuid, String userUuid, ViewHolder holder) {
			this.uuid = uuid;
			this.userUuid = userUuid;
			this.holder = holder;
			// Captured when the runner is submitted and compared with holder.position later to
			// detect that the row was recycled.
			this.position = holder.position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void run() {
			Map<String, Object> data = mApp.controller.getPuauthorData(userUuid);
			if (data != null) {
				// Only maps that carry both name and userphotoUUID are cached; otherwise the row
				// keeps the default picture, and a later getView tries again.
				if (data.containsKey("name") && data.containsKey("userphotoUUID")) {
					mItemDataMap.put(uuid, data);

					Message msg = showUserPhotoHandler.obtainMessage();
					msg.obj = this;
					msg.sendToTarget();
				}
			}
		}
	}

	class GetSeriesDataRunner implements Runnable {
		int position;
		String uuid;
		String seriesComicId;
		ViewHolder holder;

		public GetSeriesDataRunner(String uuid, String seriesComicId,
				ViewHolder holder) {
			this.uuid = uuid;
			this.seriesComicId = seriesComicId;
			this.holder = holder;
			this.position = holder.position;
		}

		@Override
		public void run() {
			SeriesComic seriesComic = mApp.controller
					.getSeriesImage(seriesComicId);
			if (seriesComic != null) {
				if (TextUtils.isEmpty(seriesComic.getObjectID())) {
					seriesComic.setObjectID(seriesComicId);
				}
				mItemDataMap.put(uuid, seriesComic);

				// Posting the runner itself lets the handler read its uuid, holder and captured
				// position.
				Message msg = showSeriesImageHandler.obtainMessage();
				msg.obj = this;
				msg.sendToTarget();
			}
		}
	}

	/**
	 * Created with the adapter on the main thread, so the image is drawn there.
	 */
	private Handler showUserPhotoHandler = new Handler() {
		public void handleMessage(Message msg) {
			GetAuthorDataRunner runner = (GetAuthorDataRunner) msg.obj;
			// Skips the draw if the row was recycled since the lookup began. Example: the lookup
			// was submitted for position 3 and the row now shows 12; since 3 != 12 nothing is
			// drawn, and position 12's own lookup fills the row.
			if (runner.position == runner.holder.position) {
				@SuppressWarnings("unchecked")
				Map<String, Object> data = (Map<String, Object>) mItemDataMap
						.get(runner.uuid);
				if (data != null) {
					// load photo
					String photoUuid = (String) data.get("userphotoUUID");
					if (!TextUtils.isEmpty(photoUuid)) {
						mApp.imageLoader.DisplayImage_UserPhoto(photoUuid,
								runner.holder.userphotoCiv, mContext);
					}
				}
			}
		}
	};

	private Handler showSeriesImageHandler = new Handler() {
		public void handleMessage(Message msg) {
			GetSeriesDataRunner runner = (GetSeriesDataRunner) msg.obj;
			// The same recycling check as for user photos, applied to series images.
			if (runner.position == runner.holder.position) {
				SeriesComic seriesComic = (SeriesComic) mItemDataMap
						.get(runner.uuid);
				if (seriesComic != null) {
					// load photo
					String seriesImageId = seriesComic.getSeriesImage();
					if (!TextUtils.isEmpty(seriesImageId)) {
						mApp.imageLoader.DisplayImage_UserPhoto(seriesImageId,
								runner.holder.userphotoCiv, mContext);
					}
				}
			}
		}
	};
}
