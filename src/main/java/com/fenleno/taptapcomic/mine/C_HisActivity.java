/*
 * Shows the current user's award history. On creation it builds a wait dialog and starts a
 * background task that fetches the history records through the application controller, sorts them,
 * and gives each a status string. When the task ends, the dialog is dismissed and the records go
 * to a list adapter, or the no-awards text is shown if there are none.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.C_HisRank;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class C_HisActivity extends TapTapComicBaseActivity {
	private ImageView backIv; 
	private TextView NoAwards;
	private ListView mListView;
	
	private Context mContext = this;
	/**
	 * Replaced by the background task with the controller's result, which may be null;
	 * onPostExecute then reads this same field.
	 */
	private List<C_HisRank>		hisRankList = new ArrayList<C_HisRank>();
	private ProgressDialog mProgressDialog;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_his);
				
		_findViewById();
		_init();
    	_listener();
	}
	
	private void _findViewById(){
		backIv = (ImageView) findViewById(R.id.imvBack);	
		mListView = (ListView) findViewById(R.id.listview);		
		NoAwards = (TextView) findViewById(R.id.no_awards_tv);
	}
	
	private void _init(){
		// The dialog must exist before execute(), because onPreExecute calls showDialog at once
		// and showDialog does nothing when the dialog is null.
		initDialog();
		new GetHisData().execute();
	}
	
	private void _listener(){
		backIv.setOnClickListener(back_listener);
	}
	
	private OnClickListener back_listener = new OnClickListener(){
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};
	
	private class GetHisData extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a worker thread; AsyncTask runs onPostExecute on the UI thread only after
			// this method returns, so the field written here is complete when it is read there.
			String myuuid = ((TapTapComicApplication)getApplication()).controller.getMyUUID();
			hisRankList = ((TapTapComicApplication)getApplication()).controller.getHisRankData(mContext, myuuid);
			if(hisRankList!=null && hisRankList.size() > 0){
				// Uses C_HisRank's natural ordering, so the rows appear in that order.
				Collections.sort(hisRankList);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); 
				// Formatting today as yyyyMMdd and parsing it gives an eight-digit int in which a
				// later day is always greater, so record dates can be compared against it as plain
				// numbers.
				int nowDate = Integer.valueOf(formatter.format(new Date()));
				for(C_HisRank hisRank : hisRankList){
					// A record dated before today is marked over; a record dated today or later is
					// checked with the controller and marked as got or not got.
					if(nowDate > hisRank.getDate()){
						hisRank.setStatus(getString(R.string.award_over));
					}else{
						boolean isAwardGet = ((TapTapComicApplication)getApplication()).controller.isAwardHas(hisRank.getUuid());
						if(isAwardGet){
							hisRank.setStatus(getString(R.string.award_geted));
						}else{
							hisRank.setStatus(getString(R.string.award_noget));
						}					
					}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			dismissDialog();
			// A null or empty result leaves the list without an adapter and shows the no-awards
			// text instead.
			if(hisRankList!=null && hisRankList.size() > 0 ){
				MyAdapter adapter = new MyAdapter(hisRankList);
				mListView.setAdapter(adapter);
				NoAwards.setVisibility(View.GONE);
			}else{
				NoAwards.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Binds each record to one row: the date shown as its number, the source, the count, and the
	 * status string set by the background task.
	 */
	class MyAdapter extends BaseAdapter{
		
		private List<C_HisRank> hisRankList;
		private LayoutInflater inflater;
	
		public MyAdapter(List<C_HisRank> hisRankList) {
			this.hisRankList = hisRankList;
			inflater = LayoutInflater.from(mContext);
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
			// Rows are recycled: a row is inflated and its four text views are cached in a
			// ViewHolder tag only when no old row is passed in.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.c_activity_award_item, null);
				holder.dateTv 		= (TextView) convertView.findViewById(R.id.date_tv);
				holder.fromTv 	= (TextView) convertView.findViewById(R.id.from_tv);
				holder.numTv	 	= (TextView) convertView.findViewById(R.id.num_tv);
				holder.statusTv 	= (TextView) convertView.findViewById(R.id.status_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(hisRankList != null && hisRankList.size() > 0){
				holder.dateTv.setText(String.valueOf(hisRankList.get(position).getDate()));
				holder.fromTv.setText(hisRankList.get(position).getFrom());
				holder.numTv.setText(hisRankList.get(position).getNum());
				holder.statusTv.setText(hisRankList.get(position).getStatus());
			}
			return convertView;
		}
	}
	
	class ViewHolder{
		TextView dateTv;
		TextView fromTv;
		TextView numTv;
		TextView statusTv;
	}		
	
	/**
	 * Builds the dialog only once; setCancelable(true) lets the user close it with back, but the
	 * background task keeps running.
	 */
	private void initDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(mContext);

			mProgressDialog.setMessage(getString(R.string.dlg_Wait));
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setCancelable(true);
		}

	}
	
	private void showDialog() {
		// The isShowing checks turn repeated show or dismiss calls into no-ops.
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
