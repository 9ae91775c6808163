/*
 * Shows the followed-comics wall as a list that loads its first page from cache or network, grows
 * page by page as the user scrolls, and refreshes on swipe. RemoteDataTask and
 * LoadMoreRemoteDataTask run on worker threads and hand off to mHandler and mHandler_more. Those
 * handlers call setRemoteData and setMoreRemoteData, which update ShowComicList and the adapter on
 * the UI thread, then fetch item images in the background. Paging follows the application
 * controller's concern-wall cursor, which is cleared before a first-page fetch and in onDestroy.
 * Drags hide or restore the tab host's control bar and C_HomePageFragment's createBtn, and
 * scrolling switches the tab host's gap color.
 */
package com.fenleno.taptapcomic.homepage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_MineConcernAdapter;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class C_MineConcernActivity extends TapTapComicBaseActivity implements AbsListView.OnScrollListener {

	static public int QUERY_LIMITS_WALL_BOOK = 10;
	private Context mContext = this;
	/**
	 * When true, the next load-more result is dropped once instead of appended, and
	 * setMoreRemoteData then clears the flag.
	 */
	private boolean isNotCached;
	/**
	 * comiclist holds the latest first-page result from the worker. ShowComicList backs the
	 * adapter: it is filled by copying comiclist and extended by each load-more page.
	 */
	private List<C_DataComicWall> comiclist = new ArrayList<C_DataComicWall>();
	private List<C_DataComicWall> ShowComicList = new ArrayList<C_DataComicWall>();
	private List<C_DataComicWall> moreComicResult;
	/**
	 * Set by swipe refresh and reLoadData; while true, RemoteDataTask bypasses the cache and
	 * refetches from a cleared cursor.
	 */
	private boolean isRefresh;
	/**
	 * True from the start of a load-more until its result is applied, so onScroll runs at most one
	 * at a time.
	 */
	private boolean isLoading;
	private boolean isLoadFailed;
	private ListView mListView;
	private C_MineConcernAdapter adapter;

	private TextView noData_tv;

	/**
	 * Created on the main thread; worker threads post the connection-error toast through it.
	 */
	private Handler m_handler = new Handler();

	private SwipeRefreshLayout laySwipe;

	private AnimatorSet mAnimatorSetHide;
	private AnimatorSet mAnimatorSetBack;
	private int count = 0;
	private long startTime;

	private SwipeRefreshLayout.OnRefreshListener onSwipeToRefresh = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			laySwipe.setRefreshing(true);
			// Without a network, the spinner is stopped and a toast shown after a 10 ms delay.
			// With one, the text cache is cleared and the first page is fetched through the
			// refresh path.
			if (Utils.checkNetwork(mContext)) {
				isRefresh = true;
				((TapTapComicApplication) getApplication()).textLoader.clearTextCache();
				RemoteDataTask();
			} else {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						laySwipe.setRefreshing(false);
						Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
					}
				}, 10);
			}
		}

	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}
	};

	Handler mHandler_more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setMoreRemoteData();
		}
	};

	private Runnable showConnectErrorToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(mContext, mContext.getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
		}
	};
	private Runnable displayMoreComic = new Runnable() {
		@Override
		public void run() {
			LoadMoreRemoteDataTask();
		}
	};

	/**
	 * When run, asks the controller on the timer's thread how many items are newer than startTime.
	 * If any are, it wakes handler to show that count on the tab host's badge. It is cancelled in
	 * onDestroy.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			count = ((TapTapComicApplication) getApplication()).controller.getCountConcernComicWall(startTime);
			if (count > 0) {
				Message message = Message.obtain();
				handler.sendMessage(message);
			}
		}
	};

	/**
	 * Created on the main thread so the badge view is updated there; it reads the count field the
	 * task wrote.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			C_ComicWallFragmentTabHost.numTipsTv3.setText(String.valueOf(count));
			C_ComicWallFragmentTabHost.numTipsTv3.setVisibility(View.VISIBLE);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_mineconcern);
		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		mListView = (ListView) findViewById(R.id.xListView);
		noData_tv = (TextView) findViewById(R.id.noData_tv);
		laySwipe = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
	}

	private void _init() {
		// A blank header as tall as the tab host's control bar pads the top of the list by that
		// height. It uses the same opaque color the gap takes once the list is scrolled.
		View headerView = new View(C_MineConcernActivity.this);
		headerView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT,
				C_ComicWallFragmentTabHost.controlBar.getLayoutParams().height));
		headerView.setBackgroundColor(Color.parseColor("#ffe7e5e7"));
		mListView.addHeaderView(headerView);

		RemoteDataTask();

		laySwipe.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
				android.R.color.holo_green_light, android.R.color.holo_orange_light);
	}

	private void _listener() {
		mListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// The baseline is the ACTION_DOWN point. A move more than 50 px up from it
					// hides the bars and more than 50 px down restores them, and only while the
					// adapter holds more than one item.
					this.height = height;
					break;
				case MotionEvent.ACTION_MOVE:

					if (adapter != null && adapter.getCount() > 1) {
						if (this.height - height > 50) {
							C_MineConcernActivity.this.animateHide();
						} else if (height - this.height > 50) {
							C_MineConcernActivity.this.animateBack();
						}

					}
					break;
				}
				return false;
			}
		});
		laySwipe.setOnRefreshListener(onSwipeToRefresh);
		mListView.setOnScrollListener(this);
	}

	private void RemoteDataTask() {
		new Thread() {
			public void run() {
				// Clearing the old comiclist does not empty the screen, because setRemoteData
				// shows a copy in ShowComicList.
				if (comiclist != null) {
					comiclist.clear();
				}
				try {
					isLoadFailed = false;
					// Without isRefresh, the cached list is read first, and the list comes from
					// the network only when the cache is empty or missing. With isRefresh, the
					// cursor is cleared and the fetched list overwrites the cache.
					if (!isRefresh) {
						comiclist = (List<C_DataComicWall>) ObjectAccess.readFromInternalStorage(mContext,
								"CONCERNCOMICWALL");
						if (comiclist == null || comiclist.size() <= 0) {
							comiclist = ((TapTapComicApplication) getApplication()).controller.getConcernComicWall();
							ObjectAccess.saveToInternalStorage(mContext, comiclist, "CONCERNCOMICWALL");
						} else {
							// The cached list is the first page: from the start, this fetch moves
							// the feed cursor past it, so that load-more reads the second page.
							((TapTapComicApplication) getApplication()).controller.clearConcernComicWallCursor();
							((TapTapComicApplication) getApplication()).controller.getConcernComicWall();
						}
					} else {
						((TapTapComicApplication) getApplication()).controller.clearConcernComicWallCursor();
						comiclist = ((TapTapComicApplication) getApplication()).controller.getConcernComicWall();
						ObjectAccess.saveToInternalStorage(mContext, comiclist, "CONCERNCOMICWALL");
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On failure, the error toast is posted to the main thread and the message
					// below is still sent, so setRemoteData runs and stops the spinner.
					isLoadFailed = true;
					m_handler.post(showConnectErrorToast);
				}
				Message message = new Message();
				mHandler.sendMessage(message);
			}
		}.start();
	}

	/***
	 * 把网络获取的数据填充到页面
	 */
	private void setRemoteData() {
		if (ShowComicList != null) {
			ShowComicList.clear();
		}
		if (comiclist != null) {
			ShowComicList.addAll(comiclist);
		}
		// A new adapter is set on each first-page load, so the list shows only the new data.
		adapter = new C_MineConcernAdapter(mContext, ShowComicList, true, false);
		mListView.setAdapter(adapter);
		if (mListView != null) {
			onLoad();
		}
		// An empty list shows the no-data text and disables swipe-to-refresh unless the load failed.
		if (ShowComicList.size() <= 0) {
			noData_tv.setVisibility(View.VISIBLE);

			laySwipe.setEnabled(isLoadFailed);
		} else {
			noData_tv.setVisibility(View.GONE);

			laySwipe.setEnabled(true);
		}
		// The image fetch iterates a snapshot, because load-more appends to ShowComicList on the
		// UI thread while this worker runs.
		final List<C_DataComicWall> prefetchList = new ArrayList<C_DataComicWall>(ShowComicList);
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < prefetchList.size(); i++) {
					((TapTapComicApplication) getApplication()).imageLoader.fetchBitmap(
							prefetchList.get(i).getImageUUID(), mContext);
				}
			}
		}.start();
	}

	/***
	 * 加载更多数据
	 */
	private void LoadMoreRemoteDataTask() {
		// Set on the calling thread before the worker starts, so onScroll callbacks in the
		// meantime do not start a second load.
		isLoading = true;
		new Thread() {
			public void run() {
				// Reset so that a failed fetch, or one skipped because nothing is shown yet,
				// appends nothing. Without a cursor clear, each call continues from the
				// controller's cursor and returns the following page.
				moreComicResult = null;
				if (ShowComicList.size() > 0) {
					try {
						moreComicResult = ((TapTapComicApplication) getApplication()).controller.getConcernComicWall();
					} catch (Exception e) {
						m_handler.post(showConnectErrorToast);
					}
				}
				Message message = new Message();
				mHandler_more.sendMessage(message);
			}
		}.start();
	}

	/***
	 * 把网络获取的更多数据填充到页面
	 */
	private void setMoreRemoteData() {
		if (isNotCached) {
			isNotCached = false;
		} else {
			// The page is appended to the current list, so the adapter only needs a data-change
			// notification rather than a new instance.
			if (moreComicResult != null) {
				ShowComicList.addAll(moreComicResult);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			if (mListView != null) {
				onLoad();
			}

		}
		// Cleared even when the result was null or dropped, so the next scroll near the end can
		// try again.
		isLoading = false;
		// Captured before the worker starts because a later load-more replaces moreComicResult.
		final List<C_DataComicWall> fetched = moreComicResult;
		new Thread() {
			@Override
			public void run() {
				if (fetched != null) {
					for (int i = 0; i < fetched.size(); i++) {
						((TapTapComicApplication) getApplication()).imageLoader.fetchBitmap(fetched.get(i)
								.getImageUUID(), mContext);
					}
				}
			}
		}.start();
	}

	protected void onResume() {
		super.onResume();

		// The start and end reported in onResume and onPause bound each visible period under the
		// follow-wall page name.
		StatService.onPageStart(C_MineConcernActivity.this, getString(R.string.page_comic_wall_follow));
	};

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPageEnd(C_MineConcernActivity.this, getString(R.string.page_comic_wall_follow));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer task is cancelled and the controller's cursor cleared, so a later instance
		// starts paging from the first page.
		if (task != null) {
			task.cancel();
		}
		((TapTapComicApplication) getApplication()).controller.clearConcernComicWallCursor();
	}

	private void onLoad() {
		// Stops the swipe spinner 10 ms later through a handler on the calling thread, which is
		// the UI thread for both callers here.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				laySwipe.setRefreshing(false);
			}
		}, 10);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads the next page when fewer than 5 shown items remain past the first visible
		// position; for example, 10 items with position 6 first gives 4. An empty list gives 0, so
		// the task starts but its worker skips the fetch.
		if (ShowComicList.size() - firstVisibleItem < 5 && !isLoading) {
			LoadMoreRemoteDataTask();
		}
		View firstView = view.getChildAt(firstVisibleItem);
		// At the very top, with the first child flush against the list's top, the gap gets the
		// same color with zero alpha and so is transparent. Once the list is scrolled, it turns
		// opaque.
		if (firstVisibleItem == 0 && (firstView == null || firstView.getTop() == 0)) {
			C_ComicWallFragmentTabHost.gap.setBackgroundColor(Color.parseColor("#00e7e5e7"));
		} else {
			C_ComicWallFragmentTabHost.gap.setBackgroundColor(Color.parseColor("#ffe7e5e7"));
		}
	}

	/***
	 * 刷新列表显示
	 */
	public void resetScreen() {
		// Redraws the adapter's current data without fetching anything.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/***
	 * 重新加载数据
	 */
	public void reLoadData() {
		// Takes the same path as a swipe refresh but leaves the text cache and the spinner alone.
		isRefresh = true;
		RemoteDataTask();
	}

	private void animateBack() {
		// Cancels a running hide and, unless a return is already running, slides the control bar
		// and createBtn back to translationY 0 together over 300 ms.
		if (mAnimatorSetHide != null && mAnimatorSetHide.isRunning()) {
			mAnimatorSetHide.cancel();
		}
		if (mAnimatorSetBack == null || !mAnimatorSetBack.isRunning()) {
			mAnimatorSetBack = new AnimatorSet();
			ObjectAnimator animateHeader = ObjectAnimator.ofFloat(C_ComicWallFragmentTabHost.controlBar, "translationY",
					C_ComicWallFragmentTabHost.controlBar.getTranslationY(), 0);
			ObjectAnimator animateFooter = ObjectAnimator.ofFloat(C_HomePageFragment.createBtn, "translationY",
					C_HomePageFragment.createBtn.getTranslationY(), 0);
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(animateHeader);
			animators.add(animateFooter);
			mAnimatorSetBack.setDuration(300);
			mAnimatorSetBack.playTogether(animators);
			mAnimatorSetBack.start();
		}
	}

	private void animateHide() {
		// Cancels a running return. The control bar moves up by its own height while createBtn
		// moves down by its height plus its bottom coordinate, and a new hide starts only when
		// none is running.
		if (mAnimatorSetBack != null && mAnimatorSetBack.isRunning()) {
			mAnimatorSetBack.cancel();
		}
		if (mAnimatorSetHide == null || !mAnimatorSetHide.isRunning()) {
			mAnimatorSetHide = new AnimatorSet();
			ObjectAnimator animateHeader = ObjectAnimator.ofFloat(C_ComicWallFragmentTabHost.controlBar, "translationY",
					C_ComicWallFragmentTabHost.controlBar.getTranslationY(),
					-C_ComicWallFragmentTabHost.controlBar.getHeight());
			ObjectAnimator animateFooter = ObjectAnimator.ofFloat(C_HomePageFragment.createBtn, "translationY",
					C_HomePageFragment.createBtn.getTranslationY(),
					C_HomePageFragment.createBtn.getHeight() + C_HomePageFragment.createBtn.getBottom());
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(animateHeader);
			animators.add(animateFooter);
			mAnimatorSetHide.setDuration(300);
			mAnimatorSetHide.playTogether(animators);
			mAnimatorSetHide.start();
		}
	}

	/**
	 * The starting 0 makes the first back press always show the exit toast. A second press within
	 * 2000 ms finishes the activity, and other keys return false.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(mContext, R.string.txv_enter_twice_exit, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			handled = true;
		}
		return handled;
	}
}
