package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

/**
 * Binding for the progressbar_item layout; each public field is a view with an id in it.
 */
public abstract class ProgressbarItemBinding extends ViewDataBinding {
  /**
   * Never null: ProgressbarItemBindingImpl fills it from bindings slot 1.
   */
  @NonNull
  public final ProgressBar progressBar1;

  protected ProgressbarItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar1 = progressBar1;
  }

  /**
   * Inflates progressbar_item with the default binding component; attachToParent works as in
   * LayoutInflater and needs a non-null parent.
   */
  @NonNull
  public static ProgressbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ProgressbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflation and binding happen in one step, so the returned binding already holds
    // progressBar1.
    return ViewDataBinding.<ProgressbarItemBinding>inflateInternal(inflater, R.layout.progressbar_item, parent, attachToParent, component);
  }

  /**
   * Without a parent, the root's layout_ attributes are not applied until the view is added to a
   * parent.
   */
  @NonNull
  public static ProgressbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ProgressbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attach, the caller adds the returned root to a parent itself.
    return ViewDataBinding.<ProgressbarItemBinding>inflateInternal(inflater, R.layout.progressbar_item, null, false, component);
  }

  /**
   * The view must be the root of an inflated progressbar_item; bind works on an existing view and
   * does not inflate one.
   */
  public static ProgressbarItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static ProgressbarItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (ProgressbarItemBinding)bind(component, view, R.layout.progressbar_item);
  }
}
