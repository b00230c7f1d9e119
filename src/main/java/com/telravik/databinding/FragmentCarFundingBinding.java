/*
 * Declares the typed binding for fragment_car_funding: a public RecyclerView of car brands and a
 * bindable CarFundingViewModel slot. Instances come from the static inflate overloads, which
 * inflate R.layout.fragment_car_funding, or from bind on an existing view. The concrete subclass
 * implements setViewModel, and its binding pass copies the model's adapter into carBrandsRecycler.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;
import com.telravik.main_app.car_funding.CarFundingViewModel;

/**
 * Binding for the fragment_car_funding layout; each public field is a view with an id in it.
 */
public abstract class FragmentCarFundingBinding extends ViewDataBinding {
  /**
   * Filled from bindings[1]. The subclass finds this view by its binding tag, because it maps no
   * plain ids.
   */
  @NonNull
  public final RecyclerView carBrandsRecycler;

  /**
   * getViewModel returns this field. The subclass setter writes it and schedules the pass that
   * reads its adapter.
   */
  @Bindable
  protected CarFundingViewModel mViewModel;

  protected FragmentCarFundingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView carBrandsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carBrandsRecycler = carBrandsRecycler;
  }

  /**
   * setVariable with BR.viewModel also arrives here.
   */
  public abstract void setViewModel(@Nullable CarFundingViewModel viewModel);

  @Nullable
  public CarFundingViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentCarFundingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The short overloads only add DataBindingUtil.getDefaultComponent(), which may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCarFundingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // With a null parent the root is not attached, even when attachToParent is true.
    return ViewDataBinding.<FragmentCarFundingBinding>inflateInternal(inflater, R.layout.fragment_car_funding, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCarFundingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentCarFundingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Creates the root detached, with no parent.
    return ViewDataBinding.<FragmentCarFundingBinding>inflateInternal(inflater, R.layout.fragment_car_funding, null, false, component);
  }

  public static FragmentCarFundingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentCarFundingBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding class the mapper creates, which is what the cast relies
    // on.
    return (FragmentCarFundingBinding)bind(component, view, R.layout.fragment_car_funding);
  }
}
