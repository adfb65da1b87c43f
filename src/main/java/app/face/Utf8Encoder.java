/*
 * Encodes a string as UTF-8 bytes; a null input throws NullPointerException.
 */
package app.face;

import java.nio.charset.StandardCharsets;

public abstract class Utf8Encoder {
    public static byte[] toUtf8Bytes(String input) {
        return input.getBytes(StandardCharsets.UTF_8);
    }
}
