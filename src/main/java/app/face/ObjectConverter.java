package app.face;

/**
 * Receives the result of the liveness start request.
 */
public interface ObjectConverter {
    void convert(DetectResponse response);
}
