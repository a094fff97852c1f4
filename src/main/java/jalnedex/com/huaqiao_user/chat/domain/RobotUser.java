/*
 * An immutable pair of a user name and a nick name, both set once in the constructor and only read
 * afterwards.
 */
package jalnedex.com.huaqiao_user.chat.domain;

/**
 * A chat account answered by a robot (automatic replies).
 */
public class RobotUser {
    private final String username;
    private final String nick;

    public RobotUser(String username, String nick) {
        this.username = username;
        this.nick = nick;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }
}
