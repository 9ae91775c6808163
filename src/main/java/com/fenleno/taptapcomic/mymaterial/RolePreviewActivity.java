/*
 * Shows a saved role image whose path arrives in the SELECT_ROLE_PATH extra and offers back, share
 * and delete. onCreate decodes the file and draws it onto a white-filled bitmap of the same size,
 * and sharing saves that copy. The share button shows a wait dialog, and one second later
 * runShearSelect saves the copy under TapTapComic/role, fills a four-per-row grid of apps that
 * accept an image send, and slides the panel in. Tapping an app sends the saved file's Uri to that
 * app's activity and closes this screen. Delete asks for confirmation, removes the image and its
 * matching thumbnail, then finishes.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.share.APPInfo;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RolePreviewActivity extends TapTapComicBaseActivity implements OnClickListener {

    private ImageView imvBack;
    private ImageView imvShare;
    private ImageView imvDelete;
    private ImageView imvRoleContent;
    private View m_viewSelectshartTarget;
    private View m_viewTitleBar_Done, m_viewTitleBar_exit;
    private LinearLayout m_llShareAPPContent;
    /**
     * Decoded from imagePath and shown on screen; null when the extra is missing or decoding
     * fails.
     */
    private Bitmap bmpRole;
    /**
     * White-backed copy of bmpRole, so transparent pixels come out white in the shared file.
     */
    private Bitmap newBitmap;
    private List<APPInfo> m_listShareAppList;
    private Animation m_amnHideAnim;
    private Animation m_amnShowAnim;
    /**
     * Set by runShearSelect after a save and read by onClick as the stream to send.
     */
    private Uri m_SaveImageUri;

    /**
     * Also used by deleteFile to find the matching thumbnail name.
     */
    private String imagePath;
    /**
     * Shared by the share button, runShearSelect, showProcessDialog and onClick, each of which
     * replaces or dismisses it.
     */
    private Dialog m_ProgressDialog;
    /**
     * Created during field initialization on the main thread, so posted runnables run on the UI
     * thread.
     */
    private Handler m_handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previewrole);

        imagePath = getIntent().getStringExtra("SELECT_ROLE_PATH");
        bmpRole = BitmapFactory.decodeFile(imagePath);

        if (bmpRole != null) {
            // Same size and pixel config as the source, so bmpRole lands at 0,0 and covers the
            // whole white canvas.
            newBitmap = Bitmap.createBitmap(bmpRole.getWidth(), bmpRole.getHeight(), bmpRole.getConfig());
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bmpRole, 0, 0, null);
        }

        imvRoleContent = (ImageView) findViewById(R.id.preview_role_content);
        if (bmpRole != null) {
            imvRoleContent.setImageBitmap(bmpRole);
        }

        // The hide and show animations must exist before the cancel button or runShearSelect use
        // them.
        setMainButtonAmination();

        Button scroll_cancel = (Button) findViewById(R.id.preview_role_scroll_cancel);
        m_viewSelectshartTarget = (View) findViewById(R.id.preview_role_rl_scrollview);

        scroll_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the grid so the next share, which appends rows again, does not stack a
                // second grid under the old one.
                m_llShareAPPContent.removeAllViews();
                m_viewSelectshartTarget.setVisibility(View.GONE);
                m_viewSelectshartTarget.startAnimation(m_amnHideAnim);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        imvBack = (ImageView) findViewById(R.id.imvBack);
        imvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        imvShare = (ImageView) findViewById(R.id.imvShare);
        // Listeners set in onResume are set again on each resume, replacing the earlier ones.
        imvShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                m_ProgressDialog = ProgressDialog.show(RolePreviewActivity.this, "", getString(R.string.dlg_Wait), true);
                // Removing any pending run first means repeated taps within the second queue only
                // one save; the delay lets the wait dialog appear before the save, which runs on
                // the main thread.
                m_handler.removeCallbacks(runShearSelect);
                m_handler.postDelayed(runShearSelect, 1000);
            }

        });

        imvDelete = (ImageView) findViewById(R.id.imvDelete);
        imvDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delete is offered only when the image decoded, so a missing or unreadable file
                // is never deleted from here.
                if (bmpRole != null) {
                    showDeleteSceneDialog();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bitmaps are recycled here, so nothing may draw them after the activity is
        // destroyed.
        if (bmpRole != null) {
            bmpRole.recycle();
        }
        if (newBitmap != null) {
            newBitmap.recycle();
        }
    }

    private void showDeleteSceneDialog() {
        // The positive button is labelled Cancel and does nothing; the neutral OK button deletes
        // and closes; the dialog cannot be dismissed by back or outside taps.
        Dialog dialog = new AlertDialog.Builder(this, 5).setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(getString(R.string.dlg_delete_role))
                .setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        deleteFile();
                        finish();
                    }
                }).create();// 创建
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Needs external storage mounted; without it only a toast is shown.
     */
    private void deleteFile() {
        if (Utils.checkSDCard()) {
            File file = new File(imagePath);
            if (file != null) {
                file.delete();
            }

            // For a path ending in TapTapComic/role/image/abc.png, fileName becomes "/abc.png"
            // with its leading slash, and the thumbnail is looked for at
            // TapTapComic/role/thumbnail/abc.png under the storage root.
            int index = imagePath.indexOf("TapTapComic/role/image") + "TapTapComic/role/image".length();
            String fileName = imagePath.substring(index);
            file = new File(Utils.getSDCardPath(), "TapTapComic/role/thumbnail/" + fileName);
            if (file != null) {
                file.delete();
            }
        } else {
            Toast.makeText(this, getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The hide animation slides the panel down by its own height in 200 ms; the show animation
     * starts one height lower and rises into place in 300 ms.
     */
    private void setMainButtonAmination() {
        m_amnHideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, (float) 0.0, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        m_amnHideAnim.setDuration(200);
        m_amnShowAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        m_amnShowAnim.setDuration(300);
    }

    /**
     * Saves newBitmap, which sets m_SaveImageUri, and only if that worked builds the share grid and
     * shows the panel. The progress dialog is dismissed on both the card and no-card paths.
     */
    private Runnable runShearSelect = new Runnable() {
        public void run() {
            if (isInsertSDCard()) {
                m_SaveImageUri = saveBitmapToPNG(newBitmap);
                if (m_SaveImageUri != null) {
                    m_listShareAppList = getShareAppList();
                    setShareScreen(m_listShareAppList);
                    m_viewSelectshartTarget.setVisibility(View.VISIBLE);
                    m_viewSelectshartTarget.startAnimation(m_amnShowAnim);
                    Toast.makeText(RolePreviewActivity.this, RolePreviewActivity.this.getResources().getString(R.string.dlg_saveed),
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                showNoSDCardDialog();
            }
            // m_ProgressDialog was created by the share click before this runnable was posted, so
            // it is set here.
            if (m_ProgressDialog.isShowing()) {
                m_ProgressDialog.dismiss();
            }
        }
    };
    /**
     * When run, it replaces m_ProgressDialog with a new indeterminate wait dialog.
     */
    private Runnable showProcessDialog = new Runnable() {
        public void run() {
            m_ProgressDialog = ProgressDialog.show(RolePreviewActivity.this, "", getString(R.string.dlg_Wait), true);
        }
    };

    private boolean isInsertSDCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as absent.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds one APPInfo per resolved activity, then moves up to eight preferred launcher class
     * names to the front in a fixed order, taking the first match of each, and appends the rest in
     * query order. For example, query results [A, P3, B, P1], where P1 and P3 are the first and
     * third preferred names, become [P1, P3, A, B].
     */
    private List<APPInfo> getShareAppList() {
        List<APPInfo> shareAppInfos = new ArrayList<APPInfo>();
        List<APPInfo> shareAppInfos_sort = new ArrayList<APPInfo>();

        APPInfo sharecomic = null;
        PackageManager packageManager = getPackageManager();

        List<ResolveInfo> resolveInfos = getShareApps();

        if (resolveInfos != null) {

            for (ResolveInfo resolveInfo : resolveInfos) {
                sharecomic = new APPInfo();
                sharecomic.setAppPkgName(resolveInfo.activityInfo.packageName);
                sharecomic.setAppLauncherClassName(resolveInfo.activityInfo.name);
                sharecomic.setAppName(resolveInfo.loadLabel(packageManager).toString());
                sharecomic.setAppIcon(resolveInfo.loadIcon(packageManager));

                shareAppInfos.add(sharecomic);
            }

            // Each preferred match is removed from the source list so the final loop does not add
            // it a second time; the break stops at the first match.
            for (int i = 0; i < shareAppInfos.size(); i++) {
                if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.ShareImgUI")) {
                    shareAppInfos_sort.add(shareAppInfos.get(i));
                    shareAppInfos.remove(i);
                    break;
                }
            }

            for (int i = 0; i < shareAppInfos.size(); i++) {
                if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.ShareToTimeLineUI")) {
                    shareAppInfos_sort.add(shareAppInfos.get(i));
                    shareAppInfos.remove(i);
                    break;
                }
            }

            for (int i = 0; i < shareAppInfos.size(); i++) {
                if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mobileqq.activity.JumpActivity")) {
                    shareAppInfos_sort.add(shareAppInfos.get(i));
                    shareAppInfos.remove(i);
                    break;
                }
            }

            for (int i = 0; i < shareAppInfos.size(); i++) {
                if (shareAppInfos.get(i).getAppLauncherClassName().equals("jp.naver.line.android.activity.selectchat.SelectChatActivity")) {
                    shareAppInfos_sort.add(shareAppInfos.get(i));
                    shareAppInfos.remove(i);
                    break;
                }
            }

            for (int i = 0; i < shareAppInfos.size(); i++) {
                if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.facebook.composer.shareintent.ImplicitShareIntentHandler")) {
                    shareAppInfos_sort.add(shareAppInfos.get(i));
                    shareAppInfos.remove(i);
                    break;
                }
            }

            for (int i = 0; i < shareAppInfos.size(); i++) {
                if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.sina.mfweibo.EditActivity")) {
                    shareAppInfos_sort.add(shareAppInfos.get(i));
                    shareAppInfos.remove(i);
                    break;
                }
            }

            for (int i = 0; i < shareAppInfos.size(); i++) {
                if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.google.android.apps.plus.phone.SignOnActivity")) {
                    shareAppInfos_sort.add(shareAppInfos.get(i));
                    shareAppInfos.remove(i);
                    break;
                }
            }

            for (int i = 0; i < shareAppInfos.size(); i++) {
                if (shareAppInfos.get(i).getAppLauncherClassName().equals("com.tencent.mm.ui.tools.AddFavoriteUI")) {
                    shareAppInfos_sort.add(shareAppInfos.get(i));
                    shareAppInfos.remove(i);
                    break;
                }
            }

            // Whatever was not moved keeps its original query order after the preferred entries.
            for (int i = 0; i < shareAppInfos.size(); i++) {
                shareAppInfos_sort.add(shareAppInfos.get(i));
            }
            return shareAppInfos_sort;
        } else {
            return null;
        }
    }

    // 取得可分享的APP列表(可設定篩選條件)
    private List<ResolveInfo> getShareApps() {
        List<ResolveInfo> resolveInfos = new ArrayList<ResolveInfo>();

        // 这里调用系统分享列表
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");

        PackageManager packageManager = getPackageManager();
        // The empty list built above is replaced by the query result.
        resolveInfos = packageManager.queryIntentActivities(intent, 0);

        return resolveInfos;
    }

    private void showNoSDCardDialog() {
        Dialog dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.txv_insertSDCard)
                .setPositiveButton(R.string.btn_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).create();// 创建
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Rows are ceil(n/4): 10 apps give 10/4 = 2 with a remainder, so 3 rows, and the last row
     * fills slots 1 and 2 while slots 3 and 4 keep their layout defaults; 0 apps give no rows.
     */
    private void setShareScreen(List<APPInfo> m_listShareAppList) {
        ImageView appicon = null;
        TextView appname = null;
        View appView = null;
        int appItemCount, itemPosition = 0;
        if (m_listShareAppList.size() % 4 == 0) {
            appItemCount = m_listShareAppList.size() / 4;
        } else {
            appItemCount = m_listShareAppList.size() / 4 + 1;
        }
        // Also read by the cancel button, which empties it before the panel hides.
        m_llShareAPPContent = (LinearLayout) findViewById(R.id.preview_role_scroll_content);
        for (int i = 0; i < appItemCount; i++) {
            View shaerItem = LayoutInflater.from(RolePreviewActivity.this).inflate(R.layout.selectpattern_share_item, null);
            for (int j = 0; j < 4; j++) {
                // itemPosition rises once per filled slot, so it always equals i*4+j, the index of
                // the app in the list.
                if (i * 4 + j < m_listShareAppList.size()) {
                    switch (j) {
                    case 0:
                        appicon = (ImageView) shaerItem.findViewById(R.id.selectpattern_share_item_1_img);
                        appname = (TextView) shaerItem.findViewById(R.id.selectpattern_share_item_1_tx);
                        appView = (View) shaerItem.findViewById(R.id.selectpattern_share_item_1);
                        break;
                    case 1:
                        appicon = (ImageView) shaerItem.findViewById(R.id.selectpattern_share_item_2_img);
                        appname = (TextView) shaerItem.findViewById(R.id.selectpattern_share_item_2_tx);
                        appView = (View) shaerItem.findViewById(R.id.selectpattern_share_item_2);
                        break;
                    case 2:
                        appicon = (ImageView) shaerItem.findViewById(R.id.selectpattern_share_item_3_img);
                        appname = (TextView) shaerItem.findViewById(R.id.selectpattern_share_item_3_tx);
                        appView = (View) shaerItem.findViewById(R.id.selectpattern_share_item_3);
                        break;
                    case 3:
                        appicon = (ImageView) shaerItem.findViewById(R.id.selectpattern_share_item_4_img);
                        appname = (TextView) shaerItem.findViewById(R.id.selectpattern_share_item_4_tx);
                        appView = (View) shaerItem.findViewById(R.id.selectpattern_share_item_4);
                        break;
                    default:
                        break;
                    }
                    appicon.setImageDrawable(m_listShareAppList.get(i * 4 + j).getAppIcon());
                    appname.setText(m_listShareAppList.get(i * 4 + j).getAppName());

                    appView.setOnClickListener(this);
                    appicon.setOnClickListener(this);
                    appname.setOnClickListener(this);

                    // The view id is the index into the share app list, read back in onClick
                    appView.setId(itemPosition);
                    appicon.setId(itemPosition);
                    appname.setId(itemPosition);
                    itemPosition++;
                }
            }
            m_llShareAPPContent.addView(shaerItem);
        }
    }

    @Override
    public void onClick(View v) {
        m_handler.removeCallbacks(showProcessDialog);
        m_handler.postDelayed(showProcessDialog, 10);
        shareComicAction(m_SaveImageUri, m_listShareAppList.get(v.getId()).getAppPkgName(), m_listShareAppList.get(v.getId())
                .getAppLauncherClassName());
        m_handler.removeCallbacks(showProcessDialog);
        // The wait dialog was already dismissed at the end of runShearSelect, so this only acts if
        // one is showing again.
        if (m_ProgressDialog.isShowing()) {
            m_ProgressDialog.dismiss();
        }
        // The activity closes right after handing the image to the chosen app.
        this.finish();

    }

    // 分享漫画
    private void shareComicAction(Uri imagePath, String AppPackageName, String className) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");

        // An explicit component sends straight to the chosen activity without a system chooser;
        // EXTRA_STREAM carries the saved file's Uri.
        ComponentName name = new ComponentName(AppPackageName, className);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shareIntent.setComponent(name);
        startActivity(shareIntent);
    }

    // 储存被容器只是抓图的图片
    private Uri saveBitmapToPNG(Bitmap bitmap) {

        // The name carries the date and time to the second, e.g. 2015-06-01 14:05:09 gives
        // img_TapTapComic_20150601140509.png.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dt = new Date();
        String dts = sdf.format(dt);

        String sDirName = "TapTapComic/role";
        String fileName = "img_TapTapComic_" + dts + ".png";
        // The file goes under TapTapComic/role at the external storage root, and missing folders
        // are created first.
        File tSDPath = Environment.getExternalStorageDirectory();
        File theDir = new File(tSDPath, sDirName);
        if (!theDir.exists()) {
            theDir.mkdirs();
        }
        File file = new File(theDir, fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest setting; a false result from compress returns null and
            // the share panel is not shown.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return null;
            }
            // Any exception returns null, and the finally block still closes the stream on every
            // path.
            out.flush();
        } catch (Exception e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
        // A file Uri pointing at the written file; two saves in the same second write to the same
        // name.
        return Uri.fromFile(file);
    }

}
