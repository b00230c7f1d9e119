/*
 * Concrete binding for activity_news: it finds the thirteen views, passes them to
 * ActivityNewsBinding, and binds no variables or observed fields. The static sViewsWithIds table
 * maps each view id to a slot in the array that mapBindings fills. Slot 0 is the root, so the
 * table uses slots 1 to 12. The dirty-flag methods and executeBindings only set, test and clear
 * mDirtyFlags, since no view expression here depends on data.
 */
package com.telravik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

public class ActivityNewsBindingImpl extends ActivityNewsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The slot numbers put here must match the bindings[] indexes cast in the private constructor;
    // the order of the put calls themselves does not matter.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.searchLayout, 1);
    sViewsWithIds.put(R.id.searchBtn, 2);
    sViewsWithIds.put(R.id.searchEt, 3);
    sViewsWithIds.put(R.id.exit, 4);
    sViewsWithIds.put(R.id.tagsRecycler, 5);
    sViewsWithIds.put(R.id.brandsTitle, 6);
    sViewsWithIds.put(R.id.brandsRecycler, 7);
    sViewsWithIds.put(R.id.newsRecycler, 8);
    sViewsWithIds.put(R.id.featuredTitle, 9);
    sViewsWithIds.put(R.id.featuredRecycler, 10);
    sViewsWithIds.put(R.id.moreTitle, 11);
    sViewsWithIds.put(R.id.moreRecycler, 12);
  }

  /**
   * Starts with all bits set so the binding counts as pending from the start; the constructor's
   * invalidateAll then narrows it to 0x1.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityNewsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 slots are the root plus the twelve views with ids listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private ActivityNewsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (android.widget.TextView) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[12]
        , (android.widget.TextView) bindings[11]
        , (androidx.recyclerview.widget.RecyclerView) bindings[8]
        , (androidx.core.widget.NestedScrollView) bindings[0]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.EditText) bindings[3]
        , (android.widget.RelativeLayout) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        );
    // Clears the tag that mapBindings used to locate the root view once it has been mapped.
    this.scrollView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit this binding ever sets, so hasPendingBindings reports true until
        // executeBindings clears it.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Stores nothing and returns true for any variableId, because the layout declares no
    // variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observed objects were registered (count 0 in the constructor), so no change can mark this
    // binding dirty.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Clearing the flags is the whole update; there are no expressions to write into the
        // views.
        mDirtyFlags = 0;
    }
  }

}
