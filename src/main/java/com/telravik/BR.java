/*
 * Gives each bindable property name a fixed int id, with _all as 0, and InnerBrLookup in
 * DataBinderMapperImpl maps the same ids 0 to 11 back to these names.
 */
package com.telravik;

public class BR {
  public static final int CarFundingModel = 1;

  public static final int FinalFundingViewModel = 2;

  public static final int FundingMain = 3;

  public static final int _all = 0;

  public static final int adapter = 4;

  public static final int brandImage = 5;

  public static final int brandName = 6;

  public static final int carFundingModels = 7;

  public static final int carType = 8;

  public static final int id = 9;

  public static final int model = 10;

  public static final int viewModel = 11;
}
