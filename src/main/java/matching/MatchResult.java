package matching;

import exception.MatchFacesException;

/**
 * The comparison of two faces: similarity and score, or the error of the pair.
 */
public final class MatchResult {
    MatchFace first;
    MatchFace second;
    MatchFacesException error;
    Float similarity;
    Float score;

    public MatchFace getFirst() {
        return first;
    }

    public MatchFace getSecond() {
        return second;
    }

    public MatchFacesException getError() {
        return error;
    }

    public Float getSimilarity() {
        return similarity;
    }

    public Float getScore() {
        return score;
    }
}
