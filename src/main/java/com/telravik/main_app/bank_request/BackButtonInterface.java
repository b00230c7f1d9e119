/*
 * A single callback a screen implements to react to back.
 */
package com.telravik.main_app.bank_request;

public interface BackButtonInterface {

    public void onBackPressed();

}
