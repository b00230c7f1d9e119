/*
 * Shows a message with one button that has a caller-supplied label and cancels the dialog when
 * tapped. Unlike ActionErrorDialog, no custom handler can be attached.
 */
package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telravik.R;

public class ErrorDialog extends AlertDialog {
    private final String message;
    private final String action;

    public ErrorDialog(Context context, String message, String action) {
        super(context);
        this.message = message;
        this.action = action;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.dialog_alert);

        final TextView textView = findViewById(R.id.message);
        final Button okButton = findViewById(R.id.button_ok);
        // The null checks tolerate a layout that lacks either view; the dialog still shows, just
        // without that part.
        if (okButton != null) {
            okButton.setText(action);
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses cancel rather than dismiss, so a registered OnCancelListener fires as
                    // well as any dismiss listener.
                    cancel();
                }
            });
        }

        if (textView != null) {
            textView.setText(message);
        }


    }
}
