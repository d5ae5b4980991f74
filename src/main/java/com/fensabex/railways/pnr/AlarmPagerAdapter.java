/*
 * Supplies the pages of the alarm view pager, building a new fragment for each position it is
 * asked for: position 0 is the alarm-setting tab and position 1 the alarm-history tab.
 */
package com.fensabex.railways.pnr;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class AlarmPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount ;
    public AlarmPagerAdapter(FragmentManager fm, int pageCount) {

        super(fm);

        this.pageCount = pageCount;
    }

    @Override
    public Fragment getItem(int i) {
        // Positions other than 0 and 1 return null, so the pageCount given to the constructor
        // should be at most 2.
        switch (i) {
            case 0:

                return new AlarmSet_Tab1();
            case 1:

                return new AlarmHistory_Tab2();

            default:
                return null;

        }

    }

    @Override
    public int getCount() {
        return pageCount;
    }


}
