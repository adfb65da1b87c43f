package types;

public enum CaptureMode {
    LIVE,
    RFID,
    PRINTED;

    // No file gives the values sent as the image "type": the ordinal is used.
    public int getValue() {
        return ordinal();
    }
}
