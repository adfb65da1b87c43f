package app.face;

/**
 * One answer of the core: raw status, JSON body and binary output.
 */
public final class CoreResponse {
    public int status;
    public String body;
    public byte[] data;

    @Override
    public String toString() {
        return "CoreResponse{status=" + status + ", body=" + body + ", data=" + (data == null ? "null" : data.length + " bytes") + "}";
    }
}
