/*
 * Shows the details of one online scene passed in through intent extras, fills a grid with its
 * thumbnail list, and lets a registered user download the scene's full image set to external
 * storage under TapTapComic/Download/Scene/<SceneFileName>/original and /thumbnail. A download
 * runs in a chain: the button click starts getDownloadListTask, which fetches the list and posts
 * downloadRoleProcess, which starts getSceneImageTask to save each image and post progress through
 * m_handler. At the end, the number of files on disk is compared with the expected count. The
 * flags isDownloading, isDownloaded and downloadCancelled are shared between the UI thread and
 * these tasks. Saving and cancel-time deletion lock on the activity instance, and every write or
 * delete path is checked with isInsideDir first.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.DataOnlineSceneList;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OnlineSceneDetailActivity extends TapTapComicBaseActivity {
	
	private String SceneId ;
	private String SceneName ;
	private String SceneFileName ;
	private String SceneCompany ;
	private String ScenePrice ;
	private String SceneImageUrl ;
	/**
	 * Expected total of files (originals plus thumbnails) as a decimal string; compared with
	 * checkImageCount() to decide whether the scene counts as downloaded.
	 */
	private String SceneImageCount ;
	private ImageView SceneImage;
	private GridView m_gvMyScene;
	private OnlineSceneGridViewAdapter m_OnlineMaterialGridAdapter;
	/**
	 * Replaced wholesale by the list returned from the background fetch, then handed to the grid
	 * adapter.
	 */
	private List<DataOnlineSceneList> sceneThumbnailList = new ArrayList<DataOnlineSceneList>();
	/**
	 * Filled by getDownloadListTask, iterated by getSceneImageTask, and cleared on cancel or
	 * destroy.
	 */
	private List<DataOnlineSceneList> sceneDownloadList = new ArrayList<DataOnlineSceneList>();
	private View download_bar,DownloadBtn,DeleteBtn;
	private ProgressBar mProgressBarWidget,download_status_bar;
	private TextView txvDownloadBtn,download_status_bar_text;
	private List<DataOnlineSceneList>ob;
	private boolean isDownloading,isDownloaded;
	/**
	 * Volatile because it is written by the cancel dialog on the UI thread and read inside the
	 * background download loop.
	 */
	private volatile boolean downloadCancelled;
	
	/**
	 * Written by the background loop and read later on the UI thread by setDownloadPercent, so the
	 * bar shows whatever value is current when that runnable runs.
	 */
	private int percent ;
	/**
	 * Created on the UI thread, so runnables posted from background tasks run on the UI thread and
	 * may touch views.
	 */
	private Handler m_handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlineroledetail);
		
		SceneId = getIntent().getStringExtra("SCENEID");
		SceneName = getIntent().getStringExtra("SCENENAME");
		SceneFileName = getIntent().getStringExtra("SCENEFILENAME");
		SceneCompany = getIntent().getStringExtra("SCENECOMPANY");
		ScenePrice = getIntent().getStringExtra("SCENEPRICE");
		SceneImageUrl = getIntent().getStringExtra("SCENEIMAGEURL");
		SceneImageCount = getIntent().getStringExtra("SCENEIMAGECOUNT");
		
		TextView txvSceneName = (TextView) findViewById(R.id.txvRoleName);
		txvSceneName.setText(SceneName);
		TextView txvScenePrice = (TextView) findViewById(R.id.txvRoleprice);
		txvScenePrice.setText(ScenePrice);
		download_bar = findViewById(R.id.rr_download_bar);
		download_status_bar = (ProgressBar) findViewById(R.id.dwonload_status_bar);
		download_status_bar_text = (TextView) findViewById(R.id.dwonload_status_bar_text);
		DeleteBtn = findViewById(R.id.rr_delBtn);
		
		mProgressBarWidget = (ProgressBar) findViewById(R.id.ProgressBarWidget);
		SceneImage = (ImageView) findViewById(R.id.imvRoleTitle);
		((TapTapComicApplication)getApplication()).imageLoader.DisplayImage(SceneImageUrl, SceneImage, this);
		
		// Starts loading the thumbnail grid in the background; the grid is filled later through
		// mHandler_, after the listeners below are set.
		RemoteDataTask();
		
		txvDownloadBtn = (TextView) findViewById(R.id.txvDownloadBtn);
		DownloadBtn = findViewById(R.id.rr_downloadBtn);

		DownloadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!Utils.isRegist(OnlineSceneDetailActivity.this))
				{
					Utils.showNotLoginDialog(OnlineSceneDetailActivity.this,R.string.txv_not_logged_in);
				}
				else{
					// A download starts only when none is running and the files are not already
					// complete; in every other case the click does nothing.
					if(!isDownloaded && !isDownloading)
					{
						if(checkNetwork())
						{
							
							// The UI is switched to the progress bar before the SD card check, so
							// the failure branch calls resetDownloadState to switch it back.
							DownloadBtn.setVisibility(View.GONE);
							download_bar.setVisibility(View.VISIBLE);
							
							download_status_bar.setMax(100);
							download_status_bar.setProgress(0);
							download_status_bar_text.setText("0%");
							
							isDownloading = true;
							txvDownloadBtn.setText(getString(R.string.txv_downloading));
							
							if(Utils.checkSDCard())
	    					{
								getDownloadList();
	    					}
	    					else{
	    						Toast.makeText(OnlineSceneDetailActivity.this, getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
	    						resetDownloadState();
	    					}
						}
						else
						{
							// With no network, no view or flag has been changed yet, so there is
							// nothing to reset.
							Toast.makeText(OnlineSceneDetailActivity.this, getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
						}
					}
					else{
						if(isDownloading)
						{
							
						}
					}
				}
			}
		});
		// Marks the scene already downloaded on entry if the files are present: for example, "12"
		// expected with 6 originals and 6 thumbnails on disk gives 12, a match.
		if(SceneImageCount.equals(Integer.toString(checkImageCount())))
		{
			txvDownloadBtn.setText(getString(R.string.txv_downloaded));
			isDownloaded = true;
			DeleteBtn.setVisibility(View.VISIBLE);
		}
		
		ImageView imvBack = (ImageView) findViewById(R.id.imvBack);
		imvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same behaviour as the hardware back key in onKeyDown: while a download runs,
				// leaving requires confirmation.
				if(isDownloading)
				{
					showCancelDownloadDialog();
				}else{
					finish();
				}
				
			}
		});
		
		DeleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the page statistics measure the time this screen is
		// visible.
		StatService.onPageStart(this, getString(R.string.page_scene_direction));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_scene_direction));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sceneThumbnailList != null) {
			sceneThumbnailList.clear();
		}
		if(sceneDownloadList != null){
			sceneDownloadList.clear();
		}
	}
	
	private void RemoteDataTask()
	{
		mProgressBarWidget.setVisibility(View.VISIBLE);
		// Runs the fetch on a plain thread and then sends an empty message so that setRemoteData
		// runs on the UI thread. If the fetch throws, the list stays cleared and the grid shows
		// nothing.
		new Thread(){
			public void run(){
				if (sceneThumbnailList != null) {
					sceneThumbnailList.clear();
				}	
				try {
    				sceneThumbnailList = ((TapTapComicApplication)getApplication()).controller.getOnlineSceneList(SceneId,true);
    				} catch (Exception e) {
    				e.printStackTrace();
				 }
				Message message = new Message();
				mHandler_.sendMessage(message);
			}
		}.start();
		
	}	
	private void setRemoteData()
	{
		m_gvMyScene = (GridView) findViewById(R.id.onlinerole_gv);
		m_OnlineMaterialGridAdapter = new OnlineSceneGridViewAdapter(OnlineSceneDetailActivity.this,R.layout.row_grid_item_online_role,
																		sceneThumbnailList);
		m_gvMyScene.setAdapter(m_OnlineMaterialGridAdapter);
		
		mProgressBarWidget.setVisibility(View.GONE);
	}
	

	/**
	 * Ignores the message content; any message simply triggers the grid setup.
	 */
	Handler mHandler_ = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}

	};
	
	/**
	 * 判斷Network狀態
	 */
	private boolean checkNetwork()
	{
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo netInfo = cm.getActiveNetworkInfo();  
		// Returns true only when an active network exists and reports itself connected.
		if (netInfo != null && netInfo.isConnected()) {  
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Restores the idle download UI: the button label and the button are back, and the progress
	 * bar is hidden.
	 */
	private void resetDownloadState()
	{
		isDownloading = false;
		txvDownloadBtn.setText(getString(R.string.txv_download));
		download_bar.setVisibility(View.GONE);
		DownloadBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * 取得檔案內容，開始下載
	 */
	private void getDownloadList()
	{
		new getDownloadListTask().execute();
	}
	/**
	 * 計算檔案數量
	 */
	private int checkImageCount()
	{
		// Counts all entries in the original and thumbnail folders; a missing folder counts as 0
		// and any exception makes the whole result 0.
		int OriginalImageCount = 0,ThumbnailImageCount = 0,ImageCount;
		File roleFileOriginal_path = new File(Utils.getSDCardPath(),"TapTapComic/Download/Scene/" + SceneFileName + "/original");
		File roleFileThumbnail_path = new File(Utils.getSDCardPath(),"TapTapComic/Download/Scene/" + SceneFileName + "/thumbnail");
		try{
			if(roleFileOriginal_path.exists())
		    		OriginalImageCount = roleFileOriginal_path.listFiles().length;
		    if(roleFileThumbnail_path.exists())
		    		ThumbnailImageCount = roleFileThumbnail_path.listFiles().length;
		    
		    ImageCount = OriginalImageCount + ThumbnailImageCount;
		}catch(Exception e)
		{
			ImageCount = 0;
		}
		
		return ImageCount;
	}
	/**
	 * 儲存檔案
	 * @param b 圖片Bitmap
	 * @param imageName 圖片名稱
	 * @param sceneType 圖片類型
	 */
	private void saveSceneImage(Bitmap b,String imageName,String sceneType)
	{
		String sDirName;
		// Any type other than "original" is stored in the thumbnail folder.
		if(sceneType.equals("original"))
			sDirName = "TapTapComic/Download/Scene/" + SceneFileName+ "/original";
		else if(sceneType.equals("thumbnail"))
			sDirName = "TapTapComic/Download/Scene/" + SceneFileName + "/thumbnail";
		else
			sDirName = "TapTapComic/Download/Scene/" + SceneFileName + "/thumbnail";
		
		// Every image is saved with a .png name and encoded as PNG, so checkIfImageExists looks
		// for the same name.
		String fileName = imageName + ".png";
		
		String tSDPath = Utils.getSDCardPath();
	    
	    File theDir = new File(tSDPath, sDirName);
	    File file = new File (theDir, fileName);
	    // Skips the save silently unless the folder lies strictly inside the Scene root and the
	    // file lies inside that folder; for example, a name that resolves to a path outside the
	    // root is never written.
	    if (!isInsideDir(new File(tSDPath, "TapTapComic/Download/Scene"), theDir) || !isInsideDir(theDir, file)) {
	        return;
	    }
	    if (!theDir.exists()) {
	        theDir.mkdirs();
	    }
	    
	    FileOutputStream out = null;
	    try {
	    		// Write errors are only logged and the caller is not told, so a failed save shows
	    		// up only as a lower file count in checkImageCount.
	    		out = new FileOutputStream(file);
	    		b.compress(Bitmap.CompressFormat.PNG, 100, out);
	    		out.flush();
	    		out.close();
	    } catch (FileNotFoundException e) {
	    		e.printStackTrace();
	    } catch (IOException e) {
	    		e.printStackTrace();
	    } finally {
	    		if (out != null) {
	    			try {
	    				out.close();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	    		}
	    }
	}
	/**
	 * 檢查圖片是否存在
	 * @param imageName 圖片名稱
	 * @param sceneType 圖片類型
	 * @return 是否存在
	 */
	private boolean checkIfImageExists(String imageName,String sceneType) 
	{  
	    // An image counts as existing only if the file decodes into a bitmap, so an undecodable
	    // file is treated as missing and is written again.
	    Bitmap b = null;
	    String sDirName;
		if(sceneType.equals("original"))
			sDirName = "TapTapComic/Download/Scene/" + SceneFileName+ "/original";
		else if(sceneType.equals("thumbnail"))
			sDirName = "TapTapComic/Download/Scene/" + SceneFileName + "/thumbnail";
		else
			sDirName = "TapTapComic/Download/Scene/" + SceneFileName + "/thumbnail";
	    
		String fileName = imageName + ".png";
		
		String tSDPath = Utils.getSDCardPath();
	    
	    File theDir = new File(tSDPath, sDirName);
	    File file = new File (theDir, fileName);
	    if (!isInsideDir(new File(tSDPath, "TapTapComic/Download/Scene"), theDir) || !isInsideDir(theDir, file))
	        return false;
	    String path = file.getAbsolutePath();
	    if (path != null)
	        b = BitmapFactory.decodeFile(path);
	    
	    if (b == null || b.equals("")) 
	        return false;
	    
	    return true;
	}
	
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// While downloading, the back key opens the cancel dialog and is consumed; otherwise the
		// default handling runs.
		switch(keycode) {
		case KeyEvent.KEYCODE_BACK:
			if(isDownloading)
			{
				showCancelDownloadDialog();
				return true;
			}
		}

		return super.onKeyDown(keycode, e);
	}
	
	private void showCancelDownloadDialog()
	{
		// The button labelled NO only dismisses the dialog. The dialog is not cancelable, so the
		// user must pick a button.
		Dialog dialog = new AlertDialog.Builder(this, 5).setIcon(
				android.R.drawable.ic_dialog_alert).setMessage(
				getString(R.string.txv_cancel_download)).setPositiveButton(
				R.string.btn_NO, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNeutralButton(R.string.btn_YES,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is set first so that the background loop stops before its next
						// save.
						downloadCancelled = true;
						if(sceneDownloadList != null){
							sceneDownloadList.clear();
						}
						
						download_bar.setVisibility(View.GONE);
						
						isDownloading = false;
						
						txvDownloadBtn.setText(getString(R.string.txv_download));
						// Deletes the whole scene folder, including files saved before, and then
						// closes the screen.
						String sDirName = "TapTapComic/Download/Scene/" + SceneFileName;
						String tSDPath = Utils.getSDCardPath();
					    
					    File theDir = new File(tSDPath, sDirName);
					    
					    // Holds the same lock as the save step in getSceneImageTask, so the
					    // deletion cannot interleave with a file being written.
					    synchronized (OnlineSceneDetailActivity.this) {
					        if (isInsideDir(new File(tSDPath, "TapTapComic/Download/Scene"), theDir))
					            deleteDir(theDir);
					    }
					    
						finish();
					}
				}).create();
		dialog.setCancelable(false);
		dialog.show();
	}
	/**
	 * Fetches the full download list (the false flag, where the grid fetch passes true). On
	 * failure it shows the connection toast but still starts the image task. That task then loops
	 * over the cleared, empty list, and the count check resets the UI.
	 */
	private class getDownloadListTask extends AsyncTask<Object,Object,Object>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

			@Override
		protected Object doInBackground(Object... params) {
			if(sceneDownloadList != null)
			{
				sceneDownloadList.clear();
			}
			try {
				sceneDownloadList = ((TapTapComicApplication)getApplication()).controller.getOnlineSceneList(SceneId,false);
			} catch (Exception e) {
				// Removing the pending callback before posting keeps at most one queued error
				// toast.
				m_handler.removeCallbacks(showConnectErrorToast);
   			  m_handler.postDelayed(showConnectErrorToast, 10);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Starts the image download from the UI thread after a short delay.
			m_handler.removeCallbacks(downloadRoleProcess);
			m_handler.postDelayed(downloadRoleProcess, 10);
		}
	}
	
	/**
	 * Saves every listed image in order and reports progress. Its onPostExecute decides the final
	 * state from the files on disk rather than from loop results.
	 */
	private class getSceneImageTask extends AsyncTask<Object,Object,Object>
	{
		Bitmap bitmap;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

			@Override
		protected Object doInBackground(Object... params) {
			try {
				for (int i = 0; i < sceneDownloadList.size(); i++) {
					// Percent is based on the item index, not on the saves: with 8 items, i = 2
					// gives 3*100/8 = 37.
					percent = ((i+1)*100/sceneDownloadList.size());
					bitmap = ((TapTapComicApplication)getApplication()).imageLoader.getBitmap(sceneDownloadList.get(i).getSceneSerialImageUrl());
					// An image that already exists is skipped without a progress update. A null
					// bitmap posts the error toast and the loop moves on to the next item.
					if(checkIfImageExists(sceneDownloadList.get(i).getSceneSerialName(), sceneDownloadList.get(i).getSceneType()))
					{	
					}else if(bitmap == null)
					{
						m_handler.removeCallbacks(showConnectErrorToast);
						m_handler.postDelayed(showConnectErrorToast, 10);
					}else
					{
						synchronized (OnlineSceneDetailActivity.this) {
							// The flag is checked inside the lock, so once the cancel deletion has
							// run, no further file is written.
							if(downloadCancelled)
								break;
							saveSceneImage(bitmap, 
								sceneDownloadList.get(i).getSceneSerialName(), sceneDownloadList.get(i).getSceneType());
						}
							// Collapses rapid updates into one pending post that reads the latest
							// percent when it runs.
							m_handler.removeCallbacks(setDownloadPercent);
				    		m_handler.postDelayed(setDownloadPercent, 5);
					}
					
				}
			} catch (Exception e) {
				// Any exception ends the loop early; onPostExecute still runs the count
				// comparison.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Marks the scene downloaded only when the file count on disk matches the expected
			// count. Otherwise the downloading state is reset so the download can be tried again.
			if(SceneImageCount.equals(Integer.toString(checkImageCount())))
			{
				// For example, "10" expected with 5 + 5 files on disk marks the scene downloaded,
				// while 5 + 4 leads to resetDownloadState.
				txvDownloadBtn.setText(getString(R.string.txv_downloaded));
				isDownloaded = true;
				isDownloading = false;
				download_bar.setVisibility(View.GONE);
				DownloadBtn.setVisibility(View.VISIBLE);
			}
			else
			{
				resetDownloadState();
			}
		}
	}
	
	 private Runnable showConnectErrorToast = new Runnable(){
    	    public void run() {
    	    	Toast.makeText(OnlineSceneDetailActivity.this, getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
    	    }
    	  };
    private Runnable setDownloadPercent = new Runnable(){
    	    public void run() {
    	    	download_status_bar.setProgress(percent);
    	    	download_status_bar_text.setText(percent+"%");
    	    }
    };    
	private Runnable downloadRoleProcess = new Runnable(){
	    public void run() {
	    	// Each run starts a new task instance, since an AsyncTask can be executed only once.
	    	new getSceneImageTask().execute();
	    }
	  };
	  
	  private void showDeleteDialog()
		{
			// Same button layout as the cancel dialog: NO only dismisses, and YES deletes the
			// scene folder and closes the screen.
			Dialog dialog = new AlertDialog.Builder(this, 5).setIcon(
					android.R.drawable.ic_dialog_alert).setMessage(
					getString(R.string.txv_delete)).setPositiveButton(
					R.string.btn_NO, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setNeutralButton(R.string.btn_YES,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String sDirName = "TapTapComic/Download/Scene/" + SceneFileName;
							String tSDPath = Utils.getSDCardPath();
						    
						    File theDir = new File(tSDPath, sDirName);
						    
						    // Deletion happens only when the scene folder resolves strictly inside
						    // the Scene root; the screen closes either way.
						    if (isInsideDir(new File(tSDPath, "TapTapComic/Download/Scene"), theDir))
						        deleteDir(theDir);
						    
							finish();
						}
					}).create();
			dialog.setCancelable(false);
			dialog.show();
		}
	  private boolean deleteDir(File dir) {
		    // Deletes depth-first so each folder is empty before its own delete. Only the result
		    // for the top-level path is returned, and the children's results are ignored.
		    if (dir.isDirectory()) {
		        String[] children = dir.list();
		        for (int i=0; i<children.length; i++) {
		            deleteDir(new File(dir, children[i]));
		        }
		    }
		    return dir.delete();
		}
	  private static boolean isInsideDir(File base, File file) {
		    try {
		        // Canonical paths resolve ".." parts and links before comparing. Appending the
		        // separator means a sibling such as ".../Scene2" does not match ".../Scene", and
		        // the base itself does not count as inside. Any IOException yields false.
		        String basePath = base.getCanonicalPath();
		        String filePath = file.getCanonicalPath();
		        return filePath.startsWith(basePath + File.separator);
		    } catch (IOException e) {
		        return false;
		    }
		}
}
