/*
 * Declares an empty public class with no fields or methods.
 */
package com.telravik.main_app.my_cars;

public class AdapterMyCars {
}
