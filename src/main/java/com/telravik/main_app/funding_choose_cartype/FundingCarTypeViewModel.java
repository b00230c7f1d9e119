/*
 * Empty ViewModel with no state or behaviour of its own.
 */
package com.telravik.main_app.funding_choose_cartype;

import androidx.lifecycle.ViewModel;

public class FundingCarTypeViewModel extends ViewModel {

}
