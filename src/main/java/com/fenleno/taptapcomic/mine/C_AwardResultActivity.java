/*
 * Lists the awards the user has won and tracks progress toward the next follow-count prize.
 * Unregistered users get no list, only a fixed reminder count of 10 or an activity-ended text. For
 * registered users, GetData fetches the award history on a worker thread and posts message 1, so
 * dataHandler rebinds the list on the main thread. When enabled, DoingType counts follows minus
 * unfollows since AppConfig.activityTime and posts message 2 with the remaining count. Tapping a
 * row's status marks it claimed locally, uploads that state on another thread and opens
 * C_AwardResultDetailActivity with the award's accounts and passwords.
 */
package com.fenleno.taptapcomic.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.C_AwardItem;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/** 领奖结果页面 **/
public class C_AwardResultActivity extends TapTapComicBaseActivity {
	private Context mContext = this;
	private ImageView backIv;// 返回
	private ListView mListView;
	private MyAdapter adapter;
	private ProgressDialog mProgressDialog;// 加载进度条
	/**
	 * GetData swaps in a new list object. The adapter keeps the old reference, so dataHandler
	 * builds a fresh adapter on message 1.
	 */
	private List<C_AwardItem> datas = new ArrayList<C_AwardItem>();
	private TextView countTv;
	private String myuuid;
	// 怎么才能获得奖
	private int remindCount;// 还剩多少条关注可以获得奖励
	/**
	 * Net follow count (follows minus unfollows), never below zero. It is written on the DoingType
	 * thread and read by dataHandler.
	 */
	int mConcern;
	/**
	 * Follow-count thresholds taken from AppConfig.concernCount. The first entry above mConcern
	 * sets remindCount.
	 */
	Integer[] array;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_awardresult);
		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		backIv = (ImageView) findViewById(R.id.imvBack);
		countTv = (TextView) findViewById(R.id.getaward_tv);
		mListView = (ListView) findViewById(R.id.listview);
	}

	private void _init() {
		initDialog();
		// Without registration no history is fetched. While the follow activity runs, the reminder
		// uses a fixed count of 10.
		if (!Utils.isRegist(mContext)) {
			mListView.setVisibility(View.GONE);
			countTv.setText(AppConfig.isAddConcernActivityOngoing ? String
					.format(getString(R.string.remind_count), 10)
					: getString(R.string.add_concern_activity_end));
			countTv.setVisibility(View.VISIBLE);
		} else {
			myuuid = ((TapTapComicApplication) getApplication()).controller
					.getMyUUID();
			// An adapter over the still-empty list is set at once, so the list is bound before
			// GetData returns.
			adapter = new MyAdapter(datas);
			mListView.setAdapter(adapter);
			GetData();
			if (AppConfig.isShowConcernAcitivty) {
				DoingType();
			}
		}
	}

	private void _listener() {
		backIv.setOnClickListener(back_listener);
	}

	private OnClickListener back_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			C_AwardResultActivity.this.finish();
		}
	};

	class ViewHolder {
		TextView contentTv;
		TextView timeTv;
		TextView statusTv;
	}

	class MyAdapter extends BaseAdapter {
		private List<C_AwardItem> itmes;
		private LayoutInflater inflater;

		public MyAdapter(List<C_AwardItem> datas) {
			this.itmes = datas;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return itmes == null ? 0 : itmes.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.c_activity_awardresult_item, null);
				holder = new ViewHolder();
				holder.timeTv = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder.contentTv = (TextView) convertView
						.findViewById(R.id.content_tv);
				holder.statusTv = (TextView) convertView
						.findViewById(R.id.status_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			C_AwardItem data = itmes.get(position);
			String time = data.getTime();
			time = time.substring(0, 4) + "/" + time.substring(4, 6) + "/"
					+ time.substring(6, 8);
			holder.timeTv.setText(time);
			holder.contentTv.setText(data.getContent());
			if (!data.getStatus()) {
				// 未领取礼物
				holder.statusTv.setText(getString(R.string.get_gift));
				holder.statusTv.setBackgroundResource(R.drawable.btn_getaward);
			} else {
				// 已经领取了礼物
				holder.statusTv.setText(getString(R.string.watch_right));
				holder.statusTv.setBackgroundResource(R.drawable.getawardview);
			}
			holder.statusTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The award is read again at click time from the adapter's list, using the
					// position captured when the row was bound.
					final C_AwardItem data = itmes.get(position);
					final String[] numstrs = data.getAccount();
					final String[] pwdstrs = data.getPassword();
					// Only the first tap on an unclaimed award flips it to claimed and uploads the
					// change. Later taps just reopen the details.
					if (!data.getStatus()) {
						data.setStatus(true);// 修改LIST状态
						datas.set(position, data);
						new Thread(new Runnable() {
							@Override
							public void run() {
								((TapTapComicApplication) getApplication()).controller
										.uploadGiftStatus(myuuid,
												data.getUuid());
							}
						}).start();
					}

					Intent intent = new Intent(mContext,
							C_AwardResultDetailActivity.class);
					intent.putExtra("number", numstrs);
					intent.putExtra("password", pwdstrs);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return from the detail screen, so a just-claimed award shows its
		// claimed style. The adapter is null for unregistered users.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void GetData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread, so the list is handed over through dataHandler instead
				// of touching the views here.
				datas = ((TapTapComicApplication) getApplication()).controller
						.getAwardHistory(myuuid);
				Message message = Message.obtain();
				message.what = 1;
				dataHandler.sendMessage(message);
			}
		}).start();
	}

	private void DoingType() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 获取活动的时间
				long time = Utils.GetMilliSecondFromDate(
						AppConfig.activityTime, "yyyy/MM/dd");
				int concern;
				int deconcern;
				// Each query is preceded by resetting the controller's cursor and total. Locking
				// the controller keeps both reset-and-query pairs from interleaving with other
				// code that locks it.
				synchronized (((TapTapComicApplication) getApplication()).controller) {
				((TapTapComicApplication) getApplication()).controller.doingTypeCursor = "";// 清空数据
				((TapTapComicApplication) getApplication()).controller.totleCount = 0;
				concern = ((TapTapComicApplication) getApplication()).controller
						.getTypeFromUseringdoings(myuuid, "concern", time);

				((TapTapComicApplication) getApplication()).controller.doingTypeCursor = "";// 清空数据
				((TapTapComicApplication) getApplication()).controller.totleCount = 0;
				deconcern = ((TapTapComicApplication) getApplication()).controller
						.getTypeFromUseringdoings(myuuid, "deconcern", time);
				}
				// Clamped at zero: 2 follows and 5 unfollows give 0, not -3.
				mConcern = concern - deconcern;
				if (mConcern < 0) {
					mConcern = 0;
				}
				array = AppConfig.concernCount;
				// The length check short-circuits, so array[array.length - 1] is never read when
				// the array is empty. A message is sent only when there is at most one threshold
				// or the last threshold is still above mConcern.
				if (array.length <= 1
						|| !(array[array.length - 1].equals(mConcern) || array[array.length - 1] < mConcern)) {
					for (int i = 0; i < array.length; i++) {
						// Picks the first threshold above mConcern. With thresholds 5, 10 and 20
						// and mConcern 7, 5 is skipped and remindCount becomes 3. If no threshold
						// is above, remindCount keeps its last value, which is 0 at first.
						if (array[i] - mConcern > 0) {
							remindCount = array[i] - mConcern;
							break;
						}
					}
					Message message = Message.obtain();
					message.what = 2;
					dataHandler.sendMessage(message);
				}
			}
		}).start();
	}

	Handler dataHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				adapter = new MyAdapter(datas);
				mListView.setAdapter(adapter);
				// The heading appears only when at least one award was returned.
				if (datas.size() != 0) {
					countTv.setVisibility(View.VISIBLE);
					countTv.setText(getString(R.string.award_foryou));
				}
				break;
			case 2:
				if (array.length > 1
						&& (array[array.length - 1].equals(mConcern)
						|| array[array.length - 1] < mConcern)) {
					countTv.setText(getString(R.string.remind_over));
				} else {
					// While the activity runs, the text shows the remindCount computed on the
					// worker thread; otherwise it shows the ended text.
					countTv.setText(AppConfig.isAddConcernActivityOngoing ? String
							.format(getString(R.string.remind_count),
									remindCount)
							: getString(R.string.add_concern_activity_end));
				}
				countTv.setVisibility(View.VISIBLE);
			}
		}
	};

	private void initDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getString(R.string.dlg_Wait));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
		}
	}

	private void showDialog() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
