/*
 * Shows one user's profile: name and photo, counts of comics and followers, a follow toggle, and a
 * paged list of that user's comics. onCreate reads USERID from the intent and starts
 * RemoteDataTask, which queries the newest page from the network or the Parse query cache, builds
 * DataComicWall rows in comiclist, then copies them into ShowComicList and binds the XListView
 * adapter. Pull-to-refresh reruns that task against the network, and reaching the bottom schedules
 * LoadMoreRemoteDataTask, which appends comics older than the last shown row. A cache-only query
 * that throws "results not cached" posts a runnable that repeats it from the network. Both tasks
 * also reload comicNums, concernedNums and isConcern, which the follow click handler updates on
 * its own thread before redrawing the labels on the main thread.
 */
package com.fenleno.taptapcomic.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.comicwall.ListViewAdapter;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.mycomic.ConcernPersonComic;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;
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
 * Registers itself as the XListView listener so pull-down calls onRefresh and reaching the list
 * end calls onLoadMore.
 */
public class MyInforActivity extends TapTapComicBaseActivity implements
		XListView.IXListViewListener {

	private static final String TAG = MyInforActivity.class.getSimpleName();

	/**
	 * Assigned only in RemoteDataTask.onPostExecute, so it stays null until the first page task
	 * has finished.
	 */
	private XListView mListView;

	private TextView concern_tv;
	private TextView describe_tv;

	/**
	 * The activity itself, used for preferences, resources and the wait dialog.
	 */
	private Context mContext = this;

	/**
	 * Filled by RemoteDataTask on its background thread and copied into ShowComicList on the main
	 * thread in onPostExecute.
	 */
	private List<DataComicWall> comiclist = new ArrayList<DataComicWall>();
	/**
	 * The list the adapter is built on, so it is cleared and refilled in place rather than
	 * replaced. Its last row's create date is the paging cursor for LoadMoreRemoteDataTask.
	 */
	private List<DataComicWall> ShowComicList = new ArrayList<DataComicWall>();

	/**
	 * Object id of the profile owner; it filters comics by strUserId and is the target of follow
	 * and unfollow.
	 */
	private String UserID;

	/**
	 * Created with the activity on the main thread, so runnables posted from background work run
	 * on the main thread.
	 */
	private Handler m_handler_ = new Handler();

	private boolean isRefresh;

	ImageLoader imageLoader;

	ListViewAdapter adapter;

	/**
	 * True when a Parse user was signed in at onCreate; onResume makes the header open the edit
	 * screen only when it is false.
	 */
	private Boolean isComicWallLaunch = false;

	/**
	 * Set when a load-more cache query misses, so that task's onPostExecute skips appending and
	 * leaves the work to the network retry; reset there.
	 */
	private boolean isNotCached;

	/**
	 * Raw results of the latest query from either task.
	 */
	List<DataComicWall> comicResults;

	/**
	 * Whether the signed-in user follows UserID; written by both tasks and by the click thread,
	 * read to pick the follow button text.
	 */
	private boolean isConcern = false;

	private ProgressDialog mProgressDialog;

	/**
	 * Page size for both the first-page and load-more queries.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 10;

	/**
	 * Ends both the pull-refresh and load-more indicators; called once a page has been bound.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfor);

		concern_tv = (TextView) findViewById(R.id.concern_tv);
		describe_tv = (TextView) findViewById(R.id.myinfor_describe);

		UserID = getIntent().getStringExtra("USERID");

		imageLoader = new ImageLoader(this);

		// Decides in onResume whether the profile header opens MyInforEditActivity.
		if (ParseUser.getCurrentUser() != null) {
			isComicWallLaunch = true;
		} else {
			isComicWallLaunch = false;
		}

		concern_tv.setOnClickListener(concern_click);

		// The first run loads from the network, later runs from the local cache
		String first_run = Prefs.getPreference(mContext, "IS_FIRST_RUN_INFO");
		// Empty means the preference was never written; any saved value, here "-1", sends later
		// launches to the query cache.
		if(TextUtils.isEmpty(first_run)){
			// The flag is written before the network load finishes, so even if that load fails the
			// next launch reads the cache and, on a cache miss, falls back to the network.
			Prefs.savePreference(mContext, "IS_FIRST_RUN_INFO", Integer.toString(-1));
			new RemoteDataTask(true).execute();
		}else{
			new RemoteDataTask(false).execute();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Holds, as a string, the index of a row deleted on another screen; "-1" means none.
		String deleteItem = Prefs.getPreference(this, "IS_DELETE_PERSONAL_COMIC_ITEM");
		if (!TextUtils.isEmpty(deleteItem) && !deleteItem.equals("-1")) {
			// Reset before use so one deletion is applied only once, even across repeated resumes.
			Prefs.savePreference(this, "IS_DELETE_PERSONAL_COMIC_ITEM", Integer.toString(-1));
			// Guards the index: with 3 shown rows, "2" removes the last row while "3" is ignored
			// and only the flag is reset.
			if (ShowComicList.size() > Integer.parseInt(deleteItem)) {
				ShowComicList.remove(Integer.parseInt(deleteItem));
			}
			// The adapter is null until the first page is bound; that binding later shows the
			// already changed list.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			} 
		}

		// Listeners are set on every resume; each setOnClickListener call replaces the previous
		// listener.
		ImageView backBtn = (ImageView) this.findViewById(R.id.imvBack);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		View myinforView = findViewById(R.id.myinfor_infor);
		// The edit screen is reachable only when no user was signed in at onCreate, and only with
		// an SD card present.
		if (!isComicWallLaunch) {
			myinforView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Utils.checkSDCard()) {
						Intent intent = new Intent(MyInforActivity.this,
								MyInforEditActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// photoUri stays null until the profile callback below has found a photo.
						intent.putExtra("USER_PHOTO_PATH", photoUri);
						startActivity(intent);
					} else {
						Toast.makeText(MyInforActivity.this,
								getString(R.string.tos_no_sdcard),
								Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		
		final TextView name = (TextView) findViewById(R.id.myinfor_name);
		final ImageView photo = (ImageView) findViewById(R.id.myinfor_photo);
		// The user lookup runs on a plain thread because ParseQuery.get blocks until the server
		// answers.
		new Thread(new Runnable() {
			public void run() {

				try {
					ParseQuery<ParseUser> currentUser = ParseUser.getQuery();
					ParseUser user;
					// On failure get throws ParseException, handled below by posting the
					// connection-error toast to the main thread.
					user = currentUser.get(MyInforActivity.this.UserID);
					user.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
						public void done(ParseObject user,
								ParseException exception) {

							if (exception == null) {
								ParseFile photoFile = (ParseFile) user
										.get("KEY_USER_PHOTO");
								if (photoFile != null) {
									if (photo != null) {
										// Stored for the edit screen only when the user has a
										// photo file.
										photoUri = photoFile.getUrl();
									}
									imageLoader.DisplayImage(photoFile.getUrl(),
											photo);
								}
								// Sets the name text from the fetched user's "name" field.
								name.setText((String) user.get("name"));

							}
						}
					});
				} catch (ParseException e1) {
					m_handler_.post(showConnectErrorToast);
					e1.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Profile photo URL, set by the user fetch in onResume and passed to the edit screen.
	 */
	private String photoUri;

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
		super.onDestroy();

		// Empties all three lists, including the one still held by the adapter.
		if (comiclist != null) {
			comiclist.clear();
		}

		if (ShowComicList != null) {
			ShowComicList.clear();
		}

		if (comicResults != null) {
			comicResults.clear();
		}

	}

	/**
	 * Posted through m_handler_ from background threads so the Toast is created on the main
	 * thread.
	 */
	private Runnable showConnectErrorToast = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(MyInforActivity.this,
					getString(R.string.txv_connect_error), Toast.LENGTH_SHORT)
					.show();
		}
	};

	@Override
	public void onRefresh() {
		// Refresh always goes to the network; when offline it only stops the indicator and tells
		// the user.
		if (checkNetwork()) {
			isRefresh = true;
			new RemoteDataTask(true).execute();
		} else {
			mListView.stopRefresh();
			Toast.makeText(this, getString(R.string.txv_NoNetwork),
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onLoadMore() {
		// Removing before posting collapses repeated end-of-list calls within 1.5 seconds into one
		// load.
		m_handler_.removeCallbacks(displayMoreComic);
		m_handler_.postDelayed(displayMoreComic, 1500);
	}

	private Runnable displayMoreComic = new Runnable() {

		@Override
		public void run() {
			// Tries the query cache first; a miss leads to reDowmloadDtatFormParseServer.
			new LoadMoreRemoteDataTask(false).execute();
		}
	};

	/**
	 * Network reload of the first page, posted when the query cache has no cached results.
	 */
	private Runnable reDowmloadNewDtatFormParseServer = new Runnable() {

		@Override
		public void run() {
			new RemoteDataTask(true).execute();
		}
	};

	/**
	 * Network load of the next page, posted when the query cache has no cached results.
	 */
	private Runnable reDowmloadDtatFormParseServer = new Runnable() {

		@Override
		public void run() {
			// Passing true makes the retry use NETWORK_ONLY, so it cannot miss the cache again.
			new LoadMoreRemoteDataTask(true).execute();
		}
	};

	/**
	 * Loads the first page; the constructor flag picks NETWORK_ONLY when true and CACHE_ONLY when
	 * false.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

		boolean isGetDataFormNetwoek;

		/**
		 * Set only for query errors other than a cache miss; onPostExecute then keeps the rows
		 * already shown.
		 */
		boolean isQueryFailed;

		RemoteDataTask(boolean getDataFormNetwork) {
			this.isGetDataFormNetwoek = getDataFormNetwork;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		/**
		 * Loads the newest QUERY_LIMITS_WALL_BOOK comics of UserID, from the network or the query
		 * cache, into comiclist; onPostExecute then replaces the shown list with it.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			// Cleared first so comiclist holds only this run's page.
			if (comiclist != null) {
				comiclist.clear();
			}

			try {
				ParseQuery<DataComicWall> query = ParseQuery
						.getQuery(DataComicWall.class);
				// Newest first and at most QUERY_LIMITS_WALL_BOOK rows, so the last row is the
				// oldest shown and serves as the load-more cursor.
				query.orderByDescending("createdAt");
				query.whereEqualTo("strUserId", UserID);
				query.setLimit(QUERY_LIMITS_WALL_BOOK);

				if (isGetDataFormNetwoek) {
					// Parse stores NETWORK_ONLY results in its query cache, which is what later
					// CACHE_ONLY runs of the same query read.
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
					comicResults = query.find();

					for (final DataComicWall item : comicResults) {
						ParseFile image = null;
						if (item.get("ComicImage") != null) {
							image = (ParseFile) item.get("ComicImage");
						}
						final DataComicWall map = new DataComicWall();
						ParseUser author = (ParseUser) item.getAuthor();
						// The author's photo arrives asynchronously and is written into the row
						// object after it may already be listed.
						author.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
							public void done(ParseObject user,
									ParseException exception) {

								if (exception == null) {
									ParseFile photoFile = (ParseFile) user.get("KEY_USER_PHOTO");
									if (photoFile != null) {
										map.setUserParseFile(photoFile);
										map.setAuthorImageUrl(photoFile.getUrl());
									}

								}
							}
						});

						map.setParseFile(image);
						map.setCreateDate(item.getCreatedAt());
						map.setAddSelectDate((Date) item.get("addselectdate"));
						map.setObjectId(item.getObjectId());
						map.setComicName((String) item.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String) item.get("strUserId"));

						// likecount is read as a String and defaults to "0"; unlikecount is read
						// as an int and defaults to 0.
						if (item.get("likecount") != null) {
							map.setLikeCount((String) item.get("likecount"));
						} else {
							map.setLikeCount("0");
						}

						if (item.get("unlikecount") != null) {
							map.setunLikeCount(item.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}

						map.setCreateDate(
								item.getCreatedAt());

						// image is non-null only when ComicImage exists, so getUrl is reached only
						// then; rows without an image get an empty URL.
						if (item.get("ComicImage") != null) {
							map.setImageUrl(image.getUrl());
						} else {
							map.setImageUrl("");
						}

						ArrayList<String> likelist = (ArrayList<String>) item.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) item.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);

						if (item.get("rewardtotal") != null) {
							map.setRewardTotal((String) item.get("rewardtotal"));
						}

						// Like flags are computed only when a user is signed in or registered;
						// otherwise the row keeps DataComicWall's defaults. Example: likelist
						// ["a","b"] with current user id "b" sets isLike true.
						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist
											.get(i)
											.equals(ParseUser.getCurrentUser()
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
									if (unlikelist
											.get(i)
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
					comicResults.removeAll(comiclist);

				} else {
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
					comicResults = query.find();
					for (DataComicWall item : comicResults) {
						ParseFile image = null;
						if (item.get("ComicImage") != null) {
							image = (ParseFile) item.get("ComicImage");
						}
						ParseUser author = (ParseUser) item.getAuthor();
						// In the cache branch the author is refreshed only when online, with no
						// callback, so avatar fields are not set here.
						if (checkNetwork()) {
							author.fetchIfNeededInBackground(null);
						}

						DataComicWall map = new DataComicWall();
						map.setParseFile(image);
						map.setCreateDate(item.getCreatedAt());
						map.setAddSelectDate((Date) item.get("addselectdate"));
						map.setObjectId(item.getObjectId());
						map.setComicName((String) item.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String) item.get("strUserId"));

						if (item.get("likecount") != null) {
							map.setLikeCount((String) item.get("likecount"));
						} else {
							map.setLikeCount("0");
						}

						if (item.get("unlikecount") != null) {
							map.setunLikeCount(item.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}

						map.setCreateDate(
								item.getCreatedAt());

						if (item.get("ComicImage") != null) {
							map.setImageUrl(image.getUrl());
						} else {
							map.setImageUrl("");
						}

						ArrayList<String> likelist = (ArrayList<String>) item.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) item.get("unlikelist");
						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);

						if (item.get("rewardtotal") != null) {
							map.setRewardTotal((String) item.get("rewardtotal"));
						}

						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist
											.get(i)
											.equals(ParseUser.getCurrentUser()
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
									if (unlikelist
											.get(i)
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
					comicResults.removeAll(comiclist);
				}

			} catch (ParseException e) {
				// Nothing cached yet: retry from the network
				if (e.getMessage().equals("results not cached")) {
					// At most one retry stays pending; posting it to the main thread matters
					// because AsyncTask.execute must be called there.
					m_handler_.removeCallbacks(reDowmloadNewDtatFormParseServer);
					m_handler_.postDelayed(reDowmloadNewDtatFormParseServer, 10);
				} else {
					// Any other failure marks the task failed and shows the connection-error
					// toast.
					isQueryFailed = true;
					m_handler_.removeCallbacks(showConnectErrorToast);
					m_handler_.postDelayed(showConnectErrorToast, 10);
				}
				e.printStackTrace();
			}
			try {
				// Counts and follow status are queried on every run whatever the list query did;
				// if they throw, earlier values remain.
				comicNums = ParseUtils.comicNums(UserID);
				concernedNums = ParseUtils.concernedNums(UserID);
				if (ParseUser.getCurrentUser() != null) {
					isConcern = ParseUtils.isConcern(ParseUser
							.getCurrentUser().getObjectId(), UserID);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Replaces the rows in place only after a successful query; the adapter keeps a
			// reference to the same list object.
			if (!isQueryFailed) {
				if (ShowComicList != null) {
					ShowComicList.clear();
				}

				ShowComicList.addAll(comiclist);
			}

			// A new adapter is built on every completion, so each refresh rebinds the list view to
			// ShowComicList.
			MyInforActivity.this.mListView = (XListView) findViewById(R.id.myinfor_xListView);
			MyInforActivity.this.mListView.setPullLoadEnable(true);

			adapter = new ListViewAdapter(MyInforActivity.this,
					MyInforActivity.this.ShowComicList, MyInforActivity.this,
					true, 10);
			MyInforActivity.this.mListView.setAdapter(adapter);
			MyInforActivity.this.mListView.setXListViewListener(MyInforActivity.this);
			if (MyInforActivity.this.mListView != null) {
				onLoad();
			}

			// When already following, the button offers to cancel the follow.
			if (isConcern) {
				concern_tv.setText(mContext.getResources().getString(
						R.string.txt_cancel_concern_author));
			} else {
				concern_tv.setText(mContext.getResources().getString(
						R.string.txt_concern_author));
			}
			
			// With comicNums 5 and concernedNums 12 this reads "5" + txt_comic_nums + " 12" +
			// txt_concern_nums.
			describe_tv.setText(new StringBuilder(String.valueOf(comicNums))
					.append(mContext.getResources().getString(R.string.txt_comic_nums))
					.append(" ")
					.append(concernedNums)
					.append(mContext.getResources().getString(R.string.txt_concern_nums))
					.toString());
		}

	}

	/**
	 * Appends the next page of QUERY_LIMITS_WALL_BOOK comics, older than the last shown one,
	 * to ShowComicList once the page has loaded.
	 */
	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {

		boolean isGetDataFormNetwoek;

		/**
		 * New per task instance, so each page starts empty before it is appended.
		 */
		List<DataComicWall> moreComicList = new ArrayList<DataComicWall>();

		LoadMoreRemoteDataTask(boolean getDataFormNetwork) {
			this.isGetDataFormNetwoek = getDataFormNetwork;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				ParseQuery<DataComicWall> query = ParseQuery
						.getQuery(DataComicWall.class);
				query.orderByDescending("createdAt");
				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				query.whereEqualTo("strUserId", UserID);

				// Only fetch comics older than the last one already shown
				if (ShowComicList != null && ShowComicList.size() > 0) {
					// The cursor is the last shown row's creation time: only comics strictly older
					// are returned, up to QUERY_LIMITS_WALL_BOOK. With an empty list the query
					// equals the first-page query.
					query.whereLessThan(
							"createdAt",
							ShowComicList.get(ShowComicList.size() - 1)
									.getCreateDate());
				}

				if (isGetDataFormNetwoek) {
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
					comicResults = query.find();
					// Builds each row the same way as the first-page task, but into moreComicList.
					for (final DataComicWall item : comicResults) {
						ParseFile image = null;
						if (item.get("ComicImage") != null) {
							image = (ParseFile) item.get("ComicImage");
						}
						ParseUser author = (ParseUser) item.getAuthor();
						final DataComicWall map = new DataComicWall();
						author.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
							public void done(ParseObject user, ParseException exception) {
								if (exception == null) {
									ParseFile photoFile = (ParseFile) user.get("KEY_USER_PHOTO");
									if (photoFile != null) {
										map.setUserParseFile(photoFile);
										map.setAuthorImageUrl(photoFile.getUrl());
									}
								}
							}
						});

						map.setParseFile(image);
						map.setCreateDate(item.getCreatedAt());
						map.setAddSelectDate((Date) item.get("addselectdate"));
						map.setObjectId(item.getObjectId());
						map.setComicName((String) item.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String) item.get("strUserId"));

						if (item.get("likecount") != null) {
							map.setLikeCount((String) item.get("likecount"));
						} else {
							map.setLikeCount("0");
						}

						if (item.get("unlikecount") != null) {
							map.setunLikeCount(item.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}

						map.setCreateDate(item.getCreatedAt());

						if (item.get("ComicImage") != null) {
							map.setImageUrl(image.getUrl());
						} else {
							map.setImageUrl("");
						}

						ArrayList<String> likelist = (ArrayList<String>) item.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) item.get("unlikelist");

						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);

						if (item.get("rewardtotal") != null) {
							map.setRewardTotal((String) item.get("rewardtotal"));
						}

						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist
											.get(i)
											.equals(ParseUser.getCurrentUser()
													.getObjectId())) {
										isLike = true;
										break;
									}
								}
								map.setIsLike(isLike);
							} else {
								map.setIsLike(false);
							}

						}

						// The unlike flag is checked under the same condition as the like flag, in
						// a separate block.
						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {

							if (unlikelist != null) {
								boolean isunLike = false;
								for (int i = 0; i < unlikelist.size(); i++) {
									if (unlikelist
											.get(i)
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

						moreComicList.add(map);
					}
					comicResults.removeAll(ShowComicList);
				} else {
					// The cursor date is part of the query, so a page never loaded online is not
					// in the cache and goes to the retry path below.
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);

					comicResults = query.find();
					for (DataComicWall item : comicResults) {
						ParseFile image = null;
						if (item.get("ComicImage") != null) {
							image = (ParseFile) item.get("ComicImage");
						}
						ParseUser author = (ParseUser) item.getAuthor();
						if (checkNetwork()) {
							author.fetchIfNeededInBackground(null);
						}
						DataComicWall map = new DataComicWall();
						map.setParseFile(image);
						map.setCreateDate(item.getCreatedAt());
						map.setAddSelectDate((Date) item.get("addselectdate"));
						map.setObjectId(item.getObjectId());
						map.setComicName((String) item.get("strComicName"));
						map.setAuthor(author);
						map.setUserId((String) item.get("strUserId"));

						if (item.get("likecount") != null) {
							map.setLikeCount((String) item.get("likecount"));
						} else {
							map.setLikeCount("0");
						}

						if (item.get("unlikecount") != null) {
							map.setunLikeCount(item.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}

						map.setCreateDate(item.getCreatedAt());

						if (item.get("ComicImage") != null) {
							map.setImageUrl(image.getUrl());
						} else {
							map.setImageUrl("");
						}

						ArrayList<String> likelist = (ArrayList<String>) item.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) item.get("unlikelist");

						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);

						if (item.get("rewardtotal") != null) {
							map.setRewardTotal((String) item.get("rewardtotal"));
						}

						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist
											.get(i)
											.equals(ParseUser.getCurrentUser()
													.getObjectId())) {
										isLike = true;
										break;
									}
								}
								map.setIsLike(isLike);
							} else {
								map.setIsLike(false);
							}

						}

						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {

							if (unlikelist != null) {
								boolean isunLike = false;
								for (int i = 0; i < unlikelist.size(); i++) {
									if (unlikelist
											.get(i)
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

						moreComicList.add(map);
					}
					comicResults.removeAll(ShowComicList);
				}

			} catch (ParseException e) {
				// Nothing cached yet: retry from the network
				if (e.getMessage().equals("results not cached")) {
					// Tells onPostExecute that the network retry, not this task, will append the
					// page.
					isNotCached = true;
					m_handler_.removeCallbacks(reDowmloadDtatFormParseServer);
					m_handler_.postDelayed(reDowmloadDtatFormParseServer, 50);
				} else {
					// Other errors only toast; onPostExecute still appends whatever moreComicList
					// holds, possibly nothing.
					m_handler_.removeCallbacks(showConnectErrorToast);
					m_handler_.postDelayed(showConnectErrorToast, 10);
				}
			}
			try {
				comicNums = ParseUtils.comicNums(UserID);
				concernedNums = ParseUtils.concernedNums(UserID);
				if (ParseUser.getCurrentUser() != null) {
					isConcern = ParseUtils.isConcern(ParseUser
							.getCurrentUser().getObjectId(), UserID);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// On a cache miss the load-more indicator keeps running until the network retry calls
			// onLoad.
			if (isNotCached) {
				isNotCached = false;
			} else {

				ShowComicList.addAll(moreComicList);
				// onPostExecute already runs on the main thread, so this Runnable executes at
				// once.
				MyInforActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						// adapter was created by RemoteDataTask, whose bound list is the only
						// source of load-more calls.
						adapter.notifyDataSetChanged();
						
						if (MyInforActivity.this.mListView != null) {

							onLoad();

						}
						
					}
				});
				
				
			}

			// Button text and counts are refreshed even when nothing was appended.
			if (isConcern) {
				concern_tv.setText(mContext.getResources().getString(
						R.string.txt_cancel_concern_author));
			} else {
				concern_tv.setText(mContext.getResources().getString(
						R.string.txt_concern_author));
			}
			
			
			describe_tv.setText(new StringBuilder(String.valueOf(comicNums))
					.append(mContext.getResources().getString(R.string.txt_comic_nums))
					.append(" ")
					.append(concernedNums)
					.append(mContext.getResources().getString(R.string.txt_concern_nums))
					.toString());

		}

	}

	/**
	 * Posted 10 ms after a follow click; the follow thread dismisses it when it finishes.
	 */
	private Runnable showWaittingDialog = new Runnable() {

		@Override
		public void run() {

			mProgressDialog = ProgressDialog.show(mContext, "",
					mContext.getString(R.string.dlg_Wait), true);

		}
	};

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return netInfo != null && netInfo.isConnected();
	}

	/**
	 * Follower count of UserID; the click handler moves it by one locally, so following turns 12
	 * into 13 without a new query.
	 */
	int concernedNums = 0;

	int comicNums = 0;

	/**
	 * Toggles whether the signed-in user follows UserID.
	 */
	private OnClickListener concern_click = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Requires both a current Parse user and the registered flag; otherwise the
			// not-logged-in dialog is shown.
			if (ParseUser.getCurrentUser() == null || !ParseUtils.getIsRegistered()) {
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
			} else {
				if (checkNetwork()) {
					m_handler_.removeCallbacks(showWaittingDialog);
					m_handler_.postDelayed(showWaittingDialog, 10);
					ConcernPersonComic.isRefresh = true;
					// Toggle following this author
					new Thread(new Runnable() {
						@Override
						public void run() {
							// The branch follows isConcern as read when the thread starts.
							if (isConcern) {
								try {
									ParseUtils.deleteConcernPerson(ParseUser
											.getCurrentUser().getObjectId(),
											UserID);
									// State and count change only after the delete call returns;
									// on ParseException the labels stay as they were.
									isConcern = false;
									concernedNums--;
									MyInforActivity.this
											.runOnUiThread(new Runnable() {
												public void run() {
													concern_tv
															.setText(mContext
																	.getResources()
																	.getString(
																			R.string.txt_concern_author));
													describe_tv
															.setText(new StringBuilder(
																	String.valueOf(comicNums))
																	.append(mContext
																			.getResources()
																			.getString(
																					R.string.txt_comic_nums))
																	.append(" ")
																	.append(concernedNums)
																	.append(mContext
																			.getResources()
																			.getString(
																					R.string.txt_concern_nums))
																	.toString());
												}
											});
								} catch (ParseException e) {
									e.printStackTrace();
								}
							} else {
								try {
									ParseUtils.addConcernPerson(ParseUser
											.getCurrentUser().getObjectId(),
											UserID);
									// State and count change only after the add call succeeds.
									isConcern = true;
									concernedNums++;
									MyInforActivity.this
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													concern_tv
															.setText(mContext
																	.getResources()
																	.getString(
																			R.string.txt_cancel_concern_author));
													describe_tv
															.setText(new StringBuilder(
																	String.valueOf(comicNums))
																	.append(mContext
																			.getResources()
																			.getString(
																					R.string.txt_comic_nums))
																	.append(" ")
																	.append(concernedNums)
																	.append(mContext
																			.getResources()
																			.getString(
																					R.string.txt_concern_nums))
																	.toString());
												}
											});
									// The followed user is notified only after a successful add; a
									// failure there is caught without undoing the follow.
									ParseUtils
											.notifyConcernedUser(
													ParseUser.getCurrentUser()
															.getObjectId(),
													UserID);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							// Runs after either branch, whether or not the server call threw, so
							// the wait dialog is closed.
							if (mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
						}
					}).start();
				}
			}
		}
	};

}
