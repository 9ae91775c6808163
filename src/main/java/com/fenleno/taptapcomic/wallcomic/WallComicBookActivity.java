/*
 * Shows a single comic book as a scrolling list of its cells under a title bar with back, share
 * and remix controls. onCreate only wires the views and restores the saved list position and
 * filter. The book is loaded in onStart, so each time the activity becomes visible, either through
 * MyComicDataAdapter from the intent's "strbookid" extra or as a default book when no id is given.
 * EfficientAdapter draws each non-TITLE cell through ComicBookUtils.generateComicCell and owns an
 * ImageLoader that onDestroy clears. onPressMainTitleBar stores a new filter and, when it changed,
 * posts startLoadContent, which rebuilds the adapter from the same book on the UI thread through
 * LoadListContent.
 */
package com.fenleno.taptapcomic.wallcomic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.imageloader.ImageLoader;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.share.SelectPatternFragmentActivity;
import com.fenleno.taptapcomic.user.data.DataUserLike;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class WallComicBookActivity extends TapTapComicBaseActivity {

	/**
	 * Bundle keys for the list position and filter written in onSaveInstanceState and read back in
	 * onCreate.
	 */
	static String SAVED_STATE_LIST_NUM = "LIST_NUM";
	static String SAVED_STATE_FILTER = "FILTER";

	private LinearLayout lnlShare;
	private LinearLayout lnlLike;
	private LinearLayout lnlRemix;
	private ImageView imvBack;
	private ImageView imvLike;
	private ImageView imvRemix;
	private TextView txvLikeCount;
	
	private Context m_ctxContext;
	private TextView m_edvComicBookName;
	private String fristRun;
	private ListView m_lsvList;
	private List<DataComicCell> m_lstShowContactData;
	private EfficientAdapter m_efaEfficientAdapter;
	private int mCurrentLongClickedPosition;
	/**
	 * Filter codes matched against the item passed to onPressMainTitleBar; the starting filter is
	 * FILTER_IM.
	 */
	private final int FILTER_ALL = 0;
	private final int FILTER_MISS_CALL = 1;
	private final int FILTER_MISS_SMS = 2;
	private final int FILTER_IM = 3;
	/**
	 * Number of one-second ticks HideActionItems waits before hiding its action row.
	 */
	private final int HIDE_ACTIONITEMS_COUNT = 5;
	/**
	 * Row to select after loading; restored from saved state and used only when it falls inside
	 * the cell list.
	 */
	private int intListNum = 0;
	private int m_iCurrentFilter = FILTER_IM;
	private Handler mHandler = new Handler();
	private MediaPlayer mMediaPlayer = null;
	private Handler m_handler = new Handler();
	private DataComicBook m_DataComicBook = null;
	private LoadListContent thLoadContent;
	private ProgressBar mProgressBarWidget43;
	
	/**
	 * The listener lives in a static field, so a value set through setCompleteListener is shared
	 * by every instance of this activity and stays set until replaced.
	 */
	public static ImageLoadCompleteListener getCompleteListener() {
		return m_imlclImageLoadCompleteListener;
	}

	public void setCompleteListener(
			ImageLoadCompleteListener completeListener) {
		m_imlclImageLoadCompleteListener = completeListener;
	}

	private static ImageLoadCompleteListener m_imlclImageLoadCompleteListener = null;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// =============
		// Init Variable
		// =============
		m_ctxContext = getApplicationContext();
		if (savedInstanceState != null) {
			// Restored here so loadBookData, run later from onStart, already sees the saved
			// position.
			intListNum = (int) savedInstanceState.getInt(SAVED_STATE_LIST_NUM);
			m_iCurrentFilter = (int) savedInstanceState
					.getInt(SAVED_STATE_FILTER);
		}

		setContentView(R.layout.activity_wallcomic_wallcomicbook);
		imvBack = (ImageView) findViewById(R.id.imvBack);
		imvBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		imvRemix = (ImageView) findViewById(R.id.imvRemix);

		lnlRemix = (LinearLayout) findViewById(R.id.lnlRemix);
		lnlRemix.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		lnlShare = (LinearLayout) findViewById(R.id.lnlShare);
		lnlShare.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The book is read when the tap happens, not when the listener is made;
				// m_DataComicBook is assigned in loadBookData from onStart.
				startActivity(new Intent(WallComicBookActivity.this,
						SelectPatternFragmentActivity.class).setFlags(
						Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
						"strbookid", m_DataComicBook.getBookId()));
			}
		});

		m_edvComicBookName = (TextView) findViewById(R.id.comicbook_title);
		
		mProgressBarWidget43 = (ProgressBar) findViewById(R.id.ProgressBarWidget43);
		fristRun = Prefs.getPreference(this, "IS_MY_COMIC_MAIN_FIRSTRUN");
		fristRun = "No";
		m_lsvList = (ListView) findViewById(R.id.list);
		// Single choice mode with non-focusable items lets row taps go to the list rather than to
		// child views.
		m_lsvList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		m_lsvList.setSmoothScrollbarEnabled(true);
		m_lsvList.setDrawSelectorOnTop(false);
		m_lsvList.setItemsCanFocus(false);
	}
	
	/**
	 * Runs on the UI thread from onStart and blocks until MyComicDataAdapter returns the book.
	 * TextUtils.isEmpty is true for both a missing extra and an empty string, and either case
	 * yields a default book. ArrayAdapter keeps the cell list by reference, so later changes to
	 * m_lstShowContactData appear in the adapter.
	 */
	private void loadBookData(){
		mProgressBarWidget43.setVisibility(View.VISIBLE);
		
		MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
				.getInstance(this.getApplicationContext());
		
		String bookId = this.getIntent().getStringExtra("strbookid");

		if (TextUtils.isEmpty(bookId)) {
			m_DataComicBook = ComicBookUtils.createDefaultComicBook(this);
		} else {
			m_DataComicBook = myComicDataAdapter.loadWallDataComicBook(bookId);
		}
		
		m_lstShowContactData = m_DataComicBook.getArrayListCells();
		m_efaEfficientAdapter = new EfficientAdapter(m_ctxContext, m_lstShowContactData, this);
		m_lsvList.setAdapter(m_efaEfficientAdapter);
		mProgressBarWidget43.setVisibility(View.GONE);
		// Clearing thLoadContent lets the next startLoadContent launch a new loader thread.
		thLoadContent = null;
		if (m_efaEfficientAdapter != null)
			m_efaEfficientAdapter.notifyDataSetChanged();
		if (m_isWaitingUpdate) {

		}

		m_edvComicBookName.setText(m_DataComicBook.getComicName());
		m_lsvList.requestFocus();

		// Example: with 10 cells a saved index of 12 is ignored, while 3 selects the fourth cell;
		// an empty list skips selection entirely.
		if (m_lstShowContactData.size() > 0
				&& intListNum < m_lstShowContactData.size())
			m_lsvList.setSelection(intListNum);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate reloads the book each time a stopped activity is
		// restarted.
		loadBookData();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cleanup runs before super.onDestroy while the adapter and list are still reachable, and
		// the adapter is detached from the list last.
		if (m_efaEfficientAdapter != null) {
			m_efaEfficientAdapter.imageLoader.clearCache();
			m_efaEfficientAdapter.notifyDataSetChanged();
		}
		
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		m_lsvList.setAdapter(null);
		super.onDestroy();

	}

	private void revertLikeToLastState(boolean isLike, DataUserLike dataUserLike) {
	}

	/**
	 * ArrayAdapter over the book's cells that reports stable ids taken from each cell's getId. Its
	 * ImageLoader is handed this adapter and the activity through setNotifyAdapter.
	 */
	private class EfficientAdapter extends ArrayAdapter<DataComicCell> {
		private LayoutInflater m_lyiInflater;
		public ImageLoader imageLoader;
		/**
		 * Action rows bound for non-title cells, at most one entry per layout object, matched by
		 * the position stored in each tag.
		 */
		private List<LinearLayout> m_lstActionItems = new ArrayList<LinearLayout>();

		public EfficientAdapter(Context context,
				List<DataComicCell> items, WallComicBookActivity wcbActivity) {
			super(context, 0, items);
			m_lyiInflater = LayoutInflater.from(context);
			imageLoader = new ImageLoader(WallComicBookActivity.this
					.getApplicationContext());
			imageLoader.setNotifyAdapter(this, WallComicBookActivity.this);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			return getItem(position).getId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final DataComicCell clsItem = getItem(position);

			ViewHolder vwhHolder;
			if (convertView == null) {
				convertView = m_lyiInflater
						.inflate(
								R.layout.list_itemform_mycomic_mycomicbookedit,
								null);

				vwhHolder = new ViewHolder();
				vwhHolder.frlContainer = (FrameLayout) convertView
						.findViewById(R.id.frlContainer);
				vwhHolder.lnlComicBook = (LinearLayout) convertView
						.findViewById(R.id.lnlComicBook);
				vwhHolder.lnlActionItems = (LinearLayout) convertView
						.findViewById(R.id.lnlActionItems);
				vwhHolder.imvEdit = (ImageView) convertView
						.findViewById(R.id.imvEdit);
				vwhHolder.imvDelete = (ImageView) convertView
						.findViewById(R.id.imvDelete);
				vwhHolder.imvSort = (ImageView) convertView
						.findViewById(R.id.imvSort);

				convertView.setFocusable(false);
				convertView.setTag(vwhHolder);
			} else {
				vwhHolder = (ViewHolder) convertView.getTag();
			}

			// Cells whose id is "TITLE" have both the comic body and the action row hidden; every
			// other cell is drawn into frlContainer. getCellId must not return null.
			if (!clsItem.getCellId().equals("TITLE")) {
				vwhHolder.lnlComicBook.setVisibility(View.VISIBLE);

				vwhHolder.imvEdit.setTag(position);
				vwhHolder.imvDelete.setTag(position);
				vwhHolder.imvDelete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					}
				});

				// The comic body's tag points at its action row and the action row's tag holds the
				// position, so either view leads back to the row.
				vwhHolder.lnlComicBook.setTag(vwhHolder.lnlActionItems);
				vwhHolder.lnlActionItems.setTag(position);

				boolean isFound = false;
				// Example: a row first bound at position 0 and recycled for position 8 now carries
				// tag 8, so the scan finds that same layout and it is not added twice.
				for (LinearLayout lnlLayout : m_lstActionItems) {
					// Each layout in the list was tagged with an Integer position before being
					// added, so this cast holds.
					int tag = (Integer) lnlLayout.getTag();
					if (tag == position) {
						isFound = true;
						break;
					}
				}
				if (!isFound)
					m_lstActionItems.add(vwhHolder.lnlActionItems);

				ComicBookUtils.generateComicCell(WallComicBookActivity.this,
						clsItem, vwhHolder.frlContainer, true);

			} else {
				vwhHolder.lnlComicBook.setVisibility(View.GONE);
				vwhHolder.lnlActionItems.setVisibility(View.GONE);
			}

			return convertView;
		}

		/**
		 * Counts HIDE_ACTIONITEMS_COUNT one-second sleeps, then hides the current action row on
		 * the UI thread and clears thHideActionItems. resetCount sets the counter back to zero and
		 * retargets the row, which restarts the countdown.
		 */
		class HideActionItems extends Thread {
			int mCount = 0;
			LinearLayout lnlActionItems;

			public HideActionItems(LinearLayout lnlActionItems) {
				this.lnlActionItems = lnlActionItems;
			}

			public void resetCount(LinearLayout lnlActionItems) {
				this.lnlActionItems = lnlActionItems;
				mCount = 0;
			}

			public void run() {
				System.out.println("Start HideActionItems");
				while (mCount < HIDE_ACTIONITEMS_COUNT) {
					mCount++;
					try {
						sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						lnlActionItems.setVisibility(View.GONE);
					}
				});
				thHideActionItems = null;
			}
		}

		private HideActionItems thHideActionItems;

		class ViewHolder {
			FrameLayout frlContainer;
			LinearLayout lnlComicBook;
			TextView txvBookName;
			LinearLayout lnlActionItems;
			ImageView imvEdit;
			ImageView imvDelete;
			ImageView imvSort;

		}
	}

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(SAVED_STATE_LIST_NUM, intListNum);
		outState.putInt(SAVED_STATE_FILTER, m_iCurrentFilter);
	}

	/**
	 * item is compared with equals against int constants that autobox to Integer, so only an
	 * Integer 1, 2 or 3 picks a specific filter, and anything else, such as a Long or a String,
	 * falls through to FILTER_ALL; item must not be null. Example: passing 2 while the filter is
	 * already FILTER_MISS_SMS sets isSame and skips the reload.
	 */
	public void onPressMainTitleBar(Object item) {
		boolean isSame = false;
		if (item.equals(FILTER_MISS_CALL)) {
			if (m_iCurrentFilter == FILTER_MISS_CALL)
				isSame = true;
			m_iCurrentFilter = FILTER_MISS_CALL;

		} else if (item.equals(FILTER_MISS_SMS)) {
			if (m_iCurrentFilter == FILTER_MISS_SMS)
				isSame = true;
			m_iCurrentFilter = FILTER_MISS_SMS;
		} else if (item.equals(FILTER_IM)) {
			if (m_iCurrentFilter == FILTER_IM)
				isSame = true;
			m_iCurrentFilter = FILTER_IM;
		} else {
			if (m_iCurrentFilter == FILTER_ALL)
				isSame = true;
			m_iCurrentFilter = FILTER_ALL;
		}

		if (!isSame) {
			mProgressBarWidget43.setVisibility(View.VISIBLE);
			// Posting puts the reload on the UI thread's queue instead of running it inside the
			// caller.
			mHandler.post(startLoadContent);
		}
	}

	

	/**
	 * Marks the like icon selected when a like record exists for this book and shows the total
	 * like count loaded for it.
	 */
	private void updateLikeState() {
		MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
				.getInstance(this.getApplicationContext());

		imvLike.setSelected(false);

		DataUserLike dataUserLike = myComicDataAdapter
				.getDataUserLikeOfThisBook(m_DataComicBook.getBookId());
		if (dataUserLike != null) {
			imvLike.setSelected(true);
		}

		int iLikeAmount = myComicDataAdapter.loadAmountOfWallBookUserLikes(m_DataComicBook.getBookId());

		txvLikeCount.setText("" + iLikeAmount);
	}

	Runnable rList = new Runnable() {
		public void run() {
			m_lsvList.setAdapter(m_efaEfficientAdapter);

		}
	};
	boolean m_isWaitingUpdate = false;

	class LoadListContent extends Thread {
		int filter;

		public LoadListContent(int filter) {
			this.filter = filter;
		}

		/**
		 * The thread does no list work itself; it posts one task, and that task reads the book's
		 * cells again, builds a new adapter and attaches it, all on the UI thread.
		 */
		public void run() {
			System.out.println("Start loadListContent");
			WallComicBookActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (m_lstShowContactData != null)
						m_lstShowContactData.clear();
					MyComicDataAdapter.getInstance(getApplicationContext());
					m_lstShowContactData = m_DataComicBook.getArrayListCells();
					m_efaEfficientAdapter = new EfficientAdapter(m_ctxContext,
							m_lstShowContactData, WallComicBookActivity.this);
					System.out.println("Start loadListContent update screen");
					mProgressBarWidget43.setVisibility(View.VISIBLE);
					m_lsvList.setAdapter(m_efaEfficientAdapter);
					mProgressBarWidget43.setVisibility(View.GONE);
					// Cleared on the UI thread, the same thread that checks it in
					// startLoadContent, so the next request can start a fresh load.
					thLoadContent = null;
					if (m_efaEfficientAdapter != null)
						m_efaEfficientAdapter.notifyDataSetChanged();
					if (m_isWaitingUpdate) {

					}

				}
			});
		}

	}

	/**
	 * Runs on the UI thread through mHandler and starts a loader only when none is pending;
	 * otherwise it only sets m_isWaitingUpdate.
	 */
	Runnable startLoadContent = new Runnable() {
		public void run() {
			if (thLoadContent == null) {
				m_isWaitingUpdate = false;
				thLoadContent = new LoadListContent(m_iCurrentFilter);
				thLoadContent.start();
			}

			else {
				// wait till thread finish to call update
				m_isWaitingUpdate = true;
			}

		}
	};

	/**
	 * Callback type kept in the static listener field and exposed through getCompleteListener.
	 */
	public interface ImageLoadCompleteListener {
		public void onLoadComplete(int type, int position, int viewtype);
	}
}
