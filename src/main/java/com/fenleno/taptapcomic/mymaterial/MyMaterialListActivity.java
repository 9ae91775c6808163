/*
 * Builds a four-page pager of material fragments with matching tab titles and opens it at the page
 * given by the LOCATION extra, 0 when absent.
 */
package com.fenleno.taptapcomic.mymaterial;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.fenleno.taptapcomic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Material library: pages 0 my roles, 1 online roles, 2 my scenes, 3 online scenes. LOCATION picks
 * the first page shown.
 */
public class MyMaterialListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymateriallist);
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		List<String> titleList = new ArrayList<String>();

		// Fragments and titles are paired by index, so both lists must be filled in the same
		// order.
		fragmentList.add(new MyRoleFragment());
		fragmentList.add(new OnlineRoleFragment());
		fragmentList.add(new MyBGFragment());
		fragmentList.add(new OnlineBGFragment());
		titleList.add(getString(R.string.material_tab_myrole));
		titleList.add(getString(R.string.material_tab_onlinerole));
		titleList.add(getString(R.string.material_tab_mybg));
		titleList.add(getString(R.string.material_tab_onlinebg));

		ViewPager vp = (ViewPager) findViewById(R.id.mymaterial_viewPager);
		vp.setAdapter(new MyMaterialListPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
		// LOCATION values follow the page order above; CartoonSceneActivity sends 2 to land on my
		// scenes.
		vp.setCurrentItem(getIntent().getIntExtra("LOCATION", 0));
	}
}
