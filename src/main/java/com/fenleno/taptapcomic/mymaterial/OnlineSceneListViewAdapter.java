/*
 * Binds a list of online scene records to list rows, caching each row's child views in a
 * ViewHolder stored as the row's tag so recycled rows skip the lookups. Each bind sets the name, a
 * price with "Free" swapped for a localized string, an image loaded through the application's
 * shared image loader, a "new" badge, and a downloaded marker. The marker appears when the
 * record's image count string equals the number of files found in the scene's original, thumbnail
 * and title folders on external storage, as counted by checkImageCount. Tapping a row opens
 * OnlineSceneDetailActivity with the scene's fields as extras.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.DataOnlineScene;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OnlineSceneListViewAdapter extends BaseAdapter {
    // Declare Variables
    private Context m_context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so getCount, getItem and getView all read the caller's list as it stands
     * at each call.
     */
    private List<DataOnlineScene> DataOnlineSceneList = null;
    /**
     * Snapshot of the items present when the adapter was built; later changes to the caller's list
     * do not reach it.
     */
    private ArrayList<DataOnlineScene> arraylist;
    private String sceneName;
    private String scenePrice;

    /**
     * The passed list must be non-null because addAll iterates it; the activity argument is not
     * stored.
     */
    public OnlineSceneListViewAdapter(Context context, List<DataOnlineScene> worldpopulationlist, Activity acity) {
        m_context = context;
        this.DataOnlineSceneList = worldpopulationlist;
        inflater = LayoutInflater.from(context);
        this.arraylist = new ArrayList<DataOnlineScene>();
        this.arraylist.addAll(worldpopulationlist);
    }

    public class ViewHolder {
        View Btn;
        TextView SceneName;
        TextView Scene_company;
        TextView Scene_price;
        ImageView SceneImage;
        ImageView NewScene;
        TextView download;
    }

    @Override
    public int getCount() {
        return DataOnlineSceneList.size();
    }

    @Override
    public Object getItem(int position) {
        return DataOnlineSceneList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions rather than scenes when the
        // list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated and its child views looked up once; a recycled row gets the same
        // holder back from its tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.onlinematerrial_listview_item, null);
            // Setting all values in listview
            holder.SceneName = (TextView) view.findViewById(R.id.txv_materialName);
            holder.Scene_price = (TextView) view.findViewById(R.id.txv_material_price);
            holder.SceneImage = (ImageView) view.findViewById(R.id.imv_materialimage);
            holder.NewScene = (ImageView) view.findViewById(R.id.imv_materialimage_new);
            holder.Btn = (View) view.findViewById(R.id.materiallist_row);
            holder.download = (TextView) view.findViewById(R.id.txv_download);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        final String curLang = Locale.getDefault().getLanguage();
        // Set the results into TextViews
        scenePrice = DataOnlineSceneList.get(position).getScenePrice();
        if (scenePrice.equals("Free")) {
            scenePrice = m_context.getResources().getString(R.string.txv_free);
        }
        // The click listener captures this local copy because scenePrice is a field that every
        // later getView call overwrites.
        final String itemPrice = scenePrice;
        holder.SceneName.setText(DataOnlineSceneList.get(position).getSceneName());
        holder.Scene_price.setText(scenePrice);
        ((TapTapComicApplication) ((Application) TapTapComicApplication.getContext())).imageLoader.DisplayImage(
                DataOnlineSceneList.get(position).getSceneImageUrl(), holder.SceneImage, m_context);
        // Both branches are needed because a recycled row keeps the visibility left by the scene
        // it showed before.
        if (DataOnlineSceneList.get(position).getNewScene()) {
            holder.NewScene.setVisibility(View.VISIBLE);
        } else {
            holder.NewScene.setVisibility(View.GONE);
        }
        // Mark the scene as downloaded when all of its image files are present locally
        if (DataOnlineSceneList.get(position).getImageCount()
                .equals(Integer.toString(checkImageCount(DataOnlineSceneList.get(position).getSceneFileName())))) {
            // The check compares strings, so a record count of "12" matches 8 original, 2
            // thumbnail and 2 title files, but "012" would not.
            holder.download.setVisibility(View.VISIBLE);
        } else {
            holder.download.setVisibility(View.GONE);
        }

        // Listen for ListView Item Click
        holder.Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send the selected scene's data to OnlineSceneDetailActivity
                String curLang = Locale.getDefault().getLanguage();
                // position is captured per bind and the listener is replaced on every bind, so a
                // recycled row opens the scene it currently shows; FLAG_ACTIVITY_NEW_TASK lets the
                // start work when m_context is not an Activity.
                Intent intent = new Intent(m_context, OnlineSceneDetailActivity.class)
                        .putExtra("SCENEID", DataOnlineSceneList.get(position).getSceneId())
                        .putExtra("SCENENAME", DataOnlineSceneList.get(position).getSceneName())
                        .putExtra("SCENEFILENAME", DataOnlineSceneList.get(position).getSceneFileName())
                        .putExtra("SCENECOMPANY", DataOnlineSceneList.get(position).getSceneCompany())
                        .putExtra("SCENEPRICE", itemPrice)
                        .putExtra("SCENEIMAGEURL", DataOnlineSceneList.get(position).getSceneImageUrl())

                        .putExtra("SCENEIMAGECOUNT", DataOnlineSceneList.get(position).getImageCount())
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Start OnlineSceneDetailActivity
                m_context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Adds up the entries in three subfolders of TapTapComic/Download/Scene/<name> on external
     * storage; a missing folder adds 0.
     */
    private int checkImageCount(String SceneFileName) {
        int OriginalImageCount = 0;
        int ThumbnailImageCount = 0;
        int TitleImageCount = 0;
        File sceneFileOriginal_path = new File(Utils.getSDCardPath(),
                "TapTapComic/Download/Scene/" + SceneFileName + "/original");
        File sceneFileThumbnail_path = new File(Utils.getSDCardPath(),
                "TapTapComic/Download/Scene/" + SceneFileName + "/thumbnail");
        File sceneFileTitle_path = new File(Utils.getSDCardPath(),
                "TapTapComic/Download/Scene/" + SceneFileName + "/title");
        int i = 0;
        try {

            if (sceneFileOriginal_path.exists()) {
                final File[] array = sceneFileOriginal_path.listFiles();
                OriginalImageCount = array.length;
            }
            if (sceneFileThumbnail_path.exists()) {
                final File[] array = sceneFileThumbnail_path.listFiles();
                ThumbnailImageCount = array.length;
            }
            if (sceneFileTitle_path.exists()) {
                final File[] array = sceneFileTitle_path.listFiles();
                TitleImageCount = array.length;
            }

            // The total is assigned only after all three counts succeed, so an exception in any of
            // them, such as listFiles returning null, makes the method return 0.
            i = OriginalImageCount + ThumbnailImageCount + TitleImageCount;
        } catch (Exception e) {
        }

        return i;
    }

}
