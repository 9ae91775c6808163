/*
 * Connects the app to a Parse backend, keeping static listener lists that screens register with
 * and firing them after cloud data is merged into the MyComicDataAdapter singleton. The user
 * helpers read and write fields on ParseUser.getCurrentUser(): a registration flag, login type,
 * Facebook id, name, email and a profile photo stored as a ParseFile. Comic books are fetched by
 * paged queries on DataComicBook whose results go to caller callbacks. The retrive methods then
 * rebuild each book's cells and comic objects, save the book to a file, add it to the adapter,
 * sort once and notify listeners. The remaining methods count, add and delete concern rows, log
 * launches and reads, and call cloud functions. Some of them block on the network (count, find,
 * save, getFirst), so they must run off the UI thread, while the rest use the background variants.
 */
package com.fenleno.taptapcomic.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.DataComicObj;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.user.data.DataSeriesConcern;
import com.fenleno.taptapcomic.user.data.DataUserConcernV2;
import com.fenleno.taptapcomic.user.data.DataUserFeedback;
import com.fenleno.taptapcomic.user.data.DataUserLike;
import com.fenleno.taptapcomic.user.data.DataUserRecord;
import com.fenleno.taptapcomic.user.data.DataVersionCode;
import com.fenleno.taptapcomic.user.data.UserProfile;
import com.facebook.model.GraphUser;
import com.parse.FindCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.GetDataCallback;
import com.parse.ParseACL;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseUtils {
	
	/**
	 * Page size that the three wall queries pass to setLimit. It is not final, so any code can
	 * change it at runtime and the next query uses the new value.
	 */
	public static int QUERY_LIMITS_WALL_BOOK = 20;
	/**
	 * Page size used only by getCloudOlderMyComicBooks.
	 */
	public static int QUERY_LIMITS_MY_BOOK = 20;
	/**
	 * Key---------------------------------------------------
	 */
	private static boolean m_isRegistered = false;
	/**
	 * Column names on the ParseUser object. Changing any of these strings reads and writes a
	 * different cloud field, so values already stored for existing users would no longer be found.
	 */
	public static String KEY_USER_ISREGISTERED = "KEY_USER_ISREGISTERED";
	public static String KEY_USER_LOGINTYPE = "KEY_USER_LOGINTYPE";
	public static String KEY_USER_FACEBOOKID = "KEY_USER_FACEBOOKID";
	public static String KEY_USER_NAME = "name";
	public static String KEY_USER_PHOTO = "KEY_USER_PHOTO";

	/**
	 * Values stored under KEY_USER_LOGINTYPE. Only the Facebook value is written in this class.
	 */
	public static int USER_LOGINTYPE_FACEBOOK = 0;
	public static int USER_LOGINTYPE_TWITTER = 1;
	public static int USER_LOGINTYPE_EMAIL = 2;

	/**
	 * Listener-----------------------------------------------------
	 */
	   public interface ParseUtilsLoadPhotoListener {
	    	/**
	    	 * Receives the decoded bitmap. createProfileFromFacebook calls it on its download
	    	 * thread, not on the UI thread.
	    	 */
	    	public void onPhotoLoaded(Bitmap photo);
	    }
	   /**
	    * Plain ArrayList shared by all callers. Duplicates are kept, so adding the same listener
	    * twice makes it fire twice, and remove drops only the first match.
	    */
	   private static List<ParseUtilsLoadPhotoListener> m_ParseUtilsLoadPhotoListeners = new ArrayList<ParseUtilsLoadPhotoListener>();
	    
	    public static void addParseUtilsLoadPhotoListener(ParseUtilsLoadPhotoListener parseUtilsLoadPhotoListener){
	    	m_ParseUtilsLoadPhotoListeners.add(parseUtilsLoadPhotoListener);
	    }
	    
	    public static void removeParseUtilsLoadPhotoListener(ParseUtilsLoadPhotoListener parseUtilsLoadPhotoListener){
	    	m_ParseUtilsLoadPhotoListeners.remove(parseUtilsLoadPhotoListener);
	    }
	    
	    /**
	     * Fans out to each registered listener in the order they were added. The index loop reads
	     * size() on every pass, so a listener added during dispatch is also called in the same
	     * round.
	     */
	    public static void onPhotoLoaded(Bitmap photo){
	    	for(int i=0;i<m_ParseUtilsLoadPhotoListeners.size();i++){
	    		m_ParseUtilsLoadPhotoListeners.get(i).onPhotoLoaded(photo);
	    	}
	    	
	    }
	
	
    /**
     * Notified through onTemplateUpdated, a dispatcher this class exposes but never calls itself.
     */
    public interface ParseUtilsUpdateTemplateListener {
    	public void onTemplateUpdated();
    }
	   /**
	    * Same add-order, duplicate-keeping list as the photo listeners.
	    */
	   private static List<ParseUtilsUpdateTemplateListener> m_ParseUtilsUpdateTemplateListeners = new ArrayList<ParseUtilsUpdateTemplateListener>();
	    
	    public static void addParseUtilsUpdateTemplateListener(ParseUtilsUpdateTemplateListener parseUtilsUpdateTemplateListener){
	    	m_ParseUtilsUpdateTemplateListeners.add(parseUtilsUpdateTemplateListener);
	    }
	    
	    public static void removeParseUtilsUpdateTemplateListener(ParseUtilsUpdateTemplateListener parseUtilsUpdateTemplateListener){
	    	m_ParseUtilsUpdateTemplateListeners.remove(parseUtilsUpdateTemplateListener);
	    }
	    
	    public static void onTemplateUpdated(){
	    	for(int i=0;i<m_ParseUtilsUpdateTemplateListeners.size();i++){
	    		m_ParseUtilsUpdateTemplateListeners.get(i).onTemplateUpdated();
	    	}
	    	
	    }
	    
	    /**
	     * Wall listeners receive onWallComicBooksUpdated once a batch from
	     * retriveWallComicBookFromCloud has been merged and sorted. They receive
	     * notifyWallComicBookDataUpdated after a like query has changed one book in the adapter.
	     */
	    public interface ParseUtilsUpdateWallComicBookListener {
	    	public void onWallComicBooksUpdated(boolean isUpdateAll);
	    	public void notifyWallComicBookDataUpdated(String strBookId);
	    }
		   private static List<ParseUtilsUpdateWallComicBookListener> m_ParseUtilsUpdateWallComicBookListeners = new ArrayList<ParseUtilsUpdateWallComicBookListener>();
		    
		    public static void addParseUtilsUpdateWallComicBookListener(ParseUtilsUpdateWallComicBookListener parseUtilsUpdateWallComicBookListener){
		    	m_ParseUtilsUpdateWallComicBookListeners.add(parseUtilsUpdateWallComicBookListener);
		    }
		    
		    public static void removeParseUtilsUpdateWallComicBookListener(ParseUtilsUpdateWallComicBookListener parseUtilsUpdateWallComicBookListener){
		    	m_ParseUtilsUpdateWallComicBookListeners.remove(parseUtilsUpdateWallComicBookListener);
		    }
		    
		    /**
		     * isUpdateAll is passed through unchanged from the caller of
		     * retriveWallComicBookFromCloud.
		     */
		    public static void onWallComicBooksUpdated(boolean isUpdateAll){
		    	for(int i=0;i<m_ParseUtilsUpdateWallComicBookListeners.size();i++){
		    		m_ParseUtilsUpdateWallComicBookListeners.get(i).onWallComicBooksUpdated(isUpdateAll);
		    	}	    	
		    }		    
		    
		    /**
		     * Called from the worker threads that the two like queries start, so a listener that
		     * touches views must post to the UI thread itself.
		     */
		    public static void notifyWallComicBookDataUpdated(String strBookId){
		    	for(int i=0;i<m_ParseUtilsUpdateWallComicBookListeners.size();i++){
		    		m_ParseUtilsUpdateWallComicBookListeners.get(i).notifyWallComicBookDataUpdated(strBookId);
		    	}	    	
		    }

		    /**
		     * My-book listeners. retriveMyComicBookFromCloud fires onMyComicBooksUpdated, while
		     * onMyComicBookUpdated and notifyMyComicBookDataUpdated are dispatchers this class
		     * offers but does not call.
		     */
		    public interface ParseUtilsUpdateMyComicBookListener {
		    	public void onMyComicBooksUpdated(boolean isUpdateAll);
		    	public void onMyComicBookUpdated(String strBookId);
		    	public void notifyMyComicBookDataUpdated(String strBookId);
		    }
			   private static List<ParseUtilsUpdateMyComicBookListener> m_ParseUtilsUpdateMyComicBookListeners = new ArrayList<ParseUtilsUpdateMyComicBookListener>();
			    
			    public static void addParseUtilsUpdateMyComicBookListener(ParseUtilsUpdateMyComicBookListener parseUtilsUpdateMyComicBookListener){
			    	m_ParseUtilsUpdateMyComicBookListeners.add(parseUtilsUpdateMyComicBookListener);
			    }
			    
			    public static void removeParseUtilsUpdateMyComicBookListener(ParseUtilsUpdateMyComicBookListener parseUtilsUpdateMyComicBookListener){
			    	m_ParseUtilsUpdateMyComicBookListeners.remove(parseUtilsUpdateMyComicBookListener);
			    }
			    
			    public static void onMyComicBooksUpdated(boolean isUpdateAll){
			    	for(int i=0;i<m_ParseUtilsUpdateMyComicBookListeners.size();i++){
			    		m_ParseUtilsUpdateMyComicBookListeners.get(i).onMyComicBooksUpdated(isUpdateAll);
			    	}	    	
			    }
			    
			    public static void onMyComicBookUpdated(String strBookId){
			    	for(int i=0;i<m_ParseUtilsUpdateMyComicBookListeners.size();i++){
			    		m_ParseUtilsUpdateMyComicBookListeners.get(i).onMyComicBookUpdated(strBookId);
			    	}	    	
			    }
			    
			    public static void notifyMyComicBookDataUpdated(String strBookId){
			    	for(int i=0;i<m_ParseUtilsUpdateMyComicBookListeners.size();i++){
			    		m_ParseUtilsUpdateMyComicBookListeners.get(i).notifyMyComicBookDataUpdated(strBookId);
			    	}	    	
			    }

			    
			    
	    
	    /**
	     * Refreshes the cached m_isRegistered from the current user on every call. The result is
	     * false when no user is logged in; otherwise it is the KEY_USER_ISREGISTERED column, which
	     * getBoolean reads as false when unset.
	     */
	    public static boolean getIsRegistered(){
	    	
	    	ParseUser currentUser = ParseUser.getCurrentUser();
			
			if(null == currentUser){
				m_isRegistered = false;
			}
			else{
				m_isRegistered = currentUser.getBoolean(KEY_USER_ISREGISTERED);
			}
	    	
			return m_isRegistered;
	    }
	    
	    /**
	     * Marks the current user as registered with the given name and email. m_isRegistered
	     * becomes true even when nobody is logged in, but in that case nothing is written to the
	     * cloud.
	     */
	    public static void register(String strUserName, String strUserEmail, Bitmap bitmapPhoto){
			ParseUser currentUser = ParseUser.getCurrentUser();
			m_isRegistered = true;
			if(null != currentUser){
				currentUser.put(KEY_USER_ISREGISTERED, m_isRegistered);
				currentUser.put(KEY_USER_NAME, strUserName);
				currentUser.setEmail(strUserEmail);
				// The user save and the photo upload start independently in the background.
				// saveUserPhotoToCloud saves the user a second time after attaching the file.
				currentUser.saveInBackground();
				saveUserPhotoToCloud(Utils.Bitmap2Bytes(bitmapPhoto));
			}        
	    	
	    }
	    
	    /**
	     * Fills the current Parse user from a Facebook GraphUser. Login type and Facebook id are
	     * overwritten on each call with a non-null user, while name and email are copied only when
	     * the user has none yet.
	     */
	    public static void createProfileFromFacebook(GraphUser user, final ParseUtilsLoadPhotoListener parseUtilsLoadPhotoCallbackListener){
	    	if(user != null) {
				final ParseUser currentUser = ParseUser.getCurrentUser();
				
				ParseFile parsePhoto = currentUser.getParseFile(KEY_USER_PHOTO);
				// The Facebook picture is fetched only when no photo file is stored, so an
				// existing profile photo is kept.
				if(null == parsePhoto){
					JSONObject userProfile = user.getInnerJSONObject();
					// Builds the Graph picture URL from the id field of the user's JSON, asking
					// for the large type at 50 by 50.
					final String userPhotoPath = "http://graph.facebook.com/" + userProfile.optString("id") + "/picture?type=large&height=50&width=50";
					// Download, upload and decode all run on a new thread. The listener is
					// therefore called off the UI thread and may run after this method has
					// returned.
					Runnable getPhotoThread = new Runnable(){
						@Override
						public void run() {
							byte[] data = Utils.downloadImageToByte(userPhotoPath);
							saveUserPhotoToCloud(data);
							
							Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
							// Uses the listener passed in, not the registered list, so subscribers
							// added with addParseUtilsLoadPhotoListener are not told.
							parseUtilsLoadPhotoCallbackListener.onPhotoLoaded(photo);
						}
					};
					Thread downloadPhotoThread = new Thread(getPhotoThread);
					downloadPhotoThread.start();
				}
				
				currentUser.put(KEY_USER_LOGINTYPE, USER_LOGINTYPE_FACEBOOK);
				currentUser.put(KEY_USER_FACEBOOKID, user.getId());
				
				String strUserName = currentUser.getString(KEY_USER_NAME);
				if(null == strUserName){
					currentUser.put(KEY_USER_NAME, user.getName());
				}
				
				String strEmail = currentUser.getEmail();
				if(null == strEmail){
					currentUser.setEmail((String)user.getProperty("email"));
				}
				
				// One background save carries the login type, the Facebook id and any filled-in
				// name or email. The photo thread saves the user separately.
				currentUser.saveInBackground();
			}
	    }
	     	
	    /**
	     * Returns "" for a null user, but null for a user that has no name column.
	     */
	    public static String getName(ParseUser user){
	    	String strUserName = "";
	    	if(user != null){
	    		strUserName = user.getString(KEY_USER_NAME);
	    	}
	    	
	    	return strUserName;
	    }
	    
	    /**
	     * Returns the ParseFile's name, or "" when the user is null or has no photo. The retrive
	     * methods store this on each book as the author picture name.
	     */
	    public static String getPictureName(ParseUser user){
	    	String strPictureName = "";
	    	if(user != null){
	    		ParseFile parsePhoto = user.getParseFile(KEY_USER_PHOTO);
	    		if(null != parsePhoto){
	    			strPictureName = parsePhoto.getName();
	    		}	    		
	    	}
	    	
	    	return strPictureName;
	    }
	    
	    /**
	     * Returns "" only when logged out; getEmail can still return null for a user without an
	     * email.
	     */
	    public static String getEmail(){
	    	String strEmail = "";
	    	
	    	ParseUser currentUser = ParseUser.getCurrentUser();
	    	if(currentUser != null){
	    		strEmail = currentUser.getEmail();
	    	}
	    	
	    	return strEmail;
	    }
	    
	    /**
	     * Returns "" only when logged out; a user with no Facebook id column gives null.
	     */
	    public static String getFacebookId(){
	    	String strFacebookId = "";
	    	
	    	ParseUser currentUser = ParseUser.getCurrentUser();
	    	if(currentUser != null){
	    		
	    		strFacebookId = currentUser.getString(KEY_USER_FACEBOOKID);
	    	}
	    	
	    	return strFacebookId;
	    }
	    
	    /**
	     * Does nothing when logged out or when no photo is stored. Otherwise the file downloads in
	     * the background and the view's background is set in the callback.
	     */
	    public static void setUserPhotoToView(final Context context, final View view){
	    	ParseUser currentUser = ParseUser.getCurrentUser();
	    	if (currentUser != null) {		    		
	    		ParseFile parsePhoto = currentUser.getParseFile(KEY_USER_PHOTO);
	    		setParsePictureToView(context, parsePhoto, view);
	    	}
	    }
	    
	    private static void setParsePictureToView(final Context context, final ParseFile parsePicture, final View view){
	    	if (parsePicture != null) {
	    		parsePicture.getDataInBackground(
	    			new GetDataCallback() {
	    			@Override
	    			@SuppressLint("NewApi")
	    			public void done(final byte[] photoData, ParseException e) {
	    				// An error or an empty payload leaves the view unchanged.
	    				if (e == null && photoData.length != 0) {
	    					Bitmap photo = BitmapFactory.decodeByteArray(photoData, 0, photoData.length);
	    					
	    					// setBackground exists from API 16 (Jelly Bean), and older devices
	    					// take setBackgroundDrawable instead. The NewApi suppression lets both
	    					// branches compile against a lower minimum SDK.
	    					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	    						view.setBackground(new BitmapDrawable(view.getResources(),photo));
	    					}
	    					else{
	    						view.setBackgroundDrawable(new BitmapDrawable(view.getResources(),photo));
	    					}
	    				}
	    			}
	    		});
	    	}
	    }
	    
	    /**
	     * Attaches a new file named photo.jpg to the current user. The file save and the user save
	     * are both started in the background, and neither waits for the other.
	     */
	    private static void saveUserPhotoToCloud(final byte[] data){
    		ParseFile photoFile = new ParseFile("photo.jpg", data);
    		photoFile.saveInBackground();
    		
    		ParseUser currentUser = ParseUser.getCurrentUser();
    		currentUser.put(KEY_USER_PHOTO, photoFile); 	    		
    		currentUser.saveInBackground();    		
	    }
	    
    /**
     * Counts every DataUserLike row for the book on a new thread, because count() blocks. The
     * total is stored in the adapter, and wall listeners are then told which book changed.
     */
    public static void queryLikeAmountOfBookFromCloud(final Context context , final String strBookId){   	    	
    	Runnable queryLikeAmountThread = new Runnable(){
			@Override
			public void run() {
				ParseQuery<ParseObject> queryDataUserLike = ParseQuery.getQuery("DataUserLike") ;
				if(queryDataUserLike != null){
					queryDataUserLike.whereEqualTo("strBookId", strBookId);
					try {
						int nLikeNum = queryDataUserLike.count();
						MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
						myComicDataAdapter.addLikeAmountOfBook(strBookId, nLikeNum);
						// Listeners are notified only after the adapter has been updated, so they
						// read the new count.
						notifyWallComicBookDataUpdated(strBookId);
					} catch (ParseException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
			}
    	};
    	Thread thread = new Thread(queryLikeAmountThread);
    	thread.start();
    	
    }
    
/**
 * Checks whether the current user has liked one book. It returns at once when logged out or not
 * registered, because the query filters by that user.
 */
public static void queryMyLikeBookFromCloud(final Context context , final String strBookId){   	    	
    	
		if(ParseUser.getCurrentUser() == null){
			return ;
		}
		
		if(!getIsRegistered()){
			return;
		}

		Runnable queryLikeBookThread = new Runnable(){ 			
			@Override
			public void run() {
				ParseUser user = ParseUser.getCurrentUser();

				ParseQuery<ParseObject> queryDataUserLike = ParseQuery.getQuery("DataUserLike") ;
				if(queryDataUserLike != null){
					queryDataUserLike.whereEqualTo("puAuthor", user);
					queryDataUserLike.whereEqualTo("strBookId", strBookId);
					try {
						int nLikeNum = queryDataUserLike.count();
						MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
						// A count above zero marks the book as liked and zero clears the mark, so
						// a like removed in the cloud is also cleared locally.
						if(nLikeNum > 0){
							myComicDataAdapter.setUserLikeOfBook(strBookId);
						}
						else{
							myComicDataAdapter.removeUserLikeOfBook(strBookId);
						}
						notifyWallComicBookDataUpdated(strBookId);
					} catch (ParseException e) {
						e.printStackTrace();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
			}
    	};
    	Thread thread = new Thread(queryLikeBookThread);
    	thread.start();
    	
    }
    
/**
 * Saves a feedback row only for a logged-in user. When logged out, nothing is saved and the
 * callback is never called.
 */
public static void addFeedbackToCloud(final Context context, final String strComment , SaveCallback callback){
	
	if(ParseUser.getCurrentUser() != null){
		ParseUser user = ParseUser.getCurrentUser();

		DataUserFeedback feedback = new DataUserFeedback();
		feedback.setId(feedback.hashCode());
		feedback.setAuthor(user);
		feedback.setUserComments(strComment);
		feedback.saveInBackground(callback);
	}
}

/**
 * Logs one launch: the user id, "Yes" as the new-user flag only when isNew is set, the launch
 * time, the channel string resource and the app version name. The time uses yyyyMMdd_HHmm in the
 * device's time zone, so a launch at 21:05 ends in _2105.
 */
public static void addUserRecordToCloud(final Context context, boolean isNew, String userId){
		
		DataUserRecord record = new DataUserRecord();
		record.setId(record.hashCode());
		record.setUserId(userId);
		if(isNew){
			record.setNewUser("Yes");
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmm");
		String date = sdf.format(new Date());
		record.setUserLaunchTime(date);
		
		record.setDownloadChannel(context.getResources().getString(R.string.download_channel));
		
		PackageInfo pInfo;
		
		// A missing package entry drops only the version number, and the record is still saved.
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			record.setVersionNumber(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}		
		
		record.saveInBackground();
	
}

/**
 * Finds DataUserRecord rows for a user id in the background. The callback gets an empty list for a
 * user with no record yet.
 */
public static void getCloudNewUser(String UserId , FindCallback findCallback){

    	ParseQuery<DataUserRecord> queryIsNewUser = ParseQuery.getQuery(DataUserRecord.class) ;
		if(queryIsNewUser != null){
			queryIsNewUser.whereEqualTo(DataUserRecord.UserId, UserId);
			queryIsNewUser.findInBackground(findCallback);
		}
	
}

/**
 * Fetches DataVersionCode rows with no filter, order or explicit limit, so Parse's default result
 * limit applies.
 */
public static void getCloudVersionCode(FindCallback findCallback){

	ParseQuery<DataVersionCode> queryVersionCode = ParseQuery.getQuery(DataVersionCode.class) ;
	if(queryVersionCode != null){
		queryVersionCode.findInBackground(findCallback);
	}

}

/**
 * Loads up to QUERY_LIMITS_WALL_BOOK public books (iPrivacy 1) created strictly after latestTime,
 * oldest first, so paging forward from the newest shown book leaves no gap. With a limit of 20 and
 * 30 newer books, it returns the 20 created closest to latestTime.
 */
public static void getCloudNewerWallComicBooks(long latestTime,FindCallback findCallback){

	ParseQuery<ParseObject> queryWallDataComicBook = ParseQuery.getQuery("DataComicBook") ;
	if(queryWallDataComicBook != null){
		queryWallDataComicBook.whereEqualTo("iPrivacy", 1);
		queryWallDataComicBook.whereGreaterThan("lCreateDate", latestTime);	
		queryWallDataComicBook.orderByAscending("lCreateDate");
		queryWallDataComicBook.setLimit(QUERY_LIMITS_WALL_BOOK);
		queryWallDataComicBook.findInBackground(findCallback);
	}

}

/**
 * First page of the wall: the newest public books, newest first, with no time bound.
 */
public static void getCloudNewerWallComicBooks(FindCallback findCallback){

	ParseQuery<ParseObject> queryWallDataComicBook = ParseQuery.getQuery("DataComicBook") ;
	if(queryWallDataComicBook != null){
		queryWallDataComicBook.whereEqualTo("iPrivacy", 1);
		queryWallDataComicBook.orderByDescending("lCreateDate");
		queryWallDataComicBook.setLimit(QUERY_LIMITS_WALL_BOOK);
		queryWallDataComicBook.findInBackground(findCallback);
	}

}

/**
 * Next page going back: books strictly older than oldestTime, newest first. Passing the create
 * date of the last shown book continues the list, but any other book with exactly that time is not
 * returned.
 */
public static void getCloudOlderWallComicBooks(long oldestTime,FindCallback findCallback){

	ParseQuery<ParseObject> queryWallDataComicBook = ParseQuery.getQuery("DataComicBook") ;
	if(queryWallDataComicBook != null){
		queryWallDataComicBook.whereEqualTo("iPrivacy", 1);
		queryWallDataComicBook.whereLessThan("lCreateDate", oldestTime);	
		queryWallDataComicBook.orderByDescending("lCreateDate");
		queryWallDataComicBook.setLimit(QUERY_LIMITS_WALL_BOOK);
		queryWallDataComicBook.findInBackground(findCallback);
	}

}

/**
 * The same backward paging for the current user's own books, of any privacy. When logged out it
 * does nothing, and the callback is never called.
 */
public static void getCloudOlderMyComicBooks(long oldestTime,FindCallback findCallback){
	if(ParseUser.getCurrentUser() != null){
		ParseQuery<ParseObject> queryMyDataComicBook = ParseQuery.getQuery("DataComicBook") ;
		if(queryMyDataComicBook != null){
			queryMyDataComicBook.whereEqualTo("puAuthor", ParseUser.getCurrentUser());
			queryMyDataComicBook.whereLessThan("lCreateDate", oldestTime);	
			queryMyDataComicBook.orderByDescending("lCreateDate");
			queryMyDataComicBook.setLimit(QUERY_LIMITS_MY_BOOK);
			queryMyDataComicBook.findInBackground(findCallback);
		}
	}
	

}

/**
 * Turns fetched Parse books into the app's model. Cells and their comic objects are re-parsed into
 * typed entries, the author is fetched so its id, name and picture name can be copied, and the
 * book is saved to a file and added to the adapter. A null or empty list returns before any
 * listener fires.
 */
public static void retriveWallComicBookFromCloud(final Context context, List<ParseObject> dataComicBooks, final boolean isUpdateAll){
	if(dataComicBooks == null || dataComicBooks.size() <= 0){
		return;
	}
	
	MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
	
	for (ParseObject parseComicBook : dataComicBooks) {
		DataComicBook dataComicBook = toDataComicBook(parseComicBook);
		JSONArray arrCell = dataComicBook.getCells();
		// Each cell entry is replaced in place by a DataComicCell parsed from its JSON text, and
		// each object inside it by a DataComicObj. The book then holds typed entries rather than
		// plain JSONObjects.
		for(int iCell = 0;iCell<arrCell.length();iCell++){
			DataComicCell dataComicCell = new DataComicCell();
			try {
				JSONObject jsonCell = (JSONObject)arrCell.get(iCell);
				dataComicCell = new DataComicCell(jsonCell.toString());
				
				JSONArray arrComicObj = dataComicCell.getComicObjs();
				
				for(int iComicObj = 0; iComicObj < arrComicObj.length(); iComicObj++){
					DataComicObj dataComicObj = new DataComicObj();
					JSONObject jsonComicObj = (JSONObject)arrComicObj.get(iComicObj);
					dataComicObj = new DataComicObj(jsonComicObj.toString());
					
					arrComicObj.put(iComicObj, dataComicObj);					
				}
				
				dataComicCell.setComicObjs(arrComicObj);
				
				arrCell.put(iCell, dataComicCell);
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		dataComicBook.setCells(arrCell);		
		
		ParseUser author = parseComicBook.getParseUser("puAuthor");
		try {
			// fetchIfNeeded goes to the network only when the author pointer has no data yet, and
			// it blocks, so this method must run off the UI thread. A fetch error is printed, and
			// the author fields are read from whatever data is loaded.
			author.fetchIfNeeded();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		dataComicBook.mTmpAuthorId = author.getObjectId();
		dataComicBook.mTmpAuthorName = getName(author);
		dataComicBook.mTmpAuthorPictureName = getPictureName(author);
		// This method passes true and retriveMyComicBookFromCloud passes false; the flag is the
		// only difference between their file saves.
		dataComicBook.saveJsonBookToFile(context,true);
		
		myComicDataAdapter.addWallDataComicBook(dataComicBook);
	}
	
	// The adapter is sorted once after the whole batch, then listeners fire once with the caller's
	// isUpdateAll.
	myComicDataAdapter.sortWallDataComicBook();
	onWallComicBooksUpdated(isUpdateAll);
}

/**
 * Same conversion as the wall version, but the author fields come from the current user instead of
 * each book's puAuthor. This matches getCloudOlderMyComicBooks, which filters by that user. It
 * needs a logged-in user.
 */
public static void retriveMyComicBookFromCloud(final Context context, List<ParseObject> dataComicBooks, final boolean isUpdateAll){
	if(dataComicBooks == null || dataComicBooks.size() <= 0){
		return;
	}
	
	MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
	
	for (ParseObject parseComicBook : dataComicBooks) {
		DataComicBook dataComicBook = toDataComicBook(parseComicBook);
		JSONArray arrCell = dataComicBook.getCells();
		for(int iCell = 0;iCell<arrCell.length();iCell++){
			DataComicCell dataComicCell = new DataComicCell();
			try {
				JSONObject jsonCell = (JSONObject)arrCell.get(iCell);
				dataComicCell = new DataComicCell(jsonCell.toString());
				
				JSONArray arrComicObj = dataComicCell.getComicObjs();
				
				for(int iComicObj = 0; iComicObj < arrComicObj.length(); iComicObj++){
					DataComicObj dataComicObj = new DataComicObj();
					JSONObject jsonComicObj = (JSONObject)arrComicObj.get(iComicObj);
					dataComicObj = new DataComicObj(jsonComicObj.toString());
					
					arrComicObj.put(iComicObj, dataComicObj);					
				}
				
				dataComicCell.setComicObjs(arrComicObj);
				
				arrCell.put(iCell, dataComicCell);
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		}
		dataComicBook.setCells(arrCell);	
		
		dataComicBook.mTmpAuthorId = ParseUser.getCurrentUser().getObjectId();
		dataComicBook.mTmpAuthorName = getName(ParseUser.getCurrentUser());
		dataComicBook.mTmpAuthorPictureName = getPictureName(ParseUser.getCurrentUser());
		dataComicBook.saveJsonBookToFile(context,false);
		
		myComicDataAdapter.addMyDataComicBook(dataComicBook);
	}
	myComicDataAdapter.sortMyDataComicBook();
	onMyComicBooksUpdated(isUpdateAll);
}

/**
 * Builds the app's book from a Parse "DataComicBook" object; the Parse field names are the
 * book's JSON keys in their camel-case form, with the dates in lCreateDate and lModifiedDate.
 */
private static DataComicBook toDataComicBook(ParseObject object){
	DataComicBook dataComicBook = new DataComicBook();
	dataComicBook.setId(object.getInt("iId"));
	dataComicBook.setBookId(object.getString("strBookId"));
	// lstCells is stored as the raw JSONArray, whose entries the retrive methods then rewrite in
	// place.
	dataComicBook.setCells(object.getJSONArray("lstCells"));
	dataComicBook.setComicName(object.getString("strComicName"));
	// getLong and getInt give 0 for a missing field, so a book without dates reads as created at
	// 0.
	dataComicBook.setCreateDate(object.getLong("lCreateDate"));
	dataComicBook.setModifiedDate(object.getLong("lModifiedDate"));
	dataComicBook.setLanguage(object.getString("strLanguage"));
	dataComicBook.setCountry(object.getString("strCountry"));
	dataComicBook.setPrivacy(object.getInt("iPrivacy"));
	return dataComicBook;
}

/**
 * The reverse of toDataComicBook, with the current user as puAuthor.
 */
public static ParseObject toParseObject(DataComicBook dataComicBook){
	ParseObject object = ParseObject.create("DataComicBook");
	object.put("iId", dataComicBook.getId());
	object.put("strBookId", dataComicBook.getBookId());
	object.put("lstCells", dataComicBook.getCells());
	object.put("strComicName", dataComicBook.getComicName());
	object.put("lCreateDate", dataComicBook.getCreateDate());
	object.put("lModifiedDate", dataComicBook.getModifiedDate());
	object.put("strLanguage", dataComicBook.getLanguage());
	object.put("strCountry", dataComicBook.getCountry());
	object.put("iPrivacy", dataComicBook.getPrivacy());
	// The author is the current user at call time, not a value taken from the book.
	object.put("puAuthor", ParseUser.getCurrentUser());
	return object;
}

/**
 * Copies each Parse object's fields into a new instance of a JSON data class whose keys are the
 * Parse field names (DataTemplate, DataPictureResource, DataMaterialCatelog, DataMaterialType).
 */
public static <T extends JSONObject> List<T> fromParseObjects(List<ParseObject> objects, Class<T> dataClass){
	// dataClass needs a public no-argument constructor. An object that fails to instantiate or
	// copy is printed and skipped, and the rest are still returned.
	List<T> list = new ArrayList<T>();
	for (ParseObject object : objects) {
		try {
			T data = dataClass.newInstance();
			for (String key : object.keySet()) {
				// JSONObject.wrap converts lists and maps to JSON and gives null for values it
				// cannot convert, and put with null removes that key.
				data.put(key, JSONObject.wrap(object.get(key)));
			}
			list.add(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	return list;
}

/**
 * Blocking count of concern rows from id to concernId. Any error, including no network, reads as
 * false.
 */
public static boolean isConcern(String id,String concernId){
	boolean ret = false;
	try {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("DataUserConcernV2");
		query.whereEqualTo("strUserID", id);
		query.whereEqualTo("strConcernUserID", concernId);	
			
		
		int size = query.count();
		if(size == 0){
			ret = false;
		}else{
			ret = true;
		}
		

		
	}catch(Exception e){
		ret = false;
	}
	
	return ret;
}

/**
 * Series version of isConcern, matching concernId against seriesId. It also returns false on any
 * error.
 */
public static boolean isConcernSeries(String id,String concernId){
	boolean ret = false;
	try {
		ParseQuery<DataSeriesConcern> query = ParseQuery.getQuery(DataSeriesConcern.class);
		query.whereEqualTo("strUserID", id);
		query.whereEqualTo("seriesId", concernId);	
			
		
		int size = query.count();
		if(size == 0){
			ret = false;
		}else{
			ret = true;
		}
		

		
	}catch(Exception e){
		ret = false;
	}
	
	return ret;
}

/**
 * Readable by everyone in all cases. Write access goes only to the current user, or to everyone
 * when nobody is logged in.
 */
private static ParseACL createOwnerACL(){
	ParseUser owner = ParseUser.getCurrentUser();
	ParseACL acl;
	if(owner != null){
		acl = new ParseACL(owner);
	}
	else{
		acl = new ParseACL();
		acl.setPublicWriteAccess(true);
	}
	acl.setPublicReadAccess(true);
	return acl;
}

/**
 * Blocking save of one concern row under the owner ACL. The pair is not checked first, so saving
 * it twice creates two rows, and isConcern still reports true.
 */
public static void addConcernPerson(String id, String concernId) throws ParseException{
	
	ParseObject user = ParseObject.create("DataUserConcernV2");
	user.put("strUserID", id);
	user.put("strConcernUserID", concernId);

	ParseACL acl = createOwnerACL();
	user.setACL(acl);

	user.save();
}

public static void addConcernSeries(String id, String concernId) throws ParseException{
	
	ParseObject user = ParseObject.create(DataSeriesConcern.class);
	user.put("strUserID", id);
	user.put("seriesId", concernId);

	ParseACL acl = createOwnerACL();
	user.setACL(acl);

	user.save();
}

/**
 * Deletes only the first matching row. getFirst throws ParseException when no row matches, and
 * that exception reaches the caller.
 */
public static void deleteConcernPerson(String id, String concernId) throws ParseException{
    ParseQuery<ParseObject> query = ParseQuery.getQuery("DataUserConcernV2");
	query.whereEqualTo("strUserID", id);
	query.whereEqualTo("strConcernUserID", concernId);	
	
	ParseObject object = query.getFirst();
	if (object != null) {
		object.delete();
	}

}

/**
 * Same as deleteConcernPerson for series rows; any extra duplicate rows for the pair remain.
 */
public static void deleteConcernSeries(String id, String seriesId) throws ParseException{
    ParseQuery<DataSeriesConcern> query = ParseQuery.getQuery(DataSeriesConcern.class);
	query.whereEqualTo("strUserID", id);
	query.whereEqualTo("seriesId", seriesId);	
	
	DataSeriesConcern object = query.getFirst();
	if (object != null) {
		object.delete();
	}

}


/**
 * Blocking count of rows whose strUserID is id; errors propagate to the caller.
 */
public static int concernNums(String id) throws ParseException{

	ParseQuery<ParseObject> query = ParseQuery.getQuery("DataUserConcernV2");
	query.whereEqualTo("strUserID", id);	
	int count = query.count();
	
	return count;
}

/**
 * Blocking count of series rows held by id; errors propagate.
 */
public static int concernSeriesNums(String id) throws ParseException{

	ParseQuery<DataSeriesConcern> query = ParseQuery.getQuery(DataSeriesConcern.class);
	query.whereEqualTo("strUserID", id);	
	int count = query.count();
	
	return count;
}

/**
 * Counts the reverse direction, rows whose strConcernUserID is id. Errors are printed and give 0,
 * whereas concernNums throws.
 */
public static int concernedNums(String id){

	int count = 0;
	
		ParseQuery<ParseObject> query = ParseQuery.getQuery("DataUserConcernV2");
		query.whereEqualTo("strConcernUserID", id);	
		try {
			count = query.count();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
	
	return count;
}

/**
 * Counts rows pointing at series id. Errors are printed and give 0.
 */
public static int concernedSeriesNums(String id){

	int count = 0;
	
		ParseQuery<DataSeriesConcern> query = ParseQuery.getQuery(DataSeriesConcern.class);
		query.whereEqualTo("seriesId", id);	
		try {
			count = query.count();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	
	
	return count;
}

/**
 * Blocking. Returns the strConcernUserID of each row held by id, and an empty list when there are
 * none. With no limit set, Parse's default page size caps the result.
 */
public static List<String> findConcernList(String id) throws ParseException{
	List<String> list = new ArrayList<String>();
	
	ParseQuery<ParseObject> query = ParseQuery.getQuery("DataUserConcernV2");
	query.whereEqualTo("strUserID", id);	
	
	List<ParseObject> objects = query.find();
	if(objects != null) {
		
		for(int i = 0; i < objects.size(); i++){
			list.add(objects.get(i).getString("strConcernUserID"));
		}
		return list;
		
	} 
	else{
		return list;
	}
	
	 
	

}

/**
 * Series ids held by id, in the same form as findConcernList.
 */
public static List<String> findConcernSeriesList(String id) throws ParseException{
	List<String> list = new ArrayList<String>();
	
	ParseQuery<DataSeriesConcern> query = ParseQuery.getQuery(DataSeriesConcern.class);
	query.whereEqualTo("strUserID", id);	
	
	List<DataSeriesConcern> objects = query.find();
	if(objects != null) {
		
		for(int i = 0; i < objects.size(); i++){
			list.add(objects.get(i).getString("seriesId"));
		}
		return list;
		
	} 
	else{
		return list;
	}
	
	 
	

}

/**
 * Reverse lookup: the strUserID of each row that names id as its concern.
 */
public static List<String> findConcernedList(String id) throws ParseException{
	List<String> list = new ArrayList<String>();
	
	ParseQuery<ParseObject> query = ParseQuery.getQuery("DataUserConcernV2");
	query.whereEqualTo("strConcernUserID", id);	
	
	List<ParseObject> objects = query.find();
	if(objects != null) {
		
		for(int i = 0; i < objects.size(); i++){
			list.add(objects.get(i).getString("strUserID"));
		}
		return list;
		
	} 
	else{
		return list;
	}
	
	 
	

}

/**
 * The strUserID of each row whose seriesId is id.
 */
public static List<String> findConcernedSeriesList(String id) throws ParseException{
	List<String> list = new ArrayList<String>();
	
	ParseQuery<DataSeriesConcern> query = ParseQuery.getQuery(DataSeriesConcern.class);
	query.whereEqualTo("seriesId", id);	
	
	List<DataSeriesConcern> objects = query.find();
	if(objects != null) {
		
		for(int i = 0; i < objects.size(); i++){
			list.add(objects.get(i).getString("strUserID"));
		}
		return list;
		
	} 
	else{
		return list;
	}
	
	 
	

}

/**
 * Counts DataComicWall rows by strUserId, a column whose case differs from the strUserID used in
 * the concern tables.
 */
public static int comicNums(String id) throws ParseException{
	
	ParseQuery<ParseObject> query = ParseQuery.getQuery("DataComicWall");
	query.whereEqualTo("strUserId", id);	
	int count = query.count();
	
	return count;
}

/**
 * Blocking count of every DataChangeAPPList row, with no filter.
 */
public static int countDiscoveryNums() throws ParseException{
	ParseQuery<ParseObject> query = ParseQuery.getQuery("DataChangeAPPList");
	int count = query.count();
	return count;
}

/**
 * True when any installation carries this strUserId, the field associateInstallation writes.
 */
public static boolean isstrUserIdExsitInstallation(String strUserId) throws ParseException{
	boolean result = false ;
	ParseQuery<ParseInstallation> query = ParseInstallation.getQuery();
	query.whereEqualTo("strUserId", strUserId);	
	int count = query.count();
	if(count == 0){
		result = false;
	}else{
		result = true;
	}
	
	return result;
	
}
/**
 * Matches on the user pointer that associateInstallation stores.
 */
public static boolean isUserExsitInstallation(ParseUser user) throws ParseException{
	boolean result = false ;
	ParseQuery<ParseInstallation> query = ParseInstallation.getQuery();
	query.whereEqualTo("user", user);	
	
	int count = query.count();
	if(count == 0){
		result = false;
	}else{
		result = true;
	}
	
	
	return result;
	
}
/**
 * Shared by every associateInstallation call and written from its callback.
 */
private static boolean addstrUserSuccess = false;
/**
 * Fetches this device's installation by object id in the background and, on success, stores the
 * user's id and pointer on it. The method returns the flag as it stands at return time, which only
 * a completed callback from this or an earlier call has set. With no current installation the
 * query is skipped.
 */
public static boolean associateInstallation(final ParseUser user ) {  

		ParseQuery<ParseInstallation> query = ParseInstallation.getQuery();
		ParseInstallation currentInstallation = ParseInstallation.getCurrentInstallation();
		if(currentInstallation != null) {  
		query.getInBackground(currentInstallation.getObjectId(),new GetCallback<ParseInstallation>() { 
		 @Override   
		public void done(ParseInstallation installation, ParseException e) {     
		if (e == null) {       
		     installation.put("strUserId", user.getObjectId());
		     installation.put("user",user);
		     installation.saveInBackground();
		     addstrUserSuccess = true;
		     } 
		else {    
			addstrUserSuccess = false;
			Log.i("ParseUtils", "e-->"+e);
		     }  
		  }  
		});
	}
		
	return addstrUserSuccess;
}

public static void notifyConcernedUser(final String userId,final String concernId){
	HashMap<String, Object> params = new HashMap<String, Object>() ;  
	params.put("userId", userId);  
	params.put("concernId", concernId);  
	

	// Calls the cloud function with userId and concernId. A successful result string is logged,
	// and errors are dropped without any log.
	ParseCloud.callFunctionInBackground("notifyConcernedUser", params, new FunctionCallback<String>() {  
	@Override  
	public void done(String str, ParseException e) {  
	    if (e == null) {   
	    	Log.i("ParseUtils", "str-->"+str);
	    }  
	}  
	}); 
}

public static void notifyConcernUserForNewComic(final String comicId){
	HashMap<String, Object> params = new HashMap<String, Object>() ;  
	params.put("comicId", comicId);  
	
	

	// The cloud function's result and any error are both ignored.
	ParseCloud.callFunctionInBackground("notifyConcernUserForNewComic", params, new FunctionCallback<String>() {  
	@Override  
	public void done(String str, ParseException e) {  
	}  
	}); 
}
/**
 * Adds comicId to the user's ComicRead list in UserProfile, creating the profile with a one-item
 * list when none exists. A lookup error ends the call silently.
 */
public static void sendReadIdToParse(final String comicId,final String userId){
	final ParseQuery<ParseObject> query = ParseQuery.getQuery("UserProfile");
	query.whereEqualTo("userId",userId);
	query.findInBackground(new FindCallback<ParseObject>() {   
        @Override   
        public final void done(List<ParseObject> list, ParseException e) {    
      
     if(e == null){
                
               
            if(list==null||list.size()==0){
            	
            	ParseObject object=ParseObject.create("UserProfile");
            	List<String> ComicRead = new ArrayList<String>();
            	ComicRead.add(comicId);
            	
            	object.put("userId", userId);
            	object.put("ComicRead", ComicRead);
        		ParseACL acl = createOwnerACL();
        		object.setACL(acl);
        		object.saveInBackground();
            }
            else{
            	// Only the first matching profile is updated, and it is fetched again by object id
            	// before its list changes.
            	ParseObject userProfile = list.get(0);
            	String objectid = userProfile.getObjectId();
            	query.getInBackground(objectid,new GetCallback<ParseObject>() {    
					@Override
					public void done(ParseObject object, ParseException e1) {
						if(e1 == null){
							List<String> ComicRead = object.getList("ComicRead");
	            			if(ComicRead == null || ComicRead.size() == 0 ){
	            				ComicRead = new ArrayList<String>();
	            			}
	            			// Keeps the list free of duplicates and skips the write when the comic
	            			// is already present. For example, [a, b] plus b stays [a, b] and
	            			// nothing is saved.
	            			if(!ComicRead.contains(comicId)){
		            			ComicRead.add(comicId);
		            			object.put("userId", userId);
		            			object.put("ComicRead", ComicRead);
		            			object.saveInBackground();
	            			}
						}
						
					}
            	});
         
          }
     }
   }
   });

}

/**
 * Blocking read of the first profile's ComicRead list. It returns an empty list for a null id or a
 * failed lookup, including when no profile exists, but null when the profile lacks that field.
 */
public static List<String> QueryComicRead(String userId){
	List<String> ComicRead = new ArrayList<String>();
	if(userId == null){
		return ComicRead;		
	}
	
	ParseQuery<ParseObject> query = ParseQuery.getQuery("UserProfile");
	query.whereEqualTo("userId",userId);	
	try {
		ParseObject userProfile = query.getFirst();
		if(userProfile != null){
			ComicRead = userProfile.getList("ComicRead");
		}
	} catch (ParseException e) {
		e.printStackTrace();
	}
	
	return ComicRead;
	
}


}
