/*
 * Shows a pull-to-refresh list of comic wall posts whose strUserId is in the list that
 * ParseUtils.findConcernList returns for the current Parse user, newest first, in pages of
 * QUERY_LIMITS_WALL_BOOK. onCreateView starts RemoteDataTask in cache-only mode, and a "results
 * not cached" failure posts a retry of the same task in network mode. Its onPostExecute builds the
 * adapter over ShowComicList and registers this fragment as the list listener. Pull-down refresh
 * reruns RemoteDataTask from the network, while load-more runs LoadMoreRemoteDataTask, which pages
 * by createdAt and appends to ShowComicList. Background threads never touch the views; they post
 * Runnables to m_handler, and both tasks finish by sending message 21 so m_Handler can toggle the
 * empty-list text.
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
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
import java.util.Date;
import java.util.List;

/**
 * setXListViewListener(this) is only called in RemoteDataTask.onPostExecute, so the list cannot
 * deliver onRefresh or onLoadMore before the first load has finished.
 */
public class ComicWallConcern extends Fragment implements XListView.IXListViewListener {

	private View m_view;
	/**
	 * Kept from onCreateView because checkNetwork, the toasts, the Prefs calls and the adapter all
	 * take their Context from it, so none of them may run before onCreateView.
	 */
	private ViewGroup m_container;

	/**
	 * Stays null until the first RemoteDataTask.onPostExecute looks it up, and is looked up again
	 * on every later first-page load.
	 */
	private XListView mListView;
	private ProgressDialog mProgressDialog; 
	private TextView noData_tv;
	private Activity m_activity;
		
	/**
	 * Page size shared by the first-page and load-more queries, so each load-more appends at most
	 * 10 items.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 10;
	/**
	 * Set on a load-more cache miss so that onPostExecute appends nothing; the network retry that
	 * was posted does the appending instead.
	 */
	private boolean isNotCached;
	/**
	 * Filled on the worker thread by getdata and copied into ShowComicList on the UI thread, so
	 * the adapter's list is not changed off the UI thread.
	 */
	private List<DataComicWall> comiclist = new ArrayList<DataComicWall>();
	
	/**
	 * Raw query results; each task run overwrites it with its latest find().
	 */
	List<DataComicWall> ob;
	
	/**
	 * The list backing the adapter; its last element's create date is the cursor for the next
	 * load-more page.
	 */
	private List<DataComicWall> ShowComicList = new ArrayList<DataComicWall>();

	ListViewAdapter adapter;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment, so Runnables posted from
	 * doInBackground run there and not on the worker thread.
	 */
	private Handler m_handler = new Handler();
	
	private Handler mHandler;
	private boolean isRefresh;
	
	/**
	 * User ids matched against strUserId; each task reloads this list before it queries.
	 */
	private List<String> concernList = new ArrayList<String>();
	
	/**
	 * Posted from background catch blocks because a Toast has to be shown from a thread with a
	 * looper.
	 */
	private Runnable showConnectErrorToast = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(m_container.getContext(),m_container.getContext().getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
        }
    };
    
    /**
     * Posted when the cache-only first-page query misses; it runs the same query from the network.
     */
    private Runnable reDowmloadNewDtatFormParseServer = new Runnable() {
        @Override
        public void run() {      
        	new RemoteDataTask(true).execute();   
        }
    };
    
    /**
     * Posted when a cache-only load-more query misses; it fetches that same page from the network.
     */
    private Runnable reDowmloadDtatFormParseServer = new Runnable() {
        @Override
        public void run() {        
        	new LoadMoreRemoteDataTask(true).execute();
        }
    };
    
    /**
     * Posted with a delay by onLoadMore; each load-more first tries the query cache.
     */
    private Runnable displayMoreComic = new Runnable() {
        @Override
        public void run() {           
			new LoadMoreRemoteDataTask(false).execute();
        }
    };
	
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_container = container;
		m_view = inflater.inflate(R.layout.comicwallconcernfragment, container, false);
		
		noData_tv = (TextView) m_view.findViewById(R.id.noData_tv);	
		mHandler = new Handler();
		
		// The first load reads only the cache; on a cache miss, getdata's catch block queues the
		// network retry.
		new RemoteDataTask(false).execute();

		return m_view;
	}
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here means a recreated view shows an empty list until its new RemoteDataTask
        // finishes.
        if (comiclist!= null) {
        	comiclist.clear();
        }
        if (ShowComicList!= null) {
        	ShowComicList.clear();
        }
        if (ob!= null) {
        	ob.clear();
        }
    }

    @Override
	public void onResume() {
		super.onResume();
		
		// Holds the index of an item removed on another screen, with "-1" meaning nothing is
		// pending. For example, "3" is reset to "-1" and the item at index 3 is removed when the
		// list holds at least four items.
		String deleteItem = Prefs.getPreference(m_container.getContext(), "IS_DELETE_FEATURED_COMIC_ITEM");
		if (!TextUtils.isEmpty(deleteItem) && !deleteItem.equals("-1")) {
			// Reset before removing so that a later onResume cannot remove a second item for the
			// same deletion.
			Prefs.savePreference(m_container.getContext(), "IS_DELETE_FEATURED_COMIC_ITEM", Integer.toString(-1));
			if (ShowComicList.size() > Integer.parseInt(deleteItem)) {
				ShowComicList.remove(Integer.parseInt(deleteItem));
			}
			if (adapter != null) {
		    	adapter.notifyDataSetChanged();
		    }
			
		}

	}
	
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);       
        m_activity = activity;
    }
	
    /**
     * 下拉刷新
     */
	@Override
	public void onRefresh() {  
		// A refresh always goes to the network; when offline the refresh indicator is stopped at
		// once so it does not keep spinning.
		if (checkNetwork()) {
	        isRefresh = true;	        
	        new RemoteDataTask(true).execute();
		} else {
			mListView.stopRefresh();
			Toast.makeText(getActivity(), getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show(); 
		}
    }
    
	@Override
	public void onLoadMore() {
		// Removing before posting folds repeated load-more calls within 1.5 seconds into one task
		// run.
		m_handler.removeCallbacks(displayMoreComic);
        m_handler.postDelayed(displayMoreComic, 1500);
	}
    
	/**
	 * Ends both the refresh and the load-more indicators; both tasks call it after publishing
	 * results.
	 */
	private void onLoad() {
	    mListView.stopRefresh();
	    mListView.stopLoadMore();	    
	}
	
	private boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) m_container.getContext()
		.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null and this returns false.
		return netInfo != null && netInfo.isConnected();
	}

    /**
     * Fetches the page of posts older than the last item shown and appends it to ShowComicList.
     */
    private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {
        boolean isGetDataFormNetwoek;
        /**
         * A buffer for each run, filled in the background and appended on the UI thread in
         * onPostExecute.
         */
        private List<DataComicWall> moreList = new ArrayList<DataComicWall>();
    	LoadMoreRemoteDataTask(boolean getDataFormNetwork) {
    		this.isGetDataFormNetwoek = getDataFormNetwork;
    	}
    	    	
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the empty-list text while a page is loading; message 21 sets it again
			// afterwards.
			noData_tv.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (ParseUser.getCurrentUser() != null) {
					concernList = ParseUtils.findConcernList(ParseUser.getCurrentUser().getObjectId());
					
					List<String> list = concernList;
					try {		
						if (list != null) {
							ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
							query.orderByDescending("createdAt");
							query.setLimit(QUERY_LIMITS_WALL_BOOK);
							query.whereContainedIn("strUserId", concernList);
							query.whereNotEqualTo("isDeleted", true);  //将删除的摘要排除
							// Paging cursor: with a descending sort and a limit of 10, a last
							// shown item created at time T returns up to ten posts created
							// strictly before T. With an empty list there is no cursor, so the
							// newest page is returned.
							if (ShowComicList != null && ShowComicList.size() > 0) {
								query.whereLessThan("createdAt", ShowComicList.get(ShowComicList.size()-1).getCreateDate());
							}
	
							if (isGetDataFormNetwoek) {
								query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
		
								ob = query.find();
								for (DataComicWall s : ob) {	
									ParseFile imgFile = null;
									if (s.get("ComicImage") != null) {
										imgFile = (ParseFile)s.get("ComicImage");
									}
									
									final ParseUser author = s.getAuthor();
									final DataComicWall map = new DataComicWall();
									// The author photo arrives asynchronously, so the item may be
									// drawn before its author image URL is set.
									author.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
 										@Override
										public void done(ParseObject po, ParseException e) {
 											if (e == null) {
 												ParseFile imgFile = (ParseFile)po.get("KEY_USER_PHOTO");
 												if (imgFile != null) {
 													map.setUserParseFile(imgFile);
													map.setAuthorImageUrl(imgFile.getUrl());
 												}											
	
 											}
										}
									});	
									map.setParseFile(imgFile);
									map.setCreateDate(s.getCreatedAt());
									map.setAddSelectDate((Date)s.get("addselectdate"));
									map.setObjectId(s.getObjectId());
									map.setComicName((String)s.get("strComicName"));
									map.setAuthor(author);
									map.setUserId((String)s.get("strUserId"));
									// likecount is read as a String and defaults to "0", while
									// unlikecount is read as an int and defaults to 0.
									if (s.get("likecount") != null) {
										map.setLikeCount((String)s.get("likecount"));
									} else {
										map.setLikeCount("0");
									}
									
									if (s.get("unlikecount") != null) {
										map.setunLikeCount(s.getInt("unlikecount"));
									} else {
										map.setunLikeCount(0);
									}
									map.setCreateDate(s.getCreatedAt());
									if (s.get("ComicImage") != null) {
										map.setImageUrl(imgFile.getUrl());
									} else {
										map.setImageUrl("");
									}

									ArrayList<String> likelist = null;
									ArrayList<String> unlike = null;
									likelist = (ArrayList<String>) s.get("likelist");
									unlike = (ArrayList<String>) s.get("unlikelist");
									map.setLikelist(likelist);
									map.setunLikelist(unlike);
									if (s.get("rewardtotal") != null) {
										map.setRewardTotal((String)s.get("rewardtotal"));
									}
									// isLike and isunLike are only computed inside this condition;
									// otherwise they keep whatever DataComicWall starts with.
									if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
										if (likelist != null)  {
											// Linear scan for the current user's objectId; with
											// likelist [a, b] and current user b it sets true on
											// the second entry and stops.
											Boolean blike = false;
											for (int i = 0; i < likelist.size(); i++){
												if (likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
													blike = true;
													break;
												}
											}
											map.setIsLike(blike);
										} else {
											map.setIsLike(false);
										}
										
										if (unlike != null) {
											Boolean bunlike = false;
											for (int j = 0; j < unlike.size(); j++){
												if (unlike.get(j).equals(ParseUser.getCurrentUser().getObjectId())) {
													bunlike = true;
													break;
												}
											}
											map.setIsunLike(bunlike);
										} else {
											map.setIsunLike(false);
										}
									}
									
									moreList.add(map);
									
								}
								ob.removeAll(ShowComicList);
								return null;
							} else {
								// Cache mode reads the query cache and makes no network call for
								// the query itself.
								query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
								
								ob = query.find();
								for (DataComicWall s : ob) {	
									ParseFile imgFile = null;
									if (s.get("ComicImage") != null) {
										imgFile = (ParseFile)s.get("ComicImage");
									}
									final ParseUser author = s.getAuthor();
									if (checkNetwork()) {
										// In cache mode the author fetch starts only when online
										// and has no callback, so the author image URL is not set
										// on this path.
										author.fetchIfNeededInBackground(null);
									}
									
									final DataComicWall map = new DataComicWall();
									map.setParseFile(imgFile);
									map.setCreateDate(s.getCreatedAt());
									map.setAddSelectDate((Date)s.get("addselectdate"));
									map.setObjectId(s.getObjectId());
									map.setComicName((String)s.get("strComicName"));
									map.setAuthor(author);
									map.setUserId((String)s.get("strUserId"));
									if (s.get("likecount") != null) {
										map.setLikeCount((String)s.get("likecount"));
									} else {
										map.setLikeCount("0");
									}
									
									if (s.get("unlikecount") != null) {
										map.setunLikeCount(s.getInt("unlikecount"));
									} else {
										map.setunLikeCount(0);
									}
									map.setCreateDate(s.getCreatedAt());
									if (s.get("ComicImage") != null) {
										map.setImageUrl(imgFile.getUrl());
									} else {
										map.setImageUrl("");
									}

									ArrayList<String> likelist = null;
									ArrayList<String> unlike = null;
									likelist = (ArrayList<String>) s.get("likelist");
									unlike = (ArrayList<String>) s.get("unlikelist");
									map.setLikelist(likelist);
									map.setunLikelist(unlike);
									if (s.get("rewardtotal") != null) {
										map.setRewardTotal((String)s.get("rewardtotal"));
									}
									if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
										if (likelist != null)  {
											Boolean blike = false;
											for (int i = 0; i < likelist.size(); i++){
												if (likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
													blike = true;
													break;
												}
											}
											map.setIsLike(blike);
										} else {
											map.setIsLike(false);
										}
										
										if (unlike != null) {
											Boolean bunlike = false;
											for (int j = 0; j < unlike.size(); j++){
												if (unlike.get(j).equals(ParseUser.getCurrentUser().getObjectId())) {
													bunlike = true;
													break;
												}
											}
											map.setIsunLike(bunlike);
										} else {
											map.setIsunLike(false);
										}
									}
									
									moreList.add(map);
									
								}
								ob.removeAll(ShowComicList);
								return null;
							}
					
						}	
					} catch (ParseException e) {
						// A cache miss is recognised by its exception message. The network retry
						// is posted after 50 ms, and isNotCached keeps this run's onPostExecute
						// from appending.
						if (e.getMessage().equals("results not cached")) {
			        		isNotCached = true;
			        		m_handler.removeCallbacks(reDowmloadDtatFormParseServer);
			                m_handler.postDelayed(reDowmloadDtatFormParseServer, 50);        
						} else {
							// Any other query failure only shows the connection-error toast, and
							// this run appends whatever moreList already holds.
							m_handler.removeCallbacks(showConnectErrorToast);
							m_handler.postDelayed(showConnectErrorToast, 10);
						}
					}
				}	
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			return null;
	
			
		}
					
		@Override
		protected void onPostExecute(Void result) {
			// Skips all view updates when the fragment has been detached while the task ran.
			if (isDetached()) return;

			if (isNotCached) {
				isNotCached = false;
			} else {		    
				ShowComicList.addAll(moreList);
				adapter.notifyDataSetChanged();
				if(mListView != null) {
					onLoad();
				}
				
				// Message 21 makes m_Handler show or hide the empty-list text for the new list
				// size.
				m_Handler.sendEmptyMessage(21);
			}
		
		}
       
    }

     /**
      * Loads the newest page and replaces ShowComicList with it, then rebuilds the adapter and
      * listener.
      */
     private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set by getdata on any query failure so that onPostExecute keeps the list already shown.
         */
        boolean isQueryFailed;
        boolean isGetDataFormNetwoek;
    	RemoteDataTask(boolean getDataFormNetwork) {
    		this.isGetDataFormNetwoek = getDataFormNetwork;
    	}
    	    	
    	@Override
		protected void onPreExecute() {
			super.onPreExecute();	
		}

		@Override
		protected Void doInBackground(Void...voids) {
			try {
				if (ParseUser.getCurrentUser() != null) {
					// Exceptions from this lookup are caught below and only show the
					// connection-error toast; getdata is then never called.
					concernList = ParseUtils.findConcernList(ParseUser.getCurrentUser().getObjectId());
					
					if (concernList != null) {
						getdata();									
					}
	
				} 
					
				
			} catch (ParseException e) {
				m_handler.removeCallbacks(showConnectErrorToast);
				m_handler.postDelayed(showConnectErrorToast, 10);
				e.printStackTrace();
			}
			
			return null;
			
		}
		
		/**
		 * comiclist is cleared first, so a failed query leaves it empty; onPostExecute then
		 * keeps the list already shown.
		 */
		private void getdata() {
			// Clearing first means a failure part-way through leaves only the items built before
			// the exception.
			if (comiclist != null) {
				comiclist.clear();
			}
			
			try {
				ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
				query.orderByDescending("createdAt");	//最新动态降序			
				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				query.whereContainedIn("strUserId", concernList);
				query.whereNotEqualTo("isDeleted", true);  //将删除的摘要排除
				
				if (isGetDataFormNetwoek) {
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
	
					ob = query.find();
					int ct = 0;
					for (DataComicWall s : ob) {	
						ParseFile imgFile = null;
						if (s.get("ComicImage") != null) {
							imgFile = (ParseFile)s.get("ComicImage");
						}
						final DataComicWall map = new DataComicWall();
						
						ParseUser author = s.getAuthor();
						// Only the first author is fetched synchronously on this worker thread to
						// get current user data; the rest load in the background with a callback.
						if (ct == 0) {	
							author.fetch();	//取得最新user data	
						} else {
							author.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
								@Override
								public void done(ParseObject po, ParseException e) {
									if (e == null) {
										ParseFile imgFile = (ParseFile)po.get("KEY_USER_PHOTO");
										if (imgFile != null) {
											map.setUserParseFile(imgFile);
											map.setAuthorImageUrl(imgFile.getUrl());
										}											

									}
								}
							});						
						}
						ct++;
						
						map.setParseFile(imgFile);
						map.setCreateDate(s.getCreatedAt());
						map.setAddSelectDate((Date)s.get("addselectdate"));
						map.setObjectId(s.getObjectId());
						map.setComicName((String)s.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String)s.get("strUserId"));
						if (s.get("likecount") != null) {
							map.setLikeCount((String)s.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						
						if (s.get("unlikecount") != null) {
							map.setunLikeCount(s.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(s.getCreatedAt());
						if (s.get("ComicImage") != null) {
							map.setImageUrl(imgFile.getUrl());
						} else {
							map.setImageUrl("");
						}

						ArrayList<String> list = null;
						ArrayList<String> unlike = null;
						list = (ArrayList<String>) s.get("likelist");
						unlike = (ArrayList<String>) s.get("unlikelist");
						map.setLikelist(list);
						map.setunLikelist(unlike);
						if (s.get("rewardtotal") != null) {
							map.setRewardTotal((String)s.get("rewardtotal"));
						}
						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (list != null)  {
								Boolean blike = false;
								for (int i = 0; i < list.size(); i++){
									if (list.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
										blike = true;
										break;
									}
								}
								map.setIsLike(blike);
							} else {
								map.setIsLike(false);
							}
							
							if (unlike != null) {
								Boolean bunlike = false;
								for (int j = 0; j < unlike.size(); j++){
									if (unlike.get(j).equals(ParseUser.getCurrentUser().getObjectId())) {
										bunlike = true;
										break;
									}
								}
								map.setIsunLike(bunlike);
							} else {
								map.setIsunLike(false);
							}
						}
						
						comiclist.add(map);
						
					}
					ob.removeAll(comiclist);	
					return;
				} else {
					// Cache-only: the query itself makes no network call, and a miss throws the
					// "results not cached" exception handled below.
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
					
					ob = query.find();
					int ct = 0;
					for (DataComicWall s : ob) {	
						ParseFile imgFile = null;
						if (s.get("ComicImage") != null) {
							imgFile = (ParseFile)s.get("ComicImage");
						}
						final ParseUser author = s.getAuthor();
						if (checkNetwork()) {
							// Author fetches happen only when online, with the first one blocking
							// as in network mode.
							if (ct == 0) {	
								author.fetch();	//取得最新user data	
							} else {
								author.fetchIfNeededInBackground(null);						
							}
						}
						ct++;
						
						final DataComicWall map = new DataComicWall();
						map.setParseFile(imgFile);
						map.setCreateDate(s.getCreatedAt());
						map.setAddSelectDate((Date)s.get("addselectdate"));
						map.setObjectId(s.getObjectId());
						map.setComicName((String)s.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String)s.get("strUserId"));
						if (s.get("likecount") != null) {
							map.setLikeCount((String)s.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						
						if (s.get("unlikecount") != null) {
							map.setunLikeCount(s.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(s.getCreatedAt());
						if (s.get("ComicImage") != null) {
							map.setImageUrl(imgFile.getUrl());
						} else {
							map.setImageUrl("");
						}

						ArrayList<String> list = null;
						ArrayList<String> unlike = null;
						list = (ArrayList<String>) s.get("likelist");
						unlike = (ArrayList<String>) s.get("unlikelist");
						map.setLikelist(list);
						map.setunLikelist(unlike);
						if (s.get("rewardtotal") != null) {
							map.setRewardTotal((String)s.get("rewardtotal"));
						}
						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (list != null)  {
								Boolean blike = false;
								for (int i = 0; i < list.size(); i++){
									if (list.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
										blike = true;
										break;
									}
								}
								map.setIsLike(blike);
							} else {
								map.setIsLike(false);
							}
							
							if (unlike != null) {
								Boolean bunlike = false;
								for (int j = 0; j < unlike.size(); j++){
									if (unlike.get(j).equals(ParseUser.getCurrentUser().getObjectId())) {
										bunlike = true;
										break;
									}
								}
								map.setIsunLike(bunlike);
							} else {
								map.setIsunLike(false);
							}
						}
						
						comiclist.add(map);
						
					}
					ob.removeAll(comiclist);	
					return;
				}
	
				
			} catch (ParseException e) {
				 // Every failure, including a cache miss, sets this flag so the shown list is not
				 // cleared; on a miss the network retry posted here replaces it later.
				 isQueryFailed = true;
				 if (e.getMessage().equals("results not cached")) {
					 m_handler.removeCallbacks(reDowmloadNewDtatFormParseServer);
		             m_handler.postDelayed(reDowmloadNewDtatFormParseServer, 10);
			     } else {
					 m_handler.removeCallbacks(showConnectErrorToast);
					 m_handler.postDelayed(showConnectErrorToast, 10);
			     }
			     e.printStackTrace();
			}
		}


		@Override
		protected void onPostExecute(Void result) {
			if (isDetached()) return;
			
			// On success the old items are dropped and replaced; after a failure they stay, and
			// comiclist adds whatever was built before the exception.
			if (ShowComicList != null && !isQueryFailed) {
				ShowComicList.clear();
			}
			
			ShowComicList.addAll(comiclist);
			
			// A new adapter is created and attached on every first-page load, not just notified,
			// so the list is rebuilt from ShowComicList.
			mListView = (XListView) m_view.findViewById(R.id.xListView);
			adapter = new ListViewAdapter(m_container.getContext(), ShowComicList, m_activity,true,3);
			mListView.setAdapter(adapter);
			mListView.setXListViewListener(ComicWallConcern.this);
		
	        // Load-more is only enabled when at least one item is shown.
	        if (ShowComicList.size() <= 0) {
	        	mListView.setPullLoadEnable(false);          
	        } else {
	        	mListView.setPullLoadEnable(true); 
	        }

            // The refresh and load-more indicators are stopped after every first-page load,
            // whether it succeeded or failed.
            if(mListView != null) {
			    onLoad();
		    }
            m_Handler.sendEmptyMessage(21);
		}
     }
     
	/**
	 * Runs on the thread that constructed the fragment. Message 21 shows noData_tv when
	 * ShowComicList is empty and hides it otherwise.
	 */
	Handler m_Handler = new Handler(){		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 21:
				if (ShowComicList.size() == 0) {
					noData_tv.setVisibility(View.VISIBLE);
				} else {
					noData_tv.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}		
	};
}
