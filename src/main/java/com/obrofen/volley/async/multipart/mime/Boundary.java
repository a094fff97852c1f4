/*
 * Immutable wrapper whose byte forms are ASCII-encoded, so a non-ASCII boundary character turns
 * into '?'.
 */
package com.obrofen.volley.async.multipart.mime;

import java.nio.charset.StandardCharsets;

/**
 * The separator of a multipart body, as text and as the bytes written between parts.
 */
public class Boundary {
    private final String boundary;

    public Boundary(String boundary) {
        this.boundary = boundary;
    }

    public String getBoundary() {
        return boundary;
    }

    /** "--" + boundary, written before each part. */
    public byte[] getStartingBoundary() {
        // Boundary X yields "--X\r\n" before each part, and the closing form below yields
        // "--X--\r\n".
        return ("--" + boundary + "\r\n").getBytes(StandardCharsets.US_ASCII);
    }

    /** "--" + boundary + "--", written after the last part. */
    public byte[] getClosingBoundary() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
    }
}
