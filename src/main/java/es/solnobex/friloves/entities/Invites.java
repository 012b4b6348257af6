/*
 * An invitation from inviter to invited, with the comment, its status and the creation time kept
 * as the server's text. With no setters or constructor, values come only from deserialization.
 */
package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * status is one of "pending", "accepted" or "rejected".
 */
public class Invites implements Serializable {

    private int id;
    private User inviter;
    private User invited;
    /**
     * Free text written by the inviter.
     */
    private String comment;
    private String status;
    private String created_at;

    public int getId() {
        return id;
    }

    public User getInviter() {
        return inviter;
    }

    public User getInvited() {
        return invited;
    }

    public String getComment() {
        return comment;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }
}
