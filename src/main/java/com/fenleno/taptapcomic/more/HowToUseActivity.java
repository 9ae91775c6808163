package com.fenleno.taptapcomic.more;

import android.os.Bundle;
import android.widget.ListView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

/**
 * Help screen: the five "howtouse" rows of CustomListAdapter, whose texts carry step icons.
 */
public class HowToUseActivity extends TapTapComicBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howtouse);
		((ListView) findViewById(R.id.howtouse_list)).setAdapter(new CustomListAdapter(this, "howtouse"));
	}
}
