/*
 * Fills a ContentHolder's package-private info and extra fields through chained setters; build
 * returns the one held instance, not a copy.
 */
package content.model;

import app.snapshot.Snapshot;

import exception.ContentInfo;

public class ContentHolderBuilder {

    private final ContentHolder holder = new ContentHolder();

    public ContentHolderBuilder setInfo(ContentInfo info) {
        holder.info = info;
        return this;
    }

    public ContentHolderBuilder setExtra(Snapshot extra) {
        holder.extra = extra;
        return this;
    }

    public ContentHolder build() {
        return holder;
    }
}
