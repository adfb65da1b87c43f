/*
 * Bundles the key, session transport and options for PersonGroupRequest's base constructor.
 */
package app.face;

import listener.FaceSession;

final class RequestParams {
    String key;
    FaceSession transport;
    Marker options;

    RequestParams(String clientCode) {
        this.key = clientCode;
    }
}
