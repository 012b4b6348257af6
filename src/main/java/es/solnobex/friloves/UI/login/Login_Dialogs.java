/*
 * Builds and shows a dialog that asks for an email and sends it to the password recovery call of
 * DataWebService. The close icon and the cancel text only dismiss it, while accept sends the typed
 * email and lets the response decide. The dialog is already showing when it is returned.
 */
package es.solnobex.friloves.UI.login;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import es.solnobex.friloves.R;
import es.solnobex.friloves.api.DataWebService;

public class Login_Dialogs {


    public static Dialog Password_forgot_dialog(Context ctx) {

        Dialog dialog = new Dialog(ctx);
        dialog.setContentView(R.layout.dialog_forgot_password);



        EditText edit_email = (EditText) dialog.findViewById(R.id.edit_email);
        TextView text_dialog_title = (TextView) dialog.findViewById(R.id.text_dialog_title);
        TextView text_dialog_text = (TextView) dialog.findViewById(R.id.text_dialog_text);

        TextView text_Cancelar = (TextView) dialog.findViewById(R.id.text_cancelar);
        TextView text_Aceptar = (TextView) dialog.findViewById(R.id.text_aceptar);

        ImageView imageView = (ImageView) dialog.findViewById(R.id.image_close);

        imageView.setOnClickListener(v1 -> dialog.dismiss());

        text_Cancelar.setOnClickListener(view -> dialog.dismiss());

        text_Aceptar.setOnClickListener(view -> {

            new DataWebService().recoveryPassword(edit_email.getText().toString(), (code, message) -> {

                // A 200 closes the dialog and a 404 shows a toast with the dialog still open. Any
                // other code leaves it open with no message.
                if(code==200)
                    dialog.dismiss();
                else if(code==404)
                    Toast.makeText(ctx, "Email no válido.", Toast.LENGTH_SHORT).show();
            });
        });


        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background removes the default dialog frame, so only the layout's
        // own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.show();
        return  dialog;
    }



}
