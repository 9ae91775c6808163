/*
 * Holds the display details of one listed app: name, size, icon, description and link. It is a
 * plain mutable bean with one getter and setter per field. Nothing is validated or defaulted, so
 * any getter returns null until its setter has been called.
 */
package com.fenleno.taptapcomic.discovery;

import android.graphics.drawable.Drawable;

public class DataAPPInfo
{
	private String appName;
	private String appSize;
	private Drawable appIcon;
	private String appDescription;
	private String applink;
	
	public void setAppName(String appname)
	{
		appName = appname;
	}
	public String getAppName()
	{
		return appName;
	}
	
	public void setAppSize(String appsize)
	{
		// The size is kept as the text passed in; no unit or number format is enforced.
		appSize = appsize;
	}
	public String getAppSize()
	{
		return appSize;
	}
	
	public void setAppIcon(Drawable appicon)
	{
		appIcon = appicon;
	}
	public Drawable getAppIcon()
	{
		return appIcon;
	}
	
	public void setAppDescription(String appdescription)
	{
		appDescription =appdescription;
	}
	public String getAppDescription()
	{
		return appDescription;
	}
	
	public void setAppLink(String applink)
	{
		// The parameter shadows the field, so this prefix is needed for the assignment to reach
		// the field.
		this.applink =applink;
	}
	public String getAppLink()
	{
		return applink;
	}
}
