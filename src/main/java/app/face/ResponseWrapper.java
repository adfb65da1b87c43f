package app.face;

/**
 * Result of a person/group request: the body on success, the error message otherwise.
 */
public final class ResponseWrapper {
    public boolean success;
    public final String body;
    private final String errorMessage;

    ResponseWrapper(String body, String errorMessage) {
        this.body = body;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
