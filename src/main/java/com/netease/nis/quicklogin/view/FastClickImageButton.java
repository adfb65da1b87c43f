/*
 * An ImageButton whose setOnClickListener never registers the given listener directly: it wraps it
 * in a new ClickDebounceListener and hands that wrapper to the superclass.
 */
package com.netease.nis.quicklogin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import click.ClickDebounceListener;

@SuppressLint("AppCompatCustomView")
public class FastClickImageButton extends ImageButton {
    /**
     * Holds the wrapper from the latest setOnClickListener call; each call replaces it.
     */
    private ClickDebounceListener fastClickListener;
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        fastClickListener = new ClickDebounceListener(l);
        super.setOnClickListener(fastClickListener);
    }

    /**
     * Passes a null Context to the superclass and is reachable only from subclasses or this
     * package.
     */
    protected FastClickImageButton() {
        super(null);
    }

    public FastClickImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
