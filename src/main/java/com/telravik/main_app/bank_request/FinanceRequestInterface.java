/*
 * Callback pair a screen implements to learn a finance request's outcome.
 */
package com.telravik.main_app.bank_request;

public interface FinanceRequestInterface {

    void onSuccess();


    void handleError(Throwable t);

}
