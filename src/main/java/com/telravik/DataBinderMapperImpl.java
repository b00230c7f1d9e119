/*
 * Maps layout resources to their binding classes and back. A layout resource id goes through
 * INTERNAL_LAYOUT_ID_LOOKUP to a local number from 1 to 22. The switch in getDataBinder picks a
 * binding class by that number, and the root view's tag must then equal that layout's
 * "layout/<name>_0" string before the binding is built. getLayoutId runs the mapping backwards,
 * from tag string to resource id, through InnerLayoutIdLookup, and convertBrIdToString turns the
 * ids of BR into their names through InnerBrLookup. All tables are static and filled in static
 * blocks, and the methods shown here only read them.
 */
package com.telravik;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telravik.databinding.ActivityNewsBindingImpl;
import com.telravik.databinding.AhlyBankRequestFragmentBindingImpl;
import com.telravik.databinding.BindingLayoutSliderBindingImpl;
import com.telravik.databinding.FeaturedNewsRowBindingImpl;
import com.telravik.databinding.FinalFundingFragmentBindingImpl;
import com.telravik.databinding.FragmentBrandSearchBindingImpl;
import com.telravik.databinding.FragmentCarFundingBindingImpl;
import com.telravik.databinding.FragmentCarListBindingImpl;
import com.telravik.databinding.FragmentMainListBindingImpl;
import com.telravik.databinding.FragmentTypeSearchBindingImpl;
import com.telravik.databinding.FundingCarTypeFragmentBindingImpl;
import com.telravik.databinding.FundingMainFragmentBindingImpl;
import com.telravik.databinding.FundingModelBindingImpl;
import com.telravik.databinding.MostReadableRowBindingImpl;
import com.telravik.databinding.NewsBrandRowBindingImpl;
import com.telravik.databinding.NewsCommentRowBindingImpl;
import com.telravik.databinding.NewsRowBindingImpl;
import com.telravik.databinding.NewsTagRowBindingImpl;
import com.telravik.databinding.PolicyRowBindingImpl;
import com.telravik.databinding.ProgressbarItemBindingImpl;
import com.telravik.databinding.QuestionRowBindingImpl;
import com.telravik.databinding.QuestionsFragmentBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's DataBinderMapper. The overridden methods answer null or 0 for
 * layouts, tags and ids not listed here, and throw only when a listed layout arrives with a
 * missing or wrong tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 must
   * stay free to mean that a layout id is not one of this mapper's.
   */
  private static final int LAYOUT_ACTIVITYNEWS = 1;

  private static final int LAYOUT_AHLYBANKREQUESTFRAGMENT = 2;

  private static final int LAYOUT_BINDINGLAYOUTSLIDER = 3;

  private static final int LAYOUT_FEATUREDNEWSROW = 4;

  private static final int LAYOUT_FINALFUNDINGFRAGMENT = 5;

  private static final int LAYOUT_FRAGMENTBRANDSEARCH = 6;

  private static final int LAYOUT_FRAGMENTCARFUNDING = 7;

  private static final int LAYOUT_FRAGMENTCARLIST = 8;

  private static final int LAYOUT_FRAGMENTMAINLIST = 9;

  private static final int LAYOUT_FRAGMENTTYPESEARCH = 10;

  private static final int LAYOUT_FUNDINGCARTYPEFRAGMENT = 11;

  private static final int LAYOUT_FUNDINGMAINFRAGMENT = 12;

  private static final int LAYOUT_FUNDINGMODEL = 13;

  private static final int LAYOUT_MOSTREADABLEROW = 14;

  private static final int LAYOUT_NEWSBRANDROW = 15;

  private static final int LAYOUT_NEWSCOMMENTROW = 16;

  private static final int LAYOUT_NEWSROW = 17;

  private static final int LAYOUT_NEWSTAGROW = 18;

  private static final int LAYOUT_POLICYROW = 19;

  private static final int LAYOUT_PROGRESSBARITEM = 20;

  private static final int LAYOUT_QUESTIONROW = 21;

  private static final int LAYOUT_QUESTIONSFRAGMENT = 22;

  /**
   * Keyed by R.layout resource id, with a LAYOUT_ constant as the value. The initial capacity of
   * 22 equals the number of put calls below, so the array holds them without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Each of the 22 layouts appears here, in InnerLayoutIdLookup and as a case in getDataBinder.
    // A layout left out of any one of these three places makes getDataBinder or getLayoutId answer
    // null or 0 for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_news, LAYOUT_ACTIVITYNEWS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ahly_bank_request_fragment, LAYOUT_AHLYBANKREQUESTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.binding_layout_slider, LAYOUT_BINDINGLAYOUTSLIDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.featured_news_row, LAYOUT_FEATUREDNEWSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.final_funding_fragment, LAYOUT_FINALFUNDINGFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_brand_search, LAYOUT_FRAGMENTBRANDSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_funding, LAYOUT_FRAGMENTCARFUNDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_car_list, LAYOUT_FRAGMENTCARLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main_list, LAYOUT_FRAGMENTMAINLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_type_search, LAYOUT_FRAGMENTTYPESEARCH);
    // The double underscores in this resource name recur in the tag strings of the switch case and
    // of InnerLayoutIdLookup, so a rename has to change all three.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.funding__car_type__fragment, LAYOUT_FUNDINGCARTYPEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.funding_main_fragment, LAYOUT_FUNDINGMAINFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.funding_model, LAYOUT_FUNDINGMODEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.most_readable_row, LAYOUT_MOSTREADABLEROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_brand_row, LAYOUT_NEWSBRANDROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_comment_row, LAYOUT_NEWSCOMMENTROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_row, LAYOUT_NEWSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_tag_row, LAYOUT_NEWSTAGROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.policy_row, LAYOUT_POLICYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.progressbar_item, LAYOUT_PROGRESSBARITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.question_row, LAYOUT_QUESTIONROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.questions_fragment, LAYOUT_QUESTIONSFRAGMENT);
  }

  /**
   * Returns null for a layout id not in the table. For a listed layout it needs the root view's
   * tag, throwing RuntimeException when the tag is null and IllegalArgumentException when it is
   * not the exact expected string.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.news_row gives 17, and case LAYOUT_NEWSROW checks for
    // "layout/news_row_0" and builds a NewsRowBindingImpl, while a tag such as "layout/news_row_1"
    // reaches the throw under that check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the lookup succeeds, so views of layouts this mapper does not
      // know need no tag at all.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNEWS: {
          // The comparison calls equals on the string literal, so a tag that is not a String
          // simply fails to match and ends in the IllegalArgumentException, not a
          // ClassCastException.
          if ("layout/activity_news_0".equals(tag)) {
            return new ActivityNewsBindingImpl(component, view);
          }
          // String concatenation puts the received tag's toString into the message, which shows
          // which tag the view actually carried.
          throw new IllegalArgumentException("The tag for activity_news is invalid. Received: " + tag);
        }
        case  LAYOUT_AHLYBANKREQUESTFRAGMENT: {
          if ("layout/ahly_bank_request_fragment_0".equals(tag)) {
            return new AhlyBankRequestFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ahly_bank_request_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_BINDINGLAYOUTSLIDER: {
          if ("layout/binding_layout_slider_0".equals(tag)) {
            return new BindingLayoutSliderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for binding_layout_slider is invalid. Received: " + tag);
        }
        case  LAYOUT_FEATUREDNEWSROW: {
          if ("layout/featured_news_row_0".equals(tag)) {
            return new FeaturedNewsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for featured_news_row is invalid. Received: " + tag);
        }
        case  LAYOUT_FINALFUNDINGFRAGMENT: {
          if ("layout/final_funding_fragment_0".equals(tag)) {
            return new FinalFundingFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for final_funding_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBRANDSEARCH: {
          if ("layout/fragment_brand_search_0".equals(tag)) {
            return new FragmentBrandSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_brand_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARFUNDING: {
          if ("layout/fragment_car_funding_0".equals(tag)) {
            return new FragmentCarFundingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_funding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCARLIST: {
          if ("layout/fragment_car_list_0".equals(tag)) {
            return new FragmentCarListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_car_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAINLIST: {
          if ("layout/fragment_main_list_0".equals(tag)) {
            return new FragmentMainListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTYPESEARCH: {
          if ("layout/fragment_type_search_0".equals(tag)) {
            return new FragmentTypeSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_type_search is invalid. Received: " + tag);
        }
        case  LAYOUT_FUNDINGCARTYPEFRAGMENT: {
          if ("layout/funding__car_type__fragment_0".equals(tag)) {
            return new FundingCarTypeFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for funding__car_type__fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FUNDINGMAINFRAGMENT: {
          if ("layout/funding_main_fragment_0".equals(tag)) {
            return new FundingMainFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for funding_main_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FUNDINGMODEL: {
          if ("layout/funding_model_0".equals(tag)) {
            return new FundingModelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for funding_model is invalid. Received: " + tag);
        }
        case  LAYOUT_MOSTREADABLEROW: {
          if ("layout/most_readable_row_0".equals(tag)) {
            return new MostReadableRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for most_readable_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSBRANDROW: {
          if ("layout/news_brand_row_0".equals(tag)) {
            return new NewsBrandRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_brand_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSCOMMENTROW: {
          if ("layout/news_comment_row_0".equals(tag)) {
            return new NewsCommentRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_comment_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSROW: {
          if ("layout/news_row_0".equals(tag)) {
            return new NewsRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_row is invalid. Received: " + tag);
        }
        case  LAYOUT_NEWSTAGROW: {
          if ("layout/news_tag_row_0".equals(tag)) {
            return new NewsTagRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for news_tag_row is invalid. Received: " + tag);
        }
        case  LAYOUT_POLICYROW: {
          if ("layout/policy_row_0".equals(tag)) {
            return new PolicyRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for policy_row is invalid. Received: " + tag);
        }
        case  LAYOUT_PROGRESSBARITEM: {
          if ("layout/progressbar_item_0".equals(tag)) {
            return new ProgressbarItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for progressbar_item is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONROW: {
          if ("layout/question_row_0".equals(tag)) {
            return new QuestionRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for question_row is invalid. Received: " + tag);
        }
        case  LAYOUT_QUESTIONSFRAGMENT: {
          if ("layout/questions_fragment_0".equals(tag)) {
            return new QuestionsFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for questions_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every number 1 to
    // 22 it holds has a case that either returns a binding or throws.
    return null;
  }

  /**
   * Takes several root views for one layout and checks the tag of views[0] alone, using the same
   * layout table and the same null-tag rule as the single-view method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps views[0] below from
    // failing with an index or null error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A listed layout whose first view has no tag still throws here, even though no binding
      // would be built afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for a listed layout with a tagged first view control leaves the
      // switch and the method returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Turns a tag string such as "layout/news_row_0" into the matching R.layout id, which is a key
   * of INTERNAL_LAYOUT_ID_LOOKUP, so the result can be handed on to getDataBinder.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once, the same answer as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is checked before unboxing, because unboxing the null that HashMap.get gives for
    // an unknown tag would throw NullPointerException, and 0 stands for not found.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Names a property id from BR, for example 8 gives "carType" and 0 gives "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 11, so callers get null for an unknown id,
    // not an exception.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns one further mapper, from the library's baseAdapters package, alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single add below, and each call builds a new list holding a new
    // mapper instance.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Held in a nested class so the table is filled when that class is first initialised, which
   * happens on the first read of sKeys from convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * The 12 entries must stay in step with the constants in BR: an id added there but not here
     * makes convertBrIdToString return null for it.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Id 0 is the name _all, the same value as BR._all.
      sKeys.put(0, "_all");
      sKeys.put(1, "CarFundingModel");
      sKeys.put(2, "FinalFundingViewModel");
      sKeys.put(3, "FundingMain");
      sKeys.put(4, "adapter");
      sKeys.put(5, "brandImage");
      sKeys.put(6, "brandName");
      sKeys.put(7, "carFundingModels");
      sKeys.put(8, "carType");
      sKeys.put(9, "id");
      sKeys.put(10, "model");
      sKeys.put(11, "viewModel");
    }
  }

  /**
   * Also a nested holder class, so the map is built on the first getLayoutId call whose tag is not
   * null.
   */
  private static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested capacity of 22 up to 32, and at the default load factor of 0.75
     * its resize threshold is 24, so all 22 entries fit without a rehash.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      // Keys are the same tag strings that getDataBinder compares against, and values are R.layout
      // ids, so each entry is the reverse of one case in that switch.
      sKeys.put("layout/activity_news_0", com.telravik.R.layout.activity_news);
      sKeys.put("layout/ahly_bank_request_fragment_0", com.telravik.R.layout.ahly_bank_request_fragment);
      sKeys.put("layout/binding_layout_slider_0", com.telravik.R.layout.binding_layout_slider);
      sKeys.put("layout/featured_news_row_0", com.telravik.R.layout.featured_news_row);
      sKeys.put("layout/final_funding_fragment_0", com.telravik.R.layout.final_funding_fragment);
      sKeys.put("layout/fragment_brand_search_0", com.telravik.R.layout.fragment_brand_search);
      sKeys.put("layout/fragment_car_funding_0", com.telravik.R.layout.fragment_car_funding);
      sKeys.put("layout/fragment_car_list_0", com.telravik.R.layout.fragment_car_list);
      sKeys.put("layout/fragment_main_list_0", com.telravik.R.layout.fragment_main_list);
      sKeys.put("layout/fragment_type_search_0", com.telravik.R.layout.fragment_type_search);
      sKeys.put("layout/funding__car_type__fragment_0", com.telravik.R.layout.funding__car_type__fragment);
      sKeys.put("layout/funding_main_fragment_0", com.telravik.R.layout.funding_main_fragment);
      sKeys.put("layout/funding_model_0", com.telravik.R.layout.funding_model);
      sKeys.put("layout/most_readable_row_0", com.telravik.R.layout.most_readable_row);
      sKeys.put("layout/news_brand_row_0", com.telravik.R.layout.news_brand_row);
      sKeys.put("layout/news_comment_row_0", com.telravik.R.layout.news_comment_row);
      sKeys.put("layout/news_row_0", com.telravik.R.layout.news_row);
      sKeys.put("layout/news_tag_row_0", com.telravik.R.layout.news_tag_row);
      sKeys.put("layout/policy_row_0", com.telravik.R.layout.policy_row);
      sKeys.put("layout/progressbar_item_0", com.telravik.R.layout.progressbar_item);
      sKeys.put("layout/question_row_0", com.telravik.R.layout.question_row);
      sKeys.put("layout/questions_fragment_0", com.telravik.R.layout.questions_fragment);
    }
  }
}
