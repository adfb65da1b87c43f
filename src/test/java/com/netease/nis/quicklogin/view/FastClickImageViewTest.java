package com.netease.nis.quicklogin.view;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FastClickImageViewTest {

    @Test
    public void quickClicksRunTheListenerOnce() {
        FastClickImageView view = new FastClickImageView(RuntimeEnvironment.getApplication(), null);
        AtomicInteger clicks = new AtomicInteger();
        view.setOnClickListener(v -> clicks.incrementAndGet());
        view.performClick();
        view.performClick();
        assertEquals(1, clicks.get());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        assertEquals(2, clicks.get());
    }
}
