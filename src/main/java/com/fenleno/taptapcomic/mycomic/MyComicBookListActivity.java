/*
 * Shows the user's comic books in a list, newest first, and draws the first comic cell of each
 * visible row into that row's tagged container. loadBookData pulls books from the
 * MyComicDataAdapter singleton into the shared list, sorts them, and either builds a new
 * EfficientAdapter or refreshes the existing one. onScroll records the visible range in static
 * start and end indexes. pageImgLoad (on scroll idle) and reloadFirstComicCell (after resume) walk
 * that range and render each row's cell. Reaching the bottom while the store holds more books than
 * are shown posts rnbLoadRestLsvList, which clears the image cache and reloads.
 */
package com.fenleno.taptapcomic.mycomic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.imageloader.ImageLoader;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyComicBookListActivity extends TapTapComicBaseActivity implements
		OnItemClickListener, OnScrollListener {

	/**
	 * Callback reporting a loaded position and the visible window; it is kept in a static field,
	 * so every instance of this activity shares one listener.
	 */
	public interface ImageLoadCompleteListener {
		public void onLoadComplete(int position, int firstVisibleItem,
				int visibleItemCount);
	}

	private static ImageLoadCompleteListener m_imlclImageLoadCompleteListener;

	public static ImageLoadCompleteListener getCompleteListener() {
		return m_imlclImageLoadCompleteListener;
	}

	/**
	 * An instance method that writes the static field, so each call replaces the listener set by
	 * any earlier caller.
	 */
	public void setCompleteListener(ImageLoadCompleteListener completeListener) {
		MyComicBookListActivity.m_imlclImageLoadCompleteListener = completeListener;
	}

	static String SAVED_STATE_LIST_NUM = "LIST_NUM";
	static String SAVED_STATE_FILTER = "FILTER";

	private ListView m_lsvList;
	private Context m_ctxContext;

	private List<DataComicBook> m_lstShowContactData;

	private EfficientAdapter m_efaEfficientAdapter;

	private MediaPlayer mMediaPlayer = null;
	private int mFirstVisibleItem = 0;
	private int mVisibleItemCount = 0;
	private int mTotalItemCount = 0;
	private int m_iCurrentSelectionPosition = 0;
	/**
	 * Holds the shown count: loadBookData resets it to the list size, and reaching the bottom
	 * advances it by m_iDataToLoad (20).
	 */
	private int m_iCurrentDataLoad = 20;
	private int m_iDataToLoad = 20;
	/**
	 * Latches true once bottom handling has run, so repeated idle events at the bottom post no
	 * further reload until the list leaves the bottom or starts moving.
	 */
	private boolean m_isOnListButtom = false;
	boolean mIsActivityDestroyed = false;
	boolean mIsCloudLatest = false;
	boolean mIsMoveToTop = false;

	private TextView noComic;
	private int mCurrentLongClickedPosition; // Start from 0
	private Handler m_handler = new Handler();
	/**
	 * Static range [start, end) of visible rows set by onScroll; the render loops consume it by
	 * advancing m_startIndex, so a second pass renders nothing until onScroll resets it.
	 */
	private static int m_startIndex, m_endIndex;
	private UpdateOlderBookData thUpdateOlderBookData;

	private ProgressBar mProgressBarWidget43;
	private String fristRun;

	private int STATE_SCROLL_UP = 0;
	private int STATE_SCROLL_DOWN = 1;
	private int m_iCurrentScrollState = STATE_SCROLL_DOWN;

	/**
	 * Clears cached images and refreshes rows before reloading; the isFinishing and
	 * mIsActivityDestroyed check keeps a post that runs after onDestroy from loading data again.
	 */
	public Runnable rnbLoadRestLsvList = new Runnable() {

		@Override
		public void run() {
			if (m_efaEfficientAdapter != null) {
				m_efaEfficientAdapter.imageLoader.clearCache();
				m_efaEfficientAdapter.notifyDataSetChanged();
			}
			if (!isFinishing() && !mIsActivityDestroyed) {
				loadBookData();
			}

		}

	};

	private Runnable reloadFirstComicCell = new Runnable() {

		@Override
		public void run() {
			// Rows are found by the Integer tag that getView puts on frlContainer; a row with no
			// current view returns null and is skipped, but it still advances the index.
			while (m_startIndex < m_endIndex) {
				FrameLayout fl = (FrameLayout) m_lsvList
						.findViewWithTag(m_startIndex);
				if (fl != null) {
					DataComicCell dccFirstCell = m_lstShowContactData.get(
							m_startIndex).getCellByOrder(0);
					ComicBookUtils.generateComicCell(MyComicBookListActivity.this,
							dccFirstCell, fl, true);
				}
				m_startIndex++;
			}
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_ctxContext = getApplicationContext();
		setContentView(R.layout.activity_mycomic_mycomicbooklist);

		noComic = (TextView) findViewById(R.id.nocomic);

		mProgressBarWidget43 = (ProgressBar) findViewById(R.id.ProgressBarWidget43);

		fristRun = Prefs.getPreference(this, "IS_MY_COMIC_MAIN_FIRSTRUN");
		fristRun = "No";
		m_lsvList = (ListView) findViewById(R.id.list);
		m_lsvList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		m_lsvList.setSmoothScrollbarEnabled(true);
		m_lsvList.setDrawSelectorOnTop(false);
		m_lsvList.setItemsCanFocus(false);

		m_lsvList.setOnItemClickListener(this);

		mIsActivityDestroyed = false;
		loadBookData();
	}

	private void loadBookData() {
		mIsMoveToTop = false;
		mProgressBarWidget43.setVisibility(View.VISIBLE);
		// get comic book data;
		MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
				.getInstance(getApplicationContext());
		if (m_lstShowContactData == null) {
			m_lstShowContactData = new ArrayList<DataComicBook>();
		}
		// Size before the update, so the update's growth can be measured.
		m_iCurrentDataLoad = m_lstShowContactData.size();

		myComicDataAdapter.updateMyComicBooks(m_lstShowContactData);
		// Growth by exactly one book (say 5 to 6) sets mIsMoveToTop, which forces a fresh adapter
		// below and lets onStart select row 0; growth by two or more only refreshes.
		if (m_lstShowContactData.size() == m_iCurrentDataLoad + 1) {
			mIsMoveToTop = true;
		}
		m_iCurrentDataLoad = m_lstShowContactData.size();

		// An empty result gets a fresh list; the size check below then builds a new adapter bound
		// to it.
		if (m_iCurrentDataLoad == 0)
			m_lstShowContactData = new ArrayList<DataComicBook>();

		// sort the data by create date, newest first;
		Collections.sort(m_lstShowContactData, new Comparator<DataComicBook>() {
			@Override
			public int compare(DataComicBook lhs, DataComicBook rhs) {
				// Returns 1 when rhs is newer, so lhs at 100 and rhs at 200 gives 1 and places rhs
				// first; equal dates give 0, and the stable sort keeps their order.
				return rhs.getCreateDate() > lhs.getCreateDate() ? 1
						: (rhs.getCreateDate() < lhs.getCreateDate() ? -1 : 0);
			}
		});
		// A new adapter is built on first load, for an empty list, or after one book was added;
		// otherwise the existing adapter already wraps this same list object, and
		// notifyDataSetChanged is enough.
		if (m_efaEfficientAdapter == null || m_lstShowContactData.size() <= 0
				|| mIsMoveToTop) {
			m_efaEfficientAdapter = new EfficientAdapter(m_ctxContext,
					m_lstShowContactData, this);
			m_lsvList.setAdapter(m_efaEfficientAdapter);
			m_lsvList.setOnScrollListener(this);
		}

		if (m_efaEfficientAdapter != null)
			m_efaEfficientAdapter.notifyDataSetChanged();
		mProgressBarWidget43.setVisibility(View.GONE);
		if (m_lstShowContactData.size() <= 0) {
			noComic.setVisibility(View.VISIBLE);
		} else {
			noComic.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Work happens only when scrolling stops; any other state clears the bottom latch.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			pageImgLoad();
			int iScollTop = m_lsvList.getChildAt(0).getTop();
			int iScollBottom = m_lsvList.getChildAt(
					m_lsvList.getChildCount() - 1).getBottom();
			int iHeight = m_lsvList.getHeight();
			// Bottom test: first 15, visible 5 and total 20 means the last row is on screen.
			if (mFirstVisibleItem + mVisibleItemCount == mTotalItemCount
					&& mTotalItemCount > 0) {
				if (!m_isOnListButtom) {
					m_isOnListButtom = true;
					boolean isReadAll = true;
					MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
							.getInstance(getApplicationContext());
					// Compares the full count in the store with the shown count; a reload is
					// posted only when the store holds more.
					if (myComicDataAdapter.loadMyComicBooks().size() <= m_lstShowContactData
							.size()) {
						isReadAll = true;
					} else {
						isReadAll = false;
					}
					if (!isReadAll) {
						m_iCurrentSelectionPosition = m_iCurrentDataLoad;
						m_iCurrentDataLoad = m_iCurrentDataLoad + m_iDataToLoad;
						// Posted to the list rather than run inline, so the reload happens after
						// this scroll callback returns.
						m_lsvList.post(rnbLoadRestLsvList);
					}
				}
			} else {
				m_isOnListButtom = false;
			}
		} else {
			m_isOnListButtom = false;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		mTotalItemCount = totalItemCount;
		// A top row of 0 never overwrites the saved selection, so the last nonzero top row is
		// kept.
		if (firstVisibleItem != 0) {
			m_iCurrentSelectionPosition = firstVisibleItem;
		}

		m_startIndex = firstVisibleItem;
		if (m_startIndex < 0)
			m_startIndex = 0;
		// With first 3, visible 5 and total 6, end is 8 and is clamped to 6, which keeps get() in
		// the render loops within the reported total.
		m_endIndex = firstVisibleItem + visibleItemCount;

		if (m_endIndex >= totalItemCount) {
			m_endIndex = totalItemCount;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set when loadBookData saw exactly one new book; after sorting, that book sits at the
		// top.
		if (mIsMoveToTop) {
			m_lsvList.setSelection(0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		m_lsvList.clearFocus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Removing first leaves at most one pending render. The 500 ms delay lets the list lay out
		// its rows before they are looked up by tag.
		m_handler.removeCallbacks(reloadFirstComicCell);
		m_handler.postDelayed(reloadFirstComicCell, 500);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Set before clearing, so an rnbLoadRestLsvList that is still queued won't call
		// loadBookData.
		mIsActivityDestroyed = true;
		if (m_efaEfficientAdapter != null) {
			m_efaEfficientAdapter.imageLoader.clearCache();
			m_efaEfficientAdapter.notifyDataSetChanged();
		}

		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;

		}
		// Detaching the adapter drops the list's references to it and to its image loader.
		m_lsvList.setAdapter(null);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mCurrentLongClickedPosition = position;
		// the list (an XListView in the shared layout) counts its header row in position
		DataComicBook data = (DataComicBook) parent.getItemAtPosition(position);

		Intent intent = new Intent(MyComicBookListActivity.this,
				MyComicBookActivity.class);
		// Opens the book screen with the book id under the key "strbookid". CLEAR_TOP removes any
		// activities above an existing instance of the target in the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString("strbookid", data.getBookId());
		intent.putExtras(bundle);
		startActivity(intent);
		m_lsvList.clearFocus();

	}

	/**
	 * Thread whose run clears the field that refers to it, then shows the progress bar on the UI
	 * thread.
	 */
	class UpdateOlderBookData extends Thread {
		public UpdateOlderBookData() {

		}

		@Override
		public void run() {
			thUpdateOlderBookData= null;

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mProgressBarWidget43.setVisibility(View.VISIBLE);

				}
			});
		}
	}

	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Returning false for the back key skips the superclass handling of that key; every other
		// key goes to the superclass.
		if (keycode == KeyEvent.KEYCODE_BACK)
			return false;
		return super.onKeyDown(keycode, e);

	}

	// Adapter showing one row per comic book with its title and creation date
	private class EfficientAdapter extends ArrayAdapter<DataComicBook> {
		/**
		 * Holds the row's child views and is stored as the row's tag.
		 */
		final class ViewHolder {
			public FrameLayout frlContainer;
			public LinearLayout lnlComicBook;
			public TextView txvTitle;
			public TextView txvDate;
		}

		private LayoutInflater m_lyiInflater;
		public ImageLoader imageLoader;

		public EfficientAdapter(Context context,
				List<DataComicBook> contactDataList,
				MyComicBookListActivity myComicBookActivity) {
			// Resource id 0 is passed because getView inflates its own layout.
			super(context, 0, contactDataList);
			m_lyiInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(getApplicationContext());
			imageLoader.setNotifyAdapter(this, myComicBookActivity);

		}

		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			// Pulls the position back into range: with 10 items, position 10 becomes 9, and a
			// negative position becomes 0.
			if (position >= this.getCount()) {
				position--;
			}
			if (position < 0) {
				position = 0;
			}
			final DataComicBook o = getItem(position);
			return o.getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final DataComicBook clsItem = getItem(position);
			// A new row view is inflated on every call.
			convertView = m_lyiInflater.inflate(
					R.layout.list_itemform_mycomic_mycomicbooklist, null);
			ViewHolder vwhHolder = new ViewHolder();
			vwhHolder.frlContainer = (FrameLayout) convertView
					.findViewById(R.id.frlContainer);
			vwhHolder.lnlComicBook = (LinearLayout) convertView
					.findViewById(R.id.lnlComicBook);
			vwhHolder.txvTitle = (TextView) convertView
					.findViewById(R.id.txvTitle);

			vwhHolder.txvDate = (TextView) convertView
					.findViewById(R.id.txvDate);

			convertView.setFocusable(false);
			convertView.setTag(vwhHolder);

			String name = clsItem.getComicName();

			String date = Utils.TimeToString(MyComicBookListActivity.this,
					4, clsItem.getCreateDate());

			// This Integer position tag is the key that pageImgLoad and reloadFirstComicCell match
			// with findViewWithTag; that lookup compares with equals, so a boxed index of the same
			// value finds this container.
			vwhHolder.frlContainer.setTag(Integer.valueOf(position));
			vwhHolder.txvTitle.setText(name);
			vwhHolder.txvDate.setText(date);
			return convertView;
		}
	}

	/**
	 * Runs on scroll idle and does the same walk as reloadFirstComicCell: it renders the order-0
	 * cell of each visible book into its container and advances the shared start index to the end.
	 */
	private void pageImgLoad() {
		while (m_startIndex < m_endIndex) {
			FrameLayout fl = (FrameLayout) m_lsvList.findViewWithTag(m_startIndex);
			if (fl != null) {
				DataComicCell dccFirstCell = m_lstShowContactData.get(m_startIndex)
						.getCellByOrder(0);
				ComicBookUtils.generateComicCell(MyComicBookListActivity.this,
						dccFirstCell, fl, true);
			}
			m_startIndex++;
		}
	}

}
