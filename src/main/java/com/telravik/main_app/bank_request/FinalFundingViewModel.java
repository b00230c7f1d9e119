/*
 * An empty ViewModel with no state or methods of its own.
 */
package com.telravik.main_app.bank_request;

import androidx.lifecycle.ViewModel;

public class FinalFundingViewModel extends ViewModel {
}
