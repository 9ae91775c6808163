/*
 * Lists the followers of the user given by the "userId" intent extra, in the same pull-to-refresh
 * XListView layout as the concern-author screen. A full fetch resets the controller's fans cursor,
 * replaces Fanslist with getFansAuthor's result on a worker thread, and messages mHandler.
 * mHandler copies Fanslist into ShowFansList and rebinds a C_ConcernFollowerAdapter on the main
 * thread. Load-more waits 500 ms, calls getFansAuthor again on a new thread, and passes the result
 * to mHandler_more, which appends it and redraws. onDestroy resets the cursor again, and
 * StatService records the page in onResume and onPause.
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

public class C_FollowersActivity extends TapTapComicBaseActivity implements XListView.IXListViewListener{
	
	private Context mContext = this;
	private XListView mListView;
	private ImageView imvBack;
	private boolean isRefresh;
	
	private C_ConcernFollowerAdapter adapter;
	private ProgressDialog mProgressDialog;
	
	private String userId;
	private List<DataUserConcernV2> ob;
	private TextView titleTv;
	/**
	 * Fanslist is replaced by getFansAuthor's result on each full fetch; ShowFansList is the
	 * adapter's list, refilled from Fanslist and grown by load-more.
	 */
	private List<C_Author> Fanslist = new ArrayList<C_Author>();
	private List<C_Author> ShowFansList = new ArrayList<C_Author>();
	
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
		titleTv.setText(mContext.getString(R.string.txv_follower));
		userId = getIntent().getStringExtra("userId");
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
			mProgressDialog = new ProgressDialog(C_FollowersActivity.this);
			mProgressDialog.setMessage(getString(R.string.dmg_downloading));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
		((TapTapComicApplication) getApplication()).controller.clearConcernFansCursor();
		
		Thread thread = new Thread(){
			public void run(){
				// Cleared first: if getFansAuthor throws, Fanslist stays empty; if it returns
				// null, the null check in setRemoteData adds nothing.
				if (Fanslist != null) {
					Fanslist.clear();
				}
				// 读取远程数据
				try {
					Fanslist = ((TapTapComicApplication) getApplication()).controller.getFansAuthor(userId);
					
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
		// Replacing the pending run means gestures within 500 ms of each other trigger one fetch.
		m_handler.postDelayed(displayMoreComic, 500);
	}
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}
	};
	
	/**
	 * Reached through mHandler on the main thread after every full fetch, including failed ones;
	 * it rebinds the list, then closes the dialog and the pull indicators.
	 */
	private void setRemoteData(){
		if (ShowFansList != null) {
			ShowFansList.clear();
		}
		if(Fanslist!=null){
			ShowFansList.addAll(Fanslist);
		}
		mListView.setPullLoadEnable(true);
		adapter = new C_ConcernFollowerAdapter(mContext, ShowFansList);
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
	 * Hands each load-more result to mHandler_more, which appends it to ShowFansList, the adapter's
	 * own list, and notifies on the main thread.
	 */
	private void LoadMoreRemoteDataTask(){
		Thread thread = new Thread(){
			public void run(){
				// Starts null so that a thrown exception still sends a message; the handler then
				// appends nothing but still stops the loading indicator.
				List<C_Author> author = null;
				try {
					author = ((TapTapComicApplication) getApplication()).controller.getFansAuthor(userId);
				} catch (Exception e) {
						e.printStackTrace();
				}
				Message message = new Message();
				message.obj = author;
				mHandler_more.sendMessage(message);
			}	
		};
		
		thread.start();
	}
	
	Handler mHandler_more = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			if(msg.obj!=null){
				// The cast holds because only LoadMoreRemoteDataTask sends here, carrying
				// getFansAuthor's list or null.
				ShowFansList.addAll((List<C_Author>) msg.obj);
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
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_follower_list));
		// The dialog was created by onCreate's first fetch, since isRefresh starts false;
		// dismissing it here keeps it from outliving the visible screen.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismiss before the window goes, then reset the fans cursor so the next screen starts
		// fresh.
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		((TapTapComicApplication) getApplication()).controller.clearConcernFansCursor();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_follower_list));
	}

}
