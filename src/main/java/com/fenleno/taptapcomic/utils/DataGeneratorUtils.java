package com.fenleno.taptapcomic.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;
import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.material.data.DataMaterialType;
import com.fenleno.taptapcomic.material.data.DataPictureResource;
import com.fenleno.taptapcomic.mycomic.data.DataTemplate;
import com.fenleno.taptapcomic.mycomic.data.DataTemplateObj;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import com.parse.SaveCallback;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build the comic-grid templates and store them through MyComicDataAdapter,
 * either from the fixed set defined here or from a list received from elsewhere.
 *
 * Static helpers that fill the local picture resource data. The order of the add calls decides the
 * ID each entry gets.
 *
 * generate comic data and insert it into the database
 *
 * Helpers that copy material data into the local MyComicDataAdapter and pair role images with
 * their thumbnails on external storage. Every pairing method adds one entry to each side per
 * match, so the image and thumbnail outputs stay index-aligned.
 *
 * Builds picture-resource entries for the comic editor from downloaded role and scene images on
 * the SD card, and supplies the built-in scene background names.
 */
public class DataGeneratorUtils {

	public static final String TAG = "TapTapComic";
	/**
	 * Every built-in template below gets this same update stamp, so changing it changes the stamp
	 * on all of them at once.
	 */
	public static final long UPDATE_DATE = 1407208488000L;

	/**
	 * These forms do the same as the two-argument ones and then report success to the callback.
	 */
	public static void addTemplateToCloud(Context context, boolean isToCloud, SaveCallback callback) {
		addTemplateToCloud(context, isToCloud);
		callback.done(null);
	}

	public static void addPictureResourceToCloud(Context context, boolean isToCloud, SaveCallback callback) {
		addPictureResourceToCloud(context, isToCloud);
		callback.done(null);
	}

	public static void addMaterialCatelogToCloud(Context context, boolean isToCloud, SaveCallback callback) {
		addMaterialCatelogToCloud(context, isToCloud);
		callback.done(null);
	}

	public static void addMaterialTypeToCloud(Context context, boolean insertOnline, SaveCallback callback) {
		addMaterialTypeToCloud(context, insertOnline);
		callback.done(null);
	}

	/**
	 * Builds the built-in templates in memory and hands each one to the adapter in turn. What a
	 * second call does with templates already stored is decided by addDataTemplate, not here.
	 */
	public static void addTemplateToCloud(Context context, boolean isToCloud){
		
		// The adapter gets the application context rather than the caller's context, so the shared
		// instance does not hold on to a short-lived caller such as an Activity.
		MyComicDataAdapter adapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
		
		// Each template's numeric id is its templateId suffix minus one. For example,
		// "editcomicgrid_template01" gets id 0 and "editcomicgrid_template13" gets id 12. Keep
		// this pairing when adding or renumbering templates.
		DataTemplate template1 = new DataTemplate();
		template1.setTemplateId("editcomicgrid_template01");
		template1.setId(0);
		template1.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj1_1 = new DataTemplateObj();
		// Type 1 objects take a size range (min/max width and height), a direction and a picture
		// resource id. Type 0 objects take one fixed width and height instead, and always a square
		// one here.
		templateObj1_1.setType(1);
		// Within each template the order values run 0, 1, 2 and so on, in the same sequence the
		// objects are added.
		templateObj1_1.setOrder(0);
		templateObj1_1.setXPosition(32);
		templateObj1_1.setYPosition(320);
		templateObj1_1.setMinWidth(287);
		templateObj1_1.setMinHeight(113);
		templateObj1_1.setMaxWidth(290);
		templateObj1_1.setMaxHeight(320);
		templateObj1_1.setDirection(0);
		templateObj1_1.setPictureResourceId("editcomicgrid_dialogue03");
		template1.addTemplateObj(templateObj1_1);

		DataTemplateObj templateObj1_2 = new DataTemplateObj();
		// This type 0 object sets no picture resource id. Only type 1 objects set one in this
		// method.
		templateObj1_2.setType(0);
		templateObj1_2.setOrder(1);
		templateObj1_2.setXPosition(302);
		templateObj1_2.setYPosition(172);
		templateObj1_2.setWidth(290);
		templateObj1_2.setHeight(290);
		template1.addTemplateObj(templateObj1_2);

		// Each template is passed to the adapter only after all of its objects are attached.
		adapter.addDataTemplate(template1);

		// Same two objects as template01 with the sides swapped. The type 1 object's direction is
		// 1 instead of 0 and its x moves from 32 to 270. The type 0 object's x moves from 302 to
		// 24.
		DataTemplate template2 = new DataTemplate();
		template2.setId(1);
		template2.setTemplateId("editcomicgrid_template02");
		template2.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj2_1 = new DataTemplateObj();
		templateObj2_1.setType(1);
		templateObj2_1.setOrder(0);
		templateObj2_1.setXPosition(270);
		templateObj2_1.setYPosition(320);
		templateObj2_1.setMinWidth(287);
		templateObj2_1.setMinHeight(113);
		// The maximum size here is a little larger than template01's (295x323 against 290x320), so
		// the two are not exact mirrors.
		templateObj2_1.setMaxWidth(295);
		templateObj2_1.setMaxHeight(323);
		templateObj2_1.setDirection(1);
		templateObj2_1.setPictureResourceId("editcomicgrid_dialogue03");
		template2.addTemplateObj(templateObj2_1);

		DataTemplateObj templateObj2_2 = new DataTemplateObj();
		templateObj2_2.setType(0);
		templateObj2_2.setOrder(1);
		templateObj2_2.setXPosition(24);
		templateObj2_2.setYPosition(172);
		templateObj2_2.setWidth(290);
		templateObj2_2.setHeight(290);
		template2.addTemplateObj(templateObj2_2);

		adapter.addDataTemplate(template2);

		DataTemplate template3 = new DataTemplate();
		template3.setId(2);
		template3.setTemplateId("editcomicgrid_template03");
		template3.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj3_1 = new DataTemplateObj();
		// Unlike templates 01 and 02, the type 0 object comes first here with order 0, and the two
		// type 1 objects follow with orders 1 and 2.
		templateObj3_1.setType(0);
		templateObj3_1.setOrder(0);
		templateObj3_1.setXPosition(156);
		templateObj3_1.setYPosition(172);
		templateObj3_1.setWidth(290);
		templateObj3_1.setHeight(290);
		template3.addTemplateObj(templateObj3_1);

		DataTemplateObj templateObj3_2 = new DataTemplateObj();
		templateObj3_2.setType(1);
		templateObj3_2.setOrder(1);
		templateObj3_2.setXPosition(1);
		templateObj3_2.setYPosition(385);
		templateObj3_2.setMinWidth(176);
		templateObj3_2.setMinHeight(180);
		templateObj3_2.setMaxWidth(211);
		templateObj3_2.setMaxHeight(384);
		templateObj3_2.setDirection(0);
		templateObj3_2.setPictureResourceId("editcomicgrid_dialogue03");
		template3.addTemplateObj(templateObj3_2);

		DataTemplateObj templateObj3_3 = new DataTemplateObj();
		// This second type 1 object matches the first in y and in minimum size but has the
		// opposite direction. Its maximum width also differs, 213 against 211.
		templateObj3_3.setType(1);
		templateObj3_3.setOrder(2);
		templateObj3_3.setXPosition(380);
		templateObj3_3.setYPosition(385);
		templateObj3_3.setMinWidth(176);
		templateObj3_3.setMinHeight(180);
		templateObj3_3.setMaxWidth(213);
		templateObj3_3.setMaxHeight(384);
		templateObj3_3.setDirection(1);
		templateObj3_3.setPictureResourceId("editcomicgrid_dialogue03");
		template3.addTemplateObj(templateObj3_3);

		adapter.addDataTemplate(template3);

		DataTemplate template4 = new DataTemplate();
		template4.setId(3);
		template4.setTemplateId("editcomicgrid_template04");
		template4.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj4_1 = new DataTemplateObj();
		templateObj4_1.setType(0);
		templateObj4_1.setOrder(0);
		templateObj4_1.setXPosition(0);
		templateObj4_1.setYPosition(180);
		templateObj4_1.setWidth(436);
		templateObj4_1.setHeight(436);
		template4.addTemplateObj(templateObj4_1);

		DataTemplateObj templateObj4_2 = new DataTemplateObj();
		templateObj4_2.setType(1);
		templateObj4_2.setOrder(1);
		templateObj4_2.setXPosition(14);
		templateObj4_2.setYPosition(210);
		templateObj4_2.setMinWidth(322);
		templateObj4_2.setMinHeight(147);
		// The widest size range in the set: width may grow from 322 to 560 while height stays
		// between 147 and 212.
		templateObj4_2.setMaxWidth(560);
		templateObj4_2.setMaxHeight(212);
		templateObj4_2.setDirection(1);
		templateObj4_2.setPictureResourceId("editcomicgrid_dialogue02");
		template4.addTemplateObj(templateObj4_2);
		adapter.addDataTemplate(template4);

		DataTemplate template5 = new DataTemplate();
		template5.setId(4);
		template5.setTemplateId("editcomicgrid_template05");
		template5.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj5_1 = new DataTemplateObj();
		templateObj5_1.setType(1);
		templateObj5_1.setOrder(0);
		templateObj5_1.setXPosition(25);
		templateObj5_1.setYPosition(367);
		templateObj5_1.setMinWidth(287);
		templateObj5_1.setMinHeight(220);
		// Min and max width are equal (287), so only the height of this object can vary, between
		// 220 and 278.
		templateObj5_1.setMaxWidth(287);
		templateObj5_1.setMaxHeight(278);
		templateObj5_1.setDirection(0);
		templateObj5_1.setPictureResourceId("editcomicgrid_dialogue03");
		template5.addTemplateObj(templateObj5_1);

		DataTemplateObj templateObj5_2 = new DataTemplateObj();
		templateObj5_2.setType(0);
		templateObj5_2.setOrder(1);
		templateObj5_2.setXPosition(223);
		templateObj5_2.setYPosition(96);
		templateObj5_2.setWidth(376);
		templateObj5_2.setHeight(376);
		// This is the only object given a rotation. All others leave it unset.
		templateObj5_2.setRotation(30);
		template5.addTemplateObj(templateObj5_2);

		adapter.addDataTemplate(template5);

		DataTemplate template6 = new DataTemplate();
		template6.setId(5);
		template6.setTemplateId("editcomicgrid_template06");
		template6.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj6_1 = new DataTemplateObj();
		templateObj6_1.setType(0);
		templateObj6_1.setOrder(0);
		templateObj6_1.setXPosition(181);
		templateObj6_1.setYPosition(180);
		templateObj6_1.setWidth(436);
		templateObj6_1.setHeight(436);
		template6.addTemplateObj(templateObj6_1);

		DataTemplateObj templateObj6_2 = new DataTemplateObj();
		templateObj6_2.setType(1);
		templateObj6_2.setOrder(1);
		templateObj6_2.setXPosition(1);
		templateObj6_2.setYPosition(383);
		templateObj6_2.setMinWidth(253);
		templateObj6_2.setMinHeight(150);
		templateObj6_2.setMaxWidth(263);
		templateObj6_2.setMaxHeight(383);
		templateObj6_2.setDirection(0);
		templateObj6_2.setPictureResourceId("editcomicgrid_dialogue03");
		template6.addTemplateObj(templateObj6_2);

		adapter.addDataTemplate(template6);

		DataTemplate template7 = new DataTemplate();
		template7.setId(6);
		template7.setTemplateId("editcomicgrid_template07");
		template7.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj7_1 = new DataTemplateObj();
		// Template07 lists its two type 1 objects (orders 0 and 1) before its two type 0 objects
		// (orders 2 and 3).
		templateObj7_1.setType(1);
		templateObj7_1.setOrder(0);
		templateObj7_1.setXPosition(5);
		templateObj7_1.setYPosition(210);
		templateObj7_1.setMinWidth(160);
		templateObj7_1.setMinHeight(100);
		templateObj7_1.setMaxWidth(275);
		templateObj7_1.setMaxHeight(205);
		templateObj7_1.setDirection(1);
		templateObj7_1.setPictureResourceId("editcomicgrid_dialogue06");
		template7.addTemplateObj(templateObj7_1);

		DataTemplateObj templateObj7_2 = new DataTemplateObj();
		templateObj7_2.setType(1);
		templateObj7_2.setOrder(1);
		templateObj7_2.setXPosition(303);
		templateObj7_2.setYPosition(210);
		templateObj7_2.setMinWidth(160);
		templateObj7_2.setMinHeight(100);
		templateObj7_2.setMaxWidth(275);
		templateObj7_2.setMaxHeight(205);
		templateObj7_2.setDirection(0);
		templateObj7_2.setPictureResourceId("editcomicgrid_dialogue06");
		template7.addTemplateObj(templateObj7_2);

		DataTemplateObj templateObj7_3 = new DataTemplateObj();
		templateObj7_3.setType(0);
		templateObj7_3.setOrder(2);
		templateObj7_3.setXPosition(0);
		templateObj7_3.setYPosition(180);
		templateObj7_3.setWidth(302);
		templateObj7_3.setHeight(302);
		template7.addTemplateObj(templateObj7_3);

		DataTemplateObj templateObj7_4 = new DataTemplateObj();
		templateObj7_4.setType(0);
		templateObj7_4.setOrder(3);
		templateObj7_4.setXPosition(292);
		templateObj7_4.setYPosition(180);
		templateObj7_4.setWidth(302);
		templateObj7_4.setHeight(302);
		template7.addTemplateObj(templateObj7_4);

		adapter.addDataTemplate(template7);

		DataTemplate template8 = new DataTemplate();
		template8.setId(7);
		template8.setTemplateId("editcomicgrid_template08");
		template8.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj8_1 = new DataTemplateObj();
		templateObj8_1.setType(1);
		templateObj8_1.setOrder(0);
		templateObj8_1.setXPosition(66);
		templateObj8_1.setYPosition(224);
		templateObj8_1.setMinWidth(242);
		templateObj8_1.setMinHeight(175);
		templateObj8_1.setMaxWidth(262);
		templateObj8_1.setMaxHeight(198);
		templateObj8_1.setDirection(0);
		templateObj8_1.setPictureResourceId("editcomicgrid_dialogue03");
		template8.addTemplateObj(templateObj8_1);

		DataTemplateObj templateObj8_2 = new DataTemplateObj();
		templateObj8_2.setType(1);
		templateObj8_2.setOrder(1);
		templateObj8_2.setXPosition(182);
		templateObj8_2.setYPosition(406);
		templateObj8_2.setMinWidth(93);
		templateObj8_2.setMinHeight(83);
		// Width is fixed at 93 here. Only the height ranges, from 83 to 108.
		templateObj8_2.setMaxWidth(93);
		templateObj8_2.setMaxHeight(108);
		templateObj8_2.setDirection(1);
		templateObj8_2.setPictureResourceId("editcomicgrid_dialogue03");
		template8.addTemplateObj(templateObj8_2);

		DataTemplateObj templateObj8_3 = new DataTemplateObj();
		templateObj8_3.setType(0);
		templateObj8_3.setOrder(2);
		templateObj8_3.setXPosition(0);
		templateObj8_3.setYPosition(292);
		templateObj8_3.setWidth(186);
		templateObj8_3.setHeight(186);
		template8.addTemplateObj(templateObj8_3);

		DataTemplateObj templateObj8_4 = new DataTemplateObj();
		templateObj8_4.setType(0);
		templateObj8_4.setOrder(3);
		templateObj8_4.setXPosition(260);
		templateObj8_4.setYPosition(113);
		templateObj8_4.setWidth(347);
		templateObj8_4.setHeight(347);
		template8.addTemplateObj(templateObj8_4);

		adapter.addDataTemplate(template8);

		DataTemplate template9 = new DataTemplate();
		template9.setId(8);
		template9.setTemplateId("editcomicgrid_template09");
		template9.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj9_1 = new DataTemplateObj();
		templateObj9_1.setType(1);
		templateObj9_1.setOrder(0);
		templateObj9_1.setXPosition(42);
		templateObj9_1.setYPosition(201);
		templateObj9_1.setMinWidth(320);
		templateObj9_1.setMinHeight(147);
		templateObj9_1.setMaxWidth(500);
		templateObj9_1.setMaxHeight(185);
		templateObj9_1.setDirection(1);
		templateObj9_1.setPictureResourceId("editcomicgrid_dialogue02");
		template9.addTemplateObj(templateObj9_1);

		DataTemplateObj templateObj9_2 = new DataTemplateObj();
		templateObj9_2.setType(0);
		templateObj9_2.setOrder(1);
		templateObj9_2.setXPosition(0);
		templateObj9_2.setYPosition(170);
		templateObj9_2.setWidth(302);
		templateObj9_2.setHeight(302);
		template9.addTemplateObj(templateObj9_2);

		DataTemplateObj templateObj9_3 = new DataTemplateObj();
		templateObj9_3.setType(0);
		templateObj9_3.setOrder(2);
		templateObj9_3.setXPosition(292);
		templateObj9_3.setYPosition(163);
		templateObj9_3.setWidth(302);
		templateObj9_3.setHeight(302);
		template9.addTemplateObj(templateObj9_3);

		adapter.addDataTemplate(template9);

		DataTemplate template10 = new DataTemplate();
		template10.setId(9);
		template10.setTemplateId("editcomicgrid_template10");
		template10.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj10_1 = new DataTemplateObj();
		templateObj10_1.setType(1);
		templateObj10_1.setOrder(0);
		templateObj10_1.setXPosition(6);
		templateObj10_1.setYPosition(195);
		templateObj10_1.setMinWidth(213);
		templateObj10_1.setMinHeight(100);
		templateObj10_1.setMaxWidth(242);
		templateObj10_1.setMaxHeight(175);
		templateObj10_1.setDirection(0);
		templateObj10_1.setPictureResourceId("editcomicgrid_dialogue06");
		template10.addTemplateObj(templateObj10_1);

		DataTemplateObj templateObj10_2 = new DataTemplateObj();
		templateObj10_2.setType(1);
		templateObj10_2.setOrder(1);
		templateObj10_2.setXPosition(267);
		templateObj10_2.setYPosition(220);
		templateObj10_2.setMinWidth(213);
		templateObj10_2.setMinHeight(100);
		templateObj10_2.setMaxWidth(320);
		templateObj10_2.setMaxHeight(207);
		templateObj10_2.setDirection(0);
		templateObj10_2.setPictureResourceId("editcomicgrid_dialogue06");
		template10.addTemplateObj(templateObj10_2);

		DataTemplateObj templateObj10_3 = new DataTemplateObj();
		templateObj10_3.setType(0);
		templateObj10_3.setOrder(2);
		templateObj10_3.setXPosition(0);
		templateObj10_3.setYPosition(175);
		templateObj10_3.setWidth(230);
		templateObj10_3.setHeight(230);
		template10.addTemplateObj(templateObj10_3);

		DataTemplateObj templateObj10_4 = new DataTemplateObj();
		templateObj10_4.setType(0);
		templateObj10_4.setOrder(3);
		templateObj10_4.setXPosition(220);
		templateObj10_4.setYPosition(200);
		templateObj10_4.setWidth(399);
		templateObj10_4.setHeight(399);
		template10.addTemplateObj(templateObj10_4);

		adapter.addDataTemplate(template10);

		// No templates 11 or 12 are built here. The jump to id 12 keeps the suffix-minus-one rule
		// rather than continuing the run of ids.
		DataTemplate template13 = new DataTemplate();
		template13.setId(12);
		template13.setTemplateId("editcomicgrid_template13");
		template13.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj13_1 = new DataTemplateObj();
		templateObj13_1.setType(1);
		templateObj13_1.setOrder(0);
		templateObj13_1.setXPosition(5);
		templateObj13_1.setYPosition(209);
		templateObj13_1.setMinWidth(223);
		templateObj13_1.setMinHeight(143);
		templateObj13_1.setMaxWidth(275);
		templateObj13_1.setMaxHeight(208);
		templateObj13_1.setDirection(0);
		templateObj13_1.setPictureResourceId("editcomicgrid_dialogue06");
		template13.addTemplateObj(templateObj13_1);

		DataTemplateObj templateObj13_2 = new DataTemplateObj();
		templateObj13_2.setType(1);
		templateObj13_2.setOrder(1);
		templateObj13_2.setXPosition(302);
		templateObj13_2.setYPosition(209);
		templateObj13_2.setMinWidth(223);
		templateObj13_2.setMinHeight(143);
		templateObj13_2.setMaxWidth(280);
		templateObj13_2.setMaxHeight(208);
		templateObj13_2.setDirection(1);
		templateObj13_2.setPictureResourceId("editcomicgrid_dialogue06");
		template13.addTemplateObj(templateObj13_2);

		DataTemplateObj templateObj13_3 = new DataTemplateObj();
		templateObj13_3.setType(0);
		templateObj13_3.setOrder(2);
		// Negative x positions are set as given (-30 here, and also -19, -25 and -40 in later
		// templates). Nothing here clamps them to zero.
		templateObj13_3.setXPosition(-30);
		templateObj13_3.setYPosition(189);
		templateObj13_3.setWidth(382);
		templateObj13_3.setHeight(382);
		template13.addTemplateObj(templateObj13_3);

		DataTemplateObj templateObj13_4 = new DataTemplateObj();
		templateObj13_4.setType(0);
		templateObj13_4.setOrder(3);
		templateObj13_4.setXPosition(250);
		templateObj13_4.setYPosition(189);
		templateObj13_4.setWidth(382);
		templateObj13_4.setHeight(382);
		template13.addTemplateObj(templateObj13_4);

		adapter.addDataTemplate(template13);

		// No template14 is built. The next id is 14 because the suffix is 15.
		DataTemplate template15 = new DataTemplate();
		template15.setId(14);
		template15.setTemplateId("editcomicgrid_template15");
		template15.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj15_1 = new DataTemplateObj();
		templateObj15_1.setType(1);
		templateObj15_1.setOrder(0);
		templateObj15_1.setXPosition(82);
		templateObj15_1.setYPosition(205);
		templateObj15_1.setMinWidth(420);
		templateObj15_1.setMinHeight(147);
		templateObj15_1.setMaxWidth(500);
		templateObj15_1.setMaxHeight(185);
		templateObj15_1.setDirection(1);
		templateObj15_1.setPictureResourceId("editcomicgrid_dialogue02");
		template15.addTemplateObj(templateObj15_1);

		DataTemplateObj templateObj15_2 = new DataTemplateObj();
		templateObj15_2.setType(0);
		templateObj15_2.setOrder(1);
		templateObj15_2.setXPosition(-19);
		templateObj15_2.setYPosition(200);
		templateObj15_2.setWidth(254);
		templateObj15_2.setHeight(254);
		template15.addTemplateObj(templateObj15_2);

		DataTemplateObj templateObj15_3 = new DataTemplateObj();
		templateObj15_3.setType(0);
		templateObj15_3.setOrder(2);
		templateObj15_3.setXPosition(355);
		templateObj15_3.setYPosition(200);
		templateObj15_3.setWidth(254);
		templateObj15_3.setHeight(254);
		template15.addTemplateObj(templateObj15_3);

		DataTemplateObj templateObj15_4 = new DataTemplateObj();
		templateObj15_4.setType(0);
		templateObj15_4.setOrder(3);
		templateObj15_4.setXPosition(168);
		templateObj15_4.setYPosition(200);
		templateObj15_4.setWidth(254);
		templateObj15_4.setHeight(254);
		template15.addTemplateObj(templateObj15_4);

		adapter.addDataTemplate(template15);

		DataTemplate template16 = new DataTemplate();
		template16.setId(15);
		template16.setTemplateId("editcomicgrid_template16");
		template16.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj16_1 = new DataTemplateObj();
		templateObj16_1.setType(1);
		templateObj16_1.setOrder(0);
		templateObj16_1.setXPosition(160);
		templateObj16_1.setYPosition(225);
		templateObj16_1.setMinWidth(250);
		templateObj16_1.setMinHeight(130);
		templateObj16_1.setMaxWidth(300);
		templateObj16_1.setMaxHeight(220);
		templateObj16_1.setDirection(1);
		templateObj16_1.setPictureResourceId("editcomicgrid_dialogue02");
		template16.addTemplateObj(templateObj16_1);

		DataTemplateObj templateObj16_2 = new DataTemplateObj();
		templateObj16_2.setType(0);
		templateObj16_2.setOrder(1);
		templateObj16_2.setXPosition(0);
		templateObj16_2.setYPosition(189);
		templateObj16_2.setWidth(191);
		templateObj16_2.setHeight(191);
		template16.addTemplateObj(templateObj16_2);

		DataTemplateObj templateObj16_3 = new DataTemplateObj();
		templateObj16_3.setType(0);
		templateObj16_3.setOrder(2);
		templateObj16_3.setXPosition(407);
		templateObj16_3.setYPosition(189);
		templateObj16_3.setWidth(191);
		templateObj16_3.setHeight(191);
		template16.addTemplateObj(templateObj16_3);

		DataTemplateObj templateObj16_4 = new DataTemplateObj();
		templateObj16_4.setType(0);
		templateObj16_4.setOrder(3);
		templateObj16_4.setXPosition(96);
		templateObj16_4.setYPosition(225);
		templateObj16_4.setWidth(378);
		templateObj16_4.setHeight(378);
		template16.addTemplateObj(templateObj16_4);

		adapter.addDataTemplate(template16);

		// Template17 has six objects: three type 1 with orders 0 to 2, then three type 0 with
		// orders 3 to 5.
		DataTemplate template17 = new DataTemplate();
		template17.setId(16);
		template17.setTemplateId("editcomicgrid_template17");
		template17.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj17_1 = new DataTemplateObj();
		templateObj17_1.setType(1);
		templateObj17_1.setOrder(0);
		templateObj17_1.setXPosition(7);
		templateObj17_1.setYPosition(245);
		templateObj17_1.setMinWidth(124);
		templateObj17_1.setMinHeight(108);
		templateObj17_1.setMaxWidth(185);
		templateObj17_1.setMaxHeight(235);
		templateObj17_1.setDirection(0);
		templateObj17_1.setPictureResourceId("editcomicgrid_dialogue06");
		template17.addTemplateObj(templateObj17_1);

		DataTemplateObj templateObj17_2 = new DataTemplateObj();
		templateObj17_2.setType(1);
		templateObj17_2.setOrder(1);
		templateObj17_2.setXPosition(203);
		templateObj17_2.setYPosition(180);
		templateObj17_2.setMinWidth(124);
		templateObj17_2.setMinHeight(108);
		templateObj17_2.setMaxWidth(210);
		templateObj17_2.setMaxHeight(170);
		templateObj17_2.setDirection(1);
		templateObj17_2.setPictureResourceId("editcomicgrid_dialogue06");
		template17.addTemplateObj(templateObj17_2);

		DataTemplateObj templateObj17_3 = new DataTemplateObj();
		templateObj17_3.setType(1);
		templateObj17_3.setOrder(2);
		templateObj17_3.setXPosition(429);
		templateObj17_3.setYPosition(245);
		templateObj17_3.setMinWidth(124);
		templateObj17_3.setMinHeight(108);
		templateObj17_3.setMaxWidth(159);
		templateObj17_3.setMaxHeight(235);
		templateObj17_3.setDirection(0);
		templateObj17_3.setPictureResourceId("editcomicgrid_dialogue06");
		template17.addTemplateObj(templateObj17_3);

		DataTemplateObj templateObj17_4 = new DataTemplateObj();
		templateObj17_4.setType(0);
		templateObj17_4.setOrder(3);
		templateObj17_4.setXPosition(-25);
		templateObj17_4.setYPosition(230);
		templateObj17_4.setWidth(266);
		templateObj17_4.setHeight(266);
		template17.addTemplateObj(templateObj17_4);

		DataTemplateObj templateObj17_5 = new DataTemplateObj();
		templateObj17_5.setType(0);
		templateObj17_5.setOrder(4);
		templateObj17_5.setXPosition(190);
		templateObj17_5.setYPosition(165);
		templateObj17_5.setWidth(210);
		templateObj17_5.setHeight(210);
		template17.addTemplateObj(templateObj17_5);

		DataTemplateObj templateObj17_6 = new DataTemplateObj();
		templateObj17_6.setType(0);
		templateObj17_6.setOrder(5);
		templateObj17_6.setXPosition(385);
		templateObj17_6.setYPosition(230);
		templateObj17_6.setWidth(266);
		templateObj17_6.setHeight(266);
		template17.addTemplateObj(templateObj17_6);

		adapter.addDataTemplate(template17);

		DataTemplate template18 = new DataTemplate();
		template18.setId(17);
		template18.setTemplateId("editcomicgrid_template18");
		template18.setUpdateDate(UPDATE_DATE);

		DataTemplateObj templateObj18_1 = new DataTemplateObj();
		templateObj18_1.setType(1);
		templateObj18_1.setOrder(0);
		templateObj18_1.setXPosition(10);
		templateObj18_1.setYPosition(255);
		templateObj18_1.setMinWidth(250);
		templateObj18_1.setMinHeight(158);
		templateObj18_1.setMaxWidth(295);
		templateObj18_1.setMaxHeight(250);
		templateObj18_1.setDirection(1);
		templateObj18_1.setPictureResourceId("editcomicgrid_dialogue02");
		template18.addTemplateObj(templateObj18_1);

		DataTemplateObj templateObj18_2 = new DataTemplateObj();
		templateObj18_2.setType(1);
		templateObj18_2.setOrder(1);
		templateObj18_2.setXPosition(330);
		templateObj18_2.setYPosition(250);
		templateObj18_2.setMinWidth(213);
		templateObj18_2.setMinHeight(158);
		templateObj18_2.setMaxWidth(260);
		templateObj18_2.setMaxHeight(240);
		templateObj18_2.setDirection(1);
		templateObj18_2.setPictureResourceId("editcomicgrid_dialogue06");
		template18.addTemplateObj(templateObj18_2);

		DataTemplateObj templateObj18_3 = new DataTemplateObj();
		templateObj18_3.setType(0);
		templateObj18_3.setOrder(2);
		templateObj18_3.setXPosition(-40);
		templateObj18_3.setYPosition(225);
		templateObj18_3.setWidth(254);
		templateObj18_3.setHeight(254);
		template18.addTemplateObj(templateObj18_3);

		DataTemplateObj templateObj18_4 = new DataTemplateObj();
		templateObj18_4.setType(0);
		templateObj18_4.setOrder(3);
		templateObj18_4.setXPosition(127);
		templateObj18_4.setYPosition(225);
		templateObj18_4.setWidth(254);
		templateObj18_4.setHeight(254);
		template18.addTemplateObj(templateObj18_4);

		DataTemplateObj templateObj18_5 = new DataTemplateObj();
		templateObj18_5.setType(0);
		templateObj18_5.setOrder(4);
		templateObj18_5.setXPosition(355);
		templateObj18_5.setYPosition(225);
		templateObj18_5.setWidth(254);
		templateObj18_5.setHeight(254);
		template18.addTemplateObj(templateObj18_5);

		adapter.addDataTemplate(template18);

		DataTemplate template19 = new DataTemplate();
		// The templateId is set before the id here. The setters are independent, so the order does
		// not matter.
		template19.setTemplateId("editcomicgrid_template19");
		template19.setId(18);
		template19.setUpdateDate(UPDATE_DATE);

		// Template19 has a single type 1 object and no type 0 object. Its width is fixed at 536,
		// and only its height ranges, from 100 to 230.
		DataTemplateObj templateObj19_1 = new DataTemplateObj();
		templateObj19_1.setType(1);
		templateObj19_1.setOrder(0);
		templateObj19_1.setXPosition(32);
		templateObj19_1.setYPosition(240);
		templateObj19_1.setMinWidth(536);
		templateObj19_1.setMinHeight(100);
		templateObj19_1.setMaxWidth(536);
		templateObj19_1.setMaxHeight(230);
		templateObj19_1.setDirection(0);
		templateObj19_1.setPictureResourceId("editcomicgrid_dialogue07");
		template19.addTemplateObj(templateObj19_1);

		adapter.addDataTemplate(template19);
	}

	
	/**
	 * Converts the object entries of each received template into DataTemplateObj instances, saves
	 * each template to a file and stores it through the adapter. It then prints every template the
	 * adapter holds.
	 */
	public static void retriveTemplateFromCloud(Context context, List<DataTemplate> dataTemplateList){

		// A null or empty list does nothing: no adapter is obtained and nothing is saved or
		// printed.
		if(dataTemplateList != null && dataTemplateList.size() > 0){
			MyComicDataAdapter adapter = MyComicDataAdapter.getInstance(context.getApplicationContext());

			// The wildcard type lets the same variable be reused for the adapter's list further
			// down. Each element is therefore cast back to DataTemplate.
			Iterator<?> iterator = dataTemplateList.iterator();
			while(iterator.hasNext()){
				DataTemplate dataTemplate = (DataTemplate) iterator.next();
				JSONArray templateObjs = dataTemplate.getTemplateObjs();
				// put(i, …) replaces entry i in place, so the array length stays the same during
				// the loop.
				for(int i=0; i<templateObjs.length(); i++){
					DataTemplateObj dataTemplateObj = new DataTemplateObj();
					try {
						// Each entry is expected to be a JSONObject at this point. The catch below
						// handles only JSONException, so a ClassCastException from this cast is
						// not caught here.
						JSONObject templateObj = (JSONObject)templateObjs.get(i);
						dataTemplateObj = new DataTemplateObj(templateObj.toString());
						// If get or the DataTemplateObj constructor throws JSONException, entry i
						// keeps its previous value and the loop goes on to the next entry.
						templateObjs.put(i, dataTemplateObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				// Sets the converted array back on the template before it is saved and stored.
				dataTemplate.setTemplateObjs(templateObjs);

				// The template is written to a file first and only then passed to the adapter.
				dataTemplate.saveJsonTemplateToFile(context);
				adapter.addDataTemplate(dataTemplate);
			}

			// Print the stored templates
			List<DataTemplate> list = adapter.loadAllDataTemplates();
			iterator = list.iterator();
			while(iterator.hasNext()){
				DataTemplate dataTemplate = (DataTemplate) iterator.next();
				System.out.println("dataTemplateId="+dataTemplate.getTemplateId());
				JSONArray templateObjs = dataTemplate.getTemplateObjs();
				for(int i=0; i<templateObjs.length(); i++){
					DataTemplateObj dataTemplateObj = new DataTemplateObj();
					try {
						// This cast assumes the stored arrays hold DataTemplateObj instances, as
						// put(i, …) left them above.
						dataTemplateObj = (DataTemplateObj)templateObjs.get(i);
						// The value printed under the label "dataTemplateObjId" is the object's
						// order, not an id.
						System.out.println("dataTemplateObjId="+dataTemplateObj.getOrder());
						System.out.println("dataTemplateObjType="+dataTemplateObj.getType());
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

	/**
	 * 将内置的素材索引逐条加入本地素材数据，每条的ID为加入前的素材数量.
	 */
	public static void addPictureResourceToCloud(Context context, boolean isToCloud) {
		// The shared instance is fetched with the application context, so it is never handed the
		// caller's own Context.
		MyComicDataAdapter dataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
		
		File sdcard = Environment.getExternalStorageDirectory();
		new File(sdcard, "TapTapComic");
		
		DataPictureResource dp02 = new DataPictureResource();
		// The ID is read from the adapter's current size before the add, so an entry's ID depends
		// on how many resources already exist and on its place in this list. If each add grows the
		// size by one, an empty adapter gives bubble01 ID 0, editcomicgrid_dialogue01 ID 1,
		// editcomicgrid_dialogue02 ID 2, and so on. Inserting, removing or reordering any entry
		// shifts the ID of every entry after it.
		dp02.setId(dataAdapter.getDataPictureResourcesSize());
		// Every built-in entry uses this same update date value.
		dp02.setUpdateDate(UPDATE_DATE);
		dp02.setPictureResourceId("bubble01");
		dataAdapter.addDataPictureResource(dp02);
		
		// 对话框素材（带翻转图与内边距）
		DataPictureResource dp03 =new DataPictureResource();
		dp03.setId(dataAdapter.getDataPictureResourcesSize());
		dp03.setUpdateDate(UPDATE_DATE);
		dp03.setPictureResourceId("editcomicgrid_dialogue01");
		// Only editcomicgrid_dialogue01 to 06 get a reversed resource and equal padding on all
		// four sides. Every other entry keeps whatever DataPictureResource holds by default for
		// those fields.
		dp03.setReversedPictureResourceId("editcomicgrid_dialogue01_1");
		dp03.setPaddingLeft(3);
		dp03.setPaddingRight(3);
		dp03.setPaddingTop(3);
		dp03.setPaddingBottom(3);
		dataAdapter.addDataPictureResource(dp03);

		DataPictureResource dp04 =new DataPictureResource();
		dp04.setId(dataAdapter.getDataPictureResourcesSize());
		dp04.setUpdateDate(UPDATE_DATE);
		dp04.setPictureResourceId("editcomicgrid_dialogue02");
		dp04.setReversedPictureResourceId("editcomicgrid_dialogue02_1");
		dp04.setPaddingLeft(3);
		dp04.setPaddingRight(3);
		dp04.setPaddingTop(3);
		dp04.setPaddingBottom(3);
		dataAdapter.addDataPictureResource(dp04);

		DataPictureResource dp05 =new DataPictureResource();
		dp05.setId(dataAdapter.getDataPictureResourcesSize());
		dp05.setUpdateDate(UPDATE_DATE);
		dp05.setPictureResourceId("editcomicgrid_dialogue03");
		dp05.setReversedPictureResourceId("editcomicgrid_dialogue03_1");
		dp05.setPaddingLeft(3);
		dp05.setPaddingRight(3);
		dp05.setPaddingTop(3);
		dp05.setPaddingBottom(3);
		dataAdapter.addDataPictureResource(dp05);

		DataPictureResource dp06 =new DataPictureResource();
		dp06.setId(dataAdapter.getDataPictureResourcesSize());
		dp06.setUpdateDate(UPDATE_DATE);
		dp06.setPictureResourceId("editcomicgrid_dialogue04");
		dp06.setReversedPictureResourceId("editcomicgrid_dialogue04_1");
		dp06.setPaddingLeft(3);
		dp06.setPaddingRight(3);
		dp06.setPaddingTop(3);
		dp06.setPaddingBottom(3);
		dataAdapter.addDataPictureResource(dp06);

		DataPictureResource dp07 =new DataPictureResource();
		dp07.setId(dataAdapter.getDataPictureResourcesSize());
		dp07.setUpdateDate(UPDATE_DATE);
		dp07.setPictureResourceId("editcomicgrid_dialogue05");
		dp07.setReversedPictureResourceId("editcomicgrid_dialogue05_1");
		dp07.setPaddingLeft(3);
		dp07.setPaddingRight(3);
		dp07.setPaddingTop(3);
		dp07.setPaddingBottom(3);
		dataAdapter.addDataPictureResource(dp07);

		DataPictureResource dp08 =new DataPictureResource();
		dp08.setId(dataAdapter.getDataPictureResourcesSize());
		dp08.setUpdateDate(UPDATE_DATE);
		dp08.setPictureResourceId("editcomicgrid_dialogue06");
		dp08.setReversedPictureResourceId("editcomicgrid_dialogue06_1");
		dp08.setPaddingLeft(3);
		dp08.setPaddingRight(3);
		dp08.setPaddingTop(3);
		dp08.setPaddingBottom(3);
		dataAdapter.addDataPictureResource(dp08);

		// Variable names do not set the order or the ID; only the position of each block does.
		// background01 comes after the dialogue entries even though its variable is dp01.
		DataPictureResource dp01 = new DataPictureResource();
		dp01.setId(dataAdapter.getDataPictureResourcesSize());
		dp01.setUpdateDate(UPDATE_DATE);
		dp01.setPictureResourceId("background01");
		dataAdapter.addDataPictureResource(dp01);

		DataPictureResource dp001 = new DataPictureResource();
		dp001.setId(dataAdapter.getDataPictureResourcesSize());
		dp001.setUpdateDate(UPDATE_DATE);
		dp001.setPictureResourceId("editcomicgrid_l_comicbg01");
		dataAdapter.addDataPictureResource(dp001);
		
		DataPictureResource dp002 = new DataPictureResource();
		dp002.setId(dataAdapter.getDataPictureResourcesSize());
		dp002.setUpdateDate(UPDATE_DATE);
		dp002.setPictureResourceId("editcomicgrid_l_comicbg02");
		dataAdapter.addDataPictureResource(dp002);
		
		DataPictureResource dp003 = new DataPictureResource();
		dp003.setId(dataAdapter.getDataPictureResourcesSize());
		dp003.setUpdateDate(UPDATE_DATE);
		dp003.setPictureResourceId("editcomicgrid_l_comicbg03");
		dataAdapter.addDataPictureResource(dp003);
		
		DataPictureResource dp010 = new DataPictureResource();
		dp010.setId(dataAdapter.getDataPictureResourcesSize());
		dp010.setUpdateDate(UPDATE_DATE);
		dp010.setPictureResourceId("editcomicgrid_l_comicbg10");
		dataAdapter.addDataPictureResource(dp010);
	
		DataPictureResource dp019 = new DataPictureResource();
		dp019.setId(dataAdapter.getDataPictureResourcesSize());
		dp019.setUpdateDate(UPDATE_DATE);
		dp019.setPictureResourceId("editcomicgrid_l_comicbg19");
		dataAdapter.addDataPictureResource(dp019);
		
		DataPictureResource dp020 = new DataPictureResource();
		dp020.setId(dataAdapter.getDataPictureResourcesSize());
		dp020.setUpdateDate(UPDATE_DATE);
		dp020.setPictureResourceId("editcomicgrid_l_comicbg20");
		dataAdapter.addDataPictureResource(dp020);
		
		DataPictureResource dp021 = new DataPictureResource();
		dp021.setId(dataAdapter.getDataPictureResourcesSize());
		dp021.setUpdateDate(UPDATE_DATE);
		dp021.setPictureResourceId("editcomicgrid_l_comicbg21");
		dataAdapter.addDataPictureResource(dp021);
		
		DataPictureResource dp024 = new DataPictureResource();
		dp024.setId(dataAdapter.getDataPictureResourcesSize());
		dp024.setUpdateDate(UPDATE_DATE);
		dp024.setPictureResourceId("editcomicgrid_l_comicbg24");
		dataAdapter.addDataPictureResource(dp024);
		
		DataPictureResource dp027 = new DataPictureResource();
		dp027.setId(dataAdapter.getDataPictureResourcesSize());
		dp027.setUpdateDate(UPDATE_DATE);
		dp027.setPictureResourceId("editcomicgrid_l_comicbg27");
		dataAdapter.addDataPictureResource(dp027);
		
		DataPictureResource dp028 = new DataPictureResource();
		dp028.setId(dataAdapter.getDataPictureResourcesSize());
		dp028.setUpdateDate(UPDATE_DATE);
		dp028.setPictureResourceId("editcomicgrid_l_comicbg28");
		dataAdapter.addDataPictureResource(dp028);
		
		DataPictureResource dp033 = new DataPictureResource();
		dp033.setId(dataAdapter.getDataPictureResourcesSize());
		dp033.setUpdateDate(UPDATE_DATE);
		dp033.setPictureResourceId("editcomicgrid_l_comicbg33");
		dataAdapter.addDataPictureResource(dp033);
		
		DataPictureResource dp035 = new DataPictureResource();
		dp035.setId(dataAdapter.getDataPictureResourcesSize());
		dp035.setUpdateDate(UPDATE_DATE);
		dp035.setPictureResourceId("editcomicgrid_l_comicbg35");
		dataAdapter.addDataPictureResource(dp035);
		
		DataPictureResource dp037 = new DataPictureResource();
		dp037.setId(dataAdapter.getDataPictureResourcesSize());
		dp037.setUpdateDate(UPDATE_DATE);
		dp037.setPictureResourceId("editcomicgrid_l_comicbg37");
		dataAdapter.addDataPictureResource(dp037);
		
		DataPictureResource dp038 = new DataPictureResource();
		dp038.setId(dataAdapter.getDataPictureResourcesSize());
		dp038.setUpdateDate(UPDATE_DATE);
		dp038.setPictureResourceId("editcomicgrid_l_comicbg38");
		dataAdapter.addDataPictureResource(dp038);
		
		DataPictureResource dp040 = new DataPictureResource();
		dp040.setId(dataAdapter.getDataPictureResourcesSize());
		dp040.setUpdateDate(UPDATE_DATE);
		dp040.setPictureResourceId("editcomicgrid_l_comicbg40");
		dataAdapter.addDataPictureResource(dp040);
		
		DataPictureResource dp041 = new DataPictureResource();
		dp041.setId(dataAdapter.getDataPictureResourcesSize());
		dp041.setUpdateDate(UPDATE_DATE);
		dp041.setPictureResourceId("editcomicgrid_l_comicbg41");
		dataAdapter.addDataPictureResource(dp041);
		
		DataPictureResource dp042 = new DataPictureResource();
		dp042.setId(dataAdapter.getDataPictureResourcesSize());
		dp042.setUpdateDate(UPDATE_DATE);
		dp042.setPictureResourceId("editcomicgrid_l_comicbg42");
		dataAdapter.addDataPictureResource(dp042);
		
		DataPictureResource dp045 = new DataPictureResource();
		dp045.setId(dataAdapter.getDataPictureResourcesSize());
		dp045.setUpdateDate(UPDATE_DATE);
		dp045.setPictureResourceId("editcomicgrid_l_comicbg45");
		dataAdapter.addDataPictureResource(dp045);
		
		DataPictureResource dp046 = new DataPictureResource();
		dp046.setId(dataAdapter.getDataPictureResourcesSize());
		dp046.setUpdateDate(UPDATE_DATE);
		dp046.setPictureResourceId("editcomicgrid_l_comicbg46");
		dataAdapter.addDataPictureResource(dp046);
		
		DataPictureResource dp050 = new DataPictureResource();
		dp050.setId(dataAdapter.getDataPictureResourcesSize());
		dp050.setUpdateDate(UPDATE_DATE);
		dp050.setPictureResourceId("editcomicgrid_l_comicbg50");
		dataAdapter.addDataPictureResource(dp050);
		
		DataPictureResource dp051 = new DataPictureResource();
		dp051.setId(dataAdapter.getDataPictureResourcesSize());
		dp051.setUpdateDate(UPDATE_DATE);
		dp051.setPictureResourceId("editcomicgrid_l_comicbg51");
		dataAdapter.addDataPictureResource(dp051);
		
		DataPictureResource dp052 = new DataPictureResource();
		dp052.setId(dataAdapter.getDataPictureResourcesSize());
		dp052.setUpdateDate(UPDATE_DATE);
		dp052.setPictureResourceId("editcomicgrid_l_comicbg52");
		dataAdapter.addDataPictureResource(dp052);
		
		DataPictureResource dp053 = new DataPictureResource();
		dp053.setId(dataAdapter.getDataPictureResourcesSize());
		dp053.setUpdateDate(UPDATE_DATE);
		dp053.setPictureResourceId("editcomicgrid_l_comicbg53");
		dataAdapter.addDataPictureResource(dp053);
		
		DataPictureResource dp054 = new DataPictureResource();
		dp054.setId(dataAdapter.getDataPictureResourcesSize());
		dp054.setUpdateDate(UPDATE_DATE);
		dp054.setPictureResourceId("editcomicgrid_l_comicbg54");
		dataAdapter.addDataPictureResource(dp054);
		
		DataPictureResource dp055 = new DataPictureResource();
		dp055.setId(dataAdapter.getDataPictureResourcesSize());
		dp055.setUpdateDate(UPDATE_DATE);
		dp055.setPictureResourceId("editcomicgrid_l_comicbg55");
		dataAdapter.addDataPictureResource(dp055);
		
		DataPictureResource dp056 = new DataPictureResource();
		dp056.setId(dataAdapter.getDataPictureResourcesSize());
		dp056.setUpdateDate(UPDATE_DATE);
		dp056.setPictureResourceId("editcomicgrid_l_comicbg56");
		dataAdapter.addDataPictureResource(dp056);
		
		DataPictureResource dp057 = new DataPictureResource();
		dp057.setId(dataAdapter.getDataPictureResourcesSize());
		dp057.setUpdateDate(UPDATE_DATE);
		dp057.setPictureResourceId("editcomicgrid_l_comicbg57");
		dataAdapter.addDataPictureResource(dp057);
		
		DataPictureResource dp058 = new DataPictureResource();
		dp058.setId(dataAdapter.getDataPictureResourcesSize());
		dp058.setUpdateDate(UPDATE_DATE);
		dp058.setPictureResourceId("editcomicgrid_l_comicbg58");
		dataAdapter.addDataPictureResource(dp058);
		
		DataPictureResource dp059 = new DataPictureResource();
		dp059.setId(dataAdapter.getDataPictureResourcesSize());
		dp059.setUpdateDate(UPDATE_DATE);
		dp059.setPictureResourceId("editcomicgrid_l_comicbg59");
		dataAdapter.addDataPictureResource(dp059);
		
		DataPictureResource dp060 = new DataPictureResource();
		dp060.setId(dataAdapter.getDataPictureResourcesSize());
		dp060.setUpdateDate(UPDATE_DATE);
		dp060.setPictureResourceId("editcomicgrid_l_comicbg60");
		dataAdapter.addDataPictureResource(dp060);
		
		DataPictureResource dp061 = new DataPictureResource();
		dp061.setId(dataAdapter.getDataPictureResourcesSize());
		dp061.setUpdateDate(UPDATE_DATE);
		dp061.setPictureResourceId("editcomicgrid_l_comicbg61");
		dataAdapter.addDataPictureResource(dp061);
		
		DataPictureResource dp062 = new DataPictureResource();
		dp062.setId(dataAdapter.getDataPictureResourcesSize());
		dp062.setUpdateDate(UPDATE_DATE);
		dp062.setPictureResourceId("editcomicgrid_l_comicbg62");
		dataAdapter.addDataPictureResource(dp062);
		
		DataPictureResource dp063 = new DataPictureResource();
		dp063.setId(dataAdapter.getDataPictureResourcesSize());
		dp063.setUpdateDate(UPDATE_DATE);
		dp063.setPictureResourceId("editcomicgrid_l_comicbg63");
		dataAdapter.addDataPictureResource(dp063);
		
		DataPictureResource dp064 = new DataPictureResource();
		dp064.setId(dataAdapter.getDataPictureResourcesSize());
		dp064.setUpdateDate(UPDATE_DATE);
		dp064.setPictureResourceId("editcomicgrid_l_comicbg64");
		dataAdapter.addDataPictureResource(dp064);
		
		DataPictureResource dp065 = new DataPictureResource();
		dp065.setId(dataAdapter.getDataPictureResourcesSize());
		dp065.setUpdateDate(UPDATE_DATE);
		dp065.setPictureResourceId("editcomicgrid_l_comicbg65");
		dataAdapter.addDataPictureResource(dp065);
		
		DataPictureResource dps01 = new DataPictureResource();
		dps01.setId(dataAdapter.getDataPictureResourcesSize());
		dps01.setUpdateDate(UPDATE_DATE);
		dps01.setPictureResourceId("editcomicgrid_s_comicbg01");
		dataAdapter.addDataPictureResource(dps01);
		
		DataPictureResource dps02 = new DataPictureResource();
		dps02.setId(dataAdapter.getDataPictureResourcesSize());
		dps02.setUpdateDate(UPDATE_DATE);
		dps02.setPictureResourceId("editcomicgrid_s_comicbg02");
		dataAdapter.addDataPictureResource(dps02);
		
		DataPictureResource dps03 = new DataPictureResource();
		dps03.setId(dataAdapter.getDataPictureResourcesSize());
		dps03.setUpdateDate(UPDATE_DATE);
		dps03.setPictureResourceId("editcomicgrid_s_comicbg03");
		dataAdapter.addDataPictureResource(dps03);
		
		// 此项没有设置素材ID
		DataPictureResource dpsNoId = new DataPictureResource();
		// This entry still takes an ID slot. Removing it would move editcomicgrid_s_comicbg10 and
		// every later entry down by one ID.
		dpsNoId.setId(dataAdapter.getDataPictureResourcesSize());
		dpsNoId.setUpdateDate(UPDATE_DATE);
		dataAdapter.addDataPictureResource(dpsNoId);
		
		DataPictureResource dps10 = new DataPictureResource();
		dps10.setId(dataAdapter.getDataPictureResourcesSize());
		dps10.setUpdateDate(UPDATE_DATE);
		dps10.setPictureResourceId("editcomicgrid_s_comicbg10");
		dataAdapter.addDataPictureResource(dps10);
		
		DataPictureResource dps19 = new DataPictureResource();
		dps19.setId(dataAdapter.getDataPictureResourcesSize());
		dps19.setUpdateDate(UPDATE_DATE);
		dps19.setPictureResourceId("editcomicgrid_s_comicbg19");
		dataAdapter.addDataPictureResource(dps19);
		
		DataPictureResource dps20 = new DataPictureResource();
		dps20.setId(dataAdapter.getDataPictureResourcesSize());
		dps20.setUpdateDate(UPDATE_DATE);
		dps20.setPictureResourceId("editcomicgrid_s_comicbg20");
		dataAdapter.addDataPictureResource(dps20);
		
		DataPictureResource dps21 = new DataPictureResource();
		dps21.setId(dataAdapter.getDataPictureResourcesSize());
		dps21.setUpdateDate(UPDATE_DATE);
		dps21.setPictureResourceId("editcomicgrid_s_comicbg21");
		dataAdapter.addDataPictureResource(dps21);
		
		DataPictureResource dps24= new DataPictureResource();
		dps24.setId(dataAdapter.getDataPictureResourcesSize());
		dps24.setUpdateDate(UPDATE_DATE);
		dps24.setPictureResourceId("editcomicgrid_s_comicbg24");
		dataAdapter.addDataPictureResource(dps24);
		
		DataPictureResource dps27= new DataPictureResource();
		dps27.setId(dataAdapter.getDataPictureResourcesSize());
		dps27.setUpdateDate(UPDATE_DATE);
		dps27.setPictureResourceId("editcomicgrid_s_comicbg27");
		dataAdapter.addDataPictureResource(dps27);
		
		DataPictureResource dps28= new DataPictureResource();
		dps28.setId(dataAdapter.getDataPictureResourcesSize());
		dps28.setUpdateDate(UPDATE_DATE);
		dps28.setPictureResourceId("editcomicgrid_s_comicbg28");
		dataAdapter.addDataPictureResource(dps28);
		
		DataPictureResource dps33= new DataPictureResource();
		dps33.setId(dataAdapter.getDataPictureResourcesSize());
		dps33.setUpdateDate(UPDATE_DATE);
		dps33.setPictureResourceId("editcomicgrid_s_comicbg33");
		dataAdapter.addDataPictureResource(dps33);
		
		DataPictureResource dps35= new DataPictureResource();
		dps35.setId(dataAdapter.getDataPictureResourcesSize());
		dps35.setUpdateDate(UPDATE_DATE);
		dps35.setPictureResourceId("editcomicgrid_s_comicbg35");
		dataAdapter.addDataPictureResource(dps35);
		
		DataPictureResource dps37= new DataPictureResource();
		dps37.setId(dataAdapter.getDataPictureResourcesSize());
		dps37.setUpdateDate(UPDATE_DATE);
		dps37.setPictureResourceId("editcomicgrid_s_comicbg37");
		dataAdapter.addDataPictureResource(dps37);
		
		DataPictureResource dps38= new DataPictureResource();
		dps38.setId(dataAdapter.getDataPictureResourcesSize());
		dps38.setUpdateDate(UPDATE_DATE);
		dps38.setPictureResourceId("editcomicgrid_s_comicbg38");
		dataAdapter.addDataPictureResource(dps38);
		
		DataPictureResource dps40= new DataPictureResource();
		dps40.setId(dataAdapter.getDataPictureResourcesSize());
		dps40.setUpdateDate(UPDATE_DATE);
		dps40.setPictureResourceId("editcomicgrid_s_comicbg40");
		dataAdapter.addDataPictureResource(dps40);
		
		DataPictureResource dps41= new DataPictureResource();
		dps41.setId(dataAdapter.getDataPictureResourcesSize());
		dps41.setUpdateDate(UPDATE_DATE);
		dps41.setPictureResourceId("editcomicgrid_s_comicbg41");
		dataAdapter.addDataPictureResource(dps41);
		
		DataPictureResource dps42= new DataPictureResource();
		dps42.setId(dataAdapter.getDataPictureResourcesSize());
		dps42.setUpdateDate(UPDATE_DATE);
		dps42.setPictureResourceId("editcomicgrid_s_comicbg42");
		dataAdapter.addDataPictureResource(dps42);
		
		DataPictureResource dps45= new DataPictureResource();
		dps45.setId(dataAdapter.getDataPictureResourcesSize());
		dps45.setUpdateDate(UPDATE_DATE);
		dps45.setPictureResourceId("editcomicgrid_s_comicbg45");
		dataAdapter.addDataPictureResource(dps45);
		
		DataPictureResource dps46= new DataPictureResource();
		dps46.setId(dataAdapter.getDataPictureResourcesSize());
		dps46.setUpdateDate(UPDATE_DATE);
		dps46.setPictureResourceId("editcomicgrid_s_comicbg46");
		dataAdapter.addDataPictureResource(dps46);
		
		DataPictureResource dps50= new DataPictureResource();
		dps50.setId(dataAdapter.getDataPictureResourcesSize());
		dps50.setUpdateDate(UPDATE_DATE);
		dps50.setPictureResourceId("editcomicgrid_s_comicbg50");
		dataAdapter.addDataPictureResource(dps50);
		
		DataPictureResource dps51= new DataPictureResource();
		dps51.setId(dataAdapter.getDataPictureResourcesSize());
		dps51.setUpdateDate(UPDATE_DATE);
		dps51.setPictureResourceId("editcomicgrid_s_comicbg51");
		dataAdapter.addDataPictureResource(dps51);
		
		DataPictureResource dps52= new DataPictureResource();
		dps52.setId(dataAdapter.getDataPictureResourcesSize());
		dps52.setUpdateDate(UPDATE_DATE);
		dps52.setPictureResourceId("editcomicgrid_s_comicbg52");
		dataAdapter.addDataPictureResource(dps52);
		
		DataPictureResource dps53= new DataPictureResource();
		dps53.setId(dataAdapter.getDataPictureResourcesSize());
		dps53.setUpdateDate(UPDATE_DATE);
		dps53.setPictureResourceId("editcomicgrid_s_comicbg53");
		dataAdapter.addDataPictureResource(dps53);
		
		DataPictureResource dps54= new DataPictureResource();
		dps54.setId(dataAdapter.getDataPictureResourcesSize());
		dps54.setUpdateDate(UPDATE_DATE);
		dps54.setPictureResourceId("editcomicgrid_s_comicbg54");
		dataAdapter.addDataPictureResource(dps54);
		
		DataPictureResource dps55= new DataPictureResource();
		dps55.setId(dataAdapter.getDataPictureResourcesSize());
		dps55.setUpdateDate(UPDATE_DATE);
		dps55.setPictureResourceId("editcomicgrid_s_comicbg55");
		dataAdapter.addDataPictureResource(dps55);
		
		DataPictureResource dps56= new DataPictureResource();
		dps56.setId(dataAdapter.getDataPictureResourcesSize());
		dps56.setUpdateDate(UPDATE_DATE);
		dps56.setPictureResourceId("editcomicgrid_s_comicbg56");
		dataAdapter.addDataPictureResource(dps56);
		
		DataPictureResource dps57= new DataPictureResource();
		dps57.setId(dataAdapter.getDataPictureResourcesSize());
		dps57.setUpdateDate(UPDATE_DATE);
		dps57.setPictureResourceId("editcomicgrid_s_comicbg57");
		dataAdapter.addDataPictureResource(dps57);
		
		DataPictureResource dps58= new DataPictureResource();
		dps58.setId(dataAdapter.getDataPictureResourcesSize());
		dps58.setUpdateDate(UPDATE_DATE);
		dps58.setPictureResourceId("editcomicgrid_s_comicbg58");
		dataAdapter.addDataPictureResource(dps58);
		
		DataPictureResource dps59= new DataPictureResource();
		dps59.setId(dataAdapter.getDataPictureResourcesSize());
		dps59.setUpdateDate(UPDATE_DATE);
		dps59.setPictureResourceId("editcomicgrid_s_comicbg59");
		dataAdapter.addDataPictureResource(dps59);
		
		DataPictureResource dps60= new DataPictureResource();
		dps60.setId(dataAdapter.getDataPictureResourcesSize());
		dps60.setUpdateDate(UPDATE_DATE);
		dps60.setPictureResourceId("editcomicgrid_s_comicbg60");
		dataAdapter.addDataPictureResource(dps60);
		
		DataPictureResource dps61= new DataPictureResource();
		dps61.setId(dataAdapter.getDataPictureResourcesSize());
		dps61.setUpdateDate(UPDATE_DATE);
		dps61.setPictureResourceId("editcomicgrid_s_comicbg61");
		dataAdapter.addDataPictureResource(dps61);
		
		DataPictureResource dps62= new DataPictureResource();
		dps62.setId(dataAdapter.getDataPictureResourcesSize());
		dps62.setUpdateDate(UPDATE_DATE);
		dps62.setPictureResourceId("editcomicgrid_s_comicbg62");
		dataAdapter.addDataPictureResource(dps62);
		
		DataPictureResource dps63= new DataPictureResource();
		dps63.setId(dataAdapter.getDataPictureResourcesSize());
		dps63.setUpdateDate(UPDATE_DATE);
		dps63.setPictureResourceId("editcomicgrid_s_comicbg63");
		dataAdapter.addDataPictureResource(dps63);
		
		DataPictureResource dps64= new DataPictureResource();
		dps64.setId(dataAdapter.getDataPictureResourcesSize());
		dps64.setUpdateDate(UPDATE_DATE);
		dps64.setPictureResourceId("editcomicgrid_s_comicbg64");
		dataAdapter.addDataPictureResource(dps64);
		
		// This entry has no number suffix and sits after the small comic backgrounds, apart from
		// the numbered dialogue entries.
		DataPictureResource dp118 = new DataPictureResource();
		dp118.setId(dataAdapter.getDataPictureResourcesSize());
		dp118.setUpdateDate(UPDATE_DATE);
		dp118.setPictureResourceId("editcomicgrid_dialogue");
		dataAdapter.addDataPictureResource(dp118);

		DataPictureResource dp084 = new DataPictureResource();
		dp084.setId(dataAdapter.getDataPictureResourcesSize());
		dp084.setUpdateDate(UPDATE_DATE);
		dp084.setPictureResourceId("template01");
		dataAdapter.addDataPictureResource(dp084);

		DataPictureResource dp085 = new DataPictureResource();
		dp085.setId(dataAdapter.getDataPictureResourcesSize());
		dp085.setUpdateDate(UPDATE_DATE);
		dp085.setPictureResourceId("editcomicgrid_template01");
		dataAdapter.addDataPictureResource(dp085);
		
		DataPictureResource dp086 = new DataPictureResource();
		dp086.setId(dataAdapter.getDataPictureResourcesSize());
		dp086.setUpdateDate(UPDATE_DATE);
		dp086.setPictureResourceId("editcomicgrid_template02");
		dataAdapter.addDataPictureResource(dp086);
		
		DataPictureResource dp087 = new DataPictureResource();
		dp087.setId(dataAdapter.getDataPictureResourcesSize());
		dp087.setUpdateDate(UPDATE_DATE);
		dp087.setPictureResourceId("editcomicgrid_template03");
		dataAdapter.addDataPictureResource(dp087);
		
		DataPictureResource dp088 = new DataPictureResource();
		dp088.setId(dataAdapter.getDataPictureResourcesSize());
		dp088.setUpdateDate(UPDATE_DATE);
		dp088.setPictureResourceId("editcomicgrid_template04");
		dataAdapter.addDataPictureResource(dp088);
		
		DataPictureResource dp089 = new DataPictureResource();
		dp089.setId(dataAdapter.getDataPictureResourcesSize());
		dp089.setUpdateDate(UPDATE_DATE);
		dp089.setPictureResourceId("editcomicgrid_template05");
		dataAdapter.addDataPictureResource(dp089);
		
		DataPictureResource dp0810 = new DataPictureResource();
		dp0810.setId(dataAdapter.getDataPictureResourcesSize());
		dp0810.setUpdateDate(UPDATE_DATE);
		dp0810.setPictureResourceId("editcomicgrid_template06");
		dataAdapter.addDataPictureResource(dp0810);
		
		DataPictureResource dp0811 = new DataPictureResource();
		dp0811.setId(dataAdapter.getDataPictureResourcesSize());
		dp0811.setUpdateDate(UPDATE_DATE);
		dp0811.setPictureResourceId("editcomicgrid_template07");
		dataAdapter.addDataPictureResource(dp0811);
		
		DataPictureResource dp0812 = new DataPictureResource();
		dp0812.setId(dataAdapter.getDataPictureResourcesSize());
		dp0812.setUpdateDate(UPDATE_DATE);
		dp0812.setPictureResourceId("editcomicgrid_template08");
		dataAdapter.addDataPictureResource(dp0812);
		
		DataPictureResource dp0813 = new DataPictureResource();
		dp0813.setId(dataAdapter.getDataPictureResourcesSize());
		dp0813.setUpdateDate(UPDATE_DATE);
		dp0813.setPictureResourceId("editcomicgrid_template09");
		dataAdapter.addDataPictureResource(dp0813);
		
		DataPictureResource dp0814 = new DataPictureResource();
		dp0814.setId(dataAdapter.getDataPictureResourcesSize());
		dp0814.setUpdateDate(UPDATE_DATE);
		dp0814.setPictureResourceId("editcomicgrid_template10");
		dataAdapter.addDataPictureResource(dp0814);
		
		DataPictureResource dp0815 = new DataPictureResource();
		dp0815.setId(dataAdapter.getDataPictureResourcesSize());
		dp0815.setUpdateDate(UPDATE_DATE);
		dp0815.setPictureResourceId("editcomicgrid_template11");
		dataAdapter.addDataPictureResource(dp0815);
		
		DataPictureResource dp0816 = new DataPictureResource();
		dp0816.setId(dataAdapter.getDataPictureResourcesSize());
		dp0816.setUpdateDate(UPDATE_DATE);
		dp0816.setPictureResourceId("editcomicgrid_template12");
		dataAdapter.addDataPictureResource(dp0816);
		
		DataPictureResource dp0817 = new DataPictureResource();
		dp0817.setId(dataAdapter.getDataPictureResourcesSize());
		dp0817.setUpdateDate(UPDATE_DATE);
		dp0817.setPictureResourceId("editcomicgrid_template13");
		dataAdapter.addDataPictureResource(dp0817);
		
		DataPictureResource dp0818 = new DataPictureResource();
		dp0818.setId(dataAdapter.getDataPictureResourcesSize());
		dp0818.setUpdateDate(UPDATE_DATE);
		dp0818.setPictureResourceId("editcomicgrid_template14");
		dataAdapter.addDataPictureResource(dp0818);
		
		DataPictureResource dp0819 = new DataPictureResource();
		dp0819.setId(dataAdapter.getDataPictureResourcesSize());
		dp0819.setUpdateDate(UPDATE_DATE);
		dp0819.setPictureResourceId("editcomicgrid_template15");
		dataAdapter.addDataPictureResource(dp0819);
		
		DataPictureResource dp0820 = new DataPictureResource();
		dp0820.setId(dataAdapter.getDataPictureResourcesSize());
		dp0820.setUpdateDate(UPDATE_DATE);
		dp0820.setPictureResourceId("editcomicgrid_template16");
		dataAdapter.addDataPictureResource(dp0820);
		
		DataPictureResource dp0821 = new DataPictureResource();
		dp0821.setId(dataAdapter.getDataPictureResourcesSize());
		dp0821.setUpdateDate(UPDATE_DATE);
		dp0821.setPictureResourceId("editcomicgrid_template17");
		dataAdapter.addDataPictureResource(dp0821);
		
		DataPictureResource dp0822 = new DataPictureResource();
		dp0822.setId(dataAdapter.getDataPictureResourcesSize());
		dp0822.setUpdateDate(UPDATE_DATE);
		dp0822.setPictureResourceId("editcomicgrid_template18");
		dataAdapter.addDataPictureResource(dp0822);
		
		DataPictureResource dp0823 = new DataPictureResource();
		dp0823.setId(dataAdapter.getDataPictureResourcesSize());
		dp0823.setUpdateDate(UPDATE_DATE);
		dp0823.setPictureResourceId("editcomicgrid_template19");
		dataAdapter.addDataPictureResource(dp0823);
		
		DataPictureResource dp321 = new DataPictureResource();
		dp321.setId(dataAdapter.getDataPictureResourcesSize());
		dp321.setUpdateDate(UPDATE_DATE);
		dp321.setPictureResourceId("editcomicgrid_s_dialogue01");
		dataAdapter.addDataPictureResource(dp321);
		
		DataPictureResource dp322 = new DataPictureResource();
		dp322.setId(dataAdapter.getDataPictureResourcesSize());
		dp322.setUpdateDate(UPDATE_DATE);
		dp322.setPictureResourceId("editcomicgrid_s_dialogue02");
		dataAdapter.addDataPictureResource(dp322);
		
		DataPictureResource dp323 = new DataPictureResource();
		dp323.setId(dataAdapter.getDataPictureResourcesSize());
		dp323.setUpdateDate(UPDATE_DATE);
		dp323.setPictureResourceId("editcomicgrid_s_dialogue03");
		dataAdapter.addDataPictureResource(dp323);
		
		DataPictureResource dp324 = new DataPictureResource();
		dp324.setId(dataAdapter.getDataPictureResourcesSize());
		dp324.setUpdateDate(UPDATE_DATE);
		dp324.setPictureResourceId("editcomicgrid_s_dialogue04");
		dataAdapter.addDataPictureResource(dp324);
		
		DataPictureResource dp325 = new DataPictureResource();
		dp325.setId(dataAdapter.getDataPictureResourcesSize());
		dp325.setUpdateDate(UPDATE_DATE);
		dp325.setPictureResourceId("editcomicgrid_s_dialogue05");
		dataAdapter.addDataPictureResource(dp325);
		
		DataPictureResource dp326 = new DataPictureResource();
		dp326.setId(dataAdapter.getDataPictureResourcesSize());
		dp326.setUpdateDate(UPDATE_DATE);
		dp326.setPictureResourceId("editcomicgrid_s_dialogue06");
		dataAdapter.addDataPictureResource(dp326);

		DataPictureResource dp150 = new DataPictureResource();
		dp150.setId(dataAdapter.getDataPictureResourcesSize());
		dp150.setUpdateDate(UPDATE_DATE);
		dp150.setPictureResourceId("myrole");
		dataAdapter.addDataPictureResource(dp150);

		DataPictureResource dp151 = new DataPictureResource();
		dp151.setId(dataAdapter.getDataPictureResourcesSize());
		dp151.setUpdateDate(UPDATE_DATE);
		dp151.setPictureResourceId("ozsun");
		dataAdapter.addDataPictureResource(dp151);

		DataPictureResource dp0152 = new DataPictureResource();
		dp0152.setId(dataAdapter.getDataPictureResourcesSize());
		dp0152.setUpdateDate(UPDATE_DATE);
		dp0152.setPictureResourceId("ozsun1");
		dataAdapter.addDataPictureResource(dp0152);

		DataPictureResource dp0153 = new DataPictureResource();
		dp0153.setId(dataAdapter.getDataPictureResourcesSize());
		dp0153.setUpdateDate(UPDATE_DATE);
		dp0153.setPictureResourceId("ozsun2");
		dataAdapter.addDataPictureResource(dp0153);

		DataPictureResource dp0154 = new DataPictureResource();
		dp0154.setId(dataAdapter.getDataPictureResourcesSize());
		dp0154.setUpdateDate(UPDATE_DATE);
		dp0154.setPictureResourceId("ozsun3");
		dataAdapter.addDataPictureResource(dp0154);

		DataPictureResource dp0155= new DataPictureResource();
		dp0155.setId(dataAdapter.getDataPictureResourcesSize());
		dp0155.setUpdateDate(UPDATE_DATE);
		dp0155.setPictureResourceId("ozsun4");
		dataAdapter.addDataPictureResource(dp0155);

		DataPictureResource dp0157 = new DataPictureResource();
		dp0157.setId(dataAdapter.getDataPictureResourcesSize());
		dp0157.setUpdateDate(UPDATE_DATE);
		dp0157.setPictureResourceId("ozsun5");
		dataAdapter.addDataPictureResource(dp0157);

		DataPictureResource dp0159 = new DataPictureResource();
		dp0159.setId(dataAdapter.getDataPictureResourcesSize());
		dp0159.setUpdateDate(UPDATE_DATE);
		dp0159.setPictureResourceId("ozsun6");
		dataAdapter.addDataPictureResource(dp0159);

		DataPictureResource dp0160 = new DataPictureResource();
		dp0160.setId(dataAdapter.getDataPictureResourcesSize());
		dp0160.setUpdateDate(UPDATE_DATE);
		dp0160.setPictureResourceId("ozsun7");
		dataAdapter.addDataPictureResource(dp0160);

		DataPictureResource dp0161 = new DataPictureResource();
		dp0161.setId(dataAdapter.getDataPictureResourcesSize());
		dp0161.setUpdateDate(UPDATE_DATE);
		dp0161.setPictureResourceId("ozsun8");
		dataAdapter.addDataPictureResource(dp0161);

		DataPictureResource  dp0162= new DataPictureResource();
		dp0162.setId(dataAdapter.getDataPictureResourcesSize());
		dp0162.setUpdateDate(UPDATE_DATE);
		dp0162.setPictureResourceId("ozsun9");
		dataAdapter.addDataPictureResource(dp0162);

		DataPictureResource dp0163 = new DataPictureResource();
		dp0163.setId(dataAdapter.getDataPictureResourcesSize());
		dp0163.setUpdateDate(UPDATE_DATE);
		dp0163.setPictureResourceId("ozsun10");
		dataAdapter.addDataPictureResource(dp0163);

		DataPictureResource dp0164 = new DataPictureResource();
		dp0164.setId(dataAdapter.getDataPictureResourcesSize());
		dp0164.setUpdateDate(UPDATE_DATE);
		dp0164.setPictureResourceId("ozsun11");
		dataAdapter.addDataPictureResource(dp0164);

		DataPictureResource dp0165 = new DataPictureResource();
		dp0165.setId(dataAdapter.getDataPictureResourcesSize());
		dp0165.setUpdateDate(UPDATE_DATE);
		dp0165.setPictureResourceId("ozsun12");
		dataAdapter.addDataPictureResource(dp0165);

		DataPictureResource dp0166 = new DataPictureResource();
		dp0166.setId(dataAdapter.getDataPictureResourcesSize());
		dp0166.setUpdateDate(UPDATE_DATE);
		dp0166.setPictureResourceId("ozsun13");
		dataAdapter.addDataPictureResource(dp0166);

		DataPictureResource dp0167 = new DataPictureResource();
		dp0167.setId(dataAdapter.getDataPictureResourcesSize());
		dp0167.setUpdateDate(UPDATE_DATE);
		dp0167.setPictureResourceId("ozsun14");
		dataAdapter.addDataPictureResource(dp0167);

		DataPictureResource dp0168 = new DataPictureResource();
		dp0168.setId(dataAdapter.getDataPictureResourcesSize());
		dp0168.setUpdateDate(UPDATE_DATE);
		dp0168.setPictureResourceId("ozsun15");
		dataAdapter.addDataPictureResource(dp0168);

		DataPictureResource dp0169 = new DataPictureResource();
		dp0169.setId(dataAdapter.getDataPictureResourcesSize());
		dp0169.setUpdateDate(UPDATE_DATE);
		dp0169.setPictureResourceId("ozsun16");
		dataAdapter.addDataPictureResource(dp0169);

		DataPictureResource dp0170 = new DataPictureResource();
		dp0170.setId(dataAdapter.getDataPictureResourcesSize());
		dp0170.setUpdateDate(UPDATE_DATE);
		dp0170.setPictureResourceId("ozsun17");
		dataAdapter.addDataPictureResource(dp0170);

		DataPictureResource dp0171 = new DataPictureResource();
		dp0171.setId(dataAdapter.getDataPictureResourcesSize());
		dp0171.setUpdateDate(UPDATE_DATE);
		dp0171.setPictureResourceId("ozsun18");
		dataAdapter.addDataPictureResource(dp0171);

		DataPictureResource dp0172 = new DataPictureResource();
		dp0172.setId(dataAdapter.getDataPictureResourcesSize());
		dp0172.setUpdateDate(UPDATE_DATE);
		dp0172.setPictureResourceId("ozsun19");
		dataAdapter.addDataPictureResource(dp0172);

		DataPictureResource dp0173 = new DataPictureResource();
		dp0173.setId(dataAdapter.getDataPictureResourcesSize());
		dp0173.setUpdateDate(UPDATE_DATE);
		dp0173.setPictureResourceId("ozsun20");
		dataAdapter.addDataPictureResource(dp0173);

		DataPictureResource dp0174 = new DataPictureResource();
		dp0174.setId(dataAdapter.getDataPictureResourcesSize());
		dp0174.setUpdateDate(UPDATE_DATE);
		dp0174.setPictureResourceId("ozsun21");
		dataAdapter.addDataPictureResource(dp0174);

		DataPictureResource dp0175 = new DataPictureResource();
		dp0175.setId(dataAdapter.getDataPictureResourcesSize());
		dp0175.setUpdateDate(UPDATE_DATE);
		dp0175.setPictureResourceId("ozsun22");
		dataAdapter.addDataPictureResource(dp0175);

		DataPictureResource dp0176 = new DataPictureResource();
		dp0176.setId(dataAdapter.getDataPictureResourcesSize());
		dp0176.setUpdateDate(UPDATE_DATE);
		dp0176.setPictureResourceId("ozsun23");
		dataAdapter.addDataPictureResource(dp0176);

		DataPictureResource dp0177 = new DataPictureResource();
		dp0177.setId(dataAdapter.getDataPictureResourcesSize());
		dp0177.setUpdateDate(UPDATE_DATE);
		dp0177.setPictureResourceId("ozsun24");
		dataAdapter.addDataPictureResource(dp0177);

		DataPictureResource dp0178 = new DataPictureResource();
		dp0178.setId(dataAdapter.getDataPictureResourcesSize());
		dp0178.setUpdateDate(UPDATE_DATE);
		dp0178.setPictureResourceId("ozsun25");
		dataAdapter.addDataPictureResource(dp0178);

		DataPictureResource dp0179 = new DataPictureResource();
		dp0179.setId(dataAdapter.getDataPictureResourcesSize());
		dp0179.setUpdateDate(UPDATE_DATE);
		dp0179.setPictureResourceId("ozsun26");
		dataAdapter.addDataPictureResource(dp0179);

		DataPictureResource dp0180 = new DataPictureResource();
		dp0180.setId(dataAdapter.getDataPictureResourcesSize());
		dp0180.setUpdateDate(UPDATE_DATE);
		dp0180.setPictureResourceId("ozsun27");
		dataAdapter.addDataPictureResource(dp0180);

		DataPictureResource dp0181 = new DataPictureResource();
		dp0181.setId(dataAdapter.getDataPictureResourcesSize());
		dp0181.setUpdateDate(UPDATE_DATE);
		dp0181.setPictureResourceId("ozsun28");
		dataAdapter.addDataPictureResource(dp0181);

		DataPictureResource dp0182 = new DataPictureResource();
		dp0182.setId(dataAdapter.getDataPictureResourcesSize());
		dp0182.setUpdateDate(UPDATE_DATE);
		dp0182.setPictureResourceId("ozsun29");
		dataAdapter.addDataPictureResource(dp0182);

		DataPictureResource dp0183 = new DataPictureResource();
		dp0183.setId(dataAdapter.getDataPictureResourcesSize());
		dp0183.setUpdateDate(UPDATE_DATE);
		dp0183.setPictureResourceId("ozsun30");
		dataAdapter.addDataPictureResource(dp0183);

		DataPictureResource dp0184 = new DataPictureResource();
		dp0184.setId(dataAdapter.getDataPictureResourcesSize());
		dp0184.setUpdateDate(UPDATE_DATE);
		dp0184.setPictureResourceId("ozsun31");
		dataAdapter.addDataPictureResource(dp0184);

		DataPictureResource dp0186 = new DataPictureResource();
		dp0186.setId(dataAdapter.getDataPictureResourcesSize());
		dp0186.setUpdateDate(UPDATE_DATE);
		dp0186.setPictureResourceId("ozsun32");
		dataAdapter.addDataPictureResource(dp0186);

		DataPictureResource dp0187 = new DataPictureResource();
		dp0187.setId(dataAdapter.getDataPictureResourcesSize());
		dp0187.setUpdateDate(UPDATE_DATE);
		dp0187.setPictureResourceId("ozsun33");
		dataAdapter.addDataPictureResource(dp0187);

		DataPictureResource dp0188 = new DataPictureResource();
		dp0188.setId(dataAdapter.getDataPictureResourcesSize());
		dp0188.setUpdateDate(UPDATE_DATE);
		dp0188.setPictureResourceId("ozsun34");
		dataAdapter.addDataPictureResource(dp0188);

		DataPictureResource dp0189 = new DataPictureResource();
		dp0189.setId(dataAdapter.getDataPictureResourcesSize());
		dp0189.setUpdateDate(UPDATE_DATE);
		dp0189.setPictureResourceId("ozsun35");
		dataAdapter.addDataPictureResource(dp0189);

		DataPictureResource dp0190 = new DataPictureResource();
		dp0190.setId(dataAdapter.getDataPictureResourcesSize());
		dp0190.setUpdateDate(UPDATE_DATE);
		dp0190.setPictureResourceId("ozsun36");
		dataAdapter.addDataPictureResource(dp0190);

		// The ozsun thumbnails are listed in the same numeric order as ozsun1 to ozsun36 above.
		DataPictureResource dp0191 = new DataPictureResource();
		dp0191.setId(dataAdapter.getDataPictureResourcesSize());
		dp0191.setUpdateDate(UPDATE_DATE);
		dp0191.setPictureResourceId("ozsun1_s");
		dataAdapter.addDataPictureResource(dp0191);

		DataPictureResource dp0192 = new DataPictureResource();
		dp0192.setId(dataAdapter.getDataPictureResourcesSize());
		dp0192.setUpdateDate(UPDATE_DATE);
		dp0192.setPictureResourceId("ozsun2_s");
		dataAdapter.addDataPictureResource(dp0192);

		DataPictureResource dp0193 = new DataPictureResource();
		dp0193.setId(dataAdapter.getDataPictureResourcesSize());
		dp0193.setUpdateDate(UPDATE_DATE);
		dp0193.setPictureResourceId("ozsun3_s");
		dataAdapter.addDataPictureResource(dp0193);

		DataPictureResource dp0194 = new DataPictureResource();
		dp0194.setId(dataAdapter.getDataPictureResourcesSize());
		dp0194.setUpdateDate(UPDATE_DATE);
		dp0194.setPictureResourceId("ozsun4_s");
		dataAdapter.addDataPictureResource(dp0194);

		DataPictureResource dp0195 = new DataPictureResource();
		dp0195.setId(dataAdapter.getDataPictureResourcesSize());
		dp0195.setUpdateDate(UPDATE_DATE);
		dp0195.setPictureResourceId("ozsun5_s");
		dataAdapter.addDataPictureResource(dp0195);

		DataPictureResource dp0196 = new DataPictureResource();
		dp0196.setId(dataAdapter.getDataPictureResourcesSize());
		dp0196.setUpdateDate(UPDATE_DATE);
		dp0196.setPictureResourceId("ozsun6_s");
		dataAdapter.addDataPictureResource(dp0196);

		DataPictureResource dp0197 = new DataPictureResource();
		dp0197.setId(dataAdapter.getDataPictureResourcesSize());
		dp0197.setUpdateDate(UPDATE_DATE);
		dp0197.setPictureResourceId("ozsun7_s");
		dataAdapter.addDataPictureResource(dp0197);

		DataPictureResource dp0198 = new DataPictureResource();
		dp0198.setId(dataAdapter.getDataPictureResourcesSize());
		dp0198.setUpdateDate(UPDATE_DATE);
		dp0198.setPictureResourceId("ozsun8_s");
		dataAdapter.addDataPictureResource(dp0198);

		DataPictureResource dp0199 = new DataPictureResource();
		dp0199.setId(dataAdapter.getDataPictureResourcesSize());
		dp0199.setUpdateDate(UPDATE_DATE);
		dp0199.setPictureResourceId("ozsun9_s");
		dataAdapter.addDataPictureResource(dp0199);

		DataPictureResource dp0200 = new DataPictureResource();
		dp0200.setId(dataAdapter.getDataPictureResourcesSize());
		dp0200.setUpdateDate(UPDATE_DATE);
		dp0200.setPictureResourceId("ozsun10_s");
		dataAdapter.addDataPictureResource(dp0200);

		DataPictureResource dp0201 = new DataPictureResource();
		dp0201.setId(dataAdapter.getDataPictureResourcesSize());
		dp0201.setUpdateDate(UPDATE_DATE);
		dp0201.setPictureResourceId("ozsun11_s");
		dataAdapter.addDataPictureResource(dp0201);

		DataPictureResource dp0202 = new DataPictureResource();
		dp0202.setId(dataAdapter.getDataPictureResourcesSize());
		dp0202.setUpdateDate(UPDATE_DATE);
		dp0202.setPictureResourceId("ozsun12_s");
		dataAdapter.addDataPictureResource(dp0202);

		DataPictureResource dp0203 = new DataPictureResource();
		dp0203.setId(dataAdapter.getDataPictureResourcesSize());
		dp0203.setUpdateDate(UPDATE_DATE);
		dp0203.setPictureResourceId("ozsun13_s");
		dataAdapter.addDataPictureResource(dp0203);

		DataPictureResource dp0204 = new DataPictureResource();
		dp0204.setId(dataAdapter.getDataPictureResourcesSize());
		dp0204.setUpdateDate(UPDATE_DATE);
		dp0204.setPictureResourceId("ozsun14_s");
		dataAdapter.addDataPictureResource(dp0204);

		DataPictureResource dp0205 = new DataPictureResource();
		dp0205.setId(dataAdapter.getDataPictureResourcesSize());
		dp0205.setUpdateDate(UPDATE_DATE);
		dp0205.setPictureResourceId("ozsun15_s");
		dataAdapter.addDataPictureResource(dp0205);

		DataPictureResource dp0206 = new DataPictureResource();
		dp0206.setId(dataAdapter.getDataPictureResourcesSize());
		dp0206.setUpdateDate(UPDATE_DATE);
		dp0206.setPictureResourceId("ozsun16_s");
		dataAdapter.addDataPictureResource(dp0206);

		DataPictureResource dp0207 = new DataPictureResource();
		dp0207.setId(dataAdapter.getDataPictureResourcesSize());
		dp0207.setUpdateDate(UPDATE_DATE);
		dp0207.setPictureResourceId("ozsun17_s");
		dataAdapter.addDataPictureResource(dp0207);

		DataPictureResource dp0208 = new DataPictureResource();
		dp0208.setId(dataAdapter.getDataPictureResourcesSize());
		dp0208.setUpdateDate(UPDATE_DATE);
		dp0208.setPictureResourceId("ozsun18_s");
		dataAdapter.addDataPictureResource(dp0208);

		DataPictureResource dp0209 = new DataPictureResource();
		dp0209.setId(dataAdapter.getDataPictureResourcesSize());
		dp0209.setUpdateDate(UPDATE_DATE);
		dp0209.setPictureResourceId("ozsun19_s");
		dataAdapter.addDataPictureResource(dp0209);

		DataPictureResource dp0210 = new DataPictureResource();
		dp0210.setId(dataAdapter.getDataPictureResourcesSize());
		dp0210.setUpdateDate(UPDATE_DATE);
		dp0210.setPictureResourceId("ozsun20_s");
		dataAdapter.addDataPictureResource(dp0210);

		DataPictureResource dp0211 = new DataPictureResource();
		dp0211.setId(dataAdapter.getDataPictureResourcesSize());
		dp0211.setUpdateDate(UPDATE_DATE);
		dp0211.setPictureResourceId("ozsun21_s");
		dataAdapter.addDataPictureResource(dp0211);

		DataPictureResource dp0212 = new DataPictureResource();
		dp0212.setId(dataAdapter.getDataPictureResourcesSize());
		dp0212.setUpdateDate(UPDATE_DATE);
		dp0212.setPictureResourceId("ozsun22_s");
		dataAdapter.addDataPictureResource(dp0212);

		DataPictureResource dp0213 = new DataPictureResource();
		dp0213.setId(dataAdapter.getDataPictureResourcesSize());
		dp0213.setUpdateDate(UPDATE_DATE);
		dp0213.setPictureResourceId("ozsun23_s");
		dataAdapter.addDataPictureResource(dp0213);

		DataPictureResource dp0214 = new DataPictureResource();
		dp0214.setId(dataAdapter.getDataPictureResourcesSize());
		dp0214.setUpdateDate(UPDATE_DATE);
		dp0214.setPictureResourceId("ozsun24_s");
		dataAdapter.addDataPictureResource(dp0214);

		DataPictureResource dp0215 = new DataPictureResource();
		dp0215.setId(dataAdapter.getDataPictureResourcesSize());
		dp0215.setUpdateDate(UPDATE_DATE);
		dp0215.setPictureResourceId("ozsun25_s");
		dataAdapter.addDataPictureResource(dp0215);

		DataPictureResource dp0216 = new DataPictureResource();
		dp0216.setId(dataAdapter.getDataPictureResourcesSize());
		dp0216.setUpdateDate(UPDATE_DATE);
		dp0216.setPictureResourceId("ozsun26_s");
		dataAdapter.addDataPictureResource(dp0216);

		DataPictureResource dp0217 = new DataPictureResource();
		dp0217.setId(dataAdapter.getDataPictureResourcesSize());
		dp0217.setUpdateDate(UPDATE_DATE);
		dp0217.setPictureResourceId("ozsun27_s");
		dataAdapter.addDataPictureResource(dp0217);

		DataPictureResource dp0218 = new DataPictureResource();
		dp0218.setId(dataAdapter.getDataPictureResourcesSize());
		dp0218.setUpdateDate(UPDATE_DATE);
		dp0218.setPictureResourceId("ozsun28_s");
		dataAdapter.addDataPictureResource(dp0218);

		DataPictureResource dp0219 = new DataPictureResource();
		dp0219.setId(dataAdapter.getDataPictureResourcesSize());
		dp0219.setUpdateDate(UPDATE_DATE);
		dp0219.setPictureResourceId("ozsun29_s");
		dataAdapter.addDataPictureResource(dp0219);

		DataPictureResource dp0220 = new DataPictureResource();
		dp0220.setId(dataAdapter.getDataPictureResourcesSize());
		dp0220.setUpdateDate(UPDATE_DATE);
		dp0220.setPictureResourceId("ozsun30_s");
		dataAdapter.addDataPictureResource(dp0220);

		DataPictureResource dp0221 = new DataPictureResource();
		dp0221.setId(dataAdapter.getDataPictureResourcesSize());
		dp0221.setUpdateDate(UPDATE_DATE);
		dp0221.setPictureResourceId("ozsun31_s");
		dataAdapter.addDataPictureResource(dp0221);

		DataPictureResource dp0222 = new DataPictureResource();
		dp0222.setId(dataAdapter.getDataPictureResourcesSize());
		dp0222.setUpdateDate(UPDATE_DATE);
		dp0222.setPictureResourceId("ozsun32_s");
		dataAdapter.addDataPictureResource(dp0222);

		DataPictureResource dp0223_ = new DataPictureResource();
		dp0223_.setId(dataAdapter.getDataPictureResourcesSize());
		dp0223_.setUpdateDate(UPDATE_DATE);
		dp0223_.setPictureResourceId("ozsun33_s");
		dataAdapter.addDataPictureResource(dp0223_);

		DataPictureResource dp0224 = new DataPictureResource();
		dp0224.setId(dataAdapter.getDataPictureResourcesSize());
		dp0224.setUpdateDate(UPDATE_DATE);
		dp0224.setPictureResourceId("ozsun34_s");
		dataAdapter.addDataPictureResource(dp0224);

		DataPictureResource dp0225 = new DataPictureResource();
		dp0225.setId(dataAdapter.getDataPictureResourcesSize());
		dp0225.setUpdateDate(UPDATE_DATE);
		dp0225.setPictureResourceId("ozsun35_s");
		dataAdapter.addDataPictureResource(dp0225);

		DataPictureResource dp0226 = new DataPictureResource();
		dp0226.setId(dataAdapter.getDataPictureResourcesSize());
		dp0226.setUpdateDate(UPDATE_DATE);
		dp0226.setPictureResourceId("ozsun36_s");
		dataAdapter.addDataPictureResource(dp0226);

		DataPictureResource dp0227 = new DataPictureResource();
		dp0227.setId(dataAdapter.getDataPictureResourcesSize());
		dp0227.setUpdateDate(UPDATE_DATE);
		dp0227.setPictureResourceId("office_boss");
		dataAdapter.addDataPictureResource(dp0227);

        DataPictureResource dp0228 = new DataPictureResource();
        dp0228.setId(dataAdapter.getDataPictureResourcesSize());
        dp0228.setUpdateDate(UPDATE_DATE);
        dp0228.setPictureResourceId("office_girl");
        dataAdapter.addDataPictureResource(dp0228);

		DataPictureResource dp0229 = new DataPictureResource();
		dp0229.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229.setUpdateDate(UPDATE_DATE);
		dp0229.setPictureResourceId("office_boy");
		dataAdapter.addDataPictureResource(dp0229);

		DataPictureResource dp0229_01 = new DataPictureResource();
		dp0229_01.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_01.setUpdateDate(UPDATE_DATE);
		dp0229_01.setPictureResourceId("office_boss_01");
		dataAdapter.addDataPictureResource(dp0229_01);

		DataPictureResource dp0229_02 = new DataPictureResource();
		dp0229_02.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_02.setUpdateDate(UPDATE_DATE);
		dp0229_02.setPictureResourceId("office_boss_02");
		dataAdapter.addDataPictureResource(dp0229_02);

		DataPictureResource dp0229_03 = new DataPictureResource();
		dp0229_03.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_03.setUpdateDate(UPDATE_DATE);
		dp0229_03.setPictureResourceId("office_boss_03");
		dataAdapter.addDataPictureResource(dp0229_03);

		DataPictureResource dp0229_04 = new DataPictureResource();
		dp0229_04.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_04.setUpdateDate(UPDATE_DATE);
		dp0229_04.setPictureResourceId("office_boss_04");
		dataAdapter.addDataPictureResource(dp0229_04);

		DataPictureResource dp0229_05 = new DataPictureResource();
		dp0229_05.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_05.setUpdateDate(UPDATE_DATE);
		dp0229_05.setPictureResourceId("office_boss_05");
		dataAdapter.addDataPictureResource(dp0229_05);

		DataPictureResource dp0229_06 = new DataPictureResource();
		dp0229_06.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_06.setUpdateDate(UPDATE_DATE);
		dp0229_06.setPictureResourceId("office_boss_06");
		dataAdapter.addDataPictureResource(dp0229_06);

		DataPictureResource dp0229_07 = new DataPictureResource();
		dp0229_07.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_07.setUpdateDate(UPDATE_DATE);
		dp0229_07.setPictureResourceId("office_boss_07");
		dataAdapter.addDataPictureResource(dp0229_07);

		DataPictureResource dp0229_08 = new DataPictureResource();
		dp0229_08.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_08.setUpdateDate(UPDATE_DATE);
		dp0229_08.setPictureResourceId("office_boss_08");
		dataAdapter.addDataPictureResource(dp0229_08);

		DataPictureResource dp0229_09 = new DataPictureResource();
		dp0229_09.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_09.setUpdateDate(UPDATE_DATE);
		dp0229_09.setPictureResourceId("office_boss_09");
		dataAdapter.addDataPictureResource(dp0229_09);

		DataPictureResource dp0229_10 = new DataPictureResource();
		dp0229_10.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_10.setUpdateDate(UPDATE_DATE);
		dp0229_10.setPictureResourceId("office_boss_10");
		dataAdapter.addDataPictureResource(dp0229_10);

		DataPictureResource dp0229_11 = new DataPictureResource();
		dp0229_11.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_11.setUpdateDate(UPDATE_DATE);
		dp0229_11.setPictureResourceId("office_boss_11");
		dataAdapter.addDataPictureResource(dp0229_11);

		DataPictureResource dp0229_12 = new DataPictureResource();
		dp0229_12.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_12.setUpdateDate(UPDATE_DATE);
		dp0229_12.setPictureResourceId("office_boss_12");
		dataAdapter.addDataPictureResource(dp0229_12);

		DataPictureResource dp0229_13 = new DataPictureResource();
		dp0229_13.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_13.setUpdateDate(UPDATE_DATE);
		dp0229_13.setPictureResourceId("office_boss_13");
		dataAdapter.addDataPictureResource(dp0229_13);

		DataPictureResource dp0229_14 = new DataPictureResource();
		dp0229_14.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_14.setUpdateDate(UPDATE_DATE);
		dp0229_14.setPictureResourceId("office_boss_14");
		dataAdapter.addDataPictureResource(dp0229_14);

		DataPictureResource dp0229_15 = new DataPictureResource();
		dp0229_15.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_15.setUpdateDate(UPDATE_DATE);
		dp0229_15.setPictureResourceId("office_boss_15");
		dataAdapter.addDataPictureResource(dp0229_15);

		DataPictureResource dp0229_16 = new DataPictureResource();
		dp0229_16.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_16.setUpdateDate(UPDATE_DATE);
		dp0229_16.setPictureResourceId("office_boss_16");
		dataAdapter.addDataPictureResource(dp0229_16);

		DataPictureResource dp0229_2a1 = new DataPictureResource();
		dp0229_2a1.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a1.setUpdateDate(UPDATE_DATE);
		dp0229_2a1.setPictureResourceId("office_boy_01");
		dataAdapter.addDataPictureResource(dp0229_2a1);

		DataPictureResource dp0229_2a2 = new DataPictureResource();
		dp0229_2a2.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a2.setUpdateDate(UPDATE_DATE);
		dp0229_2a2.setPictureResourceId("office_boy_02");
		dataAdapter.addDataPictureResource(dp0229_2a2);

		DataPictureResource dp0229_2a3 = new DataPictureResource();
		dp0229_2a3.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a3.setUpdateDate(UPDATE_DATE);
		dp0229_2a3.setPictureResourceId("office_boy_03");
		dataAdapter.addDataPictureResource(dp0229_2a3);

		DataPictureResource dp0229_2a4 = new DataPictureResource();
		dp0229_2a4.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a4.setUpdateDate(UPDATE_DATE);
		dp0229_2a4.setPictureResourceId("office_boy_04");
		dataAdapter.addDataPictureResource(dp0229_2a4);

		DataPictureResource dp0229_2a5 = new DataPictureResource();
		dp0229_2a5.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a5.setUpdateDate(UPDATE_DATE);
		dp0229_2a5.setPictureResourceId("office_boy_05");
		dataAdapter.addDataPictureResource(dp0229_2a5);

		DataPictureResource dp0229_2a6 = new DataPictureResource();
		dp0229_2a6.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a6.setUpdateDate(UPDATE_DATE);
		dp0229_2a6.setPictureResourceId("office_boy_06");
		dataAdapter.addDataPictureResource(dp0229_2a6);

		DataPictureResource dp0229_2a7 = new DataPictureResource();
		dp0229_2a7.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a7.setUpdateDate(UPDATE_DATE);
		dp0229_2a7.setPictureResourceId("office_boy_07");
		dataAdapter.addDataPictureResource(dp0229_2a7);

		DataPictureResource dp0229_2a8 = new DataPictureResource();
		dp0229_2a8.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a8.setUpdateDate(UPDATE_DATE);
		dp0229_2a8.setPictureResourceId("office_boy_08");
		dataAdapter.addDataPictureResource(dp0229_2a8);

		DataPictureResource dp0229_2a9 = new DataPictureResource();
		dp0229_2a9.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a9.setUpdateDate(UPDATE_DATE);
		dp0229_2a9.setPictureResourceId("office_boy_09");
		dataAdapter.addDataPictureResource(dp0229_2a9);

		DataPictureResource dp0229_2a10 = new DataPictureResource();
		dp0229_2a10.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a10.setUpdateDate(UPDATE_DATE);
		dp0229_2a10.setPictureResourceId("office_boy_10");
		dataAdapter.addDataPictureResource(dp0229_2a10);

		DataPictureResource dp0229_2a11 = new DataPictureResource();
		dp0229_2a11.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a11.setUpdateDate(UPDATE_DATE);
		dp0229_2a11.setPictureResourceId("office_boy_11");
		dataAdapter.addDataPictureResource(dp0229_2a11);

		DataPictureResource dp0229_2a12 = new DataPictureResource();
		dp0229_2a12.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a12.setUpdateDate(UPDATE_DATE);
		dp0229_2a12.setPictureResourceId("office_boy_12");
		dataAdapter.addDataPictureResource(dp0229_2a12);

		DataPictureResource dp0229_2a13 = new DataPictureResource();
		dp0229_2a13.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2a13.setUpdateDate(UPDATE_DATE);
		dp0229_2a13.setPictureResourceId("office_boy_13");
		dataAdapter.addDataPictureResource(dp0229_2a13);

		DataPictureResource dp0229_2g1 = new DataPictureResource();
		dp0229_2g1.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g1.setUpdateDate(UPDATE_DATE);
		dp0229_2g1.setPictureResourceId("office_girl_01");
		dataAdapter.addDataPictureResource(dp0229_2g1);

		DataPictureResource dp0229_2g2 = new DataPictureResource();
		dp0229_2g2.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g2.setUpdateDate(UPDATE_DATE);
		dp0229_2g2.setPictureResourceId("office_girl_02");
		dataAdapter.addDataPictureResource(dp0229_2g2);

		DataPictureResource dp0229_2g3 = new DataPictureResource();
		dp0229_2g3.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g3.setUpdateDate(UPDATE_DATE);
		dp0229_2g3.setPictureResourceId("office_girl_03");
		dataAdapter.addDataPictureResource(dp0229_2g3);

		DataPictureResource dp0229_2g4 = new DataPictureResource();
		dp0229_2g4.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g4.setUpdateDate(UPDATE_DATE);
		dp0229_2g4.setPictureResourceId("office_girl_04");
		dataAdapter.addDataPictureResource(dp0229_2g4);

		DataPictureResource dp0229_2g5 = new DataPictureResource();
		dp0229_2g5.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g5.setUpdateDate(UPDATE_DATE);
		dp0229_2g5.setPictureResourceId("office_girl_05");
		dataAdapter.addDataPictureResource(dp0229_2g5);

		DataPictureResource dp0229_2g6 = new DataPictureResource();
		dp0229_2g6.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g6.setUpdateDate(UPDATE_DATE);
		dp0229_2g6.setPictureResourceId("office_girl_06");
		dataAdapter.addDataPictureResource(dp0229_2g6);

		DataPictureResource dp0229_2g7 = new DataPictureResource();
		dp0229_2g7.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g7.setUpdateDate(UPDATE_DATE);
		dp0229_2g7.setPictureResourceId("office_girl_07");
		dataAdapter.addDataPictureResource(dp0229_2g7);

		DataPictureResource dp0229_2g8 = new DataPictureResource();
		dp0229_2g8.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g8.setUpdateDate(UPDATE_DATE);
		dp0229_2g8.setPictureResourceId("office_girl_08");
		dataAdapter.addDataPictureResource(dp0229_2g8);

		DataPictureResource dp0229_2g9 = new DataPictureResource();
		dp0229_2g9.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g9.setUpdateDate(UPDATE_DATE);
		dp0229_2g9.setPictureResourceId("office_girl_09");
		dataAdapter.addDataPictureResource(dp0229_2g9);

		DataPictureResource dp0229_2g10 = new DataPictureResource();
		dp0229_2g10.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g10.setUpdateDate(UPDATE_DATE);
		dp0229_2g10.setPictureResourceId("office_girl_10");
		dataAdapter.addDataPictureResource(dp0229_2g10);

		DataPictureResource dp0229_2g11= new DataPictureResource();
		dp0229_2g11.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g11.setUpdateDate(UPDATE_DATE);
		dp0229_2g11.setPictureResourceId("office_girl_11");
		dataAdapter.addDataPictureResource(dp0229_2g11);

		DataPictureResource dp0229_2g12= new DataPictureResource();
		dp0229_2g12.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g12.setUpdateDate(UPDATE_DATE);
		dp0229_2g12.setPictureResourceId("office_girl_12");
		dataAdapter.addDataPictureResource(dp0229_2g12);

		DataPictureResource dp0229_2g13= new DataPictureResource();
		dp0229_2g13.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g13.setUpdateDate(UPDATE_DATE);
		dp0229_2g13.setPictureResourceId("office_girl_13");
		dataAdapter.addDataPictureResource(dp0229_2g13);

		DataPictureResource dp0229_2g14= new DataPictureResource();
		dp0229_2g14.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g14.setUpdateDate(UPDATE_DATE);
		dp0229_2g14.setPictureResourceId("office_girl_14");
		dataAdapter.addDataPictureResource(dp0229_2g14);

		DataPictureResource dp0229_2g15= new DataPictureResource();
		dp0229_2g15.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_2g15.setUpdateDate(UPDATE_DATE);
		dp0229_2g15.setPictureResourceId("office_girl_15");
		dataAdapter.addDataPictureResource(dp0229_2g15);

		//缩略
		DataPictureResource dp0229_boss_01= new DataPictureResource();
		// The thumbnails follow the same member order as the full entries above. Adding a full
		// entry in the middle of that group also shifts the IDs of every thumbnail after it.
		dp0229_boss_01.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_01.setUpdateDate(UPDATE_DATE);
		dp0229_boss_01.setPictureResourceId("office_boss_01_s");
		dataAdapter.addDataPictureResource(dp0229_boss_01);

		DataPictureResource dp0229_boss_02= new DataPictureResource();
		dp0229_boss_02.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_02.setUpdateDate(UPDATE_DATE);
		dp0229_boss_02.setPictureResourceId("office_boss_02_s");
		dataAdapter.addDataPictureResource(dp0229_boss_02);

		DataPictureResource dp0229_boss_03= new DataPictureResource();
		dp0229_boss_03.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_03.setUpdateDate(UPDATE_DATE);
		dp0229_boss_03.setPictureResourceId("office_boss_03_s");
		dataAdapter.addDataPictureResource(dp0229_boss_03);

		DataPictureResource dp0229_boss_04= new DataPictureResource();
		dp0229_boss_04.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_04.setUpdateDate(UPDATE_DATE);
		dp0229_boss_04.setPictureResourceId("office_boss_04_s");
		dataAdapter.addDataPictureResource(dp0229_boss_04);

		DataPictureResource dp0229_boss_05= new DataPictureResource();
		dp0229_boss_05.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_05.setUpdateDate(UPDATE_DATE);
		dp0229_boss_05.setPictureResourceId("office_boss_05_s");
		dataAdapter.addDataPictureResource(dp0229_boss_05);

		DataPictureResource dp0229_boss_06= new DataPictureResource();
		dp0229_boss_06.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_06.setUpdateDate(UPDATE_DATE);
		dp0229_boss_06.setPictureResourceId("office_boss_06_s");
		dataAdapter.addDataPictureResource(dp0229_boss_06);

		DataPictureResource dp0229_boss_07= new DataPictureResource();
		dp0229_boss_07.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_07.setUpdateDate(UPDATE_DATE);
		dp0229_boss_07.setPictureResourceId("office_boss_07_s");
		dataAdapter.addDataPictureResource(dp0229_boss_07);

		DataPictureResource dp0229_boss_08= new DataPictureResource();
		dp0229_boss_08.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_08.setUpdateDate(UPDATE_DATE);
		dp0229_boss_08.setPictureResourceId("office_boss_08_s");
		dataAdapter.addDataPictureResource(dp0229_boss_08);

		DataPictureResource dp0229_boss_09= new DataPictureResource();
		dp0229_boss_09.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_09.setUpdateDate(UPDATE_DATE);
		dp0229_boss_09.setPictureResourceId("office_boss_09_s");
		dataAdapter.addDataPictureResource(dp0229_boss_09);

		DataPictureResource dp0229_boss_10= new DataPictureResource();
		dp0229_boss_10.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_10.setUpdateDate(UPDATE_DATE);
		dp0229_boss_10.setPictureResourceId("office_boss_10_s");
		dataAdapter.addDataPictureResource(dp0229_boss_10);

		DataPictureResource dp0229_boss_11= new DataPictureResource();
		dp0229_boss_11.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_11.setUpdateDate(UPDATE_DATE);
		dp0229_boss_11.setPictureResourceId("office_boss_11_s");
		dataAdapter.addDataPictureResource(dp0229_boss_11);

		DataPictureResource dp0229_boss_12= new DataPictureResource();
		dp0229_boss_12.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_12.setUpdateDate(UPDATE_DATE);
		dp0229_boss_12.setPictureResourceId("office_boss_12_s");
		dataAdapter.addDataPictureResource(dp0229_boss_12);

		DataPictureResource dp0229_boss_13= new DataPictureResource();
		dp0229_boss_13.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_13.setUpdateDate(UPDATE_DATE);
		dp0229_boss_13.setPictureResourceId("office_boss_13_s");
		dataAdapter.addDataPictureResource(dp0229_boss_13);

		DataPictureResource dp0229_boss_14= new DataPictureResource();
		dp0229_boss_14.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_14.setUpdateDate(UPDATE_DATE);
		dp0229_boss_14.setPictureResourceId("office_boss_14_s");
		dataAdapter.addDataPictureResource(dp0229_boss_14);

		DataPictureResource dp0229_boss_15= new DataPictureResource();
		dp0229_boss_15.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_15.setUpdateDate(UPDATE_DATE);
		dp0229_boss_15.setPictureResourceId("office_boss_15_s");
		dataAdapter.addDataPictureResource(dp0229_boss_15);

		DataPictureResource dp0229_boss_16= new DataPictureResource();
		dp0229_boss_16.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boss_16.setUpdateDate(UPDATE_DATE);
		dp0229_boss_16.setPictureResourceId("office_boss_16_s");
		dataAdapter.addDataPictureResource(dp0229_boss_16);

		DataPictureResource dp0229_boy_01= new DataPictureResource();
		dp0229_boy_01.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_01.setUpdateDate(UPDATE_DATE);
		dp0229_boy_01.setPictureResourceId("office_boy_01_s");
		dataAdapter.addDataPictureResource(dp0229_boy_01);

		DataPictureResource dp0229_boy_02= new DataPictureResource();
		dp0229_boy_02.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_02.setUpdateDate(UPDATE_DATE);
		dp0229_boy_02.setPictureResourceId("office_boy_02_s");
		dataAdapter.addDataPictureResource(dp0229_boy_02);

		DataPictureResource dp0229_boy_03= new DataPictureResource();
		dp0229_boy_03.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_03.setUpdateDate(UPDATE_DATE);
		dp0229_boy_03.setPictureResourceId("office_boy_03_s");
		dataAdapter.addDataPictureResource(dp0229_boy_03);

		DataPictureResource dp0229_boy_04= new DataPictureResource();
		dp0229_boy_04.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_04.setUpdateDate(UPDATE_DATE);
		dp0229_boy_04.setPictureResourceId("office_boy_04_s");
		dataAdapter.addDataPictureResource(dp0229_boy_04);

		DataPictureResource dp0229_boy_05= new DataPictureResource();
		dp0229_boy_05.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_05.setUpdateDate(UPDATE_DATE);
		dp0229_boy_05.setPictureResourceId("office_boy_05_s");
		dataAdapter.addDataPictureResource(dp0229_boy_05);

		DataPictureResource dp0229_boy_06= new DataPictureResource();
		dp0229_boy_06.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_06.setUpdateDate(UPDATE_DATE);
		dp0229_boy_06.setPictureResourceId("office_boy_06_s");
		dataAdapter.addDataPictureResource(dp0229_boy_06);

		DataPictureResource dp0229_boy_07= new DataPictureResource();
		dp0229_boy_07.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_07.setUpdateDate(UPDATE_DATE);
		dp0229_boy_07.setPictureResourceId("office_boy_07_s");
		dataAdapter.addDataPictureResource(dp0229_boy_07);

		DataPictureResource dp0229_boy_08= new DataPictureResource();
		dp0229_boy_08.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_08.setUpdateDate(UPDATE_DATE);
		dp0229_boy_08.setPictureResourceId("office_boy_08_s");
		dataAdapter.addDataPictureResource(dp0229_boy_08);

		DataPictureResource dp0229_boy_09= new DataPictureResource();
		dp0229_boy_09.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_09.setUpdateDate(UPDATE_DATE);
		dp0229_boy_09.setPictureResourceId("office_boy_09_s");
		dataAdapter.addDataPictureResource(dp0229_boy_09);

		DataPictureResource dp0229_boy_10= new DataPictureResource();
		dp0229_boy_10.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_10.setUpdateDate(UPDATE_DATE);
		dp0229_boy_10.setPictureResourceId("office_boy_10_s");
		dataAdapter.addDataPictureResource(dp0229_boy_10);

		DataPictureResource dp0229_boy_11= new DataPictureResource();
		dp0229_boy_11.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_11.setUpdateDate(UPDATE_DATE);
		dp0229_boy_11.setPictureResourceId("office_boy_11_s");
		dataAdapter.addDataPictureResource(dp0229_boy_11);

		DataPictureResource dp0229_boy_12= new DataPictureResource();
		dp0229_boy_12.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_12.setUpdateDate(UPDATE_DATE);
		dp0229_boy_12.setPictureResourceId("office_boy_12_s");
		dataAdapter.addDataPictureResource(dp0229_boy_12);

		DataPictureResource dp0229_boy_13= new DataPictureResource();
		dp0229_boy_13.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_boy_13.setUpdateDate(UPDATE_DATE);
		dp0229_boy_13.setPictureResourceId("office_boy_13_s");
		dataAdapter.addDataPictureResource(dp0229_boy_13);

		DataPictureResource dp0229_girl_01= new DataPictureResource();
		dp0229_girl_01.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_01.setUpdateDate(UPDATE_DATE);
		dp0229_girl_01.setPictureResourceId("office_girl_01_s");
		dataAdapter.addDataPictureResource(dp0229_girl_01);

		DataPictureResource dp0229_girl_02= new DataPictureResource();
		dp0229_girl_02.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_02.setUpdateDate(UPDATE_DATE);
		dp0229_girl_02.setPictureResourceId("office_girl_02_s");
		dataAdapter.addDataPictureResource(dp0229_girl_02);

		DataPictureResource dp0229_girl_03= new DataPictureResource();
		dp0229_girl_03.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_03.setUpdateDate(UPDATE_DATE);
		dp0229_girl_03.setPictureResourceId("office_girl_03_s");
		dataAdapter.addDataPictureResource(dp0229_girl_03);

		DataPictureResource dp0229_girl_04= new DataPictureResource();
		dp0229_girl_04.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_04.setUpdateDate(UPDATE_DATE);
		dp0229_girl_04.setPictureResourceId("office_girl_04_s");
		dataAdapter.addDataPictureResource(dp0229_girl_04);

		DataPictureResource dp0229_girl_05= new DataPictureResource();
		dp0229_girl_05.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_05.setUpdateDate(UPDATE_DATE);
		dp0229_girl_05.setPictureResourceId("office_girl_05_s");
		dataAdapter.addDataPictureResource(dp0229_girl_05);

		DataPictureResource dp0229_girl_06= new DataPictureResource();
		dp0229_girl_06.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_06.setUpdateDate(UPDATE_DATE);
		dp0229_girl_06.setPictureResourceId("office_girl_06_s");
		dataAdapter.addDataPictureResource(dp0229_girl_06);

		DataPictureResource dp0229_girl_07= new DataPictureResource();
		dp0229_girl_07.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_07.setUpdateDate(UPDATE_DATE);
		dp0229_girl_07.setPictureResourceId("office_girl_07_s");
		dataAdapter.addDataPictureResource(dp0229_girl_07);

		DataPictureResource dp0229_girl_08= new DataPictureResource();
		dp0229_girl_08.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_08.setUpdateDate(UPDATE_DATE);
		dp0229_girl_08.setPictureResourceId("office_girl_08_s");
		dataAdapter.addDataPictureResource(dp0229_girl_08);

		DataPictureResource dp0229_girl_09= new DataPictureResource();
		dp0229_girl_09.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_09.setUpdateDate(UPDATE_DATE);
		dp0229_girl_09.setPictureResourceId("office_girl_09_s");
		dataAdapter.addDataPictureResource(dp0229_girl_09);

		DataPictureResource dp0229_girl_10= new DataPictureResource();
		dp0229_girl_10.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_10.setUpdateDate(UPDATE_DATE);
		dp0229_girl_10.setPictureResourceId("office_girl_10_s");
		dataAdapter.addDataPictureResource(dp0229_girl_10);

		DataPictureResource dp0229_girl_11= new DataPictureResource();
		dp0229_girl_11.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_11.setUpdateDate(UPDATE_DATE);
		dp0229_girl_11.setPictureResourceId("office_girl_11_s");
		dataAdapter.addDataPictureResource(dp0229_girl_11);

		DataPictureResource dp0229_girl_12= new DataPictureResource();
		dp0229_girl_12.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_12.setUpdateDate(UPDATE_DATE);
		dp0229_girl_12.setPictureResourceId("office_girl_12_s");
		dataAdapter.addDataPictureResource(dp0229_girl_12);

		DataPictureResource dp0229_girl_13= new DataPictureResource();
		dp0229_girl_13.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_13.setUpdateDate(UPDATE_DATE);
		dp0229_girl_13.setPictureResourceId("office_girl_13_s");
		dataAdapter.addDataPictureResource(dp0229_girl_13);

		DataPictureResource dp0229_girl_14= new DataPictureResource();
		dp0229_girl_14.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_14.setUpdateDate(UPDATE_DATE);
		dp0229_girl_14.setPictureResourceId("office_girl_14_s");
		dataAdapter.addDataPictureResource(dp0229_girl_14);

		DataPictureResource dp0229_girl_15= new DataPictureResource();
		dp0229_girl_15.setId(dataAdapter.getDataPictureResourcesSize());
		dp0229_girl_15.setUpdateDate(UPDATE_DATE);
		dp0229_girl_15.setPictureResourceId("office_girl_15_s");
		dataAdapter.addDataPictureResource(dp0229_girl_15);

		// famousroles comes first in this group, ahead of the individual famous entries and their
		// thumbnails.
		DataPictureResource famous_role= new DataPictureResource();
		famous_role.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role.setUpdateDate(UPDATE_DATE);
		famous_role.setPictureResourceId("famousroles");
		dataAdapter.addDataPictureResource(famous_role);

		DataPictureResource famous_role1= new DataPictureResource();
		famous_role1.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role1.setUpdateDate(UPDATE_DATE);
		famous_role1.setPictureResourceId("famous_entertainment_chou_01");
		dataAdapter.addDataPictureResource(famous_role1);

		DataPictureResource famous_role2= new DataPictureResource();
		famous_role2.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role2.setUpdateDate(UPDATE_DATE);
		famous_role2.setPictureResourceId("famous_entertainment_chou_02");
		dataAdapter.addDataPictureResource(famous_role2);

		DataPictureResource famous_role3= new DataPictureResource();
		famous_role3.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role3.setUpdateDate(UPDATE_DATE);
		famous_role3.setPictureResourceId("famous_entertainment_jin_01");
		dataAdapter.addDataPictureResource(famous_role3);

		DataPictureResource famous_role4= new DataPictureResource();
		famous_role4.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role4.setUpdateDate(UPDATE_DATE);
		famous_role4.setPictureResourceId("famous_entertainment_psy_01");
		dataAdapter.addDataPictureResource(famous_role4);

		DataPictureResource famous_role5= new DataPictureResource();
		famous_role5.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role5.setUpdateDate(UPDATE_DATE);
		famous_role5.setPictureResourceId("famous_entertainment_swallow_01");
		dataAdapter.addDataPictureResource(famous_role5);

		DataPictureResource famous_role6= new DataPictureResource();
		famous_role6.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role6.setUpdateDate(UPDATE_DATE);
		famous_role6.setPictureResourceId("famous_entertainment_swallow_02");
		dataAdapter.addDataPictureResource(famous_role6);

		DataPictureResource famous_role7= new DataPictureResource();
		famous_role7.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role7.setUpdateDate(UPDATE_DATE);
		famous_role7.setPictureResourceId("famous_entertainment_swallow_03");
		dataAdapter.addDataPictureResource(famous_role7);

		DataPictureResource famous_role8= new DataPictureResource();
		famous_role8.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role8.setUpdateDate(UPDATE_DATE);
		famous_role8.setPictureResourceId("famous_entertainment_swallow_04");
		dataAdapter.addDataPictureResource(famous_role8);

		DataPictureResource famous_role9= new DataPictureResource();
		famous_role9.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role9.setUpdateDate(UPDATE_DATE);
		famous_role9.setPictureResourceId("famous_entertainment_swallow_05");
		dataAdapter.addDataPictureResource(famous_role9);

		DataPictureResource famous_role10= new DataPictureResource();
		famous_role10.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role10.setUpdateDate(UPDATE_DATE);
		famous_role10.setPictureResourceId("famous_entertainment_swallow_06");
		dataAdapter.addDataPictureResource(famous_role10);

		DataPictureResource famous_role11= new DataPictureResource();
		famous_role11.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role11.setUpdateDate(UPDATE_DATE);
		famous_role11.setPictureResourceId("famous_kao_01");
		dataAdapter.addDataPictureResource(famous_role11);

		DataPictureResource famous_role12= new DataPictureResource();
		famous_role12.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role12.setUpdateDate(UPDATE_DATE);
		famous_role12.setPictureResourceId("famous_kao_02");
		dataAdapter.addDataPictureResource(famous_role12);

		DataPictureResource famous_role13= new DataPictureResource();
		famous_role13.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role13.setUpdateDate(UPDATE_DATE);
		famous_role13.setPictureResourceId("famous_kao_03");
		dataAdapter.addDataPictureResource(famous_role13);

		DataPictureResource famous_role14= new DataPictureResource();
		famous_role14.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role14.setUpdateDate(UPDATE_DATE);
		famous_role14.setPictureResourceId("famous_kongzi_01");
		dataAdapter.addDataPictureResource(famous_role14);

		DataPictureResource famous_role15= new DataPictureResource();
		famous_role15.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role15.setUpdateDate(UPDATE_DATE);
		famous_role15.setPictureResourceId("famous_pe_ming_01");
		dataAdapter.addDataPictureResource(famous_role15);

		DataPictureResource famous_role16= new DataPictureResource();
		famous_role16.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role16.setUpdateDate(UPDATE_DATE);
		famous_role16.setPictureResourceId("famous_politics_kew_01");
		dataAdapter.addDataPictureResource(famous_role16);

		DataPictureResource famous_role17= new DataPictureResource();
		famous_role17.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role17.setUpdateDate(UPDATE_DATE);
		famous_role17.setPictureResourceId("famous_politics_lian_01");
		dataAdapter.addDataPictureResource(famous_role17);

		DataPictureResource famous_role18= new DataPictureResource();
		famous_role18.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role18.setUpdateDate(UPDATE_DATE);
		famous_role18.setPictureResourceId("famous_politics_obama_01");
		dataAdapter.addDataPictureResource(famous_role18);

		//缩略
		DataPictureResource famous_role19= new DataPictureResource();
		famous_role19.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role19.setUpdateDate(UPDATE_DATE);
		famous_role19.setPictureResourceId("famous_entertainment_chou_01_s");
		dataAdapter.addDataPictureResource(famous_role19);

		DataPictureResource famous_role20= new DataPictureResource();
		famous_role20.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role20.setUpdateDate(UPDATE_DATE);
		famous_role20.setPictureResourceId("famous_entertainment_chou_02_s");
		dataAdapter.addDataPictureResource(famous_role20);

		DataPictureResource famous_role21= new DataPictureResource();
		famous_role21.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role21.setUpdateDate(UPDATE_DATE);
		famous_role21.setPictureResourceId("famous_entertainment_jin_01_s");
		dataAdapter.addDataPictureResource(famous_role21);

		DataPictureResource famous_role22= new DataPictureResource();
		famous_role22.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role22.setUpdateDate(UPDATE_DATE);
		famous_role22.setPictureResourceId("famous_entertainment_psy_01_s");
		dataAdapter.addDataPictureResource(famous_role22);

		DataPictureResource famous_role23= new DataPictureResource();
		famous_role23.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role23.setUpdateDate(UPDATE_DATE);
		famous_role23.setPictureResourceId("famous_entertainment_swallow_01_s");
		dataAdapter.addDataPictureResource(famous_role23);

		DataPictureResource famous_role24= new DataPictureResource();
		famous_role24.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role24.setUpdateDate(UPDATE_DATE);
		famous_role24.setPictureResourceId("famous_entertainment_swallow_02_s");
		dataAdapter.addDataPictureResource(famous_role24);

		DataPictureResource famous_role25= new DataPictureResource();
		famous_role25.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role25.setUpdateDate(UPDATE_DATE);
		famous_role25.setPictureResourceId("famous_entertainment_swallow_03_s");
		dataAdapter.addDataPictureResource(famous_role25);

		DataPictureResource famous_role26= new DataPictureResource();
		famous_role26.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role26.setUpdateDate(UPDATE_DATE);
		famous_role26.setPictureResourceId("famous_entertainment_swallow_04_s");
		dataAdapter.addDataPictureResource(famous_role26);

		DataPictureResource famous_role27= new DataPictureResource();
		famous_role27.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role27.setUpdateDate(UPDATE_DATE);
		famous_role27.setPictureResourceId("famous_entertainment_swallow_05_s");
		dataAdapter.addDataPictureResource(famous_role27);

		DataPictureResource famous_role28= new DataPictureResource();
		famous_role28.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role28.setUpdateDate(UPDATE_DATE);
		famous_role28.setPictureResourceId("famous_entertainment_swallow_06_s");
		dataAdapter.addDataPictureResource(famous_role28);

		DataPictureResource famous_role29= new DataPictureResource();
		famous_role29.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role29.setUpdateDate(UPDATE_DATE);
		famous_role29.setPictureResourceId("famous_kao_01_s");
		dataAdapter.addDataPictureResource(famous_role29);

		DataPictureResource famous_role30= new DataPictureResource();
		famous_role30.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role30.setUpdateDate(UPDATE_DATE);
		famous_role30.setPictureResourceId("famous_kao_02_s");
		dataAdapter.addDataPictureResource(famous_role30);

		DataPictureResource famous_role31= new DataPictureResource();
		famous_role31.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role31.setUpdateDate(UPDATE_DATE);
		famous_role31.setPictureResourceId("famous_kao_03_s");
		dataAdapter.addDataPictureResource(famous_role31);

		DataPictureResource famous_role32= new DataPictureResource();
		famous_role32.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role32.setUpdateDate(UPDATE_DATE);
		famous_role32.setPictureResourceId("famous_kongzi_01_s");
		dataAdapter.addDataPictureResource(famous_role32);

		DataPictureResource famous_role33= new DataPictureResource();
		famous_role33.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role33.setUpdateDate(UPDATE_DATE);
		famous_role33.setPictureResourceId("famous_pe_ming_01_s");
		dataAdapter.addDataPictureResource(famous_role33);

		DataPictureResource famous_role34= new DataPictureResource();
		famous_role34.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role34.setUpdateDate(UPDATE_DATE);
		famous_role34.setPictureResourceId("famous_politics_kew_01_s");
		dataAdapter.addDataPictureResource(famous_role34);

		DataPictureResource famous_role35= new DataPictureResource();
		famous_role35.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role35.setUpdateDate(UPDATE_DATE);
		famous_role35.setPictureResourceId("famous_politics_lian_01_s");
		dataAdapter.addDataPictureResource(famous_role35);

		DataPictureResource famous_role36= new DataPictureResource();
		famous_role36.setId(dataAdapter.getDataPictureResourcesSize());
		famous_role36.setUpdateDate(UPDATE_DATE);
		famous_role36.setPictureResourceId("famous_politics_obama_01_s");
		dataAdapter.addDataPictureResource(famous_role36);

		// Unlike dialogue01 to 06, this dialogue entry sets no reversed resource and no padding.
		DataPictureResource dp0223_7 = new DataPictureResource();
		dp0223_7.setId(dataAdapter.getDataPictureResourcesSize());
		dp0223_7.setUpdateDate(UPDATE_DATE);
		dp0223_7.setPictureResourceId("editcomicgrid_dialogue07");
		dataAdapter.addDataPictureResource(dp0223_7);

		DataPictureResource dp0223_8 = new DataPictureResource();
		dp0223_8.setId(dataAdapter.getDataPictureResourcesSize());
		dp0223_8.setUpdateDate(UPDATE_DATE);
		dp0223_8.setPictureResourceId("editcomicgrid_s_dialogue07");
		dataAdapter.addDataPictureResource(dp0223_8);

		// Each role part group uses the same layout. A category entry (role_body, role_hair,
		// role_glasses) comes first, then the boy, girl and spec items, then their _s thumbnails
		// in the same order.
		DataPictureResource select_role1= new DataPictureResource();
		select_role1.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1.setUpdateDate(UPDATE_DATE);
		select_role1.setPictureResourceId("role_body");
		dataAdapter.addDataPictureResource(select_role1);

		DataPictureResource select_role1_boy_01= new DataPictureResource();
		select_role1_boy_01.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_01.setUpdateDate(UPDATE_DATE);
		select_role1_boy_01.setPictureResourceId("body_boy_01");
		dataAdapter.addDataPictureResource(select_role1_boy_01);

		DataPictureResource select_role1_boy_02= new DataPictureResource();
		select_role1_boy_02.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_02.setUpdateDate(UPDATE_DATE);
		select_role1_boy_02.setPictureResourceId("body_boy_02");
		dataAdapter.addDataPictureResource(select_role1_boy_02);

		DataPictureResource select_role1_boy_03= new DataPictureResource();
		select_role1_boy_03.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_03.setUpdateDate(UPDATE_DATE);
		select_role1_boy_03.setPictureResourceId("body_boy_03");
		dataAdapter.addDataPictureResource(select_role1_boy_03);

		DataPictureResource select_role1_boy_04= new DataPictureResource();
		select_role1_boy_04.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_04.setUpdateDate(UPDATE_DATE);
		select_role1_boy_04.setPictureResourceId("body_boy_04");
		dataAdapter.addDataPictureResource(select_role1_boy_04);

		DataPictureResource select_role1_boy_05= new DataPictureResource();
		select_role1_boy_05.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_05.setUpdateDate(UPDATE_DATE);
		select_role1_boy_05.setPictureResourceId("body_boy_05");
		dataAdapter.addDataPictureResource(select_role1_boy_05);

		DataPictureResource select_role1_boy_06= new DataPictureResource();
		select_role1_boy_06.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_06.setUpdateDate(UPDATE_DATE);
		select_role1_boy_06.setPictureResourceId("body_boy_06");
		dataAdapter.addDataPictureResource(select_role1_boy_06);

		DataPictureResource select_role1_boy_07= new DataPictureResource();
		select_role1_boy_07.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_07.setUpdateDate(UPDATE_DATE);
		select_role1_boy_07.setPictureResourceId("body_boy_07");
		dataAdapter.addDataPictureResource(select_role1_boy_07);

		DataPictureResource select_role1_boy_08= new DataPictureResource();
		select_role1_boy_08.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_08.setUpdateDate(UPDATE_DATE);
		select_role1_boy_08.setPictureResourceId("body_boy_08");
		dataAdapter.addDataPictureResource(select_role1_boy_08);

		DataPictureResource select_role1_boy_09= new DataPictureResource();
		select_role1_boy_09.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_09.setUpdateDate(UPDATE_DATE);
		select_role1_boy_09.setPictureResourceId("body_boy_09");
		dataAdapter.addDataPictureResource(select_role1_boy_09);

		DataPictureResource select_role1_boy_10= new DataPictureResource();
		select_role1_boy_10.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_10.setUpdateDate(UPDATE_DATE);
		select_role1_boy_10.setPictureResourceId("body_boy_10");
		dataAdapter.addDataPictureResource(select_role1_boy_10);

		DataPictureResource select_role1_boy_11= new DataPictureResource();
		select_role1_boy_11.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_11.setUpdateDate(UPDATE_DATE);
		select_role1_boy_11.setPictureResourceId("body_boy_11");
		dataAdapter.addDataPictureResource(select_role1_boy_11);

		DataPictureResource select_role1_boy_12= new DataPictureResource();
		select_role1_boy_12.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_12.setUpdateDate(UPDATE_DATE);
		select_role1_boy_12.setPictureResourceId("body_boy_12");
		dataAdapter.addDataPictureResource(select_role1_boy_12);

		DataPictureResource select_role1_boy_13= new DataPictureResource();
		select_role1_boy_13.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_13.setUpdateDate(UPDATE_DATE);
		select_role1_boy_13.setPictureResourceId("body_boy_13");
		dataAdapter.addDataPictureResource(select_role1_boy_13);

		DataPictureResource select_role1_boy_14= new DataPictureResource();
		select_role1_boy_14.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_14.setUpdateDate(UPDATE_DATE);
		select_role1_boy_14.setPictureResourceId("body_boy_14");
		dataAdapter.addDataPictureResource(select_role1_boy_14);

		DataPictureResource select_role1_girl_01= new DataPictureResource();
		select_role1_girl_01.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_01.setUpdateDate(UPDATE_DATE);
		select_role1_girl_01.setPictureResourceId("body_girl_01");
		dataAdapter.addDataPictureResource(select_role1_girl_01);

		DataPictureResource select_role1_girl_02= new DataPictureResource();
		select_role1_girl_02.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_02.setUpdateDate(UPDATE_DATE);
		select_role1_girl_02.setPictureResourceId("body_girl_02");
		dataAdapter.addDataPictureResource(select_role1_girl_02);

		DataPictureResource select_role1_girl_03= new DataPictureResource();
		select_role1_girl_03.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_03.setUpdateDate(UPDATE_DATE);
		select_role1_girl_03.setPictureResourceId("body_girl_03");
		dataAdapter.addDataPictureResource(select_role1_girl_03);

		DataPictureResource select_role1_girl_04= new DataPictureResource();
		select_role1_girl_04.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_04.setUpdateDate(UPDATE_DATE);
		select_role1_girl_04.setPictureResourceId("body_girl_04");
		dataAdapter.addDataPictureResource(select_role1_girl_04);

		DataPictureResource select_role1_girl_05= new DataPictureResource();
		select_role1_girl_05.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_05.setUpdateDate(UPDATE_DATE);
		select_role1_girl_05.setPictureResourceId("body_girl_05");
		dataAdapter.addDataPictureResource(select_role1_girl_05);

		DataPictureResource select_role1_girl_06= new DataPictureResource();
		select_role1_girl_06.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_06.setUpdateDate(UPDATE_DATE);
		select_role1_girl_06.setPictureResourceId("body_girl_06");
		dataAdapter.addDataPictureResource(select_role1_girl_06);

		DataPictureResource select_role1_girl_07= new DataPictureResource();
		select_role1_girl_07.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_07.setUpdateDate(UPDATE_DATE);
		select_role1_girl_07.setPictureResourceId("body_girl_07");
		dataAdapter.addDataPictureResource(select_role1_girl_07);

		DataPictureResource select_role1_girl_08= new DataPictureResource();
		select_role1_girl_08.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_08.setUpdateDate(UPDATE_DATE);
		select_role1_girl_08.setPictureResourceId("body_girl_08");
		dataAdapter.addDataPictureResource(select_role1_girl_08);

		DataPictureResource select_role1_girl_09= new DataPictureResource();
		select_role1_girl_09.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_09.setUpdateDate(UPDATE_DATE);
		select_role1_girl_09.setPictureResourceId("body_girl_09");
		dataAdapter.addDataPictureResource(select_role1_girl_09);

		DataPictureResource select_role1_spec_01= new DataPictureResource();
		select_role1_spec_01.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_01.setUpdateDate(UPDATE_DATE);
		select_role1_spec_01.setPictureResourceId("body_spec_01");
		dataAdapter.addDataPictureResource(select_role1_spec_01);

		DataPictureResource select_role1_spec_02= new DataPictureResource();
		select_role1_spec_02.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_02.setUpdateDate(UPDATE_DATE);
		select_role1_spec_02.setPictureResourceId("body_spec_02");
		dataAdapter.addDataPictureResource(select_role1_spec_02);

		DataPictureResource select_role1_spec_03= new DataPictureResource();
		select_role1_spec_03.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_03.setUpdateDate(UPDATE_DATE);
		select_role1_spec_03.setPictureResourceId("body_spec_03");
		dataAdapter.addDataPictureResource(select_role1_spec_03);

		DataPictureResource select_role1_spec_04= new DataPictureResource();
		select_role1_spec_04.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_04.setUpdateDate(UPDATE_DATE);
		select_role1_spec_04.setPictureResourceId("body_spec_04");
		dataAdapter.addDataPictureResource(select_role1_spec_04);

		DataPictureResource select_role1_spec_05= new DataPictureResource();
		select_role1_spec_05.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_05.setUpdateDate(UPDATE_DATE);
		select_role1_spec_05.setPictureResourceId("body_spec_05");
		dataAdapter.addDataPictureResource(select_role1_spec_05);

		DataPictureResource select_role1_spec_06= new DataPictureResource();
		select_role1_spec_06.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_06.setUpdateDate(UPDATE_DATE);
		select_role1_spec_06.setPictureResourceId("body_spec_06");
		dataAdapter.addDataPictureResource(select_role1_spec_06);

		DataPictureResource select_role1_spec_07= new DataPictureResource();
		select_role1_spec_07.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_07.setUpdateDate(UPDATE_DATE);
		select_role1_spec_07.setPictureResourceId("body_spec_07");
		dataAdapter.addDataPictureResource(select_role1_spec_07);

		DataPictureResource select_role1_spec_08= new DataPictureResource();
		select_role1_spec_08.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_08.setUpdateDate(UPDATE_DATE);
		select_role1_spec_08.setPictureResourceId("body_spec_08");
		dataAdapter.addDataPictureResource(select_role1_spec_08);

		DataPictureResource select_role1_spec_09= new DataPictureResource();
		select_role1_spec_09.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_09.setUpdateDate(UPDATE_DATE);
		select_role1_spec_09.setPictureResourceId("body_spec_09");
		dataAdapter.addDataPictureResource(select_role1_spec_09);

		DataPictureResource select_role1_spec_10= new DataPictureResource();
		select_role1_spec_10.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_10.setUpdateDate(UPDATE_DATE);
		select_role1_spec_10.setPictureResourceId("body_spec_10");
		dataAdapter.addDataPictureResource(select_role1_spec_10);

		DataPictureResource select_role1_spec_11= new DataPictureResource();
		select_role1_spec_11.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_11.setUpdateDate(UPDATE_DATE);
		select_role1_spec_11.setPictureResourceId("body_spec_11");
		dataAdapter.addDataPictureResource(select_role1_spec_11);

		DataPictureResource select_role1_spec_12= new DataPictureResource();
		select_role1_spec_12.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_12.setUpdateDate(UPDATE_DATE);
		select_role1_spec_12.setPictureResourceId("body_spec_12");
		dataAdapter.addDataPictureResource(select_role1_spec_12);

		DataPictureResource select_role1_spec_13= new DataPictureResource();
		select_role1_spec_13.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_13.setUpdateDate(UPDATE_DATE);
		select_role1_spec_13.setPictureResourceId("body_spec_13");
		dataAdapter.addDataPictureResource(select_role1_spec_13);

		DataPictureResource select_role1_spec_14= new DataPictureResource();
		select_role1_spec_14.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_14.setUpdateDate(UPDATE_DATE);
		select_role1_spec_14.setPictureResourceId("body_spec_14");
		dataAdapter.addDataPictureResource(select_role1_spec_14);

		DataPictureResource select_role1_spec_15= new DataPictureResource();
		select_role1_spec_15.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_15.setUpdateDate(UPDATE_DATE);
		select_role1_spec_15.setPictureResourceId("body_spec_15");
		dataAdapter.addDataPictureResource(select_role1_spec_15);

		DataPictureResource select_role1_spec_16= new DataPictureResource();
		select_role1_spec_16.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_16.setUpdateDate(UPDATE_DATE);
		select_role1_spec_16.setPictureResourceId("body_spec_16");
		dataAdapter.addDataPictureResource(select_role1_spec_16);

		//缩略
		DataPictureResource select_role1_boy_01_s= new DataPictureResource();
		select_role1_boy_01_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_01_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_01_s.setPictureResourceId("body_boy_01_s");
		dataAdapter.addDataPictureResource(select_role1_boy_01_s);

		DataPictureResource select_role1_boy_02_s= new DataPictureResource();
		select_role1_boy_02_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_02_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_02_s.setPictureResourceId("body_boy_02_s");
		dataAdapter.addDataPictureResource(select_role1_boy_02_s);

		DataPictureResource select_role1_boy_03_s= new DataPictureResource();
		select_role1_boy_03_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_03_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_03_s.setPictureResourceId("body_boy_03_s");
		dataAdapter.addDataPictureResource(select_role1_boy_03_s);

		DataPictureResource select_role1_boy_04_s= new DataPictureResource();
		select_role1_boy_04_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_04_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_04_s.setPictureResourceId("body_boy_04_s");
		dataAdapter.addDataPictureResource(select_role1_boy_04_s);

		DataPictureResource select_role1_boy_05_s= new DataPictureResource();
		select_role1_boy_05_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_05_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_05_s.setPictureResourceId("body_boy_05_s");
		dataAdapter.addDataPictureResource(select_role1_boy_05_s);

		DataPictureResource select_role1_boy_06_s= new DataPictureResource();
		select_role1_boy_06_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_06_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_06_s.setPictureResourceId("body_boy_06_s");
		dataAdapter.addDataPictureResource(select_role1_boy_06_s);

		DataPictureResource select_role1_boy_07_s= new DataPictureResource();
		select_role1_boy_07_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_07_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_07_s.setPictureResourceId("body_boy_07_s");
		dataAdapter.addDataPictureResource(select_role1_boy_07_s);

		DataPictureResource select_role1_boy_08_s= new DataPictureResource();
		select_role1_boy_08_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_08_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_08_s.setPictureResourceId("body_boy_08_s");
		dataAdapter.addDataPictureResource(select_role1_boy_08_s);

		DataPictureResource select_role1_boy_09_s= new DataPictureResource();
		select_role1_boy_09_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_09_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_09_s.setPictureResourceId("body_boy_09_s");
		dataAdapter.addDataPictureResource(select_role1_boy_09_s);

		DataPictureResource select_role1_boy_10_s= new DataPictureResource();
		select_role1_boy_10_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_10_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_10_s.setPictureResourceId("body_boy_10_s");
		dataAdapter.addDataPictureResource(select_role1_boy_10_s);

		DataPictureResource select_role1_boy_11_s= new DataPictureResource();
		select_role1_boy_11_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_11_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_11_s.setPictureResourceId("body_boy_11_s");
		dataAdapter.addDataPictureResource(select_role1_boy_11_s);

		DataPictureResource select_role1_boy_12_s= new DataPictureResource();
		select_role1_boy_12_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_12_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_12_s.setPictureResourceId("body_boy_12_s");
		dataAdapter.addDataPictureResource(select_role1_boy_12_s);

		DataPictureResource select_role1_boy_13_s= new DataPictureResource();
		select_role1_boy_13_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_13_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_13_s.setPictureResourceId("body_boy_13_s");
		dataAdapter.addDataPictureResource(select_role1_boy_13_s);

		DataPictureResource select_role1_boy_14_s= new DataPictureResource();
		select_role1_boy_14_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_boy_14_s.setUpdateDate(UPDATE_DATE);
		select_role1_boy_14_s.setPictureResourceId("body_boy_14_s");
		dataAdapter.addDataPictureResource(select_role1_boy_14_s);

		DataPictureResource select_role1_girl_01_s= new DataPictureResource();
		select_role1_girl_01_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_01_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_01_s.setPictureResourceId("body_girl_01_s");
		dataAdapter.addDataPictureResource(select_role1_girl_01_s);

		DataPictureResource select_role1_girl_02_s= new DataPictureResource();
		select_role1_girl_02_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_02_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_02_s.setPictureResourceId("body_girl_02_s");
		dataAdapter.addDataPictureResource(select_role1_girl_02_s);

		DataPictureResource select_role1_girl_03_s= new DataPictureResource();
		select_role1_girl_03_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_03_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_03_s.setPictureResourceId("body_girl_03_s");
		dataAdapter.addDataPictureResource(select_role1_girl_03_s);

		DataPictureResource select_role1_girl_04_s= new DataPictureResource();
		select_role1_girl_04_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_04_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_04_s.setPictureResourceId("body_girl_04_s");
		dataAdapter.addDataPictureResource(select_role1_girl_04_s);

		DataPictureResource select_role1_girl_05_s= new DataPictureResource();
		select_role1_girl_05_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_05_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_05_s.setPictureResourceId("body_girl_05_s");
		dataAdapter.addDataPictureResource(select_role1_girl_05_s);

		DataPictureResource select_role1_girl_06_s= new DataPictureResource();
		select_role1_girl_06_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_06_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_06_s.setPictureResourceId("body_girl_06_s");
		dataAdapter.addDataPictureResource(select_role1_girl_06_s);

		DataPictureResource select_role1_girl_07_s= new DataPictureResource();
		select_role1_girl_07_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_07_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_07_s.setPictureResourceId("body_girl_07_s");
		dataAdapter.addDataPictureResource(select_role1_girl_07_s);

		DataPictureResource select_role1_girl_08_s= new DataPictureResource();
		select_role1_girl_08_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_08_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_08_s.setPictureResourceId("body_girl_08_s");
		dataAdapter.addDataPictureResource(select_role1_girl_08_s);

		DataPictureResource select_role1_girl_09_s= new DataPictureResource();
		select_role1_girl_09_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_girl_09_s.setUpdateDate(UPDATE_DATE);
		select_role1_girl_09_s.setPictureResourceId("body_girl_09_s");
		dataAdapter.addDataPictureResource(select_role1_girl_09_s);

		DataPictureResource select_role1_spec_01_s= new DataPictureResource();
		select_role1_spec_01_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_01_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_01_s.setPictureResourceId("body_spec_01_s");
		dataAdapter.addDataPictureResource(select_role1_spec_01_s);

		DataPictureResource select_role1_spec_02_s= new DataPictureResource();
		select_role1_spec_02_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_02_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_02_s.setPictureResourceId("body_spec_02_s");
		dataAdapter.addDataPictureResource(select_role1_spec_02_s);

		DataPictureResource select_role1_spec_03_s= new DataPictureResource();
		select_role1_spec_03_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_03_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_03_s.setPictureResourceId("body_spec_03_s");
		dataAdapter.addDataPictureResource(select_role1_spec_03_s);

		DataPictureResource select_role1_spec_04_s= new DataPictureResource();
		select_role1_spec_04_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_04_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_04_s.setPictureResourceId("body_spec_04_s");
		dataAdapter.addDataPictureResource(select_role1_spec_04_s);

		DataPictureResource select_role1_spec_05_s= new DataPictureResource();
		select_role1_spec_05_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_05_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_05_s.setPictureResourceId("body_spec_05_s");
		dataAdapter.addDataPictureResource(select_role1_spec_05_s);

		DataPictureResource select_role1_spec_06_s= new DataPictureResource();
		select_role1_spec_06_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_06_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_06_s.setPictureResourceId("body_spec_06_s");
		dataAdapter.addDataPictureResource(select_role1_spec_06_s);

		DataPictureResource select_role1_spec_07_s= new DataPictureResource();
		select_role1_spec_07_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_07_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_07_s.setPictureResourceId("body_spec_07_s");
		dataAdapter.addDataPictureResource(select_role1_spec_07_s);

		DataPictureResource select_role1_spec_08_s= new DataPictureResource();
		select_role1_spec_08_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_08_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_08_s.setPictureResourceId("body_spec_08_s");
		dataAdapter.addDataPictureResource(select_role1_spec_08_s);

		DataPictureResource select_role1_spec_09_s= new DataPictureResource();
		select_role1_spec_09_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_09_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_09_s.setPictureResourceId("body_spec_09_s");
		dataAdapter.addDataPictureResource(select_role1_spec_09_s);

		DataPictureResource select_role1_spec_10_s= new DataPictureResource();
		select_role1_spec_10_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_10_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_10_s.setPictureResourceId("body_spec_10_s");
		dataAdapter.addDataPictureResource(select_role1_spec_10_s);

		DataPictureResource select_role1_spec_11_s= new DataPictureResource();
		select_role1_spec_11_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_11_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_11_s.setPictureResourceId("body_spec_11_s");
		dataAdapter.addDataPictureResource(select_role1_spec_11_s);

		DataPictureResource select_role1_spec_12_s= new DataPictureResource();
		select_role1_spec_12_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_12_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_12_s.setPictureResourceId("body_spec_12_s");
		dataAdapter.addDataPictureResource(select_role1_spec_12_s);

		DataPictureResource select_role1_spec_13_s= new DataPictureResource();
		select_role1_spec_13_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_13_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_13_s.setPictureResourceId("body_spec_13_s");
		dataAdapter.addDataPictureResource(select_role1_spec_13_s);

		DataPictureResource select_role1_spec_14_s= new DataPictureResource();
		select_role1_spec_14_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_14_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_14_s.setPictureResourceId("body_spec_14_s");
		dataAdapter.addDataPictureResource(select_role1_spec_14_s);

		DataPictureResource select_role1_spec_15_s= new DataPictureResource();
		select_role1_spec_15_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_15_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_15_s.setPictureResourceId("body_spec_15_s");
		dataAdapter.addDataPictureResource(select_role1_spec_15_s);

		DataPictureResource select_role1_spec_16_s= new DataPictureResource();
		select_role1_spec_16_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role1_spec_16_s.setUpdateDate(UPDATE_DATE);
		select_role1_spec_16_s.setPictureResourceId("body_spec_16_s");
		dataAdapter.addDataPictureResource(select_role1_spec_16_s);

		// role_hair starts the hair group. Its items come after every body thumbnail, so any
		// change to the body group shifts all hair IDs.
		DataPictureResource select_role2= new DataPictureResource();
		select_role2.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2.setUpdateDate(UPDATE_DATE);
		select_role2.setPictureResourceId("role_hair");
		dataAdapter.addDataPictureResource(select_role2);

		DataPictureResource select_role2_role_boy_01= new DataPictureResource();
		select_role2_role_boy_01.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_01.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_01.setPictureResourceId("hair_boy_01");
		dataAdapter.addDataPictureResource(select_role2_role_boy_01);

		DataPictureResource select_role2_role_boy_02= new DataPictureResource();
		select_role2_role_boy_02.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_02.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_02.setPictureResourceId("hair_boy_02");
		dataAdapter.addDataPictureResource(select_role2_role_boy_02);

		DataPictureResource select_role2_role_boy_03= new DataPictureResource();
		select_role2_role_boy_03.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_03.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_03.setPictureResourceId("hair_boy_03");
		dataAdapter.addDataPictureResource(select_role2_role_boy_03);

		DataPictureResource select_role2_role_boy_04= new DataPictureResource();
		select_role2_role_boy_04.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_04.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_04.setPictureResourceId("hair_boy_04");
		dataAdapter.addDataPictureResource(select_role2_role_boy_04);

		DataPictureResource select_role2_role_boy_05= new DataPictureResource();
		select_role2_role_boy_05.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_05.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_05.setPictureResourceId("hair_boy_05");
		dataAdapter.addDataPictureResource(select_role2_role_boy_05);

		DataPictureResource select_role2_role_boy_06= new DataPictureResource();
		select_role2_role_boy_06.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_06.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_06.setPictureResourceId("hair_boy_06");
		dataAdapter.addDataPictureResource(select_role2_role_boy_06);

		DataPictureResource select_role2_role_boy_07= new DataPictureResource();
		select_role2_role_boy_07.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_07.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_07.setPictureResourceId("hair_boy_07");
		dataAdapter.addDataPictureResource(select_role2_role_boy_07);

		DataPictureResource select_role2_role_boy_08= new DataPictureResource();
		select_role2_role_boy_08.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_08.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_08.setPictureResourceId("hair_boy_08");
		dataAdapter.addDataPictureResource(select_role2_role_boy_08);

		DataPictureResource select_role2_role_boy_09= new DataPictureResource();
		select_role2_role_boy_09.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_09.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_09.setPictureResourceId("hair_boy_09");
		dataAdapter.addDataPictureResource(select_role2_role_boy_09);

		DataPictureResource select_role2_role_boy_10= new DataPictureResource();
		select_role2_role_boy_10.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_10.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_10.setPictureResourceId("hair_boy_10");
		dataAdapter.addDataPictureResource(select_role2_role_boy_10);

		DataPictureResource select_role2_role_boy_11= new DataPictureResource();
		select_role2_role_boy_11.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_11.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_11.setPictureResourceId("hair_boy_11");
		dataAdapter.addDataPictureResource(select_role2_role_boy_11);

		DataPictureResource select_role2_role_boy_12= new DataPictureResource();
		select_role2_role_boy_12.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_12.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_12.setPictureResourceId("hair_boy_12");
		dataAdapter.addDataPictureResource(select_role2_role_boy_12);

		DataPictureResource select_role2_role_boy_13= new DataPictureResource();
		select_role2_role_boy_13.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_13.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_13.setPictureResourceId("hair_boy_13");
		dataAdapter.addDataPictureResource(select_role2_role_boy_13);

		DataPictureResource select_role2_role_boy_14= new DataPictureResource();
		select_role2_role_boy_14.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_14.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_14.setPictureResourceId("hair_boy_14");
		dataAdapter.addDataPictureResource(select_role2_role_boy_14);

		DataPictureResource select_role2_role_boy_15= new DataPictureResource();
		select_role2_role_boy_15.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_15.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_15.setPictureResourceId("hair_boy_15");
		dataAdapter.addDataPictureResource(select_role2_role_boy_15);

		DataPictureResource select_role2_role_boy_16= new DataPictureResource();
		select_role2_role_boy_16.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_16.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_16.setPictureResourceId("hair_boy_16");
		dataAdapter.addDataPictureResource(select_role2_role_boy_16);

		DataPictureResource select_role2_role_boy_17= new DataPictureResource();
		select_role2_role_boy_17.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_17.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_17.setPictureResourceId("hair_boy_17");
		dataAdapter.addDataPictureResource(select_role2_role_boy_17);

		DataPictureResource select_role2_role_boy_18= new DataPictureResource();
		select_role2_role_boy_18.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_18.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_18.setPictureResourceId("hair_boy_18");
		dataAdapter.addDataPictureResource(select_role2_role_boy_18);

		DataPictureResource select_role2_role_boy_19= new DataPictureResource();
		select_role2_role_boy_19.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_19.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_19.setPictureResourceId("hair_boy_19");
		dataAdapter.addDataPictureResource(select_role2_role_boy_19);

		DataPictureResource select_role2_role_boy_20= new DataPictureResource();
		select_role2_role_boy_20.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_20.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_20.setPictureResourceId("hair_boy_20");
		dataAdapter.addDataPictureResource(select_role2_role_boy_20);

		DataPictureResource select_role2_role_boy_21= new DataPictureResource();
		select_role2_role_boy_21.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_21.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_21.setPictureResourceId("hair_boy_21");
		dataAdapter.addDataPictureResource(select_role2_role_boy_21);

		DataPictureResource select_role2_role_boy_22= new DataPictureResource();
		select_role2_role_boy_22.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_22.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_22.setPictureResourceId("hair_boy_22");
		dataAdapter.addDataPictureResource(select_role2_role_boy_22);

		DataPictureResource select_role2_role_boy_23= new DataPictureResource();
		select_role2_role_boy_23.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_23.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_23.setPictureResourceId("hair_boy_23");
		dataAdapter.addDataPictureResource(select_role2_role_boy_23);

		DataPictureResource select_role2_role_boy_24= new DataPictureResource();
		select_role2_role_boy_24.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_24.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_24.setPictureResourceId("hair_boy_24");
		dataAdapter.addDataPictureResource(select_role2_role_boy_24);

		DataPictureResource select_role2_role_girl_01= new DataPictureResource();
		select_role2_role_girl_01.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_01.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_01.setPictureResourceId("hair_girl_01");
		dataAdapter.addDataPictureResource(select_role2_role_girl_01);

		DataPictureResource select_role2_role_girl_02= new DataPictureResource();
		select_role2_role_girl_02.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_02.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_02.setPictureResourceId("hair_girl_02");
		dataAdapter.addDataPictureResource(select_role2_role_girl_02);

		DataPictureResource select_role2_role_girl_03= new DataPictureResource();
		select_role2_role_girl_03.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_03.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_03.setPictureResourceId("hair_girl_03");
		dataAdapter.addDataPictureResource(select_role2_role_girl_03);

		DataPictureResource select_role2_role_girl_04= new DataPictureResource();
		select_role2_role_girl_04.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_04.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_04.setPictureResourceId("hair_girl_04");
		dataAdapter.addDataPictureResource(select_role2_role_girl_04);

		DataPictureResource select_role2_role_girl_05= new DataPictureResource();
		select_role2_role_girl_05.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_05.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_05.setPictureResourceId("hair_girl_05");
		dataAdapter.addDataPictureResource(select_role2_role_girl_05);

		DataPictureResource select_role2_role_girl_06= new DataPictureResource();
		select_role2_role_girl_06.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_06.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_06.setPictureResourceId("hair_girl_06");
		dataAdapter.addDataPictureResource(select_role2_role_girl_06);

		DataPictureResource select_role2_role_girl_07= new DataPictureResource();
		select_role2_role_girl_07.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_07.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_07.setPictureResourceId("hair_girl_07");
		dataAdapter.addDataPictureResource(select_role2_role_girl_07);

		DataPictureResource select_role2_role_girl_08= new DataPictureResource();
		select_role2_role_girl_08.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_08.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_08.setPictureResourceId("hair_girl_08");
		dataAdapter.addDataPictureResource(select_role2_role_girl_08);

		DataPictureResource select_role2_role_girl_09= new DataPictureResource();
		select_role2_role_girl_09.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_09.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_09.setPictureResourceId("hair_girl_09");
		dataAdapter.addDataPictureResource(select_role2_role_girl_09);

		DataPictureResource select_role2_role_girl_10= new DataPictureResource();
		select_role2_role_girl_10.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_10.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_10.setPictureResourceId("hair_girl_10");
		dataAdapter.addDataPictureResource(select_role2_role_girl_10);

		DataPictureResource select_role2_role_girl_11= new DataPictureResource();
		select_role2_role_girl_11.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_11.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_11.setPictureResourceId("hair_girl_11");
		dataAdapter.addDataPictureResource(select_role2_role_girl_11);

		DataPictureResource select_role2_role_girl_12= new DataPictureResource();
		select_role2_role_girl_12.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_12.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_12.setPictureResourceId("hair_girl_12");
		dataAdapter.addDataPictureResource(select_role2_role_girl_12);

		DataPictureResource select_role2_role_girl_13= new DataPictureResource();
		select_role2_role_girl_13.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_13.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_13.setPictureResourceId("hair_girl_13");
		dataAdapter.addDataPictureResource(select_role2_role_girl_13);

		DataPictureResource select_role2_role_girl_14= new DataPictureResource();
		select_role2_role_girl_14.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_14.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_14.setPictureResourceId("hair_girl_14");
		dataAdapter.addDataPictureResource(select_role2_role_girl_14);

		DataPictureResource select_role2_role_girl_15= new DataPictureResource();
		select_role2_role_girl_15.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_15.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_15.setPictureResourceId("hair_girl_15");
		dataAdapter.addDataPictureResource(select_role2_role_girl_15);

		DataPictureResource select_role2_role_girl_16= new DataPictureResource();
		select_role2_role_girl_16.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_16.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_16.setPictureResourceId("hair_girl_16");
		dataAdapter.addDataPictureResource(select_role2_role_girl_16);

		DataPictureResource select_role2_role_girl_17= new DataPictureResource();
		select_role2_role_girl_17.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_17.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_17.setPictureResourceId("hair_girl_17");
		dataAdapter.addDataPictureResource(select_role2_role_girl_17);

		DataPictureResource select_role2_role_girl_18= new DataPictureResource();
		select_role2_role_girl_18.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_18.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_18.setPictureResourceId("hair_girl_18");
		dataAdapter.addDataPictureResource(select_role2_role_girl_18);

		DataPictureResource select_role2_role_girl_19= new DataPictureResource();
		select_role2_role_girl_19.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_19.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_19.setPictureResourceId("hair_girl_19");
		dataAdapter.addDataPictureResource(select_role2_role_girl_19);

		DataPictureResource select_role2_role_girl_20= new DataPictureResource();
		select_role2_role_girl_20.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_20.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_20.setPictureResourceId("hair_girl_20");
		dataAdapter.addDataPictureResource(select_role2_role_girl_20);

		DataPictureResource select_role2_role_girl_21= new DataPictureResource();
		select_role2_role_girl_21.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_21.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_21.setPictureResourceId("hair_girl_21");
		dataAdapter.addDataPictureResource(select_role2_role_girl_21);

		DataPictureResource select_role2_role_girl_22= new DataPictureResource();
		select_role2_role_girl_22.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_22.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_22.setPictureResourceId("hair_girl_22");
		dataAdapter.addDataPictureResource(select_role2_role_girl_22);

		DataPictureResource select_role2_role_girl_23= new DataPictureResource();
		select_role2_role_girl_23.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_23.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_23.setPictureResourceId("hair_girl_23");
		dataAdapter.addDataPictureResource(select_role2_role_girl_23);

		DataPictureResource select_role2_role_girl_24= new DataPictureResource();
		select_role2_role_girl_24.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_24.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_24.setPictureResourceId("hair_girl_24");
		dataAdapter.addDataPictureResource(select_role2_role_girl_24);

		DataPictureResource select_role2_role_spec_01= new DataPictureResource();
		select_role2_role_spec_01.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_01.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_01.setPictureResourceId("hair_spec_01");
		dataAdapter.addDataPictureResource(select_role2_role_spec_01);

		DataPictureResource select_role2_role_spec_02= new DataPictureResource();
		select_role2_role_spec_02.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_02.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_02.setPictureResourceId("hair_spec_02");
		dataAdapter.addDataPictureResource(select_role2_role_spec_02);

		DataPictureResource select_role2_role_spec_03= new DataPictureResource();
		select_role2_role_spec_03.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_03.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_03.setPictureResourceId("hair_spec_03");
		dataAdapter.addDataPictureResource(select_role2_role_spec_03);

		DataPictureResource select_role2_role_spec_04= new DataPictureResource();
		select_role2_role_spec_04.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_04.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_04.setPictureResourceId("hair_spec_04");
		dataAdapter.addDataPictureResource(select_role2_role_spec_04);

		DataPictureResource select_role2_role_spec_05= new DataPictureResource();
		select_role2_role_spec_05.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_05.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_05.setPictureResourceId("hair_spec_05");
		dataAdapter.addDataPictureResource(select_role2_role_spec_05);

		DataPictureResource select_role2_role_spec_06= new DataPictureResource();
		select_role2_role_spec_06.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_06.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_06.setPictureResourceId("hair_spec_06");
		dataAdapter.addDataPictureResource(select_role2_role_spec_06);

		DataPictureResource select_role2_role_spec_07= new DataPictureResource();
		select_role2_role_spec_07.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_07.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_07.setPictureResourceId("hair_spec_07");
		dataAdapter.addDataPictureResource(select_role2_role_spec_07);

		DataPictureResource select_role2_role_spec_08= new DataPictureResource();
		select_role2_role_spec_08.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_08.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_08.setPictureResourceId("hair_spec_08");
		dataAdapter.addDataPictureResource(select_role2_role_spec_08);

		DataPictureResource select_role2_role_spec_09= new DataPictureResource();
		select_role2_role_spec_09.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_09.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_09.setPictureResourceId("hair_spec_09");
		dataAdapter.addDataPictureResource(select_role2_role_spec_09);

		DataPictureResource select_role2_role_spec_10= new DataPictureResource();
		select_role2_role_spec_10.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_10.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_10.setPictureResourceId("hair_spec_10");
		dataAdapter.addDataPictureResource(select_role2_role_spec_10);

		DataPictureResource select_role2_role_spec_11= new DataPictureResource();
		select_role2_role_spec_11.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_11.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_11.setPictureResourceId("hair_spec_11");
		dataAdapter.addDataPictureResource(select_role2_role_spec_11);

		DataPictureResource select_role2_role_spec_12= new DataPictureResource();
		select_role2_role_spec_12.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_12.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_12.setPictureResourceId("hair_spec_12");
		dataAdapter.addDataPictureResource(select_role2_role_spec_12);

		DataPictureResource select_role2_role_spec_13= new DataPictureResource();
		select_role2_role_spec_13.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_13.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_13.setPictureResourceId("hair_spec_13");
		dataAdapter.addDataPictureResource(select_role2_role_spec_13);

		DataPictureResource select_role2_role_spec_14= new DataPictureResource();
		select_role2_role_spec_14.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_14.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_14.setPictureResourceId("hair_spec_14");
		dataAdapter.addDataPictureResource(select_role2_role_spec_14);

		//缩略
		DataPictureResource select_role2_role_boy_01_s= new DataPictureResource();
		select_role2_role_boy_01_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_01_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_01_s.setPictureResourceId("hair_boy_01_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_01_s);

		DataPictureResource select_role2_role_boy_02_s= new DataPictureResource();
		select_role2_role_boy_02_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_02_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_02_s.setPictureResourceId("hair_boy_02_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_02_s);

		DataPictureResource select_role2_role_boy_03_s= new DataPictureResource();
		select_role2_role_boy_03_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_03_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_03_s.setPictureResourceId("hair_boy_03_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_03_s);

		DataPictureResource select_role2_role_boy_04_s= new DataPictureResource();
		select_role2_role_boy_04_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_04_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_04_s.setPictureResourceId("hair_boy_04_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_04_s);

		DataPictureResource select_role2_role_boy_05_s= new DataPictureResource();
		select_role2_role_boy_05_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_05_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_05_s.setPictureResourceId("hair_boy_05_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_05_s);

		DataPictureResource select_role2_role_boy_06_s= new DataPictureResource();
		select_role2_role_boy_06_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_06_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_06_s.setPictureResourceId("hair_boy_06_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_06_s);

		DataPictureResource select_role2_role_boy_07_s= new DataPictureResource();
		select_role2_role_boy_07_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_07_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_07_s.setPictureResourceId("hair_boy_07_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_07_s);

		DataPictureResource select_role2_role_boy_08_s= new DataPictureResource();
		select_role2_role_boy_08_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_08_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_08_s.setPictureResourceId("hair_boy_08_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_08_s);

		DataPictureResource select_role2_role_boy_09_s= new DataPictureResource();
		select_role2_role_boy_09_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_09_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_09_s.setPictureResourceId("hair_boy_09_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_09_s);

		DataPictureResource select_role2_role_boy_10_s= new DataPictureResource();
		select_role2_role_boy_10_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_10_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_10_s.setPictureResourceId("hair_boy_10_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_10_s);

		DataPictureResource select_role2_role_boy_11_s= new DataPictureResource();
		select_role2_role_boy_11_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_11_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_11_s.setPictureResourceId("hair_boy_11_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_11_s);

		DataPictureResource select_role2_role_boy_12_s= new DataPictureResource();
		select_role2_role_boy_12_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_12_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_12_s.setPictureResourceId("hair_boy_12_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_12_s);

		DataPictureResource select_role2_role_boy_13_s= new DataPictureResource();
		select_role2_role_boy_13_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_13_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_13_s.setPictureResourceId("hair_boy_13_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_13_s);

		DataPictureResource select_role2_role_boy_14_s= new DataPictureResource();
		select_role2_role_boy_14_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_14_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_14_s.setPictureResourceId("hair_boy_14_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_14_s);

		DataPictureResource select_role2_role_boy_15_s= new DataPictureResource();
		select_role2_role_boy_15_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_15_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_15_s.setPictureResourceId("hair_boy_15_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_15_s);

		DataPictureResource select_role2_role_boy_16_s= new DataPictureResource();
		select_role2_role_boy_16_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_16_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_16_s.setPictureResourceId("hair_boy_16_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_16_s);

		DataPictureResource select_role2_role_boy_17_s= new DataPictureResource();
		select_role2_role_boy_17_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_17_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_17_s.setPictureResourceId("hair_boy_17_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_17_s);

		DataPictureResource select_role2_role_boy_18_s= new DataPictureResource();
		select_role2_role_boy_18_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_18_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_18_s.setPictureResourceId("hair_boy_18_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_18_s);

		DataPictureResource select_role2_role_boy_19_s= new DataPictureResource();
		select_role2_role_boy_19_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_19_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_19_s.setPictureResourceId("hair_boy_19_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_19_s);

		DataPictureResource select_role2_role_boy_20_s= new DataPictureResource();
		select_role2_role_boy_20_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_20_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_20_s.setPictureResourceId("hair_boy_20_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_20_s);

		DataPictureResource select_role2_role_boy_21_s= new DataPictureResource();
		select_role2_role_boy_21_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_21_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_21_s.setPictureResourceId("hair_boy_21_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_21_s);

		DataPictureResource select_role2_role_boy_22_s= new DataPictureResource();
		select_role2_role_boy_22_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_22_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_22_s.setPictureResourceId("hair_boy_22_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_22_s);

		DataPictureResource select_role2_role_boy_23_s= new DataPictureResource();
		select_role2_role_boy_23_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_23_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_23_s.setPictureResourceId("hair_boy_23_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_23_s);

		DataPictureResource select_role2_role_boy_24_s= new DataPictureResource();
		select_role2_role_boy_24_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_boy_24_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_boy_24_s.setPictureResourceId("hair_boy_24_s");
		dataAdapter.addDataPictureResource(select_role2_role_boy_24_s);

		DataPictureResource select_role2_role_girl_01_s= new DataPictureResource();
		select_role2_role_girl_01_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_01_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_01_s.setPictureResourceId("hair_girl_01_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_01_s);

		DataPictureResource select_role2_role_girl_02_s= new DataPictureResource();
		select_role2_role_girl_02_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_02_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_02_s.setPictureResourceId("hair_girl_02_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_02_s);

		DataPictureResource select_role2_role_girl_03_s= new DataPictureResource();
		select_role2_role_girl_03_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_03_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_03_s.setPictureResourceId("hair_girl_03_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_03_s);

		DataPictureResource select_role2_role_girl_04_s= new DataPictureResource();
		select_role2_role_girl_04_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_04_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_04_s.setPictureResourceId("hair_girl_04_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_04_s);

		DataPictureResource select_role2_role_girl_05_s= new DataPictureResource();
		select_role2_role_girl_05_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_05_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_05_s.setPictureResourceId("hair_girl_05_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_05_s);

		DataPictureResource select_role2_role_girl_06_s= new DataPictureResource();
		select_role2_role_girl_06_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_06_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_06_s.setPictureResourceId("hair_girl_06_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_06_s);

		DataPictureResource select_role2_role_girl_07_s= new DataPictureResource();
		select_role2_role_girl_07_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_07_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_07_s.setPictureResourceId("hair_girl_07_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_07_s);

		DataPictureResource select_role2_role_girl_08_s= new DataPictureResource();
		select_role2_role_girl_08_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_08_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_08_s.setPictureResourceId("hair_girl_08_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_08_s);

		DataPictureResource select_role2_role_girl_09_s= new DataPictureResource();
		select_role2_role_girl_09_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_09_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_09_s.setPictureResourceId("hair_girl_09_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_09_s);

		DataPictureResource select_role2_role_girl_10_s= new DataPictureResource();
		select_role2_role_girl_10_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_10_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_10_s.setPictureResourceId("hair_girl_10_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_10_s);

		DataPictureResource select_role2_role_girl_11_s= new DataPictureResource();
		select_role2_role_girl_11_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_11_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_11_s.setPictureResourceId("hair_girl_11_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_11_s);

		DataPictureResource select_role2_role_girl_12_s= new DataPictureResource();
		select_role2_role_girl_12_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_12_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_12_s.setPictureResourceId("hair_girl_12_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_12_s);

		DataPictureResource select_role2_role_girl_13_s= new DataPictureResource();
		select_role2_role_girl_13_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_13_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_13_s.setPictureResourceId("hair_girl_13_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_13_s);

		DataPictureResource select_role2_role_girl_14_s= new DataPictureResource();
		select_role2_role_girl_14_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_14_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_14_s.setPictureResourceId("hair_girl_14_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_14_s);

		DataPictureResource select_role2_role_girl_15_s= new DataPictureResource();
		select_role2_role_girl_15_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_15_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_15_s.setPictureResourceId("hair_girl_15_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_15_s);

		DataPictureResource select_role2_role_girl_16_s= new DataPictureResource();
		select_role2_role_girl_16_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_16_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_16_s.setPictureResourceId("hair_girl_16_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_16_s);

		DataPictureResource select_role2_role_girl_17_s= new DataPictureResource();
		select_role2_role_girl_17_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_17_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_17_s.setPictureResourceId("hair_girl_17_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_17_s);

		DataPictureResource select_role2_role_girl_18_s= new DataPictureResource();
		select_role2_role_girl_18_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_18_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_18_s.setPictureResourceId("hair_girl_18_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_18_s);

		DataPictureResource select_role2_role_girl_19_s= new DataPictureResource();
		select_role2_role_girl_19_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_19_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_19_s.setPictureResourceId("hair_girl_19_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_19_s);

		DataPictureResource select_role2_role_girl_20_s= new DataPictureResource();
		select_role2_role_girl_20_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_20_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_20_s.setPictureResourceId("hair_girl_20_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_20_s);

		DataPictureResource select_role2_role_girl_21_s= new DataPictureResource();
		select_role2_role_girl_21_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_21_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_21_s.setPictureResourceId("hair_girl_21_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_21_s);

		DataPictureResource select_role2_role_girl_22_s= new DataPictureResource();
		select_role2_role_girl_22_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_22_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_22_s.setPictureResourceId("hair_girl_22_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_22_s);

		DataPictureResource select_role2_role_girl_23_s= new DataPictureResource();
		select_role2_role_girl_23_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_23_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_23_s.setPictureResourceId("hair_girl_23_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_23_s);

		DataPictureResource select_role2_role_girl_24_s= new DataPictureResource();
		select_role2_role_girl_24_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_girl_24_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_girl_24_s.setPictureResourceId("hair_girl_24_s");
		dataAdapter.addDataPictureResource(select_role2_role_girl_24_s);

		DataPictureResource select_role2_role_spec_01_s= new DataPictureResource();
		select_role2_role_spec_01_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_01_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_01_s.setPictureResourceId("hair_spec_01_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_01_s);

		DataPictureResource select_role2_role_spec_02_s= new DataPictureResource();
		select_role2_role_spec_02_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_02_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_02_s.setPictureResourceId("hair_spec_02_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_02_s);

		DataPictureResource select_role2_role_spec_03_s= new DataPictureResource();
		select_role2_role_spec_03_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_03_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_03_s.setPictureResourceId("hair_spec_03_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_03_s);

		DataPictureResource select_role2_role_spec_04_s= new DataPictureResource();
		select_role2_role_spec_04_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_04_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_04_s.setPictureResourceId("hair_spec_04_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_04_s);

		DataPictureResource select_role2_role_spec_05_s= new DataPictureResource();
		select_role2_role_spec_05_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_05_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_05_s.setPictureResourceId("hair_spec_05_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_05_s);

		DataPictureResource select_role2_role_spec_06_s= new DataPictureResource();
		select_role2_role_spec_06_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_06_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_06_s.setPictureResourceId("hair_spec_06_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_06_s);

		DataPictureResource select_role2_role_spec_07_s= new DataPictureResource();
		select_role2_role_spec_07_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_07_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_07_s.setPictureResourceId("hair_spec_07_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_07_s);

		DataPictureResource select_role2_role_spec_08_s= new DataPictureResource();
		select_role2_role_spec_08_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_08_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_08_s.setPictureResourceId("hair_spec_08_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_08_s);

		DataPictureResource select_role2_role_spec_09_s= new DataPictureResource();
		select_role2_role_spec_09_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_09_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_09_s.setPictureResourceId("hair_spec_09_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_09_s);

		DataPictureResource select_role2_role_spec_10_s= new DataPictureResource();
		select_role2_role_spec_10_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_10_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_10_s.setPictureResourceId("hair_spec_10_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_10_s);

		DataPictureResource select_role2_role_spec_11_s= new DataPictureResource();
		select_role2_role_spec_11_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_11_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_11_s.setPictureResourceId("hair_spec_11_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_11_s);

		DataPictureResource select_role2_role_spec_12_s= new DataPictureResource();
		select_role2_role_spec_12_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_12_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_12_s.setPictureResourceId("hair_spec_12_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_12_s);

		DataPictureResource select_role2_role_spec_13_s= new DataPictureResource();
		select_role2_role_spec_13_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_13_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_13_s.setPictureResourceId("hair_spec_13_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_13_s);

		DataPictureResource select_role2_role_spec_14_s= new DataPictureResource();
		select_role2_role_spec_14_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role2_role_spec_14_s.setUpdateDate(UPDATE_DATE);
		select_role2_role_spec_14_s.setPictureResourceId("hair_spec_14_s");
		dataAdapter.addDataPictureResource(select_role2_role_spec_14_s);

		// role_glasses starts the glasses group in the same way role_body and role_hair start
		// theirs.
		DataPictureResource select_role3= new DataPictureResource();
		select_role3.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3.setUpdateDate(UPDATE_DATE);
		select_role3.setPictureResourceId("role_glasses");
		dataAdapter.addDataPictureResource(select_role3);

		DataPictureResource select_role3_glasses_01= new DataPictureResource();
		select_role3_glasses_01.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_01.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_01.setPictureResourceId("glasses_01");
		dataAdapter.addDataPictureResource(select_role3_glasses_01);

		DataPictureResource select_role3_glasses_02= new DataPictureResource();
		select_role3_glasses_02.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_02.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_02.setPictureResourceId("glasses_02");
		dataAdapter.addDataPictureResource(select_role3_glasses_02);

		DataPictureResource select_role3_glasses_03= new DataPictureResource();
		select_role3_glasses_03.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_03.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_03.setPictureResourceId("glasses_03");
		dataAdapter.addDataPictureResource(select_role3_glasses_03);

		DataPictureResource select_role3_glasses_04= new DataPictureResource();
		select_role3_glasses_04.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_04.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_04.setPictureResourceId("glasses_04");
		dataAdapter.addDataPictureResource(select_role3_glasses_04);

		DataPictureResource select_role3_glasses_05= new DataPictureResource();
		select_role3_glasses_05.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_05.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_05.setPictureResourceId("glasses_05");
		dataAdapter.addDataPictureResource(select_role3_glasses_05);

		DataPictureResource select_role3_glasses_06= new DataPictureResource();
		select_role3_glasses_06.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_06.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_06.setPictureResourceId("glasses_06");
		dataAdapter.addDataPictureResource(select_role3_glasses_06);

		DataPictureResource select_role3_glasses_07= new DataPictureResource();
		select_role3_glasses_07.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_07.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_07.setPictureResourceId("glasses_07");
		dataAdapter.addDataPictureResource(select_role3_glasses_07);

		DataPictureResource select_role3_glasses_08= new DataPictureResource();
		select_role3_glasses_08.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_08.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_08.setPictureResourceId("glasses_08");
		dataAdapter.addDataPictureResource(select_role3_glasses_08);

		DataPictureResource select_role3_glasses_09= new DataPictureResource();
		select_role3_glasses_09.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_09.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_09.setPictureResourceId("glasses_09");
		dataAdapter.addDataPictureResource(select_role3_glasses_09);

		DataPictureResource select_role3_glasses_10= new DataPictureResource();
		select_role3_glasses_10.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_10.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_10.setPictureResourceId("glasses_10");
		dataAdapter.addDataPictureResource(select_role3_glasses_10);

		DataPictureResource select_role3_glasses_11= new DataPictureResource();
		select_role3_glasses_11.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_11.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_11.setPictureResourceId("glasses_11");
		dataAdapter.addDataPictureResource(select_role3_glasses_11);

		DataPictureResource select_role3_glasses_12= new DataPictureResource();
		select_role3_glasses_12.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_12.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_12.setPictureResourceId("glasses_12");
		dataAdapter.addDataPictureResource(select_role3_glasses_12);

		DataPictureResource select_role3_glasses_13= new DataPictureResource();
		select_role3_glasses_13.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_13.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_13.setPictureResourceId("glasses_13");
		dataAdapter.addDataPictureResource(select_role3_glasses_13);

		DataPictureResource select_role3_glasses_14= new DataPictureResource();
		select_role3_glasses_14.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_14.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_14.setPictureResourceId("glasses_14");
		dataAdapter.addDataPictureResource(select_role3_glasses_14);

		DataPictureResource select_role3_glasses_15= new DataPictureResource();
		select_role3_glasses_15.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_15.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_15.setPictureResourceId("glasses_15");
		dataAdapter.addDataPictureResource(select_role3_glasses_15);

		DataPictureResource select_role3_glasses_16= new DataPictureResource();
		select_role3_glasses_16.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_16.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_16.setPictureResourceId("glasses_16");
		dataAdapter.addDataPictureResource(select_role3_glasses_16);

		DataPictureResource select_role3_glasses_17= new DataPictureResource();
		select_role3_glasses_17.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_17.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_17.setPictureResourceId("glasses_17");
		dataAdapter.addDataPictureResource(select_role3_glasses_17);

		DataPictureResource select_role3_glasses_18= new DataPictureResource();
		select_role3_glasses_18.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_18.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_18.setPictureResourceId("glasses_18");
		dataAdapter.addDataPictureResource(select_role3_glasses_18);

		DataPictureResource select_role3_glasses_19= new DataPictureResource();
		select_role3_glasses_19.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_19.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_19.setPictureResourceId("glasses_19");
		dataAdapter.addDataPictureResource(select_role3_glasses_19);

		DataPictureResource select_role3_glasses_20= new DataPictureResource();
		select_role3_glasses_20.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_20.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_20.setPictureResourceId("glasses_20");
		dataAdapter.addDataPictureResource(select_role3_glasses_20);

		DataPictureResource select_role3_glasses_21= new DataPictureResource();
		select_role3_glasses_21.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_21.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_21.setPictureResourceId("glasses_21");
		dataAdapter.addDataPictureResource(select_role3_glasses_21);

		DataPictureResource select_role3_glasses_22= new DataPictureResource();
		select_role3_glasses_22.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_22.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_22.setPictureResourceId("glasses_22");
		dataAdapter.addDataPictureResource(select_role3_glasses_22);

		DataPictureResource select_role3_glasses_23= new DataPictureResource();
		select_role3_glasses_23.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_23.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_23.setPictureResourceId("glasses_23");
		dataAdapter.addDataPictureResource(select_role3_glasses_23);

		DataPictureResource select_role3_glasses_24= new DataPictureResource();
		select_role3_glasses_24.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_24.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_24.setPictureResourceId("glasses_24");
		dataAdapter.addDataPictureResource(select_role3_glasses_24);

		DataPictureResource select_role3_glasses_25= new DataPictureResource();
		select_role3_glasses_25.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_25.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_25.setPictureResourceId("glasses_25");
		dataAdapter.addDataPictureResource(select_role3_glasses_25);

		DataPictureResource select_role3_glasses_26= new DataPictureResource();
		select_role3_glasses_26.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_26.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_26.setPictureResourceId("glasses_26");
		dataAdapter.addDataPictureResource(select_role3_glasses_26);

		DataPictureResource select_role3_glasses_27= new DataPictureResource();
		select_role3_glasses_27.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_27.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_27.setPictureResourceId("glasses_27");
		dataAdapter.addDataPictureResource(select_role3_glasses_27);

		DataPictureResource select_role3_glasses_28= new DataPictureResource();
		select_role3_glasses_28.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_28.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_28.setPictureResourceId("glasses_28");
		dataAdapter.addDataPictureResource(select_role3_glasses_28);

		//缩略
		DataPictureResource select_role3_glasses_01_s= new DataPictureResource();
		select_role3_glasses_01_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_01_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_01_s.setPictureResourceId("glasses_01_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_01_s);

		DataPictureResource select_role3_glasses_02_s= new DataPictureResource();
		select_role3_glasses_02_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_02_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_02_s.setPictureResourceId("glasses_02_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_02_s);

		DataPictureResource select_role3_glasses_03_s= new DataPictureResource();
		select_role3_glasses_03_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_03_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_03_s.setPictureResourceId("glasses_03_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_03_s);

		DataPictureResource select_role3_glasses_04_s= new DataPictureResource();
		select_role3_glasses_04_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_04_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_04_s.setPictureResourceId("glasses_04_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_04_s);

		DataPictureResource select_role3_glasses_05_s= new DataPictureResource();
		select_role3_glasses_05_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_05_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_05_s.setPictureResourceId("glasses_05_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_05_s);

		DataPictureResource select_role3_glasses_06_s= new DataPictureResource();
		select_role3_glasses_06_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_06_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_06_s.setPictureResourceId("glasses_06_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_06_s);

		DataPictureResource select_role3_glasses_07_s= new DataPictureResource();
		select_role3_glasses_07_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_07_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_07_s.setPictureResourceId("glasses_07_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_07_s);

		DataPictureResource select_role3_glasses_08_s= new DataPictureResource();
		select_role3_glasses_08_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_08_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_08_s.setPictureResourceId("glasses_08_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_08_s);

		DataPictureResource select_role3_glasses_09_s= new DataPictureResource();
		select_role3_glasses_09_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_09_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_09_s.setPictureResourceId("glasses_09_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_09_s);

		DataPictureResource select_role3_glasses_10_s= new DataPictureResource();
		select_role3_glasses_10_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_10_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_10_s.setPictureResourceId("glasses_10_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_10_s);

		DataPictureResource select_role3_glasses_11_s= new DataPictureResource();
		select_role3_glasses_11_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_11_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_11_s.setPictureResourceId("glasses_11_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_11_s);

		DataPictureResource select_role3_glasses_12_s= new DataPictureResource();
		select_role3_glasses_12_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_12_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_12_s.setPictureResourceId("glasses_12_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_12_s);

		DataPictureResource select_role3_glasses_13_s= new DataPictureResource();
		select_role3_glasses_13_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_13_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_13_s.setPictureResourceId("glasses_13_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_13_s);

		DataPictureResource select_role3_glasses_14_s= new DataPictureResource();
		select_role3_glasses_14_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_14_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_14_s.setPictureResourceId("glasses_14_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_14_s);

		DataPictureResource select_role3_glasses_15_s= new DataPictureResource();
		select_role3_glasses_15_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_15_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_15_s.setPictureResourceId("glasses_15_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_15_s);

		DataPictureResource select_role3_glasses_16_s= new DataPictureResource();
		select_role3_glasses_16_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_16_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_16_s.setPictureResourceId("glasses_16_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_16_s);

		DataPictureResource select_role3_glasses_17_s= new DataPictureResource();
		select_role3_glasses_17_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_17_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_17_s.setPictureResourceId("glasses_17_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_17_s);

		DataPictureResource select_role3_glasses_18_s= new DataPictureResource();
		select_role3_glasses_18_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_18_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_18_s.setPictureResourceId("glasses_18_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_18_s);

		DataPictureResource select_role3_glasses_19_s= new DataPictureResource();
		select_role3_glasses_19_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_19_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_19_s.setPictureResourceId("glasses_19_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_19_s);

		DataPictureResource select_role3_glasses_20_s= new DataPictureResource();
		select_role3_glasses_20_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_20_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_20_s.setPictureResourceId("glasses_20_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_20_s);

		DataPictureResource select_role3_glasses_21_s= new DataPictureResource();
		select_role3_glasses_21_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_21_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_21_s.setPictureResourceId("glasses_21_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_21_s);

		DataPictureResource select_role3_glasses_22_s= new DataPictureResource();
		select_role3_glasses_22_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_22_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_22_s.setPictureResourceId("glasses_22_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_22_s);

		DataPictureResource select_role3_glasses_23_s= new DataPictureResource();
		select_role3_glasses_23_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_23_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_23_s.setPictureResourceId("glasses_23_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_23_s);

		DataPictureResource select_role3_glasses_24_s= new DataPictureResource();
		select_role3_glasses_24_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_24_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_24_s.setPictureResourceId("glasses_24_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_24_s);

		DataPictureResource select_role3_glasses_25_s= new DataPictureResource();
		select_role3_glasses_25_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_25_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_25_s.setPictureResourceId("glasses_25_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_25_s);

		DataPictureResource select_role3_glasses_26_s= new DataPictureResource();
		select_role3_glasses_26_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_26_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_26_s.setPictureResourceId("glasses_26_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_26_s);

		DataPictureResource select_role3_glasses_27_s= new DataPictureResource();
		select_role3_glasses_27_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_27_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_27_s.setPictureResourceId("glasses_27_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_27_s);

		DataPictureResource select_role3_glasses_28_s= new DataPictureResource();
		select_role3_glasses_28_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_28_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_28_s.setPictureResourceId("glasses_28_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_28_s);

		// glasses_null is an ordinary resource name, not a Java null. It is added after the
		// numbered glasses and their thumbnails, so it takes the next ID after glasses_28_s.
		DataPictureResource select_role3_glasses_null= new DataPictureResource();
		select_role3_glasses_null.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_null.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_null.setPictureResourceId("glasses_null");
		dataAdapter.addDataPictureResource(select_role3_glasses_null);

		DataPictureResource select_role3_glasses_null_s= new DataPictureResource();
		select_role3_glasses_null_s.setId(dataAdapter.getDataPictureResourcesSize());
		select_role3_glasses_null_s.setUpdateDate(UPDATE_DATE);
		select_role3_glasses_null_s.setPictureResourceId("glasses_null_s");
		dataAdapter.addDataPictureResource(select_role3_glasses_null_s);

		// ReFresh Role Background
		DataPictureResource dp5 = new DataPictureResource();
		dp5.setId(dataAdapter.getDataPictureResourcesSize());
		dp5.setUpdateDate(UPDATE_DATE);
		dp5.setPictureResourceId("role_background");
		dataAdapter.addDataPictureResource(dp5);

		// bg_null is a plain resource name like the others. Its thumbnail bg_null_s is the first
		// entry of the thumbnail block below.
		DataPictureResource dp6 = new DataPictureResource();
		dp6.setId(dataAdapter.getDataPictureResourcesSize());
		dp6.setUpdateDate(UPDATE_DATE);
		dp6.setPictureResourceId("bg_null");
		dataAdapter.addDataPictureResource(dp6);

		DataPictureResource dp0302 = new DataPictureResource();
		dp0302.setId(dataAdapter.getDataPictureResourcesSize());
		dp0302.setUpdateDate(UPDATE_DATE);
		dp0302.setPictureResourceId("bg_bottom_01");
		dataAdapter.addDataPictureResource(dp0302);

		DataPictureResource dp0303 = new DataPictureResource();
		dp0303.setId(dataAdapter.getDataPictureResourcesSize());
		dp0303.setUpdateDate(UPDATE_DATE);
		dp0303.setPictureResourceId("bg_bottom_02");
		dataAdapter.addDataPictureResource(dp0303);

		DataPictureResource dp0304 = new DataPictureResource();
		dp0304.setId(dataAdapter.getDataPictureResourcesSize());
		dp0304.setUpdateDate(UPDATE_DATE);
		dp0304.setPictureResourceId("bg_bottom_03");
		dataAdapter.addDataPictureResource(dp0304);

		DataPictureResource dp0305 = new DataPictureResource();
		dp0305.setId(dataAdapter.getDataPictureResourcesSize());
		dp0305.setUpdateDate(UPDATE_DATE);
		dp0305.setPictureResourceId("bg_bottom_04");
		dataAdapter.addDataPictureResource(dp0305);

		DataPictureResource dp0306 = new DataPictureResource();
		dp0306.setId(dataAdapter.getDataPictureResourcesSize());
		dp0306.setUpdateDate(UPDATE_DATE);
		dp0306.setPictureResourceId("bg_bottom_05");
		dataAdapter.addDataPictureResource(dp0306);

		DataPictureResource dp0307 = new DataPictureResource();
		dp0307.setId(dataAdapter.getDataPictureResourcesSize());
		dp0307.setUpdateDate(UPDATE_DATE);
		dp0307.setPictureResourceId("bg_bottom_06");
		dataAdapter.addDataPictureResource(dp0307);

		DataPictureResource dp0308 = new DataPictureResource();
		dp0308.setId(dataAdapter.getDataPictureResourcesSize());
		dp0308.setUpdateDate(UPDATE_DATE);
		dp0308.setPictureResourceId("bg_bottom_07");
		dataAdapter.addDataPictureResource(dp0308);

		DataPictureResource dp0309 = new DataPictureResource();
		dp0309.setId(dataAdapter.getDataPictureResourcesSize());
		dp0309.setUpdateDate(UPDATE_DATE);
		dp0309.setPictureResourceId("bg_top_01");
		dataAdapter.addDataPictureResource(dp0309);

		DataPictureResource dp0310 = new DataPictureResource();
		dp0310.setId(dataAdapter.getDataPictureResourcesSize());
		dp0310.setUpdateDate(UPDATE_DATE);
		dp0310.setPictureResourceId("bg_top_02");
		dataAdapter.addDataPictureResource(dp0310);

		DataPictureResource dp0311 = new DataPictureResource();
		dp0311.setId(dataAdapter.getDataPictureResourcesSize());
		dp0311.setUpdateDate(UPDATE_DATE);
		dp0311.setPictureResourceId("bg_top_03");
		dataAdapter.addDataPictureResource(dp0311);

		DataPictureResource dp0312 = new DataPictureResource();
		dp0312.setId(dataAdapter.getDataPictureResourcesSize());
		dp0312.setUpdateDate(UPDATE_DATE);
		dp0312.setPictureResourceId("bg_top_04");
		dataAdapter.addDataPictureResource(dp0312);

		DataPictureResource dp0313 = new DataPictureResource();
		dp0313.setId(dataAdapter.getDataPictureResourcesSize());
		dp0313.setUpdateDate(UPDATE_DATE);
		dp0313.setPictureResourceId("bg_top_05");
		dataAdapter.addDataPictureResource(dp0313);

		DataPictureResource dp0314 = new DataPictureResource();
		dp0314.setId(dataAdapter.getDataPictureResourcesSize());
		dp0314.setUpdateDate(UPDATE_DATE);
		dp0314.setPictureResourceId("bg_top_06");
		dataAdapter.addDataPictureResource(dp0314);

		DataPictureResource dp0315 = new DataPictureResource();
		dp0315.setId(dataAdapter.getDataPictureResourcesSize());
		dp0315.setUpdateDate(UPDATE_DATE);
		dp0315.setPictureResourceId("bg_top_07");
		dataAdapter.addDataPictureResource(dp0315);

		DataPictureResource dp0316 = new DataPictureResource();
		dp0316.setId(dataAdapter.getDataPictureResourcesSize());
		dp0316.setUpdateDate(UPDATE_DATE);
		dp0316.setPictureResourceId("bg_top_08");
		dataAdapter.addDataPictureResource(dp0316);

		DataPictureResource dp0317 = new DataPictureResource();
		dp0317.setId(dataAdapter.getDataPictureResourcesSize());
		dp0317.setUpdateDate(UPDATE_DATE);
		dp0317.setPictureResourceId("bg_top_09");
		dataAdapter.addDataPictureResource(dp0317);

		DataPictureResource dp0318 = new DataPictureResource();
		dp0318.setId(dataAdapter.getDataPictureResourcesSize());
		dp0318.setUpdateDate(UPDATE_DATE);
		dp0318.setPictureResourceId("bg_top_10");
		dataAdapter.addDataPictureResource(dp0318);

		DataPictureResource dp0319 = new DataPictureResource();
		dp0319.setId(dataAdapter.getDataPictureResourcesSize());
		dp0319.setUpdateDate(UPDATE_DATE);
		dp0319.setPictureResourceId("bg_top_11");
		dataAdapter.addDataPictureResource(dp0319);

		//缩略
		DataPictureResource dp0301 = new DataPictureResource();
		dp0301.setId(dataAdapter.getDataPictureResourcesSize());
		dp0301.setUpdateDate(UPDATE_DATE);
		dp0301.setPictureResourceId("bg_null_s");
		dataAdapter.addDataPictureResource(dp0301);

		// These bottom thumbnail names put _s before the number, while the bg_top thumbnails put
		// it at the end. The strings are added exactly as written here.
		DataPictureResource dp03011 = new DataPictureResource();
		dp03011.setId(dataAdapter.getDataPictureResourcesSize());
		dp03011.setUpdateDate(UPDATE_DATE);
		dp03011.setPictureResourceId("bg_bottom_s_01");
		dataAdapter.addDataPictureResource(dp03011);

		DataPictureResource dp03031 = new DataPictureResource();
		dp03031.setId(dataAdapter.getDataPictureResourcesSize());
		dp03031.setUpdateDate(UPDATE_DATE);
		dp03031.setPictureResourceId("bg_bottom_s_02");
		dataAdapter.addDataPictureResource(dp03031);

		DataPictureResource dp03041 = new DataPictureResource();
		dp03041.setId(dataAdapter.getDataPictureResourcesSize());
		dp03041.setUpdateDate(UPDATE_DATE);
		dp03041.setPictureResourceId("bg_bottom_s_03");
		dataAdapter.addDataPictureResource(dp03041);

		DataPictureResource dp03051= new DataPictureResource();
		dp03051.setId(dataAdapter.getDataPictureResourcesSize());
		dp03051.setUpdateDate(UPDATE_DATE);
		dp03051.setPictureResourceId("bg_bottom_s_04");
		dataAdapter.addDataPictureResource(dp03051);

		DataPictureResource dp03061 = new DataPictureResource();
		dp03061.setId(dataAdapter.getDataPictureResourcesSize());
		dp03061.setUpdateDate(UPDATE_DATE);
		dp03061.setPictureResourceId("bg_bottom_s_05");
		dataAdapter.addDataPictureResource(dp03061);

		DataPictureResource dp03071= new DataPictureResource();
		dp03071.setId(dataAdapter.getDataPictureResourcesSize());
		dp03071.setUpdateDate(UPDATE_DATE);
		dp03071.setPictureResourceId("bg_bottom_s_06");
		dataAdapter.addDataPictureResource(dp03071);

		DataPictureResource dp03081= new DataPictureResource();
		dp03081.setId(dataAdapter.getDataPictureResourcesSize());
		dp03081.setUpdateDate(UPDATE_DATE);
		dp03081.setPictureResourceId("bg_bottom_s_07");
		dataAdapter.addDataPictureResource(dp03081);

		DataPictureResource dp03091= new DataPictureResource();
		dp03091.setId(dataAdapter.getDataPictureResourcesSize());
		dp03091.setUpdateDate(UPDATE_DATE);
		dp03091.setPictureResourceId("bg_top_01_s");
		dataAdapter.addDataPictureResource(dp03091);

		DataPictureResource dp03101= new DataPictureResource();
		dp03101.setId(dataAdapter.getDataPictureResourcesSize());
		dp03101.setUpdateDate(UPDATE_DATE);
		dp03101.setPictureResourceId("bg_top_02_s");
		dataAdapter.addDataPictureResource(dp03101);

		DataPictureResource dp03111= new DataPictureResource();
		dp03111.setId(dataAdapter.getDataPictureResourcesSize());
		dp03111.setUpdateDate(UPDATE_DATE);
		dp03111.setPictureResourceId("bg_top_03_s");
		dataAdapter.addDataPictureResource(dp03111);

		DataPictureResource dp03121 = new DataPictureResource();
		dp03121.setId(dataAdapter.getDataPictureResourcesSize());
		dp03121.setUpdateDate(UPDATE_DATE);
		dp03121.setPictureResourceId("bg_top_04_s");
		dataAdapter.addDataPictureResource(dp03121);

		DataPictureResource dp03131 = new DataPictureResource();
		dp03131.setId(dataAdapter.getDataPictureResourcesSize());
		dp03131.setUpdateDate(UPDATE_DATE);
		dp03131.setPictureResourceId("bg_top_05_s");
		dataAdapter.addDataPictureResource(dp03131);

		DataPictureResource dp03141= new DataPictureResource();
		dp03141.setId(dataAdapter.getDataPictureResourcesSize());
		dp03141.setUpdateDate(UPDATE_DATE);
		dp03141.setPictureResourceId("bg_top_06_s");
		dataAdapter.addDataPictureResource(dp03141);

		DataPictureResource dp03151= new DataPictureResource();
		dp03151.setId(dataAdapter.getDataPictureResourcesSize());
		dp03151.setUpdateDate(UPDATE_DATE);
		dp03151.setPictureResourceId("bg_top_07_s");
		dataAdapter.addDataPictureResource(dp03151);

		DataPictureResource dp03161= new DataPictureResource();
		dp03161.setId(dataAdapter.getDataPictureResourcesSize());
		dp03161.setUpdateDate(UPDATE_DATE);
		dp03161.setPictureResourceId("bg_top_08_s");
		dataAdapter.addDataPictureResource(dp03161);

		DataPictureResource dp03171= new DataPictureResource();
		dp03171.setId(dataAdapter.getDataPictureResourcesSize());
		dp03171.setUpdateDate(UPDATE_DATE);
		dp03171.setPictureResourceId("bg_top_09_s");
		dataAdapter.addDataPictureResource(dp03171);

		DataPictureResource dp03181= new DataPictureResource();
		dp03181.setId(dataAdapter.getDataPictureResourcesSize());
		dp03181.setUpdateDate(UPDATE_DATE);
		dp03181.setPictureResourceId("bg_top_10_s");
		dataAdapter.addDataPictureResource(dp03181);

		DataPictureResource dp03191 = new DataPictureResource();
		dp03191.setId(dataAdapter.getDataPictureResourcesSize());
		dp03191.setUpdateDate(UPDATE_DATE);
		dp03191.setPictureResourceId("bg_top_11_s");
		dataAdapter.addDataPictureResource(dp03191);

		// ReFresh Painter
		DataPictureResource dp129 = new DataPictureResource();
		// editcomicgrid_painter comes first, ahead of the twenty color entries that follow it.
		dp129.setId(dataAdapter.getDataPictureResourcesSize());
		dp129.setUpdateDate(UPDATE_DATE);
		dp129.setPictureResourceId("editcomicgrid_painter");
		dataAdapter.addDataPictureResource(dp129);

		DataPictureResource dp130 = new DataPictureResource();
		dp130.setId(dataAdapter.getDataPictureResourcesSize());
		dp130.setUpdateDate(UPDATE_DATE);
		dp130.setPictureResourceId("editcomicgrid_color01");
		dataAdapter.addDataPictureResource(dp130);
		
		DataPictureResource dp131 = new DataPictureResource();
		dp131.setId(dataAdapter.getDataPictureResourcesSize());
		dp131.setUpdateDate(UPDATE_DATE);
		dp131.setPictureResourceId("editcomicgrid_color02");
		dataAdapter.addDataPictureResource(dp131);
		
		DataPictureResource dp132 = new DataPictureResource();
		dp132.setId(dataAdapter.getDataPictureResourcesSize());
		dp132.setUpdateDate(UPDATE_DATE);
		dp132.setPictureResourceId("editcomicgrid_color03");
		dataAdapter.addDataPictureResource(dp132);
		
		DataPictureResource dp133 = new DataPictureResource();
		dp133.setId(dataAdapter.getDataPictureResourcesSize());
		dp133.setUpdateDate(UPDATE_DATE);
		dp133.setPictureResourceId("editcomicgrid_color04");
		dataAdapter.addDataPictureResource(dp133);
		
		DataPictureResource dp134 = new DataPictureResource();
		dp134.setId(dataAdapter.getDataPictureResourcesSize());
		dp134.setUpdateDate(UPDATE_DATE);
		dp134.setPictureResourceId("editcomicgrid_color05");
		dataAdapter.addDataPictureResource(dp134);
		
		DataPictureResource dp135 = new DataPictureResource();
		dp135.setId(dataAdapter.getDataPictureResourcesSize());
		dp135.setUpdateDate(UPDATE_DATE);
		dp135.setPictureResourceId("editcomicgrid_color06");
		dataAdapter.addDataPictureResource(dp135);
		
		DataPictureResource dp136 = new DataPictureResource();
		dp136.setId(dataAdapter.getDataPictureResourcesSize());
		dp136.setUpdateDate(UPDATE_DATE);
		dp136.setPictureResourceId("editcomicgrid_color07");
		dataAdapter.addDataPictureResource(dp136);
		
		DataPictureResource dp137 = new DataPictureResource();
		dp137.setId(dataAdapter.getDataPictureResourcesSize());
		dp137.setUpdateDate(UPDATE_DATE);
		dp137.setPictureResourceId("editcomicgrid_color08");
		dataAdapter.addDataPictureResource(dp137);
		
		DataPictureResource dp138 = new DataPictureResource();
		dp138.setId(dataAdapter.getDataPictureResourcesSize());
		dp138.setUpdateDate(UPDATE_DATE);
		dp138.setPictureResourceId("editcomicgrid_color09");
		dataAdapter.addDataPictureResource(dp138);
		
		DataPictureResource dp139 = new DataPictureResource();
		dp139.setId(dataAdapter.getDataPictureResourcesSize());
		dp139.setUpdateDate(UPDATE_DATE);
		dp139.setPictureResourceId("editcomicgrid_color10");
		dataAdapter.addDataPictureResource(dp139);
		
		DataPictureResource dp140 = new DataPictureResource();
		dp140.setId(dataAdapter.getDataPictureResourcesSize());
		dp140.setUpdateDate(UPDATE_DATE);
		dp140.setPictureResourceId("editcomicgrid_color11");
		dataAdapter.addDataPictureResource(dp140);
		
		DataPictureResource dp141 = new DataPictureResource();
		dp141.setId(dataAdapter.getDataPictureResourcesSize());
		dp141.setUpdateDate(UPDATE_DATE);
		dp141.setPictureResourceId("editcomicgrid_color12");
		dataAdapter.addDataPictureResource(dp141);
		
		DataPictureResource dp142 = new DataPictureResource();
		dp142.setId(dataAdapter.getDataPictureResourcesSize());
		dp142.setUpdateDate(UPDATE_DATE);
		dp142.setPictureResourceId("editcomicgrid_color13");
		dataAdapter.addDataPictureResource(dp142);
		
		DataPictureResource dp143 = new DataPictureResource();
		dp143.setId(dataAdapter.getDataPictureResourcesSize());
		dp143.setUpdateDate(UPDATE_DATE);
		dp143.setPictureResourceId("editcomicgrid_color14");
		dataAdapter.addDataPictureResource(dp143);
		
		DataPictureResource dp144 = new DataPictureResource();
		dp144.setId(dataAdapter.getDataPictureResourcesSize());
		dp144.setUpdateDate(UPDATE_DATE);
		dp144.setPictureResourceId("editcomicgrid_color15");
		dataAdapter.addDataPictureResource(dp144);
		
		DataPictureResource dp145 = new DataPictureResource();
		dp145.setId(dataAdapter.getDataPictureResourcesSize());
		dp145.setUpdateDate(UPDATE_DATE);
		dp145.setPictureResourceId("editcomicgrid_color16");
		dataAdapter.addDataPictureResource(dp145);
		
		DataPictureResource dp146 = new DataPictureResource();
		dp146.setId(dataAdapter.getDataPictureResourcesSize());
		dp146.setUpdateDate(UPDATE_DATE);
		dp146.setPictureResourceId("editcomicgrid_color17");
		dataAdapter.addDataPictureResource(dp146);
		
		DataPictureResource dp147 = new DataPictureResource();
		dp147.setId(dataAdapter.getDataPictureResourcesSize());
		dp147.setUpdateDate(UPDATE_DATE);
		dp147.setPictureResourceId("editcomicgrid_color18");
		dataAdapter.addDataPictureResource(dp147);
		
		DataPictureResource dp148 = new DataPictureResource();
		dp148.setId(dataAdapter.getDataPictureResourcesSize());
		dp148.setUpdateDate(UPDATE_DATE);
		dp148.setPictureResourceId("editcomicgrid_color19");
		dataAdapter.addDataPictureResource(dp148);
		
		DataPictureResource dp149 = new DataPictureResource();
		dp149.setId(dataAdapter.getDataPictureResourcesSize());
		dp149.setUpdateDate(UPDATE_DATE);
		dp149.setPictureResourceId("editcomicgrid_color20");
		dataAdapter.addDataPictureResource(dp149);		
		
		// editcomicgrid_textsize comes first, ahead of textsize01 to 08.
		DataPictureResource dpts1 = new DataPictureResource();
		dpts1.setId(dataAdapter.getDataPictureResourcesSize());
		dpts1.setUpdateDate(UPDATE_DATE);
		dpts1.setPictureResourceId("editcomicgrid_textsize");
		dataAdapter.addDataPictureResource(dpts1);
		
		DataPictureResource dpts2 = new DataPictureResource();
		dpts2.setId(dataAdapter.getDataPictureResourcesSize());
		dpts2.setUpdateDate(UPDATE_DATE);
		dpts2.setPictureResourceId("editcomicgrid_textsize01");
		dataAdapter.addDataPictureResource(dpts2);
		
		DataPictureResource dpts3 = new DataPictureResource();
		dpts3.setId(dataAdapter.getDataPictureResourcesSize());
		dpts3.setUpdateDate(UPDATE_DATE);
		dpts3.setPictureResourceId("editcomicgrid_textsize02");
		dataAdapter.addDataPictureResource(dpts3);
		
		DataPictureResource dpts4 = new DataPictureResource();
		dpts4.setId(dataAdapter.getDataPictureResourcesSize());
		dpts4.setUpdateDate(UPDATE_DATE);
		dpts4.setPictureResourceId("editcomicgrid_textsize03");
		dataAdapter.addDataPictureResource(dpts4);
		
		DataPictureResource dpts5 = new DataPictureResource();
		dpts5.setId(dataAdapter.getDataPictureResourcesSize());
		dpts5.setUpdateDate(UPDATE_DATE);
		dpts5.setPictureResourceId("editcomicgrid_textsize04");
		dataAdapter.addDataPictureResource(dpts5);
		
		DataPictureResource dpts6 = new DataPictureResource();
		dpts6.setId(dataAdapter.getDataPictureResourcesSize());
		dpts6.setUpdateDate(UPDATE_DATE);
		dpts6.setPictureResourceId("editcomicgrid_textsize05");
		dataAdapter.addDataPictureResource(dpts6);
		
		DataPictureResource dpts7 = new DataPictureResource();
		dpts7.setId(dataAdapter.getDataPictureResourcesSize());
		dpts7.setUpdateDate(UPDATE_DATE);
		dpts7.setPictureResourceId("editcomicgrid_textsize06");
		dataAdapter.addDataPictureResource(dpts7);
		
		DataPictureResource dpts8 = new DataPictureResource();
		dpts8.setId(dataAdapter.getDataPictureResourcesSize());
		dpts8.setUpdateDate(UPDATE_DATE);
		dpts8.setPictureResourceId("editcomicgrid_textsize07");
		dataAdapter.addDataPictureResource(dpts8);
		
		DataPictureResource dpts9 = new DataPictureResource();
		dpts9.setId(dataAdapter.getDataPictureResourcesSize());
		dpts9.setUpdateDate(UPDATE_DATE);
		dpts9.setPictureResourceId("editcomicgrid_textsize08");
		dataAdapter.addDataPictureResource(dpts9);
		
		//设计制作角色
		setSelfmadeRoleDataPictureResource(context, dataAdapter);	
		
		//场景模板
		setScenePictureResource(context, dataAdapter);	
	}
	
	/**
	 * 将列表中的素材加入本地素材数据并重新加载全部素材
	 * @param list 需要同步数据库的素材
	 */
	public static void retrivePictureResourceFromCloud(Context context, List<DataPictureResource> list) {
		// A null or empty list does nothing, and the resources are not reloaded either.
		if(list!=null && list.size() > 0) {
			// As in the generator, the adapter is fetched with the application context rather than
			// the caller's Context.
			MyComicDataAdapter dataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
			// Entries from the list are added with the IDs they already carry. Unlike the
			// generator above, nothing here reassigns IDs from the adapter's size.
			for(DataPictureResource pr : list) {
				dataAdapter.addDataPictureResource(pr);
			}
			// The reload runs once, after every list entry has been added, rather than once per
			// add.
			dataAdapter.loadAllDataPictureResources();
		}
	}

    /**
     * build the material catelogs and insert them into DB
     */
    public static void addMaterialCatelogToCloud(Context context,boolean isToCloud) {
        // get data adapter instance
        MyComicDataAdapter mMyComicDataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
        // 1.add dialog catelog
        DataMaterialCatelog _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(0);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("editcomicgrid_dialogue"); //material catelog's id(name)
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("editcomicgrid_dialogue");

        // Each catalog below follows the same pattern: a new DataMaterialCatelog and new lists are
        // created, both id lists are filled in matching order, and the catalog is then passed to
        // the adapter. New objects are made for every catalog rather than reused, because the
        // previous ones were already handed to addDataMaterialCatelog. The strings are resource
        // names and must match them exactly.
        List<String> _lstPictureResourceIds = new ArrayList();
        _lstPictureResourceIds.add("editcomicgrid_dialogue01");
        _lstPictureResourceIds.add("editcomicgrid_dialogue02");
        _lstPictureResourceIds.add("editcomicgrid_dialogue03");
        _lstPictureResourceIds.add("editcomicgrid_dialogue04");
        _lstPictureResourceIds.add("editcomicgrid_dialogue05");
        _lstPictureResourceIds.add("editcomicgrid_dialogue06");
        _lstPictureResourceIds.add("editcomicgrid_dialogue07");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);

        // The small list holds the "_s" form of each entry above, with the same count (7) and the
        // same order, so entry i here matches entry i in the large list by name. Adding or
        // removing a dialogue means changing both lists at the same position.
        List<String> _lstSmallPictureResourceIds = new ArrayList();
        _lstSmallPictureResourceIds.add("editcomicgrid_s_dialogue01");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_dialogue02");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_dialogue03");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_dialogue04");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_dialogue05");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_dialogue06");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_dialogue07");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);

        // The dialogue catalog is inserted first; the catalogs that follow are inserted one by
        // one, in the order they are built here.
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 2.add background catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(1);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("background_01");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("background01");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // These 34 entries run from the highest number (64) down to 01, and only the numbers
        // written here are included. A new background has to be inserted at the same position in
        // both this list and the small list so the two stay aligned.
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg64");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg63");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg62");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg61");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg60");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg59");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg58");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg57");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg56");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg55");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg54");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg53");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg52");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg51");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg50");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg46");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg45");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg42");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg41");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg40");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg38");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg37");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg35");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg33");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg28");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg27");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg24");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg21");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg20");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg19");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg10");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg03");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg02");
        _lstPictureResourceIds.add("editcomicgrid_l_comicbg01");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // These are the same 34 ids with "_l_" replaced by "_s_", in the same descending order as
        // the large list.
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg64");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg63");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg62");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg61");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg60");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg59");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg58");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg57");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg56");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg55");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg54");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg53");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg52");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg51");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg50");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg46");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg45");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg42");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg41");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg40");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg38");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg37");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg35");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg33");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg28");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg27");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg24");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg21");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg20");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg19");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg10");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg03");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg02");
        _lstSmallPictureResourceIds.add("editcomicgrid_s_comicbg01");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);

        // This call sits after both lists are set and before the insert below, and it is handed
        // the lists as read back from the catalog. If it adds to them, those additions reach the
        // stored catalog only because the insert comes after it. Note the argument order: the
        // small list goes first, then the large list.
        getSceneIDFromSDcard(context, _mDataMaterialCatelog.getSmallPictureResourceIds(), _mDataMaterialCatelog.getPictureResourceIds());

        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 4.add template catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(2);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("template_01");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("template01");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // Only the 14 numbers listed here are added; the numbering is not contiguous, and the
        // small list uses the same 14 ids.
        _lstPictureResourceIds.add("editcomicgrid_template01");
        _lstPictureResourceIds.add("editcomicgrid_template02");
        _lstPictureResourceIds.add("editcomicgrid_template03");
        _lstPictureResourceIds.add("editcomicgrid_template04");
        _lstPictureResourceIds.add("editcomicgrid_template06");
        _lstPictureResourceIds.add("editcomicgrid_template07");
        _lstPictureResourceIds.add("editcomicgrid_template09");
        _lstPictureResourceIds.add("editcomicgrid_template10");
        _lstPictureResourceIds.add("editcomicgrid_template13");
        _lstPictureResourceIds.add("editcomicgrid_template15");
        _lstPictureResourceIds.add("editcomicgrid_template16");
        _lstPictureResourceIds.add("editcomicgrid_template17");
        _lstPictureResourceIds.add("editcomicgrid_template18");
        _lstPictureResourceIds.add("editcomicgrid_template19");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // Unlike the other catalogs, this small list repeats the large ids exactly, with no "_s"
        // suffix. Both lists name the same 14 resources, and any id added to the large list must
        // be added here the same way.
        _lstSmallPictureResourceIds.add("editcomicgrid_template01");
        _lstSmallPictureResourceIds.add("editcomicgrid_template02");
        _lstSmallPictureResourceIds.add("editcomicgrid_template03");
        _lstSmallPictureResourceIds.add("editcomicgrid_template04");
        _lstSmallPictureResourceIds.add("editcomicgrid_template06");
        _lstSmallPictureResourceIds.add("editcomicgrid_template07");
        _lstSmallPictureResourceIds.add("editcomicgrid_template09");
        _lstSmallPictureResourceIds.add("editcomicgrid_template10");
        _lstSmallPictureResourceIds.add("editcomicgrid_template13");
        _lstSmallPictureResourceIds.add("editcomicgrid_template15");
        _lstSmallPictureResourceIds.add("editcomicgrid_template16");
        _lstSmallPictureResourceIds.add("editcomicgrid_template17");
        _lstSmallPictureResourceIds.add("editcomicgrid_template18");
        _lstSmallPictureResourceIds.add("editcomicgrid_template19");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 5.add self made actor catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(3);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("selfmadeactor");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("myrole");
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // The empty small and large lists are set before getRoleIDFromSDcard runs, so that call
        // receives them through the catalog's getters.
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        // This catalog's lists both start empty, so all of its entries come from this call. If the
        // call adds nothing, the catalog is still inserted below with two empty lists. As with the
        // background call, the small list is passed before the large list.
        getRoleIDFromSDcard(context, _mDataMaterialCatelog.getSmallPictureResourceIds(), _mDataMaterialCatelog.getPictureResourceIds());
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 6.add ozsun catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(4);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("ozsun");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("ozsun");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // The 36 entries are numbered without zero padding ("ozsun1" to "ozsun36"), unlike the
        // two-digit ids in the office catalogs.
        _lstPictureResourceIds.add("ozsun1");
        _lstPictureResourceIds.add("ozsun2");
        _lstPictureResourceIds.add("ozsun3");
        _lstPictureResourceIds.add("ozsun4");
        _lstPictureResourceIds.add("ozsun5");
        _lstPictureResourceIds.add("ozsun6");
        _lstPictureResourceIds.add("ozsun7");
        _lstPictureResourceIds.add("ozsun8");
        _lstPictureResourceIds.add("ozsun9");
        _lstPictureResourceIds.add("ozsun10");
        _lstPictureResourceIds.add("ozsun11");
        _lstPictureResourceIds.add("ozsun12");
        _lstPictureResourceIds.add("ozsun13");
        _lstPictureResourceIds.add("ozsun14");
        _lstPictureResourceIds.add("ozsun15");
        _lstPictureResourceIds.add("ozsun16");
        _lstPictureResourceIds.add("ozsun17");
        _lstPictureResourceIds.add("ozsun18");
        _lstPictureResourceIds.add("ozsun19");
        _lstPictureResourceIds.add("ozsun20");
        _lstPictureResourceIds.add("ozsun21");
        _lstPictureResourceIds.add("ozsun22");
        _lstPictureResourceIds.add("ozsun23");
        _lstPictureResourceIds.add("ozsun24");
        _lstPictureResourceIds.add("ozsun25");
        _lstPictureResourceIds.add("ozsun26");
        _lstPictureResourceIds.add("ozsun27");
        _lstPictureResourceIds.add("ozsun28");
        _lstPictureResourceIds.add("ozsun29");
        _lstPictureResourceIds.add("ozsun30");
        _lstPictureResourceIds.add("ozsun31");
        _lstPictureResourceIds.add("ozsun32");
        _lstPictureResourceIds.add("ozsun33");
        _lstPictureResourceIds.add("ozsun34");
        _lstPictureResourceIds.add("ozsun35");
        _lstPictureResourceIds.add("ozsun36");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // Here "_s" goes after the unpadded number ("ozsun1_s"), giving 36 entries that line up
        // one to one with the list above.
        _lstSmallPictureResourceIds.add("ozsun1_s");
        _lstSmallPictureResourceIds.add("ozsun2_s");
        _lstSmallPictureResourceIds.add("ozsun3_s");
        _lstSmallPictureResourceIds.add("ozsun4_s");
        _lstSmallPictureResourceIds.add("ozsun5_s");
        _lstSmallPictureResourceIds.add("ozsun6_s");
        _lstSmallPictureResourceIds.add("ozsun7_s");
        _lstSmallPictureResourceIds.add("ozsun8_s");
        _lstSmallPictureResourceIds.add("ozsun9_s");
        _lstSmallPictureResourceIds.add("ozsun10_s");
        _lstSmallPictureResourceIds.add("ozsun11_s");
        _lstSmallPictureResourceIds.add("ozsun12_s");
        _lstSmallPictureResourceIds.add("ozsun13_s");
        _lstSmallPictureResourceIds.add("ozsun14_s");
        _lstSmallPictureResourceIds.add("ozsun15_s");
        _lstSmallPictureResourceIds.add("ozsun16_s");
        _lstSmallPictureResourceIds.add("ozsun17_s");
        _lstSmallPictureResourceIds.add("ozsun18_s");
        _lstSmallPictureResourceIds.add("ozsun19_s");
        _lstSmallPictureResourceIds.add("ozsun20_s");
        _lstSmallPictureResourceIds.add("ozsun21_s");
        _lstSmallPictureResourceIds.add("ozsun22_s");
        _lstSmallPictureResourceIds.add("ozsun23_s");
        _lstSmallPictureResourceIds.add("ozsun24_s");
        _lstSmallPictureResourceIds.add("ozsun25_s");
        _lstSmallPictureResourceIds.add("ozsun26_s");
        _lstSmallPictureResourceIds.add("ozsun27_s");
        _lstSmallPictureResourceIds.add("ozsun28_s");
        _lstSmallPictureResourceIds.add("ozsun29_s");
        _lstSmallPictureResourceIds.add("ozsun30_s");
        _lstSmallPictureResourceIds.add("ozsun31_s");
        _lstSmallPictureResourceIds.add("ozsun32_s");
        _lstSmallPictureResourceIds.add("ozsun33_s");
        _lstSmallPictureResourceIds.add("ozsun34_s");
        _lstSmallPictureResourceIds.add("ozsun35_s");
        _lstSmallPictureResourceIds.add("ozsun36_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 7.add office_boss catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(5);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("office_boss");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("office_boss");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // The 16 entries use two-digit numbers, 01 to 16. The small list below appends "_s" to
        // each one in the same order.
        _lstPictureResourceIds.add("office_boss_01");
        _lstPictureResourceIds.add("office_boss_02");
        _lstPictureResourceIds.add("office_boss_03");
        _lstPictureResourceIds.add("office_boss_04");
        _lstPictureResourceIds.add("office_boss_05");
        _lstPictureResourceIds.add("office_boss_06");
        _lstPictureResourceIds.add("office_boss_07");
        _lstPictureResourceIds.add("office_boss_08");
        _lstPictureResourceIds.add("office_boss_09");
        _lstPictureResourceIds.add("office_boss_10");
        _lstPictureResourceIds.add("office_boss_11");
        _lstPictureResourceIds.add("office_boss_12");
        _lstPictureResourceIds.add("office_boss_13");
        _lstPictureResourceIds.add("office_boss_14");
        _lstPictureResourceIds.add("office_boss_15");
        _lstPictureResourceIds.add("office_boss_16");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        _lstSmallPictureResourceIds.add("office_boss_01_s");
        _lstSmallPictureResourceIds.add("office_boss_02_s");
        _lstSmallPictureResourceIds.add("office_boss_03_s");
        _lstSmallPictureResourceIds.add("office_boss_04_s");
        _lstSmallPictureResourceIds.add("office_boss_05_s");
        _lstSmallPictureResourceIds.add("office_boss_06_s");
        _lstSmallPictureResourceIds.add("office_boss_07_s");
        _lstSmallPictureResourceIds.add("office_boss_08_s");
        _lstSmallPictureResourceIds.add("office_boss_09_s");
        _lstSmallPictureResourceIds.add("office_boss_10_s");
        _lstSmallPictureResourceIds.add("office_boss_11_s");
        _lstSmallPictureResourceIds.add("office_boss_12_s");
        _lstSmallPictureResourceIds.add("office_boss_13_s");
        _lstSmallPictureResourceIds.add("office_boss_14_s");
        _lstSmallPictureResourceIds.add("office_boss_15_s");
        _lstSmallPictureResourceIds.add("office_boss_16_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 8.add office_boy catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(6);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("office_boy");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("office_boy");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // The 13 entries use two-digit numbers, 01 to 13, with matching "_s" entries below.
        _lstPictureResourceIds.add("office_boy_01");
        _lstPictureResourceIds.add("office_boy_02");
        _lstPictureResourceIds.add("office_boy_03");
        _lstPictureResourceIds.add("office_boy_04");
        _lstPictureResourceIds.add("office_boy_05");
        _lstPictureResourceIds.add("office_boy_06");
        _lstPictureResourceIds.add("office_boy_07");
        _lstPictureResourceIds.add("office_boy_08");
        _lstPictureResourceIds.add("office_boy_09");
        _lstPictureResourceIds.add("office_boy_10");
        _lstPictureResourceIds.add("office_boy_11");
        _lstPictureResourceIds.add("office_boy_12");
        _lstPictureResourceIds.add("office_boy_13");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        _lstSmallPictureResourceIds.add("office_boy_01_s");
        _lstSmallPictureResourceIds.add("office_boy_02_s");
        _lstSmallPictureResourceIds.add("office_boy_03_s");
        _lstSmallPictureResourceIds.add("office_boy_04_s");
        _lstSmallPictureResourceIds.add("office_boy_05_s");
        _lstSmallPictureResourceIds.add("office_boy_06_s");
        _lstSmallPictureResourceIds.add("office_boy_07_s");
        _lstSmallPictureResourceIds.add("office_boy_08_s");
        _lstSmallPictureResourceIds.add("office_boy_09_s");
        _lstSmallPictureResourceIds.add("office_boy_10_s");
        _lstSmallPictureResourceIds.add("office_boy_11_s");
        _lstSmallPictureResourceIds.add("office_boy_12_s");
        _lstSmallPictureResourceIds.add("office_boy_13_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 9.add office_girl catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(7);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("office_girl");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("office_girl");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // The 15 entries use two-digit numbers, 01 to 15, with matching "_s" entries below.
        _lstPictureResourceIds.add("office_girl_01");
        _lstPictureResourceIds.add("office_girl_02");
        _lstPictureResourceIds.add("office_girl_03");
        _lstPictureResourceIds.add("office_girl_04");
        _lstPictureResourceIds.add("office_girl_05");
        _lstPictureResourceIds.add("office_girl_06");
        _lstPictureResourceIds.add("office_girl_07");
        _lstPictureResourceIds.add("office_girl_08");
        _lstPictureResourceIds.add("office_girl_09");
        _lstPictureResourceIds.add("office_girl_10");
        _lstPictureResourceIds.add("office_girl_11");
        _lstPictureResourceIds.add("office_girl_12");
        _lstPictureResourceIds.add("office_girl_13");
        _lstPictureResourceIds.add("office_girl_14");
        _lstPictureResourceIds.add("office_girl_15");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        _lstSmallPictureResourceIds.add("office_girl_01_s");
        _lstSmallPictureResourceIds.add("office_girl_02_s");
        _lstSmallPictureResourceIds.add("office_girl_03_s");
        _lstSmallPictureResourceIds.add("office_girl_04_s");
        _lstSmallPictureResourceIds.add("office_girl_05_s");
        _lstSmallPictureResourceIds.add("office_girl_06_s");
        _lstSmallPictureResourceIds.add("office_girl_07_s");
        _lstSmallPictureResourceIds.add("office_girl_08_s");
        _lstSmallPictureResourceIds.add("office_girl_09_s");
        _lstSmallPictureResourceIds.add("office_girl_10_s");
        _lstSmallPictureResourceIds.add("office_girl_11_s");
        _lstSmallPictureResourceIds.add("office_girl_12_s");
        _lstSmallPictureResourceIds.add("office_girl_13_s");
        _lstSmallPictureResourceIds.add("office_girl_14_s");
        _lstSmallPictureResourceIds.add("office_girl_15_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 10.add famous entertainmebt roles catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(8);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("famousroles");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("famousroles");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // The 18 entries are grouped by prefix. Each one has a "_s" counterpart at the same
        // position in the small list below, so a reorder here must be repeated there.
        _lstPictureResourceIds.add("famous_entertainment_chou_01");
        _lstPictureResourceIds.add("famous_entertainment_chou_02");
        _lstPictureResourceIds.add("famous_entertainment_jin_01");
        _lstPictureResourceIds.add("famous_entertainment_psy_01");
        _lstPictureResourceIds.add("famous_entertainment_swallow_01");
        _lstPictureResourceIds.add("famous_entertainment_swallow_02");
        _lstPictureResourceIds.add("famous_entertainment_swallow_03");
        _lstPictureResourceIds.add("famous_entertainment_swallow_04");
        _lstPictureResourceIds.add("famous_entertainment_swallow_05");
        _lstPictureResourceIds.add("famous_entertainment_swallow_06");
        _lstPictureResourceIds.add("famous_kao_01");
        _lstPictureResourceIds.add("famous_kao_02");
        _lstPictureResourceIds.add("famous_kao_03");
        _lstPictureResourceIds.add("famous_kongzi_01");
        _lstPictureResourceIds.add("famous_pe_ming_01");
        _lstPictureResourceIds.add("famous_politics_kew_01");
        _lstPictureResourceIds.add("famous_politics_lian_01");
        _lstPictureResourceIds.add("famous_politics_obama_01");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // This list mirrors the 18 ids above, each with "_s" appended, in the same order.
        _lstSmallPictureResourceIds.add("famous_entertainment_chou_01_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_chou_02_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_jin_01_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_psy_01_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_swallow_01_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_swallow_02_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_swallow_03_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_swallow_04_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_swallow_05_s");
        _lstSmallPictureResourceIds.add("famous_entertainment_swallow_06_s");
        _lstSmallPictureResourceIds.add("famous_kao_01_s");
        _lstSmallPictureResourceIds.add("famous_kao_02_s");
        _lstSmallPictureResourceIds.add("famous_kao_03_s");
        _lstSmallPictureResourceIds.add("famous_kongzi_01_s");
        _lstSmallPictureResourceIds.add("famous_pe_ming_01_s");
        _lstSmallPictureResourceIds.add("famous_politics_kew_01_s");
        _lstSmallPictureResourceIds.add("famous_politics_lian_01_s");
        _lstSmallPictureResourceIds.add("famous_politics_obama_01_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        //11 add role body catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(10);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("role_body");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("role_body");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // The 39 entries come in three runs: 14 boy, 9 girl and 16 spec. The small list below must
        // keep the same runs in the same order, so a new "boy" item placed at index 14 shifts
        // every girl and spec entry in both lists.
        _lstPictureResourceIds.add("body_boy_01");
        _lstPictureResourceIds.add("body_boy_02");
        _lstPictureResourceIds.add("body_boy_03");
        _lstPictureResourceIds.add("body_boy_04");
        _lstPictureResourceIds.add("body_boy_05");
        _lstPictureResourceIds.add("body_boy_06");
        _lstPictureResourceIds.add("body_boy_07");
        _lstPictureResourceIds.add("body_boy_08");
        _lstPictureResourceIds.add("body_boy_09");
        _lstPictureResourceIds.add("body_boy_10");
        _lstPictureResourceIds.add("body_boy_11");
        _lstPictureResourceIds.add("body_boy_12");
        _lstPictureResourceIds.add("body_boy_13");
        _lstPictureResourceIds.add("body_boy_14");
        _lstPictureResourceIds.add("body_girl_01");
        _lstPictureResourceIds.add("body_girl_02");
        _lstPictureResourceIds.add("body_girl_03");
        _lstPictureResourceIds.add("body_girl_04");
        _lstPictureResourceIds.add("body_girl_05");
        _lstPictureResourceIds.add("body_girl_06");
        _lstPictureResourceIds.add("body_girl_07");
        _lstPictureResourceIds.add("body_girl_08");
        _lstPictureResourceIds.add("body_girl_09");
        _lstPictureResourceIds.add("body_spec_01");
        _lstPictureResourceIds.add("body_spec_02");
        _lstPictureResourceIds.add("body_spec_03");
        _lstPictureResourceIds.add("body_spec_04");
        _lstPictureResourceIds.add("body_spec_05");
        _lstPictureResourceIds.add("body_spec_06");
        _lstPictureResourceIds.add("body_spec_07");
        _lstPictureResourceIds.add("body_spec_08");
        _lstPictureResourceIds.add("body_spec_09");
        _lstPictureResourceIds.add("body_spec_10");
        _lstPictureResourceIds.add("body_spec_11");
        _lstPictureResourceIds.add("body_spec_12");
        _lstPictureResourceIds.add("body_spec_13");
        _lstPictureResourceIds.add("body_spec_14");
        _lstPictureResourceIds.add("body_spec_15");
        _lstPictureResourceIds.add("body_spec_16");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // This list mirrors the 39 body ids above, each with "_s" appended, in the same three
        // runs.
        _lstSmallPictureResourceIds.add("body_boy_01_s");
        _lstSmallPictureResourceIds.add("body_boy_02_s");
        _lstSmallPictureResourceIds.add("body_boy_03_s");
        _lstSmallPictureResourceIds.add("body_boy_04_s");
        _lstSmallPictureResourceIds.add("body_boy_05_s");
        _lstSmallPictureResourceIds.add("body_boy_06_s");
        _lstSmallPictureResourceIds.add("body_boy_07_s");
        _lstSmallPictureResourceIds.add("body_boy_08_s");
        _lstSmallPictureResourceIds.add("body_boy_09_s");
        _lstSmallPictureResourceIds.add("body_boy_10_s");
        _lstSmallPictureResourceIds.add("body_boy_11_s");
        _lstSmallPictureResourceIds.add("body_boy_12_s");
        _lstSmallPictureResourceIds.add("body_boy_13_s");
        _lstSmallPictureResourceIds.add("body_boy_14_s");
        _lstSmallPictureResourceIds.add("body_girl_01_s");
        _lstSmallPictureResourceIds.add("body_girl_02_s");
        _lstSmallPictureResourceIds.add("body_girl_03_s");
        _lstSmallPictureResourceIds.add("body_girl_04_s");
        _lstSmallPictureResourceIds.add("body_girl_05_s");
        _lstSmallPictureResourceIds.add("body_girl_06_s");
        _lstSmallPictureResourceIds.add("body_girl_07_s");
        _lstSmallPictureResourceIds.add("body_girl_08_s");
        _lstSmallPictureResourceIds.add("body_girl_09_s");
        _lstSmallPictureResourceIds.add("body_spec_01_s");
        _lstSmallPictureResourceIds.add("body_spec_02_s");
        _lstSmallPictureResourceIds.add("body_spec_03_s");
        _lstSmallPictureResourceIds.add("body_spec_04_s");
        _lstSmallPictureResourceIds.add("body_spec_05_s");
        _lstSmallPictureResourceIds.add("body_spec_06_s");
        _lstSmallPictureResourceIds.add("body_spec_07_s");
        _lstSmallPictureResourceIds.add("body_spec_08_s");
        _lstSmallPictureResourceIds.add("body_spec_09_s");
        _lstSmallPictureResourceIds.add("body_spec_10_s");
        _lstSmallPictureResourceIds.add("body_spec_11_s");
        _lstSmallPictureResourceIds.add("body_spec_12_s");
        _lstSmallPictureResourceIds.add("body_spec_13_s");
        _lstSmallPictureResourceIds.add("body_spec_14_s");
        _lstSmallPictureResourceIds.add("body_spec_15_s");
        _lstSmallPictureResourceIds.add("body_spec_16_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);


        //13 add role hair catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(11);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("role_hair");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("role_hair");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // The 62 entries come in three runs: 24 boy (indexes 0 to 23), 24 girl (24 to 47) and 14
        // spec (48 to 61). The small list below follows the same layout.
        _lstPictureResourceIds.add("hair_boy_01");
        _lstPictureResourceIds.add("hair_boy_02");
        _lstPictureResourceIds.add("hair_boy_03");
        _lstPictureResourceIds.add("hair_boy_04");
        _lstPictureResourceIds.add("hair_boy_05");
        _lstPictureResourceIds.add("hair_boy_06");
        _lstPictureResourceIds.add("hair_boy_07");
        _lstPictureResourceIds.add("hair_boy_08");
        _lstPictureResourceIds.add("hair_boy_09");
        _lstPictureResourceIds.add("hair_boy_10");
        _lstPictureResourceIds.add("hair_boy_11");
        _lstPictureResourceIds.add("hair_boy_12");
        _lstPictureResourceIds.add("hair_boy_13");
        _lstPictureResourceIds.add("hair_boy_14");
        _lstPictureResourceIds.add("hair_boy_15");
        _lstPictureResourceIds.add("hair_boy_16");
        _lstPictureResourceIds.add("hair_boy_17");
        _lstPictureResourceIds.add("hair_boy_18");
        _lstPictureResourceIds.add("hair_boy_19");
        _lstPictureResourceIds.add("hair_boy_20");
        _lstPictureResourceIds.add("hair_boy_21");
        _lstPictureResourceIds.add("hair_boy_22");
        _lstPictureResourceIds.add("hair_boy_23");
        _lstPictureResourceIds.add("hair_boy_24");
        _lstPictureResourceIds.add("hair_girl_01");
        _lstPictureResourceIds.add("hair_girl_02");
        _lstPictureResourceIds.add("hair_girl_03");
        _lstPictureResourceIds.add("hair_girl_04");
        _lstPictureResourceIds.add("hair_girl_05");
        _lstPictureResourceIds.add("hair_girl_06");
        _lstPictureResourceIds.add("hair_girl_07");
        _lstPictureResourceIds.add("hair_girl_08");
        _lstPictureResourceIds.add("hair_girl_09");
        _lstPictureResourceIds.add("hair_girl_10");
        _lstPictureResourceIds.add("hair_girl_11");
        _lstPictureResourceIds.add("hair_girl_12");
        _lstPictureResourceIds.add("hair_girl_13");
        _lstPictureResourceIds.add("hair_girl_14");
        _lstPictureResourceIds.add("hair_girl_15");
        _lstPictureResourceIds.add("hair_girl_16");
        _lstPictureResourceIds.add("hair_girl_17");
        _lstPictureResourceIds.add("hair_girl_18");
        _lstPictureResourceIds.add("hair_girl_19");
        _lstPictureResourceIds.add("hair_girl_20");
        _lstPictureResourceIds.add("hair_girl_21");
        _lstPictureResourceIds.add("hair_girl_22");
        _lstPictureResourceIds.add("hair_girl_23");
        _lstPictureResourceIds.add("hair_girl_24");
        _lstPictureResourceIds.add("hair_spec_01");
        _lstPictureResourceIds.add("hair_spec_02");
        _lstPictureResourceIds.add("hair_spec_03");
        _lstPictureResourceIds.add("hair_spec_04");
        _lstPictureResourceIds.add("hair_spec_05");
        _lstPictureResourceIds.add("hair_spec_06");
        _lstPictureResourceIds.add("hair_spec_07");
        _lstPictureResourceIds.add("hair_spec_08");
        _lstPictureResourceIds.add("hair_spec_09");
        _lstPictureResourceIds.add("hair_spec_10");
        _lstPictureResourceIds.add("hair_spec_11");
        _lstPictureResourceIds.add("hair_spec_12");
        _lstPictureResourceIds.add("hair_spec_13");
        _lstPictureResourceIds.add("hair_spec_14");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // This list mirrors the 62 hair ids above, each with "_s" appended.
        _lstSmallPictureResourceIds.add("hair_boy_01_s");
        _lstSmallPictureResourceIds.add("hair_boy_02_s");
        _lstSmallPictureResourceIds.add("hair_boy_03_s");
        _lstSmallPictureResourceIds.add("hair_boy_04_s");
        _lstSmallPictureResourceIds.add("hair_boy_05_s");
        _lstSmallPictureResourceIds.add("hair_boy_06_s");
        _lstSmallPictureResourceIds.add("hair_boy_07_s");
        _lstSmallPictureResourceIds.add("hair_boy_08_s");
        _lstSmallPictureResourceIds.add("hair_boy_09_s");
        _lstSmallPictureResourceIds.add("hair_boy_10_s");
        _lstSmallPictureResourceIds.add("hair_boy_11_s");
        _lstSmallPictureResourceIds.add("hair_boy_12_s");
        _lstSmallPictureResourceIds.add("hair_boy_13_s");
        _lstSmallPictureResourceIds.add("hair_boy_14_s");
        _lstSmallPictureResourceIds.add("hair_boy_15_s");
        _lstSmallPictureResourceIds.add("hair_boy_16_s");
        _lstSmallPictureResourceIds.add("hair_boy_17_s");
        _lstSmallPictureResourceIds.add("hair_boy_18_s");
        _lstSmallPictureResourceIds.add("hair_boy_19_s");
        _lstSmallPictureResourceIds.add("hair_boy_20_s");
        _lstSmallPictureResourceIds.add("hair_boy_21_s");
        _lstSmallPictureResourceIds.add("hair_boy_22_s");
        _lstSmallPictureResourceIds.add("hair_boy_23_s");
        _lstSmallPictureResourceIds.add("hair_boy_24_s");
        _lstSmallPictureResourceIds.add("hair_girl_01_s");
        _lstSmallPictureResourceIds.add("hair_girl_02_s");
        _lstSmallPictureResourceIds.add("hair_girl_03_s");
        _lstSmallPictureResourceIds.add("hair_girl_04_s");
        _lstSmallPictureResourceIds.add("hair_girl_05_s");
        _lstSmallPictureResourceIds.add("hair_girl_06_s");
        _lstSmallPictureResourceIds.add("hair_girl_07_s");
        _lstSmallPictureResourceIds.add("hair_girl_08_s");
        _lstSmallPictureResourceIds.add("hair_girl_09_s");
        _lstSmallPictureResourceIds.add("hair_girl_10_s");
        _lstSmallPictureResourceIds.add("hair_girl_11_s");
        _lstSmallPictureResourceIds.add("hair_girl_12_s");
        _lstSmallPictureResourceIds.add("hair_girl_13_s");
        _lstSmallPictureResourceIds.add("hair_girl_14_s");
        _lstSmallPictureResourceIds.add("hair_girl_15_s");
        _lstSmallPictureResourceIds.add("hair_girl_16_s");
        _lstSmallPictureResourceIds.add("hair_girl_17_s");
        _lstSmallPictureResourceIds.add("hair_girl_18_s");
        _lstSmallPictureResourceIds.add("hair_girl_19_s");
        _lstSmallPictureResourceIds.add("hair_girl_20_s");
        _lstSmallPictureResourceIds.add("hair_girl_21_s");
        _lstSmallPictureResourceIds.add("hair_girl_22_s");
        _lstSmallPictureResourceIds.add("hair_girl_23_s");
        _lstSmallPictureResourceIds.add("hair_girl_24_s");
        _lstSmallPictureResourceIds.add("hair_spec_01_s");
        _lstSmallPictureResourceIds.add("hair_spec_02_s");
        _lstSmallPictureResourceIds.add("hair_spec_03_s");
        _lstSmallPictureResourceIds.add("hair_spec_04_s");
        _lstSmallPictureResourceIds.add("hair_spec_05_s");
        _lstSmallPictureResourceIds.add("hair_spec_06_s");
        _lstSmallPictureResourceIds.add("hair_spec_07_s");
        _lstSmallPictureResourceIds.add("hair_spec_08_s");
        _lstSmallPictureResourceIds.add("hair_spec_09_s");
        _lstSmallPictureResourceIds.add("hair_spec_10_s");
        _lstSmallPictureResourceIds.add("hair_spec_11_s");
        _lstSmallPictureResourceIds.add("hair_spec_12_s");
        _lstSmallPictureResourceIds.add("hair_spec_13_s");
        _lstSmallPictureResourceIds.add("hair_spec_14_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);


        //14 add role glasses catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(12);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("role_glasses");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("role_glasses");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // "glasses_null" is an ordinary resource name, not a Java null. Because it is added first,
        // it takes index 0 and the numbered glasses take indexes 1 to 28, giving 29 entries in
        // all. Its small counterpart is also first in the list below, which keeps the two lists
        // aligned.
        _lstPictureResourceIds.add("glasses_null");
        _lstPictureResourceIds.add("glasses_01");
        _lstPictureResourceIds.add("glasses_02");
        _lstPictureResourceIds.add("glasses_03");
        _lstPictureResourceIds.add("glasses_04");
        _lstPictureResourceIds.add("glasses_05");
        _lstPictureResourceIds.add("glasses_06");
        _lstPictureResourceIds.add("glasses_07");
        _lstPictureResourceIds.add("glasses_08");
        _lstPictureResourceIds.add("glasses_09");
        _lstPictureResourceIds.add("glasses_10");
        _lstPictureResourceIds.add("glasses_11");
        _lstPictureResourceIds.add("glasses_12");
        _lstPictureResourceIds.add("glasses_13");
        _lstPictureResourceIds.add("glasses_14");
        _lstPictureResourceIds.add("glasses_15");
        _lstPictureResourceIds.add("glasses_16");
        _lstPictureResourceIds.add("glasses_17");
        _lstPictureResourceIds.add("glasses_18");
        _lstPictureResourceIds.add("glasses_19");
        _lstPictureResourceIds.add("glasses_20");
        _lstPictureResourceIds.add("glasses_21");
        _lstPictureResourceIds.add("glasses_22");
        _lstPictureResourceIds.add("glasses_23");
        _lstPictureResourceIds.add("glasses_24");
        _lstPictureResourceIds.add("glasses_25");
        _lstPictureResourceIds.add("glasses_26");
        _lstPictureResourceIds.add("glasses_27");
        _lstPictureResourceIds.add("glasses_28");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // The list starts with "glasses_null_s", mirroring the large list, so both lists hold 29
        // entries in the same order.
        _lstSmallPictureResourceIds.add("glasses_null_s");
        _lstSmallPictureResourceIds.add("glasses_01_s");
        _lstSmallPictureResourceIds.add("glasses_02_s");
        _lstSmallPictureResourceIds.add("glasses_03_s");
        _lstSmallPictureResourceIds.add("glasses_04_s");
        _lstSmallPictureResourceIds.add("glasses_05_s");
        _lstSmallPictureResourceIds.add("glasses_06_s");
        _lstSmallPictureResourceIds.add("glasses_07_s");
        _lstSmallPictureResourceIds.add("glasses_08_s");
        _lstSmallPictureResourceIds.add("glasses_09_s");
        _lstSmallPictureResourceIds.add("glasses_10_s");
        _lstSmallPictureResourceIds.add("glasses_11_s");
        _lstSmallPictureResourceIds.add("glasses_12_s");
        _lstSmallPictureResourceIds.add("glasses_13_s");
        _lstSmallPictureResourceIds.add("glasses_14_s");
        _lstSmallPictureResourceIds.add("glasses_15_s");
        _lstSmallPictureResourceIds.add("glasses_16_s");
        _lstSmallPictureResourceIds.add("glasses_17_s");
        _lstSmallPictureResourceIds.add("glasses_18_s");
        _lstSmallPictureResourceIds.add("glasses_19_s");
        _lstSmallPictureResourceIds.add("glasses_20_s");
        _lstSmallPictureResourceIds.add("glasses_21_s");
        _lstSmallPictureResourceIds.add("glasses_22_s");
        _lstSmallPictureResourceIds.add("glasses_23_s");
        _lstSmallPictureResourceIds.add("glasses_24_s");
        _lstSmallPictureResourceIds.add("glasses_25_s");
        _lstSmallPictureResourceIds.add("glasses_26_s");
        _lstSmallPictureResourceIds.add("glasses_27_s");
        _lstSmallPictureResourceIds.add("glasses_28_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);


        //15 add role background catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(13);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("role_background");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("role_background");
        //PictureResouceId
        _lstPictureResourceIds = new ArrayList();
        // The list holds 19 entries: "bg_null" at index 0, the 7 bottom items at indexes 1 to 7,
        // and the 11 top items at indexes 8 to 18. The small list below keeps exactly this order.
        _lstPictureResourceIds.add("bg_null");
        _lstPictureResourceIds.add("bg_bottom_01");
        _lstPictureResourceIds.add("bg_bottom_02");
        _lstPictureResourceIds.add("bg_bottom_03");
        _lstPictureResourceIds.add("bg_bottom_04");
        _lstPictureResourceIds.add("bg_bottom_05");
        _lstPictureResourceIds.add("bg_bottom_06");
        _lstPictureResourceIds.add("bg_bottom_07");
        _lstPictureResourceIds.add("bg_top_01");
        _lstPictureResourceIds.add("bg_top_02");
        _lstPictureResourceIds.add("bg_top_03");
        _lstPictureResourceIds.add("bg_top_04");
        _lstPictureResourceIds.add("bg_top_05");
        _lstPictureResourceIds.add("bg_top_06");
        _lstPictureResourceIds.add("bg_top_07");
        _lstPictureResourceIds.add("bg_top_08");
        _lstPictureResourceIds.add("bg_top_09");
        _lstPictureResourceIds.add("bg_top_10");
        _lstPictureResourceIds.add("bg_top_11");
        _mDataMaterialCatelog.setPictureResourceIds(_lstPictureResourceIds);
        //SmallPictureResourceIds
        _lstSmallPictureResourceIds = new ArrayList();
        // The small names follow two patterns here. Bottom entries put "_s" before the number
        // ("bg_bottom_s_01"), while the others put it after ("bg_top_01_s"). So in this catalog
        // the small id cannot be built by appending "_s" to the large id; each string must match
        // its resource name exactly.
        _lstSmallPictureResourceIds.add("bg_null_s");
        _lstSmallPictureResourceIds.add("bg_bottom_s_01");
        _lstSmallPictureResourceIds.add("bg_bottom_s_02");
        _lstSmallPictureResourceIds.add("bg_bottom_s_03");
        _lstSmallPictureResourceIds.add("bg_bottom_s_04");
        _lstSmallPictureResourceIds.add("bg_bottom_s_05");
        _lstSmallPictureResourceIds.add("bg_bottom_s_06");
        _lstSmallPictureResourceIds.add("bg_bottom_s_07");
        _lstSmallPictureResourceIds.add("bg_top_01_s");
        _lstSmallPictureResourceIds.add("bg_top_02_s");
        _lstSmallPictureResourceIds.add("bg_top_03_s");
        _lstSmallPictureResourceIds.add("bg_top_04_s");
        _lstSmallPictureResourceIds.add("bg_top_05_s");
        _lstSmallPictureResourceIds.add("bg_top_06_s");
        _lstSmallPictureResourceIds.add("bg_top_07_s");
        _lstSmallPictureResourceIds.add("bg_top_08_s");
        _lstSmallPictureResourceIds.add("bg_top_09_s");
        _lstSmallPictureResourceIds.add("bg_top_10_s");
        _lstSmallPictureResourceIds.add("bg_top_11_s");
        _mDataMaterialCatelog.setSmallPictureResourceIds(_lstSmallPictureResourceIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        //16 add painter catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(14);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("editcomicgrid_painter");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("editcomicgrid_painter");
        //PictureResouceId
        List<String> mLstIds = new ArrayList();
        // There are 20 color ids, 01 to 20. This single list also serves as the small list.
        mLstIds.add("editcomicgrid_color01");
        mLstIds.add("editcomicgrid_color02");
        mLstIds.add("editcomicgrid_color03");
        mLstIds.add("editcomicgrid_color04");
        mLstIds.add("editcomicgrid_color05");
        mLstIds.add("editcomicgrid_color06");
        mLstIds.add("editcomicgrid_color07");
        mLstIds.add("editcomicgrid_color08");
        mLstIds.add("editcomicgrid_color09");
        mLstIds.add("editcomicgrid_color10");
        mLstIds.add("editcomicgrid_color11");
        mLstIds.add("editcomicgrid_color12");
        mLstIds.add("editcomicgrid_color13");
        mLstIds.add("editcomicgrid_color14");
        mLstIds.add("editcomicgrid_color15");
        mLstIds.add("editcomicgrid_color16");
        mLstIds.add("editcomicgrid_color17");
        mLstIds.add("editcomicgrid_color18");
        mLstIds.add("editcomicgrid_color19");
        mLstIds.add("editcomicgrid_color20");
        // The painter catalog passes one list instance to both setters, so its large and small ids
        // are the same 20 entries with no "_s" set.
        _mDataMaterialCatelog.setPictureResourceIds(mLstIds);

        //SmallPictureResourceIds
        _mDataMaterialCatelog.setSmallPictureResourceIds(mLstIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);


        // 17.add textsize catelog
        _mDataMaterialCatelog = new DataMaterialCatelog();
        //catelog id
        _mDataMaterialCatelog.setId(14);
        //update time,long2date
        _mDataMaterialCatelog.setUpdateDate(UPDATE_DATE);
        //catelog id
        _mDataMaterialCatelog.setCatelogId("editcomicgrid_textsize");
        //catelog main icon id
        _mDataMaterialCatelog.setIconPictureResourceId("editcomicgrid_textsize");
        //PictureResouceId
        mLstIds = new ArrayList();
        // A new list was created just above instead of clearing mLstIds, because the old list was
        // already handed to the painter catalog. Clearing it would act on the list that catalog
        // was given.
        mLstIds.add("editcomicgrid_textsize01");
        mLstIds.add("editcomicgrid_textsize02");
        mLstIds.add("editcomicgrid_textsize03");
        mLstIds.add("editcomicgrid_textsize04");
        mLstIds.add("editcomicgrid_textsize05");
        mLstIds.add("editcomicgrid_textsize06");
        mLstIds.add("editcomicgrid_textsize07");
        mLstIds.add("editcomicgrid_textsize08");
        // As with the painter catalog, this one list of 8 text size ids is passed as both the
        // large and the small ids.
        _mDataMaterialCatelog.setPictureResourceIds(mLstIds);

        //SmallPictureResourceIds
        _mDataMaterialCatelog.setSmallPictureResourceIds(mLstIds);
        mMyComicDataAdapter.addDataMaterialCatelog(_mDataMaterialCatelog);

        // 18: 吧自己的下载的要换的角色添加到SQL中
        List<String> listRoles = getDowmloadFolder_role(context);
        // The null check covers the case where no list of download folders comes back. An empty
        // list simply runs the loop zero times. In either case no downloaded role groups are
        // added, and the built-in catalogs above are already inserted.
        if (null != listRoles) {
            for (int i = 0; i < listRoles.size(); i++) {
                // This makes one call per returned entry, in list order. Each call gets the same
                // adapter that was used for the built-in catalogs.
                setDownloadRoleGroup(context, listRoles.get(i), mMyComicDataAdapter);
            }
        }
    }

	/**
	 * Stores each catalog through the adapter, then prints every locally stored catalog, not just
	 * the new ones. A null or empty list does nothing and never touches the adapter.
	 */
	public static void retriveMaterialCatelogFromCloud(Context context, List<DataMaterialCatelog> lstDataMaterialCatelog) {
	    if(lstDataMaterialCatelog != null 
	       && lstDataMaterialCatelog.size() > 0) {
	    	// Passing the application context keeps an Activity out of the adapter singleton.
	    	MyComicDataAdapter dataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
	    	
	    	//add data to local.
	    	for (DataMaterialCatelog dataMaterialCatelog : lstDataMaterialCatelog) {
	    		dataAdapter.addDataMaterialCatelog(dataMaterialCatelog);
			}
	    	
	    	List<DataMaterialCatelog> lstLocalDataMaterialCatelog = dataAdapter.loadAllDataMaterialCatelogs();
	    	for (DataMaterialCatelog dataMaterialCatelog : lstLocalDataMaterialCatelog) {
	    		System.out.println("dataMaterialCatelogId=" + dataMaterialCatelog.getCatelogId());
		    	List<String> datas = dataMaterialCatelog.getPictureResourceIds();
		    	for (String pictureId : datas) {
		    		System.out.println("pictureId=" + pictureId);
		    	}	
			}
	    }
	}
	
	/**
	 * Seeds five fixed material types with ids 0 to 4 and one shared update date. The insertOnline
	 * flag is not read, so both values write the same rows.
	 */
	public static void addMaterialTypeToCloud(Context context, boolean insertOnline) {
    	MyComicDataAdapter dataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
    	
    	DataMaterialType dataMaterialType1 = new DataMaterialType();
    	dataMaterialType1.setId(0);
    	dataMaterialType1.setUpdateDate(UPDATE_DATE);
    	dataMaterialType1.setMaterialTypeId("actor");
    	List<String> lstMaterialCatelogIds1 = new ArrayList<String>();
    	lstMaterialCatelogIds1.add("selfmadeactor");
    	lstMaterialCatelogIds1.add("ozsun");
    	lstMaterialCatelogIds1.add("office_boss");
    	lstMaterialCatelogIds1.add("office_boy");
    	lstMaterialCatelogIds1.add("office_girl");
    	lstMaterialCatelogIds1.add("famousroles");
    	dataMaterialType1.setMaterialCatelogIds(lstMaterialCatelogIds1);
    	dataAdapter.addDataMaterialType(dataMaterialType1);
    	
    	DataMaterialType dataMaterialType2 = new DataMaterialType();
    	dataMaterialType2.setId(1);
    
    	dataMaterialType2.setUpdateDate(UPDATE_DATE);
    	dataMaterialType2.setMaterialTypeId("bubble");
    	List<String> lstMaterialCatelogIds2 = new ArrayList<String>();
    	lstMaterialCatelogIds2.add("editcomicgrid_painter"); 
    	lstMaterialCatelogIds2.add("editcomicgrid_textsize");
    	lstMaterialCatelogIds2.add("editcomicgrid_dialogue");
    	dataMaterialType2.setMaterialCatelogIds(lstMaterialCatelogIds2);
    	dataAdapter.addDataMaterialType(dataMaterialType2);
    	
    	DataMaterialType dataMaterialType3 = new DataMaterialType();
    	dataMaterialType3.setId(2);
    	dataMaterialType3.setUpdateDate(UPDATE_DATE);
    	dataMaterialType3.setMaterialTypeId("background");
    	List<String> lstMaterialCatelogIds3 = new ArrayList<String>();
    	lstMaterialCatelogIds3.add("background_01");
    	dataMaterialType3.setMaterialCatelogIds(lstMaterialCatelogIds3);
    	dataAdapter.addDataMaterialType(dataMaterialType3);
    	
    	DataMaterialType dataMaterialType4 = new DataMaterialType();
    	dataMaterialType4.setId(3);
    
    	dataMaterialType4.setUpdateDate(UPDATE_DATE);
    	dataMaterialType4.setMaterialTypeId("template");
    	List<String> lstMaterialCatelogIds4 = new ArrayList<String>();
    	lstMaterialCatelogIds4.add("template_01");
    	dataMaterialType4.setMaterialCatelogIds(lstMaterialCatelogIds4);
    	dataAdapter.addDataMaterialType(dataMaterialType4);
    	
    	DataMaterialType dataMaterialType5 = new DataMaterialType();
    	dataMaterialType5.setId(4);
    	dataMaterialType5.setUpdateDate(UPDATE_DATE);
    	dataMaterialType5.setMaterialTypeId("myrole");
    	List<String> lstMaterialCatelogIds5 = new ArrayList<String>();
    	lstMaterialCatelogIds5.add("role_body");
    	lstMaterialCatelogIds5.add("role_hair");
        lstMaterialCatelogIds5.add("role_glasses");
        lstMaterialCatelogIds5.add("role_background");
    	dataMaterialType5.setMaterialCatelogIds(lstMaterialCatelogIds5);
    	dataAdapter.addDataMaterialType(dataMaterialType5);
	}

	/**
	 * Same flow as retriveMaterialCatelogFromCloud, for material types: store each one, then print
	 * every local type and its catalog ids. Null or empty input does nothing.
	 */
	public static void retriveMaterialTypeFromCloud(Context context,  List<DataMaterialType> lstDataMaterialType) {
	    if(lstDataMaterialType != null 
	       && lstDataMaterialType.size() > 0) {
	    	MyComicDataAdapter dataAdapter = MyComicDataAdapter.getInstance(context.getApplicationContext());
	    	
	    	//add data to local.
	    	for (DataMaterialType dataMaterialType : lstDataMaterialType) {
	    		dataAdapter.addDataMaterialType(dataMaterialType);
			}
	    	
	    	List<DataMaterialType> lstLocalDataMaterialType = dataAdapter.loadAllDataMaterialTypes();
	    	for (DataMaterialType dataMaterialType : lstLocalDataMaterialType) {
	    		System.out.println("dataMaterialTypeId=" + dataMaterialType.getMaterialTypeId());
		    	List<String> datas = dataMaterialType.getMaterialCatelogIds();
		    	for (String catelogId : datas) {
		    		System.out.println("catelogId=" + catelogId);
		    	}	
			}
	    }
	}
	
	/**
	 * Fills the two output lists with matching image and thumbnail paths from the self-made role
	 * folders. The lists are appended to, not cleared. Failures show a toast instead of throwing.
	 */
	public static void getRoleIDFromSDcard(Context context, List<String> lstSmallPictureResourceIds, List<String> lstPictureResourceIds) {
		File file_thumbnail, file;
		if(Utils.checkSDCard()){
			try{
				file_thumbnail = new File(Utils.getSDCardPath(),"TapTapComic/role/thumbnail");
				file = new File(Utils.getSDCardPath(),"TapTapComic/role/image");
				// The folders are created before listing, so a fresh card gives empty arrays
				// rather than null.
				if(!file_thumbnail.exists()){
					file_thumbnail.mkdirs();
				}
				if(!file.exists()){
					file.mkdirs();
				}

                File[] imageList_thumbnail = file_thumbnail.listFiles();
                File[] imageList = file.listFiles();
                if(imageList_thumbnail != null
                   && imageList != null) {
                    // File compares by path name, so results come out in descending name order of
                    // the outer list.
                    Arrays.sort(imageList, Collections.reverseOrder());
                    Arrays.sort(imageList_thumbnail, Collections.reverseOrder());
                    // With no thumbnails, the "ADD_ROLE" entry is the only one added, and it goes
                    // at index 0 of both lists.
                    if(imageList_thumbnail.length == 0) {
                        lstPictureResourceIds.add("ADD_ROLE");
                        lstSmallPictureResourceIds.add("ADD_ROLE");
                    }
                    // pair each image with the thumbnail whose name after the "/role_" prefix matches
                    if(imageList_thumbnail.length>=imageList.length){
                        for (int i=0;i<imageList.length;i++){
                            for(int j=0;j<imageList_thumbnail.length;j++){
                                int thumbnailIndex=imageList_thumbnail[j].getAbsolutePath().indexOf("/role_");
                                // The key is the rest of the absolute path starting 6 characters
                                // after the '/' of "/role_", just past "role_". For example
                                // ".../role_a_01.png" gives "a_01.png". A path without "/role_"
                                // gets -1 here, so the key starts at index 5.
                                String thumbnailFileName =imageList_thumbnail[j].getAbsolutePath().substring(thumbnailIndex+6);
                                int imageIndex=imageList[i].getAbsolutePath().indexOf("/role_");
                                String imageFileName= imageList[i].getAbsolutePath().substring(imageIndex+6);
                                if(imageFileName.equals(thumbnailFileName)) {
                                    lstPictureResourceIds.add(imageList[i].getAbsolutePath());
                                    lstSmallPictureResourceIds.add(imageList_thumbnail[j].getAbsolutePath());
                                    break;
                                }
                            }
                        }

                    } else{
                        for (int i=0;i<imageList_thumbnail.length;i++){
                            for(int j=0;j<imageList.length;j++){
                                int imageIndex=imageList[j].getAbsolutePath().indexOf("/role_");
                                String imageFileName= imageList[j].getAbsolutePath().substring(imageIndex+6);
                                int thumbnailIndex=imageList_thumbnail[i].getAbsolutePath().indexOf("/role_");
                                String thumbnailFileName =imageList_thumbnail[i].getAbsolutePath().substring(thumbnailIndex+6);
                                if(thumbnailFileName.equals(imageFileName)){
                                    lstSmallPictureResourceIds.add(imageList_thumbnail[i].getAbsolutePath());
                                    lstPictureResourceIds.add(imageList[j].getAbsolutePath());
                                    break;
                                }
                            }
                        }
                    }
                }
			}catch (Exception e1) {
				// Any exception in the block, including a runtime one, ends up here with the
				// permission message. Pairs added before the failure stay in the lists.
				Toast.makeText(context, context.getString(R.string.tos_open_sdcard_permissions), Toast.LENGTH_LONG).show();
			}
		}else{
			// Toast.makeText throws on a thread without a Looper; the empty catch keeps the
			// no-card case from reaching the caller.
			try {
				Toast.makeText(context, context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
			}catch(Exception e1){
			}
		}
	}
	/**
	 * Pairs thumbnails and originals under Download/Role/<rolefileName>. Unlike
	 * getRoleIDFromSDcard, the listings are not sorted, so the order follows listFiles and is
	 * unspecified.
	 */
	public static void getRoleIDFromDowmload(Context context, List<String> lstSmallPictureResourceIds,
			List<String> lstPictureResourceIds,String rolefileName) {
		File file_thumbnail, file;
		if(Utils.checkSDCard()){
			file_thumbnail = new File(Utils.getSDCardPath(),"TapTapComic/Download/Role/"+rolefileName+"/thumbnail");
			file = new File(Utils.getSDCardPath(),"TapTapComic/Download/Role/"+rolefileName+"/original");
			if(!file_thumbnail.exists()){
				file_thumbnail.mkdirs();
			}
			if(!file.exists()){
				file.mkdirs();
			}
			// These can be null if the folder cannot be read. The null then throws inside the try
			// below and shows the permission toast.
			File[] imageList_thumbnail = file_thumbnail.listFiles();
			File[] imageList = file.listFiles();
			try{
				// pictures are matched by the two characters following "/role_p_<rolefileName>_"
				if(imageList_thumbnail.length>=imageList.length){
					for (int i=0;i<imageList.length;i++){
						for(int j=0;j<imageList_thumbnail.length;j++){
							String imgname = "/role_p_"+rolefileName+"_";
							int thumbnailIndex=imageList_thumbnail[j].getAbsolutePath().indexOf(imgname);
							// Only two characters are compared. For rolefileName "cat",
							// ".../role_p_cat_07.png" gives "07". A name that is too short throws
							// StringIndexOutOfBoundsException, which the catch turns into the
							// permission toast.
							String thumbnailFileName =imageList_thumbnail[j].getAbsolutePath().substring(thumbnailIndex+imgname.length(),thumbnailIndex+imgname.length()+2);
							int imageIndex=imageList[i].getAbsolutePath().indexOf(imgname);
							String imageFileName= imageList[i].getAbsolutePath().substring(imageIndex+imgname.length(),imageIndex+imgname.length()+2);
							if(imageFileName.equals(thumbnailFileName)) {
								lstPictureResourceIds.add(imageList[i].getAbsolutePath());
								lstSmallPictureResourceIds.add(imageList_thumbnail[j].getAbsolutePath());
								break;
							} 
						}
					}

				}else{
					for (int i=0;i<imageList_thumbnail.length;i++){
						for(int j=0;j<imageList.length;j++){
							String imgname = "/role_p_"+rolefileName+"_";
							int imageIndex=imageList[j].getAbsolutePath().indexOf(imgname);
							String imageFileName= imageList[j].getAbsolutePath().substring(imageIndex+imgname.length(),imageIndex+imgname.length()+2);
							int thumbnailIndex=imageList_thumbnail[i].getAbsolutePath().indexOf(imgname);
							String thumbnailFileName =imageList_thumbnail[i].getAbsolutePath().substring(thumbnailIndex+imgname.length(),thumbnailIndex+imgname.length()+2);
							if(thumbnailFileName.equals(imageFileName)){
								lstSmallPictureResourceIds.add(imageList_thumbnail[i].getAbsolutePath());
								lstPictureResourceIds.add(imageList[j].getAbsolutePath());
								break;
							}
						}
					}
				}
			}catch (Exception e1) {
				Toast.makeText(context, context.getString(R.string.tos_open_sdcard_permissions), Toast.LENGTH_LONG).show();
			}
		}else{
			// Unlike the no-card branch of getRoleIDFromSDcard, this toast is not wrapped, so a
			// failure here reaches the caller.
			Toast.makeText(context, context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Registers matched self-made role images and thumbnails as picture resources, then does the
	 * same for every downloaded role folder.
	 */
	public static void setSelfmadeRoleDataPictureResource(Context context, MyComicDataAdapter myComicDataAdapter) {
		File file_thumbnail, file;
        if(Utils.checkSDCard()){
            file_thumbnail = new File(Utils.getSDCardPath(),"TapTapComic/role/thumbnail");
            file = new File(Utils.getSDCardPath(),"TapTapComic/role/image");
            if(!file_thumbnail.exists()){
                file_thumbnail.mkdirs();
            }
            if(!file.exists()){
                file.mkdirs();
            }

            File[] imageList_thumbnail = file_thumbnail.listFiles();
            if(imageList_thumbnail != null) {
                // Sorting happens only after the null check. A null listing skips all
                // registration, including the downloaded roles.
                Arrays.sort(imageList_thumbnail, Collections.reverseOrder());
                File[] imageList = file.listFiles();
                if(imageList != null) {
                    Arrays.sort(imageList, Collections.reverseOrder());
                    if(imageList_thumbnail.length>=imageList.length){
                        for (int i=0;i<imageList.length;i++){
                            for(int j=0;j<imageList_thumbnail.length;j++){
                                int thumbnailIndex=imageList_thumbnail[j].getAbsolutePath().indexOf("/role_");
                                String thumbnailFileName =imageList_thumbnail[j].getAbsolutePath().substring(thumbnailIndex+6);
                                int imageIndex=imageList[i].getAbsolutePath().indexOf("/role_");
                                String imageFileName= imageList[i].getAbsolutePath().substring(imageIndex+6);
                                if(imageFileName.equals(thumbnailFileName)) {
                                    DataPictureResource dataPictureResource = new DataPictureResource();
                                    // The id is the adapter's size read right before each add, so
                                    // each add's id depends on the previous add being stored.
                                    dataPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                                    dataPictureResource.setUpdateDate(UPDATE_DATE);
                                    dataPictureResource.setPictureResourceId(imageList[i].getAbsolutePath());
                                    myComicDataAdapter.addDataPictureResource(dataPictureResource);

                                    // In this branch the full image is stored before its
                                    // thumbnail; in the other branch the thumbnail goes first.
                                    DataPictureResource dataSmallPictureResource = new DataPictureResource();
                                    dataSmallPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                                    dataSmallPictureResource.setUpdateDate(UPDATE_DATE);
                                    dataSmallPictureResource.setPictureResourceId(imageList_thumbnail[j].getAbsolutePath());
                                    myComicDataAdapter.addDataPictureResource(dataSmallPictureResource);
                                    break;
                                }
                            }
                        }

                    } else{
                        for (int i=0;i<imageList_thumbnail.length;i++){
                            for(int j=0;j<imageList.length;j++){
                                int imageIndex=imageList[j].getAbsolutePath().indexOf("/role_");
                                String imageFileName= imageList[j].getAbsolutePath().substring(imageIndex+6);
                                int thumbnailIndex=imageList_thumbnail[i].getAbsolutePath().indexOf("/role_");
                                String thumbnailFileName =imageList_thumbnail[i].getAbsolutePath().substring(thumbnailIndex+6);
                                if(thumbnailFileName.equals(imageFileName)){
                                    DataPictureResource dataSmallPictureResource = new DataPictureResource();
                                    dataSmallPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                                    dataSmallPictureResource.setUpdateDate(UPDATE_DATE);
                                    dataSmallPictureResource.setPictureResourceId(imageList_thumbnail[i].getAbsolutePath());
                                    myComicDataAdapter.addDataPictureResource(dataSmallPictureResource);

                                    DataPictureResource dataPictureResource = new DataPictureResource();
                                    dataPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                                    dataPictureResource.setUpdateDate(UPDATE_DATE);
                                    dataPictureResource.setPictureResourceId(imageList[j].getAbsolutePath());
                                    myComicDataAdapter.addDataPictureResource(dataPictureResource);
                                    break;
                                }
                            }
                        }
                    }
                    // Unlike getRoleIDFromSDcard, the placeholder is added once, as a single
                    // resource, and after the matching loops.
                    if(imageList_thumbnail.length == 0) {
                        DataPictureResource dataSmallPictureResource = new DataPictureResource();
                        dataSmallPictureResource.setId(myComicDataAdapter.getDataPictureResourcesSize());
                        dataSmallPictureResource.setUpdateDate(UPDATE_DATE);
                        dataSmallPictureResource.setPictureResourceId("ADD_ROLE");
                        myComicDataAdapter.addDataPictureResource(dataSmallPictureResource);
                    }

                    // Reached only when both self-made listings were non-null.
                    List<String> downloadRoleListFolder=getDowmloadFolder_role(context);
                    for(int i=0;i<downloadRoleListFolder.size();i++){
                        setDownloadRoleDataPictureResource(context,myComicDataAdapter,downloadRoleListFolder.get(i));
                    }
                }
            }
        }
	}

    /**
     * Adds one entry per original image that has a thumbnail with the same two-character key under
     * TapTapComic/Download/Role/<rolefileName>. Images without a partner add nothing.
     */
    public static void setDownloadRoleDataPictureResource(Context context,
            MyComicDataAdapter dataComicAdapter, String rolefileName) {
        try {
            // Without an SD card only a toast is shown and the adapter is left unchanged.
            if (Utils.checkSDCard() == false) {
                // Prompt insert SD card
                Toast.makeText(context, context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG)
                        .show();
            } else {

                File file_thumbnail = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/"
                        + rolefileName + "/thumbnail");
                File file = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/"
                        + rolefileName + "/original");

                // Missing folders are created so the listing below finds a directory. A fresh
                // folder is empty, so nothing is added on that run.
                if (file_thumbnail.exists() == false) {
                    file_thumbnail.mkdirs();
                }
                if (file.exists() == false) {
                    file.mkdirs();
                }

                // listFiles returns null when the path is not a readable directory. The pairing
                // runs only when both listings are non-null.
                File[] imageList_thumbnail = file_thumbnail.listFiles();
                File[] imageList = file.listFiles();

                if (imageList_thumbnail != null && imageList != null) {

                    // Original and thumbnail are paired by the two characters after the name prefix
                    if (imageList_thumbnail.length >= imageList.length) {

                        // The outer loop walks the folder with fewer or equal files, so each of
                        // its images looks for a partner in the larger one.
                        for (int i = 0; i < imageList.length; i++) {
                            for (int j = 0; j < imageList_thumbnail.length; j++) {
                                // The key is the two characters right after this prefix in the
                                // absolute path. For rolefileName "abc", ".../role_p_abc_07.png"
                                // gives "07".
                                String imgname = "/role_p_" + rolefileName + "_";
                                int thumbnailIndex = imageList_thumbnail[j].getAbsolutePath()
                                        .indexOf(imgname);
                                // A path ending less than two characters after the prefix makes
                                // substring throw, which lands in the catch below.
                                String thumbnailFileName = imageList_thumbnail[j]
                                        .getAbsolutePath().substring(
                                                thumbnailIndex + imgname.length(),
                                                thumbnailIndex + imgname.length() + 2);

                                int imageIndex = imageList[i].getAbsolutePath().indexOf(imgname);
                                String imageFileName = imageList[i].getAbsolutePath().substring(
                                        imageIndex + imgname.length(),
                                        imageIndex + imgname.length() + 2);

                                if (imageFileName.equals(thumbnailFileName)) {

                                    DataPictureResource dataPictureResourceImg = new DataPictureResource();
                                    // Each id is the adapter's entry count read just before that
                                    // entry is added, so the original and its thumbnail get
                                    // consecutive ids.
                                    dataPictureResourceImg.setId(dataComicAdapter
                                            .getDataPictureResourcesSize());
                                    dataPictureResourceImg.setUpdateDate(UPDATE_DATE);
                                    dataPictureResourceImg.setPictureResourceId(imageList[i]
                                            .getAbsolutePath());
                                    dataComicAdapter.addDataPictureResource(dataPictureResourceImg);

                                    DataPictureResource dataPictureResourceImgThumbnail = new DataPictureResource();
                                    dataPictureResourceImgThumbnail.setId(dataComicAdapter
                                            .getDataPictureResourcesSize());
                                    dataPictureResourceImgThumbnail
                                            .setUpdateDate(UPDATE_DATE);
                                    dataPictureResourceImgThumbnail
                                            .setPictureResourceId(imageList_thumbnail[j]
                                                    .getAbsolutePath());
                                    dataComicAdapter
                                            .addDataPictureResource(dataPictureResourceImgThumbnail);

                                    // Only the first thumbnail with a matching key is used, and
                                    // later duplicates of that key are skipped for this original.
                                    break;

                                }
                            }

                        }
                    } else {

                        // Here the original folder holds more files, so thumbnails drive the outer
                        // loop.
                        for (int i = 0; i < imageList_thumbnail.length; i++) {
                            for (int j = 0; j < imageList.length; j++) {
                                String imgname = "/role_p_" + rolefileName + "_";
                                int imageIndex = imageList[j].getAbsolutePath().indexOf(imgname);
                                String imageFileName = imageList[j].getAbsolutePath().substring(
                                        imageIndex + imgname.length(),
                                        imageIndex + imgname.length() + 2);

                                int thumbnailIndex = imageList_thumbnail[i].getAbsolutePath()
                                        .indexOf(imgname);
                                String thumbnailFileName = imageList_thumbnail[i]
                                        .getAbsolutePath().substring(
                                                thumbnailIndex + imgname.length(),
                                                thumbnailIndex + imgname.length() + 2);

                                if (thumbnailFileName.equals(imageFileName)) {

                                    // In this branch the thumbnail is added before its original,
                                    // the reverse of the branch above. Code reading the adapter by
                                    // position sees a different order depending on which folder
                                    // holds more files.
                                    DataPictureResource dataPictureResourceImgThumbnail = new DataPictureResource();
                                    dataPictureResourceImgThumbnail.setId(dataComicAdapter
                                            .getDataPictureResourcesSize());
                                    dataPictureResourceImgThumbnail
                                            .setUpdateDate(UPDATE_DATE);
                                    dataPictureResourceImgThumbnail
                                            .setPictureResourceId(imageList_thumbnail[i]
                                                    .getAbsolutePath());
                                    dataComicAdapter
                                            .addDataPictureResource(dataPictureResourceImgThumbnail);

                                    DataPictureResource dataPictureResourceImg = new DataPictureResource();
                                    dataPictureResourceImg.setId(dataComicAdapter
                                            .getDataPictureResourcesSize());
                                    dataPictureResourceImg.setUpdateDate(UPDATE_DATE);
                                    dataPictureResourceImg.setPictureResourceId(imageList[j]
                                            .getAbsolutePath());
                                    dataComicAdapter.addDataPictureResource(dataPictureResourceImg);

                                    break;

                                }
                            }

                        }
                    }

                }

            }
        } catch (Exception e) {
            // Any exception in the scan ends here, and entries already added before it stay in the
            // adapter.
            Toast.makeText(context, context.getString(R.string.tos_open_sdcard_permissions),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same pairing as the role method, for TapTapComic/Download/Scene/<foldername> and the
     * "scene_p_" prefix, but with the listings sorted first.
     */
    public static void setDownloadSceneDataPictureResource(Context context,
            MyComicDataAdapter dataComicAdapter, String foldername) {
        try {
            if (Utils.checkSDCard() == false) {
                // Prompt insert SD card
                Toast.makeText(context, context.getString(R.string.tos_no_sdcard), Toast.LENGTH_LONG)
                        .show();
            } else {

                File file_thumbnail = new File(Utils.getSDCardPath(), "TapTapComic/Download/Scene/"
                        + foldername + "/thumbnail");
                File file = new File(Utils.getSDCardPath(), "TapTapComic/Download/Scene/"
                        + foldername + "/original");

                if (file_thumbnail.exists() == false) {
                    file_thumbnail.mkdirs();
                }
                if (file.exists() == false) {
                    file.mkdirs();
                }

                // Unlike the role method there is no null check. A null listing throws in
                // Arrays.sort and ends in the permission toast.
                File[] imageList_thumbnail = file_thumbnail.listFiles();
                File[] imageList = file.listFiles();

                // File compares by abstract pathname, so the reverse order puts the highest keys
                // first. Pairs are therefore added in descending name order rather than in listing
                // order.
                Arrays.sort(imageList_thumbnail, Collections.reverseOrder());
                Arrays.sort(imageList, Collections.reverseOrder());

                // Original and thumbnail are paired by the two characters after the name prefix
                if (imageList_thumbnail.length >= imageList.length) {
                    // The outer loop walks the original images, each taking the first thumbnail
                    // whose key matches.
                    for (int i = 0; i < imageList.length; i++) {
                        for (int j = 0; j < imageList_thumbnail.length; j++) {
                            // For foldername "x", ".../scene_p_x_12.jpg" gives the key "12".
                            String imgname = "/scene_p_" + foldername + "_";
                            int thumbnailIndex = imageList_thumbnail[j].getAbsolutePath().indexOf(
                                    imgname);
                            String thumbnailFileName = imageList_thumbnail[j].getAbsolutePath()
                                    .substring(thumbnailIndex + imgname.length(),
                                            thumbnailIndex + imgname.length() + 2);

                            int imageIndex = imageList[i].getAbsolutePath().indexOf(imgname);
                            String imageFileName = imageList[i].getAbsolutePath().substring(
                                    imageIndex + imgname.length(),
                                    imageIndex + imgname.length() + 2);

                            if (imageFileName.equals(thumbnailFileName)) {

                                DataPictureResource dataPictureResourceImg = new DataPictureResource();
                                // The id is the count before adding, so this original and its
                                // thumbnail get consecutive ids.
                                dataPictureResourceImg.setId(dataComicAdapter
                                        .getDataPictureResourcesSize());
                                dataPictureResourceImg.setUpdateDate(UPDATE_DATE);
                                dataPictureResourceImg.setPictureResourceId(imageList[i]
                                        .getAbsolutePath());
                                dataComicAdapter.addDataPictureResource(dataPictureResourceImg);

                                DataPictureResource dataPictureResourceImgThumbnail = new DataPictureResource();
                                dataPictureResourceImgThumbnail.setId(dataComicAdapter
                                        .getDataPictureResourcesSize());
                                dataPictureResourceImgThumbnail.setUpdateDate(UPDATE_DATE);
                                dataPictureResourceImgThumbnail
                                        .setPictureResourceId(imageList_thumbnail[j]
                                                .getAbsolutePath());
                                dataComicAdapter
                                        .addDataPictureResource(dataPictureResourceImgThumbnail);

                                break;

                            }
                        }

                    }
                } else {

                    // The original folder holds more files here, so thumbnails drive the loop and
                    // are added first.
                    for (int i = 0; i < imageList_thumbnail.length; i++) {
                        for (int j = 0; j < imageList.length; j++) {
                            String imgname = "/scene_p_" + foldername + "_";
                            int imageIndex = imageList[j].getAbsolutePath().indexOf(imgname);
                            String imageFileName = imageList[j].getAbsolutePath().substring(
                                    imageIndex + imgname.length(),
                                    imageIndex + imgname.length() + 2);

                            int thumbnailIndex = imageList_thumbnail[i].getAbsolutePath().indexOf(
                                    imgname);
                            String thumbnailFileName = imageList_thumbnail[i].getAbsolutePath()
                                    .substring(thumbnailIndex + imgname.length(),
                                            thumbnailIndex + imgname.length() + 2);

                            if (thumbnailFileName.equals(imageFileName)) {

                                // The thumbnail entry precedes its original in this branch.
                                DataPictureResource dataPictureResourceImgThumbnail = new DataPictureResource();
                                dataPictureResourceImgThumbnail.setId(dataComicAdapter
                                        .getDataPictureResourcesSize());
                                dataPictureResourceImgThumbnail.setUpdateDate(UPDATE_DATE);
                                dataPictureResourceImgThumbnail
                                        .setPictureResourceId(imageList_thumbnail[i]
                                                .getAbsolutePath());
                                dataComicAdapter
                                        .addDataPictureResource(dataPictureResourceImgThumbnail);

                                DataPictureResource dataPictureResourceImg = new DataPictureResource();
                                dataPictureResourceImg.setId(dataComicAdapter
                                        .getDataPictureResourcesSize());
                                dataPictureResourceImg.setUpdateDate(UPDATE_DATE);
                                dataPictureResourceImg.setPictureResourceId(imageList[j]
                                        .getAbsolutePath());
                                dataComicAdapter.addDataPictureResource(dataPictureResourceImg);

                                break;

                            }
                        }

                    }

                }
            }
        } catch (Exception e) {
            // Entries added before the exception remain in the adapter.
            Toast.makeText(context, context.getString(R.string.tos_open_sdcard_permissions),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Appends built-in scene background names to the given list without clearing it, then stores
     * the list on the catalog. A null isThumbnail throws NullPointerException when it is unboxed.
     */
    public static void setDefaultScenePictureResourceId(DataMaterialCatelog dataCatelog,
            List<String> lstPictureResourceIds, Boolean isThumbnail) {

        // Only one of the two catalog lists is set per call, so both the large and the small list
        // need a separate call.
        if (!isThumbnail) {
            //big bitmap
            lstPictureResourceIds.add("editcomicgrid_l_comicbg64");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg63");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg62");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg61");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg60");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg59");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg58");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg57");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg56");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg55");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg54");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg53");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg52");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg51");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg50");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg46");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg45");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg42");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg41");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg40");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg38");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg37");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg35");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg33");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg28");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg27");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg24");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg21");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg20");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg19");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg10");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg03");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg02");
            lstPictureResourceIds.add("editcomicgrid_l_comicbg01");

            // set pictureResourceIds on the catalog
            dataCatelog.setPictureResourceIds(lstPictureResourceIds);
        } else {
            //small bitmap
            lstPictureResourceIds.add("editcomicgrid_s_comicbg64");
            // Small names mirror the large ones entry for entry. Adding or removing one here
            // without the matching change above misaligns the two lists.
            lstPictureResourceIds.add("editcomicgrid_s_comicbg63");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg62");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg61");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg60");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg59");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg58");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg57");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg56");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg55");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg54");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg53");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg52");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg51");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg50");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg46");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg45");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg42");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg41");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg40");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg38");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg37");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg35");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg33");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg28");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg27");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg24");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg21");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg20");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg19");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg10");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg03");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg02");
            lstPictureResourceIds.add("editcomicgrid_s_comicbg01");

            // set smallPictureResourceIds on the catalog
            dataCatelog.setSmallPictureResourceIds(lstPictureResourceIds);
        }
    }

	/**
	 * Appends paired absolute paths of scene images and thumbnails to the given lists; the lists
	 * are not cleared first.
	 */
	public static void getSceneIDFromSDcard(Context mContext,List<String> lstSmallPictureResourceIds,List<String> lstPictureResourceIds)
	{
		if (Utils.checkSDCard())
		{
			try
			{
				 // The folders are created if absent so a first run lists empty directories
				 // instead of failing.
				 File file_thumnail = new File(Utils.getSDCardPath(),"TapTapComic/scene/thumbnail");
				 File file = new File(Utils.getSDCardPath(),"TapTapComic/scene/image");  
					
				 if(!file_thumnail.exists())
					 file_thumnail.mkdirs();
				 if(!file.exists())
					 file.mkdirs();
				 
				 File[] imageList_thumnail = file_thumnail.listFiles(); 
				 File[] imageList = file.listFiles(); 
			 
				if(null !=imageList && null != imageList_thumnail)
			    {   
					 // Both arrays are sorted by path in descending order, so the pairs are
					 // appended in that order.
					 Arrays.sort(imageList, Collections.reverseOrder());
					 Arrays.sort(imageList_thumnail, Collections.reverseOrder());
					 
					 // pair each image with the thumbnail whose name after "/scene_" is the same
		       	   	 if (imageList_thumnail.length>=imageList.length) 
					 { 
		       	   		 for(int i=0;i<imageList.length;i++)
		       	   		{ 
		       	   			for(int j=0;j<imageList_thumnail.length;j++)
				       	   	{
		       	   				int thum_start_index = imageList_thumnail[j].getAbsolutePath().indexOf("/scene_");
								// Seven is the length of "/scene_", so the key is everything after
								// it, e.g. ".../thumbnail/scene_01.png" gives "01.png", which must
								// equal the image's key to pair.
								String thumbnail = imageList_thumnail[j].getAbsolutePath().substring(thum_start_index + 7);
								
								int ima_start_index = imageList[i].getAbsolutePath().indexOf("/scene_");
								String image = imageList[i].getAbsolutePath().substring(ima_start_index+7);
								
								if(image.equals(thumbnail))
								{  
									lstPictureResourceIds.add(imageList[i].getAbsolutePath());
									lstSmallPictureResourceIds.add(imageList_thumnail[j].getAbsolutePath());
									break;
								}	
				       		}		         		
		       	   		} 
		         	}
		       	   	else
		       	   	{
		       	   		for(int i=0;i<imageList_thumnail.length;i++)
		       	   		{
		       	   			for(int j=0;j<imageList.length;j++)
				       	   	{		       	   				
		       	   				int ima_start_index = imageList[j].getAbsolutePath().indexOf("/scene_");
								String image = imageList[j].getAbsolutePath().substring(ima_start_index + 7);
				
		       	   				int thum_start_index = imageList_thumnail[i].getAbsolutePath().indexOf("/scene_");
								String thumbnail = imageList_thumnail[i].getAbsolutePath().substring(thum_start_index+7);
				
		       	   				if(thumbnail.equals(image))
								{
									lstSmallPictureResourceIds.add(imageList_thumnail[i].getAbsolutePath());
									lstPictureResourceIds.add(imageList[j].getAbsolutePath());
									break;
								}
				       		}
						}
		       	   	}
					 
		     		// Downloaded scenes are appended after the built-in scene pairs, one folder at
		     		// a time in descending name order.
		     		List<String> SceneIdList = getDowmloadFolder_scene(mContext);
					for(int i=0; i<SceneIdList.size(); i++)
					{
						setDownloadSceneDataPictureResourceID(mContext,lstSmallPictureResourceIds,lstPictureResourceIds,SceneIdList.get(i));
					}
				}
				 }
			  catch (Exception e)
			 {
			}
			 }
		 else
		 {
			 // Without an SD card nothing is added and the user is told by a toast.
			 Toast.makeText(mContext, mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
		 }
	}

	public static List<String> getDowmloadFolder_scene(Context mContext)
	{
		// If the download folder is absent, listFiles gives null and an empty list is returned.
		List<String> SceneIdList = null;
		try
		{
			File scenefile_path  = new File(Utils.getSDCardPath(), "TapTapComic/Download/Scene/");
			File[] dir_scene = scenefile_path.listFiles();
			SceneIdList = new ArrayList<String>();
			if(null != dir_scene)
			{
				Arrays.sort(dir_scene, Collections.reverseOrder());
				for(int i=0; i<dir_scene.length; i++)
				{
					try
					{
						// Splitting the canonical path on the parent path plus "/" leaves the
						// child folder name, e.g. ".../Download/Scene/12" gives "12".
						SceneIdList.add(dir_scene[i].getCanonicalPath().split(scenefile_path.toString()+"/")[1]);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					} 
				}  			
			}
		}
		catch (Exception e)
		{
			// Any failure other than a per-folder IOException makes this method return null rather
			// than a partial list.
			SceneIdList = null;
		}
		
		
		return SceneIdList;
	}
	
	/**
	 * Appends image and thumbnail paths found in one downloaded scene folder, whose name is given
	 * as path.
	 */
	public static void setDownloadSceneDataPictureResourceID(Context mContext,List<String> lstSmallPictureResourceIds,List<String> lstPictureResourceIds, String path)
	{
		if (Utils.checkSDCard())
		{
			try
			{
				 File file_thumnail = new File(Utils.getSDCardPath(),"TapTapComic/Download/Scene/"+path+"/thumbnail");
				 File file = new File(Utils.getSDCardPath(),"TapTapComic/Download/Scene/"+path+"/original");
				 if(!file_thumnail.exists())
					 file_thumnail.mkdirs();
				 if(!file.exists())
					 file.mkdirs();
				 
				 File[] imageList_thumnail = file_thumnail.listFiles(); 
				 // Both folders exist after the mkdirs calls above, so these listings are used
				 // without a null check.
				 File[] imageList = file.listFiles(); 
				 
				 
				 // match by the two characters after "/scene_p_<folder>_"
				 if (imageList_thumnail.length>=imageList.length) 
				 {
			         for(int i=0;i<imageList.length;i++)
			         {  
			        	 for(int j=0;j<imageList_thumnail.length;j++)
			        	 { 
			        		 String thumbnail_name = "/scene_p_"+path+"_";
			        		 
			        		 int thumb = imageList_thumnail[j].getAbsolutePath().indexOf(thumbnail_name);
			        		 // The key is only the two characters after "/scene_p_<path>_", e.g.
			        		 // path "12" and ".../scene_p_12_07.png" give "07"; the rest of the
			        		 // name is ignored.
			        		 String thumbnail = imageList_thumnail[j].getAbsolutePath().substring(thumb +thumbnail_name.length(),thumb +thumbnail_name.length()+2);
							 int ima_index = imageList[i].getAbsolutePath().indexOf(thumbnail_name);
			        		 String image = imageList[i].getAbsolutePath().substring(ima_index +thumbnail_name.length(),ima_index +thumbnail_name.length()+2);
							 if(image.equals(thumbnail))
							{					
								lstPictureResourceIds.add(imageList[i].getAbsolutePath());
								lstSmallPictureResourceIds.add(imageList_thumnail[j].getAbsolutePath());
								break;
							} 
			        	 }			         		
			         }
				 }
			   	 else
			   	 {
			   		for(int i=0;i<imageList_thumnail.length;i++)
			   		{
			   			for(int j=0;j<imageList.length;j++)
			        	{
			   				String thumbnail_name = "/scene_p_"+path+"_";
			   				
			   				int ima_index = imageList[j].getAbsolutePath().indexOf(thumbnail_name);
			        		String image = imageList[j].getAbsolutePath().substring(ima_index+thumbnail_name.length(),ima_index+thumbnail_name.length()+2);
			        		
			        		int thumb = imageList_thumnail[i].getAbsolutePath().indexOf(thumbnail_name);
			        		String thumbnail = imageList_thumnail[i].getAbsolutePath().substring(thumb +thumbnail_name.length(),thumb +thumbnail_name.length()+2);
			        		
							if(thumbnail.equals(image))
							{
								lstSmallPictureResourceIds.add(imageList_thumnail[i].getAbsolutePath());
								lstPictureResourceIds.add(imageList[j].getAbsolutePath());
								break;
							}	
			        	}
					}
			   	 }
			}
			catch (Exception e)
			{
			}
			 }
		 else
		 {
			 Toast.makeText(mContext, mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
		 }
		
	}
  
	/**
	 * Adds each scene image and its thumbnail as two separate picture resources to the adapter,
	 * then the downloaded scenes.
	 */
	public static void setScenePictureResource(Context mContext,MyComicDataAdapter mydataadapter)
	{
		if (Utils.checkSDCard())
		{
			try
			{
				 File file_thumnail = new File(Utils.getSDCardPath(),"TapTapComic/scene/thumbnail");
				 File file = new File(Utils.getSDCardPath(),"TapTapComic/scene/image");  
					
				 if(!file_thumnail.exists())
					 file_thumnail.mkdirs();
				 if(!file.exists())
					 file.mkdirs();
				 
				 File[] imageList_thumnail = file_thumnail.listFiles(); 
				 File[] imageList = file.listFiles(); 
			 
				if(null !=imageList_thumnail && null != imageList)
			    {   
					 Arrays.sort(imageList_thumnail, Collections.reverseOrder());
					 Arrays.sort(imageList, Collections.reverseOrder());
					 
		       	   	 if (imageList_thumnail.length>=imageList.length) 
					 { 
		       	   		 for(int i=0;i<imageList.length;i++)
		       	   		{ 
		       	   			for(int j=0;j<imageList_thumnail.length;j++)
				       	   	{
		       	   				int thum_start_index = imageList_thumnail[j].getAbsolutePath().indexOf("/scene_");
								String thumbnail = imageList_thumnail[j].getAbsolutePath().substring(thum_start_index + 7);
								
								int ima_start_index = imageList[i].getAbsolutePath().indexOf("/scene_");
								String image = imageList[i].getAbsolutePath().substring(ima_start_index+7);
								
								if(image.equals(thumbnail))
								{
									DataPictureResource dataPictureResource = new DataPictureResource();
									// Ids come from the adapter's current size, so entries get
									// consecutive ids; here the image gets n and its thumbnail
									// n+1.
									dataPictureResource.setId(mydataadapter.getDataPictureResourcesSize());
									// Every generated entry gets this same fixed update stamp.
									dataPictureResource.setUpdateDate(UPDATE_DATE);
									dataPictureResource.setPictureResourceId(imageList[i].getAbsolutePath());
									
									mydataadapter.addDataPictureResource(dataPictureResource);

									DataPictureResource dataPictureResource2 = new DataPictureResource();
									dataPictureResource2.setId(mydataadapter.getDataPictureResourcesSize());
									dataPictureResource2.setUpdateDate(UPDATE_DATE);
									dataPictureResource2.setPictureResourceId(imageList_thumnail[j].getAbsolutePath());
									
									mydataadapter.addDataPictureResource(dataPictureResource2);
									
									break;
								}	
				       		}		         		
		       	   		} 
		         	}
		       	   	else
		       	   	{
		       	   		for(int i=0;i<imageList_thumnail.length;i++)
		       	   		{
		       	   			for(int j=0;j<imageList.length;j++)
				       	   	{		       	   				
		       	   				int ima_start_index = imageList[j].getAbsolutePath().indexOf("/scene_");
								String image = imageList[j].getAbsolutePath().substring(ima_start_index + 7);
				
		       	   				int thum_start_index = imageList_thumnail[i].getAbsolutePath().indexOf("/scene_");
								String thumbnail = imageList_thumnail[i].getAbsolutePath().substring(thum_start_index+7);
				
		       	   				if(thumbnail.equals(image))
								{
									// In this branch the thumbnail entry is added before the
									// image, so the thumbnail gets n and the image n+1.
									DataPictureResource dataPictureResource = new DataPictureResource();
									dataPictureResource.setId(mydataadapter.getDataPictureResourcesSize());
									dataPictureResource.setUpdateDate(UPDATE_DATE);
									dataPictureResource.setPictureResourceId(imageList_thumnail[i].getAbsolutePath());
									
									mydataadapter.addDataPictureResource(dataPictureResource);

									DataPictureResource dataPictureResource2 = new DataPictureResource();
									dataPictureResource2.setId(mydataadapter.getDataPictureResourcesSize());
									dataPictureResource2.setUpdateDate(UPDATE_DATE);
									dataPictureResource2.setPictureResourceId(imageList[j].getAbsolutePath());
									
									mydataadapter.addDataPictureResource(dataPictureResource2);
									break;
								}
				       		}
						}
		       	   	}
					 
		     		List<String> SceneIdList = getDowmloadFolder_scene(mContext);
					for(int i=0; i<SceneIdList.size(); i++)
					{
						setDownloadSceneDataPictureResource(mContext,mydataadapter,SceneIdList.get(i));
				 	}
				}
				 
			}
			 catch (Exception e)
			 {
			}
		 }
		 else
		 {
			 Toast.makeText(mContext, mContext.getString(R.string.tos_no_sdcard),
						Toast.LENGTH_LONG).show();
		 }
	}
	
	/**
	 * Builds a catalog with the given id, collects its role picture paths, then adds it to the
	 * adapter.
	 */
	public static void setDownloadRoleGroup(Context mContext,
			String CatelogId,MyComicDataAdapter mydataadapter) {
		
		DataMaterialCatelog catelog = new DataMaterialCatelog();
		catelog.setUpdateDate(UPDATE_DATE);
		catelog.setCatelogId(CatelogId);

		List<String> lstSmallPictureResourceIds = new ArrayList<String>();
		catelog.setSmallPictureResourceIds(lstSmallPictureResourceIds);
		
		List<String> lstPictureResourceIds = new ArrayList<String>();
		catelog.setPictureResourceIds(lstPictureResourceIds);
		
		getRoleIDFromDowmload(mContext,catelog.getSmallPictureResourceIds(),catelog.getPictureResourceIds(),CatelogId);
		mydataadapter.addDataMaterialCatelog(catelog);
		
	}
	
	/**
	 * Returns the names of the folders under Download/Role, in descending order.
	 */
	public static List<String> getDowmloadFolder_role(Context mContext)
	{
		List<String> RoleIdList = null;
		// With no SD card path this returns null, not an empty list.
		if(null!=Utils.getSDCardPath())
		{
			try {
				File rolefile_path  = new File(Utils.getSDCardPath(), "TapTapComic/Download/Role/"); 
				File[] dir_role = rolefile_path.listFiles();
				RoleIdList = new ArrayList<String>();
				if(null != dir_role)
				{
					Arrays.sort(dir_role, Collections.reverseOrder());
					for(int i=0; i<dir_role.length; i++)
					{
						try
						{
							RoleIdList.add(dir_role[i].getCanonicalPath().split(rolefile_path.toString()+"/")[1]);

						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						
					} 			
				}
			}
			catch (Exception e)
			{
				RoleIdList = null;
			}
        }
		return RoleIdList;
	}

	/**
	 * Adds only the downloaded scenes to the adapter, skipping the built-in scene folders.
	 */
	public static void setSceneDownloadPictureResource(Context mContext,MyComicDataAdapter mydataadapter)
	{
		List<String> SceneIdList = getDowmloadFolder_scene(mContext);
		for(int i=0; i<SceneIdList.size(); i++)
		{
			setDownloadSceneDataPictureResource(mContext,mydataadapter,SceneIdList.get(i));
		}
	}

	/**
	 * Like getSceneIDFromSDcard but only for downloaded scenes.
	 */
	public static void getDownloadSceneIDFromSDcard(Context mContext,List<String> lstSmallPictureResourceIds,List<String> lstPictureResourceIds)
	{
		List<String> SceneIdList = getDowmloadFolder_scene(mContext);
		for(int i=0; i<SceneIdList.size(); i++)
		{
			setDownloadSceneDataPictureResourceID(mContext,lstSmallPictureResourceIds,lstPictureResourceIds,SceneIdList.get(i));
		}
	}
}
