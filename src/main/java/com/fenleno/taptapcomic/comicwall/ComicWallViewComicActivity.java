/*
 * Shows one comic wall image decoded from a temporary JPEG on external storage and lets a
 * signed-in, registered viewer delete it (if they are its author) or report it. onCreate reads the
 * identity fields from intent extras. The action button then opens either the delete dialog or the
 * report dialog. Both actions run as Parse background calls whose callbacks dismiss
 * mProgressDialog and show toasts, some posted through m_handler. A successful delete writes a
 * preference, keyed by pageType and holding itemnum, before finishing. Leaving through the back
 * image or the back key deletes the temp file.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.user.data.DataComicWall;
import com.fenleno.taptapcomic.user.data.DataComicWallActivity;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;

public class ComicWallViewComicActivity extends TapTapComicBaseActivity {
	/**
	 * Decoded in onCreate and recycled in onDestroy; null when the temp file is absent or can't be
	 * decoded.
	 */
	private Bitmap comicImage;
	private String userID;
	private String objectID;
	private String comicName;
	/**
	 * Chooses which Parse class the delete fetches from.
	 */
	private boolean isActivity_data;
	/**
	 * Position passed in ITEMNUM, defaulting to -1; only used as the text value written into the
	 * delete preference.
	 */
	private int itemnum;
	/**
	 * Selects which preference key a successful delete writes; defaults to 0 when PAGETYPE is
	 * absent.
	 */
	private int pageType;
	private String reportContent;
	/**
	 * Replaced by the dialog that showWaittingDialog shows; callbacks dismiss whichever instance
	 * is current, and only if it is showing.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread even when posted from Parse callbacks.
	 */
	private Handler m_handler = new Handler();

	/**
	 * Each post first removes a copy that is still pending, so this toast is never queued twice.
	 */
	private Runnable showConnectErrorToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(ComicWallViewComicActivity.this, getString(R.string.txv_connect_error), Toast.LENGTH_SHORT).show();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comicwallviewcomic);
		
		// Gives the isShowing checks in the callbacks a non-null dialog even before any wait
		// dialog has been shown.
		mProgressDialog = new ProgressDialog(this);
		
		ImageView exitBtn = (ImageView) findViewById(R.id.imvBack);
		exitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same temp-file cleanup that the back key does before leaving.
				deleteTempImage();
				ComicWallViewComicActivity.this.finish();
			}
		});
		// Missing extras default to null, false, -1 and 0; for example, with no PAGETYPE extra a
		// delete is treated as pageType 0.
		userID = getIntent().getStringExtra("USERID");
		objectID = getIntent().getStringExtra("OBJECTID");
		comicName = getIntent().getStringExtra("COMICNAME");
		isActivity_data = getIntent().getBooleanExtra("ISACTIVITYDATA", false);
		itemnum = getIntent().getIntExtra("ITEMNUM", -1);
		pageType = getIntent().getIntExtra("PAGETYPE", 0);
		ImageView actionBtn = (ImageView) findViewById(R.id.imvAction);
		// Only picks the icon: the delete icon when the current user's object ID equals userID,
		// the complaint icon for anyone else; otherwise the layout's default background stays.
		if(ParseUser.getCurrentUser() != null || ParseUtils.getIsRegistered()) {
			if(userID != null && userID.equals(ParseUser.getCurrentUser().getObjectId())) {
				actionBtn.setBackgroundResource(R.drawable.common_delete);
			}
			else {
				actionBtn.setBackgroundResource(R.drawable.common_complaint);
			}
		}
		actionBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
    			// Acting needs both a current user and registration; the author branch also needs
    			// objectID, because the delete query fetches by it.
    			if(ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()) {
    				if(objectID != null && userID != null && userID.equals(ParseUser.getCurrentUser().getObjectId())) {
    					showDeleteDialog();
    				}
    				else {
    					showReportDialog();
    				}
    			}
    			else {
    				Utils.showNotLoginDialog(ComicWallViewComicActivity.this, R.string.txv_not_logged_in);
    			}
			}
		});
		
		ResizeImageView comicResizeView = (ResizeImageView) findViewById(R.id.img_ComicContext_resizeView);
		ImageView comicImageView = (ImageView) findViewById(R.id.img_ComicContext);
		ScrollView scrollView = (ScrollView) findViewById(R.id.comicwall_view_sv);
		
		// Same path that deleteTempImage removes: the SD card path, then
		// TapTapComic/temp/temp.jpg.
		String sDirName = "TapTapComic/temp";
    	String fileName = "temp.jpg";

    	String sdPath = Utils.getSDCardPath();
    	
    	File dir = new File(sdPath, sDirName);
    	File file = new File(dir, fileName);
    	
    	if(file.exists()) {
    		// decodeFile gives null for an undecodable file, which fails the width test and
    		// reaches the scroll-view branch with a null bitmap.
    		comicImage = BitmapFactory.decodeFile(file.getAbsolutePath());

        	
            // 寬度為750的圖片需填滿螢幕，否則用原比例顯示
    		
        	if (comicImage != null && comicImage.getWidth() == 750){
    			// Reached only when the width is exactly 750; for example, 750x3000 takes this
    			// branch despite its height, while 751x500 goes to the scroll view.
    			scrollView.setVisibility(View.GONE);
    			comicImageView.setVisibility(View.VISIBLE);
    			comicImageView.setImageBitmap(comicImage);
    			
    			RelativeLayout titleBar = (RelativeLayout)findViewById(R.id.comicwall_view_title_bar);
    			// onCreate runs before layout, so the title bar is measured here with UNSPECIFIED
    			// specs; otherwise getMeasuredHeight would still be 0.
    			titleBar.measure(View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
    			
    	        int statusBarHeight = 0;
    	        // Looked up from the platform's own dimen; if it is absent, the offset is just the
    	        // title bar height.
    	        int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
    	        if (resourceId > 0) {
    	            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
    	        }
    	        
    	        // The helper gets the top offset; for example, a 72 px status bar plus a 120 px
    	        // title bar gives 192. The instance is not kept in a field.
    	        new ImageViewHelper(this, comicImageView, comicImage, statusBarHeight + titleBar.getMeasuredHeight(), false);
    		}
    		else  {
    			// 如果圖片長度大於1000，則呼叫setLayerType將LayerType設為Software
    			if (comicImage != null && comicImage.getHeight() > 1000){
    				// Only the scroll view's layer changes; images 1000 px tall or less keep the
    				// default layer.
    				scrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    			}
        		
    			scrollView.setVisibility(View.VISIBLE);
    			comicImageView.setVisibility(View.GONE);
        		comicResizeView.setImageBitmap(comicImage);
    		}

    	}
    	else {
			// No temp file, so comicImage stays null and the resize view is given null.
			scrollView.setVisibility(View.VISIBLE);
			comicImageView.setVisibility(View.GONE);
    		comicResizeView.setImageBitmap(comicImage);
    	}
	}
	
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// A recycled bitmap can't be drawn again, so this runs only as the activity is destroyed.
    	if(comicImage != null)
    		comicImage.recycle();
    }
    private Runnable showWaittingDialog = new Runnable(){
   	 @Override
        public void run() {
           	// Stores the new indeterminate dialog in mProgressDialog so that the report callback
           	// dismisses this one.
           	mProgressDialog = ProgressDialog.show(ComicWallViewComicActivity.this, "", getString(R.string.dlg_Wait), true);
        }
    };
	private void showDeleteDialog()
	{
	    // Cancel sits on the positive button and OK on the neutral one; Cancel's handler is empty
	    // and only closes the dialog.
	    Dialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setMessage(getString(R.string.txv_deletefromcomicwall))
	    .setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		
	    	}
	    })
	    .setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		// The 100 ms delayed post runs the delete on the UI thread; removing first keeps
	    		// at most one delete pending.
	    		m_handler.removeCallbacks(deleteComicProcess);
	    		m_handler.postDelayed(deleteComicProcess, 100);	
			}
		})
	    .create();
	    // Not cancelable, so the back key or an outside tap can't dismiss it; one of the buttons
	    // must be pressed.
	    dialog.setCancelable(false);
	    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    dialog.show();
	}
	
	private void showReportDialog()
	{
	    AlertDialog.Builder dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
	    dialog.setIcon(android.R.drawable.ic_dialog_alert);
	    dialog.setTitle(R.string.btn_report_title);
	    dialog.setMessage(getString(R.string.btn_report_reason));
	    final EditText input = new EditText(this);
	    InputFilter[] FilterArray = new InputFilter[1];
	    // The report reason is capped at 300 characters.
	    FilterArray[0] = new InputFilter.LengthFilter(300);
	    input.setFilters(FilterArray);

	    dialog.setView(input);
	    dialog.setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		
	    	}
	    });
	    dialog.setNeutralButton(R.string.btn_report, new DialogInterface.OnClickListener() {
	    	
	    	@Override
	    	public void onClick(DialogInterface dialog, int which) {
	    		// Only exactly empty text is rejected with a toast; text made only of spaces
	    		// passes and is saved.
	    		reportContent = input.getText().toString();

	       		 if(reportContent.compareTo("") == 0) {
		            	Toast.makeText(ComicWallViewComicActivity.this, getString(R.string.btn_report_content), Toast.LENGTH_SHORT).show();
	       		 }
	       		 else {
	 	    		m_handler.removeCallbacks(showWaittingDialog);
	 	    		// The wait dialog is posted 10 ms later while the save starts at once; the
	 	    		// success and failure callbacks each dismiss it if it is showing.
	 	    		m_handler.postDelayed(showWaittingDialog, 10);
	 	    		reportComicProcess();
	       		 }
			}
		});
	    dialog.setCancelable(false);
	    dialog.show();
	}
    private void reportComicProcess()
    {
		// Builds one report row linking comic name and ID, reason, reporting user and author; the
		// click handler has already checked that a current user exists.
		DataReportComic dataReportComic = new DataReportComic();
		dataReportComic.setComicName(comicName);
		dataReportComic.setComicObjectId(objectID);
		dataReportComic.setReportContent(reportContent);
		dataReportComic.setReportUserId(ParseUser.getCurrentUser().getObjectId());
		dataReportComic.setComicAuthorId(userID);

		// The callback only shows a toast and dismisses the wait dialog; the activity stays open
		// either way.
		dataReportComic.saveInBackground(new SaveCallback() {
			public void done(ParseException e) {
	            if (e == null) {
	            	if(mProgressDialog.isShowing())
	            		mProgressDialog.dismiss();
	            	Toast.makeText(ComicWallViewComicActivity.this, getString(R.string.txv_success_upload), Toast.LENGTH_SHORT).show();
	            }
	            else {
	               	Toast.makeText(ComicWallViewComicActivity.this, getString(R.string.txv_feedback_status_failure), Toast.LENGTH_SHORT).show();
                	if(mProgressDialog.isShowing())
                		mProgressDialog.dismiss();
	            }
	        }	
		});
    }
    
	/**
	 * The object is fetched by objectID, and then the delete runs in the background. The success
	 * toast, the preference write and finish wait for that delete to succeed.
	 */
	private Runnable deleteComicProcess = new Runnable() {
		@Override
		public void run() {
			// Rows from DataComicWallActivity are queried as untyped ParseObjects, all others
			// through the DataComicWall subclass.
			if(isActivity_data) {
				ParseQuery<ParseObject> query = ParseQuery.getQuery("DataComicWallActivity");
				query.getInBackground(objectID, new GetCallback<ParseObject>() {
				@Override
				public void done(ParseObject comicwallactivity, ParseException e) {
				if(e == null) {
					comicwallactivity.deleteInBackground(new DeleteCallback() {
					@Override
					public void done(ParseException ex) {
					if(ex == null) {
                	Toast.makeText(ComicWallViewComicActivity.this, getString(R.string.txv_success_delete), Toast.LENGTH_SHORT).show();
                	// 20: 搜尋頁
                	if(pageType == 20) { 
                		// The stored value is itemnum as text, so item 4 becomes "4"; pageType 20
                		// uses the search key and every other value uses the activity key.
                		Prefs.savePreference(ComicWallViewComicActivity.this, "IS_DELETE_SEARCH_COMIC_ITEM", Integer.toString(itemnum));
                	}
                	else {
                		Prefs.savePreference(ComicWallViewComicActivity.this, "IS_DELETE_ACTIVITY_COMIC_ITEM", Integer.toString(itemnum));
                	}
                	ComicWallViewComicActivity.this.finish();
					}
					else {
		        	// Delete failure: dismiss any wait dialog and queue the connection-error
		        	// toast; the activity stays open.
		        	if(mProgressDialog.isShowing())
		        		mProgressDialog.dismiss();
		        	m_handler.removeCallbacks(showConnectErrorToast);
		    		m_handler.postDelayed(showConnectErrorToast, 10);
					}
					}
					});
				}
				else {
		        	// A failed fetch takes the same path, so no delete is attempted.
		        	if(mProgressDialog.isShowing())
		        		mProgressDialog.dismiss();
		        	m_handler.removeCallbacks(showConnectErrorToast);
		    		m_handler.postDelayed(showConnectErrorToast, 10);    			
				}
				}
				});
			}
			else {
				ParseQuery<DataComicWall> query = ParseQuery.getQuery(DataComicWall.class);
				query.getInBackground(objectID, new GetCallback<DataComicWall>() {
				@Override
				public void done(DataComicWall comicwall, ParseException e) {
				if(e == null) {
					comicwall.deleteInBackground(new DeleteCallback() {
					@Override
					public void done(ParseException ex) {
					if(ex == null) {
                	Toast.makeText(ComicWallViewComicActivity.this, getString(R.string.txv_success_delete), Toast.LENGTH_SHORT).show();
                	// 0: 最新, 1: 熱門, 3: 精選, 10: 個人, 20: 搜尋
                	if(pageType == 0) { 
                		// Only pageTypes 0, 1, 3, 10 and 20 write a key; pageType 2, for example,
                		// writes nothing.
                		Prefs.savePreference(ComicWallViewComicActivity.this, "IS_DELETE_LATEST_COMIC_ITEM", Integer.toString(itemnum));
                	}
                	else if(pageType == 1) { 
                		Prefs.savePreference(ComicWallViewComicActivity.this, "IS_DELETE_POPULAR_COMIC_ITEM", Integer.toString(itemnum));
                	}
                	else if(pageType == 3) { 
                		Prefs.savePreference(ComicWallViewComicActivity.this, "IS_DELETE_FEATURED_COMIC_ITEM", Integer.toString(itemnum));
                	}
                	else if(pageType == 10) { 
                		Prefs.savePreference(ComicWallViewComicActivity.this, "IS_DELETE_PERSONAL_COMIC_ITEM", Integer.toString(itemnum));
                	}
                	else if(pageType == 20) { 
                		Prefs.savePreference(ComicWallViewComicActivity.this, "IS_DELETE_SEARCH_COMIC_ITEM", Integer.toString(itemnum));
                	}
					// Finishes on success whether or not a preference key was written.
					ComicWallViewComicActivity.this.finish();
					}
					else {
		        	if(mProgressDialog.isShowing())
		        		mProgressDialog.dismiss();
		        	m_handler.removeCallbacks(showConnectErrorToast);
		    		m_handler.postDelayed(showConnectErrorToast, 10);
					}
					}
					});
				}
				else {
		        	if(mProgressDialog.isShowing())
		        		mProgressDialog.dismiss();
		        	m_handler.removeCallbacks(showConnectErrorToast);
		    		m_handler.postDelayed(showConnectErrorToast, 10);
				}
				}
				});
			}
		}
	};
	
    /**
     * Removes the temp image if it exists; the result of delete is not checked, so a failed delete
     * leaves the file in place.
     */
    private void deleteTempImage() {
    	String sDirName = "TapTapComic/temp";
    	String fileName = "temp.jpg";

    	String sdPath = Utils.getSDCardPath();
    	
    	File dir = new File(sdPath, sDirName);
    	File file = new File(dir, fileName);
    	
    	if(file.exists()) {
    		file.delete();
    	}
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
    	// Back deletes the temp image first, then gets the same default handling as every other
    	// key.
    	if (keycode == KeyEvent.KEYCODE_BACK)
    	{
			deleteTempImage();
			return super.onKeyDown(keycode, e);
		}
		
    	return super.onKeyDown(keycode, e);
    }
}
