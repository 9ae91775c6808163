/*
 * Screen of the new-year wish card: the user types a name and opens C_WishCardDetailActivity with
 * it, or taps the detail area to get a dialog showing an image. Tapping search or the background
 * first hides the soft keyboard, using the background view's window token.
 */
package com.fenleno.taptapcomic.homepage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

/**
 * 新年活动主界面：贺卡
 *
 */
public class C_WishCardActivity extends TapTapComicBaseActivity {
	private Context mContext = C_WishCardActivity.this;
	private ImageView backIv;
	private EditText nameEt;
	private Button searchBtn;
	private LinearLayout detailLl;
	private RelativeLayout view;
	private View.OnClickListener back_listener = new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();
		}
	};
	private View.OnClickListener detail_listener = new View.OnClickListener() {
		public void onClick(View arg0) {
			// Opens the dialog with the image path held in AppConfig.image1.
			showNewYearActivityDialog(AppConfig.image1);
		}
	};
	private View.OnClickListener search_listener = new View.OnClickListener() {
		public void onClick(View arg0) {
			hideSoftKeyboard();
			// isEmpty is also true for null text; a name made only of spaces still passes.
			if(TextUtils.isEmpty(nameEt.getText()))
			{
				Toast.makeText(mContext, getString(R.string.pls_input_your_name), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The name travels as the "name" extra; with CLEAR_TOP, when a detail activity
				// already exists in the task, the activities above it are closed.
				startActivity(new Intent(mContext,C_WishCardDetailActivity.class)
			.putExtra("name", nameEt.getText().toString()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP));
			}
		}
	};

	private View.OnClickListener view_click = new View.OnClickListener() {
		public void onClick(View v) {
			hideSoftKeyboard();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_activity_wishcard);
		_findViewById();
		_init();
		_listener();
	}

	/**
	 * 1. findViewById
	 */
	private void _findViewById() {
		backIv = (ImageView) findViewById(R.id.imvBack);
		nameEt = (EditText) findViewById(R.id.editText1);
		searchBtn = (Button) findViewById(R.id.creat_wishcard_btn);
		detailLl = (LinearLayout) findViewById(R.id.detail_ll);
		view = (RelativeLayout) findViewById(R.id.newyear_card_bg);
	}

	/**
	 * 2. 初始化控件
	 */
	private void _init() {

	}

	private void _listener() {
		backIv.setOnClickListener(back_listener);
		searchBtn.setOnClickListener(search_listener);
		detailLl.setOnClickListener(detail_listener);
		view.setOnClickListener(view_click);
	}

	@SuppressWarnings("deprecation")
	private void showNewYearActivityDialog(String strPath) {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.newyear_activity);
		ResizeImageView img1 = (ResizeImageView) dialog.findViewById(R.id.newyear_img1);
		ImageView btn = (ImageView) dialog.findViewById(R.id.newyear_btn_exit);

		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// The dialog is shown before the image load is started, so the image fills in after the
		// dialog appears; the exit button dismisses it.
		dialog.show();

		((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
				strPath, img1, mContext);
	}
	private void hideSoftKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
		imm.hideSoftInputFromWindow(view.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
