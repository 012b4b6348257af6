/*
 * Builds two modal dialogs for a user profile screen, each inflated from its own layout, stretched
 * to full screen width and given a transparent window background. The report dialog lets the user
 * pick one of three reasons and add optional text. It sends the report to the web service itself
 * and closes without waiting for the reply. The invite dialog collects a short text and hands it
 * back through a callback, with one code for accept and another for cancel, so the caller decides
 * what happens next. Both methods need a Context that can show a dialog and must run on the UI
 * thread.
 */
package es.solnobex.friloves.UI.profile;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import es.solnobex.friloves.R;
import es.solnobex.friloves.api.DataWebService;
import es.solnobex.friloves.utils.Utils;

public class ProfileDialogs {

    public static void dialogReport(Context context, String userId) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_report);
        EditText edit_reason = dialog.findViewById(R.id.edit_reason);
        CheckBox checkBox_inapropiate = dialog.findViewById(R.id.checkbox_intapropiate_content);
        CheckBox checkBox_spam = dialog.findViewById(R.id.checkbox_spam);
        CheckBox checkBox_other = dialog.findViewById(R.id.checkbox_other);
        TextView text_Cancelar = dialog.findViewById(R.id.text_cancelar);
        TextView text_Aceptar = dialog.findViewById(R.id.text_aceptar);
        // Holds the last clicked option so only one box stays checked
        final CheckBox[] selected = {new CheckBox(context)};
        // The array starts with a throwaway CheckBox that is not in the layout, so the first click
        // unchecks nothing visible. Clicking the box that is already selected lets it toggle
        // itself off while selected still points to it, which leaves no box checked.
        checkBox_inapropiate.setOnClickListener(view -> {
            if (selected[0] != checkBox_inapropiate) selected[0].setChecked(false);
            selected[0] = checkBox_inapropiate;
        });

        checkBox_spam.setOnClickListener(view -> {
            if (selected[0] != checkBox_spam) selected[0].setChecked(false);
            selected[0] = checkBox_spam;
        });

        checkBox_other.setOnClickListener(view -> {
            if (selected[0] != checkBox_other) selected[0].setChecked(false);
            selected[0] = checkBox_other;
        });

        text_Aceptar.setOnClickListener((view) -> {
            String reason,content = "content",spam = "spam",other = "other",type = null;
            reason = edit_reason.getText().toString();
            // Boxes are read in order, so if more than one were checked the later one would win:
            // other over spam over content. The reason text may be empty; only a checked box is
            // required.
            if(checkBox_inapropiate.isChecked()){
                type = content;
            }
            if(checkBox_spam.isChecked()){
                type = spam;
            }
            if(checkBox_other.isChecked()){
                type = other;
            }
            // With no box checked, a toast asks for a choice and the dialog stays open.
            if(!checkBox_inapropiate.isChecked()&&!checkBox_other.isChecked()&&!checkBox_spam.isChecked()){
                Toast.makeText(context, "Es necesario seleccionar una opci\u00f3n", Toast.LENGTH_SHORT).show();
            } else {
                // The dialog is dismissed right after the request starts. The callback only logs
                // on code 200, so the user sees nothing whatever the server answers.
                new DataWebService().reportUser(userId, type, reason, (int code, String error) ->
                {

                    if (code == 200) {
                        Log.i("Reported", "dialogReport: reported");
                    }

                });
                dialog.dismiss();
            }
        });
        text_Cancelar.setOnClickListener((view) -> {
            dialog.dismiss();
        });
        // Copies the current window attributes so only width and height change. They are applied
        // after show() together with the transparent background, so only the layout's own
        // background is drawn.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog.show();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(wmlp);
    }

    /**
     * Reports the outcome through onClickSelection_invite: accept passes 1010 with the typed text,
     * and cancel passes 1009 with null.
     */
    public static void dialogInviteUser(Context context, Utils.OnClickSelection_Invite onClickSelection_invite) {

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_invite_user);

        EditText editInvitation = dialog.findViewById(R.id.edit_invitation);

        TextView textDialogTitle = dialog.findViewById(R.id.text_dialog_title);

        TextView textDialogText = dialog.findViewById(R.id.text_dialog_text);


        TextView text_Cancelar = dialog.findViewById(R.id.text_cancelar);

        TextView text_Aceptar = dialog.findViewById(R.id.text_aceptar);
        text_Aceptar.setOnClickListener((view) -> {
            // The text is not trimmed, so a message of only spaces is accepted. An empty field
            // keeps the dialog open and shows a toast.
            if (!editInvitation.getText().toString().isEmpty()) {
                onClickSelection_invite.selectedOption(1010, editInvitation.getText().toString());
                dialog.dismiss();
            } else
                Toast.makeText(context, "Es necesario introducir una breve descripci\u00f3n ", Toast.LENGTH_LONG).show();
        });
        text_Cancelar.setOnClickListener((view) -> {
            onClickSelection_invite.selectedOption(1009, null);
            dialog.dismiss();
        });
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialog.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With back and outside touches disabled, the dialog closes only through the two buttons,
        // and each button calls the callback before dismissing.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setAttributes(wmlp);
    }


}
