/*
 * Shows a scrolling wall of popular comics in a swipe-to-refresh list, or of activity comics when
 * the launching intent sets ISACTIVITYCOMIC. Fetches run on plain worker threads that call the
 * application's controller, then send an empty message to a main-thread Handler, which copies the
 * fetched items into the adapter-backed list and stops the spinner. Scrolling near the end pages
 * in more items through the controller's cursor, guarded by isLoading, and bitmaps for new items
 * are prefetched on another thread. Vertical drags hide or restore the tab host's control bar and
 * the home page's create button through their static fields, and a timer task can show a count on
 * the tab host's badge.
 */
package com.fenleno.taptapcomic.homepage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_ComicWallAdapter;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * 漫画墙列表
 */
public class C_ComicWallActivity extends TapTapComicBaseActivity implements AbsListView.OnScrollListener{

    /**
     * Initialized at construction, so it holds the activity itself; worker threads use it for
     * storage, image fetches and toasts.
     */
    private Context mContext = this;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread even when posted from a worker.
     */
    private Handler m_handler = new Handler();

    /**
     * Holds the latest first-page result from the COMICWALL file or the controller; it may be
     * replaced wholesale or come back null, so no adapter wraps it.
     */
    private List<C_DataComicWall> comiclist = new ArrayList<>();
    /**
     * The list the adapter wraps: it is only cleared and appended to, not reassigned, so the
     * adapter keeps seeing the same object. ShowComicList_activity keeps the same rule with
     * adapter_activity.
     */
    private List<C_DataComicWall> ShowComicList = new ArrayList<>();
    private List<C_DataComicWall> comiclist_activity = new ArrayList<>();
    private List<C_DataComicWall> ShowComicList_activity = new ArrayList<>();

    /**
     * While true, RemoteDataTask skips the COMICWALL file and fetches from the controller.
     */
    private boolean isRefresh = false;

    private int updateComic = 0;
    private boolean mIsActivityList = false;

    private C_ComicWallAdapter adapter;
    private C_ComicWallAdapter adapter_activity;

    private ListView mListView;
    private SwipeRefreshLayout laySwipe;

    /**
     * Popular-wall load-more result, handed from the worker thread to setMoreRemoteData through
     * this field; null means nothing to append.
     */
    private List<C_DataComicWall> moreComicResult;

    /**
     * isLoading is set before a load-more thread starts and cleared in setMoreRemoteData, so
     * onScroll starts at most one page fetch at a time. When isNotCached is true,
     * setMoreRemoteData skips one adapter refresh and clears the flag.
     */
    private boolean isLoading, isNotCached;

    private String lgg;

    /**
     * Each animate method cancels the other's running set before starting its own, so the bars are
     * not pulled both ways at once.
     */
    private AnimatorSet mAnimatorSetHide;
    private AnimatorSet mAnimatorSetBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_activity_comicwall);

        _findViewById();
        _init();
        _listener();
    }

    private void _findViewById() {
        mListView = (ListView) findViewById(R.id.xListView);
        laySwipe = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
    }

    private void _init() {

        // Blank header as tall as the tab host's control bar, so the first row starts below that
        // height; it also makes the header list position 0 in onScroll.
        View headerView = new View(this);
        headerView.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, C_ComicWallFragmentTabHost.controlBar.getLayoutParams().height));
        headerView.setBackgroundColor(Color.parseColor("#ffe7e5e7"));
        mListView.addHeaderView(headerView);

        // The launching intent must carry extras; ISACTIVITYCOMIC picks the list, adapter and
        // controller cursor this screen uses.
        Bundle mBundle = getIntent().getExtras();
        mIsActivityList = mBundle.getBoolean("ISACTIVITYCOMIC", false);

        lgg = Locale.getDefault().getCountry();

        // Both adapters exist from the start; setRemoteData attaches the one matching
        // mIsActivityList.
        adapter = new C_ComicWallAdapter(mContext, ShowComicList, true, false);
        adapter_activity = new C_ComicWallAdapter(mContext, ShowComicList_activity, true, false);

        mListView.setAdapter(adapter);

        // The first load runs with isRefresh false, so the COMICWALL file is tried before the
        // controller.
        RemoteDataTask();

        laySwipe.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
    }

    private void _listener() {

        // Records the Y of ACTION_DOWN and compares each move against it. Example: down at y=400,
        // move to y=340 gives 60 > 50, so animateHide runs; a move to y=460 calls animateBack;
        // moves within 50 px do nothing.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            float height;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float currentHeight = event.getY();
                if (action == MotionEvent.ACTION_DOWN){
                    height = currentHeight;
                }
                else if (action == MotionEvent.ACTION_MOVE){
                    if (height - currentHeight > 50){
                        animateHide();
                    }
                    else if (currentHeight - height > 50){
                        animateBack();
                    }
                }

                // Returning false leaves the event unconsumed, so the ListView still scrolls.
                return false;
            }
        });
        mListView.setOnScrollListener(this);

        laySwipe.setOnRefreshListener(onSwipeToRefresh);
    }

    /**
     * With a network, sets isRefresh and clears the application's text cache before reloading;
     * without one, stops the spinner after 10 ms and shows the no-network toast.
     */
    private SwipeRefreshLayout.OnRefreshListener onSwipeToRefresh = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            laySwipe.setRefreshing(true);
            if(Utils.checkNetwork(mContext)){
                isRefresh = true;
                ((TapTapComicApplication)getApplication()).textLoader.clearTextCache();
                RemoteDataTask();
            }else{
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        laySwipe.setRefreshing(false);
                        Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
                    }
                }, 10);
            }
        }
    };

    /**
     * Runs on a worker thread. A normal load reads the "COMICWALL" file first and takes the
     * fetched list only when it is missing or empty. A refresh resets the controller's popular-wall
     * cursor and always fetches. Both save the fetched list back to the file.
     */
    private void RemoteDataTask() {
        if(!isRefresh) {
        }
        new Thread(){
            @Override
            public void run() {
                try {
                    // The activity list resets its cursor and fetches from the controller on every
                    // load; it has no file cache.
                    if (mIsActivityList) {
                        ((TapTapComicApplication) getApplication()).controller.clearPopularActivityComicWallCursor();
                        if(comiclist_activity != null){
                            comiclist_activity.clear();
                        }
                        comiclist_activity = ((TapTapComicApplication) getApplication()).controller.getPopularActivityComicWall();
                    } else {
                        // Clearing the old object does not blank the screen, because setRemoteData
                        // copied its items into ShowComicList.
                        if(comiclist != null){
                            comiclist.clear();
                        }
                        if(!isRefresh) {
                            comiclist = (List<C_DataComicWall>) ObjectAccess.readFromInternalStorage(mContext,"COMICWALL");
                            if(comiclist == null || comiclist.size() <= 0){
                                comiclist = ((TapTapComicApplication) getApplication()).controller.getPopularComicWall();
                                ObjectAccess.saveToInternalStorage(mContext, comiclist, "COMICWALL");
                            } else {
                                // The cached list is the first page: from the start, this fetch
                                // moves the wall cursor past it, so that load-more reads the second
                                // page.
                                ((TapTapComicApplication) getApplication()).controller.clearPopularComicWallCursor();
                                ((TapTapComicApplication) getApplication()).controller.getPopularComicWall();
                            }
                        }else{
                            ((TapTapComicApplication) getApplication()).controller.clearPopularComicWallCursor();
                            comiclist = ((TapTapComicApplication) getApplication()).controller.getPopularComicWall();
                            ObjectAccess.saveToInternalStorage(mContext, comiclist, "COMICWALL");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The toast goes to the main thread, and execution falls through to the
                    // message below, so setRemoteData still runs and the spinner stops.
                    m_handler.post(showConnectErrorToast);
                }

                // An empty message is enough: the handler needs only the signal, since the data
                // travels in comiclist or comiclist_activity.
                Message message = new Message();
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Created on the main thread, so setRemoteData runs where the adapters and views may be
     * touched.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setRemoteData();
        }
    };

    /**
     * Replaces the shown list with the loaded one and reattaches the matching adapter; a null load
     * leaves the shown list empty.
     */
    private void setRemoteData() {
        if (mIsActivityList) {
            if(ShowComicList_activity != null){
                ShowComicList_activity.clear();
            }
            if (comiclist_activity != null) {
                ShowComicList_activity.addAll(comiclist_activity);
            }
            mListView.setAdapter(adapter_activity);
            adapter_activity.notifyDataSetChanged();
        } else {
            if(ShowComicList != null){
                ShowComicList.clear();
            }
            if (comiclist != null) {
                ShowComicList.addAll(comiclist);
            }
            mListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        if (mListView != null) {
            onLoad();
        }

        //预载入ShowComicList里的图片
        final List<C_DataComicWall> prefetchList = new ArrayList<>(ShowComicList);
        // Iterates a snapshot copy, so later changes to ShowComicList on the UI thread cannot
        // disturb this loop.
        new Thread() {
            public void run() {
                for (int i = 0; i < prefetchList.size(); i++) {
                    //下载图片
                    ((TapTapComicApplication) getApplication()).imageLoader.fetchBitmap(prefetchList.get(i).getImageUUID(), mContext);
                }
            }
        }.start();
    }

    /**
     * Called from onScroll on the UI thread; isLoading is set here, before the thread starts, so
     * further scroll events do not start a second fetch.
     */
    private void LoadMoreRemoteDataTask() {
        isLoading = true;
        new Thread() {
            public void run() {
                Message message = new Message();
                // Reset so a failed or skipped fetch leaves nothing for setMoreRemoteData to
                // append.
                moreComicResult = null;
                // Activity pages travel in message.obj and are appended by mHandler_more; popular
                // pages go through moreComicResult. Either way the controller's cursor decides
                // which page comes back.
                if (mIsActivityList) {
                    if (ShowComicList_activity != null
                            && ShowComicList_activity.size() > 0) {
                        try {
                            List<C_DataComicWall> result = null;
                            result = ((TapTapComicApplication) getApplication()).controller.
                                    getPopularActivityComicWall();

                            if(result != null) {
                                message.obj = result;
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // No page is requested while the shown list is empty, so paging follows a
                    // first load that returned items.
                    if (ShowComicList.size() > 0) {
                        try {
                            moreComicResult = ((TapTapComicApplication) getApplication()).controller.
                                    getPopularComicWall();
                        } catch (Exception e) {
                            if (mListView != null) {
                                onLoad();
                            }
                        }
                    }
                }
                // Sent whether the fetch succeeded, failed or was skipped, because its handler
                // path is what clears isLoading.
                mHandler_more.sendMessage(message);
            };
        }.start();
    }

    /**
     * Runs on the main thread; appends the activity page before setMoreRemoteData refreshes
     * adapter_activity.
     */
    Handler mHandler_more = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.obj != null) {
                ShowComicList_activity.addAll((List<C_DataComicWall>) msg.obj);
            }
            setMoreRemoteData();
        }
    };

    /**
     * Appends the popular page, refreshes the current mode's adapter and stops the spinner, then
     * clears isLoading and prefetches the new page's images.
     */
    private void setMoreRemoteData() {
        if(!mIsActivityList && moreComicResult != null) {
            ShowComicList.addAll(moreComicResult);
        }
        if(isNotCached) {
            isNotCached = false;
        }else{
            if(mIsActivityList) {
                if(adapter_activity != null) {
                    adapter_activity.notifyDataSetChanged();
                }
            } else {
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            if(mListView != null){
                onLoad();
            }
        }

        // Cleared before the prefetch thread starts, so scrolling can request the next page
        // without waiting for images.
        isLoading = false;
        //预载入moreComicResult里的图片
        final List<C_DataComicWall> fetched = moreComicResult;
        // fetched is a final local because moreComicResult can be replaced by the next load-more
        // before this thread reads it.
        new Thread() {
            public void run() {
                if(fetched != null) {
                    for (int i = 0; i < fetched.size(); i++) {
                        //下载图片
                        ((TapTapComicApplication) getApplication()).imageLoader.fetchBitmap(fetched.get(i).getImageUUID(),
                                mContext);
                    }
                }
            }
        }.start();
    }

    /**
     * Stops the swipe spinner through m_handler after 10 ms, which lets worker threads call it as
     * well as the UI thread.
     */
    private void onLoad(){
        m_handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                laySwipe.setRefreshing(false);
            }
        }, 10);
    }

    /**
     * Baidu Mobstat page timing: onPageStart here and onPageEnd in onPause use the same page name
     * so each visit pairs up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, getString(R.string.page_comic_wall_popular));
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getString(R.string.page_comic_wall_popular));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the count task and resets the popular-wall cursor, so the next instance's first
        // fetch starts from the beginning.
        if(task != null){
            task.cancel();
        }
        ((TapTapComicApplication) getApplication()).controller.clearPopularComicWallCursor();
    }

    @Override
    public void onStop() {
        if(adapter != null){
            super.onStop();
        }
    }

    /**
     * Redraws the current mode's rows from the lists already held, without fetching.
     */
    public void resetScreen() {
        if (mIsActivityList) {
            if (adapter_activity != null) {
                adapter_activity.notifyDataSetChanged();
            }
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Like a swipe refresh but without the network check or text-cache clear; the reload bypasses
     * the COMICWALL file.
     */
    public void reLoadData() {
        isRefresh = true;

        RemoteDataTask();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Starts a page fetch when fewer than 6 loaded items lie past the first visible position.
     * Example: 20 items with firstVisibleItem 15 gives 5 < 6, so LoadMoreRemoteDataTask runs
     * unless isLoading is set.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mIsActivityList){
            if(comiclist_activity.size() - firstVisibleItem < 6 && !isLoading){
                LoadMoreRemoteDataTask();
            }
        } else {
            if(ShowComicList.size() - firstVisibleItem < 6 && !isLoading){
                LoadMoreRemoteDataTask();
            }
        }
        // The gap turns transparent when the list sits at its very top (position 0 with top 0) and
        // opaque otherwise; the two colors differ only in the alpha byte.
        View firstVisibleItemView = view.getChildAt(firstVisibleItem);
        if(firstVisibleItem == 0 && (firstVisibleItemView == null || firstVisibleItemView.getTop() == 0)){
            C_ComicWallFragmentTabHost.gap.setBackgroundColor(Color.parseColor("#00e7e5e7"));
        }else{
            C_ComicWallFragmentTabHost.gap.setBackgroundColor(Color.parseColor("#ffe7e5e7"));
        }
    }

    private Runnable displayMoreComic = new Runnable() {
        @Override
        public void run() {
            LoadMoreRemoteDataTask();
        }
    };

    /**
     * Posted from RemoteDataTask's worker through m_handler, since the toast must be shown from
     * the main thread.
     */
    private Runnable showConnectErrorToast = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(mContext, mContext.getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
        }
    };


    private long startTime;

    /**
     * Asks the controller for a count for startTime on the timer's thread and signals handler when
     * it is above zero; count is written here and read by handler.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            count = ((TapTapComicApplication)getApplication()).controller.getCountPopulaerComicWall(startTime);
            if (count > 0) {
                Message message = Message.obtain();
                handler.sendMessage(message);
            }
        }
    };

    /**
     * Puts count into the tab host's badge and makes it visible; the task sends no message for a
     * zero count, so zero is not shown.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);

            C_ComicWallFragmentTabHost.numTipsTv1.setText(String.valueOf(count));
            C_ComicWallFragmentTabHost.numTipsTv1.setVisibility(View.VISIBLE);
        }
    };

    private int count = 0;
    /**
     * Cancels a running hide, then returns both views to translation 0 over 300 ms. A back set
     * that is already running is left alone, so repeated move events do not restart it, and
     * starting from the current translation lets a reversal begin where the hide stopped.
     */
    private void animateBack() {
        if (mAnimatorSetHide != null && mAnimatorSetHide.isRunning()) {
            mAnimatorSetHide.cancel();
        }

        if (mAnimatorSetBack == null || !mAnimatorSetBack.isRunning()) {
            mAnimatorSetBack = new AnimatorSet();



            ObjectAnimator animateHeader = ObjectAnimator
                    .ofFloat(C_ComicWallFragmentTabHost.controlBar, "translationY",
                            C_ComicWallFragmentTabHost.controlBar.getTranslationY(), 0);
            ObjectAnimator animateFooter = ObjectAnimator
                    .ofFloat(C_HomePageFragment.createBtn, "translationY",
                            C_HomePageFragment.createBtn.getTranslationY(), 0);
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(animateHeader);
            animators.add(animateFooter);

            mAnimatorSetBack.setDuration(300);

            mAnimatorSetBack.playTogether(animators);
            mAnimatorSetBack.start();

        }
    }


    /**
     * Moves the control bar up by its own height and the create button down by its height plus its
     * bottom, over 300 ms. Example: a 120 px bar goes to -120; a 150 px button with bottom 1800
     * moves to 1950.
     */
    private void animateHide() {
        if (mAnimatorSetBack != null && mAnimatorSetBack.isRunning()) {
            mAnimatorSetBack.cancel();
        }

        if (mAnimatorSetHide == null || !mAnimatorSetHide.isRunning()) {
            mAnimatorSetHide = new AnimatorSet();
            ObjectAnimator animateHeader = ObjectAnimator.
                    ofFloat(C_ComicWallFragmentTabHost.controlBar, "translationY",
                            C_ComicWallFragmentTabHost.controlBar.getTranslationY(),
                            -C_ComicWallFragmentTabHost.controlBar.getHeight());
            ObjectAnimator animateFooter = ObjectAnimator.
                    ofFloat(C_HomePageFragment.createBtn, "translationY",
                            C_HomePageFragment.createBtn.getTranslationY(),
                            C_HomePageFragment.createBtn.getHeight() + C_HomePageFragment.createBtn.getBottom());
            ArrayList<Animator> animators = new ArrayList<>();
            animators.add(animateHeader);
            animators.add(animateFooter);

            mAnimatorSetHide.setDuration(300);

            mAnimatorSetHide.playTogether(animators);
            mAnimatorSetHide.start();

        }
    }

    /**
     * Back needs two presses within 2000 ms to finish. Example: a press at t=10000 shows the hint
     * and records the time; a press at t=11500 gives 1500 ≤ 2000 and finishes. Since exitTime
     * starts at 0, the first press always shows the hint.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed by returning true in both cases; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(mContext, R.string.txv_enter_twice_exit, Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            }else{
                this.finish();
            }
            return true;
        }
        return false;
    }
}
