/*
 * Assembles a Content by writing its package-private fields directly, either the error alone
 * through setKind or everything at once through fill.
 */
package content.model;

import android.graphics.Bitmap;

import exception.ApiError;
import types.ResultStatus;

public class ContentBuilder {

    /**
     * Every build call returns this same instance, so setting values after build changes the
     * Content already handed out.
     */
    private final Content content = new Content();

    public ContentBuilder setKind(ApiError kind) {
        content.kind = kind;
        return this;
    }

    /**
     * fill also overwrites kind, so a setKind made before fill is lost.
     */
    public ContentBuilder fill(String timeout, String transactionId, ResultStatus status, Integer age,
                               ApiError kind, Bitmap[] images) {
        content.timeout = timeout;
        content.transactionId = transactionId;
        content.status = status;
        content.age = age;
        content.kind = kind;
        content.images = images;
        return this;
    }

    public Content build() {
        return content;
    }
}
