/*
 * result stays null when a reply lacks the block, and JsonRequestClient then skips its status
 * check.
 */
package com.obrofen.volley.async.vo;

import java.io.Serializable;

/** Envelope of every platform reply: {"result": {...}}. */
public class BaseResponseVo implements Serializable {
    public ResultInfo result;
}
