/*
 * Callback interface handed a ResponseWrapper holding a request's body or error message.
 */
package app.face;

public interface ResponseCallback {
    void onResponse(ResponseWrapper response);
}
