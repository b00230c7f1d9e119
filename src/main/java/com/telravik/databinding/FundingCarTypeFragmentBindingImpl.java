/*
 * Binding for funding__car_type__fragment, whose root is a ScrollView and which embeds a
 * binding_layout_slider include inside a ConstraintLayout. mapBindings fills a 16-slot array: slot
 * 0 is the root, slot 1 the ConstraintLayout, slot 2 the include's binding, and slots 3 to 15 the
 * views in the id table. The include is the one observed local field, id 0; its changes set bit
 * 0x1, while invalidateAll sets bit 0x2. Invalidation, pending checks, the lifecycle owner and
 * execution are all passed on to inc, so the two bindings stay in step.
 */
package com.telravik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telravik.BR;
import com.telravik.R;

public class FundingCarTypeFragmentBindingImpl extends FundingCarTypeFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 16 is the slot count. setIncludes says the view in slot 1 holds one include tagged
        // binding_layout_slider, and that include's binding is stored in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(1, 
            new String[] {"binding_layout_slider"},
            new int[] {2},
            new int[] {R.layout.binding_layout_slider});
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 3 because slots 0 to 2 belong to the root, the ConstraintLayout and
        // the include.
        sViewsWithIds.put(R.id.textTitle, 3);
        sViewsWithIds.put(R.id.carType, 4);
        sViewsWithIds.put(R.id.typeRelative, 5);
        sViewsWithIds.put(R.id.type_spinner, 6);
        sViewsWithIds.put(R.id.carModel, 7);
        sViewsWithIds.put(R.id.classRelative, 8);
        sViewsWithIds.put(R.id.model_spinner, 9);
        sViewsWithIds.put(R.id.yearText, 10);
        sViewsWithIds.put(R.id.modelRelative, 11);
        sViewsWithIds.put(R.id.yearsSpinner, 12);
        sViewsWithIds.put(R.id.buttons, 13);
        sViewsWithIds.put(R.id.back, 14);
        sViewsWithIds.put(R.id.next, 15);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

    public FundingCarTypeFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FundingCarTypeFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 1 reserves local field id 0, which onFieldChange treats as the include;
        // bindings[0], the root ScrollView, becomes scroll.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[8]
            , (com.telravik.databinding.BindingLayoutSliderBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Button) bindings[15]
            , (android.widget.ScrollView) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.Spinner) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.Spinner) bindings[12]
            );
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        // Clears the tags of the two views held by slot index, slot 1 and the root in slot 0,
        // before setRootTag(root) records this binding on the root.
        this.mboundView1.setTag(null);
        this.scroll.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 rather than OR-ing it drops any pending 0x1 from the include; inc
                // is then invalidated as well, so both sides rebind.
                mDirtyFlags = 0x2L;
        }
        inc.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work even when this binding's own flags are clear, as long as the
        // include still has bindings to apply.
        if (inc.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives inc the same lifecycle owner, so the included layout follows the same lifecycle as
        // this one.
        inc.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists; any other id falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeInc((com.telravik.databinding.BindingLayoutSliderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeInc(com.telravik.databinding.BindingLayoutSliderBinding binding, int fieldId) {
        switch (fieldId) {
            // Only the whole-object change id BR._all sets bit 0x1 and returns true. Any other
            // field id from the include returns false and leaves the flags unchanged.
            case BR._all: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Clears this binding's flags first, then lets inc apply its own pending bindings through
        // executeBindingsOn.
        executeBindingsOn(inc);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
