/*
 * Exposes the views of the funding__car_type__fragment layout as final fields, including inc, the
 * binding of an included binding_layout_slider layout. The static inflate and bind methods fetch
 * DataBindingUtil's default component when none is given. They pass this layout id to
 * ViewDataBinding and cast the result to this type. The constructor makes this binding the
 * container of inc, so the included binding's rebind requests go through this one.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

public abstract class FundingCarTypeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button back;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView carModel;

  @NonNull
  public final TextView carType;

  @NonNull
  public final RelativeLayout classRelative;

  /**
   * A child binding rather than a view; the included layout's views are reached through its own
   * fields.
   */
  @NonNull
  public final BindingLayoutSliderBinding inc;

  @NonNull
  public final RelativeLayout modelRelative;

  @NonNull
  public final Spinner modelSpinner;

  @NonNull
  public final Button next;

  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final RelativeLayout typeRelative;

  @NonNull
  public final Spinner typeSpinner;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final Spinner yearsSpinner;

  /**
   * Arguments arrive in declaration order. In the concrete subclass, scroll is the layout root
   * rather than an inner view.
   */
  protected FundingCarTypeFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button back, LinearLayout buttons, TextView carModel, TextView carType,
      RelativeLayout classRelative, BindingLayoutSliderBinding inc,
      RelativeLayout modelRelative, Spinner modelSpinner, Button next, ScrollView scroll,
      TextView textTitle, RelativeLayout typeRelative, Spinner typeSpinner, TextView yearText,
      Spinner yearsSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.buttons = buttons;
    this.carModel = carModel;
    this.carType = carType;
    this.classRelative = classRelative;
    this.inc = inc;
    // Must follow the assignment of inc, since it uses this.inc. It makes this binding the
    // container of inc, so inc forwards its rebind requests here instead of scheduling its own.
    setContainedBinding(this.inc);
    this.modelRelative = modelRelative;
    this.modelSpinner = modelSpinner;
    this.next = next;
    this.scroll = scroll;
    this.textTitle = textTitle;
    this.typeRelative = typeRelative;
    this.typeSpinner = typeSpinner;
    this.yearText = yearText;
    this.yearsSpinner = yearsSpinner;
  }

  @NonNull
  public static FundingCarTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fills in the default component and defers to the deprecated overload with the layout id.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FundingCarTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<FundingCarTypeFragmentBinding>inflateInternal(inflater, R.layout.funding__car_type__fragment, parent, attachToParent, component);
  }

  @NonNull
  public static FundingCarTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is not attached to any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FundingCarTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FundingCarTypeFragmentBinding>inflateInternal(inflater, R.layout.funding__car_type__fragment, null, false, component);
  }

  public static FundingCarTypeFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FundingCarTypeFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding for an already inflated view through this layout id and casts it to
    // this type.
    return (FundingCarTypeFragmentBinding)bind(component, view, R.layout.funding__car_type__fragment);
  }
}
