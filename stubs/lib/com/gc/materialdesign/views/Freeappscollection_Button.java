/*
 * Stand-in for the button of the MaterialDesignLibrary (com.gc.materialdesign, renamed in this app), which no
 * registry here serves. A plain button.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class Freeappscollection_Button extends Button {
    public Freeappscollection_Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
