/*
 * Shows comic wall entries as a pull-to-refresh list ranked by descending likecount, ten rows per
 * page. onCreateView starts RemoteDataTask, which reads from the network on the first run and from
 * the local pinned datastore afterwards. Pull-to-refresh reruns it against the network, and
 * load-more runs LoadMoreRemoteDataTask after a 1.5 s delay. Each task builds DataComicWall rows
 * on a worker thread and hands them to ShowComicList, which the adapter displays, in
 * onPostExecute. A cache miss reported by Parse reschedules the same kind of load against the
 * network through m_handler, and any other query error posts a toast.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the XListView listener, so the list's refresh and load-more gestures call back into
 * onRefresh and onLoadMore.
 */
public class ComicWallPopular extends Fragment implements XListView.IXListViewListener{
	
	ListViewAdapter adapter;
    List<DataComicWall> wallResults;
    private ViewGroup m_container;
    private View m_view;
    /**
     * Page size passed to setLimit in both tasks, so each first page and each load-more page asks
     * for at most this many entries.
     */
    public static int QUERY_LIMITS_WALL_BOOK = 10;
    /**
     * Rows built by RemoteDataTask on its worker thread; they are copied into ShowComicList only
     * in onPostExecute, on the UI thread.
     */
    private List<DataComicWall> comiclist = new ArrayList<DataComicWall>();
    /**
     * The list the adapter is built over: a first-page load replaces its contents, load-more
     * appends to it, and onResume removes single rows from it by index.
     */
    private List<DataComicWall> ShowComicList = new ArrayList<DataComicWall>();
    private XListView mListView;
	private boolean downloadFormParseServer;
	private boolean isRefresh;
    private Handler mHandler;
    private ProgressDialog mProgressDialog;
    /**
     * Created with the fragment; the background tasks post their toast and retry runnables through
     * it because doInBackground runs on a worker thread.
     */
    private Handler m_handler = new Handler();
    /**
     * Set when a load-more cache miss has already scheduled a network retry, so that task's
     * onPostExecute skips refreshing the list.
     */
    private boolean isNotCached;

    /**
     * Stored in onAttach; used to build the adapter and to post the load-more list update.
     */
    private Activity m_activity;
    
    /**
     * Posted from both tasks for any query failure other than a cache miss; it reads its Context
     * from m_container.
     */
    private Runnable showConnectErrorToast = new Runnable()
	{
		@Override
		public void run() 
		{

			Toast.makeText(m_container.getContext(),
						   m_container.getContext().getString(R.string.txv_connect_error), 
						   Toast.LENGTH_SHORT).show();

		}
	};
	
    /**
     * Run by onLoadMore after its delay; the false argument makes the next page come from the
     * local datastore first.
     */
    private Runnable displayMoreComic = new Runnable()
	{
		@Override
		public void run() 
		{
			
			LoadMoreRemoteDataTask loadMoreRemoteDataTask = new LoadMoreRemoteDataTask(false);
			loadMoreRemoteDataTask.execute();	
		}
	};
	
	/**
	 * Scheduled after a load-more cache miss to fetch the same page again, this time from the
	 * network.
	 */
	private Runnable reDowmloadDtatFormParseServer = new Runnable()
	{
		@Override
		public void run() 
		{
			LoadMoreRemoteDataTask loadMoreRemoteDataTask = new LoadMoreRemoteDataTask(true);
			loadMoreRemoteDataTask.execute();	
		}
	};
	
	/**
	 * Scheduled after a first-page cache miss to reload the top entries from the network.
	 */
	private Runnable reDowmloadNewDtatFormParseServer = new Runnable()
	{
		@Override
		public void run() 
		{
			RemoteDataTask remoteDataTask = new RemoteDataTask(true);
			remoteDataTask.execute();	
		}
	};
    
	/**
	 * Chooses the first data source from the IS_FIRST_RUN_POPULAR preference and returns the
	 * inflated view at once; the list view itself is found and bound later, in
	 * RemoteDataTask.onPostExecute.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
	    m_container = container;
	    m_view  = inflater.inflate(R.layout.comicwallpopularfragment, container, false);
	  
	    mHandler = new Handler();
	    
        String isFirstRunComicWallPopular = Prefs.getPreference(
				   m_container.getContext(), 
				   "IS_FIRST_RUN_POPULAR");
         
      
         // An empty preference means the list has never loaded, so the flag is saved as "-1" and
         // the first page comes from the network; every later visit reads from the local
         // datastore.
         if (TextUtils.isEmpty(isFirstRunComicWallPopular))
         {
        	 Prefs.savePreference(m_container.getContext(), 
        			 			  "IS_FIRST_RUN_POPULAR",
        			              Integer.toString(-1));
        	 
        	 
        	 RemoteDataTask remoteDataTask = new RemoteDataTask(true);
		     remoteDataTask.execute();
		     
         }else
         {
        	 RemoteDataTask remoteDataTask = new RemoteDataTask(false);
		     remoteDataTask.execute();
         }
         
	    
		return m_view;
	    
	}
	
	/**
	 * Empties the three lists so rows from the destroyed view are not kept in memory; the next
	 * onCreateView reloads them.
	 */
	@Override
	public void onDestroyView() 
	{
	    super.onDestroyView();
	    if (comiclist!=null)        comiclist.clear();
	    if (ShowComicList!=null)    ShowComicList.clear();
	    if (wallResults!=null)      wallResults.clear();
	}
	
	/**
	 * Removes one row whose index was saved under IS_DELETE_POPULAR_COMIC_ITEM. For example, "3"
	 * with five rows shown removes the row at index 3 and resets the preference to "-1", while "3"
	 * with only three rows removes nothing.
	 */
	@Override
	public void onResume() 
	{
		
	  
		super.onResume();
	    String strDeletePopularItem = Prefs.getPreference(
	                                                      m_container.getContext(), 
					                                      "IS_DELETE_POPULAR_COMIC_ITEM");
	    
		// "-1" is the reset value, so only a stored index other than it triggers a removal; the
		// reset happens before removing, so each index is used once.
		if(!TextUtils.isEmpty(strDeletePopularItem) && !strDeletePopularItem.equals("-1"))
	    {
			Prefs.savePreference(m_container.getContext(), 
        			 			 "IS_DELETE_POPULAR_COMIC_ITEM",
        			 			 Integer.toString(-1));
			
			// The size check keeps an index from an older, longer list from throwing on a shorter
			// one.
			if(ShowComicList.size()>Integer.parseInt(strDeletePopularItem))
		    {
			   ShowComicList.remove(Integer.parseInt(strDeletePopularItem));
		    }
			
			if(adapter!=null)
		       adapter.notifyDataSetChanged();
			
	    }
		
		
	    
	}

	/**
	 * Called by the list on a pull-down; with a connection it reloads the first page from the
	 * network, otherwise it ends the refresh animation at once and tells the user there is no
	 * network.
	 */
	@Override
	public void onRefresh() 
	{
		if(checkNetwork())
		{
		    this.isRefresh = true;

		    RemoteDataTask remoteDataTask = new RemoteDataTask(true);
		    remoteDataTask.execute();
		}else
		{
			mListView.stopRefresh();
			 Toast.makeText(m_container.getContext(), 
	                m_container.getContext().getString(R.string.txv_NoNetwork), 
	                Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * Cancelling any pending run before posting again means repeated load-more events within 1.5 s
	 * start only one LoadMoreRemoteDataTask.
	 */
	@Override
	public void onLoadMore() 
	{
		m_handler.removeCallbacks(displayMoreComic);
    	m_handler.postDelayed(displayMoreComic, 1500L);
	}
	
	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		m_activity = activity;
	}
	
	/**
	 * Returns true only when Android reports an active network that is connected;
	 * getActiveNetworkInfo returns null when there is no network at all.
	 */
	private boolean checkNetwork()
    {
    	ConnectivityManager connManager = (ConnectivityManager)m_container.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);   
    	NetworkInfo netInfo = connManager.getActiveNetworkInfo();   
    	
    	return (netInfo != null && netInfo.isConnected());
    	
     }
	
	 /**
	  * Ends both the refresh and load-more indicators; called after each task has updated the
	  * list.
	  */
	 private void onLoad() 
	 {
         mListView.stopRefresh();
         mListView.stopLoadMore();
     }
       
    /**
     * Loads the first page of entries, the highest likecount first, either from the network or
     * from the local datastore, and replaces the shown list with it.
     */
    private class RemoteDataTask extends AsyncTask<Void, Void, Void> 
    {
    	/**
    	 * True selects a network-only query; false reads pinned objects from the local datastore
    	 * with the cache-only policy.
    	 */
    	boolean isGetDataFormNetwoek;
    	
    	 RemoteDataTask(boolean getDataFormNetwork)
    	 {
    		 isGetDataFormNetwoek = getDataFormNetwork;
    	 }
	  
         @Override
         protected void onPreExecute() 
         {
             super.onPreExecute();
         }
         
         @Override
         protected Void doInBackground(Void... params) 
         {
             // Cleared first so a refresh replaces the previous page rather than adding to it.
             if(comiclist!=null)
                 comiclist.clear();           
             try {
                  ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
                  query.orderByDescending("likecount");
                  query.setLimit(QUERY_LIMITS_WALL_BOOK);
                  
                  if(isGetDataFormNetwoek)
                  {
                	  // Network-only bypasses the query cache, so a pull-to-refresh always shows
                	  // current counts.
                	  query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
                	  wallResults = query.find();
                	  for (DataComicWall wallResult : wallResults) 
                      {
                          final ParseFile file;
                          if(wallResult.get("ComicImage") != null)
                          {
                              file = (ParseFile)wallResult.get("ComicImage"); 
                          }else
                              file = null;
                      
                          final ParseUser user = wallResult.getAuthor(); 
                          final DataComicWall map = new DataComicWall();
                      
                          // The author's photo arrives asynchronously, often after this row has
                          // been added to the list; the row object is the same one the adapter
                          // later holds, so the photo appears once the list is next drawn.
                          user.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                           
                              @Override
                              public void done(ParseObject object, ParseException e) 
                              {
                                  if(e == null)
                                  {
                                      ParseFile imageFile = (ParseFile)object.get("KEY_USER_PHOTO");
                                      
                                      if(imageFile!=null)
                                      {
                                          map.setUserParseFile(imageFile);
                                          map.setAuthorImageUrl(imageFile.getUrl());
                                      }
                                      
                                  }
                              }
                          });
                      
                          map.setParseFile(file);
                          map.setCreateDate(wallResult.getCreatedAt());
                          map.setObjectId(wallResult.getObjectId());
                          map.setComicName((String)wallResult.get("strComicName"));
                          map.setAuthor(user);
                          map.setUserId((String)wallResult.get("strUserId"));
                          // A missing likecount is stored as "0" so every row carries a count; a
                          // missing rewardtotal is simply left unset.
                          if(wallResult.get("likecount") != null)
                              map.setLikeCount((String)wallResult.get("likecount"));
                          else
                              map.setLikeCount("0");
                          map.setCreateDate(wallResult.getCreatedAt());
                     
                          // With no comic image the URL is set to the empty string, so the image
                          // URL is never left unset.
                          if(wallResult.get("ComicImage") != null)
                              map.setImageUrl(file.getUrl());
                          else
                              map.setImageUrl("");
                          
                          // likelist holds the objectIds of users who liked the entry; isLike is
                          // true when the current user's id is in it. For example, list ["a","b"]
                          // and current user "b" matches at index 1 and stops there.
                          ArrayList<String> likelist = (ArrayList<String>)wallResult.get("likelist");
                          if(wallResult.get("rewardtotal")!=null)
                              map.setRewardTotal((String)wallResult.get("rewardtotal"));
                          
                          map.setLikelist(likelist);
                          
                          // Like state is filled in only when someone is logged in or registered;
                          // otherwise isLike is left as DataComicWall's default.
                          if(ParseUser.getCurrentUser()!=null || ParseUtils.getIsRegistered())
                          {
                              if(likelist!=null)
                              {
                                  boolean isLike = false;
                                  for(int i=0;i<likelist.size();i++)
                                  {
                                      if(likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId()))
                                      {
                                          isLike = true;
                                          break;
                                      }
                                  }
                                  
                                  map.setIsLike(isLike);    
                              }else{
                                  map.setIsLike(false); 
                              }
                         
                          }
                     
                          comiclist.add(map);
                      }	  
                	  
                  }else
                  {
                	  // Reads only pinned local objects; when nothing is cached, find throws the
                	  // "results not cached" exception handled below.
                	  query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
                      query.fromLocalDatastore();
                      query.fromPin();
                      
                      wallResults = query.find();
                      for (DataComicWall wallResult : wallResults) 
                      {
                          final ParseFile file;
                          if(wallResult.get("ComicImage") != null)
                          {
                              file = (ParseFile)wallResult.get("ComicImage"); 
                          }else
                              file = null;
                      
                          final ParseUser user = wallResult.getAuthor(); 
                          final DataComicWall map = new DataComicWall();
                        
                          // Refreshes the author in the background only when online; with a null
                          // callback the row's author photo fields are not filled in this branch.
                          if(checkNetwork())
                        	 user.fetchIfNeededInBackground(null);
                      
                          map.setParseFile(file);
                          map.setCreateDate(wallResult.getCreatedAt());
                          map.setObjectId(wallResult.getObjectId());
                          map.setComicName((String)wallResult.get("strComicName"));
                          map.setAuthor(user);
                          map.setUserId((String)wallResult.get("strUserId"));
                          if(wallResult.get("likecount") != null)
                              map.setLikeCount((String)wallResult.get("likecount"));
                          else
                              map.setLikeCount("0");
                          map.setCreateDate(wallResult.getCreatedAt());
                     
                          if(wallResult.get("ComicImage") != null)
                              map.setImageUrl(file.getUrl());
                          else
                              map.setImageUrl("");
                          
                          ArrayList<String> likelist = (ArrayList<String>)wallResult.get("likelist");
                          if(wallResult.get("rewardtotal")!=null)
                              map.setRewardTotal((String)wallResult.get("rewardtotal"));
                          
                          map.setLikelist(likelist);
                          
                          if(ParseUser.getCurrentUser()!=null || ParseUtils.getIsRegistered())
                          {
                              if(likelist!=null)
                              {
                                  boolean isLike = false;
                                  for(int i=0;i<likelist.size();i++)
                                  {
                                      if(likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId()))
                                      {
                                          isLike = true;
                                          break;
                                      }
                                  }
                                  
                                  map.setIsLike(isLike);    
                              }else{
                                  map.setIsLike(false); 
                              }
                         
                          }
                     
                          comiclist.add(map);
                      }	  
                	  
                  }
                  
              } catch (ParseException e2) {
            	  
            	  // A cache miss turns into a network reload 10 ms later; other failures show the
            	  // connection-error toast. The remove-then-post pair keeps a single pending copy
            	  // of each runnable.
            	  if(e2.getMessage().equals("results not cached"))
            	  {
            		  m_handler.removeCallbacks(reDowmloadNewDtatFormParseServer);
            		  m_handler.postDelayed(reDowmloadNewDtatFormParseServer, 10L);
            		  
            	  }else
            	  {
	         		   m_handler.removeCallbacks(showConnectErrorToast);
	            	   m_handler.postDelayed(showConnectErrorToast, 10L);
            	  }
            	  
                    e2.printStackTrace();
              }
              
              return null;
         }
         
         /**
          * Runs on the UI thread: copies the new rows into ShowComicList and builds a fresh
          * adapter over it, so the list starts again from the first page.
          */
         @Override
         protected void onPostExecute(Void result) 
         {
        	if(ShowComicList!=null)
        		ShowComicList.clear();
  		    ShowComicList.addAll(comiclist);		
  	        // Locate the list view in the fragment layout
  		    
  	  		mListView = (XListView) m_view.findViewById(R.id.xListView);
  	  		mListView.setPullLoadEnable(true);
  	  		// The trailing arguments are passed to ListViewAdapter unchanged; the adapter keeps a
  	  		// reference to ShowComicList, which later load-more and delete steps change in place.
  	  		adapter = new ListViewAdapter(m_container.getContext(),ShowComicList,m_activity,true,1);
  	        // Binds the Adapter to the ListView
  	        mListView.setAdapter(adapter);
  	        // Registering the listener here means refresh and load-more gestures only reach this
  	        // fragment after the first load has finished.
  	        mListView.setXListViewListener(ComicWallPopular.this);
  	        
  	        if(mListView!=null)
  	        	onLoad();
         }
    }
    
    /**
     * Loads the next page below the rows already shown and appends it to ShowComicList, keeping
     * the existing adapter.
     */
    private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> 
    {
    	boolean isGetDataFormNetwoek;
    	
    	/**
    	 * Rows for this page only, filled in doInBackground and appended in onPostExecute.
    	 */
    	List<DataComicWall> moreList = new ArrayList<DataComicWall>();
    	 LoadMoreRemoteDataTask(boolean getDataFormNetwork)
    	 {
    		 isGetDataFormNetwoek = getDataFormNetwork;
    	 }
	  
    	 @Override
         protected void onPreExecute() {
             super.onPreExecute();
            
         }
    	 
         @Override
         protected Void doInBackground(Void... params) 
         {
             try {
                  ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
                   query.orderByDescending("likecount");
                   query.setLimit(QUERY_LIMITS_WALL_BOOK);
              
       
                  // The next page is anchored on the last shown row. For example, if it has
                  // likecount "7", the query asks for counts up to "7" and excludes every shown
                  // objectId, so other entries tied at 7 still appear without repeating rows
                  // already in the list.
                  if (ShowComicList!=null && ShowComicList.size()>0) 
                  {
                      query.whereLessThanOrEqualTo("likecount", ShowComicList.get(ShowComicList.size()-1).getLikeCount());
                      List<String> excludeIDs= new ArrayList<String>();
                      for(int i=0;i<ShowComicList.size();i++)
                      {
                          excludeIDs.add(ShowComicList.get(i).getObjectId());
                      }

                      query.whereNotContainedIn("objectId", excludeIDs); 
                  }
                  
                  if(isGetDataFormNetwoek)
                  {
                	    query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
                	    wallResults = query.find();
                	 
                	 for (DataComicWall wallResult : wallResults) 
                     {
                         // Unlike the first-page load, the image is read without a null check
                         // here; the URL below is still set only when ComicImage is present.
                         final ParseFile file = (ParseFile)wallResult.get("ComicImage");  
                         final ParseUser user = wallResult.getAuthor(); 
                         final DataComicWall map = new DataComicWall();
                     
                         // As in the first-page load, the author photo is applied to the row
                         // asynchronously, after the row may already be in the list.
                         user.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                          
                             @Override
                             public void done(ParseObject object, ParseException e) 
                             {
                                 if(e == null)
                                 {
								     ParseFile imageFile = (ParseFile)object.get("KEY_USER_PHOTO");
								     if(imageFile!=null)
								     {
								         map.setUserParseFile(imageFile);
								         map.setAuthorImageUrl(imageFile.getUrl());
								     }
                                 }
                             }
                         });
                     
                         map.setParseFile(file);
                         map.setCreateDate(wallResult.getCreatedAt());
                         map.setObjectId(wallResult.getObjectId());
                         map.setComicName((String)wallResult.get("strComicName"));
                         map.setAuthor(user);
                         map.setUserId((String)wallResult.get("strUserId"));
                         if(wallResult.get("likecount") != null)
                             map.setLikeCount((String)wallResult.get("likecount"));
                         else
                             map.setLikeCount("0");
                         map.setCreateDate(wallResult.getCreatedAt());
                    
                         if(wallResult.get("ComicImage") != null)
                             map.setImageUrl(file.getUrl());
                         else
                             map.setImageUrl("");
                         
                         ArrayList<String> likelist = (ArrayList<String>)wallResult.get("likelist");
                         if(wallResult.get("rewardtotal")!=null)
                             map.setRewardTotal((String)wallResult.get("rewardtotal"));
                         
                         map.setLikelist(likelist);
                         
                         if(ParseUser.getCurrentUser()!=null || ParseUtils.getIsRegistered())
                         {
                             if(likelist!=null)
                             {
                                 boolean isLike = false;
                                 for(int i=0;i<likelist.size();i++)
                                 {
                                     if(likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId()))
                                     {
                                         isLike = true;
                                         break;
                                     }
                                 }
                                 
                                 map.setIsLike(isLike);    
                             }else{
                                 map.setIsLike(false); 
                             }
                        
                         }
                    
                         // Rows are collected here and appended to the list the adapter holds
                         // in onPostExecute.
                         moreList.add(map);
                     }
                  }else
                  {
                	 query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
                	 query.fromLocalDatastore();
                	 query.fromPin();
                	 
                	 wallResults = query.find();
                	 
                	 for (DataComicWall wallResult : wallResults) 
                     {
                         final ParseFile file = (ParseFile)wallResult.get("ComicImage");  
                         final ParseUser user = wallResult.getAuthor(); 
                         // Same as the first-page cache branch: the author is refreshed only when
                         // online, and no photo is copied into the row.
                         if(checkNetwork())
       					     user.fetchIfNeededInBackground(null);
                         final DataComicWall map = new DataComicWall();
                     
                         map.setParseFile(file);
                         map.setCreateDate(wallResult.getCreatedAt());
                         map.setObjectId(wallResult.getObjectId());
                         map.setComicName((String)wallResult.get("strComicName"));
                         map.setAuthor(user);
                         map.setUserId((String)wallResult.get("strUserId"));
                         if(wallResult.get("likecount") != null)
                             map.setLikeCount((String)wallResult.get("likecount"));
                         else
                             map.setLikeCount("0");
                         map.setCreateDate(wallResult.getCreatedAt());
                    
                         if(wallResult.get("ComicImage") != null)
                             map.setImageUrl(file.getUrl());
                         else
                             map.setImageUrl("");
                         
                         ArrayList<String> likelist = (ArrayList<String>)wallResult.get("likelist");
                         if(wallResult.get("rewardtotal")!=null)
                             map.setRewardTotal((String)wallResult.get("rewardtotal"));
                         
                         map.setLikelist(likelist);
                         
                         if(ParseUser.getCurrentUser()!=null || ParseUtils.getIsRegistered())
                         {
                             if(likelist!=null)
                             {
                                 boolean isLike = false;
                                 for(int i=0;i<likelist.size();i++)
                                 {
                                     if(likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId()))
                                     {
                                         isLike = true;
                                         break;
                                     }
                                 }
                                 
                                 map.setIsLike(isLike);    
                             }else{
                                 map.setIsLike(false); 
                             }
                          
                         }
                     
                          moreList.add(map);
                     }
                	  
                  }
                   
                  
              } catch (ParseException e2) {
            	  
	              // On a cache miss the flag tells onPostExecute not to refresh the list, and a
	              // network retry of the same page is posted 50 ms later; that retry then does the
	              // update.
	              if(e2.getMessage().equals("results not cached"))
	              {
	            	    isNotCached = true;
	          		    m_handler.removeCallbacks(reDowmloadDtatFormParseServer);
	          		    m_handler.postDelayed(reDowmloadDtatFormParseServer, 50L);
          		  
	              }else
          	      {
		         		 m_handler.removeCallbacks(showConnectErrorToast);
		            	 m_handler.postDelayed(showConnectErrorToast, 10L);
          	      }
              }
              
              return null;

         }
         
         @Override
         protected void onPostExecute(Void result) 
         {
        	// Appends to the list the adapter already holds, so existing rows and the scroll
        	// position stay as they are.
        	ShowComicList.addAll(moreList);
        	if(isNotCached)
     		{
     		    isNotCached = false;
     			
     		}else	
     		{
	            // Notifies the adapter of the appended rows and ends the load-more indicator; this
	            // step is skipped when a network retry is pending.
	            m_activity.runOnUiThread(new Runnable() 
			    {
					
					@Override
					public void run() 
					{
						adapter.notifyDataSetChanged();
						
						if(mListView!=null)
			        	   onLoad();
					}
		    	});
     		}

         }
    }

}
