package listener;

/**
 * Told when a liveness video upload of a transaction has ended.
 */
public interface FaceListener {
    void onCompleted(String transactionId, boolean success);
}
