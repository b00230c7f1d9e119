package com.telravik.models.signin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to signing in with the phone and its code; on error 0, data holds the signed-in user with
 * the api token that later requests send.
 */
public class CodeVerifyResponse {

    @SerializedName("error")
    @Expose
    private int error;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Read this only when error is 0; on other errors it can be null.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The signed-in user; the keys are those of the ad owner (see Owner), with the token as a
     * string.
     */
    public static class Data {

        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The number is kept as text, so any leading zero or plus sign survives.
         */
        @SerializedName("number")
        @Expose
        private String number;
        /**
         * The key is camelCase apiToken, unlike the snake_case keys elsewhere; the token is kept
         * as text.
         */
        @SerializedName("apiToken")
        @Expose
        private String apiToken;

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public String getApiToken() {
            return apiToken;
        }
    }
}
