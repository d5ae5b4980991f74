/*
 * Shows the destination-alarm screen: a toolbar titled for setting an alarm sits above a tabbed
 * pager whose pages come from AlarmPagerAdapter, which is given a page count of 2. The two
 * listeners keep the tabs and the pager in step both ways, so a swipe selects the matching tab and
 * a tap on a tab turns the page.
 */
package com.fensabex.railways.pnr.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.fensabex.railways.pnr.AlarmPagerAdapter;

import mobi.almenex.livetrainlocation.tool.R;

/** Destination alarm: a tab to set an alarm and a tab listing the alarms set. */
public class AlarmActivityFreeappscollection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.text_set_alarm);
        setSupportActionBar(toolbar);
        TabLayout tabs = findViewById(R.id.alarm_tabs);
        ViewPager pager = findViewById(R.id.alarm_pager);
        pager.setAdapter(new AlarmPagerAdapter(getSupportFragmentManager(), 2));
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(pager));
    }
}
