package com.fenleno.taptapcomic.controller;

import android.text.TextUtils;
import android.util.Log;
import com.fenleno.taptapcomic.user.data.C_Author;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.C_DataOnlineRoleList;
import com.fenleno.taptapcomic.user.data.C_DataOnlineSceneList;
import com.fenleno.taptapcomic.user.data.SeriesComic;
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

/**
 * the controller class.
 * 
 */
public class Controller {
    /** Usergrid application. */
    public static String USERGRID_APP = "TapTapToon/taptapcomic";
    /** search application */
    public static String USERGRID_APP_FOR_SERACH = "taptapcomicindex";
    /** Usergrid Client. */
    private Client client = null;
    /**
     * This holds the liked comic-wall uuids that the comic searches consult to set each result's
     * isLike flag.
     */
    private List<String> userLikeList = new ArrayList<String>();
    private String useruuid;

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
     * @param seikekey
     * @param page
     *            分页标识
     * @return
     */

    public List<C_DataComicWall> getSearchComic(String seikekey, int page) {
        List<C_DataComicWall> results = new ArrayList<C_DataComicWall>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("from", page);
        params.put("size", 10);
        Map<String, Object> valueMap = new HashMap<String, Object>();
        valueMap.put("_all", seikekey);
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

                JSONObject jo = new JSONObject(response.toString());
                JSONObject json = jo.getJSONObject("hits");
                if (json != null) {
                    JSONArray hits = json.getJSONArray("hits");
                    for (int i = 0; i < hits.length(); i++) {
                        JSONObject ob = (JSONObject) hits.get(i);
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
                                    JSONArray terms = entity.getJSONArray("url");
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
				ApiResponse resp = client.apiRequest(HttpMethod.GET, null,
						null, USERGRID_APP, "datacomicwall", comicId);
				if (null != resp && null != resp.getEntities()
						&& resp.getEntities().size() > 0) {
					// Only the first entity of the response is used.
					final Map<String, JsonNode> properties = resp.getEntities().get(0).getProperties();
					JSONObject obj = new JSONObject(properties.toString());
					rt = new C_DataComicWall(obj);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rt;
	}

}
