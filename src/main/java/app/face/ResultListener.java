package app.face;

import response.DetectFacesResponse;

/**
 * Callback that receives the result of an operation.
 */
public interface ResultListener {

    /**
     * Called when the operation completes.
     *
     * @param response the result of the operation
     */
    void onResult(DetectFacesResponse response);
}
