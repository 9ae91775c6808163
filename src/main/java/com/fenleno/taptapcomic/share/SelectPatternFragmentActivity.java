/*
 * Loads a comic book by the id in the launching intent, renders all its cells into one image shown
 * as a page in a view pager with dot indicators, and lets the user save that image as a JPEG and
 * send it to another app. Loading runs in SelectPattern, posted 500 ms after onCreate behind a
 * wait dialog. The Done button posts runShearSelect, which writes the save bitmap of the current
 * page, lists the apps that accept image sends, fills a four-per-row grid with them and slides
 * that panel up. Clicking a grid entry sends the saved file's Uri to that app through an explicit
 * ACTION_SEND intent.
 */
package com.fenleno.taptapcomic.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.guide.ViewPagerAdapter;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.FlurryUtils;
import com.fenleno.taptapcomic.utils.ImageProcess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SelectPatternFragmentActivity extends TapTapComicBaseActivity implements OnClickListener,
		OnPageChangeListener, OnTouchListener {

	/**
	 * Created with the activity, so posted runnables run on the main thread and may touch views.
	 */
	private Handler m_handler = new Handler();
	private ViewPagerAdapter m_viewPagerAdapter;
	private ViewPager m_ViewPager;

	/**
	 * ImageViews handed to the pager adapter, one per preview bitmap, in the same order.
	 */
	private List<View> m_listViews;
	/**
	 * Scratch list of generated cell views for one render; it is cleared before each render.
	 */
	private List<View> m_ViewList;

	/**
	 * Dot i stands for page i; the disabled dot marks the current page.
	 */
	private ImageView[] m_imvDots;

	/**
	 * Current page index, which also picks the bitmap that runShearSelect saves.
	 */
	private int m_intCurrentIndex;

	/**
	 * Preview bitmaps scaled to fit the screen; index i matches index i of the save list.
	 */
	private List<Bitmap> m_ViewList_bitmap;
	private List<Bitmap> m_ViewList_bitmap_save;

	/**
	 * Reassigned each time a wait dialog is shown, so later dismiss calls reach only the newest
	 * one.
	 */
	private Dialog m_ProgressDialog;

	private DataComicBook m_DataComicBook;
	private DataComicCell m_DataComicCell;

	private View m_viewTitleBar_exit;
	private View m_viewTitleBar_Done;
	/**
	 * Share panel; GONE means hidden, and the back key and onResume test or set this.
	 */
	private View m_viewSelectshartTarget;

	private Animation m_amnHideAnim;
	private Animation m_amnShowAnim;

	private LinearLayout m_llShareAPPContent;

	/**
	 * Uri of the last JPEG written by runShearSelect, read when a grid entry is clicked.
	 */
	private Uri m_SaveImageUri;

	/**
	 * Share targets in display order; a grid entry's view id is its index in this list.
	 */
	private List<APPInfo> m_listShareAppList;

	BitmapFactory.Options options = new BitmapFactory.Options();

	@Override
	protected void onStart() {
		super.onStart();
		FlurryUtils.StartFlurryAnalytics(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectpattern);
		m_listViews = new ArrayList<View>();
		m_ViewList = new ArrayList<View>();
		m_ViewList_bitmap = new ArrayList<Bitmap>();
		m_ViewList_bitmap_save = new ArrayList<Bitmap>();

		// SelectPattern dismisses this dialog once the pages are built, or when the book is
		// missing.
		m_ProgressDialog = ProgressDialog.show(SelectPatternFragmentActivity.this, "", getString(R.string.dlg_Wait),
				true);

		// Removing first keeps the load from being queued twice; the delay lets the dialog show
		// before rendering blocks the main thread.
		m_handler.removeCallbacks(SelectPattern);
		m_handler.postDelayed(SelectPattern, 500);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on return from a share target: it closes any wait dialog and hides the panel,
		// emptying its grid so the next Done rebuilds it.
		if (m_ProgressDialog.isShowing())
			m_ProgressDialog.dismiss();

		// The first onResume comes before SelectPattern has run, so these views may still be null.
		if (m_llShareAPPContent != null)
			m_llShareAPPContent.removeAllViews();

		if (m_viewSelectshartTarget != null) {
			m_viewSelectshartTarget.setVisibility(View.GONE);
			m_viewSelectshartTarget.startAnimation(m_amnHideAnim);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		FlurryUtils.StopFlurryAnalytics(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The activity owns every bitmap in both lists, so they are recycled here at teardown and
		// not earlier, while the pager still shows them.
		if (m_ViewList_bitmap != null) {
			for (int i = 0; i < m_ViewList_bitmap.size(); i++) {
				m_ViewList_bitmap.get(i).recycle();
			}
			m_ViewList_bitmap.clear();
		}
		if (m_ViewList_bitmap_save != null) {
			for (int i = 0; i < m_ViewList_bitmap_save.size(); i++) {
				m_ViewList_bitmap_save.get(i).recycle();
			}
			m_ViewList_bitmap_save.clear();
		}
		if (m_listViews != null)
			m_listViews.clear();
		if (m_ViewList != null)
			m_ViewList.clear();
		if (m_listShareAppList != null)
			m_listShareAppList.clear();
		if (m_ProgressDialog != null)
			m_ProgressDialog.dismiss();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves swipes to the pager's own handling.
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurDot(position);
	}

	@Override
	public void onClick(View v) {
		// Page-indicator dots carry their page index as tag.
		if (v.getTag() instanceof Integer) {
			m_ViewPager.setCurrentItem((Integer) v.getTag());
			return;
		}
		// Any other click comes from the share grid. The wait dialog is only posted, so it appears
		// after this method returns; the dismiss below reaches an earlier dialog, and onResume
		// closes the posted one.
		m_handler.removeCallbacks(showProcessDialog);
		m_handler.postDelayed(showProcessDialog, 10);
		// The clicked view's id was set by setShareScreen to the entry's index in
		// m_listShareAppList.
		shareComicAction(m_SaveImageUri, m_listShareAppList.get(v.getId()).getAppPkgName(),
				m_listShareAppList.get(v.getId()).getAppLauncherClassName());

		if (m_ProgressDialog.isShowing())
			m_ProgressDialog.dismiss();
	}

	private void initBottomDots() {
		// The layout's existing children are reused as dots, so it needs at least as many
		// ImageView children as there are bitmaps.
		LinearLayout ll = (LinearLayout) findViewById(R.id.selectpattern_dot);
		m_imvDots = new ImageView[m_ViewList_bitmap.size()];
		for (int i = 0; i < m_ViewList_bitmap.size(); i++) {
			ll.getChildAt(i).setVisibility(View.VISIBLE);
			m_imvDots[i] = (ImageView) ll.getChildAt(i);
			m_imvDots[i].setEnabled(true);
			m_imvDots[i].setOnClickListener(this);
			m_imvDots[i].setTag(Integer.valueOf(i));
		}
		m_intCurrentIndex = 0;
		// The first page starts selected.
		m_imvDots[m_intCurrentIndex].setEnabled(false);
	}

	private void setCurDot(int positon) {
		if (positon < 0 || positon > m_ViewList_bitmap.size() || m_intCurrentIndex == positon) {
			return;
		}

		// Example: moving from page 0 to page 1 disables dot 1, re-enables dot 0 and stores 1.
		m_imvDots[positon].setEnabled(false);
		m_imvDots[m_intCurrentIndex].setEnabled(true);
		m_intCurrentIndex = positon;
	}

	/**
	 * Scales uniformly so the whole bitmap fits the screen. Example: a 1080x1920 screen and a
	 * 2160x2000 bitmap give ratios 0.5 and 0.96; both become 0.5, so the result is 1080x1000.
	 */
	private Bitmap getScaleCellBitmap(Bitmap oBitmap) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = oBitmap.getWidth();
		int height = oBitmap.getHeight();

		int nW = metrics.widthPixels;
		int nH = metrics.heightPixels;

		float scaleWidth = ((float) nW) / width;
		float scaleHeight = ((float) nH) / height;

		// After these two checks both factors equal the smaller ratio, which keeps the aspect
		// ratio.
		if (scaleWidth > scaleHeight)
			scaleWidth = scaleHeight;
		if (scaleHeight > scaleWidth)
			scaleHeight = scaleWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizeBitmap = Bitmap.createBitmap(oBitmap, 0, 0, width, height, matrix, true);
		return resizeBitmap;
	}

	/**
	 * Same fit-to-screen scaling as getScaleCellBitmap; used for the pager preview.
	 */
	private Bitmap getScaleBitmap(Bitmap oBitmap) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = oBitmap.getWidth();
		int height = oBitmap.getHeight();

		int nW = metrics.widthPixels;
		int nH = metrics.heightPixels;

		float scaleWidth = ((float) nW) / width;
		float scaleHeight = ((float) nH) / height;

		if (scaleWidth > scaleHeight)
			scaleWidth = scaleHeight;
		if (scaleHeight > scaleWidth)
			scaleHeight = scaleWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(oBitmap, 0, 0, width, height, matrix, true);

	}

	/**
	 * The result depends only on scaleRate; with 1.0f, as SelectPattern passes, the save bitmap
	 * keeps the rendered size.
	 */
	private Bitmap getScaleSaveBitmap(Bitmap oBitmap, float scaleRate) {

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int width = oBitmap.getWidth();
		int height = oBitmap.getHeight();

		int nW = metrics.widthPixels;
		int nH = metrics.heightPixels;

		float scaleWidth = ((float) nW) / width;
		float scaleHeight = ((float) nH) / height;

		if (scaleWidth > scaleHeight)
			scaleWidth = scaleHeight;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleRate, scaleRate);
		return Bitmap.createBitmap(oBitmap, 0, 0, width, height, matrix, true);
	}

	private List<ResolveInfo> getShareApps() {
		new ArrayList<ResolveInfo>();
		// Matches activities in the default category that accept ACTION_SEND with any image type.
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		return getPackageManager().queryIntentActivities(intent, 0);
	}

	/**
	 * Builds one APPInfo per matched activity with its package, class, label and icon, then
	 * reorders them.
	 */
	private List<APPInfo> getShareAppList() {
		List<APPInfo> shareAppInfos = new ArrayList<APPInfo>();
		List<APPInfo> shareAppInfos_sort = new ArrayList<APPInfo>();
		APPInfo appInfo = null;
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> resolveInfos = getShareApps();

		if (resolveInfos != null) {
			for (ResolveInfo resolveInfo : resolveInfos) {
				appInfo = new APPInfo();
				appInfo.setAppPkgName(resolveInfo.activityInfo.packageName);
				appInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
				appInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
				appInfo.setAppIcon(resolveInfo.loadIcon(packageManager));

				shareAppInfos.add(appInfo);
			}

			// Move the preferred share targets to the front, in this order
			for (int i = 0; i < shareAppInfos.size(); i++) {
				if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.ShareImgUI")) {
					shareAppInfos_sort.add(shareAppInfos.get(i));
					// Removing then breaking moves only the first match and avoids the index shift
					// a continued loop would hit.
					shareAppInfos.remove(i);
					break;
				}
			}

			for (int i = 0; i < shareAppInfos.size(); i++) {
				if (shareAppInfos.get(i).getAppLauncherClassName()
						.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
					shareAppInfos_sort.add(shareAppInfos.get(i));
					shareAppInfos.remove(i);
					break;
				}
			}

			for (int i = 0; i < shareAppInfos.size(); i++) {
				if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mobileqq.activity.JumpActivity")) {
					shareAppInfos_sort.add(shareAppInfos.get(i));
					shareAppInfos.remove(i);
					break;
				}
			}

			for (int i = 0; i < shareAppInfos.size(); i++) {
				if (shareAppInfos.get(i).getAppLauncherClassName()
						.equals("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
					shareAppInfos_sort.add(shareAppInfos.get(i));
					shareAppInfos.remove(i);
					break;
				}
			}

			for (int i = 0; i < shareAppInfos.size(); i++) {
				if (shareAppInfos.get(i).getAppLauncherClassName()
						.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandler")) {
					shareAppInfos_sort.add(shareAppInfos.get(i));
					shareAppInfos.remove(i);
					break;
				}
			}

			for (int i = 0; i < shareAppInfos.size(); i++) {
				if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.sina.mfweibo.EditActivity")) {
					shareAppInfos_sort.add(shareAppInfos.get(i));
					shareAppInfos.remove(i);
					break;
				}
			}

			for (int i = 0; i < shareAppInfos.size(); i++) {
				if (shareAppInfos.get(i).getAppLauncherClassName()
						.equals("com.google.android.apps.plus.phone.SignOnActivity")) {
					shareAppInfos_sort.add(shareAppInfos.get(i));
					shareAppInfos.remove(i);
					break;
				}
			}

			for (int i = 0; i < shareAppInfos.size(); i++) {
				if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.AddFavoriteUI")) {
					shareAppInfos_sort.add(shareAppInfos.get(i));
					shareAppInfos.remove(i);
					break;
				}
			}

			// Apps not in the preferred list follow in the order the package manager returned
			// them.
			for (int i = 0; i < shareAppInfos.size(); i++) {
				shareAppInfos_sort.add(shareAppInfos.get(i));
			}

			return shareAppInfos_sort;
		} else {
			// A null query result yields null instead of an empty list.
			return null;
		}
	}

	private void setShareScreen(List<APPInfo> shareList) {
		ImageView appicon = null;
		TextView appname = null;
		View appView = null;
		int row;
		int count = 0;

		// Row count is the list size divided by four, rounded up: 9 apps give 3 rows, 8 apps give
		// 2.
		if (shareList.size() % 4 == 0) {
			row = shareList.size() / 4;
		} else {
			row = shareList.size() / 4 + 1;
		}

		m_llShareAPPContent = (LinearLayout) findViewById(R.id.selectpattern_scroll_content);

		for (int i = 0; i < row; i++) {
			// Each row is freshly inflated, so overwriting its layout ids below does not disturb
			// lookups in later rows.
			View shaerItem = LayoutInflater.from(this).inflate(R.layout.selectpattern_share_item, null);
			// The second bound stops the last row early; its unused slots keep their layout
			// defaults.
			for (int j = 0; j < 4 && i * 4 + j < shareList.size(); j++) {
				switch (j) {
				case 0:
					appicon = (ImageView) shaerItem.findViewById(R.id.selectpattern_share_item_1_img);
					appname = (TextView) shaerItem.findViewById(R.id.selectpattern_share_item_1_tx);
					appView = (View) shaerItem.findViewById(R.id.selectpattern_share_item_1);
					break;
				case 1:
					appicon = (ImageView) shaerItem.findViewById(R.id.selectpattern_share_item_2_img);
					appname = (TextView) shaerItem.findViewById(R.id.selectpattern_share_item_2_tx);
					appView = (View) shaerItem.findViewById(R.id.selectpattern_share_item_2);
					break;
				case 2:
					appicon = (ImageView) shaerItem.findViewById(R.id.selectpattern_share_item_3_img);
					appname = (TextView) shaerItem.findViewById(R.id.selectpattern_share_item_3_tx);
					appView = (View) shaerItem.findViewById(R.id.selectpattern_share_item_3);
					break;
				case 3:
					appicon = (ImageView) shaerItem.findViewById(R.id.selectpattern_share_item_4_img);
					appname = (TextView) shaerItem.findViewById(R.id.selectpattern_share_item_4_tx);
					appView = (View) shaerItem.findViewById(R.id.selectpattern_share_item_4);
					break;
				default:
					break;
				}

				appicon.setImageDrawable(shareList.get(i * 4 + j).getAppIcon());
				appname.setText(shareList.get(i * 4 + j).getAppName());
				appView.setOnClickListener(this);
				appicon.setOnClickListener(this);
				appname.setOnClickListener(this);
				// Icon, label and container get the same id, so a click on any of them resolves to
				// the same entry in onClick.
				appView.setId(count);
				appicon.setId(count);
				appname.setId(count);
				count++;
			}
			// Rows are only appended; callers clear the container with removeAllViews before a
			// rebuild.
			m_llShareAPPContent.addView(shaerItem);
		}
	}

	/**
	 * Runs 1000 ms after Done is pressed, with the wait dialog already showing.
	 */
	private Runnable runShearSelect = new Runnable() {
		public void run() {

			if (isInsertSDCard()) {
				// Saves the full-size bitmap of the page currently shown, not the screen-scaled
				// preview.
				m_SaveImageUri = saveBitmapToJPEG(m_ViewList_bitmap_save.get(m_intCurrentIndex));
				if (m_SaveImageUri != null) {
					// The app list and grid are rebuilt on every save, so they reflect currently
					// installed apps.
					m_listShareAppList = getShareAppList();
					setShareScreen(m_listShareAppList);
					m_viewSelectshartTarget.setVisibility(View.VISIBLE);
					m_viewSelectshartTarget.startAnimation(m_amnShowAnim);

					Toast.makeText(SelectPatternFragmentActivity.this,
							getResources().getString(R.string.dlg_saveed), Toast.LENGTH_SHORT).show();
				}
			} else
				showNoSDCardDialog();

			// Reached on every path, including the missing-storage dialog, so the wait dialog
			// never stays up.
			if (m_ProgressDialog.isShowing()) {
				m_ProgressDialog.dismiss();
			}
		}
	};

	private Runnable showProcessDialog = new Runnable() {
		public void run() {
			m_ProgressDialog = ProgressDialog.show(SelectPatternFragmentActivity.this, "", getString(R.string.dlg_Wait),
					true);
		}
	};

	private Runnable SelectPattern = new Runnable() {
		public void run() {
			// Tries the user's own books first, then the wall books, for the id in the "strbookid"
			// extra.
			MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
					.getInstance(SelectPatternFragmentActivity.this.getApplicationContext());
			String bookId = getIntent().getStringExtra("strbookid");
			m_DataComicBook = myComicDataAdapter.loadMyDataComicBook(bookId);
			if (null == m_DataComicBook) {
				m_DataComicBook = myComicDataAdapter.loadWallDataComicBook(bookId);
			}

			if (m_DataComicBook != null) {

				List<DataComicCell> cells = m_DataComicBook.getArrayListCells();
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				int s = cells.size();
				if (s == 1 || s == 2 || s > 4) {
				}

				// With a pattern count of 1, each bitmap list gets one entry and the pager shows
				// one page.
				int intPatternCount = 1;
				if (m_ViewList != null) {
					m_ViewList.clear();
				}

				for (DataComicCell dataComicCell : cells) {
					FrameLayout convertView = new FrameLayout(SelectPatternFragmentActivity.this);
					// Each cell is drawn into its own FrameLayout, and the list of these is
					// rendered into one bitmap below.
					ComicBookUtils.generateComicCell(SelectPatternFragmentActivity.this, dataComicCell, convertView);
					m_ViewList.add(convertView);
				}
				Bitmap bmpBitmap = getScaleBitmap(ImageProcess.viewToBitmapPattern(SelectPatternFragmentActivity.this,
						m_ViewList, intPatternCount, m_DataComicBook.getComicName()));
				m_ViewList_bitmap.add(bmpBitmap);

				if (m_ViewList != null) {
					m_ViewList.clear();
				}

				// A fresh set of cell views is generated for the save render.
				for (DataComicCell dataComicCell : cells) {
					FrameLayout convertView = new FrameLayout(SelectPatternFragmentActivity.this);
					ComicBookUtils.generateComicCell(SelectPatternFragmentActivity.this, dataComicCell, convertView);
					m_ViewList.add(convertView);
				}

				bmpBitmap = getScaleSaveBitmap(ImageProcess.viewToBitmapPattern(SelectPatternFragmentActivity.this,
						m_ViewList, intPatternCount, m_DataComicBook.getComicName()), 1.0f);
				m_ViewList_bitmap_save.add(bmpBitmap);

				// One ImageView per preview bitmap becomes one pager page.
				for (int i = 0; i < m_ViewList_bitmap.size(); i++) {
					ImageView iv = new ImageView(SelectPatternFragmentActivity.this);
					iv.setLayoutParams(mParams);
					iv.setImageBitmap(m_ViewList_bitmap.get(i));
					m_listViews.add(iv);
				}

				m_ViewPager = (ViewPager) findViewById(R.id.selectpattern_viewpager);
				m_viewPagerAdapter = new ViewPagerAdapter(m_listViews);

				m_ViewPager.setOnTouchListener(SelectPatternFragmentActivity.this);
				m_ViewPager.setAdapter(m_viewPagerAdapter);
				m_ViewPager.setOnPageChangeListener(SelectPatternFragmentActivity.this);

				// Dots depend on the bitmap count, so they are set up after the bitmaps exist.
				initBottomDots();

				// The animations must exist before the panel is first shown or hidden.
				setMainButtonAmination();

				m_viewTitleBar_exit = findViewById(R.id.selectpattern_title_bar_cancel);
				m_viewTitleBar_Done = findViewById(R.id.selectpattern_title_bar_done);
				Button scroll_cancel = (Button) findViewById(R.id.selectpattern_scroll_cancel);
				m_viewSelectshartTarget = findViewById(R.id.selectpattern_rl_scrollview);

				m_viewTitleBar_exit.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						finish();
					}
				});

				m_viewTitleBar_Done.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						// The dialog is shown here and runShearSelect dismisses it.
						m_ProgressDialog = ProgressDialog.show(SelectPatternFragmentActivity.this, "",
								getString(R.string.dlg_Wait), true);
						m_handler.removeCallbacks(runShearSelect);
						m_handler.postDelayed(runShearSelect, 1000);
					}
				});

				// Hides the panel and empties the grid, as the back key does.
				scroll_cancel.setOnClickListener(new OnClickListener() {
					public void onClick(View view) {
						m_llShareAPPContent.removeAllViews();
						m_viewSelectshartTarget.setVisibility(View.GONE);
						m_viewSelectshartTarget.startAnimation(m_amnHideAnim);
					}
				});

				if (m_ProgressDialog.isShowing()) {
					m_ProgressDialog.dismiss();
				}
			} else {
				// No book under either store: the wait dialog is closed and the screen ends.
				m_ProgressDialog.dismiss();
				finish();
			}
		}
	};

	private void shareComicAction(Uri imagePath, String AppPackageName, String className) {

		// The explicit component sends straight to the chosen activity with no chooser;
		// EXTRA_STREAM carries the file Uri.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("image/jpeg");

		ComponentName name = new ComponentName(AppPackageName, className);

		shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imagePath);
		shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shareIntent.setComponent(name);
		startActivity(shareIntent);

	}

	private void setMainButtonAmination() {

		// Hide slides the view down by its own height over 200 ms; show slides it up from one
		// height below over 300 ms.
		m_amnHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

		m_amnHideAnim.setDuration(200);

		m_amnShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);

		m_amnShowAnim.setDuration(300);
	}

	public boolean onKeyDown(int keycode, KeyEvent e) {
		boolean flag;
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:

			// Back closes the share panel when it is open and finishes otherwise; the key is
			// consumed in both cases.
			if (m_viewSelectshartTarget.getVisibility() == View.GONE) {
				finish();
			} else {
				m_llShareAPPContent.removeAllViews();
				m_viewSelectshartTarget.setVisibility(View.GONE);
				m_viewSelectshartTarget.startAnimation(m_amnHideAnim);
			}
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keycode, e);
			break;
		}
		return flag;
	}

	private Uri saveBitmapToJPEG(Bitmap bitmap) {

		// The name carries the date and time to the second. Example: 2015-06-01 14:03:05 gives
		// img_TapTapComic_20150601140305.jpg.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date dt = new Date();
		String dts = sdf.format(dt);

		// Files go to a TapTapComic folder at the root of external storage, created when missing.
		String sDirName = "TapTapComic";
		String fileName = "img_TapTapComic_" + dts + ".jpg";
		File tSDPath = Environment.getExternalStorageDirectory();
		File theDir = new File(tSDPath, sDirName);
		if (!theDir.exists()) {
			theDir.mkdirs();
		}

		// Two saves within the same second get the same name, and the second overwrites the first.
		File file = new File(theDir, fileName);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 60; a failed compress returns null, so runShearSelect shows no panel.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out)) {
				return null;
			}
			out.flush();

		} catch (Exception e) {
			// Any exception while writing also yields null.
			return null;
		} finally {
			if (out != null) {
				// Failures on close are ignored, and the Uri is still returned.
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}

		// A file scheme Uri to the written image, passed to the share target as EXTRA_STREAM.
		return Uri.fromFile(file);
	}

	private boolean isInsertSDCard() {
		String sdStatus = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; storage mounted read-only returns false.
		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void showNoSDCardDialog() {
		Dialog dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.txv_insertSDCard)
				.setPositiveButton(R.string.btn_OK, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).create();
		// Not cancelable, so the dialog closes only through its OK button, whose listener adds
		// nothing to the default dismissal.
		dialog.setCancelable(false);
		dialog.show();
	}
}
