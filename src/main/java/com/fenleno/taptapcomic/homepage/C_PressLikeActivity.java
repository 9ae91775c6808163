/*
 * Shows the press-like comic wall as a paged list with pull-to-refresh, load-more on scroll, and a
 * control bar that hides while the list is dragged. RemoteDataTask fills comiclist on a worker
 * thread and signals mHandler, whose setRemoteData copies it into ShowComicList and rebuilds the
 * adapter. onScroll starts LoadMoreRemoteDataTask, which fills moreComicResult and signals
 * mHandler_more so that the page is appended. Both paths read pages through the application
 * controller's press-like wall cursor, which onDestroy clears. Touch moves drive paired hide and
 * show animations of views owned by C_ComicWallFragmentTabHost and C_HomePageFragment.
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
import com.fenleno.taptapcomic.adapter.C_PrseeLikeAdapter;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞墙
 */
public class C_PressLikeActivity extends TapTapComicBaseActivity implements
		AbsListView.OnScrollListener {
	private Context mContext = C_PressLikeActivity.this;
	private ListView mListView;
	/**
	 * Latest full result of RemoteDataTask, written on its worker thread and copied into
	 * ShowComicList on the UI thread; it may be replaced by the list read from storage or the
	 * controller, so it is not always the instance created here.
	 */
	private List<C_DataComicWall> comiclist = new ArrayList<C_DataComicWall>();
	/**
	 * Backing list of the adapter: setRemoteData replaces its contents and setMoreRemoteData
	 * appends pages to it, both on the UI thread.
	 */
	private List<C_DataComicWall> ShowComicList = new ArrayList<C_DataComicWall>();
	/**
	 * Page from the latest load-more; null when nothing was fetched, the fetch failed or the list
	 * was empty.
	 */
	private List<C_DataComicWall> moreComicResult;
	private SwipeRefreshLayout laySwipe; // 下拉刷新
	private Handler m_handler = new Handler();
	private C_PrseeLikeAdapter adapter;
	/**
	 * Selects the network path in RemoteDataTask; pull-to-refresh and reLoadData set it and this
	 * class never resets it, so once set, every later RemoteDataTask refetches.
	 */
	private boolean isRefresh;
	private AnimatorSet mAnimatorSetHide;
	private AnimatorSet mAnimatorSetBack;
	/**
	 * True from the start of LoadMoreRemoteDataTask until setMoreRemoteData has appended, so
	 * onScroll starts at most one load-more at a time.
	 */
	private boolean isLoading;
	private SwipeRefreshLayout.OnRefreshListener onSwipeToRefresh = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			laySwipe.setRefreshing(true);
			if (Utils.checkNetwork(mContext)) {
				isRefresh = true;
				((TapTapComicApplication) getApplication()).textLoader
						.clearTextCache();
				RemoteDataTask();
			} else {
				// Offline: no data is touched; a 10 ms delayed post stops the spinner started
				// above and shows the no-network toast.
				new Handler().postDelayed(new Runnable() {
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

	/**
	 * Created on the UI thread with the activity, so setRemoteData runs there even though a worker
	 * thread sends the message.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}

	};
	/**
	 * Same as mHandler, for the load-more path.
	 */
	private Handler mHandler_more = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setMoreRemoteData();
		}

	};

	/**
	 * Posted through m_handler so that worker threads can show the connection-error toast on the
	 * UI thread.
	 */
	private Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					mContext.getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_presslike);
		_findViewById();
		_init();
		_listener();
	}

	/**
	 * 1. findViewById
	 */
	private void _findViewById() {
		mListView = (ListView) findViewById(R.id.xListView);
		laySwipe = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
	}

	/**
	 * 2. 初始化控件
	 */
	private void _init() {
		// Spacer header as tall as the control bar's layout height, so the first row starts below
		// the space the bar takes; its opaque color matches the gap color set in onScroll.
		View headerView = new View(this);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				C_ComicWallFragmentTabHost.controlBar.getLayoutParams().height);
		headerView.setLayoutParams(params);
		headerView.setBackgroundColor(Color.parseColor("#ffe7e5e7"));
		mListView.addHeaderView(headerView);
		// First load runs with isRefresh false, so the stored list is used when there is one.
		RemoteDataTask();
		laySwipe.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light);
	}

	private void _listener() {
		mListView.setOnTouchListener(new View.OnTouchListener() {
			// Y of the last ACTION_DOWN; each MOVE is compared with it, so the direction is
			// measured from where the touch started, not from the previous move.
			float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float moveHeight = event.getY();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					height = moveHeight;
					break;
				// Example: DOWN at y=400 and MOVE to y=340 gives 60 > 50, so the bars hide; MOVE
				// to y=470 gives 70, so they come back; within 50 px nothing happens.
				case MotionEvent.ACTION_MOVE:
					// 移动超过50像素才触发动画
					if (height - moveHeight > 50) {
						// 向上滑动
						animateHide();
					} else if (moveHeight - height > 50) {
						// 向下滑动
						animateBack();
					}
					break;

				default:
					break;
				}
				// Returning false leaves the event to the ListView, so scrolling and the refresh
				// gesture still work.
				return false;

			}
		});
		mListView.setOnScrollListener(this);
		laySwipe.setOnRefreshListener(onSwipeToRefresh);
	}

	/**
	 * With isRefresh false the cached "PRESSLIKECOMICWALL" list is shown, and the list comes from
	 * the network only when the cache is missing or empty. With isRefresh true the cursor is
	 * cleared first, then the list is fetched and the cache is overwritten.
	 */
	private void RemoteDataTask() {
		if (!isRefresh) {
		}
		new Thread() {
			@Override
			public void run() {
				// Snapshot taken before the clear, so a failed fetch can fall back to the rows it
				// held before.
				List<C_DataComicWall> previous = comiclist == null ? null
						: new ArrayList<C_DataComicWall>(comiclist);
				if (comiclist != null)
					comiclist.clear();
				try {
					if (!isRefresh) {
						comiclist = ObjectAccess
								.readFromInternalStorage(mContext,
										"PRESSLIKECOMICWALL");
						if (comiclist == null || comiclist.size() <= 0) {
							comiclist = ((TapTapComicApplication) getApplication()).controller
									.getPressLikeComicWall();
							ObjectAccess.saveToInternalStorage(mContext,
									comiclist, "PRESSLIKECOMICWALL");
						} else {
							// The cached list is the first page: from the start, this fetch moves
							// the wall cursor past it, so that load-more reads the second page.
							((TapTapComicApplication) getApplication()).controller
									.clearPressLikeComicWallCursor();
							((TapTapComicApplication) getApplication()).controller
									.getPressLikeComicWall();
						}
					} else {
						((TapTapComicApplication) getApplication()).controller
								.clearPressLikeComicWallCursor();
						comiclist = ((TapTapComicApplication) getApplication()).controller
								.getPressLikeComicWall();
						ObjectAccess.saveToInternalStorage(mContext, comiclist,
								"PRESSLIKECOMICWALL");
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Falls back to the snapshot only when no rows were obtained; a list already
					// read before the failure is kept.
					if (comiclist == null || comiclist.isEmpty())
						comiclist = previous;
					m_handler.post(showConnectErrorToast);
				}

				// Sent after success and failure alike, so setRemoteData always runs and stops the
				// refresh spinner.
				Message message = new Message();
				mHandler.sendMessage(message);
			}
		}.start();
	}

	private void setRemoteData() {

		// --------更新数据--------
		if (ShowComicList != null)
			ShowComicList.clear();
		if (comiclist != null)
			ShowComicList.addAll(comiclist);
		// A new adapter is built over ShowComicList on every full load, while load-more keeps the
		// adapter and only notifies it.
		adapter = new C_PrseeLikeAdapter(mContext, ShowComicList);
		mListView.setAdapter(adapter);
		if (mListView != null) {
			onLoad();
		}

		// Copy, so the prefetch thread walks a fixed list while the UI thread may later clear or
		// append to ShowComicList.
		final List<C_DataComicWall> prefetchList = new ArrayList<C_DataComicWall>(ShowComicList);
		new Thread() {
			public void run() {
				for (int i = 0; i < prefetchList.size(); i++) {// 异步拉取图片
					((TapTapComicApplication) getApplication()).imageLoader
							.fetchBitmap(prefetchList.get(i).getImageUUID(),
									mContext);
				}
			};
		}.start();

	}

	private void LoadMoreRemoteDataTask() {
		isLoading = true;
		new Thread() {
			public void run() {
				moreComicResult = null;
				// With no rows shown nothing is fetched, but the message is still sent so that
				// isLoading is cleared.
				if (ShowComicList.size() > 0) {
					try {
						// No cursor clear here, unlike the refresh path, so the controller's
						// current cursor position decides which page comes back.
						moreComicResult = ((TapTapComicApplication) getApplication()).controller
								.getPressLikeComicWall();
					} catch (Exception e) {
						m_handler.post(showConnectErrorToast);
					}
				}
				Message message = new Message();
				mHandler_more.sendMessage(message);
			};
		}.start();

	}

	/**
	 * 加载更多后，更新ListView数据
	 */
	private void setMoreRemoteData() {
		// Rows fetched by LoadMoreRemoteDataTask are appended here and appear after this notify.
		// isLoading is cleared afterwards so the next scroll may load again.
		if (moreComicResult != null)
			ShowComicList.addAll(moreComicResult);
		if (adapter != null)
			adapter.notifyDataSetChanged();
		if (mListView != null) {
			onLoad();
		}
		isLoading = false;

		// Captured in a local because the next load-more resets moreComicResult to null.
		final List<C_DataComicWall> fetched = moreComicResult;
		new Thread() {
			public void run() {
				if (fetched != null) {
					for (int i = 0; i < fetched.size(); i++) {// 异步拉取图片
						((TapTapComicApplication) getApplication()).imageLoader
								.fetchBitmap(fetched.get(i)
										.getImageUUID(), mContext);
					}
				}

			};
		}.start();

	}

	/**
	 * Load-more starts when fewer than 6 rows lie past the first visible position: with 20 rows
	 * and firstVisibleItem 15, 20-15=5 < 6. firstVisibleItem counts the header view, and an empty
	 * list also passes the test, in which case LoadMoreRemoteDataTask fetches nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 剩余不足6项时开始加载更多
		if ((ShowComicList.size() - firstVisibleItem < 6) && !isLoading) {
			LoadMoreRemoteDataTask();
		}

		View firstView = view.getChildAt(firstVisibleItem);
		// firstView is read only when firstVisibleItem is 0, where child 0 is the header. At the
		// very top the gap turns transparent (alpha 00); any scroll makes it opaque in the
		// header's color.
		if (firstVisibleItem == 0
				&& (firstView == null || firstView.getTop() == 0)) {
			C_ComicWallFragmentTabHost.gap.setBackgroundColor(Color
					.parseColor("#00e7e5e7"));
		} else {
			C_ComicWallFragmentTabHost.gap.setBackgroundColor(Color
					.parseColor("#ffe7e5e7"));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {

	}

	private void onLoad() {

		// Stops the spinner through a 10 ms post rather than at once.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				laySwipe.setRefreshing(false);
			}
		}, 10);

	}

	/**
	 * Also clears the controller's press-like cursor, which both load paths move forward.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (comiclist != null)
			comiclist.clear();
		if (ShowComicList != null)
			ShowComicList.clear();
		((TapTapComicApplication) getApplication()).controller
				.clearPressLikeComicWallCursor();
	}

	/**
	 * 刷新列表显示
	 */
	public void resetScreen() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 重新加载数据
	 */
	public void reLoadData() {
		// Forces the network path of RemoteDataTask, which clears the cursor and overwrites the
		// stored list.
		isRefresh = true;
		RemoteDataTask();
	}

	/**
	 * 关闭异步线程
	 * 
	 */
	public void stopTask() {
		if (adapter != null) {
			adapter.stopTask();
		}
	}

	// 页面统计
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,
				getString(R.string.page_comic_wall_press_like));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,
				getString(R.string.page_comic_wall_press_like));
	}

	/**
	 * 恢复动画
	 * 
	 */
	private void animateBack() {
		// The opposite set is cancelled first so the two never run together, and a set already
		// running is left alone so repeated MOVE events do not restart it.
		if (mAnimatorSetHide != null && mAnimatorSetHide.isRunning()) {
			mAnimatorSetHide.cancel();
		}
		if (mAnimatorSetBack == null || !mAnimatorSetBack.isRunning()) {
			mAnimatorSetBack = new AnimatorSet();
			ObjectAnimator animateControlBack = ObjectAnimator.ofFloat(
					C_ComicWallFragmentTabHost.controlBar, "translationY",
					C_ComicWallFragmentTabHost.controlBar.getTranslationY(), 0);
			ObjectAnimator animateCreateBtnBack = ObjectAnimator.ofFloat(
					C_HomePageFragment.createBtn, "translationY",
					C_HomePageFragment.createBtn.getTranslationY(), 0);
			ArrayList<Animator> animatorList = new ArrayList<Animator>();
			animatorList.add(animateControlBack);
			animatorList.add(animateCreateBtnBack);
			mAnimatorSetBack.setDuration(300);
			mAnimatorSetBack.playTogether(animatorList);
			mAnimatorSetBack.start();
		}
	}

	/**
	 * 隐藏动画
	 * 
	 */
	private void animateHide() {
		if (mAnimatorSetBack != null && mAnimatorSetBack.isRunning()) {
			mAnimatorSetBack.cancel();
		}
		if (mAnimatorSetHide == null || !mAnimatorSetHide.isRunning()) {
			// Both animations start from each view's current translationY, so after a cancelled
			// animateBack the views continue from where they stopped.
			mAnimatorSetHide = new AnimatorSet();
			// 控制条向上移动自身高度出界
			ObjectAnimator animateControlHide = ObjectAnimator.ofFloat(
					C_ComicWallFragmentTabHost.controlBar, "translationY",
					C_ComicWallFragmentTabHost.controlBar.getTranslationY(),
					-C_ComicWallFragmentTabHost.controlBar.getHeight());
			// 创建按钮向下移出屏幕
			ObjectAnimator animateCreateBtnHide = ObjectAnimator.ofFloat(
					C_HomePageFragment.createBtn,
					"translationY",
					C_HomePageFragment.createBtn.getTranslationY(),
					C_HomePageFragment.createBtn.getHeight()
							+ C_HomePageFragment.createBtn.getBottom());
			ArrayList<Animator> animatorList = new ArrayList<Animator>();
			animatorList.add(animateControlHide);
			animatorList.add(animateCreateBtnHide);
			mAnimatorSetHide.setDuration(300);
			mAnimatorSetHide.playTogether(animatorList);
			mAnimatorSetHide.start();
		}
	}

	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) { // 连点两次退出
			// Example: a press at t shows the toast; a press at t+1500 finishes; one at t+2500
			// shows the toast again and restarts the window.
			if(System.currentTimeMillis() - exitTime > 2000) {
				Toast.makeText(mContext, R.string.txv_enter_twice_exit, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			}else {
				finish();
			}
			// Back is consumed either way; other keys return false without calling super.
			ret = true;
		}
		return ret;
	}
}
