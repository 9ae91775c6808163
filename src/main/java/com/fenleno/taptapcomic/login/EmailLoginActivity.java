/*
 * Collects an email and password, checks them on the UI thread, then runs a chain of AsyncTasks
 * against the application's controller. LoginTask first tries the entered credentials. If that
 * fails, defaultLoginTask logs in with the email and a fixed password literal. If that succeeds,
 * upDatePassWordTask sets the account's password to the entered one. Either success path saves the
 * username and password in Prefs, clears KEY_PLATFORM, opens C_HomePageFragment with
 * NEW_TASK|CLEAR_TOP and finishes. The progressDialog field is shared with LoginTask.
 */
package com.fenleno.taptapcomic.login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import org.usergrid.android.client.response.ApiResponse;

public class EmailLoginActivity extends TapTapComicBaseActivity {

	private EditText userEmailView;
	private EditText edtPassword;
	private TextView txvLogin;
	private ImageView imvCancel;
	/**
	 * Stays null until input passes every check. LoginTask dismisses it when the first attempt
	 * returns, so the fallback tasks run with no dialog shown.
	 */
	private Dialog progressDialog;
	private static final int LOGIN_REQUEST = 0;

	private boolean emailSent = false; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_email_login);

		userEmailView = (EditText) findViewById(R.id.email);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		txvLogin = (TextView) findViewById(R.id.txvLogin);
		txvLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String username = userEmailView.getText().toString();
				String password = edtPassword.getText().toString();
				//Hide Soft keyboard
				InputMethodManager inputManager =
						(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(edtPassword.getWindowToken(), 0);

				// The checks run in order and stop at the first failure, each with its own toast;
				// only input that passes all five starts a login.
				if (username.length() == 0) {
					Toast.makeText(EmailLoginActivity.this, getString(R.string.tos_no_email_toast), Toast.LENGTH_SHORT).show();
				} else if (username.indexOf(" ") > 0) {
					Toast.makeText(EmailLoginActivity.this, getString(R.string.tos_has_space_toast), Toast.LENGTH_SHORT).show();
				} else if (password.length() == 0) {
					Toast.makeText(EmailLoginActivity.this,getString(R.string.tos_no_password_toast), Toast.LENGTH_SHORT).show();
				} else if (!Utils.isEmail(username)) {
					Toast.makeText(EmailLoginActivity.this, getString(R.string.tos_invalid_email_toast), Toast.LENGTH_SHORT).show();
				} else if (!Utils.checkNetwork(EmailLoginActivity.this)) {
					Toast.makeText(EmailLoginActivity.this, R.string.txv_NoNetwork,  Toast.LENGTH_SHORT).show();
				} else {
					// Cancelable, so Back closes the dialog but does not stop LoginTask, whose
					// result still navigates or falls back.
					progressDialog = ProgressDialog.show(EmailLoginActivity.this, "", getString(R.string.dlg_loggining), true);
					progressDialog.setCancelable(true);                
					new LoginTask(username,password).execute();
				}
			}
		});

		imvCancel = (ImageView) findViewById(R.id.imvCancel);
		imvCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An explicit RESULT_CANCELED means LogInActivity's RESULT_OK branch is not taken
				// when this screen closes.
				EmailLoginActivity.this.setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_email_login));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_email_login));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a child started with LOGIN_REQUEST that returns RESULT_OK leads to the home screen.
		// Any other code or result is ignored.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case LOGIN_REQUEST:
				startActivity(new Intent(this, C_HomePageFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
				break;							
			}		
		}
	}

	/**
	 * Third step of the fallback chain; it is started only after defaultLoginTask succeeds.
	 */
	private class upDatePassWordTask extends AsyncTask<Void, Void, ApiResponse>{
		String email;
		String password;

		public upDatePassWordTask(String username, String password) {
			this.email = username;
			this.password = password;
		}

		@Override
		protected ApiResponse doInBackground(Void... arg0) {
			((TapTapComicApplication)getApplication()).controller.updateUserISupdatePassword();
			// Both controller calls run, but only the second response is returned and decides the
			// outcome. It passes the fixed literal as the current password and the entered
			// password as the new one.
			return ((TapTapComicApplication)getApplication()).controller.updateUserPassWord("dfpassword",password);
		}

		@Override
		protected void onPostExecute(ApiResponse result) {
			// Same success rule as the other two tasks: a non-null response whose error is not
			// "invalid_grant". A response with any other error value, or none, counts as success.
			if(result!=null && !"invalid_grant".equals(result.getError())) {
				Prefs.savePreference(EmailLoginActivity.this,"KEY_USERNAME",email);
				Prefs.savePreference(EmailLoginActivity.this,"KEY_USERPASSWORD",password);
				// Clears the platform name that LogInActivity stores after a social login, so it
				// is not left beside the email credentials.
				Prefs.removePreference(EmailLoginActivity.this,"KEY_PLATFORM");
				startActivity(new Intent(EmailLoginActivity.this, C_HomePageFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				finish();
			}else  {
				Toast.makeText(EmailLoginActivity.this, getString(R.string.tos_parse_login_invalid_credentials_toast), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Second step: logs in with the entered email and the fixed password literal. On success it
	 * hands the entered password to upDatePassWordTask; on failure it shows the
	 * invalid-credentials toast.
	 */
	private class defaultLoginTask extends AsyncTask<Void, Void, ApiResponse>{
		String email;
		String password;

		public defaultLoginTask(String username, String password) {
			this.email = username;
			this.password = password;
		}

		@Override
		protected ApiResponse doInBackground(Void... arg0) {
			return ((TapTapComicApplication)getApplication()).controller.login(email,"dfpassword");
		}

		@Override
		protected void onPostExecute(ApiResponse result) {
			if(result!=null && !"invalid_grant".equals(result.getError())) {
				new upDatePassWordTask( email, password).execute();
			}else  {
				Toast.makeText(EmailLoginActivity.this, getString(R.string.tos_parse_login_invalid_credentials_toast), Toast.LENGTH_SHORT).show();
			}
		}
	}


	/**
	 * First step of the chain; started by the login click once validation passes.
	 */
	private class LoginTask extends AsyncTask<Void, Void, ApiResponse>{
		String email;
		String password;

		public LoginTask(String username, String password) {
			this.email = username;
			this.password = password;
		}

		@Override
		protected ApiResponse doInBackground(Void... arg0) {
			// Runs off the UI thread; onPostExecute then handles the response on the UI thread.
			return ((TapTapComicApplication)getApplication()).controller.login(email,password);
		}

		@Override
		protected void onPostExecute(ApiResponse result) {
			// Dismissed before either branch, so the dialog is already gone when the fallback
			// starts.
			if (progressDialog!=null)
				progressDialog.dismiss();
			if(result!=null && !"invalid_grant".equals(result.getError())) {
				Prefs.savePreference(EmailLoginActivity.this,"KEY_USERNAME",email);
				Prefs.savePreference(EmailLoginActivity.this,"KEY_USERPASSWORD",password);
				Prefs.removePreference(EmailLoginActivity.this,"KEY_PLATFORM");
				startActivity(new Intent(EmailLoginActivity.this, C_HomePageFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				// Only this path sets RESULT_OK. The upDatePassWordTask path finishes with the
				// default result instead.
				setResult(RESULT_OK);                    
				finish();			
			} else {
				// fall back to the default password account
				new defaultLoginTask(email, password).execute();
			}
		}
	}
}
