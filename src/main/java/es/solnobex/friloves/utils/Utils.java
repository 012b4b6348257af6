package es.solnobex.friloves.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import es.solnobex.friloves.R;

/**
 * Dialogs, image loading and formatting shared by the screens. Every Context that shows a dialog
 * must be an Activity.
 */
public class Utils {

    /**
     * Codes reported by the two buttons of genericDialog.
     */
    private static final int POSITIVE_OPTION = 1010;
    private static final int NEGATIVE_OPTION = 1009;

    private static final float KM_TO_MILES = 0.621371f;

    public interface OnClickSelection {
        void selectedOption(int position);
    }

    public interface OnClickSelection_Invite {
        void selectedOption(int position, String text);
    }

    /**
     * Shows a dialog with a spinner and the message. Back and outside touches are blocked, so the
     * caller must dismiss the returned dialog.
     */
    public static Dialog showProgressDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress);
        TextView textMessage = dialog.findViewById(R.id.text_progress_message);
        textMessage.setText(message);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Shows body and title (each hidden when null or empty). With twoButtons the positive button
     * reports 1010 and the negative one 1009; without it only the negative button shows, with
     * its text, and reports 1009. Either button dismisses the dialog before reporting. Back and
     * outside touches are blocked, so the callback always fires.
     */
    public static Dialog genericDialog(Context context, String body, String title, String positive, String negative, boolean twoButtons, final OnClickSelection onClickSelection) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_generic);
        TextView textTitle = dialog.findViewById(R.id.text_dialog_title);
        TextView textBody = dialog.findViewById(R.id.text_dialog_body);
        TextView textPositive = dialog.findViewById(R.id.text_dialog_positive);
        TextView textNegative = dialog.findViewById(R.id.text_dialog_negative);

        setTextOrHide(textTitle, title);
        setTextOrHide(textBody, body);

        textNegative.setText(negative);
        textNegative.setOnClickListener(view -> {
            dialog.dismiss();
            onClickSelection.selectedOption(NEGATIVE_OPTION);
        });

        if (twoButtons) {
            textPositive.setText(positive);
            textPositive.setOnClickListener(view -> {
                dialog.dismiss();
                onClickSelection.selectedOption(POSITIVE_OPTION);
            });
        } else {
            textPositive.setVisibility(View.GONE);
        }

        showFullWidth(dialog, false);
        return dialog;
    }

    /**
     * Lists two options; tapping the first reports 0, the second 1. Either closes the dialog, and
     * closing it in any other way reports nothing.
     */
    public static Dialog dialogSelection(Context context, String firstOption, String secondOption, final OnClickSelection onClickSelection) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_selection);
        TextView textFirst = dialog.findViewById(R.id.text_selection_first);
        TextView textSecond = dialog.findViewById(R.id.text_selection_second);

        textFirst.setText(firstOption);
        textSecond.setText(secondOption);
        textFirst.setOnClickListener(view -> {
            dialog.dismiss();
            onClickSelection.selectedOption(0);
        });
        textSecond.setOnClickListener(view -> {
            dialog.dismiss();
            onClickSelection.selectedOption(1);
        });

        showFullWidth(dialog, true);
        return dialog;
    }

    /**
     * Information popup of the search screen: the body (and the title when given) with one
     * Aceptar button that closes it and reports 1010. When cancelable, back and outside touches
     * also close it, without a report.
     */
    public static Dialog popupSearchDialog(Context context, String body, String title, boolean cancelable, final OnClickSelection onClickSelection) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_generic);
        TextView textTitle = dialog.findViewById(R.id.text_dialog_title);
        TextView textBody = dialog.findViewById(R.id.text_dialog_body);
        TextView textPositive = dialog.findViewById(R.id.text_dialog_positive);
        TextView textNegative = dialog.findViewById(R.id.text_dialog_negative);

        setTextOrHide(textTitle, title);
        setTextOrHide(textBody, body);
        textNegative.setVisibility(View.GONE);
        textPositive.setText(context.getString(R.string.accept));
        textPositive.setOnClickListener(view -> {
            dialog.dismiss();
            onClickSelection.selectedOption(POSITIVE_OPTION);
        });

        showFullWidth(dialog, cancelable);
        return dialog;
    }

    private static void setTextOrHide(TextView textView, String text) {
        if (text == null || text.isEmpty()) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
        }
    }

    private static void showFullWidth(Dialog dialog, boolean cancelable) {
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(wmlp);
    }

    /**
     * A null or empty url leaves the view as it is.
     */
    public static void loadPicasso(Context context, String url, ImageView imageView) {
        if (url != null && !url.isEmpty()) {
            Picasso.with(context).load(url).into(imageView);
        }
    }

    /**
     * The distance comes in kilometres; it is shown rounded, in km or in miles as chosen in
     * Settings (AppPreferences.getDistanceMode: true is km). For example 12.6 gives "13 km", or
     * "8 mi".
     */
    public static String getFormattedDistance(float distance) {
        if (new AppPreferences().getDistanceMode()) {
            return Math.round(distance) + " km";
        } else {
            return convertKmsToMiles(distance) + " mi";
        }
    }

    /**
     * Rounded to whole miles: 500 km gives 311.
     */
    public static int convertKmsToMiles(float kms) {
        return Math.round(kms * KM_TO_MILES);
    }

    /**
     * Formats a server date-time with the pattern, in this device's time zone. The server sends
     * ISO 8601, e.g. "2024-01-31T10:20:30Z", "2024-01-31T10:20:30.123456Z" or
     * "2024-01-31T10:20:30+01:00"; a value without a zone is taken as UTC. A plain date is
     * accepted too. Returns "" for null or text that is not such a date.
     */
    public static String getFormatDate(String pattern, String serverDate) {
        if (serverDate == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("(\\d{4}-\\d{2}-\\d{2})(?:[T ](\\d{2}:\\d{2})(:\\d{2})?(?:\\.(\\d+))?)?\\s*(Z|[+-]\\d{2}:?\\d{2}|[+-]\\d{2})?")
                .matcher(serverDate.trim());
        if (!matcher.matches()) {
            return "";
        }
        // Rebuilt as "yyyy-MM-dd HH:mm:ss.SSS +hhmm" so one parser reads every accepted form.
        String time = matcher.group(2) != null ? matcher.group(2) : "00:00";
        String seconds = matcher.group(3) != null ? matcher.group(3) : ":00";
        String millis = matcher.group(4) != null ? (matcher.group(4) + "00").substring(0, 3) : "000";
        String zone = matcher.group(5);
        if (zone == null || zone.equals("Z")) {
            zone = "+0000";
        } else {
            zone = zone.replace(":", "");
            if (zone.length() == 3) {
                zone = zone + "00";
            }
        }
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US);
        parser.setLenient(false);
        try {
            Date date = parser.parse(matcher.group(1) + " " + time + seconds + "." + millis + " " + zone);
            SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    /**
     * Scales the bitmap down, keeping its proportions, so that its longer side is at most
     * maxSize. A bitmap that already fits is returned as it is.
     */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return image;
        }
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(width / bitmapRatio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(height * bitmapRatio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG to a new file in the app's cache folder and returns that file,
     * or null when it cannot be written.
     */
    public static File bitmapToFile(Bitmap bitmap) {
        File folder = App.getInstance().getApplicationContext().getCacheDir();
        FileOutputStream fos = null;
        try {
            File file = File.createTempFile("IMG_" + System.currentTimeMillis() + "_", ".jpg", folder);
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the system chooser to share plain text.
     */
    public static void shareText(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, "Compartir"));
    }

    /**
     * Opens the url in the browser.
     */
    public static void showBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }

}
