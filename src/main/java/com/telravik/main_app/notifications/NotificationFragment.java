/*
 * Shows the user's notifications. On view creation it either restores a list and scroll position
 * saved in its own arguments, or fetches the list from the server with the stored login token and
 * fills NAdapter. Tapping a row saves the current list and position into the arguments before
 * navigating to the details screen, so coming back can skip the network call. A fetch ends in one
 * of three ways: the list is shown and the system tray is cleared, a login prompt appears, or an
 * error dialog appears whose retry button fetches again.
 */
package com.telravik.main_app.notifications;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.Constants;
import com.telravik.models.notification.CarNotification;
import com.telravik.models.notification.NotificationResponse;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment implements NAdapter.NoteListener {
    private RecyclerView nRecycler;
    private ImageView noNotificationsImage;
    private TextView noNotifications;
    private NAdapter adapter;

    // slides
    private int slideIndex = 0;
    /**
     * Kept as a field so saveCurrent can read the last fully visible row when leaving the screen.
     */
    private LinearLayoutManager manager;

    public NotificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notification, container, false);

        nRecycler = view.findViewById(R.id.notification_recycler);
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        nRecycler.setLayoutManager(manager);

        noNotificationsImage = view.findViewById(R.id.noNotifications);
        noNotifications = view.findViewById(R.id.no_notifications);

        // Starts with an empty list, so nothing is drawn until a saved list or a server response
        // arrives.
        adapter = new NAdapter(new ArrayList<>(), this, getActivity());
        nRecycler.setAdapter(adapter);

        // The server is queried unless the arguments hold a non-empty NOTES list; a missing or
        // empty saved list always leads to a fresh fetch.
        if (getArguments() != null) {
            if (getArguments().containsKey("NOTES")) {
                ArrayList<CarNotification> notesList = getArguments().getParcelableArrayList("NOTES");
                if (notesList != null && notesList.size() > 0) {
                    adapter.swapList(notesList);
                    // POSITION comes from saveCurrent; for example, a saved 7 scrolls to row 7,
                    // while 0 or -1 (no fully visible row) leaves the list at the top.
                    int lastPosition = getArguments().getInt("POSITION");
                    if (lastPosition > 0) {
                        manager.smoothScrollToPosition(nRecycler, new RecyclerView.State(), lastPosition);
                    }
                } else {
                    getNotifications();
                }
            } else {
                getNotifications();
            }
        } else {
            getNotifications();
        }

        return view;
    }

    /**
     * Guards against being called before onCreateView has built the adapter.
     */
    private void swapNList(ArrayList<CarNotification> list) {
        if (adapter != null) {
            adapter.swapList(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Checks run in order: attached activity, then network, then token. Each failure ends in a
     * dialog instead of a request.
     */
    private void getNotifications() {
        if (getActivity() == null)
            return;

        if (NetworkManager.isOnline(getActivity())) {
            SharedPreferences preferences = PreferenceManager.getLoginPreferences(getActivity());
            String token = preferences.getString("token", null);

            if (token != null) {

                // The dialog cannot be dismissed by the user; both callbacks cancel it first, so
                // it closes whatever the outcome.
                final ProgressDialog progress = new ProgressDialog(Objects.requireNonNull(getActivity()), "تحميل الإشعارات...");
                progress.setCancelable(false);
                progress.show();

                RetrofitProvider.getClient()
                        .create(ApiClient.class)
                        .getNotifications(token)
                        .enqueue(new Callback<NotificationResponse>() {
                            @Override
                            public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                                progress.cancel();

                                // The fragment may have been detached while the request ran;
                                // returning here avoids touching views and resources that are no
                                // longer valid.
                                if (getActivity() == null)
                                    return;

                                if (response.isSuccessful() && response.body() != null) {
                                    // The error code in the body decides the outcome: NOERROR
                                    // shows the list, LOGINERROR asks the user to sign in, and any
                                    // other code shows the server's message with a close button
                                    // that does not retry.
                                    if (response.body().error == Constants.NOERROR) {
                                        swapNList(response.body().data);
                                        noNotificationsImage.setVisibility(View.GONE);
                                        noNotifications.setVisibility(View.GONE);
                                        nRecycler.setVisibility(View.VISIBLE);

                                        // clear all notifications appeared in the notification center
                                        clearAllNotifications();
                                    } else if (response.body().error == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لإظهار الإشعارات");
                                    } else if (response.body().error == Constants.ERROR) {
                                        showError(response.body().message, getString(R.string.close));
                                    } else {
                                        showError(response.body().message, getString(R.string.close));
                                    }
                                } else {
                                    // A non-2xx status or an empty body is reported like a network
                                    // failure, with a retry button.
                                    showError(getString(R.string.no_network), getString(R.string.retry));
                                }
                            }

                            @Override
                            public void onFailure(Call<NotificationResponse> call, Throwable t) {
                                progress.cancel();
                                if (getActivity() != null)
                                    showError(getString(R.string.no_network), getString(R.string.retry));
                            }
                        });

            } else {
                showShouldLogin("يرجى تسجيل الدخول لإظهار الإشعارات");
            }
        } else {
            showError(getString(R.string.no_network), getString(R.string.retry));
        }
    }

    /**
     * Removes every notification this app has in the system tray, since the user has now seen them
     * in the list.
     */
    private void clearAllNotifications() {
        if (getActivity() != null) {
            NotificationManager notificationManager
                    = (NotificationManager) getActivity().getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }
    }

    /**
     * Picks a random starting slide; the left button steps forward and wraps from the last slide
     * to 0, the right button steps back and wraps from 0 to the last. With 3 slides: index 2 then
     * left gives 0, index 0 then right gives 2.
     */
    private void setSlider(View view) {
        ImageView slideView = view.findViewById(R.id.slide_pic);
        ImageView rightButton = view.findViewById(R.id.slide_right);
        ImageView leftButton = view.findViewById(R.id.slide_left);

        final List<Integer> slideList = Constants.getSlides();

        if (slideList.size() > 0) {
            slideIndex = new Random().nextInt(slideList.size());
        }

        // With an empty slide list the index is not reset, so this check skips setting an image.
        if (slideList.size() > slideIndex && getActivity() != null) {
            slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
        }

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideIndex == slideList.size() - 1) {
                    slideIndex = 0;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    slideIndex++;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (slideIndex == 0) {
                    slideIndex = slideList.size() - 1;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                } else {
                    slideIndex--;
                    if (getActivity() != null)
                        slideView.setImageDrawable(getActivity().getDrawable(slideList.get(slideIndex)));
                }
            }
        });
    }

    @Override
    public void onNoteClick(int id) {
        // Ids of zero or below are ignored and the screen stays as it is.
        if (id > 0) {
            if (getActivity() != null) {
                // Saving must happen before navigating so that onCreateView, when the user
                // returns, finds NOTES and POSITION in the arguments.
                saveCurrent();
                Bundle bundle = new Bundle();
                bundle.putInt("CARID", id);

                NavController navController = Navigation.findNavController(getActivity(), R.id.nav_host_fragment);
                navController.navigate(R.id.action_notificationFragment_to_detailsFragment, bundle);
            }
        }
    }

    /**
     * Replaces the fragment's entire arguments bundle. NOTES is written only for a non-empty list,
     * so returning with an empty list triggers a fetch. The adapter's own list object is stored,
     * not a copy.
     */
    private void saveCurrent() {
        Bundle bundle = new Bundle();

        if (adapter != null) {
            if (adapter.nList != null && adapter.nList.size() > 0) {
                bundle.putParcelableArrayList("NOTES", adapter.nList);
            }
        }

        if (manager != null) {
            int lastPosition = manager.findLastCompletelyVisibleItemPosition();
            bundle.putInt("POSITION", lastPosition);
        }

        setArguments(bundle);
    }

    private void showError(String text, String buttonText) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), text, buttonText);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button closes the dialog; only a retry button repeats the whole fetch.
                    dialog.dismiss();
                    // The decision depends only on the button label: any text other than the close
                    // string, such as retry, runs the full fetch again.
                    if (!buttonText.equals(view.getContext().getString(R.string.close))) {
                        getNotifications();
                    }
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Takes the message to display. OK closes the dialog and opens the sign-in screen; No only
     * closes it.
     */
    private void showShouldLogin(String msg) {
        if (getActivity() != null) {
            ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), msg);
            dialog.setCancelable(true);
            dialog.show();

            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.button_ok) {
                        dialog.cancel();
                        goLogin();
                    } else if (view.getId() == R.id.button_no) {
                        dialog.cancel();
                    }
                }
            });
        }
    }

    /**
     * Opens the sign-in activity on top of the current one, without finishing it.
     */
    private void goLogin() {
        startActivity(new Intent(getActivity(), SignInActivity.class));
    }
}
