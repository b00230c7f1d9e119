/*
 * Concrete binding for ahly_bank_request_fragment. It maps 52 slots out of the view tree and holds
 * binding_layout_slider as a nested binding. It stores the carType view model, but no view
 * expression here reads it. sIncludes marks the view in slot 1 as holding the include, whose
 * binding fills slot 2; sViewsWithIds gives slots 3 to 51 to the views with ids, and slot 0 is the
 * root ScrollView. Invalidation, pending checks, lifecycle owner and executeBindings are each
 * passed on to inc after this binding's own step, which keeps the slider in step with its parent.
 */
package com.telravik.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telravik.BR;
import com.telravik.R;

public class AhlyBankRequestFragmentBindingImpl extends AhlyBankRequestFragmentBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // 52 slots are the root (0), the include's parent view (1), the included binding (2) and 49
    // views with ids (3 to 51).
    sIncludes = new ViewDataBinding.IncludedLayouts(52);
    // The included layout lives inside the view at slot 1; its binding is created from
    // R.layout.binding_layout_slider and stored in slot 2, matched by the listed tag.
    sIncludes.setIncludes(1, 
            new String[] {"binding_layout_slider"},
            new int[] {2},
            new int[] {R.layout.binding_layout_slider});
    // Each slot number here must match the bindings[] index cast into the same field in the
    // private constructor below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.textTitle, 3);
    sViewsWithIds.put(R.id.nameLin, 4);
    sViewsWithIds.put(R.id.nameText, 5);
    sViewsWithIds.put(R.id.full_name, 6);
    sViewsWithIds.put(R.id.sexLin, 7);
    sViewsWithIds.put(R.id.sexText, 8);
    sViewsWithIds.put(R.id.typeRelative, 9);
    sViewsWithIds.put(R.id.sex_spinner, 10);
    sViewsWithIds.put(R.id.idLin, 11);
    sViewsWithIds.put(R.id.idText, 12);
    sViewsWithIds.put(R.id.idEt, 13);
    sViewsWithIds.put(R.id.phoneLin, 14);
    sViewsWithIds.put(R.id.phoneText, 15);
    sViewsWithIds.put(R.id.phoneEt, 16);
    sViewsWithIds.put(R.id.workLin, 17);
    sViewsWithIds.put(R.id.workText, 18);
    sViewsWithIds.put(R.id.workRelative, 19);
    sViewsWithIds.put(R.id.work_spinner, 20);
    sViewsWithIds.put(R.id.cityLin, 21);
    sViewsWithIds.put(R.id.cityText, 22);
    sViewsWithIds.put(R.id.cityRelative, 23);
    sViewsWithIds.put(R.id.city_spinner, 24);
    sViewsWithIds.put(R.id.salaryLin, 25);
    sViewsWithIds.put(R.id.salaryText, 26);
    sViewsWithIds.put(R.id.salaryEt, 27);
    sViewsWithIds.put(R.id.carPriceLin, 28);
    sViewsWithIds.put(R.id.carPriceText, 29);
    sViewsWithIds.put(R.id.carPriceEt, 30);
    sViewsWithIds.put(R.id.salaryConvertedLin, 31);
    sViewsWithIds.put(R.id.convertSalaryText, 32);
    sViewsWithIds.put(R.id.convertRel, 33);
    sViewsWithIds.put(R.id.salary_convert_spinner, 34);
    sViewsWithIds.put(R.id.irregularities, 35);
    sViewsWithIds.put(R.id.irregularitiesGroup, 36);
    sViewsWithIds.put(R.id.yesIrregularities, 37);
    sViewsWithIds.put(R.id.noIrregularities, 38);
    sViewsWithIds.put(R.id.problems, 39);
    sViewsWithIds.put(R.id.problemsGroup, 40);
    sViewsWithIds.put(R.id.yesProblems, 41);
    sViewsWithIds.put(R.id.noProblems, 42);
    sViewsWithIds.put(R.id.haveCommitments, 43);
    sViewsWithIds.put(R.id.commitmentsGroup, 44);
    sViewsWithIds.put(R.id.yesCommitties, 45);
    sViewsWithIds.put(R.id.noCommitties, 46);
    sViewsWithIds.put(R.id.commitiesTitle, 47);
    sViewsWithIds.put(R.id.commitiesCount, 48);
    sViewsWithIds.put(R.id.buttons, 49);
    sViewsWithIds.put(R.id.back, 50);
    sViewsWithIds.put(R.id.next, 51);
  }
  /**
   * Slot 1 view, a ConstraintLayout with no id, so it gets no public field; it is kept only so its
   * tag can be cleared after mapping.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;

  public AhlyBankRequestFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The slot count passed here must equal the size given to sIncludes, or slots 3 to 51 would
    // not fit.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
  }
  private AhlyBankRequestFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // localFieldCount 1: a single observed object, local field id 0, which onFieldChange treats as
    // inc.
    super(bindingComponent, root, 1
        , (android.widget.Button) bindings[50]
        , (android.widget.LinearLayout) bindings[49]
        , (android.widget.EditText) bindings[30]
        , (android.widget.LinearLayout) bindings[28]
        , (android.widget.TextView) bindings[29]
        , (android.widget.LinearLayout) bindings[21]
        , (android.widget.RelativeLayout) bindings[23]
        , (android.widget.Spinner) bindings[24]
        , (android.widget.TextView) bindings[22]
        , (android.widget.EditText) bindings[48]
        , (android.widget.TextView) bindings[47]
        , (android.widget.RadioGroup) bindings[44]
        , (android.widget.RelativeLayout) bindings[33]
        , (android.widget.TextView) bindings[32]
        , (android.widget.EditText) bindings[6]
        , (android.widget.TextView) bindings[43]
        , (android.widget.EditText) bindings[13]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (com.telravik.databinding.BindingLayoutSliderBinding) bindings[2]
        , (android.widget.TextView) bindings[35]
        , (android.widget.RadioGroup) bindings[36]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.Button) bindings[51]
        , (android.widget.RadioButton) bindings[46]
        , (android.widget.RadioButton) bindings[38]
        , (android.widget.RadioButton) bindings[42]
        , (android.widget.EditText) bindings[16]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[39]
        , (android.widget.RadioGroup) bindings[40]
        , (android.widget.Spinner) bindings[34]
        , (android.widget.LinearLayout) bindings[31]
        , (android.widget.EditText) bindings[27]
        , (android.widget.LinearLayout) bindings[25]
        , (android.widget.TextView) bindings[26]
        , (android.widget.ScrollView) bindings[0]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.Spinner) bindings[10]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[3]
        , (android.widget.RelativeLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.RelativeLayout) bindings[19]
        , (android.widget.Spinner) bindings[20]
        , (android.widget.TextView) bindings[18]
        , (android.widget.RadioButton) bindings[45]
        , (android.widget.RadioButton) bindings[37]
        , (android.widget.RadioButton) bindings[41]
        );
    this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
    // Clears the tags that mapBindings used to locate these two views once they have been mapped.
    this.mboundView1.setTag(null);
    this.scroll.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is a bit distinct from the 0x1 set by onChangeInc; any nonzero value counts as
        // pending.
        mDirtyFlags = 0x4L;
    }
    // The nested slider is invalidated too, so its views rebind in the same pass as the parent.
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
    // Still pending if inc has work left, even when this binding's own flags are clear.
    if (inc.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns true only for BR.carType; for any other id it returns false and changes nothing.
    if (BR.carType == variableId) {
      setCarType((com.telravik.main_app.bank_request.AhlyBankRequestViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setCarType(@Nullable com.telravik.main_app.bank_request.AhlyBankRequestViewModel CarType) {
    // Only stores the reference; it sets no dirty bit and requests no rebind, so the views are not
    // refreshed by this call.
    this.mCarType = CarType;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner down so the nested slider binding observes with it as well.
    inc.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      // Local field id 0 is inc, the one observed object registered through the constructor's
      // count of 1.
      case 0 :
        return onChangeInc((com.telravik.databinding.BindingLayoutSliderBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeInc(com.telravik.databinding.BindingLayoutSliderBinding Inc, int fieldId) {
    // field id 0 means every field changed
    if (fieldId == BR._all) {
      // A change for any other fieldId returns false and leaves the flags untouched.
      synchronized(this) {
          // OR keeps any bits already pending instead of replacing them.
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // Flags are cleared first; this binding has no expressions of its own to apply, so the
        // remaining work is the nested one.
        mDirtyFlags = 0;
    }
    // Runs the slider's pending bindings after the parent's step.
    executeBindingsOn(inc);
  }
  /**
   * Its place after the methods does not matter: it starts all-ones before the constructor body
   * runs, and the constructor's invalidateAll then sets it to 0x4.
   */
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
