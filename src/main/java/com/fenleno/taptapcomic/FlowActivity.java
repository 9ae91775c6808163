/*
 * Shows two notice images under a three-button bar, and a panel of yesterday's winners that only
 * the third button reveals. onCreate binds the views, loads the images, highlights the first
 * button and sets the listeners, then starts GetRankData to fetch the winners. The task and
 * Btn3_click share isGetData, isNoWinner and btnStatus, so whichever runs last sets what is
 * visible. If the third button is tapped before the fetch ends, the waiting text shows. When the
 * fetch ends, onPostExecute shows the list or the no-winner image only if btnStatus is still 2.
 * The second button opens the rank list screen and does not switch the panel.
 */
package com.fenleno.taptapcomic;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.mine.C_RankListActivity;
import com.fenleno.taptapcomic.user.data.C_HisRank;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FlowActivity extends TapTapComicBaseActivity {

	private ImageView imvExit,imvBtn1,imvBtn2,imvBtn3,imvNoWinner;
	private ResizeImageView noticeImg1,noticeImg2;
	
	private View winnerList,promoteView;
	
	private TextView WinnerLikeDate,WinnerCommentDate,WinnerShareDate,WinnerCreatetDate,
	WinnerTotal1Date,WinnerTotal2Date,WinnerTotal3Date,WinnerPromoteDate;
	private TextView WinnerLikeName,WinnerCommentName,WinnerShareName,WinnerCreatetName,
	WinnerTotal1Name,WinnerTotal2Name,WinnerTotal3Name,WinnerPromoteName;
	private TextView WinnerLikeScore,WinnerCommentScore,WinnerShareScore,WinnerCreatetScore,
	WinnerTotal1Score,WinnerTotal2Score,WinnerTotal3Score;
	
	/**
	 * Replaced by the result of the background fetch, so it may be null afterwards; onPostExecute
	 * treats null the same as empty.
	 */
	private List<C_HisRank> winnerlist = new ArrayList<C_HisRank>();
	private TextView watting;
	
	/**
	 * Identifiers handed to the application's image loader for the two notice images.
	 */
	private String flowImage1uuid,flowImage2uuid;
	
	/**
	 * isGetData stays true until the fetch finishes, and isNoWinner stays true unless the fetch
	 * returns a non-empty list; Btn3_click reads both to decide which view to show.
	 */
	private boolean isNoWinner = true,isGetData = true;
	
	/**
	 * Only 0 and 2 are ever assigned, by the first and third buttons; the background task changes
	 * winner visibility only when it is 2.
	 */
	private int btnStatus = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_activity);
		_findViewById();
		_init();
		_listener();
		// Started last, so every view it touches is already bound before its callbacks run.
		new GetRankData().execute();
	}
	
	private void _findViewById(){
		imvExit = (ImageView) findViewById(R.id.flow_btn_exit);
		imvBtn1 = (ImageView) findViewById(R.id.flow_btn_img1);
		imvBtn2 = (ImageView) findViewById(R.id.flow_btn_img2);
		imvBtn3 = (ImageView) findViewById(R.id.flow_btn_img3);
		
		noticeImg1 = (ResizeImageView) findViewById(R.id.flow_img1);
		noticeImg2 = (ResizeImageView) findViewById(R.id.flow_img2);
		
		winnerList = (View) findViewById(R.id.ll_Winner);
		imvNoWinner = (ImageView) findViewById(R.id.no_data_img);
		
		watting = (TextView) findViewById(R.id.watting_txv);
		
		WinnerLikeDate = (TextView) findViewById(R.id.tv_Winner_like_date);
		WinnerCommentDate = (TextView) findViewById(R.id.tv_Winner_comment_date);
		WinnerShareDate = (TextView) findViewById(R.id.tv_Winner_share_date);
		WinnerCreatetDate = (TextView) findViewById(R.id.tv_Winner_create_date);
		WinnerTotal1Date = (TextView) findViewById(R.id.tv_Winner_total1_date);
		WinnerTotal2Date = (TextView) findViewById(R.id.tv_Winner_total2_date);
		WinnerTotal3Date = (TextView) findViewById(R.id.tv_Winner_total3_date);
		WinnerPromoteDate = (TextView) findViewById(R.id.tv_Winner_promote_date);
		
		WinnerLikeName = (TextView) findViewById(R.id.tv_Winner_like_name);
		WinnerCommentName = (TextView) findViewById(R.id.tv_Winner_comment_name);
		WinnerShareName = (TextView) findViewById(R.id.tv_Winner_share_name);
		WinnerCreatetName = (TextView) findViewById(R.id.tv_Winner_create_name);
		WinnerTotal1Name = (TextView) findViewById(R.id.tv_Winner_total1_name);
		WinnerTotal2Name = (TextView) findViewById(R.id.tv_Winner_total2_name);
		WinnerTotal3Name = (TextView) findViewById(R.id.tv_Winner_total3_name);
		WinnerPromoteName = (TextView) findViewById(R.id.tv_Winner_promote_name);
		
		WinnerLikeScore = (TextView) findViewById(R.id.tv_Winner_like_int);
		WinnerCommentScore = (TextView) findViewById(R.id.tv_Winner_comment_int);
		WinnerShareScore = (TextView) findViewById(R.id.tv_Winner_share_int);
		WinnerCreatetScore = (TextView) findViewById(R.id.tv_Winner_create_int);
		WinnerTotal1Score = (TextView) findViewById(R.id.tv_Winner_total1_int);
		WinnerTotal2Score = (TextView) findViewById(R.id.tv_Winner_total2_int);
		WinnerTotal3Score = (TextView) findViewById(R.id.tv_Winner_total3_int);
		
		promoteView = (View) findViewById(R.id.ll_Winner_promote_title);
	}
	private void _init(){
		// getString returns null for a missing key without throwing, so the fallback identifiers
		// are used only when the intent has no extras bundle at all and getExtras() yields null.
		try{
			flowImage1uuid = getIntent().getExtras().getString("FLOWIMAGE1");
			flowImage2uuid = getIntent().getExtras().getString("FLOWIMAGE2");
		}catch (Exception e) {
			flowImage1uuid = "b0ff0f2a-aabb-11e5-8b8c-a3199dceb96c";
			flowImage2uuid = "734e389a-ad3b-11e5-9bdb-d9423ac8644b";
		}
		((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(flowImage1uuid,
				noticeImg1, this);
		((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(flowImage2uuid,
				noticeImg2, this);
		
		// Highlights the first button to match the starting btnStatus of 0.
		setBtn(0);
	}
	private void _listener(){
		imvExit.setOnClickListener(Exit_click);
		imvBtn1.setOnClickListener(Btn1_click);
		imvBtn2.setOnClickListener(Btn2_click);
		imvBtn3.setOnClickListener(Btn3_click);
	}
	private View.OnClickListener Exit_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private View.OnClickListener Btn1_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Returns to the notice view and hides the winner panel, the no-winner image and the
			// waiting text.
			setBtn(0);
			btnStatus=0;
			noticeImg2.setVisibility(View.VISIBLE);
			winnerList.setVisibility(View.GONE);
			imvNoWinner.setVisibility(View.GONE);
			watting.setVisibility(View.GONE);
		}
	};
	private View.OnClickListener Btn2_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Leaves btnStatus and the highlight unchanged, so returning to this screen shows the
			// panel as it was.
			Intent intent = new Intent(FlowActivity.this,C_RankListActivity.class);
			startActivity(intent);
		}
	};
	/**
	 * Resets all three buttons to their normal drawables and then gives the chosen one its "_i"
	 * drawable. For example, setBtn(2) leaves buttons one and two normal and highlights button
	 * three; any value other than 0–2 leaves all three normal.
	 */
	private void setBtn(int BtnNum){
		imvBtn1.setBackgroundResource(R.drawable.btn_promo_201512_cn01);
		imvBtn2.setBackgroundResource(R.drawable.btn_promo_201512_cn02);
		imvBtn3.setBackgroundResource(R.drawable.btn_promo_201512_cn03);
		switch (BtnNum) {
		case 0:
			imvBtn1.setBackgroundResource(R.drawable.btn_promo_201512_cn01_i);
			break;
		case 1:
			imvBtn2.setBackgroundResource(R.drawable.btn_promo_201512_cn02_i);
			break;
		case 2:
			imvBtn3.setBackgroundResource(R.drawable.btn_promo_201512_cn03_i);
			break;
		default:
			break;
		}
	}
	private View.OnClickListener Btn3_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			setBtn(2);
			btnStatus=2;
			noticeImg2.setVisibility(View.GONE);
			// While the fetch is pending only the waiting text shows. Afterwards the panel shows
			// either the no-winner image or the list, never both.
			if(isGetData){
				watting.setVisibility(View.VISIBLE);
			}else{
				watting.setVisibility(View.GONE);
				if(isNoWinner){
					imvNoWinner.setVisibility(View.VISIBLE);
					winnerList.setVisibility(View.GONE);
				}else{
					imvNoWinner.setVisibility(View.GONE);
					winnerList.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * These lifecycle overrides only call super.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Fetches yesterday's winner list off the UI thread and fills the winner text views with it.
	 */
	private class GetRankData extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground. It resets the shared state so that a
			// tap on the third button now shows the waiting text.
			winnerlist.clear();
			isGetData = true;
			if(btnStatus==2){
				watting.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread, so it only replaces the list and touches no views.
			winnerlist = ((TapTapComicApplication) getApplication()).controller.getWinnerListData(getYesterdayDateString());
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The flag is cleared first, so later taps on the third button show the result instead
			// of the waiting text.
			isGetData = false;
			watting.setVisibility(View.GONE);
			if(winnerlist!=null&&winnerlist.size()>0){
				isNoWinner = false;
				imvNoWinner.setVisibility(View.GONE);
				if(btnStatus==2){
					winnerList.setVisibility(View.VISIBLE);
				}
					
				// Each entry is routed by its getFrom category, and a later entry with the same
				// category overwrites an earlier one. "total" entries go to slots 1–3 by getTop,
				// and other top values are dropped. "promote" also reveals its row and has no
				// score field. Unknown categories are skipped.
				for(int i=0;i<winnerlist.size();i++){
					if(winnerlist.get(i).getFrom().equals("like")){
						WinnerLikeName.setText(winnerlist.get(i).getUserName());
						WinnerLikeScore.setText(winnerlist.get(i).getNum());
						WinnerLikeDate.setText(String.valueOf(winnerlist.get(i).getDate()));
					}else if(winnerlist.get(i).getFrom().equals("comment")){
						WinnerCommentName.setText(winnerlist.get(i).getUserName());
						WinnerCommentScore.setText(winnerlist.get(i).getNum());
						WinnerCommentDate.setText(String.valueOf(winnerlist.get(i).getDate()));
					}else if(winnerlist.get(i).getFrom().equals("share")){
						WinnerShareName.setText(winnerlist.get(i).getUserName());
						WinnerShareScore.setText(winnerlist.get(i).getNum());
						WinnerShareDate.setText(String.valueOf(winnerlist.get(i).getDate()));
					}else if(winnerlist.get(i).getFrom().equals("create")){
						WinnerCreatetName.setText(winnerlist.get(i).getUserName());
						WinnerCreatetScore.setText(winnerlist.get(i).getNum());
						WinnerCreatetDate.setText(String.valueOf(winnerlist.get(i).getDate()));
					}else if(winnerlist.get(i).getFrom().equals("total")){
						if(winnerlist.get(i).getTop()==1){
							WinnerTotal1Name.setText(winnerlist.get(i).getUserName());
							WinnerTotal1Score.setText(winnerlist.get(i).getNum());
							WinnerTotal1Date.setText(String.valueOf(winnerlist.get(i).getDate()));
						}else if(winnerlist.get(i).getTop()==2){
							WinnerTotal2Name.setText(winnerlist.get(i).getUserName());
							WinnerTotal2Score.setText(winnerlist.get(i).getNum());
							WinnerTotal2Date.setText(String.valueOf(winnerlist.get(i).getDate()));
						}else if(winnerlist.get(i).getTop()==3){
							WinnerTotal3Name.setText(winnerlist.get(i).getUserName());
							WinnerTotal3Score.setText(winnerlist.get(i).getNum());
							WinnerTotal3Date.setText(String.valueOf(winnerlist.get(i).getDate()));
						}
					}else if(winnerlist.get(i).getFrom().equals("promote")){
						promoteView.setVisibility(View.VISIBLE);
						WinnerPromoteName.setText(winnerlist.get(i).getUserName());
						WinnerPromoteDate.setText(String.valueOf(winnerlist.get(i).getDate()));
					}
				}
			}else{
				// The list is hidden whatever the tab, but the no-winner image appears only if the
				// third tab is active; otherwise Btn3_click shows it later.
				isNoWinner = true;
				if(btnStatus==2){
					imvNoWinner.setVisibility(View.VISIBLE);
				}
				winnerList.setVisibility(View.GONE);
			}
		}
		/**
		 * Builds an eight-digit yyyyMMdd string in the default time zone. Calendar.add rolls month
		 * and year, so on the first day of a month this returns the last day of the previous
		 * month.
		 */
		private String getYesterdayDateString() {
		    DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		    Calendar cal = Calendar.getInstance();
		    cal.add(Calendar.DATE, -1);
		    return dateFormat.format(cal.getTime());
		}
	}
	
}
