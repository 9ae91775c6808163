/*
 * Shows the user's comic books from the local store as a list sorted newest first, and asks the
 * Parse cloud for older books once scrolling reaches the end of the local ones. loadBookData
 * refills the shared list m_lstShowContactData through MyComicDataAdapter, sorts it and binds or
 * refreshes the EfficientAdapter; it runs when the view is created, on ParseUtils update callbacks
 * and when more local books remain at the bottom. onScroll records the visible range in static
 * indexes that pageImgLoad and reloadFirstComicCell consume to draw each visible book's first
 * cell. Cloud queries run on worker threads, and their callbacks post view changes back to the UI
 * thread.
 */
package com.fenleno.taptapcomic.mycomic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.imageloader.ImageLoader;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TestMyComicBookListActivity extends Fragment implements AdapterView.OnItemClickListener, ParseUtils.ParseUtilsUpdateMyComicBookListener, AbsListView.OnScrollListener {

	static String SAVED_STATE_LIST_NUM = "LIST_NUM";
	static String SAVED_STATE_FILTER = "FILTER";

	private ListView m_lsvList;
	private EfficientAdapter m_efaEfficientAdapter;
	private int mCurrentLongClickedPosition;

	private MediaPlayer mMediaPlayer = null;

	/**
	 * Backing list of EfficientAdapter; onItemClick and pageImgLoad index it by row position, so
	 * it must stay in the same order the adapter shows.
	 */
	private List<DataComicBook> m_lstShowContactData;

	private int m_iCurrentSelectionPosition = 0;
	/**
	 * Count of books shown as of the last loadBookData call; it is recomputed from the list size
	 * at the start of each load.
	 */
	private int m_iCurrentDataLoad = 20;
	/**
	 * Step added to m_iCurrentDataLoad when the bottom is reached and more local books exist.
	 */
	private int m_iDataToLoad = 20;
	/**
	 * Latch so one arrival at the bottom triggers one load; it resets when scrolling starts again
	 * or the last row leaves view.
	 */
	private boolean m_isOnListButtom = false;

	private Context m_ctxContext;
	private View m_view;
	boolean mIsActivityDestroyed = false;

	// 進度捲
	private ProgressBar mProgressBarWidget43;

	private String fristRun;

	/**
	 * Set once an older-books query returns nothing; after that, reaching the bottom only shows a
	 * toast instead of querying again.
	 */
	boolean mIsCloudLatest = false;
	/**
	 * Set when a load adds exactly one book; onStart then scrolls to the top.
	 */
	boolean mIsMoveToTop = false;

	private int oldFirstVisibleItem;
	private int oldTop;

	private Handler m_handler = new Handler();

	private TextView noData_tv;

	private int STATE_SCROLL_UP = 0;
	private int STATE_SCROLL_DOWN = 1;
	private int m_iCurrentScrollState = STATE_SCROLL_DOWN;

	public interface ImageLoadCompleteListener {
		void onLoadComplete(int pos, int width, int height);
	}

	/**
	 * Static, so a setter call on any instance replaces the listener seen by all of them.
	 */
	private static ImageLoadCompleteListener m_imlclImageLoadCompleteListener;

	public static ImageLoadCompleteListener getCompleteListener() {
		return m_imlclImageLoadCompleteListener;
	}

	public void setCompleteListener(ImageLoadCompleteListener listener) {
		m_imlclImageLoadCompleteListener = listener;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		m_view = inflater.inflate(R.layout.activity_mycomic_mycomicbooklist, container, false);
		m_ctxContext = getActivity().getApplicationContext();
		mProgressBarWidget43 = (ProgressBar) m_view.findViewById(R.id.ProgressBarWidget43);

		fristRun = Prefs.getPreference(getActivity().getApplicationContext(), "IS_MY_COMIC_MAIN_FIRSTRUN");
		fristRun = "No";
		noData_tv = (TextView) m_view.findViewById(R.id.noData_tv);

		m_lsvList = (ListView) m_view.findViewById(R.id.list);

		m_lsvList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

		m_lsvList.setSmoothScrollbarEnabled(true);

		m_lsvList.setDrawSelectorOnTop(false);
		m_lsvList.setItemsCanFocus(false);
		m_lsvList.setOnItemClickListener(this);

		mIsActivityDestroyed = false;

		loadBookData();
		// Removing before adding keeps repeated onCreateView calls from stacking registrations of
		// this fragment.
		ParseUtils.removeParseUtilsUpdateMyComicBookListener(this);
		ParseUtils.addParseUtilsUpdateMyComicBookListener(this);

		return m_view;
	}

	@Override
	public void onStart() {
		super.onStart();

		if (mIsMoveToTop) {
			m_lsvList.setSelection(0);
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters first so no update callback reaches a fragment whose views are being torn
		// down; mIsActivityDestroyed stops a pending rnbLoadRestLsvList from reloading.
		ParseUtils.removeParseUtilsUpdateMyComicBookListener(this);
		mIsActivityDestroyed = true;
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

	@Override
	public void onStop() {
		super.onStop();
		m_lsvList.clearFocus();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Removing first leaves at most one pending redraw of the first cells, 500 ms after
		// resume.
		m_handler.removeCallbacks(reloadFirstComicCell);
		m_handler.postDelayed(reloadFirstComicCell, 500);
	}

	private void loadBookData() {

		mIsMoveToTop = false;
		mProgressBarWidget43.setVisibility(View.VISIBLE);

			MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getActivity()
				.getApplicationContext());

			if (m_lstShowContactData == null) {
			m_lstShowContactData = new ArrayList<DataComicBook>();
			}

			// Size before the refill; e.g. 10 here and 11 after updateMyComicBooks sets
			// mIsMoveToTop and forces a new adapter.
			m_iCurrentDataLoad = m_lstShowContactData.size();
		// 將Local database 資料給List

		myComicDataAdapter.updateMyComicBooks(m_lstShowContactData);

		// 剛好多一本時，回到最上方
		if (m_lstShowContactData.size() == m_iCurrentDataLoad + 1) {
			mIsMoveToTop = true;
		}

		m_iCurrentDataLoad = m_lstShowContactData.size();

			if (m_iCurrentDataLoad == 0) {

			// An empty list is swapped for a fresh one, and the size check below then rebuilds the
			// adapter around it.
			m_lstShowContactData = new ArrayList<DataComicBook>();
			}

		// 排列時間順序 (新的在前)
		Collections.sort(m_lstShowContactData, new Comparator<DataComicBook>() {
			@Override
			public int compare(DataComicBook lhs, DataComicBook rhs) {
				// Descending by create date: a book dated 200 sorts before one dated 100; equal
				// dates compare as 0.
				return rhs.getCreateDate() > lhs.getCreateDate() ? 1
					: (rhs.getCreateDate() < lhs.getCreateDate() ? -1 : 0);
			}
		});

		// The adapter is rebuilt on first load, when the list is empty (it was just replaced by a
		// new ArrayList), when one book was added, or when the ListView has no adapter yet. Otherwise
		// the existing adapter already wraps m_lstShowContactData, so notifyDataSetChanged is enough.
		if (m_efaEfficientAdapter == null || m_lsvList.getAdapter() == null || m_lstShowContactData.size() <= 0 || mIsMoveToTop) {
			// 設定ListView的adapter
			m_efaEfficientAdapter = new EfficientAdapter(m_ctxContext, m_lstShowContactData, TestMyComicBookListActivity.this);
			m_lsvList.setAdapter(m_efaEfficientAdapter);
			m_lsvList.setOnScrollListener(this);
		}

		if (m_efaEfficientAdapter != null) {
			m_efaEfficientAdapter.notifyDataSetChanged();
		}

		mProgressBarWidget43.setVisibility(View.GONE);

		if (m_lstShowContactData.size() <= 0) {
			noData_tv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Clears cached images and refreshes the rows, then reloads from the local store unless the
	 * host activity is finishing or this fragment was destroyed.
	 */
	public Runnable rnbLoadRestLsvList = new Runnable() {
		public void run() {
			if (m_efaEfficientAdapter != null) {
				m_efaEfficientAdapter.imageLoader.clearCache();
				m_efaEfficientAdapter.notifyDataSetChanged();
			}

			if (!getActivity().isFinishing()) {
				if (!mIsActivityDestroyed) {
					loadBookData();
				}
			}
		}
	};

	/**
	 * Array adapter over m_lstShowContactData that builds each row's title and date; first-cell
	 * images are drawn later by pageImgLoad.
	 */
	private class EfficientAdapter extends ArrayAdapter<DataComicBook> {

		private LayoutInflater m_lyiInflater; // 設定畫面
		public ImageLoader imageLoader;

		public EfficientAdapter(Context context, List<DataComicBook> objects, TestMyComicBookListActivity c_1000_ChatRoomListActivity) {
			super(context, 0, objects);
			m_lyiInflater = LayoutInflater.from(context);
			// Each adapter owns its own ImageLoader, told to notify this adapter, so onDestroy and
			// rnbLoadRestLsvList clear the cache through it.
			imageLoader = new ImageLoader(getActivity().getApplicationContext());
			imageLoader.setNotifyAdapter(this, getActivity());
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			// Out-of-range positions are clamped: with 5 items, position 5 reads item 4, and a
			// negative position reads item 0.
			if (position >= getCount()) {
				position = position - 1;
			}
			return getItem(position >= 0 ? position : 0).getId();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vwhHolder;

			DataComicBook clsItem = getItem(position); // 取得該項參數

			// A fresh row is inflated on every call and convertView is ignored, so no holder is
			// reused from the tag.
			View view = m_lyiInflater.inflate(R.layout.list_itemform_mycomic_mycomicbooklist, null);

			vwhHolder = new ViewHolder();

			vwhHolder.frlContainer = (FrameLayout) view.findViewById(R.id.frlContainer);
			vwhHolder.lnlComicBook = (LinearLayout) view.findViewById(R.id.lnlComicBook);
			vwhHolder.txvTitle = (TextView) view.findViewById(R.id.txvTitle);
			vwhHolder.txvDate = (TextView) view.findViewById(R.id.txvDate);
			view.setFocusable(false);

			// 把holder存進Tag裡等會再取出來
			view.setTag(vwhHolder);

			String strName = clsItem.getComicName(); // 取得漫畫名稱
			String strTime = Utils.TimeToString(getActivity(), 4,
				clsItem.getCreateDate());
			// 以位置作為容器的Tag，供之後載入第一格圖片時尋找
			vwhHolder.frlContainer.setTag(position);
			vwhHolder.txvTitle.setText(strName);
			vwhHolder.txvDate.setText(strTime);

			return view;
		}

		class ViewHolder {
			FrameLayout frlContainer;
			LinearLayout lnlComicBook;

			TextView txvTitle;
			TextView txvDate;

		}
	}

	/**
	 * Visible row range from the last onScroll; pageImgLoad and reloadFirstComicCell advance
	 * m_startIndex up to m_endIndex, so a second pass draws nothing until onScroll sets the range
	 * again.
	 */
	private static int m_startIndex, m_endIndex;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
		mTotalItemCount = totalItemCount;

		// Row 0 is never recorded as the current position.
		if (firstVisibleItem != 0) {
			m_iCurrentSelectionPosition = firstVisibleItem;
		}

		// 記錄可視範圍，靜止時載入該範圍的圖片
		m_startIndex = firstVisibleItem;
		if (m_startIndex < 0) {
			m_startIndex = 0;
		}

		// End is exclusive and clamped: first 8, visible 5, total 10 gives 13, cut to 10.
		m_endIndex = firstVisibleItem + visibleItemCount;
		if (m_endIndex >= totalItemCount) {
			m_endIndex = totalItemCount;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// 如果 scrollState 為靜止
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			// 將可視區域的物件大圖顯示
			pageImgLoad();

			m_lsvList.getChildAt(0).getTop();

			int lastIndex = m_lsvList.getChildCount() - 1;

			// Bottom edge of the last visible row, compared with the list height to tell whether
			// the rows leave empty space below.
			int lastY = m_lsvList.getChildAt(lastIndex).getBottom();

			int height = m_lsvList.getHeight();

			// True when the last row is in view, e.g. first 15 plus 5 visible equals 20 in total.
			if (mFirstVisibleItem + mVisibleItemCount == mTotalItemCount) {

				if (mTotalItemCount > 0) {

					if (!m_isOnListButtom) {
						m_isOnListButtom = true;

						boolean isReadAll = true;
						MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
							.getInstance(getActivity().getApplicationContext());

						// More books in the local store than shown means the next page comes from
						// the local store, not the cloud.
						if (myComicDataAdapter.loadMyComicBooks().size() > m_lstShowContactData.size()) {
							isReadAll = false;
						}
						// 如果拉到最下面
						if (!isReadAll) {
							m_iCurrentSelectionPosition = m_iCurrentDataLoad;
							m_iCurrentDataLoad += m_iDataToLoad;
							// Posted so the reload runs after this scroll callback returns.
							m_lsvList.post(rnbLoadRestLsvList);
						} else {

							// Cloud queries need a current Parse user and a registration reported
							// by ParseUtils.
							if (ParseUser.getCurrentUser() != null) {

								if (ParseUtils.getIsRegistered()) {
									// 執行 Parse
									if (!mIsCloudLatest) {

										// The null check keeps a second query thread from starting
										// while one is held in thUpdateOlderBookData.
										if (thUpdateOlderBookData == null) {
											thUpdateOlderBookData = new UpdateOlderBookData();
											thUpdateOlderBookData.start();
										}

									} else {
										// 如果有多餘空格
										if (m_lsvList.getLastVisiblePosition() == m_lsvList.getAdapter().getCount() - 1
											&& lastY <= height) {
											Toast.makeText(getActivity().getApplicationContext(),
												getString(R.string.tos_no_older_data), Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
					}
				}

			} else {
				m_isOnListButtom = false;
			}
		} else {
			m_isOnListButtom = false;
		}

	}

	/**
	 * Last values from onScroll, read by onScrollStateChanged for bottom detection.
	 */
	private int mFirstVisibleItem = 0;
	private int mVisibleItemCount = 0;
	private int mTotalItemCount = 0;

	private UpdateOlderBookData thUpdateOlderBookData;

	@Override
	public void onMyComicBooksUpdated(boolean isUpdateAll) {

		// loadBookData touches views, so it is posted to the UI thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				loadBookData();
			}
		});

	}

	@Override
	public void onMyComicBookUpdated(String bookId) {

	}

	@Override
	public void notifyMyComicBookDataUpdated(String bookId) {
		// Only the rows are redrawn; the list contents and order stay as they are.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				m_efaEfficientAdapter.notifyDataSetChanged();
			}
		});

	}

	private void pageImgLoad() {
		// For each visible row whose container carries the row position as its tag, draws the
		// book's first cell into that container; rows not found in the view hierarchy are skipped.
		while (m_startIndex < m_endIndex) {
			FrameLayout frl = (FrameLayout) m_lsvList.findViewWithTag(m_startIndex);
			if (frl != null) {
				DataComicCell dccFirstCell = m_lstShowContactData.get(m_startIndex).getCellByOrder(0);
				ComicBookUtils.generateComicCell(getActivity(), dccFirstCell, frl, true);
			}
			m_startIndex = m_startIndex + 1;
		}
	}

	private Runnable reloadFirstComicCell = new Runnable() {

		@Override
		public void run() {
			// Same pass as pageImgLoad, run from onResume so visible rows get their first cells
			// without a scroll.
			while (m_startIndex < m_endIndex) {
				FrameLayout frl = (FrameLayout) m_lsvList.findViewWithTag(m_startIndex);
				if (frl != null) {
					DataComicCell dccFirstCell = m_lstShowContactData.get(m_startIndex).getCellByOrder(0);
					ComicBookUtils.generateComicCell(getActivity(), dccFirstCell, frl, true);
				}
				m_startIndex = m_startIndex + 1;
			}
		}
	};

	class UpdateOlderBookData extends Thread {

		public UpdateOlderBookData() {

		}

		public void run() {
			// After the newest-first sort the last element is the oldest shown book, so its create
			// date bounds the query; the list is not empty because the caller needs a nonzero item
			// count.
			ParseUtils.getCloudOlderMyComicBooks(
				m_lstShowContactData.get(m_lstShowContactData.size() - 1).getCreateDate(),
				new TestMyComicBookFindCallback(true));

			// Cleared right after the query call so a later bottom hit can start another thread.
			thUpdateOlderBookData = null;

			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBarWidget43.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			mCurrentLongClickedPosition = position;
		// Row positions match list indexes because the adapter wraps this same list.
		DataComicBook data = m_lstShowContactData.get(mCurrentLongClickedPosition);
			Intent intent = new Intent(getActivity(), MyComicBookActivity.class);
			// Opens the book screen for the tapped book, passing its id under the key strbookid.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("strbookid", data.getBookId());
			intent.putExtras(bundle);

			startActivity(intent);

			m_lsvList.clearFocus();
	}

	/**
	 * Handles a cloud query result; mIsOlder marks queries for books older than those shown.
	 */
	class TestMyComicBookFindCallback implements FindCallback<ParseObject> {

		boolean isGot;

		boolean mIsOlder = false;

		public TestMyComicBookFindCallback(boolean isOlder) {
			mIsOlder = isOlder;
		}

		@Override
		public void done(List<ParseObject> listMyComicBooks, ParseException e) {

			final Activity activity = getActivity();
			// The fragment may be detached by the time the result arrives; nothing is shown then.
			if (activity == null) {
				return;
			}

			if (e == null) {
				isGot = true;

				if (listMyComicBooks.size() <= 0) {
					// An empty answer to an older-books query means the cloud has nothing older,
					// so later bottom hits stop querying.
					if (mIsOlder) {
						mIsCloudLatest = true;
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(activity, activity.getString(R.string.tos_no_older_data),
									Toast.LENGTH_SHORT).show();
							}
						});

					}

				} else {

					// Results are stored on another thread; isUpdateAll is true only for queries
					// that are not for older books.
					new UpdateMyComicBookFindCallback(listMyComicBooks, mIsOlder ? false : true).start();
				}

			} else {
				isGot = false;
				Toast.makeText(activity, activity.getString(R.string.tos_NetworkOrServerError), Toast.LENGTH_SHORT).show();
			}

			// The progress bar shown by UpdateOlderBookData is hidden on every path except a
			// detached fragment.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mProgressBarWidget43.setVisibility(View.GONE);
				}
			});

		}
	}

	class UpdateMyComicBookFindCallback extends Thread {

		List<ParseObject> mList;
		boolean mIsUpdateAll;

		public UpdateMyComicBookFindCallback(List<ParseObject> list, boolean isUpdateAll) {
			mList = list;
			mIsUpdateAll = isUpdateAll;
		}

		public void run() {
			// Hands the fetched cloud objects and the update-all flag to ParseUtils on this worker
			// thread.
			ParseUtils.retriveMyComicBookFromCloud(getActivity().getApplicationContext(), mList, mIsUpdateAll);
		}
	}

}
