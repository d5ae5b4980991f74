/*
 * Stand-in for com.github.alorma:timelineview (TimelineView), which no registry here serves: a plain View that
 * keeps the type and alignment it is given and draws no line.
 */
package com.alorma.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    private int timelineType;
    private int timelineAlignment;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimelineType(int type) {
        timelineType = type;
    }

    public void setTimelineAlignment(int alignment) {
        timelineAlignment = alignment;
    }
}
