/*
 * Shows the user's ranking prize records and lets them claim the ones that are neither expired nor
 * already claimed, sent to an email address. On create, the views are bound and a progress dialog
 * is built. GetHisData then loads the default email and the records on a background thread, sorts
 * them, marks each one expired, claimed or unclaimed, and collects the unclaimed ones in
 * addAwardList. Its onPostExecute fills the email box and binds MyAdapter to the list. Tapping the
 * claim-all text starts GetAwardData, which reports each collected record with the entered email,
 * then returns RESULT_OK and closes the screen.
 */
package com.fenleno.taptapcomic.mine;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.C_HisRank;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/***
 * 领奖
 **/
public class C_AwardActivity extends TapTapComicBaseActivity {
	private Context mContext = this;
	private Button sureBtn;// 设置新地址
	private EditText usernameEt;//用户邮箱
	private ImageView backIv;// 返回
	private ListView mListView;
	private TextView getTv;//全部领取
	private ProgressDialog mProgressDialog;// 加载进度条
	/**
	 * GetHisData replaces this whole list in the background. The adapter is built from it only in
	 * onPostExecute, after the new list is in place.
	 */
	private List<C_HisRank> hisRankList=new ArrayList<C_HisRank>();
	/**
	 * Stays empty when no default email is stored, and then the email box keeps its layout
	 * contents.
	 */
	private String userEmail="";//用户邮箱
	/**
	 * Only GetHisData fills this, with records that are neither expired nor already held.
	 * GetAwardData reports exactly these records.
	 */
	private List<C_HisRank> addAwardList=new ArrayList<C_HisRank>();//需要领到奖的List
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_award);
		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		sureBtn = (Button) findViewById(R.id.sure_btn);
		usernameEt=(EditText) findViewById(R.id.emailaward_et);
		backIv = (ImageView) findViewById(R.id.imvBack);
		mListView=(ListView) findViewById(R.id.listview);
		getTv=(TextView) findViewById(R.id.get_tv);
	}

	/**
	 * The dialog must exist before GetHisData runs, because its onPreExecute shows it.
	 */
	private void _init() {
		initDialog();
		new GetHisData().execute();
	}

	private void _listener() {
		backIv.setOnClickListener(back_listener);
		sureBtn.setOnClickListener(sure_listener);
		getTv.setOnClickListener(get_listener);
	}

	private OnClickListener back_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			C_AwardActivity.this.finish();
		}
	};
	
	private OnClickListener sure_listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only makes the email box editable again; nothing is saved here.
			usernameEt.setEnabled(true);
		}
	};

	private OnClickListener get_listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// A blank or whitespace-only email stops the claim and shows a hint toast instead.
			if(usernameEt.getText().toString().trim().equals("")){
				Toast.makeText(mContext, getString(R.string.award_usermail_trips), Toast.LENGTH_LONG).show();
			}else {
				Toast.makeText(mContext,getString(R.string.award_trips), Toast.LENGTH_LONG).show();	
				// The claim runs in the background while the screen returns RESULT_OK and closes
				// at once, so the caller learns only that a claim was started.
				new GetAwardData().execute();
				setResult(RESULT_OK);
				C_AwardActivity.this.finish();
			}
		}
	};
	
	class MyAdapter extends BaseAdapter {
		private List<C_HisRank> hisRankList;
		private LayoutInflater inflater;

		public MyAdapter(List<C_HisRank> hisRankList) {
			this.hisRankList = hisRankList;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return hisRankList == null ? 0 : hisRankList.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.c_activity_award_item, null);
				holder.dateTv = (TextView) convertView
						.findViewById(R.id.date_tv);
				holder.fromTv = (TextView) convertView
						.findViewById(R.id.from_tv);
				holder.numTv = (TextView) convertView
						.findViewById(R.id.num_tv);
				holder.statusTv = (TextView) convertView
						.findViewById(R.id.status_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if( hisRankList != null &&  hisRankList.size()>0){
				// getDate is an eight-digit yyyyMMdd number. The substrings insert slashes, so
				// 12345678 is shown as 1234/56/78.
				String  dateStr= String.valueOf(hisRankList.get(position).getDate());
				dateStr=dateStr.substring(0, 4)+"/"+dateStr.substring(4,6)+"/"+dateStr.substring(6,8);
				
				holder.dateTv.setText(dateStr);
				holder.fromTv.setText(hisRankList.get(position).getFrom());
				holder.numTv.setText(hisRankList.get(position).getNum());
				holder.statusTv.setText(hisRankList.get(position).getStatus());
			}
			return convertView;
		}
	}
	class ViewHolder {
		TextView dateTv;
		TextView fromTv;
		TextView numTv;
		TextView statusTv;
	}
	
	private class GetHisData extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}
		@Override
		protected Void doInBackground(Void... params) {
			String myuuid = ((TapTapComicApplication) getApplication()).controller.getMyUUID();
			userEmail=((TapTapComicApplication) getApplication()).controller.getUserDefaultEmail(myuuid);
			hisRankList=((TapTapComicApplication) getApplication()).controller.getHisRankData(mContext,myuuid);
			
			// Cleared first so that a repeated load does not add the same record twice.
			addAwardList.clear();
			if(hisRankList!=null && hisRankList.size()>0){
				// Sorted by C_HisRank's own ordering before the statuses are set, so the list
				// shows them in that order.
				Collections.sort(hisRankList);
				
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				// Today as a yyyyMMdd integer. Comparing such integers orders them by day, so a
				// record dated before today is marked expired and skipped.
				final int nowDate = Integer.valueOf(sdf.format(new Date()));
				
				for(C_HisRank hisRank: hisRankList){
					if(nowDate > hisRank.getDate()){
						hisRank.setStatus(getString(R.string.award_over));//已过期
						continue;
					}
					
					// Only unexpired records are checked with the controller. Those it reports as
					// not held go into addAwardList and get the unclaimed status.
					final boolean isAwardGet=((TapTapComicApplication) getApplication()).controller.isAwardHas(hisRank.getUuid());
					if(isAwardGet){
						hisRank.setStatus(getString(R.string.award_geted));
					}else{
						addAwardList.add(hisRank);
						hisRank.setStatus(getString(R.string.award_noget));
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void arg) {
			super.onPostExecute(arg);
			dismissDialog();
			// The stored email is shown only when one exists; otherwise the user must type it
			// before claiming.
			if(!userEmail.equals("")){
				usernameEt.setText(userEmail);
			}
			MyAdapter adapter=new MyAdapter(hisRankList);
			mListView.setAdapter(adapter);
		}
	}
	private class GetAwardData extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			for (C_HisRank hisRank : addAwardList) {
				((TapTapComicApplication) getApplication()).controller.addAwardReceiveds(hisRank.getUuid(),String.valueOf(hisRank.getDate()),usernameEt.getText().toString().trim());
			}
			return null;
		}
	}
	/**
	 * Built once and reused for the activity's life. It is cancelable, so the user can dismiss it
	 * with back.
	 */
	private void initDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage(getString(R.string.dlg_Wait));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
		}
	}

	/**
	 * Both helpers check isShowing, so a repeated show or dismiss is ignored.
	 */
	private void showDialog() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
