/*
 * Carries one upgrade description as strings, plus a list of package and class name targets, and
 * moves it between components as a Parcelable. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so the two must change together. getAPKFileName joins
 * group, versionName and versionCode into a local file name.
 */
package com.zentevia.asiaplay.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class UpgradeDetail implements Parcelable, Serializable {
    public String group;
    public String versionName;
    public String versionCode;
    public String forceVersionName;
    public String forceVersionCode;
    public String appUrl;

    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList, so a null list comes back
     * as null and an empty list comes back empty.
     */
    public List<Target> targets;

    /**
     * Leaves every field null; callers fill the public fields directly.
     */
    public UpgradeDetail() {
    }

    /**
     * One package and class name pair whose Parcel form is packageName then className, read back
     * by the Parcel constructor in the same order.
     */
    public static class Target implements Parcelable, Serializable{
        public String packageName;
        public String className;

        public static final Creator<Target> CREATOR = new Creator<Target>() {
            @Override
            public Target createFromParcel(Parcel in) {
                return new Target(in);
            }

            @Override
            public Target[] newArray(int size) {
                return new Target[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dist, int flag){
            dist.writeString(packageName);
            dist.writeString(className);
        }

        @Override
        public int describeContents(){
            return 0;
        }

        public Target(Parcel in){
            this.packageName = in.readString();
            this.className = in.readString();
        }
    }

    /**
     * Builds group_versionName_versionCode.apk; for example group tv, versionName 1.2 and
     * versionCode 12 give tv_1.2_12.apk, and a null field appears as the text null.
     */
    public String getAPKFileName(){
        StringBuilder sb = new StringBuilder()
                .append(this.group).append('_')
                .append(this.versionName).append('_')
                .append(this.versionCode).append(".apk");
        return sb.toString();
    }

    @Override
    public int describeContents(){
        return 0;
    }

    /**
     * The six strings are written first and targets last; UpgradeDetail(Parcel) reads them back in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dist, int flag){
        dist.writeString(this.group);
        dist.writeString(this.versionName);
        dist.writeString(this.versionCode);
        dist.writeString(this.forceVersionName);
        dist.writeString(this.forceVersionCode);
        dist.writeString(this.appUrl);
        dist.writeTypedList(this.targets);
    }

    public static final Creator<UpgradeDetail> CREATOR = new Creator<UpgradeDetail>() {
        @Override
        public UpgradeDetail createFromParcel(Parcel in) {
            return new UpgradeDetail(in);
        }

        @Override
        public UpgradeDetail[] newArray(int size) {
            return new UpgradeDetail[size];
        }
    };

    public UpgradeDetail(Parcel in){
        this.group = in.readString();
        this.versionName = in.readString();
        this.versionCode = in.readString();
        this.forceVersionName = in.readString();
        this.forceVersionCode = in.readString();
        this.appUrl = in.readString();
        this.targets = in.createTypedArrayList(Target.CREATOR);
    }
}
