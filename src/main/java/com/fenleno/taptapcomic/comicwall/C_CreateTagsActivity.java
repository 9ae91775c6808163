/*
 * Lists popular comics for a tag passed in the intent, fetched in pages of 15 on background
 * threads. The "tag" extra is sent in the query and "d_tag" is shown as the title. RemoteDataTask
 * asks for offset 0 and sets arg1 to 1 so mHandler replaces the list, while LoadMoreRemoteDataTask
 * asks from the current list size with arg1 left at 0 so the results are appended. mHandler runs
 * on the main thread: it dismisses the progress dialog, updates ShowComicList and the adapter, and
 * stops the XListView's refresh and load-more indicators. Pull-to-refresh first empties the
 * application's text cache, and load-more is delayed 500 ms through m_handler.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_ComicWallAdapter;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class C_CreateTagsActivity extends TapTapComicBaseActivity implements XListView.IXListViewListener {
	private Context mContext = this;
	private XListView mListView;
	private ImageView imvBack;
	private C_ComicWallAdapter adapter;
	private List<C_DataComicWall> comiclist = new ArrayList<C_DataComicWall>();
	private List<C_DataComicWall> ShowComicList = new ArrayList<C_DataComicWall>();
	/**
	 * Used only to delay and cancel the displayMoreComic runnable; network results go through
	 * mHandler instead.
	 */
	private Handler m_handler = new Handler();
	
	private ProgressDialog mProgressDialog;
	private String tag;
	private boolean isRefresh = false;
	private boolean isNotCached;
	private TextView titleTv;
	private String dtag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_tagcomic);
		_findViewById();
		_init();
		_listener();
	}
	private void _findViewById(){
		imvBack = (ImageView) findViewById(R.id.imvBack);
		titleTv = (TextView) findViewById(R.id.title_tv);
		mListView = (XListView) findViewById(R.id.createcomicrank_ls);
	}
	private void _init(){
		// The dialog is created and shown before the first fetch, and mHandler dismisses it when
		// the result arrives.
		initDialog();
		showDialog();
		tag = getIntent().getStringExtra("tag");
		dtag = getIntent().getStringExtra("d_tag");
		titleTv.setText(dtag);
		// The adapter keeps a reference to ShowComicList, so the handler's in-place clear and
		// addAll followed by notifyDataSetChanged are enough to refresh the rows.
		adapter = new C_ComicWallAdapter(mContext, ShowComicList, true, false);
		mListView.setAdapter(adapter);
		// Enables the list's load-more footer, which calls onLoadMore through the listener set
		// next.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		RemoteDataTask();

	}
	
	@Override
	protected void onResume(){
		super.onResume();
		StatService.onPageStart(this, this.getString(R.string.page_tag_comic));
	}
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPageEnd(this, this.getString(R.string.page_tag_comic));
	}
	
	private void _listener(){
		imvBack.setOnClickListener(imvBack_click);
	}
	private View.OnClickListener imvBack_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			finish();	
		}

	
	};
	private void RemoteDataTask() {
		new Thread() {
			public void run() {	
				List<C_DataComicWall> result = null;
				try{
					// Asks for the first page: 15 items starting at offset 0.
					result = ((TapTapComicApplication)getApplication()).controller.getPopularComicWallByTag(tag, 15, 0);

				}catch(Exception ex){
					// On failure result stays null, and the message below is still sent so the
					// handler stops the indicators without touching the list.
					dismissDialog();
				}
				Message message = Message.obtain();
				message.obj = result;
				// arg1 = 1 marks a first-page load, so the handler clears the list before adding.
				message.arg1 = 1;
				mHandler.sendMessage(message);
			};
		}.start();
	}

	/**
	 * Created as a field initializer during activity construction, so it handles messages on the
	 * main thread where the adapter and list may be touched.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissDialog();
			List<C_DataComicWall> result = (List<C_DataComicWall>) msg.obj;
			if(result!=null){
				// Example: a refresh returning 15 items clears the list and adds 15; a later
				// load-more then uses offset 15 and appends its page, giving 30 rows. A null
				// result leaves the list unchanged.
				if(msg.arg1 == 1)ShowComicList.clear();
				ShowComicList.addAll(result);
			}
			adapter.notifyDataSetChanged();
			// Stops both the refresh and load-more indicators, since the handler does not know
			// which gesture started the fetch.
			if(mListView!=null)onLoad();
		};
		
	};
	private void LoadMoreRemoteDataTask() {
		// With an empty list no request is made.
		if (ShowComicList.size() > 0) {
			// The next page starts right after the last shown item, so with 15 rows the request
			// asks for offset 15.
			final int offset = ShowComicList.size();
			try{
				new Thread(new Runnable() {
					public void run() {
						List<C_DataComicWall> result = ((TapTapComicApplication)getApplication()).controller.getPopularComicWallByTag(tag, 15, offset);
						Message message = Message.obtain();
						message.obj = result;
						mHandler.sendMessage(message);							
					}
				}).start();
			}catch(Exception ex){
				// If starting the thread fails, the list's indicators are stopped here instead of
				// in mHandler.
				if(mListView!=null)
				onLoad();
			}
		}

	}
	
	private void onLoad() {
		
		mListView.stopRefresh();
		mListView.stopLoadMore();
		
	}
	/**
	 * Built only once. Being cancelable, the back key can close it before the fetch finishes.
	 */
	private void initDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getString(R.string.dlg_searching));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
		}
	}
	
	private void showDialog() {
		// Showing only when hidden and dismissing only when showing makes repeated calls harmless.
		if(mProgressDialog != null && !mProgressDialog.isShowing())
			mProgressDialog.show();
	}
	private void dismissDialog() {
		if(mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
	}
	@Override
	public void onRefresh() {
		// Without a network the refresh indicator is stopped at once, a toast is shown, and
		// nothing is fetched.
		if(Utils.checkNetwork(mContext))
		{
			isRefresh = true;
			((TapTapComicApplication) getApplication()).textLoader.clearTextCache();
			RemoteDataTask();
		}else
		{
			mListView.stopRefresh();
			Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
		}
		
	}
	@Override
	public void onLoadMore() {
		// Removing any pending run before posting means several load-more triggers within 500 ms
		// lead to a single fetch.
		m_handler.removeCallbacks(displayMoreComic);
		m_handler.postDelayed(displayMoreComic, 500);
	}
	private Runnable displayMoreComic = new Runnable() {
		public void run() {
			
			LoadMoreRemoteDataTask();
		}
	};
	@Override
	protected void onDestroy() {
		// Drops a pending load-more so no fetch is started after the activity is destroyed.
		m_handler.removeCallbacks(displayMoreComic);
		super.onDestroy();
	}
	
	
}
