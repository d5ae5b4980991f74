/*
 * Route details screen with an up button and two tabs: page 0 holds a RouteListFragment and page 1
 * a RouteMapFragment, and the TabLayout takes its labels from getPageTitle.
 */
package com.fensabex.railways.pnr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import mobi.almenex.livetrainlocation.tool.R;

public class RouteResult extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routeresult);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.route_details);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Fragments come from the support fragment manager and are reused once made; getItem runs
        // only for pages that do not have one yet.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets the map page.
                return position == 0 ? new RouteListFragment() : new RouteMapFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.text_route_list : R.string.text_route_map);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
