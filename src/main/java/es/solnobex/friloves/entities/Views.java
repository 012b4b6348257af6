/*
 * One view record linking viewer and viewed users, with its status and the creation time kept as
 * the server's text. With no setters or constructor, values come only from deserialization.
 */
package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * status is one of "pending", "accepted" or "rejected".
 */
public class Views implements Serializable {

    private int id;
    private User viewer;
    private User viewed;
    private String status;
    private String created_at;

    public int getId() {
        return id;
    }

    public User getViewer() {
        return viewer;
    }

    public User getViewed() {
        return viewed;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }
}
