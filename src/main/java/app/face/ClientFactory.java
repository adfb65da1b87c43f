package app.face;

import java.lang.ref.WeakReference;

public abstract class ClientFactory {
    /**
     * When startCallbackRef is null, startCallback is left untouched. A cleared referent sets it to
     * null.
     */
    public static LivenessClient createClient(String url, WeakReference listenerRef, WeakReference startCallbackRef) {
        LivenessClient client = new LivenessClient(url);
        client.setDetectorRef(listenerRef);
        if (startCallbackRef != null) {
            client.startCallback = (ObjectConverter) startCallbackRef.get();
        }
        return client;
    }
}
