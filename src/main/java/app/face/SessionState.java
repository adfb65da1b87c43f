package app.face;

import session.FaceSession;

final class SessionState {
    FaceSession session;
    HandlerCallback handler;
    String name;

    /**
     * Only name is set here; session and handler start null.
     */
    SessionState(String name) {
        this.name = name;
    }
}
