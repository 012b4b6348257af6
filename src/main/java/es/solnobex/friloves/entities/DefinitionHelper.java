/*
 * Serializable pair of a definition name and a selected flag; the flag starts false and both
 * values change only through their setters.
 */
package es.solnobex.friloves.entities;

import java.io.Serializable;

public class DefinitionHelper implements Serializable {

    String definitionName;
    boolean isSelected;

    public String getDefinitionName() {
        return definitionName;
    }

    public void setDefinitionName(String definitionName) {
        this.definitionName = definitionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
