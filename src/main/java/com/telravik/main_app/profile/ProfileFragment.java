/*
 * Shows and edits the signed-in user's profile: name, phone, email and avatar, plus previews of up
 * to two favorite ads and two of the user's own ads. The view first renders the shared Profile
 * cache when it holds data; otherwise it fetches the profile with the stored login token, caches
 * it and keeps it in the profile field. Each text field switches between view and edit mode on its
 * edit button, and a second press validates the text and posts it. A successful reply updates the
 * local profile and clears the shared cache, so later screens fetch fresh data. Network failures
 * and unsuccessful HTTP responses open dialogs whose retry button runs the same request method
 * again.
 */
package com.telravik.main_app.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.telravik.R;
import com.telravik.main_app.profile.model.Profile;
import com.telravik.main_app.profile.model.ProfileResponse;
import com.telravik.main_app.profile.model.User;
import com.telravik.models.Constants;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.multiselect.MultiImageSelector;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.CheckEntries;
import com.telravik.util.CircleTransform;
import com.telravik.util.FilePath;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds view references bound in onCreateView. The network callbacks and dialog helpers check
 * getActivity() before showing anything, so a reply that arrives after the fragment has been
 * detached changes nothing on screen.
 */
public class ProfileFragment extends Fragment {

    /**
     * The three ACTION keys record which update a retry dialog should run again.
     * showErrorWithAction switches on them, and any other key just closes the dialog.
     */
    private static final String ACTION_NAME = "name";
    private static final String ACTION_MAIL = "mail";
    private static final String ACTION_PHONE = "phone";

    /**
     * Edit-mode flags, one per field. While a flag is false, that field's edit button enters edit
     * mode on its next press; while it is true, the button validates and saves. A flag is reset
     * only by that field's cancel button or by a successful save.
     */
    private boolean isEditNameActive = false;
    private boolean isEditPhoneActive = false;
    private boolean isEditMailActive = false;

    /**
     * The edit* views are the edit/save buttons and the unsave* views are the cancel buttons. A
     * cancel button is visible only while its field is in edit mode.
     */
    private TextView editName, editPhone, editMail, unsaveName, unsavePhone, unsaveMail;
    private EditText name, phone, mail;
    private ImageView pic;
    /**
     * Preview slots: followedR and followedL show the first and second favorite ad, and myAdT and
     * myAdB show the first and second own ad. The container views hide a whole section when there
     * is nothing to show.
     */
    private View followedR, followedL, myAdT, myAdB, myAdDivider, myAd_container, followedContainer;

    /**
     * Profile last loaded or saved for this screen. The cancel buttons restore field text from it,
     * and updateName and updateMail read the current phone number from it, so it must be loaded
     * before those two run.
     */
    private Profile profile;

    private BroadcastReceiver receiver;
    /**
     * Index into Constants.getSlides() used by the slider. setSlider seeds it at random, and the
     * arrow buttons wrap it around both ends of the list.
     */
    private int slideIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, wires the click handlers and then fills the fields. Profile loading comes
     * last, because setProfileData writes synchronously into fields that must already be bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);

        name = v.findViewById(R.id.profile_name);
        editName = v.findViewById(R.id.profile_edit_name);
        // The underline flag is OR-ed into the existing paint flags, so the other text settings of
        // the TextView are kept.
        editName.setPaintFlags(editName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        phone = v.findViewById(R.id.profile_phone);
        editPhone = v.findViewById(R.id.profile_deit_phone);
        editPhone.setPaintFlags(editPhone.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        mail = v.findViewById(R.id.profile_mail);
        editMail = v.findViewById(R.id.profile_edit_mail);
        editMail.setPaintFlags(editMail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        pic = v.findViewById(R.id.profile_pic);

        followedR = v.findViewById(R.id.followed_right);
        followedL = v.findViewById(R.id.followed_left);
        myAdT = v.findViewById(R.id.my_car_top);
        myAdB = v.findViewById(R.id.my_car_bottom);
        myAdDivider = v.findViewById(R.id.my_ad_divider);
        myAd_container = v.findViewById(R.id.myAd_container);
        followedContainer = v.findViewById(R.id.followed_container);

        View myCarsMore = v.findViewById(R.id.my_cars_more);
        View followedMore = v.findViewById(R.id.followed_more);

        unsaveName = v.findViewById(R.id.profile_unsave_name);
        unsaveName.setPaintFlags(editName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        unsavePhone = v.findViewById(R.id.profile_unsave_phone);
        unsavePhone.setPaintFlags(editName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        unsaveMail = v.findViewById(R.id.profile_unsave_mail);
        unsaveMail.setPaintFlags(editName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Tapping the avatar opens a single-image picker; the chosen image comes back through
        // onActivityResult.
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                galleryIntentSingle();
            }
        });

        // Navigation is skipped when the fragment is detached, because the nav controller is
        // looked up through the hosting activity.
        myCarsMore.setOnClickListener((View view) -> {
            if (getActivity() != null) {
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_profileFragment_to_myCarsFragment);
            }
        });

        followedMore.setOnClickListener((View view) -> {
            if (getActivity() != null) {
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_profileFragment_to_followedCarsFragment);
            }
        });

        // First press: enables the name field with the editable background, greys out and disables
        // phone and mail, and marks name as being edited. Second press: saves only if the name is
        // non-empty; otherwise it marks the field red and stays in edit mode.
        editName.setOnClickListener((View view) -> {
            if (isEditNameActive) {
                if (checkName(name.getText().toString())) {
                    updateName();
                } else {
                    showTextError(name);
                }
            } else {
                editName.setText("حفظ");
                unsaveName.setVisibility(View.VISIBLE);
                name.setEnabled(true);

                if (getActivity() != null) {
                    name.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));
                }

                // The other two fields are locked so that only the field being edited accepts
                // input while its save button is active.
                phone.setEnabled(false);
                phone.setBackgroundColor(getResources().getColor(R.color.liteGray));

                mail.setEnabled(false);
                mail.setBackgroundColor(getResources().getColor(R.color.liteGray));
                isEditNameActive = true;
            }
        });

        // Cancelling restores the last loaded or saved value from the cached profile. When no
        // profile has loaded yet, the typed text is left as it is.
        unsaveName.setOnClickListener((View view) -> {
            editName.setText("تعديل");
            unsaveName.setVisibility(View.GONE);
            name.setEnabled(false);
            name.setBackgroundColor(getResources().getColor(R.color.liteGray));

            if (profile != null) {
                name.setText(profile.getData().getUser().getName());
            }

            isEditNameActive = false;

        });

        // Same two-state flow as the name button, with CheckEntries.isPhone deciding whether
        // updatePhone runs or the field is marked red.
        editPhone.setOnClickListener((View view) -> {
            if (isEditPhoneActive) {

                if (checkPhone(phone.getText().toString())) {
                    updatePhone();
                } else {
                    showTextError(phone);
                }

            } else {
                editPhone.setText("حفظ");
                unsavePhone.setVisibility(View.VISIBLE);
                phone.setEnabled(true);

                if (getActivity() != null) {
                    phone.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));
                }

                name.setEnabled(false);
                name.setBackgroundColor(getResources().getColor(R.color.liteGray));

                mail.setEnabled(false);
                mail.setBackgroundColor(getResources().getColor(R.color.liteGray));
                isEditPhoneActive = true;
            }
        });

        // Leaves phone edit mode. When a profile is loaded, it puts back the number from it,
        // discarding the typed text.
        unsavePhone.setOnClickListener((View view) -> {
            unsavePhone.setVisibility(View.GONE);
            editPhone.setText("تعديل");
            phone.setEnabled(false);
            phone.setBackgroundColor(getResources().getColor(R.color.liteGray));

            if (profile != null) {
                phone.setText(profile.getData().getUser().getNumber());
            }

            isEditPhoneActive = false;
        });

        // Same two-state flow for the email field, validated through checkMail before updateMail
        // is called.
        editMail.setOnClickListener((View view) -> {
            if (isEditMailActive) {
                if (checkMail(mail.getText().toString())) {
                    updateMail();
                } else {
                    showTextError(mail);
                }
            } else {
                editMail.setText("حفظ");
                unsaveMail.setVisibility(View.VISIBLE);

                mail.setEnabled(true);
                if (getActivity() != null) {
                    mail.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));
                }

                phone.setEnabled(false);
                phone.setBackgroundColor(getResources().getColor(R.color.liteGray));

                name.setEnabled(false);
                name.setBackgroundColor(getResources().getColor(R.color.liteGray));
                isEditMailActive = true;
            }
        });

        // Leaves email edit mode and, when a profile is loaded, restores the address stored in it.
        unsaveMail.setOnClickListener((View view) -> {
            unsaveMail.setVisibility(View.GONE);
            editMail.setText("تعديل");
            mail.setEnabled(false);
            mail.setBackgroundColor(getResources().getColor(R.color.liteGray));

            if (profile != null) {
                mail.setText(profile.getData().getUser().getEmail());
            }

            isEditMailActive = false;
        });

        // Reuses the shared Profile instance when it has data, which avoids a network call. A null
        // instance, or one without data, starts a fetch that fills the views when the reply
        // arrives.
        profile = Profile.getInstance();

        if (profile == null || profile.getData() == null) {
            getProfile();
        } else {
            setProfileData(profile);
        }

        return v;
    }

    //----------------- Data Functions ------------------------------

    private void updateName() {
        // Checks, in order, that the fragment is attached, that the device is online and that a
        // login token is stored. Offline opens a retry dialog, and a missing token opens the
        // sign-in prompt. The request carries the typed name together with the phone number from
        // the loaded profile.
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {

                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);

                if (token != null) {
                    // The progress dialog cannot be dismissed by the user, so every callback
                    // branch cancels it first.
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), "تعديل البيانات");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    String name = this.name.getText().toString();
                    String phone = profile.getData().getUser().getNumber();

                    ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
                    Call<ProfileResponse> call = apiClient.updateName(token, name, phone);
                    call.enqueue(new Callback<ProfileResponse>() {
                        @Override
                        public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                            // The progress dialog is closed before the attachment check, so it is
                            // closed even when the fragment has been detached meanwhile.
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                if (!response.isSuccessful() || response.body() == null) {
                                    if (getActivity() != null) {
                                        showErrorWithAction(getActivity().getString(R.string.no_network), getString(R.string.retry), ACTION_NAME);
                                        Crashlytics.setString("method", "update name");
                                        Crashlytics.logException(new Exception(response.code() + " , " + response.message()));
                                    }
                                } else {
                                    // On success, the shared cache is cleared and this fragment's
                                    // profile takes the returned user, so cancel buttons now
                                    // restore the saved values and other screens refetch. The
                                    // field shows the server's copy of the name rather than the
                                    // typed text.
                                    if (response.body().getError() == Constants.NOERROR) {
                                        Profile.setInstance(null);
                                        profile.getData().setUser(response.body().getData());
                                        ProfileFragment.this.name.setText(response.body().getData().getName());
                                        editName.setText("تعديل");
                                        unsaveName.setVisibility(View.GONE);
                                        ProfileFragment.this.name.setEnabled(false);
                                        ProfileFragment.this.name.setBackgroundColor(getResources().getColor(R.color.liteGray));

                                        isEditNameActive = false;
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لتعديل اسم المستخدم");
                                    } else {

                                        // Any other server error shows the server's message with a
                                        // close-only button and leaves the field in edit mode, so
                                        // the user can correct the text and press save again.
                                        showError(response.body().getMessage(), getString(R.string.close));

                                    }
                                }
                            }
                        }

                        // Transport failures are recorded in Crashlytics under the method key
                        // "update name" and offer a retry that reads the field text again.
                        @Override
                        public void onFailure(Call<ProfileResponse> call, Throwable t) {
                            progressDialog.cancel();
                            Crashlytics.setString("method", "update name");
                            Crashlytics.logException(t);
                            if (getActivity() != null) {
                                showErrorWithAction(getActivity().getString(R.string.no_network), getString(R.string.retry), ACTION_NAME);
                            }
                        }
                    });

                } else {
                    showShouldLogin("يرجى تسجيل الدخول لتعديل اسم المستخدم");
                }
            } else {
                if (getActivity() != null) {
                    showErrorWithAction(getActivity().getString(R.string.no_network), "أعد المحاولة", ACTION_NAME);
                }
            }
        }
    }

    /**
     * Mirrors updateName: the same guard order and reply handling, sending the typed email plus
     * the phone number taken from the loaded profile.
     */
    private void updateMail() {
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {

                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);

                if (token != null) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), "تعديل البيانات");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    String mail = this.mail.getText().toString();
                    String phone = profile.getData().getUser().getNumber();

                    ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
                    Call<ProfileResponse> call = apiClient.updateMail(token, mail, phone);
                    call.enqueue(new Callback<ProfileResponse>() {
                        @Override
                        public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                if (!response.isSuccessful() || response.body() == null) {

                                    showErrorWithAction(getActivity().getString(R.string.no_network), getString(R.string.retry), ACTION_MAIL);
                                    Crashlytics.setString("method", "update mail");
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));

                                } else {
                                    // A successful reply clears the shared cache, stores the
                                    // returned user locally and shows the server's email, then
                                    // leaves edit mode.
                                    if (response.body().getError() == Constants.NOERROR) {
                                        Profile.setInstance(null);
                                        profile.getData().setUser(response.body().getData());
                                        ProfileFragment.this.mail.setText(response.body().getData().getEmail());
                                        editMail.setText("تعديل");
                                        ProfileFragment.this.mail.setEnabled(false);
                                        ProfileFragment.this.mail.setBackgroundColor(getResources().getColor(R.color.liteGray));
                                        unsaveMail.setVisibility(View.GONE);
                                        isEditMailActive = false;

                                    } else if (response.body().getError() == Constants.LOGINERROR) {

                                        showShouldLogin("يرجى تسجيل الدخول لتعديل البريد الإلكترونى");

                                    } else {
                                        showError(response.body().getMessage(), getString(R.string.close));

                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ProfileResponse> call, Throwable t) {
                            progressDialog.cancel();
                            Crashlytics.setString("method", "update mail");
                            Crashlytics.logException(t);
                            if (getActivity() != null) {
                                showErrorWithAction(getActivity().getString(R.string.no_network), getString(R.string.retry), ACTION_MAIL);
                            }
                        }
                    });

                } else {
                    showShouldLogin("يرجى تسجيل الدخول لتعديل البريد الإلكترونى");
                }
            } else {
                if (getActivity() != null) {
                    showErrorWithAction(getActivity().getString(R.string.no_network), getString(R.string.retry), ACTION_MAIL);
                }
            }
        }
    }

    /**
     * Same guards as updateName, but the request carries only the typed number, so nothing is read
     * from the loaded profile before sending.
     */
    private void updatePhone() {

        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {

                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);

                if (token != null) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), "تعديل البيانات");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    String phone = this.phone.getText().toString();

                    ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
                    Call<ProfileResponse> call = apiClient.updatePhone(token, phone);
                    call.enqueue(new Callback<ProfileResponse>() {
                        @Override
                        public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                if (!response.isSuccessful() || response.body() == null) {

                                    showErrorWithAction(getActivity().getString(R.string.no_network), getString(R.string.retry), ACTION_PHONE);
                                    Crashlytics.setString("method", "update phone");
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));

                                } else {
                                    // Unlike the name and email paths, the reply is copied into
                                    // profile only when one is loaded. The field shows the number
                                    // the server returned.
                                    if (response.body().getError() == Constants.NOERROR) {
                                        Profile.setInstance(null);
                                        if (profile != null) {
                                            profile.getData().setUser(response.body().getData());
                                        }
                                        ProfileFragment.this.phone.setText(response.body().getData().getNumber());
                                        editPhone.setText("تعديل");
                                        ProfileFragment.this.phone.setEnabled(false);
                                        ProfileFragment.this.phone.setBackgroundColor(getResources().getColor(R.color.liteGray));
                                        unsavePhone.setVisibility(View.GONE);
                                        isEditPhoneActive = false;
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لتعديل رقم الهاتف");
                                    } else {
                                        showError(response.body().getMessage(), getString(R.string.close));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ProfileResponse> call, Throwable t) {
                            progressDialog.cancel();
                            Crashlytics.setString("method", "update phone");
                            Crashlytics.logException(t);
                            if (getActivity() != null) {
                                showErrorWithAction(getActivity().getString(R.string.no_network), getString(R.string.retry), ACTION_PHONE);
                            }
                        }
                    });
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لتعديل رقم الهاتف");
                }

            } else {
                if (getActivity() != null) {
                    showErrorWithAction(getActivity().getString(R.string.no_network), getString(R.string.retry), ACTION_PHONE);
                }
            }
        }
    }

    /**
     * Opens the picker limited to one image with no camera option. The request code lets
     * onActivityResult recognise the reply.
     */
    private void galleryIntentSingle() {
        if (getActivity() != null) {
            MultiImageSelector.create()
                    .showCamera(false)
                    .count(1)
                    .single()
                    .start(this, Constants.AVATARREQUEST);
        }

    }

    /**
     * Handles only AVATARREQUEST replies that carry a non-empty "select_result" list of file
     * paths, and uses only the first path. The image is scaled, saved to the media store to obtain
     * a content URI, shown at once as a circular avatar and then uploaded using that URI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null) {
            if (requestCode == Constants.AVATARREQUEST) {

                if (data != null) {

                    // Debug logging of the raw extras and the selected path list, which shows what
                    // the picker returned.
                    Log.d(ProfileFragment.class.getSimpleName(), "data: " + data.getExtras());
                    ArrayList<String> pics = data.getStringArrayListExtra("select_result");
                    Log.d(ProfileFragment.class.getSimpleName(), "data: " + pics);

                    // check list size
                    if (pics != null) {
                        if (pics.size() > 0) {

                            String picStr = pics.get(0);
                            // A null bitmap ends the flow, with nothing shown or uploaded.
                            Bitmap originalBitmap = getBitmap(picStr);
                            if (originalBitmap != null) {
                                Uri uri = getImageUri(getActivity(), originalBitmap);
                                Log.d(ProfileFragment.class.getSimpleName(), "uri= " + uri);

                                // The preview appears before the upload finishes, and a failed
                                // upload does not change it back.
                                Picasso.get().load(Uri.parse(uri.toString()))
                                        .error(getActivity().getResources().getDrawable(R.drawable.profile_top_logo))
                                        .transform(new CircleTransform())
                                        .into(pic);

                                updateAvatar(uri.toString());

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes the file and scales it to a fixed 512 by 512 pixels without keeping the aspect
     * ratio. For example, a 1024x768 photo has its width halved and its height cut by a third.
     */
    private Bitmap getBitmap(String path) {
        Bitmap sourceBitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        // the file may not be a decodable image
        if (sourceBitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(sourceBitmap, 512, 512, true);
    }

    /**
     * Saves the bitmap to the device media store through the content resolver and parses the
     * location string that insertImage returns into a Uri.
     */
    private Uri getImageUri(Context context, Bitmap originalBitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), originalBitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Turns the content URI back into a file path through FilePath and takes the MIME type from
     * the content resolver. The part is sent under the form field "avatar" with the file's own
     * name.
     */
    private MultipartBody.Part prepareFilePart(String pic) {
        MultipartBody.Part body = null;
        try {
            String filePath = FilePath.getPath(getActivity(), Uri.parse(pic));
            File file = new File(filePath);

            // requireNonNull throws when the resolver has no MIME type for the URI; the catch
            // below turns that, like any other failure here, into a null result.
            RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(Objects.requireNonNull(getActivity()).getContentResolver().getType(Uri.parse(pic)))), file);
            body = MultipartBody.Part.createFormData("avatar", file.getName(), requestFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Uses the same guard order as the text updates. The multipart request pairs the avatar file
     * with the phone number sent as plain text. The uri parameter is kept so the retry dialog can
     * upload the same image again.
     */
    private void updateAvatar(String uri) {

        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {

                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);

                if (token != null) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), "تعديل البيانات");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    MultipartBody.Part avatar = prepareFilePart(uri);

                    // When no part could be built, the method closes the progress dialog and stops
                    // without showing an error.
                    if (avatar == null) {
                        progressDialog.cancel();
                        return;
                    }

                    // The phone number is read from the phone field as currently displayed, not
                    // from the loaded profile.
                    String mobile_number = phone.getText().toString();
                    RequestBody mobile = RequestBody.create(MediaType.parse("text/plain"), mobile_number);

                    ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
                    Call<ProfileResponse> call = apiClient.updateAvatar(token, mobile, avatar);
                    call.enqueue(new Callback<ProfileResponse>() {
                        @Override
                        public void onResponse(Call<ProfileResponse> call, Response<ProfileResponse> response) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                if (!response.isSuccessful() || response.body() == null) {

                                    showImageError(getActivity().getString(R.string.no_network), getString(R.string.retry), uri);
                                    Crashlytics.setString("method", "update avatar");
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));

                                } else {
                                    // On success, only the shared cache is cleared and the
                                    // server's message is shown. The avatar on screen stays the
                                    // local preview set in onActivityResult.
                                    if (response.body().getError() == Constants.NOERROR) {
                                        Profile.setInstance(null);
                                        showError(response.body().getMessage(), getString(R.string.close));

                                    } else if (response.body().getError() == Constants.LOGINERROR) {

                                        showShouldLogin("يرجى تسجيل الدخول لتعديل الصورة الشخصيه");

                                    } else {

                                        showError(response.body().getMessage(), getString(R.string.close));

                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ProfileResponse> call, Throwable t) {
                            progressDialog.cancel();
                            Crashlytics.setString("method", "update avatar");
                            Crashlytics.logException(t);
                            if (getActivity() != null) {
                                // This failure dialog shows the exception's own message instead of
                                // the no-network text used by the other branches.
                                showImageError(t.getMessage(), "أعد المحاولة", uri);
                            }
                        }
                    });

                } else {
                    showShouldLogin("يرجى تسجيل الدخول لتعديل الصورة الشخصيه");
                }
            } else {
                if (getActivity() != null) {
                    showImageError(getActivity().getString(R.string.no_network), "أعد المحاولة", uri);
                }
            }
        }
    }

    // ---------- Check Functions ----------------

    private boolean checkMail(String mailStr) {
        // Format rules for email come entirely from CheckEntries.isMail.
        return CheckEntries.isMail(mailStr);
    }

    private boolean checkPhone(String phoneStr) {
        return CheckEntries.isPhone(phoneStr);
    }

    /**
     * A name passes if it has at least one character, so text made only of spaces is accepted.
     */
    private boolean checkName(String nameStr) {
        return !nameStr.isEmpty();
    }

    // ------------- Get profile data ----------------------------------------------------

    private void getProfile() {
        // Fetches the full profile with the stored token, behind the same guards as the updates;
        // offline goes straight to the get-profile error dialog. On success, the views are filled
        // and the reply becomes both the shared instance and this fragment's profile.
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {

                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);

                if (token != null) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
                    Call<Profile> call = apiClient.getProfile(token);
                    call.enqueue(new Callback<Profile>() {
                        @Override
                        public void onResponse(Call<Profile> call, Response<Profile> response) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                if (!response.isSuccessful() || response.body() == null) {

                                    showGetProfileError(getString(R.string.no_network), getString(R.string.retry));
                                    Crashlytics.setString("method", "get profile");
                                    Crashlytics.logException(new Exception(response.code() + " , " + response.message()));

                                } else {
                                    // LOGINERROR is checked before NOERROR. Any other error code
                                    // shows the server's message with a retry button that fetches
                                    // again.
                                    if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لإظهار الملف الشخصى");
                                    } else if (response.body().getError() == Constants.NOERROR) {
                                        setProfileData(response.body());
                                        // Storing the reply as the shared instance lets the next
                                        // onCreateView render without a network call.
                                        Profile.setInstance(response.body());
                                        profile = response.body();
                                    } else {
                                        showGetProfileError(response.body().getMessage(), getString(R.string.retry));
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<Profile> call, Throwable t) {
                            progressDialog.cancel();
                            Crashlytics.setString("method", "get profile");
                            Crashlytics.logException(t);
                            if (getActivity() != null) {
                                showGetProfileError(getString(R.string.no_network), getString(R.string.retry));
                            }
                        }
                    });
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لإظهار الملف الشخصى");
                }
            } else {
                showGetProfileError(getString(R.string.no_network), getString(R.string.retry));
            }
        }
    }

    /**
     * Fills the user fields and avatar, then the two preview sections; slot one uses list element
     * 0 and slot two element 1. A null or empty list hides the whole section, while a one-element
     * list hides only the second slot. Nothing happens when the fragment is detached or data is
     * null.
     */
    private void setProfileData(Profile profile) {

        if (getActivity() != null) {

            if (profile.getData() != null) {

                // user (info)
                if (profile.getData().getUser() != null) {

                    User user = profile.getData().getUser();

                    // User name
                    name.setText(user.getName());
                    // User phone
                    phone.setText(user.getNumber());
                    // Mail
                    mail.setText(user.getEmail());
                    // Profile_Pic
                    if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
                        Picasso.get().load(user.getAvatar())
                                .error(getActivity().getResources().getDrawable(R.drawable.profile_top_logo))
                                .transform(new CircleTransform())
                                .into(pic);
                    }
                }

                // FavoriteAds -------------------------------------------------------------------------------------

                if (profile.getData().getFavoriteAds() != null) {
                    // With favorites [A], A fills followedR and followedL is hidden; with [A, B,
                    // C], only A and B are shown and C is not displayed here.
                    if (profile.getData().getFavoriteAds().size() > 0) {

                        ArrayList<CarAdv> adv = profile.getData().getFavoriteAds();

                        if (adv.size() >= 1) {
                            TextView title = followedR.findViewById(R.id.title);
                            ImageView image = followedR.findViewById(R.id.carlist_photo);

                            title.setText(adv.get(0).getTitle());
                            // An empty image URL uses banner_small directly, and a failed load
                            // also falls back to it.
                            if (!adv.get(0).getFeaturedImage().isEmpty()) {
                                Picasso.get().load(adv.get(0).getFeaturedImage())
                                        .error(getActivity().getResources().getDrawable(R.drawable.banner_small))
                                        .into(image);
                            } else {
                                image.setImageDrawable(getActivity().getDrawable(R.drawable.banner_small));
                            }
                        } else {
                            followedContainer.setVisibility(View.GONE);
                        }

                        if (adv.size() >= 2) {
                            TextView title = followedL.findViewById(R.id.title);
                            ImageView image = followedL.findViewById(R.id.carlist_photo);

                            title.setText(adv.get(1).getTitle());

                            if (!adv.get(1).getFeaturedImage().isEmpty()) {
                                Picasso.get().load(adv.get(1).getFeaturedImage())
                                        .error(getActivity().getResources().getDrawable(R.drawable.banner_small))
                                        .into(image);
                            } else {
                                image.setImageDrawable(getActivity().getDrawable(R.drawable.banner_small));
                            }
                        } else {
                            followedL.setVisibility(View.GONE);
                        }

                    } else {
                        followedContainer.setVisibility(View.GONE);
                    }
                } else {
                    followedContainer.setVisibility(View.GONE);
                }

                // MyAdvs -------------------------------------------------------------------------------------------

                if (profile.getData().getMyAdv() != null) {
                    // Own ads follow the same pattern: with [A], A fills myAdT, and myAdB and the
                    // divider are hidden.
                    if (profile.getData().getMyAdv().size() > 0) {

                        ArrayList<CarAdv> adv = profile.getData().getMyAdv();

                        if (adv.size() >= 1) {

                            TextView title = myAdT.findViewById(R.id.title);
                            TextView date = myAdT.findViewById(R.id.carlist_date);
                            ImageView image = myAdT.findViewById(R.id.featured);

                            title.setText(adv.get(0).getTitle());
                            // The date text is shown exactly as the server sends it, without
                            // formatting.
                            date.setText(adv.get(0).getCreatedAt());
                            if (!adv.get(0).getFeaturedImage().isEmpty()) {
                                Picasso.get().load(adv.get(0).getFeaturedImage())
                                        .error(getActivity().getResources().getDrawable(R.drawable.banner_small))
                                        .into(image);
                            } else {
                                image.setImageDrawable(getActivity().getDrawable(R.drawable.banner_small));
                            }
                        } else {
                            myAd_container.setVisibility(View.GONE);
                        }


                        if (adv.size() >= 2) {

                            TextView title = myAdB.findViewById(R.id.title);
                            TextView date = myAdB.findViewById(R.id.carlist_date);
                            ImageView image = myAdB.findViewById(R.id.featured);

                            title.setText(adv.get(1).getTitle());
                            date.setText(adv.get(1).getUpdatedAt());
                            if (!adv.get(1).getFeaturedImage().isEmpty()) {
                                Picasso.get().load(adv.get(1).getFeaturedImage())
                                        .error(getActivity().getResources().getDrawable(R.drawable.banner_small))
                                        .into(image);
                            } else {
                                image.setImageDrawable(getActivity().getDrawable(R.drawable.banner_small));
                            }
                        } else {
                            // The divider is hidden together with the bottom slot, so no separator
                            // is drawn under a single ad.
                            myAdB.setVisibility(View.GONE);
                            myAdDivider.setVisibility(View.GONE);
                        }

                    } else {
                        myAd_container.setVisibility(View.GONE);
                    }
                } else {
                    myAd_container.setVisibility(View.GONE);
                }
            }
        }
    }

    // ------------------ Alert Dialogs ---------------------

    private void showGetProfileError(String msg, String buttonTxt) {

        // Builds a dialog that back and outside touches cannot dismiss. Retry calls getProfile
        // again before dismissing. The cancel listener, which leaves through the activity's back
        // handling, runs only if the dialog is cancelled rather than dismissed.
        if (getActivity() != null) {

            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), msg, buttonTxt);

            dialog.setCancelable(false);

            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProfile();
                    dialog.dismiss();
                }
            });

            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });

            dialog.show();

        }
    }

    /**
     * Cancelable dialog whose only button closes it; nothing is retried.
     */
    private void showError(String message, String buttonText) {
        if (getActivity() != null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, buttonText);

            dialog.setCancelable(true);

            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * The button runs the update named by actionMethod again. Each update re-reads its field, so a
     * retry sends whatever text the field holds at that moment.
     */
    private void showErrorWithAction(String message, String buttonText, final String actionMethod) {
        if (getActivity() != null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, buttonText);

            dialog.setCancelable(true);

            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (actionMethod) {
                        case ACTION_NAME:
                            updateName();
                            break;
                        case ACTION_MAIL:
                            updateMail();
                            break;
                        case ACTION_PHONE:
                            updatePhone();
                            break;
                        default:
                            break;
                    }
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Retry uploads the same saved image URI again without opening the picker.
     */
    private void showImageError(String message, String buttonText, final String uri) {
        if (getActivity() != null) {
            final ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, buttonText);

            dialog.setCancelable(true);

            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    updateAvatar(uri);
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * The dialog is not cancelable, so the user must choose a button. Both choices leave this
     * screen: OK first starts SignInActivity and then goes back, and No only goes back. The
     * listener is attached right after show.
     */
    private void showShouldLogin(String message) {
        if (getActivity() != null) {
            final ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), message);
            dialog.setCancelable(false);
            dialog.show();

            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Buttons are told apart by view id; a click on any other id does nothing and
                    // keeps the dialog open.
                    if (view.getId() == R.id.button_ok) {
                        dialog.cancel();
                        if (getActivity() != null) {
                            goLogin();
                            getActivity().onBackPressed();
                        }
                    } else if (view.getId() == R.id.button_no) {
                        dialog.cancel();
                        if (getActivity() != null) {
                            getActivity().onBackPressed();
                        }
                    }
                }
            });
        }
    }

    /**
     * Starts the sign-in activity; showShouldLogin then presses back so the profile screen is left
     * behind.
     */
    private void goLogin() {
        startActivity(new Intent(getActivity(), SignInActivity.class));
    }

    /**
     * Marks the field with the error background, scrolls it into view and adds a one-shot watcher.
     * The first edit restores the normal background in onTextChanged, and afterTextChanged, which
     * runs after it, removes the watcher. Each failed save adds another watcher that removes
     * itself the same way.
     */
    private void showTextError(final EditText view) {
        if (getActivity() != null) {
            view.setBackground(getActivity().getDrawable(R.drawable.field_error));
            // The rectangle starts 100 pixels above the field's top, so the scroll leaves that
            // much room above it instead of placing it against the edge.
            view.requestRectangleOnScreen(new Rect(0, -100, view.getWidth(), view.getHeight()), false);
            view.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    view.removeTextChangedListener(this);
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (getActivity() != null) {
                        view.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));
                    }
                }
            });
        }
    }

    // --------------------------- Slider --------------------------------------------

    private void setSlider(View v) {

        // Shows a random slide from Constants.getSlides() and wires arrows that step through the
        // slides with wrap-around: left moves forward and right moves back.
        final ImageView image = v.findViewById(R.id.slide_pic);
        ImageView right = v.findViewById(R.id.slide_right);
        ImageView left = v.findViewById(R.id.slide_left);

        final ArrayList<Integer> slides = Constants.getSlides();

        // A random start is drawn only for a non-empty list, and the size check after it keeps an
        // empty list from being indexed.
        if (slides.size() > 0) {
            slideIndex = new Random().nextInt(slides.size());
        }
        if (slides.size() > slideIndex) {
            if (getActivity() != null) {
                image.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
            }
        }

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward step wraps at the end. With 3 slides, left from index 2 goes to 0, and
                // from 0 goes to 1.
                if (slideIndex == (slides.size() - 1)) {
                    slideIndex = 0;
                    if (getActivity() != null) {
                        image.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
                    }
                } else {
                    slideIndex++;
                    if (getActivity() != null) {
                        image.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
                    }
                }
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backward step wraps at the start. With 3 slides, right from index 0 goes to 2,
                // and from 2 goes to 1.
                if (slideIndex == 0) {
                    slideIndex = slides.size() - 1;
                    if (getActivity() != null) {
                        image.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
                    }
                } else {
                    slideIndex--;
                    if (getActivity() != null) {
                        image.setImageDrawable(getActivity().getDrawable(slides.get(slideIndex)));
                    }
                }
            }
        });
    }
}
