package es.solnobex.friloves.entities;

import java.io.Serializable;
import java.util.List;

/**
 * A user's attribute value prepared for display or search: the option values (arrayV), a single
 * number (intV) with its notes, or a range (selectedRange). id orders rows by catalog position.
 */
public class NewAttributes implements Serializable {

    private int id;
    private String key;
    private String type;
    private String notes;
    private List<String> arrayV;
    private int intV;
    private List<Integer> selectedRange;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public List<String> getArrayV() {
        return arrayV;
    }

    public void setArrayV(List<String> arrayV) {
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
}
