/*
 * Empty class with no fields or methods; constructing it does nothing.
 */
package com.telravik.main_app.car_funding;

public class CarFundingApi {

}
