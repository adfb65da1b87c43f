package app.logs;

import java.util.ArrayList;
import java.util.List;

/**
 * One cloud log record: its time in seconds and its fields in the order they were added.
 */
public class LogRecord {

    public final long time;
    public final List<LogField> fields = new ArrayList<>();

    public LogRecord(long time) {
        this.time = time;
    }

    public void add(LogField field) {
        fields.add(field);
    }
}
