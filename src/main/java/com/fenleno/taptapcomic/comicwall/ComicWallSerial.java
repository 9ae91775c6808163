/*
 * Shows a pull-to-refresh list of series comics from the Parse "SeriesComic" class, newest first
 * and ten per page, above a ViewPager banner of entries flagged isAdvertisement, each page with
 * its own dot indicator. onCreateView starts RemoteDataTask for the list and AdvertisedDataTask
 * for the banner; each runs its queries in doInBackground and updates the views in onPostExecute.
 * On the first run both tasks query the network; after that they read the local pin with
 * CACHE_ONLY. If that read fails with "results not cached", a Handler runnable repeats the load
 * from the network. Pulling up pages further back with LoadMoreRemoteDataTask, keyed on the
 * createdAt of the last shown row. Tapping a row or a banner page opens ComicWallSerialDetail with
 * that series' fields as extras.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.Prefs;
import com.parse.CountCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements IXListViewListener so the list's pull-down gesture calls onRefresh and its pull-up
 * calls onLoadMore; RemoteDataTask.onPostExecute registers this fragment as that listener.
 */
public class ComicWallSerial extends Fragment implements XListView.IXListViewListener{
	private static final String TAG = "ComicWallSerial";
	private Activity m_activity;
	private ViewGroup m_container;
	private View m_view;
	/**
	 * Bound to the looper of the thread that constructs the fragment; the background tasks post
	 * their retry and toast runnables to it instead of acting from the worker thread.
	 */
	private Handler m_handler = new Handler();
	private Context mContext;
	/**
	 * Working buffer that RemoteDataTask clears and fills in doInBackground; it is copied into
	 * showserialList only in onPostExecute.
	 */
	private List<SeriesComic> serialList=new ArrayList<SeriesComic>();
	/**
	 * The list MyAdapter shows; row clicks, the delete index in onResume and the load-more cursor
	 * all index into it.
	 */
	private List<SeriesComic> showserialList = new ArrayList<SeriesComic>();
	/**
	 * Banner entries, replaced as a whole by AdvertisedDataTask; mImageViews and tips are built
	 * from it, so all three share one length and order.
	 */
	private List<SeriesComic> advertises = new ArrayList<SeriesComic>();
	private ProgressDialog mProgressDialog;
	private XListView mListView;
	private MyAdapter myAdapter;
	/**
	 * Page size for both the first-page query and every load-more query.
	 */
	public static int QUERY_LIMITS_WALL_BOOK=10;
	/**
	 * Set only in onRefresh; once true, RemoteDataTask no longer creates a new ProgressDialog in
	 * onPreExecute.
	 */
	private boolean isRefresh;
	/**
	 * Set by LoadMoreRemoteDataTask on a cache miss so that its onPostExecute neither appends rows
	 * nor stops the footer; it is cleared again there.
	 */
	private boolean isNotCached;
	/**
	 * 滚动显示和点击时间
	 */
	private ViewPager viewPager; // android-support-v4中的滑动组件
	private ImageView[] mImageViews; // 滑动的图片集合
	private ImageView[] tips;
	private ViewGroup group;
	/**
	 * Raw result of whichever query ran last; every task overwrites it, and onDestroyView clears
	 * it.
	 */
	List<ParseObject> comicResults; 
	private ImageLoader imageLoader; 
	@Override
	public View onCreateView(LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Kept because later calls (preferences, toasts, the progress dialog, the connectivity
		// check) take their Context from m_container.
		m_container = container;
		m_view = inflater.inflate(R.layout.comicwallserialfragment, container,false);
		mContext=getActivity();
		mListView=(XListView)m_view.findViewById(R.id.xListView);
		imageLoader = new ImageLoader(mContext);
		// An empty preference marks the first run: it is stored as "-1" and both tasks go to the
		// network. On later runs they read the local pin first and fall back to the network only
		// on a cache miss.
		String first_run = Prefs.getPreference(m_container.getContext(), "IS_FIRST_RUN_LATEST");
		if(TextUtils.isEmpty(first_run)){
			Prefs.savePreference(m_container.getContext(), "IS_FIRST_RUN_LATEST", Integer.toString(-1));
    		new RemoteDataTask(true).execute();
    		new AdvertisedDataTask(true).execute();
		}else{
    		new RemoteDataTask(false).execute();
    		new AdvertisedDataTask(false).execute();
		}
		// Rows open the detail screen; see itemListener_click for how a list position maps to
		// showserialList.
		mListView.setOnItemClickListener(itemListener_click);
		return m_view;
	}
	/**
	 * Rebuilds the banner from advertises: one ResizeImageView per entry, loaded from its
	 * SeriesImage URL, and one dot per entry in the viewGroup. For example, three entries give
	 * three pages and three dots, with dot 0 set to home_point_g and the rest to home_point_w.
	 */
	private void initViewPager() {
        viewPager = (ViewPager) m_view.findViewById(R.id.viewPager);
        group = (ViewGroup) m_view.findViewById(R.id.viewGroup);
        if(advertises!=null){
        	mImageViews = new ImageView[advertises.size()];
        	 // 显示的图片
            for (int i = 0; i < advertises.size(); i++) {
            	ResizeImageView iv = new ResizeImageView(getActivity());
                iv.setImageBitmap(imageLoader.getImageformUrl( advertises.get(i).getSeriesImage()));
                mImageViews[i] = iv;
            }

            // The adapter and the page listener read mImageViews and tips, so both arrays must be
            // filled before the pager shows a page.
            viewPager.setAdapter(new MyViewPager());// 设置填充ViewPager页面的适配器
            viewPager.setOnPageChangeListener(new MyPagerChangeListener());
            
            // 设置原点
            tips = new ImageView[advertises.size()];
            // Called again after each banner reload, so old dots are removed first; otherwise a
            // refresh would append a second set.
            group.removeAllViews();
            for (int i = 0; i <advertises.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                // Gives each dot a 10-pixel left margin so they sit apart in the row.
                params.setMargins(10, 0, 0, 0);
                ViewGroup.LayoutParams l=new ViewGroup.LayoutParams(15,15);
                ImageView imageView = new ImageView(getActivity());
                imageView.setLayoutParams(l);
                tips[i] = imageView;
                if (i == 0) {
                	tips[i].setBackgroundResource(R.drawable.home_point_g);
                } else {
                	tips[i].setBackgroundResource(R.drawable.home_point_w);
                }
                group.addView(tips[i], params);
                
            }
        }
    }
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the shown data when the view is torn down; the next onCreateView starts the tasks
		// again and refills these lists.
		if(serialList!=null)
			serialList.clear();
		if (showserialList!=null) {
			showserialList.clear();
		}
		if(comicResults!=null)
			comicResults.clear();
	}
	@Override
    public void onResume() {
        super.onResume();
      //监听删除事件
        String deleteItem = Prefs.getPreference(m_container.getContext(), "IS_DELETE_LATEST_COMIC_ITEM");
		// The preference holds an index into showserialList of a row to drop; empty or "-1" means
		// none. It is reset to "-1" before the removal, so the same index is removed only once.
		if(!TextUtils.isEmpty(deleteItem)&&!deleteItem.equals("-1")){
			Prefs.savePreference(m_container.getContext(), "IS_DELETE_LATEST_COMIC_ITEM", Integer.toString(-1));
		    // Skips indexes past the end: with 10 rows a stored "3" removes the fourth row, while
		    // "12" removes nothing.
		    if(showserialList.size()>Integer.parseInt(deleteItem))
		    	showserialList.remove(Integer.parseInt(deleteItem));
		    if(myAdapter!=null)
		    	myAdapter.notifyDataSetChanged();		    
		}
		
    }
	/**
	 * 获取主UI安捷上下文
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Stored for LoadMoreRemoteDataTask, which posts its list update through this activity's
		// runOnUiThread.
		m_activity = activity;
	}
	
	@Override
	public void onRefresh() {
		// With a network, both tasks are forced to the network. Without one, the header spinner is
		// stopped at once and a no-network toast is shown.
		if(checkNetwork()){
			isRefresh=true;
			new RemoteDataTask(true).execute();
			new AdvertisedDataTask(true).execute();
	    }else{
	    	mListView.stopRefresh();
	    	Toast.makeText(m_container.getContext(), m_container.getContext().getString(R.string.txv_NoNetwork),
					Toast.LENGTH_SHORT).show();
	   }
	}

	@Override
	public void onLoadMore() {
		// Removing the pending runnable first means several pulls within 1.5 seconds start only
		// one load-more task. That task tries the local pin first.
		m_handler.removeCallbacks(displayMoreComic);
		m_handler.postDelayed(displayMoreComic, 1500);//n秒后显示加载信息
	}
	private void onLoad() {
		// Stops both the header and the footer indicators; each data task calls this when it has
		// finished updating the list.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	private int result=0;
	/**
	 * Counts DataComicWall rows whose SeriesId equals ID and whose SeriesChapterOrder is 1, and
	 * writes the number into the TextView. The count arrives later through countInBackground, so
	 * the value returned is whatever the shared result field held when the call was made.
	 */
	private int setComicNums(final String ID,final TextView view){
		// The tag records which series this TextView is showing now; the callback checks it before
		// writing.
		view.setTag(ID);
		ParseQuery<DataComicWall> scomic= ParseQuery.getQuery(DataComicWall.class);
		scomic.setLimit(1000);
		scomic.whereEqualTo("SeriesId", ID);
		scomic.whereEqualTo("SeriesChapterOrder", 1);
		scomic.countInBackground(new CountCallback() {
			  public void done(int count, ParseException e) {
			    if (e == null) {
			    	result=count;
			    	Log.i(TAG,"result-->"+result);
			    	// The text is set through runOnUiThread so the view is only touched on the UI
			    	// thread.
			    	getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
					    	// Guards recycled rows: if the view was rebound from series A to B
					    	// before A's count came back, the tag is now B and A's count is
					    	// dropped.
					    	if(ID.equals(view.getTag()))
					    		view.setText(String.valueOf(count)+getResources().getString(R.string.txt_item));
						}
			    	});
			    	
			    }
			  }
		});
		return result;
	}
	
	/**
	 * Wraps the list it is given (showserialList), so adding to or removing from that list and
	 * then calling notifyDataSetChanged updates the rows.
	 */
	class MyAdapter extends BaseAdapter{
		private List<SeriesComic> comicsList;
		private LayoutInflater inflater;

		public MyAdapter(List<SeriesComic> comicsList) {
			super();
			this.comicsList = comicsList;
		}

		@Override
		public int getCount() {
			return comicsList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the SeriesComic; click handling reads showserialList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("static-access")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when there is no view to recycle; a recycled view brings
			// its ViewHolder back through its tag.
			if(convertView==null){
				holder= new ViewHolder();
				inflater=LayoutInflater.from(mContext);
				convertView=inflater.inflate(R.layout.comicwallserialfragment_item, null);
				holder.background=(ResizeImageView)convertView.findViewById(R.id.background_iv);
				holder.theme=(TextView)convertView.findViewById(R.id.theme_tv);
				holder.author=(TextView)convertView.findViewById(R.id.author_tv);
				holder.comics=(TextView)convertView.findViewById(R.id.comicnums_tv);
				holder.time=(TextView)convertView.findViewById(R.id.time_tv);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			String image=comicsList.get(position).getSeriesImage();
			// Rows without a SeriesImage keep whatever image their recycled view already had,
			// since nothing is drawn here.
			if(image!=null){
				imageLoader.DisplayImage(image, holder.background);
			}
			String theme=comicsList.get(position).getComicName();
			// Shows month, day, hour and minute only: a comic created on March 5 at 14:07 shows as
			// "03-05 14:07".
			SimpleDateFormat sdf = new SimpleDateFormat( "MM-dd HH:mm");
			Date tempTime=new Date(comicsList.get(position).getCreateDate());
			String time = sdf.format(tempTime);
			// Each bind, recycled or not, starts a new count query for this row's series.
			setComicNums(comicsList.get(position).getObjectID(), holder.comics);
			String author=comicsList.get(position).getAuthorName();
			holder.theme.setText(theme);
			holder.time.setText(time);
			holder.author.setText(author);
			return convertView;
		}
		
	}
	/**
	 * Caches one row's child views so getView does not call findViewById on recycled rows.
	 */
	static class ViewHolder{
		private ResizeImageView background;
		private TextView theme;
		private TextView time;
		private TextView comics;
		private TextView author;	
	}
		
	private AdapterView.OnItemClickListener itemListener_click=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list position is taken as one more than the showserialList index, so position 1
			// opens item 0.
			String type=showserialList.get(position-1).getComicType();
			String name=showserialList.get(position-1).getComicName();
			String desc = showserialList.get(position-1).getComicDesc();
			String author=showserialList.get(position-1).getSeriesAuthor();
			String authorName=showserialList.get(position-1).getAuthorName();
			String seriesid=showserialList.get(position-1).getObjectID();
			String imageString=showserialList.get(position-1).getSeriesImage();
			Intent intent=new Intent(mContext,ComicWallSerialDetail.class);
			intent.putExtra("TYPE", type);
			intent.putExtra("NAME", name);
			intent.putExtra("DESC", desc);
			intent.putExtra("AUTHOR", author);
			intent.putExtra("AUTHORNAME", authorName);
			intent.putExtra("SERIESID", seriesid);
			intent.putExtra("IMAGE", imageString);
			// NEW_TASK and CLEAR_TOP are set because the intent is started with the fragment's
			// stored context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};
	public class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Marks the selected dot with home_point_g and every other dot with home_point_w;
			// selecting page 2 of 3 leaves tips[2] on home_point_g and tips[0] and tips[1] on
			// home_point_w.
			for (int i = 0; i < tips.length; i++) {
				tips[arg0].setBackgroundResource(R.drawable.home_point_g);
				if (arg0 != i) {
					tips[i].setBackgroundResource(R.drawable.home_point_w);
				}
			}

		}

	}

	/**
	 * Serves pages straight from mImageViews. destroyItem does nothing, so pages stay attached to
	 * the pager after they scroll away.
	 */
	class MyViewPager extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
		}

		@Override
		public int getCount() {
			return mImageViews.length;
		}
		
		@Override
		public Object instantiateItem(View container, final int position) {

			// addView throws if the image view already has a parent, as when the pager asks for a
			// page it added before; the catch ignores that and the attached view is returned as it
			// is.
			try {
				((ViewPager) container).addView(
						mImageViews[position % mImageViews.length], 0);
			} catch (Exception e) {

			}

			// The click reads advertises at the same position, which holds because mImageViews is
			// built from advertises in the same order.
			mImageViews[position].setOnClickListener( new  View.OnClickListener()  {

				@Override
				public   void  onClick(View v)  {
					String type=advertises.get(position).getComicType();
					String name=advertises.get(position).getComicName();
					String desc = advertises.get(position).getComicDesc();
					String author=advertises.get(position).getSeriesAuthor();
					String authorName=advertises.get(position).getAuthorName();
					String seriesid=advertises.get(position).getObjectID();
					String imageString=advertises.get(position).getSeriesImage();
					Intent intent=new Intent(mContext,ComicWallSerialDetail.class);
					intent.putExtra("TYPE", type);
					intent.putExtra("NAME", name);
					intent.putExtra("DESC", desc);
					intent.putExtra("AUTHOR", author);
					intent.putExtra("AUTHORNAME", authorName);
					intent.putExtra("SERIESID", seriesid);
					intent.putExtra("IMAGE", imageString);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					}
				});
			return mImageViews[position % mImageViews.length];

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so matching a page is
			// an identity check.
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

	}
	/**
	 * Loads the newest page of series into serialList. The flag chooses a network query or a
	 * CACHE_ONLY read of the local pin; a cache miss then schedules this task again in network
	 * mode.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void>{
		boolean isGetDataFormNetwoek;
    	 RemoteDataTask(boolean isGetDataFormNetwoek) {
			this.isGetDataFormNetwoek = isGetDataFormNetwoek;
		}
    	@Override
    	protected void onPreExecute(){
    		super.onPreExecute();
    		if(!isRefresh)
    			mProgressDialog=new ProgressDialog(m_container.getContext());
    	} 
		@Override
		protected Void doInBackground(Void... params) {
    		if (serialList != null) {
    			// Cleared on the worker thread; the UI keeps showing showserialList until
    			// onPostExecute copies the new rows across.
    			serialList.clear();
    		}
           try {
        	   ParseQuery<ParseObject> query = ParseQuery.getQuery("SeriesComic");
        	   query.orderByDescending("createdAt");
        	   query.setLimit(QUERY_LIMITS_WALL_BOOK);       	   
        	   if(isGetDataFormNetwoek){
        		   // Each returned series costs one more blocking query here, a user lookup by the
        		   // author objectId to read "name", so a page of 10 makes up to 11 queries.
        		   comicResults = query.find();
            	   for (ParseObject dataComicSerial : comicResults) {
            		    SeriesComic map=new SeriesComic();
            		    ParseFile image= null;
            		    if(dataComicSerial.get("SeriesImage")!=null)
            		    	image = (ParseFile)(dataComicSerial.get("SeriesImage"));
               			map.setSeriesAuthor(dataComicSerial.getString("author"));
            			map.setComicName(dataComicSerial.getString("Name"));
            			map.setComicDesc(dataComicSerial.getString("Desc"));
            			map.setComicType(dataComicSerial.getString("Type"));
            			// Stored as epoch milliseconds; LoadMoreRemoteDataTask later uses the last
            			// shown row's value as its paging cursor.
            			map.setCreateDate(dataComicSerial.getCreatedAt().getTime());
            			map.setObjectID(dataComicSerial.getObjectId());
            			// A series without SeriesImage gets a null URL, which getView skips when
            			// drawing.
            			map.setSeriesImage(image != null ? image.getUrl() : null);
            			ParseQuery<ParseUser> parseUser = ParseUser.getQuery(); 
            			parseUser.whereEqualTo("objectId", dataComicSerial.getString("author"));
            			ParseUser o = parseUser.getFirst();
            			if(o!=null)
            				map.setAuthorName(o.getString("name"));
               			serialList.add(map);
                    }
        	   }else{
        		   // These calls point the query at the local pinned copy instead of the server.
        		   query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY); 
        		   query.fromLocalDatastore();
        		   query.fromPin();
        		   comicResults = query.find();
            	   for (ParseObject dataComicSerial : comicResults) {
            		    SeriesComic map=new SeriesComic();
            		    ParseFile image= null;
            		    if(dataComicSerial.get("SeriesImage")!=null)
            		    	image = (ParseFile)(dataComicSerial.get("SeriesImage"));
               			map.setSeriesAuthor(dataComicSerial.getString("author"));
            			map.setComicName(dataComicSerial.getString("Name"));
            			map.setComicDesc(dataComicSerial.getString("Desc"));
            			map.setComicType(dataComicSerial.getString("Type"));
            			map.setCreateDate(dataComicSerial.getCreatedAt().getTime());
            			map.setObjectID(dataComicSerial.getObjectId());
            			map.setSeriesImage(image != null ? image.getUrl() : null);
            			ParseQuery<ParseUser> parseUser = ParseUser.getQuery(); 
            			parseUser.whereEqualTo("objectId", dataComicSerial.getString("author"));
            			ParseUser o = parseUser.getFirst();
            			if(o!=null)
            				map.setAuthorName(o.getString("name"));
               			serialList.add(map);
                    }
        	   }
           } catch (ParseException e) {
                // A cache miss means nothing has been pinned, so the network load is scheduled
                // through the handler 10 ms later. Any other ParseException shows the
                // connection-error toast instead.
                if (e.getMessage().equals("results not cached")) {
                    m_handler.removeCallbacks(reDowmloadNewDtatFormParseServer);
                    m_handler.postDelayed(reDowmloadNewDtatFormParseServer, 10);
                }else{
                	m_handler.removeCallbacks(showConnectErrorToast);
                	m_handler.postDelayed(showConnectErrorToast, 10);
                }
                e.printStackTrace();
  
           }
		        return null;
		  }
		@Override
		protected void onPostExecute(Void result) {
			// Replaces everything shown with the rows just loaded, and sets a new adapter and
			// listener each time, so a refresh swaps in a fresh first page.
			if(showserialList!=null)	showserialList.clear();
			showserialList.addAll(serialList);
			mListView.setPullLoadEnable(true);
    		myAdapter=new MyAdapter(showserialList);
    		mListView.setAdapter(myAdapter);
    		mListView.setXListViewListener(ComicWallSerial.this);
    		// Called after every load, refresh or not, so both header and footer indicators stop.
    		if(mProgressDialog.isShowing())
    			mProgressDialog.dismiss();
    		if(mListView != null)  
    			onLoad();
    		}  
	}
	/**
	 * Loads every series with isAdvertisement true, newest first and with no limit. It collects
	 * into its own list and swaps it into advertises on the UI thread. A failed query still
	 * reaches onPostExecute with an empty list, so the banner is rebuilt with no pages.
	 */
	private class AdvertisedDataTask extends AsyncTask<Void, Void, Void>{
		boolean isGetDataFormNetwoek;
		private List<SeriesComic> loaded = new ArrayList<SeriesComic>();
    	 AdvertisedDataTask(boolean isGetDataFormNetwoek) {
			this.isGetDataFormNetwoek = isGetDataFormNetwoek;
		}
		@Override
		protected Void doInBackground(Void... params) {

	           try {
	        	   ParseQuery<ParseObject> query = ParseQuery.getQuery("SeriesComic");
	        	   query.orderByDescending("createdAt");
	        	   query.whereEqualTo("isAdvertisement", true);
	        	   if(isGetDataFormNetwoek){
	        		   comicResults = query.find();
		            	   for (ParseObject dataComicSerial : comicResults) {
		            		    SeriesComic map=new SeriesComic();
		            		    ParseFile image= null;
		            		    if(dataComicSerial.get("SeriesImage")!=null)
		            		    	image = (ParseFile)(dataComicSerial.get("SeriesImage"));
		               			map.setSeriesAuthor(dataComicSerial.getString("author"));
		            			map.setComicName(dataComicSerial.getString("Name"));
		            			map.setComicDesc(dataComicSerial.getString("Desc"));
		            			map.setComicType(dataComicSerial.getString("Type"));
		            			map.setCreateDate(dataComicSerial.getCreatedAt().getTime());
		            			map.setObjectID(dataComicSerial.getObjectId());
		            			map.setSeriesImage(image != null ? image.getUrl() : null);
		            			ParseQuery<ParseUser> parseUser = ParseUser.getQuery(); 
		            			parseUser.whereEqualTo("objectId", dataComicSerial.getString("author"));
		            			ParseUser o = parseUser.getFirst();
		            			if(o!=null)
		            				map.setAuthorName(o.getString("name"));
		               			loaded.add(map);
		                    } 
	        		   }else{
	        			   query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY); 
	        			   query.fromLocalDatastore();
	        			   query.fromPin();
	        			   comicResults = query.find();
		            	   for (ParseObject dataComicSerial : comicResults) {
		            		    SeriesComic map=new SeriesComic();
		            		    ParseFile image= null;
		            		    if(dataComicSerial.get("SeriesImage")!=null)
		            		    	image = (ParseFile)(dataComicSerial.get("SeriesImage"));
		               			map.setSeriesAuthor(dataComicSerial.getString("author"));
		            			map.setComicName(dataComicSerial.getString("Name"));
		            			map.setComicDesc(dataComicSerial.getString("Desc"));
		            			map.setComicType(dataComicSerial.getString("Type"));
		            			map.setCreateDate(dataComicSerial.getCreatedAt().getTime());
		            			map.setObjectID(dataComicSerial.getObjectId());
		            			map.setSeriesImage(image != null ? image.getUrl() : null);
		            			ParseQuery<ParseUser> parseUser = ParseUser.getQuery(); 
		            			parseUser.whereEqualTo("objectId", dataComicSerial.getString("author"));
		            			ParseUser o = parseUser.getFirst();
		            			if(o!=null)
		            				map.setAuthorName(o.getString("name"));
		               			loaded.add(map);
		                    } 
	        		   }
	           } catch (ParseException e) {
	                if (e.getMessage().equals("results not cached")) {
	                    m_handler.removeCallbacks(reDowmloadAdvertisedFormParseServer);
	                    m_handler.postDelayed(reDowmloadAdvertisedFormParseServer, 10);
	                }else{
	                	m_handler.removeCallbacks(showConnectErrorToast);
	                	m_handler.postDelayed(showConnectErrorToast, 10);
	                }
	                e.printStackTrace();
	  
	           }
	        return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (advertises != null) {
				advertises.clear();
			}
			// advertises is changed here, on the UI thread, just before initViewPager rebuilds the
			// views that read it.
			advertises.addAll(loaded);
			initViewPager();
		}
		
		
	}
	/**
	 * Network retry for load-more, posted after a cache miss in LoadMoreRemoteDataTask.
	 */
	private Runnable reDowmloadDtatFormParseServer=new Runnable() {
		@Override
		public void run() {
    		new LoadMoreRemoteDataTask(true).execute(); 
		}
	};
	/**
	 * Network retry for the first page, posted after a cache miss in RemoteDataTask.
	 */
	private Runnable reDowmloadNewDtatFormParseServer=new Runnable() {
		@Override
		public void run() {
    		new RemoteDataTask(true).execute(); 
		}
	};
	/**
	 * Network retry for the banner, posted after a cache miss in AdvertisedDataTask.
	 */
	private Runnable reDowmloadAdvertisedFormParseServer=new Runnable() {
		@Override
		public void run() {
    		new AdvertisedDataTask(true).execute(); 
		}
	};
	/**
	 * Delayed body of onLoadMore; it reads the local pin first, and a miss there chains to
	 * reDowmloadDtatFormParseServer.
	 */
	private Runnable displayMoreComic=new Runnable() {
		@Override
		public void run() {
    		new LoadMoreRemoteDataTask(false).execute(); 
		}
	};
	/**
	 * Runs on the handler's thread because the tasks' doInBackground cannot show a Toast itself.
	 */
	private Runnable showConnectErrorToast=new Runnable() {
		@Override
		public void run() {
			Toast.makeText(m_container.getContext(), m_container.getContext().getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();  
		}
	};
	/**
	 * Fetches the next page of older series. If rows are shown, it asks for up to 10 rows created
	 * strictly before the last shown row. With an empty list the query has no cursor and returns
	 * the newest page.
	 */
	private class LoadMoreRemoteDataTask extends AsyncTask<Void, Void, Void>{
		boolean isGetDataFormNetwoek;
		private List<SeriesComic> loaded = new ArrayList<SeriesComic>();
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
        	   ParseQuery<ParseObject> query = ParseQuery.getQuery("SeriesComic");
        	   query.orderByDescending("createdAt");
        	   query.setLimit(QUERY_LIMITS_WALL_BOOK);
        	   // Strictly older than the cursor: if the last shown row was created at time T, rows
        	   // with exactly T are not returned.
        	   if(showserialList != null && showserialList.size()>0)
        		   query.whereLessThan("createdAt", new Date(showserialList.get(showserialList.size()-1).getCreateDate()));
        	   
        	   if(isGetDataFormNetwoek){
            	   // Forces a live server query so a retry after a cache miss does not read the
            	   // cache again.
            	   query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
        		   comicResults = query.find();
            	   for (ParseObject dataComicSerial : comicResults) {
            		    ParseFile image= null;
            		    if(dataComicSerial.get("SeriesImage")!=null)
            		    	image = (ParseFile)(dataComicSerial.get("SeriesImage"));
            		    SeriesComic map=new SeriesComic();
            			map.setSeriesAuthor(dataComicSerial.getString("author"));
            			map.setComicName(dataComicSerial.getString("Name"));
            			map.setComicDesc(dataComicSerial.getString("Desc"));
            			map.setComicType(dataComicSerial.getString("Type"));
            			map.setCreateDate(dataComicSerial.getCreatedAt().getTime());
            			map.setObjectID(dataComicSerial.getObjectId());
            			map.setSeriesImage(image != null ? image.getUrl() : null);
            			ParseQuery<ParseUser> parseUser = ParseUser.getQuery(); 
            			parseUser.whereEqualTo("objectId", dataComicSerial.getString("author"));
            			ParseUser o = parseUser.getFirst();
            			if(o!=null)
            				map.setAuthorName(o.getString("name"));
               			// Rows are collected here and appended to the displayed list in
               			// onPostExecute, where the adapter is notified.
               			loaded.add(map);
    				}
        	   }else{
        		   query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY); 
        		   query.fromLocalDatastore();
        		   query.fromPin();
        		   comicResults = query.find();
        		   for (ParseObject dataComicSerial : comicResults) {
        			   ParseFile image= null;
        			   if(dataComicSerial.get("SeriesImage")!=null)
    					    	image = (ParseFile)(dataComicSerial.get("SeriesImage"));
     				   SeriesComic map=new SeriesComic();
     				   map.setSeriesAuthor(dataComicSerial.getString("author"));
     				   map.setComicName(dataComicSerial.getString("Name"));
     				   map.setComicDesc(dataComicSerial.getString("Desc"));
     				   map.setComicType(dataComicSerial.getString("Type"));
     				   map.setCreateDate(dataComicSerial.getCreatedAt().getTime());
     				   map.setObjectID(dataComicSerial.getObjectId());
     				   map.setSeriesImage(image != null ? image.getUrl() : null);
    				   ParseQuery<ParseUser> parseUser = ParseUser.getQuery(); 
    				   parseUser.whereEqualTo("objectId", dataComicSerial.getString("author"));
     				   ParseUser o = parseUser.getFirst();
     				   if(o!=null)
     					   map.setAuthorName(o.getString("name"));
     				   loaded.add(map);
    					}
        	   }
					
           } catch (ParseException e) {
					if (e.getMessage().equals("results not cached")) {
						// The flag tells onPostExecute to leave the list and the footer as they
						// are, because the network retry posted here, 50 ms later, will finish the
						// load.
						isNotCached = true;
						m_handler.removeCallbacks(reDowmloadDtatFormParseServer);
						m_handler.postDelayed(reDowmloadDtatFormParseServer, 50);
					}else{
						m_handler.removeCallbacks(showConnectErrorToast);
                    	m_handler.postDelayed(showConnectErrorToast, 10);
				}
			}
		        return null;
		  }
		@Override
		protected void onPostExecute(Void result) {
					// On a cache miss, only the flag is cleared and the footer keeps loading until
					// the network task completes.
					if (isNotCached) {
						isNotCached = false;
					} else {
						// onPostExecute already runs on the UI thread, so this runnable runs at
						// once there.
						m_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {                                                   
								
								// Appends the older page after the rows already shown; an empty
								// page changes no rows but still stops the indicators.
								showserialList.addAll(loaded);
								myAdapter.notifyDataSetChanged();
								if(mListView != null)  {
					    			onLoad();
					    		}
							}
							
						});
					}
		}
				         
	}
	/**
	 * True only when there is an active network and it reports being connected; no active network
	 * at all counts as offline.
	 */
	private boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) m_container.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
}
