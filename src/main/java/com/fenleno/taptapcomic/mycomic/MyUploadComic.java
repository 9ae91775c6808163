/*
 * Shows the signed-in user's own uploaded comics in a pull-to-refresh list, with a header holding
 * the user's name, photo and counts. RemoteDataTask loads the newest page, from the local pinned
 * store or from the network, into comiclist on a worker thread, and its onPostExecute copies it
 * into ShowComicList, which backs the adapter. LoadMoreRemoteDataTask pages further back by
 * creation date into its own list and appends that to ShowComicList. A cache miss posts a network
 * retry through m_handler, and other query failures post a toast. Both tasks finish by sending MEG
 * to mHandler, which redraws the counts line and the empty-list label.
 */
package com.fenleno.taptapcomic.mycomic;

import android.app.ProgressDialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.comicwall.ComicWallViewComicActivity;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.comicwall.ListViewAdapter;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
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

public class MyUploadComic extends Fragment implements XListView.IXListViewListener {
	private static final String TAG = "MyInforActivity";
	/**
	 * Message code sent to mHandler after each task completes; it is the only code mHandler acts
	 * on.
	 */
	private static final int MEG = 17;

	private TextView describe_tv, noData_tv;

	private View m_View;
	private ViewGroup m_container;

	/**
	 * Row limit for every comic query here, so each page holds at most 10 comics.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 10;
	/**
	 * Filled off the UI thread by RemoteDataTask and emptied at the start of each run;
	 * onPostExecute copies it into ShowComicList.
	 */
	private List<DataComicWall> comiclist = new ArrayList<DataComicWall>();
	/**
	 * List the adapter displays. Its last element's create date is the paging cursor for
	 * load-more, and onResume removes entries from it by index.
	 */
	private List<DataComicWall> ShowComicList = new ArrayList<DataComicWall>();
	/**
	 * Used by the background tasks to post retry and toast runnables, so those run on this
	 * handler's thread rather than on the worker.
	 */
	private Handler m_handler = new Handler();
	/**
	 * True when onCreateView found a signed-in user id; onResume attaches the header click
	 * listener only when this is false.
	 */
	private Boolean isComicWallLaunch = false;
	private String CONCERN = "concern";
	private String CONCERNED = "concerned";
	private String SelfID;// 本人的ID
	private List<String> concernList = new ArrayList<String>();// 关注別人名単
	private List<String> concernedList = new ArrayList<String>();// 别人关注自己名単

	ImageLoader imageLoader;
	int comicNums = 0;
	int concernedNums = 0;
	private String photoUri;
	/**
	 * Raw result of the latest comic query, shared by both tasks and emptied in onDestroyView.
	 */
	List<DataComicWall> ob;
	/**
	 * isNotCached is set by a load-more cache miss so that its onPostExecute leaves the list
	 * indicators to the network retry task.
	 */
	private boolean isNotCached, isRefresh;

	/**
	 * Posted after a 10 ms delay from failing queries. Callers remove it first, so several
	 * failures within that window show one toast.
	 */
	private Runnable showConnectErrorToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getActivity(), getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * On MEG it builds the header line from comicNums and the size of concernedList. For example,
	 * 5 comics and 3 followers give "5" + comic text + " 3" + concern text. It also shows
	 * noData_tv only while ShowComicList is empty.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MEG:
				if (concernedList != null) {
					concernedNums = concernedList.size();
					
				}
				describe_tv.setText(comicNums + getResources().getString(R.string.txt_comic_nums) + " " + concernedNums
						+ getResources().getString(R.string.txt_concern_nums));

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
	private XListView mListView;
	/**
	 * Reloads the first page from the network; posted when a cache-only first-page query finds
	 * nothing cached.
	 */
	private Runnable reDowmloadNewDtatFormParseServer = new Runnable() {
		@Override
		public void run() {
			new RemoteDataTask(true).execute();
		}
	};
	/**
	 * Network load-more, posted when a cache-only load-more query finds nothing cached.
	 */
	private Runnable reDowmloadDtatFormParseServer = new Runnable() {
		@Override
		public void run() {
			new LoadMoreRemoteDataTask(true).execute();
		}
	};
	/**
	 * Cache-only load-more, posted by onLoadMore after its delay.
	 */
	private Runnable displayMoreComic=new Runnable() {
		
		@Override
		public void run() {
			new LoadMoreRemoteDataTask(false).execute();
		}
	};

	private ProgressDialog mProgressDialog;

	/**
	 * 异步加载数据
	 *
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * True selects a NETWORK_ONLY query; false reads the local datastore and pinned objects
		 * only.
		 */
		boolean isGetDataFormNetwoek;

		RemoteDataTask(boolean getDataFormNetwork) {
			isGetDataFormNetwoek = getDataFormNetwork;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each run rebuilds the first page from scratch instead of appending to it.
			if (comiclist != null) {
				comiclist.clear();
			}
			
			// Query for the current user's comics, newest first, capped at QUERY_LIMITS_WALL_BOOK
			// rows.
			try {
				// Locates the class to query on the server
				ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
				// Order the items by descending creation date
				query.orderByDescending("createdAt");
				query.whereEqualTo("strUserId", SelfID);
				query.setLimit(QUERY_LIMITS_WALL_BOOK);

				if (isGetDataFormNetwoek) {
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);

					// Retrieve the objects (which are sorted by descending
					// creation date) from
					// the server in a background thread
					ob = query.find();
					// Copies each result's fields into a fresh DataComicWall so the list never
					// holds the queried objects themselves.
					for (DataComicWall dataComicWall : ob) {
						ParseFile image = null;
						if (dataComicWall.get("ComicImage") != null) {
							image = (ParseFile) dataComicWall.get("ComicImage");
						}
						final DataComicWall map = new DataComicWall();
						final ParseUser parseUser = dataComicWall.getAuthor();
						// The author's photo arrives asynchronously, so map may already be in the
						// list, or on screen, before its author image URL is set; on error the URL
						// stays unset.
						parseUser.fetchIfNeededInBackground(new GetCallback<ParseObject>() {

							@Override
							public void done(ParseObject object, ParseException e) {
								if (e == null) {
									ParseFile userphoto = (ParseFile) object.get("KEY_USER_PHOTO");
									if (userphoto != null) {
										map.setUserParseFile(userphoto);
										map.setAuthorImageUrl(userphoto.getUrl());
									}
								}
							}
						});

						map.setParseFile(image);
						map.setCreateDate(dataComicWall.getCreatedAt());
						map.setAddSelectDate((Date) dataComicWall.get("addselectdate"));
						map.setObjectId(dataComicWall.getObjectId());
						map.setComicName((String) dataComicWall.get("strComicName"));
						map.setAuthor(parseUser);
						map.setUserId((String) dataComicWall.get("strUserId"));
						// likecount is read as a String and defaults to "0", while unlikecount is
						// read as an int and defaults to 0.
						if (dataComicWall.get("likecount") != null) {
							map.setLikeCount((String) dataComicWall.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						if (dataComicWall.get("unlikecount") != null) {
							map.setunLikeCount(dataComicWall.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(dataComicWall.getCreatedAt());

						if (dataComicWall.get("ComicImage") != null) {
							map.setImageUrl(image.getUrl());
						} else {
							map.setImageUrl("");
						}
						// Unchecked casts; either list is null when the field is absent, and both
						// branches below handle that.
						ArrayList<String> likelist = (ArrayList<String>) dataComicWall.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) dataComicWall.get("unlikelist");

						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (dataComicWall.get("rewardtotal") != null) {
							map.setRewardTotal((String) dataComicWall.get("rewardtotal"));
						}

						// The like and unlike flags come from a linear search of each list for the
						// current user's objectId. When neither sign-in condition holds, both
						// flags are left unset.
						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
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
									if (unlikelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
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
					ob.removeAll(comiclist);

				} else {
					// Cache branch: no network query is made for the comics themselves.
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);

					query.fromLocalDatastore();
					query.fromPin();

					// Retrieve the objects (which are sorted by descending
					// creation date) from a local cache in a background
					// thread.
					ob = query.find();
					for (DataComicWall dataComicWall : ob) {
						ParseFile image = null;
						if (dataComicWall.get("ComicImage") != null) {
							image = (ParseFile) dataComicWall.get("ComicImage");
						}
						final ParseUser parseUser = dataComicWall.getAuthor();
						// Refreshes the author only when connected and ignores the result, so rows
						// built here carry no author image URL.
						if (checkNetwork()) {
							parseUser.fetchIfNeededInBackground(null);
						}

						DataComicWall map = new DataComicWall();
						map.setParseFile(image);
						map.setCreateDate(dataComicWall.getCreatedAt());
						map.setAddSelectDate((Date) dataComicWall.get("addselectdate"));
						map.setObjectId(dataComicWall.getObjectId());
						map.setComicName((String) dataComicWall.get("strComicName"));
						map.setAuthor(parseUser);
						map.setUserId((String) dataComicWall.get("strUserId"));
						if (dataComicWall.get("likecount") != null) {
							map.setLikeCount((String) dataComicWall.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						if (dataComicWall.get("unlikecount") != null) {
							map.setunLikeCount(dataComicWall.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(dataComicWall.getCreatedAt());

						if (dataComicWall.get("ComicImage") != null) {
							map.setImageUrl(image.getUrl());
						} else {
							map.setImageUrl("");
						}
						ArrayList<String> likelist = (ArrayList<String>) dataComicWall.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) dataComicWall.get("unlikelist");

						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (dataComicWall.get("rewardtotal") != null) {
							map.setRewardTotal((String) dataComicWall.get("rewardtotal"));
						}

						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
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
									if (unlikelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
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
					ob.removeAll(comiclist);

				}

			} catch (ParseException e) {
				// The exception's message text is the only sign of a cache miss: a miss schedules
				// a network reload after 10 ms, and any other failure shows the connection toast.
				// Rows added before the failure stay in comiclist.
				if (e.getMessage().equals("results not cached")) {
					m_handler.removeCallbacks(reDowmloadNewDtatFormParseServer);
					m_handler.postDelayed(reDowmloadNewDtatFormParseServer, 10);

				} else {
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
				}
				e.printStackTrace();
			}

			// Runs even when the comic query failed. These are blocking calls, and a failure keeps
			// the previous values of the lists and count.
			try {
				concernList = ParseUtils.findConcernList(SelfID);
				concernedList = ParseUtils.findConcernedList(SelfID);
				comicNums = ParseUtils.comicNums(SelfID);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Skips the UI work if the fragment is no longer attached, because getActivity() would
			// then have no views to look up.
			if (isAdded()) {
				if (ShowComicList != null) {
					ShowComicList.clear();
					
					
				}
				// Replaces the displayed rows with the freshly built page.
				ShowComicList.addAll(comiclist);

				// A new adapter is bound on every reload, and this fragment is registered for the
				// list's refresh and load-more callbacks.
				mListView = (XListView) getActivity().findViewById(R.id.myinfor_xListView);
				adapter = new ListViewAdapter(getActivity(), ShowComicList, getActivity(), true, 10);

				mListView.setAdapter(adapter);
				mListView.setXListViewListener(MyUploadComic.this);
				if (mListView != null) {
					// Ends any running pull-to-refresh or load-more animation.
					onLoad();
				}
				// Load-more is offered only when the first page returned at least one comic.
				if (ShowComicList.size() <= 0) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
				// Sent after the counts were fetched in doInBackground, so the header shows them.
				mHandler.sendEmptyMessage(MEG);
			}

		}
	}

	ListViewAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The container is kept because checkNetwork and the preference calls take its context.
		m_container = container;
		m_View = inflater.inflate(R.layout.activity_myinfor2, container, false);
		describe_tv = (TextView) m_View.findViewById(R.id.myinfor_describe);
		noData_tv = (TextView) m_View.findViewById(R.id.noData_tv);
		// SelfID stays null when nobody is signed in; every query below filters on it.
		if (ParseUser.getCurrentUser() != null) {
			SelfID = ParseUser.getCurrentUser().getObjectId();
		}

		if (SelfID != null) {
			isComicWallLaunch = true;
		} else {
			isComicWallLaunch = false;
		}
		// On the very first run a marker is saved and the list loads from the network. Later runs
		// read the cache first and rely on the cache-miss retry to reach the network.
		String first_run = Prefs.getPreference(m_container.getContext(), "IS_FIRST_RUN_UPLOADCOMIC");
		if (TextUtils.isEmpty(first_run)) {
			Prefs.savePreference(m_container.getContext(), "IS_FIRST_RUN_UPLOADCOMIC", Integer.toString(-1));
			new RemoteDataTask(true).execute();
		} else {
			new RemoteDataTask(false).execute();
		}
		// Used only by the header photo callback started in onResume.
		imageLoader = new ImageLoader(getActivity());
		return m_View;
	}

	/**
	 * Stops both list indicators; called whenever a load finishes.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Another screen leaves the list index of a deleted comic here, and "-1" means nothing is
		// pending. The value is reset before use, so an index is applied once. For example, "3"
		// with 5 rows removes the fourth row, while "7" with 5 rows removes nothing but still
		// refreshes the adapter.
		String str2 = Prefs.getPreference(getActivity(), "IS_DELETE_PERSONAL_COMIC_ITEM");
		if (!TextUtils.isEmpty(str2)) {
			if (!str2.equals("-1")) {
				Prefs.savePreference(getActivity(), "IS_DELETE_PERSONAL_COMIC_ITEM", Integer.toString(-1));
				if (ShowComicList.size() > Integer.parseInt(str2)) {
					ShowComicList.remove(Integer.parseInt(str2));
				}
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}

		}
		// The header opens ComicWallViewComicActivity only when no signed-in user was found, and
		// only if an SD card is present.
		View myinforView = getActivity().findViewById(R.id.myinfor_infor);

		if (!isComicWallLaunch) {
			myinforView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.checkSDCard()) {
						Intent intent = new Intent(getActivity(), ComicWallViewComicActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("USER_PHOTO_PATH", photoUri);
						startActivity(intent);
					} else {
						Toast.makeText(getActivity(), getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
					}
				}
			});
		}
		final TextView name = (TextView) getActivity().findViewById(R.id.myinfor_name);
		final ImageView photo = (ImageView) getActivity().findViewById(R.id.myinfor_photo);
		// Runs the blocking user lookup off the UI thread, then fetches the user asynchronously.
		// The callback sets photoUri, the photo and the name only when the user has a photo.
		new Thread(new Runnable() {
			public void run() {
				try {
					ParseQuery<ParseUser> query = ParseUser.getQuery();
					ParseUser user = query.get(SelfID);

					user.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
						public void done(ParseObject object, ParseException e) {
							if (e == null) {
								ParseFile photoParse = (ParseFile) object.get("KEY_USER_PHOTO");
								if (photoParse != null) {
									if (photo != null) {
										photoUri = photoParse.getUrl();
									}
									imageLoader.DisplayImage(photoParse.getUrl(), photo);

									name.setText((String) object.get("name"));
								}

							}
						}
					});

				} catch (ParseException e1) {
					e1.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * A pull-to-refresh reloads the first page from the network; without a connection it just
	 * stops the spinner and warns.
	 */
	@Override
	public void onRefresh() {

		if (checkNetwork()) {
			isRefresh = true;
			new RemoteDataTask(true).execute();
		} else {
			mListView.stopRefresh();
			Toast.makeText(getActivity(), getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Waits 1.5 s and drops any pending request, so repeated pulls inside that window trigger one
	 * cache-first load.
	 */
	@Override
	public void onLoadMore() {
		m_handler.removeCallbacks(displayMoreComic);
		m_handler.postDelayed(displayMoreComic, 1500);
	}

	/**
	 * True only when an active network exists and reports itself connected.
	 */
	private boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) m_container.getContext()
				.getSystemService(m_container.getContext().CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return false;
		}

		return true;

	}

	/**
	 * Empties the shared lists when the view goes away; ShowComicList is the adapter's list, so
	 * the adapter empties too.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (comiclist != null) {
			comiclist.clear();
		}
		if (ShowComicList != null) {
			ShowComicList.clear();
		}
		if (ob != null) {
			ob.clear();
		}
	}

	/**
	 * load more data from remote server
	 *
	 */
	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Same meaning as in RemoteDataTask: network only versus local pinned store.
		 */
		boolean isGetDataFormNetwoek;
		// The page read off the UI thread; onPostExecute appends it to the adapter's list.
		List<DataComicWall> more = new ArrayList<DataComicWall>();

		/**
		 * load more data from remote server with boolean isFromNetWork
		 * @param isFromNetWork
		 */
		LoadMoreRemoteDataTask(boolean isFromNetWork) {
			isGetDataFormNetwoek = isFromNetWork;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Hides the empty-list label while the next page is loading.
			noData_tv.setVisibility(View.GONE);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Locates the class to query on the server
				ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
				// Order the items by descending creation date
				query.orderByDescending("createdAt");

				query.setLimit(QUERY_LIMITS_WALL_BOOK);
				query.whereEqualTo("strUserId", SelfID);

				// Cursor paging: only comics strictly older than the last shown row are fetched,
				// and with no rows shown this fetches the first page.
				if (ShowComicList != null && ShowComicList.size() > 0) {
					query.whereLessThan("createdAt", ShowComicList.get(ShowComicList.size() - 1).getCreateDate());
				}

				if (isGetDataFormNetwoek) {
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);

					ob = query.find();
					for (DataComicWall dataComicWall : ob) {
						ParseFile image = null;
						if (dataComicWall.get("ComicImage") != null) {
							image = (ParseFile) dataComicWall.get("ComicImage");
						}
						final ParseUser parseUser = dataComicWall.getAuthor();

						final DataComicWall map = new DataComicWall();
						// As in the first-page task, the author photo is filled in later by this
						// callback.
						parseUser.fetchIfNeededInBackground(new GetCallback<ParseObject>() {

							@Override
							public void done(ParseObject object, ParseException e) {
								if (e == null) {
									ParseFile userphoto = (ParseFile) object.get("KEY_USER_PHOTO");
									if (userphoto != null) {
										map.setUserParseFile(userphoto);
										map.setAuthorImageUrl(userphoto.getUrl());
									}
								}
							}
						});

						map.setParseFile(image);
						map.setCreateDate(dataComicWall.getCreatedAt());
						map.setAddSelectDate((Date) dataComicWall.get("addselectdate"));
						map.setObjectId(dataComicWall.getObjectId());
						map.setComicName((String) dataComicWall.get("strComicName"));
						map.setAuthor(parseUser);
						map.setUserId((String) dataComicWall.get("strUserId"));
						if (dataComicWall.get("likecount") != null) {
							map.setLikeCount((String) dataComicWall.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						if (dataComicWall.get("unlikecount") != null) {
							map.setunLikeCount(dataComicWall.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(dataComicWall.getCreatedAt());

						if (dataComicWall.get("ComicImage") != null) {
							map.setImageUrl(image.getUrl());
						} else {
							map.setImageUrl("");
						}
						ArrayList<String> likelist = (ArrayList<String>) dataComicWall.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) dataComicWall.get("unlikelist");

						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (dataComicWall.get("rewardtotal") != null) {
							map.setRewardTotal((String) dataComicWall.get("rewardtotal"));
						}

						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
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
									if (unlikelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
										isunLike = true;
										break;
									}
								}
								map.setIsunLike(isunLike);
							} else {
								map.setIsunLike(false);
							}
						}

						// Collected in more instead of ShowComicList, so the adapter's list is not
						// changed off the UI thread.
						more.add(map);

					}
					ob.removeAll(ShowComicList);
				} else {
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
					query.fromLocalDatastore();
					query.fromPin();
					ob = query.find();
					for (DataComicWall dataComicWall : ob) {
						ParseFile image = null;
						if (dataComicWall.get("ComicImage") != null) {
							image = (ParseFile) dataComicWall.get("ComicImage");
						}
						final ParseUser parseUser = dataComicWall.getAuthor();
						// Author refresh only when connected, with its result ignored.
						if (checkNetwork()) {
							parseUser.fetchIfNeededInBackground(null);
						}

						DataComicWall map = new DataComicWall();
						map.setParseFile(image);
						map.setCreateDate(dataComicWall.getCreatedAt());
						map.setAddSelectDate((Date) dataComicWall.get("addselectdate"));
						map.setObjectId(dataComicWall.getObjectId());
						map.setComicName((String) dataComicWall.get("strComicName"));
						map.setAuthor(parseUser);
						map.setUserId((String) dataComicWall.get("strUserId"));
						if (dataComicWall.get("likecount") != null) {
							map.setLikeCount((String) dataComicWall.get("likecount"));
						} else {
							map.setLikeCount("0");
						}
						if (dataComicWall.get("unlikecount") != null) {
							map.setunLikeCount(dataComicWall.getInt("unlikecount"));
						} else {
							map.setunLikeCount(0);
						}
						map.setCreateDate(dataComicWall.getCreatedAt());

						if (dataComicWall.get("ComicImage") != null) {
							map.setImageUrl(image.getUrl());
						} else {
							map.setImageUrl("");
						}
						ArrayList<String> likelist = (ArrayList<String>) dataComicWall.get("likelist");
						ArrayList<String> unlikelist = (ArrayList<String>) dataComicWall.get("unlikelist");

						map.setLikelist(likelist);
						map.setunLikelist(unlikelist);
						if (dataComicWall.get("rewardtotal") != null) {
							map.setRewardTotal((String) dataComicWall.get("rewardtotal"));
						}

						if (ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
							if (likelist != null) {
								boolean isLike = false;
								for (int i = 0; i < likelist.size(); i++) {
									if (likelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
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
									if (unlikelist.get(i).equals(ParseUser.getCurrentUser().getObjectId())) {
										isunLike = true;
										break;
									}
								}
								map.setIsunLike(isunLike);
							} else {
								map.setIsunLike(false);
							}
						}

						more.add(map);
					}
					ob.removeAll(ShowComicList);
				}

			} catch (ParseException e) {
				// On a cache miss the flag is set and a network load-more follows in 50 ms; any
				// other failure shows the connection toast.
				if (e.getMessage().equals("results not cached")) {
					isNotCached = true;
					m_handler.removeCallbacks(reDowmloadDtatFormParseServer);
					m_handler.postDelayed(reDowmloadDtatFormParseServer, 50);
				} else {
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
				}
			}

			// Refreshes the follow lists and comic count for the header after every page.
			try {
				concernList = ParseUtils.findConcernList(SelfID);
				concernedList = ParseUtils.findConcernedList(SelfID);
				comicNums = ParseUtils.comicNums(SelfID);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Appends the page. After a cache miss it only clears the flag, leaving notify and
			// indicator shutdown to the network retry that follows.
			if (!isDetached()) {
				ShowComicList.addAll(more);
				if (isNotCached) {
					isNotCached = false;
				} else {
					adapter.notifyDataSetChanged();
					if (mListView != null) {
						onLoad();
					}
				}
				// Redraws the header counts and the empty-list label for the grown list.
				mHandler.sendEmptyMessage(MEG);
			}

		}
	}

}
