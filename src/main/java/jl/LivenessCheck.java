package jl;

/**
 * Liveness checks a LivenessConfiguration carries; they travel in a Parcel as ordinals.
 */
public enum LivenessCheck {
}
