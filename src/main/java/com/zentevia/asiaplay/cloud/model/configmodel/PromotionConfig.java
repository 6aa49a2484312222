/*
 * Carries a promotion group name and a list of hard bundle plan ids from JSON, and can be passed
 * through a Parcel.
 */
package com.zentevia.asiaplay.cloud.model.configmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionConfig implements Parcelable {
    @SerializedName("group")
    public String group;
    @SerializedName("hard_bundle_promotion_plans")
    public List<String> hardBundlePromotionPlans;

    public PromotionConfig() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.group);
        // writeStringList stores the size and then each string, or -1 for a null list;
        // createStringArrayList turns that back into a new ArrayList or null, so null and empty
        // stay distinct.
        dest.writeStringList(this.hardBundlePromotionPlans);
    }

    public PromotionConfig(Parcel in) {
        this.group = in.readString();
        this.hardBundlePromotionPlans = in.createStringArrayList();
    }

    public static final Creator<PromotionConfig> CREATOR = new Creator<PromotionConfig>() {
        @Override
        public PromotionConfig createFromParcel(Parcel in) {
            return new PromotionConfig(in);
        }

        @Override
        public PromotionConfig[] newArray(int size) {
            return new PromotionConfig[size];
        }
    };
}
