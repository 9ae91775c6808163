/*
 * Previews a comic book as one rendered image, then saves it to the server as a new book or as an
 * update, and can also post the image to the comic wall. onCreate reads the book, its tags and the
 * intent extras, shows a wait dialog and posts SelectPattern. SelectPattern renders the cells into
 * a preview bitmap and a full-size bitmap and wires the cancel and done buttons. Done runs
 * uploadComicBookTask on a worker thread, and its result reaches mHandler on the main thread.
 * mHandler saves the book to a local file on failure or deletes the local file on success; if the
 * upload box is checked it then calls starUploadComicImage, which posts the image and signals
 * mHandler_push to send a push. taglist is shared by the tag picker result, the tag label and the
 * book at upload time.
 */
package com.fenleno.taptapcomic.upload;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;
import com.fenleno.taptapcomic.login.LogInActivity;
import com.fenleno.taptapcomic.mine.C_MineFragment;
import com.fenleno.taptapcomic.mycomic.MyComicBookActivity;
import com.fenleno.taptapcomic.mycomic.MyComicBookEditActivity;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.share.APPInfo;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.FlurryUtils;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared between the main thread and upload worker threads. The Runnables and Handlers
 * held in fields are created while the activity is constructed on the main thread, so their code
 * runs there even when a worker thread triggers them.
 */
public class SelectUploadPatternFragmentActivity extends TapTapComicBaseActivity {

    
    // Display View Related
    private List<View>                                  m_listViews = null;
    /**
     * Scratch list of cell views. SelectPattern clears and refills it before each render, and
     * getScaleBitmap reads its size.
     */
    private List<View>                                  m_ViewList;
    /**
     * Preview bitmaps. Index 0 is the 590-pixel-wide image shown on screen, and
     * starUploadComicImage later uploads it, so that method needs SelectPattern to have run first.
     */
    private List<Bitmap>                                m_ViewList_bitmap;
    /**
     * Full-size renders kept beside the previews; onDestroy recycles both lists.
     */
    private List<Bitmap>                                m_ViewList_bitmap_save;
    private List<APPInfo>                               m_listShareAppList = null;
    private LinearLayout                                m_llShareAPPContent = null;
    private View                                        m_viewTitleBar_exit;
    private View                                        m_viewTitleBar_Done;
    BitmapFactory.Options                               options = new BitmapFactory.Options();
    private TextView                                    title;
    private TextView                                    TV_comicname;
    private Dialog                                           m_ProgressDialog;
    /**
     * Created on the main thread, so SelectPattern and the toast runnables posted to it run there,
     * even when a worker thread posts them.
     */
    private Handler                                          m_handler = new Handler();
    private CheckBox                                         cb;
    /**
     * The book being saved. It comes from the adapter's temp book, and falls back to
     * loadWallDataComicBook(bookId) when that is null.
     */
    private DataComicBook                                    m_DataComicBook;
    private MyComicDataAdapter                               myComicDataAdapter;
    /**
     * From the ISATTENDACTIVITY extra. When true, the title changes and starUploadComicData skips
     * the comic wall post.
     */
    private boolean                                          isActivityLaunch;
    /**
     * From the NEWCOMICBOOK extra. It decides between add and update in uploadComicBookTask,
     * whether the default tag is used, whether a failed upload creates a local file, and whether
     * back or cancel return to MyComicBookActivity.
     */
    private boolean                                          isNewComicBook;
    private String                                           bookId;
    private String                                           useruuid;
    private View                                  selectTagView;
    private TextView                                         tv_tagList;
    /**
     * Tags edited on this screen. The same list object goes to SelectTagActivity and is set on the
     * book when Done is pressed.
     */
    private List<String>                                     taglist=new ArrayList<String>();

    
    /**
     * Teaching overlay, looked up the first time showTeaching needs it. Once it is non-null, its
     * setup does not run again for this instance.
     */
    private ImageView                 saveComic_index; 
    
    /**
     * Set by the save popup shown to unregistered users. mHandler reads these flags only after a
     * failed upload, to open login or to close the editor and this screen.
     */
    private boolean istologin=false;
    private boolean istoseeagain=false;
    /**
     * Posted from onCreate with a 500 ms delay while the wait dialog shows. It builds the preview
     * and wires the title bar buttons, so those buttons do nothing until it has run.
     */
    private Runnable SelectPattern=new Runnable(){
        @Override
        public void run() {
            
            // Reached only for a new book with no temp book; an existing book was already loaded
            // in onCreate.
            if(m_DataComicBook == null) {
                m_DataComicBook = myComicDataAdapter.loadWallDataComicBook(bookId);
            }
            
            
             List<DataComicCell> cells=m_DataComicBook.getArrayListCells();
             
             // Both branches give 1, so every book is laid out with pattern 1 whatever its cell
             // count.
             int patterntype;
             if(cells.size()<=4)
                 patterntype=1;
             else
                 patterntype=1;
             if(m_ViewList!=null)
                 m_ViewList.clear();
             // Each cell gets a fresh FrameLayout filled by generateComicCell. The list is cleared
             // first so that views from an earlier run are not drawn again.
             for(DataComicCell dataComicCell : cells) {
                FrameLayout convertView = new FrameLayout(SelectUploadPatternFragmentActivity.this);
                ComicBookUtils.generateComicCell(SelectUploadPatternFragmentActivity.this, dataComicCell, convertView);
                 m_ViewList.add(convertView);
             }
             // viewToBitmapPattern draws the cell views and the comic name into one image, and
             // getScaleBitmap then fits it to 590 pixels wide.
             Bitmap bmpBitmap = getScaleBitmap(UploadImageProcess.viewToBitmapPattern(SelectUploadPatternFragmentActivity.this, m_ViewList, patterntype, m_DataComicBook.getComicName()));
             // The list gains one bitmap per SelectPattern run; index 0 is the first preview.
             m_ViewList_bitmap.add(bmpBitmap);
             
             // A second set of views is built from the same cells for the full-size render.
             if(m_ViewList!=null)
                 m_ViewList.clear();
             for(DataComicCell dataComicCell : cells) {
                 FrameLayout convertView = new FrameLayout(SelectUploadPatternFragmentActivity.this);
                 ComicBookUtils.generateComicCell(SelectUploadPatternFragmentActivity.this, dataComicCell, convertView);
                 m_ViewList.add(convertView);
             }
             
             // getScaleSaveBitmap with rate 1.0f keeps the render at its drawn size; the bitmap is
             // stored so onDestroy can recycle it.
             Bitmap bmpSaveBitmap = getScaleSaveBitmap(UploadImageProcess.viewToBitmapPattern(SelectUploadPatternFragmentActivity.this, m_ViewList, patterntype, m_DataComicBook.getComicName()), 1.0f);
             m_ViewList_bitmap_save.add(bmpSaveBitmap);
             
             // The on-screen image is the 590-wide preview, not the full-size render.
             ResizeImageView ComicContext=(ResizeImageView)findViewById(R.id.img_ComicContext);
             ComicContext.setImageBitmap(bmpBitmap);
             
                 m_viewTitleBar_exit = findViewById(R.id.selectpattern_title_bar_cancel);
                 m_viewTitleBar_Done = findViewById(R.id.selectpattern_title_bar_done);
                 m_viewTitleBar_exit.setOnClickListener(new View.OnClickListener()
                 {

                     @Override
                     public void onClick(View v) {
                         // Cancel on an existing book reopens MyComicBookActivity for strbookid
                         // with CLEAR_TOP; a new book simply closes. onKeyDown repeats this for
                         // the back key.
                         if(!isNewComicBook) {
                             Intent intent = new Intent(SelectUploadPatternFragmentActivity.this, MyComicBookActivity.class);
                             intent.setFlags(
                                     android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                                     |android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                             Bundle bundle = new Bundle();
                             bundle.putString("strbookid", bookId);
                             intent.putExtras(bundle);
                             startActivity(intent);
                         }
                         
                         finish();
                     }
                 });

                 m_viewTitleBar_Done.setOnClickListener(new View.OnClickListener()
                 {

                     @Override
                     public void onClick(View v) {
                         // A registered user uploads at once. Otherwise the save popup offers two
                         // buttons that both upload, each setting a flag that decides what happens
                         // if the upload fails.
                         if(Utils.isRegist(SelectUploadPatternFragmentActivity.this)){
                             // Tags are set on the book here, at upload time, so edits made after
                             // SelectPattern ran are included.
                             m_DataComicBook.setTagList(taglist);
                             uploadComicBookTask(m_DataComicBook);
                         }
                         else
                         {
                             final View view = LayoutInflater.from(SelectUploadPatternFragmentActivity.this).inflate(R.layout.save_popup, null);
                             final Dialog dialog=new Dialog(SelectUploadPatternFragmentActivity.this,R.style.Theme_CustomDialog);
                             dialog.setContentView(view);
                             TextView frontView=(TextView)view.findViewById(R.id.see_more_btn);
                             TextView backView=(TextView)view.findViewById(R.id.register_btn);
                             ImageView closeView=(ImageView)view.findViewById(R.id.close_iv);
                             frontView.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View arg0) {
                                     dialog.dismiss();
                                     // Upload anyway; if it fails, mHandler closes the editor and
                                     // this screen.
                                     istoseeagain=true;
                                     m_DataComicBook.setTagList(taglist);
                                     uploadComicBookTask(m_DataComicBook);
                                 }
                             });
                             backView.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View arg0) {
                                     dialog.dismiss();
                                     // Upload anyway; if it fails, mHandler opens LogInActivity.
                                     istologin=true;
                                     m_DataComicBook.setTagList(taglist);
                                     uploadComicBookTask(m_DataComicBook);
                                 }
                             });
                             closeView.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View arg0) {
                                     // Close only dismisses the popup; nothing is uploaded and
                                     // neither flag changes.
                                     dialog.dismiss();
                                 }
                             });
                             dialog.show();
                             
                             
                         }
                     }
                 });

             // Ends the wait dialog from onCreate once the preview and buttons are ready.
             if(m_ProgressDialog.isShowing())
                 m_ProgressDialog.dismiss();
        }
    };

    private Runnable toMydata=new Runnable(){
        @Override
        public void run() {
            ((TapTapComicApplication)getApplication()).textLoader.clearTextCache();  
            startActivity(new Intent(SelectUploadPatternFragmentActivity.this,C_MineFragment.class).setFlags(
                            android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
                            |android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the analytics session on every onStart, including returns from other screens.
        FlurryUtils.StartFlurryAnalytics(this);
    }
    
    /**
     * Reads the extras and the book, sets up the title, tag bar and checkbox, then posts
     * SelectPattern. The lists that SelectPattern fills are created before that post.
     */
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectuploadpattern);
        // initialize singleton object myComicDataAdapter + instance
        myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
        // strbookid is used to load the book when no temp book exists, and to reopen
        // MyComicBookActivity on cancel or back.
        bookId = getIntent().getStringExtra("strbookid");
        m_DataComicBook = myComicDataAdapter.getTempDataComicBook();
        
        isActivityLaunch = getIntent().getBooleanExtra("ISATTENDACTIVITY", false);
        isNewComicBook = getIntent().getBooleanExtra("NEWCOMICBOOK", false);
        
        title = (TextView) findViewById(R.id.selectpattern_title_bar_text);
        // The title is replaced only at creation; the checkbox listener below overwrites it
        // whenever the box changes.
        if(isActivityLaunch) {
            String titleText = getString(R.string.txv_upload_preview_activity);
            title.setText(titleText);
        }
        
        // Comic Name
        TV_comicname = (TextView)findViewById(R.id.tv_comic_name);
        if(m_DataComicBook != null) {
            TV_comicname.setText(m_DataComicBook.getComicName());
        }
        
        //for Tag
        tv_tagList=(TextView)findViewById(R.id.tv_tag_list);
        // A null UUID means the user has no account, which leaves the upload box unchecked.
        useruuid=((TapTapComicApplication)getApplication()).controller.getMyUUID();
        selectTagView=findViewById(R.id.set_tag_bar);
        
        selectTagView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectUploadPatternFragmentActivity.this,SelectTagActivity.class);
                intent.putStringArrayListExtra("TAGLIST", (ArrayList<String>)taglist);
                // Request code 100 is matched in onActivityResult, which refills taglist from the
                // returned TAGLIST.
                startActivityForResult(intent,100);
            }
        });
        
        cb = (CheckBox)findViewById(R.id.cb_upload);
        
        // A checked box means the image also goes to the comic wall after the book is saved, and
        // the tag bar is shown only then. INVISIBLE keeps the bar's space in the layout.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                if(isChecked) {
                    String titleText = getString(R.string.txv_save_and_upload);
                    title.setText(titleText);
                    selectTagView.setVisibility(View.VISIBLE);
                } else {
                    String titleText = getString(R.string.txv_save);
                    title.setText(titleText);
                    selectTagView.setVisibility(View.INVISIBLE);
                }
            }
        });
        
        // The listener is attached first, so a state change made here also updates the title and
        // tag bar.
        if(useruuid == null) {
            cb.setChecked(false);
        } else {
            cb.setChecked(true);
        }
        // Created before SelectPattern is posted below, because SelectPattern adds to these lists
        // without creating them.
        m_listViews = new ArrayList<View>();
        m_ViewList=new ArrayList<View>();
        m_ViewList_bitmap=new ArrayList<Bitmap>();
        m_ViewList_bitmap_save = new ArrayList<Bitmap>();
        
        // Indeterminate and not cancelable. SelectPattern dismisses it when the preview is ready.
        m_ProgressDialog = ProgressDialog.show(this, "", getString(R.string.dlg_Wait), true, false);
        
        // Removing first keeps at most one pending SelectPattern on the handler.
        m_handler.removeCallbacks(SelectPattern);
        m_handler.postDelayed(SelectPattern, 500);
        // A new book starts with the default tag. An existing book copies its tags, and is loaded
        // by bookId first if no temp book was handed over.
        if(isNewComicBook)
            taglist.add(getString(R.string.default_tag));
        else
        {
            if(m_DataComicBook == null) {
                m_DataComicBook = myComicDataAdapter.loadWallDataComicBook(bookId);
            }
            // Tags are copied item by item, so taglist is a separate list from the book's until
            // Done sets it. A null tag list leaves taglist empty.
            List<String> temp=m_DataComicBook.getTagList();
            if(temp!=null)
                for(int i=0;i<temp.size();i++)
                    taglist.add(temp.get(i));
        }
        // Shows the starting tags; for example, a new book shows only the default tag followed by
        // two spaces.
        setTagList(taglist);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is paired: onPageStart here and onPageEnd in onPause, both with the same
        // page name.
        StatService.onPageStart(this,getString(R.string.page_save_upload_comic));
        // May show the first-run teaching overlay.
        showTeaching();
        // Dismisses whichever dialog m_ProgressDialog holds at this point, if it is showing.
        if(m_ProgressDialog.isShowing())
            m_ProgressDialog.dismiss();
        if (m_llShareAPPContent != null)
            m_llShareAPPContent.removeAllViews();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, getString(R.string.page_save_upload_comic));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Every bitmap SelectPattern made is recycled, including the one shown in
        // img_ComicContext, so none of them can be drawn after this.
        if (m_ViewList_bitmap != null) {
            for (int i = 0; i < m_ViewList_bitmap.size(); i++) {
                m_ViewList_bitmap.get(i).recycle();
            }
            m_ViewList_bitmap.clear();
        }
        
        if (m_ViewList_bitmap_save != null) {
            for (int i = 0; i < m_ViewList_bitmap_save.size(); i++) {
                m_ViewList_bitmap_save.get(i).recycle();
            }
            m_ViewList_bitmap_save.clear();
        }
        
        if(m_listViews != null)
            m_listViews.clear();
        if(m_ViewList != null)
            m_ViewList.clear();
        if(m_listShareAppList != null)
            m_listShareAppList.clear();
        // Dismissed in case a dialog is still showing as the activity goes away.
        if(m_ProgressDialog != null)
            m_ProgressDialog.dismiss();
    }
    
  //    selectPattern圖檔縮放
    private Bitmap getScaleBitmap(Bitmap oBitmap){
        int cellcount;
        if(m_ViewList!=null)
            cellcount=m_ViewList.size();
        else
            cellcount=4;
        Bitmap resizedBitmap=null;
        int width = oBitmap.getWidth();
        int height = oBitmap.getHeight();
        // The target width is a fixed 590 pixels, and the height scales by the same factor to keep
        // the aspect ratio. For an 1180 x 2000 render the scale is 0.5, giving 590 x 1000; a
        // render narrower than 590 is enlarged.
        int nW=590;
        float scaleWidth = ((float) nW) /width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        // The filter flag set to true smooths the resampling.
        resizedBitmap = Bitmap.createBitmap(oBitmap,0 , 0, width, height, matrix, true);
        return resizedBitmap;
    }
    
    /**
     * The result is scaled by scaleRate on both axes. SelectPattern passes 1.0f, so the saved
     * render keeps its drawn size.
     */
    private Bitmap getScaleSaveBitmap(Bitmap oBitmap, float scaleRate){
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap resizedBitmap=null;
        int width = oBitmap.getWidth();
        int height = oBitmap.getHeight();
        int nW=metrics.widthPixels;
        int nH=metrics.heightPixels;
        float scaleWidth = ((float) nW) /width;
        float scaleHeight = ((float) nH) /height;
        if(scaleWidth>scaleHeight)
            scaleWidth=scaleHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleRate, scaleRate);
        resizedBitmap = Bitmap.createBitmap(oBitmap,0 , 0, width, height, matrix, true);
        return resizedBitmap;
    }
    
    /**
     * Back behaves like the cancel button: an existing book reopens MyComicBookActivity, then this
     * screen finishes. Returning true consumes the key, and any other key gets the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
        case KeyEvent.KEYCODE_BACK:
            if(!isNewComicBook) {
                Intent intent = new Intent(this, MyComicBookActivity.class);
                intent.setFlags(
                        android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                        |android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Bundle bundle = new Bundle();
                bundle.putString("strbookid", bookId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keycode, e);
    }    
    
    /**
     * Runs after a successful book save when the upload box is checked. On a worker thread it
     * uploads preview bitmap index 0. On every path it then dismisses the dialog, calls the app
     * listeners, sends the result to mHandler_push and finishes the screen.
     */
    private void starUploadComicImage() {
        final Bitmap comicBitmap = m_ViewList_bitmap.get(0);
        new Thread(new Runnable(){
            boolean isSuccess;
            Map<String, Object> data = new HashMap<String, Object>();
            public void run() {
                try{
                    String photoUUID =((TapTapComicApplication)getApplication()).controller.getAssetsUUID();
                    // A null asset UUID means no image ID was issued, so nothing is posted and the
                    // fail toast is queued.
                    if(photoUUID != null) {
                        ((TapTapComicApplication)getApplication()).controller.postImage(comicBitmap, photoUUID, false);
                        // isSuccess stays false unless starUploadComicData reports that the wall
                        // post and the count both went through.
                        isSuccess = starUploadComicData(comicBitmap.getHeight(), comicBitmap.getWidth(), photoUUID);
                    } else {
                        // upload fail
                        m_handler.removeCallbacks(showfailUploadToast);
                        m_handler.postDelayed(showfailUploadToast, 100);
                    }
                   
                } catch(Exception ex) {
                    ex.printStackTrace();
                    // upload fail
                    m_handler.removeCallbacks(showfailUploadToast);
                    m_handler.postDelayed(showfailUploadToast, 100);
                }
                
                if(m_ProgressDialog != null) {
                    if(m_ProgressDialog.isShowing()) {
                        m_ProgressDialog.dismiss();
                    }
                }
                // The exit listener is called only for new books and only when it is set; the
                // second listener is called on every path.
                if(isNewComicBook && TapTapComicApplication.getSendingExitCompleteListener() != null){
                    TapTapComicApplication   application           =  
                            (TapTapComicApplication)getApplication();
                    application.getSendingExitCompleteListener().onSendingExitComplete(55);
                }
                TapTapComicApplication   application           =  
                        (TapTapComicApplication)getApplication();
                application.getSendingExit_2CompleteListener().onSendingExit_2Complete(88);
                // The result goes to mHandler_push, which sends a push only when isSuccess is
                // true.
                Message message = new Message();
                data.put("IsSuccess", isSuccess);
                message.obj = data;
                mHandler_push.sendMessage(message);
                // finish is called from this worker thread once the steps above are done.
                SelectUploadPatternFragmentActivity.this.finish();
            }
        }).start();
    }
    
    /**
     * Posts the image as a comic wall entry. If that post and postCount both succeed, it bumps the
     * cached wall counter, queues the success toast and returns true. When isActivityLaunch is
     * true, nothing is posted and false is returned with no toast.
     */
    private boolean starUploadComicData(int img_h, int img_w, String imageUUID) {
        boolean isSuccess = false;
        // only upload to comicwall
        if(!isActivityLaunch){
            String useruuid = ((TapTapComicApplication)getApplication()).controller.getMyUUID();
                
            String comicWallUUID = ((TapTapComicApplication)getApplication()).controller.uploadComicWall(
                    img_h, 
                    img_w, 
                    imageUUID, 
                    m_DataComicBook.getComicName(),
                    false,
                    null,
                    null,
                    m_DataComicBook) ;
            
            // A null wall UUID returns false without a toast.
            if(comicWallUUID != null){
                if(((TapTapComicApplication)getApplication()).controller.postCount(useruuid, 1, true)) {
                    String comicwall_c;
                    // The cached count is kept as text under the key useruuid + "comicwall". A
                    // value of "3" becomes "4", while null or "0" is written as "1".
                    comicwall_c = ((TapTapComicApplication)getApplication()).textLoader.getStringformUrl(useruuid+"comicwall");
                    if(comicwall_c != null && !comicwall_c.equals("0")) {
                        // Integer.valueOf throws NumberFormatException on text that is not a
                        // number; the catch in starUploadComicImage then queues the fail toast.
                        int comicwall_c_int = Integer.valueOf(comicwall_c);
                        comicwall_c_int ++;
                        comicwall_c = String.valueOf(comicwall_c_int);
                        ((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(useruuid+"comicwall",comicwall_c);
                    }else
                        ((TapTapComicApplication)getApplication()).textLoader.setStringformUrl(useruuid+"comicwall","1");
                    
                    // upload success
                    m_handler.removeCallbacks(showSuccessUploadToast);
                    m_handler.postDelayed(showSuccessUploadToast, 100);
                    isSuccess = true;
                }
                else {
                    // upload fail
                    m_handler.removeCallbacks(showfailUploadToast);
                    m_handler.postDelayed(showfailUploadToast, 100);
                }
            }
        }
        
        return isSuccess;
    }
    
    /**
     * Both toast runnables are posted to m_handler with a 100 ms delay, so they show on the main
     * thread even when queued from worker threads.
     */
    private Runnable showSuccessUploadToast = new Runnable(){
        @Override
        public void run() {
            Toast.makeText(SelectUploadPatternFragmentActivity.this, getString(R.string.txv_success_upload), Toast.LENGTH_SHORT).show();
        }
    };
    
    private Runnable showfailUploadToast = new Runnable(){
        @Override
        public void run() {
            Toast.makeText(SelectUploadPatternFragmentActivity.this, getString(R.string.txv_feedback_status_failure), Toast.LENGTH_SHORT).show();
        }
    };
    
    //在這裡point-> “set tag”
    private void setTagList(List<String> ls){
        // Puts two spaces after each tag; for example, [a, b] gives "a  b  ". An empty list clears
        // the label.
        String st="";
        for(int i=0;i<ls.size();i++){
            st=st+ls.get(i)+"  ";
        }
        tv_tagList.setText(st);
    }
    /**
     * Request 100 is the tag picker. taglist is cleared and refilled in place, so the object
     * already shared with the book on Done and with SelectTagActivity stays the same.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
          case 100:
                  taglist.clear();
              taglist.addAll(data.getStringArrayListExtra("TAGLIST"));
              setTagList(taglist);

            break;
          default:

            break;
        }
    }
    /**
     * Shows a non-cancelable uploading dialog and builds the server map on a worker thread. A book
     * with no local file is added when new and updated otherwise; a book with a local file is
     * always added. The IsSuccess and BookData results go to mHandler.
     */
    private void uploadComicBookTask(DataComicBook dataComicBook_) {
      // The field is reassigned, so later dismiss calls act on this dialog and not on the wait
      // dialog from onCreate.
      m_ProgressDialog = ProgressDialog.show(this, "", getString(R.string.dmg_Uploading), true, false);
      m_ProgressDialog.setCancelable(false);
      final DataComicBook dataComicBook = dataComicBook_;
      new Thread(){
          public void run() {
              Map<String, Object> data = new HashMap<String, Object>();
              // The UUID is read again here, so a login made after onCreate counts.
              String useruuid = ((TapTapComicApplication)getApplication()).controller.getMyUUID();
              Map<String, Object> bookdata=ComicBookToData(dataComicBook,useruuid);
              data.put("BookData", bookdata);
              // Without an account there is no server call: IsSuccess is false, and mHandler may
              // save the book locally.
              if(useruuid == null) {
                  // regist fail
                  data.put("IsSuccess", false);
              } else {
                  // upload to server
                  if(dataComicBook.getLocalFileName().equals(""))
                  {
                      // is not Local
                      
                      if(isNewComicBook) {
                          //AddNew
                          if(((TapTapComicApplication)getApplication()).controller.uploadComicBook(bookdata) != null) {
                              // IsSuccess is true once uploadComicBook returns non-null, whichever
                              // way postCount goes.
                              if(((TapTapComicApplication)getApplication()).controller.postCount(useruuid, 2, true)) {
                                  data.put("IsSuccess", true);
                              }
                              else {
                                  data.put("IsSuccess", true);
                              }
                          } else {
                              data.put("IsSuccess", false);
                          }
                      } else {
                          //Update
                          if(((TapTapComicApplication)getApplication()).controller.updateMyComicBook(dataComicBook,false) != null) {
                              data.put("IsSuccess", true);
                          } else {
                              data.put("IsSuccess", false);
                          }
                      }
                      
                  } else {
                      
                      // is Local
                      // add to server
                      if(((TapTapComicApplication)getApplication()).controller.uploadComicBook(bookdata) != null) {
                          if(((TapTapComicApplication)getApplication()).controller.postCount(useruuid, 2, true)) {
                              data.put("IsSuccess", true);
                          }
                          else {
                              data.put("IsSuccess", true);
                          }
                      } else {
                          data.put("IsSuccess", false);
                      }
                  }
              }
              
              Message message = new Message();
              message.obj = data;
              mHandler.sendMessage(message);
          }
      }.start();
  }
    /**
     * Created on the main thread, so the result from uploadComicBookTask is handled there and may
     * touch views and dialogs.
     */
    Handler mHandler = new Handler(){
        
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            boolean isSuccess = (Boolean)((Map<String, Object>)msg.obj).get("IsSuccess");
            // The modified date is set on both the success and the failure path.
            m_DataComicBook.setModifiedDate(System.currentTimeMillis());
            if(!isSuccess) {
                // upload fail, save local
                // upload fail and not saved locally yet
                if(isNewComicBook && m_DataComicBook.getLocalFileName().equals("")){
                    Map<String, Object> bookData = (Map<String, Object>)((Map<String, Object>)msg.obj).get("BookData");
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                    Date dt = new Date();
                    String fileName = sdf.format(dt)+".data";    
                    bookData.put("modified", System.currentTimeMillis());
                    bookData.put("localfilename", fileName);
                    ObjectAccess.saveDataComicBookObject(SelectUploadPatternFragmentActivity.this,bookData, fileName);
                    m_DataComicBook.setLocalFileName(fileName);
                    myComicDataAdapter.addMyDataComicBook(m_DataComicBook);
                    
                }
                else if(!m_DataComicBook.getLocalFileName().equals(""))
                {
                  //update local use same file name/
                    Map<String, Object> bookdata=ComicBookToData(m_DataComicBook,null);
                    bookdata.put("modified", System.currentTimeMillis());
                    bookdata.put("localfilename", m_DataComicBook.getLocalFileName());
                    ObjectAccess.saveDataComicBookObject(SelectUploadPatternFragmentActivity.this, bookdata, m_DataComicBook.getLocalFileName());
                }
                if(m_ProgressDialog!=null)
                    if(m_ProgressDialog.isShowing()) {
                        m_ProgressDialog.dismiss();
                    }
                m_handler.removeCallbacks(showfailUploadToast);
                m_handler.postDelayed(showfailUploadToast, 100);
                // The popup flags act only here, after the save and the toast: istoseeagain closes
                // the editor and this screen, and istologin opens login with CLEAR_TOP.
                if(istoseeagain)
                {
                    if(MyComicBookEditActivity.instance != null)
                        MyComicBookEditActivity.instance.finish();
                    finish();
                }
                if(istologin)
                {
                    startActivity(new Intent(SelectUploadPatternFragmentActivity.this,LogInActivity.class).setFlags(
                            android.content.Intent.FLAG_ACTIVITY_NEW_TASK
                              |android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            } else {
                // Success adds a new book to the adapter; an existing book is already there.
                if(isNewComicBook) {
                    myComicDataAdapter.addMyDataComicBook(m_DataComicBook);
                }
                // Delete local file
                if(!m_DataComicBook.getLocalFileName().equals("")){
                m_DataComicBook.setModifiedDate(System.currentTimeMillis());
                delLocalFile(m_DataComicBook.getLocalFileName());
                m_DataComicBook.setLocalFileName("");
                }
                //upload success
                if(cb.isChecked()) {
                    starUploadComicImage();
                } else {
                    m_handler.removeCallbacks(showSuccessUploadToast);
                    m_handler.postDelayed(showSuccessUploadToast, 100);
                    
                    if(m_ProgressDialog!=null)
                        if(m_ProgressDialog.isShowing())
                            m_ProgressDialog.dismiss();
                    
                    if(isNewComicBook && TapTapComicApplication.getSendingExitCompleteListener() != null){
                        TapTapComicApplication   application           =  
                                (TapTapComicApplication)getApplication();
                        application.getSendingExitCompleteListener().onSendingExitComplete(55);
                    }
                    TapTapComicApplication   application           =  
                            (TapTapComicApplication)getApplication();
                    application.getSendingExit_2CompleteListener().onSendingExit_2Complete(88);
                    SelectUploadPatternFragmentActivity.this.finish();
                }
            }
        };
    };
    /**
     * Receives the image upload result, and on success calls sendPushMessage on a new thread, off
     * the main thread.
     */
    Handler mHandler_push = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            boolean isSuccess = (Boolean)((Map<String, Object>)msg.obj).get("IsSuccess");
            if(isSuccess){
                new Thread(){
                    public void run() {
                        ((TapTapComicApplication)getApplication()).controller.sendPushMessage();
                    }
                }.start();
            }
        }
    };
 
    /**
     * Deletes the local copy from the TapTapToon/comicbook folder under the app's external files
     * directory; a missing file is left alone.
     */
    private void delLocalFile(String filename) {
        File file = new File(getExternalFilesDir(null).getAbsolutePath()+"/TapTapToon/comicbook",filename);
        if(file.exists())
            file.delete();
    }
    
    /**
     * Turns the book into the nested map sent to the server and written to local files. Each
     * cell's JSON is parsed again, and only the listed keys that are present are copied, as ints
     * or strings; other keys are dropped. A JSONException ends the cell loop, keeping the cells
     * already converted.
     */
    private Map<String, Object> ComicBookToData(DataComicBook dataComicBook,String useruuid) {
        
        Map<String, Object> data = new HashMap<String, Object>(); 
        List<Map<String,Object>> temp=new ArrayList<Map<String,Object>>();
        try {
            for(int i=0;i<dataComicBook.getCells().length();i++)
            {
                Map<String,Object> temp_hm=new HashMap<String,Object>();
                JSONObject aa=new JSONObject(dataComicBook.getCells().get(i).toString());
            if(aa.has("strTemplateId"))
                temp_hm.put("strTemplateId", aa.getString("strTemplateId"));
            if(aa.has("strCellId"))
                temp_hm.put("strCellId", aa.getString("strCellId"));
            if(aa.has("strBackgroundId"))
                temp_hm.put("strBackgroundId", aa.getString("strBackgroundId"));
            if(aa.has("iId"))
                temp_hm.put("iId", aa.getInt("iId"));
            if(aa.has("iCellOrder"))
                temp_hm.put("iCellOrder", aa.getInt("iCellOrder"));
            if(aa.has("lstComicObjs"))
            {
                JSONArray temp_1=new JSONArray(aa.get("lstComicObjs").toString());
                List<Map<String,Object>> temp1=new ArrayList<Map<String,Object>>();
                for(int j=0;j<temp_1.length();j++)
                {
                    Map<String,Object> temp_hm1=new HashMap<String,Object>();
                    JSONObject bb=new JSONObject(temp_1.get(j).toString());
                if(bb.has("strPictureResourceId"))
                    temp_hm1.put("strPictureResourceId", bb.getString("strPictureResourceId"));
                if(bb.has("iOrder"))
                    temp_hm1.put("iOrder", bb.getInt("iOrder"));
                if(bb.has("iType"))
                    temp_hm1.put("iType", bb.getInt("iType"));
                if(bb.has("strBubbleText"))
                    temp_hm1.put("strBubbleText", bb.getString("strBubbleText"));
                if(bb.has("iDirection"))
                    temp_hm1.put("iDirection", bb.getInt("iDirection"));
                // strBubbleTextSize is read with getInt, so the map holds a number under that key.
                if(bb.has("strBubbleTextSize"))
                    temp_hm1.put("strBubbleTextSize", bb.getInt("strBubbleTextSize"));
                if(bb.has("editcomicgrid_color01"))
                    temp_hm1.put("editcomicgrid_color01", bb.getString("editcomicgrid_color01"));
                temp1.add(temp_hm1);
                }
                temp_hm.put("lstComicObjs", temp1);
            }
            temp.add(temp_hm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        data.put("lstcells", temp);
        if(useruuid != null) {
            data.put("puauthor", useruuid);
        }
        // strauthorid is always present, and is null when no UUID is passed; puauthor is added
        // only when a UUID is passed.
        data.put("strauthorid", useruuid);
        // Every call makes a new random strbookid, so two calls for the same book give different
        // IDs.
        data.put("strbookid", UUID.randomUUID().toString());
        data.put("strcomicname", dataComicBook.getComicName());
        data.put("strcountry", dataComicBook.getCountry());
        data.put("strlanguage", dataComicBook.getLanguage());
        // add tag
        List<String> tagtemp=new ArrayList<String>();
        // Tags are copied into a new list as their toString values.
        for(int i=0;i<dataComicBook.getTagList().size();i++){
            tagtemp.add(dataComicBook.getTagList().get(i).toString());
        }   
        data.put("tags", tagtemp);
        return data;
    }

    // show a teaching image
    private void showTeaching() {
        // An empty preference means the overlay has never been dismissed. Tapping it hides it and
        // stores "No", so later visits skip it.
        String isFirstRunIndexCreateComic = Prefs.getPreference(this, "IS_APP_FIRSTRUN_SAVE_COMIC_INDEX");
        if(TextUtils.isEmpty(isFirstRunIndexCreateComic)) {
            // The country code picks the image: CN and TW each get their own, and any other
            // country gets the English one.
            String lgg = Locale.getDefault().getCountry();
            
            if(saveComic_index == null) {
                saveComic_index = (ImageView) findViewById(R.id.save_index);
                saveComic_index.setVisibility(View.VISIBLE);
                if(lgg.equals("CN") || lgg.equals("cn")) {
                    saveComic_index.setBackgroundResource(R.drawable.img_guide05_save_cn);
                } else if(lgg.equals("TW") || lgg.equals("tw")) {
                    saveComic_index.setBackgroundResource(R.drawable.img_guide05_save_tw);
                } else {
                    saveComic_index.setBackgroundResource(R.drawable.img_guide05_save_en);
                }
    
                saveComic_index.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        saveComic_index.setVisibility(View.GONE);
                        Prefs.savePreference(SelectUploadPatternFragmentActivity.this, "IS_APP_FIRSTRUN_SAVE_COMIC_INDEX", "No");
                    }
                });
            }

        }
    }
    
}
