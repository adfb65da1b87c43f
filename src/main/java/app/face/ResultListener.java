package app.face;

import responses.ProcessingResponse;

/**
 * Callback that receives the result of an operation.
 */
public interface ResultListener {

    /**
     * Called when the operation completes.
     *
     * @param response the result of the operation
     */
    void onResult(ProcessingResponse response);
}
