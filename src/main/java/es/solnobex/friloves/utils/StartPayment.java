package es.solnobex.friloves.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import es.solnobex.friloves.utils.payments.IabHelper;

/**
 * Starts the store purchase of a plan's product on the activity. The bought product comes back to
 * the activity's onActivityResult as request 10001; the activity then calls this again with the
 * bought product id, and that call consumes it so the plan can be bought again.
 */
public class StartPayment {

    private static final String TAG = "StartPayment";
    private static final int PURCHASE_REQUEST = 10001;

    public static void setupPurchase(Context context, String sku) {
        IabHelper helper = new IabHelper(context);
        helper.startSetup(result -> {
            if (result.isFailure()) {
                Log.e(TAG, "setupPurchase: " + result.getMessage());
                return;
            }
            if (helper.consume(sku)) {
                Log.d(TAG, "setupPurchase: consumed " + sku);
            } else {
                helper.launchPurchaseFlow((Activity) context, sku, PURCHASE_REQUEST,
                        purchaseResult -> Log.d(TAG, "setupPurchase: " + purchaseResult.getMessage()));
            }
        });
    }
}
