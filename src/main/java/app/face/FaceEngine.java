package app.face;

import java.nio.ByteBuffer;

public interface FaceEngine {
    CoreResponse getEngine();

    CoreResponse detectFromBuffer(ByteBuffer buffer, String data);

    boolean isInitialized();

    void markInitialized();
}
