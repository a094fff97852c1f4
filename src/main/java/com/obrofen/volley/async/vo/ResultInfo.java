/*
 * Gson fills these fields by name; a reply without status leaves it at 0, which is neither success
 * nor expiry.
 */
package com.obrofen.volley.async.vo;

import java.io.Serializable;

/** The "result" block of every platform reply; status 1 is success, 2 session expired. */
public class ResultInfo implements Serializable {
    public int status;
    public String message;
    public int errorCode;
    public String errorMessage;
}
