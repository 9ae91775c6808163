/*
 * Shows the user's saved roles as a grid read from external storage under TapTapComic/role, with
 * the first cell acting as an "add role" tile. getRoleformSdCard rebuilds the shared
 * m_myRoleArrayList in onCreateView and again in onResume. The adapter renders that same list
 * instance, so every change to it is followed by notifyDataSetChanged. Tapping the add tile offers
 * album or camera; the chosen image's file path comes back through onActivityResult, which hands
 * it to FacialDetectorActivity. Tapping any other cell asks for confirmation, then deletes that
 * thumbnail and its matching full image.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.utils.Utils;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class MyRoleFragment extends Fragment
{

    private GridView m_gvMyRole = null;
    /**
     * Set in onCreateView; its context is used for every toast, dialog and content query in this
     * class.
     */
    private ViewGroup m_container;
    
    /**
     * Index 0 holds the placeholder path for the add tile; later entries are absolute thumbnail
     * paths. The adapter holds this same instance.
     */
    private ArrayList<String> m_myRoleArrayList;
    private MyMaterialAdapter m_mymaterialadapter;
    /**
     * Request codes that onActivityResult uses to tell the album result from the camera result.
     */
    private static final int TAKE_FROM_GALLERY = 200;
    private static final int TAKE_FROM_CAMERA = 201;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
	// [GA Screen Log]
	Tracker t = TapTapComicApplication.getGaTracker();
	t.set("&cd", getClass().getSimpleName());
	t.send(MapBuilder.createAppView().build());

	m_container = container;
	
	View v = inflater.inflate(R.layout.myrolefragment, container, false);	
	
	m_gvMyRole = (GridView) v.findViewById(R.id.myrole_gv);
	
	// Must exist before getRoleformSdCard runs, because that method adds to it without a null
	// check.
	m_myRoleArrayList = new ArrayList<String>();	
	
	getRoleformSdCard();
	
	m_mymaterialadapter = new MyMaterialAdapter(container.getContext(), R.layout.row_grid_item, m_myRoleArrayList);
	m_gvMyRole.setAdapter(m_mymaterialadapter);
	m_gvMyRole.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
		{			
			// The first cell is the "add role" tile, the others are existing roles
			if (arg2 == 0)
			{				
				showAddRoleDialog();
			} else if (arg2 > 0)
			{
				// The grid position doubles as the index into m_myRoleArrayList, which works
				// because the adapter shows that list in order.
				showDeleteSceneDialog(arg2);				
			}
		}		
	});
	
	return v;
    }
    
    @Override
    public void onDestroyView()
    {
	super.onDestroyView();
	if (m_myRoleArrayList != null)
	{
	    m_myRoleArrayList.clear();
	}
    }
    
    @Override
    public void onResume()
    {
	super.onResume();
	// Rescanning on resume makes roles saved while the fragment was in the background appear
	// without recreating the view.
	getRoleformSdCard();
	if (m_mymaterialadapter != null)
	{
	    m_mymaterialadapter.notifyDataSetChanged();
	}
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    /**
     * Clears the list, adds the add-tile placeholder, then adds one thumbnail path for each
     * thumbnail/image pair whose names match. With no SD card the list is left untouched and a
     * toast is shown.
     */
    private void getRoleformSdCard()
    {
	if (Utils.checkSDCard())
	{
	    File file_thumbnail = new File(Utils.getSDCardPath(), "TapTapComic/role/thumbnail");
	    File file = new File(Utils.getSDCardPath(), "TapTapComic/role/image");
	    
	    // Creating both directories up front means listFiles reads directories that exist.
	    if (!file_thumbnail.exists())
	    {
		file_thumbnail.mkdirs();
	    }
	    if (!file.exists())
	    {
		file.mkdirs();
	    }
	    	    
	    File[] imageList_thumbnail = file_thumbnail.listFiles();
	    File[] imageList = file.listFiles();
	    
	    if (m_myRoleArrayList != null)
	    {
		m_myRoleArrayList.clear();
	    }
	    
	    // Placeholder entry for the "add role" tile
	    m_myRoleArrayList.add(Utils.getSDCardPath() + "/TapTapComic/role/thumbnail/add");
	    	    
	    if (imageList_thumbnail != null)
	    {
		// File compares by path name, so reverse order lists names from highest to lowest, for
		// example role_b.png before role_a.png.
		Arrays.sort(imageList_thumbnail, Collections.reverseOrder());
		Arrays.sort(imageList, Collections.reverseOrder());
		
		// Only list thumbnails that have a matching full image
		if (imageList_thumbnail.length >= imageList.length)
		{
		    int thumbnailIndex = 0;
		    String thumbnailFileName = "";

		    int imageIndex = 0;
		    String imageFileName = "";

		    for (int i = 0; i < imageList.length; i++)
		    {
			for (int j = 0; j < imageList_thumbnail.length; j++)
			{
			    thumbnailIndex = imageList_thumbnail[j].getAbsolutePath().indexOf("/role_");
			    // The key starts 6 characters after the index of "/role_", just past the six
			    // characters of "/role_". For ".../role_a1.png" the key is "a1.png". If "/role_" is
			    // absent, indexOf gives -1 and the key starts at index 5.
			    thumbnailFileName = imageList_thumbnail[j].getAbsolutePath().substring(thumbnailIndex + 6);

			    imageIndex = imageList[i].getAbsolutePath().indexOf("/role_");
			    imageFileName = imageList[i].getAbsolutePath().substring(imageIndex + 6);

			    // Only the text after "/role_" is compared, so the parent directories may differ
			    // while the names still match.
			    if (imageFileName.equals(thumbnailFileName))
			    {
				m_myRoleArrayList.add(imageList_thumbnail[j].getAbsolutePath());
				break;
			    }
			}
		    }
		} else
		{

		    int thumbnailIndex = 0;
		    String thumbnailFileName = "";

		    int imageIndex = 0;
		    String imageFileName = "";

		    for (int i = 0; i < imageList_thumbnail.length; i++)
		    {
			for (int j = 0; j < imageList.length; j++)
			{

			    imageIndex = imageList[j].getAbsolutePath().indexOf("/role_");
			    imageFileName = imageList[j].getAbsolutePath().substring(imageIndex + 6);

			    thumbnailIndex = imageList_thumbnail[i].getAbsolutePath().indexOf("/role_");
			    thumbnailFileName = imageList_thumbnail[i].getAbsolutePath().substring(thumbnailIndex + 6);

			    if (thumbnailFileName.equals(imageFileName))
			    {
				m_myRoleArrayList.add(imageList_thumbnail[i].getAbsolutePath());
				break;
			    }
			}
		    }
		}											
	    }	    
	} else
	{
	    Toast.makeText(m_container.getContext(), m_container.getContext().getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
	}
    }
     
    private void showAddRoleDialog()
    {
	// Item 0 is album and item 1 is camera; the click listener relies on this order.
	String[] listStr =
	{ m_container.getContext().getString(R.string.dlg_from_album), m_container.getContext().getString(R.string.dlg_from_camera) };		
	AlertDialog.Builder addSceneAlertDialog = new AlertDialog.Builder(m_container.getContext());
	
	DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener()
	{
	    @Override
	    public void onClick(DialogInterface arg0, int arg1)
	    {
		if (arg1 == 0)
		{
		    getImageFromAlbum();									
		} else
		{
		    // An ActivityNotFoundException here means no app handles the capture intent, and the
		    // user gets a short toast instead.
		    try
		    {
			getImageFromCamera();
		    } catch (ActivityNotFoundException e)
		    {
			Toast.makeText(getActivity(), "No camera", Toast.LENGTH_SHORT).show();
		    }
		}

	    }
	};
	addSceneAlertDialog.setItems(listStr, ListClick);
	addSceneAlertDialog.show();
    }
    
    private void showDeleteSceneDialog(final int imageItem)
    {
	// The positive button is labelled Cancel and does nothing; the neutral button, labelled OK,
	// performs the deletion.
	Dialog dialog = new AlertDialog.Builder(m_container.getContext(), 5).setIcon(android.R.drawable.ic_dialog_alert).setMessage(m_container.getContext().getString(R.string.dlg_delete_role))
		.setPositiveButton(R.string.btn_Cancel, new DialogInterface.OnClickListener()
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which)
		    {
		    }
		}).setNeutralButton(R.string.btn_OK, new DialogInterface.OnClickListener()
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which)
		    {
			// Reads the path at the time of the click, using the position captured when the dialog
			// was opened.
			deleteFile(m_myRoleArrayList.get(imageItem), imageItem);
		    }
		}).create();

	// Back or an outside touch will not dismiss the dialog, so one of the two buttons must be
	// pressed.
	dialog.setCancelable(false);
	dialog.show();
    }
    
    /**
     * Deletes the thumbnail at filePath and drops it from the list. It then builds the image path
     * from the text after "TapTapComic/role/thumbnail". For example,
     * ".../TapTapComic/role/thumbnail/role_a1.png" gives "/role_a1.png", so the child path becomes
     * "TapTapComic/role/image//role_a1.png", which File normalizes to a single slash.
     */
    private void deleteFile(String filePath, int imageItem)
    {
	if (Utils.checkSDCard())
	{
	    File file = new File(filePath);
	    if (file != null)
	    {
		file.delete();
		// Removing by index shifts every later entry down by one, so the grid must be notified
		// before positions are used again.
		m_myRoleArrayList.remove(imageItem);
	    }

	    int index = filePath.indexOf("TapTapComic/role/thumbnail") + "TapTapComic/role/thumbnail".length();
	    String fileName = filePath.substring(index);
	    File file1 = new File(Utils.getSDCardPath(), "TapTapComic/role/image/" + fileName);
	    if (file1 != null)
	    {
		file1.delete();
	    }

	    // Only notifies the adapter; the directories are not rescanned until the next onResume.
	    refreshScreen();

	} else
	{
	    Toast.makeText(m_container.getContext(), m_container.getContext().getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
	}
    }
    
    private void refreshScreen()
    {
	m_mymaterialadapter.notifyDataSetChanged();
    }
    
    private void getImageFromAlbum()
    {
	// The picker returns a content Uri in the result data, not a file path.
	Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	startActivityForResult(pickPhoto, TAKE_FROM_GALLERY);
    }

    private void getImageFromCamera()
    {
	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	// The camera writes to this fixed file in the storage root. The TAKE_FROM_CAMERA branch looks
	// for the same name, so the two must stay in sync.
	File f = new File(Environment.getExternalStorageDirectory(), "taptapcomic_role_temp.jpg");
	intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
	startActivityForResult(intent, TAKE_FROM_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode == Activity.RESULT_OK)
	{
	    switch (requestCode)
	    {
	    case TAKE_FROM_GALLERY:

		String picturePath = null;
		if (data != null)
		{
		    Uri selectedImage = data.getData();
		    String[] filePathColume =
		    { MediaStore.Images.Media.DATA };
		    // Queries the DATA column to turn the content Uri into a file path. If the cursor is
		    // null, has no row or lacks the column, picturePath stays null and nothing is
		    // launched.
		    Cursor cursor = m_container.getContext().getContentResolver().query(selectedImage, filePathColume, null, null, null);
		    if (cursor != null)
		    {
			try
			{
			    int columnIndex = cursor.getColumnIndex(filePathColume[0]);
			    if (cursor.moveToFirst() && columnIndex >= 0)
			    {
				picturePath = cursor.getString(columnIndex);
			    }
			} finally
			{
			    cursor.close();
			}
		    }

		    if (picturePath != null)
		    {
			Intent intent = new Intent(getActivity(), FacialDetectorActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The path goes to FacialDetectorActivity under "TEMP_ROLE_PATH", with "ISHOMELAUNCH"
			// set to false.
			intent.putExtra("TEMP_ROLE_PATH", picturePath);
			intent.putExtra("ISHOMELAUNCH", false);
			startActivity(intent);
		    }

		}

		break;
	    case TAKE_FROM_CAMERA:
		Boolean isGet = false;
		// The result intent is not used here. Instead, the storage root is scanned for the capture
		// file named in getImageFromCamera, and nothing is launched if that file is not found.
		File f = new File(Environment.getExternalStorageDirectory().toString());
		for (File temp : f.listFiles())
		{
		    if (temp.getName().equals("taptapcomic_role_temp.jpg"))
		    {
			f = temp;
			isGet = true;
			break;
		    }
		}

		if (isGet)
		{

		    Intent intent = new Intent(getActivity(), FacialDetectorActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		    intent.putExtra("TEMP_ROLE_PATH", f.toString());
		    intent.putExtra("ISHOMELAUNCH", false);
		    startActivity(intent);
		}

		break;
	    }
	}
    }
}
