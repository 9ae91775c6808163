package com.fenleno.taptapcomic.utils;

import android.content.Context;
import com.fenleno.taptapcomic.material.data.DataMaterialCatelog;
import com.fenleno.taptapcomic.mycomic.data.MyComicDataAdapter;
import java.util.ArrayList;
import java.util.List;

/**
 * generate comic data and insert it into the database
 */
public class DataGeneratorUtils {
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
        _mDataMaterialCatelog.setUpdateDate(1407208488000L);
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
}
