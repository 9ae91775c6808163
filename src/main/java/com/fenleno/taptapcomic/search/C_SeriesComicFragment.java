/*
 * Lists series comics matching a search query in a grid, loading results from the application's
 * controller on background threads. The first batch is requested when the view is built, behind a
 * progress dialog; the worker hands the list to mHandler, which runs on the main thread, appends
 * it to showseriesComics, hides the dialog and shows either the grid or a no-result message.
 * Scrolling triggers the callback, which asks for more using the current list size as the starting
 * point and appends the reply. showseriesComics is the list the adapter reads, and it is changed
 * only from main-thread code.
 */
package com.fenleno.taptapcomic.search;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.series.C_ComicWallSerialDetail;
import com.fenleno.taptapcomic.user.data.SeriesComic;

import java.util.ArrayList;
import java.util.List;

public class C_SeriesComicFragment extends Fragment {
	private GridView gridView;
	private AutoLoadListener autoLoadListener;
	
	private View view;
	
	private TextView noDataTv;
	
	private Context m_context;
	
	private SeriesComicAdapter adapter;
	
	
	private String query;
	
	/**
	 * Backing list shared by reference with the adapter; appended to from the main thread.
	 */
	private List<SeriesComic> showseriesComics = new ArrayList<SeriesComic>();
	
	private ProgressDialog mProgressDialog;
	
	public C_SeriesComicFragment(){
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.c_fragment_createcomic,container,false);
		m_context = container.getContext();
		
		_findViewById();
		_init();
		_listener();	
		return view;
	}
	
	private void _findViewById() {
		gridView = (GridView)view.findViewById(R.id.gridview_gv);
		noDataTv = (TextView)view.findViewById(R.id.noresult_tv);
	}

	private void _init() {
		initDialog();
		// The dialog is shown before the request starts and dismissed by whichever handler message
		// arrives next.
		showDialog();
		
		autoLoadListener = new AutoLoadListener(callBack);
		// The adapter wraps the same list the handler appends to, so notifyDataSetChanged is
		// enough to show new rows.
		adapter = new SeriesComicAdapter(showseriesComics);
		gridView.setAdapter(adapter);
		
		// Set by C_SearchDetailActivity before the fragment is added; the worker threads below
		// capture it.
		query = getArguments().getString("query");
		
		new Thread(new Runnable(){

			@Override
			public void run() {
				
				// Runs off the main thread; the second argument is the number of results already
				// held, 0 for the first batch.
				List<SeriesComic> dataComicWalls = ((TapTapComicApplication)getActivity().getApplication()).controller.getSearchSeries(query, 0);
				Message message = Message.obtain(); 
				message.obj = dataComicWalls;
				// arg1 tells the handler which state to show: 1 for an empty result, 2 when there
				// is something to display.
				if(dataComicWalls.size() == 0){
					message.arg1 = 1;
				}else{
					message.arg1 = 2;
				}
				mHandler.sendMessage(message);
			}
			
		}).start();
	}
	
	private void _listener() {
			gridView.setOnScrollListener(autoLoadListener);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	/**
	 * Invoked by AutoLoadListener from the grid's scroll events.
	 */
	AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack(){

		@Override
		public void execute() {
			
			// Nothing more is requested until the first batch has produced results, so an empty
			// search never asks for a second batch.
			if(showseriesComics.size() != 0){
				new Thread(new Runnable() {
					@Override
					public void run() {
					
						// Uses the current count as the offset: with 20 comics shown, the next
						// request starts at 20.
						final List<SeriesComic> dataComicWalls = ((TapTapComicApplication)getActivity().getApplication()).controller.getSearchSeries(query, showseriesComics.size());
						// The append goes through mHandler so the list and the adapter change on
						// the main thread.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								showseriesComics.addAll(dataComicWalls);
								adapter.notifyDataSetChanged();
							}
						});
						// arg1 stays 0 here, so the handler only dismisses the dialog and leaves
						// the no-result text as it is; the posted runnable refreshes the adapter.
						mHandler.sendMessage(Message.obtain());
					}
				}).start();
			}
		}
		
	};
	
	class SeriesComicAdapter extends BaseAdapter{

		private LayoutInflater inflater;
		
		private List<SeriesComic> seriesComics;
		
		public SeriesComicAdapter(List<SeriesComic> seriesComics){
			this.seriesComics = seriesComics;
			inflater = LayoutInflater.from(getActivity());
		}
		
		@Override
		public int getCount() {
			// A null list counts as empty.
			return seriesComics == null ? 0 : seriesComics.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the comic; getView reads the comic from the list directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			
			final SeriesComic seriesComic = seriesComics.get(position);
			ComicHolder holder;
			
			// Rows are recycled: a new row is inflated and its child views cached in a ComicHolder
			// only when the grid has none to reuse.
			if(view == null){
				view = inflater.inflate(R.layout.c_fragment_createcomic_item, null);
				holder = new ComicHolder();
				holder.layoutLl = (FrameLayout)view.findViewById(R.id.layout);
				holder.nickNameTv = (TextView)view.findViewById(R.id.nickname_tv);
				holder.comicImageIv = (ImageView)view.findViewById(R.id.comic_iv);
				holder.comicNameTv = (TextView)view.findViewById(R.id.comicname_tv);
				view.setTag(holder);
			}else{
				holder = (ComicHolder)view.getTag();
			}
			
			holder.comicNameTv.setText(seriesComic.getComicName());
			holder.nickNameTv.setText(seriesComic.getAuthorName());
			((TapTapComicApplication)getActivity().getApplication()).imageLoader.DisplayImage(seriesComic.getSeriesImage(), holder.comicImageIv,m_context);
			
			holder.layoutLl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),C_ComicWallSerialDetail.class);
					// The comic is looked up again at click time from the position captured for
					// this row; it travels as an intent extra, so SeriesComic must be serializable
					// or parcelable.
					SeriesComic seriesComic = seriesComics.get(position);
					intent.putExtra("SERIALCOMICOBJ", seriesComic);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			});
			
			return view;
		}
		
	}

	class ComicHolder{
		FrameLayout layoutLl;
		ImageView comicImageIv;
		TextView nickNameTv,comicNameTv;
	}
	
	/**
	 * Created on the main thread as a fragment field, so handleMessage runs there and may touch
	 * views.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message closes the dialog, including the empty one sent after loading more.
			dismissDialog();
			if(msg.obj != null){
				showseriesComics.addAll((List<SeriesComic>) msg.obj);
			}
			// For arg1 1 the appended list is empty, so only the no-result text is shown; the
			// adapter is refreshed only for 2.
			if(msg.arg1 == 1){
				noDataTv.setVisibility(View.VISIBLE);
			}else if(msg.arg1 == 2){
				noDataTv.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
			}
		}
	};
	
	private void initDialog() {
		// Built once and reused; the guards in showDialog and dismissDialog make repeated calls
		// harmless.
		if (mProgressDialog == null) {

			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setMessage(getString(R.string.dlg_searching));
			mProgressDialog.setIndeterminate(false);
			// Cancelable, so the user can close the dialog with back while the search is still
			// running.
			mProgressDialog.setCancelable(true);
		}
	}

	private void showDialog() {
		if (mProgressDialog != null && !mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	private void dismissDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
}
