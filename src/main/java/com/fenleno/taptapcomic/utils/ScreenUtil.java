/*
 * Returns the display width in pixels from the context's resources.
 */
package com.fenleno.taptapcomic.utils;

import android.content.Context;

public class ScreenUtil {
	// in pixels
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
