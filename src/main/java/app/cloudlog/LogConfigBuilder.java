package app.cloudlog;

/**
 * Builds a LogConfig from an endpoint (a host name, or a URL with its scheme), a topic id and credentials.
 */
public class LogConfigBuilder {

    private final String endPoint;
    private final String topicId;
    private final Credentials credentials;

    public LogConfigBuilder(String endPoint, String topicId, Credentials credentials) {
        this.endPoint = endPoint;
        this.topicId = topicId;
        this.credentials = credentials;
    }

    /** replace: the config takes the place of one already set (a new client). */
    public LogConfig build(boolean replace) {
        String base = endPoint.contains("://") ? endPoint : "https://" + endPoint;
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return new LogConfig(base, topicId, credentials, replace);
    }
}
