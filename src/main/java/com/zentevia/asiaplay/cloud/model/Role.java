/*
 * Holds one role name, passed between components as a one-string Parcel and also Serializable.
 * RoleName lists the known values.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Role implements Parcelable, Serializable {
    public String roleName; // eg. Director

    public Role() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(roleName);
    }

    public Role(Parcel in) {
        roleName = in.readString();
    }

    /**
     * The constants are plain Strings, not an enum, so roleName can hold values outside this set
     * and comparisons must use equals.
     */
    public interface RoleName {
        String Director = "Director";
        String Cast = "Cast";
        String Screenwriter = "Screenwriter";
    }

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel in) {
            return new Role(in);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
}
