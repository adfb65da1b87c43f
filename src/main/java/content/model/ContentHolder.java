package content.model;

import app.snapshot.Snapshot;

import exception.ContentInfo;

/**
 * A face capture result: the captured face, or why there is none.
 */
public class ContentHolder {

    ContentInfo info;
    Snapshot extra;

    ContentHolder() {
    }

    public ContentInfo getInfo() {
        return info;
    }

    public Snapshot getExtra() {
        return extra;
    }
}
