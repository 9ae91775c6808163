/*
 * Shows one chapter of a comic-wall series as a scrolling list of page images, with like and share
 * buttons. onCreate reads the series id, chapter number and name from the intent and starts
 * RemoteDataTask, which queries Parse for that chapter's DataComicWall rows. The task fills the
 * shared maps list and the like fields, and onPostExecute binds the image URLs to the list through
 * MyAdapter. Liking edits the first row on a worker thread. Sharing stitches the pages into one
 * JPEG first. m_handler carries dialog, toast and reload runnables back to the UI thread.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.utils.ImageProcess;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ComicWallSeriesViewActivity extends TapTapComicBaseActivity
{
	private static final String TAG = "ComicWallSeriesViewActivity";
	
    private ImageView imvBack; // Back button
    private TextView comicNameTv;
    private ResizeImageView comicView;
    private TextView txvlikecount,txvunlikecount;
    private LinearLayout lnllike,lnlunlike,lnlshare;
    private ImageView imvlike,imvunlike;
    private ListView mListView;

    
    private String objectID;
	private String comicName;
	private int seriesNum;
	private String seriesId;
	
	private String strComicView;
	private List<String> strImage;
	private String likeCount;
	private boolean isLike;
	private ArrayList<String> likelist;
	
	private ProgressDialog mProgressDialog;
	private Context mContext = this;
	private Handler m_handler = new Handler();
	/**
	 * Each RemoteDataTask run appends its copied rows here. The like button edits element 0, the
	 * oldest row because of the ascending createdAt order.
	 */
	private List<DataComicWall> maps = new ArrayList<DataComicWall>();
	
	private ImageLoader imageLoader;
	
    /**
     * Caps each query at 10 rows, so a chapter shows at most that many pages.
     */
    public static int QUERY_LIMITS_WALL_BOOK = 10;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_comicwallseriesviewcomic );
        
        _findViewById();

        imvBack.setOnClickListener( back_click );
        lnllike.setOnClickListener(like_click);
        lnlshare.setOnClickListener(share_click);

        objectID =  getIntent().getStringExtra("OBJECTID");
        comicName = getIntent().getStringExtra("COMICNAME");
        seriesNum = getIntent().getIntExtra("SeriesChapter", 0);
        seriesId = getIntent().getStringExtra("seriesId");

		// The localized format gets the chapter number, which is 0 when the intent lacks
		// "SeriesChapter".
		String sFormat = getResources().getString(R.string.txt_series_nums);
		String sFinal = String.format(sFormat, seriesNum);
		
		comicNameTv.setText(
				sFinal + " " + comicName);
        
        imageLoader=new ImageLoader(mContext);
    	
        // The first launch that finds this preference empty stores "-1" and loads from the
        // network. Every later launch asks for cached results only, and a cache miss falls back to
        // a network reload in doInBackground.
        String first_run = Prefs.getPreference(mContext, "IS_FIRST_RUN_LATEST");
        
		if (TextUtils.isEmpty(first_run))
		{
			// it is first run :)
			Prefs.savePreference(mContext, "IS_FIRST_RUN_LATEST", Integer.toString(-1));
			new RemoteDataTask(true).execute();
		}
		else
		{
			// no its not the first run
			new RemoteDataTask(false).execute();
		}
    }
    
    
    private void _findViewById()
	{
    	imvBack=(ImageView) findViewById(R.id.imvBack);
        comicNameTv=(TextView) findViewById(R.id.series_nums);
        comicView=(ResizeImageView) findViewById(R.id.img_ComicContext);
        
    	lnllike= (LinearLayout) findViewById(R.id.lnllike);
    	lnlunlike= (LinearLayout) findViewById(R.id.lnlunlike);
    	lnlshare= (LinearLayout) findViewById(R.id.lnlshare);
        
        imvlike= (ImageView) findViewById(R.id.imvlike);
        imvunlike= (ImageView) findViewById(R.id.imvunlike);
        
        txvlikecount= (TextView) findViewById(R.id.txvlikecount);
        txvunlikecount= (TextView) findViewById(R.id.txvunlikecount);
        
        mListView=(ListView) findViewById(R.id.image_lv);
	}

    private View.OnClickListener back_click = new View.OnClickListener()
    {
		@Override
		public void onClick(View view)
		{
			finish();
		}
    };
    
    private View.OnClickListener like_click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Liking needs both a current Parse user and a registered account; otherwise the
			// not-logged-in dialog is shown.
			if (ParseUser.getCurrentUser()!=null && ParseUtils.getIsRegistered())
			{
				if(checkNetwork())
				{
					if (isLike==true)
					{
						Toast.makeText(mContext, mContext.getString(R.string.txv_praised), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Removing before posting keeps at most one pending dialog. The dialog is
						// created and dismissed on the UI thread; the worker thread below posts the dismiss.
						m_handler.removeCallbacks(showWaittingDialog);
						m_handler.postDelayed(showWaittingDialog, 10);

						new Thread( new Runnable()
						{
							public void run()
							{
								// These are snapshots for rollback. The list is copied because the
								// else branch below adds to likelist in place.
								final String oldLikeCount = likeCount;
								final ArrayList<String> oldLikeList = likelist == null ? null : new ArrayList<String>(likelist);
								try
								{
										
									if(maps!=null && !maps.isEmpty())
									{
										DataComicWall mDataComic = maps.get(0);
										if(likelist==null)
										{
											// With no like list yet, this user starts a new one
											// and the count becomes "1".
											likeCount="1";
											ArrayList<String> newLikeList = new ArrayList<String>();
											newLikeList.add(ParseUser.getCurrentUser().getObjectId());
											likelist = newLikeList;
											mDataComic.put("likelist", newLikeList);
											mDataComic.put("likecount", "1");
										}
										else
										{
											// The stored count is a string, so it is parsed,
											// incremented and turned back into text, e.g. "4"
											// becomes "5".
											likeCount=String.valueOf((Integer.valueOf(likeCount)+1));
											likelist.add(ParseUser.getCurrentUser().getObjectId());
											mDataComic.put("likelist", likelist);
											mDataComic.put("likecount", likeCount);
										}
										// The flag is set before save; the catch below restores it
										// if the save throws.
										isLike=true;
										// save() blocks until Parse answers, which is why this
										// runs off the UI thread and the views are updated
										// afterwards through runOnUiThread.
										mDataComic.save();
										runOnUiThread(new Runnable(){

											@Override
											public void run()
											{
												imvlike.setBackgroundResource(R.drawable.wall_like01);
						                        txvlikecount.setText(likeCount);
											}});

										m_handler.post(dismissWaittingDialog);
									}
									else
									{
										// With no row loaded there is nothing to like, so only the
										// pending dialog is cleared.
										m_handler.post(dismissWaittingDialog);
									}

								}
								catch (ParseException e)
								{
									e.printStackTrace();

									// Puts isLike, likeCount and likelist back to their values
									// from before the click.
									isLike=false;
									likeCount=oldLikeCount;
									likelist=oldLikeList;
									m_handler.post(dismissWaittingDialog);
									
									m_handler.removeCallbacks(showConnectErrorToast);
									m_handler.postDelayed(showConnectErrorToast, 10);
								}
							}
						} ).start();
					}
				}
				else
				{
					Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				com.fenleno.taptapcomic.utils.Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
			}
		}
    };
    
    private View.OnClickListener share_click = new View.OnClickListener()
   	{
   		@Override
   		public void onClick(View v)
   		{
			// The temp image is written before the share screen starts, so that screen can find
			// it. imageUUID is set to "list" and the page URLs are sent along.
			if (com.fenleno.taptapcomic.utils.Utils.checkSDCard())
			{
				saveTempImage();
				
				Intent intent = new Intent(mContext,ComicWallShareActivity.class);
				intent.putExtra("COMIC_NAME", comicName);
				intent.putExtra("imageUUID", "list");
				intent.putStringArrayListExtra("imageUUIDList", (ArrayList<String>) strImage);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}
			else
			{
				Toast.makeText(mContext, mContext.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
			}

   		}
   	};

   	private Runnable showWaittingDialog = new Runnable()
	{
		@Override
		public void run()
		{
			// Shows an indeterminate dialog with an empty title. It runs on the UI thread through
			// m_handler.
			mProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.dlg_Wait), true);
		}
	};

	private Runnable dismissWaittingDialog = new Runnable()
	{
		@Override
		public void run()
		{
			// Cancelling the pending show means that work finishing within the 10 ms delay never
			// shows the dialog at all.
			m_handler.removeCallbacks(showWaittingDialog);
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}
	};

	private Runnable reDowmloadNewDtatFormParseServer = new Runnable()
	{
		@Override
		public void run()
		{
			// Posted after a cache-only query misses, so the data is fetched again from the
			// network.
			new RemoteDataTask(true).execute();
		}
	};

    // async task to download the data from the parse database
  	private class RemoteDataTask extends AsyncTask<Void, Void, List<DataComicWall>>
  	{
  		/**
  		 * True selects NETWORK_ONLY for the second query in doInBackground, false selects
  		 * CACHE_ONLY.
  		 */
  		boolean isGetDataFormNetwoek;
  		
  		RemoteDataTask(boolean getDataFormNetwork)
  		{
  			isGetDataFormNetwoek = getDataFormNetwork;
  		}
  		
  		@Override
  		protected void onPreExecute()
  		{
  			Log.i(TAG, "onPreExecute");
  		}

  		@Override
  		protected  List<DataComicWall> doInBackground(Void... params)
  		{
  			ParseQuery<DataComicWall> query = ParseQuery.getQuery( DataComicWall.class );
  			query.orderByAscending("createdAt");
  			query.setLimit(QUERY_LIMITS_WALL_BOOK);
  			query.whereEqualTo("SeriesId", seriesId);
  			query.whereEqualTo("SeriesChapter", seriesNum);
  			
  			try
  			{
  				// This first find runs before any cache policy is set on the query. It only reads
  				// the like count and the like state from the oldest row.
  				List<DataComicWall> temp = query.find();
  				if (temp != null)
  				{
  					if (temp.size() != 0)
  					{
  						likeCount = (String) temp.get(0).get("likecount");

  						// With no user signed in, the row's like list is not read and the button
  						// shows as not liked.
  						if (ParseUser.getCurrentUser() == null)
  						{
  							isLike = false;
  						}
  						else
  						{
  							likelist = (ArrayList<String>)temp.get(0).get("likelist");
   
  							// If the row has no like list, isLike keeps whatever value it already
  							// had.
  							if (likelist != null)
  							{
  		  						if (likelist.contains(ParseUser.getCurrentUser().getObjectId()))
  		  							isLike = true;
  		  						else
  		  							isLike = false;
  							}
  						}
  	  				}
  				}
  
  				// The same query runs again under the chosen cache policy, and its rows become the
  				// pages shown.
  				if (isGetDataFormNetwoek)
  				{
  					query.setCachePolicy(ParseQuery.CachePolicy.NETWORK_ONLY);
  				}
  				else
  				{
  					query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ONLY);
  				}

  				List<DataComicWall> walls = query.find();

  				if(walls != null)
  				{
  					for(DataComicWall dataComicWall : walls)
  					{
  						// Each Parse row is copied into a plain DataComicWall. A row without
  						// ComicImage gets an empty URL, so it still takes a list slot.
  						DataComicWall map = new DataComicWall();
  						map.setCreateDate(dataComicWall.getCreatedAt());
  						map.setObjectId(dataComicWall.getObjectId());
  						map.setComicName((String) dataComicWall.get("strComicName"));
  						map.setSeriesChapter(dataComicWall.getInt("SeriesChapter"));
  						map.setCreateDate(dataComicWall.getCreatedAt());
  						map.setLikeCount((String) dataComicWall.get("likecount"));
  						map.setLikelist((ArrayList<String>)dataComicWall.get("likelist"));

  						ParseFile image = (ParseFile) dataComicWall.get("ComicImage");
  						if (image != null)
  						{
  							map.setImageUrl(image.getUrl());
  						}
  						else
  						{
  							map.setImageUrl("");
  						}

  						maps.add(map);
  					}
  				}
  			}
  			catch (ParseException e)
  			{
				// A cache-only miss schedules a network reload. Any other Parse error only shows
				// the connection-error toast. Both are posted to m_handler so they run on the UI
				// thread.
				if (e.getMessage().equals("results not cached"))
				{
					m_handler.removeCallbacks(reDowmloadNewDtatFormParseServer);
					m_handler.postDelayed(reDowmloadNewDtatFormParseServer, 10);
				}
				else
				{
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
				}
  				e.printStackTrace();
  			}
  			Log.i(TAG, "doInBackground");
  			// maps is returned even after an error, so onPostExecute binds whatever rows have been
  			// gathered so far, possibly none.
  			return maps;
  		}
  		
  		@Override
  		protected void onPostExecute(List<DataComicWall> result)
  		{
  			Log.i(TAG, "onPostExecute");
  			if (result!= null)
  			{
  				boolean isLikeNow = isLike;
  				String likeCountNow = likeCount;

  				Log.i(TAG, "isLike-->" + isLikeNow);
  				Log.i(TAG, "likeCount-->" + likeCountNow);
  				
  				// The filled heart (wall_like01) marks that this user has already liked the
  				// chapter.
  				if (isLike)
  				{
  					imvlike.setBackgroundResource(R.drawable.wall_like01);
  				}
  				else
  				{
  					imvlike.setBackgroundResource(R.drawable.wall_like);
  				}
  		        txvlikecount.setText(likeCount);
  		        
  		        // strImage is rebuilt from every gathered row and skips null entries. The share
  		        // button reads it later, so before this runs sharing has no URLs.
  		        strImage=new ArrayList<String>();
  		        for (DataComicWall dataComicWall: result)
  		        {
  		        	if(dataComicWall!=null)
  		        	{
  		        		strImage.add(dataComicWall.getImageUrl());
  		        	}
  		        }
  				MyAdapter adapter = new MyAdapter(strImage);  
  				mListView.setAdapter(adapter);
  			}
  		}
  		
  	}
  	
  	/**
  	 * Returns true only when there is an active network and it reports itself connected.
  	 */
  	private boolean checkNetwork()
	{
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo;
		netInfo = cm.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected()) 
		{
			 return false;
		}
		return true;
	}

   	private Runnable showConnectErrorToast = new Runnable()
	{
		@Override
		public void run()
		{
			Toast.makeText(mContext, mContext.getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
		}
	};
	
    /**
     * Fetches a bitmap for each page URL, stacks them with combineBitmaps(1, ...) and writes the
     * result as TapTapComic/temp/temp.jpg under the SD card path. Each call overwrites the earlier
     * file.
     */
    private void saveTempImage()
    {
		List<Bitmap>bitmaps=new ArrayList<Bitmap>();
		if(strImage!=null)
		{
			for(String image:strImage)
			{
				bitmaps.add(imageLoader.getImageformUrl(image));
			}
			
			// With no page loaded the combined image would be empty, which createBitmap refuses.
			Bitmap newBitmap= bitmaps.size() > Collections.frequency(bitmaps, null) ? ImageProcess.combineBitmaps(1, bitmaps) : null;
			
			if(newBitmap!=null)
			{
				// save image 
		    	try
				{
					String sDirName = "TapTapComic/temp";
					String fileName = "temp.jpg";
					
					String tSDPath = com.fenleno.taptapcomic.utils.Utils.getSDCardPath();
		
					// create Directory
					File theDir = new File(tSDPath, sDirName); 
					// mkdirs creates any missing parent folders as well as the temp folder.
					if (!theDir.exists())
						theDir.mkdirs();

					// create image file
					File file = new File(theDir, fileName);
					FileOutputStream out = new FileOutputStream(file);
					// The finally block closes the stream even when compress or flush throws.
					try
					{
						newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						out.flush();
					}
					finally
					{
						out.close();
					}
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Backs the page list with one row per image URL. getItem returns the position rather than the
	 * URL.
	 */
	class MyAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<String>strImages;
		public MyAdapter(List<String>strImages){
			inflater=LayoutInflater.from(mContext);
			this.strImages=strImages;
		}
		@Override
		public int getCount() {
			if(strImages!=null){
				return strImages.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			 final ViewHolder holder;
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			if (view == null)
			{
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.comicwallseriesviewactivity_item, null);
				holder.imageView=(ResizeImageView) view.findViewById(R.id.list_item_iv);
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			// The shared ImageLoader loads this row's URL into the reused image view.
			imageLoader.DisplayImage(strImages.get(position), holder.imageView);
			return view;
		}
		
	}
	/**
	 * Holds a row's image view so that a recycled row can be rebound without looking it up again.
	 */
	public class ViewHolder{
		ResizeImageView imageView;
	}
}
