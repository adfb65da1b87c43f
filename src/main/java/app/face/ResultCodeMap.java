/*
 * Builds a lookup table, once at class initialisation, that turns a FailureReason constant into a
 * fixed small number for use as a switch case. The table is indexed by the constant's ordinal;
 * each of the nineteen listed constants gets a number from 1 to 19, and any other constant reads
 * 0.
 */
package app.face;

import types.FailureReason;

/**
 * Maps FailureReason constants to switch case numbers.
 */
abstract class ResultCodeMap {
    /**
     * The length comes from FailureReason.values() when the class loads, so every ordinal present
     * at runtime indexes inside the array; e.g. reading the slot at LOW_QUALITY.ordinal() yields
     * 1.
     */
    static final int[] $SwitchMap$jl$ProcessingIssue = new int[FailureReason.values().length];

    static {
        // Each assignment is guarded on its own, so a constant missing from FailureReason at
        // runtime leaves its slot 0 instead of failing class initialisation. Switches elsewhere
        // rely on these numbers 1 to 19, so they must stay fixed.
        try {
            // Numbers follow the listing order, not the enum's ordinal order, so reordering
            // FailureReason does not change them.
            $SwitchMap$jl$ProcessingIssue[FailureReason.LOW_QUALITY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.TRACK_BREAK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.CLOSED_EYES_DETECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.HIGH_ASYMMETRY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.FACE_OVER_EMOTIONAL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.SUNGLASSES_DETECTED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.SMALL_AGE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.HEADDRESS_DETECTED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.MEDICINE_MASK_DETECTED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.OCCLUSION_DETECTED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.FOREHEAD_GLASSES_DETECTED.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.MOUTH_OPENED.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.ART_MASK_DETECTED.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.NOT_MATCHED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.IMAGES_COUNT_LIMIT_EXCEEDED.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.ELECTRONIC_DEVICE_DETECTED.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.WRONG_GEO.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.WRONG_OF.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // WRONG_VIEW closes the range at 19; a new constant needs its own guarded assignment here,
        // or lookups for it return 0 and fall into a switch's default branch.
        try {
            $SwitchMap$jl$ProcessingIssue[FailureReason.WRONG_VIEW.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
    }
}
