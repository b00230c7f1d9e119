package com.telravik.main_app.bank_request;

import com.telravik.util.retrofit.RetrofitProvider;

import retrofit2.Retrofit;

/** The client that {@link ApiInterface} is created from: the app's one Retrofit client. */
public class RetrofitClient {

    /**
     * Delegates to RetrofitProvider so the API interface uses the same client as the rest of the
     * app.
     */
    public Retrofit getClient() {
        return RetrofitProvider.getClient();
    }
}
