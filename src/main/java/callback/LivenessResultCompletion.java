package callback;

/**
 * Passed to startLiveness and stored beside the LivenessCompletion; no file calls a member.
 */
public interface LivenessResultCompletion {
}
