package content.model;

import android.graphics.Bitmap;

import exception.ApiError;
import types.ResultStatus;

/**
 * A liveness result: its transaction, status, age and image, or the error that ended it.
 */
public class Content {

    String timeout;
    String transactionId;
    ResultStatus status;
    Integer age;
    ApiError kind;
    Bitmap[] images;

    Content() {
    }

    public String getTimeout() {
        return timeout;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public Integer getAge() {
        return age;
    }

    public ApiError getKind() {
        return kind;
    }

    public Bitmap[] getImages() {
        return images;
    }
}
