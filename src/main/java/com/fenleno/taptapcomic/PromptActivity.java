/*
 * Shows a prompt screen whose background and "next" action depend on the AWARDA extra. In award
 * mode, "next" opens the award result screen and finishes this one. Otherwise "next" opens a
 * dialog that shows the IMG1UUID image and has a button that opens the login screen. The exit
 * image and text both close the screen. onResume and onPause report the same page name to
 * StatService as a start/end pair.
 */
package com.fenleno.taptapcomic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.mine.C_AwardResultActivity;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.util.Locale;

public class PromptActivity extends TapTapComicBaseActivity {
	
	private ImageView imvExit,imvNext,imvBg;
	private String imguuid;
	private Boolean isAwards;
	private TextView txvExit,txvNext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the status bar visible even when the theme asks for fullscreen.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.activity_prompt);
		
		_findViewById();
		
		_init();
		
		_listener();
	}
	
	private void _findViewById(){
		imvExit = (ImageView) findViewById(R.id.exit_img);
		imvNext = (ImageView) findViewById(R.id.next_img);
		imvBg = (ImageView) findViewById(R.id.activity_bg);
		txvExit = (TextView) findViewById(R.id.exit_txv);
		txvNext = (TextView) findViewById(R.id.next_txv);
	}
	
	private void _init(){
		// Country codes are matched in either case. CN gets the cn artwork, and every other
		// country, TW included, gets the tw artwork.
		String lgg = Locale.getDefault().getCountry();
		isAwards = getIntent().getBooleanExtra("AWARDA", false);
		// May be null if the extra is absent; it is passed unchanged to the dialog's image loader.
		imguuid = getIntent().getStringExtra("IMG1UUID");
		if(isAwards){
			imvBg.setBackgroundResource(R.drawable.img_popup_winner);
		}else{
			if(lgg.equals("CN")||lgg.equals("cn")){
				imvBg.setBackgroundResource(R.drawable.img_point_51promo_cn);
			}else if(lgg.equals("TW")||lgg.equals("tw")){
				imvBg.setBackgroundResource(R.drawable.img_point_51promo_tw);
			}else{
				imvBg.setBackgroundResource(R.drawable.img_point_51promo_tw);
			}
		}
		// Only award mode relabels the next button; otherwise the layout's own text stays.
		if(isAwards){
			txvNext.setText(getResources().getString(R.string.to_get_gift));
		}
	}
	
	private void _listener(){
		// Each image and its text share one listener, so either one can be tapped.
		imvExit.setOnClickListener(Exit_click);
		imvNext.setOnClickListener(Next_click);
		txvExit.setOnClickListener(Exit_click);
		txvNext.setOnClickListener(Next_click);
	}
	
	private View.OnClickListener Exit_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private View.OnClickListener Next_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(isAwards){
				// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of the
				// target, and this screen then finishes itself.
				startActivity(new Intent(PromptActivity.this,C_AwardResultActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
				PromptActivity.this.finish();
			}else{
				showActivityDialog(imguuid);
			}
		}
	};
	
	private void showActivityDialog(String imageUUID) {
		final Dialog dialog = new Dialog(PromptActivity.this);

		// requestWindowFeature must come before setContentView, or the window throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.activity_dailog);
		
		ResizeImageView activityContext = (ResizeImageView) dialog
				.findViewById(R.id.main_img1);
		TextView Login = (TextView) dialog.findViewById(R.id.btn_into_activity);
		ImageView imvExit = (ImageView) dialog.findViewById(R.id.btn_exit);

		imvExit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		Login.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				startActivity(new Intent(PromptActivity.this,LogInActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
				dialog.dismiss();
			}
		});
		dialog.show();

		// The branch depends only on whether the controller has a user UUID. The not-logged-in
		// path also passes the Login view to the loader's four-argument overload.
		if (((TapTapComicApplication) getApplication()).controller
				.getMyUUID() != null) {
			// 已登入 僅有詳細活動按鈕
			((TapTapComicApplication) getApplication()).imageLoader
					.DisplayImage(imageUUID, activityContext,
							PromptActivity.this);
		} else {
			// 未登入 有進入登入按鈕
			((TapTapComicApplication) getApplication()).imageLoader
					.DisplayImage(imageUUID, activityContext,
							PromptActivity.this, Login);
		}
	}
	
	@Override
    protected void onResume() {
       super.onResume();
       // Uses the same page-name string as onPause so StatService can pair the start with the end.
       StatService.onPageStart(this,getString(R.string.page_winner_notifi));
    }
    
    @Override
    protected void onPause() {
       super.onPause();
       StatService.onPageEnd(this, getString(R.string.page_winner_notifi));
    }

}
