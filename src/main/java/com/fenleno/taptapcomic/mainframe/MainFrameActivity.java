/*
 * Hosts the main screen as an ActivityGroup whose TabHost holds five tabs, switched by a bottom
 * RadioGroup. onCheckedChanged maps each checked radio to a tab tag. The tab-change listener picks
 * a slide animation from the direction of the move, tracking the previous view and tab index. The
 * center create button does not switch tabs: for a logged-in registered user it hides the radio
 * bar and starts the editor for a result. That result, or ComicBookUtils' remix callback, restores
 * the bar and checks MyComic. Back needs a second press within 3 seconds to finish.
 */
package com.fenleno.taptapcomic.mainframe;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.comicwall.NewComicWallListActivity;
import com.fenleno.taptapcomic.more.MoreActivity;
import com.fenleno.taptapcomic.mycomic.MyComicBookListActivity;
import com.fenleno.taptapcomic.mycomic.MyComicBookEditActivity;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.mymaterial.MyMaterialListActivity;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import java.util.List;

public class MainFrameActivity extends ActivityGroup implements
		CompoundButton.OnCheckedChangeListener, ComicBookUtils.OnRemixListener {
	/**
	 * Index of the NewComic tab, the third one added in setupIntent. Reaching it hides the bar and
	 * uses the vertical animations.
	 */
	private static final int MAINFRAME_CENTER_BTN = 2;
	private static final int ANIMATION_TIME = 250;

	private TabHost m_TabHost;
	
	private RadioButton m_rdbCrateComicButton;
	
	private RadioGroup m_RadioGroup;
	
	/**
	 * Together with mBackClickCount, this drives the double-press exit in showExitAppToast.
	 */
	private long mLastBackClickTime;
	private int mBackClickCount = 0;
	
	/**
	 * While true, onTabChanged ignores every change. It is set when the center tab appears and
	 * cleared only by setRadioGroupSeat.
	 */
	private boolean isHideMainButton;
	
	/**
	 * Index and view of the last tab shown, compared with the new tab in onTabChanged to choose
	 * the slide direction.
	 */
	private int m_intCurrentTab;
	private View m_viewCurrentView;
	private View m_viewPreviousView;
	
	private Intent m_itnComicWallIntent;
	private Intent m_itnMyComicIntent;
	private Intent m_itnNewComicIntent;
	private Intent m_itnMyMaterialIntent;
	private Intent m_itnMoreIntent;
	
	private Animation m_amnHideAnim;
	private Animation m_amnShowAnim;
	
    /**
     * Request code that onActivityResult matches to restore the bar after the editor returns.
     */
    private final static int CREATE_COMIC_RETURN = 100;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_mainframe);

		initTabs();
		initRadios(); 
		setupIntent();
		// The previous view is seeded before the listener exists, so the first tab change has a
		// view to animate out.
		m_viewPreviousView = m_TabHost.getCurrentView();
		m_TabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId)
			{
				if(isHideMainButton==false){
					m_viewCurrentView = m_TabHost.getCurrentView();
					// Going to the center tab, the old view moves up and out while the new one
					// rises from below, as traced in the two vertical animation methods.
					if(m_TabHost.getCurrentTab()==MAINFRAME_CENTER_BTN){
						isHideMainButton=true;
						m_RadioGroup.setVisibility(View.GONE);
						m_RadioGroup.startAnimation(m_amnHideAnim);
						m_viewPreviousView.setAnimation(inFromDownAnimation());
						m_viewCurrentView.setAnimation(outToDownAnimation());

					}else if(m_TabHost.getCurrentTab() > m_intCurrentTab)
					{
						m_viewPreviousView.setAnimation(outToLeftAnimation());
						m_viewCurrentView.setAnimation(inFromRightAnimation());
					}
					else
					{
						m_viewPreviousView.setAnimation(outToRightAnimation());
						m_viewCurrentView.setAnimation(inFromLeftAnimation());
					}
					m_viewPreviousView = m_viewCurrentView;
					m_intCurrentTab = m_TabHost.getCurrentTab();
				}
			}
		});
		// Builds the bar's show and hide animations. Clicks and results only arrive after
		// onCreate, so they find them set.
		setMainButtonAmination();

		//Download the existing my comics from the cloud
		ParseUtils.getCloudOlderMyComicBooks(System.currentTimeMillis(),new MyComicBookFindCallback());
		
		// Checking this radio fires onCheckedChanged, which selects the ComicWall tab as the first
		// screen.
		m_RadioGroup.check(R.id.radio_button_comicwall);
		// Registers this activity so that onRemixed can restore the bar and check MyComic.
		ComicBookUtils.setCompleteListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guide's FAB
		ImageView guideButton = (ImageView) findViewById(R.id.mainframe_guide);
		TextView guideButton_t = (TextView) findViewById(R.id.mainframe_guide_text);
		guideButton.setVisibility(View.GONE);
		guideButton_t.setVisibility(View.GONE);
		// Child 2, the center create button, is deliberately left out, so only the four tab radios
		// are re-enabled.
		m_RadioGroup.getChildAt(0).setEnabled(true); 
		m_RadioGroup.getChildAt(1).setEnabled(true);
		m_RadioGroup.getChildAt(3).setEnabled(true);
		m_RadioGroup.getChildAt(4).setEnabled(true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initTabs(){
		m_TabHost = (TabHost) findViewById(R.id.tabhost);
		// Tabs whose content is an Intent need the local activity manager passed to setup.
		m_TabHost.setup(getLocalActivityManager());

		
		m_itnComicWallIntent = new Intent(this, NewComicWallListActivity.class);
		m_itnMyComicIntent = new Intent(this, MyComicBookListActivity.class);
		m_itnNewComicIntent = new Intent(this, MyComicBookEditActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		m_itnMyMaterialIntent = new Intent(this, MyMaterialListActivity.class);
		m_itnMoreIntent = new Intent(this, MoreActivity.class);
	}
	
	private void initRadios() {
		m_RadioGroup = (RadioGroup) findViewById(R.id.main_radio);
		((RadioButton) findViewById(R.id.radio_button_comicwall))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button_mycomic))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button_mymaterial))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button_more))
		.setOnCheckedChangeListener(this);

		m_rdbCrateComicButton = (RadioButton) findViewById(R.id.radio_button_createcomic);
		m_rdbCrateComicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Prefs.getPreference(MainFrameActivity.this, "IS_APP_FIRSTRUN_GUIDE");
				if (ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()) {
					
					m_RadioGroup.setVisibility(View.GONE);
					m_RadioGroup.startAnimation(m_amnHideAnim);
					
					// startActivityForResult only queues the launch, so the temp book set below on
					// this main thread is in place before the editor starts.
					startActivityForResult(m_itnNewComicIntent,CREATE_COMIC_RETURN);
					
					final DataComicBook m_DataComicBook =ComicBookUtils.createDefaultComicBook(MainFrameActivity.this);
					MyComicDataAdapter  myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());  
					myComicDataAdapter.setTempDataComicBook(m_DataComicBook);
					
				} else {
					Utils.showNotLoginDialog(MainFrameActivity.this, R.string.dtl_NotLogin);
				}
				
			}
		});


	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {			
		case CREATE_COMIC_RETURN:
			// Runs for any result code, including a cancel: the bar returns and MyComic is
			// checked.
			setRadioGroupSeat();
			showRadioGroup();
			break;
		}
	}
	
	private void setupIntent() {

		// The order of addition fixes the tab indexes 0 to 4, and MAINFRAME_CENTER_BTN and the
		// child indexes in onResume rely on it.
		m_TabHost.addTab(buildTabSpec("ComicWall", "ComicWall",
				R.drawable.ic_launcher, m_itnComicWallIntent));
		m_TabHost.addTab(buildTabSpec("MyComic", "MyComic",
				R.drawable.ic_launcher, m_itnMyComicIntent));

		// Create Comic Intent
		m_TabHost.addTab(buildTabSpec("NewComic", "NewComic",
				R.drawable.ic_launcher, null));

		m_TabHost.addTab(buildTabSpec("MyMaterial", "MyMaterial",
				R.drawable.ic_launcher, m_itnMyMaterialIntent));

		m_TabHost.addTab(buildTabSpec("More", "More",
				R.drawable.ic_launcher, m_itnMoreIntent));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecked events are ignored, so each radio switch triggers exactly one tab change.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button_comicwall:
				m_TabHost.setCurrentTabByTag("ComicWall");
				break;
			case R.id.radio_button_mycomic:
				m_TabHost.setCurrentTabByTag("MyComic");
				break;
			case R.id.radio_button_createcomic:
				m_TabHost.setCurrentTabByTag("NewComic");
				break;
			case R.id.radio_button_mymaterial:
				m_TabHost.setCurrentTabByTag("MyMaterial");
				break;
			case R.id.radio_button_more:
				m_TabHost.setCurrentTabByTag("More");
				break;			
			default:
				break;
			}
		}
	}

	private TabHost.TabSpec buildTabSpec(String tag, String resLabel,
			int resIcon, final Intent content) {
		return m_TabHost.newTabSpec(tag)
				.setIndicator(resLabel, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * Back button asks for a second press before leaving the app
	 */
	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Back is always consumed here, so super.onKeyDown never sees it and Back never leaves
		// directly.
		switch (keycode) {
		case KeyEvent.KEYCODE_BACK: {
			showExitAppToast();
			return true;
		}
		}

		return super.onKeyDown(keycode, e);
	}


	/**
	 * Every tab slide runs 250 ms with an accelerating curve.
	 */
	private Animation setProperties(Animation m_amin){
		m_amin.setDuration(ANIMATION_TIME);
		m_amin.setInterpolator(new AccelerateInterpolator());
		return m_amin;
	}
	
	private Animation inFromRightAnimation() {
		// RELATIVE_TO_PARENT 1.0 means one full parent width, so the view starts fully off the
		// right edge and slides to its place.
		Animation inFromRight = new TranslateAnimation(
		 Animation.RELATIVE_TO_PARENT,  +1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
               );
		return setProperties(inFromRight);
	}

	private Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  +1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
       );
		return setProperties(outtoRight);
	}
	
	private Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
		Animation.RELATIVE_TO_PARENT,  -1.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
       );
		return setProperties(inFromLeft);
	}
	
	private Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  -1.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
		return setProperties(outtoLeft);
	}
	
	private Animation inFromDownAnimation() {
		// Despite the name, Y moves from 0 to -1 parent height, so the view slides up out of
		// sight.
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   -1.0f
        );
		return setProperties(inFromLeft);
	}
	
	private Animation outToDownAnimation() {
		// Starts one parent height below its place and slides up into position.
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,  0.0f,
				Animation.RELATIVE_TO_PARENT,  1.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
		return setProperties(outtoLeft);
	}
	
	private void setMainButtonAmination(){
	     // The hide animation moves the bar down by its own height over 200 ms. The show animation
	     // reverses that over 300 ms.
	     m_amnHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, 
	    		Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f, 	Animation.RELATIVE_TO_SELF, 1.0f);  
	     m_amnHideAnim.setDuration(200);  
	  
	     m_amnShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,  
	    		Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 1.0f, 	Animation.RELATIVE_TO_SELF, 0.0f);  
	     m_amnShowAnim.setDuration(300);  

	}
	
	private void setRadioGroupSeat(){
		// The flag must be cleared before check(), otherwise onTabChanged would ignore the switch
		// to MyComic and leave the tracking stale.
		isHideMainButton=false;
		m_RadioGroup.check(R.id.radio_button_mycomic);
	}
	
	private void hideRadioGroup(){
		m_RadioGroup.setVisibility(View.GONE);
	}
	
	private void showRadioGroup(){
		m_RadioGroup.setVisibility(View.VISIBLE);  
		m_RadioGroup.startAnimation(m_amnShowAnim); 
	}

	private void showExitAppToast() {
		// The count is never reset, so after the first press each press is timed against the last
		// toast. Example: a second press at 2500 ms finishes the activity, while one at 4000 ms
		// shows the toast again and restarts the 3-second window.
		mBackClickCount++;
		if (mBackClickCount == 1) {
			Toast.makeText(
					this,
					getResources()
							.getString(R.string.tos_ExitValidation),
					Toast.LENGTH_SHORT).show();
			mLastBackClickTime = System.currentTimeMillis();
		} else {
			long currTime = System.currentTimeMillis();
			if (currTime - mLastBackClickTime <= 3000) {
				this.finish();
			} else {
				Toast.makeText(
						this,
						getResources()
								.getString(R.string.tos_ExitValidation),
						Toast.LENGTH_SHORT).show();
				mLastBackClickTime = System.currentTimeMillis();
			}
		}
	}
	
	// Receives the user's comic books from the cloud
	class MyComicBookFindCallback implements FindCallback<ParseObject> {
		/**
		 * Set to whether the last query succeeded.
		 */
		boolean isGot;
		
		public MyComicBookFindCallback() {
		}
		
		@Override
		public void done(List<ParseObject> list, ParseException e) {
			// Only a successful query hands the list on. On error, nothing is stored locally.
			if (e == null) {
				isGot = true;				
				ParseUtils.retriveMyComicBookFromCloud(MainFrameActivity.this, list, false);
			} else {
				isGot = false;
			}			
		}
	}

	@Override
	public void onRemixed() {
		 // Same restore as the CREATE_COMIC_RETURN result path.
		 setRadioGroupSeat();
		 showRadioGroup();
	}	
}
