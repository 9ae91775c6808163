/*
 * Binds wall comic books to XListView rows and handles their clicks. Row text is set in getView,
 * and each row's image container is tagged with its position. onScroll records a window of
 * indexes, and once scrolling is idle (or when the activity calls reloadImage) the first cell of
 * each book is drawn into the container found by that tag. The share button opens the pattern
 * picker for the book. Remix copies the book into a new private draft for the logged-in user and
 * opens the editor. Tapping a row opens the book's wall page.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.mycomic.MyComicBookEditActivity;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.fenleno.taptapcomic.share.SelectPatternFragmentActivity;
import com.fenleno.taptapcomic.utils.ComicBookUtils;
import com.fenleno.taptapcomic.utils.ParseUtils;
import com.fenleno.taptapcomic.utils.Utils;
import com.fenleno.taptapcomic.wallcomic.WallComicBookActivity;
import com.parse.ParseUser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class ComicWallListAdapter extends ArrayAdapter<DataComicBook> implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	
	private LayoutInflater m_lyiInflater;
	private Context m_context;
	private Activity m_activity;
	private XListView m_ListView;
	private MyComicDataAdapter myComicDataAdapter;
	
	private int m_startIndex;
	private int m_endIndex;

	/**
	 * Activities are started through the context passed in here. The activity passes its
	 * application context, so each intent below sets FLAG_ACTIVITY_NEW_TASK, which Android
	 * requires when starting from a non-Activity context.
	 */
	public ComicWallListAdapter(Context context, Activity activity,List<DataComicBook> items,XListView ListView) {
		super(context, 0, items);
		m_lyiInflater = LayoutInflater.from(context);
		m_context = context;
		m_activity = activity;
		m_ListView = ListView;
		myComicDataAdapter = MyComicDataAdapter.getInstance(activity.getApplicationContext());
	}
	
	public boolean hasStableIds() {
	    return true;
	}
	   
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DataComicBook clsItem = getItem(position);
		// A new row is inflated on every call and convertView is never reused. As a result each
		// position's tagged container belongs to one live row.
		convertView = m_lyiInflater.inflate(R.layout.list_itemform_wallcomic_wallcomicbooklist, null);
		ViewHolder vwhHolder = new ViewHolder();
		vwhHolder.frlContainer = (FrameLayout) convertView.findViewById(R.id.frlContainer);
		vwhHolder.lnlComicBook = (LinearLayout) convertView.findViewById(R.id.lnlComicBook);
		vwhHolder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
		vwhHolder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
		vwhHolder.imvWallPhoto = (ImageView) convertView.findViewById(R.id.imvWallPhoto);
		vwhHolder.txvAuthor = (TextView) convertView.findViewById(R.id.txvAuthor);
		
		vwhHolder.lnlRemix = (LinearLayout) convertView.findViewById(R.id.lnlRemix);
		vwhHolder.imvRemix = (ImageView) convertView.findViewById(R.id.imvRemix);
		vwhHolder.lnlShare = (LinearLayout) convertView.findViewById(R.id.lnlShare);
		vwhHolder.txvRemix = (TextView) convertView.findViewById(R.id.txvRemix);
		
		vwhHolder.txvTitle.setText(clsItem.getComicName());
		vwhHolder.txvDate.setText(Utils.TimeToString(m_context, 4, clsItem.getCreateDate()));
		vwhHolder.txvAuthor.setText(clsItem.mTmpAuthorName);
		vwhHolder.imvWallPhoto.setImageResource(R.drawable.wall_author);
		// The Integer tag is matched with equals by findViewWithTag, so pageImgLoad can find this
		// container by position. The image itself is not drawn here.
		vwhHolder.frlContainer.setTag(position);
		vwhHolder.lnlShare.setTag(clsItem.getBookId());
		vwhHolder.lnlShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String strBookId = (String) v.getTag();
				m_context.startActivity(new Intent(m_context, SelectPatternFragmentActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.putExtra("strbookid", strBookId));
				
			}
		});

		vwhHolder.lnlRemix.setTag(clsItem.getBookId());
		vwhHolder.lnlRemix.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

					// Remix needs both a Parse user and a registered account; otherwise a dialog
					// is shown and nothing is copied.
					if (ParseUser.getCurrentUser()==null || !ParseUtils.getIsRegistered()) {
						// not logged in
				    	Utils.showNotLoginDialog(m_context, R.string.dtl_NotLogin);
				    	return;
				    }
					
					
					
					
					String strBookId = (String) v.getTag();
					DataComicBook oriDataComicBook = myComicDataAdapter.loadWallDataComicBook(strBookId);
					
					// Converting the cells to a string and parsing that string gives the draft its
					// own JSONArray, separate from the stored book's cells.
					String comiccellStr = oriDataComicBook.getCells().toString();					
					
					JSONArray comicCellJS = null;
					try {
						comicCellJS = new JSONArray(comiccellStr);
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
					
					
					DataComicBook dataComicBook = new DataComicBook();
					dataComicBook.setCells(comicCellJS);
					dataComicBook.setTmpAuthorId(ParseUser.getCurrentUser().getObjectId());
					// A random UUID gives the draft its own book id. The id, privacy 0 and the
					// current time separate it from the original.
					dataComicBook.setBookId(UUID.randomUUID().toString());
					dataComicBook.setComicName(oriDataComicBook.getComicName());
					dataComicBook.setId(dataComicBook.hashCode());
					dataComicBook.setPrivacy(0); //private
					dataComicBook.setCreateDate(System.currentTimeMillis());
					String language = Locale.getDefault().getLanguage();
					String country = Locale.getDefault().getCountry();
					// Default locale language and country joined, for example "en" and "US" become
					// "en_US".
					dataComicBook.setLanguage(language + "_" + country);
					dataComicBook.setCountry(country);							
					myComicDataAdapter.setTempDataComicBook(dataComicBook);
					
					// The editor receives the original book id. The copy itself is handed over
					// through setTempDataComicBook.
					m_context.startActivity(new Intent(m_context, MyComicBookEditActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.putExtra("strbookid", strBookId));
			}
		});
		
		return convertView;
	}
	
	
	class ViewHolder{
		FrameLayout frlContainer;
		LinearLayout lnlComicBook;
		TextView txvTitle;
		TextView txvDate;
		ImageView imvWallPhoto;
		TextView txvAuthor;
		
		LinearLayout lnlRemix;
		LinearLayout lnlShare;
		
		ImageView imvRemix;
		TextView txvRemix;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Start is one row before the first visible row, never below 0. End is first plus visible
		// count, capped at totalItemCount - 2. For example, first 3, visible 4 and total 20 give 2
		// to 7. First 0, visible 4 and total 5 give 0 to 3.
		m_startIndex = firstVisibleItem - 1;
		if (m_startIndex < 0) {
			m_startIndex = 0;
		}
		m_endIndex = firstVisibleItem + visibleItemCount;
		if (m_endIndex >= totalItemCount - 1) {
			m_endIndex = totalItemCount - 2;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {


		switch (scrollState) {
	        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: {
	        	// Images are drawn only once scrolling stops, for the window recorded by the last
	        	// onScroll.
	        	pageImgLoad(m_startIndex, m_endIndex);
				break;
	        }
		}
	}
	private void pageImgLoad(int start_index, int end_index) {
		// End is exclusive. Rows whose tagged container is not currently attached are skipped.
		for (int i = start_index; i < end_index; i++) {
			FrameLayout fl = (FrameLayout) m_ListView.findViewWithTag(i);
			if(fl != null){
				DataComicCell dccFirstCell = getItem(i).getCellByOrder(0);
				ComicBookUtils.generateComicCell(m_activity, dccFirstCell, fl, true);
			}
		}
	}
	private void pageImgLoad() {
		// Walks m_startIndex up to m_endIndex. A second call with no scroll in between therefore
		// draws nothing until onScroll resets the window.
		while (m_startIndex < m_endIndex) {
			FrameLayout fl = (FrameLayout) m_ListView.findViewWithTag(m_startIndex);
			if(fl != null){
				DataComicCell dccFirstCell = getItem(m_startIndex).getCellByOrder(0);
				ComicBookUtils.generateComicCell(m_activity, dccFirstCell, fl, true);
			}
			m_startIndex++;
		}
	}
	
	public void reloadImage(){
		pageImgLoad();
	}
	public void reloadImage(int start, int end){
		pageImgLoad(start, end);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// list positions are offset by one for the header row
		int currentPosition=position-1;
		DataComicBook data = null;
		try {
			data = this.getItem(currentPosition);
		} catch (Exception e) {
		}
		
		if (data!=null) {
			Intent intent=new Intent(m_context,WallComicBookActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle=new Bundle();
			bundle.putString("strbookid", data.getBookId());
			intent.putExtras(bundle);
			m_context.startActivity(intent);
		}
	}
	
	/**
	 * Copies an object by writing it with Java serialization and reading it back. Any failure,
	 * such as a non-Serializable object, returns null.
	 */
	public static Object deepClone(Object object) {
		Object o = null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			ByteArrayInputStream bais = new ByteArrayInputStream(baos
					.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			o = ois.readObject();
		} catch (Exception e) {
		}
		return o;
	}
	
}
