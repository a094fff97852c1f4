/*
 * Builds a fresh expression group on each call from a fixed list of ten characters, wrapping each
 * one in an expression entry, in array order, under the group name "robot".
 */
package jalnedex.com.huaqiao_user.chat.domain;

import com.hyphenate.easeui.domain.EaseEmojicon;
import com.hyphenate.easeui.domain.EaseEmojiconGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own expression group for the chat's expression menu.
 */
public class RobotEmojiconProvider {
    private static final String[] EMOJIS = {
            "\uD83D\uDE0A", "\uD83D\uDE04", "\uD83D\uDE22", "\uD83D\uDE37", "\uD83D\uDC4D",
            "\uD83D\uDE4F", "\uD83D\uDCAA", "\u2764", "\uD83C\uDF39", "\uD83D\uDC4C"};

    public static EaseEmojiconGroupEntity getData() {
        List<EaseEmojicon> list = new ArrayList<>();
        for (String emoji : EMOJIS) {
            list.add(new EaseEmojicon(emoji));
        }
        return new EaseEmojiconGroupEntity("robot", list);
    }
}
