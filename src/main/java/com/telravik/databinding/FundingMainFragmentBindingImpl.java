/*
 * Concrete binding for funding_main_fragment: it finds eight views by id plus the LinearLayout
 * root, hands them to FundingMainFragmentBinding, and accepts a FundingMainViewModel through
 * setVariable. The model is only stored. executeBindings touches no view and just clears the dirty
 * flag that invalidateAll sets to 0x1.
 */
package com.telravik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telravik.BR;
import com.telravik.R;

public class FundingMainFragmentBindingImpl extends FundingMainFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots run 1 to 8 in the order of these ids; for example finishLogo lands in bindings[7]
        // and funding_nav in bindings[8].
        sViewsWithIds.put(R.id.brandIcon, 1);
        sViewsWithIds.put(R.id.firstLine, 2);
        sViewsWithIds.put(R.id.typeIcon, 3);
        sViewsWithIds.put(R.id.secondLine, 4);
        sViewsWithIds.put(R.id.requestIcon, 5);
        sViewsWithIds.put(R.id.thirdLine, 6);
        sViewsWithIds.put(R.id.finishLogo, 7);
        sViewsWithIds.put(R.id.funding_nav, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FundingMainFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 slots are the root at 0 plus eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FundingMainFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts reorder the slots into the parent's alphabetical parameters: brandIcon [1],
        // finishLogo [7], firstLine [2], fundingNav [8], requestIcon [5], secondLine [4],
        // thirdLine [6], typeIcon [3].
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[2]
            , (androidx.fragment.app.FragmentContainerView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[6]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings matched on the root.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so a later lookup on that view returns it.
        setRootTag(root);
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
            // The field starts at all ones, so this is true from construction until the first pass
            // clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.FundingMain is matched, and other ids return false. A value that is not a
        // FundingMainViewModel throws ClassCastException at the cast, while null passes.
        if (BR.FundingMain == variableId) {
            setFundingMain((com.telravik.main_app.car_funding.FundingMainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFundingMain(@Nullable com.telravik.main_app.car_funding.FundingMainViewModel FundingMain) {
        // Only the reference changes: no dirty bit, no rebind and no change notification.
        this.mFundingMain = FundingMain;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so nothing is reported.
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
