/*
 * Exposes the views of the fragment_type_search layout (an ImageView, a ProgressBar and a
 * RecyclerView) as final, non-null fields. The overloads without a component argument fetch
 * DataBindingUtil's default component and forward to their deprecated forms. Those forms give
 * R.layout.fragment_type_search to ViewDataBinding and cast the binding it returns to this type.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;

public abstract class FragmentTypeSearchBinding extends ViewDataBinding {
  @NonNull
  public final ImageView noData;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Parameter order is noData, progress, recycler; the concrete subclass must supply the views in
   * that order.
   */
  protected FragmentTypeSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView noData, ProgressBar progress, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.noData = noData;
    this.progress = progress;
    this.recycler = recycler;
  }

  @NonNull
  public static FragmentTypeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTypeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTypeSearchBinding>inflateInternal(inflater, R.layout.fragment_type_search, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentTypeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller adds the returned root to its container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentTypeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTypeSearchBinding>inflateInternal(inflater, R.layout.fragment_type_search, null, false, component);
  }

  public static FragmentTypeSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTypeSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the fragment_type_search layout id to resolve the binding for an already inflated view.
    return (FragmentTypeSearchBinding)bind(component, view, R.layout.fragment_type_search);
  }
}
