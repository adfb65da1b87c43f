/*
 * Wraps one HttpURLConnection. The constructor opens the connection with its method. Headers and
 * an optional body are set before execute writes the body and reads the reply as UTF-8 text. Every
 * IOException is rethrown as UncheckedIOException, so callers see no checked exceptions. A status
 * of 400 or more is read from the error stream, so error bodies come back as text rather than as
 * an exception.
 */
package app.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * One HTTP request over HttpURLConnection. I/O failures are thrown unchecked; a status of 400 or
 * more is read from the error stream.
 */
public class WebRequest {
    private final HttpURLConnection connection;
    /**
     * Null means execute opens no output stream and sends no body.
     */
    private byte[] body;

    public WebRequest(String url, String method) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public URL getUrl() {
        return connection.getURL();
    }

    public String getMethod() {
        return connection.getRequestMethod();
    }

    /**
     * Keys and values are cast to String, so a non-String entry throws ClassCastException.
     */
    public void setHeaders(Map headers) {
        for (Object key : headers.keySet()) {
            connection.setRequestProperty((String) key, (String) headers.get(key));
        }
    }

    public WebRequest withBody(byte[] body) {
        this.body = body;
        return this;
    }

    /**
     * Sends the body stored in the given request and returns the response as UTF-8 text.
     */
    public String execute(WebRequest request) {
        try {
            if (request.body != null) {
                // HttpURLConnection refuses getOutputStream unless output was enabled first, so
                // this must come before the write.
                request.connection.setDoOutput(true);
                try (OutputStream out = request.connection.getOutputStream()) {
                    out.write(request.body);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Reading runs after the output stream is closed, since asking for the response code
        // finishes sending the request.
        return new String(request.readBytes(), StandardCharsets.UTF_8);
    }

    public byte[] readBytes() {
        try {
            // Asking for the response code connects if needed. Example: a 404 reply is read from
            // getErrorStream instead of getInputStream throwing.
            InputStream in = getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // getErrorStream can return null when there is no error body; the result is then an
            // empty array.
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
                }
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getResponseCode() {
        try {
            return connection.getResponseCode();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void disconnect() {
        connection.disconnect();
    }
}
