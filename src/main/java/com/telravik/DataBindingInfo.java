/*
 * Declares an empty public class with no fields or methods.
 */
package com.telravik;

public class DataBindingInfo {
}
