package app.logs;

/**
 * One key/value pair of a cloud log record.
 */
public final class LogField {

    public final String key;
    public final String value;

    public LogField(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
