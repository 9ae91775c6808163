/*
 * Holds app-wide mutable settings and activity flags as public static fields that any code can
 * read or assign directly. Booleans start false, references null and the long zero until something
 * assigns them.
 */
package com.fenleno.taptapcomic.utils;

public class AppConfig {

	/**
	 * 是否还有系列可供用户观看
	 */
	public static boolean isHasSeries;
	/**
	 * 是否显示 活动界面 按钮
	 */
	public static boolean isShowAcitivty;
	
	public static boolean isShowConcernAcitivty;
	public static Integer[] concernCount;
	public static boolean isAddConcernActivityOngoing;
	
	public static boolean is51Acitivty;
	public static boolean is51AcitivtyMarquee;
	
	/**
	 * Only these two fields have initial values, 11 and 12; every other field keeps its Java
	 * default.
	 */
	public static int openWishCard = 11;
	public static int shareWishCard = 12;
	
	public static boolean isHasActivity;
	public static boolean isShowNewYearAcitivty;
	
	public static String activityTime;
	public static String awardAddress;
	public static String tip;
	public static String image1;
	public static String image2;
	public static String imageConfigURL;
	public static long newInforDate;
	
	public static boolean newRole;
}
