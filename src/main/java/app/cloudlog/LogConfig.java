package app.cloudlog;

/**
 * Where and how CloudLogger uploads: base URL, topic, credentials, and whether it replaces a config already set.
 */
public final class LogConfig {

    final String baseUrl;
    final String topicId;
    final Credentials credentials;
    final boolean replace;

    LogConfig(String baseUrl, String topicId, Credentials credentials, boolean replace) {
        this.baseUrl = baseUrl;
        this.topicId = topicId;
        this.credentials = credentials;
        this.replace = replace;
    }
}
