/*
 * Shows four list pages in a swipeable ViewPager, with titles for points of interest, the user's
 * bites, dengue hotspots and dengue cases, and returns to MainMapsActivity through the action
 * bar's up button. onCreate builds a ListCollectionPagerAdapter and gives it the activity's
 * Resources for page titles. It then attaches the adapter to the pager, which asks it for a new
 * fragment per page.
 */
package com.lantelio.mosquitobite;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

public class BiteListsActivity extends ActionBarActivity implements
		MyPOIFragment.OnFragmentInteractionListener, MyDengueHotspotFragment.OnFragmentInteractionListener, MyBiteFragment.OnFragmentInteractionListener,  MyDengueCaseFragment.OnFragmentInteractionListener
{
	DengueData mDengueData;
	POIData mPOIData;
	
	ListCollectionPagerAdapter mListCollectionPagerAdapter;
    ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bite_list_collection);

        // ViewPager and its adapters use support library
        // fragments, so use getSupportFragmentManager.
		mListCollectionPagerAdapter = new ListCollectionPagerAdapter(getSupportFragmentManager());
		// Must happen before the pager asks for titles, because getPageTitle reads strings through
		// mResources, which starts as null.
		mListCollectionPagerAdapter.setResources(getResources());
		
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.main_color)));
        
        actionBar.setDisplayHomeAsUpEnabled(true);
        
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mListCollectionPagerAdapter);

    }

	/**
	 * Maps pager positions 0 to 3 to new fragments and titles; getCount, the switch in getItem and
	 * the titles array each have four entries and must change together.
	 */
	public static class ListCollectionPagerAdapter extends FragmentStatePagerAdapter {
		
		private Resources mResources = null;

		public ListCollectionPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public void setResources(Resources resources)
		{
			mResources = resources;
		}
		
		@Override
        public Fragment getItem(int i) {
            Fragment fragment = null;
            switch(i)
            {
            case 0:
                fragment = new MyPOIFragment();
                break;
            case 1:
                fragment = new MyBiteFragment();
                break;
            case 2:
                fragment = new MyDengueHotspotFragment();
                break;
            case 3:
                fragment = new MyDengueCaseFragment();
            }
            return fragment;
        }
		
		@Override
        public int getCount() {
            return 4;
        }
		
		@Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the order of getItem, so position 2 yields dengue_hotspot_title for
            // the hotspot page; a position outside 0 to 3 throws ArrayIndexOutOfBoundsException.
            String[] titles =  { mResources.getString(R.string.poi_title), mResources.getString(R.string.my_bites_title),  mResources.getString(R.string.dengue_hotspot_title), mResources.getString(R.string.dengue_title)  };
            return titles[position];
        }
	}

	/**
	 * One callback serves all four fragment listener interfaces; the id is ignored.
	 */
	@Override
    public void onFragmentInteraction(String id) {
    	
    }

	/**
	 * Up goes to MainMapsActivity: if shouldUpRecreateTask says the task must be rebuilt, a new
	 * back stack is started, otherwise navigateUpTo returns to the existing one.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc = false;
		
		switch (item.getItemId())
		{
			 case android.R.id.home:
				  Intent upIntent = new Intent(this, MainMapsActivity.class);
		          if (NavUtils.shouldUpRecreateTask(this, upIntent)) 
		          {
		               TaskStackBuilder.create(this).addNextIntent(upIntent).startActivities();
		          } 
		          else 
		          {
		                NavUtils.navigateUpTo(this, upIntent);
		          }
		          rc = true;
		          break;	     		    
		    default:
		          rc = super.onOptionsItemSelected(item);
		}
		
		return rc;
	}
}
