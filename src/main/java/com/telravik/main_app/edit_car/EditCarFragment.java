/*
 * Loads one ad by id, fills the form from it and sends the edited fields back as a multipart
 * request. setView wires the views, and getListedCar picks the id from the cached MyCars list.
 * getCar then fetches the ad, and showCar fills the texts and radios and builds imageList. The
 * spinners need InitialData, which comes from the cache or from getInitialData. Radio clicks write
 * the string fields through onCheckedChanged, spinner listeners write the ids, and uploadEditCar
 * checks them all with checkData before building the request.
 */
package com.telravik.main_app.edit_car;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.CarEditImage;
import com.telravik.models.Constants;
import com.telravik.models.cars.CarByID;
import com.telravik.models.cars.EditCarResponse;
import com.telravik.models.cars.Image;
import com.telravik.models.cars.MyCars;
import com.telravik.models.cars.carlist.CarAdv;
import com.telravik.models.initial.City;
import com.telravik.models.initial.Color;
import com.telravik.models.initial.InitialData;
import com.telravik.models.initial.ModelClass;
import com.telravik.models.initial.Type;
import com.telravik.multiselect.MultiImageSelector;
import com.telravik.sign_in.SignInActivity;
import com.telravik.util.BroadcastHelper;
import com.telravik.util.FilePath;
import com.telravik.util.NetworkManager;
import com.telravik.util.PreferenceManager;
import com.telravik.util.dialog.ActionErrorDialog;
import com.telravik.util.dialog.ErrorDialog;
import com.telravik.util.dialog.ProgressDialog;
import com.telravik.util.dialog.ShouldLoginDialog;
import com.telravik.util.retrofit.ApiClient;
import com.telravik.util.retrofit.RetrofitProvider;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits one of the user's ads in the add form's fields (fragment_edit_car, without the
 * agreements). MyCarsFragment opens it with car_type (0 current, 1 sold, 2 deleted: the list in
 * MyCars the ad is in) and, under CarAdv's simple name, the row position the list adapters report
 * for edit. The ad is loaded again from the server, its fields and images are shown (old ones from
 * the web, new ones from the picker, one featured) and the changes are sent with uploadEditCar.
 */
public class EditCarFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, ImageAdapter.OnClickListner {
    private EditText descET, priceEt, walkEt, titleET, colorET;
    private RadioButton stateNewRB, stateUsedRB, fuelDEB, fuel95RB, fuel91RB, gearMRB, gearARB, gearTRB, importKhRB, importKsaRB, importUsaRB, importAuRB, importOtherRB, allowCommentsRB, dAllowCommentsRB, contactRepresentative;
    private CheckBox opthionFa7sCB, optionSingleOwnerCB, optionGoodSaleCB, optionEstmaraCB, optionNoAccCB, optionM5zanCB, priceNegoiable, auctionCB;
    private Spinner brandSpinner, modelSpinner, classSpinner, yearSpinner, colorSpinner, citySpinner;
    /**
     * These hold the exact values sent to the server; null means nothing was chosen, and checkData
     * stops on a null value.
     */
    private String state, color, fuel, gear, imported, city, year;
    /**
     * -1 until a comments radio is checked; after that it is 0, 1 or 2, depending on the button.
     */
    private int allowComments = -1;
    /**
     * Ids taken from the spinner selections; carClass is 0 while the class spinner is on its
     * placeholder.
     */
    private int brand, model, carClass;
    // Preset ids of the loaded ad; each is used once, when its spinner is first filled.
    private int presetModel, presetClass;
    /**
     * Null until getCar succeeds; uploadEditCar does nothing while it is null.
     */
    private CarAdv car;
    private ImageAdapter imageAdapter;
    /**
     * The adapter and this fragment share this one list instance, so every change is followed by
     * swapList.
     */
    private final ArrayList<CarEditImage> imageList = new ArrayList<>();
    /**
     * Server ids of removed web images, sent as deleted_images[i] with the changes.
     */
    private final ArrayList<String> deletedImages = new ArrayList<>();

    /**
     * setView must run before getCar, because the load callback writes into the views it finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_car, container, false);
        setView(view);
        CarAdv listed = getListedCar();
        if (listed != null) {
            getCar(listed.getId());
        } else {
            // Nothing is loaded in this case, so car stays null and the save button has no effect.
            showError("الإعلان غير موجود", getString(R.string.close));
        }
        return view;
    }

    /**
     * The ad as it stands in the cached my-ads list named by car_type.
     */
    private CarAdv getListedCar() {
        // Returns null when the arguments are missing or the MyCars cache has not been loaded.
        if (getArguments() == null || MyCars.getInstance().getData() == null
                || MyCars.getInstance().getData().getData() == null) {
            return null;
        }
        MyCars.DataBean.Data lists = MyCars.getInstance().getData().getData();
        ArrayList<CarAdv> list;
        // Any car_type other than 1 or 2, including 0, reads the current ads.
        switch (getArguments().getInt("car_type")) {
            case 1:
                list = lists.getSold_ads();
                break;
            case 2:
                list = lists.getDeleted_ads();
                break;
            default:
                list = lists.getCurrent_ads();
        }
        // The position must fall inside the chosen list. For example, position 3 in a list of
        // three ads gives null.
        int position = getArguments().getInt(CarAdv.class.getSimpleName(), -1);
        if (list != null && position >= 0 && position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    private void setView(View view) {
        descET = view.findViewById(R.id.desc);
        priceEt = view.findViewById(R.id.priceET);
        walkEt = view.findViewById(R.id.walkedET);
        titleET = view.findViewById(R.id.title_et);
        colorET = view.findViewById(R.id.color_et);
        // Typing sets color directly, and empty text counts as no colour. When showCar fills this
        // field with an unknown colour, the watcher sets color too.
        colorET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                color = editable.toString().isEmpty() ? null : editable.toString();
            }
        });
        // Every radio goes through radio(), so every check reaches onCheckedChanged.
        stateNewRB = radio(view, R.id.state_new);
        stateUsedRB = radio(view, R.id.state_used);
        fuel95RB = radio(view, R.id.fuel95);
        fuel91RB = radio(view, R.id.fuel91);
        fuelDEB = radio(view, R.id.fuel_d);
        gearMRB = radio(view, R.id.gear_m);
        gearARB = radio(view, R.id.gear_a);
        gearTRB = radio(view, R.id.gear_t);
        importKhRB = radio(view, R.id.imp_kh);
        importKsaRB = radio(view, R.id.imp_ksa);
        importUsaRB = radio(view, R.id.imp_usa);
        importAuRB = radio(view, R.id.imp_au);
        importOtherRB = radio(view, R.id.imp_oth);
        allowCommentsRB = radio(view, R.id.allow_comments);
        dAllowCommentsRB = radio(view, R.id.donot_allow_comments);
        contactRepresentative = radio(view, R.id.contactViewRepresentative);

        optionSingleOwnerCB = view.findViewById(R.id.option_single_owner);
        opthionFa7sCB = view.findViewById(R.id.option_fahs);
        priceNegoiable = view.findViewById(R.id.priceNegoiable);
        optionEstmaraCB = view.findViewById(R.id.option_estmara);
        optionGoodSaleCB = view.findViewById(R.id.option_near_sale);
        optionNoAccCB = view.findViewById(R.id.option_no_acc);
        optionM5zanCB = view.findViewById(R.id.option_m5zn);
        auctionCB = view.findViewById(R.id.soom);
        // As on the add form: the auction box and a price of "0" follow each other.
        auctionCB.setOnCheckedChangeListener((compoundButton, checked) -> {
            if (checked) {
                priceEt.setText("0");
            }
        });
        // Setting "0" from the auction box runs this watcher, which ticks the box again; that
        // changes nothing, so the two listeners do not loop.
        priceEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text or "0" ticks the auction box, and any other text unticks it. For
                // example, "15000" unticks it, and a loaded price of 0 ticks it.
                auctionCB.setChecked(editable.toString().equals("") || editable.toString().equals("0"));
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.image_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets this fragment as its listener, so taps reach setFeatured and delete.
        imageAdapter = new ImageAdapter(getActivity(), imageList, this);
        recyclerView.setAdapter(imageAdapter);
        view.findViewById(R.id.add_image).setOnClickListener(v -> getImages());
        Button save = view.findViewById(R.id.add_car);
        save.setOnClickListener(v -> uploadEditCar());

        brandSpinner = view.findViewById(R.id.brand_spinner);
        modelSpinner = view.findViewById(R.id.model_spinner);
        classSpinner = view.findViewById(R.id.class_spinner);
        yearSpinner = view.findViewById(R.id.year_spinner);
        colorSpinner = view.findViewById(R.id.coloe_spinner);
        citySpinner = view.findViewById(R.id.city_spinner);
    }

    /**
     * Finds a radio button and registers this fragment as its check listener.
     */
    private RadioButton radio(View view, int id) {
        RadioButton radioButton = view.findViewById(id);
        radioButton.setOnCheckedChangeListener(this);
        return radioButton;
    }

    /*------------------------------------------LOAD-----------------------------------*/

    private void getCar(int carId) {
        // A load needs an activity, a network and a stored token. Without a token the login dialog
        // is shown; when offline, the retry dialog is shown.
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {
                String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
                if (token != null) {
                    ProgressDialog progress = new ProgressDialog(getActivity(), getString(R.string.loading));
                    progress.setCancelable(false);
                    progress.show();
                    RetrofitProvider.getClient().create(ApiClient.class).getCarByID(token, carId).enqueue(new Callback<CarByID>() {
                        @Override
                        public void onResponse(Call<CarByID> call, Response<CarByID> response) {
                            // The dialog is closed first on every outcome, even when the fragment
                            // has left.
                            progress.cancel();
                            if (getActivity() != null) {
                                if (response.isSuccessful() && response.body() != null) {
                                    // The ad is shown only with NOERROR and a non-null ad.
                                    // LOGINERROR asks the user to log in, and any other code shows
                                    // the server's message.
                                    if (response.body().getError() == Constants.NOERROR && response.body().getCarAdv() != null) {
                                        car = response.body().getCarAdv();
                                        showCar();
                                    } else if (response.body().getError() == Constants.LOGINERROR) {
                                        showShouldLogin("يرجى تسجيل الدخول لتعديل الإعلان");
                                    } else {
                                        showError(response.body().getMessage(), getString(R.string.close));
                                    }
                                } else {
                                    // An HTTP error or an empty body offers a retry of the same
                                    // id.
                                    showLoadError(carId);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<CarByID> call, Throwable t) {
                            progress.cancel();
                            if (getActivity() != null) {
                                showLoadError(carId);
                            }
                        }
                    });
                } else {
                    showShouldLogin("يرجى تسجيل الدخول لتعديل الإعلان");
                }
            } else {
                showLoadError(carId);
            }
        }
    }

    /**
     * Fills the form from car and then builds the spinners. Called only after a successful load,
     * so car is not null here.
     */
    private void showCar() {
        titleET.setText(car.getTitle());
        descET.setText(car.getDescription());
        // Both numbers become text. A price of 0 gives "0", which ticks the auction box through
        // the price watcher.
        walkEt.setText(String.valueOf(car.getKilometers()));
        priceEt.setText(String.valueOf(car.getPrice()));
        priceNegoiable.setChecked(car.getNegotiable() == 1);
        // Checking a radio here runs onCheckedChanged, which sets state, fuel, gear, imported and
        // allowComments. A loaded ad therefore passes checkData without new choices, while a value
        // that matches no label leaves the field null.
        check(car.getStatus(), stateNewRB, "جديد", stateUsedRB, "مستعمل");
        check(car.getFuel(), fuel95RB, "بنزين95", fuel91RB, "بنزين91", fuelDEB, "ديزيل");
        check(car.getTransmission(), gearMRB, "يدوى", gearARB, "أوتوماتيك", gearTRB, "تيبترونيك");
        check(car.getImporter(), importKhRB, "خليجى", importKsaRB, "سعودى", importUsaRB, "أمريكى", importAuRB, "أوربى", importOtherRB, "أخر");
        // The numeric setting is compared as text. For example, 2 becomes "2" and checks
        // contactRepresentative, which sets allowComments to 2.
        check(String.valueOf(car.getEnableComments()), dAllowCommentsRB, "0", allowCommentsRB, "1", contactRepresentative, "2");
        // Each box is ticked when the ad's options contain its label. The labels are the ones
        // uploadEditCar sends.
        if (car.getOtherOptions() != null) {
            opthionFa7sCB.setChecked(car.getOtherOptions().contains("الفحص سارى"));
            optionSingleOwnerCB.setChecked(car.getOtherOptions().contains("مالك وحيد"));
            optionEstmaraCB.setChecked(car.getOtherOptions().contains("الاستمارة سارية"));
            optionNoAccCB.setChecked(car.getOtherOptions().contains("بدون أى حوادث"));
            optionGoodSaleCB.setChecked(car.getOtherOptions().contains("البيع قريب"));
            optionM5zanCB.setChecked(car.getOtherOptions().contains("ممشى قليل"));
        }

        // The featured image first, then the others; old images carry their server id.
        imageList.clear();
        // The featured image goes in first and carries no server id, so by default it is the one
        // that stays featured.
        if (car.getFeaturedImage() != null && !car.getFeaturedImage().isEmpty()) {
            imageList.add(new CarEditImage(car.getFeaturedImage(), null, null, true, true, true));
        }
        if (car.getImages() != null) {
            for (Image image : car.getImages()) {
                if (image != null) {
                    // Gallery images keep their server id, so delete can report them in
                    // deletedImages.
                    imageList.add(new CarEditImage(image.getImageUrl(), null, image.getImageId(), false, false, true));
                }
            }
        }
        imageAdapter.swapList(imageList);

        InitialData data = InitialData.getInstance();
        // The spinners need the brand, colour and city lists; when the cache is empty they are
        // fetched first.
        if (!data.isEmpty()) {
            setUpSpinners(data);
        } else {
            getInitialData();
        }
    }

    /**
     * Checks the radio button whose value (as the add form sends it) equals the ad's value.
     */
    private void check(String value, Object... buttonsAndValues) {
        // The arguments come in pairs (button, value), and a trailing odd item is ignored. For
        // example, check("مستعمل", stateNewRB, "جديد", stateUsedRB, "مستعمل") checks stateUsedRB
        // at i = 2.
        for (int i = 0; i + 1 < buttonsAndValues.length; i += 2) {
            if (buttonsAndValues[i + 1].equals(value)) {
                ((RadioButton) buttonsAndValues[i]).setChecked(true);
            }
        }
    }

    private void getInitialData() {
        if (getActivity() != null) {
            ProgressDialog progress = new ProgressDialog(getActivity(), getString(R.string.loading));
            progress.setCancelable(false);
            progress.show();
            RetrofitProvider.getClient().create(ApiClient.class).getInitialData().enqueue(new Callback<InitialData>() {
                @Override
                public void onResponse(Call<InitialData> call, Response<InitialData> response) {
                    progress.cancel();
                    if (getActivity() != null) {
                        if (response.body() != null) {
                            // The reply is stored in the shared cache, so later screens can skip
                            // the request.
                            InitialData.getInstance().setInstance(response.body());
                            setUpSpinners(response.body());
                        } else {
                            // A reply without a body shows a plain error, with no retry.
                            showError(getString(R.string.no_network), getString(R.string.close));
                        }
                    }
                }

                @Override
                public void onFailure(Call<InitialData> call, Throwable t) {
                    progress.cancel();
                    if (getActivity() != null) {
                        showError(getString(R.string.no_network), getString(R.string.close));
                    }
                }
            });
        }
    }

    /*------------------------------------------SPINNERS-----------------------------------*/

    private void setUpSpinners(InitialData initialData) {
        if (getActivity() == null) {
            return;
        }
        // These presets are read by the first model and class lists that are built, and then set
        // to 0.
        presetModel = car.getTypeId();
        presetClass = car.getClassId();

        // Entry 0 is a placeholder, followed by 21 years counting down from next year. With
        // calendar year Y, the list runs from Y+1 to Y-19.
        int yearNow = Calendar.getInstance().get(Calendar.YEAR) + 1;
        ArrayList<String> years = new ArrayList<>();
        years.add("إختر سنة الموديل ");
        for (int i = 0; i < 21; i++) {
            years.add(String.valueOf(yearNow - i));
        }
        setSpinner(yearSpinner, years, position -> year = position > 0 ? years.get(position) : null);
        // indexOf gives -1 when the ad's year is outside that range, and select ignores it, so the
        // placeholder stays.
        select(yearSpinner, years.indexOf(String.valueOf(car.getYear())));

        ArrayList<String> brands = new ArrayList<>();
        brands.add("إختر ماركة السيارة");
        // Positions are shifted by one because of the placeholder: the brand at index i sits at
        // position i + 1.
        int brandPosition = 0;
        for (int i = 0; i < initialData.getBrands().size(); i++) {
            brands.add(initialData.getBrands().get(i).getBrandName());
            if (initialData.getBrands().get(i).getBrandId() == car.getBrandId()) {
                brandPosition = i + 1;
            }
        }
        // A brand selection rebuilds the model spinner. The placeholder gives an empty model list,
        // and brand keeps its old value, which checkData never sends because it rejects position
        // 0.
        setSpinner(brandSpinner, brands, position -> {
            if (position > 0) {
                brand = initialData.getBrands().get(position - 1).getBrandId();
                setUpModelSpinner(initialData.getBrands().get(position - 1).getTypes());
            } else {
                setUpModelSpinner(new ArrayList<>());
            }
        });
        select(brandSpinner, brandPosition);

        ArrayList<String> colorList = new ArrayList<>();
        colorList.add("إختر لون السيارة");
        for (Color c : initialData.getColors()) {
            colorList.add(c.getColorName());
        }
        // "Other" is always the last entry, and the listener relies on that.
        colorList.add("أخرى");
        setSpinner(colorSpinner, colorList, position -> {
            // The last entry is "other": the colour is then the typed text.
            if (position == colorList.size() - 1) {
                colorET.setVisibility(View.VISIBLE);
                color = colorET.getText().toString().isEmpty() ? null : colorET.getText().toString();
            } else {
                colorET.setVisibility(View.GONE);
                color = position > 0 ? colorList.get(position) : null;
            }
        });
        // A colour that is missing from the list, or that matches only the placeholder, is typed
        // into colorET and "other" is selected. For example, an ad colour absent from initialData
        // ends at position size - 1.
        if (car.getColor() != null && !car.getColor().isEmpty()) {
            int colorPosition = colorList.indexOf(car.getColor());
            if (colorPosition <= 0) {
                colorET.setText(car.getColor());
                colorPosition = colorList.size() - 1;
            }
            select(colorSpinner, colorPosition);
        }

        ArrayList<String> cities = new ArrayList<>();
        cities.add("إختر المدينة");
        for (City c : initialData.getCities()) {
            cities.add(c.getCityName());
        }
        setSpinner(citySpinner, cities, position -> city = position > 0 ? cities.get(position) : null);
        // A city that is not in the list gives -1, so the placeholder stays.
        select(citySpinner, cities.indexOf(car.getCity()));
    }

    private void setUpModelSpinner(List<Type> types) {
        ArrayList<String> models = new ArrayList<>();
        models.add("إختر نوع السيارة");
        // When the preset matches nothing, the first real type (position 1) is chosen, so changing
        // the brand also fills the model and class spinners.
        int modelPosition = types.size() > 0 ? 1 : 0;
        for (int i = 0; i < types.size(); i++) {
            models.add(types.get(i).getTypeName());
            if (presetModel != 0 && types.get(i).getTypeId() == presetModel) {
                modelPosition = i + 1;
            }
        }
        // The preset is cleared after the first build, so later brand changes select the first
        // model instead of the ad's model.
        presetModel = 0;
        setSpinner(modelSpinner, models, position -> {
            if (position > 0) {
                // A model selection rebuilds the class spinner from that type's classes.
                model = types.get(position - 1).getTypeId();
                setUpClassSpinner(types.get(position - 1).getModelClasses());
            } else {
                setUpClassSpinner(new ArrayList<>());
            }
        });
        select(modelSpinner, modelPosition);
    }

    private void setUpClassSpinner(List<ModelClass> classes) {
        ArrayList<String> classList = new ArrayList<>();
        classList.add("إختر فئة السيارة");
        // A null class list is treated as empty, which leaves only the placeholder.
        if (classes == null) {
            classes = new ArrayList<>();
        }
        int classPosition = classes.size() > 0 ? 1 : 0;
        for (int i = 0; i < classes.size(); i++) {
            classList.add(classes.get(i).getClassName());
            if (presetClass != 0 && classes.get(i).getClassId() == presetClass) {
                classPosition = i + 1;
            }
        }
        // As with the model, the ad's class is applied only once.
        presetClass = 0;
        final List<ModelClass> modelClasses = classes;
        // carClass falls back to 0 on the placeholder, and uploadEditCar then omits "class".
        setSpinner(classSpinner, classList, position -> carClass = position > 0 ? modelClasses.get(position - 1).getClassId() : 0);
        select(classSpinner, classPosition);
    }

    private interface OnSelected {
        void onSelected(int position);
    }

    /**
     * Both the closed spinner and its drop-down use item_spinner. Every selection also restores
     * the normal background that showSpinnerError replaced.
     */
    private void setSpinner(Spinner spinner, ArrayList<String> items, OnSelected onSelected) {
        if (getActivity() == null) {
            return;
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, items);
        arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                onSelected.onSelected(position);
                spinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Position 0 (the placeholder), -1 from a failed indexOf and positions past the end are all
     * skipped.
     */
    private void select(Spinner spinner, int position) {
        if (position > 0 && position < spinner.getCount()) {
            spinner.setSelection(position);
        }
    }

    /*------------------------------------------IMAGES-----------------------------------*/

    @Override
    public void setFeatured(int position) {
        // Exactly one image is left featured. A position past the end of the list is ignored.
        if (imageList.size() > position) {
            for (CarEditImage image : imageList) {
                image.setFeatured(false);
            }
            imageList.get(position).setFeatured(true);
            imageAdapter.swapList(imageList);
        }
    }

    @Override
    public void delete(int position) {
        if (imageList.size() > position) {
            // Removing the featured image moves the mark to the new first image. If the list
            // becomes empty, nothing is featured.
            CarEditImage image = imageList.remove(position);
            // Old gallery images are removed on the server by id when the changes are sent.
            if (image.isFromWeb() && image.getImageId() != null) {
                deletedImages.add(image.getImageId());
            }
            // One image stays featured: the first one left takes over.
            if (image.isFeatured() && imageList.size() > 0) {
                imageList.get(0).setFeatured(true);
            }
            imageAdapter.swapList(imageList);
        }
    }

    private void getImages() {
        if (getActivity() != null) {
            Dexter.withActivity(getActivity())
                    .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            // Opens the gallery picker without the camera, with up to 20 images,
                            // using request code 667, which onActivityResult matches.
                            MultiImageSelector.create().showCamera(false).count(20).multi().start(EditCarFragment.this, 667);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // A permanent denial can only be undone in the system settings, so
                            // showGoSettings links there; a plain denial just explains why the
                            // permission is needed.
                            if (response.isPermanentlyDenied()) {
                                showGoSettings();
                            } else {
                                showError("صلاحية الوصول الى زاكرة الهاتف مطلوبه لاضافة صور إعلانات السيارات", getString(R.string.close));
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // Continuing shows the system prompt again instead of a custom
                            // explanation.
                            token.continuePermissionRequest();
                        }
                    }).onSameThread()
                    .check();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getActivity() != null && requestCode == 667 && data != null) {
            // The picker returns file paths under "select_result". A missing list or a missing
            // intent adds nothing.
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null) {
                for (String path : paths) {
                    Bitmap b = getBitmap(path);
                    if (b != null) {
                        Uri imageUri = getImageUri(getActivity(), b);
                        if (imageUri != null) {
                            // Each picked image is scaled, stored in MediaStore for a content Uri,
                            // and added without a server id. It is featured only when the list was
                            // empty.
                            imageList.add(new CarEditImage(imageUri.toString(), b, null, imageList.isEmpty(), false, false));
                        }
                    }
                }
                imageAdapter.swapList(imageList);
            }
        }
    }

    private Bitmap getBitmap(String path) {
        Bitmap b = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
        if (b == null) {
            return null;
        }
        // Both sides become 512 pixels whatever the aspect ratio. A file that cannot be decoded is
        // skipped.
        return Bitmap.createScaledBitmap(b, 512, 512, true);
    }

    private Uri getImageUri(Context inContext, Bitmap inImage) {
        // insertImage returns null on failure, and that image is then left out.
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }

    /**
     * Resolves the content Uri back to a file through FilePath and takes the MIME type from the
     * ContentResolver. Any exception along the way makes it return null.
     */
    private MultipartBody.Part prepareFilePart(String uri, String key) {
        try {
            Uri fileUri = Uri.parse(uri);
            File file = new File(FilePath.getPath(getActivity(), fileUri));
            RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(Objects.requireNonNull(getActivity()).getContentResolver().getType(fileUri))), file);
            return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*------------------------------------------SEND-----------------------------------*/

    private void uploadEditCar() {
        // The order matters: validation runs before the network and token checks, so form errors
        // show even when offline.
        if (car == null || !checkData() || getActivity() == null) {
            return;
        }
        if (!NetworkManager.isOnline(getActivity())) {
            showUploadError(getString(R.string.no_network));
            return;
        }
        String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
        if (token == null) {
            showShouldLogin("يرجى تسجيل الدخول لتعديل الإعلان");
            return;
        }
        // The dialog is not cancelable, so the form cannot be sent twice while a request is
        // running.
        ProgressDialog progressDialog = new ProgressDialog(getActivity(), "تعديل الإعلان");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Map<String, RequestBody> map = new HashMap<>();
        map.put("title", text(titleET.getText().toString()));
        map.put("description", text(descET.getText().toString()));
        map.put("brand", text(String.valueOf(brand)));
        map.put("type", text(String.valueOf(model)));
        // "class" is sent only when a real class is selected, so carClass 0 never goes out.
        if (classSpinner.getSelectedItemPosition() > 0)
            map.put("class", text(String.valueOf(carClass)));
        // checkData has already refused null values for these fields.
        map.put("city", text(city));
        map.put("year", text(year));
        map.put("status", text(state));
        map.put("color", text(color));
        map.put("importer", text(imported));
        map.put("transmission", text(gear));
        map.put("fuel", text(fuel));
        map.put("kilometers", text(walkEt.getText().toString()));
        map.put("price", text(priceEt.getText().toString()));
        // Nothing is sent when the box is unticked.
        if (priceNegoiable.isChecked()) {
            map.put("negotiable", text("1"));
        }
        // Indexes run over the ticked boxes only. For example, ticking the 2nd and 5th boxes sends
        // other_options[0] = "مالك وحيد" and other_options[1] = "البيع قريب".
        int option = 0;
        CheckBox[] options = {opthionFa7sCB, optionSingleOwnerCB, optionEstmaraCB, optionNoAccCB, optionGoodSaleCB, optionM5zanCB};
        String[] labels = {"الفحص سارى", "مالك وحيد", "الاستمارة سارية", "بدون أى حوادث", "البيع قريب", "ممشى قليل"};
        for (int i = 0; i < options.length; i++) {
            if (options[i].isChecked()) {
                map.put("other_options[" + option + "]", text(labels[i]));
                option++;
            }
        }
        // The contact field is always sent as -1.
        map.put("contact", text(String.valueOf(-1)));
        map.put("comments", text(String.valueOf(allowComments)));
        for (int i = 0; i < deletedImages.size(); i++) {
            map.put("deleted_images[" + i + "]", text(deletedImages.get(i)));
        }
        // New images go up as files; a new featured image goes as the main image part. An old
        // gallery image chosen as featured is named by its id.
        MultipartBody.Part mainImage = null;
        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
        int photo = 0;
        // A new featured image becomes the featured_image part, and other new images become
        // photos[0], photos[1] and so on. A web image made featured is sent by its id. A web image
        // that was already featured sends nothing, so the server keeps it.
        for (CarEditImage image : imageList) {
            if (!image.isFromWeb()) {
                if (image.isFeatured()) {
                    mainImage = prepareFilePart(image.getUri(), "featured_image");
                } else {
                    parts.add(prepareFilePart(image.getUri(), "photos[" + photo + "]"));
                    photo++;
                }
            } else if (image.isFeatured() && !image.isOldFeatured()) {
                map.put("featured_image_id", text(image.getImageId()));
            }
        }
        ApiClient apiClient = RetrofitProvider.getClient().create(ApiClient.class);
        // The request with a main image part is used only when a new image is featured.
        Call<EditCarResponse> request = mainImage != null
                ? apiClient.uploadEditCar(token, String.valueOf(car.getId()), map, mainImage, parts)
                : apiClient.uploadEditCar(token, String.valueOf(car.getId()), map, parts);
        request.enqueue(new Callback<EditCarResponse>() {
            @Override
            public void onResponse(Call<EditCarResponse> call, Response<EditCarResponse> response) {
                progressDialog.cancel();
                if (getActivity() != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        if (response.body().getError() == Constants.NOERROR) {
                            // The "updateData" broadcast goes out before the done dialog, so other
                            // screens can refresh while it shows.
                            BroadcastHelper.sendInform(getActivity(), "updateData");
                            showDone(response.body().getMessage());
                        } else if (response.body().getError() == Constants.LOGINERROR) {
                            showShouldLogin("يرجى تسجيل الدخول لتعديل الإعلان");
                        } else {
                            showError(response.body().getMessage(), getString(R.string.close));
                        }
                    } else {
                        showUploadError(getString(R.string.no_network));
                    }
                }
            }

            @Override
            public void onFailure(Call<EditCarResponse> call, Throwable t) {
                progressDialog.cancel();
                if (getActivity() != null) {
                    showUploadError(getString(R.string.no_network));
                }
            }
        });
    }

    /**
     * Wraps a field value as a text/plain part for the multipart map.
     */
    private RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /**
     * The same checks, in the same order, as the add form, without the agreements.
     */
    private boolean checkData() {
        // The first failing field is marked and scrolled to, and the rest are not checked. The
        // order follows the form from top to bottom.
        if (titleET.getText().toString().isEmpty()) {
            showTextError(titleET);
            return false;
        } else if (brandSpinner.getSelectedItemPosition() == 0) {
            showSpinnerError(brandSpinner);
            return false;
        } else if (modelSpinner.getSelectedItemPosition() == 0) {
            showSpinnerError(modelSpinner);
            return false;
        } else if (yearSpinner.getSelectedItemPosition() == 0) {
            showSpinnerError(yearSpinner);
            return false;
        } else if (fuel == null) {
            showRadioError(fuel95RB, fuel91RB, fuelDEB);
            return false;
        } else if (gear == null) {
            showRadioError(gearMRB, gearARB, gearTRB);
            return false;
        } else if (state == null) {
            showRadioError(stateNewRB, stateUsedRB);
            return false;
        } else if (imported == null) {
            showRadioError(importKhRB, importKsaRB, importUsaRB, importAuRB, importOtherRB);
            return false;
        } else if (colorSpinner.getSelectedItemPosition() == 0) {
            showSpinnerError(colorSpinner);
            return false;
        } else if (color == null) {
            showTextError(colorET);
            return false;
        } else if (citySpinner.getSelectedItemPosition() == 0) {
            showSpinnerError(citySpinner);
            return false;
        } else if (walkEt.getText().toString().isEmpty()) {
            showTextError(walkEt);
            return false;
        } else if (priceEt.getText().toString().isEmpty() && !auctionCB.isChecked()) {
            showTextError(priceEt);
            return false;
        } else if (allowComments == -1) {
            showRadioError(allowCommentsRB, dAllowCommentsRB, contactRepresentative);
            return false;
        } else if (descET.getText().toString().isEmpty()) {
            showTextError(descET);
            return false;
        }
        return true;
    }

    private void showSpinnerError(Spinner spinner) {
        // The error background stays until the next selection of that spinner.
        spinner.setBackground(getResources().getDrawable(R.drawable.field_error));
        scrollToView(spinner);
    }

    /**
     * Every button of the group turns red, and the first one is scrolled into view. The next check
     * of any radio resets the colour.
     */
    private void showRadioError(RadioButton... buttons) {
        for (RadioButton button : buttons) {
            button.setTextColor(getResources().getColor(R.color.wrong_text_border));
        }
        scrollToView(buttons[0]);
    }

    /**
     * The red background lasts until the first edit. The watcher restores the normal background
     * and then removes itself, so repeated errors do not stack watchers.
     */
    private void showTextError(EditText view) {
        if (getActivity() != null) {
            view.setBackground(getActivity().getDrawable(R.drawable.field_error));
            scrollToView(view);
            view.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (getActivity() != null) {
                        view.setBackground(getActivity().getDrawable(R.drawable.spinner_round_background));
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    view.removeTextChangedListener(this);
                }
            });
        }
    }

    private void scrollToView(View view) {
        // The rectangle starts 100 pixels above the view, so some of the form above it stays
        // visible.
        view.requestRectangleOnScreen(new Rect(0, -100, view.getWidth(), view.getHeight()), false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Radio groups also report the button that was unchecked; only the newly checked button
        // carries a value.
        if (!checked || getActivity() == null) {
            return;
        }
        int id = compoundButton.getId();
        if (id == R.id.fuel95) {
            fuel = "بنزين95";
        } else if (id == R.id.fuel91) {
            fuel = "بنزين91";
        } else if (id == R.id.fuel_d) {
            fuel = "ديزيل";
        } else if (id == R.id.gear_m) {
            gear = "يدوى";
        } else if (id == R.id.gear_a) {
            gear = "أوتوماتيك";
        } else if (id == R.id.gear_t) {
            gear = "تيبترونيك";
        } else if (id == R.id.imp_kh) {
            imported = "خليجى";
        } else if (id == R.id.imp_au) {
            imported = "أوربى";
        } else if (id == R.id.imp_oth) {
            imported = "أخر";
        } else if (id == R.id.imp_usa) {
            imported = "أمريكى";
        } else if (id == R.id.imp_ksa) {
            imported = "سعودى";
        } else if (id == R.id.state_new) {
            state = "جديد";
        } else if (id == R.id.state_used) {
            state = "مستعمل";
        } else if (id == R.id.allow_comments) {
            allowComments = 1;
        } else if (id == R.id.donot_allow_comments) {
            allowComments = 0;
        } else if (id == R.id.contactViewRepresentative) {
            allowComments = 2;
        }
        // A choice clears the error tint of its group.
        for (RadioButton button : new RadioButton[]{stateNewRB, stateUsedRB, fuelDEB, fuel95RB, fuel91RB, gearMRB, gearARB, gearTRB, importKhRB, importKsaRB, importUsaRB, importAuRB, importOtherRB, allowCommentsRB, dAllowCommentsRB, contactRepresentative}) {
            // The loop resets every radio button listed, not only those of the group that changed.
            button.setTextColor(getResources().getColor(R.color.darkgray));
        }
    }

    /*------------------------------------------DIALOGS-----------------------------------*/

    private void showDone(String message) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, getString(R.string.close));
            dialog.setAction(view -> {
                dialog.cancel();
                if (getActivity() != null) {
                    // My ads load again from the server and show the change.
                    MyCars.getInstance().setData(null);
                    // Returns to the screen that opened this form.
                    Navigation.findNavController(getActivity(), R.id.nav_host_fragment).popBackStack();
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void showError(String message, String action) {
        if (getActivity() != null) {
            ErrorDialog dialog = new ErrorDialog(getActivity(), message, action);
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void showLoadError(int carId) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), getString(R.string.no_network), getString(R.string.retry));
            dialog.setAction(view -> {
                // Retries the load with the same id, going through the same checks again.
                getCar(carId);
                dialog.dismiss();
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void showUploadError(String message) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, getString(R.string.retry));
            dialog.setAction(view -> {
                // A retry runs the whole send again, including checkData.
                uploadEditCar();
                dialog.dismiss();
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    private void showGoSettings() {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), "يجب قبول الصلاحيات من الإعدادات", "إذهب إالى الإعدادات");
            dialog.setCancelable(true);
            dialog.setAction(view -> {
                if (getActivity() != null) {
                    // Opens this app's details page in the system settings, where the permission
                    // can be granted.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                    getActivity().startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void showShouldLogin(String message) {
        if (getActivity() != null) {
            ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), message);
            dialog.setCancelable(true);
            dialog.show();
            // The listener is set after show(). OK closes the dialog and opens the sign-in screen;
            // No only closes it.
            dialog.setListener(view -> {
                if (view.getId() == R.id.button_ok) {
                    dialog.cancel();
                    startActivity(new Intent(getActivity(), SignInActivity.class));
                } else if (view.getId() == R.id.button_no) {
                    dialog.cancel();
                }
            });
        }
    }
}
