/*
 * Lists the authors that the user given by the "userId" intent extra follows, using the same
 * pull-to-refresh flow as the other list screens in this package. A full fetch resets the
 * controller's concern-author cursor and fills authorlist on a worker thread. It then messages
 * mHandler, which copies authorlist into ShowAuthorList and rebinds a C_ConcernFollowerAdapter on
 * the main thread. Load-more waits 500 ms, calls getConcernAuthor again on a new thread, and
 * passes the result through mHandler_more, which appends it to ShowAuthorList and redraws.
 * onDestroy resets the cursor again.
 */
package com.fenleno.taptapcomic.mine;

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
import com.fenleno.taptapcomic.adapter.C_ConcernFollowerAdapter;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.user.data.DataUserConcernV2;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class C_ConcernAuthorActivity extends TapTapComicBaseActivity implements XListView.IXListViewListener{
	
	private Context mContext = this;
	private XListView mListView;
	private ImageView imvBack;
	/**
	 * isRefresh becomes true at the first refresh that finds a network and stays true, so later
	 * fetches skip the progress dialog.
	 */
	private boolean isRefresh, isNotCached;
	
	
	private C_ConcernFollowerAdapter adapter;
	private ProgressDialog mProgressDialog;
	
	private String userId;
	private List<DataUserConcernV2> ob;
	private TextView titleTv;
	private List<C_Author> authorlist = new ArrayList<C_Author>();
	/**
	 * authorlist collects a full fetch on the worker thread; ShowAuthorList is the adapter's own
	 * list, refilled from authorlist and grown by load-more.
	 */
	private List<C_Author> ShowAuthorList = new ArrayList<C_Author>();
	
	private Handler m_handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_concernauthor);
		_findViewById();
		_init();
		_listener();
	}
	
 	private void _findViewById() {
 		imvBack = (ImageView) findViewById(R.id.imvBack);
 		titleTv = (TextView)findViewById(R.id.concern_follower_tv);
 		mListView = (XListView) findViewById(R.id.xListView);
	}

	private void _init() {
		userId = getIntent().getStringExtra("userId");
		titleTv.setText(mContext.getString(R.string.txt_concern_author));
		RemoteDataTask();
	}
	

	private void _listener() {
		imvBack.setOnClickListener(imvBack_click);
	}
	
	private View.OnClickListener imvBack_click = new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();
		}
	};
	
	private void RemoteDataTask() {
		if (!isRefresh) {
			mProgressDialog = new ProgressDialog(C_ConcernAuthorActivity.this);
			mProgressDialog.setMessage(getString(R.string.dmg_downloading));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
		((TapTapComicApplication) getApplication()).controller.clearConcernAuthorCursor();
		
		Thread thread = new Thread(){
			public void run(){
				// Cleared and refilled in place, so a failed fetch or a null result leaves the
				// list empty rather than stale.
				if (authorlist != null) {
					authorlist.clear();
				}
				// 读取远程数据
				try {
					List<C_Author> author = ((TapTapComicApplication) getApplication()).controller.getConcernAuthor(userId);
					if(author!=null){
						authorlist.addAll(author);
					}
				} catch (Exception e) {
					m_handler.post(showConnectErrorToast);
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					e.printStackTrace();
				}
				Message message = new Message();
				mHandler.sendMessage(message);
			}
		};
		thread.start();
	}
	@Override
	public void onRefresh() {
		if(Utils.checkNetwork(mContext)){
			isRefresh = true;
			RemoteDataTask();
		}else{
			mListView.stopRefresh();
			Toast.makeText(mContext, getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onLoadMore() {
		m_handler.removeCallbacks(displayMoreComic);
		// Replacing the pending run means gestures within 500 ms of each other trigger a single
		// fetch.
		m_handler.postDelayed(displayMoreComic, 500);
	}
	/**
	 * Created on the main thread with the activity, so setRemoteData runs there whether the fetch
	 * succeeded or failed.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}
	};
	
	private void setRemoteData(){
		if (ShowAuthorList != null) {
			ShowAuthorList.clear();
		}
		if(authorlist!=null){
			ShowAuthorList.addAll(authorlist);
		}
		mListView.setPullLoadEnable(true);
		adapter = new C_ConcernFollowerAdapter(mContext, ShowAuthorList);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		if(mProgressDialog!=null&&mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		if(mListView!=null){
			onLoad();
		}
	}
	
	/**
	 * Hands each load-more result to mHandler_more, which appends it to ShowAuthorList, the list
	 * the adapter holds, and redraws on the main thread.
	 */
	private void LoadMoreRemoteDataTask(){
		Thread thread = new Thread(){
			public void run(){
				// Created before the fetch so it is sent even when getConcernAuthor throws; obj
				// then stays null, and the handler only redraws and stops the indicators.
				Message message = new Message();
				// 读取远程数据
				try {
					List<C_Author> author = ((TapTapComicApplication) getApplication()).controller.getConcernAuthor(userId);
					if(author!=null){
						message.obj = author;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler_more.sendMessage(message);
			}	
		};
		
		thread.start();
	}
	
	Handler mHandler_more = new Handler(){
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.obj!=null){
				// The cast holds because only LoadMoreRemoteDataTask sends to this handler, with a
				// list of C_Author or nothing.
				ShowAuthorList.addAll((List<C_Author>) msg.obj);
			}
			adapter.notifyDataSetChanged();
			if(mListView!=null){
 				onLoad();
 			}
		}
	};
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		
	}
	
	private Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(mContext, mContext.getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};
	
	public static int QUERY_LIMITS_WALL_BOOK = 10;
	private Runnable displayMoreComic = new Runnable() {
		public void run() {
			LoadMoreRemoteDataTask();
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is not null here: onCreate's first RemoteDataTask call creates it, because
		// isRefresh starts false.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		((TapTapComicApplication) getApplication()).controller.clearConcernAuthorCursor();
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_concern_list));
		// Dismissed on pause so the dialog does not outlive the visible screen.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_concern_list));
	}
}
