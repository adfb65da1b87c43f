package app.face;

import java.lang.ref.WeakReference;

public abstract class ClientFactory {
    /**
     * When reference1 is null, startCallback is left untouched. A cleared referent sets it to
     * null.
     */
    public static LivenessClient createClient(String message, WeakReference reference, WeakReference reference1) {
        LivenessClient client = new LivenessClient(message);
        client.setDetectorRef(reference);
        if (reference1 != null) {
            client.startCallback = (ObjectConverter) reference1.get();
        }
        return client;
    }
}
