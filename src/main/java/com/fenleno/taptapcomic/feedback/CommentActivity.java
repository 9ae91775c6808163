/*
 * Lets the user type a feedback comment and submit it. onCreate prepares a progress dialog, and
 * onResume wires the exit and send buttons and looks up the text field. Sending shows the progress
 * dialog and calls the application's controller on a background thread. The thread reports the
 * result to mHandler as a map holding a Boolean under the key ISs. On the main thread the handler
 * then dismisses the progress dialog and shows a result dialog whose OK button closes the
 * activity.
 */
package com.fenleno.taptapcomic.feedback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.usergrid.android.client.response.ApiResponse;

public class CommentActivity extends TapTapComicBaseActivity {

	private ProgressDialog m_ProgressDialog;
	private EditText m_edtComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);

		m_ProgressDialog = new ProgressDialog(this);
		// Cancelable, so the user can dismiss the spinner while the request keeps running; the
		// handler still dismisses it and shows the result dialog later.
		m_ProgressDialog.setCancelable(true);
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause, so the statistics service times this page from resume
		// to pause.
		StatService.onPageStart(this,getString(R.string.page_suggest));
		/******************************************************************
		 * Exit From CommentActivity Event
		 ********************************************************************/
		ImageView imvExit = (ImageView) findViewById(R.id.comment_title_bar_exit);
		imvExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/******************************************************************
		 * Send Feedback To Server Event
		 ********************************************************************/
		ImageView imvSend = (ImageView) findViewById(R.id.comment_title_bar_send);
		imvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty only checks for null or zero length, so whitespace-only text
				// is still sent.
				if (TextUtils.isEmpty(m_edtComment.getText().toString())) {
				} else {
					m_ProgressDialog.show();
					sendCommentTask(m_edtComment.getText().toString());
				}
			}
		});
		// The send listener reads m_edtComment only when clicked, so looking it up after the
		// listener is set still works.
		m_edtComment = (EditText) findViewById(R.id.comment_edit_text);
	}
	
	

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this,getString(R.string.page_suggest));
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
	 * Created on the main thread when the activity is constructed, so handleMessage runs there and
	 * can touch dialogs safely from the worker's result.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			@SuppressWarnings("unchecked")
			Map<String,Object>  data = (Map<String, Object>) msg.obj;
			// sendCommentTask puts this key on every path, so the unboxing always finds a Boolean.
			boolean isS = (Boolean) data.get("ISs");
			m_ProgressDialog.dismiss();
			
			if (isS) {
				commentFeedbackStatusDialog(getResources().getString(R.string.txv_feedback_status_success));
			} else {
				commentFeedbackStatusDialog(getResources().getString(R.string.txv_feedback_status_failure));
			}
		};
	};

	/**
	 * The dialog cannot be cancelled, so OK is its only exit, and OK finishes the activity for
	 * both success and failure.
	 */
	private void commentFeedbackStatusDialog(String dialogMessage) {
		Dialog dialog = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setMessage(dialogMessage)
		.setPositiveButton(R.string.btn_OK, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				CommentActivity.this.finish();
			}
		}).create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Runs the request off the main thread; success means only that sendComment returned a
	 * non-null response.
	 */
	private void sendCommentTask(final String commen) {
		new Thread() {
			@Override
			public void run() {
				String commentcotent = commen;
				Map<String,Object> data = new HashMap<String,Object>();
				ApiResponse rep = ((TapTapComicApplication)getApplication()).controller.sendComment(commentcotent);
				if (rep == null) {
					data.put("ISs", false);
				} else {
					data.put("ISs", true);
				}
				Message message = new Message();
				message.obj = data;
				// Hands the result map to mHandler, which moves the work back to the main thread.
				mHandler.sendMessage(message);
			}
		}.start();
	}
}
