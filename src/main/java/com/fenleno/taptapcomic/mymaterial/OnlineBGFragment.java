/*
 * Fetches the list of online scenes from the application's controller on a worker thread and shows
 * it in an XListView. RemoteDataTask sends the result to mHandler_, which stores it in scenelist
 * and calls setRemoteData. setRemoteData copies the result into showScenelist, builds a new
 * adapter and stops the list's indicators. Pull-to-refresh repeats the fetch when a network is
 * connected. Load-more only re-notifies the adapter.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.app.Activity;
import android.app.Application;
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
import com.fenleno.taptapcomic.user.data.DataOnlineScene;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.List;

public class OnlineBGFragment extends Fragment implements XListView.IXListViewListener
{

    private ViewGroup m_container;
        
    private XListView mListView;	
    private OnlineSceneListViewAdapter adapter;
    private Handler mHandler;
    private boolean isRefresh;
    /**
     * scenelist is replaced by reference with each fetched result; showScenelist is the list given
     * to the adapter and is refilled in place.
     */
    private List<DataOnlineScene> scenelist = new ArrayList<DataOnlineScene>();
    private List<DataOnlineScene> showScenelist = new ArrayList<DataOnlineScene>();
    private Activity m_activity;
    private int QUERY_LIMITS_WALL_BOOK = 20;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment, so the
     * toast and mHandler_ messages run there rather than on the fetch thread.
     */
    private Handler m_handler = new Handler();

	private View m_view;

	
	/**
	 * Runs on that looper, so setRemoteData can touch views safely after the worker thread
	 * finishes.
	 */
	Handler mHandler_ = new Handler() {
        @Override  
        public void handleMessage(Message msg) {
            super.handleMessage(msg);  
            scenelist = (List<DataOnlineScene>) msg.obj;
            setRemoteData();
        }  
    };  
    
    private Runnable showConnectErrorToast = new Runnable()
    {
	@Override
	public void run()
	{
	    Toast.makeText(m_container.getContext(), m_container.getContext().getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
	}
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
	Tracker t = TapTapComicApplication.getGaTracker();
	t.set("&cd", getClass().getSimpleName());
	t.send(MapBuilder.createAppView().build());

	m_container = container;

	m_view = inflater.inflate(R.layout.comicwallfeaturedfragment, container, false);
	
	mHandler = new Handler();
	// Each view creation starts a fresh fetch; the list stays empty until the message arrives.
	RemoteDataTask();
	return m_view;
    }
    @Override
    public void onResume()
    {
	super.onResume();
	if (adapter != null)
	{
		adapter.notifyDataSetChanged();
	}	
    }
    
    /**
     * Replaces scenelist on the UI thread with the controller's result. If the fetch throws, an
     * empty list is shown. The message is sent either way, so the refresh indicators always
     * stop.
     */
    private void RemoteDataTask() {
        new Thread()
        {
            @Override
            public void run()
            {
            	List<DataOnlineScene> result = new ArrayList<DataOnlineScene>();
        		try {
        			Application app =  (Application) TapTapComicApplication.getContext();
        			result = ((TapTapComicApplication)app).controller.getOnlineSceneData();
        			
        		} catch (Exception e) {
        			e.printStackTrace();
        			// The toast is posted through m_handler because run() executes on the worker
        			// thread.
        			m_handler.post(showConnectErrorToast);
        		}
                // Hand the result over to the UI thread
                Message message = new Message();
                message.obj = result;
                mHandler_.sendMessage(message);
            }//end of run
        }.start();  
    }
    
    private void setRemoteData()
    {
    	if(showScenelist != null)
    	{
    		// Copying into showScenelist means that clearing scenelist later, as onDestroyView
    		// does, does not empty the list the adapter shows.
    		showScenelist.clear();
    	}
    	
    	showScenelist.addAll(scenelist);    	
    	
    	mListView = (XListView) m_view.findViewById(R.id.xListView);
	
		mListView.setPullLoadEnable(false);		
								
		// Every successful delivery creates a new adapter over showScenelist and passes along the
		// activity saved in onAttach.
		adapter = new OnlineSceneListViewAdapter(m_container.getContext(), showScenelist, m_activity);
		mListView.setAdapter(adapter);
	
		mListView.setXListViewListener(this);
		if (mListView != null)
		{
			// Stops both the refresh and load-more indicators once data is shown, which ends a
			// pull-to-refresh that triggered this fetch.
			onLoad();
		}	
	    
    }
    
    @Override
    public void onDestroyView()
    {
	super.onDestroyView();
	if (scenelist != null)
	{
	    scenelist.clear();
	}
	if (ob != null)
	{
	    ob.clear();
	}
    }
    
    @Override
    public void onAttach(Activity activity)
    {
	super.onAttach(activity);
	// Kept so setRemoteData can give the activity to the adapter.
	m_activity = activity;
    }

    @Override
    public void onRefresh()
    {
    	// With a connection, the indicator keeps spinning until setRemoteData calls onLoad.
    	// Without one, it is stopped here at once and a toast is shown.
    	if (checkNetwork())
	    {
			isRefresh = true;
			RemoteDataTask();
	    } else
	    {
			mListView.stopRefresh();
			Toast.makeText(m_container.getContext(), m_container.getContext().getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
	    }	
    }
    
    @Override
    public void onLoadMore()
    {
	if (checkNetwork())
	    {
			new LoadMoreRemoteDataTask().execute();	    
	    } else
	    {
	    	mListView.stopLoadMore();
			Toast.makeText(m_container.getContext(), m_container.getContext().getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
	    }	
    }
    
    private void onLoad()
    {
    	mListView.stopRefresh();
    	mListView.stopLoadMore();
    }
    
    List<DataOnlineScene> ob;
    
    private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void>
    {
	@Override
	protected void onPreExecute()
	{
	    super.onPreExecute();
	}

	@Override
	protected Void doInBackground(Void... arg0)
	{
	    // No background work is done; onPostExecute runs on the UI thread, re-notifies the adapter
	    // and stops the indicators.
	    return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
	    adapter.notifyDataSetChanged();
	    if (mListView != null)
	    {
		    onLoad();
	    }
	}

    }
    
    /**
     * Returns true only when there is an active network and it reports being connected; a null
     * active network counts as offline.
     */
    private boolean checkNetwork()
    {
	ConnectivityManager cm = (ConnectivityManager) m_container.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	NetworkInfo netInfo = cm.getActiveNetworkInfo();
	if (netInfo != null && netInfo.isConnected())
	{
	    return true;
	}
	return false;
    }
}
