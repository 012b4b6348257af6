/*
 * Serializable set of four int counters (views, knocks, invites, chats), each 0 until set; no
 * method adds to a counter, so callers replace a whole value through its setter.
 */
package es.solnobex.friloves.entities;

import java.io.Serializable;

public class Stats implements Serializable {

    private int views;
    private int knocks;
    private int invites;
    private int chats;

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getKnocks() {
        return knocks;
    }

    public void setKnocks(int knocks) {
        this.knocks = knocks;
    }

    public int getInvites() {
        return invites;
    }

    public void setInvites(int invites) {
        this.invites = invites;
    }

    public int getChats() {
        return chats;
    }

    public void setChats(int chats) {
        this.chats = chats;
    }

}
