/*
 * Unchecked exception thrown when a packet or an assembled block fails a framing, type or length
 * check; each constructor passes straight to RuntimeException.
 */
package com.obrofen.products.sensors.synwingecg;

/**
 * ECG 异常.
 */

public class EcgException extends RuntimeException{
    public EcgException() {
        super();
    }

    public EcgException(String message) {
        super(message);
    }

    public EcgException(String message, Throwable cause) {
        super(message, cause);
    }

    public EcgException(Throwable cause) {
        super(cause);
    }
}
