/*
 * Builds and submits the form for a new car listing. It fills the brand, model, class, year, color
 * and city spinners from InitialData, using the cached instance or fetching it from the server
 * when it is empty. Radio, checkbox, spinner and text listeners write the user's choices into
 * shared fields, and updateTitle rebuilds the title whenever brand, model, class or year changes.
 * Both the publish and save buttons run checkData first. They then turn those fields into
 * multipart text parts plus image file parts and post them through uploadNewCar. Dialogs report
 * bad input, network failures, login needs and permission denials, and most of them offer an
 * action that repeats the failed step.
 */
package com.telravik.main_app.add_new_car;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.models.CarUploadImage;
import com.telravik.models.Constants;
import com.telravik.models.HandleSpinnerData;
import com.telravik.models.cars.NewCarResponse;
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
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.ByteArrayOutputStream;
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
 * Serves as the one check-change listener for every radio button in the fuel, gear, state, import
 * and comment groups. It is also the ImageAdapter callback that features or deletes an image in
 * the horizontal strip.
 */
public class AddNewCarFragment extends Fragment implements CompoundButton.OnCheckedChangeListener, ImageAdapter.OnClickListner {
    /**
     * colorET is visible only after the last row of the color spinner is picked. titleET is
     * overwritten by updateTitle on every brand, model, class or year change, so edits the user
     * typed are lost when those selections change.
     */
    private EditText descET, priceEt, walkEt, titleET, colorET;
    private RadioButton stateNewRB, stateUsedRB, fuelDEB, fuel95RB, fuel91RB, gearMRB, gearARB, gearTRB, importKhRB, importKsaRB, importUsaRB, importAuRB, importOtherRB, allowCommentsRB, dAllowCommentsRB, contactRepresentative;
    private CheckBox opthionFa7sCB, optionSingleOwnerCB, optionGoodSaleCB, optionEstmaraCB, optionNoAccCB, optionM5zanCB, agreeRulesCB, agreeComCB, priceNegoiable, auctionCB;
    /**
     * Keys passed to showRadioError to name the radio group that failed validation. The comment
     * and agreement checks pass the literal keys isAllowComments, agreeRulesCB and agreeComCB
     * instead of fields.
     */
    private final String fuelError = "fuelError", gearError = "gearError", stateError = "stateError", importedError = "importedError";
    private Spinner brandSpinner, modelSpinner, classSpinner, yearSpinner, colorSpinner, citySpinner;
    /**
     * state, fuel, gear and imported hold the fixed text of the checked radio button and stay null
     * until one is checked. color comes either from the color spinner or from the free text field.
     * brandName, modelName and carClassName only feed the generated title.
     */
    private String state, color, featured, fuel, gear, imported, brandName, modelName, carClassName;
    private BroadcastReceiver receiver;
    /**
     * Starts at -1 from the constructor, meaning no choice. It becomes 1, 0 or 2 from the allow,
     * do-not-allow and contact-representative buttons, and is sent as the comments field.
     */
    private int allowComments;
    /**
     * Server ids of the selected brand, type and class, read from the InitialData item behind the
     * chosen spinner row. carClass goes back to 0 when the class prompt row is chosen.
     */
    private int brand, model, carClass;
    /**
     * Shared InitialData holding the brands with their types and classes, plus the colors and
     * cities used by the spinners.
     */
    private InitialData data;
    private ImageAdapter imageAdapter;
    private int slideIndex = 0;
    private String city;
    /**
     * The same list object is given to ImageAdapter, and each change to it is followed by swapList
     * so the strip redraws. Every entry holds a scaled bitmap, its MediaStore uri and a featured
     * flag.
     */
    private ArrayList<CarUploadImage> imageList;
    /**
     * yearName is null while the year prompt row is selected, so updateTitle leaves the year out.
     * year holds the selected row text, and that includes the prompt text at row 0, which
     * checkData rejects.
     */
    private String yearName = null;
    private String year;

    /**
     * -1 lets checkData tell that none of the three comment buttons has been checked yet.
     */
    public AddNewCarFragment() {
        allowComments = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views are bound before any spinner work because setUpSpinners and the position lookups
        // read the spinner fields that setView assigns.
        View view = inflater.inflate(R.layout.fragment_add_new_car, container, false);
        data = InitialData.getInstance();
        setView(view);
        // With cached data the spinners are filled at once; otherwise getInitialData fetches the
        // data and fills them in its callback. With arguments, each deeper preset is looked up
        // only when the level above is positive. For example, brand position 3 with no matching
        // model gives setUpSpinners(data, 3, 0, 0, yearPosition), and the class lookup is skipped.
        if (!data.isEmpty()) {
            if (getArguments() != null) {
                int brandPosition = getBrandPosition(data);
                int yearPosition = getYearPosition();
                if (brandPosition > 0) {
                    int modelPosition = getModelPosition(data, brandPosition);
                    if (modelPosition > 0) {
                        int classPosition = getClassPosition(data, brandPosition, modelPosition);
                        setUpSpinners(data, brandPosition, modelPosition, classPosition, yearPosition);
                    } else {
                        setUpSpinners(data, brandPosition, 0, 0, yearPosition);
                    }
                } else {
                    setUpSpinners(data, 0, 0, 0, yearPosition);
                }
            } else
                setUpSpinners(data, 0, 0, 0, 0);
        } else
            getInitialData();

        return view;
    }

    /**
     * Binds every view and attaches the listeners. Without an attached activity it does nothing
     * and every view field stays null, yet later methods such as checkData read those fields
     * without null checks.
     */
    private void setView(View view) {
        if (getActivity() != null) {
            descET = view.findViewById(R.id.desc);
            priceEt = view.findViewById(R.id.priceET);
            walkEt = view.findViewById(R.id.walkedET);
            // A positive WALK argument pre-fills the kilometers field. A value of 0 or a missing
            // key leaves the field empty.
            long walk = getWalk();
            if (walk > 0) {
                walkEt.setText(String.valueOf(walk));
            }
            titleET = view.findViewById(R.id.title_et);
            colorET = view.findViewById(R.id.color_et);
            // Typed color text becomes the color value, and clearing the field sets color back to
            // null so checkData points at this field. The watcher runs even while the field is
            // hidden, but a later pick of a listed color in the spinner overwrites the value.
            colorET.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().isEmpty()) {
                        color = null;
                    } else
                        color = editable.toString();
                }
            });
            stateNewRB = view.findViewById(R.id.state_new);
            // Every radio button shares this fragment's onCheckedChanged, which switches on the
            // button id to decide which field to set.
            stateNewRB.setOnCheckedChangeListener(this);

            stateUsedRB = view.findViewById(R.id.state_used);
            stateUsedRB.setOnCheckedChangeListener(this);


            fuel95RB = view.findViewById(R.id.fuel95);
            fuel95RB.setOnCheckedChangeListener(this);

            fuel91RB = view.findViewById(R.id.fuel91);
            fuel91RB.setOnCheckedChangeListener(this);

            fuelDEB = view.findViewById(R.id.fuel_d);
            fuelDEB.setOnCheckedChangeListener(this);

            gearMRB = view.findViewById(R.id.gear_m);
            gearMRB.setOnCheckedChangeListener(this);

            gearARB = view.findViewById(R.id.gear_a);
            gearARB.setOnCheckedChangeListener(this);

            gearTRB = view.findViewById(R.id.gear_t);
            gearTRB.setOnCheckedChangeListener(this);

            importKhRB = view.findViewById(R.id.imp_kh);
            importKhRB.setOnCheckedChangeListener(this);

            importKsaRB = view.findViewById(R.id.imp_ksa);
            importKsaRB.setOnCheckedChangeListener(this);

            importUsaRB = view.findViewById(R.id.imp_usa);
            importUsaRB.setOnCheckedChangeListener(this);

            importAuRB = view.findViewById(R.id.imp_au);
            importAuRB.setOnCheckedChangeListener(this);

            importOtherRB = view.findViewById(R.id.imp_oth);
            importOtherRB.setOnCheckedChangeListener(this);
            
            allowCommentsRB = view.findViewById(R.id.allow_comments);
            allowCommentsRB.setOnCheckedChangeListener(this);

            dAllowCommentsRB = view.findViewById(R.id.donot_allow_comments);
            dAllowCommentsRB.setOnCheckedChangeListener(this);

            contactRepresentative = view.findViewById(R.id.contactViewRepresentative);
            contactRepresentative.setOnCheckedChangeListener(this);

            // The option checkboxes have no listeners. Their state is read only when a request is
            // built in storeCar or uploadCarAD.
            optionSingleOwnerCB = view.findViewById(R.id.option_single_owner);
            opthionFa7sCB = view.findViewById(R.id.option_fahs);
            priceNegoiable = view.findViewById(R.id.priceNegoiable);
            optionEstmaraCB = view.findViewById(R.id.option_estmara);
            optionGoodSaleCB = view.findViewById(R.id.option_near_sale);
            optionNoAccCB = view.findViewById(R.id.option_no_acc);
            optionM5zanCB = view.findViewById(R.id.option_m5zn);
            auctionCB = view.findViewById(R.id.soom);
            // Checking the auction box forces the price text to 0. That change runs the price
            // watcher below, which calls setChecked(true) on a box that is already checked.
            // CompoundButton only notifies on a real state change, so no further callback follows
            // and the two listeners do not call each other in a loop.
            auctionCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if (checked) {
                        priceEt.setText("0");
                    }
                }
            });

            // Keeps the auction box in step with the price: empty text or exactly "0" checks it,
            // and any other text unchecks it. Typing "5" unchecks it, and "00" also unchecks it
            // because only the exact string "0" counts.
            priceEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (editable.toString().equals("") || editable.toString().equals("0")) {
                        auctionCB.setChecked(true);
                    } else
                        auctionCB.setChecked(false);
                }
            });

            agreeRulesCB = view.findViewById(R.id.agree_rules);
            agreeComCB = view.findViewById(R.id.agree_comm);
            // Any change to either agreement box restores its normal text color, which undoes the
            // highlight that showRadioError applies when the box was left unchecked.
            agreeRulesCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (getActivity() != null) {
                        agreeRulesCB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    }
                }
            });
            agreeComCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (getActivity() != null) {
                        agreeComCB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    }
                }
            });
            // Images appear in a horizontal RecyclerView whose adapter shares imageList and calls
            // back into setFeatured and delete.
            RecyclerView recyclerView = view.findViewById(R.id.image_recycler);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            imageList = new ArrayList<>();
            imageAdapter = new ImageAdapter(getActivity(), imageList, this);
            recyclerView.setAdapter(imageAdapter);
            Button addImage = view.findViewById(R.id.add_image);
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getImages();
                }
            });
            Button addCar = view.findViewById(R.id.add_car);
            Button storeCar = view.findViewById(R.id.store_car);
            // Both buttons validate through checkData and post to the same uploadNewCar call.
            // uploadCarAD adds created_from=android, while storeCar sends active=0 and leaves
            // created_from out.
            addCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadCarAD();
                }
            });
            storeCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    storeCar();
                }
            });

            // Spinners are only bound here. Their adapters and listeners are attached later by
            // setUpSpinners and the methods it calls, once InitialData is available.
            brandSpinner = view.findViewById(R.id.brand_spinner);
            modelSpinner = view.findViewById(R.id.model_spinner);
            classSpinner = view.findViewById(R.id.class_spinner);
            yearSpinner = view.findViewById(R.id.year_spinner);
            colorSpinner = view.findViewById(R.id.coloe_spinner);
            citySpinner = view.findViewById(R.id.city_spinner);
        }

    }

    /**
     * Returns the WALK long argument, or 0 when there are no arguments or no such key.
     */
    private long getWalk() {
        if (getArguments() != null && getArguments().containsKey("WALK")) {
            return getArguments().getLong("WALK");
        }
        return 0;
    }

    /**
     * Fetches InitialData when none is cached. Being offline, getting a null body or a failed call
     * all end in showInitialDataError, whose retry calls back into this method. The progress
     * dialog cannot be cancelled, so the form stays blocked until the call returns.
     */
    private void getInitialData() {
        if (getActivity() != null) {
            if (NetworkManager.isOnline(getActivity())) {
                ProgressDialog progress = new ProgressDialog(getActivity(), getResources().getString(R.string.loading));
                progress.setCancelable(false);
                progress.show();
                RetrofitProvider.getClient().create(ApiClient.class).getInitialData().enqueue(new Callback<InitialData>() {
                    @Override
                    public void onResponse(Call<InitialData> call, Response<InitialData> response) {
                        progress.cancel();
                        if (response.body() != null) {
                            // Passes the response to the shared InitialData through setInstance.
                            // It then positions the spinners from the arguments in the same order
                            // as onCreateView, reading from the response body rather than the
                            // cached instance.
                            data.setInstance(response.body());
                            if (getArguments() != null) {
                                int brandPosition = getBrandPosition(response.body());
                                int yearPosition = getYearPosition();
                                if (brandPosition > 0) {
                                    int modelPosition = getModelPosition(response.body(), brandPosition);
                                    if (modelPosition > 0) {
                                        int classPosition = getClassPosition(response.body(), brandPosition, modelPosition);
                                        setUpSpinners(response.body(), brandPosition, modelPosition, classPosition, yearPosition);
                                    } else {
                                        setUpSpinners(response.body(), brandPosition, 0, 0, yearPosition);
                                    }
                                } else {
                                    setUpSpinners(response.body(), 0, 0, 0, yearPosition);
                                }
                            } else
                                setUpSpinners(response.body(), 0, 0, 0, 0);
                        } else if (getActivity() != null) {
                            showInitialDataError(getString(R.string.no_network));
                        }
                    }

                    @Override
                    public void onFailure(Call<InitialData> call, Throwable t) {
                        progress.cancel();
                        if (getActivity() != null) {
                            showInitialDataError(getString(R.string.no_network));
                        }
                    }
                });
            } else if (getActivity() != null) {
                showInitialDataError(getResources().getString(R.string.no_network));
            }
        }
    }

    /**
     * Maps the BRANDID argument to a spinner position through HandleSpinnerData. A missing key, or
     * an id of 0 or less, yields 0, which callers treat as no preset brand.
     */
    private int getBrandPosition(InitialData data) {
        if (getArguments() != null && getArguments().containsKey("BRANDID")) {
            int brandId = getArguments().getInt("BRANDID");
            if (brandId > 0) {
                return HandleSpinnerData.getBrandPosition(brandId, data.getBrands());
            }
        }
        return 0;
    }

    /**
     * Rebuilds the same 21 year strings as setYearSpinner, but without its prompt row, and looks
     * up the YEAR argument in them. For current year Y the list runs Y+1 down to Y-19. A
     * non-numeric YEAR makes parseInt throw; the exception is caught and printed, and 0 is
     * returned.
     */
    private int getYearPosition() {
        if (getArguments() != null && getArguments().containsKey("YEAR")) {
            try {
                String yearS = getArguments().getString("YEAR");
                int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
                ArrayList<String> years = new ArrayList<>();
                for (int i = 0; i < 21; i++) {
                    years.add(String.valueOf(year - i));
                }
                if (yearS != null) {
                    return HandleSpinnerData.getYearPosition(Integer.parseInt(yearS), years);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return 0;
    }

    /**
     * Looks up the MODELID argument among the types of the brand at brandPosition. It needs a
     * positive brand position and a bound brand spinner. A missing MODELID reads as 0 from getInt,
     * which yields 0.
     */
    private int getModelPosition(InitialData data, int brandPosition) {
        if (getArguments() != null && brandPosition > 0 && brandSpinner != null) {
            int modelId = getArguments().getInt("MODELID");
            if (modelId > 0) {
                return HandleSpinnerData.getModelPosition(modelId, data.getBrands().get(brandPosition).getTypes());
            }
        }
        return 0;
    }

    /**
     * Repeats the lookup one level deeper for CLASSID, among the classes of the chosen type.
     * Unlike the brand and model checks it accepts any non-zero id, so a negative CLASSID is still
     * passed to HandleSpinnerData.
     */
    private int getClassPosition(InitialData data, int brandPosition, int modelPosition) {
        if (getArguments() != null && modelPosition > 0 && modelSpinner != null) {
            int classId = getArguments().getInt("CLASSID");
            if (classId != 0) {
                return HandleSpinnerData.getClassPosition(classId, data.getBrands().get(brandPosition).getTypes().get(modelPosition).getModelClasses());
            }
        }
        return 0;
    }

    private void addArgumentData(InitialData data) {
        if (getArguments() != null && getArguments().containsKey("BRANDID")) {
            int brandId = getArguments().getInt("BRANDID");
            if (brandId > 0) {
                int brandPosition = HandleSpinnerData.getBrandPosition(brandId, data.getBrands());
                if (brandPosition > 0 && brandSpinner != null) {
                    int modelId = getArguments().getInt("MODELID");
                    if (modelId > 0) {
                        int modelPosition = HandleSpinnerData.getModelPosition(modelId, data.getBrands().get(brandPosition).getTypes());
                        if (modelPosition > 0 && modelSpinner != null) {
                            int classId = getArguments().getInt("CLASSID");
                            if (classId != 0) {
                                HandleSpinnerData.getClassPosition(classId, data.getBrands().get(brandPosition).getTypes().get(modelPosition).getModelClasses());
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Builds the title from the selected names and writes it into titleET. With brand A, model B,
     * no class and year Y the result is A, B, a fixed word and Y, separated by spaces. With only a
     * brand it is just A; the year is dropped because it is added only inside the model branch.
     * With no brand the field is left unchanged.
     */
    private void updateTitle() {
        if (brandName != null) {
            String title;
            if (modelName != null) {
                title = brandName + " " + modelName;
                if (carClassName != null)
                    title = title + " " + carClassName;
                if (yearName != null)
                    title = title + " " + "موديل" + " " + yearName;
            } else
                title = brandName;
            titleET.setText(title);
        }
    }

    /**
     * Fills all six spinners from initialData. The year spinner is set first because the brand
     * listener reads its selection. Each list starts with a prompt row at index 0, so row p maps
     * to data item p-1. brand, model and modelClass are preset positions, where 0 means none.
     */
    private void setUpSpinners(InitialData initialData, int brand, int model, int modelClass, int yearPosition) {
        if (getActivity() != null) {
            setYearSpinner(yearPosition);
            ArrayList<String> brands = new ArrayList<>();
            brands.add("إختر ماركة السيارة");
            brands.addAll(HandleSpinnerData.getBrandNameList(initialData));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, brands);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            brandSpinner.setAdapter(arrayAdapter);
            // Picking a brand rebuilds the model spinner from that brand's types and stores the
            // brand's name and id. The preset model and class positions are captured by this
            // listener, so they are applied again on every later brand change, not only the first.
            brandSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        setUpModelSpinner(initialData.getBrands().get(position - 1).getTypes(), model, modelClass);
                        brandName = initialData.getBrands().get(position - 1).getBrandName();
                        AddNewCarFragment.this.brand = initialData.getBrands().get(position - 1).getBrandId();
                        // When a brand is picked while the year spinner is still on its prompt,
                        // row 1 is selected, which is next year. The year therefore gets a value
                        // without user action.
                        if (yearSpinner.getSelectedItemPosition() == 0) {
                            if (yearSpinner.getAdapter() != null && yearSpinner.getAdapter().getCount() > 0) {
                                yearSpinner.setSelection(1);
                            }
                        }
                    } else {
                        // Going back to the brand prompt empties the model spinner down to its
                        // prompt row and clears brandName. updateTitle then leaves the title text
                        // as it was.
                        setUpModelSpinner(new ArrayList<>(), 0, 0);
                        brandName = null;
                    }
                    updateTitle();
                    // Any selection restores the normal background, undoing the error background
                    // set by showSpinnerError.
                    AddNewCarFragment.this.brandSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // The preset brand is applied as row brand+1, and only when the list has more than
            // brand+1 rows. For brand 2 that needs at least four rows, and row 3 is selected.
            if (brand > 0) {
                if (brands.size() > brand + 1)
                    brandSpinner.setSelection(brand + 1);
            }
            setUpColorSpinner(initialData.getColors());
            setCitySpinner(initialData.getCities());
        }
    }

    /**
     * City names follow a prompt row. The chosen name text, not an id, is stored in city and later
     * sent as the city field.
     */
    private void setCitySpinner(ArrayList<City> cities) {
        if (getActivity() != null) {
            ArrayList<String> cityNameList = new ArrayList<>();
            cityNameList.add("إختر المدينة");
            cityNameList.addAll(HandleSpinnerData.getCityNameList(cities));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, cityNameList);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            citySpinner.setAdapter(arrayAdapter);
            citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Only a real row updates city; going back to the prompt keeps the previous
                    // name. checkData still rejects the prompt position before anything is sent.
                    if (i > 0)
                        city = cityNameList.get(i);
                    AddNewCarFragment.this.citySpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Builds a prompt row plus 21 years counting down from next year, so for current year Y the
     * rows are the prompt, then Y+1, Y and so on down to Y-19. A positive preset selectedYear is
     * applied as row selectedYear+1.
     */
    private void setYearSpinner(int selectedYear) {
        if (getActivity() != null) {
            int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
            ArrayList<String> years = new ArrayList<>();
            years.add("إختر سنة الموديل ");
            for (int i = 0; i < 21; i++) {
                years.add(String.valueOf(year - i));
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, years);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            yearSpinner.setAdapter(arrayAdapter);
            yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A real year sets both year and yearName. The prompt row stores its own text
                    // in year and clears yearName, so the title omits the year.
                    if (position > 0) {
                        AddNewCarFragment.this.year = years.get(position);
                        yearName = years.get(position);
                    } else {
                        AddNewCarFragment.this.year = years.get(0);
                        yearName = null;
                    }
                    updateTitle();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
        if (selectedYear > 0) {
            yearSpinner.setSelection(selectedYear + 1);
        }
    }

    /**
     * Rebuilds the model spinner for one brand's types, with a prompt row first. Its listener in
     * turn rebuilds the class spinner, so brand, model and class always refresh top-down.
     */
    private void setUpModelSpinner(List<Type> types, int model, int modelClass) {
        if (getActivity() != null) {
            ArrayList<String> models = new ArrayList<>();
            models.add("إختر نوع السيارة");
            models.addAll(HandleSpinnerData.getModelNameList(types));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, models);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            modelSpinner.setAdapter(arrayAdapter);
            modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // A real model rebuilds the class spinner from that type's classes, passing
                    // the preset class along, and stores the type id and name. The prompt row
                    // empties the class list and clears modelName.
                    if (position > 0) {
                        setUpClassSpinner(types.get(position - 1).getModelClasses(), modelClass);
                        AddNewCarFragment.this.model = types.get(position - 1).getTypeId();
                        modelName = types.get(position - 1).getTypeName();
                    } else {
                        setUpClassSpinner(new ArrayList<>(), 0);
                        modelName = null;
                    }
                    updateTitle();
                    AddNewCarFragment.this.modelSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // A preset model that fits is selected at row model+1. Otherwise row 1 is selected
            // whenever the brand has at least one type, so picking a brand also picks its first
            // model, and through that listener a class.
            if (model > 0) {
                if (models.size() > model + 1)
                    modelSpinner.setSelection(model + 1);
            } else if (models.size() > 1) {
                modelSpinner.setSelection(1);
            }

        }
    }

    /**
     * Rebuilds the class spinner with a prompt row first. The class field is optional in the
     * request: it is sent only when this spinner is past its prompt row.
     */
    private void setUpClassSpinner(List<ModelClass> classes, int modelClass) {
        if (getActivity() != null) {
            ArrayList<String> classese = new ArrayList<>();
            classese.add("إختر فئة السيارة");
            classese.addAll(HandleSpinnerData.getClassesNameList(classes));
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, classese);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            classSpinner.setAdapter(arrayAdapter);
            classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {
                        carClass = classes.get(position - 1).getClassId();
                        carClassName = classes.get(position - 1).getClassName();
                    } else {
                        carClassName = null;
                        carClass = 0;
                    }
                    updateTitle();
                    AddNewCarFragment.this.classSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // A preset class that fits goes to row modelClass+1. Otherwise row 1 is chosen when
            // there is at least one class, so a model with classes always starts with its first
            // class selected.
            if (modelClass > 0) {
                if (classese.size() > modelClass + 1)
                    classSpinner.setSelection(modelClass + 1);
            } else if (classese.size() > 1) {
                classSpinner.setSelection(1);
            }
        }
    }

    /**
     * The color list is a prompt row, then the server colors, then one final extra entry. With 5
     * server colors the list has 7 rows, and row 6 is the free text choice.
     */
    private void setUpColorSpinner(List<Color> colors) {
        if (getActivity() != null) {
            ArrayList<String> colorList = new ArrayList<>();
            colorList.add("إختر لون السيارة");
            colorList.addAll(HandleSpinnerData.getColors(colors));
            colorList.add("أخرى");
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, colorList);
            arrayAdapter.setDropDownViewResource(R.layout.item_spinner);
            colorSpinner.setAdapter(arrayAdapter);
            colorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    if (position > 0) {

                        // The final row shows colorET and clears color so the user has to type
                        // one. Any other real row hides the field and uses the row text as the
                        // color.
                        if (position == colorList.size() - 1) {
                            color = null;
                            colorET.setVisibility(View.VISIBLE);
                        } else {
                            colorET.setVisibility(View.GONE);
                            color = colorList.get(position);
                        }
                    } else {
                        colorET.setVisibility(View.GONE);
                        color = null;
                    }
                    AddNewCarFragment.this.colorSpinner.setBackground(getResources().getDrawable(R.drawable.spinner_round_background));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }


    /**
     * Offers a retry that calls getInitialData again. Cancelling the dialog instead presses back
     * on the activity and leaves the form, because the spinners cannot be filled without the data.
     */
    private void showInitialDataError(String error) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), error, "أعد المحاولة");
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getInitialData();
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows a server error message in a dialog that has no action and only closes.
     */
    private void showError(String title, String text) {
        if (getActivity() != null) {
            ErrorDialog dialog = new ErrorDialog(getActivity(), title, text);
            dialog.setCancelable(true);
            dialog.show();
        }
    }


    /**
     * Shown when storage access is denied but can still be requested. Its action restarts
     * getImages, which asks for the permission again.
     */
    private void showImageError() {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), "صلاحية الوصول الى زاكرة الهاتف مطلوبه لاضافة صورة الملف الشخصى واضافة صور إعلانات السيارات", "قبول صلاحية الوصول لزاكرة الهاتف");
            dialog.setCancelable(true);
            dialog.setAction(view -> {
                getImages();
                dialog.dismiss();
            });
            dialog.show();
        }
    }

    /**
     * Retry dialog for publishing. Its action calls uploadCarAD again, which validates and
     * rebuilds the whole request from the current form state.
     */
    private void showUploadError(String errorMessage, String buttonText) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), errorMessage, buttonText);
            dialog.setCancelable(true);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uploadCarAD();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Retry dialog for saving. Its action calls storeCar again, which repeats validation, the
     * network and token checks and the request.
     */
    private void showStoreError(String errorMessage, String buttonText) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), errorMessage, buttonText);
            dialog.setCancelable(true);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    storeCar();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * Used after a permanent denial, when the system prompt no longer appears. Its action opens
     * this app's details page in system settings, addressed by a package uri built from the app's
     * package name.
     */
    private void showgoSettings() {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), "يجب قبول الصلاحيات من الإعدادات", "إذهب إالى الإعدادات");
            dialog.setCancelable(true);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        getActivity().startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Saves the listing through uploadNewCar with active set to 0. The steps run in order:
     * validation, network check, login token, then the request. A failure at any step shows its
     * own dialog and stops there.
     */
    private void storeCar() {
        if (checkData()) {
            if (getActivity() != null) {
                if (NetworkManager.isOnline(getActivity())) {
                    // The token is read from the login preferences. If there is none, the user is
                    // asked to log in and nothing is sent.
                    String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
                    if (token != null) {
                        ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إضافة الإعلان");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        Map<String, RequestBody> map = new HashMap<>();
                        // After checkData, the title, description, kilometers and the radio-based
                        // values are non-empty, and a color and a city have been chosen. Price may
                        // still be empty, but only while the auction box is checked.
                        map.put("title", RequestBody.create(MediaType.parse("text/plain"), titleET.getText().toString()));
                        map.put("description", RequestBody.create(MediaType.parse("text/plain"), descET.getText().toString()));
                        map.put("brand", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(brand)));
                        map.put("type", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(model)));
                        // When no real class row is selected, the class key is left out rather
                        // than sent as 0.
                        if (classSpinner.getSelectedItemPosition() > 0)
                            map.put("class", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(carClass)));
                        map.put("city", RequestBody.create(MediaType.parse("text/plain"), city));
                        map.put("year", RequestBody.create(MediaType.parse("text/plain"), year));
                        map.put("status", RequestBody.create(MediaType.parse("text/plain"), state));
                        map.put("color", RequestBody.create(MediaType.parse("text/plain"), color));
                        map.put("importer", RequestBody.create(MediaType.parse("text/plain"), imported));
                        map.put("transmission", RequestBody.create(MediaType.parse("text/plain"), gear));
                        map.put("fuel", RequestBody.create(MediaType.parse("text/plain"), fuel));
                        map.put("kilometers", RequestBody.create(MediaType.parse("text/plain"), walkEt.getText().toString()));
                        map.put("price", RequestBody.create(MediaType.parse("text/plain"), priceEt.getText().toString()));
                        map.put("active", RequestBody.create(MediaType.parse("text/plain"), "0"));
                        // Each image becomes one file part. The featured image uses the key
                        // featured_image and the others use photos[i] with their list index. With
                        // three images and the second featured, the keys are photos[0],
                        // featured_image and photos[2]. prepareFilePart returns null when it
                        // cannot build a part.
                        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                        if (imageList.size() > 0) {
                            for (int i = 0; i < imageList.size(); i++) {
                                if (imageList.get(i).isFeatured()) {
                                    parts.add(prepareFilePart(imageList.get(i).getUri(), "featured_image"));
                                } else parts.add(prepareFilePart(imageList.get(i).getUri(), "photos[" + i + "]"));
                            }
                        }
                        // other_options keys are numbered only over the checked boxes, so the
                        // indexes stay contiguous. With the single-owner and no-accident boxes
                        // checked, the keys are other_options[0] and other_options[1]. The last
                        // box does not advance the counter because no option follows it.
                        int option = 0;
                        if (opthionFa7sCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "الفحص سارى"));
                            option++;
                        }

                        // The negotiable flag is a separate field that uses no other_options
                        // index. It is sent as 1 only when checked; an unchecked box leaves the
                        // key out.
                        if (priceNegoiable.isChecked()) {
                            map.put("negotiable", RequestBody.create(MediaType.parse("text/plain"), "1"));
                        }


                        if (optionSingleOwnerCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "مالك وحيد"));
                            option++;
                        }
                        if (optionEstmaraCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "الاستمارة سارية"));
                            option++;
                        }
                        if (optionNoAccCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "بدون أى حوادث"));
                            option++;
                        }
                        if (optionGoodSaleCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "البيع قريب"));
                            option++;
                        }
                        if (optionM5zanCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "ممشى قليل"));
                        }
                        // contact is always sent as -1. comments carries allowComments, which
                        // checkData has already required to be 0, 1 or 2.
                        map.put("contact", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(-1)));
                        map.put("comments", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(allowComments)));

                        // The server reports its result through the body's error code. NOERROR
                        // shows the success dialog and sends updateData through BroadcastHelper.
                        // LOGINERROR asks for login, and any other code shows the server's
                        // message. A non-successful HTTP response or an empty body is handled like
                        // a network failure and offers a retry.
                        RetrofitProvider.getClient().create(ApiClient.class).uploadNewCar(token, map, parts).enqueue(new Callback<NewCarResponse>() {
                            @Override
                            public void onResponse(Call<NewCarResponse> call, Response<NewCarResponse> response) {
                                progressDialog.cancel();
                                if (getActivity() != null) {
                                    // The response can arrive after the fragment has left its
                                    // activity. In that case no dialog is shown and the result is
                                    // dropped.
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getError() == Constants.NOERROR) {
                                            showDone(response.body().getMessage(), getString(R.string.close));
                                            BroadcastHelper.sendInform(getActivity(),"updateData");
                                        } else if (response.body().getError() == Constants.LOGINERROR) {
                                            showShouldLogin("يرجى تسجيل الدخول لحفظ الإعلان");
                                        } else {
                                            showError(response.body().getMessage(), getString(R.string.close));
                                            progressDialog.cancel();
                                        }
                                    } else {
                                        showStoreError(getActivity().getString(R.string.no_network), getActivity().getString(R.string.retry));
                                        progressDialog.cancel();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<NewCarResponse> call, Throwable t) {
                                if (getActivity() != null) {
                                    showStoreError(getActivity().getString(R.string.no_network), getActivity().getString(R.string.retry));
                                    progressDialog.cancel();
                                }
                            }
                        });
                    } else
                        showShouldLogin("يرجى تسجيل الدخول لحفظ الإعلان");
                } else if (getActivity() != null) {
                    showStoreError(getActivity().getString(R.string.no_network), getActivity().getString(R.string.retry));
                }
            }
        }
    }

    /**
     * The listener is attached after show(). The ok button closes the dialog and opens sign-in,
     * and the no button only closes it.
     */
    private void showShouldLogin(String message) {
        if (getActivity() != null) {
            ShouldLoginDialog dialog = new ShouldLoginDialog(getActivity(), message);
            dialog.setCancelable(true);
            dialog.show();
            dialog.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.button_ok) {
                        dialog.cancel();
                        goLogin();
                    } else if (view.getId() == R.id.button_no)
                        dialog.cancel();
                }
            });
        }
    }

    /**
     * Opens SignInActivity with the action ACTIONNEWAD set on the intent. The current form stays
     * in place behind it.
     */
    private void goLogin() {
        Intent intent = new Intent(getActivity(), SignInActivity.class);
        intent.setAction("ACTIONNEWAD");
        startActivity(intent);
    }

    /**
     * Publishes the listing using the same validation, token check and fields as storeCar. It adds
     * created_from=android and does not send active. Its login prompts use a different message,
     * and its retries go through showUploadError back into this method.
     */
    private void uploadCarAD() {
        if (checkData()) {
            if (getActivity() != null) {
                if (NetworkManager.isOnline(getActivity())) {
                    String token = PreferenceManager.getLoginPreferences(getActivity()).getString("token", null);
                    if (token != null) {
                        ProgressDialog progressDialog = new ProgressDialog(getActivity(), "إضافة الإعلان");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        Map<String, RequestBody> map = new HashMap<>();
                        map.put("title", RequestBody.create(MediaType.parse("text/plain"), titleET.getText().toString()));
                        map.put("description", RequestBody.create(MediaType.parse("text/plain"), descET.getText().toString()));
                        map.put("brand", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(brand)));
                        map.put("type", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(model)));
                        if (classSpinner.getSelectedItemPosition() > 0)
                            map.put("class", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(carClass)));
                        map.put("city", RequestBody.create(MediaType.parse("text/plain"), city));
                        map.put("year", RequestBody.create(MediaType.parse("text/plain"), year));
                        map.put("status", RequestBody.create(MediaType.parse("text/plain"), state));
                        map.put("color", RequestBody.create(MediaType.parse("text/plain"), color));
                        map.put("importer", RequestBody.create(MediaType.parse("text/plain"), imported));
                        map.put("transmission", RequestBody.create(MediaType.parse("text/plain"), gear));
                        map.put("fuel", RequestBody.create(MediaType.parse("text/plain"), fuel));
                        map.put("kilometers", RequestBody.create(MediaType.parse("text/plain"), walkEt.getText().toString()));
                        map.put("price", RequestBody.create(MediaType.parse("text/plain"), priceEt.getText().toString()));
                        ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                        // Unlike storeCar, the negotiable flag is added before the image parts are
                        // built, but the keys and values are the same.
                        if (priceNegoiable.isChecked()) {
                            map.put("negotiable", RequestBody.create(MediaType.parse("text/plain"), "1"));
                        }
                        if (imageList.size() > 0) {
                            for (int i = 0; i < imageList.size(); i++) {
                                if (imageList.get(i).isFeatured()) {
                                    parts.add(prepareFilePart(imageList.get(i).getUri(), "featured_image"));
                                } else parts.add(prepareFilePart(imageList.get(i).getUri(), "photos[" + i + "]"));
                            }
                        }
                        int option = 0;
                        if (opthionFa7sCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "الفحص سارى"));
                            option++;
                        }
                        if (optionSingleOwnerCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "مالك وحيد"));
                            option++;
                        }
                        if (optionEstmaraCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "الاستمارة سارية"));
                            option++;
                        }
                        if (optionNoAccCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "بدون أى حوادث"));
                            option++;
                        }
                        if (optionGoodSaleCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "البيع قريب"));
                            option++;
                        }
                        if (optionM5zanCB.isChecked()) {
                            map.put("other_options[" + option + "]", RequestBody.create(MediaType.parse("text/plain"), "ممشى قليل"));
                        }
                        map.put("contact", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(-1)));
                        map.put("comments", RequestBody.create(MediaType.parse("text/plain"), String.valueOf(allowComments)));
                        // Extra text field that only this publish path adds to the request.
                        map.put("created_from", RequestBody.create(MediaType.parse("text/plain"), "android"));


                        RetrofitProvider.getClient().create(ApiClient.class).uploadNewCar(token, map, parts).enqueue(new Callback<NewCarResponse>() {
                            @Override
                            public void onResponse(Call<NewCarResponse> call, Response<NewCarResponse> response) {
                                progressDialog.cancel();
                                if (getActivity() != null) {
                                    if (response.isSuccessful() && response.body() != null) {
                                        if (response.body().getError() == Constants.NOERROR) {
                                            showDone(response.body().getMessage(), getString(R.string.close));
                                            BroadcastHelper.sendInform(getActivity(),"updateData");
                                        } else if (response.body().getError() == Constants.LOGINERROR)
                                            showShouldLogin("يرجى تسجيل الدخول لنشر الإعلان");
                                        else {
                                            showError(response.body().getMessage(), getString(R.string.close));
                                            progressDialog.cancel();
                                        }
                                    } else {
                                        showUploadError(getActivity().getString(R.string.no_network), getActivity().getString(R.string.retry));
                                        progressDialog.cancel();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<NewCarResponse> call, Throwable t) {
                                if (getActivity() != null) {
                                    showUploadError(getActivity().getString(R.string.no_network), getActivity().getString(R.string.retry));
                                    progressDialog.cancel();
                                }
                            }
                        });
                    } else
                        showShouldLogin("يرجى تسجيل الدخول لنشر الإعلان");
                } else if (getActivity() != null) {
                    showUploadError(getActivity().getString(R.string.no_network), getActivity().getString(R.string.retry));
                }
            }
        }
    }

    /**
     * Success dialog whose action moves to the user's car list.
     */
    private void showDone(String message, String actionText) {
        if (getActivity() != null) {
            ActionErrorDialog dialog = new ActionErrorDialog(getActivity(), message, actionText);
            dialog.setAction(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        dialog.cancel();
                        // popUpTo carListFragment, not inclusive, pops the back stack down to
                        // carListFragment and keeps it. This form is removed before myCars is
                        // shown, so pressing back from there does not return to the submitted
                        // form.
                        NavOptions navOptions = new NavOptions.Builder()
                                .setPopUpTo(R.id.carListFragment, false).build();
                        Navigation.findNavController(getActivity(), R.id.nav_host_fragment).navigate(R.id.action_addNewCarFragment_to_myCarsFragment, null, navOptions);
                    }
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        }
    }

    /**
     * Turns a content uri into a multipart file part named key. FilePath.getPath supplies the file
     * path, and the content resolver supplies the MIME type; a missing type makes requireNonNull
     * throw. Any exception is printed, and null is returned instead of a part.
     */
    private MultipartBody.Part prepareFilePart(Uri fileUri, String key) {
        try {
            String filePath = FilePath.getPath(getActivity(), fileUri);
            File file = new File(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse(Objects.requireNonNull(Objects.requireNonNull(getActivity()).getContentResolver().getType(fileUri))), file);
            return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
     * Validates the form; highlights the first invalid field
     * */
    private boolean checkData() {
        // Fields are checked in screen order and the first failure wins: only that field is
        // highlighted and scrolled to. With both model and year missing, only the model spinner is
        // marked until the user picks one and submits again.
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
        } else if (titleET.getText().toString().isEmpty()) {
            showTextError(titleET);
            return false;
        } else if (fuel == null || fuel.isEmpty()) {
            showRadioError(fuelError);
            return false;
        } else if (gear == null || gear.isEmpty()) {
            showRadioError(gearError);
            return false;
        } else if (state == null || state.isEmpty()) {
            showRadioError(stateError);
            return false;
        } else if (imported == null || imported.isEmpty()) {
            showRadioError(importedError);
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
            showRadioError("isAllowComments");
            return false;
        } else if (descET.getText().toString().isEmpty()) {
            showTextError(descET);
            return false;
        } else if (!agreeRulesCB.isChecked()) {
            showRadioError("agreeRulesCB");
            return false;
        } else if (!agreeComCB.isChecked()) {
            showRadioError("agreeComCB");
            return false;
        } else
            return true;
    }

    /**
     * The error background stays until that spinner's listener sets the normal background on its
     * next selection.
     */
    private void showSpinnerError(Spinner spinner) {
        spinner.setBackground(getResources().getDrawable(R.drawable.field_error));
        scrollToView(spinner);
    }

    /**
     * Colors the text of every button in the named group and scrolls to the group's first button.
     * A null or unknown key does nothing. onCheckedChanged and the agreement listeners restore the
     * normal color.
     */
    private void showRadioError(String error) {
        if (getActivity() != null && getActivity().getResources() != null) {
            if (error == null) {
                return;
            }
            if (error.equals(fuelError)) {
                fuelDEB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                fuel91RB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                fuel95RB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                scrollToView(fuel95RB);
            } else if (error.equals(gearError)) {
                gearMRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                gearARB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                gearTRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                scrollToView(gearMRB);
            } else if (error.equals(stateError)) {
                stateNewRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                stateUsedRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                scrollToView(stateNewRB);
            } else if (error.equals(importedError)) {
                importKhRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                importKsaRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                importUsaRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                importAuRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                importOtherRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                scrollToView(importKhRB);
            } else if (error.equals("isAllowComments")) {
                allowCommentsRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                dAllowCommentsRB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                scrollToView(allowCommentsRB);
            } else if (error.equals("agreeRulesCB")) {
                agreeRulesCB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                scrollToView(agreeRulesCB);
            } else if (error.equals("agreeComCB")) {
                agreeComCB.setTextColor(getActivity().getResources().getColor(R.color.wrong_text_border));
                scrollToView(agreeComCB);
            }
        }
    }


    /**
     * Marks a text field with the error background, scrolls to it and adds a one-shot watcher. The
     * first edit restores the normal background, and afterTextChanged then removes the watcher.
     * Each failed validation adds a new watcher, and each one removes itself on the next edit.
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
        // The rectangle starts 100 pixels above the view's top, so scrolling leaves that much room
        // above the view instead of placing it at the very edge.
        view.requestRectangleOnScreen(new Rect(0, -100, view.getWidth(), view.getHeight()), false);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // This listener runs for both checking and unchecking. Inside a radio group the previously
        // checked button is unchecked after the new one is checked, so only a check (b) sets the
        // field, which then holds the value of the button that was pressed last.
        if (b && getActivity() != null && getActivity().getResources() != null)

            switch (compoundButton.getId()) {
                // Each case stores the fixed text for the pressed button and resets the text color
                // of its whole group, clearing any highlight showRadioError left on the group.
                case R.id.fuel95: {
                    fuel = "بنزين95";
                    fuelDEB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    fuel91RB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    fuel95RB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.fuel91: {
                    fuel = "بنزين91";
                    fuelDEB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    fuel91RB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    fuel95RB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.fuel_d: {
                    fuel = "ديزيل";
                    fuelDEB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    fuel91RB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    fuel95RB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.gear_m: {
                    gear = "يدوى";
                    gearMRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    gearARB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    gearTRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.gear_a: {
                    gear = "أوتوماتيك";
                    gearMRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    gearARB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    gearTRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.gear_t: {
                    gear = "تيبترونيك";
                    gearMRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    gearARB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    gearTRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.imp_kh: {
                    imported = "خليجى";
                    importKhRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importKsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importUsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importAuRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importOtherRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.imp_au: {
                    imported = "أوربى";
                    importKhRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importKsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importUsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importAuRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importOtherRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.imp_oth: {
                    imported = "أخر";
                    importKhRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importKsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importUsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importAuRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importOtherRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.imp_usa: {
                    imported = "أمريكى";
                    importKhRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importKsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importUsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importAuRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importOtherRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.imp_ksa: {
                    imported = "سعودى";
                    importKhRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importKsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importUsaRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importAuRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    importOtherRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.state_new: {
                    state = "جديد";
                    stateNewRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    stateUsedRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.state_used: {
                    state = "مستعمل";
                    stateNewRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    stateUsedRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.allow_comments: {
                    allowComments = 1;
                    dAllowCommentsRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    allowCommentsRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                case R.id.donot_allow_comments: {
                    allowComments = 0;
                    dAllowCommentsRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    allowCommentsRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }
                // The contact-representative button shares the comments field and stores 2. It
                // resets the colors of the two comment buttons, which are the only ones
                // showRadioError marks for this group.
                case R.id.contactViewRepresentative: {
                    allowComments = 2;
                    dAllowCommentsRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    allowCommentsRB.setTextColor(getActivity().getResources().getColor(R.color.darkgray));
                    break;
                }

            }

    }

    /*------------------------------------------IMAGES-----------------------------------*/
    @Override
    public void setFeatured(int position) {
        // Clears the flag on every image before setting it on the chosen one, so at most one image
        // is featured and sent as featured_image. A position at or beyond the list size is
        // ignored.
        if (imageList != null && imageList.size() > position && imageList.get(position) != null) {
            for (CarUploadImage image : imageList) {
                image.setFeatured(false);
            }
            imageList.get(position).setFeatured(true);
            featured = "featured";
            imageAdapter.swapList(imageList);
        }
    }

    @Override
    public void delete(int position) {
        // Removing an image shifts the later images down by one. Their photos[i] keys in the next
        // request follow the new positions.
        if (imageList != null && imageList.size() > position && imageList.get(position) != null) {
            imageList.remove(position);
            imageAdapter.swapList(imageList);
        }
    }

    /**
     * Asks for read access to external storage through Dexter before opening the picker. A grant
     * opens the picker, a permanent denial points to system settings, and any other denial shows a
     * dialog that can ask again.
     */
    private void getImages() {
        if (getActivity() != null) {
            Dexter.withActivity(getActivity())
                    .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {
                            galleryIntentMulti();
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {
                            // Once the permission is permanently denied the system prompt no
                            // longer appears, so only the settings page can grant it.
                            if (response.isPermanentlyDenied()) {
                                showgoSettings();
                            } else showImageError();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                            // No custom rationale is shown. The request goes straight on to the
                            // system prompt.
                            token.continuePermissionRequest();
                        }
                    }).withErrorListener(new PermissionRequestErrorListener() {
                @Override
                public void onError(DexterError error) {
                    // A Dexter error opens this app's settings page, the same target that
                    // showgoSettings uses.
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", Objects.requireNonNull(getActivity()).getPackageName(), null);
                    intent.setData(uri);
                    getActivity().startActivity(intent);
                }
            }).onSameThread()
                    .check();
        }
    }

    private void galleryIntentMulti() {
        if (getActivity() != null) {
            // Opens the multi-image picker with count 20 and no camera. 666 is the request code
            // that onActivityResult matches.
            MultiImageSelector.create().showCamera(false).count(20).multi().start(this, 666);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (getActivity() != null) {
            // Only results for request 666 that carry data are handled. Each returned path is
            // decoded and scaled, then written to MediaStore to get a uri for upload; a file that
            // fails either step is skipped. New images are appended unfeatured, so repeated picks
            // add to the current list.
            if (requestCode == 666 && data != null) {
                ArrayList<String> paths = data.getStringArrayListExtra("select_result");
                for (int i = 0; i < paths.size(); i++) {
                    Bitmap b = getBitmap(paths.get(i));
                    if (b != null) {
                        Uri imageUri = getImageUri(getActivity(), b);
                        if (imageUri != null) imageList.add(new CarUploadImage(b, imageUri, false));
                    }
                }
                imageAdapter.swapList(imageList);
            }
        }
    }

    private Bitmap getBitmap(String path) {
        // Decodes the file and scales it to exactly 512 by 512 with filtering, ignoring the aspect
        // ratio, so a 4000 by 3000 photo is squashed into a square. Returns null when the file
        // cannot be decoded.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap b = BitmapFactory.decodeFile(path, options);
        if (b == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(b, 512, 512, true);
    }

    /**
     * MediaStore.Images.Media.insertImage saves the bitmap as a new gallery image titled Title and
     * returns its uri string, or null on failure. The caller treats a null result as a skipped
     * image.
     */
    private Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }
}
