package com.fenleno.taptapcomic.controller;
import android.content.Context;
import android.util.Log;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.user.data.C_AppData;
import com.fenleno.taptapcomic.user.data.C_AwardItem;
import com.fenleno.taptapcomic.user.data.C_ComicTag;
import com.fenleno.taptapcomic.user.data.C_HisRank;
import com.fenleno.taptapcomic.user.data.UserRankingsTotal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.codehaus.jackson.JsonNode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.usergrid.android.client.Client;
import org.usergrid.android.client.entities.Entity;
import org.usergrid.android.client.response.ApiResponse;

public class Controller {

	/** ApiRequest */
	private Client client = null;
	private String useruuid;
	public static String USERGRID_APP = "TapTapToon/taptapcomic";
	/**
	 * Paging state for getTypeFromUseringdoings. An empty string means start from the first page,
	 * and null means there are no more pages. Reset it to "" and totleCount to 0 before starting a
	 * new count, because neither is reset here.
	 */
	public  String doingTypeCursor = "";
	public int totleCount = 0; // 分页查询累计得到的行为条数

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
		ApiResponse response = client.apiRequest(HttpMethod.PUT, null, params, USERGRID_APP, "users", myuuid, "gifts", uuid);
		Log.i("tag", response+"");
	}

}
