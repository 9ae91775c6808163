/*
 * Binds a list of comic-wall posts to rows of an AdapterView, each row showing the author, publish
 * time, comic image and name, plus like, unlike, comment and share buttons. getView fills a
 * recycled row through ViewHolder and reads counts from the application's textLoader cache. On a
 * cache miss it starts a worker thread, whose result comes back through mHandler_showCount or
 * mHandler_showUserInfor so that views are only touched on the handler's thread. Like and unlike
 * clicks change the model flag, the cached count and the row at once, then pressLikeTask or
 * pressUnLikeTask reports the change through the application controller. Cache keys are the post
 * UUID followed by "like", "unlike" or "comment", and getView, the click listeners and the count
 * handler share them.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter over a caller-owned list of C_DataComicWall. Click handlers read the list again by
 * position at click time, so the list must still hold the same items when a row is tapped.
 */
public class C_MineConcernAdapter extends BaseAdapter{

	private List<C_DataComicWall> dataPopularComicWalls;
	private Context mContext;
	private LayoutInflater inflater;

	/**
	 * Application context cast to TapTapComicApplication wherever the adapter needs the shared
	 * controller, imageLoader or textLoader.
	 */
	private Application app =(Application) TapTapComicApplication.getContext();
	
	/**
	 * Only usersize is read, by getItemViewType; no code in this class assigns it, so it keeps its
	 * default of 0.
	 */
	private int linesize;
	private int usersize;
	private int wallsize ;
	
	/**
	 * Row kinds returned by getItemViewType; only TYPE3 has a layout bound in getView.
	 */
	private static final int TYPE1=1;
	private static final int TYPE2=2;
	private static final int TYPE3 =3;
	
	/**
	 * Shows the connection-error string as a short toast in mContext when run.
	 */
	private Runnable showConnectErrorToast=new Runnable() {
		public void run() {
			Toast.makeText(mContext,
					mContext.getString(R.string.txv_connect_error),
					Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Keeps the list by reference, so changes the caller makes to it show up after the next
	 * refresh of the widget.
	 */
	public C_MineConcernAdapter(Context mContext,
			List<C_DataComicWall> dataPopularComicWalls, boolean isShowUserMessage,boolean isShowButtom) {
		this.mContext = mContext;
		this.dataPopularComicWalls = dataPopularComicWalls;
		this.inflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		// A null list is treated as empty instead of failing.
		return dataPopularComicWalls==null?0:dataPopularComicWalls.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the post; callers needing the data must index
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Maps a position to a row kind from usersize: with usersize n between 1 and 3, position 0 is
	 * TYPE1, positions 1..n are TYPE2 and the rest are TYPE3. For example, with usersize 2,
	 * positions 1 and 2 are TYPE2 and position 3 is TYPE3. A usersize of 0 gives TYPE3 for every
	 * position, and values above 3 behave like 3.
	 */
	@Override
	public int getItemViewType(int position) {
		if(usersize==0){
			return TYPE3;
		}else if(usersize==1){
			if(position==0){
				return TYPE1;
			}else if(position==1){
				return TYPE2;
			}else{
				return TYPE3;
			}
			
		}else if(usersize==2){
			if(position==0){
				return TYPE1;
			}else if(position ==1||position ==2){
				return TYPE2;
			}else{
				return TYPE3;
			}
		}else{
			if(position==0){
				return TYPE1;
			}else if(position ==1||position ==2||position ==3){
				return TYPE2;
			}else{
				return TYPE3;
			}
		}
	}
	
	@Override
	public int getViewTypeCount() {
		return 1;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// For TYPE1 and TYPE2 the switch does nothing, so convertView is returned unchanged.
		int viewtype = getItemViewType(position);
		View view =convertView;
		switch (viewtype) {
		case TYPE1:
			break;
		case TYPE2:
			break;
		case TYPE3:
			ViewHolder holder;
			// A null convertView means no recycled row exists, so the layout is inflated once and
			// every child lookup is cached in a ViewHolder stored as the view's tag.
			if(view==null){
				holder = new ViewHolder();
				
				view = inflater
						.inflate(R.layout.c_popularcomicwalladapter_item, null);
				
				holder.userMessageRl = (RelativeLayout)view.findViewById(R.id.usermessage_rl);
				holder.showLl = (LinearLayout)view.findViewById(R.id.showll);
				holder.userphotoIv = (CircleImageView)view.findViewById(R.id.userphoto_iv);
				holder.nickNameTv = (TextView)view.findViewById(R.id.nickname);
				holder.publishTimeTv = (TextView)view.findViewById(R.id.publishtime_tv);
				holder.comicNameTv = (TextView)view.findViewById(R.id.comicname_tv);
				holder.deleteIv = (ImageView)view.findViewById(R.id.delete_iv);
				holder.comicImageRiv = (ResizeImageView)view.findViewById(R.id.comicimage);
				holder.likeLl = (LinearLayout)view.findViewById(R.id.like_ll);
				holder.unlikeLl = (LinearLayout)view.findViewById(R.id.unlike_ll);
				holder.wordLl = (LinearLayout)view.findViewById(R.id.word_ll);
				holder.shareLl = (LinearLayout)view.findViewById(R.id.share_ll);
				holder.likeIv = (ImageView)view.findViewById(R.id.like_iv);
				holder.unlikeIv = (ImageView)view.findViewById(R.id.unlike_iv);
				holder.likeTv  = (TextView)view.findViewById(R.id.like_tv);
				holder.unlikeTv = (TextView)view.findViewById(R.id.unlike_tv);
				holder.wordTv = (TextView)view.findViewById(R.id.word_tv);
				holder.shareTv = (TextView)view.findViewById(R.id.share_tv);
				view.setTag(holder);
			}else{
				holder = (ViewHolder)view.getTag();
			}
			
			final C_DataComicWall dataPopularComicWall= dataPopularComicWalls.get(position);
			 // Clears the avatar and nickname first so that a recycled row does not show the
			 // previous post's author while the lookup below is pending.
			 holder.userphotoIv.setImageResource(R.drawable.common_defaultphoto);
			 holder.nickNameTv.setText("");
			 // The tags identify which post or UUID a row currently shows; the handlers compare
			 // against them so that a late reply does not write into a row since rebound to
			 // another post.
			 holder.nickNameTv.setTag(dataPopularComicWall);
			 holder.likeTv.setTag(dataPopularComicWall.getComicwalluuid());
			 holder.wordTv.setTag(dataPopularComicWall.getComicwalluuid());
			// With no cached author name, a worker thread fetches author data by UUID and posts
			// the views, name, photo UUID and post to mHandler_showUserInfor. If the fetch returns
			// null, nothing is posted and the row keeps the default photo and empty name.
			if(dataPopularComicWall.getPuauthor()==null){
				final ViewHolder holder1 = holder;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Map<String, Object> data = new HashMap<String, Object>();
						Map<String, Object> reternData = ((TapTapComicApplication)app).controller
								.getPuauthorData(dataPopularComicWall.getPuauthorUUID());
						if (reternData == null) {
							return;
						}
						data.put("TextView", holder1.nickNameTv);
						data.put("CircleImageView", holder1.userphotoIv);
						data.put("Name", reternData.get("name") == null ? null : reternData.get("name").toString());
						data.put("UserImageuuid", reternData.get("userphotoUUID"));
						data.put("DataComicWall", dataPopularComicWall);
						Message message = new Message();
						message.obj = data;
						mHandler_showUserInfor.sendMessage(message);
					}
				}).start();
			}else{
				// The author is already known, because a previous lookup stored it on the model,
				// so the row binds name and avatar directly without a thread.
				holder.nickNameTv.setText(dataPopularComicWall.getPuauthor());
				((TapTapComicApplication) app).imageLoader.DisplayImage(
						dataPopularComicWall.getPuauthorImageUUID(), holder.userphotoIv, mContext);
			}
			
			
            long time = dataPopularComicWall.getCreateDate();
            holder.publishTimeTv.setText(Utils.TimeToString(mContext, 3, time));
			
			holder.userMessageRl.setVisibility(View.VISIBLE);
			((TapTapComicApplication) app).imageLoader.DisplayImage(dataPopularComicWall.getImageUUID(), holder.comicImageRiv, mContext);
			String comicName = dataPopularComicWall.getComicName();
			
			// Like and unlike icons and colours follow the model flags, which the click listeners
			// flip before the server call finishes.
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
			// The unlike count comes only from the cache; when absent the text is left blank and
			// nothing is fetched.
			String unlikeCached = ((TapTapComicApplication) app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"unlike");
			holder.unlikeTv.setText(unlikeCached == null ? "" : unlikeCached);
			
			holder.comicNameTv.setText(comicName);
			

			// Like count: on a cache miss a worker asks the controller with kind 3 and posts the
			// result with arg1 0, which tells mHandler_showCount to cache it under the "like" key.
			if (((TapTapComicApplication) app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"like") ==null ) {
				final ViewHolder holder1 = holder;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Map<String, Object> data = new HashMap<String, Object>();
						int count = ((TapTapComicApplication) app).controller
								.getCount(dataPopularComicWall.getComicwalluuid(),
										3);
						data.put("TextView", holder1.likeTv);
						data.put("Count", count);
						data.put("UUID", dataPopularComicWall.getComicwalluuid());
						Message message = new Message();
						message.obj = data;
						message.arg1 = 0;
						mHandler_showCount.sendMessage(message);
						
					}
				}).start();
			} else {
				holder.likeTv.setText(((TapTapComicApplication) app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"like"));
			}
			
			// Comment count follows the same path but uses getCommentCount and arg1 1, which
			// caches the value under the "comment" key.
			if (((TapTapComicApplication) app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"comment") ==null ) {
				final ViewHolder holder1 = holder;
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						Map<String, Object> data = new HashMap<String, Object>();
						int count = ((TapTapComicApplication) app).controller
								.getCommentCount(dataPopularComicWall.getComicwalluuid());
						data.put("TextView", holder1.wordTv);
						data.put("Count", count);
						data.put("UUID", dataPopularComicWall.getComicwalluuid());
						Message message = new Message();
						message.obj = data;
						message.arg1 = 1;
						mHandler_showCount.sendMessage(message);
						
					}
				}).start();
			} else {
				holder.wordTv.setText(((TapTapComicApplication) app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"comment"));
			}
			// Listeners are set again on every bind so that the captured position and holder match
			// the row's current post.
			holder.userphotoIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the author's profile only when online, passing the author UUID, photo
					// UUID and nickname from the model at click time.
					if(Utils.checkNetwork(mContext)){
						  
						  final C_DataComicWall dataPopularComicWall= dataPopularComicWalls.get(position);
						  Intent intent=new Intent(mContext,C_MyInforActivity.class);
						  intent.putExtra("userUUID", dataPopularComicWall.getPuauthorUUID());
						  intent.putExtra("strPhoto", dataPopularComicWall.getPuauthorImageUUID());
						  intent.putExtra("nickName", dataPopularComicWall.getPuauthor());
						  mContext.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
									Intent.FLAG_ACTIVITY_CLEAR_TOP));
					 }else{
					        Toast.makeText(mContext,
									mContext.getString(R.string.txv_NoNetwork),
									Toast.LENGTH_SHORT).show();
					 }
				}
			});
			
			holder.likeLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Liking requires a network and a registered user; otherwise a no-network
					// toast or the not-logged-in dialog is shown and nothing changes.
					if (Utils.checkNetwork(mContext)) {
					if(!Utils.isRegist(mContext)){
						Utils.showNotLoginDialog(mContext,
								R.string.txv_not_logged_in);				   
			            }else{
						final C_DataComicWall dataPopularComicWall= dataPopularComicWalls.get(position);
						
						// Already liked, so this click withdraws the like: the flag is cleared and
						// the cached count drops by one, with a floor of 0. For example, a cached
						// "5" becomes "4", while a missing or "0" value is stored as "0".
						if (dataPopularComicWall.getIsLike()) {
							
							dataPopularComicWall.setIsLike(false);
							
							String like_c =  ((TapTapComicApplication)app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"like");
							if(like_c==null||like_c.equals("0")){
								holder.likeTv.setText("0");
								((TapTapComicApplication)app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid()+"like", "0");
							}else{
								int count = Integer.valueOf(like_c)-1;
						
								((TapTapComicApplication)app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid()+"like", String.valueOf(count));
							    holder.likeTv.setText(String.valueOf(count));
							}
							
							
							holder.likeIv.setBackgroundResource(R.drawable.ic_feedback_like);
							holder.likeTv.setTextColor(mContext.getResources().getColor(
									      R.color.text_color));
							
							// The server update runs after the local change, with isAdd false, so
							// the row does not wait for the network.
							pressLikeTask like = new pressLikeTask(dataPopularComicWall.getComicwalluuid(),
									holder.likeTv, dataPopularComicWall.getLikeCount(),false);
							like.execute();
						} else {
							
							// Not yet liked: the flag is set and the cached count rises by one.
							// For example, a cached "5" becomes "6", and a missing or "0" value
							// becomes "1".
							dataPopularComicWall.setIsLike(true);
							
							
							String like_c =  ((TapTapComicApplication)app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"like");
							if(like_c==null||like_c.equals("0")){
								holder.likeTv.setText("1");
								((TapTapComicApplication)app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid()+"like", "1");
							}else{
								int count = Integer.valueOf(like_c)+1;
						
								((TapTapComicApplication)app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid()+"like", String.valueOf(count));
							    holder.likeTv.setText(String.valueOf(count));
							}
							
							holder.likeIv.setBackgroundResource(R.drawable.ic_feedback_like_i);
							holder.likeTv.setTextColor(mContext.getResources().getColor(
									R.color.comicwall_tab_text_click));
							
							pressLikeTask like = new pressLikeTask(dataPopularComicWall.getComicwalluuid(),
									holder.likeTv, dataPopularComicWall.getLikeCount(),true);
							like.execute();
							
							// When AppConfig.isShowAcitivty is on, a like shows an image-only
							// toast, and a registered user gets a different bubble image from an
							// unregistered one.
							if(Utils.isRegist(mContext)&&AppConfig.isShowAcitivty){
								Toast likeToast = new Toast(app);
								ImageView img = new ImageView(app);
								img.setImageResource(R.drawable.img_addpoint_bubble1);
								likeToast.setView(img);
								likeToast.show();
								
								//判断是否是首次点赞
								String index =Prefs.getPreference(mContext,"IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");
								// An empty preference marks the first like. Storing "No" before
								// showing the dialog means the introduction appears once for as
								// long as that preference is kept.
								if(TextUtils.isEmpty(index)){//首次点赞，显示活动介绍
									Prefs.savePreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
									ShowFlowActivityIndexDalog();
								}
							}else if(!Utils.isRegist(mContext)&&AppConfig.isShowAcitivty){
								Toast likeToast = new Toast(app);
								ImageView img = new ImageView(app);
								img.setImageResource(R.drawable.img_addpoint_bubble);
								likeToast.setView(img);
								likeToast.show();
							}
							
							
						}
				      }
					} else {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.txv_NoNetwork),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			holder.unlikeLl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// Mirrors the like handler for the unlike button, using the "unlike" cache
					// key, the getIsUnLike flag and pressUnLikeTask.
					if (Utils.checkNetwork(mContext)) {
					if(!Utils.isRegist(mContext)){
						Utils.showNotLoginDialog(mContext,
								R.string.txv_not_logged_in);				   
			            }else{
						final C_DataComicWall dataPopularComicWall= dataPopularComicWalls.get(position);
						if (dataPopularComicWall.getIsUnLike()) {
							
							dataPopularComicWall.setIsUnLike(false);
							
							String unlike_c =  ((TapTapComicApplication)app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"unlike");
							// Withdrawing an unlike never stores a count below 0; a missing or "0"
							// value is written as "0".
							if(unlike_c==null||unlike_c.equals("0")){
								holder.unlikeTv.setText("0");
								((TapTapComicApplication)app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid()+"unlike", "0");
							}else{
								int count = Integer.valueOf(unlike_c)-1;
						
								((TapTapComicApplication)app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid()+"unlike", String.valueOf(count));
								holder.unlikeTv.setText(String.valueOf(count));
							}
							
							holder.unlikeIv.setBackgroundResource(R.drawable.ic_feedback_sucks);
							holder.unlikeTv.setTextColor(mContext.getResources().getColor(
									R.color.text_color));
							
							pressUnLikeTask unLikeTask = new pressUnLikeTask(dataPopularComicWall.getComicwalluuid(),
									holder.unlikeTv, dataPopularComicWall.getUnlikeCount(),false);
							unLikeTask.execute();
						} else {
							
							dataPopularComicWall.setIsUnLike(true);
							
							String unlike_c =  ((TapTapComicApplication)app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid()+"unlike");
							// Adding an unlike with no cached count or "0" starts at "1";
							// otherwise the cached number is increased by one.
							if(unlike_c==null||unlike_c.equals("0")){
								holder.unlikeTv.setText("1");
								((TapTapComicApplication)app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid()+"unlike", "1");
							}else{
								int count = Integer.valueOf(unlike_c)+1;
						
								((TapTapComicApplication)app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid()+"unlike", String.valueOf(count));
								holder.unlikeTv.setText(String.valueOf(count));
							}
							
							holder.unlikeIv.setBackgroundResource(R.drawable.ic_feedback_sucks_i);
							holder.unlikeTv.setTextColor(mContext.getResources().getColor(
									R.color.comicwall_tab_text_click));

							pressUnLikeTask unLikeTask = new pressUnLikeTask(dataPopularComicWall.getComicwalluuid(),
									holder.unlikeTv, dataPopularComicWall.getUnlikeCount(),true);
							unLikeTask.execute();
						}
				      }
					} else {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.txv_NoNetwork),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			

			holder.wordLl.setOnClickListener(new View.OnClickListener() {
	
	
				@Override
				public void onClick(View v) {
					
					// Opens the comment screen for this post, passing its UUID as objectId and its
					// comic name. Unlike the other buttons, it does not check the network first.
					final C_DataComicWall dataPopularComicWall= dataPopularComicWalls.get(position);
					String objectId = dataPopularComicWall.getComicwalluuid();
					String name = dataPopularComicWall.getComicName();
					mContext.startActivity(new Intent(mContext,C_CommentActivity.class).putExtra("objectId", objectId).putExtra("name", name).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
							Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
			
			
			holder.shareLl.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					final C_DataComicWall dataPopularComicWall= dataPopularComicWalls.get(position);
					// Records a share event whose label is the upload tag followed by the comic
					// name, with a count of 1, before opening the share screen.
					StatService.onEvent(mContext,
							mContext.getString(R.string.event_share),
							mContext.getString(R.string.event_tag_upload_comic)
									+ dataPopularComicWall.getComicName(), 1);
					
					
					// The share screen receives the comic name, the post UUID and the image UUID
					// needed to show and share the picture.
					Intent it=new Intent(mContext,ComicWallShareActivity.class);
					it.putExtra("COMIC_NAME", dataPopularComicWall.getComicName());
					it.putExtra("wallUUID", dataPopularComicWall.getComicwalluuid());
					it.putExtra("imageUUID", dataPopularComicWall.getImageUUID());
					mContext.startActivity(it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
							Intent.FLAG_ACTIVITY_CLEAR_TOP));	
				}
			});
			
			
		}
		return view;
	}
	
	
	   
	
	/**
	 * Caches the child views of a TYPE3 row so that each rebind skips the findViewById calls.
	 */
	class ViewHolder {

		RelativeLayout userMessageRl;
		LinearLayout showLl;
		CircleImageView userphotoIv;
		TextView nickNameTv;
		TextView publishTimeTv;
		TextView concernTv;
		TextView comicNameTv;
		ImageView deleteIv;
		ResizeImageView comicImageRiv; // 章节图片
		LinearLayout likeLl;
		LinearLayout unlikeLl;
		LinearLayout wordLl;
		LinearLayout shareLl;
		ImageView likeIv;
		ImageView unlikeIv;
		TextView likeTv;
		TextView unlikeTv;
		TextView wordTv;
		TextView shareTv;
	}
	
	/**
	 * Holder shapes for TYPE1 and TYPE2 rows; getView does not create or bind them.
	 */
	class ViewHolder_TYPE1{
		TextView checkAllTv;
	}
	
	class ViewHolder_TYPE2{
		CircleImageView userphotoCiv;
		TextView nickNameTv;
		RelativeLayout layout;
	}
	
	/**
	 * Sends an unlike change off the main thread: it first adds the UUID to or removes it from the
	 * controller's unlike list, then posts the count change with kind 4 and the same isAdd
	 * direction.
	 */
	private  class pressUnLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		TextView tvcount;
		int    unlikecount;
		boolean isAdd;
		
		public pressUnLikeTask(String uuid,TextView tvcount,int unlikecount,boolean isAdd) {
	        this.UUID=uuid;
	        this.tvcount=tvcount;
	        this.unlikecount=unlikecount;
	        this.isAdd=isAdd;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			// The list change runs before postCount and in the same direction, so both stay paired
			// for one click.
			if(isAdd){
				((TapTapComicApplication) app).controller
				.addUnLikelist(UUID);
			}else{
				((TapTapComicApplication) app).controller
				.delUnLikelist(UUID);
			}
				
			return ((TapTapComicApplication) app).controller
					.postCount(UUID, 4,isAdd);
		}

		@Override
		protected void onPostExecute(Boolean response) {
              
			}
		}
	
	
	/**
	 * Same as pressUnLikeTask for likes: it updates the controller's like list, then posts the
	 * count with kind 3, the kind getView also uses to fetch like counts.
	 */
	private  class pressLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		TextView tvcount;
		int    likecount;
		boolean isAdd;
		
		public pressLikeTask(String uuid,TextView tvcount,int likecount,boolean isAdd) {
	        this.UUID=uuid;
	        this.tvcount=tvcount;
	        this.likecount=likecount;
	        this.isAdd=isAdd;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			if(isAdd){
				((TapTapComicApplication) app).controller
				.addLikelist(UUID);
			}else{
				((TapTapComicApplication) app).controller
				.delLikelist(UUID);
			}
				
			return ((TapTapComicApplication) app).controller
					.postCount(UUID, 3,isAdd);
		}

		@Override
		protected void onPostExecute(Boolean response) {
              
			}
		}
	
	/**
	 * Fetches author data in the background, then, on the main thread, sets the name and avatar
	 * and stores both on the post so that later binds can skip the lookup. A null response or
	 * missing field leaves that part unchanged.
	 */
	private  class getUserDataTask extends AsyncTask<Void, Void, Map<String, Object>> {
		String puauthorUUID;
		TextView uaername;
		ImageView userPhoto;
		C_DataComicWall dataPopularComicWall ;
		
		public getUserDataTask(C_DataComicWall dataPopularComicWall,String puauthoruuid,TextView uaername,ImageView userPhoto) {
	        this.puauthorUUID=puauthoruuid;
	        this.uaername=uaername;
	        this.userPhoto=userPhoto;
	        this.dataPopularComicWall = dataPopularComicWall; 
		}

		@Override
		protected Map<String, Object> doInBackground(Void... v) {
				
			return ((TapTapComicApplication) app).controller
					.getPuauthorData(puauthorUUID);
		}

		@Override
		protected void onPostExecute(Map<String, Object> response) {
              if(response!=null){
            	  if(response.get("name")!=null){
            		  uaername.setText(response.get("name").toString());
            		  dataPopularComicWall.setPuauthor(response.get("name").toString());
            	  }
            	  if(response.get("userphotoUUID")!=null){
            		  
            		  ((TapTapComicApplication) app).imageLoader
		   				   .DisplayImage(response.get("userphotoUUID").toString(),
		   						   userPhoto, mContext);
   				    dataPopularComicWall.setPuauthorImageUUID(response.get("userphotoUUID").toString());
            	  }
              }
			}
	}
	
	/**
	 * Created with no Looper argument, so it runs on the thread that builds the adapter. Worker
	 * threads pass their results here instead of touching views themselves.
	 */
	Handler mHandler_showCount = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            TextView countView = (TextView) ((Map<String, Object>)msg.obj).get("TextView");
            String count = String.valueOf(((Map<String, Object>)msg.obj).get("Count"));
            String UUID = String.valueOf(((Map<String, Object>)msg.obj).get("UUID"));
            // Writes the count only if the TextView still carries the same UUID tag, so a recycled
            // row is not given another post's count.
            if (String.valueOf(countView.getTag()).equals(UUID)) {
            	countView.setText(count);
            }
            // The count is cached whether or not the row still matches, so the next bind of that
            // post reads it without a new fetch; arg1 selects the "like" or "comment" key.
            switch (msg.arg1) {
            case 0:
            	((TapTapComicApplication)app).textLoader.setStringformUrl(UUID+"like", String.valueOf(count));//添加like值
            	break;
            case 1:
            	((TapTapComicApplication)app).textLoader.setStringformUrl(UUID+"comment", String.valueOf(count));//添加comment值
            	break;
            default:
            	break;
            }
		}
	};
	
	Handler mHandler_showUserInfor = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				TextView NameView = (TextView) ((Map<String, Object>) msg.obj)
						.get("TextView");
				CircleImageView userPotot = (CircleImageView) ((Map<String, Object>) msg.obj)
						.get("CircleImageView");
				String Name = (String) ((Map<String, Object>) msg.obj)
						.get("Name");
				Object photoObj = ((Map<String, Object>) msg.obj)
						.get("UserImageuuid");
				String PhotoUUID = photoObj == null ? null : String.valueOf(photoObj);
				C_DataComicWall popularComicWall = (C_DataComicWall) ((Map<String, Object>) msg.obj)
						.get("DataComicWall");

				// Identity check against the post tagged in getView: a row rebound to another post
				// is not changed.
				boolean sameRow = NameView.getTag() == popularComicWall;
				if (Name != null) {
					if (sameRow) {
						NameView.setText(Name);
					}
					// The name and photo UUID are saved on the model even when the row has moved
					// on, so the post's next bind takes the direct path.
					popularComicWall.setPuauthor(Name);
				}

				if (PhotoUUID != null) {
					if (sameRow) {
						((TapTapComicApplication) app).imageLoader
								.DisplayImage_UserPhoto(PhotoUUID, userPotot,
										mContext);
					}
					popularComicWall.setPuauthorImageUUID(PhotoUUID);
				}
			} catch (Exception e) {

			}

		}
	};
	
	
	private void ShowFlowActivityIndexDalog(){
		ImageView image = new ImageView(mContext);
		
		AlertDialog dialog =  new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(image)
		.setPositiveButton(R.string.txv_iknow, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		})
		.setNeutralButton(R.string.txv_activity_desc, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(mContext,FlowActivity.class);
				intent.putExtra("FLOWIMAGE1", AppConfig.image1);
				intent.putExtra("FLOWIMAGE2", AppConfig.image2);
				mContext.startActivity(intent);
			}
		})
		.create();
		// Turning off cancel means back and outside taps do nothing, so the user must choose one
		// of the two buttons.
		dialog.setCancelable(false);
		dialog.show();
	}
	
	

	public void stopTask() {
	}

}
