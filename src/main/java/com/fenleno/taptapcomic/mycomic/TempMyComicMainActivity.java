/*
 * An Android screen that shows a list of items, loaded on a background thread and shown in a
 * ListView through EfficientAdapter. onCreate posts startLoadContent, which starts a
 * LoadListContent thread, or, if one is already running, sets m_isWaitingUpdate so that exactly
 * one more load follows. The thread rebuilds m_lstLoadingContactData through loadListContent and
 * getIMContent. It then swaps that list into m_lstShowContactData on the UI thread, wraps it in a
 * new adapter and attaches it. onPressMainTitleBar changes the current filter and requests a
 * reload only when the filter actually changes. The filter and intListNum are kept across
 * recreation through the instance-state bundle.
 */
package com.fenleno.taptapcomic.mycomic;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.imageloader.ImageLoader;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 대화화면의 전체적인 목록을 보여주는 화면
 */
public class TempMyComicMainActivity extends TapTapComicBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Filter codes. onPressMainTitleBar maps title-bar values 1, 2 and 3 to the last three of
     * these, and any other value to FILTER_ALL.
     */
    private final int FILTER_ALL = 0;
    private final int FILTER_MISS_CALL = 1;
    private final int FILTER_MISS_SMS = 2;
    private final int FILTER_IM = 3;

    private Context m_ctxContext;
    /**
     * Static, so a single listener is shared by every instance of this activity class; it is
     * written by setCompleteListener and read by the static getCompleteListener.
     */
    private static ImageLoadCompleteListener m_imlclImageLoadCompleteListener;
    /**
     * Bundle keys, written in onSaveInstanceState and read back in onCreate when a saved state
     * exists.
     */
    static String SAVED_STATE_LIST_NUM = "LIST_NUM";
    static String SAVED_STATE_FILTER = "FILTER";
    /**
     *  화면 기본 변수들
     */
    private ListView m_lsvList;
    private EfficientAdapter m_efaEfficientAdapter;
    private ProgressBar mProgressBarWidget43;
    private ImageView m_imvTitleBar_setting, m_imvTitleBar_contacts, m_imvTitleBar_slidingmenu_open;
    private int intListNum = 0;

    /**
     *  목록 관련 변수
     */
    private List<ContactItem> m_lstShowContactData;
    /**
     * The list the loader thread fills. It becomes the displayed list on the UI thread. onDestroy
     * sets it to null, and every later step checks for that.
     */
    private List<ContactItem> m_lstLoadingContactData;

    /**
     * Starts as 3 (FILTER_IM) unless a saved state or a title-bar press changes it.
     */
    private int m_iCurrentFilter = 3;
    private Handler mHandler = new Handler();
    /**
     * Both handlers belong to the thread that builds the activity, and both may have
     * startLoadContent queued, so onDestroy removes it from each.
     */
    private Handler m_handler = new Handler();
    /**
     * Set when a load is requested while another is still running. The finishing load posts one
     * more, so several requests made during a load collapse into a single reload.
     */
    boolean m_isWaitingUpdate;
    /**
     * Non-null exactly while a load is in flight. It is read in startLoadContent and cleared in
     * the UI-thread step of LoadListContent, both on the main thread.
     */
    private LoadListContent thLoadContent;
    private int mCurrentLongClickedPosition;
    private MediaPlayer mMediaPlayer = null;

    private String fristRun;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    public static ImageLoadCompleteListener getCompleteListener() {
        return m_imlclImageLoadCompleteListener;
    }
    public void setCompleteListener(ImageLoadCompleteListener listener) {
        m_imlclImageLoadCompleteListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        m_ctxContext = this.getApplicationContext();
        // After recreation, restore the list number and filter saved by onSaveInstanceState; on a
        // fresh start the field defaults stay.
        if (savedInstanceState != null) {
            intListNum = savedInstanceState.getInt(SAVED_STATE_LIST_NUM);
            m_iCurrentFilter = savedInstanceState.getInt(SAVED_STATE_FILTER);
        }

        setContentView(R.layout.activity_mycomic_mycomicbooklist);
        // 프로그레스바 등록
        mProgressBarWidget43 = (ProgressBar) findViewById(R.id.ProgressBarWidget43);
        // 중간 리스트 호출 및 빌드
        fristRun = Prefs.getPreference(this, "IS_MY_COMIC_MAIN_FIRSTRUN");

        m_lsvList = (ListView) findViewById(R.id.list);

        // Stays visible until the loader's UI-thread step hides it.
        mProgressBarWidget43.setVisibility(View.VISIBLE);
        // Starts non-null so the check in loadListContent passes and the first load builds a fresh
        // list.
        m_lstLoadingContactData = new ArrayList<ContactItem>();

        // Posting instead of calling directly runs the first load after onCreate returns, and on
        // the main thread, where thLoadContent is managed.
        mHandler.post(startLoadContent);

        m_lsvList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        m_lsvList.setSmoothScrollbarEnabled(true);
        m_lsvList.setDrawSelectorOnTop(false);
        m_lsvList.setItemsCanFocus(false);
        m_lsvList.setOnItemClickListener(this);

        // Records the long-pressed position and reads that item. Returning true consumes the
        // event, so onItemClick is not also delivered for this press.
        m_lsvList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mCurrentLongClickedPosition = position;
                ContactItem clsItem = m_lstShowContactData.get(mCurrentLongClickedPosition);
                return true;
            }
        });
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

    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the adapter's image cache before the lists it shows are emptied.
        if (m_efaEfficientAdapter != null) {
            m_efaEfficientAdapter.imageLoader.clearCache();
            m_efaEfficientAdapter.notifyDataSetChanged();
        }
        if (m_lstShowContactData != null) {
            m_lstShowContactData.clear();
            m_lstShowContactData = null;
        }
        if (m_lstLoadingContactData != null) {
            m_lstLoadingContactData.clear();
            m_lstLoadingContactData = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        m_lsvList.setAdapter(null);
        // Only queued runs are removed. A thread already started keeps going, and its UI step sees
        // the nulled loading list.
        m_handler.removeCallbacks(startLoadContent);
        mHandler.removeCallbacks(startLoadContent);

        super.onDestroy();
    }

    /**
     * Mark. loadListContent
     * <p/>
     * loadListContent<br/>
     * 불러올 리스트를 새로 생성한다.<br/>
     */

    private void loadListContent(int filter) {
        // This runs on the loader thread. The list built here becomes m_lstShowContactData once it
        // is swapped in on the UI thread. A null field means onDestroy already ran, so it stays null.
        if (m_lstLoadingContactData != null) {
            // A new list is made instead of clearing the old one. The old object is still
            // m_lstShowContactData behind the attached adapter, and clearing it here on the worker
            // thread would empty the visible list mid-load.
            m_lstLoadingContactData = new ArrayList<ContactItem>();
        }

        getIMContent();
    }

    /**
     * Mark. getIMContent 테스트용 항목으로 목록을 채운다
     */
    private void getIMContent() {
        ContactItem cniContactItem;
        int intCount;
        List<ContactItem> lstContactData = new ArrayList<ContactItem>();
        // A single test row: timestamp now, event type 1, marked read, and a Uri parsed from an
        // empty string. Message id and IM id stay null.
        cniContactItem = new ContactItem("123", "456", "789", "111", "testMessage", System.currentTimeMillis(), 1, Uri.parse(""), true);
        cniContactItem.setEventNum(1);
        lstContactData.add(cniContactItem);

        // Sorts newest first. For times 100 and 200, compare(item at 100, item at 200) returns 1,
        // so the 200 item comes first. Equal times return -1, never 0.
        Collections.sort(lstContactData, new Comparator<ContactItem>() {
            @Override
            public int compare(ContactItem item1, ContactItem item2) {
                return (item2.getLastUpdateTime() > item1.getLastUpdateTime()) ? 1 : -1;

            }
        });

        // Copies the sorted rows into the loading list, skipping them if onDestroy has already
        // nulled it.
        for (intCount = 0; intCount < lstContactData.size(); intCount++) {
            cniContactItem = lstContactData.get(intCount);
            if (m_lstLoadingContactData != null) {
                m_lstLoadingContactData.add(cniContactItem);
            }
        }
    }

    /**
     * Mark. saveInstanceState 화면 회전 및 화면 변환시 스테이트값 저장하기
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVED_STATE_LIST_NUM, intListNum);
        outState.putInt(SAVED_STATE_FILTER, m_iCurrentFilter);
    }

    /**
     * Mark. ContactItem
     */
    public class ContactItem implements Comparable<ContactItem> {
        private String strName; // 사람 이름
        private String strPhone; // 사람 전화번호
        private String strMessageId; // 메시지 아이디
        private String strIMID; // 사람 IM 아이디
        private String strLastMessage; // IM 마지막 메시지
        private long lLastUpdateTime; // IM 시간
        private String strClientId;
        private String strPersonId; // IM 사람 아이디
        private int iEventType; // 가장 최근 이벤트 타입 (메시지, 부재중, 그룹차팅)
        private int iEventNum; // 이벤트 개수 (각 이벤트마다 갯수정보 저장하기 위함)
        private boolean iIS_READ; // 이벤트 확인 여부
        private Uri uriUri;

        /**
         * The constructor leaves strMessageId and strIMID null and iEventNum 0; they are set only
         * through the setters.
         */
        public ContactItem(String strPersonId, String strClientId, String strName, String strPhone, String strLastMessage, long lLastUpdateTime, int iEventType, Uri uriUri, boolean iIS_READ) {
            this.strName = strName;
            this.strPhone = strPhone;
            this.strLastMessage = strLastMessage;
            this.lLastUpdateTime = lLastUpdateTime;
            this.iEventType = iEventType;
            this.strClientId = strClientId;
            this.strPersonId = strPersonId;
            this.uriUri = uriUri;
            this.iIS_READ = iIS_READ;
        }

        public String getMessageId() {
            return strMessageId;
        }

        public void setMessageId(String strMessageId) {
            this.strMessageId = strMessageId;
        }

        public String getIMID() {
            return strIMID;
        }

        public void setIMID(String strIMID) {
            this.strIMID = strIMID;
        }

        public String getName() {
            return strName;
        }

        public void setName(String strName) {
            this.strName = strName;
        }

        public String getPhone() {
            return strPhone;
        }

        public void setPhone(String strPhone) {
            this.strPhone = strPhone;
        }

        public String getLastMessage() {
            return strLastMessage;
        }

        public void setLastMessage(String strLastMessage) {
            this.strLastMessage = strLastMessage;
        }

        public long getLastUpdateTime() {
            return lLastUpdateTime;
        }

        public void setLastUpdateTime(long lLastUpdateTime) {
            this.lLastUpdateTime = lLastUpdateTime;
        }

        public int getEventType() {
            return iEventType;
        }

        public void setEventType(int iEventType) {
            this.iEventType = iEventType;
        }

        public int getEventNum() {
            return iEventNum;
        }

        public void setEventNum(int iEventNum) {
            this.iEventNum = iEventNum;
        }

        public boolean getIsRead() {
            return iIS_READ;
        }

        public void setIsRead(boolean iIS_READ) {
            this.iIS_READ = iIS_READ;
        }

        public String getPersonId() {
            return strPersonId;
        }

        public void setPersonId(String strPersonId) {
            this.strPersonId = strPersonId;
        }

        public String getClientId() {
            return strClientId;
        }

        public void setClientId(String strClientId) {
            this.strClientId = strClientId;
        }

        public Uri getUri() {
            return uriUri;
        }

        public void setUri(Uri uriUri) {
            this.uriUri = uriUri;
        }

        @Override
        public int compareTo(ContactItem cniContactItem) {
            // Ascending by update time. It never returns 0, even when an item is compared with
            // itself.
            return (lLastUpdateTime > cniContactItem.getLastUpdateTime()) ? 1 : -1;

        }

    }

    public interface ImageLoadCompleteListener {
        /**
         * Callback with a message type and two indices. This class only stores and hands out the
         * static listener; it calls no method on it.
         */
        public void onLoadComplete(int iMessageType, int iIndex, int iURIIndex);

    }

    /**
     * Mark. EfficientAdapter
     * <p/>
     * The Class EfficientAdapter.
     */
    private static class EfficientAdapter extends ArrayAdapter<ContactItem> {

        private LayoutInflater m_lyiInflater;
        /**
         * Public because onDestroy reaches in to clear its cache.
         */
        public ImageLoader imageLoader;
        private TempMyComicMainActivity m_clsC_1000_MainChatRoomList;

        /**
         * Instantiates a new efficient adapter.
         *
         * @param context
         *            the context
         * @param items
         *            the items
         */
        public EfficientAdapter(Context context, List<ContactItem> items,
                                TempMyComicMainActivity c_1000_ChatRoomListActivity) {
            // The resource id 0 is never used for inflation, because getView inflates its own row
            // layout.
            super(context, 0, items);
            m_clsC_1000_MainChatRoomList = c_1000_ChatRoomListActivity;
            m_lyiInflater = LayoutInflater.from(context); // Cache the
            // LayoutInflate to
            // avoid asking
            // for a new one
            // each time.
            imageLoader = new ImageLoader(m_clsC_1000_MainChatRoomList
                    .getApplicationContext());
            imageLoader.setNotifyAdapter(EfficientAdapter.this,
                    m_clsC_1000_MainChatRoomList);

        }

        /**
         * Together with getItemId, this makes each row's id its item's last update time, so the id
         * changes if setLastUpdateTime is called.
         */
        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return getItem(position).getLastUpdateTime();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid
            // expensive calls to findViewById() on each row.
            ViewHolder vwhHolder;
            ContactItem clsItem = getItem(position);
            // When convertView is not null, we can reuse it directly, there is
            // no need
            // to reinflate it. We only inflate a new View when the
            // convertView supplied
            // by ListView is null.
            if (convertView == null) {
                // Inflated only when the ListView has no recycled row to offer; otherwise the
                // holder stored in the tag is reused.
                convertView = m_lyiInflater.inflate(
                        R.layout.list_itemform_mycomic_mycomicbooklist, null);
                // Creates a ViewHolder and stores references to the child
                // views we want to bind data to.
                vwhHolder = new ViewHolder();

                vwhHolder.txvTitle = (TextView) convertView
                        .findViewById(R.id.txvTitle);

                // With setItemsCanFocus(false) on the list, this keeps row clicks going to the
                // ListView's item listeners.
                convertView.setFocusable(false);
                // Bind the data efficiently with the holder.
                convertView.setTag(vwhHolder);

            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                vwhHolder = (ViewHolder) convertView.getTag();
            }
            clsItem.getName();
            clsItem.getPhone();

            // Handle message
            String lasrMessage = clsItem.getLastMessage();
            Utils.TimeToString(m_clsC_1000_MainChatRoomList,
                    3, clsItem.getLastUpdateTime());
            clsItem.getEventNum();

            clsItem.getUri();

            // Bind the data efficiently with the holder.
            vwhHolder.txvTitle.setText(lasrMessage);
            if (vwhHolder.imvMark != null) {
                vwhHolder.imvMark.setBackgroundResource(R.drawable.c_1100_nopic);
            }

            return convertView;
        }

        /**
         * Mark. ViewHolder
         * <p/>
         * The Class ViewHolder.
         */
        static class ViewHolder {

            TextView txvTitle;
            ImageView imvMark;
            LinearLayout lnlCategory;
            RelativeLayout rllMessage;
        }

    }

    /**
     * Mark. LoadListContent 리스트 컨텐츠 불러오는 스레드..
     * <p/>
     * The Class LoadListContent.
     */
    class LoadListContent extends Thread {
        /**
         * Captured when the thread is created, so a filter change made during a load applies only
         * to the next thread.
         */
        int filter;

        public LoadListContent(int filter) {
            super();
            this.filter = filter;
        }

        @Override
        public void run() {
            System.out.println("Start loadListContent");
            // Runs on this worker thread, off the main thread.
            loadListContent(filter);

            // Swapping the lists and touching views must happen on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {

                    // A null list means onDestroy already ran; in that case no new adapter is
                    // built, and the existing one is reattached.
                    if (m_lstLoadingContactData != null) {
                        if (m_lstShowContactData != null) {
                            // This is the previous load's list, already replaced in
                            // loadListContent, so clearing it cannot touch the new data. It is
                            // null on the first load.
                            m_lstShowContactData.clear();
                        }
                        m_lstShowContactData = m_lstLoadingContactData;
                        m_efaEfficientAdapter = new EfficientAdapter(
                                m_ctxContext, m_lstShowContactData, TempMyComicMainActivity.this);
                    }
                    System.out.println("Start loadListContent update screen");
                    mProgressBarWidget43.setVisibility(View.VISIBLE);
                    // Add the data to the list adapter
                    m_lsvList.setAdapter(m_efaEfficientAdapter);

                    mProgressBarWidget43.setVisibility(View.GONE);
                    // Cleared before the waiting check, so the posted startLoadContent finds no
                    // thread running and starts a new one.
                    thLoadContent = null;
                    if (m_efaEfficientAdapter != null) {
                        m_efaEfficientAdapter.notifyDataSetChanged();
                    }

                    // A request arrived during this load, so one more load runs with the filter
                    // current at that time.
                    if (m_isWaitingUpdate) {
                        m_handler.post(startLoadContent);
                    }

                }
            });
        }
    }

    /** Mark. rList 리스트에 어댑터를 연결한다 */
    private Runnable rList = new Runnable() {
        // Attaches whatever adapter is current, which may be null before the first load completes.
        public void run() {
            m_lsvList.setAdapter(m_efaEfficientAdapter);
        }
    };

    /** Mark. startLoadContent 로딩 중이면 다음 갱신을 예약한다 */
    private Runnable startLoadContent = new Runnable() {
        // Starts a load only if none is running; otherwise it just flags that another is wanted.
        public void run() {
            if (thLoadContent == null) {
                m_isWaitingUpdate = false;
                thLoadContent = new LoadListContent(m_iCurrentFilter);
                thLoadContent.start();
            } else {
                m_isWaitingUpdate = true;
            }
        }
    };
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * The argument is compared with boxed Integers, so Integer 1 selects FILTER_MISS_CALL, while a
     * Long 1L or the String "1" falls through to FILTER_ALL. A null argument throws at the first
     * equals call.
     */
    public void onPressMainTitleBar(Object object) {
        boolean switchNothing = false;
        if (object.equals(1)) {
            switchNothing = m_iCurrentFilter == FILTER_MISS_CALL;
            m_iCurrentFilter = FILTER_MISS_CALL;
        } else if (object.equals(2)) {
            switchNothing = m_iCurrentFilter == FILTER_MISS_SMS;
            m_iCurrentFilter = FILTER_MISS_SMS;
        } else if (object.equals(3)) {
            switchNothing = m_iCurrentFilter == FILTER_IM;
            m_iCurrentFilter = FILTER_IM;
        } else {

            switchNothing = m_iCurrentFilter == FILTER_ALL;
            m_iCurrentFilter = FILTER_ALL;
        }
        // Example: filter 3 with a press of 3 sets switchNothing to true, so nothing reloads. A
        // press of 1 changes the filter and posts a reload.
        if (!switchNothing) {
            mProgressBarWidget43.setVisibility(View.VISIBLE);
            mHandler.post(startLoadContent);
        }

    }
}
