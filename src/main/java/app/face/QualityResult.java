/*
 * Wraps a Content built from a message, an error message, an age result's status and error,
 * thumbnails and a duration, and derives UI feedback from it. getFeedbackIds maps the
 * quality-failure reason to one or two hint text IDs, and isPassed decides whether the outcome
 * counts as passed.
 */
package app.face;

import android.graphics.Bitmap;

import content.model.Content;
import content.model.ContentBuilder;
import errors.QualityError;
import app.resources.HintTexts;
import enums.ApiErrorCode;
import types.FailureReason;
import types.ResultStatus;

public final class QualityResult {

    private final Content response;

    /**
     * result must be non-null, since its status and error are read here; the other arguments are
     * passed on as given.
     */
    public QualityResult(String message, String errorMessage, AgeResult result, Bitmap[] thumbnails, Integer duration) {
        this.response = new ContentBuilder()
                .fill(message, errorMessage, result.getStatus(), duration, result.getError(), thumbnails)
                .build();
    }

    public final Content getResponse() {
        return this.response;
    }

    /**
     * Returns null when there is no kind, no quality error, or a reason not listed below;
     * otherwise one or two hint IDs, with image quality first when both apply.
     */
    public final int[] getFeedbackIds() {
        if (this.response.getKind() == null) {
            return null;
        }

        QualityError error = this.response.getKind().getQualityError();
        if (error == null) {
            return null;
        }

        FailureReason cause = error.getReason();
        // UNDEFINED is handled before the switch and gets both hints; a null reason would throw
        // NullPointerException at the switch.
        if (cause == FailureReason.UNDEFINED) {
            return new int[]{HintTexts.imageQuality, HintTexts.faceAppearance};
        }

        // Low quality and track breaks point only to image quality; appearance problems such as
        // sunglasses, masks or closed eyes point only to face appearance.
        switch (cause) {
            case LOW_QUALITY:
                return new int[]{HintTexts.imageQuality};

            case TRACK_BREAK:
                return new int[]{HintTexts.imageQuality};

            case FACE_OVER_EMOTIONAL:
                return new int[]{HintTexts.faceAppearance};

            case SUNGLASSES_DETECTED:
                return new int[]{HintTexts.faceAppearance};

            case SMALL_AGE:
                return new int[]{HintTexts.faceAppearance};

            case HEADDRESS_DETECTED:
                return new int[]{HintTexts.faceAppearance};

            case MEDICINE_MASK_DETECTED:
                return new int[]{HintTexts.faceAppearance};

            case ART_MASK_DETECTED:
                return new int[]{HintTexts.faceAppearance};

            case OCCLUSION_DETECTED:
                return new int[]{HintTexts.faceAppearance};

            case CLOSED_EYES_DETECTED:
                return new int[]{HintTexts.faceAppearance};

            case HIGH_ASYMMETRY:
                return new int[]{HintTexts.faceAppearance};

            case FOREHEAD_GLASSES_DETECTED:
                return new int[]{HintTexts.faceAppearance};

            case MOUTH_OPENED:
                return new int[]{HintTexts.faceAppearance};

            // From here on, every listed reason returns both hints.
            case ELECTRONIC_DEVICE_DETECTED:
                return new int[]{HintTexts.imageQuality, HintTexts.faceAppearance};

            case WRONG_VIEW:
                return new int[]{HintTexts.imageQuality, HintTexts.faceAppearance};

            case WRONG_OF:
                return new int[]{HintTexts.imageQuality, HintTexts.faceAppearance};

            case WRONG_GEO:
                return new int[]{HintTexts.imageQuality, HintTexts.faceAppearance};

            case NOT_MATCHED:
                return new int[]{HintTexts.imageQuality, HintTexts.faceAppearance};

            case IMAGES_COUNT_LIMIT_EXCEEDED:
                return new int[]{HintTexts.imageQuality, HintTexts.faceAppearance};

            default:
                return null;
        }
    }

    /**
     * True when the status is PASSED or the check ended with an API call or licence error.
     */
    public final boolean isPassed() {
        // && binds tighter than ||, so PASSED returns true even when the kind is null; the null
        // check only guards the two error-code comparisons.
        return this.response.getStatus() == ResultStatus.PASSED
                || this.response.getKind() != null
                && (this.response.getKind().getErrorCode() == ApiErrorCode.API_CALL_FAILED
                || this.response.getKind().getErrorCode() == ApiErrorCode.NO_LICENSE);
    }
}
