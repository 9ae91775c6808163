package com.fenleno.taptapcomic.controller;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.user.data.C_DataActivityt;
import com.fenleno.taptapcomic.user.data.C_DataChangeAppList;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.Client;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.response.ApiResponse;
import org.usergrid.android.client.utils.UrlUtils;

public class Controller {

	public static String USERGRID_API_URL = "http://api.comicserver.example:9090";

	public static String USERGRID_APP = "ORG_NAME/APP_NAME";

	private String username;
	private String useruuid;

	private Client client = null;

	private List<String> userLikeList = new ArrayList<String>();

	private String PressLikeComicWallCursor = "";

	private String AllComicWallCursor = "";

	private Context mContext;

	private OkHttpClient mOkHttpClient;

	public ApiResponse sendReport(String Comicuuid, String reportContent, String comicName) {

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

		Map<String, Object> data = new HashMap<String, Object>();
		data.put("strnewuser", Prefs.getPreference(mContext, "ISNEWUSER", "1"));
		data.put("struseraccount", username);
		data.put("struserdownloadchannel", mContext.getResources().getString(R.string.download_channel));
		data.put("struserid", Settings.Secure.getString(mContext.getContentResolver(), "android_id"));
		data.put("struserlaunchtime", Utils.TimeToString(mContext, 4, System.currentTimeMillis()));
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

		setDeviceUUID(duf.getDeviceUuid().toString());
		setBaiduChannelID(channelId);
		setBaiduUserID(userId);
		return resp;
	}

	// Splits the home page response into its sections, keyed by "hometype"
	public Map<String, Object> getHomeData(String jsonStr) {

		Map<String, Object> data = new HashMap<String, Object>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			JsonNode root = mapper.readTree(jsonStr);
			JsonNode entities = root.path("entities");
			Iterator<JsonNode> iteEntities = entities.getElements();
			while (iteEntities.hasNext()) {
				JsonNode dataJson = iteEntities.next();
				JsonNode hometype = dataJson.path("hometype");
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
				if (type.equals("activity")) {
					boolean show = dataJson.path("activityshow").getBooleanValue();
					boolean concernshow = dataJson.path("concernshow").getBooleanValue();
					boolean showNewYear = dataJson.path("show_new_year").getBooleanValue();
					String NewYearImageUuid = dataJson.path("new_year_image_uuid").getTextValue();
					AppConfig.is51Acitivty = dataJson.path("51activity").getBooleanValue();
					String awardAddress = dataJson.path("concern_reward_url").getTextValue();
					String tip = dataJson.path("concern_comment").getTextValue();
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
					}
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

		List<C_DataComicWall> returnData = null;

		Map<String, Object> params = new HashMap<String, Object>();
		String query  = "";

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

		List<C_DataComicWall> returnData = null;

		ApiResponse response = null;

		Map<String, Object> params = new HashMap<String, Object>();
		String query  = "";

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
			if (rsp.isSuccessful()) {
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
			posted = true;
		} catch (Exception e) {
		}
		return posted;
	}

	public List<C_DataChangeAppList> getDataChangeAppLists(){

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
			if (rsp.isSuccessful()) {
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
	
}
