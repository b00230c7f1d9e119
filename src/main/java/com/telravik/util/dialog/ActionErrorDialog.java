/*
 * Shows a message dialog with a single button whose label comes from the caller, plus an optional
 * caller-supplied click handler. onCreate reads the listener only once, so setAction must run
 * before the first show.
 */
package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telravik.R;

public class ActionErrorDialog extends AlertDialog {
    private final String message;
    private final String action;
    private View.OnClickListener listener;

    public ActionErrorDialog(Context context, String message, String action) {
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

        okButton.setText(action);
        // Without a listener the button gets no handler, so tapping it does nothing here.
        if (listener != null) {
            okButton.setOnClickListener(listener);
        }
        textView.setText(message);
    }
    public void setAction(View.OnClickListener listener) {
        this.listener = listener;
    }
}
