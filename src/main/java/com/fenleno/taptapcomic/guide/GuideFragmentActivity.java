/*
 * Runs a three-page introduction. The pages are inflated from layouts, given fonts from assets and
 * handed to ViewPagerAdapter. A row of dot indicators tracks the visible page, and the dot for the
 * current page is disabled. Swipes reach the dots through onPageSelected, and tapping a dot goes
 * through onClick, which moves the pager and the dot. Both controls on the last page store
 * IS_APP_FIRSTRUN as NO, start LogInActivity in a new cleared task and finish this screen.
 */
package com.fenleno.taptapcomic.guide;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.utils.Prefs;

import java.util.ArrayList;
import java.util.List;

public class GuideFragmentActivity extends FragmentActivity   implements
		View.OnClickListener, ViewPager.OnPageChangeListener  , View.OnTouchListener{


	/**
	 * Index of the dot currently disabled. setCurDot compares against it and swaps it.
	 */
	private int m_intCurrentIndex;
	private ViewPager m_viewPager;
	private List<View> m_lstViews;
	private ImageView[] m_imvDots;
	private ViewPagerAdapter m_viewPagerAdapter ;
	/**
	 * Must equal both the number of pages added to m_lstViews and the number of dot children in
	 * dot_ll. initBottomDots reads exactly this many children.
	 */
	private  final  int GUIDE_COUNT              = 3;
	 
	/**
	 * X position of the last finger-down on the pager, recorded by onTouch.
	 */
	private   int      m_intLastX                = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide);
		
		m_lstViews           =    new ArrayList<View>();
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		Typeface       face_title   = Typeface.createFromAsset( getAssets(),"fonts/Futura LT Condensed Medium.ttf" );
		Typeface       face_content =Typeface.createFromAsset( getAssets(),"fonts/HelveticaNeueLTCom-ThCn.ttf" );

		// initialize a pager
		View viewGuide1         =   LayoutInflater.from(this).inflate(R.layout.guide_1, null );
		
		
		TextView       tvGuide1Title   =    (TextView)viewGuide1.findViewById(R.id.guide1_text1);
		TextView       tvGuide1Content =    (TextView)viewGuide1.findViewById(R.id.guide1_text2);
		// List order sets the page indexes 0 to 2, and the dot indexes and tags must match them.
		m_lstViews.add(viewGuide1);

		View viewGuide2         =   LayoutInflater.from(this).inflate( R.layout.guide_2, null );
		TextView       tvGuide2Title   =    (TextView)viewGuide2.findViewById(R.id.guide2_text1);
		TextView       tvGuide2Content =    (TextView)viewGuide2.findViewById(R.id.guide2_text2);
		                                          
		m_lstViews.add(viewGuide2);
		
		View viewLogin             = LayoutInflater.from(this).inflate( R.layout.guide_loginview, null );
		TextView       tvGuide3Title   =    (TextView)viewLogin.findViewById(R.id.guide3_text1);
		TextView       tvGuide3Content =    (TextView)viewLogin.findViewById(R.id.guide3_text2);
		
		m_lstViews.add(viewLogin);
		
		tvGuide1Title.setTypeface(face_title);
		tvGuide2Title.setTypeface(face_title);
		tvGuide3Title.setTypeface(face_title);
		
		tvGuide1Content.setTypeface(face_content);
		tvGuide2Content.setTypeface(face_content);
		tvGuide3Content.setTypeface(face_content);


		//last pager method
		ImageView slide3 = (ImageView) viewLogin.findViewById(R.id.slide_3);
		slide3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The flag is stored before leaving. The login button below does the same, so
				// either exit leaves the same preference behind.
				Prefs.savePreference(GuideFragmentActivity.this,
						"IS_APP_FIRSTRUN", "NO");
                // NEW_TASK with CLEAR_TOP followed by finish() leaves no guide screen to return to
                // with Back.
                startActivity(new Intent(GuideFragmentActivity.this, LogInActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
				
                finish();
			}
		});

		View loginbtn=viewLogin.findViewById(R.id.login_but);
		loginbtn.setOnClickListener(new  View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Prefs.savePreference(GuideFragmentActivity.this,	"IS_APP_FIRSTRUN", "NO");
				
				startActivity(new Intent(GuideFragmentActivity.this, LogInActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	        finish();
			}
			
		});
		
		m_viewPager                     =      ( ViewPager ) findViewById( R.id.viewpager );
		m_viewPagerAdapter      =       new ViewPagerAdapter( m_lstViews );
		// The touch listener returns false, so the ViewPager still receives every event and keeps
		// its own swipe handling.
		m_viewPager.setOnTouchListener(this);
		m_viewPager.setAdapter( m_viewPagerAdapter  );
		m_viewPager.setOnPageChangeListener( this );
		initBottomDots();      
	}

	private void initBottomDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.dot_ll);
		m_imvDots = new ImageView[GUIDE_COUNT];
		for (int i = 0; i < GUIDE_COUNT; i++) {
			// Assumes dot_ll has at least GUIDE_COUNT ImageView children. Fewer children would
			// leave null entries that fail on the next call.
			m_imvDots[i]          = (ImageView) ll.getChildAt(i);
			m_imvDots[i].setEnabled(true);
			m_imvDots[i].setOnClickListener(this);
			// The page index is stored as the tag so that onClick can map a tapped dot back to its
			// page.
			m_imvDots[i].setTag(i);
		}

		m_intCurrentIndex = 0;
		// Page 0 starts as current, so its dot starts disabled.
		m_imvDots[m_intCurrentIndex].setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		// Only the dots register this listener, and each carries an Integer tag, so the cast
		// holds.
		int position = (Integer) v.getTag();
		// Moving the pager can report the page through onPageSelected first. In that case the
		// setCurDot call below returns early, because the index already matches.
		setCurView(position);
		setCurDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int index) {
		setCurDot(index);
	}

	private void setCurDot(int positon) {
		// Rejects out-of-range or unchanged positions. Example: current 0, position 2 disables dot
		// 2, enables dot 0 and sets the index to 2.
		if (positon < 0 || positon > GUIDE_COUNT - 1
				|| m_intCurrentIndex == positon) {
			return;
		}
		m_imvDots[positon].setEnabled(false);
		m_imvDots[m_intCurrentIndex].setEnabled(true);
		m_intCurrentIndex = positon;
	}

	private void setCurView(int position) {
		if (position < 0 || position >= GUIDE_COUNT) {
			
			return;
		}
		m_viewPager.setCurrentItem(position);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Records where the drag began, for the move comparison below.
			m_intLastX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (m_intLastX - event.getX() > 100.0f) {
				m_lstViews.size();
			}
			break;
		default:
			break;
		}

		// Returning false leaves the event unconsumed.
		return false;
	}
}
