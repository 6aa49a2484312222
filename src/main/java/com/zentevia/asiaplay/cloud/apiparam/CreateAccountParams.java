/*
 * Holds the sign-up request body. The Builder fills the three required fields in its constructor
 * and the optional name and email through chained setters. build returns that same instance, not a
 * copy, so setter calls made after build still change the returned object.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of AccountApiService.createAccount.
 */
public class CreateAccountParams {

    @SerializedName("region")
    public String region;

    @SerializedName("account")
    public String account;

    @SerializedName("password")
    public String password;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    public static class Builder {

        /**
         * Public and the same object build returns.
         */
        public CreateAccountParams params;

        /**
         * The account is the e-mail address or the cellphone number the user signs in with.
         */
        public Builder(String region, String account, String password) {
            params = new CreateAccountParams();
            params.region = region;
            params.account = account;
            params.password = password;
        }

        /**
         * Optional; name stays null if this is never called.
         */
        public Builder name(String name) {
            params.name = name;
            return this;
        }

        public Builder email(String email) {
            params.email = email;
            return this;
        }

        public CreateAccountParams build() {
            return params;
        }
    }
}
