/*
 * Builds the "more" screen: a profile summary, a push-notification switch, a version label, a
 * "new" badge on the discovery row and links to other screens. onCreate binds the views and asks
 * Parse for the first AppConfig row to decide whether the activities icon shows. Each onResume
 * starts RemoteDataTask, which fills the profile counts off the UI thread and posts text and
 * visibility changes back through runOnUiThread. Its onPostExecute compares the fetched discovery
 * count with the DISCOVERYCOUNT and ISDISCOVERY values in Prefs to decide the badge, and tapping
 * the discovery row rewrites both values. Fields such as concern, concerned, comicsNum and
 * discoveryNums are written on the background thread and read on the UI thread.
 */
package com.fenleno.taptapcomic.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.change.ApplistActivity;
import com.fenleno.taptapcomic.comicwall.ImageLoader;
import com.fenleno.taptapcomic.dialog.FreeTelActivities_Dialog;
import com.fenleno.taptapcomic.feedback.CommentActivity;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.user.data.AppConfig;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

public class MoreActivity extends TapTapComicBaseActivity {

    private static final String TAG = "MoreActivity";

    /**
     * Profile block; RemoteDataTask hides it when nobody is logged in and shows it otherwise.
     */
    private RelativeLayout relativeLayout;
    private ImageView hasActivitiesIv;
    private TextView userNameTv;
    private TextView concernTv;
    private TextView concernedTv;
    private TextView comicNumTv;
    private String userName = null;
    private int concern = 0;
    private int concerned = 0;
    private int comicsNum;
    private ImageView photo;
    /**
     * Starts empty and is set only when the user's photo file is found, so the edit screen may
     * receive an empty path.
     */
    private String photoPath = "";
    private ImageLoader imageLoader;
    private String m_isPush;
    /**
     * Latest discovery count from the server; it keeps its earlier value, 0 at first, until a
     * logged-in run of RemoteDataTask updates it.
     */
    private int discoveryNums = 0;
    private ProgressDialog mProgressDialog;
    private ImageView imvNew;
    /**
     * Last discovery count read back from Prefs, compared with discoveryNums in onPostExecute.
     */
    private int sp_discoveryNums = 0;
    private String isDiscovery = "0";
    private FreeTelActivities_Dialog mFtADialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        relativeLayout = (RelativeLayout) findViewById(R.id.more_about_me);
        hasActivitiesIv = (ImageView) findViewById(R.id.icon_iv);
        photo = (ImageView) findViewById(R.id.myinfor_photo);
        userNameTv = (TextView) findViewById(R.id.myinfor_name);
        concernTv = (TextView) findViewById(R.id.concern_num);
        concernedTv = (TextView) findViewById(R.id.concerned_num);
        comicNumTv = (TextView) findViewById(R.id.comic_num);
        imvNew = (ImageView) findViewById(R.id.imvNew);
        imageLoader = new ImageLoader(this);

        // Runs asynchronously and asks for one row only; the icon is changed only when a row comes
        // back, otherwise it keeps its layout visibility.
        ParseQuery<AppConfig> query = ParseQuery.getQuery(AppConfig.class);
        query.setLimit(1);
        query.getFirstInBackground(new GetCallback<AppConfig>() {

            @Override
            public void done(AppConfig appConfig, ParseException e) {
                if (appConfig != null) {
                    if (appConfig.isHasActivities()) {
                        hasActivitiesIv.setVisibility(View.VISIBLE);
                    } else {
                        hasActivitiesIv.setVisibility(View.GONE);
                    }
                } else {
                    Log.d("AppConfig", "Retrieved the object.");
                }
            }
        });

        hasActivitiesIv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showFreeTelDialog();
            }
        });

    }

    /**
     * Loads the user's photo URL into photoPath and shows it in the photo view. The get call is a
     * blocking query, which works here because it is only called from doInBackground, and only
     * after a current user has been checked to exist.
     */
    private void setUserimage() {
        ParseQuery<ParseUser> currentUser = ParseUser.getQuery();
        try {
            ParseUser user = currentUser.get(ParseUser.getCurrentUser().getObjectId());

            user.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    // Only a successful fetch with a non-null photo file changes photoPath and the
                    // image.
                    if (e == null) {
                        ParseFile photoFileUser = (ParseFile) object.get("KEY_USER_PHOTO");
                        if (photoFileUser != null) {
                            photoPath = photoFileUser.getUrl();
                            imageLoader.DisplayImage(photoPath, photo);
                        }
                    }
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the user's "name" field into userName. As with setUserimage, the user is looked up by
     * a blocking query, and the field is only assigned inside the asynchronous fetch callback.
     */
    private void setUserName() {
        ParseQuery<ParseUser> currentUser = ParseUser.getQuery();
        try {
            ParseUser user = currentUser.get(ParseUser.getCurrentUser().getObjectId());

            user.fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                public void done(ParseObject object, ParseException e) {
                    if (e == null) {
                        userName = (String) object.get("name");
                    }
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the task on every resume refreshes counts and the badge after the user returns
        // from another screen.
        new RemoteDataTask().execute();
        final Switch swcPuch = (Switch) findViewById(R.id.more_puch_switch);
        m_isPush = Prefs.getPreference(MoreActivity.this, "IS_PUSH");
        // No stored value counts as "on": the switch is checked and "yes" is written, so later
        // resumes take the "yes" branch.
        if (TextUtils.isEmpty(m_isPush)) {
            swcPuch.setChecked(true);
            Prefs.savePreference(MoreActivity.this, "IS_PUSH", "yes");
        } else if (m_isPush.equals("yes")) {
            swcPuch.setChecked(true);
        } else {
            swcPuch.setChecked(false);
        }

        // The listener is attached after the initial setChecked calls, so restoring the stored
        // state does not write it back; each resume replaces the previous listener.
        swcPuch.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                savePreference(isChecked);
            }
        });

        // The font is loaded from the app's assets on each resume and applied to the version
        // label.
        Typeface customFont = Typeface.createFromAsset(getAssets(), "fonts/Futura LT Condensed Medium.ttf");
        TextView txvVersion = (TextView) findViewById(R.id.more_version_tx);

        String versionName = null;
        // If the package lookup fails, the label keeps its layout text but still gets the custom
        // typeface.
        try {
            versionName = "TapTapComic " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            txvVersion.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        txvVersion.setTypeface(customFont);

        View viwMyInfor = (View) findViewById(R.id.more_myinfor);
        viwMyInfor.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Editing the profile needs both a current Parse user and the registered flag;
                // otherwise the not-logged-in dialog is shown.
                if (ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()) {
                    Intent pArticleIntentDetails = new Intent(MoreActivity.this, MyInforEditActivity.class);
                    pArticleIntentDetails.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Passes whatever photoPath holds now, which is empty if the photo callback
                    // has not yet run or found no file.
                    pArticleIntentDetails.putExtra("USER_PHOTO_PATH", photoPath);
                    MoreActivity.this.startActivity(pArticleIntentDetails);
                } else {
                    Utils.showNotLoginDialog(MoreActivity.this, R.string.txv_not_logged_in);
                }
            }
        });
        View viwHowToUse = (View) findViewById(R.id.more_howtouse);
        viwHowToUse.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                startActivity(new Intent(MoreActivity.this, HowToUseActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));

            }
        });

        View viwComment = (View) findViewById(R.id.more_comment);
        viwComment.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ParseUser.getCurrentUser() != null && ParseUtils.getIsRegistered()) {
                    startActivity(new Intent(MoreActivity.this, CommentActivity.class)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } else {
                    Utils.showNotLoginDialog(MoreActivity.this, R.string.txv_not_logged_in);
                }

            }
        });

        View viwShareApp = (View) findViewById(R.id.more_share);
        viwShareApp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/*");
                sendIntent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=com.fenleno.taptapcomic");
                startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.txv_share_taptapcomic)));
            }
        });

        View viwDiscovery = (View) findViewById(R.id.more_discovery);
        viwDiscovery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the current count as seen and sets ISDISCOVERY to "1", so on the next
                // resume with an unchanged count onPostExecute hides the badge.
                Prefs.savePreference(MoreActivity.this, "DISCOVERYCOUNT", String.valueOf(discoveryNums));
                Prefs.savePreference(MoreActivity.this, "ISDISCOVERY", "1");
                startActivity(new Intent(MoreActivity.this, ApplistActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });

        Button btnLogin = (Button) findViewById(R.id.more_login);
        // The login button is decided once per resume: visible with a handler only when no Parse
        // user exists.
        if (ParseUser.getCurrentUser() == null) {
            btnLogin.setVisibility(View.VISIBLE);
            btnLogin.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clears IS_SNEAK_PEEK and marks the launch with LOGIN_NO under
                    // LogInActivity.LOGIN_IS_FROM_START before opening the login screen.
                    Prefs.savePreference(MoreActivity.this, "IS_SNEAK_PEEK", "");
                    Intent intent = new Intent(MoreActivity.this, LogInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    Bundle bundle = new Bundle();
                    bundle.putInt(LogInActivity.LOGIN_IS_FROM_START, LogInActivity.LOGIN_NO);
                    intent.putExtras(bundle);
                    MoreActivity.this.startActivity(intent);
                }
            });
        } else {
            btnLogin.setVisibility(View.GONE);
        }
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
        this.finish();
    }

    // set the keydown of back
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
        case KeyEvent.KEYCODE_BACK:
            return false;
        }

        return super.onKeyDown(keycode, e);
    }

    /**
     * Maps the switch state to the strings onResume reads back: true to "yes", false to "no".
     */
    private void savePreference(boolean isOpen) {
        if (isOpen) {
            Prefs.savePreference(MoreActivity.this, "IS_PUSH", "yes");
        } else {
            Prefs.savePreference(MoreActivity.this, "IS_PUSH", "no");
        }
    }

    /**
     * Fetches profile counts and the discovery count off the UI thread, then decides the discovery
     * badge on the UI thread in onPostExecute.
     */
    private class RemoteDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Set only when a ParseException ends doInBackground; onPostExecute then leaves the badge
         * and stored count alone.
         */
        private boolean failed = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(MoreActivity.this);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Logged-out path only hides the profile block; no counts are fetched and
                // discoveryNums keeps its previous value.
                if (ParseUser.getCurrentUser() == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            relativeLayout.setVisibility(View.GONE);
                        }
                    });

                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            relativeLayout.setVisibility(View.VISIBLE);
                        }
                    });

                    // Both helpers run blocking queries on this worker thread before the counts
                    // are fetched in order.
                    setUserimage();
                    setUserName();
                    concern = ParseUtils.concernNums(ParseUser.getCurrentUser().getObjectId());
                    concerned = ParseUtils.concernedNums(ParseUser.getCurrentUser().getObjectId());
                    comicsNum = ParseUtils.comicNums(ParseUser.getCurrentUser().getObjectId());
                    // UI views may only be touched on the main thread, so the fetched values are
                    // posted there; userName shows whatever value the field holds when this runs.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userNameTv.setText(userName);
                            concernTv.setText(concern + "");
                            concernedTv.setText(concerned + "");
                            comicNumTv.setText(comicsNum + "");
                        }
                    });
                    // Fetched last, so an exception in any earlier count leaves discoveryNums
                    // unchanged and sets failed.
                    discoveryNums = ParseUtils.countDiscoveryNums();

                }
            } catch (ParseException e) {
                failed = true;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // Without a fresh count the stored count and the badge are left as they are.
            if (failed) {
                return;
            }
            // No stored count means the user has never seen the list, so the badge shows and
            // nothing is saved.
            String temp = Prefs.getPreference(MoreActivity.this, "DISCOVERYCOUNT");
            if (TextUtils.isEmpty(temp)) {
                imvNew.setVisibility(View.VISIBLE);
                return;
            }

            // The stored value is written with String.valueOf of an int everywhere in this file,
            // so it parses back as a number.
            sp_discoveryNums = Integer.valueOf(temp);
            // Example: stored "5", fetched 7, so the badge shows and "7" is saved. On the next
            // resume with count 7 the branch below decides by ISDISCOVERY alone, which is not
            // reset here.
            if (sp_discoveryNums != discoveryNums) {
                imvNew.setVisibility(View.VISIBLE);
                Prefs.savePreference(MoreActivity.this, "DISCOVERYCOUNT", String.valueOf(discoveryNums));
            } else {
                isDiscovery = Prefs.getPreference(MoreActivity.this, "ISDISCOVERY");

                // Badge stays visible unless ISDISCOVERY is "1": empty or "0" shows it, and any
                // other value hides it.
                if (TextUtils.isEmpty(isDiscovery)) {
                    imvNew.setVisibility(View.VISIBLE);
                    return;
                }
                if (isDiscovery.equals("0"))
                    imvNew.setVisibility(View.VISIBLE);
                else
                    imvNew.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds and shows a new centred dialog, dismissible by touching outside, only when none
     * exists or the previous one is no longer showing, so repeated taps do not stack dialogs.
     */
    public void showFreeTelDialog() {

        if (mFtADialog == null || !mFtADialog.isShowing()) {
            mFtADialog = new FreeTelActivities_Dialog(this);
            mFtADialog.getWindow().setGravity(Gravity.CENTER);
            mFtADialog.setCanceledOnTouchOutside(true);
            mFtADialog.show();
        }
    }
}
