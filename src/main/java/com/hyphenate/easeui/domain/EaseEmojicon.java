/*
 * Holds the fixed text one expression inserts; the input menu appends this text to its field when
 * the expression is tapped.
 */
package com.hyphenate.easeui.domain;

/**
 * One expression: the text it puts into a message (an emoji or a tag like "[微笑]").
 */
public class EaseEmojicon {
    private final String emojiText;

    public EaseEmojicon(String emojiText) {
        this.emojiText = emojiText;
    }

    public String getEmojiText() {
        return emojiText;
    }
}
