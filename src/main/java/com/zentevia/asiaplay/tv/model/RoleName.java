/*
 * Localized role name that carries its own id, the id of the role it names, the name text and a
 * locale, packed into a Parcel as four strings.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RoleName implements Parcelable {
    public String roleNameId;
    public String roleId;
    public String roleName;
    public String locale;


    public RoleName() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order roleNameId, roleId, roleName, locale must stay the same as the read order in
     * RoleName(Parcel), or fields come back swapped.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(roleNameId);
        parcel.writeString(roleId);
        parcel.writeString(roleName);
        parcel.writeString(locale);
    }

    public RoleName(Parcel in) {
        roleNameId = in.readString();
        roleId = in.readString();
        roleName = in.readString();
        locale = in.readString();
    }

    public static final Creator<RoleName> CREATOR = new Creator<RoleName>() {
        @Override
        public RoleName createFromParcel(Parcel in) {
            return new RoleName(in);
        }

        @Override
        public RoleName[] newArray(int size) {
            return new RoleName[size];
        }
    };
}
