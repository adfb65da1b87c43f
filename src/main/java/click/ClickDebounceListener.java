package click;

import android.os.SystemClock;
import android.view.View;

/**
 * Forwards a click to the wrapped listener only when MIN_INTERVAL_MS have passed since the last
 * forwarded click; the first click always passes.
 */
public class ClickDebounceListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;

    private final View.OnClickListener listener;
    private long lastClickMs = -MIN_INTERVAL_MS;

    public ClickDebounceListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (listener == null || now - lastClickMs < MIN_INTERVAL_MS) return;
        lastClickMs = now;
        listener.onClick(v);
    }
}
