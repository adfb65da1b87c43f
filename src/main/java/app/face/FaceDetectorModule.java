/*
 * Runs face detection on camera frames one at a time and relays each outcome to a
 * DetectionCallback on the main thread. detect pauses the module and hands the frame to a fresh
 * worker thread; detectFace queries the core, parses its state and posts the matching callback
 * through handler, resuming only on some paths. abort waits on frameLatch for an in-flight frame
 * before asking the core to abort the session. processingStage and targetSector remember the last
 * reported stage and sector so only changes are sent, and resetModule restores both.
 */
package app.face;

import logging.Logger2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.ralnevio.facesdk.BaseCaptureActivity;

public final class FaceDetectorModule extends DetectorModule {

    /**
     * Bound to the main looper, so every posted callback runs on the UI thread while detection
     * work runs on executor threads.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    private CountDownLatch frameLatch;
    private ProcessingStage processingStage = ProcessingStage.eFL_ProcessingStage_Normal;
    /**
     * Written on the worker thread and read by notifySectorChanged when the posted task runs, not
     * when it is posted.
     */
    private int targetSector = 0;
    private final DetectionCallback callback;

    public FaceDetectorModule(Context context, DetectionCallback callback) {
        super(DetectorFactory.create(context));
        this.callback = callback;

    }

    /**
     * callback must be a BaseCaptureActivity here, otherwise the cast throws ClassCastException on
     * the main thread.
     */
    private void notifyDetection(DetectConfig config, FaceAttributes attributes) {
        ((BaseCaptureActivity) callback).handleMessage(config.message, config.threshold, config.width, config.region, config.mode);
    }

    /**
     * Uses only the first tag, so config.tags must be non-empty; detectFace checks this before
     * posting.
     */
    private void notifyCapture(DetectConfig config, CoreResponse response) {
        callback.onDetectionCompleted(config.tags[0], response.data, config.name);
    }

    private void notifyFinish(CoreResponse coreResponse, DetectConfig config) {
        callback.onFinished(coreResponse.data, config.name);
    }

    /**
     * Besides unpausing, this releases an abortOperation waiting on the current latch; being
     * synchronized orders it against the latch creation there.
     */
    @Override
    public final synchronized void resume() {
        Logger2.debug("Resume face detection module");
        super.resume();
        CountDownLatch frameLatch = this.frameLatch;
        if (frameLatch != null) {
            frameLatch.countDown();
        }
    }

    /**
     * Rewrites -270, 270 and -180 as the equivalent 90, -90 and 180; other angles pass unchanged.
     * core must be a FaceEngineWrapper for the cast. Null is returned when the core gives no body
     * or its mapped status is not 1; otherwise the body is parsed into ovals.
     */
    public final ResultSet startNewSession(DetectResponse prevResponse, int frameWidth, int frameHeight, int angle, int displayBrightness, int batteryLevel, float fov, float focalLength, Integer minBrightness) {

        if (angle == -270) {
            angle = 90;
        } else if (angle == 270) {
            angle = -90;
        } else if (angle == -180) {
            angle = 180;
        }
        CoreResponse response = ((FaceEngineWrapper) core).detect(prevResponse, frameWidth, frameHeight, angle, displayBrightness, batteryLevel, fov, focalLength, minBrightness);
        Logger2.debug("Start new session core response: " + response);
        if (response == null || response.body == null) {
            Logger2.warn("Empty response body after start new session");
            return null;
        }
        if (StatusMapper.fromCode(response.status) != 1) {
            Logger2.warn("Got failed result to start new session, code: " + response.status + ", response: " + response.body);
            return null;
        }
        return ResponseParser.parseOvals(response.body);
    }

    public final void detect(ByteBuffer data, String metadata) {
        // Frames are dropped while paused, without a core, or once the core is stopped.
        if (super.isPaused() || core == null || core.isStopped()) {
            Logger2.debug("Face detector skipped frame");
            return;
        }
        Logger2.debug("Set detector on pause before detection");
        // Pausing before the handoff makes frames that arrive while this one is processed get
        // dropped by the check above.
        super.pause();
        // A new single-thread executor per frame; shutdown lets the queued task finish and then
        // ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> detectFace(data, metadata));
        executor.shutdown();
    }

    /**
     * Runs abortOperation off the calling thread, since it may block until the current frame
     * finishes.
     */
    public final void abort() {
        Logger2.debug("Called abort process");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(this::abortOperation);
        executor.shutdown();
    }

    /**
     * A null core response resumes at once. The paths that post onNoDetection, a capture, a stage
     * change or completion return without resume(), leaving the module paused so detect drops
     * frames until resume() or resetModule() runs; the sector-change and detection paths break out
     * and resume.
     */
    private void detectFace(ByteBuffer buffer, String params) {
        Logger2.debug("Run face detection");
        CoreResponse detectResult = core.detectFromBuffer(buffer, params);
        if (detectResult == null) {
            resume();
            return;
        }
        if (StatusMapper.fromCode(detectResult.status) == 4) {
            handler.post(this.callback::onNoDetection);
            return;
        }

        DetectConfig detectJson = ResponseParser.parseState(detectResult.body);
        if (detectJson == null) {
            handler.post(this.callback::onNoDetection);
            return;
        }
        // Chooses by the zero-based form of minFaceCount: 0 reports a capture, 1 reports a stage,
        // sector or detection update, 2 reports completion, and any other value just resumes.
        switch (IndexUtils.toZeroBased(detectJson.minFaceCount)) {
            case 0:
                if (detectJson.tags == null || detectJson.tags.length == 0) {
                    handler.post(this.callback::onNoDetection);
                    return;
                }
                handler.post(() -> notifyCapture(detectJson, detectResult));
                return;
            case 1:
                // A stage change is reported first and also adopts the new sector from height, so
                // no separate sector notice follows for that frame.
                if (detectJson.mode != processingStage) {
                    processingStage = detectJson.mode;
                    targetSector = detectJson.height;
                    handler.post(() -> notifyStage(buffer, detectJson));
                    return;
                }
                if (detectJson.height != targetSector) {
                    Logger2.debug("Module, set new target sector to: " + targetSector);
                    // For example, with targetSector 2 and height 3 the field becomes 3, and
                    // notifySectorChanged later sends 3.
                    targetSector = detectJson.height;
                    handler.post(this::notifySectorChanged);
                    break;
                }
                FaceAttributes attributes = null;
                // Attributes come from the first video entry when there is one, else stay null.
                if (detectJson.options != null && detectJson.options.videos != null && detectJson.options.videos.length > 0) {
                    attributes = detectJson.options.videos[0].image;
                }
                FaceAttributes finalAttributes = attributes;
                handler.post(() -> notifyDetection(detectJson, finalAttributes));
                break;
            case 2:
                handler.post(() -> notifyCompleted(detectResult, detectJson));
                return;
        }

        resume();
    }

    private void abortOperation() {
        // Being paused means a frame is in flight, so this waits until resume() counts the latch
        // down before aborting.
        // The latch is set before the check, under resume()'s lock: a resume that runs first
        // leaves the module unpaused, and one that runs after counts the latch down.
        synchronized (this) {
            frameLatch = new CountDownLatch(1);
        }
        if (isPaused()) {
            try {
                Logger2.debug("Waiting when frame detection complete...");
                frameLatch.await();
            } catch (InterruptedException e) {
                Logger2.error(e);
            }
        }
        Logger2.debug("Set detector on pause before abort operation");
        super.pause();

        Logger2.debug("Run abourt operation");
        // The abort runs with the module left paused, so later frames are dropped until it is
        // resumed or reset; a null core result posts nothing.
        CoreResponse result = core.abortSession();
        if (result == null) {
            return;
        }
        DetectConfig jsonConfig = ResponseParser.parseState(result.body);
        if (jsonConfig == null) {
            handler.post(this.callback::onNoDetection);
            return;
        }
        handler.post(() -> this.notifyFinish(result, jsonConfig));
    }

    public final boolean isStopped() {
        return core.isStopped();
    }

    private void notifyCompleted(CoreResponse detectResult, DetectConfig detectJson) {
        callback.onImageCaptured(detectResult.data, detectJson.name);
    }

    /**
     * data.array() needs a buffer with an accessible backing array; a direct or read-only buffer
     * makes it throw.
     */
    private void notifyStage(ByteBuffer data, DetectConfig detectJson) {
        callback.onProcessingStateChanged(data.array(), detectJson.height);
    }

    /**
     * Sends the field's value at the time this runs on the main thread.
     */
    private void notifySectorChanged() {
        ((BaseCaptureActivity) this.callback).changeTargetSector(this.targetSector);
    }

    /**
     * After this, detect drops every frame because the core reports itself stopped.
     */
    public final void stopCore() {
        core.markStopped();
    }

    /**
     * Unpauses, which also releases a waiting abort, and clears the remembered stage and sector so
     * the next frame's values count as changes.
     */
    public final void resetModule() {
        Logger2.debug("Reset face detection module");
        Logger2.debug("Public reset face detector module");
        resume();
        processingStage = ProcessingStage.eFL_ProcessingStage_Normal;
        targetSector = 0;
    }
}
