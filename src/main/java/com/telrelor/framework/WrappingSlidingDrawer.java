/*
 * Extends SlidingDrawer without changing its behavior; the two constructors let layout inflation
 * build it with or without a default style.
 */
package com.telrelor.framework;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The recorder panel's drawer, as layouts declare it.
 */
public class WrappingSlidingDrawer extends SlidingDrawer {
    public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrappingSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
