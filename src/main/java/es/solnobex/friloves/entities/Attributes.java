/*
 * Serializable model of one profile attribute definition (name, type, selection limit, picker
 * bounds, notes and option list) that also carries the user's current choice in selectedOptions,
 * selectedRange or selectedInt, plus an isNeeded flag. The choice accessors carry Firebase's
 * @Exclude mark, so the database mapper skips them while Java serialization still keeps them.
 * Equality and hashing go by identifier alone, so sets and maps treat two instances with the same
 * identifier as one entry.
 */
package es.solnobex.friloves.entities;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.List;

public class Attributes implements Serializable {

    private int id;
    String name;
    String type;
    Integer max_selection;
    Integer picker_min;
    Integer picker_max;
    String notes;
    String identifier;
    List<Attributes_Options> options;
    /**
     * Each choice field starts out null (or false for isNeeded), which reads as nothing selected
     * or not required until its setter runs.
     */
    @Exclude String selectedOptions = null;
    @Exclude List<Integer> selectedRange = null;
    @Exclude Integer selectedInt = null;
    @Exclude boolean isNeeded = false;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<Attributes_Options> getOptions() {
        return options;
    }

    public void setOptions(List<Attributes_Options> options) {
        this.options = options;
    }

    public Integer getMax_selection() {
        return max_selection;
    }

    public void setMax_selection(Integer max_selection) {
        this.max_selection = max_selection;
    }

    public Integer getPicker_min() {
        return picker_min;
    }

    public void setPicker_min(Integer picker_min) {
        this.picker_min = picker_min;
    }

    public Integer getPicker_max() {
        return picker_max;
    }

    public void setPicker_max(Integer picker_max) {
        this.picker_max = picker_max;
    }

    @Exclude
    public boolean isNeeded() {
        return isNeeded;
    }

    @Exclude
    public void setNeeded(boolean needed) {
        isNeeded = needed;
    }

    @Exclude
    public String getSelectedOptions() {
        return selectedOptions;
    }

    @Exclude
    public void setSelectedOptions(String selectedOptions) {
        this.selectedOptions = selectedOptions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Attributes that = (Attributes) o;

        return identifier != null ? identifier.equals(that.identifier) : that.identifier == null;

    }

    @Exclude
    public Integer getSelectedInt() {
        return selectedInt;
    }

    @Exclude
    public void setSelectedInt(Integer selectedInt) {
        this.selectedInt = selectedInt;
    }

    @Override
    public int hashCode() {
        return identifier != null ? identifier.hashCode() : 0;
    }

    @Exclude
    public List<Integer> getSelectedRange() {
        return selectedRange;
    }

    @Exclude
    public void setSelectedRange(List<Integer> selectedRange) {
        this.selectedRange = selectedRange;
    }

    @Exclude
    public int getId() {
        return id;
    }

    @Exclude
    public void setId(int id) {
        this.id = id;
    }
}
