package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.telravik.R;
import com.telravik.util.PreferenceManager;

/**
 * Prompt to log in; showing it wipes the stored session.
 */
public class ShouldLoginDialog extends AlertDialog {
    private final Context context;
    private Button login;
    private Button cancel;
    @Nullable
    private View.OnClickListener listener;
    private String message;

    public ShouldLoginDialog(Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.dialog_should_login);

        login = findViewById(R.id.button_ok);
        cancel = findViewById(R.id.button_no);
        final TextView messageTV = findViewById(R.id.message);

        // Null or empty message keeps the layout's default text.
        if (message != null && !message.isEmpty()&&messageTV!=null ) {
            messageTV.setText(message);
        }
        // Drop the stored session so the user has to log in again
        if(context != null){
            // Both the login and general preference files are fully cleared, including everything
            // besides the session, every time the dialog is created.
            PreferenceManager.getLoginPreferencesEditor(context).clear().commit();
            PreferenceManager.getPreferencesEditor(context).clear().commit();

        }
        // A listener set before show is attached now that the buttons exist.
        setListener(listener);
    }

    /**
     * Login and cancel share one listener, distinguished by the clicked View. Set before show, it
     * is attached in onCreate, once the buttons exist.
     */
    public void setListener(@Nullable View.OnClickListener listener) {
        this.listener = listener;
        if (login != null) {
            login.setOnClickListener(listener);
        }
        if (cancel != null) {
            cancel.setOnClickListener(listener);
        }
    }
}
