/*
 * Sends a title and message typed by the user to the server as a contact request. The button
 * handler runs checkMessage, which flags the first empty field, and calls sendMessage only when it
 * passes. sendMessage checks connectivity and the stored login token before posting through
 * Retrofit. The reply ends in a message dialog, a login prompt or a retry dialog whose button runs
 * sendMessage again, re-reading the current field text and token. Unsuccessful HTTP replies and
 * network failures are also reported to Crashlytics.
 */
package com.telravik.main_app.side_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telravik.R;
import com.telravik.models.Constants;
import com.telravik.models.ContactResponse;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsFragment extends Fragment {

    /**
     * Input fields captured in onCreateView and read later by checkMessage and sendMessage, so
     * both need the view to exist.
     */
    private EditText title,message;
    private int slideIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        title = view.findViewById(R.id.title);
        message = view.findViewById(R.id.message);
        Button contact =  view.findViewById(R.id.contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // sendMessage runs only when both fields hold text.
                if (checkMessage()){
                    sendMessage();
                }
            }
        });

        return view;
    }

    /**
     * Does nothing without an attached activity; when offline it goes straight to the retry dialog
     * before any progress dialog appears.
     */
    private void sendMessage() {
        if ( getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {
                // The progress dialog is shown before the token check, so the no-token branch must
                // cancel it as well as both callbacks.
                final ProgressDialog loading = new ProgressDialog(getActivity(), getString(R.string.loading));
                loading.setCancelable(false);
                loading.show();
                final String titleTxt, messageTxt;
                // Texts are read at send time, so a retry sends whatever the fields hold then.
                titleTxt = title.getText().toString();
                messageTxt = message.getText().toString();
                String userToken = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
                if (userToken != null) {
                    RetrofitProvider.getClient().create(ApiClient.class).contactUs(titleTxt, messageTxt, userToken).enqueue(new Callback<ContactResponse>() {
                        @Override
                        public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                            loading.cancel();
                            // Stops after closing the progress dialog if the fragment was detached
                            // while the request ran.
                            if (getActivity() == null)
                                return;
                            if (response.isSuccessful()) {
                                ContactResponse body = response.body();
                                if (body != null) {
                                    // The success code and any other non-login error code both
                                    // show the server message with a close button; only the login
                                    // error code leads to the login prompt.
                                    if (body.getError() == Constants.NOERROR) {
                                        showDialog(body.getMessage(), getString(R.string.close));
                                    } else if (body.getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لإرسال الرسالة");
                                    } else {
                                        showDialog(body.getMessage(), getString(R.string.close));
                                    }
                                } else {
                                    showErrorWithAction("response body is null");
                                }
                            } else {
                                // The retry text is the no-network string followed directly by the
                                // HTTP reason phrase; the status code and reason go to
                                // Crashlytics, tagged under the key method.
                                showErrorWithAction(getString(R.string.no_network)+response.message());

                                Crashlytics.setString("method","contact us");
                                Crashlytics.logException(new Exception(response.code()+" , "+response.message()));
                            }

                        }

                        @Override
                        public void onFailure(Call<ContactResponse> call, Throwable t) {
                            loading.cancel();
                            // Crashlytics is given the failure before the activity check, so it is
                            // logged even after the fragment has been detached.
                            Crashlytics.setString("method","contact us");
                            Crashlytics.logException(t);
                            if ( getActivity() != null)
                                showErrorWithAction(getString(R.string.no_network));
                        }
                    });
                } else {
                    // Without a stored token no request is made and the user is asked to log in.
                    loading.cancel();
                    showShouldLogin("يرجى تسجيل الدخول لإرسال الرسالة");
                }
            } else {
                showErrorWithAction(getString(R.string.no_network));
            }
        }

    }

    private void showDialog(String title, String buttonTxt){
        if (getActivity() != null) {
            final ErrorDialog dialog = new ErrorDialog(getActivity(), title, buttonTxt);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Title is checked before message, so when both are empty only the title is flagged; returns
     * true only when both have at least one character, and whitespace counts.
     */
    private boolean checkMessage() {
        if (title.getText().length() == 0) {
            showInputError(title);
            return false;
        }
        if (message.getText().length() == 0) {
            showInputError(message);
            return false;
        }
        return true;
    }

    /**
     * Paints the field with the error background and adds a watcher that restores the rounded
     * background on the next text change; unlike the commission screen it does not scroll.
     */
    private void showInputError(final EditText input) {
        if ( getActivity() != null) {
            input.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.field_error));
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (getActivity() != null)
                        input.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.spinner_round_background));
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }
    /**
     * The retry button re-runs sendMessage directly, without going through checkMessage.
     */
    private void showErrorWithAction(String message) {
        if ( getActivity() != null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, getString(R.string.retry));
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMessage();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void setSlider(View view) {

        final ImageView slideView = view.findViewById(R.id.slide_pic);
        ImageView right = view.findViewById(R.id.slide_right);
        ImageView left = view.findViewById(R.id.slide_left);


        final ArrayList<Integer> slideList = Constants.getSlides();

        if (slideList.size() > 0) {
            slideIndex = new Random().nextInt(slideList.size());
        }
        if (slideList.size() > slideIndex) {
            if ( getActivity() != null)
                slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
        }

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideIndex == (slideList.size() - 1)) {
                    slideIndex = 0;
                    if ( getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    ++slideIndex;
                    if ( getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                }
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (slideIndex == 0) {
                    slideIndex = slideList.size() - 1;
                    if ( getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    --slideIndex;
                    if ( getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                }
            }
        });

    }

    /**
     * The listener is attached after show(); ok closes the dialog and opens sign-in, and no only
     * closes it.
     */
    private void showShouldLogin(String txt) {
        if ( getActivity() != null) {
            final ShouldLoginDialog shouldLoginDialog = new ShouldLoginDialog(getActivity(), txt);
            shouldLoginDialog.setCancelable(true);
            shouldLoginDialog.show();
            shouldLoginDialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.button_ok) {
                        shouldLoginDialog.cancel();
                        goLogin();
                    } else if (view.getId() == R.id.button_no) {
                        shouldLoginDialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * Starts SignInActivity on top of the current one without waiting for a result.
     */
    private void goLogin() {
        if ( getActivity() != null) {
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }

    }
}
