/*
 * Shows the newest comic wall entries in a pull-to-refresh XListView, loaded from Parse
 * QUERY_LIMITS_WALL_BOOK (10) at a time, newest createdAt first, with entries whose isDeleted is
 * true left out. RemoteDataTask fills comiclist off the UI thread, and its onPostExecute replaces
 * ShowComicList and installs a fresh adapter. LoadMoreRemoteDataTask fetches the page older than
 * the last shown entry and appends it. Each task reads either only the Parse query cache or only
 * the network; a cache miss arrives as a ParseException, and m_handler then reposts the same kind
 * of task in network mode, while other errors post a toast. onResume drops an entry whose index
 * another screen left in preferences.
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
import android.widget.ListView;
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
import java.util.HashSet;
import java.util.List;

public class ComicWallLatest extends Fragment implements
		XListView.IXListViewListener {

	/**
	 * Page size for both the first-page and load-more queries; it is public, static and not final,
	 * so a change anywhere alters every later query.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 10;

	private View m_view; // 這個fragment的根view

	/**
	 * Set in onAttach; used to build the adapter and to post the load-more UI update.
	 */
	private Activity m_activity;

	/**
	 * The container passed to onCreateView; its Context serves preferences, toasts, strings and
	 * the connectivity service, so all of those calls need onCreateView to have run first.
	 */
	private ViewGroup m_container;

	private ProgressDialog mProgressDialog;

	/**
	 * Looked up from m_view each time a RemoteDataTask finishes, so it stays null until the first
	 * one has posted its result.
	 */
	private XListView mListView;
	/**
	 * Replaced with a new instance after every RemoteDataTask; LoadMoreRemoteDataTask and onResume
	 * only notify it.
	 */
	ListViewAdapter adapter;

	private ListView listview;

	/**
	 * Shared by all load-more tasks: set when a cache-only load-more misses, then read and cleared
	 * by that task's onPostExecute so it skips appending and leaves the page to the network retry.
	 */
	private boolean isNotCached;

	private Handler mHandler;

	private boolean isRefresh;

	private boolean downloadFormParseServer;

	/**
	 * Built with the no-argument constructor when the fragment object is created, so it posts to
	 * that thread's looper; the background tasks use it to hand retries and toasts back.
	 */
	private Handler m_handler = new Handler();

	/**
	 * Filled by RemoteDataTask on its worker thread and copied into ShowComicList in
	 * onPostExecute.
	 */
	private List<DataComicWall> comiclist = new ArrayList<DataComicWall>();

	/**
	 * Backing list given to the adapter, ordered newest first; the creation date of its last
	 * element is the cursor for load-more.
	 */
	private List<DataComicWall> ShowComicList = new ArrayList<DataComicWall>();

	/**
	 * Raw query results of whichever task ran last; both tasks assign it.
	 */
	List<DataComicWall> queryResults;

	HashSet<String> concernList = new HashSet<String>();
	HashSet<String> concernedList = new HashSet<String>();

	/**
	 * Posted from doInBackground for any ParseException other than a cache miss, so the toast is
	 * shown on m_handler's thread.
	 */
	private Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(
					m_container.getContext(),
					m_container.getContext().getString(
							R.string.txv_connect_error), Toast.LENGTH_SHORT)
					.show();

		}
	};

	/**
	 * Posted by onLoadMore; tries the cache first.
	 */
	private Runnable displayMoreComic = new Runnable() {
		public void run() {
			new LoadMoreRemoteDataTask(false).execute();
		}

	};
	/**
	 * Posted after a cache miss in LoadMoreRemoteDataTask to fetch the same page over the network.
	 */
	private Runnable reDowmloadDtatFormParseServer = new Runnable() {
		public void run() {
			new LoadMoreRemoteDataTask(true).execute();
		}

	};

	/**
	 * Posted after a cache miss in RemoteDataTask to reload the first page over the network.
	 */
	private Runnable reDowmloadNewDtatFormParseServer = new Runnable() {
		public void run() {
			new RemoteDataTask(true).execute();
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_container = container;
		m_view = inflater
				.inflate(R.layout.comicwalllatestfragment, container, false);

		mHandler = new Handler();

		// The first launch of this screen has no cache to read, so it stores -1 as a marker and
		// goes straight to the network; later launches try the cache, and on a miss the catch
		// block in RemoteDataTask schedules a network reload.
		String first_run = Prefs.getPreference(m_container.getContext(),
				"IS_FIRST_RUN_LATEST");
		if (TextUtils.isEmpty(first_run)) {
			Prefs.savePreference(m_container.getContext(),
					"IS_FIRST_RUN_LATEST", Integer.toString(-1));
			new RemoteDataTask(true).execute();

		} else {
			new RemoteDataTask(false).execute();
		}

		return m_view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the lists when the view is torn down; the next onCreateView starts a new
		// RemoteDataTask that rebuilds them.
		if (comiclist != null) {
			comiclist.clear();
		}
		if (ShowComicList != null) {
			ShowComicList.clear();
		}
		if (queryResults != null) {
			queryResults.clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another screen leaves the index of a removed entry under this key; empty or -1 means
		// nothing to do. The key is reset to -1 first so the removal happens once. Example: a
		// stored 3 with ten entries shown removes the fourth entry; with three entries nothing is
		// removed, but the key is still reset.
		String deleteItem = Prefs.getPreference(m_container.getContext(),
				"IS_DELETE_LATEST_COMIC_ITEM");
		if (!TextUtils.isEmpty(deleteItem) && !deleteItem.equals("-1")) {
			Prefs.savePreference(m_container.getContext(),
					"IS_DELETE_LATEST_COMIC_ITEM", Integer.toString(-1));
			if (ShowComicList.size() > Integer.parseInt(deleteItem)) {
				ShowComicList.remove(Integer.parseInt(deleteItem));
			}

			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Loads the first page into comiclist; the constructor flag picks network-only or cache-only.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Set by the catch block; tells onPostExecute to keep the list already shown instead of
		 * clearing it.
		 */
		boolean isQueryFailed;

		boolean isGetDataFormNetwoek;

		RemoteDataTask(boolean isGetDataFormNetwoek) {
			this.isGetDataFormNetwoek = isGetDataFormNetwoek;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Rebuilt from scratch on every run; an exception leaves it empty, and onPostExecute
			// then keeps the list already shown.
			if (comiclist != null) {
				comiclist.clear();
			}

			try {
				ParseQuery<DataComicWall> query = ParseQuery
						.getQuery(DataComicWall.class);

				query.orderByDescending("createdAt");
				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				query.whereNotEqualTo("isDeleted", true);
				if (isGetDataFormNetwoek) {
					// Network-only: any failure goes to the catch block with no cache fallback.
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
					queryResults = query.find();
					// ct counts rows so that only the first author fetch blocks this worker
					// thread.
					int ct = 0;
					for (final DataComicWall data : queryResults) {
						ParseFile PFimage = null;
						if (data.get("ComicImage") != null) {
							PFimage = (ParseFile) data.get("ComicImage");
						}
						ParseUser author = data.getAuthor();
						final DataComicWall map = new DataComicWall();
						// the first author is fetched synchronously, the rest in background
						if (ct == 0) {
							author.fetch();
						} else {
							// The callback fills the author photo fields on map whenever the fetch
							// completes, which can be after this row is already in the list.
							author.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
								@Override
								public void done(ParseObject parseObject,
										ParseException fetchError) {
									if (fetchError == null) {
										ParseFile userImage = (ParseFile) parseObject
												.get("KEY_USER_PHOTO");
										if (userImage != null) {
											map.setUserParseFile(userImage);
											map.setAuthorImageUrl(userImage
													.getUrl());
										}
									}
								}
							});
						}
						ct++;
						map.setParseFile(PFimage);
						map.setCreateDate(data.getCreatedAt());
						map.setAddSelectDate((Date) data.get("addselectdate"));
						map.setObjectId(data.getObjectId());
						map.setComicName((String) data.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String) data.get("strUserId"));
						// likecount is read as a String and unlikecount as an int; missing values
						// become "0" and 0.
						if (data.get("likecount") != null) {
							map.setLikeCount((String) data.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						if (data.get("unlikecount") != null) {
							map.setunLikeCount(data.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(data.getCreatedAt());
						// A row without a comic image gets an empty URL rather than null.
						if (data.get("ComicImage") != null) {
							map.setImageUrl(PFimage.getUrl());
						} else {
							map.setImageUrl("");
						}
						ArrayList<String> likelist = (ArrayList<String>) data
								.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) data
								.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (data.get("rewardtotal") != null) {
							map.setRewardTotal((String) data
									.get("rewardtotal"));
						}
						// The like and unlike flags are set only when a user is logged in or
						// registered; otherwise they keep the DataComicWall defaults. Each list is
						// scanned for the current user's objectId, the scan stops at the first
						// match, and a null list counts as not liked.
						if (ParseUser.getCurrentUser() != null
								|| ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist.get(i).equals(
											ParseUser.getCurrentUser()
													.getObjectId())) {
										isLike = true;
										break;
									}
								}
								map.setIsLike(isLike);
							} else {
								map.setIsLike(false);
							}
							if (unlikelist != null) {
								boolean isunLike = false;
								for (int i = 0; i < unlikelist.size(); i++) {
									if (unlikelist.get(i)
											.equals(ParseUser.getCurrentUser()
													.getObjectId())) {
										isunLike = true;
										break;
									}
								}
								map.setIsunLike(isunLike);
							} else {
								map.setIsunLike(false);
							}
						}
						comiclist.add(map);
					}
					queryResults.removeAll(comiclist);
					return null;
				}
				{
					// Reads only the query cache, with no network access.
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);

					queryResults = query.find();
					downloadFormParseServer = false;
					int ct = 0;
					for (final DataComicWall data : queryResults) {
						ParseFile PFimage = null;
						if (data.get("ComicImage") != null) {
							PFimage = (ParseFile) data.get("ComicImage");
						}

						ParseUser author = data.getAuthor();
						// Authors are refreshed only when a network is connected: the first
						// synchronously, the rest in background without a callback, so rows built
						// from the cache get no author photo here.
						if (checkNetwork()) {
							if (ct == 0) {
								author.fetch();
							} else {

								author.fetchIfNeededInBackground(null);
							}
						}
						ct++;
						final DataComicWall map = new DataComicWall();
						map.setParseFile(PFimage);
						map.setCreateDate(data.getCreatedAt());
						map.setAddSelectDate((Date) data.get("addselectdate"));
						map.setObjectId(data.getObjectId());
						map.setComicName((String) data.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String) data.get("strUserId"));
						if (data.get("likecount") != null) {
							map.setLikeCount((String) data.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						if (data.get("unlikecount") != null) {
							map.setunLikeCount(data.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(data.getCreatedAt());
						if (data.get("ComicImage") != null) {
							map.setImageUrl(PFimage.getUrl());
						} else {
							map.setImageUrl("");
						}
						ArrayList<String> likelist = (ArrayList<String>) data
								.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) data
								.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (data.get("rewardtotal") != null) {
							map.setRewardTotal((String) data
									.get("rewardtotal"));
						}
						if (ParseUser.getCurrentUser() != null
								|| ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist.get(i).equals(
											ParseUser.getCurrentUser()
													.getObjectId())) {
										isLike = true;
										break;
									}
								}
								map.setIsLike(isLike);
							} else {
								map.setIsLike(false);
							}
							if (unlikelist != null) {
								boolean isunLike = false;
								for (int i = 0; i < unlikelist.size(); i++) {
									if (unlikelist.get(i)
											.equals(ParseUser.getCurrentUser()
													.getObjectId())) {
										isunLike = true;
										break;
									}
								}
								map.setIsunLike(isunLike);
							} else {
								map.setIsunLike(false);
							}
						}
						comiclist.add(map);
					}
					queryResults.removeAll(comiclist);
					return null;
				}
			} catch (ParseException e) {
				isQueryFailed = true;
				// The cache-only query reports a miss as a ParseException with this message, and
				// that case schedules a network reload of the first page after 10 ms instead of a
				// toast. Removing callbacks first keeps at most one pending post of each Runnable.
				if (e.getMessage().equals("results not cached")) {
					m_handler.removeCallbacks(reDowmloadNewDtatFormParseServer);
					m_handler.postDelayed(reDowmloadNewDtatFormParseServer, 10);
				} else {
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
				}
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// After a successful query replaces the whole list; builds a new adapter on every
			// run, then stops the refresh and load-more indicators.
			if (!isDetached()) {
				// On failure the shown list is kept and comiclist is appended to it; since
				// comiclist was cleared at the start, this appends only the rows built before the
				// exception, if any.
				if (ShowComicList != null && !isQueryFailed) {
					ShowComicList.clear();
				}

				ShowComicList.addAll(comiclist);

				// The list view, adapter and listener are set again on every run, so each
				// first-page load shows ShowComicList through a new adapter.
				mListView = (XListView) m_view.findViewById(R.id.xListView);
				mListView.setPullLoadEnable(true);

				adapter = new ListViewAdapter(m_container.getContext(),
						ShowComicList, m_activity, true, 0);
				mListView.setAdapter(adapter);
				mListView.setXListViewListener(ComicWallLatest.this);
				// Stops both pull indicators, so a refresh started in onRefresh ends here.
				if (mListView != null) {
					onLoad();
				}
			}

		}
	}

	@Override
	public void onRefresh() {
		// Without a network the pull-to-refresh indicator is stopped at once and a toast explains
		// why.
		if (checkNetwork()) {

			isRefresh = true;

			new RemoteDataTask(true).execute();

		} else {
			mListView.stopRefresh();
			Toast.makeText(m_container.getContext(),
					m_container.getContext().getString(R.string.txv_NoNetwork),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLoadMore() {
		// Each pull-up replaces any pending request, and the load starts 1.5 s later from the
		// cache.
		m_handler.removeCallbacks(displayMoreComic);
		m_handler.postDelayed(displayMoreComic, 1500);
	}

	private void onLoad() {

		// Called after every first-page load and every appended page.
		mListView.stopRefresh();

		mListView.stopLoadMore();
	}

	private boolean checkNetwork() {
		// True only when an active network exists and reports connected; decides whether to
		// refresh and whether to fetch authors.
		ConnectivityManager conn = (ConnectivityManager) m_container
				.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conn.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	/**
	 * Loads the next page off the UI thread; onPostExecute appends it to ShowComicList and then
	 * notifies the adapter.
	 */
	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {
		boolean isGetDataFormNetwoek;

		/**
		 * Rows of this page only; kept apart from comiclist so a load-more never clears the first
		 * page.
		 */
		private List<DataComicWall> loadedComics = new ArrayList<DataComicWall>();

		LoadMoreRemoteDataTask(boolean isGetDataFormNetwoek) {
			this.isGetDataFormNetwoek = isGetDataFormNetwoek;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				ParseQuery<DataComicWall> query = ParseQuery
						.getQuery(DataComicWall.class);

				query.orderByDescending("createdAt");
				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				query.whereNotEqualTo("isDeleted", true);

				// only load comics older than the last one shown
				if (ShowComicList != null && ShowComicList.size() > 0) {
					// ShowComicList is newest first, so its last entry is the oldest shown.
					// Example: with entries created at t1 > ... > t10 on screen, the next query
					// returns up to ten entries created before t10. With an empty list no cursor
					// is applied and the first page comes back again.
					query.whereLessThan("createdAt", ShowComicList
							.get(ShowComicList.size() - 1).getCreateDate());
				}

				if (isGetDataFormNetwoek) {
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
					queryResults = query.find();

					for (final DataComicWall data : queryResults) {
						ParseFile PFimage = null;
						if (data.get("ComicImage") != null) {
							PFimage = (ParseFile) data.get("ComicImage");
						}
						ParseUser author = data.getAuthor();

						final DataComicWall map = new DataComicWall();
						// Unlike RemoteDataTask, every author here is fetched in background, and
						// the callback fills the photo fields on map once they arrive.
						author.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
							@Override
							public void done(ParseObject parseObject,
									ParseException fetchError) {
								if (fetchError == null) {
									ParseFile userImage = (ParseFile) parseObject
											.get("KEY_USER_PHOTO");
									if (userImage != null) {
										map.setUserParseFile(userImage);
										map.setAuthorImageUrl(userImage.getUrl());
									}
								}
							}
						});
						map.setParseFile(PFimage);
						map.setCreateDate(data.getCreatedAt());
						map.setAddSelectDate((Date) data.get("addselectdate"));
						map.setObjectId(data.getObjectId());
						map.setComicName((String) data.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String) data.get("strUserId"));
						if (data.get("likecount") != null) {
							map.setLikeCount((String) data.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						if (data.get("unlikecount") != null) {
							map.setunLikeCount(data.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(data.getCreatedAt());
						if (data.get("ComicImage") != null) {
							map.setImageUrl(PFimage.getUrl());
						} else {
							map.setImageUrl("");
						}
						ArrayList<String> likelist = (ArrayList<String>) data
								.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) data
								.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (data.get("rewardtotal") != null) {
							map.setRewardTotal((String) data
									.get("rewardtotal"));
						}
						if (ParseUser.getCurrentUser() != null
								|| ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist.get(i).equals(
											ParseUser.getCurrentUser()
													.getObjectId())) {
										isLike = true;
										break;
									}
								}
								map.setIsLike(isLike);
							} else {
								map.setIsLike(false);
							}
							if (unlikelist != null) {
								boolean isunLike = false;
								for (int i = 0; i < unlikelist.size(); i++) {
									if (unlikelist.get(i)
											.equals(ParseUser.getCurrentUser()
													.getObjectId())) {
										isunLike = true;
										break;
									}
								}
								map.setIsunLike(isunLike);
							} else {
								map.setIsunLike(false);
							}
						}
						loadedComics.add(map);
					}

					queryResults.removeAll(loadedComics);

					return null;
				}
				{
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);

					queryResults = query.find();
					for (final DataComicWall data : queryResults) {
						ParseFile PFimage = null;
						if (data.get("ComicImage") != null) {
							PFimage = (ParseFile) data.get("ComicImage");
						}
						ParseUser author = data.getAuthor();
						// In cache mode authors are refreshed in background without a callback,
						// and only when connected.
						if (checkNetwork()) {
							author.fetchIfNeededInBackground(null);
						}

						final DataComicWall map = new DataComicWall();
						map.setParseFile(PFimage);
						map.setCreateDate(data.getCreatedAt());
						map.setAddSelectDate((Date) data.get("addselectdate"));
						map.setObjectId(data.getObjectId());
						map.setComicName((String) data.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String) data.get("strUserId"));
						if (data.get("likecount") != null) {
							map.setLikeCount((String) data.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						if (data.get("unlikecount") != null) {
							map.setunLikeCount(data.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(data.getCreatedAt());
						if (data.get("ComicImage") != null) {
							map.setImageUrl(PFimage.getUrl());
						} else {
							map.setImageUrl("");
						}
						ArrayList<String> likelist = (ArrayList<String>) data
								.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) data
								.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (data.get("rewardtotal") != null) {
							map.setRewardTotal((String) data
									.get("rewardtotal"));
						}
						if (ParseUser.getCurrentUser() != null
								|| ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist.get(i).equals(
											ParseUser.getCurrentUser()
													.getObjectId())) {
										isLike = true;
										break;
									}
								}
								map.setIsLike(isLike);
							} else {
								map.setIsLike(false);
							}
							if (unlikelist != null) {
								boolean isunLike = false;
								for (int i = 0; i < unlikelist.size(); i++) {
									if (unlikelist.get(i)
											.equals(ParseUser.getCurrentUser()
													.getObjectId())) {
										isunLike = true;
										break;
									}
								}
								map.setIsunLike(isunLike);
							} else {
								map.setIsunLike(false);
							}
						}
						loadedComics.add(map);
					}
					queryResults.removeAll(loadedComics);
					return null;
				}
			} catch (ParseException e) {
				// A cache miss sets isNotCached and schedules the same page over the network after
				// 50 ms; other errors post the connection toast. Rows built before the exception
				// stay in loadedComics.
				if (e.getMessage().equals("results not cached")) {
					isNotCached = true;
					m_handler.removeCallbacks(reDowmloadDtatFormParseServer);
					m_handler.postDelayed(reDowmloadDtatFormParseServer, 50);
				} else {
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (!isDetached()) {
				// After a cache miss nothing is appended, since the network retry posted from
				// doInBackground delivers this page; the flag is reset so the next load-more
				// starts clean.
				if (isNotCached) {

					isNotCached = false;
				} else {
					ShowComicList.addAll(loadedComics);
					// onPostExecute already runs on the UI thread, so this Runnable runs at once;
					// it refreshes the adapter and stops the load-more indicator.
					m_activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							adapter.notifyDataSetChanged();
							if (mListView != null) {
								onLoad();
							}
						}
					});

				}
			}
		}
	}
}
