/*
 * Initializes the MagicWindow link SDK, then routes an incoming link URI or opens the home screen,
 * finishing itself either way.
 */
package com.fenleno.taptapcomic.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zxinsight.MLink;
import com.zxinsight.MWConfiguration;
import com.zxinsight.MagicWindowSDK;

public class JumpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Setup runs before any MLink call below.
		initMagicWindow();
		MLink.getInstance(this).deferredRouter();
		// With a link URI the router handles navigation and the home screen is skipped.
		if (getIntent().getData() != null) {
			MLink.getInstance(this).router(getIntent().getData());
			finish();
		} else {
			MLink.getInstance(this).checkYYB();
			gotoHomeActivity();
		}
	}

	private void gotoHomeActivity() {
		// CLEAR_TOP drops activities above an existing home instance.
		startActivity(new Intent(this, C_HomePageFragment.class).addFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
	}

	/**
	 * 初始化MagicWindow SDK
	 */
	private void initMagicWindow() {
		MWConfiguration config = new MWConfiguration(this);
		config.setChannel("MW").setDebugModel(true).setPageTrackWithFragment(true).setSharePlatform(0);
		MagicWindowSDK.initSDK(config);
		MLink.getInstance(this).registerWithAnnotation(this);
	}
}
