/*
 * Tests helper classes of the face web API against a FaceApiServer that is started before and
 * stopped after each test. Builders are checked through the JSON they produce, parsers through the
 * error codes and pairings they give for fixed bodies, and request senders through what the server
 * received. Async flows block on await, imported with image from another test, until a callback
 * has filled an AtomicReference.
 */
package app.face;

import static com.ralnevio.facesdk.FaceApiJobsTest.await;
import static com.ralnevio.facesdk.FaceApiJobsTest.image;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;

import app.http.WebRequest;
import app.resources.HintTexts;
import app.snapshot.Capture;

import comparison.MatchFacesRequest;

import detection.DetectRequest;

import enums.ApiErrorCode;
import enums.ErrorCode;

import errors.QualityError;

import exception.ApiError;
import exception.DetectException;

import hl.OutputParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import matching.MatchResponse;

import model.CropConfig;
import model.ProcessParam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.FaceApiServer;

import types.CaptureMode;
import types.FailureReason;
import types.ResultStatus;

/** The rules the face web API jobs rest on: request JSON, response parsing, URLs, liveness results. */
@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    private FaceApiServer server;

    @Before
    public void start() throws Exception {
        server = new FaceApiServer();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void detectRequestJson() throws Exception {
        // Size(640, 480) is written as "size":[480,640], in the reverse order.
        CropConfig crop = new CropConfig(new CropConfig.Type(2), null, new Size(640, 480), true);
        // The background 0x80FF0000 becomes [255,0,0]: the top byte is left out and the low three
        // bytes give red, green and blue; the empty list and null fields are left out of
        // processParam.
        ProcessParam param = new ProcessParam(true, Collections.emptyList(), null, new OutputParams(0x80FF0000, crop));
        JSONObject json = new JSONObject(RequestJsonUtil.buildRequestJson(new DetectRequest("aW1n", null, param, "t")));
        assertEquals("{\"onlyCentralFace\":true,\"outputImageParams\":{\"backgroundColor\":[255,0,0],"
                + "\"crop\":{\"size\":[480,640],\"type\":2,\"returnOriginalRect\":true}}}", json.getJSONObject("processParam").toString());
        assertEquals("aW1n", json.getString("image"));
        assertEquals("t", json.getString("tag"));

        // A crop without a type drops outputImageParams from processParam entirely.
        ProcessParam noCropType = new ProcessParam(null, null, null, new OutputParams(null, new CropConfig(null, 0, null, null)));
        assertFalse(new JSONObject(RequestJsonUtil.buildRequestJson(new DetectRequest("x", "s", noCropType, null)))
                .getJSONObject("processParam").has("outputImageParams"));
        try {
            // A null request is refused with REQUEST_FAILED and not serialised.
            RequestJsonUtil.buildRequestJson(null);
            throw new AssertionError("no exception");
        } catch (DetectException e) {
            assertEquals(ErrorCode.REQUEST_FAILED, e.getErrorCode());
        }
    }

    @Test
    public void matchRequestJson() throws Exception {
        // The null entry is skipped, so two images are sent and the third capture goes out with
        // index 1.
        List<Capture> images = Arrays.asList(new Capture(image(0), CaptureMode.RFID, true), null, new Capture(image(1), CaptureMode.LIVE, false));
        // The RFID capture takes its age from ageAtIssue (20), the live one from age (30).
        JSONObject metadata = new JSONObject("{\"age\":30,\"ageAtIssue\":20}");
        JSONObject json = new JSONObject(ImageRequestBuilder.buildBody(new MatchFacesRequest(images, 0.5f, false, metadata, null)));
        JSONObject first = json.getJSONArray("images").getJSONObject(0), second = json.getJSONArray("images").getJSONObject(1);
        assertEquals(2, json.getJSONArray("images").length());
        assertEquals(20, first.getInt("age"));
        assertEquals(CaptureMode.RFID.getValue(), first.getInt("type"));
        assertTrue(first.getBoolean("detectAll"));
        assertEquals(1, second.getInt("index"));
        assertEquals(30, second.getInt("age"));
        // No thumbnails flag and a null tag leave both keys out.
        assertFalse(json.has("thumbnails") || json.has("tag"));
        assertEquals(0.5, json.getDouble("similarityThreshold"), 0.001);
    }

    @Test
    public void matchResponseErrorCodesAndPairing() {
        List<Capture> images = Arrays.asList(new Capture(image(0), CaptureMode.LIVE, false), new Capture(image(1), CaptureMode.LIVE, false),
                new Capture(image(2), CaptureMode.LIVE, false));
        MatchFacesRequest request = new MatchFacesRequest(images, 0.5f, false, null, "m");
        // roi is x, y, width, height, so [10,20,30,40] becomes Rect(10, 20, 40, 60).
        String body = "{\"detections\":[{\"imageIndex\":0,\"faces\":[{\"faceIndex\":3,\"roi\":[10,20,30,40]}]},"
                + "{\"imageIndex\":1,\"status\":6},{\"imageIndex\":2,\"status\":99}],"
                + "\"results\":[{\"firstIndex\":0,\"firstFaceIndex\":3,\"secondIndex\":1,\"secondFaceIndex\":0,\"errorCode\":10},"
                + "{\"firstIndex\":0,\"firstFaceIndex\":3,\"secondIndex\":2,\"secondFaceIndex\":0,\"similarity\":0.25}]}";
        MatchResponse response = MatchResponseParser.parseResponse(request, new ResultHolder(body, null, 200));
        assertEquals(new Rect(10, 20, 40, 60), response.getDetections().get(0).getFaces().get(0).getRoi());
        // The test expects status 6 to map to NO_LICENSE and an unknown status such as 99 to fall
        // back to PROCESSING_FAILED.
        assertEquals(ErrorCode.NO_LICENSE, response.getDetections().get(1).getError());
        assertEquals(ErrorCode.PROCESSING_FAILED, response.getDetections().get(2).getError());
        // A result points at the same face object its detection holds, matched by image and face
        // index; image 1 has no faces, so its side stays null.
        assertSame(response.getDetections().get(0).getFaces().get(0), response.getResults().get(0).getFirst().getDetection());
        assertNull(response.getResults().get(0).getSecond().getDetection());
        assertEquals(ErrorCode.IMAGES_COUNT_LIMIT_EXCEEDED, response.getResults().get(0).getError().getErrorCode());
        assertEquals(0.25f, response.getResults().get(1).getSimilarity(), 0.001f);
        assertEquals("m", response.getTag());

        FaceException serviceError = new FaceException(2, "no face");
        serviceError.setUnderlyingError(new NativeError(2, "no face"));
        // A service error with an underlying native error takes that error's code; an exception
        // alone gives API_CALL_FAILED.
        assertEquals(ErrorCode.FACE_NOT_DETECTED, MatchResponseParser.parseResponse(request, new ResultHolder(null, serviceError, 400)).getException().getErrorCode());
        assertEquals(ErrorCode.API_CALL_FAILED, MatchResponseParser.parseResponse(request, new ResultHolder(new FaceException(1, "down"))).getException().getErrorCode());
    }

    @Test
    public void matchResultPastTheLastImageIsDropped() {
        List<Capture> images = Arrays.asList(new Capture(image(0), CaptureMode.LIVE, false), new Capture(image(1), CaptureMode.LIVE, false));
        // The first result names image 2, past the two images sent, and is dropped; only the pair
        // with image 1 is kept.
        String body = "{\"results\":[{\"firstIndex\":0,\"firstFaceIndex\":0,\"secondIndex\":2,\"secondFaceIndex\":0},"
                + "{\"firstIndex\":0,\"firstFaceIndex\":0,\"secondIndex\":1,\"secondFaceIndex\":0}]}";
        MatchResponse response = MatchResponseParser.parseResponse(new MatchFacesRequest(images, 0.5f, false, null, null), new ResultHolder(body, null, 200));
        assertEquals(1, response.getResults().size());
        assertEquals(1, response.getResults().get(0).getSecond().getImageIndex());
    }

    @Test
    public void requestHeadersAndBodiesStayOutOfTheLog() {
        ShadowLog.clear();
        new HttpRequestSender().sendRequest(new WebRequest(server.url() + "/api/persons", "POST"),
                Collections.singletonMap("Authorization", "key1"), "{\"name\":\"Ann\"}".getBytes(), null);
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("POST request to: " + server.url() + "/api/persons")));
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("key1") || l.msg.contains("Ann")));
    }

    @Test
    public void personGroupUrlTableAndPaging() {
        RequestParams params = new RequestParams(server.url());
        params.options = new HttpRequestSender();
        PersonGroupRequest request = new PersonGroupRequest(params, 0);
        // Each row gives count, path, minWidth, minHeight and the expected request: "p1_i2" splits
        // into person and image id, page and size appear only when both are set, and an unknown
        // count posts to the root.
        Object[][] table = {{7, "p1_i2", null, null, "GET /api/persons/p1/images/i2"}, {8, "p1_i2", null, null, "DELETE /api/persons/p1/images/i2"},
                {9, "p1", 2, 20, "GET /api/persons/p1/groups?page=2&size=20"}, {11, "g1", 1, null, "GET /api/groups/g1/persons"},
                {16, "g1", null, null, "PUT /api/groups/g1/persons"}, {17, null, null, null, "POST /api/search"}, {99, null, null, null, "POST /"}};
        for (Object[] row : table) {
            ImageOptions options = new ImageOptions();
            options.count = (Integer) row[0];
            options.path = (String) row[1];
            options.minWidth = (Integer) row[2];
            options.minHeight = (Integer) row[3];
            options.name = "{}";
            request.performRequest(options);
            FaceApiServer.Request sent = server.requests.get(server.requests.size() - 1);
            assertEquals(row[4], sent.method + " " + sent.path + (sent.query != null ? "?" + sent.query : ""));
        }
    }

    @Test
    public void badResponsesOfDetectResponseAndAgeResult() {
        // A null or non-JSON body gives API_CALL_FAILED, and the parsed JSON stays null.
        assertEquals(ApiErrorCode.API_CALL_FAILED, DetectResponse.parse(null).error.getErrorCode());
        DetectResponse notJson = DetectResponse.parse("<html>");
        assertEquals(ApiErrorCode.API_CALL_FAILED, notJson.error.getErrorCode());
        assertNull(notJson.json);
        assertEquals("t9", DetectResponse.parse("{\"transactionId\":\"t9\"}").transactionId);

        // Null, empty and a JSON array all give API_CALL_FAILED with status UNKNOWN.
        for (String bad : new String[]{null, "", "[1]"}) {
            assertEquals(ApiErrorCode.API_CALL_FAILED, AgeResult.parse(bad).getError().getErrorCode());
            assertEquals(ResultStatus.UNKNOWN, AgeResult.parse(bad).getStatus());
        }
        // Status 0 is PASSED and the age is pred of the first age entry; without status the result
        // is UNKNOWN, and without pred the age is 0.
        AgeResult passed = AgeResult.parse("{\"status\":0,\"age\":[{\"pred\":31}]}");
        assertEquals(ResultStatus.PASSED, passed.getStatus());
        assertEquals(Integer.valueOf(31), passed.getAge());
        AgeResult noStatus = AgeResult.parse("{\"age\":[{}]}");
        assertEquals(ResultStatus.UNKNOWN, noStatus.getStatus());
        assertEquals(Integer.valueOf(0), noStatus.getAge());
    }

    private static QualityResult quality(ApiErrorCode code, FailureReason reason) {
        // A null code means no error; a null reason means an error with no QualityError.
        ApiError error = code == null ? null : new ApiError(code, "m", reason == null ? null : new QualityError(reason, "m"));
        return new QualityResult("10", "t", new AgeResult(error), null, null);
    }

    @Test
    public void qualityResultPassAndFeedback() {
        // Status 0 passes, and so do NO_LICENSE and API_CALL_FAILED; PROCESSING_FAILED and an
        // AgeResult with no error and no status do not.
        assertTrue(new QualityResult("10", "t", AgeResult.parse("{\"status\":0}"), null, 20).isPassed());
        assertTrue(quality(ApiErrorCode.NO_LICENSE, FailureReason.NO_LICENSE).isPassed());
        assertTrue(quality(ApiErrorCode.API_CALL_FAILED, null).isPassed());
        assertFalse(quality(ApiErrorCode.PROCESSING_FAILED, FailureReason.LOW_QUALITY).isPassed());
        assertFalse(quality(null, null).isPassed());

        // Hints are given only for PROCESSING_FAILED: UNDEFINED and WRONG_GEO give both,
        // TRACK_BREAK gives image quality, and SUNGLASSES_DETECTED gives face appearance.
        assertNull(quality(null, null).getFeedbackIds());
        assertNull(quality(ApiErrorCode.API_CALL_FAILED, null).getFeedbackIds());
        assertNull(quality(ApiErrorCode.NO_LICENSE, FailureReason.NO_LICENSE).getFeedbackIds());
        int[] both = {HintTexts.imageQuality, HintTexts.faceAppearance};
        assertArrayEquals(both, quality(ApiErrorCode.PROCESSING_FAILED, FailureReason.UNDEFINED).getFeedbackIds());
        assertArrayEquals(both, quality(ApiErrorCode.PROCESSING_FAILED, FailureReason.WRONG_GEO).getFeedbackIds());
        assertArrayEquals(new int[]{HintTexts.imageQuality}, quality(ApiErrorCode.PROCESSING_FAILED, FailureReason.TRACK_BREAK).getFeedbackIds());
        assertArrayEquals(new int[]{HintTexts.faceAppearance}, quality(ApiErrorCode.PROCESSING_FAILED, FailureReason.SUNGLASSES_DETECTED).getFeedbackIds());
    }

    /** A refusal other than NO_LICENSE (the liveness screen's test has those) is PROCESSING_FAILED with hints. */
    @Test
    public void livenessRefusalForAQualityReason() {
        AtomicReference<DetectResponse> started = new AtomicReference<>();
        ObjectConverter converter = started::set;
        LivenessClient client = ClientFactory.createClient(server.url(), null, new WeakReference<>(converter));
        // startLiveness hands the server's DetectResponse to the converter, and its transactionId
        // is needed for the image call.
        client.startLiveness(null, 10, 1);
        String transaction = await(started).transactionId;
        AtomicReference<QualityResult> result = new AtomicReference<>();
        ResultCallback callback = result::set;
        client.setLivenessCallback(new WeakReference<>(callback));

        ByteArrayOutputStream blank = new ByteArrayOutputStream();
        image(-1).compress(Bitmap.CompressFormat.JPEG, 100, blank);
        // The JPEG of image(-1) is refused for low quality; the expected hints are image quality
        // only.
        client.startImageLiveness(null, null, blank.toByteArray(), "key", transaction, "10");
        QualityResult quality = await(result);
        assertEquals(ApiErrorCode.PROCESSING_FAILED, quality.getResponse().getKind().getErrorCode());
        assertEquals(FailureReason.LOW_QUALITY, quality.getResponse().getKind().getQualityError().getReason());
        assertArrayEquals(new int[]{HintTexts.imageQuality}, quality.getFeedbackIds());
        assertFalse(quality.isPassed());
        // Request 1 is the image call, which carries the client key in X-client-key.
        assertEquals("key", server.requests.get(1).headers.get("X-client-key").get(0));
    }

    @Test
    public void uploaderTagAndEndpoint() throws Exception {
        LivenessVideoUploader uploader = new ClientBuilder(server.url()).build();
        // With a transaction id the video goes to the v2 endpoint with that id; without one it
        // goes to /api/liveness with id and try_id. The mode and flag pick the tag.
        Object[][] cases = {{0, true, "t1", "/api/v2/liveness/video", "transactionId=t1&tag=default"},
                {3, false, "t1", "/api/v2/liveness/video", "transactionId=t1&tag=liveness_inactive"},
                {1, true, null, "/api/liveness", "tag=aborted&id=s9&try_id=4"}, {7, false, null, "/api/liveness", "tag=liveness_unknown&id=s9&try_id=4"}};
        for (Object[] row : cases) {
            File video = File.createTempFile("video", ".mp4");
            int sent = server.requests.size();
            uploader.uploadLivenessVideo(video, (Integer) row[0], (Boolean) row[1], (String) row[2], "s9", 4);
            long end = System.currentTimeMillis() + 10000;
            while (server.requests.size() == sent && System.currentTimeMillis() < end) Thread.yield();
            assertEquals(row[3], server.requests.get(sent).path);
            assertEquals(row[4], server.requests.get(sent).query);
        }
    }
}
