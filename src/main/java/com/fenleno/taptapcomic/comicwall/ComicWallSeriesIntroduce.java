/*
 * Shows an author's introduction screen for a comic series. onCreate reads the image, seriesId,
 * author and authorName extras, loads the background image, and starts RemoteDataTask to find out
 * whether the current Parse user follows the author and how many followers the author has. Tapping
 * the concern layout toggles following on a worker thread, then updates the count and eye icon
 * through runOnUiThread. The task, the worker thread and the UI callbacks share isConcern and
 * concernedNums, and a null isConcern means the follow status has not been looked up yet.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;
import com.parse.ParseException;
import com.parse.ParseUser;

public class ComicWallSeriesIntroduce extends TapTapComicBaseActivity {
	private static final String TAG = "ComicWallSeriesIntroduce";

	private Context mContext = this;
	
	private ImageView ivBack;
	
	private ResizeImageView ivBackground;
	private TextView authorNameTv;
	private TextView occupationTv;			//职业
	
	private RelativeLayout concernRl;
	private ImageView concernIv;
	private TextView concernedNumsTv;
	
	/**
	 * Stays null until a lookup runs. While it is null, the click handler does its own lookup
	 * before toggling.
	 */
	private Boolean isConcern;
	private int concernedNums;

	/**
	 * Created while the activity is constructed, so the dialog runnables it posts run on the UI
	 * thread.
	 */
	private Handler m_handler = new Handler();
	
	private ProgressDialog mProgressDialog;

	private ImageLoader imageLoader;
	private String strImage;
	private String seriesId;
	private String author;
	private String authorName;	
	
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.comicwallseriesintroduce);	
		
		this._findViewById();
				
		ivBack.setOnClickListener(imvBack_click);		
		
		concernRl.setOnClickListener(RlConcern_click);
		
		strImage = getIntent().getStringExtra("image");
		seriesId = getIntent().getStringExtra("seriesId");
		author = getIntent().getStringExtra("author");
		authorName = getIntent().getStringExtra("authorName");

		imageLoader =new ImageLoader(mContext);	
		imageLoader.DisplayImage(strImage, ivBackground);	
		
		// Must start after author is read from the intent, because both background lookups query
		// by it.
		new RemoteDataTask().execute();
	}
	
	private OnClickListener imvBack_click = new OnClickListener(){
		public void onClick(View v){
			finish();
		}		
	};
	
	private OnClickListener RlConcern_click = new OnClickListener(){
		public void onClick(View v){
			ParseUser parseCurrentUser = ParseUser.getCurrentUser();
			boolean isRegistered=ParseUtils.getIsRegistered();
			if (parseCurrentUser != null &&isRegistered) {	
				if(checkNetwork()){
					// Disabling the layout blocks a second toggle until the worker's final UI
					// runnable enables it again.
					concernRl.setEnabled(false);
					m_handler.removeCallbacks(showWaittingDialog);
					// Removing any pending copy first keeps at most one dialog runnable queued.
					// The short delay lets the later removeCallbacks cancel the dialog if the work
					// ends before it is shown.
					m_handler.postDelayed(showWaittingDialog, 10);		
					new Thread(new Runnable(){
						public void run() {	
							Log.i(TAG, "isConcern-->" + isConcern);
							Log.i(TAG, "isConcern-->" + author);
							// Covers the case where RemoteDataTask skipped the lookup or had not
							// set a value yet.
							if(isConcern == null){
								isConcern = ParseUtils.isConcern(ParseUser.getCurrentUser().getObjectId(), author);
								concernedNums = ParseUtils.concernedNums(author);
							}
							if(isConcern){
								try {
									ParseUtils.deleteConcernPerson(ParseUser.getCurrentUser().getObjectId(), author);
									isConcern = false;
									// The count is adjusted locally rather than fetched again, so
									// 5 followers becomes 4.
									concernedNums--;
									ComicWallSeriesIntroduce.this.runOnUiThread(new Runnable(){

										@Override
										public void run() {
											concernedNumsTv.setText(String.valueOf(concernedNums) + mContext.getResources().getString(R.string.txt_concern_nums));
											concernIv.setBackgroundResource(R.drawable.icon_eye);	
										}									
									});
								} catch (ParseException e) {
									// On failure, isConcern, the count and the icon keep their old
									// values, but the dialog is still dismissed and the layout
									// re-enabled below.
									e.printStackTrace();
								}
							}else{
								try {
									ParseUtils.addConcernPerson(ParseUser.getCurrentUser().getObjectId(), author);
									isConcern = true;
									concernedNums++;
									ComicWallSeriesIntroduce.this.runOnUiThread(new Runnable(){
										
										@Override
										public void run() {
											concernedNumsTv.setText(String.valueOf(concernedNums) + mContext.getResources().getString(R.string.txt_concern_nums));
											concernIv.setBackgroundResource(R.drawable.icon_eye_b);	
										}									
									});
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
							
							// Cancels the dialog if it has not been posted yet. A dialog already
							// showing is dismissed in the UI runnable below.
							m_handler.removeCallbacks(showWaittingDialog);
							ComicWallSeriesIntroduce.this.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									if(mProgressDialog != null && mProgressDialog.isShowing())
										mProgressDialog.dismiss();
									concernRl.setEnabled(true);
								}
							});
							
						}
					}).start();
				}else {
					Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);				
			}
		}		
	};
	
	private void _findViewById(){
		ivBack = (ImageView) findViewById(R.id.ivback);
		ivBackground = (ResizeImageView) findViewById(R.id.resize_image);
		
		authorNameTv = (TextView) findViewById(R.id.author);
		occupationTv = (TextView) findViewById(R.id.occupation);
			
		concernRl = (RelativeLayout) findViewById(R.id.concern_rl);
		concernIv = (ImageView) findViewById(R.id.concern_iv);
		concernedNumsTv = (TextView) findViewById(R.id.concern_tv);
	}
	
	/**
	 * Returns true only when an active network exists and reports itself connected.
	 */
	private boolean checkNetwork()
	{
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();		
		if(netInfo!=null && netInfo.isConnected())
			return true;
		else return false;
	}
	
	private Runnable showWaittingDialog = new Runnable(){

		@Override
		public void run() {
			// Shows an indeterminate dialog with an empty title. It is kept in mProgressDialog so
			// the worker can dismiss it.
			mProgressDialog = ProgressDialog.show(
					mContext,
					"",
					mContext.getString(R.string.dlg_Wait), 
					true);			
		}		
	};
	
	private class RemoteDataTask extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... arg0) {
			// Without a logged-in user, no lookup is made, so isConcern stays null and
			// concernedNums keeps its default of 0.
			if(ParseUser.getCurrentUser() != null){
				isConcern = ParseUtils.isConcern(ParseUser.getCurrentUser().getObjectId(), author);
				concernedNums = ParseUtils.concernedNums(author);
			}			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			authorNameTv.setText(authorName);
			occupationTv.setText(R.string.txt_Painter);
			
			// The count is followed by a suffix string, so 12 followers shows as "12" plus that
			// text, and a user who is not logged in sees "0" plus that text.
			concernedNumsTv.setText(String.valueOf(concernedNums) + mContext.getResources().getString(R.string.txt_concern_nums));
			
			// isConcern stays null when nobody is logged in
			if(isConcern != null && isConcern){
				concernIv.setBackgroundResource(R.drawable.icon_eye_b);				
			}else {
				concernIv.setBackgroundResource(R.drawable.icon_eye);
			}
		}
	}

}
