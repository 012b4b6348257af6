package es.solnobex.friloves.UI.chat.chat_utils;

public class Dimensions {

    /*

    ITEM_CHAT_HEIGHT : Item chat default height

     */

    public static int ITEM_CHAT_HEIGHT = 80;

}
