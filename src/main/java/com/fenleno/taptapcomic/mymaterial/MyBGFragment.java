/*
 * Shows the scene images kept under TapTapComic/scene on external storage as a grid. The first
 * entry is a synthetic "add" item. Tapping it offers album or camera, and the chosen picture's
 * file path is passed to CartoonSceneActivity. Tapping any other entry asks before deleting that
 * thumbnail and its matching full image. getBgformSdCard rebuilds the shared path list in
 * onCreateView and onResume. m_container is stored in onCreateView and supplies the Context for
 * later dialogs and toasts, so those rely on the view having been created.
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

public class MyBGFragment extends Fragment {
	private MyMaterialAdapter m_mymaterialadapter;
	private GridView m_gvMyBg = null;
	private ArrayList<String> m_myBgArrayList;
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult. No case there
	 * handles TAKE_FROM_CARTOON_SCENE.
	 */
	private static final int TAKE_FROM_GALLERY = 100;
	private static final int TAKE_FROM_CAMERA = 101;
	private static final int TAKE_FROM_CARTOON_SCENE = 200;
	private ViewGroup m_container;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Tracker t = TapTapComicApplication.getGaTracker();
		t.set("&cd", getClass().getSimpleName());
		t.send(MapBuilder.createAppView().build());

		m_container = container;

		View v = inflater.inflate(R.layout.mybgfragment, container, false);

		m_gvMyBg = (GridView) v.findViewById(R.id.mybg_gv);
		m_myBgArrayList = new ArrayList<String>();
		// The list is filled before the adapter is built. Later methods change m_myBgArrayList in
		// place and then call notifyDataSetChanged.
		getBgformSdCard();

		m_mymaterialadapter = new MyMaterialAdapter(container.getContext(),
				R.layout.row_grid_item, m_myBgArrayList);
		m_gvMyBg.setAdapter(m_mymaterialadapter);
		m_gvMyBg.setOnItemClickListener(new GridView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the first item is the "add" entry
				if (position == 0) {
					showAddSceneDialog();
				} else if (position > 0) {

					// Grid positions equal list indexes, so position 1 is the first real
					// thumbnail.
					showDeleteSceneDialog(position);

				}

			}
		});
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (m_myBgArrayList != null)
			m_myBgArrayList.clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		getBgformSdCard();

		m_mymaterialadapter.notifyDataSetChanged();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}

	/**
	 * Creates both scene folders if they are missing and clears the list. It then adds the "add"
	 * placeholder and each thumbnail whose name after "/scene_" matches the name of a file in the
	 * image folder.
	 */
	private void getBgformSdCard() {
		if (Utils.checkSDCard()) {

			File file_thumbnail = new File(Utils.getSDCardPath(),
					"TapTapComic/scene/thumbnail");
			File file = new File(Utils.getSDCardPath(),
					"TapTapComic/scene/image");

			if (!file_thumbnail.exists()) {
				file_thumbnail.mkdirs();
			}
			if (!file.exists()) {
				file.mkdirs();
			}
			File[] imageList_thumbnail = file_thumbnail.listFiles();
			File[] imageList = file.listFiles();

			if (m_myBgArrayList != null)
				m_myBgArrayList.clear();
			m_myBgArrayList.add(Utils.getSDCardPath()
					+ "/TapTapComic/scene/thumbnail" + "/add");

			int fileDotIndex;
			String fileName;
			String thumbnailFileName;
			if (imageList_thumbnail != null) {

				// File ordering compares path names, so matched thumbnails appear in reverse path
				// order.
				Arrays.sort(imageList_thumbnail, Collections.reverseOrder());
				Arrays.sort(imageList, Collections.reverseOrder());

				// Whichever array is not longer drives the outer loop, and the matches are added
				// in that array's order. Because of the break, each outer file adds at most one
				// thumbnail.
				if (imageList_thumbnail.length >= imageList.length) {
					for (int i = 0; i < imageList.length; i++) {
						for (int j = 0; j < imageList_thumbnail.length; j++) {

							// The offset 7 is the length of "/scene_". For example,
							// ".../thumbnail/scene_12.png" yields "12.png", which is compared with
							// the image name cut the same way.
							fileDotIndex = imageList_thumbnail[j]
									.getAbsolutePath().indexOf("/scene_");
							thumbnailFileName = imageList_thumbnail[j]
									.getAbsolutePath().substring(
											fileDotIndex + 7);

							fileDotIndex = imageList[i].getAbsolutePath()
									.indexOf("/scene_");
							fileName = imageList[i].getAbsolutePath()
									.substring(fileDotIndex + 7);

							if (fileName.equals(thumbnailFileName)) {
								m_myBgArrayList.add(imageList_thumbnail[j]
										.getAbsolutePath());
								break;
							}
						}
					}
				} else {
					for (int i = 0; i < imageList_thumbnail.length; i++) {// thumbnail
																			// 來做loop
						for (int j = 0; j < imageList.length; j++) {

							fileDotIndex = imageList[j].getAbsolutePath()
									.indexOf("/scene_");
							fileName = imageList[j].getAbsolutePath()
									.substring(fileDotIndex + 7);

							fileDotIndex = imageList_thumbnail[i]
									.getAbsolutePath().indexOf("/scene_");
							thumbnailFileName = imageList_thumbnail[i]
									.getAbsolutePath().substring(
											fileDotIndex + 7);

							if (thumbnailFileName.equals(fileName)) {
								m_myBgArrayList.add(imageList_thumbnail[i]
										.getAbsolutePath());
								break;
							}
						}

					}
				}
			}

		} else {
			// The list is not touched here, so the grid keeps whatever entries it already had.
			Toast.makeText(m_container.getContext(),
					m_container.getContext().getString(R.string.tos_no_sdcard),
					Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * imageItem is the grid position, which is also the index in m_myBgArrayList. Cancel sits on
	 * the positive button and OK on the neutral one. The dialog cannot be dismissed by back or an
	 * outside tap, so one of the two must be chosen.
	 */
	private void showDeleteSceneDialog(final int imageItem) {
		final Dialog dialog = new AlertDialog.Builder(m_container.getContext(),
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setMessage(
						m_container.getContext().getString(
								R.string.dlg_delete_scene))
				.setPositiveButton(R.string.btn_Cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						})
				.setNeutralButton(R.string.btn_OK,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								deleteFile(m_myBgArrayList.get(imageItem),
										imageItem);

							}
						}).create();

		dialog.setCancelable(false);

		dialog.show();
	}

	private void showAddSceneDialog() {

		// Item 0 opens the album picker and item 1 opens the camera, matching the "which" test
		// below.
		final String[] listStr = {
				m_container.getContext().getString(R.string.dlg_from_album),
				m_container.getContext().getString(R.string.dlg_from_camera) };
		AlertDialog.Builder addSceneAlertDialog = new AlertDialog.Builder(
				m_container.getContext());

		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					getImageFromAlbum();
				} else {
					try {
						// ActivityNotFoundException means no installed app handles the capture
						// intent. A short toast is shown instead.
						getImageFromCamera();
					} catch (ActivityNotFoundException anfe) {
						// display an error message
						Toast.makeText(getActivity(), "No camera",
								Toast.LENGTH_SHORT).show();

					}

				}

			}
		};

		addSceneAlertDialog.setItems(listStr, ListClick);

		addSceneAlertDialog.show();

	}

	private void refreshScreen() {
		m_mymaterialadapter.notifyDataSetChanged();
	}

	private void getImageFromAlbum() {
		Intent pickPhoto = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickPhoto, TAKE_FROM_GALLERY);

	}

	private void getImageFromCamera() {
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes to a fixed file at the root of external storage. The
		// TAKE_FROM_CAMERA branch looks for that same name.
		cameraIntent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"taptapcomic_scene_temp.jpg")));
		startActivityForResult(cameraIntent, TAKE_FROM_CAMERA);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {

			switch (requestCode) {
			case TAKE_FROM_GALLERY:

				if (data != null) {

					Uri selectedImage = data.getData();

					// The picked content URI is resolved to a file path through the MediaStore
					// DATA column. If there is no cursor, no row or no column, picturePath stays
					// null and nothing is started.
					String[] filePathColume = { MediaStore.Images.Media.DATA };

					Cursor cursor = m_container
							.getContext()
							.getContentResolver()
							.query(selectedImage, filePathColume, null, null,
									null);// 從圖片唯一識別碼返回數據庫路徑
					String picturePath = null;
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(filePathColume[0]);// 獲取圖片路徑位置
						if (cursor.moveToFirst() && columnIndex >= 0)
							picturePath = cursor.getString(columnIndex);
						cursor.close();
					}
					if (picturePath == null)
						break;

					Intent i = new Intent(getActivity(),
							CartoonSceneActivity.class);
					// Both picture sources hand CartoonSceneActivity the same two extras: the
					// source file path and ISHOMELAUNCH set to false.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("TEMP_SCENE_PATH", picturePath);
					i.putExtra("ISHOMELAUNCH", false);

					startActivityForResult(i, TAKE_FROM_CARTOON_SCENE);
				}

				break;
			case TAKE_FROM_CAMERA: {
				File f = new File(Environment.getExternalStorageDirectory()
						.toString());

				Boolean isGet = false;
				// The temporary file is found by scanning the names in the storage root. If no
				// file with that name exists, nothing is started.
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("taptapcomic_scene_temp.jpg")) {
						f = temp;
						isGet = true;
						break;
					}
				}
				if (isGet) {

					Intent i = new Intent(getActivity(),
							CartoonSceneActivity.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.putExtra("TEMP_SCENE_PATH", f.toString());
					i.putExtra("ISHOMELAUNCH", false);
					startActivityForResult(i, TAKE_FROM_CARTOON_SCENE);
				}

			}
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Removes the list entry only after the thumbnail path has been turned into a File. It then
	 * deletes the full image with the same name and refreshes the grid.
	 */
	private void deleteFile(String filePath, int imageItem) {
		if (Utils.checkSDCard()) {
			File file = new File(filePath);
			if (file != null) {
				file.delete();
				m_myBgArrayList.remove(imageItem);
			}

			// The part after "TapTapComic/scene/thumbnail" keeps its leading slash. For example,
			// ".../thumbnail/scene_3.png" becomes "/scene_3.png", giving
			// ".../TapTapComic/scene/image/scene_3.png".
			int startIndex = filePath.indexOf("TapTapComic/scene/thumbnail");
			startIndex += "TapTapComic/scene/thumbnail".length();
			String fileName = filePath.substring(startIndex);

			file = new File(Utils.getSDCardPath(), "TapTapComic/scene/image"
					+ fileName);
			if (file != null)
				file.delete();

			refreshScreen();
		} else {

			Toast.makeText(m_container.getContext(),
					m_container.getContext().getString(R.string.tos_no_sdcard),
					Toast.LENGTH_LONG).show();

		}
	}
}
