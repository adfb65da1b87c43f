/*
 * Drives FaceCaptureActivity under Robolectric with legacy graphics: a successful capture, cancel
 * and back, denied camera permission, start errors, theming and result rendering, hint handling
 * and lifecycle edge cases. Before each test CaptureHarness prepares a front camera and an
 * initialised SDK, and after each test it finishes the SDK. The results list collects every
 * ContentHolder the capture callback delivers, error reads the first one's ErrorType, and texts
 * walks a view tree depth-first to read the strings it shows.
 */
package com.ralnevio.facesdk;

import static com.ralnevio.facesdk.CaptureHarness.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.face.FaceHint;
import app.face.ProcessingStage;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.facesdk.configuration.FaceCaptureConfiguration;

import content.model.ContentHolder;

import enums.ErrorType;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FaceCaptureScreenTest {
    /**
     * JUnit builds a new instance per test, so this list starts empty each time; it is cleared by
     * hand only within startErrors.
     */
    private final List<ContentHolder> results = new ArrayList<>();

    @Before
    public void setUp() throws InterruptedException {
        CaptureHarness.frontCameraAndSdk();
    }

    @After
    public void tearDown() {
        CaptureHarness.finishSdk();
    }

    /**
     * startFaceCapture launches the screen, and openScreen builds that started activity and brings
     * it up.
     */
    private FaceCaptureActivity open() {
        FaceSdk.getInstance().startFaceCapture(app(), results::add);
        return CaptureHarness.openScreen(FaceCaptureActivity.class).get();
    }

    private ErrorType error() {
        // Throws if no result has been delivered yet.
        return results.get(0).getInfo().getErrorType();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void captureDeliversTheBestShot() throws Exception {
        FaceCaptureActivity activity = open();
        // A 720x1280 px portrait screen over the front camera's landscape preview: the oval stands in the
        // middle, inside the view; the overlay's hole, a circle as tall as the oval, fits its width.
        RectF oval = activity.binding.faceAreaView.getOvalRectF();
        // 360 dp at xhdpi (2x) is 720 px of width, so the oval's centre should sit at 360 px,
        // within 3 px.
        assertEquals(720, activity.binding.faceAreaView.getWidth());
        assertEquals(360, oval.centerX(), 3);
        assertTrue(oval.top >= 0 && oval.bottom <= activity.binding.faceAreaView.getHeight() && oval.height() <= 720);
        CaptureHarness.feedUntil(activity, CaptureHarness.faceFrame(activity, 0.44f), () -> !results.isEmpty());

        assertEquals(1, results.size());
        // A null info means success with no error.
        assertNull(results.get(0).getInfo());
        assertNotNull(results.get(0).getExtra().getBitmap());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesTheScreenAndBackDeliversCancel() {
        FaceCaptureActivity cancelled = open();
        // Cancelling from the SDK closes the screen and delivers nothing, while back (below)
        // delivers CANCEL.
        FaceSdk.getInstance().cancelFaceCapture(app());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertTrue(results.isEmpty());

        FaceCaptureActivity activity = open();
        activity.onBackPressed();
        assertEquals(ErrorType.CANCEL, error());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsTheErrorAndDeliversItOnClose() {
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        FaceSdk.getInstance().startFaceCapture(app(), results::add);
        // With the permission denied, the SDK first starts the permission screen; its denied
        // result then starts the capture screen in its error state.
        CameraPermissionsActivity permissions = Robolectric.buildActivity(CameraPermissionsActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup().get();
        permissions.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        FaceCaptureActivity activity = Robolectric.buildActivity(FaceCaptureActivity.class,
                shadowOf(permissions).getNextStartedActivity()).setup().get();

        assertEquals(View.VISIBLE, activity.binding.footerBinding.getRoot().getVisibility());
        // The error is held back until the user closes the screen.
        assertTrue(results.isEmpty());
        List<View> clicked = new ArrayList<>();
        FaceSdk.getInstance().setClickListener(clicked::add);
        activity.binding.footerBinding.backButton.performClick();
        // Reset at once because the click listener lives on the singleton SDK.
        FaceSdk.getInstance().setClickListener(null);
        assertEquals(List.of(activity.binding.footerBinding.backButton), clicked);
        assertEquals(ErrorType.CAMERA_NO_PERMISSION, error());
    }

    @Test
    public void startErrors() {
        // With no camera info the screen opens, and CAMERA_NOT_AVAILABLE is delivered when it is
        // closed with back.
        ShadowCamera.clearCameraInfo();
        FaceCaptureActivity noCamera = open();
        noCamera.onBackPressed();
        assertEquals(ErrorType.CAMERA_NOT_AVAILABLE, error());

        results.clear();
        FaceSdk.getInstance().startFaceCapture(app(), results::add);
        // The second start, while the first screen is still pending, is rejected at once with
        // IN_PROGRESS_ALREADY; results was cleared first so that error reads this result.
        FaceSdk.getInstance().startFaceCapture(app(), results::add);
        assertEquals(ErrorType.IN_PROGRESS_ALREADY, error());

        FaceSdk.getInstance().cancelFaceCapture(app());
        // After this call the SDK is no longer initialised, so the next start fails with
        // NOT_INITIALIZED.
        FaceSdk.getInstance().tryFinishInitialization();
        results.clear();
        FaceSdk.getInstance().startFaceCapture(app(), results::add);
        assertEquals(ErrorType.NOT_INITIALIZED, error());
    }

    @Test
    public void themeRecoloursTheFaceAreaAndResultIsRendered() throws Exception {
        FaceCaptureActivity activity = open();
        int stroke = Color.rgb(255, 0, 128);
        // The theme function returns the same colour for every key, so the oval's paint must take
        // it; posted values apply only after the looper idles.
        FaceSdk.getInstance().getOverlay().getThemeData().postValue((key, resources) -> stroke);
        FaceSdk.getInstance().getOverlay().getResultData().postValue(new JSONObject(
                "{\"result\":{\"title\":\"Verified\"},\"footer\":{\"note\":\"Thanks\"},\"closeButton\":\"Done\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        android.graphics.Canvas canvas = new android.graphics.Canvas();
        activity.binding.faceAreaView.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertTrue(drawn.getOvalPaintHistoryCount() > 0);
        assertEquals(stroke, drawn.getDrawnOval(0).paint.getColor());
        assertEquals("Verified", texts(activity.binding.resultLayout).get(0));
        // Button extends TextView, so texts also picks up the close button's "Done" after the
        // footer note.
        assertEquals("[Thanks, Done]", texts(activity.binding.footerLayout).toString());
        // Posting null removes the rendered result, leaving the footer empty.
        FaceSdk.getInstance().getOverlay().getResultData().postValue(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.binding.footerLayout.getChildCount());
    }

    @Test
    public void handleMessageShowsHintsAndHoldsThemDuringAFaceFit() {
        FaceCaptureActivity activity = open();
        activity.handleMessage(FaceHint.eFL_Message_MoveCloser, 0.2f, 0, new RectF(100, 100, 200, 240), ProcessingStage.eFL_ProcessingStage_Near);
        assertEquals("Move closer", hint(activity));

        // A face to fit starts the fit animation; hints wait until it ends.
        activity.handleMessage(FaceHint.eFL_Message_FitFaceIntoOval, 0.2f, 0, new RectF(100, 100, 200, 240), ProcessingStage.eFL_ProcessingStage_Normal);
        assertEquals("Fit your face in the oval", hint(activity));
        activity.handleMessage(FaceHint.eFL_Message_lowBrightness, 0.3f, 0, null, ProcessingStage.eFL_ProcessingStage_Normal);
        assertEquals("Fit your face in the oval", hint(activity));
        // Moves the looper clock 2 s forward, enough for the fit animation to end so the held hint
        // can show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        activity.handleMessage(FaceHint.eFL_Message_lowBrightness, 0.3f, 0, null, ProcessingStage.eFL_ProcessingStage_Normal);
        assertEquals("Too dark, find more light", hint(activity));
    }

    @Test
    public void screenStartedWithoutAConfigurationOpens() {
        // The intent has no configuration extra, yet the screen still shows its content.
        FaceCaptureActivity activity = Robolectric.buildActivity(FaceCaptureActivity.class,
                new Intent(app(), FaceCaptureActivity.class)).setup().get();
        assertEquals(View.VISIBLE, activity.binding.contentLayout.getVisibility());
    }

    @Test
    public void screenKeepsTheSdkUrlWhenTheIntentHasNone() throws Exception {
        FaceCaptureActivity activity = Robolectric.buildActivity(FaceCaptureActivity.class, new Intent(app(), FaceCaptureActivity.class)
                .putExtra("configuration", new FaceCaptureConfiguration.Builder().build())).setup().get();
        // Both fields are private, so reflection reads the uploader's base URL.
        Field field = BaseCaptureActivity.class.getDeclaredField("videoUploader");
        field.setAccessible(true);
        Object uploader = field.get(activity);
        Field url = uploader.getClass().getSuperclass().getDeclaredField("baseUrl");
        url.setAccessible(true);
        // The intent's configuration names no URL, so the uploader uses this fixed address.
        assertEquals("http://127.0.0.1:9", url.get(uploader));
    }

    @Test
    public void finishedScreenResumes() {
        FaceSdk.getInstance().startFaceCapture(app(), results::add);
        ActivityController<FaceCaptureActivity> screen = CaptureHarness.openScreen(FaceCaptureActivity.class);
        screen.pause();
        screen.get().finish();
        // Resuming a screen that already called finish, then tearing it down fully, must not
        // throw.
        screen.resume().pause().stop().destroy();
        assertTrue(screen.get().isDestroyed());
    }

    @Test
    public void permissionLostWhilePausedFinishesAndStopsFollowingTheTheme() {
        FaceSdk.getInstance().startFaceCapture(app(), results::add);
        ActivityController<FaceCaptureActivity> screen = CaptureHarness.openScreen(FaceCaptureActivity.class);
        screen.pause();
        // The permission is revoked while the screen is paused, so it is checked again on resume.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        screen.resume();
        assertEquals(ErrorType.CAMERA_NO_PERMISSION, error());
        int stroke = Color.rgb(1, 2, 3);
        FaceSdk.getInstance().getOverlay().getThemeData().postValue((key, resources) -> stroke);
        shadowOf(Looper.getMainLooper()).idle();
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        screen.get().binding.faceAreaView.draw(canvas);
        // After finishing on the permission error, the screen ignores later theme changes, so the
        // oval keeps its old colour.
        assertNotEquals(stroke, shadowOf(canvas).getDrawnOval(0).paint.getColor());
    }

    private static String hint(FaceCaptureActivity activity) {
        // The hint is taken to be the last text in uiView's tree.
        List<String> texts = texts((ViewGroup) activity.uiView.getView());
        return texts.get(texts.size() - 1);
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The search is depth-first and in child order, so the order of texts follows the
            // layout.
            if (child instanceof TextView)
                texts.add(((TextView) child).getText().toString());
            else if (child instanceof ViewGroup)
                texts.addAll(texts((ViewGroup) child));
        }
        return texts;
    }
}
