/*
 * Stand-in for the rectangle button of the MaterialDesignLibrary (com.gc.materialdesign, renamed in this app), which
 * no registry here serves. A plain button.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public class FreeappscollectionButtonRectangle extends Freeappscollection_Button {
    public FreeappscollectionButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
