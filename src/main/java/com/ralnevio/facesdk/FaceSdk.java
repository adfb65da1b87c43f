package com.ralnevio.facesdk;

import logging.Logger2;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.view.View;

import com.ralnevio.common.CameraPermissionsActivity;
import com.ralnevio.facesdk.configuration.FaceCaptureConfiguration;
import com.ralnevio.facesdk.configuration.LivenessConfiguration;
import com.ralnevio.facesdk.configuration.MatchFaceConfiguration;

import app.face.ClientFactory;
import app.face.CoreChecker;
import app.face.PersonGroupClient;

import content.model.ContentBuilder;
import content.model.ContentHolderBuilder;

import callback.DetectFacesCompletion;
import callback.FaceCaptureCompletion;
import callback.InitializationCompletion;
import callback.LivenessCompletion;
import callback.LivenessResultCompletion;
import callback.MatchFacesCompletion;

import comparison.MatchFacesRequest;

import detection.DetectRequest;

import handler.RequestHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import enums.ApiErrorCode;
import enums.ErrorCode;
import enums.ErrorType;
import enums.InitErrorCode;

import exception.ApiError;
import exception.ContentInfo;
import exception.DetectException;
import exception.InitException;
import exception.MatchFacesException;

import listener.FaceListener;
import listener.FaceSession;

import matching.MatchFacesResponseBuilder;

import overlay.OverlayConfig;

import response.DetectFacesResponse;

/**
 * A singleton class which is used to interact with the Face SDK library.
 *
 * @see #initialize(Context, InitializationCompletion)
 * @see #processRequest(DetectRequest, DetectFacesCompletion)
 */
public final class FaceSdk extends FaceSdkBase {
    /**
     * One client is kept for the lifetime of the singleton; getRequestHandler swaps its connection
     * on every call instead of making a new client.
     */
    private final PersonGroupClient apiClient = new PersonGroupClient();
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    static FaceSdk instance;
    /**
     * Stays null until setListener is called and is passed as is to every client created here.
     */
    WeakReference listener;

    /**
     * Provides access to an instance of this class.
     *
     * @return An instance
     */
    public static FaceSdk getInstance() {
        if (FaceSdk.instance == null)
            FaceSdk.instance = new FaceSdk();
        return FaceSdk.instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private FaceSdk() {
    }

    /**
     * Provides access to an instance of custom overlay configuration.
     */
    public OverlayConfig getOverlay() {
        // Created on first access; later calls return the same object, so changes made through it
        // persist.
        if (this.overlayConfig == null)
            this.overlayConfig = new OverlayConfig();
        return this.overlayConfig;
    }

    /**
     * Provides access to the version of current FaceSDK core library.
     *
     * @return The version
     */
    public String getVersion() {
        return "5.2.2825";
    }

    /**
     * Provides access to url of current api service.
     * Returns null if no url is set or the default service url is used.
     *
     * @return the url.
     * @see FaceSdk#setServiceUrl(String)
     */
    public String getServiceUrl() {
        // The default service url is reported as null too, so callers cannot tell "unset" from
        // "explicitly set to the default".
        if (this.serviceUrl == null || this.serviceUrl.equals("https://default.service.example"))
            return null;
        return this.serviceUrl;
    }

    /**
     * Initializes the FaceSDK core library.
     * In the case of success/failure of initialization operation this callback is called.
     * On success it gets true and no error, otherwise false and the error information.
     *
     * @param context    any valid Android context
     * @param completion initialization operation callback
     */
    public void initialize(Context context, InitializationCompletion completion) {
        // With no callback there is nothing to report to, so a null completion silently does
        // nothing.
        if (completion == null) return;
        if (context == null) {
            completion.onInitCompleted(false, new InitException(InitErrorCode.CONTEXT_IS_NULL));
            return;
        }

        // Once initialized, success is reported without consulting the core again.
        if (this.initialized) {
            completion.onInitCompleted(true, null);
            return;
        }

        // Guards against a second concurrent initialization; the second caller gets
        // IN_PROGRESS_ALREADY rather than waiting.
        if (CoreChecker.checking) {
            completion.onInitCompleted(false, new InitException(InitErrorCode.IN_PROGRESS_ALREADY));
            return;
        }

        // The core check runs off the caller's thread, while the early errors above are reported
        // synchronously on the caller's thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> initializeCore(context, completion));
        executor.shutdown();
    }

    /**
     * Checks whether the core library has been initialized.
     *
     * @return true if initialized
     */
    public boolean isInitialized() {
        return this.initialized;
    }

    private void initializeCore(Context context, InitializationCompletion completion) {
        CoreChecker.checkCore(context, (result, error) -> onCoreInitialized(completion, result, error));
    }

    private void onCoreInitialized(InitializationCompletion completion, boolean result, InitException error) {
        // Only success sets the flag; a failure leaves it false so initialize can be called again.
        if (result) {
            this.initialized = true;
        }
        completion.onInitCompleted(result, error);
    }

    /**
     * Cancels the open activity of face capturing,
     * if any exists.
     *
     * @param context any valid Android context
     * @see #startFaceCapture(Context, FaceCaptureCompletion)
     */
    public void cancelFaceCapture(Context context) {
        // This clears cameraStarted, which lets a new capture or liveness session start.
        // cancelLivenessCapture sends the same broadcast.
        finishCaptureActivity(context);
        this.faceCaptureCallback = null;
    }

    /**
     * Cancels the open activity of liveness capturing,
     * if any exists.
     *
     * @param context any valid Android context
     * @see #startLiveness(Context, LivenessCompletion, LivenessResultCompletion)
     */
    public void cancelLivenessCapture(Context context) {
        finishCaptureActivity(context);
        this.livenessCallback = null;
        this.livenessResultCallback = null;
    }

    /**
     * Asks the core whether it is available; if it is, the sdk is marked as not initialized.
     *
     * @return true if the core reported success, false otherwise or if the sdk is not initialized
     * @see #initialize(Context, InitializationCompletion)
     */
    public boolean tryFinishInitialization() {
        // When the SDK is not initialized, the core is not queried at all.
        if (!this.initialized)
            return false;

        // Initialization is cleared only when the core reports available; after that, initialize
        // must run again before any capture.
        boolean result = CoreChecker.isCoreAvailable();
        if (result)
            this.initialized = false;

        return result;
    }

    /**
     * Allows you to process the request to the service.
     * Processing results become available in the
     * completion handler of this method.
     *
     * @param request     an instance of initialized {@link DetectRequest}
     * @param completion  detect operation callback
     * @apiNote #{@link FaceSdk#setListener}
     */
    public void processRequest(DetectRequest request, DetectFacesCompletion completion) {
        // A null completion is only logged, because there is nothing to deliver an error to.
        if (completion == null) {
            Logger2.error("Completion is null");
            return;
        }

        // Checks run in order and only the first failure is reported. A request passes if either
        // configuration or scenario is set. A new client is built per call, using the default url
        // when none is set.
        if (request == null)
            completion.onDetectCompleted(new DetectFacesResponse.Builder().setError(new DetectException(ErrorCode.REQUEST_FAILED, "Input request cannot be null")).build());
        else if (request.getImage() == null)
            completion.onDetectCompleted(new DetectFacesResponse.Builder().setError(new DetectException(ErrorCode.REQUEST_FAILED, "Image cannot be null")).build());
        else if (request.getProcessParam() == null && request.getScenario() == null)
            completion.onDetectCompleted(new DetectFacesResponse.Builder().setError(new DetectException(ErrorCode.REQUEST_FAILED, "Configuration and scenario cannot be null both")).build());
        else
            ClientFactory.createClient(this.serviceUrl != null ? this.serviceUrl : "https://default.service.example", this.listener, null).detectFace(request, completion::onDetectCompleted);
    }

    /**
     * Allows you to match 2 faces
     * and compute their similarity score.
     *
     * @param matchFacesRequest instance of {@link MatchFacesRequest}
     * @param completion        callback of the match operation
     * @apiNote #{@link FaceSdk#setListener}
     */

    public void matchFaces(MatchFacesRequest matchFacesRequest, MatchFaceConfiguration matchFaceConfiguration, MatchFacesCompletion completion) {
        if (completion == null) {
            Logger2.error("Completion is null");
            return;
        }

        // A null request is answered through the completion with PROCESSING_FAILED rather than
        // thrown.
        if (matchFacesRequest == null) {
            completion.onMatchCompleted(new MatchFacesResponseBuilder().setException(new MatchFacesException(ErrorCode.PROCESSING_FAILED, "Input request cannot be null")).build());
        } else {
            ClientFactory.createClient(this.serviceUrl != null ? this.serviceUrl : "https://default.service.example", this.listener, null).matchFaces(matchFacesRequest, completion::onMatchCompleted);
        }
    }

    /**
     * Uses a configuration built from an empty builder.
     */
    public void matchFaces(MatchFacesRequest matchFacesRequest, MatchFacesCompletion completion) {
        matchFaces(matchFacesRequest, new MatchFaceConfiguration.Builder().build(), completion);
    }

    /**
     * Provides the request handler, connected to the current service url.
     *
     * @return the request handler
     * @apiNote #{@link FaceSdk#setListener}
     */
    public RequestHandler getRequestHandler() {
        // The connection is rebuilt with the current url and listener each call, so a later
        // setServiceUrl takes effect only after calling this again.
        apiClient.setConnection(ClientFactory.createClient(this.serviceUrl != null ? this.serviceUrl : "https://default.service.example", this.listener, null));
        return apiClient;
    }

    /**
     * Activates face capture module of the library
     * with the default configuration and expects the result.
     *
     * @param context    any valid Android context
     * @param completion callback of the detect operation
     * @apiNote #{@link FaceSdk#startFaceCapture(Context, FaceCaptureConfiguration, FaceCaptureCompletion)}
     */
    public void startFaceCapture(Context context, FaceCaptureCompletion completion) {
        startFaceCapture(context, new FaceCaptureConfiguration.Builder().setCameraId(-1).build(),
                completion);
    }

    /**
     * Activates face capture module of the library
     * and expects the result.
     *
     * @param context       any valid Android context
     * @param configuration properties which allow configure the camera
     * @param completion    callback of the detect operation
     * @apiNote #{@link FaceSdk#startFaceCapture(Context, FaceCaptureCompletion)}
     */
    public void startFaceCapture(Context context, FaceCaptureConfiguration configuration, FaceCaptureCompletion completion) {
        if (completion == null) {
            Logger2.error("Completion is null");
            return;
        }
        if (context == null) {
            Logger2.error("Context is null");
            completion.onFaceCaptured(new ContentHolderBuilder().setInfo(new ContentInfo(ErrorType.CONTEXT_IS_NULL)).build());
            return;
        }
        // Checks run in the order context, initialization, busy, and the first failure is the one
        // reported.
        if (!this.initialized) {
            Logger2.error("FaceSDK core is not initialized");
            completion.onFaceCaptured(new ContentHolderBuilder().setInfo(new ContentInfo(ErrorType.NOT_INITIALIZED)).build());
            return;
        }
        // The flag is shared with liveness, so an open liveness session also blocks face capture.
        if (this.cameraStarted) {
            Logger2.error("Is detecting face already");
            completion.onFaceCaptured(new ContentHolderBuilder().setInfo(new ContentInfo(ErrorType.IN_PROGRESS_ALREADY)).build());
            return;
        }
        // Stored before the activity starts so the result has somewhere to go.
        this.faceCaptureCallback = completion;
        // The permissions activity is launched first; the capture activity class travels as an
        // extra.
        Intent intent = new Intent(context, CameraPermissionsActivity.class);
        intent.putExtra("configuration", configuration);
        intent.putExtra("camActivityType", FaceCaptureActivity.class);
        boolean doRecordLiveness = this.serviceUrl != null && this.serviceUrl.equals("https://default.service.example");
        intent.putExtra("DoRecordLiveness", doRecordLiveness);
        intent.putExtra("serviceUrl", this.serviceUrl != null ? this.serviceUrl : "https://default.service.example");
        // Required because the given context need not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Set only after startActivity returns, so an exception there leaves the SDK free to try
        // again.
        this.cameraStarted = true;
    }

    public void startLiveness(Context context, LivenessCompletion completion, LivenessResultCompletion resultCompletion) {
        startLiveness(context, new LivenessConfiguration.Builder().build(),
                completion, resultCompletion);
    }


    public void startLiveness(Context context, LivenessConfiguration configuration, LivenessCompletion completion, LivenessResultCompletion resultCompletion) {
        if (completion == null) {
            Logger2.error("Completion is null");
            return;
        }
        if (context == null) {
            Logger2.error("Context is null");
            completion.onLivenessCompleted(new ContentBuilder().setKind(new ApiError(ApiErrorCode.CONTEXT_IS_NULL)).build());
            return;
        }
        if (!this.initialized) {
            Logger2.error("FaceSDK core is not initialized");
            completion.onLivenessCompleted(new ContentBuilder().setKind(new ApiError(ApiErrorCode.NOT_INITIALIZED)).build());
            return;
        }
        // The flag is shared with face capture, so either kind of session blocks the other.
        if (this.cameraStarted) {
            Logger2.error("Is detecting face already");
            completion.onLivenessCompleted(new ContentBuilder().setKind(new ApiError(ApiErrorCode.IN_PROGRESS_ALREADY)).build());
            return;
        }
        this.livenessCallback = completion;
        // resultCompletion is stored without a null check.
        this.livenessResultCallback = resultCompletion;
        Intent intent = new Intent(context, CameraPermissionsActivity.class);
        intent.putExtra("configuration", configuration);
        intent.putExtra("camActivityType", LivenessCaptureActivity.class);
        boolean doRecordLiveness = this.serviceUrl != null && this.serviceUrl.equals("https://default.service.example");
        intent.putExtra("DoRecordLiveness", doRecordLiveness);
        intent.putExtra("serviceUrl", this.serviceUrl != null ? this.serviceUrl : "https://default.service.example");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        this.cameraStarted = true;
    }

    /**
     * Sets the listener that is handed to the service client, held by a weak reference.
     */

    public void setListener(FaceSession listener) {
        // The listener can be collected once the caller stops holding it.
        this.listener = new WeakReference(listener);
    }

    /**
     * Sets the click listener.
     *
     * @param clickListenerPar original listener
     */
    public void setClickListener(View.OnClickListener clickListenerPar) {
        this.clickListener = clickListenerPar;
    }

    /**
     * Sets the service url. A null or invalid url resets it;
     * a trailing slash is removed.
     *
     * @param serviceUrl service url address
     */
    public void setServiceUrl(String serviceUrl) {
        // An invalid url is dropped without any error, so the default service is used afterwards.
        if (serviceUrl == null || !Patterns.WEB_URL.matcher(serviceUrl).matches()) {
            this.serviceUrl = null;
            return;
        }
        if (serviceUrl.endsWith("/")) {
            serviceUrl = serviceUrl.substring(0, (serviceUrl.length() - 1));
        }
        this.serviceUrl = serviceUrl;
    }

    /**
     * Sets the face listener, held by a weak reference.
     */
    public void setFaceListener(FaceListener listener) {
        // The listener can be collected once the caller stops holding it.
        this.faceListener = new WeakReference(listener);
    }
}
