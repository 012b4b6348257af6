/*
 * Mutable holder pairing a selected-chat string with a user name; both stay null until their
 * setters are called.
 */
package es.solnobex.friloves.UI.chat.chat_entities;

public class Chat_Info {

    String chatSelected, userName;

    public String getChatSelected() {
        return chatSelected;
    }

    public void setChatSelected(String chatSelected) {
        this.chatSelected = chatSelected;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
