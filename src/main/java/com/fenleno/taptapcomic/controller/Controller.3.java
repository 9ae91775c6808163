package com.fenleno.taptapcomic.controller;
import android.content.Context;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.DataOnlineRole;
import com.fenleno.taptapcomic.user.data.DataOnlineRoleList;
import com.fenleno.taptapcomic.user.data.DataOnlineScene;
import com.fenleno.taptapcomic.user.data.DataOnlineSceneList;
import com.fenleno.taptapcomic.user.data.SeriesAuthor;
import com.fenleno.taptapcomic.utils.Utils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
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
import org.usergrid.android.client.response.ApiResponse;
import org.usergrid.android.client.utils.UrlUtils;

public class Controller{
	
	public static String USERGRID_APP = "YOUR_ORG/YOUR_APP";
	public static String USERGRID_API_URL = "http://api.comicserver.example:9090";

	private Context mContext;		
	private Client client = null;
	
	private OkHttpClient mOkHttpClient;

	private String PopularComicWallCursor = "";	
	private String VoteComicWallCursor = "";
	
	private List<String> userLikeList = new ArrayList<String>();
	private List<String> userUnLikeList = new ArrayList<String>();
	
	private static String escapeQueryString(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	
	public  List<C_DataComicWall> getSeriesDetail(Long mofidieddate , String seriesid) throws Exception {
		String lgg = Locale.getDefault().getCountry();
		List<C_DataComicWall> returnData = new  ArrayList<C_DataComicWall>();
		
		Map<String, Object> params = new HashMap<String, Object>();
		String query = "";
		String lg = "seriesDetail";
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
						response_ = client.apiRequest(HttpMethod.GET,null,null,Controller.USERGRID_APP,"seriescomics", seriesid);
					} catch (Exception e) {

					}
					
					if(response_!=null){
						if(response_.getFirstEntity()!=null){
							for(int j=0; j<response_.getEntityCount(); j++) {	
								Map<String, JsonNode> properties_ = response_.getEntities().get(j).getProperties();
								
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
		List<DataOnlineRoleList> returnData = new  ArrayList<DataOnlineRoleList>();
		Map<String, Object> params = new HashMap<String, Object>();
		
		String query = "";
		
		if (isOnlyThumbnail){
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
		int count = 0;
		Map<String, Object> params = new HashMap<String, Object>();
		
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
		int loopcount = 0;
		List<C_DataComicWall> returnData = new ArrayList<C_DataComicWall>();
		Map<String, Object> params = new HashMap<String, Object>();
		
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
			
				params_r.put("limit", 30 - returnData.size());
			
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
			return null;
		}
		return returnData;
	}
	
	
	public int getCountPopulaerComicWall(Long createddate){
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
		List<C_DataComicWall> returnData = null;
		ApiResponse response = null;
		
		Map<String, Object> params = new HashMap<String, Object>();
		
		
		String query = "";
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
		            if (rsp.isSuccessful()) {
		                String responseAsString = rsp.body().string();
		                ObjectMapper objectMapper = new ObjectMapper();
		                response = objectMapper.readValue(responseAsString, ApiResponse.class);
		
		            }
		        } catch (IOException e) {
		            e.printStackTrace();
		        }
		
			} catch (Exception e) {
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
	
}
