/*
 * Plain holder for one share target: its label, package, launch class name and icon. Each value
 * has a getter and setter pair that stores and returns it unchecked, so any field may be null
 * until set.
 */
package com.fenleno.taptapcomic.share;

import android.graphics.drawable.Drawable;

/**
 * An app that can receive a shared comic, taken from the PackageManager's ResolveInfo.
 */
public class APPInfo {
	private String appName;
	private String appPkgName;
	/**
	 * Kept as a separate string from appPkgName; the two are set and read independently here.
	 */
	private String appLauncherClassName;
	private Drawable appIcon;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPkgName() {
		return appPkgName;
	}

	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}

	public String getAppLauncherClassName() {
		return appLauncherClassName;
	}

	public void setAppLauncherClassName(String appLauncherClassName) {
		this.appLauncherClassName = appLauncherClassName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}
}
