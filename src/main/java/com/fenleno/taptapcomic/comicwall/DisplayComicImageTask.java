/*
 * Runnable that defers building one comic cell. It stores the activity, the cell data and the
 * target FrameLayout given at construction, and when run passes them to
 * ComicBookUtils.generateComicCell with true.
 */
package com.fenleno.taptapcomic.comicwall;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenleno.taptapcomic.mycomic.data.DataComicCell;
import com.fenleno.taptapcomic.utils.ComicBookUtils;

final class DisplayComicImageTask implements Runnable
{
	private DataComicCell m_DataComicCell;
	private FrameLayout m_ComicCellfl;
	private Activity m_Activity;

	public DisplayComicImageTask(Activity activity, DataComicCell DataComicCell, FrameLayout ComicCellfl)
	{
		m_Activity = activity;
		m_DataComicCell = DataComicCell;
		m_ComicCellfl = ComicCellfl;
	}
	
	public void run()
	{
		ComicBookUtils.generateComicCell(m_Activity, m_DataComicCell, m_ComicCellfl, true);
	}
}
