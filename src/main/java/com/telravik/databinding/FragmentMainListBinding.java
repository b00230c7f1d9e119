/*
 * Holds the three views of the fragment_main_list layout (a RecyclerView, an ImageView and a
 * ProgressBar) as final fields. The static inflate and bind overloads without a component fetch
 * DataBindingUtil's default component and delegate to their deprecated siblings. Those siblings
 * pass R.layout.fragment_main_list to ViewDataBinding and cast the returned binding to this type.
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

public abstract class FragmentMainListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView carAdvRecycler;

  @NonNull
  public final ImageView noData;

  @NonNull
  public final ProgressBar progress;

  protected FragmentMainListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView carAdvRecycler, ImageView noData, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.carAdvRecycler = carAdvRecycler;
    this.noData = noData;
    this.progress = progress;
  }

  @NonNull
  public static FragmentMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainListBinding>inflateInternal(inflater, R.layout.fragment_main_list, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentMainListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and attachToParent false, so the caller attaches the returned root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMainListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMainListBinding>inflateInternal(inflater, R.layout.fragment_main_list, null, false, component);
  }

  public static FragmentMainListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMainListBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up by the fragment_main_list layout id and casts it to this type.
    return (FragmentMainListBinding)bind(component, view, R.layout.fragment_main_list);
  }
}
