/*
 * Stand-in for com.wang.avi:library (AVLoadingIndicatorView), which no registry here serves.
 * A plain indeterminate ProgressBar: layouts and casts of the app use it both as this type and as ProgressBar.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
