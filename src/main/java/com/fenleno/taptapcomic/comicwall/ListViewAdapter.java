/*
 * Binds a list of comic-wall entries to list rows and connects each row's buttons to Parse backend
 * actions. getView inflates a row or reuses one, then runs a block on the UI thread that fills in
 * text, counts and icons and attaches click listeners that capture the row position. Like and
 * unlike clicks run a blocking fetch, change and save on a worker thread, updating both the server
 * object and the local entry, while a shared progress dialog and an error toast are posted through
 * m_handler. Image and share clicks write the comic image to a temporary JPEG on external storage
 * and then start another activity, and the report and reward paths go through dialogs that save
 * new or changed Parse objects.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.more.MyInforActivity;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.user.data.DataUserInfor;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.parse.ParseACL;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ListViewAdapter extends BaseAdapter {

	private static final String TAG = "ListViewAdapter";
	/**
	 * The list the adapter reads from. getCount, getItem, getView and every click handler index
	 * into it by position, and the reference passed to the constructor is kept as is, so changes
	 * the caller makes to that list show up here.
	 */
	private List<DataComicWall> DataComicWalllist = null;
	/**
	 * Created on the thread that builds the adapter. Worker threads post the waiting dialog and
	 * the error toast through it, so those UI calls run on that thread and not on the worker.
	 */
	private Handler m_handler = new Handler();
	Context m_context;
	LayoutInflater inflater;
	/**
	 * A separate ArrayList filled from the constructor argument, so later changes to the caller's
	 * list do not reach it.
	 */
	private ArrayList<DataComicWall> arraylist;
	ImageLoader imageLoader;
	/**
	 * Shared by all rows and all background operations. The waiting runnable replaces it with a
	 * newly shown dialog, and worker threads dismiss whatever dialog it references at that moment.
	 */
	private ProgressDialog mProgressDialog;
	private Activity mActivity;
	/**
	 * A Boolean object that getView unboxes, so the constructor argument must not be null.
	 */
	private Boolean isComicWallLaunch ;
	/**
	 * Passed on unchanged to the comic viewer as the PAGETYPE extra.
	 */
	private int pageType;

	/**
	 * Overwritten with the position of each row getView binds, so it holds the last position
	 * bound.
	 */
	private int site = 0;

	/**
	 * Object id of the Parse user who was logged in when the adapter was built. It stays null when
	 * no user was logged in, and RemoteDataTask then skips loading the follow list.
	 */
	private String SelfID=null;//当前用户的ID
	
	private String CONCERN = "concern";

	private String CONCERNED = "concerned";

	/**
	 * Replaced as a whole by RemoteDataTask. It holds the ids the logged-in user follows and is
	 * checked against a row author's id to pick the follow or unfollow label.
	 */
	private List<String> concernList = new ArrayList<String>();//登录的用户关注的列表
	
	/**
	 * Replaced as a whole by RemoteDataTask. Its size is the follower count written into
	 * describeTv.
	 */
	private List<String> concernedList = new ArrayList<String>();//漫画作者被关注的列表
	
	private List<String> tempconcernedList = new ArrayList<String>();
	
	/**
	 * Posted through m_handler with a 10 ms delay. Each caller removes pending copies first, so
	 * rapid taps leave at most one queued show. The dialog has an empty title and is
	 * indeterminate.
	 */
	private Runnable showWaittingDialog = new Runnable() {

		@Override
		public void run() {
			mProgressDialog = ProgressDialog.show(m_context, "", m_context.getString(R.string.dlg_Wait), true);
		}
		
	};
	
	/**
	 * Posted from worker threads through m_handler. Like the waiting runnable, pending copies are
	 * removed before each post, so several failures in a row give one pending toast.
	 */
	private Runnable showConnectErrorToast = new Runnable() {

		@Override
		public void run() {
			Toast.makeText(m_context, m_context.getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
		}
		
	};

	/**
	 * The ProgressDialog built here is a placeholder that is never shown. It gives the isShowing()
	 * checks in worker threads a non-null dialog before the waiting runnable first runs. The
	 * current user's id is read once here and not refreshed later.
	 */
	public ListViewAdapter(Context context, List<DataComicWall> worldpopulationlist, Activity activity, Boolean iscomicwalllaunch, int pagetype) {
		m_context = context;
		this.DataComicWalllist = worldpopulationlist;
		inflater = LayoutInflater.from(context);
		this.arraylist = new ArrayList<DataComicWall>();
		this.arraylist.addAll(worldpopulationlist);
		imageLoader = new ImageLoader(context);
		mProgressDialog = new ProgressDialog(m_context);
		mActivity = activity;
		this.isComicWallLaunch = iscomicwalllaunch;
		this.pageType = pagetype;
		if (null != ParseUser.getCurrentUser()){
			SelfID = ParseUser.getCurrentUser().getObjectId();
		}

	}

	/**
	 * Holds the row's child views so a recycled row skips findViewById. It is stored as the row
	 * view's tag and read back from it.
	 */
	public class ViewHolder {
		ResizeImageView comicImage;
		TextView comicName;
		TextView concernTv;//关注
		TextView describeTv;//描述
		TextView likeCount;//喜欢数
		TextView unlikeCount;//踩
		ImageView concernIcon;//关注
		ImageView likeIcon;//喜欢图标
		ImageView unlikeIcon;//踩
		TextView comicAuthorName;//漫画作者名
		TextView comicDate;//上架时间
		ImageView comicAuthorImage;//漫画作者头像
		View likeBtn;
		View shareBtn;
		View reportBtn;
		View unlikeBtn;
		View AuthorArer;
	}

	@Override
	public int getCount() {
		// The row count follows the size of the backing list at the time of the call.
		return DataComicWalllist.size();
	}

	@Override
	public Object getItem(int position) {
		return DataComicWalllist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids change when items move within the list.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A null view means there is no row to recycle. The layout is inflated and each child is
		// looked up once, then the holder is attached as the view's tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.listview_item, null);
			// Locate the TextViews in listview_item.xml
			holder.comicName = (TextView) view.findViewById(R.id.comicname);
			// Locate the ImageView in listview_item.xml
			holder.comicImage = (ResizeImageView) view.findViewById(R.id.comicimage);
			//漫画作者名
			holder.comicAuthorName = (TextView)view.findViewById(R.id.txv_comicauthor);
			//漫画作者头像
			holder.comicAuthorImage = (ImageView)view.findViewById(R.id.img_comicauthor);
			//加关注
			holder.concernTv = (TextView)view.findViewById(R.id.status_tv);
			//关注的标记
			holder.concernIcon = (ImageView)view.findViewById(R.id.status_iv);
			
			holder.describeTv = (TextView)view.findViewById(R.id.txv_describe);
			
			holder.likeBtn = view.findViewById(R.id.lnllike);
			holder.shareBtn = view.findViewById(R.id.lnlshare);
			holder.reportBtn = view.findViewById(R.id.lnlreport);
			
			holder.likeCount = (TextView)view.findViewById(R.id.txvlikecount);
			//踩 count
			holder.unlikeCount = (TextView)view.findViewById(R.id.txvunlikecount);
			//踩button
			holder.unlikeBtn = view.findViewById(R.id.lnlunlike);
			// 踩Icon
			holder.unlikeIcon = (ImageView)view.findViewById(R.id.imvunlike);
			//love icon
			holder.likeIcon = (ImageView)view.findViewById(R.id.imvlike);
			
			// Only ever set to VISIBLE, inside the isComicWallLaunch branch below. Otherwise its
			// visibility is whatever the layout declares.
			holder.AuthorArer = view.findViewById(R.id.rr_comicauthor);//comic author area
			
			//漫画上架时间
			holder.comicDate = (TextView)view.findViewById(R.id.txv_comicdate);
			
			view.setTag(holder);
		} else {
			// A recycled row carries the holder made when it was first inflated.
			holder = (ViewHolder) view.getTag();
		}


		// The block and the listeners below capture this final reference. They touch these views
		// later, after getView has returned.
		final ViewHolder holder1 = holder;
		
		// getView is called on the UI thread, so Activity.runOnUiThread runs this block at once,
		// before getView returns the view.
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The pattern has no year and uses the device's default time zone, so only
				// month-day and hour:minute of the creation date are shown.
				SimpleDateFormat    sdf     =   new SimpleDateFormat("MM-dd HH:mm");     
				String    date    =    sdf.format(DataComicWalllist.get(position).getCreateDate()).toString();     
				// Set the results into TextViews
				holder1.comicName.setText(DataComicWalllist.get(position).getComicName());
				
				//show date
				holder1.comicDate.setText(date);
				
				//set like count
				if (DataComicWalllist.get(position).getLikelist() == null) {
					// A null like list shows 0. Otherwise the list size is shown, so three stored
					// user ids give "3".
					holder1.likeCount.setText("0");
				} else {
					holder1.likeCount.setText(String.valueOf(DataComicWalllist.get(position).getLikelist().size()));
				}
				
				//set unlike count
				if (DataComicWalllist.get(position).getunLikelist() == null) {
					holder1.unlikeCount.setText("0");
				} else {
					holder1.unlikeCount.setText(String.valueOf(DataComicWalllist.get(position).getunLikelist().size()));
				}
				
				//set like Icon
				if (DataComicWalllist.get(position).isLike != null) {
					if (DataComicWalllist.get(position).getIsLike()) {
						holder1.likeIcon.setBackgroundResource(R.drawable.wall_like01);
					} else {
						holder1.likeIcon.setBackgroundResource(R.drawable.wall_like);
					}
				} else {
					holder1.likeIcon.setBackgroundResource(R.drawable.wall_like);
				}
				
				//set unlike icon
				if (DataComicWalllist.get(position).isunLike != null) {
					if (DataComicWalllist.get(position).getIsunLike()) {
						holder1.unlikeIcon.setBackgroundResource(R.drawable.btn_wall_boo_i);
					} else {
						holder1.unlikeIcon.setBackgroundResource(R.drawable.btn_wall_boo);						}
				} else {
					holder1.unlikeIcon.setBackgroundResource(R.drawable.btn_wall_boo);
				}
				
				imageLoader.displayParseImage(DataComicWalllist.get(position).getImageUrl(), 
						DataComicWalllist.get(position).getParseFile(), holder1.comicImage, true);
				
				//show the author area only when launched from the comic wall
				if (isComicWallLaunch) {
					holder1.AuthorArer.setVisibility(View.VISIBLE);
					
					//check author is available or not
					if (DataComicWalllist.get(position).getAuthor() != null
							&& DataComicWalllist.get(position).getAuthor().isDataAvailable()) {
						if ((DataComicWalllist.get(position).getAuthor() != null)
								&& (DataComicWalllist.get(position).getAuthor().getParseFile("KEY_USER_PHOTO") != null)) {
							// The avatar is only loaded when the author has a KEY_USER_PHOTO file.
							// When the author has none, the image view keeps whatever it showed.
							imageLoader.DisplayImage(DataComicWalllist.get(position).getAuthor().getParseFile("KEY_USER_PHOTO").getUrl(), holder1.comicAuthorImage);
						}
						
						if (DataComicWalllist.get(position).getAuthor() != null) {
							holder1.comicAuthorName.setText(DataComicWalllist.get(position).getAuthor().getString("name"));
						}
					} else {
						holder1.comicAuthorName.setText("");
						holder1.comicAuthorImage.setImageDrawable(null);
					}
				}

				
				holder1.concernTv.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {

						
					}
					
				});
				

				/**
				 * 已点赞则提示，否则把自己的ID加入服务器和本地的喜欢列表，并更新数目
				 */
				holder1.likeBtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						// Checks run in this order: login and registration first, then network,
						// then whether this user already liked the comic. Only when all pass is a
						// server request made.
						if (ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()) {
							if (checkNetwork()) {
								if(DataComicWalllist.get(position).getIsLike()) {
									Toast.makeText(m_context, m_context.getString(R.string.txv_praised), Toast.LENGTH_SHORT).show();
								} else {
									//点赞，请求服务器的数据进行修改，包括本地的数据
									m_handler.removeCallbacks(showWaittingDialog);
									// The waiting dialog is posted before the worker starts, so it
									// shows while the blocking query and save run.
									m_handler.postDelayed(showWaittingDialog, 10);
									// ParseQuery.get and ParseObject.save block, so they run on a
									// new thread and not on the UI thread.
									new Thread(new Runnable() {

										@Override
										public void run() {
											ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
											try {
												// Fetches the object again by id, so the current
												// user's id is added to the server's current like
												// list rather than to the local copy.
												ParseObject oj =	query.get(DataComicWalllist.get(position).getObjectId());
												ArrayList<String> list = (ArrayList<String>) oj.get("likelist");
												int count = 0;
												// A null server list starts a new list holding only
												// the current user, with likecount "1". Otherwise
												// the count is the list size plus one, so four
												// stored ids give 5. likecount is stored as a string
												// here.
												if (null==list) {
													ArrayList<String> bb = new ArrayList<String>();
													bb.add(ParseUser.getCurrentUser().getObjectId());
													DataComicWalllist.get(position).setLikelist(bb);
													oj.put("likelist", bb);
													oj.put("likecount", "1");
													count = 1;
												} else {
													count = list.size() + 1;
													//相当于本地的数据和服务器中的数据都做了修改，此时更新服务器
													list.add(ParseUser.getCurrentUser().getObjectId());
													DataComicWalllist.get(position).setLikelist(list);
													oj.put("likelist", list);
													oj.put("likecount", Integer.toString(count));
												}
												// isLike is set only after save returns without
												// throwing. A ParseException skips it and goes to
												// the catch block.
												oj.save();
												DataComicWalllist.get(position).setIsLike(true);
												final int i = count;
												// The icon and count change is posted back to the UI
												// thread. The worker thread itself dismisses the
												// dialog straight after posting.
												mActivity.runOnUiThread(new Runnable(){

													@Override
													public void run() {
														holder1.likeIcon.setBackgroundResource(R.drawable.wall_like01);
														holder1.likeCount.setText(Integer.toString(i));
													}
													
												});
												
												if(mProgressDialog.isShowing()) {
													mProgressDialog.dismiss();
												}
											} catch (ParseException e) {
												e.printStackTrace();
												//Toast显示服务器错误
												if(mProgressDialog.isShowing()) {
													mProgressDialog.dismiss();
												}
												// The error toast goes through m_handler because
												// this code runs on the worker thread.
												m_handler.removeCallbacks(showConnectErrorToast);
												m_handler.postDelayed(showConnectErrorToast, 10);
											}
										}
										
									}).start();
								}
							} else {
								Toast.makeText(m_context, m_context.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
							}
						} else {
							//show dialog
							com.fenleno.taptapcomic.utils.Utils.showNotLoginDialog(m_context, R.string.txv_not_logged_in);
						}
					}
					
				});
				
				/**
				 * 同喜欢的逻辑一致，更新踩的列表和数目
				 */
				holder1.unlikeBtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						// Unlike checks the network before login, the reverse of the like
						// handler's order.
						if (checkNetwork()) {
							if (ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()) {
								// Shows the same txv_praised message the like handler uses when
								// the user has already acted.
								if(DataComicWalllist.get(position).getIsunLike()) {
									Toast.makeText(m_context, m_context.getString(R.string.txv_praised), Toast.LENGTH_SHORT).show();
								} else {
									m_handler.removeCallbacks(showWaittingDialog);
									m_handler.postDelayed(showWaittingDialog, 10);
									new Thread(new Runnable() {
					
										@Override
										public void run() {
											ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
											try {
												ParseObject oj = query.get(DataComicWalllist.get(position).getObjectId());
												ArrayList<String> list = (ArrayList<String>)oj.get("unlikelist");
												int count = 0;
												if (null==list) {
													ArrayList<String> bb = new ArrayList<String>();
													bb.add(ParseUser.getCurrentUser().getObjectId());
													DataComicWalllist.get(position).setunLikelist(bb);
													oj.put("unlikelist", bb);
													// unlikecount is stored as the integer 1 here,
													// whereas likecount is stored as a string.
													oj.put("unlikecount", 1);
													count = 1;
												} else {
													// The new count is the stored unlikecount integer
													// plus one, not the list size. A stored 2 becomes 3
													// even if the list holds a different number of ids.
													count = oj.getInt("unlikecount") + 1;
													//相当于本地的数据和服务器中的数据都做了修改，此时更新服务器
													list.add(ParseUser.getCurrentUser().getObjectId());
													DataComicWalllist.get(position).setunLikelist(list);
													oj.put("unlikelist", list);
													oj.put("unlikecount", count);
												}
												oj.save();
												// Set only after save returns. A failed save leaves
												// isunLike unchanged, so a second tap can try again.
												DataComicWalllist.get(position).setIsunLike(true);
												final int i = count;
												mActivity.runOnUiThread(new Runnable(){

													@Override
													public void run() {
														holder1.unlikeIcon.setBackgroundResource(R.drawable.btn_wall_boo_i);
														holder1.unlikeCount.setText(Integer.toString(i));
													}
													
												});
												if(mProgressDialog.isShowing()) {
													mProgressDialog.dismiss();
												}
											} catch (ParseException e) {
												e.printStackTrace();
												Log.i(TAG, "e-->"+e);
												if(mProgressDialog.isShowing()) {
													mProgressDialog.dismiss();
												}
												m_handler.removeCallbacks(showConnectErrorToast);
												m_handler.postDelayed(showConnectErrorToast, 10);
												
											}
										}
										
									}).start();
								}
							} else {
								//show dialog
								com.fenleno.taptapcomic.utils.Utils.showNotLoginDialog(m_context, R.string.txv_not_logged_in);
							}
						} else {
							Toast.makeText(m_context, m_context.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
						}
					}
					
				});
				
				/**
				 * 点击漫画大图，保存临时图片并打开漫画浏览页面
				 */
				holder1.comicImage.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						// The image click and the share click both need external storage, because
						// each first writes the temporary image file.
						if (com.fenleno.taptapcomic.utils.Utils.checkSDCard()) {
							// Called before startActivity, so when a bitmap is available the temp
							// file is already written when the viewer opens.
							saveTempImage(DataComicWalllist.get(position).getImageUrl());
							
							Intent intent = new Intent(m_context, ComicWallViewComicActivity.class);

							intent.putExtra("USERID", DataComicWalllist.get(position).getUserId());//作者ID
							intent.putExtra("OBJECTID", DataComicWalllist.get(position).getObjectId());//當前漫畫的id
							intent.putExtra("COMICNAME", DataComicWalllist.get(position).getComicName());//当前漫畫的名称
							// ITEMNUM is the index in this adapter's list, not an id on the
							// server.
							intent.putExtra("ITEMNUM", position);//当前漫畫名的索引
							intent.putExtra("PAGETYPE", pageType);//当前页面的显示类型
							// FLAG_ACTIVITY_NEW_TASK lets the start succeed even when m_context is
							// not an Activity.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							m_context.startActivity(intent);
						} else {
							Toast.makeText(m_context, m_context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
						}
					}
					
				});

				
				/**
				 * 分享：保存临时图片并打开分享页面
				 */
				holder1.shareBtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						if (com.fenleno.taptapcomic.utils.Utils.checkSDCard()) {
							saveTempImage(DataComicWalllist.get(position).getImageUrl());
							Intent intent = new Intent(m_context, ComicWallShareActivity.class);
							intent.putExtra("COMIC_NAME", DataComicWalllist.get(position).getComicName());
							// The imageUUID extra carries the comic's image URL.
							intent.putExtra("imageUUID", DataComicWalllist.get(position).getImageUrl());
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							m_context.startActivity(intent);
						} else {
							Toast.makeText(m_context, m_context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
						}
					}
					
					
				});
				
				/**
				 * 举报漫画，未登录时提示登录
				 */
				holder1.reportBtn.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View arg0) {
						String comicObjectId = DataComicWalllist.get(position).getObjectId();
						String comicUserId = DataComicWalllist.get(position).getUserId();
						// Reporting needs a logged-in, registered user. Everyone else gets the
						// not-logged-in dialog instead.
						if (ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()) {
							showReportDialog(position);
						} else {
							//show dialog
							com.fenleno.taptapcomic.utils.Utils.showNotLoginDialog(m_context, R.string.txv_not_logged_in);
						}
					}
					
				});
				
				//点击漫画作者头像，查看漫画作者信息
				holder1.comicAuthorImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The author profile opens only when the network is up, and it gets the
						// comic's user id as USERID.
						if (checkNetwork()) {
							m_context.startActivity(new Intent(m_context, MyInforActivity.class)
									.putExtra("USERID", DataComicWalllist.get(position).getUserId())
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
						} else {
							Toast.makeText(m_context, m_context.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
			
		});
		
		// Records the position just bound.
		site = position;
		
		return view;
	}
	
	/**
	 * Writes the image to TapTapComic/temp/temp.jpg under the path Utils.getSDCardPath returns,
	 * replacing the previous temp file, as JPEG at quality 100. When imageLoader returns no
	 * bitmap, nothing is written and any older temp.jpg stays. IO failures are printed, and the
	 * stream is closed in finally whenever it was opened.
	 */
	private void saveTempImage(String strUrl) {
		String sDirName = "TapTapComic/temp";
		String fileName = "temp.jpg";
		String tSDPath = com.fenleno.taptapcomic.utils.Utils.getSDCardPath();
		File theDir = new File(tSDPath, sDirName);
		if (!theDir.exists()) {
			// mkdirs also creates missing parent directories, and its boolean result is not
			// checked.
			theDir.mkdirs();
		}
		File file = new File(theDir, fileName);
		Bitmap bitmap = imageLoader.getImageformUrl(strUrl);
		if (bitmap != null) {
		  FileOutputStream out = null;
		  try {
		  		out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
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

	}
	
	/**
	 * Formats btn_reward_message with the comic name. Cancel is placed on the positive button and
	 * OK on the neutral one, and only OK calls rewardAction. Because the dialog cannot be
	 * cancelled, the user has to press one of the two.
	 */
	private void showRewardDialog(String comicname, final int position, final TextView rewardTotal_txv) {
		String reward_message = m_context.getString(R.string.btn_reward_message);
		String reward_message_N = String.format(reward_message, comicname);
		Dialog dialog = new AlertDialog.Builder(m_context, 5)
			.setMessage(reward_message_N)
			.setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					
				}
				
			})
			.setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					rewardAction(position, rewardTotal_txv);
				}
				
			}).create();
		dialog.setCancelable(false);
		// Moves the dialog into a system-alert window type instead of the activity's own window.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}
	
	/**
	 * Shows the waiting dialog, then on a worker thread fetches the comic by id and adds the
	 * current user to its reward list. A missing list starts rewardtotal at "5". Otherwise the
	 * stored string is parsed and increased by 5, so "10" becomes "15". After the save, the total
	 * is posted to the text view, and addCoin runs on the same worker thread before the dialog is
	 * dismissed.
	 */
	private void rewardAction(final int position, final TextView rewardTotal_txv) {
		m_handler.removeCallbacks(showWaittingDialog);
		m_handler.postDelayed(showWaittingDialog, 10);
		new Thread(new Runnable(){

			@Override
			public void run() {
				//change coin
				try {
					ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
					ParseObject oj =	query.get(DataComicWalllist.get(position).getObjectId());
					ArrayList<String> rewardlist = (ArrayList<String>)oj.get("rewardlist");
					String rewardtotal = (String)oj.get("rewardtotal");
					final int intrewardtotal;
					if(null == rewardlist) {
						ArrayList<String> bb = new ArrayList<String>();
						bb.add(ParseUser.getCurrentUser().getObjectId());
						DataComicWalllist.get(position).setRewardList(bb);
						DataComicWalllist.get(position).setRewardTotal("5");
						oj.put("rewardlist", bb);
						oj.put("rewardtotal", "5");
						intrewardtotal = 5;
					} else {
						intrewardtotal = Integer.valueOf(rewardtotal) + 5;
						rewardlist.add(ParseUser.getCurrentUser().getObjectId());
						DataComicWalllist.get(position).setRewardList(rewardlist);
						DataComicWalllist.get(position).setRewardTotal(Integer.toString(intrewardtotal));
						oj.put("rewardlist", rewardlist);
						oj.put("rewardtotal", Integer.toString(intrewardtotal));
					}
					oj.save();
					mActivity.runOnUiThread(new Runnable(){

						@Override
						public void run() {
							rewardTotal_txv.setText(Integer.toString(intrewardtotal));
						}
						
					});
					// addCoin, and reduceCoin through it, run synchronously here, so the coin
					// changes finish before the waiting dialog is dismissed.
					addCoin(position);
					
					if(mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
				} catch (ParseException e) {
					e.printStackTrace();
					if(mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					m_handler.removeCallbacks(showConnectErrorToast);
					m_handler.postDelayed(showConnectErrorToast, 10);
				}
			}
			
		}).start();
	}
	
	/**
	 * Credits the comic's author with 5 coins. The author's DataUserInfor is looked up by user id,
	 * and only the first match is changed. A null Coin becomes "105" with a coinlist of "SYSTEM"
	 * plus the payer's id with "+". Otherwise Coin is parsed and raised by 5, so "40" becomes
	 * "45". reduceCoin then debits the payer. A ParseException ends the method without a message,
	 * and reduceCoin is not called.
	 */
	private void addCoin(final int position) {
		//search same userid infor in userinfor database for add coin
		try {
			ParseQuery<DataUserInfor> query_userinfor = ParseQuery.getQuery(DataUserInfor.class);
			query_userinfor.whereEqualTo(DataUserInfor.UserId, DataComicWalllist.get(position).getUserId());
			final List<DataUserInfor> userinfor_oj = query_userinfor.find();
			if (userinfor_oj.size() != 0) {
				ArrayList<String> coinList = (ArrayList<String>)userinfor_oj.get(0).get("coinlist");
				String coin = (String)userinfor_oj.get(0).get("Coin");
				if (null == coin) {
					ArrayList<String> newcoin = new ArrayList<String>();
					newcoin.add("SYSTEM");
					newcoin.add("+" + ParseUser.getCurrentUser().getObjectId());					
					userinfor_oj.get(0).put("coinlist", newcoin);
					userinfor_oj.get(0).put("Coin", "105");
				} else {
					int intCoin = Integer.valueOf(coin) + 5;
					coinList.add("+" + ParseUser.getCurrentUser().getObjectId());
					userinfor_oj.get(0).put("coinlist", coinList);
					userinfor_oj.get(0).put("Coin", Integer.toString(intCoin));
				}
				userinfor_oj.get(0).save();
				reduceCoin(position);
			} else {
				// With no record for the author, a new one starts at "105" with public read and
				// write access. It is saved in the background, and reduceCoin runs from the
				// callback only when the save succeeds.
				DataUserInfor dataUserInfor = new DataUserInfor();
				dataUserInfor.setCoin("105");
				dataUserInfor.setUserId(DataComicWalllist.get(position).getUserId());
				ArrayList<String> coinList = new ArrayList<String>();
				coinList.add("SYSTEM");
				coinList.add("+" + ParseUser.getCurrentUser().getObjectId());
				dataUserInfor.setCoinList(coinList);
				ParseACL acl = new ParseACL();
				acl.setPublicReadAccess(true);
				acl.setPublicWriteAccess(true);
				dataUserInfor.setACL(acl);		
				dataUserInfor.saveInBackground(new SaveCallback() {

					@Override
					public void done(ParseException e) {
						if (null == e) {
							reduceCoin(position);
						}
					}
					
				});
			}
		} catch (ParseException e) {
		}
	}
	
	/**
	 * Debits the logged-in user by 5 coins, mirroring addCoin. The first DataUserInfor matching
	 * the current user's id is used. A null Coin becomes "95", and otherwise the parsed value
	 * drops by 5, so "40" becomes "35". The entry added to coinlist is the current user's own id
	 * with "-". With no record at all, a new one starting at "95" is saved in the background, and
	 * its result is not handled.
	 */
	private void reduceCoin(int position) {
		//search same userid infor in userinfor database for reduce coin
		try {
			ParseQuery<DataUserInfor> query_myinfor = ParseQuery.getQuery(DataUserInfor.class);
			query_myinfor.whereEqualTo(DataUserInfor.UserId, ParseUser.getCurrentUser().getObjectId());
			final List<DataUserInfor> myinfor_oj = query_myinfor.find();
			if (myinfor_oj.size() != 0) {
				ArrayList<String> mycoinList = (ArrayList<String>)myinfor_oj.get(0).get("coinlist");
				String mycoin = (String)myinfor_oj.get(0).get("Coin");
				if (null == mycoin) {
					ArrayList<String> newcoin = new ArrayList<String>();
					newcoin.add("SYSTEM");
					newcoin.add("-" + ParseUser.getCurrentUser().getObjectId());					
					myinfor_oj.get(0).put("coinlist", newcoin);
					myinfor_oj.get(0).put("Coin", "95");
				} else {
					int intMyCoin = Integer.valueOf(mycoin) - 5;
					mycoinList.add("-" + ParseUser.getCurrentUser().getObjectId());
					myinfor_oj.get(0).put("coinlist", mycoinList);
					myinfor_oj.get(0).put("Coin", Integer.toString(intMyCoin));
				}
				myinfor_oj.get(0).save();
			} else {
				DataUserInfor dataUserInfor = new DataUserInfor();
				dataUserInfor.setCoin("95");
				dataUserInfor.setUserId(ParseUser.getCurrentUser().getObjectId());
				ArrayList<String> coinList = new ArrayList<String>();
				coinList.add("SYSTEM");
				coinList.add("-" + ParseUser.getCurrentUser().getObjectId());
				dataUserInfor.setCoinList(coinList);
				ParseACL acl = new ParseACL();
				acl.setPublicReadAccess(true);
				acl.setPublicWriteAccess(true);
				dataUserInfor.setACL(acl);		
				dataUserInfor.saveInBackground(new SaveCallback() {

					@Override
					public void done(ParseException e) {
					}
					
				});
			}
		} catch (ParseException e) {
		}
	}
	
	/**
	 * Builds the report dialog with a one-line text field limited to 300 characters by a
	 * LengthFilter. Cancel does nothing, and the neutral Report button reads the text. The dialog
	 * cannot be dismissed by back or outside taps.
	 */
	private void showReportDialog(final int position) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(m_context, 5);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.setTitle(R.string.btn_report_title);
		dialog.setMessage(m_context.getResources().getString(R.string.btn_report_reason));
		final EditText input = new EditText(m_context);
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(300);
		input.setFilters(FilterArray);
		dialog.setView(input);
		dialog.setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
			
		});

		dialog.setNeutralButton(R.string.btn_report, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				String strContent = input.getText().toString();
				// compareTo("") is 0 only for the empty string, so text made only of spaces is
				// still sent. On empty input the toast shows and the dialog closes without saving.
				if (strContent.compareTo("") == 0) {
					Toast.makeText(m_context, m_context.getResources().getString(R.string.btn_report_content), Toast.LENGTH_SHORT).show();
				} else {
					m_handler.removeCallbacks(showWaittingDialog);
					// The waiting dialog posted here is dismissed by reportComicProcess's save
					// callback, on success and on failure alike.
					m_handler.postDelayed(showWaittingDialog, 10);
					reportComicProcess(position, strContent);
				}
			}
			
		});
		dialog.setCancelable(false);
		dialog.show();
	}
	
	/**
	 * Copies the comic's name, object id and author id, the report text and the reporter's id into
	 * a new DataReportComic. It is saved with saveInBackground, so this method returns at once,
	 * and the callback dismisses the shared dialog and shows a success or failure toast.
	 */
	private void reportComicProcess(int position, String strContent) {
		final String strComicName = DataComicWalllist.get(position).getComicName();
		final String strComicObjectId = DataComicWalllist.get(position).getObjectId();
		final String strComicAuthorId = DataComicWalllist.get(position).getUserId();
		final DataReportComic dataReportComic = new DataReportComic();
		dataReportComic.setComicName(strComicName);
		dataReportComic.setComicObjectId(strComicObjectId);
		dataReportComic.setReportContent(strContent);
		dataReportComic.setReportUserId(ParseUser.getCurrentUser().getObjectId());
		dataReportComic.setComicAuthorId(strComicAuthorId);
		dataReportComic.saveInBackground(new SaveCallback(){

			@Override
			public void done(ParseException e) {
				if (e == null) {
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
					Toast.makeText(m_context, m_context.getResources().getString(R.string.txv_success_upload), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(m_context, m_context.getResources().getString(R.string.txv_feedback_status_failure), Toast.LENGTH_SHORT).show();
					if(mProgressDialog.isShowing()){
						mProgressDialog.dismiss();
					}
				}
			}
			
		});
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected. No active
	 * network gives false.
	 */
	private boolean checkNetwork() {
		
	    ConnectivityManager cm = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    if (netInfo != null && netInfo.isConnected()) {
	        return true;
	    }
	    return false;
	}
	

	/**
	 * 根据登陆用户的ID判定自己是否需要关注当前漫画作者
	 * */
	private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

		private int position;
		private ViewHolder holder;
		/**
		 * Stays 0 when the comic count query throws.
		 */
		int comicNums ;
		int concernedNums = 0;
		/**
		 * The author id of the row, read from the entry's "strUserId" field and used for both the
		 * comic count and the follow check.
		 */
		String UserID = null;

		/**
		 * Keeps the position and the holder of the row to fill in. The author id is read here at
		 * construction, from the entry at position in the list as it stands then.
		 */
		public RemoteDataTask(int position,ViewHolder holder) {
			super();
			this.position = position;
			this.holder = holder;
			UserID = DataComicWalllist.get(position).getString("strUserId");//当前item的作者的ObjectId
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Loads the logged-in user's follow list, the author's followers and the author's comic
		 * count, then posts the label text to the UI thread from here rather than in
		 * onPostExecute. concernList and concernedList are adapter fields, so each run replaces
		 * the values the previous run left.
		 */
		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				if (SelfID != null) {//找出登录者关注的列表
					concernList = ParseUtils.findConcernList(SelfID);
				}
				// With an empty or null list, the follower lookup is skipped and concernedList
				// keeps its previous value.
				if (DataComicWalllist != null && DataComicWalllist.size() != 0) {
					concernedList = ParseUtils.findConcernedList(DataComicWalllist.get(position).getString("strUserId"));
				}
			} catch (ParseException e2) {
				e2.printStackTrace();
			}
			try {
				comicNums = ParseUtils.comicNums(UserID);
			} catch (ParseException e) {
				e.printStackTrace();
			}
				// A null follower list leaves concernedNums at 0.
				if (concernedList != null) {
					concernedNums = concernedList.size();
				}
			mActivity.runOnUiThread(new Runnable(){
				@Override
				public void run() {
					// The counts are joined directly to the localized labels: 12 comics and 30
					// followers give "12" plus txt_comic_nums, a space, then "30" plus
					// txt_concern_nums.
					holder.describeTv.setText(comicNums + m_context.getResources().getString(R.string.txt_comic_nums)
							+ " " + concernedNums + m_context.getResources().getString(R.string.txt_concern_nums));
					// The author's id in the follow list gives the cancel-follow label. Anything
					// else gives the follow label, including a null follow list.
					if(concernList != null && concernList.contains(UserID)){
						//已关注，显示取消关注
						holder.concernTv.setText(m_context.getResources().getString(R.string.txt_cancel_concern_author));
					}else{
						//点击关注作者			
						holder.concernTv.setText(m_context.getResources().getString(R.string.txt_concern_author));
					}
				}

			});
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
