/*
 * Holds the three ImageViews of binding_layout_slider and static factories that inflate or bind
 * that layout through ViewDataBinding. AhlyBankRequestFragmentBinding uses it as the binding of an
 * included layout, exposed as its inc field. In that case it is built by the parent's view mapping
 * rather than by these factories.
 */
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

public abstract class BindingLayoutSliderBinding extends ViewDataBinding {

  @NonNull
  public final ImageView slideLeft;

  @NonNull
  public final ImageView slidePic;

  @NonNull
  public final ImageView slideRight;

  /**
   * All three parameters are ImageView, so the subclass must pass them in the order slideLeft,
   * slidePic, slideRight; a swap would still compile.
   */
  protected BindingLayoutSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView slideLeft, ImageView slidePic, ImageView slideRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.slideLeft = slideLeft;
    this.slidePic = slidePic;
    this.slideRight = slideRight;
  }

  /**
   * With attachToParent true the inflated root is added to parent; parent also supplies layout
   * params when not attaching.
   */
  @NonNull
  public static BindingLayoutSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BindingLayoutSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (BindingLayoutSliderBinding)ViewDataBinding.<BindingLayoutSliderBinding>inflateInternal(inflater, R.layout.binding_layout_slider, parent, attachToParent, component);
  }

  /**
   * No parent and no attaching; the caller must place getRoot() itself.
   */
  @NonNull
  public static BindingLayoutSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BindingLayoutSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (BindingLayoutSliderBinding)ViewDataBinding.<BindingLayoutSliderBinding>inflateInternal(inflater, R.layout.binding_layout_slider, null, false, component);
  }

  /**
   * The view must be the root of an inflated binding_layout_slider layout, since the binding is
   * resolved by that layout id.
   */
  @NonNull
  public static BindingLayoutSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static BindingLayoutSliderBinding bind(@NonNull View view, @Nullable Object component) {
    return (BindingLayoutSliderBinding)bind(component, view, R.layout.binding_layout_slider);
  }
}
