package app.face;

final class ResultHolder {
    final String body;
    final FaceException error;
    final int statusCode;

    ResultHolder(String body, FaceException error, int statusCode) {
        this.body = body;
        this.error = error;
        this.statusCode = statusCode;
    }

    /**
     * Used when no body applies; body is null and statusCode is 0.
     */
    ResultHolder(FaceException error) {
        this.body = null;
        this.error = error;
        this.statusCode = 0;
    }
}
