/*
 * Stand-in for the rectangle button of the MaterialDesignLibrary (com.gc.materialdesign), which no registry here
 * serves. A plain button.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonRectangle extends Button {
    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
