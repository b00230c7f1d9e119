/*
 * Concrete binding for fragment_car_funding: on each pass it sets carBrandsRecycler's adapter to
 * the model's adapter field, or to null when no model is set. setViewModel and setVariable store
 * the model, set dirty bit 0x1 and request a rebind, while invalidateAll sets bit 0x2.
 * executeBindings snapshots and clears the bits under the lock, then applies the adapter if either
 * bit was set.
 */
package com.telravik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telravik.BR;
import com.telravik.R;

public class FragmentCarFundingBindingImpl extends FragmentCarFundingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No views are found by id. mapBindings locates the root and the RecyclerView by their
        // binding tags, in slots 0 and 1.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentCarFundingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentCarFundingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the binding tag on the RecyclerView now that a field holds it.
        this.carBrandsRecycler.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 has no variable behind it, so a full invalidation still passes the 0x3 test
                // in executeBindings.
                mDirtyFlags = 0x2L;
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
        if (BR.viewModel == variableId) {
            setViewModel((com.telravik.main_app.car_funding.CarFundingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.telravik.main_app.car_funding.CarFundingViewModel ViewModel) {
        // ORs rather than assigns, so a 0x2 still pending from invalidateAll is kept.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property listeners on this binding that viewModel changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because no observable field is registered, so no local field id
        // needs handling.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing the flags in one locked step means a setViewModel that lands
            // during this pass sets a fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.telravik.main_app.car_funding.CarFundingAdapter viewModelAdapter = null;
        com.telravik.main_app.car_funding.CarFundingViewModel viewModel = mViewModel;

        // The adapter field is read once per pass. Assigning a new adapter to the model later
        // changes nothing until another pass runs.
        if ((dirtyFlags & 0x3L) != 0) {



                // With no model the adapter stays null, so the RecyclerView's adapter is cleared.
                // For example, right after construction the flags are 0x2 and mViewModel is null,
                // so setAdapter(null) runs. After setViewModel(m) the flags are 0x1 and m.adapter
                // is set.
                if (viewModel != null) {
                    // read viewModel.adapter
                    viewModelAdapter = viewModel.adapter;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.carBrandsRecycler.setAdapter(viewModelAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
