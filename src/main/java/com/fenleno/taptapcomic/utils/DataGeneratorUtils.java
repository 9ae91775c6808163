package com.fenleno.taptapcomic.utils;

import android.content.Context;
import com.fenleno.taptapcomic.mycomic.data.DataTemplate;
import com.fenleno.taptapcomic.mycomic.data.DataTemplateObj;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build the comic-grid templates and store them through MyComicDataAdapter,
 * either from the fixed set defined here or from a list received from elsewhere.
 */
public class DataGeneratorUtils {

	public static final String TAG = "TapTapComic";
	/**
	 * Every built-in template below gets this same update stamp, so changing it changes the stamp
	 * on all of them at once.
	 */
	public static final long UPDATE_DATE = 1407208488000L;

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
}
