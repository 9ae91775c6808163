/*
 * Acts as the app's single gateway to its backend: it keeps the signed-in user's identity and like
 * and unlike lists, sends REST requests through the Usergrid client or one shared OkHttp client,
 * and turns the JSON entities that come back into the app's data objects. Login fills the user
 * fields that most later calls put into paths and queries, and getLikeandUnlikeList fills the two
 * lists that the comic fetches read to mark each result as liked or disliked. Each paged feed
 * keeps its own cursor field: an empty string starts at the first page, and a null cursor stops
 * further loads until the matching clear method resets it. Edits to books, walls and profiles
 * unlink the old entity, write a delete-log entry, then post and link a fresh entity. Without a
 * user uuid, likes and unlikes live only in shared preferences. Requests run on the calling
 * thread, and most methods swallow failures and return null, zero or an empty result.
 */
package com.fenleno.taptapcomic.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.DataComicObj;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.user.data.C_AppData;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.user.data.C_AwardItem;
import com.fenleno.taptapcomic.user.data.C_Banner;
import com.fenleno.taptapcomic.user.data.C_ComicTag;
import com.fenleno.taptapcomic.user.data.C_DataActivityt;
import com.fenleno.taptapcomic.user.data.C_DataChangeAppList;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.C_DataOnlineRoleList;
import com.fenleno.taptapcomic.user.data.C_DataOnlineSceneList;
import com.fenleno.taptapcomic.user.data.C_HisRank;
import com.fenleno.taptapcomic.user.data.Comment;
import com.fenleno.taptapcomic.user.data.DataOnlineRole;
import com.fenleno.taptapcomic.user.data.DataOnlineRoleList;
import com.fenleno.taptapcomic.user.data.DataOnlineScene;
import com.fenleno.taptapcomic.user.data.DataOnlineSceneList;
import com.fenleno.taptapcomic.user.data.SeriesAuthor;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.user.data.UserRankingsTotal;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.Client;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.entities.User;
import org.usergrid.android.client.response.ApiResponse;
import org.usergrid.android.client.utils.UrlUtils;

/**
 * Holds the user session state, the like and unlike lists, their storage,
 * and the remote calls that update the user.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class Controller {
	//Constant for all app
	public static String USERGRID_API_URL = "http://api.service.example:9090";
	/** Usergrid application. */
	public static String USERGRID_APP = "YOUR_ORG/YOUR_APP";
	/** search application */
	public static String USERGRID_APP_FOR_SERACH = "YOUR_SEARCH_APP";
	// Built once, when the class loads, from the initial value of USERGRID_APP, so reassigning
	// USERGRID_APP later leaves this path unchanged. updateUserData sends a GET under this prefix
	// for the user after each profile update.
	public static String USERGRID_APP_FOR_PURGE = "purge" + "/" + USERGRID_APP;
	
	/** Usergrid Client. */
	private Client client = null;
	// The context passed to the constructor. It is used for shared preferences, string resources,
	// Picasso loads, internal storage and the Utils filter lookups.
	private Context mContext;
	// Taken from TapTapComicApplication.getContext() and cast, not from the constructor's context
	// argument.
	private Application app;
	/**
	 * This holds the liked comic-wall uuids that the comic searches consult to set each result's
	 * isLike flag.
	 */
	private List<String> userLikeList = new ArrayList<String>();
	// Holds the uuids of disliked comics. The unlike-aware fetches set isUnLike from it, and
	// getVoteComicWall skips any item found here. While no user is logged in it is mirrored in
	// preferences under USERUNLIKELIST and USERUNLIKELIST_<index>.
	private List<String> userUnLikeList = new ArrayList<String>();
	// Set by login or setMyUUID. Null means anonymous: the like and unlike methods then keep their
	// lists only in preferences, getMyComicWall queries the whole collection, and uploadUserDoing
	// records the actor as ghost. Most other calls put this value into paths or queries as it
	// stands.
	private String useruuid;
	private String userdisplayname;
	private String userimage;
	// Public and mutable, and setAccessToken and getAccessToken only touch this field. Handing a
	// token to the Usergrid client needs setAccessTokenToClient.
	public	String access_token;
	// Filled from the user entity on a successful login.
	private String email;
	// Login name taken from the user entity. updateUserPassWord uses it as the users path segment,
	// so login must set it first.
	private String username;
	// Starts false, and only getIsAdmin assigns it, and only ever to true. Nothing in this class
	// sets it back to false.
	private boolean isadmin;
	// Copied from the isRestPassword user property at login, and true when that property is
	// absent.
	private boolean isResetpassword;
    // Push channel id stored by setDevices and sent by addConcern as channelId.
    private String baiduPuahChannelID;
    // Push user id stored by setDevices.
    private String baiduPuahUserID;
    // Device entity uuid stored by setDevices and used by concernUserAndDevice in its request
    // path.
    private String deviceUUID;
    // One OkHttp client shared by every direct GET in this class. The requests built for it carry
    // no extra headers, so these calls do not go through the Usergrid client.
    private OkHttpClient mOkHttpClient;
    
	// One paging cursor per feed. A fetch sends a non-empty cursor, starts from the first page
	// when it is "", and returns without a request when it is null. A response with at least one
	// entity overwrites the cursor with the response's cursor, and only the matching clear method
	// sets it back to "".
	private String ConcernComicWallCursor = "";
	private String ConcernAuthorCursor = "";
	private String ConcernFansCursor = "";
	private String MyComicWallCursor = "";
	private String PopularComicWallCursor = "";
	private String VoteComicWallCursor = "";
	private String PressLikeComicWallCursor = "";
	private String AllComicWallCursor = "";
	private String OrigComicWallCursor = "";
	private String PopularActivityComicWallCursor = "";
	
	/**
	 * Paging state for getTypeFromUseringdoings. An empty string means start from the first page,
	 * and null means there are no more pages. Reset it to "" and totleCount to 0 before starting a
	 * new count, because neither is reset here.
	 */
	public String doingTypeCursor = "";
	// 分页查询累计得到的行为条数
	public  int totleCount = 0;
	
	// Builds the Usergrid client for USERGRID_APP at USERGRID_API_URL, reading those static values
	// as they are at this moment, and creates the OkHttp client that the direct GETs share. No
	// user state is loaded here, because login and getLikeandUnlikeList fill it later.
	public Controller(Context context)
	{
		mContext = context;
		client = new Client(USERGRID_APP).withApiUrl(USERGRID_API_URL);
		app = (Application) TapTapComicApplication.getContext();
		mOkHttpClient = new OkHttpClient();
	}
	
	// Exposes the shared client so other code can send requests through the same instance.
	public OkHttpClient getmOkHttpClient(){
		return mOkHttpClient;
	}
	
	public String getAccessToken(){
		return access_token;
	}
	// Only stores the token in the field. The Usergrid client is untouched until
	// setAccessTokenToClient is called.
	public void setAccessToken(String access_token_arg){
		this.access_token = access_token_arg;
	}
	
	// Null until login succeeds or setMyUUID is called.
	public String getMyUUID()
	{
		return useruuid;
	}
	
	// Falls back to the saved KEY_USERDISPLAYNAME preference while the field is null, for example
	// after the process restarts and before login. With the field null and the preference
	// "Reader1" it returns "Reader1". With the field null and the preference empty it returns
	// null.
	public String getMyDisplayName()
	{
		// Only a null field triggers the fallback, and an empty field is returned as it is.
		if(userdisplayname==null){
			String userdisplayname_ = Prefs.getPreference(mContext, "KEY_USERDISPLAYNAME");
			if(!TextUtils.isEmpty(userdisplayname_)){
				return userdisplayname_;
			}
		}
		return userdisplayname;
	}
	
	// Asset uuid of the profile photo. It is set from key_user_photo at login or by a successful
	// postImage with isChangeUserPhoto.
	public String getUserPhoto()
	{
		return userimage;
	}
	
	// Setting the uuid switches the like, unlike and paging methods from anonymous mode to server
	// mode, without loading any other user field.
	public void setMyUUID(String useruuid_)
	{
		this.useruuid = useruuid_;
	}
	
	public void setMyDisplayName(String userdisplayname_)
	{
		this.userdisplayname = userdisplayname_;
	}
	
	public void setUserPhoto(String userimage_)
	{
		this.userimage = userimage_;
	}
	
	// Returns the field itself, not a copy, so a change made by the caller alters the list that
	// every isLike check reads.
	public List<String> getLikelist()
	{
		return userLikeList;
	}
	
	// Also the live field, so the same caution as getLikelist applies.
	public List<String> getUnLikelist()
	{
		return userUnLikeList;
	}
	
	// Meaningful only after login, which is the only code here that sets it.
	public boolean getIsResetpassword()
	{
		return isResetpassword;
	}
	
	// Resets the getConcernComicWall cursor so the next call starts from the first page. It also
	// reopens a feed whose cursor had become null.
	public void clearConcernComicWallCursor()
	{
		ConcernComicWallCursor = "";
	}
	
	// Resets the cursor that getConcernAuthor pages with.
	public void clearConcernAuthorCursor()
	{
		ConcernAuthorCursor = "";
	}
	
	// Resets the cursor that getFansAuthor pages with.
	public void clearConcernFansCursor()
	{
		ConcernFansCursor = "";
	}
	
	// Resets the cursor that getMyComicWall pages with.
	public void clearMyComicWallCursor()
	{
		MyComicWallCursor = "";
	}
	
	// Resets the cursor that getPopularComicWall pages with.
	public void clearPopularComicWallCursor()
	{
		PopularComicWallCursor = "";
	}
	
	// Resets the cursor that getPopularActivityComicWall pages with.
	public void clearPopularActivityComicWallCursor()
	{
		PopularActivityComicWallCursor = "";
	}
	
	// Resets the cursor that getVoteComicWall pages with. Once that cursor is null,
	// getVoteComicWall returns null until this is called.
	public void clearVoteComicWallCursor()
	{
		VoteComicWallCursor = "";
	}
	
	// Resets the cursor that getPressLikeComicWall pages with. getIsAdmin also calls this before
	// its background load.
	public void clearPressLikeComicWallCursor()
	{
		PressLikeComicWallCursor = "";
	}
	
	// Resets the cursor that getAllComicWall pages with.
	public void clearAllComicWallCursor()
	{
		AllComicWallCursor = "";
	}
	
	// Resets the cursor that getMyComicBook pages with.
	public void clearOrigComicWallCursor()
	{
		OrigComicWallCursor = "";
	}
	
	/*
	 * 返回true 是 admin
	 */
	public boolean isAdmin()
	{
		// Reads the flag that getIsAdmin sets, which stays false until that call finds an admin
		// role.
		return isadmin;
	}
	
	/** BAIDU USER ID TOKEN**/
	public void setBaiduChannelID(String baiduPuahChannelID_){
		this.baiduPuahChannelID = baiduPuahChannelID_;
	}
	
	public String getBaiduChannelID(){
		return baiduPuahChannelID;
	}
	
	public void setBaiduUserID(String baiduPuahUserID_){
		this.baiduPuahUserID = baiduPuahUserID_;
	}
	
	public String getBaiduUserID(){
		return baiduPuahUserID;
	}
	
	public void setDeviceUUID(String deviceUUID_){
		this.deviceUUID = deviceUUID_;
	}
	
	public String getDeviceUUID(){
		return deviceUUID;
	}
	
	// Hands the token to the Usergrid client so later apiRequest calls can carry it. A null client
	// is skipped.
	public void setAccessTokenToClient(String AccessToken){
		if(client != null){
			client.setAccessToken(AccessToken);
		}
	}
    
	/*
	 * 檢查權限方法
	 */
	public void getIsAdmin()
	{
		// Reads the role entities linked to the current user. Any exception leaves response null,
		// so a failed lookup leaves isadmin as it was.
		ApiResponse response = null;
		
		try {
			response = client.apiRequest(HttpMethod.GET, null, null, USERGRID_APP, "users",
					useruuid, "roles");
		} catch (Exception e) {
		}
		if (response!= null && response.getFirstEntity() != null) {
			for (int i=0 ; i< response.getEntityCount() ; i++) {
				try {
					// Each entity's property map is turned into text and parsed back as JSON, the
					// same round trip the other parsers in this class use.
					Map<String,JsonNode> proporties = response.getEntities().get(i).getProperties();
					JSONObject primary = new JSONObject(proporties.toString());
					// Only a roleName of exactly "admin" counts. Any other role, or a missing
					// name, changes nothing.
					if(primary.has("roleName") && primary.get("roleName").toString().equals("admin")){
						isadmin= true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// For admins, a background thread reloads the press-like feed from its first page and
		// caches it in internal storage under PRESSLIKECOMICWALL. An empty or failed fetch writes
		// nothing, so the previous cache stays.
		if(isadmin){
			Thread mthread = new Thread (){
				public void run(){
					// The thread resets PressLikeComicWallCursor, the same field that
					// getPressLikeComicWall advances for its callers, so anyone paging that feed
					// restarts from the first page afterwards.
					clearPressLikeComicWallCursor();
					List <C_DataComicWall> Comiclist = getPressLikeComicWall();
					if(Comiclist != null && Comiclist.size() > 0){
						ObjectAccess.saveToInternalStorage(mContext,Comiclist, "PRESSLIKECOMICWALL");
					}
					
				}
			};
			// getIsAdmin returns without waiting for the thread to finish.
			mthread.start();
		}
	}
	
	/*
	 * 更新用户资料
	 */
	public ApiResponse updateUserData(String UserDisplayName_,String UserPhotoUUID_)
	{
		// Sends only the fields it was given. A null name is left out but an empty name is sent,
		// and a null or empty photo uuid is left out. For example, ("Reader1", null) sends only
		// {name: Reader1}.
		ApiResponse response  = null;
		Map<String, Object> userdata = new HashMap<String, Object>();
		if(UserDisplayName_ != null){
			userdata.put("name", UserDisplayName_);
		}
		if(UserPhotoUUID_ != null && !UserPhotoUUID_.equals(""))
		{
			userdata.put("key_user_photo",UserPhotoUUID_);
		}
		
		try {
			// Updates the user entity, then the local copy, then mirrors the change into the
			// search app and calls the purge path. All three requests share one try, so an
			// exception stops the later ones, and only the first response is returned.
			response = client.apiRequest(HttpMethod.PUT, null, userdata, USERGRID_APP, "users",
					useruuid);
			// The local name and the KEY_USERDISPLAYNAME preference change whenever the PUT did
			// not throw, because the response's error field is not read.
			if(UserDisplayName_ != null){
				userdisplayname = UserDisplayName_;
				Prefs.savePreference(mContext, "KEY_USERDISPLAYNAME", userdisplayname);
			}
			
			// The same map goes to the search app under user/{uuid}, which is the document
			// getSearchAuthor reads name and key_user_photo from.
			String pathtemp = "user/" + useruuid;
			client.apiRequest(HttpMethod.POST, null, userdata, USERGRID_APP_FOR_SERACH, pathtemp);
			
			// A GET under USERGRID_APP_FOR_PURGE for this user, whose response is discarded.
			client.apiRequest(HttpMethod.GET, null, null, USERGRID_APP_FOR_PURGE, "user",useruuid);
			
		} catch (Exception e) {
		}
		return response;
	}
	
	/*
	 * 用户是否更新密码
	 */
	public ApiResponse updateUserISupdatePassword()
	{
		// Sets isRestPassword to true on the current user, the same property that login reads into
		// isResetpassword. Returns null if the request throws.
		ApiResponse response  = null;
		Map<String, Object> userdata = new HashMap<String, Object>();
		userdata.put("isRestPassword",true);
		try {
			response = client.apiRequest(HttpMethod.PUT, null, userdata, USERGRID_APP, "users",
						useruuid);
		} catch (Exception e) {
		}
		return response;
	}
	
	/*
	 * 添加LIKE
	 */
	public ApiResponse addLikelist(String likecomicUUID)
	{
		// When logged in, this creates a userlikes entity holding the comic uuid, links it under
		// the user's userlike connection, updates the local list and records a like user doing.
		// When anonymous, it updates the list and its preference copy and returns null.
		ApiResponse response = null;
		String newLikeUUID = null;
		
		if(useruuid != null){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("comicid",likecomicUUID);
			
			try {
				// Creates the like record, whose server uuid the link request below needs.
				response = client.apiRequest(HttpMethod.POST, null, params, USERGRID_APP, "userlikes");
			} catch (Exception e) {
			}
			
			if(response != null && response.getEntities() != null){
				// Only the first entity of the create response is read.
				newLikeUUID = response.getEntities().get(0).getUuid().toString();
			}
			
			// response is cleared so the value returned is the link response, or null if that
			// request throws.
			response = null;
			try {
				response = client.apiRequest(HttpMethod.POST, null, null, USERGRID_APP, "users",
						useruuid,"userlike",newLikeUUID);
				
			} catch (Exception e) {
			}
			// The comic is added locally whatever the two requests returned, so isLike flags
			// change at once. Adding the same uuid twice keeps two entries.
			userLikeList.add(likecomicUUID);
			// uploadUserDoing is outside any try, so its exceptions leave addLikelist.
			uploadUserDoing(likecomicUUID,"like");
		}else{
			// On the anonymous path the whole list is rewritten to preferences, with the count
			// under USERLIKELIST and each uuid under USERLIKELIST_<index>. For example, [a, b]
			// writes USERLIKELIST=2, USERLIKELIST_0=a and USERLIKELIST_1=b.
			userLikeList.add(likecomicUUID);
			
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);		
			SharedPreferences.Editor mEdit1 = prefs.edit();
		    mEdit1.putInt("USERLIKELIST", userLikeList.size());  
			for(int i = 0; i < userLikeList.size(); i++)
			{
				mEdit1.remove("USERLIKELIST_" + i);
				mEdit1.putString("USERLIKELIST_" + i, userLikeList.get(i));
			}
		    // commit writes synchronously, and getLikeandUnlikeList reads these keys back on the
		    // next anonymous load.
		    mEdit1.commit();  
		}
		
		return response;
	}
	
	/*
	 * 删除LIKE
	 */
	public ApiResponse delLikelist(String likecomicUUID)
	{
		// When anonymous, this removes the uuid and rewrites the preference copy. When logged in,
		// it finds the matching userlike entity, unlinks it, writes a deletelog entry, links that
		// entry under my_deletelog, then updates the local list and records delike.
		ApiResponse response = null;
		
		if(useruuid == null){
		    // remove(Object) drops only the first occurrence, so a uuid that was added twice still
		    // counts as liked once.
		    userLikeList.remove(likecomicUUID);
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);		
			SharedPreferences.Editor mEdit1 = prefs.edit();
		    mEdit1.putInt("USERLIKELIST", userLikeList.size());  
			for(int i = 0; i < userLikeList.size(); i++)
			{
				mEdit1.putString("USERLIKELIST_" + i, userLikeList.get(i));
			}
			// When the uuid was present the list shrank by one, so the old last key is removed to
			// keep exactly count entries. For example, [a, b, c] minus b writes USERLIKELIST=2,
			// _0=a and _1=c, and removes _2.
			mEdit1.remove("USERLIKELIST_" + userLikeList.size());
		    mEdit1.commit();  
		    // The anonymous path returns null.
		    return response;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		// The comic uuid goes into the query unquoted.
		String ql = "select * where comicid=" + likecomicUUID;
		
		params.put("query", ql);
		
		try {
			// Looks up this user's like entities for the comic.
			response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "users",
					useruuid, "userlike");
		} catch (Exception e) {
		}
		
		String LikeUUID = null;
		// The loop keeps the last entity that has a uuid, so when several match, only the last one
		// is unlinked.
		if (response!= null && response.getFirstEntity() != null) {
			for (int i=0 ; i< response.getEntityCount() ; i++) {
				if(response.getEntities().get(i).getUuid() != null){
					LikeUUID = response.getEntities().get(i).getUuid().toString();
				}
			}
		}
		
		try {
			// Removes the like from the user's userlike connection.
			client.apiRequest(HttpMethod.DELETE, null, null, USERGRID_APP, "users",
						useruuid,"userlike",LikeUUID);
		} catch (Exception e) {
		}
		
		
		// The delete log stores the like entity's uuid as objectid, not the comic uuid.
		// delUnLikelist logs the comic uuid instead.
		Map<String, Object> dellogParams = new HashMap<String, Object>();
		dellogParams.put("deletetype","userlike");
		dellogParams.put("objectid",LikeUUID);
		dellogParams.put("userid",useruuid);
		
		String dellogUUID = null;
		
		response = null;
		try {
			response = client.apiRequest(HttpMethod.POST, null, dellogParams, USERGRID_APP, "deletelog");
		} catch (Exception e) {
		}
		
		if(response != null && response.getEntities() != null){
			try {
				// Only the first entity of the deletelog create response is read, and a failure
				// leaves dellogUUID null.
				dellogUUID = response.getEntities().get(0).getUuid().toString();
			} catch (Exception e) {
			}
		}
		
		response = null;
		try {
			// Links the delete log under the user's my_deletelog connection. This response is what
			// the method returns.
			response = client.apiRequest(HttpMethod.POST, null, null, USERGRID_APP, "users",
							useruuid, "my_deletelog",dellogUUID);
				
		} catch (Exception e) {
		}
		
		// The local list changes even when the server steps failed.
		userLikeList.remove(likecomicUUID);
		
		// uploadUserDoing is not wrapped in a try, so its exceptions reach the caller after the
		// local list has already changed.
		uploadUserDoing(likecomicUUID,"delike");
		
		return response;
	}
	
	/*
	 * 添加UNLIKE
	 */
	public ApiResponse addUnLikelist(String unlikecomicUUID)
	{
		// Follows the same sequence as addLikelist with the userulikes collection and the
		// userulike connection, but records no user doing. Anonymous calls update the list and its
		// USERUNLIKELIST preference copy and return null.
		ApiResponse response = null;
		String newuLikeUUID = null;
		
		if(useruuid != null){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("comicid",unlikecomicUUID);
			
			try {
				response = client.apiRequest(HttpMethod.POST, null, params, USERGRID_APP, "userulikes");
			} catch (Exception e) {
			}
			
			// Without braces, the condition guards only the assignment on the next line.
			if(response != null && response.getEntities() != null)
				newuLikeUUID = response.getEntities().get(0).getUuid().toString();
			
			response = null;
			try {
				response = client.apiRequest(HttpMethod.POST, null, null, USERGRID_APP, "users",
						 			useruuid,"userulike",newuLikeUUID);
				
			} catch (Exception e) {
			}
			// The local list grows whatever the requests returned.
			userUnLikeList.add(unlikecomicUUID);
		}else{
			// For example, [x] plus y writes USERUNLIKELIST=2, USERUNLIKELIST_0=x and
			// USERUNLIKELIST_1=y.
			userUnLikeList.add(unlikecomicUUID);
			
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);		
			SharedPreferences.Editor mEdit1 = prefs.edit();
		    mEdit1.putInt("USERUNLIKELIST", userUnLikeList.size());  
			for(int i = 0; i < userUnLikeList.size(); i++)
			{
				mEdit1.remove("USERUNLIKELIST_" + i);
				mEdit1.putString("USERUNLIKELIST_" + i, userUnLikeList.get(i));
			}
		    mEdit1.commit();  
		}
		

		return response;
	}
	
	/*
	 * 删除UNLIKE
	 */
	public ApiResponse delUnLikelist(String unlikecomicUUID)
	{
		// When anonymous, this rewrites preferences from a copy with the uuid removed, then
		// removes it from the live list. When logged in, it unlinks the matching userulike, logs
		// the deletion, links the log and updates the list.
		ApiResponse response = null;		
		
		if(useruuid == null){
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);		
			SharedPreferences.Editor mEdit1 = prefs.edit();
			// Working on a copy lets preferences be written before the live list changes. For
			// example, [a, b] minus a writes USERUNLIKELIST=1 and _0=b, and removes _1.
			List<String> remainUnLikeList = new ArrayList<String>(userUnLikeList);
			remainUnLikeList.remove(unlikecomicUUID);
			mEdit1.putInt("USERUNLIKELIST", remainUnLikeList.size());
			for(int i = 0; i < remainUnLikeList.size(); i++)
			{
				mEdit1.putString("USERUNLIKELIST_" + i, remainUnLikeList.get(i));
			}
			mEdit1.remove("USERUNLIKELIST_" + remainUnLikeList.size());
		    mEdit1.commit();  
		    
		    userUnLikeList.remove(unlikecomicUUID);
		    return response;
		}
		
		Map<String, Object> ulikeParams = new HashMap<String, Object>();
		ulikeParams.put("query", "select * where comicid=" + unlikecomicUUID);
		String ULikeUUID = null;
		try {
			// Unlike delLikelist, only the first matching entity is used here.
			ApiResponse ulikeResponse = client.apiRequest(HttpMethod.GET, ulikeParams, null, USERGRID_APP, "users",
					useruuid, "userulike");
			if (ulikeResponse != null && ulikeResponse.getFirstEntity() != null
					&& ulikeResponse.getFirstEntity().getUuid() != null) {
				ULikeUUID = ulikeResponse.getFirstEntity().getUuid().toString();
			}
		} catch (Exception e) {
		}
		
		try {
			// Removes the unlike from the user's userulike connection.
			client.apiRequest(HttpMethod.DELETE, null, null, USERGRID_APP, "users",
						useruuid,"userulike",ULikeUUID);
		} catch (Exception e) {
		}
		
		String dellogUUID = null;
		
		Map<String, Object> dellogParams = new HashMap<String, Object>();
		dellogParams.put("deletetype","userulike");
		// Logs the comic uuid as objectid, whereas delLikelist logs the like entity's uuid.
		dellogParams.put("objectid",unlikecomicUUID);
		dellogParams.put("userid",useruuid);
		
		try {
			response = client.apiRequest(HttpMethod.POST, null, dellogParams, USERGRID_APP, "deletelog");
		} catch (Exception e) {
		}
		
		if(response != null && response.getEntities() != null){
			try {
				dellogUUID = response.getEntities().get(0).getUuid().toString();
			} catch (Exception e) {
			}
		}
		
		response = null;
		try {
			response = client.apiRequest(HttpMethod.POST, null, null, USERGRID_APP, "users",
							useruuid, "my_deletelog",dellogUUID);
		} catch (Exception e) {
		}
		// As in delLikelist, the local removal happens regardless of the server outcome.
		userUnLikeList.remove(unlikecomicUUID);
		return response;
	}
	
	/*
	 * 更新用户密码
	 */
	public ApiResponse updateUserPassWord(String oldPassWord,String newPassWord)
	{
		// PUTs the old and new passwords to users/{username}/password. username comes from login,
		// so login must run first. Returns null if the request throws; otherwise the caller must
		// read the response for errors.
		ApiResponse response  = null;
		
		Map<String, Object> userdata = new HashMap<String, Object>();
		userdata.put("newpassword", newPassWord);
		userdata.put("oldpassword", oldPassWord);
		
		try {
			response = client.apiRequest(HttpMethod.PUT, null, userdata, USERGRID_APP, "users",
						username, "password");
		} catch (Exception e) {
		}
		
		return response;
	}
	
	/*
	 * 下载图片
	 */
	public Bitmap getImage(String userphotouuid) {
		// Loads a user photo synchronously through Picasso, and returns null if the load throws
		// IOException.
		Bitmap getBitmap = null;
		AndroidHttpClient.newInstance("Android");
		
		String imageURLTemp = AppConfig.imageConfigURL;
		String imageURLTemp_replace = imageURLTemp;
		
		if(imageURLTemp != null)
			imageURLTemp_replace = imageURLTemp.replace("*", userphotouuid);
		
		String imageURL = imageURLTemp_replace;
		
		try {
			// get() blocks the calling thread until the bitmap arrives. RGB_565 uses 2 bytes per
			// pixel instead of the 4 of ARGB_8888, and has no alpha.
			getBitmap = Picasso.with(mContext).load(imageURL)
					.config(Bitmap.Config.RGB_565).get();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		return getBitmap;

	}
	
	/*
	 * 获取图片uuid
	 */
	public String getAssetsUUID()
	{
		// Creates an asset entity named by a fresh random UUID, owned by the current user, with
		// path <name>.png, and returns the uuid the server assigned. postImage then uploads the
		// bytes to that uuid. Returns null on any failure.
		String rtrnUUID = null;
		String nameUUID = UUID.randomUUID().toString();
		
		Map<String, Object> assetsParams = new HashMap<String, Object>();
		assetsParams.put("name",nameUUID);
		assetsParams.put("owner",useruuid);
		assetsParams.put("path",nameUUID+".png");
		
		ApiResponse resp = null;
		
		try {
			resp = client.apiRequest(HttpMethod.POST, null, assetsParams, USERGRID_APP, "assets");
		} catch (Exception e) {
		}
		
		if(resp != null && resp.getFirstEntity() != null){
			try {
				// The whole first entity is turned into text and read as JSON to pull out its
				// uuid.
				JSONObject primary = new JSONObject(resp.getFirstEntity().toString());
				rtrnUUID = primary.getString("uuid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		
		return rtrnUUID;
	}
	
	/*
	 * 上传图片
	 */
	public boolean postImage(Bitmap mBitmap,String uuid, boolean isChangeUserPhoto){
		
		// Uploads the bitmap bytes to assets/{uuid}/data with a PUT, and returns true only for
		// HTTP 200. The uuid normally comes from getAssetsUUID.
		boolean isPostSuccess = false;
		
		String url = Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP + "/assets/" + uuid + "/data";
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	
		// Profile photos are encoded as PNG, where the quality argument has no effect. Other
		// images are encoded as JPEG at quality 70.
		if(isChangeUserPhoto){
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		}else{
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
		}
		
		byte[] imageBytes = byteArrayOutputStream.toByteArray();

		try {

			@SuppressWarnings("deprecation")
			HttpClient httpClient = new DefaultHttpClient();
			// This request uses a new Apache DefaultHttpClient, not the Usergrid or OkHttp client.
			HttpPut postRequest = new HttpPut(url);
			ByteArrayEntity bae = new ByteArrayEntity(imageBytes);
			postRequest.setEntity(bae);

			HttpResponse response = httpClient.execute(postRequest);

			StatusLine statusLine = response.getStatusLine();
			// Any status other than 200 closes the body and throws, and the catch below turns that
			// into a false result.
			if (statusLine.getStatusCode() != 200) {
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The body is read fully, but its content does not affect the result.
			response.getEntity().writeTo(out);
			out.close();
			String responseString = out.toString();
			
			if (responseString != null && responseString.equals("")) {
				
			}

			// Reaching this line means the status was 200.
			isPostSuccess = true;
			
			// The cached photo uuid changes only after a successful photo upload.
			if(isChangeUserPhoto){
				userimage = uuid;
			}

		} catch (IOException e) {

		}

		return isPostSuccess;
	}
	
	
	/*
	 * 检查账号密码
	 */
	public ApiResponse login(String mUsername,String mPassWord){
		// Authenticates through the Usergrid client. On success it copies email, username, display
		// name, photo uuid, reset flag and uuid into the fields. The like lists are not loaded
		// here, because getLikeandUnlikeList does that. An exception leaves the response null and
		// the fields untouched.
		ApiResponse response = null;
		User user = null;
		
		
		try {
			response = client.authorizeAppUser(mUsername, mPassWord);
		} catch (Exception e) {
		}
		
		// Success needs a response, an error other than invalid_grant, and a user. A response
		// carrying any other error together with a user still counts as success.
		if (response != null && !"invalid_grant".equals(response.getError()) && response.getUser() != null) {
            // Login successfull.

            user = response.getUser();

            email = user.getEmail();
            username = user.getUsername();
            userdisplayname = user.getName();
            // The name is saved so that getMyDisplayName can return it after the field is lost.
            Prefs.savePreference(mContext, "KEY_USERDISPLAYNAME", userdisplayname);
    		// A missing isRestPassword reads as true.
    		if(user.getProperties().get("isRestPassword") != null){
    			isResetpassword = user.getProperties().get("isRestPassword").getBooleanValue();
    		}else{
    			isResetpassword = true;
    		}
    		
            // When the property is missing, the photo uuid from an earlier session is kept.
            if(user.getProperties().get("key_user_photo")!= null)
            	userimage = user.getProperties().get("key_user_photo").getTextValue();
            
            // Set last. From here on, the like, unlike and paging methods use the server paths.
            useruuid = user.getUuid().toString();
            
		}
		

		
		return response;
	}
	
	public void getLikeandUnlikeList()
	{
		// When logged in, this appends the comic ids of the user's userlike entities to the like
		// list. The list is not cleared first, so a second call adds each id again, and the unlike
		// list is not loaded. When anonymous, it clears both lists and refills them from
		// preferences.
		if(useruuid != null){
			ApiResponse response = null;
			
			try {
				response = client.apiRequest(HttpMethod.GET, null, null, USERGRID_APP, "users",
						useruuid,"userlike");
			} catch (Exception e) {
			}
			
			Map<String,JsonNode> proportiesMap= null;
			
			if (response!= null && response.getFirstEntity() != null) {
				for (int i=0 ; i< response.getEntityCount() ; i++) {
					proportiesMap = response.getEntities().get(i).getProperties();
					// Entities without comicid are skipped.
					if(proportiesMap.get("comicid") != null)
						userLikeList.add(proportiesMap.get("comicid").getTextValue());
				}
			}
		}else{
			// Reads the count, then each indexed key, and a missing key adds null. For example,
			// USERLIKELIST=2 with _0=a and _1=b gives [a, b].
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);
			if(userLikeList != null) userLikeList.clear();
			if(userUnLikeList != null) userUnLikeList.clear();
			int likesize_ = prefs.getInt("USERLIKELIST", 0);
			for(int i = 0; i < likesize_; i++)
			{
				String likeComicId = prefs.getString("USERLIKELIST_" + i, null);
				userLikeList.add(likeComicId);
			}
			int unlikesize_ = prefs.getInt("USERUNLIKELIST", 0);
			for(int i = 0; i < unlikesize_; i++)
			{
				userUnLikeList.add(prefs.getString("USERUNLIKELIST_" + i, null));
			}
		}
		
	}
	
	/*
	 * add account
	 */
	public ApiResponse addAccount(String newemail,String newpassword,String newusername)
	{

		// The email becomes the login username and newusername the display name. After the user is
		// created, the same map is posted to the search app under user/{uuid}.
		Map<String, Object> userdata = new HashMap<String, Object>();
		userdata.put("name", newusername);
		userdata.put("username", newemail);
		userdata.put("password", newpassword);
		
		ApiResponse resp = null;
		try {
			resp = client.apiRequest(HttpMethod.POST, null, userdata,
					USERGRID_APP, "users");
		} catch (Exception e) {
		}
		
		String newUUID = null;
		
		if(resp != null && resp.getEntities() != null){
			// Only the first entity of the create response is read.
			newUUID = resp.getEntities().get(0).getUuid().toString();
		}
		
		if(newUUID != null){
			String pathtemp = "user/" + newUUID;
			// This request is outside any try, so its exceptions reach the caller.
			client.apiRequest(HttpMethod.POST, null, userdata, Controller.USERGRID_APP_FOR_SERACH, pathtemp);
		}
		
		return resp;
		
	}

	/**
	 * 得到所有问题推荐作品.
	 */
	public List<C_DataComicWall> getPromotionComicWall() throws Exception {

        // Returns up to three promoted walls, newest promotiondate first, each marked liked or
        // disliked from the local lists. Failures give an empty list.
        List<C_DataComicWall> dataComicWalls = new ArrayList<C_DataComicWall>();

            Map<String, Object> params = new HashMap<String, Object>();
            String query = "select * where ispromotion=true order by promotiondate desc";

            params.put("query", query);
            params.put("limit", 3);

            ApiResponse response = null;
            try {
                // The path here is the singular datacomicwall.
                response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "datacomicwall");

            } catch (Exception e) {
            }
            try {

                if ((response != null)&&(response.getFirstEntity() != null)) {
                    Map<String, JsonNode> properties = null;

                    for (int i = 0; i < response.getEntityCount(); i++) {
                        properties = response.getEntities().get(i).getProperties();

                        JSONObject obj = new JSONObject(properties.toString());


                        C_DataComicWall dataComicWall = new C_DataComicWall(obj);

                        // The uuid comes from the entity, not from its properties, so it is set
                        // after construction.
                        dataComicWall.setComicwalluuid(response.getEntities().get(i).getUuid().toString());
                        // indexOf scans the whole list, so marking costs one scan per item.
                        if(userLikeList.indexOf(dataComicWall.getComicwalluuid())>=0){
                            dataComicWall.setIsLike(true);
                        }
                        else{
                            dataComicWall.setIsLike(false);
                        }
                        if(userUnLikeList.indexOf(dataComicWall.getComicwalluuid())>=0){
                            dataComicWall.setIsUnLike(true);
                        }
                        else{
                            dataComicWall.setIsUnLike(false);
                        }
                        dataComicWalls.add(dataComicWall);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


		return dataComicWalls;
	}

    /**
     * 得到推荐作者及作品.
     */
    public List<C_Author> getRecommendAuthor(Long modifieddate, boolean isNeedGetComicWall) throws Exception {

        // Returns up to ten promoted users, newest modified first, each with its uuid set from the
        // entity.
        List<C_Author> authors = new ArrayList<C_Author>();

            Map<String, Object> params = new HashMap<String, Object>();
            String query = "select * where ispromotion=true order by modified desc";

            params.put("query", query);
            params.put("limit", 10);

            ApiResponse response = null;
            try {
                response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "users");

            } catch (Exception e) {
            }
            try {

                if ((response != null)&&(response.getFirstEntity() != null)) {
                    Map<String, JsonNode> properties = null;

                    for (int i = 0; i < response.getEntityCount(); i++) {
                        properties = response.getEntities().get(i).getProperties();

                        JSONObject obj = new JSONObject(properties.toString());

                        C_Author author = new C_Author(obj);

                        String userUUID = response.getEntities().get(i).getUuid().toString();
                        author.setUserUUID(userUUID);

                        // With the flag set, each author triggers one more request for their three
                        // newest walls, which is up to ten extra requests. getComicWall may return
                        // null, and that is stored as it is.
                        if(isNeedGetComicWall) {
                            List<C_DataComicWall> dataComicWalls = getComicWall(userUUID,3);
                            author.setDataComicWalls(dataComicWalls);
                        }

                        authors.add(author);
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        return authors;
    }

    /*
 * 根据用户id得到用户名
 */
	public String getPuauthorName(String id) {

		// Reads the name from user/{id}. Returns "" when the request fails or finds nothing, and
		// the last entity's name when several come back.
		ApiResponse response = null;
		String name="";
		try {
			response = client.apiRequest(HttpMethod.GET, null, null,
					USERGRID_APP, "user", id);

		} catch (Exception e) {
		}

		if ((response != null) && (response.getFirstEntity() != null)) {
			Map<String, JsonNode> properties = null;

			for (int i = 0; i < response.getEntityCount(); i++) {
				properties = response.getEntities().get(i).getProperties();

				name = properties.get("name")
						.getTextValue();


			}
		}
		return name;
	}

    public Map<String, Object> getPuauthorData(String id) {

        ApiResponse response = null;
        // Returns a map holding name and, when present, userphotoUUID taken from key_user_photo.
        // The map is empty when the request fails or finds nothing. getWinnerListData calls this
        // once per winner.
        Map<String, Object> reternData = new HashMap<>();
        try {
            response = client.apiRequest(HttpMethod.GET, null, null,
                    USERGRID_APP, "user", id);

        } catch (Exception e) {
        }

        if ((response != null) && (response.getFirstEntity() != null)) {
            Map<String, JsonNode> properties = null;

            for (int i = 0; i < response.getEntityCount(); i++) {
                properties = response.getEntities().get(i).getProperties();

                reternData.put("name", properties.get("name")
                        .getTextValue());
                if(properties.get("key_user_photo")!= null) {
                    reternData.put("userphotoUUID", properties.get("key_user_photo")
                            .getTextValue());
                }

            }
        }
        return reternData;
    }

	public List<DataComicBook> getMyComicBook() {


		// Loads the next page of the current user's comic books from the my_datacomicbook
		// connection, 15 per page, newest modified first and skipping deleted ones. Each book is
		// rebuilt with its cells and comic objects and returned. It is also added to the
		// MyComicDataAdapter singleton, which is sorted after the page.
		List<DataComicBook> dataComicbooks = new ArrayList<DataComicBook>();

		ApiResponse response = null;

		Map<String, Object> params = new HashMap<String, Object>();
		// useruuid goes into the query unquoted.
		String query = "select * where not isdeleted=true and puauthor=" + useruuid +" order by modified desc";


		params.put("query", query);
        params.put("limit", 15);

        // A null cursor means the last page has already been loaded
        if(OrigComicWallCursor == null){
            return dataComicbooks;
        }
        if (OrigComicWallCursor != null && !OrigComicWallCursor.equals("")){
            params.put("cursor", OrigComicWallCursor);
        }
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "users", useruuid, "my_datacomicbook");

		} catch (Exception e) {
		}

		try {

			if ((response != null) && (response.getFirstEntity() != null)) {
			Map<String, JsonNode> properties = null;

                // The cursor is saved before parsing, so a parse error still advances the feed.
                OrigComicWallCursor = (response.getCursor());

                MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                        .getInstance(mContext.getApplicationContext());

				for (int i = 0; i < response.getEntityCount(); i++) {
					properties = response.getEntities().get(i).getProperties();

					String ss = (response.getEntities().get(i)).getProperties()
							.toString();

					JSONObject obj = new JSONObject(ss);
					DataComicBook dataComicBook = new DataComicBook(obj);

					// lstcells is a JSON array of cells, and each cell's lstComicObjs is rebuilt
					// as DataComicObj items.
					JsonNode cells = properties.get("lstcells");
					JSONArray cells_jsay = new JSONArray();
					for (JsonNode jo : cells) {
						JSONObject obj_ = new JSONObject(jo.toString());
						DataComicCell dest = new DataComicCell(obj_);

						JSONArray comicObjs = new JSONArray(jo
								.get("lstComicObjs").toString());
						JSONArray comicObjs_n = new JSONArray();

						for (int j = 0; j < comicObjs.length(); j++) {
							JSONObject objComicObj = new JSONObject(
									comicObjs.get(j).toString());
							DataComicObj destComicObj = new DataComicObj(
									objComicObj);
							// put(index, value) keeps each object at its original position.
							comicObjs_n.put(j, destComicObj);
						}
						dest.setComicObjs(comicObjs_n);
						cells_jsay.put(dest);
					}

					dataComicBook.setUUID(response.getEntities().get(i)
							.getUuid().toString());
					dataComicBook.setCells(cells_jsay);
                    // All books here belong to the current user, so the cached display name is
                    // used as the author name.
                    dataComicBook.mTmpAuthorName = userdisplayname;
					dataComicbooks.add(dataComicBook);
					// Every loaded page also hands its books to the shared adapter.
					myComicDataAdapter.addMyDataComicBook(dataComicBook);

				}
				// Sorting runs once per page, after every book of the page has been added.
				myComicDataAdapter.sortMyDataComicBook();

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataComicbooks;
	}

    // Unlinks the old book, logs it as deleted, then saves it again as a new entity
    public ApiResponse updateMyComicBook(DataComicBook dataComicBook,boolean isDelete) {

        ApiResponse response = null;
        try {
            // The old book's uuid is removed from the user's my_datacomicbook connection.
            response = client.apiRequest(HttpMethod.DELETE, null, null,
                    USERGRID_APP, "users", useruuid, "my_datacomicbook", dataComicBook.getUUID());
        } catch (Exception e) {
        }

        String dellogUUID = null;
        // Same delete-log pattern as the like methods: create an entry, then link it under
        // my_deletelog.
        Map<String, Object> data_ = new HashMap<String, Object>();
        data_.put("deletetype","datacomicbook");
        data_.put("objectid",dataComicBook.getUUID());
        data_.put("userid",useruuid);

        response = null;
        try {
            response = client.apiRequest(HttpMethod.POST, null, data_,
                    USERGRID_APP, "deletelog");
        } catch (Exception e) {
        }

        if(response != null && response.getEntities() != null) {

            try {
                dellogUUID = response.getEntities().get(0).getUuid()
                        .toString();
            }
            catch (Exception e) {
            }
        };

        response = null;
        try {
            response = client.apiRequest(HttpMethod.POST, null, null,
                    USERGRID_APP, "users", useruuid, "my_deletelog",dellogUUID);

        } catch (Exception e) {
        }

        String newcomicbookUUID = null;
        Map<String, Object> data = new HashMap<String, Object>();
        // The cells are copied into plain maps and lists so they serialize as JSON, keeping only
        // the listed keys. Any other cell or object field is dropped from the new copy.
        List<Map<String,Object>> temp = new ArrayList<>();
        try {
            for(int i = 0;i<dataComicBook.getCells().length();i++) {
                Map<String,Object> temp_hm = new HashMap<>();
                JSONObject aa = new JSONObject(dataComicBook.getCells().get(i).toString());
                if (aa.has("strTemplateId")){
                    temp_hm.put("strTemplateId", aa.getString("strTemplateId"));
                }
                if (aa.has("strCellId")){
                    temp_hm.put("strCellId",aa.getString("strCellId"));
                }
                if (aa.has("strBackgroundId")){
                    temp_hm.put("strBackgroundId",aa.getString("strBackgroundId"));
                }
                if (aa.has("iId")){
                    temp_hm.put("iId",aa.getInt("iId"));
                }
                if (aa.has("iCellOrder")){
                    temp_hm.put("iCellOrder",aa.getInt("iCellOrder"));
                }
                if (aa.has("lstComicObjs")){
                    JSONArray temp_1 = new JSONArray(aa.get("lstComicObjs").toString());
                    List<Map<String,Object>> temp1 = new ArrayList<>();
                    for (int j=0;j<temp_1.length();j++) {
                        Map<String,Object> temp_hm1 = new HashMap<>();
                        JSONObject bb = new JSONObject(temp_1.get(j).toString());
                        if (bb.has("strPictureResourceId")){
                            temp_hm1.put("strPictureResourceId",bb.getString("strPictureResourceId"));
                        }
                        if (bb.has("iOrder")){
                            temp_hm1.put("iOrder",bb.getInt("iOrder"));
                        }
                        if (bb.has("iType")){
                            temp_hm1.put("iType",bb.getInt("iType"));
                        }
                        if (bb.has("strBubbleText")){
                            temp_hm1.put("strBubbleText",bb.getString("strBubbleText"));
                        }
                        if (bb.has("iDirection")){
                            temp_hm1.put("iDirection",bb.getInt("iDirection"));
                        }
                        if (bb.has("strBubbleTextSize")){
                            // strBubbleTextSize is read with getInt, which also accepts a numeric
                            // string, so "14" becomes 14.
                            temp_hm1.put("strBubbleTextSize",bb.getInt("strBubbleTextSize"));
                        }
                        if (bb.has("editcomicgrid_color01")){
                            temp_hm1.put("editcomicgrid_color01",bb.getString("editcomicgrid_color01"));
                        }
                        temp1.add(temp_hm1);
                    }
                    temp_hm.put("lstComicObjs",temp1);
                }
                temp.add(temp_hm);
            }
        } catch (JSONException e) {
            // A parse error stops the copy, but the cells copied so far are still saved.
            e.printStackTrace();
        }
        data.put("lstcells", temp);
        data.put("puauthor", useruuid);
        data.put("strauthorid",useruuid);
        // Each save gets a fresh random strbookid.
        data.put("strbookid", UUID.randomUUID().toString());
        data.put("strcomicname",dataComicBook.getComicName());
        data.put("strcountry",dataComicBook.getCountry());
        data.put("strlanguage",dataComicBook.getLanguage());
        List<String> tagtemp = new ArrayList<>();
        // Tags are stored as their string forms.
        for(int i = 0;i<dataComicBook.getTagList().size();i++){
            tagtemp.add(dataComicBook.getTagList().get(i).toString());
        }
        data.put("tags",tagtemp);
        // Deleting is done by saving a copy with isdeleted set, and getMyComicBook's query skips
        // such copies.
        if(isDelete){
            data.put("isdeleted",true);
        }

        response = null;
        try {
            response = client.apiRequest(HttpMethod.POST, null, data,
                   USERGRID_APP, "datacomicbooks");
        } catch (Exception e) {
        }

        // Only the first entity of the create response is read.
        if(response != null && response.getEntities() != null) {

			newcomicbookUUID = response.getEntities().get(0).getUuid()
					.toString();
		};

        response = null;
        try {
            // The link request also carries the data map. The new uuid is not returned, only this
            // link response.
            response = client.apiRequest(HttpMethod.POST, null, data,
                    USERGRID_APP, "users", useruuid, "my_datacomicbook",newcomicbookUUID);

        } catch (Exception e) {
        }

        return response;
    }


    /**
     * 得到某个用户的作品.
     */
    public List<C_DataComicWall> getMyComicWall(String userUUId) throws Exception {
        // Returns null, not an empty list, when userUUId is null, when the cursor is exhausted, or
        // when the page has no entities.
        List<C_DataComicWall> returnData = null;
        ApiResponse response = null;
        Map<String, Object> params = new HashMap<String, Object>();
        if(userUUId == null){
            return null;
        }
        // userUUId goes into the query unquoted.
        String query = "select * where puauthor=" + userUUId + " and not isdeleted=true  order by created desc";

        params.put("query", query);
        params.put("limit", 10);

        // A null cursor means the last page has already been loaded
        if(MyComicWallCursor == null){
            return null;
        }
        if (MyComicWallCursor != null && !MyComicWallCursor.equals("")){
            params.put("cursor", MyComicWallCursor);
        }

        // The branch depends on whether anyone is logged in, not on userUUId. Anonymous callers
        // query the whole datacomicwalls collection with the puauthor filter, and logged-in
        // callers query userUUId's my_datacomicwall connection. Both go through the shared OkHttp
        // client.
        if(useruuid == null){
            String reqUrl = UrlUtils.addQueryParams(USERGRID_API_URL + "/" + USERGRID_APP + "/"
                    + "datacomicwalls", params);

            Request request = new Request.Builder().url(reqUrl).build();
            try {
                Response rsp = mOkHttpClient.newCall(request).execute();
                // A non-2xx status closes the body and leaves response null.
                if (!rsp.isSuccessful()) {
                    rsp.body().close();
                } else {
                    String responseAsString = rsp.body().string();
                    ObjectMapper objectMapper = new ObjectMapper();
                    // Jackson maps the body straight into ApiResponse.
                    response = objectMapper.readValue(responseAsString, ApiResponse.class);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        else {
            try {
                String reqUrl = UrlUtils.addQueryParams(USERGRID_API_URL + "/" + USERGRID_APP + "/"
                                                                        + "users/" + userUUId + "/" + "my_datacomicwall",
                        params);
                Request request = new Request.Builder().url(reqUrl).build();
                Response rsp = mOkHttpClient.newCall(request).execute();
                if (!rsp.isSuccessful()) {
                    rsp.body().close();
                } else {
                    String responseAsString = rsp.body().string();
                    ObjectMapper objectMapper = new ObjectMapper();
                    response = objectMapper.readValue(responseAsString, ApiResponse.class);
                }
            } catch (Exception e) {
            }
        }

        if ((response != null)&&(response.getFirstEntity() != null)) {
            Map<String, JsonNode> properties = null;

            // The cursor advances only when the page had entities.
            MyComicWallCursor = response.getCursor();
            returnData = new ArrayList<C_DataComicWall>();
            for (int i = 0; i < response.getEntityCount(); i++) {
                properties = response.getEntities().get(i).getProperties();

                try {
                    JSONObject obj = new JSONObject(properties.toString());

                    C_DataComicWall dataComicWall = new C_DataComicWall(obj);
                    dataComicWall.setComicwalluuid(response.getEntities().get(i).getUuid().toString());
                    if(userLikeList.indexOf(dataComicWall.getComicwalluuid())>=0){
                        dataComicWall.setIsLike(true);
                    }
                    else{
                        dataComicWall.setIsLike(false);
                    }
                    if(userUnLikeList.indexOf(dataComicWall.getComicwalluuid())>=0){
                        dataComicWall.setIsUnLike(true);
                    }
                    else{
                        dataComicWall.setIsUnLike(false);
                    }
                    returnData.add(dataComicWall);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return returnData;
    }

    public List<C_Banner> getBannerData() {

        // Returns every promoted, shelved banner, newest modified first, with its uuid set. No
        // limit is sent. Failures give an empty list.
        List<C_Banner> listBanner = new ArrayList<C_Banner>();

        ApiResponse response = null;

        Map<String, Object> params = new HashMap<String, Object>();
        String query = "select * where ispromotion=true and shelfing=true order by modified desc";

        params.put("query", query);


        try {
            response = client.apiRequest(HttpMethod.GET, params, null,
                    USERGRID_APP, "databanners");

        } catch (Exception e) {
        }

            if ((response != null)&&(response.getFirstEntity() != null)) {
                Map<String, JsonNode> properties = null;

                for (int i = 0; i < response.getEntityCount(); i++) {
                    properties = response.getEntities().get(i).getProperties();
                    try {
                        JSONObject obj = new JSONObject(properties.toString());
                        C_Banner banner = new C_Banner(obj);
                        banner.setobjectUUID(response.getEntities().get(i).getUuid().toString());

                        listBanner.add(banner);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }


        return listBanner;
    }

    public List<SeriesComic> getSeriesData(int limit,boolean isTradition) {

        // Lists shelved series newest modified first, split by the tradition flag. true asks for
        // tradition=true, and false asks for series where tradition is not true.
        List<SeriesComic> lisSeriesComic = new ArrayList<SeriesComic>();

        ApiResponse response = null;

        Map<String, Object> params = new HashMap<String, Object>();
        String query = "";
        if(isTradition){
            query = "select * where shelfing=true and tradition=true order by modified desc";
        }
        else{
            query = "select * where shelfing=true and not tradition=true order by modified desc";
        }


        params.put("query", query);
        // limit is passed through as given.
        params.put("limit", limit);

        try {
            response = client.apiRequest(HttpMethod.GET, params, null,
                    USERGRID_APP, "seriescomics");

        } catch (Exception e) {
        }

            if ((response != null)&&(response.getFirstEntity() != null)) {
                Map<String, JsonNode> properties = null;

                for (int i = 0; i < response.getEntityCount(); i++) {
                    properties = response.getEntities().get(i).getProperties();
                    try {
                        JSONObject obj = new JSONObject(properties.toString());
                        SeriesComic seriesComic = new SeriesComic(obj);
                        seriesComic.setObjectID(response.getEntities().get(i).getUuid().toString());

                        lisSeriesComic.add(seriesComic);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }


        return lisSeriesComic;
    }

    public List<SeriesComic> getAllSerieslComic() {

        // Lists shelved series whose update_status is 'ongoing', newest modified first, up to
        // 1000.
        List<SeriesComic> lisSeriesComic = new ArrayList<SeriesComic>();

        ApiResponse response = null;

        Map<String, Object> params = new HashMap<String, Object>();
        String query = "select * where shelfing=true and update_status='ongoing' order by modified desc";

        params.put("query", query);
        params.put("limit", 1000);

        try {
            response = client.apiRequest(HttpMethod.GET, params, null,
                    USERGRID_APP, "seriescomics");

        } catch (Exception e) {
        }

            if ((response != null)&&(response.getFirstEntity() != null)) {
                Map<String, JsonNode> properties = null;

                for (int i = 0; i < response.getEntityCount(); i++) {
                    properties = response.getEntities().get(i).getProperties();
                    try {
                        JSONObject obj = new JSONObject(properties.toString());
                        SeriesComic seriesComic = new SeriesComic(obj);
                        seriesComic.setObjectID(response.getEntities().get(i).getUuid().toString());

                        lisSeriesComic.add(seriesComic);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }


        return lisSeriesComic;
    }


    public List<DataOnlineRole> getNewMaterialData() {

        // Returns the four newest shelved roles flagged newrole, with no uuid set on the items.
        List<DataOnlineRole> lisOnlineRole = new ArrayList<DataOnlineRole>();

        ApiResponse response = null;

        Map<String, Object> params = new HashMap<String, Object>();
        String query = "select * where shelfing=true and newrole=true order by modified desc";

        params.put("query", query);
        params.put("limit", 4);

        try {
            response = client.apiRequest(HttpMethod.GET, params, null,
                    USERGRID_APP, "dataonlineroles");

        } catch (Exception e) {
        }

            if ((response != null)&&(response.getFirstEntity() != null)) {
                Map<String, JsonNode> properties = null;

                for (int i = 0; i < response.getEntityCount(); i++) {
                    properties = response.getEntities().get(i).getProperties();
                    try {
                        JSONObject obj = new JSONObject(properties.toString());
                        DataOnlineRole dataOnlineRole = new DataOnlineRole(obj);

                        lisOnlineRole.add(dataOnlineRole);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }


        return lisOnlineRole;
    }

	// Escapes a value for use inside single quotes in a query. Backslashes are doubled before
	// quotes are escaped, so the backslash added for a quote is not doubled, and a'b becomes a\'b.
	// Null returns null, which string concatenation then writes as null.
	private static String escapeQueryString(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	public  List<C_DataComicWall> getSeriesDetail(Long mofidieddate , String seriesid) throws Exception {
		// Lists the first page (serieschapterorder=1) of each chapter of a series, newest chapter
		// first, up to 500, with like and unlike flags.
		String lgg = Locale.getDefault().getCountry();
		List<C_DataComicWall> returnData = new  ArrayList<C_DataComicWall>();
		
		Map<String, Object> params = new HashMap<String, Object>();
		String query = "";
		String lg = "seriesDetail";
		// The default locale picks the connection and language. Country CN reads seriesDetail_cn
		// with comiclagg 'cn', and any other country reads seriesDetail_tw without it.
		if(lgg.equals("CN") || lgg.equals("cn")){
			query = "select * where shelfing=true and comiclagg='cn' and serieschapterorder=1 order by serieschapter desc";
			lg="seriesDetail_cn";
		}else{
			query = "select * where shelfing=true and not comiclagg='cn' and serieschapterorder=1 order by serieschapter desc";
			lg="seriesDetail_tw";
		}
		
		params.put( "query", query) ;
		params.put( "limit", 500 );

		ApiResponse response = null;
		
		try {
			// The path is seriescomics/{seriesid}/{connection}.
			response = client.apiRequest(HttpMethod.GET,params,null,Controller.USERGRID_APP,"seriescomics", seriesid ,lg);
		} catch (Exception e) {
		}
		
		if(response!=null){
			if(response.getFirstEntity()!=null){
				for(int i=0; i<response.getEntityCount(); i++) {	
					Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_DataComicWall dataComicWall = new C_DataComicWall(obj);
						dataComicWall.setComicwalluuid( response.getEntities().get(i).getUuid().toString() );
						if(userLikeList.indexOf(dataComicWall.getComicwalluuid())>=0){
                            dataComicWall.setIsLike(true);
    					}else{
                            dataComicWall.setIsLike(false);
    					}	
    					
    					if(userUnLikeList.indexOf(dataComicWall.getComicwalluuid())>=0){
    						dataComicWall.setIsUnLike(true);
    					}else{
    						dataComicWall.setIsUnLike(false);
    					}  
						returnData.add(dataComicWall);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		
		return returnData;
		
	}
	
	public SeriesAuthor getSeriesAuthor(String seriesid,String authoruuid) throws Exception {
		// Reads the author entity, then for each author entity fetches the series to fill
		// description and type in the locale's language. The last entity wins, and null means
		// nothing was found.
		SeriesAuthor seriesAuthor = null;

		ApiResponse response = null;
		
		try {
			response = client.apiRequest(HttpMethod.GET,null,null,Controller.USERGRID_APP,"seriesauthors", authoruuid);
		} catch (Exception e) {

		}
		
		if(response!=null){
			if(response.getFirstEntity()!=null){
				for(int i=0; i<response.getEntityCount(); i++) {	
					Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						seriesAuthor = new SeriesAuthor(obj);
						List<String> roleidlist = new ArrayList<String>();
						
						// roleIdOnlineList is read from the response's top-level properties, not
						// from the entity.
						if(response.getProperties().get("roleIdOnlineList")!=null){
							JsonNode roleIdlist = response.getProperties().get("roleIdOnlineList");
							for(JsonNode elementRoleid:roleIdlist){
								roleidlist.add(elementRoleid.getTextValue());
							}
							seriesAuthor.setRoleIdOnlineList(roleidlist);
						}

						
					} catch (JSONException e) {
						e.printStackTrace();
						// the author entry could not be parsed, so its series is not looked up
						continue;
					}
					
					ApiResponse response_ = null;
					
					try {
						// This is one extra request per author entity.
						response_ = client.apiRequest(HttpMethod.GET,null,null,Controller.USERGRID_APP,"seriescomics", seriesid);
					} catch (Exception e) {

					}
					
					if(response_!=null){
						if(response_.getFirstEntity()!=null){
							for(int j=0; j<response_.getEntityCount(); j++) {	
								Map<String, JsonNode> properties_ = response_.getEntities().get(j).getProperties();
								
								// CN reads cndesc and cnseriestype, and any other country reads
								// desc and seriestype.
								if(Locale.getDefault().getCountry().equals("CN") || Locale.getDefault().getCountry().equals("cn")){
									seriesAuthor.setSeriesDesc(properties_.get("cndesc").getTextValue());
									seriesAuthor.setType(properties_.get("cnseriestype").getTextValue());
								}else{
									seriesAuthor.setSeriesDesc(properties_.get("desc").getTextValue());
									seriesAuthor.setType(properties_.get("seriestype").getTextValue());
								}
							}
						}
					}	
				}
			}
		}
		
		return seriesAuthor;
		
	}
	
	public  List<C_DataComicWall> getSeriesDetailImage(String seriesid , int SeriesChapter) throws Exception {
		// Returns the pages of one chapter in SeriesChapterOrder order, up to 100, with only the
		// like flag set. seriesid and the chapter number go into the query unquoted.
		List<C_DataComicWall> returnData = new  ArrayList<C_DataComicWall>();
		String lgg = Locale.getDefault().getCountry();
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		String query = "";
		if(lgg.equals("CN") || lgg.equals("cn")){
			query = "select * where seriesid="+seriesid+" and comiclagg='cn' and shelfing=true and serieschapter="+SeriesChapter+" order by SeriesChapterOrder asc";
		}else{
			query = "select * where seriesid="+seriesid+" and not comiclagg='cn' and shelfing=true and serieschapter="+SeriesChapter+" order by SeriesChapterOrder asc";
		}
		
		params.put( "query", query );
		params.put("limit", 100);
		
		ApiResponse response = null;
		
		try {
			response = client.apiRequest(HttpMethod.GET,params,null,Controller.USERGRID_APP,"seriesdatacomicwalls");
		} catch (Exception e) {}
		
		if(response!=null){
			if(response.getFirstEntity()!=null){
				for(int i=0; i<response.getEntityCount(); i++) {	
					Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_DataComicWall dataComicWall = new C_DataComicWall(obj);

						dataComicWall.setComicwalluuid( response.getEntities().get(i).getUuid().toString() );
						if(userLikeList.indexOf(dataComicWall.getComicwalluuid())>=0){
                            dataComicWall.setIsLike(true);
    					}else{
                            dataComicWall.setIsLike(false);
    					}	
						returnData.add(dataComicWall);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		
		return returnData;
		
	}
	
	public List<DataOnlineRole> getOnlineRoleData() throws Exception {
		// Returns up to 100 shelved roles, newest modified first, or an empty list on failure.
		List<DataOnlineRole> returnData = new  ArrayList<DataOnlineRole>();
		Map<String, Object> params = new HashMap<String, Object>();
		
		String query = "select * where shelfing=true order by modified desc";
		params.put("query", query );
		params.put("limit",100);
		
		ApiResponse response = null;
		
		try {
			response = client.apiRequest(HttpMethod.GET,params,null,Controller.USERGRID_APP,"dataonlineroles");
		} catch (Exception e) {}
		
		if(response!=null){
			if(response.getFirstEntity()!=null){
				for(int i=0; i<response.getEntityCount(); i++) {	
					Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						
						DataOnlineRole dataOnlineRole = new DataOnlineRole(obj);
						returnData.add(dataOnlineRole);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return returnData;
		
	}
	
	public List<DataOnlineScene> getOnlineSceneData() throws Exception {
		// Same as getOnlineRoleData, but for the dataonlinescenes collection.
		List<DataOnlineScene> returnData = new  ArrayList<DataOnlineScene>();
		Map<String, Object> params = new HashMap<String, Object>();
		
		String query = "select * where shelfing=true order by modified desc";
		
		params.put("query", query );
		params.put("limit",100);
		
		ApiResponse response = null;
		
		try {
			response = client.apiRequest(HttpMethod.GET,params,null,Controller.USERGRID_APP,"dataonlinescenes");
		} catch (Exception e) {}
		
		if(response!=null){
			if(response.getFirstEntity()!=null){
				for(int i=0; i<response.getEntityCount(); i++) {	
                    Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
                    try {
                        JSONObject obj = new JSONObject(properties.toString());
                        
                        DataOnlineScene dataOnlineScene = new DataOnlineScene(obj);
                        returnData.add(dataOnlineScene);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
				}
			}
		}
		
		return returnData;
		
	}
	
	public List<DataOnlineRoleList> getOnlineRoleList(String roleId, boolean isOnlyThumbnail) {
		// Returns the items of one role, oldest modified first, up to 100. With isOnlyThumbnail
		// set, only items whose strroletype is 'thumbnail' are returned.
		List<DataOnlineRoleList> returnData = new  ArrayList<DataOnlineRoleList>();
		Map<String, Object> params = new HashMap<String, Object>();
		
		String query = "";
		
		if (isOnlyThumbnail){
			// The id is escaped and quoted, so o'k becomes 'o\'k'.
			query = "select * where strroleid='" + escapeQueryString(roleId) + "' and strroletype='thumbnail' order by modified asc";
		}
		else{
			query = "select * where strroleid='" + escapeQueryString(roleId) + "' order by modified asc";
		}
		
		params.put("query", query );
		params.put("limit",  100);
		
		ApiResponse response = null;
		
		try {
			response = client.apiRequest(HttpMethod.GET,params,null,Controller.USERGRID_APP,"dataonlinerolelists");
		} catch (Exception e) {}
		
		if(response!=null){
			if(response.getFirstEntity()!=null){
				for(int i=0; i<response.getEntityCount(); i++) {	
					Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						
						DataOnlineRoleList dataOnlineRoleList = new DataOnlineRoleList(obj);

						returnData.add(dataOnlineRoleList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return returnData;
		
	}
	
	public List<DataOnlineSceneList> getOnlineSceneList(String sceneId, boolean isOnlyThumbnail) {
		// Same shape as getOnlineRoleList, keyed by strsceneid and strscenetype.
		List<DataOnlineSceneList> returnData = new  ArrayList<DataOnlineSceneList>();
		Map<String, Object> params = new HashMap<String, Object>();
		
		String query = "";
		if (isOnlyThumbnail){
			query = "select * where strsceneid='" + escapeQueryString(sceneId) + "' and strscenetype='thumbnail' order by modified asc";
		}
		else{
			query = "select * where strsceneid='" + escapeQueryString(sceneId) + "' order by modified asc";
		}
		
		params.put("query", query );
		params.put("limit",  100);
		
		ApiResponse response = null;
		
		try {
			response = client.apiRequest(HttpMethod.GET,params,null,Controller.USERGRID_APP,"dataonlinescenelists");
		} catch (Exception e) {}
		
		if(response!=null){
			if(response.getFirstEntity()!=null){
				for(int i=0; i<response.getEntityCount(); i++) {	
					Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						
						DataOnlineSceneList dataOnlineSceneList = new DataOnlineSceneList(obj);
						
						returnData.add(dataOnlineSceneList);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return returnData;
		
	}
	
	public int getCountVoteComicWall(long createddate){
		// Counts selected walls created after createddate, leaving out deleted ones and series
		// chapters. The limit of 10 caps the count, so 14 new walls return 10.
		int count = 0;
		Map<String, Object> params = new HashMap<String, Object>();
		
		// createddate is written as a bare number and compared against created.
		String query = "select * where isselect=true and not isdeleted=true and not serieschapter>=0 and created>"+createddate+" order by created desc";
		params.put("query", query);
		params.put( "limit" ,  10);	

		ApiResponse response = null;
		
		try {
			response =
				client.apiRequest(HttpMethod.GET,params, null,Controller.USERGRID_APP, "datacomicwalls" );
		} catch (Exception e) {
		}
		
		if(response!=null){	
			if(response.getFirstEntity()!=null){
				 count = response.getEntityCount();
			}
		}

		return count;

	}
	
	
	public List<C_DataComicWall> getVoteComicWall(){					
		// Counts the extra top-up pages. At most six run after the first page, so a call makes up
		// to seven requests.
		int loopcount = 0;
		List<C_DataComicWall> returnData = new ArrayList<C_DataComicWall>();
		Map<String, Object> params = new HashMap<String, Object>();
		
		// Lists undeleted, unselected walls that are not series chapters, newest first. The
		// returned items carry no like flags, because liked and disliked ones are skipped.
		String query = "select * where not isdeleted=true and not isselect=true and not serieschapter>=0 order by created desc";
		
		params.put("query", query);
		params.put("limit", 30);
		
		//a null cursor means every page has already been read
		if(VoteComicWallCursor != null){
			if(!VoteComicWallCursor.equals("")){
				params.put("cursor", VoteComicWallCursor);
			}
			
			ApiResponse response = null;
			
			try {
				response =
					client.apiRequest(HttpMethod.GET,params, null,Controller.USERGRID_APP, "datacomicwalls" );
			} catch (Exception e) {
			}
			
			if(response!=null){	
				if(response.getFirstEntity()!=null){
					VoteComicWallCursor = response.getCursor();
					
					for(int i=0; i< response.getEntityCount(); i++) {	
						Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
						
						try {
							JSONObject temp = new JSONObject(properties.toString());
							
							if (temp.has("created"))
							{
								temp.getLong("created");
							}	
		
							//skip items the user already liked or disliked
							if(userLikeList.indexOf(response.getEntities().get(i).getUuid().toString())<0 && userUnLikeList.indexOf(response.getEntities().get(i).getUuid().toString())<0){
								JSONObject obj = new JSONObject(properties.toString());
								
								C_DataComicWall dataComicWall = new C_DataComicWall(obj);

								dataComicWall.setComicwalluuid( response.getEntities().get(i).getUuid().toString() );
								
								returnData.add(dataComicWall);
							}																						
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} 
				}					
			}
			
			//fetch up to six more pages until 30 items are collected
			//stop when the cursor becomes null
			while(returnData.size()<30 && loopcount<6){							
				loopcount++;
						
				Map<String, Object> params_r = new HashMap<String, Object>();
			
				String query_r = "select * where not isdeleted=true and not isselect=true and not serieschapter>=0 order by created desc";
				
				params_r.put("query", query_r);
			
				// The limit asks only for what is still missing. If a first page of 30 has 12
				// items skipped, 18 are kept and the next request asks for 12.
				params_r.put("limit", 30 - returnData.size());
			
				// An exhausted cursor returns whatever was gathered so far.
				if(VoteComicWallCursor == null){
					return returnData;
				}else{
					if(!VoteComicWallCursor.equals("")){
						params_r.put("cursor", VoteComicWallCursor);
					}
								
					ApiResponse response_r = null;
								
					try {
						response_r =
							client.apiRequest(HttpMethod.GET,params_r, null,Controller.USERGRID_APP, "datacomicwalls" );
					} catch (Exception e) {
					}
								
					if(response_r!=null){	
						// A page without entities leaves the cursor unchanged, so the next pass
						// repeats the same request until the six passes run out.
						if(response_r.getFirstEntity()!=null){
							//update cursor
							VoteComicWallCursor = response_r.getCursor();
								
							for(int i=0; i< response_r.getEntityCount(); i++) {	
								Map<String, JsonNode> properties = response_r.getEntities().get(i).getProperties();
								
								try {
									JSONObject temp = new JSONObject(properties.toString());
									
									if (temp.has("created"))
									{
										temp.getLong("created");
									}	
										
									//skip items the user already liked or disliked
									if(userLikeList.indexOf(response_r.getEntities().get(i).getUuid().toString())<0 && userUnLikeList.indexOf(response_r.getEntities().get(i).getUuid().toString())<0){
										JSONObject obj = new JSONObject(properties.toString());
											
										C_DataComicWall dataComicWall = new C_DataComicWall(obj);
										
										dataComicWall.setComicwalluuid( response_r.getEntities().get(i).getUuid().toString() );
											
										returnData.add(dataComicWall);
									}																						
								} catch (JSONException e) {
									e.printStackTrace();
								}										
							}								
						}					
					}
				}
			}	
		}else{
			// Null only when the cursor was already null on entry. Otherwise the result is a list,
			// possibly empty.
			return null;
		}
		return returnData;
	}
	
	
	public int getCountPopulaerComicWall(Long createddate){
		// Like getCountVoteComicWall but also leaving out feedback comics, and likewise capped at
		// 10 by the limit.
		int count = 0;
		Map<String, Object> params = new HashMap<String, Object>();
		
		String query = "select * where isselect=true and not isdeleted=true and not serieschapter>=0 and not iscomicfeedback=true and created>"+createddate+" order by created desc";
		params.put("query", query);
		params.put( "limit" ,  10);	

		ApiResponse response = null;
		
		try {
			response =
				client.apiRequest(HttpMethod.GET,params, null,Controller.USERGRID_APP, "datacomicwalls" );
		} catch (Exception e) {
		}
		
		if(response!=null){	
			if(response.getFirstEntity()!=null){
				 count = response.getEntityCount();
			}
		}


		return count;

	}


	
	
	public List<C_DataComicWall> getPopularComicWall(){	
		// Pages undeleted, non-chapter, non-feedback walls by hot_value descending, 15 per page,
		// through the shared OkHttp client. Returns null when the cursor is exhausted or the page
		// is empty.
		List<C_DataComicWall> returnData = null;
		ApiResponse response = null;
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		
		String query = "";
		// Both filter branches build the same query.
		if(Utils.getComicFilterType(mContext, 0)==0){
			query = "select * where not isdeleted=true and not serieschapter>=0 and not iscomicfeedback=true order by hot_value desc";
		}else{
			query = "select * where not isdeleted=true and not serieschapter>=0 and not iscomicfeedback=true order by hot_value desc";
		}
		
		params.put("query", query);
		params.put( "limit" , 15);

		if(PopularComicWallCursor == null){
			return null;
		}else{
			if(PopularComicWallCursor != null){
				if(!PopularComicWallCursor.equals("")){
					params.put("cursor", PopularComicWallCursor);
				}
			}
			
			try {
				String reqUrl = USERGRID_API_URL+"/"+Controller.USERGRID_APP+"/datacomicwalls";
				
				reqUrl = UrlUtils.addQueryParams(reqUrl, params);
		
		        Request request = new Request.Builder().url(reqUrl).build();
		
		        try {
		            Response rsp = mOkHttpClient.newCall(request).execute();
		            if (!rsp.isSuccessful()) {
		                rsp.body().close();
		            } else {
		                String responseAsString = rsp.body().string();
		                ObjectMapper objectMapper = new ObjectMapper();
		                response = objectMapper.readValue(responseAsString, ApiResponse.class);
		
		            }
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		
			} catch (Exception e) {
				// Any other exception also leaves response null.
				response = null;
			}
			
			if(response!=null){	
				if(response.getFirstEntity()!=null){
					
					PopularComicWallCursor = response.getCursor();
					
					returnData = new  ArrayList<C_DataComicWall>();
					
					for(int i=0; i< response.getEntityCount(); i++) {	
						Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
						
						try {	
							JSONObject obj = new JSONObject(properties.toString());
							
							C_DataComicWall dataComicWall = new C_DataComicWall(obj);

							dataComicWall.setComicwalluuid( response.getEntities().get(i).getUuid().toString() );
							// Only isLike is set here, so isUnLike keeps whatever value
							// C_DataComicWall starts with.
							if(userLikeList.indexOf(dataComicWall.getComicwalluuid())>=0){
                                dataComicWall.setIsLike(true);
        					}else{
                                dataComicWall.setIsLike(false);
        					}	
							
							returnData.add(dataComicWall);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} 
				}
				
				
			}
		}
		return returnData;
	}

	/**
	 * 流行活动漫居宅
	 * 
	 * @return
	 */
	public List<C_DataComicWall> getPopularActivityComicWall() {
		// Pages selected feedback walls, newest first, 15 per page, with like and unlike flags.
		// Returns null when the cursor is exhausted or the page is empty.
		List<C_DataComicWall> returnData = null;
		Map<String, Object> params = new HashMap<String, Object>();
		String query = "select * "
				+ "where isselect=true and iscomicfeedback=true and not isdeleted=true and not serieschapter>=0 order by created desc";
		params.put("query", query);
		params.put("limit", 15);
		if (PopularActivityComicWallCursor == null) {
			return null;
		}
		if (PopularActivityComicWallCursor != null
				&& !PopularActivityComicWallCursor.equals("")) {
			params.put("cursor", PopularActivityComicWallCursor);
		}
		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
					"datacomicwalls");
		} catch (Exception e) {
		}

		if (response != null) {
			if (response.getFirstEntity() != null) {

				PopularActivityComicWallCursor = response.getCursor();
				returnData = new ArrayList<C_DataComicWall>();
				for (int i = 0; i < response.getEntityCount(); i++) {

					Map<String, JsonNode> properties = response.getEntities()
							.get(i).getProperties();

					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_DataComicWall dataComicWall = new C_DataComicWall(obj);
						dataComicWall.setComicwalluuid(response.getEntities()
								.get(i).getUuid().toString());

						if (userLikeList.indexOf(dataComicWall
								.getComicwalluuid()) >= 0) {
							dataComicWall.setIsLike(true);
						} else {
							dataComicWall.setIsLike(false);
						}

						if (userUnLikeList.indexOf(dataComicWall
								.getComicwalluuid()) >= 0) {
							dataComicWall.setIsUnLike(true);
						} else {
							dataComicWall.setIsUnLike(false);
						}

						returnData.add(dataComicWall);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}

		return returnData;
	}

	/**
	 * 取得作者漫居宅
	 * 
	 * @param useruuid
	 * @param limit
	 * @return
	 */
	public List<C_DataComicWall> getComicWall(String useruuid, int limit)
			throws Exception {
		// The useruuid parameter hides the field, so the query uses the argument. Returns that
		// author's newest undeleted walls up to limit, or null when none come back, and uses no
		// cursor.
		List<C_DataComicWall> returnData = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// The author uuid goes into the query unquoted.
		String query = "select * " + "where puauthor=" + useruuid
				+ " and not isdeleted=true order by created desc";
		params.put("query", query);
		params.put("limit", limit);
		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
					"datacomicwalls");
		} catch (Exception e) {
		}
		if (response != null) {

			if (response.getFirstEntity() != null) {

				returnData = new ArrayList<C_DataComicWall>();
				for (int i = 0; i < response.getEntityCount(); i++) {

					Map<String, JsonNode> properties = response.getEntities()
							.get(i).getProperties();

					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_DataComicWall dataComicWall = new C_DataComicWall(obj);
						dataComicWall.setComicwalluuid(response.getEntities()
								.get(i).getUuid().toString());

						if (userLikeList.indexOf(dataComicWall
								.getComicwalluuid()) >= 0) {
							dataComicWall.setIsLike(true);
						} else {
							dataComicWall.setIsLike(false);
						}

						if (userUnLikeList.indexOf(dataComicWall
								.getComicwalluuid()) >= 0) {
							dataComicWall.setIsUnLike(true);
						} else {
							dataComicWall.setIsUnLike(false);
						}

						returnData.add(dataComicWall);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}

		return returnData;
	}

	/**
	 * 上传漫界宅
	 * 
	 * @param img_h
	 * @param img_w
	 * @param imageUUID
	 * @param comicname
	 * @param isActivity
	 * @param activityId
	 * @param feedBackId
	 * @param dataComicBook
	 * @return
	 */
	public String uploadComicWall(int img_h, int img_w, String imageUUID,
			String comicname, boolean isActivity, String activityId,
			String feedBackId, DataComicBook dataComicBook) {
		// The book's cells are flattened into plain maps with the same key whitelist as
		// updateMyComicBook. A null book gives empty listcell and tags.
		List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();

		List<String> tagtemp = new ArrayList<String>();

		if (dataComicBook != null) {
			try {
				for (int i = 0; i < dataComicBook.getCells().length(); i++) {
					Map<String, Object> temp_hm = new HashMap<String, Object>();
					JSONObject aa = new JSONObject(dataComicBook.getCells()
							.get(i).toString());

					if (aa.has("strTemplateId"))
						temp_hm.put("strTemplateId", aa.getString("strTemplateId"));
					
					if (aa.has("strCellId"))
						temp_hm.put("strCellId", aa.getString("strCellId"));
					
					if (aa.has("strBackgroundId"))
						temp_hm.put("strBackgroundId", aa.getString("strBackgroundId"));
					
					if (aa.has("iId"))
						temp_hm.put("iId", aa.getInt("iId"));
					
					if (aa.has("iCellOrder"))
						temp_hm.put("iCellOrder",aa.getInt("iCellOrder"));
					

					if (aa.has("lstComicObjs")) {
						JSONArray temp_1 = new JSONArray(aa.get("lstComicObjs")
								.toString());
						List<Map<String, Object>> temp1 = new ArrayList<Map<String, Object>>();
						for (int j = 0; j < temp_1.length(); j++) {
							Map<String, Object> temp_hm1 = new HashMap<String, Object>();
							JSONObject bb = new JSONObject(temp_1.get(j)
									.toString());
							if (bb.has("strPictureResourceId"))
								temp_hm1.put("strPictureResourceId",	bb.getString("strPictureResourceId"));
							if (bb.has("iOrder"))
								temp_hm1.put("iOrder", bb.getInt("iOrder"));
							if (bb.has("iType"))
								temp_hm1.put("iType", bb.getInt("iType"));
							if (bb.has("strBubbleText"))
								temp_hm1.put("strBubbleText", bb.getString("strBubbleText"));
							if (bb.has("iDirection"))
								temp_hm1.put("iDirection", bb.getInt("iDirection"));
							if (bb.has("strBubbleTextSize"))
								temp_hm1.put("strBubbleTextSize",bb.getInt("strBubbleTextSize"));
							if (bb.has("editcomicgrid_color01"))
								temp_hm1.put("editcomicgrid_color01",bb.getString("editcomicgrid_color01"));

							temp1.add(temp_hm1);
						}
						temp_hm.put("lstComicObjs", temp1);
					}

					temp.add(temp_hm);
				}
				for (int i = 0; i < dataComicBook.getTagList().size(); i++) {
					tagtemp.add(dataComicBook.getTagList().get(i));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		ApiResponse resp;
		String newcomicwallUUID = null;

		// The counters and hot_value start at zero, and the creator is stored in both puauthor and
		// struserid.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("comicimage", imageUUID);
		data.put("likecount", 0);
		data.put("unlikecount", 0);
		data.put("puauthor", useruuid);
		data.put("strcomicname", comicname);
		data.put("struserid", useruuid);
		data.put("comicImageHeight", img_h);
		data.put("comicImageWidth", img_w);
		data.put("hot_value", 0);

		// Activity entries get iscomicfeedback, which getPopularActivityComicWall selects and
		// getPopularComicWall leaves out.
		if (isActivity) {
			data.put("iscomicfeedback", true);
			data.put("activityId", activityId);
			data.put("feedBackId", feedBackId);
		}
		data.put("listcell", temp);
		data.put("tags", tagtemp);

		resp = null;
		try {
			resp = client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP,
					"datacomicwalls");

		} catch (Exception e) {
		}
		// Only the first entity of the create response is read.
		if (resp != null && resp.getEntities() != null) {
			newcomicwallUUID = resp.getEntities().get(0).getUuid().toString();
		}

		try {
			// Links the new wall under my_datacomicwall and posts an activity. Both share one try,
			// so a failure sets resp to null and skips the rest of the block.
			client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP, "users",
					useruuid, "my_datacomicwall", newcomicwallUUID);

			Map<String, Object> data2 = new HashMap<String, Object>();
			// The actor is the created wall entity itself, and getConcernComicWall later rebuilds
			// walls from the actor of each feed item.
			data2.put("actor", resp.getLastEntity());
			data2.put("content", comicname);
			data2.put("verb", "post");
			data2.put("contentType", "PostComicWall");
			client.apiRequest(HttpMethod.POST, null, data2, USERGRID_APP, "users",
					useruuid, "activities");
		} catch (Exception e) {
			resp = null;
		}

		// The search mirror and the create doing run only when there is a new uuid. Neither is in
		// a try, so their exceptions reach the caller.
		if (newcomicwallUUID != null) {
			String path = "comicwall/" + newcomicwallUUID;
			client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP_FOR_SERACH,
					path);

			uploadUserDoing(newcomicwallUUID, "create");
		}

		try {
			// Here the data map is passed as the first map argument, the query parameters, and no
			// body is sent.
			client.apiRequest(HttpMethod.POST, data, null, USERGRID_APP, "api",
					useruuid, "postcomicwall");

		} catch (Exception e) {
		}
		// Returns the new wall uuid, or null when creation failed.
		return newcomicwallUUID;
	}

	/**
	 * 添加关注
	 * 
	 * @param ConcernUserUUID
	 * @return
	 */
	public ApiResponse addConcern(String ConcernUserUUID) {
		// Follows a user through api/focususer with a GET that carries fansId (the current user),
		// userId (the target) and the push channel id. A concern doing is recorded only when a
		// response came back.
		ApiResponse resp = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("fansId", useruuid);
			params.put("userId", ConcernUserUUID);
			params.put("channelId", getBaiduChannelID());

			resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "api",
					"focususer");
		} catch (Exception e) {

		}
		if (resp != null) {
			// Outside the try, so its exceptions reach the caller.
			uploadUserDoing(ConcernUserUUID, "concern");
		}
		return resp;
	}

	/**
	 * 判断是否关注
	 * 
	 * @param ConcernUserUUID
	 * @return
	 */
	public boolean getIsConcern(String ConcernUserUUID) {
		// Checks the link users/{me}/following/user/{target}. Only a null response or the
		// not-found and unauthorized errors give false, and any other error still gives true.
		ApiResponse resp = null;
		try {
			resp = client.apiRequest(HttpMethod.GET, null, null, USERGRID_APP, "users",
					useruuid, "following", "user", ConcernUserUUID);
		} catch (Exception e) {

		}

		if (resp == null
				|| "service_resource_not_found".equals(resp.getError())
				|| "unauthorized".equals(resp.getError())) {

			return false;
		} else
			return true;
	}

	/**
	 * 取消关注
	 * 
	 * @param ConcernUserUUID
	 * @return
	 */
	public ApiResponse delConcern(String ConcernUserUUID) {
		// Mirrors addConcern against api/unfocususer, without the channel id, and records
		// deconcern.
		ApiResponse resp = null;
		try {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("fansId", useruuid);
			params.put("userId", ConcernUserUUID);

			resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "api",
					"unfocususer");
		} catch (Exception e) {

		}
		if (resp != null) {
			uploadUserDoing(ConcernUserUUID, "deconcern");
		}
		return resp;
	}

	/**
	 * 取得未看关注漫界宅数量
	 * 
	 * @param createddate
	 * @return
	 */
	public int getCountConcernComicWall(long createddate) {
		// Counts walls posted after createddate whose verb is post or PostComicWall, with each
		// clause repeating the date. The limit caps the count at 10.
		int count = 0;
		Map<String, Object> params = new HashMap<String, Object>();
		String query = "select * where verb='post' and created>" + createddate
				+ " or verb='PostComicWall' and created>" + createddate + " order by created desc";
		params.put("query", query);
		params.put("limit", 10);

		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
					"datacomicwalls");
		} catch (Exception e) {
		}
		if (response != null) {
			if (response.getFirstEntity() != null) {
				count = response.getEntityCount();
			}
		}

		return count;
	}

	/**
	 * 取得关注漫界宅
	 * 
	 * @return
	 */
	public List<C_DataComicWall> getConcernComicWall() {

		// Pages the user's feed, 15 per page, and turns each item's actor into a wall. Returns
		// null when the cursor is exhausted or the page is empty.
		List<C_DataComicWall> returnData = null;

		Map<String, Object> params = new HashMap<String, Object>();

		String queryString = "";
		// Both filter branches build the same query.
		if (Utils.getComicFilterType(mContext, 1) == 0)
			queryString = "select * where not isdeleted=true and verb='post' or verb='PostComicWall' order by created desc";
		else
			queryString = "select * where not isdeleted=true and verb='post' or verb='PostComicWall' order by created desc";

		params.put("query", queryString);
		if (ConcernComicWallCursor == null) {
			return null;
		}
		if (ConcernComicWallCursor != null
				&& !ConcernComicWallCursor.equals("")) {
			params.put("cursor", ConcernComicWallCursor);
		}
		params.put("limit", 15);
		ApiResponse resp = null;
		try {
			resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "users",
					useruuid, "feed");
		} catch (Exception e) {
		}

		if (resp != null) {
			if (resp.getFirstEntity() != null) {
				ConcernComicWallCursor = resp.getCursor();
				returnData = new ArrayList<C_DataComicWall>();
				for (int i = 0; i < resp.getEntityCount(); i++) {

					JsonNode actor = resp.getEntities().get(i).getProperties()
							.get("actor");

					try {
						// No uuid is set from the feed item, so the wall is built only from its
						// actor.
						JSONObject obj = new JSONObject(actor.toString());
						C_DataComicWall dataComicWall = new C_DataComicWall(obj);

						if (userLikeList.indexOf(dataComicWall
								.getComicwalluuid()) >= 0) {
							dataComicWall.setIsLike(true);
						} else {
							dataComicWall.setIsLike(false);
						}

						if (userUnLikeList.indexOf(dataComicWall
								.getComicwalluuid()) >= 0) {
							dataComicWall.setIsUnLike(true);
						} else {
							dataComicWall.setIsUnLike(false);
						}

						returnData.add(dataComicWall);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}

		return returnData;
	}

	/**
	 * 取得关注
	 * 
	 * @param userUUid
	 * @return
	 */
	public List<C_Author> getConcernAuthor(String userUUid) {
		// Pages the users that userUUid follows, 10 per page, and returns null when the cursor is
		// exhausted or the page is empty. An item that fails to parse is skipped.
		List<C_Author> returnData = null;
		Map<String, Object> params = new HashMap<String, Object>();
		if (ConcernAuthorCursor == null) {
			return null;
		}
		if (ConcernAuthorCursor != null && !ConcernAuthorCursor.equals("")) {
			params.put("cursor", ConcernAuthorCursor);
		}

		params.put("limit", 10);

		ApiResponse resp = null;
		try {
			resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "users",
					userUUid, "following");
		} catch (Exception e) {

		}

		if (resp != null) {

			if (resp.getFirstEntity() != null) {

				ConcernAuthorCursor = resp.getCursor();

				returnData = new ArrayList<C_Author>();

				for (int i = 0; i < resp.getEntityCount(); i++) {

					Map<String, JsonNode> properties = resp.getEntities()
							.get(i).getProperties();

					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_Author author = new C_Author(obj);
						author.setUserUUID(resp.getEntities().get(i).getUuid()
								.toString());

						returnData.add(author);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

		return returnData;
	}

	/**
	 * 取得粉丝
	 * 
	 * @param useruuid
	 * @return
	 */
	public List<C_Author> getFansAuthor(String useruuid) {
		// Pages the followers of the given user, 1000 per page. The parameter hides the useruuid
		// field.
		List<C_Author> returnData = null;
		Map<String, Object> params = new HashMap<String, Object>();
		if (ConcernFansCursor == null) {
			return null;
		}
		if (ConcernFansCursor != null && !ConcernFansCursor.equals("")) {
			params.put("cursor", ConcernFansCursor);
		}
		params.put("limit", 1000);

		ApiResponse resp = null;
		try {
			resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "users",
					useruuid, "followers");
		} catch (Exception e) {
		}

		if (resp != null) {

			if (resp.getFirstEntity() != null) {

				ConcernFansCursor = resp.getCursor();

				returnData = new ArrayList<C_Author>();

				for (int i = 0; i < resp.getEntityCount(); i++) {

					Map<String, JsonNode> properties = resp.getEntities()
							.get(i).getProperties();

					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_Author author = new C_Author(obj);
						author.setUserUUID(resp.getEntities().get(i).getUuid()
								.toString());

						returnData.add(author);

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}

		return returnData;
	}

	/**
	 * 取得粉丝数量
	 * 
	 * @return
	 */
	public int getFansCount(String useruuid) {
		// Counts the followers returned by one direct GET that sends no limit or cursor, so only
		// the entities in that single response are counted. Returns 0 on failure.
		int reVal = 0;
		ApiResponse resp = null;

		// Only a second name for the shared client, so no new client is created.
		OkHttpClient client1 = mOkHttpClient;

		String reqUrl = "";

		reqUrl = Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP
				+ "/" + "users" + "/" + useruuid + "/" + "followers";
		Request comicwallrequest = new Request.Builder().url(reqUrl).build();
		Response response = null;

		try {
			response = client1.newCall(comicwallrequest).execute();

			if (!response.isSuccessful()) {
				response.body().close();
			} else {
				String responseStr = response.body().string();

				ObjectMapper mapper = new ObjectMapper();
				resp = mapper.readValue(responseStr, ApiResponse.class);
			}
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		if (resp != null) {

			if (resp.getFirstEntity() != null) {

				reVal = resp.getEntityCount();

			}
		}
		return reVal;
	}

	/**
	 * 取得关注数量
	 * 
	 * @return
	 */
	public int getConcernCount(String useruuid) {
		// Same as getFansCount, but for the following connection.
		int reVal = 0;

		ApiResponse resp = null;
		OkHttpClient client1 = mOkHttpClient;

		String reqUrl = "";

		reqUrl = Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP
				+ "/" + "users" + "/" + useruuid + "/" + "following";
		Request comicwallrequest = new Request.Builder().url(reqUrl).build();
		Response response = null;

		try {
			response = client1.newCall(comicwallrequest).execute();

			if (!response.isSuccessful()) {
				response.body().close();
			} else {
				String responseStr = response.body().string();

				ObjectMapper mapper = new ObjectMapper();
				resp = mapper.readValue(responseStr, ApiResponse.class);
			}
		} catch (IOException e1) {

			e1.printStackTrace();
		}

		if (resp != null) {

			if (resp.getFirstEntity() != null) {

				reVal = resp.getEntityCount();

			}
		}
		return reVal;
	}

	/**
	 * 取得收藏数量
	 * 
	 * @return
	 */
	public int getCollectCount(String useruuid) {

		// Reads the user's newest my_userprofiles entity and returns the size of its
		// subscriptlist, or 0 when there is no profile. A profile without subscriptlist also
		// returns 0, because the loop fails inside its catch.
		List<String> collectList = null;
		Map<String, Object> params = new HashMap<String, Object>();
		// userId is written unquoted.
		String query = "select * where userId=" + useruuid
				+ " order by modified desc";
		params.put("query", query);
		params.put("limit", 1);
		ApiResponse resp = null;
		try {
			resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "users",
					useruuid, "my_userprofiles");
		} catch (Exception e) {

		}

		if (resp != null) {
			if (resp.getFirstEntity() != null) {
				collectList = new ArrayList<String>();
				Map<String, JsonNode> properties = resp.getEntities().get(0)
						.getProperties();
				try {
					JsonNode collectlist = properties.get("subscriptlist");
					for (JsonNode jsonNode : collectlist) {
						collectList.add(jsonNode.getTextValue());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return collectList != null ? collectList.size() : 0;
	}

	private static String uuidLiteral(String id) {
		// Checks that the id parses as a UUID and returns its canonical form, so upper-case input
		// comes back in lower case. UUID.fromString throws IllegalArgumentException for anything
		// else. getCommentCount catches that and returns 0, and the other callers catch it in
		// their broad try.
		if (id == null) {
			return null;
		}
		return UUID.fromString(id).toString();
	}

	public int getCount(String oUUID,int countType) {
		
		// Reads one counter through the counters endpoint, where countType picks the counter name:
		// 1 comicWall, 3 likecomic, 4 ulikecomic, 5 userFans, 6 userFocus, 7 Comment, 8
		// SeriesComicCount, 9 seriesComicFans. postCount writes the same names, plus comicBooks
		// for 2.
		String requestUrl="";
		if(countType==1){
			requestUrl=USERGRID_API_URL+"/"+USERGRID_APP+"/counters?counter=comicWall."+oUUID;
		}else if(countType==5){
			requestUrl=USERGRID_API_URL+"/"+USERGRID_APP+"/counters?counter=userFans."+oUUID;
		}else if(countType==6){
			requestUrl=USERGRID_API_URL+"/"+USERGRID_APP+"/counters?counter=userFocus."+oUUID;
		} else if(countType==3){
			requestUrl=USERGRID_API_URL+"/"+USERGRID_APP+"/counters?counter=likecomic."+oUUID;
		}else if(countType==4){
			requestUrl=USERGRID_API_URL+"/"+USERGRID_APP+"/counters?counter=ulikecomic."+oUUID;
		}else if(countType==7){
			requestUrl=USERGRID_API_URL+"/"+USERGRID_APP+"/counters?counter=Comment."+oUUID;
		}else if(countType==8){
			requestUrl=USERGRID_API_URL+"/"+USERGRID_APP+"/counters?counter=SeriesComicCount."+oUUID;
		}else if(countType==9){
			requestUrl=USERGRID_API_URL+"/"+USERGRID_APP+"/counters?counter=seriesComicFans."+oUUID;
		}

		int returnData = 0;
		Request request = new Request.Builder().url(requestUrl).build();
		try {
			Response rsp = mOkHttpClient.newCall(request).execute();
			if (!rsp.isSuccessful()) {
				rsp.body().close();
			} else {
				String responseAsString = rsp.body().string();
				JSONObject json=null;
				try {
					json = new JSONObject(responseAsString);
					JSONArray jArray = json.getJSONArray("counters");
					// Takes counters[0].values[0].value, and optInt gives 0 when value is missing
					// or not a number.
					JSONObject jObject = jArray.getJSONObject(0);
					JSONArray aa = jObject.getJSONArray("values");
					JSONObject jObject2 = aa.getJSONObject(0);
					returnData = jObject2.optInt("value");
				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Negative totals are clamped, so -3 returns 0.
		if(returnData<0){
			returnData=0;
		}
		return returnData;
	}
	/**
	 * 获取CommentList
	 * @param createddate
	 * @param comicuuid
	 * @return CommentList
	 */
	public List<Comment> getCommentData( Long createddate, String comicuuid) {
		ApiResponse response = null;
		// Returns a comic's top-level comments, newest first, up to 100, each with its replies
		// taken from collections.replys. Returns null when the id is not a UUID, the request fails
		// or nothing is found.
		List<Comment> returnData = null;
		Map<String, Object> params = new HashMap();
		try {
			String query = "select * where comicid="+uuidLiteral(comicuuid)+" and not issubcomment=true order by created desc";
			params.put("query", query);
			params.put("limit", 100);
			response = client
					.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "comments");
		} catch (Exception e) {
		}
		if (response != null && response.getFirstEntity() != null) {
			returnData = new ArrayList<Comment>();
			for (int i = 0; i < response.getEntityCount(); i++) {
				Map<String, JsonNode> properties = response.getEntities().get(i)
						.getProperties();
				try {
					JSONObject obj = new JSONObject(properties.toString());
					Comment comment = new Comment(obj);
					comment.setCommentUUId(response.getEntities().get(i).getUuid().toString());
					// Only comments carrying a collections object get a reply list. A collections
					// object without replys throws, and that comment is skipped.
					if(obj.has("collections")){
						List<Comment> replist = new ArrayList<Comment>();
						JSONArray replys = obj.getJSONObject("collections").getJSONArray("replys");
						for(int ii =0;ii< replys.length();ii++){
							Comment replycomment = new Comment((JSONObject) replys.get(ii));
							replycomment.setCommentUUId(((JSONObject)replys.get(ii)).getString("uuid"));
							replist.add(replycomment);
						}
						comment.setReplyList(replist);
					}
					// The like flag is checked against the same list used for comics, keyed by the
					// comment uuid.
					if(userLikeList.indexOf(comment.getCommentUUId())>=0){
						comment.setIsLike(true);
					}else{
						comment.setIsLike(false);
					}
					returnData.add(comment);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return returnData;
	}
	/**
	 * 发评论
	 * @param data
	 * @return
	 */
	public String postComment(Map<String, Object> data){
		// The local variable UUID hides java.util.UUID inside this method. Returns the new comment
		// uuid, or null if any step throws.
		String UUID = null;
		// The caller's map is changed, because userid is added to it.
		data.put("userid", useruuid);
        ApiResponse response;
		try {
			response = client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP, "api","comments");
	        UUID = response.getEntities().get(0).getUuid().toString();
	        // After the comment is created, the comic's Comment counter is raised by one and a
	        // comment doing is recorded. data must contain comicid for these two steps.
	        postCount(data.get("comicid").toString(),7, true);
	        uploadUserDoing(data.get("comicid").toString(),"comment");
		} catch (Exception e) {
		}
		return UUID;
	}
	public boolean postCount(String oUUID,int countType,boolean truePlusFlaseMinus){
		// Posts a counter event that adds 1 or -1. For example, (id, 3, true) sends {timestamp:
		// now, counters: {likecomic.id: 1}}. An unmapped type leaves the counter name null.
		String aa=null;
		if(countType==7){
			aa="Comment."+oUUID;
		}else if(countType==3){
			aa="likecomic."+oUUID;
		}else if(countType==4){
			aa="ulikecomic."+oUUID;
		}else if(countType==1){
			aa="comicWall."+oUUID;
		}else if(countType==5){
			aa="userFans."+oUUID;
		}else if(countType==6){
			aa="userFocus."+oUUID;
		}else if(countType==9){
			aa="seriesComicFans."+oUUID;
		}else if(countType==8){
			aa="SeriesComicCount."+oUUID;
		}else if(countType==2){
			aa="comicBooks."+oUUID;
		}
		Map<String, Object> data=new HashMap<String, Object>();
		Map<String, Object> data_=new HashMap<String, Object>();
		if (truePlusFlaseMinus == true) {
			data_.put(aa, 1);
		}else{
			data_.put(aa, -1);
		}
		data.put("timestamp", System.currentTimeMillis());
		data.put("counters", data_);
		try {
			client.apiRequest(HttpMethod.PUT, null, data, USERGRID_APP, "events");
		} catch (Exception e) {
			// Returns false only when apiRequest throws, because the response is not read.
			return false;
		}
		return true;
	}
	

	public int getCommentCount(String comicuuid) {
		// Counts up to 1000 comments on a comic with a direct GET, replies included, since no
		// issubcomment filter is sent. An id that is not a UUID returns 0 without a request.
		int returnData = 0;
		ApiResponse response = null;
		Map<String, Object> params = new HashMap();
		String query;
		try {
			query = "select * where comicid="+uuidLiteral(comicuuid);
		} catch (IllegalArgumentException e) {
			return returnData;
		}
		params.put("query", query);
		params.put("limit", 1000);
		String requestUrl = USERGRID_API_URL+ "/" + USERGRID_APP + "/" + "comments";
		requestUrl = UrlUtils.addQueryParams(requestUrl, params);

		Request request = new Request.Builder().url(requestUrl).build();
		Response rsp;
		try {
			rsp = mOkHttpClient.newCall(request).execute();

			if (!rsp.isSuccessful()) {
				rsp.body().close();
			} else {
				String responseAsString = rsp.body().string();
				ObjectMapper objectMapper = new ObjectMapper();
				response = objectMapper.readValue(responseAsString,
						ApiResponse.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response != null && response.getFirstEntity() != null) {
			// The loop adds one per entity, so the result equals getEntityCount.
			for (int i = 0; i < response.getEntityCount(); i++) {
				returnData++;
			}
		}
		if(returnData<0){
			returnData=0;
		}
		return returnData;
	}

	
	
	public ApiResponse deleteComicWall(C_DataComicWall dataComicWall) {
		// A soft delete. It unlinks the wall, logs the deletion, then posts a minimal copy with
		// isdeleted set and links that copy under my_datacomicwall, so feeds that exclude
		// isdeleted skip it.
		String dellogUUID = null;
		String newcomicwallUUID = null;
		ApiResponse response = null;
		// delete UserGrid 原来的UUID
		try {
			client.apiRequest(HttpMethod.DELETE, null, null,
					USERGRID_APP, "users", useruuid, "my_datacomicwall",
					dataComicWall.getComicwalluuid());
		} catch (Exception e) {
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("deletetype", "datacomicwall");
		data.put("objectid", dataComicWall.getComicwalluuid());
		data.put("userid", useruuid);
		response = null;
		try {
			response = client.apiRequest(HttpMethod.POST, null, data,
					USERGRID_APP, "deletelog");
		} catch (Exception e) {
		}
		// upload UserGrid data(new UUID)
		if (response != null && response.getEntities() != null) {
			try {
				dellogUUID = response.getEntities().get(0).getUuid().toString();
			} catch (Exception e) {
			}
		}

		// add UserGrid
		try {
			client.apiRequest(HttpMethod.POST, null, null,
					USERGRID_APP, "users", useruuid, "my_deletelog", dellogUUID);
		} catch (Exception e) {
		}
		// The copy keeps only the image, author and name. Cells, tags and counts are not carried
		// over.
		Map<String, Object> data_comicwall = new HashMap<String, Object>();
		data_comicwall.put("comicimage", dataComicWall.getImageUUID());
		data_comicwall.put("puauthor", useruuid);
		data_comicwall.put("strcomicname", dataComicWall.getComicName());
		data_comicwall.put("struserid", useruuid);
		data_comicwall.put("isdeleted",true);

		response = null;
		 try {
			response = client.apiRequest(HttpMethod.POST, null,
			 data_comicwall, USERGRID_APP,
			 "datacomicwalls");
		 } catch (Exception e) {
		 }
		if (response != null && response.getEntities() != null) {
			newcomicwallUUID = response.getEntities().get(0).getUuid()
					.toString();
		}
		response = null;
		// add UserGrid
		 try {
			 response = client.apiRequest(HttpMethod.POST, null,
			 null, USERGRID_APP,
			 "users", useruuid, "my_datacomicwall", newcomicwallUUID);
		 } catch (Exception e) {
		 }
		// Returns the final link response, or null when that request throws.
		return response;
	}
	public ApiResponse deleteComicWall_admin(C_DataComicWall dataComicWall) {
		// Deletes the wall entity itself from datacomicwalls, with no delete log and no copy.
		ApiResponse response = null;
		// delete UserGrid 原来的UUID
		try {
			response = client.apiRequest(HttpMethod.DELETE, null, null,
					USERGRID_APP, "datacomicwalls",
					dataComicWall.getComicwalluuid());
		} catch (Exception e) {
		}
		return response;
	}
	public ApiResponse uploadComicBook(Map<String, Object> dataComicBook) {
		// Creates a book from the caller's map as it stands, then links it under my_datacomicbook
		// with the same map, and returns the link response.
		String newcomicbookUUID = null;
		ApiResponse response = null;
        try {
        	response = client.apiRequest(HttpMethod.POST, null,
        			dataComicBook, USERGRID_APP,
        			"datacomicbooks");
        	if (response.getEntities() != null) {
        		newcomicbookUUID = response.getEntities().get(0).getUuid()
        				.toString();
        	}
        } catch (Exception e) {
        }
        response = null;
		// add UserGrid
        try {
        	response = client.apiRequest(HttpMethod.POST, null,
        			dataComicBook, USERGRID_APP,
        			"users", useruuid, "my_datacomicbook", newcomicbookUUID);
        } catch (Exception e) {
        }
        return response;
	}


	public ApiResponse sendComment(String comment) {

		// Posts free-text user feedback to datauserfeedbacks, which is separate from the comic
		// comments that postComment sends.
		ApiResponse response = null;
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("strusercomments", comment);
		data.put("puauthor", useruuid);
		try {
			response = client.apiRequest(HttpMethod.POST, null, data,
					USERGRID_APP, "datauserfeedbacks");
		} catch (Exception e) {
		}
		return response;
	}

	public HashMap<String, Object> convertToHashMap(String jsonString) {
		// Maps each object in a JSON array to the whole object, keyed by one of its key names. For
		// example, [{"a":1},{"b":2}] gives {a: {"a":1}, b: {"b":2}}. An empty object adds nothing,
		// a repeated key keeps the later object, and a parse error keeps the entries made so far.
		HashMap<String, Object> myHashMap = new HashMap<String, Object>();
		try {
			JSONArray jArray = new JSONArray(jsonString);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = (JSONObject) jArray.getJSONObject(i);
				JSONArray aa = jObject.names() != null ? new JSONArray().put(jObject) : new JSONArray();
				for (int j = 0; j < aa.length(); j++) {
					jArray.getJSONObject(j);
					// The key is whatever names().get(0) returns.
					String keyString = (String) jObject.names().get(0);
					myHashMap.put(keyString, jObject);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return myHashMap;
	}

	public ApiResponse addCollectToUserProfile(String seriesUUID) {
		// Subscribes the user to a series by replacing the profile. It reads the newest
		// my_userprofiles entity, unlinks it, logs the deletion in deletelogs, then posts a new
		// profile with the updated subscriptlist and links it.
		String userprofilesUUID = null;
		String dellogUUID = null;
		String newuserprofilesUUID = null;
		List<String> collectList = new ArrayList<String>();
		ApiResponse response = null;
		Map<String, Object> params = new HashMap();
		try {
			// useruuid must be a valid UUID; otherwise the lookup is skipped and the list starts
			// empty.
			String query = "select * where userId=" + uuidLiteral(useruuid) + " order by modified desc";
			params.put("query", query);
			params.put("limit", 1);
			response = client
					.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
							"users", useruuid, "my_userprofiles");
		} catch (Exception e) {
		}
		if (response != null && response.getFirstEntity() != null) {
			userprofilesUUID = response.getEntities().get(0).getUuid()
					.toString();
			Map<String, JsonNode> properties = response.getEntities().get(0)
					.getProperties();

			try {
				JsonNode collectlist = properties.get("subscriptlist");
				for (JsonNode jsonNode : collectlist) {
					collectList.add(jsonNode.getTextValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// delete UserGrid 原来的UUID
		try {
			client.apiRequest(HttpMethod.DELETE, null, null,
					USERGRID_APP, "users", useruuid, "my_userprofiles",
					userprofilesUUID);
		} catch (Exception e) {
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("deletetype", "userprofile");
		data.put("objectid", userprofilesUUID);
		data.put("userid", useruuid);
		response = null;
		try {
			// This method logs to deletelogs, while the like and wall methods log to deletelog.
			response = client.apiRequest(HttpMethod.POST, null, data,
					USERGRID_APP, "deletelogs");
		} catch (Exception e) {
		}
		// upload UserGrid data(new UUID)
		if (response != null && response.getEntities() != null) {
			try {
				dellogUUID = response.getEntities().get(0).getUuid().toString();
			} catch (Exception e) {
			}
		}

		// add UserGrid
		try {
			client.apiRequest(HttpMethod.POST, null, null,
					USERGRID_APP, "users", useruuid, "my_deletelog", dellogUUID);
		} catch (Exception e) {
		}
        List<String> temp = new ArrayList<String>();
		// Adds the series only if it is absent. [a, b] plus c gives [a, b, c], and [a, b] plus b
		// stays [a, b].
		if (collectList.indexOf(seriesUUID) < 0) {
			temp.addAll(collectList);
			temp.add(seriesUUID);
		}else{
			temp.addAll(collectList);
		}
		
		Map<String, Object> data_c = new HashMap<String, Object>();
		data_c.put("subscriptlist", temp);
		data_c.put("userid", useruuid);
		response = null;
		try {
			response = client.apiRequest(HttpMethod.POST, null, data_c,
					USERGRID_APP, "userprofiles");
		} catch (Exception e) {
		}

		if (response != null && response.getEntities() != null) {
			newuserprofilesUUID = response.getEntities().get(0).getUuid().toString();
		}
		response = null;
		// add UserGrid
		try {
			response = client.apiRequest(HttpMethod.POST, null, null,
					USERGRID_APP, "users", useruuid, "my_userprofiles",
					newuserprofilesUUID);
		} catch (Exception e) {
		}
		return response;
	}
	
	public ApiResponse removeCollectToUserProfile(String seriesUUID) {
		// Same replacement sequence as addCollectToUserProfile, but removing the series instead.
		String userprofilesUUID = null;
		String dellogUUID = null;
		String newuserprofilesUUID = null;
		List<String> collectList = new ArrayList<String>();


		ApiResponse response = null;
		Map<String, Object> params = new HashMap();
		try {
			String query = "select * where userId=" + uuidLiteral(useruuid) + " order by modified desc";
			params.put("query", query);
			params.put("limit", 1);
			response = client
					.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
							"users", useruuid, "my_userprofiles");
		} catch (Exception e) {
		}
		if (response != null && response.getFirstEntity() != null) {
			userprofilesUUID = response.getEntities().get(0).getUuid()
					.toString();
			Map<String, JsonNode> properties = response.getEntities().get(0)
					.getProperties();

			try {
				JsonNode collectlist = properties.get("subscriptlist");
				for (JsonNode jsonNode : collectlist) {
					collectList.add(jsonNode.getTextValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// delete UserGrid 原来的UUID
		try {
			client.apiRequest(HttpMethod.DELETE, null, null,
					USERGRID_APP, "users", useruuid, "my_userprofiles",
					userprofilesUUID);
		} catch (Exception e) {
		}
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("deletetype", "userprofile");
		data.put("objectid", userprofilesUUID);
		data.put("userid", useruuid);
		response = null;
		try {
			response = client.apiRequest(HttpMethod.POST, null, data,
					USERGRID_APP, "deletelogs");
		} catch (Exception e) {
		}
		// upload UserGrid data(new UUID)
		if (response != null) {
			try {
				dellogUUID = response.getEntities().get(0).getUuid().toString();
			} catch (Exception e) {
			}
		}

		// add UserGrid
		try {
			client.apiRequest(HttpMethod.POST, null, null,
					USERGRID_APP, "users", useruuid, "my_deletelog", dellogUUID);
		} catch (Exception e) {
		}
        List<String> temp = new ArrayList<String>();
		// remove(Object) drops the first occurrence, so [a, b, c] minus b gives [a, c]. A series
		// that is not in the list leaves it as it was.
		if (collectList.indexOf(seriesUUID) >= 0) {
			temp.addAll(collectList);
			temp.remove(seriesUUID);
		}else{
			temp.addAll(collectList);
		}

		Map<String, Object> data_c = new HashMap<String, Object>();
		data_c.put("subscriptlist", temp);
		data_c.put("userid", useruuid);
		response = null;
		try {
			response = client.apiRequest(HttpMethod.POST, null, data_c,
					USERGRID_APP, "userprofiles");
		} catch (Exception e) {
		}

		if (response != null && response.getEntities() != null) {
			newuserprofilesUUID = response.getEntities().get(0).getUuid().toString();
		}
		response = null;
		// add UserGrid
		try {
			response = client.apiRequest(HttpMethod.POST, null, null,
					USERGRID_APP, "users", useruuid, "my_userprofiles",
					newuserprofilesUUID);
		} catch (Exception e) {
		}
		return response;
	}
	public List<String> getCollectList(String userUUID){
		// Returns the subscriptlist of the newest profile, or null when the user has no profile or
		// the id is not a UUID.
		ApiResponse response = null;
		Map<String, Object> params = new HashMap();
		List<String> collectList = null;
		try {
			String query = "select * where userId=" + uuidLiteral(userUUID) + " order by modified desc";
			params.put("query", query);
			params.put("limit", 1);
			response = client
					.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
							"users", userUUID, "my_userprofiles");
		} catch (Exception e) {
		}

		if (response != null && response.getFirstEntity() != null) {
			collectList = new ArrayList<String>();
			Map<String, JsonNode> properties = response.getEntities().get(0)
					.getProperties();
			try {
				JsonNode collectlist = properties.get("subscriptlist");
				for (JsonNode jsonNode : collectlist) {
					collectList.add(jsonNode.getTextValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return collectList;
	}
	public List<SeriesComic> getCollectSeries(String useruuid){
		// Reads the user's subscriptlist, then fetches up to 100 series with no filter and keeps
		// those whose uuid is subscribed.
		ApiResponse response = null;
		Map<String, Object> params1 = new HashMap();
		List<String> collectList = null;
		try {
			String query = "select * where userId=" + uuidLiteral(useruuid) + " order by modified desc";
			params1.put("query", query);
			params1.put("limit", 1);
			response = client
					.apiRequest(HttpMethod.GET, params1, null, USERGRID_APP,
							"users", useruuid, "my_userprofiles");
		} catch (Exception e) {
		}

		if (response != null && response.getFirstEntity() != null) {
			collectList = new ArrayList<String>();
			Map<String, JsonNode> properties = response.getEntities().get(0)
					.getProperties();
			try {
				JsonNode collectlist = properties.get("subscriptlist");
				for (JsonNode jsonNode : collectlist) {
					collectList.add(jsonNode.getTextValue());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		response = null;
		List<SeriesComic> returnData = null;
		try {
			Map<String, Object> params = new HashMap();
			// Only the first 100 series are checked, so a subscription to a series beyond them is
			// not returned.
			params.put("limit", 100);
			response = client
					.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
							"seriescomics");
		} catch (Exception e) {
		}
		if (response != null && response.getFirstEntity() != null) {
			returnData = new ArrayList<SeriesComic>();
			for (int i = 0; i < response.getEntityCount(); i++) {
				Map<String, JsonNode> properties = response.getEntities()
						.get(i).getProperties();
				try {
					JSONObject obj = new JSONObject(properties.toString());
					// With no profile, collectList is null and each series fails inside the catch,
					// so the result is an empty list.
					if(collectList.indexOf(response.getEntities().get(i).getUuid().toString())>=0){
						SeriesComic seriesComic = new SeriesComic(obj);
						seriesComic.setObjectID(response.getEntities().get(i).getUuid().toString());
						returnData.add(seriesComic);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return returnData;
	}

	public ApiResponse sendReport(String Comicuuid, String reportContent, String comicName) {

		// Files a report on a comic, together with the reporter's uuid.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("comicobjectid", Comicuuid);
		data.put("reportcontent", reportContent);
		data.put("comicname", comicName);
		data.put("reportuserid", useruuid);

		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.POST, null, data,
					USERGRID_APP, "datareportcomics");
		} catch (Exception e) {
		}
		return response;
	}

	public ApiResponse recordToServer() {

		// Posts a launch record holding the ISNEWUSER preference ("1" when unset), the account
		// name, the download channel resource, android_id, the formatted launch time and the app
		// version name.
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("strnewuser", Prefs.getPreference(mContext, "ISNEWUSER", "1"));
		data.put("struseraccount", username);
		data.put("struserdownloadchannel", mContext.getResources().getString(R.string.download_channel));
		data.put("struserid", Settings.Secure.getString(mContext.getContentResolver(), "android_id"));
		data.put("struserlaunchtime", Utils.TimeToString(mContext, 4, System.currentTimeMillis()));
		// A missing package name only prints a trace, and the record is then sent without a
		// version.
		try {
			data.put("strversionnumber",
					mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.POST, null, data,
					USERGRID_APP, "datauserrecords");
		} catch (Exception e) {
		}
		return response;
	}

	// Registers this device for push notifications and remembers the ids locally
	public ApiResponse setDevices(String userId, String channelId) {

		Map<String, Object> data = new HashMap<String, Object>();
		String strDeviceId = Settings.Secure.getString(mContext.getContentResolver(), "android_id");
		DeviceUuidFactory duf = new DeviceUuidFactory(mContext);

		// The device entity is written with PUT under its DeviceUuidFactory uuid, tagged with
		// android_id and the push ids.
		data.put("devicetype", "Android");
		data.put("notifier.id", "user_" + strDeviceId);
		data.put("baidu_user_id", userId);
		data.put("channel_id", channelId);

		ApiResponse resp = null;
		try {
			resp = client.apiRequest(HttpMethod.PUT, null, data,
					USERGRID_APP, "devices", duf.getDeviceUuid().toString());
		} catch (Exception e) {
		}

		// The ids are stored locally even if the request failed.
		setDeviceUUID(duf.getDeviceUuid().toString());
		setBaiduChannelID(channelId);
		setBaiduUserID(userId);
		return resp;
	}

	// Splits the home page response into its sections, keyed by "hometype"
	public Map<String, Object> getHomeData(String jsonStr) {

		// Each entity's hometype picks a map key, and most types copy the elements of data into a
		// List<JsonNode>. Unknown types are skipped, and a repeated type overwrites the earlier
		// list.
		Map<String, Object> data = new HashMap<String, Object>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode root = mapper.readTree(jsonStr);
			JsonNode entities = root.path("entities");
			Iterator<JsonNode> iteEntities = entities.getElements();
			while (iteEntities.hasNext()) {
				JsonNode dataJson = iteEntities.next();
				JsonNode hometype = dataJson.path("hometype");
				// An entity without hometype gives a null type, and the resulting exception ends
				// parsing. Sections read before it are kept.
				String type = hometype.getTextValue();
				if (type.equals("newdatacomicwall")) {
					List<JsonNode> walllistdata = new ArrayList<JsonNode>();
					JsonNode walldata = dataJson.path("data");
					for (JsonNode jsonNode : walldata) {
						walllistdata.add(jsonNode);
					}
					data.put("newdatacomicwall", walllistdata);
					continue;
				}
				if (type.equals("seriescomic")) {
					List<JsonNode> serieslistdata = new ArrayList<JsonNode>();
					JsonNode seriescomicdata = dataJson.path("data");
					for (JsonNode jsonNode : seriescomicdata) {
						serieslistdata.add(jsonNode);
					}
					data.put("seriescomic", serieslistdata);
					continue;
				}
				if (type.equals("databanners")) {
					List<JsonNode> adlistdata = new ArrayList<JsonNode>();
					JsonNode addata = dataJson.path("data");
					for (JsonNode jsonNode : addata) {
						adlistdata.add(jsonNode);
					}
					data.put("databanners", adlistdata);
					continue;
				}
				if (type.equals("user")) {
					List<JsonNode> userlistdata = new ArrayList<JsonNode>();
					JsonNode userdata = dataJson.path("data");
					for (JsonNode jsonNode : userdata) {
						userlistdata.add(jsonNode);
					}
					data.put("user", userlistdata);
					continue;
				}
				if (type.equals("seriescomicpromotion")) {
					List<JsonNode> firstseriescomicdata = new ArrayList<JsonNode>();
					JsonNode seriescomicsata = dataJson.path("data");
					for (JsonNode jsonNode : seriescomicsata) {
						firstseriescomicdata.add(jsonNode);
					}
					data.put("seriescomicpromotion", firstseriescomicdata);
					continue;
				}
				if (type.equals("topactivitycomic")) {
					List<JsonNode> replys = new ArrayList<JsonNode>();
					JsonNode reply = dataJson.path("data");
					for (JsonNode jsonNode : reply) {
						replys.add(jsonNode);
					}
					data.put("topactivitycomic", replys);
					continue;
				}
				if (type.equals("seriescomic_scenario")) {
					List<JsonNode> replys = new ArrayList<JsonNode>();
					JsonNode reply = dataJson.path("data");
					for (JsonNode jsonNode : reply) {
						replys.add(jsonNode);
					}
					data.put("seriescomic_scenario", replys);
					continue;
				}
				// The activity entity sets flags rather than a list, and writes several AppConfig
				// globals as a side effect, so this call changes app-wide state.
				if (type.equals("activity")) {
					boolean show = dataJson.path("activityshow").getBooleanValue();
					boolean concernshow = dataJson.path("concernshow").getBooleanValue();
					boolean showNewYear = dataJson.path("show_new_year").getBooleanValue();
					String NewYearImageUuid = dataJson.path("new_year_image_uuid").getTextValue();
					AppConfig.is51Acitivty = dataJson.path("51activity").getBooleanValue();
					String awardAddress = dataJson.path("concern_reward_url").getTextValue();
					String tip = dataJson.path("concern_comment").getTextValue();
					// The begin time and rule are read only when concernshow is true. For example,
					// concernrule [3, 5] becomes Integer[]{3, 5}.
					if (concernshow) {
						String time = dataJson.path("concernbegin").getTextValue();
						JsonNode node = dataJson.path("concernrule");
						Integer[] arrays = new Integer[node.size()];
						for (int j = 0; j < node.size(); j++) {
							arrays[j] = node.get(j).asInt();
						}
						data.put("concernbegin", time);
						data.put("concern_reward_url", awardAddress);
						data.put("concern_comment", tip);
						data.put("concernrule", arrays);
						AppConfig.activityTime = time;
						AppConfig.concernCount = arrays;
					}
					AppConfig.isShowAcitivty = show;
					AppConfig.isShowConcernAcitivty = concernshow;
					AppConfig.awardAddress = awardAddress;
					AppConfig.tip = tip;
					data.put("concern_reward_url", awardAddress);
					data.put("concern_comment", tip);
					data.put("activityshow", show);
					data.put("concernshow", concernshow);
					data.put("show_new_year", showNewYear);
					data.put("activity51", AppConfig.is51Acitivty);
					data.put("new_year_image_uuid", NewYearImageUuid);
					AppConfig.newInforDate = dataJson.path("newinfordate").getLongValue();
					AppConfig.newRole = dataJson.path("is_new_role").getBooleanValue();
					AppConfig.isAddConcernActivityOngoing = dataJson.path("add_concern_activity_ongoing")
							.getBooleanValue();
					AppConfig.is51AcitivtyMarquee = dataJson.path("51activity_marquee").getBooleanValue();
					// image_url becomes the template that getImage fills with a photo uuid.
					AppConfig.imageConfigURL = dataJson.path("image_url").getTextValue();
					continue;
				}
				if (type.equals("notice")) {
					List<JsonNode> notices = new ArrayList<JsonNode>();
					JsonNode notice = dataJson.path("data");
					for (JsonNode jsonNode : notice) {
						notices.add(jsonNode);
					}
					data.put("notice", notices);
					continue;
				}
				if (type.equals("newseriescomic")) {
					List<JsonNode> nodes = new ArrayList<JsonNode>();
					JsonNode reply = dataJson.path("data");
					for (JsonNode jsonNode : reply) {
						nodes.add(jsonNode);
					}
					data.put("newseriescomic", nodes);
					continue;
				}
				if (type.equals("shortseriescomic")) {
					List<JsonNode> nodes = new ArrayList<JsonNode>();
					JsonNode reply = dataJson.path("data");
					for (JsonNode jsonNode : reply) {
						nodes.add(jsonNode);
					}
					data.put("shortseriescomic", nodes);
					continue;
				}
				if (type.equals("eastseriescomic")) {
					List<JsonNode> nodes = new ArrayList<JsonNode>();
					JsonNode reply = dataJson.path("data");
					for (JsonNode jsonNode : reply) {
						nodes.add(jsonNode);
					}
					data.put("eastseriescomic", nodes);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public SeriesComic getSeriesImage(String seriesId) {

		// Reads one series entity. The last entity wins, its uuid is not set, and null means not
		// found or failed.
		SeriesComic seriesComic = null;
		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, null, null,
					USERGRID_APP, "seriescomics", seriesId);
		} catch (Exception e) {
		}

		if (response != null && response.getFirstEntity() != null) {
			for (int i = 0; i < response.getEntityCount(); i++) {
				Map<String, JsonNode> properties = response.getEntities().get(i)
						.getProperties();
				try {
					JSONObject obj = new JSONObject(properties.toString());
					seriesComic = new SeriesComic(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return seriesComic;
	}

	// Pages through the comic wall; a null cursor means there are no more pages
	public List<C_DataComicWall> getPressLikeComicWall() {

		// Pages undeleted, non-chapter walls newest first, 15 per page, with no like flags.
		// getIsAdmin's background load uses this.
		List<C_DataComicWall> returnData = null;

		Map<String, Object> params = new HashMap<String, Object>();
		String query  = "";

		// Both filter branches build the same query.
		if(Utils.getComicFilterType(mContext, 3) == 0){
			query = "select * where not isdeleted=true and not serieschapter>=0 order by created desc";
		}else{
			query = "select * where not isdeleted=true and not serieschapter>=0 order by created desc";
		}

		params.put("query", query);
		params.put("limit", 15);
		if (PressLikeComicWallCursor == null) {
			return null;
		} else if (PressLikeComicWallCursor != null
				&& !PressLikeComicWallCursor.equals("")) {
			params.put("cursor", PressLikeComicWallCursor);
		}

		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "datacomicwalls");
		} catch (Exception e) {
		}

		if (response != null && response.getFirstEntity() != null) {
			PressLikeComicWallCursor = response.getCursor();
			returnData = new ArrayList<C_DataComicWall>();
			for (int i = 0; i < response.getEntityCount(); i++) {
				Map<String, JsonNode> properties = response.getEntities()
						.get(i).getProperties();
				try {
					JSONObject obj = new JSONObject(properties.toString());
					C_DataComicWall dataComicWall = new C_DataComicWall(obj);
					dataComicWall.setComicwalluuid(response.getEntities().get(i)
							.getUuid().toString());
					returnData.add(dataComicWall);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return returnData;
	}

	// Pages through the comic wall and marks the comics the user likes
	public List<C_DataComicWall> getAllComicWall() {

		// Uses the same query as getPressLikeComicWall, but fetches it through the shared OkHttp
		// client and sets isLike from the local list.
		List<C_DataComicWall> returnData = null;

		ApiResponse response = null;

		Map<String, Object> params = new HashMap<String, Object>();
		String query  = "";

		// Both filter branches build the same query.
		if(Utils.getComicFilterType(mContext, 2) == 0){
			query = "select * where not isdeleted=true and not serieschapter>=0 order by created desc";
		}else{
			query = "select * where not isdeleted=true and not serieschapter>=0 order by created desc";
		}

		params.put("query", query);
		params.put("limit", 15);
		if (AllComicWallCursor == null) {
			return null;
		} else if (AllComicWallCursor != null
				&& !AllComicWallCursor.equals("")) {
			params.put("cursor", AllComicWallCursor);
		}
		String reqUrl = USERGRID_API_URL + "/" + USERGRID_APP + "/" + "datacomicwalls";

		reqUrl = UrlUtils.addQueryParams(reqUrl, params);
		Request request = new Request.Builder()
		.url(reqUrl).build();

		try {
			Response rsp = mOkHttpClient.newCall(request).execute();
			if (!rsp.isSuccessful()) {
				rsp.body().close();
			} else {
				String responseAsString = rsp.body().string();
				ObjectMapper objectMapper = new ObjectMapper();
				response = objectMapper.readValue(responseAsString, ApiResponse.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response != null && response.getFirstEntity() != null) {
			AllComicWallCursor = response.getCursor();
			returnData = new ArrayList<C_DataComicWall>();
			for (int i = 0; i < response.getEntityCount(); i++) {
				Map<String, JsonNode> properties = response.getEntities()
						.get(i).getProperties();
				try {
					JSONObject obj = new JSONObject(properties.toString());
					C_DataComicWall dataComicWall = new C_DataComicWall(obj);
					dataComicWall.setComicwalluuid(response.getEntities().get(i)
							.getUuid().toString());
					if(userLikeList.indexOf(dataComicWall.getComicwalluuid()) >= 0){
						dataComicWall.setIsLike(true);
					}else{
						dataComicWall.setIsLike(false);
					}	
					returnData.add(dataComicWall);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}


		return returnData;
	}

	// Posts a counter event; the counter name depends on countType
	public boolean postCount_multi(String uuid, int countType, int count) {

		// For example, (id, 1, 5) sends counters {comicWall.id: 5}, and a negative count lowers
		// the counter. The type numbers match postCount.
		String counterName = null;
		if (countType == 7) {
			counterName = "Comment." + uuid;
		} else if (countType == 3) {
			counterName = "likecomic." + uuid;
		} else if (countType == 4) {
			counterName = "ulikecomic." + uuid;
		} else if (countType == 1) {
			counterName = "comicWall." + uuid;
		} else if (countType == 5) {
			counterName = "userFans." + uuid;
		} else if (countType == 6) {
			counterName = "userFocus." + uuid;
		} else if (countType == 9) {
			counterName = "seriesComicFans." + uuid;
		} else if (countType == 8) {
			counterName = "SeriesComicCount." + uuid;
		} else if (countType == 2) {
			counterName = "comicBooks." + uuid;
		}

		Map<String, Object> data = new HashMap<String, Object>();
		Map<String, Object> counters = new HashMap<String, Object>();
		counters.put(counterName, count);
		data.put("timestamp", System.currentTimeMillis());
		data.put("counters", counters);

		boolean posted = false;
		try {
			client.apiRequest(HttpMethod.PUT, null, data, USERGRID_APP, "events");
			// true only means that apiRequest did not throw.
			posted = true;
		} catch (Exception e) {
		}
		return posted;
	}

	public List<C_DataChangeAppList> getDataChangeAppLists(){

		// Returns the ten newest shelved app entries, copying each field only when it is present.
		List<C_DataChangeAppList> appLists = new ArrayList<C_DataChangeAppList>();
		Map<String, Object> params = new HashMap<String, Object>();
		String query  = "";

		query = "select * where shelfing=true order by created desc";

		params.put("query", query);
		params.put("limit", 10);

		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "datachangeapplists");
		} catch (Exception e) {
		}

		if (response != null && response.getFirstEntity() != null) {
			
			for (int i = 0; i < response.getEntityCount(); i++) {
				
				Map<String, JsonNode> properties = response.getEntities().get(i)
						.getProperties();
				C_DataChangeAppList appList = new C_DataChangeAppList();

				try {
					JSONObject obj = new JSONObject(properties.toString());
					if(obj.has("appid")){
						String appid = obj.getString("appid");
						appList.setAppid(appid);
						}
					if(obj.has("appicon")){
						String appicon = obj.getString("appicon");
						appList.setAppicon(appicon);
						}
					if(obj.has("applink")){
						String applink = obj.getString("applink");
						appList.setApplink(applink);
						}
					if(obj.has("appname")){
						String appname = obj.getString("appname");
						appList.setAppname(appname);
						}
					if(obj.has("appsize")){
						String appsize = obj.getString("appsize");
						appList.setAppsize(appsize);
						}
					if(obj.has("appbrief")){
						String appbrief = obj.getString("appbrief");
						appList.setAppbrief(appbrief);
						}
					if(obj.has("isnew")){
						boolean isnew = obj.getBoolean("isnew");
						appList.setIsnew(isnew);
					}
					if(obj.has("created")){
						// created is kept so that getMoreDataChangeAppLists can page from it.
						long created = obj.getLong("created");
						
						appList.setCreatedDate(created);
					}

					appLists.add(appList);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}


		return appLists;

	
	}
	
	// Loads the next page of app entries created before the given date
	public List<C_DataChangeAppList> getMoreDataChangeAppLists(long createddate){

		// Pages by key: pass the created value of the last item already shown. If the last created
		// is 900, this asks for shelved entries created before 900, ten at a time.
		List<C_DataChangeAppList> appLists = new ArrayList<C_DataChangeAppList>();
		Map<String, Object> params = new HashMap<String, Object>();
		String query  = "";

		query = "select * where created<"+createddate+" and shelfing=true order by created desc";

		params.put("query", query);
		params.put("limit", 10);
		
		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "datachangeapplists");
		} catch (Exception e) {
		}

		if (response != null && response.getFirstEntity() != null) {
			
			for (int i = 0; i < response.getEntityCount(); i++) {
				
				Map<String, JsonNode> properties = response.getEntities().get(i)
						.getProperties();
				C_DataChangeAppList appList = new C_DataChangeAppList();

				try {
					JSONObject obj = new JSONObject(properties.toString());
					if(obj.has("appid")){
						String appid = obj.getString("appid");
						appList.setAppid(appid);
						}
					if(obj.has("appicon")){
						String appicon = obj.getString("appicon");
						appList.setAppicon(appicon);
						}
					if(obj.has("applink")){
						String applink = obj.getString("applink");
						appList.setApplink(applink);
						}
					if(obj.has("appname")){
						String appname = obj.getString("appname");
						appList.setAppname(appname);
						}
					if(obj.has("appsize")){
						String appsize = obj.getString("appsize");
						appList.setAppsize(appsize);
						}
					if(obj.has("appbrief")){
						String appbrief = obj.getString("appbrief");
						appList.setAppbrief(appbrief);
						}
					if(obj.has("isnew")){
						boolean isnew = obj.getBoolean("isnew");
						appList.setIsnew(isnew);
					}
					if(obj.has("created")){
						long created = obj.getLong("created");
						appList.setCreatedDate(created);
					}

					appLists.add(appList);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}


		return appLists;

	
	}
	
	
	//查找数据
	public List<C_DataActivityt> getActivityContextLists(String tablename){

		// Reads up to 100 shelved entities, newest first, from the collection named by tablename,
		// which is appended to the URL path as given.
		List<C_DataActivityt> lists = new ArrayList<C_DataActivityt>();

		ApiResponse response = null;

		Map<String, Object> params = new HashMap<String, Object>();
		String query  = "";

		query = "select * where shelfing=true order by created desc";

		params.put("query", query);
		params.put("limit", 100);

		String reqUrl = USERGRID_API_URL + "/" + USERGRID_APP + "/" + tablename;

		reqUrl = UrlUtils.addQueryParams(reqUrl, params);
		Request request = new Request.Builder()
		.url(reqUrl).build();

		try {
			Response rsp = mOkHttpClient.newCall(request).execute();
			if (!rsp.isSuccessful()) {
				rsp.body().close();
			} else {
				String responseAsString = rsp.body().string();
				ObjectMapper objectMapper = new ObjectMapper();
				response = objectMapper.readValue(responseAsString, ApiResponse.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (response != null && response.getFirstEntity() != null) {
			
			for (int i = 0; i < response.getEntityCount(); i++) {
				
				Map<String, JsonNode> properties = response.getEntities().get(i)
						.getProperties();

				try {
					JSONObject obj = new JSONObject(properties.toString());
					C_DataActivityt data = new C_DataActivityt(obj);
					data.setobjectUUID(response.getEntities().get(i)
							.getUuid().toString());

					lists.add(data);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		}

		return lists;

	
	}

	/**
	 * Wraps the value in single quotes for a query string. Backslashes are doubled before quotes
	 * are escaped, so the backslashes added for quotes are not doubled again. Example: it's
	 * becomes 'it\'s'. A null value becomes the quoted text 'null'.
	 */
	private static String quote(String value) {
		String text = String.valueOf(value);
		return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	/**
	 * UUIDs and optionally negative integers go into the query unquoted; anything else, including
	 * null, is quoted. Examples: "42" stays 42, "-7" stays -7, "abc" becomes 'abc'.
	 */
	private static String literal(String value) {
		if (value != null && value.matches(
				"[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}|-?[0-9]+")) {
			return value;
		}
		return quote(value);
	}
	
	/**
	 * 
	 * 上传读者的意见反馈等行为记录
	 * 
	 * @param feedbackid 漫画
	 * @param logtype 行为类型
	 * @param seriesChapter 集数，为0时不上传
	 * @return ApiResponse
	 */
	public ApiResponse uploadActivityLog(String feedbackid, int logtype, int seriesChapter) {
		ApiResponse resp = null;
		
		Map <String, Object> data = new HashMap<String, Object>();
		data.put("feedbackid", feedbackid);
		data.put("logtype", logtype);
		// puauthor is the current user's uuid, which is null when anonymous.
		data.put("puauthor", useruuid);
		// A chapter of 0 leaves the field out of the record entirely.
		if(seriesChapter != 0){
			data.put("seriesChapter", seriesChapter);
		}
		try{
			resp = client.apiRequest(HttpMethod.POST, null, data, Controller.USERGRID_APP, "comicfeedbacklogs");
		}catch(Exception e){
			
		}
		
		return resp;
	}
	
	/**
	 * 
	 * 获取数据版本信息
	 * 
	 * @return C_AppData
	 */
	public C_AppData getVersionCode(){
		// Reads dataversioncodes with no query or limit.
		C_AppData appData=null;
		ApiResponse response=null;
		
		try{
			response=client.apiRequest(HttpMethod.GET, null, null, USERGRID_APP, "dataversioncodes");
		}catch (Exception e){
			
		}
		
		if(response!=null){
			Entity entity = response.getFirstEntity();
			if(entity!=null){
				int i;
					// Every entity overwrites appData, so the last one wins. Null is returned if
					// the request fails or no entities come back.
					for (i = 0; i < response.getEntityCount(); i++) 
					{
					   Entity entity_n = response.getEntities().get(i);
					   Map<String, JsonNode> properties = entity_n.getProperties();
					   try {
						JSONObject obj = new JSONObject(properties.toString());
						appData=new C_AppData(obj);
					   } catch (JSONException e) {
						e.printStackTrace();
					 }
				    }
				
			}
			
		}


		return appData;
	}
	
	/**
	 * 
	 * 发送检索词到服务器
	 * 
	 * @param keywords 检索词
	 * @return ApiResponse
	 */
	public ApiResponse sendKeyWordsToSever(String keywords){
		// Logs a search term to search_logs, and returns null if the request throws.
		ApiResponse response=null;
		Map <String, Object> data = new HashMap<String, Object>();
		data.put("searchtext", keywords);
		try{
			response=client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP, "search_logs");
		}catch (Exception e){
			
		}
		return response;
	}
	
	/**
	 * 
	 * 获取所有标签名称
	 * 
	 * @return List<String>
	 */
	public List<String> getTags() {
		List<String> tags = new ArrayList<String>();
		ApiResponse response = null;
		String lgg = Locale.getDefault().getCountry();
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("limit", 100);
		try{
			response = client.apiRequest(HttpMethod.GET, params, null,
				USERGRID_APP, "taglists");
		}catch(Exception e){
			
		}
		
		if(response != null){
			Entity entity = response.getFirstEntity();
			if(entity != null){
				int i;
				for (i = 0; i < response.getEntityCount(); i++) {
					Entity entity_n = response.getEntities().get(i);
					Map<String, JsonNode> properties = entity_n.getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						
						// China locale reads cntagname, all others read tagname. An entity missing
						// that field throws JSONException and is skipped. At most 100 tags are
						// fetched.
						if(lgg.equals("CN")){
							tags.add(obj.getString("cntagname"));
						}else{
							tags.add(obj.getString("tagname"));
						}
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}
			}
		}
		
		return tags;
	}
	
	public List<C_ComicTag> getTagsReady() {
		// Returns up to 100 tags that have is_tag_ready set, each parsed into C_ComicTag. An
		// entity that fails to parse is skipped.
		List<C_ComicTag> tags = new ArrayList<C_ComicTag>();
		ApiResponse response = null;
		Locale.getDefault().getCountry();
		String query = "select * where is_tag_ready=true";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("query", query);
		params.put("limit", 100);
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "taglists");
		} catch (Exception e) {
		}
		
		if (response != null) {
			Entity entity = response.getFirstEntity();
			if (entity != null) {
				int i;
				for (i = 0; i < response.getEntityCount(); i++) {
					Entity entity_n = response.getEntities().get(i);
					Map<String, JsonNode> properties = entity_n.getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_ComicTag comicTag = new C_ComicTag(obj);
						tags.add(comicTag);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return tags;
	}
	/**
	 * 
	 * 上传用户行为
	 * 
	 * @param uuid 行为关联的uuid（关注对象、登录或漫画）
	 * @param type 行为的类型
	 * @return ApiResponse
	 */
	public ApiResponse uploadUserDoing(String uuid, String type) {
	
		ApiResponse resp = null;
		Map<String, Object> data_n = new HashMap<String, Object>();
		// (id, "like") stores comicuuid=id, and (id, "concern") stores concernuuid=id.
		data_n.put("doingtype", type);
		
		// The uuid is stored under a key that depends on the type. Any type other than the
		// concern, deconcern and login types is treated as a comic uuid. Type must not be null.
		if(type.equals("concern") || type.equals("deconcern")){
			data_n.put("concernuuid", uuid);
		}else if(type.equals("login")){
			data_n.put("loginuuid", uuid);
		}else{
			data_n.put("comicuuid", uuid);
		}
		
		// Without a logged-in user, the action is recorded as "ghost".
		if(useruuid == null){
			data_n.put("useruuid", "ghost");
		}else{
			data_n.put("useruuid", useruuid);
		}
		
		// Unlike most methods here, this request has no catch, so exceptions reach the caller.
		resp = client.apiRequest(HttpMethod.POST, null, data_n,
				USERGRID_APP, "userdoings");

		return resp;
	}

	/**
	 * 
	 * 获取排行榜
	 * 
	 * @param date
	 *            日期
	 * @param type
	 *            排行类型
	 * @return ApiResponse
	 */
	public ApiResponse getRankData(String date, String type) {

		ApiResponse response = null;
		String query = "";
		// The total ranking returns ranks 1 to 20, matching the limit of 20. Every other type
		// returns only the rank-1 rows.
		if (type.equals("total")) {
			// Both the type and the date go through quote(), so they are escaped and quoted.
			query = "select * where doingtype=" + quote(type) + " and day=" + quote(date)
					+ " and top<21";
		} else {
			query = "select * where doingtype=" + quote(type) + " and day=" + quote(date)
					+ " and top=1";
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("limit", 20);
		params.put("query", query);
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "userrankings");
		} catch (Exception e) {
		}

		return response;
	}

	/**
	 * 
	 * 我的排行
	 * 
	 * @param date
	 * @param type
	 * @param uuid
	 * @return ApiResponse
	 */
	public ApiResponse getMyRankData(String date, String type, String uuid) {
		ApiResponse response = null;
		// uuid goes through literal, so a valid UUID stays unquoted and anything else is quoted.
		String query = "select * where doingtype=" + quote(type) + " and day="
				+ quote(date) + " and useruuid=" + literal(uuid);
		Map<String, Object> params = new HashMap<String, Object>();
		// A user has one row per type and day, so one row is enough.
		params.put("limit", 1);
		params.put("query", query);
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "userrankings");
		} catch (Exception e) {
		}
		return response;
	}
	
	/**
	 * 
	 * 获取排行的总用户数
	 * 
	 * @return UserRankingsTotal
	 */
	public UserRankingsTotal getUserRankingsTotal() {
		// A non-null object is always returned, even when the request fails. If several entities
		// come back, the last one's count wins.
		UserRankingsTotal userRankingsTotal = new UserRankingsTotal();
		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, null, null,
					USERGRID_APP, "userrankingtotals");
		} catch (Exception e) {
		}

		if (response != null) {
			for (int i = 0; i < response.getEntityCount(); i++) {
					Entity entity_n = response.getEntities().get(i);
					Map<String, JsonNode> properties = entity_n.getProperties();
					String json = properties.toString();
					try {
							JSONObject obj = new JSONObject(json);
							// An entity without totalUserCount is skipped and keeps the earlier
							// value.
							userRankingsTotal.setTotalUserCount(obj.getInt("totalUserCount"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
			}

		}
		return userRankingsTotal;
	}
	
	/**
	 * 
	 * 获取历史中奖记录
	 * 
	 * @param context
	 * @param userId
	 * @return List<C_HisRank>
	 */
	public List<C_HisRank> getHisRankData(Context context, String userId) {
		// Returns null, not an empty list, when the request fails or finds nothing.
		List<C_HisRank> returnData = null;
		ApiResponse response = null;
		// literal keeps a UUID bare and quotes anything else.
		String query = "select * where user_id=" + literal(userId);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("query", query);
		params.put("limit", 100);
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "history_awards");
		} catch (Exception e) {
		}
		if (response != null) {
			Entity entity = response.getFirstEntity();
			if (entity != null) {
				returnData = new ArrayList<C_HisRank>();
				int i;
				for (i = 0; i < response.getEntityCount(); i++) {
					Entity entity_n = response.getEntities().get(i);
					Map<String, JsonNode> properties = entity_n.getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_HisRank hisRank = new C_HisRank();
						if(obj != null){
							try {
								// The uuid is read from the whole entity's JSON rather than from
								// the properties map.
								JSONObject obj2 = new JSONObject(entity_n.toString());
								hisRank.setUuid(obj2.getString("uuid"));
								if(obj.has("reward_date")){
									// reward_date is parsed as an integer.
									hisRank.setDate(Integer.valueOf(obj.getString("reward_date")));
								}
								if(obj.has("reward_from")){
									String fromWard = obj.getString("reward_from");
									
									// Each known source is turned into a localized label. Unknown
									// values leave From unset.
									if(fromWard.equals("like")){
										hisRank.setFrom(context.getString(R.string.like_checklist));
									}
									if(fromWard.equals("comment")){
										hisRank.setFrom(context.getString(R.string.comment_checklist));
									}
									if(fromWard.equals("share")){
										hisRank.setFrom(context.getString(R.string.share_checklist));
									}
									if(fromWard.equals("create")){
										hisRank.setFrom(context.getString(R.string.create_checklist));
									}
									if(fromWard.equals("total")){
										hisRank.setFrom(context.getString(R.string.all_checklist));
									}
								}
								if(obj.has("praise_score")){
									// praise_score is stored as its decimal text.
									hisRank.setNum(String.valueOf(obj.getInt("praise_score")));
								}
							} catch (JSONException e) {
								// If parsing fails partway, the partly filled record is still
								// added below.
								e.printStackTrace();
							}
						}
						returnData.add(hisRank);
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}

			}
		}
		return returnData;
	}

	/**
	 * 
	 * 获取用户默认邮箱
	 * 
	 * @param id
	 * @return String
	 */
	public String getUserDefaultEmail(String id) {
	    
	    // Returns "" when the user or the email field is missing. If several entities carry an
	    // email, the last one wins.
	    String email = "";
		ApiResponse response = null;
		try {
			response = client.apiRequest(HttpMethod.GET, null, null, USERGRID_APP, 
				"user", id);
		} catch (Exception e) {
		}
		
		if (response != null) {
			Entity entity = response.getFirstEntity();
			if (entity != null) {
				
				for (int i = 0; i < response.getEntityCount(); i++) {
					Entity entity_n = response.getEntities().get(i);
					Map<String, JsonNode> properties = entity_n.getProperties();
					if(properties.containsKey("email")){
						email = properties.get("email").getTextValue();
					}
				}

			}
		}

		return email;
	}
    
    /**
	 * 
	 * 判断奖品是否被领取了
	 * 
	 * @param awardId
	 * @return boolean
	 */
	public boolean isAwardHas(String awardId) {
		ApiResponse response = null;
		String query = "select * where reward_id=" + literal(awardId);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("query", query);
		params.put("limit", 1);
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "award_receiveds");
		} catch (Exception e) {
		}
		// Any row with this reward id counts as received. A failed request also returns false, so
		// it reads the same as not received.
		if (response != null) {
			Entity entity = response.getFirstEntity();
			if (entity != null) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
    
    /**
	 * 
	 * 新增获奖领取信息
	 * 
	 * @param rewardId
	 * @param rewardDate
	 * @param userMail
	 * @return ApiResponse
	 */
	public ApiResponse addAwardReceiveds(String rewardId, String rewardDate, String userMail) {
		ApiResponse resp = null;
		
		Map <String, Object> data = new HashMap<String, Object>();
		data.put("reward_id", rewardId);
		data.put("reward_date", rewardDate);
		data.put("user_mail", userMail);
		try{
		   // Stores the reward id, date and email with PUT rather than POST.
		   resp = client.apiRequest(HttpMethod.PUT, null, data, Controller.USERGRID_APP, "award_receiveds");
		}catch(Exception e){
			
		}
		return resp;
	}

	/**
	 * 
	 * 自己排行
	 * 
	 * @param uuid
	 * @return int
	 */
	public int getMyRanks(String uuid) {
		// Returns 0 when nothing is found. Otherwise the last entity's top value wins.
		int rank = 0;
		ApiResponse response = null;
		// literal keeps a UUID bare, and the doingtype value is written as a bare word.
		String query = "select * where useruuid =" + literal(uuid) + " and doingtype=totle";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("query", query);
		params.put("limit", 1000);
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "userrankings");
		} catch (Exception e) {
		}
	
		if (response != null) {
			Entity entity = response.getFirstEntity();
			if (entity != null) {
				int i;
				for (i = 0; i < response.getEntityCount(); i++) {
					Entity entity_n = response.getEntities().get(i);
					Map<String, JsonNode> properties = entity_n.getProperties();
					
						rank = properties.get("top").getIntValue();
				}
			}
		}
		return rank;
	}
	
	/**
	 * 
	 * 获取今天的中奖记录
	 * 
	 * @param context
	 * @param userId 我的uuid
	 * @param today 今天的日期
	 * @return List<C_HisRank>
	 */
	public List<C_HisRank> getTodayHisRankData(Context context, String userId, String today) {
		// Returns null, not an empty list, when the request fails or finds nothing.
		List<C_HisRank> returnData = null;
		ApiResponse response = null;
		// Same as getHisRankData, with reward_date also required to match today, quoted.
		String query = "select * where user_id=" + literal(userId) + " and reward_date="+quote(today);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("query", query);
		params.put("limit", 100);
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "history_awards");
		} catch (Exception e) {
		}
		if (response != null) {
			Entity entity = response.getFirstEntity();
			if (entity != null) {
				returnData = new ArrayList<C_HisRank>();
				int i;
				for (i = 0; i < response.getEntityCount(); i++) {
					Entity entity_n = response.getEntities().get(i);
					Map<String, JsonNode> properties = entity_n.getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_HisRank hisRank = new C_HisRank();
						if(obj != null){
							try {
								JSONObject obj2 = new JSONObject(entity_n.toString());
								hisRank.setUuid(obj2.getString("uuid"));
								if(obj.has("reward_date")){
									hisRank.setDate(Integer.valueOf(obj.getString("reward_date")));
								}
								if(obj.has("reward_from")){
									String fromWard = obj.getString("reward_from");
									
									// Only like, comment, share and create are mapped here. Any
									// other source, including total, leaves From unset.
									if(fromWard.equals("like")){
										hisRank.setFrom(context.getString(R.string.like_checklist));
									}
									if(fromWard.equals("comment")){
										hisRank.setFrom(context.getString(R.string.comment_checklist));
									}
									if(fromWard.equals("share")){
										hisRank.setFrom(context.getString(R.string.share_checklist));
									}
									if(fromWard.equals("create")){
										hisRank.setFrom(context.getString(R.string.create_checklist));
									}
								}
								if(obj.has("praise_score")){
									hisRank.setNum(String.valueOf(obj.getInt("praise_score")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						returnData.add(hisRank);
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}

			}
		}
		return returnData;
	}
	
	/**
	 * 
	 * 获取某一天的中奖记录
	 * 
	 * @param reward_date 中奖日期
	 * @return List<C_HisRank>
	 */
	public List<C_HisRank> getWinnerListData(String reward_date) {
		// Returns null when nothing is found. Source keys are stored raw here, not as localized
		// labels, and rank is read from top.
		List<C_HisRank> returnData = null;

		ApiResponse response = null;
		// The date is escaped and quoted.
		String query = "select * where reward_date="+quote(reward_date);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("query", query);
		params.put("limit", 100);
		try {
			response = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "history_awards");
		} catch (Exception e) {
		}
		if (response != null) {
			Entity entity = response.getFirstEntity();
			if (entity != null) {
				returnData = new ArrayList<C_HisRank>();
				int i;
				for (i = 0; i < response.getEntityCount(); i++) {
					Entity entity_n = response.getEntities().get(i);
					Map<String, JsonNode> properties = entity_n.getProperties();
					try {
						JSONObject obj = new JSONObject(properties.toString());
						C_HisRank hisRank = new C_HisRank();
						if(obj != null){
							try {
								if(obj.has("user_id")){
									hisRank.setUuid(obj.getString("user_id"));
									// This makes one extra request per winner to look up the
									// display name.
									Map<String, Object> d = getPuauthorData(obj.getString("user_id"));
									if(d.containsKey("name")){
									    
									   hisRank.setUserName(d.get("name").toString());
									}
								}
								if(obj.has("reward_date")){
									hisRank.setDate(Integer.valueOf(obj.getString("reward_date")));
								}
								if(obj.has("reward_from")){
									String fromWard = obj.getString("reward_from");
									
									if(fromWard.equals("like")){
										hisRank.setFrom("like");
									}
									if(fromWard.equals("comment")){
										hisRank.setFrom("comment");
									}
									if(fromWard.equals("share")){
										hisRank.setFrom("share");
									}
									if(fromWard.equals("create")){
										hisRank.setFrom("create");
									}
									if(fromWard.equals("total")){
										hisRank.setFrom("total");
									}
								}
								if(obj.has("top")){
									// top is read here, unlike in the other two award readers.
									hisRank.setTop(obj.getInt("top"));
								}
								if(obj.has("praise_score")){
									hisRank.setNum(String.valueOf(obj.getInt("praise_score")));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						returnData.add(hisRank);
					} catch (JSONException e) {
						
						e.printStackTrace();
					}
				}

			}
		}
		return returnData;
	}

	
	/**
	 * Returns an empty list, never null. An entity missing any expected field is skipped whole.
	 */
	public List<C_AwardItem> getAwardHistory(String uuid) {
		
		List<C_AwardItem> returnData = new ArrayList<C_AwardItem>();
		ApiResponse resp = null;

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("limit", 100);
		
		try {
			// Reads up to 100 gifts linked to the given user.
			resp = client.apiRequest(HttpMethod.GET, params, null,
					USERGRID_APP, "users", uuid, "gifts");
		} catch (Exception e) {
		}
		
		 if(resp != null){
			 Entity entity = resp.getFirstEntity();
		    	if( entity != null){

		    			int i;
		    			for ( i = 0 ;  i< resp.getEntityCount() ;  i++){
		    				 C_AwardItem data =  new C_AwardItem();
		    		         Entity entity_n = resp.getEntities().get(i);
		    		         Map<String, JsonNode> properties = entity_n.getProperties();
		    		         try{
		    		        	 JSONObject obj = new JSONObject(properties.toString());
		    		        	
		    		        	 data.setUuid(resp.getEntities().get(i).getUuid().toString());
		    		        	 data.setTime(obj.getString("activeTime"));
		    		        	 data.setContent(obj.getString("text"));
		    		        	 // isRead is the flag that uploadGiftStatus sets to true.
		    		        	 data.setStatus(obj.getBoolean("isRead"));
		    		        	 
		    		        	 JSONArray numArray = obj.getJSONArray("number");
		    		        	 String[] numStrs = new String[numArray.length()];
		    		        	 for(int j = 0; j < numStrs.length; j++){
		    		        		 numStrs[j] = numArray.get(j).toString();
		    		        	 }
		    		        	 JSONArray pwdArray = obj.getJSONArray("password");
		    		        	 // The password array is sized by the number array's length, so
		    		        	 // the two arrays line up index by index.
		    		        	 String[] pwdStrs = new String[numArray.length()];
		    		        	 for(int j = 0; j < pwdStrs.length; j++){
		    		        		 pwdStrs[j] = pwdArray.get(j).toString();
		    		        	 }
		    		        	 data.setAccount(numStrs);
		    		        	 data.setPassword(pwdStrs);
		    		        	 returnData.add(data);
		    		    }catch(Exception e){
		    		    	e.printStackTrace();
		    		    }
		    		}
		    	}
		     }
		return returnData;
	}
	
	/**
	 * Counts matching userdoings across pages by adding each page's count to totleCount. Example:
	 * 250 matching rows give 100 + 100 + 50 = 250. The value returned is the running total, not
	 * just this call's pages.
	 */
	public int getTypeFromUseringdoings(final String userId , final String type , final long time){
		ApiResponse response=null;
		int i;
		if(doingTypeCursor == null){
			// Once the cursor is null, this returns 0 rather than the total. A recursive caller
			// ignores that return value and reads totleCount instead.
			return 0;
		}else{
			Map<String, Object> params = new HashMap<String, Object>();
			if(!doingTypeCursor.equals("")){
				params.put("cursor", doingTypeCursor);
			}
			// The time is appended as a bare number, so it compares directly against created.
			String query = "select * where concernuuid=" + literal(userId) + " and created>" + time + " and doingtype=" + quote(type);
			params.put("query", query);
			params.put("limit", 100);
			 try {
					response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "userdoings");
				} catch (Exception e) {
				}
			 if(response != null){
				 Entity entity = response.getFirstEntity();
					if(entity != null){
						/**累加当前页条数，满页（100条）时继续查询下一页**/
						doingTypeCursor = response.getCursor();
						try {
							// count is read from the top-level response JSON.
							JSONObject object = new JSONObject(response.toString());
							if(object.has("count")){
								int count = object.getInt("count");
								// Only a full page of 100, matching the limit, triggers fetching
								// another page. A shorter page ends the recursion.
								if(count == 100){
									totleCount += count;
									getTypeFromUseringdoings(userId, type, time);
								}else{
									totleCount += count;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}	
					}
			 }
		
		}
		i = totleCount;
		return i;
	
	}
	
	/**
	 * Marks one gift of the user as read. Exceptions from the request are not caught here.
	 */
	public void uploadGiftStatus(String myuuid , String uuid) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isRead", true);
		// PUTs isRead true to users/{myuuid}/gifts/{uuid}, and the response is only logged.
		ApiResponse response = client.apiRequest(HttpMethod.PUT, null, params, USERGRID_APP, "users", myuuid, "gifts", uuid);
		Log.i("tag", response+"");
	}

    /**
     * 对应tag的popular漫画
     *
     * @param tag
     *            搜索tag
     * @param seikiNum
     *            每次取数据的数量（分页用）
     * @param page
     *            分页标识
     * @return
     */

    public List<C_DataComicWall> getPopularComicWallByTag(String tag, int seikiNum, int page) {
        // Returns an empty list, never null.
        List<C_DataComicWall> results = new ArrayList<C_DataComicWall>();
        Map<String, Object> params = new HashMap<String, Object>();
        // "from" is the index of the first hit and takes page unchanged, while "size" is the
        // number of hits. For example, from 20 and size 10 return hits 20 to 29.
        params.put("from", page);
        params.put("size", seikiNum);
        // 收索query
        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("tags", tag);
        Map<String, Object> matchPhraseMap = new HashMap<String, Object>();
        matchPhraseMap.put("match_phrase", valueMap);
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("query", matchPhraseMap);
        // 只取 issuperselect 与 isselect 均为 true 的漫画
        Map<String, Object> superSelectValueMap = new HashMap<String, Object>();
        superSelectValueMap.put("issuperselect", true);
        Map<String, Object> superSelectExistsMap = new HashMap<String, Object>();
        superSelectExistsMap.put("term", superSelectValueMap);

        Map<String, Object> selectValueMap = new HashMap<String, Object>();
        selectValueMap.put("isselect", true);
        Map<String, Object> selectExistsMap = new HashMap<String, Object>();
        selectExistsMap.put("term", selectValueMap);

        List<Map<String, Object>> shouldList = new ArrayList<Map<String, Object>>();
        shouldList.add(superSelectExistsMap);
        shouldList.add(selectExistsMap);
        Map<String, Object> shouldMap = new HashMap<String, Object>();
        shouldMap.put("must", shouldList);
        Map<String, Object> booleanMap = new HashMap<String, Object>();
        booleanMap.put("bool", shouldMap);
        Map<String, Object> missingMap = new HashMap<String, Object>();
        missingMap.put("filter", booleanMap);
        Map<String, Object> filterMap = new HashMap<String, Object>();
        // The two maps merge into a single body. For example, with tag "x", seikiNum 10 and page 0
        // it reads
        // {"from":0,"size":10,"query":{"filtered":{"query":{"match_phrase":{"tags":"x"}},"filter":{"bool":{"must":[{"term":{"issuperselect":true}},{"term":{"isselect":true}}]}}}}}.
        filterMap.putAll(missingMap);
        filterMap.putAll(queryMap);
        Map<String, Object> filteredMap = new HashMap<String, Object>();
        filteredMap.put("filtered", filterMap);
        params.put("query", filteredMap);

        ApiResponse response = null;
        try {
            // The first map is null, so nothing goes on the URL and params travel as the JSON
            // body. Any exception leaves response null, and the method returns an empty list.
            response = client.apiRequest(HttpMethod.POST, null, params, USERGRID_APP_FOR_SERACH,
                    "comicwall/_search");
        } catch (Exception e) {
            response = null;
        }
        if (response != null) {

            try {

                JSONObject jo = new JSONObject(response.toString());
                // getJSONObject throws JSONException when "hits" is absent rather than returning
                // null. The catch below then leaves the list empty.
                JSONObject json = jo.getJSONObject("hits");
                if (json != null) {
                    JSONArray hits = json.getJSONArray("hits");
                    for (int i = 0; i < hits.length(); i++) {
                        JSONObject ob = (JSONObject) hits.get(i);
                        // Only hits of type comicwall are kept, and other types in the index are
                        // skipped. A hit with no _type throws and ends the loop.
                        if (ob.get("_type").equals("comicwall")) {
                            JSONObject entity = ob.getJSONObject("_source");
                            C_DataComicWall comic = new C_DataComicWall(entity);
                            // The like flag is set only from uuids already in userLikeList. An
                            // empty list marks every result as not liked.
                            if (userLikeList.indexOf(comic.getComicwalluuid()) >= 0) {
                                comic.setIsLike(true);
                            } else {
                                comic.setIsLike(false);
                            }

                            results.add(comic);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure partway through keeps the comics already added and drops every
                // later hit.
                e.printStackTrace();
            }
        }
        return results;
    }


    /**
     * 搜索漫画
     *
     * @param keyword
     * @param page
     *            分页标识
     * @return
     */

    public List<C_DataComicWall> getSearchComic(String keyword, int page) {
        // Searches comic walls by phrase across all fields, ten per request starting at offset
        // page, keeping undeleted ones and marking likes. Returns an empty list on failure.
        List<C_DataComicWall> results = new ArrayList<C_DataComicWall>();

        Map<String, Object> params = new HashMap<String, Object>();
        // page is the offset of the first hit, as in getPopularComicWallByTag, so pass 10 for the
        // second page.
        params.put("from", page);
        params.put("size", 10);
        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("_all", keyword);
        Map<String, Object> matchPhraseMap = new HashMap<String, Object>();
        matchPhraseMap.put("match_phrase", valueMap);
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("query", matchPhraseMap);

        // The "missing" filter keeps only documents that have no isdeleted field at all, so a
        // document carrying isdeleted=false is excluded as well.
        Map<String, Object> missingField = new HashMap<String, Object>();
        missingField.put("field", "isdeleted");
        Map<String, Object> missingMap = new HashMap<String, Object>();
        missingMap.put("missing", missingField);
        Map<String, Object> filterMap = new HashMap<String, Object>();
        filterMap.put("filter", missingMap);
        Map<String, Object> filteredMap = new HashMap<String, Object>();
        filteredMap.putAll(queryMap);
        filteredMap.putAll(filterMap);
        Map<String, Object> filteredfMap = new HashMap<String, Object>();
        filteredfMap.put("filtered", filteredMap);
        params.put("query", filteredfMap);

        ApiResponse response = null;
        try {
            response = client.apiRequest(HttpMethod.POST, null, params, USERGRID_APP_FOR_SERACH,
                    "comicwall/_search");
        } catch (Exception e) {
            response = null;
        }
        if (response != null) {

            try {

                // The response is read back from its string form, and a missing hits object throws
                // and leaves the list empty.
                JSONObject jo = new JSONObject(response.toString());
                JSONObject json = jo.getJSONObject("hits");
                if (json != null) {
                    JSONArray hits = json.getJSONArray("hits");
                    for (int i = 0; i < hits.length(); i++) {
                        JSONObject ob = (JSONObject) hits.get(i);
                        // Hits of other types are skipped.
                        if (ob.get("_type").equals("comicwall")) {
                            JSONObject entity = ob.getJSONObject("_source");
                            C_DataComicWall comic = new C_DataComicWall(entity);
                            if (userLikeList.indexOf(comic.getComicwalluuid()) >= 0) {
                                comic.setIsLike(true);
                            } else {
                                comic.setIsLike(false);
                            }

                            results.add(comic);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * search关键词 serise
     */
    public List<SeriesComic> getSearchSeries(String seriseKey, int page) {
        List<SeriesComic> seriseList = new ArrayList<SeriesComic>();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", page);
        params.put("size", 10);
        Map<String, Object> valueMap = new HashMap<String, Object>();
        // This uses the long match_phrase form {"_all":{"query":key}} with no filter. Every
        // matching series document is returned, ten per request.
        valueMap.put("query", seriseKey);
        Map<String, Object> matchPhraseMap = new HashMap<String, Object>();
        matchPhraseMap.put("_all", valueMap);
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("match_phrase", matchPhraseMap);
        params.put("query", queryMap);
        ApiResponse response = null;
        try {
            response = client.apiRequest(HttpMethod.POST, null, params, USERGRID_APP_FOR_SERACH,
                    "seriescomics/_search");
        } catch (Exception e) {
            response = null;
        }
        // The country comes from the default locale. Only "CN" reads the cn-prefixed name fields,
        // and every other country reads the plain ones.
        String lgg = Locale.getDefault().getCountry();
        if (response != null) {
            try {
                JSONObject jo = new JSONObject(response.toString());
                JSONObject json = jo.getJSONObject("hits");
                if (json != null) {
                    JSONArray hits = json.getJSONArray("hits");
                    for (int i = 0; i < hits.length(); i++) {
                        JSONObject ob = (JSONObject) hits.get(i);
                        if (ob.get("_type").equals("seriescomics")) {
                            SeriesComic serise = new SeriesComic();
                            JSONObject entity = ob.getJSONObject("_source");
                            serise.setObjectID(entity.getString("uuid"));
                            if (entity.has("isacg")) {
                                serise.setIsACG(entity.getBoolean("isacg"));
                            }
                            // uuid and puauthor are required here. A hit lacking either throws,
                            // which also discards all later hits.
                            serise.setSeriesAuthor(entity.getString("puauthor"));

                            if (entity.has("isscenario")) {
                                serise.setIsfirstSeries(entity.getBoolean("isscenario"));
                            }

                            // Name and author name have no fallback, but image and type fall back
                            // to the other language's field when the preferred one is absent. When
                            // both are missing they stay unset.
                            if (lgg.equals("CN")) {
                                serise.setComicName(entity.getString("cnname"));
                                serise.setAuthorName(entity.getString("cnauthorname"));
                                if (entity.has("cnseriesimage")) {
                                    serise.setSeriesImage(entity.getString("cnseriesimage"));
                                } else if (entity.has("seriesimage")) {
                                    serise.setSeriesImage(entity.getString("seriesimage"));
                                }

                                if (entity.has("cnseriestype")) {
                                    serise.setComicType(entity.getString("cnseriestype"));
                                } else if (entity.has("seriestype")) {
                                    serise.setComicType(entity.getString("seriestype"));
                                }

                                if (entity.has("cnurl")) {
                                    JSONArray terms = entity.getJSONArray("cnurl");
                                    List<String> ls = new ArrayList<String>();
                                    for (int j = 0; j < terms.length(); j++) {
                                        ls.add(terms.getString(j));
                                    }
                                    serise.setUrl(ls);
                                }
                            } else {
                                serise.setComicName(entity.getString("name"));
                                serise.setAuthorName(entity.getString("authorname"));
                                if (entity.has("seriesimage")) {
                                    serise.setSeriesImage(entity.getString("seriesimage"));
                                } else if (entity.has("cnseriesimage")) {
                                    serise.setSeriesImage(entity.getString("cnseriesimage"));
                                }

                                if (entity.has("seriestype")) {
                                    serise.setComicType(entity.getString("seriestype"));
                                } else if (entity.has("cnseriestype")) {
                                    serise.setComicType(entity.getString("cnseriestype"));
                                }

                                if (entity.has("url")) {
                                    JSONArray terms = entity.getJSONArray("url");
                                    List<String> ls = new ArrayList<String>();
                                    for (int j = 0; j < terms.length(); j++) {
                                        ls.add(terms.getString(j));
                                    }
                                    serise.setUrl(ls);
                                }
                            }
                            seriseList.add(serise);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return seriseList;
    }

    /**
     * search match_phrase user
     */
    public List<C_Author> getSearchAuthor(String authorkey, int page) {
        // Searches user documents by phrase, ten per request from offset page. Those documents are
        // the ones that addAccount and updateUserData post to the search app.
        List<C_Author> authorList = new ArrayList<C_Author>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", page);
        params.put("size", 10);
        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("query", authorkey);
        Map<String, Object> matchPhraseMap = new HashMap<String, Object>();
        matchPhraseMap.put("_all", valueMap);
        Map<String, Object> queryMap = new HashMap<String, Object>();
        queryMap.put("match_phrase", matchPhraseMap);
        params.put("query", queryMap);

        ApiResponse response = null;
        try {
            response = client.apiRequest(HttpMethod.POST, null, params, USERGRID_APP_FOR_SERACH,
                    "user/_search");
        } catch (Exception e) {
            response = null;
        }
        if (response != null) {
            try {
                JSONObject jo = new JSONObject(response.toString());
                JSONObject json = jo.getJSONObject("hits");
                if (json != null) {
                    JSONArray hits = json.getJSONArray("hits");
                    for (int i = 0; i < hits.length(); i++) {
                        JSONObject ob = (JSONObject) hits.get(i);
                        if (ob.get("_type").equals("user")) {
                            C_Author user = new C_Author();
                            // The user uuid comes from the hit's _id rather than from _source.
                            user.setUserUUID(ob.getString("_id"));
                            JSONObject entity = ob.getJSONObject("_source");
                            // name is required, and key_user_photo is optional.
                            user.setNickName(entity.getString("name"));
                            if (entity.has("key_user_photo")) {
                                user.setUserPhoto(entity.getString("key_user_photo"));
                            }

                            authorList.add(user);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return authorList;
    }

    /**
     * 获取活动中奖者名单。
     * */
    public Map<String, Object> get51ActivityWinnerList() {

        // The returned map may hold "WINNERLIST" (List<String>) and "DAY" (String). Each key is
        // present only when its field exists. The map is empty when the request fails or finds
        // nothing.
        Map<String, Object> retun = new HashMap<String, Object>();
        List<String> winnerList = new ArrayList<String>();
        Map<String, Object> params = new HashMap<String, Object>();
        // Only the newest gift_infos entity is fetched, because results are ordered by created
        // descending with limit 1.
        String query = "order by created desc";
        params.put("query", query);
        params.put("limit", 1);
        ApiResponse response = null;
        try {
            response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
                    "gift_infos");
        } catch (Exception e) {
            response = null;
        }
        if (response != null && response.getFirstEntity() != null) {
            for (int i = 0; i < response.getEntityCount(); i++) {
                Map<String, JsonNode> properties = response.getEntities().get(i).getProperties();
                try {
                    // Map.toString yields text such as {users=[...], day="..."}, and org.json's
                    // parser accepts '=' as a key separator, so it parses as an object. A
                    // malformed entry throws here and is skipped on its own, because the try sits
                    // inside the loop.
                    JSONObject obj = new JSONObject(properties.toString());
                    if (obj.has("users")) {
                        JSONArray userL = new JSONArray(obj.get("users").toString());
                        for (int j = 0; j < userL.length(); j++) {
                            // Each user entry is stored as its string form.
                            winnerList.add(userL.get(j).toString());
                        }
                        retun.put("WINNERLIST", winnerList);
                    }
                    if (obj.has("day")) {
                        retun.put("DAY", obj.getString("day"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return retun;
    }

    public ApiResponse concernUserAndDevice() {
        ApiResponse resp = null;
        try {
            // This posts to user/{my uuid}/devices/{device uuid} and returns null on any
            // exception.
            resp = client.apiRequest(HttpMethod.POST, null, null, USERGRID_APP, "user",
                    this.getMyUUID(), "devices", getDeviceUUID());
        } catch (Exception e) {
            resp = null;
        }
        return resp;
    }

    /**
     * 发送push消息
     */
    public void sendPushMessage() {

        Map<String, Object> params = new HashMap<String, Object>();
        // useruuid goes out as userId as it stands. Failures are swallowed, so the caller gets no
        // signal.
        params.put("userId", useruuid);
        try {
            client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "apis", "pushtagmessage");
        } catch (Exception e) {
        }
    }

    /**
     * 某一系列增加系列计数
     */
    public boolean postSerialCount(String uuid, int totalCount) {
        boolean isS = false;
        Map<String, Object> params = new HashMap<String, Object>();
        // entityId and value travel as query parameters of a GET.
        params.put("entityId", uuid);
        params.put("value", totalCount);
        try {
            client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "apis",
                    "likeseriescomicwall");
            // true means only that apiRequest did not throw, because the response itself is never
            // inspected.
            isS = true;
        } catch (Exception e) {
        }
        return isS;
    }

    /**
     * 自画像提交服务器
     */
    public ApiResponse uploadRole(String selectbgimage, String selectbodyimage,
                                  String selectglassesimage, String selecthairimage, String sourceimage,
                                  String role_image, String strroleserialname, String struserid) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("selectbgimage", selectbgimage);
        data.put("selectbodyimage", selectbodyimage);
        data.put("selectglassesimage", selectglassesimage);
        data.put("selecthairimage", selecthairimage);
        data.put("sourceimage", sourceimage);
        data.put("role_image", role_image);
        data.put("strroleserialname", strroleserialname);
        data.put("struserid", struserid);
        ApiResponse resp = null;
        try {
            // The eight fields are stored as given, including nulls, in one dataonlinerolelists
            // entity. The result is null if the request throws.
            resp = client
                    .apiRequest(HttpMethod.POST, null, data, USERGRID_APP, "dataonlinerolelists");
        } catch (Exception e) {
            resp = null;
        }
        return resp;
    }

    /**
     * 自画像我的作品
     */
    public List<C_DataOnlineRoleList> getSelfRole(String struserid) {
        List<C_DataOnlineRoleList> returnData = new ArrayList<C_DataOnlineRoleList>();
        Map<String, Object> params = new HashMap<String, Object>();
        // struserid is written unquoted.
        String query = "select * where struserid=" + struserid
                + " and not isdeleted=true order by modified desc";
        params.put("query", query);
        // At most 100 entities come back, the most recently modified first, and any beyond that
        // are not fetched.
        params.put("limit", 100);
        ApiResponse resp = null;
        try {
            resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
                    "dataonlinerolelists");
        } catch (Exception e) {

        }
        // An empty result or a failed request gives an empty list.
        if (resp != null && resp.getFirstEntity() != null) {
            for (int i = 0; i < resp.getEntityCount(); i++) {
                C_DataOnlineRoleList data = new C_DataOnlineRoleList();
                Map<String, JsonNode> properties = null;
                properties = resp.getEntities().get(i).getProperties();
                try {
                    JSONObject obj = new JSONObject(properties.toString());
                    // created, modified and the four image fields must exist, or that entity is
                    // skipped. strroleserialname is optional and stays null when absent.
                    String created = obj.getString("created");
                    String modified = obj.getString("modified");
                    String selectbgimage = obj.getString("selectbgimage");
                    String selectbodyimage = obj.getString("selectbodyimage");
                    String selectglassesimage = obj.getString("selectglassesimage");
                    String selecthairimage = obj.getString("selecthairimage");
                    String sourceimage = obj.getString("sourceimage");
                    String strroleserialname = null;
                    if (obj.has("strroleserialname")) {
                        strroleserialname = obj.getString("strroleserialname");
                    }

                    data.setCreated(created);
                    data.setModified(modified);
                    data.setSelectbgimage(selectbgimage);
                    data.setSelectbodyimage(selectbodyimage);
                    data.setSelectglassesimage(selectglassesimage);
                    data.setSelecthairimage(selecthairimage);
                    if (obj.has("sourceimage")) {
                        data.setSourceimage(sourceimage);
                    }
                    // The owner id is taken from the argument, not from the stored entity.
                    data.setStruserid(struserid);
                    data.setStrroleserialname(strroleserialname);
                    returnData.add(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return returnData;
    }

    /**
     * 场景提交服务器
     */
    public ApiResponse uploadSence(String sceneserialimage, String strsceneserialname,
                                   String struserid) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("sceneserialimage", sceneserialimage);
        data.put("strsceneserialname", strsceneserialname);
        data.put("struserid", struserid);

        ApiResponse resp = null;
        try {
            // This creates one dataonlinescenelists entity and returns null when the request
            // throws.
            resp = client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP,
                    "dataonlinescenelists");
        } catch (Exception e) {
            resp = null;
        }
        return resp;
    }

    /**
     * 场景我的作品
     */
    public List<C_DataOnlineSceneList> getSelfScence(String struserid) {
        List<C_DataOnlineSceneList> returnData = new ArrayList<C_DataOnlineSceneList>();
        Map<String, Object> params = new HashMap<String, Object>();
        // struserid is written unquoted, as in getSelfRole.
        String query = "select * where struserid=" + struserid
                + " and not isdeleted=true order by modified desc";
        params.put("query", query);
        // This is capped at 100 entities, newest modification first.
        params.put("limit", 100);
        ApiResponse resp = null;
        try {
            resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
                    "dataonlinescenelists");
        } catch (Exception e) {

        }
        if (resp != null && resp.getFirstEntity() != null) {
            for (int i = 0; i < resp.getEntityCount(); i++) {
                C_DataOnlineSceneList data = new C_DataOnlineSceneList();
                Map<String, JsonNode> properties = null;
                properties = resp.getEntities().get(i).getProperties();
                try {
                    JSONObject obj = new JSONObject(properties.toString());
                    // created, modified and sceneserialimage are required per entity, and
                    // strsceneserialname may stay null.
                    String created = obj.getString("created");
                    String modified = obj.getString("modified");
                    String sceneserialimage = obj.getString("sceneserialimage");
                    String strsceneserialname = null;
                    if (obj.has("strsceneserialname")) {
                        strsceneserialname = obj.getString("strsceneserialname");
                    }
                    data.setCreated(created);
                    data.setModified(modified);
                    data.setSceneserialimage(sceneserialimage);
                    data.setStrsceneserialname(strsceneserialname);
                    returnData.add(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return returnData;
    }

    /**
     * 系列漫画收藏
     *
     * @param seriesUUID
     */
    public ApiResponse addCollectComic(String seriesUUID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("seriesid", seriesUUID);
        params.put("userid", useruuid);
        ApiResponse response = null;
        try {
            // This is a GET on api/seriessubscribe carrying the series and the current user. It
            // returns null on any exception.
            response = client
                    .apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "api", "seriessubscribe");
        } catch (Exception e) {
            response = null;
        }
        return response;
    }

    /**
     * 取消收藏
     *
     * @param seriesUUID
     */
    public ApiResponse deCollectComic(String seriesUUID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("seriesid", seriesUUID);
        params.put("userid", useruuid);
        ApiResponse response = null;
        try {
            // This mirrors addCollectComic against unseriessubscribe and also gives null on
            // failure.
            response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "api",
                    "unseriessubscribe");
        } catch (Exception e) {
            response = null;
        }
        return response;
    }

    public void getSystemNotifications() {
        // The params map is empty, so no query is sent.
        Map<String, Object> params = new HashMap<String, Object>();
        ApiResponse resp;
        try {
            resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
                    "system_notifications");
            if (null != resp) {
                // The response is only logged, and nothing is returned or stored.
                Log.d("[getSystemNotifications]", resp.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<JSONObject> getUserNotifications(String query) {
        ArrayList<JSONObject> rtnList = new ArrayList<JSONObject>();
        Map<String, Object> params = new HashMap<String, Object>();
        // A null or empty query falls back to the current user's notifications, newest first. Any
        // other query is sent verbatim.
        params.put("query", (TextUtils.isEmpty(query)) ? "select * where userid='"
                + useruuid + "' order by created desc" : query);
        ApiResponse resp;
        try {
            resp = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP,
                    "user_notifications");
            if (null != resp) {
                List<Entity> entities = resp.getEntities();
                if (null != entities && entities.size() > 0) {
                    final int size = entities.size();
                    for (int i = 0; i < size; i++) {
                        // Each entity is reparsed from its string form. An exception stops the
                        // loop, and the list keeps only the entries parsed before it.
                        rtnList.add(new JSONObject(entities.get(i).toString()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return rtnList;
    }
    
    /**
	 * 通过comicwall uuid获取comicwall对象
	 * 
	 * @param comicId
	 * @return
	 */
	public C_DataComicWall getComicWall(String comicId) {
		C_DataComicWall rt = null;
		// A null or empty id returns null without a request. null also means not found or failed.
		if (!TextUtils.isEmpty(comicId)) {
			try {
				// The path is the singular datacomicwall followed by the id.
				ApiResponse resp = client.apiRequest(HttpMethod.GET, null,
						null, USERGRID_APP, "datacomicwall", comicId);
				if (null != resp && null != resp.getEntities()
						&& resp.getEntities().size() > 0) {
					// Only the first entity of the response is used.
					final Map<String, JsonNode> properties = resp.getEntities().get(0).getProperties();
					JSONObject obj = new JSONObject(properties.toString());
					// setComicwalluuid is not called here, unlike in the list fetches.
					rt = new C_DataComicWall(obj);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rt;
	}
}
