/* Stand-in for AppUpdater's enum UpdateFrom (javiersantos): the value the app uses. */
package com.github.javiersantos.appupdater.enums;

public enum UpdateFrom {
    GOOGLE_PLAY
}
