/*
 * Builds the home screen: a banner carousel with dot indicators, three sections of series cards,
 * an optional winner marquee, and a floating create button that slides away while the user
 * scrolls. On start, _init shows cached home JSON if a cache file has content, then refreshes it
 * from the server; with no cache it fetches from the server directly. Every parsed payload is
 * posted to mHandler, so setHomeData builds the views on the main thread, and the REGETDATA flag
 * makes a cached render trigger exactly one network refresh. The banner adapter, page listener and
 * click handlers share the advertises, mImageViews and tips arrays by index, and static state in
 * C_HomePageFragment (topReplys, createBtn) is shared with that class.
 */
package com.fenleno.taptapcomic.homepage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.C_AttActivity;
import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.mymaterial.MyMaterialListActivity;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.series.ComicStrip;
import com.fenleno.taptapcomic.user.data.C_Banner;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.HeadViewPager;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.codehaus.jackson.JsonNode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the popular home tab; setup in onCreate runs in a fixed order (views, data and
 * gestures, then click listeners), and later rendering happens only through the two Handler fields
 * below.
 */
@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class C_HomePage_Popular extends TapTapComicBaseActivity {
    // 系列漫广告图
    private HeadViewPager viewPager;
    /**
     * Container for the banner dot indicators; initViewPager empties and refills it each time
     * banners are rendered.
     */
    private ViewGroup group;
    /**
     * One dot per banner, indexed like advertises and mImageViews, so index i of all three arrays
     * refers to the same banner.
     */
    private ImageView tips[];
    /**
     * One image view per banner; the pager adapter reads its page count from this array's length,
     * so it must be rebuilt before a new adapter is set.
     */
    private ResizeImageView mImageViews[];
    /**
     * Activity itself used as the Context for views, toasts, intents and image loading.
     */
    private Context mContext = this;
    /**
     * Banners parsed from the latest payload; cleared and refilled on each render so a cached
     * render followed by a network render leaves no duplicates.
     */
    private List<C_Banner> advertises = new ArrayList<C_Banner>();
    /**
     * Section layouts are kept in fields so a second render can remove the cards added by the
     * first before new ones are added.
     */
    private LinearLayout RecommendViewlayout;
    private LinearLayout ShortSeriesComicLayout;
    private LinearLayout EastSeriesComiclayout;
    private ScrollView scrollview;
    private RelativeLayout recommendSeriesMoreRl, shortSeriesMoreRl, eastSeriesMoreRl;
    /**
     * Kept so showNoNetworkToast can tell whether a no-network toast is already on screen and
     * avoid stacking several.
     */
    private Toast toast_nonetwork = null;
    private TextView tv_marquee; // 跑马灯显示获奖名单
    /**
     * Hide and back animations are kept separately so each can cancel the other when the scroll
     * direction reverses.
     */
    private AnimatorSet mAnimatorSetHide;
    private AnimatorSet mAnimatorSetBack;
    /**
     * True once the current touch gesture has recorded its starting Y; reset on ACTION_UP so the
     * next gesture takes a fresh baseline.
     */
    private boolean clearHightVel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before _findViewById, because every findViewById call below looks
        // inside it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c__home_page__popular);

        // View lookup has to come first: _init attaches a touch listener to scrollview and
        // _listener attaches clicks to the "more" rows.
        _findViewById();
        _init();
        _listener();
    }

    private void _findViewById() {
        // Each cast assumes the matching id in the layout is of that view type; a mismatch throws
        // ClassCastException at startup.
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        viewPager = (HeadViewPager) findViewById(R.id.viewPager_title);
        group = (ViewGroup) findViewById(R.id.viewGroup_title);
        recommendSeriesMoreRl = (RelativeLayout) findViewById(R.id.recommendseries_rl);
        shortSeriesMoreRl = (RelativeLayout) findViewById(R.id.shortseries_rl);
        eastSeriesMoreRl = (RelativeLayout) findViewById(R.id.eastseries_rl);
        tv_marquee = (TextView) findViewById(R.id.txv_marquee);
        // A TextView scrolls its text as a marquee only while it is selected, so selection is set
        // once here rather than waiting for focus.
        tv_marquee.setSelected(true);
    }

    private void _init() {
        // Cached home JSON from a previous successful fetch; an empty result is treated as having
        // no cache.
        String homeData = ObjectAccess.readHomeDataFromFile(this);
        if (!homeData.equals("")) {
            // The controller turns the raw JSON into a map keyed by section name ("databanners",
            // "newseriescomic" and so on), which setHomeData reads.
            Map<String, Object> data = ((TapTapComicApplication) getApplication()).controller
                    .getHomeData(homeData);
            // True marks this payload as coming from the cache, so mHandler will start one network
            // refresh after showing it.
            data.put("REGETDATA", true);
            Message message = new Message();
            message.obj = data;
            // Sent through mHandler so rendering runs on the main thread; this matters most in the
            // network branch, whose callback runs on an OkHttp worker thread.
            mHandler.sendMessage(message);
        } else {
            // Same endpoint as regetHomeData, asking for up to 30 items via the limit query
            // parameter.
            Request request = new Request.Builder()
                    .url(Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP
                            + "/homedata?limit=30").build();
            Call call = ((TapTapComicApplication) getApplication()).controller.getmOkHttpClient()
                    .newCall(request);
            // enqueue runs the request asynchronously, so _init returns at once and the screen
            // stays empty until the response arrives.
            call.enqueue(new okhttp3.Callback() {

                // A failed request does nothing: the screen stays empty and no cache file is
                // written.
                @Override
                public void onFailure(Call arg0, IOException arg1) {
                }

                @Override
                public void onResponse(Call arg0, Response arg1) throws IOException {
                    // string() reads the whole body into memory and can be called only once per
                    // response, so the same text is both parsed and cached.
                    String jsonstr = arg1.body().string();
                    Map<String, Object> data = ((TapTapComicApplication) getApplication()).controller
                            .getHomeData(jsonstr);
                    // False because this data is already fresh; a true here would make mHandler
                    // fetch the same data a second time.
                    data.put("REGETDATA", false);
                    Message message = new Message();
                    message.obj = data;
                    mHandler.sendMessage(message);
                    // Caching happens after the message is posted, so the render can begin before
                    // the file write finishes.
                    ObjectAccess.writeHomeDataToFile(jsonstr, C_HomePage_Popular.this);
                }
            });
        }

        // The network check runs in both branches, so even a screen filled from cache shows the
        // no-network toast when offline.
        if (!Utils.checkNetwork(mContext)) {
            showNoNetworkToast();
        }

        // 触摸监听
        scrollview.setOnTouchListener(new OnTouchListener() {
            // Baseline Y for the current gesture, in pixels relative to the scroll view.
            private float height;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                float mHeightNew = motionEvent.getY();
                switch (action) {
                    // Nothing is recorded on ACTION_DOWN; the baseline is taken on the first
                    // ACTION_MOVE instead, guarded by clearHightVel.
                    case MotionEvent.ACTION_DOWN: {

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        // Only the first move of a gesture sets the baseline, so later moves in
                        // the same gesture are all measured from where the drag began.
                        if (!clearHightVel) {
                            clearHightVel = true;
                            height = mHeightNew;
                        }
                        // A 30 pixel dead zone in either direction; with baseline 500, a finger at
                        // 460 (moved up 40) hides the button, a finger at 540 restores it, and
                        // anything from 470 to 530 does nothing.
                        if (height - mHeightNew > 30) {
                            // Called on every qualifying move event, so animateHide relies on its
                            // own running check to avoid restarting the animation each time.
                            animateHide();
                        } else if (mHeightNew - height > 30) {
                            animateBack();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // Clearing the flag here means the next gesture measures from its own
                        // starting point rather than from this one's.
                        clearHightVel = false;
                        break;
                    }
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls
                // normally underneath this listener.
                return false;
            }

        });
    }

    private void _listener() {
        // The east and short "more" rows open the same ComicStrip screen and differ only in the
        // statistics event they log; the recommend row passes a different ISTRADITION value.
        shortSeriesMoreRl.setOnClickListener(shortSeriesMoreRl_click);
        eastSeriesMoreRl.setOnClickListener(eastSeriesMoreRl_click);
        recommendSeriesMoreRl.setOnClickListener(SeriesMore_click);
    }

    /**
     * Renders one payload; each section is rebuilt only when its key is present, so a payload
     * without, say, "eastseriescomic" leaves that section as it was from a previous render.
     */
    private void setHomeData(Map<String, Object> response) {
        if (response != null && response.size() > 0) {
            // The map values are Jackson JsonNode lists; the unchecked casts assume the controller
            // stored them in that form.
            List<JsonNode> bannerList = (List<JsonNode>) response.get("databanners");
            List<JsonNode> newseriescomicList = (List<JsonNode>) response.get("newseriescomic");
            List<JsonNode> newshortseriescomic = (List<JsonNode>) response.get("shortseriescomic");
            List<JsonNode> eastseriescomic = (List<JsonNode>) response.get("eastseriescomic");
            List<JsonNode> topList = (List<JsonNode>) response.get("topactivitycomic");
            if (bannerList != null) {
                // Clearing before the loop is what keeps a cached render followed by a network
                // render from doubling the banners.
                if (advertises != null) {
                    advertises.clear();
                }
                for (int i = 0; i < bannerList.size(); i++) {
                    try {
                        // Each Jackson node is turned back into JSON text and reparsed with
                        // org.json because C_Banner is built from a JSONObject; a banner that
                        // fails to parse is skipped and the rest are kept.
                        JSONObject obj = new JSONObject(bannerList.get(i).toString());
                        C_Banner banner = new C_Banner(obj);
                        advertises.add(banner);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Called even when bannerList is empty, which gives an adapter with zero pages and
                // no dots.
                initViewPager();
            }
            if (topList != null) {
                // the creation ranking (C_CreateComicRankActivity) shows these comics
                C_HomePageFragment.topReplys.clear();
                for (int i = 0; i < topList.size(); i++) {
                    try {
                        // A malformed entry is logged and skipped, so topReplys may end up shorter
                        // than topList.
                        C_HomePageFragment.topReplys.add(new C_DataComicWall(new JSONObject(topList.get(i).toString())));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (eastseriescomic != null) {
                // Each section shows one randomly chosen group from its list, so two renders of
                // the same payload can show different cards.
                List<Map<String, Object>> seriesComics = parseRecommendSeries(eastseriescomic);
                addToEastSeriesComic(seriesComics);
            }
            if (newseriescomicList != null) {
                List<Map<String, Object>> seriesComics = parseRecommendSeries(newseriescomicList);
                addToRecommendView(seriesComics);
            }
            if (newshortseriescomic != null) {
                List<Map<String, Object>> seriesComics = parseRecommendSeries(newshortseriescomic);
                addToShortSeriesComic(seriesComics);
            }

            // The winner list is fetched on a new thread because the controller call is
            // synchronous and would otherwise block the main thread during rendering.
            if (AppConfig.is51AcitivtyMarquee) {
                new Thread() {
                    @Override
                    public void run() {
                        Map<String, Object> winnerData = ((TapTapComicApplication) getApplication()).controller
                                .get51ActivityWinnerList();
                        // A null or empty winner list leaves the marquee hidden; the "DAY" value
                        // is used only when there are winners.
                        List<String> winnerList = (List<String>) winnerData.get("WINNERLIST");
                        String day = (String) winnerData.get("DAY");
                        if (winnerList != null && winnerList.size() > 0) {
                            String show = "";
                            // Joins names with a trailing space, then deletes that last space:
                            // ["A", "B"] gives "A B " and then "A B".
                            for (int i = 0; i < winnerList.size(); i++) {
                                show = show + winnerList.get(i) + " ";
                            }

                            StringBuffer sb = new StringBuffer(show);
                            sb.deleteCharAt(show.length() - 1);

                            Map<String, Object> data = new HashMap<String, Object>();
                            // The final text is the day, the localized label, a colon and the
                            // names, for example day + label + ": A B".
                            data.put("STRING", day + getResources().getString(R.string.txv_winner_list)
                                    + ": " + sb.toString());
                            Message message = new Message();
                            message.obj = data;
                            // Posted to the marquee handler because TextView changes must happen
                            // on the main thread, not this worker thread.
                            mHandler_showMarquee.sendMessage(message);
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views; both senders put a map with a REGETDATA Boolean in msg.obj.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Rendering happens before the refresh check, so cached content is on screen while the
            // network request is in flight.
            setHomeData((Map<String, Object>) msg.obj);
            // Unboxing assumes the key is present; both the cache path and the network paths shown
            // here always set it.
            boolean isGetData = (Boolean) (((Map<String, Object>) msg.obj).get("REGETDATA"));
            if (isGetData) {
                // The refresh posts its result with REGETDATA false, so after the cached render
                // there is one refresh and then no further fetches.
                regetHomeData();
            }
        }
    };

    /**
     * A new toast is shown only when there is none yet or the previous one has left the screen; a
     * still-visible toast is left alone, so rapid taps while offline do not queue up copies.
     */
    private void showNoNetworkToast() {
        if (toast_nonetwork == null || !toast_nonetwork.getView().isShown()) {
            if (toast_nonetwork != null) {
                // The old toast is cancelled before being replaced so it cannot reappear from the
                // toast queue.
                toast_nonetwork.cancel();
            }
            toast_nonetwork = Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork),
                    Toast.LENGTH_LONG);
            toast_nonetwork.show();
        }
    }

    /**
     * Rebuilds the carousel from advertises: one image view per banner, a new adapter, the page
     * listener, and a fresh row of dot indicators.
     */
    private void initViewPager() {
        if (advertises != null) {
            // 初始化引导图片列表
            mImageViews = new ResizeImageView[advertises.size()];
            for (int i = 0; i < advertises.size(); i++) {
                ResizeImageView imageView = new ResizeImageView(mContext);
                mImageViews[i] = imageView;
                String imagefile = advertises.get(i).getBannerImageUUID();
                // A banner with no image id still gets a page, but its view is left blank; errors
                // from the image loader are logged and the loop continues.
                if (imagefile != null) {
                    try {
                        ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
                                imagefile, imageView, mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 设置Adapter
            viewPager.setAdapter(new MyViewPager());
            viewPager.setOnPageChangeListener(new MyPagerChangeListener());

            tips = new ImageView[advertises.size()];
            // Old dots are removed first; otherwise a second render would add a second row of
            // indicators.
            group.removeAllViews();

            for (int i = 0; i < advertises.size(); i++) {
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each dot gets a 10 pixel left margin so the dots sit apart in a row.
                margin.setMargins(10, 0, 0, 0);
                ImageView imageView = new ImageView(mContext);
                // Fixed size of 15 by 15 pixels; this LayoutParams is replaced by the margin
                // params when the view is added to group below.
                imageView.setLayoutParams(new ViewGroup.LayoutParams(15, 15)); // 设置点的大小
                tips[i] = imageView;
                // Only the first dot starts with the point_g drawable, matching the pager's
                // initial page 0 until onPageSelected updates it.
                if (i == 0) {
                    tips[i].setBackgroundResource(R.drawable.point_g);
                } else {
                    tips[i].setBackgroundResource(R.drawable.point);
                }
                group.addView(tips[i], margin);
            }
        }
    }

    // 随机取一组系列漫推荐数据并解析
    private List<Map<String, Object>> parseRecommendSeries(
            List<JsonNode> seriesComicList) {
        // Returns a list of maps, each with "type" (the item's viewtype) and "series" (a
        // SeriesComic), in the order of the chosen group's "data" array.
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        // An empty section has nothing to pick from (Random.nextInt(0) would throw).
        if (seriesComicList.isEmpty())
            return result;
        // nextInt(n) returns 0 to n-1, so with 3 groups any of indices 0, 1 or 2 can be picked,
        // each with equal chance.
        String node = seriesComicList.get(
                new Random().nextInt(seriesComicList.size())).toString();
        try {
            JSONObject jsonObj = new JSONObject(node);
            // A missing "data" array or a bad item throws JSONException; items parsed before the
            // failure stay in the result, so a section can be shown partially.
            JSONArray datas = jsonObj.getJSONArray("data");
            for (int i = 0; i < datas.length(); i++) {
                Map<String, Object> map = new HashMap<String, Object>();
                JSONObject data = datas.getJSONObject(i);
                int type = data.getInt("viewtype");
                SeriesComic seriesComic = new SeriesComic(data);
                map.put("type", type);
                map.put("series", seriesComic);
                result.add(map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @SuppressWarnings("unused")
    private void addToRecommendView(List<Map<String, Object>> seriesComics) {
        // Clears cards from the previous render; on the first call the field is still null and
        // there is nothing to clear.
        if (RecommendViewlayout != null) {
            RecommendViewlayout.removeAllViews();
        }
        // The lookup is repeated on each call and its result kept for the next call's clearing.
        RecommendViewlayout = (LinearLayout) findViewById(R.id.longseries_rl);

        // Counts type-2 items so odd counts start a new row and even counts complete it; view2
        // holds the row waiting for its second item.
        int num = 0;
        View view2 = null;
        for (int i = 0; i < seriesComics.size(); i++) {
            Map<String, Object> map = seriesComics.get(i);
            final int type = (Integer) map.get("type");
            final SeriesComic seriesComic = ((SeriesComic) map.get("series"));
            String image = seriesComic.getSeriesImage();
            final String comicname = seriesComic.getComicName();
            String authorname = seriesComic.getAuthorName();
            boolean isTradition = seriesComic.getIsTradition();
            if (type == 1) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(R.layout.c_homepage_recommendseries_big, null);
                RelativeLayout bigLayout = (RelativeLayout) view.findViewById(R.id.layout_big);
                ImageView imageViewIv = (ImageView) view.findViewById(R.id.series_iv);
                TextView comicnameTv = (TextView) view.findViewById(R.id.seriesname_tv);
                TextView authornameTv = (TextView) view.findViewById(R.id.authorname_tv);
                ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                        imageViewIv, mContext);
                comicnameTv.setText(comicname);
                authornameTv.setText(authorname);
                // Big cards are attached immediately, so their position follows the input order
                // directly.
                RecommendViewlayout.addView(view);
                bigLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each card click checks the network first; offline, it shows the shared
                        // toast instead of opening the detail screen.
                        if (Utils.checkNetwork(mContext)) {
                            // Logs a statistics event named for this section, tagged with the
                            // comic's name, before navigating.
                            StatService.onEvent(mContext, getString(R.string.event_home_long_serial),
                                    seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                            Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                            // The tapped SeriesComic itself is passed to the detail screen under
                            // "SERIALCOMICOBJ", which requires it to be serializable or
                            // parcelable.
                            intent.putExtra("SERIALCOMICOBJ", seriesComic);
                            // NEW_TASK together with CLEAR_TOP means an existing detail activity
                            // in the task is brought forward and the activities above it are
                            // closed.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        } else {
                            showNoNetworkToast();
                        }
                    }
                });
            } else if (type == 2) {
                num++;
                // Example with types [2, 1, 2]: the first item starts row A (num 1), the big card
                // is added, the third item (num 2) fills A's second slot and adds A, so the pair
                // appears below the big card.
                if (num % 2 == 1) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view = inflater.inflate(R.layout.c_homepage_recommendseries_small, null);
                    // The row is not attached here; it is added to the layout only when the next
                    // type-2 item fills its second slot.
                    view2 = view;

                    RelativeLayout smallRl1 = (RelativeLayout) view.findViewById(R.id.layout_small1_rl);
                    ResizeImageView imageView1Iv = (ResizeImageView) view.findViewById(R.id.series1_iv);
                    TextView comicname1Tv = (TextView) view.findViewById(R.id.seriesname1_tv);
                    TextView authorname1Tv = (TextView) view.findViewById(R.id.authorname1_tv);
                    ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                            imageView1Iv, mContext);
                    comicname1Tv.setText(comicname);
                    authorname1Tv.setText(authorname);
                    smallRl1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.checkNetwork(mContext)) {
                                StatService.onEvent(mContext, getString(R.string.event_home_long_serial),
                                        seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                                Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                                intent.putExtra("SERIALCOMICOBJ", seriesComic);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            } else {
                                showNoNetworkToast();
                            }
                        }
                    });
                } else {
                    // Reuses the row inflated for the previous odd-numbered type-2 item and fills
                    // its right-hand slot.
                    RelativeLayout smallRl2 = (RelativeLayout) view2.findViewById(R.id.layout_small2_rl);
                    ResizeImageView imageView2Iv = (ResizeImageView) view2.findViewById(R.id.series2_iv);
                    TextView comicname2Tv = (TextView) view2.findViewById(R.id.seriesname2_tv);
                    TextView authorname2Tv = (TextView) view2.findViewById(R.id.authorname2_tv);
                    ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                            imageView2Iv, mContext);
                    comicname2Tv.setText(comicname);
                    authorname2Tv.setText(authorname);
                    // Attaching the row here, after both slots are filled, places it in the layout
                    // at the point where its second item appears in the list.
                    RecommendViewlayout.addView(view2);

                    smallRl2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.checkNetwork(mContext)) {
                                StatService.onEvent(mContext, getString(R.string.event_home_long_serial),
                                        seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                                Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                                intent.putExtra("SERIALCOMICOBJ", seriesComic);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            } else {
                                showNoNetworkToast();
                            }
                        }
                    });
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private void addToShortSeriesComic(List<Map<String, Object>> seriesComics) {
        if (ShortSeriesComicLayout != null) {
            ShortSeriesComicLayout.removeAllViews();
        }
        // Kept in a field so the next render can clear these cards before adding new ones.
        ShortSeriesComicLayout = (LinearLayout) findViewById(R.id.shortseries_ll);

        // num counts only type-2 items; big cards in between do not change whether the next small
        // item opens or completes a row.
        int num = 0;
        View view2 = null;
        for (int i = 0; i < seriesComics.size(); i++) {
            Map<String, Object> map = seriesComics.get(i);
            final int type = (Integer) map.get("type");
            final SeriesComic seriesComic = ((SeriesComic) map.get("series"));
            String image = seriesComic.getSeriesImage();
            final String comicname = seriesComic.getComicName();
            String authorname = seriesComic.getAuthorName();
            boolean isTradition = seriesComic.getIsTradition();
            if (type == 1) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(R.layout.c_homepage_recommendseries_big, null);
                RelativeLayout bigLayout = (RelativeLayout) view.findViewById(R.id.layout_big);
                ImageView imageViewIv = (ImageView) view.findViewById(R.id.series_iv);
                TextView comicnameTv = (TextView) view.findViewById(R.id.seriesname_tv);
                TextView authornameTv = (TextView) view.findViewById(R.id.authorname_tv);
                ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                        imageViewIv, mContext);
                comicnameTv.setText(comicname);
                authornameTv.setText(authorname);
                ShortSeriesComicLayout.addView(view);
                bigLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.checkNetwork(mContext)) {
                            // Uses the short-series event name, which is what tells this section's
                            // clicks apart from the other two in the statistics.
                            StatService.onEvent(mContext, getString(R.string.event_home_short_serial),
                                    seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                            Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                            intent.putExtra("SERIALCOMICOBJ", seriesComic);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        } else {
                            showNoNetworkToast();
                        }
                    }
                });
            } else if (type == 2) {
                num++;
                // Odd count: inflate a new two-slot row and fill its first slot, leaving it
                // unattached until its partner arrives.
                if (num % 2 == 1) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view = inflater.inflate(R.layout.c_homepage_recommendseries_small, null);
                    view2 = view;

                    RelativeLayout smallRl1 = (RelativeLayout) view.findViewById(R.id.layout_small1_rl);
                    ResizeImageView imageView1Iv = (ResizeImageView) view.findViewById(R.id.series1_iv);
                    TextView comicname1Tv = (TextView) view.findViewById(R.id.seriesname1_tv);
                    TextView authorname1Tv = (TextView) view.findViewById(R.id.authorname1_tv);
                    ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                            imageView1Iv, mContext);
                    comicname1Tv.setText(comicname);
                    authorname1Tv.setText(authorname);
                    smallRl1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.checkNetwork(mContext)) {
                                StatService.onEvent(mContext, getString(R.string.event_home_short_serial),
                                        seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                                Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                                intent.putExtra("SERIALCOMICOBJ", seriesComic);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            } else {
                                showNoNetworkToast();
                            }
                        }
                    });
                } else {
                    RelativeLayout smallRl2 = (RelativeLayout) view2.findViewById(R.id.layout_small2_rl);
                    ResizeImageView imageView2Iv = (ResizeImageView) view2.findViewById(R.id.series2_iv);
                    TextView comicname2Tv = (TextView) view2.findViewById(R.id.seriesname2_tv);
                    TextView authorname2Tv = (TextView) view2.findViewById(R.id.authorname2_tv);
                    ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                            imageView2Iv, mContext);
                    comicname2Tv.setText(comicname);
                    authorname2Tv.setText(authorname);
                    // The row is attached only once its second slot is filled.
                    ShortSeriesComicLayout.addView(view2);

                    smallRl2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.checkNetwork(mContext)) {
                                StatService.onEvent(mContext, getString(R.string.event_home_short_serial),
                                        seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                                Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                                intent.putExtra("SERIALCOMICOBJ", seriesComic);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            } else {
                                showNoNetworkToast();
                            }
                        }
                    });
                }
            }
        }
    }

    @SuppressWarnings("unused")
    private void addToEastSeriesComic(List<Map<String, Object>> seriesComics) {
        if (EastSeriesComiclayout != null) {
            EastSeriesComiclayout.removeAllViews();
        }
        // Looked up again on each call; the previous reference was only needed for clearing old
        // cards.
        EastSeriesComiclayout = (LinearLayout) findViewById(R.id.eastseries_ll);

        int num = 0;
        View view2 = null;
        for (int i = 0; i < seriesComics.size(); i++) {
            Map<String, Object> map = seriesComics.get(i);
            final int type = (Integer) map.get("type");
            final SeriesComic seriesComic = ((SeriesComic) map.get("series"));
            String image = seriesComic.getSeriesImage();
            final String comicname = seriesComic.getComicName();
            String authorname = seriesComic.getAuthorName();
            boolean isTradition = seriesComic.getIsTradition();
            if (type == 1) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(R.layout.c_homepage_recommendseries_big, null);
                RelativeLayout bigLayout = (RelativeLayout) view.findViewById(R.id.layout_big);
                ImageView imageViewIv = (ImageView) view.findViewById(R.id.series_iv);
                TextView comicnameTv = (TextView) view.findViewById(R.id.seriesname_tv);
                TextView authornameTv = (TextView) view.findViewById(R.id.authorname_tv);
                ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                        imageViewIv, mContext);
                comicnameTv.setText(comicname);
                authornameTv.setText(authorname);
                EastSeriesComiclayout.addView(view);

                bigLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.checkNetwork(mContext)) {
                            // Event name differs from the other sections; the label is still the
                            // comic name plus the shared series tag.
                            StatService.onEvent(mContext, getString(R.string.event_home_east_comic),
                                    seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                            Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                            intent.putExtra("SERIALCOMICOBJ", seriesComic);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        } else {
                            showNoNetworkToast();
                        }
                    }
                });
            } else if (type == 2) {
                num++;
                // Same odd/even pairing: with three type-2 items, the first two share one row and
                // the third starts a row that is attached only if a fourth type-2 item follows.
                if (num % 2 == 1) {
                    LayoutInflater inflater = LayoutInflater.from(mContext);
                    View view = inflater.inflate(
                            R.layout.c_homepage_recommendseries_small, null);
                    view2 = view;

                    RelativeLayout smallRl1 = (RelativeLayout) view.findViewById(R.id.layout_small1_rl);
                    ResizeImageView imageView1Iv = (ResizeImageView) view.findViewById(R.id.series1_iv);
                    TextView comicname1Tv = (TextView) view.findViewById(R.id.seriesname1_tv);
                    TextView authorname1Tv = (TextView) view.findViewById(R.id.authorname1_tv);
                    ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                            imageView1Iv, mContext);
                    comicname1Tv.setText(comicname);
                    authorname1Tv.setText(authorname);

                    smallRl1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.checkNetwork(mContext)) {
                                StatService.onEvent(mContext, getString(R.string.event_home_east_comic),
                                        seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                                Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                                intent.putExtra("SERIALCOMICOBJ", seriesComic);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            } else {
                                showNoNetworkToast();
                            }
                        }
                    });
                } else {
                    RelativeLayout smallRl2 = (RelativeLayout) view2.findViewById(R.id.layout_small2_rl);
                    ResizeImageView imageView2Iv = (ResizeImageView) view2.findViewById(R.id.series2_iv);
                    TextView comicname2Tv = (TextView) view2.findViewById(R.id.seriesname2_tv);
                    TextView authorname2Tv = (TextView) view2.findViewById(R.id.authorname2_tv);
                    ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(image,
                            imageView2Iv, mContext);
                    comicname2Tv.setText(comicname);
                    authorname2Tv.setText(authorname);
                    // The completed pair row is attached here.
                    EastSeriesComiclayout.addView(view2);

                    smallRl2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Utils.checkNetwork(mContext)) {
                                StatService.onEvent(mContext, getString(R.string.event_home_east_comic),
                                        seriesComic.getComicName() + getString(R.string.event_tag_serial_comic), 1);
                                Intent intent = new Intent(mContext, C_ComicWallSerialDetail.class);
                                intent.putExtra("SERIALCOMICOBJ", seriesComic);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            } else {
                                showNoNetworkToast();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Adapter over mImageViews; the page view itself is returned as the page key, which is why
     * isViewFromObject compares with ==.
     */
    class MyViewPager extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count equals the banner count at the time initViewPager built the array; zero
            // banners means zero pages.
            return mImageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the same view it adds to
            // the container.
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(View container, final int position) {
            // The view is inserted at child index 0; any exception from addView is swallowed and
            // the same view is still returned.
            try {
                ((ViewPager) container).addView(
                        mImageViews[position % mImageViews.length], 0);
            } catch (Exception e) {

            }
            // The click listener is set again each time the page is instantiated; position is
            // final so the handler reads the matching banner from advertises.
            mImageViews[position].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.checkNetwork(mContext)) {
                        // The banner's content type string chooses the action; a type matching
                        // none of the branches does nothing when tapped.
                        C_Banner banner = advertises.get(position);
                        if (banner.getContentType().equals("series")) {
                            // Only the "series" branch logs a statistics event; "series_ad" builds
                            // the same target without one.
                            StatService.onEvent(mContext, getString(R.string.event_home_banner),
                                    getString(R.string.event_tag_into) + banner.getBannerTitle()
                                            + getString(R.string.event_tag_serial_comic), 1);

                            Intent intent = new Intent(mContext,
                                    C_ComicWallSerialDetail.class);
                            // REGETIMAGE tells the detail screen it is opened from a banner, and
                            // the SeriesComic below is rebuilt from banner fields rather than
                            // taken from a list item.
                            intent.putExtra("REGETIMAGE", true);
                            SeriesComic SeriesComicObj = new SeriesComic();
                            SeriesComicObj.setComicType(banner.getComicType());
                            SeriesComicObj.setComicName(banner.getBannerTitle());
                            SeriesComicObj.setSeriesAuthor(banner
                                    .getSeriesAuthor());
                            SeriesComicObj.setAuthorName(banner.getAuthorName());
                            SeriesComicObj.setObjectID(banner.getSeriesid());
                            SeriesComicObj.setSeriesImage(banner
                                    .getImageUUID());
                            SeriesComicObj.setIsTradition(banner.getIsTradition());
                            SeriesComicObj.setCanShare(banner.getCanShare());
                            SeriesComicObj.setShowSeparator(banner.getShowSeparator());
                            SeriesComicObj.setUpdateStatus(banner.getUpdateStatus());
                            SeriesComicObj.setUpdateCycle(banner.getUpdateCycle());
                            SeriesComicObj.setBrowerMode(banner.getBrowerMode());
                            // The URL is copied only when present, so a banner without one leaves
                            // the SeriesComic's default.
                            if (banner.getUrl() != null) {
                                SeriesComicObj.setUrl(banner.getUrl());
                            }
                            intent.putExtra("SERIALCOMICOBJ", SeriesComicObj);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        } else if (banner.getContentType().equals("series_ad")) {
                            // Same SeriesComic as the "series" branch, except that the browse mode
                            // is not copied.
                            Intent intent = new Intent(mContext,
                                    C_ComicWallSerialDetail.class);
                            intent.putExtra("REGETIMAGE", true);
                            SeriesComic SeriesComicObj = new SeriesComic();
                            SeriesComicObj.setComicType(banner.getComicType());
                            SeriesComicObj.setComicName(banner.getBannerTitle());
                            SeriesComicObj.setSeriesAuthor(banner
                                    .getSeriesAuthor());
                            SeriesComicObj.setAuthorName(banner.getAuthorName());
                            SeriesComicObj.setObjectID(banner.getSeriesid());
                            SeriesComicObj.setSeriesImage(banner
                                    .getImageUUID());
                            SeriesComicObj.setIsTradition(banner.getIsTradition());
                            SeriesComicObj.setCanShare(banner.getCanShare());
                            SeriesComicObj.setShowSeparator(banner.getShowSeparator());
                            SeriesComicObj.setUpdateStatus(banner.getUpdateStatus());
                            SeriesComicObj.setUpdateCycle(banner.getUpdateCycle());
                            if (banner.getUrl() != null) {
                                SeriesComicObj.setUrl(banner.getUrl());
                            }
                            intent.putExtra("SERIALCOMICOBJ", SeriesComicObj);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mContext.startActivity(intent);
                        } else if (banner.getContentType().equals("activity")) {
                            // Activity pages need a registered user; otherwise a not-logged-in
                            // dialog is shown and nothing is opened.
                            if (!Utils.isRegist(mContext)) {
                                Utils.showNotLoginDialog(mContext, R.string.dtl_NotLogin);
                            } else {
                                Intent intent = new Intent(mContext, C_AttActivity.class);
                                // Passes the banner's series id, activity id, type, title and
                                // author name as separate extras instead of one object.
                                intent.putExtra("SERIESID", banner.getSeriesid());
                                intent.putExtra("ACTIVITYID", banner.getobjectUUID());
                                intent.putExtra("TYPE", banner.getComicType());
                                intent.putExtra("NAME", banner.getBannerTitle());
                                intent.putExtra("AUTHORNAME", banner.getAuthorName());
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mContext.startActivity(intent);
                            }

                        } else if (banner.getContentType().equals("newRole")) {
                            //添加百度统计
                            StatService.onEvent(mContext, getString(R.string.event_home_banner), getString(R.string.event_tag_into_material), 1);
                            Intent it = new Intent(mContext,
                                    MyMaterialListActivity.class);
                            mContext.startActivity(it);
                            // Records the tap on a background thread after starting the material
                            // list screen.
                            UploadUserDoingTask("newRole", "banner_click_newRole");
                        } else if (banner.getContentType().equals("activity_flow")) {
                            Intent it = new Intent(mContext,
                                    FlowActivity.class);
                            // The flow screen gets the two image ids carried by the banner.
                            it.putExtra("FLOWIMAGE1", banner.getImage1uuid());
                            it.putExtra("FLOWIMAGE2", banner.getImage2uuid());
                            mContext.startActivity(it);
                        } else if (banner.getContentType().equals("activity_newyear")) {
                            // Opens a local dialog rather than a new activity; its image is loaded
                            // only after it is shown.
                            showNewYearActivityDialog(banner.getImage1uuid());
                        } else if (banner.getContentType().equals("intoComicWall")) {
                        } else if (banner.getContentType().equals("activity_51")) {
                            // Shows the activity dialog and records the tap, in that order.
                            showActivityDialog(banner.getImage1uuid());
                            UploadUserDoingTask("activity_51", "banner_click_activity_51");
                        } else if (banner.getContentType().equals("link")) {
                            try {
                                // Opens the banner link with whatever app handles ACTION_VIEW; if
                                // none can, or the link is null, the exception is swallowed and
                                // nothing happens.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.getLink()));
                                startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // Offline taps on any banner show the shared no-network toast.
                        showNoNetworkToast();
                    }
                }
            });
            // position % length equals position here because the count is the array length, so the
            // same view added above is returned.
            return mImageViews[position % mImageViews.length];
        }

        /**
         * The page view is left in the container; only the adapter's own bookkeeping forgets it.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

        }

        @Override
        public void finishUpdate(View arg0) {

        }
    }

    public class MyPagerChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * Marks the selected page's dot with point_g and every other dot with point; with 3
         * banners and position 1, tips[1] becomes point_g and tips[0] and tips[2] become point.
         */
        @Override
        public void onPageSelected(int position) {
            try {
                for (int i = 0; i < tips.length; i++) {
                    // Setting the selected dot inside the loop repeats the same call each pass;
                    // the result is the same as setting it once.
                    tips[position].setBackgroundResource(R.drawable.point_g);
                    if (position != i) {
                        tips[i].setBackgroundResource(R.drawable.point);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    // 更多系列漫
    private OnClickListener eastSeriesMoreRl_click = new OnClickListener() {

        // Opens the full series list with ISTRADITION false, after logging the east "more" event;
        // offline, only the toast is shown.
        @Override
        public void onClick(View v) {
            if (Utils.checkNetwork(mContext)) {
                StatService.onEvent(mContext, getString(R.string.event_home_east_comic_more), "pass", 1);
                Intent intent = new Intent(mContext, ComicStrip.class);
                intent.putExtra("ISTRADITION", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                showNoNetworkToast();
            }
        }
    };
    private OnClickListener shortSeriesMoreRl_click = new OnClickListener() {

        // Same target and extra as the east "more" row; only the logged event differs.
        @Override
        public void onClick(View v) {
            if (Utils.checkNetwork(mContext)) {
                StatService.onEvent(mContext, getString(R.string.event_home_short_serial_more), "pass", 1);
                Intent intent = new Intent(mContext, ComicStrip.class);
                intent.putExtra("ISTRADITION", false);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                showNoNetworkToast();
            }
        }
    };

    private OnClickListener SeriesMore_click = new OnClickListener() {

        // The only "more" row that sets ISTRADITION true; it starts the activity through mContext,
        // which here is the activity itself.
        @Override
        public void onClick(View v) {
            if (Utils.checkNetwork(mContext)) {
                StatService.onEvent(mContext, getString(R.string.event_home_long_serial_more), "pass", 1);
                Intent intent = new Intent(mContext, ComicStrip.class);
                intent.putExtra("ISTRADITION", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            } else {
                showNoNetworkToast();
            }
        }
    };

    /**
     * Receives the joined winner text from the worker thread and shows it; the marquee stays
     * hidden until this runs.
     */
    Handler mHandler_showMarquee = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            String sb = (String) (((Map<String, Object>) msg.obj).get("STRING"));
            // 显示跑马灯
            tv_marquee.setVisibility(View.VISIBLE);
            tv_marquee.setText(sb);
        }
    };

    /**
     * Time of the last back press that showed the exit hint, in milliseconds since the epoch; 0
     * means none yet.
     */
    private long exitTime = 0;

    /**
     * Back exits only when pressed twice within 2000 ms: a press at t=10000 shows the hint and
     * records 10000, and a second press at 11500 (1500 ms later) finishes the activity, while one
     * at 12500 shows the hint again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(mContext, R.string.txv_enter_twice_exit,
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }

            // Back is always consumed here, so the superclass never handles it; other keys return
            // false without reaching the superclass either.
            return true;
        }
        return false;
    }

    /**
     * Sends the record on a new thread without waiting or checking the result, so the caller
     * continues at once.
     */
    private void UploadUserDoingTask(final String uuid, final String type) {
        new Thread() {
            public void run() {
                ((TapTapComicApplication) getApplication()).controller.uploadUserDoing(uuid, type);
            }
        }.start();
    }

    @SuppressLint("NewApi")
    private void showNewYearActivityDialog(final String imageUUID) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newyear_activity);
        // Both views must exist in the newyear_activity layout or these lookups return null and
        // the listener setup fails.
        ResizeImageView activityContext = (ResizeImageView) dialog.findViewById(R.id.newyear_img1);
        ImageView imvExit = (ImageView) dialog.findViewById(R.id.newyear_btn_exit);

        imvExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

        ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
                imageUUID, activityContext, mContext);
    }

    @SuppressLint("NewApi")
    private void showActivityDialog(final String imageUUID) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_dailog);
        ResizeImageView activityContext = (ResizeImageView) dialog.findViewById(R.id.main_img1);
        TextView Login = (TextView) dialog.findViewById(R.id.btn_into_activity);
        ImageView imvExit = (ImageView) dialog.findViewById(R.id.btn_exit);

        imvExit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Login.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, LogInActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                dialog.dismiss();
            }
        });

        dialog.show();

        // With no user id from the controller, the login button is passed to the image loader as
        // an extra argument; with an id, the three-argument call is used.
        if (((TapTapComicApplication) getApplication()).controller.getMyUUID() != null) {
            ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
                    imageUUID, activityContext, mContext);
        } else {
            ((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
                    imageUUID, activityContext, mContext, Login);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Restores the floating create button by animating its translationY to 0 over 300 ms, first
     * cancelling a running hide so the two cannot fight.
     */
    private void animateBack() {
        if (null != mAnimatorSetHide && mAnimatorSetHide.isRunning()) {
            mAnimatorSetHide.cancel();
        }

        // A new animation starts only when none is running, so repeated move events during one
        // gesture do not restart it.
        if (null == mAnimatorSetBack || !mAnimatorSetBack.isRunning()) {
            mAnimatorSetBack = new AnimatorSet();
            // Starting from the current translation instead of a fixed value lets a reversal
            // mid-hide continue smoothly from where the button is.
            ObjectAnimator animateFooter = ObjectAnimator.ofFloat(C_HomePageFragment.createBtn, "translationY", C_HomePageFragment.createBtn.getTranslationY(), 0);

            final ArrayList<Animator> animators = new ArrayList<Animator>();
            animators.add(animateFooter);

            mAnimatorSetBack.setDuration(300);
            mAnimatorSetBack.playTogether(animators);
            mAnimatorSetBack.start();
        }
    }

    /**
     * Mirror of animateBack: cancels a running restore, then slides the button down out of view
     * over 300 ms.
     */
    private void animateHide() {
        if (null != mAnimatorSetBack && mAnimatorSetBack.isRunning()) {
            mAnimatorSetBack.cancel();
        }

        if (null == mAnimatorSetHide || !mAnimatorSetHide.isRunning()) {
            mAnimatorSetHide = new AnimatorSet();
            // Target offset is height plus bottom edge; for a button 120 pixels tall whose bottom
            // is at 1800, it moves 1920 pixels down, past its parent's lower edge.
            ObjectAnimator animateFooter = ObjectAnimator.ofFloat(C_HomePageFragment.createBtn, "translationY", C_HomePageFragment.createBtn.getTranslationY(), C_HomePageFragment.createBtn.getHeight() + C_HomePageFragment.createBtn.getBottom());

            final ArrayList<Animator> animators = new ArrayList<Animator>();
            animators.add(animateFooter);

            mAnimatorSetHide.setDuration(300);
            mAnimatorSetHide.playTogether(animators);
            mAnimatorSetHide.start();
        }
    }

    /**
     * Network refresh started after a cached render; the result is cached and rendered like a
     * first fetch.
     */
    private void regetHomeData() {
        Request request = new Request.Builder()
                .url(Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP
                        + "/homedata?limit=30").build();
        Call call = ((TapTapComicApplication) getApplication()).controller.getmOkHttpClient()
                .newCall(request);
        call.enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call arg0, IOException arg1) {
            }

            @Override
            public void onResponse(Call arg0, Response arg1) throws IOException {
                String jsonstr = arg1.body().string();
                // Here the cache is written before parsing, so the file is updated even if parsing
                // or rendering later fails.
                ObjectAccess.writeHomeDataToFile(jsonstr, C_HomePage_Popular.this);
                Map<String, Object> data = ((TapTapComicApplication) getApplication()).controller
                        .getHomeData(jsonstr);
                // False stops mHandler from starting another refresh when it renders this result.
                data.put("REGETDATA", false);
                Message message = new Message();
                message.obj = data;
                // Posting replaces the cached render: setHomeData clears and rebuilds every
                // section present in the new payload.
                mHandler.sendMessage(message);
            }
        });
    }
}
