/*
 * Builds the Android views for one comic panel, called a cell, and creates default comic books,
 * cells and objects. A cell is scaled from its stored width to the screen width. Its FrameLayout
 * first gets a background ImageView, then one view per template object: an ImageView for an actor
 * and a TextView for a bubble. In the editor the selected bubble becomes an EditText, and each
 * view is tagged with its object's order. generateComicCellEditor reads typed bubble text back
 * from the current children before clearing them, then realigns the cell's objects to its template
 * through adjustOrder. The two update methods later find views among those children by comparing
 * tags with orders. The createDefault methods pick pictures at random from the catalogs held by
 * MyComicDataAdapter.
 */
package com.fenleno.taptapcomic.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataMaterialType;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.DataComicObj;
import com.fenleno.taptapcomic.mycomic.data.DataTemplate;
import com.fenleno.taptapcomic.mycomic.data.DataTemplateObj;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so its state (the remix listener and the tunable defaults) is shared
 * by every caller in the process.
 */
public class ComicBookUtils
{
    public static int DEFAULT_CELL_LIMITS = 8;

	/**
	 * Bubble text size in sp, used when an object stores -1 as its size; on a pad (Utils.isPad) it
	 * is doubled, so 17 becomes 34.
	 */
	public static int DEFAULT_BUBBLE_TEXTSIZE = 17;
	/**
	 * ARGB colour given to bubble text whose colour key matches none of the keys known to
	 * setBubbleTextColor.
	 */
	public static int DEFAULT_BUBBLE_TEXTCOLOR = 0xFF4A4138;
	/**
	 * Shadow colour passed to setShadowLayer with a 0.5 px radius and offset, for EditText bubbles
	 * and for bubbles drawn by generateComicCell.
	 */
	public static int DEFAULT_BUBBLE_TEXTSHADOWCOLOR = 0xFF000000;
	public static String DEFAULT_BUBBLE_TEXT = "";
	/**
	 * Picture id that every default bubble starts with, in createDefaultDataComicObj,
	 * createDefaultComicBook and createDefaultComicCell.
	 */
	public static String DEFAULT_BUBBLE_PICTURE_RESOURCE_ID = "editcomicgrid_dialogue03";

	/**
	 * Added to each computed bubble height before it is clamped to the template's min and max; at
	 * 0 it changes nothing.
	 */
	public static int ADJUST_BUBBLE_HEIGHT = 0;
    /**
     * A single shared slot: each call to setCompleteListener replaces the listener stored before.
     */
    private static OnRemixListener m_OnRemixListener;
    /**
     * If an actor's picture id contains either of these substrings, the actor is loaded from a
     * file. Otherwise the id is resolved as a drawable name.
     */
    private static String compareString="/TapTapComic/";
    private static String compareString1="/files/";
    
    public static OnRemixListener getCompleteListener(){
        return m_OnRemixListener;
    }
    public static void setCompleteListener(OnRemixListener onRemixListener){
        m_OnRemixListener = onRemixListener;
    }
    
	/**
	 * Returns a new cell whose objects match the template's objects one for one, each carrying the
	 * template's order. Template slots are fetched by order 0..n-1, so the template's orders must
	 * run from 0 without gaps. For each slot, it scans the source objects from a per-type cursor
	 * for the next one of the same type. If none is left, it makes a default object of that type.
	 * Example: template [actor, bubble, actor] and objects [bubble, actor] give the actor at index
	 * 1, the bubble at index 0, then a new default actor.
	 */
	private static DataComicCell adjustOrder(Context i_Context, DataTemplate i_dtTemplate, DataComicCell i_dataComicCell)
	{
		DataComicCell finalDataComicCell = new DataComicCell();
		
		finalDataComicCell.setId(i_dataComicCell.getId());
		finalDataComicCell.setCellOrder(i_dataComicCell.getCellOrder());
		finalDataComicCell.setCellId(i_dataComicCell.getCellId());		
		finalDataComicCell.setTemplateId(i_dataComicCell.getTemplateId());
		finalDataComicCell.setBackgroundDataPictureResourceId(i_dataComicCell.getBackgroundDataPictureResourceId());

		JSONArray dcoObjs = i_dataComicCell.getComicObjs();
		JSONArray dtoObjs = i_dtTemplate.getTemplateObjs();
		
		// Separate cursors for actors and bubbles, so no source object is matched twice and
		// objects of one type keep their relative order. Each cursor moves past only the object it
		// matched.
		int iActorStartOrder = 0;
		int iBubbleStartOrder = 0;
		
		for(int i=0;i<dtoObjs.length();i++){
			DataTemplateObj dataTemplateObj = i_dtTemplate.getTemplateObjByOrder(i);
			DataComicObj dataComiObj =null;
			
			boolean isFound = false;
			
			// Type 0 is an actor; any other template type is matched in the bubble branch by exact
			// type equality.
			if(dataTemplateObj.getType()==0){
				for(int j=iActorStartOrder;j<dcoObjs.length();j++){
					dataComiObj = i_dataComicCell.getComicObjByOrder(j);
					if(dataComiObj.getType()==dataTemplateObj.getType()){
						isFound = true;
						iActorStartOrder = j+1;
						break;
					}
				}
			}else{
				for(int j=iBubbleStartOrder;j<dcoObjs.length();j++){
					dataComiObj = i_dataComicCell.getComicObjByOrder(j);
					if(dataComiObj.getType()==dataTemplateObj.getType()){
						isFound = true;
						iBubbleStartOrder = j+1;
						break;
					}
				}				
			}
			


			try {
				if(isFound){
				  // The matched object takes the template's order, so the later lookup
				  // getComicObjByOrder(templateOrder) finds it.
				  dataComiObj.setOrder(dataTemplateObj.getOrder());
				}else{
					dataComiObj = createDefaultDataComicObj(i_Context, dataTemplateObj.getType(), dataTemplateObj.getOrder());
				}
			} catch (Exception e) {				
			}
			finalDataComicCell.addComicObj(dataComiObj);			
		}
		return finalDataComicCell;
	}
	
    /**
     * Copies text typed into EditText children back into their bubble objects, so edits survive
     * when the editor rebuilds its views. On an empty layout the loop does nothing and the cell
     * comes back as passed in. Only views whose class is exactly EditText are read; subclasses
     * fail the getClass().equals test.
     */
    private static DataComicCell updateBubbleTextToCell(DataComicCell i_DataComicCell,FrameLayout i_frmBaseLayout)
    {
    	DataComicCell dataComicCell = i_DataComicCell;
		
		 for (int i = 0; i < i_frmBaseLayout.getChildCount(); i++)
		 {
			 
			 View vChildView = i_frmBaseLayout.getChildAt(i);
			 // Every child must carry an Integer tag, as the views built by
			 // generateComicCellEditor do. A missing tag makes the unboxing throw, and -1 marks
			 // the background.
			 int iOrder = (Integer)vChildView.getTag();
			
			 if(iOrder ==-1){
				 continue;
			 }

			 DataComicObj dataComiObj = dataComicCell.getComicObjByOrder(iOrder);
			 
			 // Skips orders with no object and objects that are not bubbles (type 1), such as an
			 // actor whose view shares the same order tag.
			 if(dataComiObj==null||dataComiObj.getType()!=1){
				 continue;
			 }
			 
		     if (vChildView.getClass().equals(EditText.class))
			 {
		    	 EditText edtBubble = (EditText)vChildView;
		    	 			 
		    	 dataComiObj.setBubbleText(edtBubble.getText().toString());
		    	 
		    	 // Stores the updated object back into the cell under its order.
		    	 dataComicCell.setComicObj(dataComiObj);
			 }
		 }
    	return dataComicCell;
    }

    /**
     * Same as the full overload with zoom off, so the cell spans the whole screen width.
     */
    public static DataComicCell generateComicCellEditor(final Activity i_Activity, DataComicCell i_DataComicCell, int i_iSelectedOrder, FrameLayout i_frmBaseLayout,final OnDataComicObjClickedListener i_listener, boolean i_IsUseTemplateBubblePicResource)
    {
    	return generateComicCellEditor(i_Activity,i_DataComicCell,i_iSelectedOrder,i_frmBaseLayout, i_listener,i_IsUseTemplateBubblePicResource,false);
    }
	/**
	 * Rebuilds the editor views for one cell and returns the realigned cell from adjustOrder,
	 * which the caller should keep. That cell holds the template orders, any default objects
	 * added, and, when i_IsUseTemplateBubblePicResource is set, the template's bubble pictures.
	 * i_iSelectedOrder picks the object shown at full opacity, or as an EditText if it is a
	 * bubble; -1 means no selection, and then every object is fully opaque. The views carry click
	 * listeners that report to i_listener.
	 */
	public static DataComicCell generateComicCellEditor(final Activity i_Activity, DataComicCell i_DataComicCell, int i_iSelectedOrder, FrameLayout i_frmBaseLayout,final OnDataComicObjClickedListener i_listener, boolean i_IsUseTemplateBubblePicResource,boolean i_isZoom)
    {
	   MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(i_Activity.getApplicationContext());

		
	   // Must run before removeAllViews, or text typed into the current EditText would be lost
	   // with its view.
	   DataComicCell dataComicCell = updateBubbleTextToCell(i_DataComicCell,i_frmBaseLayout);
       i_frmBaseLayout.removeAllViews();
	   
	   DisplayMetrics dm = new DisplayMetrics();
	   i_Activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	   
	   // The scale maps cell units to screen pixels. Example: a 1080 px screen and a cell 540 wide
	   // give 2.0, so a cell 400 high becomes 800 px. With zoom at density 3, 6 dp (18 px) is
	   // removed first: 1062 / 540 ≈ 1.967, and the height becomes 786.
	   int iCellScreenWidth = dm.widthPixels;
	   if(i_isZoom){
		   int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,i_Activity.getResources().getDisplayMetrics());
		   iCellScreenWidth=iCellScreenWidth-px;
	   }
	   float fSizeRate = (float) iCellScreenWidth / dataComicCell.getWidth(); 
	   int iCellScreenHeight = (int) (dataComicCell.getHeight() * fSizeRate);

	   // Built as LinearLayout params with centre gravity; the MATCH_PARENT and WRAP_CONTENT
	   // passed in are then replaced by the scaled pixel size.
	   LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	   lparam.gravity  = Gravity.CENTER;
	   lparam.width = iCellScreenWidth;
	   lparam.height = iCellScreenHeight;
	   
	   i_frmBaseLayout.setLayoutParams(lparam);
	   
        ImageView imvBackGroundView = new ImageView(i_Activity);

        String strBackgroundResourceId = dataComicCell.getBackgroundDataPictureResourceId();
        DataPictureResource  dprBackground = myComicDataAdapter.getDataPictureResource(strBackgroundResourceId);
        
        // A missing resource, or one that has a storage path, shows the bg_delete placeholder.
        // Otherwise an id that contains neither scene path substring is resolved as a drawable
        // name, and any other id is decoded as a file path.
        if(dprBackground==null||
        		!TextUtils.isEmpty(dprBackground.getPictureStoragePath())){

            imvBackGroundView.setImageResource(R.drawable.bg_delete);
            
        }else {   	
        	if(strBackgroundResourceId.indexOf("TapTapComic/scene/")==-1&&strBackgroundResourceId.indexOf("TapTapComic/Download/Scene")==-1){
	        	int resId = i_Activity.getResources().getIdentifier(dprBackground.getPictureResourceId(), "drawable", i_Activity.getPackageName());
	            
	            // If inflating a large drawable runs out of memory, a collection is requested and
	            // the panel goes on without a background image.
	            try {
		            imvBackGroundView.setImageResource(resId);   				
				} catch (OutOfMemoryError e) {

					System.gc();
				}
        	}else{
        		 // BitmapFactory.decodeFile returns null for a file it cannot read, which leaves
        		 // the background empty.
        		 Bitmap mySourceBmp = BitmapFactory.decodeFile(strBackgroundResourceId);
                 imvBackGroundView.setImageBitmap(mySourceBmp);
        	}
        }
                
        FrameLayout.LayoutParams lpBackground = new FrameLayout.LayoutParams(iCellScreenWidth, iCellScreenHeight);
        lpBackground.gravity = Gravity.CENTER;
        
        imvBackGroundView.setLayoutParams(lpBackground);
        // Tag -1 marks the background, so updateBubbleTextToCell skips it, and it never equals an
        // object order in updateComicObjInEditor.
        imvBackGroundView.setTag(-1);
        imvBackGroundView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				i_listener.onBackGroundClicked();
			}
		});
        
        i_frmBaseLayout.addView(imvBackGroundView);
        

		String strTemplateId = dataComicCell.getTemplateId();
		// The template is used below without a null check, so the cell's template id must resolve
		// in the adapter.
		DataTemplate dtTemplate = myComicDataAdapter.getDataTemplate(strTemplateId);
	
		DataComicCell cell = adjustOrder(i_Activity,dtTemplate,dataComicCell);
		
		cell.getComicObjs();
		JSONArray dtoObjs = dtTemplate.getTemplateObjs();

				
		
		if(dtoObjs!=null){
			// Walks template objects in array order. Each one's comic object is fetched by the
			// template order that adjustOrder assigned, and views are added in that sequence, so
			// later objects draw above earlier ones.
			for(int i=0;i<dtoObjs.length();i++){
				try {
					
					JSONObject obj = dtoObjs.getJSONObject(i);
					DataTemplateObj dataTemplateObj = new DataTemplateObj(obj.toString());
					
					
					cell.getComicObjByOrder(dataTemplateObj.getOrder());
					
					final DataComicObj targetDataComiObj = cell.getComicObjByOrder(dataTemplateObj.getOrder());

					if(targetDataComiObj.getType()==0){
						
						ImageView imvActorView = new ImageView(i_Activity);
						   
					     String strResourceId =  targetDataComiObj.getPictureResourceId();
					     
					     DataPictureResource  dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);
		        	
					     // Actor source: a drawable id requires a resource with no storage path,
					     // and direction 1 mirrors it. A file id loads the path held in the
					     // resource's picture id, mirrored through the file overload when
					     // direction is 1. A file that does not exist leaves the view empty.
					     if(strResourceId.indexOf(compareString)==-1
					     		&&strResourceId.indexOf(compareString1)==-1)
					     {  			    
						       if (dataPictureResource!=null&&TextUtils.isEmpty(dataPictureResource.getPictureStoragePath()))
						       {
						    	int resId = i_Activity.getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", i_Activity.getPackageName());
						    	if(targetDataComiObj.getDirection()==1){
						    		// The mirrored bitmap becomes the view's background, not its
						    		// image, so it is stretched to the view bounds instead of
						    		// scaled by the ImageView.
						    		setReversePicture(i_Activity,imvActorView, resId);
						    	}
						    	else{
						    		imvActorView.setImageResource(resId);
						    	}
						       }						     
						       else
						       {
						    	   imvActorView.setImageResource(R.drawable.role_delete);
						       }
					     }
					     else{
					    	 
					    	 if(dataPictureResource==null){
							       imvActorView.setImageResource(R.drawable.role_delete); 
							       
					    	 }else{

							       String path = dataPictureResource.getPictureResourceId();
							   	 
							       if(path!=null){
								       File imgFile = new File(path);
								       if(imgFile.exists()){			
											if(targetDataComiObj.getDirection()==1){
												setReversePicture(i_Activity,imvActorView, imgFile, targetDataComiObj.getDirection());				
											}else{
											  Bitmap mySourceBmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
											  imvActorView.setImageBitmap(mySourceBmp);
											}
								       }		  						       	
							       }
					    	 }
					     }
						

					    // The actor box is the template rectangle scaled and truncated to int.
					    // Example: x 100, y 50, size 200×300 at rate 2.0 gives margins 200 and 100
					    // and a size of 400×600.
					    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(dataTemplateObj.getWidth()*fSizeRate), (int)(dataTemplateObj.getHeight()*fSizeRate)); 
					    	    
					    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
					    layoutParams.leftMargin = (int) (dataTemplateObj.getXPosition()*fSizeRate);
					    layoutParams.topMargin = (int) (dataTemplateObj.getYPosition()*fSizeRate);
					    imvActorView.setLayoutParams(layoutParams);
					    imvActorView.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								i_listener.onActorClicked(targetDataComiObj);
							}
						});
					    
					    // The selected actor, or every actor when the selection is -1, is fully
					    // opaque; the others are dimmed to 0.65.
					    if(targetDataComiObj.getOrder()==i_iSelectedOrder){
					    	imvActorView.setAlpha(1f);
					    }else if(i_iSelectedOrder==-1){
					    	imvActorView.setAlpha(1f);
					    }
					    else{
					    	imvActorView.setAlpha(0.65f);
					    }

						imvActorView.setTag(targetDataComiObj.getOrder());
					    i_frmBaseLayout.addView(imvActorView);

					}else{
						
						// Size rule: -1 means the default of 17, and 34 on a pad; any stored size
						// is doubled on a pad, so 20 becomes 40.
						int iTextSize = targetDataComiObj.getBubbleTextSize();
						if(iTextSize == -1)
						{
							if (Utils.isPad(i_Activity.getApplicationContext()))
							{
								iTextSize = DEFAULT_BUBBLE_TEXTSIZE * 2;
							}
							else
							{
								iTextSize = DEFAULT_BUBBLE_TEXTSIZE;
							}
							
						}
						else
						{
							if (Utils.isPad(i_Activity.getApplicationContext()))
							{
								iTextSize = iTextSize * 2;
							}
						}
						
						String strResourceId;
						// When set, the template's bubble picture replaces the object's, and the
						// change is written into the returned cell.
						if(i_IsUseTemplateBubblePicResource){
							strResourceId = dataTemplateObj.getPictureResourceId();
							targetDataComiObj.setPictureResourceId(strResourceId);
							
							cell.setComicObj(targetDataComiObj);
						}else{
							strResourceId =  targetDataComiObj.getPictureResourceId();
						} 
						
						DataPictureResource  dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);
					    
						// The nine-patch's intrinsic size serves as the room taken by the bubble
						// frame in the width and height math below. It stays 0 when no drawable
						// was resolved.
						int bubbleDrawableWidth = 0;
					    int bubbleDrawableHeight = 0;
					  
					    
					    if(targetDataComiObj.getOrder()==i_iSelectedOrder){
							EditText edtBubbleView = new EditText(i_Activity);
							edtBubbleView.setShadowLayer(0.5f, 0.5f, 0.5f, DEFAULT_BUBBLE_TEXTSHADOWCOLOR);
							edtBubbleView.setText(targetDataComiObj.getBubbleText());
							edtBubbleView.setTextSize(iTextSize);
							setBubbleTextColor(edtBubbleView,targetDataComiObj.getBubbleTextColor());	
							
							// Background choice: no resource gives dialogue07; a resource with no
							// storage path gives the named drawable, or its reversed variant when
							// the template slot's direction is 1; a resource with a storage path
							// gives c_1100_nopic. Direction here comes from the template, while
							// actors use the object's own direction.
							if(dataPictureResource == null)
							{
								edtBubbleView.setBackgroundResource(R.drawable.editcomicgrid_dialogue07);
							}
							else if (dataPictureResource!=null&&TextUtils.isEmpty(dataPictureResource.getPictureStoragePath()))
							{

							    int resId=0;
								// Any lookup failure leaves resId at 0, and
								// setBackgroundResource(0) then removes the background.
								try {
									if(dataTemplateObj.getDirection()==1){
										   resId = i_Activity.getResources().getIdentifier(dataPictureResource.getReversedPictureResourceId(), "drawable", i_Activity.getPackageName());
									}else{
										 resId = i_Activity.getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", i_Activity.getPackageName());
									}
								} catch (Exception e) {
								}
								edtBubbleView.setBackgroundResource(resId);
								    
								
								if (resId !=0)
								{
								// The named drawable must be a nine-patch. Any other type makes
								// this cast throw ClassCastException, which the JSONException
								// handler below does not catch.
								NinePatchDrawable bubbleDrawable = (NinePatchDrawable)i_Activity.getResources().getDrawable(resId);
        
							    bubbleDrawableWidth = bubbleDrawable.getIntrinsicWidth();
							    bubbleDrawableHeight = bubbleDrawable.getIntrinsicHeight();
								}
							}
							else
							{
								edtBubbleView.setBackgroundResource(R.drawable.c_1100_nopic);
							}
							 	    
							TextPaint tpBubbblePaint =  edtBubbleView.getPaint();
							Rect bubbleTextBounds = new Rect();
							// Measures the whole bubble text on one line with the view's own paint
							// and text size; the text must be non-null.
							tpBubbblePaint.getTextBounds(targetDataComiObj.getBubbleText(), 0, targetDataComiObj.getBubbleText().length(), bubbleTextBounds);
							                                         
							// Estimated line count: the one-line text width divided by the usable
							// width (scaled max width minus the frame width), plus one, truncated.
							// Example: text 300 px, max 150 × 2.0 = 300 and frame 60 give 300 /
							// 240 = 1.25, then 2.25, so 2 lines. Empty text gives 1.
							int lines = (int)((float)(bubbleTextBounds.width()/(float)(dataTemplateObj.getMaxWidth()*fSizeRate-bubbleDrawableWidth)) + 1);
					         
							// Example: line height 40, 2 lines and a frame height of 50 give 130
							// px, before clamping.
							int height = edtBubbleView.getLineHeight() * lines + bubbleDrawableHeight + ADJUST_BUBBLE_HEIGHT;
					       
							// Width starts at the scaled min width, grows to text plus frame, and
							// is capped at the scaled max. Example: min 120 and text plus frame
							// 360 exceed max 300, so the width is 300.
							int width = (int) (dataTemplateObj.getMinWidth()*fSizeRate);
							if((bubbleTextBounds.width() + bubbleDrawableWidth) > width)
							{
								if ((bubbleTextBounds.width() + bubbleDrawableWidth) > (int) (dataTemplateObj.getMaxWidth()*fSizeRate))
								{
									width = (int) (dataTemplateObj.getMaxWidth()*fSizeRate);
								}
								else
								{
									width = bubbleTextBounds.width() + bubbleDrawableWidth;
								}
							}
							
							// The height is clamped to the scaled [min, max] range; the max is
							// tested first, so a min above the max still yields the max.
							if((int) (dataTemplateObj.getMaxHeight()*fSizeRate)<height){
								height = (int) (dataTemplateObj.getMaxHeight()*fSizeRate);
							}else if((int) (dataTemplateObj.getMinHeight()*fSizeRate)>height){
								height = (int) (dataTemplateObj.getMinHeight()*fSizeRate);
							}
							
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height); 
					
							layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
							layoutParams.leftMargin = (int) (dataTemplateObj.getXPosition()*fSizeRate);
							// Subtracting the height makes the template's y the bubble's bottom
							// edge, so the bubble grows upward. Example: y 400 px and height 130
							// give topMargin 270.
							layoutParams.topMargin = (int) (dataTemplateObj.getYPosition()*fSizeRate) - height;
							edtBubbleView.setLayoutParams(layoutParams);
							// Text that wraps is left-aligned and vertically centred; a single
							// line is centred both ways.
							if(lines>1){
								edtBubbleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
							}else{
								edtBubbleView.setGravity(Gravity.CENTER);		
							}

							// Min and max sizes let the EditText resize as the user types while
							// staying inside the template's scaled bounds.
							edtBubbleView.setMaxWidth((int) (dataTemplateObj.getMaxWidth()*fSizeRate));
							edtBubbleView.setMaxHeight((int) (dataTemplateObj.getMaxHeight()*fSizeRate));
							edtBubbleView.setMinWidth((int) (dataTemplateObj.getMinWidth()*fSizeRate));
							edtBubbleView.setMinHeight((int) (dataTemplateObj.getMinHeight()*fSizeRate));
							 
							// keep the bubble's bottom edge in place when its height changes
							edtBubbleView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
								
								@Override
								public void onLayoutChange(View v, int left, int top,
										int right, int bottom, int oldLeft, int oldTop,
										int oldRight, int oldBottom) {
									// Does nothing on the first layout (old edges 0), when the
									// bottom has not moved, or when the height is unchanged.
									if(oldBottom==0||oldTop==0){
										return;
									}
									
									if(bottom==oldBottom){
										return;
									}

									if((bottom-top)==(oldBottom-oldTop)){
										return;
									}
									FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)v.getLayoutParams();

									// Moves the top up by as much as the bottom moved down.
									// Example: bounds 270..400 grow to 270..440, so topMargin
									// becomes 230 and the next layout is 230..400. That layout has
									// the same height, so the check above stops the listener from
									// looping.
									layoutParams.topMargin = top - (bottom-oldBottom);
									v.setLayoutParams(layoutParams);
								}
							});
							
							edtBubbleView.setTag(targetDataComiObj.getOrder());
						    i_frmBaseLayout.addView(edtBubbleView);
						    // Gives the new EditText focus so typing goes into the selected
						    // bubble.
						    edtBubbleView.requestFocus();
					    }else{
						   // Unselected bubble as a TextView: opaque when nothing is selected, 0.6
						   // when another object is selected.
						   TextView txvBubbleView = new TextView(i_Activity);
						   txvBubbleView.setText(targetDataComiObj.getBubbleText());
						   txvBubbleView.setTextSize(iTextSize);
						   setBubbleTextColor_view(txvBubbleView,targetDataComiObj.getBubbleTextColor());		 
						   if(i_iSelectedOrder==-1){
		 					    	txvBubbleView.setAlpha(1f);
		 					    }
		 					    else{
		 					    	txvBubbleView.setAlpha(0.6f);
		 					    }

							// A bubble with no resource has no frame when nothing is selected;
							// during a selection it shows dialogue07 at 0.6.
							if(dataPictureResource == null)
							{
								if (i_iSelectedOrder == -1)
								{
									txvBubbleView.setBackgroundResource(0);
									txvBubbleView.setAlpha(1f);
								}
								else
								{
									txvBubbleView.setBackgroundResource(R.drawable.editcomicgrid_dialogue07);
									txvBubbleView.setAlpha(0.6f);
								}
							}
							else if (dataPictureResource!=null&&TextUtils.isEmpty(dataPictureResource.getPictureStoragePath()))
							{
							   int resId = 0;
							   // If the resource has no reversed id, resId stays 0 and the bubble
							   // gets no frame, whatever its direction.
							   if (TextUtils.isEmpty(dataPictureResource.getReversedPictureResourceId()))
							   {
								   resId = 0;
							   }
							   else
							   {
								   if(dataTemplateObj.getDirection()==1){
									   resId = i_Activity.getResources().getIdentifier(dataPictureResource.getReversedPictureResourceId(), "drawable", i_Activity.getPackageName());
								   }else{
									   resId = i_Activity.getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", i_Activity.getPackageName());
								   }
							   }

							   txvBubbleView.setBackgroundResource(resId);	
							   
							   if (resId !=0)
							   {
								    NinePatchDrawable bubbleDrawable = (NinePatchDrawable)i_Activity.getResources().getDrawable(resId);				    
								    bubbleDrawableWidth = bubbleDrawable.getIntrinsicWidth();
								    bubbleDrawableHeight = bubbleDrawable.getIntrinsicHeight();
							   }
							}
							else
							{
								txvBubbleView.setBackgroundResource(R.drawable.c_1100_nopic);
							}
							 				        	    
							TextPaint tpBubbblePaint =  txvBubbleView.getPaint();
							Rect bubbleTextBounds = new Rect();
							tpBubbblePaint.getTextBounds(targetDataComiObj.getBubbleText(), 0, targetDataComiObj.getBubbleText().length(), bubbleTextBounds);
							                                         
							int lines = (int)(bubbleTextBounds.width()/(float)(dataTemplateObj.getMaxWidth()*fSizeRate-bubbleDrawableWidth) + 1);
					
							int height = txvBubbleView.getLineHeight() * lines + bubbleDrawableHeight + ADJUST_BUBBLE_HEIGHT;
					       
							int width = (int) (dataTemplateObj.getMinWidth()*fSizeRate);
							if ((bubbleTextBounds.width() + bubbleDrawableWidth) > width)
							{
								if ((bubbleTextBounds.width() + bubbleDrawableWidth) > (int) (dataTemplateObj.getMaxWidth()*fSizeRate))
								{
									width = (int) (dataTemplateObj.getMaxWidth()*fSizeRate);
								}
								else
								{
									width = bubbleTextBounds.width() + bubbleDrawableWidth;
								}
							}
							
							if((int) (dataTemplateObj.getMaxHeight()*fSizeRate)<height){
								height = (int) (dataTemplateObj.getMaxHeight()*fSizeRate);
							}else if((int) (dataTemplateObj.getMinHeight()*fSizeRate)>height){
								height = (int) (dataTemplateObj.getMinHeight()*fSizeRate);
							}
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height); 
					
							layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
							layoutParams.leftMargin = (int) (dataTemplateObj.getXPosition()*fSizeRate);
							layoutParams.topMargin = (int) (dataTemplateObj.getYPosition()*fSizeRate) - height;
							
							txvBubbleView.setLayoutParams(layoutParams);
							if(lines>1){
								txvBubbleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
							}else{
								txvBubbleView.setGravity(Gravity.CENTER);		
							}
							
	                     txvBubbleView.setMaxWidth((int) (dataTemplateObj.getMaxWidth()*fSizeRate));
	                     txvBubbleView.setMaxHeight((int) (dataTemplateObj.getMaxHeight()*fSizeRate));
						  txvBubbleView.setMinWidth((int) (dataTemplateObj.getMinWidth()*fSizeRate));
						  txvBubbleView.setMinHeight((int) (dataTemplateObj.getMinHeight()*fSizeRate));
							// Clicking an unselected bubble reports its object to the listener,
							// which can then select it.
							txvBubbleView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									i_listener.onBubbleClicked(targetDataComiObj);
								}
							});
							
							txvBubbleView.setTag(targetDataComiObj.getOrder());
							i_frmBaseLayout.addView(txvBubbleView);
						} 
					}

				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
		}
		return cell;
    }
	
    /**
     * Swaps the view for one bubble for an EditText at the same child index, keeping its
     * LayoutParams, so the bubble becomes editable in place without rebuilding the cell. The old
     * view's line count is read for the gravity. Before the old view is laid out, getLineCount
     * returns 0 and the text is centred.
     */
    public static void updateBubbleToEditTextInEditor(Activity i_Activity, DataComicObj i_dblBubble, FrameLayout i_frmBaseLayout)
    {

    	MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(i_Activity.getApplicationContext());
    	
        for (int i = 0; i < i_frmBaseLayout.getChildCount(); i++)
        {
          View childView = i_frmBaseLayout.getChildAt(i);
          // Relies on the Integer order tags set by generateComicCellEditor; the background's -1
          // tag never matches a bubble order.
          int iDataComicObjId = (Integer)childView.getTag();
          
          if (iDataComicObjId != i_dblBubble.getOrder())
          {
              continue;
          }

          // The matched child must be a TextView or subclass, which holds for bubble views but not
          // for an actor sharing the order.
          TextView txvBubbleView = (TextView)childView;
          
		  int iTextSize = i_dblBubble.getBubbleTextSize();
		  if(iTextSize == -1)
		  {	
			  if (Utils.isPad(i_Activity.getApplicationContext()))
			  {
				  iTextSize = DEFAULT_BUBBLE_TEXTSIZE * 2;
			  }
			  else
			  {
				  iTextSize =DEFAULT_BUBBLE_TEXTSIZE;
			  }

		  }
		  else
			{
				if (Utils.isPad(i_Activity.getApplicationContext()))
				{
					iTextSize = iTextSize * 2;
				}
			}
				
		  String strResourceId =  i_dblBubble.getPictureResourceId();
				  
		  DataPictureResource  dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);    
		  EditText edtBubbleView = new EditText(i_Activity);
		  edtBubbleView.setShadowLayer(0.5f, 0.5f, 0.5f, DEFAULT_BUBBLE_TEXTSHADOWCOLOR);
		  edtBubbleView.setText(i_dblBubble.getBubbleText());
		   
		  edtBubbleView.setTextSize(iTextSize);
		  setBubbleTextColor(edtBubbleView,i_dblBubble.getBubbleTextColor());		   
		  // Frame rule here: no resource removes the frame, and an empty reversed id also gives
		  // resId 0. Otherwise the forward drawable is used whatever the direction.
		  if(dataPictureResource == null)
		  {
			  edtBubbleView.setBackgroundResource(0);
		  }
		  else if (dataPictureResource!=null&&TextUtils.isEmpty(dataPictureResource.getPictureStoragePath()))
		  {
			  int resId =0;
			  if (TextUtils.isEmpty(dataPictureResource.getReversedPictureResourceId()))
			  {
				  resId = 0;
			  }
			  else
			  {
			     resId = i_Activity.getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", i_Activity.getPackageName());
			  }	    
			 
			  edtBubbleView.setBackgroundResource(resId); 
			  
			  if (resId !=0)
			  {
				  // The cast still requires the drawable to be a nine-patch, even though its size
				  // is not used afterwards.
				  NinePatchDrawable bubbleDrawable = (NinePatchDrawable)i_Activity.getResources().getDrawable(resId);
				  bubbleDrawable.getIntrinsicWidth();
				  bubbleDrawable.getIntrinsicHeight();
			  }			  								    
		  }
		  else
		  {
				edtBubbleView.setBackgroundResource(R.drawable.c_1100_nopic);
		  }
		 				        	    
		   TextPaint tpBubbblePaint =  edtBubbleView.getPaint();
		   Rect bubbleTextBounds = new Rect();
		   tpBubbblePaint.getTextBounds(i_dblBubble.getBubbleText(), 0, i_dblBubble.getBubbleText().length(), bubbleTextBounds);

			int lines = txvBubbleView.getLineCount();
			txvBubbleView.getHeight();
			txvBubbleView.getWidth();
			 
			// Reusing the same LayoutParams object gives the EditText exactly the old view's size
			// and position.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)txvBubbleView.getLayoutParams();
			edtBubbleView.setLayoutParams(layoutParams);
			
			if(lines>1){
				edtBubbleView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			}else{
				edtBubbleView.setGravity(Gravity.CENTER);		
			}
        	    	             
          edtBubbleView.setTag(i_dblBubble.getOrder());
          // Removing and re-adding at index i keeps the drawing order and leaves the background at
          // index 0; the loop stops after the first match.
          i_frmBaseLayout.removeViewAt(i);
          i_frmBaseLayout.addView(edtBubbleView, i);
          break;
        }
    }
    
	/**
	 * Refreshes, in place, the picture and opacity of the actor or bubble whose order matches the
	 * given object. Every other child has its focusability switched off and on. The first child,
	 * the background built by the editor, gets a focus request on each call.
	 */
	public static void updateComicObjInEditor(Activity i_Activity, DataComicObj i_dblBubble, int i_iSelectedOrder, FrameLayout i_frmBaseLayout)
    {
    	 MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(i_Activity.getApplicationContext());
    	    
        for (int i = 0; i < i_frmBaseLayout.getChildCount(); i++)
        {
          View childView = i_frmBaseLayout.getChildAt(i);
          
          if(i ==0){
        	  childView.requestFocus();
        	  System.out.println("");
          }

		  int iDataComicObjId = (Integer)childView.getTag();
          
          if (iDataComicObjId == i_dblBubble.getOrder())
          {
              
        	  // Only drawable-backed actors are redrawn here; a missing resource, or one with a
        	  // storage path, shows role_delete.
        	  if(i_dblBubble.getType() == 0){
					ImageView imvActorView = (ImageView) childView;
		
				   
				   String strResourceId =  i_dblBubble.getPictureResourceId();
				     
				   DataPictureResource  dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);   
				   if(dataPictureResource!=null&&TextUtils.isEmpty(dataPictureResource.getPictureStoragePath())){
			    		int resId = i_Activity.getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", i_Activity.getPackageName());
			    		if(i_dblBubble.getDirection()==1){
			    			setReversePicture(i_Activity,imvActorView, resId);
			    		}
			    		else{
			    			 // Clears a background that an earlier mirrored picture left behind;
			    			 // without this the old mirrored image would still show under the new
			    			 // one.
			    			 imvActorView.setBackgroundResource(0);
			    			 imvActorView.setImageResource(resId);
			    		}
			      }else {
			    	   imvActorView.setImageResource(R.drawable.role_delete);
			      }     
				  // Here the matched actor gets 0.65 when its order equals i_iSelectedOrder and 1
				  // otherwise.
				  if(i_dblBubble.getOrder()==i_iSelectedOrder){
				    	imvActorView.setAlpha(0.65f);
				  }else{
				    	imvActorView.setAlpha(1f);
				  }
        	  }else{
        		  	// A matched bubble must currently be an EditText, as made by
        		  	// generateComicCellEditor for the selected order or by
        		  	// updateBubbleToEditTextInEditor. A TextView here throws ClassCastException.
        		  	EditText edtBubbleView =(EditText)childView;
        		  	
            		String strResourceId =i_dblBubble.getPictureResourceId();
    				DataPictureResource  dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);
    					
    				if(dataPictureResource == null)
    				{
    					edtBubbleView.setBackgroundResource(0);
    				}	
    				else if(TextUtils.isEmpty(dataPictureResource.getPictureStoragePath())){
    		   		 
    						// Uses the forward drawable only; the reversed variant is not
    						// consulted here.
    						int resId = i_Activity.getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", i_Activity.getPackageName());
    						edtBubbleView.setBackgroundResource(resId);
    				        
    			    }else
    			    {
    					edtBubbleView.setBackgroundResource(R.drawable.c_1100_nopic);
    			    }    	 					        	        	             
        	  }      		 
          }else{  
            	// Making a focused view unfocusable clears its focus. Turning focusability back on
            	// leaves the other children able to take focus later, without any of them holding
            	// it.
            	childView.setFocusableInTouchMode(false);
            	childView.setFocusable(false);
            	
            	childView.setFocusableInTouchMode(true);
            	childView.setFocusable(true);
            }
        }
    }
	
	/**
	 * Same as the full overload with zoom off.
	 */
	public static void generateComicCell(Activity i_Activity, DataComicCell i_DataComicCell, FrameLayout i_frmBaseLayout)
    {
    	generateComicCell(i_Activity, i_DataComicCell, i_frmBaseLayout,false);
    }
	
	/**
	 * Draws a cell for viewing only. It adds no tags, click listeners, EditText or selection
	 * dimming, and skips adjustOrder, so the cell's objects must already carry the template's
	 * orders. Views are appended and the layout is not cleared here, so a second call on the same
	 * layout stacks another copy.
	 */
	public static void generateComicCell(Activity i_Activity, DataComicCell i_DataComicCell, FrameLayout i_frmBaseLayout,boolean isZoom)
    {
	    MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(i_Activity.getApplicationContext());
	
		DataComicCell dataComicCell = i_DataComicCell;
		
		DisplayMetrics dm = new DisplayMetrics();
		i_Activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int iCellScreenWidth = dm.widthPixels;
		   if(isZoom){
			   int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,i_Activity.getResources().getDisplayMetrics());
			   iCellScreenWidth=iCellScreenWidth-px;
		   }
		float fSizeRate = (float) iCellScreenWidth / dataComicCell.getWidth(); 
		int iCellScreenHeight = (int) (dataComicCell.getHeight() * fSizeRate);

		LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lparam.gravity  = Gravity.CENTER;
		lparam.width = iCellScreenWidth;
		lparam.height = iCellScreenHeight;
		
		i_frmBaseLayout.setLayoutParams(lparam);
	    
	    ImageView imvBackGroundView = new ImageView(i_Activity);
	
	   String strBackgroundResourceId = dataComicCell.getBackgroundDataPictureResourceId();
	   DataPictureResource  dprBackground = myComicDataAdapter.getDataPictureResource(strBackgroundResourceId);
	    
	   // Same background rule as the editor: a resource with no storage path is drawn, and
	   // anything else shows bg_delete.
	   if (dprBackground!=null&&TextUtils.isEmpty(dprBackground.getPictureStoragePath()))
	   {
		  if(strBackgroundResourceId.indexOf("TapTapComic/scene/")==-1&&strBackgroundResourceId.indexOf("TapTapComic/Download/Scene")==-1){
	  		  int resId = i_Activity.getResources().getIdentifier(dprBackground.getPictureResourceId(), "drawable", i_Activity.getPackageName());		
	          try {
	        	  imvBackGroundView.setImageResource(resId);
			  } catch (OutOfMemoryError e) {
				  System.gc();
			  }		   					     
		  }else{
			  Bitmap mySourceBmp = BitmapFactory.decodeFile(strBackgroundResourceId);
			  imvBackGroundView.setImageBitmap(mySourceBmp);
		  }
		
	   }
	   else
	   {
		    imvBackGroundView.setImageResource(R.drawable.bg_delete);
	   }    	
	                    
	  FrameLayout.LayoutParams lpBackground = new FrameLayout.LayoutParams(iCellScreenWidth, iCellScreenHeight);
	  lpBackground.gravity = Gravity.CENTER;
	    
	  imvBackGroundView.setLayoutParams(lpBackground);
	    
	  i_frmBaseLayout.addView(imvBackGroundView);
	    
	  String strTemplateId = dataComicCell.getTemplateId();
	  DataTemplate dtTemplate = myComicDataAdapter.getDataTemplate(strTemplateId);
	    
	   dataComicCell.getComicObjs();
	    
	   JSONArray dtoObjs = dtTemplate.getTemplateObjs();
	
			
	   if(dtoObjs!=null){
			for(int i=0;i<dtoObjs.length();i++){
				try {
					JSONObject obj = dtoObjs.getJSONObject(i);
					DataTemplateObj dataTemplateObj = new DataTemplateObj(obj.toString());
					DataComicObj targetDataComiObj = dataComicCell.getComicObjByOrder(dataTemplateObj.getOrder());
					
					// Returning ends the whole method, so template objects after the first order
					// that has no object get no views.
					if(targetDataComiObj==null){
						return;
					}
					if(targetDataComiObj.getType()==0){
						ImageView imvActorView = new ImageView(i_Activity);
						   
				     String strResourceId =  targetDataComiObj.getPictureResourceId();
				     DataPictureResource  dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);
				     
				     if(strResourceId.indexOf(compareString)==-1
				     		&&strResourceId.indexOf(compareString1)==-1){  			    
					       if (dataPictureResource!=null&&TextUtils.isEmpty(dataPictureResource.getPictureStoragePath()))
					       {  		    	 									       			    		
					    	int resId = i_Activity.getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", i_Activity.getPackageName());
					    	if(targetDataComiObj.getDirection()==1){
					    		setReversePicture(i_Activity,imvActorView, resId);
					    	}
					    	else{
					    		// If inflating the actor drawable runs out of memory, a collection
					    		// is requested and the actor is left without an image.
					    		try {
					    			imvActorView.setImageResource(resId);
								} catch (OutOfMemoryError e) {
									System.gc();
								}					    		
					    	}
					       }						     
					       else
					       {
					    	   imvActorView.setImageResource(R.drawable.role_delete);
					       }  	
				     }else{
						    	 
				    	 if(dataPictureResource==null){
						       imvActorView.setImageResource(R.drawable.role_delete); 						       
				    	 }else{
						       String path = dataPictureResource.getPictureResourceId();
						   	 
						       if(path!=null){
							       File imgFile = new File(path);
							       if(imgFile.exists()){							       		
										if(targetDataComiObj.getDirection()==1){
											setReversePicture(i_Activity,imvActorView, imgFile, targetDataComiObj.getDirection());				
										}else{
										  Bitmap mySourceBmp = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
										  imvActorView.setImageBitmap(mySourceBmp);
										}
							       }							       
						       }	
				    	 }
				     }
					

					    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(dataTemplateObj.getWidth()*fSizeRate), (int)(dataTemplateObj.getHeight()*fSizeRate)); 
					    	    
					    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
					    layoutParams.leftMargin = (int) (dataTemplateObj.getXPosition()*fSizeRate);
					    layoutParams.topMargin = (int) (dataTemplateObj.getYPosition()*fSizeRate);
					    imvActorView.setLayoutParams(layoutParams);
					    
					    i_frmBaseLayout.addView(imvActorView);
					    
					}else{
						
						  final TextView txvBubbleView = new TextView(i_Activity);
						   // Unlike the unselected editor TextViews, view-mode bubbles get the
						   // same text shadow as the editor's EditText.
						   txvBubbleView.setShadowLayer(0.5f, 0.5f, 0.5f, DEFAULT_BUBBLE_TEXTSHADOWCOLOR);
						   txvBubbleView.setText(targetDataComiObj.getBubbleText());
						   
							int iTextSize = targetDataComiObj.getBubbleTextSize();
							if(iTextSize == -1)
							{
								if (Utils.isPad(i_Activity.getApplicationContext()))
								{
									iTextSize = DEFAULT_BUBBLE_TEXTSIZE * 2;
								}
								else
								{
									iTextSize = DEFAULT_BUBBLE_TEXTSIZE;
								}
							}
							else
							{
								if (Utils.isPad(i_Activity.getApplicationContext()))
								{
									iTextSize = iTextSize * 2;
								}
							}
							
						  txvBubbleView.setTextSize(iTextSize);			   
						  setBubbleTextColor_view(txvBubbleView,targetDataComiObj.getBubbleTextColor());

						  String strResourceId = targetDataComiObj.getPictureResourceId();
						  DataPictureResource  dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);
												
						int bubbleDrawableWidth = 0;
					    int bubbleDrawableHeight = 0;
						  
					    // The frame choice matches the editor's unselected bubbles, except that a
					    // missing resource simply gets no frame.
					    if(dataPictureResource == null)
						{
					    	txvBubbleView.setBackgroundResource(0);
						}
				    	else if (dataPictureResource!=null&&TextUtils.isEmpty(dataPictureResource.getPictureStoragePath()))
					    {   	
				    			int resId = 0;
				    			if (TextUtils.isEmpty(dataPictureResource.getReversedPictureResourceId()))
				    			{
					    			resId = 0;
					    		}
				    			else
				    			{
				    				if(dataTemplateObj.getDirection()==1){
					    			   resId = i_Activity.getResources().getIdentifier(dataPictureResource.getReversedPictureResourceId(), "drawable", i_Activity.getPackageName());
					    			}else{
						    		   resId = i_Activity.getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", i_Activity.getPackageName());
					    			}	
				    			}
				    		   
						    txvBubbleView.setBackgroundResource(resId);	
						    					    				    	
						    if (resId !=0){
								    NinePatchDrawable bubbleDrawable = (NinePatchDrawable)i_Activity.getResources().getDrawable(resId);
				    
								    bubbleDrawableWidth = bubbleDrawable.getIntrinsicWidth();
								    bubbleDrawableHeight = bubbleDrawable.getIntrinsicHeight();
							}
						 }
						 else
						 {
							   txvBubbleView.setBackgroundResource(R.drawable.c_1100_nopic);
						 }
						 				        	    
						 TextPaint tpBubbblePaint =  txvBubbleView.getPaint();
						 Rect bubbleTextBounds = new Rect();
						 tpBubbblePaint.getTextBounds(targetDataComiObj.getBubbleText(), 0, targetDataComiObj.getBubbleText().length(), bubbleTextBounds);
						                                         
						 // Same line, height and width estimate as in generateComicCellEditor, so
						 // a bubble has the same size in both modes.
						 int lines = (int)(bubbleTextBounds.width()/(float)(dataTemplateObj.getMaxWidth()*fSizeRate-bubbleDrawableWidth) + 1);
					
						 int height = txvBubbleView.getLineHeight() * lines + bubbleDrawableHeight + ADJUST_BUBBLE_HEIGHT;
				       
						 int width = (int) (dataTemplateObj.getMinWidth()*fSizeRate);
						 if ((bubbleTextBounds.width() + bubbleDrawableWidth ) > width)
						 {
								if ((bubbleTextBounds.width() + bubbleDrawableWidth) > (int) (dataTemplateObj.getMaxWidth()*fSizeRate))
								{
									width = (int) (dataTemplateObj.getMaxWidth()*fSizeRate);
								}
							else
							{
									width = bubbleTextBounds.width() + bubbleDrawableWidth;
							}
						 }
							
						 if((int) (dataTemplateObj.getMaxHeight()*fSizeRate)<height)
						 {
							    height = (int) (dataTemplateObj.getMaxHeight()*fSizeRate);
						 }
						 else if((int) (dataTemplateObj.getMinHeight()*fSizeRate)>height)
						 {
								height = (int) (dataTemplateObj.getMinHeight()*fSizeRate);
						 }
							
							FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height); 
					
						    layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
							layoutParams.leftMargin = (int) (dataTemplateObj.getXPosition()*fSizeRate);
							layoutParams.topMargin = (int) (dataTemplateObj.getYPosition()*fSizeRate) - height;
							
							txvBubbleView.setLayoutParams(layoutParams);
							if(lines>1)
							{
								txvBubbleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
							}
							else
							{
								txvBubbleView.setGravity(Gravity.CENTER);		
							}
							
						  txvBubbleView.setMaxWidth((int) (dataTemplateObj.getMaxWidth()*fSizeRate));
						  txvBubbleView.setMaxHeight((int) (dataTemplateObj.getMaxHeight()*fSizeRate));
						  txvBubbleView.setMinWidth((int) (dataTemplateObj.getMinWidth()*fSizeRate));
						  txvBubbleView.setMinHeight((int) (dataTemplateObj.getMinHeight()*fSizeRate));
						
						  i_frmBaseLayout.addView(txvBubbleView);
					}	
				} catch (JSONException e) {					
					e.printStackTrace();
				}
			}
		}
    }
	
	/**
	 * Makes a new actor or bubble object with the given order. Type 0 reads the "actor" catalogs
	 * and type 1 the "bubble" catalogs; any other type also reads "actor" but goes to the bubble
	 * branch and becomes a bubble. It returns null when the material type is missing. Any
	 * exception, for example an empty picture list, also makes it return null.
	 */
	public static DataComicObj createDefaultDataComicObj(Context i_Context, int iType, int iOrder)
	{
		DataComicObj dataComiObj = null;
		List<String> lstPictures =new ArrayList<String>();
		MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(i_Context.getApplicationContext());
		
		String strMeterialType="actor";
		if(iType == 0){
			strMeterialType="actor";
		}else if(iType ==1){
			strMeterialType="bubble";
		}
		
		DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType(strMeterialType);
		if (dataMaterialType != null) 
	    {
			try {
				// Pools the picture ids of every catalog of the material type, so each picture has
				// an equal chance regardless of its catalog.
				for(String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()){
					DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
					List<String> pictureResourceIds = dataMaterialCatelog.getPictureResourceIds();
					for (String strPictureResourceId : pictureResourceIds)
					{
						lstPictures.add(strPictureResourceId);
					}
				}
				// nextInt(0) throws IllegalArgumentException when no picture was found; the catch
				// below turns that into a null result.
				String strRandomPictureResourceId = lstPictures.get(new Random().nextInt(lstPictures.size()));
				
				
				dataComiObj = new DataComicObj();
				dataComiObj.setOrder(iOrder);
				
				// Only actors use the random picture. Bubbles get the fixed default picture and
				// empty text, so for them the pick only matters in that an empty pool yields null.
				if(iType == 0){
					dataComiObj.setPictureResourceId(strRandomPictureResourceId);
					dataComiObj.setType(0);
					dataComiObj.setDirection(0);
				}else{
					dataComiObj.setPictureResourceId(DEFAULT_BUBBLE_PICTURE_RESOURCE_ID);
					dataComiObj.setType(1);
					dataComiObj.setBubbleText(DEFAULT_BUBBLE_TEXT);
				}
			} catch (Exception e) {				
			}
		}

		return dataComiObj;
	}
	
	/**
	 * Makes an unmirrored actor with the given order and a random picture from one catalog.
	 * Nothing is caught here, so an empty picture list makes nextInt throw
	 * IllegalArgumentException to the caller.
	 */
	public static DataComicObj createDefaultActor(Context i_Context, String strMeterialCatelogId, int iOrder)
	{

		DataComicObj defaultDataComiObj = null;
		
		List<String> lstPictures = new ArrayList<String>();
		MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(i_Context.getApplicationContext());
		
		DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(strMeterialCatelogId);
		List<String> pictureResourceIds = dataMaterialCatelog.getPictureResourceIds();
		for (String strPictureResourceId : pictureResourceIds)
		{
			lstPictures.add(strPictureResourceId);
		}
		String strRandomPictureResourceId = lstPictures.get(new Random().nextInt(lstPictures.size()));
		defaultDataComiObj = new DataComicObj();
		defaultDataComiObj.setOrder(iOrder);
		defaultDataComiObj.setPictureResourceId(strRandomPictureResourceId);
		defaultDataComiObj.setType(0);
		defaultDataComiObj.setDirection(0);
		return defaultDataComiObj;
	}
	
	/**
	 * Creates a new, private book with a random UUID and both dates set to now. It holds one cell:
	 * template01, a random background, an empty bubble at order 0 and a random actor at order 1.
	 * An unregistered user gets the txv_my name; a registered one gets their display name followed
	 * by txv_whos, and the author fields are filled from the application controller.
	 */
	public static DataComicBook createDefaultComicBook(Context i_Context)
	{
		Application app = (Application) TapTapComicApplication.getContext();
		
		MyComicDataAdapter.getInstance(i_Context.getApplicationContext());
		DataComicBook comicBook = new DataComicBook();
		
		
		comicBook.setBookId(UUID.randomUUID().toString());
		
		if(!Utils.isRegist(i_Context)){	
			comicBook.setComicName(i_Context.getString(R.string.txv_my));
		}else{
			comicBook.mTmpAuthorId = ((TapTapComicApplication)app).controller.getMyUUID();
			comicBook.mTmpAuthorName = ((TapTapComicApplication)app).controller.getMyDisplayName();
			comicBook.setComicName(((TapTapComicApplication)app).controller.getMyDisplayName()+i_Context.getString(R.string.txv_whos));			
		}
		
		// The numeric id is taken from the book object's hashCode.
		comicBook.setId(comicBook.hashCode());
		comicBook.setPrivacy(0);
		comicBook.setCreateDate(System.currentTimeMillis());
		comicBook.setModifiedDate(System.currentTimeMillis());
		// Example: language "en" and country "US" give "en_US"; with an empty country the result
		// is "en_".
		String language =  Locale.getDefault().getLanguage();
		String country =  Locale.getDefault().getCountry();
		comicBook.setLanguage(language + "_" + country);
		comicBook.setCountry(country);
		DataComicCell dataComicCell = new DataComicCell();

		dataComicCell.setId(0);
		dataComicCell.setCellOrder(0);
		dataComicCell.setCellId("c0001");
		dataComicCell.setTemplateId("editcomicgrid_template01");
		dataComicCell.setBackgroundDataPictureResourceId(getRandomImage());		
		DataComicObj dataComicObj = new DataComicObj();
		
		dataComicObj.setOrder(0);
		
		dataComicObj.setPictureResourceId(DEFAULT_BUBBLE_PICTURE_RESOURCE_ID);
		dataComicObj.setType(1);
		dataComicObj.setBubbleText("");
		dataComicCell.addComicObj(dataComicObj);
		
		// Order 1 places the actor after the bubble at order 0. It may be null if no actor
		// pictures are available.
		dataComicObj = createDefaultDataComicObj(i_Context, 0, 1);
		dataComicCell.addComicObj(dataComicObj);
		
		comicBook.addCell(dataComicCell);
		return comicBook;
	}
	
	/**
	 * Makes the cell at i_iCellOrder. When a previous cell with objects is given, its id plus 1,
	 * template and background are copied; bubbles keep their settings with the text cleared, and
	 * each actor is replaced by a random actor from the same catalog. Otherwise the cell matches
	 * the one in createDefaultComicBook. The cell id is "c000" plus the order plus one with no
	 * padding: order 0 gives "c0001", order 9 gives "c00010".
	 */
	public static DataComicCell createDefaultComicCell(Context i_Context, int i_iCellOrder, DataComicCell i_defaultDataComicCell)
	{
		DataComicCell dataComicCell = new DataComicCell();
		
		if(i_defaultDataComicCell!=null&&i_defaultDataComicCell.getComicObjs().length()>0){
			  dataComicCell.setId(i_defaultDataComicCell.getId()+1);
			  dataComicCell.setCellOrder(i_iCellOrder);
			  dataComicCell.setCellId("c000"+(i_iCellOrder+1));		
			  dataComicCell.setTemplateId(i_defaultDataComicCell.getTemplateId());
			  dataComicCell.setBackgroundDataPictureResourceId(i_defaultDataComicCell.getBackgroundDataPictureResourceId());
			   
			  JSONArray dataComicObjs =  i_defaultDataComicCell.getComicObjs();
			   
			  
			  for(int i =0;i<dataComicObjs.length();i++){
				  try {
					       DataComicObj defaultDataComicObj = new DataComicObj(dataComicObjs.getJSONObject(i).toString());
					       
					        
					       // Any non-bubble object is treated as an actor and replaced by a new
					       // random pick; its order is kept.
					       if(defaultDataComicObj.getType()!=1){
					    	   MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(i_Context);
					    	   String strMeterialType = "actor"; 
					    	   DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType(strMeterialType);
					    	   // Stays empty when no catalog holds the actor's picture, and
					    	   // createDefaultActor is then called with an empty catalog id.
					    	   String strTargetMeterialCatelogId="";
					    	   
					   			for(String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()){
					   				DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
					   				  
					   				List<String> pictureResourceIds = dataMaterialCatelog.getPictureResourceIds();
					   				boolean isFound = false;
					   				for (String strPictureResourceId : pictureResourceIds)
					   				{
					   					if(strPictureResourceId.equals(defaultDataComicObj.getPictureResourceId())){
					 					  isFound = true;
					 					  break;
					   					}
					   				}
					   				
					   				if(isFound){
					   					strTargetMeterialCatelogId = dataMaterialCatelogId;
						   				break;
					   				}
					   			}					   			
					   	
					   			// also look for the actor among the downloaded role folders
					   			File rolefile_path = new File(Utils.getSDCardPath(),"TapTapComic/Download/Role/");
					   			
					   			// listFiles returns null when the directory is missing or
					   			// unreadable; the check below turns that into an empty folder
					   			// list.
					   			File[] roleList = rolefile_path.listFiles();
					   			
					   			List<String> foldedList=new ArrayList<String>();
					   			
					   			if(roleList!=null){
						   			for(int j=0; j<roleList.length; j++){
						   				try {
											// Keeps the part of each entry's canonical path after
											// the role directory, its folder name, which serves as
											// a catalog id. Example:
											// ".../TapTapComic/Download/Role/cat1" gives "cat1".
											foldedList.add(roleList[j].getCanonicalPath().split(rolefile_path.toString()+"/")[1]);
										} catch (IOException e) {
											e.printStackTrace();
										}
						   			}
					   			}
					   				
					   			for(int k=0;k<foldedList.size();k++){
					   				boolean isFound = false;
					   				
					   				List<String> lstPictureResourceIds =myComicDataAdapter.getDataMaterialCatelog(foldedList.get(k)).getPictureResourceIds();
					   				
					   				// The label lets break leave the whole if block as soon as the
					   				// picture is found in this folder's catalog.
					   				search:
					   				if(lstPictureResourceIds!=null){
						   				for(String strPictureResourceId:lstPictureResourceIds){
						   					if(strPictureResourceId.equals(defaultDataComicObj.getPictureResourceId())){
						   						isFound = true;
						   						break search;
						   					}
						   				}	
					   				}
					   				
					   				// This search runs even after a built-in catalog matched, so a
					   				// downloaded folder holding the same picture wins.
					   				if(isFound){
					   					strTargetMeterialCatelogId = foldedList.get(k);
						   				break;	   					
					   				}
					   			}
					   			defaultDataComicObj = createDefaultActor(i_Context, strTargetMeterialCatelogId,defaultDataComicObj.getOrder());		   			
					   			
					       }else{
					    	   defaultDataComicObj.setBubbleText("");
					       }	   			
					   	   dataComicCell.addComicObj(defaultDataComicObj);
				   } catch (JSONException e) {
					e.printStackTrace();
				}	  
			   }
		}else{
			dataComicCell.setId(0);
			dataComicCell.setCellOrder(i_iCellOrder);
			dataComicCell.setCellId("c000"+(i_iCellOrder+1));
			dataComicCell.setTemplateId("editcomicgrid_template01");
			dataComicCell.setBackgroundDataPictureResourceId(getRandomImage());
			DataComicObj dataComicObj = new DataComicObj();
		
			dataComicObj.setOrder(0);
			dataComicObj.setPictureResourceId(DEFAULT_BUBBLE_PICTURE_RESOURCE_ID);
			dataComicObj.setType(1);
			dataComicObj.setBubbleText("");
			dataComicCell.addComicObj(dataComicObj);
		
			dataComicObj = createDefaultDataComicObj(i_Context, 0, 1);
			dataComicCell.addComicObj(dataComicObj);
		}

		return dataComicCell;
	}
	
	/**
	 * Decodes the image file and, when direction is 1, mirrors it horizontally, then sets the
	 * result as the view's background. The view's current image bitmap is recycled first.
	 * Exceptions from building the bitmap or drawable are swallowed, and the view then keeps its
	 * old background.
	 */
	public static void setReversePicture(Context i_Context,ImageView i_imvActorView,File i_imgFile,int i_iDirection){
		
		// Frees the bitmap behind the view's current image drawable before a new one is decoded.
		recycleImagesFromView(i_imvActorView);
		
	    Bitmap mySourceBmp = BitmapFactory.decodeFile(i_imgFile.getAbsolutePath());
		
	    int widthOrig = mySourceBmp.getWidth();
	    int heightOrig = mySourceBmp.getHeight();
	    
	    Matrix matrix = new Matrix();
	    if(i_iDirection==1){
	    	// Bitmap.createBitmap maps the scaled bounds back to start at 0, so scaling by -1
	    	// flips the picture without moving it out of view.
	    	matrix.postScale(-1, 1);
	    }else{
	    	matrix.postScale(1,1);
	    }
	    	    
	    try {
	    Bitmap resizedBitmap = Bitmap.createBitmap(
	            mySourceBmp, 0, 0, widthOrig, heightOrig, matrix, true);

	    BitmapDrawable tmpBubbleDrawable = new BitmapDrawable(
	    		i_Context.getResources(), resizedBitmap);

	    mySourceBmp.recycle();
	    
	    // setBackground exists from API 16; older releases use setBackgroundDrawable.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
	    	i_imvActorView.setBackground(tmpBubbleDrawable);
		}
		else
		{
			i_imvActorView.setBackgroundDrawable(tmpBubbleDrawable);
		}
	    
		} catch (Exception e) {

		}
	}

	/**
	 * Always mirrors horizontally and sets the result as the view's background. The view's current
	 * image is cleared first.
	 */
	public static void setReversePicture(Context i_Context,ImageView i_imvActorView,int resId){
		
		// Clears the image so it does not cover the mirrored bitmap that is placed in the
		// background.
		i_imvActorView.setImageDrawable(null);
		
	    Bitmap mySourceBmp =BitmapFactory.decodeResource(i_Context.getResources(), resId);
		int widthOrig = mySourceBmp.getWidth();
	    int heightOrig = mySourceBmp.getHeight();
	    
	    Matrix matrix = new Matrix();
	    
	    matrix.postScale(-1, 1);	    
	    Bitmap resizedBitmap = Bitmap.createBitmap(mySourceBmp, 0, 0, widthOrig, heightOrig, matrix, true);

	    BitmapDrawable tmpBubbleDrawable = new BitmapDrawable(i_Context.getResources(), resizedBitmap);

	    mySourceBmp.recycle();
	    
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
	    	i_imvActorView.setBackground(tmpBubbleDrawable);
		}
		else
		{
			i_imvActorView.setBackgroundDrawable(tmpBubbleDrawable);
		}
	}
	
	/**
	 * Recycles the bitmap of every ImageView's image drawable in the tree, depth first;
	 * backgrounds are left alone. A recycled bitmap cannot be drawn, so the views must get new
	 * images before they are shown again.
	 */
	public static void recycleImagesFromView(View view) {
	    if (view instanceof ImageView) {
	        Drawable drawable = ((ImageView)view).getDrawable();
	        if (drawable instanceof BitmapDrawable) {
	            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
	            bitmapDrawable.getBitmap().recycle();
	        }
	    }
	    if (view instanceof ViewGroup) {
	        for (int i=0; i< ((ViewGroup)view).getChildCount(); ++i) {
	           recycleImagesFromView(((ViewGroup)view).getChildAt(i));
	         }
	      }
	}
	
	/**
	 * Maps the twenty keys "editcomicgrid_color01" to "editcomicgrid_color20" to fixed ARGB
	 * colours; any other key gets DEFAULT_BUBBLE_TEXTCOLOR. The key must be non-null, because
	 * equals is called on it.
	 */
	private static void setBubbleTextColor(EditText edtBubbleView,String color){
		
		 if (color.equals("editcomicgrid_color01"))
 	     {
 	    	edtBubbleView.setTextColor(0xFF000000);
 	     }
 	     else if (color.equals("editcomicgrid_color02"))
 	     {
 	    	edtBubbleView.setTextColor(0xFF4A4138);
 	     }
 	     else if (color.equals("editcomicgrid_color03"))
 	     {
 	    	edtBubbleView.setTextColor(0xFF757575);
 	     }
	     else if (color.equals("editcomicgrid_color04"))
	     {
	    	edtBubbleView.setTextColor(0xFFA66037);
	     }
	     else if (color.equals("editcomicgrid_color05"))
	     {
	    	edtBubbleView.setTextColor(0xFFC76F16);
	     }
	     else if (color.equals("editcomicgrid_color06"))
	     {
	    	edtBubbleView.setTextColor(0xFFC79816);
	     }
	     else if (color.equals("editcomicgrid_color07"))
	     {
	    	edtBubbleView.setTextColor(0xFFC7C116);
	     }
	     else if (color.equals("editcomicgrid_color08"))
	     {
	 	    edtBubbleView.setTextColor(0xFF86C716);
	     }
	     else if (color.equals("editcomicgrid_color09"))
	     {
	 	   edtBubbleView.setTextColor(0xFF16C72E);
	     }
	     else if (color.equals("editcomicgrid_color10"))
	     {
	 	    edtBubbleView.setTextColor(0xFF1EABA3);
	     }
	     else if (color.equals("editcomicgrid_color11"))
	     {
	 	   edtBubbleView.setTextColor(0xFF30C9E8);
	     }
	     else if (color.equals("editcomicgrid_color12"))
	     {
	 	   edtBubbleView.setTextColor(0xFF3080E8);
	     }
	     else if (color.equals("editcomicgrid_color13"))
	     {
		   edtBubbleView.setTextColor(0xFF4030E8);
	     }
	     else if (color.equals("editcomicgrid_color14"))
	     {
	 	    edtBubbleView.setTextColor(0xFF8930E8);
	     }
	     else if (color.equals("editcomicgrid_color15"))
	     {
	 	   edtBubbleView.setTextColor(0xFFE8308C);
	     }
	     else if (color.equals("editcomicgrid_color16"))
	     {
	 	    edtBubbleView.setTextColor(0xFFDF3D57);
	     }
	     else if (color.equals("editcomicgrid_color17"))
	     {
	 	  edtBubbleView.setTextColor(0xFFE86830);
	     }
	     else if (color.equals("editcomicgrid_color18"))
	     {
	 	    edtBubbleView.setTextColor(0xFFC60000);
	     }
	     else if (color.equals("editcomicgrid_color19"))
	     {
	 	    edtBubbleView.setTextColor(0xFF006400);
	     }
	     else if (color.equals("editcomicgrid_color20"))
	     {
	 	    edtBubbleView.setTextColor(0xFF00008C);
	     }
	     else
	     {
	    	edtBubbleView.setTextColor(DEFAULT_BUBBLE_TEXTCOLOR);
	     }
	}
	
	/**
	 * The same twenty-key colour mapping as setBubbleTextColor, applied to any TextView.
	 */
	private static void setBubbleTextColor_view(TextView edtBubbleView,String color){
		
		 if (color.equals("editcomicgrid_color01"))
	     {
	    	edtBubbleView.setTextColor(0xFF000000);
	     }
	     else if (color.equals("editcomicgrid_color02"))
	     {
	    	edtBubbleView.setTextColor(0xFF4A4138);
	     }
	     else if (color.equals("editcomicgrid_color03"))
	     {
	    	edtBubbleView.setTextColor(0xFF757575);
	     }
	     else if (color.equals("editcomicgrid_color04"))
	     {
	    	edtBubbleView.setTextColor(0xFFA66037);
	     }
	     else if (color.equals("editcomicgrid_color05"))
	     {
	    	edtBubbleView.setTextColor(0xFFC76F16);
	     }
	     else if (color.equals("editcomicgrid_color06"))
	     {
	    	edtBubbleView.setTextColor(0xFFC79816);
	     }
	     else if (color.equals("editcomicgrid_color07"))
	     {
	    	edtBubbleView.setTextColor(0xFFC7C116);
	     }
	     else if (color.equals("editcomicgrid_color08"))
	     {
	 	    edtBubbleView.setTextColor(0xFF86C716);
	     }
	     else if (color.equals("editcomicgrid_color09"))
	     {
	 	   edtBubbleView.setTextColor(0xFF16C72E);
	     }
	     else if (color.equals("editcomicgrid_color10"))
	     {
	 	    edtBubbleView.setTextColor(0xFF1EABA3);
	     }
	     else if (color.equals("editcomicgrid_color11"))
	     {
	 	   edtBubbleView.setTextColor(0xFF30C9E8);
	     }
	     else if (color.equals("editcomicgrid_color12"))
	     {
	 	   edtBubbleView.setTextColor(0xFF3080E8);
	     }
	     else if (color.equals("editcomicgrid_color13"))
	     {
	 	   edtBubbleView.setTextColor(0xFF4030E8);
	     }
	     else if (color.equals("editcomicgrid_color14"))
	     {
	 	    edtBubbleView.setTextColor(0xFF8930E8);
	     }
	     else if (color.equals("editcomicgrid_color15"))
	     {
	 	   edtBubbleView.setTextColor(0xFFE8308C);
	     }
	     else if (color.equals("editcomicgrid_color16"))
	     {
	 	    edtBubbleView.setTextColor(0xFFDF3D57);
	     }
	     else if (color.equals("editcomicgrid_color17"))
	     {
	 	  edtBubbleView.setTextColor(0xFFE86830);
	     }
	     else if (color.equals("editcomicgrid_color18"))
	     {
	 	    edtBubbleView.setTextColor(0xFFC60000);
	     }
	     else if (color.equals("editcomicgrid_color19"))
	     {
	 	    edtBubbleView.setTextColor(0xFF006400);
	     }
	     else if (color.equals("editcomicgrid_color20"))
	     {
	 	    edtBubbleView.setTextColor(0xFF00008C);
	     }
	     else
	     {
	    	edtBubbleView.setTextColor(DEFAULT_BUBBLE_TEXTCOLOR);
	     }
	}

	/**
	 * Math.random() × 10, truncated, is 0..9, and each value selects one of ten backgrounds, bg55
	 * to bg64. Example: 0.73 gives 7, so "editcomicgrid_l_comicbg62".
	 */
	private static String getRandomImage()
	{
		String strImageID = "editcomicgrid_l_comicbg55";
		int iRnd = (int)(Math.random()*10);
		
		switch(iRnd)
		{
			case 0:
				strImageID = "editcomicgrid_l_comicbg55";
				break;
			case 1:
				strImageID = "editcomicgrid_l_comicbg56";
				break;	
			case 2:
				strImageID = "editcomicgrid_l_comicbg57";
				break;
			case 3:
				strImageID = "editcomicgrid_l_comicbg58";
				break;
			case 4:
				strImageID = "editcomicgrid_l_comicbg59";
				break;
			case 5:
				strImageID = "editcomicgrid_l_comicbg60";
				break;
			case 6:
				strImageID = "editcomicgrid_l_comicbg61";
				break;
			case 7:
				strImageID = "editcomicgrid_l_comicbg62";
				break;
			case 8:
				strImageID = "editcomicgrid_l_comicbg63";
				break;
			case 9:
				strImageID = "editcomicgrid_l_comicbg64";
				break;
		}
		
		return strImageID;			
	}
    /**
     * Callbacks from the editor views built by generateComicCellEditor: an actor or bubble click
     * passes its object, and a background click passes nothing.
     */
    public static interface OnDataComicObjClickedListener
    {
        public void onActorClicked(DataComicObj i_dblActor);
        public void onBubbleClicked(DataComicObj i_dblBubble);
        public void onBackGroundClicked();
    }
    /**
     * Single callback with no arguments, stored in the shared m_OnRemixListener slot.
     */
    public static interface OnRemixListener{
        public void onRemixed();
    }
    
	/**
	 * Started with start(), it sleeps for three seconds off the UI thread, then, on the UI thread,
	 * clicks the EditText, shows it as pressed and puts the cursor at the start.
	 */
	static class MyThread extends Thread {
        private Activity mActivity;
        private EditText mEditText;
        
        public MyThread(Activity i_Activity, EditText i_EditText){
                mActivity=i_Activity;
                mEditText=i_EditText;
        }
        
	    @Override
	    public void run() {
	        try {
	           // An interrupt only prints the trace and ends the wait early; the UI work still
	           // runs.
	           Thread.sleep(3000);
	        } catch (InterruptedException e) {
	           e.printStackTrace();
	        }
	        
	        mActivity.runOnUiThread(new Runnable(){
	        	@Override
	        	public void run() {
	        		mEditText.performClick();
	                mEditText.setPressed(true);
	                mEditText.invalidate();
	                // Index 0 is valid even for empty text, so moving the cursor cannot fail on an
	                // empty bubble.
	                mEditText.setSelection(0);
	        	}       
	        });
	    }
	}
}
