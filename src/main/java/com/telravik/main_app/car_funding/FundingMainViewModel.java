/*
 * An empty lifecycle ViewModel that declares no state or methods of its own.
 */
package com.telravik.main_app.car_funding;

import androidx.lifecycle.ViewModel;

public class FundingMainViewModel extends ViewModel {

}
