package com.melverio.api.scoreclient.ui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.melverio.api.scoreclient.R;
import com.melverio.api.scoreclient.widget.UsernameEdit;

public class HighScoresHelper {
    /**
     * The name dialog: its submit button hands the typed name to the activity, which must be an
     * OnSubmitListener, and closes the dialog.
     */
    public static Dialog createInputNameDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, or requestWindowFeature throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_input_name);
        // The layout's username_edit must be a UsernameEdit, or this cast throws.
        final UsernameEdit usernameEdit = (UsernameEdit) dialog.findViewById(R.id.username_edit);
        // The activity is cast only on click, so an activity that is not an OnSubmitListener fails
        // then, not here.
        dialog.findViewById(R.id.dialog_submit_btn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((OnSubmitListener) activity).OnSubmit(usernameEdit.getText().toString());
                // Dismissed after the listener returns, whatever it did with the name.
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
