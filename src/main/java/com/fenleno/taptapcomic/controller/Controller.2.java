package com.fenleno.taptapcomic.controller;
import android.content.Context;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.DataComicObj;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.user.data.C_Banner;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.DataOnlineRole;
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

	public static String USERGRID_API_URL = "http://api.comics.example:9090";
	public static String USERGRID_APP = "YOUR_ORG/YOUR_APP";

    private String userdisplayname = null;

    private String useruuid = null;

    private Client client = null;

    private List<String> userLikeList = new ArrayList<>();

    private List<String> userUnLikeList = new ArrayList<>();

    private String MyComicWallCursor = "";

    private String OrigComicWallCursor = "";

	private Context mContext;

	private OkHttpClient mOkHttpClient;

	/**
	 * 得到所有问题推荐作品.
	 */
	public List<C_DataComicWall> getPromotionComicWall() throws Exception {

        List<C_DataComicWall> dataComicWalls = new ArrayList<C_DataComicWall>();

            Map<String, Object> params = new HashMap<String, Object>();
            String query = "select * where ispromotion=true order by promotiondate desc";

            params.put("query", query);
            params.put("limit", 3);

            ApiResponse response = null;
            try {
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


		List<DataComicBook> dataComicbooks = new ArrayList<DataComicBook>();

		ApiResponse response = null;

		Map<String, Object> params = new HashMap<String, Object>();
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

                OrigComicWallCursor = (response.getCursor());

                MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter
                        .getInstance(mContext.getApplicationContext());

				for (int i = 0; i < response.getEntityCount(); i++) {
					properties = response.getEntities().get(i).getProperties();

					String ss = (response.getEntities().get(i)).getProperties()
							.toString();

					JSONObject obj = new JSONObject(ss);
					DataComicBook dataComicBook = new DataComicBook(obj);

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
							comicObjs_n.put(j, destComicObj);
						}
						dest.setComicObjs(comicObjs_n);
						cells_jsay.put(dest);
					}

					dataComicBook.setUUID(response.getEntities().get(i)
							.getUuid().toString());
					dataComicBook.setCells(cells_jsay);
                    dataComicBook.mTmpAuthorName = userdisplayname;
					dataComicbooks.add(dataComicBook);
					myComicDataAdapter.addMyDataComicBook(dataComicBook);

				}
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
            response = client.apiRequest(HttpMethod.DELETE, null, null,
                    USERGRID_APP, "users", useruuid, "my_datacomicbook", dataComicBook.getUUID());
        } catch (Exception e) {
        }

        String dellogUUID = null;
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

        if(response.getEntities() != null) {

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
            e.printStackTrace();
        }
        data.put("lstcells", temp);
        data.put("puauthor", useruuid);
        data.put("strauthorid",useruuid);
        data.put("strbookid", UUID.randomUUID().toString());
        data.put("strcomicname",dataComicBook.getComicName());
        data.put("strcountry",dataComicBook.getCountry());
        data.put("strlanguage",dataComicBook.getLanguage());
        List<String> tagtemp = new ArrayList<>();
        for(int i = 0;i<dataComicBook.getTagList().size();i++){
            tagtemp.add(dataComicBook.getTagList().get(i).toString());
        }
        data.put("tags",tagtemp);
        if(isDelete){
            data.put("isdeleted",true);
        }

        response = null;
        try {
            response = client.apiRequest(HttpMethod.POST, null, data,
                   USERGRID_APP, "datacomicbooks");
        } catch (Exception e) {
        }

        if(response.getEntities() != null) {

			newcomicbookUUID = response.getEntities().get(0).getUuid()
					.toString();
		};

        response = null;
        try {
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
        List<C_DataComicWall> returnData = null;
        ApiResponse response = null;
        Map<String, Object> params = new HashMap<String, Object>();
        if(userUUId == null){
            return null;
        }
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

        if(useruuid == null){
            String reqUrl = UrlUtils.addQueryParams(USERGRID_API_URL + "/" + USERGRID_APP + "/"
                    + "datacomicwalls", params);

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

        }
        else {
            try {
                String reqUrl = UrlUtils.addQueryParams(USERGRID_API_URL + "/" + USERGRID_APP + "/"
                                                                        + "users/" + userUUId + "/" + "my_datacomicwall",
                        params);
                Request request = new Request.Builder().url(reqUrl).build();
                Response rsp = mOkHttpClient.newCall(request).execute();
                if (rsp.isSuccessful()) {
                    String responseAsString = rsp.body().string();
                    ObjectMapper objectMapper = new ObjectMapper();
                    response = objectMapper.readValue(responseAsString, ApiResponse.class);
                }
            } catch (Exception e) {
            }
        }

        if ((response != null)&&(response.getFirstEntity() != null)) {
            Map<String, JsonNode> properties = null;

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
}
