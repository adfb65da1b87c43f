/*
 * Collects log records from any thread into a shared pending list and sends them as one signed
 * HTTP POST per batch. configure must run before add, which throws otherwise, and of returns the
 * single lazily created instance. The first add into an empty list schedules drain on the executor
 * thread after LINGER_MS, so adds made within that window join the same batch. drain turns the
 * batch into protobuf while holding the list's lock, then calls upload outside it. upload signs
 * the request through sign, hmacHex and hex, and treats any non-2xx status as a failure.
 */
package app.cloudlog;

import android.content.Context;

import app.logs.LogField;
import app.logs.LogProto;
import app.logs.LogRecord;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Uploads log records to the cloud log service as one protobuf LogGroupList per batch. Records added within
 * LINGER_MS of each other go out in one upload, on a background thread; failures go to LogUtils.report.
 */
public final class CloudLogger {

    static final String PATH = "/structuredlog";
    static final String CONTENT_TYPE = "application/x-protobuf";
    private static final long LINGER_MS = 200;
    private static final long SIGN_SECONDS = 300;

    /**
     * Volatile, so the executor thread sees a config set on another thread. drain reads it at
     * upload time, so a replacing configure also applies to batches not yet sent.
     */
    private static volatile LogConfig config;
    private static CloudLogger instance;

    /**
     * A single daemon thread runs every drain in turn, so uploads never overlap and the thread
     * does not keep the process alive.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "CloudLogger");
        thread.setDaemon(true);
        return thread;
    });
    private final List<LogRecord> pending = new ArrayList<>();

    private CloudLogger() {
    }

    public static synchronized void configure(Context context, LogConfig logConfig) {
        // The first config stays unless a later one has replace set.
        if (config == null || logConfig.replace) {
            config = logConfig;
        }
    }

    public static synchronized CloudLogger of(Context context) {
        if (instance == null) {
            instance = new CloudLogger();
        }
        return instance;
    }

    public void add(LogRecord record) {
        if (config == null) {
            throw new IllegalStateException("CloudLogger not configured");
        }
        synchronized (pending) {
            pending.add(record);
            // Only the add that makes the list non-empty schedules a drain. drain empties the
            // list, so the next add starts a new batch with its own timer.
            if (pending.size() == 1) {
                executor.schedule(this::drain, LINGER_MS, TimeUnit.MILLISECONDS);
            }
        }
    }

    private void drain() {
        LogProto.LogGroup.LogGroupBuilder group = LogProto.LogGroup.newBuilder();
        synchronized (pending) {
            for (LogRecord record : pending) {
                LogProto.Log.LogBuilder log = LogProto.Log.newBuilder().setTime(record.time);
                for (LogField field : record.fields) {
                    log.addContents(LogProto.Log.LogContent.newBuilder().setKey(field.key).setValue(field.value));
                }
                group.addLogs(log);
            }
            pending.clear();
        }
        // The upload runs after the lock is released, so add is not blocked by network I/O;
        // failures are reported rather than rethrown.
        try {
            upload(config, LogProto.LogGroupList.newBuilder().addLogGroups(group).build().toByteArray());
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            LogUtils.report(e);
        }
    }

    private static void upload(LogConfig target, byte[] body) throws IOException, GeneralSecurityException {
        URL url = new URL(target.baseUrl + PATH + "?topic_id=" + encode(target.topicId));
        // The signed host must match the Host header, so an explicit port is kept: a URL on port
        // 8443 signs as host:8443, while a URL with no port signs the bare host.
        String host = url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort();
        long now = System.currentTimeMillis() / 1000;
        // Start and end of the signature's validity in epoch seconds; now = 1000 gives
        // "1000;1300".
        String keyTime = now + ";" + (now + SIGN_SECONDS);
        Credentials creds = target.credentials;
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", CONTENT_TYPE);
            connection.setRequestProperty("x-cls-token", creds.token);
            connection.setRequestProperty("Authorization", "q-sign-algorithm=sha1&q-ak=" + creds.secretId
                    + "&q-sign-time=" + keyTime + "&q-key-time=" + keyTime
                    + "&q-header-list=content-type;host&q-url-param-list=topic_id&q-signature="
                    + sign(creds.secretKey, keyTime, host, target.topicId));
            // Fixed-length mode streams the body without buffering it and sends its exact
            // Content-Length.
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " from " + url);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * The service's request signature: HMAC-SHA1 over the method, path, topic_id and the signed headers
     * (content-type, host), keyed with an HMAC-SHA1 of the key time under the secret key.
     */
    static String sign(String secretKey, String keyTime, String host, String topicId)
            throws GeneralSecurityException, UnsupportedEncodingException {
        // The topic id and the header values are URL-encoded here exactly as upload encodes
        // topic_id in the query, so the signed string matches the request.
        String httpString = "post\n" + PATH + "\ntopic_id=" + encode(topicId) + "\ncontent-type="
                + encode(CONTENT_TYPE) + "&host=" + encode(host) + "\n";
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(httpString.getBytes(StandardCharsets.UTF_8));
        return hmacHex(hmacHex(secretKey, keyTime), "sha1\n" + keyTime + "\n" + hex(digest) + "\n");
    }

    private static String hmacHex(String key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking turns a negative byte into 0 to 255, so -1 prints as "ff" and each byte
            // takes exactly two digits.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }
}
