/*
 * Edits one comic book as a vertical list of cells: it adds, deletes and opens cells for editing,
 * renames the book, and hands it on for saving or upload. Each time the activity resumes,
 * loadBookData gets the book, either from MyComicDataAdapter by the "strbookid" extra or as a new
 * default book. It then mirrors the book's cells into m_lstShowContactData, the same list object
 * that backs EfficientAdapter. onScroll records which rows are visible, and pageImgLoad draws
 * those rows once scrolling stops or 500 ms after a load. Every add or delete changes the
 * DataComicBook first and then calls loadBookData again, so the book is the source of truth and
 * the list is rebuilt from it.
 */
package com.fenleno.taptapcomic.mycomic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.imageloader.ImageLoader;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.upload.SelectUploadPatternFragmentActivity;
import com.fenleno.taptapcomic.upload.UploadImageProcess;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyComicBookActivity extends TapTapComicBaseActivity
        implements
        AbsListView.OnScrollListener {

    /**
     * Records the visible rows as the half-open range [m_startIndex, m_endIndex) for pageImgLoad
     * to draw, clamped to the list size; e.g. firstVisibleItem 3, visibleItemCount 4 and
     * totalItemCount 5 give the range 3..5, not 3..7.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // 目前畫面篩選出第一個index
        this.m_startIndex = firstVisibleItem;
        if (m_startIndex < 0) {
            m_startIndex = 0;
        }

        // 一頁顯示幾個
        this.m_endIndex = firstVisibleItem + visibleItemCount;
        if (m_endIndex >= totalItemCount) {
            m_endIndex = totalItemCount;
        }
    }

    /**
     * Callback carrying a row range and a load count; this class only stores it in a static field
     * through the setter and getter below.
     */
    public interface ImageLoadCompleteListener {
        /**
         * 相簿中是否進行載入完成
         * 
         * @param iStartIndex 從哪開始
         * @param iEndIndex 到哪裡結束
         */
        public void onLoadComplete(int iStartIndex, int iEndIndex, int iLoadSumNumber);
    }

    /**
     * Drawing runs only when the list comes to rest, so rows passed during a fling are not drawn
     * until scrolling stops.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) { // 當下畫面停止滾動
            pageImgLoad();
        }
    }

    // Draws the visible cells; advances m_startIndex up to m_endIndex
    private void pageImgLoad() {
        // The loop uses up the range: afterwards m_startIndex equals m_endIndex, so a second call
        // draws nothing until onScroll records a new range.
        while (m_startIndex < m_endIndex) {
            // Rows are found by their Integer position tag, which getView sets on frlContainer;
            // findViewWithTag compares with equals, so the boxed index matches. "TITLE" rows carry
            // no such tag and are skipped.
            FrameLayout convertView = (FrameLayout) m_lsvList.findViewWithTag(Integer.valueOf(m_startIndex)); // 抓到目前圖片所在的cell
            if (convertView != null) {
                DataComicCell dccFirstCell = (DataComicCell) m_lstShowContactData.get(m_startIndex);
                ComicBookUtils.generateComicCell(this, dccFirstCell, convertView, true);
            }
            m_startIndex++;
        }
    }

    /**
     * The field is static, so the getter needs no activity reference, and the instance setter
     * overwrites the value for every instance of this activity.
     */
    public static ImageLoadCompleteListener getCompleteListener() {
        return m_imlclImageLoadCompleteListener;
    }

    public void setCompleteListener(ImageLoadCompleteListener completeListener) {
        this.m_imlclImageLoadCompleteListener = completeListener;
    }

    private Context m_ctxContext;
    private ListView m_lsvList;
    private EfficientAdapter m_efaEfficientAdapter;
    private List<DataComicCell> m_lstShowContactData;
    /**
     * Shown while loadBookData runs and when onPressMainTitleBar picks a different filter;
     * loadBookData hides it again.
     */
    private ProgressBar mProgressBarWidget43;
    private View viewAddCell;

    /**
     * Visible row range written by onScroll and consumed by pageImgLoad; end is exclusive.
     */
    private int m_startIndex;
    private int m_endIndex;
    private static ImageLoadCompleteListener m_imlclImageLoadCompleteListener;

    private final int FILTER_ALL = 0;
    private final int FILTER_MISS_CALL = 1;
    private final int FILTER_MISS_SMS = 2;
    private final int FILTER_IM = 3;
    /**
     * Number of one-second ticks HideActionItems waits before hiding a shown row menu.
     */
    private final int HIDE_ACTIONITEMS_COUNT = 5;

    /**
     * Current filter, saved in onSaveInstanceState and read back in onCreate under
     * SAVED_STATE_FILTER.
     */
    private int m_iCurrentFilter = FILTER_IM;

    static String SAVED_STATE_LIST_NUM = "LIST_NUM";
    static String SAVED_STATE_FILTER = "FILTER";
    private ImageView imvBack, imvDone;
    private EditText m_edvComicBookName;

    private Handler mHandler = new Handler();
    private int mCurrentLongClickedPosition;

    private MediaPlayer mMediaPlayer = null;
    private Handler m_handler = new Handler();
    // 個人相簿
    private DataComicBook m_DataComicBook = null;
    private String fristRun;

    // 排序
    boolean mIsMoveToBottom = false;
    /**
     * Cell count before and after a rebuild in loadBookData; together with mIsMoveToBottom it
     * detects a list that grew by exactly one cell, so the list can jump to the bottom.
     */
    private int m_iCurrentDataLoad = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only wires up views and listeners here; no book is loaded until onResume calls
        // loadBookData, so m_DataComicBook and m_lstShowContactData stay null until then.
        super.onCreate(savedInstanceState);
        this.m_ctxContext = getApplicationContext();

        // The filter is restored before the layout is set; the other state is rebuilt from the
        // book on resume.
        if (savedInstanceState != null) {
            m_iCurrentFilter = savedInstanceState.getInt(SAVED_STATE_FILTER);
        }
        setContentView(R.layout.activity_mycomic_mycomicbook);
        imvBack = (ImageView) findViewById(R.id.imvBack);
        imvBack.setOnClickListener(new View.OnClickListener() {
            // Deletes the editing temp file, stores the typed name on the book and registers the
            // book with MyComicDataAdapter, then saves it one of two ways before closing the
            // screen.
            @Override
            public void onClick(View arg0) {
                /* 刪除編輯暫存檔 */
                delLocalFile("temp.data");
                if (m_DataComicBook != null) {
                    // 先將書名儲存
                    m_DataComicBook.setComicName(m_edvComicBookName.getText().toString());
                    MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
                    myComicDataAdapter.setMyDataComicBook(m_DataComicBook);
                    // A non-empty local file name means the book lives on the device: it is
                    // written out as a map from ComicBookToData, stamped with the current time and
                    // its file name.
                    if (!m_DataComicBook.getLocalFileName().equals("")) {
                        Map<String, Object> bookdata = ComicBookToData(m_DataComicBook);
                        bookdata.put("modified", System.currentTimeMillis());
                        bookdata.put("localfilename", m_DataComicBook.getLocalFileName());
                        ObjectAccess.saveDataComicBookObject(m_ctxContext, bookdata, m_DataComicBook.getLocalFileName());
                    } else {

                        // Books without a local file go to the application controller on a
                        // background thread; finish() below does not wait for that thread.
                        new Thread() {

                            @Override
                            public void run() {
                                ((TapTapComicApplication) getApplication()).controller.updateMyComicBook(
                                        m_DataComicBook,
                                        false);
                            }

                        }.start();

                    }

                }
                finish();
            }
        });

        this.viewAddCell = findViewById(R.id.add_cell);
        this.viewAddCell.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new cell's order is one more than the highest existing order; e.g. orders 0,
                // 1, 2 give iOrder 3, with the order-2 cell as the template. An empty list gives
                // iOrder 0 and no template. Because the comparison is >=, a tie picks the later
                // cell in list order.
                mIsMoveToBottom = false;
                int iOrder = 0;
                DataComicCell lastDataComicCell = null;
                for (DataComicCell dataComicCell : m_lstShowContactData) {
                    int order = dataComicCell.getCellOrder();
                    if (order >= iOrder) {
                        iOrder = order + 1;
                        lastDataComicCell = dataComicCell;
                    }
                }

                // The limit applies to the next order value, not to the count of cells, so gaps in
                // the orders lower how many cells can be added.
                if (iOrder >= ComicBookUtils.DEFAULT_CELL_LIMITS) {
                    Toast.makeText(MyComicBookActivity.this, getString(R.string.tos_cell_limits), Toast.LENGTH_SHORT)
                            .show();
                    return;
                }

                // With no cells left, a default cell at order 0 is built only to serve as the base
                // for the new cell.
                if (lastDataComicCell == null) { // 全刪光了
                    lastDataComicCell = ComicBookUtils.createDefaultComicCell(MyComicBookActivity.this, iOrder, null);
                }

                DataComicCell newDataComicCell = ComicBookUtils.createDefaultComicCell(MyComicBookActivity.this, iOrder, lastDataComicCell);
                m_DataComicBook.addCell(newDataComicCell);

                // The new cell is appended both to the book and to the displayed list;
                // loadBookData below then rebuilds the list from the book anyway.
                m_lstShowContactData.add(newDataComicCell);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        m_efaEfficientAdapter.notifyDataSetChanged();
                    }

                });
                m_lsvList.smoothScrollToPosition(m_lstShowContactData.size() - 1);

                // The typed name must be stored first, because loadBookData writes the book's name
                // back into the EditText and would otherwise discard unsaved typing.
                m_DataComicBook.setComicName(m_edvComicBookName.getText().toString());
                loadBookData();

            }
        });
        imvDone = (ImageView) findViewById(R.id.imvDone);
        imvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Refuses to continue with zero cells. Otherwise it stamps the author id
                // (registered users only), the name, the creation time, privacy 0 and a locale
                // such as "en_US" with its country. It then parks the book in MyComicDataAdapter's
                // temp slot and opens the upload pattern screen with the book id.
                if (m_DataComicBook != null) {
                    JSONArray temp = m_DataComicBook.getCells();
                    if (temp.length() <= 0) {
                        Toast.makeText(MyComicBookActivity.this, getString(R.string.nocomic_nonextstep),
                                Toast.LENGTH_SHORT)
                                .show();
                        return;
                    }
                    if (Utils.isRegist(MyComicBookActivity.this)) {
                        m_DataComicBook.setTmpAuthorId(((TapTapComicApplication) getApplication()).controller.getMyUUID());
                    }

                    m_DataComicBook.setComicName(m_edvComicBookName.getText().toString());
                    m_DataComicBook.setCreateDate(System.currentTimeMillis());
                    m_DataComicBook.setPrivacy(0);
                    String language = java.util.Locale.getDefault().getLanguage();
                    String cCountry = java.util.Locale.getDefault().getCountry();
                    m_DataComicBook.setLanguage(language + "_" + cCountry);
                    m_DataComicBook.setCountry(cCountry);
                    MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
                    myComicDataAdapter.setTempDataComicBook(m_DataComicBook);
                    delLocalFile("temp.data");
                    startActivity(new Intent(MyComicBookActivity.this, SelectUploadPatternFragmentActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("ISATTENDACTIVITY", false)
                            .putExtra("NEWCOMICBOOK", false)
                            .putExtra("strbookid", m_DataComicBook.getBookId()));
                    finish();
                }
            }
        });

        m_edvComicBookName = (EditText) findViewById(R.id.comicbook_title);
        mProgressBarWidget43 = (ProgressBar) findViewById(R.id.ProgressBarWidget43);

        fristRun = Prefs.getPreference(this, "IS_MY_COMIC_MAIN_FIRSTRUN");

        fristRun = "No";
        m_lsvList = (ListView) findViewById(R.id.list);
        m_lsvList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m_lsvList.setSmoothScrollbarEnabled(true);
        m_lsvList.setDrawSelectorOnTop(false);
        m_lsvList.setItemsCanFocus(false);
    }

    /**
     * 載入相簿並更新格子清單
     */
    private void loadBookData() {
        mIsMoveToBottom = false;
        this.mProgressBarWidget43.setVisibility(android.view.View.VISIBLE);
        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());

        // Without a "strbookid" extra, a new default book is created on the first load and kept
        // afterwards. With one, the book comes from MyComicDataAdapter.
        String bookId = getIntent().getStringExtra("strbookid");
        if (TextUtils.isEmpty(bookId)) {
            if (m_DataComicBook == null) {
                m_DataComicBook = ComicBookUtils.createDefaultComicBook(this);
            }
        } else {
            // With a book id, the book is fetched again on every call, replacing the object held
            // in memory; without one, the default book from the first call is kept.
            m_DataComicBook = myComicDataAdapter.loadMyDataComicBook(bookId);
        }

        if (m_lstShowContactData == null) {
            m_lstShowContactData = new ArrayList<DataComicCell>();
        }

        // Example: a list of 4 cells that comes back from updateMyComicCell with 5 sets
        // mIsMoveToBottom; growing by 2, or shrinking, does not.
        m_iCurrentDataLoad = m_lstShowContactData.size();
        updateMyComicCell(m_lstShowContactData);
        if (m_lstShowContactData.size() == m_iCurrentDataLoad + 1) {
            mIsMoveToBottom = true;
        }

        m_iCurrentDataLoad = m_lstShowContactData.size();
        // An empty result swaps in a new list object; the size <= 0 test below then builds an
        // adapter bound to that new object.
        if (m_iCurrentDataLoad == 0) {
            m_lstShowContactData = new ArrayList<DataComicCell>();
        }

        if (m_efaEfficientAdapter == null || m_lstShowContactData.size() <= 0 || mIsMoveToBottom) {
            m_efaEfficientAdapter = new EfficientAdapter(m_ctxContext, m_lstShowContactData, this);
            m_lsvList.setAdapter(m_efaEfficientAdapter);
            m_lsvList.setOnScrollListener(this);
        }
        // Jumps without animation to the newly appended last cell.
        if (mIsMoveToBottom) {
            m_lsvList.setSelection(m_lstShowContactData.size() - 1);
        }

        this.mProgressBarWidget43.setVisibility(android.view.View.GONE);
        if (m_efaEfficientAdapter != null) {
            m_efaEfficientAdapter.notifyDataSetChanged();
        }

        if (m_DataComicBook != null) {
            // Overwrites whatever is in the title field with the book's stored name; callers store
            // the typed name first for this reason.
            m_edvComicBookName.setText(m_DataComicBook.getComicName());
        }

        // pageImgLoad can only draw rows the ListView has already created, and
        // notifyDataSetChanged does not create them at once, so the drawing is posted 500 ms
        // later. It draws the range last recorded by onScroll.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pageImgLoad();
            }

        }, 500);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs before onResume, so this uses the flag from the previous loadBookData, e.g.
        // when returning from the cell editor.
        if (mIsMoveToBottom) {
            m_lsvList.setSelection(m_lstShowContactData.size() - 1);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, getString(R.string.page_edit_comic));

        // Reloads on every resume, so changes made in EditComicCellActivity, which is started with
        // the book id, appear when the user returns.
        loadBookData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getString(R.string.page_edit_comic));
    }

    @Override
    protected void onDestroy() {
        // Frees the adapter's image cache and the media player, and detaches the adapter, before
        // the activity goes away.
        if (this.m_efaEfficientAdapter != null) {
            this.m_efaEfficientAdapter.imageLoader.clearCache();
            this.m_efaEfficientAdapter.notifyDataSetChanged();
        }
        if (this.mMediaPlayer != null) {
            this.mMediaPlayer.release();
            this.mMediaPlayer = null;
        }
        this.m_lsvList.setAdapter(null);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key saves like this: it marks the book as default-local, stores name, privacy 0
        // and locale, puts it in both of MyComicDataAdapter's slots and writes its JSON to a file.
        // super.onKeyDown then handles the key as usual. Unlike the back image, this path does not
        // delete temp.data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (m_DataComicBook != null) {
                m_DataComicBook.mIsDefaultLocal = true;
                m_DataComicBook.setComicName(m_edvComicBookName.getText().toString());
                m_DataComicBook.setPrivacy(0);
                String language = java.util.Locale.getDefault().getLanguage();
                String cCountry = java.util.Locale.getDefault().getCountry();
                m_DataComicBook.setLanguage(language + "_" + cCountry);
                m_DataComicBook.setCountry(cCountry);
                MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
                myComicDataAdapter.setTempDataComicBook(m_DataComicBook);
                myComicDataAdapter.setMyDataComicBook(m_DataComicBook);
                m_DataComicBook.saveJsonBookToFile(this, false);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_STATE_FILTER, m_iCurrentFilter);
    }

    public void onPressMainTitleBar(Object message) {
        boolean bIsSame = false;
        // message is compared with boxed Integers through equals, so only an Integer 1, 2 or 3
        // picks those filters; any other value or type falls through to FILTER_ALL.
        if (message.equals(FILTER_MISS_CALL)) {
            if (m_iCurrentFilter == FILTER_MISS_CALL) {
                bIsSame = true;
            }
            m_iCurrentFilter = FILTER_MISS_CALL;
        } else if (message.equals(FILTER_MISS_SMS)) {
            if (m_iCurrentFilter == FILTER_MISS_SMS) {
                bIsSame = true;
            }
            m_iCurrentFilter = FILTER_MISS_SMS;
        } else if (message.equals(FILTER_IM)) {
            if (m_iCurrentFilter == FILTER_IM) {
                bIsSame = true;
            }
            m_iCurrentFilter = FILTER_IM;
        } else {
            if (m_iCurrentFilter == FILTER_ALL) {
                bIsSame = true;
            }
            m_iCurrentFilter = FILTER_ALL;
        }

        // The progress bar appears only when the filter actually changes; picking the current
        // filter again does nothing visible.
        if (!bIsSame) {
            mProgressBarWidget43.setVisibility(View.VISIBLE);
        }
    }

    private void updateMyComicCell(List<DataComicCell> lstDataComicCell) {
        // Refills the list in place so the adapter bound to it sees the change. Cells are copied
        // in the book's order, and a cell whose id already appeared is skipped, so ids A, B, A
        // give A, B. A null book leaves the list empty.
        lstDataComicCell.clear();
        if (m_DataComicBook != null) {
            for (DataComicCell dataComicCell :
                    m_DataComicBook.getArrayListCells()) {
                boolean isExist = false;

                for (DataComicCell targetDataComicCell : lstDataComicCell) {
                    if (dataComicCell.getCellId().equals(targetDataComicCell.getCellId())) {
                        isExist = true;
                        break;
                    }
                }

                if (!isExist) {
                    lstDataComicCell.add(dataComicCell);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private boolean checkNetwork() {
        // True only when an active network exists and reports itself connected.
        ConnectivityManager conMgr =
                (ConnectivityManager) this
                        .getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = conMgr.getActiveNetworkInfo();
        return (info != null && info.isConnected());
    }

    /**
     * Binds the shared cell list to rows and owns the per-row Edit/Delete menus and the single
     * timer thread that hides them; the lock on this adapter guards thHideActionItems.
     */
    private class EfficientAdapter extends ArrayAdapter<DataComicCell> {

        private LayoutInflater m_lyiInflater;
        /**
         * One action-menu layout per position, so a tap on a row can hide every other row's menu
         * before showing its own.
         */
        private List<LinearLayout> m_lstActionItems = new ArrayList<LinearLayout>();
        public ImageLoader imageLoader; // 圖片下載使用
        private HideActionItems thHideActionItems;// Hides the shown ActionItems layout after a delay

        public EfficientAdapter(Context context, List<DataComicCell> nItems, MyComicBookActivity activity) {
            super(context, 0, nItems);

            m_lyiInflater = LayoutInflater.from(context);
            imageLoader = new ImageLoader(getApplicationContext()); // 圖片下載使用
            // The loader gets both this adapter and the activity so it can notify them when images
            // arrive.
            imageLoader.setNotifyAdapter(this, MyComicBookActivity.this);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            // Ids come from the cell itself, matching hasStableIds; a position past the end maps
            // to 0 instead of throwing.
            return position < getCount() ? ((DataComicCell) getItem(position)).getId() : 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            DataComicCell clsItem = (DataComicCell) getItem(position);

            // The passed-in convertView is discarded and a new row is inflated on every call, so
            // rows are never recycled and the ViewHolder tag is not read back here.
            convertView = m_lyiInflater.inflate(R.layout.list_itemform_mycomic_mycomicbookedit, null);

            final ViewHolder vwhHolder = new ViewHolder();
            vwhHolder.frlContainer = (FrameLayout) convertView.findViewById(R.id.frlContainer);
            vwhHolder.lnlComicBook = (LinearLayout) convertView.findViewById(R.id.lnlComicBook);
            vwhHolder.lnlActionItems = (LinearLayout) convertView.findViewById(R.id.lnlActionItems);
            vwhHolder.imvEdit = (ImageView) convertView.findViewById(R.id.imvEdit);
            vwhHolder.imvDelete = (ImageView) convertView.findViewById(R.id.imvDelete);
            vwhHolder.imvSort = (ImageView) convertView.findViewById(R.id.imvSort);
            convertView.setFocusable(false);
            convertView.setTag(vwhHolder);

            // Gone the sort imageview
            vwhHolder.imvSort.setVisibility(View.GONE);

            // A cell with id "TITLE" shows neither the book row nor the menu and gets no listeners
            // or position tags.
            if (!clsItem.getCellId().equals("TITLE")) {
                vwhHolder.lnlComicBook.setVisibility(View.VISIBLE);

                // Add the menu[Edit, Delete] event
                vwhHolder.imvEdit.setTag(position);
                vwhHolder.imvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIsMoveToBottom = false;

                        // The position comes from the view tag set at bind time, not from the
                        // outer getView parameter.
                        int position = (Integer) v.getTag();

                        String currentComicName = m_edvComicBookName.getText().toString();
                        if (!m_DataComicBook.getComicName().equals(currentComicName)) {
                            m_DataComicBook.setComicName(currentComicName);
                        }

                        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
                        // The current book, with the typed name, is parked in MyComicDataAdapter's
                        // temp slot before the editor starts. The editor receives the book id and
                        // the cell's order, not its list position.
                        myComicDataAdapter.setTempDataComicBook(m_DataComicBook);

                        DataComicCell dataComicCell = m_lstShowContactData.get(position);

                        Intent intent = new Intent(MyComicBookActivity.this, EditComicCellActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );

                        Bundle bundle = new Bundle();
                        bundle.putString("strbookid", m_DataComicBook.getBookId());
                        bundle.putInt("iCellOrder", dataComicCell.getCellOrder());
                        bundle.putBoolean(EditComicCellActivity.IS_FROM_EXIST_BOOK, true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });

                vwhHolder.imvDelete.setTag(position);
                vwhHolder.imvDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final int position = (Integer) v.getTag();
                        String deleteHintText = getString(R.string.dtl_DeleteComicCellHint);
                        // A different warning is shown when the cell is the last one, because
                        // deleting it also removes the whole book below.
                        if (m_lstShowContactData.size() == 1) {
                            deleteHintText = getString(R.string.dtl_DeleteLastComicCellHint);
                        }
                        // The positive button carries the Cancel label and does nothing; the
                        // neutral OK button performs the delete. The dialog cannot be dismissed by
                        // back or by tapping outside it.
                        Dialog alertDialog = new AlertDialog.Builder(MyComicBookActivity.this, 5)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage(deleteHintText)
                                .setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Deletes from the book first, then rebuilds the list from
                                        // the book, so list and book stay in step.
                                        DataComicCell dataComicCellDelete = m_lstShowContactData.get(position);
                                        m_DataComicBook.deleteCell(dataComicCellDelete);
                                        updateMyComicCell(m_lstShowContactData);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                notifyDataSetChanged();
                                            }
                                        });

                                        JSONArray temp = m_DataComicBook.getCells();
                                        // An emptied book is removed entirely. For a local book,
                                        // the adapter entry and its file are deleted. For other
                                        // books, the adapter entry is deleted and, for registered
                                        // users, the deletion is sent through
                                        // updateMyComicBookTask. finish() does not return from
                                        // this method, so the name sync and reload below still
                                        // run.
                                        if (temp.length() <= 0) {
                                            if (!m_DataComicBook.getLocalFileName().equals("")) { // 本地
                                                MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
                                                myComicDataAdapter.setTempDataComicBook(null);
                                                myComicDataAdapter.deleteMyDataComicBook(MyComicBookActivity.this, m_DataComicBook);
                                                delLocalFile(m_DataComicBook.getLocalFileName());
                                            } else { // 網路
                                                MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
                                                myComicDataAdapter.setTempDataComicBook(null);
                                                myComicDataAdapter.deleteMyDataComicBook(MyComicBookActivity.this, m_DataComicBook);
                                                if (Utils.isRegist(MyComicBookActivity.this)) {
                                                    updateMyComicBookTask(m_DataComicBook, true);
                                                }
                                            }
                                            finish();
                                        }

                                        // Stores the typed name because loadBookData rewrites the
                                        // title field from the book.
                                        m_DataComicBook.setComicName(m_edvComicBookName.getText().toString());
                                        loadBookData();
                                    }
                                }).create();
                        alertDialog.setCancelable(false);
                        alertDialog.show();

                    }
                });
                // ActionItems layout initial
                vwhHolder.lnlComicBook.setTag(vwhHolder.lnlActionItems);
                vwhHolder.lnlActionItems.setTag(position);
                // m_lstActionItems keeps at most one menu layout per position; the most recently
                // inflated one for a position replaces the earlier one.
                boolean isFound = false;
                // Rows are inflated again on every getView, so an older layout for the same
                // position is replaced here instead of piling up in the list.
                for (int j = 0; j < m_lstActionItems.size(); j++) {
                    int tag = (Integer) m_lstActionItems.get(j).getTag();
                    if (tag == position) {
                        m_lstActionItems.set(j, vwhHolder.lnlActionItems);
                        isFound = true;
                        break;
                    }
                }
                if (!isFound) {
                    m_lstActionItems.add(vwhHolder.lnlActionItems);
                }

                vwhHolder.lnlComicBook.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hides every tracked menu, shows the tapped row's menu, then starts or
                        // restarts the single hide timer.
                        for (LinearLayout layout : m_lstActionItems) {
                            layout.setVisibility(View.GONE);
                        }
                        LinearLayout lnlActionItems = (LinearLayout) v.getTag();
                        int i = (Integer) lnlActionItems.getTag();
                        lnlActionItems.setVisibility(View.VISIBLE);
                        // ActionItems Layout Thread
                        synchronized (EfficientAdapter.this) {
                            if (thHideActionItems != null) {
                                // An existing timer gets its tick count zeroed and its target
                                // switched to this menu, so only one timer runs and it hides only
                                // the most recently shown menu.
                                thHideActionItems.resetCount(lnlActionItems);
                            } else {
                                thHideActionItems = new HideActionItems(lnlActionItems);
                                thHideActionItems.start();
                            }
                        }
                    }
                });
                vwhHolder.frlContainer.setTag(position);
            } else {
                vwhHolder.lnlComicBook.setVisibility(View.GONE);
                vwhHolder.lnlActionItems.setVisibility(View.GONE);
            }

            return convertView;
        }

        // This thread hides the ActionItems layout automatically after a few seconds
        class HideActionItems extends Thread {
            /**
             * Menu to hide; resetCount can replace it while the thread runs.
             */
            LinearLayout lnlActionItems;
            int mCount = 0;

            public HideActionItems(LinearLayout lnlActionItems) {
                this.lnlActionItems = lnlActionItems;
            }

            public void resetCount(LinearLayout lnlActionItems) {
                this.lnlActionItems = lnlActionItems;
                this.mCount = 0;
            }

            /**
             * Each loop checks the count under the adapter lock, then sleeps one second; after
             * five increments and sleeps the check sees 5 and exits, about five seconds after the
             * last reset. Clearing thHideActionItems inside the same lock makes the next tap start
             * a new thread.
             */
            public void run() {
                System.out.println("Start HideActionItems");
                LinearLayout hidden = null;
                while (true) {
                    synchronized (EfficientAdapter.this) {
                        if (mCount >= HIDE_ACTIONITEMS_COUNT) {
                            hidden = lnlActionItems;
                            thHideActionItems = null;
                            break;
                        }
                        mCount++;
                    }
                    try {
                        this.sleep(1 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // The layout is copied into a final local so the UI runnable can use it after the
                // loop ends.
                final LinearLayout layout = hidden;
                runOnUiThread(new Runnable() {
                    public void run() {
                        synchronized (EfficientAdapter.this) {
                            // Hides only if no tap created a new timer between the loop's exit and
                            // this runnable; otherwise the new timer will do the hiding later.
                            if (thHideActionItems == null) {
                                layout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Views looked up once per inflated row and stored as the row's tag.
         */
        class ViewHolder {
            TextView txvBookName;
            FrameLayout frlContainer;
            LinearLayout lnlComicBook;
            LinearLayout lnlActionItems;
            ImageView imvEdit;
            ImageView imvDelete;
            ImageView imvSort;
        }
    }

    private void showUploadDialog() {
        // Index 0 of this two-item list opens the upload screen with ISATTENDACTIVITY true; any
        // other choice opens it with only the book id.
        String[] listStr = { getString(R.string.txv_activity_attend), getString(R.string.txv_upload_preview) };
        AlertDialog.Builder addSceneAlertDialog = new AlertDialog.Builder(this);

        DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (arg1 == 0 /* 限時動態 */) {
                    startActivity(new Intent(MyComicBookActivity.this, SelectUploadPatternFragmentActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("ISATTENDACTIVITY", true).putExtra("strbookid", m_DataComicBook.getBookId()));
                } else {
                    startActivity(new Intent(MyComicBookActivity.this, SelectUploadPatternFragmentActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("strbookid", m_DataComicBook.getBookId()));
                }
            }
        };
        addSceneAlertDialog.setItems(listStr, ListClick);
        addSceneAlertDialog.show();
    }

    private String cellToBitmap() {
        // Renders every cell of the book into a new off-screen FrameLayout, joins them through
        // UploadImageProcess into one bitmap titled with the book name, scales it, and returns
        // whatever the application's ImageLoader.setBitmap returns for it.
        List<View> ViewList = new ArrayList<View>();

        List<DataComicCell> cells = m_DataComicBook.getArrayListCells();
        for (DataComicCell dataComicCell :
        /* iterate all data comic cells */cells) {
            FrameLayout convertView = new FrameLayout(MyComicBookActivity.this);
            /* construct comic cell by data comic cell into frame layout(comic cell) */
            ComicBookUtils.generateComicCell(MyComicBookActivity.this, dataComicCell, convertView);
            /* add to view list */
            ViewList.add(convertView);
        }

        Bitmap bmpBitmap = getScaleBitmap(cells.size(), UploadImageProcess.viewToBitmapPattern(this, ViewList, 1, m_DataComicBook.getComicName()));
        return ((TapTapComicApplication) this.getApplication()).imageLoader.setBitmap(bmpBitmap);

    }

    /**
     * Scales uniformly so the width becomes 590 pixels; e.g. a 1180×3000 bitmap gets factor 0.5
     * and becomes 590×1500. Height keeps the aspect ratio.
     */
    private Bitmap getScaleBitmap(int cellsize, Bitmap oBitmap) {
        // 获得图片的宽，高
        int width = oBitmap.getWidth();
        int height = oBitmap.getHeight();
        int nW = 590;
        // 设置想要的大小
        float scaleWidth = (float) nW / width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 得到新的图片
        return Bitmap.createBitmap(oBitmap, 0, 0, width, height, matrix, true);

    }

    /**
     * Turns the book's JSON cells into nested maps under "lstcells", with "strcomicname" and
     * "strbookid" added. Only the listed keys are copied, and only when present, so a cell missing
     * "iId" simply has no "iId" entry. On a JSONException the loop stops, but cells already
     * converted are still returned.
     */
    private Map<String, Object> ComicBookToData(DataComicBook dataComicBook) {
        Map<String, Object> data = new HashMap<String, Object>();
        List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();

        try {
            for (int i = 0; i < dataComicBook.getCells().length(); i++) {
                Map<String, Object> temp_hm = new HashMap<String, Object>();
                // Each cell is parsed again from its JSON text, so the maps built here never share
                // objects with the book's JSONArray.
                JSONObject aa = new JSONObject(dataComicBook.getCells().get(i).toString());

                if (aa.has("strTemplateId")) {
                    String strTemplateId = aa.getString("strTemplateId");
                    temp_hm.put("strTemplateId", strTemplateId);
                }

                if (aa.has("strCellId")) {
                    String strCellId = aa.getString("strCellId");
                    temp_hm.put("strCellId", strCellId);
                }

                if (aa.has("strBackgroundId")) {
                    String strBackgroundId = aa.getString("strBackgroundId");
                    temp_hm.put("strBackgroundId", strBackgroundId);
                }

                if (aa.has("iId")) {
                    int iId = aa.getInt("iId");
                    temp_hm.put("iId", iId);
                }

                if (aa.has("iCellOrder")) {
                    int iCellOrder = aa.getInt("iCellOrder");
                    temp_hm.put("iCellOrder", iCellOrder);
                }

                if (aa.has("lstComicObjs")) {
                    JSONArray temp_1 = new JSONArray(aa.get("lstComicObjs").toString());
                    List<Map<String, Object>> temp1 = new ArrayList<Map<String, Object>>();
                    for (int j = 0; j < temp_1.length(); j++) {
                        Map<String, Object> temp_hm1 = new HashMap<String, Object>();
                        JSONObject bb = new JSONObject(temp_1.get(j).toString());
                        if (bb.has("strPictureResourceId")) {
                            String strPictureResourceId = bb.getString("strPictureResourceId");
                            temp_hm1.put("strPictureResourceId", strPictureResourceId);
                        }

                        if (bb.has("iOrder")) {
                            int iorder = bb.getInt("iOrder");
                            temp_hm1.put("iOrder", iorder);
                        }

                        if (bb.has("iType")) {
                            int itype = bb.getInt("iType");
                            temp_hm1.put("iType", itype);
                        }

                        if (bb.has("strBubbleText")) {
                            String strbubbletext = bb.getString("strBubbleText");
                            temp_hm1.put("strBubbleText", strbubbletext);
                        }

                        if (bb.has("iDirection")) {
                            int idirection = bb.getInt("iDirection");
                            temp_hm1.put("iDirection", idirection);
                        }

                        if (bb.has("strBubbleTextSize")) {
                            // "strBubbleTextSize" is read with getInt and stored as an Integer
                            // despite its name.
                            int strbubbletextsize = bb.getInt("strBubbleTextSize");
                            temp_hm1.put("strBubbleTextSize", strbubbletextsize);
                        }

                        if (bb.has("editcomicgrid_color01")) {
                            String strbubbletextcolor = bb.getString("editcomicgrid_color01");
                            temp_hm1.put("editcomicgrid_color01", strbubbletextcolor);
                        }

                        temp1.add(temp_hm1);
                    }
                    temp_hm.put("lstComicObjs", temp1);
                }
                temp.add(temp_hm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        data.put("lstcells", temp);
        data.put("strcomicname", dataComicBook.getComicName());
        data.put("strbookid", dataComicBook.getBookId());
        return data;
    }

    private void delLocalFile(String filename) {

        // Path is <external files dir>/TapTapToon/comicbook/<filename>; a missing file is silently
        // skipped and the result of delete is ignored.
        File dirSDCardId = new File(m_ctxContext.getExternalFilesDir(null)
                .getAbsolutePath() + "/TapTapToon/comicbook", filename);

        if (dirSDCardId.exists()) {
            dirSDCardId.delete();
        }

    }

    /**
     * Runs the controller update on a new thread so the caller returns at once; isDelete is true
     * when the emptied book is being removed.
     */
    private void updateMyComicBookTask(final DataComicBook dataComicBook, final boolean isDelete) {
        new Thread() {

            @Override
            public void run() {
                ((TapTapComicApplication) getApplication()).controller.updateMyComicBook(dataComicBook, isDelete);
            }

        }.start();

    }

}
