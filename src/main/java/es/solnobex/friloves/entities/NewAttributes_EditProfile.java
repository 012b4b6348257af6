package es.solnobex.friloves.entities;

import java.io.Serializable;
import java.util.List;

/**
 * An edited attribute waiting to be sent: the chosen options (arrayV), a single number (intV) or
 * a range (selectedRange), under the attribute's key.
 */
public class NewAttributes_EditProfile implements Serializable {

    private String key;
    private String type;
    private String notes;
    private List<Attributes_Options> arrayV;
    private int intV;
    private List<Integer> selectedRange;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<Attributes_Options> getArrayV() {
        return arrayV;
    }

    public void setArrayV(List<Attributes_Options> arrayV) {
        this.arrayV = arrayV;
    }

    public int getIntV() {
        return intV;
    }

    public void setIntV(int intV) {
        this.intV = intV;
    }

    public List<Integer> getSelectedRange() {
        return selectedRange;
    }

    public void setSelectedRange(List<Integer> selectedRange) {
        this.selectedRange = selectedRange;
    }

    /**
     * Equality goes by key alone, so a later entry for the same key replaces the stored one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NewAttributes_EditProfile that = (NewAttributes_EditProfile) o;

        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        return key != null ? key.hashCode() : 0;
    }
}
