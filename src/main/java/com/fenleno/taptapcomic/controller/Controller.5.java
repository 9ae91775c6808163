package com.fenleno.taptapcomic.controller;
import android.util.Log;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.Comment;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.Client;
import org.usergrid.android.client.response.ApiResponse;
import org.usergrid.android.client.utils.UrlUtils;

public class Controller {

	private Client client = null;
	/**
	 * Controller For Usergrid
	 *
	 * */

	public static String USERGRID_API_URL = "http://api.comicapp.example:9090";
	public static String USERGRID_APP = "YOUR_ORG/YOUR_APP";
	private String useruuid;
	private List<String> userLikeList = new ArrayList<String>();
	private OkHttpClient mOkHttpClient;

	private static String uuidLiteral(String id) {
		if (id == null) {
			return null;
		}
		return UUID.fromString(id).toString();
	}

	public int getCount(String oUUID,int countType) {
		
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
			if (rsp.isSuccessful()) {
				String responseAsString = rsp.body().string();
				JSONObject json=null;
				try {
					json = new JSONObject(responseAsString);
					JSONArray jArray = json.getJSONArray("counters");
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
		String UUID = null;
		data.put("userid", useruuid);
        ApiResponse response;
		try {
			response = client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP, "api","comments");
	        UUID = response.getEntities().get(0).getUuid().toString();
	        postCount(data.get("comicid").toString(),7, true);
	        uploadUserDoing(data.get("comicid").toString(),"comment");
		} catch (Exception e) {
		}
		return UUID;
	}
	public boolean postCount(String oUUID,int countType,boolean truePlusFlaseMinus){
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
			return false;
		}
		return true;
	}
	

	public int getCommentCount(String comicuuid) {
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

			if (rsp.isSuccessful()) {
				String responseAsString = rsp.body().string();
				ObjectMapper objectMapper = new ObjectMapper();
				response = objectMapper.readValue(responseAsString,
						ApiResponse.class);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (response != null && response.getFirstEntity() != null) {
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
		return response;
	}
	public ApiResponse deleteComicWall_admin(C_DataComicWall dataComicWall) {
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
		HashMap<String, Object> myHashMap = new HashMap<String, Object>();
		try {
			JSONArray jArray = new JSONArray(jsonString);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject jObject = (JSONObject) jArray.getJSONObject(i);
				JSONArray aa = new JSONArray(jObject.toString());
				for (int j = 0; j < aa.length(); j++) {
					jArray.getJSONObject(j);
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

		if (response != null) {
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
	
}
