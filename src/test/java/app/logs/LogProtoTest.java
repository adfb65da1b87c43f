/*
 * Round-trips a nested log message through its byte encoding. The message is a list of two groups:
 * one with a context flow, a tag and a log of two key-value contents, the other with only a timed
 * log. Parsing the bytes must give an equal message with an equal hash, keeping non-ASCII text and
 * a large time intact.
 */
package app.logs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LogProtoTest {

    @Test
    public void logGroupListRoundTrips() throws Exception {
        LogProto.LogGroupList list = LogProto.LogGroupList.newBuilder()
                .addLogGroups(LogProto.LogGroup.newBuilder().setContextFlow("flow")
                        .addLogTags(LogProto.LogTag.newBuilder().setKey("tag").setValue("t1"))
                        .addLogs(LogProto.Log.newBuilder().setTime(1700000123L)
                                .addContents(LogProto.Log.LogContent.newBuilder().setKey("message").setValue("hé"))
                                .addContents(LogProto.Log.LogContent.newBuilder().setKey("level").setValue("E"))))
                .addLogGroups(LogProto.LogGroup.newBuilder()
                        .addLogs(LogProto.Log.newBuilder().setTime(5L)))
                .build();
        // The static parser returns a general message type, hence the cast.
        LogProto.LogGroupList back = (LogProto.LogGroupList) LogProto.LogGroupList.parser.parseFrom(list.toByteArray());
        assertEquals(list, back);
        assertEquals(list.hashCode(), back.hashCode());
        assertEquals("hé", back.getLogGroups(0).getLogs(0).getContents(0).getValue());
        assertEquals(1700000123L, back.getLogGroups(0).getLogs(0).getTime());
    }
}
