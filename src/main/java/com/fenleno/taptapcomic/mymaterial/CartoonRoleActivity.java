/*
 * Lets the user dress a cartoon role by stacking image layers (background, body, hair, glasses,
 * face) inside a square frame, then saves that frame as a PNG and a thumbnail on external storage.
 * onCreate decodes an optional face bitmap from the intent, starts loading the body catalog and
 * builds a strip of catalog icons whose taps call loadRoleMaterial. That method builds DataHolder
 * lists on a worker thread, caches them per catalog id and hands them to EfficientAdapter on the
 * UI thread. Tapping a grid item calls onPictureResourceSelected, which swaps the matching layer
 * and records the choice in the four strCurrent fields that the adapter reads to highlight worn
 * items. onResume sizes the views from the screen width and applies those fields, and the done
 * button runs saveToRoleImage.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataMaterialType;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class CartoonRoleActivity extends TapTapComicBaseActivity {
	static final int DRAG = 1;
	static final int NONE = 0;
	static final int ZOOM = 2;
	PointF start = new PointF();
	PointF mid = new PointF();
	float oldDist = 1.0F;
	int mode = NONE;

	/**
	 * The square container whose drawing cache becomes the saved image, so everything stacked
	 * inside it ends up in the file.
	 */
	private FrameLayout m_saveView;
	private RelativeLayout m_RoleContentView;
	private ImageView imvCancel;
	private ImageView imvDone;
	private ImageView imvFaceContent;
	private ImageView imvRole_face;
	
	private ImageView imvRole_body;
	private ImageView imvRole_bg_bottom;
	private ImageView imvRole_bg_top;
	private ImageView imvRole_hair;
	private ImageView imvRole_glasses;
	
	private Bitmap m_role_face;
	
	/**
	 * A copy of the captured frame made during a save; it is recycled in onDestroy.
	 */
	private Bitmap imvCurrentResizeRole;
	private Bitmap imvCurrentRole;
	
	
	private GridView m_gdvRoleList;
	private EfficientAdapter m_efaEfficientAdapter;
	/**
	 * Cache from catalog id to its grid items, so revisiting a catalog skips the rebuild; it is
	 * written on a worker thread and read on the UI thread, hence the concurrent map.
	 */
	private ConcurrentHashMap<String, List<DataHolder>> mMapDataHolders;
	
	/**
	 * Every icon in the catalog strip, kept so a tap can clear the selection of all the others.
	 */
	private List<ImageView> lstRoleViews = new ArrayList();
	private boolean homeLaunch;
	
	/**
	 * Starts empty so the first loadRoleMaterial call, with any non-empty id, is never skipped by
	 * the same-catalog check.
	 */
	private String m_strCurrentdataMaterialCatelogId = "";
	
	private ProgressBar mProgressBarWidgetRole;
	
	private LinearLayout lnlRoleCatelog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_cartoonrole);		
		if(getIntent().hasExtra("TEMP_ROLE_DATA"))
		{
			// The intent carries the face as encoded image bytes, which are decoded here into the
			// face bitmap later drawn over the face area in onResume.
			m_role_face = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra("TEMP_ROLE_DATA"), 0, getIntent().getByteArrayExtra("TEMP_ROLE_DATA").length);
			imvCurrentRole = m_role_face;
		}		
		
		// Defaults to true when the extra is absent, so the done button then opens the material
		// list.
		homeLaunch = getIntent().getBooleanExtra("ISHOMELAUNCH", true);
		mMapDataHolders = new ConcurrentHashMap<String, List<DataHolder>>();
		m_saveView = (FrameLayout) findViewById(R.id.frl_cartoon_role_container);		
		m_RoleContentView = (RelativeLayout) findViewById(R.id.lnl_cartoon_role_container);
		imvFaceContent = (ImageView) findViewById(R.id.imv_cartoon_role_content);
		imvRole_face = (ImageView) findViewById(R.id.imv_cartoon_role_face);
		imvRole_body = (ImageView) findViewById(R.id.imv_cartoon_role_body);
		imvRole_bg_bottom = (ImageView) findViewById(R.id.imv_cartoon_role_bg_bottom);
		imvRole_bg_top = (ImageView) findViewById(R.id.imv_cartoon_role_bg_top);
		imvRole_hair = (ImageView) findViewById(R.id.imv_cartoon_role_hair);
		imvRole_glasses = (ImageView) findViewById(R.id.imv_cartoon_role_glasses);		
		mProgressBarWidgetRole = (ProgressBar) findViewById(R.id.ProgressBarWidgetRole);
		
		m_gdvRoleList = (GridView)findViewById(R.id.gdvRoleList);
		lnlRoleCatelog = (LinearLayout)findViewById(R.id.lnlRoleCatelog);
		
		// The body catalog is shown first, which matches loadRoleCatalog marking the role_body
		// icon as selected.
		loadRoleMaterial("role_body");
		
		loadRoleCatalog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_edit_role));
		imvCancel = (ImageView) findViewById(R.id.imvCancel);
		// The listeners are bound again on every resume and replace the previous ones, so no
		// duplicate handlers pile up.
		imvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imvDone = (ImageView) findViewById(R.id.imvDone);
		imvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Utils.checkSDCard()){
					if (!saveToRoleImage(m_saveView)) {
						Toast.makeText(CartoonRoleActivity.this, R.string.tos_open_sdcard_permissions,
								 Toast.LENGTH_LONG).show();
						return;
					}
					// When launched from home, the done button returns to MyMaterialListActivity
					// with CLEAR_TOP and NEW_TASK, passing ISHOMELAUNCH true and LOCATION 0,
					// before this screen finishes.
					if(homeLaunch)
					{
						Intent podcatchIntent = new Intent(CartoonRoleActivity.this, MyMaterialListActivity.class);
						podcatchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
						podcatchIntent.putExtra("ISHOMELAUNCH", true);
						podcatchIntent.putExtra("LOCATION", 0);
						startActivity(podcatchIntent);
					}
					finish();
				}
				else
				{
					Toast.makeText(CartoonRoleActivity.this, R.string.tos_no_sdcard,
							 Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int iCellScreenWidth = outMetrics.widthPixels;
        
        
        // The content area keeps a 1.23 width-to-height ratio; for example, a 1080 px wide screen
        // gives (int)(1080 / 1.23) = 878 px of height.
        int iCellScreenHeight = (int) (iCellScreenWidth / 1.23);
        
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam.width = iCellScreenWidth;
        lparam.height = iCellScreenHeight;
        // A raw 40 px margin, not converted from dp, so its visible size varies with screen
        // density.
        lparam.topMargin = 40;
        m_RoleContentView.setLayoutParams(lparam);
        
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                70, getResources().getDisplayMetrics());
        // 70 dp is taken off the height to leave room, and the result becomes the side of the
        // square save frame; at density 3 that is 878 - 210 = 668 px.
        iCellScreenHeight = iCellScreenHeight - px; 
        
        
        RelativeLayout.LayoutParams lparam_saveview = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam_saveview.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lparam_saveview.width = iCellScreenHeight;
        lparam_saveview.height = iCellScreenHeight;
        m_saveView.setLayoutParams(lparam_saveview);
        
        // All full-frame layers share one params object, so each is a centred square the same size
        // as the save frame.
        FrameLayout.LayoutParams lparam_body = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam_body.gravity = Gravity.CENTER;
        lparam_body.width = iCellScreenHeight;
        lparam_body.height = iCellScreenHeight;
        imvRole_body.setLayoutParams(lparam_body);
        imvRole_hair.setLayoutParams(lparam_body);
        imvRole_glasses.setLayoutParams(lparam_body);
        imvRole_bg_bottom.setLayoutParams(lparam_body);
        imvRole_bg_top.setLayoutParams(lparam_body);
        
        FrameLayout.LayoutParams lparam_face = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lparam_face.gravity = Gravity.CENTER_HORIZONTAL;
        lparam_face.width = iCellScreenHeight;
        // The face area is as wide as the frame but shorter and pinned to the top centre; with a
        // 668 px side its height is (int)(668 / 1.57) = 425 px.
        lparam_face.height = (int) (iCellScreenHeight / 1.57);
        imvRole_face.setLayoutParams(lparam_face);
        imvFaceContent.setLayoutParams(lparam_face);
        
        // Set current role items (the defaults until others are picked)
        int resId = getResources().getIdentifier("face", "drawable", getPackageName());
        imvRole_face.setImageResource(resId);
        resId = getResources().getIdentifier(strCurrentBodyResourceId, "drawable", getPackageName());
        imvRole_body.setImageResource(resId);
        resId = getResources().getIdentifier(strCurrentHairResourceId, "drawable", getPackageName());
        imvRole_hair.setImageResource(resId);
        resId = getResources().getIdentifier(strCurrentGlassesResourceId, "drawable", getPackageName());
        imvRole_glasses.setImageResource(resId);
        resId = getResources().getIdentifier(strCurrentBgResourceId, "drawable", getPackageName());
        imvRole_bg_bottom.setImageResource(resId);        
        // The face passed in the intent is drawn over the face area; without it only the default
        // face drawable shows.
        if (m_role_face!=null)
        	imvFaceContent.setImageBitmap(m_role_face);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_edit_role));
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps decoded or copied by this screen are released here, since they are not tied to
		// any view's lifetime.
		if (m_role_face!=null)
			m_role_face.recycle();
		if (imvCurrentRole!=null)
			imvCurrentRole.recycle();
		if (imvCurrentResizeRole!=null)
			imvCurrentResizeRole.recycle();	
	}
	
	private void loadRoleMaterial(final String dataMaterialCatelogId) {
    	// Tapping the catalog that is already shown does nothing, so the grid is not rebuilt.
    	if(!m_strCurrentdataMaterialCatelogId.equals(dataMaterialCatelogId))
    	{
    		// The id is updated before the thread starts, so the UI-thread callback can tell
    		// whether its result is still the one wanted.
    		m_strCurrentdataMaterialCatelogId = dataMaterialCatelogId;
    		mProgressBarWidgetRole.setVisibility(View.VISIBLE);
    		// Removing the adapter clears the grid while the spinner shows during loading.
    		m_gdvRoleList.setAdapter(null);
    		
    		new Thread(new Runnable() {
    			@Override
    			public void run()
    			{
    				final MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
    				final DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
    				final List<String> lstSmallPictureResourceIds = dataMaterialCatelog.getSmallPictureResourceIds();
    				
    				final List<String> lstNormalPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();
    				if (mMapDataHolders != null && dataMaterialCatelog != null) {
    					List<DataHolder> mTempDataHolders = null;
    					try
    					{
    						mTempDataHolders = mMapDataHolders.get(dataMaterialCatelog.getCatelogId());
    					} catch (Exception e) {
    					}
    					// Holders are built only on the first visit to a catalog; small and normal
    					// resources are paired by index, so the normal list needs at least as many
    					// entries as the small list.
    					if (mTempDataHolders == null) {
    						List<DataHolder> mNewDataHolders = new ArrayList<DataHolder>();
    						for (int i = 0; i < lstSmallPictureResourceIds.size(); i++) {
    							DataHolder dataHolder = new DataHolder();
    							dataHolder.smallDataPictureResource = myComicDataAdapter
    									.getDataPictureResource(lstSmallPictureResourceIds
    											.get(i));
    							dataHolder.normalDataPictureResource = myComicDataAdapter
    									.getDataPictureResource(lstNormalPictureResourceIds
    											.get(i));
    							mNewDataHolders.add(dataHolder);
    						}
    						mMapDataHolders.put(dataMaterialCatelog
    								.getCatelogId(), mNewDataHolders);
    					}
    					
    					runOnUiThread(new Runnable() {
            				@Override
            				public void run()
            				{
            					// If the user switched catalogs while this load ran, the stale
            					// result is dropped; the built list stays in the cache for a later
            					// visit.
            					if (!dataMaterialCatelogId.equals(m_strCurrentdataMaterialCatelogId))
            						return;
            					final List<DataHolder> mTempDataHolders = mMapDataHolders
            							.get(dataMaterialCatelog.getCatelogId());
								// create adapter
								m_efaEfficientAdapter = new EfficientAdapter(
										CartoonRoleActivity.this,
										mTempDataHolders);
								m_gdvRoleList.setAdapter(m_efaEfficientAdapter);
								mProgressBarWidgetRole.setVisibility(View.GONE);
            				}//end run
            			});
    					
    				}
    			}
    		}).start();
    	}    		        
    }
	
	/**
	 * Fills the horizontal strip with one icon per catalog of the "myrole" material type, tagging
	 * each icon with its catalog id.
	 */
	private void loadRoleCatalog() {
		MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
		DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("myrole");
		
		// Clearing both the list and the layout first lets the method run again without
		// duplicating icons.
		lstRoleViews.clear();
		lnlRoleCatelog.removeAllViews();
		
		if(dataMaterialType!=null)
		{
			try {
				List<String> catelogIds =  dataMaterialType.getMaterialCatelogIds();

				for (String dataMaterialCatelogId : catelogIds) {
					DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter
							.getDataMaterialCatelog(dataMaterialCatelogId);
					String strResourceId = dataMaterialCatelog.getIconPictureResourceId();

					// Create imageview
					ImageView imvRoleView;					
					imvRoleView = new ImageView(this);
					imvRoleView.setBackgroundResource(R.drawable.bg_select_xml);
					DataPictureResource dataPictureResource = myComicDataAdapter
							.getDataPictureResource(strResourceId);
					// An empty storage path means the icon is a bundled drawable found by name;
					// otherwise a placeholder image is shown.
					if (TextUtils.isEmpty(dataPictureResource
							.getPictureStoragePath())) {
						// This image is in Drawable folder
						int resId = getResources().getIdentifier(
								dataPictureResource.getPictureResourceId(),
								"drawable", getPackageName());
						imvRoleView.setImageResource(resId);
					} else {
						// Image is in storage; show a placeholder
						imvRoleView.setImageResource(R.drawable.c_1100_nopic);
					}
					
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
					// Margins here are raw pixels, not converted from dp.
					layoutParams.leftMargin = 25;
					layoutParams.rightMargin = 25;
					layoutParams.topMargin = 5;
					layoutParams.bottomMargin = 5;
					
					imvRoleView.setLayoutParams(layoutParams);
					imvRoleView.setTag(dataMaterialCatelogId);
					imvRoleView.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {							
							String dataMaterialCatelogId = (String) v.getTag();
							// Only one catalog icon is selected at a time: all are cleared, then
							// the tapped one is set.
							for (ImageView view : lstRoleViews) {
								view.setSelected(false);
							}
							v.setSelected(true);
							loadRoleMaterial(dataMaterialCatelogId);
						}
					});
					
					imvRoleView.setSelected(false);
					
					// set default selected catelog
					boolean isFound = false;					
					List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();
					// isFound ends up true only when the catalog has at least one picture, so
					// role_body is preselected only if it is not empty.
					for (String resId_isOk : lstPictureResourceIds)
					{
						isFound = true;
					}
					if (isFound && dataMaterialCatelogId.equals("role_body")) 
						imvRoleView.setSelected(true);

					lnlRoleCatelog.addView(imvRoleView);
					lstRoleViews.add(imvRoleView);
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns true only when both the full image and the thumbnail were written; it shows a toast
	 * and returns false when there is no SD card.
	 */
	private boolean saveToRoleImage(View view){
		boolean saved = true;
		if (Utils.checkSDCard()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date dt = new Date();
			String dts = sdf.format(dt);
			
			String sDirName = "TapTapComic/role/image";
			// The timestamp in the name, to the second, gives each save its own file, and the same
			// name is reused for the thumbnail.
			String fileName = "role_"+ dts + ".png";
			String tSDPath = Utils.getSDCardPath();
			File theDir = new File(tSDPath, sDirName);

			if (!theDir.exists()) {
				theDir.mkdirs();
			}
			File file = new File(theDir, fileName);

			// The drawing cache gives a bitmap of the frame with all stacked layers composed
			// together, which is what gets saved.
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = null;
			FileOutputStream out = null;
			try {
				bitmap = view.getDrawingCache();
				out = new FileOutputStream(file);
				// The full image is scaled to a fixed 350x350 PNG; the frame is square, so no
				// distortion occurs.
				getResizedBitmap(bitmap, 350, 350).compress(
						Bitmap.CompressFormat.PNG, 100, out);
				imvCurrentResizeRole = Bitmap.createBitmap(bitmap);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				saved = false;
				e.printStackTrace();
			} catch (Exception e) {
				saved = false;
				e.printStackTrace();
			} finally {
				if (out != null) {
					try { out.close(); } catch (Exception e) { }
				}
			}
			
			// thumbnail image
			sDirName = "TapTapComic/role/thumbnail";
			File todir = new File(tSDPath, sDirName);
			if(!todir.exists()){
				todir.mkdirs();
			}
			File file_thumnail = new File(todir, fileName);
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// The thumbnail side grows with screen density: 142 px at density 2, 71 px at density
			// 1 and 284 px at density 4.
			int RESIZESCENE = (int) (142.0f / (2.0f/metrics.density)) ;
			FileOutputStream out_thumnail = null;
			try {
				out_thumnail = new FileOutputStream(file_thumnail);
				// The same captured bitmap is scaled again, so this step relies on the drawing
				// cache still being valid after the first write.
				getResizedBitmap(bitmap, RESIZESCENE, RESIZESCENE).compress(Bitmap.CompressFormat.PNG, 100, out_thumnail);
				out_thumnail.flush();
				out_thumnail.close();
			} catch (FileNotFoundException e) {
				saved = false;
				e.printStackTrace();
			} catch (Exception e) {
				saved = false;
				e.printStackTrace();
			} finally {
				if (out_thumnail != null) {
					try { out_thumnail.close(); } catch (Exception e) { }
				}
			}
			
			if(bitmap!=null)
				bitmap.recycle();			
			
		}else{
			Toast.makeText(this, getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
			saved = false;
		}
		return saved;
	}
	
	/**
	 * Scales with filtering to an exact size and does not keep the aspect ratio.
	 */
	private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		Bitmap resizedBitmap = Bitmap.createScaledBitmap(bm, newWidth, newHeight, true); 
		return resizedBitmap;
	}
	
	/**
	 * Pairs the small grid picture of a catalog item with its full-size picture at the same index.
	 */
	class DataHolder {
		DataPictureResource smallDataPictureResource;
		DataPictureResource normalDataPictureResource;
	}
	
	/**
	 * Grid adapter for one catalog's items; it shows small pictures and applies the full-size
	 * picture id to a layer when tapped.
	 */
	private class EfficientAdapter extends ArrayAdapter<DataHolder> {
		private LayoutInflater m_lyiInflater;
		/**
		 * Id of the last item tapped in this adapter, starting at "none", so tapping the same item
		 * twice in a row does not apply it again.
		 */
		private String m_strPictureResourceId = "none";

		public EfficientAdapter(Context context, List<DataHolder> items) {
			super(context, 0, items);
			this.m_lyiInflater = LayoutInflater.from(context);
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			// Item ids come from the small picture resource, and positions past the end map to 0.
			return position < getCount() ? getItem(position).smallDataPictureResource
					.getId() : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHolder clsItem = getItem(position);

			ViewHolder vwhHolder;
			// Inflated item views are reused, with their child views cached in a ViewHolder stored
			// as the tag.
			if (convertView == null) {
				convertView = this.m_lyiInflater.inflate(
						R.layout.grid_itemform_comicobjs, null);

				vwhHolder = new ViewHolder();
				vwhHolder.image = (ImageView) convertView
						.findViewById(R.id.image);
				vwhHolder.imageBackground = (ImageView) convertView.findViewById(R.id.imageBackground);
				convertView.setFocusable(false);
				convertView.setTag(vwhHolder);
			} else {
				vwhHolder = (ViewHolder) convertView.getTag();
			}
			
				if (TextUtils.isEmpty(clsItem.smallDataPictureResource
					.getPictureStoragePath())) {
				//This image is in Drawable folder
				int resId = getResources().getIdentifier(clsItem.smallDataPictureResource.getPictureResourceId(), "drawable", getPackageName());
				vwhHolder.image.setImageResource(resId);
			} else {
				// Image is in storage; show a placeholder
				vwhHolder.image.setImageResource(R.drawable.c_1100_nopic);
			}
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                6, getResources().getDisplayMetrics());
			// 6 dp of padding insets the picture so the highlight background shows around it.
			vwhHolder.image.setPadding(px, px, px, px);
			
			// Set background
			if (clsItem.normalDataPictureResource != null) {
				// An item is highlighted when its full-size id matches the worn item of any layer,
				// compared without regard to case.
				if (strCurrentBodyResourceId.equalsIgnoreCase(clsItem.normalDataPictureResource.getPictureResourceId())
						|| strCurrentHairResourceId.equalsIgnoreCase(clsItem.normalDataPictureResource.getPictureResourceId())
						|| strCurrentGlassesResourceId.equalsIgnoreCase(clsItem.normalDataPictureResource.getPictureResourceId())
						|| strCurrentBgResourceId.equalsIgnoreCase(clsItem.normalDataPictureResource.getPictureResourceId())
						) {
					vwhHolder.imageBackground.setBackgroundResource(R.drawable.editcomicgrid_select);
					vwhHolder.imageBackground.setVisibility(View.VISIBLE);
				} else {
						vwhHolder.imageBackground.setVisibility(View.INVISIBLE);
				}
			}
			
			// The full-size id is stored on the image view so the click handler can read it back;
			// an item without one gets an empty tag.
			if (clsItem.normalDataPictureResource != null) {
				vwhHolder.image.setTag(clsItem.normalDataPictureResource
						.getPictureResourceId());
			} else {
				vwhHolder.image.setTag("");
			}
			vwhHolder.image.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String strPictureResourceId = (String) v.getTag();
					if (!strPictureResourceId
							.equalsIgnoreCase(m_strPictureResourceId)) {
						// Layer changes go through onPictureResourceSelected, which also refreshes
						// the grid highlights.
						onPictureResourceSelected(strPictureResourceId);
					}
					m_strPictureResourceId = strPictureResourceId;
				}
			});
			
			return convertView;
		}
		/**
		 * Caches the two image views of an item view so findViewById runs only when the view is
		 * first inflated.
		 */
		class ViewHolder {
			ImageView image;
			ImageView imageBackground;
		}
	}

	
	
	/**
	 * These hold the worn item of each layer. They start as the defaults, are applied in onResume and are
	 * compared against grid items for highlighting.
	 */
	String strCurrentBodyResourceId = "body_boy_01";
	String strCurrentHairResourceId = "hair_boy_01"; 
	String strCurrentGlassesResourceId = "glasses_null";
	String strCurrentBgResourceId = "bg_null";
	/**
	 * The layer is picked by substring tests in a fixed order: body, then hair, then glasses, then
	 * bg_bottom or bg_null, then bg_top. An id that matches none of them changes no layer.
	 */
	private void onPictureResourceSelected(final String strPictureResourceId) {
		int resId = 0;
		
		if (strPictureResourceId.indexOf("body") != -1)
		{
			resId = getResources().getIdentifier(strPictureResourceId, "drawable", getPackageName());
			imvRole_body.setImageResource(0);
			imvRole_body.setImageResource(resId);
			strCurrentBodyResourceId = strPictureResourceId;
		}
		else if (strPictureResourceId.indexOf("hair") != -1)
		{
			resId = getResources().getIdentifier(strPictureResourceId, "drawable", getPackageName());
			imvRole_hair.setImageResource(resId);
			strCurrentHairResourceId = strPictureResourceId;
		}
		else if (strPictureResourceId.indexOf("glasses") != -1)
		{
			resId = getResources().getIdentifier(strPictureResourceId, "drawable", getPackageName());
			imvRole_glasses.setImageResource(resId);
			strCurrentGlassesResourceId = strPictureResourceId;
		}
		else if (strPictureResourceId.indexOf("bg_bottom") != -1 || strPictureResourceId.indexOf("bg_null") != -1)
		{
			// A bottom background, or bg_null, shows the bottom layer and hides the top one.
			resId = getResources().getIdentifier(strPictureResourceId, "drawable", getPackageName());
			imvRole_bg_top.setVisibility(View.GONE);
			imvRole_bg_bottom.setVisibility(View.VISIBLE);
			imvRole_bg_bottom.setImageResource(resId);
			strCurrentBgResourceId = strPictureResourceId;
		}
		else if (strPictureResourceId.indexOf("bg_top") != -1 || strPictureResourceId.indexOf("bg_null") != -1)
		{
			// A top background shows the top layer and hides the bottom one, so only one
			// background layer is visible at a time.
			resId = getResources().getIdentifier(strPictureResourceId, "drawable", getPackageName());
			imvRole_bg_top.setVisibility(View.VISIBLE);
			imvRole_bg_bottom.setVisibility(View.GONE);
			imvRole_bg_top.setImageResource(resId);
			strCurrentBgResourceId = strPictureResourceId;
		}	
		
		((EfficientAdapter) m_gdvRoleList.getAdapter()).notifyDataSetChanged();
	}
	
}
