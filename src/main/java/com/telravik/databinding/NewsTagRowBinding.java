package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

/**
 * Binding for the news_tag_row layout; each public field is a view with an id in it.
 */
public abstract class NewsTagRowBinding extends ViewDataBinding {
  /**
   * The root of the layout, index 0 of the mapped views.
   */
  @NonNull
  public final LinearLayout layouts;

  @NonNull
  public final TextView text;

  /**
   * Argument order is layouts then text, which here matches index order 0 and 1.
   */
  protected NewsTagRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layouts, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layouts = layouts;
    this.text = text;
  }

  @NonNull
  public static NewsTagRowBinding inflate(@NonNull LayoutInflater inflater,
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
  public static NewsTagRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Parent gives layout params to the root. The root is added to it only when attachToParent is
    // true.
    return ViewDataBinding.<NewsTagRowBinding>inflateInternal(inflater, R.layout.news_tag_row, parent, attachToParent, component);
  }

  @NonNull
  public static NewsTagRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NewsTagRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root's layout_* attributes are not resolved until it is added.
    return ViewDataBinding.<NewsTagRowBinding>inflateInternal(inflater, R.layout.news_tag_row, null, false, component);
  }

  public static NewsTagRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static NewsTagRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a news_tag_row layout, or the cast cannot hold.
    return (NewsTagRowBinding)bind(component, view, R.layout.news_tag_row);
  }
}
