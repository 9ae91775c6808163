/*
 * Lets the user edit their display name and profile photo: the current name and photo come from
 * the application's controller, and a new image can be picked from the gallery or taken with the
 * camera. Picking an image fills myphotobitmap through onActivityResult, and the Done button
 * branches on that field. With a photo, updateUserPhotoTask posts the bitmap on a worker thread,
 * and on success mHandler passes the returned UUID to starUploadUserName. Without a photo, the
 * name update runs straight away with an empty UUID. The reply from updateUserDataTask reaches
 * mHandler_r, which shows a toast and closes the screen on success, and progressDialog is shared
 * by both upload steps.
 */
package com.fenleno.taptapcomic.more;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.usergrid.android.client.response.ApiResponse;

public class MyInforEditActivity extends TapTapComicBaseActivity {

	public static MyInforEditActivity inforEditActivity;
	/**
	 * Longest side allowed for a picked image before the 80x80 thumbnail is made; an image with
	 * both sides under it is kept as it is.
	 */
	private static int MAX_WIDTH_HEIGHT = 512;

	private Bitmap myphotobitmap;
	/** Set once the photo is handed on to home, which draws it after this screen is gone. */
	private boolean photoHandedOn;

	private EditText userName;
	private CircleImageView myPhoto;
	private String PhotoPath;

	private String userNameStr;

	// record the result of the camera and gallery
	private static final int TAKE_FROM_GALLERY = 100;
	private static final int TAKE_FROM_CAMERA = 101;
	private static final int TAKE_FROM_CROP = 102;


	/**
	 * Target file for the camera's output; it is saved in onSaveInstanceState and restored in
	 * onCreate so it survives the activity being recreated while the camera app runs.
	 */
	private Uri uriFilePathName;

	private AlertDialog dlgAlertDlg;
	
	ProgressDialog progressDialog;

	ContentResolver cr;

	public Bitmap getMyphotobitmap() {
		return myphotobitmap;
	}

	public void setMyphotobitmap(Bitmap myphotobitmap) {
		this.myphotobitmap = myphotobitmap;
	}

	public String getUserNameStr() {
		return userNameStr;
	}

	public void setUserNameStr(String userNameStr) {
		this.userNameStr = userNameStr;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfor_edit);
		if (savedInstanceState != null)
			uriFilePathName = savedInstanceState.getParcelable("uriFilePathName");

		// inforEditActivity is a fresh instance created here, not this running activity; the Done
		// handler stores the edited name and bitmap on it through the setters.
		inforEditActivity = new MyInforEditActivity();

		cr = this.getContentResolver();

		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setCancelable(true);

		PhotoPath = ((TapTapComicApplication)getApplication()).controller.getUserPhoto();

		userName = (EditText) this.findViewById(R.id.myinfor_edit_name);
		userNameStr = ((TapTapComicApplication)getApplication()).controller.getMyDisplayName();
		userName.setText(userNameStr);

		ImageView doneBtn = (ImageView) findViewById(R.id.imvDone);
		doneBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty name blocks both uploads and only shows a toast. With a name, the photo
				// upload runs first when a new photo was picked, and the name update follows from
				// its handler.
				if (!userName.getText().toString().equals("")) {
					if (myphotobitmap == null)
						starUploadUserName("");
					else
						updateUserPhotoTask();

					// These lines run right after the uploads start, not after they finish,
					// because both uploads work on background threads.
					userNameStr = userName.getText().toString();
					inforEditActivity.setUserNameStr(userNameStr);
					inforEditActivity.setMyphotobitmap(myphotobitmap);
					// Keeps onDestroy from recycling myphotobitmap once it has been passed to
					// inforEditActivity.
					photoHandedOn = true;
				} else {
					Toast.makeText(MyInforEditActivity.this, getString(R.string.tos_no_username_toast), Toast.LENGTH_SHORT).show();
				}
			}
			
			
		});

		
		ImageView cancelBtn = (ImageView) findViewById(R.id.imvCancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});
		
		myPhoto = (CircleImageView) findViewById(R.id.myinfor_edit_photo);
		
		((TapTapComicApplication)getApplication()).imageLoader.DisplayImage(PhotoPath, myPhoto, this);

		myPhoto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showSelectDialog();

			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("uriFilePathName", uriFilePathName);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(MyInforEditActivity.this, getString(R.string.page_edit_myinfor));
	}

	private void showSelectDialog() {
		
		String[] listStr = {
			getString(R.string.dlg_from_album),
			getString(R.string.dlg_from_camera),
		};
		
		dlgAlertDlg = new AlertDialog.Builder(MyInforEditActivity.this)
				.setItems(listStr, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the album entry and any other index is the camera, matching
						// the order of listStr.
						if (which == 0)
							getImageFromAlbum();
						else
							getImageFromCamera();
					}
				}).setCancelable(true).show();


	}

	private void getImageFromAlbum() {
		// The gallery result is read from the returned Intent's data, so uriFilePathName matters
		// only for the camera branch.
		uriFilePathName = Utils.getFilePath("");
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, TAKE_FROM_GALLERY);
		if (dlgAlertDlg != null) {
			dlgAlertDlg.dismiss();
			dlgAlertDlg = null;
		}
	}

	private void getImageFromCamera() {
		uriFilePathName = Utils.getFilePath("");

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The camera writes the full image to uriFilePathName, which is why onActivityResult reads
		// the bitmap from that URI instead of from the returned Intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFilePathName);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);

		// When no app handles image capture, the exception is swallowed and the user sees nothing.
		try {
			startActivityForResult(intent, TAKE_FROM_CAMERA);
		} catch (ActivityNotFoundException e) {

		}
		if (dlgAlertDlg != null) {
			dlgAlertDlg.dismiss();
			dlgAlertDlg = null;
		}
	}

	private Handler m_handler = new Handler();
	private Bitmap bmpOriginal = null;
	private Bitmap bmpIcon = null;

	/**
	 * Both branches decode the picked image, scale it so its longer side is 512 while keeping the
	 * aspect ratio, and then request an 80 by 80 myphotobitmap that is shown in myPhoto. Results
	 * other than RESULT_OK are ignored, so a cancelled pick leaves the previous photo in place.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_FROM_GALLERY:

				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					InputStream in = cr.openInputStream(uri);
					try {
						bmpOriginal = BitmapFactory.decodeStream(in);
					} finally {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// A stream that does not decode as an image leaves the current photo
					// unchanged.
					if (bmpOriginal == null)
						break;

					int intOrigWidth = bmpOriginal.getWidth();
					int intOrigHeight = bmpOriginal.getHeight();

					int intNewWidth;
					int intNewHeight;
					double dblRatio;

					Bitmap bmpNewOne;
					if (intOrigWidth < MAX_WIDTH_HEIGHT && intOrigHeight < MAX_WIDTH_HEIGHT) {
						bmpNewOne = bmpOriginal;
					} else {
						// Example: a 2000x1000 image is wider than tall, so its width becomes 512
						// with ratio 0.5 and height 256. A 600x600 square takes the else branch
						// and becomes 512x512. A 300x400 image never gets here and is used
						// unchanged.
						if (intOrigWidth > intOrigHeight) {
							intNewWidth = MAX_WIDTH_HEIGHT;
							dblRatio = (double) intOrigHeight / (double) intOrigWidth;
							intNewHeight = (int) (MAX_WIDTH_HEIGHT * dblRatio);
						} else {
							intNewHeight = MAX_WIDTH_HEIGHT;
							dblRatio = (double) intOrigWidth / (double) intOrigHeight;
							intNewWidth = (int) (MAX_WIDTH_HEIGHT * dblRatio);
						}
						bmpNewOne = Utils.getResizedBitmapToNewWH(bmpOriginal, intNewWidth, intNewHeight);
					}
					Runnable r = new Runnable() {
						@Override
						public void run() {
							
							myphotobitmap = Utils.getResizedBitmapToNewWH(bmpNewOne, 80, 80);
							
							myPhoto.setImageBitmap(myphotobitmap);
							Bitmap oldBmp = bmpIcon;
							if (oldBmp != null && !oldBmp.isRecycled() && !oldBmp.sameAs(bmpIcon))
								oldBmp.recycle();
						}
					};
					// run() is called directly, so this code executes on the main thread inside
					// onActivityResult and not through m_handler.
					r.run();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				break;

			// from camera
			case TAKE_FROM_CAMERA:

				try {
					// Reads the full-size image the camera saved at uriFilePathName; a missing
					// file ends in the FileNotFoundException branch with no change to the photo.
					bmpOriginal = MediaStore.Images.Media.getBitmap(getContentResolver(), uriFilePathName);

					int intOrigWidth = bmpOriginal.getWidth();
					int intOrigHeight = bmpOriginal.getHeight();

					int intNewWidth;
					int intNewHeight;
					double dblRatio;

					Bitmap bmpNewOne;
					if (intOrigWidth < MAX_WIDTH_HEIGHT && intOrigHeight < MAX_WIDTH_HEIGHT) {
						bmpNewOne = bmpOriginal;
					} else {
						if (intOrigWidth > intOrigHeight) {
							intNewWidth = MAX_WIDTH_HEIGHT;
							dblRatio = (double) intOrigHeight / (double) intOrigWidth;
							intNewHeight = (int) (MAX_WIDTH_HEIGHT * dblRatio);
						} else {
							intNewHeight = MAX_WIDTH_HEIGHT;
							dblRatio = (double) intOrigWidth / (double) intOrigHeight;
							intNewWidth = (int) (MAX_WIDTH_HEIGHT * dblRatio);
						}
						bmpNewOne = Utils.getResizedBitmapToNewWH(bmpOriginal, intNewWidth, intNewHeight);
					}
					Runnable r = new Runnable() {
						@Override
						public void run() {

							myphotobitmap = Utils.getResizedBitmapToNewWH(bmpNewOne, 80, 80);
							myPhoto.setImageBitmap(myphotobitmap);

							Bitmap oldBmp = bmpIcon;
							if (oldBmp != null && !oldBmp.isRecycled() && !oldBmp.sameAs(bmpIcon)) {
								oldBmp.recycle();
							}
						}
					};
					r.run();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				break;
				
			}

		}

	}

	/**
	 * Builds a file URI for a fixed file name inside a TapTapcomic folder of the app's external
	 * files directory, creating the folder first if needed.
	 */
	private Uri getPhotoPath() {

		String sDirName = "TapTapcomic";
		String fileName = "taptapcomic_user_photo.jpg";
		String tSDPath = this.getExternalFilesDir(null).getAbsolutePath();
		File theDir = new File(tSDPath, sDirName);
		if (!theDir.exists()) {
			theDir.mkdirs();
		}
		File picFile = new File(theDir, fileName);

		return Uri.fromFile(picFile);
	}

	private void saveMyInfor() {

	}

	/**
	 * Passes straight to updateUserDataTask; the Done handler passes an empty UUID when only the
	 * name changes.
	 */
	private void starUploadUserName(String userphotouuid) {
		// 开始自己作的userName更新
		updateUserDataTask(userphotouuid);

	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPageEnd(MyInforEditActivity.this, getString(R.string.page_edit_myinfor));

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// The bitmap is recycled only when Done was never pressed; after Done it has been passed
		// to inforEditActivity and is left alone.
		if (myphotobitmap != null && !photoHandedOn) {
			myphotobitmap.recycle();
		}
	}

	private ProgressDialog mProgressDialog; // default progress dialog

	/**
	 * 
	 * 使用自己作的api去更新userName
	 */
	private void updateUserDataTask(String userPhotoUuid) {

		String userphotouuid = userPhotoUuid;

		// Shows a wait dialog, then calls the controller's updateUserData off the main thread with
		// the edited name and the photo UUID. The response is wrapped in a map under "resp" and
		// sent to mHandler_r, which dismisses the dialog.
		progressDialog = new ProgressDialog(MyInforEditActivity.this);
		progressDialog.setMessage(MyInforEditActivity.this.getString(R.string.dlg_Wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();

		Thread thread = new Thread() {

			public void run() {

				Map<String, Object> data = new HashMap<String, Object>();

				ApiResponse resp = ((TapTapComicApplication)getApplication()).controller.updateUserData(userName.getText().toString(), userphotouuid);

				data.put("resp", resp);

				Message message = new Message();
				message.obj = data;
				mHandler_r.sendMessage(message);
			}

		};
		thread.start();
	}

	/**
	 * Created during field initialisation, so it handles messages on the main thread and can touch
	 * dialogs and finish the activity. A null response counts as failure, and anything else shows
	 * the success toast and closes the screen. Any exception, such as a null dialog, is swallowed.
	 */
	Handler mHandler_r = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {

				ApiResponse resp = (ApiResponse) ((Map) msg.obj).get("resp");

		
				if (resp == null) {

					m_handler.removeCallbacks(showfailToast);
					// Toasts are posted through m_handler with a 10 ms delay; removing pending
					// callbacks first keeps repeated replies from stacking toasts.
					m_handler.postDelayed(showfailToast, 10);
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();

				} else {

					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					
				
					m_handler.removeCallbacks(showSuccessToast);
					m_handler.postDelayed(showSuccessToast, 10);
					finish();

				}

			} catch (Exception e) {

			}

		}

	};
	private Runnable showSuccessToast = new Runnable() {
		public void run() {

			Toast.makeText(MyInforEditActivity.this, getString(R.string.txv_success_upload), Toast.LENGTH_SHORT).show();

		}
	};

	private Runnable showfailToast = new Runnable() {
		public void run() {

			Toast.makeText(MyInforEditActivity.this, getString(R.string.txv_feedback_status_failure), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 
	 * 使用自己作的api去更新userPhoto
	 */

	private void updateUserPhotoTask() {
		// Gets a new asset UUID from the controller, then posts myphotobitmap under it on a worker
		// thread, and "IsS" is put only when postImage returns true. The UUID is sent even on
		// failure: it is null when the controller returns null, or stays empty when an exception
		// comes first.
		progressDialog = new ProgressDialog(MyInforEditActivity.this);
		progressDialog.setMessage(MyInforEditActivity.this.getString(R.string.dlg_Wait));
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();

		Thread thread = new Thread() {

			public void run() {

				String photoUUID = "";
				Map<String, Object> data = new HashMap<String, Object>();

				try {

					photoUUID = ((TapTapComicApplication)getApplication()).controller.getAssetsUUID();

					if (photoUUID != null) {
					
						if (((TapTapComicApplication)getApplication()).controller.postImage(myphotobitmap, photoUUID, true)) {

							data.put("IsS", true);
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				data.put("PhotoUUID", photoUUID);
				message.obj = data;

				mHandler.sendMessage(message);
			}

		};
		thread.start();
	}

	
	/**
	 * Moves on to the name update only when the upload succeeded, passing along the UUID it used.
	 * Otherwise it shows the failure toast, and the name is not updated.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				// "IsS" is only present when the upload succeeded
				boolean isSuccess = Boolean.TRUE.equals(((Map) msg.obj).get("IsS"));
				String photoUUID = (String) ((Map) msg.obj).get("PhotoUUID");
				
				if (isSuccess) {
				
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
					// The dialog is dismissed before starUploadUserName creates a new
					// progressDialog, which replaces this field's value.
					starUploadUserName(photoUUID);
				} else {
					m_handler.removeCallbacks(showfailToast);
					m_handler.postDelayed(showfailToast, 10);
					if (progressDialog != null && progressDialog.isShowing())
						progressDialog.dismiss();
				}

			} catch (Exception e) {
			}

		}

	};


}
