/*
 * Shows a greeting-card template as an image with editable text bubbles over it, lets the user
 * page through templates, and renders and shares the finished card as a JPEG. onCreate wires the
 * views and starts RemoteDataTask. Its result starts an image load, and the loader's completion
 * callback adds bubbles scaled to the screen width. Sharing renders the card area into saveBitmap,
 * composes it with the title and a logo into a file, and sends it to the chosen app. Usage events
 * go to the application's controller through UploadDataTask; userlog and the bubble contents
 * decide which log type is sent on exit.
 */
package com.fenleno.taptapcomic.homepage;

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
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.share.APPInfo;
import com.fenleno.taptapcomic.user.data.C_DataActivityt;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.ScreenUtil;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Implements the image loader's completion callback so the bubble overlay is built only after the
 * template image has been displayed in comicImg.
 */
public class C_WishCardDetailActivity extends TapTapComicBaseActivity implements ImageLoader.ImageDownloadloadCompleteListener
{
	/**
	 * The activity itself, used as the context for inflating, dialogs, toasts and starting share
	 * intents.
	 */
	private Context mContext = C_WishCardDetailActivity.this;
	/**
	 * Bubbles currently on the card. addEditTextToView empties and refills it, and both
	 * empty-bubble checks read it.
	 */
	private List<EditText> editTextList = new ArrayList<EditText>();
	/**
	 * Container the bubbles are added to; getBitmapFromView renders it as the card image.
	 */
	private RelativeLayout view;
	private ImageView imvBack;
	private Button shareBtn , beforeBtn , afterBtn;
	/**
	 * Share targets shown in the grid. item_click indexes this list by grid position, so it must
	 * be the same list the adapter was built from.
	 */
	private List<APPInfo> m_listShareAppList = new ArrayList<APPInfo>();
	private View mainView;
	/**
	 * Spacer resized to the soft keyboard's height so the bubbles can scroll above the keyboard.
	 */
	private ImageView imvSpace;
	private ScrollView comicSv;
	private RelativeLayout tipRl;
	
	private ResizeImageView comicImg;
	/**
	 * Templates from RemoteDataTask; null until that task finishes.
	 */
	private List<C_DataActivityt> datalist;
	/**
	 * Screen size in pixels from getScreen; width is the target width when bubble geometry is
	 * scaled.
	 */
	private int width, height;
	private EditText comicName;
	/**
	 * tempBitmap holds the full-size card render. saveBitmap first holds the scaled render, then
	 * the composed share image from saveBitmapToJPEG. Both are recycled in onDestroy.
	 */
	private Bitmap saveBitmap, tempBitmap;
	/**
	 * Starts at 0, which is USER_LOG_ABANDON. checkHasEmptyBubble sets it, and back_click reads it
	 * to pick the log type.
	 */
	private int userlog = 0;
	private String name;
	/**
	 * Index into datalist. It is random after loading and wraps around when the before and after
	 * buttons are used.
	 */
	private int currentItem = 0;
	/**
	 * Created in RemoteDataTask.onPreExecute, shown again by refreshView, and dismissed when the
	 * template image finishes downloading.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Sentinel stored as both package and class name of the extra "more" entry, so
	 * shareComicAction can tell it apart from a real app.
	 */
	private String moreName = "hahahmore";
	
	/**
	 * back_click compares userlog against the literal values 0, 1, 2 and 4 rather than these
	 * names, so renumbering them changes which log is sent.
	 */
	private final int USER_LOG_ABANDON          = 0;// 不儲存，全部都沒修改                   但是有圖片
    private final int USER_LOG_NO_CONTENT       = 1;// 不儲存，全部都沒修改                   但是沒圖片 
    private final int USER_LOG_NO_FULL_CONTENT  = 2;// 不儲存，有氣泡內容沒有填滿直接放棄不儲存
    private final int USER_LOG_HAS_CONTENT      = 3;// 儲存，有修改氣泡內容，也沒有留白直接儲存
    private final int USER_LOG_FINISH_UPLOAD    = 4;// 分享，有修改氣泡內容
    
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The loader listener is registered before any load starts, so no completion can be
		// missed.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_wishcarddetail);
		/* 圖片下載事件 */
		((TapTapComicApplication)getApplication()).imageLoader.setImageDownloadCompleteListener(C_WishCardDetailActivity.this);
		
        // _init reads comicName and tipRl, so the views must be looked up first.
        _findViewById();
        _init();
		_listener();
		
		// Loading the templates and logging the open event run as independent background tasks;
		// the open event is sent with a null id.
		new RemoteDataTask().execute();
		new UploadDataTask(null , AppConfig.openWishCard).execute();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * refreshView also calls this after setContentView, so every field then points at the freshly
	 * inflated layout.
	 */
	private void _findViewById()
	{
		imvBack         = (ImageView) findViewById(R.id.imvBack);
		comicImg        = (ResizeImageView) findViewById(R.id.img_ComicContext);
		tipRl	        = (RelativeLayout) findViewById(R.id.tip_rl);
		comicName       = (EditText) findViewById(R.id.att_comic_title);
		shareBtn        = (Button)findViewById(R.id.share_btn);
		beforeBtn		= (Button)findViewById(R.id.before_btn);
		afterBtn 		= (Button)findViewById(R.id.after_btn);
		
		view            = (RelativeLayout) findViewById(R.id.comic_c);
		imvSpace        = (ImageView)findViewById(R.id.comic_space);
		mainView        = findViewById(R.id.main);
		comicSv 		= (ScrollView)findViewById(R.id.comic_sv);
	}

	private void _init()
	{
		// Must run before any bubbles are added, because addEditTextToView scales by width.
		getScreen();

		// The same name is also put in front of the last bubble's text in addEditTextToView.
		name = getIntent().getStringExtra("name");
		comicName.setText(name + getString(R.string.wishcar));
		
		//是否為第一次使用
		String flowActivityIndex = Prefs.getPreference(this , "IS_APP_FIRSTRUN_WISH_CARD");
		// An empty preference means it was never stored. Saving "No" means later runs, and
		// refreshView calling _init again, skip the tip.
		if(TextUtils.isEmpty(flowActivityIndex))
		{
			Prefs.savePreference(this , "IS_APP_FIRSTRUN_WISH_CARD", "No");
			tipRl.setVisibility(View.VISIBLE);
			
			//滑下圖層保護
			comicSv.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return true;
				}
			});
			 
			//函示點擊提示後  解除
			tipRl.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					comicSv.setOnTouchListener(new View.OnTouchListener()
					{
						
						@Override
						public boolean onTouch(View v, MotionEvent event)
						{
							return false;
						}
					});
					
					tipRl.setVisibility(View.GONE);
					return false;
				}
			});
		}
	}

	private void _listener()
	{
		imvBack.setOnClickListener(back_click);
		shareBtn.setOnClickListener(share_click);
		beforeBtn.setOnClickListener(try_other_click);
		afterBtn.setOnClickListener(try_other_click);
		view.setOnClickListener(view_click);
		
		/** 軟體鍵盤監聽事件 */
		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			public void onGlobalLayout()
			{
				Rect r = new Rect();
				mainView.getWindowVisibleDisplayFrame(r);

				/** 螢幕高度 */
				int screenHeight = mainView.getRootView().getHeight();
				/** 軟體鍵盤的高度 */
				int keypadHeight = screenHeight - r.bottom;

				// Example: root height 1920 and visible bottom 1100 give keypadHeight 820, which
				// exceeds 288 (15%), so the spacer becomes 820 pixels high; a small gap such as a
				// navigation bar stays under the threshold.
				if(keypadHeight > screenHeight * 0.15)
				{
					// 當他高度超過15%的時候就該是出現鍵盤了。
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keypadHeight);
					imvSpace.setLayoutParams(params);
					imvSpace.setVisibility(View.VISIBLE);
				}
				else
				{
					imvSpace.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/* 存成圖片 */
	private Uri saveBitmapToJPEG(Bitmap bitmap)
	{
		LinearLayout view_container = new LinearLayout(mContext);
		view_container.setOrientation(LinearLayout.VERTICAL);
		view_container.setBackgroundResource(R.drawable.repeat_share_comic_bg);
		
		LinearLayout.LayoutParams txParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(mContext);
		if(tv != null)
		{
			tv.setText(comicName.getText().toString());
			tv.setTextColor(0xFF5B544F);
			// With an empty title the text is given size 0 and no padding, so it leaves no visible
			// gap above the image.
			if(TextUtils.isEmpty(comicName.getText().toString()))
			{
				tv.setTextSize(0);
				tv.setPadding(0 , 0 , 0 , 0);
			}else{
				tv.setTextSize(20);
				txParams.setMargins(10, 10, 10, 10);
				txParams.gravity = Gravity.CENTER;
			}
			
			tv.setLayoutParams(txParams);
			view_container.addView(tv);
		}

		ImageView iv = new ImageView(mContext);
		/**ImageView*/
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        mParams.gravity = Gravity.TOP;
      
        iv.layout(0, 0, bitmap.getWidth(), bitmap.getHeight());
        iv.setLayoutParams(mParams);
        iv.setImageBitmap(bitmap);

        
        view_container.addView(iv);
        
		/** ImageView */
		LinearLayout.LayoutParams imParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		imParams.setMargins(10, 10, 10, 10);
		imParams.gravity = Gravity.CENTER;
		
		ImageView ivLogo_taptapcomic = new ImageView(mContext);
		// The logo drawable depends on the device's country, see getTapTapComicIcon.
		ivLogo_taptapcomic.setBackgroundResource(getTapTapComicIcon());
		ivLogo_taptapcomic.setLayoutParams(imParams);
		
		view_container.addView(ivLogo_taptapcomic);
		
		// Measuring with UNSPECIFIED lets the container take its natural size; layout must follow
		// before draw, or nothing is positioned.
		int iw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int ih = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view_container.measure(iw, ih);
		view_container.layout(0, 0, view_container.getMeasuredWidth(), view_container.getMeasuredHeight());
		File file = null;
		try
		{
			saveBitmap = Bitmap.createBitmap(view_container.getMeasuredWidth(), view_container.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(saveBitmap);
			view_container.draw(canvas);
			String sDirName = "TapTapComic/temp";

			// The name uses only hour, minute and second, so two shares within the same second
			// write the same file.
			SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
			Date dt = new Date();
			String fileName	= sdf.format(dt) + ".jpg";
			// getExternalFilesDir(null) is the app-specific external directory; the temp subfolder
			// is created on first use.
			String tSDPath  = getExternalFilesDir(null).getAbsolutePath();
			File theDir = new File(tSDPath, sDirName);
			if(!theDir.exists())
			{
				theDir.mkdirs();
			}
			
			file = new File(theDir, fileName);
		}catch(OutOfMemoryError e){
			System.gc();
			return null;
		}

		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(file);
			// JPEG at quality 80. Any exception or out-of-memory error returns null, and the
			// stream is closed in finally either way.
			saveBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.flush();
	
		}catch(Exception e){
			return null;
			
		}catch(OutOfMemoryError e){
			System.gc();
			return null;
		}finally{
			if(out != null)
			{
				try
				{
					out.close();
				}catch(Exception e){
				}
			}
		}
		return Uri.fromFile(file);
	}

	/* 取TapTapComic圖片 */
	private int getTapTapComicIcon()
	{
		String sysCountry = Locale.getDefault().getCountry();
		if(sysCountry.equals("CN"))
		{
			return R.drawable.layout_app_icon_cn;
		}else if(sysCountry.equals("TW"))
		{
			return R.drawable.layout_app_icon_tw;
		}else{
			return R.drawable.layout_app_icon;
		}
	}

	private void shareComicAction(Uri imagePath, String appPackageName , String className)
	{
		// The sentinel entry opens the system chooser. Any other entry targets its exact activity
		// through an explicit ComponentName.
		if(appPackageName.equals(moreName) && className.equals(moreName))
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, imagePath);
			mContext.startActivity(Intent.createChooser(intent, mContext.getText(R.string.txv_more_share_to)));
		}else{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			ComponentName name = new ComponentName(appPackageName, className);
			shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
			shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			shareIntent.setComponent(name); 
			mContext.startActivity(shareIntent);
		}
		// The activity closes as soon as the share activity is started; item_click still goes on
		// to send its log after this returns.
		finish();
	}
	
	/**
	 * Caches the icon and label views of one grid cell through setTag, so recycled cells skip
	 * findViewById.
	 */
	class ViewHolder
	{
		CircleImageView appIv;
		TextView appName;
	}

	/**
	 * Grid adapter over APPInfo entries, showing each entry's icon and name.
	 */
	class AppAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private List<APPInfo> apps;

		public AppAdapter(List<APPInfo> apps)
		{
			this.apps = apps;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount()
		{
			return apps.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position, not the APPInfo; click handling reads m_listShareAppList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup)
		{
			ViewHolder holder;
			// A null view means no recycled cell is available, so a new one is inflated and its
			// holder is attached.
			if(view == null)
			{
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.c_share_adapter_item, null);
				holder.appIv = (CircleImageView) view.findViewById(R.id.selectpattern_share_item_img);
				holder.appName = (TextView) view.findViewById(R.id.selectpattern_share_item_tx);
				view.setTag(holder);
			}else{
				holder = (ViewHolder) view.getTag();
			}

			APPInfo info = apps.get(position);
			holder.appIv.setImageDrawable(info.getAppIcon());
			holder.appName.setText(info.getAppName());
			return view;
		}
	}

	/* 取得可分享APP */
	private List<APPInfo> getShareAppList()
	{
		List<APPInfo> shareAppInfos = new ArrayList<APPInfo>();
		List<APPInfo> shareAppInfos_sort = new ArrayList<APPInfo>();
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> resolveInfos = getShareApps();
		if(resolveInfos == null)
		{
			shareAppInfos_sort = null;
		}else{
			// Wraps every activity that can receive an image share in an APPInfo that holds its
			// package, activity class, label and icon.
			for(ResolveInfo resolveInfo : resolveInfos)
			{
				APPInfo appInfo = new APPInfo();
				appInfo.setAppPkgName(resolveInfo.activityInfo.packageName);
				appInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
				appInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
				appInfo.setAppIcon(resolveInfo.loadIcon(packageManager));
				shareAppInfos.add(appInfo);	
			}
			
			// Only the priority order depends on the country; both branches search for the same
			// seven launcher class names.
			String sysCountry = Locale.getDefault().getCountry();
			if(sysCountry.equals("CN"))
			{
				// 微信
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.ShareImgUI"))
					{
						shareAppInfos.get(i)
							.setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_wechart));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				// 微信朋友圈
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.ShareToTimeLineUI"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_wechartfriends));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				// QQ
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mobileqq.activity.JumpActivity"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_qq));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				//新浪微博
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.sina.weibo.composerinde.ComposerDispatchActivity"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_sinaweibo));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				//Facebook
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_fb));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				//Line
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("jp.naver.line.android.activity.selectchat.SelectChatActivity"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_line));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				//Google +
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.google.android.apps.plus.phone.SignOnActivity"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_googleplus));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
			}else{
				
				//Facebook
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_fb));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				//Line
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("jp.naver.line.android.activity.selectchat.SelectChatActivity"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_line));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				//Google +
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.google.android.apps.plus.phone.SignOnActivity"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_googleplus));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				// 微信
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.ShareImgUI"))
					{
						shareAppInfos.get(i)
							.setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_wechart));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				// 微信朋友圈
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.ShareToTimeLineUI"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_wechartfriends));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				// QQ
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mobileqq.activity.JumpActivity"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_qq));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				
				//新浪微博
				for(int i=0; i<shareAppInfos.size() ; i++)
				{
					if(shareAppInfos.get(i).getAppLauncherClassName().equals("com.sina.weibo.composerinde.ComposerDispatchActivity"))
					{
						shareAppInfos.get(i).setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_sinaweibo));
						shareAppInfos_sort.add(shareAppInfos.get(i));
						shareAppInfos.remove(i);
						break;
					}
				}
				 
			}
			
			// Appended last, so the "more" entry is always the final grid cell whenever the list
			// is not null.
			APPInfo appInfo;
			appInfo = new APPInfo();
			appInfo.setAppPkgName(moreName);
			appInfo.setAppLauncherClassName(moreName);
			appInfo.setAppName(mContext.getString(R.string.btn_more));
			appInfo.setAppIcon(mContext.getResources().getDrawable(R.drawable.btn_ic_share_more));
			shareAppInfos_sort.add(appInfo);
		}
       
        return shareAppInfos_sort;
	}

	private List<ResolveInfo> getShareApps()
	{
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("image/*");
		mApps = getPackageManager().queryIntentActivities(intent, 0);
		return mApps;
	}
	
	/** 增加氣泡內容 */
	private void addEditTextToView(C_DataActivityt data)
	{
		if(editTextList != null)
		{
			// Only the list is cleared; views already added are not removed here, because
			// refreshView replaces the whole layout before the next call.
			editTextList.clear();
		}
		
		
		for(int i = 0; i < data.getPupoplist().size(); i++)
		{
			EditText lEditText = new EditText(this);
			// Multiplying before dividing keeps integer precision. Example: image width 640 and
			// screen width 1080 turn a 200-pixel bubble into 200*1080/640 = 337 pixels.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(data.getPupoplist().get(i).getWidth() * width / data.getImageWidth(), data
					.getPupoplist().get(i).getHight()
					* width
					/ data.getImageWidth());
			params.leftMargin = data.getPupoplist().get(i).getXLocation() * width / data.getImageWidth();
			params.topMargin = data.getPupoplist().get(i).getYLocation() * width / data.getImageWidth();
			lEditText.setLayoutParams(params);
			lEditText.setTextColor(0xFF000000);
			lEditText.setHintTextColor(Color.parseColor("#8c8c8c"));
			lEditText.setHint(R.string.input_dialogue);
			lEditText.setTextSize(14);
			lEditText.setPadding(0,0,0,0);
			lEditText.setGravity(Gravity.CENTER);
			
			// setBackground exists from API 16; older devices use the older setBackgroundDrawable.
			// A null background leaves the template art visible under the text.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				lEditText.setBackground(null);
			}else{
				lEditText.setBackgroundDrawable(null);
			}
			if(data.getPupoplist().get(i).getContent() != null)
			{
				// Only the last bubble's preset text gets the recipient name in front; bubbles
				// with null content start empty and show the hint.
				if(i == data.getPupoplist().size() -1)
				{
					lEditText.setText(name + data.getPupoplist().get(i).getContent());
				}else{
					lEditText.setText(data.getPupoplist().get(i).getContent());
				}
				
			}
			view.addView(lEditText);
			editTextList.add(lEditText);
		}
	}
	
	/** 隱藏鍵盤 */
	private void hideSoftKeyboard()
	{
		// HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onDestroy()
	{
		// Recycles both bitmaps so their pixel memory is released when the screen closes.
		super.onDestroy();
		if(datalist != null)
		{
			datalist.clear();
		}
		
		if(editTextList != null)
		{
			editTextList.clear();
		}
		
		if(saveBitmap != null)
		{
			saveBitmap.recycle();
		}
		
		if(tempBitmap != null)
		{
			tempBitmap.recycle();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key asks for the same confirmation as the back button. OK finishes the screen
		// without sending any exit log.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{

			hideSoftKeyboard();
			// The positive button is labelled Cancel and does nothing; the neutral button is
			// labelled OK and closes the screen.
			Dialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.quit_create))
							.setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{

								}
							})
							.setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									finish();
								}
							}).create();
			// Not cancelable, so the user must pick one of the two buttons.
			dialog.setCancelable(false);
			dialog.show();
			return false;
		}
		return false;
	}

	/**
	 * Tapping the card background dismisses the keyboard.
	 */
	private View.OnClickListener view_click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			hideSoftKeyboard();
		}
	};

	/**
	 * Confirms leaving; on OK it sends one exit log for the current template, chosen by userlog,
	 * and then finishes.
	 */
	private View.OnClickListener back_click = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			hideSoftKeyboard();
			Dialog dialog = new AlertDialog.Builder(C_WishCardDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.quit_create))
							.setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{

								}
							})
							.setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									// Mapping: userlog 0 sends 3 if every bubble is empty and 8
									// otherwise; 4 sends 4; 1 sends 6; 2 sends 7. Nothing is sent
									// without loaded templates.
									if(datalist != null && datalist.size() > 0)
									{
										if(userlog == 0)
										{
											//使用者進入新年賀卡頁面，使用者沒有填寫任何內容（不編輯），直接回上一頁
											if(checkIsBubbleEmpty())
											{
												new UploadDataTask(datalist.get(currentItem).getobjectUUID() , 3).execute();
												
											}else{
												new UploadDataTask(datalist.get(currentItem).getobjectUUID() , 8).execute();
											}
											
										}else if(userlog == 4)
										{
											new UploadDataTask(datalist.get(currentItem).getobjectUUID() , 4).execute();
											
										}else if(userlog == 1)
										{
											new UploadDataTask(datalist.get(currentItem).getobjectUUID() , 6).execute();
											
										}else if(userlog == 2)
										{
											new UploadDataTask(datalist.get(currentItem).getobjectUUID() , 7).execute();
										}
									}
									finish();
								}
							}).create();
			dialog.setCancelable(false);
			dialog.show();
		}
	};

	/**
	 * Sharing needs at least one filled bubble. If there is one, it opens a dialog with a grid of
	 * share targets.
	 */
	private View.OnClickListener share_click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			hideSoftKeyboard();
			if(checkIsBubbleEmpty())
			{
				Toast.makeText(mContext, getString(R.string.has_empty_cell), Toast.LENGTH_SHORT).show();
			}else{
				//有填寫內容
				final Dialog dialog = new Dialog(mContext);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.c_dialog_wishcarddetail);
	
				WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
				// The dialog width is 80% of the screen width.
				p.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.8);
				dialog.getWindow().setAttributes(p);
	
				GridView gridView = (GridView) dialog.findViewById(R.id.gridview);
				gridView.setOnItemClickListener(item_click);
	
				Button cancelBtn = (Button) dialog.findViewById(R.id.comicwallshare_scroll_cancel);
				// The target list is built only when the storage check passes; otherwise the grid
				// gets no adapter and the dialog opens empty.
				if(Utils.checkSDCard())
				{
					m_listShareAppList = getShareAppList();
					AppAdapter adapter = new AppAdapter(m_listShareAppList);
					gridView.setAdapter(adapter);
				}else{
					Toast.makeText(mContext, getString(R.string.txv_insertSDCard), Toast.LENGTH_SHORT).show();
				}
	
				cancelBtn.setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
						dialog.dismiss();
					}
				});
	
				dialog.show();
			}
		}
	};

	/**
	 * Renders the card, writes the share image and launches the chosen target. It then logs the
	 * share using the template's image UUID.
	 */
	private AdapterView.OnItemClickListener item_click = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			APPInfo info = m_listShareAppList.get(position);
			// Sets saveBitmap to the scaled card render, which saveBitmapToJPEG then places inside
			// the composed image.
			getBitmapFromView();
			Uri imageUri = saveBitmapToJPEG(saveBitmap);
			if (imageUri == null)
				return;
			shareComicAction(imageUri, info.getAppPkgName(), info.getAppLauncherClassName());
			
			//分享年度卡片
			new UploadDataTask(datalist.get(currentItem).getImageUUID() , AppConfig.shareWishCard).execute();
		}
	};
	
    /**
     * Sends one activity log through the application's controller on a background thread. The id
     * and type are fixed at construction, and the third argument is always 0.
     */
    private class UploadDataTask extends AsyncTask<Void, Void, Boolean>
    {
    	String feedbackID;
    	int logType;
    	UploadDataTask(String feedbackid , int logtype)
    	{
    		super();
    		this.feedbackID = feedbackid;
    		this.logType = logtype;
    	}
    	
    	@Override
    	protected void onPreExecute()
    	{
    	}
    	
    	@Override
    	protected Boolean doInBackground(Void ... params)
    	{ 
    		((TapTapComicApplication)getApplication()).controller.uploadActivityLog(feedbackID,logType , 0);
    		return null;
    	}
    	
    	@Override
		protected void onPostExecute(Boolean result)
    	{
    	}
    }
	
	//======================================================================================================//
	private Runnable showfailUploadToast = new Runnable()
	{

		@Override
		public void run()
		{
			Toast.makeText(C_WishCardDetailActivity.this , getString(R.string.txv_feedback_status_failure), Toast.LENGTH_SHORT).show();

		}

	};

	/**
	 * Calls the application-wide tab listener with tab index 1.
	 */
	private Runnable toMydata = new Runnable()
	{
		@Override
		public void run()
		{
			TapTapComicApplication app = (TapTapComicApplication) getApplication();
			TapTapComicApplication.getChangeTabButtonCompleteListener().onChangeTabButtonComplete(1);
		}
	};

	

	/**
	 * Calls the application-wide listener that refreshes the "my" screen.
	 */
	private Runnable refarehMyScreen = new Runnable()
	{
		@Override
		public void run()
		{
			TapTapComicApplication app = (TapTapComicApplication) getApplication();
			TapTapComicApplication.getRefareshMyScreenListener().onRefareshMyScreen();
		}
	};
	
	/** 取得螢幕寬度、高度 */
	private void getScreen()
	{
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
	}
	
	/** 儲存與上傳圖片 */
	private void checkHasEmptyBubble()
	{
		boolean isHasEmpty = false;
		int emptycount = 0;
		for(int i = 0; i < editTextList.size(); i++)
		{
			if(TextUtils.isEmpty(editTextList.get(i).getText()))
			{
				isHasEmpty = true;
				emptycount++;
			}
		}
		if(isHasEmpty || editTextList.size() == 0)
		{
			Dialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.has_empty_cell)).setPositiveButton(R.string.btn_OK, new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{

								}
							}).create();
			dialog.setCancelable(false);
			dialog.show();
			// Example: with 3 bubbles and 1 empty, userlog becomes NO_FULL_CONTENT. With zero
			// bubbles, 0 == 0 gives NO_CONTENT.
			if(emptycount == editTextList.size())
			{
				userlog = USER_LOG_NO_CONTENT;
			}else{
				userlog = USER_LOG_NO_FULL_CONTENT;
			}
		}else{
			if(Utils.checkNetwork(this))
			{
				getBitmapFromView();
				userlog = USER_LOG_FINISH_UPLOAD;
			}else{
				Toast.makeText(this, getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public Bitmap getBitmapFromView()
	{
		tempBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		if(tempBitmap != null)
		{
			Canvas canvas = new Canvas(tempBitmap);
			Drawable bgDrawable = view.getBackground();
			if(bgDrawable != null)
			{
				bgDrawable.draw(canvas);
			}else{
				canvas.drawColor(Color.WHITE);
			}
			view.draw(canvas);
		}
		// Sets saveBitmap as a side effect; the returned tempBitmap is the unscaled render.
		getScaleBitmap(tempBitmap);
		return tempBitmap;
	}

	@Override
	public void onImageDownloadComplete(int id)
	{
		if(id == comicImg.getId())
		{
			if((mProgressDialog != null) && (mProgressDialog.isShowing()))
			{
				mProgressDialog.dismiss();
			}
			if(datalist.size() > 0)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						addEditTextToView(datalist.get(currentItem));
					}
				});
			}
		}
	}
	
	private boolean checkIsBubbleEmpty()
	{
		boolean isEmpty = true;
		for(int i = 0; i < editTextList.size(); i++)
		{
			if(!TextUtils.isEmpty(editTextList.get(i).getText()))
			{
				isEmpty = false;
				break;
			}
		}
		return isEmpty;
	}
	
	/**
	 * Switches to the template at currentItem by inflating the layout again. This drops the old
	 * bubbles and rebinds all views and listeners. It then loads the new image, whose completion
	 * callback adds the new bubbles.
	 */
	private void refreshView()
	{

		if(datalist != null && datalist.size() >0)
		{
			if(mProgressDialog != null)
			{
				mProgressDialog.show();
			}
			
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					view.removeAllViews();
					setContentView(R.layout.c_activity_wishcarddetail);
					_findViewById();
					_init();
					_listener();
					((TapTapComicApplication)getApplication()).imageLoader.DisplayImage(datalist.get(currentItem).getImageUUID(), comicImg, mContext);
				}
			});
		}
		
	}
	
	/** 將寬度控制在640內 */
	private Bitmap getScaleBitmap(Bitmap oBitmap)
	{

		int width = oBitmap.getWidth();
		int height = oBitmap.getHeight();

		int MAX_SIZE = 640;
		
		if(width > MAX_SIZE)
		{
			float scaleWidth = ((float) MAX_SIZE / width);
			
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleWidth);
			saveBitmap = Bitmap.createBitmap(oBitmap, 0, 0, width, height, matrix, true);
		}else{
			// Narrow enough already, so saveBitmap and the argument become the same bitmap object.
			saveBitmap = oBitmap;
		}
		return saveBitmap;
	}
	
	/**
	 * Remote Data Thread
	 * */
	private class RemoteDataTask extends AsyncTask<Void,Void,List<C_DataActivityt>>
    {
    	
    	@Override
		protected void onPreExecute()
    	{
			mProgressDialog = new ProgressDialog(C_WishCardDetailActivity.this);
			mProgressDialog.setMessage(getString(R.string.dlg_Wait));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
    	}
    	
		@Override
		protected List<C_DataActivityt> doInBackground(Void... arg0)
		{
			List<C_DataActivityt>  tempData = null;
			// The templates are requested from the controller under this fixed list key.
			tempData = ((TapTapComicApplication)getApplication()).controller.getActivityContextLists("data_new_year_templates");
			return tempData;
		}
		
		@Override
		protected void onPostExecute(List<C_DataActivityt> result)
		{
			datalist = result;
			if(result != null && result.size() > 0)
			{
				//任選一張
				currentItem = new Random().nextInt(datalist.size());
				
				((TapTapComicApplication)getApplication()).imageLoader.DisplayImage(datalist.get(currentItem).getImageUUID(), comicImg, mContext);
			}
			
		}
    }  

    /**
     * Steps through the templates circularly. Example: with 5 templates, before at index 0 goes to
     * 4, and after at index 4 goes to 0.
     */
    private View.OnClickListener try_other_click = new View.OnClickListener()
    {
		@Override
		public void onClick(View view)
		{
			switch(view.getId())
			{
				case R.id.before_btn:

					if(datalist !=null && datalist.size() > 0)
					{
						if((currentItem - 1) < 0){
							currentItem = datalist.size() - 1;
						}else{
							currentItem--;
						} 
						refreshView();
					}
					break;
				case R.id.after_btn:
					
					if(datalist !=null && datalist.size() > 0)
					{

						if((currentItem + 1) < datalist.size()){
							currentItem++;
						}else{
							currentItem = 0;
						}
						refreshView();
					}
					
					break;
			}
		}
	};
	
}
