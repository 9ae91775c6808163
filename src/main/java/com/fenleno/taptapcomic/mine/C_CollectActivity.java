/*
 * Shows the comic series collected by the user whose id arrives in the "userId" intent extra, in a
 * pull-to-refresh XListView. RemoteDataTask shows a progress dialog on the first load and starts
 * getRemoteUpdateDataTask on a new thread. That task fetches the list from the application
 * controller, then messages mHandler so that setRemoteData copies the result into ShowSeriesList
 * and rebinds the adapter on the main thread. Load-more fetches nothing: after a 1.5-second wait
 * it redraws and stops the list's indicators. Page start and end go to StatService in onResume and
 * onPause.
 */
package com.fenleno.taptapcomic.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_CollectAdapter;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class C_CollectActivity extends TapTapComicBaseActivity implements XListView.IXListViewListener{
	
	private Context mContext = this;
	private XListView mListView;
	private ImageView imvBack;
	/**
	 * Set true by the first onRefresh that finds a network and never reset, so only the first
	 * RemoteDataTask call shows a progress dialog; isNotCached is only ever set false, so
	 * onPostExecute takes the redraw branch.
	 */
	private boolean isRefresh, isNotCached;
	
	
	private C_CollectAdapter adapter;
	private ProgressDialog mProgressDialog;
	
	private String userId;
	
	private List<SeriesComic> serieslist = new ArrayList<SeriesComic>();
	/**
	 * ShowSeriesList is the list the adapter holds; setRemoteData refills it in place from
	 * serieslist, which the worker thread replaces on each fetch.
	 */
	private List<SeriesComic> ShowSeriesList = new ArrayList<SeriesComic>();
	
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
 		mListView = (XListView) findViewById(R.id.xListView);
	}

	private void _init() {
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
			mProgressDialog = new ProgressDialog(C_CollectActivity.this);
			mProgressDialog.setMessage(getString(R.string.dmg_downloading));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}
		Thread thread = new Thread(getRemoteUpdateDataTask);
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
		// Removing the pending run first merges repeated load-more gestures: two pulls 1 second
		// apart give one run, 1.5 seconds after the second.
		m_handler.removeCallbacks(displayMoreComic);
		m_handler.postDelayed(displayMoreComic, 1500);
	}
	/**
	 * Built on the main thread while the activity is constructed, so the worker's empty message
	 * makes setRemoteData run on the main thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}
	};
	private void setRemoteData(){
		// The dialog exists here because onCreate's first RemoteDataTask call creates it before
		// starting the thread that sends this message.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		if (ShowSeriesList != null) {
			ShowSeriesList.clear();
		}
		if(serieslist!=null){
			ShowSeriesList.addAll(serieslist);
		}
		// The listener is attached only here, so pull gestures take effect once the first fetch
		// has finished; each fetch builds a fresh adapter over ShowSeriesList.
		mListView.setPullLoadEnable(true);
		adapter = new C_CollectAdapter(mContext, ShowSeriesList);
		mListView.setAdapter(adapter);
		mListView.setXListViewListener(this);
		if(mListView!=null){
			onLoad();
		}
	}
	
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
	
	
	// 读取远程数据
	private Runnable getRemoteUpdateDataTask = new Runnable() {
		public void run() {
			// If getCollectSeries throws, serieslist keeps this cleared state, so setRemoteData
			// then shows an empty list.
			if (serieslist != null) {
				serieslist.clear();
			}
			// 读取远程数据
			try {
				serieslist = ((TapTapComicApplication) getApplication()).controller.getCollectSeries(userId);
			} catch (Exception e) {
				e.printStackTrace();
				m_handler.post(showConnectErrorToast);
				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
			}
			// Sent after success and failure alike, so the list and its indicators are reset
			// either way.
			Message message = new Message();
			mHandler.sendMessage(message);
		}
	};
	
	private Runnable displayMoreComic = new Runnable() {
		public void run() {
			new LoadMoreRemoteDataTask().execute();
		}
	};
	
	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {

		LoadMoreRemoteDataTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			if (ShowSeriesList.size() > 0) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (isNotCached) {
				isNotCached = false;
			} else {
				adapter.notifyDataSetChanged();
				 
				if(mListView!=null){
					onLoad();
				}
			}

		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_collect_list));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_collect_list));
		
	}
	

}
