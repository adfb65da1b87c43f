/*
 * Callback interface handed the ContentHolder produced once face capture has completed.
 */
package callback;

import content.model.ContentHolder;

public interface FaceCaptureCompletion {
    void onFaceCaptured(ContentHolder result);
}
