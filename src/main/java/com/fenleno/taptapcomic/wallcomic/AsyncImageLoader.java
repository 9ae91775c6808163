package com.fenleno.taptapcomic.wallcomic;

import android.app.Activity;
import android.widget.FrameLayout;

import com.fenleno.taptapcomic.mycomic.data.DataComicBook;
import com.fenleno.taptapcomic.utils.ComicBookUtils;

/**
 * Draws a book's first cell as its cover into a list row's FrameLayout, after the current bind.
 */
public class AsyncImageLoader {
	private Activity m_Activity;
	private DataComicBook m_DataComicBook;
	private FrameLayout m_ComicCellfl;

	public AsyncImageLoader(Activity activity, DataComicBook dataComicBook, FrameLayout comicCellfl) {
		m_Activity = activity;
		m_DataComicBook = dataComicBook;
		m_ComicCellfl = comicCellfl;
	}

	public void loadImage() {
		m_ComicCellfl.post(new Runnable() {
			public void run() {
				// A recycled row still holds the cover of the book it showed before.
				m_ComicCellfl.removeAllViews();
				ComicBookUtils.generateComicCell(m_Activity, m_DataComicBook.getCellByOrder(0), m_ComicCellfl, true);
			}
		});
	}
}
