/*
 * Shows a centered loading image until a bitmap read from local storage replaces it in a zoomable
 * TouchImageView. setUrl reads the bitmap on a new background thread and passes it to mHandler in
 * a map under the key BMP. The handler applies it on its own thread and swaps the visibility of
 * the two views. Each setUrl call starts its own thread, so results are applied in the order they
 * arrive.
 */
package com.fenleno.taptapcomic.series;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.comicwall.ResizeImageView;

import java.util.HashMap;
import java.util.Map;

public class FileTouchImageView extends RelativeLayout {
    protected Context mContext;
    protected TouchImageView mImageView;
    protected ResizeImageView mLodingImageView;
    private Application app = (Application) TapTapComicApplication.getContext();

    public FileTouchImageView(Context ctx) {
        super(ctx);
        mContext = ctx;
        init();
    }

    public FileTouchImageView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        init();
    }

    public TouchImageView getImageView() {
        return mImageView;
    }

    /**
     * The loading view is added first and the TouchImageView after it, so the image is drawn above
     * the loader; the image stays GONE until the handler receives a result.
     */
    protected void init() {
    	mLodingImageView = new ResizeImageView(mContext);
    	RelativeLayout.LayoutParams mParams_Loding = new  RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    	mParams_Loding.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
    	mLodingImageView.setLayoutParams(mParams_Loding);
    	mLodingImageView.setImageResource( R.drawable.wall_loading);
    	mLodingImageView.setScaleType(ImageView.ScaleType.CENTER);
    	
        addView(mLodingImageView);
        
        mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        mImageView.setLayoutParams(params);
        addView(mImageView);
        mImageView.setVisibility(View.GONE);
    }

    public void setUrl(final String imagePath ) {
        new Thread() {
            @Override
            public void run() {
                Map<String, Object> data = new HashMap<String, Object>();
                Bitmap bmp = ((TapTapComicApplication)app).imageLoader.getBitmapFormLocal( imagePath, app);
                Message message = new Message();
                data.put("BMP", bmp);
                message.obj = data;
                mHandler.sendMessage(message);            
            }
        }.start();
       
    }

    /**
     * Created without a Looper, so it runs on the thread that builds this view, normally the UI
     * thread, where view updates are allowed.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) ((Map<String, Object>) msg.obj).get("BMP");
            // A null bitmap clears the image with CENTER scaling, and a loaded one uses MATRIX
            // scaling so TouchImageView can zoom and pan. In both cases the loader is hidden.
            if (bitmap == null) {
                mImageView.setScaleType(ImageView.ScaleType.CENTER);
                mImageView.setImageBitmap(bitmap);
            } else {
                mImageView.setScaleType(ImageView.ScaleType.MATRIX);
                mImageView.setImageBitmap( bitmap);
            }
            mImageView.setVisibility(View.VISIBLE);
            mLodingImageView.setVisibility(View.GONE);
        };
    };

    public void setScaleType(ImageView.ScaleType scaleType) {
        mImageView.setScaleType(scaleType);
    }
}
