/*
 * Feeds a comment list. Row 0 is a header showing how many comments were passed in, and each later
 * row shows one comment's author, text, optional picture, time and like state. Counts are cached
 * as text in the application's TextLoader, keyed by comic id plus "comment" for the header and by
 * comment UUID plus "like" for likes, so rebinding reads the cache instead of fetching again.
 * Author details and missing like counts are fetched on plain threads and applied through two
 * Handlers. A like tap updates the row and the cache at once, while pressLikeTask sends the change
 * to the server.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.Activity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.homepage.C_CommentImageViewActivity;
import com.fenleno.taptapcomic.user.data.Comment;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_CommentAdapter extends BaseAdapter {
	
	/**
	 * Position 0 uses the TEXT layout and every other position uses CONTENT; SUMTYPE tells the
	 * ListView there are two layouts.
	 */
	private static final int TEXT = 0;
	private static final int CONTENT = 1;
	private static final int SUMTYPE = 2;
	
	private LayoutInflater inflater;
	private Context mContext;
	private List<Comment> comments;
	private Application app =(Application)TapTapComicApplication.getContext();
	private String comicId;
	/**
	 * Number of real comments, taken before any placeholder rows are added.
	 */
	private int replyCount;

	/**
	 * comments must be non-null, since its size is read first. The list is copied with an empty
	 * Comment at index 0 for the header and, when isShow is true, another empty Comment at the
	 * end; for example, 3 comments give 5 rows with isShow and 4 without. mContext must be an
	 * Activity context for the dialog in ShowFlowActivityIndexDalog to show.
	 */
	public C_CommentAdapter(Context mContext, Activity activity,String comicId, List<Comment> comments, boolean isShow){
		this.mContext = mContext;
		this.comicId = comicId;
		this.replyCount = comments.size();
		inflater = LayoutInflater.from(mContext);
		this.comments = new ArrayList<Comment>();
		// 第一项用于显示回复的数量
		if(isShow){
			this.comments.add(new Comment());       	
			this.comments.addAll(comments);
			this.comments.add(new Comment());
		}else{
			this.comments.add(new Comment());
			this.comments.addAll(comments);
		}
	}  

	@Override
	public int getCount() {
		return (comments == null) ? 0 : comments.size();
	}
 
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public int getItemViewType(int position) {
        return (position == 0 ? TEXT : CONTENT);
    }
	
	@Override
    public int getViewTypeCount() {
        return SUMTYPE;
    }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewHolder_TEXT holder_TEXT;
		final ViewHolder_CONTENT holder_CONTENT;
		// convertView is never reused. Each call inflates a new row and a new holder, and the
		// threads and listeners started here refer to that row's own views.
		View view = convertView;
		int type = getItemViewType(position);
        final Comment comment =comments.get(position);

		switch (type) {
		case TEXT:
				holder_TEXT = new ViewHolder_TEXT();
		        view = inflater.inflate(R.layout.c_activity_comment_listitem1, parent, false);
		        holder_TEXT.titleTv = (TextView) view.findViewById(R.id.reply_tv);
		        String str = mContext.getString(R.string.txv_comment_reply);
		      
		        // Only the comments passed in are counted, e.g. 5 comments give a count of 5
		        // whether or not placeholders were added.
		        String sFinal = String.format(str,replyCount );
		        
		        holder_TEXT.titleTv.setText(sFinal);
		       
		        //TextLoader memory store the number of replyies.
		        
		        ((TapTapComicApplication)app).textLoader.setStringformUrl(comicId+"comment", String.valueOf(replyCount));
				break;

		case CONTENT:
				holder_CONTENT = new ViewHolder_CONTENT();
				view = inflater.inflate(R.layout.c_activity_comment_listitem3, parent, false);
				// A Comment with no UUID gets the bare inflated layout, with no views bound and no
				// listeners attached.
				if (comment.getCommentUUId() == null)
					break;
				holder_CONTENT.userPhotoCiv = (CircleImageView) view.findViewById(R.id.userphoto_civ);
				holder_CONTENT.nickNameTv = (TextView) view.findViewById(R.id.nickname_tv);
				holder_CONTENT.imageIv = (ImageView) view.findViewById(R.id.image_iv);
				holder_CONTENT.contentTv = (TextView) view.findViewById(R.id.comment_tv);
				holder_CONTENT.timeTv = (TextView) view.findViewById(R.id.time_tv);
				holder_CONTENT.likeLl = (LinearLayout) view.findViewById(R.id.like_Ll);
				holder_CONTENT.likeIv = (ImageView) view.findViewById(R.id.likeicon_iv);
				holder_CONTENT.likeCountTv = (TextView) view.findViewById(R.id.likenum_tv);
				
				if( comment.getImageUUID() != null){
					holder_CONTENT.imageIv.setVisibility(View.VISIBLE);
					((TapTapComicApplication)app).imageLoader.DisplayImage( comment.getImageUUID(), holder_CONTENT.imageIv,mContext );
				}else{
					holder_CONTENT.imageIv.setVisibility(View.GONE);
				}
				
				// With no photo UUID, the author's name and photo are looked up through the
				// controller off the UI thread. The target views and the results are packed into a
				// map and passed to mHandler_showUserInfor, which applies them.
				if(comment.getUserPhotoUUID() == null){
					
					// 使用多线程
		        	new Thread(new Runnable() {				
						@Override
						public void run() {
				        	Map<String,Object> data =new HashMap<String,Object>();
				        	Map<String,Object> reternData = ((TapTapComicApplication)app).controller.getPuauthorData(comment.getUserId());
				        	data.put("TextView", holder_CONTENT.nickNameTv);
				        	data.put("CircleImageView", holder_CONTENT.userPhotoCiv);
							// A missing name stays null, and the handler then leaves the nickname
							// view untouched.
							data.put("Name",  reternData.get("name") == null ? null : reternData.get("name").toString() );
							data.put("UserImageuuid", reternData.get("userphotoUUID"));
							data.put("Comment",comment);
				        	Message message = new Message();
				        	message.obj = data;
				        	mHandler_showUserInfor.sendMessage(message);
						}
				        	
			        }).start();
				}else{
					
					// A comment that already carries its photo UUID, including one filled in
					// earlier by mHandler_showUserInfor, is bound directly with no lookup.
					holder_CONTENT.nickNameTv.setText(comment.getNickName());
					((TapTapComicApplication)app).imageLoader.DisplayImage( comment.getUserPhotoUUID(), holder_CONTENT.userPhotoCiv,mContext );
					
				}
				
				holder_CONTENT.contentTv.setText(comment.getContent());
				long time = comment.getCreateDate();
				//创建时间转换成显示文本
				holder_CONTENT.timeTv.setText(Utils.TimeToString(mContext, 3, time));
				//是否喜欢
				if(comment.getIsLike())
					holder_CONTENT.likeIv.setBackgroundResource(R.drawable.ic_comm_feedback_like_i);
				else
					holder_CONTENT.likeIv.setBackgroundResource(R.drawable.ic_comm_feedback_like);
				
				//TextLoader memory store the text formed the server's url.
				if( ((TapTapComicApplication)app).textLoader.getStringformUrl(comment.getCommentUUId().toString()+"like") == null) {
					// 使用多线程
		        	new Thread(new Runnable() {				
						@Override
						public void run() {
							Map<String,Object> data =new HashMap<String,Object>();
							// Runs only when no count is cached under the comment UUID plus
							// "like". Type code 3 here matches the code pressLikeTask posts with,
							// and mHandler_showCount shows and caches the result, so later binds
							// read the text instead of fetching.
							int count = ((TapTapComicApplication)app).controller.getCount(comment.getCommentUUId(),3);
							data.put("TextView", holder_CONTENT.likeCountTv);
							data.put("Count",count);
							data.put("UUID", comment.getCommentUUId());
				        	Message message = new Message();
				        	message.obj = data;
				        	mHandler_showCount.sendMessage(message);
						}
			        		
				    }).start();
				}else{
					holder_CONTENT.likeCountTv.setText(((TapTapComicApplication)app).textLoader.getStringformUrl(comment.getCommentUUId()+"like"));
				}
				
				holder_CONTENT.imageIv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Reads the comment at this position when the tap happens, not the one
						// captured at bind time.
						Comment comment = comments.get(position);
						mContext.startActivity(new Intent(mContext, C_CommentImageViewActivity.class).putExtra("image",comment.getImageUUID()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
					}
				});
				//点赞
				holder_CONTENT.likeLl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checks the network first and login second, so only a connected,
						// registered user can toggle a like.
						if(!Utils.checkNetwork(mContext)){
							Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork),Toast.LENGTH_SHORT).show();	
						}else if(!Utils.isRegist(mContext)){
							Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
						}else{
							Comment comment = comments.get(position);
							// 已经点赞过，取消点赞
							if (comment.getIsLike()) {
								// The flag, the cached count and the view all change before the
								// server call. For example, a cached "4" becomes "3", while "0" or
								// no cached value shows "0", so the count never goes below zero.
								comment.setIsLike(false);
								String like_c = ((TapTapComicApplication)app).textLoader.getStringformUrl(comment.getCommentUUId()+"like");
								if(like_c!=null &&!like_c.equals("0") ){
									like_c = String.valueOf((Integer.valueOf(like_c)-1));
									((TapTapComicApplication)app).textLoader.setStringformUrl(comment.getCommentUUId()+""+"like",like_c );
									holder_CONTENT.likeCountTv.setText(like_c);
								}else{
									holder_CONTENT.likeCountTv.setText("0");
									((TapTapComicApplication)app).textLoader.setStringformUrl(comment.getCommentUUId()+""+"like","0" );
								}
								holder_CONTENT.likeIv.setBackgroundResource(R.drawable.ic_comm_feedback_like);
								new pressLikeTask(comment.getCommentUUId(),false).execute();	
							}else {// 还没点赞过
								// For example, a cached "4" becomes "5", and "0" or no cached
								// value becomes "1".
								comment.setIsLike(true);
								String like_c = ((TapTapComicApplication)app).textLoader.getStringformUrl(comment.getCommentUUId()+""+"like");
								if(like_c!=null && !like_c.equals("0")){
									like_c = String.valueOf((Integer.valueOf(like_c)+1));
									((TapTapComicApplication)app).textLoader.setStringformUrl(comment.getCommentUUId()+""+"like",like_c );
									holder_CONTENT.likeCountTv.setText(like_c);
								}else{
									holder_CONTENT.likeCountTv.setText("1");
									((TapTapComicApplication)app).textLoader.setStringformUrl(comment.getCommentUUId()+""+"like","1" );
								}
								holder_CONTENT.likeIv.setBackgroundResource(R.drawable.ic_comm_feedback_like_i);
								// The server update runs in the background, and its result is not
								// used to undo the local change if it fails.
								new pressLikeTask(comment.getCommentUUId(),true).execute();	
								
								// When activities are enabled, a registered user sees a bubble
								// toast built on the application context. The first time, when the
								// stored preference is empty, "No" is saved before the dialog
								// opens, so the dialog appears only while that preference is
								// unset.
								if (Utils.isRegist(mContext) && AppConfig.isShowAcitivty) {
									Toast newtoast = new Toast((Application)app);
									ImageView view = new ImageView((Application)app);
									view.setImageResource(R.drawable.img_addpoint_bubble1);
									newtoast.setView(view);
									newtoast.show();
									String flowActivityIndex = Prefs.getPreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");
									// 第一次时弹出活动说明对话框
									if (TextUtils.isEmpty(flowActivityIndex)) {
										Prefs.savePreference(mContext,"IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
										ShowFlowActivityIndexDalog();
									}
								} else if (!Utils.isRegist(mContext)&& AppConfig.isShowAcitivty) {
									Toast newtoast = new Toast((Application)app);
									ImageView view = new ImageView((Application)app);
									view.setImageResource(R.drawable.img_addpoint_bubble);
									newtoast.setView(view);
									newtoast.show();
								}
							}
						}
						
					}
				});
				break;
		}
		return view;
	}

	class ViewHolder_TEXT {
		TextView titleTv;
		LinearLayout commentLl;
	}
	
	class ViewHolder_CONTENT {
		CircleImageView userPhotoCiv;
		TextView nickNameTv;
		ImageView imageIv;
		TextView contentTv;
		TextView timeTv;
		LinearLayout likeLl;
		ImageView likeIv;
		TextView likeCountTv;
	}
	
	/**
	 * Created as a field with no Looper argument, so it runs on the thread that built the adapter,
	 * normally the UI thread, where views may be changed. It also writes the name and photo UUID
	 * back into the Comment, so the next bind of that comment skips the lookup. Any exception
	 * while applying the values is caught, and the row keeps what it already showed.
	 */
	Handler mHandler_showUserInfor = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				TextView NameView = (TextView) ((Map<String, Object>) msg.obj).get("TextView");
				CircleImageView userPotot = (CircleImageView) (((Map<String, Object>) msg.obj).get("CircleImageView"));
				String Name = (String) ((Map<String, Object>) msg.obj).get("Name");
				Object photoObj = ((Map<String, Object>) msg.obj).get("UserImageuuid");
				String PhotoUUID = (photoObj == null) ? null : String.valueOf(photoObj);
				Comment comment = (Comment) (((Map<String, Object>) msg.obj).get("Comment"));
				
				if (Name != null) {
					NameView.setText(Name);
					comment.setNickName(Name);
				}
				if (PhotoUUID != null) {
					((TapTapComicApplication)app).imageLoader.DisplayImage_UserPhoto(PhotoUUID, userPotot ,mContext);
					comment.setUserPhotoUUID(PhotoUUID);
				}
			}catch(Exception e){
				
			}
		}
	};
	
	/**
	 * Shows the fetched like count and caches it under the UUID plus "like", the same key that
	 * getView and the like toggle read.
	 */
	Handler mHandler_showCount = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TextView countView = (TextView) ((Map<String, Object>) msg.obj).get("TextView");
			String count = String.valueOf((((Map<String, Object>) msg.obj).get("Count")));
			String UUID = String.valueOf((((Map<String, Object>) msg.obj).get("UUID")));
			
			countView.setText(count);
			((TapTapComicApplication)app).textLoader.setStringformUrl(UUID+"like",String.valueOf(count));
		}
	};
	
	public void stopTask() {
	}
	
	/**
	 * Adds the comment UUID to, or removes it from, the controller's like list, then posts the
	 * count change with type code 3 and isAdd. The Boolean from postCount is passed to
	 * onPostExecute, which does nothing with it.
	 */
	private class pressLikeTask extends AsyncTask<Void, Void, Boolean> {
		String UUID;
		boolean isAdd;
		@SuppressWarnings("deprecation")
		public pressLikeTask(String uuid,boolean isAdd){
			UUID = uuid;    
			this.isAdd = isAdd;
		}
		
		protected Boolean doInBackground(Void... v) {
			if (isAdd) {
				((TapTapComicApplication) app).controller
						.addLikelist(UUID);
			}else{
				((TapTapComicApplication) app).controller
						.delLikelist(UUID);
			}
			return ((TapTapComicApplication) app).controller.postCount(UUID,3,isAdd);
		}

		protected void onPostExecute(Boolean response) {
	}
	}
	
	/**
	 * Dialog to explain flow activity introduction
	 */
	private void ShowFlowActivityIndexDalog() {
		
		ImageView image = new ImageView(mContext);
		// The dialog cannot be cancelled, so it closes only through a button. The positive button
		// only dismisses it, and the neutral one opens FlowActivity with the two image values from
		// AppConfig.
		AlertDialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setView(image)
				.setPositiveButton(R.string.txv_iknow,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
				.setNeutralButton(R.string.txv_activity_desc,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent(mContext, FlowActivity.class);
								intent.putExtra("FLOWIMAGE1",AppConfig.image1);
								intent.putExtra("FLOWIMAGE2",AppConfig.image2);
								mContext.startActivity(intent);
							}
						}).create();
		dialog.setCancelable(false);
		dialog.show(); 
	}

}
