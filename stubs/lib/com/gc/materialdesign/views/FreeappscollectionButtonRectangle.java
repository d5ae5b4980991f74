/*
 * Stand-in for the rectangle button of MaterialDesignLibrary (com.gc.materialdesign.views.ButtonRectangle,
 * renamed in this app), which no registry here serves: a plain Button; the app only casts to it.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class FreeappscollectionButtonRectangle extends Button {
    public FreeappscollectionButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
