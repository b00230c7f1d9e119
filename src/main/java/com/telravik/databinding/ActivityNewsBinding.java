/*
 * Holds typed references to the views of the activity_news layout and offers static factories that
 * either inflate that layout or attach to a view already inflated from it. The constructor only
 * stores the view objects it is handed; a concrete subclass finds them in the view tree and passes
 * them in. Each factory without a component argument resolves
 * DataBindingUtil.getDefaultComponent() and delegates to a deprecated Object-typed overload. Those
 * overloads call ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_news and cast the result. Callers therefore always receive a binding whose
 * final view fields are already set.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;

public abstract class ActivityNewsBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView brandsRecycler;

  @NonNull
  public final TextView brandsTitle;

  @NonNull
  public final ImageView exit;

  @NonNull
  public final RecyclerView featuredRecycler;

  @NonNull
  public final TextView featuredTitle;

  @NonNull
  public final RecyclerView moreRecycler;

  @NonNull
  public final TextView moreTitle;

  @NonNull
  public final RecyclerView newsRecycler;

  /**
   * In ActivityNewsBindingImpl this is the root of the layout, taken from slot 0 of the mapped
   * bindings array.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final RecyclerView tagsRecycler;

  /**
   * _localFieldCount is the number of observable objects the subclass watches, passed unchanged to
   * ViewDataBinding; ActivityNewsBindingImpl passes 0, so nothing is observed.
   */
  protected ActivityNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView brandsRecycler, TextView brandsTitle, ImageView exit,
      RecyclerView featuredRecycler, TextView featuredTitle, RecyclerView moreRecycler,
      TextView moreTitle, RecyclerView newsRecycler, NestedScrollView scrollView,
      ImageView searchBtn, EditText searchEt, RelativeLayout searchLayout,
      RecyclerView tagsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    // The view parameters arrive in alphabetical order of field name, and the subclass must pass
    // them in exactly that order; several share a type (five RecyclerViews), so a swap would still
    // compile and wire the wrong view.
    this.brandsRecycler = brandsRecycler;
    this.brandsTitle = brandsTitle;
    this.exit = exit;
    this.featuredRecycler = featuredRecycler;
    this.featuredTitle = featuredTitle;
    this.moreRecycler = moreRecycler;
    this.moreTitle = moreTitle;
    this.newsRecycler = newsRecycler;
    this.scrollView = scrollView;
    this.searchBtn = searchBtn;
    this.searchEt = searchEt;
    this.searchLayout = searchLayout;
    this.tagsRecycler = tagsRecycler;
  }

  /**
   * With attachToParent true the inflated root is added to parent; a non-null parent is also what
   * lets the root's layout params be resolved when it is not attached.
   */
  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (ActivityNewsBinding)ViewDataBinding.<ActivityNewsBinding>inflateInternal(inflater, R.layout.activity_news, parent, attachToParent, component);
  }

  /**
   * No parent is used, so the root is neither attached nor given parent layout params; the caller
   * must place getRoot() itself, for example with setContentView.
   */
  @NonNull
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same path as the three-argument form, with a null parent and attachToParent fixed to false.
    return (ActivityNewsBinding)ViewDataBinding.<ActivityNewsBinding>inflateInternal(inflater, R.layout.activity_news, null, false, component);
  }

  /**
   * The view must be the root of an already inflated activity_news layout, because the binding is
   * matched against R.layout.activity_news.
   */
  @NonNull
  public static ActivityNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ActivityNewsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityNewsBinding)bind(component, view, R.layout.activity_news);
  }
}
