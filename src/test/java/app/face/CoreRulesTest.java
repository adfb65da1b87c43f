package app.face;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void coreStatusMapsToOneBasedIndex() {
        // raw 0 OK, 1 in progress, 2 finished, 3 error; anything else has no index
        int[][] cases = {{0, 1}, {1, 2}, {2, 3}, {3, 4}, {7, 0}, {-1, 0}};
        for (int[] c : cases) {
            assertEquals("raw " + c[0], c[1], ResponseParser.parseState("{\"status\":" + c[0] + "}").minFaceCount);
        }
    }

    @Test
    public void parseStateReadsFrameStateAndRejectsBadJson() {
        DetectConfig state = ResponseParser.parseState("{\"status\":1,\"message\":5,\"processingStage\":1,\"readiness\":0.4,"
                + "\"currSector\":2,\"targetSector\":3,\"publicKey\":\"k\",\"facePosition\":{\"x\":10,\"y\":20,\"width\":100,\"height\":50},"
                + "\"images\":[\"b64\"],\"debugOutput\":{\"cft\":false,\"frameResult\":{\"faces\":[{\"orientation\":{\"yaw\":1}}]}}}");
        assertEquals(FaceHint.eFL_Message_HoldStill, state.message);
        assertEquals(ProcessingStage.eFL_ProcessingStage_Near, state.mode);
        assertEquals(0.4f, state.threshold, 1e-6);
        assertEquals(2, state.width);
        assertEquals(3, state.height);
        assertEquals("k", state.name);
        assertEquals(new RectF(10, 20, 110, 70), state.region);
        assertArrayEquals(new String[]{"b64"}, state.tags);
        assertNotNull(state.options.videos[0].image);

        assertNull(ResponseParser.parseState("{\"status\":"));
        assertNull(ResponseParser.parseState(""));
        assertNull(ResponseParser.parseState(null));
    }

    @Test
    public void parseOvalsReadsAxesAndCentresAndRejectsBadJson() {
        ResultSet ovals = ResponseParser.parseOvals("{\"ovals\":[{\"axisX\":216,\"axisY\":280,\"center\":{\"x\":360,\"y\":640}},"
                + "{\"axisX\":288},{\"axisX\":288,\"axisY\":374,\"center\":{\"x\":360,\"y\":640}}],\"numSectors\":8}");
        assertEquals(8, ovals.count);
        assertEquals(2, ovals.items.size());
        PointPair outer = (PointPair) ovals.items.get(1);
        assertEquals(288, outer.startPoint.x);
        assertEquals(374, outer.startPoint.y);
        assertEquals(360, outer.endPoint.x);
        assertEquals(640, outer.endPoint.y);

        assertNull(ResponseParser.parseOvals("{\"ovals\":["));
        assertNull(ResponseParser.parseOvals(""));
        assertNull(ResponseParser.parseOvals("{}").items);
    }
}
