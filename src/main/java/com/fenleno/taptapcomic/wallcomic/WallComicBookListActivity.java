/*
 * Shows the wall comic books stored in the local MyComicDataAdapter as a list sorted newest first,
 * and keeps it in step with the Parse cloud. loadBookData fills or replaces m_lstShowContactData,
 * requests like data per book, and binds EfficientAdapter. The activity registers itself with
 * ParseUtils, so onWallComicBooksUpdated and notifyWallComicBookDataUpdated reload or redraw on
 * the UI thread. onScroll records the visible window; when scrolling stops, onScrollStateChanged
 * draws first-cell images for that window, reloads more local rows at the bottom, or starts
 * threads that ask the cloud for older or newer books, whose results arrive through
 * WallComicBookFindCallback. A like tap changes local data first, then a thread mirrors it to the
 * Parse "DataUserLike" class.
 */
package com.fenleno.taptapcomic.wallcomic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.imageloader.ImageLoader;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.share.SelectPatternFragmentActivity;
import com.fenleno.taptapcomic.user.data.DataUserLike;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;
import com.parse.DeleteCallback;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WallComicBookListActivity extends TapTapComicBaseActivity implements AdapterView.OnItemClickListener, ParseUtils.ParseUtilsUpdateWallComicBookListener, AbsListView.OnScrollListener {
	/**
	 * Callback that receives a row position and a start/end index range when image loading
	 * completes.
	 */
	public static interface ImageLoadCompleteListener {
		public void onLoadComplete(int position, int startIndex, int endIndex);
	}
	
	/**
	 * Held statically, so getCompleteListener works without an instance, and the last
	 * setCompleteListener call from any instance replaces the earlier one.
	 */
	private static ImageLoadCompleteListener m_imlclImageLoadCompleteListener;
	
	public static ImageLoadCompleteListener getCompleteListener() {
		return m_imlclImageLoadCompleteListener;
	}

	public void setCompleteListener(ImageLoadCompleteListener mImageLoadCompleteListener) {
		WallComicBookListActivity.m_imlclImageLoadCompleteListener = mImageLoadCompleteListener;
	}
	
	static String SAVED_STATE_LIST_NUM = "LIST_NUM";	
	/**
	 * Bundle key under which onSaveInstanceState stores m_iCurrentFilter and onCreate reads it
	 * back.
	 */
	static String SAVED_STATE_FILTER = "FILTER";
	
	private Context m_ctxContext;
	private int mCurrentLongClickedPosition;
	/**
	 * Rows shown in the list, sorted by create date descending in loadBookData. A list index
	 * equals the adapter position and the Integer tag set on each row's frame.
	 */
	private List<DataComicBook> m_lstShowContactData;
	
	private ListView m_lsvList;
	private ProgressBar mProgressBarWidget43;
	
	private EfficientAdapter m_efaEfficientAdapter;
	private RelativeLayout mainBg;
	private View guide_gb;
	private String fristRun;

	private final int FILTER_ALL = 0;
	private final int FILTER_MISS_CALL = 1;
	private final int FILTER_MISS_SMS = 2;
	private final int FILTER_IM = 3;
	/**
	 * onPressMainTitleBar switches this among the four values 0..3; it starts at FILTER_IM (3) and
	 * survives recreation through the saved state.
	 */
	private int m_iCurrentFilter = FILTER_IM;
	
	private Handler mHandler = new Handler();
	
	private MediaPlayer mMediaPlayer = null;
	private Handler m_handler = new Handler();
	
	/**
	 * The next three fields are the last window reported by onScroll, read later by
	 * onScrollStateChanged when scrolling stops.
	 */
	private int mFirstVisibleItem = 0;
	private int mVisibleItemCount = 0;
	private int mTotalItemCount = 0;
	/**
	 * Set when bottom handling has run, so resting at the bottom triggers it only once until the
	 * list leaves the bottom or scrolls again.
	 */
	private boolean m_isOnListButtom = false;
	
	/**
	 * Half-open row range [m_startIndex, m_endIndex) whose first-cell images pageImgLoad draws;
	 * both are computed in onScroll.
	 */
	private int m_startIndex;
	private int m_endIndex;

	/**************** load more part *******************/
	private int m_iCurrentSelectionPosition = 0;
	/**
	 * Count of rows loaded so far. loadBookData resets it to the list size, and the bottom paging
	 * step advances it by m_iDataToLoad.
	 */
	private int m_iCurrentDataLoad = 20;
	private int m_iDataToLoad = 20;
	/**
	 * Each field is non-null from the moment its thread is created until the thread has issued its
	 * cloud query, so onScrollStateChanged does not start a second thread of the same kind
	 * meanwhile.
	 */
	private UpdateOlderBookData thUpdateOlderBookData;
	private UpdateNewerBookData thUpdateNewerBookData;
	/***************************************************/
	
	boolean mIsActivityDestroyed = false;
	/**
	 * Set once a cloud query for older books returns no rows; after that, bottom scrolling only
	 * shows the "no older data" toast.
	 */
	boolean mIsCloudLatest = false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application context is used for the adapter and image loader, so they do not hold
		// this activity's context.
		m_ctxContext = this.getApplicationContext();		
		// On recreation the filter chosen before is restored rather than the FILTER_IM default.
		if (savedInstanceState != null)
		{
			m_iCurrentFilter = savedInstanceState.getInt(SAVED_STATE_FILTER);
		}
		
		setContentView(R.layout.activity_wallcomic_wallcomicbooklist);
		
		mProgressBarWidget43 = (ProgressBar) findViewById(R.id.ProgressBarWidget43);		
		
		fristRun = Prefs.getPreference(WallComicBookListActivity.this,
				"IS_MY_COMIC_MAIN_FIRSTRUN");
		
		fristRun = "No";
		
		m_lsvList = (ListView) findViewById(R.id.list);
		m_lsvList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE); // unmark others
		m_lsvList.setSmoothScrollbarEnabled(true);
		m_lsvList.setDrawSelectorOnTop(false);
		m_lsvList.setItemsCanFocus(false);
		m_lsvList.setOnItemClickListener(this);

	
		mIsActivityDestroyed = false;
		// With false and a null list, loadBookData creates an empty list and lets
		// updateWallComicBooks fill it.
		loadBookData(false);
	}
	
	/**
	 * With isUpdateAll true the list is replaced by loadWallComicBooks and the adapter is rebuilt;
	 * with false the same list object is filled in place by updateWallComicBooks, so the existing
	 * adapter sees the change after notifyDataSetChanged. Callers in this class run it on the UI
	 * thread.
	 */
	private void loadBookData(boolean isUpdateAll) {
		mProgressBarWidget43.setVisibility(View.VISIBLE);
				
		final MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(this.getApplicationContext());
		if (isUpdateAll)
		{
			m_lstShowContactData = myComicDataAdapter.loadWallComicBooks();
		}
		else
		{
			if (m_lstShowContactData == null)
			{
				m_lstShowContactData = new ArrayList<DataComicBook>();
			}
			
			myComicDataAdapter.updateWallComicBooks(m_lstShowContactData);
		}
		
		// Taken before sorting; the count does not change with order.
		m_iCurrentDataLoad = m_lstShowContactData.size();
		// Arguments are compared in reverse for newest first: for dates 100 and 200,
		// compare(book100, book200) returns 1, so book200 sorts ahead. Explicit comparisons avoid
		// the overflow a subtraction could give.
		Collections.sort(m_lstShowContactData, new Comparator<DataComicBook>() {
			@Override
			public int compare(DataComicBook dcbData1, DataComicBook dcbData2) {				
				return (dcbData2.getCreateDate() > dcbData1.getCreateDate() ? 1 : (dcbData2.getCreateDate() < dcbData1.getCreateDate() ? -1 : 0));
			}
		});
		
		// Two cloud queries per row on every call, so a 40-book list sends 80 requests each time
		// it loads.
		for (DataComicBook dcbBook : m_lstShowContactData)
		{
			ParseUtils.queryLikeAmountOfBookFromCloud(this, dcbBook.getBookId());
			ParseUtils.queryMyLikeBookFromCloud(this, dcbBook.getBookId());
		}
	
		// A replaced list needs a new adapter, because the old one would keep showing the old list
		// object.
		if (isUpdateAll || m_efaEfficientAdapter == null)
		{
			m_efaEfficientAdapter = new EfficientAdapter(m_ctxContext, m_lstShowContactData, this);
			m_lsvList.setAdapter(m_efaEfficientAdapter);
		}
		
		m_lsvList.setOnScrollListener(this);
		
		if (m_efaEfficientAdapter != null)
		{
			m_efaEfficientAdapter.notifyDataSetChanged();
		}
			
		// Shown and hidden within one call on the UI thread; the cloud threads show the bar again
		// later, and WallComicBookFindCallback hides it.
		mProgressBarWidget43.setVisibility(View.GONE);
		
		// Lets ParseUtils call onWallComicBooksUpdated and notifyWallComicBookDataUpdated;
		// onDestroy removes it.
		ParseUtils.addParseUtilsUpdateWallComicBookListener(this);		
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		String fristGuide = Prefs.getPreference(this, "IS_APP_FIRSTRUN_GUIDE");
		// Show the guide overlay while the first-run guide flag is not set
		if(TextUtils.isEmpty(fristGuide)){
			// The overlay of an earlier resume is replaced, not stacked.
			if(guide_gb!=null)
				mainBg.removeView(guide_gb);
			// Looked up on every resume where the guide is shown, before the overlay is added to
			// it.
			mainBg=(RelativeLayout) findViewById(R.id.main);
			LayoutInflater inflater = LayoutInflater.from(this);
			guide_gb = inflater.inflate(R.layout.teach_1, null);
			RelativeLayout.LayoutParams gd_params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT,
					android.widget.RelativeLayout.LayoutParams.FILL_PARENT);
			// A click listener makes the overlay consume taps, so they do not reach the list
			// beneath it.
			guide_gb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
				}
			});
			// init Guide data
			TextView tvComicwallGuide = (TextView) guide_gb.findViewById(R.id.camicwall_guide_text);
			String spannedText = getResources().getString(R.string.txv_howtouse_title1);
			tvComicwallGuide.setText(Utils.refreshMessageContentTextMergeIcon(this, spannedText, -1.0F));
			
			mainBg.addView(guide_gb, gd_params);
		}
		else
		{
			// Flag set: remove an overlay added by an earlier resume, if any.
			if(guide_gb!=null)
			{
				mainBg.removeViewInLayout(guide_gb);
			}
		}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removed first, so no ParseUtils callback reloads data into an activity that is being
		// torn down; rnbLoadRestLsvList also checks mIsActivityDestroyed.
		ParseUtils.removeParseUtilsUpdateWallComicBookListener(this);
		
		mIsActivityDestroyed = true;
		if (m_efaEfficientAdapter != null)
		{
			m_efaEfficientAdapter.imageLoader.clearCache();
			m_efaEfficientAdapter.notifyDataSetChanged();
		}
		
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		
		// Detaching the adapter lets the list drop its rows before the activity goes.
		m_lsvList.setAdapter(null);
		
		super.onDestroy();
	}

	private void revertLikeToLastState(boolean isLike, DataUserLike dataUserLike)
	{		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SAVED_STATE_FILTER, m_iCurrentFilter);
	}

	/**
	 * The position indexes m_lstShowContactData directly. The book id is passed under "strbookid"
	 * to WallComicBookActivity.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mCurrentLongClickedPosition = position;
		
		DataComicBook dcbClicked = m_lstShowContactData.get(mCurrentLongClickedPosition);
		Intent intentWallComicBook = new Intent(this, WallComicBookActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle bundle = new Bundle();
		bundle.putString("strbookid", dcbClicked.getBookId());
		intentWallComicBook.putExtras(bundle);

		startActivity(intentWallComicBook);
	}	

	/**
	 * Matches objFilter with equals against the boxed Integers 1, 2 and 3; any other value,
	 * including a Long 1L or a String, selects 0. For example, with filter 3, passing 3 changes
	 * nothing and returns early, while passing "x" sets 0 and shows the progress bar.
	 */
	public void onPressMainTitleBar(Object objFilter) {
		boolean isFilterChanged = false;
		if (objFilter.equals(1))
		{
			if (m_iCurrentFilter == 1)
			{
				isFilterChanged = false;
			}
			else
			{
				isFilterChanged = true;
			}
			m_iCurrentFilter = 1;
		}
		else if (objFilter.equals(2))
		{
			if (m_iCurrentFilter == 2)
			{
				isFilterChanged = false;
			}
			else
			{
				isFilterChanged = true;
			}
			m_iCurrentFilter = 2;
		}
		else if (objFilter.equals(3))
		{
			if (m_iCurrentFilter == 3)
			{
				isFilterChanged = false;
			}
			else
			{
				isFilterChanged = true;
			}
			m_iCurrentFilter = 3;
		}
		else
		{
			if (m_iCurrentFilter == 0)
			{
				isFilterChanged = false;
			}
			else
			{
				isFilterChanged = true;
			}
			m_iCurrentFilter = 0;
		}
		
		if (!isFilterChanged)
		{
			return;
		}
		mProgressBarWidget43.setVisibility(View.VISIBLE);
	}	
	
	/**
	 * ParseUtils may call this from another thread; loadBookData touches views, so the work is
	 * moved to the UI thread.
	 */
	@Override
	public void onWallComicBooksUpdated(final boolean isUpdateAll) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadBookData(isUpdateAll);
			}
		});
	}	
	
	/**
	 * The bookId is not used to pick a row; every visible row is redrawn.
	 */
	@Override
	public void notifyWallComicBookDataUpdated(String bookId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				m_efaEfficientAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * All work happens only when scrolling comes to rest: images for the recorded window are
	 * drawn, then bottom and top edges are checked.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE)
		{
			pageImgLoad(m_startIndex, m_endIndex);
			// At the bottom when the last visible row is the last row, e.g. first 16 plus 4
			// visible equals total 20; an empty list never counts as bottom.
			if ((mFirstVisibleItem + mVisibleItemCount == mTotalItemCount) && (mTotalItemCount > 0))
			{
				if (!m_isOnListButtom)
				{
					m_isOnListButtom = true;
					// Load all the data from local database
					boolean isReadAll = true;
					MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(this.getApplicationContext());
					List<DataComicBook> dataAllComicBooks = myComicDataAdapter.loadWallComicBooks();
					// If the database holds more books than are shown, more local rows are loaded;
					// otherwise only the cloud can supply older books.
					if (dataAllComicBooks.size() > m_lstShowContactData.size()) {
						isReadAll = false;
					}
					if (!isReadAll) {
						// Fetch the rest data (20 items) from local database
						m_iCurrentSelectionPosition = m_iCurrentDataLoad;
						m_iCurrentDataLoad += m_iDataToLoad;
			
						// Posted to the list so the reload runs after this scroll callback
						// returns, on the UI thread.
						m_lsvList.post(rnbLoadRestLsvList);
					} else {
						if (!mIsCloudLatest) {
							// The thread clears this field after sending its query, so the next
							// bottom rest can start another.
							if (thUpdateOlderBookData == null) {
								thUpdateOlderBookData = new UpdateOlderBookData();
								thUpdateOlderBookData.start();
							}
						} else {
				            // Tell the user there is no older data once the last item is fully visible.
				            int lastItemBottomPositionLoaded = m_lsvList.getChildAt(m_lsvList.getChildCount()-1).getBottom();
				            int listcontentHeight = m_lsvList.getHeight();
				            if (m_lsvList.getLastVisiblePosition() == m_lsvList.getAdapter().getCount() - 1 &&
				                m_lsvList.getChildAt(m_lsvList.getChildCount() -1).getBottom() <= m_lsvList.getHeight()) {
								Toast.makeText(this, getString(R.string.tos_no_older_data), Toast.LENGTH_SHORT).show();
				            }
				        }
					}
				}
			}
			else
			{
				m_isOnListButtom = false;
			}
			
			// Newer books are requested only when the list has more rows than fit, row 0 is first
			// visible with its top less than 10 px above the edge (top -5 passes, -12 does not),
			// and the remembered selection is not exactly m_iDataToLoad.
			if ((mVisibleItemCount != 0) && (mVisibleItemCount < mTotalItemCount))
			{
				if ((m_iCurrentSelectionPosition != m_iDataToLoad) && (mFirstVisibleItem == 0))
				{
					if (m_lsvList.getChildAt(0).getTop() > -10)
					{
						if (thUpdateNewerBookData == null)
						{
							thUpdateNewerBookData = new UpdateNewerBookData();
							thUpdateNewerBookData.start();
						}
					}
				}
			}
		}
		else
		{
			// Any non-idle state clears the flag, so coming to rest at the bottom again runs the
			// bottom handling again.
			m_isOnListButtom = false;
		}
	}
	
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount;
 
        // At row 0 the previous non-zero value is kept, so the top-edge check in
        // onScrollStateChanged sees the last position scrolled from.
        if (firstVisibleItem != 0) {
            m_iCurrentSelectionPosition = firstVisibleItem;
        }
        
        // Worked example: firstVisibleItem 5, visibleItemCount 4, totalItemCount 20 gives start 4
        // and end 9, and pageImgLoad then covers 4..8. At the bottom (16, 4, 20) end becomes 20,
        // no more than the row count, so the last row 19 is covered too.
        m_startIndex = firstVisibleItem - 1;
        if (m_startIndex < 0)
        	m_startIndex = 0;
        m_endIndex = firstVisibleItem + visibleItemCount;
        if (m_endIndex >= totalItemCount)
        	m_endIndex = totalItemCount;
    }
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Back is not passed to super, so the activity's default back handling is not started
		// here, and returning false leaves the event unconsumed.
		switch(keycode) {
		    case KeyEvent.KEYCODE_BACK:
				return false;
		}
	    
		return super.onKeyDown(keycode, e);
	}
	
	/**
	 * Rows are found by the Integer position tag that getView puts on each frame; findViewWithTag
	 * compares with equals, so the boxed loop index matches. Positions with no attached row return
	 * null and are skipped.
	 */
	private void pageImgLoad(int start_index, int end_index)
	{
        for (int index = start_index; index < end_index; index++)
        {        	
	        FrameLayout fl = (FrameLayout) m_lsvList.findViewWithTag(index);
	        if (fl == null)
	        {
	        	continue;
	        }        	
	        
	        // The first cell of book will be displayed as a book.
	        DataComicBook dcbBook = m_lstShowContactData.get(index);
	        DataComicCell dccFirstCell = dcbBook.getCellByOrder(0);
	 
   	        ComicBookUtils.generateComicCell(this, dccFirstCell, fl, true);
        }
	}
	
	/**
	 * The cache is cleared and the list redrawn even when the activity is finishing; only the
	 * reload is skipped then.
	 */
	public Runnable rnbLoadRestLsvList = new Runnable() {
        public void run() {
        	if (m_efaEfficientAdapter != null)
        	{
        		m_efaEfficientAdapter.imageLoader.clearCache();
        		m_efaEfficientAdapter.notifyDataSetChanged();
        	}
        	
        	if (isFinishing() || mIsActivityDestroyed)
			{
				return;
			}

        	loadBookData(false);     	
    	}
	};
	
	/**
	 * Adapter over the activity's list. Each row is inflated fresh, and its image frame is tagged
	 * with the position so pageImgLoad can fill it later.
	 */
	private class EfficientAdapter extends ArrayAdapter<DataComicBook> {
        private LayoutInflater m_lyiInflater;
        public ImageLoader imageLoader; 

        MyComicDataAdapter myComicDataAdapter;
		
		/**
		 * The image loader is told about this adapter and the activity; the like data comes from
		 * the same MyComicDataAdapter singleton the activity uses.
		 */
		public EfficientAdapter(Context context, List<DataComicBook> items, WallComicBookListActivity activityWallComicBooks)
		{
			super(context, 0, items);
			m_lyiInflater = LayoutInflater.from(context);
            imageLoader=new ImageLoader(WallComicBookListActivity.this.getApplicationContext());
            imageLoader.setNotifyAdapter(this, WallComicBookListActivity.this);
            myComicDataAdapter = MyComicDataAdapter.getInstance(WallComicBookListActivity.this.getApplicationContext());
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			// An out-of-range position is pulled back into range: with 5 items, position 5 becomes
			// 4, and a negative position becomes 0.
			if (position >= getCount())
	    	{
	    		position -= 1;
	    	}
			
			if (position < 0)
			{
				position = 0;
			}
			
			DataComicBook clsItem = getItem(position);
	        return clsItem.getId();
		}

		/**
		 * References to one row's views, stored as the row's tag.
		 */
		class ViewHolder {
			FrameLayout frlContainer;
			LinearLayout lnlComicBook;
			TextView txvTitle;
			TextView txvDate;
			
			ImageView imvWallPhoto;
			TextView txvAuthor;
			LinearLayout lnlLike;
			ImageView imvLike;
			TextView txvLikeCount;			
			
			LinearLayout lnlShare;	
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataComicBook clsItem = getItem(position);
			// convertView is not reused; a new row is inflated on every call, so no listener or
			// tag from another book stays on it.
			convertView = m_lyiInflater.inflate(R.layout.list_itemform_wallcomic_wallcomicbooklist, null);
			
			final ViewHolder vwhHolder = new ViewHolder();
			vwhHolder.frlContainer = (FrameLayout) convertView.findViewById(R.id.frlContainer);
			vwhHolder.lnlComicBook = (LinearLayout) convertView.findViewById(R.id.lnlComicBook);
			vwhHolder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
			vwhHolder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
			
			vwhHolder.imvWallPhoto = (ImageView) convertView.findViewById(R.id.imvWallPhoto);
			vwhHolder.txvAuthor = (TextView) convertView.findViewById(R.id.txvAuthor);
			vwhHolder.lnlLike = (LinearLayout) convertView.findViewById(R.id.lnlLike);
			vwhHolder.imvLike = (ImageView) convertView.findViewById(R.id.imvLike);
			vwhHolder.txvLikeCount = (TextView) convertView.findViewById(R.id.txvLikeCount);	
			
			vwhHolder.lnlShare = (LinearLayout) convertView.findViewById(R.id.lnlShare);			
			
			convertView.setFocusable(false);
			convertView.setTag(vwhHolder);
			
			// Fill the data.			
			String strName = clsItem.getComicName();
			String strDate = Utils.TimeToString(WallComicBookListActivity.this, 4, clsItem.getCreateDate());
			String strAuthoeName = clsItem.mTmpAuthorName;
			String strAuthorPictureName = clsItem.mTmpAuthorPictureName;
					
			DataComicCell dccFirstCell = clsItem.getCellByOrder(0);
			
	        // Only the tag is set here; the comic image is drawn by pageImgLoad when scrolling
	        // stops.
	        vwhHolder.frlContainer.setTag(position);
	        vwhHolder.txvTitle.setText(strName);
			vwhHolder.txvDate.setText(strDate);
						
			vwhHolder.txvAuthor.setText(strAuthoeName);
			
			if (strAuthorPictureName.equals("tfss-62614863-6b2a-4e72-9287-70c8b3dbd546-photo.jpg"))
			{
				vwhHolder.imvWallPhoto.setImageResource(R.drawable.wall_author);
			}
			else
			{
				vwhHolder.imvWallPhoto.setImageResource(R.drawable.wall_author);
			}			
			
			// The book id is kept on the button, so the click handler reads it from the view it
			// receives.
			vwhHolder.lnlLike.setTag(clsItem.getBookId());
			vwhHolder.lnlLike.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Liking requires a current Parse user who is also registered; otherwise a
					// not-logged-in dialog is shown.
					if ((ParseUser.getCurrentUser() != null) && ParseUtils.getIsRegistered())
					{
						String strBookId = (String) v.getTag();
						DataUserLike dataUserLike = myComicDataAdapter.getDataUserLikeOfThisBook(strBookId);
						
						// Toggles the like: an existing local like is removed and the count
						// reduced, otherwise one is added and the count raised. Local data changes
						// first so the row can redraw at once, and a thread then mirrors the
						// change to the cloud.
						if (dataUserLike != null)
						{
							myComicDataAdapter.removeUserLikeOfBook(dataUserLike);
							myComicDataAdapter.reduceLikeAmountOfBook(strBookId);
							new UpdateUserLikeCloudData(WallComicBookListActivity.this, dataUserLike, false).start();
						}
						else 
						{
							myComicDataAdapter.setUserLikeOfBook(strBookId);
							myComicDataAdapter.plusLikeAmountOfBook(strBookId);
							new UpdateUserLikeCloudData(WallComicBookListActivity.this, myComicDataAdapter.getDataUserLikeOfThisBook(strBookId), true).start();
						}
						// The click already runs on the UI thread; posting queues the redraw after
						// this handler returns.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								m_efaEfficientAdapter.notifyDataSetChanged();
							}
						});
					}
					else
					{
						Utils.showNotLoginDialog(WallComicBookListActivity.this, R.string.dtl_NotLogin);
					}
				}
			});

			// Reset first, then set from local like data, so the heart state depends only on
			// MyComicDataAdapter.
			vwhHolder.imvLike.setSelected(false);
			DataUserLike dataUserLike = myComicDataAdapter.getDataUserLikeOfThisBook(clsItem.getBookId());
			if (dataUserLike != null)
			{
				vwhHolder.imvLike.setSelected(true);
			}			
			
			vwhHolder.lnlShare.setTag(clsItem.getBookId());
			vwhHolder.lnlShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String strBookId = (String) v.getTag();
					startActivity(new Intent(WallComicBookListActivity.this, SelectPatternFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("strbookid", strBookId));
				}
			});
			
			// The count is read from local data, which the like toggle above has already changed.
			int iLikeAmount = myComicDataAdapter.loadAmountOfWallBookUserLikes(clsItem.getBookId());
			vwhHolder.txvLikeCount.setText("" + iLikeAmount);
			
			return convertView;
		}
	}
	
	/**
	 * Passes a cloud result list to ParseUtils.retriveWallComicBookFromCloud on its own thread,
	 * together with the update-all flag.
	 */
	class UpdateWallComicBookFindCallback extends Thread {
		List<ParseObject> mList;	
		boolean mIsUpdateAll = false;
		public UpdateWallComicBookFindCallback(List<ParseObject> list, boolean isUpdateAll)
		{
			super();
			mList = list;
			mIsUpdateAll = isUpdateAll;
		}
		
		@Override
		public void run() {
			ParseUtils.retriveWallComicBookFromCloud(WallComicBookListActivity.this, mList, mIsUpdateAll);
		}
	}
	
	/**
	 * Handles both cloud queries: mIsOlder is true for older books and false for newer ones. An
	 * empty older result marks the cloud as exhausted; a non-empty result is processed on a thread
	 * with isUpdateAll set to !mIsOlder, so newer books cause a full reload. The progress bar is
	 * hidden in every case.
	 */
	class WallComicBookFindCallback implements FindCallback<ParseObject> {
		boolean isGot;
		boolean mIsOlder = false;
		
		public WallComicBookFindCallback(boolean isOlder) {
			super();
			mIsOlder = isOlder;
		}
		
		@Override
		public void done(List<ParseObject> list, ParseException ex) {
			if (ex == null) {
				isGot = true;
				if (list.size() <= 0) {
					if (mIsOlder) {
						mIsCloudLatest = true;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(WallComicBookListActivity.this, getString(R.string.tos_no_older_data), Toast.LENGTH_SHORT).show();
							}
						});
					}
				} else {
					new UpdateWallComicBookFindCallback(list, mIsOlder ? false : true).start();
				}
			}
			else {
				isGot = false;
				Toast.makeText(WallComicBookListActivity.this, getString(R.string.tos_NetworkOrServerError), Toast.LENGTH_SHORT).show();
			}
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBarWidget43.setVisibility(View.GONE);
				}
			});
		}
	}	
	
	/**
	 * Save callback for a like: on success the list is redrawn, and on failure
	 * revertLikeToLastState is called with true and an error toast is shown.
	 */
	class SetLikeComicBookCallback implements SaveCallback {
		boolean isSaved;
		DataUserLike mDataUserLike;
		
		public SetLikeComicBookCallback(DataUserLike dataUserLike)
		{
			super();
			mDataUserLike = dataUserLike;
		}
		
		@Override
		public void done(ParseException ex) {
			if (ex == null)
			{
				isSaved = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_efaEfficientAdapter.notifyDataSetChanged();
					}
				});			
			}
			else
			{
				isSaved = false;
				revertLikeToLastState(true, mDataUserLike);
				Toast.makeText(WallComicBookListActivity.this, getString(R.string.tos_NetworkOrServerError), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Delete callback for a like, the counterpart of SetLikeComicBookCallback: on failure it
	 * passes false to revertLikeToLastState.
	 */
	class DeleteLikeComicBookCallback implements DeleteCallback {
		boolean isDeleted;
		DataUserLike mDataUserLike;
		
		public DeleteLikeComicBookCallback(DataUserLike dataUserLike)
		{
			super();
			mDataUserLike = dataUserLike;
		}
		
		@Override
		public void done(ParseException ex) {
			if (ex == null)
			{
				isDeleted = true;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_efaEfficientAdapter.notifyDataSetChanged();
					}
				});
			}
			else
			{
				isDeleted = false;
				revertLikeToLastState(false, mDataUserLike);
				Toast.makeText(WallComicBookListActivity.this, getString(R.string.tos_NetworkOrServerError), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * The list is sorted newest first, so the last row holds the oldest date to query before. The
	 * bottom check requires a non-empty list before this thread starts.
	 */
	class  UpdateOlderBookData extends Thread {
		public UpdateOlderBookData() {
			super();
		}

		@Override
		public void run() {
			ParseUtils.getCloudOlderWallComicBooks(m_lstShowContactData.get(m_lstShowContactData.size() - 1).getCreateDate(), new WallComicBookFindCallback(true));
			thUpdateOlderBookData = null;		
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBarWidget43.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Row 0 is the newest book, so its date bounds the query for newer ones. The top check runs
	 * only when rows exist.
	 */
	class  UpdateNewerBookData extends Thread {
		public UpdateNewerBookData() {
			super();
		}

		@Override
		public void run() {
			ParseUtils.getCloudNewerWallComicBooks(m_lstShowContactData.get(0).getCreateDate(), new WallComicBookFindCallback(false));
			thUpdateNewerBookData = null;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBarWidget43.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Mirrors a local like change to Parse on a separate thread because count() blocks. A like
	 * creates a record only when none exists for this user and book; an unlike deletes every
	 * matching record.
	 */
	class UpdateUserLikeCloudData extends Thread {
		String mLikeBookId;
		DataUserLike mDataUserLike;
		boolean mIsLike;
		Context mContext;
		
		public UpdateUserLikeCloudData(Context context, DataUserLike dataUserLike, boolean isLike) {
			super();
			
			mDataUserLike = dataUserLike;
			mIsLike = isLike;
			mContext = context;
		}
		
		@Override
		public void run() {
			if (mIsLike) {
				ParseUser pu = ParseUser.getCurrentUser();
				ParseQuery<ParseObject> queryDataUserLike = ParseQuery.getQuery("DataUserLike");
				if (queryDataUserLike != null) {
					queryDataUserLike.whereEqualTo("puAuthor", pu);
					queryDataUserLike.whereEqualTo("strBookId", mDataUserLike.getBookId());
					try {
						// For example, a count of 1 means the cloud already holds this like, so
						// nothing is created and repeated taps add no duplicates.
						if (queryDataUserLike.count() <= 0) {
							ParseObject dataUserLike = ParseObject.create("DataUserLike");
							dataUserLike.put("iId", mDataUserLike.getId());
							dataUserLike.put("strBookId", mDataUserLike.getBookId());
							dataUserLike.put("puAuthor", pu);
							dataUserLike.saveEventually();
						}
					} catch (Exception e) {
						revertLikeToLastState(mIsLike, mDataUserLike);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(WallComicBookListActivity.this, getString(R.string.tos_NetworkOrServerError), Toast.LENGTH_SHORT).show();						
							}
						});
						e.printStackTrace();
					}
				}
			} else {
				ParseQuery<ParseObject> queryDataUserLike = ParseQuery.getQuery("DataUserLike");
				if (queryDataUserLike != null) {
					queryDataUserLike.whereEqualTo("puAuthor", ParseUser.getCurrentUser());
					queryDataUserLike.whereEqualTo("strBookId", mDataUserLike.getBookId());
					// The delete query runs in the background; each match is queued with
					// deleteEventually, and on error revertLikeToLastState and a toast follow.
					queryDataUserLike.findInBackground(new FindCallback<ParseObject>() {				
						@Override
						public void done(List<ParseObject> objects, ParseException ex) {
							if (ex == null) {
								for (ParseObject dataUserLike : objects) {
									dataUserLike.deleteEventually();
								}	
							} else {
								revertLikeToLastState(mIsLike, mDataUserLike);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(WallComicBookListActivity.this, getString(R.string.tos_NetworkOrServerError), Toast.LENGTH_SHORT).show();						
									}
								});
							}
						}
					});
				}
			}
		}
	}
}
