/*
 * Three navigation visibility states: all hidden, profile shown, or about-us shown.
 */
package com.telravik.models;

public enum NavVisibility { allInvisible, profileVisible, aboutUsVisible }
