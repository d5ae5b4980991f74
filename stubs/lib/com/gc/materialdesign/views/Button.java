/*
 * Stand-in for the button of the MaterialDesignLibrary (com.gc.materialdesign), which no registry here serves.
 * A plain button.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;

public abstract class Button extends android.widget.Button {
    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
