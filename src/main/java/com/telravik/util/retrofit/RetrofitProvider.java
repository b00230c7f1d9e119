package com.telravik.util.retrofit;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.telravik.models.Constants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client that {@link ApiClient} and the bank-request ApiInterface are created
 * from. The base URL is the system property {@code telravik.base_url}, with
 * {@link Constants#Base_url} as default; the client is rebuilt when that setting changes. The
 * per-call CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT headers (milliseconds) are read here
 * and applied to that call.
 */
public class RetrofitProvider {

    private static Retrofit retrofit;

    /**
     * Synchronized so two threads cannot build and swap clients at once.
     */
    public static synchronized Retrofit getClient() {
        // Read on every call, so a changed property takes effect at the next getClient. Services
        // made earlier keep the old client.
        String baseUrl = System.getProperty("telravik.base_url", Constants.Base_url);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                int connect = timeout(request, "CONNECT_TIMEOUT", chain.connectTimeoutMillis());
                int read = timeout(request, "READ_TIMEOUT", chain.readTimeoutMillis());
                int write = timeout(request, "WRITE_TIMEOUT", chain.writeTimeoutMillis());
                // The control headers are dropped so they never reach the server.
                Request stripped = request.newBuilder().removeHeader("CONNECT_TIMEOUT")
                        .removeHeader("READ_TIMEOUT").removeHeader("WRITE_TIMEOUT").build();
                return chain.withConnectTimeout(connect, TimeUnit.MILLISECONDS)
                        .withReadTimeout(read, TimeUnit.MILLISECONDS)
                        .withWriteTimeout(write, TimeUnit.MILLISECONDS)
                        .proceed(stripped);
            }).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static int timeout(Request request, String header, int fallback) {
        String value = request.header(header);
        // "60000" gives 60 s. A non-numeric value throws inside the interceptor and fails that
        // call.
        return value == null ? fallback : Integer.parseInt(value);
    }
}
