/*
 * Callback interface handed the MatchResponse once face matching has completed.
 */
package callback;

import matching.MatchResponse;

public interface MatchFacesCompletion {
    void onMatchCompleted(MatchResponse response);
}
