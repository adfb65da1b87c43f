/*
 * Raw HashMap preloaded with the client-key header and an octet-stream content type.
 */
package app.face;

import java.util.HashMap;

final class UploadHeaders extends HashMap {

    UploadHeaders(String clientKey) {
        this.put("X-CLIENT-KEY", clientKey);
        this.put("Content-Type", "application/octet-stream");
    }
}
