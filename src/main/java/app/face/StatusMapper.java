package app.face;

/**
 * Maps a raw core status to its 1-based index: 0 OK → 1, 1 in progress → 2, 2 finished → 3,
 * 3 error → 4; anything else → 0.
 */
public abstract class StatusMapper {
    public static int fromCode(int code) {
        for (int s : IndexUtils.firstN(4)) {
            if (s - 1 == code) {
                return s;
            }
        }
        return 0;
    }
}
