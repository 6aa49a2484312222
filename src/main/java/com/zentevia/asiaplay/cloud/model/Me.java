/*
 * Account profile; without @SerializedName, Gson by default matches JSON keys to these field
 * names.
 */
package com.zentevia.asiaplay.cloud.model;

public class Me {
    public String accountId;
    public String nickName;
    public String cellPhone;
    public String email;
    public String birthday;
    public String accountStatus;
    public String accountType;
    public boolean newUser;
}
