/*
 * Shows which serialized comics update on each of the last seven days, as a list with pinned
 * section headers. A worker thread fills serialList from the internal-storage cache. When the
 * cache is empty, it takes the list from the application controller and saves it. It then signals
 * mHandler, so setRemoteData builds the list on the UI thread. Vertical drags on the list slide
 * C_HomePageFragment's createBtn out of view or back. The back key must be pressed twice within
 * two seconds to close the screen.
 */
package com.fenleno.taptapcomic.homepage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.TapTapComicApplication;
import com.fenleno.taptapcomic.user.data.SeriesComic;
import com.fenleno.taptapcomic.utils.ObjectAccess;
import com.fenleno.taptapcomic.utils.TapTapComicBaseActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class C_HomePage_Update extends TapTapComicBaseActivity {

	private Context mContext = this;
	private PinnedHeaderListView listView;
	private SectionedAdapter sectionedAdapter;
	private List<SeriesComic> serialList = new ArrayList<SeriesComic>();
	private List<List<SeriesComic>> sectionList = new ArrayList<List<SeriesComic>>();

	/**
	 * Set on the first move of a gesture and cleared on ACTION_UP, so the drag baseline is
	 * recorded once per touch rather than on ACTION_DOWN.
	 */
	private boolean clearHightVel;
	private AnimatorSet mAnimatorSetHide;
	private AnimatorSet mAnimatorSetBack;
	/**
	 * Created on the main thread while the activity is built, so the worker's message is handled
	 * there and setRemoteData can touch views; the message content is ignored.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setRemoteData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c__home_page__update);
		_findViewById();
		_init();
		_listener();
	}

	private void _findViewById() {
		listView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
	}

	private void _init() {
		RemoteDataTask();
	}

	private void _listener() {
		listView.setOnTouchListener(new View.OnTouchListener() {
			private float height;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float height = event.getY();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					if (!clearHightVel) {
						clearHightVel = true;
						this.height = height;
					}
					// Distances are measured from the first move point: a finger more than 30 px
					// above it hides the button, and more than 30 px below brings it back. The
					// baseline does not move after a trigger, so further movement keeps calling
					// the animations, which do not restart one already running.
					if (this.height - height > 30) {
						C_HomePage_Update.this.animateHide();
					} else if (height - this.height > 30) {
						C_HomePage_Update.this.animateBack();
					}
					break;
				case MotionEvent.ACTION_UP:
					clearHightVel = false;
					break;
				}
				// Returning false leaves the event to the list, so it still scrolls.
				return false;
			}
		});
	}

	private void RemoteDataTask() {
		new Thread() {
			public void run() {
				try {
					// Any exception from reading the cache or the controller is printed and the
					// message is still sent, so setRemoteData runs with whatever serialList holds.
					if (serialList != null) {
						serialList.clear();
					}
					List<SeriesComic> tempserialList = new ArrayList<SeriesComic>();
					tempserialList = (List<SeriesComic>) ObjectAccess.readFromInternalStorage(mContext,
							"ALL_SERIAL_COMIC", true);
					if (tempserialList != null && tempserialList.size() > 0) {
						serialList.addAll(tempserialList);
					} else {
						// The cache branch copies into the existing list, while this branch
						// replaces the field with the controller's list and writes it to the cache
						// for the next start.
						serialList = ((TapTapComicApplication) getApplication()).controller.getAllSerieslComic();
						ObjectAccess.saveToInternalStorage(mContext, serialList, "ALL_SERIAL_COMIC", true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message message = new Message();
				mHandler.sendMessage(message);
			}
		}.start();
	}

	private void setRemoteData() {

		List<SeriesComic> temp;
		// Builds at most seven sections, from i = 0 for today back to i = 6 for six days ago. A
		// comic joins a section when its update-cycle entry for that weekday equals 1. Days with
		// no comics get neither a title nor a section, which keeps textList and sectionList
		// aligned.
		if (serialList.size() > 0) {
			List<String> textList = new ArrayList<String>();
			for (int i = 0; i < 7; i++) {
				temp = new ArrayList<SeriesComic>();
				for (int j = 0; j < serialList.size(); j++) {
					if (serialList.get(j).getUpdateCycle().get(getWeekIndex(i)).intValue() == 1) {
						temp.add(serialList.get(j));
					}
				}
				if (temp.size() > 0) {
					textList.add(getWeekString(i));
					sectionList.add(temp);
				}
			}

			sectionedAdapter = new SectionedAdapter(sectionList, textList, C_HomePage_Update.this);
			listView.setAdapter(sectionedAdapter);

		}
	}

	/**
	 * For example, on a Wednesday, index 0 gives the today string and index 2 steps back to
	 * Monday, giving weeks[1]; the array is read with Sunday at position 0.
	 */
	private String getWeekString(int weekindex) {
		String weekString = "";
		if (weekindex == 0) {
			weekString = getResources().getString(R.string.txv_today);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.add(Calendar.DAY_OF_YEAR, -weekindex);

			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

			String[] weeks = getResources().getStringArray(R.array.txv_WeeksLongName);
			switch (dayOfWeek) {
			case Calendar.SUNDAY:
				weekString = weeks[0];
				break;
			case Calendar.MONDAY:
				weekString = weeks[1];
				break;
			case Calendar.TUESDAY:
				weekString = weeks[2];
				break;
			case Calendar.WEDNESDAY:
				weekString = weeks[3];
				break;
			case Calendar.THURSDAY:
				weekString = weeks[4];
				break;
			case Calendar.FRIDAY:
				weekString = weeks[5];
				break;
			case Calendar.SATURDAY:
				weekString = weeks[6];
			}
		}
		return weekString;
	}

	/**
	 * Maps a day offset to a weekday counted from Sunday as 0, because Calendar.DAY_OF_WEEK runs
	 * from 1 for Sunday to 7 for Saturday. For example, three days back from a Monday is a Friday,
	 * so 6 - 1 = 5.
	 */
	private int getWeekIndex(int weekindex) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, -weekindex);

		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

		return dayOfWeek - 1;
	}

	/**
	 * Time of the last back press that showed the exit toast; the starting 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// A press more than 2000 ms after the last toast shows it again and restarts the
			// window, and a press within it finishes the activity. Other keys return false.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(mContext, R.string.txv_enter_twice_exit, Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
			}
			handled = true;
		}
		return handled;
	}

	private void animateBack() {
		// Cancels a running hide first so the two animations do not both drive translationY, then
		// slides the button back to 0 over 300 ms unless a return is already running.
		if (mAnimatorSetHide != null && mAnimatorSetHide.isRunning()) {
			mAnimatorSetHide.cancel();
		}
		if (mAnimatorSetBack == null || !mAnimatorSetBack.isRunning()) {
			mAnimatorSetBack = new AnimatorSet();
			ObjectAnimator animateFooter = ObjectAnimator.ofFloat(C_HomePageFragment.createBtn, "translationY",
					C_HomePageFragment.createBtn.getTranslationY(), 0);
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(animateFooter);
			mAnimatorSetBack.setDuration(300);
			mAnimatorSetBack.playTogether(animators);
			mAnimatorSetBack.start();
		}
	}

	private void animateHide() {
		// Cancels a running return first. The target moves the button down by its height plus its
		// bottom coordinate, and a new hide starts only when none is running.
		if (mAnimatorSetBack != null && mAnimatorSetBack.isRunning()) {
			mAnimatorSetBack.cancel();
		}
		if (mAnimatorSetHide == null || !mAnimatorSetHide.isRunning()) {
			mAnimatorSetHide = new AnimatorSet();
			ObjectAnimator animateFooter = ObjectAnimator.ofFloat(C_HomePageFragment.createBtn, "translationY",
					C_HomePageFragment.createBtn.getTranslationY(),
					C_HomePageFragment.createBtn.getHeight() + C_HomePageFragment.createBtn.getBottom());
			ArrayList<Animator> animators = new ArrayList<Animator>();
			animators.add(animateFooter);
			mAnimatorSetHide.setDuration(300);
			mAnimatorSetHide.playTogether(animators);
			mAnimatorSetHide.start();
		}
	}
}
