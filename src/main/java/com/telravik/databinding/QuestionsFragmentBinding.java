/*
 * Gives typed access to five views of the questions_fragment layout: a logo, the questions list, a
 * search text field with its button, and the search layout around them. It also offers the ways to
 * obtain a binding. The inflate overloads create a new tree, and the bind overloads wrap one that
 * was already inflated. Each overload without a component takes DataBindingUtil's default
 * component and delegates to the deprecated Object form.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.telravik.R;

/**
 * Binding for the questions_fragment layout; each public field is a view with an id in it.
 */
public abstract class QuestionsFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView logo;

  @NonNull
  public final RecyclerView questionsRecycler;

  @NonNull
  public final ImageView searchBtn;

  @NonNull
  public final EditText searchEt;

  @NonNull
  public final RelativeLayout searchLayout;

  /**
   * The subclass passes the views already found and cast; each field is final and is set only
   * here.
   */
  protected QuestionsFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView logo, RecyclerView questionsRecycler, ImageView searchBtn, EditText searchEt,
      RelativeLayout searchLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.logo = logo;
    this.questionsRecycler = questionsRecycler;
    this.searchBtn = searchBtn;
    this.searchEt = searchEt;
    this.searchLayout = searchLayout;
  }

  @NonNull
  public static QuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only supplies layout params, and the caller adds the
    // view itself.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates R.layout.questions_fragment and returns the binding created for
    // that tree.
    return ViewDataBinding.<QuestionsFragmentBinding>inflateInternal(inflater, R.layout.questions_fragment, parent, attachToParent, component);
  }

  @NonNull
  public static QuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the form above, but with no parent, so nothing is attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static QuestionsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root's layout_ attributes are not applied.
    return ViewDataBinding.<QuestionsFragmentBinding>inflateInternal(inflater, R.layout.questions_fragment, null, false, component);
  }

  public static QuestionsFragmentBinding bind(@NonNull View view) {
    // Wraps an existing tree by using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static QuestionsFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // Only a view inflated from questions_fragment maps to this class, and the cast relies on
    // that.
    return (QuestionsFragmentBinding)bind(component, view, R.layout.questions_fragment);
  }
}
