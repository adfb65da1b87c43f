/*
 * Robolectric tests for ConfigLogSender.sendLogsFromConfig, which takes a JSON string. A config
 * with newClient, endPoint, topicId and the three credential fields sets up the process-wide
 * CloudLogger. Each entry of "logs" is then uploaded with the "level" and "module" entries at the
 * same index and ten top-level keys. The CloudLogEndpoint accepts only the credentials given in
 * setUp, and next() returns the next upload it received. Failures that are not thrown are found in
 * the Robolectric log.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.cloudlog.CloudLogEndpoint;
import app.cloudlog.CloudLogger;
import app.cloudlog.Credentials;
import app.logs.LogProto;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConfigLogSenderTest {

    /**
     * Ten key/value pairs spliced into the configs; their order is the order the uploaded contents
     * are expected to have after message, level and module.
     */
    private static final String KEYS = "\"uid\":\"u1\",\"clientid\":\"c1\",\"ydclientid\":\"y1\",\"vuuid\":\"v1\",\"env\":\"test\","
            + "\"buildCode\":\"42\",\"packageName\":\"p.k\",\"zipId\":\"z1\",\"mjid\":\"m1\",\"channel\":\"ch\"";

    private final Context context = RuntimeEnvironment.getApplication();
    private CloudLogEndpoint endpoint;

    @Before
    public void setUp() throws Exception {
        // Uploads signed with a different secret key are refused with HTTP 401, as configRules
        // shows.
        endpoint = new CloudLogEndpoint(new Credentials("id1", "key1", "tok1"));
        // CloudLogger's config is process-wide: start each test unconfigured
        Field config = CloudLogger.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
    }

    @After
    public void tearDown() {
        endpoint.stop();
    }

    private String config(String creds, String rest) {
        // newClient plus endPoint, topicId and the credentials make the call configure the logger
        // before sending.
        return "{\"newClient\":true,\"endPoint\":\"" + endpoint.endPoint() + "\",\"topicId\":\"topic 1\"," + creds + "," + rest + "}";
    }

    private static List<String> contents(LogProto.Log log, boolean keys) {
        List<String> out = new ArrayList<>();
        for (LogProto.Log.LogContent c : log.getContentsList()) {
            out.add(keys ? c.getKey() : c.getValue());
        }
        return out;
    }

    /**
     * Polls the captured log up to 50 times, 100 ms apart (about 5 s), for an entry with a
     * throwable whose message contains the text; String.valueOf turns a null message into "null".
     */
    private static boolean reported(String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                if (item.throwable != null && String.valueOf(item.throwable.getMessage()).contains(text)) {
                    return true;
                }
            }
            Thread.sleep(100);
        }
        return false;
    }

    @Test
    public void sendsLogsFromConfigToTheEndpoint() throws Exception {
        // Seconds before and after the call bound the log time, which is in seconds.
        long before = System.currentTimeMillis() / 1000;
        ConfigLogSender.INSTANCE.sendLogsFromConfig(context, config("\"tmpId\":\"id1\",\"tmpKey\":\"key1\",\"token\":\"tok1\"",
                "\"logs\":[\"first\",\"second\"],\"level\":[\"I\",\"E\"],\"module\":[\"net\",\"ui\"]," + KEYS));
        long after = System.currentTimeMillis() / 1000;

        // Waits for an upload up to the given limit; both records of one call arrive as a single
        // log group.
        LogProto.LogGroupList upload = endpoint.next(5000);
        assertEquals(1, upload.getLogGroupsCount());
        LogProto.LogGroup group = upload.getLogGroups(0);
        assertEquals(2, group.getLogsCount());
        // Every record carries message, level and module first, then the ten keys in KEYS order.
        assertEquals(List.of("message", "level", "module", "uid", "clientid", "ydclientid", "vuuid", "env", "buildCode",
                "packageName", "zipId", "mjid", "channel"), contents(group.getLogs(0), true));
        assertEquals(List.of("first", "I", "net", "u1", "c1", "y1", "v1", "test", "42", "p.k", "z1", "m1", "ch"),
                contents(group.getLogs(0), false));
        assertEquals(List.of("second", "E", "ui"), contents(group.getLogs(1), false).subList(0, 3));
        long time = group.getLogs(0).getTime();
        assertTrue(time >= before && time <= after);

        // a later call without newClient goes to the endpoint configured before
        ConfigLogSender.INSTANCE.sendLogsFromConfig(context,
                "{\"logs\":[\"third\"],\"level\":[\"W\"],\"module\":[\"db\"]," + KEYS + "}");
        assertEquals("third", endpoint.next(5000).getLogGroups(0).getLogs(0).getContents(0).getValue());
    }

    @Test
    public void configRules() throws Exception {
        // records added before any configuration are reported, not thrown, and nothing is sent
        ConfigLogSender.INSTANCE.sendLogsFromConfig(context, "{\"logs\":[\"a\"],\"level\":[\"I\"],\"module\":[\"m\"]}");
        assertTrue(reported("not configured"));

        // "level" or "module" shorter than "logs" throws before anything is configured or sent
        String shortModule = config("\"tmpId\":\"id1\",\"tmpKey\":\"key1\",\"token\":\"tok1\"",
                "\"logs\":[\"a\",\"b\"],\"level\":[\"I\",\"E\"],\"module\":[\"m\"]");
        // Two logs but one module: the lookup at index 1 throws to the caller.
        assertThrows(IndexOutOfBoundsException.class, () -> ConfigLogSender.INSTANCE.sendLogsFromConfig(context, shortModule));

        // missing top-level keys are sent as ""
        ConfigLogSender.INSTANCE.sendLogsFromConfig(context, config("\"tmpId\":\"id1\",\"tmpKey\":\"key1\",\"token\":\"tok1\"",
                "\"logs\":[\"a\"],\"level\":[\"I\"],\"module\":[\"m\"]"));
        List<String> values = contents(endpoint.next(5000).getLogGroups(0).getLogs(0), false);
        // With none of the ten keys present, each is sent as an empty string.
        assertEquals(List.of("a", "I", "m", "", "", "", "", "", "", "", "", "", ""), values);

        // an upload the service refuses (wrong secret key) is reported, not thrown
        ConfigLogSender.INSTANCE.sendLogsFromConfig(context, config("\"tmpId\":\"id1\",\"tmpKey\":\"wrong\",\"token\":\"tok1\"",
                "\"logs\":[\"a\"],\"level\":[\"I\"],\"module\":[\"m\"]"));
        // The refusal is only logged, and next(0) returning null shows that nothing was accepted.
        assertTrue(reported("HTTP 401"));
        assertNull(endpoint.next(0));
    }
}
