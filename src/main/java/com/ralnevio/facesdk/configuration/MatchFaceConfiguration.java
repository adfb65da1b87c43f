package com.ralnevio.facesdk.configuration;

/**
 * Configuration of a face match; it holds no settings yet.
 */
public final class MatchFaceConfiguration {
    public static class Builder {
        public MatchFaceConfiguration build() {
            return new MatchFaceConfiguration();
        }
    }
}
