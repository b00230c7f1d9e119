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
 * Binding for the news_brand_row layout; each public field is a view with an id in it.
 */
public abstract class NewsBrandRowBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  /**
   * The root of the layout, index 0 of the mapped views.
   */
  @NonNull
  public final LinearLayout layouts;

  @NonNull
  public final TextView text;

  /**
   * Argument order is image, layouts, text. The Impl has to match it, whatever the index order is.
   */
  protected NewsBrandRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, LinearLayout layouts, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.layouts = layouts;
    this.text = text;
  }

  @NonNull
  public static NewsBrandRowBinding inflate(@NonNull LayoutInflater inflater,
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
  public static NewsBrandRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Parent gives the root its layout params. The root is added to the parent only when
    // attachToParent is true.
    return ViewDataBinding.<NewsBrandRowBinding>inflateInternal(inflater, R.layout.news_brand_row, parent, attachToParent, component);
  }

  @NonNull
  public static NewsBrandRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NewsBrandRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent the root's layout_* attributes stay unresolved until it is added.
    return ViewDataBinding.<NewsBrandRowBinding>inflateInternal(inflater, R.layout.news_brand_row, null, false, component);
  }

  public static NewsBrandRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static NewsBrandRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a news_brand_row layout, or the cast cannot hold.
    return (NewsBrandRowBinding)bind(component, view, R.layout.news_brand_row);
  }
}
