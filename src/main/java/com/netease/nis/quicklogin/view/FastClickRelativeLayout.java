/*
 * A RelativeLayout that swaps each click listener for a ClickDebounceListener around it, so the
 * superclass only ever holds the wrapper.
 */
package com.netease.nis.quicklogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import click.ClickDebounceListener;

public class FastClickRelativeLayout extends RelativeLayout {
    /**
     * Replaced on every setOnClickListener call; earlier wrappers are no longer referenced here.
     */
    private ClickDebounceListener fastClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        fastClickListener = new ClickDebounceListener(l);
        super.setOnClickListener(fastClickListener);
    }

    /**
     * Passes a null Context to the superclass and is only reachable from subclasses or this
     * package.
     */
    protected FastClickRelativeLayout() {
        super(null);
    }

    public FastClickRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
