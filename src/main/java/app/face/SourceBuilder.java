/*
 * Builds a ResponseWrapper from a url or a data string. Non-null data wins whichever setter runs
 * first, since setData clears url and setUrl drops its url once data exists. build sets success
 * true only when no data was set.
 */
package app.face;

public final class SourceBuilder {
    private boolean isUrl = true;
    private String url, data;

    public SourceBuilder setData(String data) {
        if (data == null) {
            return this;
        }

        this.isUrl = false;
        this.data = data;
        this.url = null;

        return this;
    }

    public ResponseWrapper build() {
        ResponseWrapper sc = new ResponseWrapper(url, data);
        sc.success = this.isUrl;
        return sc;
    }

    public SourceBuilder setUrl(String url) {
        this.url = url;
        if (data != null) {
            this.url = null;
        }
        return this;
    }
}
