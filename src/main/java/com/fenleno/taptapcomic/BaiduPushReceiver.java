/*
 * Handles push-service callbacks by storing incoming notifications, setting how they are shown,
 * and opening a screen when one is tapped. On arrival, the payload's "data" JSON becomes a saved
 * Notifications record, a new-message preference is set, a notification builder is registered, and
 * every registered listener is told. On click, the same payload's message type picks a handler.
 * The handler sets a running flag and starts a worker thread that looks up details through the
 * application's controller. The worker posts an Intent to mHandler, which starts the activity, and
 * any path that finds no target opens the home page instead.
 */
package com.fenleno.taptapcomic;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.BasicPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.fenleno.taptapcomic.db.Notifications;
import com.fenleno.taptapcomic.homepage.C_CommentActivity;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.notification.NotificationListener;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.Prefs;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushReceiver extends PushMessageReceiver {

    private static final String TAG = "BaiduPushReceiver";

    /**
     * Set from the bind result: true only when onBind reports error code 0.
     */
    public boolean isBind = false;

    /**
     * Each of these three flags is set by its handle method before a worker thread starts and
     * cleared by that worker. While a flag is set, further taps of that message type skip the
     * detail page and go to the home page.
     */
    private boolean isGetCommentComicRunning;

    private boolean isGetComicRunning;

    private boolean isGetSeriesRunning;

    /**
     * The three message codes only tag which worker posted; mHandler treats all three the same.
     */
    private static final int MSG_COMMENT_INTENT = 102;

    private static final int MSG_COMIC_INTENT = 103;

    private static final int MSG_SERIES_INTENT = 104;

    /**
     * Static, so it is shared by every receiver instance. The LinkedHashSet calls listeners in the
     * order they were added and ignores adding the same listener twice.
     */
    private static Set<NotificationListener> mNotificationListeners = new LinkedHashSet<NotificationListener>();

    public static void addNotificationListener(NotificationListener notificationlistener) {
        mNotificationListeners.add(notificationlistener);
    }

    public static void removeNotificationListener(NotificationListener notificationlistener) {
        mNotificationListeners.remove(notificationlistener);
    }

    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        // A successful bind forwards the ids to the controller using the application context,
        // which setDevicesInfor requires.
        if (errorCode == 0) {
            isBind = true;
            setDevicesInfor(context.getApplicationContext(), userId, channelId);
        } else {
            isBind = false;
        }

    }

    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "onMessage message=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

    }

    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // The custom content is an outer JSON object whose "data" member holds the real payload.
        // optString returns a nested object's text form, so "data" may arrive either as a JSON
        // string or as an object.
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject object = new JSONObject(customContentString);
                String data = object.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jObj = new JSONObject(data);
                    String ntfType = jObj.optString("type");// 系统消息
                    String msgType = jObj.optString("messagetype");// 类型消息

                    // Every field uses opt* getters, so a missing key yields "" or 0 rather than
                    // an exception. Only malformed JSON reaches the catch, and then nothing is
                    // saved and no listener is told.
                    Notifications newNode = new Notifications();
                    newNode.setCreated(jObj.optLong("created"));
                    newNode.setUuid(jObj.optString("uuid"));
                    newNode.setNoti_type(ntfType);
                    newNode.setMsg_type(msgType);
                    newNode.setUser_id(jObj.optString("userid"));
                    newNode.setSender_id(jObj.optString("senderuserid"));
                    newNode.setNoti_title(jObj.optString("messagetitle"));
                    JSONObject mObj = jObj.optJSONObject("messagedata");
                    if (mObj != null) {
                        newNode.setNoti_desc(mObj.optString("messagedata"));
                    }
                    newNode.setData(data);
                    long time = System.currentTimeMillis();
                    newNode.setCreated_dt(time);
                    newNode.setModified_dt(time);
                    newNode.save();
                    Log.d(TAG, "save to database..");

                    // 告诉页面有新消息
                    Prefs.savePreference(context, "KEY_IS_NEW_NOTIFICATION", "true");

                    String mTitle = jObj.optString("messagetitle");
                    String mContent = "";
                    // For these four message types the body text is messagedata.messagedata, or ""
                    // if that object is absent. For any other type, for example a system message,
                    // the title is used as the body as well.
                    if ("commicwall".equals(msgType)
                            || "focus".equals(msgType)
                            || "comments".equals(msgType)
                            || "seriesupdate".equals(msgType)) {
                        if (mObj != null) {
                            mContent = mObj.optString("messagedata");
                        }
                    } else {
                        mContent = mTitle;
                    }

                    BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder();
                    builder.setStatusbarIcon(R.drawable.ic_notif_1);
                    builder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
                    builder.setNotificationTitle(mTitle);
                    builder.setNotificationText(mContent);
                    // Registers the builder with the push library as its default, so the title and
                    // text come from this message.
                    PushManager.setDefaultNotificationBuilder(context, builder);

                    // Listeners must not add or remove listeners inside onNewNotificationArrived,
                    // since the set is iterated directly; the resulting exception would end the
                    // loop in the catch below.
                    for (Iterator<NotificationListener> iterator = mNotificationListeners.iterator(); iterator
                            .hasNext();)
                        ((NotificationListener) iterator.next()).onNewNotificationArrived();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // Stays false unless a handler starts a worker thread; in that case the worker opens the
        // screen or falls back itself.
        boolean hasToGotoDetailPage = false;
        if (!TextUtils.isEmpty(customContentString)) {
            try {
                JSONObject object = new JSONObject(customContentString);
                String data = object.optString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jObj = new JSONObject(data);
                    String ntfType = jObj.optString("type");// 系统消息
                    String msgType = jObj.optString("messagetype");// 类型消息

                    // This record is built only to carry the payload to the handlers; unlike the
                    // arrival path, it is never saved here.
                    Notifications newNode = new Notifications();
                    newNode.setCreated(jObj.optLong("created"));
                    newNode.setUuid(jObj.optString("uuid"));
                    newNode.setNoti_type(ntfType);
                    newNode.setMsg_type(msgType);
                    newNode.setUser_id(jObj.optString("userid"));
                    newNode.setSender_id(jObj.optString("senderuserid"));
                    newNode.setNoti_title(jObj.optString("messagetitle"));
                    JSONObject mObj = jObj.optJSONObject("messagedata");
                    if (mObj != null) {
                        newNode.setNoti_desc(mObj.optString("messagedata"));
                    }
                    newNode.setData(data);
                    long time = System.currentTimeMillis();
                    newNode.setCreated_dt(time);
                    newNode.setModified_dt(time);

                    // Only these three message types have a detail page. Any other type,
                    // unparsable content or a handler returning false leads to handleDefault
                    // below.
                    if ("comments".equals(msgType)) {
                        hasToGotoDetailPage = handleComment(context, newNode);
                    } else if ("commicwall".equals(msgType)) {
                        hasToGotoDetailPage = handleComic(context, newNode);
                    } else if ("seriesupdate".equals(msgType)) {
                        hasToGotoDetailPage = handleSeries(context, newNode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!hasToGotoDetailPage) {
            handleDefault(context);
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode,
            List sucessTags, List failTags, String requestId) {

        Log.d(TAG, "onSetTags");

        Log.d(TAG, "onListTags,errorCode->" + errorCode + ",sucessTags-->"
                + sucessTags + ",failTags-->" + failTags + ",requestId-->"
                + requestId);

    }

    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        Log.i(TAG, "onDelTags");
    }

    @Override
    public void onListTags(Context context, int errorCode, List tags,
            String requestId) {
        Log.i(TAG, "onListTags,errorCode->" + errorCode + ",tags-->" + tags
                + ",requestId-->" + requestId);
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);
    }

    private void setDevicesInfor(final Context context, final String userId,
            final String channelId) {
        // Runs off the calling thread. It does nothing unless the context is the
        // TapTapComicApplication instance. setDevices is called before concernUserAndDevice.
        new Thread() {
            public void run() {
                if (context instanceof TapTapComicApplication) {
                    ((TapTapComicApplication) context).controller.setDevices(userId, channelId);
                    ((TapTapComicApplication) context).controller.concernUserAndDevice();
                }
            };
        }.start();
    }

    /**
     * Carries the Context along with the Intent so the handler can start the activity from that
     * context.
     */
    class MessageObj {
        Context context;

        Intent intent;

        public MessageObj(Context context, Intent intent) {
            this.context = context;
            this.intent = intent;
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the receiver. Worker threads post here to have startActivity run on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_COMMENT_INTENT:
                case MSG_COMIC_INTENT:
                case MSG_SERIES_INTENT: {
                    MessageObj mObj = (MessageObj) msg.obj;
                    if (mObj != null) {
                        Context context = mObj.context;
                        context.startActivity(mObj.intent);
                    }
                }
                    break;

                default:
                    break;
            }
        }
    };

    class GetCommentComicRunner implements Runnable {

        private Context mContext;

        private String mCommentComicId;

        public GetCommentComicRunner(Context context, String commentComicId) {
            mContext = context;
            mCommentComicId = commentComicId;
        }

        @Override
        public void run() {
            try {
                // Runs on the worker thread. A null result still opens the comment page, with an
                // empty comic name.
                C_DataComicWall dc = TapTapComicApplication.getInstance().controller.getComicWall(mCommentComicId);
                String commentComicName = "";
                if(dc != null) {
                    commentComicName = dc.getComicName();
                }

                Intent intentComment = new Intent(mContext, C_CommentActivity.class);
                intentComment.putExtra("objectId", mCommentComicId);
                intentComment.putExtra("name", commentComicName);
                intentComment.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Message message = Message.obtain();
                message.what = MSG_COMMENT_INTENT;
                message.obj = new MessageObj(mContext, intentComment);
                mHandler.sendMessage(message);

                // The flag is cleared on both the success and failure paths, so later comment taps
                // can start a new lookup.
                isGetCommentComicRunning = false;

            } catch(Exception e) {
                isGetCommentComicRunning = false;
                // Any exception, such as a failed lookup, sends the user to the home page instead;
                // this runs on the worker thread.
                handleDefault(mContext);
            }
        }
    }

    class GetSeriesRunner implements Runnable {

        private Context mContext;

        private String mSeriesId;

        public GetSeriesRunner(Context context, String seriesId) {
            mContext = context;
            mSeriesId = seriesId;
        }

        @Override
        public void run() {
            try {
                // If getSeriesImage returns null, the next line throws and the catch opens the
                // home page. A series with an empty object id gets the requested id so the detail
                // screen still knows which series to show.
                SeriesComic seriesComic = TapTapComicApplication.getInstance().controller.getSeriesImage(mSeriesId);
                if(TextUtils.isEmpty(seriesComic.getObjectID())) {
                    seriesComic.setObjectID(mSeriesId);
                }

                Intent intentSeries = new Intent(mContext,C_ComicWallSerialDetail.class);
                // The whole SeriesComic is passed as an extra under "SERIALCOMICOBJ".
                intentSeries.putExtra("SERIALCOMICOBJ", seriesComic);
                intentSeries.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Message message = Message.obtain();
                message.what = MSG_SERIES_INTENT;
                message.obj = new MessageObj(mContext, intentSeries);
                mHandler.sendMessage(message);
                isGetSeriesRunning = false;
            } catch (Exception e) {
                isGetSeriesRunning = false;
                handleDefault(mContext);
            }
        }
    }

    class GetComicRunner implements Runnable {

        private Context mContext;

        private String mComicAuthorId;

        public GetComicRunner(Context context, String comicAuthorId) {
            mContext = context;
            mComicAuthorId = comicAuthorId;
        }

        @Override
        public void run() {
            try {
                // Reads the "name" and "userphotoUUID" keys from the author map. A null map or
                // non-String values throw and end in the catch, while a missing key simply sends a
                // null extra.
                Map<String, Object> map = TapTapComicApplication.getInstance().controller.getPuauthorData(mComicAuthorId);
                String nickName = (String)map.get("name");
                String strPhoto = (String)map.get("userphotoUUID");

                Intent intentUser = new Intent(mContext, C_MyInforActivity.class);
                intentUser.putExtra("strPhoto", strPhoto);
                intentUser.putExtra("nickName", nickName);
                intentUser.putExtra("userUUID", mComicAuthorId);
                intentUser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Message message = Message.obtain();
                message.what = MSG_COMIC_INTENT;
                message.obj = new MessageObj(mContext, intentUser);
                mHandler.sendMessage(message);
                isGetComicRunning = false;

            } catch (Exception e) {
                isGetComicRunning = false;
                handleDefault(mContext);
            }
        }
    }

    /**
     * The fallback destination for every path that cannot open a detail page.
     * FLAG_ACTIVITY_NEW_TASK is required because the receiver starts activities from a
     * non-Activity context.
     */
    private void handleDefault(Context context) {
        Intent mIntent = new Intent();
        mIntent.setClassName("com.fenleno.taptapcomic",
                "com.fenleno.taptapcomic.homepage.C_HomePageFragment");
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mIntent);
    }

    /**
     * Returns true only when a comic id was found and a worker started; it returns false when a
     * lookup is already running or no id exists.
     */
    private boolean handleComment(Context context, Notifications notif){
        boolean hasToGotoDetailPage = false;
        if(!isGetCommentComicRunning){
            isGetCommentComicRunning = true;
            // 通知是评论消息，点击后直接跳转到漫画的评论页面
            String commentComicId = null;
            try {
                JSONObject commentComic = new JSONObject(notif.getData());
                // The comic id is looked for first at the top level of the payload, then inside
                // messagedata. For example, with data {"messagedata":{"comicid":"42"}} the
                // top-level optString gives "", so the nested lookup yields "42".
                commentComicId = commentComic.optString("comicid");
                if (TextUtils.isEmpty(commentComicId)) {
                    JSONObject mObj = commentComic.optJSONObject("messagedata");
                    if (mObj != null) {
                        commentComicId = mObj.optString("comicid");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(commentComicId)) {
                GetCommentComicRunner runner = new GetCommentComicRunner(context, commentComicId);
                new Thread(runner).start();

                hasToGotoDetailPage = true;
            }
        }
        return hasToGotoDetailPage;
    }

    /**
     * Uses the sender id stored from "senderuserid" and opens that author's profile screen.
     */
    private boolean handleComic(Context context, Notifications notif){
        boolean hasToGotoDetailPage = false;
        if(!isGetComicRunning){
            isGetComicRunning = true;
            // 通知是漫画消息，点击后直接跳转到发送者信息界面
            // 根据系统通知的senderuserid，从服务器拿到用户的详细信息
            String comicAuthorId = notif.getSender_id();
            if (!TextUtils.isEmpty(comicAuthorId)) {
                GetComicRunner runner = new GetComicRunner(context, comicAuthorId);
                new Thread(runner).start();
                hasToGotoDetailPage = true;
            }
        }
        return hasToGotoDetailPage;
    }

    /**
     * Unlike handleComment, the series id is read only from the top-level "comicid" key of the
     * payload.
     */
    private boolean handleSeries(Context context, Notifications notif){
        boolean hasToGotoDetailPage = false;
        if(!isGetSeriesRunning){
            String seriesId = null;
            try {
                // The flag is set inside the try, but since it comes first it is always set before
                // the JSON is parsed.
                isGetSeriesRunning = true;
                JSONObject serialContent = new JSONObject(notif.getData());
                seriesId = serialContent.optString("comicid");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(seriesId)) {
                GetSeriesRunner runner = new GetSeriesRunner(context, seriesId);
                new Thread(runner).start();

                hasToGotoDetailPage = true;
            }
        }
        return hasToGotoDetailPage;
    }
}
