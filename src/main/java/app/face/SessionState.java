/*
 * Holds a name, a FaceSession and a Marker handler as mutable package-private fields.
 */
package app.face;

import listener.FaceSession;

final class SessionState {
    FaceSession session;
    Marker handler;
    String name;

    SessionState(String name) {
        this.name = name;
    }
}
