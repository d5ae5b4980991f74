/*
 * Two-tab screen of cancelled trains. A FragmentPagerAdapter gives page 0 a TrainCancelled_Fully
 * and page 1 a TrainCancelled_partially, and the TabLayout takes its tab labels from getPageTitle.
 */
package com.fensabex.railways.pnr.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fensabex.railways.pnr.TrainCancelled_Fully;
import com.fensabex.railways.pnr.TrainCancelled_partially;

import mobi.almenex.livetrainlocation.tool.R;

/** Today's cancelled trains: fully cancelled and partially cancelled ones in two tabs. */
public class Traincancelled_pager extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.routeresult);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.train_cancelled1);
        setSupportActionBar(toolbar);
        ViewPager pager = findViewById(R.id.pager);
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for a page and
        // reuses kept ones, so new instances are not built on every swipe.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Every position other than 0 gets the partial list. Here it is created without
                // the excpType argument that TrainRescheduled.show sets.
                return position == 0 ? new TrainCancelled_Fully() : new TrainCancelled_partially();
            }

            @Override
            public int getCount() {
                // This count must match the two branches in getItem and getPageTitle.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(position == 0 ? R.string.fully_cancelled : R.string.partially_cancelled);
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }
}
