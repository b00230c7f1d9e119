/*
 * Gives typed access to seven views of the question_row layout, together with the ways to obtain a
 * binding for it. The inflate overloads build a new view tree, while the bind overloads wrap a
 * tree that was already inflated from that layout. Each overload without a component fetches
 * DataBindingUtil's default component and hands off to the deprecated Object form, which calls
 * into ViewDataBinding with R.layout.question_row.
 */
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
 * Binding for the question_row layout; each public field is a view with an id in it.
 */
public abstract class QuestionRowBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout aboutUsLayout;

  @NonNull
  public final TextView details;

  @NonNull
  public final LinearLayout helpFullLayout;

  @NonNull
  public final View line;

  @NonNull
  public final TextView no;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView yes;

  /**
   * The subclass passes the views already found and cast, in this alphabetical parameter order.
   * _localFieldCount is the number of observed fields and goes straight to ViewDataBinding.
   */
  protected QuestionRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout aboutUsLayout, TextView details, LinearLayout helpFullLayout, View line,
      TextView no, TextView text, TextView yes) {
    super(_bindingComponent, _root, _localFieldCount);
    this.aboutUsLayout = aboutUsLayout;
    this.details = details;
    this.helpFullLayout = helpFullLayout;
    this.line = line;
    this.no = no;
    this.text = text;
    this.yes = yes;
  }

  @NonNull
  public static QuestionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout params, and the caller must add
    // the row itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QuestionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal does both the inflation and the creation of the binding; the returned type
    // follows the generic argument.
    return ViewDataBinding.<QuestionRowBinding>inflateInternal(inflater, R.layout.question_row, parent, attachToParent, component);
  }

  @NonNull
  public static QuestionRowBinding inflate(@NonNull LayoutInflater inflater) {
    // The same path as the parent form, but with no parent and no attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QuestionRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root's layout_ attributes are not applied to the inflated row.
    return ViewDataBinding.<QuestionRowBinding>inflateInternal(inflater, R.layout.question_row, null, false, component);
  }

  public static QuestionRowBinding bind(@NonNull View view) {
    // Binds an existing tree by using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static QuestionRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must come from question_row, otherwise the library cannot map it to this class and
    // the cast relies on that.
    return (QuestionRowBinding)bind(component, view, R.layout.question_row);
  }
}
