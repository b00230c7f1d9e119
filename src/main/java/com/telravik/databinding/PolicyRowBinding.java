package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

/**
 * Binding for the policy_row layout; each public field is a view with an id in it.
 */
public abstract class PolicyRowBinding extends ViewDataBinding {
  /**
   * Content and title are set once in the constructor from the inflated views.
   */
  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  /**
   * Argument order is content then title, in name order. An implementation must pass views in this
   * order.
   */
  protected PolicyRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView content, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.title = title;
  }

  @NonNull
  public static PolicyRowBinding inflate(@NonNull LayoutInflater inflater,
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
  public static PolicyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Parent gives layout params to the root. The root joins it only when attachToParent is true.
    return ViewDataBinding.<PolicyRowBinding>inflateInternal(inflater, R.layout.policy_row, parent, attachToParent, component);
  }

  @NonNull
  public static PolicyRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static PolicyRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root's layout_* attributes are not resolved until a parent adds it.
    return ViewDataBinding.<PolicyRowBinding>inflateInternal(inflater, R.layout.policy_row, null, false, component);
  }

  public static PolicyRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static PolicyRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a policy_row layout, or the cast to this type cannot hold.
    return (PolicyRowBinding)bind(component, view, R.layout.policy_row);
  }
}
