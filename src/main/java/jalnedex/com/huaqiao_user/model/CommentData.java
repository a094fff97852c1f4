/*
 * Wraps every reply in one generic shape: read isSuccess first, then take data, whose type T is
 * chosen per request, or errcode and message on failure.
 */
package jalnedex.com.huaqiao_user.model;

/**
 * The envelope of every backend reply: whether the call succeeded, an error code and message when it
 * did not, and the payload.
 */
public class CommentData<T> {

    private boolean success;
    /**
     * An int, so it reads 0 when no code was set.
     */
    private int errcode;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * Because setters exist, an envelope can also be built or changed on the client.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(T data) {
        this.data = data;
    }
}
