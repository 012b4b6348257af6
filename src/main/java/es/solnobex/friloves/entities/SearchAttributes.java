/*
 * Search filter of gender, sexuality list, age range and a Gson JsonObject of attribute criteria,
 * able to travel both through Java serialization and as an Android Parcelable. Java serialization
 * writes the four plain fields listed in serialPersistentFields, then writeObject appends
 * search_attributes as JSON text and readObject parses it back in the same order. The Parcel form
 * carries only the four plain fields, so search_attributes is null on any copy rebuilt from a
 * Parcel.
 */
package es.solnobex.friloves.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.util.List;

public class SearchAttributes implements Serializable, Parcelable {

    private String search_gender;
    private List<String> search_sexuality;
    private int search_from_age;
    private int search_to_age;
    /**
     * Left out of serialPersistentFields, so default serialization skips it and the custom
     * writeObject/readObject pair carries it instead.
     */
    private JsonObject search_attributes;

    /**
     * JsonObject is not Serializable, so Java serialization writes the four other fields and then
     * search_attributes as its JSON text (see writeObject).
     */
    private static final ObjectStreamField[] serialPersistentFields = {
            new ObjectStreamField("search_gender", String.class), new ObjectStreamField("search_sexuality", List.class),
            new ObjectStreamField("search_from_age", int.class), new ObjectStreamField("search_to_age", int.class)};

    public SearchAttributes() {

    }

    /**
     * Reads in exactly the order writeToParcel writes (string, string list, int, int); changing
     * one side without the other shifts values into the wrong fields.
     */
    protected SearchAttributes(Parcel in) {
        search_gender = in.readString();
        search_sexuality = in.createStringArrayList();
        search_from_age = in.readInt();
        search_to_age = in.readInt();
    }

    public static final Creator<SearchAttributes> CREATOR = new Creator<SearchAttributes>() {
        @Override
        public SearchAttributes createFromParcel(Parcel in) {
            return new SearchAttributes(in);
        }

        @Override
        public SearchAttributes[] newArray(int size) {
            return new SearchAttributes[size];
        }
    };

    public String getSearch_gender() {
        return search_gender;
    }

    public void setSearch_gender(String search_gender) {
        this.search_gender = search_gender;
    }

    public List<String> getSearch_sexuality() {
        return search_sexuality;
    }

    public void setSearch_sexuality(List<String> search_sexuality) {
        this.search_sexuality = search_sexuality;
    }

    public int getSearch_from_age() {
        return search_from_age;
    }

    public void setSearch_from_age(int search_from_age) {
        this.search_from_age = search_from_age;
    }

    public int getSearch_to_age() {
        return search_to_age;
    }

    public void setSearch_to_age(int search_to_age) {
        this.search_to_age = search_to_age;
    }

    public JsonObject getSearch_attributes() {
        return search_attributes;
    }

    public void setSearch_attributes(JsonObject search_attributes) {
        this.search_attributes = search_attributes;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // Written after the default fields; a null object goes out as null so readObject can
        // restore null, otherwise an object with key a holding [1] goes out as the text {"a":[1]}.
        out.writeObject(search_attributes == null ? null : search_attributes.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Must come after defaultReadObject to mirror writeObject; getAsJsonObject throws if the
        // stored text parses to something other than a JSON object.
        String json = (String) in.readObject();
        search_attributes = json == null ? null : new JsonParser().parse(json).getAsJsonObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(search_gender);
        parcel.writeStringList(search_sexuality);
        parcel.writeInt(search_from_age);
        parcel.writeInt(search_to_age);
    }
}
