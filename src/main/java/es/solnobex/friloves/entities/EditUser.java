package es.solnobex.friloves.entities;

import com.google.gson.JsonObject;
import java.io.Serializable;
import java.util.List;

/**
 * Body of the profile edit PATCH. Gson leaves null fields out, so only what was set is sent.
 * attributes maps each attribute identifier to its value: a list of option identifiers or a number.
 */
public class EditUser implements Serializable {

    private String description;
    private String gender;
    private List<String> sexuality;
    private JsonObject attributes;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public List<String> getSexuality() {
        return sexuality;
    }

    public void setSexuality(List<String> sexuality) {
        this.sexuality = sexuality;
    }

    public JsonObject getAttributes() {
        return attributes;
    }

    public void setAttributes(JsonObject attributes) {
        this.attributes = attributes;
    }
}
