/*
 * Exposes typed, final references to the views of ahly_bank_request_fragment (text fields,
 * spinners, radio groups, buttons) and to an included slider binding, plus a bindable carType
 * variable of type AhlyBankRequestViewModel. The constructor stores the views its subclass pulls
 * out of the view tree and registers the included BindingLayoutSliderBinding as a contained
 * binding of this one. The static inflate and bind factories resolve the default
 * DataBindingComponent, then go through the deprecated Object-typed overloads to ViewDataBinding
 * with R.layout.ahly_bank_request_fragment. setCarType is abstract, so what storing a new view
 * model does is left to the subclass.
 */
package com.telravik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.telravik.R;
import com.telravik.main_app.bank_request.AhlyBankRequestViewModel;

public abstract class AhlyBankRequestFragmentBinding extends ViewDataBinding {

  @NonNull
  public final Button back;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final EditText carPriceEt;

  @NonNull
  public final LinearLayout carPriceLin;

  @NonNull
  public final TextView carPriceText;

  @NonNull
  public final LinearLayout cityLin;

  @NonNull
  public final RelativeLayout cityRelative;

  @NonNull
  public final Spinner citySpinner;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final EditText commitiesCount;

  @NonNull
  public final TextView commitiesTitle;

  @NonNull
  public final RadioGroup commitmentsGroup;

  @NonNull
  public final RelativeLayout convertRel;

  @NonNull
  public final TextView convertSalaryText;

  @NonNull
  public final EditText fullName;

  @NonNull
  public final TextView haveCommitments;

  @NonNull
  public final EditText idEt;

  @NonNull
  public final LinearLayout idLin;

  @NonNull
  public final TextView idText;

  /**
   * Binding of the included binding_layout_slider layout; its own views are reached through it
   * (inc.slidePic and so on), not through fields of this class.
   */
  @NonNull
  public final BindingLayoutSliderBinding inc;

  @NonNull
  public final TextView irregularities;

  @NonNull
  public final RadioGroup irregularitiesGroup;

  @NonNull
  public final LinearLayout nameLin;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final Button next;

  @NonNull
  public final RadioButton noCommitties;

  @NonNull
  public final RadioButton noIrregularities;

  @NonNull
  public final RadioButton noProblems;

  @NonNull
  public final EditText phoneEt;

  @NonNull
  public final LinearLayout phoneLin;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView problems;

  @NonNull
  public final RadioGroup problemsGroup;

  @NonNull
  public final Spinner salaryConvertSpinner;

  @NonNull
  public final LinearLayout salaryConvertedLin;

  @NonNull
  public final EditText salaryEt;

  @NonNull
  public final LinearLayout salaryLin;

  @NonNull
  public final TextView salaryText;

  /**
   * In AhlyBankRequestFragmentBindingImpl this is the layout root, taken from slot 0 of the mapped
   * bindings array.
   */
  @NonNull
  public final ScrollView scroll;

  @NonNull
  public final LinearLayout sexLin;

  @NonNull
  public final Spinner sexSpinner;

  @NonNull
  public final TextView sexText;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final RelativeLayout typeRelative;

  @NonNull
  public final LinearLayout workLin;

  @NonNull
  public final RelativeLayout workRelative;

  @NonNull
  public final Spinner workSpinner;

  @NonNull
  public final TextView workText;

  @NonNull
  public final RadioButton yesCommitties;

  @NonNull
  public final RadioButton yesIrregularities;

  @NonNull
  public final RadioButton yesProblems;

  /**
   * Protected so the subclass's setCarType can write it; it stays null until setCarType or
   * setVariable with BR.carType is called.
   */
  @Bindable
  protected AhlyBankRequestViewModel mCarType;

  /**
   * Parameters follow the alphabetical order of the field names, and the subclass must pass views
   * in exactly this order; many share a type (TextView, LinearLayout, EditText, RadioButton), so
   * swapping two would compile and silently wire the wrong view.
   */
  protected AhlyBankRequestFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button back, LinearLayout buttons, EditText carPriceEt,
      LinearLayout carPriceLin, TextView carPriceText, LinearLayout cityLin,
      RelativeLayout cityRelative, Spinner citySpinner, TextView cityText,
      EditText commitiesCount, TextView commitiesTitle, RadioGroup commitmentsGroup,
      RelativeLayout convertRel, TextView convertSalaryText, EditText fullName,
      TextView haveCommitments, EditText idEt, LinearLayout idLin, TextView idText,
      BindingLayoutSliderBinding inc, TextView irregularities, RadioGroup irregularitiesGroup,
      LinearLayout nameLin, TextView nameText, Button next, RadioButton noCommitties,
      RadioButton noIrregularities, RadioButton noProblems, EditText phoneEt,
      LinearLayout phoneLin, TextView phoneText, TextView problems, RadioGroup problemsGroup,
      Spinner salaryConvertSpinner, LinearLayout salaryConvertedLin, EditText salaryEt,
      LinearLayout salaryLin, TextView salaryText, ScrollView scroll, LinearLayout sexLin,
      Spinner sexSpinner, TextView sexText, TextView textTitle, RelativeLayout typeRelative,
      LinearLayout workLin, RelativeLayout workRelative, Spinner workSpinner, TextView workText,
      RadioButton yesCommitties, RadioButton yesIrregularities, RadioButton yesProblems) {
    // The super call must come first; it stores the component and root that the factories and
    // setRootTag rely on.
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.buttons = buttons;
    this.carPriceEt = carPriceEt;
    this.carPriceLin = carPriceLin;
    this.carPriceText = carPriceText;
    this.cityLin = cityLin;
    this.cityRelative = cityRelative;
    this.citySpinner = citySpinner;
    this.cityText = cityText;
    this.commitiesCount = commitiesCount;
    this.commitiesTitle = commitiesTitle;
    this.commitmentsGroup = commitmentsGroup;
    this.convertRel = convertRel;
    this.convertSalaryText = convertSalaryText;
    this.fullName = fullName;
    this.haveCommitments = haveCommitments;
    this.idEt = idEt;
    this.idLin = idLin;
    this.idText = idText;
    this.inc = inc;
    // Registers inc as a child of this binding, so a rebind that inc requests is routed through
    // this binding instead of running on its own.
    setContainedBinding(this.inc);
    this.irregularities = irregularities;
    this.irregularitiesGroup = irregularitiesGroup;
    this.nameLin = nameLin;
    this.nameText = nameText;
    this.next = next;
    this.noCommitties = noCommitties;
    this.noIrregularities = noIrregularities;
    this.noProblems = noProblems;
    this.phoneEt = phoneEt;
    this.phoneLin = phoneLin;
    this.phoneText = phoneText;
    this.problems = problems;
    this.problemsGroup = problemsGroup;
    this.salaryConvertSpinner = salaryConvertSpinner;
    this.salaryConvertedLin = salaryConvertedLin;
    this.salaryEt = salaryEt;
    this.salaryLin = salaryLin;
    this.salaryText = salaryText;
    this.scroll = scroll;
    this.sexLin = sexLin;
    this.sexSpinner = sexSpinner;
    this.sexText = sexText;
    this.textTitle = textTitle;
    this.typeRelative = typeRelative;
    this.workLin = workLin;
    this.workRelative = workRelative;
    this.workSpinner = workSpinner;
    this.workText = workText;
    this.yesCommitties = yesCommitties;
    this.yesIrregularities = yesIrregularities;
    this.yesProblems = yesProblems;
  }

  /**
   * Implemented in AhlyBankRequestFragmentBindingImpl, where it only stores the reference.
   */
  public abstract void setCarType(@Nullable AhlyBankRequestViewModel carType);

  @Nullable
  public AhlyBankRequestViewModel getCarType() {
    return mCarType;
  }

  /**
   * With attachToParent true the inflated ScrollView root is added to parent; parent is also used
   * to resolve the root's layout params when not attaching.
   */
  @NonNull
  public static AhlyBankRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AhlyBankRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return (AhlyBankRequestFragmentBinding)ViewDataBinding.<AhlyBankRequestFragmentBinding>inflateInternal(inflater, R.layout.ahly_bank_request_fragment, parent, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a
   * container, as a Fragment does by returning it from onCreateView.
   */
  @NonNull
  public static AhlyBankRequestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AhlyBankRequestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with parent fixed to null and attachToParent to false.
    return (AhlyBankRequestFragmentBinding)ViewDataBinding.<AhlyBankRequestFragmentBinding>inflateInternal(inflater, R.layout.ahly_bank_request_fragment, null, false, component);
  }

  /**
   * The view must be the root of an already inflated ahly_bank_request_fragment layout, since the
   * binding is looked up by R.layout.ahly_bank_request_fragment.
   */
  @NonNull
  public static AhlyBankRequestFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of type
   * DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static AhlyBankRequestFragmentBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind returns the binding for that layout id, which is cast back to this
    // type.
    return (AhlyBankRequestFragmentBinding)bind(component, view, R.layout.ahly_bank_request_fragment);
  }
}
