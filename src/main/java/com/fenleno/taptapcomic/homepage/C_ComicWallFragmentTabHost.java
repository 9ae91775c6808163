/*
 * Hosts a tab screen in which each tab embeds a separate activity through a LocalActivityManager,
 * with a control bar of text buttons and a filter icon above it. onCreate finds the views, builds
 * three tabs, and adds a fourth only when the application controller reports an admin user.
 * setMyCurrentTab restyles the tab labels whenever the selection changes. Resume and pause are
 * forwarded to the embedded activities, and on resume the visible one is told to reset its screen.
 * The filter dialog stores a sort preference for each tab and asks the visible activity to reload
 * when the choice changed.
 */
package com.fenleno.taptapcomic.homepage;

import android.app.AlertDialog;
import android.app.Application;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

public class C_ComicWallFragmentTabHost extends TapTapComicBaseActivity {

	private Context mContext = this;	
	/**
	 * Taken from the application's static context and later cast to TapTapComicApplication to
	 * reach its controller.
	 */
	private Application app = (Application) TapTapComicApplication.getContext();
	/**
	 * Read from the launching intent and passed unchanged to the first tab's activity.
	 */
	private boolean isActivityComic;

	private TextView tabTv1, tabTv2, tabTv3, tabTv4;
	/**
	 * Badge labels inside the tab indicators; as public statics they can be reached from other
	 * classes, and the first three are hidden when their own tab is selected.
	 */
	public static TextView numTipsTv1, numTipsTv2, numTipsTv3, numTipsTv5;
	private LayoutInflater inflater;
	private LocalActivityManager localActivityManager;
	private TabHost tabHost;
	private TabWidget tabWidget;
	
	public static LinearLayout controlBar;
	private TextView choice_comicBtn;
	private TextView follow_comicBtn;
	private TextView new_comicBtn;
	private TextView all_comicBtn;
	private ImageView filterBtn;
	public static ImageView gap;
    
    /**
     * Decides whether the fourth tab exists; tabTv4 is only inflated in that case, so every use of
     * tabTv4 for a non-admin path is guarded by this flag.
     */
    private boolean isAdmin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_fragment_tabhost_comicwall);

		// Must be read before the tabs are built, because the fourth tab and the all_comic button
		// depend on it.
		isAdmin = ((TapTapComicApplication)app).controller.isAdmin();
		
		isActivityComic = getIntent().getBooleanExtra("ISACTIVITYCOMIC", false);
				
		// Has to run before _listener and init, which both dereference the control-bar views found
		// here.
		findTabView();

		_listener();
		init();

		// The manager must receive dispatchCreate before tabHost.setup(manager), because tabs
		// whose content is an Intent need a LocalActivityManager to start their activities.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabHost.setup(localActivityManager);

		Resources res = getResources();
		inflater = LayoutInflater.from(mContext);

		// popular
		Intent intent1 = new Intent();
		// Carries the ISACTIVITYCOMIC flag into the embedded first-tab activity.
		Bundle bundle = new Bundle();
		bundle.putBoolean("ISACTIVITYCOMIC", isActivityComic);
		intent1.putExtras(bundle);
		intent1.setClass(mContext, C_ComicWallActivity.class);
		// The tag strings given to newTabSpec must match the ones compared in onTabChanged below,
		// or the label styling stops following the selection.
		TabHost.TabSpec spec1 = tabHost.newTabSpec("comicwall");
		View viewTab1 = inflater.inflate(R.layout.tab1, null);
		// Each indicator layout has its own nums_tv, so the badge is looked up inside that tab's
		// inflated view, not in the activity layout.
		numTipsTv1 = (TextView) viewTab1.findViewById(R.id.nums_tv);
		tabTv1 = (TextView) viewTab1.findViewById(R.id.tab1_tv);
		tabTv1.setText(res.getString(R.string.txv_popular_create));
		spec1.setIndicator(viewTab1);
		spec1.setContent(intent1);
		tabHost.addTab(spec1);

		// followed authors
		Intent intent2 = new Intent();
		intent2.setClass(mContext, C_MineConcernActivity.class);
		TabHost.TabSpec spec2 = tabHost.newTabSpec("mine");
		View viewTab2 = inflater.inflate(R.layout.tab2, null);
		numTipsTv2 = (TextView) viewTab2.findViewById(R.id.nums_tv);
		tabTv2 = (TextView) viewTab2.findViewById(R.id.tab2_tv);
		tabTv2.setText(res.getString(R.string.txv_has_concern_author));
		spec2.setIndicator(viewTab2);
		spec2.setContent(intent2);
		tabHost.addTab(spec2);

		// latest
		Intent intent = new Intent();
		intent.setClass(mContext, C_AllComicWallActivity.class);
		TabHost.TabSpec spec = tabHost.newTabSpec("all");
		View viewTab = inflater.inflate(R.layout.tab3, null);
		numTipsTv3 = (TextView) viewTab.findViewById(R.id.nums_tv);
		tabTv3 = (TextView) viewTab.findViewById(R.id.tab3_tv);
		tabTv3.setText(res.getString(R.string.radio_latest));

		spec.setIndicator(viewTab);
		spec.setContent(intent);
		tabHost.addTab(spec);
		
		// Admin-only fourth tab, tagged "like"; it has no badge label, so setMyCurrentTab hides no
		// badge for index 3.
		if(isAdmin){
			// press like
			Intent intent3 = new Intent();
			intent3.setClass(mContext, C_PressLikeActivity.class);
			TabHost.TabSpec spec3 = tabHost.newTabSpec("like");
			View viewTab3 = inflater.inflate(R.layout.tab4, null);
			tabTv4 = (TextView) viewTab3.findViewById(R.id.tab4_tv);
			tabTv4.setText(res.getString(R.string.radio_prsee_like));
			spec3.setIndicator(viewTab3);
			spec3.setContent(intent3);
			tabHost.addTab(spec3);
			
			all_comicBtn.setVisibility(View.VISIBLE);
		} 

		// Called before the change listener is attached, so the initial label styling for tab 0 is
		// applied directly.
		setMyCurrentTab(0);
		// Maps tab tags back to indices; the order "comicwall", "mine", "all", "like" matches the
		// order the tabs were added (0, 1, 2, 3).
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if (tabId.equals("comicwall")) {
					setMyCurrentTab(0);
				} else if (tabId.equals("all")) {
					setMyCurrentTab(2);
				} else if (tabId.equals("mine")) {
					setMyCurrentTab(1);
				} else if (tabId.equals("like")) {
					setMyCurrentTab(3);
				}

			}
		});
	}
	
	/**
	 * android.R.id.tabhost and android.R.id.tabs are the framework ids that TabHost.setup() looks
	 * up in the layout.
	 */
	public void findTabView(){
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		
		controlBar=(LinearLayout)findViewById(R.id.control_bar);
		choice_comicBtn=(TextView) findViewById(R.id.choice_comic);
		follow_comicBtn=(TextView) findViewById(R.id.follow_comic);
		new_comicBtn=(TextView) findViewById(R.id.new_comic);
		all_comicBtn=(TextView) findViewById(R.id.all_comic);
		filterBtn=(ImageView) findViewById(R.id.filter);
		gap=(ImageView)findViewById(R.id.control_gap);
	}

	private void _listener() {
		choice_comicBtn.setOnClickListener(choice_click);
		follow_comicBtn.setOnClickListener(follow_click);
		new_comicBtn.setOnClickListener(new_click);
		all_comicBtn.setOnClickListener(all_click);
		filterBtn.setOnClickListener(filter_click);
	}

	/**
	 * Starts the control bar with the first button highlighted, matching tab 0, which is selected
	 * at startup.
	 */
	private void init() {
		choice_comicBtn.setBackgroundResource(R.drawable.bg_search_titelbar);
		choice_comicBtn.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
		
	}

	/**
	 * Switches the TabHost and then restyles the labels: the chosen label gets the bg_tab_select
	 * drawable and the select text colour, and the others get the plain background and the
	 * unselect colour. For example, 2 shows the "all" tab, highlights tabTv3 and hides numTipsTv3.
	 */
	private void setMyCurrentTab(int currentItem) {
		if (currentItem == 0) {
			tabHost.setCurrentTab(0);
			tabTv1.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv2.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv3.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv3.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			numTipsTv1.setVisibility(View.GONE);
			if(isAdmin){
				tabTv4.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
				tabTv4.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			} 
		}else if (currentItem == 1) {
			tabHost.setCurrentTab(1);
			tabTv1.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv2.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv3.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			tabTv3.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			numTipsTv2.setVisibility(View.GONE);
			if(isAdmin){
				tabTv4.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
				tabTv4.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			} 
		} else if(currentItem == 2){
			tabHost.setCurrentTab(2);
			tabTv1.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv2.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv3.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv3.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			numTipsTv3.setVisibility(View.GONE);
			if(isAdmin){
				tabTv4.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
				tabTv4.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			} 
		}else if(currentItem == 3){
			tabHost.setCurrentTab(3);
			tabTv1.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv2.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv3.setBackgroundColor(getResources().getColor(R.color.comicwall_tab_background));
			tabTv4.setBackgroundResource(R.drawable.bg_tab_select);
			tabTv1.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv2.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv3.setTextColor(getResources().getColor(R.color.comicwall_tab_text_unselect));
			tabTv4.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
		} 

	}

	/**
	 * Resume is forwarded to the embedded activities first, so the current one is already running
	 * when resetScreen is called on it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (localActivityManager != null)
			localActivityManager.dispatchResume();
			
		// Each cast assumes that the activity at that index is the class added there in onCreate;
		// index 3 only exists when the admin tab was added.
		if (localActivityManager != null
				&& tabHost.getCurrentTab() == 0) {
			((C_ComicWallActivity) localActivityManager
					.getCurrentActivity()).resetScreen();
		}
		
		if (localActivityManager != null
				&& tabHost.getCurrentTab() == 1) {
			((C_MineConcernActivity) localActivityManager
					.getCurrentActivity()).resetScreen();
		}
		
		if (localActivityManager != null
				&& tabHost.getCurrentTab() == 2) {
			((C_AllComicWallActivity) localActivityManager
					.getCurrentActivity()).resetScreen();
		}
		
		if (localActivityManager != null
				&& tabHost.getCurrentTab() == 3) {
			((C_PressLikeActivity) localActivityManager
					.getCurrentActivity()).resetScreen();
		} 
	}

	@Override
	public void onPause() {
		super.onPause();
		// Forwards pause to the embedded activities and passes true as the manager's finishing
		// flag, whatever isFinishing() reports.
		if (localActivityManager != null) {
			localActivityManager.dispatchPause(true);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The four control-bar listeners share one pattern: select a tab index, give the pressed
	 * button the bg_search_titelbar background and select colour, grey out the other three, and
	 * set the filter icon drawable.
	 */
	private View.OnClickListener choice_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Changing the tab also fires onTabChanged, so the tab labels are restyled along with
			// these buttons.
			tabHost.setCurrentTab(0);
			choice_comicBtn.setBackgroundResource(R.drawable.bg_search_titelbar);
			follow_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			new_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			all_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			filterBtn.setBackgroundResource(R.drawable.btn_ic_drop);
			
			choice_comicBtn.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			follow_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			new_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			all_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
		}
	};
	
	private View.OnClickListener follow_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			tabHost.setCurrentTab(1);
			choice_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			follow_comicBtn.setBackgroundResource(R.drawable.bg_search_titelbar);
			new_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			all_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			// The btn_ic_drop_h drawable is set only here, for tab 1, which is the one tab where
			// filter_click opens no dialog.
			filterBtn.setBackgroundResource(R.drawable.btn_ic_drop_h);
			
			choice_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			follow_comicBtn.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			new_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			all_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
		}
	};
	
	private View.OnClickListener new_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			tabHost.setCurrentTab(2);
			choice_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			follow_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			new_comicBtn.setBackgroundResource(R.drawable.bg_search_titelbar);
			all_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			filterBtn.setBackgroundResource(R.drawable.btn_ic_drop);
			
			choice_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			follow_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			new_comicBtn.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
			all_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
		}
	};
	
	private View.OnClickListener all_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// Selects index 3, the tab that onCreate adds only for admin users.
			tabHost.setCurrentTab(3);
			choice_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			follow_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			new_comicBtn.setBackgroundResource(R.drawable.bg_myinfo_gray);
			all_comicBtn.setBackgroundResource(R.drawable.bg_search_titelbar);
			filterBtn.setBackgroundResource(R.drawable.btn_ic_drop);
			
			choice_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			follow_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			new_comicBtn.setTextColor(getResources().getColor(R.color.homepage_title));
			all_comicBtn.setTextColor(getResources().getColor(R.color.comicwall_tab_text_select));
		}
	};
	
	private View.OnClickListener filter_click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// The filter dialog opens on every tab index except 1.
			if(tabHost.getCurrentTab() != 1)
				showDialog();
		}
	};
	
	/**
	 * Builds a single-choice dialog from R.array.filter_choices, preselecting the index that
	 * Utils.getComicFilterType returns for the current tab. OK saves a new choice and triggers a
	 * reload. For example, on tab 2 with stored index 0, picking item 1 saves "BY TIME" under
	 * KEY_FILTER_TYPE_NEW and calls reLoadData on C_AllComicWallActivity.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View customTitle=View.inflate(this, R.layout.custom_alert_title, null);
		builder.setCustomTitle(customTitle)
				.setSingleChoiceItems(
						R.array.filter_choices,
						Utils.getComicFilterType(this, tabHost.getCurrentTab()),
						new DialogInterface.OnClickListener() {
							// Nothing happens per click; the selection is read from the dialog's
							// list view when OK is pressed.
							@Override
							public void onClick(DialogInterface dialog, int which) {

							}
						})
				.setPositiveButton(getResources().getString(R.string.btn_OK),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// User clicked OK, so save the result somewhere
								int selectedPosition = ((AlertDialog) dialog)
										.getListView()
										.getCheckedItemPosition();
								int CurrentTab = tabHost.getCurrentTab();
								// When the picked index equals the stored one, nothing is saved
								// and nothing is reloaded.
								if (Utils.getComicFilterType(
										C_ComicWallFragmentTabHost.this,
										CurrentTab) != selectedPosition) {
									// Stays empty for any tab index outside 0–3, since only those
									// four have a preference key.
									String type = "";
									if (CurrentTab == 0) {
										type = "KEY_FILTER_TYPE_POPULAR";
									} else if (CurrentTab == 1) {
										type = "KEY_FILTER_TYPE_CONCERN";
									} else if (CurrentTab == 2) {
										type = "KEY_FILTER_TYPE_NEW";
									} else if (CurrentTab == 3) {
										type = "KEY_FILTER_TYPE_PRESSLIKE";
									}

									// Only position 0 maps to "BY HOT"; every other position is
									// stored as "BY TIME".
									if (selectedPosition == 0) {
										Prefs.savePreference(
												C_ComicWallFragmentTabHost.this,
												type,
												"BY HOT");
									} else {
										Prefs.savePreference(
												C_ComicWallFragmentTabHost.this,
												type,
												"BY TIME");
									}

									// Only the activity of the current tab is reloaded; the other
									// tabs pick up the saved preference whenever they next read
									// it.
									if (localActivityManager != null
											&& tabHost.getCurrentTab() == 0) {
										((C_ComicWallActivity) localActivityManager
												.getCurrentActivity())
												.reLoadData();
									} else if (localActivityManager != null
											&& tabHost.getCurrentTab() == 1) {
										((C_MineConcernActivity) localActivityManager
												.getCurrentActivity())
												.reLoadData();
									} else if (localActivityManager != null
											&& tabHost.getCurrentTab() == 2) {
										((C_AllComicWallActivity) localActivityManager
												.getCurrentActivity())
												.reLoadData();
									} else if (localActivityManager != null
											&& tabHost.getCurrentTab() == 3) {
										((C_PressLikeActivity) localActivityManager
												.getCurrentActivity())
												.reLoadData();
									}

								}
							}
						});
		builder.show();
	}
}
