/*
 * Declares the typed binding for final_funding_fragment: a public Button and a
 * FinalFundingViewModel slot. The static inflate methods build an instance from a LayoutInflater,
 * and bind builds one from an existing view. Each short overload fills in DataBindingUtil's
 * default component and calls a deprecated overload, which passes R.layout.final_funding_fragment
 * to ViewDataBinding. The concrete subclass supplies the view through the constructor and
 * implements the setter.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;
import com.telravik.main_app.bank_request.FinalFundingViewModel;

/**
 * Binding for the final_funding_fragment layout; each public field is a view with an id in it.
 */
public abstract class FinalFundingFragmentBinding extends ViewDataBinding {
  /**
   * Set once in the constructor; the subclass passes the view from slot 1 of its mapped array.
   */
  @NonNull
  public final Button next;

  /**
   * Returned as is by getFinalFundingViewModel. It stays null until the subclass setter stores a
   * model.
   */
  @Bindable
  protected FinalFundingViewModel mFinalFundingViewModel;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the subclass passes
   * 0.
   */
  protected FinalFundingFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button next) {
    super(_bindingComponent, _root, _localFieldCount);
    this.next = next;
  }

  /**
   * setVariable with BR.FinalFundingViewModel routes here as well.
   */
  public abstract void setFinalFundingViewModel(@Nullable FinalFundingViewModel FinalFundingViewModel);

  @Nullable
  public FinalFundingViewModel getFinalFundingViewModel() {
    return mFinalFundingViewModel;
  }

  @NonNull
  public static FinalFundingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The default component may be null, and the deprecated overload accepts null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FinalFundingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // If parent is null, the root is not attached, whatever attachToParent says.
    return ViewDataBinding.<FinalFundingFragmentBinding>inflateInternal(inflater, R.layout.final_funding_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static FinalFundingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FinalFundingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false leaves the new root detached, for the caller to place.
    return ViewDataBinding.<FinalFundingFragmentBinding>inflateInternal(inflater, R.layout.final_funding_fragment, null, false, component);
  }

  public static FinalFundingFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FinalFundingFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the mapper builds for the view, and that is what
    // lets the cast succeed.
    return (FinalFundingFragmentBinding)bind(component, view, R.layout.final_funding_fragment);
  }
}
