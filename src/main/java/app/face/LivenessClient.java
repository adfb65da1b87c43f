/*
 * Sends face matching, detection, session, liveness start and image liveness requests to a remote
 * API and delivers results through callbacks. Each public entry forwards to a launch method that
 * builds a fresh request model from the stored URL, the optional FaceSession and the shared
 * HttpRequestSender, picks a Handler, and runs the blocking HTTP call on a new single-thread
 * executor. The worker builds the request body, sends it, parses the reply, and posts the result
 * through the Handler so the listener runs on the looper chosen at launch time. Liveness results
 * go through the livenessCallback field and start results through startCallback, both read only
 * when the posted task runs.
 */
package app.face;

import logging.Logger2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import detection.DetectRequest;
import response.DetectFacesResponse;
import enums.ApiErrorCode;
import types.FailureReason;
import exception.ApiError;
import exception.DetectException;
import exception.MatchFacesException;
import errors.QualityError;
import listener.FaceSession;
import matching.MatchResponse;
import matching.MatchFacesResponseBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Liveness API interface.
 */
public final class LivenessClient implements LivenessApi {
    /**
     * Creates a client for the given API URL.
     */
    LivenessClient(String url) {
        // The given URL becomes the base for every endpoint path appended in the send methods.
        this.clientId = url;
        this.settings = new HttpRequestSender();
    }

    /**
     * Defines a liveness result callback.
     */
    protected ResultCallback livenessCallback;

    /**
     * Defines a liveness start callback.
     */
    protected ObjectConverter startCallback;

    /**
     * Defines an API URL address.
     */
    private final String clientId;

    /**
     * Defines an instance of the HttpRequestSender class.
     */
    private HttpRequestSender settings;

    /**
     * Returns match result.
     */
    @Override
    public final void matchFaces(comparison.MatchFacesRequest matchRequest, MatchResultListener listener) {
        launchMatch(matchRequest, listener);
    }

    /**
     * Defines an instance of the FaceSession.
     */
    private FaceSession detectorRef;

    /**
     * The weak reference is read once and the result kept as a strong field; a null argument
     * leaves the previous value, while a reference whose target is already gone sets the field to
     * null, so later requests go out without a session.
     */
    public final void setDetectorRef(WeakReference detector) {
        if (detector != null) {
            detectorRef = (FaceSession) detector.get();
        }
    }

    @Override
    public final void clearCallbacks() {
        // Once cleared, notifyLiveness only logs a warning and notifyStart drops its result, even
        // for requests already in flight.
        livenessCallback = null;
        startCallback = null;
    }

    @Override
    public final void startImageLiveness(Context context, String tag, byte[] context2, String imageBase64, String transactionId, String timeout) {
        launchImageLiveness(context, tag, context2, imageBase64, transactionId, timeout);
    }

    public final void requestSession(ImageOptions matchOptions, ResponseCallback callback) {
        launchSession(matchOptions, callback);
    }

    /**
     * Returns a detection result.
     */
    @Override
    public final void detectFace(DetectRequest detectRequest, ResultListener listener) {
        launchDetect(detectRequest, listener);
    }

    @Override
    public final void startLiveness(String tag, int timeout, int retry) {
        launchLivenessStart(tag, timeout, retry);
    }

    @Override
    public final void setLivenessCallback(WeakReference livenessCallback) {
        // Unlike setDetectorRef there is no null check, so a null WeakReference throws
        // NullPointerException here.
        this.livenessCallback = (ResultCallback) livenessCallback.get();
    }

    /**
     * Creates a new thread to call "/api/match" request and returns a result.
     *
     * @param params   Request parameters.
     * @param callback Result listener.
     */
    private void launchMatch(comparison.MatchFacesRequest params, MatchResultListener callback) {
        // The session is attached only if setDetectorRef ran before this call; later changes do
        // not affect a request already launched.
        RequestParams models = new RequestParams(this.clientId);
        if (this.detectorRef != null) {
            models.transport = this.detectorRef;
        }
        models.options = this.settings;
        PersonGroupRequest requestModel = new PersonGroupRequest(models, 0);

        // Threads without a looper return null from myLooper, so the result is delivered on the
        // main thread in that case and on the caller's own looper otherwise.
        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);

        // A new executor per call lets requests run in parallel; shutdown right after execute
        // still lets the queued task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> sendMatchRequest(requestModel, params, handler, callback));
        executor.shutdown();
    }

    /**
     * Runs on the worker thread; a body that cannot be built is reported through the listener as a
     * response carrying the exception, without any network call.
     */
    private static void sendMatchRequest(PersonGroupRequest requestModelLiveness, comparison.MatchFacesRequest params, Handler handler, MatchResultListener callback) {
        MatchResponse matchResult;
        String body;
        try {
            body = ImageRequestBuilder.buildBody(params);
        } catch (MatchFacesException e) {
            MatchFacesResponseBuilder builder = new MatchFacesResponseBuilder();
            matchResult = builder.setException(e).build();
            handler.post(() -> notifyMatchResult(callback, matchResult));
            return;
        }

        // The body is encoded with the platform default charset by getBytes().
        ResultHolder holder = requestModelLiveness.sendRequest("POST",
                requestModelLiveness.baseUrl + "/api/match", Collections.singletonMap("Content-Type", "application/json"),
                body.getBytes(), true);

        // Both transport errors and server replies in the holder are turned into a MatchResponse
        // by the parser, which also receives the original request.
        matchResult = MatchResponseParser.parseResponse(params, holder);
        handler.post(() -> notifyMatchResult(callback, matchResult));
    }

    /**
     * A null listener makes the result silently discarded.
     */
    private static void notifyMatchResult(MatchResultListener callback, MatchResponse matchResult) {
        if (callback != null) {
            callback.onResult(matchResult);
        }
    }

    /**
     * Creates a new thread to perform the request and returns a result.
     *
     * @param params   Request parameters.
     * @param callback Response callback.
     */
    private void launchSession(final ImageOptions params, final ResponseCallback callback) {
        RequestParams models = new RequestParams(this.clientId);
        if (this.detectorRef != null) {
            models.transport = this.detectorRef;

        }
        models.options = this.settings;
        // The model is typed as FaceMarker but fetchSession casts it back to PersonGroupRequest,
        // so it must stay that concrete type.
        final FaceMarker requestModel = new PersonGroupRequest(models, 0);

        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> fetchSession(requestModel, params, handler, callback));
        executor.shutdown();
    }

    private static void fetchSession(FaceMarker requestModel, final ImageOptions params, Handler handler, ResponseCallback callback) {
        // performRequest runs the whole HTTP exchange on the worker thread; its wrapper is passed
        // on unchanged.
        final ResponseWrapper response = ((PersonGroupRequest) requestModel).performRequest(params);
        handler.post(() -> notifySession(callback, response));
    }

    private static void notifySession(ResponseCallback callback, ResponseWrapper response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    /**
     * The caller's byte array becomes the upload payload, its imageBase64 argument becomes the
     * header metadata, and the tag is later decoded as an image.
     */
    private void launchImageLiveness(final Context context, final String tag, final byte[] imageData, final String metaData, final String transactionId, final String timeout) {
        SessionState models = new SessionState(this.clientId);
        if (this.detectorRef != null) {
            models.session = this.detectorRef;
        }
        models.handler = this.settings;
        SessionClient requestModel = new SessionClient(models, 0);

        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Argument order differs from this method's signature: tag first, then the model, with
        // transactionId ahead of the payload.
        executor.execute(() -> processLiveness(tag, requestModel, context, transactionId, imageData, metaData, timeout, handler));
        executor.shutdown();
    }

    /**
     * Creates a new thread to call "/api/detect" request and returns a result.
     *
     * @param params   Request parameters.
     * @param callback Result callback.
     */
    private void launchDetect(final DetectRequest params, final ResultListener callback) {
        SessionHolder models = new SessionHolder(this.clientId);
        if (this.detectorRef != null) {
            models.setSession(this.detectorRef);
        }
        models.setHandler(this.settings);
        // DetectClient is reached through FaceMarker and cast back in sendDetectRequest, so the
        // concrete type must match.
        FaceMarker requestModel = new DetectClient(models, 0);

        Looper looper = Looper.myLooper();
        if (looper == null) {
            looper = Looper.getMainLooper();
        }
        Handler handler = new Handler(looper);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> sendDetectRequest(requestModel, params, handler, callback));
        executor.shutdown();
    }

    private static void sendDetectRequest(FaceMarker requestModel, DetectRequest params, Handler handler, ResultListener callback) {
        DetectClient client = (DetectClient) requestModel;
        DetectFacesResponse result;
        String body;
        try {
            // A DetectException while building the JSON is returned as an error response through
            // the listener, and no request is sent.
            body = RequestJsonUtil.buildRequestJson(params);
        } catch (DetectException e) {
            result = new DetectFacesResponse.Builder().setError(e).build();
            handler.post(() -> notifyDetect(callback, result));
            return;
        }

        ResultHolder holder = client.sendRequest("POST",
                client.baseUrl + "/api/detect", Collections.singletonMap("Content-Type", "application/json"),
                body.getBytes(), true);

        // Only the status is written to the debug log: the body carries face images.
        Logger2.debug("serviceResponse status = " + holder.statusCode);
        // The parser receives the whole holder, so both HTTP failures and server replies become a
        // DetectFacesResponse.
        result = DetectOutcomeParser.parse(holder);

        handler.post(() -> notifyDetect(callback, result));
    }

    private static void notifyDetect(ResultListener callback, DetectFacesResponse result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Creates a new thread to call "/api/v2/liveness/start" request and returns a result on the main thread.
     *
     * @param tag     Tag sent with the request.
     * @param timeout First value passed to the device metadata.
     * @param retry   Second value passed to the device metadata.
     */
    private void launchLivenessStart(final String tag, final int timeout, final int retry) {
        SessionState models = new SessionState(this.clientId);
        if (this.detectorRef != null) {
            models.session = this.detectorRef;
        }
        models.handler = this.settings;
        SessionClient requestModel = new SessionClient(models, 0);

        // Unlike the other launch methods, start results are always delivered on the main looper,
        // whatever thread called.
        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> sendLivenessStart(requestModel, tag, timeout, retry, handler));
        executor.shutdown();
    }

    /**
     * Not static, because the posted notifyStart reads the instance's startCallback.
     */
    private void sendLivenessStart(SessionClient requestModelLiveness, String tag, int timeout, int retry, Handler handler) {
        String url = String.format("%s%s", requestModelLiveness.baseUrl, "/api/v2/liveness/start");

        // timeout and retry are only passed into the device metadata object; nothing here applies
        // them to the HTTP call itself.
        JSONObject data =
                DeviceInfo.appendDeviceInfo(timeout, retry, null);

        JSONObject jb = new JSONObject();
        try {
            // A null tag is sent as an empty string so the field is always present.
            jb.put("tag", tag == null ? "" : tag);
            jb.put("metadata", data);
        } catch (JSONException e) {
            Logger2.error(e);
        }
        String msg = jb.toString();

        ResultHolder response = requestModelLiveness.sendRequest("POST", url,
                Collections.singletonMap("Content-Type", "application/json"), msg.getBytes(), true);
        final DetectResponse result;
        // A transport error is turned into a DetectResponse with API_CALL_FAILED and the error
        // message, so the callback always gets a non-null result.
        if (response.error == null) {
            result = DetectResponse.parse(response.body);
        } else {
            result = new DetectResponse();
            result.error = new ApiError(ApiErrorCode.API_CALL_FAILED, response.error.getMessage());
        }
        // startCallback is read when the posted task runs, so clearing callbacks before then drops
        // this result.
        handler.post(() -> notifyStart(result));
    }

    /**
     * A missing callback is logged rather than thrown, so late results after clearCallbacks are
     * harmless.
     */
    private void notifyLiveness(QualityResult result) {
        if (livenessCallback == null) {
            Logger2.warn("Cannot return livenessApiCallback to null");
        } else {
            livenessCallback.onResult(result);
        }
    }

    private void notifyStart(DetectResponse result) {
        if (startCallback == null) return;
        startCallback.convert(result);
    }

    private void processLiveness(String tag, SessionClient requestModelLiveness, Context context, String transactionId, byte[] imageData, String metaData, String timeout, Handler handler) {
        // A null tag yields no bitmap, and the result later gets a null image array instead of a
        // one-element one.
        Bitmap bitmap = tag != null ? ImageDecoder.decodeBase64Image(tag) : null;

        // transactionId is inserted into the query string as given; the metadata travels in
        // UploadHeaders and the payload as the body.
        ResultHolder state = requestModelLiveness.sendRequest("POST", String.format("%s%s?transactionId=%s",
                        requestModelLiveness.baseUrl, "/api/v2/liveness", transactionId),
                new UploadHeaders(metaData), imageData, true);
        AgeResult livenessResult;
        if (state.error == null) {
            livenessResult = AgeResult.parse(state.body);
        } else {
            ApiError error;
            // Zero-based codes 0 and 2 to 6 become API_CALL_FAILED with the transport message; 1
            // is treated as a quality failure; any other value leaves the error null.
            switch (IndexUtils.toZeroBased(state.error.getCode())) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    error = new ApiError(ApiErrorCode.API_CALL_FAILED, state.error.getMessage());
                    break;
                case 1: {
                    // This requires the details of a mapped type 1 error to be a
                    // QualityError. Only NO_LICENSE is kept as a separate code.
                    QualityError exception = (QualityError) state.error.getUnderlyingError();
                    ApiErrorCode code = exception.getReason() == FailureReason.NO_LICENSE
                            ? ApiErrorCode.NO_LICENSE : ApiErrorCode.PROCESSING_FAILED;
                    // The QualityError is kept as the cause so callers can inspect the detailed
                    // reason.
                    error = new ApiError(code, state.error.getMessage(), exception);
                    break;
                }
                // For an unlisted code the AgeResult is built with a null error even though the
                // request failed.
                default:
                    error = null;
                    break;
            }
            livenessResult = new AgeResult(error);
        }

        // The age is read from the parsed or error result and passed separately; the timeout
        // string is stored first.
        final QualityResult result = new QualityResult(timeout, transactionId, livenessResult,
                bitmap != null ? new Bitmap[]{bitmap} : null, livenessResult.getAge());

        // Delivery uses the Handler chosen at launch, so the callback runs on the caller's looper
        // or the main one.
        handler.post(() -> notifyLiveness(result));
    }
}
