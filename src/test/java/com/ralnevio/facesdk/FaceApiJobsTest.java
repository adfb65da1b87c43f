/*
 * Tests FaceSdk's web API jobs (face detection, matching, person and group storage, search, the
 * network listener and liveness video upload) against a FaceApiServer that is started fresh before
 * each test and stopped after it. The static helpers image, base64, await, call and ok are shared
 * with Example. Callbacks arrive on the main looper, so await keeps idling it until a result
 * appears or 10 s pass. server.requests records what actually reached the server, which lets tests
 * prove that a request was or was not sent.
 */
package com.ralnevio.facesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;

import app.face.ClientBuilder;
import app.face.ClientFactory;
import app.face.DetectResponse;
import app.face.ObjectConverter;
import app.records.ItemDetail;
import app.records.ItemRecord;
import app.records.ItemSummary;
import app.records.ListResult;
import app.records.PersonRecord;
import app.snapshot.Capture;

import callback.CallbackBase;

import comparison.MatchFacesRequest;

import detection.DetectRequest;

import enums.ErrorCode;

import handler.RequestHandler;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import listener.FaceListener;
import listener.FaceSession;

import matching.MatchResponse;
import matching.MatchResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import request.ImageUpload;
import request.ResultCallback;
import request.SearchRequest;

import response.DetectFacesResponse;

import standin.FaceApiServer;

import types.CaptureMode;

/** The face web API jobs, run through FaceSdk as a caller does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FaceApiJobsTest {
    /**
     * A new server per test, so its requests list and stored persons and groups start empty each
     * time.
     */
    private FaceApiServer server;
    /**
     * FaceSdk is a singleton, so settings made by one test, such as listeners, carry over to later
     * tests.
     */
    private FaceSdk sdk;

    @Before
    public void start() throws Exception {
        server = new FaceApiServer();
        sdk = FaceSdk.getInstance();
        // The service URL is set again in each test because every new server gets its own URL.
        sdk.setServiceUrl(server.url());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A 64x64 image with a pattern (a "face" for the stand-in), or uniform grey when seed < 0. */
    public static Bitmap image(int seed) {
        int[] pixels = new int[64 * 64];
        // For seed >= 0 each pixel is an opaque grey ((column * 4 + seed) % 256), spread to R, G
        // and B by multiplying by 0x10101, which gives a horizontal ramp repeated on every row;
        // for example, with seed 0 the pixel at i = 65 (column 1) is 0xff040404. Seed 128 shifts
        // the ramp by half its width and so gives a different image.
        for (int i = 0; i < pixels.length; i++) pixels[i] = seed < 0 ? 0xff808080 : 0xff000000 | ((i % 64 * 4 + seed) % 256) * 0x10101;
        return Bitmap.createBitmap(pixels, 64, 64, Bitmap.Config.ARGB_8888);
    }

    public static String base64(Bitmap bitmap) {
        // Uses the same JPEG and Base64 encoding as Capture, so stored and uploaded images match
        // the ones the SDK sends itself.
        return new Capture(bitmap, CaptureMode.LIVE, false).toBase64Jpeg();
    }

    public static <T> T await(AtomicReference<T> result) {
        // 10 s deadline; each pass runs whatever has been posted to the main looper and then
        // yields so worker threads can make progress.
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // On timeout this fails with "no result"; a result that is legitimately null cannot be
        // told apart from a timeout here.
        assertNotNull("no result", result.get());
        return result.get();
    }

    /** Runs one RequestHandler call; returns {value} on success or {null, message} on error. */
    static Object[] call(Consumer<CallbackBase> request) {
        // The length of the array tells success from error, so a success value of null still
        // counts as success.
        AtomicReference<Object[]> result = new AtomicReference<>();
        request.accept(new CallbackBase<Object>() {
            @Override
            public void onSuccess(Object value) {
                result.set(new Object[]{value});
            }

            @Override
            public void onError(String message) {
                result.set(new Object[]{null, message});
            }
        });
        return await(result);
    }

    static Object ok(Consumer<CallbackBase> request) {
        Object[] result = call(request);
        // On an error result the assertion message carries the server's message, e.g. "error: not
        // found".
        assertEquals("error: " + (result.length > 1 ? result[1] : ""), 1, result.length);
        return result[0];
    }

    @Test
    public void detectReturnsTheFacesOfTheImage() {
        AtomicReference<DetectFacesResponse> result = new AtomicReference<>();
        sdk.processRequest(new DetectRequest(base64(image(0)), "portrait", null, "t1"), result::set);
        DetectFacesResponse response = await(result);
        assertNull(response.getError());
        assertEquals("t1", response.getTag());
        // A 64x64 patterned image yields a face box from 16 to 48 on both axes, with five
        // landmarks.
        assertEquals(new Rect(16, 16, 48, 48), response.getDetections().get(0).getFaces().get(0).getRoi());
        assertEquals(5, response.getDetections().get(0).getFaces().get(0).getLandmarks().size());

        // Cleared first because await returns as soon as the reference is non-null.
        result.set(null);
        sdk.processRequest(new DetectRequest(base64(image(-1)), "portrait", null, null), result::set);
        assertTrue(await(result).getDetections().get(0).getFaces().isEmpty());

        // Counting the requests shows that the bad request below never reaches the server.
        int sent = server.requests.size();
        result.set(null);
        sdk.processRequest(new DetectRequest(null, "portrait", null, null), result::set);
        // Read without await: the null image is rejected and the callback runs before
        // processRequest returns.
        assertEquals(ErrorCode.REQUEST_FAILED, result.get().getError().getErrorCode());
        assertEquals(sent, server.requests.size());
    }

    @Test
    public void matchComparesEachPairOfImages() {
        Bitmap face = image(0);
        List<Capture> images = Arrays.asList(new Capture(face, CaptureMode.LIVE, false),
                new Capture(face, CaptureMode.LIVE, false), new Capture(image(-1), CaptureMode.LIVE, false));
        AtomicReference<MatchResponse> result = new AtomicReference<>();
        // With the third argument true, the first detection carries a thumbnail, as asserted
        // below.
        sdk.matchFaces(new MatchFacesRequest(images, 0.75f, true, null, "m1"), result::set);
        MatchResponse response = await(result);
        assertNull(response.getException());
        assertEquals(3, response.getDetections().size());
        assertEquals(ErrorCode.FACE_NOT_DETECTED, response.getDetections().get(2).getError());
        assertNotNull(response.getDetections().get(0).getFaces().get(0).getThumbnail());
        List<MatchResult> results = response.getResults();
        // Three images give three pairs: result 0 compares images 0 and 1, which are identical, so
        // the similarity is 1.0; result 1 involves the grey image 2, which has no face.
        assertEquals(3, results.size());
        assertEquals(1.0f, results.get(0).getSimilarity(), 0.001f);
        assertEquals(response.getDetections().get(1).getFaces().get(0), results.get(0).getSecond().getDetection());
        assertEquals(ErrorCode.FACE_NOT_DETECTED, results.get(1).getError().getErrorCode());

        result.set(null);
        sdk.matchFaces(null, result::set);
        // A null request is answered before matchFaces returns, so no await is needed.
        assertEquals(ErrorCode.PROCESSING_FAILED, result.get().getException().getErrorCode());

        result.set(null);
        // Only the next call to /api/match fails; the 403 body is turned into
        // ErrorCode.NO_LICENSE.
        server.failNext("/api/match", 403, "{\"status_code\":6,\"msg\":\"No licence\"}");
        sdk.matchFaces(new MatchFacesRequest(images, 0.75f, false, null, null), result::set);
        assertEquals(ErrorCode.NO_LICENSE, await(result).getException().getErrorCode());
    }

    @Test
    public void personsAndTheirImages() throws Exception {
        RequestHandler db = sdk.getRequestHandler();
        JSONObject metadata = new JSONObject("{\"k\":1}");
        ItemSummary person = (ItemSummary) ok(c -> db.createPerson("Ann", metadata, null, c));
        String id = person.getId();
        assertEquals("Ann", person.getName());
        // The update is built from JSON holding only the id and a new name.
        ItemSummary renamed = ItemSummary.fromJson(new JSONObject().put("id", id).put("name", "Bea"));
        ok(c -> db.updatePerson(renamed, c));
        assertEquals("Bea", ((ItemSummary) ok(c -> db.getPerson(id, c))).getName());

        String image = base64(image(0));
        ItemDetail added = (ItemDetail) ok(c -> db.addPersonImage(id, new ImageUpload(image), c));
        ok(c -> db.addPersonImage(id, new ImageUpload(base64(image(9))), c));
        assertEquals(2, ((ListResult) ok(c -> db.getPersonImages(id, c))).items().size());
        // With two images one per page there are 2 pages, and the page returned does not hold the
        // first image added.
        ListResult page = (ListResult) ok(c -> db.getPersonImagesPage(id, 2, 1, c));
        assertEquals(2, page.getTotalPages());
        assertFalse(added.getId().equals(((ItemDetail) page.items().get(0)).getId()));
        // The stored image comes back as the same Base64 text that was uploaded.
        assertEquals(image, new String((byte[]) ok(c -> db.getPersonImage(id, added.getId(), c))));
        ok(c -> db.deletePersonImage(id, added.getId(), c));
        assertEquals(1, ((ListResult) ok(c -> db.getPersonImages(id, c))).items().size());

        ok(c -> db.deletePerson(id, c));
        // A length of 2 means the error path: the deleted person can no longer be fetched.
        assertEquals(2, call(c -> db.getPerson(id, c)).length);
        // Deleting a person twice fails, with a message containing "not found".
        assertTrue(((String) call(c -> db.deletePerson(id, c))[1]).contains("not found"));
    }

    @Test
    public void groupsAndMembership() throws Exception {
        RequestHandler db = sdk.getRequestHandler();
        String ann = ((ItemSummary) ok(c -> db.createPerson("Ann", null, null, c))).getId();
        String bob = ((ItemSummary) ok(c -> db.createPerson("Bob", null, null, c))).getId();
        ItemRecord staff = (ItemRecord) ok(c -> db.createGroup("staff", null, c));
        String other = ((ItemRecord) ok(c -> db.createGroup("guests", null, c))).getId();
        // Round-tripping through toJson keeps the id and every other field; only the name changes.
        ItemRecord renamed = ItemRecord.fromJson(new JSONObject(staff.toJson()).put("name", "team"));
        ok(c -> db.updateGroup(renamed, c));
        assertEquals("team", ((ItemRecord) ok(c -> db.getGroup(staff.getId(), c))).getName());
        assertEquals(2, ((ListResult) ok(db::getGroups)).items().size());
        assertEquals(2, ((ListResult) ok(c -> db.getGroupsPage(1, 1, c))).getTotalPages());

        // After these three calls, staff holds Ann and Bob minus Bob, i.e. only Ann, and guests
        // holds Ann, so Ann belongs to 2 groups.
        ok(c -> db.updateGroupPersons(staff.getId(), new ResultCallback(Arrays.asList(ann, bob), null), c));
        ok(c -> db.updateGroupPersons(other, new ResultCallback(Collections.singletonList(ann), null), c));
        ok(c -> db.updateGroupPersons(staff.getId(), new ResultCallback(null, Collections.singletonList(bob)), c));
        List members = ((ListResult) ok(c -> db.getGroupPersons(staff.getId(), c))).items();
        assertEquals(ann, ((ItemSummary) members.get(0)).getId());
        assertEquals(1, members.size());
        assertEquals(1, ((ListResult) ok(c -> db.getGroupPersonsPage(other, 1, 5, c))).items().size());
        assertEquals(2, ((ListResult) ok(c -> db.getPersonGroups(ann, c))).items().size());
        assertEquals(1, ((ListResult) ok(c -> db.getPersonGroupsPage(ann, 2, 1, c))).items().size());
        // getGroups lists the ids in the order Ann was added: staff, then guests.
        assertEquals(Arrays.asList(staff.getId(), other), ((ItemSummary) ok(c -> db.getPerson(ann, c))).getGroups());

        ok(c -> db.deleteGroup(other, c));
        // Deleting a group also removes it from its members' group lists.
        assertEquals(1, ((ListResult) ok(c -> db.getPersonGroups(ann, c))).items().size());
    }

    @Test
    public void searchFindsThePersonsWithASimilarImage() {
        RequestHandler db = sdk.getRequestHandler();
        String group = ((ItemRecord) ok(c -> db.createGroup("staff", null, c))).getId();
        List<String> ids = new ArrayList<>();
        // Seeds 0, 128 and 0: the first and third persons get identical images, while the second
        // gets a shifted ramp.
        for (int seed : new int[]{0, 128, 0}) {
            String id = ((ItemSummary) ok(c -> db.createPerson("p" + seed, null, null, c))).getId();
            ok(c -> db.addPersonImage(id, new ImageUpload(base64(image(seed))), c));
            ids.add(id);
        }
        // Only the first two persons join the group, so the third, despite its identical image, is
        // outside the search.
        ok(c -> db.updateGroupPersons(group, new ResultCallback(ids.subList(0, 2), null), c));
        // With threshold 0.9 the seed-128 person drops out, leaving only the first person.
        List found = (List) ok(c -> db.searchPersons(new SearchRequest(Collections.singletonList(group), base64(image(0)), 5, 0.9f), c));
        assertEquals(1, found.size());
        assertEquals(ids.get(0), ((PersonRecord) found.get(0)).getId());
        assertTrue(((PersonRecord) found.get(0)).getSimilarity() > 0.99);
    }

    @Test
    public void callWithoutCallbackIsAnsweredQuietly() {
        // The looper is drained first, so any task that shows up afterwards comes from the
        // getGroups call below.
        shadowOf(Looper.getMainLooper()).idle();
        // A null callback must not throw; the answer is still posted to the main looper.
        sdk.getRequestHandler().getGroups(null);
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) Thread.yield();
        // Running the posted answer with no callback must not fail, and exactly one request
        // reached the server.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests.size());
    }

    @Test
    public void networkListenerSeesEachRequest() {
        List<String> seen = new ArrayList<>();
        // Records method and path in the order the requests are made: the database GET and then
        // the detect POST.
        FaceSession listener = request -> seen.add(request.getMethod() + " " + request.getUrl().getPath());
        sdk.setListener(listener);
        ok(c -> sdk.getRequestHandler().getGroups(c));
        AtomicReference<DetectFacesResponse> result = new AtomicReference<>();
        sdk.processRequest(new DetectRequest(base64(image(0)), "portrait", null, null), result::set);
        await(result);
        assertEquals(Arrays.asList("GET /api/groups", "POST /api/detect"), seen);
        Reference.reachabilityFence(listener); // FaceSdk holds it weakly
    }

    /** The uploader built as the capture screen builds it posts and deletes the file. */
    @Test
    public void videoUploadReportsToTheFaceListener() throws Exception {
        AtomicReference<DetectResponse> started = new AtomicReference<>();
        ObjectConverter converter = started::set;
        // Starting a liveness session first obtains a transaction id that the server knows, for
        // the upload below.
        ClientFactory.createClient(server.url(), null, new WeakReference<>(converter)).startLiveness("tag", 10, 1);
        String transaction = await(started).transactionId;

        AtomicReference<String> done = new AtomicReference<>();
        FaceListener listener = (id, success) -> done.set(id + " " + success);
        sdk.setFaceListener(listener);
        ClientBuilder builder = new ClientBuilder(server.url());
        // The uploader reports to whatever FaceListener the SDK currently holds.
        builder.setMatcher((FaceListener) sdk.faceListener.get());
        File video = File.createTempFile("video", ".mp4");
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        // Uploads the three-byte file under the known transaction; the listener then receives
        // "<id> true" and the file is deleted.
        builder.build().uploadLivenessVideo(video, 2, false, transaction, "s1", 1);
        assertEquals(transaction + " true", await(done));
        assertFalse(video.exists());
        // Request 0 started the session, so the upload is request 1, carrying the file's 3 bytes
        // as its body.
        FaceApiServer.Request upload = server.requests.get(1);
        assertEquals("/api/v2/liveness/video", upload.path);
        assertEquals(3, upload.body.length);

        done.set(null);
        Files.write(video.toPath(), new byte[]{1});
        // An unknown transaction id makes the listener receive success false.
        builder.build().uploadLivenessVideo(video, 0, true, "unknown", "s1", 1);
        assertEquals("unknown false", await(done));
    }
}
