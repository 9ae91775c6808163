/*
 * Declares what a pull-to-zoom view exposes: its header, its zoom view and its root view of type
 * T, styled-attribute handling, and its header, parallax and zoom states.
 */
package com.fenleno.taptapcomic.series;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {
	
    public View getHeaderView();
    
    public T getPullRootView();
    
    public View getZoomView();
    
    public void handleStyledAttributes(TypedArray typedArray);
    
    public boolean isHideHeader();
    
    public boolean isParallax();
    
    public boolean isPullToZoomEnabled();
    
    public boolean isZooming();
    
    
}
