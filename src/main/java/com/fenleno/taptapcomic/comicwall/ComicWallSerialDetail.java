/*
 * Shows one comic series: header text and a cover image taken from the launching intent, a follow
 * toggle with a follower count, and a pull-to-refresh list of the series' chapters read from
 * Parse. RemoteDataTask fills comicWalls in the background and then copies it into showcomicWalls,
 * the list the adapter displays. LoadMoreRemoteDataTask appends older pages to that same list,
 * using the creation date of the last shown entry as its cursor. A cache-only query that misses
 * the cache posts a Runnable on m_handler to rerun the query from the network. Both tasks also
 * reload the follow state and follower count and redraw those two labels.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ComicWallSerialDetail extends TapTapComicBaseActivity implements XListView.IXListViewListener{
	private static final String TAG = "ComicWallSerialDetail" ;
	/**
	 * Page size for both tasks' queries; each initial load or load-more fetches at most this many
	 * chapter entries.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 10 ;
	private boolean isRefresh ;
	/**
	 * Set by a load-more cache miss and cleared in that task's onPostExecute, so its empty result
	 * is not appended while the network retry is pending.
	 */
	private boolean isNotCached ;
	private Context mContext = this ;
	private String authorName ;
	private String author ;
	private String seriesId ;
	private TextView typeTv ;
	private TextView comicNameTv ;
	private TextView authorNameTv ;
	private TextView comicDescTv ;
	private String strImage ;
	private boolean isConcern ;
	/**
	 * Shown follower count: adjusted by one locally after a successful toggle, then overwritten by
	 * the server count whenever a task finishes.
	 */
	private int concernedNums ;
	private String SelfID ;
	private TextView concernTv ;
	private TextView concernedNumTv ;
	private RelativeLayout backgroundRl ;
	private ParseUser user ;
	private ProgressDialog mProgressDialog ;
	private XListView mListView ;
	/**
	 * Created with the activity on the main thread, so Runnables posted to it from doInBackground
	 * run on the UI thread, where toasts and AsyncTask.execute belong.
	 */
	private Handler m_handler = new Handler() ;
	private MyAdapter adapter;
	
	private ImageLoader imageLoader ;
	private ImageView imvBack ;
	private ResizeImageView imageBackground ;
	
	/**
	 * Working buffer that RemoteDataTask fills off the UI thread; it is copied to showcomicWalls
	 * only in onPostExecute.
	 */
	private List<DataComicWall> comicWalls = new ArrayList<DataComicWall>() ;
	// 显示在listview上的comic
	private List<DataComicWall> showcomicWalls = new ArrayList<DataComicWall>() ;
	
	
	//回退
	private View.OnClickListener imvBack_click = new View.OnClickListener() {	
		@Override
		public void onClick(View v) {
			finish();
		}
	} ;
	
	/**
	 * Opens the series introduction, passing the same image, series id and author fields this
	 * screen received.
	 */
	private View.OnClickListener background_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ComicWallSerialDetail.this,ComicWallSeriesIntroduce.class) ;
			intent.putExtra("image",strImage) ;
			intent.putExtra("seriesId",seriesId) ;
			intent.putExtra("authorName",authorName) ;
			intent.putExtra("author",author) ;
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP );
			startActivity(intent) ;
		}
	} ;
	
	private View.OnClickListener concern_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Following needs a current Parse user who is also registered; anyone else gets the
			// not-logged-in dialog instead.
			if(ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()){
				SelfID =  ParseUser.getCurrentUser().getObjectId() ;
				// Flips the dialog's visibility; the Parse call below runs synchronously, and the
				// dialog is dismissed again once it returns.
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss() ;
				}else{
					mProgressDialog.show() ;
				}
				// The flag, count and label change only when the Parse call returns without a
				// ParseException; after a failure the screen keeps its old state.
				if(isConcern){
					try {
						ParseUtils.deleteConcernSeries(ParseUser.getCurrentUser().getObjectId(), seriesId) ;
						isConcern = false ;
						concernedNums = concernedNums - 1 ;
						concernTv.setText(mContext.getResources().getString(R.string.txt_sample_concern_author)) ;
						concernedNumTv.setText(concernedNums+
								mContext.getResources().getString(R.string.txt_concern_nums)) ;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}else{
					try {
						ParseUtils.addConcernSeries(ParseUser.getCurrentUser().getObjectId(), seriesId) ;
						isConcern = true ;
						concernedNums = concernedNums + 1 ;
						concernTv.setText(mContext.getResources().getString(R.string.txt_cancel_concern_author)) ;
						concernedNumTv.setText(concernedNums+
								mContext.getResources().getString(R.string.txt_concern_nums)) ;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss() ;
				}
			}else{
				Utils.showNotLoginDialog(mContext,R.string.txv_not_logged_in) ;
			}
		}
	} ;


	private AdapterView.OnItemClickListener itemListener_click = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			if (Utils.checkSDCard()) {
				Intent intent = new Intent(mContext, ComicWallSeriesViewActivity.class);
				// The code treats list position 1 as index 0 of showcomicWalls, so tapping
				// position 3 opens the third chapter entry.
				intent.putExtra(
						"OBJECTID",
						showcomicWalls.get(position-1).getObjectId());
				intent.putExtra(
						"COMICNAME",
						showcomicWalls.get(position-1)
								.getComicName());
				intent.putExtra(
						"SeriesChapter",
						showcomicWalls.get(position-1)
								.getSeriesChapter());
				intent.putExtra("seriesId",seriesId) ;
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
			}
			
		}
		
	} ;
	/**
	 * Posted with a delay by onLoadMore; it fetches the next page, trying the cache first.
	 */
	private Runnable displayMoreComic = new Runnable() {		
		@SuppressWarnings("unused")
		@Override
		public void run() {
			new LoadMoreRemoteDataTask(false).execute() ;
		}
	} ;	
	/**
	 * Network-only retry for a page the cache did not hold.
	 */
	private Runnable reDowmloadDtatFormParseServer = new Runnable() {
		
		@Override
		public void run() {
			new LoadMoreRemoteDataTask(true).execute() ;
		}
	} ;
	/**
	 * Network-only retry for the first page after a cache miss.
	 */
	private Runnable reDowmloadNewDtatFormParseServer = new Runnable() {
		
		@SuppressWarnings("unused")
		@Override
		public void run() {
			new RemoteDataTask(true).execute() ;
		}
	} ;
	/**
	 * Posted from the background tasks so the toast is shown on the UI thread.
	 */
	private Runnable showConnectErrorToast = new Runnable() {
		
		@Override
		public void run() {
			Toast.makeText(mContext, mContext.getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show() ;
		}
	} ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comicwallserial_detail);
		
		
		_findViewById() ;
		imvBack.setOnClickListener(imvBack_click) ;
		mListView.setOnItemClickListener(itemListener_click) ;
		concernTv.setOnClickListener(concern_click) ;
		backgroundRl.setOnClickListener(background_click) ;
		imageLoader = new ImageLoader(mContext);
		mProgressDialog = new ProgressDialog(this) ;
		
		// Assumes the launching intent carries extras; the header fields and the ids used in every
		// query come from them.
		typeTv.setText(getIntent().getExtras().getString("TYPE")) ;
		comicNameTv.setText(getIntent().getExtras().getString("NAME")) ;
		authorNameTv.setText(getIntent().getExtras().getString("AUTHORNAME")) ;
		comicDescTv.setText(getIntent().getExtras().getString("DESC")) ;
		author = getIntent().getExtras().getString("AUTHOR") ;
		authorName = getIntent().getExtras().getString("AUTHORNAME") ;
		seriesId = getIntent().getExtras().getString("SERIESID") ;
		strImage = getIntent().getExtras().getString("IMAGE") ;
		imageLoader.DisplayImage(strImage, imageBackground);
		
		// If the preference is empty, it is set and the first page comes straight from the
		// network; otherwise the cache is tried first, with a network fallback on a miss.
		String first_run = Prefs.getPreference(mContext,"IS_FIRST_RUN_LATEST") ;
		if(TextUtils.isEmpty(first_run)){
			Prefs.savePreference(mContext, "IS_FIRST_RUN_LATEST", Integer.toString(-1)) ;
			new RemoteDataTask(true).execute() ;
		}
		else{
			new RemoteDataTask(false).execute() ;				
		}
	}
	
	private void _findViewById() {
		imvBack = (ImageView) findViewById(R.id.imvBack);
		imageBackground = (ResizeImageView)findViewById(R.id.image) ;
		mListView = (XListView)findViewById(R.id.comiclist) ;
		authorNameTv = (TextView)findViewById(R.id.author_tv) ;
		concernTv = (TextView)findViewById(R.id.concern_tv) ;
		backgroundRl = (RelativeLayout)findViewById(R.id.layout_detail) ;
		typeTv = (TextView)findViewById(R.id.type) ;
		comicNameTv = (TextView)findViewById(R.id.name) ;
		comicDescTv = (TextView)findViewById(R.id.desc) ;
		concernedNumTv = (TextView)findViewById(R.id.concerned) ;
	}
	
	/**
	 * Pull-to-refresh always queries the network; with no connection it only stops the refresh
	 * indicator and shows a toast.
	 */
	public void onRefresh() {
		
		if(checkNetwork()){
			//这里会去联网。用的isGetdataFromNetwork 是 true，所以不读缓存
			isRefresh = true ;
			new RemoteDataTask(true).execute() ;
		}else{
			mListView.stopRefresh();
			Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show() ;
		}
	}
	/**
	 * Ends both list indicators, pull-to-refresh and load-more, once new data is on screen.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**
	 * Removing the pending Runnable first means repeated load-more calls within 1500 ms start only
	 * one task.
	 */
	public void onLoadMore() {		
		m_handler.removeCallbacks(displayMoreComic) ;
		//延迟后执行LoadMoreRemoteDataTask
		m_handler.postDelayed(displayMoreComic,1500) ;
	}
	
	/**
	 * Connected means an active network exists and reports isConnected; a null NetworkInfo counts
	 * as offline.
	 */
	private boolean checkNetwork(){
		ConnectivityManager cm = 
		        (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		return  (netInfo != null && netInfo.isConnected()) ;
	}
	@SuppressWarnings("unused")
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

		boolean isGetDataFormNetwoek = false;

		RemoteDataTask(boolean getDataFormNetwork) {
			isGetDataFormNetwoek = getDataFormNetwork;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Rebuilds the first page: entries of this series whose SeriesChapterOrder is 1, newest
		 * createdAt first, at most QUERY_LIMITS_WALL_BOOK of them.
		 */
		protected Void doInBackground(Void... params) {
			if(comicWalls!= null){
				comicWalls.clear() ;
			}
			List<DataComicWall> result = new ArrayList<DataComicWall>();
			ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
			query.orderByDescending("createdAt");
			query.setLimit(QUERY_LIMITS_WALL_BOOK);
			query.whereEqualTo("SeriesId",seriesId);
			// 只取每个章节的第一条数据
			query.whereEqualTo("SeriesChapterOrder",1) ;
			try {
				// NETWORK_ONLY for refreshes and first runs; CACHE_ONLY otherwise, which throws
				// when the query was never cached.
				if (isGetDataFormNetwoek) {
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
				
					// 从网络中获取数据，
					result = query.find();
					for (DataComicWall comicBook : result) {

						DataComicWall map = new DataComicWall();
						map.setSeriesChapter(comicBook.getInt("SeriesChapter"));
						map.setCreateDate(comicBook.getCreatedAt());
						map.setObjectId(comicBook.getObjectId());
						map.setComicName((String) comicBook.get("strComicName"));
						// A missing likecount is shown as "0"; a present value is cast to String.
						if(comicBook.get("likecount") !=null)
							map.setLikeCount((String) comicBook.get("likecount")) ;
						else
							map.setLikeCount("0") ;
						map.setCreateDate(comicBook.getCreatedAt()) ;
						
						comicWalls.add(map);
					}
					
				} else {
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
					result = query.find();
					for (DataComicWall comicBook : result) {

						DataComicWall map = new DataComicWall();
						map.setSeriesChapter(comicBook.getInt("SeriesChapter"));
						map.setCreateDate(comicBook.getCreatedAt());
						map.setObjectId(comicBook.getObjectId());
						map.setComicName((String) comicBook.get("strComicName"));
						if(comicBook.get("likecount") !=null)
							map.setLikeCount((String) comicBook.get("likecount")) ;
						else
							map.setLikeCount("0") ;
						map.setCreateDate(comicBook.getCreatedAt()) ;
						comicWalls.add(map);
					}
				}
			} catch (ParseException e) {
				// A cache miss is recognised only by this exact message text. It schedules a
				// network-only RemoteDataTask 10 ms later on the UI thread; any other
				// ParseException shows the connection-error toast.
				if (e.getMessage().equals("results not cached")){
					m_handler.removeCallbacks(reDowmloadNewDtatFormParseServer);
					m_handler.postDelayed(reDowmloadNewDtatFormParseServer,10);
				}
				else{
					m_handler.removeCallbacks(showConnectErrorToast) ;
					m_handler.postDelayed(showConnectErrorToast,10) ;
				}
				e.printStackTrace();
			}
			// Follow state and count are fetched even when the chapter query failed, so the labels
			// refresh in every case.
			if(ParseUser.getCurrentUser() == null){
				isConcern = false ;
			}else{
				isConcern = ParseUtils.isConcernSeries(ParseUser.getCurrentUser().getObjectId(),seriesId) ;
			}
			concernedNums = ParseUtils.concernedSeriesNums(seriesId) ;
			return null;
		}

		/**
		 * Replaces the shown list with the fresh page and binds a new adapter. Load-more and the
		 * listener are enabled only from here, so a load-more task starts only after this first
		 * result.
		 */
		protected void onPostExecute(Void result) {
			if(showcomicWalls != null){
				showcomicWalls.clear() ;
			}
			showcomicWalls.addAll(comicWalls);
			// 获得第一次showcomic后，开启上拉加载更多
			mListView.setPullLoadEnable(true) ;
			adapter = new MyAdapter(showcomicWalls);
			mListView.setAdapter(adapter);
			mListView.setXListViewListener(ComicWallSerialDetail.this) ;
			if(mListView != null){
				onLoad() ;
			}
			concernedNumTv.setText(concernedNums+ mContext.getResources().getString(R.string.txt_concern_nums)) ;
			// The label offers "cancel" when the user already follows the series and "follow"
			// otherwise.
			if(isConcern)
				concernTv.setText(getResources().getString(R.string.txt_cancel_concern_author)) ;
			else
				concernTv.setText(getResources().getString(R.string.txt_sample_concern_author)) ;
		}
	}
	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Chooses NETWORK_ONLY when true and CACHE_ONLY when false, as in RemoteDataTask.
		 */
		boolean isGetDataFormNetwoek = false; // false的话，数据可以读取缓存，
		/**
		 * Rows fetched by this task only; they are appended to showcomicWalls in onPostExecute.
		 */
		private List<DataComicWall> loadedComics = new ArrayList<DataComicWall>();


		LoadMoreRemoteDataTask(boolean getDataFormNetwork) {
			isGetDataFormNetwoek = getDataFormNetwork;
		}

		@Override
		protected void onPreExecute() {
		}

		protected Void doInBackground(Void... params) {
			// 这里是加载更多，所以不清除原有的值
			List<DataComicWall> result = new ArrayList<DataComicWall>();
			ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
			query.orderByDescending("createdAt");
			query.setLimit(QUERY_LIMITS_WALL_BOOK);
			query.whereEqualTo("SeriesId",seriesId);
			// 只取每个章节的第一条数据
			query.whereEqualTo("SeriesChapterOrder",1) ;
			// Cursor paging: if the last shown entry was created at time T, this page holds up to
			// 10 entries created strictly before T. With nothing shown there is no cursor, and the
			// newest page is fetched.
			if(showcomicWalls !=null &&showcomicWalls.size() >0 ){
				query.whereLessThan("createdAt",showcomicWalls.get(showcomicWalls.size()-1).getCreateDate()) ;
			}
			try {
				if (isGetDataFormNetwoek) {
					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
					result = query.find();
					for (DataComicWall comicBook : result) {
						DataComicWall map = new DataComicWall();
						map.setCreateDate(comicBook.getCreatedAt());
						map.setObjectId(comicBook.getObjectId());
						map.setComicName((String) comicBook.get("strComicName"));
						map.setSeriesChapter(comicBook.getInt("SeriesChapter")) ;
						if(comicBook.get("likecount") !=null)
							map.setLikeCount((String) comicBook.get("likecount")) ;
						else
							map.setLikeCount("0") ;
						map.setCreateDate(comicBook.getCreatedAt()) ;
						loadedComics.add(map);
					}
				} else {
					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
					result = query.find();
					for (DataComicWall comicBook : result) {
						DataComicWall map = new DataComicWall();
						map.setCreateDate(comicBook.getCreatedAt());
						map.setObjectId(comicBook.getObjectId());
						map.setComicName((String) comicBook.get("strComicName"));
						map.setSeriesChapter(comicBook.getInt("SeriesChapter")) ;
						if(comicBook.get("likecount") !=null)
							map.setLikeCount((String) comicBook.get("likecount")) ;
						else
							map.setLikeCount("0") ;
						map.setCreateDate(comicBook.getCreatedAt()) ;
						loadedComics.add(map);
					}
				}
			} catch (ParseException e) {
				// Cache miss: isNotCached is marked so onPostExecute skips its append, and a
				// network-only load-more is posted 50 ms later to fetch the same page.
				if (e.getMessage().equals("results not cached")){
					isNotCached = true ;
					// 缓存中没有数据，改为从网络获取
					m_handler.removeCallbacks(reDowmloadDtatFormParseServer);
					m_handler.postDelayed(reDowmloadDtatFormParseServer,50);
				}
				else{
					m_handler.removeCallbacks(showConnectErrorToast) ;
					m_handler.postDelayed(showConnectErrorToast,10) ;
				}
			}
			if(ParseUser.getCurrentUser() == null){
				isConcern = false ;
			}else{
				isConcern = ParseUtils.isConcernSeries(ParseUser.getCurrentUser().getObjectId(),seriesId) ;
			}
			concernedNums = ParseUtils.concernedSeriesNums(seriesId) ;
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// On a cache miss nothing is appended and the indicators keep running until the
			// network retry task finishes and appends its own rows.
			if (isNotCached) {
				isNotCached = false;
			}else{
				// onPostExecute already runs on the UI thread, so this Runnable executes at once.
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// The adapter holds a reference to showcomicWalls, so appending here and
						// notifying is enough; adapter was set by an earlier RemoteDataTask.
						showcomicWalls.addAll(loadedComics);
						adapter.notifyDataSetChanged();
						
						if(mListView !=null){
							onLoad() ;
						}
					}
				}) ;
			}
			concernedNumTv.setText(String.valueOf(concernedNums)+ getResources().getString(R.string.txt_concern_nums)) ;
			if(isConcern)
				concernTv.setText(getResources().getString(R.string.txt_cancel_concern_author)) ;
			else
				concernTv.setText(getResources().getString(R.string.txt_sample_concern_author)) ;
		}
	}

	/**
	 * Keeps the list it is given rather than a copy, so the activity's changes to showcomicWalls
	 * show after notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter{
		private List<DataComicWall> comicList ;
		private LayoutInflater inflater ;
		public MyAdapter(List<DataComicWall> comicWalls){
			comicList = comicWalls ;
		}
		@Override
		public int getCount() {
			return comicList.size() ;
		}

		@Override
		public Object getItem(int position) {
			// Both item and id are the position itself; rows are read straight from comicList in
			// getView.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null ;
			// Recycled rows reuse the ViewHolder stored in their tag, so the four findViewById
			// lookups run only when a row is first inflated.
			if(convertView==null){
				viewholder = new ViewHolder() ;
				inflater = LayoutInflater.from(mContext) ;
				convertView = inflater.inflate(R.layout.comicwallserial_listitem, null) ;
				viewholder.seriesNums = (TextView)convertView.findViewById(R.id.series_nums) ;
				viewholder.like = (TextView)convertView.findViewById(R.id.like_nums) ;
				viewholder.name = (TextView)convertView.findViewById(R.id.comic_name) ;
				viewholder.time = (TextView)convertView.findViewById(R.id.time) ;
				convertView.setTag(viewholder) ;
			}else{
				viewholder = (ViewHolder)convertView.getTag() ;
			}
			// Puts the chapter number into the series-number format string.
			String sFormat = getResources().getString(R.string.txt_series_nums);
			String sFinal = String.format(sFormat, comicList.get(position).getSeriesChapter()); 
			viewholder.seriesNums.setText(sFinal) ;
			viewholder.like.setText(comicList.get(position).getLikeCount()) ;
			viewholder.name.setText(comicList.get(position).getComicName()) ;
			// Month-day and 24-hour time in the device's default zone; an entry created on 5 March
			// at 14:07 shows "03-05 14:07".
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
			String date = sdf.format(comicList.get(position).getCreateDate()).toString();
			viewholder.time.setText(date) ;
			return convertView;
			}
		} 
	/**
	 * Caches one list row's four TextViews; it is stored as the row's tag.
	 */
	class ViewHolder{
		private TextView seriesNums ;
		private TextView like ;
		private TextView name ;
		private TextView time ;
	} 
	
}
