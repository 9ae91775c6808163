/*
 * Binds a list of C_Author entries to rows that show a photo, a nickname and a follow button. The
 * follow-status check, the follow call and the unfollow call each run on a new background thread.
 * Each thread packs its result into a Map and posts it to one of three Handlers, which update the
 * button, the author's flags and cached counters on the handler's thread. The button's tag holds
 * the author it currently shows, so a status result that arrives after the row was recycled
 * updates only the author. A click flips the author's state and the button at once, and a failed
 * request flips the state back and redraws the list.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_ConcernFollowerAdapter extends BaseAdapter {
       
	private Context mContext;
	/**
	 * Backing list read by getCount, getView and the failure branches of both request handlers;
	 * its C_Author entries are changed in place by this adapter.
	 */
	private List<C_Author> concernAuthors;
	/**
	 * Cast to TapTapComicApplication wherever its controller, textLoader or imageLoader is needed.
	 */
	private Application app = (Application) TapTapComicApplication.getContext();

	
	private LayoutInflater inflater;

    /*
	 * 判断某用户是否已被关注的结果处理
	 * */
	Handler mHandler = new Handler(){
		// Created with the no-argument Handler constructor, so it is bound to the looper of the
		// thread that builds the adapter, and handleMessage runs there rather than on the worker
		// thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Button concernBtn = (Button) (((Map)msg.obj).get("Button"));
			C_Author concernAuthor = (C_Author) (((Map) msg.obj).get("C_Author"));
			boolean isConcern = (Boolean) (((Map)msg.obj).get("ISConcern"));
			
			// Marks the status as checked before the recycle test, so the next getView for this
			// author uses the stored result instead of starting another thread, whether or not
			// this row still shows it.
			concernAuthor.setIsConcern(true);
			// Identity comparison with the tag set in getView: if the row now shows a different
			// author, only the result is stored and the button is left alone.
			if (concernBtn.getTag() != concernAuthor) {
				concernAuthor.setConcern(isConcern);
				return;
			}
			concernBtn.setVisibility(View.VISIBLE);
			
			if (isConcern) {
				concernBtn.setText(mContext.getResources().getString(R.string.txt_have_concerned));
				concernBtn.setBackgroundResource(R.drawable.btn_normal_i);
				concernAuthor.setConcern(true);
			} else {
				concernBtn.setText(mContext.getResources().getString(R.string.txt_sample_concern_author));
				concernBtn.setBackgroundResource(R.drawable.btn_normal);
				concernAuthor.setConcern(false);
			}
		}
	};
	
	/*
	 * 关注作者任务的监听
	 * */
	Handler mHandler_ = new Handler(){
		// The message Map holds "ISS_" and "CON_UUID".
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean isSUF = (Boolean) (((Map)msg.obj).get("ISS_"));
			String ConcernUserUUID = (String) (((Map)msg.obj).get("CON_UUID"));
			String MyUUID = ((TapTapComicApplication) app).controller.getMyUUID();
			/*
			 * 更新点击关注按钮后 数据更新
			 * */
			if (isSUF) {
				//我的页面 中关注数更新
				String cot = ((TapTapComicApplication) app).textLoader.getStringformUrl(MyUUID+"concern");
				// The follow count is cached as text, so "3" becomes "4", while a null or "0"
				// entry is written as "1".
				if (cot!=null&&!cot.equals("0")) {
					cot = String.valueOf(Integer.valueOf(cot)+1);
					((TapTapComicApplication) app).textLoader.setStringformUrl(MyUUID+"concern",cot);
				} else {
					((TapTapComicApplication) app).textLoader.setStringformUrl(MyUUID+"concern","1");
				}
				
				//被关注的某用户中的粉丝数的更新
				String cot_ = ((TapTapComicApplication) app).textLoader.getStringformUrl(ConcernUserUUID+"follower");
				// Same increment for the followed user's follower count, keyed by that user's UUID
				// plus "follower".
				if (cot_!=null&&!cot_.equals("0")) {
					cot_ = String.valueOf(Integer.valueOf(cot_)+1);
					((TapTapComicApplication) app).textLoader.setStringformUrl(ConcernUserUUID+"follower",cot_);
				} else {
					((TapTapComicApplication) app).textLoader.setStringformUrl(ConcernUserUUID+"follower","1");
				}
			} else {
				// On failure, undoes the toggle made by the click listener for every author with
				// that UUID, then redraws so visible buttons show the reverted state.
				for (C_Author author : concernAuthors) {
					if (ConcernUserUUID.equals(author.getUserUUID())) {
						author.setConcern(false);
					}
				}
				C_ConcernFollowerAdapter.this.notifyDataSetChanged();
			}
		}
	};
	/*
	 * 取消关注作者任务的监听
	 * */
	Handler mHandler_d = new Handler(){
		// The message Map holds "ISS_" and "DECON_UUID".
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean isSUF = (Boolean) (((Map)msg.obj).get("ISS_"));
			String delConcernUserUUID = (String) (((Map)msg.obj).get("DECON_UUID"));
			String MyUUID = ((TapTapComicApplication) app).controller.getMyUUID();
			/*
			 * 更新点击取消关注按钮后 数据更新
			 * */
			if (isSUF) {
				//我的页面 中关注数更新
				String cot = ((TapTapComicApplication) app).textLoader.getStringformUrl(MyUUID+"concern");
				// Mirror of the follow case, so "3" becomes "2", while null or "0" is written as
				// "0", so this branch never stores a negative count.
				if (cot!=null&&!cot.equals("0")) {
					cot = String.valueOf(Integer.valueOf(cot)-1);
					((TapTapComicApplication) app).textLoader.setStringformUrl(MyUUID+"concern",cot);
				} else {
					((TapTapComicApplication) app).textLoader.setStringformUrl(MyUUID+"concern","0");
				}
				
				//被取消关注的某用户中的粉丝数的更新
				String cot_ = ((TapTapComicApplication) app).textLoader.getStringformUrl(delConcernUserUUID+"follower");
				if (cot_!=null&&!cot_.equals("0")) {
					cot_ = String.valueOf(Integer.valueOf(cot_)-1);
					((TapTapComicApplication) app).textLoader.setStringformUrl(delConcernUserUUID+"follower",cot_);
				} else {
					((TapTapComicApplication) app).textLoader.setStringformUrl(delConcernUserUUID+"follower","0");
				}
			} else {
				// Failure restores the followed flag that the click listener cleared before the
				// request ran.
				for (C_Author author : concernAuthors) {
					if (delConcernUserUUID.equals(author.getUserUUID())) {
						author.setConcern(true);
					}
				}
				C_ConcernFollowerAdapter.this.notifyDataSetChanged();
			}
		}
	};

	public C_ConcernFollowerAdapter(Context mContext,
			List<C_Author> concernAuthors) {
		super();
		this.mContext = mContext;
		this.concernAuthors = concernAuthors;
		// The inflater is built once from the given context, and mContext also supplies strings,
		// network checks and the activity launch.
		this.inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of a NullPointerException.
		return concernAuthors == null ? 0 : concernAuthors.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the author; code that needs the author must index
		// concernAuthors.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view_, ViewGroup viewGroup) {
		final ViewHolder holder;
        // Recycled rows carry their ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (view_ !=null) {
        	holder = (ViewHolder) view_.getTag();
		} else {
			holder = new ViewHolder();
			view_ = inflater.inflate(
		              R.layout.c_concernauthoradapter_listitem, null);
			holder.listItemRl = (RelativeLayout) view_.findViewById(R.id.listitem_Rl);
			holder.userPhotoCiv = (CircleImageView) view_.findViewById(R.id.userphoto_civ);
			holder.nickNameTv = (TextView) view_.findViewById(R.id.nickname_tv);
			holder.inforTv = (TextView) view_.findViewById(R.id.infor_tv);
			holder.concernBtn = (Button) view_.findViewById(R.id.concern_btn);
			view_.setTag(holder);
		}
        final C_Author concernAuthor = concernAuthors.get(position);
        // Set on every bind, including recycled rows, so mHandler can tell whether this button
        // still belongs to the author its result is about.
        holder.concernBtn.setTag(concernAuthor);
        
        //已判断过关注状态则直接显示，否则判断某用户是否已被关注
        if (concernAuthor.getIsConcern()) {
           holder.concernBtn.setVisibility(View.VISIBLE);//关注作者button显示
           if (concernAuthor.getConcern()) {
			   holder.concernBtn.setText(mContext.getResources().getString(R.string.txt_have_concerned));
			   holder.concernBtn.setBackgroundResource(R.drawable.btn_normal_i);//设置背景
			   concernAuthor.setConcern(true);
		     } else {
			   holder.concernBtn.setText(mContext.getResources().getString(R.string.txt_sample_concern_author));
			   holder.concernBtn.setBackgroundResource(R.drawable.btn_normal);//设置背景
			   concernAuthor.setConcern(false);
		     }
        } else {
           // This thread is started on every getView for this author until its result arrives and
           // sets the checked flag. The button stays hidden until then.
           holder.concernBtn.setVisibility(View.INVISIBLE);
           isConcernTask(concernAuthor, concernAuthor.getUserUUID(),holder.concernBtn);
        }
        
        ((TapTapComicApplication) app).imageLoader.DisplayImage_UserPhoto(concernAuthor.getUserPhoto(), holder.userPhotoCiv, mContext);//显示用户头像
        holder.nickNameTv.setText(concernAuthor.getNickName());//显示用户昵称
        
        final ViewHolder holder1 = holder;
        /*
         * 关注按钮的监听
         * */
        holder.concernBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network and login are checked before any state changes; with no network only a
				// toast is shown and nothing is toggled.
				if (Utils.checkNetwork(mContext)) {
					//判断是否已登入
					if (!Utils.isRegist(mContext)) {
						Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
					} else {
						/*
						 * 根据当前关注状态判断是关注还是取消关注
						 * */
						if (concernAuthor.getConcern()) {
							// The flag and the button change before the request completes;
							// mHandler_d sets the flag back to true if the unfollow fails.
							concernAuthor.setConcern(false);
							delConcernTask(concernAuthor.getUserUUID());
							holder1.concernBtn.setText(mContext.getResources().getString(R.string.txt_sample_concern_author));
							holder1.concernBtn.setBackgroundResource(R.drawable.btn_normal);
						} else {
							// The follow case is handled the same way, with mHandler_ clearing the
							// flag again on failure.
							concernAuthor.setConcern(true);
							addConcernTask(concernAuthor.getUserUUID());
							holder1.concernBtn.setText(mContext.getResources().getString(R.string.txt_have_concerned));
							holder1.concernBtn.setBackgroundResource(R.drawable.btn_normal_i);
						}
					}
					
				} else {
					  Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        /*
         * 关注用户头像的监听
         * */
        holder.userPhotoCiv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkNetwork(mContext)) {
					//跳转进入用户信息界面
					C_Author author = concernAuthors.get(position);
					Intent intent = new Intent(mContext,C_MyInforActivity.class);
					intent.putExtra("userUUID", author.getUserUUID());
					intent.putExtra("strPhoto", author.getUserPhoto());
					intent.putExtra("nickName",author.getNickName());
					// NEW_TASK lets startActivity work when mContext is not an Activity; CLEAR_TOP
					// reuses an existing C_MyInforActivity in the task, finishing the activities
					// above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						|Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mContext.startActivity(intent);
				} else {
				   Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view_;
	}
	
	/**
	 * Holds one row's child views so getView can rebind a recycled row without searching the
	 * layout again.
	 */
	class ViewHolder {
		RelativeLayout listItemRl;
		CircleImageView userPhotoCiv;
		TextView nickNameTv;
		TextView inforTv;
		Button concernBtn;
	}
	
	/*
	 * 根据用户uuid判断是否被关注
	 * */
	private void isConcernTask(final C_Author concernAuthor_,final String useruuid,
			                   final Button concernBtn_) {
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> data = new HashMap<String, Object>();
				// The controller lookup runs on this worker thread; its result reaches the UI only
				// through mHandler.
				boolean isConcern = ((TapTapComicApplication) app).controller.getIsConcern(useruuid);
				
				data.put("Button", concernBtn_);
				data.put("C_Author", concernAuthor_);
				data.put("ISConcern", isConcern);
				
				// The button and the author travel with the result, so the handler can check the
				// button's tag against the author before touching it.
				Message message = new Message();
				message.obj = data;
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	/*
	 * 关注作者方法
	 * */
	private void addConcernTask(final String ConcernUserUUID_) {
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> data = new HashMap<String, Object>();
				// The UUID is stored before the call, so the failure branch in mHandler_ still
				// knows which author to revert.
				data.put("CON_UUID", ConcernUserUUID_);
				try {
					//上传关注作者数据
					if (((TapTapComicApplication) app).controller.addConcern(ConcernUserUUID_)!=null) {
						data.put("ISS_", true);
						data.put("CON_UUID", ConcernUserUUID_);
					} else {
						data.put("ISS_", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					data.put("ISS_", false);
				}
				
				Message message = new Message();
				message.obj = data;
				mHandler_.sendMessage(message);
			}
		}.start();
	}
	
	/*
	 * 取消关注作者方法
	 * */
	private void delConcernTask(final String delConcernUserUUID_) {
		new Thread() {
			@Override
			public void run() {
				Map<String, Object> data = new HashMap<String, Object>();
				// Stored up front for the same reason as in addConcernTask: mHandler_d needs it to
				// revert on failure.
				data.put("DECON_UUID", delConcernUserUUID_);
				try {
					//上传取消关注作者数据
					if (((TapTapComicApplication) app).controller.delConcern(delConcernUserUUID_)!=null) {
						data.put("ISS_", true);
						data.put("DECON_UUID", delConcernUserUUID_);
					} else {
						data.put("ISS_", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					data.put("ISS_", false);
				}
				
				Message message = new Message();
				message.obj = data;
				// Delivered to mHandler_d, which adjusts the cached counts on success or restores
				// the followed flag on failure.
				mHandler_d.sendMessage(message);
			}
		}.start();
	}
	
}
