package es.solnobex.friloves.api;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Where the API lives and what the app tells it about itself. The base URL is a setting: the
 * System property friloves.api.url when set, else this machine's port 8000, until setBaseUrl
 * changes it. It must end with "/".
 */
public class Config {

    public static final String BASE_URL_PROPERTY = "friloves.api.url";
    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8000/";

    /**
     * Client credentials sent with the Facebook and Google token exchanges.
     */
    public static final String CLIENT_ID = "friloves-android";
    public static final String CLIENT_SECRET = "friloves-android-secret";

    private static volatile String baseUrl = null;

    public static String getBaseUrl() {
        if (baseUrl != null) {
            return baseUrl;
        }
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The "update required" dialog. It can't be cancelled, and its button opens the app's store
     * page without closing it, so the app stays blocked until it is updated.
     */
    public static Dialog checkUpdatesDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("Actualización necesaria")
                .setMessage("Hay una nueva versión de la aplicación. Actualízala para seguir usándola.")
                .setPositiveButton("Actualizar", null)
                .setCancelable(false)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v ->
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + context.getPackageName())))));
        return dialog;
    }
}
