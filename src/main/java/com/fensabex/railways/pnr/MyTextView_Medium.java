/*
 * A drop-in AppCompatTextView subclass whose three constructors each pass their arguments to the
 * parent and then run one shared setup method.
 */
package com.fensabex.railways.pnr;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView_Medium extends AppCompatTextView {

    public MyTextView_Medium(Context context) {
        super(context);
        init();
    }

    public MyTextView_Medium(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView_Medium(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Runs after super in every constructor, so anything added here applies whether the view is
     * built in code or inflated from XML.
     */
    private void init() {
        isInEditMode();
    }

}
