/*
 * Declares the typed binding for funding_main_fragment: four ImageViews, three plain Views, a
 * FragmentContainerView and a bindable FundingMainViewModel slot. Instances come from the static
 * inflate overloads, which inflate R.layout.funding_main_fragment, or from bind on an existing
 * view. The overloads without a component pass DataBindingUtil's default one to the deprecated
 * overloads that do the work. FundingMainFragmentBindingImpl fills the fields in its constructor
 * and implements setFundingMain.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.telravik.R;
import com.telravik.main_app.car_funding.FundingMainViewModel;

/**
 * Binding for the funding_main_fragment layout; each public field is a view with an id in it.
 */
public abstract class FundingMainFragmentBinding extends ViewDataBinding {
  /**
   * All eight view fields are final and only the constructor sets them.
   */
  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final ImageView finishLogo;

  /**
   * Typed as plain View, so callers get only View methods on it; the same holds for secondLine and
   * thirdLine.
   */
  @NonNull
  public final View firstLine;

  /**
   * FragmentContainerView hosts child fragments; the subclass maps it from slot 8.
   */
  @NonNull
  public final FragmentContainerView fundingNav;

  @NonNull
  public final ImageView requestIcon;

  @NonNull
  public final View secondLine;

  @NonNull
  public final View thirdLine;

  @NonNull
  public final ImageView typeIcon;

  /**
   * Returned by getFundingMain; it stays null until the subclass setter assigns it.
   */
  @Bindable
  protected FundingMainViewModel mFundingMain;

  /**
   * Parameters are in alphabetical field order, and the subclass maps its slot numbers onto that
   * order. A new view must be added in both places.
   */
  protected FundingMainFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView brandIcon, ImageView finishLogo, View firstLine, FragmentContainerView fundingNav,
      ImageView requestIcon, View secondLine, View thirdLine, ImageView typeIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandIcon = brandIcon;
    this.finishLogo = finishLogo;
    this.firstLine = firstLine;
    this.fundingNav = fundingNav;
    this.requestIcon = requestIcon;
    this.secondLine = secondLine;
    this.thirdLine = thirdLine;
    this.typeIcon = typeIcon;
  }

  /**
   * setVariable with BR.FundingMain also lands here.
   */
  public abstract void setFundingMain(@Nullable FundingMainViewModel FundingMain);

  @Nullable
  public FundingMainViewModel getFundingMain() {
    return mFundingMain;
  }

  @NonNull
  public static FundingMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component may be null, and the deprecated overload accepts that.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FundingMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // A null parent leaves the root unattached, whatever attachToParent says.
    return ViewDataBinding.<FundingMainFragmentBinding>inflateInternal(inflater, R.layout.funding_main_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static FundingMainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FundingMainFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the caller adds the root to a hierarchy.
    return ViewDataBinding.<FundingMainFragmentBinding>inflateInternal(inflater, R.layout.funding_main_fragment, null, false, component);
  }

  public static FundingMainFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FundingMainFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the mapper builds, which is why the cast holds for
    // views from this layout.
    return (FundingMainFragmentBinding)bind(component, view, R.layout.funding_main_fragment);
  }
}
