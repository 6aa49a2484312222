/*
 * Holds an array of promotion info entries, which Gson fills from the "promotionInfos" key, and
 * carries it across Android Parcel boundaries. CREATOR rebuilds an instance by reading back
 * exactly what writeToParcel wrote, so the Parcel constructor and writeToParcel must stay mirror
 * images.
 */
package com.zentevia.asiaplay.cloud.model.appconfigmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NordeRiaConfig  implements Parcelable {

	@SerializedName("promotionInfos")
	public NordeRiaConfigPromotionInfo[] promotionInfos;
	
	public NordeRiaConfig(Parcel in) {
		// An array written as null by writeTypedArray comes back as null here, not as an empty
		// array.
		promotionInfos = in.createTypedArray(NordeRiaConfigPromotionInfo.CREATOR);
	}
	
    public static final Creator<NordeRiaConfig> CREATOR = new Creator<NordeRiaConfig>() {  
    	
        @Override  
        public NordeRiaConfig createFromParcel(Parcel source) {  
        	return new NordeRiaConfig(source);
        }  
  
        @Override  
        public NordeRiaConfig[] newArray(int size) {
            return new NordeRiaConfig[size];  
        }
    };
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedArray(promotionInfos, flags);
	}

}
