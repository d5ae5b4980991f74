/* Stand-in for AppUpdater's enum Display (javiersantos): the value the app uses. */
package com.github.javiersantos.appupdater.enums;

public enum Display {
    DIALOG
}
