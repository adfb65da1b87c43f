/*
 * A LinearLayout that wraps every listener given to setOnClickListener in a fresh
 * ClickDebounceListener and registers only the wrapper with the superclass.
 */
package com.netease.nis.quicklogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import click.ClickDebounceListener;

public class FastClickLinearLayout extends LinearLayout {
    private ClickDebounceListener fastClickListener;

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        fastClickListener = new ClickDebounceListener(l);
        super.setOnClickListener(fastClickListener);
    }

    /**
     * Passes a null Context to the superclass and can be called only from subclasses or this
     * package.
     */
    protected FastClickLinearLayout() {
        super(null);
    }

    public FastClickLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
