/*
 * Binds a list of comic-wall posts to rows that show the author, publish time, comic image and
 * name, like and comment counts, and an admin-only delete button. getView reuses row views through
 * ViewHolder and fills them from C_DataComicWall. When the author or a count is not cached yet, it
 * starts a background thread that asks the application's controller, then posts a Message to one
 * of two Handlers. Those Handlers run on the main thread and write to the row only if the row's
 * tag still marks the same post. Counts are cached in the application's textLoader under the post
 * uuid plus "like" or "comment". Clicks change that cache and the row at once, then send the
 * change to the server with pressLikeTask or delComicWallask.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ComicWallShareActivity;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.homepage.C_CommentActivity;
import com.fenleno.taptapcomic.mine.C_MyInforActivity;
import com.fenleno.taptapcomic.user.data.C_DataComicWall;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.usergrid.android.client.response.ApiResponse;

public class C_AllComicComicAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, read resources, show dialogs and toasts, and start activities; the
     * count tasks cast it to Activity, so an adapter built with a non-Activity context would fail
     * there.
     */
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's own list object, not a copy; the admin delete removes entries from it, so the
     * caller sees the removal too.
     */
    private List<C_DataComicWall> dataAllComicWalls;
    /**
     * The application-wide context, cast to TapTapComicApplication at each use to reach the shared
     * controller, imageLoader and textLoader.
     */
    private Application app;

    public C_AllComicComicAdapter(Context context, List<C_DataComicWall> data) {
        app = (Application) TapTapComicApplication.getContext();
        mContext = context;
        dataAllComicWalls = data;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row in that case.
        return dataAllComicWalls == null ? 0 : dataAllComicWalls.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the post; code that needs the post indexes
        // dataAllComicWalls directly, as the click handlers do.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A row is inflated only when no recycled view is offered; the holder is kept in the
        // view's tag so later binds skip every findViewById call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.c_popularcomicwalladapter_item, null);
            holder.userMessageRl = (RelativeLayout) convertView.findViewById(R.id.usermessage_rl);
            holder.showLl = (LinearLayout) convertView.findViewById(R.id.showll);
            holder.userphotoIv = (CircleImageView) convertView.findViewById(R.id.userphoto_iv);
            holder.nickNameTv = (TextView) convertView.findViewById(R.id.nickname);
            holder.publishTimeTv = (TextView) convertView.findViewById(R.id.publishtime_tv);

            holder.comicNameTv = (TextView) convertView.findViewById(R.id.comicname_tv);

            holder.deleteIv = (ImageView) convertView.findViewById(R.id.delete_iv);

            holder.comicImageRiv = (ResizeImageView) convertView.findViewById(R.id.comicimage);
            holder.likeLl = (LinearLayout) convertView.findViewById(R.id.like_ll);
            holder.unlikeLl = (LinearLayout) convertView.findViewById(R.id.unlike_ll);
            holder.wordLl = (LinearLayout) convertView.findViewById(R.id.word_ll);
            holder.shareLl = (LinearLayout) convertView.findViewById(R.id.share_ll);
            holder.likeIv = (ImageView) convertView.findViewById(R.id.like_iv);
            holder.unlikeIv = (ImageView) convertView.findViewById(R.id.unlike_iv);
            holder.likeTv = (TextView) convertView.findViewById(R.id.like_tv);
            holder.unlikeTv = (TextView) convertView.findViewById(R.id.unlike_tv);
            holder.wordTv = (TextView) convertView.findViewById(R.id.word_tv);
            holder.shareTv = (TextView) convertView.findViewById(R.id.share_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The same row view may already have shown another post, so every field below is
        // overwritten rather than assumed blank.
        final C_DataComicWall dataComicWall = dataAllComicWalls.get(position);

        // The avatar and nickname are cleared first so a recycled row does not show the previous
        // post's author while the lookup below is running.
        holder.userphotoIv.setImageResource(R.drawable.common_defaultphoto);
        holder.nickNameTv.setText("");
        // These tags mark which post the row currently shows. mHandler_showUserInfor compares
        // nickNameTv's tag with the post object by identity, and mHandler_showCount compares
        // likeTv's and wordTv's tags with the uuid by equals. A late result for a row that has
        // since been rebound is therefore not drawn.
        holder.nickNameTv.setTag(dataComicWall);
        holder.likeTv.setTag(dataComicWall.getComicwalluuid());
        holder.wordTv.setTag(dataComicWall.getComicwalluuid());

        // A null author name means it has not been fetched. A new thread calls
        // controller.getPuauthorData off the main thread and hands the views, name, photo uuid and
        // post to mHandler_showUserInfor. Each bind of such a post starts another thread until the
        // handler stores the name on the post.
        if (dataComicWall.getPuauthor() == null) {
            final ViewHolder holder1 = holder;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> data = new HashMap<String, Object>();
                    Map<String, Object> reternData = ((TapTapComicApplication) app).controller.getPuauthorData(dataComicWall.getPuauthorUUID());
                    data.put("TextView", holder1.nickNameTv);
                    data.put("CircleImageView", holder1.userphotoIv);
                    // A null result or a missing key becomes a null map entry, which the handler
                    // treats as "nothing to show".
                    data.put("Name", reternData == null || reternData.get("name") == null ? null : reternData.get("name").toString());
                    data.put("UserImageuuid", reternData == null ? null : reternData.get("userphotoUUID"));
                    data.put("DataComicWall", dataComicWall);
                    Message message = new Message();
                    message.obj = data;
                    mHandler_showUserInfor.sendMessage(message);
                }

            }).start();

        } else {
            holder.nickNameTv.setText(dataComicWall.getPuauthor());
            ((TapTapComicApplication) app).imageLoader.DisplayImage(dataComicWall.getPuauthorImageUUID(), holder.userphotoIv, mContext);

        }

        // The post's creation time is formatted by Utils.TimeToString using its mode 3.
        long time = dataComicWall.getCreateDate();
        holder.publishTimeTv.setText(Utils.TimeToString(mContext, 3, time));

        holder.userMessageRl.setVisibility(View.VISIBLE);
        // The delete here is the admin delete, so only admins see it.
        holder.deleteIv.setVisibility(((TapTapComicApplication) app).controller.isAdmin() ? View.VISIBLE : View.GONE);

        holder.unlikeIv.setBackgroundResource(R.drawable.ic_feedback_sucks);

        // The image loader is called only when the post has an image uuid.
        String comicImage = dataComicWall.getImageUUID();
        String comicName = dataComicWall.getComicName();
        if (comicImage != null) {
            ((TapTapComicApplication) app).imageLoader.DisplayImage(comicImage, holder.comicImageRiv, mContext);
        }
        holder.comicNameTv.setText(comicName);
        // The like icon and text colour follow the post's isLike flag, which the like click
        // toggles before the row is rebound.
        if (dataComicWall.getIsLike()) {
            holder.likeIv.setBackgroundResource(R.drawable.ic_feedback_like_i);
            holder.likeTv.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_click));
        } else {
            holder.likeIv.setBackgroundResource(R.drawable.ic_feedback_like);
            holder.likeTv.setTextColor(mContext.getResources().getColor(R.color.text_color));
        }
        // When no like count is cached under uuid+"like", a thread calls controller.getCount(uuid,
        // 3) and posts the result with arg1 = 0. mHandler_showCount then both draws it and caches
        // it, so later binds take the else branch.
        if (((TapTapComicApplication) app).textLoader.getStringformUrl(dataComicWall.getComicwalluuid() + "like") == null) {
            final ViewHolder holder1 = holder;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> data = new HashMap<String, Object>();
                    int count = ((TapTapComicApplication) app).controller.getCount(dataComicWall.getComicwalluuid(), 3);
                    data.put("TextView", holder1.likeTv);
                    data.put("Count", count);
                    data.put("UUID", dataComicWall.getComicwalluuid());
                    Message message = new Message();
                    message.obj = data;
                    message.arg1 = 0;
                    mHandler_showCount.sendMessage(message);
                }

            }).start();

        } else {
            holder.likeTv.setText(((TapTapComicApplication) app).textLoader.getStringformUrl(dataComicWall.getComicwalluuid().toString() + "like"));
        }
        // The same pattern for the comment count: the cache key is uuid+"comment", the value comes
        // from controller.getCommentCount, and the message carries arg1 = 1.
        if (((TapTapComicApplication) app).textLoader.getStringformUrl(dataComicWall.getComicwalluuid() + "comment") == null) {

            final ViewHolder holder1 = holder;

            new Thread(new Runnable() {
                @Override
                public void run() {
                    Map<String, Object> data = new HashMap<String, Object>();
                    int count = ((TapTapComicApplication) app).controller.getCommentCount(dataComicWall.getComicwalluuid());
                    data.put("TextView", holder1.wordTv);
                    data.put("Count", count);
                    data.put("UUID", dataComicWall.getComicwalluuid());
                    Message message = new Message();
                    message.obj = data;
                    message.arg1 = 1;
                    mHandler_showCount.sendMessage(message);
                }

            }).start();

        } else {
            holder.wordTv.setText(((TapTapComicApplication) app).textLoader.getStringformUrl(dataComicWall.getComicwalluuid().toString() + "comment"));
        }

        final ViewHolder holder1 = holder;
        // A like click toggles the post's isLike flag. It changes the cached count and the row at
        // once, then starts pressLikeTask to send the change. Nothing changes without a network.
        holder.likeLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkNetwork(mContext)) {
                    // The post is read again by position at click time rather than taken from the
                    // captured dataComicWall.
                    C_DataComicWall dataPopularComicWall = dataAllComicWalls.get(position);
                    if (dataPopularComicWall.getIsLike()) {
                        dataPopularComicWall.setIsLike(false);
                        String like_c = ((TapTapComicApplication) app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid() + "like");

                        // The count never goes below zero. A missing or "0" cache stores "0";
                        // otherwise the cached number drops by one, for example "5" becomes "4".
                        if (like_c == null || like_c.equals("0")) {
                            holder1.likeTv.setText("0");
                            ((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid() + "like", "0");
                        } else {
                            // The cached text is parsed as an int; the values this adapter writes
                            // always come from String.valueOf of an int.
                            int cout = Integer.valueOf(like_c);
                            cout = cout - 1;
                            like_c = String.valueOf(cout);
                            ((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid() + "like", like_c);
                            holder1.likeTv.setText(like_c);
                        }

                        holder1.likeIv.setBackgroundResource(R.drawable.ic_feedback_like);
                        holder1.likeTv.setTextColor(mContext.getResources().getColor(R.color.text_color));

                        new pressLikeTask(dataPopularComicWall.getComicwalluuid(), holder1.likeTv, dataPopularComicWall.getLikeCount(), false).execute();

                    } else {

                        dataPopularComicWall.setIsLike(true);
                        String like_c = ((TapTapComicApplication) app).textLoader.getStringformUrl(dataPopularComicWall.getComicwalluuid() + "like");

                        // Liking with no cache, or a cache of "0", shows and stores "1"; otherwise
                        // the number rises by one, for example "4" becomes "5".
                        if (like_c == null || like_c.equals("0")) {
                            holder1.likeTv.setText("1");
                            ((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid() + "like", "1");
                        } else {
                            int cout = Integer.valueOf(like_c);
                            cout = cout + 1;
                            like_c = String.valueOf(cout);
                            ((TapTapComicApplication) app).textLoader.setStringformUrl(dataPopularComicWall.getComicwalluuid() + "like", like_c);
                            holder1.likeTv.setText(like_c);
                        }
                        holder1.likeIv.setBackgroundResource(R.drawable.ic_feedback_like_i);
                        holder1.likeTv.setTextColor(mContext.getResources().getColor(R.color.comicwall_tab_text_click));

                        new pressLikeTask(dataPopularComicWall.getComicwalluuid(), holder1.likeTv, dataPopularComicWall.getLikeCount(), true).execute();

                        // When AppConfig.isShowAcitivty is set, a registered user gets the bubble1
                        // image toast. The first time the preference is empty, "No" is saved and
                        // the activity dialog is shown, so the dialog appears once until that
                        // preference is cleared.
                        if (Utils.isRegist(mContext) && AppConfig.isShowAcitivty) {
                            Toast toast = new Toast(app);
                            ImageView view = new ImageView(app);
                            view.setImageResource(R.drawable.img_addpoint_bubble1);
                            toast.setView(view);
                            toast.show();
                            String firstrunflowactivityindex = Prefs.getPreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");
                            if (TextUtils.isEmpty(firstrunflowactivityindex)) {
                                Prefs.savePreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
                                ShowFlowActivityIndexDalog();
                            }
                        } else {// 显示你还未注册的消息的消息
                            if (!Utils.isRegist(mContext) && AppConfig.isShowAcitivty) {
                                Toast toast = new Toast(app);
                                ImageView view = new ImageView(app);
                                view.setImageResource(R.drawable.img_addpoint_bubble);
                                toast.setView(view);
                                toast.show();
                            }
                        }

                    }
                } else {
                    // Offline, neither the flag, the cache nor the server is touched; only a toast
                    // is shown.
                    Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.wordLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the comment screen for this post, passing its uuid as "objectId" and its
                // comic name. FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is
                // not an Activity.
                C_DataComicWall dataPopularComicWall = dataAllComicWalls.get(position);
                String objectId = dataPopularComicWall.getComicwalluuid();
                String comicName = dataPopularComicWall.getComicName();
                Intent intent = new Intent(mContext, C_CommentActivity.class).putExtra("objectId", objectId).putExtra("name", comicName).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        holder.shareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                C_DataComicWall dataPopularComicWall = dataAllComicWalls.get(position);
                String COMIC_NAME = dataPopularComicWall.getComicName();
                String wallUUID = dataPopularComicWall.getComicwalluuid();
                String imageUUID = dataPopularComicWall.getImageUUID();

                // A share event is logged through StatService, labelled with the upload tag plus
                // the comic name and counted once, before the share screen opens.
                StatService.onEvent(mContext, mContext.getString(R.string.event_share), mContext.getString(R.string.event_tag_upload_comic) + COMIC_NAME, 1);

                Intent intent = new Intent(mContext, ComicWallShareActivity.class);
                intent.putExtra("COMIC_NAME", COMIC_NAME).putExtra("wallUUID", wallUUID).putExtra("imageUUID", imageUUID).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        // Opens the author's profile with the uuid, photo uuid and nickname taken from the
        // captured post. The nickname and photo may still be null if the author lookup has not yet
        // returned.
        holder.userphotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.checkNetwork(mContext)) {
                    Intent intent = new Intent(mContext, C_MyInforActivity.class);
                    intent.putExtra("userUUID", dataComicWall.getPuauthorUUID());
                    intent.putExtra("strPhoto", dataComicWall.getPuauthorImageUUID());
                    intent.putExtra("nickName", dataComicWall.getPuauthor());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The positive button carries the NO label and does nothing. The neutral button
                // carries the YES label and performs the delete. The dialog cannot be cancelled,
                // so one of the two must be pressed.
                Dialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(android.R.drawable.ic_dialog_alert).setMessage(mContext.getString(R.string.txv_delete_comic)).setPositiveButton(R.string.btn_NO, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setNeutralButton(R.string.btn_YES, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // The post is handed to delComicWallask before it is removed from the
                        // list, so the task still holds it. notifyDataSetChanged then redraws the
                        // list, shifting later rows up by one position.
                        C_DataComicWall dataPopularComicWall = dataAllComicWalls.get(position);
                        new delComicWallask(dataPopularComicWall).execute();
                        dataAllComicWalls.remove(position);
                        C_AllComicComicAdapter.this.notifyDataSetChanged();

                    }
                }).create();
                dialog.setCancelable(false);
                dialog.show();
            }
        });

        return convertView;
    }

    /**
     * Holds one row's child views so getView can rebind a recycled row without looking them up
     * again; instances live in each row view's tag.
     */
    class ViewHolder {
        RelativeLayout userMessageRl;
        LinearLayout showLl;
        CircleImageView userphotoIv;
        TextView nickNameTv;
        TextView publishTimeTv;
        TextView comicNameTv;
        ResizeImageView comicImageRiv;
        TextView concernTv;
        LinearLayout likeLl;
        LinearLayout unlikeLl;
        LinearLayout wordLl;
        LinearLayout shareLl;
        ImageView likeIv;
        ImageView unlikeIv;
        TextView likeTv;
        TextView unlikeTv;
        TextView wordTv;
        TextView shareTv;
        ImageView deleteIv;
    }

    /**
     * Fetches a post's like count with controller.getCount(UUID, 3) in the background. It then
     * shows the count on the given TextView and caches it under UUID+"like", the same key getView
     * reads.
     */
    private class getLikeCountTask extends AsyncTask<Void, Void, Integer> {
        TextView count;
        String UUID;
        C_DataComicWall dataPopularComicWall;

        public getLikeCountTask(C_DataComicWall dataPopularComicWall, String UUID, TextView count) {
            this.UUID = UUID;
            this.count = count;
            this.dataPopularComicWall = dataPopularComicWall;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return (((TapTapComicApplication) app).controller.getCount(UUID, 3));
        }

        @Override
        protected void onPostExecute(final Integer response) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    count.setText(String.valueOf(response));

                }
            });
            ((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "like", String.valueOf(response));

        }
    }

    /**
     * Same as getLikeCountTask for comments: it calls controller.getCommentCount and caches the
     * result under UUID+"comment".
     */
    private class getCommentCountTask extends AsyncTask<Void, Void, Integer> {
        TextView count;
        String UUID;
        C_DataComicWall dataPopularComicWall;

        public getCommentCountTask(C_DataComicWall dataPopularComicWall, String UUID, TextView count) {
            this.UUID = UUID;
            this.count = count;
            this.dataPopularComicWall = dataPopularComicWall;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return (((TapTapComicApplication) app).controller.getCommentCount(UUID));
        }

        @Override
        protected void onPostExecute(final Integer response) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    count.setText(String.valueOf(response));

                }
            });
            ((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "comment", String.valueOf(response));

        }
    }

    /**
     * Sends one like or unlike to the server. The optimistic change made by the click is kept
     * whatever the result.
     */
    private class pressLikeTask extends AsyncTask<Void, Void, Boolean> {
        String UUID;
        TextView tvcount;
        int likecount;
        boolean isAdd;

        public pressLikeTask(String UUID, TextView tvcount, int likecount, boolean isAdd) {
            this.UUID = UUID;
            this.tvcount = tvcount;
            this.likecount = likecount;
            this.isAdd = isAdd;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The post's uuid is first added to or removed from the controller's like list, then
            // controller.postCount(UUID, 3, isAdd) is sent, and its success value becomes the task
            // result.
            if (isAdd) {
                ((TapTapComicApplication) app).controller.addLikelist(UUID);
            } else {
                ((TapTapComicApplication) app).controller.delLikelist(UUID);
            }
            return ((TapTapComicApplication) app).controller.postCount(UUID, 3, isAdd);
        }

        @Override
        protected void onPostExecute(final Boolean response) {

        }
    }

    /**
     * Looks up the author's name and photo uuid in the background, writes them to the given views,
     * and stores them on the post so later binds skip the lookup. Unlike mHandler_showUserInfor,
     * it does not check whether the row still shows this post.
     */
    private class getUserDataTask extends AsyncTask<Void, Void, Map<String, Object>> {
        String puauthorUUID;
        TextView uaername;
        ImageView userPhoto;
        C_DataComicWall dataPopularComicWall;

        public getUserDataTask(C_DataComicWall dataPopularComicWall, String puauthorUUID, TextView uaername, ImageView userPhoto) {
            this.puauthorUUID = puauthorUUID;
            this.uaername = uaername;
            this.userPhoto = userPhoto;
            this.dataPopularComicWall = dataPopularComicWall;
        }

        @Override
        protected Map<String, Object> doInBackground(Void... params) {

            return ((TapTapComicApplication) app).controller.getPuauthorData(puauthorUUID);
        }

        @Override
        protected void onPostExecute(Map<String, Object> response) {
            if (response != null) {
                if (response.get("name") != null) {
                    uaername.setText(response.get("name").toString());
                    dataPopularComicWall.setPuauthor(response.get("name").toString());
                }
                if (response.get("userphotoUUID") != null) {
                    ((TapTapComicApplication) app).imageLoader.DisplayImage(response.get("userphotoUUID").toString(), userPhoto, mContext);
                    dataPopularComicWall.setPuauthorImageUUID(response.get("userphotoUUID").toString());
                }
            }
        }
    }

    /**
     * Deletes a post as admin, then lowers the author's post count on the server and in the
     * textLoader cache.
     */
    private class delComicWallask extends AsyncTask<Void, Void, Boolean> {
        C_DataComicWall dataComicWall;
        String useruuid;

        public delComicWallask(C_DataComicWall dataComicWall) {
            this.dataComicWall = dataComicWall;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // The author uuid is saved here so onPostExecute can build the author's cache key
            // after the call.
            useruuid = dataComicWall.getPuauthorUUID();
            ApiResponse result = ((TapTapComicApplication) app).controller.deleteComicWall_admin(dataComicWall);
            // A null ApiResponse is treated as a failed delete. Otherwise the task's result is
            // whether postCount(useruuid, 1, false) succeeded, so the cache is only changed when
            // both calls report success.
            if (result != null) {
                if (((TapTapComicApplication) app).controller.postCount(useruuid, 1, false)) {
                    return true;
                }
                return false;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean response) {
            // On success, the author's cached uuid+"comicwall" count drops by one and never goes
            // below zero. For example, "3" becomes "2", and a missing or "0" value is stored as
            // "0".
            if (response) {
                String wall_c = ((TapTapComicApplication) app).textLoader.getStringformUrl(useruuid + "comicwall");
                if (wall_c == null || wall_c.equals("0")) {
                    ((TapTapComicApplication) app).textLoader.setStringformUrl(useruuid + "comicwall", "0");
                } else {
                    int cout = Integer.valueOf(wall_c);
                    cout = cout - 1;
                    wall_c = String.valueOf(cout);
                    ((TapTapComicApplication) app).textLoader.setStringformUrl(useruuid + "comicwall", wall_c);
                }
            }
        }
    }

    // arg1: 0 = like count, 1 = comment count
    Handler mHandler_showCount = new Handler() {
        // The Handler is built without a Looper, so it binds to the thread that constructs the
        // adapter; the adapter must be constructed on the main thread for these view updates to be
        // legal.
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView countview = (TextView) ((Map<String, Object>) msg.obj).get("TextView");
            String count = String.valueOf(((Map<String, Object>) msg.obj).get("Count"));
            String UUID = String.valueOf(((Map<String, Object>) msg.obj).get("UUID"));
            // The count is drawn only if the view's tag still equals this uuid, but it is cached
            // either way. For example, if a row moved from post A to post B before A's count
            // arrived, B's row is left alone and A's count is still stored under A's key.
            if (UUID.equals(countview.getTag())) {
                countview.setText(count);
            }
            switch (msg.arg1) {
                case 0:
                    ((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "like", String.valueOf(count));
                    break;
                case 1:
                    ((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "comment", String.valueOf(count));
                    break;
            }
        }
    };

    /**
     * Shows the author name and photo that a getView thread fetched, and copies them onto the post
     * so the next bind uses them directly.
     */
    Handler mHandler_showUserInfor = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                TextView NameView = (TextView) ((Map<String, Object>) msg.obj).get("TextView");
                CircleImageView userPotot = (CircleImageView) ((Map<String, Object>) msg.obj).get("CircleImageView");
                String Name = (String) ((Map<String, Object>) msg.obj).get("Name");
                String PhotoUUID = ((Map<String, Object>) msg.obj).get("UserImageuuid") == null ? null : String.valueOf(((Map<String, Object>) msg.obj).get("UserImageuuid"));
                C_DataComicWall popularComicWall = (C_DataComicWall) ((Map<String, Object>) msg.obj).get("DataComicWall");
                // This compares references: the nickname view's tag must be the very post object
                // this lookup was started for.
                boolean bound = NameView.getTag() == popularComicWall;
                if (Name != null) {
                    if (bound) {
                        NameView.setText(Name);
                    }
                    // The name is stored on the post even when the row has moved on, so that post
                    // will not trigger another lookup when it is bound again.
                    popularComicWall.setPuauthor(Name);
                }
                if (PhotoUUID != null) {
                    if (bound) {
                        ((TapTapComicApplication) app).imageLoader.DisplayImage_UserPhoto(PhotoUUID, userPotot, mContext);
                    }
                    popularComicWall.setPuauthorImageUUID(PhotoUUID);
                }
            } catch (Exception e) {

            }
        }
    };

    private void ShowFlowActivityIndexDalog() {

        ImageView iv = new ImageView(mContext);
        AlertDialog dialog = new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setView(iv).setPositiveButton(R.string.txv_iknow, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setNeutralButton(R.string.txv_activity_desc, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = new Intent(mContext, FlowActivity.class);
                intent.putExtra("FLOWIMAGE1", AppConfig.image1);
                intent.putExtra("FLOWIMAGE2", AppConfig.image2);
                mContext.startActivity(intent);

            }
        }).create();
        dialog.setCancelable(false);
        dialog.show();

    }


    public void stopTask(){
    }
}
