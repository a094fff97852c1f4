/*
 * Shared base for response events: it holds their status, message, error code and error message,
 * and leaves toString to each subclass.
 */
package com.obrofen.ecg.sdk.event;

/**
 * Base of the response events: the platform's status (1 = success), message and error.
 */
public abstract class ResponseEventBase extends EventBase implements ResponseEvent {
    /**
     * Protected and final, so subclasses can read these fields directly in toString but cannot
     * change them.
     */
    protected final int status;
    protected final String message;
    protected final int errorCode;
    protected final String errorMessage;

    /**
     * Nothing here keeps status and errorCode consistent with each other; both are stored exactly
     * as given.
     */
    public ResponseEventBase(int type, int status, String message, int errorCode, String errorMessage) {
        super(type);
        this.status = status;
        this.message = message;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
