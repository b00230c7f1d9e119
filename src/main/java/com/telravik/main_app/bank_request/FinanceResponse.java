/*
 * Holds the error code and message Gson parses from a finance request reply, and keeps one shared
 * instance in a static field.
 */
package com.telravik.main_app.bank_request;

import com.google.gson.annotations.SerializedName;

import java.util.Observable;

public class FinanceResponse extends Observable {
    @SerializedName("error")
    private int error;
    @SerializedName("message")
    private String message;

    public static FinanceResponse instance;

    public static FinanceResponse getInstance(){
        if (instance == null){
            instance = new FinanceResponse();
        }
        return instance;
    }

    /**
     * Replaces the static shared instance; the object it is called on is left as it was.
     */
    public void setInstance(FinanceResponse financeResponse){
        instance = financeResponse;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
        // setChanged only marks the object; observers hear nothing until notifyObservers runs.
        setChanged();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        setChanged();
    }


}
