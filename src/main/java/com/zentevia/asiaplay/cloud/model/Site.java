/*
 * Set of base URLs for the portal, several CDNs and payment, passed between components as a Parcel
 * of six strings written and read in the same order.
 */
package com.zentevia.asiaplay.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Site implements Parcelable {
    public String portalUrl;

    public String webcmsCDNUrl;
    public String cmsCDNUrl;
    public String originCDNUrl;
    public String materialCDNUrl;

    public String gtPaymentUrl;

    /**
     * This is the only constructor, and it reads from a Parcel; there is no no-argument
     * constructor. Reads go portal, then the four CDN URLs, then payment, exactly as writeToParcel
     * writes them. A mismatch would put a URL into the wrong field.
     */
    public Site(Parcel in) {
        portalUrl = in.readString();
        webcmsCDNUrl = in.readString();
        cmsCDNUrl = in.readString();
        originCDNUrl = in.readString();
        materialCDNUrl = in.readString();
        gtPaymentUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(portalUrl);
        parcel.writeString(webcmsCDNUrl);
        parcel.writeString(cmsCDNUrl);
        parcel.writeString(originCDNUrl);
        parcel.writeString(materialCDNUrl);
        parcel.writeString(gtPaymentUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Site> CREATOR = new Creator<Site>() {
        @Override
        public Site createFromParcel(Parcel in) {
            return new Site(in);
        }

        @Override
        public Site[] newArray(int size) {
            return new Site[size];
        }
    };
}
