/*
 * Drives a FaceDetectorModule against the session core, recording each callback as a string. The
 * test polls for these strings while pumping the main looper, because the detector works on other
 * threads. One test checks the ovals a 720x1280 session offers, that an undersized frame reports
 * no detection, and that aborting reports finished. The other checks that the frame's worker
 * thread ends and the module is not left paused.
 */
package app.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceDetectorModuleTest {
    /**
     * Filled by the callbacks and drained in arrival order by next().
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void shutDownCore() {
        SessionCore.deinitSession();
    }

    @Test
    public void sessionGivesOvalsReportsFramesAndAborts() throws Exception {
        FaceDetectorModule module = new FaceDetectorModule(RuntimeEnvironment.getApplication(), new DetectionCallback() {
            public void onDetectionCompleted(String bestShot, byte[] data, String key) { events.add("completed"); }
            public void onFinished(byte[] data, String key) { events.add("finished " + key); }
            public void onImageCaptured(byte[] data, String key) { events.add("captured"); }
            public void onProcessingStateChanged(byte[] frame, int sector) { events.add("stage " + sector); }
            public void onNoDetection() { events.add("none"); }
        });
        // The session is 720x1280 at rotation 0; the core answers with eight sectors and two
        // ovals, the inner one first.
        ResultSet ovals = module.startNewSession(null, 720, 1280, 0, 50, 80, 60f, 4f, null);
        assertEquals(8, ovals.count);
        // startPoint holds the half axes and endPoint the centre, here the frame's middle at 360,
        // 640.
        PointPair inner = (PointPair) ovals.items.get(0), outer = (PointPair) ovals.items.get(1);
        assertEquals(135, inner.startPoint.x);
        assertEquals(234, outer.startPoint.y);
        assertEquals(360, outer.endPoint.x);
        assertEquals(640, outer.endPoint.y);

        // a frame shorter than 720x1280 is an error of the core
        module.detect(ByteBuffer.wrap(new byte[64]), "{}");
        assertEquals("none", next());
        module.resume();
        // Abort is what produces the finished callback; only its prefix is checked, not the key it
        // carries.
        module.abort();
        assertTrue(next().startsWith("finished "));
    }

    @Test
    public void frameThreadEndsAfterItsFrame() throws Exception {
        FaceDetectorModule module = new FaceDetectorModule(RuntimeEnvironment.getApplication(), null);
        SessionCore.deinitSession(); // without an engine a frame gives no result and resumes the module
        // A snapshot of live threads, so the frame's worker can be told apart from threads that
        // already existed.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        module.detect(ByteBuffer.wrap(new byte[64]), "{}");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only new threads with an executor's default naming are checked, and each gets two
            // seconds to end.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                thread.join(2000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
        assertFalse(module.isPaused());
    }

    private String next() throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, each pumping the main looper so posted
        // callbacks run; if none arrive, remove(0) throws and fails the test.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events.remove(0);
    }
}
