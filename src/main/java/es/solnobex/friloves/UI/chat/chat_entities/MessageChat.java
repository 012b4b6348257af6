package es.solnobex.friloves.UI.chat.chat_entities;

import java.io.Serializable;

/**
 * One row of a chat, built from a message node (idMessage is its key, date in epoch seconds,
 * sender the sender's firebase id, type "text", "image" or "video"). isMe is 1 for own messages,
 * 0 for others and 4 for the date rows, which carry only parsedDate.
 */
public class MessageChat implements Serializable {

    private String idMessage;
    private long date;
    private String sender;
    private String type;
    private String content;
    private Image_object imageObject;
    private int isMe;
    private String parsedDate;

    public String getIdMessage() {
        return idMessage;
    }

    public void setIdMessage(String idMessage) {
        this.idMessage = idMessage;
    }

    public long getDate() {
        return date;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Image_object getImageObject() {
        return imageObject;
    }

    public void setImageObject(Image_object imageObject) {
        this.imageObject = imageObject;
    }

    public int getIsMe() {
        return isMe;
    }

    public void setIsMe(int isMe) {
        this.isMe = isMe;
    }

    public String getParsedDate() {
        return parsedDate;
    }

    public void setParsedDate(String parsedDate) {
        this.parsedDate = parsedDate;
    }

    public void setDate(Long date) {
        this.date = date;
    }
}
