/*
 * Shows the online roles from the application's controller in an XListView. onCreateView sends an
 * analytics screen view, inflates the layout and calls RemoteDataTask, which shows a progress
 * dialog unless refreshing, fetches the list on a worker thread and sends it to mHandler_. The
 * handler stores it in rolelist, and setRemoteData copies it into showRolelist, binds a new
 * adapter and stops the dialog and list indicators. Pull-to-refresh reruns the fetch only while a
 * network is connected. onCreateView must run first, because every context lookup goes through
 * m_container.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.user.data.DataOnlineRole;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.List;

public class OnlineRoleFragment extends Fragment implements XListView.IXListViewListener {
	
	private ProgressDialog mProgressDialog;
	private View m_view ;
	private ViewGroup m_container;
	private XListView mListView;
	private OnlineRoleListViewAdapter adapter;
	List<DataOnlineRole> onlineRoles;
	private List<DataOnlineRole> rolelist = new ArrayList<DataOnlineRole>();
	private List<DataOnlineRole> showRolelist = new ArrayList<DataOnlineRole>();
	private int QUERY_LIMITS_WALL_BOOK = 20 ; 
	private boolean isRefresh;
	/**
	 * Created with no looper argument, so it is bound to the thread that constructs the fragment;
	 * the fetch thread uses it to get the error toast off the worker thread.
	 */
	private Handler m_handler = new Handler();
	private Activity m_activity;
	
	private Runnable showConnectErrorToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(m_container.getContext(),
					m_container.getContext().getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		Tracker t = TapTapComicApplication.getGaTracker();
	    // Sets the screen name to the class's simple name, so the app view hit sent next is
	    // counted for this screen.
	    t.set("&cd", getClass().getSimpleName());		
		t.send(MapBuilder.createAppView().build());
		
		// Kept because the dialog, toasts, adapter and connectivity check all take their context
		// from m_container.
		m_container = container ;
		
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		m_view = inflater.inflate(R.layout.comicwallfeaturedfragment, container ,false );	
		
	        RemoteDataTask();  
		
		return m_view;
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// adapter is null until the first result arrives; otherwise rows are redrawn, for example
		// to update the downloaded mark after the user returns to this screen.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
	}


	
	private void RemoteDataTask(){
		// isRefresh is true only inside onRefresh, where the list's pull header already shows
		// progress, so no dialog is opened.
		if(!isRefresh){
			mProgressDialog = new ProgressDialog(m_container.getContext());
			mProgressDialog.setMessage(m_container.getContext().getString(R.string.dmg_downloading));
	        mProgressDialog.setIndeterminate(false);
	        mProgressDialog.setCancelable(true);
	        mProgressDialog.show();
		}
		
		// The fetch runs off the UI thread; its result, or an empty list on failure, always goes
		// back through mHandler_.
		Thread thread = new Thread() {
			public void run() {
				
				List<DataOnlineRole> result = new ArrayList<DataOnlineRole>();

				try {
					Application taptapcomicapplication = (Application) TapTapComicApplication.getContext();
					// If the fetch throws, result stays empty, so the screen shows an empty list.
					result = ((TapTapComicApplication) taptapcomicapplication).controller.getOnlineRoleData() ;
				} catch (Exception e) {
					e.printStackTrace();
					m_handler.post(showConnectErrorToast);
				}

				// Hand the result back to the UI thread
				Message message = new Message();
				// The message carries the result; the handler stores it in rolelist on the UI thread.
				message.obj = result;
				mHandler_.sendMessage(message);
			}
		};
		thread.start();				
		
	}

	/**
	 * Bound to the creating thread's looper, so handleMessage and setRemoteData touch the views on
	 * that thread rather than the worker.
	 */
	Handler mHandler_ = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			rolelist = (List<DataOnlineRole>) msg.obj;
			setRemoteData() ;	
		}
	};
	
	private void setRemoteData() {
		
		// Cleared and refilled instead of replaced, so the list object handed to the adapter stays
		// the same.
		if(showRolelist!= null)
			showRolelist.clear();
				
				showRolelist.addAll(rolelist);
				mListView = (XListView) m_view.findViewById(R.id.xListView);
		
				// Pull-to-load-more is switched off; only pull-to-refresh stays active.
				mListView.setPullLoadEnable(false);
				
	
				adapter = new OnlineRoleListViewAdapter(m_container.getContext(), showRolelist, m_activity);
				// Binds the Adapter to the ListView
				mListView.setAdapter(adapter);
				mListView.setXListViewListener(OnlineRoleFragment.this);
				
			    // On the refresh path no dialog was created or shown, so this check skips the
			    // dismiss.
			    if(mProgressDialog != null && mProgressDialog.isShowing()) {
			    	mProgressDialog.dismiss();
			    }
			    
			    // Stops the pull-to-refresh header that onRefresh left running.
			    if(mListView != null) {
					onLoad() ;
				}
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(rolelist != null)
			rolelist.clear();
		if (onlineRoles!=null) {
			onlineRoles.clear();
		}
	}
	
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		m_activity=activity;

	}
	
	
	
	@Override
	public void onRefresh() {
		if (checkNetwork()) {
			// RemoteDataTask reads isRefresh synchronously before it starts its thread, so
			// resetting the flag right after the call is enough.
			isRefresh = true;
			RemoteDataTask();
			isRefresh = false;
		}else {
			// With no network the header must still be stopped, or it keeps spinning.
			mListView.stopRefresh();
			Toast.makeText(m_container.getContext(),m_container.getContext().getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onLoadMore() {		
		if (checkNetwork()) {
			new LoadMoreRemoteDataTask().execute() ;
		}else {
			mListView.stopLoadMore();
			Toast.makeText(m_container.getContext(), m_container.getContext().getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
		}
		
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {
		

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// No work is done in the background; onPostExecute only redraws the rows and stops the
			// indicators.
			return null;
		}

		@Override
		protected void onPostExecute(Void voids) {
			
			adapter.notifyDataSetChanged();
			if(mListView != null) {
				onLoad() ;
			}
		}
	}
	/**
	 * Returns true only when an active network exists and reports itself connected;
	 * getActiveNetworkInfo returns null when there is no default network.
	 */
	private boolean checkNetwork() {
		ConnectivityManager cm ;
		 cm =(ConnectivityManager) m_container.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		
		     NetworkInfo netInfo = cm.getActiveNetworkInfo();
		     if (netInfo != null && netInfo.isConnected()) {
		         return true;
		     }
		return false;
	}
	
	

}
