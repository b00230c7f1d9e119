/*
 * Exposes the views of the fragment_car_list layout as typed, final fields, and offers static
 * entry points that either inflate that layout or attach to a view already inflated from it. Each
 * entry point without a component argument fetches DataBindingUtil's default component and
 * forwards to its deprecated sibling, which hands this layout id to ViewDataBinding. The object
 * that comes back is cast to this type. A subclass constructor must pass every view reference up,
 * because each field is marked @NonNull and can be set only there.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.telravik.R;
import com.google.android.material.tabs.TabLayout;

public abstract class FragmentCarListBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final Spinner listSpinnerCity;

  @NonNull
  public final Spinner listSpinnerModel;

  @NonNull
  public final ViewPager mainPager;

  @NonNull
  public final ImageView noData;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView searchRecycler;

  @NonNull
  public final ImageView slidePic;

  @NonNull
  public final LinearLayout spinnersLayout;

  @NonNull
  public final TabLayout tabBrand;

  @NonNull
  public final TabLayout tabType;

  /**
   * Views arrive in the order declared here, not the order they appear in the layout. A subclass
   * that swaps two arguments of the same type, such as the two Spinner or the two RecyclerView
   * parameters, still compiles but wires the wrong view to each field.
   */
  protected FragmentCarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, Spinner listSpinnerCity, Spinner listSpinnerModel, ViewPager mainPager,
      ImageView noData, ProgressBar progress, RecyclerView recycler, RecyclerView searchRecycler,
      ImageView slidePic, LinearLayout spinnersLayout, TabLayout tabBrand, TabLayout tabType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.listSpinnerCity = listSpinnerCity;
    this.listSpinnerModel = listSpinnerModel;
    this.mainPager = mainPager;
    this.noData = noData;
    this.progress = progress;
    this.recycler = recycler;
    this.searchRecycler = searchRecycler;
    this.slidePic = slidePic;
    this.spinnersLayout = spinnersLayout;
    this.tabBrand = tabBrand;
    this.tabType = tabType;
  }

  @NonNull
  public static FragmentCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component, so the result matches the deprecated overload when that overload
    // is given the same default.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCarListBinding>inflateInternal(inflater, R.layout.fragment_car_list, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCarListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container, and the caller must add the root view itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCarListBinding>inflateInternal(inflater, R.layout.fragment_car_list, null, false, component);
  }

  public static FragmentCarListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCarListBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding through ViewDataBinding for the fragment_car_list layout id and casts
    // the result to this type.
    return (FragmentCarListBinding)bind(component, view, R.layout.fragment_car_list);
  }
}
