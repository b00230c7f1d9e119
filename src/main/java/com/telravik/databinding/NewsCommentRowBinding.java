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
 * Binding for the news_comment_row layout; each public field is a view with an id in it.
 */
public abstract class NewsCommentRowBinding extends ViewDataBinding {
  /**
   * Index 4 in the Impl. The fields sit in name order, not in the order of the layout.
   */
  @NonNull
  public final TextView comment;

  @NonNull
  public final TextView postDate;

  @NonNull
  public final TextView userName;

  @NonNull
  public final ImageView userPhoto;

  /**
   * Views come in name order: comment, postDate, userName, userPhoto. The Impl's indices must
   * follow that order.
   */
  protected NewsCommentRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView comment, TextView postDate, TextView userName, ImageView userPhoto) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comment = comment;
    this.postDate = postDate;
    this.userName = userName;
    this.userPhoto = userPhoto;
  }

  @NonNull
  public static NewsCommentRowBinding inflate(@NonNull LayoutInflater inflater,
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
  public static NewsCommentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Parent gives layout params to the root. The root joins the parent only when attachToParent
    // is true.
    return ViewDataBinding.<NewsCommentRowBinding>inflateInternal(inflater, R.layout.news_comment_row, parent, attachToParent, component);
  }

  @NonNull
  public static NewsCommentRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static NewsCommentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root's layout_* attributes are not resolved until a parent adds it.
    return ViewDataBinding.<NewsCommentRowBinding>inflateInternal(inflater, R.layout.news_comment_row, null, false, component);
  }

  public static NewsCommentRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @Deprecated
  public static NewsCommentRowBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a news_comment_row layout, or the cast to this type cannot
    // hold.
    return (NewsCommentRowBinding)bind(component, view, R.layout.news_comment_row);
  }
}
