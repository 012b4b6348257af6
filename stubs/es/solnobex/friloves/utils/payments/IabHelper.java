// Replaces the in-app billing helper (IabHelper) that the code names: Google Play billing can't be
// had here (no Play store, no billing service). This stand-in is an unpaid store, always: nothing
// is ever bought or owned, and no code outside the tests can make a purchase paid. A test that
// needs a paid purchase plays the store itself and hands the activity the result of request 10001.
//
// Members (those StartPayment calls):
//   IabHelper(Context context)
//   void startSetup(OnIabSetupFinishedListener listener)
//       answers the listener at once with success (nothing to connect to).
//   void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
//       answers the listener with BILLING_RESPONSE_RESULT_USER_CANCELED ("not bought") and starts nothing.
//   boolean consume(String sku)
//       finds nothing owned: false.
//   interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
//   interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result); }
//   class IabResult { String getMessage(); boolean isFailure(); }
package es.solnobex.friloves.utils.payments;

import android.app.Activity;
import android.content.Context;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result);
    }

    public static class IabResult {
        private final int response;
        private final String message;

        IabResult(int response, String message) {
            this.response = response;
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public boolean isFailure() {
            return response != BILLING_RESPONSE_RESULT_OK;
        }
    }

    public IabHelper(Context context) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Facturación preparada"));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Compra no realizada: " + sku));
    }

    public boolean consume(String sku) {
        return false;
    }
}
