/*
 * Callback interface that receives the MatchResponse of a face matching request.
 */
package app.face;

import matching.MatchResponse;

public interface MatchResultListener {
    void onResult(MatchResponse response);
}
