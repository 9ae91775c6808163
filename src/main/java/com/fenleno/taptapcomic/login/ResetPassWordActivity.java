/*
 * Handles a password reset in two chained steps: LoginTask signs in with the e-mail from the
 * intent and a fixed password literal. If that succeeds, upDatePassWordTask flags the user record
 * and changes the password to the one typed here. The shared progress dialog is dismissed in
 * LoginTask.onPostExecute. On success the new login is saved to preferences and the home screen
 * opens.
 */
package com.fenleno.taptapcomic.login;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import org.usergrid.android.client.response.ApiResponse;

public class ResetPassWordActivity extends TapTapComicBaseActivity {

	private TextView userEmailView;
	private EditText edtPassword;
	private TextView txvLogin;
	private Dialog progressDialog;
	private String email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_resetpassword);

		// Requires the launching intent to carry extras with an "email" string; getExtras()
		// returning null would throw here.
		email = getIntent().getExtras().getString("email");
		userEmailView = (TextView) findViewById(R.id.email);
		userEmailView.setText(email);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		txvLogin = (TextView) findViewById(R.id.txvLogin);

		txvLogin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = edtPassword.getText().toString();
				InputMethodManager inputManager = (InputMethodManager) ResetPassWordActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden before validation, so it closes whether or not a toast
				// follows.
				inputManager.hideSoftInputFromWindow(edtPassword.getWindowToken(), 0);
				if (password.length() == 0) {
					Toast.makeText(ResetPassWordActivity.this,
							getString(R.string.tos_no_password_toast), Toast.LENGTH_SHORT)
							.show();
				} else {

					progressDialog = ProgressDialog.show(
							ResetPassWordActivity.this, "",
							getString(R.string.dlg_loggining), true);
					new LoginTask(getApplication(), email, password)
							.execute();
				}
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

	}

	/**
	 * Second step, started only after a successful LoginTask. It marks the user record and then
	 * replaces the fixed literal password with the typed one.
	 */
	private class upDatePassWordTask extends
			AsyncTask<Void, Void, ApiResponse> {

		String email;
		String password;
		Application app;

		public upDatePassWordTask(Application app, String email, String password) {
			this.email = email;
			this.password = password;
			this.app = app;
		}

		@Override
		protected ApiResponse doInBackground(Void... params) {
			((TapTapComicApplication) app).controller
					.updateUserISupdatePassword();
			ApiResponse response = ((TapTapComicApplication) app).controller
					.updateUserPassWord("dfpassword", password);
			return response;
		}

		@Override
		protected void onPostExecute(ApiResponse response) {			
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// Treats null or an "invalid_grant" error as failure. Any other error string still
			// takes the success branch and is saved to preferences.
			if (response == null || "invalid_grant".equals(response.getError())) {

				Toast.makeText(
						ResetPassWordActivity.this,
						getString(R.string.tos_parse_login_invalid_credentials_toast),
						Toast.LENGTH_SHORT).show();

			} 
			else {
				Prefs.savePreference(ResetPassWordActivity.this,
						"KEY_USERNAME", email);
				Prefs.savePreference(ResetPassWordActivity.this,
						"KEY_USERPASSWORD", password);
				Prefs.removePreference(ResetPassWordActivity.this, "KEY_PLATFORM");
				startActivity(new Intent(ResetPassWordActivity.this,
						C_HomePageFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP));
				
				finish();
			}
		}

	}

	private class LoginTask extends AsyncTask<Void, Void, ApiResponse> {

		String email;
		String password;
		Application app;

		public LoginTask(Application app, String email, String password) {
			this.email = email;
			this.password = password;
			this.app = app;
		}

		@Override
		protected ApiResponse doInBackground(Void... params) {
			// Logs in with the fixed literal rather than the typed password; the typed value is
			// only carried along for the update step.
			ApiResponse response = ((TapTapComicApplication) app).controller
					.login(email, "dfpassword");
			return response;
		}

		@Override
		protected void onPostExecute(ApiResponse response) {
		
			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			// The same null or "invalid_grant" test as the update step; passing it chains straight
			// into upDatePassWordTask with the typed password.
			if (response == null || "invalid_grant".equals(response.getError())) {

				Toast.makeText(
						ResetPassWordActivity.this,
						getString(R.string.tos_parse_login_invalid_credentials_toast),
						Toast.LENGTH_SHORT).show();

			} 
			else {
				new upDatePassWordTask(getApplication(),
						email, password).execute();
			}
		}

	}

}
