package com.obrofen.volley.async.multipart.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A part in a multipart request.
 */
public interface Part {

    /**
     * Return the length of this part (headers + content).
     */
    public long getContentLength(Boundary boundary);

    /**
     * Write the part (headers + content) to the supplied OutputStream.
     */
    public void writeTo(OutputStream out, Boundary boundary) throws IOException;
}
