/*
 * Shows a comic image with a grid of apps that accept a shared image, turns the image into a JPEG
 * card and hands it to the chosen app. onCreate reads the intent extras. It loads either one image
 * by imageUUID or, for a list, stitches several images on a worker thread that posts the result
 * back through mHandler. It then builds the share grid and logs the view. A grid tap runs
 * item_click, then saveBitmapToJPEG, then shareComicAction, which starts the target activity, logs
 * the share on a thread and finishes. The report row sends free text through sendReportTask, and
 * m_ProgressDialog is shared by all these paths, each of which dismisses it when done.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.share.APPInfo;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.usergrid.android.client.response.ApiResponse;

public class ComicWallShareActivity extends TapTapComicBaseActivity implements OnClickListener{

	/**
	 * The activity itself, used as the Context for dialogs, the adapter inflater and the worker
	 * threads.
	 */
	private Context mContext = this;
	/**
	 * Created on the main thread, so runnables posted here (the wait-dialog runnables, with a 10
	 * ms delay) run on the UI thread.
	 */
	private Handler m_handler = new Handler();
	
	/**
	 * One reference for every wait dialog: onCreate shows the first, the dialog runnables may
	 * replace it, and onResume, mHandler, item_click and sendReportTask dismiss whichever one it
	 * holds.
	 */
	private Dialog m_ProgressDialog;
	/**
	 * First holds the displayed bitmap taken from ComicContext; saveBitmapToJPEG then overwrites
	 * it with the composed card, and onDestroy recycles whatever it holds last.
	 */
	private Bitmap saveBitmap;

	private LinearLayout m_llShareAPPContent;

	private String comicName; // 标题
	private String comicUserId;
	
	private ResizeImageView ComicContext; // 图片
	private GridView gridView;
	private AppAdapter adapter;

	private Animation m_amnShowAnim, m_amnHideAnim;
	/**
	 * Replaced by runShareSelect with the same list the adapter gets, so item_click can index it
	 * by grid position.
	 */
	private List<APPInfo> m_listShareAppList = new ArrayList<APPInfo>();
	private Uri m_SaveImageUri;
	/**
	 * Sentinel used as both package and class name of the last grid entry; shareComicAction
	 * recognises it when both match and opens a system chooser instead of a fixed component.
	 */
	private String moreName = "hahahmore"; // 更多应用的启动activity class

	/**
	 * Set only when the imageUUID extra is not the literal "list".
	 */
	private String  imageUUID;   // 图片id
	/**
	 * Stays null when the intent has no wallUUID extra; it is still passed to both upload threads
	 * and used as the report id.
	 */
	private String  wallUUID;		//墙id
	private List<String> strImage  = new ArrayList<String>();
	private Bitmap shareComic;
	
	/**
	 * Always creates and shows a new dialog and stores it in m_ProgressDialog, without checking
	 * whether one is already showing.
	 */
	private Runnable showWaittingDialog = new Runnable() {
		public void run() {
			m_ProgressDialog = ProgressDialog.show(mContext, "", mContext.getString(R.string.dlg_Wait), true);
		}
	};
	/**
	 * Runs entirely on the UI thread: it rebuilds the JPEG on every tap, shares it, then cancels
	 * the pending 10 ms dialog post and closes any dialog still showing.
	 */
	private OnItemClickListener item_click = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			m_handler.removeCallbacks(showProcessDialog);
			m_handler.postDelayed(showProcessDialog, 10);
			// Expects the view's drawable to be a BitmapDrawable, which setImageBitmap in mHandler
			// produces.
			if(ComicContext != null)
				saveBitmap = ((BitmapDrawable)ComicContext.getDrawable()).getBitmap();
			// If this save fails, m_SaveImageUri becomes null and the tap shares nothing and shows
			// no message.
			if (saveBitmap != null)
				m_SaveImageUri = saveBitmapToJPEG(saveBitmap);
			// Grid positions match list indexes because AppAdapter renders this same list in
			// order.
			APPInfo info =  m_listShareAppList.get(position);
			if (m_SaveImageUri != null)
				shareComicAction(m_SaveImageUri,info.getAppPkgName(), info.getAppLauncherClassName());
			m_handler.removeCallbacks(showProcessDialog);
			if(m_ProgressDialog.isShowing())
				m_ProgressDialog.dismiss();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_comicwallshare);	
		
		// The first wait dialog; onResume, which follows onCreate, dismisses it if it is still
		// showing.
		m_ProgressDialog = ProgressDialog.show(ComicWallShareActivity.this, "", getString(R.string.dlg_Wait), true);	
		m_ProgressDialog.setCancelable(true);

		ComicContext = (ResizeImageView) findViewById(R.id.img_ComicContext);		
		setMainButtonAmination(); // 设置关闭分享菜单主按钮时的动画效果
		
		// 举报漫画
		LinearLayout reportComicLl = (LinearLayout)findViewById(R.id.report_comic_Ll);
		   
		// The report row is shown only when a wall id is supplied, so reports always have a
		// wallUUID.
		if (getIntent().hasExtra("wallUUID")){
			wallUUID = getIntent().getStringExtra("wallUUID");
			
		} else {
			reportComicLl.setVisibility(View.GONE);
		}
			
		comicName = getIntent().getStringExtra("COMIC_NAME");
		
		// The imageUUID extra must be present; the value "list" switches to multi-image mode, with
		// the ids read from imageUUIDList.
		if (getIntent().getStringExtra("imageUUID").equals("list")) 
		{	
			// The re-posted wait dialog is shown after onResume has cleared the first one, and
			// mHandler dismisses it once the stitched image is ready.
			m_handler.removeCallbacks(showWaittingDialog);
			m_handler.postDelayed(showWaittingDialog, 10);
			strImage = getIntent().getStringArrayListExtra("imageUUIDList");
			setComicImage(strImage);
		} 
		else 
		{
			// Single-image mode; the bitmap itself is loaded below, after the views are found.
			imageUUID = getIntent().getStringExtra("imageUUID");
		}
				
		//取消
		Button scroll_cancel = (Button)findViewById(R.id.comicwallshare_scroll_cancel);
		scroll_cancel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Removes the temp JPEGs before closing; sharing does not do this, because the
				// receiving app still reads the file.
				deleteTempImage();	// 删除temp保存的临时图
				finish();
			}
			
		});
		//举报
		reportComicLl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reporting needs a registered user; otherwise Utils shows its not-logged-in
				// dialog.
				if(!Utils.isRegist(mContext))
				{
					Utils.showNotLoginDialog(mContext,R.string.txv_not_logged_in);//需要登录
				} else {
					showReportDialog();
				}
			    
			}
		});

		
		TextView comicnameTv = (TextView)findViewById(R.id.comicname_tv);
		gridView = (GridView) findViewById(R.id.gridview);
		// The application's imageLoader fills ComicContext directly from local storage using this
		// id.
		if (imageUUID != null) 
			((TapTapComicApplication)getApplication()).imageLoader.getBitmapFormLocal(imageUUID, ComicContext,this);
		comicnameTv.setText(comicName);
		gridView.setOnItemClickListener(item_click);
		
		// Must run after gridView is assigned, because it sets the adapter on it.
		runShareSelect(); // 运行调起第三方应用接口
		//统计上传数据
		UploadDataTask(wallUUID,10);
		
		if (m_llShareAPPContent != null) {
			m_llShareAPPContent.removeAllViews();
		}
	}
	
	
	
	/**
	 * 举报Dialog
	 */
	private void showReportDialog(){

		//弹出对话框
		AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		//图标
		dialog.setIcon(android.R.drawable.ic_dialog_alert);	
		//标题
		dialog.setTitle(R.string.btn_report_title);
		//显示信息
		dialog.setMessage(mContext.getResources().getString(R.string.btn_report_reason));
		
		//显示的文本框
        final EditText input = new EditText(mContext);
        //给文本框设置过滤器
        InputFilter filter=new InputFilter.LengthFilter(300);
        // Caps the report text at 300 characters as it is typed.
        input.setFilters(new InputFilter[]{filter});
        dialog.setView(input);
        // The positive slot carries the Cancel label and does nothing, so pressing it only closes
        // the dialog.
        dialog.setPositiveButton(R.string.btn_Cancel,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		
		//举报
		dialog.setNeutralButton(R.string.btn_report,new DialogInterface.OnClickListener(){
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String reportContent = input.getText().toString();
				
				// Only a fully empty string is rejected; whitespace-only text is sent.
				if(reportContent.compareTo("") == 0) {
					Toast.makeText(mContext, mContext.getResources().getString(R.string.btn_report_content), Toast.LENGTH_SHORT).show();
				} else {
			
					m_handler.removeCallbacks(showWaittingDialog);
					m_handler.postDelayed(showWaittingDialog, 10);
					
					reportComicProcess(reportContent);
				}
			}
		});
		

		//通过对话框的Builder的方法来创建一个对话框
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	/**
	 * 举报comic process
	 * @param reportContent
	 */
	private void reportComicProcess(String reportContent) {
		// The report is keyed by wallUUID and carries the comic title with the user's text.
		new sendReportTask(wallUUID, reportContent,comicName).execute();
	}
	
	/**
	 * The grid only gets an adapter when external storage is mounted, because sharing writes the
	 * JPEG there; otherwise an alert is shown and the grid stays empty.
	 */
	private void runShareSelect() {
		if (isInsertSDCard()) {
			m_listShareAppList = getShareAppList();
			adapter = new AppAdapter(m_listShareAppList);
			gridView.setAdapter(adapter);
		} else {
			showNoSDCardDialog();
		}
	}
	/**
	 * 获取 各分享APP 的包名和调起activity名称
	 * @return
	 */
	private List<APPInfo> getShareAppList() {
		// shareAppInfos holds every resolved target; shareAppInfos_sort is the result, holding
		// only the recognised targets in a fixed order plus the "more" entry.
		List<APPInfo> shareAppInfos = new ArrayList<APPInfo>();
		List<APPInfo> shareAppInfos_sort = new ArrayList<APPInfo>();
        PackageManager packageManager = this.getPackageManager();
        List<ResolveInfo> resolveInfos = getShareApps();
        // A null query result makes this method return null.
        if (resolveInfos == null) {
        	shareAppInfos_sort = null;
        }else{
            // One APPInfo per resolver, with its package, activity class, label and icon.
            for(ResolveInfo resolveInfo:resolveInfos)
            {
            	APPInfo appInfo = new APPInfo();
            	appInfo.setAppPkgName(resolveInfo.activityInfo.packageName);
            	appInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
            	appInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
            	appInfo.setAppIcon(resolveInfo.loadIcon(packageManager));
            	shareAppInfos.add(appInfo);
            }
            
            // With region CN, the first four recognised targets are placed first; in other regions
            // the last three come first. Targets whose class name matches none of the seven listed
            // classes are left out of the result.
            if(Locale.getDefault().getCountry().equals("CN")){//系统地区为中国时
            	
            	for (int i = 0; i < shareAppInfos.size(); i++) {// 微信
    				if (shareAppInfos.get(i).getAppLauncherClassName()
    						.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
    					shareAppInfos.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_wechart));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					// Removing at i is fine because the loop breaks at once; each loop moves
    					// at most the first match and swaps in a bundled icon. Example: 12
    					// resolvers with 3 matches give a grid of 4 items.
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			for (int i = 0; i < shareAppInfos.size(); i++) { // 微信好友
    				if (shareAppInfos.get(i).getAppLauncherClassName()
    						.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources()
    											.getDrawable(
    													R.drawable.btn_ic_share_wechartfriends));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}

    			for (int i = 0; i < shareAppInfos.size(); i++) { // QQ
    				if (shareAppInfos.get(i).getAppLauncherClassName()
    						.equals("com.tencent.mobileqq.activity.JumpActivity")) {
    					shareAppInfos.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_qq));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			
    			for (int i = 0; i < shareAppInfos.size(); i++) { // 新浪微博
    				if (shareAppInfos
    						.get(i)
    						.getAppLauncherClassName()
    						.equals("com.sina.weibo.composerinde.ComposerDispatchActivity")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_sinaweibo));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}

    			for (int i = 0; i < shareAppInfos.size(); i++) { // FACEBOOK
    				if (shareAppInfos
    						.get(i)
    						.getAppLauncherClassName()
    						.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_fb));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			
    			for (int i = 0; i < shareAppInfos.size(); i++) { // LINE
    				if (shareAppInfos
    						.get(i)
    						.getAppLauncherClassName()
    						.equals("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_line));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			
    			for (int i = 0; i < shareAppInfos.size(); i++) { // GOOGLE+
    				if (shareAppInfos
    						.get(i)
    						.getAppLauncherClassName()
    						.equals("com.google.android.apps.plus.phone.SignOnActivity")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											 R.drawable.btn_ic_share_googleplus));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
            	
            } else {
            	for (int i = 0; i < shareAppInfos.size(); i++) { // FACEBOOK
    				if (shareAppInfos
    						.get(i)
    						.getAppLauncherClassName()
    						.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_fb));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			
    			for (int i = 0; i < shareAppInfos.size(); i++) { // LINE
    				if (shareAppInfos
    						.get(i)
    						.getAppLauncherClassName()
    						.equals("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_line));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			
    			for (int i = 0; i < shareAppInfos.size(); i++) { // GOOGLE+
    				if (shareAppInfos
    						.get(i)
    						.getAppLauncherClassName()
    						.equals("com.google.android.apps.plus.phone.SignOnActivity")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											 R.drawable.btn_ic_share_googleplus));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			
            	for (int i = 0; i < shareAppInfos.size(); i++) {// 微信
    				if (shareAppInfos.get(i).getAppLauncherClassName()
    						.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
    					shareAppInfos.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_wechart));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			for (int i = 0; i < shareAppInfos.size(); i++) { // 微信好友
    				if (shareAppInfos.get(i).getAppLauncherClassName()
    						.equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources()
    											.getDrawable(
    													R.drawable.btn_ic_share_wechartfriends));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}

    			for (int i = 0; i < shareAppInfos.size(); i++) { // QQ
    				if (shareAppInfos.get(i).getAppLauncherClassName()
    						.equals("com.tencent.mobileqq.activity.JumpActivity")) {
    					shareAppInfos.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_qq));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}
    			
    			for (int i = 0; i < shareAppInfos.size(); i++) { // 新浪微博
    				if (shareAppInfos
    						.get(i)
    						.getAppLauncherClassName()
    						.equals("com.sina.weibo.composerinde.ComposerDispatchActivity")) {
    					shareAppInfos
    							.get(i)
    							.setAppIcon(
    									mContext.getResources().getDrawable(
    											R.drawable.btn_ic_share_sinaweibo));
    					shareAppInfos_sort.add(shareAppInfos.get(i));
    					shareAppInfos.remove(i);
    					break;
    				}
    			}

            } 
           
            // The "more" entry is always appended last; tapping it opens the full system chooser,
            // which reaches the targets left out above.
            APPInfo appInfo = new APPInfo();
        	appInfo.setAppPkgName(moreName);
        	appInfo.setAppLauncherClassName(moreName);
        	appInfo.setAppName(mContext.getString(R.string.btn_more));
        	appInfo.setAppIcon(mContext.getResources().getDrawable(
        			R.drawable.btn_ic_share_more));
        	shareAppInfos_sort.add(appInfo);
        }
		
		
		return shareAppInfos_sort;
	}
	/**
	 * 获取调起第三方应用时 的 ResolveInfo （该类含有第三方应用名称和icon）
	 * @return
	 */
	private List<ResolveInfo> getShareApps() {
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		PackageManager pManager = this.getPackageManager();
		mApps = pManager.queryIntentActivities(intent, 0);
		return mApps;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// StatService page tracking; onPageStart here is paired with onPageEnd in onPause under
		// the same page name.
		StatService.onPageStart(this,getString(R.string.page_share)); //百度统计
		// Closes the wait dialog from onCreate, or any dialog left when the user returns from a
		// share target.
		if(m_ProgressDialog != null && m_ProgressDialog.isShowing())
			m_ProgressDialog.dismiss();
		if (m_llShareAPPContent != null) {
			m_llShareAPPContent.removeAllViews();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,getString(R.string.page_share));	//百度统计
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees whichever bitmap saveBitmap last held; ComicContext is then dropped.
		if(saveBitmap != null)
			saveBitmap.recycle();
		if(ComicContext != null)
			ComicContext = null;
	}

	
	private int getDisplayWidth() {
		return this.getResources().getDisplayMetrics().widthPixels;
	}
	/**
	 * Chooses the logo drawn on the shared card by region: CN and TW have their own drawables, and
	 * every other region uses the default.
	 */
	private int getTapTapComicIcon() {
		int TapTapComicIcon = R.drawable.layout_app_icon;
		String sysCountry = Locale.getDefault().getCountry();
		if (sysCountry.equals("CN"))
			TapTapComicIcon = R.drawable.layout_app_icon_cn;
		else if (sysCountry.equals("TW"))
			TapTapComicIcon = R.drawable.layout_app_icon_tw;
		else
			TapTapComicIcon = R.drawable.layout_app_icon;
		return TapTapComicIcon;
	}
	/**
	 * Scales to fit within the screen width and a height of h, keeping the aspect ratio. Example:
	 * a 1440x960 bitmap with a width of 1080 and h = 480 gives factors 0.75 and 0.5; both become
	 * 0.5, so the output is 720x480.
	 */
	private Bitmap getScaleBitmap(Bitmap oBitmap, int h) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		// 原始图片的宽、高
		int width = oBitmap.getWidth();
		int height = oBitmap.getHeight();

		int nW = metrics.widthPixels;
		int nH = h;

		// 计算缩放的比例
		float scaleWidth = (((float) nW) / width);
		float scaleHeight = (((float) nH) / height);
		// 取长、宽中缩放率较小的值作为最终缩放率
		if (scaleWidth > scaleHeight)
			scaleWidth = scaleHeight;
		if (scaleHeight > scaleWidth)
			scaleHeight = scaleWidth;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight); // 长和宽放大缩小的比例

		Bitmap output = Bitmap.createBitmap(oBitmap, 0, 0, width, height,
				matrix, true);
		return output;
	}

	@Override
	public void onClick(View v) {
	}


	/**
	 * 设置分享按钮关闭动画
	 */
	private void setMainButtonAmination() {
		// The hide animation slides the view down by its own height over 200 ms; the show
		// animation slides it up from one height below over 300 ms.
		m_amnHideAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		m_amnHideAnim.setDuration(200);

		m_amnShowAnim = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		m_amnShowAnim.setDuration(300);
	}

	private void shareComicAction(Uri imagePath, String AppPackageName,
			String className) {
		// Both names must equal the sentinel; then any image target can be picked from the titled
		// chooser.
		if (AppPackageName.equals(moreName) && className.equals(moreName)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, imagePath);
			startActivity(Intent.createChooser(intent, mContext
					.getText(R.string.txv_more_share_to)));
		} else {
			// Sends the JPEG as EXTRA_STREAM to the exact activity chosen in the grid.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			ComponentName name = new ComponentName(AppPackageName, className);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
			shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shareIntent.setComponent(name);
			startActivity(shareIntent);
		}
		
		// The share is logged on a background thread and the activity closes, so only one share is
		// made per visit.
		UploadUserDoingTask(wallUUID);
		
		finish();

	}
	/**
	 * 自定义item
	 */
	class AppAdapter extends BaseAdapter {

		private List<APPInfo> apps;
		private LayoutInflater inflater;

		public AppAdapter(List<APPInfo> apps) {
			this.apps = apps;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return this.apps.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Recycled cells reuse the ViewHolder stored in the view's tag, avoiding repeated
			// findViewById calls.
			if (view == null) {
				holder = new ViewHolder();
				view = this.inflater.inflate(R.layout.c_share_adapter_item,
						viewGroup, false);
				holder.appIv = (CircleImageView) view
						.findViewById(R.id.selectpattern_share_item_img);
				holder.appName = (TextView) view
						.findViewById(R.id.selectpattern_share_item_tx);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			APPInfo info = (APPInfo) apps.get(position);
			holder.appIv.setImageDrawable(info.getAppIcon());
			holder.appName.setText(info.getAppName());
			return view;
		}
	}

	class ViewHolder {
		CircleImageView appIv;
		TextView appName;
	}

	/**
	 * The OK button only closes the alert; the grid stays empty.
	 */
	private void showNoSDCardDialog() {
		Dialog noSDCardDialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(R.string.txv_insertSDCard)
				.setPositiveButton(R.string.btn_OK,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		noSDCardDialog.setCancelable(false);
		noSDCardDialog.show();
	}
	/**
	 * Only MEDIA_MOUNTED counts; a read-only or absent card returns false.
	 */
	private boolean isInsertSDCard() {
		boolean insertSDCard = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		return insertSDCard;
	}
	
	/**
	 * Replaces the dialog only when one exists and is not showing, so it never stacks a second
	 * visible dialog.
	 */
	private Runnable showProcessDialog = new Runnable() {
		public void run() {
			if (m_ProgressDialog != null && !m_ProgressDialog.isShowing())
				m_ProgressDialog = ProgressDialog.show(ComicWallShareActivity.this,
						"", getString(R.string.dlg_Wait), true);
		}
	};
	
	/**
	 * Builds an offscreen vertical layout: the title, the image at its own pixel size, then the
	 * logo. It measures the layout, draws it into an ARGB_8888 bitmap and writes a JPEG. It
	 * returns the file Uri, or null on any exception or out-of-memory error.
	 */
	private Uri saveBitmapToJPEG(Bitmap bitmap) {
		
		LinearLayout view_container = new LinearLayout(this);
		view_container.setOrientation(LinearLayout.VERTICAL);
		view_container.setBackgroundResource(R.drawable.repeat_share_comic_bg);
		
	
		//Title
		LinearLayout.LayoutParams txParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		
		TextView tv = new TextView(this);
	
		if (tv != null) {
			tv.setText(comicName);
			tv.setTextColor(0xff5b544f);
			
			
			// An empty title gets text size 0 and no margins, so the card starts with the image.
			if (!comicName.equals("")) {
				tv.setTextSize(20f);
				txParams.setMargins(10, 10, 10, 10); // 设置tv的外边距
				txParams.gravity = Gravity.CENTER;
			} else {
				tv.setTextSize(0f);
				tv.setPadding(0, 0, 0, 0);
			}
			tv.setLayoutParams(txParams);
			view_container.addView(tv);
			
		}

		ImageView iv = new ImageView(this);
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				bitmap.getWidth(), bitmap.getHeight());
		mParams.gravity = Gravity.TOP;
		// The image view's size is fixed to the bitmap's pixel size, so the card keeps full
		// resolution.
		iv.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
		iv.setLayoutParams(mParams);
		iv.setImageBitmap(bitmap);
		view_container.addView(iv);
		
		LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		imParams.setMargins(10, 10, 10, 10);
		imParams.gravity = Gravity.CENTER;
		
		
		ImageView ivLogo_taptapcomic = new ImageView(this);
		ivLogo_taptapcomic.setBackgroundResource(getTapTapComicIcon());
		ivLogo_taptapcomic.setLayoutParams(imParams);
		view_container.addView(ivLogo_taptapcomic);

		// With UNSPECIFIED specs the container takes its natural size: the widest child plus
		// margins, and the sum of child heights plus margins.
		view_container.measure(MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED));
		view_container.layout(0, 0, view_container.getMeasuredWidth(),
				view_container.getMeasuredHeight());
		File file = null;

		try {
			// From here on the field holds the composed card, not the displayed image.
			saveBitmap = Bitmap.createBitmap(view_container.getMeasuredWidth(),
					view_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(saveBitmap);
			view_container.draw(c);

			String sDirName = "TapTapComic/temp";
			// Names the file by time of day only, so two saves in the same second, or on different
			// days at the same time, use the same name and the later one overwrites.
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			Date dt = new Date();
			String fileName = sdf.format(dt) + ".jpg";

			// 获取存放目录
			String tSDPath = ""; 
			// Errors while locating the external files dir are swallowed here.
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					tSDPath = getExternalFilesDir(null).getAbsolutePath();
				}
			} catch (Exception e) {
			}
			
			File theDir = new File(tSDPath, sDirName);
			if (!theDir.exists()) {
				theDir.mkdirs();

			}
			// 保存文件
			file = new File(theDir, fileName);
		} catch (OutOfMemoryError e) {  // 防止可能出现的  java.lang.OutOfMemoryError异常
			System.gc();
			return null;
		}

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 80 via Bitmap.compress.
			saveBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {  // 防止可能出现的   java.lang.OutOfMemoryError异常
			System.gc();
			return null;
		} finally {
			// Closes the stream again on every path, including after an error, ignoring failures.
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
		return Uri.fromFile(file);
	}

	/**
	 * Deletes each plain file in the temp dir; subdirectories that still hold files are not
	 * removed. Called from the cancel button and the back key.
	 */
	private void deleteTempImage() {
		String sDirName = "TapTapComic/temp";
		String tSDPath = getExternalFilesDir(null).getAbsolutePath();
		File theDir = new File(tSDPath, sDirName);
		if (theDir != null && theDir.isDirectory()) {
			File[] files = theDir.listFiles();
			if (files != null) {
				for (File f : files)
					f.delete();
			}
		}
	}
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		// Back deletes the temp images, then falls through to the default handling, which closes
		// the activity.
		case KeyEvent.KEYCODE_BACK:
			deleteTempImage();
			return super.onKeyDown(keycode, e);
		default:
			return super.onKeyDown(keycode, e);
		}
	}
	
	//统计数据上传
	private void UploadDataTask(final String feedbackid, final int logtype_)
	{
		// A plain thread with no result handling; the controller call runs off the UI thread.
		new Thread()
		{
			@Override
			public void run()
			{
				((TapTapComicApplication) getApplication()).controller.uploadActivityLog(feedbackid, logtype_, 0);
			}
		}.start();
	}
	
	//用户操作记录
	private void UploadUserDoingTask(final String comicuuid_)
	{
		// Records a "share" action for this wall id off the UI thread.
		new Thread()
		{
			@Override
			public void run()
			{
				((TapTapComicApplication) getApplication()).controller.uploadUserDoing(comicuuid_, "share");
			}
		}.start();
	}

	/**
	 * This Handler is created with the activity on the main thread, so handleMessage already runs
	 * there and runOnUiThread executes its Runnable at once. The message must carry a Map with a
	 * Bitmap, or null, under "ComicImage".
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any exception, such as a non-Map obj, is swallowed and the view is left unchanged.
			try {
				// 更新UI
				Map<String, Object> data = (Map<String, Object>) msg.obj;
				
				// May be null when nothing could be drawn; setImageBitmap then clears
				// ComicContext.
				final Bitmap image = (Bitmap) data.get("ComicImage");
				
	            ((Activity) mContext).runOnUiThread(new Runnable(){
	                @Override
	                public void run(){
	
						ComicContext.setImageBitmap(image);
						if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
							m_ProgressDialog.dismiss();
						}
	                    
	                }
	            });
			} catch (Exception e) {
		
			}
		}
	};

	/**
	 * On a worker thread, loads each id from local storage and stacks the bitmaps in an offscreen
	 * vertical layout. It stops at the first null bitmap and flattens the stack into one bitmap
	 * for mHandler.
	 */
	private void setComicImage(final List<String> strImag)
	{
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<Bitmap> bitmaps = new ArrayList<Bitmap>();
				if (strImag != null && strImag.size() > 0) {
					for (String image : strImag) {
						bitmaps.add(((TapTapComicApplication) getApplication()).imageLoader.getBitmapFormLocal(image, mContext));
					}
				}
				// The layout is never attached to a window; it serves only to measure and draw the
				// stack.
				LinearLayout view_container = new LinearLayout(mContext);
				view_container.setOrientation(LinearLayout.VERTICAL);	
				try {							
					for(int i = 0 ; i<bitmaps.size() ;i++)
					{
						if (bitmaps.get(i)!= null) 
						{
							ImageView iv = new ImageView(mContext);
							Bitmap sc = bitmaps.get(i);
							iv.setImageBitmap(sc);
							view_container.addView(iv);
						} 
						else 
						{
							// Stops at the first missing image, so later ones are dropped.
							// Example: with ids A, B and C where B fails, only A is shown.
							break;
						}
					}
				} 
				catch (Exception e) { } 
				
				view_container.measure(MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(
						0, MeasureSpec.UNSPECIFIED));
				view_container.layout(0, 0, view_container.getMeasuredWidth(),
						view_container.getMeasuredHeight());

				Bitmap newBitmap = null;
				// Example: three 720x500 images measure 720x1500. An empty or failed list measures
				// 0x0, so no bitmap is made and null is sent.
				if (view_container.getMeasuredWidth() > 0 && view_container.getMeasuredHeight() > 0) {
					newBitmap = Bitmap.createBitmap(
							view_container.getMeasuredWidth(),
							view_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
					Canvas c = new Canvas(newBitmap);
					view_container.draw(c);
				}
				
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("ComicImage", newBitmap);
				Message message = new Message();
				message.obj = data;
				// Hands the result to mHandler, which runs on the main thread and sets the image
				// there.
				mHandler.sendMessage(message);
			}
		}).start();
	}
	/**
	 * 发送漫画举报
	 */
	private class sendReportTask extends
		AsyncTask<Void, Void, ApiResponse> {
		
		String ComicUUID;
		String reportContent;
		String comicName;
		public sendReportTask(String Comicuuid, String reportContent, String comicName) {
			
			this.ComicUUID = Comicuuid;
			this.reportContent  = reportContent;
			this.comicName = comicName;
		}

		@Override
		protected ApiResponse doInBackground(Void... v) {
			ApiResponse response = ((TapTapComicApplication) getApplication()).controller.sendReport(ComicUUID, reportContent, comicName);
		
			return response;
		}

		@Override
		protected void onPostExecute(ApiResponse response) {
		
			// A non-null response counts as success; null means the controller call failed, and
			// both branches dismiss the wait dialog.
			if (response != null) {
				if (m_ProgressDialog != null && m_ProgressDialog.isShowing()) {
					m_ProgressDialog.dismiss();
				}
				Toast.makeText(mContext, mContext.getResources().getString(R.string.txv_success_report), Toast.LENGTH_SHORT).show();
	
				
			} else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.txv_fail_report), Toast.LENGTH_SHORT).show();
				if(m_ProgressDialog != null)
			    {
			    	if(m_ProgressDialog.isShowing())
			    	{
			    		m_ProgressDialog.dismiss();
			    	}
			    }		
			}

		}
	}
	

}
