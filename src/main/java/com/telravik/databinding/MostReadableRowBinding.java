package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

/**
 * Binding for the most_readable_row layout; each public field is a view with an id in it.
 */
public abstract class MostReadableRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * Index 0 of the mapped views, the layout's root. It is exposed as a field here instead of kept
   * private.
   */
  @NonNull
  public final LinearLayout layouts;

  @NonNull
  public final TextView text;

  /**
   * Argument order is image, layouts, text. The Impl must pass views in this order, not in index
   * order.
   */
  protected MostReadableRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, LinearLayout layouts, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.layouts = layouts;
    this.text = text;
  }

  @NonNull
  public static MostReadableRowBinding inflate(@NonNull LayoutInflater inflater,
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
  public static MostReadableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Parent gives the root its layout params. The root is added to it only when attachToParent is
    // true.
    return ViewDataBinding.<MostReadableRowBinding>inflateInternal(inflater, R.layout.most_readable_row, parent, attachToParent, component);
  }

  @NonNull
  public static MostReadableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static MostReadableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root's layout_* attributes are not resolved until it is added somewhere.
    return ViewDataBinding.<MostReadableRowBinding>inflateInternal(inflater, R.layout.most_readable_row, null, false, component);
  }

  public static MostReadableRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static MostReadableRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a most_readable_row layout, or the cast to this type cannot
    // hold.
    return (MostReadableRowBinding)bind(component, view, R.layout.most_readable_row);
  }
}
