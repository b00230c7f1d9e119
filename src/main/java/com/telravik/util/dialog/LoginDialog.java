/*
 * Drives a two-step phone login inside one dialog, using a phone-entry panel and a code-entry
 * panel toggled by visibility. Views are looked up in onCreate, so the error and layout methods
 * need show to have run first, or a NullPointerException follows. Before that point, setListener
 * silently wires nothing. A single LoginClickListner receives both the next and confirm clicks
 * with the matching field's text, told apart by the clicked View, and also receives resend
 * requests. Validation goes through CheckEntries, and the last phone number is kept under a fixed
 * key in the login preferences.
 */
package com.telravik.util.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.telravik.R;
import com.telravik.util.CheckEntries;
import com.telravik.util.PreferenceManager;

class LoginDialog extends AlertDialog {
    private final Context context;
    private TextView nextPhone;
    private TextView confirmCode;
    private EditText phoneET;
    private EditText codeET;
    private TextView changePhone;
    private TextView resendCode;
    private TextView wrongPhone;
    private TextView wrongCode;
    /**
     * These panels are shown one at a time; both switch methods always set the two panels, so
     * exactly one is visible.
     */
    private View phoneLayout;
    private View codeLayout;

    public LoginDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.dialog_login);

        nextPhone = findViewById(R.id.phone_next);
        confirmCode = findViewById(R.id.code_confirm);
        phoneET = findViewById(R.id.phone_field);
        codeET = findViewById(R.id.code_field);
        phoneLayout = findViewById(R.id.phone_container);
        codeLayout = findViewById(R.id.code_container);
        resendCode = findViewById(R.id.resend_code);
        changePhone = findViewById(R.id.change_phone);
        wrongPhone = findViewById(R.id.wrong_phone);
        wrongCode = findViewById(R.id.wrong_code);
    }

    /**
     * Private, and reached only through the change-phone link; it neither clears the code field
     * nor hides its error.
     */
    private void switchToPhoneLayout() {
        phoneLayout.setVisibility(View.VISIBLE);
        codeLayout.setVisibility(View.GONE);
    }

    /**
     * Public so the caller can advance once the phone number is accepted; it needs onCreate to
     * have run.
     */
    public void switchToCodeLayout() {
        codeLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
    }

    /**
     * Marks the phone field red, shows the hint text and swaps the end icon; the first keystroke
     * afterwards restores all three.
     */
    public void showPhoneInputError() {
        wrongPhone.setVisibility(View.VISIBLE);
        phoneET.setBackground(ContextCompat.getDrawable(context, R.drawable.field_error));
        phoneET.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.mobile_error), null);
        // Every call adds another watcher, and each one resets the same state, so repeated errors
        // stack watchers that all restore identically.
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wrongPhone.setVisibility(View.GONE);
                phoneET.setBackground(ContextCompat.getDrawable(context, R.drawable.spinner_round_background));
                phoneET.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.mobile), null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Follows the same pattern as the phone error, applied to the code field with its own icons.
     */
    public void showCodeInputError() {
        wrongCode.setVisibility(View.VISIBLE);
        codeET.setBackground(ContextCompat.getDrawable(context, R.drawable.field_error));
        codeET.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.verify_account_error), null);
        codeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                wrongCode.setVisibility(View.GONE);
                codeET.setBackground(ContextCompat.getDrawable(context, R.drawable.spinner_round_background));
                codeET.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.verify), null);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads the current text at call time; the rules for a valid phone number live in
     * CheckEntries.
     */
    public boolean checkPhone() {
        return CheckEntries.isPhone(phoneET.getText().toString());
    }

    public boolean checkCode() {
        return CheckEntries.isValidCode(codeET.getText().toString());
    }

    /**
     * Returns null when no phone number was ever stored, through the getString default.
     */
    public String getStoredPhone() {
        return PreferenceManager.getLoginPreferences(context)
                .getString("LOGIN_PHONE", null);
    }

    public void setPhone(final String phone) {
        PreferenceManager.getLoginPreferencesEditor(context)
                .putString("LOGIN_PHONE", phone)
                .commit();
    }

    /**
     * Must run after show: before onCreate every view is null, so the checks skip all wiring and
     * no handlers are attached.
     */
    public void setListener(final LoginClickListner listener) {
        if (nextPhone != null && phoneET != null) {
            nextPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the phone text; the receiver distinguishes this from a code
                    // confirmation by the View's ID.
                    listener.onClick(v, phoneET.getText().toString());
                }
            });
        }
        if (confirmCode != null && codeET != null) {
            confirmCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v, codeET.getText().toString());
                }
            });
        }
        if (changePhone != null) {
            changePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchToPhoneLayout();
                }
            });
        }
        if (resendCode != null) {
            resendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (codeET != null) {
                        // Passes the code field's current text, not the phone number; the stored
                        // phone number is available through getStoredPhone.
                        listener.resendCode(codeET.getText().toString());
                    }
                }
            });
        }
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface LoginClickListner {
        void onClick(View v, String text);

        void resendCode(String code);
    }

}
