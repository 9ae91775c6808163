/*
 * Provides analytics start and stop hooks; both method bodies are empty.
 */
package com.fenleno.taptapcomic.utils;

import android.content.Context;

public class FlurryUtils {
    public static void StartFlurryAnalytics( Context mContext ){
    }
    
    public static void StopFlurryAnalytics( Context mContext ){
    }
}
