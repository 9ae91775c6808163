/*
 * Shows the comic wall as a pull-to-refresh list of books sorted newest first, built from the
 * books that MyComicDataAdapter holds locally. Pull-to-refresh starts a thread that asks
 * ParseUtils for books newer than the first row. Load-more asks for books older than the last row.
 * Each Parse callback stores the result and then rebuilds the list on the UI thread. A refresh
 * replaces the list object, so it also builds a new adapter. A load-more refills the same list and
 * only notifies the adapter. Cover images are drawn later through the adapter's reloadImage,
 * posted with delays on m_handler.
 */
package com.fenleno.taptapcomic.comicwall;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ComicWallListActivity extends TapTapComicBaseActivity implements XListView.IXListViewListener{
	
	private XListView mListView;
	private ComicWallListAdapter m_comicWallListAdapter;
	private Context m_ctxContext;
	private List<DataComicBook> m_lstShowContactData;
	/**
	 * Created with the activity on the UI thread, so every runnable posted here runs on that
	 * thread.
	 */
	private Handler m_handler = new Handler();
	private Handler mHandler;
	
	private UpdateNewerBookData thUpdateNewerBookData;
	private UpdateOlderBookData thUpdateOlderBookData;
	
	private View guide_gb;
    private RelativeLayout mainBg;
    
    
    /**
     * Draws the first cell of rows 0 to 2 (end exclusive) once those rows can be found by their
     * tag.
     */
    private Runnable reloadFirstComicCell= new Runnable() {
		public void run() {
			m_comicWallListAdapter.reloadImage(0, 3);
		}
	};
	
	/**
	 * Draws the rows between the adapter's last scroll indexes.
	 */
	private Runnable reloadComicCell= new Runnable() {
		public void run() {
			m_comicWallListAdapter.reloadImage();
		}
	};
	
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comicwall_list);
		m_ctxContext=this.getApplicationContext();
		// Fills m_lstShowContactData before the adapter is built, so the adapter wraps that same
		// list object.
		loadBookData(false);
		
		mListView = (XListView) findViewById(R.id.xListView);
        mListView.setPullLoadEnable(true);
		m_comicWallListAdapter = new ComicWallListAdapter(m_ctxContext,this,m_lstShowContactData,mListView);
		mListView.setAdapter(m_comicWallListAdapter);
		
		// Removing before posting leaves at most one pending first-rows image load.
		m_handler.removeCallbacks(reloadFirstComicCell);
		m_handler.postDelayed(reloadFirstComicCell,1000);
		
		
		mListView.setOnScrollListener(m_comicWallListAdapter);
		mListView.setOnItemClickListener(m_comicWallListAdapter);
		
		mListView.setXListViewListener(this);
		mHandler = new Handler();
	}
	


	
	@Override  
    protected void onResume() {  
        super.onResume();
        if (guide_gb != null) {
        	mainBg.removeViewInLayout(guide_gb);
        }
        
        // Re-posts the visible-row image load 1500 ms after each resume, replacing any load still
        // pending.
        m_handler.removeCallbacks(reloadComicCell);
		m_handler.postDelayed(reloadComicCell,1500);
    }
	
	/**
	 * With isUpdateAll true the field gets a new list from loadWallComicBooks, and any adapter
	 * built on the old list no longer sees it. With false the existing list object is passed to
	 * updateWallComicBooks and keeps its identity. Either way the list is then sorted by create
	 * date, descending.
	 */
	private void loadBookData(boolean isUpdateAll){
		MyComicDataAdapter myComicDataAdapter=MyComicDataAdapter.getInstance(this.getApplicationContext());
		if (isUpdateAll) {
			m_lstShowContactData=myComicDataAdapter.loadWallComicBooks();
		} else {
			if (m_lstShowContactData == null) {
				m_lstShowContactData = new ArrayList<DataComicBook>();
			}
			myComicDataAdapter.updateWallComicBooks(m_lstShowContactData);
		}
		Collections.sort(m_lstShowContactData,new Comparator<DataComicBook>() {
			public int compare(DataComicBook lhs, DataComicBook rhs) {
				// Descending order: a book dated 200 sorts before one dated 100. That puts the
				// newest book at index 0 and the oldest at the end, which the cloud queries below
				// depend on.
				return rhs.getCreateDate() > lhs.getCreateDate() ? 1 : (rhs.getCreateDate() < lhs.getCreateDate() ? -1 : 0);
			}
		});
	}
	
	  /**
	   * Ends both the refresh and the load-more indicators of the list.
	   */
	  private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
	    
	@Override
	public void onRefresh() {
		thUpdateNewerBookData = new UpdateNewerBookData();
		thUpdateNewerBookData.start();
	}

	@Override
	public void onLoadMore() {
		thUpdateOlderBookData = new UpdateOlderBookData();
		thUpdateOlderBookData.start();
		// Hides the load-more indicator after 2000 ms whether or not the cloud query has answered.
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
            }
        }, 2000);
	}


	@Override  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as not handled, and the base class never sees it; every other
		// key goes to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			   return false;
			  } else {
			   return super.onKeyDown(keyCode, event);
			  }
	}
	
	class UpdateNewerBookData extends Thread{
		public UpdateNewerBookData(){
		}
		@Override
		public void run() {
			if(m_lstShowContactData!=null){
				if (!(m_lstShowContactData == null || m_lstShowContactData.size() <= 0)) {
					
					// Asks only for books newer than index 0, the newest local book. With an empty
					// list, all wall books are fetched without a date. The callback gets false, so
					// storing runs with isUpdateAll true.
					ParseUtils.getCloudNewerWallComicBooks(m_lstShowContactData.get(0).getCreateDate(),new WallComicBookFindCallback_refresh(false));
				}else{
					
					ParseUtils.getCloudNewerWallComicBooks(new WallComicBookFindCallback_refresh(false));
				}
			}
			thUpdateNewerBookData = null;
		}
	}
	
	class UpdateOlderBookData extends Thread{
		public UpdateOlderBookData(){
		}
		@Override
		public void run() {
			if (!(m_lstShowContactData == null || m_lstShowContactData.size() <= 0)) {
				// The last index holds the oldest book, so its date bounds the older-books query.
				// Nothing is requested while the list is empty.
				ParseUtils.getCloudOlderWallComicBooks(m_lstShowContactData.get(m_lstShowContactData.size()-1).getCreateDate(),new WallComicBookFindCallback_reload(true));
				thUpdateOlderBookData = null;
			}
		}
	}
	
	/**
	 * Refills the existing list in place, so the current adapter only needs notifyDataSetChanged.
	 * It then schedules the image load and stops both indicators.
	 */
	private Runnable reloadBookList = new Runnable() {
		
		@Override
		public void run() {
			loadBookData(false);
			m_comicWallListAdapter.notifyDataSetChanged();
			
			m_handler.removeCallbacks(reloadComicCell);
			m_handler.postDelayed(reloadComicCell,1500);
			
			onLoad();
		}
	};
	
	/**
	 * Load-more result. An empty result only shows a toast. Success or error, the list is then
	 * reloaded in place on the UI thread; when books are stored, that happens after storing ends.
	 */
	class WallComicBookFindCallback_reload implements FindCallback<ParseObject>{
		
		public WallComicBookFindCallback_reload(boolean isOlder){
			mIsOlder=isOlder;
		}
		boolean mIsOlder=false;
		boolean isGot;
		
		@Override
		public void done(List<ParseObject> list, ParseException ex) {
			if (ex == null) {
				isGot=true;
				if(list.size()<=0){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ComicWallListActivity.this,
									getString(R.string.tos_no_older_data), Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					// mIsOlder is true for load-more, so storing runs with isUpdateAll false. The
					// return skips the reload below because the storing thread posts it itself
					// when it finishes.
					new UpdateWallComicBookFindCallback(list, mIsOlder?false:true).start();
					return;
				}
			} else {
				// error
				isGot = false;
				Toast.makeText(ComicWallListActivity.this, 
						getString(R.string.tos_NetworkOrServerError),
						Toast.LENGTH_SHORT).show();
				
			}
			
			runOnUiThread(reloadBookList);

		}
	}
	
	class WallComicBookFindCallback_refresh implements FindCallback<ParseObject>{
		
		public WallComicBookFindCallback_refresh(boolean isOlder){
			mIsOlder=isOlder;
		}
		boolean mIsOlder=false;
		boolean isGot;
		
		@Override
		public void done(List<ParseObject> list, ParseException ex) {

			if (ex == null) {
				
				isGot = true;
				// Storing runs on the callback's thread before the UI rebuild is posted. Here it
				// always gets isUpdateAll true, because this callback is only built with false.
				storeWallComicBooks(list, mIsOlder?false:true);
				
			} else {
				// error
				isGot = false;
				Toast.makeText(ComicWallListActivity.this, 
						getString(R.string.tos_NetworkOrServerError),
						Toast.LENGTH_SHORT).show();
			}
			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// loadBookData(true) swaps in a new list object. That is why a new adapter is
					// built and attached below instead of notifying the old one.
					loadBookData(true);
					mListView = (XListView) findViewById(R.id.xListView);
				    mListView.setPullLoadEnable(true);
					m_comicWallListAdapter = new ComicWallListAdapter(m_ctxContext,ComicWallListActivity.this,m_lstShowContactData,mListView);
					mListView.setAdapter(m_comicWallListAdapter);
					
					mListView.setOnScrollListener(m_comicWallListAdapter);
					mListView.setOnItemClickListener(m_comicWallListAdapter);
					
					m_handler.removeCallbacks(reloadFirstComicCell);
					m_handler.postDelayed(reloadFirstComicCell,1500);
					
					onLoad();
				}
			});

		}
	}
	
	private void storeWallComicBooks(List<ParseObject> list, boolean isUpdateAll){
		ParseUtils.retriveWallComicBookFromCloud(ComicWallListActivity.this, list, isUpdateAll);
	}
	
	/**
	 * An exception shows an error toast; the UI reload is posted once storing ends either way.
	 */
	class UpdateWallComicBookFindCallback extends Thread{
		public UpdateWallComicBookFindCallback(List<ParseObject> list, boolean isUpdateAll){
			mList = list;
			mIsUpdateAll = isUpdateAll;
		}
		
		List<ParseObject> mList;
		boolean mIsUpdateAll;
		
		@Override
		public void run() {
			try {
				// Storing runs on this thread so the Parse callback returns at once. An exception
				// only adds the error toast.
				ParseUtils.retriveWallComicBookFromCloud( ComicWallListActivity.this, mList, mIsUpdateAll);
			}catch (Exception e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ComicWallListActivity.this,
								getString(R.string.tos_NetworkOrServerError),
								Toast.LENGTH_SHORT).show();
					}
				});
			}
			// Reached after both the normal and the failing path, so the list is always reloaded
			// once.
			runOnUiThread(reloadBookList);
		}
	}
	
}
