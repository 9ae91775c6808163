package com.fenleno.taptapcomic.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.http.AndroidHttpClient;
import android.text.TextUtils;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.Prefs;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.codehaus.jackson.JsonNode;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.Client;
import org.usergrid.android.client.entities.User;
import org.usergrid.android.client.response.ApiResponse;

/**
 * Holds the user session state, the like and unlike lists, their storage,
 * and the remote calls that update the user.
 */
@SuppressWarnings({ "unchecked", "deprecation" })
public class Controller {
	//Constant for all app
	public static String USERGRID_API_URL = "http://api.service.example:9090";
	public static String USERGRID_APP = "YOUR_ORG/YOUR_APP";
	public static String USERGRID_APP_FOR_SERACH = "YOUR_SEARCH_APP";
	public static String USERGRID_APP_FOR_PURGE = "purge" + "/" + USERGRID_APP;
	
	private Client client = null;
	private Context mContext;
	private Application app;
	private List<String> userLikeList = new ArrayList<String>();
	private List<String> userUnLikeList = new ArrayList<String>();
	private String useruuid;
	private String userdisplayname;
	private String userimage;
	public	String access_token;
	private String email;
	private String username;
	private boolean isadmin;
	private boolean isResetpassword;
    private String baiduPuahChannelID;
    private String baiduPuahUserID;
    private String deviceUUID;
    private OkHttpClient mOkHttpClient;
    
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
	
	public String doingTypeCursor = "";
	public  int totleCount = 0;
	
	public Controller(Context context)
	{
		mContext = context;
		client = new Client(USERGRID_APP).withApiUrl(USERGRID_API_URL);
		app = (Application) TapTapComicApplication.getContext();
		mOkHttpClient = new OkHttpClient();
	}
	
	public OkHttpClient getmOkHttpClient(){
		return mOkHttpClient;
	}
	
	public String getAccessToken(){
		return access_token;
	}
	public void setAccessToken(String access_token_arg){
		this.access_token = access_token_arg;
	}
	
	public String getMyUUID()
	{
		return useruuid;
	}
	
	public String getMyDisplayName()
	{
		if(userdisplayname==null){
			String userdisplayname_ = Prefs.getPreference(mContext, "KEY_USERDISPLAYNAME");
			if(!TextUtils.isEmpty(userdisplayname_)){
				return userdisplayname_;
			}
		}
		return userdisplayname;
	}
	
	public String getUserPhoto()
	{
		return userimage;
	}
	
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
	
	public List<String> getLikelist()
	{
		return userLikeList;
	}
	
	public List<String> getUnLikelist()
	{
		return userUnLikeList;
	}
	
	public boolean getIsResetpassword()
	{
		return isResetpassword;
	}
	
	public void clearConcernComicWallCursor()
	{
		ConcernComicWallCursor = "";
	}
	
	public void clearConcernAuthorCursor()
	{
		ConcernAuthorCursor = "";
	}
	
	public void clearConcernFansCursor()
	{
		ConcernFansCursor = "";
	}
	
	public void clearMyComicWallCursor()
	{
		MyComicWallCursor = "";
	}
	
	public void clearPopularComicWallCursor()
	{
		PopularComicWallCursor = "";
	}
	
	public void clearPopularActivityComicWallCursor()
	{
		PopularActivityComicWallCursor = "";
	}
	
	public void clearVoteComicWallCursor()
	{
		VoteComicWallCursor = "";
	}
	
	public void clearPressLikeComicWallCursor()
	{
		PressLikeComicWallCursor = "";
	}
	
	public void clearAllComicWallCursor()
	{
		AllComicWallCursor = "";
	}
	
	public void clearOrigComicWallCursor()
	{
		OrigComicWallCursor = "";
	}
	
	/*
	 * 返回true 是 admin
	 */
	public boolean isAdmin()
	{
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
		ApiResponse response = null;
		
		try {
			response = client.apiRequest(HttpMethod.GET, null, null, USERGRID_APP, "users",
					useruuid, "roles");
		} catch (Exception e) {
		}
		if (response!= null && response.getFirstEntity() != null) {
			for (int i=0 ; i< response.getEntityCount() ; i++) {
				try {
					Map<String,JsonNode> proporties = response.getEntities().get(i).getProperties();
					JSONObject primary = new JSONObject(proporties.toString());
					if(primary.has("roleName") && primary.get("roleName").toString().equals("admin")){
						isadmin= true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		if(isadmin){
			Thread mthread = new Thread (){
				public void run(){
					clearPressLikeComicWallCursor();
					List <C_DataComicWall> Comiclist = getPressLikeComicWall();
					if(Comiclist != null && Comiclist.size() > 0){
						ObjectAccess.saveToInternalStorage(mContext,Comiclist, "PRESSLIKECOMICWALL");
					}
					
				}
			};
			mthread.start();
		}
	}
	
	/*
	 * 更新用户资料
	 */
	public ApiResponse updateUserData(String UserDisplayName_,String UserPhotoUUID_)
	{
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
			response = client.apiRequest(HttpMethod.PUT, null, userdata, USERGRID_APP, "users",
					useruuid);
			if(UserDisplayName_ != null){
				userdisplayname = UserDisplayName_;
				Prefs.savePreference(mContext, "KEY_USERDISPLAYNAME", userdisplayname);
			}
			
			String pathtemp = "user/" + useruuid;
			client.apiRequest(HttpMethod.POST, null, userdata, USERGRID_APP_FOR_SERACH, pathtemp);
			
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
		ApiResponse response = null;
		String newLikeUUID = null;
		
		if(useruuid != null){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("comicid",likecomicUUID);
			
			try {
				response = client.apiRequest(HttpMethod.POST, null, params, USERGRID_APP, "userlikes");
			} catch (Exception e) {
			}
			
			if(response != null && response.getEntities() != null){
				newLikeUUID = response.getEntities().get(0).getUuid().toString();
			}
			
			response = null;
			try {
				response = client.apiRequest(HttpMethod.POST, null, null, USERGRID_APP, "users",
						useruuid,"userlike",newLikeUUID);
				
			} catch (Exception e) {
			}
			userLikeList.add(likecomicUUID);
			uploadUserDoing(likecomicUUID,"like");
		}else{
			userLikeList.add(likecomicUUID);
			
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);		
			SharedPreferences.Editor mEdit1 = prefs.edit();
		    mEdit1.putInt("USERLIKELIST", userLikeList.size());  
			for(int i = 0; i < userLikeList.size(); i++)
			{
				mEdit1.remove("USERLIKELIST_" + i);
				mEdit1.putString("USERLIKELIST_" + i, userLikeList.get(i));
			}
		    mEdit1.commit();  
		}
		
		return response;
	}
	
	/*
	 * 删除LIKE
	 */
	public ApiResponse delLikelist(String likecomicUUID)
	{
		ApiResponse response = null;
		
		if(useruuid == null){
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);		
			SharedPreferences.Editor mEdit1 = prefs.edit();
		    mEdit1.putInt("USERLIKELIST", userLikeList.size());  
			for(int i = 0; i < userLikeList.size(); i++)
			{
				String USERLIKELIST_ = prefs.getString("USERLIKELIST_" + i, null);
				if(USERLIKELIST_.equals(likecomicUUID)){
					mEdit1.remove("USERLIKELIST_"+i);
					break;
				}
			}
		    mEdit1.commit();  
		    
		    userLikeList.remove(likecomicUUID);
		    return response;
		}
		
		Map<String, Object> params = new HashMap<String, Object>();
		String ql = "select * where comicid=" + likecomicUUID;
		
		params.put("query", ql);
		
		try {
			response = client.apiRequest(HttpMethod.GET, params, null, USERGRID_APP, "users",
					useruuid, "userlike");
		} catch (Exception e) {
		}
		
		String LikeUUID = null;
		if (response!= null && response.getFirstEntity() != null) {
			for (int i=0 ; i< response.getEntityCount() ; i++) {
				if(response.getEntities().get(i).getUuid() != null){
					LikeUUID = response.getEntities().get(i).getUuid().toString();
				}
			}
		}
		
		try {
			client.apiRequest(HttpMethod.DELETE, null, null, USERGRID_APP, "users",
						useruuid,"userlike",LikeUUID);
		} catch (Exception e) {
		}
		
		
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
		
		userLikeList.remove(likecomicUUID);
		
		uploadUserDoing(likecomicUUID,"delike");
		
		return response;
	}
	
	/*
	 * 添加UNLIKE
	 */
	public ApiResponse addUnLikelist(String unlikecomicUUID)
	{
		ApiResponse response = null;
		String newuLikeUUID = null;
		
		if(useruuid != null){
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("comicid",unlikecomicUUID);
			
			try {
				response = client.apiRequest(HttpMethod.POST, null, params, USERGRID_APP, "userulikes");
			} catch (Exception e) {
			}
			
			if(response != null && response.getEntities() != null)
				newuLikeUUID = response.getEntities().get(0).getUuid().toString();
			
			response = null;
			try {
				response = client.apiRequest(HttpMethod.POST, null, null, USERGRID_APP, "users",
						 			useruuid,"userulike",newuLikeUUID);
				
			} catch (Exception e) {
			}
			userUnLikeList.add(unlikecomicUUID);
		}else{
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
		ApiResponse response = null;		
		
		if(useruuid == null){
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);		
			SharedPreferences.Editor mEdit1 = prefs.edit();
		    mEdit1.putInt("USERUNLIKELIST", userUnLikeList.size());  
			for(int i = 0; i < userUnLikeList.size(); i++)
			{
				String UserUnLikelist_ = prefs.getString("USERUNLIKELIST_" + i, null);
				if(UserUnLikelist_.equals(unlikecomicUUID)){
					mEdit1.remove("USERUNLIKELIST_"+i);
					break;
				}
			}
		    mEdit1.commit();  
		    
		    userUnLikeList.remove(unlikecomicUUID);
		    return response;
		}
		
		try {
			client.apiRequest(HttpMethod.DELETE, null, null, USERGRID_APP, "users",
						useruuid,"userulike",unlikecomicUUID);
		} catch (Exception e) {
		}
		
		String dellogUUID = null;
		
		Map<String, Object> dellogParams = new HashMap<String, Object>();
		dellogParams.put("deletetype","userulike");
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
		userUnLikeList.remove(unlikecomicUUID);
		return response;
	}
	
	/*
	 * 更新用户密码
	 */
	public ApiResponse updateUserPassWord(String oldPassWord,String newPassWord)
	{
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
		Bitmap getBitmap = null;
		AndroidHttpClient.newInstance("Android");
		
		String imageURLTemp = AppConfig.imageConfigURL;
		String imageURLTemp_replace = imageURLTemp;
		
		if(imageURLTemp != null)
			imageURLTemp_replace = imageURLTemp.replace("*", userphotouuid);
		
		String imageURL = imageURLTemp_replace;
		
		try {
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
		
		boolean isPostSuccess = false;
		
		String url = Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP + "/assets/" + uuid + "/data";
		
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
	
		if(isChangeUserPhoto){
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
		}else{
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
		}
		
		byte[] imageBytes = byteArrayOutputStream.toByteArray();

		try {

			@SuppressWarnings("deprecation")
			HttpClient httpClient = new DefaultHttpClient();
			HttpPut postRequest = new HttpPut(url);
			ByteArrayEntity bae = new ByteArrayEntity(imageBytes);
			postRequest.setEntity(bae);

			HttpResponse response = httpClient.execute(postRequest);

			StatusLine statusLine = response.getStatusLine();
			if (statusLine.getStatusCode() != 200) {
				response.getEntity().getContent().close();
				throw new IOException(statusLine.getReasonPhrase());
			}

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			response.getEntity().writeTo(out);
			out.close();
			String responseString = out.toString();
			
			if (responseString != null && responseString.equals("")) {
				
			}

			isPostSuccess = true;
			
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
		ApiResponse response = null;
		User user = null;
		
		
		try {
			response = client.authorizeAppUser(mUsername, mPassWord);
		} catch (Exception e) {
		}
		
		if (response != null && !"invalid_grant".equals(response.getError())) {
            // Login successfull.

            user = response.getUser();

            email = user.getEmail();
            username = user.getUsername();
            userdisplayname = user.getName();
            Prefs.savePreference(mContext, "KEY_USERDISPLAYNAME", userdisplayname);
    		if(user.getProperties().get("isRestPassword") != null){
    			isResetpassword = user.getProperties().get("isRestPassword").getBooleanValue();
    		}else{
    			isResetpassword = true;
    		}
    		
            if(user.getProperties().get("key_user_photo")!= null)
            	userimage = user.getProperties().get("key_user_photo").getTextValue();
            
            useruuid = user.getUuid().toString();
            
		}
		

		
		return response;
	}
	
	public void getLikeandUnlikeList()
	{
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
					if(proportiesMap.get("comicid") != null)
						userLikeList.add(proportiesMap.get("comicid").getTextValue());
				}
			}
		}else{
			SharedPreferences prefs = mContext.getSharedPreferences("taptapcomic_pref", Context.MODE_PRIVATE);
			if(userLikeList != null) userLikeList.clear();
			if(userUnLikeList != null) userUnLikeList.clear();
			int likesize_ = prefs.getInt("USERLIKELIST", 0);
			for(int i = 0; i < likesize_; i++)
			{
				String likeComicId = prefs.getString("USERLIKELIST_" + i, null);
				userLikeList.add(likeComicId);
			}
		}
		
	}
	
	/*
	 * add account
	 */
	public ApiResponse addAccount(String newemail,String newpassword,String newusername)
	{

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
			newUUID = resp.getEntities().get(0).getUuid().toString();
		}
		
		if(newUUID != null){
			String pathtemp = "user/" + newUUID;
			client.apiRequest(HttpMethod.POST, null, userdata, Controller.USERGRID_APP_FOR_SERACH, pathtemp);
		}
		
		return resp;
		
	}
}
