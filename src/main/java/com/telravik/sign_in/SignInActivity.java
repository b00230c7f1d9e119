/*
 * Runs a two-step phone sign-in: the user submits a phone number, the server sends a code, and the
 * user submits that code together with a push-notification device token to get login data. Between
 * the two steps the number is kept in the phone preferences under "LOGIN_PHONE", and at start-up
 * whether it is stored decides which of the two containers is shown. After a successful
 * verification the returned token, number and name are saved to the login preferences. The
 * activity then either opens MainActivity or just finishes, depending on the launch intent's
 * action. A randomly started image slider with wrap-around arrows sits at the top of the screen.
 */
package com.telravik.sign_in;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.telravik.R;
import com.telravik.main_app.MainActivity;
import com.telravik.models.Constants;
import com.telravik.models.signin.CodeVerifyResponse;
import com.telravik.models.signin.phoneSignUpResponse;
import com.telravik.util.CheckEntries;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends AppCompatActivity {

    private TextView enterCode, wrongCodeTV, wrongPhoneTV, changePhone;
    private View code_container, phone_container, root;
    private EditText phoneET, codeET;
    /**
     * getKey replaces this with the cached FCM key, or with null when none is cached until the
     * Firebase callback fills it in; signInWithCode sends whatever value it holds at that moment.
     */
    private String deviceToken = "";
    /**
     * Position in Constants.getSlides() of the image currently shown; the two arrow listeners move
     * it and wrap it at both ends.
     */
    private int slideIndex = 0;
    /**
     * Action of the launch intent, read in onCreate; goMain compares it with "ACTIONNEWAD" to
     * decide where to go after sign-in.
     */
    String action = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);
        getKey();
        root = findViewById(R.id.root);
        action = getIntent().getAction();
        // setSlider looks its views up under root, so it has to run after root is assigned.
        setSlider(root);
        phone_container = findViewById(R.id.phone_container);
        code_container = findViewById(R.id.code_container);
        phoneET = findViewById(R.id.phone_field);
        codeET = findViewById(R.id.code_field);
        wrongPhoneTV = findViewById(R.id.wrong_phone);
        wrongCodeTV = findViewById(R.id.wrong_code);
        enterCode = findViewById(R.id.show_phone_code);
        changePhone = findViewById(R.id.change_phone);
        // The stored number is cleared as well as the view being switched, so a later launch
        // starts at the phone step instead of the code step.
        changePhone.setOnClickListener(view -> {
            showPhoneLayout();
            removeStoredPhone();
        });

        // Check if there is a phone number stored
        if (PreferenceManager.getPhonePreferences(this).contains("LOGIN_PHONE")) {
            // Only a stored non-null number jumps straight to the code step; a missing key or a
            // null value both show the phone step.
            if (PreferenceManager.getPhonePreferences(this).getString("LOGIN_PHONE", null) != null) {
                showCodeLayout();
            } else {
                showPhoneLayout();
            }
        } else {
            showPhoneLayout();
        }

    }

    /**
     * Re-requests a code for the stored number. With nothing stored it only switches to the phone
     * step; on success signUpWithPhone switches back to the code step.
     */
    public void resendPhone(View view) {
        showPhoneLayout();
        String phoneNumber = getStoredPhone();
        if (phoneNumber != null) {
            signUpWithPhone(phoneNumber);
        }
    }

    private void showPhoneLayout() {
        phone_container.setVisibility(View.VISIBLE);
        code_container.setVisibility(View.GONE);
    }

    /**
     * The View parameter gives this the signature Android needs for a layout click handler; it
     * only delegates.
     */
    public void showPhoneLayout(View view) {
        showPhoneLayout();
    }

    /**
     * The prompt is read from preferences, so it shows the number most recently saved by setPhone,
     * or a generic prompt when none is stored.
     */
    private void showCodeLayout() {
        code_container.setVisibility(View.VISIBLE);
        phone_container.setVisibility(View.GONE);
        String number = getStoredPhone();
        if (number != null) {
            enterCode.setText("أدخل رمز التفعيل الذى سيصلك على جوالك رقم " + number);
        } else {
            enterCode.setText("أدخل رمز التفعيل");
        }

    }

    /**
     * The network check comes first, then the format check through CheckEntries.isPhone; only a
     * number that passes both is sent, otherwise an inline error or a dialog is shown.
     */
    public void phoneClick(View view) {
        if (NetworkManager.isOnline(this)) {
            if (checkPhone()) {
                String phone = phoneET.getText().toString();
                signUpWithPhone(phone);
            } else {
                showPhoneInputError();
            }
        } else {
            showError(getString(R.string.no_network), getString(R.string.close));
        }

    }

    /**
     * Same gatekeeping as phoneClick, for the verification code field, using
     * CheckEntries.isValidCode.
     */
    public void codeClick(View view) {
        if (NetworkManager.isOnline(this)) {
            if (checkCode()) {
                String code = codeET.getText().toString();
                signInWithCode(code);
            } else {
                showCodeInputError();
            }
        } else {
            showError(getString(R.string.no_network), getString(R.string.close));
        }

    }

    /**
     * A non-cancelable progress dialog blocks input until one of the callbacks closes it. A
     * non-NOERROR result shows the server's message. An unsuccessful HTTP response, an empty body
     * and a transport failure all show the generic no-network message.
     */
    private void signUpWithPhone(String phone) {
        ProgressDialog progressDialog = new ProgressDialog(this, getString(R.string.signUpPhoneProgressMessage));
        progressDialog.setCancelable(false);
        progressDialog.show();
        ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);
        client.signUpWithPhone(phone).enqueue(new Callback<phoneSignUpResponse>() {
            @Override
            public void onResponse(Call<phoneSignUpResponse> call, Response<phoneSignUpResponse> response) {
                progressDialog.cancel();
                if (response.isSuccessful() && response.body() != null) {

                    if (response.body().getError() == Constants.NOERROR) {
                        // The number is saved only once the server accepts it, and before
                        // showCodeLayout, so the code prompt and signInWithCode both read this
                        // number.
                        setPhone(phone);
                        showCodeLayout();
                        String message = response.body().getMessage();
                        showSnackBar(message);
                    } else {
                        showError(response.body().getMessage(), getString(R.string.close));
                    }

                } else {
                    showError(getString(R.string.no_network), getString(R.string.close));
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<phoneSignUpResponse> call, Throwable t) {
                progressDialog.cancel();
                showError(getString(R.string.no_network), getString(R.string.close));
            }
        });
    }

    /**
     * The snackbar is anchored to root, given the primary colour and set to right-to-left text
     * direction to match the right-to-left UI text.
     */
    private void showSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        snackbar.getView().setTextDirection(View.TEXT_DIRECTION_RTL);
        snackbar.show();
    }

    private void signInWithCode(String code) {
        ProgressDialog progressDialog = new ProgressDialog(this, getString(R.string.signUpPhoneProgressMessage));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The number comes from preferences rather than the phone field, so it is the one the code
        // was actually sent to; it is null if that entry was cleared.
        String phone = getStoredPhone();
        ApiClient client = RetrofitProvider.getClient().create(ApiClient.class);
        client.signInWithCode(phone, code, deviceToken).enqueue(new Callback<CodeVerifyResponse>() {
            @Override
            public void onResponse(Call<CodeVerifyResponse> call, Response<CodeVerifyResponse> response) {
                progressDialog.cancel();
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getError() == Constants.NOERROR) {
                        // Login data is saved and the pending phone removed before navigating, so
                        // MainActivity finds the token and a later sign-in starts at the phone
                        // step.
                        storeAllData(response.body());
                        removeStoredPhone();
                        String message = response.body().getMessage();
                        showSnackBar(message);
                        goMain();
                        removeStoredPhone();
                    } else {
                        showError(response.body().getMessage(), getString(R.string.close));
                    }

                } else {
                    showError(getString(R.string.no_network), getString(R.string.close));
                    response.errorBody();
                }
            }

            @Override
            public void onFailure(Call<CodeVerifyResponse> call, Throwable t) {
                progressDialog.cancel();
                showError(getString(R.string.no_network), getString(R.string.close));
            }
        });
    }

    private void removeStoredPhone() {
        // commit writes synchronously, so the removal is on disk before the next read of
        // "LOGIN_PHONE".
        PreferenceManager.getPhonePreferencesEditor(this).remove("LOGIN_PHONE").commit();
    }

    /**
     * An "ACTIONNEWAD" launch only finishes, returning to whatever started this screen; any other
     * action, or none, opens MainActivity first and then finishes.
     */
    private void goMain() {
        if (action != null) {
            if (action.equals("ACTIONNEWAD")) {
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }


    }

    /**
     * Nothing is written unless both the body and its data are non-null. Token, phone and name go
     * into the login preferences, each committed separately on the same editor.
     */
    private void storeAllData(CodeVerifyResponse body) {

        if (body != null) {
            if (body.getData() != null) {
                SharedPreferences.Editor loginPreferencesEditor = PreferenceManager.getLoginPreferencesEditor(this);
                if (loginPreferencesEditor != null) {
                    loginPreferencesEditor.putString("token", body.getData().getApiToken()).commit();
                    loginPreferencesEditor.putString("phone", body.getData().getNumber()).commit();
                    loginPreferencesEditor.putString("name", body.getData().getName()).commit();
                }
            }
        }

    }

    /**
     * The field is marked red with an error icon, and a watcher restores the normal background and
     * icon on the next edit. Each call registers one more watcher, and every watcher performs the
     * same reset.
     */
    private void showCodeInputError() {
        wrongCodeTV.setVisibility(View.VISIBLE);
        codeET.setBackground(ContextCompat.getDrawable(this, R.drawable.field_error));
        codeET.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.verify_account_error), null);
        codeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                wrongCodeTV.setVisibility(View.GONE);
                codeET.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.spinner_round_background));
                codeET.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SignInActivity.this, R.drawable.verify), null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Phone-field counterpart of showCodeInputError: red background and error icon, reset to the
     * normal look on the next edit by an added watcher.
     */
    private void showPhoneInputError() {
        wrongPhoneTV.setVisibility(View.VISIBLE);
        phoneET.setBackground(ContextCompat.getDrawable(this, R.drawable.field_error));
        phoneET.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.drawable.mobile_error), null);
        phoneET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                wrongPhoneTV.setVisibility(View.GONE);
                phoneET.setBackground(ContextCompat.getDrawable(SignInActivity.this, R.drawable.spinner_round_background));
                phoneET.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(SignInActivity.this, R.drawable.mobile), null);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private boolean checkPhone() {
        return CheckEntries.isPhone(phoneET.getText().toString());
    }

    private boolean checkCode() {
        return CheckEntries.isValidCode(codeET.getText().toString());
    }

    /**
     * Returns null when no number is saved; resendPhone and showCodeLayout branch on that.
     */
    private String getStoredPhone() {
        return PreferenceManager.getPhonePreferences(this).getString("LOGIN_PHONE", null);
    }

    private void setPhone(String phone) {
        PreferenceManager.getPhonePreferencesEditor(this)
                .putString("LOGIN_PHONE", phone).commit();
    }

    /**
     * The cached "FCMKey" preference is preferred. Only when it is absent is Firebase asked for
     * the instance ID, and the token is kept in memory only, not written back to preferences.
     */
    private void getKey() {
        deviceToken = PreferenceManager.getFcmKeyPrefernce(this).getString("FCMKey", null);
        if (deviceToken == null) {
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(SignInActivity.this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            deviceToken = instanceIdResult.getToken();
                        }
                    });
        }
    }

    /**
     * The starting slide is random in [0, size). The left arrow moves forward and the right arrow
     * moves backward, each wrapping around. Example with three slides: from index 2 the left arrow
     * goes to 0, and from 0 the right arrow goes to 2.
     */
    private void setSlider(View root) {
        ImageView slideView = root.findViewById(R.id.slide_pic);
        ImageView slideRight = root.findViewById(R.id.slide_right);
        ImageView slideLeft = root.findViewById(R.id.slide_left);
        ArrayList<Integer> slideList = Constants.getSlides();

        // random select
        if (slideList.size() > 0) {
            slideIndex = new Random().nextInt(slideList.size());
        }
        //Set the slide image
        if (slideList.size() > slideIndex) {
            slideView.setImageDrawable(getDrawable(slideList.get(slideIndex)));
        }
        slideLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideIndex == (slideList.size() - 1)) {
                    slideIndex = 0;
                    slideView.setImageDrawable(getDrawable(slideList.get(slideIndex)));
                } else {
                    slideIndex++;
                    slideView.setImageDrawable(getDrawable(slideList.get(slideIndex)));
                }
            }
        });
        slideRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideIndex == 0) {
                    slideIndex = slideList.size() - 1;
                    slideView.setImageDrawable(getDrawable(slideList.get(slideIndex)));
                } else {
                    slideIndex--;
                    slideView.setImageDrawable(getDrawable(slideList.get(slideIndex)));
                }
            }
        });

    }

    /**
     * A dialog the user can dismiss, showing the given message with the given button label.
     */
    private void showError(String errorMessage, String errorButton) {
        ErrorDialog errorDialog = new ErrorDialog(this, errorMessage, errorButton);
        errorDialog.setCancelable(true);
        errorDialog.show();
    }

}
