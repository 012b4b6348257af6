/*
 * A knock linking knocker and knocked users, with its status and the creation time kept as the
 * server's text. With no setters or constructor, values come only from deserialization.
 */
package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * status is one of "pending", "accepted" or "rejected".
 */
public class Knocks implements Serializable {

    private int id;
    private User knocker;
    private User knocked;
    private String status;
    private String created_at;

    public int getId() {
        return id;
    }

    public User getKnocker() {
        return knocker;
    }

    public User getKnocked() {
        return knocked;
    }

    public String getStatus() {
        return status;
    }

    public String getCreated_at() {
        return created_at;
    }
}
