/*
 * Builds and shows the home screen's modal dialogs from fixed layouts, filling in titles and
 * images and passing taps back to the caller through the two callback interfaces. Each method sets
 * a layout, finds its views by id, sets content and listeners, and shows the dialog. Only after
 * showing does it widen the window to full width and give it a transparent background. The plan
 * dialogs give an adapter a click lambda, while the others attach listeners that report fixed
 * indexes. The two methods whose taps don't close the dialog return it, so the caller can dismiss
 * it.
 */
package es.solnobex.friloves.UI.home;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.solnobex.friloves.R;
import es.solnobex.friloves.adapters.AdapterBuy_Plans;
import es.solnobex.friloves.entities.Plan;

import java.util.List;

public class HomeDialogs {


    /**
     * Reports a chosen index: a list position in dialog_buy_visitPlan, or a fixed 0 or 1 in the
     * error and gradient dialogs.
     */
    public interface OnPlanClick {
        void onPlanClick(int position);
    }
    /**
     * Reports the tapped position together with the plan type the dialog was built for, passed as
     * page.
     */
    public interface OnPlanInnapClick {
        void onPlanClick(int position,int page);
    }

    /**
     * Shows the caller's plans in a list. A tap forwards the position and then dismisses, so the
     * callback runs while the dialog is still open. The dialog is not returned, so only a tap, the
     * back key or an outside touch closes it.
     */
    public static void dialog_buy_visitPlan(Context context, String title, Drawable image, Drawable bg, final List<Plan> list, final OnPlanClick onPlanClick) {

        final Dialog dialog = new Dialog(context);
        //setting custom layout to dialog
        dialog.setContentView(R.layout.dialog_buy_visits);


        TextView text_Title = dialog.findViewById(R.id.text_dialog_title);
        ImageView imageView = dialog.findViewById(R.id.image_header);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_plans);
        LinearLayout header = dialog.findViewById(R.id.linear_header);

        text_Title.setText(title);

        final AdapterBuy_Plans adapterBuyPlans = new AdapterBuy_Plans(context, list, position -> {
            onPlanClick.onPlanClick(position);
            dialog.dismiss();
        });

        imageView.setImageDrawable(image);
        header.setBackground(bg);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapterBuyPlans);


        // Starts from a copy of the window's current attributes so that only width and height
        // change; the MATCH_PARENT width makes the dialog span the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The dialog is shown before the window background and size are set; the transparent
        // background replaces the default window frame, so only the layout's own views are
        // visible.
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(lp);

    }

    /**
     * Uses the same layout as dialog_buy_visitPlan, but the adapter is built from a plan type
     * instead of a list. A tap only reports the position, with that type as page, and does not
     * dismiss, so the caller must close the returned dialog.
     */
    public static Dialog dialog_buy_visitPlan_innap(Context context, String title, Drawable image, Drawable bg, final int type, final OnPlanInnapClick onPlanClick) {

        final Dialog dialog = new Dialog(context);
        //setting custom layout to dialog
        dialog.setContentView(R.layout.dialog_buy_visits);


        TextView text_Title = dialog.findViewById(R.id.text_dialog_title);
        ImageView imageView = dialog.findViewById(R.id.image_header);
        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_plans);
        LinearLayout header = dialog.findViewById(R.id.linear_header);

        text_Title.setText(title);

        final AdapterBuy_Plans adapterBuyPlans = new AdapterBuy_Plans(context, type,
                position -> onPlanClick.onPlanClick(position,type));

        imageView.setImageDrawable(image);
        header.setBackground(bg);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapterBuyPlans);


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Single-choice error dialog: tapping the item reports 0 and then dismisses, while the close
     * icon dismisses without any callback. The back key and an outside touch also close it without
     * a callback.
     */
    public static void dialogErrorPlan(Context context, String title, String subTitle, Drawable background, final OnPlanClick onPlanClick) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_error_plan);
        TextView text_Title = dialog.findViewById(R.id.text_dialog_title);
        TextView text_subTitle = dialog.findViewById(R.id.text_dialog_subtitle);
        LinearLayout linearItem = dialog.findViewById(R.id.linear_item_choose);
        ImageView imageView = dialog.findViewById(R.id.image_close);

        text_Title.setText(title);
        text_subTitle.setText(subTitle);
        linearItem.setBackground(background);


        linearItem.setOnClickListener(v -> {
            onPlanClick.onPlanClick(0);
            dialog.dismiss();
        });
        imageView.setOnClickListener(v -> dialog.dismiss());

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(lp);


    }


    /**
     * Two-choice dialog that the back key and outside touches cannot cancel. The top section
     * reports 0 and the bottom reports 1, and neither closes the dialog, so it stays open until
     * the caller dismisses it or the user taps the close icon.
     */
    public static Dialog dialog_generic_gradient(Context context, String title_top, String title_bot, String subtitle_top, final OnPlanClick onPlanClick) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_swap_friloves_mode);

        TextView textTitle_bot = dialog.findViewById(R.id.text_title_bot);
        TextView textSubtitle_top = dialog.findViewById(R.id.text_subtitle_top);
        TextView textTitle_top = dialog.findViewById(R.id.text_title_top);

        LinearLayout buttonTop = dialog.findViewById(R.id.linear_body_top);
        LinearLayout buttonBot = dialog.findViewById(R.id.linear_body_bot);

        ImageView imageView = dialog.findViewById(R.id.image_close);

        imageView.setOnClickListener(v -> dialog.dismiss());


        // A null subtitle hides its view with GONE so it takes no space; any non-null text, even
        // an empty one, keeps the view visible.
        if (subtitle_top != null) {
            textSubtitle_top.setVisibility(View.VISIBLE);
            textSubtitle_top.setText(subtitle_top);
        } else {
            textSubtitle_top.setVisibility(View.GONE);
        }

        textTitle_top.setText(title_top);
        textTitle_bot.setText(title_bot);

        buttonTop.setOnClickListener(v -> {
            onPlanClick.onPlanClick(0);
        });
        buttonBot.setOnClickListener(v -> {
            onPlanClick.onPlanClick(1);
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

}
