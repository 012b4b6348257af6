/*
 * Plain holder pairing a SKU string with an IabHelper reference; unlike the other entities here it
 * does not implement Serializable.
 */
package es.solnobex.friloves.entities;

import es.solnobex.friloves.utils.payments.IabHelper;

public class PaymentData {

    String sku;
    IabHelper helper;

    public IabHelper getHelper() {
        return helper;
    }

    public void setHelper(IabHelper helper) {
        this.helper = helper;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
