/*
 * Home screen of the app: a header with the user's name, photo, award and notification icons above
 * three tabs, each run as an embedded activity through a LocalActivityManager. onCreate shows a
 * locale-specific welcome image full screen for three seconds, restores the saved login from
 * preferences, builds the tabs and the create menu, and queues delayed background fetches.
 * Background threads call the application's controller and hand results to main-thread Handlers,
 * which update the header; userUUId, nickname and strUserPhoto are written by those handlers and
 * by the third-party login callback. The create menu leads to gallery or camera pickers, whose
 * results come back through onActivityResult and go on to the scene or role editors.
 */
package com.fenleno.taptapcomic.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.app.Notification;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.BaiduPushReceiver;
import com.fenleno.taptapcomic.PromptActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.createbutton.SatelliteMenu;
import com.fenleno.taptapcomic.createbutton.SatelliteMenuItem;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.loginutils.LoginApi;
import com.fenleno.taptapcomic.loginutils.OnLoginListener;
import com.fenleno.taptapcomic.loginutils.UserInfo;
import com.fenleno.taptapcomic.mine.C_MineFragment;
import com.fenleno.taptapcomic.more.C_MoreFragment;
import com.fenleno.taptapcomic.more.MyInforEditActivity;
import com.fenleno.taptapcomic.mycomic.MyComicBookEditActivity;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.mymaterial.CartoonSceneActivity;
import com.fenleno.taptapcomic.mymaterial.FacialDetectorActivity;
import com.fenleno.taptapcomic.notification.NotificationActivity;
import com.fenleno.taptapcomic.notification.NotificationListener;
import com.fenleno.taptapcomic.search.C_SearchActivity;
import com.fenleno.taptapcomic.series.CutSerialComicImageActivity;
import com.fenleno.taptapcomic.user.data.C_AppData;
import com.fenleno.taptapcomic.user.data.C_AwardItem;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with the application in _init, so the application can call
 * onSendingExit_2Complete on this instance.
 */
public class C_HomePageFragment extends FragmentActivity implements
		TapTapComicApplication.SendingExit_2CompleteListener {

	/**
	 * The activity itself serves as the Context used inside listeners, handlers and background
	 * threads.
	 */
	private Context mContext = this;
	private RelativeLayout nickNameRl, moreRl;
	private TextView nickNameTv, scoreTv, tabTv1,tabTv2,tabTv3;
	private CircleImageView userPhotoCiv;
	private ImageView searchIv, notiIv,newNotiIv, getAwardIv,bg_mask,welcomeBg,createButton_index,createComic_index;
	private RelativeLayout notiRl;
	private TabHost tabHost;
	private LinearLayout titleLl;
	private String userUUId, nickname,strUserPhoto;
	/**
	 * Static, so it is shared by every instance and replaced each time _findViewById runs.
	 */
	public static SatelliteMenu createBtn;
	/**
	 * Kept so that repeated offline taps reuse one toast instead of queueing a new one for each
	 * tap.
	 */
	private Toast toast_nonetwork = null;
	/**
	 * Created on the main thread, so the startup Runnables posted to it run there; each is removed
	 * before it is posted, so one call to _init queues each fetch only once.
	 */
	private Handler m_handler = new Handler();
	LocalActivityManager localActivityManager;
	/**
	 * Request codes encode both the source (gallery or camera) and the target (scene or role), and
	 * onActivityResult branches on them.
	 */
	private static final int TAKE_FROM_GALLERY_SCENE = 100;
	private static final int TAKE_FROM_CAMERA_SCENE = 101;
	private static final int TAKE_FROM_GALLERY_ROLE = 102;
	private static final int TAKE_FROM_CAMERA_ROLE = 103;
	/**
	 * Installed versionCode; it stays 0 if the package lookup fails, and then any server version
	 * above 0 counts as newer.
	 */
	private int vc=0;
	public static ArrayList<C_DataComicWall> topReplys = new ArrayList<C_DataComicWall>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 欢迎画面期间全屏显示
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Clearing FORCE_NOT_FULLSCREEN lets FLAG_FULLSCREEN take effect during the welcome image;
		// the three-second Runnable in _findViewById swaps both flags back.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		setContentView(R.layout.c_fragment_homepage);
		// Records a custom "onCreate" event with the Tencent statistics service; the Baidu
		// statistics calls elsewhere are separate.
		com.tencent.stat.StatService.trackCustomEvent(this, "onCreate", "");
		// findViewById
		_findViewById();
		// init
		_init(savedInstanceState);
		// listener
		_listener();
		// Starts or stops push delivery according to the IS_PUSH preference.
		setDaiduPush();
	}

	/**
	 * Besides binding every header view, this picks the welcome image and schedules its removal.
	 */
	private void _findViewById() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		titleLl = (LinearLayout) findViewById(R.id.title_ll);
		userPhotoCiv = (CircleImageView) findViewById(R.id.userphoto_civ);
		nickNameRl = (RelativeLayout) findViewById(R.id.nickname_rl);
		nickNameTv = (TextView) findViewById(R.id.nickname_tv);
		scoreTv = (TextView) findViewById(R.id.score_tv);
		getAwardIv = (ImageView) findViewById(R.id.getaward_iv);
		searchIv = (ImageView) findViewById(R.id.search_iv);
		moreRl = (RelativeLayout) findViewById(R.id.more_rl);
		createBtn = (SatelliteMenu) findViewById(R.id.create_btn);
		bg_mask = (ImageView) findViewById(R.id.mask);
		welcomeBg = (ImageView) findViewById(R.id.wlc_bg);
		notiRl = (RelativeLayout) findViewById(R.id.noti_rl);
		notiIv = (ImageView) findViewById(R.id.noti_iv);
		newNotiIv = (ImageView) findViewById(R.id.new_noti_iv);
		// 根据国家设置欢迎图
		String lag = Locale.getDefault().getCountry();
		 // Country codes are normally upper case, but both cases are matched; any other country,
		 // including an empty code, falls through to the English image.
		 if (lag.equals("cn") || lag.equals("CN")) {
			 welcomeBg.setBackgroundResource(R.drawable.img_launch_cn);
		 }else if (lag.equals("tw") || lag.equals("TW")) {
			 welcomeBg.setBackgroundResource(R.drawable.img_launch_tw);
		 }else{
			 welcomeBg.setBackgroundResource(R.drawable.img_launch_en);
		 }
		Handler handler = new Handler();
		// After 3000 ms the welcome image animates out and is hidden, and the window leaves
		// full-screen mode.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				welcomeBg.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.sat_home_bg_anim_b));
				welcomeBg.setVisibility(View.GONE);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		},3000);
	}

	private void _init(Bundle savedInstanceState) {
		// Checked before the tabs are built; this may start a login thread whose result later
		// reaches the header through a handler.
		checkAccountStatus();
		// singleMode true keeps only one embedded tab activity resumed at a time; dispatchCreate
		// passes the saved state so those activities can restore it.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		// TabHost needs setup with a LocalActivityManager before tabs whose content is an Intent
		// can be added.
		tabHost.setup(localActivityManager);

		Intent localIntent1 = new Intent();
		localIntent1.setClass(this, C_HomePage_Popular.class);
		// These tag strings must match the ones compared in onTabChanged, which maps them back to
		// indices 0, 1 and 2.
		TabHost.TabSpec spec1 = tabHost.newTabSpec("HomePage_Popular");
		View view1 = getLayoutInflater().inflate(R.layout.tab1, null);
		tabTv1 = (TextView) view1.findViewById(R.id.tab1_tv);
		tabTv1.setText(getString(R.string.txv_popular_comic));
		spec1.setIndicator(view1);
		spec1.setContent(localIntent1);
		tabHost.addTab(spec1);

		Intent localIntent2 = new Intent();
		localIntent2.setClass(this, C_HomePage_Update.class);
		TabHost.TabSpec spec21 = tabHost.newTabSpec("HomePage_Update");
		View view2 = getLayoutInflater().inflate(R.layout.tab2, null);
		tabTv2 = (TextView) view2.findViewById(R.id.tab2_tv);
		tabTv2.setText(getString(R.string.txv_update));
		spec21.setIndicator(view2);
		spec21.setContent(localIntent2);
		tabHost.addTab(spec21);

		Intent localIntent3 = new Intent();
		localIntent3.setClass(this, C_ComicWallFragmentTabHost.class);
		TabHost.TabSpec spec31 = tabHost.newTabSpec("HomePage_ComicWall");
		View view3 = getLayoutInflater().inflate(R.layout.tab3, null);
		tabTv3 = (TextView) view3.findViewById(R.id.tab3_tv);
		tabTv3.setText(getString(R.string.txv_comic_showtime));
		spec31.setIndicator(view3);
		spec31.setContent(localIntent3);
		tabHost.addTab(spec31);

		// Applies the highlight colours to the first tab, since setCurrentTab alone leaves the
		// custom indicator views uncoloured.
		setMyCurrentTab(0);
		
		if (Utils.checkNetwork(mContext)) {
			// KEY_ACTIVITY_FLAG is reset to "false" only when the network is up; offline, the old
			// value stays and a toast is shown.
			Prefs.savePreference(mContext, "KEY_ACTIVITY_FLAG", "false");
		} else {
			showNoNetworkToast();
		}

		// 添加创建按钮菜单项目
		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
		// Item ids 0, 1 and 2 are the values eventOccured receives: 0 is a new scene, 1 a new
		// role, 2 a new comic.
		items.add(new SatelliteMenuItem(0, R.drawable.btn_creat_bg, mContext
				.getString(R.string.create_new_scene)));
		items.add(new SatelliteMenuItem(1, R.drawable.btn_creat_role, mContext
				.getString(R.string.create_new_role)));
		items.add(new SatelliteMenuItem(2, R.drawable.btn_creat_manga,
				mContext.getString(R.string.create_new_comic)));
		createBtn.addItems(items);
		createBtn.runAnimation();
		m_handler.removeCallbacks(getLikeList);
		// The fetches start between 3000 and 5000 ms after launch, once the three-second welcome
		// image is gone; the version check comes last, so its dialog appears on the visible home
		// screen.
		m_handler.postDelayed(getLikeList, 3500);

		m_handler.removeCallbacks(getAdim);
		m_handler.postDelayed(getAdim, 3000);
		
		m_handler.removeCallbacks(getComicWallData);
		m_handler.postDelayed(getComicWallData, 3000);
		
		m_handler.removeCallbacks(chechVersion);
		m_handler.postDelayed(chechVersion, 5000);
		
		((TapTapComicApplication) getApplication())
				.setSendingExit_2CompleteListener(this);
	}

	private void _listener() {
		searchIv.setOnClickListener(search_click);
		// The nickname area, the photo and the award icon all open the user's own page through the
		// same listener.
		nickNameRl.setOnClickListener(userPhotoCiv_click);
		userPhotoCiv.setOnClickListener(userPhotoCiv_click);
		getAwardIv.setOnClickListener(userPhotoCiv_click);
		moreRl.setOnClickListener(more_click);
		notiRl.setOnClickListener(notification_click);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String str) {
				// setMyCurrentTab calls setCurrentTab with the tab already current, which TabHost
				// ignores, so this handler does not fire again.
				if (str.equals("HomePage_Popular")) {
					setMyCurrentTab(0);
					StatService.onEvent(
							mContext,
							getString(R.string.event_home_public_comic_page),
							"pass", 1);
				} else if (str.equals("HomePage_Update")) {
					setMyCurrentTab(1);
					StatService.onEvent(
							mContext,
							getString(R.string.event_home_comic_update_page),
							"pass", 1);
				} else if (str.equals("HomePage_ComicWall")) {
					setMyCurrentTab(2);
					StatService.onEvent(
							mContext,
							getString(R.string.event_home_showtime_page),
							"pass", 1);
				}
			}
		});

		createBtn.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
			@Override
			public void eventOccured(int id) {
				// Every create action needs the network; offline, the item tap only shows the
				// toast.
				if (Utils.checkNetwork(mContext)) {
					if (id == 0) {
						StatService.onEvent(mContext,
								getString(R.string.event_home_scene_create),
								"pass", 1);
						showSelectResourceDialog(id);
					} else if (id == 1) {
						StatService.onEvent(mContext,
								getString(R.string.event_home_role_create),
								"pass", 1);
						showSelectResourceDialog(id);
					} else if (id == 2) {
						StatService.onEvent(mContext,
								getString(R.string.event_home_comic_create),
								"pass", 1);
						// The comic editor opens after a 300 ms delay; it is created later on the
						// main thread, after this Runnable returns, so the default comic book is
						// already stored as the adapter's temporary book when the editor starts.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								startActivity(new Intent(mContext,
										MyComicBookEditActivity.class)
										.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
												| Intent.FLAG_ACTIVITY_CLEAR_TOP));
								DataComicBook m_DataComicBook = ComicBookUtils
										.createDefaultComicBook(mContext);
								MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
										.getInstance(mContext
												.getApplicationContext());
								myComicDataAdapter
										.setTempDataComicBook(m_DataComicBook);
							}
						}, 300);
					}
				} else {
					showNoNetworkToast();
				}
			}
		});

		createBtn
				.setOnMainButtonClickListener(new SatelliteMenu.MainButtonClickListener() {
					@Override
					public void eventOccured(int id) {
						// Id 1 from the main button shows either the first-use guide or the dim
						// mask; any other id fades the mask out and hides it.
						if (id == 1)
						{
							// True while the create-button guide has not been dismissed; the guide
							// then stands in for the mask, and the event is tagged as a first
							// press.
							if (showCreateButtonTeaching()) {
								StatService.onEvent(
										mContext,
										getString(R.string.event_home_create),
										getString(R.string.event_tag_first_press),
										1);
							} else {
								StatService.onEvent(mContext,
										getString(R.string.event_home_create),
										"pass", 1);
								bg_mask.setVisibility(View.VISIBLE);
								bg_mask.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.sat_home_bg_anim));
							}
						} else {
							bg_mask.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.sat_home_bg_anim_b));
							bg_mask.setVisibility(View.GONE);
						}
					}
				});
		bg_mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the dimmed background closes the satellite menu.
				createBtn.close();
			}
		});
	}

	/**
	 * Sets the current tab and recolours all three indicators, so exactly one looks selected; an
	 * index outside 0 to 2 changes nothing.
	 */
	private void setMyCurrentTab(int index) {
		if (index == 0) {
			tabHost.setCurrentTab(0);
			tabTv1.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv2.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv3.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv3.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
		} else if (index == 1) {
			tabHost.setCurrentTab(1);
			tabTv1.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv2.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv3.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			tabTv3.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
		} else if (index == 2) {
			tabHost.setCurrentTab(2);
			tabTv1.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv2.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv3.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv3.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
		}
	}
	/**
	 * Opens the user's own page when online; otherwise only shows the no-network toast.
	 */
	private View.OnClickListener userPhotoCiv_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Utils.checkNetwork(mContext)) {
				StatService.onEvent(mContext,
						getString(R.string.event_home_personal_photo), "pass", 1);
				Intent intent = new Intent(mContext, C_MineFragment.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			} else {
				showNoNetworkToast();
			}
		}
	};

	private View.OnClickListener search_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Utils.checkNetwork(mContext)) {
				StatService.onEvent(mContext, getString(R.string.event_home_search),
						"pass", 1);
				startActivity(new Intent(mContext, C_SearchActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				showNoNetworkToast();
			}
		}
	};

	private View.OnClickListener more_click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Utils.checkNetwork(mContext)) {
				StatService.onEvent(mContext, getString(R.string.event_home_more),
						"pass", 1);
				startActivity(new Intent(mContext, C_MoreFragment.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				showNoNetworkToast();
			}
		}
	};
	

	/**
	 * Receives the result of showAwardIcon through msg.arg1: 2 means an unclaimed award exists, 3
	 * means none; any other value is ignored.
	 */
	Handler mVHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case 2:
				getAwardIv.setVisibility(View.VISIBLE);
				String sysCountry = Locale.getDefault().getCountry();
				if(sysCountry.equals("CN"))
				{
					getAwardIv.setBackgroundResource(R.drawable.btn_award_s_cn);
				}else if(sysCountry.equals("TW"))
				{
					getAwardIv.setBackgroundResource(R.drawable.btn_award_s_tw);
				}else{
					getAwardIv.setBackgroundResource(R.drawable.btn_award_s_en);
				}

				// Moves the icon from 10 px left back to its place over one second, then reverses
				// forever, so it keeps shaking sideways while visible.
				Animation animation = new TranslateAnimation(-10, 0, 0, 0);
				animation.setDuration(1000);
				animation.setRepeatMode(Animation.REVERSE);
				animation.setRepeatCount(Animation.INFINITE);
				getAwardIv.setAnimation(animation);
				// Each time an unclaimed award is found, the prompt screen opens with the
				// configured image id and the AWARDA flag.
				startActivity(new Intent(mContext, PromptActivity.class)
					.putExtra("IMG1UUID", AppConfig.image1)
					.putExtra("AWARDA", true));
				break;
			case 3:
				getAwardIv.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * Posted by EmailLoginTask whether or not the login succeeded; it reads whatever the
	 * controller now holds, and a null name or photo leaves the header as it was.
	 */
	Handler mHandler_setUserData = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			userUUId = ((TapTapComicApplication) getApplication()).controller
					.getMyUUID();
			nickname = ((TapTapComicApplication) getApplication()).controller
					.getMyDisplayName();
			strUserPhoto = ((TapTapComicApplication) getApplication()).controller
					.getUserPhoto();
			if (nickname != null) {
				nickNameTv.setText(nickname);
			}
			if (strUserPhoto != null) {
				((TapTapComicApplication)getApplication()).imageLoader.DisplayImage(strUserPhoto, userPhotoCiv, mContext);
			}
			// Award lookup needs userUUId, which is set a few lines above.
			showAwardIcon();
		}
	};
	/**
	 * These Runnables wrap the startup fetches so that m_handler can remove and post them by
	 * identity.
	 */
	private Runnable getLikeList = new Runnable() {
		@Override
		public void run() {
			getLikeTask();
		}
	};
	private Runnable getAdim = new Runnable() {
		@Override
		public void run() {
			getIsAdim();
		}
	};
	private Runnable  getComicWallData= new Runnable() {
		@Override
		public void run() {
			getComicWallDataFormServer();
		}
	};
	private Runnable  chechVersion= new Runnable() {
		@Override
		public void run() {
			getVersionCodeTask(mContext);
		}
	};

	/**
	 * 显示奖励图标
	 */
	private void showAwardIcon() {
		// Unregistered users never see the award icon; for the others the award history is fetched
		// off the main thread and the result is posted to mVHandler.
		if (!Utils.isRegist(mContext)) {
			getAwardIv.setVisibility(View.GONE);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<C_AwardItem> awardItems = ((TapTapComicApplication) getApplication()).controller
							.getAwardHistory(userUUId);
					Message message = Message.obtain();
					if (awardItems.size() != 0) {
						// The first item with status false sets 2 and stops the loop; items with
						// status true set 3 until then. For example, [true, false] gives 3 and
						// then 2, while [true, true] ends at 3.
						for (C_AwardItem item : awardItems) {
							if (item.getStatus() == false) {
								message.arg1 = 2;
								break;
							} else {
								message.arg1 = 3;
							}
						}
					} else {
						// An empty history hides the icon.
						message.arg1 = 3;
					}
					mVHandler.sendMessage(message);
				}
			}).start();
		}
	}

	/*************************** 檢査アカウント **************************/

	private void checkAccountStatus() {
		// A saved username means the user logged in before; a saved platform name picks
		// third-party login, otherwise the saved email and password are reused.
		String username = Prefs.getPreference(this, "KEY_USERNAME");
		String userpassword = Prefs.getPreference(this, "KEY_USERPASSWORD");
		if (username != null) {
			String platform = Prefs.getPreference(this, "KEY_PLATFORM", null);
			if (platform != null) {
				AccountLoginTask(platform);
			} else {
				EmailLoginTask(username, userpassword);
			}
		} else {
			// With no saved username, no login runs and the header shows the not-logged-in text.
			nickNameTv.setText(getResources().getString(R.string.txv_not_login));
		}
	}

	/**
	 * Logs in, links the user with this device and reports a "login" action, all on a background
	 * thread; any exception is only printed, and the header refresh is still posted.
	 */
	private void EmailLoginTask(final String emial_, final String password_) {
		final String email = emial_;
		final String password = password_;
		new Thread() {
			@Override
			public void run() {
				try {
					((TapTapComicApplication) getApplication()).controller
							.login(email, password);
					((TapTapComicApplication) getApplication()).controller
							.concernUserAndDevice();
					String uuid = ((TapTapComicApplication) getApplication()).controller
							.getMyUUID();
					((TapTapComicApplication) getApplication()).controller
							.uploadUserDoing(uuid, "login");
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				mHandler_setUserData.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Runs the third-party login flow on a background thread; an exception thrown while starting
	 * it is only printed.
	 */
	public void AccountLoginTask(final String platform_) {
		final String platform = platform_;
		new Thread() {
			@Override
			public void run() {
				try {
					login(platform);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The listener turns the platform's stored token and user id into a verification request to
	 * the app's backend; the JSON reply fills the controller and the header.
	 */
	private void login(String platformName) {
		LoginApi api = new LoginApi();
		api.setPlatform(platformName);
		// 设置OnLoginListener监听登录注册结果事件
		api.setOnLoginListener(new OnLoginListener() {
			
			@Override
			public boolean onLogin(String platform, HashMap<String, Object> res) {
				// ShareSDK keeps each platform's token and user id in its database after
				// authorisation; they are read from there for the platform that just logged in.
				Platform qzone = ShareSDK.getPlatform(C_HomePageFragment.this,
						platform);
				AsyncHttpClient client = new AsyncHttpClient();
				String url = null;
				// 第三方登录验证
				if (platform.equals("Wechat")) {
					String login_token = qzone.getDb().getToken();
					String login_openid = qzone.getDb().getUserId();
					// 验证微信Token及OpenId
					url = Controller.USERGRID_API_URL + "/"
							+ Controller.USERGRID_APP + "/auth/weixin?"
							+ "wx_access_token=" + login_token + "&wx_openid="
							+ login_openid;
				} else if (platform.equals("QQ")) {
					String qq_openid = qzone.getDb().getUserId();
					String qq_openKey = qzone.getDb().getToken();
					String qq_appid = "YOUR_QQ_APP_ID";
					String qq_appkey = "YOUR_QQ_APP_KEY";
					String qq_pf = "qzone";
					// 验证QQ Token及OpenId
					url = Controller.USERGRID_API_URL + "/"
							+ Controller.USERGRID_APP + "/auth/qq?"
							+ "qq_openid=" + qq_openid + "&qq_openkey="
							+ qq_openKey + "&qq_appid=" + qq_appid
							+ "&qq_appkey=" + qq_appkey + "&qq_pf=" + qq_pf;
				} else if (platform.equals("SinaWeibo")) {
					// 获取微博的登录token
					String login_token = qzone.getDb().getToken();
					// 获取微博的OpenID
					String login_openid = qzone.getDb().getUserId();
					url = Controller.USERGRID_API_URL + "/"
							+ Controller.USERGRID_APP + "/auth/weibo?"
							+ "wb_access_token=" + login_token
							+ "&wb_uid=" + login_openid;
				} else if (platform.equals("Facebook")) {
					String login_token = qzone.getDb().getToken();
					String login_openid = qzone.getDb().getUserId();
					// 验证Facebook Token及Id
					url = Controller.USERGRID_API_URL + "/"
							+ Controller.USERGRID_APP + "/auth/facebook?"
							+ "fb_access_token=" + login_token+ "&fb_uid="
							+ login_openid;
				}

				// A failed request only calls super, so the header and controller stay as they
				// were.
				client.get(url, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						// Every field is read before any setter runs, so a missing key throws
						// JSONException and leaves the controller unchanged.
						try {
							JSONObject jsonObject = new JSONObject(content);
							String token = jsonObject.getString("access_token");
							JSONObject userObject = jsonObject
									.getJSONObject("user");
							String uuid = userObject.getString("uuid");
							String nickName = userObject.getString("name");
							String userPhoto = userObject
									.getString("key_user_photo");
							((TapTapComicApplication) getApplication()).controller
									.setMyUUID(uuid);
							((TapTapComicApplication) getApplication()).controller
									.setMyDisplayName(nickName);
							((TapTapComicApplication) getApplication()).controller
									.setUserPhoto(userPhoto);
							((TapTapComicApplication) getApplication())
									.controller.setAccessToken(token);
							((TapTapComicApplication) getApplication())
									.controller.setAccessTokenToClient(token);

							// Linking the user to the device makes a network call and so runs on
							// its own thread.
							new Thread() {
								@Override
								public void run() {
									((TapTapComicApplication) getApplication()).controller
											.concernUserAndDevice();
								}
							}.start();
							// Reports the "login" action on a separate thread, like EmailLoginTask
							// does inline.
							UploadUserDoingTask(uuid, "login");
							
							// The fields are updated here too, so showAwardIcon below queries
							// awards for the newly logged-in uuid.
							userUUId = uuid;
							nickname = nickName;
							strUserPhoto = userPhoto;
							if (nickname!=null) {
								nickNameTv.setText(nickname);
							}
							if (strUserPhoto != null) {
								((TapTapComicApplication)getApplication()).imageLoader.DisplayImage(strUserPhoto, userPhotoCiv, mContext);
							}
							showAwardIcon();
						}

						catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

				// Returning true from both callbacks accepts the result.
				return true;
			}

			@Override
			public boolean onRegister(UserInfo info) {
				return true;
			}
		});

		// Starts the platform's authorisation; onLogin above runs when it succeeds.
		api.login(this);
	}

	/**
	 *
	 * 选择素材的方法
	 */
	private void showSelectResourceDialog(final int id) {
		// Index 0 of the list opens the gallery, and any other index opens the camera; id is
		// passed through unchanged, 0 for a scene and anything else for a role.
		String[] listStr = { getString(R.string.dlg_from_album),
				getString(R.string.dlg_from_camera), };
		AlertDialog.Builder addSceneAlertDialog = new AlertDialog.Builder(
				mContext);
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if (arg1 == 0) {
					getImageFromAlbum(id);
				} else {
					try {
						getImageFromCamera(id);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(mContext, "No camera", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		};
		addSceneAlertDialog.setItems(listStr, ListClick);
		addSceneAlertDialog.show();
	}

	private void getImageFromAlbum(int id) {
		Intent pickPhoto = new Intent(
				Intent.ACTION_PICK,

				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Id 0 chooses the scene request code and every other id the role code, so the result is
		// routed to the right editor.
		if (id == 0)
			startActivityForResult(pickPhoto, TAKE_FROM_GALLERY_SCENE);
		else
			startActivityForResult(pickPhoto, TAKE_FROM_GALLERY_ROLE);
	}

	private void getImageFromCamera(int id) {
		if (id == 0) {
			Intent cameraIntent_scene = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to a fixed file at the root of external storage, so each new
			// capture replaces the previous one; onActivityResult finds it by this file name.
			cameraIntent_scene.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment.getExternalStorageDirectory(),
							"taptapcomic_scene_temp.jpg")));
			startActivityForResult(cameraIntent_scene, TAKE_FROM_CAMERA_SCENE);
		} else {
			Intent cameraIntent_role = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			cameraIntent_role.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment.getExternalStorageDirectory(),
							"taptapcomic_role_temp.jpg")));
			startActivityForResult(cameraIntent_role, TAKE_FROM_CAMERA_ROLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled pick or capture does nothing.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_FROM_GALLERY_SCENE:

				if (data != null) {
					Uri selectedImage = data.getData();
					// Resolves the returned content URI to a file path through the DATA column; a
					// null cursor, an empty cursor or a missing column leaves the path null, and
					// nothing is launched.
					String[] filePathColume = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColume, null, null, null);
					String picturePath = null;
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(filePathColume[0]);
						if (cursor.moveToFirst() && columnIndex >= 0)
							picturePath = cursor.getString(columnIndex);
						cursor.close();
					}
					if (picturePath == null)
						break;
					Intent intent = new Intent(this,
							CartoonSceneActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The editor is given the file path and ISHOMELAUNCH true.
					intent.putExtra("TEMP_SCENE_PATH", picturePath);
					intent.putExtra("ISHOMELAUNCH", true);
					startActivity(intent);
				}
				break;

			case TAKE_FROM_CAMERA_SCENE:

				Boolean isGet = false;
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());
				// With EXTRA_OUTPUT set, the result intent carries no image, so the storage root
				// is scanned for the fixed temp file name; when it is found, f is replaced by that
				// file.
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("taptapcomic_scene_temp.jpg")) {
						f = temp;
						isGet = true;
						break;
					}
				}

				if (isGet) {
					Intent intent = new Intent(this,
							CartoonSceneActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("TEMP_SCENE_PATH", f.toString());
					intent.putExtra("ISHOMELAUNCH", true);
					startActivity(intent);
				}
				break;

			case TAKE_FROM_GALLERY_ROLE:

				if (data != null) {
					Uri selectedImage = data.getData();
					String[] filePathColume = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColume, null, null, null);
					String picturePath = null;
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(filePathColume[0]);
						if (cursor.moveToFirst() && columnIndex >= 0)
							picturePath = cursor.getString(columnIndex);
						cursor.close();
					}
					if (picturePath == null)
						break;
					Intent intent = new Intent(this,
							FacialDetectorActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("TEMP_ROLE_PATH", picturePath);
					intent.putExtra("ISHOMELAUNCH", true);
					startActivity(intent);
				}
				break;

			case TAKE_FROM_CAMERA_ROLE:
				// Same scan as for the scene, using the role temp file name.
				Boolean isGet_r = false;
				File f_r = new File(Environment.getExternalStorageDirectory()
						.toString());
				for (File temp : f_r.listFiles()) {
					if (temp.getName().equals("taptapcomic_role_temp.jpg")) {
						f_r = temp;
						isGet_r = true;
						break;
					}
				}

				if (isGet_r) {
					Intent intent = new Intent(this,
							FacialDetectorActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("TEMP_ROLE_PATH", f_r.toString());
					intent.putExtra("ISHOMELAUNCH", true);
					startActivity(intent);
				}
				break;
			}
		}
	}
	
	/**
	 * Shows the create-comic guide while its preference is empty; the null check sets it up at
	 * most once for each activity instance, even though onResume calls this every time.
	 */
	private void showTeaching() {
		String  isFirstRunIndexCreateComic = Prefs.getPreference(this,"IS_FIRSTRUN_INDEX_CREATECOMIC");
		if(TextUtils.isEmpty(isFirstRunIndexCreateComic))
		{
			String lgg=Locale.getDefault().getCountry();
			if(createComic_index==null)
			{
			     createComic_index=(ImageView)findViewById(R.id.createcomic_index);
			     createComic_index.setVisibility(View.VISIBLE);
	            if(lgg.equals("CN") || lgg.equals("cn"))
	            {
	            	createComic_index.setBackgroundResource(R.drawable.img_guide01_index_cn);
	            }else if (lgg.equals("TW") || lgg.equals("tw")) {
	            	createComic_index.setBackgroundResource(R.drawable.img_guide01_index_tw);
				}else {
	            	createComic_index.setBackgroundResource(R.drawable.img_guide01_index_en);
				}
			    createComic_index.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					createComic_index.setVisibility(View.GONE);
					// Saving "No" makes the preference non-empty, so later launches skip the
					// guide; the configured promotion dialog follows only when
					// AppConfig.is51Acitivty is set.
					Prefs.savePreference(C_HomePageFragment.this, "IS_FIRSTRUN_INDEX_CREATECOMIC", "No");
					
					if (AppConfig.is51Acitivty) {
						showActivityDialog(AppConfig.image1);
					}
				}
			});
		  }
		}
	}
	
	/**
	 * Returns true as long as the preference is empty, even after the overlay is set up, so each
	 * main-button press until the overlay is tapped counts as a first press and skips the mask.
	 */
	private boolean showCreateButtonTeaching(){
		String  isFirstRunIndexCreateButton = Prefs.getPreference(this,"IS_APP_CREATE_BUTTON_INDEX");
		boolean z=false;
		if(TextUtils.isEmpty(isFirstRunIndexCreateButton))
		{
			String lgg = Locale.getDefault().getCountry();
			if(createButton_index==null)
			{
				 createButton_index=(ImageView)findViewById(R.id.createbutton_index);
				 createButton_index.setVisibility(View.VISIBLE);
				if(lgg.equals("CN") || lgg.equals("cn"))
	            {
	            	createButton_index.setBackgroundResource(R.drawable.img_guide02_creat_btn_cn);
	            }else if (lgg.equals("TW") || lgg.equals("tw")) {
	            	createButton_index.setBackgroundResource(R.drawable.img_guide02_creat_btn_tw);
				}else {
	            	createButton_index.setBackgroundResource(R.drawable.img_guide02_creat_btn_en);
				}
				createButton_index.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						createButton_index.setVisibility(View.GONE);
						Prefs.savePreference(C_HomePageFragment.this, "IS_APP_CREATE_BUTTON_INDEX", "No");
					}
				});
			}
			z = true;
		}else {
			z = false;
		}
		return z;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The tabs' activities get their lifecycle calls only through the manager.
		localActivityManager.dispatchResume();
		// Registered here and removed in onPause, so new-notification callbacks only arrive while
		// the screen is in the foreground.
		BaiduPushReceiver.addNotificationListener(mNotificationListener);
		checkNotifacationIv();
		StatService.onPageStart(this,
				getString(R.string.page_home));
		// Runs on every resume; the preference and null checks inside decide whether anything
		// appears.
		showTeaching();
		// Picks up a name or photo left by the profile editor in its static instance, then clears
		// both values and the reference so they are applied only once.
		if (MyInforEditActivity.inforEditActivity != null) {
			if(MyInforEditActivity.inforEditActivity.getUserNameStr()!=null)
			{
				nickNameTv.setText(MyInforEditActivity.inforEditActivity
						.getUserNameStr());
				MyInforEditActivity.inforEditActivity.setUserNameStr(null);
			}
			if (MyInforEditActivity.inforEditActivity.getMyphotobitmap() != null) {
				userPhotoCiv.setImageBitmap(MyInforEditActivity.inforEditActivity
						.getMyphotobitmap());
				MyInforEditActivity.inforEditActivity.setMyphotobitmap(null);
			}
			MyInforEditActivity.inforEditActivity = null;
		}
		
		// Same one-time handoff for a photo left by the serial-comic image cutter.
		if(CutSerialComicImageActivity.inforEditActivity !=null){
			if(CutSerialComicImageActivity.inforEditActivity.getMyphotobitmap()!=null){
				userPhotoCiv.setImageBitmap(CutSerialComicImageActivity.inforEditActivity.getMyphotobitmap());
				CutSerialComicImageActivity.inforEditActivity.setMyphotobitmap(null);
			}
			CutSerialComicImageActivity.inforEditActivity = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells the embedded tab activities whether the host is finishing, so they pause or wind
		// down to match.
		localActivityManager.dispatchPause(isFinishing());
		BaiduPushReceiver.removeNotificationListener(mNotificationListener);
		// Pairs with onPageStart in onResume, so the statistics record the time spent on the home
		// page.
		StatService
				.onPageEnd(this, getString(R.string.page_home));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSendingExit_2Complete(int id) {
		// Only id 88 clears the text cache and opens the user's page; other ids are ignored.
		if (id == 88) {
			((TapTapComicApplication) getApplication()).textLoader
					.clearTextCache();
			startActivity(new Intent(mContext, C_MineFragment.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	}

	/**
	 *
	 * 上报给usergrid用户的动作，登录，登出等动作
	 *
	 * **/

	private void UploadUserDoingTask(final String uuid,final String type) {
		// Reports a user action such as "login" to the controller without blocking the caller.
		new Thread() {
			@Override
			public void run() {
				((TapTapComicApplication) getApplication()).controller
						.uploadUserDoing(uuid, type);
			}
		}.start();

	}

	private void showNoNetworkToast() {
		// A new toast is made only if none exists or the last one is no longer shown; a hidden old
		// toast is cancelled before it is replaced.
		if (toast_nonetwork == null || !toast_nonetwork.getView().isShown()) {
			if (toast_nonetwork != null)
				toast_nonetwork.cancel();
			toast_nonetwork = Toast.makeText(mContext,
					mContext.getString(R.string.txv_NoNetwork),
					Toast.LENGTH_LONG);
			toast_nonetwork.show();
		}
	}
	
	/**
	 * 开启或者关闭推送功能
	 */
	private void setDaiduPush() {
		// An unset or empty IS_PUSH counts as enabled, as does "yes"; any other value stops push
		// delivery.
		String m_isPush = Prefs.getPreference(mContext, "IS_PUSH");
		if (TextUtils.isEmpty(m_isPush)) {
			PushManager.startWork(getApplicationContext(),
					0,
					"YOUR_BAIDU_PUSH_API_KEY");
		} else if (m_isPush.equals("yes")) {
			PushManager.startWork(getApplicationContext(),
					0,
					"YOUR_BAIDU_PUSH_API_KEY");
		} else {
			PushManager.stopWork(mContext);
		}
		// The notification builder is installed in every case: it sets the status-bar icon and
		// makes notifications disappear when tapped.
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();
		builder.setStatusbarIcon(R.drawable.ic_notif_2);
		builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		PushManager.setDefaultNotificationBuilder(mContext, builder);
	}
	
	private void showActivityDialog(final String imageUUID) {
		// A title-less dialog with an image, an exit button and a button that opens the login
		// screen.
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_dailog);
		ResizeImageView activityContext = (ResizeImageView) dialog.findViewById(R.id.main_img1);
		final TextView Login = (TextView)dialog.findViewById(R.id.btn_into_activity);
		ImageView imvExit = (ImageView) dialog.findViewById(R.id.btn_exit);
		imvExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		Login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, LogInActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
				dialog.dismiss();
			}
		});
		dialog.show();
		// The image is loaded after show(); when no user id is stored, the login button is also
		// passed to the image loader.
		if (((TapTapComicApplication)getApplication()).controller.getMyUUID() != null) {
			((TapTapComicApplication)getApplication()).imageLoader.DisplayImage(imageUUID, activityContext, mContext);
		} else {
			((TapTapComicApplication)getApplication()).imageLoader.DisplayImage(imageUUID, activityContext, mContext, Login);
		}
	}
	/**
	 * Fetches the like and unlike list in the background; the result stays with the controller.
	 */
	private void getLikeTask() {
		new Thread() {
			@Override
			public void run() {
				((TapTapComicApplication) getApplication()).controller
						.getLikeandUnlikeList();
			}
		}.start();
	}
	/**
	 * 获取管理员权限
	 * */
	private void getIsAdim() {
		// Asks the controller for the admin flag on a background thread; the result is not read
		// here.
		new Thread() {
			@Override
			public void run() {
				((TapTapComicApplication) getApplication()).controller
						.getIsAdmin();
			}
		}.start();
	}
	
	/**
	 * 把ComicWallData的数据从server获取後存到本地
	 * */
	private void getComicWallDataFormServer() {
		// Four independent threads each fetch one list and cache it in internal storage under its
		// own key; a null or empty result keeps the previous cache. Three of them reset a
		// controller cursor first, and the series list is saved with an extra true flag.
		new Thread() {
			@Override
			public void run() {
				((TapTapComicApplication) getApplication()).controller.clearPopularComicWallCursor();
				List<C_DataComicWall> comiclist = ((TapTapComicApplication) getApplication()).controller
						.getPopularComicWall();
				if (comiclist != null && comiclist.size() > 0) {
					ObjectAccess.saveToInternalStorage(mContext, comiclist,"COMICWALL");
				}
			}
		}.start();
		new Thread() {
			@Override
			public void run() {
				((TapTapComicApplication) getApplication()).controller.clearAllComicWallCursor();
				List<C_DataComicWall> allComiclist = ((TapTapComicApplication) getApplication()).controller
						.getAllComicWall();
				if (allComiclist != null && allComiclist.size() > 0) {
					ObjectAccess.saveToInternalStorage(mContext, allComiclist,"ALLCOMICWALL");
				}
			}
		}.start();
		new Thread() {
			@Override
			public void run() {
				((TapTapComicApplication) getApplication()).controller.clearConcernComicWallCursor();
				List<C_DataComicWall> concernComiclist = ((TapTapComicApplication) getApplication()).controller
						.getConcernComicWall();
				if (concernComiclist != null && concernComiclist.size() > 0) {
					ObjectAccess.saveToInternalStorage(mContext, concernComiclist,"CONCERNCOMICWALL");
				}
			}
		}.start();
		new Thread() {
			@Override
			public void run() {
				List<SeriesComic> temp = ((TapTapComicApplication) getApplication()).controller
						.getAllSerieslComic();
				if (temp != null && temp.size() > 0) {
					ObjectAccess.saveToInternalStorage(mContext, temp,"ALL_SERIAL_COMIC", true);
				}
			}
		}.start();
	}
	private void getVersionCodeTask(Context context_) {
		Context context = context_;
		try {
			// Read on the calling thread, which is the main thread when this runs from m_handler,
			// before the background comparison starts.
			vc = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;

		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread() {
			@Override
			public void run(){
				C_AppData response = ((TapTapComicApplication) getApplication()).controller.getVersionCode();
				if(response!=null){
					// Only a strictly higher server version triggers the dialog: installed 12 with
					// server 13 prompts, server 12 does not.
					if(response.getVersionCode()>vc){
						Map<String, Object>data = new HashMap<String, Object>();
						data.put("URL", response.getDownloadUrl());
						Message message = new Message();
						message.obj=data;
						mHandler_.sendMessage(message);
					}
				}
			}
		}.start();
	}
	/**
	 * Unpacks the download URL posted by getVersionCodeTask; String.valueOf turns a missing URL
	 * into the text "null".
	 */
	Handler mHandler_ = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, Object>data =(Map<String, Object>)msg.obj;
			String url =String.valueOf(data.get("URL"));
			showNewVersionDialog(url);
		}
	};
	
	private void showNewVersionDialog(final String downloadUrl){
		// The positive button is labelled with the NO string and does nothing; the neutral button,
		// labelled YES, opens the URL in a viewer.
		Dialog dialog =  new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(getString(R.string.txv_new_version))
		.setPositiveButton(R.string.btn_NO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setNeutralButton(R.string.btn_YES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Uri uri = Uri.parse(downloadUrl);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
		})
		.create();
		// Non-cancelable, so back or an outside tap cannot dismiss it; the user must press one of
		// the buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void checkNotifacationIv(){
		// Any non-empty flag shows the red dot; it is never hidden here, only in
		// notification_click.
		String newNoti=Prefs.getPreference(mContext, "KEY_IS_NEW_NOTIFICATION");
		if (!TextUtils.isEmpty(newNoti)) {
			newNotiIv.setVisibility(View.VISIBLE);
		}
	}
	
	private View.OnClickListener notification_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			if (newNotiIv.getVisibility() == View.VISIBLE) {
				// Saving "" counts as no new notification for checkNotifacationIv, and this
				// happens even when offline.
				Prefs.savePreference(mContext, "KEY_IS_NEW_NOTIFICATION", "");
				newNotiIv.setVisibility(View.GONE);
			}
			
			if (Utils.checkNetwork(mContext)) {
				StatService.onEvent(mContext,
						getString(R.string.event_home_notify), "pass", 1);
				startActivity(new Intent(mContext, NotificationActivity.class)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
			} else {
				showNoNetworkToast();
			}
		}
	};
	
	private NotificationListener mNotificationListener = new NotificationListener() {
		
		@Override
		public void onNewNotificationArrived() {
			// The view is changed through runOnUiThread, so the update lands on the main thread
			// whichever thread calls the listener.
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(newNotiIv != null)
						newNotiIv.setVisibility(View.VISIBLE);
				}
			});
		}
	};
	
}
