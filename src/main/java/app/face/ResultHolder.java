package app.face;

final class ResultHolder {
    final String tag;
    final ResultState state;
    final int code;

    ResultHolder(String tag, ResultState resultState, int code) {
        this.tag = tag;
        this.state = resultState;
        this.code = code;
    }

    /**
     * Used when no tag applies; tag is null and code is 0.
     */
    ResultHolder(ResultState resultState) {
        this.tag = null;
        this.state = resultState;
        this.code = 0;
    }
}
