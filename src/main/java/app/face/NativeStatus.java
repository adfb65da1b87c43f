package app.face;

abstract class NativeStatus {
    /**
     * Keeps the 1-based native statuses 1 to 11; any other value becomes 5, a processing failure.
     */
    static int fromValue(int status) {
        for (int index : IndexUtils.allIndices) {
            if (index == status) return status;
        }
        return 5;
    }
}
