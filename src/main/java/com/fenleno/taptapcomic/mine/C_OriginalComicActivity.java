/*
 * Shows the user's own comic books in a pull-to-refresh XListView. The books come from serialized
 * files on external storage and from the server via the application's controller, and are sorted
 * newest-modified first. onCreate empties the shared MyComicDataAdapter and starts
 * getMyComicBookTask, whose worker thread fills the local and server lists and then messages
 * mHandler on the UI thread. mHandler merges the two lists into m_lstShowContactData, which backs
 * EfficientAdapter, and calls loadBookData to sort and bind it. onScroll records the visible data
 * range in the static m_startIndex/m_endIndex pair; pageImgLoad and reloadFirstComicCell use that
 * range to draw each visible book's first cell into the row container tagged with its position.
 * Row buttons delete, share (as a rendered bitmap) or upload a book, and load-more refetches from
 * the server and appends the result.
 */
package com.fenleno.taptapcomic.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ComicWallShareActivity;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.imageloader.ImageLoader;
import com.fenleno.taptapcomic.mycomic.MyComicBookActivity;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.upload.SelectUploadPatternFragmentActivity;
import com.fenleno.taptapcomic.upload.UploadImageProcess;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C_OriginalComicActivity extends TapTapComicBaseActivity implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, XListView.IXListViewListener {
    // ///////////////////////////////////////////////////////////////////////////
    // define //
    // ///////////////////////////////////////////////////////////////////////////
    static String SAVED_STATE_LIST_NUM = "LIST_NUM";
    static String SAVED_STATE_FILTER = "FILTER";
    /**
     * Half-open range [start, end) of data indices currently on screen, written by onScroll.
     * pageImgLoad and reloadFirstComicCell advance m_startIndex up to m_endIndex as they draw, so
     * a second pass draws nothing until the next onScroll resets the range. The fields are static,
     * so every instance of this activity shares them.
     */
    private static int m_startIndex, m_endIndex;
    /**
     * Held statically, so whatever setCompleteListener last stored is what getCompleteListener
     * returns to any caller, with or without an activity instance.
     */
    private static ImageLoadCompleteListener m_imlclImageLoadCompleteListener;

    /**
     * Returns null until setCompleteListener has run at least once.
     */
    public static ImageLoadCompleteListener getCompleteListener() {
        return m_imlclImageLoadCompleteListener;
    }

    public void setCompleteListener(ImageLoadCompleteListener completeListener) {
        m_imlclImageLoadCompleteListener = completeListener;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // private field //
    // ///////////////////////////////////////////////////////////////////////////
    private EfficientAdapter m_efaEfficientAdapter;
    /**
     * The list reports one extra leading row before the books, so list positions are one ahead of
     * data indices; onItemClick and onScroll both subtract 1.
     */
    private XListView m_lsvList;
    private Context m_ctxContext;
    /**
     * Snapshot of the last onScroll call, already shifted: the first index is minus one, and the
     * total is minus two and clamped at zero.
     */
    private int mFirstVisibleItem = 0;
    private int mVisibleItemCount = 0;
    private int mTotalItemCount = 0;

    // ///////////////////////////////////////////////////////////////////////////
    // private field //
    // ///////////////////////////////////////////////////////////////////////////
    private List<DataComicBook> m_lstShowContactData = new ArrayList<DataComicBook>();
    /**
     * Books deserialized from files. Replaced by a new list object on each getMyComicBookTask run.
     */
    private List<DataComicBook> m_lstLocalContactData = new ArrayList<DataComicBook>();
    /**
     * Books returned by the controller. Replaced on a successful fetch; otherwise it keeps the
     * list emptied at the start of getMyComicBookTask.
     */
    private List<DataComicBook> m_lstServerContactData = new ArrayList<DataComicBook>();
    private ProgressDialog mProgressDialog;
    private MediaPlayer mMediaPlayer = null;
    private int m_iCurrentSelectionPosition = 0;
    /**
     * Size of the shown list as of the previous loadBookData. It starts at 20 and is compared with
     * the new size to detect exactly one added book.
     */
    private int m_iCurrentDataLoad = 20;
    private int m_iDataToLoad = 20;
    private boolean m_isOnListButtom = false;
    /**
     * Data index of the last tapped row, that is, the list position minus one.
     */
    private int mCurrentLongClickedPosition;
    private TextView noData_tv;
    /**
     * Only onRefresh sets this. While it is true, getMyComicBookTask skips the progress dialog.
     */
    private boolean isRefresh;
    /**
     * True from the start of LoadMoreRemoteDataTask until setMoreRemoteData runs on the UI thread.
     */
    private boolean isLoading;

    /**
     * Set first thing in onDestroy, so runnables already queued can tell the activity is gone.
     */
    boolean mIsActivityDestroyed = false;
    boolean mIsCloudLatest = false;
    /**
     * Set by loadBookData when the list grew by exactly one. onStart then scrolls to row 0, where
     * the newest-modified book sorts.
     */
    boolean mIsMoveToTop = false;
    private int oldFirstVisibleItem;
    /**
     * UI-thread handler for delayed posts. Each post here is preceded by removeCallbacks for the
     * same runnable, so at most one copy of it is pending.
     */
    private Handler m_handler = new Handler();

    /**
     * Cleared by the thread's own run method.
     */
    private UpdateOlderBookData thUpdateOlderBookData;
    private int oldTop;

    private int STATE_SCROLL_UP = 0;
    private int STATE_SCROLL_DOWN = 1;
    private int m_iCurrentScrollState = STATE_SCROLL_DOWN;

    /**
     * Drops cached images, redraws the rows and reloads the books. The destroyed check keeps a run
     * queued before onDestroy from rebinding the list.
     */
    public Runnable rnbLoadRestLsvList = new Runnable() {
        @Override
        public void run() {
            if (m_efaEfficientAdapter != null) {
                m_efaEfficientAdapter.imageLoader.clearCache();
                m_efaEfficientAdapter.notifyDataSetChanged();
            }
            if (mIsActivityDestroyed == false) {
                loadBookData();
            }
        }
    };
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread. So this completion step runs on the UI thread after getMyComicBookTask's
     * worker posts its empty message.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The refresh/load-more listener is set only here, so onRefresh and onLoadMore cannot
            // fire before the first load has finished.
            m_lsvList.setXListViewListener(C_OriginalComicActivity.this);
            if (m_lsvList != null) {
                onLoad();
            }
            // Rebuilds the shown list in place, local books first and then server books. Nothing
            // is de-duplicated, so a book present in both sources appears twice.
            if (m_lstShowContactData != null) {
                m_lstShowContactData.clear();
            }
            m_lstShowContactData.addAll(m_lstLocalContactData);
            m_lstShowContactData.addAll(m_lstServerContactData);
            // Pull-to-load-more is offered only when at least one book is shown.
            if (m_lstShowContactData != null && m_lstShowContactData.size() > 0) {
                m_lsvList.setPullLoadEnable(true);
            } else {
                m_lsvList.setPullLoadEnable(false);
            }

            loadBookData();

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Delayed 300 ms, which gives the freshly notified list time to lay out its rows
            // before findViewWithTag looks them up.
            m_handler.removeCallbacks(reloadFirstComicCell);
            m_handler.postDelayed(reloadFirstComicCell, 300);
        }

    };

    /**
     * Draws the first cell (order 0) of each visible book into the FrameLayout that getView tagged
     * with that book's position, consuming the range from m_startIndex to m_endIndex. It also
     * turns on the empty-state text when no books are left.
     */
    private Runnable reloadFirstComicCell = new Runnable() {

        @Override
        public void run() {
            // 重新產生可見漫畫本的第一格
            while (m_startIndex < m_endIndex) {
                // tag 為position
                FrameLayout fl = (FrameLayout) m_lsvList.findViewWithTag(m_startIndex);
                // Null when the row for that index is not currently laid out; that index is
                // skipped but the range still advances.
                if (fl != null) {
                    // 取出第一頁的cell

                    DataComicCell dccFirstCell = m_lstShowContactData.get(m_startIndex)
                            .getCellByOrder(0);
                    ComicBookUtils.generateComicCell(C_OriginalComicActivity.this,
                            dccFirstCell, fl, true);
                }
                m_startIndex++;
            }
            // Empty state: show the no-data text and stop offering load-more.
            if (m_lstShowContactData.size() <= 0) {
                noData_tv.setVisibility(View.VISIBLE);
                m_lsvList.setPullLoadEnable(false);
            }
        }

    };

    // ///////////////////////////////////////////////////////////////////////////
    // public method //
    // ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycomic_mycomicbooklist);
        m_ctxContext = this;

        noData_tv = (TextView) findViewById(R.id.noData_tv);
        m_lsvList = (XListView) findViewById(R.id.list);
        // Multiple choice mode with items that cannot take focus, so a tap on the row reaches
        // onItemClick.
        m_lsvList.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);

        m_lsvList.setSmoothScrollbarEnabled(true);

        m_lsvList.setDrawSelectorOnTop(false);
        m_lsvList.setItemsCanFocus(false);
        m_lsvList.setOnItemClickListener(this);

        mIsActivityDestroyed = false;
        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                .getInstance(getApplicationContext());
        // 資料清空
        myComicDataAdapter.deleteAllData();

        // Starts the background load. mHandler finishes it on the UI thread.
        getMyComicBookTask();
    }

    @Override
    public void onStart() {
        super.onStart();
        // UI Reset
        if (mIsMoveToTop) {
            m_lsvList.setSelection(0);
        }
    }

    @Override
    public void onDestroy() {
        // Flagged before anything else, so a queued rnbLoadRestLsvList run that follows does not
        // reload.
        mIsActivityDestroyed = true;
        if (m_efaEfficientAdapter != null) {
            m_efaEfficientAdapter.imageLoader.clearCache();
            m_efaEfficientAdapter.notifyDataSetChanged();
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        // Detaches the adapter so the list no longer references it or its image loader.
        m_lsvList.setAdapter(null);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        ((TapTapComicApplication) getApplication()).controller
                .clearOrigComicWallCursor();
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
        // Page-tracking start, paired with onPageEnd in onPause under the same page name.
        StatService.onPageStart(this,
                getString(R.string.page_my_org_comic_list));
        // Redraws the visible first cells 1 s after resuming, replacing any pending redraw.
        m_handler.removeCallbacks(reloadFirstComicCell);
        m_handler.postDelayed(reloadFirstComicCell, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getString(R.string.page_my_org_comic_list));
    }

    // ///////////////////////////////////////////////////////////////////////////
    // private method //
    // ///////////////////////////////////////////////////////////////////////////
    private void loadBookData() {
        // Pushes the shown list to the shared data adapter, sorts it newest-modified first, and
        // either rebinds a new EfficientAdapter or notifies the existing one. About 500 ms later
        // it draws the visible first cells. mIsMoveToTop is reset first and set again only by the
        // size check below.
        mIsMoveToTop = false;

        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                .getInstance(m_ctxContext);

        myComicDataAdapter.updateMyComicBooks(m_lstShowContactData);

        // Example: 5 books before and 6 now gives 6 == 5 + 1, so mIsMoveToTop is set and a new
        // adapter is bound below. Going from 5 to 7 does neither.
        if (m_lstShowContactData.size() == (m_iCurrentDataLoad + 1)) {
            mIsMoveToTop = true;
        }
        m_iCurrentDataLoad = m_lstShowContactData.size();
        // An empty result swaps in a new list object; the branch below then binds it to a new
        // adapter because its size is zero.
        if (m_iCurrentDataLoad == 0) {
            m_lstShowContactData = new ArrayList<DataComicBook>();
        }

        // Descending by modified date, written with comparisons rather than subtraction. Example:
        // dates 5 and 9 put the 9 book first; equal dates return 0.
        Collections.sort(m_lstShowContactData, new Comparator<DataComicBook>() {
            public int compare(DataComicBook o1, DataComicBook o2) {
                return o2.getModifiedDate() > o1.getModifiedDate() ? 1
                        : (o2.getModifiedDate() < o1.getModifiedDate() ? -1 : 0);
            }
        });

        // A new adapter is built only when there is none yet, the list is empty, or exactly one
        // book was added. Otherwise the existing adapter, which shares this list, is just
        // notified.
        if (m_efaEfficientAdapter == null
                || m_lstShowContactData.size() <= 0 || mIsMoveToTop) {
            m_efaEfficientAdapter = new EfficientAdapter(m_ctxContext,
                    m_lstShowContactData);
            m_lsvList.setAdapter(m_efaEfficientAdapter);
            m_lsvList.setOnScrollListener(this);
        }
        if (m_efaEfficientAdapter != null) {
            m_efaEfficientAdapter.notifyDataSetChanged();
        }
        if (m_lstShowContactData.size() <= 0) {
            noData_tv.setVisibility(View.VISIBLE);
        }
        // This Handler is created on the UI thread, so pageImgLoad runs there 500 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                pageImgLoad();
            }
        }, 500);
    }

    private void showUploadDialog(final DataComicBook m_DataComicBook) {
        // Item 0 starts the upload screen in attend-activity mode (ISATTENDACTIVITY true); any
        // other item starts a plain upload. Both pass the book id as strbookid.
        final String[] listStr = { getString(R.string.txv_activity_attend),
                getString(R.string.txv_upload_preview) };

        AlertDialog.Builder addSceneAlertDialog = new AlertDialog.Builder(this);

        DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // 參加活動上傳
                    startActivity(new Intent(C_OriginalComicActivity.this,
                            SelectUploadPatternFragmentActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("ISATTENDACTIVITY", true)
                            .putExtra("strbookid", m_DataComicBook.getBookId()));
                } else {
                    // 單純上傳
                    startActivity(new Intent(C_OriginalComicActivity.this,
                            SelectUploadPatternFragmentActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                           .putExtra("strbookid", m_DataComicBook.getBookId()));
                }
            }
        };
        addSceneAlertDialog.setItems(listStr, ListClick);
        addSceneAlertDialog.show();
    }

    /** 把comicBook裡的layout 截圖後存成bitmap */
    private String cellToBitmap(DataComicBook m_DataComicBook) {
        // Renders every cell of the book into its own new FrameLayout and composes them through
        // UploadImageProcess.viewToBitmapPattern. The result is scaled to 590 px wide and stored
        // in the application's image loader, and the key string that setBitmap returns is given
        // back to the caller.
        List<View> ViewList = new ArrayList<View>();
        List<DataComicCell> cells = m_DataComicBook.getArrayListCells();
        for (DataComicCell dataComicCell : cells) {

            FrameLayout convertView = new FrameLayout(this);

            ComicBookUtils.generateComicCell(this, dataComicCell, convertView);

            ViewList.add(convertView);
        }

        Bitmap bmpBitmap = getScaleBitmap(cells.size(),
                UploadImageProcess.viewToBitmapPattern(
                        C_OriginalComicActivity.this, ViewList, 1,
                        m_DataComicBook.getComicName()));

        String uuid = ((TapTapComicApplication) getApplication()).imageLoader
                .setBitmap(bmpBitmap);// 把存好的bitmap 塞到mapcahce裡

        return uuid;
    }

    /**
     * Scales uniformly by 590 / source width on both axes, so the aspect ratio is kept. Example: a
     * 1180 x 2000 bitmap gives a factor of 0.5 and a 590 x 1000 result. The cellsize argument does
     * not affect the result.
     */
    private Bitmap getScaleBitmap(int cellsize, Bitmap oBitmap) {
        // 原本的圖片大小
        int width = oBitmap.getWidth();
        int height = oBitmap.getHeight();

        int nW = 590;

        float scaleWidth = (float) nW / width;
        
        // 設定目標影像大小
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // 建立縮圖
        return Bitmap.createBitmap(oBitmap, 0, 0, width, height, matrix, true);
    }

    // 把這本xx cell的漫畫裡面的所有cell json 傳到server 去更新
    private void updateMyComicBookTask(final DataComicBook dataComicBook,
            final boolean isDelete) {

        // Runs controller.updateMyComicBook (an update, or a delete when isDelete is true) on its
        // own thread and does not wait for or observe the outcome.
        Thread comicBookThread = new Thread() {

            public void run() {
                ((TapTapComicApplication) getApplication()).controller
                        .updateMyComicBook(dataComicBook, isDelete);
            }
        };
        comicBookThread.start();
    }

    /**
     * Turns list positions into data indices: the first visible position minus one for the leading
     * row, and the total minus two. Example: firstVisibleItem 3, visibleItemCount 4 and
     * totalItemCount 12 give a start of 2 and an end of 6, so data indices 2 to 5. With
     * firstVisibleItem 0, the start of -1 is clamped to 0 and the end is 3.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem - 1;
        mVisibleItemCount = visibleItemCount;
        mTotalItemCount = totalItemCount - 2;
        if (mTotalItemCount < 0) {
            mTotalItemCount = 0;
        }
        // The last non-top position is remembered; scrolling back to position 0 leaves the
        // previous value.
        if (firstVisibleItem != 0) {
            m_iCurrentSelectionPosition = firstVisibleItem;
        }
        m_startIndex = mFirstVisibleItem;
        if (m_startIndex < 0) {
            m_startIndex = 0;
        }
        m_endIndex = mFirstVisibleItem + visibleItemCount;
        // The end is capped at the list's own item count.
        if (m_endIndex >= totalItemCount) {
            m_endIndex = totalItemCount;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // First cells are drawn only once scrolling has come to rest, not on every scroll
        // callback.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

            pageImgLoad();
        } else {
            m_isOnListButtom = false;
        }

    }

    /**
     * Maps the tapped list position to a data index. Taps outside the data range, such as the
     * leading row at position 0, return without doing anything; otherwise the book's editor screen
     * opens with its id as strbookid.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        mCurrentLongClickedPosition = position - 1;
        if (mCurrentLongClickedPosition < 0
                || mCurrentLongClickedPosition >= m_lstShowContactData.size()) {
            return;
        }
        DataComicBook data = m_lstShowContactData
                .get(mCurrentLongClickedPosition);

        Intent intent = new Intent(this, MyComicBookActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();

        bundle.putString("strbookid", data.getBookId());
        intent.putExtras(bundle);
        startActivity(intent);
        m_lsvList.clearFocus();

    }

    /**
     * Same drawing loop as reloadFirstComicCell without the empty-state check. It consumes the
     * range set by onScroll, so calling it again without scrolling draws nothing.
     */
    private void pageImgLoad() {

        while (m_startIndex < m_endIndex) {
            FrameLayout fl = (FrameLayout) m_lsvList.findViewWithTag(m_startIndex);
            if (fl != null) {
            	 // 取出第一頁的cell
                DataComicCell dccFirstCell = m_lstShowContactData.get(m_startIndex)
                        .getCellByOrder(0);
                ComicBookUtils.generateComicCell(C_OriginalComicActivity.this,
                        dccFirstCell, fl, true);
            }
            
            m_startIndex++;
        }

    }

    /**
     * Runs only after an adapter exists. It re-syncs the shared data adapter, re-sorts
     * newest-modified first in place, notifies the adapter and schedules a first-cell redraw 1 s
     * later. The local delete path calls this after removing a book.
     */
    public void resetScreen() {
        if (m_efaEfficientAdapter != null) {
            MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                    .getInstance(getApplicationContext());
            myComicDataAdapter.updateMyComicBooks(m_lstShowContactData);
            Collections.sort(m_lstShowContactData,
                    new Comparator<DataComicBook>() {
                        public int compare(DataComicBook o1, DataComicBook o2) {

                            return o2.getModifiedDate() > o1.getModifiedDate() ? 1
                                    : (o2.getModifiedDate() < o1.getModifiedDate() ? -1 : 0);
                        }
                    });
            m_efaEfficientAdapter.notifyDataSetChanged();
            m_handler.removeCallbacks(reloadFirstComicCell);
            m_handler.postDelayed(reloadFirstComicCell, 1000);
        }
    }

    // 將我的漫畫本資料從 Server 取回來=======================================
    // 將資料存回來後，再刷新一次 畫面
    private void getMyComicBookTask() {

        ((TapTapComicApplication) getApplication()).controller
                .clearOrigComicWallCursor();

        // Both source lists are emptied before the fetch; the worker thread below then replaces
        // them with new list objects.
        if (m_lstServerContactData != null) {
            m_lstServerContactData.clear();
        }
        if (m_lstLocalContactData != null) {
            m_lstLocalContactData.clear();
        }

        // The blocking progress dialog is shown only while no pull-to-refresh has happened.
        if (isRefresh == false) {
            mProgressDialog = new ProgressDialog(m_ctxContext);
            mProgressDialog.setMessage(getString(R.string.dlg_Wait));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
        // Reads the local files first and then asks the server. If the server call throws, the
        // server list stays the emptied one from above and the message is still sent, so mHandler
        // shows the local books alone.
        Thread comicBookThread = new Thread() {

            public void run() {
                m_lstLocalContactData = getLocalComicBook();
                try {
                    m_lstServerContactData = ((TapTapComicApplication) getApplication()).controller
                            .getMyComicBook();

                } catch (Exception e) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                }
                // An empty message: mHandler ignores its content and only uses its arrival.
                Message message = new Message();
                mHandler.sendMessage(message);
            }
        };
        comicBookThread.start();
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 這裡讀取local flie 的漫畫本資料===========================================
    private List<DataComicBook> getLocalComicBook() {
        // Deserializes each file under TapTapToon/comicbook in the app's external files directory
        // and registers every book that loads with the shared data adapter. Files that load as
        // null are skipped. A missing directory gives an empty list.
        List<DataComicBook> localContactDataList = new ArrayList<DataComicBook>();
        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                .getInstance(getApplicationContext());
        File file = new File(m_ctxContext.getExternalFilesDir(null)
                .getAbsolutePath(), "TapTapToon/comicbook");
        if (file.exists()) {
            File[] bookList = file.listFiles();
            // Reverse of File's natural order, which compares path names, so names "a", "b", "c"
            // are read as c, b, a. loadBookData later re-sorts by modified date anyway.
            Arrays.sort(bookList, Collections.reverseOrder());
            for (int i = 0; i < bookList.length; i++) {
                DataComicBook temp = (DataComicBook) ObjectAccess
                        .loadDataComicBookSerializedObject(m_ctxContext,
                                bookList[i].getName());
                if (temp != null) {
                    localContactDataList.add(temp);
                    myComicDataAdapter.addMyDataComicBook(temp);
                }
            }
        }
        return localContactDataList;
    }

    // /////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 這裡讀取local flie 的漫畫本資料===========================================
    private List<DataComicBook> getLocalCB() {
        // Same walk as getLocalComicBook but over TapTapToon/loc, using a different loader and
        // without registering the books with the shared data adapter.
        List<DataComicBook> localContactDataList = new ArrayList<DataComicBook>();
        File file = new File(m_ctxContext.getExternalFilesDir(null)
                .getAbsolutePath(), "TapTapToon/loc");
        if (file.exists()) {
            File[] bookList = file.listFiles();
            Arrays.sort(bookList, Collections.reverseOrder());
            for (int i = 0; i < bookList.length; i++) {
                DataComicBook temp = (DataComicBook) ObjectAccess
                        .getLocalDataComicBookSerializedObject(m_ctxContext,
                                bookList[i].getName());
                if (temp != null) {
                    localContactDataList.add(temp);
                }
            }
        }
        return localContactDataList;
    }

    /***********************************************************/
    // 刪除comic檔案
    private void delLocalFile(String filename) {
        // Deletes the named file from the comicbook directory. A missing file is a no-op, and the
        // result of delete is not checked.
        File file = new File(m_ctxContext.getExternalFilesDir(null)
                .getAbsolutePath() + "/TapTapToon/comicbook", filename);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Rebuilds the book's JSON cells as nested maps, copying only the known keys that each cell or
     * object actually has. A JSONException stops the loop, and the cells already converted are
     * kept. Each call puts a fresh random UUID in strbookid, along with the name, country and
     * language.
     */
    private Map<String, Object> ComicBookToData(DataComicBook comicBook) {
        Map<String, Object> data = new HashMap<String, Object>();
        List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();
        try {
            // Example: a cell holding only iId and iCellOrder becomes a map with just those two
            // integer entries and no lstComicObjs.
            for (int i = 0; i < comicBook.getCells().length(); i++) {
                Map<String, Object> temp_hm = new HashMap<String, Object>();
                JSONObject aa = new JSONObject(comicBook.getCells().get(i)
                        .toString());
                if (aa.has("strTemplateId")) {
                    temp_hm.put("strTemplateId", aa.getString("strTemplateId"));
                }
                if (aa.has("strCellId")) {
                    temp_hm.put("strCellId", aa.getString("strCellId"));
                }
                if (aa.has("strBackgroundId")) {
                    temp_hm.put("strBackgroundId",
                            aa.getString("strBackgroundId"));
                }
                if (aa.has("iId")) {
                    temp_hm.put("iId", aa.getInt("iId"));
                }
                if (aa.has("iCellOrder")) {
                    temp_hm.put("iCellOrder", aa.getInt("iCellOrder"));
                }
                if (aa.has("lstComicObjs")) {
                    JSONArray temp_1 = new JSONArray(aa.get("lstComicObjs")
                            .toString());
                    List<Map<String, Object>> temp1 = new ArrayList<Map<String, Object>>();
                    for (int j = 0; j < temp_1.length(); j++) {
                        Map<String, Object> temp_hm1 = new HashMap<String, Object>();
                        JSONObject bb = new JSONObject(temp_1.get(j).toString());
                        if (bb.has("strPictureResourceId")) {
                            temp_hm1.put("strPictureResourceId",
                                    bb.getString("strPictureResourceId"));
                        }
                        if (bb.has("iOrder")) {
                            temp_hm1.put("iOrder", bb.getInt("iOrder"));
                        }
                        if (bb.has("iType")) {
                            temp_hm1.put("iType", bb.getInt("iType"));
                        }
                        if (bb.has("strBubbleText")) {
                            temp_hm1.put("strBubbleText",
                                    bb.getString("strBubbleText"));
                        }
                        if (bb.has("iDirection")) {
                            temp_hm1.put("iDirection", bb.getInt("iDirection"));
                        }
                        if (bb.has("strBubbleTextSize")) {
                            // The bubble text size is read as an int even though its key has the
                            // string prefix.
                            temp_hm1.put("strBubbleTextSize",
                                    bb.getInt("strBubbleTextSize"));
                        }
                        if (bb.has("editcomicgrid_color01")) {
                            temp_hm1.put("editcomicgrid_color01",
                                    bb.getString("editcomicgrid_color01"));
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
        data.put("strbookid", (UUID.randomUUID()).toString());
        data.put("strcomicname", comicBook.getComicName());
        data.put("strcountry", comicBook.getCountry());
        data.put("strlanguage", comicBook.getLanguage());

        return data;
    }

    @Override
    public void onRefresh() {
        // With no network, the pull spinner is stopped and a toast is shown instead of reloading.
        if (Utils.checkNetwork(m_ctxContext)) {
            isRefresh = true;
            getMyComicBookTask();
        } else {
            m_lsvList.stopRefresh();
            Toast.makeText(m_ctxContext, getString(R.string.txv_NoNetwork),
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoadMore() {
        // Debounces load-more: repeated pulls within 1 s leave a single pending fetch.
        m_handler.removeCallbacks(displayMoreComic);
        m_handler.postDelayed(displayMoreComic, 1000);
    }

    private Runnable displayMoreComic = new Runnable() {

        @Override
        public void run() {
            LoadMoreRemoteDataTask();
        }
    };

    /**
     * Asks the server again and appends any books to the shown list, but only when the list is not
     * empty. A failure shows a toast, and mHandler_more is always messaged. isLoading stays true
     * until setMoreRemoteData.
     */
    private void LoadMoreRemoteDataTask() {
        isLoading = true;
        Thread comicBookThread = new Thread() {

            public void run() {
                if (m_lstShowContactData.size() > 0) {
                    try {
                        final List<DataComicBook> result = ((TapTapComicApplication) getApplication()).controller
                                .getMyComicBook();
                        if (result != null && result.size() > 0) {
                            // The shown list backs the adapter, so the append and the notify
                            // happen on the UI thread. The whole server result is appended after
                            // the sorted books without re-sorting.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    m_lstShowContactData.addAll(result);
                                    if (m_efaEfficientAdapter != null) {
                                        m_efaEfficientAdapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(m_ctxContext, getString(R.string.tos_NoNetwork),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Sent on every path, including when the list is empty or the fetch failed, so the
                // spinners always stop.
                Message message = new Message();
                mHandler_more.sendMessage(message);
            }
        };
        comicBookThread.start();
    }

    /**
     * Created on the main thread like mHandler, so setMoreRemoteData runs on the UI thread.
     */
    Handler mHandler_more = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setMoreRemoteData();
        }
    };

    /**
     * Ends a load-more: notifies the adapter, stops both list spinners, schedules a first-cell
     * redraw after 500 ms and finally clears isLoading.
     */
    private void setMoreRemoteData() {
        if (m_efaEfficientAdapter != null) {
            m_efaEfficientAdapter.notifyDataSetChanged();
        }
        if (m_lsvList != null) {
            onLoad();
        }
        m_handler.removeCallbacks(reloadFirstComicCell);
        m_handler.postDelayed(reloadFirstComicCell, 500);
        isLoading = false;
    }

    private void onLoad() {
        // Both indicators are stopped because either a refresh or a load-more may be the one
        // running.
        m_lsvList.stopRefresh();
        m_lsvList.stopLoadMore();
    }

    // ///////////////////////////////////////////////////////////////////////////
    // private class //
    // ///////////////////////////////////////////////////////////////////////////
    private class EfficientAdapter extends ArrayAdapter<DataComicBook> {
        /**
         * ArrayAdapter that uses the activity's shown list as its backing list, so in-place sorts,
         * adds and removes on that list appear after notifyDataSetChanged.
         */
        private LayoutInflater m_lyiInflater;
        /**
         * Per-adapter image loader. It is told about this adapter and the activity, and its cache
         * is cleared in onDestroy and by rnbLoadRestLsvList.
         */
        public ImageLoader imageLoader;

        public EfficientAdapter(Context context, List<DataComicBook> items) {
            // Resource id 0 is passed because getView inflates its own row layout.
            super(context, 0, items);
            m_lyiInflater = LayoutInflater.from(context);
            imageLoader = new ImageLoader(m_ctxContext);
            imageLoader.setNotifyAdapter(this, C_OriginalComicActivity.this);
        }

        public boolean hasStableIds() {
            // Row ids come from each book's getId, as getItemId returns.
            return true;
        }

        public long getItemId(int position) {
            // Clamps the position before the lookup: one past the end steps back once, negatives
            // become 0, and an empty adapter gives id 0. Example: with 3 items, position 3 returns
            // the id of item 2.
            if (position >= getCount()) {
                position--;
            }
            int i = position < 0 ? 0 : position;
            return getCount() == 0 ? 0 : getItem(i).getId();

        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            DataComicBook clsItem = getItem(position);
            ViewHolder vwhHolder;
            // 設定畫面
            convertView = m_lyiInflater.inflate(
                    R.layout.list_itemform_mycomic_mycomicbooklist, null);
            vwhHolder = new ViewHolder();
            vwhHolder.frlContainer = (FrameLayout) convertView
                    .findViewById(R.id.frlContainer);
            vwhHolder.lnlComicBook = (LinearLayout) convertView
                    .findViewById(R.id.lnlComicBook);
            vwhHolder.txvTitle = (TextView) convertView
                    .findViewById(R.id.txvTitle);
            vwhHolder.imvDelete = (ImageView) convertView
                    .findViewById(R.id.imvDelete);
            vwhHolder.imvShare = (ImageView) convertView
                    .findViewById(R.id.imvShare);
            vwhHolder.imvUpload = (ImageView) convertView
                    .findViewById(R.id.imvUpload);

            convertView.setFocusable(false);
            convertView.setTag(vwhHolder);

            String name = clsItem.getComicName();

            // The Integer position tag is what findViewWithTag matches, by equality, in
            // pageImgLoad and reloadFirstComicCell. The row shows only the title until those draw
            // the first cell.
            vwhHolder.frlContainer.setTag(position);
            vwhHolder.txvTitle.setText(name);

            vwhHolder.imvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DataComicBook m_DataComicBook = getItem(position);
                    // A non-empty local file name means a file-backed book, which is deleted at
                    // once; otherwise a confirmation dialog handles the server-side delete.
                    if (!m_DataComicBook.getLocalFileName().equals("")) {
                        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                                .getInstance(getApplicationContext());

                        // 直接在這裡進行資料刪除
                        myComicDataAdapter.setTempDataComicBook(null);
                        myComicDataAdapter.deleteMyDataComicBook(
                                C_OriginalComicActivity.this, m_DataComicBook);

                        delLocalFile(m_DataComicBook.getLocalFileName());
                        // Re-syncs and re-sorts the list and redraws, so the removed book
                        // disappears from view.
                        resetScreen();

                    } else {
                        // server db
                        if (!Utils.checkNetwork(C_OriginalComicActivity.this)) {
                            Toast.makeText(
                                    C_OriginalComicActivity.this,
                                    C_OriginalComicActivity.this
                                            .getString(R.string.tos_NoNetwork),
                                    Toast.LENGTH_SHORT).show();
                        }

                        Dialog dialog = new AlertDialog.Builder(
                                C_OriginalComicActivity.this, 5)
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setMessage(
                                        C_OriginalComicActivity.this
                                                .getString(R.string.dtl_DeleteComicBookHint))
                                .setPositiveButton(R.string.btn_Cancel,
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        })
                                .setNeutralButton(R.string.btn_OK,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {

                                                MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                                                        .getInstance(getApplicationContext());

                                                // 直接在這裡進行資料刪除
                                                myComicDataAdapter
                                                        .setTempDataComicBook(null);
                                                myComicDataAdapter
                                                        .deleteMyDataComicBook(
                                                                C_OriginalComicActivity.this,
                                                                m_DataComicBook);

                                                // The server delete runs only for a registered user,
                                                // while the local removal below always happens.
                                                if (Utils
                                                        .isRegist(C_OriginalComicActivity.this)) { // 登入狀態
                                                    // 刪除這本漫畫
                                                    updateMyComicBookTask(
                                                            m_DataComicBook,
                                                            true);
                                                }

                                                // Removes by the position captured when this row was
                                                // built.
                                                m_lstShowContactData
                                                        .remove(position);

                                                m_efaEfficientAdapter
                                                        .notifyDataSetChanged();
                                                m_handler
                                                        .removeCallbacks(reloadFirstComicCell);
                                                m_handler
                                                        .postDelayed(
                                                                reloadFirstComicCell,
                                                                1000);
                                            }
                                        }).create();
                        // Not cancelable, so only the two buttons close it.
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            });
            vwhHolder.imvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final DataComicBook m_DataComicBook = getItem(position);
                    String currentComicName = m_DataComicBook.getComicName();
                    if (!m_DataComicBook.getComicName()
                            .equals(currentComicName)) {
                        m_DataComicBook.setComicName(currentComicName);

                        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                                .getInstance(getApplicationContext());
                        myComicDataAdapter
                                .setTempDataComicBook(m_DataComicBook);
                        myComicDataAdapter.setMyDataComicBook(m_DataComicBook);
                    }
                    // Renders the whole book to a bitmap; the share screen receives the returned
                    // key as imageUUID together with the comic name.
                    String imageUUID = cellToBitmap(m_DataComicBook);
                    final String comicName = m_DataComicBook.getComicName();
                    // Share event whose label is the event tag followed by the comic name.
                    StatService.onEvent(C_OriginalComicActivity.this,
                            getString(R.string.event_share),
                            getString(R.string.event_tag_my_org_comic)
                                    + comicName, 1);

                    startActivity(new Intent(C_OriginalComicActivity.this,
                            ComicWallShareActivity.class).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("COMIC_NAME", comicName)
                            .putExtra("imageUUID", imageUUID));
                }
            });
            vwhHolder.imvUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 先判斷當前使用者是否有登入，沒登入就提示
                    if (!Utils.isRegist(C_OriginalComicActivity.this)) {
                        Utils.showNotLoginDialog(
                                C_OriginalComicActivity.this, R.string.txv_not_logged_in);
                    } else {
                        final DataComicBook m_DataComicBook = getItem(position);
                        String currentComicName = m_DataComicBook
                                .getComicName();
                        if (m_DataComicBook != null
                                && !m_DataComicBook.getComicName().equals(

                                        currentComicName)) {
                            m_DataComicBook.setComicName(currentComicName);
                        }

                        // 20150225停止參加活動
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        String currentDate = sdf.format(new Date());
                        int date = Integer.valueOf(currentDate);
                        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                                .getInstance(getApplicationContext());

                        // Stored as the shared adapter's temporary book before either upload path
                        // starts.
                        myComicDataAdapter.setTempDataComicBook(m_DataComicBook);

                        if (date <= 20150225) {
                            showUploadDialog(m_DataComicBook);
                        } else {
                            startActivity(new Intent(
                                C_OriginalComicActivity.this,
                                SelectUploadPatternFragmentActivity.class)
                                .setFlags(
                                    Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    .putExtra("ISUPDATE", true)
                                    .putExtra("NEWCOMICBOOK", false)
                                    .putExtra("strbookid", 
                                        m_DataComicBook.getBookId()));
                        }
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds a row's views; it is set as the row's tag, although every getView call inflates a
         * new row.
         */
        class ViewHolder {
            FrameLayout frlContainer;
            LinearLayout lnlComicBook;
            TextView txvTitle;
            ImageView imvDelete;
            ImageView imvShare;
            ImageView imvUpload;
        }
    }

    /*****************************************************************************/
    class UpdateOlderBookData extends Thread {
        public UpdateOlderBookData() {
        }

        @Override
        public void run() {
            // Clears the activity's reference to this thread, then posts an empty runnable to the
            // UI thread.
            thUpdateOlderBookData = null;
            runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }
    }

    /**
     * Callback carrying the first and last positions of the loaded views and their count; its
     * instance is stored in the static field above.
     */
    public interface ImageLoadCompleteListener {
        public void onLoadComplete(int iFirstPositionView,
                int iLastPositionView, int iViewCount);
    }

}
