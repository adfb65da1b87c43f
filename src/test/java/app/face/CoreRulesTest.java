/*
 * Exercises the static session core and the helpers around it without a camera. It covers frame
 * padding and the status it yields, and rotation normalisation as seen in the log line a new
 * session writes. It also covers device metadata with its persisted user id, and the JSON parsing
 * of frame state and oval geometry. The session core is process-wide, so each test deinitialises
 * it afterwards to keep later tests from meeting a running session.
 */
package app.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.RectF;
import android.location.Location;
import android.preference.PreferenceManager;

import com.ralnevio.facesdk.FaceSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @After
    public void shutDownCore() {
        SessionCore.deinitSession();
    }

    @Test
    public void processFramePadsToNextMultipleOfFour() {
        // A one-byte model is enough for these rules; the session takes width 4, height 3 and
        // rotation 0.
        SessionCore.initSession(new byte[]{1});
        SessionCore.startSession(null, 4, 3, 0, 50, 80, 60f, 4f, null);
        // a 4x3 session takes 12 bytes or more: 10 bytes are padded to 12, 6 only to 8
        assertEquals(0, SessionCore.processFrame(new byte[10], "{}").status);
        // Status 3 is the core's error state, as the status mapping below lists, so 8 bytes fall
        // short of the 12 the session needs.
        assertEquals(3, SessionCore.processFrame(new byte[6], "{}").status);
    }

    @Test
    public void startNewSessionWithoutEngineGivesNull() {
        FaceDetectorModule module = new FaceDetectorModule(RuntimeEnvironment.getApplication(), null);
        // Deinitialising after the module is built leaves no engine, so the session cannot start
        // and the module gives null instead of ovals.
        SessionCore.deinitSession();
        assertNull(module.startNewSession(null, 720, 1280, 0, 50, 80, 60f, 4f, null));
    }

    @Test
    public void startNewSessionNormalisesRotation() {
        FaceDetectorModule module = new FaceDetectorModule(RuntimeEnvironment.getApplication(), null);
        // Each pair is the input and the expected angle: -270 becomes 90, 270 becomes -90, -180
        // becomes 180 and 90 stays, so angles land in the range above -180 up to 180.
        int[][] cases = {{-270, 90}, {270, -90}, {-180, 180}, {90, 90}};
        for (int[] c : cases) {
            // Clearing the log between cases keeps an earlier session's line from matching the
            // next expected angle.
            ShadowLog.clear();
            module.startNewSession(null, 720, 1280, c[0], 50, 80, 60f, 4f, null);
            // The leading colon and trailing comma pin the whole number, so 90 cannot match -90 or
            // a longer value.
            String sent = "\"rotationAngle\":" + c[1] + ",";
            assertTrue(c[0] + " -> " + c[1], ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("Start new session with") && l.msg.contains(sent)));
        }
    }

    @Test
    public void deviceInfoFillsMetadataAndKeepsOneUserId() throws Exception {
        // With a null object a fresh one is created and filled. Brightness and battery pass
        // through as given, and host app id and location are left out while unset.
        JSONObject metadata = DeviceInfo.appendDeviceInfo(50, 80, null);
        assertEquals("Android", metadata.getString("platform"));
        assertEquals(FaceSdk.getInstance().getVersion(), metadata.getString("sdkVersion"));
        assertEquals(50, metadata.getInt("displayBrightness"));
        assertEquals(80, metadata.getInt("batteryLevel"));
        assertFalse(metadata.has("hostAppId"));
        assertFalse(metadata.has("location"));

        Location location = new Location("test");
        location.setLatitude(1.5);
        location.setLongitude(2.5);
        // location and cameraId are static, so the finally block resets them for the tests that
        // follow.
        DeviceInfo.location = location;
        DeviceInfo.cameraId = "1";
        JSONObject given = new JSONObject();
        try {
            // A given object is filled in place and returned as the same instance.
            assertSame(given, DeviceInfo.appendDeviceInfo(0, 0, given));
        } finally {
            DeviceInfo.location = null;
            DeviceInfo.cameraId = null;
        }
        assertEquals("1", given.getJSONObject("currentCameraInfo").getString("cameraID"));
        assertEquals(2.5, given.getJSONObject("location").getDouble("lon"), 0);
        assertEquals(1.5, given.getJSONObject("location").getDouble("lat"), 0);

        Context context = RuntimeEnvironment.getApplication();
        String userId = DeviceInfo.getUserId(context);
        // The id is kept in the default shared preferences under RGLUserID, so repeated calls give
        // the same value.
        assertEquals(userId, DeviceInfo.getUserId(context));
        assertEquals(userId, PreferenceManager.getDefaultSharedPreferences(context).getString("RGLUserID", null));
    }

    @Test
    public void coreStatusMapsToOneBasedIndex() {
        // raw 0 OK, 1 in progress, 2 finished, 3 error; anything else has no index
        int[][] cases = {{0, 1}, {1, 2}, {2, 3}, {3, 4}, {7, 0}, {-1, 0}};
        for (int[] c : cases) {
            // The index lands in minFaceCount, so raw 2 reads as 3 and raw 7 as 0.
            assertEquals("raw " + c[0], c[1], ResponseParser.parseState("{\"status\":" + c[0] + "}").minFaceCount);
        }
    }

    @Test
    public void parseStateReadsFrameStateAndRejectsBadJson() {
        // The fields filled are named unlike the keys: currSector lands in width, targetSector in
        // height, publicKey in name, readiness in threshold and images in tags.
        DetectConfig state = ResponseParser.parseState("{\"status\":1,\"message\":5,\"processingStage\":1,\"readiness\":0.4,"
                + "\"currSector\":2,\"targetSector\":3,\"publicKey\":\"k\",\"facePosition\":{\"x\":10,\"y\":20,\"width\":100,\"height\":50},"
                + "\"images\":[\"b64\"],\"debugOutput\":{\"cft\":false,\"frameResult\":{\"faces\":[{\"orientation\":{\"yaw\":1}}]}}}");
        // message 5 maps to HoldStill and processingStage 1 to Near.
        assertEquals(FaceHint.eFL_Message_HoldStill, state.message);
        assertEquals(ProcessingStage.eFL_ProcessingStage_Near, state.mode);
        assertEquals(0.4f, state.threshold, 1e-6);
        assertEquals(2, state.width);
        assertEquals(3, state.height);
        assertEquals("k", state.name);
        // facePosition gives an origin and a size, turned into edges: right is 10 + 100 = 110 and
        // bottom is 20 + 50 = 70.
        assertEquals(new RectF(10, 20, 110, 70), state.region);
        assertArrayEquals(new String[]{"b64"}, state.tags);
        // The debug output's frame result ends up as options.videos[0], with its image set.
        assertNotNull(state.options.videos[0].image);

        // Truncated JSON, an empty string and null all give null rather than throwing.
        assertNull(ResponseParser.parseState("{\"status\":"));
        assertNull(ResponseParser.parseState(""));
        assertNull(ResponseParser.parseState(null));
    }

    @Test
    public void parseOvalsReadsAxesAndCentresAndRejectsBadJson() {
        // The middle oval lacks axisY and a centre, so it is dropped and the other two remain.
        ResultSet ovals = ResponseParser.parseOvals("{\"ovals\":[{\"axisX\":216,\"axisY\":280,\"center\":{\"x\":360,\"y\":640}},"
                + "{\"axisX\":288},{\"axisX\":288,\"axisY\":374,\"center\":{\"x\":360,\"y\":640}}],\"numSectors\":8}");
        assertEquals(8, ovals.count);
        assertEquals(2, ovals.items.size());
        // Each oval is a PointPair holding the half axes in startPoint and the centre in endPoint.
        PointPair outer = (PointPair) ovals.items.get(1);
        assertEquals(288, outer.startPoint.x);
        assertEquals(374, outer.startPoint.y);
        assertEquals(360, outer.endPoint.x);
        assertEquals(640, outer.endPoint.y);

        assertNull(ResponseParser.parseOvals("{\"ovals\":["));
        assertNull(ResponseParser.parseOvals(""));
        // A well-formed object without ovals still gives a result, only with null items.
        assertNull(ResponseParser.parseOvals("{}").items);
    }
}
