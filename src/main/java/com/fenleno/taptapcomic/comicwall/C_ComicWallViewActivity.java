/*
 * Shows one comic-wall post in detail: the picture, its title and publish time, the author's name
 * and avatar, and the like, unlike and comment counts, with buttons to like, unlike, comment and
 * share. onCreate binds the views, reads the post's extras, starts the author lookup and then sets
 * the click listeners. onResume fills in the counts. Each count is read from the application's
 * textLoader cache under the post UUID plus a suffix ("like", "unlike" or "comment"), and is
 * fetched off the main thread only when that key is empty. Like and unlike taps update the isLike
 * and isunLike flags, the cached count and the labels at once, then post the change in the
 * background. Background results reach the UI through two Handlers and AsyncTask callbacks.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.homepage.C_CommentActivity;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 漫画详情
 * 
 * @Description Comic详情activity
 * */
public class C_ComicWallViewActivity extends TapTapComicBaseActivity {

	/**
	 * The activity itself, used for toasts, intents, dialogs and resource lookups throughout.
	 */
	private Context mContext = this;
	private ScrollView sv;
	private CircleImageView userPhotoCiv;
	private TextView nickNameTv;
	private TextView publishTimeTv;
	private TextView comicNameTv;
	private ResizeImageView comicImageRiv;
	private LinearLayout likeLl;
	private LinearLayout unlikeLl;
	private LinearLayout wordLl;
	private LinearLayout shareLl;
	private ImageView likeIv;
	private ImageView unlikeIv;
	private TextView likeTv;
	private int likeCoun = 0;
	private TextView unlikeTv;
	private int unlikeCount = 0;
	private TextView wordTv;
	private int wordCount = 0;
	private LinearLayout bottomLl;

	/**
	 * Post identity read from the launching intent's extras in _init; comicwalluuid is the key for
	 * every cache lookup and controller call below.
	 */
	private String comicwalluuid;
	private String comicUserId;
	private String username;
	private String nickName;
	private String comicName;
	private long createTime;
	private String puauthorUUID;
	private String userphotoUUID;
	private String userId;
	private int shareCount;
	private int collectCount;

	private Handler m_handler = new Handler();
	/**
	 * The controller's liked and unliked post IDs, read once in _init to set isLike and isunLike.
	 */
	private List<String> likelist;
	private List<String> unlikelist;

	private C_DataComicWall currentDataComicWall;

	/**
	 * Application context, cast back to TapTapComicApplication wherever textLoader or controller
	 * is needed.
	 */
	private Application app = (Application) TapTapComicApplication.getContext();
	private String imageUUid;
	private ImageView imvBack;
	/**
	 * Left null when the user is not registered.
	 */
	private String myUUID;
	/**
	 * Whether the current user has liked or unliked this post: set in _init, flipped by the like
	 * and unlike buttons, and read by mHandler to pick icons and text colours.
	 */
	private boolean isLike;
	private boolean isunLike;

	/**
	 * mBottomLayout and bottomLl are both bound to the same showll view.
	 */
	private LinearLayout mBottomLayout;
	private RelativeLayout mLayout;
	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_comicwallview);

		// Order matters: _init writes into the views, so they must be bound first, and the
		// listeners read fields that _init fills.
		_findViewById();
		_init();
		_listener();

	}

	private void _findViewById() {
		mLayout = (RelativeLayout) findViewById(R.id.title_rl);
		mBottomLayout = (LinearLayout) findViewById(R.id.showll);
		imvBack = (ImageView) findViewById(R.id.imvBack);
		sv = (ScrollView) findViewById(R.id.comicwall_view_sv);
		userPhotoCiv = (CircleImageView) findViewById(R.id.userphoto_iv);
		nickNameTv = (TextView) findViewById(R.id.nickname);
		publishTimeTv = (TextView) findViewById(R.id.publishtime_tv);
		comicNameTv = (TextView) findViewById(R.id.comicname_tv);
		comicImageRiv = (ResizeImageView) findViewById(R.id.comicimage);
		bottomLl = (LinearLayout) findViewById(R.id.showll);
		likeLl = (LinearLayout) findViewById(R.id.like_ll);
		unlikeLl = (LinearLayout) findViewById(R.id.unlike_ll);
		wordLl = (LinearLayout) findViewById(R.id.word_ll);
		shareLl = (LinearLayout) findViewById(R.id.share_ll);
		likeIv = (ImageView) findViewById(R.id.like_iv);
		unlikeIv = (ImageView) findViewById(R.id.unlike_iv);
		likeTv = (TextView) findViewById(R.id.like_tv);
		unlikeTv = (TextView) findViewById(R.id.unlike_tv);
		wordTv = (TextView) findViewById(R.id.word_tv);
	}

	private void _init() {
		try {
			// 获取Intent
			Intent intent = getIntent();
			// 获取Bundle
			Bundle bundle = intent.getExtras();
			comicwalluuid = bundle.getString("objectId");
			puauthorUUID = bundle.getString("puauthorUUID");
			comicName = bundle.getString("comicName");
			imageUUid = bundle.getString("imageUUID");
			// Bundle.getLong returns 0 when the key is absent, so the createTime > 0 check below
			// leaves the time label untouched in that case.
			createTime = bundle.getLong("createTime");

			// 判断当前用户是否喜欢该漫画
			likelist = ((TapTapComicApplication) getApplication()).controller
					.getLikelist();
			unlikelist = ((TapTapComicApplication) getApplication()).controller
					.getUnLikelist();

			// A post counts as liked when its UUID appears anywhere in the list; the liked and
			// unliked lists are checked separately, so both flags can be true.
			if (likelist.indexOf(comicwalluuid) >= 0) {
				isLike = true;
			} else {
				isLike = false;
			}
			if (unlikelist.indexOf(comicwalluuid) >= 0) {
				isunLike = true;
			} else {
				isunLike = false;
			}
			comicNameTv.setText(comicName);

			sv.setVisibility(View.VISIBLE);
			((TapTapComicApplication) getApplication()).imageLoader
					.DisplayImage(imageUUid, comicImageRiv, mContext);
			if (!com.fenleno.taptapcomic.utils.Utils.isRegist(mContext)) {
				myUUID = null;
			} else {
				myUUID = ((TapTapComicApplication) app).controller.getMyUUID();
			}

			if (createTime > 0) {
				publishTimeTv.setText(Utils.TimeToString(mContext,
						3, createTime));
			}

			// The author's name and avatar arrive later in getUserDataTask.onPostExecute; until
			// then username and userphotoUUID stay null.
			new getUserDataTask(puauthorUUID).execute();
		} catch (Exception e) {
		}

	}

	private void _listener() {
		imvBack.setOnClickListener(imvBack_click);
		likeLl.setOnClickListener(linearLayout_click);
		unlikeLl.setOnClickListener(linearLayout_click);
		wordLl.setOnClickListener(linearLayout_click);
		shareLl.setOnClickListener(linearLayout_click);
		userPhotoCiv.setOnClickListener(imvPhoto_click);
		comicImageRiv.setOnClickListener(comicImage_click);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_comic_detail));

		// On a cache miss the like count is fetched on a plain thread. The result goes to
		// mHandler_showCount as a map with arg1 0, so the handler both sets likeTv and caches the
		// value under "like".
		if (((TapTapComicApplication) app).textLoader
				.getStringformUrl(comicwalluuid + "like") == null) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					Map<String, Object> data = new HashMap<String, Object>();
					int count;
					count = ((TapTapComicApplication) getApplication()).controller
							.getCount(comicwalluuid, 3);
					data.put("TextView", likeTv);
					data.put("Count", count);
					data.put("UUID", comicwalluuid);
					Message message = new Message();
					message.obj = data;
					message.arg1 = 0;
					mHandler_showCount.sendMessage(message);
				}
			}).start();
		} else {
			likeTv.setText(((TapTapComicApplication) app).textLoader
					.getStringformUrl(comicwalluuid + "like"));
		}
		// Same pattern for the comment count, with arg1 1 so the handler caches it under
		// "comment"; the unlike count is handled inside mHandler instead.
		if (((TapTapComicApplication) app).textLoader
				.getStringformUrl(comicwalluuid + "comment") == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, Object> data = new HashMap<String, Object>();
					int count = ((TapTapComicApplication) getApplication()).controller
							.getCommentCount(comicwalluuid);
					data.put("TextView", wordTv);
					data.put("Count", count);
					data.put("UUID", comicwalluuid);
					Message message = new Message();
					message.obj = data;
					message.arg1 = 1;
					mHandler_showCount.sendMessage(message);

				}
			}).start();
		} else {
			wordTv.setText(((TapTapComicApplication) app).textLoader
					.getStringformUrl(comicwalluuid + "comment"));

		}

		// This runs after isLike and isunLike were set in _init. It shows the bottom bar and sets
		// the like and unlike icons and colours to match.
		Message message = Message.obtain();
		mHandler.sendMessage(message);
	}

	@Override
	protected void onPause() {
		// Paired with onPageStart in onResume so the stats service records time spent on this
		// page.
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_comic_detail));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Loads the author's profile map off the main thread. onPostExecute runs on the UI thread and
	 * fills only the fields whose keys are present and non-null; a null map changes nothing.
	 */
	private class getUserDataTask extends
			AsyncTask<Void, Void, Map<String, Object>> {
		String puauthorUUID;

		public getUserDataTask(String puauthoruuid) {
			this.puauthorUUID = puauthoruuid;
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			return ((TapTapComicApplication) getApplication()).controller
					.getPuauthorData(puauthorUUID);
		}

		@Override
		protected void onPostExecute(Map<String, Object> response) {
			if (response != null) {
				if (response.get("name") != null) {
					nickNameTv.setText(response.get("name").toString());
					username = response.get("name").toString();
				}
				if (response.get("userphotoUUID") != null) {
					((TapTapComicApplication) getApplication()).imageLoader
							.DisplayImage(
									response.get("userphotoUUID").toString(),
									userPhotoCiv, mContext);

					userphotoUUID = response.get("userphotoUUID").toString();
				}
			}
		}
	}

	/**
	 * Fetches the like count with code 3, the same code pressLikeTask posts with, then shows it
	 * and caches it under the "like" key.
	 */
	private class getLikeCountTask extends AsyncTask<Void, Void, Integer> {
		String UUID;
		TextView count;

		public getLikeCountTask(String UUID, TextView likecount) {
			this.UUID = UUID;
			this.count = likecount;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return ((TapTapComicApplication) getApplication()).controller
					.getCount(UUID, 3);
		}

		@Override
		protected void onPostExecute(Integer response) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					count.setText(String.valueOf(response));

				}
			});
			((TapTapComicApplication) app).textLoader.setStringformUrl(UUID
					+ "like", String.valueOf(response));
		}
	}

	/**
	 * Counterpart of getLikeCountTask for the unlike count, using code 4 as pressUnLikeTask does
	 * and caching under "unlike"; mHandler starts it when that key is empty.
	 */
	private class getUnlikeCountTask extends AsyncTask<Void, Void, Integer> {
		String UUID;
		TextView count;

		public getUnlikeCountTask(String UUID, TextView likecount) {
			this.UUID = UUID;
			this.count = likecount;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return ((TapTapComicApplication) getApplication()).controller
					.getCount(UUID, 4);
		}

		@Override
		protected void onPostExecute(Integer response) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					count.setText(String.valueOf(response));

				}
			});

			((TapTapComicApplication) app).textLoader.setStringformUrl(UUID
					+ "unlike", String.valueOf(response));
		}
	}

	/**
	 * Counterpart for the comment count, which is cached under "comment".
	 */
	private class getCommentCountTask extends AsyncTask<Void, Void, Integer> {
		String UUID;
		TextView count;

		public getCommentCountTask(String UUID, TextView likecount) {
			this.UUID = UUID;
			this.count = likecount;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return ((TapTapComicApplication) getApplication()).controller
					.getCommentCount(UUID);

		}

		@Override
		protected void onPostExecute(Integer response) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					count.setText(String.valueOf(response));

				}
			});

			((TapTapComicApplication) app).textLoader.setStringformUrl(UUID
					+ "comment", String.valueOf(response));
		}
	}

	/**
	 * Records a like change. It first adds or removes the UUID in the controller's like list, then
	 * posts the count change with code 3. isAdd is the flag's new value, so true means a like was
	 * added; the returned Boolean is not acted on.
	 */
	private class pressLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		boolean isAdd;

		public pressLikeTask(String UUID, boolean isAdd) {
			this.UUID = UUID;
			this.isAdd = isAdd;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (isAdd) {
				((TapTapComicApplication) getApplication()).controller
						.addLikelist(UUID);
			} else {
				((TapTapComicApplication) getApplication()).controller
						.delLikelist(UUID);
			}
			return ((TapTapComicApplication) getApplication()).controller
					.postCount(UUID, 3, isAdd);
		}

		@Override
		protected void onPostExecute(Boolean response) {

		}
	}

	/**
	 * Same steps for an unlike change, using the unlike list and code 4.
	 */
	private class pressUnLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		boolean isAdd;

		public pressUnLikeTask(String UUID, boolean isAdd) {
			this.UUID = UUID;
			this.isAdd = isAdd;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			if (isAdd) {
				((TapTapComicApplication) getApplication()).controller
						.addUnLikelist(UUID);
			} else {
				((TapTapComicApplication) getApplication()).controller
						.delUnLikelist(UUID);
			}
			return ((TapTapComicApplication) getApplication()).controller
					.postCount(UUID, 4, isAdd);
		}

		@Override
		protected void onPostExecute(Boolean response) {

		}
	}

	/**
	 * 图片
	 */
	private View.OnClickListener comicImage_click = new View.OnClickListener() {

		// Tapping the picture toggles the title bar and the bottom bar together. When the title
		// bar is visible, both play their outgoing animations and are hidden; otherwise both play
		// their incoming animations and are shown.
		@Override
		public void onClick(View v) {
			// Only mLayout's visibility is checked; because both bars always change together, the
			// bottom bar stays in step with it.
			if (mLayout.getVisibility() == View.VISIBLE) {
				// 执行动画
				Animation anim = AnimationUtils.loadAnimation(
						C_ComicWallViewActivity.this, R.anim.push_top_in);
				Animation anim_bottom = AnimationUtils.loadAnimation(
						C_ComicWallViewActivity.this, R.anim.push_top_out2);
				mLayout.startAnimation(anim);
				mBottomLayout.startAnimation(anim_bottom);
				mLayout.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.GONE);

			} else {
				// 执行动画
				Animation anim = AnimationUtils.loadAnimation(
						C_ComicWallViewActivity.this, R.anim.push_top_out);
				Animation anim_bottom = AnimationUtils.loadAnimation(
						C_ComicWallViewActivity.this, R.anim.push_top_in2);
				mLayout.startAnimation(anim);
				mBottomLayout.startAnimation(anim_bottom);
				mLayout.setVisibility(View.VISIBLE);
				mBottomLayout.setVisibility(View.VISIBLE);
			}

		}
	};
	/**
	 * 作者头像监听
	 */
	private View.OnClickListener imvPhoto_click = new View.OnClickListener() {
		// Opens the author's profile only when the network is reachable; the name and photo extras
		// are null if this is tapped before getUserDataTask has finished.
		public void onClick(View v) {
			if (!Utils.checkNetwork(mContext)) {
				Toast.makeText(mContext,
						mContext.getString(R.string.txv_NoNetwork),
						Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(mContext, C_MyInforActivity.class);
				intent.putExtra("userUUID", puauthorUUID);
				intent.putExtra("strPhoto", userphotoUUID);
				intent.putExtra("nickName", username);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mContext.startActivity(intent);
			}

		}
	};

	/**
	 * 返回
	 */
	private View.OnClickListener imvBack_click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The temporary image is removed before finish() so it does not outlive this screen.
			deleteTempImage();
			finish();
		}
	};

	/**
	 * Deletes TapTapComic/temp/temp.jpg under the SD card path; when the file does not exist
	 * nothing happens.
	 */
	private void deleteTempImage() {
		String sDirName = "TapTapComic/temp";
		String fileName = "temp.jpg";
		String tSDPath = Utils.getSDCardPath();
		File theDir = new File(tSDPath, sDirName);
		File file = new File(theDir, fileName);

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * Button监听
	 */
	private View.OnClickListener linearLayout_click = new View.OnClickListener() {

		// All four buttons need the network, but only the comment button also needs a registered
		// user, so likes and unlikes work while logged out.
		@Override
		public void onClick(View v) {
			if (!Utils.checkNetwork(mContext)) {
				Toast.makeText(mContext,
						mContext.getString(R.string.txv_connect_error),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!Utils.isRegist(mContext) && v.getId() == R.id.word_ll) {
				// 先登录画登录框
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);

				return;
			}
			switch (v.getId()) {
			// 喜爱
			case R.id.like_ll:
				// Removing a like: the flag is cleared first because its new value is passed to
				// pressLikeTask as isAdd. The cached count drops by one but never below 0, so "5"
				// becomes "4", while a null or "0" cache shows and stores "0".
				if (isLike) {
					isLike = false;
					likeIv.setBackgroundResource(R.drawable.ic_detailfeedback_like);
					likeTv.setTextColor(mContext.getResources().getColor(
							R.color.comicwall_tab_text_select));

					String like = ((TapTapComicApplication) app).textLoader
							.getStringformUrl(comicwalluuid + "like");
					if (like != null && !like.equals("0")) {
						like = String.valueOf(Integer.valueOf(like).intValue() - 1);
						((TapTapComicApplication) app).textLoader
								.setStringformUrl(comicwalluuid + "like", like);

						likeTv.setText(like);
					} else {

						likeTv.setText("0");
						((TapTapComicApplication) app).textLoader
								.setStringformUrl(comicwalluuid + "like", "0");

					}

					new pressLikeTask(comicwalluuid, isLike).execute();
				} else {

					// Adding a like raises the cached count by one, e.g. "5" becomes "6"; a null
					// or "0" cache becomes "1", since at least this like now exists.
					isLike = true;
					String like = ((TapTapComicApplication) app).textLoader
							.getStringformUrl(comicwalluuid + "like");
					if (like != null && !like.equals("0")) {
						like = String.valueOf(Integer.valueOf(like).intValue() + 1);
						((TapTapComicApplication) app).textLoader
								.setStringformUrl(comicwalluuid + "like", like);

						likeTv.setText(like);
					} else {

						likeTv.setText("1");
						((TapTapComicApplication) app).textLoader
								.setStringformUrl(comicwalluuid + "like", "1");

					}
					likeIv.setBackgroundResource(R.drawable.ic_detailfeedback_like_i);
					likeTv.setTextColor(mContext.getResources().getColor(
							R.color.comicwall_tab_text_click));
					new pressLikeTask(comicwalluuid, isLike).execute();

					// With AppConfig.isShowAcitivty on, each like shows a picture toast, with a
					// different image for registered and unregistered users. For registered users
					// the IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX preference is also checked; while it is
					// empty it is set to "No" and the intro dialog is shown, so the dialog appears
					// only on the first such like.
					if (Utils.isRegist(mContext) && AppConfig.isShowAcitivty) {
						Toast toast = new Toast(app);
						ImageView image = new ImageView(app);
						image.setImageResource(R.drawable.img_addpoint_bubble1);
						toast.setView(image);
						toast.show();

						String indexTips = Prefs.getPreference(mContext,
								"IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");
						if (TextUtils.isEmpty(indexTips)) {
							Prefs.savePreference(mContext,
									"IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
							ShowFlowActivityIndexDalog();

						}

					} else if (!Utils.isRegist(mContext)
							&& AppConfig.isShowAcitivty) {
						Toast toast = new Toast(app);
						ImageView image = new ImageView(app);
						image.setImageResource(R.drawable.img_addpoint_bubble);
						toast.setView(image);
						toast.show();

					}

				}

				break;
			// 困惑
			case R.id.unlike_ll:
				// Same steps as removing a like, applied to the "unlike" key: "3" drops to "2",
				// and a null or "0" cache stays "0". The icon is reset before pressUnLikeTask runs
				// with isAdd false.
				if (isunLike) {
					isunLike = false;
					String unlike = ((TapTapComicApplication) app).textLoader
							.getStringformUrl(comicwalluuid + "unlike");
					if (unlike != null && !unlike.equals("0")) {
						unlike = String.valueOf(Integer.valueOf(unlike).intValue() - 1);
						((TapTapComicApplication) app).textLoader
								.setStringformUrl(comicwalluuid + "unlike",
										unlike);

						unlikeTv.setText(unlike);
					} else {

						unlikeTv.setText("0");
						((TapTapComicApplication) app).textLoader
								.setStringformUrl(comicwalluuid + "unlike", "0");

					}
					unlikeIv.setBackgroundResource(R.drawable.ic_detailfeedback_sucks);
					unlikeTv.setTextColor(mContext.getResources().getColor(
							R.color.comicwall_tab_text_select));
					new pressUnLikeTask(comicwalluuid, isunLike).execute();
				} else {
					// Adding an unlike raises the cached count, "3" to "4", or sets it to "1" when
					// it was null or "0".
					isunLike = true;
					String unlike = ((TapTapComicApplication) app).textLoader
							.getStringformUrl(comicwalluuid + "unlike");
					if (unlike != null && !unlike.equals("0")) {
						unlike = String.valueOf(Integer.valueOf(unlike).intValue() + 1);
						((TapTapComicApplication) app).textLoader
								.setStringformUrl(comicwalluuid + "unlike",
										unlike);

						unlikeTv.setText(unlike);
					} else {

						unlikeTv.setText("1");
						((TapTapComicApplication) app).textLoader
								.setStringformUrl(comicwalluuid + "unlike", "1");

					}
					unlikeIv.setBackgroundResource(R.drawable.ic_detailfeedback_sucks_i);
					unlikeTv.setTextColor(mContext.getResources().getColor(
							R.color.comicwall_tab_text_click));
					new pressUnLikeTask(comicwalluuid, isunLike).execute();
				}
				break;
			// 评论跳出评论页面
			case R.id.word_ll:
				// Opens the comment screen for this post, passing its ID and title.
				mContext.startActivity(new Intent(mContext,
						C_CommentActivity.class)
						.putExtra("objectId", comicwalluuid)
						.putExtra("name", comicName)
						.setFlags(
								Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			// 分享
			case R.id.share_ll:

				// Sharing needs external storage; without it a toast is shown and nothing starts.
				// The stats event tags each share with the comic's name.
				if (Utils.checkSDCard()) {
					StatService.onEvent(
							mContext,
							getString(R.string.event_share),
							getString(R.string.event_tag_upload_comic)
									+ comicName, 1);
					Intent share_intent = new Intent(mContext,
							ComicWallShareActivity.class);
					share_intent.putExtra("COMIC_NAME", comicName);
					share_intent.putExtra("wallUUID", comicwalluuid);
					share_intent.putExtra("imageUUID", imageUUid);
					share_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(share_intent);
				} else {
					Toast.makeText(mContext,
							mContext.getString(R.string.tos_no_sdcard),
							Toast.LENGTH_LONG).show();
					return;
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Created with the activity on the main thread's Looper, so it applies results from the
	 * onResume worker threads on the UI thread. msg.obj is a map holding the TextView, the count
	 * and the post UUID. arg1 picks the cache key, 0 for "like" and 1 for "comment"; any other
	 * value only sets the text.
	 */
	Handler mHandler_showCount = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			@SuppressWarnings("unchecked")
			TextView count = (TextView) ((Map<String, Object>) msg.obj)
					.get("TextView");
			String user_count = String.valueOf(((Map<String, Object>) msg.obj)
					.get("Count"));
			String UUID = String.valueOf(((Map<String, Object>) msg.obj)
					.get("UUID"));
			count.setText(user_count + "");
			switch (msg.arg1) {
			case 0:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID
						+ "like", String.valueOf(user_count));
				break;
			case 1:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID
						+ "comment", String.valueOf(user_count));
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Syncs the bottom bar with isLike and isunLike, using the filled icon and click colour when a
	 * flag is set and the plain icon and select colour otherwise. It also shows the unlike count,
	 * taken from the cache when present or fetched by getUnlikeCountTask when not.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			bottomLl.setVisibility(View.VISIBLE);
			if (isLike) {
				likeIv.setBackgroundResource(R.drawable.ic_detailfeedback_like_i);
				likeTv.setTextColor(mContext.getResources().getColor(
						R.color.comicwall_tab_text_click));
			} else {
				likeIv.setBackgroundResource(R.drawable.ic_detailfeedback_like);
				likeTv.setTextColor(mContext.getResources().getColor(
						R.color.comicwall_tab_text_select));
			}
			if (isunLike) {
				unlikeIv.setBackgroundResource(R.drawable.ic_detailfeedback_sucks_i);
				unlikeTv.setTextColor(mContext.getResources().getColor(
						R.color.comicwall_tab_text_click));
			} else {
				unlikeIv.setBackgroundResource(R.drawable.ic_detailfeedback_sucks);
				unlikeTv.setTextColor(mContext.getResources().getColor(
						R.color.comicwall_tab_text_select));
			}
			String unlike = ((TapTapComicApplication) app).textLoader
					.getStringformUrl(comicwalluuid + "unlike");
			if (unlike == null) {
				new getUnlikeCountTask(comicwalluuid, unlikeTv).execute();
			} else {
				unlikeTv.setText(unlike);
			}
		};
	};

	/**
	 * Shows a dialog that cannot be cancelled, so the user must pick a button: the positive one
	 * just closes it, and the neutral one opens FlowActivity with the two images from AppConfig.
	 */
	private void ShowFlowActivityIndexDalog() {

		ImageView image = new ImageView(mContext);
		final AlertDialog dialog = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setView(image)
				.setPositiveButton(R.string.txv_iknow,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						})
				.setNeutralButton(R.string.txv_activity_desc,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(mContext,
										FlowActivity.class);
								intent.putExtra("FLOWIMAGE1", AppConfig.image1);
								intent.putExtra("FLOWIMAGE2", AppConfig.image2);
								mContext.startActivity(intent);
							}
						}).create();
		dialog.setCancelable(false);
		dialog.show();
	}

}
