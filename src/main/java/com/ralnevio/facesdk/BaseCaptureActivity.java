/*
 * Runs a face liveness capture screen that subclasses complete with session state, orientation,
 * target angle and tag logic. onCreate reads the intent configuration, picks a camera, attaches or
 * reuses the camera and UI fragments, and builds the detector module and video uploader. Each
 * preview frame is recorded for video and, while processingDone is false, sent to the detector
 * with exposure metadata. Detector hints come back through handleMessage, which drives the oval,
 * sector and hint views and reports state changes. Completion, close or back stops capture and
 * finishes encoding, and each encoded file is either uploaded or parked in videoQueue under its
 * transaction id.
 */
package com.ralnevio.facesdk;

import logging.Logger2;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Range;
import android.util.Size;
import android.util.SizeF;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.face.DetectionCallback;
import app.face.DetectResponse;
import app.face.DeviceInfo;
import app.face.FaceDetectorModule;
import app.face.FaceScanLayout;
import app.face.FaceHint;
import app.face.LivenessVideoUploader;
import app.face.PointPair;
import app.face.ProcessingStage;
import app.face.ClientBuilder;
import app.face.ResultSet;

import app.resources.DimenIds;
import app.resources.LayoutIds;
import app.resources.StringIds;

import com.ralnevio.common.VideoRecordingActivity;
import com.ralnevio.common.customization.CustomizationRenderer;
import com.ralnevio.facesdk.configuration.CameraConfiguration;
import com.ralnevio.facesdk.configuration.FaceCaptureConfiguration;
import com.ralnevio.facesdk.view.FaceAreaView;

import callback.FaceCaptureCompletion;

import content.model.ContentHolder;
import content.model.ContentHolderBuilder;

import theme.FaceTheme;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import state.CameraError;
import enums.ErrorType;
import state.SessionState;

import exception.ContentInfo;

import ui.DefaultFaceUi;
import ui.FaceUi;

import listener.FaceListener;
import listener.FaceSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.FrameEncoder;

import camera.CameraCallback;
import camera.CameraFragment;

/**
 * Receives camera frames and permission results as CameraCallback, button events from the UI
 * fragment as FaceUi.Listener, and detector results as DetectionCallback.
 */
public abstract class BaseCaptureActivity extends VideoRecordingActivity implements CameraCallback, FaceUi.Listener, DetectionCallback {

    protected FaceScanLayout binding;
    /**
     * -1 means no camera was chosen by the configuration; onCreate then picks the first
     * front-facing camera, and it stays -1 if there is none.
     */
    protected int cameraId = -1;
    protected int cameraCount;
    protected CameraConfiguration cameraConfiguration;
    /**
     * Read once per encoding in startVideoEncoding, and that copy is later passed on as the
     * rotation argument of the upload.
     */
    protected int mode = 1;
    protected FaceDetectorModule sessionManager;
    protected DetectResponse sessionInfo;
    /**
     * While true, frames still go to video recording but not to the detector; it starts true and
     * is set true again by onSwapCamera and stopCapture.
     */
    protected boolean processingDone = true;
    /**
     * Counts consecutive ignored frames so that only the first five are logged; it is reset
     * whenever a frame gets through.
     */
    protected int skippedFrames = 0;
    /**
     * Window brightness captured in onResume; onPause writes it back, and applyLightState hands it
     * to the UI when the screen light changes.
     */
    protected float screenBrightness;
    /**
     * Holds the return value of startFaceFit; while it is true, handleMessage skips hint text and
     * state changes but still updates progress and sector.
     */
    boolean busy;
    /**
     * Screen-light flag, used only when the front camera is active or the camera has no flash;
     * otherwise the torch carries the light state.
     */
    protected boolean lightOn;
    FaceUi uiView;
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by changeTargetSector and onProcessingStateChanged; the follow-arrow hint highlights
     * this sector.
     */
    private int targetSector;
    /**
     * The previous hint, so that setState fires only when the hint changes; setting it to null
     * makes the next hint count as new.
     */
    private FaceHint lastMessage;
    // set once finish() was called; onResume finishes again
    protected boolean finished;
    // encoded videos by session id
    protected HashMap videoQueue;
    /**
     * Kept as a field so that releaseUi removes the same observer instance that onCameraPermission
     * registered.
     */
    private final Observer<FaceTheme> themeObserver = this::applyTheme;
    /**
     * Handed to the customization renderer so that close buttons in rendered results behave like
     * the back button on the error footer.
     */
    private final View.OnClickListener closeListener = this::onCloseClick;
    private LivenessVideoUploader videoUploader;

    /**
     * Switches off the screen light before the switch so that brightness and overlay are restored.
     * Camera ids are cycled downward with wrap-around, for example with two cameras 0 becomes -1
     * and then 1. Setting processingDone keeps frames from the new camera out of the detector
     * until it is cleared again.
     */
    @Override
    public final void onSwapCamera() {
        Logger2.debug("Click on swap button in parent activity");
        uiView.setScreenLightMode(false);
        applyLightState(false);
        cameraId--;
        if (cameraId < 0) {
            cameraId = cameraCount - 1;
        }
        processingDone = true;
        cameraSettings.switchCamera(cameraId);
    }

    /**
     * The front camera, or any camera without a flash, gets the screen light: the flag is stored,
     * the saved brightness is handed to the UI, and the face area and overlay frame take the lit
     * colour. A back camera that has a flash uses the torch instead, and lightOn is left
     * unchanged.
     */
    private void applyLightState(boolean lightOn) {
        if (!cameraSettings.hasFlash() || cameraSettings.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            this.lightOn = lightOn;
            uiView.setScreenBrightness(screenBrightness);
            binding.faceAreaView.setLightState(lightOn);
            binding.overlayFrame.setBackgroundColor(binding.faceAreaView.getOverlayColor());
        } else
            cameraSettings.setTorchEnabled(lightOn);
    }

    @Override
    public final void onLightToggled(boolean lightOn) {
        applyLightState(lightOn);
    }

    /**
     * True when either the screen light or the torch is on, so the UI toggle reflects both light
     * paths.
     */
    @Override
    public final boolean isLightOn() {
        return lightOn || cameraSettings.isTorchEnabled();
    }

    /**
     * encodeMode is set to 1 before finishEncoding so that the encoder finishes in that mode; the
     * core is stopped first so that no further detector results arrive while encoding ends.
     * sessionManager is null when onCreate returned early on a camera error.
     */
    @Override
    public void onCloseRequested() {
        Logger2.debug("Called click on close button in parent activity");
        encodeMode = 1;
        if (sessionManager != null)
            sessionManager.stopCore();
        finishEncoding();
    }

    /**
     * Clears the animation and sector highlight of the old target, and resets lastMessage so that
     * the next hint triggers its state change again, then reports SECTOR_CHANGED.
     */
    public final void changeTargetSector(int new_target_sector) {
        binding.faceAreaView.stopAnimating();
        binding.sectorView.reset();
        Logger2.debug("Target sectore changed from " + targetSector + " to " + new_target_sector);
        targetSector = new_target_sector;
        binding.faceAreaView.setTargetSector(targetSector);
        lastMessage = null;

        setState(SessionState.SECTOR_CHANGED);
    }

    /**
     * Decides whether the FrameEncoder records video and whether encoded files are uploaded
     * immediately or parked in videoQueue.
     */
    protected abstract boolean isVideoEnabled();

    // send frame with camera metadata to the face detector module to analyze
    @Override
    public final void onFrame(byte[] frame) {
        // Every frame goes to video recording first, even when detection is paused.
        onVideoFrame(frame);
        if (processingDone) {
            if (skippedFrames++ < 5)
                Logger2.debug("onFrame: Preview frame when completed already, ignoring");
            return;
        } else
            skippedFrames = 0;

        // The first toFrameBuffer call only checks that the frame can be converted; the buffer
        // actually sent wraps a fresh copy of the array.
        if (!sessionManager.isStopped())
            if (cameraSettings.toFrameBuffer(frame) != null) {
                Logger2.debug("onFrame: put frame to Face Detector Module");
                // Copying keeps the detector's buffer independent of the preview array, which the
                // camera may refill because three preview buffers are configured.
                ByteBuffer buffer = cameraSettings.toFrameBuffer(Arrays.copyOf(frame, frame.length));
                Float exposureTime = cameraSettings.getExposureTime();
                Integer iso = cameraSettings.getIso();
                Float aperture = cameraSettings.getAperture();
                String cameraState = null;
                // APEX time value Tv = -log2(t); for t = 1/30 s, Tv ≈ 4.91.
                Float timeValue = exposureTime != null
                        ? Float.valueOf((float) (-Math.log(exposureTime.floatValue()) / Math.log(2.0))) : null;
                // APEX aperture value Av = 2·log2(N); for f/2.0, Av = 2.0.
                Float apertureValue = aperture != null
                        ? Float.valueOf((float) (Math.log(aperture.floatValue()) * 2.0 / Math.log(2.0))) : null;
                // APEX speed value Sv = log2(ISO/3.125); for ISO 100, Sv = 5.0.
                Float speedValue = iso != null
                        ? Float.valueOf((float) (Math.log(iso.intValue() / 3.125) / Math.log(2.0))) : null;
                // APEX brightness value: Bv = Av + Tv - Sv
                Float brightnessValue;
                // Computed only when all three readings exist, so the unboxing below never sees
                // null; with the numbers above, Bv = 2.0 + 4.91 - 5.0 ≈ 1.91.
                if (exposureTime != null && aperture != null && iso != null) {
                    float time = timeValue;
                    brightnessValue = apertureValue + time - speedValue;
                } else {
                    brightnessValue = null;
                }
                // org.json's put with a null value removes the key, so missing readings are left
                // out of cameraState rather than written as null.
                JSONObject cameraStateJson = new JSONObject();
                try {
                    cameraStateJson.put("ExposureTime", exposureTime);
                    cameraStateJson.put("ISO", iso);
                    cameraStateJson.put("BrightnessValue", brightnessValue);
                    cameraState = cameraStateJson.toString();
                } catch (JSONException e) {
                    Logger2.error(e);
                }
                // The subclass must return JSON object text or null. If parsing fails, the error
                // is printed and the metadata is sent with whatever keys were already added.
                String deviceOrientation = getDeviceOrientation();
                JSONObject frameMetadata = new JSONObject();
                try {
                    if (cameraState != null) {
                        frameMetadata.put("cameraState", new JSONObject(cameraState));
                    }
                    if (deviceOrientation != null) {
                        frameMetadata.put("deviceOrientation", new JSONObject(deviceOrientation));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The metadata string has the form
                // {"cameraState":{...},"deviceOrientation":{...}}, and either key may be absent.
                sessionManager.detect(buffer, frameMetadata.toString());
            }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger2.debug("onCreate in parent activity");

        super.onCreate(savedInstanceState);

        binding = FaceScanLayout.inflate(getLayoutInflater());

        videoQueue = new HashMap();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            getWindow().getDecorView().getRootView().setForceDarkAllowed(false);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(binding.getRoot());


        final Intent intent = getIntent();
        if (intent != null) {
            cameraConfiguration = intent.getParcelableExtra("configuration");
            if (cameraConfiguration == null)
                cameraConfiguration = new FaceCaptureConfiguration.Builder().build();
            if (cameraConfiguration != null) {
                cameraId = cameraConfiguration.getCameraId();
                if (!cameraConfiguration.isToolbarVisible())
                    binding.contentLayout.setVisibility(View.GONE);
            }

            // Both intent flags default to true, so an intent without them proceeds normally.
            final boolean permissionGranted = intent.getBooleanExtra("PermissionGranted", true);
            if (!permissionGranted) {
                showCameraError(CameraError.CAMERA_NO_PERMISSION);
                return;
            }

            final boolean hasAvailableCamera = intent.getBooleanExtra("AnyCameraAvailable", true);
            if (!hasAvailableCamera) {
                showCameraError(CameraError.CAMERA_NOT_AVAILABLE);
                return;
            }
        }

        // The legacy Camera API count is used both for this front-camera search and for the
        // wrap-around in onSwapCamera.
        cameraCount = Camera.getNumberOfCameras();
        if (cameraId == -1)
            for (int i = 0; i < cameraCount; i++) {
                final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }

        binding.faceAreaView.setBackgroundOverlayTransparent(false);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag lets a recreated activity reuse the fragments the
        // FragmentManager restored, instead of adding duplicates.
        cameraSettings = (CameraFragment) fragmentManager.findFragmentByTag("cameraFragmentTag");
        uiView = (FaceUi) fragmentManager.findFragmentByTag("uiTag");

        if (cameraSettings == null) {
            cameraSettings = new CameraFragment();
            // Recorded in DeviceInfo only when a new camera fragment is created, and only as a
            // string.
            DeviceInfo.cameraId = String.valueOf(cameraId);


            Bundle args = new Bundle();
            args.putInt("cameraID", cameraId);
            cameraSettings.setArguments(args);
            fragmentManager.beginTransaction().add(LayoutIds.cameraFragmentContainer, cameraSettings, "cameraFragmentTag").commit();
        }
        if (uiView == null) {
            // A custom UI class needs a public no-argument constructor; any reflection failure is
            // logged and DefaultFaceUi is used instead.
            if (cameraConfiguration.getUiFragmentClass() != null) {
                try {
                    uiView = (FaceUi) cameraConfiguration.getUiFragmentClass().getConstructor().newInstance();
                } catch (NoSuchMethodException | IllegalAccessException | InstantiationException
                        | InvocationTargetException e) {
                    Logger2.error(e);
                }
            }
            if (uiView == null) {
                uiView = new DefaultFaceUi();
            }
            fragmentManager.beginTransaction().add(LayoutIds.uiFragmentContainer, uiView, "uiTag").commit();
        }

        sessionManager = new FaceDetectorModule(getApplicationContext(), this);
        // The preview is fixed at 1280×720 with three buffers, and the preview callback must be on
        // for onFrame to receive frames.
        cameraFacing = 0;
        cameraSettings.setPreviewCallbackEnabled(true);
        cameraSettings.setPreviewSize(1280, 720);
        cameraSettings.setBufferCount(3);

        binding.controlsBinding.titleText.setText(FaceSdk.getInstance().getLocalizedString(this, null,
                StringIds.instructionsTitle));
        binding.controlsBinding.photoLabel.setText(FaceSdk.getInstance().getLocalizedString(this, null,
                StringIds.instructionsFirstStep));
        binding.controlsBinding.thumbnailLabel.setText(FaceSdk.getInstance().getLocalizedString(this, null,
                StringIds.instructionsSecondStep));
        binding.controlsBinding.subtitleText.setText(FaceSdk.getInstance().getLocalizedString(this, null,
                StringIds.instructionsThirdStep));
        binding.controlsBinding.statusText.setText(FaceSdk.getInstance().getLocalizedString(this, null,
                StringIds.instructionsFourthStep));
        binding.controlsBinding.actionButton.setText(FaceSdk.getInstance().getLocalizedString(this, null,
                StringIds.instructionsAction));
        binding.sectorView.setZOrderOnTop(true);

        // The service URL is taken in this order: the intent extra, then the SDK's value, then a
        // built-in default.
        String serviceUrl = FaceSdk.getInstance().serviceUrl;
        if (intent != null && intent.hasExtra("serviceUrl")) {
            serviceUrl = intent.getStringExtra("serviceUrl");
        }

        if (serviceUrl == null) {
            serviceUrl = "https://faceapi.service.example";
        }

        ClientBuilder builder = new ClientBuilder(serviceUrl);
        // A listener is only set when the SDK holds a Reference; its referent is passed as is,
        // even if it has been cleared.
        Reference listener = FaceSdk.getInstance().listener;
        if (listener != null)
            builder.setDetector((FaceSession) listener.get());
        Reference faceListener = FaceSdk.getInstance().faceListener;
        if (faceListener != null)
            builder.setMatcher((FaceListener) faceListener.get());

        videoUploader = builder.build();

        // Registered last so that results can render into layouts that are already set up.
        observeResults();
    }

    /**
     * The flag is set after super.finish, so onResume of this instance finishes it again if it
     * resumes.
     */
    @Override
    public final void finish() {
        super.finish();
        finished = true;
    }

    /**
     * The host's listener runs first, then the close sequence.
     */
    private void onCloseClick(View v) {
        View.OnClickListener hostListener = FaceSdk.getInstance().clickListener;
        if (hostListener != null) hostListener.onClick(v);
        onCloseRequested();
    }

    /**
     * Drops every pending handler callback so that no posted work touches the destroyed views,
     * then stops the detector core if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (sessionManager != null)
            sessionManager.stopCore();
    }

    /**
     * A finished activity finishes again but still calls super.onResume, because Android requires
     * the super call. Otherwise the current window brightness is saved for onPause to restore.
     */
    @Override
    protected void onResume() {
        Logger2.debug("onResume in base activity");
        if (finished) {
            finish();
            super.onResume();
            return;
        }
        super.onResume();
        Logger2.debug("screen brightness");
        screenBrightness = getWindow().getAttributes().screenBrightness;
    }

    /**
     * Restores the brightness saved in onResume, undoing any screen-light boost, and stops the
     * sector animation.
     */
    @Override
    protected void onPause() {
        Logger2.debug("onPause in base activity");
        super.onPause();
        binding.sectorView.stop();
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        layout.screenBrightness = screenBrightness;
        getWindow().setAttributes(layout);
    }

    /**
     * Does not call super; the SDK finishes the activity, then the same stop-and-encode sequence
     * as onCloseRequested runs.
     */
    @Override
    public void onBackPressed() {
        FaceSdk.getInstance().finishCaptureActivity(this);
        if (sessionManager != null)
            sessionManager.stopCore();
        encodeMode = 1;
        finishEncoding();
    }

    /**
     * Observed with this activity as lifecycle owner, so updates stop when it is destroyed; a null
     * LiveData means results are never rendered.
     */
    private void observeResults() {
        LiveData resultLiveData = FaceSdk.getInstance().getOverlay().getResultData();
        if (resultLiveData != null)
            resultLiveData.observe(this, (Observer<JSONObject>) this::showInfo);
    }

    /**
     * A non-null result is rendered into the footer and result layouts; null clears both.
     */
    private void showInfo(JSONObject jsonObject) {
        if (jsonObject != null) {
            CustomizationRenderer.render(binding.footerLayout, binding.resultLayout, jsonObject, closeListener);
        } else {
            binding.footerLayout.removeAllViews();
            binding.resultLayout.removeAllViews();
        }
    }

    /**
     * The mode and transaction id are captured now, so a later change to sessionInfo does not
     * reassign which session the finished video belongs to.
     */
    private void startVideoEncoding() {
        Logger2.debug("Start encoding video");
        int encodedMode = mode;
        DetectResponse sessionInfo = this.sessionInfo;
        String sessionId = sessionInfo != null ? sessionInfo.transactionId : null;
        encoder.startEncoding((ref, path) -> onVideoEncoded(sessionId, encodedMode, ref, path));
    }

    /**
     * busy stays true while the face-fit animation runs, which pauses hint handling in
     * handleMessage.
     */
    private void updateFaceArea(RectF rect, FaceHint hint) {
        busy = binding.faceAreaView
                .startFaceFit(rect, hint,
                        new FaceAreaCallback(this));
    }

    private void applyTheme(FaceTheme theme) {
        binding.faceAreaView.applyTheme(theme);
    }

    /**
     * Routing example: with video disabled and an empty queue for id "abc", the path is stored as
     * "abc" → path; a queue entry "abc" → "abc" would send instead. With video enabled, the file
     * is always sent. A null id works too, because HashMap accepts a null key.
     */
    private void onVideoEncoded(String videoId, int rotation, int ref, String filePath) {
        Logger2.debug("Encoding finished, output file: " + filePath);
        final String videoIdFromList = (String) videoQueue.get(videoId);
        // Send directly if video is enabled or the queue already maps this id to itself; otherwise put to queue
        if (!isVideoEnabled() && (videoIdFromList == null || !videoIdFromList.equals(videoId))) {
            Logger2.debug("Put video to queue");
            videoQueue.put(videoId, filePath);
        } else {
            sendLivenessVideo(rotation, filePath);
        }
    }

    // предоставить результат в вызывающий активити
    protected final void finishWithResult(ContentHolder content) {
        // The UI is released first, and the callback is cleared after one delivery so that a later
        // call cannot report twice; cameraStarted is reset before finishing.
        Logger2.debug("Notify client and finish activity");
        releaseUi();
        FaceSdk faceSdk = FaceSdk.getInstance();
        FaceCaptureCompletion callback = faceSdk.faceCaptureCallback;
        if (callback != null) {
            callback.onFaceCaptured(content);
        }
        faceSdk.faceCaptureCallback = null;
        faceSdk.cameraStarted = false;
        finish();
    }

    // получить информацию по камерам доступным на аппарате
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected final JSONArray listCameras() {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        if (cameraManager != null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            try {
                final JSONArray cameras = new JSONArray();
                for (String id : cameraManager.getCameraIdList()) {
                    final CameraCharacteristics c = cameraManager.getCameraCharacteristics(id);
                    if (c != null) {
                        // Any lens that is not front-facing, including external ones, is labelled
                        // "back".
                        final String facing = c.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT ? "front" : "back";
                        final int orientation = c.get(CameraCharacteristics.SENSOR_ORIENTATION);
                        final int level = c.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                        final Size[] sizes = c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(SurfaceTexture.class);
                        float hFov = 0f;
                        float vFov = 0f;
                        float focalLength = 0f;
                        final float[] focalLengths = c.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
                        if (focalLengths != null && focalLengths.length > 0) {
                            SizeF physicalSize = c.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                            if (physicalSize != null) {
                                float w = physicalSize.getWidth();
                                float h = physicalSize.getHeight();
                                // Field of view = 2·atan(size / 2f) using the first focal length;
                                // a 4.8 mm wide sensor with f = 4.0 mm gives 2·atan(0.6) ≈ 1.08
                                // rad ≈ 61.9°.
                                float hFovRadians = (float) (Math.atan(w / (focalLengths[0] * 2.0F)) * 2.0);
                                float vFovRadians = (float) (Math.atan(h / (focalLengths[0] * 2.0F)) * 2.0);
                                hFov = (float) Math.toDegrees(hFovRadians);
                                vFov = (float) Math.toDegrees(vFovRadians);
                                focalLength = focalLengths[0];
                            }
                        }
                        // Both ISO bounds stay 0 when the sensitivity range is not reported, just
                        // as FOV and focal length stay 0 without focal data.
                        int minISO = 0;
                        int maxISO = 0;
                        final Range<Integer> iso = c.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
                        if (iso != null) {
                            maxISO = iso.getUpper();
                            minISO = iso.getLower();
                        }
                        DeviceInfo.addCameraInfo(cameras, id, facing, orientation, level, sizes, focalLength, hFov, vFov, minISO, maxISO);
                    }
                }
                return cameras;
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        return null;
    }

    /**
     * Stops frames reaching the detector, resets the module, and clears recording so that the next
     * startNewSession does not start an encoder.
     */
    protected final void stopCapture() {
        processingDone = true;
        sessionManager.resetModule();
        recording = false;
    }

    // отправить видео-файл на сервер
    protected final void sendLivenessVideo(int rotation, String filePath) {
        Logger2.debug("Send liveness video");
        // A missing file ends the call silently; the transaction id may be null when no session
        // response exists.
        File videoFile = new File(filePath);

        if (!videoFile.exists())
            return;

        final DetectResponse sessionInfo = this.sessionInfo;
        String transactionId = sessionInfo != null ? sessionInfo.transactionId : null;
        String tag = getSessionTag();
        videoUploader.uploadLivenessVideo(videoFile, encoder.getMode(), encoder.isVideoEnabled(), transactionId, tag, rotation);
    }

    protected abstract String getSessionTag();

    /**
     * When busy, the hint text, state changes and view updates are skipped, but progress and
     * current sector are always applied. State changes fire only on a change of hint, compared by
     * identity with lastMessage.
     */
    public final void handleMessage(FaceHint message, float progress, int sector, RectF face, ProcessingStage stage) {
        if (!busy) {
            String text = "";
            if (message != null) {
                // Leaving the low-brightness hint hides the face drawing it showed.
                if (lastMessage != message && lastMessage == FaceHint.eFL_Message_lowBrightness) {
                    binding.faceAreaView.hideFace();
                }

                // Leaving any of these guidance hints first returns the session to PROGRESS,
                // before the new hint sets its own state below.
                if (lastMessage != message && (lastMessage == FaceHint.eFL_Message_FitFaceIntoOval
                        || lastMessage == FaceHint.eFL_Message_FollowTheArrow
                        || lastMessage == FaceHint.eFL_Message_MoveAway
                        || lastMessage == FaceHint.eFL_Message_MoveCloser
                        || lastMessage == FaceHint.eFL_Message_lowBrightness)) {
                    setState(SessionState.PROGRESS);
                }

                int highlightedSector = 0;
                boolean finalSector = false;
                // hints are told apart by their position in FaceHint
                switch (message.ordinal()) {
                    // Reordering the FaceHint constants changes which branch runs here and in the
                    // second switch. Case 2 marks the current sector as final, while case 7
                    // highlights targetSector instead.
                    case 1:
                        text = FaceSdk.getInstance().getLocalizedString(getApplicationContext(), null, StringIds.hintFitFace);
                        break;
                    case 2:
                        finalSector = true;
                        text = FaceSdk.getInstance().getLocalizedString(getApplicationContext(), null, StringIds.hintCurrentSector);
                        highlightedSector = sector;
                        break;
                    case 3:
                        if (lastMessage != message)
                            setState(SessionState.MOVE_CLOSER);
                        text = FaceSdk.getInstance().getLocalizedString(getApplicationContext(), null, StringIds.hintMoveCloser);
                        break;
                    case 4:
                        if (lastMessage != message)
                            setState(SessionState.MOVE_AWAY);
                        text = FaceSdk.getInstance().getLocalizedString(getApplicationContext(), null, StringIds.hintMoveAway);
                        break;
                    case 5:
                        text = FaceSdk.getInstance().getLocalizedString(getApplicationContext(), null, StringIds.hintAdjustFace);
                        break;
                    case 6:
                        text = FaceSdk.getInstance().getLocalizedString(getApplicationContext(), null, StringIds.hintDefault);
                        break;
                    case 7:
                        if (lastMessage != message) {
                            setState(SessionState.TURN_HEAD);
                        }
                        text = FaceSdk.getInstance().getLocalizedString(getApplicationContext(), null, StringIds.hintFollowArrow);
                        highlightedSector = targetSector;
                        break;
                    case 8:
                        text = FaceSdk.getInstance().getLocalizedString(getApplicationContext(), null, StringIds.hintLowBrightness);
                        break;
                    default:
                        break;
                }

                // The second switch updates the views. Ordinals 2 and 7 lock the oval and
                // highlight a sector. Ordinals 1, 3 and 4 refit the face only in the normal stage.
                // Ordinal 8 shows the result. Every other ordinal, including 0, 5 and 6, toggles
                // hold-still and resets the sector animation.
                switch (message.ordinal()) {
                    case 7:
                        binding.faceAreaView.lockOval();
                        binding.sectorView.highlightSector(highlightedSector, finalSector);
                        break;
                    case 1:
                        if (lastMessage != message)
                            setState(SessionState.FIT_FACE);
                        if (face != null && stage == ProcessingStage.eFL_ProcessingStage_Normal)
                            updateFaceArea(face, message);
                        break;
                    case 2:
                        binding.faceAreaView.lockOval();
                        binding.sectorView.highlightSector(highlightedSector, finalSector);
                        break;
                    case 3:
                    case 4:
                        if (stage == ProcessingStage.eFL_ProcessingStage_Normal)
                            updateFaceArea(face, message);
                        break;
                    case 8:
                        if (lastMessage != message)
                            setState(SessionState.LOW_BRIGHTNESS);
                        binding.faceAreaView.showResult();
                        break;
                    default:
                        if (message == FaceHint.eFL_Message_HoldStill) {
                            binding.faceAreaView.startHoldStill();
                        } else {
                            binding.faceAreaView.releaseHoldStill();
                        }
                        binding.faceAreaView.stopAnimating();
                        binding.sectorView.reset();
                        break;
                }
            }
            // Updated even for a null hint, so that null followed by a hint counts as a change.
            // Null or unmapped hints leave text empty, which clears the hint.
            lastMessage = message;
            uiView.setHintText(text);
        }
        binding.faceAreaView.setProgress(progress);
        binding.faceAreaView.setCurrSector(sector);
    }

    @Override
    public void onImageCaptured(byte[] image, String path) {
        stopCapture();
        finishEncoding();
    }

    @Override
    public void onCameraPermission(boolean granted) {
        if (!granted) {
            finishWithResult(new ContentHolderBuilder().setInfo(new ContentInfo(ErrorType.CAMERA_NO_PERMISSION)).build());
            sessionManager.stopCore();
            uiView.setHintText(FaceSdk.getInstance().getLocalizedString(this, null, StringIds.cameraErrorTitle));
            return;
        }

        if (cameraSettings.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_BACK && !cameraSettings.hasFlash()) {
            uiView.setLightButtonVisibility(View.GONE);
        } else {
            if (cameraSettings.getCameraFacing() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                uiView.setScreenLightMode(true);
                if (isWithoutCamera())
                    uiView.setLightButtonVisibility(View.INVISIBLE);
            }

            if (!isWithoutCamera()) {
                uiView.setLightButtonVisibility(cameraConfiguration.isLightButtonEnabled() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        uiView.setSwitchCameraButtonVisibility(cameraConfiguration.isCameraSwitchEnabled() ? View.VISIBLE : View.INVISIBLE);

        FaceSdk.getInstance().getOverlay().getThemeData().observe(this, themeObserver);
    }

    @Override
    public void onProcessingStateChanged(byte[] data, int sector) {
        Logger2.debug("Processing state changed");

        binding.faceAreaView.setFaceHoldStill(false);
        targetSector = sector;
        binding.faceAreaView.setTargetSector(targetSector);
    }

    // вызывается когда биометрия завершена
    @Override
    public void onDetectionCompleted(String sessionId, byte[] image, String data) {
        Logger2.debug("Face detection completed");

        binding.faceAreaView.hideFace();
        binding.sectorView.stop();
        binding.faceAreaView.setFaceHoldStill(false);

        stopCapture();

        binding.infoPanel.setVisibility(View.INVISIBLE);
        binding.frameContainer.setVisibility(View.INVISIBLE);
        binding.progressFrame.setVisibility(View.VISIBLE);
        finishEncoding();
    }

    /**
     * Safe to call without a UI, because uiView is null-checked; observer removal matches the
     * field registered in onCameraPermission.
     */
    protected void releaseUi() {
        if (uiView != null) uiView.release();
        FaceSdk.getInstance().getOverlay().getThemeData().removeObserver(themeObserver);
    }

    /**
     * Only the footer is shown; its back button runs the same close path as a rendered close
     * button.
     */
    protected void showCameraError(CameraError error) {
        binding.footerBinding.titleText.setText(FaceSdk.getInstance().getLocalizedString(this, null, StringIds.cameraErrorTitle));
        binding.footerBinding.subtitleText.setText(FaceSdk.getInstance().getLocalizedString(this, null, StringIds.cameraErrorMessage));
        binding.footerBinding.getRoot().setVisibility(View.VISIBLE);
        binding.footerBinding.backButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * When true, the light button is made invisible for the front camera, and the configuration no
     * longer controls its visibility.
     */
    protected abstract boolean isWithoutCamera();

    /**
     * Called on every session transition reported by this class, such as NEW_SESSION, PROGRESS and
     * FIT_FACE.
     */
    protected abstract void setState(SessionState capture);

    /**
     * Returns true only when the detector answers with exactly two ovals. Brightness is the system
     * setting scaled from 0–255 to a percentage, for example 128 gives 50.2, cast to 50; without a
     * context it stays -1.
     */
    protected boolean startNewSession() {
        lastMessage = null;
        setState(SessionState.NEW_SESSION);
        Logger2.debug("Called start new session");
        FaceDetectorModule detector = sessionManager;
        DetectResponse response = sessionInfo;
        int previewHeight = cameraSettings.getPreviewHeight();
        int previewWidth = cameraSettings.getPreviewWidth();
        int rotationDegrees = cameraSettings.getRotationDegrees();
        double brightnessPercent = -1;
        Context context = getApplicationContext();
        if (context != null) {
            brightnessPercent = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) / (double) 255 * 100;
        }

        ResultSet resultSet = detector.startNewSession(response, previewHeight, previewWidth, rotationDegrees, (int) brightnessPercent,
                DeviceInfo.getBatteryLevel(getApplicationContext()), cameraSettings.getHorizontalViewAngle(),
                cameraSettings.getFocalLength(), getTargetAngle()
                );

        if (resultSet != null) {
            List ovals = resultSet.items;
            // items[0] is the inner oval and items[1] the outer one. The scale is view size over
            // preview size, for example a view height of 1920 over a preview height of 1280 gives
            // 1.5.
            if (ovals != null && ovals.size() == 2) {

                float viewScaleY = (float) cameraSettings.getViewHeight() / cameraSettings.getPreviewHeight();
                float viewScaleX = (float) cameraSettings.getViewWidth() / cameraSettings.getPreviewWidth();
                binding.faceAreaView.initOvals(resultSet.items, viewScaleX, viewScaleY,
                        cameraSettings.getViewWidth(), cameraSettings.getViewHeight());
                binding.faceAreaView.setStage(ProcessingStage.eFL_ProcessingStage_Normal);

                uiView.setOvalRect(binding.faceAreaView.getOvalRectF());

                PointPair pp;
                int ct;
                ViewGroup.LayoutParams lp;
                if (resultSet != null) {
                    List ls = resultSet.items;
                    if (ls != null && ls.size() == 2) {
                        pp = (PointPair) resultSet.items.get(1);
                        ct = resultSet.count;
                        lp = binding.sectorView.getLayoutParams();
                        // The sector view spans twice the outer oval's start point: startPoint
                        // (300, 400) at a scale of 1.5 gives a view 900 wide and 1200 high.
                        lp.height = (int) ((pp.startPoint.y * 2) * viewScaleY);
                        lp.width = (int) ((pp.startPoint.x * 2) * viewScaleX);
                        binding.sectorView.setLayoutParams(lp);
                        binding.sectorView.setNumSectors(ct);
                    } else {
                        Logger2.warn("Cannot set oval size for empty oval area list");
                    }
                }

                float yScale = (float) cameraSettings.getViewHeight() / cameraSettings.getPreviewHeight();
                float xScale = (float) cameraSettings.getViewWidth() / cameraSettings.getPreviewWidth();

                if (resultSet != null) {
                    List ovalAreas = resultSet.items;
                    if (ovalAreas != null && ovalAreas.size() == 2) {
                        RectF innerRect = FaceAreaView.computeOval(binding.faceAreaView, (PointPair) resultSet.items.get(0), xScale, yScale,
                                cameraSettings.getViewWidth(), cameraSettings.getViewHeight()
                        );
                        RectF outerRect = FaceAreaView.computeOval(binding.faceAreaView, (PointPair) resultSet.items.get(1), xScale, yScale,
                                cameraSettings.getViewWidth(), cameraSettings.getViewHeight()
                        );
                        // Centres the taller oval vertically, less the offset dimension: a view
                        // height of 2000 and an oval of 1200 give 400, and with an offset of 50
                        // the shift is 350, so the camera moves up 350 and the result layout down
                        // 350.
                        float maxHeight = Math.max(innerRect.height(), outerRect.height());
                        float shift = (binding.faceAreaView.getHeight() - maxHeight) / 2f - this.getResources()
                                .getDimension(DimenIds.ovalVerticalOffset);
                        View cameraView = binding.cameraLayout;
                        double shiftValue = shift;
                        cameraView.setY(-(float) Math.floor(shiftValue));
                        binding.resultLayout.setY((float) Math.floor(shiftValue));
                    } else {
                        Logger2.warn("Cannot shift camera layout for empty oval area list");
                    }
                }

                binding.faceAreaView.setTargetSectors(resultSet.count);
                binding.faceAreaView.setNumSectors(resultSet.count);
                // Converts degrees to quarter turns, so 270 becomes 3.
                binding.faceAreaView.setRotation(cameraSettings.getRotationDegrees() / 90);

                // A new encoder is created for each session only while recording is true, writing
                // under the app's files directory; stopCapture clears recording.
                if (!recording) {
                    Logger2.debug("Video encoder is not initialized");
                } else {
                    encoder = new FrameEncoder(this, isVideoEnabled(), new File(getFilesDir(), "FaceVideo").getPath());
                    configureEncoder();
                    startVideoEncoding();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Must return JSON object text or null, because onFrame parses it into the frame metadata.
     */
    protected abstract String getDeviceOrientation();

    /**
     * Passed to the detector's startNewSession as its final argument.
     */
    protected abstract Integer getTargetAngle();
}
