/*
 * Pairs a SessionState with a Content value and can be built only through Builder. configure makes
 * a new Descriptor on each call, and build hands back the last one, or null if configure never
 * ran.
 */
package app.snapshot;

import content.model.Content;
import state.SessionState;

public final class Descriptor {

    private Content info;
    private final SessionState source;

    private Descriptor(SessionState source) {
        this.source = source;
    }

    public Content getInfo() {
        return info;
    }

    public SessionState getSource() {
        return source;
    }

    public static class Builder {

        private Descriptor result;

        public Descriptor build() {
            return result;
        }

        public Builder configure(SessionState source, Content info) {
            result = new Descriptor(source);
            result.info = info;
            return this;
        }

    }

}
