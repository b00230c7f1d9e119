/*
 * Declares the typed view handles for news_row and the static ways to obtain them. inflate builds
 * a new view tree from R.layout.news_row and returns its binding, while bind wraps a view that
 * already exists. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() on to the deprecated Object-typed versions, and those call
 * into ViewDataBinding. Each field is set once in the constructor, which only a subclass can call.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

/**
 * Binding for the news_row layout; each public field is a view with an id in it.
 */
public abstract class NewsRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView comments;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView likes;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final ImageView postPhoto;

  @NonNull
  public final ImageView share;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userPhoto;

  /**
   * The parameters follow the fields' alphabetical order, not their place in the layout. Six are
   * TextViews and three are ImageViews, so passing two views of the same type in the wrong
   * positions compiles but wires the wrong view.
   */
  protected NewsRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView comments, TextView content, TextView likes, TextView postDate, ImageView postPhoto,
      ImageView share, TextView title, TextView userName, ImageView userPhoto) {
    // Runs before the fields are set, so the superclass constructor cannot see these views.
    super(_bindingComponent, _root, _localFieldCount);
    this.comments = comments;
    this.content = content;
    this.likes = likes;
    this.postDate = postDate;
    this.postPhoto = postPhoto;
    this.share = share;
    this.title = title;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  /**
   * When attachToParent is false, parent still supplies layout params for the new root but the
   * root is not added to it.
   */
  @NonNull
  public static NewsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NewsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout id fixes which layout is inflated, and the result is cast to this type.
    return ViewDataBinding.<NewsRowBinding>inflateInternal(inflater, R.layout.news_row, parent, attachToParent, component);
  }

  @NonNull
  public static NewsRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NewsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the root is not attached and gets no layout params from a container.
    return ViewDataBinding.<NewsRowBinding>inflateInternal(inflater, R.layout.news_row, null, false, component);
  }

  /**
   * Use this for a view already inflated from news_row; the default component is supplied for you.
   */
  public static NewsRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static NewsRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view came from R.layout.news_row, since that id chooses which
    // binding type is built for it.
    return (NewsRowBinding)bind(component, view, R.layout.news_row);
  }
}
