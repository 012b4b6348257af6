// Replaces the in-app billing helper (IabHelper) that the code names: Google Play billing can't be
// had here (no Play store, no billing service). This stand-in always answers unpaid; only test code
// may switch it to paid (setTestPaid), and then a purchase reaches the activity the way Play's
// does: as onActivityResult(requestCode, RESULT_OK, data) with the extras INAPP_PURCHASE_DATA and
// INAPP_DATA_SIGNATURE, which MainActivity and ProfileActivity read for request 10001.
//
// Members:
//   IabHelper(Context context)
//   void startSetup(OnIabSetupFinishedListener listener)
//       answers the listener at once with success (nothing to connect to).
//   void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
//       unpaid (always, outside tests): answers the listener with BILLING_RESPONSE_RESULT_USER_CANCELED
//       and starts nothing. Paid (test switch on): the sku becomes owned and, posted on the main looper,
//       act.onActivityResult(requestCode, Activity.RESULT_OK, data) is called with data holding
//       INAPP_PURCHASE_DATA (JSON: orderId, packageName, productId, purchaseTime, purchaseState,
//       purchaseToken) and INAPP_DATA_SIGNATURE (Base64 of the SHA-256 of that JSON); the listener
//       is not called, as the app takes the purchase from onActivityResult. A sku already owned and
//       not consumed answers BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED and starts nothing.
//   boolean consume(String sku)
//       consumes an owned sku so it can be bought again; true when it was owned. (The app calls the
//       payment setup a second time with the bought product id: that call consumes it.)
//   static void setTestPaid(boolean paid)
//       ONLY test code may call this; the app never does, so purchases stay unpaid.
//   interface OnIabSetupFinishedListener { void onIabSetupFinished(IabResult result); }
//   interface OnIabPurchaseFinishedListener { void onIabPurchaseFinished(IabResult result); }
//   class IabResult { int getResponse(); String getMessage(); boolean isSuccess(); boolean isFailure(); }
//   response codes BILLING_RESPONSE_RESULT_OK (0), _USER_CANCELED (1), _ITEM_ALREADY_OWNED (7).
// Owned skus are kept per process (Play keeps them per account until consumed).
package es.solnobex.friloves.utils.payments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

    private static volatile boolean testPaid = false;
    private static final Set<String> owned = new HashSet<>();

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

        public int getResponse() {
            return response;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return response == BILLING_RESPONSE_RESULT_OK;
        }

        public boolean isFailure() {
            return !isSuccess();
        }
    }

    /** Only test code may call this: it makes purchases paid. The app never calls it. */
    public static void setTestPaid(boolean paid) {
        testPaid = paid;
    }

    public IabHelper(Context context) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Facturación preparada"));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        if (!testPaid) {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Compra no realizada: " + sku));
            return;
        }
        synchronized (owned) {
            if (!owned.add(sku)) {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Producto ya comprado: " + sku));
                return;
            }
        }
        Intent data = new Intent();
        String purchaseData = purchaseJson(act.getPackageName(), sku);
        data.putExtra(RESPONSE_INAPP_PURCHASE_DATA, purchaseData);
        data.putExtra(RESPONSE_INAPP_SIGNATURE, sign(purchaseData));
        new Handler(Looper.getMainLooper()).post(() -> deliverResult(act, requestCode, data));
    }

    public boolean consume(String sku) {
        synchronized (owned) {
            return owned.remove(sku);
        }
    }

    private static String purchaseJson(String packageName, String sku) {
        try {
            return new JSONObject()
                    .put("orderId", "GPA." + UUID.randomUUID())
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String purchaseData) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands the result to the activity as Play's purchase screen would on returning. */
    private static void deliverResult(Activity act, int requestCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(act, requestCode, Activity.RESULT_OK, data);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
