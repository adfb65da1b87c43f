/*
 * Drives the liveness capture screen under Robolectric against a local FaceApiServer that records
 * requests and can be told to fail the next one. setUp must create the server before pointing the
 * SDK at its URL, and tearDown finishes the SDK and stops the server, so no test sees another's
 * transaction. Each test starts a transaction whose completion appends to results, opens the
 * capture activity and then feeds frames or triggers cancel and error paths. It then checks the
 * delivered Content and the recorded request paths.
 */
package com.ralnevio.facesdk;

import static com.ralnevio.facesdk.CaptureHarness.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralnevio.common.CameraPermissionsActivity;

import content.model.Content;

import enums.ApiErrorCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

import standin.FaceApiServer;
import types.ResultStatus;

@RunWith(RobolectricTestRunner.class)
public class LivenessScreenTest {
    /**
     * Every Content the SDK's completion delivers lands here in order; the helpers take index 0,
     * so each check consumes the oldest outcome.
     */
    private final List<Content> results = new ArrayList<>();
    private FaceApiServer server;

    @Before
    public void setUp() throws Exception {
        server = new FaceApiServer();
        CaptureHarness.frontCameraAndSdk();
        FaceSdk.getInstance().setServiceUrl(server.url());
    }

    @After
    public void tearDown() {
        CaptureHarness.finishSdk();
        server.stop();
    }

    /** Opens the screen and, when the camera works, waits for the transaction's session to run. */
    private LivenessCaptureActivity open(boolean session) throws InterruptedException {
        FaceSdk.getInstance().startLiveness(app(), results::add, null);
        LivenessCaptureActivity activity = CaptureHarness.openScreen(LivenessCaptureActivity.class).get();
        // Waits until the screen reports processingDone as false or a result has arrived; the
        // second case lets a failed session start return here, since that screen never begins
        // processing.
        if (session)
            CaptureHarness.idleUntil(() -> !activity.processingDone || !results.isEmpty());
        return activity;
    }

    /** Runs a liveness check on a face; refusal, if given, is the service's answer to the best shot. */
    private Content liveness(String refusal) throws Exception {
        LivenessCaptureActivity activity = open(true);
        if (refusal != null)
            server.failNext("/api/v2/liveness", 403, refusal);
        CaptureHarness.feedUntil(activity, CaptureHarness.faceFrame(activity, 0.44f), () -> !results.isEmpty());
        // The frame is fed again and again until the completion fires; the first result is removed
        // so later calls start from an empty list.
        return results.remove(0);
    }

    private ApiErrorCode error() {
        // Expects a delivered result with a non-null kind; on an empty list remove(0) throws
        // IndexOutOfBoundsException.
        return results.remove(0).getKind().getErrorCode();
    }

    @Test
    public void livenessSendsTheBestShotAndDeliversTheVerdict() throws Exception {
        Content live = liveness(null);
        // A passed check carries no kind, while every failure in these tests reads its error code
        // from kind.
        assertNull(live.getKind());
        assertEquals(ResultStatus.PASSED, live.getStatus());
        assertTrue(live.getAge() >= 18);
        assertEquals(1, live.getImages().length);
        // The first request opens the session; the second, the best-shot upload, carries that
        // transaction id as its whole query.
        assertEquals("/api/v2/liveness/start", server.requests.get(0).path);
        assertEquals("transactionId=" + live.getTransactionId(), server.requests.get(1).query);

        // A second transaction in the same test; the reason field of the 403 body surfaces as
        // NO_LICENSE.
        assertEquals(ApiErrorCode.NO_LICENSE,
                liveness("{\"status_code\":403,\"msg\":\"No licence\",\"reason\":\"NO_LICENSE\"}").getKind().getErrorCode());
    }

    @Test
    public void screenStartedWithoutAUrlUsesTheSdkUrl() throws InterruptedException {
        FaceSdk.getInstance().startLiveness(app(), results::add, null);
        // Replays the launch by hand: the first started intent opens the permission screen, and
        // that screen's next intent is the capture screen. With serviceUrl removed, the start
        // request still reaching this server shows the fallback to the SDK's URL.
        Intent permission = shadowOf(app()).getNextStartedActivity();
        Intent next = shadowOf(Robolectric.buildActivity(CameraPermissionsActivity.class, permission).setup().get()).getNextStartedActivity();
        next.removeExtra("serviceUrl");
        LivenessCaptureActivity activity = Robolectric.buildActivity(LivenessCaptureActivity.class, next).setup().get();
        CaptureHarness.idleUntil(() -> !activity.processingDone || !results.isEmpty());
        assertTrue(results.isEmpty());
        assertEquals("/api/v2/liveness/start", server.requests.get(0).path);
    }

    @Test
    public void cancelAndErrorsReachTheCompletion() throws InterruptedException {
        LivenessCaptureActivity cancelled = open(true);
        FaceSdk.getInstance().cancelLivenessCapture(app());
        // The screen finishes only after the main looper runs its queued work; the cancel path
        // delivers nothing to the completion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertTrue(results.isEmpty());

        // Each open(true) starts a new transaction, so back press gives CANCEL and no detection
        // gives TIMEOUT.
        open(true).onBackPressed();
        assertEquals(ApiErrorCode.CANCEL, error());
        open(true).onNoDetection();
        assertEquals(ApiErrorCode.TIMEOUT, error());
        // A failing session start is delivered as SESSION_START_FAILED without any frames being
        // fed.
        server.failNext("/api/v2/liveness/start", 500, "{\"status_code\":500,\"msg\":\"down\"}");
        open(true);
        assertEquals(ApiErrorCode.SESSION_START_FAILED, error());

        // With no camera info, no session can run, so open(false) skips the wait and back press
        // then reports CAMERA_NOT_AVAILABLE rather than CANCEL.
        ShadowCamera.clearCameraInfo();
        open(false).onBackPressed();
        assertEquals(ApiErrorCode.CAMERA_NOT_AVAILABLE, error());
    }
}
