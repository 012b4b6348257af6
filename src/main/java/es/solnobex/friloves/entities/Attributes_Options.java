package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * One option of a selection attribute: identifier is the value stored in the user's attributes,
 * text the label shown. selected is false until set.
 */
public class Attributes_Options implements Serializable {

    private String identifier;
    private String text;
    private boolean selected;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
