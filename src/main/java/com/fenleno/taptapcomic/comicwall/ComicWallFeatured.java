/*
 * Shows a paged, pull-to-refresh list of featured comics loaded through Parse queries.
 * onCreateView starts a RemoteDataTask that builds the first page off the UI thread, from the
 * network or from Parse's query cache. onRefresh reruns that task from the network, and onLoadMore
 * schedules a LoadMoreRemoteDataTask that asks for entries older than the last one shown. A cache
 * miss in either task posts the same task again with a network-only policy through m_handler;
 * other Parse failures post a connection-error toast. The tasks and UI callbacks share comiclist,
 * ShowComicList, comicResults and the adapter, and onResume removes one entry by an index read
 * from a preference.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.dialog.FreeTelActivities_Dialog;
import com.fenleno.taptapcomic.user.data.AppConfig;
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
 * Fragment that lists featured comics (select is true, isDeleted is not true), newest
 * addselectdate first, in pages of QUERY_LIMITS_WALL_BOOK. RemoteDataTask fills comiclist off the
 * UI thread and copies it into ShowComicList, which is the list the adapter shows.
 * LoadMoreRemoteDataTask appends its results to ShowComicList on the UI thread.
 */
public class ComicWallFeatured extends Fragment implements XListView.IXListViewListener {
	/**
	 * Filled by RemoteDataTask in the background and emptied at the start of each run;
	 * onPostExecute copies its contents into ShowComicList.
	 */
	private List<DataComicWall> comiclist = new ArrayList<DataComicWall>();
	/**
	 * Backing list handed to the adapter; the addselectdate of its last entry is the cursor that
	 * load-more queries page from.
	 */
	private List<DataComicWall> ShowComicList = new ArrayList<DataComicWall>();
	/**
	 * Rebuilt each time a RemoteDataTask completes and null until the first one does, which is why
	 * onResume checks it before notifying.
	 */
	ListViewAdapter adapter;
	private Handler mHandler;
	private ProgressDialog mProgressDialog;
	/**
	 * While isRefresh is true, RemoteDataTask shows no progress dialog. isNotCached tells
	 * LoadMoreRemoteDataTask.onPostExecute that a network retry is pending, so that run appends
	 * nothing.
	 */
	private boolean isRefresh, isNotCached;
	private XListView mListView;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * runnables posted from doInBackground run there and not on the task's worker thread.
	 */
	private Handler m_handler = new Handler();
	private Activity m_activity;
	private ViewGroup m_container;
	private View m_view;
	/**
	 * Page size for the first page and for each load-more query; being public static, a change
	 * from elsewhere affects every later query.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 15;
	/**
	 * Raw Parse results of the latest query from either task, overwritten by each find and emptied
	 * in onDestroyView.
	 */
	List<DataComicWall> comicResults;
	/**
	 * Application object whose first-activities flag decides whether FreeTelActivities_Dialog is
	 * shown after a load.
	 */
	private TapTapComicApplication mTTCApp = null;
	/**
	 * Kept so showFreeTelDialog can tell whether a dialog is already on screen.
	 */
	private FreeTelActivities_Dialog mFtADialog;

	/**
	 * Inflates the layout without attaching it and picks the first RemoteDataTask's source from a
	 * preference; the list view is looked up later, in RemoteDataTask.onPostExecute.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		m_container = container;
		m_view = inflater.inflate(R.layout.comicwallfeaturedfragment,
				container, false);

		// The application object is reached through the container's context, so this and every
		// later m_container.getContext() call expect a non-null container.
		mTTCApp = (TapTapComicApplication) m_container.getContext()
				.getApplicationContext();
		mHandler = new Handler();

		// An empty preference means this fragment has never loaded, so the first load skips the
		// local cache and goes to the network. Writing "-1" makes later launches read the query
		// cache first.
		String first_run = Prefs.getPreference(m_container.getContext(),
				"IS_FIRST_RUN_FEATURED");
		if (TextUtils.isEmpty(first_run)) {
			Prefs.savePreference(m_container.getContext(),
					"IS_FIRST_RUN_FEATURED", Integer.toString(-1));
			new RemoteDataTask(true).execute();
		} else {
			new RemoteDataTask(false).execute();
		}

		return m_view;

	}

	/**
	 * Empties all three lists so a recreated view starts from an empty ShowComicList; an adapter
	 * still bound to it shows no entries until the next RemoteDataTask refills it.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (comiclist != null)
			comiclist.clear();

		if (ShowComicList != null)
			ShowComicList.clear();

		if (comicResults != null)
			comicResults.clear();
	}

	/**
	 * Another screen can store an index in IS_DELETE_FEATURED_COMIC_ITEM. The entry at that
	 * position is removed and the preference reset to "-1", so each stored value applies once.
	 * Example: "4" with 15 entries shown removes the fifth entry; with 3 shown it removes nothing
	 * but still resets the preference.
	 */
	@Override
	public void onResume() {
		super.onResume();

		String deleteItem = Prefs.getPreference(m_container.getContext(),
				"IS_DELETE_FEATURED_COMIC_ITEM");
		if (!TextUtils.isEmpty(deleteItem)
				&& !deleteItem.equals(Integer.toString(-1))) {

			Prefs.savePreference(m_container.getContext(),
					"IS_DELETE_FEATURED_COMIC_ITEM", Integer.toString(-1));
			if (ShowComicList.size() > Integer.parseInt(deleteItem))
				ShowComicList.remove(Integer.parseInt(deleteItem));
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Keeps the activity for runOnUiThread in LoadMoreRemoteDataTask and as the adapter's host.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		m_activity = activity;

	}

	/**
	 * Pull-to-refresh always bypasses the cache. With no connection it ends the refresh animation
	 * at once and shows a toast instead of querying.
	 */
	@Override
	public void onRefresh() {
		if (checkNetwork() == true) {
			isRefresh = true;
			new RemoteDataTask(true).execute();
		} else {
			mListView.stopRefresh();
			Toast.makeText(m_container.getContext(),
					m_container.getContext().getString(R.string.txv_NoNetwork),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Removing the pending runnable before posting it again means repeated load-more triggers
	 * within 1500 ms start only one LoadMoreRemoteDataTask.
	 */
	@Override
	public void onLoadMore() {

		m_handler.removeCallbacks(displayMoreComic);
		m_handler.postDelayed(displayMoreComic, 1500);
	}

	/**
	 * Ends both the refresh and the load-more indicators; callers check mListView first because it
	 * is only assigned once a RemoteDataTask completes.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

	}

	// find more 圖片
	private Runnable displayMoreComic = new Runnable() {

		@Override
		public void run() {
			// Load-more always tries the query cache first. On "results not cached" it retries
			// from the network through reDowmloadDtatFormParseServer.
			new LoadMoreRemoteDataTask(false).execute();
		}
	};

	/**
	 * Fetches the next page into its own moreList in doInBackground and appends it to
	 * ShowComicList afterwards; the constructor flag chooses NETWORK_ONLY or CACHE_ONLY.
	 */
	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Per-task buffer, so a page only reaches the adapter's list when onPostExecute appends it
		 * in one step.
		 */
		List<DataComicWall> moreList = new ArrayList<DataComicWall>();

		boolean isGetDataFormNetwoek;

		LoadMoreRemoteDataTask(boolean isGetDataFormNetwork) {
			this.isGetDataFormNetwoek = isGetDataFormNetwork;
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
				query.orderByDescending("addselectdate");
				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				query.whereEqualTo("select", true);
				query.whereNotEqualTo("isDeleted", true);
				// Cursor paging: only entries strictly older than the last shown addselectdate are
				// requested. Example: if the 15th shown entry has addselectdate T, the next query
				// returns up to 15 entries with addselectdate before T. With an empty list, no
				// bound is added and the first page comes back.
				if (ShowComicList != null && ShowComicList.size() > 0)
					query.whereLessThan("addselectdate",
							ShowComicList.get(ShowComicList.size() - 1)
									.getAddSelectDate());

				if (isGetDataFormNetwoek) {
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
					comicResults = query.find();
					for (DataComicWall dataComicWall : comicResults) {
						// 大張圖片

						ParseFile image = null;
						if (dataComicWall.get("ComicImage") != null)
							image = (ParseFile) dataComicWall.get("ComicImage");

						ParseUser author = (ParseUser) dataComicWall
								.getAuthor();
						final DataComicWall map = new DataComicWall();

						// The author's photo is resolved asynchronously, so the callback can set
						// the photo URL on map after the page has already been appended.
						author.fetchIfNeededInBackground(new GetCallback<ParseObject>() {

							@Override
							public void done(ParseObject object,
									ParseException e) {
								if (e == null) {
									ParseFile parseFile = (ParseFile) object
											.get("KEY_USER_PHOTO");
									if (parseFile != null) {
										map.setUserParseFile(parseFile);
										map.setAuthorImageUrl(parseFile.getUrl());
									}
								}

							}
						});

						map.setParseFile(image);
						map.setCreateDate(dataComicWall.getCreatedAt());
						map.setAddSelectDate((Date) dataComicWall
								.get("addselectdate"));
						// cobject ID
						map.setObjectId(dataComicWall.getObjectId());
						// cComicName
						map.setComicName((String) dataComicWall
								.get("strComicName"));
						// cAuthor
						map.setAuthor(author);
						// cUserid
						map.setUserId((String) dataComicWall.get("strUserId"));
						// c喜歡人數
						if (dataComicWall.get("likecount") != null)
							map.setLikeCount((String) dataComicWall
									.get("likecount"));
						else
							map.setLikeCount("0");

						// c討厭
						if (dataComicWall.get("unlikecount") != null)
							map.setunLikeCount(dataComicWall
									.getInt("unlikecount"));
						else
							map.setunLikeCount(0);
						// c創建時間
						map.setCreateDate(dataComicWall.getCreatedAt());
						// c對應圖片url
						if (dataComicWall.get("ComicImage") != null)
							map.setImageUrl(image.getUrl());
						else
							map.setImageUrl("");

						ArrayList<String> likelist = (ArrayList<String>) dataComicWall
								.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) dataComicWall
								.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (dataComicWall.get("rewardtotal") != null)
							map.setRewardTotal((String) dataComicWall
									.get("rewardtotal"));

						// 設定view like and unlike
						if (ParseUser.getCurrentUser() != null
								|| ParseUtils.getIsRegistered()) {

							// likelist and unlikelist hold user object IDs. A linear scan looks
							// for the current user's ID and stops at the first match; a null list
							// counts as not liked or not disliked.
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
									if (unlikelist.get(i).equals(
											ParseUser.getCurrentUser()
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

						moreList.add(map);

					}

					comicResults.removeAll(moreList);
				} else {

					// Reads only the query cache. A cache miss raises ParseException with
					// "results not cached", which the catch below handles.
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
					comicResults = query.find();
					for (DataComicWall dataComicWall : comicResults) {
						// 大張圖片

						ParseFile image = null;
						if (dataComicWall.get("ComicImage") != null)
							image = (ParseFile) dataComicWall.get("ComicImage");

						ParseUser author = (ParseUser) dataComicWall
								.getAuthor();
						// In cache mode, authors are refreshed from the network only when a
						// connection exists, and with no callback, so entries built here never get
						// an author photo URL.
						if (checkNetwork() == true)
							author.fetchIfNeededInBackground(null);
						final DataComicWall map = new DataComicWall();

						map.setParseFile(image);
						map.setCreateDate(dataComicWall.getCreatedAt());
						map.setAddSelectDate((Date) dataComicWall
								.get("addselectdate"));
						// cobject ID
						map.setObjectId(dataComicWall.getObjectId());
						// cComicName
						map.setComicName((String) dataComicWall
								.get("strComicName"));
						// cAuthor
						map.setAuthor(author);
						// cUserid
						map.setUserId((String) dataComicWall.get("strUserId"));
						// c喜歡人數
						if (dataComicWall.get("likecount") != null)
							map.setLikeCount((String) dataComicWall
									.get("likecount"));
						else
							map.setLikeCount("0");

						// c討厭
						if (dataComicWall.get("unlikecount") != null)
							map.setunLikeCount(dataComicWall
									.getInt("unlikecount"));
						else
							map.setunLikeCount(0);
						// c創建時間
						map.setCreateDate(dataComicWall.getCreatedAt());
						// c對應圖片url
						if (dataComicWall.get("ComicImage") != null)
							map.setImageUrl(image.getUrl());
						else
							map.setImageUrl("");

						ArrayList<String> likelist = (ArrayList<String>) dataComicWall
								.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) dataComicWall
								.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);

						if (dataComicWall.get("rewardtotal") != null)
							map.setRewardTotal((String) dataComicWall
									.get("rewardtotal"));
						// 設定view like and unlike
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
									if (unlikelist.get(i).equals(
											ParseUser.getCurrentUser()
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

						moreList.add(map);

					}

					comicResults.removeAll(moreList);
				}

			} catch (ParseException e) {
				// A cache miss is recognized by its message text. The network-only retry is posted
				// to m_handler after 50 ms, not started here, so AsyncTask.execute is called on
				// the handler's thread and not on this worker thread.
				if (e.getMessage().equals("results not cached")) {
					isNotCached = true;
					m_handler.removeCallbacks(reDowmloadDtatFormParseServer);
					m_handler.postDelayed(reDowmloadDtatFormParseServer, 50);
				} else {
					Log.w("ComicWallFetrued", "e-->" + e);
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
				}

			}

			return null;
		}

		/**
		 * isDetached skips UI work once the fragment has left its activity. When a network retry
		 * is pending, the flag is consumed and the indicators stay on until the retry task
		 * finishes.
		 */
		@Override
		protected void onPostExecute(Void result) {

			if (!isDetached()) {
				if (isNotCached) {
					isNotCached = false;
				} else {

					m_activity.runOnUiThread(new Runnable() {

						public void run() {
							ShowComicList.addAll(moreList);
							adapter.notifyDataSetChanged();
							if (mListView != null)
								onLoad();
						}
					});
				}
			}
		}
	}

	/**
	 * Posted from the tasks' catch blocks so the toast is built on m_handler's thread instead of
	 * the worker thread.
	 */
	private Runnable showConnectErrorToast = new Runnable() {

		@Override
		public void run() {

			Toast.makeText(m_container.getContext(),
					m_container.getContext().getString(R.string.txv_connect_error), Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Network-only load-more retry, posted after a cache miss.
	 */
	private Runnable reDowmloadDtatFormParseServer = new Runnable() {

		@Override
		public void run() {
			new LoadMoreRemoteDataTask(true).execute();
		}
	};

	/**
	 * Network-only first-page retry, posted after a cache miss.
	 */
	private Runnable reDowmloadNewDtatFormParseServer = new Runnable() {

		@Override
		public void run() {
			new RemoteDataTask(true).execute();
		}
	};

	/**
	 * Builds the first page into comiclist, then on the UI thread replaces ShowComicList, binds a
	 * new adapter and listener, and checks AppConfig for the promotional dialog.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Set in the catch block so onPostExecute keeps the current ShowComicList instead of
		 * clearing it; a failed refresh therefore leaves the shown entries in place.
		 */
		boolean isQueryFailed;

		boolean isGetDataFormNetwoek;

		RemoteDataTask(boolean isGetDataFormNetwork) {
			this.isGetDataFormNetwoek = isGetDataFormNetwork;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The progress dialog is skipped for pull-to-refresh, which already shows the list's
			// own refresh indicator.
			if (!isRefresh) {

				mProgressDialog = new ProgressDialog(
						m_container.getContext());
				mProgressDialog.setMessage(m_container.getContext().getString(
						R.string.dmg_downloading));
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.show();
			}

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Cleared first so that a query failing in find leaves comiclist empty and
			// onPostExecute adds nothing.
			if (comiclist != null)
				comiclist.clear();

			try {

				/* 讀取 網路圖池 */
				ParseQuery<DataComicWall> query = ParseQuery
						.getQuery(DataComicWall.class);
				query.orderByDescending("addselectdate");
				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				query.whereEqualTo("select", true);
				query.whereNotEqualTo("isDeleted", true);

				if (isGetDataFormNetwoek) {

					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
					comicResults = query.find();
					int ct = 0;
					for (DataComicWall dataComicWall : comicResults) {
						// 大張圖片

						ParseFile image = null;
						if (dataComicWall.get("ComicImage") != null)
							image = (ParseFile) dataComicWall.get("ComicImage");

						final DataComicWall map = new DataComicWall();
						ParseUser author = (ParseUser) dataComicWall
								.getAuthor();

						// The first author is fetched synchronously on this worker thread, and a
						// failure there throws ParseException, which fails the whole page. Later
						// authors fetch asynchronously and set the photo URL in their callback.
						if (ct == 0)
							author.fetch();
						else
							author.fetchIfNeededInBackground(new GetCallback<ParseObject>() {

								@Override
								public void done(ParseObject object,
										ParseException e) {
									if (e == null) {
										ParseFile parseFile = (ParseFile) object
												.get("KEY_USER_PHOTO");
										if (parseFile != null) {
											map.setUserParseFile(parseFile);
											map.setAuthorImageUrl(parseFile
													.getUrl());
										}
									}
								}
							});
						ct++;
						map.setParseFile(image);
						map.setCreateDate(dataComicWall.getCreatedAt());

						map.setAddSelectDate((Date) dataComicWall
								.get("addselectdate"));
						// cobject ID
						map.setObjectId(dataComicWall.getObjectId());
						// cComicName
						map.setComicName((String) dataComicWall
								.get("strComicName"));
						// cAuthor
						map.setAuthor(author);
						// cUserid
						map.setUserId((String) dataComicWall.get("strUserId"));
						// c喜歡人數
						if (dataComicWall.get("likecount") != null)
							map.setLikeCount((String) dataComicWall
									.get("likecount"));
						else
							map.setLikeCount("0");

						// c討厭
						if (dataComicWall.get("unlikecount") != null)
							map.setunLikeCount(dataComicWall
									.getInt("unlikecount"));
						else
							map.setunLikeCount(0);
						// c創建時間
						map.setCreateDate(dataComicWall.getCreatedAt());
						// c對應圖片url
						if (dataComicWall.get("ComicImage") != null)
							map.setImageUrl(image.getUrl());
						else
							map.setImageUrl("");

						ArrayList<String> likelist = (ArrayList<String>) dataComicWall
								.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) dataComicWall
								.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);

						if (dataComicWall.get("rewardtotal") != null)
							map.setRewardTotal((String) dataComicWall
									.get("rewardtotal"));

						// 設定view like and unlike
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
									if (unlikelist.get(i).equals(
											ParseUser.getCurrentUser()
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
					comicResults.removeAll(comiclist);
				}

				else {

					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
					comicResults = query.find();
					int ct = 0;
					for (DataComicWall dataComicWall : comicResults) {
						// 大張圖片

						ParseFile image = null;
						if (dataComicWall.get("ComicImage") != null)
							image = (ParseFile) dataComicWall.get("ComicImage");

						final DataComicWall map = new DataComicWall();
						ParseUser author = (ParseUser) dataComicWall
								.getAuthor();
						// In cache mode, authors are only fetched with a connection: the first one
						// blocks, and its failure fails the page as above, while the rest run in
						// the background with no callback, so no photo URL is set.
						if (checkNetwork() == true) {
							if (ct == 0)
								author.fetch();
							else
								author.fetchIfNeededInBackground(null);
						}
						ct++;

						map.setParseFile(image);
						map.setCreateDate(dataComicWall.getCreatedAt());
						map.setAddSelectDate((Date) dataComicWall
								.get("addselectdate"));
						// cobject ID
						map.setObjectId(dataComicWall.getObjectId());
						// cComicName
						map.setComicName((String) dataComicWall
								.get("strComicName"));
						// cAuthor
						map.setAuthor(author);
						// cUserid
						map.setUserId((String) dataComicWall.get("strUserId"));
						// c喜歡人數
						if (dataComicWall.get("likecount") != null)
							map.setLikeCount((String) dataComicWall
									.get("likecount"));
						else
							map.setLikeCount("0");

						// c討厭
						if (dataComicWall.get("unlikecount") != null)
							map.setunLikeCount(dataComicWall
									.getInt("unlikecount"));
						else
							map.setunLikeCount(0);
						// c創建時間
						map.setCreateDate(dataComicWall.getCreatedAt());
						// c對應圖片url
						if (dataComicWall.get("ComicImage") != null)
							map.setImageUrl(image.getUrl());
						else
							map.setImageUrl("");

						ArrayList<String> likelist = (ArrayList<String>) dataComicWall
								.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) dataComicWall
								.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);

						if (dataComicWall.get("rewardtotal") != null)
							map.setRewardTotal((String) dataComicWall
									.get("rewardtotal"));

						// 設定view like and unlike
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
									if (unlikelist.get(i).equals(
											ParseUser.getCurrentUser()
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
					comicResults.removeAll(comiclist);
				}

			} catch (ParseException e) {
				isQueryFailed = true;
				// A cache miss posts a network-only RemoteDataTask after 10 ms; any other error
				// posts the connection-error toast. isQueryFailed is set in both cases.
				if (e.getMessage().equals("results not cached")) {
					m_handler
							.removeCallbacks(reDowmloadNewDtatFormParseServer);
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
			if (!isDetached()) {

				// After a successful query ShowComicList is replaced, not merged. Entries that
				// load-more appended are dropped, and a new adapter is bound each time.
				if (ShowComicList != null && !isQueryFailed)
					ShowComicList.clear();

				ShowComicList.addAll(comiclist);
				// The list view, pull-to-load and listener are bound on every completion, so
				// onRefresh and onLoadMore are only triggered after the first RemoteDataTask has
				// finished.
				mListView = (XListView) m_view.findViewById(R.id.xListView);
				mListView.setPullLoadEnable(true);
				adapter = new ListViewAdapter(m_container.getContext(),
						ShowComicList, m_activity, true, 3);
				mListView.setAdapter(adapter);
				mListView.setXListViewListener(ComicWallFeatured.this);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				if (mListView != null) {
					onLoad();
				}

				// After each load, successful or not, one AppConfig row is read in the background.
				// The dialog opens only if that row exists, has activities and the application
				// flag is still true; the flag is cleared first, so later loads skip the dialog
				// while it stays false.
				ParseQuery<AppConfig> query = ParseQuery
						.getQuery(AppConfig.class);
				query.setLimit(1);
				query.getFirstInBackground(new GetCallback<AppConfig>() {
					public void done(AppConfig object, ParseException e) {
						if (object == null || !object.isHasActivities()
								|| !mTTCApp.isFirstActivities()) {
							Log.d("AppConfig", "Retrieved the object.");
						} else {
							mTTCApp.setFirstActivities(false);
							showFreeTelDialog();
						}
					}
				});
			}
		}
	}

	// display free tel dialog
	public void showFreeTelDialog() {

		// A new dialog is created only when none exists or the previous one is no longer showing,
		// so repeated calls don't stack dialogs; it is centered and closes on an outside touch.
		if (mFtADialog == null || !mFtADialog.isShowing()) {
			mFtADialog = new FreeTelActivities_Dialog(m_container.getContext());
			mFtADialog.getWindow().setGravity(Gravity.CENTER);
			mFtADialog.setCanceledOnTouchOutside(true);
			mFtADialog.show();

		}

	}

	/**
	 * True only when an active network exists and reports itself connected; called from UI
	 * callbacks and from inside both tasks' doInBackground.
	 */
	private boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) m_container.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

}
