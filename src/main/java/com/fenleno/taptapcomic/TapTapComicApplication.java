/*
 * Sets up process-wide state when the app starts. In the main process it configures Google
 * Analytics, server URLs, Parse, the Controller, DBFlow and the shared image and text loaders,
 * then seeds default comic data on a background thread if none exists locally. When onCreate finds
 * it is running inside the push service process it skips all of that, so the static accessors
 * return null there. Other code reaches this state through static getters for the instance,
 * context and analytics tracker, and through four static listener slots that screens register with
 * and fire through.
 */
package com.fenleno.taptapcomic;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenleno.taptapcomic.change.DataChangeAPP;
import com.fenleno.taptapcomic.change.DataChangeAPPList;
import com.fenleno.taptapcomic.comicwall.DataReportComic;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.comicwall.TextLoader;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.discovery.DataExchange;
import com.fenleno.taptapcomic.mycomic.data.DataTemplate;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.user.data.AppConfig;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.user.data.DataSeriesConcern;
import com.fenleno.taptapcomic.user.data.DataUserFeedback;
import com.fenleno.taptapcomic.user.data.DataUserInfor;
import com.fenleno.taptapcomic.user.data.DataUserRecord;
import com.fenleno.taptapcomic.user.data.DataUserRemix;
import com.fenleno.taptapcomic.user.data.DataVersionCode;
import com.fenleno.taptapcomic.utils.C_ServerConstants;
import com.fenleno.taptapcomic.utils.DataGeneratorUtils;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.parse.Parse;
import com.parse.ParseObject;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.util.List;

public class TapTapComicApplication extends Application {
	/**
	 * Set only in the main-process branch of onCreate, so getInstance returns null in the push
	 * service process.
	 */
	private static TapTapComicApplication INSTANCE;
	// tracker
	private static Tracker mTracker;
	private static GoogleAnalytics mGa;
	private static Context mContext; //给每一个文件传递上下文
	
	public static final String TAG = "TapTapComic";
	public ImageLoader imageLoader;
	public TextLoader textLoader;
	public Controller controller;
	// the activities dialog is shown once per process
	private boolean firstActivities = true;
	

	/**
	 * The four listener slots below are static, so one registration serves the whole process; each
	 * setter replaces the previous listener, and each getter returns null until something
	 * registers.
	 */
	private static SendingExitCompleteListener sendingExitCompleteListener;
	public interface SendingExitCompleteListener {
		void onSendingExitComplete(int ret);
	}
	public static SendingExitCompleteListener getSendingExitCompleteListener() {
		return sendingExitCompleteListener;
	}
	public void setSendingExitCompleteListener(SendingExitCompleteListener Listener) {
		sendingExitCompleteListener = Listener;
	}
	
	private static RefareshMyScreenListener refareshMyScreenListener;
	public interface RefareshMyScreenListener {
		void onRefareshMyScreen();
	}
	public static RefareshMyScreenListener getRefareshMyScreenListener() {
		return refareshMyScreenListener;
	}
	public void setRefareshMyScreenListener(RefareshMyScreenListener Listener) {
		refareshMyScreenListener = Listener;
	}
	
	
	
	private static SendingExit_2CompleteListener sendingExit_2CompleteListener;
	public interface SendingExit_2CompleteListener {
		void onSendingExit_2Complete(int ret);
	}
	public static SendingExit_2CompleteListener getSendingExit_2CompleteListener() {
		return sendingExit_2CompleteListener;
	}
	public void setSendingExit_2CompleteListener(SendingExit_2CompleteListener Listener) {
		sendingExit_2CompleteListener = Listener;
	}


	private static ChangeTabButtonCompleteListener changeTabButtonCompleteListener;
	public interface ChangeTabButtonCompleteListener {
		void onChangeTabButtonComplete(int ret);
	}
	public static ChangeTabButtonCompleteListener getChangeTabButtonCompleteListener() {
		return changeTabButtonCompleteListener;
	}
	public void setChangeTabButtonCompleteListener(ChangeTabButtonCompleteListener Listener) {
		changeTabButtonCompleteListener = Listener;
	}
	
	public void onCreate(){
		super.onCreate();
		
		// 如果当前进程是Baidu Push服务进程，则不做初始化
		int pid = android.os.Process.myPid();
	 	String processName = getApplicationInfo().processName;
	 	Log.d(TAG, "running process: " + processName);
	 	// A running service whose process is the default process name with ":bdservice_v1"
	 	// appended, and whose pid is ours, means onCreate is running inside the push service
	 	// process.
	 	processName += ":bdservice_v1";
	 	 ActivityManager mActivityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
	 	 // Integer.MAX_VALUE asks for every running service the system will report, so the search
	 	 // is not cut short by a size cap.
	 	 List<ActivityManager.RunningServiceInfo>  serviceList  = mActivityManager.getRunningServices(Integer.MAX_VALUE);
	 	boolean running = true; 	// true: 不是Push服务进程，需要初始化
	                            	// false: Push服务运行在本进程
	 	 for (int i = 0;  i < serviceList.size();  i++) {
	 		 ActivityManager.RunningServiceInfo info = serviceList.get(i);
	 		 // Matching the pid as well as the name ties the service to this very process rather
	 		 // than to another process with the same name.
	 		 if (info.process.equals(processName)  &&  info.pid == pid) {
	 			 Log.d(TAG, "baidu push service running on this process[" + info.pid +  "]");
	 		 	 running = false;
	  			 break;
	        }
	     }
		
	    // Everything below runs only outside the push process; there, the controller, loaders,
	    // Parse, the database and these statics are never set up and stay null.
	    if(running){
	    	initializeGa();
			
			// These server addresses come from string resources and are written into static fields
			// before the Controller and loaders are built.
			C_ServerConstants.API_URL = getString(R.string.api_url);
			Controller.USERGRID_API_URL = getString(R.string.usergrid_api_url);
			Controller.USERGRID_APP_FOR_SERACH = getString(R.string.usergrid_search_index);
			initializeParse();
			mContext = this;
			//初始化控制器
			controller=new Controller(this);
			// 初始化 单例
			if (INSTANCE == null) {
				INSTANCE = this;
			}
			
			// DBFlow is configured to open its databases at once, and this happens before the
			// seeding thread below starts.
			FlowManager.init(new FlowConfig.Builder(this).
	    			openDatabasesOnInit(true).build());
			
			imageLoader = new ImageLoader(this);
			textLoader = new TextLoader(this);
			
			// 异步方式创建默认数据
        	new Thread(new Runnable() {
				@Override
				public void run() {
					createDefaultComicData();
				}
			}).start();
		}	
	}
	
	/**
	 * Runs on the worker thread started in onCreate. All four seeding calls are made only when the
	 * local DataTemplate list comes back null or empty; a single existing template skips every one
	 * of them.
	 */
	public void createDefaultComicData() {
		MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
		
		// 如果本地数据库不存在DataTemplate数据，则创建该数据
		List<DataTemplate> dataTemplate = myComicDataAdapter.loadAllDataTemplates();
		if (dataTemplate == null || dataTemplate.size() <= 0) {
			DataGeneratorUtils.addTemplateToCloud(this,false);
			DataGeneratorUtils.addPictureResourceToCloud(this,false);
			DataGeneratorUtils.addMaterialCatelogToCloud(this,false);
			DataGeneratorUtils.addMaterialTypeToCloud(this,false);
		}
	}
	
	public static TapTapComicApplication getInstance() {
		return INSTANCE;
	}
	
	public static Tracker getGaTracker() {
		return mTracker;
	}

	public static GoogleAnalytics getGaInstance() {
		return mGa;
	}
	
	/***
	 * Register the Parse classes and point Parse at the server named in values.xml
	 */
	private void initializeParse() {
		// Every subclass is registered before Parse.initialize, which the Parse SDK requires so
		// that queries return these types.
		ParseObject.registerSubclass(AppConfig.class);
		ParseObject.registerSubclass(DataChangeAPP.class);
		ParseObject.registerSubclass(DataChangeAPPList.class);
		ParseObject.registerSubclass(DataComicWall.class);
		ParseObject.registerSubclass(DataExchange.class);
		ParseObject.registerSubclass(DataReportComic.class);
		ParseObject.registerSubclass(DataSeriesConcern.class);
		ParseObject.registerSubclass(DataUserFeedback.class);
		ParseObject.registerSubclass(DataUserInfor.class);
		ParseObject.registerSubclass(DataUserRecord.class);
		ParseObject.registerSubclass(DataUserRemix.class);
		ParseObject.registerSubclass(DataVersionCode.class);
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_app_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url)).build());
	}

	/***
	 * Initialize google analytics.read config from values.xml
	 */
	@SuppressWarnings("deprecation")
	private void initializeGa() {
		mGa = GoogleAnalytics.getInstance(this);
		mTracker = mGa.getTracker(getResources().getString(R.string.ga_trackingId));		
		String isUseGoogleAnaltics = getResources().getString(R.string.use_google_analytics);
		//如果资源属性是true则使用和上传统计信息。是false禁用
		if(!TextUtils.isEmpty(isUseGoogleAnaltics)&&!isUseGoogleAnaltics.equals("true")){
			mGa.setDryRun(true);
		}
	}
	
	/**
	 * Null until onCreate reaches the main-process branch. The adapters read it in their field
	 * initialisers, so they must be built after that point.
	 */
	public static Context getContext(){
		return  mContext;
	}

	/**
	 * Starts true for each new Application instance, so it resets only with a new process; callers
	 * clear it through setFirstActivities.
	 */
	public boolean isFirstActivities() {
		return firstActivities;
	}

	public void setFirstActivities(boolean firstActivities) {
		this.firstActivities = firstActivities;
	}
}
