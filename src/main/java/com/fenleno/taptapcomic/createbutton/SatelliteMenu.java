package com.fenleno.taptapcomic.createbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenleno.taptapcomic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home create button. A tap on the main button fans the items out in an arc above it (or
 * folds them back); a tap on an item folds them and reports the item's id. The view needs room
 * above the main button for the arc.
 */
public class SatelliteMenu extends FrameLayout {
	private final ImageView mMainButton;
	private final List<View> mItemViews = new ArrayList<View>();
	private SateliteClickedListener mItemListener;
	private MainButtonClickListener mMainListener;
	private boolean mOpen;

	public SatelliteMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClipChildren(false);
		mMainButton = new ImageView(context);
		mMainButton.setImageResource(R.drawable.btn_creat_main);
		mMainButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (mOpen) {
					close();
				} else {
					open();
				}
			}
		});
		addView(mMainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public void addItems(List<SatelliteMenuItem> items) {
		for (final SatelliteMenuItem item : items) {
			LinearLayout itemView = new LinearLayout(getContext());
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setGravity(Gravity.CENTER_HORIZONTAL);
			ImageView icon = new ImageView(getContext());
			icon.setImageResource(item.getImgResourceId());
			itemView.addView(icon);
			TextView label = new TextView(getContext());
			label.setText(item.getText());
			itemView.addView(label);
			itemView.setVisibility(View.GONE);
			itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					close();
					if (mItemListener != null) {
						mItemListener.eventOccured(item.getId());
					}
				}
			});
			addView(itemView, indexOfChild(mMainButton), new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
			mItemViews.add(itemView);
		}
	}

	/** Spins the main button once to draw the eye to it. */
	public void runAnimation() {
		mMainButton.animate().rotationBy(360).setDuration(600).start();
	}

	private void open() {
		mOpen = true;
		float radius = 110 * getResources().getDisplayMetrics().density;
		int count = mItemViews.size();
		for (int i = 0; i < count; i++) {
			// Spread from 150 degrees (upper left) to 30 degrees (upper right).
			double angle = Math.toRadians(count == 1 ? 90 : 150 - 120.0 * i / (count - 1));
			View itemView = mItemViews.get(i);
			itemView.setVisibility(View.VISIBLE);
			itemView.animate().translationX((float) (radius * Math.cos(angle)))
					.translationY((float) (-radius * Math.sin(angle))).alpha(1).setDuration(250).start();
		}
		mMainButton.animate().rotation(45).setDuration(250).start();
		if (mMainListener != null) {
			mMainListener.eventOccured(1);
		}
	}

	public void close() {
		if (!mOpen) {
			return;
		}
		mOpen = false;
		for (final View itemView : mItemViews) {
			itemView.animate().translationX(0).translationY(0).alpha(0).setDuration(250).withEndAction(new Runnable() {
				public void run() {
					if (!mOpen) {
						itemView.setVisibility(View.GONE);
					}
				}
			}).start();
		}
		mMainButton.animate().rotation(0).setDuration(250).start();
		if (mMainListener != null) {
			mMainListener.eventOccured(0);
		}
	}

	public void setOnItemClickedListener(SateliteClickedListener listener) {
		mItemListener = listener;
	}

	public void setOnMainButtonClickListener(MainButtonClickListener listener) {
		mMainListener = listener;
	}

	public interface SateliteClickedListener {
		public void eventOccured(int id);
	}

	/** Called with 1 when the menu opens and 0 when it closes. */
	public interface MainButtonClickListener {
		public void eventOccured(int id);
	}
}
