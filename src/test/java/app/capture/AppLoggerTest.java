/*
 * Robolectric tests for the AppLogger singleton. Each line goes to a dated file under the cache
 * folder and to "batchNativeLogs" calls on the channel, and structured events go as JSON strings
 * in "structuredNativeLog" calls. The channel records every call with its arguments and a result
 * the test answers by hand. Main-looper idling runs the logger's posted work; advancing it by 11 s
 * lets a batch that failed be sent again. Because the logger is one object for every test,
 * tearDown must close it and answer all batches.
 */
package app.capture;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MethodChannel channel = new MethodChannel();
    private final AppLogger log = AppLogger.INSTANCE;

    @After
    public void tearDown() {
        // close() followed by idling flushes what the test left queued before the answers below
        // are given.
        log.close();
        shadowOf(getMainLooper()).idle();
        // AppLogger is one object for all tests: answer every batch so none stays in flight.
        for (MethodChannel.Call c : new ArrayList<>(channel.calls)) if (c.result != null) c.result.notImplemented();
    }

    /**
     * Copies the call list first, since the logger can add calls while it is scanned.
     */
    private List<MethodChannel.Call> calls(String method) {
        List<MethodChannel.Call> found = new ArrayList<>();
        for (MethodChannel.Call c : new ArrayList<>(channel.calls)) if (c.method.equals(method)) found.add(c);
        return found;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> logs(MethodChannel.Call batch) {
        // A batch's arguments are a map whose "logs" entry is a list of maps, each with the text
        // under "msg".
        return (List<Map<String, Object>>) ((Map<String, Object>) batch.arguments).get("logs");
    }

    private void logLines(String prefix, int count) {
        for (int i = 0; i < count; i++) log.logInfo("T", prefix + i);
    }

    @Test
    public void writesFileSendsBatchesAndStructuredLogs() throws Exception {
        // Logged before init; the file check at the end shows it is not written there.
        log.logInfo("T", "before init");
        AppLogger.init(app, channel);
        logLines("line ", 10);
        log.logError("T", "late");
        shadowOf(getMainLooper()).idle();
        // The first batch holds the ten lines queued when sending began; "late" waits for the next
        // one.
        MethodChannel.Call first = calls("batchNativeLogs").get(0);
        assertEquals(10, logs(first).size());
        first.result.error("E", "busy", null);
        // An error answer puts the batch back; 11 s of looper time is enough for the next send,
        // which has the ten lines again followed by "late" at index 10.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        MethodChannel.Call second = calls("batchNativeLogs").get(1);
        assertEquals("line 0", logs(second).get(0).get("msg"));
        assertEquals("late", logs(second).get(10).get("msg"));
        second.result.success(null);

        // The structured event gets a "[join]" prefix, but the plain batch below carries the
        // message without it.
        log.logRtcError("join", "timeout");
        shadowOf(getMainLooper()).idle();
        JSONObject event = new JSONObject((String) calls("structuredNativeLog").get(0).arguments);
        assertEquals("rtc", event.getString("module"));
        assertEquals("error", event.getString("level"));
        assertEquals("[join] [RTC_ERROR] join: timeout", event.getString("msg"));

        // close() sends what is still queued, here the RTC line, as the third batch.
        log.close();
        shadowOf(getMainLooper()).idle();
        assertEquals("[RTC_ERROR] join: timeout", logs(calls("batchNativeLogs").get(2)).get(0).get("msg"));

        // The file is "<yyyyMMdd>_app.log" in cache/app_logs, and each line holds " <level>/<tag>:
        // <msg>".
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String text = new String(Files.readAllBytes(new File(app.getCacheDir(), "app_logs/" + day + "_app.log").toPath()));
        assertTrue(text.contains(" info/T: line 0\n"));
        assertTrue(text.contains(" error/T: late\n"));
        assertFalse(text.contains("before init"));
    }

    @Test
    public void structuredLevelIsReadFromMessageAndJsonIsEscaped() throws Exception {
        AppLogger.init(app, channel);
        // The level is read from markers in the text: "[ERROR]" with "[WARNING]" gives error, and
        // the Chinese marker words give warning and error, as the levels array below expects.
        log.logEvent("t", "[ERROR] failed [WARNING]", null, "m");
        log.logEvent("t", "警告 low", null, "m");
        log.logRtcStatus("s", "错误 ok");
        log.logRtcStatus("s", "up");
        // Quotes, backslash, newline and tab must survive a JSON round trip, and extras are
        // appended as " | Extra: k=v".
        log.logEvent("t", "say \"hi\" \\ \n\t", Collections.singletonMap("k", "v"), "m\"x");
        shadowOf(getMainLooper()).idle();
        List<MethodChannel.Call> sent = calls("structuredNativeLog");
        String[] levels = {"error", "warning", "error", "info", "info"};
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], new JSONObject((String) sent.get(i).arguments).getString("level"));
        }
        JSONObject escaped = new JSONObject((String) sent.get(4).arguments);
        assertEquals("[t] say \"hi\" \\ \n\t | Extra: k=v", escaped.getString("msg"));
        assertEquals("m\"x", escaped.getString("module"));
    }

    @Test
    public void failedBatchGoesBackInFrontAndPastHundredOnlyFiftyStay() {
        AppLogger.init(app, channel);
        logLines("a", 10);
        shadowOf(getMainLooper()).idle();
        // Queued while the first batch of ten is still unanswered.
        logLines("b", 90);
        calls("batchNativeLogs").get(0).result.error("E", null, null);
        // exactly 100 queued: nothing is dropped, two batches of 50 follow
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Batch 1 is a0..a9 plus b0..b39, so batch 2 is b40..b89 and its entry 49 is b89.
        calls("batchNativeLogs").get(1).result.success(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        List<Map<String, Object>> second = logs(calls("batchNativeLogs").get(2));
        assertEquals("b89", second.get(49).get("msg"));
        // These 95 lines arrive while batch 2 is in flight.
        logLines("c", 95);
        calls("batchNativeLogs").get(2).result.error("E", null, null);
        // 50 re-queued + 95 = 145 > 100: the oldest 50 stay
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        // Of the 145 entries only b40..b89 are kept; every c line is dropped, so after batch 3
        // succeeds no fourth send follows.
        List<Map<String, Object>> third = logs(calls("batchNativeLogs").get(3));
        assertEquals("b40", third.get(0).get("msg"));
        calls("batchNativeLogs").get(3).result.success(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(4, calls("batchNativeLogs").size());
    }

    @Test
    public void flushAllOnTheMainThreadReturnsAndLaterSendsWhatIsLeft() throws Exception {
        AppLogger.init(app, channel);
        logLines("d", 10);
        log.logInfo("T", "left");
        shadowOf(getMainLooper()).idle();
        MethodChannel.Call first = calls("batchNativeLogs").get(0);
        // Flutter answers on the main thread, which runs this test: a flushAll that waits for that
        // answer is let go by one from another thread after 3 s, and the case fails.
        CountDownLatch returned = new CountDownLatch(1);
        AtomicBoolean waited = new AtomicBoolean();
        // Watchdog: if flushAll has not returned within 3 s, it answers the batch from this thread
        // and records that flushAll had blocked.
        new Thread(() -> {
            try {
                if (!returned.await(3, TimeUnit.SECONDS)) {
                    waited.set(true);
                    first.result.success(null);
                }
            } catch (InterruptedException ignored) {}
        }).start();
        log.flushAll();
        returned.countDown();
        assertFalse("flushAll waited for the answer", waited.get());
        first.result.success(null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(11));
        // The eleventh line, queued after the first batch of ten, goes out once that batch
        // succeeds and 11 s pass.
        assertEquals("left", logs(calls("batchNativeLogs").get(1)).get(0).get("msg"));
    }

    @Test
    public void shareCrashLogOffersTheSavedFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        log.shareCrashLog(activity);
        // With no crash file the method shows this toast and starts nothing.
        assertEquals("没有找到崩溃日志", ShadowToast.getTextOfLatestToast());
        Files.write(new File(activity.getExternalFilesDir(null), "crash_native.txt").toPath(), "boom".getBytes());
        log.shareCrashLog(activity);
        // With crash_native.txt in the external files folder it starts a chooser around an
        // ACTION_SEND whose stream is a content URI under the external_files path.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.solsalia.yapp.fileProvider/external_files/crash_native.txt", uri.toString());
    }
}
