/*
 * Entry screen offering four social logins, email registration, email login and a guest "sneak
 * peek". A social login runs through login(), which shows the shared progress dialog and starts
 * LoginApi for the chosen platform. The callback reads the user id and token from ShareSDK's
 * stored platform data and builds a platform-specific auth URL on the Usergrid server. It then
 * sends an async GET; a successful JSON response fills the controller and opens the home screen.
 * Both email screens are started for result with LOGIN_REQUEST, and RESULT_OK leads home the same
 * way.
 */
package com.fenleno.taptapcomic.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.controller.Controller;
import com.fenleno.taptapcomic.homepage.C_HomePageFragment;
import com.fenleno.taptapcomic.loginutils.LoginApi;
import com.fenleno.taptapcomic.loginutils.OnLoginListener;
import com.fenleno.taptapcomic.loginutils.UserInfo;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInActivity extends TapTapComicBaseActivity {

    private RelativeLayout btn_sneak_peek ;
    private static final int LOGIN_REQUEST = 0;
    
    // 各社交平台登陆按钮
    private ImageView mWxRl;
    private ImageView mQqRl;
    private ImageView mSinaRl;
	private ImageView mFbRl;
    private TextView mEmailRl;
    private TextView mLoginRl;
    
    private ProgressDialog mProgressDialog;
    
    /**
     * Intent extra key for isFromStart. If the caller supplies no extra, the value stays
     * LOGIN_YES.
     */
    public static String LOGIN_IS_FROM_START = "LOGIN_IS_FROM_START";
    public static int LOGIN_YES =1;
    public static int LOGIN_NO =0;
    private int isFromStart = LOGIN_YES;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The dialog is built here, before any button can be clicked, so showDialog in login() has
        // an instance to show.
        createDialog();
        
        isFromStart = this.getIntent().getIntExtra(LOGIN_IS_FROM_START, isFromStart);
        btn_sneak_peek = (RelativeLayout)findViewById(R.id.login_try_to_first);
        btn_sneak_peek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Guest mode stores only the IS_SNEAK_PEEK flag "YES"; no username, password or
                // platform is saved before the home screen opens.
                Prefs.savePreference(LogInActivity.this,"IS_SNEAK_PEEK", "YES");
                startActivity(new Intent(LogInActivity.this, C_HomePageFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP));              
                finish();
            }
        });
        
        mWxRl = (ImageView) findViewById(R.id.weixin_rl);
        mQqRl = (ImageView) findViewById(R.id.qq_rl);
        mSinaRl = (ImageView) findViewById(R.id.weibo_rl);
        mFbRl = (ImageView) findViewById(R.id.facebook_rl);
        
        mEmailRl = (TextView) findViewById(R.id.email_rl);
        mLoginRl = (TextView) findViewById(R.id.login_rl);
        
        
        mWxRl.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
            	// The platform strings passed here must match the names that onLogin compares
            	// against when choosing an auth URL.
            	login("Wechat");
            }
        });
        mQqRl.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
            	login("QQ");
            }
        });
        mSinaRl.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
            	login("SinaWeibo");
            }
        });
        mFbRl.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
            	login("Facebook");
            }
        });
        mEmailRl.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
            	// use email register
               startActivityForResult(new Intent(LogInActivity.this, RegistActivity.class), LOGIN_REQUEST);
            }
        });
        mLoginRl.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
            	// use email login
               startActivityForResult(new Intent(LogInActivity.this, EmailLoginActivity.class), LOGIN_REQUEST);
            }
        });
                
        
        
		// set login logo font style
		Typeface face_title = Typeface.createFromAsset(getAssets(),"fonts/AmericanCaptain.ttf");
		TextView tvLoginTitle = (TextView)findViewById(R.id.login_text);
		tvLoginTitle.setTypeface(face_title);
		
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //统计事件
        StatService.onPageStart(this, getString(R.string.page_login_register));
        // Closes any dialog left by login() each time the screen returns to the foreground.
        dismissDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //统计事件
        StatService.onPageEnd(this, getString(R.string.page_login_register));
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing dialog from outliving the destroyed activity's window.
        dismissDialog();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// RegistActivity and EmailLoginActivity both use LOGIN_REQUEST, so RESULT_OK from either
		// one opens the home screen. A cancel leaves this screen in place.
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
     *  submit Social media login
     *  @param platformName
     */
    private void login(final String platformName) {
    	
    	// The dialog shown here is closed by onResume, by the request's failure or success, or by
    	// a JSON parse error.
    	showDialog();
		LoginApi api = new LoginApi();
		api.setPlatform(platformName);
		api.setOnLoginListener(new OnLoginListener() {
			public boolean onLogin(final String platform, final HashMap<String, Object> res) {
				final Platform qzone = ShareSDK.getPlatform (LogInActivity.this, platform);
				// Read now so the response handler can save it as KEY_USERNAME later.
				final String USERNAME = qzone.getDb().getUserId();
			    
				AsyncHttpClient client = new AsyncHttpClient();
				String url = null;
				// Each platform maps to its own /auth path and query names, with the values
				// appended unencoded. For example, Wechat with token T and id U gives
				// USERGRID_API_URL/USERGRID_APP/auth/weixin?wx_access_token=T&wx_openid=U.
				if(platform.equals("Wechat")){
					String login_token = qzone.getDb().getToken();
					String login_openid = qzone.getDb().getUserId();
					url = Controller.USERGRID_API_URL+"/" + Controller.USERGRID_APP + "/auth/weixin?wx_access_token=" + login_token + "&wx_openid="+ login_openid;
				} else if(platform.equals("QQ")){
					String qq_openid = qzone.getDb().getUserId();
					String qq_openKey = qzone.getDb().getToken();
					String qq_appid = "YOUR_QQ_APP_ID";
					String qq_appkey = "YOUR_QQ_APP_KEY";
					String qq_pf = "qzone";
					url = Controller.USERGRID_API_URL+"/" + Controller.USERGRID_APP + "/auth/qq?qq_openid="+qq_openid+"&qq_openkey="+qq_openKey+"&qq_appid="+qq_appid+"&qq_appkey="+qq_appkey+"&qq_pf="+qq_pf;
				} else if(platform.equals("SinaWeibo")){
					String login_token = qzone.getDb().getToken();
					String login_openid = qzone.getDb().getUserId();
					url = Controller.USERGRID_API_URL+"/" + Controller.USERGRID_APP + "/auth/weibo?wb_access_token=" + login_token + "&wb_uid="+ login_openid;
				} else if(platform.equals("Facebook")){
					String login_token = qzone.getDb().getToken();
					String login_openid = qzone.getDb().getUserId();
					url = Controller.USERGRID_API_URL+"/" + Controller.USERGRID_APP + "/auth/facebook?fb_access_token=" + login_token + "&fb_uid="+ login_openid;
				}
				// The request is asynchronous; onLogin returns before either handler method runs.
				client.get(
						url,
						new AsyncHttpResponseHandler() {
							
							@Override
							public void onFailure(Throwable error, String content) {
								super.onFailure(error, content);

								// On failure only the dialog is closed: no prefs are written and
								// the user stays on this screen.
								dismissDialog();
							}

							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								// Written before parsing, so these prefs remain even when the JSON
								// turns out to be malformed.
								Prefs.savePreference(LogInActivity.this,"KEY_USERNAME",USERNAME);
								Prefs.savePreference(LogInActivity.this,"KEY_PLATFORM",platformName);
								try {
									// Expects {"access_token":..., "user":{"uuid":..., "name":...,
									// "key_user_photo":...}}. Any missing key throws
									// JSONException.
									JSONObject jsonObject = new JSONObject(content); // get result from auth server
									String token = jsonObject.getString("access_token");
									// get userinfo from the server response
									JSONObject userObject = jsonObject.getJSONObject("user");
									String uuid = userObject.getString("uuid");
									String nickName = userObject.getString("name");
									String userPhoto = userObject.getString("key_user_photo");
									((TapTapComicApplication)getApplication()).controller.setMyUUID(uuid);
									((TapTapComicApplication)getApplication()).controller.setMyDisplayName(nickName);
									((TapTapComicApplication)getApplication()).controller.setUserPhoto(userPhoto);
									((TapTapComicApplication)getApplication()).controller.setAccessToken(token);
									((TapTapComicApplication)getApplication()).controller.setAccessTokenToClient(token);
									
								} catch (JSONException e) {
									// All five values are read before any setter runs, so a parse
									// failure leaves the controller unchanged and keeps the user
									// on this screen.
									e.printStackTrace();
									dismissDialog();
									return;
								}
								
								dismissDialog();
								
								// Reached only after the controller holds the new token and user
								// data.
								startActivity(new Intent(LogInActivity.this, C_HomePageFragment.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP));
								finish();
							}

						});

				return true;
			}
			
			// Registration callback does nothing except return true.
			public boolean onRegister(UserInfo info) {
				return true;
			}
		});
		// The listener is set before login starts, so the platform's result reaches onLogin.
		api.login(this);

    }
    
   /*
    * progress dialog
    */
   private void createDialog() {
	   // The instance is created only once; later calls reuse it and reapply its message and
	   // flags.
	   if (null==mProgressDialog) {
		   mProgressDialog = new ProgressDialog(this);
		}
	   mProgressDialog.setMessage(getString(R.string.dlg_loggining));
	   mProgressDialog.setIndeterminate(false);
	   mProgressDialog.setCancelable(true);
   }
	
   private void showDialog() {
	       try {
	           // Showing is skipped if the dialog is already up, and any exception from show() is
	           // swallowed.
	           if (mProgressDialog != null && !mProgressDialog.isShowing()) {
	        	   mProgressDialog.show();
	           }
	       } catch (Exception e) {
	       }
   }
   private void dismissDialog(){
	       // Does nothing when the dialog is null or hidden, so the repeated calls from onResume,
	       // the handlers and onDestroy have no further effect.
	       if (mProgressDialog != null && mProgressDialog.isShowing()) {
	    	   mProgressDialog.dismiss();
	       }
   }
   
            
}
