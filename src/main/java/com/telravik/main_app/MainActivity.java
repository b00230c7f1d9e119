/*
 * Hosts the app's single navigation graph and side drawer, and routes every drawer, bottom-bar and
 * toolbar tap to a fragment destination or another activity. Many entries close the drawer, then
 * reset its expandable sections through handleAboutUsLayout, then navigate. Login state is read
 * each time from the "token" login preference, and changeState() redraws the toolbar icons and
 * logout label from it. Each launch resets several filter preferences and sends the stored FCM key
 * to the server. onResume registers a broadcast receiver once and runs VersionChecker each time.
 * VersionChecker compares the store page's version text with the app's version string and posts an
 * update notification when they differ.
 */
package com.telravik.main_app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.telravik.R;
import com.telravik.main_app.bank_request.AhlyBankRequestFragment;
import com.telravik.main_app.bank_request.ApiInterface;
import com.telravik.main_app.bank_request.FinalFundingFragment;
import com.telravik.main_app.bank_request.RetrofitClient;
import com.telravik.main_app.car_funding.CarFundingFragment;
import com.telravik.main_app.funding_choose_cartype.Funding_CarType_Fragment;
import com.telravik.main_app.news.NewsActivity;
import com.telravik.models.Constants;
import com.telravik.models.NavVisibility;
import com.telravik.models.NormalResponse;
import com.telravik.models.cars.carlist.CarList;
import com.telravik.models.initial.InitialData;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.BroadcastHelper;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonSyntaxException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.fabric.sdk.android.Fabric;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity implements CarFundingFragment.OnFragmentInteractionListener, Funding_CarType_Fragment.OnFragmentInteractionListener, AhlyBankRequestFragment.OnFragmentInteractionListener, FinalFundingFragment.OnFragmentInteractionListener {
    /**
     * Static handle to the view with id bak, assigned in onCreate; hidden here when the activity
     * is opened straight to a car's details.
     */
    public static View splash;
    private NavController navContoller;
    private Receivers receiver;
    /**
     * Double-press-to-exit flag: set by the first back press on the car list and cleared after the
     * press that calls super.
     */
    private boolean shouldClose = false;
    private ImageView barProfile, bar_note , help;
    private Button logout;
    private LinearLayout nav_helpLayout;
    /**
     * Points at the shared UpdateDeviceTokenResponse instance, whose fields are overwritten by
     * each successful token update.
     */
    UpdateDeviceTokenResponse updateDeviceTokenResponse;
    /**
     * Holds this activity so the VersionChecker callbacks can reach preferences and the package
     * name.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Crash reporting is set up before the layout is inflated, so a failure during inflation
        // is already covered.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_main);

        splash = findViewById(R.id.bak);
        nav_helpLayout = findViewById(R.id.nav_helpLayout);
        help = findViewById(R.id.nav_open_help);
        // The controller must be looked up after setContentView, because the nav host fragment
        // only exists once the layout is inflated.
        navContoller = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Every launch clears the stored city and year choices and zeroes the six counters, so no
        // selection carries over from an earlier run; each line applies its own edit.
        PreferenceManager.getPreferencesEditor(this).putString("city", null).apply();
        PreferenceManager.getPreferencesEditor(this).putString("citypos", null).apply();
        PreferenceManager.getPreferencesEditor(this).putString("year", null).apply();
        PreferenceManager.getPreferencesEditor(this).putString("yearpos", null).apply();
        PreferenceManager.getPreferencesEditor(this).putBoolean("isFirstRun", true).apply();
        PreferenceManager.getPreferencesEditor(this).putInt("fn", 0).apply();
        PreferenceManager.getPreferencesEditor(this).putInt("sn", 0).apply();
        PreferenceManager.getPreferencesEditor(this).putInt("ffn", 0).apply();
        PreferenceManager.getPreferencesEditor(this).putInt("ssn", 0).apply();
        PreferenceManager.getPreferencesEditor(this).putInt("fnb", 0).apply();
        PreferenceManager.getPreferencesEditor(this).putInt("snb", 0).apply();

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the drawer to the toolbar's navigation button; syncState sets the icon
        // to match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle =
                new ActionBarDrawerToggle(
                        this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // home button returns to the car list
        ImageView home = findViewById(R.id.home);
        home.setOnClickListener(v -> {
            NavOptions.Builder builder = new NavOptions.Builder();
            // popUpTo the car list with inclusive true removes the existing car list entry and
            // everything above it, so navigating creates one fresh car list at the bottom of the
            // back stack.
            NavOptions navOptions = builder
                    .setPopUpTo(R.id.carListFragment, true)
                    .build();
            // Tapping home while already on the car list does nothing; from any other screen
            // isFirstRun is set to true before the car list is rebuilt.
            if (navContoller.getCurrentDestination() != null) {
                if (navContoller.getCurrentDestination().getId() != R.id.carListFragment) {
                    PreferenceManager.getPreferencesEditor(this).putBoolean("isFirstRun" , true).apply();
                    navContoller.navigate(R.id.action_global_carListFragment, null, navOptions);
                }
            }
        });


        barProfile = findViewById(R.id.bar_profile);
        bar_note = findViewById(R.id.bar_note);
        logout = findViewById(R.id.nav_logout);
        // The device token is only sent when an FCM key has been stored; the phone is added when a
        // user has logged in, otherwise the one-argument overload sends an empty phone.
        String token = PreferenceManager.getFcmKeyPrefernce(getApplicationContext()).getString("FCMKey",null);
        String phone = PreferenceManager.getLoginPreferences(getApplicationContext()).getString("phone",null);
        if(token != null) {
            if(phone != null){
                updateDeviceToken(token,phone);
            }
            else {
                updateDeviceToken(token);
            }
        }

        // A launch intent with action ACTIONDETAILS and a nonzero CARID opens that car's details
        // directly; a CARID of 0 is treated as absent and the normal start screen stays.
        if (getIntent() != null) {
            if (getIntent().getAction() != null) {
                if (getIntent().getAction().equals("ACTIONDETAILS")) {
                    int carID = getIntent().getIntExtra("CARID", 0);
                    if(carID != 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("CARID", carID);
                        navContoller.navigate(R.id.action_global_detailsFragment, bundle);
                        // Replacing the action means that if the activity is recreated with the
                        // same intent, the details screen is not pushed a second time.
                        getIntent().setAction(Intent.ACTION_MAIN);
                        if (MainActivity.splash != null) {
                            MainActivity.splash.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs on every return to the foreground: the login UI is refreshed, the receiver is
     * registered only on the first resume, and a fresh version check starts each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        changeState();
        // The null check keeps one receiver registered for the activity's lifetime; it is not
        // unregistered on pause, only in onDestroy.
        if (receiver == null) {
            receiver = new Receivers();
            IntentFilter filter = new IntentFilter("com.shater.mz.telravik");
            ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
        new VersionChecker().execute();
    }

    /**
     * Switches the toolbar icons and the logout button label between the logged-in and logged-out
     * states; INVISIBLE keeps the icons' space so the toolbar layout does not shift.
     */
    private void changeState() {
        if (isLogin()) {
            barProfile.setVisibility(View.VISIBLE);
            bar_note.setVisibility(View.VISIBLE);
            logout.setText("تسجيل الخروج");
        } else {
            barProfile.setVisibility(View.INVISIBLE);
            bar_note.setVisibility(View.INVISIBLE);
            logout.setText("تسجيل الدخول");
            // While logged out, all notifications from this app are cancelled, and this repeats on
            // every resume.
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();

        }
    }

    /**
     * Logged in means only that a "token" string exists in the login preferences; its value is not
     * checked here.
     */
    private boolean isLogin() {
        return PreferenceManager.getLoginPreferences(this).getString("token", null) != null;
    }

    /**
     * Back press order: an open drawer is closed first; otherwise on the car list the first press
     * only shows a toast and arms shouldClose, and the second press leaves through super.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (shouldClose) {
            super.onBackPressed();
            shouldClose = false;
        } else {
            if (navContoller.getCurrentDestination() != null
                    && navContoller.getCurrentDestination().getId() == R.id.carListFragment) {
                shouldClose = true;
                Toast.makeText(this, "إضغط مجددا للخروج", Toast.LENGTH_SHORT).show();
            } else {
                // Other screens send "firstFalse" through BroadcastHelper before the normal back
                // navigation.
                BroadcastHelper.sendInform(this, "firstFalse");
                super.onBackPressed();
            }
        }
    }


    // navigate To new Car
    public void goNewCAr(View view) {
        NavOptions.Builder builder = new NavOptions.Builder();
        // popUpTo the car list with inclusive false pops everything above the car list but keeps
        // it, so back from the new-car screen lands on the list.
        NavOptions navOptions = builder
                .setPopUpTo(R.id.carListFragment, false)
                .build();
        navContoller.navigate(R.id.action_global_addNewCarFragment, null, navOptions);
    }

    /**
     * Single click handler for the bottom bar, the drawer entries and the drawer's section
     * openers, dispatched on the clicked view's id.
     */
    public void controlNave(View view) {

        View profileLayout = findViewById(R.id.nav_profile_layout);
        View aboutUsLayout = findViewById(R.id.nav_aboutUsLayout);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavOptions.Builder builder = new NavOptions.Builder();
        // Shared options for the destinations below that use them: each clears the stack down to,
        // but not including, the car list.
        NavOptions navOptions = builder
                .setPopUpTo(R.id.carListFragment, false)
                .build();
        switch (view.getId()) {
            // bottom menu
            case R.id.bottom_mycar:
                drawer.closeDrawer(GravityCompat.START);
                handleAboutUsLayout(NavVisibility.profileVisible);
                navContoller.navigate(R.id.action_global_myCarsFragment, null, navOptions);
                break;
            case R.id.bottom_search:
                navContoller.navigate(R.id.action_global_searchFragment, null, navOptions);
                break;
            case R.id.bottom_nav_prices:
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_carValueRequestFragment, null, navOptions);
                break;

            //drawer items
            case R.id.myads:
                navContoller.navigate(R.id.action_global_myCarsFragment);
                break;
            case R.id.notifications:
                navContoller.navigate(R.id.notificationFragment, null);
                break;
            case R.id.aboutUs:
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_aboutUSFragment, null);
                break;
            case R.id.help:
                if(nav_helpLayout.getVisibility() == View.VISIBLE)
                    handleAboutUsLayout(NavVisibility.allInvisible);
                else
                    handleAboutUsLayout(NavVisibility.aboutUsVisible);
                break;

            // menu opener
            case R.id.nav_open_profile:
                // The opener arrows toggle: if the section is already open every section is
                // collapsed, otherwise that section is expanded and the other collapsed.
                if (profileLayout.getVisibility() == View.VISIBLE) {
                    handleAboutUsLayout(NavVisibility.allInvisible);
                } else
                    handleAboutUsLayout(NavVisibility.profileVisible);
                break;

            case R.id.nav_open_about_us:
                if (aboutUsLayout.getVisibility() == View.VISIBLE)
                    handleAboutUsLayout(NavVisibility.allInvisible);
                else
                    handleAboutUsLayout(NavVisibility.aboutUsVisible);
                break;
            case R.id.nav_open_help:
                if(nav_helpLayout.getVisibility() == View.VISIBLE)
                    handleAboutUsLayout(NavVisibility.allInvisible);
                else
                    handleAboutUsLayout(NavVisibility.aboutUsVisible);
                break;

            //Profile
            case R.id.nav_profile:
                drawer.closeDrawer(GravityCompat.START);
                handleAboutUsLayout(NavVisibility.allInvisible);
                // Screens tied to an account check isLogin first and show the login prompt dialog
                // instead of navigating when no token is stored.
                if (isLogin())
                    navContoller.navigate(R.id.action_global_profileFragment, null, navOptions);
                else
                    showShouldLogin("يرجى تسجيل الدخول لإظهار الملف الشخصى");
                break;
            case R.id.nav_my_adds:
                drawer.closeDrawer(GravityCompat.START);
                handleAboutUsLayout(NavVisibility.profileVisible);
                navContoller.navigate(R.id.action_global_myCarsFragment, null, navOptions);
                break;
            case R.id.nav_prices:
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_carValueRequestFragment, null, navOptions);
                break;
            case R.id.nav_soum:
                drawer.closeDrawer(GravityCompat.START);
                handleAboutUsLayout(NavVisibility.profileVisible);
                if (isLogin())
                    navContoller.navigate(R.id.action_global_auctionFragment, null);
                else
                    showShouldLogin("يرجى تسجيل الدخول لإظهار السوم");
                break;
            case R.id.nav_followed:
                handleAboutUsLayout(NavVisibility.allInvisible);
                if (isLogin())
                    navContoller.navigate(R.id.action_global_followedCarsFragment, null, navOptions);
                else
                    showShouldLogin("يرجى تسجيل الدخول لإظهار الإعلانات المتابعة");
                drawer.closeDrawer(GravityCompat.START);

                break;

            case R.id.nav_conversation:
                drawer.closeDrawer(GravityCompat.START);
                handleAboutUsLayout(NavVisibility.profileVisible);
                break;
            case R.id.nav_note:
                drawer.closeDrawer(GravityCompat.START);
                handleAboutUsLayout(NavVisibility.profileVisible);
                if (isLogin()) {
                    navContoller.navigate(R.id.action_global_notificationFragment, null);
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لإظهار الإشعارات");
                }
                break;
            case R.id.nav_logout:
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                if (isLogin()) {
                    // A logged-in logout goes through the server, and local data is cleared only
                    // after the server's reply.
                    logout(PreferenceManager.getLoginPreferences(this).getString("token", null));
                } else {
                    // With no token there is nothing to revoke, so both preference stores are
                    // cleared with commit and sign-in starts with the task flags, which discard
                    // this activity's task.
                    PreferenceManager.getLoginPreferencesEditor(this).clear().commit();
                    PreferenceManager.getPreferencesEditor(this).clear().commit();
                    Intent intent = new Intent(this, SignInActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
                break;


            //Funding menu
            case R.id.nav_car_rating: // car ratings menu
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_carRatingSearchFragment, null, navOptions);
                break;
            case R.id.nav_car_funding: // tamwel sayara menu
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);

                navContoller.navigate(R.id.action_global_carFundingFragment, null, navOptions);
                break;
            case R.id.nav_car_insurance: // ta2men sayara menu
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                Toast.makeText(this, "قريبا", Toast.LENGTH_SHORT).show();
                break;
            case R.id.nav_car_news: // akhbar sayarat menu
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                // News is a separate activity, not a destination in the navigation graph, so it is
                // started with an explicit intent.
                Intent intent = new Intent(this, NewsActivity.class);
                startActivity(intent);
                break;
            case R.id.nav_car_count:
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_carValueRequestFragment, null, navOptions);
                break;
            case R.id.nav_car_request: // talab sayara menu
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                Toast.makeText(this, "قريبا", Toast.LENGTH_SHORT).show();
                break;

            // About us menu
            case R.id.nav_about_us:
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_aboutUSFragment, null);
                break;
            case R.id.nav_rules: // shoroot wa ahkam menu
                drawer.closeDrawer(GravityCompat.START);
                handleAboutUsLayout(NavVisibility.aboutUsVisible);
                navContoller.navigate(R.id.action_global_termsAndConditionFragment, null);
                break;
            case R.id.nav_treaty: // treaty of use menu

                drawer.closeDrawer(GravityCompat.START);
                handleAboutUsLayout(NavVisibility.aboutUsVisible);
                navContoller.navigate(R.id.action_global_treatyOfUseFragment, null);
                break;
            case R.id.nav_commision:

                handleAboutUsLayout(NavVisibility.aboutUsVisible);
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_commissionFragment, null);
                break;
            case R.id.nav_contact_us: // contact us
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_contactUsFragment, null);
                break;
            case R.id.nav_questions: // ask us menu
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.questionsFragment,null);
                break;
            case R.id.nav_about_app: // about the application menu
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.aboutApplicationFragment, null);
                break;

            case R.id.nav_mogaz: // mogaz world menu
                handleAboutUsLayout(NavVisibility.allInvisible);
                drawer.closeDrawer(GravityCompat.START);
                Toast.makeText(this, "قريبا", Toast.LENGTH_SHORT).show();
                break;

            case R.id.policies:
                drawer.closeDrawer(GravityCompat.START);
                navContoller.navigate(R.id.action_global_termsAndConditionFragment,null);
                break;

        }
    }

    /**
     * Sends the FCM key with an empty phone, used when no user is logged in; the request runs on a
     * new thread and its result is delivered on the main thread.
     */
    void updateDeviceToken(String FCMKey){
        updateDeviceTokenResponse = UpdateDeviceTokenResponse.getInstance();
        RetrofitClient provider = new RetrofitClient();
        ApiInterface api = provider.getClient().create(ApiInterface.class);
        api.updateDeviceToken(FCMKey,"")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<UpdateDeviceTokenResponse>() {
                    @Override
                    public void onNext(UpdateDeviceTokenResponse response) {
                        // A successful reply copies data, error and message into the shared
                        // response instance, so other code reading that instance sees the latest
                        // server answer.
                        updateDeviceTokenResponse.setData(response.getData());
                        updateDeviceTokenResponse.setError(response.getError());
                        updateDeviceTokenResponse.setMessage(response.getMessage());
                        Log.v("deviceToken",response.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure ends by logging "error"; a failure that is not an
                        // HttpException raises ClassCastException inside the try, which is caught
                        // and printed.
                        try {
                            ((HttpException)e).response().errorBody();
                        } catch (JsonSyntaxException | ClassCastException exception) {
                            exception.printStackTrace();

                        }
                        Log.v("deviceToken", "error");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same request as the one-argument overload but with the logged-in user's phone, so the server
     * can tie the device key to that account.
     */
    void updateDeviceToken(String FCMKey,String phone){
        updateDeviceTokenResponse = UpdateDeviceTokenResponse.getInstance();
        RetrofitClient provider = new RetrofitClient();
        ApiInterface api = provider.getClient().create(ApiInterface.class);
        api.updateDeviceToken(FCMKey,phone)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<UpdateDeviceTokenResponse>() {
                    @Override
                    public void onNext(UpdateDeviceTokenResponse response) {
                        updateDeviceTokenResponse.setData(response.getData());
                        updateDeviceTokenResponse.setError(response.getError());
                        updateDeviceTokenResponse.setMessage(response.getMessage());
                        Log.v("deviceToken",response.getMessage());
                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            ((HttpException)e).response().errorBody();
                        } catch (JsonSyntaxException | ClassCastException exception) {
                            exception.printStackTrace();

                        }
                        Log.v("deviceToken", "error");

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * Puts the drawer's profile and help sections into one of three states; at most one section is
     * open at a time, and the open section's arrow shows the down drawable while a closed one
     * shows the open-arrow drawable.
     */
    private void handleAboutUsLayout(NavVisibility navVisibility) {
        View profileLayout = findViewById(R.id.nav_profile_layout);
        ImageView openProfileIcon = findViewById(R.id.nav_open_profile);
        ImageView openHelpIcon = findViewById(R.id.nav_open_help);

        // profileVisible opens the profile section and closes help; aboutUsVisible opens the help
        // section and closes profile; any other value closes both.
        if (navVisibility == NavVisibility.profileVisible) {
            profileLayout.setVisibility(View.VISIBLE);
            nav_helpLayout.setVisibility(View.GONE);
            openHelpIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_open_arrow));
            openProfileIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_down_arrow));
        } else if (navVisibility == NavVisibility.aboutUsVisible) {
            nav_helpLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
            openHelpIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_down_arrow));
            openProfileIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_open_arrow));
        } else {
            profileLayout.setVisibility(View.GONE);
            nav_helpLayout.setVisibility(View.GONE);
            openHelpIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_open_arrow));
            openProfileIcon.setImageDrawable(getResources().getDrawable(R.drawable.menu_open_arrow));
        }
    }

    /**
     * Same stack rule as the search entry in controlNave: everything above the car list is popped
     * before the search screen is shown.
     */
    public void goSearch(View view) {
        NavOptions.Builder builder = new NavOptions.Builder();
        NavOptions navOptions = builder
                .setPopUpTo(R.id.carListFragment, false)
                .build();
        navContoller.navigate(R.id.action_global_searchFragment, null, navOptions);
    }

    /**
     * Toolbar profile icon: navigates without pop options, so the profile screen is pushed on top
     * of the current stack.
     */
    public void goProfile(View view) {
        if (PreferenceManager.getLoginPreferences(this).getString("token", null) != null)
            navContoller.navigate(R.id.action_global_profileFragment, null);
        else
            showShouldLogin("يرجى تسجيل الدخول لإظهار الملف الشخصى");
    }

    public void goNote(View view) {
        if (PreferenceManager.getLoginPreferences(this).getString("token", null) != null)

            navContoller.navigate(R.id.action_global_notificationFragment, null);
        else
            showShouldLogin("يرجى تسجيل الدخول لإظهار الإشعارات");

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Logout flow: without a connection only the no-network error dialog is shown and no request
     * is sent.
     */
    private void logout(String token) {
        if (NetworkManager.isOnline(this)) {
            // The progress dialog cannot be cancelled, so the user waits for the reply; both
            // callbacks dismiss it first.
            ProgressDialog dialog = new ProgressDialog(this, "تسجيل الخروج");
            dialog.setCancelable(false);
            dialog.show();
            ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
            apiClient.logout(token)
                    .enqueue(new Callback<NormalResponse>() {
                        @Override
                        public void onResponse(Call<NormalResponse> call, Response<NormalResponse> response) {
                            dialog.cancel();
                            if (response.isSuccessful() && response.body() != null) {
                                // Both LOGINERROR and NOERROR count as logged out, so local data
                                // is also cleared when the server reports a login error;
                                // changeState then shows the logged-out toolbar and cancels
                                // notifications.
                                if (response.body().getError() == Constants.LOGINERROR || response.body().getError() == Constants.NOERROR) {
                                    PreferenceManager.getLoginPreferencesEditor(MainActivity.this).clear().commit();
                                    PreferenceManager.getPreferencesEditor(MainActivity.this).clear().commit();
                                    changeState();
                                } else
                                    showError(response.body().getMessage(), getString(R.string.close));

                            } else
                                showError(getString(R.string.no_network), getString(R.string.close));

                        }

                        @Override
                        public void onFailure(Call<NormalResponse> call, Throwable t) {
                            dialog.cancel();
                            showError(getString(R.string.no_network), getString(R.string.close));

                        }
                    });
        } else
            showError(getString(R.string.no_network), getString(R.string.close));

    }

    /**
     * Shows a dismissible ErrorDialog with the given message and button label.
     */
    private void showError(String error, String buttonText) {
        ErrorDialog dialog = new ErrorDialog(this, error, buttonText);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The listener is set after show; OK closes the dialog and opens sign-in on top of this
     * activity, No only closes it.
     */
    private void showShouldLogin(String title) {
        ShouldLoginDialog dialog = new ShouldLoginDialog(this, title);
        dialog.setCancelable(true);
        dialog.show();
        dialog.setListener(v -> {
            if (v.getId() == R.id.button_ok) {
                dialog.cancel();
                Intent intent = new Intent(MainActivity.this, SignInActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.button_no) {
                dialog.cancel();
            }
        });
    }

    /**
     * Navigates without pop options, unlike the drawer price entries, so the value request screen
     * stacks on the current screen.
     */
    public void goCarValue(View view) {

        navContoller.navigate(R.id.action_global_carValueRequestFragment, null);

    }

    @Override
    protected void onDestroy() {
        // Static car list and initial data are set to null when the activity ends, so a later
        // launch does not start from the previous session's data.
        CarList.setNull();
        InitialData.setNull();
        // The receiver is null when onResume never ran, so unregistering is skipped in that case.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();

    }

    /**
     * Turns a fragment's Uri into a page number and rebroadcasts it as "setViews" with a "page"
     * extra; a Uri whose string form is "2" sends page 2.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        Intent intent = new Intent();
        // The Uri's string form must be a plain integer; any other text throws
        // NumberFormatException here.
        int page = Integer.parseInt(uri + "");
        intent.putExtra("page", page);
        BroadcastHelper.sendInform(this, "setViews", intent);
    }

    /**
     * Receives broadcasts sent with the action string registered in onResume and acts on the
     * "method" extra; "updateDeviceToken" is the only method handled.
     */
    private class Receivers extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("method");
            // Broadcasts without a method, or with an empty one, are ignored.
            if (action != null && action.length() > 0) {
                if ("updateDeviceToken".equals(action)) {
                    String key = intent.getStringExtra("token");
                    // A missing "token" extra skips the update entirely.
                    if(key != null){
                        // The phone comes from the login preferences, as in onCreate.
                        String phone = PreferenceManager.getLoginPreferences(getApplicationContext()).getString("phone", null);
                        if(phone != null){
                            updateDeviceToken(key,phone);
                        }
                        else {
                            updateDeviceToken(key);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the published version from the store page in the background and, on the main thread,
     * compares it with the app's own version string.
     */
    public class VersionChecker extends AsyncTask<String, String, String> {

        /**
         * Stays null unless a version label is found, which onPostExecute reads as nothing to
         * compare.
         */
        private String newVersion;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The page address comes from the system property telravik.store_url with a
                // built-in default; the fetch waits up to 30000 ms, and an IOException is printed
                // and leaves the result null.
                Document document = Jsoup.connect(System.getProperty("telravik.store_url", "https://play.google.com/store/apps/details?id=com.telravik&hl=en")).timeout(30000).userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6").referrer("http://www.google.com").get();
                if (document != null) {
                    // Finds every element whose own text contains "Current Version"; the version
                    // is taken from the text of the elements next to each label.
                    Elements labels = document.getElementsContainingOwnText("Current Version");
                    for (Element label : labels) {
                        if (label.siblingElements() != null) {
                            Elements siblings = label.siblingElements();
                            for (Element sibling : siblings) {
                                // Each sibling overwrites the previous value, so the result is the
                                // text of the last sibling of the last matching label.
                                newVersion = sibling.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String newVersion) {
            if (newVersion != null) {
                // The app's version resource is compared after removing "v ", so "v 1.4" becomes
                // "1.4" and must equal the store text exactly.
                String version = getString(R.string.version).replace("v ", "");
                // Any difference, not only a newer store version, leads to the update
                // notification; in both branches the store version is saved under "version".
                if (newVersion.equals(version)) {

                    PreferenceManager.getPreferencesEditor(mContext).putString("version", newVersion).apply();
                } else {
                    final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
                    Intent intent = null;
                    try {
                        // The intent opens the market details page for this package so the user
                        // can update from the notification.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                    } catch (ActivityNotFoundException anfe) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    }

                    PreferenceManager.getPreferencesEditor(mContext).putString("version", newVersion).apply();
                    // The request code is the current time cast to int.
                    PendingIntent pendingIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(), intent, 0);
                    String title = getString(R.string.update_app);
                    String content = getString(R.string.update_details);
                    Uri notify = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    NotificationManager manager;

                    // From Android O on, a notification must belong to a channel, so the
                    // "TELRAVIK" channel is created with high importance, lights, vibration and
                    // the default notification sound before posting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Create a notification and set the notification channel.
                        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                .build();

                        NotificationChannel notificationChannel = new NotificationChannel("TELRAVIK",
                                "سوق السيارات", NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.enableLights(true);
                        notificationChannel.enableVibration(true);
                        notificationChannel.setSound(notify, audioAttributes);
                        notificationChannel.setShowBadge(false);
                        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.createNotificationChannel(notificationChannel);
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "TELRAVIK")
                                .setContentTitle(title)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .setColor(getColor(R.color.colorWhite))
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                .setContentText(content)
                                .setSmallIcon(R.drawable.ic_notification);
                        // Notification id 0 is used on both branches, so a later check replaces
                        // the earlier update notice instead of adding a second one.
                        manager.notify(0, builder.build());
                    } else {
                        // Before Android O there are no channels; the sound is set on the
                        // notification itself with the system default notification sound.
                        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        Notification.Builder builder = new Notification.Builder(mContext)
                                .setSmallIcon(R.drawable.ic_notification)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                .setColor(getResources().getColor(R.color.colorWhite))
                                .setContentTitle(title)
                                .setContentText(content)
                                .setContentIntent(pendingIntent)
                                .setAutoCancel(true)
                                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

                        Notification notification = builder.build();
                        manager.notify(0, notification);
                    }
                }
            }
        }
    }
}
