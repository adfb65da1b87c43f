package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Flutter engine's MethodChannel (the engine is a host and is not here). There is
 * no Dart side: each call is kept in {@link #calls}, where the host (a test or the example) sees it
 * and answers it through the call's Result.
 */
public class MethodChannel {

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** One call made on the channel; result is null when the caller wants no answer. */
    public static final class Call {
        public final String method;
        public final Object arguments;
        public final Result result;

        Call(String method, Object arguments, Result result) {
            this.method = method;
            this.arguments = arguments;
            this.result = result;
        }
    }

    public final List<Call> calls = Collections.synchronizedList(new ArrayList<>());

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        calls.add(new Call(method, arguments, callback));
    }
}
