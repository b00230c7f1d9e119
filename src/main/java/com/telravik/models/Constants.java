/*
 * Central static values: fragment tags, key strings, status and integer codes, two API base
 * addresses and the slide drawables. Fragment tags come from each class's simple name, so renaming
 * a class changes its tag.
 */
package com.telravik.models;

import com.telravik.R;
import com.telravik.main_app.add_new_car.AddNewCarFragment;
import com.telravik.main_app.car_list.base.CarListFragment;
import com.telravik.main_app.car_rating.review.model.CarRateReview;
import com.telravik.main_app.car_rating.search.model.RatingSearchModel;
import com.telravik.main_app.my_cars.MyCarsFragment;
import com.telravik.main_app.search.SearchFragment;
import com.telravik.main_app.side_fragments.AboutUSFragment;
import com.telravik.main_app.side_fragments.CommissionFragment;
import com.telravik.main_app.side_fragments.ContactUsFragment;
import com.telravik.main_app.side_fragments.TermsAndConditionFragment;
import com.telravik.main_app.side_fragments.TreatyOfUseFragment;

import java.util.ArrayList;

public class Constants {

    /**
     * Computed at class load from getSimpleName, so TERMSCONDITION equals
     * "TermsAndConditionFragment"; code comparing tags should use these constants.
     */
    public static final String CARLISTFRAGMENT = CarListFragment.class.getSimpleName();
    public static final String TERMSCONDITION = TermsAndConditionFragment.class.getSimpleName();
    public static final String EDIT_NEWCARFRAGMENT = AddNewCarFragment.class.getSimpleName();
    public static final String MYCARSFRAGMENT = MyCarsFragment.class.getSimpleName();
    public static final String ABOUTUS = AboutUSFragment.class.getSimpleName();
    public static final String CONTACTUS = ContactUsFragment.class.getSimpleName();
    public static final String COMMISSION = CommissionFragment.class.getSimpleName();
    public static final String TREATY = TreatyOfUseFragment.class.getSimpleName();
    public static final String SEARCH = SearchFragment.class.getSimpleName();
    public static final String RATINGSEARCHMODEL = RatingSearchModel.class.getSimpleName();
    public static final String CARRATINGREVIEWMODEL = CarRateReview.class.getSimpleName();

    public static final String MODELID = "MODELID";
    public static final String BRANDID = "BRANDID";
    public static final String CLASSID = "CLASSID";
    public static final String YEAR = "YEAR";
    public static final String COUNT = "COUNT";
public static final String BANKNAME = "BANKNAME";
    public static final String POSITION = "POSITION";
    public static final String NOTES = "NOTES";
    public static final String WALK = "WALK";
    /**
     * The constant named ADID holds the string "CARID", so both writer and reader must use the
     * constant for the key to match.
     */
    public static final String ADID = "CARID";
    public static final String NAME = "name";
    public static final String PHONE = "phone";
    public static final String TOKEN = "token";
    public static final String FCMKEY = "FCMKey";
    /**
     * Three-way status: LOGINERROR is -1, NOERROR is 0 and ERROR is 1; compare against these names
     * rather than raw numbers.
     */
    public static final int LOGINERROR = -1;

    public static final int NOERROR = 0;
    public static final int ERROR = 1;
    public static final String ACTIONDETAILS = "ACTIONDETAILS";
    /**
     * These three integer codes differ from one another, so a single handler can tell them apart;
     * keep them distinct when adding more.
     */
    public static final int PROFILE_PIC = 555;
    public static final int NEWADIMAGE = 666;
    public static final int AVATARREQUEST = 150;
    public static final String NEWAD = "new ad images";
    public static final String LOGIN_RESPONSE = "LOGIN_RESPONSE";
    public static final String LOGIN_PHONE = "LOGIN_PHONE";
    public static final String ACTIONNEWIMAGE = "newCarNewImage";
    public static final String ACTIONNEWAD = "ACTIONNEWAD";
    public static final String ACTION_FOLLOW="favorite";
    public static final String ACTION_UNFOLLOW="unfavorite";
    public static final String FEATURED="featureedImage";
    public static final String AVATAR="avatar";

    /**
     * A main and a beta API base address; both end in a slash, so paths joined to them should not
     * start with one.
     */
    public static final String Base_url="https://automarket.example/api/";
    public static final String Base_url_beta="https://green.automarket.example/api/";
    /**
     * Builds a new list on every call, so callers may change it freely. It currently holds one
     * drawable, and TreatyOfUseFragment picks a random index into it.
     */
    public static ArrayList<Integer> getSlides(){
        ArrayList<Integer> slides=new ArrayList<>();
        slides.add(R.drawable.banner0);
        return slides;
    }

}
