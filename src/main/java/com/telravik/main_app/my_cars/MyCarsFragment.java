/*
 * Shows the signed-in user's car ads in three tabs (current, sold, deleted) and turns list actions
 * into ad state changes on the server. onResume builds a ViewPager whose inner adapter creates and
 * caches one child fragment per tab. The lists come from the shared MyCars object, which getMyCars
 * fills using the stored login token and updateMyCars pushes into the cached children. The child
 * adapters call back into the listener methods, which open the edit screen, ask through the sold
 * dialogs who sold the car, or call changeCarState directly. A successful state change broadcasts
 * an update, then reloads the lists or opens the commission screen.
 */
package com.telravik.main_app.my_cars;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.navigation.Navigation;
import androidx.viewpager.widget.ViewPager;

import com.telravik.R;
import com.telravik.main_app.my_cars.current_cars.CurrentAdapter;
import com.telravik.main_app.my_cars.current_cars.CurrentCarsFragment;
import com.telravik.main_app.my_cars.deleted_cars.DeletedAdapter;
import com.telravik.main_app.my_cars.deleted_cars.DeletedCarsFragment;
import com.telravik.main_app.my_cars.sold_cars.SoldAdapter;
import com.telravik.main_app.my_cars.sold_cars.SoldCarsFragment;
import com.telravik.models.Constants;
import com.telravik.models.cars.ChangeResponse;
import com.telravik.models.cars.MyCars;
import com.telravik.models.cars.StateAction;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.BroadcastHelper;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.DialogIsSold;
import com.telravik.util.dialog.DialogSoidBy;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.google.android.material.tabs.TabLayout;

import retrofit2.Call;

/**
 * Serves as the listener for all three tab adapters; updateMyCars registers it again on each
 * adapter after swapping that tab's list.
 */
public class MyCarsFragment extends Fragment implements CurrentAdapter.CurrentListener, SoldAdapter.SoldListener, DeletedAdapter.DeleteListener {
    /**
     * Holds the instance returned by getInstance; the field belongs to each object, so every newly
     * built fragment starts with null here.
     */
    public MyCarsFragment myCarsFragment;
    /**
     * Shared ad data: getMyCars points it at MyCars.getInstance() and fills it, and onResume skips
     * the network fetch when it already has data.
     */
    MyCars myCars;
    /**
     * Both dialog fields are kept so that a dialog of the same kind that is still showing is
     * dismissed before a new one replaces it.
     */
    private DialogIsSold dialogIsSold;
    private DialogSoidBy dialogSoldBy;
    private boolean isFirstLoad = true;
    private View root;
    private ViewPager vpPager;
    private MyCarPagerAdapter adapter;
    /**
     * Filled by the pager adapter's getItem; updateMyCars skips any child still null, so lists
     * only reach tabs that were already created.
     */
    private CurrentCarsFragment currentCarsFragment;
    private SoldCarsFragment soldCarsFragment;
    private DeletedCarsFragment deletedCarsFragment;
    private TextView noCars;

    /**
     * Creates a fragment on the first call and returns that same one afterwards, read from this
     * object's own field.
     */
    public MyCarsFragment getInstance() {
        if (myCarsFragment == null) {
            myCarsFragment = new MyCarsFragment();
        }
        return myCarsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept because onResume looks up the pager and tabs from it later, not here.
        root = inflater.inflate(R.layout.fragment_my_cars, container, false);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The pager, its adapter and the tabs are rebuilt on every resume. An offscreen limit of 3
        // covers all three pages, so every child fragment gets created and stays attached.
        vpPager = root.findViewById(R.id.vpPager);
        vpPager.setOffscreenPageLimit(3);
        // Resolves to the inner MyCarPagerAdapter below, whose getItem hands back the cached child
        // fragments.
        adapter = new MyCarPagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
        vpPager.setAdapter(adapter);
        TabLayout tabLayout = root.findViewById(R.id.tabLayout);
        // Tab labels are taken from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(vpPager);
        isFirstLoad = false;
        // When data is already loaded, for example on returning from the edit screen, it goes
        // straight to the tabs; otherwise it is fetched from the server.
        if (myCars != null && myCars.getData() != null)
            updateMyCars();
        else getMyCars();
    }

    /**
     * Fetches all three ad lists with the saved token behind a non-cancelable progress dialog. It
     * ends in updateMyCars on success, or in a login, message or retry dialog otherwise. Nothing
     * happens when the fragment has no activity.
     */
    private void getMyCars() {
        myCars = MyCars.getInstance();
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {
                SharedPreferences sharedPreferences = PreferenceManager.getLoginPreferences(getActivity());
                // A missing token means nobody is signed in, so the user gets the login prompt
                // instead of a request.
                String token = sharedPreferences.getString("token", null);
                if (token != null) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), getString(R.string.ads_loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
                    apiClient.getMyCar(token).enqueue(new retrofit2.Callback<MyCars>() {
                        @Override
                        public void onResponse(Call<MyCars> call, retrofit2.Response<MyCars> response) {
                            // Cancelled first on every outcome, because the dialog is
                            // non-cancelable and would otherwise stay on screen.
                            progressDialog.cancel();
                            // The reply can arrive after the fragment left its activity; it is
                            // then dropped without any dialog.
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    if (response.body().getError() == Constants.NOERROR) {
                                        // Data is stored only when all three lists are present; if
                                        // any is null, nothing changes and no dialog is shown.
                                        if (response.body().getData().getData().getCurrent_ads() != null && response.body().getData().getData().getDeleted_ads() != null && response.body().getData().getData().getSold_ads() != null) {
                                            // Copies into the shared instance rather than
                                            // replacing it, so other holders of
                                            // MyCars.getInstance() see the new lists.
                                            myCars.setData(response.body().getData());
                                            myCars.setError(response.body().getError());
                                            myCars.setMessage(response.body().getMessage());
                                            updateMyCars();
                                        }
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        // A login error code prompts sign-in; any other error code
                                        // shows the server's own message with a close button and
                                        // no retry.
                                        showShouldLogin("يرجى تسجيل الدخول لإظهار الإعلانات");
                                    } else {
                                        showError(response.body().getMessage(), getString(R.string.close));
                                    }
                                } else {
                                    // HTTP errors and empty bodies are handled like lost network
                                    // and offered a retry.
                                    showLoadError(getString(R.string.no_network));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<MyCars> call, Throwable t) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                showLoadError(getString(R.string.no_network));
                            }
                        }
                    });
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لإظهار الإعلانات");
                }
            } else {
                showLoadError(getString(R.string.no_network));
            }
        }
    }


    /**
     * Retry dialog whose button closes it and calls getMyCars again, so each retry that fails
     * opens a fresh dialog.
     */
    private void showLoadError(String message) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, getString(R.string.retry));

            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    getMyCars();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Same retry pattern for a state change, replaying the identical car id, action and soldBy
     * value.
     */
    private void showStateError(String message, int carId, StateAction state, int soldBy) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, getActivity().getString(R.string.retry));

            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                    changeCarState(carId, state, soldBy);
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Plain message dialog with no retry action, used for error messages returned by the server.
     */
    private void showError(String message, String action) {
        if (getActivity() != null) {
            ErrorDialog dialog = new ErrorDialog(getActivity(), message, action);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Swaps each cached child's list with the matching list from myCars, then sets this fragment
     * as the listener when that child's adapter exists, so its buttons reach the callbacks below.
     */
    private void updateMyCars() {
        if (myCars != null) {
            if (myCars.getData() != null) {
                // All three lists must be present, so the tabs are only updated together.
                if (myCars.getData().getData().getSold_ads() != null && myCars.getData().getData().getDeleted_ads() != null
                        && myCars.getData().getData().getCurrent_ads() != null) {
                    if (soldCarsFragment != null) {
                        soldCarsFragment.swapList(myCars.getData().getData().getSold_ads());
                        if (soldCarsFragment.adapter != null)
                            soldCarsFragment.adapter.setListener(this);
                    }
                    if (deletedCarsFragment != null) {
                        deletedCarsFragment.swapList(myCars.getData().getData().getDeleted_ads());
                        if (deletedCarsFragment.adapter != null)
                            deletedCarsFragment.adapter.setListener(this);
                    }
                    if (currentCarsFragment != null) {
                        currentCarsFragment.swapList(myCars.getData().getData().getCurrent_ads());
                        if (currentCarsFragment.adapter != null)
                            currentCarsFragment.adapter.setListener(this);
                    }
                }

            }
        }
    }

    /**
     * Sends the token, car id, soldBy and the action's toString text. soldBy is 0 when the car was
     * not sold, or 1 or 2 as chosen in the sold-by dialog.
     */
    private void changeCarState(int carId, StateAction state, int soldBy) {
        if (getActivity() != null) {

            if (NetworkManager.isOnline(getActivity())) {
                SharedPreferences sharedpreferences = PreferenceManager.getLoginPreferences(getActivity());
                String token = sharedpreferences.getString("token", null);
                if (token != null) {
                    ProgressDialog progressDialog = new ProgressDialog(getActivity(), getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
                    apiClient.changeCarState(token, carId, soldBy, state.toString()).enqueue(new retrofit2.Callback<ChangeResponse>() {
                        @Override
                        public void onResponse(Call<ChangeResponse> call, retrofit2.Response<ChangeResponse> response) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    // Logs the raw HTTP response of every successful call.
                                    Log.d("change_car_state", response.raw().toString());
                                    if (response.body().getError() == Constants.NOERROR) {
                                        // Broadcast before the follow-up step so that other
                                        // receivers refresh whichever branch is taken next.
                                        BroadcastHelper.sendInform(getActivity(), "updateData");
                                        // Cars removed after being sold through the app go to the commission screen
                                        if ((state == StateAction.delete || state == StateAction.deactivate) && soldBy == 1) {
                                            // Only this case leaves the screen; for example
                                            // deactivate with soldBy 2, or activate with 0,
                                            // reloads the lists instead.
                                            goCommission();
                                        } else getMyCars();
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لتغيير حالة السيارة");
                                    } else {
                                        showError(response.body().getMessage(), getString(R.string.close));
                                    }
                                } else {
                                    // An HTTP error or empty body offers a retry with the same
                                    // arguments.
                                    showStateError(getString(R.string.no_network), carId, state, soldBy);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ChangeResponse> call, Throwable t) {
                            progressDialog.cancel();
                            if (getActivity() != null) {
                                // A transport failure shows the throwable's message in the retry
                                // dialog.
                                showStateError(t.getMessage(), carId, state, soldBy);
                            }
                        }
                    });
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لتغيير حالة السيارة");
                }
            } else {
                // Offline: retrying while still offline simply reopens this dialog.
                showStateError(getString(R.string.no_network), carId, state, soldBy);
            }
        }
    }

    /**
     * Uses the activity's nav_host_fragment controller to move from this screen to the commission
     * screen.
     */
    private void goCommission() {
        if (getActivity()!=null){
            Navigation.findNavController(getActivity(),R.id.nav_host_fragment).navigate(R.id.action_myCarsFragment_to_commissionFragment);
        }
    }

    /**
     * button_ok closes the prompt and opens sign-in, button_no only closes it; the listener is
     * attached after show().
     */
    private void showShouldLogin(String message) {
        if (getActivity() != null) {
            ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), message);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.button_ok) {
                        dialog.cancel();
                        goLogin();
                    } else if (v.getId() == R.id.button_no) {
                        dialog.cancel();
                    }

                }
            });
        }
    }

    private void goLogin() {
        if (getActivity() != null) {
            startActivity(new Intent(getActivity(), SignInActivity.class));
        }
    }

    /**
     * First question of the removal flow. Answering sold moves on to the sold-by dialog with the
     * same title, car and action; answering unsold applies the action at once with soldBy 0.
     */
    private void showIsSoldDialog(String title, int carId, StateAction stateAction) {
        if (getActivity() != null) {
            if (dialogIsSold != null && dialogIsSold.isShowing()) dialogIsSold.dismiss();
            dialogIsSold = new DialogIsSold(title, getActivity(), carId, stateAction);
            dialogIsSold.setCancelable(true);
            dialogIsSold.setListener(new DialogIsSold.IsSoldListener() {
                @Override
                public void onIsSoldClick(View v) {
                    if (v.getId() == R.id.dialog_sold) {
                        showSoldByDialog(title, carId, stateAction);
                        dialogIsSold.cancel();
                    } else if (v.getId() == R.id.dialog_unsold) {
                        changeCarState(carId, stateAction, 0);
                        dialogIsSold.cancel();
                    }
                }
            });
            dialogIsSold.show();
        }
    }

    /**
     * Turns the choice into soldBy: the first button gives 1, which after delete or deactivate
     * leads to the commission screen, and dialog_by_other gives 2.
     */
    private void showSoldByDialog(String title, int carId, StateAction stateAction) {
        if (getActivity() != null) {
            if (dialogSoldBy != null && dialogSoldBy.isShowing()) dialogSoldBy.dismiss();
            dialogSoldBy = new DialogSoidBy(title, getActivity(), carId, stateAction);
            dialogSoldBy.setCancelable(true);
            dialogSoldBy.setListener(new DialogSoidBy.SoldByListner() {
                @Override
                public void onSoldByClick(View v) {
                    if (v.getId() == R.id.dialog_by_telravik) {
                        changeCarState(carId, stateAction, 1);
                        dialogSoldBy.cancel();
                    } else if (v.getId() == R.id.dialog_by_other) {
                        changeCarState(carId, stateAction, 2);
                        dialogSoldBy.cancel();
                    }
                }
            });
            dialogSoldBy.show();
        }
    }


    /**
     * Deleting a current ad first asks whether the car was sold.
     */
    @Override
    public void onCurrentDelete(int carId) {
        showIsSoldDialog("حذف الإعلان", carId, StateAction.delete);
    }

    /**
     * Marking as sold skips the is-sold question and goes straight to sold-by with deactivate, so
     * answering 1 ends on the commission screen.
     */
    @Override
    public void onCurrentSold(int carId) {
        showSoldByDialog("تم البيع", carId, StateAction.deactivate);
    }

    /**
     * car_type matches the tab index (0 current, 1 sold, 2 deleted), and the car id is stored
     * under the CarAdv simple class name as key.
     */
    @Override
    public void onCurrentEdit(int carId) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("car_type", 0);
            bundle.putInt(CarAdv.class.getSimpleName(), carId);
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_myCarsFragment_to_editCarFragment, bundle);
        }
    }

    /**
     * An active ad is paused through the is-sold question with deactivate; an inactive one is
     * activated at once with soldBy 0.
     */
    @Override
    public void onCurrentPause(int carId, boolean isActive) {
        if (isActive) {
            showIsSoldDialog("إيقاف الإعلان", carId, StateAction.deactivate);
        } else {
            changeCarState(carId, StateAction.activate, 0);
        }

    }

    /**
     * A sold ad is already known to be sold, so only the sold-by question is asked before
     * deletion.
     */
    @Override
    public void onSoldDelete(int carId) {
        showSoldByDialog("حذف الاعلان", carId, StateAction.delete);
    }

    /**
     * Restoring a sold ad reactivates it with soldBy 0, without any dialog.
     */
    @Override
    public void onSoldRestore(int carId) {
        changeCarState(carId, StateAction.activate, 0);
    }

    @Override
    public void onSoldEdit(int carId) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("car_type", 1);
            bundle.putInt(CarAdv.class.getSimpleName(), carId);
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_myCarsFragment_to_editCarFragment, bundle);
        }
    }

    /**
     * Deleting an ad from the deleted tab asks the is-sold question again, as for a current ad.
     */
    @Override
    public void onDeletedDelete(int carId) {
        showIsSoldDialog("حذف الإعلان", carId, StateAction.delete);
    }

    /**
     * Deleted ads come back with the restore action rather than activate.
     */
    @Override
    public void onDeletedRestore(int carId) {
        changeCarState(carId, StateAction.restore, 0);
    }

    @Override
    public void onDeletedEdit(int carId) {
        if (getActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("car_type", 2);
            bundle.putInt(CarAdv.class.getSimpleName(), carId);
            Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_myCarsFragment_to_editCarFragment, bundle);
        }
    }

    /**
     * Inside this class the name refers to this inner adapter, which shadows the package-level
     * abstract class of the same name and can reach the fragment's child fields.
     */
    public class MyCarPagerAdapter extends FragmentStatePagerAdapter {

        MyCarPagerAdapter(@NonNull FragmentManager fm, int behavior) {
            super(fm, behavior);
        }

        /**
         * Creates each child once and stores it in the fragment's fields so that updateMyCars can
         * reach it. Any position other than 1 or 2 falls through to the current-ads tab.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    if (soldCarsFragment == null) {
                        soldCarsFragment = SoldCarsFragment.newInstance();
                    }

                    return soldCarsFragment;
                case 2:
                    if (deletedCarsFragment == null) {
                        deletedCarsFragment = DeletedCarsFragment.newInstance();
                    }

                    return deletedCarsFragment;
                case 0:
                default:
                    if (currentCarsFragment == null) {
                        currentCarsFragment = CurrentCarsFragment.newInstance();
                    }

                    return currentCarsFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "اعلانات حالية";
                case 1:
                    return "اعلانات مباعة";
                case 2:
                    return "اعلانات محذوفة";
                default:
                    return "";
            }
        }
    }
}
