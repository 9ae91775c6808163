/*
 * Shows one chapter of a serialized comic either as a vertical scrolling list or as a
 * page-flipping gallery, with like, comment, share, cut, brightness, colour and rotation controls.
 * onCreate picks a screen orientation from saved rotation settings, inflates a portrait or
 * landscape layout, then runs _findViewById, _init, _listener and RemoteDataTask in that order,
 * and onConfigurationChanged reruns the same chain. Chapter data is fetched on worker threads and
 * handed to the main thread through Handlers: mHandler for the first load, mHandler_showComic for
 * next or previous chapters. The fields maps, strImage, frameViewList, seriesNum, currentItem and
 * isVerical are shared by the scroll, seek bar, chapter buttons and counts.
 */
package com.fenleno.taptapcomic.series;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ComicWallShareActivity;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.homepage.C_CommentActivity2;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_ComicWallSeriesHorizonViewActivity extends
		TapTapComicBaseActivity implements ImageLoader.ImageDownloadloadCompleteListener {
	private static final String TAG = "C_ComicWallSeriesHorizonViewActivity";

	/**
	 * Captured once so the anonymous listeners below can use the activity as a Context without
	 * qualifying this.
	 */
	private Context mContext = C_ComicWallSeriesHorizonViewActivity.this;

	/**
	 * Read from the "SERIALCOMICOBJ" extra in onCreate; it must be set before _init runs, since
	 * _init reads the share, separator, tradition and browse-mode flags from it.
	 */
	private SeriesComic SeriesComicObj;

	private String seriesId;
	private String comicwallUUID;

	/**
	 * Chapter currently shown. It starts from the "SeriesChapter" extra (default 1), then changes
	 * through LoadRemoteDataTask and through onScroll, which copies the chapter of the first
	 * visible row.
	 */
	private int seriesNum;
	/**
	 * Taken from the "seriesCount" extra; next-chapter buttons appear only while seriesNum differs
	 * from it, and saved progress is capped at it.
	 */
	private int SeriesCount;
	/**
	 * Taken from the "SeriesComicNums" extra; LoadRemoteDataTask refuses to load once seriesNum is
	 * greater than this.
	 */
	private int SeriesComicNums;

	private ImageView imvBack, imvlike, imvviewmode, imvSetting,
			imvSunNightMode, imRota_auto, imRota_lock,imDirection;
	private TextView comicNameTv, txvlikecount, txvnext, txvnext_1, txvup,
			txvup_1, left_bt, right_bt, txvwordcount, txvviewmode,
			progress_rate_txv, tvRota_auto, tvRota_lock;
	private FrameLayout settingColor_b, settingColor_w, settingColor_gr,
			settingColor_g, settingColor_o;
	private RelativeLayout mLayout, setting_area, setting_area_space,
			rota_set_area, direction_area;
	private LinearLayout mBottomLayout, lnllike, lnlword, lnlshare,
			lnlviewmode, lnlcut, seekBar_progress_rate_area, rota_auto_btn,
			rota_lock_btn;
	private SeekBar seekBar_brightness, seekBar_progress_rate;

	/**
	 * The pager and mListView below show the same pages; isVerical decides which one is VISIBLE,
	 * and the other is set GONE.
	 */
	private GalleryViewPager mViewPager;
	private ListView mListView;

	private MyAdapter adapter;
	/**
	 * Assigned only in setData when the series is traditional, so code that reads it checks for
	 * null or runs only in pager mode.
	 */
	private FilePagerAdapter pagerAdapter;

	private String comicName;
	/**
	 * Set true only by the idle-scroll check when the list rests exactly at its bottom;
	 * isUpBtVisable is the matching flag for the top. Both are reset on every idle scroll.
	 */
	private boolean isNextBtVisable;
	private boolean isUpBtVisable;
	private boolean isScreenVertical; // 是否為直書
	private boolean isConfigurationChanged; // 是否有旋轉螢幕
	private int lastListViewCurrentItem; // 旋轉前所在的ListView位置
	private int lastPageViewCurrentItem; // 旋轉前所在的PageView位置
	/**
	 * currentItem is the first visible list row, socllBrightness the last brightness slider value
	 * (0 to 100), and browerMode 1 or 2; mode 2 mirrors the pager and swaps which side button
	 * means next or previous.
	 */
	private int currentItem, socllBrightness,browerMode;

	private RelativeLayout RL_loading;
	private AnimationDrawable animationDrawable;

	private ProgressDialog mProgressDialog;
	/**
	 * Assigned in _init only when separators are shown; the view-mode button that writes to it is
	 * hidden otherwise.
	 */
	private SharedPreferences sp;
	/**
	 * Main-thread Handler used to post chapter-load runnables, the connection-error toast and the
	 * loading-screen dismissal.
	 */
	private Handler m_handler = new Handler();
	/**
	 * Entries of the current chapter. RemoteDataTask replaces the list object, while
	 * mHandler_showComic clears and refills it in place; index 0 supplies the like state and
	 * counts.
	 */
	private List<C_DataComicWall> maps = new ArrayList<C_DataComicWall>();

	/**
	 * Image UUIDs in the order of maps, skipping null entries. MyAdapter keeps this same list
	 * object, so refilling it in place and calling notifyDataSetChanged updates the list view.
	 */
	private List<String> strImage;

	/**
	 * True for the scrolling list, false for the pager; saved under "viewmode" only when
	 * separators are shown.
	 */
	private boolean isVerical = true;
	private boolean isTradition;
	private boolean isCanShare;
	private boolean isShowSeparator;

	private String SeriesName;

	/**
	 * Expects msg.obj to be a Map with an Integer under "brightness" from 0 to 100 and applies it
	 * to this window only; for example 20 becomes a window brightness of 0.2f.
	 */
	Handler mHandler_brightness = new Handler() {// 設定亮度
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Map<String, Object> datas = (Map<String, Object>) msg.obj;
			int progress = (Integer) datas.get("brightness");
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = progress / 100.0f;
			getWindow().setAttributes(lp);
		}
	};

	/**
	 * Saves AUTO, swaps the icon and text highlight onto the auto button and lets the sensor
	 * rotate the screen freely.
	 */
	private View.OnClickListener rota_auto_click = new View.OnClickListener() {// 自動旋轉
		@Override
		public void onClick(View arg0) {
			Prefs.savePreference(mContext, "KEY_SCREEN_ROTATION_MODE", "AUTO");
			imRota_auto.setBackgroundResource(R.drawable.btn_ic_nonlock);
			imRota_lock.setBackgroundResource(R.drawable.btn_ic_lock_i);
			tvRota_auto.setTextColor(getResources().getColor(
					android.R.color.black));
			tvRota_lock.setTextColor(getResources().getColor(
					android.R.color.white));
			C_ComicWallSeriesHorizonViewActivity.this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	};

	private View.OnClickListener rota_lock_click = new View.OnClickListener() {// 上鎖
		@Override
		public void onClick(View arg0) {
			Prefs.savePreference(mContext, "KEY_SCREEN_ROTATION_MODE", "LOCK");
			imRota_auto.setBackgroundResource(R.drawable.btn_ic_nonlock_i);
			imRota_lock.setBackgroundResource(R.drawable.btn_ic_lock);
			tvRota_auto.setTextColor(getResources().getColor(
					android.R.color.white));
			tvRota_lock.setTextColor(getResources().getColor(
					android.R.color.black));

			// Locks to whatever orientation is current. The saved number is the Configuration
			// constant, 1 for portrait and 2 for landscape, which is what onCreate compares
			// against "1" and "2" on the next launch.
			int dir = getResources().getConfiguration().orientation;
			if (dir == Configuration.ORIENTATION_LANDSCAPE) {
				C_ComicWallSeriesHorizonViewActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else if (dir == Configuration.ORIENTATION_PORTRAIT) {
				C_ComicWallSeriesHorizonViewActivity.this
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			Prefs.savePreference(mContext, "KEY_SCREEN_ROTATION", Integer.toString(dir));
		}
	};

	/**
	 * Toggles between SUN and NIGHT in the preferences; an empty preference counts as SUN, so the
	 * first tap enters night mode at brightness 20.
	 */
	private View.OnClickListener sun_night_click = new View.OnClickListener() {// 日夜間模式
		int setbrightness;

		@Override
		public void onClick(View arg0) {

			String sun_night_mode = Prefs.getPreference(mContext,
					"KEY_SUN_NIGHT_MODE");

			if (TextUtils.isEmpty(sun_night_mode)
					|| sun_night_mode.equals("SUN")) {
				setbrightness = 20;
				imvSunNightMode.setBackgroundResource(R.drawable.btn_nigh);
				Prefs.savePreference(mContext, "KEY_SUN_NIGHT_MODE", "NIGHT");
			} else {
				// Leaving night mode restores the last slider value. If no brightness was ever
				// saved, the system default brightness is restored instead.
				setbrightness = socllBrightness;
				imvSunNightMode.setBackgroundResource(R.drawable.btn_sun);
				Prefs.savePreference(mContext, "KEY_SUN_NIGHT_MODE", "SUN");
				if (TextUtils.isEmpty(Prefs.getPreference(mContext, "KEY_BRIGHTNESS"))) {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
					getWindow().setAttributes(lp);
					return;
				}
			}

			// The brightness is applied through mHandler_brightness, the same path the slider
			// uses, so both share one conversion from 0-100 to a window value.
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("brightness", setbrightness);
			Message message = new Message();
			message.obj = data;
			mHandler_brightness.sendMessage(message);
		}
	};

	/**
	 * Only registered users may cut. The visible view's drawing cache is written as a PNG to the
	 * private file "bitmap.png", and the file name is passed to CutSerialComicImageActivity with
	 * rota 0 for the list or 180 for the pager. Any exception is printed and the tap has no other
	 * effect.
	 */
	private View.OnClickListener cut_click = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (Utils.isRegist(mContext)) {
				try {
					if (mListView.getVisibility() == View.VISIBLE) {
						mListView.setDrawingCacheEnabled(true);
						mListView.buildDrawingCache();
						Bitmap bm = mListView.getDrawingCache();
						String filename = "bitmap.png";
						FileOutputStream stream = openFileOutput(filename,
								MODE_PRIVATE);
						try {
							bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
						} finally {
							stream.close();
						}

						Intent in1 = new Intent(
								C_ComicWallSeriesHorizonViewActivity.this,
								CutSerialComicImageActivity.class);
						in1.putExtra("image", filename);
						in1.putExtra("rota", 0);
						startActivity(in1);
						mListView.setDrawingCacheEnabled(false);
					} else if (mViewPager.getVisibility() == View.VISIBLE) {
						mViewPager.setDrawingCacheEnabled(true);
						mViewPager.buildDrawingCache();
						Bitmap bm = mViewPager.getDrawingCache();
						String filename = "bitmap.png";
						FileOutputStream stream = openFileOutput(filename,
								MODE_PRIVATE);
						try {
							bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
						} finally {
							stream.close();
						}

						Intent in1 = new Intent(
								C_ComicWallSeriesHorizonViewActivity.this,
								CutSerialComicImageActivity.class);
						in1.putExtra("image", filename);
						in1.putExtra("rota", 180);
						startActivity(in1);
						mViewPager.setDrawingCacheEnabled(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Unregistered users get the not-logged-in dialog instead of a capture.
				Utils.showNotLoginDialog(mContext,
						R.string.txv_not_logged_in);
			}
		}
	};

	private View.OnClickListener setting_click = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			setting_area.setVisibility(View.VISIBLE);
			setting_area.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.sat_comic_setting_show_anim));
		}
	};

	/**
	 * In browse mode 1 the left button opens the previous chapter; in mode 2, where the pager is
	 * mirrored, it opens the next one. right_click below does the reverse.
	 */
	private View.OnClickListener left_click = new View.OnClickListener() {// 右至左
		@Override
		public void onClick(View arg0) {
			setAllButtonHide();
			if (browerMode == 1) {
				m_handler.removeCallbacks(displayUPComic);// 避免多次觸發
				m_handler.post(displayUPComic);
			} else if (browerMode == 2) {
				m_handler.removeCallbacks(displayDOWNComic);// 避免多次觸發
				m_handler.post(displayDOWNComic);
			}
		}
	};
	
	private View.OnClickListener right_click = new View.OnClickListener() {// 左至右
		@Override
		public void onClick(View arg0) {
			setAllButtonHide();
			if (browerMode == 1) {
				m_handler.removeCallbacks(displayDOWNComic);// 避免多次觸發
				m_handler.post(displayDOWNComic);
			} else if (browerMode == 2) {
				m_handler.removeCallbacks(displayUPComic);// 避免多次觸發
				m_handler.post(displayUPComic);
			}
		}
	};

	/**
	 * Used by the list-mode next buttons txvnext and txvnext_1; up_click below serves txvup and
	 * txvup_1 the same way.
	 */
	private View.OnClickListener next_click = new View.OnClickListener() {// 下一話
		@Override
		public void onClick(View arg0) {
			setAllButtonHide();
			m_handler.removeCallbacks(displayDOWNComic);// 避免多次觸發
			m_handler.post(displayDOWNComic);
		}
	};

	private View.OnClickListener up_click = new View.OnClickListener() {// 上一話
		@Override
		public void onClick(View arg0) {
			setAllButtonHide();
			m_handler.removeCallbacks(displayUPComic);// 避免多次觸發
			m_handler.post(displayUPComic);
		}
	};

	private View.OnClickListener back_click = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Switches between list and pager while keeping the reader on the same place. In portrait the
	 * list row index is used as the pager index as it is; in landscape, where ordinary pages are
	 * paired into frames, calculatePosition converts between row and frame indexes.
	 */
	private View.OnClickListener action_click = new View.OnClickListener() {// 直書/卷軸切換
		@Override
		public void onClick(View arg0) {
			setAllButtonHide();
			if (isVerical) {
				isVerical = false;
				imvviewmode.setBackgroundResource(R.drawable.ic_detailfeedback_turn);
				txvviewmode.setText(R.string.txv_flip);
				mListView.setVisibility(View.GONE);
				
				if (isScreenVertical) {
					mViewPager.setCurrentItem(currentItem, false);
				} else {
					mViewPager.setCurrentItem(calculatePosition(isVerical, currentItem, mViewPager.getCurrentItem()),
							false);
				}
				mViewPager.setVisibility(View.VISIBLE);

			} else {
				isVerical = true;
				imvviewmode.setBackgroundResource(R.drawable.ic_detailfeedback_sc);
				txvviewmode.setText(R.string.txv_reel);
				mListView.setVisibility(View.VISIBLE);
				
				if (isScreenVertical) {
					mListView.setSelection(mViewPager.getCurrentItem());
				} else {
					mListView.setSelection(calculatePosition(isVerical, currentItem, mViewPager.getCurrentItem()));
				}
				
				mViewPager.setVisibility(View.GONE);
			}

			// Persists the mode so _init restores it on the next launch or rotation, then shows
			// the direction hint for the new mode.
			sp.edit().putBoolean("viewmode", isVerical).commit();

			showDirection();
		}
	};

	/**
	 * Admin-only long press that adds a random 0 to 9 to the cached like count and posts that
	 * amount. For example, a cached "12" and a random 4 show "16" and post 4; with no cached value
	 * or "0", the random number itself is shown. Returning true consumes the long press so no
	 * click follows.
	 */
	private View.OnLongClickListener like_longclick = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			if (((TapTapComicApplication) getApplication()).controller
					.isAdmin() && maps.size() > 0) {
				String like_c = ((TapTapComicApplication) getApplication()).textLoader
						.getStringformUrl(maps.get(0).getComicwalluuid()
								+ "like");
				int likec = (int) (Math.random() * 10);
				if (like_c != null && !like_c.equals("0")) {
					int like_c_ = Integer.valueOf(like_c) + likec;
					like_c = String.valueOf(like_c_);
					((TapTapComicApplication) getApplication()).textLoader
							.setStringformUrl(maps.get(0).getComicwalluuid()
									+ "like", like_c);
					txvlikecount.setText(like_c);
				} else {
					txvlikecount.setText(Integer.toString(likec));
					((TapTapComicApplication) getApplication()).textLoader
							.setStringformUrl(maps.get(0).getComicwalluuid()
									+ "like", Integer.toString(likec));
				}
				pressLikeTask(maps.get(0).getComicwalluuid(), true, likec);
				return true;
			}
			return false;
		}
	};

	/**
	 * Requires network and a loaded chapter, and toggles the like on the first entry. Unliking
	 * lowers the count and posts -1 only while the count is above 0; at 0 the flag is cleared and
	 * nothing else changes. Liking raises the count by 1, posts +1 and updates the cached "like"
	 * text.
	 */
	private View.OnClickListener like_click = new View.OnClickListener() {// 點讚
		@Override
		public void onClick(View v) {
			if (Utils.checkNetwork(mContext)) {
				if (maps.size() > 0) {
					if (maps.get(0).getIsLike()) {
						maps.get(0).setIsLike(false);
						int count = maps.get(0).getLikeCount();
						if (count > 0) {
							count--;
							maps.get(0).setLikeCount(count);
							pressLikeTask(maps.get(0).getComicwalluuid(),
									false, -1);
							imvlike.setBackgroundResource(R.drawable.ic_detailfeedback_like);
							txvlikecount.setTextColor(mContext.getResources()
									.getColor(R.color.comicwall_tab_text_select));
							txvlikecount.setText(count + "");
							((TapTapComicApplication) getApplication()).textLoader
									.setStringformUrl(
											maps.get(0).getComicwalluuid()
													+ "like", count + "");
						}
					} else {
						maps.get(0).setIsLike(true);
						int count = maps.get(0).getLikeCount();
						count++;
						maps.get(0).setLikeCount(count);
						pressLikeTask(maps.get(0).getComicwalluuid(), true, 1);
						imvlike.setBackgroundResource(R.drawable.ic_detailfeedback_like_i);
						txvlikecount.setTextColor(mContext.getResources()
								.getColor(R.color.comicwall_tab_text_click));
						txvlikecount.setText(count + "");
						((TapTapComicApplication) getApplication()).textLoader
								.setStringformUrl(maps.get(0)
										.getComicwalluuid() + "like",
										count + "");

						// Registered users get one bubble image and, the first time only, the
						// activity dialog; the preference is set to "No" before the dialog opens,
						// so it never appears twice. Unregistered users get a different bubble.
						if (Utils.isRegist(mContext) && AppConfig.isShowAcitivty) {
							Toast toast = new Toast(mContext);
							ImageView view = new ImageView(mContext);
							view.setImageResource(R.drawable.img_addpoint_bubble1);
							toast.setView(view);
							toast.show();
							
							String flowActivityIndex = Prefs.getPreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");
							
							if (TextUtils.isEmpty(flowActivityIndex)) {
								Prefs.savePreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
								ShowFlowActivityIndexDalog();
							}
						} else if (!Utils.isRegist(mContext)
								&& AppConfig.isShowAcitivty) {
							Toast toast = new Toast(mContext);
							ImageView view = new ImageView(mContext);
							view.setImageResource(R.drawable.img_addpoint_bubble);
							toast.setView(view);
							toast.show();
						}
					}
				}
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.txv_NoNetwork),
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Opens the comment screen for the chapter's comicwallUUID and current title.
	 */
	private View.OnClickListener word_click = new View.OnClickListener() {// 留言
		@Override
		public void onClick(View arg0) {
			mContext.startActivity(new Intent(mContext,
					C_CommentActivity2.class)
					.putExtra("objectId", comicwallUUID)
					.putExtra("name", comicName)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	};

	/**
	 * Needs external storage. The whole chapter's image UUID list is passed with the "list"
	 * marker; the cast works because _init always creates strImage as an ArrayList.
	 */
	private View.OnClickListener share_click = new View.OnClickListener() {// 分享
		@Override
		public void onClick(View v) {
			if (Utils.checkSDCard()) {
				Intent intent = new Intent(mContext,
						ComicWallShareActivity.class);
				intent.putExtra("COMIC_NAME", comicName);
				intent.putExtra("imageUUID", "list");
				intent.putStringArrayListExtra("imageUUIDList",
						(ArrayList<String>) strImage);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			} else {
				Toast.makeText(mContext,
						mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
			}
		}
	};

	private ViewPager.OnPageChangeListener viewpager_pagechange = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		// Maps the pager position to the 0-100 seek bar. With 5 frames capl is 25, so frame 2
		// gives 50. The last frame is forced to 100 because integer division leaves a remainder;
		// with 4 frames capl is 33, so 99 would otherwise be the top. A single frame takes the 100
		// branch, so there is no division by zero.
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			int capl = 0;
			if (pagerAdapter != null) {
				if (mViewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
					seekBar_progress_rate.setProgress(100);
				} else {
					capl = 100 / (pagerAdapter.getCount() - 1);
					seekBar_progress_rate.setProgress(arg0 * capl);
				}
			}
		}

		@Override
		public void onPageSelected(int arg0) {
			setAllButtonHide();
			if (arg0 == 0 && seriesNum > 1 && !isVerical) {
				if (browerMode == 1) {
					left_bt.setText(R.string.dmg_last_chapter_downloading);
					left_bt.setVisibility(View.VISIBLE);
				} else if (browerMode == 2) {
					right_bt.setText(R.string.dmg_last_chapter_downloading);
					right_bt.setVisibility(View.VISIBLE);
				}
			}

			if (pagerAdapter.getCount() - 1 == arg0
					&& SeriesCount != seriesNum && !isVerical) {
				if (browerMode == 1) {
					right_bt.setText(R.string.dmg_next_chapter_downloading);
					right_bt.setVisibility(View.VISIBLE);
				} else if (browerMode == 2) {
					left_bt.setText(R.string.dmg_next_chapter_downloading);
					left_bt.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	/**
	 * Tapping a page hides or shows the title and function bars with opposite slide animations.
	 * While the bars are visible the list-mode chapter buttons use the _1 views, and when the bars
	 * are hidden they use the plain ones. Buttons appear only in list mode, and only if the last
	 * idle scroll reached that end.
	 */
	private GalleryViewPager.OnItemClickListener viewpager_click = new GalleryViewPager.OnItemClickListener() {// ViewPager點擊事件
		@Override
		public void onItemClicked(View view, int position) {
			setAllButtonHide();
			if (mLayout.getVisibility() == View.VISIBLE) {
				Animation anim = AnimationUtils.loadAnimation(
						C_ComicWallSeriesHorizonViewActivity.this,
						R.anim.push_top_in);
				Animation anim_bottom = AnimationUtils.loadAnimation(
						C_ComicWallSeriesHorizonViewActivity.this,
						R.anim.push_top_out2);
				mLayout.startAnimation(anim);
				mBottomLayout.startAnimation(anim_bottom);
				mLayout.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.GONE);
				if (isNextBtVisable && SeriesCount != seriesNum && isVerical) {
					txvnext.setVisibility(View.VISIBLE);
				}
				if (isUpBtVisable && seriesNum > 1 && isVerical) {
					txvup.setVisibility(View.VISIBLE);
				}
			} else {
				Animation anim = AnimationUtils.loadAnimation(
						C_ComicWallSeriesHorizonViewActivity.this,
						R.anim.push_top_out);
				Animation anim_bottom = AnimationUtils.loadAnimation(
						C_ComicWallSeriesHorizonViewActivity.this,
						R.anim.push_top_in2);
				mLayout.startAnimation(anim);
				mBottomLayout.startAnimation(anim_bottom);
				mLayout.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.VISIBLE);
				if (isNextBtVisable && SeriesCount != seriesNum && isVerical) {
					txvnext_1.setVisibility(View.VISIBLE);
				}
				if (isUpBtVisable && seriesNum > 1 && isVerical) {
					txvup_1.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	private AdapterView.OnItemClickListener listview_click = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			setTitleAndFunctionBarAnimation();
		}

	};

	/**
	 * Only the idle state does work, so the end-of-list checks run once after a scroll or fling
	 * settles, not on every frame.
	 */
	private AbsListView.OnScrollListener listview_scroll = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			// 当不滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
				// Everything is hidden and both flags are cleared first, so a button reappears
				// only if this settle reaches an end again.
				setAllButtonHide();
				isNextBtVisable = false;
				isUpBtVisable = false;
				int capl = 0;
				// The seek bar follows the list only after pagerAdapter exists, that is, for
				// traditional series. For example, with 11 rows capl is 10, so a first visible row
				// of 3 gives 30; the last row showing forces 100.
				if (pagerAdapter != null && mListView != null) {
					if (mListView.getLastVisiblePosition() == mListView
							.getCount() - 1) {
						seekBar_progress_rate.setProgress(100);
					} else {
						capl = 100 / (mListView.getCount() - 1);
						seekBar_progress_rate.setProgress(mListView
								.getFirstVisiblePosition() * capl);
					}
				}

				// 判斷是否滚动到底部
				if (mListView.getLastVisiblePosition() == (mListView.getCount() - 1)) {
					// 获取最后一个可见view
					View lastItemView = mListView.getChildAt(mListView
							.getChildCount() - 1);

					if (lastItemView == null) {
						return;
					}

					// 获取最后一个view的bottom即它距离顶部的像素距离
					int lastItemViewBottom = lastItemView.getBottom();
					// 获取ListView底部的距顶部的像素距离
					int listViewBottom = mListView.getBottom();

					// 进而判断最后一个view是否显示完全
					if (lastItemViewBottom <= listViewBottom) {
						System.out
								.println("========Scroll to the listview bottom =============");
						// The flag is set even on the final chapter, but a button is shown only
						// when another chapter exists.
						isNextBtVisable = true;
						if (SeriesCount != seriesNum) {
							if (mBottomLayout.getVisibility() == View.VISIBLE
									&& isVerical) {
								txvnext_1.setVisibility(View.VISIBLE);
							} else {
								txvnext.setVisibility(View.VISIBLE);
							}
						}
					}
				}

				// 判断是否滚动到顶部
				if (mListView.getFirstVisiblePosition() == 0) {
					// 获取第一个可见view
					View firstItemView = mListView.getChildAt(0);
					// 获取ListView的top即它距离顶部的像素距离
					int listViewTop = mListView.getTop();
					// 获取第一个view的顶部距顶部的像素距离
					int firstItemViewTop = firstItemView.getTop();

					// 进而判断第一个view是否显示完全，即判断他们两个像素距离是否相等
					if (listViewTop == firstItemViewTop) {
						System.out
								.println("========Scroll to the listview Top =============");
						isUpBtVisable = true;
						if (seriesNum > 1) {
							if (mLayout.getVisibility() == View.VISIBLE
									&& isVerical) {
								txvup_1.setVisibility(View.VISIBLE);
							} else {
								txvup.setVisibility(View.VISIBLE);
							}
						}
						return;
					}
				}

				break;
			// 滚动时
			case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

				break;
			// 手指抛动时,即手指离开屏幕那一刹那
			case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

				break;
			}

		}

		// Runs on every scroll frame. The header follows the first visible row, so its chapter
		// number and title become seriesNum and comicName; this is how next and up decide where to
		// load from.
		@Override
		public void onScroll(AbsListView absListView, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			currentItem = firstVisibleItem;
			if (maps.size() > 0) {
				comicName = maps.get(currentItem).getComicName();// 向上滑動漫畫角色名切換
				seriesNum = maps.get(currentItem).getSeriesChapter();
				String sFormat = getResources().getString(
						R.string.txt_series_nums);
				String sFinal = String.format(sFormat, seriesNum);
				comicNameTv.setText(sFinal + " " + comicName);
			}

			int lastItem = firstVisibleItem + visibleItemCount;

			// Any scroll hides the chapter buttons; only the idle handler above can bring them
			// back.
			setAllButtonHide();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SeriesComicObj = (SeriesComic) this.getIntent().getExtras()
				.getSerializable("SERIALCOMICOBJ");
		
			// With separators shown, a saved LOCK restores the locked orientation ("1" portrait,
			// "2" landscape) and anything else lets the sensor rotate. Without separators the
			// reader is always portrait. For example, LOCK with "2" requests sensor landscape.
			if (SeriesComicObj.getShowSeparator()) {
				String screen_mode = Prefs.getPreference(mContext, "KEY_SCREEN_ROTATION_MODE");

				if (!TextUtils.isEmpty(screen_mode) && screen_mode.equals("LOCK")) {
					String rotation = Prefs.getPreference(mContext, "KEY_SCREEN_ROTATION");
					if (!TextUtils.isEmpty(rotation) && rotation.equals("1")) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					} else if (!TextUtils.isEmpty(rotation) && rotation.equals("2")) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
					} else {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					}
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
				}
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		

		// The layout follows the orientation in effect now, which may differ from the one just
		// requested; onConfigurationChanged switches layouts when the rotation actually happens.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 直书
			isScreenVertical = true;
			setContentView(R.layout.c_comicwallserieshorizonview);
		} else {
			isScreenVertical = false;
			setContentView(R.layout.c_comicwallserieshorizonview_horizon);
		}

		// The order matters: _init uses the views found here, _listener binds handlers to them,
		// and RemoteDataTask then fills them.
		_findViewById();
		_init();
		_listener();

		RemoteDataTask();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		lastListViewCurrentItem = currentItem;
		lastPageViewCurrentItem = mViewPager.getCurrentItem();
		isConfigurationChanged = true;
		
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isScreenVertical = false;
			setContentView(R.layout.c_comicwallserieshorizonview_horizon);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isScreenVertical = true;
			setContentView(R.layout.c_comicwallserieshorizonview);
		}
		
		_findViewById();
		_init();
		_listener();
		RemoteDataTask();
	}

	/**
	 * Must run after every setContentView, since each inflation creates new view objects and the
	 * fields would otherwise point at detached views.
	 */
	private void _findViewById() {
		mViewPager = (GalleryViewPager) findViewById(R.id.viewer);
		imvBack = (ImageView) findViewById(R.id.imvBack);
		comicNameTv = (TextView) findViewById(R.id.series_nums);

		lnllike = (LinearLayout) findViewById(R.id.lnllike);
		lnlword = (LinearLayout) findViewById(R.id.lnlmes);
		lnlshare = (LinearLayout) findViewById(R.id.lnlshare);
		lnlviewmode = (LinearLayout) findViewById(R.id.lnlviewmode);
		lnlcut = (LinearLayout) findViewById(R.id.lnlcut);

		imvlike = (ImageView) findViewById(R.id.imvlike);
		txvlikecount = (TextView) findViewById(R.id.txvlikecount);
		txvwordcount = (TextView) findViewById(R.id.txvmes);

		mLayout = (RelativeLayout) findViewById(R.id.comicwall_view_title_bar);
		mBottomLayout = (LinearLayout) findViewById(R.id.rl_comicfunction);
		mListView = (ListView) findViewById(R.id.image_lv);

		txvnext = (TextView) findViewById(R.id.next_bt);
		txvnext_1 = (TextView) findViewById(R.id.next_bt_);
		txvup = (TextView) findViewById(R.id.up_bt);
		txvup_1 = (TextView) findViewById(R.id.up_bt_);
		
		left_bt = (TextView) findViewById(R.id.left_bt);
		right_bt = (TextView) findViewById(R.id.right_bt);
		
		imvSetting = (ImageView) findViewById(R.id.imv_setting);
		setting_area = (RelativeLayout) findViewById(R.id.setting_area);
		seekBar_brightness = (SeekBar) findViewById(R.id.setting_brightness);
		setting_area_space = (RelativeLayout) findViewById(R.id.setting_area_space);
		settingColor_b = (FrameLayout) findViewById(R.id.setting_color_b);
		settingColor_w = (FrameLayout) findViewById(R.id.setting_color_w);
		settingColor_gr = (FrameLayout) findViewById(R.id.setting_color_gr);
		settingColor_g = (FrameLayout) findViewById(R.id.setting_color_g);
		settingColor_o = (FrameLayout) findViewById(R.id.setting_color_o);

		imvviewmode = (ImageView) findViewById(R.id.imvviewmode);
		txvviewmode = (TextView) findViewById(R.id.txvviewmode);

		seekBar_progress_rate_area = (LinearLayout) findViewById(R.id.process_seekbar_area);
		seekBar_progress_rate = (SeekBar) findViewById(R.id.progress_rate_seek);
		progress_rate_txv = (TextView) findViewById(R.id.progress_rate_txv);
		imvSunNightMode = (ImageView) findViewById(R.id.sun_night_mode);

		rota_auto_btn = (LinearLayout) findViewById(R.id.ll_rota_auto);
		rota_lock_btn = (LinearLayout) findViewById(R.id.ll_rota_lock);
		imRota_auto = (ImageView) findViewById(R.id.iv_rota_auto);
		imRota_lock = (ImageView) findViewById(R.id.iv_rota_lock);
		tvRota_auto = (TextView) findViewById(R.id.tv_rota_auto);
		tvRota_lock = (TextView) findViewById(R.id.tv_rota_lock);
		rota_set_area = (RelativeLayout) findViewById(R.id.rl_rote);
		direction_area = (RelativeLayout) findViewById(R.id.RL_direction);
		imDirection = (ImageView)findViewById(R.id.directionImageView);
	}

	/**
	 * Registers this activity with the shared image loader, starts the loading animation and reads
	 * the intent extras and series flags into fields.
	 */
	private void _init() {
		((TapTapComicApplication) this.getApplication()).imageLoader
				.setImageDownloadCompleteListener(this);
		RL_loading = (RelativeLayout) findViewById(R.id.RL_loading);

		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();

		// 攔截載入畫面上的點擊
		RL_loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		strImage = new ArrayList<String>();

		comicwallUUID = this.getIntent().getStringExtra("comicwalluuid");
		seriesId = SeriesComicObj.getObjectID();
		// Only the first creation reads the extra; after a rotation seriesNum keeps the chapter
		// reached through next or previous, so the same chapter is refetched.
		if (seriesNum == 0) {
			seriesNum = this.getIntent().getIntExtra("SeriesChapter", 1);
		}
		SeriesComicNums = this.getIntent().getIntExtra("SeriesComicNums", 0);
		SeriesCount = this.getIntent().getIntExtra("seriesCount", 0);
		isTradition = SeriesComicObj.getIsTradition();
		isCanShare = SeriesComicObj.getCanShare();
		isShowSeparator = SeriesComicObj.getShowSeparator();
		SeriesName = SeriesComicObj.getComicName();
		browerMode = SeriesComicObj.getBrowerMode();

		// Sharing is offered only for non-traditional series that allow it.
		if (!isTradition && isCanShare) {
			lnlshare.setVisibility(View.VISIBLE);
		}

		// Without separators the view-mode button, progress bar and rotation area are hidden, and
		// isVerical keeps its current value, which is true on first creation.
		if (isShowSeparator) {
			mListView.setDividerHeight(30);
			sp = getSharedPreferences("taptapcomic_pref", 0);
			isVerical = sp.getBoolean("viewmode", true);
			rota_set_area.setVisibility(View.VISIBLE);
		} else {
			lnlviewmode.setVisibility(View.GONE);
			seekBar_progress_rate_area.setVisibility(View.GONE);
			rota_set_area.setVisibility(View.GONE);
		}

		if (isVerical) {
			imvviewmode.setBackgroundResource(R.drawable.ic_detailfeedback_sc);
			txvviewmode.setText(R.string.txv_reel);
			mListView.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
		} else {
			imvviewmode
					.setBackgroundResource(R.drawable.ic_detailfeedback_turn);
			txvviewmode.setText(R.string.txv_flip);
			mListView.setVisibility(View.GONE);
			mViewPager.setVisibility(View.VISIBLE);
		}

		// Stores the next chapter to read, capped at the series length. Chapter 3 of 5 saves "4";
		// chapter 5 of 5 saves "5".
		if (seriesNum + 1 > SeriesCount) {
			Prefs.savePreference(mContext, seriesId, String.valueOf(seriesNum));
		} else {
			Prefs.savePreference(mContext, seriesId,
					String.valueOf(seriesNum + 1));
		}

		Prefs.savePreference(mContext, "read" + seriesId + seriesNum, "read");// 保留讀過最新章節
		Prefs.savePreference(mContext, "bookmark" + seriesId,
				String.valueOf(seriesNum));// 書籤也在這edit

		// A saved brightness is applied to the window, to socllBrightness and to the slider; with
		// none saved, the system brightness is left alone.
		String brightness_vl = Prefs.getPreference(mContext, "KEY_BRIGHTNESS");
		if (!TextUtils.isEmpty(brightness_vl)) {
			socllBrightness = Integer.valueOf(brightness_vl);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = Integer.valueOf(brightness_vl) / 100.0f;
			getWindow().setAttributes(lp);
			seekBar_brightness.setProgress(Integer.valueOf(brightness_vl));
		}

		String color_vl = Prefs.getPreference(mContext, "KEY_BACKGROUND_COLOR");
		// With no saved colour only the list gets the setting_color_b background; each saved code
		// sets both views.
		if (TextUtils.isEmpty(color_vl)) {
			mListView.setBackgroundResource(R.drawable.setting_color_b);
		} else {
			if (color_vl.equals("B")) {
				mListView.setBackgroundResource(R.drawable.setting_color_b);
				mViewPager.setBackgroundResource(R.drawable.setting_color_b);
			} else if (color_vl.equals("W")) {
				mListView.setBackgroundResource(R.drawable.setting_color_w);
				mViewPager.setBackgroundResource(R.drawable.setting_color_w);
			} else if (color_vl.equals("GR")) {
				mListView.setBackgroundResource(R.drawable.setting_color_gr);
				mViewPager.setBackgroundResource(R.drawable.setting_color_gr);
			} else if (color_vl.equals("G")) {
				mListView.setBackgroundResource(R.drawable.setting_color_g);
				mViewPager.setBackgroundResource(R.drawable.setting_color_g);
			} else if (color_vl.equals("O")) {
				mListView.setBackgroundResource(R.drawable.setting_color_o);
				mViewPager.setBackgroundResource(R.drawable.setting_color_o);
			}
		}
		
	    	// Mode 2 mirrors the pager and the progress bar horizontally, so swiping and the bar
	    	// run the other way; setData passes rota 180 to the pager adapter in this mode.
	    	if (browerMode == 2) {
			mViewPager.setRotationY(180f);
			seekBar_progress_rate.setRotationY(180f);
		}

		// Night mode saved earlier is reapplied at brightness 20, which overrides the saved slider
		// brightness applied above.
		String sun_night_mode = Prefs.getPreference(mContext,
				"KEY_SUN_NIGHT_MODE");
		if (TextUtils.isEmpty(sun_night_mode) || sun_night_mode.equals("SUN")) {
			imvSunNightMode.setBackgroundResource(R.drawable.btn_sun);
		} else {
			imvSunNightMode.setBackgroundResource(R.drawable.btn_nigh);

			Map<String, Object> data = new HashMap<String, Object>();
			data.put("brightness", 20);
			Message message = new Message();
			message.obj = data;
			mHandler_brightness.sendMessage(message);
		}

		String screen_mode = Prefs.getPreference(mContext,
				"KEY_SCREEN_ROTATION_MODE");
		if (TextUtils.isEmpty(screen_mode) || screen_mode.equals("AUTO")) {
			imRota_auto.setBackgroundResource(R.drawable.btn_ic_nonlock);
			imRota_lock.setBackgroundResource(R.drawable.btn_ic_lock_i);
			tvRota_auto.setTextColor(getResources().getColor(
					android.R.color.black));
			tvRota_lock.setTextColor(getResources().getColor(
					android.R.color.white));
		} else {
			imRota_auto.setBackgroundResource(R.drawable.btn_ic_nonlock_i);
			imRota_lock.setBackgroundResource(R.drawable.btn_ic_lock);
			tvRota_auto.setTextColor(getResources().getColor(
					android.R.color.white));
			tvRota_lock.setTextColor(getResources().getColor(
					android.R.color.black));
		}
	}

	/**
	 * Binds the handlers to the views found in the current layout; it reruns after each rotation
	 * because the views are new.
	 */
	private void _listener() {
		imvBack.setOnClickListener(back_click);
		lnlviewmode.setOnClickListener(action_click);
		lnllike.setOnClickListener(like_click);
		lnlshare.setOnClickListener(share_click);
		lnlword.setOnClickListener(word_click);

		mViewPager.setOnItemClickListener(viewpager_click);

		mViewPager.setOnPageChangeListener(viewpager_pagechange);
		mListView.setOnScrollListener(listview_scroll);
		mListView.setOnItemClickListener(listview_click);

		txvnext.setOnClickListener(next_click);
		txvnext_1.setOnClickListener(next_click);
		txvup.setOnClickListener(up_click);
		txvup_1.setOnClickListener(up_click);
		
		left_bt.setOnClickListener(left_click);
		right_bt.setOnClickListener(right_click);

		imvSetting.setOnClickListener(setting_click);
		lnlcut.setOnClickListener(cut_click);
		imvSunNightMode.setOnClickListener(sun_night_click);

		rota_auto_btn.setOnClickListener(rota_auto_click);
		rota_lock_btn.setOnClickListener(rota_lock_click);

		seekBar_progress_rate
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					int progress = 0;

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress_, boolean fromUser) {
						progress = progress_;
						if (mViewPager.getVisibility() == View.VISIBLE
								&& pagerAdapter != null) {
							if (pagerAdapter.getCount() != 0) {
								int capl = 100 / (pagerAdapter.getCount());
								int p = progress / capl + 1;

								if (p >= pagerAdapter.getCount()) {
									p = pagerAdapter.getCount();
								}

								progress_rate_txv.setText(p + "/"
										+ pagerAdapter.getCount());
							}
						} else if (mListView.getVisibility() == View.VISIBLE
								&& mListView.getCount() != 0) {
							int capl = 100 / (mListView.getCount());
							int p = progress / capl + 1;

							if (p >= mListView.getCount()) {
								p = mListView.getCount();
							}

							progress_rate_txv.setText(p + "/"
									+ mListView.getCount());
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						if (mViewPager.getVisibility() == View.VISIBLE) {
							int capl = 100 / (pagerAdapter.getCount());
							mViewPager.setCurrentItem(progress / capl, false);
						} else if (mListView.getVisibility() == View.VISIBLE) {
							int capl = 100 / (mListView.getCount());
							mListView.setSelection(progress / capl);
						}
					}
				});

		// The label is visible only while the bar is pressed. Returning false leaves the touch to
		// the SeekBar, so dragging still works.
		seekBar_progress_rate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					progress_rate_txv.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_MOVE:

					break;
				case MotionEvent.ACTION_UP:
					progress_rate_txv.setVisibility(View.GONE);
					break;
				}
				return false;
			}
		});

		seekBar_brightness
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Each change applies at once, including changes made in code such as
					// setProgress in _init. The value is saved only when the drag ends, and ending
					// a drag also switches the mode back to SUN.
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						socllBrightness = progress;
						Map<String, Object> data = new HashMap<String, Object>();
						data.put("brightness", progress);
						Message message = new Message();
						message.obj = data;
						mHandler_brightness.sendMessage(message);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						// The space area that closes the panel is hidden during a drag so the
						// gesture can't dismiss the settings.
						setting_area_space.setVisibility(View.GONE);
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						setting_area_space.setVisibility(View.VISIBLE);
						imvSunNightMode.setBackgroundResource(R.drawable.btn_sun);
						Prefs.savePreference(mContext, "KEY_SUN_NIGHT_MODE", "SUN");
						Prefs.savePreference(mContext, "KEY_BRIGHTNESS",
								String.valueOf(socllBrightness));
					}
				});

		// Each colour swatch sets both views, saves its code for _init to restore and closes the
		// settings panel.
		settingColor_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setBackgroundResource(R.drawable.setting_color_b);
				mViewPager.setBackgroundResource(R.drawable.setting_color_b);
				Prefs.savePreference(mContext, "KEY_BACKGROUND_COLOR", "B");
				setting_area.setVisibility(View.GONE);
				setting_area.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.sat_comic_setting_hide_anim));
			}
		});

		settingColor_w.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setBackgroundResource(R.drawable.setting_color_w);
				mViewPager.setBackgroundResource(R.drawable.setting_color_w);
				Prefs.savePreference(mContext, "KEY_BACKGROUND_COLOR", "W");
				setting_area.setVisibility(View.GONE);
				setting_area.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.sat_comic_setting_hide_anim));
			}
		});

		settingColor_gr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setBackgroundResource(R.drawable.setting_color_gr);
				mViewPager.setBackgroundResource(R.drawable.setting_color_gr);
				Prefs.savePreference(mContext, "KEY_BACKGROUND_COLOR", "GR");
				setting_area.setVisibility(View.GONE);
				setting_area.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.sat_comic_setting_hide_anim));
			}
		});

		settingColor_g.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setBackgroundResource(R.drawable.setting_color_g);
				mViewPager.setBackgroundResource(R.drawable.setting_color_g);
				Prefs.savePreference(mContext, "KEY_BACKGROUND_COLOR", "G");
				setting_area.setVisibility(View.GONE);
				setting_area.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.sat_comic_setting_hide_anim));
			}
		});

		settingColor_o.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mListView.setBackgroundResource(R.drawable.setting_color_o);
				mViewPager.setBackgroundResource(R.drawable.setting_color_o);
				Prefs.savePreference(mContext, "KEY_BACKGROUND_COLOR", "O");
				setting_area.setVisibility(View.GONE);
				setting_area.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.sat_comic_setting_hide_anim));
			}
		});

		setting_area_space.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setting_area.setVisibility(View.GONE);
				setting_area.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.sat_comic_setting_hide_anim));
			}
		});
	}

	/**
	 * Statistics page tracking starts here and ends in onPause; the comment count is refreshed
	 * each time the screen returns to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,
				getString(R.string.page_serial_comic_browse));
		showCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_serial_comic_browse));
	}

	/**
	 * Runs on a plain thread so the network calls stay off the main thread. The like list is
	 * updated, then the count delta is posted, for example -1 for an unlike or the random amount
	 * from the long press. The results are ignored.
	 */
	private void pressLikeTask(final String uuid, final boolean isAdd,
			final int count) {
		final String UUID = uuid;
		new Thread() {
			@Override
			public void run() {
				if (isAdd) {
					((TapTapComicApplication) getApplication()).controller
							.addLikelist(UUID);
				} else {
					((TapTapComicApplication) getApplication()).controller
							.delLikelist(UUID);
				}
				((TapTapComicApplication) getApplication()).controller
						.postSerialCount(UUID, count);
			}
		}.start();
	}
	
	/**
	 * The dialog can't be dismissed with back or by tapping outside; the neutral button opens
	 * FlowActivity with the two images from AppConfig.
	 */
	private void ShowFlowActivityIndexDalog() {
		ImageView image = new ImageView(mContext);
		AlertDialog dialog = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(image)
				.setPositiveButton(R.string.txv_iknow, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
							final int which) {
					}
				})
				.setNeutralButton(R.string.txv_activity_desc, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(mContext, FlowActivity.class);
						intent.putExtra("FLOWIMAGE1", AppConfig.image1);
						intent.putExtra("FLOWIMAGE2", AppConfig.image2);
						mContext.startActivity(intent);
					}
				}).create();
		
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Fetches the entries for seriesId and seriesNum on a worker thread and always sends a message
	 * to mHandler, even when the fetch throws. After a throw, maps is the list cleared here, so
	 * setData shows an empty chapter.
	 */
	private void RemoteDataTask() {
		Thread thread = new Thread() {
			@Override
			public void run() {
				if (maps != null)
					maps.clear();
				try {
					maps = ((TapTapComicApplication) getApplication()).controller
							.getSeriesDetailImage(seriesId, seriesNum);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				mHandler.sendMessage(message);
			}
		};
		thread.start();
	}

	/**
	 * Runs on the main thread after RemoteDataTask. It fills the header and like state from the
	 * first entry, rebuilds strImage, creates the adapters, dismisses the loading screen, starts
	 * prefetching and restores the position after a rotation.
	 */
	private void setData() {
		if (maps.size() > 0) {
			if (maps.get(0).getIsLike()) {
				imvlike.setBackgroundResource(R.drawable.ic_detailfeedback_like_i);
				txvlikecount.setTextColor(mContext.getResources().getColor(
						R.color.comicwall_tab_text_click));
			} else {
				imvlike.setBackgroundResource(R.drawable.ic_detailfeedback_like);
				txvlikecount.setTextColor(mContext.getResources().getColor(
						R.color.comicwall_tab_text_select));
			}
			comicName = maps.get(0).getComicName();
			String sFormat = getResources().getString(R.string.txt_series_nums);
			String sFinal = String.format(sFormat, seriesNum);
			comicNameTv.setText(sFinal + " " + comicName);
			txvlikecount.setText(maps.get(0).getLikeCount() + "");
			((TapTapComicApplication) getApplication()).textLoader
					.setStringformUrl(maps.get(0).getComicwalluuid() + "like",
							maps.get(0).getLikeCount() + "");
		}

		if (strImage != null) {
			strImage.clear();
		}
		if (maps.size() > 0) {
			for (C_DataComicWall dataComicWall : maps) {
				if (dataComicWall != null)
					strImage.add(dataComicWall.getImageUUID());
			}
		}

		// Traditional series also get the pager: frames are rebuilt from maps, and the last
		// argument tells the adapter whether the screen is landscape. Other series get only the
		// list.
		if (isTradition) {
			adapter = new MyAdapter(strImage);
			mListView.setAdapter(adapter);
			
			int rota = 0;
			if (browerMode == 2) {
				rota = 180;
			}
			
			reSetFrameViewList(maps);
			if (isScreenVertical) {
				pagerAdapter = new FilePagerAdapter(this, strImage,
						frameViewList, rota, false);
			} else {
				pagerAdapter = new FilePagerAdapter(this, strImage,
						frameViewList, rota, true);
			}
			// Keeps up to three frames on each side of the current one alive, so nearby frames are
			// not rebuilt on each swipe.
			mViewPager.setOffscreenPageLimit(3);
			mViewPager.setAdapter(pagerAdapter);
		} else {
			adapter = new MyAdapter(strImage);
			mListView.setAdapter(adapter);
		}

		mBottomLayout.setVisibility(View.VISIBLE);

		// Dismissal is posted after 10 ms and any earlier post is removed first, so the loading
		// screen closes once and the direction hint follows.
		if (animationDrawable.isRunning()) {
			m_handler.removeCallbacks(disableLoding);
			m_handler.postDelayed(disableLoding, 10);// 結束動畫
		}

		// The loop works on a copy, so a later clear or refill of strImage on the main thread
		// can't change the list while the worker walks it.
		final List<String> prefetchImages = new ArrayList<String>(strImage);
		new Thread() {
			@Override
			public void run() {
				for (int i = 0; i < prefetchImages.size(); i++) {
					((TapTapComicApplication) getApplication()).imageLoader
							.fetchBitmap(prefetchImages.get(i), mContext);
				}
			}
		}.start();

		if (isConfigurationChanged) {
			isConfigurationChanged = false;
			gotoPage(lastListViewCurrentItem, lastPageViewCurrentItem);
		}
	}

	/**
	 * flag true loads the next chapter, false the previous one. The target comes from the loaded
	 * entries: if they belong to chapter 4, next asks for 5 and previous for 3. seriesNum and the
	 * saved progress are updated on the worker thread before the result is shown.
	 */
	private void LoadRemoteDataTask(final boolean flag_) {
		final boolean flag = flag_;
		// Past the known chapter count only a toast appears and no fetch starts.
		if (seriesNum > SeriesComicNums) {
			Toast.makeText(mContext, R.string.tos_no_older_data,
					Toast.LENGTH_SHORT).show();
		} else {
			mProgressDialog = new ProgressDialog(mContext);
			if (flag) {
				mProgressDialog.setMessage(mContext
						.getString(R.string.dmg_next_chapter_downloading));
			} else {
				mProgressDialog.setMessage(mContext
						.getString(R.string.dmg_last_chapter_downloading));
			}

			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
			new Thread() {
				@Override
				public void run() {
					Map<String, Object> data = new HashMap<String, Object>();
					if (seriesNum <= SeriesComicNums) {
						try {
							int nextNum;
							if (flag) {
								nextNum = maps.get(maps.size() - 1)
										.getSeriesChapter() + 1;
							} else {
								nextNum = maps.get(0).getSeriesChapter() - 1;
							}
							List<C_DataComicWall> dataComicWalls = ((TapTapComicApplication) getApplication()).controller
									.getSeriesDetailImage(seriesId, nextNum);
							seriesNum = nextNum;

							if (seriesNum + 1 > SeriesCount) {
								Prefs.savePreference(mContext, seriesId,
										String.valueOf(seriesNum));
							} else {
								Prefs.savePreference(mContext, seriesId,
										String.valueOf(seriesNum + 1));
							}
							Prefs.savePreference(mContext,
									"read" + seriesId + seriesNum, "read");// 保留讀過最新章節
							Prefs.savePreference(mContext, "bookmark"
									+ seriesId, String.valueOf(seriesNum));// 書籤也在這edit

							data.put("DataComicWalls", dataComicWalls);
							data.put("Flag", flag);
						} catch (Exception e) {
							if (mProgressDialog != null
									&& mProgressDialog.isShowing()) {
								mProgressDialog.dismiss();
							}
							m_handler.post(showConnectErrorToast);
						}
						Message message = new Message();
						message.obj = data;
						mHandler_showComic.sendMessage(message);
					}
				}
			}.start();
		}
	}

	@Override
	public void onDestroy() {
		if (maps != null) {
			maps.clear();
		}
		if (strImage != null) {
			strImage.clear();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Shows an arrow for the current mode: up for the list, left for the pager in mode 1 and right
	 * in mode 2; screen orientation doesn't change the choice. After 2 s the arrow hides, and 1 s
	 * later the bars are toggled off if they are still showing.
	 */
	private void showDirection() {
		direction_area.setVisibility(View.VISIBLE);
		if (isScreenVertical && isVerical) {
			imDirection.setBackgroundResource(R.drawable.ic_up);
		} else if (isScreenVertical && !isVerical) {
			if (browerMode ==1) {
				imDirection.setBackgroundResource(R.drawable.ic_left);
			} else if (browerMode == 2) {
				imDirection.setBackgroundResource(R.drawable.ic_right);
			}
		} else if (!isScreenVertical && isVerical) {
			imDirection.setBackgroundResource(R.drawable.ic_up);
		} else if (!isScreenVertical && !isVerical && browerMode == 1) {
			imDirection.setBackgroundResource(R.drawable.ic_left);
		} else if (!isScreenVertical && !isVerical && browerMode == 2) {
			imDirection.setBackgroundResource(R.drawable.ic_right);
		}

		Handler handler = new Handler();
	    handler.postDelayed(new Runnable() {
	        public void run() {
	        	direction_area.setVisibility(View.GONE);

				Handler handler = new Handler();
			    handler.postDelayed(new Runnable() {
			        public void run() {
			        	if (mLayout != null && mLayout.getVisibility() == View.VISIBLE) {
							setTitleAndFunctionBarAnimation();
						}
			        }
			    }, 1000);
	        }
	    }, 2000);
	}

	/**
	 * List adapter over the image UUIDs. It keeps the list object it is given, strImage, so
	 * in-place changes appear after notifyDataSetChanged. getItem and getItemId both return the
	 * position.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<String> strImages;

		public MyAdapter(List<String> strImages) {
			inflater = LayoutInflater.from(mContext);
			this.strImages = strImages;
		}

		public String getImageUUID(int loc) {
			return strImages.get(loc);
		}

		@Override
		public int getCount() {
			return strImages == null ? 0 : strImages.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int loc, View v, ViewGroup arg2) {
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.comicwallseriesviewactivity_item,
						null);
				holder.imageView = (ResizeImageView) v
						.findViewById(R.id.list_item_iv);
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			((TapTapComicApplication) C_ComicWallSeriesHorizonViewActivity.this
					.getApplication()).imageLoader.DisplayImage(strImages
					.get(loc), holder.imageView, mContext);
			return v;
		}

	}

	public class ViewHolder {
		ResizeImageView imageView;
	}

	@Override
	public void onImageDownloadComplete(int id) {
	}

	/**
	 * Uploads an activity log entry for a series and chapter on a plain thread; the result is not
	 * read.
	 */
	private void UploadDataTask(final String seriesId_,
			final int seriesChapter_, final int logtype_) {

		final String seriesId = seriesId_;
		final int seriesChapter = seriesChapter_;
		final int logType = logtype_;
		new Thread() {
			@Override
			public void run() {
				((TapTapComicApplication) getApplication()).controller
						.uploadActivityLog(seriesId, logType, seriesChapter);
			}
		}.start();
	}

	/**
	 * Posted through m_handler from worker threads so the toast is shown on the main thread.
	 */
	private Runnable showConnectErrorToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(C_ComicWallSeriesHorizonViewActivity.this,
					getString(R.string.txv_connect_error), Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Chapter loads are posted as Runnables so each click handler can cancel a pending load with
	 * removeCallbacks before posting. LoadRemoteDataTask shows a ProgressDialog, so it has to
	 * start on the main thread.
	 */
	private Runnable displayDOWNComic = new Runnable() {// 下一話
		@Override
		public void run() {
			LoadRemoteDataTask(true);
		}
	};

	private Runnable displayUPComic = new Runnable() {// 上一話
		@Override
		public void run() {
			LoadRemoteDataTask(false);
		}
	};

	/**
	 * Brings the RemoteDataTask result onto the main thread; the message carries nothing, since
	 * setData reads maps directly.
	 */
	Handler mHandler = new Handler() {// 初始化資料
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setData();
		}
	};

	/**
	 * Applies a loaded next or previous chapter. maps and strImage are cleared and refilled in
	 * place, so both adapters see the same objects; the header ends up showing the last non-null
	 * entry. Any exception, including the empty map sent after a failed fetch, is caught and
	 * leaves the screen as it was.
	 */
	Handler mHandler_showComic = new Handler() {// 向上或下更新
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Map<String, Object> datas = (Map<String, Object>) msg.obj;

				List<C_DataComicWall> dataComicWallList = (List<C_DataComicWall>) datas
						.get("DataComicWalls");
				boolean flag = (Boolean) datas.get("Flag");

				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}

				if (seriesNum <= SeriesComicNums
						&& dataComicWallList != null) {
					if ((flag)) {
						maps.clear();
						strImage.clear();
						maps.addAll(dataComicWallList);
						for (C_DataComicWall dataComicWall : dataComicWallList) {
							if (dataComicWall != null) {
								strImage.add(dataComicWall.getImageUUID());
								comicName = dataComicWall.getComicName();
								String sFormat = getResources().getString(
										R.string.txt_series_nums);
								String sFinal = String
										.format(sFormat, seriesNum);
								comicNameTv.setText(sFinal + " " + comicName);
							}
						}
					} else {
						maps.clear();
						strImage.clear();
						maps.addAll(dataComicWallList);
						for (C_DataComicWall dataComicWall : dataComicWallList) {
							if (dataComicWall != null) {
								strImage.add(dataComicWall.getImageUUID());
								comicName = dataComicWall.getComicName();
								String sFormat = getResources().getString(
										R.string.txt_series_nums);
								String sFinal = String
										.format(sFormat, seriesNum);
								comicNameTv.setText(sFinal + " " + comicName);
							}
						}
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// The pager frames are rebuilt from the new entries before the adapter is
					// notified.
					if (pagerAdapter != null) {
						reSetFrameViewList(maps);
						pagerAdapter.notifyDataSetChanged();
					}

					// A previous chapter opens at its end and a next chapter at its start. List
					// selection waits 500 ms so the list has time to take in the new rows.
					if (flag == false) {
						mListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (isTradition) {
									mListView
											.setSelection(mListView.getCount());
								} else {
									mListView.setSelection(0);
								}
							}
						}, 500);
						mViewPager.setCurrentItem(dataComicWallList.size() - 1, false);
					} else {
						mListView.postDelayed(new Runnable() {
							@Override
							public void run() {
								mListView.setSelection(0);
							}
						}, 500);
						mViewPager.setCurrentItem(0, false);
					}

					// The new chapter's comic-wall id drives the comment count and the comment
					// screen; the like count shown is the first entry's.
					if (dataComicWallList.size() > 0) {
						comicwallUUID = dataComicWallList.get(0)
								.getComicwalluuid();
						showCount();
						txvlikecount.setText(dataComicWallList.get(0)
								.getLikeCount() + "");
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Stops the loading animation, removes the overlay that was swallowing taps and shows the
	 * direction hint.
	 */
	private Runnable disableLoding = new Runnable() {
		@Override
		public void run() {
			animationDrawable.stop();
			RL_loading.setVisibility(View.GONE);
			showDirection();
		}
	};

	/**
	 * msg.obj carries the TextView, the count and the UUID. arg1 0 caches the value under
	 * UUID+"like" and 1 under UUID+"comment"; other values only set the text.
	 */
	Handler mHandler_showCount = new Handler() {// 更新comment、like
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TextView countView = (TextView) ((Map<String, Object>) msg.obj)
					.get("TextView");
			String count = String.valueOf(((Map<String, Object>) msg.obj)
					.get("Count"));
			String UUID = String.valueOf(((Map<String, Object>) msg.obj)
					.get("UUID"));

			countView.setText(count);
			switch (msg.arg1) {
			case 0:
				((TapTapComicApplication) getApplication()).textLoader
						.setStringformUrl(UUID + "like", String.valueOf(count));
				break;
			case 1:
				((TapTapComicApplication) getApplication()).textLoader
						.setStringformUrl(UUID + "comment",
								String.valueOf(count));
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Called at the start of most interactions, so each decision to show a chapter button starts
	 * from a clean state.
	 */
	private void setAllButtonHide() {
		txvnext.setVisibility(View.GONE);
		txvnext_1.setVisibility(View.GONE);
		txvup.setVisibility(View.GONE);
		txvup_1.setVisibility(View.GONE);
		
		left_bt.setVisibility(View.GONE);
		right_bt.setVisibility(View.GONE);
	}

	/**
	 * Uses the cached comment count when there is one; otherwise fetches it on a thread and hands
	 * it to mHandler_showCount with arg1 1, which also caches it. Nothing happens while
	 * comicwallUUID is null.
	 */
	private void showCount() {
		if (comicwallUUID != null) {
			if (((TapTapComicApplication) getApplication()).textLoader
					.getStringformUrl(comicwallUUID + "comment") == null) {
				new Thread(new Runnable() {
					public void run() {
						Map<String, Object> data = new HashMap<String, Object>();
						int count = ((TapTapComicApplication) getApplication()).controller
								.getCommentCount(comicwallUUID);
						data.put("TextView", txvwordcount);
						data.put("Count", count);
						data.put("UUID", comicwallUUID);
						Message message = new Message();
						message.obj = data;
						message.arg1 = 1;
						mHandler_showCount.sendMessage(message);
					}
				}).start();
			} else {
				txvwordcount
						.setText(((TapTapComicApplication) getApplication()).textLoader
								.getStringformUrl(comicwallUUID + "comment"));
			}
		}
	}

	/**
	 * Back first closes an open settings panel and consumes the key; otherwise the activity
	 * finishes. Other keys return false and are left to the system.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (setting_area.getVisibility() == View.VISIBLE) {
				setting_area.setVisibility(View.GONE);
				setting_area.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.sat_comic_setting_hide_anim));
				return true;
			} else {
				finish();
			}
		}
		return false;
	}

	@SuppressWarnings("unused")
	private Bitmap getBitmapFromView(View view) {
		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),
				view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		return returnedBitmap;
	}

	/**
	 * Builds the pager frames from the chapter entries. Special pages get their own frame with
	 * "fill" on the empty side; the "first" page goes on the left and the "end" page on the right.
	 * Ordinary pages are paired, the first in UUID_R and the next in UUID_L. For example, [plain,
	 * plain, "cross", plain] gives two(p0,p1), center(p2), two(p3,fill). The same list object is
	 * cleared and refilled each time.
	 */
	public void reSetFrameViewList(List<C_DataComicWall> mDataList) {
		frameViewList.clear();

		Map<String, Object> data = null;
		boolean addRight = false;

		for (int i = 0; i < mDataList.size(); i++) {
			if ((mDataList.get(i).getSpecialPage() != null)
					&& (mDataList.get(i).getSpecialPage()
							.equals(ComparisonString_1))) {// 只有左邊的圖
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("TYPE", "left");
				temp.put("UUID_L", mDataList.get(i).getImageUUID());
				temp.put("UUID_R", "fill");

				frameViewList.add(temp);
			} else if ((mDataList.get(i).getSpecialPage() != null)
					&& (mDataList.get(i).getSpecialPage()
							.equals(ComparisonString_2))) {// 單獨顯示
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("TYPE", "center");
				temp.put("UUID_C", mDataList.get(i).getImageUUID());

				frameViewList.add(temp);
			} else if ((mDataList.get(i).getSpecialPage() != null)
					&& (mDataList.get(i).getSpecialPage()
							.equals(ComparisonString_3))) {
				// 只有右邊的圖
				Map<String, Object> temp = new HashMap<String, Object>();
				temp.put("TYPE", "right");
				temp.put("UUID_R", mDataList.get(i).getImageUUID());
				temp.put("UUID_L", "fill");

				frameViewList.add(temp);
			} else {// 正常圖片要往右邊新增
				if (addRight == false) {
					addRight = true;

					data = new HashMap<String, Object>();
					data.put("TYPE", "two");

					data.put("UUID_R", mDataList.get(i).getImageUUID());
					// A final unpaired page closes its frame with "fill" on the left.
					if ((i + 1) == mDataList.size()) {// 最後一張圖
						addRight = false;
						data.put("UUID_L", "fill");

						frameViewList.add(data);
					}
				} else {
					addRight = false;

					data.put("UUID_L", mDataList.get(i).getImageUUID());
					frameViewList.add(data);
				}
			}
		}
	}
	

	/**
	 * Frame descriptions keyed by "TYPE" ("two", "left", "center", "right") and
	 * "UUID_L"/"UUID_R"/"UUID_C"; setData passes this list to the pager adapter.
	 */
	protected final List<Map<String, Object>> frameViewList = new ArrayList<Map<String,Object>>();
	protected String ComparisonString_1 = "first";// 首頁
	protected String ComparisonString_2 = "cross";// 單獨成頁
	protected String ComparisonString_3 = "end";// 尾頁
	
	/**
	 * Number of ordinary pages per "two" frame; calculatePosition divides by it.
	 */
	private int d_count = 2;
	
	/**
	 * Converts between list rows and landscape pager frames. Going to the pager, each special page
	 * before the row takes a frame of its own and the rest are halved: row 5 with one special page
	 * before it gives (5-1)/2+1 = 3. Going to the list, each earlier "two" frame adds one extra
	 * row: frame 3 after two, center, two gives 3+2 = 5.
	 */
	private int calculatePosition(boolean isVerical, int ListViewCurrentItem, int ViewPagerCurrentItem) {
		int i = 0;
		if (!isVerical) {// pagerview
			int twoViewCount = 0;
			for (int i_index = 0; i_index < ListViewCurrentItem; i_index++) {
				String specialPage = maps.get(i_index).getSpecialPage();
				if (specialPage != null
						&& (specialPage.equals(ComparisonString_1)
								|| specialPage.equals(ComparisonString_2)
								|| specialPage.equals(ComparisonString_3))) {
					twoViewCount++;
				}
			}

			i = (ListViewCurrentItem - twoViewCount) / d_count + twoViewCount;// 加入雙頁
		} else {// ListView
			int temp = 0;

			for (int i_index = 0; i_index < ViewPagerCurrentItem; i_index++) {
				if (frameViewList.get(i_index).get("TYPE").equals("two")) {
					temp++;
				}
			}

			i = ViewPagerCurrentItem + temp;
		}
		return i;
	}
	
	/**
	 * Restores the position saved before a rotation. In portrait, the old landscape frame index
	 * becomes a row index, which is also the portrait page index. In landscape, the old portrait
	 * pager index is treated as a row and converted to a frame. The seek bar is then set the same
	 * way the scroll listeners set it.
	 */
	private void gotoPage(int lastListViewCurrentItem_, int lastPageViewCurrentItem_) {
		int capl = 0;
		if (isScreenVertical) {
			if (isVerical) {
				mListView.setSelection(lastListViewCurrentItem_);
			} else {
				mViewPager.setCurrentItem(calculatePosition(true, lastListViewCurrentItem_, lastPageViewCurrentItem_), false);
			}
		} else {
			if (isVerical) {
				mListView.setSelection(lastListViewCurrentItem_);
			} else {
				mViewPager.setCurrentItem(calculatePosition(false, lastPageViewCurrentItem_, lastPageViewCurrentItem_), false);
			}
		}

		if (isVerical) {
			if (mListView != null) {
				if (lastListViewCurrentItem_ == mListView.getCount() - 1) {
					seekBar_progress_rate.setProgress(100);
				} else {
					capl = 100 / (mListView.getCount() - 1);
					seekBar_progress_rate
							.setProgress(lastListViewCurrentItem_ * capl);
				}
			}
		} else {
			if (mViewPager.getCurrentItem() == pagerAdapter.getCount() - 1) {
				seekBar_progress_rate.setProgress(100);
			} else {
				capl = 100 / (pagerAdapter.getCount() - 1);
				seekBar_progress_rate.setProgress(mViewPager
						.getCurrentItem() * capl);
			}
		}
	}

	/**
	 * Same show/hide toggle as the pager tap, used by list taps and by the delayed call in
	 * showDirection.
	 */
	private void setTitleAndFunctionBarAnimation() {
		setAllButtonHide();
		if (mLayout.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(
					C_ComicWallSeriesHorizonViewActivity.this,
					R.anim.push_top_in);
			Animation anim_bottom = AnimationUtils.loadAnimation(
					C_ComicWallSeriesHorizonViewActivity.this,
					R.anim.push_top_out2);
			mLayout.startAnimation(anim);
			mBottomLayout.startAnimation(anim_bottom);
			mLayout.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.GONE);
			if (isNextBtVisable && SeriesCount != seriesNum && isVerical) {
				txvnext.setVisibility(View.VISIBLE);
			}
			if (isUpBtVisable && seriesNum > 1 && isVerical) {
				txvup.setVisibility(View.VISIBLE);
			}
		} else {
			Animation anim = AnimationUtils.loadAnimation(
					C_ComicWallSeriesHorizonViewActivity.this,
					R.anim.push_top_out);
			Animation anim_bottom = AnimationUtils.loadAnimation(
					C_ComicWallSeriesHorizonViewActivity.this,
					R.anim.push_top_in2);
			mLayout.startAnimation(anim);
			mBottomLayout.startAnimation(anim_bottom);
			mLayout.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.VISIBLE);
			if (isNextBtVisable && SeriesCount != seriesNum && isVerical) {
				txvnext_1.setVisibility(View.VISIBLE);
			}
			if (isUpBtVisable && seriesNum > 1 && isVerical) {
				txvup_1.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Posts a like count change with type 3 when liking and 4 otherwise; onPostExecute ignores the
	 * result.
	 */
	private class pressMultiLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		int count;
		boolean islike;

		public pressMultiLikeTask(String uuid, int count, boolean islike) {
			UUID = uuid;
			this.count = count;
			this.islike = islike;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			return islike ? ((TapTapComicApplication) getApplication()).controller
					.postCount_multi(UUID, 3, count)
					: ((TapTapComicApplication) getApplication()).controller
							.postCount_multi(UUID, 4, count);
		}

		@Override
		protected void onPostExecute(Boolean response) {
		}
	}

	/**
	 * Fetches the comment count off the main thread, then shows it and caches it under
	 * UUID+"comment". onPostExecute already runs on the main thread, so runOnUiThread runs the
	 * update immediately.
	 */
	private class getCommentCountTask extends AsyncTask<Void, Void, Integer> {
		String UUID;
		TextView count;

		public getCommentCountTask(String uuid, TextView count) {
			UUID = uuid;
			this.count = count;
		}

		@Override
		protected Integer doInBackground(Void... v) {
			return ((TapTapComicApplication) getApplication()).controller
					.getCommentCount(UUID);
		}

		@Override
		protected void onPostExecute(final Integer response) {
			C_ComicWallSeriesHorizonViewActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					count.setText(String.valueOf(response));
				}
			});
			((TapTapComicApplication) getApplication()).textLoader
					.setStringformUrl(UUID + "comment",
							String.valueOf(response));
		}
	}

	/**
	 * Same as the comment task but reads the count with type 3 and caches it under UUID+"like".
	 */
	private class getLikeCountTask extends AsyncTask<Void, Void, Integer> {
		String UUID;
		TextView count;

		public getLikeCountTask(String uuid, TextView count) {
			UUID = uuid;
			this.count = count;
		}

		@Override
		protected Integer doInBackground(Void... v) {
			return ((TapTapComicApplication) getApplication()).controller
					.getCount(UUID, 3);
		}

		@Override
		protected void onPostExecute(final Integer response) {
			C_ComicWallSeriesHorizonViewActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					count.setText(String.valueOf(response));
				}
			});
			((TapTapComicApplication) getApplication()).textLoader
					.setStringformUrl(UUID + "like", String.valueOf(response));
		}
	}
}
