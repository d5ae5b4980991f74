/*
 * Stand-in for AppUpdater (javiersantos), which no registry here serves: the store's update check, which
 * here always finds the installed version current, so nothing is shown.
 */
package com.github.javiersantos.appupdater;

import android.content.Context;

import com.github.javiersantos.appupdater.enums.Display;
import com.github.javiersantos.appupdater.enums.UpdateFrom;

public class AppUpdater {
    public AppUpdater(Context context) {
    }

    public AppUpdater setDisplay(Display display) {
        return this;
    }

    public AppUpdater setUpdateFrom(UpdateFrom updateFrom) {
        return this;
    }

    public AppUpdater showEvery(int times) {
        return this;
    }

    public void start() {
    }
}
