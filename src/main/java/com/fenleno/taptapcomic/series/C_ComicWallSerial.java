/*
 * Lists serial comics from one of two catalogues, picked by the boolean "ISTRADITION" intent
 * extra. RemoteDataTask runs a worker thread that fills serialList, either from the
 * internal-storage cache or from the application controller, and also collects the advertisement
 * entries. The thread then sends an empty message to mHandler. On the main thread, setRemoteData
 * copies serialList into showserialList, sets a new adapter and stops the list's refresh
 * indicators. The isLoading flag keeps the load from onCreate and the one from pull-to-refresh
 * from overlapping.
 */
package com.fenleno.taptapcomic.series;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class C_ComicWallSerial extends TapTapComicBaseActivity implements
		XListView.IXListViewListener {
	private final static String TAG = "ComicWallSerial";
	private Context mContext = C_ComicWallSerial.this;
	private ViewGroup m_container;
	private Handler m_handler = new Handler();
	/**
	 * When false, a load reads the cache first; once onRefresh sets it, loads always go to the
	 * controller and overwrite the cache.
	 */
	private boolean isRefresh;
	private boolean isTradition;
	/**
	 * Set by RemoteDataTask before the thread starts and cleared only by setRemoteData on the main
	 * thread.
	 */
	private boolean isLoading;

	private XListView mListView;
	private MyAdapter myAdapter;
	private List<SeriesComic> serialList = new ArrayList<SeriesComic>();
	/**
	 * The list the adapter and the click listener index into, kept apart from serialList because
	 * the worker thread replaces that reference.
	 */
	private List<SeriesComic> showserialList = new ArrayList<SeriesComic>();
	private List<SeriesComic> advertises = new ArrayList<SeriesComic>();
	private ImageView[] mImageViews;
	private ImageView[] tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_comicwallserialfragment);
		// getExtras() is dereferenced directly, so the launching intent must carry extras.
		this.isTradition = getIntent().getExtras().getBoolean("ISTRADITION");
		// The load starts before mListView is assigned. Its result comes back as a main-thread
		// message, which cannot be handled until onCreate returns, so mListView is set by then.
		RemoteDataTask();

		this.mListView = (XListView) findViewById(R.id.xListView);
		mListView.setOnItemClickListener(itemListener_click);
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread. The message carries no data and only signals that the worker finished.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}
	};

	private AdapterView.OnItemClickListener itemListener_click = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position 0 is taken by the list header
			SeriesComic serialComic = showserialList.get(position - 1);
			Intent intent = new Intent(mContext,
					C_ComicWallSerialDetail.class);
			intent.putExtra("SERIALCOMICOBJ", serialComic);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

		}
	};

	Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(
					m_container.getContext(),
					m_container.getContext().getString(
							R.string.txv_connect_error), Toast.LENGTH_SHORT)
					.show();
		}
	};

	private void RemoteDataTask() {

		if (!isRefresh) {

		}
		// A second request while a load is running is dropped. For example, a pull-to-refresh
		// during the first load is ignored, and that load's onLoad call stops the spinner.
		if (isLoading) {
			return;
		}
		isLoading = true;
		Thread thread = new Thread() {
			public void run() {
				if (serialList != null) {
					serialList.clear();
				}
				if (advertises != null) {
					advertises.clear();
				}

				try {
					// First-load path: the traditional catalogue uses cache key "SERIALCOMIC_L"
					// and the other uses "SERIALCOMIC_S". A missing or empty cache falls back to
					// the controller, and the result is written back under the same key.
					if (!isRefresh) {
						if (isTradition) {
							serialList = ObjectAccess
									.readFromInternalStorage(mContext,
											"SERIALCOMIC_L", true);
							if (serialList == null || serialList.size() <= 0) {
								serialList = ((TapTapComicApplication) getApplication())
										.controller.getSeriesData(1000,
												isTradition);
								ObjectAccess
										.saveToInternalStorage(mContext,
												serialList, "SERIALCOMIC_L",
												true);
							}
						} else {
							serialList = ObjectAccess
									.readFromInternalStorage(mContext,
											"SERIALCOMIC_S", false);
							if (serialList == null || serialList.size() <= 0) {
								serialList = ((TapTapComicApplication) getApplication())
										.controller.getSeriesData(1000,
												isTradition);
								ObjectAccess
										.saveToInternalStorage(mContext,
												serialList, "SERIALCOMIC_S",
												false);
							}
						}
						
					} else {
						// Refresh path: skips the cache read and always overwrites the cached
						// list.
						serialList = ((TapTapComicApplication) getApplication())
								.controller.getSeriesData(1000,
										isTradition);
						if (isTradition) {
							ObjectAccess.saveToInternalStorage(mContext,
									serialList, "SERIALCOMIC_L", true);
						} else {
							ObjectAccess.saveToInternalStorage(mContext,
									serialList, "SERIALCOMIC_S", false);
						}
					}

					// Advertisements stay in serialList as well, so they still appear as ordinary
					// rows; advertises is an extra collection.
					if (serialList != null) {
						for (SeriesComic obj : serialList) {
							if (obj.getIsAdvertisement()) {
								advertises.add(obj);
							}
						}
					}
				} catch (Exception e) {
					// Any failure here is only printed. The message below is still sent, so
					// isLoading is cleared and the spinner stops, even if serialList is null or
					// partly filled.
					e.printStackTrace();
				}

				Message message = new Message();
				mHandler.sendMessage(message);
			}
		};
		thread.start();
	}

	private void setRemoteData() {
		isLoading = false;
		if (showserialList != null) {
			showserialList.clear();
		}
		// A null serialList after a failed fetch leaves showserialList empty, and the adapter then
		// shows no rows.
		if (serialList != null) {
			showserialList.addAll(serialList);
		}

		// Removing the callback first leaves at most one pending advertiseThread run after
		// repeated loads.
		m_handler.removeCallbacks(advertiseThread);
		m_handler.postDelayed(advertiseThread, 50);

		mListView.setPullLoadEnable(false);
		// A new adapter is set on every load instead of notifying the old one.
		myAdapter = new MyAdapter(showserialList);
		mListView.setAdapter(myAdapter);

		mListView.setXListViewListener(this);

		// onLoad stops both the refresh and load-more indicators, which ends the pull-to-refresh
		// gesture.
		if (mListView != null) {
			onLoad();
		}

	}

	Runnable advertiseThread = new Runnable() {
		public void run() {
			initViewPager();
		}
	};

	/**
	 * Allocates one ResizeImageView per advertisement into mImageViews and a tips array of the
	 * same size. For example, 3 advertisements give two arrays of length 3.
	 */
	private void initViewPager() {
		if (advertises != null) {
			mImageViews = new ImageView[advertises.size()];
			try {
				for (int i = 0; i < advertises.size(); i++) {
					ResizeImageView imageView = new ResizeImageView(this);
					mImageViews[i] = imageView;

				}
			} catch (Exception e) {
			}
			System.out.println("come here3~" + mImageViews.length);
			this.tips = new ImageView[advertises.size()];
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (serialList != null) {
			serialList.clear();
		}
		if (showserialList != null) {
			showserialList.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page names chosen here must match the ones in onPause so that each page start has
		// its end.
		if (isTradition) {
			StatService.onPageStart(this,
					getString(R.string.page_long_serial));
		} else {
			StatService.onPageStart(this,
					getString(R.string.page_short_serial));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isTradition) {
			StatService.onPageEnd(this, getString(R.string.page_long_serial));
		} else {
			StatService.onPageEnd(this, getString(R.string.page_short_serial));
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh() {
		// Without a network, isRefresh stays unchanged and only the spinner is stopped.
		if (Utils.checkNetwork(mContext)) {
			isRefresh = true;
			RemoteDataTask();
		} else {
			mListView.stopRefresh();
			Toast.makeText(
					mContext,
					mContext.getString(
							R.string.txv_NoNetwork), Toast.LENGTH_SHORT)
					.show();
		}
	}

	// 加载更多
	@Override
	public void onLoadMore() {

	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	class ViewHolder {
		private ResizeImageView background;
		private TextView author;
		private TextView theme;
		private TextView time;
		private ImageView ACG;
	}

	class MyAdapter extends BaseAdapter {
		private List<SeriesComic> comicsList;
		private LayoutInflater inflater;

		public MyAdapter(List<SeriesComic> comicsList2) {
			this.comicsList = comicsList2;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return comicsList == null ? 0 : comicsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the comic; the click listener reads showserialList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Inflates a row and caches its child views in a ViewHolder only when there is no
			// recycled view.
			if (convertView == null) {
				holder = new ViewHolder();
				inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(
						R.layout.comicwallserialfragment_item, null);
				holder.background = (ResizeImageView) convertView
						.findViewById(R.id.background_iv);
				holder.theme = (TextView) convertView
						.findViewById(R.id.theme_tv);
				holder.author = (TextView) convertView
						.findViewById(R.id.author_tv);
				holder.time = (TextView) convertView.findViewById(R.id.time_tv);
				holder.ACG = (ImageView) convertView.findViewById(R.id.acg_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SeriesComic comic = comicsList.get(position);

			((TapTapComicApplication) getApplication()).imageLoader
					.DisplayImage(comic.getSeriesImage(), holder.background,
							mContext);

			String theme = comic.getComicName();
			holder.theme.setText(theme);
			// Visibility is set in both branches because a recycled row may still show the badge
			// from an earlier comic.
			if (comic.getIsACG()) {
				holder.ACG.setVisibility(View.VISIBLE);
				holder.ACG.setBackgroundResource(R.drawable.acglogo);
			} else {
				holder.ACG.setVisibility(View.GONE);
			}
			holder.author.setText(comic.getAuthorName());
			return convertView;
		}

	}
	
}
