/*
 * Runs at launch to prepare the app's data and then hand off to the right screen. onCreate starts
 * crash reporting and push-open tracking, then resolves a device id on a background thread for a
 * Parse user record, and posts a launch record to the app server through C_ServerAdapter. Local
 * comic data is then seeded, loaded and synced, in that order. Routing goes to the guide, login,
 * registration or main frame, and each route finishes this activity. The inner FindCallback
 * classes receive Parse query results and pass them to ParseUtils or DataGeneratorUtils, noting in
 * a flag whether the query succeeded.
 */
package com.fenleno.taptapcomic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.bugsense.trace.BugSenseHandler;
import com.fenleno.taptapcomic.guide.GuideFragmentActivity;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.login.RegistActivity;
import com.fenleno.taptapcomic.mainframe.MainFrameActivity;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataMaterialType;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataTemplate;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.user.data.DataUserRecord;
import com.fenleno.taptapcomic.user.data.DataVersionCode;
import com.fenleno.taptapcomic.utils.C_ServerAdapter;
import com.fenleno.taptapcomic.utils.DataGeneratorUtils;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.parse.FindCallback;
import com.parse.ParseAnalytics;
import com.parse.ParseException;
import com.parse.ParseFacebookUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseTwitterUtils;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.twitter.Twitter;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements ParseUtils.ParseUtilsLoadPhotoListener {
    /**
     * Log tag used by the launch-record response handler below.
     */
    private static final String TAG = "MainActivity";
    
    /**
     * Written by the background thread started in onCreate and read later by NewUserFindCallback
     * when it re-sends a user record.
     */
    private String userId = null;
    /* *****************************************************************************
     * Override Methods and CallBack Functions 
     * **************************************************************************** 
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started before the rest of onCreate runs, so failures in the remaining setup are
        // reported.
        BugSenseHandler.initAndStartSession(this, getString(R.string.bugsense_api_key));
        setContentView(R.layout.activity_main);

        // Enable Parse analytics for messages from a push notification
        ParseAnalytics.trackAppOpened(getIntent());
        
        // The id lookup and cloud upload run off the main thread. Routing below does not wait for
        // them, so userId may still be null while the next screen is starting.
        new Thread(new Runnable() {
        	@Override
        	public void run() {           
            	try {
                    userId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                    // A null ANDROID_ID, or one only a single character long, is treated as
                    // unusable, and the telephony device id is tried instead.
                    if (userId == null
                            || userId.length() == 1) {
                        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        if (tm != null) {
                            userId = tm.getDeviceId();
                        }

                        // If the telephony lookup also gives null, or an exception is thrown, a
                        // fixed fallback is used.
                        if (userId == null) {
                            userId = "0000000000";
                        }
                    }
                } catch (Exception e) {
                    // If the exception came after userId was already assigned, that value is kept
                    // and the fallback is not applied.
                    if (userId == null) {
                        userId = "0000000000";
                    }
                }
                // Passes false here, while NewUserFindCallback passes true when the cloud has no
                // record for this user.
                ParseUtils.addUserRecordToCloud(MainActivity.this, false, userId);
            }
        }).start();
        // The post is asynchronous. Its reply is only logged by mtdResponseHandler and does not
        // affect routing.
        recordToServer();   
        
        // This order matters: defaults are checked first, then books are filled from local files
        // or the cloud, and only then does checkMyComicBookSync scan the loaded list for books to
        // upload.
        createDefaultComicData();
        getComicBookFromLocal();
        checkMyComicBookSync();
        // A missing or empty preference marks a first run. The guide is shown and
        // checkAccountStatus is skipped for this launch.
        String isFirstRun = Prefs.getPreference(this, "IS_APP_FIRSTRUN");
        if (TextUtils.isEmpty(isFirstRun)) {
            // NEW_TASK with CLEAR_TOP, followed by finish(), keeps this launch screen off the back
            // stack.
            startActivity(new Intent(this, GuideFragmentActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
            		Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        } else {
            checkAccountStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests made with this activity as context, such as the launch record from
        // recordToServer, so its handler does not run after destruction.
        C_ServerAdapter.cancelRequests(this);
    }
    
    
    private void recordToServer() {
		String UserLaunchTime = Utils.TimeToString(MainActivity.this,4,System.currentTimeMillis());
		String Location = "";
		String strUserDownLoadChannel = getResources().getString(R.string.download_channel);
		
		String strVersionNumber = "";
		try {
			strVersionNumber = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}			
		
		String platform = "Android";
		String strNewUser = Prefs.getPreference(this, "ISNEWUSER", "1");
		String strUserId = "";
		// strUserId stays empty when nobody is logged in to Parse.
		if(ParseUser.getCurrentUser() != null)
			strUserId = ParseUser.getCurrentUser().getObjectId();
		String strDeviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		// The push channel name is built from ANDROID_ID. For example, id "abc" gives channel
		// "user_abc".
		String strParseChannel = "user_"+strDeviceId;
		String APPID = "TapTapComic";
		// The time zone is sent as a fixed string, not read from the device.
		String TimeZone = "GMT+8";
		
		C_ServerAdapter.insertUserRecord(this, UserLaunchTime, Location, strUserDownLoadChannel, 
				strVersionNumber, platform,
				strNewUser, strUserId, strDeviceId, strParseChannel, APPID, TimeZone, 
				mtdResponseHandler);
		Prefs.savePreference(this, "ISNEWUSER", "0");
	}
    
    /**
     * Chooses the next screen. With no Parse user, the sneak-peek preference picks between main
     * frame and login. A logged-in user who is not registered goes to registration, after
     * login-type-specific profile filling. A registered user goes to the main frame.
     */
    private void checkAccountStatus() {
        final ParseUser currentUser = ParseUser.getCurrentUser();
        if (currentUser == null) {    // Current User is NULL
            // Any non-empty value lets an anonymous user browse the main frame without logging in.
            String isSneakPeek = Prefs.getPreference(this, "IS_SNEAK_PEEK");
            if (!TextUtils.isEmpty(isSneakPeek)) {
                // Switch to MainFrame Activity
                startActivity(new Intent(this, MainFrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                		Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else {
                // Switch to Login Activity
                startActivity(new Intent(this, LogInActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                		Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } else {                      // Current User is NOT NULL
            // check followed his facebook, twitter or only email account.
        	if (!ParseUtils.getIsRegistered()) {
        		// User need to finish register activity.
                if (ParseFacebookUtils.isLinked(currentUser)) {
                	final Session session = ParseFacebookUtils.getSession();
                    // If the Facebook session is not open, registration is shown without the
                    // Facebook profile.
                    if (session != null && session.isOpened()) {
                    	makeFacebookMeRequest();
                    } else {
                    	showRegistActivity();
                    }                	
                } else if (ParseTwitterUtils.isLinked(currentUser)) {
                	// Twitter users get the Twitter login type. An existing name is kept,
                	// otherwise the Twitter screen name is used. The email comes from ParseUtils.
                	// The save runs in the background and registration opens without waiting for
                	// it.
                	final Twitter twSession = ParseTwitterUtils.getTwitter();
                	currentUser.put(ParseUtils.KEY_USER_LOGINTYPE, ParseUtils.USER_LOGINTYPE_TWITTER);
        			String name = ParseUtils.getName(currentUser);
        			if(TextUtils.isEmpty(name))
        				name = twSession.getScreenName();
        			currentUser.put(ParseUtils.KEY_USER_NAME, name);
        			String email = ParseUtils.getEmail();
        			currentUser.setEmail(email);
    				currentUser.saveInBackground();
        			showRegistActivity();
                	
                } else {
                	// Users linked to neither Facebook nor Twitter are marked as email logins and
                	// get name and email from ParseUtils before the background save.
                	currentUser.put(ParseUtils.KEY_USER_LOGINTYPE, ParseUtils.USER_LOGINTYPE_EMAIL);
                	ParseUtils.getName(currentUser); 
                	currentUser.put(ParseUtils.KEY_USER_NAME, ParseUtils.getName(currentUser));
                	currentUser.setEmail(ParseUtils.getEmail());
    				currentUser.saveInBackground();
                	showRegistActivity();
                }
            } else {
	            // Switch to MainFrame Activity
	            startActivity(new Intent(this, MainFrameActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
	            		Intent.FLAG_ACTIVITY_CLEAR_TOP));
	            finish();
            }
        }
    }

    /**
     * On success this builds the profile from the Graph user and opens registration. Both error
     * branches log and then open registration without the Facebook profile.
     */
    private void makeFacebookMeRequest() {
        Request request = Request.newMeRequest(ParseFacebookUtils.getSession(),
                new Request.GraphUserCallback() {
                    @Override
                    public void onCompleted(GraphUser user, Response response) {
                        if (user != null) {
                        	ParseUtils.createProfileFromFacebook(user, MainActivity.this);
                            showRegistActivity();
                        } else if (response.getError() != null) {
                            // Both authentication categories and all other errors lead to the same
                            // outcome. Only the log message differs.
                            if ((response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_RETRY)
                                    || (response.getError().getCategory() == FacebookRequestError.Category.AUTHENTICATION_REOPEN_SESSION)) {
                                Log.d("TapTapComic", "The facebook session was invalidated.");
                            } else {
                                Log.d("TapTapComic",
                                        "Some other error: " + response.getError().getErrorMessage());
                            }
                            showRegistActivity();
                        }
                    }
                });
        request.executeAsync();
    }

    @SuppressWarnings("unused")
	private void saveViewToJPEG(Bitmap bmp) {
    	String sDirName = "TapTapComic";
    	String fileName = "img_TapTapComic_XXX.jpg";

    	File tSDPath = Environment.getExternalStorageDirectory();
        File theDir = new File(tSDPath, sDirName); 
        if (!theDir.exists()) {
            theDir.mkdirs();
        }
        File file = new File(theDir, fileName);  
        try {
			FileOutputStream out = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
        } catch (Exception e) {
        	// DO NOTHING !!!
		}

        // The bitmap is recycled after writing, so the caller cannot draw it again.
        if(bmp != null)
        	bmp.recycle();
    }
      
    
    /**
     * Starts six independent background queries with no ordering between them. Each result goes to
     * the matching callback class. Wall books are limited to iPrivacy 1, and "my" books to those
     * whose puAuthor is the current user.
     */
    public void getTestCloudComicData() {
        //----------------------------------------------------------------------------------
        ParseQuery<ParseObject> queryTemplate = ParseQuery.getQuery("DataTemplate");
        if (queryTemplate != null) {
            queryTemplate.findInBackground(new TemplateFindCallback());
        }

        //----------------------------------------------------------------------------------
        ParseQuery<ParseObject> queryPictureResource = ParseQuery.getQuery("DataPictureResource");
        if (queryPictureResource != null) {
        	queryPictureResource.findInBackground(new PictureResourceFindCallback());
        }

        //----------------------------------------------------------------------------------
        ParseQuery<ParseObject> queryMaterialCatelog = ParseQuery.getQuery("DataMaterialCatelog");
        if (queryMaterialCatelog != null) {
            queryMaterialCatelog.findInBackground(new MaterialCatelogFindCallback());
        }

        //----------------------------------------------------------------------------------
        ParseQuery<ParseObject> queryDataMaterialType = ParseQuery.getQuery("DataMaterialType");
        if (queryDataMaterialType != null) {
        	queryDataMaterialType.findInBackground(new MaterialTypeFindCallback());
        }

        //----------------------------------------------------------------------------------
        ParseQuery<ParseObject> queryWallDataComicBook = ParseQuery.getQuery("DataComicBook");
        if (queryWallDataComicBook != null) {
            queryWallDataComicBook.whereEqualTo("iPrivacy", 1);
            queryWallDataComicBook.findInBackground(new WallComicBookFindCallback());
        }

        //----------------------------------------------------------------------------------
        ParseQuery<ParseObject> queryMyDataComicBook = ParseQuery.getQuery("DataComicBook");
        if (queryMyDataComicBook != null) {
            queryMyDataComicBook.whereEqualTo("puAuthor", ParseUser.getCurrentUser());
            queryMyDataComicBook.findInBackground(new MyComicBookFindCallback());
        }
    }

    /**
     * Seeds data only when the local adapter holds no templates. Four generator uploads are then
     * started, each with its own SaveComicBookCallback, whose flag is not read here.
     */
    public void createDefaultComicData() {
        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
        List<DataTemplate> dataTemplate = myComicDataAdapter.loadAllDataTemplates();
        if (dataTemplate == null 
        		|| dataTemplate.size() <= 0) {
        	DataGeneratorUtils.addTemplateToCloud(this, false, new SaveComicBookCallback());
	        DataGeneratorUtils.addPictureResourceToCloud(this, false, new SaveComicBookCallback());
	        DataGeneratorUtils.addMaterialCatelogToCloud(this, false, new SaveComicBookCallback());
	        DataGeneratorUtils.addMaterialTypeToCloud(this, false, new SaveComicBookCallback());
        }
    }

    /**
     * For each book marked default-local, and only once a user is both logged in and registered:
     * the flag is cleared, and the cleared book is stored in the adapter and rewritten to its JSON
     * file. The book is then queued for a Parse save with saveEventually, which retries if the
     * device is offline. Because the flag is cleared and saved, the book is skipped on later runs.
     */
    public void checkMyComicBookSync() {
        MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
        List<DataComicBook> dataComicBooks = myComicDataAdapter.loadMyComicBooks();
        for (DataComicBook dataComicBook : dataComicBooks) {
           if (dataComicBook.mIsDefaultLocal 
        		   && ParseUser.getCurrentUser() != null 
        		   		&& ParseUtils.getIsRegistered()) {
        	   dataComicBook.mIsDefaultLocal = false;
        	   myComicDataAdapter.setMyDataComicBook(dataComicBook);
        	   dataComicBook.saveJsonBookToFile(this, false);
        	   ParseUtils.toParseObject(dataComicBook).saveEventually();
           }
        }
    }
    
    /**
     * Loads templates from the local "Templates" JSON file into the adapter. If there is no file,
     * the cloud is queried instead. Entries that fail to parse are skipped after printing the
     * stack trace, and the rest still load.
     */
    public void getTemplateFromLocal() {
    	MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
    	JSONArray jsonTemplates = Utils.loadJsonFile(this, "Templates");
		if (jsonTemplates == null) {
			ParseQuery<ParseObject> queryTemplate = ParseQuery.getQuery("DataTemplate");
			if (queryTemplate != null) {
				queryTemplate.findInBackground(new TemplateFindCallback());
			}
		} else {
			for (int i=0; i<jsonTemplates.length(); i++) {
				try {
					DataTemplate dataTemplate = new DataTemplate(jsonTemplates.getJSONObject(i));
					myComicDataAdapter.addDataTemplate(dataTemplate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
    }
    
    /**
     * Fills each book list only if it is currently empty. "My" books come from the "MyBooks" file
     * and are stamped with the logged-in user's objectId. Wall books come from "WallBooks" and are
     * then sorted. If there is no wall file, the cloud is asked for wall books instead.
     */
    public void getComicBookFromLocal() {
    	MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
    	
    	//myComicbooks
		List<DataComicBook> dataMyComicBooks = myComicDataAdapter.loadMyComicBooks();
		if (dataMyComicBooks == null || dataMyComicBooks.size() <= 0) {
			JSONArray jsonMyBooks = Utils.loadJsonFile(this, "MyBooks");
			if (jsonMyBooks != null) {
				for (int i=0; i<jsonMyBooks.length(); i++) {
					try {
						DataComicBook dataComicBook = new DataComicBook(jsonMyBooks.getJSONObject(i));
						if (ParseUser.getCurrentUser() != null) {
	        				dataComicBook.setTmpAuthorId(ParseUser.getCurrentUser().getObjectId());
						}
						myComicDataAdapter.addMyDataComicBook(dataComicBook);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		//wallcomicbooks
		List<DataComicBook> dataWallComicBooks = myComicDataAdapter.loadWallComicBooks();
		if (dataWallComicBooks == null || dataWallComicBooks.size() <= 0) {
			JSONArray jsonWallBooks = Utils.loadJsonFile(this, "WallBooks");
			if (jsonWallBooks != null) {
				for (int i=0; i<jsonWallBooks.length(); i++) {
					try {
						DataComicBook dataComicBook = new DataComicBook(jsonWallBooks.getJSONObject(i));
						myComicDataAdapter.addWallDataComicBook(dataComicBook);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				myComicDataAdapter.sortWallDataComicBook();
			} else {
				// The current time is the cutoff, so cloud wall books older than now are
				// requested. The callback then stores them on a worker thread.
				ParseUtils.getCloudOlderWallComicBooks(System.currentTimeMillis(), new WallComicBookFindCallback());
			}
		}
    }
    
    /* *****************************************************************************
     * Public Methods 
     * **************************************************************************** 
     */
    @Override
    public void onPhotoLoaded(Bitmap userPhoto) {        
    }    

    /* *****************************************************************************
     * Private Methods 
     * **************************************************************************** 
     */
    private void showRegistActivity() {
        // Used by every registration path in checkAccountStatus and makeFacebookMeRequest. It
        // clears this activity the same way the other routes do.
        startActivity(new Intent(this, RegistActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
        		Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
    
    private void showNewVersionDialog() {
    	// The positive button, labelled NO, only closes the dialog. The neutral YES button opens
    	// the app's store listing. The dialog cannot be cancelled, so the user must press one of
    	// the two.
    	Dialog dialog = new AlertDialog.Builder(this,5)
	    .setIcon(android.R.drawable.ic_dialog_alert)
	    .setMessage(getString(R.string.txv_new_version))
	    .setPositiveButton(R.string.btn_NO,
	            new DialogInterface.OnClickListener() {
	            
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    
	                }
	            }
	    )
	    .setNeutralButton(R.string.btn_YES,
                new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                	Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.fenleno.taptapcomic");
                	Intent i = new Intent(Intent.ACTION_VIEW, uri);
                	startActivity(i);
                }
            }
    	)
	    .create(); 
	    dialog.setCancelable(false);
	    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	    dialog.show();
    }    
    /* *****************************************************************************
     *  Classes
     **************************************************************************** 
     */
    class NewUserFindCallback implements FindCallback<DataUserRecord> {
    	/**
    	 * Sends a user record only when needed. If the query finds no record, it stores today's
    	 * day of month and uploads with true. Otherwise it uploads with false only when the stored
    	 * day differs from today: stored "14" and today "14" means no upload, while today "15"
    	 * saves "15" and uploads. Query errors do nothing.
    	 */
    	@Override
        public void done(List<DataUserRecord> updateDataUserRecords, ParseException e) {
            if (e == null) {
            	if(updateDataUserRecords.size() <= 0) {
	           		SimpleDateFormat sdf = new SimpleDateFormat("dd");
	           		String currentDate = sdf.format(new Date());
            		Prefs.savePreference(MainActivity.this, "IS_USER_LAUNCH_DATE", currentDate);
            		ParseUtils.addUserRecordToCloud(MainActivity.this, true, userId);
            	} else {
	           		SimpleDateFormat sdf = new SimpleDateFormat("dd");
	           		String currentDate = sdf.format(new Date());
            		String userLaunchDate = Prefs.getPreference(MainActivity.this, "IS_USER_LAUNCH_DATE");
            		if (TextUtils.isEmpty(userLaunchDate) || !userLaunchDate.equals(currentDate)) {
                		Prefs.savePreference(MainActivity.this, "IS_USER_LAUNCH_DATE", currentDate);
                		ParseUtils.addUserRecordToCloud(MainActivity.this, false, userId);
            		}
            	}
            }
        }
    }
    
    class MyComicBookFindCallback implements FindCallback<ParseObject> {
        /**
         * Records whether the last query finished without a ParseException.
         */
        boolean isGot;
        public MyComicBookFindCallback() {
        }
        
        @Override
        public void done(final List<ParseObject> updateDataComicBooks, ParseException e) {
			if (e == null) {
				isGot = true;
				// Storing the fetched books runs on a new thread, so the Parse callback, which is
				// delivered on the main thread, returns at once.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						
			            ParseUtils.retriveMyComicBookFromCloud(MainActivity.this, updateDataComicBooks, false);
					}
				}).start();
			} else {
				isGot = false;
            }
        }
    }
    
    class WallComicBookFindCallback implements FindCallback<ParseObject> {
        boolean isGot;
        public WallComicBookFindCallback() {
        }
        
        @Override
        public void done(final List<ParseObject> updateDataComicBooks, ParseException e) {
            if (e == null) {
                isGot = true;
				// Same hand-off as MyComicBookFindCallback, but for public wall books.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
			            ParseUtils.retriveWallComicBookFromCloud(MainActivity.this, updateDataComicBooks, false);
					}
				}).start();
            } else {
                isGot = false;
            }
        }
    }
    
    class MaterialCatelogFindCallback implements FindCallback<ParseObject> {
        boolean isGot;
        public MaterialCatelogFindCallback() {
        }
        
        @Override
        public void done(List<ParseObject> updateMaterialCatelogs, ParseException e) {
            if (e == null) {
                isGot = true;
                // An empty cloud table triggers an upload of the default catalogs with true.
                // Otherwise the rows are converted to DataMaterialCatelog objects and stored
                // locally.
                if (updateMaterialCatelogs.size() <= 0) {
                    DataGeneratorUtils.addMaterialCatelogToCloud(MainActivity.this, true, new SaveComicBookCallback());
                } else {
                    DataGeneratorUtils.retriveMaterialCatelogFromCloud(MainActivity.this, ParseUtils.fromParseObjects(updateMaterialCatelogs, DataMaterialCatelog.class));
                }
            } else {
                isGot = false;
            }
        }
    }
    
    class PictureResourceFindCallback implements FindCallback<ParseObject> {
        boolean isGot;
        public PictureResourceFindCallback() {
        }
        
        @Override
        public void done(List<ParseObject> updateDataPictureResources, ParseException e) {
            if (e == null) {
                isGot = true;
                // Same rule as for catalogs: an empty cloud table triggers an upload of the
                // defaults, and otherwise the rows become DataPictureResource objects.
                if (updateDataPictureResources.size() <= 0) {
                    DataGeneratorUtils.addPictureResourceToCloud(MainActivity.this, true, new SaveComicBookCallback());
                } else {
                    DataGeneratorUtils.retrivePictureResourceFromCloud(MainActivity.this, ParseUtils.fromParseObjects(updateDataPictureResources, DataPictureResource.class));
                }
            } else {
                isGot = false;
            }
        }
    }
    
    class MaterialTypeFindCallback implements FindCallback<ParseObject> {
        boolean isGot;
        public MaterialTypeFindCallback() {
        }
        
        @Override
        public void done(List<ParseObject> updateDataMaterialTypes, ParseException e) {
            if (e == null) {
                isGot = true;
                // Same rule again, for material types.
                if (updateDataMaterialTypes.size() <= 0) {
                    DataGeneratorUtils.addMaterialTypeToCloud(MainActivity.this, true, new SaveComicBookCallback());
                } else {
                    DataGeneratorUtils.retriveMaterialTypeFromCloud(MainActivity.this, ParseUtils.fromParseObjects(updateDataMaterialTypes, DataMaterialType.class));
                }
            } else {
                isGot = false;
            }
        }
    }
    
    class TemplateFindCallback implements FindCallback<ParseObject> {
        boolean isGot;
        public TemplateFindCallback() {
        }
        
        @Override
        public void done(List<ParseObject> updateDataTemplates, ParseException e) {
            if (e == null) {
                isGot = true;
                // Unlike the other resource callbacks, an empty template result uploads nothing.
                // Templates are only copied down when the cloud has some.
                if (updateDataTemplates.size() > 0) {
                    DataGeneratorUtils.retriveTemplateFromCloud(MainActivity.this, ParseUtils.fromParseObjects(updateDataTemplates, DataTemplate.class));
                }
            } else {
                isGot = false;
            }
        }
    }
    
    class VersionCodeFindCallback implements  FindCallback<DataVersionCode> {
		@Override
		public void done(List<DataVersionCode> updateDataVersionCodes, ParseException e) {
			try {
				if (e == null) {
					int versionChannel = 0;
					String dowmloadChannel = getResources().getString(R.string.download_channel);
					// Picks the record whose channelName matches this build's download channel. If
					// none matches, versionChannel stays 0 and the first record is used.
					for(int i=0; i<updateDataVersionCodes.size(); i++) {
						if (dowmloadChannel.equals((String)updateDataVersionCodes.get(i).get("channelName"))) {
							versionChannel = i;
							break;
						}
					}
					
					int vc = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
					int new_vc = updateDataVersionCodes.get(versionChannel).getInt("versioncode");
					@SuppressWarnings("unused")
					String url = updateDataVersionCodes.get(versionChannel).getString("url");
					// Shows the dialog only when the cloud version code is higher than the
					// installed one. For example, installed 12 and cloud 13 shows it, while 13 and
					// 13 does not.
					if(new_vc>vc) {
						showNewVersionDialog();
					}
				}
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
		}
	}

    /**
     * Passed to the generator uploads. isSaved records whether the last save finished without a
     * ParseException.
     */
    class SaveComicBookCallback implements SaveCallback {
        boolean isSaved;
        public SaveComicBookCallback() {
        }
        
        @Override
        public void done(ParseException e) {
            if (e == null) {
                isSaved = true;
            } else {
                isSaved = false;
            }
        }
    }
    private Handler m_handler = new Handler();
    /**
     * Handles the launch-record post. On success the body is parsed as JSON, and "result" equal to
     * 1 logs success. Any other value logs fail, including a missing key, since optInt returns 0
     * for it. A body that is not JSON only prints a stack trace. Failures log the error and the
     * server content.
     */
    private AsyncHttpResponseHandler mtdResponseHandler = new AsyncHttpResponseHandler() {
		
		@Override
		public void onStart() {
			super.onStart();
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
		
		@Override
		public void onFailure(Throwable error, String content) {
			Log.v(TAG, "error message: " + error.getMessage());
			Log.v(TAG, "server content: " + content);
		}

		@Override
		public void onSuccess(String strPostSuccess) {
			JSONObject json = null;
			try {
				json = new JSONObject(strPostSuccess);
				if(json != null) {
					if(json.optInt("result") == 1) {
						Log.i(TAG, "success");
					} else {
						Log.i(TAG, "fail");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
			
	};
	
	//=======================================================================================

	private Runnable chechversion = new Runnable() {
		// Asks ParseUtils for the cloud version codes. VersionCodeFindCallback then compares them
		// and may show the update dialog.
		@Override
		public void run() {
			//check version update
			ParseUtils.getCloudVersionCode(new VersionCodeFindCallback());
		}
	};
}
