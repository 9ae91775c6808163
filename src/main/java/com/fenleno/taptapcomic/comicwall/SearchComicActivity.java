/*
 * Searches Parse for comics whose name exactly matches the text typed in, and shows them newest
 * first in a list with pull-to-refresh and load-more. The search button and pull-to-refresh run
 * RemoteComicDataTask, which fetches the first page, rebuilds comiclist and creates a new adapter.
 * Reaching the list end runs LoadMoreRemoteComicDataTask, which fetches the next older page and
 * appends it. Both tasks share comiclist, ob_Comic and the adapter, and read the search text again
 * on each run. onResume drops a list row whose index another screen saved in preferences.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.user.data.DataComicWallActivity;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

public class SearchComicActivity extends TapTapComicBaseActivity implements XListView.IXListViewListener {

	ListViewAdapter adapter;
	/**
	 * Raw result of the most recent query from either task, assigned on the background thread; the
	 * search task checks it to decide on the not-found toast.
	 */
	List<DataComicWall> ob_Comic;
	List<DataComicWallActivity> ob_activityComic;
	private XListView mListView;
	/**
	 * True only for pull-to-refresh, so that run skips the progress dialog that a button search
	 * shows.
	 */
	private boolean isRefresh;
	private List<DataComicWallActivity> activityComiclist = new ArrayList<DataComicWallActivity>();
	/**
	 * Rows the adapter shows: replaced by each search, appended by load more, and shortened by one
	 * in onResume.
	 */
	private List<DataComicWall> comiclist = new ArrayList<DataComicWall>();
	private ProgressDialog mProgressDialog;
	private EditText inputComicName;
	private int currentItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchcomic);
		Intent intent = getIntent();
		currentItem = intent.getIntExtra("CURRENTITEM", 0);

		TextView header = (TextView) findViewById(R.id.search_comic_title_bar_tx);

		ImageView exitBtn = (ImageView) findViewById(R.id.imvBack);
		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageView search = (ImageView) findViewById(R.id.imvSearch);
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Closes the keyboard attached to the search field before the query starts.
				imm.hideSoftInputFromWindow(inputComicName.getWindowToken(), 0);
				searchComic();
			}
		});

		inputComicName = (EditText) findViewById(R.id.search_edit);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The preference holds a row index to drop, with "-1" meaning none. It is reset first so
		// each index is handled once. For example, "3" with 5 rows removes the fourth row and
		// leaves 4. With only 3 rows, index 3 is out of range, so nothing is removed, but the key
		// is still reset.
		String item = Prefs.getPreference(this,
				"IS_DELETE_SEARCH_COMIC_ITEM");
		if (!TextUtils.isEmpty(item) && !item.equals("-1")) {
			Prefs.savePreference(this, "IS_DELETE_SEARCH_COMIC_ITEM",
					Integer.toString(-1));
			if (comiclist.size() > Integer.parseInt(item)) {
				comiclist.remove(Integer.parseInt(item));
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Empties all four result lists when the activity goes away.
		super.onDestroy();
		if (activityComiclist != null)
			activityComiclist.clear();
		if (ob_activityComic != null)
			ob_activityComic.clear();
		if (comiclist != null)
			comiclist.clear();
		if (ob_Comic != null)
			ob_Comic.clear();
	}

	private void searchComic() {
		isRefresh = false;
		// Setting isRefresh to false makes onPreExecute show the progress dialog.
		new RemoteComicDataTask().execute();
	}

	/**
	 * Page size shared by the first-page and load-more queries.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 10;

	@Override
	public void onRefresh() {

		isRefresh = true;
		new RemoteComicDataTask().execute();
	}

	@Override
	public void onLoadMore() {

		new LoadMoreRemoteComicDataTask().execute();
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one started the task.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

	}

	/**
	 * Created with the activity, so runnables posted to it from doInBackground run on the UI
	 * thread, where Toast must be shown.
	 */
	private Handler m_handler = new Handler();
	private Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(SearchComicActivity.this,
					getString(R.string.txv_connect_error), Toast.LENGTH_SHORT)
					.show();
		}
	};

	private Runnable showNotFoundToast = new Runnable() {
		public void run() {
			Toast.makeText(SearchComicActivity.this,
					getString(R.string.txv_not_find), Toast.LENGTH_SHORT).show();
		}
	};

	// 点击search后的RemoteDataTask方法.读取search到的book
	private class RemoteComicDataTask extends AsyncTask<Void, Void, Void> {
		// Filled off the UI thread; onPostExecute puts it in the list the adapter shows.
		private List<DataComicWall> found = new ArrayList<DataComicWall>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			if (!isRefresh) {

				mProgressDialog = new ProgressDialog(SearchComicActivity.this);
				mProgressDialog.setMessage(getString(R.string.txv_search)
						+ "...");
				mProgressDialog.setIndeterminate(false);
				mProgressDialog.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				/**
				 * 设置search查询的限制
				 * 输入叫xx的漫画，按照创建时间降序排序，每次只允许搜索出10条内容列表显示出来
				 */
				ParseQuery<DataComicWall> query = ParseQuery
						.getQuery(DataComicWall.class);
				// Exact equality on the name, newest first, capped at QUERY_LIMITS_WALL_BOOK rows;
				// load more continues from this same order.
				query.orderByDescending("createdAt");
				query.whereEqualTo("strComicName", inputComicName.getText()
						.toString());
				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				ob_Comic = query.find();
				for (DataComicWall comic : ob_Comic) {

					ParseFile comicAddress = null;
					if (comic.get("ComicImage") != null)
						comicAddress = (ParseFile) comic.get("ComicImage");

					ParseUser parseUser = null;
					parseUser = comic.getAuthor();
					try {
						// Loads the author's fields when the comic holds only a pointer. On
						// failure the error is only logged, and the same user object is still
						// stored.
						parseUser.fetchIfNeeded();
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					// Each row is a new DataComicWall filled field by field from the query result.
					DataComicWall comicInfo = new DataComicWall();
					comicInfo.setCreateDate(comic.getCreatedAt());
					comicInfo.setObjectId(comic.getObjectId());
					comicInfo.setComicName((String) comic.get("strComicName"));
					comicInfo.setAuthor(parseUser);
					comicInfo.setUserId((String) comic.get("strUserId"));

					// likecount is read as a String defaulting to "0", while unlikecount is read
					// as an int defaulting to 0.
					if (comic.get("likecount") != null)
						comicInfo.setLikeCount((String) comic.get("likecount"));
					else
						comicInfo.setLikeCount("0");

					if (comic.get("unlikecount") != null)
						comicInfo.setunLikeCount(comic.getInt("unlikecount"));
					else
						comicInfo.setunLikeCount(0);

					comicInfo.setCreateDate(comic.getCreatedAt());

					if (comic.get("ComicImage") != null)
						comicInfo.setImageUrl(comicAddress.getUrl());
					else
						comicInfo.setImageUrl("");

					@SuppressWarnings("unchecked")
					ArrayList<String> likelist = (ArrayList<String>) comic
							.get("likelist");
					@SuppressWarnings("unchecked")
					ArrayList<String> unlikelist = (ArrayList<String>) comic
							.get("unlikelist");
					comicInfo.setLikelist(likelist);
					comicInfo.setunLikelist(unlikelist);

					// rewardtotal is set only when present, so absent values leave the row's
					// default.
					if (comic.get("rewardtotal") != null) {
						String rewardTotal = (String) comic.get("rewardtotal");
						comicInfo.setRewardTotal(rewardTotal);
					}

					// The like and unlike flags are computed only in this branch; otherwise the
					// row keeps its default flags.
					if (ParseUser.getCurrentUser() != null
							|| ParseUtils.getIsRegistered()) {

						if (likelist != null) {
							boolean isLike = false;
							// Linear scan for the current user's object id. With likelist
							// ["a","b"] and user id "b", the second check sets isLike and the loop
							// stops.
							for (int i = 0; i < likelist.size(); i++) {
								String id = likelist.get(i);
								if (id.equals(ParseUser.getCurrentUser()
										.getObjectId())) {
									isLike = true;
									break;
								}
							}
							comicInfo.setIsLike(isLike);
						} else {
							comicInfo.setIsLike(false);
						}

						if (unlikelist != null) {
							boolean isunLike = false;
							for (int j = 0; j < unlikelist.size(); j++) {
								String id2 = unlikelist.get(j);
								if (id2.equals(ParseUser.getCurrentUser()
										.getObjectId())) {
									isunLike = true;
									break;
								}
							}
							comicInfo.setIsunLike(isunLike);
						} else {
							comicInfo.setIsunLike(false);
						}
					}
					found.add(comicInfo);

				}

			} catch (ParseException e) {

				// Any pending connection toast is removed before a new one is posted, so repeated
				// failures show only one.
				m_handler.removeCallbacks(showConnectErrorToast);
				m_handler.postDelayed(showConnectErrorToast, 10);
				e.printStackTrace();
			}

			// This runs after the catch as well. An empty or null result posts the not-found toast
			// 1000 ms later, again dropping any pending copy first.
			if (ob_Comic == null || ob_Comic.size() == 0) {
				m_handler.removeCallbacks(showNotFoundToast);
				m_handler.postDelayed(showNotFoundToast, 1000);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// 搜索之前先清空之前搜索过的book
			comiclist.clear();
			comiclist.addAll(found);
			mListView = (XListView) findViewById(R.id.xListView);
			mListView.setPullLoadEnable(true);
			// A new adapter is built on every search. The listener is registered here, so refresh
			// and load-more callbacks only start after the first search has finished.
			adapter = new ListViewAdapter(SearchComicActivity.this, comiclist,
					SearchComicActivity.this, true, 20);

			mListView.setAdapter(adapter);
			mListView.setXListViewListener(SearchComicActivity.this);

			// The dialog is dismissed here, once the new adapter is in place.
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}

			if (mListView != null) {
				onLoad();
			}
		}
	}

	// 上拉加载更多时的LoadMoreRemoteComicDataTask方法.读取更多之前搜索的book
	private class LoadMoreRemoteComicDataTask extends
			AsyncTask<Void, Void, Void> {
		// The next page, read off the UI thread; onPostExecute appends it to the shown list.
		private List<DataComicWall> more = new ArrayList<DataComicWall>();

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// With no results shown there is no page to follow.
			if (comiclist.isEmpty())
				return null;
			try {

				ParseQuery<DataComicWall> query = ParseQuery
						.getQuery(DataComicWall.class);
				query.orderByDescending("createdAt");
				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				query.whereEqualTo("strComicName", inputComicName.getText()
						.toString());
				// Keyset paging: only comics created before the last shown row come back. If the
				// rows shown run from t10 down to t1, this returns up to 10 rows older than t1.
				// Removals in onResume keep the last row valid.
				query.whereLessThan(
						"createdAt",
						comiclist.get(comiclist.size() - 1).getCreateDate());
				// Reuses the shared ob_Comic field, replacing the search task's result.
				ob_Comic = query.find();

				for (DataComicWall comic : ob_Comic) {

					ParseFile comicAddress = null;
					if (comic.get("ComicImage") != null)
						comicAddress = (ParseFile) comic.get("ComicImage");

					ParseUser parseUser = null;
					parseUser = comic.getAuthor();
					try {
						parseUser.fetchIfNeeded();
					} catch (ParseException e1) {
						e1.printStackTrace();
					}

					DataComicWall comicInfo = new DataComicWall();
					comicInfo.setCreateDate(comic.getCreatedAt());
					comicInfo.setObjectId(comic.getObjectId());
					comicInfo.setComicName((String) comic.get("strComicName"));
					comicInfo.setAuthor(parseUser);
					comicInfo.setUserId((String) comic.get("strUserId"));

					if (comic.get("likecount") != null)
						comicInfo.setLikeCount((String) comic.get("likecount"));
					else
						comicInfo.setLikeCount("0");

					if (comic.get("unlikecount") != null)
						comicInfo.setunLikeCount(comic.getInt("unlikecount"));
					else
						comicInfo.setunLikeCount(0);

					comicInfo.setCreateDate(comic.getCreatedAt());

					if (comic.get("ComicImage") != null)
						comicInfo.setImageUrl(comicAddress.getUrl());
					else
						comicInfo.setImageUrl("");

					@SuppressWarnings("unchecked")
					ArrayList<String> likelist = (ArrayList<String>) comic
							.get("likelist");
					@SuppressWarnings("unchecked")
					ArrayList<String> unlikelist = (ArrayList<String>) comic
							.get("unlikelist");
					comicInfo.setLikelist(likelist);
					comicInfo.setunLikelist(unlikelist);

					if (comic.get("rewardtotal") != null) {
						String rewardTotal = (String) comic.get("rewardtotal");
						comicInfo.setRewardTotal(rewardTotal);
					}

					if (ParseUser.getCurrentUser() != null
							|| ParseUtils.getIsRegistered()) {

						if (likelist != null) {
							boolean isLike = false;
							for (int i = 0; i < likelist.size(); i++) {
								String id = likelist.get(i);
								if (id.equals(ParseUser.getCurrentUser()
										.getObjectId())) {
									isLike = true;
									break;
								}
							}
							comicInfo.setIsLike(isLike);
						} else {
							comicInfo.setIsLike(false);
						}

						if (unlikelist != null) {
							boolean isunLike = false;
							for (int j = 0; j < unlikelist.size(); j++) {
								String id2 = unlikelist.get(j);
								if (id2.equals(ParseUser.getCurrentUser()
										.getObjectId())) {
									isunLike = true;
									break;
								}
							}
							comicInfo.setIsunLike(isunLike);
						} else {
							comicInfo.setIsunLike(false);
						}
					}

					more.add(comicInfo);
				}
			} catch (ParseException e) {
				// When the query fails, more stays empty and onPostExecute only stops the
				// indicators.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			comiclist.addAll(more);
			// Reuses the adapter built by the last search, which already wraps comiclist.
			adapter.notifyDataSetChanged();
			if (mListView != null) {
				onLoad();
			}
		}
	}

}
