package callback;

/**
 * The result of one person/group call: onSuccess with the parsed value, or onError with a message.
 */
public abstract class CallbackBase<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(String message);
}
