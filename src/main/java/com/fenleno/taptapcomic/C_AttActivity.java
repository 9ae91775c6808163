/*
 * Lets the user write dialogue into the speech bubbles of a comic template and post the filled-in
 * picture. onCreate registers for image-load callbacks and starts RemoteDataTask, which fetches
 * the template list and loads the current template's image into comicImg. When that load
 * completes, one EditText per bubble is laid over the image. Done checks the fields and, if all
 * are filled and the network is up, renders the bubble container to a bitmap and hands it to
 * uploadToComicWallDataTask. Try other cycles through the list by rebuilding the layout, and the
 * back icon reports a log code chosen from userlog before finishing.
 */
package com.fenleno.taptapcomic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.user.data.C_Bubble;
import com.fenleno.taptapcomic.user.data.C_DataActivityt;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class C_AttActivity extends TapTapComicBaseActivity implements ImageLoader.ImageDownloadloadCompleteListener
{

	private ImageView imvBack;
	private ImageView imvDone;
	private ResizeImageView comicImg;
	private EditText comicName;
	private Bitmap saveBitmap;
	private int height;
	private int width;
	private String serierId;
	private String activityID;
	private Button tryOther;
	private RelativeLayout view;
	private Bitmap tempBitmap;
	/**
	 * Templates from RemoteDataTask; null until that task finishes, and the back, try-other and
	 * refresh paths check for null before indexing it with currentItem.
	 */
	private List<C_DataActivityt> datalist;
	/**
	 * Shared by RemoteDataTask, refreshView and the upload task, so whichever ran last owns it; it
	 * is closed either by onImageDownloadComplete after a template image arrives or by a task's
	 * onPostExecute.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Index into datalist of the template on screen; reset to 0 on each fetch and wrapped around
	 * by try_other_click.
	 */
	private int currentItem = 0;
	private String comicType;
	private String name;
	private String authorNmae;
	/**
	 * One field per bubble of the current template, in the order of its bubble list; cleared and
	 * refilled by addEditTextToView.
	 */
	private List<EditText> editTextList = new ArrayList<EditText>();
	/**
	 * Created along with the activity on the main thread, so worker threads post dialogs and
	 * toasts through it.
	 */
	private Handler m_handler = new Handler();
	/**
	 * Outcome of the last Done attempt, set by checkHasEmptyBubble and read by back_click to pick
	 * the log code; stays USER_LOG_ABANDON until Done is pressed.
	 */
	private int userlog = 0;
	private final int USER_LOG_ABANDON = 0;
	private final int USER_LOG_NO_CONTENT = 1;
	private final int USER_LOG_NO_FULL_CONTENT = 2;
	private final int USER_LOG_HAS_CONTENT = 3;
	private final int USER_LOG_FINISH_UPLOAD = 4;
	private ImageView imvSpace;
	private View mainView;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_attactivity);
		((TapTapComicApplication) getApplication()).imageLoader.setImageDownloadCompleteListener(C_AttActivity.this);
		_findViewById();
		_init();
		_listener();
		new RemoteDataTask().execute();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}


	private void _findViewById()
	{
		imvBack = (ImageView) findViewById(R.id.imvBack);
		imvDone = (ImageView) findViewById(R.id.imvDone);
		comicImg = (ResizeImageView) findViewById(R.id.img_ComicContext);
		comicName = (EditText) findViewById(R.id.att_comic_title);
		tryOther = (Button) findViewById(R.id.txv_try_other);
		view = (RelativeLayout) findViewById(R.id.comic_c);
		imvSpace = (ImageView) findViewById(R.id.comic_space);
		mainView = findViewById(R.id.main);

	}

	private void _init()
	{
		// Read first because addEditTextToView scales every bubble by the screen width.
		getScreen();
		// The title starts as the user's display name plus a fixed suffix; refreshView calls _init
		// again, so switching template resets an edited title.
		comicName.setText(((TapTapComicApplication) getApplication()).controller.getMyDisplayName()
				+ getString(R.string.txv_whos_activity));
		// All five extras are read without a null check on getExtras, so the launching intent must
		// carry a bundle; the series values are only forwarded to the detail screen after a
		// successful upload.
		serierId = getIntent().getExtras().getString("SERIESID");
		activityID = getIntent().getExtras().getString("ACTIVITYID");
		comicType = getIntent().getExtras().getString("TYPE");
		name = getIntent().getExtras().getString("NAME");
		authorNmae = getIntent().getExtras().getString("AUTHORNAME");
	}

	private void _listener()
	{
		imvBack.setOnClickListener(back_click);
		imvDone.setOnClickListener(done_click);
		tryOther.setOnClickListener(try_other_click);
		// Tapping the bubble container outside a field dismisses the keyboard.
		view.setOnClickListener(view_click);
		// Runs on every layout pass and takes the height hidden below the visible frame as the
		// keyboard. For example, root height 1920 and visible bottom 1100 give 820, above the 288
		// threshold, so the spacer is shown 820 pixels tall.
		mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				Rect r = new Rect();
				mainView.getWindowVisibleDisplayFrame(r);
				int screenHeight = mainView.getRootView().getHeight();
				int keypadHeight = screenHeight - r.bottom;

				// Soft keyboard is treated as shown when it covers more than 15% of the screen
				if (keypadHeight > screenHeight * 0.15)
				{

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							keypadHeight);
					imvSpace.setLayoutParams(params);
					imvSpace.setVisibility(View.VISIBLE);
				}
				else
				{
					// GONE gives the spacer's height back to the layout once the keyboard closes.
					imvSpace.setVisibility(View.GONE);
				}
			}
		});

	}

	private View.OnClickListener view_click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			hideSoftKeyboard();
		}
	};

	/**
	 * Confirms leaving; on OK a log is sent for the current template when the list has loaded, and
	 * the activity finishes either way.
	 */
	private View.OnClickListener back_click = new View.OnClickListener()
	{
		@Override
		public void onClick(View arg0)
		{
			hideSoftKeyboard();
			Dialog dialog = new AlertDialog.Builder(C_AttActivity.this, 5).setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getString(R.string.quit_create))
					.setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					})
					.setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							if (datalist != null)
							{

								// Code chosen from userlog: if Done was never pressed, 3 when
								// every field is empty and 8 otherwise; 4 after an upload started;
								// 6 when all fields were empty at Done; 7 when some were. Any
								// other value sends no log.
								if (userlog == USER_LOG_ABANDON)
								{
									if (checkIsBubbleEmpty())
									{
										new UploadDataTask(datalist.get(currentItem).getobjectUUID(),
												3).execute();
									}
									else
									{
										new UploadDataTask(datalist.get(currentItem).getobjectUUID(),
												8).execute();
									}
								}
								else
								{
									if (userlog == USER_LOG_FINISH_UPLOAD)
									{
										new UploadDataTask(datalist.get(currentItem).getobjectUUID(),
												4).execute();
									}
									else
									{
										if (userlog == USER_LOG_NO_CONTENT)
										{
											new UploadDataTask(datalist.get(currentItem).getobjectUUID(),
													6).execute();
										}
										else
										{
											if (userlog == USER_LOG_NO_FULL_CONTENT)
											{
												new UploadDataTask(datalist.get(currentItem).getobjectUUID(),
														7).execute();
											}
										}
									}
								}
							}
							// UploadDataTask runs on its own, so finishing does not wait for the
							// log request.
							finish();
						}
					}).create();
			dialog.setCancelable(false);
			dialog.show();

		};
	};


	/**
	 * Builds one borderless, centered EditText per bubble at the bubble's position in the
	 * container. Bubble geometry is in template-image pixels and is scaled by screen width over
	 * image width, multiplying before the integer division: a bubble 200 wide on an 800-wide image
	 * on a 1080-wide screen becomes 200*1080/800 = 270. Height and top margin use the same ratio.
	 * Old fields are only dropped from the list here; refreshView removes them from the container.
	 * A zero image width would divide by zero.
	 */
	@SuppressLint("NewApi")
	private void addEditTextToView(C_DataActivityt data)
	{
		if (editTextList != null)
		{
			editTextList.clear();
		}
		for (int i = 0; i < data.getPupoplist().size(); i++)
		{
			EditText lEditText = new EditText(this);
			int i1 = ((C_Bubble) data.getPupoplist().get(i)).getWidth() * width / data.getImageWidth();
			int i2 = ((C_Bubble) data.getPupoplist().get(i)).getHight() * width / data.getImageWidth();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(i1, i2);
			params.leftMargin = ((C_Bubble) data.getPupoplist().get(i)).getXLocation() * width / data.getImageWidth();
			params.topMargin = ((C_Bubble) data.getPupoplist().get(i)).getYLocation() * width / data.getImageWidth();
			lEditText.setLayoutParams(params);
			lEditText.setTextColor(Color.BLACK);
			lEditText.setHintTextColor(Color.parseColor("#8c8c8c"));
			lEditText.setHint(R.string.input_dialogue);
			lEditText.setTextSize(14);
			lEditText.setPadding(0, 0, 0, 0);
			lEditText.setGravity(Gravity.CENTER);
			lEditText.setBackground(null);
			// Content supplied with the template is shown as text; otherwise only the hint
			// appears.
			if (((C_Bubble) data.getPupoplist().get(i)).getContent() != null)
			{
				lEditText.setText(((C_Bubble) data.getPupoplist().get(i)).getContent());
			}
			view.addView(lEditText);
			editTextList.add(lEditText);
		}

	}

	/**
	 * Uses the container's window token, so it works whichever field has focus.
	 */
	private void hideSoftKeyboard()
	{
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Releases the template list, fields and rendered bitmaps; when no scaling happened,
	 * saveBitmap and tempBitmap are the same object.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (datalist != null)
		{
			datalist.clear();
		}
		if (editTextList != null)
		{
			editTextList.clear();
		}
		if (saveBitmap != null)
		{
			saveBitmap.recycle();
		}
		if (tempBitmap != null)
		{
			tempBitmap.recycle();
		}
	}

	/**
	 * The back key shows the same quit prompt as the back icon, but OK here finishes without
	 * sending a log. It returns false for every key, including back.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			hideSoftKeyboard();
			Dialog dialog = new AlertDialog.Builder(C_AttActivity.this, 5).setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getString(R.string.quit_create))
					.setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

						}
					})
					.setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{

							finish();
						}
					}).create();
			dialog.setCancelable(false);
			dialog.show();
		}
		return false;

	};

	/**
	 * Stores the display size in pixels; width is the scale base for addEditTextToView.
	 */
	private void getScreen()
	{
		Display display = getWindowManager().getDefaultDisplay();

		width = display.getWidth();
		height = display.getHeight();
	}

	/**
	 * Decides Done: with any empty field, or with no fields at all, it warns and records userlog;
	 * otherwise it renders and uploads. For three fields, three empty gives USER_LOG_NO_CONTENT
	 * and one empty gives USER_LOG_NO_FULL_CONTENT. With zero fields the count 0 equals the size
	 * 0, so it also records USER_LOG_NO_CONTENT.
	 */
	private void checkHasEmptyBubble()
	{
		boolean isHasEmpty = false;
		int emptycount = 0;
		for (int i = 0; i < editTextList.size(); i++)
		{
			if (TextUtils.isEmpty(editTextList.get(i).getText()))
			{
				isHasEmpty = true;
				emptycount++;
			}
		}
		if (isHasEmpty || editTextList.size() == 0)
		{
			Dialog dialog = new AlertDialog.Builder(C_AttActivity.this, 5).setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(getString(R.string.has_empty_cell))
					.setPositiveButton(R.string.btn_OK, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
						}
					}).create();
			dialog.setCancelable(false);
			dialog.show();
			if (emptycount == editTextList.size())
			{
				userlog = USER_LOG_NO_CONTENT;
			}
			else
			{
				userlog = USER_LOG_NO_FULL_CONTENT;
			}
		}
		else
		{
			// Without network nothing is rendered and userlog keeps its previous value.
			if (!Utils.checkNetwork(this))
			{
				Toast.makeText(this, getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Rendering first sets saveBitmap before it is handed to the task; datalist is
				// non-null here because filled fields exist only after a loaded template built
				// them.
				getBitmapFromView();
				new uploadToComicWallDataTask(saveBitmap, activityID, datalist.get(currentItem).getobjectUUID())
						.execute();
				// Set as soon as the upload starts, before its result is known.
				userlog = USER_LOG_FINISH_UPLOAD;
			}
		}
	}

	/**
	 * Runs on the upload task's worker thread after the image is posted. It creates the comic-wall
	 * entry with the typed title, then bumps the post count, updates the cached counter and posts
	 * the success dialog; a failed count posts the failure toast. If uploadComicWall returns null,
	 * nothing is posted here.
	 */
	private void starUploadComicData(int img_h, int img_w, String imageUUID, String activityId, String feedBackId)
	{
		String useruuid = ((TapTapComicApplication) getApplication()).controller.getMyUUID();

		if (((TapTapComicApplication) getApplication()).controller.uploadComicWall(img_h, img_w, imageUUID,
				comicName.getText().toString(), true, activityId, feedBackId, null) != null)
		{
			if (((TapTapComicApplication) getApplication()).controller.postCount(useruuid, 1, true))
			{
				String comicwall_c = ((TapTapComicApplication) getApplication()).textLoader.getStringformUrl(useruuid
						+ "comicwall");
				// The per-user post counter is cached as a string under uuid + "comicwall". A
				// missing value or "0" becomes "1", and otherwise it is incremented, so "4"
				// becomes "5". A non-numeric value throws, which the calling task's catch
				// reports as a failure.
				if(comicwall_c==null||comicwall_c.equals("0"))
				{
					((TapTapComicApplication) getApplication()).textLoader.setStringformUrl(useruuid + "comicwall", "1");
				}
				else{
				comicwall_c = String.valueOf(Integer.valueOf(comicwall_c) + 1);
				((TapTapComicApplication) getApplication()).textLoader.setStringformUrl(useruuid + "comicwall",
						comicwall_c);
				}
				// Removing before posting keeps at most one pending copy, and posting through
				// m_handler moves the dialog onto the main thread.
				m_handler.removeCallbacks(showSuccessUpload);
				m_handler.postDelayed(showSuccessUpload, 100);
			}
			else
			{
				m_handler.removeCallbacks(showfailUploadToast);
				m_handler.postDelayed(showfailUploadToast, 100);
			}
		}
	}

	/**
	 * Posted from worker code through m_handler so the toast is created on the main thread.
	 */
	private Runnable showfailUploadToast = new Runnable()
	{

		@Override
		public void run()
		{
			Toast.makeText(C_AttActivity.this, getString(R.string.txv_feedback_status_failure), Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Draws the bubble container, with the template image and typed text, into a new ARGB bitmap
	 * at the container's laid-out size, then lets getScaleBitmap store the upload copy in
	 * saveBitmap. The returned value is the unscaled bitmap; checkHasEmptyBubble ignores it and
	 * reads saveBitmap.
	 */
	public Bitmap getBitmapFromView()
	{
		tempBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		if (tempBitmap != null)
		{
			Canvas canvas = new Canvas(tempBitmap);
			Drawable bgDrawable = view.getBackground();
			if (bgDrawable != null)
			{
				bgDrawable.draw(canvas);
			}
			else
			{
				// With no background drawable, the bitmap starts white instead of transparent.
				canvas.drawColor(Color.WHITE);
			}
			view.draw(canvas);

		}

		getScaleBitmap(tempBitmap);
		return tempBitmap;
	}

	/**
	 * Caps the width at 640 with uniform scaling; the local width and height hide the screen-size
	 * fields. A 1080 by 1500 render scales by 640/1080, about 0.593, to 640 by about 889; anything
	 * 640 wide or less is used as is.
	 */
	private Bitmap getScaleBitmap(Bitmap oBitmap)
	{
		int width = oBitmap.getWidth();
		int height = oBitmap.getHeight();
		if (width > 640)
		{
			int nW = 640;
			float scaleWidth = (float) nW / width;
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleWidth);
			saveBitmap = Bitmap.createBitmap(oBitmap, 0, 0, width, height, matrix, true);
		}
		else
		{
			saveBitmap = oBitmap;
		}
		return saveBitmap;
	}

	/**
	 * Other image loads also report here, so only comicImg's id counts. The wait dialog from the
	 * fetch or refresh is closed here, and runOnUiThread keeps view creation on the UI thread
	 * whichever thread reports.
	 */
	@Override
	public void onImageDownloadComplete(int id)
	{
		if (id == comicImg.getId())
		{
			if (mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
			if (datalist.size() > 0)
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

	/**
	 * True when no field has text, including when there are no fields; stops at the first filled
	 * one.
	 */
	private boolean checkIsBubbleEmpty()
	{
		boolean isEmpty = true;
		for (int i = 0; i < editTextList.size(); i++)
		{
			if (!TextUtils.isEmpty(editTextList.get(i).getText()))
			{
				isEmpty = false;
				break;
			}
		}
		return isEmpty;
	}

	/**
	 * Shows a cancelable wait dialog, fetches templates off the main thread, then resets
	 * currentItem and starts loading the first image. With a null or empty result the dialog
	 * closes at once and no fields are built; otherwise onImageDownloadComplete closes it.
	 */
	private class RemoteDataTask extends AsyncTask<Void, Void, List<C_DataActivityt>>
	{

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(C_AttActivity.this);
			mProgressDialog.setMessage(getString(R.string.dlg_Wait));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

		@Override
		protected List<C_DataActivityt> doInBackground(Void... arg0)
		{
			return ((TapTapComicApplication) getApplication()).controller.getActivityContextLists("comicfeedbackdata");
		}

		@Override
		protected void onPostExecute(List<C_DataActivityt> result)
		{
			datalist = result;
			currentItem = 0;
			if (result != null && result.size() > 0)
			{
				((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(result.get(currentItem)
						.getImageUUID(), comicImg, C_AttActivity.this);
			}
			else if (mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}

	}

	/**
	 * Re-inflates the whole layout so the new template starts with fresh views; _findViewById,
	 * _init and _listener rebind fields, reset the title and attach a new layout observer before
	 * the image load. The wait dialog shown again here is closed by onImageDownloadComplete.
	 */
	private void refreshView()
	{
		if (datalist != null && datalist.size() > 0)
		{
			if (mProgressDialog != null)
			{
				mProgressDialog.show();
			}
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					view.removeAllViews();
					setContentView(R.layout.c_attactivity);
					_findViewById();
					_init();
					_listener();
					((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(datalist.get(currentItem)
							.getImageUUID(), comicImg, C_AttActivity.this);
				}
			});
		}
	}

	/**
	 * Advances to the next template and wraps: with three templates, index 2 goes back to 0, and a
	 * single template reloads itself. userlog is left as it was.
	 */
	private View.OnClickListener try_other_click = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if ((datalist != null) && (datalist.size() > 0))
			{
				if (currentItem + 1 < datalist.size())
				{
					currentItem++;
				}
				else
				{
					currentItem = 0;
				}
				refreshView();
			}
		}
	};

	private View.OnClickListener done_click = new View.OnClickListener()
	{

		@Override
		public void onClick(View arg0)
		{
			hideSoftKeyboard();
			checkHasEmptyBubble();

		}
	};

	/**
	 * Sends one activity log entry for a template in the background; its result is always null and
	 * nothing reads it.
	 */
	private class UploadDataTask extends AsyncTask<Void, Void, Boolean>
	{
		String feedbackID;
		int logType;

		UploadDataTask(String feedbackid, int logtype)
		{
			feedbackID = feedbackid;
			logType = logtype;
		}

		@Override
		protected void onPreExecute()
		{

		}

		@Override
		protected Boolean doInBackground(Void... arg0)
		{
			((TapTapComicApplication) getApplication()).controller.uploadActivityLog(feedbackID, logType, 0);
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
		}

	}

	/**
	 * Uploads a rendered bitmap: onPreExecute puts a new wait dialog in mProgressDialog,
	 * doInBackground gets an asset UUID, posts the bitmap and calls starUploadComicData, and
	 * onPostExecute closes the dialog whatever happened.
	 */
	private class uploadToComicWallDataTask extends AsyncTask<Void, Void, Bitmap>
	{

		String feedBackId;
		String activityId;
		Bitmap uploadBitmap;

		uploadToComicWallDataTask(Bitmap bitmap, String activityid, String feedBackid)
		{
			this.uploadBitmap = bitmap;
			this.activityId = activityid;
			this.feedBackId = feedBackid;
		}

		@Override
		protected void onPreExecute()
		{
			mProgressDialog = new ProgressDialog(C_AttActivity.this);
			mProgressDialog.setMessage(getString(R.string.dlg_Wait));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Void... arg0)
		{
			// An asset UUID is needed before posting the image. Without one, only the failure
			// toast is shown. Exceptions also show the failure toast, and onPostExecute still
			// dismisses the dialog.
			String photoUUID = ((TapTapComicApplication) getApplication()).controller.getAssetsUUID();
			try
			{
				if (photoUUID != null)
				{
					((TapTapComicApplication) getApplication()).controller.postImage(uploadBitmap, photoUUID, false);
					starUploadComicData(uploadBitmap.getHeight(), uploadBitmap.getWidth(), photoUUID, activityId,
							feedBackId);
				}
				else
				{
					m_handler.removeCallbacks(showfailUploadToast);
					m_handler.postDelayed(showfailUploadToast, 100);

				}
			}
			catch (Exception e)
			{
				m_handler.removeCallbacks(showfailUploadToast);
				m_handler.postDelayed(showfailUploadToast, 100);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result)
		{
			if (mProgressDialog != null && mProgressDialog.isShowing())
			{
				mProgressDialog.dismiss();
			}
		}

	}

	/**
	 * Posted when the user exits from the success dialog; passes 1 to the registered tab listener.
	 */
	private Runnable toMydata = new Runnable()
	{
		@Override
		public void run()
		{
			TapTapComicApplication application = ((TapTapComicApplication) getApplication());
			// Nothing registers a tab listener in this app version; only a registered one is told.
			if (TapTapComicApplication.getChangeTabButtonCompleteListener() != null)
				TapTapComicApplication.getChangeTabButtonCompleteListener().onChangeTabButtonComplete(1);
		}
	};

	/**
	 * Posted 500 ms after toMydata and tells a registered listener to refresh its screen.
	 */
	private Runnable refarehMyScreen = new Runnable()
	{
		@Override
		public void run()
		{
			TapTapComicApplication application = ((TapTapComicApplication) getApplication());
			// Registered only once C_MyInforActivity has been opened.
			if (TapTapComicApplication.getRefareshMyScreenListener() != null)
				TapTapComicApplication.getRefareshMyScreenListener().onRefareshMyScreen();
		}
	};

	/**
	 * Offers two ways out after a successful post, each logging a code for the current template
	 * before finishing. Exit logs 4 and schedules the tab switch and screen refresh on m_handler,
	 * which still run after finish. View logs 5 and, with network, opens the series detail screen
	 * with the extras this activity received.
	 */
	private Runnable showSuccessUpload = new Runnable()
	{
		@Override
		public void run()
		{
			Dialog dialog = new AlertDialog.Builder(C_AttActivity.this, 5).setIcon(android.R.drawable.ic_dialog_alert)
					.setMessage(R.string.finish_att)
					.setPositiveButton(R.string.txv_exit, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							new UploadDataTask(datalist.get(currentItem).getobjectUUID(),
									4).execute();
							finish();
							m_handler.removeCallbacks(toMydata);
							m_handler.postDelayed(toMydata, 500);
							m_handler.removeCallbacks(refarehMyScreen);
							m_handler.postDelayed(refarehMyScreen, 1000);

						}
					})
					.setNeutralButton(R.string.view_dominator, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							new UploadDataTask(datalist.get(currentItem).getobjectUUID(),
									5).execute();
							if (Utils.checkNetwork(C_AttActivity.this))
							{

								Intent intent = new Intent(C_AttActivity.this, C_ComicWallSerialDetail.class);
								intent.putExtra("TYPE", comicType);
								intent.putExtra("NAME", name);
								intent.putExtra("AUTHORNAME", authorNmae);
								intent.putExtra("SERIESID", serierId);
								intent.putExtra("REGETIMAGE", true);
								// With CLEAR_TOP, if the detail activity is already in the task,
								// the activities above it are closed instead of stacking a new
								// copy.
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}
							else
							{
								Toast.makeText(C_AttActivity.this, getString(R.string.txv_NoNetwork),
										Toast.LENGTH_SHORT).show();
							}
							finish();
						}
					}).create();
			dialog.setCancelable(false);
			dialog.show();

		}
	};

}
