package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataMaterialType;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Helpers that copy material data into the local MyComicDataAdapter and pair role images with
 * their thumbnails on external storage. Every pairing method adds one entry to each side per
 * match, so the image and thumbnail outputs stay index-aligned.
 */
public class DataGeneratorUtils {
	
	/**
	 * Stores each catalog through the adapter, then prints every locally stored catalog, not just
	 * the new ones. A null or empty list does nothing and never touches the adapter.
	 */
	public static void retriveMaterialCatelogFromCloud(Context context, List<DataMaterialCatelog> lstDataMaterialCatelog) {
	    if(lstDataMaterialCatelog != null 
	       && lstDataMaterialCatelog.size() > 0) {
	    	// Passing the application context keeps an Activity out of the adapter singleton.
	    	MyComicDataAdapter dataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
	    	
	    	//add data to local.
	    	for (DataMaterialCatelog dataMaterialCatelog : lstDataMaterialCatelog) {
	    		dataAdapter.addDataMaterialCatelog(dataMaterialCatelog);
			}
	    	
	    	List<DataMaterialCatelog> lstLocalDataMaterialCatelog = dataAdapter.loadAllDataMaterialCatelogs();
	    	for (DataMaterialCatelog dataMaterialCatelog : lstLocalDataMaterialCatelog) {
	    		System.out.println("dataMaterialCatelogId=" + dataMaterialCatelog.getCatelogId());
		    	List<String> datas = dataMaterialCatelog.getPictureResourceIds();
		    	for (String pictureId : datas) {
		    		System.out.println("pictureId=" + pictureId);
		    	}	
			}
	    }
	}
	
	/**
	 * Seeds five fixed material types with ids 0 to 4 and one shared update date. The insertOnline
	 * flag is not read, so both values write the same rows.
	 */
	public static void addMaterialTypeToCloud(Context context, boolean insertOnline) {
    	MyComicDataAdapter dataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
    	
    	DataMaterialType dataMaterialType1 = new DataMaterialType();
    	dataMaterialType1.setId(0);
    	dataMaterialType1.setUpdateDate(1407208488000L);
    	dataMaterialType1.setMaterialTypeId("actor");
    	List<String> lstMaterialCatelogIds1 = new ArrayList<String>();
    	lstMaterialCatelogIds1.add("selfmadeactor");
    	lstMaterialCatelogIds1.add("ozsun");
    	lstMaterialCatelogIds1.add("office_boss");
    	lstMaterialCatelogIds1.add("office_boy");
    	lstMaterialCatelogIds1.add("office_girl");
    	lstMaterialCatelogIds1.add("famousroles");
    	dataMaterialType1.setMaterialCatelogIds(lstMaterialCatelogIds1);
    	dataAdapter.addDataMaterialType(dataMaterialType1);
    	
    	DataMaterialType dataMaterialType2 = new DataMaterialType();
    	dataMaterialType2.setId(1);
    
    	dataMaterialType2.setUpdateDate(1407208488000L);
    	dataMaterialType2.setMaterialTypeId("bubble");
    	List<String> lstMaterialCatelogIds2 = new ArrayList<String>();
    	lstMaterialCatelogIds2.add("editcomicgrid_painter"); 
    	lstMaterialCatelogIds2.add("editcomicgrid_textsize");
    	lstMaterialCatelogIds2.add("editcomicgrid_dialogue");
    	dataMaterialType2.setMaterialCatelogIds(lstMaterialCatelogIds2);
    	dataAdapter.addDataMaterialType(dataMaterialType2);
    	
    	DataMaterialType dataMaterialType3 = new DataMaterialType();
    	dataMaterialType3.setId(2);
    	dataMaterialType3.setUpdateDate(1407208488000L);
    	dataMaterialType3.setMaterialTypeId("background");
    	List<String> lstMaterialCatelogIds3 = new ArrayList<String>();
    	lstMaterialCatelogIds3.add("background_01");
    	dataMaterialType3.setMaterialCatelogIds(lstMaterialCatelogIds3);
    	dataAdapter.addDataMaterialType(dataMaterialType3);
    	
    	DataMaterialType dataMaterialType4 = new DataMaterialType();
    	dataMaterialType4.setId(3);
    
    	dataMaterialType4.setUpdateDate(1407208488000L);
    	dataMaterialType4.setMaterialTypeId("template");
    	List<String> lstMaterialCatelogIds4 = new ArrayList<String>();
    	lstMaterialCatelogIds4.add("template_01");
    	dataMaterialType4.setMaterialCatelogIds(lstMaterialCatelogIds4);
    	dataAdapter.addDataMaterialType(dataMaterialType4);
    	
    	DataMaterialType dataMaterialType5 = new DataMaterialType();
    	dataMaterialType5.setId(4);
    	dataMaterialType5.setUpdateDate(1407208488000L);
    	dataMaterialType5.setMaterialTypeId("myrole");
    	List<String> lstMaterialCatelogIds5 = new ArrayList<String>();
    	lstMaterialCatelogIds5.add("role_body");
    	lstMaterialCatelogIds5.add("role_hair");
        lstMaterialCatelogIds5.add("role_glasses");
        lstMaterialCatelogIds5.add("role_background");
    	dataMaterialType5.setMaterialCatelogIds(lstMaterialCatelogIds5);
    	dataAdapter.addDataMaterialType(dataMaterialType5);
	}

	/**
	 * Same flow as retriveMaterialCatelogFromCloud, for material types: store each one, then print
	 * every local type and its catalog ids. Null or empty input does nothing.
	 */
	public static void retriveMaterialTypeFromCloud(Context context,  List<DataMaterialType> lstDataMaterialType) {
	    if(lstDataMaterialType != null 
	       && lstDataMaterialType.size() > 0) {
	    	MyComicDataAdapter dataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
	    	
	    	//add data to local.
	    	for (DataMaterialType dataMaterialType : lstDataMaterialType) {
	    		dataAdapter.addDataMaterialType(dataMaterialType);
			}
	    	
	    	List<DataMaterialType> lstLocalDataMaterialType = dataAdapter.loadAllDataMaterialTypes();
	    	for (DataMaterialType dataMaterialType : lstLocalDataMaterialType) {
	    		System.out.println("dataMaterialTypeId=" + dataMaterialType.getMaterialTypeId());
		    	List<String> datas = dataMaterialType.getMaterialCatelogIds();
		    	for (String catelogId : datas) {
		    		System.out.println("catelogId=" + catelogId);
		    	}	
			}
	    }
	}
	
	/**
	 * Fills the two output lists with matching image and thumbnail paths from the self-made role
	 * folders. The lists are appended to, not cleared. Failures show a toast instead of throwing.
	 */
	public static void getRoleIDFromSDcard(Context context, List<String> lstSmallPictureResourceIds, List<String> lstPictureResourceIds) {
		File file_thumbnail, file;
		if(Utils.checkSDCard()){
			try{
				file_thumbnail = new File(Utils.getSDCardPath(),"TapTapComic/role/thumbnail");
				file = new File(Utils.getSDCardPath(),"TapTapComic/role/image");
				// The folders are created before listing, so a fresh card gives empty arrays
				// rather than null.
				if(!file_thumbnail.exists()){
					file_thumbnail.mkdirs();
				}
				if(!file.exists()){
					file.mkdirs();
				}

                File[] imageList_thumbnail = file_thumbnail.listFiles();
                File[] imageList = file.listFiles();
                if(imageList_thumbnail != null
                   && imageList != null) {
                    // File compares by path name, so results come out in descending name order of
                    // the outer list.
                    Arrays.sort(imageList, Collections.reverseOrder());
                    Arrays.sort(imageList_thumbnail, Collections.reverseOrder());
                    // With no thumbnails, the "ADD_ROLE" entry is the only one added, and it goes
                    // at index 0 of both lists.
                    if(imageList_thumbnail.length == 0) {
                        lstPictureResourceIds.add("ADD_ROLE");
                        lstSmallPictureResourceIds.add("ADD_ROLE");
                    }
                    // pair each image with the thumbnail whose name after the "/role_" prefix matches
                    if(imageList_thumbnail.length>=imageList.length){
                        for (int i=0;i<imageList.length;i++){
                            for(int j=0;j<imageList_thumbnail.length;j++){
                                int thumbnailIndex=imageList_thumbnail[j].getAbsolutePath().indexOf("/role_");
                                // The key is the rest of the absolute path starting 7 characters
                                // after the '/' of "/role_", so it skips the character right after
                                // "role_". For example ".../role_a_01.png" gives "_01.png" and
                                // matches ".../role_b_01.png". A path without "/role_" gets -1
                                // here, so the key starts at index 6.
                                String thumbnailFileName =imageList_thumbnail[j].getAbsolutePath().substring(thumbnailIndex+7);
                                int imageIndex=imageList[i].getAbsolutePath().indexOf("/role_");
                                String imageFileName= imageList[i].getAbsolutePath().substring(imageIndex+7);
                                if(imageFileName.equals(thumbnailFileName)) {
                                    lstPictureResourceIds.add(imageList[i].getAbsolutePath());
                                    lstSmallPictureResourceIds.add(imageList_thumbnail[j].getAbsolutePath());
                                    break;
                                }
                            }
                        }

                    } else{
                        for (int i=0;i<imageList_thumbnail.length;i++){
                            for(int j=0;j<imageList.length;j++){
                                int imageIndex=imageList[j].getAbsolutePath().indexOf("/role_");
                                String imageFileName= imageList[j].getAbsolutePath().substring(imageIndex+7);
                                int thumbnailIndex=imageList_thumbnail[i].getAbsolutePath().indexOf("/role_");
                                String thumbnailFileName =imageList_thumbnail[i].getAbsolutePath().substring(thumbnailIndex+7);
                                if(thumbnailFileName.equals(imageFileName)){
                                    lstSmallPictureResourceIds.add(imageList_thumbnail[i].getAbsolutePath());
                                    lstPictureResourceIds.add(imageList[j].getAbsolutePath());
                                    break;
                                }
                            }
                        }
                    }
                }
			}catch (Exception e1) {
				// Any exception in the block, including a runtime one, ends up here with the
				// permission message. Pairs added before the failure stay in the lists.
				Toast.makeText(context, context.getString(R.string.tos_open_sdcard_permissions), Toast.LENGTH_LONG).show();
			}
		}else{
			// Toast.makeText throws on a thread without a Looper; the empty catch keeps the
			// no-card case from reaching the caller.
			try {
				Toast.makeText(context, context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
			}catch(Exception e1){
			}
		}
	}
	/**
	 * Pairs thumbnails and originals under Download/Role/<rolefileName>. Unlike
	 * getRoleIDFromSDcard, the listings are not sorted, so the order follows listFiles and is
	 * unspecified.
	 */
	public static void getRoleIDFromDowmload(Context context, List<String> lstSmallPictureResourceIds,
			List<String> lstPictureResourceIds,String rolefileName) {
		File file_thumbnail, file;
		if(Utils.checkSDCard()){
			file_thumbnail = new File(Utils.getSDCardPath(),"TapTapComic/Download/Role/"+rolefileName+"/thumbnail");
			file = new File(Utils.getSDCardPath(),"TapTapComic/Download/Role/"+rolefileName+"/original");
			if(!file_thumbnail.exists()){
				file_thumbnail.mkdirs();
			}
			if(!file.exists()){
				file.mkdirs();
			}
			// These can be null if the folder cannot be read. The null then throws inside the try
			// below and shows the permission toast.
			File[] imageList_thumbnail = file_thumbnail.listFiles();
			File[] imageList = file.listFiles();
			try{
				// pictures are matched by the two characters following "/role_p_<rolefileName>_"
				if(imageList_thumbnail.length>=imageList.length){
					for (int i=0;i<imageList.length;i++){
						for(int j=0;j<imageList_thumbnail.length;j++){
							String imgname = "/role_p_"+rolefileName+"_";
							int thumbnailIndex=imageList_thumbnail[j].getAbsolutePath().indexOf(imgname);
							// Only two characters are compared. For rolefileName "cat",
							// ".../role_p_cat_07.png" gives "07". A name that is too short throws
							// StringIndexOutOfBoundsException, which the catch turns into the
							// permission toast.
							String thumbnailFileName =imageList_thumbnail[j].getAbsolutePath().substring(thumbnailIndex+imgname.length(),thumbnailIndex+imgname.length()+2);
							int imageIndex=imageList[i].getAbsolutePath().indexOf(imgname);
							String imageFileName= imageList[i].getAbsolutePath().substring(imageIndex+imgname.length(),imageIndex+imgname.length()+2);
							if(imageFileName.equals(thumbnailFileName)) {
								lstPictureResourceIds.add(imageList[i].getAbsolutePath());
								lstSmallPictureResourceIds.add(imageList_thumbnail[j].getAbsolutePath());
								break;
							} 
						}
					}

				}else{
					for (int i=0;i<imageList_thumbnail.length;i++){
						for(int j=0;j<imageList.length;j++){
							String imgname = "/role_p_"+rolefileName+"_";
							int imageIndex=imageList[j].getAbsolutePath().indexOf(imgname);
							String imageFileName= imageList[j].getAbsolutePath().substring(imageIndex+imgname.length(),imageIndex+imgname.length()+2);
							int thumbnailIndex=imageList_thumbnail[i].getAbsolutePath().indexOf(imgname);
							String thumbnailFileName =imageList_thumbnail[i].getAbsolutePath().substring(thumbnailIndex+imgname.length(),thumbnailIndex+imgname.length()+2);
							if(thumbnailFileName.equals(imageFileName)){
								lstSmallPictureResourceIds.add(imageList_thumbnail[i].getAbsolutePath());
								lstPictureResourceIds.add(imageList[j].getAbsolutePath());
								break;
							}
						}
					}
				}
			}catch (Exception e1) {
				Toast.makeText(context, context.getString(R.string.tos_open_sdcard_permissions), Toast.LENGTH_LONG).show();
			}
		}else{
			// Unlike the no-card branch of getRoleIDFromSDcard, this toast is not wrapped, so a
			// failure here reaches the caller.
			Toast.makeText(context, context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Registers matched self-made role images and thumbnails as picture resources, then does the
	 * same for every downloaded role folder.
	 */
	public static void setSelfmadeRoleDataPictureResource(Context context, MyComicDataAdapter myComicDataAdapter) {
		File file_thumbnail, file;
        if(Utils.checkSDCard()){
            file_thumbnail = new File(Utils.getSDCardPath(),"TapTapComic/role/thumbnail");
            file = new File(Utils.getSDCardPath(),"TapTapComic/role/image");
            if(!file_thumbnail.exists()){
                file_thumbnail.mkdirs();
            }
            if(!file.exists()){
                file.mkdirs();
            }

            File[] imageList_thumbnail = file_thumbnail.listFiles();
            if(imageList_thumbnail != null) {
                // Sorting happens only after the null check. A null listing skips all
                // registration, including the downloaded roles.
                Arrays.sort(imageList_thumbnail, Collections.reverseOrder());
                File[] imageList = file.listFiles();
                if(imageList != null) {
                    Arrays.sort(imageList, Collections.reverseOrder());
                    if(imageList_thumbnail.length>=imageList.length){
                        for (int i=0;i<imageList.length;i++){
                            for(int j=0;j<imageList_thumbnail.length;j++){
                                int thumbnailIndex=imageList_thumbnail[j].getAbsolutePath().indexOf("/role_");
                                String thumbnailFileName =imageList_thumbnail[j].getAbsolutePath().substring(thumbnailIndex+7);
                                int imageIndex=imageList[i].getAbsolutePath().indexOf("/role_");
                                String imageFileName= imageList[i].getAbsolutePath().substring(imageIndex+7);
                                if(imageFileName.equals(thumbnailFileName)) {
                                    DataPictureResource dataPictureResource = new DataPictureResource();
                                    // The id is the adapter's size read right before each add, so
                                    // each add's id depends on the previous add being stored.
                                    dataPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                                    dataPictureResource.setUpdateDate(1407208488000L);
                                    dataPictureResource.setPictureResourceId(imageList[i].getAbsolutePath());
                                    myComicDataAdapter.addDataPictureResource(dataPictureResource);

                                    // In this branch the full image is stored before its
                                    // thumbnail; in the other branch the thumbnail goes first.
                                    DataPictureResource dataSmallPictureResource = new DataPictureResource();
                                    dataSmallPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                                    dataSmallPictureResource.setUpdateDate(1407208488000L);
                                    dataSmallPictureResource.setPictureResourceId(imageList_thumbnail[j].getAbsolutePath());
                                    myComicDataAdapter.addDataPictureResource(dataSmallPictureResource);
                                    break;
                                }
                            }
                        }

                    } else{
                        for (int i=0;i<imageList_thumbnail.length;i++){
                            for(int j=0;j<imageList.length;j++){
                                int imageIndex=imageList[j].getAbsolutePath().indexOf("/role_");
                                String imageFileName= imageList[j].getAbsolutePath().substring(imageIndex+7);
                                int thumbnailIndex=imageList_thumbnail[i].getAbsolutePath().indexOf("/role_");
                                String thumbnailFileName =imageList_thumbnail[i].getAbsolutePath().substring(thumbnailIndex+7);
                                if(thumbnailFileName.equals(imageFileName)){
                                    DataPictureResource dataSmallPictureResource = new DataPictureResource();
                                    dataSmallPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                                    dataSmallPictureResource.setUpdateDate(1407208488000L);
                                    dataSmallPictureResource.setPictureResourceId(imageList_thumbnail[i].getAbsolutePath());
                                    myComicDataAdapter.addDataPictureResource(dataSmallPictureResource);

                                    DataPictureResource dataPictureResource = new DataPictureResource();
                                    dataPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                                    dataPictureResource.setUpdateDate(1407208488000L);
                                    dataPictureResource.setPictureResourceId(imageList[j].getAbsolutePath());
                                    myComicDataAdapter.addDataPictureResource(dataPictureResource);
                                    break;
                                }
                            }
                        }
                    }
                    // Unlike getRoleIDFromSDcard, the placeholder is added once, as a single
                    // resource, and after the matching loops.
                    if(imageList_thumbnail.length == 0) {
                        DataPictureResource dataSmallPictureResource = new DataPictureResource();
                        dataSmallPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                        dataSmallPictureResource.setUpdateDate(1407208488000L);
                        dataSmallPictureResource.setPictureResourceId("ADD_ROLE");
                        myComicDataAdapter.addDataPictureResource(dataSmallPictureResource);
                    }

                    // Reached only when both self-made listings were non-null.
                    List<String> downloadRoleListFolder=getDowmloadFolder_role(context);
                    for(int i=0;i<downloadRoleListFolder.size();i++){
                        setDownloadRoleDataPictureResource(context,myComicDataAdapter,downloadRoleListFolder.get(i));
                    }
                }
            }
        }
	}

}
