/*
 * Hosts the comic wall as a three-page ViewPager whose fragments and tab titles are built as
 * parallel lists in onCreate. The pager opens on the middle page. onResume hides the search button
 * but still wires it to open SearchComicActivity with the current page index. The back key
 * override bypasses the default handling.
 */
package com.fenleno.taptapcomic.comicwall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenleno.taptapcomic.R;
import com.fenleno.taptapcomic.mymaterial.MyMaterialListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewComicWallListActivity extends FragmentActivity {
    private RelativeLayout mainBg;
    private List<Fragment> fragmentList = new ArrayList<Fragment>();
    private List<String> titleList = new ArrayList<String>();
	@SuppressWarnings("unused")
	private View guide_gb;
    private ViewPager vp;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_newcomicwalllist);

        vp = (ViewPager) findViewById(R.id.newcomicwall_viewPager);
        
        // The order here must match the titleList order below, since entries at the same index
        // belong together: latest, featured, concern.
        fragmentList.add(new ComicWallLatest());

        fragmentList.add(new ComicWallFeatured());
        
        fragmentList.add(new ComicWallConcern());

        titleList.add(getResources().getString(R.string.radio_latest));

        titleList.add(getResources().getString(R.string.radio_featured));

        titleList.add(getResources().getString(R.string.radio_concern));
        
        vp.setAdapter(new MyMaterialListPagerAdapter(getSupportFragmentManager(), fragmentList, titleList));
        // Index 1 is the second page added, ComicWallFeatured.
        vp.setCurrentItem(1);
        // With only three pages, a limit of 3 covers every neighbour, so all the fragments stay
        // created while swiping.
        vp.setOffscreenPageLimit(3);
	}

    @Override
    protected void onResume() {
        super.onResume();
        
        if(guide_gb != null)
            mainBg.removeViewInLayout(guide_gb);
        
        ImageView searchBtn = (ImageView) findViewById(R.id.imvSearch);
        // Hidden, yet its listener is still set; the intent carries the pager's current index as
        // CURRENTITEM, for example 1 on the featured page.
        searchBtn.setVisibility(View.INVISIBLE);
        searchBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					startActivity(new Intent(NewComicWallListActivity.this, SearchComicActivity.class).putExtra("CURRENTITEM", vp.getCurrentItem()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
				}
			});
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e)
    {
    	if (keycode == KeyEvent.KEYCODE_BACK)
    	{
			// Back returns false without calling super, so Activity's default back handling never
			// runs for this key here.
			return false;
		}
    	else
    	{
	    	return super.onKeyDown(keycode, e);    		
    	}
    }
}
