package app.cloudlog;

import app.logs.LogProto;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the cloud log service that CloudLogger uploads to (a remote server this machine lacks).
 * Listens on 127.0.0.1, takes POST /structuredlog?topic_id=..., checks the content type, the token header and
 * the request signature against the credentials it was given, decodes the body with LogProto and keeps each
 * LogGroupList that arrived. Answers 200, 401 (wrong credentials or signature) or 400 (bad body).
 */
public final class CloudLogEndpoint {

    private static final Pattern AUTH = Pattern.compile(
            "q-sign-algorithm=sha1&q-ak=([^&]*)&q-sign-time=([^&]*)&q-key-time=\\2&q-header-list=content-type;host"
                    + "&q-url-param-list=topic_id&q-signature=([0-9a-f]{40})");

    private final HttpServer server;
    private final Credentials credentials;
    private final BlockingQueue<LogProto.LogGroupList> received = new LinkedBlockingQueue<>();

    public CloudLogEndpoint(Credentials credentials) throws IOException {
        this.credentials = credentials;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(CloudLogger.PATH, this::handle);
        server.start();
    }

    /** The endPoint to put in a log config. */
    public String endPoint() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next upload that arrived, waiting at most timeoutMs; null if none came. */
    public LogProto.LogGroupList next(long timeoutMs) throws InterruptedException {
        return received.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            String query = exchange.getRequestURI().getRawQuery();
            Matcher auth = AUTH.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            if (!"POST".equals(exchange.getRequestMethod()) || query == null || !query.startsWith("topic_id=")
                    || !CloudLogger.CONTENT_TYPE.equals(exchange.getRequestHeaders().getFirst("Content-Type"))) {
                status = 400;
            } else if (!credentials.token.equals(exchange.getRequestHeaders().getFirst("x-cls-token"))
                    || !auth.matches() || !credentials.secretId.equals(auth.group(1))
                    || !auth.group(3).equals(CloudLogger.sign(credentials.secretKey, auth.group(2),
                            exchange.getRequestHeaders().getFirst("Host"),
                            java.net.URLDecoder.decode(query.substring(9), "UTF-8")))) {
                status = 401;
            } else {
                received.add((LogProto.LogGroupList) LogProto.LogGroupList.parser.parseFrom(body));
                status = 200;
            }
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            status = 400;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
