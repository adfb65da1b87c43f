/*
 * Callback interface handed the Content result once a liveness check has completed.
 */
package callback;

import content.model.Content;

public interface LivenessCompletion {
    void onLivenessCompleted(Content result);
}
