/*
 * Holds one package-private message string with no accessors, so only classes in this package can
 * read or set it.
 */
package es.solnobex.friloves.UI.chat.chat_entities;

public class Message {
    String message;
}
