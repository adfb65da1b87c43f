/*
 * Callback interface handed the DetectFacesResponse once face detection has completed.
 */
package callback;

import response.DetectFacesResponse;

public interface DetectFacesCompletion {
    void onDetectCompleted(DetectFacesResponse response);
}
