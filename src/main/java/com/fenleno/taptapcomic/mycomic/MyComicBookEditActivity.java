/*
 * Lets the user edit the cells of a comic book that is held as the temporary book in
 * MyComicDataAdapter, shown one row per cell in a ListView. onCreate wires the buttons and keeps a
 * copy of the book's cells, and every onResume runs loadBookData. loadBookData re-reads the
 * temporary book, syncs the displayed list against it through updateMyComicCell and rebuilds or
 * refreshes the adapter. Cell images are drawn only for the rows that onScroll reports as visible,
 * through pageImgLoad, once scrolling stops or shortly after a reload. Cancel and back put the
 * saved cells back into the temporary book, while Done stamps author, name, date and locale onto
 * the book and opens the upload screen.
 */
package com.fenleno.taptapcomic.mycomic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.imageloader.ImageLoader;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.upload.SelectUploadPatternFragmentActivity;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyComicBookEditActivity extends TapTapComicBaseActivity implements AbsListView.OnScrollListener,TapTapComicApplication.SendingExitCompleteListener{

	/**
	 * Callback type stored in a static field, so one listener is shared by every instance of this
	 * screen until onDestroy clears it.
	 */
	public interface ImageLoadCompleteListener {
		abstract void onLoadComplete(int first, int last, int cellCount);
	}
	
	/**
	 * Bundle keys written in onSaveInstanceState and read back in onCreate.
	 */
	static String SAVED_STATE_LIST_NUM = "LIST_NUM";
	static String SAVED_STATE_FILTER = "FILTER";
	
	/**
	 * Visible row range reported by onScroll, end exclusive; pageImgLoad moves m_startIndex
	 * forward up to m_endIndex as it draws.
	 */
	private int m_startIndex;
	private int m_endIndex;
	
    /**
     * Set in onCreate so other screens can close this one. Cleared in onDestroy while it still refers to this screen.
     */
    public static MyComicBookEditActivity instance = null;  // for closing Activity

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
	/**
	 * m_iCurrentFilter starts at 3, which equals FILTER_IM, and is only saved and restored here.
	 */
	private final int FILTER_ALL = 0;
	private final int FILTER_MISS_CALL = 1;
	private final int FILTER_MISS_SMS = 2;
	private final int FILTER_IM = 3;

	private Context m_ctxContext;
	private ListView m_lsvList;
	private View viewAddCell;
	private EfficientAdapter m_efaEfficientAdapter;
	private ProgressBar mProgressBarWidget43;

	/**
	 * Rows shown by the list, created lazily in loadBookData; m_lstOldComicData is the book's cell
	 * list taken in onCreate and put back into the book on cancel.
	 */
	private List<DataComicCell> m_lstShowContactData;
	private List<DataComicCell> m_lstOldComicData;
	
	private ImageView imvCancel;
	private ImageView imvDone;
	
	private ImageView m_guideGridBg;
	private RelativeLayout m_guideSaveMainBg;
	/**
	 * Read from preferences in onCreate; nothing else in this class reads it.
	 */
	private String fristRun;

	private View m_guideEditView;
	private View m_guideSaveView;
	private EditText m_edvComicBookName;

	/**
	 * Index of the row last opened for editing, or -1 after a cell is added; kept across
	 * recreation through the saved state.
	 */
	private int intListNum = 0;
	private int m_iCurrentFilter = 3;
    private int mCurrentLongClickedPosition;
    
	private static ImageLoadCompleteListener m_imlclImageLoadCompleteListener;
	
    
	public static ImageLoadCompleteListener getCompleteListener() {
		return m_imlclImageLoadCompleteListener;
	}

	/**
	 * Instance method that writes the static field, so setting it on one instance replaces the
	 * listener for all of them.
	 */
	public void setCompleteListener(ImageLoadCompleteListener completeListener) {
		MyComicBookEditActivity.m_imlclImageLoadCompleteListener = completeListener;
	}
    
	private Handler mHandler = new Handler();
	private MediaPlayer mMediaPlayer = null;
    
	private Handler m_handler = new Handler();
	private DataComicBook m_DataComicBook = null;

	/**
	 * Set by loadBookData when a sync grows the list by exactly one row, so the list jumps to its
	 * last row.
	 */
	boolean mIsMoveToBottom = false;

	/**
	 * Row count taken before a sync; loadBookData compares it with the count after the sync.
	 */
	private int m_iCurrentDataLoad = 8;
	private boolean m_bIsRemix = false;
	private String mRemixBookId = "";
	private boolean isActivityLaunch;
	private String launchType;
	
	/**
	 * Only prepares views and listeners; the row list and adapter are built later by loadBookData
	 * from onResume, so the add-cell handler relies on onResume having run first.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_ctxContext = getApplicationContext();

        // On recreation the saved row index and filter replace the field defaults.
        if (savedInstanceState != null) {
        	intListNum = savedInstanceState.getInt(SAVED_STATE_LIST_NUM);
        	m_iCurrentFilter = savedInstanceState.getInt(SAVED_STATE_FILTER);
        }

        setContentView(R.layout.activity_mycomic_mycomicbookedit);
        instance = this; 
        ((TapTapComicApplication)getApplication()).setSendingExitCompleteListener(this);
        
        // isActivityLaunch becomes true only for the value "ACTIVITY"; any other non-null value
        // leaves it at its default false.
        launchType = getIntent().getStringExtra("LAUNCH_TYPE");
        if(launchType == null){
        	isActivityLaunch = false;
        }else if(launchType.equals("ACTIVITY")){
        	isActivityLaunch = true;
        }
        
        // A non-empty book id extra marks the session as a remix.
        mRemixBookId = getIntent().getStringExtra("strbookid");
        if(!TextUtils.isEmpty(mRemixBookId))
        {
        	m_bIsRemix = true;
        }

		m_edvComicBookName = (EditText)findViewById(R.id.comicbook_title);

        imvCancel = (ImageView)findViewById(R.id.imvCancel);
        // Cancel: if the book has a local file name the screen closes at once, otherwise the user
        // is asked first. Any exception, for example a null book, is swallowed and nothing
        // happens.
        imvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
					delLocalFile(m_DataComicBook.getLocalFileName());
					if(!m_DataComicBook.getLocalFileName().equals("")){
						m_handler.removeCallbacks(toMydata);
						m_handler.postDelayed(toMydata, 500); 
						MyComicBookEditActivity.this.finish();
					}else{ 
						final Dialog dlgCancel = new AlertDialog.Builder(MyComicBookEditActivity.this, 5)
					    .setIcon(android.R.drawable.ic_dialog_alert)
					    .setMessage(getString(R.string.dlg_cancel_comic_edit))

					    .setPositiveButton(R.string.btn_NO, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
					    })
					    
					    .setNeutralButton(R.string.btn_YES,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MyComicDataAdapter clsComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
								if(m_DataComicBook != null){
									// Puts back the cells captured in onCreate and stores the book
									// as the temporary book, so edits made here are undone.
									m_DataComicBook.setCells(m_lstOldComicData);
									clsComicDataAdapter.setTempDataComicBook(m_DataComicBook);
								}
								MyComicBookEditActivity.this.finish();
							}
					    })
					    .create();
					    dlgCancel.setCancelable(false);
					    dlgCancel.show();
					}
				}catch(Exception e){
					
				}
			}

		});
	    
        imvDone = (ImageView)findViewById(R.id.imvDone);
        imvDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Done with no cells asks whether to leave; OK restores the original cells the
				// same way as Cancel.
				if(m_DataComicBook != null){
					JSONArray cellArr = m_DataComicBook.getCells();
					if(!(cellArr.length() > 0)){
						final Dialog dlgConfirm = new AlertDialog.Builder(MyComicBookEditActivity.this, 5)
					    .setIcon(android.R.drawable.ic_dialog_alert)
					    .setMessage(R.string.dtl_LeaveWithNoComicCellHint)
					    .setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
					    })
					    .setNeutralButton(R.string.btn_OK,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								MyComicDataAdapter clsComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
								m_DataComicBook.setCells(m_lstOldComicData);
								clsComicDataAdapter.setTempDataComicBook(m_DataComicBook);
								MyComicBookEditActivity.this.finish();
							}
					    })
					    .create();
					    dlgConfirm.setCancelable(false);
					    dlgConfirm.show();
					}else{
						// The author id is stamped only for a registered user.
						if(Utils.isRegist(MyComicBookEditActivity.this)){
							m_DataComicBook.setTmpAuthorId(((TapTapComicApplication)getApplication()).controller.getMyUUID());
						}
				        m_DataComicBook.setComicName(m_edvComicBookName.getText().toString());
				        m_DataComicBook.setCreateDate(System.currentTimeMillis());
				        m_DataComicBook.setPrivacy(0);
						// Builds a language tag such as "en_US" from the default locale, language
						// "en" and country "US"; the country is also stored alone.
						String language = Locale.getDefault().getLanguage();
						String country = Locale.getDefault().getCountry();
						String strByesnetLanguage = language + "_" + country;
						m_DataComicBook.setLanguage(strByesnetLanguage);
						m_DataComicBook.setCountry(country);
						
						// The upload screen receives only the book id, so the finished book must
						// be stored as the temporary book before it starts.
						MyComicDataAdapter clsComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
						clsComicDataAdapter.setTempDataComicBook(m_DataComicBook);
						
						delLocalFile(m_DataComicBook.getLocalFileName()); 

						startActivity(new Intent(MyComicBookEditActivity.this, SelectUploadPatternFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
								.putExtra("ISATTENDACTIVITY", isActivityLaunch)
								.putExtra("NEWCOMICBOOK", true)
								.putExtra("strbookid", m_DataComicBook.getBookId()));
					}
				}
			}
		});
        
		viewAddCell = findViewById(R.id.add_cell);
		viewAddCell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Next cell order is one past the highest order present; with orders 0, 1, 2 it
				// becomes 3, and the cell with order 2 becomes the model for the new cell.
				mIsMoveToBottom = false;
				int iCellOrder = 0;
				DataComicCell dccLastCell = null;
				for(DataComicCell dccCell : m_lstShowContactData){
					int iTempOrder = dccCell.getCellOrder();
					// With ">=" a later cell with an equal order wins, so among duplicate orders
					// the last one found is used as the model.
					if(iTempOrder >= iCellOrder){
						iCellOrder = iTempOrder + 1;
						dccLastCell = dccCell;
					}
				}
				
				// Once the next order reaches the limit, no cell is added and only a toast is
				// shown.
				if(iCellOrder >= ComicBookUtils.DEFAULT_CELL_LIMITS){
					Toast.makeText(MyComicBookEditActivity.this, getString(R.string.tos_cell_limits), Toast.LENGTH_SHORT).show();
				}else{
					// With no rows the order stays 0, and a default cell built without a model
					// serves as the model.
					if(dccLastCell == null){
						dccLastCell = ComicBookUtils.createDefaultComicCell(MyComicBookEditActivity.this, iCellOrder, null);
					}
					intListNum = -1;

					// The new cell goes into both the book and the shown list; loadBookData then
					// re-syncs both with the temporary book.
					DataComicCell dccNewCell = ComicBookUtils.createDefaultComicCell(MyComicBookEditActivity.this, iCellOrder, dccLastCell);
					m_DataComicBook.addCell(dccNewCell);
					m_lstShowContactData.add(dccNewCell);
					MyComicBookEditActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            m_efaEfficientAdapter.notifyDataSetChanged();
                        }
                    });
					m_lsvList.smoothScrollToPosition(m_lstShowContactData.size() - 1);					
					
					// Copies the typed title into the book first, because loadBookData writes the
					// book's name back into the title field.
					m_DataComicBook.setComicName(m_edvComicBookName.getText().toString());
					loadBookData();
				}
			}
		});

		mProgressBarWidget43 = (ProgressBar) findViewById(R.id.ProgressBarWidget43);

		fristRun = Prefs.getPreference(MyComicBookEditActivity.this, "IS_MY_COMIC_MAIN_FIRSTRUN");

		m_lsvList = (ListView) findViewById(R.id.list);
		m_lsvList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		m_lsvList.setSmoothScrollbarEnabled(true);
		m_lsvList.setDrawSelectorOnTop(false);

		// Takes the cell list now, before any edit, so cancel and back can restore it.
		MyComicDataAdapter clsComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());

		m_DataComicBook = clsComicDataAdapter.getTempDataComicBook();

		if(m_DataComicBook != null){
			m_lstOldComicData = m_DataComicBook.getArrayListCells();
		}
	
	}
	
	/**
	 * Back is always consumed, so it never closes the screen by default. The discard dialog
	 * appears only after both first-run guides have been dismissed; until then back does nothing.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 
		//监听物理设备，如果点击返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK) {
 
			String strGuideStepOne = Prefs.getPreference(MyComicBookEditActivity.this, "IS_APP_FIRSTRUN_EDIT_CELL_GUIDE");
			String strGuideStepTwo = Prefs.getPreference(MyComicBookEditActivity.this, "IS_APP_FIRSTRUN_FINISH_COMIC_GUIDE");

			if(!TextUtils.isEmpty(strGuideStepOne) && !TextUtils.isEmpty(strGuideStepTwo))
			{
				try{
					final Dialog dlgCancel = new AlertDialog.Builder(MyComicBookEditActivity.this, 5)
				    .setIcon(android.R.drawable.ic_dialog_alert)
				    .setMessage(getString(R.string.dlg_cancel_comic_edit))
				    
				    .setPositiveButton(R.string.btn_NO, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
				    })
				    
				    .setNeutralButton(R.string.btn_YES,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MyComicDataAdapter clsComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
							
							if(m_DataComicBook != null){
								m_DataComicBook.setCells(m_lstOldComicData);
								// 存放原始数据
								if(clsComicDataAdapter != null)
								{
									clsComicDataAdapter.setTempDataComicBook(m_DataComicBook);
								}
							}
							MyComicBookEditActivity.this.finish();
						}
				    })
				    .create();
				    dlgCancel.setCancelable(false);
				    dlgCancel.show();
				}catch(Exception e){
					
				}
			}
			
			return true;
		}


		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Rebuilds the shown rows from the temporary book. The adapter is recreated when it does not
	 * exist yet, when the list is empty, or when the sync added exactly one row, for example 3
	 * rows growing to 4, which also selects the last row.
	 */
	private void loadBookData(){
		
		mIsMoveToBottom = false;

		mProgressBarWidget43.setVisibility(View.VISIBLE);
		
		MyComicDataAdapter clsComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
		// Re-reads the book because the cell editor and the add or delete handlers change the
		// temporary book, not only this field.
		m_DataComicBook = clsComicDataAdapter.getTempDataComicBook();

		if(m_lstShowContactData==null){
			m_lstShowContactData = new ArrayList<DataComicCell>();
		}

		m_iCurrentDataLoad = m_lstShowContactData.size();
		
		updateMyComicCell(m_lstShowContactData);
		
		if(m_lstShowContactData.size()==(m_iCurrentDataLoad + 1)){
			mIsMoveToBottom = true;
		}
		
		m_iCurrentDataLoad = m_lstShowContactData.size();

		// An empty result gets a new list object, and the adapter-recreation test below always
		// fires for it.
		if (m_iCurrentDataLoad == 0) {
			m_lstShowContactData = new ArrayList<DataComicCell>();
		}

		if (m_efaEfficientAdapter == null || m_lstShowContactData.size() <= 0 || mIsMoveToBottom) {

            m_efaEfficientAdapter = new EfficientAdapter(
					m_ctxContext, m_lstShowContactData,this);
			m_lsvList.setAdapter(m_efaEfficientAdapter);
			m_lsvList.setOnScrollListener(this);
		}

		if (mIsMoveToBottom) {
			m_lsvList.setSelection(m_lstShowContactData.size() - 1);
		}
		mProgressBarWidget43.setVisibility(View.GONE);
		
		if (m_efaEfficientAdapter != null) {
			m_efaEfficientAdapter.notifyDataSetChanged();
		}
		if(m_DataComicBook != null){
			// Overwrites the title field with the stored name, so callers copy any typed name into
			// the book before calling here.
			m_edvComicBookName.setText(m_DataComicBook.getComicName());
		}
		// draw the visible cells once the list has laid out
		android.os.Handler handler=new android.os.Handler(); 
		// Delayed so the list has laid out rows and set their tags before pageImgLoad looks them
		// up; onScroll has also reported the visible range by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageImgLoad();
			}
		}, 500);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Re-applies the jump to the last row after the screen becomes visible again.
		if (mIsMoveToBottom) {
			m_lsvList.setSelection(m_lstShowContactData.size() - 1);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the page timer that onPause ends.
		StatService.onPageStart(MyComicBookEditActivity.this, getString(R.string.page_create_comic));
		if(m_DataComicBook != null){
			m_edvComicBookName.setText(m_DataComicBook.getComicName());
		}
		
		String strGuideStepOne = Prefs.getPreference(MyComicBookEditActivity.this, "IS_APP_FIRSTRUN_EDIT_CELL_GUIDE");
		// First-run guides are shown one at a time: step two appears only after step one has been
		// tapped away and its "No" flag saved. The country code picks the CN, TW or default image.
		if(TextUtils.isEmpty(strGuideStepOne))
		{
			String country=Locale.getDefault().getCountry(); 
			m_guideGridBg = (ImageView)findViewById(R.id.editcell_index);
			m_guideGridBg.setVisibility(View.VISIBLE);
			if(country.equals("CN") || country.equals("cn")){
				m_guideGridBg.setBackgroundResource(R.drawable.img_guide03_edit_cell_cn);
			}else if(country.equals("TW") || country.equals("tw")){
				m_guideGridBg.setBackgroundResource(R.drawable.img_guide03_edit_cell_tw);
			}else{
				m_guideGridBg.setBackgroundResource(R.drawable.img_guide03_edit_cell_en);
			}
			m_guideGridBg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
			        m_guideGridBg.setVisibility(View.GONE);
					Prefs.savePreference(MyComicBookEditActivity.this, "IS_APP_FIRSTRUN_EDIT_CELL_GUIDE", "No");
				}
			});
		}else{
			
			String strGuideStepTwo = Prefs.getPreference(MyComicBookEditActivity.this, "IS_APP_FIRSTRUN_FINISH_COMIC_GUIDE");
			if(TextUtils.isEmpty(strGuideStepTwo))
			{
				String country=Locale.getDefault().getCountry(); 
				m_guideGridBg = (ImageView)findViewById(R.id.editcell_index);
				m_guideGridBg.setVisibility(View.VISIBLE);
				if(country.equals("CN") || country.equals("cn")){
					m_guideGridBg.setBackgroundResource(R.drawable.img_guide04_next_step_cn);
				}else if(country.equals("TW") || country.equals("tw")){
					m_guideGridBg.setBackgroundResource(R.drawable.img_guide04_next_step_tw);
				}else{
					m_guideGridBg.setBackgroundResource(R.drawable.img_guide04_next_step_en);
				}
				m_guideGridBg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
				        m_guideGridBg.setVisibility(View.GONE);
						Prefs.savePreference(MyComicBookEditActivity.this, "IS_APP_FIRSTRUN_FINISH_COMIC_GUIDE", "No");
					}
				});
			}
			
		}

	    // Runs on every resume, so cells changed in the cell editor show up when the user comes
	    // back.
	    loadBookData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page timer started in onResume.
		StatService.onPageEnd(MyComicBookEditActivity.this, getString(R.string.page_create_comic));

		String strGuideStepOne = Prefs.getPreference(MyComicBookEditActivity.this, "IS_APP_FIRSTRUN_EDIT_CELL_GUIDE");
		if(TextUtils.isEmpty(strGuideStepOne))
		{
			if(m_guideEditView != null)
			{
				m_guideEditView.setVisibility(View.GONE);					
			}
		}
		String strGuideStepTwo = Prefs.getPreference(MyComicBookEditActivity.this, "IS_APP_FIRSTRUN_FINISH_COMIC_GUIDE");
		if(TextUtils.isEmpty(strGuideStepTwo))
		{
			if(m_guideEditView != null)
			{
				m_guideEditView.setVisibility(View.GONE);					
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the loader's cache and detaches the adapter so rows and images are released with
		// the screen.
		if (m_efaEfficientAdapter != null) {
			m_efaEfficientAdapter.imageLoader.clearCache();
			m_efaEfficientAdapter.notifyDataSetChanged();
		}

		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		m_lsvList.setAdapter(null);
		// Clears the static references only if they still point at this instance, since a newer
		// instance may already have replaced them.
		if (instance == this) {
			instance = null;
			m_imlclImageLoadCompleteListener = null;
			((TapTapComicApplication)getApplication()).setSendingExitCompleteListener(null);
		}
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		 
		// Save our own state now
		savedInstanceState.putInt(SAVED_STATE_LIST_NUM, intListNum);
		savedInstanceState.putInt(SAVED_STATE_FILTER, m_iCurrentFilter);
	}	
	
	/**
	 * List adapter over the shared row list. Each row shows either the title editor or a cell with
	 * edit and delete actions, and its image loader is tied back to this adapter and screen.
	 */
	private class EfficientAdapter extends ArrayAdapter<DataComicCell> {

        private LayoutInflater m_lyiInflater;
        
        public ImageLoader imageLoader;
        
        public EfficientAdapter(Context context,
			List<DataComicCell> items, MyComicBookEditActivity activity) {
            super(context, 0, items);

            m_lyiInflater = LayoutInflater.from(context);
            
            imageLoader = new ImageLoader(getApplicationContext());
            imageLoader.setNotifyAdapter(this, MyComicBookEditActivity.this);
            
		}
        
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
        @Override
		public long getItemId(int position) {
            // Positions past the end give 0 instead of failing in getItem.
            return (position < getCount()) ? getItem(position).getId() : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final DataComicCell clsItem = getItem(position);
            View vwhConvertView;
            ViewHolder vwhHolder;
            
            // A new row is inflated on every call and convertView is not reused, so each row gets
            // fresh listeners and tags.
            vwhConvertView = m_lyiInflater.inflate(R.layout.list_itemform_mycomic_mycomicbookedit, null);

            vwhHolder = new ViewHolder();
            vwhHolder.lnlComicBook = (LinearLayout) vwhConvertView.findViewById(R.id.lnlComicBook);
            vwhHolder.frlContainer = (FrameLayout) vwhConvertView.findViewById(R.id.frlContainer);
            vwhHolder.edtComicBookName = (EditText) vwhConvertView.findViewById(R.id.edtBookName);
            vwhHolder.lnlActionItems = (LinearLayout) vwhConvertView.findViewById(R.id.lnlActionItems);
            vwhHolder.imvEdit = (ImageView)vwhConvertView.findViewById(R.id.imvEdit);
            vwhHolder.imvDelete = (ImageView)vwhConvertView.findViewById(R.id.imvDelete);
            vwhHolder.imvSort = (ImageView)vwhConvertView.findViewById(R.id.imvSort);
            vwhConvertView.setTag(vwhHolder);

            vwhHolder.imvSort.setVisibility(View.GONE);
            
            // The row whose cell id is "TITLE" shows only the book-name editor; all other rows
            // show the cell container and the action icons.
            if(clsItem.getCellId().equals("TITLE")){
            	vwhHolder.lnlComicBook.setVisibility(View.GONE);
            	vwhHolder.lnlActionItems.setVisibility(View.GONE);
            	vwhHolder.edtComicBookName.setText(m_DataComicBook.getComicName());
            	vwhHolder.edtComicBookName.setVisibility(View.VISIBLE);
            }else{
            	vwhHolder.edtComicBookName.setVisibility(View.GONE);
            	vwhHolder.lnlComicBook.setVisibility(View.VISIBLE);
            	vwhHolder.lnlActionItems.setVisibility(View.VISIBLE);
                
    			// Clicks read the position back from the view tag, which is set each time the row
    			// is built.
    			vwhHolder.imvEdit.setTag(position);
    			vwhHolder.imvEdit.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mIsMoveToBottom = false;
						int iPosition = (Integer) v.getTag();
						intListNum = iPosition;
						
						// Saves a changed title into the temporary book before the cell editor
						// opens, so the editor and the later reload see it.
						String strCurrentComicName = m_edvComicBookName.getText().toString();
						if(!m_DataComicBook.getComicName().equals(strCurrentComicName)){
							m_DataComicBook.setComicName(strCurrentComicName);
							MyComicDataAdapter clsComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
							clsComicDataAdapter.setTempDataComicBook(m_DataComicBook);
						}
						
				        DataComicCell dccCell = m_lstShowContactData.get(iPosition);
				        
						Intent intent = new Intent(MyComicBookEditActivity.this, EditComicCellActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						Bundle bundle = new Bundle();
						// The cell editor finds the cell by book id and cell order, not by list
						// position.
						bundle.putString("strbookid", m_DataComicBook.getBookId());
						bundle.putInt("iCellOrder", dccCell.getCellOrder());
						bundle.putBoolean(EditComicCellActivity.IS_FROM_EXIST_BOOK, false);
						intent.putExtras(bundle);
						MyComicBookEditActivity.this.startActivity(intent);
					}
    			});
    			vwhHolder.imvDelete.setTag(position);
    			vwhHolder.imvDelete.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						final int iPosition = (Integer) v.getTag();
						String strMessage = MyComicBookEditActivity.this.getString(R.string.dtl_DeleteComicCellHint);
						// Deleting the only remaining row shows a different warning, since that
						// also removes the whole book.
						if(m_lstShowContactData.size() == 1){
							strMessage = MyComicBookEditActivity.this.getString(R.string.dtl_DeleteLastComicCellHint);						
						}
				        final Dialog dlgConfirm = new AlertDialog.Builder(MyComicBookEditActivity.this, 5)
					    .setIcon(android.R.drawable.ic_dialog_alert)
					    .setMessage(strMessage)
					    .setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
					    })
					    .setNeutralButton(R.string.btn_OK,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
						        // Removes the cell from the book first, and updateMyComicCell then
						        // drops its row from the shown list.
						        DataComicCell dccCell = m_lstShowContactData.get(iPosition);
								m_DataComicBook.deleteCell(dccCell);
								updateMyComicCell(m_lstShowContactData);
                                MyComicBookEditActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        notifyDataSetChanged();
                                    }
                                });
								JSONArray cellArr = m_DataComicBook.getCells();
								// When no cells remain, the temporary book is cleared and the
								// stored book is deleted before the screen closes.
								if(!(cellArr.length() > 0)){
									MyComicDataAdapter clsComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
									clsComicDataAdapter.setTempDataComicBook(null);
									clsComicDataAdapter.deleteMyDataComicBook(MyComicBookEditActivity.this, m_DataComicBook);
									MyComicBookEditActivity.this.finish();
								}
								m_DataComicBook.setComicName(m_edvComicBookName.getText().toString());
								loadBookData();
							}
					    })
					    .create();
					    dlgConfirm.setCancelable(false);
					    dlgConfirm.show();
					}
    			});
    			
                // pageImgLoad finds this container by its position tag; title rows get no tag and
                // are skipped there.
                vwhHolder.frlContainer.setTag(position);
            }

            return vwhConvertView;
            
        }   // end getView()
        
        class ViewHolder {
        	
        	LinearLayout lnlComicBook;
            FrameLayout frlContainer;
            EditText edtComicBookName;
            LinearLayout lnlActionItems;
        	
            ImageView imvEdit;
            ImageView imvDelete;
            ImageView imvSort;
            
            
        }   // end class ViewHolder
        
    }   // end class EfficientAdapter extends ArrayAdapter<DataComicCell>
    
    /**
     * Stores the visible range with an exclusive end capped at the row count; first 8, visible 3,
     * total 10 gives start 8 and end 10.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	
    	m_startIndex = firstVisibleItem;
    	if (m_startIndex < 0) {
    		m_startIndex = 0;
    	}
    	
    	m_endIndex = firstVisibleItem + visibleItemCount;
    	if (m_endIndex >= totalItemCount) {
    		m_endIndex = totalItemCount;
    	}
    	
    }   // end onScroll()

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    	// 如果不滚動,進行顯示.
    	if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
    		pageImgLoad();
    	}
    }   // end onScrollStateChanged()
    
    /**
     * Draws each visible row from m_startIndex up to m_endIndex; start 2 and end 6 draws rows 2 to
     * 5. The start index is used up, so a second call does nothing until onScroll sets it again.
     */
    private void pageImgLoad(){

		// Caps the end at the current row count, because rows may have been removed since the last
		// onScroll.
		if (m_endIndex >= m_lstShowContactData.size()) {
			m_endIndex = m_lstShowContactData.size();
		}
		while(m_startIndex < m_endIndex){
			// The tag lookup uses an Integer equal to the position, which matches the tag that
			// getView set; rows that are not attached return null and are skipped.
			FrameLayout fl = (FrameLayout) m_lsvList.findViewWithTag(m_startIndex);
			if(fl != null){
	            DataComicCell dccFirstCell = m_lstShowContactData.get(m_startIndex);  
	            if (dccFirstCell != null) {  
	            	ComicBookUtils.generateComicCell(MyComicBookEditActivity.this, dccFirstCell, fl, true);
	            }   
			}
			m_startIndex ++;
		}
    }
    
    private Runnable toMydata = new Runnable(){

		@Override
		public void run() {
			
		}
    	
    };
    
    private Runnable refarehMyScreen = new Runnable(){

		@Override
		public void run() {
			
		}
    	
    };

	/**
	 * Asks whether to publish, with wording that depends on the launch type; NO closes the screen,
	 * and YES opens the upload screen for this book and then closes.
	 */
	private void showWhetherUploadDialog() {
		String strUploadMessage;
		if(isActivityLaunch){
			strUploadMessage = getString(R.string.txv_activity_attend);
		}else{
			strUploadMessage = getString(R.string.txv_publish_to_comicwall);
		}
	    final Dialog uploadDialog = new AlertDialog.Builder(MyComicBookEditActivity.this, 5)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setMessage(strUploadMessage)
	    .setPositiveButton(R.string.btn_NO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MyComicBookEditActivity.this.finish();
			}
	    })
	    .setNeutralButton(R.string.btn_YES,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startActivity(new Intent(MyComicBookEditActivity.this, SelectUploadPatternFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
						.putExtra("ISATTENDACTIVITY", isActivityLaunch)
						.putExtra("strbookid", m_DataComicBook.getBookId()));
				MyComicBookEditActivity.this.finish();
			}
	    })
	    .create();
	    uploadDialog.setCancelable(false);
	    uploadDialog.show();
	}    
        
	/**
	 * Copies the book into plain maps: each cell JSON keeps only the listed keys that are present,
	 * and each comic object gets the same treatment. A JSONException stops the cell loop, but the
	 * cells read so far and the book fields are still returned.
	 */
	private Map<String, Object> ComicBookToData(DataComicBook clsBook, String string) {
		Map<String, Object> hashmap = new HashMap<String, Object>();
		List<Map<String, Object>> length = new ArrayList<Map<String, Object>>();
		try {
			for (int i = 0; i < clsBook.getCells().length(); i++) {
				Map<String, Object> temp_hm = new HashMap<String, Object>();
				JSONObject aa = new JSONObject(clsBook.getCells().get(i)
						.toString());
				if (aa.has("strTemplateId")) 
					temp_hm.put("strTemplateId", aa.getString("strTemplateId"));
				if (aa.has("strCellId")) 
					temp_hm.put("strCellId", aa.getString("strCellId"));
				if (aa.has("strBackgroundId")) 
					temp_hm.put("strBackgroundId", aa.getString("strBackgroundId"));
				if (aa.has("iId"))
					temp_hm.put("iId", aa.getInt("iId"));
				if (aa.has("iCellOrder")) 
					temp_hm.put("iCellOrder", aa.getInt("iCellOrder"));
				if (aa.has("lstComicObjs")) {
					JSONArray temp_1 = new JSONArray(
							aa.get("lstComicObjs").toString());
					List<Map<String, Object>> temp1 = new ArrayList<Map<String, Object>>();
					for (int j = 0; j < temp_1.length(); j++) {
						Map<String, Object> temp_hm1 = new HashMap<String, Object>();
						JSONObject bb = new JSONObject(temp_1.get(j)
								.toString());
						if (bb.has("strPictureResourceId")) 
							temp_hm1.put("strPictureResourceId",
									bb.getString("strPictureResourceId"));
						if (bb.has("iOrder")) 
							temp_hm1.put("iOrder", bb.getInt("iOrder"));
						if (bb.has("iType")) 
							temp_hm1.put("iType", bb.getInt("iType"));
						if (bb.has("strBubbleText")) 
							temp_hm1.put("strBubbleText",
									bb.getString("strBubbleText"));
						if (bb.has("iDirection")) 
							temp_hm1.put("iDirection", bb.getInt("iDirection"));
						if (bb.has("strBubbleTextSize")) 
							temp_hm1.put("strBubbleTextSize",
									bb.getInt("strBubbleTextSize"));
						if (bb.has("editcomicgrid_color01")) 
							temp_hm1.put("editcomicgrid_color01",
									bb.getString("editcomicgrid_color01"));
						temp1.add(temp_hm1);
					}
					temp_hm.put("lstComicObjs", temp1);
				}
				length.add(temp_hm);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		hashmap.put("lstcells", length);
		// The single string argument fills both author keys, and each call creates a fresh random
		// book id.
		hashmap.put("puauthor", string);
		hashmap.put("strauthorid", string);
		hashmap.put("strbookid", UUID.randomUUID().toString());
		hashmap.put("strcomicname", clsBook.getComicName());
		hashmap.put("strcountry", clsBook.getCountry());
		hashmap.put("strlanguage", clsBook.getLanguage());
		return hashmap;
	}
	
	//结束页面
	@Override
	public void onSendingExitComplete(int id) {
		// Closes the screen only for id 55; every other id is ignored.
		if(id == 55){
			MyComicBookEditActivity.this.finish();
		}
	}
	/**
	 * Deletes temp.data from the TapTapToon/comicbook folder under the app's external files
	 * directory if it exists.
	 */
	private void delLocalFile(String fileName){

		File lastComicFile = new File(m_ctxContext.getExternalFilesDir(null).getAbsolutePath()+ "/TapTapToon/comicbook", "temp.data");
		if(lastComicFile.exists()){
			lastComicFile.delete();
		}

	}
	
	/**
	 * Makes the given list match the book's cells, in place. First pass: each entry is replaced by
	 * the book cell with the same cell id, or removed. Second pass: book cells not yet in the list
	 * are appended. Rows [A, B, C] with book cells [A, C, D] become [A, C, D].
	 */
	private void updateMyComicCell(List<DataComicCell> lstOldDataComicCell){
		for(int i=0; i<lstOldDataComicCell.size(); i++){
			DataComicCell dccOldCell = lstOldDataComicCell.get(i);
			boolean blnHasSameCellId = false;
			for(DataComicCell dccNewCell : m_DataComicBook.getArrayListCells()){
				if(dccNewCell.getCellId().equals(dccOldCell.getCellId())){
					blnHasSameCellId = true;
					lstOldDataComicCell.set(i, dccNewCell);
					break;
				}
			}
			// Every entry whose cell is gone from the book is removed in this pass.
			if(!blnHasSameCellId){
				lstOldDataComicCell.remove(dccOldCell);
				// Steps back one index so the entry that moved into the removed slot is checked
				// too.
				i--;
			}
		}
		if(m_DataComicBook != null){
			// 此处验证是否有新创建的cell，如果有的话，添加到集合中
			for(DataComicCell dccNewCell : m_DataComicBook.getArrayListCells()){
				boolean blnHasSameCellId = false;
				for(DataComicCell dccOldCell : lstOldDataComicCell){
					if(dccNewCell.getCellId().equals(dccOldCell.getCellId())){
						blnHasSameCellId = true;
						break;
					}
				}
				if(!blnHasSameCellId){
					lstOldDataComicCell.add(dccNewCell);
				}
			}
		}
	}
}
