package io;

/**
 * Receives a helper's result as a JSON string, or an error message.
 */
public interface ResultCallback {
    void success(String result);

    void error(String message);
}
