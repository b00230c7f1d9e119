/*
 * Calculates a commission from an entered amount and submits it to the server for one of two phone
 * fields. The calculate button stores its result in res, which both send buttons read; res starts
 * at -1, so sending is refused until an amount has been calculated. Each send button checks
 * connectivity and the phone format, then sendCommission posts phone, amount, bank id and the
 * stored login token through Retrofit. It routes the reply to a message dialog, a login prompt or
 * a retry dialog, and retry dialogs call sendCommission again with the same values.
 */
package com.telravik.main_app.side_fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.telravik.R;
import com.telravik.models.Constants;
import com.telravik.models.NormalResponse;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.CheckEntries;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;

import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommissionFragment extends Fragment {
    /**
     * Last calculated commission, shared between the calculate listener and both send listeners;
     * -1 means none yet, and a failed parse leaves the previous value in place.
     */
    private double res = -1;
    private int slideIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commission, container, false);
        final EditText commInput = view.findViewById(R.id.comm_input);
        Button countCommission = view.findViewById(R.id.countCommision);
        final TextView commOutput = view.findViewById(R.id.comm_utput);
        countCommission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = commInput.getText().toString();
                if (!num.isEmpty()) {
                    try {
                        double number = Double.parseDouble(num);
                        // The commission is one percent of the amount, capped at 1000: 50000 gives
                        // 500, while 250000 gives 2500, which becomes 1000. A negative amount
                        // gives a negative res, which the send buttons reject.
                        res = number / 100;
                        if (res > 1000) {
                            res = 1000;
                        }
                        // Concatenating with an empty string prints the double form, so 500 shows
                        // as 500.0.
                        commOutput.setText(res + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showInputError(commInput);
                    }
                } else {
                    showInputError(commInput);
                }

            }
        });

        final EditText raghyPhone = view.findViewById(R.id.raghy_phone);
        Button raghyClick = view.findViewById(R.id.raghy_click);
        raghyClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    // The token is read on each click, so a login made after the view was built is
                    // picked up.
                    String userToken = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
                    String raghyNumber = raghyPhone.getText().toString();
                    // Checks run in the order connectivity, phone format, then amount, and only
                    // the first failing one is reported.
                    if (NetworkManager.isOnline(getActivity())) {
                        if (CheckEntries.isPhone(raghyNumber)) {
                            if (res >= 0) {
                                // Bank id 1 is sent for this field and bank id 2 for the second
                                // phone field.
                                sendCommission(userToken,raghyNumber,res,1);
                            } else {
                                showInputError(commInput);
                            }
                        } else {
                            showInputError(raghyPhone);
                        }
                    } else {
                        // When offline the retry dialog appears at once; its retry button calls
                        // sendCommission with these values without repeating the phone and amount
                        // checks.
                        showErrorWithAction(getActivity().getResources().getString(R.string.no_network), userToken, raghyNumber, res, 1);
                    }

                }
            }
        });


        final EditText inmaPhone = view.findViewById(R.id.enma_phone);
        Button inmaClick = view.findViewById(R.id.inma_click);
        inmaClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    String userToken = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
                    String inmaNumber = inmaPhone.getText().toString();
                    if (NetworkManager.isOnline(getActivity())) {
                        if (CheckEntries.isPhone(inmaNumber)) {
                            if (res >= 0) {
                                // Unlike the first field, this path asks the user to log in when
                                // no token is stored, instead of sending.
                                if (userToken != null) {
                                    sendCommission(userToken,inmaNumber,res,2);
                                } else {
                                    showShouldLogin("يرجى تسجيل الدخول لإرسال العمولة");
                                }
                            } else {
                                showInputError(commInput);
                            }
                        } else {
                            showInputError(inmaPhone);
                        }
                    }else {
                        if (getActivity() != null)
                            showErrorWithAction(getString(R.string.no_network), userToken, inmaNumber, res, 2);
                    }
                }

            }
        });
        return view;
    }

    /**
     * Scrolls the field into view and paints it with the error background; the watcher added here
     * restores the rounded background on any later text change in that field.
     */
    private void showInputError(final EditText input) {
        if (getActivity() != null) {
            scrollToView(input);
            input.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.field_error));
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
     * requestRectangleOnScreen asks the scrolling parents to bring the rectangle into view; false
     * lets the scroll be animated rather than immediate.
     */
    private void scrollToView(View view) {

        // Scroll the view on screen, leaving some room above it
        view.requestRectangleOnScreen(new Rect(0, -100, view.getWidth(),
                view.getHeight()), false);

    }

    /**
     * Blocks the screen with a non-cancelable progress dialog, which both callbacks close first.
     * The parameters shadow the fields, so the callbacks and any retry resend exactly these values
     * and not later edits.
     */
    private void sendCommission(String userToken, String phone, double res, int bankId) {
        if ( getActivity() != null) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity(), getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
            RetrofitProvider.getClient().create(ApiClient.class).sendCommission(phone, res, bankId, userToken).enqueue(new Callback<NormalResponse>() {
                @Override
                public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                    progressDialog.cancel();
                    // Callbacks can arrive after the fragment is detached, so no dialog is built
                    // without an activity.
                    if (getActivity() != null) {
                        // A success code shows the server message with a close button, a login
                        // error code offers the login screen, and any other code shows the message
                        // with retry. An HTTP error or an empty body is handled like a network
                        // failure.
                        if (response.isSuccessful() && response.body() != null) {
                            if (response.body().getError() == Constants.NOERROR) {
                                showError(response.body().getMessage(),getString(R.string.close));
                            } else if (response.body().getError() == Constants.LOGINERROR){
                                showShouldLogin("يرجى تسجيل الدخول لإرسال العمولة");
                            } else {
                                showErrorWithAction(response.body().getMessage(), userToken, phone, res, bankId);
                            }
                        } else {
                            showErrorWithAction(getString(R.string.no_network), userToken, phone, res, bankId);
                        }
                    }


                }

                @Override
                public void onFailure(Call<NormalResponse> call, Throwable t) {
                    progressDialog.cancel();
                    if (getActivity() != null)
                        showErrorWithAction(getString(R.string.no_network), userToken, phone, res, bankId);
                }
            });
        }
    }

    /**
     * Shows a message in an ErrorDialog with one button; it also carries the success message.
     */
    private void showError(String title, String buttonTxt){
        if (getActivity() != null) {
            final ErrorDialog dialog = new ErrorDialog(getActivity(), title,buttonTxt);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * The retry button closes the dialog and calls sendCommission with the captured token, phone,
     * amount and bank id, so repeated failures raise another dialog of this kind.
     */
    private void showErrorWithAction(String message, final String userToken,
                                     final String phone, final double res, final int bankId) {
        if (getActivity() != null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, getString(R.string.retry));
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                    sendCommission(userToken, phone, res, bankId);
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
     * The button listener is attached after show(); the ok button closes the dialog and opens
     * sign-in, while the no button only closes it.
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
     * Starts SignInActivity on top of the current one; nothing here reads a result from it.
     */
    private void goLogin() {
        if ( getActivity() != null) {
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }

    }
}
