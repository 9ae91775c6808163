/*
 * Shows a dialog with fixed text and three image buttons, sized to 80% of the screen width at a
 * 600:1050 width-to-height ratio. Close only dismisses it. Cancel opens ComicWallFreeTelActivity.
 * Sure opens the comic editor with a fresh default book if the user is logged in and registered,
 * and otherwise shows the not-logged-in dialog. All views are found and wired in initView, which
 * must run after the layout is set in onCreate.
 */
package com.fenleno.taptapcomic.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.mycomic.MyComicBookEditActivity;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.ScreenUtil;
import com.fenleno.taptapcomic.utils.Utils;
import com.parse.ParseUser;

public class FreeTelActivities_Dialog extends AlertDialog {
	private RelativeLayout mDialogRl;
	private ImageView mCancelIv;
	private ImageView mSureIv;
	private ImageView mCloseIv;
	private TextView mContentTv;
	private Context context;

	public FreeTelActivities_Dialog(Context context) {
		super(context);
		this.context = context;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freetel_activities_dialog);
		// initView must follow setContentView, because before that findViewById finds nothing and
		// the layout-param and listener calls would fail.
		initView();
	}
	
	private void initView(){
		mDialogRl=(RelativeLayout)findViewById(R.id.dialog_rl);
		ViewGroup.LayoutParams lp= mDialogRl.getLayoutParams();
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives a width
		// of 864 and a height of 864*1050/600 = 1512.
		lp.width   =(int) (ScreenUtil.getScreenWidth(context)*0.8);
		lp.height  = lp.width*1050/600;
		
		mContentTv       =(TextView)findViewById(R.id.content_iv);
		mCancelIv    =(ImageView)findViewById(R.id.cancel_iv);
		mSureIv    =(ImageView)findViewById(R.id.sure_iv);
		mCloseIv    =(ImageView)findViewById(R.id.close_iv);
		mContentTv.setText(context.getString(R.string.weixin_content));
		mCloseIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mCancelIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context, ComicWallFreeTelActivity.class);
				context.startActivity(intent);
				dismiss();
			}
		});
		
		mSureIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()) {
					// The new default book is stored in the shared adapter's temporary slot before
					// the editor starts, so it is in place when the editor opens.
					final DataComicBook m_DataComicBook =ComicBookUtils.createDefaultComicBook(context);
					MyComicDataAdapter myComicDataAdapter =MyComicDataAdapter.getInstance(context);
					myComicDataAdapter.setTempDataComicBook(m_DataComicBook);
					
					// With CLEAR_TOP, if an editor instance is already in the task, the activities
					// above it are closed instead of a second editor being stacked.
					Intent itnNewComicIntent = new Intent(context, MyComicBookEditActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(itnNewComicIntent);
					dismiss();
				} else {
					// Without a current Parse user and registration, the dialog stays open and
					// only the login prompt appears.
					Utils.showNotLoginDialog(context, R.string.dtl_NotLogin);
				}
			}
		});
	}

}
