/*
 * Declares a public class that has no fields or methods.
 */
package com.telravik.main_app.car_rating.search;

public class RatingSearchBindingAdapter {
}
