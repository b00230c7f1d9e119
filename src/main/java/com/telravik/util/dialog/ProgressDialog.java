package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.telravik.R;

/**
 * Spinner with a message, shown while a request runs; callers cancel it when the answer comes.
 */
public class ProgressDialog extends AlertDialog {
    private final String message;

    public ProgressDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The views exist only after setContentView, so the message is applied here and not in the
        // constructor.
        setContentView(R.layout.dialog_progress);

        final TextView textView = findViewById(R.id.message);
        // A layout without R.id.message shows the spinner alone.
        if (textView != null) {
            textView.setText(message);
        }
    }
}
