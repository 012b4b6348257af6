package es.solnobex.friloves.entities;

import java.io.Serializable;

/**
 * A purchasable pack of views, knocks or invites as the plans endpoints list it: name is the label,
 * quantity how many the pack gives, price the text shown (e.g. "1.99").
 */
public class Plan implements Serializable {

    private int id;
    private String name;
    private int quantity;
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getPrice() {
        return price;
    }
}
