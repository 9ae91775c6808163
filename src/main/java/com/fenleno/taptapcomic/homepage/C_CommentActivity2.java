/*
 * Shows the comments of one comic in a pull-to-refresh list, and lets a signed-in user post a
 * comment or a reply with at most one picture from the gallery or the camera. Loads run on plain
 * threads that fetch through the application controller. Their results go back to handlers on the
 * main thread, which rebuild or extend a C_CommentAdapter2. The adapter is fed by two shared
 * lists: top-level comments, and a flat list of all their replies. Paging asks for comments older
 * than the createDate of the last loaded one, and posting runs in an AsyncTask that uploads the
 * picture first, then the comment, and then puts a local copy at the head of the right list.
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
import android.graphics.Bitmap.CompressFormat;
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.adapter.C_CommentAdapter2;
import com.fenleno.taptapcomic.adapter.C_CommentAdapter2.OnReplyTVClickListener;
import com.fenleno.taptapcomic.comicwall.XListView;
import com.fenleno.taptapcomic.comicwall.XListView.IXListViewListener;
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

/**
 * Implements IXListViewListener for pull-to-refresh and load-more, which only start to arrive once
 * setRemoteData has registered this activity with the list.
 */
public class C_CommentActivity2 extends TapTapComicBaseActivity implements IXListViewListener, OnScrollListener {

    private static String TAG = "C_CommentActivity";

    /**
     * The activity itself, taken when it is constructed, and used for dialogs, toasts, resources
     * and the adapter.
     */
    private Context mContext = C_CommentActivity2.this;
    private TextView comicNameTv;
    private ImageView imvBack;
    private String comicId;
    /**
     * Created on the main thread with the activity, so runnables posted here from worker threads
     * (the error toast and the debounced load-more) run on the UI thread.
     */
    private Handler m_handler = new Handler();
    private XListView xListView;
    private C_CommentAdapter2 adapter;

    /**
     * Top-level comments in the order the controller returns them. A full load replaces the list,
     * paging appends to it, and its last element's createDate is the paging cursor.
     */
    private List<Comment> firstList = new ArrayList<Comment>();
    /**
     * Every reply of every loaded top-level comment in one flat list. It is rebuilt on a full load
     * and extended on each page.
     */
    private List<Comment> replyList = new ArrayList<Comment>();
    private ImageView mPicturcIv;
    // 留言图片取得
    private Bitmap bmpOriginal = null;
    private Bitmap resizedBmp;
    private byte[] mPhotoData;
    private Bitmap bmpIcon = null;
    /**
     * Bitmaps to upload, each capped to MAX_WIDTH_HEIGHT on its longer side. Only index 0 is ever
     * uploaded, and the list is kept in step with imageViews.
     */
    private List<Bitmap> imageOriginal = new ArrayList<Bitmap>();
    private boolean isNotCached;
    private AlertDialog dlgAlertDlg;
    /**
     * Uri the camera writes its picture to. It is kept in the saved state because the camera
     * result is read from this Uri, not from the result Intent.
     */
    private Uri uriFilePathName;

    private RelativeLayout imageRl;
    // 显示图片
    private ImageView imageIv;
    // 删除
    private ImageView deleteIv;
    // 留言内容
    private EditText contentEt;

    // 发送
    private TextView sendTv;

    /**
     * Parent of the comment being replied to. All three are null for a top-level comment, set
     * together by onReplyContent, and reset after a successful post.
     */
    private String parentcommentuuid;
    private String parentuserid;
    private String parentnickname;

    private static final int TAKE_FROM_GALLERY = 100;
    private static final int TAKE_FROM_CAMERA = 101;
    private static final int TAKE_FROM_CROP = 102;

    /**
     * Longer-side limit in pixels for the bitmap that is uploaded.
     */
    private static int MAX_WIDTH_HEIGHT = 512;
    private static final int mReqWidth = 256;
    private static final int mReqHeight = 256;
    /**
     * Size of the preview thumbnail shown above the input box, in pixels.
     */
    private static final int PICWIDTH = 240;
    private static final int PICHEIGHT = 146;
    /**
     * False until the first pull-to-refresh and true after it, so only the loads before any
     * refresh show the progress dialog.
     */
    private boolean isRefresh = false;
    private ProgressDialog mProgressDialog;
    /**
     * Preview thumbnails. The add button refuses a second picture while this holds one, so it
     * never has more than one entry.
     */
    private List<Bitmap> imageViews = new ArrayList<Bitmap>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_activity_comment2);
        // Restores the camera target Uri before onActivityResult reads it, in case the activity
        // was destroyed while the camera app was in front.
        if (savedInstanceState != null)
            uriFilePathName = savedInstanceState.getParcelable("uriFilePathName");
        _findViewById();
        // _init starts the first load, which also creates mProgressDialog. postCommentTask shows
        // that same dialog later, so the load has to come first.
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
        // 显示图片
        imageIv = (ImageView) findViewById(R.id.image_iv);
        // 删除
        deleteIv = (ImageView) findViewById(R.id.del_iv);

    }

    private void _init() {

        comicId = this.getIntent().getStringExtra("objectId");
        comicNameTv.setText(this.getIntent().getStringExtra("name"));
        // The fixed comment title string replaces the name passed in the Intent, so the title
        // never shows the comic name.
        comicNameTv.setText(mContext.getResources().getString(R.string.title_comment));

        RemoteDataTask();

    }

    private void _listener() {
        imvBack.setOnClickListener(imvBack_click);
        sendTv.setOnClickListener(sendTv_click);

        mPicturcIv.setOnClickListener(mPicturcIv_click);
        deleteIv.setOnClickListener(mDelete_click);
        contentEt.setOnClickListener(EditText_click);
    }

    private OnClickListener imvBack_click = new OnClickListener() {// 返回
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 发送
     */
    private OnClickListener sendTv_click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard before any check, so this happens even when the post is
            // then refused.
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);

            // A second tap that comes quickly after the first is ignored, so one tap starts one
            // postCommentTask.
            if (!Utils.isFastDoubleClick()) {
                if (Utils.isRegist(mContext)) {
                    // Posts only if there is some non-blank text or an attached image.
                    if (!TextUtils.isEmpty(contentEt.getText().toString().trim()) || imageOriginal.size() >= 1) {
                        new postCommentTask().execute();
                    }
                } else {
                    Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
                }
            }
        }

    };

    /*
     * 添加图片
     */
    private OnClickListener mPicturcIv_click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!Utils.isRegist(mContext)) {
                Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
            } else {
                // One picture per comment: a second pick is refused with a toast until the current
                // one is deleted.
                if (imageViews.size() > 0) {
                    Toast.makeText(mContext, R.string.txv_pic_limit, Toast.LENGTH_SHORT).show();
                } else {
                    TakeUserPhoto();
                }
            }
        }
    };

    /**
     * 删除
     */
    private OnClickListener mDelete_click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // 图片数组
            final int size = imageViews.size();
            // Both lists drop index 0 together so the preview and the bitmap to upload stay
            // paired. setImageViews then hides the preview area because the list is empty.
            if (size != 0) {
                imageViews.remove(0);
                imageOriginal.remove(0);
                setImageViews(imageViews);
            }
        }
    };

    private OnClickListener EditText_click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only shows the login prompt. Text can still be typed, and the send button checks
            // login again.
            if (!Utils.isRegist(mContext)) {
                Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
            }
        }
    };

    /**
     * 图片选中
     */
    private void TakeUserPhoto() {
        // Item 0 of the array opens a content picker and item 1 opens the camera. Each result
        // comes back to onActivityResult under its request code.
        dlgAlertDlg = new AlertDialog.Builder(this).setItems(R.array.txv_UserPhoto, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent;
                switch (which) {
                case 0:
                    uriFilePathName = Utils.getFilePath("");
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    intent.putExtra("return-data", true);

                    C_CommentActivity2.this.startActivityForResult(intent, TAKE_FROM_GALLERY);
                    if (dlgAlertDlg != null) {
                        dlgAlertDlg.dismiss();
                        dlgAlertDlg = null;
                    }
                    break;
                case 1:
                    uriFilePathName = Utils.getFilePath("");
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The camera writes to this Uri, which is why the TAKE_FROM_CAMERA branch
                    // reads the picture from uriFilePathName and not from data.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uriFilePathName);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    try {
                        C_CommentActivity2.this.startActivityForResult(intent, TAKE_FROM_CAMERA);
                    } catch (ActivityNotFoundException ex) {
                        Log.e(TAG, "Take Pict Activity Not Found => " + intent.getAction());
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

    /**
     * 选择图片结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing; the picture lists stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case TAKE_FROM_GALLERY: {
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
                    // A stream that doesn't decode leaves bmpOriginal null. The break then also
                    // skips the square-copy and preview step below, so nothing is attached.
                    if (bmpOriginal == null) {
                        break;
                    }

                    // check the size of bmp
                    int intOrigWidth = bmpOriginal.getWidth();
                    int intOrigHeight = bmpOriginal.getHeight();
                    Bitmap bmpNewOne = null;
                    // Caps the longer side at 512 and keeps the ratio: 1024x768 becomes 512x384
                    // (ratio 0.75), and 600x800 becomes 384x512. A side of exactly 512 still goes
                    // through the resize, so 512x300 stays 512x300, and 400x300 is kept unchanged.
                    if (intOrigWidth >= MAX_WIDTH_HEIGHT || intOrigHeight >= MAX_WIDTH_HEIGHT) {
                        int intNewWidth;
                        int intNewHeight;
                        if (intOrigWidth > intOrigHeight) {
                            intNewWidth = MAX_WIDTH_HEIGHT;
                            double dblRatio = (double) intOrigHeight / (double) intOrigWidth;
                            intNewHeight = (int) (MAX_WIDTH_HEIGHT * dblRatio);
                        } else {
                            intNewHeight = MAX_WIDTH_HEIGHT;
                            double dblRatio = (double) intOrigWidth / (double) intOrigHeight;
                            intNewWidth = (int) (MAX_WIDTH_HEIGHT * dblRatio);
                        }
                        bmpNewOne = Utils.getResizedBitmapToNewWH(bmpOriginal, intNewWidth, intNewHeight);
                    } else
                        bmpNewOne = bmpOriginal;

                    // This capped bitmap is the one postCommentTask uploads.
                    imageOriginal.add(bmpNewOne);

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // The thumbnail is scaled from the uncapped bitmap straight to
                            // 240x146, without keeping the ratio.
                            imageViews.add(Utils.getResizedBitmapToNewWH(bmpOriginal, PICWIDTH, PICHEIGHT));

                            if (bmpIcon != null && !bmpIcon.isRecycled()) {
                                if (!bmpIcon.sameAs(bmpIcon)) {
                                    bmpIcon.recycle();
                                }
                            }
                        }
                    };
                    // The Runnable is called directly, so it runs at once on the main thread and
                    // nothing is deferred.
                    r.run();

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
                break;

            case TAKE_FROM_CAMERA: {
                try {

                    // Reads the image from the Uri given to the camera. If this throws, the catch
                    // is reached before anything is added to either list.
                    bmpOriginal = MediaStore.Images.Media.getBitmap(getContentResolver(), uriFilePathName);

                    // check the size of bmp
                    int intOrigWidth = bmpOriginal.getWidth();
                    int intOrigHeight = bmpOriginal.getHeight();

                    Bitmap bmpNewOne = null;
                    if (intOrigWidth >= MAX_WIDTH_HEIGHT || intOrigHeight >= MAX_WIDTH_HEIGHT) {
                        int intNewWidth;
                        int intNewHeight;
                        if (intOrigWidth > intOrigHeight) {
                            intNewWidth = MAX_WIDTH_HEIGHT;
                            double dblRatio = (double) intOrigHeight / (double) intOrigWidth;
                            intNewHeight = (int) (MAX_WIDTH_HEIGHT * dblRatio);
                        } else {
                            intNewHeight = MAX_WIDTH_HEIGHT;
                            double dblRatio = (double) intOrigWidth / (double) intOrigHeight;
                            intNewWidth = (int) (MAX_WIDTH_HEIGHT * dblRatio);
                        }
                        bmpNewOne = Utils.getResizedBitmapToNewWH(bmpOriginal, intNewWidth, intNewHeight);

                    } else
                        bmpNewOne = bmpOriginal;

                    imageOriginal.add(bmpNewOne);

                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            imageViews.add(Utils.getResizedBitmapToNewWH(bmpOriginal, PICWIDTH, PICHEIGHT));

                            if (bmpIcon != null && !bmpIcon.isRecycled()) {
                                if (!bmpIcon.sameAs(bmpIcon)) {
                                    bmpIcon.recycle();
                                }
                            }
                        }
                    };

                    r.run();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            default:
                break;
            }

            if (bmpOriginal != null) {
                // Recycles the previous square copy before a new 256-pixel one replaces it.
                if (resizedBmp != null) {
                    resizedBmp.recycle();
                    resizedBmp = null;
                }
                resizedBmp = Utils.getResizedBitmapToSquare(bmpOriginal, mReqWidth);

                ByteArrayOutputStream bos = null;
                try {
                    bos = new ByteArrayOutputStream();
                    resizedBmp.compress(CompressFormat.JPEG, 100, bos);
                    bos.flush();
                    mPhotoData = null;
                    mPhotoData = bos.toByteArray();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (Exception e) {
                            // Intentionally blank
                        }
                    }
                }

                // Shows the new thumbnail; with one entry in imageViews the preview area becomes
                // visible.
                setImageViews(imageViews);

            }

        }
    }

    private void setImageViews(List<Bitmap> bitmpList) {
        // Only index 0 is shown. A null or empty list hides the whole preview area, including the
        // delete icon.
        if (bitmpList != null && bitmpList.size() > 0) {
            imageIv.setImageBitmap(bitmpList.get(0));
            imageRl.setVisibility(View.VISIBLE);
        } else {
            imageRl.setVisibility(View.GONE);
        }
    }

    private void RemoteDataTask() {

        // The progress dialog appears only while isRefresh is false; pull-to-refresh relies on the
        // list's own indicator.
        if (!isRefresh) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage(mContext.getString(R.string.dmg_downloading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }
        new Thread() {
            public void run() {
                try {

                    // The current time as the cursor asks for the newest page. A null result
                    // becomes an empty list so that setRemoteData and paging can use it.
                    firstList = ((TapTapComicApplication) getApplication()).controller.getCommentData(System.currentTimeMillis(), comicId);
                    if (firstList == null) {
                        firstList = new ArrayList<Comment>();
                    }
                } catch (Exception e) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    e.printStackTrace();
                    // Posted through m_handler because a Toast has to be shown from the main
                    // thread.
                    m_handler.post(showConnectErrorToast);
                }
                // Sent even after an exception, so the adapter is still rebuilt over the comments
                // already shown and the refresh indicators are stopped.
                Message message = new Message();
                mHandler_.sendMessage(message);
            };
        }.start();
    }

    private OnReplyTVClickListener replyContentClickListener = new OnReplyTVClickListener() {

        @Override
        public void onReplyContent(String commentUUID, String userId, String nickName) {
            // Sets up a reply: the next post carries these parent fields and goes into replyList.
            // The hint becomes the reply string, the nickname and the whose-comment string, and
            // any typed draft is cleared.
            parentcommentuuid = commentUUID;
            parentuserid = userId;
            parentnickname = nickName;

            String strHint = mContext.getResources().getString(R.string.txv_reply) + nickName + mContext.getResources().getString(R.string.whos_comment);

            contentEt.setHint(strHint);
            contentEt.setText("");
            contentEt.requestFocus();
        }
    };

    /**
     * Runs setRemoteData on the main thread after every full load, whether the fetch succeeded or
     * failed.
     */
    Handler mHandler_ = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            setRemoteData();
        }
    };

    private void setRemoteData() {
        // Rebuilt from scratch so a refresh doesn't add the same replies twice. For example, two
        // top-level comments with 2 and 0 replies give a replyList of 2.
        if (replyList != null) {
            replyList.clear();
        }

        if (firstList != null) {
            for (int i = 0; i < firstList.size(); i++) {
                if (firstList.get(i).getReplyList() != null) {
                    replyList.addAll(firstList.get(i).getReplyList());
                }
            }
        }

        xListView.setPullLoadEnable(true);
        // A new adapter is built on each full load over the same list objects that paging and
        // posting later change and notify.
        adapter = new C_CommentAdapter2(mContext, C_CommentActivity2.this, comicId, firstList, replyList, false);
        adapter.setReplyContentClickListener(replyContentClickListener);
        xListView.setAdapter(adapter);
        // The refresh and load-more callbacks are registered only here, so by the time they fire,
        // adapter has been set.
        xListView.setXListViewListener(C_CommentActivity2.this);
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (xListView != null) {
            onLoad();
        }
    }

    Handler mHandler_more = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A null result (empty firstList or a failed fetch) leaves both lists unchanged but
            // still stops the load-more indicator.
            List<Comment> result = (List<Comment>) msg.obj;
            if (result != null) {
                firstList.addAll(result);
                for (int i = 0; i < result.size(); i++) {
                    if (result.get(i).getReplyList() != null) {
                        replyList.addAll(result.get(i).getReplyList());
                    }
                }
            }
            // Relies on the adapter built in setRemoteData, which exists before load-more can be
            // triggered.
            adapter.notifyDataSetChanged();
            if (xListView != null) {
                onLoad();
            }
        }
    };

    private Runnable showConnectErrorToast = new Runnable() {

        @Override
        public void run() {
            Toast.makeText(mContext, C_CommentActivity2.this.mContext.getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 加载更多评论
     */
    private void LoadMoreRemoteDataTask() {
        // Fetches nothing when firstList is empty, because the paging cursor is the createDate of its
        // last element. Fetched comments are appended and their replies are added to replyList.
        new Thread() {
            public void run() {
                List<Comment> result = null;
                if (firstList.size() > 0) {
                    try {
                        // The cursor is the last loaded comment's createDate. If it holds 1000 and
                        // the newest was 5000, only comments older than that timestamp come back.
                        result = ((TapTapComicApplication) getApplication()).controller.getCommentData(firstList.get(firstList.size() - 1).getCreateDate(), comicId);
                    } catch (Exception e) {
                        // The pending toast is removed before it is posted again, so failures
                        // within 10 ms of each other show one toast.
                        m_handler.removeCallbacks(showConnectErrorToast);
                        m_handler.postDelayed(showConnectErrorToast, 10);
                    }
                }
                Message message = new Message();
                message.obj = result;
                mHandler_more.sendMessage(message);
            };
        }.start();
    }

    private void onLoad() {
        // Both indicators are stopped whatever finished, so one helper serves refresh, paging and
        // posting.
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onRefresh() {
        // Without a network the refresh spinner stops at once and no thread is started.
        if (Utils.checkNetwork(mContext)) {
            isRefresh = true;
            RemoteDataTask();
        } else {
            xListView.stopRefresh();
            Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
        }
    }

    private Runnable displayMoreComic = new Runnable() {
        @Override
        public void run() {
            LoadMoreRemoteDataTask();
        }
    };

    @Override
    public void onLoadMore() {
        // Repeated onLoadMore calls within 200 ms collapse into one LoadMoreRemoteDataTask.
        m_handler.removeCallbacks(displayMoreComic);
        m_handler.postDelayed(displayMoreComic, 200);
    }

    /**
     * Sends the draft in the background. onPreExecute takes the trimmed text and shows the
     * progress dialog. doInBackground builds the request map and posts it. onPostExecute inserts a
     * local copy of the comment when the server returns a non-null id.
     */
    private class postCommentTask extends AsyncTask<Void, Void, String> {

        /**
         * Filled in the background and read again in onPostExecute to build the local Comment.
         */
        Map<String, Object> data;
        String content;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog may still be showing from a load; it is dismissed first and then shown
            // for the post.
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog.show();
            content = contentEt.getText().toString().trim();
        }

        @Override
        protected String doInBackground(Void... v) {

            data = new HashMap<String, Object>();

            // issubcomment is set to false only when there is text, and is overwritten with true
            // below when replying.
            if (!TextUtils.isEmpty(content)) {
                data.put("content", content);
                data.put("issubcomment", false);
            }

            data.put("comicid", comicId);

            // 有附带图片时先上传图片
            if (imageOriginal != null && imageOriginal.size() > 0) {
                // The picture is uploaded first under a new asset UUID, and the comment refers to
                // it by that UUID under "image".
                String ImageUUID = ((TapTapComicApplication) getApplication()).controller.getAssetsUUID();

                ((TapTapComicApplication) getApplication()).controller.postImage(imageOriginal.get(0), ImageUUID, false);
                data.put("image", ImageUUID);

            }

            if (parentcommentuuid != null) {
                data.put("parentcommentuuid", parentcommentuuid);
            }

            if (parentuserid != null) {
                data.put("parentuserid", parentuserid);
                data.put("issubcomment", true);
            }

            if (parentnickname != null) {
                data.put("parentnickname", parentnickname);
            }

            data.put("nickname", ((TapTapComicApplication) getApplication()).controller.getMyDisplayName());

            // The returned string is used as the new comment's UUID. When it is null,
            // onPostExecute only dismisses the dialog and the draft stays.
            return ((TapTapComicApplication) getApplication()).controller.postComment(data);
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null) {
                Comment comment = new Comment();
                comment.setComicId(comicId);
                comment.setContent(content);
                comment.setCommentUUId(response);
                if (data.get("image") != null) {
                    comment.setImageUUID(data.get("image").toString());
                }
                comment.setCreateDate(System.currentTimeMillis());
                comment.setUserId(((TapTapComicApplication) getApplication()).controller.getMyUUID());
                comment.setIsSubComment((Boolean) data.get("issubcomment"));
                // The parent fields come from data, which got all three because onReplyContent
                // sets them together. The nickname is only copied onto the local comment for
                // replies.
                if (parentcommentuuid != null) {
                    comment.setParentCommentUUId(data.get("parentcommentuuid").toString());
                    comment.setParentuserId(data.get("parentuserid").toString());
                    comment.setParentnickName(data.get("parentnickname").toString());
                    comment.setNickName(data.get("nickname").toString());
                }
                List<Comment> tempComments = new ArrayList<Comment>();
                // The new comment goes to the head of the list: firstList [A, B] becomes [new, A,
                // B]. A reply goes to the head of replyList instead.
                if (parentcommentuuid == null) {
                    if (firstList != null) {
                        tempComments.addAll(firstList);
                    }
                    firstList.clear();
                    firstList.add(0, comment);
                    if (firstList != null) {
                        firstList.addAll(tempComments);
                    }
                } else {
                    if (replyList != null) {
                        tempComments.addAll(replyList);
                    }
                    replyList.clear();
                    replyList.add(0, comment);
                    if (replyList != null) {
                        replyList.addAll(tempComments);
                    }
                }
                if (AppConfig.isShowAcitivty) {
                    Toast toast = new Toast(mContext);
                    ImageView view = new ImageView(mContext);
                    view.setImageResource(R.drawable.img_addpoint_bubble2);
                    toast.setView(view);
                    toast.show();

                    // An empty preference means the flow dialog hasn't been shown yet. Saving "No"
                    // before showing it makes it appear only once.
                    String flowActivityIndex = Prefs.getPreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");
                    if (TextUtils.isEmpty(flowActivityIndex)) {
                        Prefs.savePreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
                        ShowFlowActivityIndexDalog();
                    }
                }

                Message message = Message.obtain();
                // mHandler rebuilds the adapter over the updated lists and clears the sent
                // picture.
                mHandler.sendMessage(message);

                // The reply state is reset so the next send is a top-level comment again.
                parentcommentuuid = null;
                parentuserid = null;
                parentnickname = null;
                contentEt.setHint(getString(R.string.txv_give_word));
                contentEt.setText("");
                adapter.notifyDataSetChanged();
            }

            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

        }
    }

    /**
     * Runs on the main thread after a successful post. A new adapter shows the inserted comment,
     * and index 0 of both picture lists is removed so the sent picture leaves the preview.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (adapter != null) {
                adapter = null;
            }

            adapter = new C_CommentAdapter2(mContext, C_CommentActivity2.this, comicId, firstList, replyList, false);
            adapter.setReplyContentClickListener(replyContentClickListener);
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
     * 活动
     */
    private void ShowFlowActivityIndexDalog() {
        ImageView image = new ImageView(mContext);

        // The positive button only closes the dialog. The neutral button opens FlowActivity with
        // two image extras from AppConfig. Because cancelable is off, only a button closes it.
        AlertDialog dialog = new AlertDialog.Builder(mContext, 5).setView(image).setPositiveButton(R.string.txv_iknow, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setNeutralButton(R.string.txv_activity_desc, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(mContext, FlowActivity.class);
                intent.putExtra("FLOWIMAGE1", AppConfig.image1);
                intent.putExtra("FLOWIMAGE2", AppConfig.image2);
                mContext.startActivity(intent);
            }
        }).create();

        dialog.setCancelable(false);
        dialog.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Calls the adapter's stopTask when the activity is destroyed. adapter is still null
            // if the first load never finished.
            adapter.stopTask();
        }
    }

    protected void onResume() {
        super.onResume();
        // The analytics page start and end are paired under the same page name, one of each per
        // resume and pause.
        StatService.onPageStart(this, getString(R.string.page_comment));
    }

    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getString(R.string.page_comment));
    }

}
