/*
 * Entry points for face matching, face detection and liveness sessions. Results go to listeners
 * passed with each call, or to a callback held through a WeakReference, so the callback can still
 * be garbage-collected.
 */
package app.face;

import android.content.Context;

import java.lang.ref.WeakReference;

import comparison.MatchFacesRequest;

import detection.DetectRequest;

public interface LivenessApi {
    void matchFaces(MatchFacesRequest request, MatchResultListener listener);

    void clearCallbacks();

    void startImageLiveness(Context context, String tag, byte[] body, String metaData, String transactionId, String timeout);

    void detectFace(DetectRequest request, ResultListener listener);

    void startLiveness(String tag, int timeout, int retry);

    void setLivenessCallback(WeakReference livenessCallback);
}
