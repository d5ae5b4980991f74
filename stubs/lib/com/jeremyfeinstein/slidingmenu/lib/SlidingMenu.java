/*
 * Stand-in for the SlidingMenu library (jfeinstein10), which no registry here serves: the members the app
 * calls, handing the sliding on to the support library's DrawerLayout (the menu is its start drawer).
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

public class SlidingMenu extends DrawerLayout {
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private View content;
    private View menu;
    private int behindOffset;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setContent(View view) {
        removeView(content);
        content = view;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        removeView(menu);
        menu = view;
        addView(view, new LayoutParams(menuWidth(), ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START));
    }

    private int menuWidth() {
        return getResources().getDisplayMetrics().widthPixels - behindOffset;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        if (menu != null) {
            menu.getLayoutParams().width = menuWidth();
        }
    }

    public void setShadowDrawable(int resId) {
        setDrawerShadow(resId, GravityCompat.START);
    }

    /**
     * Empty here; the real library sets the shadow width from it.
     */
    public void setShadowWidthRes(int resId) {
    }

    public void setFadeDegree(float degree) {
        setScrimColor(Color.argb((int) (degree * 255), 0, 0, 0));
    }

    /**
     * Ignored here; the real library uses it to choose where a swipe on the content opens the
     * menu.
     */
    public void setTouchModeAbove(int mode) {
    }
}
