/*
 * Feeds a ListView of DataComicBook entries, filling each row with the book's title, creation
 * time, author name and a fixed author picture taken from the shared list. The constructor
 * installs a scroll listener on the given ListView that records the current scroll state. getView
 * starts an AsyncImageLoader for a row's background only while that state is idle. Returning to
 * idle calls updateUI, which rebinds the visible rows so those drawn during a touch scroll or
 * fling get their backgrounds then. The list is kept by reference, so callers change it and then
 * call updateData.
 */
package com.fenleno.taptapcomic.wallcomic;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.utils.Utils;

import java.util.List;

public class ComicWallListAdapter extends BaseAdapter {
	private Context context;
    private List<DataComicBook> _list;
    private Activity _activity;
    private ListView _lv;
    /**
     * Starts idle so the first layout pass loads backgrounds; only the scroll listener below
     * writes it afterwards.
     */
    private int scrollStauts = SCROLLSTATE_IDLE;
	
	/**
	 * These values equal AbsListView.OnScrollListener's SCROLL_STATE_IDLE,
	 * SCROLL_STATE_TOUCH_SCROLL and SCROLL_STATE_FLING, so the switch compares the platform's
	 * state directly.
	 */
	private static final int SCROLLSTATE_IDLE = 0;
	private static final int SCROLLSTATE_TOUCH = 1;
	private static final int SCROLLSTATE_FLING = 2;
	
    public ComicWallListAdapter(Activity activity,Context context,
    		 List<DataComicBook> list, ListView lv) {
    	this.context = context;
    	this._list = list;
    	this._activity = activity;
    	this._lv = lv;
    	
    	// AbsListView holds a single scroll listener, so this replaces any listener already set on
    	// the ListView.
    	_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLLSTATE_IDLE:
					scrollStauts = SCROLLSTATE_IDLE;
					// Rows bound while scrolling skipped their background; rebinding now, with the
					// state idle, gives each visible row its image.
					updateUI();
					break;
				case SCROLLSTATE_TOUCH:
					scrollStauts = SCROLLSTATE_TOUCH;
					break;
				case SCROLLSTATE_FLING:
					scrollStauts = SCROLLSTATE_FLING;
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}
    
    public void updateUI(){
    	notifyDataSetChanged();
    }
    
    public void updateData(){
    	notifyDataSetChanged();
    }

    public int getCount() {
        return _list.size();
    }

    public Object getItem(int position) {
        return _list.get(position);
    }

    public long getItemId(int position) {
        // Ids come from the book's hashCode, and hasStableIds keeps BaseAdapter's default of
        // false, so the ListView does not rely on these ids staying the same.
        return _list.get(position).hashCode();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vwhHolder;

        if (convertView == null) {
            vwhHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_itemform_wallcomic_wallcomicbooklist, null);

            vwhHolder.frlContainer = (FrameLayout) convertView.findViewById(R.id.frlContainer);
            vwhHolder.lnlComicBook = (LinearLayout) convertView.findViewById(R.id.lnlComicBook);
            vwhHolder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
            vwhHolder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
            vwhHolder.imvWallPhoto = (ImageView) convertView.findViewById(R.id.imvWallPhoto);
            vwhHolder.txvAuthor = (TextView) convertView.findViewById(R.id.txvAuthor);
            vwhHolder.lnlShare = (LinearLayout) convertView.findViewById(R.id.lnlShare);
            vwhHolder.txvLikeCount = (TextView) convertView.findViewById(R.id.txvLikeCount);
            
            // Keeps the row from taking focus so taps still reach the ListView as item clicks.
            convertView.setFocusable(false);
            convertView.setTag(vwhHolder);
        } else {
            // A recycled row already carries its holder in the tag, so no view lookups are
            // repeated.
            vwhHolder = (ViewHolder) convertView.getTag();
        }

        DataComicBook comicbook = _list.get(position);

        vwhHolder.txvTitle.setText(comicbook.getComicName());
        vwhHolder.txvDate.setText(Utils.TimeToString(context, 4, comicbook.getCreateDate()));
        vwhHolder.txvAuthor.setText(comicbook.mTmpAuthorName);
        vwhHolder.imvWallPhoto.setImageResource(R.drawable.wall_author);

        if (vwhHolder.lnlLike != null) {
            vwhHolder.lnlLike.setTag(comicbook.getBookId());
        }
        
		// Only load the background image while the list is not scrolling
		if (scrollStauts == SCROLLSTATE_IDLE){
			Log.i("+++++++++++++++++++++++++","********************************");
			setComicBGImage(_activity,comicbook, vwhHolder.frlContainer);
		}
		
        return convertView;
    }
    
    /**
     * Each call creates its own loader for this book and row container and starts it, so a
     * recycled row gets a new loader on every idle bind.
     */
    private void setComicBGImage(Activity activity,DataComicBook comicbook,FrameLayout comicCellfl){
		AsyncImageLoader imageLoader = new AsyncImageLoader(activity,comicbook, comicCellfl);
		imageLoader.loadImage();
	}

    class ViewHolder {
        FrameLayout frlContainer;
        LinearLayout lnlComicBook;
        TextView txvTitle;
        TextView txvDate;
        ImageView imvWallPhoto;
        TextView txvAuthor;
        LinearLayout lnlShare;
        ImageView imvLike;
        TextView txvLikeCount;
        LinearLayout lnlLike;
    }
}
