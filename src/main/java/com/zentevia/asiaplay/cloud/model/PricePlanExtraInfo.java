/*
 * Holds plan display texts, each in a local and an English form, which Gson fills from JSON and
 * which are passed between components as a Parcel. Gson writes the private fields directly by
 * their serialized names, and the accessor methods only read them back. writeToParcel and the
 * Parcel constructor walk the same fourteen strings in the same order, so the two lists must stay
 * aligned.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

public class PricePlanExtraInfo implements Parcelable {
    /**
     * Every field is a nullable String. A key missing from the JSON leaves the field null, and
     * Parcel string writes carry that null through unchanged.
     */
    @SerializedName("planTitleLocal")
    private String planTitleLocal;
    @SerializedName("planTitleEng")
    private String planTitleEng;
    @SerializedName("planTypeLocal")
    private String planTypeLocal;
    @SerializedName("planTypeEng")
    private String planTypeEng;
    @SerializedName("planDescLocal")
    private String planDescLocal;
    @SerializedName("planDescEng")
    private String planDescEng;
    @SerializedName("planHintLocal")
    private String planHintLocal;
    @SerializedName("planHintEng")
    private String planHintEng;
    @SerializedName("hintLocal")
    private String hintLocal;
    @SerializedName("hintEng")
    private String hintEng;
    @SerializedName("validPeriodLocal")
    private String validPeriodLocal;
    @SerializedName("validPeriodEng")
    private String validPeriodEng;
    @SerializedName("vatLocal")
    private String vatLocal;
    @SerializedName("vatEng")
    private String vatEng;

    /**
     * These are read-only accessors with no setters, so values are set only by Gson reflection or
     * by the Parcel constructor.
     */
    public String planTitleLocal() {
        return planTitleLocal;
    }

    public String planTitleEng() {
        return planTitleEng;
    }

    public String planTypeLocal() {
        return planTypeLocal;
    }

    public String planTypeEng() {
        return planTypeEng;
    }

    public String planDescLocal() {
        return planDescLocal;
    }

    public String planDescEng() {
        return planDescEng;
    }

    public String planHintLocal() {
        return planHintLocal;
    }

    public String planHintEng() {
        return planHintEng;
    }

    public String hintLocal() {
        return hintLocal;
    }

    public String hintEng() {
        return hintEng;
    }

    public String validPeriodLocal() {
        return validPeriodLocal;
    }

    public String validPeriodEng() {
        return validPeriodEng;
    }

    public String vatLocal() {
        return vatLocal;
    }

    public String vatEng() {
        return vatEng;
    }

    /**
     * The no-argument constructor leaves every field null, and Gson's reflective adapter can
     * create an instance through it before assigning fields.
     */
    public PricePlanExtraInfo() {
    }

    public static TypeAdapter<PricePlanExtraInfo> typeAdapter(Gson gson) {
        // No AutoValue adapter exists for this plain model, so Gson's own reflective adapter is used.
        return gson.getDelegateAdapter(null, TypeToken.get(PricePlanExtraInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the pairs title, type, description, plan hint, hint, valid period and VAT, with local
     * before English each time. flags goes unused because every value is a String.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.planTitleLocal);
        dest.writeString(this.planTitleEng);
        dest.writeString(this.planTypeLocal);
        dest.writeString(this.planTypeEng);
        dest.writeString(this.planDescLocal);
        dest.writeString(this.planDescEng);
        dest.writeString(this.planHintLocal);
        dest.writeString(this.planHintEng);
        dest.writeString(this.hintLocal);
        dest.writeString(this.hintEng);
        dest.writeString(this.validPeriodLocal);
        dest.writeString(this.validPeriodEng);
        dest.writeString(this.vatLocal);
        dest.writeString(this.vatEng);
    }

    /**
     * Rebuilds an instance by reading the fourteen strings back in write order. Reading one out of
     * place would swap texts silently, because every slot has the same type.
     */
    public PricePlanExtraInfo(Parcel in) {
        this.planTitleLocal = in.readString();
        this.planTitleEng = in.readString();
        this.planTypeLocal = in.readString();
        this.planTypeEng = in.readString();
        this.planDescLocal = in.readString();
        this.planDescEng = in.readString();
        this.planHintLocal = in.readString();
        this.planHintEng = in.readString();
        this.hintLocal = in.readString();
        this.hintEng = in.readString();
        this.validPeriodLocal = in.readString();
        this.validPeriodEng = in.readString();
        this.vatLocal = in.readString();
        this.vatEng = in.readString();
    }

    /**
     * readParcelable in STVodPricePlansItem resolves this creator through PricePlanExtraInfo's
     * class loader. newArray only allocates null slots.
     */
    public static final Creator<PricePlanExtraInfo> CREATOR = new Creator<PricePlanExtraInfo>() {
        @Override
        public PricePlanExtraInfo createFromParcel(Parcel in) {
            return new PricePlanExtraInfo(in);
        }

        @Override
        public PricePlanExtraInfo[] newArray(int size) {
            return new PricePlanExtraInfo[size];
        }
    };
}
