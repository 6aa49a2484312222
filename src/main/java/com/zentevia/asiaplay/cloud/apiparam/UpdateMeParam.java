/*
 * Profile update body built with chained with* setters, each assigning one field and returning
 * this, so a caller sets only the fields it means to change.
 */
package com.zentevia.asiaplay.cloud.apiparam;

import com.google.gson.annotations.SerializedName;

/**
 * Body of ProfileInfoApiService.updateMe; fields left null are not sent.
 */
public class UpdateMeParam {

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("email")
    public String email;

    /**
     * As the caller formats it for the API.
     */
    @SerializedName("birthday")
    public String birthday;

    public UpdateMeParam withNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public UpdateMeParam withEmail(String email) {
        this.email = email;
        return this;
    }

    public UpdateMeParam withBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }
}
