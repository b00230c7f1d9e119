/*
 * Builds the concrete binding for news_row. mapBindings fills a ten-slot array, with the root
 * LinearLayout in slot 0 and the nine views with ids in slots 1 to 9. The constructor picks those
 * slots out in the superclass's alphabetical parameter order, keeps the root privately, tags it,
 * and marks the binding dirty. invalidateAll, hasPendingBindings and executeBindings share one
 * flag under this object's lock. With no variables or observed fields, executeBindings only clears
 * that flag.
 */
package com.telravik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;

public class NewsRowBindingImpl extends NewsRowBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.postPhoto, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.content, 3);
        sViewsWithIds.put(R.id.userPhoto, 4);
        sViewsWithIds.put(R.id.userName, 5);
        sViewsWithIds.put(R.id.postDate, 6);
        sViewsWithIds.put(R.id.comments, 7);
        sViewsWithIds.put(R.id.likes, 8);
        // Each number here must equal the index cast in the constructor; share, for example, is
        // slot 9 and arrives as bindings[9].
        sViewsWithIds.put(R.id.share, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public NewsRowBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root plus the nine registered ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private NewsRowBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are taken out of order to match the superclass parameters. For example,
        // comments is slot 7, content is slot 3 and likes is slot 8, so an index mix-up between
        // two TextViews would go unnoticed at compile time.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            , (android.widget.ImageView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and schedules a rebind. That rebind clears the flag without touching
        // any view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed field exists, so a change notification never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
