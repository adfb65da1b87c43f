/*
 * Runs the SDK's jobs once each, in a fixed order, under Robolectric: it starts a local face API
 * server, initialises the SDK and points it at that server, then runs detection, matching, person
 * and group storage with search, the face capture and liveness screens, cloud logging, the Flutter
 * app logger, telemetry and a WeChat login callback. Each job prints one line through print.
 * Asynchronous jobs report into an AtomicReference, and that value is read only after await or a
 * CaptureHarness loop has idled the main looper until the callback fired. The server is stopped
 * only after the capture screens have finished.
 */
package com.ralnevio.facesdk;

import static com.ralnevio.facesdk.CaptureHarness.app;
import static com.ralnevio.facesdk.FaceApiJobsTest.await;
import static com.ralnevio.facesdk.FaceApiJobsTest.base64;
import static com.ralnevio.facesdk.FaceApiJobsTest.image;
import static com.ralnevio.facesdk.FaceApiJobsTest.ok;

import app.capture.AppLogger;
import app.capture.ConfigLogSender;
import app.cloudlog.CloudLogEndpoint;
import app.cloudlog.Credentials;
import app.perf.PerfFacade;
import app.records.ItemRecord;
import app.records.ItemSummary;
import app.records.PersonRecord;
import app.snapshot.Capture;

import comparison.MatchFacesRequest;

import content.model.Content;
import content.model.ContentHolder;

import detection.DetectRequest;

import handler.RequestHandler;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import matching.MatchResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import request.ImageUpload;
import request.ResultCallback;
import request.SearchRequest;

import response.DetectFacesResponse;

import com.solsalia.yapp.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import standin.FaceApiServer;

import types.CaptureMode;

import wechat.WxCallbackHub;

/**
 * The example run (README): does the host app's part under Robolectric. It starts the stand-ins, initialises the SDK
 * and runs each job once as a caller would, printing what each returned. Not a test: surefire runs it only by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * The fixed prefix marks these lines in the surefire output; the result is printed through its
     * toString.
     */
    private static void print(String job, Object result) {
        System.out.println("[example] " + job + ": " + result);
    }

    @Test
    public void run() throws Exception {
        FaceApiServer server = new FaceApiServer();
        FaceSdk sdk = FaceSdk.getInstance();
        CaptureHarness.frontCamera();
        AtomicReference<String> init = new AtomicReference<>();
        // The callback only records a string such as "success=true error=null"; await on the next
        // line idles the main looper until it has been set.
        sdk.initialize(app(), (success, error) -> init.set("success=" + success + " error=" + error));
        print("initialize", await(init) + " initialized=" + sdk.isInitialized());
        // Every later web job, including the database calls and search, goes to this local server
        // URL.
        sdk.setServiceUrl(server.url());

        AtomicReference<DetectFacesResponse> detected = new AtomicReference<>();
        // image(0) is the patterned image, so at least one face is expected; both get(0) calls
        // throw if the response holds no detection or no face.
        sdk.processRequest(new DetectRequest(base64(image(0)), "portrait", null, "example"), detected::set);
        DetectFacesResponse detection = await(detected);
        print("detect", "error=" + detection.getError() + " faces="
                + detection.getDetections().get(0).getFaces().size() + " roi=" + detection.getDetections().get(0).getFaces().get(0).getRoi());

        // Two identical patterned images and one uniform grey image (seed -1) give three images
        // and so three compared pairs, and the grey one yields no face.
        List<Capture> images = Arrays.asList(new Capture(image(0), CaptureMode.LIVE, false),
                new Capture(image(0), CaptureMode.LIVE, false), new Capture(image(-1), CaptureMode.LIVE, false));
        AtomicReference<MatchResponse> matched = new AtomicReference<>();
        sdk.matchFaces(new MatchFacesRequest(images, 0.75f, false, null, "example"), matched::set);
        MatchResponse match = await(matched);
        // A pair without an error prints "error=null"; otherwise only its ErrorCode is printed.
        for (matching.MatchResult pair : match.getResults())
            print("match", "similarity=" + pair.getSimilarity() + " error=" + (pair.getError() == null ? null : pair.getError().getErrorCode()));

        RequestHandler db = sdk.getRequestHandler();
        // ok fails the run if the database answers with an error; each cast follows what the
        // matching test in FaceApiJobsTest expects back.
        ItemSummary person = (ItemSummary) ok(c -> db.createPerson("Ann", null, null, c));
        ok(c -> db.addPersonImage(person.getId(), new ImageUpload(base64(image(0))), c));
        ItemRecord group = (ItemRecord) ok(c -> db.createGroup("staff", null, c));
        // The first list of ResultCallback is added to the group and the second, null here, would
        // be removed.
        ok(c -> db.updateGroupPersons(group.getId(), new ResultCallback(Collections.singletonList(person.getId()), null), c));
        // The query image is the one just stored for Ann, so she is the first hit; found.get(0)
        // throws if the search returns nothing.
        List<?> found = (List<?>) ok(c -> db.searchPersons(new SearchRequest(Collections.singletonList(group.getId()), base64(image(0)), 5, 0.9f), c));
        PersonRecord hit = (PersonRecord) found.get(0);
        print("person/group/search", "person=" + person.getId() + " group=" + group.getId() + " found=" + hit.getName() + " similarity=" + hit.getSimilarity());

        AtomicReference<ContentHolder> captured = new AtomicReference<>();
        // startFaceCapture launches the screen; openScreen then builds and shows that started
        // activity so frames can be fed to it.
        sdk.startFaceCapture(app(), captured::set);
        FaceCaptureActivity capture = CaptureHarness.openScreen(FaceCaptureActivity.class).get();
        // Face frames at size 0.44 are fed until the capture callback has set a result.
        CaptureHarness.feedUntil(capture, CaptureHarness.faceFrame(capture, 0.44f), () -> captured.get() != null);
        android.graphics.Bitmap shot = captured.get().getExtra().getBitmap();
        // A null info means the capture succeeded.
        print("face capture", "error=" + captured.get().getInfo() + " snapshot=" + shot.getWidth() + "x" + shot.getHeight());

        AtomicReference<Content> live = new AtomicReference<>();
        sdk.startLiveness(app(), live::set, null);
        LivenessCaptureActivity liveness = CaptureHarness.openScreen(LivenessCaptureActivity.class).get();
        // This first waits until processingDone is false or a result has already arrived, and only
        // then feeds frames.
        CaptureHarness.idleUntil(() -> !liveness.processingDone || live.get() != null);
        CaptureHarness.feedUntil(liveness, CaptureHarness.faceFrame(liveness, 0.44f), () -> live.get() != null);
        print("liveness", "status=" + live.get().getStatus() + " age=" + live.get().getAge() + " transaction=" + live.get().getTransactionId());
        // The SDK is finished before the server stops, so no capture job is left running against a
        // closed server.
        CaptureHarness.finishSdk();
        server.stop();

        // The endpoint's credentials are the same three strings sent as tmpId, tmpKey and token in
        // the config below.
        CloudLogEndpoint endpoint = new CloudLogEndpoint(new Credentials("id1", "key1", "tok1"));
        ConfigLogSender.INSTANCE.sendLogsFromConfig(app(), "{\"newClient\":true,\"endPoint\":\"" + endpoint.endPoint()
                + "\",\"topicId\":\"t1\",\"tmpId\":\"id1\",\"tmpKey\":\"key1\",\"token\":\"tok1\",\"uid\":\"u1\","
                + "\"logs\":[\"hello\",\"world\"],\"level\":[\"I\",\"E\"],\"module\":[\"app\",\"net\"]}");
        // next(5000) takes the next upload that reached the endpoint; the two entries under "logs"
        // are expected to arrive as its records.
        print("cloud log", endpoint.next(5000).getLogGroups(0).getLogsList().size() + " records arrived");
        endpoint.stop();

        MethodChannel flutter = new MethodChannel();
        AppLogger.init(app(), flutter);
        for (int i = 0; i < 10; i++) AppLogger.INSTANCE.logInfo("Example", "line " + i);
        // Idling the main looper runs the logger's posted send, so flutter.calls holds the call by
        // the time it is read.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        print("app logger", flutter.calls.get(0).method + " " + flutter.calls.get(0).arguments.toString().length() + " chars");
        // Answering the recorded call with success completes the round trip before the logger is
        // closed.
        flutter.calls.get(0).result.success(null);
        AppLogger.INSTANCE.close();

        PerfFacade.setEnabled(app(), true);
        File events = new File(PerfFacade.getSessionId(), "events.jsonl");
        // This polls for up to 100 times 50 ms, about 5 s, until the session's events file exists,
        // so the session has content before it is disabled and merged.
        for (int i = 0; i < 100 && !events.exists(); i++) Thread.sleep(50);
        PerfFacade.setEnabled(app(), false);
        // mergeJson returns the path of the zip file that is printed and then reported.
        String zip = PerfFacade.mergeJson(new JSONObject().put("device", "example"), new JSONObject());
        print("telemetry", "session " + PerfFacade.getSessionId() + " zipped to " + new File(zip).getName() + " (" + new File(zip).length() + " bytes)");
        PerfFacade.report(zip);

        // A fresh channel records what the WeChat callback sends to Flutter.
        WxCallbackHub.channel = new MethodChannel();
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "code1";
        login.errCode = 0;
        // The activity is only created, not resumed, and receives a successful response (errCode
        // 0) carrying code1.
        Robolectric.buildActivity(WXEntryActivity.class, new android.content.Intent()).create().get().onResp(login);
        print("wechat login", WxCallbackHub.channel.calls.get(0).method + " " + WxCallbackHub.channel.calls.get(0).arguments);
    }
}
