/*
 * Builds the More settings screen as an activity: onCreate inflates the layout, then binds views,
 * sets their initial state and attaches listeners, in that order because each later step uses the
 * fields the first one fills. The push switch mirrors the IS_PUSH preference, and toggling it both
 * rewrites that preference and starts or stops push delivery. Row taps go through the shared
 * onClick, which opens other screens, shares a store link or clears cached files. Page-view
 * statistics are bracketed by onResume and onPause.
 */
package com.fenleno.taptapcomic.more;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.change.ApplistActivity;
import com.fenleno.taptapcomic.feedback.CommentActivity;
import com.fenleno.taptapcomic.mymaterial.MyMaterialListActivity;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.util.Locale;

public class C_MoreFragment extends TapTapComicBaseActivity implements
		OnClickListener {

	private ImageView imvBack;
	private RelativeLayout commentRl;
	private RelativeLayout shareRl;
	private RelativeLayout discoveryRl;
	private RelativeLayout clearCacheRl;
	private RelativeLayout materialRl;
	private Switch swcPuch;
	/**
	 * The activity serves as its own context for preferences, intents and the cache directory.
	 */
	private Context mContext = this;
	private TextView versionTv;
	private ImageView newIv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c_fragment_more);

		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		materialRl = (RelativeLayout) findViewById(R.id.more_material);
		swcPuch = (Switch) findViewById(R.id.more_puch_switch);
		commentRl = (RelativeLayout) findViewById(R.id.more_comment);
		shareRl = (RelativeLayout) findViewById(R.id.more_share);
		discoveryRl = (RelativeLayout) findViewById(R.id.more_discovery);
		clearCacheRl = (RelativeLayout) findViewById(R.id.clear_cache);
		versionTv = (TextView) findViewById(R.id.version_tv);
		newIv = (ImageView) findViewById(R.id.more_material_new);
		imvBack = (ImageView) findViewById(R.id.imvBack);

	}

	private void _init() {
		String m_isPush = Prefs.getPreference(mContext, "IS_PUSH");
		// A null or empty IS_PUSH means no choice has been saved yet, so push defaults to on and
		// "yes" is stored for later visits; any stored value other than "yes" leaves the switch
		// off.
		if (TextUtils.isEmpty(m_isPush)) {
			swcPuch.setChecked(true);
			Prefs.savePreference(mContext, "IS_PUSH", "yes");
		} else {
			if (m_isPush.equals("yes")) {
				swcPuch.setChecked(true);
			} else {
				swcPuch.setChecked(false);
			}
		}

		// If the package lookup fails, the stack trace is printed and the label keeps whatever
		// text the layout gave it.
		try {
			versionTv.setText("TapTapComic "
					+ mContext.getPackageManager().getPackageInfo(
							mContext.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// The marker only becomes visible here; otherwise it keeps its layout visibility.
		if (AppConfig.newRole) {
			newIv.setVisibility(View.VISIBLE);
		}
	}

	private void _listener() {
		materialRl.setOnClickListener(this);
		commentRl.setOnClickListener(this);
		shareRl.setOnClickListener(this);
		discoveryRl.setOnClickListener(this);
		clearCacheRl.setOnClickListener(this);
		// The switch listener is attached only after _init has set the checked state, so that
		// initial setChecked does not fire savePreference and start or stop push work on every
		// screen open.
		swcPuch.setOnCheckedChangeListener(switch_click);
		imvBack.setOnClickListener(imvBack_click);
	}

	private OnCheckedChangeListener switch_click = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
			savePreference(arg1);
		}
	};

	/**
	 * True stores "yes" and starts push work with the application context; false stores "no" and
	 * stops it.
	 */
	private void savePreference(boolean isOpen) {
		if (isOpen) {
			Prefs.savePreference(mContext, "IS_PUSH", "yes");
			PushManager
					.startWork(
							getApplicationContext(),
							0,
							"YOUR_BAIDU_PUSH_API_KEY");

		} else {
			Prefs.savePreference(mContext, "IS_PUSH", "no");
			PushManager.stopWork(TapTapComicApplication.getContext());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.more_howtouse:
			startActivity(new Intent(mContext, HowToUseActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.more_material:
			startActivity(new Intent(mContext, MyMaterialListActivity.class)
					.putExtra("ISHOMELAUNCH", false)
					.putExtra("LOCATION", 1)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.more_comment:
			// Comments require a registered user; otherwise a not-logged-in dialog is shown and
			// nothing is opened.
			if (!Utils.isRegist(mContext)) {
				Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
				return;
			}
			startActivity(new Intent(mContext, CommentActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.more_share:
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/*");
			// A country code of "CN" in either case selects the first link; every other country,
			// including an empty code, gets the second.
			String lgg = Locale.getDefault().getCountry();
			if (lgg.equals("CN") || lgg.equals("cn")) {
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"http://apk.hiapk.com/appinfo/com.fenleno.taptapcomic");
			} else {
				sendIntent
						.putExtra(
								Intent.EXTRA_TEXT,
								"https://play.google.com/store/apps/details?id=com.fenleno.taptapcomic");
			}
			// The chooser lets the user pick the target app and is titled from a string resource.
			startActivity(Intent
					.createChooser(sendIntent, mContext
							.getText(R.string.txv_share_taptapcomic)));
			break;
		case R.id.more_discovery:
			startActivity(new Intent(mContext, ApplistActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP));
			break;
		case R.id.clear_cache:
			clearComicImageCache();
			break;
		}
	}

	/**
	 * Deletes every entry in the cache directory except "lib".
	 */
	private void clearComicImageCache() {
		File cache = mContext.getCacheDir();
		if (cache.exists()) {
			String[] children = cache.list();
			for (String s : children) {
				// Each top-level entry except "lib" is removed recursively; a false result from
				// deleteDir is ignored, so the loop moves on to the next entry.
				if (!s.equals("lib")) {
					deleteDir(new File(cache, s));
				}
			}
		}
	}

	/**
	 * Deletes depth-first, removing children before their directory because File.delete fails on a
	 * non-empty directory. It returns false at the first failed child and leaves the remaining
	 * entries; for example, for img/a.png it deletes a.png and then img. A plain file is simply
	 * deleted.
	 */
	private boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Start and end are reported with the same page name so the statistics service can pair
		// them.
		StatService.onPageStart(this, getString(R.string.page_more));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_more));
	}
	
	 /**
	  * The back arrow just finishes this activity, returning to whatever screen started it.
	  */
	 private OnClickListener imvBack_click = new OnClickListener() {
		 public void onClick(View v) {
			 C_MoreFragment.this.finish();
		 }
	 };
}
