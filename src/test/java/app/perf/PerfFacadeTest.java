/*
 * Runs one performance session end to end. Enabling the facade starts a sampler that appends JSON
 * lines to events.jsonl in the directory named by the session id. mergeJson zips that file with a
 * meta.json built from two objects, and report removes the zip along with the events file. A last
 * check has the system probe write its line under the PERFCHK tag.
 */
package app.perf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PerfFacadeTest {

    @Test
    public void sessionRecordsSamplesZipsAndIsDeletedAfterReport() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // While suspended the sampler's first tick skips its reading: nothing is written.
        PerfSampler.suspendFor(60_000);
        PerfFacade.setEnabled(app, true);
        File events = new File(PerfFacade.getSessionId(), "events.jsonl");
        // One second gives the sampler time to tick while suspended; after disabling, no events
        // file may exist.
        Thread.sleep(1000);
        PerfFacade.setEnabled(app, false);
        assertFalse(events.exists());
        // Zero lifts the suspension, so the next tick records a sample.
        PerfSampler.suspendFor(0);
        PerfFacade.setEnabled(app, true);
        // Polls up to 100 times at 50 ms, about five seconds, for the first sample line.
        for (int i = 0; i < 100 && !events.exists(); i++) Thread.sleep(50);
        PerfFacade.setEnabled(app, false);
        // Each line is one JSON event; the first is a pressure_sample with its readings under
        // args.
        JSONObject event = new JSONObject(Files.readAllLines(events.toPath()).get(0));
        assertEquals("pressure_sample", event.getString("name"));
        JSONObject args = event.getJSONObject("args");
        // the host's /proc/stat gives a share in range; no Adreno files gives 0
        double cpuSys = args.getDouble("cpuSys");
        assertTrue(cpuSys >= 0 && cpuSys <= 100);
        assertEquals(0, args.getInt("gpuBusy"));

        // The device and user objects are merged into meta.json, and the returned value is the
        // zip's path.
        String zipPath = PerfFacade.mergeJson(new JSONObject().put("device", "d1"), new JSONObject().put("user", "u1"));
        Map<String, String> entries = new HashMap<>();
        try (ZipFile zip = new ZipFile(zipPath)) {
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                entries.put(e.getName(), new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // The zip holds events.jsonl exactly as written to disk.
        assertEquals(Files.readString(events.toPath()), entries.get("events.jsonl"));
        JSONObject meta = new JSONObject(entries.get("meta.json"));
        assertEquals("d1", meta.getString("device"));
        assertEquals("u1", meta.getString("user"));

        PerfFacade.report(zipPath);
        // Reporting deletes both the zip and the session's events file.
        assertFalse(new File(zipPath).exists());
        assertFalse(events.exists());

        SystemProbe.logProbe();
        assertTrue(ShadowLog.getLogsForTag("PERFCHK").stream().anyMatch(l -> l.msg.startsWith("[SYS] probe /proc/stat exists=")));
    }
}
