/*
 * A TextView that wraps each listener passed to setOnClickListener in a new ClickDebounceListener
 * and registers that wrapper, not the listener, with the superclass.
 */
package com.netease.nis.quicklogin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import click.ClickDebounceListener;

@SuppressLint("AppCompatCustomView")
public class FastClickTextView extends TextView {
    private ClickDebounceListener fastClickListener;
    /**
     * A null listener is wrapped too, so the superclass always receives a non-null object.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        fastClickListener = new ClickDebounceListener(l);
        super.setOnClickListener(fastClickListener);
    }

    protected FastClickTextView() {
        super(null);
    }

    public FastClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
