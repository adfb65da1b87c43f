/*
 * Records telemetry events as JSON lines in one session directory under filesDir/telemetry. All
 * state is static and every entry point holds the class lock, so calls from any thread are
 * serialised. Nothing is written until setEnabled has run with on true, because that call creates
 * the session directory. The writer opens on the first event and closes when recording stops or
 * files are deleted. createTelemetryZip reads the same directory, so it sees every event already
 * flushed.
 */
package app.perf;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

/**
 * Records telemetry events as JSON lines in filesDir/telemetry/<session>/events.jsonl and packs a
 * session into a zip for reporting. A session starts at the first enable and ends when its files
 * are deleted while recording is off.
 */
abstract class TelemetryRecorder {

    private static boolean enabled;
    private static File filesDir;
    private static File sessionDir;
    private static FileWriter writer;

    static synchronized void setEnabled(Application app, boolean on) {
        enabled = on;
        // Only the first enable creates a directory; later enables keep writing into the same
        // session until it is deleted while off.
        if (on && sessionDir == null) {
            filesDir = app.getFilesDir();
            // The session id is the local time to the second in US digits, so two sessions started
            // within one second share a directory.
            String id = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
            sessionDir = new File(new File(filesDir, "telemetry"), id);
            sessionDir.mkdirs();
        }
        if (!on) closeWriter();
    }

    static synchronized void logEvent(String name, JSONObject args) {
        // Events are silently dropped while disabled or before any session exists.
        if (!enabled || sessionDir == null) return;
        try {
            // Append mode lets a writer reopened after closeWriter continue the same events.jsonl.
            if (writer == null) writer = new FileWriter(new File(sessionDir, "events.jsonl"), true);
            JSONObject event = new JSONObject().put("ts", System.currentTimeMillis()).put("name", name).put("args", args);
            writer.write(event + "\n");
            // Flushing each event keeps the file complete for a zip taken at any moment.
            writer.flush();
        } catch (IOException | JSONException e) {
            Logger2.error(e);
        }
    }

    static synchronized String getTelemetryDir() {
        return sessionDir == null ? null : sessionDir.getAbsolutePath();
    }

    /** Copies every key of from into to and zips the session's files with to as meta.json. */
    static synchronized String createTelemetryZip(JSONObject from, JSONObject to) {
        if (sessionDir == null) return null;
        // The zip sits in filesDir, outside the session directory, so listing the session never
        // packs the zip into itself.
        File zip = new File(filesDir, "telemetry_" + sessionDir.getName() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // The caller's to object is changed in place, and keys from from overwrite equal
                // keys already in to.
                to.put(key, from.get(key));
            }
            File[] files = sessionDir.listFiles();
            // listFiles returns null when the directory is gone; the zip then holds only
            // meta.json.
            for (File f : files == null ? new File[0] : files) {
                out.putNextEntry(new ZipEntry(f.getName()));
                Files.copy(f.toPath(), out);
                out.closeEntry();
            }
            // meta.json goes in last. A session file with that name would make a duplicate entry,
            // and the resulting ZipException returns null.
            out.putNextEntry(new ZipEntry("meta.json"));
            out.write(to.toString().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
            return zip.getAbsolutePath();
        } catch (IOException | JSONException e) {
            Logger2.error(e);
            return null;
        }
    }

    static synchronized void deleteTelemetryFiles(String zipPath) {
        // The zip is deleted even when no session exists.
        if (zipPath != null) new File(zipPath).delete();
        if (sessionDir == null) return;
        // The writer is closed before deleting, so the next event opens a fresh events.jsonl.
        closeWriter();
        File[] files = sessionDir.listFiles();
        for (File f : files == null ? new File[0] : files) f.delete();
        // While recording is on, the emptied directory stays and the session continues; only when
        // off is the directory dropped so the next enable starts a new one.
        if (!enabled) {
            sessionDir.delete();
            sessionDir = null;
        }
    }

    private static void closeWriter() {
        if (writer == null) return;
        try {
            writer.close();
        } catch (IOException e) {
            Logger2.error(e);
        }
        writer = null;
    }
}
