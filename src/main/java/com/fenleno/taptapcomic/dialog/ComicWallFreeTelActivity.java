package com.fenleno.taptapcomic.dialog;

import android.os.Bundle;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

/**
 * Page behind the promotion dialog's cancel button: shows the promotion text.
 */
public class ComicWallFreeTelActivity extends TapTapComicBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comicwallfreetel);
		((TextView) findViewById(R.id.freetel_content_tv)).setText(R.string.weixin_content);
	}
}
