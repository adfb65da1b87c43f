/*
 * Detection over a ByteBuffer, session abort, and a stopped flag to query and set.
 */
package app.face;

import java.nio.ByteBuffer;

public interface FaceEngine {
    CoreResponse abortSession();

    CoreResponse detectFromBuffer(ByteBuffer buffer, String data);

    boolean isStopped();

    void markStopped();
}
