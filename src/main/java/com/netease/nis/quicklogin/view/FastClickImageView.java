/*
 * An ImageView that routes click listeners through a ClickDebounceListener, wrapping each listener
 * passed to setOnClickListener before registering it with the superclass.
 */
package com.netease.nis.quicklogin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import click.ClickDebounceListener;

@SuppressLint("AppCompatCustomView")
public class FastClickImageView extends ImageView {
    private ClickDebounceListener fastClickListener;

    public FastClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        fastClickListener = new ClickDebounceListener(l);
        super.setOnClickListener(fastClickListener);
    }
}
