/*
 * Shows the comments of one comic in a pull-to-refresh list and lets a registered user post a
 * comment made of text, one picture, or both. onCreate reads the comic id and title from the
 * Intent and starts a background fetch. Worker threads fetch pages and hand the results to
 * main-thread Handlers. mHandler_ calls setRemoteData to replace the list, and mHandler_more
 * appends older pages. A picked or captured picture is scaled into imageOriginal for upload and
 * into imageViews for the preview. postCommentTask uploads the comment, puts it at the top of
 * showCommentList, and then mHandler rebuilds the list and clears the input and picture.
 */
package com.fenleno.taptapcomic.homepage;

import android.app.AlertDialog;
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_CommentAdapter;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.user.data.Comment;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_CommentActivity extends TapTapComicBaseActivity implements
		XListView.IXListViewListener, AbsListView.OnScrollListener {
	/**
	 * The activity itself, used as the Context for dialogs, toasts, preferences and the adapter.
	 */
	private Context mContext = this;
	private XListView xListView;
	/**
	 * Starts false so the first load shows a progress dialog. onRefresh sets it true and nothing
	 * resets it, so later reloads show no dialog.
	 */
	private boolean isRefresh = false;
	private Handler m_handler = new Handler();
	/**
	 * The page most recently fetched by RemoteDataTask, replaced from the worker thread. It is
	 * null after a failed fetch.
	 */
	private List<Comment> commentList = new ArrayList<Comment>();
	/**
	 * The list the adapter shows. Reloads, load-more pages and newly posted comments all change it
	 * in place.
	 */
	private List<Comment> showCommentList = new ArrayList<Comment>();
	/**
	 * Read from the "objectId" extra and sent with every fetch and post.
	 */
	private String comicId;
	private C_CommentAdapter adapter;
	private ImageView imvBack;
	private TextView comicNameTv;
	private EditText contentEt;
	private TextView sendTv;
	private ImageView mPicturcIv;
	private ProgressDialog mProgressDialog;
	private RelativeLayout imageRl;
	private ImageView imageIv;
	private ImageView deleteIv;
	private boolean isNotCached;

	private static String TAG = C_CommentActivity.class.getSimpleName();

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult.
	 */
	private static final int TAKE_FROM_GALLERY = 100;
	private static final int TAKE_FROM_CAMERA = 101;
	private static final int TAKE_FROM_CROP = 102;
	/**
	 * Limit for the longer side of the picture that gets uploaded. A picture with both sides under
	 * 512 is kept at its own size.
	 */
	private static int MAX_WIDTH_HEIGHT = 512;
	/**
	 * Side length of the square bitmap compressed into mPhotoData.
	 */
	private static final int mReqWidth = 256;
	private static final int mReqHeight = 256;
	/**
	 * The last decoded full-size picture, shared by both result branches and by the thumbnail step
	 * that follows them.
	 */
	private Bitmap bmpOriginal = null;
	private Bitmap bmpIcon = null;
	private byte[] mPhotoData;
	private Bitmap resizedBmp;
	/**
	 * Upload copies and preview copies, added and removed together so that index 0 of each refers
	 * to the same picture. The picker refuses a second picture, so each list holds at most one.
	 */
	private List<Bitmap> imageOriginal = new ArrayList<Bitmap>();
	private List<Bitmap> imageViews = new ArrayList<Bitmap>();
	private AlertDialog dlgAlertDlg;
	/**
	 * Camera output target, saved in onSaveInstanceState so it survives the activity being
	 * recreated while the camera app is in front.
	 */
	private Uri uriFilePathName;

	/**
	 * Fixed size of the preview bitmap shown in imageIv.
	 */
	private static final int PICWIDTH = 240;
	private static final int PICHEIGHT = 146;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_comment);
		// Restores the camera target before onActivityResult can need it after a recreation.
		if (savedInstanceState != null)
			uriFilePathName = savedInstanceState.getParcelable("uriFilePathName");

		// Views must be found before _init sets the title and before listeners are attached to
		// them.
		_findViewById();
		_init();
		_listener();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("uriFilePathName", uriFilePathName);
	}

	private void _findViewById() {
		imvBack = (ImageView) findViewById(R.id.imvBack);
		comicNameTv = (TextView) findViewById(R.id.title_tv);
		xListView = (XListView) findViewById(R.id.xListView);
		mPicturcIv = (ImageView) findViewById(R.id.add);
		contentEt = (EditText) findViewById(R.id.content_et);
		sendTv = (TextView) findViewById(R.id.send_tv);
		imageRl = (RelativeLayout) findViewById(R.id.image_rl);
		imageIv = (ImageView) findViewById(R.id.image_iv);
		deleteIv = (ImageView) findViewById(R.id.del_iv);
	}

	/**
	 * The first fetch starts here with isRefresh still false, so mProgressDialog is always created
	 * before postCommentTask uses it.
	 */
	private void _init() {
		comicId = getIntent().getStringExtra("objectId");
		comicNameTv.setText(getIntent().getStringExtra("name"));
		RemoteDataTask();
	}

	private void _listener() {
		imvBack.setOnClickListener(imvBack_click);
		sendTv.setOnClickListener(sendTv_click);
		mPicturcIv.setOnClickListener(mPicturcIv_click);
		deleteIv.setOnClickListener(mDelete_click);
		contentEt.setOnClickListener(EditText_click);
	}

	private View.OnClickListener imvBack_click = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Toggles the soft keyboard and ignores fast repeated taps. A comment is posted only if the
	 * trimmed text is non-empty or a picture is attached; otherwise the tap does nothing.
	 */
	private View.OnClickListener sendTv_click = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (!Utils.isFastDoubleClick()) {
				if (Utils.isRegist(mContext)) {
					if (!TextUtils.isEmpty(contentEt.getText().toString().trim())
							|| imageOriginal.size() >= 1)
						new postCommentTask().execute();
				} else
					Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);

			}
		}
	};

	/**
	 * Allows one picture: if a preview already exists, a limit toast is shown instead of the
	 * picker.
	 */
	private View.OnClickListener mPicturcIv_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (!Utils.isRegist(mContext))
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
			else {
				if (imageViews.size() > 0)
					Toast.makeText(mContext, R.string.txv_pic_limit,
							Toast.LENGTH_SHORT).show();
				else
					TakeUserPhoto();
			}

		}
	};

	/**
	 * Removes the attached picture from both lists at index 0 so they stay matched, then hides the
	 * preview when none is left.
	 */
	private View.OnClickListener mDelete_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int picNum = imageViews.size();
			if (picNum == 0) {
				return;
			} else {
				imageViews.remove(0);
				imageOriginal.remove(0);
				setImageViews(imageViews);
			}
		}
	};

	/**
	 * For an unregistered user this only shows the login dialog.
	 */
	private View.OnClickListener EditText_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!Utils.isRegist(mContext))
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);

		}
	};

	/**
	 * The choice list comes from R.array.txv_UserPhoto. Item 0 opens an image picker through
	 * ACTION_GET_CONTENT, and item 1 starts the camera with output written to uriFilePathName. The
	 * dialog is dismissed and cleared after either choice.
	 */
	private void TakeUserPhoto() {
		dlgAlertDlg = new AlertDialog.Builder(this)
				.setItems(R.array.txv_UserPhoto,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									uriFilePathName = Utils.getFilePath("");
									Intent intentItem = new Intent(
											Intent.ACTION_GET_CONTENT);
									intentItem.addCategory(Intent.CATEGORY_OPENABLE);
									intentItem.setType("image/*");
									intentItem.putExtra("return-data", true);
									startActivityForResult(intentItem,
											TAKE_FROM_GALLERY);
									if (dlgAlertDlg != null) {
										dlgAlertDlg.dismiss();
										dlgAlertDlg = null;
									}
									break;
								case 1:
									uriFilePathName = Utils.getFilePath("");
									Intent intentItem2 = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									intentItem2
											.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intentItem2.putExtra(
											MediaStore.EXTRA_OUTPUT,
											uriFilePathName);
									// The camera Intent carries EXTRA_OUTPUT, so the picture is
									// read back later from uriFilePathName and not from the
									// returned Intent.
									intentItem2.putExtra(
											MediaStore.EXTRA_VIDEO_QUALITY,
											1);

									// If no camera app exists, the error is only logged; the
									// dialog is still dismissed below.
									try {
										startActivityForResult(intentItem2,
												TAKE_FROM_CAMERA);
									} catch (ActivityNotFoundException e) {
										Log.e(TAG,
												"Take Pict Activity Not Found => "
														+ intentItem2
																.getAction());
									}

									if (dlgAlertDlg != null) {
										dlgAlertDlg.dismiss();
										dlgAlertDlg = null;
									}
									break;
								default:
									break;
								}
							}
						}).setCancelable(true).show();
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent pictData) {
		super.onActivityResult(requestCode, resultCode, pictData);
		// Only RESULT_OK is handled, so a cancelled pick leaves the lists and the preview
		// unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_FROM_GALLERY:
				Uri uri = pictData.getData();
				ContentResolver cr = this.getContentResolver();
				try {
					InputStream in = cr.openInputStream(uri);
					try {
						bmpOriginal = BitmapFactory.decodeStream(in);
					} finally {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
					// If decoding fails, control leaves the switch with bmpOriginal null, so the
					// thumbnail step below is skipped too.
					if (bmpOriginal == null)
						break;
					int intOrigWidth = bmpOriginal.getWidth();
					int intOrigHeight = bmpOriginal.getHeight();
					Bitmap bmpNewOne = null;

					// Example: 2000x1000 gives width 512, ratio 0.5 and height 256. A portrait
					// 800x1200 gives height 512 and width (int)(512*0.667) = 341. A square 600x600
					// takes the else branch and becomes 512x512.
					if ((intOrigWidth < MAX_WIDTH_HEIGHT)
							&& (intOrigHeight < MAX_WIDTH_HEIGHT))
						bmpNewOne = bmpOriginal;
					else {
						int intNewWidth = intOrigWidth;
						int intNewHeight = intOrigHeight;
						double dblRatio = 0;

						if (intOrigWidth > intOrigHeight) {
							intNewWidth = MAX_WIDTH_HEIGHT;
							dblRatio = (double) ((double) intOrigHeight / (double) intOrigWidth);
							intNewHeight = (int) ((double) MAX_WIDTH_HEIGHT * dblRatio);
						} else {
							intNewHeight = MAX_WIDTH_HEIGHT;
							dblRatio = (double) ((double) intOrigWidth / (double) intOrigHeight);
							intNewWidth = (int) ((double) MAX_WIDTH_HEIGHT * dblRatio);
						}

						bmpNewOne = Utils.getResizedBitmapToNewWH(bmpOriginal,
								intNewWidth, intNewHeight);
					}
					// The scaled copy is what postCommentTask uploads. The preview is made
					// separately from the unscaled bmpOriginal at 240x146.
					imageOriginal.add(bmpNewOne);
					Runnable r = new Runnable() {
						public void run() {
							imageViews.add(Utils.getResizedBitmapToNewWH(
									bmpOriginal, PICWIDTH, PICHEIGHT));
							Bitmap bmp = bmpIcon;
							if (bmp != null && !bmp.isRecycled()
									&& !bmp.sameAs(bmpIcon)) {
								bmp.recycle();
							}
						}
					};
					// run() is called directly, so this executes at once on the main thread.
					r.run();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case TAKE_FROM_CAMERA:
				try {
					// Reads the full picture the camera wrote to the URI given as EXTRA_OUTPUT;
					// read errors are caught below.
					bmpOriginal = MediaStore.Images.Media.getBitmap(
							this.getContentResolver(), uriFilePathName);
					int intOrigWidth = bmpOriginal.getWidth();
					int intOrigHeight = bmpOriginal.getHeight();
					Bitmap bmpNewOne = null;

					// Same scaling as the gallery branch: the longer side becomes 512 and the
					// other side keeps the ratio, truncated to int.
					if ((intOrigWidth < MAX_WIDTH_HEIGHT)
							&& (intOrigHeight < MAX_WIDTH_HEIGHT))
						bmpNewOne = bmpOriginal;
					else {
						int intNewWidth = intOrigWidth;
						int intNewHeight = intOrigHeight;
						double dblRatio = 0;

						if (intOrigWidth > intOrigHeight) {
							intNewWidth = MAX_WIDTH_HEIGHT;
							dblRatio = (double) ((double) intOrigHeight / (double) intOrigWidth);
							intNewHeight = (int) ((double) MAX_WIDTH_HEIGHT * dblRatio);
						} else {
							intNewHeight = MAX_WIDTH_HEIGHT;
							dblRatio = (double) ((double) intOrigWidth / (double) intOrigHeight);
							intNewWidth = (int) ((double) MAX_WIDTH_HEIGHT * dblRatio);
						}

						bmpNewOne = Utils.getResizedBitmapToNewWH(bmpOriginal,
								intNewWidth, intNewHeight);
					}
					imageOriginal.add(bmpNewOne);
					Runnable r = new Runnable() {
						public void run() {
							imageViews.add(Utils.getResizedBitmapToNewWH(
									bmpOriginal, PICWIDTH, PICHEIGHT));
							Bitmap bmp = bmpIcon;
							if (bmp != null && !bmp.isRecycled()
									&& !bmp.sameAs(bmpIcon)) {
								bmp.recycle();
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
			default:
				break;
			}
			// After either branch, a 256-pixel square JPEG at quality 100 is built into
			// mPhotoData. The previous square bitmap is recycled first, and then the preview is
			// refreshed.
			if (bmpOriginal != null) {
				if (resizedBmp != null) {
					resizedBmp.recycle();
					resizedBmp = null;
				}
				resizedBmp = Utils
						.getResizedBitmapToSquare(bmpOriginal, mReqWidth);
				ByteArrayOutputStream bos = null;
				try {
					bos = new ByteArrayOutputStream();
					resizedBmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.flush();
					mPhotoData = bos.toByteArray();
				} catch (Exception ee) {
					ee.printStackTrace();
				} finally {
					try {
						if (bos != null) {
							bos.close();
							bos = null;
						}
					} catch (Exception ee) {
					}
				}
				setImageViews(imageViews);
			}
		}
	}

	/**
	 * Shows the first bitmap, or hides the whole preview container when the list is null or empty.
	 */
	private void setImageViews(List<Bitmap> bitmpList) {
		if (bitmpList != null && bitmpList.size() > 0) {
			imageIv.setImageBitmap(bitmpList.get(0));
			imageRl.setVisibility(View.VISIBLE);
		} else {
			imageRl.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears commentList and replaces it with a fresh page, using the current time as the cursor,
	 * the same slot load-more fills with the last comment's createDate.
	 */
	private void RemoteDataTask() {
		if (!isRefresh) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog
					.setMessage(mContext.getString(R.string.dmg_downloading));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
			mProgressDialog.show();
		}

		new Thread() {
			public void run() {
				if (commentList != null)
					commentList.clear();
				try {
					commentList = ((TapTapComicApplication) getApplication()).controller
							.getCommentData(System.currentTimeMillis(),
									comicId);
					if (commentList == null)
						commentList = new ArrayList<Comment>();
				} catch (Exception e) {
					if (mProgressDialog != null && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					e.printStackTrace();
					commentList = null;
					m_handler.post(showConnectErrorToast);
				}
				// Sent even after an exception, so setRemoteData still runs; after a failure
				// commentList is null and the shown comments are kept.
				Message message = new Message();
				mHandler_.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Runs after a successful post. It rebuilds the adapter over showCommentList, which already
	 * holds the new comment first. It also ends any refresh or load-more state, empties the input,
	 * and drops the attached picture from both lists.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (adapter != null) {
				adapter = null;
			}
			adapter = new C_CommentAdapter(mContext, C_CommentActivity.this,
					comicId, showCommentList, false);
			xListView.setAdapter(adapter);
			if (xListView != null) {
				onLoad();
			}
			contentEt.setText("");
			if (imageViews != null && imageViews.size() > 0) {
				imageViews.remove(0);
				setImageViews(imageViews);
			}

			if (imageOriginal != null && imageOriginal.size() > 0) {
				imageOriginal.remove(0);
			}

		}
	};

	/**
	 * Moves the end of a RemoteDataTask fetch onto the main thread.
	 */
	Handler mHandler_ = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}
	};

	/**
	 * msg.obj is null when the fetch failed, returned null, or was skipped for an empty list. The
	 * adapter is still notified and the load-more indicator stopped in each case.
	 */
	Handler mHandler_more = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.obj != null)
				showCommentList.addAll((List<Comment>) msg.obj);
			adapter.notifyDataSetChanged();
			if (xListView != null) {
				onLoad();
			}
		}
	};

	/**
	 * Load-more is first enabled here, right where the adapter is created. The activity also
	 * registers itself as the XListView listener here, so refresh and load-more callbacks only
	 * start after the first load finishes.
	 */
	private void setRemoteData() {
		if (showCommentList != null && commentList != null)
			showCommentList.clear();
		if (commentList != null)
			showCommentList.addAll(commentList);
		xListView.setPullLoadEnable(true);
		adapter = new C_CommentAdapter(mContext, this, comicId,
				showCommentList, false);
		xListView.setAdapter(adapter);
		xListView.setXListViewListener(this);
		if (mProgressDialog != null && mProgressDialog.isShowing())
			mProgressDialog.dismiss();
		if (xListView != null) {
			onLoad();
		}
	}

	private Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					mContext.getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};

	private void LoadMoreRemoteDataTask() {
		new Thread() {
			public void run() {
				// Pages by time: the createDate of the last shown comment is the cursor for the
				// next page. With an empty list no request is made, but the message is still sent
				// to end the load-more state. Results are added on the main thread.
				Message message = new Message();
				if (showCommentList.size() > 0) {
					try {
						List<Comment> result = ((TapTapComicApplication) getApplication()).controller
								.getCommentData(
										showCommentList.get(
												showCommentList.size() - 1)
												.getCreateDate(), comicId);
						if (result != null)
							message.obj = result;
					} catch (Exception e) {
						// Removing before posting collapses repeated failures into a single
						// pending error toast.
						m_handler.removeCallbacks(showConnectErrorToast);
						m_handler.postDelayed(showConnectErrorToast, 10);
					}
				}
				mHandler_more.sendMessage(message);

			}
		}.start();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
	}

	/**
	 * Ends whichever of the two list indicators is active.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
	}

	/**
	 * Without a network connection no fetch starts; the pull spinner is stopped and a toast is
	 * shown instead.
	 */
	@Override
	public void onRefresh() {
		if (Utils.checkNetwork(mContext)) {
			isRefresh = true;
			RemoteDataTask();
		} else {
			xListView.stopRefresh();
			Toast.makeText(mContext,
					mContext.getString(R.string.txv_NoNetwork),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Debounces load-more: each call within 200 ms pushes the start back, so a burst of calls
	 * starts only one fetch.
	 */
	@Override
	public void onLoadMore() {
		m_handler.removeCallbacks(displayMoreComic);
		m_handler.postDelayed(displayMoreComic, 200);
	}

	private Runnable displayMoreComic = new Runnable() {
		public void run() {
			LoadMoreRemoteDataTask();
		}
	};

	/**
	 * Posts one comment. The text is read on the main thread before the background work starts.
	 * The result is the new comment's id, which is null when the post gives none.
	 */
	private class postCommentTask extends AsyncTask<Void, Void, String> {
		Map<String, Object> data;
		String content;

		public postCommentTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog created by the first RemoteDataTask is reused here as the posting
			// indicator.
			if (mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			mProgressDialog.show();
			content = contentEt.getText().toString().trim();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			data = new HashMap<String, Object>();
			// Content and the issubcomment flag are sent only when there is text; a picture-only
			// comment carries just the comic id, image and nickname.
			if (!TextUtils.isEmpty(content)) {
				data.put("content", content);
				data.put("issubcomment", false);
			}
			data.put("comicid", comicId);
			// The image is uploaded under a freshly obtained asset UUID, and that UUID is put in
			// the map so the comment refers to the uploaded file.
			if (imageOriginal != null && imageOriginal.size() > 0) {
				String ImageUUID = ((TapTapComicApplication) getApplication()).controller
						.getAssetsUUID();
				((TapTapComicApplication) getApplication()).controller
						.postImage(imageOriginal.get(0), ImageUUID, false);
				data.put("image", ImageUUID);
			}
			data.put("nickname",
					((TapTapComicApplication) getApplication()).controller
							.getMyDisplayName());
			return ((TapTapComicApplication) getApplication()).controller
					.postComment(data);
		}

		@Override
		protected void onPostExecute(String commentUUId) {
			// On success, a local Comment stamped with the current time is put first while the
			// earlier order is kept, e.g. [A, B] becomes [new, A, B], so it shows without a
			// refetch. On failure the text and picture are kept for another try.
			if (commentUUId != null) {
				Comment comment = new Comment();
				comment.setComicId(comicId);
				comment.setContent(content);
				comment.setCommentUUId(commentUUId);
				if (data.get("image") != null)
					comment.setImageUUID(data.get("image").toString());
				comment.setCreateDate(System.currentTimeMillis());
				comment.setUserId(((TapTapComicApplication) getApplication()).controller
						.getMyUUID());
				List<Comment> tempComments = new ArrayList<Comment>();
				if (showCommentList != null)
					tempComments.addAll(showCommentList);
				showCommentList.clear();
				showCommentList.add(comment);
				if (showCommentList != null)
					showCommentList.addAll(tempComments);
				// When AppConfig.isShowAcitivty is set, a bubble toast is shown. The flow dialog
				// appears only while the preference is empty; saving "No" stops it from showing
				// again.
				if (AppConfig.isShowAcitivty) {
					Toast toast = new Toast(mContext);
					ImageView view = new ImageView(mContext);
					view.setImageResource(R.drawable.img_addpoint_bubble2);
					toast.setView(view);
					toast.show();
					String isFirstRunFlowActivityIndex = Prefs
							.getPreference(mContext,
									"IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");
					if (TextUtils.isEmpty(isFirstRunFlowActivityIndex)) {
						Prefs.savePreference(mContext,
								"IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
						ShowFlowActivityIndexDalog();
					}
				}
				Message message = Message.obtain();
				mHandler.sendMessage(message);

			}
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
		}
	}

	/**
	 * The dialog view is an empty ImageView. The positive button only closes the dialog, and the
	 * neutral one opens FlowActivity with the two AppConfig images. Because the dialog cannot be
	 * cancelled, the user must press one of the buttons.
	 */
	private void ShowFlowActivityIndexDalog() {
		ImageView image = new ImageView(mContext);
		AlertDialog mAlertDialog = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(image)
				.setPositiveButton(R.string.txv_iknow, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNeutralButton(R.string.txv_activity_desc, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(mContext, FlowActivity.class);
						intent.putExtra("FLOWIMAGE1", AppConfig.image1);
						intent.putExtra("FLOWIMAGE2", AppConfig.image2);
						mContext.startActivity(intent);
					}
				}).create();
		mAlertDialog.setCancelable(false);
		mAlertDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Stops the adapter's tasks so they do not outlive the activity.
			adapter.stopTask();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing for StatService is paired with onPageEnd in onPause under the same page
		// name.
		StatService.onPageStart(this, getString(R.string.page_comment));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_comment));
	}

}
