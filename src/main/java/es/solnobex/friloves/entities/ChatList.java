/*
 * One chat row as read from the server: its users, the last message and when it changed. With no
 * setters or constructor, fields are filled only by deserialization.
 */
package es.solnobex.friloves.entities;

import java.io.Serializable;
import java.util.List;

public class ChatList implements Serializable {

    private int id;
    private List<User> users;
    private String last_message;
    private String last_updated;
    /**
     * Negated flag: true means the chat has unread messages, and isNot_read returns it unchanged.
     */
    private boolean not_read;

    public int getId() {
        return id;
    }

    public List<User> getUsers() {
        return users;
    }

    public String getLast_message() {
        return last_message;
    }

    public String getLast_updated() {
        return last_updated;
    }

    public boolean isNot_read() {
        return not_read;
    }
}
