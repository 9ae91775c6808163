package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class DataGeneratorUtils
{
	/**
	 * Appends paired absolute paths of scene images and thumbnails to the given lists; the lists
	 * are not cleared first.
	 */
	public static void getSceneIDFromSDcard(Context mContext,List<String> lstSmallPictureResourceIds,List<String> lstPictureResourceIds)
	{
		if (Utils.checkSDCard())
		{
			try
			{
				 // The folders are created if absent so a first run lists empty directories
				 // instead of failing.
				 File file_thumnail = new File(Utils.getSDCardPath(),"TapTapComic/scene/thumbnail");
				 File file = new File(Utils.getSDCardPath(),"TapTapComic/scene/image");  
					
				 if(!file_thumnail.exists())
					 file_thumnail.mkdirs();
				 if(!file.exists())
					 file.mkdirs();
				 
				 File[] imageList_thumnail = file_thumnail.listFiles(); 
				 File[] imageList = file.listFiles(); 
			 
				if(null !=imageList && null != imageList_thumnail)
			    {   
					 // Both arrays are sorted by path in descending order, so the pairs are
					 // appended in that order.
					 Arrays.sort(imageList, Collections.reverseOrder());
					 Arrays.sort(imageList_thumnail, Collections.reverseOrder());
					 
					 // pair each image with the thumbnail whose name after "/scene_" is the same
		       	   	 if (imageList_thumnail.length>=imageList.length) 
					 { 
		       	   		 for(int i=0;i<imageList.length;i++)
		       	   		{ 
		       	   			for(int j=0;j<imageList_thumnail.length;j++)
				       	   	{
		       	   				int thum_start_index = imageList_thumnail[j].getAbsolutePath().indexOf("/scene_");
								// Seven is the length of "/scene_", so the key is everything after
								// it, e.g. ".../thumbnail/scene_01.png" gives "01.png", which must
								// equal the image's key to pair.
								String thumbnail = imageList_thumnail[j].getAbsolutePath().substring(thum_start_index + 7);
								
								int ima_start_index = imageList[i].getAbsolutePath().indexOf("/scene_");
								String image = imageList[i].getAbsolutePath().substring(ima_start_index+7);
								
								if(image.equals(thumbnail))
								{  
									lstPictureResourceIds.add(imageList[i].getAbsolutePath());
									lstSmallPictureResourceIds.add(imageList_thumnail[j].getAbsolutePath());
									break;
								}	
				       		}		         		
		       	   		} 
		         	}
		       	   	else
		       	   	{
		       	   		for(int i=0;i<imageList_thumnail.length;i++)
		       	   		{
		       	   			for(int j=0;j<imageList.length;j++)
				       	   	{		       	   				
		       	   				int ima_start_index = imageList[j].getAbsolutePath().indexOf("/scene_");
								String image = imageList[j].getAbsolutePath().substring(ima_start_index + 7);
				
		       	   				int thum_start_index = imageList_thumnail[i].getAbsolutePath().indexOf("/scene_");
								String thumbnail = imageList_thumnail[i].getAbsolutePath().substring(thum_start_index+7);
				
		       	   				if(thumbnail.equals(image))
								{
									lstSmallPictureResourceIds.add(imageList_thumnail[i].getAbsolutePath());
									lstPictureResourceIds.add(imageList[j].getAbsolutePath());
									break;
								}
				       		}
						}
		       	   	}
					 
		     		// Downloaded scenes are appended after the built-in scene pairs, one folder at
		     		// a time in descending name order.
		     		List<String> SceneIdList = getDowmloadFolder_scene(mContext);
					for(int i=0; i<SceneIdList.size(); i++)
					{
						setDownloadSceneDataPictureResourceID(mContext,lstSmallPictureResourceIds,lstPictureResourceIds,SceneIdList.get(i));
					}
				}
				 }
			  catch (Exception e)
			 {
			}
			 }
		 else
		 {
			 // Without an SD card nothing is added and the user is told by a toast.
			 Toast.makeText(mContext, mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
		 }
	}

	public static List<String> getDowmloadFolder_scene(Context mContext)
	{
		// If the download folder is absent, listFiles gives null and an empty list is returned.
		List<String> SceneIdList = null;
		try
		{
			File scenefile_path  = new File(Utils.getSDCardPath(), "TapTapComic/Download/Scene/");
			File[] dir_scene = scenefile_path.listFiles();
			SceneIdList = new ArrayList<String>();
			if(null != dir_scene)
			{
				Arrays.sort(dir_scene, Collections.reverseOrder());
				for(int i=0; i<dir_scene.length; i++)
				{
					try
					{
						// Splitting the canonical path on the parent path plus "/" leaves the
						// child folder name, e.g. ".../Download/Scene/12" gives "12".
						SceneIdList.add(dir_scene[i].getCanonicalPath().split(scenefile_path.toString()+"/")[1]);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					} 
				}  			
			}
		}
		catch (Exception e)
		{
			// Any failure other than a per-folder IOException makes this method return null rather
			// than a partial list.
			SceneIdList = null;
		}
		
		
		return SceneIdList;
	}
	
	/**
	 * Appends image and thumbnail paths found in one downloaded scene folder, whose name is given
	 * as path.
	 */
	public static void setDownloadSceneDataPictureResourceID(Context mContext,List<String> lstSmallPictureResourceIds,List<String> lstPictureResourceIds, String path)
	{
		if (Utils.checkSDCard())
		{
			try
			{
				 File file_thumnail = new File(Utils.getSDCardPath(),"TapTapComic/Download/Scene/"+path+"/thumbnail");
				 File file = new File(Utils.getSDCardPath(),"TapTapComic/Download/Scene/"+path+"/original");
				 if(!file_thumnail.exists())
					 file_thumnail.mkdirs();
				 if(!file.exists())
					 file.mkdirs();
				 
				 File[] imageList_thumnail = file_thumnail.listFiles(); 
				 // Both folders exist after the mkdirs calls above, so these listings are used
				 // without a null check.
				 File[] imageList = file.listFiles(); 
				 
				 
				 // match by the two characters after "/scene_p_<folder>_"
				 if (imageList_thumnail.length>=imageList.length) 
				 {
			         for(int i=0;i<imageList.length;i++)
			         {  
			        	 for(int j=0;j<imageList_thumnail.length;j++)
			        	 { 
			        		 String thumbnail_name = "/scene_p_"+path+"_";
			        		 
			        		 int thumb = imageList_thumnail[j].getAbsolutePath().indexOf(thumbnail_name);
			        		 // The key is only the two characters after "/scene_p_<path>_", e.g.
			        		 // path "12" and ".../scene_p_12_07.png" give "07"; the rest of the
			        		 // name is ignored.
			        		 String thumbnail = imageList_thumnail[j].getAbsolutePath().substring(thumb +thumbnail_name.length(),thumb +thumbnail_name.length()+2);
							 int ima_index = imageList[i].getAbsolutePath().indexOf(thumbnail_name);
			        		 String image = imageList[i].getAbsolutePath().substring(ima_index +thumbnail_name.length(),ima_index +thumbnail_name.length()+2);
							 if(image.equals(thumbnail))
							{					
								lstPictureResourceIds.add(imageList[i].getAbsolutePath());
								lstSmallPictureResourceIds.add(imageList_thumnail[j].getAbsolutePath());
								break;
							} 
			        	 }			         		
			         }
				 }
			   	 else
			   	 {
			   		for(int i=0;i<imageList_thumnail.length;i++)
			   		{
			   			for(int j=0;j<imageList.length;j++)
			        	{
			   				String thumbnail_name = "/scene_p_"+path+"_";
			   				
			   				int ima_index = imageList[j].getAbsolutePath().indexOf(thumbnail_name);
			        		String image = imageList[j].getAbsolutePath().substring(ima_index+thumbnail_name.length(),ima_index+thumbnail_name.length()+2);
			        		
			        		int thumb = imageList_thumnail[i].getAbsolutePath().indexOf(thumbnail_name);
			        		String thumbnail = imageList_thumnail[i].getAbsolutePath().substring(thumb +thumbnail_name.length(),thumb +thumbnail_name.length()+2);
			        		
							if(thumbnail.equals(image))
							{
								lstSmallPictureResourceIds.add(imageList_thumnail[i].getAbsolutePath());
								lstPictureResourceIds.add(imageList[j].getAbsolutePath());
								break;
							}	
			        	}
					}
			   	 }
			}
			catch (Exception e)
			{
			}
			 }
		 else
		 {
			 Toast.makeText(mContext, mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
		 }
		
	}
  
	/**
	 * Adds each scene image and its thumbnail as two separate picture resources to the adapter,
	 * then the downloaded scenes.
	 */
	public static void setScenePictureResource(Context mContext,MyComicDataAdapter mydataadapter)
	{
		if (Utils.checkSDCard())
		{
			try
			{
				 File file_thumnail = new File(Utils.getSDCardPath(),"TapTapComic/scene/thumbnail");
				 File file = new File(Utils.getSDCardPath(),"TapTapComic/scene/image");  
					
				 if(!file_thumnail.exists())
					 file_thumnail.mkdirs();
				 if(!file.exists())
					 file.mkdirs();
				 
				 File[] imageList_thumnail = file_thumnail.listFiles(); 
				 File[] imageList = file.listFiles(); 
			 
				if(null !=imageList_thumnail && null != imageList)
			    {   
					 Arrays.sort(imageList_thumnail, Collections.reverseOrder());
					 Arrays.sort(imageList, Collections.reverseOrder());
					 
		       	   	 if (imageList_thumnail.length>=imageList.length) 
					 { 
		       	   		 for(int i=0;i<imageList.length;i++)
		       	   		{ 
		       	   			for(int j=0;j<imageList_thumnail.length;j++)
				       	   	{
		       	   				int thum_start_index = imageList_thumnail[j].getAbsolutePath().indexOf("/scene_");
								String thumbnail = imageList_thumnail[j].getAbsolutePath().substring(thum_start_index + 7);
								
								int ima_start_index = imageList[i].getAbsolutePath().indexOf("/scene_");
								String image = imageList[i].getAbsolutePath().substring(ima_start_index+7);
								
								if(image.equals(thumbnail))
								{
									DataPictureResource dataPictureResource = new DataPictureResource();
									// Ids come from the adapter's current size, so entries get
									// consecutive ids; here the image gets n and its thumbnail
									// n+1.
									dataPictureResource.setId(mydataadapter.getDataPictureResourcesSize());
									// Every generated entry gets this same fixed update stamp.
									dataPictureResource.setUpdateDate(1407208488000L);
									dataPictureResource.setPictureResourceId(imageList[i].getAbsolutePath());
									
									mydataadapter.addDataPictureResource(dataPictureResource);

									DataPictureResource dataPictureResource2 = new DataPictureResource();
									dataPictureResource2.setId(mydataadapter.getDataPictureResourcesSize());
									dataPictureResource2.setUpdateDate(1407208488000L);
									dataPictureResource2.setPictureResourceId(imageList_thumnail[j].getAbsolutePath());
									
									mydataadapter.addDataPictureResource(dataPictureResource2);
									
									break;
								}	
				       		}		         		
		       	   		} 
		         	}
		       	   	else
		       	   	{
		       	   		for(int i=0;i<imageList_thumnail.length;i++)
		       	   		{
		       	   			for(int j=0;j<imageList.length;j++)
				       	   	{		       	   				
		       	   				int ima_start_index = imageList[j].getAbsolutePath().indexOf("/scene_");
								String image = imageList[j].getAbsolutePath().substring(ima_start_index + 7);
				
		       	   				int thum_start_index = imageList_thumnail[i].getAbsolutePath().indexOf("/scene_");
								String thumbnail = imageList_thumnail[i].getAbsolutePath().substring(thum_start_index+7);
				
		       	   				if(thumbnail.equals(image))
								{
									// In this branch the thumbnail entry is added before the
									// image, so the thumbnail gets n and the image n+1.
									DataPictureResource dataPictureResource = new DataPictureResource();
									dataPictureResource.setId(mydataadapter.getDataPictureResourcesSize());
									dataPictureResource.setUpdateDate(1407208488000L);
									dataPictureResource.setPictureResourceId(imageList_thumnail[i].getAbsolutePath());
									
									mydataadapter.addDataPictureResource(dataPictureResource);

									DataPictureResource dataPictureResource2 = new DataPictureResource();
									dataPictureResource2.setId(mydataadapter.getDataPictureResourcesSize());
									dataPictureResource2.setUpdateDate(1407208488000L);
									dataPictureResource2.setPictureResourceId(imageList[j].getAbsolutePath());
									
									mydataadapter.addDataPictureResource(dataPictureResource2);
									break;
								}
				       		}
						}
		       	   	}
					 
		     		List<String> SceneIdList = getDowmloadFolder_scene(mContext);
					for(int i=0; i<SceneIdList.size(); i++)
					{
						setDownloadSceneDataPictureResource(mContext,mydataadapter,SceneIdList.get(i));
				 	}
				}
				 
			}
			 catch (Exception e)
			 {
			}
		 }
		 else
		 {
			 Toast.makeText(mContext, mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
		 }
	}
	
	/**
	 * Builds a catalog with the given id, collects its role picture paths, then adds it to the
	 * adapter.
	 */
	public static void setDownloadRoleGroup(Context mContext,
			String CatelogId,MyComicDataAdapter mydataadapter) {
		
		DataMaterialCatelog catelog = new DataMaterialCatelog();
		catelog.setUpdateDate(1407208488000L);
		catelog.setCatelogId(CatelogId);

		List<String> lstSmallPictureResourceIds = new ArrayList<String>();
		catelog.setSmallPictureResourceIds(lstSmallPictureResourceIds);
		
		List<String> lstPictureResourceIds = new ArrayList<String>();
		catelog.setPictureResourceIds(lstPictureResourceIds);
		
		getRoleIDFromDowmload(mContext,catelog.getSmallPictureResourceIds(),catelog.getPictureResourceIds(),CatelogId);
		mydataadapter.addDataMaterialCatelog(catelog);
		
	}
	
	/**
	 * Returns the names of the folders under Download/Role, in descending order.
	 */
	public static List<String> getDowmloadFolder_role(Context mContext)
	{
		List<String> RoleIdList = null;
		// With no SD card path this returns null, not an empty list.
		if(null!=Utils.getSDCardPath())
		{
			try {
				File rolefile_path  = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/"); 
				File[] dir_role = rolefile_path.listFiles();
				RoleIdList = new ArrayList<String>();
				if(null != dir_role)
				{
					Arrays.sort(dir_role, Collections.reverseOrder());
					for(int i=0; i<dir_role.length; i++)
					{
						try
						{
							RoleIdList.add(dir_role[i].getCanonicalPath().split(rolefile_path.toString()+"/")[1]);

						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						
					} 			
				}
			}
			catch (Exception e)
			{
				RoleIdList = null;
			}
        }
		return RoleIdList;
	}

	/**
	 * Adds only the downloaded scenes to the adapter, skipping the built-in scene folders.
	 */
	public static void setSceneDownloadPictureResource(Context mContext,MyComicDataAdapter mydataadapter)
	{
		List<String> SceneIdList = getDowmloadFolder_scene(mContext);
		for(int i=0; i<SceneIdList.size(); i++)
		{
			setDownloadSceneDataPictureResource(mContext,mydataadapter,SceneIdList.get(i));
		}
	}

	/**
	 * Like getSceneIDFromSDcard but only for downloaded scenes.
	 */
	public static void getDownloadSceneIDFromSDcard(Context mContext,List<String> lstSmallPictureResourceIds,List<String> lstPictureResourceIds)
	{
		List<String> SceneIdList = getDowmloadFolder_scene(mContext);
		for(int i=0; i<SceneIdList.size(); i++)
		{
			setDownloadSceneDataPictureResourceID(mContext,lstSmallPictureResourceIds,lstPictureResourceIds,SceneIdList.get(i));
		}
	}
}
