/*
 * Pairs a fixed name with a FaceSession and a Marker handler; both are null until their setters
 * run.
 */
package app.face;

import listener.FaceSession;

final class SessionHolder {
    final String name;
    FaceSession session;
    Marker handler;

    SessionHolder(String name) {
        this.name = name;
    }

    final void setSession(FaceSession session) {
        this.session = session;
    }

    final void setHandler(Marker handler) {
        this.handler = handler;
    }
}
