/*
 * Checks the click guard of five fast-click view types. Each is built through its (Context,
 * AttributeSet) constructor. Two immediate clicks must reach the listener once, and after 600 ms
 * of main-looper time a further click must get through. Each assertion is labelled with the type's
 * simple name, so a failure names the view that let a click through.
 */
package com.netease.nis.quicklogin.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastClickImageViewTest {

    @Test
    public void quickClicksRunTheListenerOnce() throws Exception {
        for (Class<?> type : new Class<?>[]{FastClickImageView.class, FastClickImageButton.class, FastClickTextView.class,
                FastClickLinearLayout.class, FastClickRelativeLayout.class}) {
            // Created as a layout inflater creates a view.
            View view = (View) type.getConstructor(Context.class, AttributeSet.class)
                    .newInstance(RuntimeEnvironment.getApplication(), null);
            AtomicInteger clicks = new AtomicInteger();
            view.setOnClickListener(v -> clicks.incrementAndGet());
            view.performClick();
            view.performClick();
            assertEquals(type.getSimpleName(), 1, clicks.get());
            // Advancing the main looper by 600 ms moves past the guard window, so the next click
            // counts.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
            view.performClick();
            assertEquals(type.getSimpleName(), 2, clicks.get());
        }
    }
}
