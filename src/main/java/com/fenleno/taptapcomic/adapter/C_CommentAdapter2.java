/*
 * Adapts comic comments into a list whose first row is a header and whose other rows are comment
 * cards. The header shows a reply count and stores it in the application's text cache under the
 * comic id plus "comment". Each card shows the author, an optional picture, the text, the time, a
 * like toggle and the replies found in allComments. Author data and like counts that are missing
 * are fetched on worker threads and handed to two Handlers, which update the views on the
 * adapter's thread and write the results back into the Comment or the text cache, so that later
 * getView calls can skip the fetch. A like click changes the icon, the cached count and the
 * Comment at once, then reports the change in the background with pressLikeTask.
 */
package com.fenleno.taptapcomic.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.FlowActivity;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.homepage.C_CommentImageViewActivity;
import com.fenleno.taptapcomic.user.data.Comment;
import com.fenleno.taptapcomic.utils.AppConfig;
import com.fenleno.taptapcomic.utils.CircleImageView;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_CommentAdapter2 extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Rows backing the list: index 0 is always an empty Comment for the header, followed by the
     * comments to show and, when isShow was true, one more empty Comment at the end.
     */
    private List<Comment> showComments;
    /**
     * Flat pool searched for replies: any entry whose parent UUID matches a shown comment is drawn
     * inside that comment's card.
     */
    private List<Comment> allComments;
    private String comicId;

    private static final int SUMTYPE = 2;
    /**
     * Returned by getItemViewType for position 0, the header row.
     */
    private static final int TEXT = 0;
    /**
     * Returned by getItemViewType for every position after 0.
     */
    private static final int CONTENT = 1;
    protected OnReplyTVClickListener replyContentClickListener;

    /**
     * Cast to TapTapComicApplication wherever the shared controller, imageLoader and textLoader
     * are needed.
     */
    private Application app = (Application) TapTapComicApplication.getContext();

    /*** 构造函数 */
    public C_CommentAdapter2(Context context, Activity activity, String comicId, List<Comment> showcomments, List<Comment> allcomments, boolean isShow) {
        // Both lists are copied into new ArrayLists, so later changes to the caller's lists do not
        // reach this adapter, and null inputs simply add no comments.
        this.mContext = context;
        this.comicId = comicId;
        this.inflater = LayoutInflater.from(context);
        showComments = new ArrayList<Comment>();
        allComments = new ArrayList<Comment>();
        // With isShow, a second empty Comment is added after the shown comments. For example,
        // three comments give showComments of size 5.
        if (isShow) {
            showComments.add(new Comment());
            if (showcomments != null)
                showComments.addAll(showcomments);
            showComments.add(new Comment());
            if (allcomments != null)
                allComments.addAll(allcomments);
        } else {
            showComments.add(new Comment());
            if (showcomments != null)
                showComments.addAll(showcomments);
            if (allcomments != null)
                allComments.addAll(allcomments);
        }

    }

    /*** 推文留言"回复"点击事件接口 */
    public interface OnReplyTVClickListener {
        public void onReplyContent(String parentcommentUUId, String replyuserId, String parentnickName);
    }

    public OnReplyTVClickListener getReplyContentClickListener() {
        return replyContentClickListener;
    }

    public void setReplyContentClickListener(OnReplyTVClickListener replyContentClickListener) {
        this.replyContentClickListener = replyContentClickListener;
    }

    @Override
    public int getCount() {
        // Counts the placeholder rows as well, so the header is included in this total.
        return showComments == null ? 0 : showComments.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the Comment at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new layout and fills a new holder. convertView is never reused, so
        // every field and listener is set again for each row that is drawn.
        int type = getItemViewType(position);
        final Comment showcomment = showComments.get(position);

        switch (type) {
            case TEXT:
                ViewHolder_TEXT holder_TEXT = new ViewHolder_TEXT();
                convertView = inflater.inflate(R.layout.c_activity_comment_listitem1, parent, false);
                holder_TEXT.titleTv = (TextView) convertView.findViewById(R.id.reply_tv);

                String str = mContext.getString(R.string.txv_comment_reply);
                // The count is size minus one, excluding only the header. With isShow and three
                // comments, size 5 gives 4, because the trailing placeholder is counted too.
                String sFinal = String.format(str, showComments.size() - 1);
                // The same count is also written to the text cache under comicId + "comment", so
                // other code can read it without this adapter.
                holder_TEXT.titleTv.setText(sFinal);
                ((TapTapComicApplication) app).textLoader.setStringformUrl(comicId + "comment", String.valueOf(showComments.size() - 1));

                break;

            case CONTENT:

                final ViewHolder_CONTENT holder_CONTENT = new ViewHolder_CONTENT();
                convertView = inflater.inflate(R.layout.c_activity_comment_listitem4, parent, false);
                // A row whose Comment has no UUID, such as a placeholder, keeps the bare inflated
                // card without data or listeners.
                if (showcomment.getCommentUUId() == null)
                    break;
                holder_CONTENT.userPhotoCiv = (CircleImageView) convertView.findViewById(R.id.userphoto_civ);//user image
                holder_CONTENT.nickNameTv = (TextView) convertView.findViewById(R.id.nickname_tv);// user nickname
                holder_CONTENT.replyTv = (TextView) convertView.findViewById(R.id.reply_tv);// reply button
                holder_CONTENT.imageIv = (ImageView) convertView.findViewById(R.id.image_iv);//comment image
                holder_CONTENT.contentTv = (TextView) convertView.findViewById(R.id.comment_tv);
                holder_CONTENT.timeTv = (TextView) convertView.findViewById(R.id.time_tv);
                holder_CONTENT.likeLl = (LinearLayout) convertView.findViewById(R.id.like_Ll);
                holder_CONTENT.likeIv = (ImageView) convertView.findViewById(R.id.likeicon_iv);
                holder_CONTENT.likeCountTv = (TextView) convertView.findViewById(R.id.likenum_tv);
                holder_CONTENT.replyll = (LinearLayout) convertView.findViewById(R.id.reply_ll);

                // If no photo UUID is known yet, author data is fetched on a new thread because
                // the controller call may block. The holder's views travel with the Comment in a
                // map to mHandler_showUserInfor, which fills them on the adapter's thread.
                if (showcomment.getUserPhotoUUID() == null) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map<String, Object> data = new HashMap<String, Object>();
                            Map<String, Object> reternData = ((TapTapComicApplication) app).controller.getPuauthorData(showcomment.getUserId());
                            data.put("TextView", holder_CONTENT.nickNameTv);
                            data.put("CircleImageView", holder_CONTENT.userPhotoCiv);
                            // Name stays null when the author data has no "name", and the handler
                            // then leaves the nickname view unchanged.
                            data.put("Name", reternData.get("name") == null ? null : reternData.get("name").toString());// Name
                            data.put("UserImageuuid", reternData.get("userphotoUUID"));
                            data.put("Comment", showcomment);

                            // Setting the nickname on the worker thread means a redraw can show it
                            // even before the handler runs.
                            showcomment.setNickName((String) data.get("Name"));

                            Message message = new Message();
                            message.obj = data;
                            mHandler_showUserInfor.sendMessage(message);
                        }
                    }).start();
                } else {
                    // Both nickname and photo UUID are already cached on the Comment, so they are
                    // shown directly with no fetch.
                    holder_CONTENT.nickNameTv.setText(showcomment.getNickName());
                    ((TapTapComicApplication) app).imageLoader.DisplayImage(showcomment.getUserPhotoUUID(), holder_CONTENT.userPhotoCiv, mContext);
                }

                // The picture view is hidden when the comment has no image, so a layout without a
                // picture collapses.
                if (showcomment.getImageUUID() != null) {
                    holder_CONTENT.imageIv.setVisibility(View.VISIBLE);
                    ((TapTapComicApplication) app).imageLoader.DisplayImage(showcomment.getImageUUID(), holder_CONTENT.imageIv, mContext);
                } else
                    holder_CONTENT.imageIv.setVisibility(View.GONE);

                holder_CONTENT.contentTv.setText(showcomment.getContent());
                long time = showcomment.getCreateDate();
                // Utils.TimeToString turns the creation timestamp into display text, with 3 as its
                // format argument.
                holder_CONTENT.timeTv.setText(Utils.TimeToString(mContext, 3, time));

                if (showcomment.getIsLike())
                    holder_CONTENT.likeIv.setBackgroundResource(R.drawable.ic_comm_feedback_like_i);
                else
                    holder_CONTENT.likeIv.setBackgroundResource(R.drawable.ic_comm_feedback_like);

                // The like count is cached in textLoader under commentUUId + "like". On a miss it
                // is fetched on a worker thread, using the same type argument 3 that pressLikeTask
                // passes to postCount, and mHandler_showCount both displays it and fills the
                // cache.
                if (((TapTapComicApplication) app).textLoader.getStringformUrl(showcomment.getCommentUUId().toString() + "like") == null) {
                    new Thread(new Runnable() {
                        public void run() {
                            Map<String, Object> data = new HashMap<String, Object>();
                            int count = ((TapTapComicApplication) app).controller.getCount(showcomment.getCommentUUId(), 3);

                            data.put("TextView", holder_CONTENT.likeCountTv);
                            data.put("Count", count);
                            data.put("UUID", showcomment.getCommentUUId());

                            Message message = new Message();
                            message.obj = data;
                            mHandler_showCount.sendMessage(message);
                        }

                    }).start();
                } else
                    holder_CONTENT.likeCountTv.setText(((TapTapComicApplication) app).textLoader.getStringformUrl(showcomment.getCommentUUId() + "like"));

                //set join comment
                String currentuuid = showcomment.getCommentUUId();
                // Every reply in allComments whose parent UUID equals this comment's UUID,
                // ignoring case, becomes one black TextView. For example, reply author Ann
                // answering Bob reads "Ann" + txv_reply + "Bob :" + content, and a null name
                // becomes an empty string.
                for (int i = 0; i < allComments.size(); i++) {
                    Comment comment = allComments.get(i);
                    String pre_uuid = comment.getParentCommentUUId();
                    if (pre_uuid != null && pre_uuid.equalsIgnoreCase(currentuuid)) {
                        String nickname2;
                        if (comment.getParentnickName() == null)
                            nickname2 = "";
                        else
                            nickname2 = comment.getParentnickName();
                        String s = comment.getNickName() == null ? "" : comment.getNickName();
                        String cont = s + mContext.getResources().getString(R.string.txv_reply) + nickname2 + " :" + comment.getContent();
                        TextView tv = new TextView(mContext);
                        tv.setText(cont);
                        tv.setTextColor(Color.BLACK);
                        holder_CONTENT.replyll.addView(tv);
                    }
                }

                // The Comment is looked up again by position at click time. A listener must have
                // been set with setReplyContentClickListener before the reply view is tapped.
                holder_CONTENT.replyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Comment comment = showComments.get(position);
                        String parentcommentUUId = comment.getCommentUUId();
                        String parentnickName = comment.getNickName();
                        String parentuserid = comment.getUserId();

                        replyContentClickListener.onReplyContent(parentcommentUUId, parentuserid, parentnickName);
                    }
                });

                //view Picture
                holder_CONTENT.imageIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Comment comment = showComments.get(position);

                        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a Context that may
                        // not be an Activity. The image UUID is passed as the "image" extra.
                        mContext.startActivity(
                                new Intent(mContext, C_CommentImageViewActivity.class)
                                        .putExtra("image", comment.getImageUUID())
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                    }
                });

                holder_CONTENT.likeLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A like click needs a network connection and a registered user. Otherwise
                        // a toast or the not-logged-in dialog is shown, and nothing changes.
                        if (!Utils.checkNetwork(mContext))
                            Toast.makeText(mContext, mContext.getString(R.string.txv_NoNetwork), Toast.LENGTH_SHORT).show();
                        else if (!Utils.isRegist(mContext))
                            Utils.showNotLoginDialog(mContext, R.string.txv_not_logged_in);
                        else {
                            //when click like icon, toggle the like state, its icon and the count
                            Comment comment = showComments.get(position);
                            // Unliking lowers the cached count by one, for example "5" becomes
                            // "4". A missing or "0" count is stored and shown as "0", so it never
                            // drops below zero.
                            if (comment.getIsLike()) {
                                comment.setIsLike(false);
                                String like_c = ((TapTapComicApplication) app).textLoader.getStringformUrl(comment.getCommentUUId() + "like");
                                if (like_c != null && !like_c.equals("0")) {
                                    like_c = String.valueOf(Integer.valueOf(like_c) - 1);
                                    ((TapTapComicApplication) app).textLoader.setStringformUrl(comment.getCommentUUId() + "like", like_c);
                                    holder_CONTENT.likeCountTv.setText(like_c);
                                } else {
                                    holder_CONTENT.likeCountTv.setText("0");
                                    ((TapTapComicApplication) app).textLoader.setStringformUrl(comment.getCommentUUId() + "like", "0");
                                }

                                holder_CONTENT.likeIv.setBackgroundResource(R.drawable.ic_comm_feedback_like);
                                // The server is updated only after the UI and cache have changed.
                                // The task's result is ignored, so the shown state stays as
                                // toggled.
                                new pressLikeTask(comment.getCommentUUId(), false).execute();
                            } else {
                                comment.setIsLike(true);
                                String like_c = ((TapTapComicApplication) app).textLoader.getStringformUrl(comment.getCommentUUId() + "like");
                                // Liking raises the cached count by one, for example "5" becomes
                                // "6". A missing or "0" count becomes "1".
                                if (like_c != null && !like_c.equals("0")) {
                                    like_c = String.valueOf(Integer.valueOf(like_c) + 1);
                                    ((TapTapComicApplication) app).textLoader.setStringformUrl(comment.getCommentUUId() + "like", like_c);
                                    holder_CONTENT.likeCountTv.setText(like_c);

                                } else {
                                    holder_CONTENT.likeCountTv.setText("1");
                                    ((TapTapComicApplication) app).textLoader.setStringformUrl(comment.getCommentUUId() + "like", "1");
                                }

                                holder_CONTENT.likeIv.setBackgroundResource(R.drawable.ic_comm_feedback_like_i);
                                new pressLikeTask(comment.getCommentUUId(), true).execute();

                                // When the promotion flag in AppConfig is on, a bubble image is
                                // shown as a custom Toast. The first time only, while the
                                // preference is still empty, "No" is saved and the promotion
                                // dialog opens, so it appears once per install of that preference.
                                if (Utils.isRegist(mContext) && AppConfig.isShowAcitivty) {

                                    Toast toast = new Toast(app);
                                    ImageView view = new ImageView(app);
                                    view.setImageResource(R.drawable.img_addpoint_bubble1);
                                    toast.setView(view);
                                    toast.show();
                                    String FlowActivityIndex = Prefs.getPreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX");
                                    if (TextUtils.isEmpty(FlowActivityIndex)) {
                                        Prefs.savePreference(mContext, "IS_FIRSTRUN_FLOW_ACTIVIRT_INDEX", "No");
                                        ShowFlowActivityIndexDalog();
                                    }
                                } else {
                                    // Shows the bubble variant for users who are not registered
                                    // when the promotion flag is on.
                                    if (!Utils.isRegist(mContext) && AppConfig.isShowAcitivty) {
                                        Toast toast = new Toast(app);
                                        ImageView view = new ImageView(app);
                                        view.setImageResource(R.drawable.img_addpoint_bubble);
                                        toast.setView(view);
                                        toast.show();
                                    }
                                }
                            }
                        }
                    }
                });
                break;

            default:
                break;
        }
        return convertView;
    }

    /**
     * Holder for the header row. A new instance is made on each getView call and is not stored on
     * the view.
     */
    class ViewHolder_TEXT {
        TextView titleTv;
        LinearLayout commentLl;
    }

    /**
     * Holder for a comment card, captured by the worker threads and click listeners created in
     * getView.
     */
    class ViewHolder_CONTENT {
        CircleImageView userPhotoCiv;
        TextView nickNameTv;
        TextView replyTv;
        ImageView imageIv;
        TextView contentTv;
        TextView timeTv;
        LinearLayout likeLl;
        ImageView likeIv;
        TextView likeCountTv;
        LinearLayout replyll;
    }

    @Override
    public int getItemViewType(int position) {

        // Only position 0 is the header. Placeholder rows at other positions count as CONTENT and
        // end early at the UUID check.
        if (position == 0)
            return TEXT;
        else
            return CONTENT;

    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type values, TEXT and CONTENT, that getItemViewType returns.
        return 2;
    }

    /**
     * Created with the no-argument Handler constructor when the adapter is built, so messages are
     * handled on that thread's Looper, where the views can be changed.
     */
    Handler mHandler_showUserInfor = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any exception from casting or reading the map is caught and discarded, so a bad
            // message leaves the row as it was.
            try {
                TextView NameView = (TextView) ((Map<String, Object>) msg.obj).get("TextView");
                CircleImageView userPotot = (CircleImageView) ((Map<String, Object>) msg.obj).get("CircleImageView");
                String Name = (String) ((Map<String, Object>) msg.obj).get("Name");
                Object photo = ((Map<String, Object>) msg.obj).get("UserImageuuid");
                String PhotoUUID = photo == null ? null : String.valueOf(photo);
                Comment comment = (Comment) ((Map<String, Object>) msg.obj).get("Comment");
                // Writing the name and photo back into the Comment means later getView calls for
                // this row take the cached branch and do not fetch again.
                if (Name != null) {
                    NameView.setText(Name);
                    comment.setNickName(Name);
                }

                if (PhotoUUID != null) {
                    ((TapTapComicApplication) app).imageLoader.DisplayImage_UserPhoto(PhotoUUID, userPotot, mContext);
                    comment.setUserPhotoUUID(PhotoUUID);
                }

            } catch (Exception e) {
            }
        }

    };

    /**
     * Receives a fetched like count, shows it, and caches it so later getView calls read the cache
     * instead of calling the controller.
     */
    Handler mHandler_showCount = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView countView = (TextView) ((Map<String, Object>) msg.obj).get("TextView");
            // String.valueOf turns the boxed Integer into the text that is shown and cached, so
            // the like handler can parse it with Integer.valueOf.
            String count = String.valueOf(((Map<String, Object>) msg.obj).get("Count"));
            String UUID = String.valueOf(((Map<String, Object>) msg.obj).get("UUID"));
            countView.setText(count);
            ((TapTapComicApplication) app).textLoader.setStringformUrl(UUID + "like", String.valueOf(count));
        }
    };

    /**
     * Sends a like or unlike for one comment off the main thread. It first updates the
     * controller's like list, then posts the count change.
     */
    private class pressLikeTask extends AsyncTask<Void, Void, Boolean> {

        String UUID;
        boolean isAdd;

        public pressLikeTask(String uuid, boolean isAdd) {
            this.UUID = uuid;
            this.isAdd = isAdd;
        }

        @Override
        protected Boolean doInBackground(Void... v) {
            if (isAdd)
                ((TapTapComicApplication) app).controller.addLikelist(UUID);
            else
                ((TapTapComicApplication) app).controller.delLikelist(UUID);

            // isAdd tells postCount whether to add or remove a like. The returned Boolean goes to
            // onPostExecute, which does nothing with it.
            return ((TapTapComicApplication) app).controller.postCount(UUID, 3, isAdd);
        }

        protected void onPostExecute(Boolean response) {

        }
    }

    public void stopTask() {
    }


    /**
     * Shown at most once, after the first like that sets the preference. The view is an empty
     * ImageView, and 5 is passed to the Builder as its theme argument.
     */
    private void ShowFlowActivityIndexDalog() {
        final ImageView image = new ImageView(mContext);
        AlertDialog dialog = new AlertDialog.Builder(mContext, 5).setView(image)

                .setPositiveButton(R.string.txv_iknow, new DialogInterface.OnClickListener() {
                    @Override
                    public void
                    onClick(DialogInterface dialogInterface, int i) {
                    }
                })

                .setNeutralButton(R.string.txv_activity_desc, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        // Opens FlowActivity with the two images configured in AppConfig as the
                        // "FLOWIMAGE1" and "FLOWIMAGE2" extras.
                        Intent intent = new Intent(mContext, FlowActivity.class);
                        intent.putExtra("FLOWIMAGE1", AppConfig.image1);
                        intent.putExtra("FLOWIMAGE2", AppConfig.image2);
                        mContext.startActivity(intent);

                    }
                })

                .create();
        // Not cancelable, so back and outside taps do not close it. Only the two buttons dismiss
        // the dialog.
        dialog.setCancelable(false);
        dialog.show();

    }
}
