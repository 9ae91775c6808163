/*
 * Shows one app's name, size, description and icon, taken from intent extras that
 * appListViewAdapter fills under the same keys. The download button opens a confirmation dialog,
 * and choosing the YES-labelled button hands the app's link to the system in an ACTION_VIEW
 * intent. Page start and end events are sent to StatService in onResume and onPause, under the
 * discovery direction page name.
 */
package com.fenleno.taptapcomic.change;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

public class ShowAppActivity extends TapTapComicBaseActivity {
	private String appId;
	private String appName;
	private String appSize;
	private String appIcon;
	private String appBrief;
	private String appLink;
	private ImageView iconImv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_app);
		// Each extra is read by a fixed key that must match the keys used in
		// appListViewAdapter.onItemClick; a key that is not present yields null.
		appId = getIntent().getStringExtra("APPID");
		appName = getIntent().getStringExtra("APPNAME");
		appBrief = getIntent().getStringExtra("APPBRIEF");
		appSize = getIntent().getStringExtra("APPSIZE");
		appLink = getIntent().getStringExtra("APPLINK");

		appIcon = getIntent().getStringExtra("APPICON");
		ImageView imvBack = (ImageView) findViewById(R.id.imvBack);
		imvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// These views are filled once here from the extras, since the activity does not change the
		// app it shows.
		iconImv = (ImageView) findViewById(R.id.imvappicon);
		TextView APPName = (TextView) findViewById(R.id.txvappname);
		TextView APPSize = (TextView) findViewById(R.id.txvappsize);
		TextView APPBrief = (TextView) findViewById(R.id.txvappdscp);
		View downloadBtn = findViewById(R.id.rr_downloadBtn);

		APPName.setText(appName);
		APPSize.setText(appSize);
		APPBrief.setText(appBrief);

		imvBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		downloadBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link is opened only after the user confirms in the dialog.
				showDownloadDialog();

			}
		});
		((TapTapComicApplication) getApplication()).imageLoader.DisplayImage(
				appIcon, iconImv, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this,
				getString(R.string.page_discovery_direction));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService
				.onPageEnd(this, getString(R.string.page_discovery_direction));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The message is the download prompt string followed by the app name and a question mark. The
	 * NO-labelled positive button only closes the dialog, and the YES-labelled neutral button
	 * opens appLink.
	 */
	private void showDownloadDialog() {

		final Dialog dialog = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(
						getString(R.string.txv_download_app) + appName + "?")
				.setPositiveButton(R.string.btn_NO,
						new DialogInterface.OnClickListener() {

							// AlertDialog buttons dismiss the dialog on click, so an empty handler
							// simply closes it.
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNeutralButton(R.string.btn_YES,

				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						// ACTION_VIEW lets whichever installed app handles this URI open it.
						Uri uri = Uri.parse(appLink);
						Intent i = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(i);

					}
				}).create();

		// Not cancelable, so back or an outside touch will not close the dialog; the user must
		// pick one of the buttons.
		dialog.setCancelable(false);
		dialog.show();
	}

}
