/*
 * Holds a history message's list of bodies and its ext attributes as string pairs; setExt adds or
 * replaces one attribute, so a repeated key keeps its last value.
 */
package com.hyphenate.easeui.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The payload of a history message: its bodies and its ext attributes (as strings).
 */
public class ChatMessagePayload {
    private List<ChatMessageBody> bodies;
    /**
     * Created empty and final, so setExt never meets a null map.
     */
    private final Map<String, String> ext = new HashMap<String, String>();

    public void setBodies(List<ChatMessageBody> bodies) {
        this.bodies = bodies;
    }

    public void setExt(String key, String value) {
        ext.put(key, value);
    }
}
