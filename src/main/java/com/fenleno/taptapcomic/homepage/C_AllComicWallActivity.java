/*
 * Shows the wall of all comics as a scrolling list with swipe-to-refresh and endless loading. The
 * first page comes from a background thread, either from the ALLCOMICWALL file in internal storage
 * or from the application's controller. mHandler then copies it into ShowComicList, builds the
 * adapter, stops the spinner and prefetches cover images. Scrolling near the end appends the next
 * page from the controller's wall cursor, with isLoading preventing overlapping loads. Vertical
 * drags slide the control bar and create button, which are static views of other classes, out of
 * and back into view, and pressing back twice within two seconds closes the activity.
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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_AllComicComicAdapter;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class C_AllComicWallActivity extends TapTapComicBaseActivity implements
		AbsListView.OnScrollListener {

	/**
	 * The activity itself, also used from background threads for storage access and image
	 * fetching.
	 */
	private Context mContext = this;
	private SwipeRefreshLayout laySwipe;
	private ListView mListView;
	/**
	 * The first page as loaded by the worker thread; it is replaced wholesale, and setRemoteData
	 * copies it on the main thread.
	 */
	private List<C_DataComicWall> comiclist = new ArrayList<C_DataComicWall>();
	/**
	 * Backing list of the adapter: the first page plus every page appended by load-more.
	 */
	private List<C_DataComicWall> ShowComicList = new ArrayList<C_DataComicWall>();
	private Handler m_handler = new Handler();
	private long startTime;
	/**
	 * Written by the timer task's thread and read by handler when it updates the badge.
	 */
	private int count = 0;
	/**
	 * Never reset to false in this class, so after one refresh or reLoadData every later load
	 * skips the cache.
	 */
	private boolean isRefresh;
	private C_AllComicComicAdapter adapter;
	/**
	 * Set when a load-more starts and cleared in setMoreRemoteData on the main thread, so onScroll
	 * starts at most one load at a time.
	 */
	private boolean isLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_allcomic);
		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		mListView = (ListView) findViewById(R.id.xListView);
		laySwipe = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
	}

	private void _init() {

		/**********************************************************************************
		 * Add Head image
		 **********************************************************************************/
		AbsListView.LayoutParams param = null;
		// A blank header with the control bar's height, so the first row starts below a bar of
		// that size.
		View headerView = new View(this);
		param = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, C_ComicWallFragmentTabHost.controlBar.getLayoutParams().height);
		headerView.setLayoutParams(param);
		headerView.setBackgroundColor(Color.parseColor("#ffe7e5e7"));
		mListView.addHeaderView(headerView);

		laySwipe.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light, android.R.color.holo_green_light,
				android.R.color.holo_orange_light);

		getRemoteData();
	}

	private void _listener() {
		mListView.setOnScrollListener(this);

		mListView.setOnTouchListener(new View.OnTouchListener() {
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float currentHeight = event.getY();
				// ACTION_DOWN records the start y and later moves compare against it. For example,
				// from y 400 a move to 340 (60 past the threshold of 50) hides the bars, and a
				// move to 460 shows them. The start is not updated during the move, so each later
				// move repeats the call and the animators ignore repeats while they run.
				if (action == MotionEvent.ACTION_DOWN) {
					height = currentHeight;
				} else if (action == MotionEvent.ACTION_MOVE) {
					if (height - currentHeight > 50) {
						animateHide();
					} else if ((currentHeight - height) > 50) {
						animateBack();
					}
				}
				// Returning false leaves the touch to the ListView, so scrolling still works.
				return false;
			}
		});

		laySwipe.setOnRefreshListener(onSwipeToRefresh);
	}

	private SwipeRefreshLayout.OnRefreshListener onSwipeToRefresh = new SwipeRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh() {
			laySwipe.setRefreshing(true);
			if (Utils.checkNetwork(mContext)) {
				isRefresh = true;
				((TapTapComicApplication)getApplication()).textLoader.clearTextCache();
				getRemoteData();
			} else {
				// Without a network the spinner stops after 10 ms and a toast explains why;
				// nothing is fetched.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						laySwipe.setRefreshing(false);
						Toast.makeText(mContext,
								mContext.getString(R.string.txv_NoNetwork),
								Toast.LENGTH_SHORT).show();
					}
				}, 10);
			}

		}
	};

	private void getRemoteData() {
		if (!isRefresh) {
		}
		new Thread() {
			public void run() {

				// Only this list is cleared; ShowComicList is separate, so the rows on screen stay
				// until setRemoteData runs.
				if (comiclist != null) {
					comiclist.clear();
				}

				try {
					// A normal load reads the cache first. The list comes from the controller only
					// when the cache is null or empty, and the result is written back.
					if (!isRefresh) {
						comiclist = ObjectAccess.readFromInternalStorage(
								mContext, "ALLCOMICWALL");
						if (comiclist == null || (!(comiclist.size() > 0))) {
							comiclist = ((TapTapComicApplication)getApplication()).controller
									.getAllComicWall();
							ObjectAccess.saveToInternalStorage(mContext,
									comiclist, "ALLCOMICWALL");
						} else {
							// The cached list is the first page: from the start, this fetch moves
							// the wall cursor past it, so that load-more reads the second page.
							((TapTapComicApplication)getApplication()).controller
									.clearAllComicWallCursor();
							((TapTapComicApplication)getApplication()).controller
									.getAllComicWall();
						}
					} else {
						((TapTapComicApplication)getApplication()).controller
								.clearAllComicWallCursor();
						comiclist = ((TapTapComicApplication)getApplication()).controller
								.getAllComicWall();
						ObjectAccess.saveToInternalStorage(mContext, comiclist,
								"ALLCOMICWALL");
					}
				} catch (Exception e) {
					// Removing before posting keeps at most one pending error toast. comiclist may
					// be null here, which setRemoteData tolerates.
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
					e.printStackTrace();
				}

				Message message = new Message();
				// Sent after both success and failure, so the spinner always stops and an adapter
				// is always set.
				mHandler.sendMessage(message);
			}
		}.start();

	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		};
	};

	private void setRemoteData() {
		if (ShowComicList != null) {
			ShowComicList.clear();
		}

		if (comiclist != null) {
			ShowComicList.addAll(comiclist);
		}
		// Each full load builds a new adapter over ShowComicList instead of notifying the old one.
		adapter = new C_AllComicComicAdapter(mContext, ShowComicList);
		mListView.setAdapter(adapter);
		if (mListView != null) {
			onLoad();
		}

		// Copies the list so the prefetch thread iterates a snapshot while load-more appends to
		// ShowComicList on the main thread.
		final List<C_DataComicWall> prefetchList = new ArrayList<C_DataComicWall>(ShowComicList);
		new Thread() {
			public void run() {
				for (int i = 0; i < prefetchList.size(); i++) {
					((TapTapComicApplication)getApplication()).imageLoader.fetchBitmap(
							prefetchList.get(i).getImageUUID(), mContext);
				}

			};
		}.start();

	}

	/**
	 * Asks the controller how many comics have been voted since startTime, and only wakes handler
	 * when that count is positive.
	 */
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			count = ((TapTapComicApplication)getApplication()).controller
					.getCountVoteComicWall(startTime);
			if (count > 0) {
				Message message = Message.obtain();
				handler.sendMessage(message);
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// Shows the count from the timer task as a badge on the tab host.
			C_ComicWallFragmentTabHost.numTipsTv2.setText(String.valueOf(count));
			C_ComicWallFragmentTabHost.numTipsTv2.setVisibility(View.VISIBLE);

		}
	};

	private Runnable showConnectErrorToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(mContext,
					mContext.getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};

	private Runnable displayMoreComic = new Runnable() {

		@Override
		public void run() {
			LoadMoreRemoteDataTask();
		}

	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads more once fewer than 6 rows remain after the first visible one; for example, with
		// 20 comics and firstVisibleItem at 15, 20 - 15 = 5 triggers a load. An empty list also
		// triggers it, but LoadMoreRemoteDataTask then fetches nothing.
		if (ShowComicList.size() - firstVisibleItem < 6 && !isLoading) {
			LoadMoreRemoteDataTask();

		}

		View firstView = view.getChildAt(firstVisibleItem);

		// The gap is transparent only while the list sits at its very top, and opaque once it has
		// scrolled.
		if (firstVisibleItem == 0
				&& (firstView == null || firstView.getTop() == 0)) {
			C_ComicWallFragmentTabHost.gap.setBackgroundColor(Color.parseColor("#00e7e5e7"));
		} else {
			C_ComicWallFragmentTabHost.gap.setBackgroundColor(Color.parseColor("#ffe7e5e7"));
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	private List<C_DataComicWall> moreComicResult;

	/**
	 * Fetches the next page from the controller's wall cursor. message.obj stays null when the
	 * list is empty, the result is null or the call throws, and mHandler_more still runs, so
	 * isLoading is always cleared.
	 */
	private void LoadMoreRemoteDataTask() {
		isLoading = true;

		new Thread() {
			public void run() {
				Message message = new Message();
				if (ShowComicList.size() > 0) {

					try {
						// Kept in a field so setMoreRemoteData can prefetch this page's images.
						moreComicResult = ((TapTapComicApplication)getApplication()).controller
								.getAllComicWall();
						if (moreComicResult != null) {
							message.obj = moreComicResult;
						}
					} catch (Exception e) {
					}
				}

				mHandler_more.sendMessage(message);
			}

		}.start();

	}

	Handler mHandler_more = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				// Appends on the main thread, the only place ShowComicList grows after the first
				// load.
				ShowComicList.addAll((List<C_DataComicWall>) msg.obj);
			}
			setMoreRemoteData();
		};
	};

	private void setMoreRemoteData() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		if (mListView != null) {
			onLoad();
		}

		isLoading = false;

		// Prefetches images only for the page just added, not for the whole list.
		new Thread() {
			public void run() {

				if (moreComicResult != null) {
					for (int i = 0; i < moreComicResult.size(); i++) {
						((TapTapComicApplication)getApplication()).imageLoader.fetchBitmap(
								moreComicResult.get(i).getImageUUID(), mContext);
					}
				}

			};
		}.start();

	}

	/**
	 * Stops the swipe spinner after a 10 ms delay on the main thread.
	 */
	private void onLoad() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				laySwipe.setRefreshing(false);
			}
		}, 10);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (comiclist != null) {
			comiclist.clear();
		}

		if (ShowComicList != null) {
			ShowComicList.clear();
		}

		((TapTapComicApplication)getApplication()).controller
				.clearAllComicWallCursor();
	}

	public void resetScreen() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public void reLoadData() {
		// Forces a controller fetch that bypasses the cache and restarts the cursor.
		isRefresh = true;
		getRemoteData();
	}

	public void stopTask() {
		if (adapter != null) {
			adapter.stopTask();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,getString(R.string.page_comic_wall_latest));

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,getString(R.string.page_comic_wall_latest));
	}

	private AnimatorSet mAnimatorSetBack;
	private AnimatorSet mAnimatorSetHide;
	/**
	 * Cancels a running hide and starts the slide-back only if one is not already running. The bar
	 * and button move from their current offset to 0 over 300 ms, so an interrupted hide reverses
	 * from where it stopped.
	 */
	private void animateBack() {
		if (mAnimatorSetHide != null && mAnimatorSetHide.isRunning()) {
			mAnimatorSetHide.cancel();
		}
		if (mAnimatorSetBack == null || !mAnimatorSetBack.isRunning()) {
			mAnimatorSetBack = new AnimatorSet();
			ObjectAnimator animateHeader = ObjectAnimator.ofFloat(
					C_ComicWallFragmentTabHost.controlBar,
					"translationY",
					C_ComicWallFragmentTabHost.controlBar.getTranslationY(), 0);
			ObjectAnimator animateFooter = ObjectAnimator.ofFloat(
					C_HomePageFragment.createBtn, "translationY",
					C_HomePageFragment.createBtn.getTranslationY(), 0);
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(animateHeader);
			animators.add(animateFooter);

			mAnimatorSetBack.setDuration(300);
			mAnimatorSetBack.playTogether(animators);
			mAnimatorSetBack.start();
		}
	}

	/**
	 * The bar moves up by its own height, and the button moves down by its height plus its bottom
	 * edge; for example, a height of 60 and a bottom of 1800 give a translationY of 1860, placing
	 * it below the screen.
	 */
	private void animateHide() {
		if (mAnimatorSetBack != null && mAnimatorSetBack.isRunning()) {
			mAnimatorSetBack.cancel();
		}
		if (mAnimatorSetHide == null || !mAnimatorSetHide.isRunning()) {
			mAnimatorSetHide = new AnimatorSet();
			ObjectAnimator animateHeader = ObjectAnimator.ofFloat(
					C_ComicWallFragmentTabHost.controlBar,
					"translationY",
					C_ComicWallFragmentTabHost.controlBar.getTranslationY(),
					-C_ComicWallFragmentTabHost.controlBar.getHeight());
			ObjectAnimator animateFooter = ObjectAnimator.ofFloat(
					C_HomePageFragment.createBtn, "translationY",
					C_HomePageFragment.createBtn.getTranslationY(),
					C_HomePageFragment.createBtn.getHeight()+C_HomePageFragment.createBtn.getBottom());
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(animateHeader);
			animators.add(animateFooter);

			mAnimatorSetHide.setDuration(300);
			mAnimatorSetHide.playTogether(animators);
			mAnimatorSetHide.start();
		}
	}

	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ishandled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first press, or any press more than 2000 ms after the last toast, shows a toast
			// and records the time. For example, a toast at 10000 ms followed by a press at 11500
			// (1500 ms later) finishes the activity, while a press at 12500 shows the toast again.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(mContext, R.string.txv_enter_twice_exit,
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			ishandled = true;
		}

		// Only back is consumed; every other key returns false.
		return ishandled;
	}
}
