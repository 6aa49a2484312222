/*
 * Wraps the list of promotion configs that Gson reads from "promotion_configs" and makes it
 * Parcelable. Instances built by Gson or by hand use the empty constructor, while CREATOR goes
 * through the Parcel constructor.
 */
package com.zentevia.asiaplay.cloud.model.configmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionConfigs implements Parcelable{
	
	@SerializedName("promotion_configs")
	public List<PromotionConfig> promotionConfigs;
	
	public PromotionConfigs() {
		
	}

    public static final Creator<PromotionConfigs> CREATOR = new Creator<PromotionConfigs>() {  
		
        @Override  
        public PromotionConfigs createFromParcel(Parcel source) {  
        	return new PromotionConfigs(source);
        }  
  
        @Override  
        public PromotionConfigs[] newArray(int size) {
            return new PromotionConfigs[size];  
        }
    };

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes with writeTypedList so that the Parcel constructor can read the list back with
		// createTypedArrayList; a null list round-trips as null.
		dest.writeTypedList(promotionConfigs);
	}
	
	public PromotionConfigs(Parcel in) {
		promotionConfigs = in.createTypedArrayList(PromotionConfig.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

}
