/*
 * Fills a MatchResult for one compared pair in a single set call; similarity and score are boxed
 * Floats, so a pair may carry null for them.
 */
package matching;

import exception.MatchFacesException;

public final class MatchResultBuilder {
    private final MatchResult result = new MatchResult();

    public MatchResultBuilder set(MatchFace first, MatchFace second, MatchFacesException error, Float similarity, Float score) {
        result.first = first;
        result.second = second;
        result.error = error;
        result.similarity = similarity;
        result.score = score;
        return this;
    }

    public MatchResult build() {
        return result;
    }
}
