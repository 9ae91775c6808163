package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Builds picture-resource entries for the comic editor from downloaded role and scene images on
 * the SD card, and supplies the built-in scene background names.
 */
public class DataGeneratorUtils {

    /**
     * Adds one entry per original image that has a thumbnail with the same two-character key under
     * TapTapComic/Download/Role/<rolefileName>. Images without a partner add nothing.
     */
    public static void setDownloadRoleDataPictureResource(Context context,
            MyComicDataAdapter dataComicAdapter, String rolefileName) {
        try {
            // Without an SD card only a toast is shown and the adapter is left unchanged.
            if (Utils.checkSDCard() == false) {
                // Prompt insert SD card
                Toast.makeText(context, context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG)
                        .show();
            } else {

                File file_thumbnail = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/"
                        + rolefileName + "/thumbnail");
                File file = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/"
                        + rolefileName + "/original");

                // Missing folders are created so the listing below finds a directory. A fresh
                // folder is empty, so nothing is added on that run.
                if (file_thumbnail.exists() == false) {
                    file_thumbnail.mkdirs();
                }
                if (file.exists() == false) {
                    file.mkdirs();
                }

                // listFiles returns null when the path is not a readable directory. The pairing
                // runs only when both listings are non-null.
                File[] imageList_thumbnail = file_thumbnail.listFiles();
                File[] imageList = file.listFiles();

                if (imageList_thumbnail != null && imageList != null) {

                    // Original and thumbnail are paired by the two characters after the name prefix
                    if (imageList_thumbnail.length >= imageList.length) {

                        // The outer loop walks the folder with fewer or equal files, so each of
                        // its images looks for a partner in the larger one.
                        for (int i = 0; i < imageList.length; i++) {
                            for (int j = 0; j < imageList_thumbnail.length; j++) {
                                // The key is the two characters right after this prefix in the
                                // absolute path. For rolefileName "abc", ".../role_p_abc_07.png"
                                // gives "07".
                                String imgname = "/role_p_" + rolefileName + "_";
                                int thumbnailIndex = imageList_thumbnail[j].getAbsolutePath()
                                        .indexOf(imgname);
                                // A path ending less than two characters after the prefix makes
                                // substring throw, which lands in the catch below.
                                String thumbnailFileName = imageList_thumbnail[j]
                                        .getAbsolutePath().substring(
                                                thumbnailIndex + imgname.length(),
                                                thumbnailIndex + imgname.length() + 2);

                                int imageIndex = imageList[i].getAbsolutePath().indexOf(imgname);
                                String imageFileName = imageList[i].getAbsolutePath().substring(
                                        imageIndex + imgname.length(),
                                        imageIndex + imgname.length() + 2);

                                if (imageFileName.equals(thumbnailFileName)) {

                                    DataPictureResource dataPictureResourceImg = new DataPictureResource();
                                    // Each id is the adapter's entry count read just before that
                                    // entry is added, so the original and its thumbnail get
                                    // consecutive ids.
                                    dataPictureResourceImg.setId(dataComicAdapter
                                            .getDataPictureResourcesSize());
                                    dataPictureResourceImg.setUpdateDate(1407208488000L);
                                    dataPictureResourceImg.setPictureResourceId(imageList[i]
                                            .getAbsolutePath());
                                    dataComicAdapter.addDataPictureResource(dataPictureResourceImg);

                                    DataPictureResource dataPictureResourceImgThumbnail = new DataPictureResource();
                                    dataPictureResourceImgThumbnail.setId(dataComicAdapter
                                            .getDataPictureResourcesSize());
                                    dataPictureResourceImgThumbnail
                                            .setUpdateDate(1407208488000L);
                                    dataPictureResourceImgThumbnail
                                            .setPictureResourceId(imageList_thumbnail[j]
                                                    .getAbsolutePath());
                                    dataComicAdapter
                                            .addDataPictureResource(dataPictureResourceImgThumbnail);

                                    // Only the first thumbnail with a matching key is used, and
                                    // later duplicates of that key are skipped for this original.
                                    break;

                                }
                            }

                        }
                    } else {

                        // Here the original folder holds more files, so thumbnails drive the outer
                        // loop.
                        for (int i = 0; i < imageList_thumbnail.length; i++) {
                            for (int j = 0; j < imageList.length; j++) {
                                String imgname = "/role_p_" + rolefileName + "_";
                                int imageIndex = imageList[j].getAbsolutePath().indexOf(imgname);
                                String imageFileName = imageList[j].getAbsolutePath().substring(
                                        imageIndex + imgname.length(),
                                        imageIndex + imgname.length() + 2);

                                int thumbnailIndex = imageList_thumbnail[i].getAbsolutePath()
                                        .indexOf(imgname);
                                String thumbnailFileName = imageList_thumbnail[i]
                                        .getAbsolutePath().substring(
                                                thumbnailIndex + imgname.length(),
                                                thumbnailIndex + imgname.length() + 2);

                                if (thumbnailFileName.equals(imageFileName)) {

                                    // In this branch the thumbnail is added before its original,
                                    // the reverse of the branch above. Code reading the adapter by
                                    // position sees a different order depending on which folder
                                    // holds more files.
                                    DataPictureResource dataPictureResourceImgThumbnail = new DataPictureResource();
                                    dataPictureResourceImgThumbnail.setId(dataComicAdapter
                                            .getDataPictureResourcesSize());
                                    dataPictureResourceImgThumbnail
                                            .setUpdateDate(1407208488000L);
                                    dataPictureResourceImgThumbnail
                                            .setPictureResourceId(imageList_thumbnail[i]
                                                    .getAbsolutePath());
                                    dataComicAdapter
                                            .addDataPictureResource(dataPictureResourceImgThumbnail);

                                    DataPictureResource dataPictureResourceImg = new DataPictureResource();
                                    dataPictureResourceImg.setId(dataComicAdapter
                                            .getDataPictureResourcesSize());
                                    dataPictureResourceImg.setUpdateDate(1407208488000L);
                                    dataPictureResourceImg.setPictureResourceId(imageList[j]
                                            .getAbsolutePath());
                                    dataComicAdapter.addDataPictureResource(dataPictureResourceImg);

                                    break;

                                }
                            }

                        }
                    }

                }

            }
        } catch (Exception e) {
            // Any exception in the scan ends here, and entries already added before it stay in the
            // adapter.
            Toast.makeText(context, context.getString(R.string.tos_open_sdcard_permissions),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pairing as the role method, for TapTapComic/Download/Scene/<foldername> and the
     * "scene_p_" prefix, but with the listings sorted first.
     */
    public static void setDownloadSceneDataPictureResource(Context context,
            MyComicDataAdapter dataComicAdapter, String foldername) {
        try {
            if (Utils.checkSDCard() == false) {
                // Prompt insert SD card
                Toast.makeText(context, context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG)
                        .show();
            } else {

                File file_thumbnail = new File(Utils.getSDCardPath(), "TapTapComic/Download/Scene/"
                        + foldername + "/thumbnail");
                File file = new File(Utils.getSDCardPath(), "TapTapComic/Download/Scene/"
                        + foldername + "/original");

                if (file_thumbnail.exists() == false) {
                    file_thumbnail.mkdirs();
                }
                if (file.exists() == false) {
                    file.mkdirs();
                }

                // Unlike the role method there is no null check. A null listing throws in
                // Arrays.sort and ends in the permission toast.
                File[] imageList_thumbnail = file_thumbnail.listFiles();
                File[] imageList = file.listFiles();

                // File compares by abstract pathname, so the reverse order puts the highest keys
                // first. Pairs are therefore added in descending name order rather than in listing
                // order.
                Arrays.sort(imageList_thumbnail, Collections.reverseOrder());
                Arrays.sort(imageList, Collections.reverseOrder());

                // Original and thumbnail are paired by the two characters after the name prefix
                if (imageList_thumbnail.length >= imageList.length) {
                    // The outer loop walks the original images, each taking the first thumbnail
                    // whose key matches.
                    for (int i = 0; i < imageList.length; i++) {
                        for (int j = 0; j < imageList_thumbnail.length; j++) {
                            // For foldername "x", ".../scene_p_x_12.jpg" gives the key "12".
                            String imgname = "/scene_p_" + foldername + "_";
                            int thumbnailIndex = imageList_thumbnail[j].getAbsolutePath().indexOf(
                                    imgname);
                            String thumbnailFileName = imageList_thumbnail[j].getAbsolutePath()
                                    .substring(thumbnailIndex + imgname.length(),
                                            thumbnailIndex + imgname.length() + 2);

                            int imageIndex = imageList[i].getAbsolutePath().indexOf(imgname);
                            String imageFileName = imageList[i].getAbsolutePath().substring(
                                    imageIndex + imgname.length(),
                                    imageIndex + imgname.length() + 2);

                            if (imageFileName.equals(thumbnailFileName)) {

                                DataPictureResource dataPictureResourceImg = new DataPictureResource();
                                // The id is the count before adding, so this original and its
                                // thumbnail get consecutive ids.
                                dataPictureResourceImg.setId(dataComicAdapter
                                        .getDataPictureResourcesSize());
                                dataPictureResourceImg.setUpdateDate(1407208488000L);
                                dataPictureResourceImg.setPictureResourceId(imageList[i]
                                        .getAbsolutePath());
                                dataComicAdapter.addDataPictureResource(dataPictureResourceImg);

                                DataPictureResource dataPictureResourceImgThumbnail = new DataPictureResource();
                                dataPictureResourceImgThumbnail.setId(dataComicAdapter
                                        .getDataPictureResourcesSize());
                                dataPictureResourceImgThumbnail.setUpdateDate(1407208488000L);
                                dataPictureResourceImgThumbnail
                                        .setPictureResourceId(imageList_thumbnail[j]
                                                .getAbsolutePath());
                                dataComicAdapter
                                        .addDataPictureResource(dataPictureResourceImgThumbnail);

                                break;

                            }
                        }

                    }
                } else {

                    // The original folder holds more files here, so thumbnails drive the loop and
                    // are added first.
                    for (int i = 0; i < imageList_thumbnail.length; i++) {
                        for (int j = 0; j < imageList.length; j++) {
                            String imgname = "/scene_p_" + foldername + "_";
                            int imageIndex = imageList[j].getAbsolutePath().indexOf(imgname);
                            String imageFileName = imageList[j].getAbsolutePath().substring(
                                    imageIndex + imgname.length(),
                                    imageIndex + imgname.length() + 2);

                            int thumbnailIndex = imageList_thumbnail[i].getAbsolutePath().indexOf(
                                    imgname);
                            String thumbnailFileName = imageList_thumbnail[i].getAbsolutePath()
                                    .substring(thumbnailIndex + imgname.length(),
                                            thumbnailIndex + imgname.length() + 2);

                            if (thumbnailFileName.equals(imageFileName)) {

                                // The thumbnail entry precedes its original in this branch.
                                DataPictureResource dataPictureResourceImgThumbnail = new DataPictureResource();
                                dataPictureResourceImgThumbnail.setId(dataComicAdapter
                                        .getDataPictureResourcesSize());
                                dataPictureResourceImgThumbnail.setUpdateDate(1407208488000L);
                                dataPictureResourceImgThumbnail
                                        .setPictureResourceId(imageList_thumbnail[i]
                                                .getAbsolutePath());
                                dataComicAdapter
                                        .addDataPictureResource(dataPictureResourceImgThumbnail);

                                DataPictureResource dataPictureResourceImg = new DataPictureResource();
                                dataPictureResourceImg.setId(dataComicAdapter
                                        .getDataPictureResourcesSize());
                                dataPictureResourceImg.setUpdateDate(1407208488000L);
                                dataPictureResourceImg.setPictureResourceId(imageList[j]
                                        .getAbsolutePath());
                                dataComicAdapter.addDataPictureResource(dataPictureResourceImg);

                                break;

                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
            // Entries added before the exception remain in the adapter.
            Toast.makeText(context, context.getString(R.string.tos_open_sdcard_permissions),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends built-in scene background names to the given list without clearing it, then stores
     * the list on the catalog. A null isThumbnail throws NullPointerException when it is unboxed.
     */
    public static void setDefaultScenePictureResourceId(DataMaterialCatelog dataCatelog,
            List<String> lstPictureResourceIds, Boolean isThumbnail) {

        // Only one of the two catalog lists is set per call, so both the large and the small list
        // need a separate call.
        if (!isThumbnail) {
            //big bitmap
            lstPictureResourceIds.add("editcomicgrid_l_comicbg64");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg63");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg62");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg61");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg60");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg59");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg58");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg57");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg56");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg55");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg54");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg53");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg52");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg51");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg50");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg46");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg45");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg42");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg41");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg40");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg38");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg37");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg35");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg33");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg28");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg27");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg24");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg21");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg20");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg19");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg10");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg03");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg02");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg01");

            // set pictureResourceIds on the catalog
            dataCatelog.setPictureResourceIds(lstPictureResourceIds);
        } else {
            //small bitmap
            lstPictureResourceIds.add("editcomicgrid_s_comicbg64");
            // Small names mirror the large ones entry for entry. Adding or removing one here
            // without the matching change above misaligns the two lists.
            lstPictureResourceIds.add("editcomicgrid_s_comicbg63");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg62");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg61");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg60");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg59");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg58");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg57");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg56");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg55");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg54");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg53");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg52");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg51");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg50");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg46");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg45");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg42");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg41");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg40");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg38");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg37");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg35");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg33");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg28");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg27");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg24");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg21");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg20");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg19");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg10");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg03");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg02");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg01");

            // set smallPictureResourceIds on the catalog
            dataCatelog.setSmallPictureResourceIds(lstPictureResourceIds);
        }
    }

}
