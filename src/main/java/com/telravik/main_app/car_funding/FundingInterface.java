/*
 * Callbacks through which CarFundingViewModel reports that loading initial data succeeded or
 * failed.
 */
package com.telravik.main_app.car_funding;

public interface FundingInterface {

    void onSuccess();

    void handleError(Throwable e);
}
