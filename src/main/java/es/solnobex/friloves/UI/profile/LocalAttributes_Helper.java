/*
 * Builds in code, with no network or storage access, the required attribute definitions for sex,
 * sexuality and optionally age, each with Spanish display texts and fixed identifiers. The public
 * entry point calls one private builder per attribute and collects the results in a fixed order.
 * The builders share no state, so each call returns new objects that the caller may change freely.
 */
package es.solnobex.friloves.UI.profile;

import es.solnobex.friloves.entities.Attributes;
import es.solnobex.friloves.entities.Attributes_Options;

import java.util.ArrayList;
import java.util.List;

public class LocalAttributes_Helper {

    /**
     * The result always starts with sex and sexuality; age follows only when needDate is true, so
     * the list holds 2 or 3 entries.
     */
    public static List<Attributes> getLocalAttributes(boolean needDate, boolean multySex){
        List<Attributes> listAttributes = new ArrayList<>();
        // The multySex flag is passed only to the sex builder; it has no effect on sexuality or
        // age.
        listAttributes.add(setSex(multySex));
        listAttributes.add(setSexuality());
        if (needDate){
            listAttributes.add(setBirthDate());
        }
        return listAttributes;
    }

    /**
     * Builds the sex attribute with options M and F, plus B when multySex is true, so its options
     * list holds 2 or 3 entries in that order.
     */
    private static Attributes setSex(boolean multySex){
        Attributes attribute = new Attributes();
        attribute.setName("Sexo");
        attribute.setIdentifier("sex");
        attribute.setNeeded(true);

        List<Attributes_Options> optionsList = new ArrayList<>();
        Attributes_Options auxOption = new Attributes_Options();
        auxOption.setIdentifier("M");
        auxOption.setText("Hombre");
        optionsList.add(auxOption);

        auxOption = new Attributes_Options();
        auxOption.setIdentifier("F");
        auxOption.setText("Mujer");
        optionsList.add(auxOption);

        auxOption = new Attributes_Options();
        auxOption.setIdentifier("B");
        auxOption.setText("Ambos");
        // The B option object is created on every call but attached only here; with multySex false
        // it is simply discarded.
        if(multySex){
            optionsList.add(auxOption);
        }

        attribute.setOptions(optionsList);

        return attribute;
    }

    private static Attributes setSexuality(){
        Attributes attribute = new Attributes();
        attribute.setName("Sexualidad");
        attribute.setIdentifier("sexuality");
        attribute.setNeeded(true);
        // The limit of 7 equals the number of options added below.
        attribute.setMax_selection(7);

        List<Attributes_Options> optionsList = new ArrayList<>();
        Attributes_Options auxOption = new Attributes_Options();
        auxOption.setIdentifier("heterosexual");
        auxOption.setText("Hetero");
        optionsList.add(auxOption);

        auxOption = new Attributes_Options();
        auxOption.setIdentifier("homosexual");
        auxOption.setText("Gay/Lesbiana");
        optionsList.add(auxOption);

        auxOption = new Attributes_Options();
        auxOption.setIdentifier("bisexual");
        auxOption.setText("Bisex");
        optionsList.add(auxOption);

        auxOption = new Attributes_Options();
        auxOption.setIdentifier("transexual");
        auxOption.setText("Trans");
        optionsList.add(auxOption);

        auxOption = new Attributes_Options();
        auxOption.setIdentifier("pansexual");
        auxOption.setText("Pansexual");
        optionsList.add(auxOption);

        auxOption = new Attributes_Options();
        auxOption.setIdentifier("nobinary");
        auxOption.setText("No binario");
        optionsList.add(auxOption);

        auxOption = new Attributes_Options();
        auxOption.setIdentifier("asexual");
        auxOption.setText("Asexual");
        optionsList.add(auxOption);

        attribute.setOptions(optionsList);

        return attribute;
    }

    /**
     * Builds the age attribute as an integer picker from 18 to 100; unlike the other two builders
     * it sets a type and adds no options list.
     */
    private static Attributes setBirthDate(){
        Attributes attribute = new Attributes();
        attribute.setName("Edad");
        attribute.setIdentifier("age");
        attribute.setNeeded(true);
        attribute.setType("integer");
        attribute.setPicker_min(18);
        attribute.setPicker_max(100);

        return attribute;
    }

}
