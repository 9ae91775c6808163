/*
 * Shows one online role passed in through intent extras, loads its thumbnail list on a worker
 * thread into a grid, and lets a registered user download all of the role's images to external
 * storage. A download click runs getDownloadListTask to fetch the full list, which posts
 * downloadRoleProcess to start getRoleImageTask. That task fetches each bitmap, saves it as a PNG
 * under Role/RoleFileName/original, thumbnail or title, and posts progress to the main thread.
 * Completion is decided by comparing the count of files on disk with RoleImageCount. The
 * isDownloading, isDownloaded and downloadCancelled flags coordinate the button, the back handling
 * and the cancel dialog, which deletes the role folder under the activity's lock.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.user.data.DataOnlineRoleList;
import com.fenleno.taptapcomic.utils.DataGeneratorUtils;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OnlineRoleDetailActivity extends TapTapComicBaseActivity {
	
 	private OnlineRoleGridViewAdapter m_OnlineMaterialGridAdapter;
	private GridView m_gvMyRole;
	/**
	 * Filled by RemoteDataTask through getOnlineRoleList with true and handed to the grid adapter.
	 */
	private List<DataOnlineRoleList> roleThumbnailList = new ArrayList<DataOnlineRoleList>();
	/**
	 * Full image list fetched with false; replaced as a whole by getDownloadListTask and walked by
	 * getRoleImageTask.
	 */
	private List<DataOnlineRoleList> roleDownloadList = new ArrayList<DataOnlineRoleList>();
	private String 
	RoleId, RoleName, RoleFileName, RoleCompany, RolePrice, RoleImageUrl, RoleImageCount;
	private ProgressBar mProgressBarWidget;
	private ImageView RoleImage;
	private boolean isDownloaded, isDownloading;
	/**
	 * Set on the main thread by the cancel dialog and read by the background save loop, so it is
	 * volatile and checked under the same lock as the folder deletion.
	 */
	private volatile boolean downloadCancelled;
	private View DownloadBtn, download_bar, DeleteBtn;
	private ProgressBar download_status_bar;
	private TextView download_status_bar_text, txvDownloadBtn;
	/**
	 * Written by the background loop and read later by setDownloadPercent, so the bar shows
	 * whatever value is current when the runnable runs.
	 */
	private int percent;
	private List<DataOnlineRoleList> ob;
	/**
	 * Created during construction on the main thread, so runnables posted here from background
	 * tasks touch views on the UI thread.
	 */
	private Handler m_handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlineroledetail);
		RoleId = this.getIntent().getStringExtra("ROLEID");
		RoleName = this.getIntent().getStringExtra("ROLENAME");
		RoleFileName = this.getIntent().getStringExtra("ROLEFILENAME");
		RoleCompany = this.getIntent().getStringExtra("ROLECOMPANY");
		RolePrice = this.getIntent().getStringExtra("ROLEPRICE");
		RoleImageUrl = this.getIntent().getStringExtra("ROLEIMAGEURL");
		RoleImageCount = this.getIntent().getStringExtra("ROLEIMAGECOUNT");
	
		download_bar = findViewById(R.id.rr_download_bar);
		download_status_bar = (ProgressBar) findViewById(R.id.dwonload_status_bar);
		download_status_bar_text = (TextView) findViewById(R.id.dwonload_status_bar_text);
		DeleteBtn = findViewById(R.id.rr_delBtn);
		TextView txvRoleName = (TextView) findViewById(R.id.txvRoleName);
		txvRoleName.setText(RoleName);
		TextView txvRolePrice = (TextView) findViewById(R.id.txvRoleprice);
		txvRolePrice.setText(RolePrice);
		mProgressBarWidget = (ProgressBar) findViewById(R.id.ProgressBarWidget);
		RoleImage = (ImageView) findViewById(R.id.imvRoleTitle);
		((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
				RoleImageUrl, RoleImage, this);
		
		RemoteDataTask();
		
		txvDownloadBtn = (TextView) findViewById(R.id.txvDownloadBtn);
		DownloadBtn = (View) findViewById(R.id.rr_downloadBtn);
		DownloadBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (!Utils.isRegist(OnlineRoleDetailActivity.this)) {
					Utils.showNotLoginDialog(OnlineRoleDetailActivity.this,
							R.string.txv_not_logged_in);
				} else {
					// Starts only when neither downloaded nor downloading; the empty else-if makes
					// repeated clicks during a download do nothing.
					if (!isDownloaded && !isDownloading) {
						if (checkNetwork()) {
						    DownloadBtn.setVisibility(View.GONE);
							download_bar.setVisibility(View.VISIBLE);
							download_status_bar.setMax(100);
							download_status_bar.setProgress(0);
							download_status_bar_text.setText("0%");
							// Set before the SD card check so the back key and back image see a
							// running download; the no-card branch undoes it and restores the
							// button.
							isDownloading = true;
							txvDownloadBtn.setText(getString(R.string.txv_downloading));
							if (Utils.checkSDCard()) {
								getDownloadList();
							} else {
								Toast.makeText(OnlineRoleDetailActivity.this,
										getString(R.string.tos_no_sdcard),
										Toast.LENGTH_LONG).show();
								isDownloading = false;
								download_bar.setVisibility(View.GONE);
								DownloadBtn.setVisibility(View.VISIBLE);
								txvDownloadBtn.setText(getString(R.string.txv_download));
							}
						} else {
							Toast.makeText(OnlineRoleDetailActivity.this,
									getString(R.string.txv_NoNetwork),
									Toast.LENGTH_SHORT).show();
						}

					} else if (isDownloading) {

					}
				}
			}
		});
		// A role counts as downloaded when the string form of the file count equals
		// RoleImageCount, e.g. 5 original, 5 thumbnail and 2 title files give "12", matching "12";
		// a text like "012" would never match.
		if (RoleImageCount.equals(Integer.toString(checkImageCount()))) {
			txvDownloadBtn.setText(getString(R.string.txv_downloaded));
			isDownloaded = true;
			DeleteBtn.setVisibility(View.VISIBLE);
		}
		// Back button: asks before cancelling a running download
		ImageView imvBack = (ImageView) findViewById(R.id.imvBack);
		imvBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (isDownloading) {
					showCancelDownloadDialog();
				} else {
					finish();
				}
				
			}
		});
		
		DeleteBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showDeleteDialog();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(OnlineRoleDetailActivity.this, getString(R.string.page_role_direction));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(OnlineRoleDetailActivity.this,  getString(R.string.page_role_direction));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (roleThumbnailList != null) {
			roleThumbnailList.clear();
		}
		if (roleDownloadList != null) {
			roleDownloadList.clear();
		}
	}
	
	/**
	 * Runs setRemoteData on the main thread once the worker sends its message, whether or not the
	 * fetch succeeded.
	 */
	Handler mHandler_ = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		};
	};
	
	private void RemoteDataTask() {
		mProgressBarWidget.setVisibility(View.VISIBLE);
		new Thread() {

			@Override
			public void run() {

				// If getOnlineRoleList throws, the field keeps the list just cleared, so the grid
				// is built with no items.
				if (roleThumbnailList != null) {
					roleThumbnailList.clear();
				}
				try {
					roleThumbnailList = ((TapTapComicApplication) getApplication()).controller
						.getOnlineRoleList(RoleId, true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				mHandler_.sendMessage(message);
			}
		}.start();
	}

	private void setRemoteData() {

		m_gvMyRole = (GridView) findViewById(R.id.onlinerole_gv);
		m_OnlineMaterialGridAdapter = new OnlineRoleGridViewAdapter(this,
				R.layout.row_grid_item_online_role, roleThumbnailList);
		m_gvMyRole.setAdapter(m_OnlineMaterialGridAdapter);

		mProgressBarWidget.setVisibility(View.GONE);

	}

	private void getDownloadList() {
		getDownloadListTask getDownloadList = new getDownloadListTask();
		getDownloadList.execute();
	}

	private Runnable showConnectErrorToast = new Runnable() {

		public void run() {
			Toast.makeText(OnlineRoleDetailActivity.this, getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};

	private Runnable setDownloadPercent = new Runnable() {

		public void run() {
			download_status_bar.setProgress(percent);
			download_status_bar_text.setText(percent + "%");
		}
	};

	private Runnable downloadRoleProcess = new Runnable() {

		public void run() {
			new getRoleImageTask().execute();
		}
	};
	/**
	 * Each bitmap is fetched before the existence check, so files already on disk are still
	 * downloaded but not rewritten.
	 */
	private class getRoleImageTask extends AsyncTask<Object, Object, Object> {

		Bitmap bitmap;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				for (int i = 0; i < roleDownloadList.size(); i++) {
					// Integer percent from position, e.g. with 8 entries i=0 gives 12 and i=7
					// gives 100; it is only shown when an image is saved, so skipped files show up
					// in the next saved one's value.
					percent = ((i + 1) * 100 / roleDownloadList.size());
					bitmap = ((TapTapComicApplication) getApplication()).imageLoader
							.getBitmap(roleDownloadList.get(i)
									.getRoleSerialImageUrl());

					if (!(checkIfImageExists(roleDownloadList.get(i)
							.getRoleSerialName(), roleDownloadList.get(i)
							.getRoleType()))) {
						// A failed fetch shows one error toast and skips the entry; the file stays
						// missing, so the final count falls short and the download state is reset.
						if (bitmap == null) {
							// Removing before posting collapses several failures in quick
							// succession into a single pending toast.
							m_handler.removeCallbacks(showConnectErrorToast);
							m_handler.postDelayed(showConnectErrorToast, 10);
							continue;
						}
						// The cancel dialog sets downloadCancelled before taking this lock, so
						// once it holds the lock no later save can start, and a save in progress
						// finishes before the folder is deleted.
						synchronized (OnlineRoleDetailActivity.this) {
							if (downloadCancelled)
								break;
							saveRoleImage(bitmap, roleDownloadList.get(i)
									.getRoleSerialName(), roleDownloadList.get(i)
									.getRoleType());
						}
						m_handler.removeCallbacks(setDownloadPercent);
						m_handler.postDelayed(setDownloadPercent, 5);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// Registers the role group with the data adapter on every completion, whether all
			// images arrived or not.
			DataGeneratorUtils.setDownloadRoleGroup(
					OnlineRoleDetailActivity.this, 
					RoleFileName,
					MyComicDataAdapter
							.getInstance(getApplicationContext()));
			
			// Marks the role downloaded when every expected file is on disk; otherwise resets the
			// download state so it can be started again.
			if (RoleImageCount.equals(Integer.toString(checkImageCount()))) {
				txvDownloadBtn.setText(getString(R.string.txv_downloaded));
				isDownloaded = true;
				isDownloading = false;
				download_bar.setVisibility(View.GONE);
				DownloadBtn.setVisibility(View.VISIBLE);
			} else {
				isDownloading = false;
				download_bar.setVisibility(View.GONE);
				DownloadBtn.setVisibility(View.VISIBLE);
				txvDownloadBtn.setText(getString(R.string.txv_download));
			}
			
		}
	}

	private class getDownloadListTask extends AsyncTask<Object, Object, Object> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(Object... params) {
			// On a failed fetch the list stays cleared; onPostExecute still starts the image task,
			// which then finds nothing to save and falls through to the count check.
			if (roleDownloadList != null) {
				roleDownloadList.clear();
			}
			try {
				roleDownloadList = ((TapTapComicApplication) getApplication()).controller
						.getOnlineRoleList(RoleId, false);
			} catch (Exception e) {
				m_handler.removeCallbacks(showConnectErrorToast);
				m_handler.postDelayed(showConnectErrorToast, 10);
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The image task is started through the main-thread handler after the list is in place
			// rather than inside this task.
			m_handler.removeCallbacks(downloadRoleProcess);
			m_handler.postDelayed(downloadRoleProcess, 10);

		}
	}
	// download Function
	private boolean checkIfImageExists(String imageName, String roleType) {
		Bitmap b = null;
		String sDirName = "";
		if (roleType.equals("original")) {
			sDirName = "TapTapComic/Download/Role/" + RoleFileName
					+ "/original";
		} else if (roleType.equals("thumbnail")) {
			sDirName = "TapTapComic/Download/Role/" + RoleFileName
					+ "/thumbnail";
		} else {
			sDirName = "TapTapComic/Download/Role/" + RoleFileName
					+ "/title";
		}
		String fileName = imageName + ".png";
		String tSDPath = Utils.getSDCardPath();
		File theDir = new File(tSDPath, sDirName); // imagePath
		File file = new File(theDir, fileName);// savePicFile PicPath
		if (!isInsideDir(new File(tSDPath, "TapTapComic/Download/Role"), theDir)
				|| !isInsideDir(theDir, file)) {
			return false;
		}
		String path = file.getAbsolutePath();
		if (path != null) {
			b = BitmapFactory.decodeFile(path);
		}

		if (b == null || b.equals("")) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the same type-to-folder mapping and folder confinement as checkIfImageExists, creating
	 * the folder on first save; PNG is lossless, so the quality argument has no effect.
	 */
	private void saveRoleImage(Bitmap b, String imageName, String roleType) {
		String sDirName = "";
		if (roleType.equals("original")) {
			sDirName = "TapTapComic/Download/Role/" + RoleFileName
					+ "/original";
		} else if (roleType.equals("thumbnail")) {
			sDirName = "TapTapComic/Download/Role/" + RoleFileName
					+ "/thumbnail";
		} else {
			sDirName = "TapTapComic/Download/Role/" + RoleFileName
					+ "/title";
		}
		String fileName = imageName + ".png";
		String tSDPath = Utils.getSDCardPath();
		File theDir = new File(tSDPath, sDirName); // imagePath
		File file = new File(theDir, fileName); // savePicFile PicPath
		if (!isInsideDir(new File(tSDPath, "TapTapComic/Download/Role"), theDir)
				|| !isInsideDir(theDir, file)) {
			return;
		}
		if (!theDir.exists()) {
			theDir.mkdirs();
		}

		FileOutputStream out = null;
		try {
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
				try { out.close(); } catch (IOException e) { }
			}
		}

	}
	
	private boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Counts as online only when an active network exists and reports itself connected.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Counts every entry in the three subfolders, not only PNG files; a missing folder adds 0. If
	 * a listing throws, the sum is never reached and 0 is returned.
	 */
	private int checkImageCount() {
		int i = 0;
		int OriginalImageCount = 0, ThumbnailImageCount = 0, TitleImageCount = 0;
		File roleFileOriginal_path = new File(Utils.getSDCardPath(),
				"TapTapComic/Download/Role/" + RoleFileName
						+ "/original");
		File roleFileThumbnail_path = new File(Utils.getSDCardPath(),
				"TapTapComic/Download/Role/" + RoleFileName
						+ "/thumbnail");
		File roleFileTitle_path = new File(Utils.getSDCardPath(),
				"TapTapComic/Download/Role/" + RoleFileName
						+ "/title");
		try {
			if (roleFileOriginal_path.exists()) {
				OriginalImageCount = roleFileOriginal_path.listFiles().length;
			}
			if (roleFileThumbnail_path.exists()) {
				ThumbnailImageCount = roleFileThumbnail_path.listFiles().length; 
			}
			if (roleFileTitle_path.exists()) {
				TitleImageCount = roleFileTitle_path.listFiles().length;
			}
			
			i = OriginalImageCount + ThumbnailImageCount + TitleImageCount;
		} catch (Exception e) {

		}

		return i;
	}
	
	/**
	 * Back during a download opens the cancel dialog and consumes the key; any other case goes to
	 * the default handling.
	 */
	public boolean onKeyDown(int keycode, KeyEvent e) {
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK:
			if (isDownloading) {
				showCancelDownloadDialog();
				return true;
			} else {
				return super.onKeyDown(keycode, e);
			}		
		}
		return super.onKeyDown(keycode, e);
	}
	
	/**
	 * The positive button is labelled NO and does nothing; the neutral YES button stops the
	 * download, removes the role folder and closes the screen. Not cancelable, so one button must
	 * be chosen.
	 */
	private void showCancelDownloadDialog() {
		Dialog dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getString(R.string.txv_cancel_download))
				.setPositiveButton(R.string.btn_NO,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})
				.setNeutralButton(R.string.btn_YES,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								downloadCancelled = true;
								if (roleDownloadList != null) {
									roleDownloadList.clear();
								}
								download_bar.setVisibility(View.GONE);
								isDownloading = false;
								txvDownloadBtn.setText(
										getString(R.string.txv_download));
								String sDirName = "TapTapComic/Download/Role/" + RoleFileName;
								String tSDPath = Utils.getSDCardPath();
								File theDir = new File(tSDPath, sDirName); // imagePath
								// Waits for any save in progress, then deletes the whole role
								// folder so a partial download leaves no files.
								synchronized (OnlineRoleDetailActivity.this) {
									if (isInsideDir(new File(tSDPath, "TapTapComic/Download/Role"), theDir)) {
										deleteDir(theDir);
									}
								}
								finish();
							}
						}).create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Deletes the role's whole download folder and closes the screen; the count check in onCreate
	 * will then no longer match on the next visit.
	 */
	private void showDeleteDialog() {
		Dialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(getString(R.string.txv_delete))
				.setPositiveButton(R.string.btn_NO,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						})

				.setNeutralButton(R.string.btn_YES,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								String sDirName = "TapTapComic/Download/Role/" + RoleFileName;
								String tSDPath = Utils.getSDCardPath();
								File theDir = new File(tSDPath, sDirName); // imagePath
								if (isInsideDir(new File(tSDPath, "TapTapComic/Download/Role"), theDir)) {
									deleteDir(theDir);
								}
								finish();
							}
						}).create();
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Compares canonical paths with a trailing separator, so Role/x is inside Role, Role2 is not
	 * inside Role, and Role/../x resolves outside and gives false; an IOException also gives
	 * false.
	 */
	private boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Depth-first: children are deleted before their folder because File.delete removes only empty
	 * directories; only the top folder's result is returned, child failures are ignored.
	 */
	private boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			  String[] children = dir.list();
			  for (int i=0; i<children.length; i++) {
			     deleteDir(new File(dir, children[i]));
			  }
			}
			return dir.delete();
	}
}
