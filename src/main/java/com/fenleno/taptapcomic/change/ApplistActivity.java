/*
 * Shows a pull-to-refresh list of app entries that loads more as it scrolls, with the data fetched
 * through the application's controller. onCreate and onRefresh run RemoteDataTask, which replaces
 * appList in the background and then copies it into showAppList and attaches a fresh adapter.
 * onLoadMore waits one second and runs LoadMoreRemoteDataTask, which passes the created date of
 * the last shown item to the controller and appends what comes back. appList holds the most
 * recently fetched page and is shared by both tasks, while showAppList backs the adapter.
 */
package com.fenleno.taptapcomic.change;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.user.data.C_DataChangeAppList;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ApplistActivity extends TapTapComicBaseActivity implements
		XListView.IXListViewListener {
	private XListView mListView;
	private appListViewAdapter adapter;
	private List<C_DataChangeAppList> appList = new ArrayList<C_DataChangeAppList>();
	private List<C_DataChangeAppList> showAppList = new ArrayList<C_DataChangeAppList>();
	private Handler m_handler = new Handler();
	private ProgressDialog mProgressDialog;

	/**
	 * Set to true by onRefresh and never reset here, so only the first RemoteDataTask shows the
	 * progress dialog.
	 */
	private boolean isRefresh;
	/**
	 * Read only by LoadMoreRemoteDataTask: while true, the next page is appended without notifying
	 * the adapter or stopping the list's indicators, and the flag is cleared.
	 */
	private boolean isNotCached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_applist);
		mListView = (XListView) findViewById(R.id.xListView);
		ImageView imvBack = (ImageView) findViewById(R.id.imvBack);
		imvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The first load runs with isRefresh false, so a blocking progress dialog is shown until
		// the result is bound.
		new RemoteDataTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_discovery));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_discovery));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (appList != null) {
			appList.clear();
		}
		if (showAppList != null) {
			showAppList.clear();
		}
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed here.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Later refreshes skip the dialog and rely on the list's own pull-to-refresh header,
			// which onLoad stops.
			if (!isRefresh) {
				mProgressDialog = new ProgressDialog(ApplistActivity.this);
				mProgressDialog.setMessage(ApplistActivity.this
						.getString(R.string.dmg_downloading));
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (appList != null) {
				appList.clear();
			}
			// The field is replaced by the controller's list, and onPostExecute reads this new
			// reference on the UI thread.
			appList = ((TapTapComicApplication) getApplication()).controller
					.getDataChangeAppLists();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (showAppList != null) {
				showAppList.clear();
			}
			// Copying the elements means a later clear of appList by either task does not empty
			// the list the adapter shows.
			showAppList.addAll(appList);

			mListView.setPullLoadEnable(true);
			// Each full load builds a new adapter over showAppList, so the listeners are bound
			// again to match it.
			adapter = new appListViewAdapter(ApplistActivity.this, showAppList);
			mListView.setAdapter(adapter);
			mListView.setXListViewListener(ApplistActivity.this);
			mListView.setOnItemClickListener(adapter);
			if (mListView != null) {

				onLoad();
			}
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

		}

	}

	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {
		private List<C_DataChangeAppList> more;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// On an empty list no request is made and more stays null, so onPostExecute appends
			// nothing but still stops the indicators.
			if (showAppList != null && showAppList.size() != 0) {
				if (appList != null) {
					appList.clear();
				}
				// The last shown item marks where the next page starts; for example, if its
				// created date is 1000, 1000 is passed to the controller.
				long time = showAppList.get(showAppList.size() - 1)
						.getCreatedDate();

				appList = ((TapTapComicApplication) getApplication()).controller
						.getMoreDataChangeAppLists(time);

				// Kept in a task field so onPostExecute appends exactly this task's page even if
				// appList is replaced again.
				more = appList;

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (more != null) {
				showAppList.addAll(more);
			}
			if (isNotCached) {
				isNotCached = false;
			} else {
				// Without this notification the rows added to showAppList would not appear in the
				// list.
				adapter.notifyDataSetChanged();

				if (mListView != null) {

					onLoad();
				}
			}

		}
	}

	@Override
	public void onRefresh() {

		// With no connected network nothing is fetched: the refresh header is stopped and a toast
		// is shown instead.
		if (checkNetwork()) {
			isRefresh = true;
			new RemoteDataTask().execute();

		} else {
			mListView.stopRefresh();
			Toast.makeText(this, getString(R.string.txv_NoNetwork),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onLoadMore() {
		// Removing before posting collapses repeated load-more events within one second into a
		// single LoadMoreRemoteDataTask.
		m_handler.removeCallbacks(displayMoreApp);
		m_handler.postDelayed(displayMoreApp, 1000);
	}

	private Runnable reDowmloadNewDataFormParseServer = new Runnable() {
		public void run() {
			new RemoteDataTask().execute();
		}
	};

	private Runnable showConnectErrorToast = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(ApplistActivity.this,
					getString(R.string.txv_connect_error), Toast.LENGTH_SHORT)
					.show();
		}
	};

	private Runnable displayMoreApp = new Runnable() {
		public void run() {

			new LoadMoreRemoteDataTask().execute();
		}
	};
	private Runnable reDowmloadDtatFormParseServer = new Runnable() {
		public void run() {

			new LoadMoreRemoteDataTask().execute();
		}
	};

	/**
	 * Returns true only when an active network exists and reports itself connected; a null
	 * NetworkInfo means there is no active network.
	 */
	private boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both indicators are stopped together, so either task can end whichever one the user started.
	 */
	private void onLoad() {
		mListView.stopRefresh();

		mListView.stopLoadMore();

	}

}
