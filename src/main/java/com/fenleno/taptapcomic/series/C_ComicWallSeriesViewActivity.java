/*
 * Shows one chapter of a comic series as a vertical list of images, with a title bar, a bottom bar
 * for like, comment and share, and buttons that appear at the list ends. onCreate finds the views,
 * reads the intent extras and starts RemoteDataTask. That task loads the chapter into maps and
 * copies each entry's image id into strImage, which MyAdapter shares and draws through the
 * application's image loader. Download callbacks from that loader hide the loading overlay.
 * onResume fills the like and comment counts from the application's text cache, or from background
 * tasks that write the fetched values back into that cache. Scroll and tap listeners keep the bars
 * and the previous/next buttons in step.
 */
package com.fenleno.taptapcomic.series;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ComicWallShareActivity;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.homepage.C_CommentActivity2;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class C_ComicWallSeriesViewActivity extends TapTapComicBaseActivity implements
		ImageLoader.ImageDownloadloadCompleteListener {
	private static final String TAG = "C_ComicWallSeriesViewActivity";
	private LinearLayout mBottomLayout;
	private RelativeLayout mLayout;
	private Context mContext = this;
	// 底部選單
	private ImageView imvBack;
	private TextView comicNameTv;
	private LinearLayout lnllike;
	private ImageView imvlike;

	// TextView
	private TextView txvlikecount;
	private TextView txvwordcount;
	private String comicwallUUID;
	private String seriesId;
	private ListView mListView;
 	private String comicName;
	private String comicUserId;
	private int likeCount;
	/**
	 * Replaced as a whole by RemoteDataTask. Entry 0 supplies the like state, comic name and wall
	 * uuid that the like handler and the bar icons use, so every use first checks that the list is
	 * not empty.
	 */
	private List<C_DataComicWall> maps = new ArrayList<C_DataComicWall>();
	private boolean isLike;
	private boolean mIsTitleHide = false;
	private boolean mIsAnim = false;
	/**
	 * Chapter being shown, from the "SeriesChapter" extra (default 1). Values above 1 allow the
	 * previous-chapter button.
	 */
	private int seriesNum;
	/**
	 * Countdown of image-download callbacks before the loading overlay is hidden.
	 * onImageDownloadComplete resets it to 2 each time it reaches 0.
	 */
	private int d_count = 2;
	private int SeriesComicNums;
	/**
	 * From the "seriesCount" extra (default 0). The next-chapter button only shows while this
	 * differs from seriesNum, so with 5 chapters the button is hidden on chapter 5.
	 */
	private int SeriesCount;
	
	private LinearLayout lnlword;
	private LinearLayout lnlshare;
	/**
	 * Set by the idle-scroll check when the list rests at its last or first item. The tap handler
	 * reads these flags to show the matching button variant after it toggles the bars.
	 */
	private boolean isNextBtVisable;
	private boolean isUpBtVisable;
	/**
	 * Each direction has two buttons. The "_1" variants are used while the title and bottom bars
	 * are visible, and the plain ones while the bars are hidden.
	 */
	private TextView txvnext;
	private TextView txvnext_1;
	private TextView txvup;
	private TextView txvup_1;
	
	// SubThread
	private Handler m_handler = new Handler();
	private RelativeLayout RL_loading;
	private AnimationDrawable animationDrawable;
	
	// List
	private List<String> strImage;

	/**
	 * Order matters: views must be found before _init binds the adapter and starts loading, and
	 * before _listener attaches handlers to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_comicwallseriesviewcomic);
		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		// 底部選單
		imvBack = (ImageView) findViewById(R.id.imvBack);
		comicNameTv = (TextView) findViewById(R.id.series_nums);
		lnllike = (LinearLayout) findViewById(R.id.lnllike);
		lnlword = (LinearLayout) findViewById(R.id.lnlmes);
		lnlshare = (LinearLayout) findViewById(R.id.lnlshare);
		imvlike = (ImageView) findViewById(R.id.imvlike);
		
		// TextView
		txvlikecount = (TextView) findViewById(R.id.txvlikecount);
		txvwordcount = (TextView) findViewById(R.id.txvmes);
		// 串接圖片
		mListView = (ListView) findViewById(R.id.image_lv);
		mLayout = (RelativeLayout) findViewById(R.id.comicwall_view_title_bar);
		mBottomLayout = (LinearLayout) findViewById(R.id.ll_comicfunction);
		txvnext = (TextView) findViewById(R.id.next_bt);
		txvnext_1 = (TextView) findViewById(R.id.next_bt_);
		txvup = (TextView) findViewById(R.id.up_bt);
		txvup_1 = (TextView) findViewById(R.id.up_bt_);
	}

	private void _init() {
		((TapTapComicApplication) getApplication()).imageLoader
		.setImageDownloadCompleteListener(this);
		comicwallUUID = getIntent().getStringExtra("comicwalluuid"); // 上一頁所傳來的串接圖資料
		seriesId = getIntent().getStringExtra("seriesId");
		// Fallbacks when an extra is missing: chapter 1, and 0 for both counts.
		seriesNum = getIntent().getIntExtra("SeriesChapter", 1);
		SeriesComicNums = getIntent().getIntExtra("SeriesComicNums",0);
		SeriesCount = getIntent().getIntExtra("seriesCount",0);
		
		// The adapter keeps this same list object. Later updates clear and refill it, then call
		// notifyDataSetChanged. Assigning a new list here would disconnect the adapter.
		strImage = new ArrayList<String>();
		adapter = new MyAdapter(strImage);
		mListView.setAdapter(adapter);
		RL_loading = (RelativeLayout) findViewById(R.id.RL_loading);
		ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
		// The loading image's background must be an AnimationDrawable for this cast to succeed. It
		// runs until disableLoding stops it.
		animationDrawable = (AnimationDrawable) loadingImageView.getBackground();
		animationDrawable.start();
		// Runs last, after the adapter and overlay exist, because its onPostExecute fills strImage
		// and updates the bar views.
		new RemoteDataTask().execute();

	}
	
	private void _listener() {
		imvBack.setOnClickListener(back_click);
		lnllike.setOnClickListener(like_click);
		lnllike.setOnLongClickListener(like_longclick);
		lnlshare.setOnClickListener(share_click);
		lnlword.setOnClickListener(word_click);
		mListView.setOnItemClickListener(listview_click);
		mListView.setOnScrollListener(listview_scroll);
		txvnext.setOnClickListener(next_click);
		txvnext_1.setOnClickListener(next_click);
		txvup.setOnClickListener(up_click);
		txvup_1.setOnClickListener(up_click);
	}
	
	// =============================================================================

	private View.OnClickListener next_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

				txvnext.setVisibility(View.GONE);
				txvnext_1.setVisibility(View.GONE);
				txvup.setVisibility(View.GONE);
				txvup_1.setVisibility(View.GONE);
		}
	};

	private View.OnClickListener up_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			txvnext.setVisibility(View.GONE);
			txvnext_1.setVisibility(View.GONE);
			txvup.setVisibility(View.GONE);
			txvup_1.setVisibility(View.GONE);
	}
	};
	
	
	private View.OnClickListener back_click = new View.OnClickListener() {
		public void onClick(View v) {
			C_ComicWallSeriesViewActivity.this.finish();
		}
	};
	
	private View.OnLongClickListener like_longclick = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			if(((TapTapComicApplication) getApplication()).controller.isAdmin() && maps.size() > 0){
				String like_c = ((TapTapComicApplication) getApplication()).textLoader
						.getStringformUrl(maps.get(0).getComicwalluuid() + "like");
				int likec = (int) (Math.random()*10);
				if (like_c != null && !like_c.equals("0")) {
					like_c = String.valueOf(Integer.valueOf(like_c) + likec);
					((TapTapComicApplication) getApplication()).textLoader
					.setStringformUrl(maps.get(0).getComicwalluuid()
							+ "like", like_c);
					txvlikecount.setText(like_c);
				}else{
					txvlikecount.setText(Integer.toString(likec));
					((TapTapComicApplication) getApplication()).textLoader.setStringformUrl(
							maps.get(0).getComicwalluuid() + "like", Integer.toString(likec));
				}
				new pressMultiLikeTask(maps.get(0).getComicwalluuid(),likec,true).execute();
				return true;
			}
			return false;
		}
	};

	/**
	 * Needs a registered user, a network connection and loaded chapter data. It flips entry 0's
	 * like flag and adjusts the cached "<uuid>like" count by one, never going below 0. For
	 * example, a cached "5" becomes "4" on unlike and "6" on like. A missing or "0" value becomes
	 * "0" on unlike and "1" on like. It then runs pressLikeTask to sync with the server and swaps
	 * the icon and text colour.
	 */
	private View.OnClickListener like_click = new View.OnClickListener() {
		public void onClick(View v) {
			if (!Utils.isRegist(mContext)) {
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
			} else {
				if (Utils.checkNetwork(mContext)) {
					if (maps.size() > 0) {
						if (maps.get(0).getIsLike()) {
							maps.get(0).setIsLike(!maps.get(0).getIsLike());
							String like_c = ((TapTapComicApplication) getApplication()).textLoader
									.getStringformUrl(maps.get(0)
											.getComicwalluuid() + "like");
							if (like_c != null && !like_c.equals("0")) {
								like_c = String.valueOf(Integer
										.valueOf(like_c) - 1);
								((TapTapComicApplication) getApplication()).textLoader
										.setStringformUrl(
												maps.get(0).getComicwalluuid()
														+ "like", like_c);
								txvlikecount.setText(like_c);
							} else {
								txvlikecount.setText("0");
								((TapTapComicApplication) getApplication()).textLoader
										.setStringformUrl(
												maps.get(0).getComicwalluuid()
														+ "like",
												"0");
							}
							// false makes pressLikeTask call delLikelist and send a decrement
							// through postCount.
							new pressLikeTask(maps.get(0).getComicwalluuid(),
									false).execute();
							// The icon and colour pairs match those set in
							// RemoteDataTask.onPostExecute, so both paths show the same state for
							// the same flag.
							imvlike.setBackgroundResource(R.drawable.ic_detailfeedback_like);
							txvlikecount
									.setTextColor(mContext.getResources()
											.getColor(
													R.color.comicwall_tab_text_select));
						} else {
							maps.get(0).setIsLike(!maps.get(0).getIsLike());
							String like_c = ((TapTapComicApplication) getApplication()).textLoader
									.getStringformUrl(maps.get(0)
											.getComicwalluuid() + "like");
							if (like_c != null && !like_c.equals("0")) {
								like_c = String.valueOf(Integer
										.valueOf(like_c) + 1);
								((TapTapComicApplication) getApplication()).textLoader
										.setStringformUrl(
												maps.get(0).getComicwalluuid()
														+ "like", like_c);
								txvlikecount.setText(like_c);
							} else {
								txvlikecount.setText("1");
								((TapTapComicApplication) getApplication()).textLoader
										.setStringformUrl(
												maps.get(0).getComicwalluuid()
														+ "like",
												"1");
							}
							new pressLikeTask(maps.get(0).getComicwalluuid(),
									true).execute();
							// 改變圖示
							imvlike.setBackgroundResource(R.drawable.ic_detailfeedback_like_i);
							txvlikecount
									.setTextColor(mContext.getResources()
											.getColor(
													R.color.comicwall_tab_text_click));
						}
					}
				} else
					Toast.makeText(
							mContext,
							mContext.getString(R.string.txv_NoNetwork),
							Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * comicName stays null until RemoteDataTask has loaded entry 0. A tap before that passes a
	 * null name.
	 */
	private View.OnClickListener word_click = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
				mContext.startActivity(new Intent(mContext,
						C_CommentActivity2.class)
						.putExtra("objectId", comicwallUUID)
						.putExtra("name", comicName)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
	};

	private View.OnClickListener share_click = new View.OnClickListener() {
		public void onClick(View v) {

			// saveTempImage runs synchronously on the UI thread before the share screen starts.
			// Its returned string, empty on failure, travels as the "imageUUID" extra.
			if (Utils.checkSDCard()) {

				Intent it = new Intent(mContext, ComicWallShareActivity.class);


				it.putExtra("COMIC_NAME", comicName);
				it.putExtra("wallUUID", comicwallUUID);
				it.putExtra("imageUUID", saveTempImage());
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				mContext.startActivity(it);
	

			} else {
				Toast.makeText(
						mContext,
						mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
			}

		}
	};


	// 停止載入動畫
	private Runnable disableLoding = new Runnable() {
		// Posted only from onImageDownloadComplete. It stops the animation and removes the
		// overlay.
		public void run() {
			animationDrawable.stop();
			RL_loading.setVisibility(View.GONE);
		}
	};
	
	private Runnable showConnectErrorToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(mContext, mContext.getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
		}
	};
	
	private AbsListView.OnScrollListener listview_scroll = new AbsListView.OnScrollListener() {
		
		// At rest, all four end buttons are hidden and both flags are cleared. If the last item is
		// visible and its bottom equals the list's bottom, an unregistered user sees the login
		// dialog, and the break skips the top check. Otherwise the next flag is set and a next
		// button appears unless this is the last chapter. The top check works the same way for the
		// first item and the previous button when seriesNum is above 1. Each button variant is
		// chosen by whether the matching bar is visible.
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				
				txvnext.setVisibility(View.GONE);
				txvnext_1.setVisibility(View.GONE);
				txvup.setVisibility(View.GONE);
				txvup_1.setVisibility(View.GONE);
				isNextBtVisable = false;
				isUpBtVisable = false;
				if (mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
					View lastItemView = mListView.getChildAt(mListView.getChildCount() - 1);

					if (mListView.getBottom() == lastItemView.getBottom()) {
						if (!Utils.isRegist(mContext)) {
							Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
							break;
						} else {
							isNextBtVisable = true;
							if (SeriesCount != seriesNum) {
							if(mBottomLayout.getVisibility() == View.VISIBLE)
							txvnext_1.setVisibility(View.VISIBLE);
							else
							txvnext.setVisibility(View.VISIBLE);
							}
						}
					}

				}
				if (mListView.getFirstVisiblePosition() == 0) {
					View firstItemView = mListView.getChildAt(0);

					if (mListView.getTop() == firstItemView.getTop()) {
						isUpBtVisable = true;
						if (seriesNum > 1) {
						if(mLayout.getVisibility() == View.VISIBLE)
						txvup_1.setVisibility(View.VISIBLE);
						else
						txvup.setVisibility(View.VISIBLE);
						}
						}
				}

				break;
			default:
				break;
			}
		}
		
		// Fires continually while the list moves, so the end buttons only stay up after the list
		// comes to rest.
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			txvnext.setVisibility(View.GONE);
			txvnext_1.setVisibility(View.GONE);
			txvup.setVisibility(View.GONE);
			txvup_1.setVisibility(View.GONE);
		}
	};
	
	private AdapterView.OnItemClickListener listview_click = new AdapterView.OnItemClickListener() {
		

		// Each tap on an image toggles the title and bottom bars with slide animations. Hiding
		// them brings back the plain next/up buttons, and showing them brings back the "_1"
		// variants. Either way, only buttons whose flag was set by the last idle scroll return,
		// and only under the same chapter limits.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			txvnext.setVisibility(View.GONE);
			txvnext_1.setVisibility(View.GONE);
			txvup.setVisibility(View.GONE);
			txvup_1.setVisibility(View.GONE);
				if (mLayout.getVisibility() == View.VISIBLE) {
					
					Animation anim = AnimationUtils.loadAnimation(
							C_ComicWallSeriesViewActivity.this, R.anim.push_top_in);
					Animation anim_bottom = AnimationUtils.loadAnimation(
							C_ComicWallSeriesViewActivity.this, R.anim.push_top_out2);
					mLayout.startAnimation(anim);
					mBottomLayout.startAnimation(anim_bottom);
					mLayout.setVisibility(View.GONE);
					mBottomLayout.setVisibility(View.GONE);
					
					if(isNextBtVisable && SeriesCount != seriesNum)
						txvnext.setVisibility(View.VISIBLE);
					if(isUpBtVisable && seriesNum >1)
						txvup.setVisibility(View.VISIBLE);
				
				} else {
					
					Animation anim = AnimationUtils.loadAnimation(
							C_ComicWallSeriesViewActivity.this, R.anim.push_top_out);
					Animation anim_bottom = AnimationUtils.loadAnimation(
							C_ComicWallSeriesViewActivity.this, R.anim.push_top_in2);
					mLayout.startAnimation(anim);
					mBottomLayout.startAnimation(anim_bottom);
					mLayout.setVisibility(View.VISIBLE);
					mBottomLayout.setVisibility(View.VISIBLE);
					
					if(isNextBtVisable && SeriesCount != seriesNum)
						txvnext_1.setVisibility(View.VISIBLE);
					if(isUpBtVisable && seriesNum >1)
						txvup_1.setVisibility(View.VISIBLE);
				}

			}
		};

	private MyAdapter adapter;

	// =============================================================================

	private String saveTempImage() {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>(); // 圖片list

		String s = "";
		if (strImage != null && !strImage.isEmpty()) {
			for (String image : strImage) {
				bitmaps.add(((TapTapComicApplication) getApplication()).imageLoader
						.getImageformUrl(image));
			}

			LinearLayout view_container = new LinearLayout(this);
			view_container.setOrientation(LinearLayout.VERTICAL);
			try {
				for (int i = 0; i < strImage.size(); i++) {
					if (bitmaps.get(i) != null) {
						ImageView iv = new ImageView(this);
						Bitmap sc;
						if (i == 0) {
							if (i == strImage.size() - 1) {
								sc = Bitmap.createBitmap(bitmaps.get(i), 0,
										200, bitmaps.get(i).getWidth(),
										bitmaps.get(i).getHeight()
												- 200
												- 140);
							} else {
								sc = Bitmap.createBitmap(bitmaps.get(i), 0,
										200, bitmaps.get(i).getWidth(),
										bitmaps.get(i).getHeight()
												- 200);
							}

						} else if (i == strImage.size() - 1) {
							sc = Bitmap.createBitmap(bitmaps.get(i), 0, 0,
									bitmaps.get(i).getWidth(),
									bitmaps.get(i).getHeight()
											- 140);
						} else
							sc = bitmaps.get(i);
						iv.setImageBitmap(sc);
						view_container.addView(iv); // 加圖
					} else {
						return "";
					}
				}
			} catch (Exception e) {
				return "";
			}
			// UNSPECIFIED in both directions lets the vertical container take the natural size of
			// its images. Measuring and then laying out is needed before draw can render the
			// detached view onto the canvas.
			view_container.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
					0, View.MeasureSpec.UNSPECIFIED));

			view_container.layout(0, 0, view_container.getMeasuredWidth(), view_container.getMeasuredHeight());

			Bitmap newBitmap = Bitmap.createBitmap(view_container.getMeasuredWidth(),
					view_container.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(newBitmap);
			view_container.draw(canvas);
			s = ((TapTapComicApplication) getApplication()).imageLoader
					.setBitmap(newBitmap);

		}
		return s;
	}

	
	public void setMarginTop(int page) { // setMargin

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(-1, -1);
		layoutParam.setMargins(0, page, 0, 0);
		mListView.setLayoutParams(layoutParam);
		mListView.invalidate();
	}

	/**
	 * Counts are read from the text cache under "<uuid>like" and "<uuid>comment". Only a missing
	 * entry triggers a server fetch, and the fetch tasks store their result back. Values changed
	 * locally by the like handler therefore survive a return to this screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (comicwallUUID != null) {
			if (((TapTapComicApplication) getApplication()).textLoader
							.getStringformUrl(comicwallUUID + "like") == null) {
				new getLikeCountTask(comicwallUUID, txvlikecount).execute();
			} else {
				txvlikecount.setText(((TapTapComicApplication) getApplication()).textLoader
								.getStringformUrl(comicwallUUID
										+ "like"));
			}

			if (((TapTapComicApplication) getApplication()).textLoader
					.getStringformUrl(comicwallUUID + "comment") == null) {
				new getCommentCountTask(comicwallUUID, txvwordcount)
						.execute();
			} else {
				txvwordcount.setText(((TapTapComicApplication) getApplication()).textLoader
						.getStringformUrl(comicwallUUID + "comment"));
			}
			
		}
	}

	@Override
	public void onImageDownloadComplete(int id) {
		if (animationDrawable.isRunning()) {
			if (d_count > 0)
				d_count--;
			if (d_count == 0) {
				d_count = 2;
				m_handler.removeCallbacks(disableLoding);
				m_handler.postDelayed(disableLoding, 10L);
			}
		}
	}

	@Override
	public void onDestroy() {

		// Walks positions up to the adapter count, but getChildAt returns only attached rows, so
		// only bitmaps of rows currently on screen are recycled.
		if (adapter != null) {
			for(int i = 0;i < adapter.getCount();i++){
				if (mListView.getChildAt(i) != null) {
					ImageView imageView = (ImageView) mListView.getChildAt(i)
							.findViewById(R.id.list_item_iv);
					if (imageView != null) {
						Drawable d = imageView.getDrawable();
						if (d instanceof BitmapDrawable) {
							BitmapDrawable bd = (BitmapDrawable) d;
							Bitmap b = bd.getBitmap();
							if (b != null)
								b.recycle();
						}
					}
				}
			}
		}

		if (maps != null)
			maps.clear();
		if (strImage != null) {
			strImage.clear();
		}
		System.gc();
		super.onDestroy();
	}

	private class UploadDataTask extends AsyncTask<Void, Void, Boolean> {

		String seriesId;
		int logType;
		int seriesChapter;

		UploadDataTask(String seriesId,int seriesChapter, int logtype) {
			this.seriesId = seriesId;
			this.seriesChapter = seriesChapter;
			logType = logtype;
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Boolean doInBackground(Void... params) {
				((TapTapComicApplication) getApplication()).controller.uploadActivityLog(seriesId,
						logType,seriesChapter);
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}
	}

	private class pressMultiLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		int count;
		boolean islike;

		public pressMultiLikeTask(String uuid, int count, boolean islike) {
			this.UUID = uuid;
			this.count = count;
			this.islike = islike;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			return islike ? ((TapTapComicApplication) getApplication()).controller
					.postCount_multi(UUID, 3, count)
					: ((TapTapComicApplication) getApplication()).controller
							.postCount_multi(UUID, 4, count);
		}

		@Override
		protected void onPostExecute(final Boolean response) {
		}
	}
	
	/**
	 * isAdd selects whether the uuid is added to or removed from the like list. The result of
	 * postCount with type 3, the same type that getLikeCountTask reads, becomes the task result.
	 */
	private class pressLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		boolean isAdd;

		public pressLikeTask(String uuid, boolean isAdd) {
			this.UUID = uuid;
			this.isAdd = isAdd;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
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
		protected void onPostExecute(final Boolean response) {
		}
	}

	private class getCommentCountTask extends AsyncTask<Void, Void, Integer> {
		String UUID;
		TextView count;

		public getCommentCountTask(String uuid, TextView count) {
			this.UUID = uuid;
			this.count = count;
		}

		@Override
		protected Integer doInBackground(Void... v) {
			return ((TapTapComicApplication) getApplication()).controller
					.getCommentCount(UUID);
		}

		/**
		 * onPostExecute already runs on the UI thread, so runOnUiThread runs the update at once.
		 * Caching the value here is what lets onResume skip the fetch next time.
		 */
		@Override
		protected void onPostExecute(final Integer response) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					count.setText(String.valueOf(response));
				}
			});
			((TapTapComicApplication) getApplication()).textLoader
					.setStringformUrl(UUID + "comment", String.valueOf(response));
		}
	}
	
	private class getLikeCountTask extends AsyncTask<Void, Void, Integer> {
		String UUID;
		TextView count;

		public getLikeCountTask(String uuid, TextView count) {
			this.UUID = uuid;
			this.count = count;
		}

		@Override
		protected Integer doInBackground(Void... v) {
			return ((TapTapComicApplication) getApplication()).controller
					.getCount(UUID, 3);
		}

		/**
		 * Same flow as the comment count: shows the value fetched with type 3 and caches it under
		 * "<uuid>like".
		 */
		@Override
		protected void onPostExecute(final Integer response) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					count.setText(String.valueOf(response));
				}
			});
			((TapTapComicApplication) getApplication()).textLoader
					.setStringformUrl(UUID + "like", String.valueOf(response));
		}
	}
	
	public class ViewHolder{
		ResizeImageView imageView;
	}
	
	/**
	 * Wraps the activity's strImage list itself, so the list always shows the current image ids.
	 * getItem and getItemId both return just the position.
	 */
	class MyAdapter extends BaseAdapter {
		
		private LayoutInflater inflater = LayoutInflater.from(mContext);     
		private List<String> strImages;

		public MyAdapter(List<String> strImage) {
			this.strImages = strImage;
		}

		@Override
		public int getCount() {
			return strImages == null ? 0 : strImages.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses a recycled row through its ViewHolder tag and asks the shared image loader to
		 * show the id at this position. The loader's download callbacks drive the overlay
		 * countdown.
		 */
		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.comicwallseriesviewactivity_item, null);
				holder.imageView = (ResizeImageView) view.findViewById(R.id.list_item_iv);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
					strImages.get(position), holder.imageView, mContext);
			return view;
		}
	}
	
	
	private class RemoteDataTask extends
			AsyncTask<Void, Void, List<C_DataComicWall>> {

		RemoteDataTask() {

		}

		@Override
		protected void onPreExecute() {

		}

		/**
		 * Clears the old list, then replaces maps with the server result for seriesId and
		 * seriesNum. If the call throws, maps stays as the cleared list and an error toast is
		 * posted through m_handler. The toast cannot be shown directly because this method runs
		 * off the UI thread.
		 */
		@Override
		protected List<C_DataComicWall> doInBackground(Void... voids) {
			if(maps != null)maps.clear();
			try {
				maps = ((TapTapComicApplication) getApplication()).controller
						.getSeriesDetailImage(seriesId,seriesNum);
			} catch (Exception e) {
				m_handler.removeCallbacks(showConnectErrorToast);
				m_handler.postDelayed(showConnectErrorToast, 10L);
				e.printStackTrace();
			}
			return maps;
		}

		@Override
		protected void onPostExecute(List<C_DataComicWall> result) {
			// With entry 0 present, this sets the like icon and builds the title from the chapter
			// format string plus the comic name. It then rebuilds strImage from the result,
			// skipping null entries, refreshes the adapter and shows the bottom bar.
			if(result != null){
				
				if (maps.size() > 0) {
					if (maps.get(0).getIsLike()) {
						// 改變圖示
						imvlike.setBackgroundResource(R.drawable.ic_detailfeedback_like_i);
						txvlikecount.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_click));
					} else {
						// 改變圖示
						imvlike.setBackgroundResource(R.drawable.ic_detailfeedback_like);
						txvlikecount.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_select));
					}

					comicName = maps.get(0).getComicName();
					String sFormat = getResources().getString(R.string.txt_series_nums);
					String sFinal = String.format(sFormat, seriesNum);
					comicNameTv.setText(sFinal+" "+comicName);
				}
				
				if(strImage != null)strImage.clear();
				for (C_DataComicWall dataComicWall : result) {
					if (dataComicWall != null) {
						strImage.add(dataComicWall.getImageUUID());
					}
				}
				adapter.notifyDataSetChanged();
				
	            mBottomLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	private class MyAnimatorListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			if (mIsTitleHide) {
				mLayout.setVisibility(View.GONE);
				mBottomLayout.setVisibility(View.GONE);
			}
			mIsAnim = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
			mLayout.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.VISIBLE);
			if (mIsTitleHide) {

				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mListView
						.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				mListView.setLayoutParams(lp);
			} else {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLayout
						.getLayoutParams();
				lp.setMargins(0, 0, 0, 0);
				mLayout.setLayoutParams(lp);

				RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mListView
						.getLayoutParams();
				lp1.setMargins(0, mLayout.getHeight(), 0, 0);
				mListView.setLayoutParams(lp1);
			}
		}
	}
}
