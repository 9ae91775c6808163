package com.fenleno.taptapcomic.controller;

import android.content.Context;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.Utils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.response.ApiResponse;

public class Controller {
	public static String USERGRID_API_URL = "http://api.comicapp.example:9090";
	public static String USERGRID_APP = "YOUR_ORG/YOUR_APP";

	public static String USERGRID_APP_FOR_SERACH = "YOUR_SEARCH_APP";

	private OkHttpClient mOkHttpClient;
	private Client client = null;

	private Context mContext;

	private String useruuid;

	private List<String> userLikeList = new ArrayList<String>();

	private List<String> userUnLikeList = new ArrayList<String>();

	private String ConcernComicWallCursor = "";

	private String ConcernAuthorCursor = "";

	private String ConcernFansCursor = "";

	private String PopularActivityComicWallCursor = "";

	/**
	 * 流行活动漫居宅
	 * 
	 * @return
	 */
	public List<C_DataComicWall> getPopularActivityComicWall() {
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
		List<C_DataComicWall> returnData = null;
		Map<String, Object> params = new HashMap<String, Object>();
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
	public ApiResponse uploadComicWall(int img_h, int img_w, String imageUUID,
			String comicname, boolean isActivity, String activityId,
			String feedBackId, DataComicBook dataComicBook) {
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
		if (resp.getEntities() != null) {
			newcomicwallUUID = resp.getEntities().get(0).getUuid().toString();
		}

		try {
			client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP, "users",
					useruuid, "my_datacomicwall", newcomicwallUUID);

			Map<String, Object> data2 = new HashMap<String, Object>();
			data2.put("actor", resp.getLastEntity());
			data2.put("content", comicname);
			data2.put("verb", "post");
			data2.put("contentType", "PostComicWall");
			client.apiRequest(HttpMethod.POST, null, data2, USERGRID_APP, "users",
					useruuid, "activities");
		} catch (Exception e) {
			resp = null;
		}

		if (newcomicwallUUID != null) {
			String path = "comicwall/" + newcomicwallUUID;
			client.apiRequest(HttpMethod.POST, null, data, USERGRID_APP_FOR_SERACH,
					path);

			uploadUserDoing(newcomicwallUUID, "create");
		}

		try {
			client.apiRequest(HttpMethod.POST, data, null, USERGRID_APP, "api",
					useruuid, "postcomicwall");

		} catch (Exception e) {
		}
		return resp;
	}

	/**
	 * 添加关注
	 * 
	 * @param ConcernUserUUID
	 * @return
	 */
	public ApiResponse addConcern(String ConcernUserUUID) {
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
		int count = 0;
		Map<String, Object> params = new HashMap<String, Object>();
		String query = "select * where verb='post' or verb='PostComicWall' and created>"
				+ createddate + " order by created desc";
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

		List<C_DataComicWall> returnData = null;

		Map<String, Object> params = new HashMap<String, Object>();

		String queryString = "";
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
		int reVal = 0;
		ApiResponse resp = null;

		OkHttpClient client1 = mOkHttpClient;

		String reqUrl = "";

		reqUrl = Controller.USERGRID_API_URL + "/" + Controller.USERGRID_APP
				+ "/" + "users" + "/" + useruuid + "/" + "followers";
		Request comicwallrequest = new Request.Builder().url(reqUrl).build();
		Response response = null;

		try {
			response = client1.newCall(comicwallrequest).execute();

			if (response.isSuccessful()) {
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

			if (response.isSuccessful()) {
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

		List<String> collectList = null;
		Map<String, Object> params = new HashMap<String, Object>();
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
}
