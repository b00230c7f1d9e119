package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

/**
 * Binding for the funding_model layout; each public field is a view with an id in it.
 */
public abstract class FundingModelBinding extends ViewDataBinding {
  /**
   * The view with id brandImage, assigned once in the constructor.
   */
  @NonNull
  public final ImageView brandImage;

  /**
   * Views arrive already found in the inflated tree. _localFieldCount is the number of observed
   * fields, and it is zero for this layout.
   */
  protected FundingModelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView brandImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.brandImage = brandImage;
  }

  @NonNull
  public static FundingModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes the app-wide default component, which is null when none was ever set.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FundingModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The parent supplies layout params for the root. When attachToParent is false, the inflated
    // root is not added to the parent.
    return ViewDataBinding.<FundingModelBinding>inflateInternal(inflater, R.layout.funding_model, parent, attachToParent, component);
  }

  @NonNull
  public static FundingModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FundingModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root's layout_* attributes have nothing to resolve against until a parent
    // adds it.
    return ViewDataBinding.<FundingModelBinding>inflateInternal(inflater, R.layout.funding_model, null, false, component);
  }

  public static FundingModelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FundingModelBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a funding_model layout, or the cast to this type cannot hold.
    return (FundingModelBinding)bind(component, view, R.layout.funding_model);
  }
}
