/*
 * Runs the sign-up screen: it checks the typed name, e-mail and two password fields, then a
 * background task creates the account, logs in, uploads an avatar and sets the display name. The
 * avatar comes from a two-item chooser that starts either a gallery picker or the camera.
 * onActivityResult scales the returned image so its longer side is at most 512 pixels, then keeps
 * an 80x80 copy in myphotobitmap. That copy is what the task uploads, so the bitmap field is
 * shared between the UI thread and the worker. On success the login is saved to preferences and
 * the home screen opens.
 */
package com.fenleno.taptapcomic.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.usergrid.android.client.response.ApiResponse;

public class RegistActivity extends TapTapComicBaseActivity
{
	private EditText userNameView;
	private EditText edtPassword;
	private EditText edtRePassword;
	private EditText userEmailView;
	private TextView txvRegist;
	private RelativeLayout rllPassword;
	private RelativeLayout rllRePassword;
	private ImageView imvCancel;
	private Dialog progressDialog;
	private registTask mRegistTask;

	private int minPasswordLength;
	private CircleImageView imvPhoto;

	/**
	 * intent参数
	 */
	private static final int LOGIN_REQUEST = 0;

	private LinearLayout mainView;
	private static final int DEFAULT_MIN_PASSWORD_LENGTH = 6;
	// 生成图片所需参数
	private byte[] mPhotoData;
	ContentResolver cr;
	private static final int TAKE_FROM_GALLERY = 100;
	private static final int TAKE_FROM_CAMERA = 101;
	private static final int TAKE_FROM_CROP = 102;
	/**
	 * Cap on the longer side of a picked or captured image before it is cut down to the 80x80
	 * avatar.
	 */
	private static int MAX_WIDTH_HEIGHT = 512;
	// 照片
	private Bitmap m_bmpPhoto = null;
	private static final int mReqWidth = 256;
	private static final int mReqHeight = 256;

	private Bitmap m_userPhoto = null;
	private AlertDialog dlgAlertDlg;

	/**
	 * Read from the launching intent in onCreate; only showMainFrame checks it.
	 */
	private int isFromStart = LogInActivity.LOGIN_YES;

	private Uri m_uriPrePic = null;
	private Uri m_uriPic = null;
	/**
	 * The 80x80 avatar set by onActivityResult; registTask uploads it, or a default drawable when
	 * it is still null.
	 */
	private Bitmap myphotobitmap;
	/**
	 * Output URI handed to the camera app; TAKE_FROM_CAMERA decodes the photo from this same URI,
	 * so it must survive recreation.
	 */
	private Uri uriFilePathName;
	private Bitmap resizedBmp;

	private Bitmap bmpOriginal = null;
	private Bitmap bmpIcon = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_regist);
		// The camera app can run long enough for this activity to be recreated, so the pending
		// output URI is restored from the saved bundle.
		if (savedInstanceState != null)
			uriFilePathName = savedInstanceState.getParcelable("uriFilePathName");

		cr = this.getContentResolver();

		// Falls back to LOGIN_YES when the caller supplies no extra.
		isFromStart = getIntent().getIntExtra(LogInActivity.LOGIN_IS_FROM_START, isFromStart);

		minPasswordLength = DEFAULT_MIN_PASSWORD_LENGTH;

		userNameView = (EditText) findViewById(R.id.userName);
		userEmailView = (EditText) findViewById(R.id.email);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		edtRePassword = (EditText) findViewById(R.id.edtRePassword);
		rllPassword = (RelativeLayout) findViewById(R.id.rllPassword);
		rllRePassword = (RelativeLayout) findViewById(R.id.rllRePassword);
		txvRegist = (TextView) findViewById(R.id.txvRegist);
		txvRegist.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// the alternative login path is disabled, so registration always runs
				boolean isBmobLogin = false;

				if (!isBmobLogin)
				{
					String username = userNameView.getText().toString();
					String password = edtPassword.getText().toString();
					String passwordAgain = edtRePassword.getText().toString();
					String email = userEmailView.getText().toString();

					// Checks run in a fixed order and only the first failing one shows a toast;
					// for example "abc12" has length 5, below 6, so the plural too-short message
					// is shown with 6.
					if (username.length() == 0)
					{
						Toast.makeText(RegistActivity.this, getString(R.string.tos_no_username_toast), Toast.LENGTH_SHORT).show();
					}
					else if (email.indexOf(" ") >= 0)
					{
						Toast.makeText(RegistActivity.this, getString(R.string.tos_has_space_toast), Toast.LENGTH_SHORT).show();
					}
					else if (password.length() == 0)
					{
						Toast.makeText(RegistActivity.this, getString(R.string.tos_no_password_toast), Toast.LENGTH_SHORT).show();
					}
					else if (password.length() < minPasswordLength)
					{
						Toast.makeText(RegistActivity.this,
								getResources().getQuantityString(R.plurals.tos_password_too_short_toast,
										minPasswordLength, minPasswordLength), Toast.LENGTH_SHORT).show();
					}
					else if (passwordAgain.length() == 0)
					{
						Toast.makeText(RegistActivity.this, getString(R.string.tos_reenter_password_toast), Toast.LENGTH_SHORT).show();
					}
					else if (!password.equals(passwordAgain))
					{
						// A re-entered password that does not match gets the same message as an
						// empty one; the field is then selected so retyping replaces it.
						Toast.makeText(RegistActivity.this, getString(R.string.tos_reenter_password_toast), Toast.LENGTH_SHORT).show();
						edtRePassword.selectAll();
						edtRePassword.requestFocus();
					}
					else if (email != null && email.length() == 0)
					{
						Toast.makeText(RegistActivity.this, getString(R.string.tos_no_email_toast), Toast.LENGTH_SHORT).show();
					}
					else if (!Utils.isEmail(email))
					{
						Toast.makeText(RegistActivity.this, getString(R.string.tos_invalid_email_toast), Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Shown before the task starts; registTask.onPostExecute dismisses it
						// whether the result is success or failure.
						progressDialog = ProgressDialog.show(RegistActivity.this, "",
								getString(R.string.dlg_loggining), true);
						mRegistTask = new registTask(email, password, username);
						mRegistTask.execute();
					}
				}
				else
				{
					if (!TextUtils.isEmpty(userNameView.getText().toString())
							&& !TextUtils.isEmpty(userEmailView.getText().toString()))
						showMainFrame();
					else
						Toast.makeText(RegistActivity.this, getString(R.string.tos_NameorEmailnull), Toast.LENGTH_LONG).show();
				}
			}
		});

		imvCancel = (ImageView) findViewById(R.id.imvCancel);
		imvCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		imvPhoto = (CircleImageView) findViewById(R.id.imv_edit_photo);
		imvPhoto.setImageResource(R.drawable.wall_author2);
		imvPhoto.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showSelectDialog();
			}
		});
		// Decoded once here and recycled in onDestroy.
		m_bmpPhoto = BitmapFactory.decodeResource(getResources(),
				R.drawable.wall_author);

		mainView = (LinearLayout) findViewById(R.id.main);
		mainView.setOnClickListener(view_click);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Pairs with the restore in onCreate so TAKE_FROM_CAMERA can still find the photo.
		outState.putParcelable("uriFilePathName", uriFilePathName);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (m_bmpPhoto != null)
		{
			m_bmpPhoto.recycle();
			m_bmpPhoto = null;
		}

		if (m_userPhoto != null)
		{
			m_userPhoto.recycle();
			m_userPhoto = null;
		}
		// myphotobitmap is recycled only when no registration task is running, because
		// doInBackground may still be uploading it.
		if (myphotobitmap != null
				&& (mRegistTask == null || mRegistTask.getStatus() == AsyncTask.Status.FINISHED))
		{
			myphotobitmap.recycle();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// 本页面统计代码
		StatService.onPageStart(this, getString(R.string.page_email_register));
	}

	protected void onPause()
	{
		super.onPause();
		// 本页面统计代码
		StatService.onPageEnd(this, getString(R.string.page_email_register));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and camera runs fall through and leave the current avatar as it is.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case TAKE_FROM_GALLERY:
				// The gallery result is the picked content URI in the returned intent, not
				// uriFilePathName.
				Uri uri = data.getData();
				ContentResolver cr = this.getContentResolver();
				try
				{
					InputStream in = cr.openInputStream(uri);
					try
					{
						// The finally block closes the stream even if decoding throws; a null
						// result, such as a non-image, breaks out and leaves the avatar unchanged.
						bmpOriginal = BitmapFactory.decodeStream(in);
					}
					finally
					{
						try
						{
							in.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					if (bmpOriginal == null)
					{
						break;
					}
					int intOrigWidth = bmpOriginal.getWidth();
					int intOrigHeight = bmpOriginal.getHeight();
					Bitmap bmpNewOne;

					// Scaling keeps the aspect ratio: 1024x768 becomes 512x384 (ratio 0.75), and
					// 300x800 becomes 192x512 (ratio 0.375). It is skipped only when both sides
					// are under 512.
					if (intOrigWidth < MAX_WIDTH_HEIGHT && intOrigHeight < MAX_WIDTH_HEIGHT)
					{
						bmpNewOne = bmpOriginal;
					}
					else
					{
						int intNewWidth;
						int intNewHeight;
						double dblRatio;

						if (intOrigWidth > intOrigHeight)
						{
							intNewWidth = MAX_WIDTH_HEIGHT;
							dblRatio = (double) intOrigHeight
									/ (double) intOrigWidth;
							intNewHeight = (int) (MAX_WIDTH_HEIGHT * dblRatio);
						}
						else
						{
							intNewHeight = MAX_WIDTH_HEIGHT;
							dblRatio = (double) intOrigWidth
									/ (double) intOrigHeight;
							intNewWidth = (int) (MAX_WIDTH_HEIGHT * dblRatio);
						}

						bmpNewOne = Utils.getResizedBitmapToNewWH(bmpOriginal,
								intNewWidth, intNewHeight);
					}

					final Bitmap oldBmp = bmpIcon;
					final Bitmap bmpNewOneFinal = bmpNewOne;
					Runnable r = new Runnable()
					{
						public void run()
						{
							myphotobitmap = Utils.getResizedBitmapToNewWH(
									bmpNewOneFinal, 80, 80);
							imvPhoto.setImageBitmap(myphotobitmap);
							if (oldBmp != null && !oldBmp.isRecycled())
							{
								// 先判断是否已经回收
								if (!oldBmp.sameAs(bmpIcon))
								{
									oldBmp.recycle();
								}
							}
						}
					};

					// run() is called directly, so the resize and image update happen at once on
					// the thread delivering the result.
					r.run();
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				break;
			case TAKE_FROM_CAMERA:

				try
				{
					// Decodes the full photo the camera app wrote to uriFilePathName; any I/O
					// failure is only logged and the avatar stays as before.
					bmpOriginal = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), uriFilePathName);
					int intOrigWidth = bmpOriginal.getWidth();
					int intOrigHeight = bmpOriginal.getHeight();
					Bitmap bmpNewOne;

					if (intOrigWidth < MAX_WIDTH_HEIGHT && intOrigHeight < MAX_WIDTH_HEIGHT)
					{
						bmpNewOne = bmpOriginal;
					}
					else
					{
						int intNewWidth;
						int intNewHeight;
						double dblRatio;

						if (intOrigWidth > intOrigHeight)
						{
							intNewWidth = MAX_WIDTH_HEIGHT;
							dblRatio = (double) intOrigHeight
									/ (double) intOrigWidth;
							intNewHeight = (int) (MAX_WIDTH_HEIGHT * dblRatio);
						}
						else
						{
							intNewHeight = MAX_WIDTH_HEIGHT;
							dblRatio = (double) intOrigWidth
									/ (double) intOrigHeight;
							intNewWidth = (int) (MAX_WIDTH_HEIGHT * dblRatio);
						}

						bmpNewOne = Utils.getResizedBitmapToNewWH(bmpOriginal,
								intNewWidth, intNewHeight);
					}

					final Bitmap oldBmp = bmpIcon;
					final Bitmap bmpNewOneFinal = bmpNewOne;
					Runnable r = new Runnable()
					{
						public void run()
						{
							myphotobitmap = Utils.getResizedBitmapToNewWH(
									bmpNewOneFinal, 80, 80);
							imvPhoto.setImageBitmap(myphotobitmap);
							if (oldBmp != null && !oldBmp.isRecycled())
							{
								// 先判断是否已经回收
								if (!oldBmp.sameAs(bmpIcon))
								{
									oldBmp.recycle();
								}
							}
						}
					};

					r.run();

				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				break;

			default:
				break;
			}
		}
	}

	private void showMainFrame()
	{
		// Opens the home screen only when isFromStart equals LOGIN_YES; the activity finishes in
		// both cases.
		if (isFromStart == LogInActivity.LOGIN_YES)
		{
			Intent intent = new Intent(RegistActivity.this,
					C_HomePageFragment.class);
			startActivity(intent);
		}
		finish();
	}

	private void showSelectDialog()
	{

		String[] listStr = { this.getString(R.string.dlg_from_album), this.getString(R.string.dlg_from_camera) };

		AlertDialog.Builder alertDlgBuilder = new AlertDialog.Builder(this)
				.setItems(listStr, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// Index 0 is the album entry because listStr lists the album text first
						// and the camera text second.
						if (which == 0)
						{
							getImageFromAlbum();
						}
						else
						{
							getImageFromCamera();
						}
					}
				}).setCancelable(true);

		dlgAlertDlg = alertDlgBuilder.show();

	}

	// 从相册获取图片
	private void getImageFromAlbum()
	{
		uriFilePathName = Utils.getFilePath("");
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("return-data", true);
		startActivityForResult(intent, TAKE_FROM_GALLERY);

		if (dlgAlertDlg != null)
		{
			dlgAlertDlg.dismiss();
			dlgAlertDlg = null;
		}
	}

	// 从相机获取图片
	private void getImageFromCamera()
	{
		uriFilePathName = Utils.getFilePath("");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The camera app writes the full-size photo to this URI, which TAKE_FROM_CAMERA later
		// reads back.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFilePathName);
		int i = 1;
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, i);
		try
		{
			// With no app to handle the capture intent the exception is swallowed, and the chooser
			// dialog below is still dismissed.
			startActivityForResult(intent, TAKE_FROM_CAMERA);
		} catch (ActivityNotFoundException e)
		{
			// no camera app available; just close the dialog
		}

		if (dlgAlertDlg != null)
		{
			dlgAlertDlg.dismiss();
			dlgAlertDlg = null;
		}

	}

	/**
	 * Attached to the main layout in onCreate, so tapping outside the inputs closes the soft
	 * keyboard.
	 */
	private View.OnClickListener view_click = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			hideSoftKeyboard();
		}
	};

	private void hideSoftKeyboard()
	{
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mainView.getWindowToken(), 2);
	}

	/**
	 * Runs the account creation chain off the UI thread; its fields hold the validated form values
	 * passed in by the register button.
	 */
	private class registTask extends AsyncTask<Void, Void, ApiResponse>
	{
		String email;
		String password;
		String userDisplayname;

		public registTask(String email, String password, String userDisplayname)
		{
			this.email = email;
			this.password = password;
			this.userDisplayname = userDisplayname;
		}

		@Override
		protected ApiResponse doInBackground(Void... params)
		{
			ApiResponse response = ((TapTapComicApplication) getApplication()).controller.addAccount(
					email, password, userDisplayname);
			// a taken e-mail comes back as this response's error, which onPostExecute reads
			if (response != null && response.getError() == null)
			{
				// From here on, null means failure; it stays null if login fails, and
				// onPostExecute then shows the error toast.
				response = null;

				if (((TapTapComicApplication) getApplication()).controller.login(
						email,
						password) != null)
				{
					// The UUID is used both as the upload key for the avatar and as the photo
					// reference passed to updateUserData.
					String UserPhotoUUID = ((TapTapComicApplication) getApplication()).controller.getAssetsUUID();
					Bitmap bitmap2Save = null;
					if (myphotobitmap == null)
					{
						bitmap2Save = BitmapFactory.decodeResource(
								RegistActivity.this.getResources(),
								R.drawable.wall_author2);
						((TapTapComicApplication) getApplication()).controller
								.postImage(bitmap2Save, UserPhotoUUID, true);
					}
					else
					{
						((TapTapComicApplication) getApplication()).controller
								.postImage(myphotobitmap, UserPhotoUUID, true);
					}
					// This last server response decides success, so a failed profile update counts
					// as a failed registration.
					response = ((TapTapComicApplication) getApplication()).controller
							.updateUserData(userDisplayname, UserPhotoUUID);

				}
			}

			return response;
		}

		@Override
		protected void onPostExecute(ApiResponse response)
		{
			if (progressDialog != null)
			{
				progressDialog.dismiss();
			}

			if (response != null
					&& response.getError() == null)
			{

				// Saves the e-mail as the username key together with the password, and clears any
				// stored platform key.
				Prefs.savePreference(RegistActivity.this, "KEY_USERNAME", email);
				Prefs.savePreference(RegistActivity.this, "KEY_USERPASSWORD",
						password);
				Prefs.removePreference(RegistActivity.this, "KEY_PLATFORM");

				// NEW_TASK with CLEAR_TOP starts the home screen and clears activities above it
				// before this one finishes with RESULT_OK.
				startActivity(new Intent(RegistActivity.this,
						C_HomePageFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP));

				setResult(RESULT_OK);
				finish();
			}
			else
			{
				// A null response or any error, from any step, shows this same e-mail-taken
				// message.
				Toast.makeText(RegistActivity.this,
						getString(R.string.tos_email_taken_toast),
						Toast.LENGTH_SHORT).show();

			}
		}
	}
}
