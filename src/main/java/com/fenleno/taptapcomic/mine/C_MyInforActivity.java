/*
 * Shows a comic wall with a follow button, either for the signed-in user (no intent extras) or for
 * another user whose id, photo and nickname come as extras. getRemoteData starts two worker
 * threads: one fetches the wall, the other asks whether the current user follows this one. Each
 * thread posts a message to mHandler, which applies the result on the main thread through
 * setRemoteData or setRemoteConcernData. Pull-to-refresh reruns that load, while pull-up waits 500
 * ms, fetches again and appends the rows through mHandler_more. The userData map is shared with
 * every adapter instance and is changed in place before notifyDataSetChanged.
 */
package com.fenleno.taptapcomic.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_ComicWallAdapter;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_MyInforActivity extends TapTapComicBaseActivity implements
		XListView.IXListViewListener, AbsListView.OnScrollListener,TapTapComicApplication.RefareshMyScreenListener {

	private final static String TAG = "MyInforActivity";
	private Context mContext = C_MyInforActivity.this;

	private LinearLayout topLl;
	private RelativeLayout titleRl;
	private ImageView imvBack;
	private TextView loginMessageTv,concernTv;
	private XListView mListView;
	private ProgressDialog mProgressDialog;
	/**
	 * isConcern mirrors the follow button: it flips at once on a tap, and otherwise it comes from
	 * the server check in getRemoteData.
	 */
	private boolean isConcern = false,isRefresh,isLoading;
	/**
	 * Replaced by a new instance on every completed load.
	 */
	private C_ComicWallAdapter adapter;
	private String userUUId, strUserPhoto, nickName;
    private boolean isNotCached;
    /**
     * True from the start of a load until its result is applied; onRefareshMyScreen reads it so
     * that it doesn't start a second load.
     */
    private boolean isTaskRunning;
    private int followerNums;
    /**
     * Set when the user taps follow during a load, so the server's follow state arriving later in
     * mHandler doesn't overwrite the choice just made; getRemoteData clears it.
     */
    private boolean concernToggled;

	/**
	 * comiclist receives the raw fetch on a worker thread, while ShowComicList is the copy handed
	 * to the adapter, so clearing comiclist for a reload doesn't empty the rows on screen.
	 */
	private List<C_DataComicWall> comiclist = new ArrayList<C_DataComicWall>();
	private List<C_DataComicWall> ShowComicList = new ArrayList<C_DataComicWall>();
	/**
	 * Main-thread handler for the delayed runnables: the load-more debounce and the error
	 * runnable.
	 */
	private Handler m_handler = new Handler();

	public static int QUERY_LIMITS_WALL_BOOK = 10;

	private boolean isOwnUser = false;
	/**
	 * Passed to each adapter; the keys written here are IsOwnUser, UserId, StrUserPhoto, NickName
	 * and FollowerNums.
	 */
	Map<String, Object> userData = new HashMap<String, Object>();
	
	/**
	 * Set only when the own user isn't registered; _init then shows the login message with an
	 * empty list and starts no fetch.
	 */
	private Boolean skipRemoteLoad = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.c_activity_myinfor);
		
		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		topLl = (LinearLayout) findViewById(R.id.top_Ll);
		titleRl = (RelativeLayout) findViewById(R.id.myinfor_title_bar);
		imvBack = (ImageView) findViewById(R.id.imvBack);
		concernTv = (TextView) findViewById(R.id.concern1_tv);
		loginMessageTv = (TextView) findViewById(R.id.login_message_tv);
		mListView = (XListView) findViewById(R.id.myinfor_xListView);
		mListView.setOnScrollListener(this);
	}

	private void _init() {

		// Extras mean another user's page was opened, so their id, photo and nickname come from
		// the intent and the login message is hidden.
		if (getIntent().getExtras() != null) {
			isOwnUser = false;
			userUUId = getIntent().getExtras().getString("userUUID");
			strUserPhoto = getIntent().getExtras().getString("strPhoto");
			nickName = getIntent().getExtras().getString("nickName");
			
			loginMessageTv.setVisibility(View.GONE);
			userData.put("IsOwnUser", isOwnUser);
			userData.put("UserId", userUUId);
			userData.put("StrUserPhoto", strUserPhoto);
			userData.put("NickName", nickName);
		} else {

			// No extras means the signed-in user's own page, so the title bar is hidden.
			isOwnUser = true;
			userData.put("IsOwnUser", isOwnUser);
			titleRl.setVisibility(View.GONE);
			// Unregistered: an adapter with a null list is set, both pull gestures are disabled
			// and no load starts here.
			if (!Utils.isRegist(this)) {
				loginMessageTv.setVisibility(View.VISIBLE);
				adapter = new C_ComicWallAdapter(mContext, null, false,userData);
				mListView.setAdapter(adapter);
				mListView.setPullLoadEnable(false);
				mListView.setPullRefreshEnable(false);
				skipRemoteLoad = true;
			} else {
				userUUId = ((TapTapComicApplication) getApplication()).controller
						.getMyUUID();
				nickName = ((TapTapComicApplication) getApplication())
						.controller.getMyDisplayName();
				strUserPhoto = ((TapTapComicApplication) getApplication()).controller
						.getUserPhoto();
				loginMessageTv.setVisibility(View.GONE);
			}

			userData.put("UserId", userUUId);
			userData.put("NickName", nickName);
			userData.put("StrUserPhoto", strUserPhoto);
		}
		
		if(!skipRemoteLoad) {
			getRemoteData();
		}
	}

	private void _listener() {
		imvBack.setOnClickListener(imvBack_click);
		concernTv.setOnClickListener(concern_click);
		((TapTapComicApplication) getApplication()).setRefareshMyScreenListener(this);
	}

	private View.OnClickListener imvBack_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	private View.OnClickListener concern_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Unregistered users get a login prompt; without network the tap does nothing.
			if (!Utils.isRegist(C_MyInforActivity.this)) {
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
			} else {
				if (Utils.checkNetwork(mContext)) {
					List<String> tags = new ArrayList<String>();
					tags.add(userUUId);
					// Marks a local toggle so that a follow state still pending from getRemoteData
					// is ignored.
					concernToggled = true;
					// Unfollowing lowers both cached counts before the server call, floored at 0:
					// e.g. a follower count of 3 becomes 2, and a missing or 0 value is stored as
					// 0.
					if (isConcern) {
						isConcern = false;
						String MyUUID = ((TapTapComicApplication)getApplication()).controller.getMyUUID();
						String cot = ((TapTapComicApplication)getApplication()).textLoader.getStringformUrl(MyUUID+"concern");
						if (cot != null && !cot.equals("0")) {
							cot = String.valueOf(Integer.valueOf(cot) - 1);
							((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(MyUUID+"concern", cot);
						}else{
							((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(MyUUID+"concern", "0");
						}
						cot = ((TapTapComicApplication)getApplication()).textLoader.getStringformUrl(userUUId+"follower");
						if (cot != null && !cot.equals("0")) {
							cot = String.valueOf(Integer.valueOf(cot) - 1);
							((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(userUUId+"follower", cot);
						}else{
							((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(userUUId+"follower", "0");
						}
						concernTv.setText(mContext.getResources().getString(
								R.string.txt_sample_concern_author));
						// The removal runs on its own thread and reports nothing back, so the
						// button and counts keep the values set above.
						delConcernTask(userUUId);
					} else {
						isConcern = true;
						String MyUUID = ((TapTapComicApplication)getApplication()).controller.getMyUUID();
						String cot = ((TapTapComicApplication)getApplication()).textLoader.getStringformUrl(MyUUID+"concern");
						// Following raises each count by one, e.g. 4 becomes 5, while a missing or
						// 0 value is stored as 1.
						if (cot != null && !cot.equals("0")) {
							cot = String.valueOf(Integer.valueOf(cot) + 1);
							((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(MyUUID+"concern", cot);
						}else{
							((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(MyUUID+"concern", "1");
						}
						cot = ((TapTapComicApplication)getApplication()).textLoader.getStringformUrl(userUUId+"follower");
						if (cot != null && !cot.equals("0")) {
							cot = String.valueOf(Integer.valueOf(cot) + 1);
							((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(userUUId+"follower", cot);
						}else{
							((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(userUUId+"follower", "1");
						}
						concernTv.setText(mContext.getResources().getString(
								R.string.txv_has_concern_author));
						addConcernTask(userUUId);
					}
					// The adapter is refreshed so it can show the new FollowerNums value, taken from the
					// follower count that the header shows and that the branch above just moved.
					followerNums = Integer.valueOf(((TapTapComicApplication)getApplication()).textLoader.getStringformUrl(userUUId+"follower"));
					userData.put("FollowerNums", followerNums);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	/**
	 * Runs the follow call off the main thread; controller exceptions are only printed.
	 */
	private void addConcernTask(final String concernUserUUID) {
		Thread thread = new Thread() {

			@Override
			public void run() {
				String ConcernUserUUID = concernUserUUID;
				try {
					((TapTapComicApplication) getApplication()).controller
							.addConcern(ConcernUserUUID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	private void delConcernTask(final String delConcernUserUUID) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				String delConcernUserUUIDCopy = delConcernUserUUID;
				try {
					((TapTapComicApplication) getApplication()).controller
							.delConcern(delConcernUserUUIDCopy);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// arg1 1 means the wall load finished with its rows in comiclist; arg1 2 carries the
			// follow state as a Boolean in obj.
			switch (msg.arg1) {
			case 1:
				setRemoteData();
				break;
			case 2:
				// Skipped when the user tapped the button meanwhile, which keeps the local choice;
				// the label is still redrawn from isConcern.
				if (!concernToggled) {
					isConcern = (Boolean) msg.obj;
				}
				setRemoteConcernData();
				break;

			}
		}
	};

	/**
	 * Both worker threads start together and may finish in either order; each result reaches the
	 * UI only through mHandler.
	 */
	private void getRemoteData() {
		isTaskRunning = true;
		concernToggled = false;
		// A pull-to-refresh shows its own indicator, so the cancelable dialog is shown only for
		// other loads.
		if (!isRefresh) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getString(R.string.dmg_downloading));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			if(!mProgressDialog.isShowing()) {
				mProgressDialog.show();
			}
		}
		((TapTapComicApplication) getApplication()).controller
				.clearMyComicWallCursor();


		// On failure the error runnable is scheduled and comiclist keeps its cleared contents;
		// message 1 is sent either way, so setRemoteData runs and isTaskRunning is reset.
		Thread thread = new Thread() {
			@Override
			public void run() {
				
				if(comiclist!=null){
					
				comiclist.clear();
				
				}

				try {
					comiclist = ((TapTapComicApplication) getApplication()).controller
							.getMyComicWall(userUUId);
				} catch (Exception e) {
					// removeCallbacks first keeps only one pending post when failures repeat.
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					e.printStackTrace();
				}
				Message message = new Message();
				message.arg1 = 1;
				mHandler.sendMessage(message);
			}
		};
		thread.start();

		// Asks the server whether the current user follows userUUId and posts the Boolean as
		// message 2.
		Thread thread1 = new Thread() {
			@Override
			public void run() {
				boolean concern = ((TapTapComicApplication) getApplication()).controller
						.getIsConcern(userUUId);
				Message message = new Message();
				message.arg1 = 2;
				message.obj = concern;
				mHandler.sendMessage(message);
			}
		};
		thread1.start();
	}

	/**
	 * Copies comiclist into the shown list and attaches a new adapter, then enables pulling and
	 * registers this as the XListView listener, so refresh and load-more work only after the first
	 * load completes.
	 */
	private void setRemoteData() {
		if(ShowComicList!=null) {
			ShowComicList.clear();
		}
		if(comiclist!=null) {
			ShowComicList.addAll(comiclist);
		}
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		
		adapter = new C_ComicWallAdapter(mContext, ShowComicList, false,userData);
		mListView.setAdapter(adapter);

		mListView.setXListViewListener(this);

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		// onLoad stops both the refresh and the load-more indicators, whichever gesture started
		// this load.
		if (mListView != null) {
			onLoad();
		}
		isTaskRunning = false;
	}

	private void setRemoteConcernData() {
		if (isConcern) {
			concernTv.setText(mContext.getResources().getString(
					R.string.txv_has_concern_author));
		} else {
			concernTv.setText(mContext.getResources().getString(
					R.string.txt_sample_concern_author));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (ShowComicList.size() > 0
				&& ShowComicList.size() > 10) {
			if (ShowComicList.size() - firstVisibleItem < 5) {
				if (!isLoading) {
				}
			}
		}
	}

	/**
	 * Runs on the main thread and appends any fetched rows to the list the current adapter already
	 * holds, so the adapter is notified rather than replaced.
	 */
	Handler mHandler_more = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null) {
				ShowComicList.addAll((List<C_DataComicWall>) msg.obj);
			}
			setMoreRemoteData();

		}
	};

	private void LoadMoreRemoteDataTask() {
		isTaskRunning = true;
		isLoading = true;

		Thread thread = new Thread() {
			@Override
			public void run() {

				List<C_DataComicWall> result = null;
				// Nothing is fetched while the list is empty, but a null result is still sent so
				// that setMoreRemoteData resets isLoading and isTaskRunning.
				if (ShowComicList.size() > 0) {
					try {
						result = ((TapTapComicApplication) getApplication()).controller
								.getMyComicWall(userUUId);
					} catch (Exception e) {
						m_handler.removeCallbacks(showConnectErrorToast);
						m_handler.postDelayed(showConnectErrorToast, 10);
						e.printStackTrace();
					}
				}

				Message message = new Message();
				message.obj = result;
				mHandler_more.sendMessage(message);

			}
		};
		thread.start();

	}

	private void setMoreRemoteData() {

		// When isNotCached is set, this pass clears it and skips both the redraw and stopping the
		// indicators.
		if (isNotCached) {
			isNotCached = false;
		} else {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			if (mListView != null) {
				onLoad();
			}
		}
		isTaskRunning = false;
		isLoading = false;
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start and end use the same page name, chosen by isOwnUser, so each onResume pairs with
		// the following onPause.
		if (isOwnUser)
			StatService.onPageStart(this,
					getString(R.string.page_my_comic_list));
		else 
			StatService.onPageStart(this,
					getString(R.string.page_user_comic_list));

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isOwnUser)
			StatService.onPageEnd(this, getString(R.string.page_my_comic_list));
		else 
			StatService.onPageEnd(this, getString(R.string.page_user_comic_list));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties both lists, closes the dialog and resets the controller's wall cursor.
		if(comiclist!=null) {
			comiclist.clear();
		}
		if(ShowComicList!=null) {
			ShowComicList.clear();
		}
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		((TapTapComicApplication) getApplication()).controller
				.clearMyComicWallCursor();
	}

	private Runnable showConnectErrorToast = new Runnable() {

		@Override
		public void run() {
		}

	};

	@Override
	public void onRefresh() {
		if (Utils.checkNetwork(mContext)) {
			// Refresh needs network and a known user id; isRefresh keeps getRemoteData from
			// showing the dialog.
			if(userUUId!=null) {
				isRefresh = true;
				((TapTapComicApplication)this.getApplication()).textLoader.clearTextCache();
				getRemoteData();
			}
		} else {
			// Offline: the refresh indicator stops at once and a toast explains why.
			mListView.stopRefresh();
			Toast.makeText(mContext, getString(R.string.txv_NoNetwork),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadMore() {
		// Debounce: calls repeated within 500 ms leave only one pending fetch.
		m_handler.removeCallbacks(displayMoreComic);
		m_handler.postDelayed(displayMoreComic, 500);

	}

	private Runnable displayMoreComic = new Runnable() {

		@Override
		public void run() {
			LoadMoreRemoteDataTask();
		}

	};

	/**
	 * page becomes the list's top margin in pixels, with both dimensions set to match parent.
	 */
	public void setMarginTop(int page) {
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParam.setMargins(0, page, 0, 0);
		mListView.setLayoutParams(layoutParam);
		mListView.invalidate();
	}

	/**
	 * Only once an adapter exists, the signed-in user's name and photo are read again into
	 * userData and the rows are redrawn.
	 */
	public void resetScreen() {
		if (adapter != null) {
			userData.put("NickName", ((TapTapComicApplication) getApplication()).controller
					.getMyDisplayName());
			userData.put("StrUserPhoto", ((TapTapComicApplication) getApplication()).controller
					.getUserPhoto());

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefareshMyScreen() {
		// Ignored while a load is running, so the application's request never starts a second pair
		// of threads.
		if(!isTaskRunning){
			getRemoteData();
		}
	}
}
