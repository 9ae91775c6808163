/*
 * Lets the user edit one cell of the temporary comic book held by MyComicDataAdapter, either an
 * existing cell or a new one built from a neighbouring cell. Every change re-renders the cell into
 * flCellContainer through ComicBookUtils.generateComicCellEditor and keeps the returned cell in
 * m_DataTempComicCell. Tapping an object in the rendered cell switches the bottom area to an
 * actor, bubble or background panel. Each panel's grid is filled by addPictureResourcesToCatelog,
 * which builds DataHolder lists on a worker thread, caches them by catalog id and installs an
 * EfficientAdapter on the UI thread. A tapped grid item goes to onPictureResourceSelected, which
 * reads iCurrentScreenState, m_iSelectedOrder and bubbleCatLoc to decide what to change. Done puts
 * the cell into the book and saves the book to the file "temp.data".
 */
package com.fenleno.taptapcomic.mycomic;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataMaterialType;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.DataComicObj;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.mymaterial.FacialDetectorActivity;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.DataGeneratorUtils;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.Prefs;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;
import com.fenleno.taptapcomic.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity passes itself as the listener argument to every generateComicCellEditor call. Taps
 * on objects drawn in the cell therefore arrive at onActorClicked, onBubbleClicked and
 * onBackGroundClicked.
 */
public class EditComicCellActivity extends TapTapComicBaseActivity implements ComicBookUtils.OnDataComicObjClickedListener {

	private ImageView imvDone;
	private ImageView imvCancel;
	private ImageView m_guideEidtMainBg;
	/**
	 * The two bottom tabs. Their selected state follows which of the template and background
	 * panels is visible.
	 */
	private View m_vTemplate;
	private View m_vBackground;

	/**
	 * The container that every generateComicCellEditor call in this class draws the cell into.
	 */
	private FrameLayout flCellContainer;
	private ImageView imvActorDirection;
	private ImageView imvActorDismiss;
	private ImageView imvBubbleDismiss;

	/**
	 * The tab strips of the actor and bubble panels. They are emptied and rebuilt each time the
	 * panel opens.
	 */
	private LinearLayout lnlActorCatelog;
	private LinearLayout lnlBubbleCatelog;

	private GridView m_gdvBackgroundList;
	private GridView m_gdvTemplateList;
	private GridView m_gdvActorList;
	private GridView m_gdvBubbleList;

	private LinearLayout lnlFunctions;
	private RelativeLayout rllActorPanel;
	private RelativeLayout rllBubblePanel;
	private RelativeLayout rllBackgroundPanel;
	private RelativeLayout rllTemplatePanel;

	/**
	 * This bar is hidden in onCreate and is not shown again anywhere in this class.
	 */
	private ProgressBar mProgressBarWidget43;
	private ProgressBar mProgressBarWidgetActor;
	private ProgressBar mProgressBarWidgetBubble;
	private ProgressBar mProgressBarWidgetBackground;
	private ProgressBar mProgressBarWidgetTemplate;

	/**
	 * These are the tab views whose selection is cleared together when any one tab is tapped. For
	 * bubbles the list holds the inner ImageViews, not the FrameLayout wrappers that are added to
	 * lnlBubbleCatelog.
	 */
	private List<ImageView> lstActorViews = new ArrayList<ImageView>();
	private List<ImageView> lstBubbleViews = new ArrayList<ImageView>();

	/**
	 * The last actor object opened in the actor panel. onResume uses it to reopen the panel after
	 * role creation.
	 */
	private DataComicObj currentDataComiObj;
	/**
	 * Read from the cell once in onCreate. The Background tab uses it to find which background
	 * catalog to load, and later background changes do not update it.
	 */
	private String strBackgroundResourceId = "";

	/**
	 * The adapter installed most recently, in whichever grid. onDestroy clears it.
	 */
	private EfficientAdapter m_efaEfficientAdapter;
	private MediaPlayer mMediaPlayer = null;

	/**
	 * The working cell. Most handlers first copy m_DataTempComicCell back into it, then edit and
	 * render it.
	 */
	private DataComicBook m_DataComicBook = null;
	private DataComicCell m_DataComicCell = null;
	/**
	 * Holds the cell returned by the latest render. EfficientAdapter reads the current template,
	 * background and object selection from it to draw highlights.
	 */
	private DataComicCell m_DataTempComicCell = null;// used to mark temporary edit state.

	/**
	 * The order of the object selected in the cell, or -1 when nothing is selected. It is passed
	 * to every render and used with getComicObjByOrder.
	 */
	private int m_iSelectedOrder = -1;

	/**
	 * The four panel states. iCurrentScreenState holds one of them and the grid loader and adapter
	 * branch on it.
	 */
	private int SCREEN_STATE_ACTOR = 1;
	private int SCREEN_STATE_BUBBLE = 2;
	private int SCREEN_STATE_BACKGROUND = 3;
	private int SCREEN_STATE_TEMPLATE = 4;

	private int iCurrentScreenState = SCREEN_STATE_TEMPLATE;
	/**
	 * The catalog id requested last by addPictureResourcesToCatelog. A repeated request for the
	 * same id is ignored, and a finished load for a different id is discarded. It starts empty, so
	 * the first request always loads.
	 */
	private String m_strCurrentdataMaterialCatelogId = "";
	/**
	 * Intent extra key read into isFromExistBook.
	 */
	public static String IS_FROM_EXIST_BOOK = "IS_FROM_EXIST_BOOK";
	private boolean isFromExistBook = false;
	/**
	 * True when the CELL_ORDER extra is present (not -1). Done then appends the cell with addCell
	 * instead of replacing one with setCell.
	 */
	private boolean isNewCell = false;
	/**
	 * Intent extra giving the order of a new cell. The separate "iCellOrder" extra picks the
	 * existing cell to edit, or the cell that a new one is based on.
	 */
	public static String CELL_ORDER = "CELL_ORDER";
	private int m_iCellOrder = -1;
	/**
	 * Grid items cached per catalog id. The map is concurrent because loader threads write it and
	 * the UI thread reads it.
	 */
	private ConcurrentHashMap<String, List<DataHolder>> mMapDataHolders;
	/**
	 * Set between onPause and onResume so that the global layout listener does nothing while
	 * paused.
	 */
	private boolean mIsPaused = false;
	private Context m_ctxContext;
	/**
	 * The active bubble tab: "editcomicgrid_dialogue" changes the bubble picture,
	 * "editcomicgrid_painter" the text colour and "editcomicgrid_textsize" the text size. Opening
	 * any panel resets it to dialogue.
	 */
	private String bubbleCatLoc = "editcomicgrid_dialogue";

	/**
	 * One grid entry. The small resource supplies the thumbnail. The normal resource's id is
	 * applied on tap and compared with the current selection. strCatelogId decides how the
	 * thumbnail is loaded.
	 */
	class DataHolder {
		DataPictureResource smallDataPictureResource;
		DataPictureResource normalDataPictureResource;
		String strCatelogId;// catelogId
	}

	/**
	 * Request codes for the two ways of adding a role picture that showAddRoleDialog offers.
	 */
	private static final int TAKE_FROM_GALLERY = 500;
	private static final int TAKE_FROM_CAMERA = 501;

	/**
	 * Handles the photo chosen for a new role and hands its file path to FacialDetectorActivity,
	 * with ISHOMELAUNCH false. Results other than RESULT_OK are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_FROM_GALLERY: {
				if (null != data) {
					Uri selectedImage = data.getData();
					String[] filePathColume = { MediaStore.Images.Media.DATA };

					// Resolves the picked content Uri to a file path through the MediaStore DATA
					// column. A null cursor, an empty result or a missing column leaves the path
					// null.
					Cursor cursor = getContentResolver().query(selectedImage, filePathColume, null, null, null);
					String picturePath = null;
					if (cursor != null) {
						int columnIndex = cursor.getColumnIndex(filePathColume[0]);
						if (cursor.moveToFirst() && columnIndex >= 0)
							picturePath = cursor.getString(columnIndex);
						cursor.close();
					}
					// Without a file path the face detector is not launched.
					if (picturePath == null)
						break;
					Intent intent2 = new Intent(EditComicCellActivity.this, FacialDetectorActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.putExtra("TEMP_ROLE_PATH", picturePath);
					intent2.putExtra("ISHOMELAUNCH", false);
					startActivity(intent2);
				}
				break;
			}
			case TAKE_FROM_CAMERA: {
				Boolean isGet = false;
				// The camera wrote its image to a fixed file name in the external storage root
				// (see getImageFromCamera). The root listing is scanned for that name.
				File f = new File(Environment.getExternalStorageDirectory().toString());
				for (File temp : f.listFiles()) {
					if (temp.getName().equals("taptapcomic_role_temp.jpg")) {
						f = temp;
						isGet = true;
						break;
					}
				}

				// If no file of that name exists, nothing is launched.
				if (isGet) {
					Intent intent2 = new Intent(EditComicCellActivity.this, FacialDetectorActivity.class);
					intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent2.putExtra("TEMP_ROLE_PATH", f.toString());
					intent2.putExtra("ISHOMELAUNCH", false);
					startActivity(intent2);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Reads the intent extras, loads the cell from the temporary book, wires every control,
	 * renders the cell and opens the template panel on the catalog that holds the cell's template.
	 * If there is no temporary book, none of this is set up. Any exception during setup is printed
	 * and the activity finishes.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_ctxContext = getApplicationContext();
		mMapDataHolders = new ConcurrentHashMap<String, List<DataHolder>>();
		try {

			setContentView(R.layout.activity_mycomic_mycomiccelledit);

			// Defaults to 0, so without the extra the first cell order is used.
			int cellOrder = this.getIntent().getIntExtra("iCellOrder", 0);
			isFromExistBook = this.getIntent().getBooleanExtra(IS_FROM_EXIST_BOOK, isFromExistBook);
			m_iCellOrder = this.getIntent().getIntExtra(CELL_ORDER, m_iCellOrder);

			// Only the presence of CELL_ORDER marks a new cell. Its value becomes the order of the
			// created cell, and cellOrder names the cell it is derived from.
			if (m_iCellOrder != -1) {
				isNewCell = true;
			}

			MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
			m_DataComicBook = myComicDataAdapter.getTempDataComicBook();
			if (m_DataComicBook != null) {

				if (isNewCell) {
					// to create new cell according cell 		
					DataComicCell lastComicCell = m_DataComicBook.getCellByOrder(cellOrder);
					m_DataComicCell = ComicBookUtils.createDefaultComicCell(this, m_iCellOrder, lastComicCell);
				} else {
					m_DataComicCell = m_DataComicBook.getCellByOrder(cellOrder);
				}

				// Both fields start as the same object. For an existing cell this is the object
				// held by the book.
				m_DataTempComicCell = m_DataComicCell;
				strBackgroundResourceId = m_DataComicCell.getBackgroundDataPictureResourceId();

				imvCancel = (ImageView) findViewById(R.id.imvCancel);
				imvCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// "No" is the positive button and does nothing. "Yes" sits on the neutral
						// button and closes the editor without adding or saving the cell. The
						// dialog cannot be cancelled, so one button must be pressed.
						Dialog dialog = new AlertDialog.Builder(EditComicCellActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.dlg_cancel_cell_edit)).setPositiveButton(R.string.btn_NO, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setNeutralButton(R.string.btn_YES, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Utils.hideInputMethod(EditComicCellActivity.this);
								finish();
							}
						}).create();
						dialog.setCancelable(false);
						dialog.show();
					}
				});

				imvDone = (ImageView) findViewById(R.id.imvDone);
				imvDone.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
						m_DataComicCell = m_DataTempComicCell;
						// One more render with the current selection, starting from the temp cell.
						// The cell it returns is the one that gets stored.
						m_DataComicCell = ComicBookUtils.generateComicCellEditor(EditComicCellActivity.this, m_DataComicCell, m_iSelectedOrder, flCellContainer, EditComicCellActivity.this, false, true);

						// A new cell is appended to the book and an edited cell replaces its
						// existing entry.
						if (isNewCell) {
							m_DataComicBook.addCell(m_DataComicCell);
						} else {
							m_DataComicBook.setCell(m_DataComicCell);
						}

						// The book is marked as locally modified and stored back as the adapter's
						// temporary book before it is serialised.
						m_DataComicBook.mIsDefaultLocal = true;
						myComicDataAdapter.setTempDataComicBook(m_DataComicBook);

						// Save temp comicbook
						String localTime;
						// Serialises the whole book with the user id taken from the application
						// controller. See ComicBookToData for which keys are kept.
						Map<String, Object> bookdata = ComicBookToData(m_DataComicBook, ((TapTapComicApplication) getApplication()).controller.getMyUUID());
						SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
						Date date = new Date();
						// The file name is fixed, so every save replaces the same file. The same
						// name is also recorded under "localfilename".
						localTime = "temp.data";

						bookdata.put("modified", System.currentTimeMillis());
						bookdata.put("localfilename", localTime);
						ObjectAccess.saveDataComicBookObject(EditComicCellActivity.this, bookdata, localTime);
						if (isFromExistBook) {
						}
						// The keyboard is hidden first because a bubble edit may have left it
						// open.
						Utils.hideInputMethod(EditComicCellActivity.this);
						finish();

					}
				});

				m_vTemplate = findViewById(R.id.vTemplate);
				m_vTemplate.setSelected(true);
				m_vTemplate.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The tab highlight switches on every tap, but the panel and the grid
						// reload only when the state actually changes.
						m_vTemplate.setSelected(true);
						m_vBackground.setSelected(false);

						if (iCurrentScreenState != SCREEN_STATE_TEMPLATE) {
							iCurrentScreenState = SCREEN_STATE_TEMPLATE;

							rllTemplatePanel.setVisibility(View.VISIBLE);
							rllBackgroundPanel.setVisibility(View.GONE);
							MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
							DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("template");

							// Loads the template catalog that contains the cell's current template
							// (compared without case). If no catalog contains it, no load is
							// started. If several do, each is requested in turn and the last one's
							// grid wins, because each request replaces the current catalog id.
							for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
								DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
								boolean isFound = false;
								List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();

								for (String strPictureResourceId : lstPictureResourceIds) {
									if (m_DataTempComicCell.getTemplateId().equalsIgnoreCase(strPictureResourceId)) {
										isFound = true;
										break;
									}
								}

								if (isFound) {
									addPictureResourcesToCatelog(dataMaterialCatelogId);
								}
							}
						}
					}
				});

				m_vBackground = findViewById(R.id.vBackground);
				m_vBackground.setSelected(false);
				m_vBackground.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						m_vTemplate.setSelected(false);
						m_vBackground.setSelected(true);

						if (iCurrentScreenState != SCREEN_STATE_BACKGROUND) {
							// The temp cell is copied back before the state changes, so that later
							// background edits start from the latest render.
							m_DataComicCell = m_DataTempComicCell;
							iCurrentScreenState = SCREEN_STATE_BACKGROUND;

							rllBackgroundPanel.setVisibility(View.VISIBLE);
							rllTemplatePanel.setVisibility(View.GONE);
							m_vBackground.setSelected(true);
							m_vTemplate.setSelected(false);
							MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
							DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("background");

							for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
								DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
								boolean isFound = false;
								List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();

								// Matching uses the background id read in onCreate, not the cell's
								// current background.
								for (String strPictureResourceId : lstPictureResourceIds) {
									if (strBackgroundResourceId.equalsIgnoreCase(strPictureResourceId)) {
										isFound = true;
										break;
									}
								}

								if (isFound) {
									addPictureResourcesToCatelog(dataMaterialCatelogId);
								}
							}
						}
					}
				});

				// Closes the actor panel. It clears the selection, re-renders the cell with
				// nothing selected, returns to the template panel and loads the catalog that holds
				// the current template.
				imvActorDismiss = (ImageView) findViewById(R.id.imvActorDismiss);
				imvActorDismiss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.hideInputMethod(EditComicCellActivity.this);
						m_iSelectedOrder = -1;

						rllActorPanel.setVisibility(View.GONE);
						lnlFunctions.setVisibility(View.VISIBLE);
						m_DataComicCell = ComicBookUtils.generateComicCellEditor(EditComicCellActivity.this, m_DataComicCell, m_iSelectedOrder, flCellContainer, EditComicCellActivity.this, false, true);
						m_DataTempComicCell = m_DataComicCell ;

						m_vTemplate.setSelected(true);
						m_vBackground.setSelected(false);

						iCurrentScreenState = SCREEN_STATE_TEMPLATE;

						rllTemplatePanel.setVisibility(View.VISIBLE);
						rllBackgroundPanel.setVisibility(View.GONE);

						MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
						DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("template");

						for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
							DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
							boolean isFound = false;
							List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();

							for (String strPictureResourceId : lstPictureResourceIds) {
								if (m_DataTempComicCell.getTemplateId().equalsIgnoreCase(strPictureResourceId)) {
									isFound = true;
									break;
								}
							}

							if (isFound) {
								addPictureResourcesToCatelog(dataMaterialCatelogId);
							}
						}
					}
				});

				imvActorDirection = (ImageView) findViewById(R.id.imvActorDirection);
				imvActorDirection.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Needs a selected actor: m_iSelectedOrder must name an object in the
						// cell.
						DataComicObj dcDataComicObj = m_DataComicCell.getComicObjByOrder(m_iSelectedOrder);
						int iDirection = dcDataComicObj.getDirection();

						// toggle between the two facing directions
						if (iDirection == 0) {
							// Any direction other than 0 becomes 0. For example, 1 becomes 0 and 2
							// becomes 0, while 0 becomes 1.
							iDirection = 1;
						} else {
							iDirection = 0;
						}

						dcDataComicObj.setDirection(iDirection);
						m_DataComicCell.setComicObj(dcDataComicObj);
						// Re-rendered with the selection kept, so the actor panel stays on the
						// same object.
						m_DataComicCell = ComicBookUtils.generateComicCellEditor(EditComicCellActivity.this, m_DataComicCell, m_iSelectedOrder, flCellContainer, EditComicCellActivity.this, false, true);
						m_DataTempComicCell = m_DataComicCell ;

						// The actor grid redraws so that its highlights follow the changed object.
						if (m_gdvActorList.getAdapter() != null) {
							((EfficientAdapter) m_gdvActorList.getAdapter()).notifyDataSetChanged();
						}
					}
				});

				imvBubbleDismiss = (ImageView) findViewById(R.id.imvBubbleDismiss);
				// Closes the bubble panel the same way the actor dismiss button closes the actor
				// panel, ending on the template panel with no selection.
				imvBubbleDismiss.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Utils.hideInputMethod(EditComicCellActivity.this);
						m_iSelectedOrder = -1;

						rllBubblePanel.setVisibility(View.GONE);
						lnlFunctions.setVisibility(View.VISIBLE);
						m_DataComicCell = ComicBookUtils.generateComicCellEditor(EditComicCellActivity.this, m_DataComicCell, m_iSelectedOrder, flCellContainer, EditComicCellActivity.this, false, true);
						m_DataTempComicCell = m_DataComicCell ;

						m_vTemplate.setSelected(true);
						m_vBackground.setSelected(false);

						iCurrentScreenState = SCREEN_STATE_TEMPLATE;

						rllTemplatePanel.setVisibility(View.VISIBLE);
						rllBackgroundPanel.setVisibility(View.GONE);

						MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
						DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("template");

						for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
							DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
							boolean isFound = false;
							List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();

							for (String strPictureResourceId : lstPictureResourceIds) {
								if (m_DataTempComicCell.getTemplateId().equalsIgnoreCase(strPictureResourceId)) {
									isFound = true;
									break;
								}
							}

							if (isFound) {
								addPictureResourcesToCatelog(dataMaterialCatelogId);
							}
						}

					}
				});

				flCellContainer = (FrameLayout) findViewById(R.id.frlContainer);
				// The first render, with no object selected. It must follow the lookup of
				// flCellContainer, because the render draws into it.
				m_DataComicCell = ComicBookUtils.generateComicCellEditor(this, m_DataComicCell, m_iSelectedOrder, flCellContainer, this, false, true);
				m_DataTempComicCell = m_DataComicCell ;
				lnlActorCatelog = (LinearLayout) findViewById(R.id.lnlActorCatelog);
				lnlBubbleCatelog = (LinearLayout) findViewById(R.id.lnlBubbleCatelog);

				m_gdvActorList = (GridView) findViewById(R.id.gdvActorList);
				m_gdvBubbleList = (GridView) findViewById(R.id.gdvBubbleList);
				m_gdvBackgroundList = (GridView) findViewById(R.id.gdvBackgroundList);
				m_gdvTemplateList = (GridView) findViewById(R.id.gdvTemplateList);

				lnlFunctions = (LinearLayout) findViewById(R.id.lnlFunctions);
				rllActorPanel = (RelativeLayout) findViewById(R.id.rllActorPanel);
				rllBubblePanel = (RelativeLayout) findViewById(R.id.rllBubblePanel);
				rllBackgroundPanel = (RelativeLayout) findViewById(R.id.rllBackgroundPanel);
				rllTemplatePanel = (RelativeLayout) findViewById(R.id.rllTemplatePanel);

				mProgressBarWidget43 = (ProgressBar) findViewById(R.id.ProgressBarWidget43);
				mProgressBarWidgetActor = (ProgressBar) findViewById(R.id.ProgressBarWidgetActor);
				mProgressBarWidgetBubble = (ProgressBar) findViewById(R.id.ProgressBarWidgetBubble);
				mProgressBarWidgetBackground = (ProgressBar) findViewById(R.id.ProgressBarWidgetBackground);
				mProgressBarWidgetTemplate = (ProgressBar) findViewById(R.id.ProgressBarWidgetTemplate);

				mProgressBarWidget43.setVisibility(View.GONE);

				// The initial template load must come after the progress bars and grids are looked
				// up, because addPictureResourcesToCatelog shows mProgressBarWidgetTemplate and
				// resets m_gdvTemplateList.
				iCurrentScreenState = SCREEN_STATE_TEMPLATE;
				rllTemplatePanel.setVisibility(View.VISIBLE);
				rllBackgroundPanel.setVisibility(View.GONE);
				DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("template");

				for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
					DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
					boolean isFound = false;
					List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();

					for (String strPictureResourceId : lstPictureResourceIds) {
						if (m_DataTempComicCell.getTemplateId().equalsIgnoreCase(strPictureResourceId)) {
							isFound = true;
							break;
						}
					}

					if (isFound) {
						addPictureResourcesToCatelog(dataMaterialCatelogId);
					}
				}

				final View activityRootView = findViewById(R.id.main);
				// Tracks the soft keyboard for the bubble tab strip. While the keyboard is open,
				// the keyboard tab (child 0) is highlighted. Otherwise the tab matching
				// bubbleCatLoc is highlighted: dialogue is child 3, painter child 1 and textsize
				// child 2. Children 0 to 3 are addressed directly.
				activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						if (mIsPaused) {
							return;
						}
						Rect r = new Rect();
						activityRootView.getWindowVisibleDisplayFrame(r);
						// The gap between the root view height and the visible frame. For example,
						// a root of 1920 px and a visible frame of 1100 px give 820, which is over
						// the threshold and counts as keyboard open.
						int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
						if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
							if (lnlBubbleCatelog.getChildCount() > 0) {
								lnlBubbleCatelog.getChildAt(0).setSelected(true);
								lnlBubbleCatelog.getChildAt(1).setSelected(false);
								lnlBubbleCatelog.getChildAt(2).setSelected(false);
								lnlBubbleCatelog.getChildAt(3).setSelected(false);
							}
						} else {
							if (lnlBubbleCatelog.getChildCount() > 0) {
								lnlBubbleCatelog.getChildAt(0).setSelected(false);
								if (bubbleCatLoc.equals("editcomicgrid_dialogue")) {
									lnlBubbleCatelog.getChildAt(1).setSelected(false);
									lnlBubbleCatelog.getChildAt(2).setSelected(false);
									lnlBubbleCatelog.getChildAt(3).setSelected(true);
								} else if (bubbleCatLoc.equals("editcomicgrid_painter")) {
									lnlBubbleCatelog.getChildAt(1).setSelected(true);
									lnlBubbleCatelog.getChildAt(2).setSelected(false);
									lnlBubbleCatelog.getChildAt(3).setSelected(false);
								} else if (bubbleCatLoc.equals("editcomicgrid_textsize")) {
									lnlBubbleCatelog.getChildAt(1).setSelected(false);
									lnlBubbleCatelog.getChildAt(2).setSelected(true);
									lnlBubbleCatelog.getChildAt(3).setSelected(false);
								}
							}
						}
					}
				});

			}
		} catch (Exception e) {
			// Any setup failure, such as a missing material type or catalog, ends the activity.
			e.printStackTrace();
			finish();
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Starts page statistics and lifts the pause flag. While the first-run preference is empty, a
	 * guide image is shown that matches the country code (CN, TW or other). Tapping it hides it
	 * and stores "No", so it is not shown again.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.page_edit_comic_cell));
		mIsPaused = false;
		String isFirstRunGuide = Prefs.getPreference(this, "IS_APP_FIRSTRUN_INTO_EDIT_CELL_GUIDE");
		if (TextUtils.isEmpty(isFirstRunGuide)) {

			String lgg = Locale.getDefault().getCountry();
			m_guideEidtMainBg = (ImageView) findViewById(R.id.editcell_index);
			m_guideEidtMainBg.setVisibility(View.VISIBLE);
			if (lgg.equals("CN") || lgg.equals("cn")) {
				m_guideEidtMainBg.setBackgroundResource(R.drawable.img_guide03in_edit_cn);
			} else if (lgg.equals("TW") || lgg.equals("tw")) {
				m_guideEidtMainBg.setBackgroundResource(R.drawable.img_guide03in_edit_tw);
			} else {
				m_guideEidtMainBg.setBackgroundResource(R.drawable.img_guide03in_edit_en);
			}

			m_guideEidtMainBg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_guideEidtMainBg.setVisibility(View.GONE);
					Prefs.savePreference(EditComicCellActivity.this, "IS_APP_FIRSTRUN_INTO_EDIT_CELL_GUIDE", "No");
				}
			});
		} else {

			// returning from role creation: reopen the actor panel
			if (iCurrentScreenState == SCREEN_STATE_ACTOR) {
				// Reads the top activity of the current task.
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				ComponentName currentCp = am.getRunningTasks(1).get(0).topActivity;

				if (currentCp.getClassName().equals("com.fenleno.taptapcomic.mymaterial.CartoonRoleActivity")) {
					// The state is reset and the catalog id is set to "MakeRole". This lets
					// onActorClicked pass its guard and makes the next catalog request differ from
					// the last one, so the actor panel and its grid are rebuilt for the same
					// object.
					iCurrentScreenState = SCREEN_STATE_TEMPLATE;
					m_strCurrentdataMaterialCatelogId = "MakeRole";
					onActorClicked(currentDataComiObj);
				}
			}
		}
	}

	/**
	 * Stops page statistics and sets the flag that mutes the layout listener.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.page_edit_comic_cell));
		mIsPaused = true;
	}

	@Override
	protected void onDestroy() {
		// ArrayAdapter.clear empties the list the adapter was built on, which is the list cached
		// in mMapDataHolders for that catalog.
		if (m_efaEfficientAdapter != null) {
			m_efaEfficientAdapter.clear();
		}
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		super.onDestroy();
	}

	/**
	 * Recycles the bitmaps in the visible cells of the actor and bubble grids and detaches their
	 * drawable callbacks. The loops run to the adapter count, but getChildAt only returns visible
	 * children and yields null past them, so those positions are skipped. Each child is cast to a
	 * LinearLayout whose children are ImageViews.
	 */
	public void releaseGrid() {
		int count = this.m_gdvActorList.getCount();
		GridView gridView = this.m_gdvActorList;
		for (int i = 0; i < count; i++) {
			LinearLayout vv = (LinearLayout) gridView.getChildAt(i);
			if (vv != null) {
				int jcount = ((LinearLayout) vv).getChildCount();
				for (int j = 0; j < jcount; j++) {
					ImageView vvv = (ImageView) vv.getChildAt(j);
					if (vvv != null) {
						Drawable drawable = vvv.getDrawable();
						if (drawable instanceof BitmapDrawable) {
							BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
							Bitmap bitmap = bitmapDrawable.getBitmap();
							if (bitmap != null) {
								bitmap.recycle();
							}
						}
						if (vvv.getDrawable() != null)
							vvv.getDrawable().setCallback(null);
					}
				}
			}

		}
		count = this.m_gdvBubbleList.getCount();
		gridView = this.m_gdvBubbleList;
		for (int i = 0; i < count; i++) {
			LinearLayout vv = (LinearLayout) gridView.getChildAt(i);
			if (vv != null) {
				int jcount = ((LinearLayout) vv).getChildCount();
				for (int j = 0; j < jcount; j++) {
					ImageView vvv = (ImageView) vv.getChildAt(j);
					if (vvv != null) {
						Drawable drawable = vvv.getDrawable();
						if (drawable instanceof BitmapDrawable) {
							BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
							Bitmap bitmap = bitmapDrawable.getBitmap();
							if (bitmap != null) {
								bitmap.recycle();
							}
						}
						if (vvv.getDrawable() != null)
							vvv.getDrawable().setCallback(null);
					}
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Opens the actor panel for a tapped actor object. It does nothing if that object is already
	 * selected in actor state. The state is set before any catalog request so that loads go to the
	 * actor grid. Tabs are built for downloaded role folders first and then for the built-in actor
	 * catalogs. Every tab whose catalog holds the object's picture is highlighted and its catalog
	 * requested.
	 */
	@Override
	public void onActorClicked(DataComicObj targetDataComiObj) {
		if (m_iSelectedOrder != targetDataComiObj.getOrder() || iCurrentScreenState != SCREEN_STATE_ACTOR) {
			currentDataComiObj = targetDataComiObj;
			m_DataComicCell = m_DataTempComicCell ;
			iCurrentScreenState = SCREEN_STATE_ACTOR;

			lnlFunctions.setVisibility(View.GONE);
			rllBackgroundPanel.setVisibility(View.GONE);
			rllTemplatePanel.setVisibility(View.GONE);
			rllActorPanel.setVisibility(View.VISIBLE);
			rllBubblePanel.setVisibility(View.GONE);
			bubbleCatLoc = "editcomicgrid_dialogue";
			Utils.hideInputMethod(this);

			MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
			DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("actor");

			lstActorViews.clear();
			lnlActorCatelog.removeAllViews();
			boolean allFound = false;
			// Downloaded roles are subfolders of this directory on the SD card. Each folder name
			// doubles as a catalog id.
			File rolefile_path = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/");
			File[] roleList = rolefile_path.listFiles();
			List<String> foldedList = new ArrayList<String>();
			if (roleList != null) {
				// newest downloaded roles first
				Arrays.sort(roleList, new Comparator<File>() {
					@Override
					public int compare(File f1, File f2) {
						return Long.valueOf(f2.lastModified()).compareTo(f1.lastModified());
					}
				});

				for (int i = 0; i < roleList.length; i++) {
					try {
						// Keeps the part of the canonical path after the role directory and "/".
						// For example, ".../TapTapComic/Download/Role/abc" gives "abc".
						foldedList.add(roleList[i].getCanonicalPath().split(rolefile_path.toString() + "/")[1]);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < foldedList.size(); i++) {
					ImageView imvDownloadRoleTitleView = new ImageView(EditComicCellActivity.this);
					imvDownloadRoleTitleView.setBackgroundResource(R.drawable.bg_select_xml);

					// Only folders that have a title image get a tab. The title bitmap is decoded
					// once for the check and again for display.
					if (getDownloadRoleTitleBitmap(foldedList.get(i)) != null) {
						imvDownloadRoleTitleView.setImageBitmap(getDownloadRoleTitleBitmap(foldedList.get(i)));

						// Fixed 120 by 90 pixel tabs with zero margins.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(120, 90);
						layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
						float marginInDp = 10;// the float value
						float scaledValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, getResources().getDisplayMetrics());
						layoutParams.leftMargin = 0;
						layoutParams.rightMargin = 0;
						layoutParams.topMargin = 0;
						layoutParams.bottomMargin = 0;
						imvDownloadRoleTitleView.setLayoutParams(layoutParams);
						// The folder name is stored as the tag, and tapping the tab loads that
						// catalog.
						imvDownloadRoleTitleView.setTag(foldedList.get(i));
						imvDownloadRoleTitleView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String dataMaterialCatelogId = (String) v.getTag();
								for (ImageView view : lstActorViews) {
									view.setSelected(false);
								}
								v.setSelected(true);

								addPictureResourcesToCatelog(dataMaterialCatelogId);
							}
						});

						imvDownloadRoleTitleView.setSelected(false);
						boolean isFound = false;
						// The folder's catalog is looked up under the folder name. A null picture
						// list just leaves the tab unselected.
						List<String> lstPictureResourceIds = myComicDataAdapter.getDataMaterialCatelog(foldedList.get(i)).getPictureResourceIds();
						if (lstPictureResourceIds != null) {
							for (String strPictureResourceId : lstPictureResourceIds) {
								if (targetDataComiObj.getPictureResourceId().equalsIgnoreCase(strPictureResourceId)) {
									imvDownloadRoleTitleView.setSelected(true);
									isFound = true;
									break;
								}
							}
						}

						if (isFound) {
							allFound = true;
							addPictureResourcesToCatelog(foldedList.get(i));
						}

						lnlActorCatelog.addView(imvDownloadRoleTitleView);
						lstActorViews.add(imvDownloadRoleTitleView);
					}
				}

			}

			for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
				DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
				String strResourceId = dataMaterialCatelog.getIconPictureResourceId();

				ImageView imvActorView = new ImageView(this);
				imvActorView.setBackgroundResource(R.drawable.bg_select_xml);

				DataPictureResource dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);
				// Built-in icons come from the drawable named by the resource id when there is no
				// storage path. Resources that have a storage path show a placeholder image
				// instead.
				if (TextUtils.isEmpty(dataPictureResource.getPictureStoragePath())) {
					int resId = getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", getPackageName());
					imvActorView.setImageResource(resId);
				} else {
					imvActorView.setImageResource(R.drawable.c_1100_nopic);
				}

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(120, 90);
				layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
				float marginInDp = 10;// the float value
				float scaledValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, getResources().getDisplayMetrics());
				layoutParams.leftMargin = 0;
				layoutParams.rightMargin = 0;
				layoutParams.topMargin = 0;
				layoutParams.bottomMargin = 0;
				imvActorView.setLayoutParams(layoutParams);
				imvActorView.setTag(dataMaterialCatelogId);
				imvActorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String dataMaterialCatelogId = (String) v.getTag();
						for (ImageView view : lstActorViews) {
							view.setSelected(false);
						}
						v.setSelected(true);

						addPictureResourcesToCatelog(dataMaterialCatelogId);

					}
				});

				imvActorView.setSelected(false);
				boolean isFound = false;
				List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();

				for (String strPictureResourceId : lstPictureResourceIds) {
					if (targetDataComiObj.getPictureResourceId().equalsIgnoreCase(strPictureResourceId)) {
						imvActorView.setSelected(true);
						isFound = true;
						break;
					}
				}

				if (isFound) {
					allFound = true;
					addPictureResourcesToCatelog(dataMaterialCatelogId);
				}

				lnlActorCatelog.addView(imvActorView);
				lstActorViews.add(imvActorView);
			}

			// If no tab's catalog holds the object's picture, the self-made actor catalog is
			// loaded. Since every request replaces the current id, the grid ends up showing the
			// last catalog requested in this method.
			if (!allFound) {
				addPictureResourcesToCatelog("selfmadeactor");
			}

			// The cell is re-rendered only when the selection moves to a different object.
			// Returning to actor state on the same object keeps the existing render.
			if (m_iSelectedOrder != targetDataComiObj.getOrder()) {
				m_iSelectedOrder = targetDataComiObj.getOrder();
				m_DataComicCell = ComicBookUtils.generateComicCellEditor(this, m_DataComicCell, m_iSelectedOrder, flCellContainer, this, false, true);
				m_DataTempComicCell = m_DataComicCell ;

			}
		}
	}

	/**
	 * Opens the bubble panel for a tapped bubble object and shows the keyboard for text entry. The
	 * tab strip begins with a keyboard tab, followed by one tab per bubble catalog. Each catalog
	 * holding the bubble's picture is highlighted and requested.
	 */
	@Override
	public void onBubbleClicked(DataComicObj targetDataComiObj) {
		if (m_iSelectedOrder != targetDataComiObj.getOrder() || iCurrentScreenState != SCREEN_STATE_BUBBLE) {
			m_DataComicCell = m_DataTempComicCell;
			iCurrentScreenState = SCREEN_STATE_BUBBLE;
			lnlFunctions.setVisibility(View.GONE);
			rllBackgroundPanel.setVisibility(View.GONE);
			rllTemplatePanel.setVisibility(View.GONE);
			rllActorPanel.setVisibility(View.GONE);
			rllBubblePanel.setVisibility(View.VISIBLE);
			bubbleCatLoc = "editcomicgrid_dialogue";

			Utils.showInputMethod(this);

			MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
			DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("bubble");
			// Objects of type 1 load the same "bubble" type as all the others.
			if (targetDataComiObj.getType() == 1) {
				dataMaterialType = myComicDataAdapter.getDataMaterialType("bubble");
			}

			lstBubbleViews.clear();
			lnlBubbleCatelog.removeAllViews();
			{
				ImageView imvSoftInputIconView = new ImageView(this);
				imvSoftInputIconView.setBackgroundResource(R.drawable.bg_select_xml);

				imvSoftInputIconView.setImageResource(R.drawable.editcomicgrid_keyboard);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(120, 90);
				layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
				float marginInDp = 10;// the float value
				float scaledValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, getResources().getDisplayMetrics());
				layoutParams.leftMargin = 0;
				layoutParams.rightMargin = 0;
				layoutParams.topMargin = 0;
				layoutParams.bottomMargin = 0;
				imvSoftInputIconView.setLayoutParams(layoutParams);

				// The keyboard tab has an empty tag. Tapping it shows the keyboard instead of
				// loading a catalog.
				imvSoftInputIconView.setTag("");
				imvSoftInputIconView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						for (ImageView view : lstBubbleViews) {
							view.setSelected(false);
						}
						v.setSelected(true);
						Utils.showInputMethod(EditComicCellActivity.this);
					}
				});

				imvSoftInputIconView.setSelected(true);

				lnlBubbleCatelog.addView(imvSoftInputIconView);
				lstBubbleViews.add(imvSoftInputIconView);
			}

			for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
				DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
				String strResourceId = dataMaterialCatelog.getIconPictureResourceId();

				ImageView imvBubbleView = new ImageView(this);
				imvBubbleView.setBackgroundResource(R.drawable.bg_select_xml);

				DataPictureResource dataPictureResource = myComicDataAdapter.getDataPictureResource(strResourceId);
				if (TextUtils.isEmpty(dataPictureResource.getPictureStoragePath())) {
					int resId = getResources().getIdentifier(dataPictureResource.getPictureResourceId(), "drawable", getPackageName());
					imvBubbleView.setImageResource(resId);
				} else {
					imvBubbleView.setImageResource(R.drawable.c_1100_nopic);
				}

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(120, 90);
				layoutParams.gravity = Gravity.LEFT | Gravity.CENTER;
				float marginInDp = 10;// the float value
				float scaledValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginInDp, getResources().getDisplayMetrics());
				layoutParams.leftMargin = 0;
				layoutParams.rightMargin = 0;
				layoutParams.topMargin = 0;
				layoutParams.bottomMargin = 0;
				imvBubbleView.setLayoutParams(layoutParams);

				imvBubbleView.setTag(dataMaterialCatelogId);
				imvBubbleView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String dataMaterialCatelogId = (String) v.getTag();
						// Tapping the text-size or colour tab stores a flag that hides its "new"
						// badge the next time the strip is built.
						if (dataMaterialCatelogId.equals("editcomicgrid_textsize")) {
							Prefs.savePreference(EditComicCellActivity.this, "NEW_BUBBLE_STYLE_TEXTSIZE", "Y");
						}
						if (dataMaterialCatelogId.equals("editcomicgrid_painter")) {
							Prefs.savePreference(EditComicCellActivity.this, "NEW_BUBBLE_STYLE_TEXTCOLOR", "Y");
						}

						// The catalog id also serves as the bubble mode that
						// onPictureResourceSelected checks.
						bubbleCatLoc = (String) v.getTag();
						for (ImageView view : lstBubbleViews) {
							view.setSelected(false);
						}
						v.setSelected(true);
						if (!TextUtils.isEmpty(dataMaterialCatelogId))
							addPictureResourcesToCatelog(dataMaterialCatelogId);
						Utils.hideInputMethod(EditComicCellActivity.this);

					}
				});

				imvBubbleView.setSelected(false);

				boolean isFound = false;

				List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();

				for (String strPictureResourceId : lstPictureResourceIds) {
					if (targetDataComiObj.getPictureResourceId().equalsIgnoreCase(strPictureResourceId)) {
						imvBubbleView.setSelected(true);
						isFound = true;
						break;
					}
				}

				if (isFound) {
					addPictureResourcesToCatelog(dataMaterialCatelogId);
				}

				// Each catalog tab is wrapped in a FrameLayout so that a "new" badge can sit over
				// its top-right corner.
				FrameLayout fl_bubble_new = new FrameLayout(this);
				fl_bubble_new.addView(imvBubbleView);
				
				String NewBubbleStyle_TextSize = Prefs.getPreference(this, "NEW_BUBBLE_STYLE_TEXTSIZE");
				// The badge check compares the catalog's icon resource id, not the catalog id. It
				// shows while the stored flag is anything but "Y".
				if (strResourceId.equals("editcomicgrid_textsize") && (TextUtils.isEmpty(NewBubbleStyle_TextSize) || !NewBubbleStyle_TextSize.equals("Y"))) {
					FrameLayout.LayoutParams actor_new_Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					actor_new_Params.gravity = (Gravity.RIGHT | Gravity.TOP);
					ImageView imvBubbleViewNew = new ImageView(this);
					imvBubbleViewNew.setLayoutParams(actor_new_Params);
					imvBubbleViewNew.setImageResource(R.drawable.common_new);
					fl_bubble_new.addView(imvBubbleViewNew);
				}

				String NewBubbleStyle_TextColor = Prefs.getPreference(this, "NEW_BUBBLE_STYLE_TEXTCOLOR");
				if (strResourceId.equals("editcomicgrid_painter") && (TextUtils.isEmpty(NewBubbleStyle_TextColor) || !NewBubbleStyle_TextColor.equals("Y"))) {
					FrameLayout.LayoutParams actor_new_Params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					actor_new_Params.gravity = (Gravity.RIGHT | Gravity.TOP);
					ImageView imvBubbleViewNew = new ImageView(this);
					imvBubbleViewNew.setLayoutParams(actor_new_Params);
					imvBubbleViewNew.setImageResource(R.drawable.common_new);
					fl_bubble_new.addView(imvBubbleViewNew);
				}

				lnlBubbleCatelog.addView(fl_bubble_new);
				// The inner image goes into lstBubbleViews, so the deselect loop reaches it, while
				// the wrapper goes into the strip.
				lstBubbleViews.add(imvBubbleView);
			}

			if (m_iSelectedOrder != targetDataComiObj.getOrder()) {
				m_iSelectedOrder = targetDataComiObj.getOrder();
				m_DataComicCell = ComicBookUtils.generateComicCellEditor(this, m_DataComicCell, m_iSelectedOrder, flCellContainer, this, false, true);
				m_DataTempComicCell = m_DataComicCell ;

			}

		}
	}

	/**
	 * Opens the background panel when the cell's background is tapped. Every background catalog is
	 * requested in order, so only the last one's grid is installed. A selected object is
	 * deselected and the cell re-rendered.
	 */
	@Override
	public void onBackGroundClicked() {
		if (iCurrentScreenState != SCREEN_STATE_BACKGROUND) {
			m_DataComicCell = m_DataTempComicCell;
			iCurrentScreenState = SCREEN_STATE_BACKGROUND;
			lnlFunctions.setVisibility(View.VISIBLE);

			rllBackgroundPanel.setVisibility(View.VISIBLE);
			rllTemplatePanel.setVisibility(View.GONE);
			rllActorPanel.setVisibility(View.GONE);
			rllBubblePanel.setVisibility(View.GONE);
			bubbleCatLoc = "editcomicgrid_dialogue";
			m_vBackground.setSelected(true);
			m_vTemplate.setSelected(false);

			Utils.hideInputMethod(this);

			MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
			DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("background");
			for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
				DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
				addPictureResourcesToCatelog(dataMaterialCatelogId);
			}

			if (m_iSelectedOrder != -1) {
				m_iSelectedOrder = -1;
				m_DataComicCell = ComicBookUtils.generateComicCellEditor(this, m_DataComicCell, m_iSelectedOrder, flCellContainer, this, false, true);
				m_DataTempComicCell = m_DataComicCell ;

			}
		}
	}

	/**
	 * Fills the grid of the current panel with the pictures of one catalog. The grid is emptied
	 * and its progress bar shown right away. The state at call time is captured so that the result
	 * goes to that panel's grid. A worker thread then refreshes the catalog's id lists where
	 * needed, builds or reuses the DataHolder list, and posts the adapter to the UI thread.
	 */
	private void addPictureResourcesToCatelog(final String dataMaterialCatelogId) {
		// A request for the catalog already current does nothing, so tapping the same tab again
		// keeps the grid as it is.
		if (!m_strCurrentdataMaterialCatelogId.equals(dataMaterialCatelogId)) {
			m_strCurrentdataMaterialCatelogId = dataMaterialCatelogId;
			if (m_efaEfficientAdapter != null) {
			}

			if (iCurrentScreenState == SCREEN_STATE_ACTOR) {
				mProgressBarWidgetActor.setVisibility(View.VISIBLE);
				m_gdvActorList.setAdapter(null);
			} else if (iCurrentScreenState == SCREEN_STATE_BUBBLE) {
				mProgressBarWidgetBubble.setVisibility(View.VISIBLE);
				m_gdvBubbleList.setAdapter(null);
			} else if (iCurrentScreenState == SCREEN_STATE_BACKGROUND) {
				mProgressBarWidgetBackground.setVisibility(View.VISIBLE);
				m_gdvBackgroundList.setAdapter(null);
			} else if (iCurrentScreenState == SCREEN_STATE_TEMPLATE) {
				mProgressBarWidgetTemplate.setVisibility(View.VISIBLE);
				m_gdvTemplateList.setAdapter(null);
			}
			final int iLoadScreenState = iCurrentScreenState;
			new Thread(new Runnable() {

				@Override
				public void run() {

					MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());

					final DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
					// Background catalogs are rescanned from the SD card on every load, and
					// default scene ids are then added to both the small and the normal list.
					if (iLoadScreenState == SCREEN_STATE_BACKGROUND) {
						dataMaterialCatelog.getSmallPictureResourceIds().clear();
						dataMaterialCatelog.getPictureResourceIds().clear();
						DataGeneratorUtils.getSceneIDFromSDcard(EditComicCellActivity.this, dataMaterialCatelog.getSmallPictureResourceIds(), dataMaterialCatelog.getPictureResourceIds());
						DataGeneratorUtils.setScenePictureResource(EditComicCellActivity.this,myComicDataAdapter);
						DataGeneratorUtils.setDefaultScenePictureResourceId(dataMaterialCatelog, dataMaterialCatelog.getSmallPictureResourceIds(), true);
						DataGeneratorUtils.setDefaultScenePictureResourceId(dataMaterialCatelog, dataMaterialCatelog.getPictureResourceIds(), false);
					}
					// The self-made actor catalog is rescanned from stored roles on every load.
					if (iLoadScreenState == SCREEN_STATE_ACTOR && dataMaterialCatelog != null && dataMaterialCatelog.getCatelogId().equals("selfmadeactor")) {
						dataMaterialCatelog.getSmallPictureResourceIds().clear();
						dataMaterialCatelog.getPictureResourceIds().clear();
						DataGeneratorUtils.getRoleIDFromSDcard(EditComicCellActivity.this, dataMaterialCatelog.getSmallPictureResourceIds(), dataMaterialCatelog.getPictureResourceIds());
						DataGeneratorUtils.setSelfmadeRoleDataPictureResource(EditComicCellActivity.this,myComicDataAdapter);
					}
					// downloaded roles are reloaded from storage
					if (iLoadScreenState == SCREEN_STATE_ACTOR && dataMaterialCatelog != null &&
							         !dataMaterialCatelog.getCatelogId().equals("selfmadeactor") &&
											 !dataMaterialCatelog.getCatelogId().equals("ozsun") &&
											       !dataMaterialCatelog.getCatelogId().equals("office_boss") &&
											      !dataMaterialCatelog.getCatelogId().equals("office_boy")&&
											      !dataMaterialCatelog.getCatelogId().equals("office_girl")&&
											      !dataMaterialCatelog.getCatelogId().equals("famousroles")) {
						dataMaterialCatelog.getSmallPictureResourceIds().clear();
						dataMaterialCatelog.getPictureResourceIds().clear();
						DataGeneratorUtils.getRoleIDFromDowmload(EditComicCellActivity.this, dataMaterialCatelog.getSmallPictureResourceIds(), dataMaterialCatelog.getPictureResourceIds(), dataMaterialCatelogId);
						DataGeneratorUtils.setDownloadRoleDataPictureResource(EditComicCellActivity.this,myComicDataAdapter,dataMaterialCatelogId);
					}
					// Small and normal ids are paired by index, so the normal list must have at
					// least as many entries as the small list.
					final List<String> lstSmallPictureResourceIds = dataMaterialCatelog.getSmallPictureResourceIds();
					final List<String> lstNormalPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();
					final List<DataHolder> mTempDataHolders = mMapDataHolders.get(dataMaterialCatelog.getCatelogId());
					if (mTempDataHolders == null) {
						List<DataHolder> mTempDataHolders1 = new ArrayList<DataHolder>();
						for (int i = 0; i < lstSmallPictureResourceIds.size(); i++) {
							DataHolder dataHolder = new DataHolder();
							dataHolder.smallDataPictureResource = myComicDataAdapter.getDataPictureResource(lstSmallPictureResourceIds.get(i));
							dataHolder.normalDataPictureResource = myComicDataAdapter.getDataPictureResource(lstNormalPictureResourceIds.get(i));
							dataHolder.strCatelogId = dataMaterialCatelog.getCatelogId();
							mTempDataHolders1.add(dataHolder);

						}
						mMapDataHolders.put(dataMaterialCatelog.getCatelogId(), mTempDataHolders1);
					} else {
						// cached holders of role catalogs that can change on storage are rebuilt
						boolean isDM = false;
						// This test reads m_strCurrentdataMaterialCatelogId, the id requested most
						// recently, rather than the id this thread loads. It only excludes the
						// five listed built-in actor catalogs. As a result, a cached list is
						// reused only for those five, and template, bubble and background lists
						// are rebuilt each time.
						if (m_strCurrentdataMaterialCatelogId.equals("selfmadeactor")) {
							isDM = true;
						} else if (!m_strCurrentdataMaterialCatelogId.equals("selfmadeactor") &&
								          !m_strCurrentdataMaterialCatelogId.equals("ozsun") &&
						                    !m_strCurrentdataMaterialCatelogId.equals("office_boss") &&
						                   !m_strCurrentdataMaterialCatelogId.equals("office_boy")&&
						                   !m_strCurrentdataMaterialCatelogId.equals("office_girl")&&
						                   !m_strCurrentdataMaterialCatelogId.equals("famousroles")) {
							isDM = true;
						}
						if (isDM) {
							List<DataHolder> mTempDataHolders1 = new ArrayList<DataHolder>();
							for (int i = 0; i < lstSmallPictureResourceIds.size(); i++) {
								DataHolder dataHolder = new DataHolder();
								dataHolder.smallDataPictureResource = myComicDataAdapter.getDataPictureResource(lstSmallPictureResourceIds.get(i));
								dataHolder.normalDataPictureResource = myComicDataAdapter.getDataPictureResource(lstNormalPictureResourceIds.get(i));
								dataHolder.strCatelogId = dataMaterialCatelog.getCatelogId();
								mTempDataHolders1.add(dataHolder);

							}
							mMapDataHolders.put(dataMaterialCatelog.getCatelogId(), mTempDataHolders1);

						}
					}

					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The grid is chosen by the screen state when the load started, so
							// the adapter lands in the panel that asked for it. A load of a catalog
							// that is no longer the current one leaves the grid to the newer load.
							if (!dataMaterialCatelog.getCatelogId().equals(m_strCurrentdataMaterialCatelogId)) {
								return;
							}
							// The list is read back from the map, so the adapter gets either the
							// list just built or the cached one.
							List<DataHolder> mTempDataHolders = mMapDataHolders.get(dataMaterialCatelog.getCatelogId());
							if (iLoadScreenState == SCREEN_STATE_ACTOR) {
								m_efaEfficientAdapter = new EfficientAdapter(EditComicCellActivity.this, mTempDataHolders);
								m_gdvActorList.setAdapter(m_efaEfficientAdapter);
								mProgressBarWidgetActor.setVisibility(View.GONE);
							} else if (iLoadScreenState == SCREEN_STATE_BUBBLE) {
								m_efaEfficientAdapter = new EfficientAdapter(EditComicCellActivity.this, mTempDataHolders);
								m_gdvBubbleList.setAdapter(m_efaEfficientAdapter);
								mProgressBarWidgetBubble.setVisibility(View.GONE);
							} else if (iLoadScreenState == SCREEN_STATE_BACKGROUND) {
								m_efaEfficientAdapter = new EfficientAdapter(EditComicCellActivity.this, mTempDataHolders);
								m_gdvBackgroundList.setAdapter(m_efaEfficientAdapter);
								mProgressBarWidgetBackground.setVisibility(View.GONE);
							} else if (iLoadScreenState == SCREEN_STATE_TEMPLATE) {
								m_efaEfficientAdapter = new EfficientAdapter(EditComicCellActivity.this, mTempDataHolders);
								m_gdvTemplateList.setAdapter(m_efaEfficientAdapter);
								mProgressBarWidgetTemplate.setVisibility(View.GONE);
							}
						}
					});

				}

			}).start();
		}
	}

	/**
	 * Applies the id of a tapped grid item according to the panel state. Actor: "ADD_ROLE" opens
	 * the add-role dialog, and any other id becomes the selected object's picture. Bubble:
	 * bubbleCatLoc decides whether the id sets the bubble picture, the text colour or the text
	 * size. Background and template set the cell's background or template. Each branch re-renders
	 * the cell and refreshes the grid so the highlight moves.
	 */
	private void onPictureResourceSelected(String strPictureResourceId) {
		if (iCurrentScreenState == SCREEN_STATE_ACTOR) {
			if (strPictureResourceId.equals("ADD_ROLE")) {
				showAddRoleDialog();
			} else {

				// Actor and bubble edits need a selected object, looked up by m_iSelectedOrder.
				DataComicObj dcDataComicObj = m_DataComicCell.getComicObjByOrder(m_iSelectedOrder);
				dcDataComicObj.setPictureResourceId(strPictureResourceId);
				m_DataComicCell.setComicObj(dcDataComicObj);
				m_DataComicCell = ComicBookUtils.generateComicCellEditor(
						this, m_DataComicCell, m_iSelectedOrder,
						flCellContainer, this, false, true);
				m_DataTempComicCell = m_DataComicCell ;
				((EfficientAdapter) m_gdvActorList.getAdapter()).notifyDataSetChanged();
			}
		} else if (iCurrentScreenState == SCREEN_STATE_BUBBLE) {

			DataComicObj dcDataComicObj = m_DataComicCell.getComicObjByOrder(m_iSelectedOrder);

			if (bubbleCatLoc.equals("editcomicgrid_dialogue")) {
				dcDataComicObj.setPictureResourceId(strPictureResourceId);
			} else if (bubbleCatLoc.equals("editcomicgrid_painter")) {
				dcDataComicObj.setBubbleTextColor(strPictureResourceId);
			} else if (bubbleCatLoc.equals("editcomicgrid_textsize")) {
				setBubbleTextSize(dcDataComicObj, strPictureResourceId);
			}
			m_DataComicCell.setComicObj(dcDataComicObj);
			m_DataComicCell = ComicBookUtils.generateComicCellEditor(this, m_DataComicCell, m_iSelectedOrder, flCellContainer, this, false, true);
			m_DataTempComicCell = m_DataComicCell ;

			((EfficientAdapter) m_gdvBubbleList.getAdapter()).notifyDataSetChanged();
		} else if (iCurrentScreenState == SCREEN_STATE_BACKGROUND) {
			m_DataComicCell.setBackgroundDataPictureResourceId(strPictureResourceId);
			m_DataComicCell = ComicBookUtils.generateComicCellEditor(this, m_DataComicCell, m_iSelectedOrder, flCellContainer, this, false, true);
			m_DataTempComicCell = m_DataComicCell ;
			if (m_gdvBackgroundList != null && m_gdvBackgroundList.getAdapter() != null) {
				((EfficientAdapter) m_gdvBackgroundList.getAdapter()).notifyDataSetChanged();
			}
		} else if (iCurrentScreenState == SCREEN_STATE_TEMPLATE) {
			m_DataComicCell.setTemplateId(strPictureResourceId);
			// Here only m_DataTempComicCell receives the render result, and the render is called
			// with its fourth flag true. m_DataComicCell stays the edited object until a later
			// handler copies the temp cell back.
			m_DataTempComicCell = ComicBookUtils.generateComicCellEditor(this, m_DataComicCell, m_iSelectedOrder, flCellContainer, this, true, true);

			((EfficientAdapter) m_gdvTemplateList.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Grid adapter over DataHolders. Each getView reads the activity's current state and temp
	 * cell, so notifyDataSetChanged after an edit is enough to move the highlight.
	 */
	private class EfficientAdapter extends ArrayAdapter<DataHolder> {

		class ViewHolder {
			ImageView image;
			ImageView imageBackground;
		}

		private LayoutInflater m_lyiInflater;
		/**
		 * The id tapped last in this adapter. A tap on the same id again is ignored. A new adapter
		 * is created for each load, so this resets whenever a catalog is loaded.
		 */
		private String m_strPictureResourceId = "none";

		public EfficientAdapter(Context context, List<DataHolder> items) {
			super(context, 0, items);
			m_lyiInflater = LayoutInflater.from(context);
		}

		/**
		 * Ids come from the small resource's id and are declared stable.
		 */
		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public long getItemId(int position) {
			DataHolder clsItem = getItem(position);
			return clsItem.smallDataPictureResource.getId();
		}

		/**
		 * Picks the thumbnail source by catalog. Self-made actors are loaded from the file path
		 * stored as the resource id, with "ADD_ROLE" shown as an empty role image. Downloaded
		 * roles (actor state, not a built-in catalog) are loaded from file. Scene files in
		 * "background_01" are loaded from file too. Anything else uses the drawable named by the
		 * id, or a placeholder when a storage path is set.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vwhHolder;
			DataHolder clsItem = getItem(position);

			if (convertView == null) {
				convertView = m_lyiInflater.inflate(R.layout.grid_itemform_comicobjs, null);
				vwhHolder = new ViewHolder();
				vwhHolder.image = (ImageView) convertView.findViewById(R.id.image);
				vwhHolder.imageBackground = (ImageView) convertView.findViewById(R.id.imageBackground);
				convertView.setFocusable(false);
				convertView.setTag(vwhHolder);
			} else {
				vwhHolder = (ViewHolder) convertView.getTag();
			}
			if (clsItem.strCatelogId.equals("selfmadeactor")) {

				String path = clsItem.smallDataPictureResource.getPictureResourceId();
				if (path != null) {
					if (path.equals("ADD_ROLE")) {
						vwhHolder.image.setImageResource(R.drawable.role_none);
					} else {
						File imgFile = new File(path);
						// A missing file leaves the image view unchanged.
						if (imgFile.exists()) {
							Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
							vwhHolder.image.setImageBitmap(bitmap);
						}
					}
				}
			} else if (iCurrentScreenState == SCREEN_STATE_ACTOR && !clsItem.strCatelogId.equals("selfmadeactor") && !clsItem.strCatelogId.equals("ozsun") && !clsItem.strCatelogId.equals("office_boss") &&
					 !clsItem.strCatelogId.equals("office_boy")&&
					 !clsItem.strCatelogId.equals("office_girl")&&
					 !clsItem.strCatelogId.equals("famousroles")) {
				String path = clsItem.smallDataPictureResource.getPictureResourceId();
				if (path != null) {
					File imgFile = new File(path);
					if (imgFile.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						vwhHolder.image.setImageBitmap(bitmap);
					}
				}
			} else if ((clsItem.strCatelogId.equals("background_01")) && (clsItem.smallDataPictureResource.getPictureResourceId().indexOf("TapTapComic/scene/thumbnail") != -1 || clsItem.smallDataPictureResource.getPictureResourceId().indexOf("TapTapComic/Download/Scene") != -1)) {
				String path = clsItem.smallDataPictureResource.getPictureResourceId();
				if (path != null) {
					File imgFile = new File(path);
					if (imgFile.exists()) {
						Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
						vwhHolder.image.setImageBitmap(bitmap);
					}
				}
			} else {
				if (TextUtils.isEmpty(clsItem.smallDataPictureResource.getPictureStoragePath())) {
					int resId = getResources().getIdentifier(clsItem.smallDataPictureResource.getPictureResourceId(), "drawable", getPackageName());
					vwhHolder.image.setImageResource(resId);
				} else {
					vwhHolder.image.setImageResource(R.drawable.c_1100_nopic);
				}

			}
			String strCurrentPictureResourceId = "";

			// Actor and bubble items compare against the selected object's picture and get 6 dp of
			// padding. Background and template items compare against the cell's background or
			// template and have no padding.
			if (iCurrentScreenState == SCREEN_STATE_ACTOR || iCurrentScreenState == SCREEN_STATE_BUBBLE) {
				DataComicObj targetDataComiObj = m_DataTempComicCell.getComicObjByOrder(m_iSelectedOrder);
				strCurrentPictureResourceId = targetDataComiObj.getPictureResourceId();

				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
				vwhHolder.image.setPadding(px, px, px, px);
			} else if (iCurrentScreenState == SCREEN_STATE_BACKGROUND) {
				strCurrentPictureResourceId = m_DataTempComicCell.getBackgroundDataPictureResourceId();
				vwhHolder.image.setPadding(0, 0, 0, 0);
			} else if (iCurrentScreenState == SCREEN_STATE_TEMPLATE) {
				strCurrentPictureResourceId = m_DataTempComicCell.getTemplateId();
				vwhHolder.image.setPadding(0, 0, 0, 0);
			}


			// An item with no normal resource is highlighted only when the current id is empty.
			// The actor panel uses a frame highlight and the other panels a block highlight.
			if (clsItem.normalDataPictureResource == null) {
				if (strCurrentPictureResourceId.equals("")) {
					if (iCurrentScreenState == SCREEN_STATE_ACTOR) {
						vwhHolder.imageBackground.setBackgroundResource(R.drawable.editcomicgrid_select);
					} else {
						vwhHolder.imageBackground.setBackgroundResource(R.drawable.editcomicgrid_selectblock);
					}
					vwhHolder.imageBackground.setVisibility(View.VISIBLE);
				} else {
					vwhHolder.imageBackground.setVisibility(View.INVISIBLE);
				}
			} else {
				if (strCurrentPictureResourceId.equalsIgnoreCase(clsItem.normalDataPictureResource.getPictureResourceId())) {
					if (iCurrentScreenState == SCREEN_STATE_ACTOR) {
						vwhHolder.imageBackground.setBackgroundResource(R.drawable.editcomicgrid_select);
					} else {
						vwhHolder.imageBackground.setBackgroundResource(R.drawable.editcomicgrid_selectblock);
					}

					vwhHolder.imageBackground.setVisibility(View.VISIBLE);
				} else {
					vwhHolder.imageBackground.setVisibility(View.INVISIBLE);
				}
			}
			// The tag carries the id that onPictureResourceSelected receives. Items without a
			// normal resource pass an empty id.
			if (clsItem.normalDataPictureResource != null)
				vwhHolder.image.setTag(clsItem.normalDataPictureResource.getPictureResourceId());
			else
				vwhHolder.image.setTag("");
			vwhHolder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String strPictureResourceId = (String) v.getTag();
					if (!strPictureResourceId.equalsIgnoreCase(m_strPictureResourceId)) {
						onPictureResourceSelected(strPictureResourceId);
					}

					m_strPictureResourceId = strPictureResourceId;
				}
			});

			return convertView;
		}
	}

	/**
	 * Handles only the Back key; other keys go to the superclass. While the first-run guide has
	 * not been dismissed, Back is swallowed. Outside template state, Back restores the bubble tab
	 * highlight, clears the selection, closes the actor and bubble panels, re-renders and returns
	 * to the template panel. In template state, Back asks the same cancel question as the Cancel
	 * button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		
		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			String isFirstRunGuideSave = Prefs.getPreference(this, "IS_APP_FIRSTRUN_INTO_EDIT_CELL_GUIDE");
			if (TextUtils.isEmpty(isFirstRunGuideSave)) {
				return true;
			}  
			
			if (iCurrentScreenState != SCREEN_STATE_TEMPLATE) {
				Utils.hideInputMethod(this);
				if (lnlBubbleCatelog.getChildCount() > 0) {
					lnlBubbleCatelog.getChildAt(0).setSelected(false);
					// The tab highlight is set from bubbleCatLoc before bubbleCatLoc is reset to
					// dialogue further down.
					if (bubbleCatLoc.equals("editcomicgrid_dialogue")) {
						lnlBubbleCatelog.getChildAt(1).setSelected(false);
						lnlBubbleCatelog.getChildAt(2).setSelected(false);
						lnlBubbleCatelog.getChildAt(3).setSelected(true);
					} else if (bubbleCatLoc.equals("editcomicgrid_painter")) {
						lnlBubbleCatelog.getChildAt(1).setSelected(true);
						lnlBubbleCatelog.getChildAt(2).setSelected(false);
						lnlBubbleCatelog.getChildAt(3).setSelected(false);
					} else if (bubbleCatLoc.equals("editcomicgrid_textsize")) {
						lnlBubbleCatelog.getChildAt(1).setSelected(false);
						lnlBubbleCatelog.getChildAt(2).setSelected(true);
						lnlBubbleCatelog.getChildAt(3).setSelected(false);
					}
				}

				m_iSelectedOrder = -1;

				rllBubblePanel.setVisibility(View.GONE);
				bubbleCatLoc = "editcomicgrid_dialogue";
				rllActorPanel.setVisibility(View.GONE);
				m_DataComicCell = ComicBookUtils.generateComicCellEditor(this, m_DataComicCell, m_iSelectedOrder, flCellContainer, this, false, true);
				m_DataTempComicCell = m_DataComicCell ;

				m_vTemplate.setSelected(true);
				m_vBackground.setSelected(false);

				iCurrentScreenState = SCREEN_STATE_TEMPLATE;

				rllTemplatePanel.setVisibility(View.VISIBLE);
				rllBackgroundPanel.setVisibility(View.GONE);

				MyComicDataAdapter myComicDataAdapter = MyComicDataAdapter.getInstance(getApplicationContext());
				DataMaterialType dataMaterialType = myComicDataAdapter.getDataMaterialType("template");

				// Reloads the catalog that holds the current template, as the Template tab does.
				for (String dataMaterialCatelogId : dataMaterialType.getMaterialCatelogIds()) {
					DataMaterialCatelog dataMaterialCatelog = myComicDataAdapter.getDataMaterialCatelog(dataMaterialCatelogId);
					boolean isFound = false;
					List<String> lstPictureResourceIds = dataMaterialCatelog.getPictureResourceIds();

					for (String strPictureResourceId : lstPictureResourceIds) {
						if (m_DataTempComicCell.getTemplateId().equalsIgnoreCase(strPictureResourceId)) {
							isFound = true;
							break;
						}
					}

					if (isFound) {
						addPictureResourcesToCatelog(dataMaterialCatelogId);
					}
				}

			} else {
				Dialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.dlg_cancel_cell_edit)).setPositiveButton(R.string.btn_NO, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).setNeutralButton(R.string.btn_YES, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Utils.hideInputMethod(EditComicCellActivity.this);
						finish();
					}
				}).create();
				dialog.setCancelable(false);
				dialog.show();
			}
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	/**
	 * Offers the two sources for a new role picture. Item 0 picks from the album and the other
	 * item opens the camera. Results come back in onActivityResult.
	 */
	private void showAddRoleDialog() {
		String[] listStr = new String[] { getString(R.string.dlg_from_album), getString(R.string.dlg_from_camera) };
		AlertDialog.Builder addSceneAlertDialog = new AlertDialog.Builder(EditComicCellActivity.this);
		DialogInterface.OnClickListener ListClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				if (arg1 == 0) {
					getImageFromAlbum();
				} else {
					getImageFromCamera();
				}
			}
		};
		addSceneAlertDialog.setItems(listStr, ListClick);
		addSceneAlertDialog.show();
	}

	private void getImageFromAlbum() {
		// A gallery pick whose Uri onActivityResult resolves to a file path.
		Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickPhoto, TAKE_FROM_GALLERY);
	}

	private void getImageFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to a fixed file in the external storage root, which
		// onActivityResult later looks for by name.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "taptapcomic_role_temp.jpg")));
		startActivityForResult(intent, TAKE_FROM_CAMERA);

	}

	/**
	 * Maps the text-size tab ids to point sizes, from 29 for "textsize01" down by 3 per step to 8
	 * for "textsize08". For example, "textsize05" gives 29 - 4 * 3 = 17. Any other id also gives
	 * 17.
	 */
	private void setBubbleTextSize(DataComicObj dcDataComicObj, String strPictureResourceId) {
		if (strPictureResourceId.equals("editcomicgrid_textsize01")) {
			dcDataComicObj.setBubbleTextSize(29);
		} else if (strPictureResourceId.equals("editcomicgrid_textsize02")) {
			dcDataComicObj.setBubbleTextSize(26);
		} else if (strPictureResourceId.equals("editcomicgrid_textsize03")) {
			dcDataComicObj.setBubbleTextSize(23);
		} else if (strPictureResourceId.equals("editcomicgrid_textsize04")) {
			dcDataComicObj.setBubbleTextSize(20);
		} else if (strPictureResourceId.equals("editcomicgrid_textsize05")) {
			dcDataComicObj.setBubbleTextSize(17);
		} else if (strPictureResourceId.equals("editcomicgrid_textsize06")) {
			dcDataComicObj.setBubbleTextSize(14);
		} else if (strPictureResourceId.equals("editcomicgrid_textsize07")) {
			dcDataComicObj.setBubbleTextSize(11);
		} else if (strPictureResourceId.equals("editcomicgrid_textsize08")) {
			dcDataComicObj.setBubbleTextSize(8);
		} else {
			dcDataComicObj.setBubbleTextSize(17);
		}
	}

	/**
	 * Decodes the first file listed in the role folder's "title" subfolder. listFiles has no
	 * defined order, so with several files which one is used is not fixed. Returns null when the
	 * folder is missing or empty.
	 */
	private Bitmap getDownloadRoleTitleBitmap(String imageFileName) {
		Bitmap bitmap = null;
		// create a File object for the parent directory
		String sDirName = (new StringBuilder()).append("TapTapComic/Download/Role/").append(imageFileName).append("/title").toString();

		String tSDPath = Utils.getSDCardPath();
		File theDir = new File(tSDPath, sDirName);
		File[] imageList = theDir.listFiles();
		if (imageList != null && imageList.length > 0) {
			bitmap = BitmapFactory.decodeFile(imageList[0].getAbsolutePath());
		}
		return bitmap;
	}

	/**
	 * Builds the map saved as the temporary book. Each cell is parsed from its JSON string, and
	 * only the listed keys that are present are copied, for the cell and for each of its objects.
	 * A JSONException stops the conversion and keeps the cells finished so far. The cell being
	 * converted is dropped, because it is added only at the end of its loop.
	 */
	private Map<String, Object> ComicBookToData(DataComicBook dataComicBook, String useruuid) {

		Map<String, Object> data = new HashMap<String, Object>();

		List<Map<String, Object>> temp = new ArrayList<Map<String, Object>>();

		try {
			for (int i = 0; i < dataComicBook.getCells().length(); i++) {
				Map<String, Object> temp_hm = new HashMap<String, Object>();
				JSONObject aa = new JSONObject(dataComicBook.getCells().get(i).toString());
				if (aa.has("strTemplateId")) {
					temp_hm.put("strTemplateId", aa.getString("strTemplateId"));
				}
				if (aa.has("strCellId")) {
					temp_hm.put("strCellId", aa.getString("strCellId"));
				}
				if (aa.has("strBackgroundId")) {
					temp_hm.put("strBackgroundId", aa.getString("strBackgroundId"));
				}
				if (aa.has("iId")) {
					temp_hm.put("iId", aa.getInt("iId"));
				}
				if (aa.has("iCellOrder")) {
					temp_hm.put("iCellOrder", aa.getInt("iCellOrder"));
				}

				if (aa.has("lstComicObjs")) {
					JSONArray temp_1 = new JSONArray(aa.get("lstComicObjs").toString());
					List<Map<String, Object>> temp1 = new ArrayList<Map<String, Object>>();
					for (int j = 0; j < temp_1.length(); j++) {
						Map<String, Object> temp_hm1 = new HashMap<String, Object>();
						JSONObject bb = new JSONObject(temp_1.get(j).toString());
						if (bb.has("strPictureResourceId")) {
							temp_hm1.put("strPictureResourceId", bb.getString("strPictureResourceId"));
						}
						if (bb.has("iOrder")) {
							temp_hm1.put("iOrder", bb.getInt("iOrder"));
						}
						if (bb.has("iType")) {
							temp_hm1.put("iType", bb.getInt("iType"));
						}
						if (bb.has("strBubbleText")) {
							temp_hm1.put("strBubbleText", bb.getString("strBubbleText"));
						}
						if (bb.has("iDirection")) {
							temp_hm1.put("iDirection", bb.getInt("iDirection"));
						}
						if (bb.has("strBubbleTextSize")) {
							// The text size is stored under "strBubbleTextSize" and read back as
							// an int.
							temp_hm1.put("strBubbleTextSize", bb.getInt("strBubbleTextSize"));
						}
						if (bb.has("editcomicgrid_color01")) {
							temp_hm1.put("editcomicgrid_color01", bb.getString("editcomicgrid_color01"));
						}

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

		// "puauthor" is set only for a non-null user id, while "strauthorid" is always set, even
		// to null.
		if (useruuid != null) {
			data.put("puauthor", useruuid);
		}

		data.put("strauthorid", useruuid);
		// A new random book id is generated on every call, so each save records a different id.
		data.put("strbookid", UUID.randomUUID().toString());
		data.put("strcomicname", dataComicBook.getComicName());
		data.put("strcountry", dataComicBook.getCountry());
		data.put("strlanguage", dataComicBook.getLanguage());

		return data;
	}
}
