/*
 * Carries a list of ArtWorks that Gson reads from the "post" key and moves it through a Parcel.
 * The only constructor takes a Parcel, so it must stay in step with writeToParcel: writeToParcel
 * writes a typed list, and the constructor reads it back with ArtWorks.CREATOR.
 */
package com.zentevia.asiaplay.cloud.model2;

import android.os.Parcel;
import android.os.Parcelable;

import com.zentevia.asiaplay.cloud.model.ArtWorks;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArtWorksPost implements Parcelable {
	
	 public static final Creator<ArtWorksPost> CREATOR = new Creator<ArtWorksPost>() {
	
	        @Override
	        public ArtWorksPost createFromParcel(Parcel source) {
	        	return new ArtWorksPost(source);
	        }  
	  
	        @Override  
	        public ArtWorksPost[] newArray(int size) {  
	            return new ArtWorksPost[size];  
	        }  
	 };
	
	@SerializedName("post")
	public List<ArtWorks> post;

	public ArtWorksPost(Parcel in) {
		this.post = in.createTypedArrayList(ArtWorks.CREATOR);
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(post);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
