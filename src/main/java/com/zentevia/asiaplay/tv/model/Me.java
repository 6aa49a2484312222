/*
 * Holds the signed-in account's profile: ids, contact details, birthday, gender, account status
 * and type, billing data and two flags, and passes it between components as a Parcel. The setInfo
 * overloads change contact fields in place and return the same object so calls can be chained.
 * AccountType and AccountStatus group the string values meant for accountType and accountStatus.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的個人資訊.
 * <pre>
 *   accountId : accountId
 *   nickname : name
 *   cellPhone : 手機相關資訊
 *   email: Email
 *   birthday: 生日
 *   gender: 性別
 *   accountStatus: 帳號類別(公司內部定義：basic , premium , vip)
 *   emailValid: 是否已經驗證過
 * </pre>
 */
public class Me implements Parcelable {
    /**
     * Every string field starts as "" rather than null, so a fresh Me can be read without null
     * checks until a Parcel or a caller stores null.
     */
    public String accountId = "", nickName = "", cellPhone = "", email = "", birthday = "", gender = "", accountStatus = "", accountType = "", billingAddress = "",
            territory = "", billingId = "";
    public boolean emailValid = false, newUser = false;

    public Me() {
    }

    /**
     * <b>update 內部資料用</b><br/>
     * 空字串的參數不會覆寫原本的值
     *
     * @param nickName       nickName
     * @param cellPhone      cellPhone
     * @param email          email
     * @param birthday       birthday
     * @param billingAddress billingAddress
     * @return 預留的自己，讓使用者可以 chain method
     */
    public Me setInfo(String nickName, String cellPhone, String email, String birthday, String billingAddress) {
        // Only an exact empty string is skipped; "".equals(null) is false, so a null argument does
        // overwrite the field with null. Example: setInfo("", "a", "", "", "") changes cellPhone
        // alone.
        if (!"".equals(nickName))
            this.nickName = nickName;

        if (!"".equals(cellPhone))
            this.cellPhone = cellPhone;

        if (!"".equals(email))
            this.email = email;

        if (!"".equals(birthday))
            this.birthday = birthday;

        if (!"".equals(billingAddress))
            this.billingAddress = billingAddress;

        return this;
    }

    /**
     * <b>update 內部資料用</b><br/>
     *
     * @param nickName nickName
     * @return 預留的自己，讓使用者可以 chain method
     */
    public Me setInfo(String nickName) {
        // Unlike the five-argument form, this overwrites nickName even when the argument is empty.
        this.nickName = nickName;
        return this;
    }

    /**
     * <b>update 內部資料用</b><br/>
     *
     * @param nickName nickName
     * @param email    email
     * @return 預留的自己，讓使用者可以 chain method
     */
    public Me setInfo(String nickName, String email) {
        // Both fields are overwritten unconditionally, even with empty strings or null.
        this.nickName = nickName;
        this.email = email;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountId);
        dest.writeString(nickName);
        dest.writeString(cellPhone);
        dest.writeString(email);
        dest.writeString(birthday);
        dest.writeString(gender);
        dest.writeString(accountStatus);
        dest.writeString(accountType);
        dest.writeString(billingAddress);
        dest.writeString(territory);
        dest.writeString(billingId);
        // The booleans follow the eleven strings as ints 1 or 0; the Parcel constructor reads them
        // back in the same order.
        dest.writeInt(emailValid ? 1 : 0);
        dest.writeInt(newUser ? 1 : 0);
    }

    public Me(Parcel in) {
        accountId = in.readString();
        nickName = in.readString();
        cellPhone = in.readString();
        email = in.readString();
        birthday = in.readString();
        gender = in.readString();
        accountStatus = in.readString();
        accountType = in.readString();
        billingAddress = in.readString();
        territory = in.readString();
        billingId = in.readString();
        // Only exactly 1 counts as true here, which matches the values writeToParcel writes.
        emailValid = in.readInt() == 1 ? true : false;
        newUser = in.readInt() == 1 ? true : false;
    }

    public static final Creator<Me> CREATOR = new Creator<Me>() {
        @Override
        public Me createFromParcel(Parcel in) {
            return new Me(in);
        }

        @Override
        public Me[] newArray(int size) {
            return new Me[size];
        }
    };

    public interface AccountType {
        String ACCOUNT_TYPE_INDIHOME = "IndiHome";
        String ACCOUNT_TYPE_MOBILE = "asiaplay";
        String ACCOUNT_TYPE_FOXCONN = "foxconn";
        String ACCOUNT_TYPE_TOPMSO = "topmso";
        String ACCOUNT_TYPE_FACEBOOK = "facebook";
    }

    public interface AccountStatus {
        String BASIC = "basic";
        String PREMIUM = "premium";
        String VIP = "vip";
    }
}
