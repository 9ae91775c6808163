/*
 * Backs a list of comic-wall posts, with an optional profile header row above them. getCount and
 * getItemViewType decide whether position 0 is the header, and getView then binds either a
 * ViewHolder_head or a ViewHolder, reusing recycled rows through their view tags. Counts and
 * author details come first from the application's textLoader cache. When a value is missing, a
 * short-lived background thread fetches it and posts the result to one of the Handlers below; that
 * Handler updates the view on the thread that created the adapter and writes the value back to the
 * cache. Like, dislike and delete taps change the list and the cache at once, then report to the
 * controller in the background.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ComicWallShareActivity;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.homepage.C_CommentActivity;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.login.RegistActivity;
import com.fenleno.taptapcomic.mine.C_AwardResultActivity;
import com.fenleno.taptapcomic.mine.C_CollectActivity;
import com.fenleno.taptapcomic.mine.C_ConcernAuthorActivity;
import com.fenleno.taptapcomic.mine.C_FollowersActivity;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.mine.C_RankListActivity;
import com.fenleno.taptapcomic.more.MyInforEditActivity;
import com.fenleno.taptapcomic.user.data.C_AwardItem;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_ComicWallAdapter extends BaseAdapter {
	// 漫画列表
	private List<C_DataComicWall> dataPopularComicWalls;
	//Headr个人信息
	private Map<String, Object> userData = new HashMap<String, Object>();
	
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Owner id read from userData in the first constructor. The header's follower, concern and
	 * collect links pass it to the activities they open.
	 */
	private String userId;
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;
	
	/**
	 * When true, every row is a post row showing its own author line and there is no header; when
	 * false, position 0 is the header.
	 */
	private boolean isShowUserMessage;
	private Application app;
	
	private boolean isShowButtom;

	/**
	 * Header-capable form: userdata must already hold "UserId", because it is read here and passed
	 * on later by the header links.
	 */
	public C_ComicWallAdapter(Context context, List<C_DataComicWall> datas,
			boolean isShowUserMessage, Map<String, Object> userdata) {
		super();
		app = (Application) TapTapComicApplication.getContext();
		this.mContext = context;
		this.dataPopularComicWalls = datas;
		this.inflater = LayoutInflater.from(context);
		this.isShowUserMessage = isShowUserMessage;
		this.userData = userdata;
		userId = (String) userData.get("UserId");
	}
	
	/**
	 * Form without header data: userData stays the empty map and userId stays null, so only post
	 * rows bound with isShowUserMessage true read nothing from userData.
	 */
	public C_ComicWallAdapter(Context context, List<C_DataComicWall> datas,
			boolean isShowUserMessage, boolean isShowButtom) {
		super();
		app = (Application) TapTapComicApplication.getContext();
		this.mContext = context;
		this.dataPopularComicWalls = datas;
		this.inflater = LayoutInflater.from(context);
		this.isShowUserMessage = isShowUserMessage;
		this.isShowButtom=isShowButtom;
		
	}

	
	@Override
	public int getItemViewType(int position) {

		// With isShowUserMessage false and three posts, getCount returns 4: position 0 is the
		// header, and positions 1 to 3 are posts at list indices 0 to 2.
		if (isShowUserMessage||(dataPopularComicWalls != null && position > 0 && position<=getCount())) {
			return TYPE_ITEM;
		}
		return TYPE_CATEGORY_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		// Two layouts (header and post) let the ListView recycle each type separately, so a
		// convertView always matches the type asked for.
		return 2;
	}

	@Override
	public int getCount() {
		
		// The extra slot is the header row, which is kept even when the list is null so that the
		// header can still show.
		if (!isShowUserMessage) {
			return dataPopularComicWalls == null ? 1 : dataPopularComicWalls.size() + 1;
		} else {
			return dataPopularComicWalls == null ? 0 : dataPopularComicWalls.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the post; callers that need the post must index
		// dataPopularComicWalls and allow for the header offset.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ViewHolder_head holder_head;
		// The row type picks the layout and holder; each branch reuses convertView only through
		// its tag.
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_CATEGORY_ITEM:
			if (convertView == null) {

				holder_head = new ViewHolder_head();
				convertView = inflater.inflate(R.layout.c_myinfor_head, null);
				holder_head.userPhotoCiv = (CircleImageView) convertView
						.findViewById(R.id.myinfor_photo);
				holder_head.nickNameTv = (TextView) convertView
						.findViewById(R.id.nickname_tv);
				holder_head.followerLl = (LinearLayout) convertView
				.findViewById(R.id.follower_Ll);
				holder_head.concernAuthorLl = (LinearLayout) convertView
				.findViewById(R.id.concern_Ll);
				holder_head.collectLl = (LinearLayout) convertView
						.findViewById(R.id.collect_ll);

				holder_head.publishCoimcNumsTv = (TextView) convertView
						.findViewById(R.id.publish_comic_tv);
				holder_head.followerNumsTv = (TextView) convertView
						.findViewById(R.id.follower_tv);
				holder_head.concernNumsTv = (TextView) convertView
				.findViewById(R.id.concern_author_tv);
				holder_head.collectNumsTv = (TextView) convertView
						.findViewById(R.id.collect_tv);
				holder_head.loginLl=(LinearLayout) convertView
				.findViewById(R.id.login_ll);
				holder_head.loginTv = (TextView) convertView.findViewById(R.id.login_tv);
				holder_head.registerTv = (TextView) convertView.findViewById(R.id.register_tv);
				holder_head.settingIv=(ImageView) convertView.findViewById(R.id.setting_iv);
				//加入排行榜入口

				holder_head.flowTv = (TextView) convertView.findViewById(R.id.flow_tv);
				
				holder_head.flow2Tv = (TextView) convertView.findViewById(R.id.flow2_tv);
				holder_head.flow3Tv = (TextView) convertView.findViewById(R.id.flow3_tv);
				holder_head.concern_remindTv = (TextView) convertView.findViewById(R.id.remind_tv);
				holder_head.historyawardTv=(TextView) convertView.findViewById(R.id.historyaward_tv);
				convertView.setTag(holder_head);
			} else {
				holder_head = (ViewHolder_head) convertView.getTag();
			}
			// Own profile shows login/register or settings and the activity entries; another
			// user's profile shows only name, photo and counts.
			Boolean isOwnUser = (Boolean) userData.get("IsOwnUser");
			if (isOwnUser) {

				// Not logged in: the login strip replaces the settings icon, and the counts are
				// not fetched.
				if (!Utils.isRegist(mContext)) {
					holder_head.loginTv.setText(mContext.getString(R.string.txv_login));
					holder_head.registerTv.setText(mContext.getString(R.string.txv_register));
					holder_head.loginLl.setVisibility(View.VISIBLE);
					holder_head.settingIv.setVisibility(View.GONE);
					
					// Logged-out users see only the second ranking entry, and only while
					// AppConfig.isShowAcitivty is set.
					if (AppConfig.isShowAcitivty) {
						holder_head.flowTv.setVisibility(View.GONE);
						holder_head.flow2Tv.setVisibility(View.VISIBLE);
					} 
					else {
						holder_head.flowTv.setVisibility(View.GONE);
						holder_head.flow2Tv.setVisibility(View.GONE);
					}
					holder_head.nickNameTv.setText(mContext.getResources().getString(R.string.txv_not_login) );
					holder_head.historyawardTv.setVisibility(View.GONE);
				} else {
					
					// Name and photo are set only when present, so a recycled header keeps its
					// previous text if the keys are missing.
					if (userData != null && userData.get("NickName") != null) {
						holder_head.nickNameTv.setText(userData.get("NickName").toString());
					}
					if (userData != null && userData.get("StrUserPhoto") != null) {
						((TapTapComicApplication) app).imageLoader.DisplayImage(userData
								.get("StrUserPhoto").toString(), holder_head.userPhotoCiv, mContext);
					}
					holder_head.settingIv.setVisibility(View.VISIBLE);
					holder_head.loginLl.setVisibility(View.GONE);
					
					// Logged-in users get the first ranking entry instead of the second, under the
					// same AppConfig switch.
					if (AppConfig.isShowAcitivty) {
						holder_head.flowTv.setVisibility(View.VISIBLE);
						holder_head.flow2Tv.setVisibility(View.GONE);
					} 
					else {
						holder_head.flowTv.setVisibility(View.GONE);
						holder_head.flow2Tv.setVisibility(View.GONE);
					}
					
					// When the concern activity is on, DoingType asynchronously fills the remind
					// text with how many more follows are needed.
					if (AppConfig.isShowConcernAcitivty) {
						holder_head.flow3Tv.setVisibility(View.VISIBLE);
						if (userData != null && userData.get("UserId") != null) {
							DoingType(userData, holder_head.concern_remindTv);
						}
					} 
					else {
						holder_head.flow3Tv.setVisibility(View.GONE);
					}
					// Drops any running wobble before the award check below decides whether
					// flow3Tv is visible; awardHandler restarts the animation only if it shows.
					holder_head.flow3Tv.clearAnimation();
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								// Award history for the user is reduced to a show code for
								// awardHandler: 0 if there are no items, 1 as soon as one item has
								// status false, and 2 if every item has status true.
								List<C_AwardItem> data = ((TapTapComicApplication) app).controller
										.getAwardHistory((String) userData.get("UserId"));
								Map<String,Object> map=new HashMap<String,Object>();
								Message msg=Message.obtain();
								if (data.size()!=0) {
									for (C_AwardItem c_AwardItem : data) {
										if(c_AwardItem.getStatus()==false){
											map.put("show", 1);
											map.put("textView", holder_head.flow3Tv);
											map.put("textView2", holder_head.historyawardTv);
											break;
										}
										map.put("show", 2);
										map.put("textView", holder_head.flow3Tv);
										map.put("textView2", holder_head.historyawardTv);
									}
								}else {
									map.put("show", 0);
									map.put("textView", holder_head.flow3Tv);
									map.put("textView2", holder_head.historyawardTv);
								}
								// Views travel in the message map so that awardHandler, not this
								// worker thread, changes their visibility.
								msg.obj=map;
								awardHandler.sendMessage(msg);
							}
						}).start(); 
					
					// Slides between x offsets of -10 and 0 pixels over one second, reversing
					// without end, which gives the entry a constant side-to-side nudge.
					Animation anim = new TranslateAnimation(-10,0,0,0);
					anim.setDuration(1000);
					anim.setRepeatMode(Animation.REVERSE);
					anim.setRepeatCount(Animation.INFINITE);
					holder_head.flowTv.setAnimation(anim);
					
					Animation anim1 = new TranslateAnimation(0,10,0,0);
					anim.setDuration(1000);
					anim.setRepeatMode(Animation.REVERSE);
					anim.setRepeatCount(Animation.INFINITE);
					holder_head.flow2Tv.setAnimation(anim1);
					
					// Each of the four counts follows the same rule: use the cached string under
					// UserId plus a suffix, or fetch it on a thread and let mHandler_showCount
					// show it and cache it.
					if (userData != null&& userData.get("UserId") != null) {
						if (((TapTapComicApplication) app).textLoader
								.getStringformUrl(userData.get("UserId").toString()
										+ "concern") == null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Map<String, Object> data = new HashMap<String, Object>();
									int count = ((TapTapComicApplication) app).controller
											.getConcernCount(userData.get("UserId").toString());
									data.put("TextView", holder_head.concernNumsTv);
									data.put("Count", count);
									data.put("UUID", userData.get("UserId").toString());
									Message msg = new Message();
									msg.obj = data;
									// arg1 2 selects the "concern" cache suffix in
									// mHandler_showCount; the value must match the suffix checked
									// just above.
									msg.arg1 = 2;
									mHandler_showCount.sendMessage(msg);
								}
							}).start();
						} else {
							holder_head.concernNumsTv.setText(((TapTapComicApplication) app).textLoader
									.getStringformUrl(userData.get("UserId").toString()
											+ "concern"));
						}
						
						if (((TapTapComicApplication) app).textLoader
								.getStringformUrl(userData.get("UserId").toString()
										+ "follower") == null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Map<String, Object> data = new HashMap<String, Object>();
									int count = ((TapTapComicApplication) app).controller
											.getFansCount(userData.get("UserId").toString());
									data.put("TextView", holder_head.followerNumsTv);
									data.put("Count", count);
									data.put("UUID", userData.get("UserId").toString());
									Message msg = new Message();
									msg.obj = data;
									// arg1 1 maps to the "follower" suffix.
									msg.arg1 = 1;
									mHandler_showCount.sendMessage(msg);
								}
							}).start();
						} else {
							holder_head.followerNumsTv.setText(((TapTapComicApplication) app).textLoader
									.getStringformUrl(userData.get("UserId").toString()
											+ "follower"));
						}
						
						
						if (((TapTapComicApplication) app).textLoader
								.getStringformUrl(userData.get("UserId").toString()
										+ "comicwall") == null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Map<String, Object> data = new HashMap<String, Object>();
									// Type code 1 selects the user's published comic-wall count,
									// the same code postCount uses when a post is deleted.
									int count = ((TapTapComicApplication) app).controller
											.getCount(userData.get("UserId").toString(), 1);
									data.put("TextView", holder_head.publishCoimcNumsTv);
									data.put("Count", count);
									data.put("UUID", userData.get("UserId").toString());
									Message msg = new Message();
									msg.obj = data;
									// arg1 0 maps to the "comicwall" suffix, the cache entry that
									// mHandler_del decrements after a delete.
									msg.arg1 = 0;
									mHandler_showCount.sendMessage(msg);
								}
							}).start();
						} else {
							holder_head.publishCoimcNumsTv.setText(((TapTapComicApplication) app).textLoader
									.getStringformUrl(userData.get("UserId").toString()
											+ "comicwall"));
						}
						
						if (((TapTapComicApplication) app).textLoader
								.getStringformUrl(userData.get("UserId").toString()
										+ "collect") == null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									Map<String, Object> data = new HashMap<String, Object>();
									int count = ((TapTapComicApplication) app).controller
											.getCollectCount(userData.get("UserId").toString());
									data.put("TextView", holder_head.collectNumsTv);
									data.put("Count", count);
									data.put("UUID", userData.get("UserId").toString());
									Message msg = new Message();
									msg.obj = data;
									// arg1 3 maps to the "collect" suffix.
									msg.arg1 = 3;
									mHandler_showCount.sendMessage(msg);
								}
							}).start();
						} else {
							holder_head.collectNumsTv.setText(((TapTapComicApplication) app).textLoader
									.getStringformUrl(userData.get("UserId").toString()
											+ "collect"));
						}
					}
				}
				// Header listeners are set again on every bind. They only read fields and
				// mContext, so the recycled header never keeps an older row's state.
				holder_head.settingIv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Profile editing needs external storage; without it, a long toast is
						// shown instead.
						if (Utils.checkSDCard()) {
							Intent intent = new Intent(mContext, MyInforEditActivity.class);
							// Because mContext may not be an Activity, every launch from this
							// adapter adds FLAG_ACTIVITY_NEW_TASK.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent);							
						}else {
							Toast.makeText(mContext, mContext.getString(R.string.tos_no_sdcard), 1).show();
						}

					}
				});
				holder_head.registerTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext, RegistActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);

					}
				});
				
				holder_head.loginTv.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext, LogInActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						mContext.startActivity(intent);
					}
				});
				holder_head.flowTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext, C_RankListActivity.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        mContext.startActivity(intent);
					}
					});
				holder_head.flow2Tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(mContext, C_RankListActivity.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        mContext.startActivity(intent);
				        
					}
					});
				holder_head.flow3Tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Award results require a logged-in user; otherwise the shared
						// not-logged-in dialog is shown, and the analytics event is recorded only
						// when it opens.
						if (Utils.isRegist(mContext)) {
						StatService.onEvent(mContext, mContext.getString(R.string.event_award), "pass", 1);
						Intent intent = new Intent(mContext, C_AwardResultActivity.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        mContext.startActivity(intent);
						} else {
							Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
						}
					}
					});
				holder_head.historyawardTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// History entry records its own analytics event, then opens the same award
						// results screen as flow3Tv.
						StatService.onEvent(mContext, mContext.getString(R.string.event_award_list), "pass", 1);
						Intent intent = new Intent(mContext, C_AwardResultActivity.class);
				        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				        mContext.startActivity(intent);
					}
					});
				
			} 
			
			else {// 查看其他用户
				// Another user's header assumes userData has NickName and UserId, and fetches the
				// same four counts as the own-profile branch.
				holder_head.nickNameTv.setText(userData.get("NickName").toString());
				if (userData.get("StrUserPhoto")!= null) {
					((TapTapComicApplication) app).imageLoader.DisplayImage(
							userData.get("StrUserPhoto").toString(),
							holder_head.userPhotoCiv, mContext);
				}
				if (((TapTapComicApplication) app).textLoader
						.getStringformUrl(userData.get("UserId").toString()
								+ "concern") == null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> data = new HashMap<String, Object>();
							int count = ((TapTapComicApplication) app).controller
									.getConcernCount(userData.get("UserId").toString());
							data.put("TextView", holder_head.concernNumsTv);
							data.put("Count", count);
							data.put("UUID", userData.get("UserId").toString());
							Message msg = new Message();
							msg.obj = data;
							msg.arg1 = 2;
							mHandler_showCount.sendMessage(msg);
						}
					}).start();
				} else {
					holder_head.concernNumsTv.setText(((TapTapComicApplication) app).textLoader
							.getStringformUrl(userData.get("UserId").toString()
									+ "concern"));
				}
				
				if (((TapTapComicApplication) app).textLoader
						.getStringformUrl(userData.get("UserId").toString()
								+ "follower") == null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> data = new HashMap<String, Object>();
							int count = ((TapTapComicApplication) app).controller
									.getFansCount(userData.get("UserId").toString());
							data.put("TextView", holder_head.followerNumsTv);
							data.put("Count", count);
							data.put("UUID", userData.get("UserId").toString());
							Message msg = new Message();
							msg.obj = data;
							msg.arg1 = 1;
							mHandler_showCount.sendMessage(msg);
						}
					}).start();
				} else {
					holder_head.followerNumsTv.setText(((TapTapComicApplication) app).textLoader
							.getStringformUrl(userData.get("UserId").toString()
									+ "follower"));
				}
				
				if (((TapTapComicApplication) app).textLoader
						.getStringformUrl(userData.get("UserId").toString()
								+ "comicwall") == null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> data = new HashMap<String, Object>();
							int count = ((TapTapComicApplication) app).controller
									.getCount(userData.get("UserId").toString(), 1);
							data.put("TextView", holder_head.publishCoimcNumsTv);
							data.put("Count", count);
							data.put("UUID", userData.get("UserId").toString());
							Message msg = new Message();
							msg.obj = data;
							msg.arg1 = 0;
							mHandler_showCount.sendMessage(msg);
						}
					}).start();
				} else {
					holder_head.publishCoimcNumsTv.setText(((TapTapComicApplication) app).textLoader
							.getStringformUrl(userData.get("UserId").toString()
									+ "comicwall"));
				}
				
				if (((TapTapComicApplication) app).textLoader
						.getStringformUrl(userData.get("UserId").toString()
								+ "collect") == null) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							Map<String, Object> data = new HashMap<String, Object>();
							int count = ((TapTapComicApplication) app).controller
									.getCollectCount(userData.get("UserId").toString());
							data.put("TextView", holder_head.collectNumsTv);
							data.put("Count", count);
							data.put("UUID", userData.get("UserId").toString());
							Message msg = new Message();
							msg.obj = data;
							msg.arg1 = 3;
							mHandler_showCount.sendMessage(msg);
						}
					}).start();
				} else {
					holder_head.collectNumsTv.setText(((TapTapComicApplication) app).textLoader
							.getStringformUrl(userData.get("UserId").toString()
									+ "collect"));
				}
			}
			// These three links are wired for both own and other profiles and need the network;
			// they pass the userId captured at construction.
			holder_head.followerLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Utils.checkNetwork(mContext)) {
						mContext.startActivity(new Intent(mContext,
								C_FollowersActivity.class)
								.putExtra("userId", userId)
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP));
					} else {
						Toast.makeText(mContext,
								mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT)
								.show();
					}

				}
			});
			holder_head.concernAuthorLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Utils.checkNetwork(mContext)) {
						mContext.startActivity(new Intent(mContext,
								C_ConcernAuthorActivity.class)
								.putExtra("userId", userId)
								.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
										| Intent.FLAG_ACTIVITY_CLEAR_TOP));
					} else {
						Toast.makeText(mContext,
								mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT)
								.show();
					}

				}
			});
			holder_head.collectLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (Utils.checkNetwork(mContext)) {
						// Collections open only for a logged-in user, even when viewing someone
						// else's header.
						if (!Utils.isRegist(mContext)) {
							Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
						} else {
							mContext.startActivity(new Intent(mContext,
									C_CollectActivity.class)
									.putExtra("userId", userId)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP));
						} 
					} else {
						Toast.makeText(mContext,
								mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT)
								.show();
					}

				}
			});

			break;

		case TYPE_ITEM:

			// A recycled view with no tag cannot supply a holder, so the layout is inflated again.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.c_popularcomicwalladapter_item, null);

				holder.userMessageRl = (RelativeLayout) convertView
						.findViewById(R.id.usermessage_rl);
				holder.showLl = (LinearLayout) convertView
						.findViewById(R.id.showll);
				holder.userphotoIv = (CircleImageView) convertView
						.findViewById(R.id.userphoto_iv);// 用户照片
				holder.nickNameTv = (TextView) convertView
						.findViewById(R.id.nickname);// 用户名
				holder.publishTimeTv = (TextView) convertView
						.findViewById(R.id.publishtime_tv);// 发表时间
				holder.comicNameTv = (TextView) convertView
						.findViewById(R.id.comicname_tv);// 漫画名称
				holder.deleteIv = (ImageView) convertView
						.findViewById(R.id.delete_iv);// 删除

				holder.comicImageRiv = (ResizeImageView) convertView
						.findViewById(R.id.comicimage);// 漫画图

				holder.likeLl = (LinearLayout) convertView
						.findViewById(R.id.like_ll);// like(喜欢按钮)
				holder.unlikeLl = (LinearLayout) convertView
						.findViewById(R.id.unlike_ll);// dislike(不喜欢按钮)
				holder.wordLl = (LinearLayout) convertView
						.findViewById(R.id.word_ll);// 评论按钮
				holder.shareLl = (LinearLayout) convertView
						.findViewById(R.id.share_ll);// 分享按钮

				holder.likeIv = (ImageView) convertView
						.findViewById(R.id.like_iv);
				holder.unlikeIv = (ImageView) convertView
						.findViewById(R.id.unlike_iv);
				
				holder.likeTv = (TextView) convertView
						.findViewById(R.id.like_tv);// 喜欢数
				holder.unlikeTv = (TextView) convertView
						.findViewById(R.id.unlike_tv);// 不喜欢数
				holder.wordTv = (TextView) convertView
						.findViewById(R.id.word_tv);// 评论数
				holder.shareTv = (TextView) convertView
						.findViewById(R.id.share_tv);
				
				holder.publishTime = (TextView) convertView.findViewById(R.id.publishtime);
				holder.activityMark = (ImageView) convertView.findViewById(R.id.activity_mark);//活动标记
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Removes the header offset: position 1 maps to index 0 when the header is shown; with
			// no header the position is the index.
			int Positin =(isShowUserMessage == true  ? position : position - 1);
			final C_DataComicWall dataPopularComicWall = dataPopularComicWalls
					.get(Positin);
			
			if (isShowUserMessage == true) {// 如果是我的粉丝等要显示专属的用户姓名 时间
			
				
				// Resets the recycled row's photo and name before any async load, so the previous
				// post's author does not show through.
				holder.userphotoIv.setImageResource(R.drawable.common_defaultphoto);
				holder.nickNameTv.setText("");
				// Tags the name view with this post object; mHandler_showUserInfor compares by
				// identity and skips the UI update if the row was rebound in the meantime.
				holder.nickNameTv.setTag(dataPopularComicWall);
				// Author name not yet known: fetch it on a thread. The handler stores name and
				// photo on the post, so later binds take the else branch.
				if (dataPopularComicWall.getPuauthor() == null) {
					new Thread(new Runnable() {
						public void run() {
							Map<String, Object> data = new HashMap<String, Object>();
							Map<String, Object> reternData = ((TapTapComicApplication) app).controller
									.getPuauthorData(dataPopularComicWall
											.getPuauthorUUID());
							data.put("TextView", holder.nickNameTv);
							data.put("CircleImageView", holder.userphotoIv);
							if (reternData.get("name") != null) {
								data.put("Name", reternData.get("name").toString());
							}
							data.put("UserImageuuid",
									reternData.get("userphotoUUID"));
							data.put("DataComicWall", dataPopularComicWall);
							Message msg = new Message();
							msg.obj = data;
							mHandler_showUserInfor.sendMessage(msg);
						};
					}).start();
				} else {
					  holder.nickNameTv.setText(dataPopularComicWall.getPuauthor());
				
					((TapTapComicApplication) app).imageLoader
							.DisplayImage_UserPhoto(dataPopularComicWall
									.getPuauthorImageUUID(),
									holder.userphotoIv, mContext);
				}
				
				long time = dataPopularComicWall.getCreateDate();
				// Creation time is formatted through Utils.TimeToString with mode 3, the same call
				// used for the post-row time below.
				holder.publishTimeTv.setText(Utils.TimeToString(mContext, 3, time));// 发布时间
				
				holder.userMessageRl.setVisibility(View.VISIBLE);
			} else {
				// No per-post author line in this mode; the delete icon is offered only when the
				// logged-in user's UUID equals the header's UserId.
				holder.userMessageRl.setVisibility(View.GONE);
				if (Utils.isRegist(mContext)) {
					if (((TapTapComicApplication) app).controller.getMyUUID() != null && 
							((TapTapComicApplication) app).controller.getMyUUID()
							.equals(userData.get("UserId"))) {
						holder.deleteIv.setVisibility(View.VISIBLE);
					}
				}else {
					holder.deleteIv.setVisibility(View.GONE);
				}
				
			}
			
			//添加发表时间
			if (!isShowUserMessage) {
				long time = dataPopularComicWall.getCreateDate();
				holder.publishTime.setVisibility(View.VISIBLE);
				holder.publishTime.setText(Utils.TimeToString(mContext, 3, time));
			}

			
			final String comicImage = dataPopularComicWall.getImageUUID();
			final String comicName = dataPopularComicWall.getComicName();
			
			//点赞和不喜欢
			if (dataPopularComicWall.getIsLike()) {
				holder.likeIv.setBackgroundResource(R.drawable.ic_feedback_like_i);
				holder.likeTv.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_click));
			} else {
				holder.likeIv.setBackgroundResource(R.drawable.ic_feedback_like);
				holder.likeTv.setTextColor(mContext.getResources().getColor(R.color.text_color));
			}
			if (dataPopularComicWall.getIsUnLike()) {
				holder.unlikeIv.setBackgroundResource(R.drawable.ic_feedback_sucks_i);
				holder.unlikeTv.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_click));
			} else {
				holder.unlikeIv.setBackgroundResource(R.drawable.ic_feedback_sucks);
				holder.unlikeTv.setTextColor(mContext.getResources().getColor(R.color.text_color));
			}
			// The dislike count is never fetched here; it appears only once a dislike tap has
			// cached it, and is otherwise left blank.
			String unlikeCached = ((TapTapComicApplication) app).textLoader
					.getStringformUrl(dataPopularComicWall.getComicwalluuid() + "unlike");
			holder.unlikeTv.setText(unlikeCached != null ? unlikeCached : "");
			if (comicImage != null) {
				((TapTapComicApplication) app).imageLoader.DisplayImage(comicImage,
						holder.comicImageRiv, mContext);
			}
			holder.comicNameTv.setText(comicName);
			// Tags the count views with the post UUID so that mHandler_showCount writes a late
			// result only into a row still showing that post.
			holder.likeTv.setTag(dataPopularComicWall.getComicwalluuid());
			holder.wordTv.setTag(dataPopularComicWall.getComicwalluuid());
			
			// Like count uses type code 3, matching the code pressLikeTask posts; arg1 4 caches it
			// under the "like" suffix.
			if (((TapTapComicApplication) app).textLoader
					.getStringformUrl(dataPopularComicWall
							.getComicwalluuid() + "like") == null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> data = new HashMap<String, Object>();
						int count = ((TapTapComicApplication) app).controller
								.getCount(dataPopularComicWall
										.getComicwalluuid(), 3);
						data.put("TextView", holder.likeTv);
						data.put("Count", count);
						data.put("UUID", dataPopularComicWall.getComicwalluuid());
						Message msg = new Message();
						msg.obj = data;
						msg.arg1 = 4;
						mHandler_showCount.sendMessage(msg);
					}
				}).start();
			} else {
				holder.likeTv.setText(((TapTapComicApplication) app).textLoader
						.getStringformUrl(dataPopularComicWall
								.getComicwalluuid() + "like"));
			}
			
			// Comment count comes from getCommentCount and is cached under "comment" through arg1
			// 5.
			if (((TapTapComicApplication) app).textLoader
					.getStringformUrl(dataPopularComicWall
							.getComicwalluuid() + "comment") == null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> data = new HashMap<String, Object>();
						int count = ((TapTapComicApplication) app).controller
								.getCommentCount(dataPopularComicWall.getComicwalluuid());
						data.put("TextView", holder.wordTv);
						data.put("Count", count);
						data.put("UUID", dataPopularComicWall.getComicwalluuid());
						Message msg = new Message();
						msg.obj = data;
						msg.arg1 = 5;
						mHandler_showCount.sendMessage(msg);
					}
				}).start();
			} else {
				holder.wordTv.setText(((TapTapComicApplication) app).textLoader
						.getStringformUrl(dataPopularComicWall
								.getComicwalluuid() + "comment"));
			}
			
			holder.activityMark.setVisibility(View.GONE);
			
			// List index captured for the listeners; they read the post from the list at tap time
			// rather than holding the bound object.
			final int i1=Positin;
			holder.userphotoIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.checkNetwork(mContext)) {
						// Author lookup is a network call, so it runs off the UI thread; the
						// finished Intent is handed to mHandler to start the activity.
						new Thread(new Runnable() {
							@Override
							public void run() {
								C_DataComicWall dataPopularComicWall = dataPopularComicWalls
										.get(i1);
								Map<String, Object> map = ((TapTapComicApplication) app).controller
										.getPuauthorData(dataPopularComicWall
												.getPuauthorUUID());
								String name = (String) map.get("name");
								String photo = (String) map.get("userphotoUUID");
								Intent intent = new Intent(mContext, C_MyInforActivity.class);
								intent.putExtra("strPhoto", photo);
								intent.putExtra("nickName", name);
								intent.putExtra("userUUID", dataPopularComicWall.getPuauthorUUID());
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								Message msg = Message.obtain();
								msg.obj = intent;
								mHandler.sendMessage(msg);

							}
						}).start();
					} else {
						Toast.makeText(mContext,
								mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT)
								.show();
					}

				}
			});
			// Final alias so the anonymous listeners can update this row's views.
			final ViewHolder holder1 = holder;
			holder.likeLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.checkNetwork(mContext)) {
						C_DataComicWall dataPopularComicWall = dataPopularComicWalls
								.get(i1);
						// Toggle off: the cached count drops by one, e.g. "5" becomes "4"; a
						// missing or "0" cache becomes "0" and never goes negative.
						if (dataPopularComicWall.getIsLike()) {
							dataPopularComicWall.setIsLike(false);
							String like_c = ((TapTapComicApplication) app).textLoader
									.getStringformUrl(dataPopularComicWall
											.getComicwalluuid() + "like");
							if (like_c != null && !like_c.equals("0")) {
								like_c = String.valueOf(Integer.valueOf(like_c) - 1);
								((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall
										.getComicwalluuid()
										+ "like", like_c);
								holder1.likeTv.setText(like_c);
							} else {
								holder1.likeTv.setText("0");
								((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall
										.getComicwalluuid()
										+ "like", "0");
							}
							
							holder1.likeIv.setBackgroundResource(R.drawable.ic_feedback_like);
							holder1.likeTv.setTextColor(mContext.getResources().getColor(R.color.text_color));
							// The UI and cache are already updated; the task only syncs the like
							// list and the server count, and its result is ignored.
							new pressLikeTask(dataPopularComicWall
									.getComicwalluuid(), holder1.likeTv,
									dataPopularComicWall.getLikeCount(), false)
									.execute();

						} else {
							dataPopularComicWall.setIsLike(true);
							
							String like_c = ((TapTapComicApplication) app).textLoader
									.getStringformUrl(dataPopularComicWall
											.getComicwalluuid() + "like");
							// Toggle on: "5" becomes "6", while a missing or "0" cache is set to
							// "1" directly.
							if (like_c != null && !like_c.equals("0")) {
								like_c = String.valueOf(Integer.valueOf(like_c) + 1);
								((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall
										.getComicwalluuid()
										+ "like", like_c);
								holder1.likeTv.setText(like_c);
							} else {
								holder1.likeTv.setText("1");
								((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall
										.getComicwalluuid()
										+ "like", "1");
							}
							
							holder1.likeIv.setBackgroundResource(R.drawable.ic_feedback_like_i);
							holder1.likeTv.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_click));
							new pressLikeTask(dataPopularComicWall
									.getComicwalluuid(), holder1.likeTv,
									dataPopularComicWall.getLikeCount(), true)
									.execute();
					
							// Logged-in users get one bubble toast, and the activity dialog shows
							// once, guarded by a preference that is empty until this first save.
							if (Utils.isRegist(mContext)&& AppConfig.isShowAcitivty) {
								Toast t = new Toast(app); 
								ImageView mImage = new ImageView(app); 
								mImage.setImageResource(R.drawable.img_addpoint_bubble1);
								t.setView(mImage); 
								t.show(); 
								String flowActivityIndex = Prefs.getPreference(mContext,"IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");//是否第一次进入活动
								if (TextUtils.isEmpty(flowActivityIndex)) {
									Prefs.savePreference(mContext,"IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
									ShowFlowActivityIndexDalog();//显示动漫宝箱活动对话框
								}
							}
							//显示点赞得分 气泡
							else if (!Utils.isRegist(mContext)&& AppConfig.isShowAcitivty) {
								Toast t = new Toast(app); 
								ImageView mImage = new ImageView(app); 
								mImage.setImageResource(R.drawable.img_addpoint_bubble);
								t.setView(mImage); 
								t.show(); 
							}
						}
					} else {
						Toast.makeText(mContext,
								mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT)
								.show();
					}
				}
			});

			holder.unlikeLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.checkNetwork(mContext)) {
						C_DataComicWall dataPopularComicWall = dataPopularComicWalls
								.get(i1);

						// Dislike mirrors like: flag, cache key "unlike", icon and colour change
						// at once, then pressUnLikeTask syncs with type code 4.
						if (dataPopularComicWall.getIsUnLike()) {
							dataPopularComicWall.setIsUnLike(false);
							
							String unlike_c = ((TapTapComicApplication) app).textLoader
									.getStringformUrl(dataPopularComicWall
											.getComicwalluuid() + "unlike");
							if (unlike_c != null && !unlike_c.equals("0")) {
								unlike_c = String.valueOf(Integer.valueOf(unlike_c) - 1);
								((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall
										.getComicwalluuid()
										+ "unlike", unlike_c);
								holder1.unlikeTv.setText(unlike_c);
							} else {
								holder1.unlikeTv.setText("0");
								((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall
										.getComicwalluuid()
										+ "unlike", "0");
							}
							holder1.unlikeIv.setBackgroundResource(R.drawable.ic_feedback_sucks);
							holder1.unlikeTv.setTextColor(mContext.getResources().getColor(R.color.text_color));
							new pressUnLikeTask(dataPopularComicWall
									.getComicwalluuid(), holder1.unlikeTv,
									dataPopularComicWall.getUnlikeCount(), false)
									.execute();

						} else {
							dataPopularComicWall.setIsUnLike(true);
							
							String unlike_c = ((TapTapComicApplication) app).textLoader
									.getStringformUrl(dataPopularComicWall
											.getComicwalluuid() + "unlike");
							if (unlike_c != null && !unlike_c.equals("0")) {
								unlike_c = String.valueOf(Integer.valueOf(unlike_c) + 1);
								((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall
										.getComicwalluuid()
										+ "unlike", unlike_c);
								holder1.unlikeTv.setText(unlike_c);
							} else {
								holder1.unlikeTv.setText("1");
								((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall
										.getComicwalluuid()
										+ "unlike", "1");
							}
							holder1.unlikeIv.setBackgroundResource(R.drawable.ic_feedback_sucks_i);
							holder1.unlikeTv.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_click));
							new pressUnLikeTask(dataPopularComicWall
									.getComicwalluuid(), holder1.unlikeTv,
									dataPopularComicWall.getUnlikeCount(), true)
									.execute();

						}
						
					} else {
						Toast.makeText(mContext,
								mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT)
								.show();
					}

				}
			});
			
			
			// Opens comments for the post, passing its wall UUID as objectId and its comic name;
			// no network check is done here.
			holder.wordLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
							C_DataComicWall dataPopularComicWall = dataPopularComicWalls
								.get(i1);
							String objectId = dataPopularComicWall.getComicwalluuid();
							String comicName = dataPopularComicWall.getComicName();
							mContext.startActivity(new Intent(mContext,
									C_CommentActivity.class)
									.putExtra("objectId", objectId)
									.putExtra("name", comicName)
									.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
											| Intent.FLAG_ACTIVITY_CLEAR_TOP));
						}
			});
			
			holder.shareLl.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Records a share event tagged with the comic name, then opens the share
					// screen with the name, wall UUID and image UUID.
					C_DataComicWall dataPopularComicWall = dataPopularComicWalls.get(i1);
					String comicName = dataPopularComicWall.getComicName();
					String wallUUID = dataPopularComicWall.getComicwalluuid();
					String imageUUID = dataPopularComicWall.getImageUUID();
					StatService.onEvent(mContext, mContext.getString(R.string.event_share), 
							mContext.getString(R.string.event_tag_upload_comic) + comicName, 1);
					Intent intent = new Intent(mContext, ComicWallShareActivity.class);
					intent.putExtra("COMIC_NAME", comicName).
					putExtra("wallUUID", wallUUID).
					putExtra("imageUUID", imageUUID);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				}
			});
			
			holder.deleteIv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The positive button is labelled NO and does nothing; the neutral button,
					// labelled YES, performs the delete. The dialog cannot be cancelled, so one of
					// them must be chosen.
					Dialog mDialog = new AlertDialog.Builder(mContext,
							AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(
									mContext.getString(R.string.txv_delete_comic))
							.setPositiveButton(R.string.btn_NO,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									})
							.setNeutralButton(R.string.btn_YES,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// The item leaves the list right away, before the
											// background delete reports back. The server result
											// only affects the cached wall count in mHandler_del.
											C_DataComicWall dataPopularComicWall = dataPopularComicWalls
													.get(i1);							
											// The post object is passed to the worker before
											// removal, so it is still available to the controller
											// after the list changes.
											delComicWallask(dataPopularComicWall);
											// Index i1 is the one captured when the row was bound;
											// notifyDataSetChanged then rebinds every row with
											// fresh indices.
											dataPopularComicWalls.remove(i1);
											notifyDataSetChanged();
										}
									}).create();
					mDialog.setCancelable(false);
					mDialog.show();
				}
			});

			break;
		}

		// Both branches assign convertView, so a row view is returned for either type.
		return convertView;

	}
	
	// 显示动漫扭蛋活动对话框
		private void ShowFlowActivityIndexDalog() {
			ImageView image = new ImageView(mContext);
			Dialog mDialog = new AlertDialog.Builder(mContext,
					AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(image)
					.setPositiveButton(R.string.txv_iknow, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							})
					.setNeutralButton(R.string.txv_activity_desc, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(mContext,FlowActivity.class);
									intent.putExtra("FLOWIMAGE1", AppConfig.image1);
									intent.putExtra("FLOWIMAGE2", AppConfig.image2);
									mContext.startActivity(intent);
								}
							}).create();
			mDialog.setCancelable(false);
			mDialog.show();
		}

	


	/**
	 * Holder for the header layout, stored as the header view's tag; some fields are never
	 * assigned here.
	 */
	class ViewHolder_head {
		CircleImageView userPhotoCiv;
		TextView nickNameTv;
		LinearLayout followerLl,concernAuthorLl, collectLl,loginLl;

		TextView moneyTv, intergrateTv, loginTv, registerTv, followerNumsTv,concernNumsTv,
				publishCoimcNumsTv, collectNumsTv, concern_remindTv, historyawardTv;
		ImageView settingIv;

		TextView flowTv, flow2Tv, flow3Tv;

	}

	/**
	 * Holder for a post row, stored as the row view's tag; nickNameTv, likeTv and wordTv also
	 * carry tags that the Handlers use to detect recycling.
	 */
	class ViewHolder {

		RelativeLayout userMessageRl;
		CircleImageView userphotoIv;
		TextView nickNameTv, publishTimeTv, comicNameTv;// 本人呢称、发布时间、漫画名称

		ImageView deleteIv;
		ResizeImageView comicImageRiv;// 漫画图

		LinearLayout likeLl, unlikeLl, wordLl, shareLl;

		TextView likeTv, unlikeTv, shareTv, wordTv;// 漫画的like、dislike、评论 分享
		ImageView likeIv, unlikeIv;
		LinearLayout showLl;
		TextView publishTime;
		TextView concernTv;
		ImageView activityMark;
	}

	/**
	 * Deletes a post off the UI thread. Success requires a non-null deleteComicWall result and a
	 * true decrement of the user's comic-wall count (type 1); any exception counts as failure.
	 */
	private void delComicWallask(final C_DataComicWall dataComicWall_) {
		new Thread() {
			public void run() {
				Map<String, Object> data = new HashMap<String, Object>();
				try {
					String useruuid = ((TapTapComicApplication) app).controller
							.getMyUUID();
					if (((TapTapComicApplication) app).controller
							.deleteComicWall(dataComicWall_) != null) {
						if (((TapTapComicApplication) app).controller.postCount(useruuid, 1, false)) {
							data.put("ISDELSUCCESS", true);
						} else {
							data.put("ISDELSUCCESS", false);
						}
					} else {
						data.put("ISDELSUCCESS", false);
					}
					// USERUUID is set only on the non-exception path, and mHandler_del reads it
					// only when ISDELSUCCESS is true.
					data.put("USERUUID", useruuid);
				} catch (Exception e) {
					e.printStackTrace();
					data.put("ISDELSUCCESS", false);
				}
				Message msg = new Message();
				msg.obj = data;
				mHandler_del.sendMessage(msg);
			};
		}.start();
	}

	/**
	 * Background half of a like toggle: adds or removes the UUID in the controller's like list,
	 * then posts a count change with type 3. tvcount and likecount are kept but not used.
	 */
	private class pressLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		boolean isAdd;
		TextView tvcount;
		int likecount;

		public pressLikeTask(String uuid, TextView tvcount, int likecount,
				boolean isAdd) {
			UUID = uuid;
			this.tvcount = tvcount;
			this.likecount = likecount;
			this.isAdd = isAdd;
		}

		@Override
		protected Boolean doInBackground(Void... v) {

			if (isAdd) {
				((TapTapComicApplication) app).controller.addLikelist(UUID);
			} else {
				((TapTapComicApplication) app).controller.delLikelist(UUID);
			}
			
			return ((TapTapComicApplication) app).controller.postCount(UUID, 3, isAdd);
		}

		/**
		 * Nothing to do here, because the click handler has already updated the text, icon and
		 * cache.
		 */
		@Override
		protected void onPostExecute(Boolean response) {

		}

	}

	/**
	 * Same as pressLikeTask for dislikes, using the dislike list and count type 4.
	 */
	private class pressUnLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		TextView tvcount;
		int unlikecount;
		boolean isAdd;

		public pressUnLikeTask(String uuid, TextView tvcount, int unlikecount,
				boolean isAdd) {
			UUID = uuid;
			this.tvcount = tvcount;
			this.unlikecount = unlikecount;
			this.isAdd = isAdd;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			if (isAdd) {
				((TapTapComicApplication) app).controller.addUnLikelist(UUID);
			} else {
				((TapTapComicApplication) app).controller.delUnLikelist(UUID);
			}
			return ((TapTapComicApplication) app).controller.postCount(UUID, 4, isAdd);
		}

		@Override
		protected void onPostExecute(Boolean response) {

		}

	}

	
	// 取得用户的Concern 的关注类型
	private void DoingType(final Map<String, Object> userMap_,
			final TextView remindTextView_) {
		new Thread(new Runnable() {
			public void run() {
				Map<String, Object> data = new HashMap<String, Object>();
				long time = Utils.GetMilliSecondFromDate(AppConfig.activityTime, "yyyy/MM/dd");
				int concern;
				int deconcern;
				// Both queries run under the controller's lock, with doingTypeCursor and
				// totleCount reset before each one, so no other code locked on the controller can
				// run between a reset and its query.
				synchronized (((TapTapComicApplication) app).controller) {
                ((TapTapComicApplication) app).controller.doingTypeCursor = "";
    			((TapTapComicApplication) app).controller.totleCount = 0;
				concern = ((TapTapComicApplication) app).controller
						.getTypeFromUseringdoings(
								(String) userMap_.get("UserId"), "concern",
								time);
				((TapTapComicApplication) app).controller.doingTypeCursor = "";
				((TapTapComicApplication) app).controller.totleCount = 0;
				deconcern = ((TapTapComicApplication) app).controller
						.getTypeFromUseringdoings(
								(String) userMap_.get("UserId"), "deconcern",
								time);
				}
				// Net follows are concern minus deconcern, floored at zero: 3 follows and 5
				// unfollows give 0, not -2.
				int mConcern = concern - deconcern;
				if (mConcern<0) {
					mConcern=0;
				}
				data.put("CONCERN", mConcern);
				data.put("TextView", remindTextView_);
				Message msg = new Message();
				msg.obj = data;
				mHandler_con.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Main-thread sink for every count fetched in the background. It shows the count unless the
	 * view is now tagged with another UUID, then
	 * msg.arg1 picks the cache suffix to store it under: 0 "comicwall", 1 "follower", 2 "concern",
	 * 3 "collect", 4 "like", 5 "comment". Once stored, later binds read textLoader and skip the
	 * fetch. A new arg1 value needs its own case here, or that count is fetched again on every
	 * bind.
	 */
	Handler mHandler_showCount= new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TextView countView = (TextView) ((Map<String, Object>) msg.obj).get("TextView");
			// Count arrives as a boxed Integer; String.valueOf turns 12 into "12", the form stored
			// in the cache and read back by the like toggles.
			String count = String.valueOf(((Map<String, Object>) msg.obj).get("Count"));
			String UUID = String.valueOf(((Map<String, Object>) msg.obj).get("UUID"));
			if (countView.getTag() == null || UUID.equals(countView.getTag())) {
				countView.setText(count);
			}
			switch (msg.arg1) {
			case 0:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "comicwall", String.valueOf(count));
				break;
			case 1:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "follower", String.valueOf(count));
				break;
			case 2:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "concern", String.valueOf(count));
				break;
			case 3:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "collect", String.valueOf(count));
				break;
			case 4:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "like", String.valueOf(count));
				break;
			case 5:
				((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "comment", String.valueOf(count));
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Applies a fetched author name and photo. The post is always updated so later binds skip the
	 * fetch, but the views change only if they still belong to that post; any exception is
	 * swallowed.
	 */
	Handler mHandler_showUserInfor = new  Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				TextView NameView = (TextView) ((Map<String, Object>) msg.obj)
						.get("TextView");
				CircleImageView PotoView = (CircleImageView) ((Map<String, Object>) msg.obj)
						.get("CircleImageView");
				String Name = (String) ((Map<String, Object>) msg.obj)
						.get("Name");
				String PhotoUUID = (String) ((Map<String, Object>) msg.obj)
								.get("UserImageuuid");
				C_DataComicWall popularComicWall = (C_DataComicWall) ((Map<String, Object>) msg.obj)
						.get("DataComicWall");
				boolean stillBound = NameView.getTag() == popularComicWall;
				if (Name != null) {
					if (stillBound) {
						NameView.setText(Name);
					}
					popularComicWall.setPuauthor(Name);
				}

				if (PhotoUUID != null) {
					if (stillBound) {
						((TapTapComicApplication) app).imageLoader
								.DisplayImage_UserPhoto(PhotoUUID, PotoView,
										mContext);
					}
					
					popularComicWall.setPuauthorImageUUID(PhotoUUID);
				}
			} catch (Exception e) {
			}
		};
	};

	/**
	 * Turns the net follow count into remind text using the thresholds in AppConfig.concernCount,
	 * then makes the view visible.
	 */
	Handler mHandler_con = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				TextView tView = (TextView) ((Map<String, Object>) msg.obj).get("TextView");
				String count = String.valueOf(((Map<String, Object>) msg.obj).get("CONCERN"));
				int mConcern = Integer.valueOf(count);

				tView.setVisibility(View.VISIBLE);

				Integer[] array = AppConfig.concernCount;
				// With more than one threshold, reaching or passing the last one shows the "over"
				// text; e.g. with thresholds 5, 10, 20 and 20 or more follows.
				if (array.length > 1 && (array[array.length-1].equals(mConcern)||array[array.length-1]<mConcern)) {
					tView.setText(mContext.getString(R.string.remind_over));
				}else {
					// Otherwise it finds the first threshold above the count: with thresholds 5,
					// 10, 20 and 7 follows, the text says 3 more. If the activity is not ongoing,
					// the view is hidden instead.
					for (int i = 0; i < array.length; i++) {
						if (array[i] - mConcern > 0) {
							int remindCount = array[i] - mConcern;
							if (AppConfig.isAddConcernActivityOngoing) {
								tView.setText(String.format(mContext.getString(R.string.remind_count_simple),String.valueOf(remindCount)));
							} else {
								tView.setVisibility(View.GONE);
							}
							break;
						}

					}
				}
			} catch (Exception e) {
			}
		};
	};
	/**
	 * After a confirmed delete, lowers the cached "comicwall" count: "3" becomes "2", while a
	 * missing or "0" value is stored as "0".
	 */
	Handler mHandler_del = new  Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean isDelS=(Boolean) ((Map<String, Object>) msg.obj)
					.get("ISDELSUCCESS");
			String useruuid=(String) ((Map<String, Object>) msg.obj)
					.get("USERUUID");
			if (isDelS) {
				String wall_c = ((TapTapComicApplication) app).textLoader
						.getStringformUrl(useruuid+"comicwall");
				if (wall_c != null && !wall_c.equals("0")) {
					wall_c = String.valueOf(Integer.valueOf(wall_c) - 1);
					((TapTapComicApplication) app).textLoader.setStringformUrl(useruuid+"comicwall", wall_c);
				} else {
					((TapTapComicApplication) app).textLoader.setStringformUrl(useruuid+"comicwall", "0");
				}
				// Rebinds so the header, if present, reads the new cached count.
				notifyDataSetChanged();
			}
		};
	};
	/**
	 * Starts an Intent built on a worker thread, on the thread that created this adapter.
	 */
	Handler mHandler= new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				
				Intent intent= (Intent)msg.obj;
				mContext.startActivity(intent);
			}
			
	};
	
	/**
	 * Toasts the connect-error string; it must run on a thread with a Looper, for example when
	 * posted to one of the Handlers above.
	 */
	private Runnable showConnectErrorToast = new Runnable() {
		public void run() {
			Toast.makeText(mContext, mContext.getString(R.string.txv_connect_error), 0).show();
		}
	};
	
	/**
	 * Applies the award show code from the header's worker: 0 hides both views, 1 shows only
	 * flow3Tv, 2 shows only the history entry.
	 */
	Handler awardHandler= new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		Map<String, Object> map=(Map<String, Object>) msg.obj;
    		int show=(Integer) map.get("show");
			TextView textView=(TextView) map.get("textView");
			TextView textView2=(TextView) map.get("textView2");
			if (show==0) {
				textView.setVisibility(View.GONE);
				textView2.setVisibility(View.GONE);
			}else if (show==1) {
				textView.setVisibility(View.VISIBLE);
				textView2.setVisibility(View.GONE);
			}else if (show==2) {
				textView.setVisibility(View.GONE);
				textView2.setVisibility(View.VISIBLE);
			}
			// Restarts the same wobble set up in getView, but only when flow3Tv ends up visible.
			if (textView.getVisibility()==View.VISIBLE) {
				Animation anim = new TranslateAnimation(-10,0,0,0);
				anim.setDuration(1000);
				anim.setRepeatMode(Animation.REVERSE);
				anim.setRepeatCount(Animation.INFINITE);
				textView.setAnimation(anim);
			}
    	}
    };
	
}
