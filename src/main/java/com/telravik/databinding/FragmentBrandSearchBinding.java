/*
 * Declares the typed binding for fragment_brand_search. It exposes two Spinners, an ImageView, a
 * ProgressBar, a RecyclerView and a TabLayout as public final fields, and has no variables.
 * Callers get an instance from inflate, which inflates R.layout.fragment_brand_search, or from
 * bind on a view that is already inflated. The overloads without a component pass
 * DataBindingUtil's default one to the deprecated overloads, which do the work.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telravik.R;

/**
 * Binding for the fragment_brand_search layout; each public field is a view with an id in it.
 */
public abstract class FragmentBrandSearchBinding extends ViewDataBinding {
  /**
   * Every view field is fixed at construction. FragmentBrandSearchBindingImpl fills this one from
   * bindings[2] and the others from their own slots.
   */
  @NonNull
  public final Spinner listSpinnerCity;

  @NonNull
  public final Spinner listSpinnerModel;

  @NonNull
  public final ImageView noData;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TabLayout tabType;

  /**
   * The view parameters follow alphabetical field order, not the subclass's slot order. A new view
   * has to be added both here and to the subclass's casts.
   */
  protected FragmentBrandSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner listSpinnerCity, Spinner listSpinnerModel, ImageView noData, ProgressBar progress,
      RecyclerView recycler, TabLayout tabType) {
    // _localFieldCount goes straight to ViewDataBinding; the subclass passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.listSpinnerCity = listSpinnerCity;
    this.listSpinnerModel = listSpinnerModel;
    this.noData = noData;
    this.progress = progress;
    this.recycler = recycler;
    this.tabType = tabType;
  }

  @NonNull
  public static FragmentBrandSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBrandSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates through ViewDataBinding, which hands the new root to the mapper to build the
    // binding.
    return ViewDataBinding.<FragmentBrandSearchBinding>inflateInternal(inflater, R.layout.fragment_brand_search, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentBrandSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentBrandSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false creates the root detached.
    return ViewDataBinding.<FragmentBrandSearchBinding>inflateInternal(inflater, R.layout.fragment_brand_search, null, false, component);
  }

  public static FragmentBrandSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static FragmentBrandSearchBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the mapper build the right binding class for the view, which is what the
    // cast relies on.
    return (FragmentBrandSearchBinding)bind(component, view, R.layout.fragment_brand_search);
  }
}
